/*
 * Static helpers for a TV video player: date and time text conversion, display and decoder
 * capability checks, network queries, API and analytics calls, and choosing one playback URL from
 * a content item's video entries. selectCencStreamUrl and selectDashStreamUrl first collect
 * matching entries into maps keyed by profile plus format. They then build a profile priority
 * array from stored capability preferences and pass both to pickStreamUrl, which returns the first
 * link found. Results also land in public static fields (licenseUrl, format, resolution, cdnType,
 * selectedDrmToken, selectedCdnType). Callers read these after the call returns, and each new
 * selection overwrites them.
 */
package app.display;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import androidx.appcompat.app.StatusReceiver;
import androidx.leanback.app.BackgroundManager;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.R;
import com.brimevo.obtevik.ui.activity.ImageTargetCallback;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SubtitleFetchCallback;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.user.IpAddressRequest;
import com.obtevik.api.request.user.UpdateConcurrencyEvents;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.UhdResolutions;
import com.obtevik.util.ObtevikPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import app.callbacks.DispatchHandler;
import app.callbacks.RequestHandler;
import app.codec.DecoderEntry;
import app.codec.DecoderLookup;
import app.common.CodeMappings;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import strings.StringUtils;
import app.tracking.AnalyticsReporter;
import app.ui.nav.ContentTrack;

public abstract class PlaybackUtils {


    public static boolean hdrEnabled;
    public static boolean dolbyEnabled;
    public static boolean atmosEnabled;
    public static boolean eac3Supported;
    public static boolean uhdSupported;
    public static boolean wifiConnected;
    public static boolean pendingRequest;
    public static boolean debugMode;
    public static boolean subtitlesEnabled;
    public static boolean autoPlayEnabled;
    public static boolean trailerMode;
    public static boolean sessionActive;
    public static boolean hlgEnabled, dolbyVisionEnabled, tabletDevice, searchActive, userSignedIn, dataPauseForPrefetch, isSubscribed, sessionFlag, isSessionActive;

    /**
     * Both are reset to "" at the start of each stream selection. pickStreamUrl then sets them
     * from its maps for the link it returns. They stay "" when no link is found, and they become
     * null when the chosen entry's drmToken or cdnType was null.
     */
    public static String selectedDrmToken = "";
    public static String selectedCdnType = "";

    public static StatusReceiver statusReceiver;
    public static DispatchHandler playbackCardLoader;

