package com.android.obtevik.ui.sun.activities;

import core.lib.common.analytics.AnalyticsTracker;
import core.lib.common.tracking.EventTracker;
import core.lib.common.ui.base.BaseActivity;
import core.lib.common.ui.session.SessionHelper;
import core.lib.common.utils.AppLogger;
import core.lib.common.utils.AssetsHelper;
import core.lib.common.utils.DeviceUtils;
import core.lib.common.utils.NetworkUtils;
import app.core.util.AppSettingsManager;
import core.storage.prefs.DeviceInfo;
import core.storage.prefs.PropertiesHelper;

import Aux.Aux.aux.m;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.obtevik.ApplicationController;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.suntv.sunnxt.R;
import com.yqritc.scalablevideoview.ScalableVideoView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;

/**
 * This is the splash screen. As a SessionHelper listener it receives onSessionStarted, which
 * counts app opens and fetches the user's subscribed packs.
 */
public class SplashActivity extends BaseActivity implements SessionHelper.Listener {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public ScalableVideoView videoView;
    public WebView errorWebView;
    public ProgressBar progressBar;
    public Context context;
    public WebView webView;
    public boolean dialogShown = false;
    public boolean active = false;
    public boolean detailsShown;
    public String thirdPartyMessage = "";

    public void clearCookies(Context context) {
        try {
            // On API 22 and up, cookies are removed with no callback. The flush writes the removal
            // to storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                // Older devices need the sync manager around the cookie removal.
                CookieSyncManager manager = CookieSyncManager.createInstance(context);
                manager.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                manager.stopSync();
                manager.sync();
            }
        } catch (Exception e) {
            // Failures while clearing cookies are swallowed.
            e.getMessage();
        }
    }

    @AddTrace(name = "onCreateTrace")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash_screen);
            ApplicationController.setPendingFlag(getIntent().hasExtra("downloadsScreen") ||
                    (getIntent().getExtras() != null && getIntent().hasExtra("c_name")
                            && getIntent().getExtras().getString("c_name") != null) ||
                    (getIntent().getExtras() != null && getIntent().hasExtra("notificationIntent")
                            && getIntent().getExtras().getString("notificationIntent") != null
                            && getIntent().getExtras().getString("notificationIntent").equalsIgnoreCase("subscription")) ||
                    getIntent().hasExtra("page") ||
                    getIntent().hasExtra("title") ||
                    getIntent().hasExtra("message") ||
                    getIntent().hasExtra("_id") ||
                    getIntent().hasExtra("vurl") ||
                    getIntent().hasExtra("yuid"));


            RelativeLayout rl=findViewById(R.id.relative_layout_splash);

            webView=(WebView)findViewById(R.id.webView);
            context = this;

            // The pack type and launch flags are reset on every splash creation so earlier values
            // do not carry over.
            AppSettingsManager.getInstance().setPackType( "");
            AppSettingsManager.getInstance().launchHandled = false;

            AppSettingsManager.getInstance().
                    launchConsumed = false;




            // Missing or unparsable "SnsLoginData", or a missing "title", throws here. The catch
            // below swallows it, and the splash continues as normal.
            try {
                JSONObject jsonObject= new JSONObject(AppSettingsManager.getInstance().getString(
                        "SnsLoginData"));

                String backg=jsonObject.getString("title");
                // The blocker check is skipped for deeplink_token launches. If the stored title
                // contains either marker (case-sensitive) and setupSnsBlockerScreen returns true,
                // onCreate returns at once. No video, routing or status-bar margin is set up after
                // that.
                if(!(getIntent().hasExtra("deeplink_token"))) {
                    if (backg.contains("Jio")) {
                        boolean b=setupSnsBlockerScreen();
                        if (b) return;
                    }
                    if(backg.contains("AIRTEL")){
                        boolean b=setupSnsBlockerScreen();

                        if (b) return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            context = this;
            if(!TextUtils.isEmpty(AppSettingsManager.getInstance().getBackgroundImage())) {
                AppSettingsManager.getInstance().getBackgroundImage();

            }

            errorWebView = (WebView) findViewById(R.id.errorWebView);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            // The security provider is installed only below Lollipop.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                installSecurityProvider(SplashActivity.this);
            }

            context = this;
            // Orientation is locked only on phones.
            if (DeviceUtils.isPhone(SplashActivity.this)) {
                ApplicationController.lockOrientation(SplashActivity.this);
            }

            AssetsHelper.init(getAssets());
            String euPopUpMessage = "getdidShowEUPopUpEnabled  :"
                    + AppSettingsManager.getInstance().getDidShowEUPopUpEnabled();

            AppLogger.debug("packageName", getPackageName());


            boolean showAppConfig = ApplicationController.isTabletLandscape(this);
            fetchAppConfig();
            boolean isDolbySupport = NetworkUtils.isDolbySupported();
            AppLogger.debug(TAG, "device supoort dolby :" + isDolbySupport);
            AppSettingsManager.getInstance().setDolbySupported(isDolbySupport);

            videoView = (ScalableVideoView) findViewById(R.id.video_view);
            String packageName = getPackageName();
            // Return 0 if not found.
            int resID = getResources().getIdentifier("splashvideo", "raw", packageName);

            // With no raw resource found, no video data is set.
            if (resID != 0) {
                String uriPath = "android.resource://" + getPackageName() + "/" + resID;

                videoView.setRawData(resID);
            }

            // This runs after the phone video is set, so on tablet landscape the tablet video
            // replaces it when present. When it is absent, the phone video stays.
            if (showAppConfig) {
                int resID_tab = getResources().getIdentifier("splashvideo_tab", "raw", packageName);

                if (resID_tab != 0) {
                    String uriPath = "android.resource://" + getPackageName() + "/" + resID_tab;

                    videoView.setRawData(resID_tab);
                }
            }
            boolean isNotDownloads = false;
            boolean isNotDevices = false;

            // isNotDownloads is true only when subscriptionsScreen is true. isNotDevices takes the
            // devicesScreen value.
            if (getIntent().getExtras() != null) {
                if (getIntent().hasExtra("subscriptionsScreen")
                        && getIntent().getBooleanExtra("subscriptionsScreen", false)) {
                    isNotDownloads = true;
                }

                if (getIntent().hasExtra("devicesScreen")) {
                    isNotDevices = getIntent().getBooleanExtra("devicesScreen", false);
                }
            }

            // When either the subscriptions or the devices extra is set, the video is skipped and
            // the flow moves straight on. Otherwise the flow continues from the video completion
            // listener.
            if (!isNotDownloads && !isNotDevices) {
                try {
                    if ((!ApplicationController.isSessionActive() && !ApplicationController.isPendingFlag()) || (!ApplicationController.isPendingFlag() && ApplicationController.isSessionActive()) || (ApplicationController.isPendingFlag() && !ApplicationController.isSessionActive())) {
                        try {
                            videoView.prepare(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    videoView.start();
                                }
                            });
                        } catch (IOException ignored) {
                        }
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                NetworkUtils.loadApiDomain(this);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        proceedAfterVideo();
                    }
                });
            } else {
                // The API domain is loaded before proceedAfterVideo in this branch, as in the
                // video branch.
                NetworkUtils.loadApiDomain(this);
                proceedAfterVideo();
            }
            ApplicationController.syncDownloadStatus();

            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();

                // An external launch with an active session is handled here. When
                // handleExternalIntent declines it, an offline launch stops here, and otherwise
                // routeAfterSplash runs only if checkPromoAd returns false. Every other launch
                // falls back to the splash timeout.
                if (ApplicationController.isSessionActive() && (intent.hasExtra("downloadsScreen") ||
                        (extras != null && intent.hasExtra("c_name")
                                && extras.getString("c_name") != null) ||
                        (extras != null && intent.hasExtra("notificationIntent")
                                && extras.getString("notificationIntent") != null
                                && extras.getString("notificationIntent").equalsIgnoreCase("subscription")) ||
                        intent.hasExtra("page") ||
                        intent.hasExtra("title") ||
                        intent.hasExtra("message") ||
                        intent.hasExtra("_id") ||
                        intent.hasExtra("vurl") ||
                        intent.hasExtra("yuid"))) {

                    if (!handleExternalIntent(intent)) {
                        boolean value = NetworkUtils.isOfflineLaunch(SplashActivity.this);
                        if (value) {
                            return;
                        }

                        if (!checkPromoAd()) {
                            routeAfterSplash();
                        }
                    }
                } else {
                    scheduleSplashTimeout();
                }

            } else {
                scheduleSplashTimeout();
            }


            // The top margin equals the status bar height so the layout sits below the status bar.
            int statusHeight = getStatusBarHeight(getApplicationContext());
            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) rl.getLayoutParams();
            params.topMargin = statusHeight;
            rl.setLayoutParams(params);
        } catch (Exception e) {
            // Any exception during setup routes on directly so the user is not left on the splash.
            // The early returns above bypass this.
            routeAfterSplash();
        }
    }

    @Override
   public void onDestroy() {
      super.onDestroy();
      active = false;
   }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isTaskRoot()) {
                if (isInPictureInPictureMode()) {
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty grantResults array leaves this true, because the loop does not run. Any single
        // denial makes it false.
        boolean permissionsGranted = true;
        if(grantResults.length > 0) {
            for(int perm: grantResults) {
                if(perm != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }
        // The result is stored before branching, whether granted or not.
        AppSettingsManager.getInstance().setPermissionsGranted(permissionsGranted);

        if(permissionsGranted) {
            // Dolby support is checked again once permissions are granted.
            boolean isDolbySupport = NetworkUtils.isDolbySupported();
            AppSettingsManager.getInstance().setDolbySupported(isDolbySupport);

            proceedAfterPermission();
        } else {
            showPermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // detailsShown is cleared on every resume.
        detailsShown = false;

        AppLogger.debug(TAG, "details double onResume :" + detailsShown);
    }

    /**
     * Continues the splash flow once the permissions are granted.
     */
    public final void proceedAfterPermission() {
        checkSplashDelay();
        if (getResources().getBoolean(R.bool.isTablet)) {
            onPlaybackStateChanged(4);
        }

        applyAppLocale();

        AppSettingsManager.getInstance().setUpdateChecked(false);
        AppSettingsManager.getInstance().setRestartPending(false);
        // VERSION_CODE is set to -1 along with the update and restart flags on each pass.
        AppSettingsManager.getInstance().putInt("VERSION_CODE", -1);

        // Event tracking and the main screen start only for a logged-in user.
        if (NetworkUtils.isLoggedIn(SplashActivity.this)) {
            EventTracker.start();
            openMainScreen();
        }
    }

    public final void sendDeviceProperties(String propertyValue) {
        // Properties are sent only when PropertiesHelper reports an update is required.
        if (PropertiesHelper.isUpdateRequired(this)) {
            APIService.getInstance().updateProperties(this, propertyValue, DeviceInfo.getDeviceId(this),
                    NetworkUtils.getAppVersion(this), NetworkUtils.getDeviceModel(this));
        }
    }

    @Override
    public void onSessionStarted(){
        context = SplashActivity.this;
        // Both open counters go up by one on every session start, before the day check below.
        AppSettingsManager.getInstance().setAppOpenCount(AppSettingsManager.getInstance().getAppOpenCount()+1);
        AppSettingsManager.getInstance().setDailyOpenCount(AppSettingsManager.getInstance().getDailyOpenCount()+1);
        // Dates are kept at day granularity in dd/MM/yyyy form. The first-open date is written
        // only once.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        if(TextUtils.isEmpty(AppSettingsManager.getInstance().getFirstOpenDate())){
            AppSettingsManager.getInstance().setFirstOpenDate( df.format(today));
        }
        int totalDays = (int) NetworkUtils.getDaysSince(df, df.format(today));
        if(totalDays>0) {
            // Example: the stored day count is 2 and the daily count was 5, which becomes 6 above.
            // Today's totalDays is 3, so the daily count resets to 1, counting this open. A
            // totalDays of 0 never resets it.
            if(totalDays>AppSettingsManager.getInstance().getDaysSinceFirstOpen()){
                AppSettingsManager.getInstance().setDailyOpenCount(1);
            }
        }
        // This is stored after the comparison so the next launch compares against today's value.
        AppSettingsManager.getInstance().setDaysSinceFirstOpen(totalDays);
        // The request carries totalDays and the daily count after any reset above.
        RequestMySubscribedPacks myPack = new RequestMySubscribedPacks(true, totalDays, AppSettingsManager.getInstance().getDailyOpenCount(), new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                // A null response ends the callback with no screen shown.
                if (response == null) {
                    return;
                }
                if (response.body() != null) {
                    // The body is processed only while the network is available. With a null body
                    // or no network, this callback shows nothing.
                    if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                        if (SplashActivity.getContext(SplashActivity.this) == null){
                            SplashActivity.showUrlError(SplashActivity.this,
                                    getResources().getString(R.string.dev_auth_failed_message));
                            return;
                        }
                        if (response.body().code != 0 && response.body().message != null) {
                            // A 406 code shows a non-cancelable dialog whose two buttons both call
                            // onDialogAction. The dialog is shown only if the activity is not
                            // finishing. The return skips every setting below.
                            if(response.body().code == 406) {
                                m.a builder = new m.a(SplashActivity.getContext(SplashActivity.this));
                                builder.setCancelable(false);
                                builder.setMessage(response.body().message)
                                        .setTitle(SplashActivity.getContext(SplashActivity.this).getResources().getString(R.string.app_name));
                                builder.setPositiveButton(SplashActivity.getContext(SplashActivity.this).getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        onDialogAction();
                                    }
                                });
                                builder.setNegativeButton(SplashActivity.getContext(SplashActivity.this).getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        onDialogAction();
                                    }
                                });
                                Dialog dialog = builder.create();
                                if (!((Activity) SplashActivity.getContext(SplashActivity.this)).isFinishing()) {
                                    dialog.show();
                                }
                                return;
                            }

                            // Ad settings from the response.
                            if (response.body().showAds != null) {
                                AppLogger.debug(TAG, "mypackage ads :" + response.body().showAds);
                                ApplicationController.
                                        setOoyalaAdSettings(response.body().showAds.toString().toLowerCase());
                            }
                            if (response.body().showSponsorAds != null) {
                                AppLogger.debug(TAG, "mypackage sponsor ads :" + response.body().showSponsorAds);
                                ApplicationController.
                                    setOoyalaSponsorAdSettings(response.body().showSponsorAds.toString().toLowerCase());
                            }

                            if (response.body().showSponsorImgAds != null) {
                                AppLogger.debug(TAG, "mypackage sponsor Image ads :"
                                        + response.body().showSponsorImgAds);
                                ApplicationController.
                                        setOoyalaSponsorImageSettings(response.body().
                                                showSponsorImgAds.toString().toLowerCase());
                            }

                            // The ui object is stored as a JSON string built by Gson.
                            if (response.body().ui != null) {
                                Gson gson = new Gson();
                                AppSettingsManager.getInstance().setOfferUi(gson.toJson(response.body().ui));
                            }

                            if (response.body().showNewSubscriptionsPage) {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                            } else {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                            }

                            // When features is present, availability is true and chromecast and
                            // download are stored as sent. When it is absent, only availability is
                            // set to false.
                            if (response.body().features != null) {
                                AppSettingsManager.getInstance().setFeaturesAvailable(true);

                                if (response.body().features.chromecast) {
                                    AppSettingsManager.getInstance().setChromecastEnabled(response.body().features.chromecast);
                                } else {
                                    AppSettingsManager.getInstance().setChromecastEnabled(false);
                                }

                                if (response.body().features.download) {
                                    AppSettingsManager.getInstance().setDownloadEnabled(response.body().features.download);
                                } else {
                                    AppSettingsManager.getInstance().setDownloadEnabled(false);
                                }

                                // The download message is stored only when non-empty, so an empty
                                // value keeps the earlier setting.
                                if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                                    AppSettingsManager.getInstance().setDownloadMessage(response.body().features.
                                            downloadMessage);
                                }
                            } else {
                                AppSettingsManager.getInstance().setFeaturesAvailable(false);
                            }

                            // A null or empty user type is stored as "", not left at the old
                            // value.
                            if (!TextUtils.isEmpty(response.body().userType)) {
                                AppSettingsManager.getInstance().setUserType(response.body().userType);
                            } else {
                                AppSettingsManager.getInstance().setUserType("");
                            }

                            if (!TextUtils.isEmpty(response.body().displayText)) {
                                AppSettingsManager.getInstance().setDisplayText(response.body().displayText);
                            } else {
                                AppSettingsManager.getInstance().setDisplayText("");
                            }

                            if (response.body().results != null && response.body().results.size() != 0) {
                                // Processing the User Packs.
                                for(int index=0; index<response.body().results.size(); index++) {
                                    if (response.body().results.get(index) != null) {
                                        String packageId =
                                                response.body().results.get(index).getPackageId();
                                        AppSettingsManager.getInstance().setPackType(AnalyticsTracker.
                                                formatPackName(packageId));
                                        AppSettingsManager.getInstance().setLastPaymentChannel(response.body().
                                                results.get(index).getLastPaymentChannel());
                                    }
                                }
                                // When checkCardList returns true, the user is stored as
                                // unsubscribed and the analytics properties are set to "na".
                                if (SplashActivity.checkCardList(SplashActivity.this, response.body().results)) {
                                    AppSettingsManager.getInstance().setSubscribed(false);

                                    AnalyticsTracker.
                                            setUserProperty("pack type", "na");

                                    AnalyticsTracker.
                                            setUserProperty("validity end date",
                                                    "na");

                                    AnalyticsTracker.
                                        setUserProperty("payment mode", "na");
                                } else {
                                    AppSettingsManager.getInstance().setSubscribed(true);

                                    AnalyticsTracker.
                                            updateSubscriberProfile();

                                    AnalyticsTracker.
                                            setUserProperty("pack type",
                                                    AnalyticsTracker.formatPackName(AppSettingsManager.getInstance().getPackType()));

                                    if (response.body().results.size() > 0) {
                                        if (AppSettingsManager.getInstance().
                                                getValidityEndDate() != null) {
                                            AnalyticsTracker.
                                                    setUserProperty("validity end date", AppSettingsManager.getInstance().
                                                            getValidityEndDate());
                                        } else {
                                            AnalyticsTracker.
                                                    setUserProperty("validity end date", "na");
                                        }
                                        if (AppSettingsManager.getInstance().getPackType() != null) {
                                            if (AppSettingsManager.getInstance().
                                                    getPackType() != null) {
                                                AnalyticsTracker.
                                                    setUserProperty("pack type", AnalyticsTracker.formatPackName(AppSettingsManager.getInstance().getPackType()));
                                            }
                                        }
                                        AnalyticsTracker.
                                                setUserProperty("payment mode", AppSettingsManager.
                                                        getInstance().getPaymentMode());
                                    }
                                }
                                // The message is kept only when non-empty. Otherwise the field
                                // keeps its current value, which starts as "".
                                if ((response.body().third_party_msg != null) && !response.body().third_party_msg.isEmpty()) {

                                    thirdPartyMessage = response.body().third_party_msg;
                                }
                                SplashActivity.showSplashContent(SplashActivity.this);
                            } else {
                                // With an empty result list, content is shown only for code 200
                                // while the network is available. Any other code shows nothing
                                // here.
                                if (NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))) {
                                    if (response.body().code == 200){
                                        AppSettingsManager.getInstance().setSubscribed(false);

                                        if ((response.body().third_party_msg != null) && !response.body().third_party_msg.isEmpty()) {
                                            thirdPartyMessage = response.body().third_party_msg;
                                        }
                                        SplashActivity.showSplashContent(SplashActivity.this);
                                    }
                                }
                            }
                        } else {
                            SplashActivity.showUrlError(SplashActivity.this,
                                    getResources().getString(R.string.dev_auth_failed_message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // On failure the splash still advances, without pack data.
                SplashActivity.showSplashContent(SplashActivity.this);
            }
        });
        APIService.getInstance().execute(myPack);
    }
    /**
     * This returns null when the string cannot be parsed with the given format.
     */
    public Date parseDate(String date, DateFormat df){
        DateFormat formatter = df;
        Date today = null;
        try {
            today = formatter.parse(date);
            System.out.println(formatter.format(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }
}
