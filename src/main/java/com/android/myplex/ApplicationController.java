/*
 * Acts as the application object: onCreate sets up analytics, attribution, chat, remote config,
 * ads storage, download scheduling, cast and locale handling, and fills process-wide static state
 * that the rest of the app reads through the static getters. Order matters. appContext is assigned
 * only after super.onCreate, so initAppsFlyer, initSdks, initAdsDatabase and the lazy getters that
 * read it must run after that point. bitrateLimits must be filled before scheduleDownloads reads
 * it. In this class, deep links arrive from the AppsFlyer listeners and pass through routeDeepLink
 * to handleDeepLink, which turns the link into extras on a SplashActivity intent with the help of
 * extractHost, addViewAllExtras and the two split helpers, then starts it through launchSplash.
 */
package com.android.myplex;

import AUx.auX.aux.Aux.b8;
import AUx.auX.aux.Aux.n7;
import AUx.auX.aux.Aux.sdf46.aux.a;
import AUx.auX.aux.aux.u6;
import AUx.aux.Aux.AUX.ConfigurationChangedEvent;
import AUx.aux.Aux.AUX.EventDispatcher;
import AUx.aux.Aux.Aux.AppInitializer;
import AUx.aux.Aux.Aux.AppUpdateChecker;
import AUx.aux.Aux.as344.AdsDatabaseHelper;
import AUx.aux.Aux.q435.DeviceUtils;
import AUx.aux.Aux.q435.DownloadManagerHelper;
import AUx.aux.Aux.q435.LogUtils;
import AUx.aux.Aux.q435.NetworkUtils;
import AUx.q435.AUx.BitrateManager;
import AUx.q435.AuX.ContentDownloadManager;
import AUx.q435.aUX.aUx.BitrateConfig;
import app.core.util.AppSettingsManager;
import AUx.q435.asd45.SerializationUtils;
import AUx.q435.aux.NotificationConfig;
import AUx.sdy64.aux.f0;
import AUx.sdy64.aux.g0;

import Aux.Aux.aux.p;
import Aux.nul.b;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