    /**
     * Fills a new DisplayMetrics from the activity's default display on every call, and the caller
     * owns the returned object.
     */
    public static DisplayMetrics getDisplayMetrics2(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Converts text in the pattern "dd MMM,yyyy hh:mm:ss a" (US month names, 12-hour clock with an
     * AM/PM marker) into "yyyy-MM-dd". Text that does not parse returns "". Both formatters work
     * in the default time zone, so the day written is the day that was parsed.
     */
    public static String toIsoDate(String dateText) {
        String format = "";
        Locale locale = Locale.US;
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM,yyyy hh:mm:ss a", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        outputFormat.setTimeZone(TimeZone.getDefault());
        try {
            Date date;
            // instanceof String is false only for null, so this guard is what makes a null
            // argument return the initial "" without attempting a parse.
            if (dateText instanceof String) {
                date = formatter.parse(dateText.toString());
                if (date != null) {
                    format = outputFormat.format(date);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
            e.toString();
            return "";
        } catch (java.text.ParseException e2) {
            e2.printStackTrace();
            e2.toString();
            return "";
        }
        return format;
    }

    /**
     * Returns the text before the first comma, so "a,b" gives "a". Null and "" come back
     * unchanged. Input made only of commas, such as ",", splits to an empty array because trailing
     * empty strings are dropped, and is returned as is. firstValueOrEmpty gives "" in those cases
     * instead.
     */
    public static String headString(String value) {
        return (TextUtils.isEmpty(value) || value.split(",").length <= 0) ? value : value.split(",")[0];
    }


    /**
     * Maps the TelephonyManager network type integer to a coarse label. The first five listed
     * codes give "2g" and the next nine give "3g". Code 13 alone gives "4g", and any other value
     * gives "Notfound". The activity serves only as a Context for reaching the telephony service.
     */
    public static String getNetworkGeneration(VideoPlaybackActivity videoPlaybackActivity) {
        switch (((TelephonyManager) videoPlaybackActivity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType()) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return "2g";
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return "3g";
            case 13:
                return "4g";
            default:
                return "Notfound";
        }
    }

    /**
     * Formats the current local time with the pattern in APIConstants.LAST_SAVED_TE1_TIME_FORMAT.
     * getTimeDifferenceSeconds parses the same pattern, so values from here can be passed straight
     * to it. Any exception, such as an invalid pattern, yields "0.00".
     */
    public static String getCurrentTimeString() {
        String format;
        try {
            Date currentTime = new Date();
            format = new SimpleDateFormat(APIConstants.LAST_SAVED_TE1_TIME_FORMAT).format(currentTime);
        } catch (Exception e) {
            e.printStackTrace();
            format = "0.00";
        }
        return format;
    }


    /**
     * Parses both texts with LAST_SAVED_TE1_TIME_FORMAT and returns end minus start in seconds
     * with two decimals. For example, 1500 ms apart gives "1.50", and a start later than the end
     * gives a negative value such as "-1.50". Unparseable or null input yields "0.00".
     */
    public static String getTimeDifferenceSeconds(String startText, String endText) {
        String format;
        try {
            Date endTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(APIConstants.LAST_SAVED_TE1_TIME_FORMAT);
            Date startTime = simpleDateFormat.parse(startText);
            endTime = simpleDateFormat.parse(endText);
            // The millisecond difference is cast to double before dividing, so fractions survive:
            // 1500 / 1000.0 is 1.5. String.format uses the default locale, so some devices print a
            // comma as the decimal separator.
            format = String.format("%.2f", Double.valueOf(((double) (endTime.getTime() - startTime.getTime())) / 1000.0d));
        } catch (Exception e) {
            e.printStackTrace();
            format = "0.00";
        }
        return format;
    }

    /**
     * Computes the same value as getTimeDifferenceSeconds, with the same pattern, rounding and
     * "0.00" fallback. A change to one method does not carry over to the other.
     */
    public static String getTimeDifferenceSecondsAlt(String startText, String endText) {
        String format;
        try {
            Date endTime;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(APIConstants.LAST_SAVED_TE1_TIME_FORMAT);
            Date startTime = simpleDateFormat.parse(startText);
            endTime = simpleDateFormat.parse(endText);
            format = String.format("%.2f", Double.valueOf(((double) (endTime.getTime() - startTime.getTime())) / 1000.0d));
        } catch (Exception e) {
            e.printStackTrace();
            format = "0.00";
        }
        return format;
    }


    /**
     * Builds "yyyy-MM-dd", a literal "T", then "HH:mm:ss", and appends a literal "Z". The fields
     * come from the device's local clock. Both formatters read the same Calendar instant, so the
     * date and time parts cannot straddle midnight.
     */
    public static String getIsoTimestamp() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        return StringUtils.concat(dateFormat.format(calendar.getTime()), "T", timeFormat.format(calendar.getTime()), "Z");
    }

    /**
     * Expects "H:M:S" with at least three colon-separated integers: "01:02:03" gives 3600 + 120 +
     * 3 = 3723. Fewer parts throw ArrayIndexOutOfBoundsException and non-numeric parts throw
     * NumberFormatException. Nothing is caught here.
     */
    public static int getTimeInSeconds(String time) {
        String[] parts = time.split(":");
        return (Integer.parseInt(parts[0]) * 3600) + (Integer.parseInt(parts[1]) * 60) + Integer.parseInt(parts[2]);
    }

    /**
     * Returns whole minutes from start to either end (untilEnd true) or the current time (untilEnd
     * false). Both texts must be in toDate's "yyyy-MM-dd'T'HH:mm:ss" form, and the end text is
     * parsed even when it is not used. toDate returns null for text it cannot parse, and getTime
     * below then throws NullPointerException.
     */
    public static int getMinutesBetween(String start, String end, boolean untilEnd) {
        Date startDate = toDate(start);
        Date now = new Date();
        Date endDate = toDate(end);
        // Dividing milliseconds by 3,600,000 gives hours, and multiplying by 60 gives minutes.
        // 5,400,000 ms is 1.5 h, or 90 minutes. 89,999 ms comes to about 1.49998 minutes, which
        // rounds to 1. Math.round returns a long here, which is then cast to int.
        return (int) Math.round((((double) (untilEnd ? endDate.getTime() - startDate.getTime() : now.getTime() - startDate.getTime())) / 3600000.0d) * 60.0d);
    }

    /**
     * Parses "yyyy-MM-dd'T'HH:mm:ss" in the default time zone. SimpleDateFormat.parse ignores
     * anything after the seconds, such as ".000Z". Text that fails to parse is logged and null is
     * returned.
     */
    public static Date toDate(String dateString) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            date = formatter.parse(dateString);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Returns the static format field as last set by setFormat or by a stream selection. It is
     * null until one of those runs.
     */
    public static String getFormat() {
        return format;
    }

    /**
     * Formats the given Date as "yyyy-MM-dd" in the device's default time zone, using US locale
     * digits.
     */
    public static String formatDate(Date date) {
        String format = "";
        Locale locale = Locale.US;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
        outputFormat.setTimeZone(TimeZone.getDefault());
        try {
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return format;
        }
    }


    /**
     * Below API 24 (Build.VERSION_CODES.N) this returns false. Otherwise it streams the display's
     * supported HDR type codes through ContentTypeFilter(0), boxes and collects the survivors into
     * a list, and returns true when that list is not empty.
     */
    public static boolean hasHdrSupport(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return !Arrays.stream(activity.getWindowManager().getDefaultDisplay().getHdrCapabilities().getSupportedHdrTypes()).filter(new ContentTypeFilter(0)).boxed().collect(Collectors.toCollection(new ArrayListSupplier())).isEmpty();
        }
        return false;
    }

    /**
     * Same scheme as hasHdrSupport but with ContentTypeFilter(1). It returns false below API 24,
     * and otherwise true when at least one supported HDR type passes the filter. The answer
     * depends only on the display, not on any stored preference.
     */
    public static boolean supportsDolbyVision(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Display.HdrCapabilities hdrCapabilities = activity.getWindowManager().getDefaultDisplay().getHdrCapabilities();

        int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();

        int index = 0;
        while (index < supportedHdrTypes.length) {

            int hdrType = supportedHdrTypes[index];
            index++;

        }
        // The supported types are fetched again for the filter. A display reporting no HDR types
        // at all gives an empty list and therefore false.
        return !Arrays.stream(hdrCapabilities.getSupportedHdrTypes()).filter(new ContentTypeFilter(1)).boxed().collect(Collectors.toCollection(new ArrayListSupplier())).isEmpty();
    }

    /**
     * ContentTypeFilter(2) variant of the same display check. It returns false below API 24, and
     * otherwise true when any supported HDR type passes the filter.
     */
    public static boolean supportsHdr10(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Display.HdrCapabilities hdrCapabilities = activity.getWindowManager().getDefaultDisplay().getHdrCapabilities();

        int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();

        int index = 0;
        while (index < supportedHdrTypes.length) {

            int hdrType = supportedHdrTypes[index];
            index++;

        }
        return !Arrays.stream(hdrCapabilities.getSupportedHdrTypes()).filter(new ContentTypeFilter(2)).boxed().collect(Collectors.toCollection(new ArrayListSupplier())).isEmpty();
    }

    /**
     * ContentTypeFilter(3) variant. It returns false below API 24, and otherwise true when any of
     * the display's supported HDR types passes the filter.
     */
    public static boolean supportsHlg(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Display.HdrCapabilities hdrCapabilities = activity.getWindowManager().getDefaultDisplay().getHdrCapabilities();

        int[] supportedHdrTypes = hdrCapabilities.getSupportedHdrTypes();

        int index = 0;
        while (index < supportedHdrTypes.length) {

            int hdrType = supportedHdrTypes[index];
            index++;

        }
        return !Arrays.stream(hdrCapabilities.getSupportedHdrTypes()).filter(new ContentTypeFilter(3)).boxed().collect(Collectors.toCollection(new ArrayListSupplier())).isEmpty();
    }

    /**
     * True when generalInfo.type is "live" or "program", ignoring case. A null cardData gives
     * false, but a non-null cardData whose generalInfo or type is null throws
     * NullPointerException.
     */
    public static boolean isLiveContent(CardData cardData) {
        return cardData != null && (cardData.generalInfo.type.equalsIgnoreCase("live") || cardData.generalInfo.type.equalsIgnoreCase("program"));
    }

    /**
     * Checks only that an active network exists and reports itself available; it does not test
     * whether the internet is reachable. A null context, a missing ConnectivityManager or no
     * active network all give false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        //Network info
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null && activeNetwork.isAvailable()) {
            return true;
        }
        return false;
    }


    /**
     * Splits eventPath on "/" into content id, elapsed time, action and stream name, in that
     * order. For example, "123/45/pause/main" posts "123", "45", "pause" and "main". The length
     * check only rules out an empty array, so a path with fewer than four segments throws before
     * anything is posted. Segments after the fourth are ignored.
     */
    public static void reportPlayerEvent(String eventPath) {
        String[] split = eventPath.split("/");
        if (split.length > 0) {
            obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
            String clientKey = SessionHelper.getClientKey();
            String contentId = split[0];
            String elapsedTime = split[1];
            String action = split[2];
            String streamName = split[3];
            // getInstance() runs before ObtevikPrefs.instance is read, and the same pairing appears
            // wherever this class reads that static field.
            ObtevikPrefs.getInstance().getClass();
            // The stored "pref_network_event" value is cleared before the request is queued,
            // regardless of how the request later turns out.
            ObtevikPrefs.instance.putStringPref("pref_network_event", "");
            // enqueue sends the request asynchronously and ContentTrack(17) receives the response,
            // so this method returns without waiting.
            obtevikAPIService.postPlayerEventsOld(clientKey, contentId, elapsedTime, action, streamName).enqueue(new ContentTrack(17));
        }
    }


    /**
     * Reads the current Wi-Fi RSSI through the application context and buckets it. At least -50
     * gives "Excellent", -60 "Good", -70 "Average" and -80 "Poor"; anything lower gives "Very
     * Poor". For example, -65 fails the -60 test and passes -70, giving "Average". Any exception
     * returns "".
     */
    public static String getWifiSignalQuality() {
        try {
            Context applicationContext = AndroidTVApplication.appContext.getApplicationContext();
            int rssi = ((WifiManager) applicationContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getRssi();
            return rssi >= -50 ? "Excellent" : rssi >= -60 ? "Good" : rssi >= -70 ? "Average" : rssi >= -80 ? "Poor" : "Very Poor";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Queues an IpAddressRequest whose result is handled by ContentTrack(16). If queuing fails,
     * the exception is swallowed, and nothing is returned either way.
     */
    public static void fetchIpAddress() {
        try {
            APIService.getInstance().execute(new IpAddressRequest(new ContentTrack(16)));
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Writes the shared cdnType field, which both stream selectors also write. selectedCdnType is
     * a separate field that only pickStreamUrl sets.
     */
    public static void setCdnType(String cdnType) {
        PlaybackUtils.cdnType = cdnType;
    }


    /**
     * Holds the license URL of the last video entry matched during a stream selection. It is
     * overwritten on every match and not reset when a selection starts, so an earlier value
     * remains when nothing matches.
     */
    public static String licenseUrl;
    public static void setLicenseUrl(String licenseUrl) {
        PlaybackUtils.licenseUrl = licenseUrl;
    }
    /**
     * Holds the format text of the last matched video entry, which getFormat also returns. Like
     * licenseUrl, it is only overwritten when an entry matches.
     */
    public static String format;
    public static void setFormat(String format) {
        PlaybackUtils.format = format;
    }
    /**
     * Holds the resolution text of the last matched video entry, and is only overwritten when an
     * entry matches.
     */
    public static String resolution;
    public static void setResolution(String resolution) {
        PlaybackUtils.resolution = resolution;
    }

    /**
     * Holds the CDN type of the last entry matched during collection. It can describe a different
     * entry than selectedCdnType, which follows the link pickStreamUrl actually returns.
     */
    public static String cdnType;

    /**
     * setPackage limits the broadcast to the launcher package named here. The extras give the
     * package, activity, action and launch flags to use.
     */
    public static void sendAmazonPlayIntent(Context context) {
        // The new Intent starts with no extras, so the receiver sees only the package, action and
        // extras set below.
        Intent intent = new Intent();
        intent.setPackage("com.amazon.tv.launcher");
        intent.setAction("com.amazon.device.CAPABILITIES");
        intent.putExtra("amazon.intent.extra.PLAY_INTENT_ACTION", "android.intent.action.VIEW");
        intent.putExtra("amazon.intent.extra.PLAY_INTENT_PACKAGE", "com.example.streambox");
        intent.putExtra("amazon.intent.extra.PLAY_INTENT_CLASS", "com.brimevo.obtevik.ui.activity.DeeplinkActivity");
        intent.putExtra("amazon.intent.extra.PLAY_INTENT_FLAGS", Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("amazon.intent.extra.PARTNER_ID", "PARTNER_ID_PLACEHOLDER");
        intent.putExtra("amazon.intent.extra.DISPLAY_NAME", "Stream Box");
        // sendBroadcast returns without waiting for any receiver and gives the caller no result.
        context.sendBroadcast(intent);
    }

    /**
     * Pulls the hour and minute from a timestamp whose text after 'T' reads "09:15:00.000" and
     * returns "09:15am". It needs a 'T', a later '.', and two colons between them, or substring
     * throws. The hour is not converted to a 12-hour clock. Only "01" to "12" get "am"; every
     * other hour, including "00" and "13" to "23", gets "pm", so "14:30:00.000" gives "14:30pm".
     */
    public static String parseTimeOfDay(String timestamp) {
        String suffix;
        int tIndex = timestamp.indexOf('T');
        int dotIndex = timestamp.indexOf('.');
        // The time part runs from just after 'T' up to, but not including, the first '.', for
        // example "09:15:00".
        String timePart = timestamp.substring(tIndex + 1, dotIndex);
        int hIndex = timePart.indexOf(':');
        String hour = timePart.substring(0, hIndex);
        String minute = timePart.substring(hIndex + 1, timePart.indexOf(':', hIndex + 1));
        // 65535 is the "no hour matched" value. It falls through to the default branch of the
        // second switch and selects "pm".
        char hourIndex = 65535;
        // Each case compares the hour's hashCode and then confirms with equals. "01".hashCode() is
        // 48*31 + 49 = 1537, rising to 1545 for "09", and "10" to "12" hash to 1567 to 1569. The
        // equals check rejects other strings that share a hash.
        switch (hour.hashCode()) {
            case 1537:
                if (hour.equals("01")) {
                    hourIndex = 0;
                    break;
                }
                break;
            case 1538:
                if (hour.equals("02")) {
                    hourIndex = 1;
                    break;
                }
                break;
            case 1539:
                if (hour.equals("03")) {
                    hourIndex = 2;
                    break;
                }
                break;
            case 1540:
                if (hour.equals("04")) {
                    hourIndex = 3;
                    break;
                }
                break;
            case 1541:
                if (hour.equals("05")) {
                    hourIndex = 4;
                    break;
                }
                break;
            case 1542:
                if (hour.equals("06")) {
                    hourIndex = 5;
                    break;
                }
                break;
            case 1543:
                if (hour.equals("07")) {
                    hourIndex = 6;
                    break;
                }
                break;
            case 1544:
                if (hour.equals("08")) {
                    hourIndex = 7;
                    break;
                }
                break;
            case 1545:
                if (hour.equals("09")) {
                    hourIndex = 8;
                    break;
                }
                break;
            case 1567:
                if (hour.equals("10")) {
                    hourIndex = 9;
                    break;
                }
                break;
            case 1568:
                if (hour.equals("11")) {
                    hourIndex = 10;
                    break;
                }
                break;
            case 1569:
                if (hour.equals("12")) {
                    hourIndex = 11;
                    break;
                }
                break;
        }
        // Indexes 0 to 11 stand for hours "01" to "12", and all of them give "am".
        switch (hourIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                suffix = "am";
                break;
            default:
                suffix = "pm";
                break;
        }
        return StringUtils.concat(hour, ":", minute, suffix);
    }

    /**
     * Accepts "H:M:S" or "M:S": "1:02:03" gives 3723 seconds and "02:30" gives 150. A single part
     * or any non-numeric part returns 0, because the sum is only assigned after every part parses.
     * A null argument throws inside the try and also returns 0. Parts beyond the third are
     * ignored.
     */
    public static int parseDurationSeconds(String duration) {
        int seconds = 0;
        try {
            String[] split = duration.split(":");
            if (split.length > 2) {
                seconds = 0 + (Integer.parseInt(split[0]) * 3600) + (Integer.parseInt(split[1]) * 60) + Integer.parseInt(split[2]);
            } else if (split.length > 1) {
                seconds = 0 + (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Replaces the "manifest" text in a stream URL with the stored "android_azure_hevc" preference
     * value, so "a/manifest/b" becomes "a/" + value + "/b". Null, or a URL without "manifest",
     * gives "". split drops trailing empty strings, so a URL ending in "manifest" has no split[1]
     * and throws. With several occurrences, everything from the second one on is dropped.
     */
    public static String getHevcManifestUrl(String url) {
        if (url == null || !url.contains("manifest")) {
            return "";
        }
        String[] split = url.split("manifest");
        String head = split[0];
        String tail = split[1];
        ObtevikPrefs.getInstance().getClass();
        return split[0] + ObtevikPrefs.instance.getStringPref("android_azure_hevc") + split[1];
    }

    /**
     * Scans every codec MediaCodecList reports, skipping encoders, and returns true at the first
     * decoder that lists "audio/eac3". No match, or any exception, gives false. getCodecCount is
     * re-read on each pass of the loop.
     */
    public static boolean hasEac3Decoder() {
        try {
            for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                // The MIME comparison is exact and case-sensitive against the lowercase
                // "audio/eac3".
                if (codecInfo != null && !codecInfo.isEncoder()) {
                    for (String mimeType : codecInfo.getSupportedTypes()) {
                        if (mimeType.equals("audio/eac3")) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null or "" gives "", and text without a comma comes back whole. Otherwise the first
     * comma-separated piece is returned: "a,b" gives "a", ",b" gives "", and "," gives "" because
     * its split array is empty.
     */
    public static final String firstValueOrEmpty(String value) {
        return (value == null || value.isEmpty()) ? "" : !value.contains(",") ? value : value.split(",").length <= 0 ? "" : value.split(",")[0];
    }

    /**
     * Any missing link from cardData down to the show display type gives false. The result is true
     * only when that type equals "episodes", ignoring case.
     */
    public static boolean isEpisodesTab(CardData cardData) {
        return (cardData == null || cardData.generalInfo == null || cardData.generalInfo.showDisplayTabs == null || cardData.generalInfo.showDisplayTabs.getShowDisplayType() == null || !cardData.generalInfo.showDisplayTabs.getShowDisplayType().equalsIgnoreCase("episodes")) ? false : true;
    }

    /**
     * Looks only at the first subtitle entry. It returns true when that entry exists and its
     * link_sub is non-null, even an empty string, whatever later entries hold.
     */
    public static boolean hasSubtitleLink(CardData cardData) {
        return (cardData == null || cardData.subtitles == null || cardData.subtitles.values == null || cardData.subtitles.values.size() <= 0 || cardData.subtitles.values.get(0) == null || cardData.subtitles.values.get(0).link_sub == null) ? false : true;
    }

    /**
     * Loads the app's default drawable through Glide into an ImageTargetCallback built with the
     * background manager. The passed drawable is used only as the error image. The request is
     * bound to the application context, so it is not tied to the activity's lifecycle.
     */
    public static void loadBackgroundImage(Activity activity, Drawable drawable, BackgroundManager backgroundController) {
        DisplayMetrics displayMetrics = getDisplayMetrics2(activity);
        RequestBuilder requestBuilder = Glide.with(activity.getApplicationContext())
                .load(R.drawable.ic_default)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .error(drawable);
        requestBuilder.into(new ImageTargetCallback(backgroundController, 4));
    }

    /**
     * Uses the same null-safe chain as isEpisodesTab, and returns true only when the show display
     * type equals "monthly", ignoring case.
     */
    public static boolean isMonthlyTab(CardData cardData) {
        return (cardData == null || cardData.generalInfo == null || cardData.generalInfo.showDisplayTabs == null || cardData.generalInfo.showDisplayTabs.getShowDisplayType() == null || !cardData.generalInfo.showDisplayTabs.getShowDisplayType().equalsIgnoreCase("monthly")) ? false : true;
    }

    /**
     * Does nothing unless ObtevikPrefs reports a login session. Otherwise it queues an
     * UpdateConcurrencyEvents request for the session and content ids. The response goes to a
     * RequestHandler built with 20 and false. Note that RequestHandler receives
     * videoPlaybackActivity before videoPlaybackFragment, the reverse of this method's parameter
     * order.
     */
    public static void sendConcurrencyUpdate(VideoPlaybackActivity videoPlaybackFragment, VideoPlaybackActivity videoPlaybackActivity, Activity activity1, String sessionId, String contentId) {

        if (!ObtevikPrefs.getInstance().hasLoginSession()) {
            return;
        }
        APIService.getInstance().execute(new UpdateConcurrencyEvents(new UpdateConcurrencyEvents.Params(sessionId, contentId), new RequestHandler(videoPlaybackActivity, videoPlaybackFragment, activity1, 20, false)));
    }

    /**
     * Decides whether a UHD stream can be decoded. The target size, MIME type and frame rate come
     * from JSON stored under "uhd_resolutions". When nothing is stored, they default to 3840x2160
     * at 24 fps "video/hevc". Any exception, such as malformed JSON or a non-numeric width, height
     * or frame rate, returns false.
     */
    public static boolean isUhdDecodeSupported() {
        int width;
        int height;
        double frameRate;
        String mimeType;
        try {
            ObtevikPrefs.getInstance().getClass();
            // Gson returns null for null or empty JSON text, which is what sends control to the
            // default values below.
            UhdResolutions uhdResolutions = new Gson().fromJson(ObtevikPrefs.instance.getStringPref("uhd_resolutions"), UhdResolutions.class);
            if (uhdResolutions != null) {
                int parsedWidth = Integer.parseInt(uhdResolutions.width);
                int parsedHeight = Integer.parseInt(uhdResolutions.height);
                String parsedMimeType = uhdResolutions.mimetype;
                double parsedFrameRate = Double.parseDouble(uhdResolutions.framerate);
                width = parsedWidth;
                height = parsedHeight;
                mimeType = parsedMimeType;
                frameRate = parsedFrameRate;
            } else {
                // The defaults apply only when no object is stored. A stored object missing width
                // or height makes parseInt throw, so the method returns false rather than falling
                // back to defaults.
                width = 3840;
                height = 2160;
                frameRate = 24.0d;
                mimeType = "video/hevc";
            }
            // A zero or negative stored dimension means no UHD, and this is decided before any
            // decoder is queried.
            if (width <= 0 || height <= 0) {
                return false;
            }
            // From API 21 the decision goes to DecoderLookup.isSizeAndRateSupportedV21 with the
            // stored MIME type, size and rate. The code below runs only on older releases. It
            // looks at pixel count alone, using the first "video/avc" decoder whatever MIME type
            // is stored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return DecoderLookup.isSizeAndRateSupportedV21(mimeType, false, width, height, frameRate);
            }
            int pixelCount = width * height;
            // A value of -1 in DecoderLookup.maxH264FrameSize means not yet computed. The result
            // is cached there, so the profile scan runs once unless that field is reset to -1.
            if (DecoderLookup.maxH264FrameSize == -1) {
                int maxFrameSize = 0;
                DecoderEntry decoder = null;
                // Only the first decoder returned is consulted. If the list is empty, the maximum
                // stays 0 and is cached as 0, and every positive frame then fails the final
                // comparison.
                List decoders = DecoderLookup.getDecoderInfos("video/avc", false, false);
                if (!decoders.isEmpty()) {
                    decoder = (DecoderEntry) decoders.get(0);
                }
                if (decoder != null) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = decoder.capabilities;
                    MediaCodecInfo.CodecProfileLevel[] codecProfileLevelArr = codecCapabilities == null ? null : codecCapabilities.profileLevels;
                    if (codecProfileLevelArr == null) {
                        codecProfileLevelArr = new MediaCodecInfo.CodecProfileLevel[0];
                    }
                    // Each profile level maps to a maximum frame size in pixels, and the largest
                    // is kept. An unlisted level leaves -1, which Math.max ignores. For example,
                    // levels 512 and 2048 give max(921600, 2097152) = 2097152.
                    for (MediaCodecInfo.CodecProfileLevel codecProfileLevel : codecProfileLevelArr) {
                        int levelFrameSize = -1;
                        switch (codecProfileLevel.level) {
                            case 1:
                            case 2:
                                levelFrameSize = 25344;
                                break;
                            case 8:
                            case 16:
                            case 32:
                                levelFrameSize = 101376;
                                break;
                            case 64:
                                levelFrameSize = 202752;
                                break;
                            case 128:
                            case 256:
                                levelFrameSize = 414720;
                                break;
                            case 512:
                                levelFrameSize = 921600;
                                break;
                            case 1024:
                                levelFrameSize = 1310720;
                                break;
                            case 2048:
                            case 4096:
                                levelFrameSize = 2097152;
                                break;
                            case 8192:
                                levelFrameSize = 2228224;
                                break;
                            case 16384:
                                levelFrameSize = 5652480;
                                break;
                            case 32768:
                            case 65536:
                                levelFrameSize = 9437184;
                                break;
                            case 131072:
                            case 262144:
                            case 524288:
                                levelFrameSize = 35651584;
                                break;
                        }
                        maxFrameSize = Math.max(levelFrameSize, maxFrameSize);
                    }
                    // A decoder whose levels are all small, unlisted or absent is still credited
                    // with 345600 pixels. This floor applies only when a decoder was found.
                    maxFrameSize = Math.max(maxFrameSize, 345600);
                }
                DecoderLookup.maxH264FrameSize = maxFrameSize;
            }
            // Compares width times height with the cached maximum. 3840x2160 is 8,294,400 pixels,
            // above the 2,097,152 of the example, so the result is false. 1280x720 is 921,600
            // pixels and would pass.
            return pixelCount <= DecoderLookup.maxH264FrameSize;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Chooses a playback link among DRM or HLS entries in three stages. First, a collection loop
     * chosen by the capability preferences records at most one entry, because each branch breaks
     * on its first match. Next, a profile priority array is chosen by similar preferences. Last,
     * pickStreamUrl looks the links up in that order. With largeDevice, a second loop can add one
     * more entry and the priority becomes adaptivedvr then High. Returns "" when nothing matches.
     */
    public static String selectCencStreamUrl(List<CardDataVideosItem> videosList, Context context, String drmProvider, boolean largeDevice) {
        String streamingTypeFilter;
        String streamFormatFilter;
        String networkType = ObtevikPrefs.getNetworkType(context);
        HashMap linksByKey = new HashMap();
        HashMap drmTokensByKey = new HashMap();
        HashMap cdnTypesByKey = new HashMap();
        ArrayList profileKeys = new ArrayList();

        // These two are cleared first so that a selection finding no link does not keep the
        // previous token and CDN type. licenseUrl, format, resolution and cdnType are not cleared.
        selectedDrmToken = "";
        selectedCdnType = "";
        // A DRM flag of "true", or the provider "azure" in any case, selects "ams_streaming"
        // entries in "multiDrm" format; otherwise "streaming" entries in "hls" format are
        // selected. Entries whose format contains "dash" are also accepted. pickStreamUrl tries
        // this format for each profile before trying "dash-cenc".
        if ((SessionHelper.getDrmFlag() != null && SessionHelper.matchesDrmFlag("true")) || (!TextUtils.isEmpty(drmProvider) && drmProvider.equalsIgnoreCase("azure"))) {
            streamingTypeFilter = "ams_streaming";
            streamFormatFilter = "multiDrm";
        } else {
            streamingTypeFilter = "streaming";
            streamFormatFilter = "hls";
        }

        // The first branch needs three things together: the Dolby Vision preference, the device
        // flag and the stored "is_Content_Dolby_vision" content flag.
        boolean deviceDolbyEnabled = ObtevikPrefs.getInstance().isDolbyVisionEnabled();
        ObtevikPrefs.getInstance().getClass();
        if (deviceDolbyEnabled && ObtevikPrefs.isDeviceDolbyVision()
                && ObtevikPrefs.instance.getBooleanPref("is_Content_Dolby_vision", false)) {
            // The loop stops at the first entry that matches any listed profile, so list order
            // decides, not the order of the checks. With an "hd" entry before a "dolby_vision"
            // entry, only "hd" is recorded. Each visited entry needs non-null profile and format,
            // or the tests throw.
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("dolby_vision") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    // The key is the profile followed by the entry's own format text, so "High"
                    // with "hls" gives "Highhls". pickStreamUrl rebuilds keys the same
                    // case-sensitive way, so an entry with profile "high" is collected but never
                    // found under "High".
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    // The CodeMappings chain receives the profile together with profileKeys, then
                    // the profile+format key with the drm token and drmTokensByKey. The builder it
                    // returns supplies the key under which cdnType is stored in cdnTypesByKey.
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    // These setters copy the matched entry into the shared static fields whether
                    // or not pickStreamUrl later returns this entry's link.
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("dolby") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hdr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("dv") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
        } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && ObtevikPrefs.getInstance().isDeviceHdr10Plus() && (ObtevikPrefs.getInstance().isContentHdr10Plus() || ObtevikPrefs.getInstance().isContentHdr10())) {
            // HDR10+ branch. It runs when the HDR10+ preference and device flag are set and the
            // content is flagged HDR10+ or HDR10. It records the first entry whose profile is hdr,
            // hd, adaptivedvr, High or Low.
            ObtevikPrefs.getInstance().getClass();
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("hdr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
        } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (ObtevikPrefs.getInstance().isContentHdr10() || ObtevikPrefs.getInstance().isContentHdr10Plus())) {
            // HDR10 branch, reached only when the HDR10+ test failed. It needs the HDR10
            // preference, SessionHelper's device flag, and content flagged HDR10 or HDR10+. The
            // profiles and first-match rule are the same as in the HDR10+ branch.
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("hdr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
        } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg() && ObtevikPrefs.instance.getBooleanPref("is_Content_HLG", false)) {
            // HLG branch. It needs the HLG preference, SessionHelper's device HLG flag and the
            // stored "is_Content_HLG" flag. It reads ObtevikPrefs.instance directly after
            // getInstance() has run in the same condition, because && evaluates left to right.
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("hdr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
        } else {
            // Fallback when no Dolby Vision or HDR case applies. It records the first entry whose
            // profile is adaptivedvr, hd, High or Low.
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
        }
        // Default priority, kept unless a capability branch below replaces it. One Build.BRAND
        // value puts "dolby_vision" ahead of the usual three.
        String[] profileOrder;
        if (Build.BRAND.equalsIgnoreCase("jio")) {
            profileOrder = new String[]{
                    "dolby_vision",
                    "adaptivedvr",
                    "High",
                    "Low"
            };
        } else {
            profileOrder = new String[]{
                    "adaptivedvr",
                    "High",
                    "Low"
            };

        }

        // Dolby Vision priority. On a 4K device with Atmos-capable content, the list gains the
        // Atmos and Dolby audio profiles between "hdr" and "dolby".
        if (ObtevikPrefs.getInstance().isDolbyVisionEnabled() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && ObtevikPrefs.instance.getBooleanPref("is_Content_Dolby_vision", false)) {
            String[] profiles = {
                    "dolby_vision",
                    "hdr",
                    "dolby",
                    "adaptivedvr",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "dolby_vision",
                        "hdr",
                        "4kdv_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "adaptivedvr",
                        "High",
                        "Low"
                };
            }
            profileOrder = profiles;
        } else if ((!ObtevikPrefs.getInstance().isHdr10PlusEnabled() || !ObtevikPrefs.getInstance().isDeviceHdr10Plus() || (!ObtevikPrefs.getInstance().isContentHdr10Plus() && !ObtevikPrefs.getInstance().isContentHdr10())) && (!ObtevikPrefs.getInstance().isHdr10Enabled() || !SessionHelper.isDeviceHdr10() || (!ObtevikPrefs.getInstance().isContentHdr10() && !ObtevikPrefs.getInstance().isContentHdr10Plus()))) {
            if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg() && ObtevikPrefs.instance.getBooleanPref("is_Content_HLG", false)) {
                String[] profiles = {
                        "hdr",
                        "adaptivedvr",
                        "High",
                        "Low"
                };
                if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                    profiles = new String[]{
                            "hdr",
                            "4khdr_atmos",
                            "4k_atmos",
                            "atmos",
                            "4k_dolby",
                            "dolby",
                            "adaptivedvr",
                            "High",
                            "Low"
                    };
                }
                profileOrder = profiles;
            } else if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profileOrder = new String[]{
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "adaptivedvr",
                        "High",
                        "Low"
                };
            } else if (ObtevikPrefs.getInstance().isDolbySupported() && ObtevikPrefs.getInstance().preferences.getBoolean("pref_content_support_dolby", ObtevikPrefs.getInstance().defaultContentDolbySupport)) {
                // Dolby audio support plus the stored "pref_content_support_dolby" flag (default
                // defaultContentDolbySupport) gives a Dolby-first order, with "4k_dolby" in front
                // on 4K devices.
                profileOrder = ObtevikPrefs.getInstance().isDevice4k() ? new String[]{
                        "4k_dolby",
                        "dolby",
                        "adaptivedvr",
                        "High",
                        "Low"
                }
                        : new String[]{
                        "dolby",
                        "adaptivedvr",
                        "High",
                        "Low"
                };

            } else {
                // Otherwise the default order stays, unless this is a 4K device without Atmos
                // content and some profileKeys entry contains "4k_dolby".
                boolean matched = false;
                if (ObtevikPrefs.getInstance().isDevice4k() && !ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                    for (Object entry : profileKeys) {
                        String profileKey = (String) entry;
                        if (ObtevikPrefs.getInstance().isDevice4k() && profileKey.contains("4k_dolby")) {
                            matched = true;
                            break;
                        }
                    }
                }
                if (matched) {
                    profileOrder = new String[]{
                            "4k_dolby",
                            "dolby",
                            "adaptivedvr",
                            "High",
                            "Low"
                    };

                }
            }
        } else {
            // HDR10 or HDR10+ case: "hdr" comes first. On a 4K device with Atmos content, the
            // Atmos and Dolby profiles follow it.
            String[] profiles = {
                    "hdr",
                    "adaptivedvr",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "hdr",
                        "4khdr_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "adaptivedvr",
                        "High",
                        "Low"
                };
            }
            profileOrder = profiles;
        }
        String[] preferredProfiles;
        // largeDevice runs one more pass over the whole list, again stopping at the first
        // adaptivedvr, hd, High or Low entry. Its record can replace a same-key entry from the
        // first pass, and it overwrites the shared static fields. The priority then drops the
        // capability-based order, so a list offering only Low yields "".
        if (largeDevice) {
            for (CardDataVideosItem videoItem : videosList) {
                if (videoItem.profile.equalsIgnoreCase("adaptivedvr") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("hd") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("High") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                } else if (videoItem.profile.equalsIgnoreCase("Low") && (videoItem.format.contains(streamFormatFilter) || videoItem.format.contains("dash")) && videoItem.type.equalsIgnoreCase(streamingTypeFilter)) {
                    linksByKey.put(videoItem.profile + videoItem.format, videoItem.link);
                    cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videoItem.profile, profileKeys).append(videoItem.profile).append(videoItem.format).toString(), videoItem.drmToken, drmTokensByKey).append(videoItem.profile).append(videoItem.format).toString(), videoItem.cdnType);
                    setLicenseUrl(videoItem.licenseUrl);
                    setFormat(videoItem.format);
                    setResolution(videoItem.resolution);
                    setCdnType(videoItem.cdnType);
                    break;
                }
            }
            preferredProfiles = new String[]{
                    "adaptivedvr",
                    "High"
            };


        } else {
            // Without largeDevice, the capability-based order chosen above is used unchanged.
            preferredProfiles = profileOrder;

        }


        // Every network branch passes identical arguments, so the network type read at the start
        // does not change the result. The fallback format is always "dash-cenc".
        if (networkType.equalsIgnoreCase("WIFI")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, streamFormatFilter, "dash-cenc", preferredProfiles);
        } else if (networkType.equalsIgnoreCase("4G")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, streamFormatFilter, "dash-cenc", preferredProfiles);
        } else if (networkType.equalsIgnoreCase("3G")) {
            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, streamFormatFilter, "dash-cenc", preferredProfiles);
        } else if (networkType.equalsIgnoreCase("2G")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, streamFormatFilter, "dash-cenc", preferredProfiles);
        } else {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, streamFormatFilter, "dash-cenc", preferredProfiles);
        }
    }

    /**
     * Walks profiles in order. For each, it tries profile+primaryFormat, then
     * profile+fallbackFormat. The first key with a non-null link sets selectedDrmToken and
     * selectedCdnType from the other two maps and returns that link. For example, with
     * {"adaptivedvr","High"} and only "Highdash-cenc" present, adaptivedvr misses both formats,
     * High misses "Highhls", and "Highdash-cenc" is returned. Any exception, such as a null
     * profiles array, returns "".
     */
    public static String pickStreamUrl(HashMap<String, String> linksByKey, HashMap<String, String> drmTokensByKey, HashMap<String, String> cdnTypesByKey, String primaryFormat, String fallbackFormat, String[] profiles) {
        int i = 0;
        try {
            while (i < profiles.length) {
                String profile = profiles[i];
                // A key stored with a null link counts as missing, so the search moves on to the
                // fallback format or the next profile.
                if (linksByKey.get(profile + primaryFormat) != null) {
                    selectedDrmToken = drmTokensByKey.get(profile + primaryFormat);
                    selectedCdnType = cdnTypesByKey.get(profile + primaryFormat);
                    return linksByKey.get(profile + primaryFormat);
                } else if (linksByKey.get(profile + fallbackFormat) != null) {
                    selectedDrmToken = drmTokensByKey.get(profile + fallbackFormat);
                    selectedCdnType = cdnTypesByKey.get(profile + fallbackFormat);
                    return linksByKey.get(profile + fallbackFormat);
                } else {
                    i++;
                }
            }
            // Reached only after every profile missed both formats. The two static selection
            // fields keep whatever value they had before this call.
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * DASH/HLS variant of stream selection. Unlike selectCencStreamUrl, it keeps every matching
     * entry instead of stopping at the first, and it matches formats exactly (ignoring case)
     * rather than with contains. It chooses the priority array from capability preferences,
     * currentProfile and useBasicProfiles. currentProfile must be non-null, and pickStreamUrl is
     * always given lookupFormat first and "dash" second.
     */
    public static String selectDashStreamUrl(List<CardDataVideosItem> videosItems, Context context, String drmProvider, boolean useBasicProfiles, String currentProfile) {
        String streamType;
        String primaryFormat;
        String secondaryFormat;
        String lookupFormat;
        String networkType = ObtevikPrefs.getNetworkType(context);
        HashMap linksByKey = new HashMap();
        HashMap drmTokensByKey = new HashMap();
        HashMap cdnTypesByKey = new HashMap();
        ArrayList profileKeys = new ArrayList();
        selectedDrmToken = "";
        selectedCdnType = "";
        // With the DRM flag or the "azure" provider, only "multiDrm" entries qualify; the empty
        // secondary format matches only an empty format text. Otherwise "dash" and "hls" entries
        // qualify, and lookups try "hls" before "dash" for each profile.
        if ((SessionHelper.getDrmFlag() != null && SessionHelper.matchesDrmFlag("true")) || (!TextUtils.isEmpty(drmProvider) && drmProvider.equalsIgnoreCase("azure"))) {

            streamType = "ams_streaming";
            primaryFormat = "multiDrm";
            secondaryFormat = "";
            lookupFormat = "multiDrm";
        } else {
            lookupFormat = "hls";
            streamType = "streaming";
            primaryFormat = "dash";
            secondaryFormat = "hls";
        }

        // Every matching entry is stored, so a later entry with the same profile and format
        // replaces an earlier one. The static licenseUrl, format, resolution and cdnType end up
        // holding the last matching entry in list order.
        for (CardDataVideosItem videosItem : videosItems) {
            if (videosItem.profile.equalsIgnoreCase("4kdv_atmos") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                // The fields are assigned directly rather than through the setters, with the same
                // effect.
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("4khdr_atmos") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("4k_atmos") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("atmos") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("4k_dolby") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("High") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("dolby") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("Low") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("hdr") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("dv") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            } else if (videosItem.profile.equalsIgnoreCase("hd") && (videosItem.format.equalsIgnoreCase(primaryFormat) || videosItem.format.equalsIgnoreCase(secondaryFormat)) && videosItem.type.equalsIgnoreCase(streamType)) {
                linksByKey.put(videosItem.profile + videosItem.format, videosItem.link);
                cdnTypesByKey.put(CodeMappings.putEntry(CodeMappings.addEntry(videosItem.profile, profileKeys).append(videosItem.profile).append(videosItem.format).toString(), videosItem.drmToken, drmTokensByKey).append(videosItem.profile).append(videosItem.format).toString(), videosItem.cdnType);
                licenseUrl = videosItem.licenseUrl;
                format = videosItem.format;
                resolution = videosItem.resolution;
                cdnType = videosItem.cdnType;
            }
        }
        // Base priority. One Build.BRAND value puts "dolby" ahead of High and Low.
        String[] defaultProfiles;
        if (Build.BRAND.equalsIgnoreCase("jio")) {
            defaultProfiles = new String[]{
                    "dolby",
                    "High",
                    "Low"
            };
        } else {
            defaultProfiles = new String[]{
                    "High",
                    "Low"
            };

        }
        String[] profiles = defaultProfiles;
        // A currentProfile containing "dv" or "hdr" cancels useBasicProfiles, so the
        // capability-based order chosen below is kept instead of the basic one.
        if (!currentProfile.isEmpty() && (currentProfile.contains("dv") || currentProfile.contains("hdr"))) {
            useBasicProfiles = false;
        }
        // The Dolby Vision order is skipped when currentProfile already contains "dv", and the
        // next matching branch applies instead. For example, with currentProfile "dv" on a device
        // also meeting the HDR10 conditions, the HDR10 order below is used.
        if (ObtevikPrefs.getInstance().isDolbyVisionEnabled() && ObtevikPrefs.getInstance().isDeviceDolbyVision() && ObtevikPrefs.instance.getBooleanPref("is_Content_Dolby_vision", false) && (currentProfile.isEmpty() || !currentProfile.contains("dv"))) {
            profiles = new String[]{
                    "4kdv_atmos",
                    "dolby",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "4kdv_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };
            }
        } else if (ObtevikPrefs.getInstance().isHdr10PlusEnabled() && ObtevikPrefs.getInstance().isDeviceHdr10Plus() && (ObtevikPrefs.getInstance().isContentHdr10Plus() || ObtevikPrefs.getInstance().isContentHdr10())) {
            // The HDR10+ and HDR10 orders, in this branch and the next, do not depend on
            // currentProfile, unlike the Dolby Vision and HLG branches.
            profiles = new String[]{
                    "4khdr_atmos",
                    "dolby",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "4khdr_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };
            }
        } else if (ObtevikPrefs.getInstance().isHdr10Enabled() && SessionHelper.isDeviceHdr10() && (ObtevikPrefs.getInstance().isContentHdr10() || ObtevikPrefs.getInstance().isContentHdr10Plus())) {
            profiles = new String[]{
                    "4khdr_atmos",
                    "dolby",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "4khdr_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };
            }
        } else if (ObtevikPrefs.getInstance().isHlgEnabled() && SessionHelper.isDeviceHlg() && ObtevikPrefs.instance.getBooleanPref("is_Content_HLG", false) && (currentProfile.isEmpty() || !currentProfile.contains("hdr"))) {
            // The HLG order is skipped when currentProfile contains "hdr".
            profiles = new String[]{
                    "4khdr_atmos",
                    "dolby",
                    "High",
                    "Low"
            };
            if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                profiles = new String[]{
                        "4khdr_atmos",
                        "4k_atmos",
                        "atmos",
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };
            }
        } else if (ObtevikPrefs.getInstance().isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
            profiles = new String[]{
                    "4k_atmos",
                    "atmos",
                    "4k_dolby",
                    "dolby",
                    "High",
                    "Low"
            };
        } else if (ObtevikPrefs.getInstance().isDolbySupported() && ObtevikPrefs.getInstance().preferences.getBoolean("pref_content_support_dolby", ObtevikPrefs.getInstance().defaultContentDolbySupport)) {
            if (ObtevikPrefs.getInstance().isDevice4k()) {
                profiles = new String[]{
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };

            } else {
                profiles = new String[]{
                        "dolby",
                        "High",
                        "Low"
                };

            }
        } else {
            // The default order stays unless this is a 4K device without Atmos content and some
            // profileKeys entry contains "4k_dolby".
            boolean flag = false;
            if (ObtevikPrefs.getInstance().isDevice4k() && !ObtevikPrefs.getInstance().doesContentSupportAtmos()) {
                Iterator it = profileKeys.iterator();
                while (it.hasNext()) {
                    String profileKey = (String) it.next();
                    if (ObtevikPrefs.getInstance().isDevice4k() && profileKey.contains("4k_dolby")) {
                        flag = true;
                        break;
                    }
                }
            }
            if (flag) {
                profiles = new String[]{
                        "4k_dolby",
                        "dolby",
                        "High",
                        "Low"
                };
            }
        }
        // If useBasicProfiles is still true after the currentProfile check, it replaces whichever
        // order was chosen with dolby, High, Low.
        if (useBasicProfiles) {
            profiles = new String[]{
                    "dolby",
                    "High",
                    "Low"
            };
        }
        // All network branches call pickStreamUrl with the same arguments, so the result does not
        // depend on the network type.
        if (networkType.equalsIgnoreCase("WIFI")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, lookupFormat, "dash", profiles);
        } else if (networkType.equalsIgnoreCase("4G")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, lookupFormat, "dash", profiles);
        } else if (networkType.equalsIgnoreCase("3G")) {
            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, lookupFormat, "dash", profiles);
        } else if (networkType.equalsIgnoreCase("2G")) {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, lookupFormat, "dash", profiles);
        } else {

            return pickStreamUrl(linksByKey, drmTokensByKey, cdnTypesByKey, lookupFormat, "dash", profiles);
        }
    }

    /**
     * Joins the values with commas, so ["a","b"] gives "a,b" and a null element appears as "null".
     * An empty list leaves the builder empty, so charAt(-1) throws and the catch returns "". A
     * null list throws in the loop and also returns "".
     */
    public static String joinWithCommas(List<String> list) {
        try {
            StringBuilder sb = new StringBuilder();
            for (String value : list) {
                sb.append(value);
                sb.append(",");
            }
            // With a non-empty list, the last character is always the separator appended after the
            // final value, so only that one comma is removed.
            int deleteIndex = sb.length() - 1;
            if (sb.charAt(deleteIndex) == ',') {
                sb.deleteCharAt(deleteIndex);
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The float result is truncated, so 3 dp at density 1.5
     * gives 4.5 and then 4.
     */
    public static int dpToPx(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, context.getResources().getDisplayMetrics());
    }


    /**
     * Splits milliseconds into zero-padded hours, minutes and seconds, so 3,723,000 ms gives
     * "01:02:03". Exactly 0 returns "0", while values from 1 to 999 give "00:00:00". Hours are not
     * wrapped at 24, so 100 hours prints "100:00:00".
     */
    public static String formatMillisHms(long millis) {
        if (millis == 0) {
            return "0";
        }
        try {
            // Integer division drops leftover milliseconds, so 1,999 ms counts as one second.
            long totalSeconds = millis / 1000;
            long hours = totalSeconds / 3600;
            long minutes = (totalSeconds % 3600) / 60;
            return String.format("%02d:%02d:%02d", new Object[]{Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(totalSeconds % 60)});
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Turns "H:M:S" into total minutes and drops the seconds, so "01:30:45" gives 30 + 60 = "90
     * mins". Nothing here is caught, so malformed input throws.
     */
    public static String formatDurationMins(String duration) {
        String[] parts = duration.split(":");
        int hours = Integer.parseInt(parts[0]);
        int minutes = Integer.parseInt(parts[1]);
        // The seconds part is parsed only so that a missing or non-numeric third field throws; its
        // value is not used.
        Integer.parseInt(parts[2]);
        if (hours >= 1) {
            minutes += hours * 60;
        }
        return minutes + " mins";
    }

    /**
     * Movies and live or program items use the title. Other types prefer a non-empty
     * globalServiceName and fall back to the title, and a missing title gives "na". cardData, its
     * generalInfo and its type must all be non-null.
     */
    public static String getDisplayTitle(CardData cardData) {
        if (cardData.generalInfo.type.equalsIgnoreCase("movie") || isLiveContent(cardData)) {
            return cardData.getTitle() != null ? cardData.getTitle() : "na";
        }
        return (cardData.globalServiceName == null || cardData.globalServiceName.isEmpty()) ? cardData.getTitle() != null ? cardData.getTitle() : "na" : cardData.globalServiceName;
    }

    /**
     * Null cardData gives "na". Otherwise it returns the title, or "N/A" when the title is null;
     * for types other than movie, live or program, an empty title also gives "N/A". The result is
     * never null.
     */
    public static String getTitleOrNa(CardData cardData) {
        return cardData == null ? "na" : cardData.generalInfo.type.equalsIgnoreCase("movie") || isLiveContent(cardData) ? cardData.getTitle() != null ? cardData.getTitle() : "N/A" : (cardData.getTitle() == null || cardData.getTitle().isEmpty()) ? "N/A" : cardData.getTitle();
    }

    /**
     * Requests video data for the item's generalInfo._id, sending a null client key as "".
     * SubtitleFetchCallback, bound to the same cardData, handles the response asynchronously.
     */
    public static void loadVideoDetails(CardData cardData) {
        String contentId = cardData.generalInfo._id;
        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
        String clientKey = SessionHelper.getClientKey();
        obtevikAPIService.fetchVideoData(clientKey == null ? "" : clientKey, contentId).enqueue(new SubtitleFetchCallback(cardData));
    }

    /**
     * Builds the "content details viewed" analytics event from cardData and stored preferences and
     * sends it with code 2. A null cardData sends nothing. Missing values appear as "na" or as the
     * literal text "null", depending on the field.
     */
    public static void trackContentViewed(CardData cardData) {
        if (cardData != null) {
            HashMap eventParams = new HashMap();
            String defaultValue = "na";
            String subtitleLanguage = "null";
            eventParams.put("content name", cardData.getTitle());
            eventParams.put("content genre", cardData.getGenre());
            eventParams.put("series name", getTitleOrNa(cardData) != null ? getTitleOrNa(cardData) : defaultValue);
            eventParams.put("content type", cardData.generalInfo.type);
            eventParams.put("content language", cardData.getLanguage());
            eventParams.put("content id", String.valueOf(cardData._id));
            ObtevikPrefs.getInstance().getClass();
            // The current tab goes through AnalyticsReporter.toLowerOrNa. getInstance() is called
            // first, as everywhere else this class touches ObtevikPrefs statics.
            eventParams.put("tab", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getCurrentTab()));
            if (cardData.getSource() != null) {
                eventParams.put("source", cardData.getSource());
            } else {
                eventParams.put("source", ObtevikPrefs.getInstance().getDefaultSource());
            }
            // "source details" prefers smartTvStatusText, passed through toLowerOrNa, whenever it
            // is non-null, and otherwise uses the item's own source details.
            eventParams.put("source details", ObtevikPrefs.getInstance().smartTvStatusText != null ? AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText) : cardData.getSourceDetails());
            eventParams.put("content model", cardData.getFreeType() ? "Free" : "Paid");
            ObtevikPrefs.getInstance().getClass();
            // A user id of 0 is reported as "na", reusing defaultValue; any other id is reported
            // as its decimal text.
            int userId = ObtevikPrefs.getUserId();
            if (userId != 0) {
                defaultValue = String.valueOf(userId);
            }
            eventParams.put("user id", defaultValue);
            if (cardData.getLanguage() != null) {
                eventParams.put("audio language", AnalyticsReporter.toLowerOrNa(cardData.getLanguage()));
            } else {
                eventParams.put("audio language", "null");
            }
            // The first subtitle entry's language is captured here. It is reported only when
            // subtitles are displayed and hasSubtitleLink confirms that entry has a link;
            // otherwise "null" and "off" are sent.
            if (cardData.subtitles != null && cardData.subtitles.values != null && cardData.subtitles.values.size() > 0) {
                subtitleLanguage = cardData.subtitles.values.get(0).language;
            }
            eventParams.put("subtitle language", "null");
            eventParams.put("subtitles", "off");
            if (ObtevikPrefs.getInstance().isSubtitleDisplayed() && hasSubtitleLink(cardData)) {
                eventParams.put("subtitle language", AnalyticsReporter.toLowerOrNa(subtitleLanguage));
                eventParams.put("subtitles", "on");
            }
            eventParams.put("sub source details", AnalyticsReporter.toLowerOrNa(cardData.customPlaylistSource));
            eventParams.put("audio setting", "null");
            AnalyticsReporter.trackEventWithParams(2, "content details viewed", eventParams);
        }
    }


    /**
     * Writes seconds as "H:MM:SS" into the caller's builder, replacing its previous contents. 3725
     * gives "1:02:05" and 59 gives "0:00:59". Hours are neither padded nor wrapped at 24.
     */
    public static void formatElapsedTime(long seconds, StringBuilder builder) {

        long totalMinutes = seconds / 60;
        long totalHours = totalMinutes / 60;
        // Taking the leftover seconds and minutes by subtraction matches % 60 for non-negative
        // input: 3725 gives 62 minutes, 2 remaining minutes and 5 seconds.
        long remainingSeconds = seconds - (totalMinutes * 60);
        long remainingMinutes = totalMinutes - (totalHours * 60);

        // Clear the StringBuilder
        builder.setLength(0);


        // Append hours

        builder.append(totalHours);

        builder.append(':');


        // Append minutes
        if (remainingMinutes < 10) {
            builder.append('0');
        }
        builder.append(remainingMinutes);
        builder.append(':');
        // Append seconds
        if (remainingSeconds < 10) {
            builder.append('0');
        }
        builder.append(remainingSeconds);
    }

    /**
     * Formats milliseconds as "MM:SS" under one hour and "HH:MM:SS" from one hour up. 125,000 ms
     * gives "02:05" and 3,725,000 gives "01:02:05". Hours are not wrapped at 24.
     */
    public static String formatTimeMillis(long duration) {
        String output = "00:00";
        long seconds = duration / 1000;
        seconds = seconds % 60;
        long minutes = (duration / (1000 * 60)) % 60;
        // 1000 * 60 * 60 is computed as an int (3,600,000), well within range, and then promoted
        // to long for the division.
        long hours = (duration / (1000 * 60 * 60));
        if (hours > 0) {
            output = String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            output = String.format("%02d:%02d", minutes, seconds);
        }
        return output;
    }

    /**
     * Returns the package's versionCode as decimal text, or "" when the package name cannot be
     * found.
     */
    public static String getAppVersionCode(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getApplicationInfo(activity.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
        }
        try {
            PackageInfo pInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            return String.valueOf(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the stored content languages joined with commas, or "" when the list is null or
     * empty. Joining a one-element array returns that element, so the outer TextUtils.join leaves
     * the text unchanged.
     */
    public static String getTabString() {
        String contentLanguages;
        ObtevikPrefs.getInstance().getClass();
        if (ObtevikPrefs.getContentLanguages() != null) {
            ObtevikPrefs.getInstance().getClass();
            if (!ObtevikPrefs.getContentLanguages().isEmpty()) {
                ObtevikPrefs.getInstance().getClass();

                contentLanguages = TextUtils.join(",", ObtevikPrefs.getContentLanguages());
                return TextUtils.join(",", new String[]{contentLanguages});
            }
        }
        contentLanguages = "";
        return TextUtils.join(",", new String[]{contentLanguages});
    }

    /**
     * Today's date in UTC as "yyyy-MM-dd". Near midnight this can differ by one day from the local
     * date that getTodayDate returns.
     */
    public static String getUtcDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Today's local date as "dd-MM-yyyy". The current time is also printed to standard output.
     */
    public static String getTodayDate() {
        Calendar instance = Calendar.getInstance();
        System.out.println(instance.getTime());
        return new SimpleDateFormat("dd-MM-yyyy").format(instance.getTime());
    }

    /**
     * Current time of day in UTC as "HH:mm:ss", formatted with the default locale.
     */
    public static String getUtcTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date());
    }

    /**
     * Same parse as toDate: "yyyy-MM-dd'T'HH:mm:ss" in the default time zone, with trailing text
     * ignored, and null when the text does not parse.
     */
    public static Date parseIsoDate(String dateString) {
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            date = formatter.parse(dateString);
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
