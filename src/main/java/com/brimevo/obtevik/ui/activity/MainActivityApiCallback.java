/*
 * A single object serves MainActivity as carousel listener, as TV-properties API callback and as a
 * Retrofit callback whose successful response signs the user out. Carousel data either hides the
 * banner or releases the background manager, posts a task and restores the banner, navigation and
 * focus, then saves the cards for the screen saver. The properties response copies messages into
 * activity fields, copies settings into ObtevikPrefs and fills the static cacheMap with VOD and
 * live bitrate limits. A Retrofit body with code 200 clears the stored session and user details,
 * reports a logout event and then asks the API to unregister the device. Both failure callbacks
 * leave all state as it was.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.leanback.app.BackgroundManager;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.fragment.CarouselInfoListener;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.TVBitrateCapLive;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.model.TVPropertiesResultData;
import com.obtevik.model.TvBitrateCapVod;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import apiclient.ApiClientHelper;
import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no state of its own beyond the activity. Every callback reads or writes that activity's
 * fields and views, or shared static prefs.
 */
public final class MainActivityApiCallback implements CarouselInfoListener, Callback, APICallback {
    public final MainActivity activity;

    public MainActivityApiCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * A null data object, a null list or an empty list hides the banner views and returns at once,
     * so the screen-saver cards are not saved in that case.
     */
    @Override
    public void onCarouselInfo(CarouselInfoData carouselInfoData) {
        MainActivity mainActivity = this.activity;
        if (carouselInfoData == null || carouselInfoData.listCarouselData == null || carouselInfoData.listCarouselData.isEmpty()) {
            mainActivity.hideBannerViews();
            return;
        }
        // Handle success case
        try {
            // The release and the fragment removal both sit inside this null check, so without a
            // manager neither step runs. Any exception from these steps or from posting the task
            // is printed and skipped, so the banner restore below still runs.
            if (mainActivity.backgroundManager != null) {
                if (mainActivity.backgroundManager.isAttached()) mainActivity.backgroundManager.release();
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state was saved, at the cost of the change being dropped if that state is later
                // restored.
                // As removeBrowseFragment does, only a background fragment already added is removed: the banner's
                // cached and online answers can both come before the first one's fragment is added.
                if (mainActivity.getFragmentManager().findFragmentByTag(BackgroundManager.class.getCanonicalName()) != null)
                    mainActivity.getFragmentManager().beginTransaction().remove(mainActivity.getFragmentManager().findFragmentByTag(BackgroundManager.class.getCanonicalName())).commitAllowingStateLoss();
            }
            // Posting defers MainActivityTask (code 1) until after this callback returns. new
            // Handler() with no argument binds to the calling thread's looper, so this must run on
            // a thread that has one.
            new Handler().post(new MainActivityTask(mainActivity, 1));
        } catch (Exception e) { e.printStackTrace(); }
        
        // This flag and the restore, expand and focus calls run on every non-empty carousel,
        // including when the try block above failed.
        mainActivity.isBannerActive = true;
        mainActivity.restoreBanner();
        mainActivity.expandNavigation();
        // The left background of the collapsed banner is hidden only when that view exists.
        if (mainActivity.collapsedBannerLeftBg != null) {
            mainActivity.collapsedBannerLeftBg.setVisibility(View.GONE);
        }
        mainActivity.restoreContentFocus();
        
        // A null tab or any tab other than "Home" (case ignored) saves with FALSE; "HOME" saves
        // with TRUE. The cast needs the list to be an ArrayList at runtime, or it throws
        // ClassCastException.
        if (ObtevikPrefs.getCurrentTab() != null && ObtevikPrefs.getCurrentTab().equalsIgnoreCase("Home")) {
            AndroidTVApplication.saveScreenSaverCards(Boolean.TRUE, mainActivity.mainActivity, (ArrayList<CardData>) carouselInfoData.listCarouselData);
        } else {
            AndroidTVApplication.saveScreenSaverCards(Boolean.FALSE, mainActivity.mainActivity, (ArrayList<CardData>) carouselInfoData.listCarouselData);
        }
    }

    /**
     * Scrolls the banner dot indicator through the activity; nothing here changes state.
     */
    @Override
    public void onDotFocused() {
        activity.bannerDotScrollToBottom(activity.bannerIndicatorContainer);
    }

