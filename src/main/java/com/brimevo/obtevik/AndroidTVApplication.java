/*
 * Application subclass whose onCreate runs startup once per process and fills shared static state
 * that other code reads through this class. The order is: store the app context, install secondary
 * dex files on VMs that need it, start the API SDK, configure and start the account analytics
 * client and push a device profile, make sure a UUID exists, set the API endpoint constants, fill
 * the bitrate limit table, and start Firebase with the user id. Static helpers persist
 * screen-saver cards as JSON in SharedPreferences, detect Google TV and ARC devices, read the
 * sponsor-image flag and format a duration.
 */
package com.brimevo.obtevik;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.ArrayMap;
import android.util.Log;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import analytics.AccountConfig;
import app.optout.AccountContext;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import dex.DexInstaller;
import app.support.MultiRoleHandler;
import logging.Util;
import app.common.CodeMappings;
import strings.StringUtils;
import app.ui.nav.ContentTrack;
import network.ConnectionUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class AndroidTVApplication extends Application {

    public static final ArrayMap cacheMap = new ArrayMap<>();
    /**
     * Null until onCreate assigns it, so getCleverTapApi and getBroadcastManager must not be
     * called before the application has been created.
     */
    public static Context appContext;
    public static final ArrayMap bitrateLimits = new ArrayMap<>();

    /**
     * Constant true, so onCreate always sets the analytics debug level to 2.
     */
    public static final boolean verboseLogging = true;
    /**
     * Created lazily by getCleverTapApi; it stays null if creation threw, and the next call tries
     * again.
     */
    public static AccountContext cleverTapApi = null;
    public static boolean sponsorEnabled;

    /**
     * Created lazily from appContext on first use by getBroadcastManager, then reused.
     */
    public static LocalBroadcastManager broadcastManager;
    public static String playbackStartUtcTime = "";
    public static String durationText = "";
    public static String appVersion = "";
    public static boolean initialized = false;

    /**
     * Assigned in onCreate from Util.buildTag.
     */
    public String appTag;

    /**
     * Returns null when nothing has been saved for the chosen layout. The preference file and key
     * must match those written by saveScreenSaverCards. homeBanner is unboxed, so it must not
     * be null.
     */
    public static ArrayList getScreenSaverCards(Boolean homeBanner, Context context) {
        // Parameterised List<CardData> type so Gson builds CardData elements instead of generic
        // maps; for a List type Gson builds an ArrayList, which is why the result can be returned
        // as ArrayList.
        Type type = TypeToken.getParameterized(List.class, CardData.class).getType();
        if (homeBanner) {
            SharedPreferences prefs = context.getSharedPreferences("homeBannerCarouselList", Context.MODE_PRIVATE);
            String carouselList = prefs.getString("homeBannerCarouselListForScreenSaver", null);
            if (carouselList != null) {
                return new Gson().fromJson(carouselList, type);
            }
        } else {
            SharedPreferences prefs = context.getSharedPreferences("bannerCarouselList", Context.MODE_PRIVATE);
            String carouselList = prefs.getString("bannerCarouselListForScreenSaver", null);
            if (carouselList != null) {
                return new Gson().fromJson(carouselList, type);
            }
        }
        return null;
    }

    public static AccountContext getCleverTapApi() {
        if (cleverTapApi == null) {
            try {
                cleverTapApi = AccountContext.getInstance(AndroidTVApplication.appContext);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cleverTapApi;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static LocalBroadcastManager getBroadcastManager() {
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(appContext);
        }
        return broadcastManager;
    }

    /**
     * Reads a system property through reflection on the hidden android.os.SystemProperties class;
     * any failure (class or method absent, invoke error) is printed and null is returned.
     */
    public static String getSystemProperty(final String property) {

        String value = null;
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            // One-argument get(String), which gives an empty string rather than null for an unset
            // key.
            Method method = spClz.getMethod("get", new Class[]{String.class});
            value = (String) method.invoke(null, property);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * True if the package manager reports either of the two ARC feature names.
     */
    public static boolean isArcDevice(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("org.chromium.arc")
                || pm.hasSystemFeature("org.chromium.arc.device_management");
    }

    /**
     * Checks Build.MODEL, Build.PRODUCT, a brand-specific system property, Build.BRAND and
     * Build.DEVICE in that order, returning true at the first match; the contains tests are
     * case-sensitive, so only the equalsIgnoreCase tests on DEVICE match a different case, e.g.
     * DEVICE "gtv".
     */
    public static boolean isGoogleTvDevice() {
        if (Build.MODEL.contains("Google") || Build.MODEL.contains("Chrome")
                || Build.MODEL.contains("chromecast") || Build.MODEL.contains("GTV")) {
            return true;
        }
        if (Build.PRODUCT.contains("Google") || Build.PRODUCT.contains("Chrome")
                || Build.PRODUCT.contains("chromecast") || Build.PRODUCT.contains("GTV")) {
            return true;
        }
        // The property key is built from the lowercased brand, e.g. BRAND "Acme" gives
        // "ro.acme.product_type"; the lookup is repeated for each of the four substrings.
        if (getSystemProperty("ro." + Build.BRAND.toLowerCase() + ".product_type").contains("Chrome")
                || getSystemProperty("ro." + Build.BRAND.toLowerCase() + ".product_type").contains("chromecast")
                || getSystemProperty("ro." + Build.BRAND.toLowerCase() + ".product_type").contains("GTV")
                || getSystemProperty("ro." + Build.BRAND.toLowerCase() + ".product_type").contains("Google")) {
            return true;
        }
        if (Build.BRAND.contains("Google") || Build.BRAND.contains("Chrome")
                || Build.BRAND.contains("chromecast") || Build.BRAND.contains("GTV")) {
            return true;
        }
        // Besides the generic names, DEVICE is matched against a fixed list of device codenames
        // such as "asura" and "eagle".
        if (Build.DEVICE.contains("Google") || Build.DEVICE.contains("Chrome")
                || Build.DEVICE.contains("chromecast") || Build.DEVICE.contains("GTV")
				|| Build.DEVICE.equalsIgnoreCase("Google") || Build.DEVICE.equalsIgnoreCase("Chrome")
				|| Build.DEVICE.equalsIgnoreCase("chromecast") || Build.DEVICE.equalsIgnoreCase("GTV") || Build.DEVICE.contains("asura")
                || Build.DEVICE.contains("eagle") || Build.DEVICE.contains("NSZGS7") ||
                Build.DEVICE.contains("NSZGU1") || Build.DEVICE.contains("NeoTV") ||
                Build.DEVICE.contains("hisense_gx1200v") || Build.DEVICE.contains("VAP430") || Build.DEVICE.contains("cosmo")) {
            return true;
        }
        return false;
    }

    /**
     * Writes the same file and key pair that getScreenSaverCards reads for the same homeBanner
     * value; apply commits to memory at once and writes to disk in the background, so an immediate
     * read already sees the new list.
     */
    public static void saveScreenSaverCards(Boolean homeBanner, MainActivity context, ArrayList<CardData> cards) {
        if (homeBanner) {
            SharedPreferences prefs = context.getSharedPreferences("homeBannerCarouselList", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("homeBannerCarouselListForScreenSaver", new Gson().toJson(cards));
            editor.apply();
        } else {
            SharedPreferences prefs = context.getSharedPreferences("bannerCarouselList", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("bannerCarouselListForScreenSaver", new Gson().toJson(cards));
            editor.apply();
        }
    }

    /**
     * Takes milliseconds and stores whole seconds, dropping the remainder: 125400 gives 125
     * seconds handed to StringUtils.appendSeconds with an empty suffix.
     */
    public static void setFormattedDuration(long duration) {
        if (duration!=0) {
            StringBuilder timeBuilder = new StringBuilder();
            long totalSecs = duration / 1000;
            durationText = StringUtils.appendSeconds(timeBuilder, totalSecs, "");
        } else {
            // Zero is special-cased to the literal "0" instead of being formatted.
            durationText = "0";
        }
    }

    /**
     * Reads a JSON object from the "ooyala_sponsor_image_settings" preference; an "all" key set to
     * true enables every tab, otherwise the tab name is lowercased and looked up, so
     * {"all":false,"movies":true} with tab "Movies" returns true.
     */
    public static boolean isSponsorImageEnabled(String tab){
        try {
            ObtevikPrefs.getInstance().getStringPref("ooyala_sponsor_image_settings");
            String value = ObtevikPrefs.getInstance().getStringPref("ooyala_sponsor_image_settings");
            if (value != null) {
                JsonObject jObject= new Gson().fromJson(value, JsonElement.class).getAsJsonObject();
                if (jObject.get("all")!=null && jObject.get("all").getAsBoolean()){
                    return true;
                }else if (jObject.get(tab.toLowerCase())!=null && jObject.get(tab.toLowerCase()).getAsBoolean()){
                    return true;
                }
            }
        } catch (Exception e) {
            // Malformed JSON, a non-boolean value or a null tab all land here and the method
            // returns false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Must come first, because getCleverTapApi, called later in this method, reads appContext.
        appContext = getApplicationContext();
        // Load secondary dex files when the VM cannot do it natively
        if (!DexInstaller.vmCapable) {
            try {
                ApplicationInfo applicationInfo;
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException e) {
                    Log.w("MultiDex",
                            "Failure while trying to obtain ApplicationInfo from Context. Must be running in test mode. Skip patching.",
                            e);
                    applicationInfo = null;
                }
                if (applicationInfo != null) {
                    // Gets the APK path and data directory from ApplicationInfo; it is skipped
                    // when that lookup failed.
                    DexInstaller.install(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                }
            } catch (Exception e) {
                // Any installation failure is turned into a RuntimeException, which stops
                // application startup.
                throw new RuntimeException("MultiDex installation failed (" + e.getMessage() + ").");
            }
        }
        obtevikAPISDK.sdkInitialize(this);
        // Read unconditionally, but only applied when no analytics instance exists yet.
        final String accountId = getResources().getString(R.string.clevertap_account_id);
        final String accountToken = getResources().getString(R.string.clevertap_account_token);
        // Credentials only apply before the analytics instance is created
        if (AccountContext.instance == null) {
            AccountConfig.accountId = accountId;
            AccountConfig.accountToken = accountToken;
            AccountConfig.accountRegion = null;
        }
        Context context = appContext;
        try {
            if (verboseLogging) {
                AccountContext.debugLevel = 2;
            }
            // Creates the analytics instance after the credentials were set above; if creation
            // failed and returned null, the next call throws and the enclosing catch skips
            // reporting and the profile push.
            ConnectionUtils.cleverTap = getCleverTapApi();
            ConnectionUtils.cleverTap.setReportingEnabled(true);
            HashMap<String, Object> map = new HashMap<>();
            // The profile sent holds the OS name from resources and the device model.
            map.put("os", context.getResources().getString(R.string.osname));
            map.put("device model", Build.MODEL);
            ConnectionUtils.pushProfile(map);
        } catch (Exception e) {
            e.printStackTrace();
        }
        context.getString(R.string.clevertap_account_id);
        context.getString(R.string.clevertap_account_token);
        // A random UUID is generated and stored under "pref_uuid" only when getUuid returns null,
        // so an existing id survives restarts.
        if (ObtevikPrefs.getInstance().getUuid() == null) {
            String uuid = UUID.randomUUID().toString();
            ObtevikPrefs.instance.putStringPref("pref_uuid", uuid);
        }
        appTag = Util.buildTag(this, "AndroidTVApplication");
        // The endpoint constants are overwritten from resources on every start, before any later
        // startup code runs.
        APIConstants.BASE_URL = getString(R.string.config_domain_name);
        APIConstants.SCHEME = getString(R.string.config_scheme_domain_name);
        // Each entry maps a bitrate key to an Integer; the table is filled once here and read by
        // key elsewhere.
        bitrateLimits.put("vod_sd_auto_min", 450);
        bitrateLimits.put("vod_sd_auto_max", 4000);
        // Each call passes a minimum value, the map, the minimum key, a maximum value and the
        // maximum key, e.g. 200 for "vod_sd_low_min" and 900 for "vod_sd_low_max".
        CodeMappings.putPair(200, bitrateLimits, "vod_sd_low_min", 900, "vod_sd_low_max");
        CodeMappings.putPair(450, bitrateLimits, "vod_sd_medium_min", 1700, "vod_sd_medium_max");
        CodeMappings.putPair(900, bitrateLimits, "vod_sd_high_min", 3700, "vod_sd_high_max");
        CodeMappings.putPair(650, bitrateLimits, "vod_hd_auto_min", 7000, "vod_hd_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "vod_hd_low_min", 900, "vod_hd_low_max");
        CodeMappings.putPair(650, bitrateLimits, "vod_hd_medium_min", 2500, "vod_hd_medium_max");
        CodeMappings.putPair(900, bitrateLimits, "vod_hd_high_min", 7000, "vod_hd_high_max");
        CodeMappings.putPair(650, bitrateLimits, "vod_UHD_auto_min", 18000, "vod_UHD_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "vod_UHD_low_min", 1600, "vod_UHD_low_max");
        CodeMappings.putPair(700, bitrateLimits, "vod_UHD_medium_min", 3000, "vod_UHD_medium_max");
        CodeMappings.putPair(1500, bitrateLimits, "vod_UHD_high_min", 11500, "vod_UHD_high_max");
        CodeMappings.putPair(650, bitrateLimits, "vod_HDR_auto_min", 20000, "vod_HDR_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "vod_HDR_low_min", 1600, "vod_HDR_low_max");
        CodeMappings.putPair(700, bitrateLimits, "vod_HDR_medium_min", 3000, "vod_HDR_medium_max");
        CodeMappings.putPair(1500, bitrateLimits, "vod_HDR_high_min", 14500, "vod_HDR_high_max");
        CodeMappings.putPair(650, bitrateLimits, "vod_DV_auto_min", 20000, "vod_DV_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "vod_DV_low_min", 1600, "vod_DV_low_max");
        CodeMappings.putPair(700, bitrateLimits, "vod_DV_medium_min", 3000, "vod_DV_medium_max");
        CodeMappings.putPair(1500, bitrateLimits, "vod_DV_high_min", 14500, "vod_DV_high_max");
        CodeMappings.putPair(700, bitrateLimits, "live_sd_auto_min", 2000, "live_sd_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "live_sd_low_min", 650, "live_sd_low_max");
        CodeMappings.putPair(400, bitrateLimits, "live_sd_medium_min", 950, "live_sd_medium_max");
        CodeMappings.putPair(900, bitrateLimits, "live_sd_high_min", 2000, "live_sd_high_max");
        CodeMappings.putPair(800, bitrateLimits, "live_hd_auto_min", 6000, "live_hd_auto_max");
        CodeMappings.putPair(200, bitrateLimits, "live_hd_low_min", 650, "live_hd_low_max");
        CodeMappings.putPair(650, bitrateLimits, "live_hd_medium_min", 1800, "live_hd_medium_max");
        CodeMappings.putPair(2200, bitrateLimits, "live_hd_high_min", 6000, "live_hd_high_max");
        CodeMappings.putPair(1000, bitrateLimits, "live_HDR_auto_min", 10000, "live_HDR_auto_max");
        CodeMappings.putPair(800, bitrateLimits, "live_HDR_low_min", 3000, "live_HDR_low_max");
        CodeMappings.putPair(800, bitrateLimits, "live_HDR_medium_min", 3000, "live_HDR_medium_max");
        CodeMappings.putPair(1000, bitrateLimits, "live_HDR_high_min", 10000, "live_HDR_high_max");
        CodeMappings.putPair(1000, bitrateLimits, "live_DV_auto_min", 16000, "live_DV_auto_max");
        CodeMappings.putPair(800, bitrateLimits, "live_DV_low_min", 1600, "live_DV_low_max");
        CodeMappings.putPair(1000, bitrateLimits, "live_DV_medium_min", 5500, "live_DV_medium_max");
        // The last pair is written with two direct puts: 1000 for "live_DV_high_min" and 16000 for
        // "live_DV_high_max".
        bitrateLimits.put("live_DV_high_min", 1000);
        bitrateLimits.put("live_DV_high_max", 16000);
        // The object is not stored, so only its constructor's side effects matter.
        new ContentTrack(this);
        // Firebase must be initialized before FirebaseAnalytics and FirebaseCrashlytics are
        // requested below.
        FirebaseApp.initializeApp(this);
        if (MultiRoleHandler.primaryInstance == null) {
            MultiRoleHandler.primaryInstance = new MultiRoleHandler(10);
        }
        // The Firebase analytics instance is kept in a static field of MultiRoleHandler.
        MultiRoleHandler.analytics = FirebaseAnalytics.getInstance(this);
        if (MultiRoleHandler.primaryInstance == null) {
            MultiRoleHandler.primaryInstance = new MultiRoleHandler(10);
        }
        try {
            // The stored user id is converted with String.valueOf and given to analytics; a
            // failure here is printed and startup continues.
            MultiRoleHandler.analytics.setUserId(String.valueOf(ObtevikPrefs.getInstance().getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same user id is given to Crashlytics, this time outside any try block.
        FirebaseCrashlytics.getInstance().setUserId(String.valueOf(ObtevikPrefs.getInstance().getUserId()));
    }
}