import com.android.myplex.receivers.DownloadManagerReceiver;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.obtevik.ui.sun.activities.SplashActivity;
import com.ellavik.obtevik.eventlogger.ObtevikEvent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.castsdk.CastSDKManager;
import com.obtevik.model.ApplicationConfig;
import com.obtevik.model.CardDownloadData;
import com.obtevik.model.CardDownloadedDataList;
import com.obtevik.model.DownloadBandWidth;
import com.obtevik.model.UrlConfigAndroid;
import com.suntv.sunnxt.R;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationController extends b implements a {

    /**
     * The constant names must stay lower case. handleDeepLink converts the link's scheme with
     * UriScheme.valueOf, so an upper-case spelling or any other scheme throws
     * IllegalArgumentException, and a missing scheme throws NullPointerException. In either case
     * handleDeepLink's outer catch ends the handling without starting any activity.
     */
    public enum UriScheme {
        http,https,sunnxt;

    }

    public static boolean ooyalaSponsorAdEnabled = false;

    public static boolean sponsorFlag = false;
    public static String pendingUrl = "";

    public static int sessionCount = 0;
    /**
     * In this class it is assigned only by initAppsFlyer. It stays null when AppSettingsManager
     * reports AppsFlyer as disabled, so getAppsFlyer can return null.
     */
    public static AppsFlyerLib appsFlyer;

    public enum TrackerId {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    public static boolean appReady;
    public static boolean pendingFlag;

    /**
     * Returns one Tracker per TrackerId, creating it on first request and caching it in the
     * trackers map; later calls return the cached instance and ignore the context argument.
     * Synchronization keeps two threads from creating and storing separate trackers for the same
     * id. The context is a parameter, not appContext, because onCreate asks for the APP_TRACKER
     * before appContext is assigned.
     */
    public synchronized Tracker getTracker(TrackerId trackerId, Context context) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            Tracker t = null;

            // All three ids are built from the same R.xml.tracker configuration, but each id still
            // gets its own Tracker instance.
            if (trackerId == TrackerId.APP_TRACKER) {
                t = analytics.newTracker(R.xml.tracker);
            } else if (trackerId == TrackerId.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.tracker);
            } else {
                t = analytics.newTracker(R.xml.tracker);
            }
            // The local dispatch period, in seconds, is set on the shared GoogleAnalytics instance
            // and is reapplied whenever a new id is first requested.
            analytics.setLocalDispatchPeriod(30);
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);

    }

    /**
     * Filled in onCreate from getTracker(TrackerId.APP_TRACKER); it is null if read before that.
     */
    public static Tracker appTracker;

    /**
     * @return static appTracker property
     */
    public static Tracker getAppTracker() {
        return appTracker;
    }

    public static void enableSessionFlag() {
        sessionActive = true;
    }

    public static void disableSessionFlag() {
        sessionActive = false;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static void setPendingFlag(boolean pendingFlag) {
        ApplicationController.pendingFlag = pendingFlag;
    }

    public static boolean sessionActive;

    public static final String logTag = ApplicationController.class.getSimpleName();

    /**
     * analytics clients
     */
    public static b8 analyticsClient;
    /**
     * Maps each TrackerId to its cached Tracker. In this class only the synchronized getTracker
     * touches it, which keeps the HashMap consistent across threads.
     */
    public HashMap<TrackerId, Tracker> trackers = new HashMap<>();

    public static ObtevikEvent eventLogger;
    /**
     * Set in onCreate right after super.onCreate and null until then, so getAnalyticsClient,
     * getCacheManager, initAdsDatabase, initSdks and updateDownloadStatus must not run before that
     * point.
     */
    public static Context appContext;

    public static f0 cacheManager;


    /**
     * Created lazily by getAppConfig; updateDownloadStatus writes its downloadCardsPath.
     */
    public static ApplicationConfig appConfig;

    /**
     * Created and configured once by getRemoteConfig; settings applied there take effect only on
     * that first call.
     */
    public static FirebaseRemoteConfig remoteConfig;

    public static boolean animationEnabled = true;

    public static boolean offlineMode = false;
    public static boolean initialised;
    public static boolean debugBuild = false;
    public static boolean autoPlay = true;
    /**
     * Holds the default bitrate table filled in onCreate. Keys follow the pattern stream type (vod
     * or live), then sd or hd, then a tier (auto, hd, medium or low), then min or max; for example
     * vod_hd_medium_max maps to 2000. Values are boxed Integers in a raw map, so scheduleDownloads
     * casts them back with (Integer).
     */
    public static ArrayMap bitrateLimits = new ArrayMap();
    public static ArrayMap bandwidthCache = new ArrayMap<String, Integer>();
    public static boolean trackingEnabled = false;
    public static boolean debugToggle = false;

    public static CardDownloadedDataList downloadedCards;
    public static String appVersionName;
    public static boolean remoteConfigSet = false;
    /**
     * Read from a boolean resource in onCreate before getRemoteConfig first runs. getRemoteConfig
     * caches its instance, so changing this later does not affect the existing remote config.
     */
    public static boolean useFirebaseDevMode = false;
    public static int bannerCount = 0;
    public static int adCount = 0;
    public static boolean castEnabled = false;
    public static AdsDatabaseHelper adsDatabase;
    public static boolean cacheEnabled = true;
    /**
     * Set together with legacyDownloadEnabled by loadLegacyDownloadSetting. On API 23 and later
     * exactly one of the pair is true; on older releases both are false.
     */
    public static boolean modernDownloadEnabled;
    public static boolean legacyDownloadEnabled;
    public static boolean downloadScheduled = false;
    public static boolean ooyalaSponsorImageEnabled = false;
    public static boolean featureFlag = false;

    public static boolean userSetting;


    /**
     * The three setters store raw strings under the keys that the matching is...Enabled checks
     * read back. Each value is expected to be a JSON object of boolean flags keyed by "all" or by
     * lower-case content type.
     */
    public static void setOoyalaSponsorImageSettings(String sponsorImageEnabled) {
        AppSettingsManager.getInstance().setString("ooyala_sponsor_image_settings", sponsorImageEnabled);
    }


    public static void setOoyalaAdSettings(String adEnabled) {
        AppSettingsManager.getInstance().setString("ooyala_ad_settings", adEnabled);
    }

    public static void setOoyalaSponsorAdSettings(String sponsorAdEnabled) {
        AppSettingsManager.getInstance().setString("ooyala_sponsor_ad_settings", sponsorAdEnabled);
    }

    public static String getTag() {
        return logTag;
    }


    /**
     * Returns true when the stored sponsor-image JSON has "all" set to true, or has a true flag
     * under the lower-cased contentType. Example: stored {"all":false,"movie":true} with
     * contentType "Movie" looks up "movie" and returns true; with "Live" there is no "live" key,
     * so it returns false. A missing setting gives false. An empty string, malformed JSON, a value
     * that is not an object, or a null contentType when "all" is not true throws inside the try
     * and is turned into false.
     */
    public static boolean isOoyalaSponsorImageEnabled(String contentType) {
        boolean isEnabled = false;
        try {
            LogUtils.debug(logTag, "ooyala sponsor image settings :" + AppSettingsManager.getInstance().getString("ooyala_sponsor_image_settings"));
            String jsonObject = AppSettingsManager.getInstance().getString("ooyala_sponsor_image_settings");
            if (jsonObject != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.fromJson(jsonObject, JsonElement.class);
                JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                if (jsonObject1.get("all") != null && jsonObject1.get("all").getAsBoolean()) {
                    isEnabled = true;
                } else if (jsonObject1.get(contentType.toLowerCase()) != null && jsonObject1.get(contentType.toLowerCase()).getAsBoolean()) {
                    isEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Applies the same lookup rules as isOoyalaSponsorImageEnabled to the "ooyala_ad_settings"
     * JSON written by setOoyalaAdSettings.
     */
    public static boolean isOoyalaAdEnabled(String contentType) {
        boolean isEnabled = false;
        try {
            LogUtils.debug(logTag, "ooyala ad settings :" + AppSettingsManager.getInstance().getString("ooyala_ad_settings"));
            String jsonObject = AppSettingsManager.getInstance().getString("ooyala_ad_settings");
            if (jsonObject != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.fromJson(jsonObject, JsonElement.class);
                JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                if (jsonObject1.get("all") != null && jsonObject1.get("all").getAsBoolean()) {
                    isEnabled = true;
                } else if (jsonObject1.get(contentType.toLowerCase()) != null && jsonObject1.get(contentType.toLowerCase()).getAsBoolean()) {
                    isEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Applies the same lookup rules to the "ooyala_sponsor_ad_settings" JSON written by
     * setOoyalaSponsorAdSettings. It neither reads nor changes the static ooyalaSponsorAdEnabled
     * field.
     */
    public static boolean isOoyalaSponsorAdEnabled(String contentType) {
        boolean isEnabled = false;
        try {
            LogUtils.debug(logTag, "ooyala sponsor ad settings :" + AppSettingsManager.getInstance().getString("ooyala_sponsor_ad_settings"));
            String jsonObject = AppSettingsManager.getInstance().getString("ooyala_sponsor_ad_settings");
            if (jsonObject != null) {
                Gson gson = new Gson();
                JsonElement jsonElement = gson.fromJson(jsonObject, JsonElement.class);
                JsonObject jsonObject1 = jsonElement.getAsJsonObject();
                if (jsonObject1.get("all") != null && jsonObject1.get("all").getAsBoolean()) {
                    isEnabled = true;
                } else if (jsonObject1.get(contentType.toLowerCase()) != null && jsonObject1.get(contentType.toLowerCase()).getAsBoolean()) {
                    isEnabled = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            isEnabled = false;
        }
        return isEnabled;
    }

    /**
     * Reconciles the serialized download list with the download manager. It loads the list from
     * the app's files directory, asks DownloadManagerHelper for the status of each entry's
     * mVideoDownloadId, and marks finished entries complete. A missing or unreadable file, or a
     * null appContext, ends the method silently. Example: of three entries, one has status 8 with
     * mCompleted false and the others are still running; only that entry is flipped, updated
     * becomes true, and the list is written back once.
     */
    public static void updateDownloadStatus() {
        CardDownloadedDataList downloadedDataList;
        try {
            // The path is recomputed and stored on the shared config on each call, so any later
            // reader of downloadCardsPath points at the same file this method reads and writes.
            getAppConfig().downloadCardsPath = getAppContext().getFilesDir() + "/downloadlist.bin";
            downloadedDataList = (CardDownloadedDataList) SerializationUtils.readObject(getAppConfig().downloadCardsPath);
            if (downloadedDataList == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        // mDownloadedList is used as a raw map from content id to CardDownloadData. Null values
        // are skipped rather than failing the loop.
        HashMap downloadedList = downloadedDataList.mDownloadedList;
        if (downloadedList != null && !downloadedList.isEmpty()) {
            boolean updated = false;
            for (String contentId : (Set<String>) downloadedList.keySet()) {
                CardDownloadData downloadData = (CardDownloadData) downloadedList.get(contentId);
                if (downloadData == null) {
                    continue;
                }
                LogUtils.debug(logTag, "download complete for content id :" + contentId);
                DownloadManagerHelper downloadHelper = new DownloadManagerHelper(getAppContext());
                int status = downloadHelper.getStatus(downloadData.mVideoDownloadId);
                LogUtils.info(logTag, "download complete status :" + downloadHelper.getStatusText(status));
                // 8: the download finished successfully
                if (8 == status && !downloadData.mCompleted) {
                    String successMessage = "SUCCESS from SplashActivity, DownloadId - " + downloadData.mVideoDownloadId;
                    downloadData.mCompleted = true;
                    updated = true;
                }
            }
            // Writing only when something changed avoids rewriting an unchanged file on every
            // call.
            if (updated) {
                SerializationUtils.writeObject(downloadedDataList, getAppConfig().downloadCardsPath);
            }
        }
    }

    /**
     * Lazily fetches the FirebaseRemoteConfig instance and applies the XML defaults once.
     * Developer mode is switched on only if useFirebaseDevMode was already true at that first
     * call. FirebaseApp must be initialized first, which onCreate does before calling this.
     */
    public static FirebaseRemoteConfig getRemoteConfig() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaults(R.xml.remote_config_for_meta);
            if (useFirebaseDevMode) {
                FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(true)
                        .build();
                remoteConfig.setConfigSettings(configSettings);
            }
        }
        return remoteConfig;
    }

    /**
     * True only for a tablet whose current display is wider than it is tall. For example, 1920 by
     * 1200 pixels on a tablet gives true, the same size on a phone gives false, and 1200 by 1920
     * on a tablet gives false.
     */
    public static boolean isTabletLandscape(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels > metrics.heightPixels && DeviceUtils.isTablet(activity);
    }

    /**
     * Tablets get sensor-driven orientation so they can rotate; on other devices the activity's
     * orientation request is left unchanged.
     */
    public static void setTabletOrientation(Activity activity) {
        if (DeviceUtils.isTablet(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /**
     * Parses the bandwidth JSON and hands the result to BitrateManager. When parsing yields null,
     * for instance for an empty or malformed string, the current BitrateManager config stays as it
     * was.
     */
    public static void applyBandwidthConfig(String config) {
        try {
            BitrateConfig calculatedLimit = parseBitrateConfig(config);
            if (calculatedLimit != null) {
                BitrateManager.getInstance().setBitrateConfig(calculatedLimit);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false means the Facebook SDK's event and data usage is not limited. The call reads
     * appContext, so onCreate must have run first.
     */
    public static void setFacebookDataLimit() {
        FacebookSdk.setLimitEventAndDataUsage(getAppContext(), false);
    }

    public static boolean isAppReady() {
        if (appReady) {
            return true;
        }
        return false;
    }

    /**
     * Reads the "legacy_download_android" setting, which defaults to false. Example: on API 23 or
     * later with the setting true, legacyDownloadEnabled becomes true and modernDownloadEnabled
     * false; below API 23 both flags are false whatever is stored. onCreate calls this before
     * super.onCreate.
     */
    public static void loadLegacyDownloadSetting() {
        boolean shouldUseLegacyDownload = AppSettingsManager.getInstance().getBoolean("legacy_download_android", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            legacyDownloadEnabled = shouldUseLegacyDownload;
            modernDownloadEnabled = !shouldUseLegacyDownload;
        } else {
            legacyDownloadEnabled = false;
            modernDownloadEnabled = false;
        }
    }

    public static boolean isPendingFlag() {
        return pendingFlag;
    }

    /**
     * Lazily creates an empty ApplicationConfig on first access, without locking; later calls
     * return the same instance.
     */
    public static ApplicationConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new ApplicationConfig();
        }
        return appConfig;
    }

    /**
     * Returns whatever initAdsDatabase stored, which is null until that method has run.
     */
    public static AdsDatabaseHelper getAdsDatabase() {
        if (adsDatabase != null) {
            return adsDatabase;
        }
        return null;
    }

    /**
     * Lazily obtains the client from appContext on first use. If that throws, the error is
     * printed, the field stays null, and the next call tries again.
     */
    public static b8 getAnalyticsClient() {

        if (ApplicationController.analyticsClient == null) {
            try {
                ApplicationController.analyticsClient = b8.PRn(appContext);
                b8.com7(b8.k.DEBUG);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ApplicationController.analyticsClient;
    }

    public static AppsFlyerLib getAppsFlyer() {
        return appsFlyer;
    }

    /**
     * Maps bandwidth JSON onto a BitrateConfig. Gson fills a DownloadBandWidth, and its four
     * min/max pairs (data saver, good, best, hd) are copied into the builder with the limit
     * switched off. Example: {"good_min":450,"good_max":1400} sets good to 450 through 1400; the
     * other pairs take whatever DownloadBandWidth holds for absent fields. Null or empty input
     * makes Gson return null, and malformed JSON is caught; both cases return null.
     */
    public static BitrateConfig parseBitrateConfig(String config) {
        Gson gson = new Gson();
        try {
            DownloadBandWidth bandWidth = gson.fromJson(config, DownloadBandWidth.class);
            if (bandWidth != null) {
                BitrateConfig.Builder builder = new BitrateConfig.Builder();
                builder.setDataSaverMin(bandWidth.datasaver_min);
                builder.setDataSaverMax(bandWidth.datasaver_max);
                builder.setGoodMin(bandWidth.good_min);
                builder.setGoodMax(bandWidth.good_max);
                builder.setBestMin(bandWidth.best_min);
                builder.setBestMax(bandWidth.best_max);
                builder.setHdMin(bandWidth.hd_min);
                builder.setHdMax(bandWidth.hd_max);
                builder.setLimitEnabled(false);
                return builder.build();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the cache manager once from appContext, so appContext must already be set; later
     * calls return the same instance.
     */
    public static f0 getCacheManager() {
        if (cacheManager == null) {
            g0 cacheConfig = new g0.a(appContext)
                    .aUx(8)
                    .Aux(true)
                    .aux();
            cacheManager = f0.aux.aux(cacheConfig);
        }
        return ApplicationController.cacheManager;
    }

    public static ObtevikEvent getEventLogger() {
        return eventLogger;
    }

    public static Context getAppContext() {
        return ApplicationController.appContext;
    }


    public static boolean logPerfData = false;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Starts the given intent, or a plain SplashActivity intent when the argument is null. Intents
     * built by handleDeepLink carry FLAG_ACTIVITY_NEW_TASK, which Android requires when an
     * activity is started from an Application context.
     */
    public final void launchSplash(Intent intentDeepLink){
        if(intentDeepLink == null){
            startActivity(new Intent(this, SplashActivity.class));
        }else {
            startActivity(intentDeepLink);
        }
    }

    public String extractHost(String url1) {
        String url = url1;
        try {
            if(url != null && url.contains("&")) {
                String[] arr = url.split("&");
                // For a string made only of '&' characters, split returns an empty array; the
                // length check then leaves url unchanged.
                if(arr!= null && arr.length >0) {
                    url = arr[0];
                }
            }
            URI uri = new URI(url);
            String host = uri.getHost();
            if (host != null && host.startsWith("www.")) {
                return host.substring(4);
            }
            return host;

        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Marks the intent for the view-all screen and copies parts of the URI into extras. The last
     * path segment becomes the carousel name, and the title, type, publishId and language query
     * parameters each go under their own key; hyphens are removed from the carousel name and the
     * title. Example: a path ending in "top-movies" with ?title=Top-Picks&type=movie gives
     * carousel "topmovies", title "TopPicks" and type "movie". The extra keys, including
     * "viewAllScreeTitle", are spelled exactly as any reader must look them up.
     */
    public final void addViewAllExtras(String uri, Intent intent) {
        intent.putExtra("viewAllScreen", true);
        Uri urll = Uri.parse(uri);
        String carousel_name = urll.getLastPathSegment();
        if (!TextUtils.isEmpty(carousel_name)) {
            if (carousel_name.contains("-")) {
                carousel_name = carousel_name.replaceAll("-", "");
            }
            intent.putExtra("viewAllScreenCarouselName", carousel_name);

        }
        boolean isTitleThere = urll.getQueryParameter("title") != null;
        if (isTitleThere) {
            String title = urll.getQueryParameter("title");
            if (title.contains("-")) {
                title = title.replaceAll("-", "");
            }
            intent.putExtra("viewAllScreeTitle", title);
        }
        // type is reused as a scratch variable for publishId and language. Each value goes out
        // under its own extra key, so the reuse does not mix them.
        String type = "";
        if (urll.getQueryParameter("type") != null) {
            type = urll.getQueryParameter("type");
            intent.putExtra("viewAllScreenType", type);
        }

        if (urll.getQueryParameter("publishId") != null) {
            type = urll.getQueryParameter("publishId");
            intent.putExtra("viewAllScreenpublishId", type);
        }

        if (urll.getQueryParameter("language") != null) {
            type = urll.getQueryParameter("language");
            intent.putExtra("viewAllScreenpublishLanguage", type);
        }
    }

    /**
     * Sets up AppsFlyer unless AppSettingsManager reports it disabled; in that case appsFlyer
     * stays null and no listeners are registered. The SDK is started with
     * waitForCustomerUserId(true), and a customer id is supplied only when the stored user id is
     * positive. It then registers the conversion and deep-link listeners, both of which feed
     * routeDeepLink, and stores the AppsFlyer UID when one is available. It passes appContext for
     * the uninstall token, so onCreate calls it after appContext is set.
     */
    public final void initAppsFlyer() {
        if(AppSettingsManager.getInstance().isAppsFlyerDisabled()){
            return;
        }

        appsFlyer = AppsFlyerLib.getInstance();

        appsFlyer.waitForCustomerUserId(true);
        appsFlyer.start(this, getString(R.string.apps_flyer_dev_key));


        String sessionMessage = "initAppsFlyer: setCustomerIdAndLogSession:: " + String.valueOf(AppSettingsManager.getInstance().getUserId());
        if (AppSettingsManager.getInstance().getUserId() > 0) {
            appsFlyer.setCustomerIdAndLogSession(String.valueOf(AppSettingsManager.getInstance().getUserId()), this);
        }

        appsFlyer.setDebugLog(true);
        appsFlyer.updateServerUninstallToken(appContext, getString(R.string.gcm_defaultSenderId));
        appsFlyer.registerConversionListener(this, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    String attribute = "Conversion attribute::: " + attrName + " = " + conversionData.get(attrName);
                }

                for (String attrName : conversionData.keySet()) {
                    String attribute = "Conversion attribute: " + attrName + " = " + conversionData.get(attrName);
                }
                // Conversion data becomes a deep link only for an organic first launch that has
                // "class_name" but no "deep_link_value". In that case class_name is copied into
                // deep_link_value, and the whole map is converted by buildDeepLink and routed.
                // "af_status" must be present, and so must "is_first_launch" when the status is
                // Organic, because requireNonNull throws when either is missing. Example:
                // af_status Organic, is_first_launch true and class_name X routes with
                // deep_link_value X.
                if (Objects.requireNonNull(conversionData.get("af_status")).toString().equals("Organic")) {
                    if (Objects.requireNonNull(conversionData.get("is_first_launch")).toString().equals("true")) {

                        if (conversionData.containsKey("class_name")) {
                            if (conversionData.containsKey("deep_link_value")) {
                                // The conversion data already carries a deep link
                            } else {
                                conversionData.put("deep_link_value", conversionData.get("class_name"));
                                DeepLink deepLink;
                                String className = (String) conversionData.get("class_name");
                                deepLink = buildDeepLink(conversionData);
                                routeDeepLink(ApplicationController.this, deepLink);
                            }

                        }
                    }
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                LogUtils.info("PTLog", "DEEP LINK WORKING");
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtils.info("PTLog", "error onAttributionFailure : " + errorMessage);
            }
        });

        appsFlyer.setMinTimeBetweenSessions(0);
        AppsFlyerLib.getInstance().setAppInviteOneLink("ONELINK_TEMPLATE_ID");
        // FOUND results are routed to handleDeepLink. NOT_FOUND is ignored, and any other status
        // only builds an error message, so neither opens anything.
        appsFlyer.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();
                    routeDeepLink(ApplicationController.this, deepLinkObj);
                    return;
                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {

                    return;
                }

                String deepLinkError = "There was an error getting Deep Link data: " + deepLinkResult.getError().toString();

            }
        });
        // The UID is saved only when AppsFlyer returns a non-empty value, so this method never
        // clears a previously stored UID.
        String appsFlyerUID = appsFlyer.getAppsFlyerUID(this);
        if (appsFlyerUID != null && !appsFlyerUID.isEmpty()) {
            AppSettingsManager.getInstance().setAppsFlyerUid(appsFlyerUID);
        }
    }

    /**
     * Static entry point that both AppsFlyer listeners use to hand a DeepLink to the given
     * controller's handleDeepLink.
     */
    public static void routeDeepLink(ApplicationController applicationController, DeepLink deepLinkObj) {

        applicationController.handleDeepLink(deepLinkObj);
    }

    /**
     * Configures ContentDownloadManager. The bitrate ladder comes from the stored
     * "download_bitrate_config" JSON when it is non-empty, otherwise from bitrateLimits. Downloads
     * need an unmetered network when the user chose Wi-Fi only, and any network otherwise. With
     * the onCreate defaults, the fallback yields data saver 100 to 700, good 450 to 1400, best 650
     * to 2000 and hd 900 to 3670. This must run after bitrateLimits is filled, because the casts
     * read those entries directly.
     */
    public final void scheduleDownloads() {
        BitrateConfig builder;
        if (!TextUtils.isEmpty(AppSettingsManager.getInstance().getString("download_bitrate_config"))) {
            builder = parseBitrateConfig(AppSettingsManager.getInstance().getString("download_bitrate_config"));

        } else {
            BitrateConfig.Builder builder1 = new BitrateConfig.Builder();
            builder1.setDataSaverMin((Integer) bitrateLimits.get("vod_hd_low_min"));
            builder1.setDataSaverMax((Integer) bitrateLimits.get("vod_hd_low_max"));
            builder1.setGoodMin((Integer) bitrateLimits.get("vod_sd_medium_min"));
            builder1.setGoodMax((Integer) bitrateLimits.get("vod_sd_medium_max"));
            builder1.setBestMin((Integer) bitrateLimits.get("vod_hd_medium_min"));
            builder1.setBestMax((Integer) bitrateLimits.get("vod_hd_medium_max"));
            builder1.setHdMin((Integer) bitrateLimits.get("vod_hd_hd_min"));
            builder1.setHdMax((Integer) bitrateLimits.get("vod_hd_hd_max"));
            builder1.setLimitEnabled(false);
            builder = builder1.build();
        }

        Requirements requirements = AppSettingsManager.getInstance().isDownloadOnWifiOnly() ? new Requirements(Requirements.NETWORK_UNMETERED) : new Requirements(Requirements.NETWORK);
        ContentDownloadManager.getInstance().init(this, 3, builder, requirements, getPackageName(), DownloadManagerReceiver.class.getCanonicalName());
    }

    /**
     * Opens the ads database helper on appContext, named "OoyalaAdsManager" at schema version 1.
     * The error handler passed here only logs when corruption is reported. This must run after
     * appContext is set; getAdsDatabase returns null until then.
     */
    public final void initAdsDatabase() {
        DatabaseErrorHandler errorHandler = new DatabaseErrorHandler() {
            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                LogUtils.info(logTag, "DB corrupt");
            }
        };

        adsDatabase = new AdsDatabaseHelper(appContext, "OoyalaAdsManager", null, 1, errorHandler);
    }

    /**
     * Initializes the API SDK, copies the cast flag from settings, points APIConstants at the
     * domains and schemes from string resources, installs the default Calligraphy font, and sets
     * the version data file under the files directory. Building that path reads appContext, so
     * this must run after onCreate assigns it.
     */
    public final void initSdks() {

        obtevikAPISDK.sdkInitialize(this);

        castEnabled = AppSettingsManager.getInstance().isCastEnabled();
        LogUtils.info(logTag, "base url: " + getString(R.string.config_domain_name));
        APIConstants.BASE_URL = getString(R.string.config_domain_name);
        APIConstants.SCHEME = getString(R.string.config_scheme_domain_name);
        APIConstants.LICENSE_URL=getString(R.string.config_license_name);
        APIConstants.MEDIA_DOMAIN = getString(R.string.media_domain);
        APIConstants.MEDIA_SCHEME = getString(R.string.media_scheme);

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/OpenSans-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());


        APIConstants.versionDataPath = appContext.getFilesDir() + "/" + "versionData.bin";

    }

    /**
     * Reapplies the stored app language to the resources, then posts a ConfigurationChangedEvent
     * so subscribers see the change after the locale is back in place.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLocale();
        EventDispatcher.getInstance().post(new ConfigurationChangedEvent());
    }


    /**
     * Application start-up. The steps before super.onCreate register the Google Analytics app
     * tracker, initialize Firebase, configure Freshchat and load the download flags. appContext is
     * assigned right after super.onCreate, and everything that reads it (AppsFlyer, SDK constants,
     * the ads database, download scheduling) comes later.
     */
    @Override
    public void onCreate() {
        n7.aux(this);
        b8.asd45(getString(R.string.clever_tap_account_id), getString(R.string.clever_tap_token));
        obtevikAPISDK.sdkInitialize(this);

        Aux.nul.a.w5g56(this);

        appTracker = getTracker(TrackerId.APP_TRACKER, this);
        FirebaseApp.initializeApp(this);
        // Must be read before getRemoteConfig first runs at the obtevikAPISDK.setmRemoteConfig
        // call below, because that call decides developer mode once.
        useFirebaseDevMode = getResources().getBoolean(R.bool.shouldUseFirebaseDevMode);

        userSetting = AppSettingsManager.getInstance().getUserSetting();
        final b8 mixPanel = b8.PRn(getApplicationContext());
        if (mixPanel != null)
            mixPanel.CoM6(this);

        // Configures Freshchat with its domain and attachment options (camera and gallery on,
        // files off). Notifications use the chat avatar icons and open MainActivity when finished.
        // A receiver for the restore-id broadcast is registered afterwards.
        FreshchatConfig freshchatConfig;
        try {
            freshchatConfig = new FreshchatConfig("FRESHCHAT_APP_ID",
                    "FRESHCHAT_APP_KEY");
            freshchatConfig.setDomain("msdk.in.freshchat.com");
            freshchatConfig.setCameraCaptureEnabled(true);
            freshchatConfig.setGallerySelectionEnabled(true);
            freshchatConfig.setResponseExpectationEnabled(true);
            freshchatConfig.setTeamMemberInfoVisible(true);
            freshchatConfig.setUserEventsTrackingEnabled(true);
            freshchatConfig.setFileSelectionEnabled(false);
            freshchatConfig.setUserEventsTrackingEnabled(true);
            Freshchat freshchat = Freshchat.getInstance(getApplicationContext());
            freshchat.init(freshchatConfig);
            FreshchatNotificationConfig notificationConfig = new FreshchatNotificationConfig()
                    .setNotificationSoundEnabled(true)
                    .setSmallIcon(R.drawable.sunnxt_chat_avatar)
                    .setLargeIcon(R.drawable.sunnxt_chat_avatar)
                    .launchActivityOnFinish(MainActivity.class.getName())
                    .setPriority(1);
            Freshchat.getInstance(getApplicationContext()).setNotificationConfig(notificationConfig);

            BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // api to get restore id of user
                    String restoreId = Freshchat.getInstance(getApplicationContext()).getUser().getRestoreId();
                }
            };
            IntentFilter intentFilter = new IntentFilter("com.freshchat.consumer.sdk.UserRestoreIdGenerated");

            Aux.shh74.aux.a.Aux(this.getApplicationContext())
                    .aUx(broadcastReceiver, intentFilter);
        } catch (Exception e) {
            // Any exception in the Freshchat block, including one from registering the receiver,
            // is wrapped and rethrown, so start-up fails rather than continuing without chat.
            throw new RuntimeException(e);
        }

        try {
            // Gets the version name from the package manager. If the package lookup fails, the
            // field holds the literal text "PackageManager.NameNotFoundException" instead of a
            // version.
            ApplicationController.appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ApplicationController.appVersionName = "PackageManager.NameNotFoundException";
        }

        try {
            // Loading AsyncTask here forces its class initialization on the main thread, where
            // onCreate runs; any failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
        // Runs before super.onCreate and before appContext is assigned, so it relies only on
        // AppSettingsManager.
        loadLegacyDownloadSetting();
        super.onCreate();
        // From here on appContext is non-null; the calls below that read it depend on this line
        // coming first.
        ApplicationController.appContext = getApplicationContext();

        // On a detected update, the stored counter is bumped by one rather than set to the real
        // version code; for example, a stored 4 becomes 5.
        if (AppUpdateChecker.isAppUpdated()) {
            int lastVersionCode = AppSettingsManager.getInstance().getLastVersionCode();
            AppSettingsManager.getInstance().setLastVersionCode(lastVersionCode + 1);
        }

        /** Initialize event logger */
        this.eventLogger = ObtevikEvent.getInstance(this);
        // Gives the event logger obtained just above a fixed host URL for its events; that
        // instance is what getEventLogger returns.
        String base_url = "https://events.example/prod/events";
        this.eventLogger.setHostURL(base_url);
        {
            // AppsFlyer starts here, after appContext is set, because initAppsFlyer passes
            // appContext for the uninstall token.
            initAppsFlyer();
        }
        // initSdks calls obtevikAPISDK.sdkInitialize again and sets the API constants; it needs
        // appContext for the version data path.
        initSdks();

        initAdsDatabase();
        // Defaults are initialized only here, after initAppsFlyer and initSdks have already read
        // settings from AppSettingsManager.
        AppSettingsManager.getInstance().initDefaults();

        // Initializes the Facebook SDK before AppEventsLogger.activateApp below, which expects an
        // initialized SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // These write the same resource values that initSdks already stored.
        APIConstants.MEDIA_DOMAIN = getString(R.string.media_domain);
        APIConstants.MEDIA_SCHEME = getString(R.string.media_scheme);
        AppEventsLogger.activateApp(this);

        AppInitializer.init(this);

        // Increments the persisted launch counter by one on each process start; for example, 9
        // becomes 10.
        int appLaunchCount = AppSettingsManager.getInstance().getAppLaunchCount();
        appLaunchCount = appLaunchCount + 1;
        AppSettingsManager.getInstance().setAppLaunchCount(appLaunchCount);
        String appLaunchCountText = "app launch count- " + appLaunchCount;

        // This is the first call to getRemoteConfig during start-up, so the instance is created
        // here with the XML defaults and the developer-mode choice read earlier; FirebaseApp was
        // initialized above.
        obtevikAPISDK.setmRemoteConfig(getRemoteConfig());

        // Default bitrate limits
        bitrateLimits.put("vod_sd_auto_max", 1400);
        // Each stream type and resolution has a min and max per tier; of these, scheduleDownloads
        // reads only vod entries for its fallback. A put on an existing key overwrites it, so
        // these defaults replace any earlier values under the same keys.
        bitrateLimits.put("vod_sd_auto_min", 200);
        bitrateLimits.put("vod_sd_hd_max", 2000);
        bitrateLimits.put("vod_sd_hd_min", 1300);

        bitrateLimits.put("vod_sd_medium_max", 1400);
        bitrateLimits.put("vod_sd_medium_min", 450);

        bitrateLimits.put("vod_sd_low_max", 400);
        bitrateLimits.put("vod_sd_low_min", 100);

        bitrateLimits.put("vod_hd_auto_max", 3670);
        bitrateLimits.put("vod_hd_auto_min", 450);

        bitrateLimits.put("vod_hd_hd_max", 3670);
        bitrateLimits.put("vod_hd_hd_min", 900);

        bitrateLimits.put("vod_hd_medium_max", 2000);
        bitrateLimits.put("vod_hd_medium_min", 650);

        bitrateLimits.put("vod_hd_low_max", 700);
        bitrateLimits.put("vod_hd_low_min", 100);

        bitrateLimits.put("live_sd_auto_max", 1300);
        bitrateLimits.put("live_sd_auto_min", 80);

        bitrateLimits.put("live_sd_hd_max", 1300);
        bitrateLimits.put("live_sd_hd_min", 900);

        bitrateLimits.put("live_sd_medium_max", 950);
        bitrateLimits.put("live_sd_medium_min", 500);

        bitrateLimits.put("live_sd_low_max", 400);
        bitrateLimits.put("live_sd_low_min", 80);

        bitrateLimits.put("live_hd_auto_max", 1300);
        bitrateLimits.put("live_hd_auto_min", 200);

        bitrateLimits.put("live_hd_hd_max", 3000);
        bitrateLimits.put("live_hd_hd_min", 900);

        bitrateLimits.put("live_hd_medium_max", 1300);
        bitrateLimits.put("live_hd_medium_min", 500);

        bitrateLimits.put("live_hd_low_max", 400);
        bitrateLimits.put("live_hd_low_min", 120);

        bitrateLimits.put("live_hd_max_track", 14);
        bitrateLimits.put("live_sd_max_track", 12);
        bitrateLimits.put("vod_hd_max_track", 12);
        bitrateLimits.put("vod_sd_max_track", 9);

        // Runs only after every bitrate default above is in the map, since its fallback path reads
        // the vod_hd_low, vod_sd_medium, vod_hd_medium and vod_hd_hd entries.
        scheduleDownloads();

        // Parses a fixed URL configuration with Gson and stores it as the current
        // UrlConfigAndroid. It has streaming entries for vod, vod_dolby and live, a download
        // entry, and chromecast entries for vod and live; each names a profile, cdn, type, format
        // and licence fields.
        String mockJson = "{ \"legacy\": true, \"streaming\": { \"vod\": { \"profile\": \"high\", \"cdn\": \"akamai\", \"type\": \"streaming\", \"format\": \"dash\", \"isParseLicence\": false, \"license\": \"\" }, \"vod_dolby\": { \"profile\": \"dolby\", \"cdn\": \"akamai\", \"type\": \"streaming\", \"format\": \"dash\", \"isParseLicence\": false, \"license\": \"\" }, \"live\": { \"profile\": \"adaptivedvr\", \"cdn\": \"akamai\", \"type\": \"\", \"format\": \"hls\", \"isParseLicence\": false, \"license\": \"\" } }, \"download\": { \"profile\": \"high\", \"cdn\": \"akamai\", \"type\": \"offline_download\", \"format\": \"dash\", \"isParseLicence\": false, \"license\": \"\" }, \"chromecast\": { \"vod\": { \"profile\": \"high\", \"cdn\": \"akamai\", \"type\": \"streaming\", \"format\": \"dash\", \"isParseLicence\": false, \"license\": \"\" }, \"live\": { \"profile\": \"adaptivedvr\", \"cdn\": \"akamai\", \"type\": \"\", \"format\": \"hls\", \"isParseLicence\": false, \"license\": \"\" } } }";
        UrlConfigAndroid urlConfigAndroid = new Gson().fromJson(mockJson, UrlConfigAndroid.class);
        AppSettingsManager.getInstance().setUrlConfig(urlConfigAndroid);

        /**
         * Cast SDK Initialization.
         */

        int castIcon = R.mipmap.sun_logo;
        // Sets up cast support with the app logo and name, then turns video settings off for the
        // cast manager.
        CastSDKManager.getInstance().setUpCastSDK(castIcon, getResources().getString(R.string.app_name), 30 * 1000, 30 * 1000);
        CastSDKManager.setIsFromSun(true);
        CastSDKManager.getInstance().setEnableVideoSettings(false);

        NotificationConfig.iconResId = R.mipmap.sun_logo;
        p.cOm2(2);

        b8.sd4tg(this, "default", "Default Channel Name",
                "Default Channel Description",
                4, true);

        b8.COm7(new u6());
    }

    /**
     * The body is empty, so calls to this override have no effect.
     */
    @Override
    public void aux(Bundle bundle) {

    }

    public final void handleDeepLink(DeepLink deepLinkObj) {
        try {
            boolean deepLinkJSON = deepLinkObj.isDeferred();
            String strURI = deepLinkObj.getDeepLinkValue();
            String token = "";
            String mobile = "";
            String channelID = "";


            JSONObject sub = deepLinkObj.getClickEvent();
            // A deeplink_token in the click event takes precedence. deeplink_mobile is read only
            // when there is no token, so at most one of token and mobile is non-empty.
            if(sub!=null && sub.has("deeplink_token")) {
                token = sub.getString("deeplink_token");
                String tokenMessage = "&&&&& application context: token : "+ token;
            }else if(sub!=null && sub.has("deeplink_mobile")) {
                mobile = sub.getString("deeplink_mobile");
            }

            // When present, the source becomes the partner_ID extra on routes that add one;
            // otherwise that extra holds an empty string.
            if(sub!=null && sub.has("source")){
                channelID = sub.getString("source");
            }

            if (sub != null && sub.has("deep_link_sub2")) {
                String referrerMessage = "The referrerID is: " + deepLinkObj.getStringValue("deep_link_sub2");
            }

            // The preferred-language list is overwritten with this fixed set on every deep link
            // handled, before the URI is checked.
            AppSettingsManager.getInstance().setPreferredLanguages("TAMIL,TELUGU,MALAYALAM,KANNADA,BENGALI,MARATHI");

            Intent intent = new Intent(ApplicationController.this, SplashActivity.class);

            // CLEAR_TOP together with NEW_TASK and CLEAR_TASK clears the existing task so the
            // splash screen starts fresh. NEW_TASK is also what allows starting it from the
            // Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                if (!TextUtils.isEmpty(strURI)) {

                    Uri uri = Uri.parse(strURI);

                    List<String> pathSegments = new ArrayList<>();
                    if (uri.getPathSegments() != null) {
                        pathSegments = uri.getPathSegments();
                    }

                    String url = String.valueOf(uri);
                    String host = extractHost(url);

                    UriScheme uriScheme = UriScheme.valueOf(uri.getScheme());

                    // Without a host only the splash screen is opened
                    if (TextUtils.isEmpty(host)) {
                        launchSplash(intent);
                        return;
                    }

                    switch (uriScheme) {
                        case http:
                        case https:
                        case sunnxt: {
                            // Host matching uses contains, so any host containing "detail", such
                            // as "detail" from the custom scheme, takes this branch and reads the
                            // content id from the first path segment. With no path segments,
                            // get(0) throws, the catch logs it, and the splash screen still
                            // launches without an _id.
                            if (host.contains("detail")) {
                                try {
                                    intent.putExtra("_id", pathSegments.get(0));
                                    if(!TextUtils.isEmpty(token)){
                                        intent.putExtra("deeplink_token",token);
                                    }
                                    // With a mobile number, the partner id is passed along with
                                    // it. Without one, an empty deeplink_mobile and
                                    // fromDetailsDeepLink are set instead.
                                    if(!TextUtils.isEmpty(mobile)){
                                        intent.putExtra("deeplink_mobile", mobile);
                                        intent.putExtra("partner_ID", channelID);
                                    } else {
                                        intent.putExtra("deeplink_mobile", "");
                                        intent.putExtra("fromDetailsDeepLink", true);
                                        intent.putExtra("partner_ID", channelID);
                                    }
                                    intent.putExtra("message_type", "IN-APP");
                                    intent.putExtra("title", "detail");
                                } catch (Exception ex) {
                                    LogUtils.debug(logTag, "Invalid content id:" + "detail");
                                    LogUtils.debug(logTag, ex.getMessage());
                                }
                            } else {
                                // The other hosts are checked in order: device, subscription, then
                                // inside or viewAll. A host that matches several goes to the first
                                // match. Only after that are the path segments searched for page
                                // or detail.
                                if (host.contains("device")) {
                                    intent.putExtra("devicesScreen", true);
                                } else if (host.contains("subscription")) {
                                    intent.putExtra("subscriptionsScreen", true);
                                }else if (host.contains("inside") || host.contains("viewAll")) {
                                    addViewAllExtras(String.valueOf(uri), intent);
                                } else if (pathSegments != null && (pathSegments.contains("page") || pathSegments.contains("detail"))) {
                                    String redirectTo = null;
                                    try {
                                        int index = 0;
                                        if (pathSegments.contains("page")) {
                                            index = pathSegments.indexOf("page");
                                        } else if (pathSegments.contains("detail")) {
                                            index = pathSegments.indexOf("detail");
                                        }

                                        redirectTo = pathSegments.get(index);
                                        index++;
                                        String contentId = pathSegments.get(index);
                                        if ("detail".equalsIgnoreCase(redirectTo)) {
                                            intent.putExtra("_id", contentId);
                                        } else if ("page".equalsIgnoreCase(redirectTo)) {
                                            intent.putExtra("page", contentId);
                                        }

                                        if(!TextUtils.isEmpty(token)){
                                            intent.putExtra("deeplink_token", token);
                                        }
                                        if(!TextUtils.isEmpty(mobile)){
                                            intent.putExtra("deeplink_mobile", mobile);
                                            intent.putExtra("partner_ID", channelID);
                                        }

                                        intent.putExtra("message_type", "IN-APP");
                                        intent.putExtra("title", redirectTo);
                                        intent.putExtra("fromDetailsDeepLink", true);

                                    } catch (Exception ex) {
                                        LogUtils.debug(logTag, "Invalid content id:" + redirectTo);
                                        LogUtils.debug(logTag, ex.getMessage());
                                    }
                                } else {
                                    // For other URLs, the whole string is percent-decoded and, if
                                    // it contains target_url=, replaced by the text after the
                                    // first occurrence; the checks below then test that target. If
                                    // target_url= ends the string, split drops the trailing empty
                                    // piece and urlStr stays the full decoded URL.
                                    String urlStr = String.valueOf(uri);
                                    try {
                                        urlStr = URLDecoder.decode(urlStr, "UTF-8");
                                        if (urlStr.contains("target_url=")) {
                                            String[] targetUrlStr = urlStr.split("target_url=");
                                            for (int i = 0; i < targetUrlStr.length; i++) {
                                                if (i == 1) {
                                                    urlStr = targetUrlStr[1];
                                                    break;
                                                }
                                            }
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // These are substring matches in this order, so a target
                                    // containing "/device" wins even if it also contains
                                    // "/detail/".
                                    if (urlStr.contains("/device")) {
                                        intent.putExtra("devicesScreen", true);
                                    } else if (urlStr.contains("/subscription")) {
                                        intent.putExtra("subscriptionsScreen", true);
                                    } else if (urlStr.contains("/detail/")) {
                                        // Example: ".../detail/42/?ref=x" is cut at '?' to
                                        // ".../detail/42/"; extractIdFromUrl returns "42/", and
                                        // removing the slash leaves "42". This branch attaches the
                                        // click-event token, not one from the URL.
                                        String url1 = urlStr.split("\\?")[0];
                                        String _id = extractIdFromUrl(url1, "/detail/");
                                        if (_id != null && _id.contains("/")) {
                                            _id = _id.replace("/", "");
                                        }
                                        LogUtils.debug(logTag, "handleExternalUrl content id :" + _id);
                                        if (!TextUtils.isEmpty(_id)) {
                                            intent.putExtra("_id", _id);
                                            intent.putExtra("fromDetailsDeepLink", true);
                                        }
                                        if (!TextUtils.isEmpty(token)) {
                                            intent.putExtra("deeplink_token", token);
                                        }
                                    } else if (urlStr.contains("/deeplink/")) {
                                        // The id comes from the text after "/deeplink/" with
                                        // slashes removed. The token is taken from the query text
                                        // after "deeplink_token=" to the end of the query, so
                                        // "?deeplink_token=abc" gives "abc". The click-event token
                                        // is not used on this path.
                                        String[] url2 = urlStr.split("\\?");
                                        String _id = "";
                                        String token2 = "";
                                        _id = extractIdFromUrl(url2[0],"/deeplink/");

                                        if(_id != null && _id.contains("/")){
                                            _id = _id.replace("/","");
                                        }

                                        LogUtils.debug(logTag, "handleExternalUrl content id :" + _id);
                                        if (!TextUtils.isEmpty(_id)) {
                                            intent.putExtra("_id", _id);
                                            intent.putExtra("fromDetailsDeepLink", true);
                                        }

                                        if (url2.length > 1) {
                                            token2 = extractTokenFromQuery(url2[1], "deeplink_token=");
                                        }

                                        if (!TextUtils.isEmpty(token2)) {
                                            intent.putExtra("deeplink_token", token2);
                                        }

                                    } else if (urlStr.contains("/inside/")) {
                                        addViewAllExtras(urlStr, intent);
                                    }
                                }
                            }
                        }
                        break;

                        default:
                            break;
                    }

                    // Every scheme that reaches the switch, whether routed or not, ends by
                    // launching the intent with whatever extras were set.
                    launchSplash(intent);
                }

                String strMessage = "The DeepLink will route to: " + strURI;

        } catch (Exception e) {
            String strError = "There's been an error: " + e.toString();

        }
    }

    /**
     * Returns the text between the first and second occurrence of splitter, or the rest of the URL
     * when the splitter occurs once. split treats splitter as a regular expression; "/detail/" and
     * "/deeplink/" contain no special characters, so they match literally. Example:
     * ("site/detail/42/", "/detail/") gives "42/". An empty url, or a splitter that is absent or
     * ends the string, returns "" because the index error is caught.
     */
    public final String extractIdFromUrl(String url, String splitter) {
        String _id = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                String[] url2 = url.split(splitter);
                _id = url2[1];
                LogUtils.debug(logTag, "handleExternalUrl url1 :" + url2[0] + " _id :" + url2[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _id;
    }

    /**
     * Applies the same split rule to a query string and returns the text after the first splitter,
     * up to any second occurrence. So "deeplink_token=abc&x=1" yields "abc&x=1"; a missing key or
     * an empty query gives "".
     */
    public final String extractTokenFromQuery(String query, String splitter) {
        String token = "";
        try {
            if (!TextUtils.isEmpty(query)) {
                String[] query2 = query.split(splitter);
                token = query2[1];
                LogUtils.debug(logTag, "deeplink token " + query2[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * The body is empty; calling it has no effect.
     */
    public static void noOp() {
    }

    /**
     * Applies the stored app language. It builds a Locale from the stored code, makes it the JVM
     * default and writes it into the resources configuration, using a single-entry LocaleList on
     * API 24 and later. It then updates the resources and shows a refresh message. Example: a
     * stored "ta" yields Locale("ta") for later lookups through these resources.
     */
    public void updateLocale() {
        Resources resources = getResources();
        String languageCode = AppSettingsManager.getInstance().getAppLanguage();
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            config.setLocale(locale);
            getApplicationContext().createConfigurationContext(config);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        NetworkUtils.showMessage("Refreshing Please Wait");
    }

    /**
     * Serializes the conversion map to JSON with Gson, parses that into a JSONObject, and passes
     * it to DeepLink.AFInAppEventType to get a DeepLink. A JSONException leaves the result null;
     * routeDeepLink then hands null to handleDeepLink, whose outer catch absorbs the resulting
     * exception.
     */
    public DeepLink buildDeepLink(Map<String, Object> conversionData) {
        DeepLink deeplinkObj = null;
        try {
            Gson gson = new Gson();
            String conversionJSON = gson.toJson(conversionData);
            JSONObject conversionJSONobj = new JSONObject(conversionJSON);
            // Maps the conversion data to a DeepLink
            deeplinkObj = DeepLink.AFInAppEventType(conversionJSONobj);
        } catch (JSONException e) {
            String deepLinkConversionError = "Error when converting map to DeepLink object: " + e.toString();

        }
        return deeplinkObj;
    }


}