    /**
     * The grid height is adjusted only when the activity's fragment exists. Navigation is expanded
     * and a delayed refresh is scheduled in either case.
     */
    @Override
    public void onCarouselCleared() {
        MainActivity mainActivity = this.activity;
        if (mainActivity.fragment != null) {
            mainActivity.fragment.adjustGridHeight();
        }
        mainActivity.expandNavigation();
        mainActivity.scheduleDelayedRefresh();
    }

    /**
     * The body is cast to TVPropertiesResponseData, so a body of another type throws
     * ClassCastException. A null response, body or properties object makes this call do nothing.
     */
    @Override
    public void onResponse(APIResponse response) {
        if (response != null && response.body() != null && response.body() != null && ((TVPropertiesResponseData) response.body()).properties != null) {
            TVPropertiesResultData properties = ((TVPropertiesResponseData) response.body()).properties;
            MainActivity mainActivity = this.activity;
            // Each message field is replaced only when the server sends a value, so a null keeps
            // the text an earlier response put on the activity.
            if (properties.smartTvSubscriptionMessage != null) {
                // "&#10;" is the HTML line-feed entity and has no regex metacharacters, so
                // replaceAll matches it literally. For example, "A&#10;B" becomes "A\n\n\nB".
                mainActivity.subscriptionMessage = properties.smartTvSubscriptionMessage.replaceAll("&#10;", "\n\n\n");
            }
            // The login message uses the same three-line-feed replacement as the subscription
            // message.
            if (properties.smartTVLoginMessage != null) {
                mainActivity.loginMessage = properties.smartTVLoginMessage.replaceAll("&#10;", "\n\n\n");
            }
            // The welcome message gets two line feeds per entity, so "Hi&#10;there" becomes
            // "Hi\n\nthere".
            if (properties.smartTVWelcomeMessage != null) {
                mainActivity.welcomeMessage = properties.smartTVWelcomeMessage.replaceAll("&#10;", "\n\n");
            }
            // A null image keeps the earlier value, and that value is saved to prefs further down.
            if (properties.signInSignUpBgImage != null) {
                mainActivity.signInBackgroundImage = properties.signInSignUpBgImage;
            }
            // These four fields are assigned without null checks, so a property missing from the
            // response sets its field to null. The property-to-field pairing is exactly as
            // written.
            ObtevikPrefs.getInstance().cachedToken = properties.ftvSignUpSuccessPromoMessage;
            ObtevikPrefs.getInstance().smartTvAddress = properties.fireTvTrialOfferDays;
            ObtevikPrefs.getInstance().smartTvLogo = properties.fireTvPreExpMessage;
            ObtevikPrefs.getInstance().smartTvName = properties.fireTvPostExpMessage;
            // Each Dolby value is written to its string pref only when present, so a null leaves
            // the stored pref untouched.
            if (properties.dolbyTvUrl != null) {
                ObtevikPrefs.prefs.setStringPref("pref_dolbyTv_Url", properties.dolbyTvUrl);
            }
            if (properties.dolbyLogoThumbnail != null) {
                ObtevikPrefs.prefs.setStringPref("pref_dolby_Loogo_Thumbnail", properties.dolbyLogoThumbnail);
            }
            if (properties.dolbyLogoDetailScreen != null) {
                ObtevikPrefs.prefs.setStringPref("pref_dolby_Logo_Details", properties.dolbyLogoDetailScreen);
            }
            // Reads signInBackgroundImage after the update above. It stores either the new
            // signInSignUpBgImage or the value kept from a previous response.
            ObtevikPrefs.getInstance().setSmartTvBackgroundImage(this.activity.signInBackgroundImage);
            // These header, support, zoom and caption fields also take the value as sent, null
            // included.
            ObtevikPrefs.getInstance().smartTvHeader = properties.smartTVDeviceCodeMsg;
            String qrCodeMsg = properties.smartTVQRCodeMsg;
            String qrCodeAlertMsg = properties.smartTVQRCodeAlertMsg;
            ObtevikPrefs.getInstance().smartTvSupportText = qrCodeMsg;
            ObtevikPrefs.getInstance().zoomLevel = properties.contentCompletePercentage;
            ObtevikPrefs.getInstance().smartTvCaption = qrCodeAlertMsg;
            String forceUpgradeVersion = properties.fireTvForceUpgradeVersionV2;
            if (forceUpgradeVersion != null && forceUpgradeVersion.length() > 0) {
                // The parsed value is not used; invalid numbers are ignored.
                try {
                    Integer.parseInt(properties.fireTvForceUpgradeVersionV2);
                } catch (Exception e) {
                }
            }
            // Saved from the activity fields rather than from the properties, so a missing message
            // re-saves the text kept from before.
            ObtevikPrefs.getInstance().setSmartTvLoginMessage(this.activity.loginMessage);
            ObtevikPrefs.getInstance().setSmartTvWelcomeMessage(this.activity.welcomeMessage);
            if (properties.ooyalaMidRollAdTriggerCTV != null) {
                ObtevikPrefs.prefs.setStringPref("movie trigger times", properties.ooyalaMidRollAdTriggerCTV);
            }
            // Integer.parseInt throws NumberFormatException for text such as "abc", which leaves
            // this method here, before the remaining prefs and the bitrate caps are stored; "480"
            // stores 480. setIntPref takes the value first and the key second.
            if (properties.sdLiveTracks != null) {
                ObtevikPrefs.prefs.setIntPref(Integer.parseInt(properties.sdLiveTracks), "pref_tv_bitrate_live");
            }
            // The VOD track value is parsed the same way, with the same early exit on text that is
            // not a number.
            if (properties.sdAzureTracks != null) {
                ObtevikPrefs.prefs.setIntPref(Integer.parseInt(properties.sdAzureTracks), "pref_tv_bitrate_vod");
            }
            // The subscription message is saved last of the three, from the activity field like
            // the others.
            ObtevikPrefs.getInstance().setSmartTvSubscriptionMessage(this.activity.subscriptionMessage);
            // The remaining flags and subtitle logos are stored as raw strings, and each only when
            // the response carries it.
            if (properties.enabledCleverTap != null) {
                ObtevikPrefs.prefs.setStringPref("enable_cleverTap", properties.enabledCleverTap);
            }
            if (properties.subtitleLogoBannerWhite != null) {
                ObtevikPrefs.prefs.setStringPref("pref_subtitle_Logo_White", properties.subtitleLogoBannerWhite);
            }
            if (properties.subtitleLogoBannerBlack != null) {
                ObtevikPrefs.prefs.setStringPref("pref_subtitle_Logo_Black", properties.subtitleLogoBannerBlack);
            }
            if (properties.playAzureAndroidTV != null) {
                ObtevikPrefs.prefs.setStringPref("play_Azure_TV", properties.playAzureAndroidTV);
            }

            // The cap arrives as a JSON string for Gson. Every tier (sd, hd, uhd, hdr, dv) and
            // every level (auto, low, medium, hd) inside it is read; an empty cap or a missing
            // tier or level ends the filling there and is only printed. Keys follow
            // "vod_<tier>_<level>_<min|max>", with the "hd" level stored as "high". For example,
            // hd_bitrate.hd.max goes to "vod_hd_high_max".
            if (((TVPropertiesResponseData) response.body()).properties.tvBitrateCapVod != null) {
                // Gson.fromJson sits outside the try below, so malformed JSON throws
                // JsonSyntaxException out of this method and the live caps are skipped. An empty
                // string makes fromJson return null, and the first put inside the try then fails.
                TvBitrateCapVod bitRates = new Gson()
                        .fromJson(((TVPropertiesResponseData) response.body()).properties.tvBitrateCapVod, TvBitrateCapVod.class);
                // The puts run in order. When a tier is missing, the keys written before it hold
                // new values and the keys after it keep whatever an earlier response stored, so
                // cacheMap can mix old and new caps.
                try {
                AndroidTVApplication.cacheMap.put("vod_sd_auto_min",bitRates.sd_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("vod_sd_auto_max",bitRates.sd_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("vod_sd_low_min",bitRates.sd_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("vod_sd_low_max",bitRates.sd_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("vod_sd_medium_min",bitRates.sd_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("vod_sd_medium_max",bitRates.sd_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("vod_sd_high_min",bitRates.sd_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("vod_sd_high_max",bitRates.sd_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("vod_hd_auto_min",bitRates.hd_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("vod_hd_auto_max",bitRates.hd_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("vod_hd_low_min",bitRates.hd_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("vod_hd_low_max",bitRates.hd_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("vod_hd_medium_min",bitRates.hd_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("vod_hd_medium_max",bitRates.hd_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("vod_hd_high_min",bitRates.hd_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("vod_hd_high_max",bitRates.hd_bitrate.hd.max);
                // From uhd onward the tier part of each key is upper case, so uhd_bitrate.low.min
                // goes to "vod_UHD_low_min".
                AndroidTVApplication.cacheMap.put("vod_UHD_auto_min",bitRates.uhd_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("vod_UHD_auto_max",bitRates.uhd_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("vod_UHD_low_min",bitRates.uhd_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("vod_UHD_low_max",bitRates.uhd_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("vod_UHD_medium_min",bitRates.uhd_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("vod_UHD_medium_max",bitRates.uhd_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("vod_UHD_high_min",bitRates.uhd_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("vod_UHD_high_max",bitRates.uhd_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("vod_HDR_auto_min",bitRates.hdr_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("vod_HDR_auto_max",bitRates.hdr_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("vod_HDR_low_min",bitRates.hdr_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("vod_HDR_low_max",bitRates.hdr_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("vod_HDR_medium_min",bitRates.hdr_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("vod_HDR_medium_max",bitRates.hdr_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("vod_HDR_high_min",bitRates.hdr_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("vod_HDR_high_max",bitRates.hdr_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("vod_DV_auto_min",bitRates.dv_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("vod_DV_auto_max",bitRates.dv_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("vod_DV_low_min",bitRates.dv_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("vod_DV_low_max",bitRates.dv_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("vod_DV_medium_min",bitRates.dv_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("vod_DV_medium_max",bitRates.dv_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("vod_DV_high_min",bitRates.dv_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("vod_DV_high_max",bitRates.dv_bitrate.hd.max);
                } catch (Exception e) { e.printStackTrace(); }
            }
            // Live caps follow the same pattern with "live_" keys but read only the sd, hd, hdr
            // and dv tiers, so no UHD keys are written for live.
            if (((TVPropertiesResponseData) response.body()).properties.tvBitrateCapLive != null) {
                // As for VOD, malformed JSON throws here, outside the try, and an empty string
                // gives null.
                TVBitrateCapLive bitRates = new Gson().fromJson(((TVPropertiesResponseData) response.body()).properties.tvBitrateCapLive, TVBitrateCapLive.class);
                // The same partial fill applies: a missing tier stops the puts there and the
                // exception is only printed.
                try {
                AndroidTVApplication.cacheMap.put("live_sd_auto_min",bitRates.sd_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("live_sd_auto_max",bitRates.sd_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("live_sd_low_min",bitRates.sd_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("live_sd_low_max",bitRates.sd_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("live_sd_medium_min",bitRates.sd_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("live_sd_medium_max",bitRates.sd_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("live_sd_high_min",bitRates.sd_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("live_sd_high_max",bitRates.sd_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("live_hd_auto_min",bitRates.hd_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("live_hd_auto_max",bitRates.hd_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("live_hd_low_min",bitRates.hd_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("live_hd_low_max",bitRates.hd_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("live_hd_medium_min",bitRates.hd_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("live_hd_medium_max",bitRates.hd_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("live_hd_high_min",bitRates.hd_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("live_hd_high_max",bitRates.hd_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("live_HDR_auto_min",bitRates.hdr_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("live_HDR_auto_max",bitRates.hdr_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("live_HDR_low_min",bitRates.hdr_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("live_HDR_low_max",bitRates.hdr_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("live_HDR_medium_min",bitRates.hdr_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("live_HDR_medium_max",bitRates.hdr_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("live_HDR_high_min",bitRates.hdr_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("live_HDR_high_max",bitRates.hdr_bitrate.hd.max);
                AndroidTVApplication.cacheMap.put("live_DV_auto_min",bitRates.dv_bitrate.auto.min);
                AndroidTVApplication.cacheMap.put("live_DV_auto_max",bitRates.dv_bitrate.auto.max);
                AndroidTVApplication.cacheMap.put("live_DV_low_min",bitRates.dv_bitrate.low.min);
                AndroidTVApplication.cacheMap.put("live_DV_low_max",bitRates.dv_bitrate.low.max);
                AndroidTVApplication.cacheMap.put("live_DV_medium_min",bitRates.dv_bitrate.medium.min);
                AndroidTVApplication.cacheMap.put("live_DV_medium_max",bitRates.dv_bitrate.medium.max);
                AndroidTVApplication.cacheMap.put("live_DV_high_min",bitRates.dv_bitrate.hd.min);
                AndroidTVApplication.cacheMap.put("live_DV_high_max",bitRates.dv_bitrate.hd.max);
                } catch (Exception e) { e.printStackTrace(); }
            }
        }
    }

    /**
     * A failed properties call changes nothing, so the activity keeps the messages and prefs it
     * already had.
     */
    @Override
    public void onFailure(Throwable th, int i) {
    }

    /**
     * A failed Retrofit call is ignored as well, and the device is not unregistered.
     */
    @Override
    public void onFailure(Call call, Throwable th) {
    }

    /**
     * The body is cast to BaseResponseData. Only body code 200, together with a non-null
     * mainActivity field, runs the sign-out steps.
     */
    @Override
    public void onResponse(Call call, Response baseResponseDataResponse) {

        // A null response returns before the body is read.
        if(baseResponseDataResponse==null)
            return;
        if (baseResponseDataResponse.body() != null) {
            String status = ((BaseResponseData) baseResponseDataResponse.body()).status;
            MainActivity mainActivity = this.activity;
            if (mainActivity.mainActivity != null && ((BaseResponseData) baseResponseDataResponse.body()).code == 200) {
                // These are the same two fields VideoPlaybackCallback3 fills with the SSO token
                // and subscriber id. When the title text is set, both fields and the two stored
                // string prefs are cleared together.
                if (!TextUtils.isEmpty(ObtevikPrefs.getInstance().smartTvTitleText)) {
                    ObtevikPrefs.getInstance().smartTvTitleText = "";
                    ObtevikPrefs.getInstance().smartTvHint = "";
                    ObtevikPrefs.getInstance().setStringPref("jioSSOToken", "");
                    ObtevikPrefs.getInstance().setStringPref("jioSubscriberID", "");
                }
                // This flag is reset on every code-200 response, whether or not a login session
                // existed.
                PlaybackUtils.isSessionActive = false;
                // The local sign-out runs only when a login session is stored. Without one, the
                // device is still unregistered below.
                if (ObtevikPrefs.getInstance().hasLoginSession()) {
                    // Clear the stored session and user details after logout
                    ObtevikPrefs.getInstance().setSessionToken("");
                    ObtevikPrefs.prefs.setBooleanPref("Deeplinkss", false);
                    ObtevikPrefs.getInstance().setLoggedOut(true);
                    // The user id is read here, before setUserId(0) further down. An id of 42 is
                    // sent as "42", and zero or a negative id sends "na".
                    HashMap map = new HashMap<>();
                    if (ObtevikPrefs.getUserId() > 0) {
                        map.put("user id", String.valueOf(ObtevikPrefs.getUserId()));
                    } else {
                        map.put("user id", "na");
                    }
                    // Both reporter calls run before the user fields below are reset.
                    AnalyticsReporter.trackEventWithParams(3, "logout", map);
                    AnalyticsReporter.trackUserIdentity();
                    ObtevikPrefs.getInstance().setUserLoggedIn(false);
                    ObtevikPrefs.getInstance().setSubscriptionActive(false);
                    ObtevikPrefs.setUserId(0);
                    ObtevikPrefs.setPurchaseCount(0);
                    ObtevikPrefs.setUserName("");
                    ObtevikPrefs.getInstance().sessionId = "";
                    ObtevikPrefs.prefs.setStringPref("pref_start_time", "");
                    ObtevikPrefs.setUserProfile("");
                    ObtevikPrefs.getInstance().setStringPref("user_country", "");
                    // The preferred languages become a one-item list holding an empty string, not
                    // an empty list.
                    ObtevikPrefs.setPreferredLanguages(Collections.singletonList(""));
                    Toast.makeText(mainActivity, mainActivity.getResources().getString(R.string.logged_out_msg), Toast.LENGTH_LONG).show();
                }
                if (ApiClientHelper.getClient() != null) {
                    ObtevikPrefs.getPlatform().equals("fireOS");
                }
                // This flag is cleared on every code-200 response, with or without a session.
                ObtevikPrefs.getInstance().setBooleanPref("isSnsLogin", false);
                obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
                // enqueue returns at once. MainActivityCallback with code 2 gets the unregister
                // result later, on Retrofit's callback thread.
                obtevikAPIService.unregisterDevice(ObtevikPrefs.getDeviceId()).enqueue(new MainActivityCallback(mainActivity, 2));
            }
        }
    }
}
