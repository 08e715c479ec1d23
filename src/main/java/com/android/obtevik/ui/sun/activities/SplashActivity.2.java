package com.android.obtevik.ui.sun.activities;

import app.base.core.analytics.AnalyticsConfig;
import app.base.core.analytics.AnalyticsTracker;
import app.base.core.util.AppLogger;
import app.base.core.util.NetworkUtils;
import app.base.core.ui.listener.ActionUrlHandler;
import app.base.core.ui.activity.BaseActivity;

import app.core.util.AppSettingsManager;
import app.shared.helper.ConfigCache;
import app.shared.helper.DialogHelper;

import androidx.appcompat.app.AlertDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.obtevik.ApplicationController;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.api.request.user.SendTokenToServer;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.DeviceRegData;
import com.obtevik.model.PromoAdData;
import com.obtevik.model.PromoAdDataV2;
import com.suntv.sunnxt.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class SplashActivity extends BaseActivity implements ActionUrlHandler.DeepLinkListener {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public boolean detailsShown;
    public String loginType = "";
    public boolean isLoggedIn;
    public AlertDialog alertDialog;
    public ProgressBar progressBar;
    public Context context;
    public String thirdPartyMessage = "";

    public WebView webView;
    public WebView errorWebView;

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadWebPage(String pageUrl) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient()  {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                cm.message();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                SplashActivity.getProgressBar(SplashActivity.this).setVisibility(View.VISIBLE);
                AppLogger.d(SplashActivity.getTag(), "WebView onPageStarted...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.d(SplashActivity.getTag(), "WebView Finished loading URL: "+url);

                SplashActivity.getProgressBar(SplashActivity.this).setVisibility(View.GONE);
                Uri uri = Uri.parse(url);
                String path = uri.getEncodedPath();
                String status;
                String token;
                if (SplashActivity.getWebView(SplashActivity.this) != null
                        && SplashActivity.getWebView(SplashActivity.this).getVisibility() == View.VISIBLE) {
                    SplashActivity.getWebView(SplashActivity.this).setVisibility(View.GONE);
                }
                AppLogger.d(SplashActivity.getTag(), "path1: " + path);
                if (!uri.isHierarchical()) {
                    return;
                }
                try {
                    Set<String> queryParams = uri.getQueryParameterNames();
                    if (queryParams.size() > 0 && queryParams.contains("status")) {
                        status = uri.getQueryParameter("status");
                        token = uri.getQueryParameter("token");
                        if (status != null) {
                            if (status.equalsIgnoreCase("accept")) {
                                AppSettingsManager.getInstance().setAdsEnabled(true);
                                AppSettingsManager.getInstance().setToken(token);
                                AppsFlyerLib.getInstance().setDebugLog(true);
                                AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(true, true);
                                AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
                                AppsFlyerLib.getInstance().start(SplashActivity.getContext(SplashActivity.this));
                                if (queryParams.contains("close")) {
                                    String closeStatus = uri.getQueryParameter("close");
                                    if (!TextUtils.isEmpty(closeStatus)) {
                                        if (closeStatus.equalsIgnoreCase("yes")) {
                                            SplashActivity.getFallbackWebView(SplashActivity.this).setVisibility(View.GONE);
                                            SplashActivity.handleLoadError(SplashActivity.this);
                                        }
                                    }
                                }
                            } else if (status.equalsIgnoreCase("deny")) {
                                finish();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    SplashActivity.handleLoadError(SplashActivity.this);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.d(SplashActivity.getTag(), "WebView Processing webview url click...");
                if (!NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                    SplashActivity.handleCloseRequest(SplashActivity.this);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }


        });

        webView.loadUrl(pageUrl);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                 AppLogger.d(SplashActivity.getTag(), "WebView setOnKeyListener action: " + keyEvent.getAction());
                // Return false to allow the event to be processed by the system
                return false;
            }
        });

    }

    public DeviceRegistrationEncrypted deviceRegistration;

    /**
     * Device Registration
     */
    public final void registerDevice() {
        DeviceRegistrationEncrypted.Params params = new DeviceRegistrationEncrypted.Params("partnerAndroid");
        deviceRegistration = new DeviceRegistrationEncrypted(this, params, new APICallback<DeviceRegData>() {
            @Override
            public void onFailure(Throwable error, int status) {
                AppLogger.e(SplashActivity.getTag(), "Failed: " + error);
                if(error!=null&&error.getMessage()!=null) {
                    AnalyticsTracker.trackError(error.getMessage(), status + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                }
                else {
                    AnalyticsTracker.trackError("na", status + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                }
                if (SplashActivity.getAttemptCount(SplashActivity.this) < 1) {
                    AppLogger.e(SplashActivity.getTag(), "Retrying the device registration" + "got this error" + error);
                    SplashActivity.setAttemptCount(SplashActivity.this, 1);
                   APIService.getInstance().execute(SplashActivity.getDeviceRegistration(SplashActivity.this));
                } else {
                    if (status == -300) {
                        SplashActivity.showUrlError(SplashActivity.this, SplashActivity.this.getApplicationContext().getString(R.string.network_error));
                    } else {
                        SplashActivity.showUrlError(SplashActivity.this, null);
                        SplashActivity.setKeyGenerated(SplashActivity.this, false);
                    }
                }

            }

            @Override
            public void onResponse(APIResponse<DeviceRegData> response) {
                AppLogger.d(SplashActivity.getTag(), "success: device reg: " + response.body());
                if (response.body() == null) {
                    AnalyticsTracker.trackError("Server response is null", 0 + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    SplashActivity.showUrlError(SplashActivity.this, null);
                    return;
                }
                DeviceRegData data = response.body();
                if (data.status == null || data.message == null) {
                    SplashActivity.showUrlError(SplashActivity.this, null);
                } else {
                    if (data.deviceId != null) {
                        AppSettingsManager.getInstance().setDeviceId(data.deviceId);
                        if (!data.status.equalsIgnoreCase("SUCCESS")) {
                            AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                            SplashActivity.showUrlError(SplashActivity.this, SplashActivity.this.getBaseContext().getString(R.string.network_error));
                            SplashActivity.this.getWindowManager().getDefaultDisplay().getMetrics(SplashActivity.getDisplayMetrics(SplashActivity.this));
                            SplashActivity.setKeyGenerated(SplashActivity.this, false);
                            return;
                        }
                        if (data.status.equalsIgnoreCase("SUCCESS")) {
                            HashMap<String, Object> userProperties = new HashMap<>();
                            AnalyticsConfig.setUserProperties(userProperties);
                            HashMap<String, Object> attributes = new HashMap<>();
                            if (!AppSettingsManager.getInstance().isDeviceRegistered()) {
                                AppSettingsManager.getInstance().resetSession();
                                isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
                                if (isLoggedIn) {
                                    AnalyticsTracker.trackLogin(attributes);
                                }
                                AnalyticsTracker.trackSession();
                                AppSettingsManager.getInstance().setFirstLaunch(false);
                                ((BaseActivity) SplashActivity.getContext(SplashActivity.this)).refresh();
                                AppSettingsManager.getInstance().setLaunchComplete(true);
                            } else {
                                AnalyticsTracker.trackSession();
                            }
                            SplashActivity.invokeStartupCheck(SplashActivity.this);
                            SplashActivity.setKeyGenerated(SplashActivity.this, true);
                            isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
                            SplashActivity.displayMessage(SplashActivity.this, data.clientKey);
                            SplashActivity.proceedAfterKey(SplashActivity.this);
                        } else {
                            AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        }
                    } else {
                        AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        SplashActivity.showMessage(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.deviceId_error));
                    }
                }
            }
        });

        APIService.getInstance().execute(deviceRegistration);

    }

    /**
     * Sends the stored device token to the server and clears it once the server accepts it.
     */
    public final void sendTokenToServer() {

        if (AppSettingsManager.getInstance().getPushToken() != null && !AppSettingsManager.getInstance().getPushToken().isEmpty()) {
            SendTokenToServer sendTokenToServer = new SendTokenToServer(new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().status.equalsIgnoreCase("success")) {
                            AppSettingsManager.getInstance().setToken("");
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                }
            });
           APIService.getInstance().execute(sendTokenToServer);
        }
    }
    /**
     * Attaches a single video item with the given link and type to the card.
     */
    public final void setCardVideo(CardData radioPlayListMetaData , String url , String type) {
        CardDataVideos videos = new CardDataVideos();
        CardDataVideosItem videoItem = new CardDataVideosItem();
        if (type != null){
            if (type.equalsIgnoreCase("youtube")){
                videoItem.type = "youtube";
                if (radioPlayListMetaData.generalInfo != null){
                    radioPlayListMetaData.generalInfo.videoAvailable = true;
                }
            }else {
                videoItem.type = "news";
            }
        }
        // Sets the value here for url
        videoItem.link = url;
        videos.values = new ArrayList<>();
        videos.values.add(videoItem);
        radioPlayListMetaData.videos = videos;
    }

    public final void showDetails(Bundle bundle, CardData cardData) {
        AppLogger.d(TAG, "splash show details fragment :" + detailsShown);
        if (detailsShown) {
            return;
        }
        if (!detailsShown) {
            detailsShown = true;

            Intent details = new Intent(context, DetailsActivity.class);
            Bundle args = new Bundle();
            if (bundle.containsKey("NotificationId")) {
                String id = bundle.getString("NotificationId");
                if (id != null && !id.isEmpty()) {
                    cardData.sourceDetails = bundle.getString("NotificationId");
                    cardData.source = "NotificationId";
                } else {
                    cardData.sourceDetails = "na";
                    cardData.source = "Share";
                }
            } else {
                cardData.sourceDetails = "na";
                cardData.source = "Share";
                if (bundle.containsKey("localNotification")) {
                    cardData.source = "epg";
                } else if (bundle.containsKey("message_type")) {
                    cardData.source = "notification";
                }
            }
            args.putSerializable("cardData", cardData);
            if (cardData.generalInfo.type.equalsIgnoreCase("program") || cardData.generalInfo.type.equalsIgnoreCase("live")) {
                args.putBoolean("isLiveTv", true);
            }
            args.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            args.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            args.putBoolean("did_come_from_home", false);
            if (bundle.containsKey("deeplink_mobile"))
                args.putString("deeplink_mobile", bundle.getString("deeplink_mobile"));
            details.putExtra("args", args);
            details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(details);
        }

    }

    public final void showAuthFailedDialog(String message) {
        if (message == null)
            message = getResources().getString(R.string.dev_auth_failed_message);
        DialogHelper.show(SplashActivity.this, message, "", getString(R.string.ok), new DialogHelper.Callback() {
            @Override
            public void onAction(String param) {
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void showErrorPage() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://static-pages.example/HTML-Page/error.html");

            webView.setWebViewClient(webViewClient);
        } else {
            showNetworkErrorDialog();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    public final void showLoadingPage() {
        if (webView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            WebSettings webSettings = errorWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            errorWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            errorWebView.loadUrl("https://static-pages.example/HTML-Page/loading.html");
            errorWebView.setBackgroundColor(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorWebView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int parentWidth = (int) (ApplicationController.getAppConfig().screenWidth / 1.8);
            params.width = parentWidth;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.setMargins(30, 20, 0, 90);
            errorWebView.setLayoutParams(params);
            errorWebView.setVisibility(View.VISIBLE);
        } else {
            showNetworkErrorDialog();
        }
    }

    @Override
    public void handleActionUrl(String actionUrl) {
        String actionLog = "actionURL: " + actionUrl;
        String deeplinkSource = "";
        if (getIntent() != null && getIntent().hasExtra("deepLinkSource")) {
            deeplinkSource = getIntent().getStringExtra("deepLinkSource");
        }

        if (actionUrl != null) {
            if (actionUrl == "force") {

                if (getIntent() != null && getIntent().hasExtra("deeplink_token") &&
                        getIntent().hasExtra("_id")) {
                    String deeplinkToken = getIntent().getStringExtra("deeplink_token");
                    String partnerId = getIntent().getStringExtra("_id");
                    createPartnerSession(deeplinkToken, partnerId, getIntent(), deeplinkSource, true);
                }

            } else {
                Uri uri = Uri.parse(actionUrl);
                String url = uri.getQueryParameter("url");
                if (context != null) { context.startActivity(FullscreenWebViewActivity.createDetailsIntent(context, false, false, getString(R.string.subscriptions_caps), false, actionUrl));
                }

            }
        }

    }

    public final void showNetworkErrorDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("StreamBox");
        builder.setMessage(getResources().getString(R.string.network_error));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog = builder.create();

        if (NetworkUtils.isActivityValid(context)) {
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }

    public AlertDialog permissionDialog = null;
    public final void showPermissionDialog() {
        permissionDialog = new AlertDialog.Builder(this).setMessage("Please grant required permissions to use the application").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (permissionDialog != null) {
                    finish();
                }
            }
        }).create();
        permissionDialog.show();

    }

    public final void showErrorDialog(String errorMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("StreamBox");
        builder.setMessage(errorMessage);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                alertDialog.dismiss();
                finish();
            }
        });

        alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    public final boolean checkPromoAd() {

        try {
            if (checkPromoAdV2()) {
                return true;
            }
            if (!AppSettingsManager.getInstance().isPromoEnabled()) {
                return false;
            }
            PromoAdData promoAdData = null;
            promoAdData = (PromoAdData) ConfigCache.readObject(APIConstants.getPromoAdDataPath
                    (context));

            if (promoAdData == null) {
                return false;
            }
            String appLanguage = AppSettingsManager.getInstance().getLanguage().toLowerCase();
            boolean isPromoAd        = false;
            if (promoAdData.languages != null) {
                String[]    languages   =  promoAdData.languages.split(",");
                for (String l:languages) {

                    if (appLanguage.contains(l)) {
                        isPromoAd =true;
                        break;
                    }
                }
            }

            if (!isPromoAd) {
                return false;
            }

            String adId = AppSettingsManager.getInstance().getAdId();
            String promoLog = "promoAdData- "+promoAdData;
            if (adId == null) {
                AppSettingsManager.getInstance().setAdId(promoAdData.id);
            }
            if (adId != null && !adId.equalsIgnoreCase(promoAdData.id)) {
                String resetLog = "resetting adId new adId- "+adId + " old adId- "+promoAdData.id;
                AppSettingsManager.getInstance().setPromoCount(1);
                AppSettingsManager.getInstance().setAdId(promoAdData.id);
            }

            if(shouldShowPromoAd(promoAdData)) {
                ApplicationController.adsEnabled = true;
                Bundle bundle = new Bundle();
                if (!thirdPartyMessage.isEmpty()) {
                    bundle.putString("THIRD_PARTY_MESSAGE", thirdPartyMessage);
                }
                startActivity(FullscreenWebViewActivity.createSplashPromoIntent(SplashActivity.this, promoAdData, false, "", false, null, true, loginType), bundle);
                finish();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final boolean checkPromoAdV2() {

        try {
            if (!AppSettingsManager.getInstance().isPromoEnabled()) {
                return false;
            }
            ArrayList<PromoAdDataV2> promoAdData = (ArrayList<PromoAdDataV2>) ConfigCache.readObject(APIConstants.getPromoAdDataPathV2
                    (context));

            if (promoAdData == null) {
                return false;
            }

            if (promoAdData.size() <= 0)
                return false;

            PromoAdDataV2 promoAd = null;

            String appLanguage = AppSettingsManager.getInstance().getLanguage().toLowerCase();

            for (PromoAdDataV2 data:promoAdData) {
                if (data.language != null) {
                    String[]    languages   =  data.language.split(",");
                    for (String l:languages) {

                        if (appLanguage.contains(l)) {
                            promoAd = data;
                            break;
                        }
                    }

                    if (promoAd != null) {
                       break;
                    }
                }
            }

            if (promoAd != null) {
                ApplicationController.adsEnabled = true;
                Bundle bundle = new Bundle();
                if (!thirdPartyMessage.isEmpty()) {
                    bundle.putString("THIRD_PARTY_MESSAGE", thirdPartyMessage);
                }
                startActivity(FullscreenWebViewActivity.createPromoV2Intent(SplashActivity.this, promoAd, false, "", false, null, true, loginType), bundle);
                finish();
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public final void openSubscriptions() {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("notificationIntent", "subscription");
        startActivity(mainIntent);
        finish();
    }



}
