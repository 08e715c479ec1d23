/*
 * Runs the app's launch screen: it plays a splash video, registers the device or renews its client
 * key, loads server-side app properties into the shared settings store, and then routes to the
 * main, profile, login, details, view-all or promo screen. Launch progress is held in public
 * fields such as initialized, dialogShown, isLoggedIn, isForceUpdate, expiryDate and keyGenerated;
 * several asynchronous callbacks set them, and proceedToNextScreen reads them together. Extras on
 * the launching intent can send control to handleExternalIntent first, which then calls the
 * partner-session, mobile-validation and card-detail requests. Requests go through the APIService
 * singleton, and most callbacks write their results into the AppSettingsManager singleton that
 * later screens read. Two WebViews show hosted consent, error and loading pages, and their clients
 * turn query parameters on each finished URL into retry, close, accept or deny actions.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.common.analytics.AnalyticsTracker;
import app.core.common.utils.AppLogger;
import app.core.common.utils.NetworkUtils;
import app.core.common.ui.adapters.MaxDeviceAdapter;
import com.android.myplex.ui.activities.BaseActivity;
import app.core.util.AppSettingsManager;
import app.data.support.MessageHelper;
import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.myplex.ApplicationController;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.DeviceRegistrationEncrypted;
import com.obtevik.api.request.user.GenerateKeyRequest;
import com.obtevik.api.request.user.PartnerMobileNumberValidation;
import com.obtevik.api.request.user.PartnerSessionCreation;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.DeviceRegData;
import com.obtevik.model.MaxDeviceButton;
import com.suntv.sunnxt.R;
import com.yqritc.scalablevideoview.ScalableVideoView;
import java.util.ArrayList;
import java.util.Objects;
import org.json.JSONObject;
import app.base.core.analytics.AnalyticsConfig;
import app.base.core.ui.listener.ActionUrlHandler;
import app.shared.helper.ConfigCache;
import app.shared.helper.DialogHelper;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;
import com.obtevik.api.request.user.SendTokenToServer;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.PromoAdData;
import com.obtevik.model.PromoAdDataV2;
import java.util.HashMap;
import java.util.Set;
import app.common.core.ui.session.SessionCallbacks;
import app.data.prefs.ConnectivityChecker;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.Handler;
import android.widget.Button;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.obtevik.api.request.content.VernacularRequest;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.RegenerateClientKey;
import com.obtevik.api.request.user.SignOut;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.VernacularResponse;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.json.JSONException;
import app.config.store.ConfigStringDecoder;
import app.core.common.ui.dialog.ActionDialog;
import app.core.common.util.DisplayUtils;
import android.content.pm.PackageManager;
import android.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obtevik.api.request.user.AllPropertiesRequest;
import com.obtevik.model.BitrateCapForPlayer;
import com.obtevik.model.ContentRatingConfig;
import com.obtevik.model.ProfileAPIListAndroid;
import com.obtevik.model.RatingScreen;
import com.obtevik.model.SearchConfigResponse;
import com.obtevik.model.SearchContentTypeDisplay;
import com.obtevik.model.SeekConfigAndroid;
import com.obtevik.model.SunDirectSubConfig;
import com.obtevik.model.UpdatePopupDetails;
import com.obtevik.model.WelcomeMessageData;
import java.lang.reflect.Type;
import java.util.List;
import core.lib.common.tracking.EventTracker;
import core.lib.common.ui.session.SessionHelper;
import core.lib.common.utils.AssetsHelper;
import core.lib.common.utils.DeviceUtils;
import core.storage.prefs.DeviceInfo;
import core.storage.prefs.PropertiesHelper;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import com.google.firebase.perf.metrics.AddTrace;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.model.MySubscribedPacksResponseData;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import app.core.lib.ui.helpers.UiHelper;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import com.android.myplex.model.CacheManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.net.UnknownHostException;
import app.core.common.ui.listener.PlaybackListener;
import app.widget.statusbar.StatusBarHelper;
import android.content.res.Configuration;
import com.obtevik.api.request.user.UserConsentUrl;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.EmailData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;

/**
 * Deprecation warnings are silenced because the class relies on ProgressDialog, CookieSyncManager,
 * Configuration.locale, Resources.updateConfiguration and Display.getMetrics. The listener
 * interfaces let the dialogs, adapters and session helpers built here call back into this
 * activity, so their callback methods must stay public and keep their signatures.
 */
@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity implements MaxDeviceAdapter.Listener,
        ActionUrlHandler.DeepLinkListener,
        SessionCallbacks.Listener,
        ActionDialog.Listener,
        SessionHelper.Listener,
        UiHelper.Callback,
        PlaybackListener.Callback {


    /**
     * Log tag taken from the simple class name; the nested callbacks reach it directly or through
     * getTag.
     */
    public static final String TAG = SplashActivity.class.getSimpleName();
    public static String forgotFragmentTag = "FORGOT_FRAGMENT";
    /**
     * One metrics object that getMetrics fills in place on the key-generation and
     * device-registration error paths, so no new object is allocated on each failure.
     */
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Assigned to this activity in onCreate and again in onSessionStarted. Intents, dialogs,
     * connectivity checks and the promo cache path all read it, so any of them running before
     * onCreate assigns it would see null.
     */
    public Context context;
    /**
     * Number of failed client-key renewals. regenerateClientKey sends a request only while this is
     * below 3, and a successful renewal sets it back to 0 through setRetryCount, so three failures
     * in a row stop further renewal attempts.
     */
    public int retryCount = 0;
    /**
     * Splash video surface. onCreate loads a raw resource into it, starts it once prepared, and
     * moves on through proceedAfterVideo when playback completes.
     */
    public ScalableVideoView videoView;
    /**
     * Second WebView, used only by showLoadingPage to show the hosted loading animation over the
     * splash with a transparent background.
     */
    public WebView errorWebView;
    /**
     * Looked up in onCreate only after the partner blocker check, so it stays null when onCreate
     * returns early for the blocker; that is why several callbacks test it for null before
     * touching it.
     */
    public ProgressBar progressBar;
    /**
     * Created elsewhere; hideProgressDialog checks both null and isShowing before dismissing it.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Device-registration retry counter. The registration failure callback retries once while this
     * is below 1 and sets it to 1 before retrying, so a second failure goes to the error screen
     * instead.
     */
    public int attemptCount = 0;
    /**
     * When true, proceedToNextScreen shows the non-cancellable update dialog instead of continuing
     * the launch.
     */
    public boolean isForceUpdate = false;
    /**
     * One of two gates for proceedToNextScreen: it returns immediately unless both this and
     * initialized are true.
     */
    public boolean dialogShown = false;
    /**
     * Set to true by checkSplashDelay once the stored client key is still valid for at least
     * another day. handleExternalIntent reads it: when it is false and no app config is stored, it
     * starts initialization instead of handling the intent.
     */
    public boolean initialized;
    /**
     * Cached copy of the PREF_LOGIN_USER_STATUS setting, refreshed after registration, key renewal
     * and the expiry check; proceedToNextScreen uses it to choose between fetching the profile and
     * the guest path.
     */
    public boolean isLoggedIn;
    public boolean launchHandled;
    /**
     * Taken from the partner mobile validation response and forwarded to LoginActivity; it keeps
     * its previous value when the response leaves the field empty.
     */
    public boolean passwordAvailable;
    /**
     * True once a client key was obtained by generation, registration or renewal, and set back to
     * false on their failure paths.
     */
    public boolean keyGenerated = false;
    /**
     * Title of the update dialog. fetchProperties replaces this default with the server's
     * forceUpgradeText when one is sent.
     */
    public String updateMessage = "An Update is Required.";
    /**
     * Guard so showDetails opens DetailsActivity at most once per resume; onResume clears it.
     */
    public boolean detailsShown;
    public String pendingLink;
    /**
     * Link that the partner blocker button opens. It is set through setPendingUrl just before the
     * button's intent is built.
     */
    public String pendingUrl;
    /**
     * Empty by default. routeAfterSplash opens the profile screen for a logged-in user when this
     * equals pin, and both promo intents carry it on to the promo screen.
     */
    public String loginType = "";
    /**
     * Recorded only when onLoginRequested is called with frmLogin set; the other branch opens the
     * same LoginActivity without setting it.
     */
    public boolean isLoginRequested = false;
    /**
     * Shared by showNetworkErrorDialog and showErrorDialog. Each OK handler dismisses whatever
     * dialog is stored here at click time, so building a second dialog replaces the reference the
     * first one dismisses.
     */
    public AlertDialog alertDialog;
    /**
     * Set to true by handleExternalIntent when it starts initialization, and to false in
     * onDestroy. routeToNextScreen checks it before showing language selection and before routing,
     * so a launch that started initialization is not routed a second time from there.
     */
    public boolean active = false;
    /**
     * Completion listener for the remote config fetch started in fetchAppConfig. It activates the
     * fetched values on completion whether the task succeeded or failed; activating after a
     * failure only applies values fetched earlier.
     */
    public OnCompleteListener activationListener = new OnCompleteListener() {
        @Override
        public void onComplete(@NonNull Task task) {
            ApplicationController.getRemoteConfig().activate();
        }
    };
    /**
     * Failure listener paired with activationListener; it only prints the stack trace, so a failed
     * fetch never blocks the launch.
     */
    public OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            e.printStackTrace();
        }
    };
    /**
     * Kept as a field so the registration failure callback can execute the same request object
     * again for its single retry.
     */
    public DeviceRegistrationEncrypted deviceRegistration;
    /**
     * Store page link set by the partner blocker button; when the partner app cannot be started,
     * the ActivityNotFoundException handler opens this link instead.
     */
    public String sessionToken;
    /**
     * Held in a field so the OK handler can dismiss the dialog it belongs to before opening the
     * settings screen.
     */
    public AlertDialog permissionDialog = null;
    /**
     * Main WebView, used for the consent page (loadWebPage) and the error page (showErrorPage).
     * showLoadingPage checks its visibility so the loading animation never appears over one of
     * those pages.
     */
    public WebView webView;
    /**
     * Close icon of the device-limit sheet; it is looked up after the sheet is shown, because
     * findViewById on the dialog only finds views once its content is set.
     */
    public AppCompatImageView closeButton;
    /**
     * Filled from third_party_msg in the subscribed packs response. openMainScreen and both promo
     * launches pass it on as the THIRD_PARTY_MESSAGE extra, and only when it is not empty.
     */
    public String thirdPartyMessage = "";


    /**
     * Client attached by showErrorPage. The hosted error page reports the user's choice through
     * query parameters on the URL it finishes loading, and this client turns those parameters into
     * a restart or a close.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.log(TAG, "Finished loading URL: " + url);
            // The progress bar shown in onPageStarted is hidden here before the URL is examined,
            // so it disappears even when the URL carries no action.
            progressBar.setVisibility(View.GONE);
            Uri uri = Uri.parse(url);
            // Uri.getQueryParameterNames throws UnsupportedOperationException for opaque URIs such
            // as mailto: links, so those URLs are skipped before any parameter is read.
            if (!uri.isHierarchical()) {
                return;
            }
            try {
                // A URL without query parameters is an ordinary page load rather than a choice
                // made on the page, so nothing further happens.
                if (uri.getQueryParameterNames().size() <= 0) {
                    return;
                }
                // Both parameters are read up front; a URL may carry both, in which case the retry
                // start and the close each run in turn.
                String action = uri.getQueryParameter("action");
                String close = uri.getQueryParameter("close");
                if (action != null) {
                    // action=retry (any case) starts a fresh SplashActivity and finishes this one,
                    // so the whole launch sequence runs again from onCreate with a plain intent
                    // and no extras.
                    if (action.equalsIgnoreCase("retry")) {
                        Intent mIntent = new Intent(context, SplashActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }
                if (close != null) {
                    // close=yes (any case) hides the page and finishes the activity, which ends
                    // the launch when this is the only activity in the task.
                    if (close.equalsIgnoreCase("yes")) {
                        webView.setVisibility(View.GONE);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading the parameters is printed and handed to
                // handleLoadError instead of being left to crash the WebView callback.
                handleLoadError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Progress is shown for each navigation and hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors only get the default WebViewClient handling; the page is left as loaded.
            super.onReceivedError(view, request, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Without a connection the network error dialog is shown, and returning true stops the
            // WebView from trying the tapped link.
            if (!NetworkUtils.isNetworkConnected(SplashActivity.this)) {
                showNetworkErrorDialog();
                return true;
            }
            AppLogger.log(TAG, "Processing webview url click...");
            // Any link tapped inside the error page is replaced by a reload of the hosted error
            // page itself, and returning true stops the WebView from loading the tapped address.
            view.loadUrl("https://static.example/HTML-Page/error.html");
            return true;
        }
    };

    @Override
    public void onLoginRequested(boolean frmLogin) {
        if (frmLogin) {
            isLoginRequested = true;
            startActivity(new Intent(context, LoginActivity.class));

        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }


    /**
     * Opens LoginActivity in a fresh task carrying the device key (_id), the token under
     * deeplink_mobile, the partner id and the password flag, then finishes the splash. The token
     * parameter is stored under the deeplink_mobile key, which is the key LoginActivity reads it
     * from.
     */
    public final void openLoginActivity(String deviceKey, String sessionToken,
                                        String partnerID, boolean passwordAvailable) {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("_id", deviceKey);
        loginIntent.putExtra("deeplink_mobile", sessionToken);
        loginIntent.putExtra("partner_ID", partnerID);
        loginIntent.putExtra("password_available", passwordAvailable);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so pressing Back
        // on the login screen cannot return to this splash.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(loginIntent);
        finish();

    }

    /**
     * Validates partner mobile number.
     *
     * @param sessionToken This is the session token
     */
    public final void validatePartnerMobileNumber(final String sessionToken, final String partnerID, final String deviceKey, final Intent intent) {
        // The progress bar can be null when onCreate returned early for the partner blocker, hence
        // the null checks here and in both callbacks.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The request carries only the token and partner id; deviceKey and intent are kept for the
        // callbacks, which use them to open login or the linked content.
        PartnerMobileNumberValidation.Params params = new PartnerMobileNumberValidation
                .Params(sessionToken, partnerID);
        PartnerMobileNumberValidation validation = new PartnerMobileNumberValidation(params, new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (response != null && response.body() != null) {
                            // Codes 200 and 201 both count as success, but only 200 opens a login
                            // screen. Example: a 201 response with password_available "true"
                            // updates passwordAvailable and then returns without navigating.
                            if (response.body().code == 200 || response.body().code == 201) {
                                // An empty or absent flag keeps the previous passwordAvailable
                                // value. Boolean.parseBoolean maps only "true" (any case) to true,
                                // so any other text such as "yes" becomes false.
                                if (!TextUtils.isEmpty(response.body().password_available)) {
                                    passwordAvailable = Boolean.parseBoolean(response.body().password_available);

                                }
                                // With a password on the account, LoginActivity opens without
                                // extras and the splash stays in the back stack; without one,
                                // openLoginActivity passes the partner details and clears the
                                // task.
                                if (response.body().code == 200 && passwordAvailable) {
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    startActivity(loginIntent);
                                } else if (response.body().code == 200 && !passwordAvailable) {
                                    openLoginActivity(deviceKey, sessionToken, partnerID, passwordAvailable);
                                }
                            } else if (response.body().code == 400) {
                                ((MessageHelper) null).showMessage(response.body().message);
                                // A 400 response continues to the main screen after the message
                                // step above.
                                openMainScreen();
                            } else if (response.body().code == 401 && response.body().status != null && response.body().status.equalsIgnoreCase("ERR_LOGGED_USER") && response.body().message.equalsIgnoreCase("User already logged in")) {
                                // For an already logged-in user the device key is used as the
                                // content id and the original intent is passed on, so the linked
                                // content opens without a new login.
                                handleNotificationIntent(deviceKey, intent);
                            }
                        } else {
                            // A null response or body falls back to the login screen, passing the
                            // current passwordAvailable value.
                            openLoginActivity(deviceKey, sessionToken, partnerID, passwordAvailable);
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // A transport failure is shown as an invalid session token and the launch
                        // continues to the main screen.
                        Toast.makeText(SplashActivity.this, "Invalid Session Token", Toast.LENGTH_LONG).show();
                        openMainScreen();
                    }
                }
        );
        // The request runs asynchronously; both callbacks hide the progress bar, so it stays
        // visible until one of them runs.
        APIService.getInstance().execute(validation);
    }

    /**
     * Create CreatePartnerSession
     *
     * @param deeplinkMobile This is the session token
     */
    public final void createPartnerSession(final String deeplinkMobile, final String partnerId, final Intent intentFromSplash,
                                           final String sns_partner_id, final boolean auto_signIn) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // auto_signIn is true only on the retry started by handleActionUrl after the device-limit
        // sheet; handleExternalIntent passes false for the first attempt.
        PartnerSessionCreation.Params params = new PartnerSessionCreation.Params(deeplinkMobile, auto_signIn);
        PartnerSessionCreation partnerSessionCreation = new PartnerSessionCreation(params, new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        if (response != null && response.body() != null) {
                            // Codes 200 and 201 are both treated as a successful session; every
                            // other code gets the message toast and, when it matches the
                            // device-limit text, the limit sheet.
                            if (response.body().code == 200 || response.body().code == 201) {


                                AppSettingsManager.getInstance().setLoginStatus("success");
                                // SnsLoginData is cleared first, so when the partner config lookup
                                // below fails the stored value is empty rather than left over from
                                // an earlier login.
                                AppSettingsManager.getInstance().putString("SnsLoginData", "");
                                try {
                                    String key;
                                    // One source id takes a dedicated partner-config getter; every
                                    // other id uses getPartnerConfig. In both cases the value
                                    // stored under sns_partner_id is itself JSON text, which is
                                    // parsed again below.
                                    if (sns_partner_id.equalsIgnoreCase("airtelxt")) {
                                        JSONObject txAirtelJson = AppSettingsManager.getInstance().getAirtelPartnerConfig(partnerId);
                                        key = txAirtelJson.getString(sns_partner_id);
                                    } else {
                                        JSONObject txJson = AppSettingsManager.getInstance().getPartnerConfig(partnerId);
                                        key = txJson.getString(sns_partner_id);
                                    }
                                    JSONObject sns = new JSONObject(key);
                                    // Stores the partner entry as JSON text and raises isSnsLogin;
                                    // onCreate on a later launch reads both to decide whether to
                                    // show the partner blocker screen.
                                    AppSettingsManager.getInstance().putString("SnsLoginData", sns.toString());
                                    AppSettingsManager.getInstance().putBoolean("isSnsLogin", true);
                                } catch (Exception e) {
                                    // A missing config or key only skips the partner data; the
                                    // session setup below still runs because the catch sits inside
                                    // the success branch.
                                    e.printStackTrace();
                                }
                                // The session is marked as logged in with user id 0 and an id of
                                // "0" before any profile is fetched; the real id is written later
                                // by fetchUserProfile.
                                AppSettingsManager.getInstance().setLoginPending(Boolean.FALSE);
                                onSessionCreated();
                                AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_USER_STATUS", true);
                                AppSettingsManager.getInstance().setUserId(0);
                                AppSettingsManager.getInstance().putString("PREF_USER_ID", "0");
                                setLoginState(true);

                                // The partner id doubles as the content id, and the originating
                                // intent supplies the remaining notification extras.
                                handleNotificationIntent(partnerId, intentFromSplash);
                            } else {
                                // Every non-success code shows the server message as a toast; the
                                // device-limit sheet below is an extra step for one specific
                                // message.
                                Toast.makeText(SplashActivity.this, response.body().message, Toast.LENGTH_LONG).show();
                                // The sheet is chosen by exact message text, so a reworded server
                                // message produces only the toast.
                                if (Objects.equals(response.body().message, "Your account is associated with maximum number of devices allowed")) {
                                    ArrayList<MaxDeviceButton> button = new ArrayList<>();
                                    // A single built-in button whose action is force.
                                    // handleActionUrl treats that value as a request to retry the
                                    // partner session with auto sign-in.
                                    MaxDeviceButton maxDeviceButton = new MaxDeviceButton("#123123", "force", "#234234", "Add Device", "force");
                                    button.add(maxDeviceButton);
                                    BottomSheetDialog dialog2 = new BottomSheetDialog(SplashActivity.this.context, R.style.BottomSheetDialog);
                                    View sheetView = getLayoutInflater().inflate(R.layout.device_limit_reached, null);
                                    // requestFeature must be called before setContentView, because
                                    // a window rejects feature requests once content has been
                                    // added to it.
                                    dialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                    dialog2.setContentView(sheetView);
                                    // The sheet is shown before its views are looked up, so the
                                    // close button and list below come from the inflated layout.
                                    dialog2.show();
                                    closeButton = dialog2.findViewById(R.id.max_device_sheet_close);
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Closing the sheet abandons the partner login and
                                            // continues to the main screen as a guest.
                                            dialog2.dismiss();
                                            openMainScreen();
                                        }
                                    });
                                    RecyclerView devicesList = dialog2.findViewById(R.id.max_device_list);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                                    devicesList.setLayoutManager(linearLayoutManager);
                                    devicesList.setHasFixedSize(true);
                                    // The list gets a fixed height of 400 pixels regardless of
                                    // screen density, replacing whatever height the layout
                                    // declared.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
                                    devicesList.setLayoutParams(params);
                                    ArrayList<MaxDeviceButton> devices = button;

                                    // The list always holds the one button built above, so the
                                    // adapter is attached and the list made visible every time the
                                    // sheet opens.
                                    if (devices.size() > 0) {
                                        MaxDeviceAdapter maxDevicesAdapter = new MaxDeviceAdapter(context, devices, SplashActivity.this);
                                        devicesList.setAdapter(maxDevicesAdapter);
                                        devicesList.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // The bar is hidden only after a body was received; a null response
                            // leaves this branch without reaching this step.
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // A transport failure is reported as an invalid session token and the
                        // launch continues to the main screen.
                        Toast.makeText(SplashActivity.this, "Invalid Session Token", Toast.LENGTH_LONG).show();
                        openMainScreen();
                    }
                }
        );
        APIService.getInstance().execute(partnerSessionCreation);

    }

    /**
     * Http request to generate client key
     */
    public final void generateDeviceKey() {
        GenerateKeyRequest deviceKeyRegistration = new GenerateKeyRequest(new APICallback<DeviceRegData>() {
            @Override
            public void onResponse(APIResponse<DeviceRegData> response) {
                // A null response or body shows the default launch error and clears keyGenerated,
                // so the launch does not continue from this request.
                if (response == null || response.body() == null) {
                    showLaunchError(null);
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    keyGenerated = false;
                    return;
                }
                AppLogger.log(TAG, "success: clientKey reg: " + response.body());
                DeviceRegData deviceRegData = response.body();
                // Any status other than SUCCESS (compared ignoring case) is shown with its code
                // and message. Example: code 403 with message denied produces the text "Code: 403
                // Msg: denied".
                if (!deviceRegData.status.equalsIgnoreCase("SUCCESS")) {
                    String msg = "Code: " + response.body().code
                            + " Msg: " + response.body().message;
                    showLaunchError(msg);
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    keyGenerated = false;
                } else if (deviceRegData.status.equalsIgnoreCase("SUCCESS")) {
                    // Only a SUCCESS status marks the key as generated and continues the launch
                    // through proceedAfterKey.
                    keyGenerated = true;
                    proceedAfterKey();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode) {
                AppLogger.log(TAG, "Failed: " + throwable);
                // Error code -300 is tracked with the thrown message, or "na" when there is none,
                // and shown with the network error text; any other code shows the default launch
                // error and clears keyGenerated.
                if (errorCode == -300) {
                    String message = "na";
                    if (throwable != null) {
                        if (throwable.getMessage() != null) message = throwable.getMessage();
                    }
                    AnalyticsTracker.trackError(message, "" + errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, TAG, null);
                    showLaunchError(getBaseContext().getString(R.string.network_error));
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                } else {
                    showLaunchError(null);
                    keyGenerated = false;
                }
            }
        });
        APIService.getInstance().execute(deviceKeyRegistration);
    }

    private void showUpdateDialog() {
        // The dialog is built only while the activity is active, and the same check is repeated
        // just before show in case that changed in between.
        if (NetworkUtils.isActivityActive(SplashActivity.this)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(updateMessage);
            alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Opens the app's store listing through the market: scheme.
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app"));
                    // resolveActivity returns null when no installed app handles market: links;
                    // the same intent is then wrapped in a chooser instead of being started
                    // directly.
                    if (updateIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(updateIntent);
                    } else {
                        startActivity(Intent.createChooser(updateIntent, "Playstore App not found!"));
                    }
                }
            });

            // Cancel finishes the splash, so a forced update cannot be skipped into the app from
            // here.
            alertDialog.setNegativeButton("Cancel", (dialog, which) -> finish());

            // Not cancellable, so Back or a touch outside cannot dismiss the update prompt without
            // choosing a button.
            alertDialog.setCancelable(false);

            if (NetworkUtils.isActivityActive(SplashActivity.this)) {
                alertDialog.show();
            }
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadWebPage(String pageUrl) {
        // Settings are applied before the page loads, so the first load already runs with
        // JavaScript enabled and caching off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network each time, so a changed consent page is
        // never served from an older copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVisibility(View.VISIBLE);
        webView.setWebChromeClient(new WebChromeClient()  {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Console messages are consumed; returning true keeps the default handler from
                // logging them.
                cm.message();
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar shows for every page start and is hidden again when that page
                // finishes.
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
                // The WebView is hidden as soon as any page finishes, before its URL is checked,
                // so the page disappears even when it reports no status.
                if (SplashActivity.getWebView(SplashActivity.this) != null
                        && SplashActivity.getWebView(SplashActivity.this).getVisibility() == View.VISIBLE) {
                    SplashActivity.getWebView(SplashActivity.this).setVisibility(View.GONE);
                }
                AppLogger.d(SplashActivity.getTag(), "path1: " + path);
                // Opaque URIs have no query parameters and getQueryParameterNames would throw on
                // them, so they end the handling here.
                if (!uri.isHierarchical()) {
                    return;
                }
                try {
                    Set<String> queryParams = uri.getQueryParameterNames();
                    // Only a URL carrying a status parameter counts as a consent result; other
                    // finished pages are ignored.
                    if (queryParams.size() > 0 && queryParams.contains("status")) {
                        status = uri.getQueryParameter("status");
                        token = uri.getQueryParameter("token");
                        if (status != null) {
                            // accept (any case) enables ads, stores the token from the URL, and
                            // starts the attribution SDK with consent given for both data usage
                            // and ad personalisation.
                            if (status.equalsIgnoreCase("accept")) {
                                AppSettingsManager.getInstance().setAdsEnabled(true);
                                AppSettingsManager.getInstance().setToken(token);
                                AppsFlyerLib.getInstance().setDebugLog(true);
                                AppsFlyerConsent appsFlyerConsent = AppsFlyerConsent.forGDPRUser(true, true);
                                AppsFlyerLib.getInstance().setConsentData(appsFlyerConsent);
                                AppsFlyerLib.getInstance().start(SplashActivity.getContext(SplashActivity.this));
                                // An accepted result may also carry close=yes, which hides the
                                // fallback WebView and calls handleLoadError to go on with the
                                // launch.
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
                    // A failure while reading the parameters is printed and passed to
                    // handleLoadError.
                    ex.printStackTrace();
                    SplashActivity.handleLoadError(SplashActivity.this);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.d(SplashActivity.getTag(), "WebView Processing webview url click...");
                // Offline navigation goes to handleCloseRequest; online links load inside the same
                // WebView, and returning true tells the WebView the app handled the navigation.
                if (!NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                    SplashActivity.handleCloseRequest(SplashActivity.this);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }


        });

        // The page is loaded only after both clients are set, so the first page's start and finish
        // callbacks reach the handlers above.
        webView.loadUrl(pageUrl);

        // The key listener only logs; returning false lets the WebView and the system still handle
        // each key, including Back.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                 AppLogger.d(SplashActivity.getTag(), "WebView setOnKeyListener action: " + keyEvent.getAction());
                // Return false to allow the event to be processed by the system
                return false;
            }
        });

    }

    /**
     * Device Registration
     */
    public final void registerDevice() {
        // The registration request is built with the fixed value partnerAndroid as its parameter.
        DeviceRegistrationEncrypted.Params params = new DeviceRegistrationEncrypted.Params("partnerAndroid");
        // Stored in the deviceRegistration field so the failure callback can execute the very same
        // request object again.
        deviceRegistration = new DeviceRegistrationEncrypted(this, params, new APICallback<DeviceRegData>() {
            @Override
            public void onFailure(Throwable error, int status) {
                AppLogger.e(SplashActivity.getTag(), "Failed: " + error);
                // The failure is tracked with the thrown message, or "na" when there is none,
                // together with the status number.
                if(error!=null&&error.getMessage()!=null) {
                    AnalyticsTracker.trackError(error.getMessage(), status + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                }
                else {
                    AnalyticsTracker.trackError("na", status + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                }
                // One retry only: the first failure sets attemptCount to 1 and re-executes the
                // stored request; a second failure shows the error instead.
                if (SplashActivity.getAttemptCount(SplashActivity.this) < 1) {
                    AppLogger.e(SplashActivity.getTag(), "Retrying the device registration" + "got this error" + error);
                    SplashActivity.setAttemptCount(SplashActivity.this, 1);
                   APIService.getInstance().execute(SplashActivity.getDeviceRegistration(SplashActivity.this));
                } else {
                    // Status -300 shows the network error text; any other status shows the default
                    // error and clears keyGenerated.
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
                // An empty body is tracked with code 0 and ends in the URL error screen.
                if (response.body() == null) {
                    AnalyticsTracker.trackError("Server response is null", 0 + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    SplashActivity.showUrlError(SplashActivity.this, null);
                    return;
                }
                DeviceRegData data = response.body();
                // Both status and message must be present before the device id is considered;
                // either one missing goes straight to the error screen.
                if (data.status == null || data.message == null) {
                    SplashActivity.showUrlError(SplashActivity.this, null);
                } else {
                    if (data.deviceId != null) {
                        // The device id is stored before the status is checked, so even a
                        // non-success status keeps the id the server returned.
                        AppSettingsManager.getInstance().setDeviceId(data.deviceId);
                        // A non-success status tracks the error with the HTTP code, shows the
                        // network error and clears keyGenerated.
                        if (!data.status.equalsIgnoreCase("SUCCESS")) {
                            AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                            SplashActivity.showUrlError(SplashActivity.this, SplashActivity.this.getBaseContext().getString(R.string.network_error));
                            SplashActivity.this.getWindowManager().getDefaultDisplay().getMetrics(SplashActivity.getDisplayMetrics(SplashActivity.this));
                            SplashActivity.setKeyGenerated(SplashActivity.this, false);
                            return;
                        }
                        if (data.status.equalsIgnoreCase("SUCCESS")) {
                            // An empty property map is sent to the analytics configuration before
                            // the session is tracked.
                            HashMap<String, Object> userProperties = new HashMap<>();
                            AnalyticsConfig.setUserProperties(userProperties);
                            HashMap<String, Object> attributes = new HashMap<>();
                            // A device not yet marked as registered gets a reset session, a login
                            // event when the stored login flag is set, a session event and the
                            // first-launch flags; an already registered device only tracks the
                            // session.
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
                            // The startup check runs before the key is marked as generated and the
                            // launch continues through proceedAfterKey, after the client key from
                            // the response is handed to displayMessage.
                            SplashActivity.invokeStartupCheck(SplashActivity.this);
                            SplashActivity.setKeyGenerated(SplashActivity.this, true);
                            isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
                            SplashActivity.displayMessage(SplashActivity.this, data.clientKey);
                            SplashActivity.proceedAfterKey(SplashActivity.this);
                        } else {
                            AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        }
                    } else {
                        // A response without a device id is tracked and shown with the device-id
                        // error text, and the launch does not continue.
                        AnalyticsTracker.trackError(response.body().message, response.code() + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        SplashActivity.showMessage(SplashActivity.this, SplashActivity.this.getResources().getString(R.string.deviceId_error));
                    }
                }
            }
        });

        // The request runs asynchronously; both outcomes are handled in the callbacks above.
        APIService.getInstance().execute(deviceRegistration);

    }

    /**
     * Sends the stored device token to the server and clears it once the server accepts it.
     */
    public final void sendTokenToServer() {

        // Nothing is sent when the stored push token is null or empty.
        if (AppSettingsManager.getInstance().getPushToken() != null && !AppSettingsManager.getInstance().getPushToken().isEmpty()) {
            SendTokenToServer sendTokenToServer = new SendTokenToServer(new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    if (response != null && response.body() != null) {
                        // Only a success status (any case) clears the stored token; a failed or
                        // different response leaves it unchanged.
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
        // A null type leaves videoItem.type unset. A type equal to youtube (any case) also marks
        // the card's general info as having a video; every other non-null type is stored as news.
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
        // Any existing video list on the card is replaced by a new list holding only this one
        // item.
        videos.values = new ArrayList<>();
        videos.values.add(videoItem);
        radioPlayListMetaData.videos = videos;
    }

    public final void showDetails(Bundle bundle, CardData cardData) {
        AppLogger.d(TAG, "splash show details fragment :" + detailsShown);
        // Returns early when details were already opened since the last onResume, so duplicate
        // callbacks from cache and network cannot open DetailsActivity twice.
        if (detailsShown) {
            return;
        }
        if (!detailsShown) {
            detailsShown = true;

            Intent details = new Intent(context, DetailsActivity.class);
            Bundle args = new Bundle();
            // Source rules: a non-empty NotificationId gives source NotificationId with that id as
            // detail; an empty one gives Share. Without that key the source is Share, changed to
            // epg when localNotification is present, or to notification when message_type is
            // present.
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
            // Program and live cards are flagged as live TV for the details screen.
            if (cardData.generalInfo.type.equalsIgnoreCase("program") || cardData.generalInfo.type.equalsIgnoreCase("live")) {
                args.putBoolean("isLiveTv", true);
            }
            // The carousel data and the auto_play flag are copied from the incoming bundle; a
            // missing auto_play reads as false.
            args.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            args.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            args.putBoolean("did_come_from_home", false);
            // The mobile deep-link token is forwarded only when present, so the details screen can
            // tell a partner launch from a normal one.
            if (bundle.containsKey("deeplink_mobile"))
                args.putString("deeplink_mobile", bundle.getString("deeplink_mobile"));
            details.putExtra("args", args);
            details.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // NEW_TASK with CLEAR_TASK makes the details screen the only activity in the task, so
            // Back does not return to this splash.
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(details);
        }

    }

    public final void showAuthFailedDialog(String message) {
        // A null message falls back to the default device-authentication text.
        if (message == null)
            message = getResources().getString(R.string.dev_auth_failed_message);
        DialogHelper.show(SplashActivity.this, message, "", getString(R.string.ok), new DialogHelper.Callback() {
            @Override
            public void onAction(String param) {
                // Pressing OK finishes the splash, so a failed authentication ends the launch.
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void showErrorPage() {
        // Offline, the network error dialog is shown instead of trying to load the hosted page.
        if (NetworkUtils.isNetworkAvailable(context)) {
            progressBar.setVisibility(View.GONE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl("https://static-pages.example/HTML-Page/error.html");

            // The client is attached right after the load call on the same thread, so the page's
            // callbacks are handled by webViewClient.
            webView.setWebViewClient(webViewClient);
        } else {
            showNetworkErrorDialog();
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    public final void showLoadingPage() {
        // Skipped while the main WebView is showing a consent or error page, so the loading
        // animation never sits on top of it.
        if (webView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            WebSettings webSettings = errorWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            errorWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            errorWebView.loadUrl("https://static-pages.example/HTML-Page/loading.html");
            // Background colour 0 is fully transparent, letting the splash show behind the loading
            // animation.
            errorWebView.setBackgroundColor(0);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) errorWebView.getLayoutParams();
            params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            // Width is the configured screen width divided by 1.8 and truncated. Example: a width
            // of 1080 gives 600 pixels; 720 gives 400.
            int parentWidth = (int) (ApplicationController.getAppConfig().screenWidth / 1.8);
            params.width = parentWidth;
            // Centred horizontally and pinned to the bottom, with fixed pixel margins of 30 left,
            // 20 top and 90 bottom.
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
        // The deep-link source extra, when present, is passed on as the source id for a retried
        // partner session.
        if (getIntent() != null && getIntent().hasExtra("deepLinkSource")) {
            deeplinkSource = getIntent().getStringExtra("deepLinkSource");
        }

        if (actionUrl != null) {
            // The value force comes from the device-limit sheet button and retries the partner
            // session with auto sign-in, but only when the launching intent still carries
            // deeplink_token and _id.
            if (actionUrl == "force") {

                if (getIntent() != null && getIntent().hasExtra("deeplink_token") &&
                        getIntent().hasExtra("_id")) {
                    String deeplinkToken = getIntent().getStringExtra("deeplink_token");
                    String partnerId = getIntent().getStringExtra("_id");
                    createPartnerSession(deeplinkToken, partnerId, getIntent(), deeplinkSource, true);
                }

            } else {
                // Any other action URL is opened whole in FullscreenWebViewActivity under the
                // subscriptions title.
                Uri uri = Uri.parse(actionUrl);
                String url = uri.getQueryParameter("url");
                // context is checked because this callback can run before onCreate assigns it.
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
                // OK dismisses the stored dialog and finishes the splash, since the launch cannot
                // go on without a network.
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog = builder.create();

        // Shown only while the activity is valid; cancelable is switched off after show, so Back
        // cannot dismiss it.
        if (NetworkUtils.isActivityValid(context)) {
            alertDialog.show();
            alertDialog.setCancelable(false);
        }
    }
    public final void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user must choose between opening settings and
        // leaving the app.
        permissionDialog = new AlertDialog.Builder(this).setMessage("Please grant required permissions to use the application").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (permissionDialog != null) {
                    permissionDialog.dismiss();
                }
                Intent intent = new Intent();
                // ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI opens this app's own
                // settings page, where permissions can be granted by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                // The splash finishes after opening settings, so granting permissions there
                // requires launching the app again.
                finish();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (permissionDialog != null) {
                    // Cancel finishes the activity, since the launch needs the requested
                    // permissions.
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

        // Stored in the shared alertDialog field, which the OK handler dismisses.
        alertDialog = builder.create();
        alertDialog.show();
        // Switched to non-cancellable after show, so only OK closes it and OK always finishes the
        // activity.
        alertDialog.setCancelable(false);
    }

    /**
     * Returns true only after it has started a promo screen and finished the splash; callers stop
     * their own routing on true. Any exception is printed and returns false.
     */
    public final boolean checkPromoAd() {

        try {
            // The newer list-based promo is tried first and wins whenever it starts a screen.
            if (checkPromoAdV2()) {
                return true;
            }
            if (!AppSettingsManager.getInstance().isPromoEnabled()) {
                return false;
            }
            PromoAdData promoAdData = null;
            // Reads the single promo cached on disk by fetchProperties; nothing cached means no
            // promo.
            promoAdData = (PromoAdData) ConfigCache.readObject(APIConstants.getPromoAdDataPath
                    (context));

            if (promoAdData == null) {
                return false;
            }
            // A promo's comma-separated language codes match when any code is a substring of the
            // app language. Example: app language tamil and codes ta,hi match on ta; codes hi,te
            // do not match.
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
            // The first time a promo is seen its id is stored without touching the promo count.
            if (adId == null) {
                AppSettingsManager.getInstance().setAdId(promoAdData.id);
            }
            // A promo with a different id resets the promo count to 1 and stores the new id.
            if (adId != null && !adId.equalsIgnoreCase(promoAdData.id)) {
                String resetLog = "resetting adId new adId- "+adId + " old adId- "+promoAdData.id;
                AppSettingsManager.getInstance().setPromoCount(1);
                AppSettingsManager.getInstance().setAdId(promoAdData.id);
            }

            // Frequency and launch-count rules decide the final outcome through shouldShowPromoAd.
            if(shouldShowPromoAd(promoAdData)) {
                // Raising adsEnabled makes the once and interval rules in shouldShowPromoAd return
                // false for the rest of the process, so the promo opens at most once per run.
                ApplicationController.adsEnabled = true;
                Bundle bundle = new Bundle();
                // A pending third-party message is passed to the promo screen, since this activity
                // finishes right away.
                if (!thirdPartyMessage.isEmpty()) {
                    bundle.putString("THIRD_PARTY_MESSAGE", thirdPartyMessage);
                }
                startActivity(FullscreenWebViewActivity.createSplashPromoIntent(SplashActivity.this, promoAdData, false, "", false, null, true, loginType).putExtras(bundle));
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
            // Reads the promo list cached on disk by fetchProperties; a null or empty list means
            // no promo.
            ArrayList<PromoAdDataV2> promoAdData = (ArrayList<PromoAdDataV2>) ConfigCache.readObject(APIConstants.getPromoAdDataPathV2
                    (context));

            if (promoAdData == null) {
                return false;
            }

            if (promoAdData.size() <= 0)
                return false;

            PromoAdDataV2 promoAd = null;

            String appLanguage = AppSettingsManager.getInstance().getLanguage().toLowerCase();

            // Entries are checked in list order and the first whose language codes match wins. A
            // match is a substring test, as in checkPromoAd; entries without a language are
            // skipped.
            for (PromoAdDataV2 data:promoAdData) {
                if (data.language != null) {
                    String[]    languages   =  data.language.split(",");
                    for (String l:languages) {

                        if (appLanguage.contains(l)) {
                            promoAd = data;
                            break;
                        }
                    }

                    // Leaves the outer loop once an entry matched in the inner loop.
                    if (promoAd != null) {
                       break;
                    }
                }
            }

            // Unlike checkPromoAd, this path has no frequency or launch-count check, so a matching
            // entry opens on every launch while promos are enabled.
            if (promoAd != null) {
                ApplicationController.adsEnabled = true;
                Bundle bundle = new Bundle();
                if (!thirdPartyMessage.isEmpty()) {
                    bundle.putString("THIRD_PARTY_MESSAGE", thirdPartyMessage);
                }
                startActivity(FullscreenWebViewActivity.createPromoV2Intent(SplashActivity.this, promoAd, false, "", false, null, true, loginType).putExtras(bundle));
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
        // Opens MainActivity with notificationIntent set to subscription and finishes, leaving the
        // main screen to open its subscriptions section.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("notificationIntent", "subscription");
        startActivity(mainIntent);
        finish();
    }

    public final void openViewAllScreen(String caInfoName, String caInfoTitle, String type, String pid, String language) {

        AppLogger.debug(TAG, "clevertap viewall deep link name :" + caInfoName + " title :" + caInfoTitle + "languages :" + language + "type : " + type + " pid :" + pid);

        if (caInfoName != null) {
            AppLogger.info("carouselData.carousel Name- ", caInfoName);
        }
        CarouselInfoData carousel = new CarouselInfoData();
        // The title also becomes the analytics title, so both are shown and tracked the same way.
        carousel.name = caInfoName;
        carousel.title = caInfoTitle;
        carousel.analyticalTitle = caInfoTitle;
        Bundle caInfoBundle = new Bundle();
        caInfoBundle.putSerializable(
                "carousel_data",
                carousel);
        // The view-all screen receives the carousel bundle plus type, publish id and language
        // extras, and is marked as coming from home.
        Intent viewAllIntent = new Intent(context, ViewAllActivity.class);
        viewAllIntent.putExtra("carouselInfo",
                caInfoBundle);
        viewAllIntent.putExtra("did_come_from_home", true);
        viewAllIntent.putExtra("viewAllScreenType", type);
        viewAllIntent.putExtra("viewAllScreenpublishId", pid);
        viewAllIntent.putExtra("viewAllScreenpublishLanguage", language);
        viewAllIntent.putExtra("viewAllScreen", true);
        startActivity(viewAllIntent);
        SplashActivity.this.finish();
    }

    public void logOut() {
        // The progress dialog is hidden in both callbacks before anything else runs.
        showProgressDialog();
        SignOut query = new SignOut(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(
                    APIResponse<BaseResponseData> responseData) {
                hideProgressDialog();
                // An empty body only hides the dialog; nothing is cleared.
                if ((responseData.body() == null)) {
                    return;
                }
                if (responseData.isSuccess()) {
                    AppLogger.debug("Result",
                            "" + responseData.body().code);
                    // Local logout happens only for code 200 on a successful response; other codes
                    // leave the session untouched.
                    if (responseData.body().code == 200) {
                        // Configure sign-in to request the user's ID, email address, and basic
                        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(getString(R.string.default_web_client_id))
                                .requestEmail()
                                .build();
                        // Build a GoogleSignInClient with the options specified by gso.
                        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(SplashActivity.this, gso);
                        // Signs out of the cached Google account, so the next sign-in asks which
                        // account to use.
                        mGoogleSignInClient.signOut();
                        AnalyticsTracker.resetTracking();
                        AppSettingsManager.getInstance().setUserLoggedIn(false);
                        AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                        NetworkUtils.showMessage(getContext(SplashActivity.this).getResources().getString(R.string.loggedOut));
                        // CastContext.getSharedInstance throws when casting is unavailable on the
                        // device, so stopping remote playback is wrapped and its failure only
                        // printed.
                        try {
                            CastSession session =
                                    CastContext.getSharedInstance(getContext(SplashActivity.this))
                                            .getSessionManager()
                                            .getCurrentCastSession();
                            if (session != null) {
                                RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                                if (remoteMediaClient != null) {
                                    remoteMediaClient.stop();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // clearLocalData and resetSession run only when the stored login flag is
                        // still set.
                        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                            clearLocalData();
                            resetSession();
                        }
                        // The same list of account settings that onSessionCleared resets is reset
                        // here and committed in one step.
                        AppSettingsManager.getInstance().setSubscribed(false);
                        AppSettingsManager.getInstance().setUserStatus(0);
                        AppSettingsManager.getInstance().setAuthToken("");
                        AppSettingsManager.getInstance().setRefreshToken("");
                        AppSettingsManager.getInstance().setSessionId("");
                        AppSettingsManager.getInstance().setRememberMe(false);
                        AppSettingsManager.getInstance().setAutoLogin(false);
                        AppSettingsManager.getInstance().setConsentGiven(false);
                        AppSettingsManager.getInstance().setTermsAccepted(false);
                        AppSettingsManager.getInstance().setDeviceName("");
                        AppSettingsManager.getInstance().setPlayCount(0);
                        AppSettingsManager.getInstance().setViewCount(0);
                        AppSettingsManager.getInstance().setCountryCode("");
                        AppSettingsManager.getInstance().setLanguageCode("");
                        AppSettingsManager.getInstance().setPackageIndex(0);
                        AppSettingsManager.getInstance().commit();
                        // The splash finishes and cookies are cleared before MainActivity starts
                        // with the openLoginActivity extra in a fresh task.
                        SplashActivity.this.finish();
                        clearCookies(getContext(SplashActivity.this));
                        Intent ci = new Intent(SplashActivity.this, MainActivity.class);
                        ci.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ci.putExtra("openLoginActivity", "openLoginActivity");
                        ci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ci);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgressDialog();
                // Only a toast is shown on failure; the user stays logged in.
                Toast.makeText(getContext(SplashActivity.this), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(query);
    }

    public void routeAfterSplash() {
        AppLogger.debug(TAG, "user loged in :" + AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false));
        // Routing: a guest opens main. A logged-in user opens the profile screen when profile
        // selection is required, main when the login count is above 1, the profile screen when
        // loginType is pin, and main otherwise. Example: login count 1 and loginType pin gives the
        // profile screen.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            if(AppSettingsManager.getInstance().isProfileSelectionRequired()){
                openProfileScreen();
            }
            else if(AppSettingsManager.getInstance().getLoginCount()>1){
                openMainScreen();
            }
            else if(!TextUtils.isEmpty(loginType)&&loginType.equalsIgnoreCase("pin")){
                openProfileScreen();
            }
            else{
                openMainScreen();
            }
        } else {
            openMainScreen();
        }
    }

    /**
     * Play services being unavailable is tolerated, and the method returns normally in every case.
     * A repairable error shows the error dialog matching its status code.
     */
    public final void installSecurityProvider(Activity activtiy) {

        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException ge) {
            // A repairable error shows the matching Play services dialog with request code 0 on
            // the given activity.
            GoogleApiAvailability.getInstance().getErrorDialog(activtiy, ge.getConnectionStatusCode(), 0).show();
        } catch (GooglePlayServicesNotAvailableException ge) {
            // Play services are unavailable; continue without updating the provider.
        }

    }

    public void fetchVernacularStrings() {

        VernacularRequest vernacularRequest = new VernacularRequest(new APICallback<VernacularResponse>() {
            @Override
            public void onResponse(APIResponse<VernacularResponse> responseData) {
                // A null response, null body or non-success status leaves the stored language
                // strings untouched.
                if (responseData == null || responseData.body() == null) {
                    return;
                }
                if (!responseData.body().status.equalsIgnoreCase("SUCCESS")) {
                    return;
                }
                if (responseData.body().language_strings != null && responseData.body().language_strings != null) {
                    // The language strings object is stored as its toString text.
                    String languagesStrings = responseData.body().language_strings.toString();
                    AppSettingsManager.getInstance().setLanguageStrings(languagesStrings);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

        });
        APIService.getInstance().execute(vernacularRequest);
    }
    public final void fetchAppConfig()
    {
        FirebaseRemoteConfig remoteConfig = ApplicationController.getRemoteConfig();
        // fetch(0) asks for values with a zero-second cache expiration, so each launch asks the
        // server for fresh values rather than reusing the cached ones.
        Task<Void> task = remoteConfig.fetch(0);
        task.addOnCompleteListener(activationListener).addOnFailureListener(failureListener);
    }

    @Override
    public void hideProgressDialog() {
        // Throwable is caught because dismissing a dialog whose window is already gone throws, and
        // a failed dismiss must not crash the logout callback.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Updating  Mux analytics platform production and pre-production settings.
     * @param muxEnv - environment name; "production" selects the production flag
     *  @param properties - settings for mux platform
     */
    public final void updateVideoAnalyticsPlatform(String muxEnv, JsonObject properties) {

        // A null environment or property object leaves the stored flag unchanged.
        if(muxEnv == null ||properties == null){
            return;
        }
        String msg="updateVideoAnalyticsPlatform: "+properties.get("androidMobileProduction").getAsBoolean();

        // production (any case) reads androidMobileProduction; any other environment name reads
        // androidMobilePreproduction; both store the result under the same settings key.
        if(muxEnv.equalsIgnoreCase("production")){
            AppSettingsManager.getInstance().putBoolean("isMuxEnabled",properties.get("androidMobileProduction").getAsBoolean());

        }else{
            AppSettingsManager.getInstance().putBoolean("isMuxEnabled",properties.get("androidMobilePreproduction").getAsBoolean());

        }


    }
    public boolean isBroughtToFront() {
        // FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set when the launch came from the recent-apps
        // list, so the mask test tells a reopened task from a new launch. Example: flags
        // 0x10100000 include 0x00100000, so the result is true.
        int flags = getIntent().getFlags();

        return (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    @Override
    public void onSessionCleared() {
        // Clears login, social-login and user id settings, and resets the event logger identity,
        // email and phone.
        AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_USER_STATUS", false);
        AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_THROUGH_SOCIAL", false);
        AppSettingsManager.getInstance().putString("PREF_USER_ID", "");
        ApplicationController.getEventLogger().identify("");
        ApplicationController.getEventLogger().setEmailAddress("");
        ApplicationController.getEventLogger().setMobileNumber("");
        AppSettingsManager.getInstance().putString("IMAGE_URL", "");
        AppSettingsManager.getInstance().setAppLanguage("en");
        AppSettingsManager.getInstance().setUserName("");
        AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "");
        AppSettingsManager.getInstance().setProfileAvatar("");
        // Forces the English locale on the activity's resources immediately, so strings resolve in
        // English before the main screen starts.
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale("en"));
        resources.updateConfiguration(configuration, displayMetrics);
        // Resets the same account settings as logOut and commits them before restarting.
        AppSettingsManager.getInstance().setSubscribed(false);
        AppSettingsManager.getInstance().setUserStatus(0);
        AppSettingsManager.getInstance().setAuthToken("");
        AppSettingsManager.getInstance().setRefreshToken("");
        AppSettingsManager.getInstance().setSessionId("");
        AppSettingsManager.getInstance().setRememberMe(false);
        AppSettingsManager.getInstance().setAutoLogin(false);
        AppSettingsManager.getInstance().setConsentGiven(false);
        AppSettingsManager.getInstance().setTermsAccepted(false);
        AppSettingsManager.getInstance().setDeviceName("");
        AppSettingsManager.getInstance().setPlayCount(0);
        AppSettingsManager.getInstance().setViewCount(0);
        AppSettingsManager.getInstance().setCountryCode("");
        AppSettingsManager.getInstance().setLanguageCode("");
        AppSettingsManager.getInstance().setPackageIndex(0);
        AppSettingsManager.getInstance().commit();
        // Finishes and starts MainActivity in a fresh task, so the cleared session begins on the
        // main screen.
        finish();
        Intent openHome = new Intent(this, MainActivity.class);
        openHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openHome);
    }

    @Override
    public void fetchOfferPackages() {
        Packagerequest packagerequest = new Packagerequest(new APICallback<OfferResponseData>() {
            @Override
            public void onResponse(APIResponse<OfferResponseData> responseData) {
                // Nothing is stored unless the body, its result and the coupon flag are all
                // present.
                if (responseData != null && responseData.body() != null &&
                        responseData.body().result != null &&
                        responseData.body().result.couponCodeEnabled != null) {
                    // Coupons are enabled only for the text true (any case); any other value
                    // disables them.
                    if (responseData.body().result.couponCodeEnabled.equalsIgnoreCase("true")) {
                        AppSettingsManager.getInstance().setCouponCodeEnabled(true);
                    } else
                        AppSettingsManager.getInstance().setCouponCodeEnabled(false);

                    if (responseData.body().result.packages != null && responseData.body().result.packages.size() > 0) {
                        if (responseData.body().result.packages.get(0) != null) {

                            // Currency code and symbol come from the first package and are written
                            // only when not already stored, so an earlier value is kept.
                            if (AppSettingsManager.getInstance().getCurrencyCode() == null)
                                AppSettingsManager.getInstance().setCurrencyCode(responseData.body().result.packages.get(0).currencyCode);

                            if (AppSettingsManager.getInstance().getCurrencySymbol() == null)
                                AppSettingsManager.getInstance().setCurrencySymbol(responseData.body().result.packages.get(0).currencySymbol);


                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(packagerequest);
    }

    public final void openMainScreen() {
        Intent mIntent = new Intent(this, MainActivity.class);
        // The third-party message rides along as an extra only when one was received.
        if (!thirdPartyMessage.isEmpty()) {
            mIntent.putExtra("THIRD_PARTY_MESSAGE", thirdPartyMessage);
        }
        // NEW_TASK with CLEAR_TASK makes MainActivity the task root, so Back exits the app instead
        // of returning here.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();

    }
    public final void openProfileScreen() {
        Intent i = new Intent(SplashActivity.this, ProfileActivity.class);
        // subprofileScreen tells ProfileActivity to open its profile selection view.
        i.putExtra("subprofileScreen", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
    public final void regenerateClientKey(){
        // No request is sent once retryCount reaches 3, which ends renewal attempts for this
        // activity instance.
        if (retryCount < 3) {
            RegenerateClientKey query = new RegenerateClientKey(new APICallback() {
                @Override
                public void onResponse(APIResponse responseData) {
                    // Any response counts as success: the login state is refreshed, the retry
                    // count reset, and the launch continues through proceedAfterKey.
                    isLoggedIn = AppSettingsManager.getInstance().
                            getBoolean("PREF_LOGIN_USER_STATUS", false);
                    setRetryCount(SplashActivity.this, 0);
                    setKeyGenerated(SplashActivity.this, true);
                    proceedAfterKey(SplashActivity.this);
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    // A failure bumps the retry count, starts the login flow and clears
                    // keyGenerated.
                    incrementRetryCount(SplashActivity.this);
                    startLoginFlow(SplashActivity.this);
                    setKeyGenerated(SplashActivity.this, false);
                }
            });
            APIService.getInstance().execute(query);
        }
    }


    public final void checkSplashDelay() {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        // The stored expiry date is kept in the field so proceedToNextScreen can check it later.
        expiryDate = AppSettingsManager.getInstance().getExpiryDate();
        // Without a stored client key the device is registered from scratch.
        if (clientKey == null) {
            registerDevice();
        } else {
            Calendar now = Calendar.getInstance();
            System.out.println("Current time => " + now.getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            // Only the date part before T is used, parsed as yyyy-MM-dd, so the time of day is
            // ignored.
            String[] dat = expiryDate.split("T");
            if (dat.length > 0) {
                date = parseDate(dat[0], dateFormat);
            }
            // Today is formatted and parsed back with the same pattern, so both dates sit at
            // midnight and their difference is a whole number of days.
            Date today = parseDate(dateFormat.format(now.getTime()), dateFormat);
            long diff = 0;
            // When the expiry date cannot be parsed, diff stays 0 and the key is renewed.
            if (date != null) {
                diff = date.getTime() - today.getTime();
            }
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            // Fewer than 24 hours left, including an already past date, renews the key. Example:
            // expiry one day after today gives 86,400,000 ms, toHours gives 24, and the launch
            // continues; on the expiry day itself diff is 0.
            if (hours < 24) {
                regenerateClientKey();
            } else {
                // With a valid key the push token is sent, login state refreshed, initialization
                // marked done and the next screen attempted.
                sendTokenToServer();
                isLoggedIn = AppSettingsManager.getInstance().
                        getBoolean("PREF_LOGIN_USER_STATUS", false);
                initialized = true;
                proceedToNextScreen();
            }

        }
    }


    public final void proceedToNextScreen(){
        // Both dialogShown and initialized must be true; whichever step sets the second one is the
        // call that moves the launch forward.
        if (!dialogShown || !initialized) {
            return;
        }
        if (!isForceUpdate){
            // A valid expiry date continues the launch; an invalid one generates a new device key.
            if (NetworkUtils.isDateValid(expiryDate)) {
                if (isLoggedIn) {
                    // Logged-in users fetch their profile first, which continues the launch from
                    // its own callbacks.
                    fetchUserProfile(false);
                } else {
                    // Guests wait 2000 ms before the pending-event handling and the splash content
                    // step.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // On the first pass the session flag is enabled, pending events are
                            // sent, the debug flag is cleared, content is reloaded and the pending
                            // flag is raised; later passes only send pending events.
                            if (!AppSettingsManager.getInstance().isPendingFlag()) {
                                new HashMap<>();
                                AppSettingsManager.getInstance().enableSessionFlag();
                                AnalyticsTracker.sendPendingEvents();
                                AppSettingsManager.getInstance().setDebugFlag(false);
                                ((BaseActivity) getContext(SplashActivity.this)).reloadContent();
                                AppSettingsManager.getInstance().setPendingFlag(true);
                            }else {

                                AnalyticsTracker.sendPendingEvents();
                            }
                            showSplashContent(SplashActivity.this);
                        }
                    }, 2000);
                }
            } else {
                generateDeviceKey();
            }
        } else {
            // A forced update blocks the rest of the launch behind the update dialog.
            showUpdateDialog();
        }
    }
    /**
     * Expiry timestamp of the client key, written by checkSplashDelay and read by
     * proceedToNextScreen.
     */
    public String expiryDate;
    /**
     * Shows the partner blocker screen when the last login came through a partner, and returns the
     * stored isSnsLogin flag whether or not the screen could be set up. onCreate stops its own
     * setup when this returns true.
     */
    public final boolean setupSnsBlockerScreen() {

        View snsBlockerScreen = findViewById(R.id.snsBlockerScreen);
        // The empty click listener makes the blocker consume taps, so views behind it cannot be
        // reached.
        snsBlockerScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so the views behind the blocker stay inactive.
            }
        });

        try {

            // Missing or malformed SnsLoginData throws into the catch below and leaves the blocker
            // hidden.
            JSONObject snsData = new JSONObject(AppSettingsManager.getInstance().getStringValue("SnsLoginData"));

            // getString throws JSONException when deeplink is absent, so partner data without it
            // never shows the blocker.
            snsData.getString("deeplink");
            String message = "showBlockerScreen: " + snsData.getString("title");

            if(AppSettingsManager.getInstance().getBoolean("isSnsLogin",false)==true){
                snsBlockerScreen.setVisibility(View.VISIBLE);
                Button loginJioButton = snsBlockerScreen.findViewById(R.id.login_jio_button);
                // The label is first built from the stored title and then replaced just below with
                // a fixed display name matched from that title, or an empty name when neither
                // partner matches.
                loginJioButton.setText(getString(R.string.jio_text_login_through)+snsData.getString("title"));
                String customTitle="";
                if(snsData.getString("title").contains("Jio") || snsData.getString("title").contains("JIO")){
                    customTitle="JioTV";
                }else if(snsData.getString("title").contains("AIRTEL") || snsData.getString("title").contains("airtel")){
                    customTitle="Airtel Xstream";
                }

                loginJioButton.setText(getString(R.string.jio_text_login_through)+customTitle);
                loginJioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // The first partner gets a redirect link built from the content id and
                            // its store page as fallback; the second builds its link from the
                            // content id and playback mode.
                            if(snsData.getString("title").contains("Jio") || snsData.getString("title").contains("JIO")){

                                setPendingUrl(SplashActivity.this, AppSettingsManager.getInstance().getJioRedirectUrl(snsData.getString("contentId")));
                                setSessionToken(SplashActivity.this, "https://play.google.com/store/apps/details?id=com.jio.jioplay.tv");

                            }else if(snsData.getString("title").contains("AIRTEL") || snsData.getString("title").contains("airtel")) {

                                String playbackMode=AppSettingsManager.getInstance().getPlaybackMode();
                                // A non-live playback mode is stored again and used in the content
                                // link; a null or live mode clears it and uses the generic
                                // redirection link.
                                if(playbackMode!=null && !playbackMode.equalsIgnoreCase("live")){
                                    AppSettingsManager.getInstance().setPlaybackMode(playbackMode);
                                    setPendingUrl(SplashActivity.this, AppSettingsManager.getInstance().getDeepLinkUrl(snsData.getString("contentId"),playbackMode));
                                }
                                else {
                                    AppSettingsManager.getInstance().setPlaybackMode("");
                                    setPendingUrl(SplashActivity.this, "wynkpremiere://genericRedirection/");
                                }
                                setSessionToken(SplashActivity.this, "https://play.google.com/store/apps/details?id=tv.accedo.airtel.wynk");
                            }

                            // The intent has no action, only the data URI, so it starts whatever
                            // activity handles that link; an empty pending URL leaves the intent
                            // without data.
                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(getPendingUrl(SplashActivity.this))){
                                intent.setData(Uri.parse(getPendingUrl(SplashActivity.this)));
                            }
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // Partner app is not installed; open its store page instead
                            try {
                                // When no app handles the link, the store page link is opened; a
                                // failure there tries the same link once more.
                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSessionToken(SplashActivity.this)));
                                startActivity(playStoreIntent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSessionToken(SplashActivity.this)));
                                startActivity(webStoreIntent);
                            }
                        } catch (JSONException e) {
                            // A malformed title or content id is rethrown unchecked from the click
                            // handler.
                            throw new RuntimeException(e);
                        }
                    }
                });

                Button directLoginButton = snsBlockerScreen.findViewById(R.id.direct_login_button);
                directLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Direct login clears the partner flag before logging out, so the next
                        // launch skips the blocker.
                        AppSettingsManager.getInstance().putBoolean("isSnsLogin",false);
                        logOut();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the flag as stored, including after a parsing failure above.
        return AppSettingsManager.getInstance().getBoolean("isSnsLogin",false);
    }


    public final boolean shouldShowPromoAd(PromoAdData adData) {
        // Offline, the promo is never shown.
        boolean networkAvailable = ConnectivityChecker.isOnline(context);
        if (!networkAvailable) {
            return false;
        }
        // A missing URL or frequency means the promo is not shown.
        if (adData == null || TextUtils.isEmpty(adData.url) || TextUtils.isEmpty(adData.frequency)) {
            return false;
        }
        // always shows on every launch. once shows only on launch 1 and only while adsEnabled is
        // still false.
        if (adData.frequency.equalsIgnoreCase("always")) {
            return true;
        } else if (adData.frequency.equalsIgnoreCase("once")) {
            int launchCount = AppSettingsManager.getInstance().getAppLaunchCount();
            return !ApplicationController.adsEnabled && launchCount == 1;
        } else {
            // Otherwise intervals lists launch numbers. Example: intervals 1,5,10 with launch
            // count 5 shows the promo; an entry of -1 matches any non-zero launch count. A
            // non-numeric entry or null intervals throws, which checkPromoAd catches and treats as
            // no promo.
            String[] counts = adData.intervals.split(",");
            for (String count : counts) {
                int launchCount = Integer.parseInt(count);
                int c = AppSettingsManager.getInstance().getAppLaunchCount();
                String data = "isFrequent- " + launchCount + " launchCount- " + c;
                if (!ApplicationController.adsEnabled && c != 0 && (launchCount == c || (launchCount == -1))) {
                    return true;
                }
            }
        }
        return false;
    }


    // Requests the server-side app properties and stores them in the local settings.
    @Override
    public void fetchProperties() {
        // Shown while the properties load; the callbacks hand control to other steps rather than
        // hiding it here.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String langCodes = NetworkUtils.getSelectedLanguages(SplashActivity.this);
        String uid = AppSettingsManager.getInstance().getUserId();
        String deviceId = ConfigCache.getDeviceId(SplashActivity.this);
        String geolocationData = NetworkUtils.getLocation(SplashActivity.this);
        String cityName = "";
        String countryName = "";
        // The location is split on commas, first item city and second country. Example: the text
        // cityA,countryB gives cityA and countryB; an empty location sends both as empty strings.
        if (!TextUtils.isEmpty(geolocationData)) {
            String[] address = geolocationData.split(",");
            cityName = address[0];
            countryName = address[1];
        }

        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        // A logged-in user's session is refreshed before the properties request is built.
        if (isLoggedIn) {
            refreshSession();
        }
        AllPropertiesRequest.Params paramsRequest = new AllPropertiesRequest.Params(uid, langCodes, deviceId, cityName, countryName);
        AllPropertiesRequest welcomeMessageRequest = new AllPropertiesRequest(paramsRequest, new APICallback<WelcomeMessageData>() {
            @Override
            public void onResponse(final APIResponse<WelcomeMessageData> response) {
                // The user is marked as checked as soon as any response arrives, before the body
                // is validated.
                SplashActivity.setUserChecked(SplashActivity.this, true);
                if (response != null && response.body() != null && response.body().properties != null) {
                    // The consent step or continueLaunch is triggered first; the settings writes
                    // below then run in the same callback.
                    if (response.body().properties.showEuConsent) {
                        SplashActivity.handleEuConsent(SplashActivity.this);
                    } else {
                        SplashActivity.continueLaunch(SplashActivity.this);
                    }
                    final Gson gson = new Gson();
                    // Applying Mux settings
                    try {
                        if (response.body().properties != null) {
                            // The muxEnabledPlatform value is turned back into a JSON object, and
                            // the exact installed package name selects production or
                            // preproduction; any other package uses the plain muxEnabled flag.
                            String base64JsonEncode = response.body().properties.muxEnabledPlatform.toString();
                            JsonObject muxObj = gson.fromJson(base64JsonEncode, JsonElement.class).getAsJsonObject();
                            final String prodPackage = "com.example.streamapp";
                            final String preprodPackage = "com.example.streamapp.preprod";
                            if (getPackageName().equalsIgnoreCase(prodPackage)) {
                                SplashActivity.parseMuxSettings(SplashActivity.this, "production", muxObj);
                            } else if (getPackageName().equalsIgnoreCase(preprodPackage)) {
                                SplashActivity.parseMuxSettings(SplashActivity.this, "preproduction", muxObj);
                            } else {
                                AppSettingsManager.getInstance().putBoolean("isMuxEnabled", response.body().properties.muxEnabled);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body().properties.contentRatingConfig != null) {
                        String base64JsonEncode =
                                response.body().properties.contentRatingConfig;
                        // The property arrives encoded; ConfigStringDecoder turns it into JSON
                        // text before Gson maps it.
                        String base64JsonDecode = ConfigStringDecoder.decode(base64JsonEncode);
                        ContentRatingConfig contentRatingConfig = gson.fromJson
                                (base64JsonDecode, ContentRatingConfig.class);
                        // Stored as one comma-joined string. Example: duration 5, portrait true,
                        // text U/A gives 5,true,U/A.
                        String configStr = contentRatingConfig.duration + "," +
                                contentRatingConfig.portrait +
                                "," +
                                contentRatingConfig.text;
                        AppSettingsManager.getInstance().setContentRatingConfig(configStr);
                    }

                    if (response.body().properties.kidProfileDefaultMaturity != null) {
                        AppSettingsManager.getInstance().setKidProfileDefaultMaturity
                                (response.body().properties.kidProfileDefaultMaturity);
                    }
                    if (response.body().properties.Customer_support != null) {
                        AppLogger.debug(SplashActivity.getTag(), "customer_support :" +
                                response.body().properties.Customer_support);
                        String Customersupport = response.body().properties.Customer_support.toString();
                        // The support object is reparsed as JSON; email and phone are each stored
                        // only when present.
                        JsonObject jsonCustomer = gson.fromJson(Customersupport, JsonElement.class)
                                .getAsJsonObject();
                        if (jsonCustomer != null) {
                            if (jsonCustomer.get("email") != null) {
                                AppSettingsManager.getInstance().setSupportEmail(jsonCustomer.get("email").getAsString());
                            }
                            if (jsonCustomer.get("phone") != null) {
                                AppSettingsManager.getInstance().setSupportPhone(jsonCustomer.get("phone").getAsString());
                            }
                        }
                    }
                    // Stores true when enabled and false otherwise, so an earlier true does not
                    // linger.
                    if (response.body().properties.showSwitchProfile) {
                        AppSettingsManager.getInstance().setShowSwitchProfile
                                (response.body().properties.showSwitchProfile);
                    } else {
                        AppSettingsManager.getInstance().setShowSwitchProfile(false);
                    }
                    // A missing delete-account message falls back to the app's built-in
                    // description.
                    if (response.body().properties.deleteConfigureMessage != null) {
                        AppSettingsManager.getInstance().setDeleteAccountMessage
                                (response.body().properties.deleteConfigureMessage);
                    } else {
                        AppSettingsManager.getInstance()
                                .setDeleteAccountMessage(getResources().getString(R.string.dlt_account_description));
                    }

                    // The single promo is cached on disk at the path that checkPromoAd reads back.
                    String promoJson = ConfigStringDecoder.decode(response.body().properties.promoAdJson);
                    PromoAdData promoAdData = gson.fromJson(promoJson, PromoAdData.class);
                    if (promoAdData != null) {
                        APIConstants.promoAdDataPath = APIConstants.getPromoAdDataPath(SplashActivity.getContext(SplashActivity.this));
                        ConfigCache.writeObject(promoAdData, APIConstants.promoAdDataPath);
                    }
                    Gson gsonForPromo = new Gson();
                    Type typeForPromo = new TypeToken<ArrayList<PromoAdDataV2>>() {
                    }.getType();
                    // The promo list is cached only when it has entries, so an empty list from the
                    // server keeps the earlier cached list.
                    List<PromoAdDataV2> promoAdDataV2List =
                            gsonForPromo.fromJson(ConfigStringDecoder.decode(response.body().properties.promoJsonV2), typeForPromo);
                    if (promoAdDataV2List != null && promoAdDataV2List.size() > 0) {
                        APIConstants.promoAdDataPathV2 = APIConstants.getPromoAdDataPathV2(SplashActivity.getContext(SplashActivity.this));
                        ConfigCache.writeObject(promoAdDataV2List, APIConstants.promoAdDataPathV2);
                    }

                    // The profile API list is decoded, parsed and cached only when both the
                    // property and the parsed list are non-empty.
                    if (!TextUtils.isEmpty(response.body().properties.profileAPIListAndroid)) {
                        Gson profileAPIListGson = new Gson();
                        Type profileAPIListListType = new TypeToken<ArrayList<ProfileAPIListAndroid>>() {
                        }.getType();
                        List<ProfileAPIListAndroid> profileAPIListAndroids =
                                profileAPIListGson.fromJson(ConfigStringDecoder.decode(response.body().properties.profileAPIListAndroid), profileAPIListListType);
                        if (profileAPIListAndroids != null && profileAPIListAndroids.size() > 0) {
                            APIConstants.profileAPIListAndroid = APIConstants.getProfileAPIListAndroid(SplashActivity.getContext(SplashActivity.this));
                            ConfigCache.writeObject(profileAPIListAndroids, APIConstants.profileAPIListAndroid);
                        }
                    }

                    AppSettingsManager.getInstance().setAdIntervalEnabled
                            (response.body().properties.enableAdInterval);
                    AppSettingsManager.getInstance().setAdIntervalSeconds(response.body().properties.adIntervalInSeconds);
                    // Stores true when enabled and false otherwise.
                    if (response.body().properties.showPromo) {
                        AppSettingsManager.getInstance().setShowPromo(response.body().properties.showPromo);
                    } else {
                        AppSettingsManager.getInstance().setShowPromo(false);
                    }
                    if (response.body().properties.otpSignUpEnabled != null) {
                        AppSettingsManager.getInstance().setOtpSignUpEnabled(response.body().properties.otpSignUpEnabled);
                    }
                    if (response.body().properties.ShowSponsorImgAdsUrl != null) {
                        AppLogger.debug(SplashActivity.getTag(), "mypackage Image url :" + response.body().properties.ShowSponsorImgAdsUrl);
                        String ShowSponsorImgAdsUrl = response.body().properties.ShowSponsorImgAdsUrl.toString();
                        // The sponsor image object is reparsed as JSON and only its url entry is
                        // stored.
                        JsonObject jsonShowSponsorImgAdsUrl = gson.fromJson(ShowSponsorImgAdsUrl, JsonElement.class).getAsJsonObject();
                        if (jsonShowSponsorImgAdsUrl != null) {
                            if (jsonShowSponsorImgAdsUrl.get("url") != null) {
                                AppSettingsManager.getInstance().setSponsorImageUrl(jsonShowSponsorImgAdsUrl.get("url").getAsString());
                            }
                        }

                    }
                    if (response.body().properties.adsEnabled != null) {
                        AppSettingsManager.getInstance().setAdsEnabled(response.body().properties.adsEnabled);
                    }
                    if (response.body().properties.dolbyLogoThumbnail != null) {
                        AppSettingsManager.getInstance().setDolbyLogoThumbnail(response.body().properties.dolbyLogoThumbnail);
                    }
                    if (response.body().properties.dolbyLogoThumbnailV2 != null) {
                        AppSettingsManager.getInstance().setDolbyLogoThumbnailV2(response.body().properties.dolbyLogoThumbnailV2);
                    }
                    if (response.body().properties.dolbyPhoneUrl != null) {
                        AppSettingsManager.getInstance().setDolbyPhoneUrl(response.body().properties.dolbyPhoneUrl);
                    }
                    if (response.body().properties.dolbyLogoDetailScreen != null) {
                        AppSettingsManager.getInstance().setDolbyLogoDetailScreen(response.body().properties.dolbyLogoDetailScreen);
                    }
                    if (response.body().properties.dolbyLogoBanner != null) {
                        AppSettingsManager.getInstance().setDolbyLogoBanner(response.body().properties.dolbyLogoBanner);
                    }
                    if (response.body().properties.dolbyLogoBannerV2 != null) {
                        AppSettingsManager.getInstance().setDolbyLogoBannerV2(response.body().properties.dolbyLogoBannerV2);
                    }
                    if (response.body().properties.phoneThumbnail4k != null) {
                        AppSettingsManager.getInstance().setPhoneThumbnail4k(response.body().properties.phoneThumbnail4k);
                    }
                    if (response.body().properties.freeTagLogoBanner != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoBanner(response.body().properties.freeTagLogoBanner);
                    }
                    if (response.body().properties.freeTagLogoMovieCards != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoMovieCards(response.body().properties.freeTagLogoMovieCards);
                    }
                    if (response.body().properties.freeTagLogoTvShows != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoTvShows(response.body().properties.freeTagLogoTvShows);
                    }
                    if (response.body().properties.hdLogoBanner != null) {
                        AppSettingsManager.getInstance().setHdLogoBanner(response.body().properties.hdLogoBanner);
                    }
                    if (response.body().properties.dolbyAudioLogo != null) {
                        AppSettingsManager.getInstance().setDolbyAudioLogo(response.body().properties.dolbyAudioLogo);
                    }
                    if (response.body().properties.noActorText != null) {
                        AppSettingsManager.getInstance().setNoActorText(response.body().properties.noActorText);
                    }
                    // The subtitle logo URL is the base URL, a density prefix and the file name.
                    // Example: base B/ and file s.png give B/mdpi_s.png on low-density screens and
                    // B/hdpi_s.png on others; missing parts store an empty URL.
                    if (response.body().properties.dolbyPhoneUrl != null && response.body().properties.subtitleLogoBannerBlack != null) {
                        if (DisplayUtils.isLowDensity(SplashActivity.getContext(SplashActivity.this))) {
                            AppSettingsManager.getInstance().setSubtitleLogoUrl(response.body().properties.dolbyPhoneUrl + "mdpi_" + response.body().properties.subtitleLogoBannerBlack);
                        } else {
                            AppSettingsManager.getInstance().setSubtitleLogoUrl(response.body().properties.dolbyPhoneUrl + "hdpi_" + response.body().properties.subtitleLogoBannerBlack);
                        }

                    } else {
                        AppSettingsManager.getInstance().setSubtitleLogoUrl("");
                    }
                    // Stored unconditionally along with the DFP enabled flag below.
                    AppSettingsManager.getInstance().setTotalLanguages(response.body().properties.totalLanguages);
                    if (response.body().properties.dfpAdTag != null) {
                        AppSettingsManager.getInstance().setDfpAdTag(response.body().properties.dfpAdTag);
                    }
                    AppSettingsManager.getInstance().setDfpEnabled(response.body().properties.isDfpEnabledAndroid);
                    if (!TextUtils.isEmpty(response.body().properties.dfpAdTagAndroid)) {
                        AppSettingsManager.getInstance().setDfpAdTagAndroid(response.body().properties.dfpAdTagAndroid);
                    }
                    if (!TextUtils.isEmpty(response.body().properties.dfpAdPartnerConfig)) {
                        AppSettingsManager.getInstance().setDfpAdPartnerConfig(response.body().properties.dfpAdPartnerConfig);
                    }
                    if (response.body().properties.recentSearchCountLimit != null) {
                        AppSettingsManager.getInstance().setRecentSearchCountLimit(response.body().properties.recentSearchCountLimit);
                    }

                    if (response.body().properties.joinNowBtnText != null) {
                        AppSettingsManager.getInstance().setJoinNowButtonText(response.body().properties.joinNowBtnText);
                    }
                    if (response.body().properties.autoPlaySeconds != null && !response.body().properties.autoPlaySeconds.isEmpty()) {
                        AppSettingsManager.getInstance().setAutoPlaySeconds(response.body().properties.autoPlaySeconds);
                    }
                    if (response.body().properties.subscriptionFreeOfferText != null) {
                        AppSettingsManager.getInstance().setSubscriptionFreeOfferText(response.body().properties.subscriptionFreeOfferText);
                    }
                    if (response.body().properties.drmExpiryMessage != null) {
                        AppSettingsManager.getInstance().setDrmExpiryMessage(response.body().properties.drmExpiryMessage);
                    }
                    if (response.body().properties.forceUpgradeText != null) {
                        // forceUpgradeText becomes the title of the update dialog.
                        SplashActivity.setUpdateMessage(SplashActivity.this, response.body().properties.forceUpgradeText);
                    }
                    if (response.body().properties.coachMarkEnabled != null) {
                        AppSettingsManager.getInstance().setCoachMarkEnabled(response.body().properties.coachMarkEnabled);
                    }
                    if (response.body().properties.ooyalaMidRollAdTrigger != null) {
                        AppSettingsManager.getInstance().setMidRollAdTrigger(response.body().properties.ooyalaMidRollAdTrigger);
                    }
                    SplashActivity.getTag();
                    String propertiesLog = "response.body().properties " + response.body().properties;

                    // LOW, MEDIUM and HIGH (any case) map to priorities 1, 2 and 3; any other
                    // value leaves the stored priority unchanged.
                    if (!TextUtils.isEmpty(response.body().properties.analyticsPriority)) {
                        if ("LOW".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(1);
                        } else if ("MEDIUM".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(2);
                        } else if ("HIGH".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(3);
                        }
                    }

                    // Stores true when enabled and false otherwise.
                    if (response.body().properties.enabledCleverTap) {
                        AppSettingsManager.getInstance().setCleverTapEnabled(true);
                    } else {
                        AppSettingsManager.getInstance().setCleverTapEnabled(false);
                    }

                    // The free badge always uses the hdpi_ prefix. Example: base B/ and thumbnail
                    // f.png give B/hdpi_f.png; a missing part stores an empty URL.
                    if (response.body().properties.freeBadgeUrl != null && response.body().properties.freeBadgeThumbnail != null) {
                        AppSettingsManager.getInstance().setFreeBadgeUrl(response.body().properties.freeBadgeUrl + "hdpi_" + response.body().properties.freeBadgeThumbnail);
                    } else {
                        AppSettingsManager.getInstance().setFreeBadgeUrl("");
                    }

                    if (response.body().properties.bannerChangeDuration != null) {
                        AppSettingsManager.getInstance().setBannerChangeDuration(response.body().properties.bannerChangeDuration);
                    }
                    if (response.body().properties.coachMarkDisplayMaxCount != null) {
                        // Count properties arrive as text and are converted with Integer.parseInt
                        // before storage.
                        AppSettingsManager.getInstance().setCoachMarkMaxCount(Integer.parseInt(response.body().properties.coachMarkDisplayMaxCount));
                    }
                    if (response.body().properties.signUpLanding != null) {
                        AppSettingsManager.getInstance().setSignUpLanding(response.body().properties.signUpLanding);
                    }
                    if (response.body().properties.signInLanding != null) {
                        AppSettingsManager.getInstance().setSignInLanding(response.body().properties.signInLanding);
                    }
                    if (response.body().properties.unsubscribedUserRecurrency != null) {
                        AppSettingsManager.getInstance().setUnsubscribedUserRecurrency(Integer.parseInt(response.body().properties.unsubscribedUserRecurrency));
                    }
                    if (response.body().properties.freePacks != null) {
                        AppSettingsManager.getInstance().setFreePacks(response.body().properties.freePacks);
                    }
                    if (response.body().properties.userAgeRange != null) {
                        AppSettingsManager.getInstance().setUserAgeRange(response.body().properties.userAgeRange);
                    }
                    if (response.body().properties.signupemailverification != null) {
                        AppSettingsManager.getInstance().setSignupEmailVerification(response.body().properties.signupemailverification);
                    }
                    if (response.body().properties.paymentHost != null) {
                        AppSettingsManager.getInstance().setPaymentHost(response.body().properties.paymentHost);
                    }
                    if (response.body().properties.paymentPath != null) {
                        AppSettingsManager.getInstance().setPaymentPath(response.body().properties.paymentPath);
                    }
                    if (response.body().properties.registrationText != null) {
                        AppSettingsManager.getInstance().setRegistrationText(response.body().properties.registrationText);
                    }
                    if (response.body().properties.EditProfileLocalizationEnabled != null) {
                        AppSettingsManager.getInstance().setEditProfileLocalizationEnabled(response.body().properties.EditProfileLocalizationEnabled);
                    }
                    if (response.body().properties.ArtistProfileMoviesListCount != null) {
                        AppSettingsManager.getInstance().setArtistMoviesListCount(Integer.parseInt(response.body().properties.ArtistProfileMoviesListCount));
                    }
                    // Stored unconditionally, so a response without the flag writes the model's
                    // default.
                    AppSettingsManager.getInstance().putBoolean("resetPlaybackCounter", response.body().properties.resetPlaybackCounter);
                    if (response.body().properties.ArtistProfileComedyClipListCount != null) {
                        AppSettingsManager.getInstance().setArtistComedyClipListCount(Integer.parseInt(response.body().properties.ArtistProfileComedyClipListCount));
                    }
                    if (response.body().properties.unableToDownloadMessage != null) {
                        AppSettingsManager.getInstance().setUnableToDownloadMessage(response.body().properties.unableToDownloadMessage);
                    }
                    AppSettingsManager.getInstance().setShowSkipLogin(response.body().properties.showSkipLogin);
                    // policy_flag is only ever set to true here; a response without the flag
                    // leaves an earlier true in place.
                    if (response.body().properties.showPrivacyConsent) {
                        AppSettingsManager.getInstance().putBoolean("policy_flag", true);
                    }
                    if (response.body().properties.offerBannerURL != null) {
                        AppSettingsManager.getInstance().putString("offerBannerURL", response.body().properties.offerBannerURL);
                    } else {
                        AppSettingsManager.getInstance().putString("offerBannerURL", "");
                    }
                    if (response.body().properties.paymentModeOffer != null) {
                        AppSettingsManager.getInstance().putString("paymentModeOffer", response.body().properties.paymentModeOffer);
                    } else {
                        AppSettingsManager.getInstance().putString("paymentModeOffer", "");
                    }
                    if (response.body().properties.privacyConsentText != null) {
                        AppSettingsManager.getInstance().setPrivacyConsentText(response.body().properties.privacyConsentText);
                    } else {
                        // Without a server text, a built-in privacy notice is stored.
                        AppSettingsManager.getInstance().setPrivacyConsentText("Dear Subscriber, We collect information about how " +
                                "you use the platform and information about your electronic " +
                                "device and software that you use to access the Platform, " +
                                "including Device IDs / Unique identifiers, your IP address, " +
                                "IMEI number & OS type for your previous orders and " +
                                "transactions including the product and pricing details, " +
                                "transaction information and payment and browsing history. " +
                                "Kindly accept to continue enjoying StreamApp.");
                    }

                    if (response.body().properties.deviceSecurityLevel != null) {
                        // Only the text true (any case) sets the security level flag; any other
                        // text clears it.
                        if (response.body().properties.deviceSecurityLevel.equalsIgnoreCase("true")) {
                            AppSettingsManager.getInstance().setDeviceSecurityLevel(true);
                        } else {
                            AppSettingsManager.getInstance().setDeviceSecurityLevel(false);
                        }
                    }
                    AppSettingsManager.getInstance().setRatingFrequency(response.body().properties.ratingFrequency);
                    AppSettingsManager.getInstance().setRatingContentPercentage(response.body().properties.ratingContentPercentage);
                    if (response.body().properties.ratingMessage != null) {
                        AppSettingsManager.getInstance().setRatingMessage(response.body().properties.ratingMessage);
                    }
                    if (response.body().properties.downloadAlertText != null) {
                        AppSettingsManager.getInstance().setDownloadAlertText(response.body().properties.downloadAlertText);
                    }
                    AppSettingsManager.getInstance().setRatingLiveSeconds(response.body().properties.ratingLiveSeconds);

                    AppSettingsManager.getInstance().putBoolean("enableRemoteConfigAndroid", response.body().properties.enableRemoteConfig);
                    AppSettingsManager.getInstance().putBoolean("enableInternationalRoaming", response.body().properties.isEnableInternationalRoaming);
                    AppSettingsManager.getInstance().putString("coachmarkInternationalRoaming", response.body().properties.internationalroamingtext);
                    AppSettingsManager.getInstance().putBoolean("enabledSubDomainAPI", response.body().properties.enableMediaSubDomain);
                    AppSettingsManager.getInstance().setShowRating(response.body().properties.showRating);
                    if (response.body().properties.modularLicenceTimout != null) {
                        try {
                            Integer.parseInt(response.body().properties.modularLicenceTimout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.body().properties.modularLicenceURL != null &&
                            !response.body().properties.modularLicenceURL.isEmpty()) {
                        // The license URL constant is replaced only by a non-empty value, so an
                        // empty property keeps the built-in URL.
                        APIConstants.LICENSE_URL = response.body().properties.modularLicenceURL;
                    }

                    // The installed version code is compared with the upgrade tag. Example:
                    // installed 120 and tag 125 pass true to setShowForceUpdate; installed 130
                    // passes false. A value of 1 or less on either side, including the fallback
                    // after a parse failure, skips the check.
                    if (response.body().properties.androidUpgradeTag != null &&
                            !response.body().properties.androidUpgradeTag.isEmpty()) {
                        int versionCode = 1;
                        try {
                            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int getForce = 1;
                        try {

                            getForce = Integer.parseInt(response.body().properties.androidUpgradeTag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (versionCode > 1 && getForce > 1) {
                            SplashActivity.setShowForceUpdate(SplashActivity.this, versionCode < getForce);
                        }
                    }

                    AppSettingsManager.getInstance().setDfpAdTagComedy(response.body().properties.dfpAdTagComedy);
                    AppSettingsManager.getInstance().setDfpAdTagLive(response.body().properties.dfpAdTagLive);
                    AppSettingsManager.getInstance().setDfpAdTagMovie(response.body().properties.dfpAdTagMovie);
                    AppSettingsManager.getInstance().setDfpAdTagVideoAlbum(response.body().properties.dfpAdTagVideoalbum);
                    AppSettingsManager.getInstance().setDfpAdTagVodChannel(response.body().properties.dfpAdTagVodchannel);
                    AppSettingsManager.getInstance().setPlayStoreLink(response.body().properties.playStoreLink);

                    // The legacy download flag is stored and then loaded straight away by the
                    // application class.
                    AppSettingsManager.getInstance().putBoolean("legacy_download_android", response.body().properties.legacyDownloadAndroid);
                    ApplicationController.loadLegacyDownloadSetting();

                    if (response.body().properties.androidBitrateCap != null &&
                            !response.body().properties.androidBitrateCap.isEmpty()) {
                        AppSettingsManager.getInstance().putString("androidBitrateCap", response.body().properties.androidBitrateCap);
                    }


                    // VOD and live caps are parsed separately; the second argument of
                    // parseBitrateCap tells them apart, false for VOD and true for live.
                    if (response.body().properties.mobileBitrateCapVod != null &&
                            !response.body().properties.mobileBitrateCapVod.isEmpty()) {
                        Gson bitrateCapGson = new Gson();
                        BitrateCapForPlayer bitrateCapForPlayer = bitrateCapGson.fromJson(response.body().properties.mobileBitrateCapVod, BitrateCapForPlayer.class);
                        parseBitrateCap(bitrateCapForPlayer, false);
                    }
                    if (response.body().properties.mobileBitrateCapLive != null &&
                            !response.body().properties.mobileBitrateCapLive.isEmpty()) {
                        Gson bitrateCapGson = new Gson();
                        BitrateCapForPlayer bitrateCapForPlayer = bitrateCapGson.fromJson(response.body().properties.mobileBitrateCapLive, BitrateCapForPlayer.class);
                        parseBitrateCap(bitrateCapForPlayer, true);
                    }
                    if (response.body().properties.playerEventActions != null && !response.body().properties.playerEventActions.isEmpty()) {
                        AppSettingsManager.getInstance().putString("android_player_events", response.body().properties.playerEventActions);

                    }

                    if (response.body().properties.profileOptionalField != null && !response.body().properties.profileOptionalField.isEmpty()) {

                        AppSettingsManager.getInstance().setProfileOptionalField(response.body().properties.profileOptionalField);

                    }

                    if (response.body().properties.profileOptionalFieldROI != null && !response.body().properties.profileOptionalFieldROI.isEmpty()) {

                        AppSettingsManager.getInstance().setProfileOptionalFieldRoi(response.body().properties.profileOptionalFieldROI);

                    }
                    // Only false (any case) enables downloads; any other non-empty value disables
                    // them, and an empty value keeps the stored setting.
                    if (response.body().properties.disableDownload != null && !response.body().properties.disableDownload.isEmpty()) {
                        if (response.body().properties.disableDownload.equalsIgnoreCase("false")) {
                            AppSettingsManager.getInstance().setDownloadDisabled(false);
                        } else {
                            AppSettingsManager.getInstance().setDownloadDisabled(true);
                        }
                    }

                    // Only false (any case) turns this analytics setting off; any other non-empty
                    // value turns it on.
                    if (response.body().properties.akamaiAnalyticsEnabled != null && !response.body().properties.akamaiAnalyticsEnabled.isEmpty()) {

                        if (response.body().properties.akamaiAnalyticsEnabled.equalsIgnoreCase("false")) {
                            AppSettingsManager.getInstance().setAkamaiAnalyticsEnabled(false);
                        } else {
                            AppSettingsManager.getInstance().setAkamaiAnalyticsEnabled(true);
                        }
                    }
                    try {
                        // The subscription popup config is decoded, parsed and cached; a parse
                        // failure is printed and skips only this block.
                        if (!TextUtils.isEmpty(response.body().properties.subPopUpConfig)) {
                            String subscription = response.body().properties.subPopUpConfig;
                            String subscriptionPopUpConfig = ConfigStringDecoder.decode(subscription);
                            SunDirectSubConfig sunDirectSubConfig = null;
                            if (response.body().properties != null) {
                                sunDirectSubConfig = gson.fromJson
                                        (subscriptionPopUpConfig, SunDirectSubConfig.class);

                                if (sunDirectSubConfig != null) {
                                    APIConstants.sunDirectSubConfig = APIConstants.getSunDirectSubConfig(SplashActivity.getContext(SplashActivity.this));
                                    ConfigCache.writeObject(sunDirectSubConfig,
                                            APIConstants.sunDirectSubConfig);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The buffer config is stored as decoded text.
                    if (response.body() != null && response.body().properties != null && response.body().properties.bufferConfigAndroid != null && !TextUtils.isEmpty(response.body().properties.bufferConfigAndroid)) {
                        String encodedString = response.body().properties.bufferConfigAndroid;
                        String decodedString = ConfigStringDecoder.decode(encodedString);
                        AppSettingsManager.getInstance().setBufferConfig(decodedString);
                    }
                    try {

                        // The rating popup is decoded, parsed and cached; failures only skip this
                        // block.
                        if (response.body().properties != null && !TextUtils.isEmpty(response.body().properties.rating_screen_json)) {

                            String rating_screen_json = response.body().properties.rating_screen_json;


                            String rating_screen_json_string = ConfigStringDecoder.decode(rating_screen_json);

                            RatingScreen ratingScreen = null;
                            if (response.body().properties != null) {
                                ratingScreen = gson.fromJson(rating_screen_json_string, RatingScreen.class);

                                if (ratingScreen != null) {

                                    APIConstants.ratingPopUpConfig = APIConstants.getRatingScreen(SplashActivity.getContext(SplashActivity.this));
                                    ConfigCache.writeObject(ratingScreen,
                                            APIConstants.ratingPopUpConfig);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        // The update popup is parsed and serialised back to JSON before storage,
                        // so the stored text always follows the model's shape.
                        if (response.body().properties != null && !TextUtils.isEmpty(response.body().properties.updatePopupDetails)) {

                            String update_popup_details = response.body().properties.updatePopupDetails;


                            String update_popup_details_string = ConfigStringDecoder.decode(update_popup_details);

                            UpdatePopupDetails updatePopupDetails = gson.fromJson(update_popup_details_string, UpdatePopupDetails.class);
                            if (updatePopupDetails != null) {
                                AppSettingsManager.getInstance().setUpdatePopupDetails(gson.toJson(updatePopupDetails));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The download bitrate config is stored and applied to the application at
                    // once.
                    if (response.body() != null && response.body().properties != null && !TextUtils.isEmpty(response.body().properties.downloadBitrateConfigAndroid)) {
                        AppSettingsManager.getInstance().putString("download_bitrate_config", response.body().properties.downloadBitrateConfigAndroid);
                        ApplicationController.applyBandwidthConfig(response.body().properties.downloadBitrateConfigAndroid);
                    }
                    // A vernacular link is stored and then the language strings are fetched, so
                    // fetchVernacularStrings runs only after the link is known.
                    if (response.body() != null && response.body().properties != null && !TextUtils.isEmpty(response.body().properties.vernacularJsonLink)) {
                        AppSettingsManager.getInstance().setVernacularJsonLink(response.body().properties.vernacularJsonLink);
                        fetchVernacularStrings();
                    }
                    AppSettingsManager.getInstance().setCategorizedSearch(response.body().properties.categorizedSearchAndroid);
                    AppSettingsManager.getInstance().setPlayAzure(response.body().properties.playAzureAndroidMobile);

                    // A missing live channel list stores an empty string rather than keeping the
                    // old list.
                    if (!TextUtils.isEmpty(response.body().properties.liveChannelListAndroid)) {
                        AppSettingsManager.getInstance().setLiveChannelList(response.body().properties.liveChannelListAndroid);
                    } else {
                        AppSettingsManager.getInstance().setLiveChannelList("");
                    }

                    AppSettingsManager.getInstance().setSeekbarUpValue(response.body().properties.seekbarUpValue);

                    try {
                        // Search config timespan, character limit and page count go into settings,
                        // and the whole parsed object is cached on disk.
                        if (!TextUtils.isEmpty(response.body().properties.searchConfigAndroidV2)) {
                            String searchConfig = ConfigStringDecoder.decode(response.body().properties.searchConfigAndroidV2);
                            AppLogger.debug(SplashActivity.getTag(), " searchConfig " + searchConfig);
                            Gson searchConfiggson = new Gson();
                            SearchConfigResponse searchConfigResponse = searchConfiggson.fromJson(searchConfig, SearchConfigResponse.class);
                            if (searchConfigResponse != null) {
                                APIConstants.searchConfigDataPath = APIConstants.getSearchConfigDataPath(SplashActivity.getContext(SplashActivity.this));
                                AppSettingsManager.getInstance().setSearchTimespan(String.valueOf(searchConfigResponse.searchTimespan));
                                AppSettingsManager.getInstance().putInt("search_init_config_limit", searchConfigResponse.characterLimit);
                                AppSettingsManager.getInstance().putInt("search_page_count", searchConfigResponse.pageCount);
                                ConfigCache.writeObject(searchConfigResponse, APIConstants.searchConfigDataPath);
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().properties.searchContentTypeDisplayMapping)) {
                            // The content-type mapping is decoded and its vodchannel and vod
                            // display values are stored.
                            String searchContentType = ConfigStringDecoder.decode(response.body().properties.searchContentTypeDisplayMapping);
                            AppLogger.debug(SplashActivity.getTag(), " searchContentType " + searchContentType);
                            SearchContentTypeDisplay searchconfigSearchContentTypeDisplay = gson.fromJson(searchContentType, SearchContentTypeDisplay.class);
                            AppSettingsManager.getInstance().setSearchVodChannelDisplay(searchconfigSearchContentTypeDisplay.vodchannel);
                            AppSettingsManager.getInstance().setSearchVodDisplay(searchconfigSearchContentTypeDisplay.vod);
                        }
                        if (!TextUtils.isEmpty(response.body().properties.seekConfigAndroid)) {
                            // Seek config skip duration and timespan go into settings, and the
                            // parsed object is cached on disk.
                            String seekConfigAndroid = ConfigStringDecoder.decode(response.body().properties.seekConfigAndroid);
                            Gson gson1 = new Gson();
                            SeekConfigAndroid seekConfig = gson1.fromJson(seekConfigAndroid, SeekConfigAndroid.class);
                            if (seekConfig != null) {
                                APIConstants.seekConfigAndroid = APIConstants.getSeekConfigDataPath(SplashActivity.getContext(SplashActivity.this));
                                AppSettingsManager.getInstance().setPlayerSkipDuration(seekConfig.playerSkipDuration);
                                AppSettingsManager.getInstance().setSeekTimespan(seekConfig.seekTimespan);
                                ConfigCache.writeObject(seekConfig, APIConstants.seekConfigAndroid);
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().properties.paymentFailures)) {
                            Gson gsonPaymentFailureList = new Gson();
                            Type typePaymentFailureList = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            List<String> paymentFailureList =
                                    gsonPaymentFailureList.fromJson(ConfigStringDecoder.decode(response.body().properties.paymentFailures),
                                            typePaymentFailureList);
                            // A "/" entry is appended to a non-empty payment failure list before
                            // it is cached.
                            if (paymentFailureList != null && paymentFailureList.size() > 0) {
                                paymentFailureList.add("/");
                                APIConstants.paymentFailureAPIList = APIConstants.getPaymentFailureAPIList(SplashActivity.getContext(SplashActivity.this));
                                ConfigCache.writeObject(paymentFailureList,
                                        APIConstants.paymentFailureAPIList);
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().properties.adConfigAndroid)) {
                            // Ad config and default profile image store empty strings when
                            // missing, replacing earlier values.
                            AppSettingsManager.getInstance().setAdConfig(response.body().properties.adConfigAndroid);
                        } else {
                            AppSettingsManager.getInstance().setAdConfig("");
                        }

                        if (!TextUtils.isEmpty(response.body().properties.defaultProfileImage)) {
                            AppSettingsManager.getInstance().setDefaultProfileImage(response.body().properties.defaultProfileImage);
                        } else {
                            AppSettingsManager.getInstance().setDefaultProfileImage("");
                        }
                        // A non-positive EPG sync time is stored as 0.
                        if (response.body().properties.epgSyncTime > 0) {
                            AppSettingsManager.getInstance().setEpgSyncTime(response.body().properties.epgSyncTime);
                        } else {
                            AppSettingsManager.getInstance().setEpgSyncTime(0);
                        }

                        // The SSAI flag is cleared first and set again only when enabled, so a
                        // missing value switches it off.
                        AppSettingsManager.getInstance().setSsaiParamsEnabled(false);
                        if (response.body().properties.isSSAIParamsEnabledAndroid) {
                            AppSettingsManager.getInstance().setSsaiParamsEnabled(response.body().properties.isSSAIParamsEnabledAndroid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    AppSettingsManager.getInstance().setShowCastForMusicComedy(response.body().properties.showCastForMusicComedy);
                } else {
                    // A response without properties continues the launch without writing any
                    // settings.
                    SplashActivity.continueLaunch(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                String strExceptionLog = "";
                if (t != null) {
                    // The stack trace text is attached to the error report.
                    strExceptionLog = Log.getStackTraceString(t);
                }
                // Only an online failure is reported and passed to handleRetry; offline failures
                // skip both.
                if (NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))) {
                    if (t != null && t.getMessage() != null) {
                        AnalyticsTracker.reportError(t.getMessage(), String.valueOf(errorCode),
                                APIConstants.ERR_APP_LAUNCH_ISSUE, strExceptionLog, null);
                    } else {
                        AnalyticsTracker.reportError("na",
                                String.valueOf(errorCode),
                                APIConstants.ERR_APP_LAUNCH_ISSUE, strExceptionLog, null);
                    }
                    SplashActivity.handleRetry(SplashActivity.this);
                }
                // A failed properties call never forces an update, marks the user as checked and
                // records the failure on the application.
                SplashActivity.setShowForceUpdate(SplashActivity.this, false);
                SplashActivity.setUserChecked(SplashActivity.this, true);
                ApplicationController.propertiesFailed = true;
                // The analytics identity is pushed once: when not yet set it is pushed, flushed
                // and marked set; later failures only flush.
                if (!AppSettingsManager.getInstance().isAnalyticsIdentitySet()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Identity", AppSettingsManager.getInstance().getAnalyticsIdentity());
                    AnalyticsTracker.pushProfile(map);
                    AnalyticsTracker.flush();
                    AppSettingsManager.getInstance().setAnalyticsProfileUpdated(false);
                    if (SplashActivity.getContext(SplashActivity.this) != null
                            && ((BaseActivity) SplashActivity.getContext(SplashActivity.this)) != null) {
                        ((BaseActivity) SplashActivity.getContext(SplashActivity.this)).onAnalyticsProfileReset();
                    }
                    AppSettingsManager.getInstance().setAnalyticsIdentitySet(true);
                } else {
                    AnalyticsTracker.flush();
                }
                // The launch is continued on every failure, including after handleRetry was
                // called.
                SplashActivity.continueLaunch(SplashActivity.this);
            }
        });
        APIService.getInstance().execute(welcomeMessageRequest);
    }


    public void clearCookies(Context context) {
        try {
            // From API 22 removeAllCookies and flush clear and persist the cookie store; older
            // versions wrap removeAllCookie and removeSessionCookie in a CookieSyncManager sync.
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
            // Failures are swallowed, so logout still proceeds when cookies cannot be cleared.
            e.getMessage();
        }
    }

    @AddTrace(name = "onCreateTrace")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole body is wrapped so any unexpected exception still routes the user through
        // routeAfterSplash.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash_screen);
            // The pending flag is raised when the intent carries any notification or deep-link
            // extra, such as downloadsScreen, c_name, a subscription notificationIntent, page,
            // title, message, _id, vurl or yuid.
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
            // Both context fields point to this activity before the blocker check, which may
            // return early.
            context = this;
            mContext = this;

            // The pack type and launch flags are cleared so each launch starts without values from
            // the previous run.
            AppSettingsManager.getInstance().setPackType( "");
            AppSettingsManager.getInstance().launchHandled = false;

            AppSettingsManager.getInstance().
                    launchConsumed = false;




            // Stored partner data shows the blocker screen unless the launch carries
            // deeplink_token. When setupSnsBlockerScreen returns true, onCreate stops here,
            // leaving the video, progress bar and routing unset.
            try {
                JSONObject jsonObject= new JSONObject(AppSettingsManager.getInstance().getString(
                        "SnsLoginData"));

                String backg=jsonObject.getString("title");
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

            // The security provider is updated only below Lollipop.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                installSecurityProvider(SplashActivity.this);
            }

            context = this;
            // Phones are locked to one orientation during the splash.
            if (DeviceUtils.isPhone(SplashActivity.this)) {
                ApplicationController.lockOrientation(SplashActivity.this);
            }

            AssetsHelper.init(getAssets());
            String euPopUpMessage = "getdidShowEUPopUpEnabled  :"
                    + AppSettingsManager.getInstance().getDidShowEUPopUpEnabled();

            AppLogger.debug("packageName", getPackageName());


            // Tablet landscape selects the tablet splash video when that resource exists.
            boolean showAppConfig = ApplicationController.isTabletLandscape(this);
            // The remote config fetch starts early so its values can be activated while the splash
            // runs.
            fetchAppConfig();
            boolean isDolbySupport = NetworkUtils.isDolbySupported();
            AppLogger.debug(TAG, "device supoort dolby :" + isDolbySupport);
            // Stores whether the device supports the audio format, for later screens.
            AppSettingsManager.getInstance().setDolbySupported(isDolbySupport);

            videoView = (ScalableVideoView) findViewById(R.id.video_view);
            String packageName = getPackageName();
            // Return 0 if not found.
            int resID = getResources().getIdentifier("splashvideo", "raw", packageName);

            // The phone video is loaded only when the raw resource exists.
            if (resID != 0) {
                String uriPath = "android.resource://" + getPackageName() + "/" + resID;

                videoView.setRawData(resID);
            }

            // On tablets in landscape, a splash video for tablets replaces the phone one when it
            // exists.
            if (showAppConfig) {
                int resID_tab = getResources().getIdentifier("splashvideo_tab", "raw", packageName);

                if (resID_tab != 0) {
                    String uriPath = "android.resource://" + getPackageName() + "/" + resID_tab;

                    videoView.setRawData(resID_tab);
                }
            }
            boolean isNotDownloads = false;
            boolean isNotDevices = false;

            if (getIntent().getExtras() != null) {
                // A subscriptions or devices launch skips the video and continues straight away.
                if (getIntent().hasExtra("subscriptionsScreen")
                        && getIntent().getBooleanExtra("subscriptionsScreen", false)) {
                    isNotDownloads = true;
                }

                if (getIntent().hasExtra("devicesScreen")) {
                    isNotDevices = getIntent().getBooleanExtra("devicesScreen", false);
                }
            }

            // The video plays only when neither screen extra was set; its completion is what
            // continues the launch.
            if (!isNotDownloads && !isNotDevices) {
                try {
                    // The three alternatives together mean not both pending and session active.
                    // Example: pending true with an active session skips the video; any other
                    // combination prepares and plays it.
                    if ((!ApplicationController.isSessionActive() && !ApplicationController.isPendingFlag()) || (!ApplicationController.isPendingFlag() && ApplicationController.isSessionActive()) || (ApplicationController.isPendingFlag() && !ApplicationController.isSessionActive())) {
                        try {
                            // prepare runs asynchronously, and the video starts only in its
                            // onPrepared callback.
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
                    // An OutOfMemoryError while preparing the video is caught so the launch can go
                    // on.
                    error.printStackTrace();
                }
                // The API domain is loaded on both branches before any request is made.
                NetworkUtils.loadApiDomain(this);

                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        proceedAfterVideo();
                    }
                });
            } else {
                NetworkUtils.loadApiDomain(this);
                // Without the video, proceedAfterVideo is called directly.
                proceedAfterVideo();
            }
            ApplicationController.syncDownloadStatus();

            Intent intent = getIntent();
            if (intent != null) {
                Bundle extras = intent.getExtras();

                // A deep-link or notification extra is handled at once only when a session is
                // already active; otherwise the splash timeout is scheduled.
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
                        // When handleExternalIntent did not handle the intent, an offline launch
                        // stops here; otherwise a promo is tried and routing follows.
                        boolean value = NetworkUtils.isOfflineLaunch(SplashActivity.this);
                        if (value) {
                            return;
                        }

                        if (!checkPromoAd()) {
                            routeAfterSplash();
                        }
                    }
                } else {
                    // Without qualifying extras the splash timeout resets the UI after 5000 ms if
                    // nothing else has moved on.
                    scheduleSplashTimeout();
                }

            } else {
                scheduleSplashTimeout();
            }


            // The root layout is pushed below the status bar by its measured height.
            int statusHeight = getStatusBarHeight(getApplicationContext());
            FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) rl.getLayoutParams();
            params.topMargin = statusHeight;
            rl.setLayoutParams(params);
        } catch (Exception e) {
            // Any exception during setup sends the user on to the next screen instead of leaving a
            // blank splash.
            routeAfterSplash();
        }
    }

    @Override
   public void onDestroy() {
      super.onDestroy();
      // active is cleared after super.onDestroy.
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
        boolean permissionsGranted = true;
        // An empty results array counts as granted; any entry that is not PERMISSION_GRANTED turns
        // the result to false.
        if(grantResults.length > 0) {
            for(int perm: grantResults) {
                if(perm != PackageManager.PERMISSION_GRANTED) {
                    permissionsGranted = false;
                    break;
                }
            }
        }
        // The outcome is stored before acting on it.
        AppSettingsManager.getInstance().setPermissionsGranted(permissionsGranted);

        if(permissionsGranted) {
            // The audio format support is checked again after permissions are granted.
            boolean isDolbySupport = NetworkUtils.isDolbySupported();
            AppSettingsManager.getInstance().setDolbySupported(isDolbySupport);

            proceedAfterPermission();
        } else {
            // A denial shows the dialog that offers the app settings page.
            showPermissionDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clearing the flag each time the activity resumes lets showDetails open the details
        // screen again.
        detailsShown = false;

        AppLogger.debug(TAG, "details double onResume :" + detailsShown);
    }

    /**
     * Continues the splash flow once the permissions are granted.
     */
    public final void proceedAfterPermission() {
        // checkSplashDelay starts the key check before the locale and update flags are reset
        // below.
        checkSplashDelay();
        if (getResources().getBoolean(R.bool.isTablet)) {
            onPlaybackStateChanged(4);
        }

        // The app language is applied to the application resources before the next screen opens.
        applyAppLocale();

        AppSettingsManager.getInstance().setUpdateChecked(false);
        AppSettingsManager.getInstance().setRestartPending(false);
        // VERSION_CODE -1 is stored as a marker value for later screens.
        AppSettingsManager.getInstance().putInt("VERSION_CODE", -1);

        // A logged-in user starts event tracking and goes straight to the main screen.
        if (NetworkUtils.isLoggedIn(SplashActivity.this)) {
            EventTracker.start();
            openMainScreen();
        }
    }

    public final void sendDeviceProperties(String propertyValue) {
        // Properties are sent only when PropertiesHelper reports that an update is required.
        if (PropertiesHelper.isUpdateRequired(this)) {
            APIService.getInstance().updateProperties(this, propertyValue, DeviceInfo.getDeviceId(this),
                    NetworkUtils.getAppVersion(this), NetworkUtils.getDeviceModel(this));
        }
    }

    @Override
    public void onSessionStarted(){
        // The open counters are incremented before the day check, so the first open of a new day
        // ends with the daily count reset to 1.
        context = SplashActivity.this;
        AppSettingsManager.getInstance().setAppOpenCount(AppSettingsManager.getInstance().getAppOpenCount()+1);
        AppSettingsManager.getInstance().setDailyOpenCount(AppSettingsManager.getInstance().getDailyOpenCount()+1);
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        Date today = new Date();
        // The first open date is stored once, in dd/MM/yyyy format.
        if(TextUtils.isEmpty(AppSettingsManager.getInstance().getFirstOpenDate())){
            AppSettingsManager.getInstance().setFirstOpenDate( df.format(today));
        }
        int totalDays = (int) NetworkUtils.getDaysSince(df, df.format(today));
        // The daily count resets when the day count grew since the last stored value. Example:
        // stored 3 and now 4 resets the daily count to 1; stored 4 and now 4 keeps it.
        if(totalDays>0) {
            if(totalDays>AppSettingsManager.getInstance().getDaysSinceFirstOpen()){
                AppSettingsManager.getInstance().setDailyOpenCount(1);
            }
        }
        AppSettingsManager.getInstance().setDaysSinceFirstOpen(totalDays);
        // The request carries the day count and the daily open count from the settings.
        RequestMySubscribedPacks myPack = new RequestMySubscribedPacks(true, totalDays, AppSettingsManager.getInstance().getDailyOpenCount(), new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                if (response == null) {
                    return;
                }
                if (response.body() != null) {
                    if (NetworkUtils.isNetworkAvailable(SplashActivity.this)) {
                        // A null context shows the device-authentication error.
                        if (SplashActivity.getContext(SplashActivity.this) == null){
                            SplashActivity.showUrlError(SplashActivity.this,
                                    getResources().getString(R.string.dev_auth_failed_message));
                            return;
                        }
                        // A body with code 0 or no message shows the authentication error.
                        if (response.body().code != 0 && response.body().message != null) {
                            // Code 406 shows a non-cancellable dialog with the server message;
                            // both buttons call onDialogAction.
                            if(response.body().code == 406) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.getContext(SplashActivity.this));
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
                                // The dialog is shown only while the activity is not finishing.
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

                            if (response.body().ui != null) {
                                Gson gson = new Gson();
                                AppSettingsManager.getInstance().setOfferUi(gson.toJson(response.body().ui));
                            }

                            // Stores true when set and false otherwise.
                            if (response.body().showNewSubscriptionsPage) {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                            } else {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                            }

                            // Feature flags store false unless enabled; the download message is
                            // stored only when not empty.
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

                                if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                                    AppSettingsManager.getInstance().setDownloadMessage(response.body().features.
                                            downloadMessage);
                                }
                            } else {
                                AppSettingsManager.getInstance().setFeaturesAvailable(false);
                            }

                            // User type and display text store empty strings when missing.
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

                            // The pack type and payment channel are written for each non-null pack
                            // in order, so the last non-null pack decides the stored values.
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
                                // checkCardList decides the subscription state: true marks the
                                // user as unsubscribed with na properties, false as subscribed
                                // with pack, validity and payment mode properties.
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
                                // A non-empty third-party message is kept for the next screen.
                                if ((response.body().third_party_msg != null) && !response.body().third_party_msg.isEmpty()) {

                                    thirdPartyMessage = response.body().third_party_msg;
                                }
                                // The splash content step runs after the packs are processed.
                                SplashActivity.showSplashContent(SplashActivity.this);
                            } else {
                                if (NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))) {
                                    // An empty result with code 200 marks the user unsubscribed
                                    // and continues.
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
                            // Without a body code and message, the authentication error screen is
                            // shown.
                            SplashActivity.showUrlError(SplashActivity.this,
                                    getResources().getString(R.string.dev_auth_failed_message));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // A failure continues to the splash content without updating any settings.
                SplashActivity.showSplashContent(SplashActivity.this);
            }
        });
        APIService.getInstance().execute(myPack);
    }
    public Date parseDate(String date, DateFormat df){
        DateFormat formatter = df;
        // Returns null when the text does not match the format; the parse exception is printed.
        Date today = null;
        try {
            today = formatter.parse(date);
            System.out.println(formatter.format(today));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return today;
    }



    /**
     * Assigned with context in onCreate; handleExternalIntent uses it for the package manager and
     * as the activity that opens a video.
     */
    public Context mContext;


    public void handleNotificationIntent(String _id, final Intent intent) {
        if (intent.hasExtra("fromDetailsDeepLink")) {
            // The fromDetailsDeepLink extra sets cacheHandled, which changes how
            // handleMovieCardData treats VOD cards.
            cacheHandled = intent.getBooleanExtra("fromDetailsDeepLink", false);
        }
        // An empty id falls back to the raw _id extra through String.valueOf. Example: a numeric
        // extra 123 becomes 123; an absent extra becomes the text null.
        if (TextUtils.isEmpty(_id)) {
            _id = String.valueOf(intent.getExtras().get("_id"));
        }
        AnalyticsTracker.setProperty("show notification", true);
        final CacheManager manager = new CacheManager();
        String idMessage = "notification _id " + _id;
        // With content_type, only program loads programme details; other content types do nothing.
        // Without it, card details are loaded.
        if (intent.hasExtra("content_type")) {
            String contentType = intent.getStringExtra("content_type");
            String contentTypeMessage = "notification contentType " + contentType;
            if (contentType.equalsIgnoreCase("program")) {
                manager.setNotifiationTitle(intent.getStringExtra("title"));
                manager.setNotifiationNid(intent.getStringExtra("nid"));
                // Cached and online results both go to handleMaxDevices with the original intent.
                manager.getProgramDetail(_id, true, new CacheManager.CacheManagerCallback() {
                    @Override
                    public void OnCacheResults(List<CardData> cardDatas) {
                        SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, intent);
                    }

                    @Override
                    public void OnOnlineResults(List<CardData> cardDatas) {
                        SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, intent);
                    }

                    @Override
                    public void OnOnlineError(Throwable error, int errorCode) {
                        AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                        AnalyticsTracker.trackNotification("error", intent.getStringExtra("title"));
                        String errorMessage = "";
                        if (error != null) {
                            errorMessage = error.getMessage();
                            AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: errorMessage: "
                                    + errorMessage);
                            // A connection-reset error retries the intent once: canProceed is
                            // raised before isValidIntent is called, so a second reset does not
                            // retry again.
                            if (errorMessage != null && errorMessage.contains(APIConstants
                                    .MESSAGE_ERROR_CONN_RESET)) {
                                boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                if (!canProceed) {
                                    AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: retrying again for " +
                                            "reconnection");
                                    SplashActivity.setCanProceed(SplashActivity.this, true);
                                    SplashActivity.isValidIntent(SplashActivity.this, intent);
                                }
                            }
                            FirebaseCrashlytics.getInstance().recordException(error);
                        }
                        // An unknown host goes to handleCloseRequest; any other error to
                        // handleRetry. Both then track the error.
                        if (error instanceof UnknownHostException) {
                            SplashActivity.handleCloseRequest(SplashActivity.this);
                        } else {
                            SplashActivity.handleRetry(SplashActivity.this);
                        }
                        String description = "";
                        if (error != null) {
                            description = Log.getStackTraceString(error);
                        }
                        if (error != null && error.getMessage() != null) {
                            AnalyticsTracker.trackError(error.getMessage(), "" +
                                    errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                        } else {
                            AnalyticsTracker.trackError("na", "" +
                                    errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                        }
                    }
                });
            }
        } else {
            manager.setNotifiationTitle(intent.getStringExtra("message"));
            manager.setNotifiationNid(intent.getStringExtra("nid"));
            // Card details load with false as the second argument, and results go to
            // handleAlreadyLoggedIn.
            manager.getCardDetails(_id, false, new CacheManager.CacheManagerCallback() {
                @Override
                public void OnCacheResults(List<CardData> cardDatas) {
                    SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, intent);
                }

                @Override
                public void OnOnlineResults(List<CardData> cardDatas) {
                    SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, intent);
                }

                @Override
                public void OnOnlineError(Throwable error, int errorCode) {
                    AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                    String errorMessage = "";
                    if (error != null) {
                        errorMessage = error.getMessage();
                        if (errorMessage != null && errorMessage.contains(APIConstants
                                .MESSAGE_ERROR_CONN_RESET)) {
                            boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                            if (!canProceed) {
                                SplashActivity.setCanProceed(SplashActivity.this, true);
                                SplashActivity.isValidIntent(SplashActivity.this, intent);
                            }
                        }
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                    // An empty results error restarts the flow and returns without tracking;
                    // unknown host closes; others retry and track.
                    if (error instanceof UnknownHostException) {
                        SplashActivity.handleCloseRequest(SplashActivity.this);
                    } else if (error != null && error.getMessage() !=
                            null && error.getMessage().equalsIgnoreCase("empty results")) {
                        SplashActivity.restartFlow(SplashActivity.this);
                        return;
                    } else {
                        SplashActivity.handleRetry(SplashActivity.this);
                    }
                    String description = "";
                    if (error != null) {
                        description = Log.getStackTraceString(error);
                    }
                    if (error != null && error.getMessage() != null) {
                        AnalyticsTracker.trackError(error.getMessage(), "" +
                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                    } else {
                        AnalyticsTracker.trackError("na", "" +
                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                    }
                }
            });
        }
    }

    /**
     * When true, handleMovieCardData skips the VOD redirect and opens details directly.
     */
    public boolean cacheHandled;

    /**
     * Returns true when the intent started another screen or needs no more routing;
     * routeToNextScreen and onCreate stop on true. Offline, it always opens downloads or main and
     * returns true.
     */
    public final boolean handleExternalIntent(Intent newIntent) {
        boolean shown = false;
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (newIntent == null) {
                AppLogger.debug(TAG, "intent is null");
                return true;
            }
            // Before initialization with no stored app config, initialization starts and active is
            // set, which keeps routeToNextScreen from routing a second time.
            if (!initialized && AppSettingsManager.getInstance().getAppConfig() == null) {
                active = true;
                startInitialization();
                shown = true;
            } else {
                boolean isFromRecentList = isBroughtToFront();
                AppLogger.debug(TAG, "onHandleExternalIntent isDromrecent :" + isFromRecentList);
                // A launch from recent apps has its devices and subscriptions extras switched off,
                // so the old screen is not reopened.
                if (isFromRecentList) {
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        if (newIntent.hasExtra("devicesScreen")) {
                            newIntent.putExtra("devicesScreen", false);
                        }
                        if (newIntent.hasExtra("subscriptionsScreen")) {
                            newIntent.putExtra("subscriptionsScreen", false);
                        }
                    }
                }
                if (newIntent.hasExtra("notificationId")) {
                    try {
                        String snotificationId = newIntent.getStringExtra("notificationId");
                        AppLogger.debug(TAG, "snotificationId " + snotificationId);
                        if (snotificationId != null) {
                            // The notification id arrives as text, is parsed as a long and
                            // narrowed to int for cancel. Example: 42 cancels notification 42;
                            // non-numeric text is printed and skipped.
                            long notificationID = Long.parseLong(snotificationId);
                            NotificationManager notificationManager;
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null)
                                notificationManager.cancel((int) notificationID);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // A deep-link token from a fresh launch starts the partner session without auto
                // sign-in.
                if ((!isFromRecentList && newIntent.getExtras() != null) && newIntent.hasExtra
                        ("deeplink_token")) {

                    String _id = newIntent.getStringExtra("_id");
                    String deepLinkSource = newIntent.getStringExtra("deepLinkSource");
                    String token = newIntent.getStringExtra("deeplink_token");
                    String partnerID = newIntent.getStringExtra("partner_ID");
                    AppLogger.debug(TAG, "&&&&& splash activity context: token : " + token);
                    createPartnerSession(token, _id, newIntent, partnerID, false);
                    return true;
                } else if ((!isFromRecentList && newIntent.getExtras() != null) && newIntent.hasExtra
                        ("deeplink_mobile")) {
                    String _id = newIntent.getStringExtra("_id");
                    String mobile = newIntent.getStringExtra("deeplink_mobile");
                    AppLogger.debug(TAG, "&&&&& splash activity context: mobile : " + mobile);
                    String partnerID = newIntent.getStringExtra("partner_ID");
                    // A non-empty mobile token is validated; an empty one opens main with the
                    // partner extras and an empty token.
                    if (!TextUtils.isEmpty(mobile)) {
                        validatePartnerMobileNumber(mobile, partnerID, _id, newIntent);
                        return true;
                    } else {
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.putExtra("_id", _id);
                        mainIntent.putExtra("partner_ID", partnerID);
                        mainIntent.putExtra("deeplink_mobile", "");
                        startActivity(mainIntent);
                        finish();
                        return true;
                    }

                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("downloadsScreen")) {
                    // The downloads extra opens the profile screen's downloads section in a fresh
                    // task.
                    Intent profileScreen = new Intent(this, ProfileActivity.class);
                    profileScreen.putExtra("downloadsScreen", true);
                    profileScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    profileScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    profileScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("devicesScreen") && newIntent.getBooleanExtra("devicesScreen", false)) {
                    // Devices and subscriptions open the profile screen only when their boolean
                    // extra is true; the flags are added to the incoming intent, while the profile
                    // intent starts without them.
                    Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                    profileScreen.putExtra("devicesScreen", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    finish();
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("subscriptionsScreen") && newIntent.getBooleanExtra("subscriptionsScreen", false)) {
                    Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                    profileScreen.putExtra("subscriptionsScreen", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("viewAllScreen") && !TextUtils.isEmpty(getIntent().getExtras().getString(
                        "viewAllScreenCarouselName"))) {
                    // The view-all names are read from the activity's own intent, using its
                    // viewAllScreen extras.
                    openViewAllScreen(getIntent().getExtras().getString
                                    ("viewAllScreenCarouselName"),
                            getIntent().getExtras().getString("viewAllScreeTitle"),
                            getIntent().getExtras().getString("viewAllScreenType"),
                            getIntent().getExtras().getString("viewAllScreenpublishId"),
                            getIntent().getExtras().getString("viewAllScreenpublishLanguage")
                    );
                    return true;
                }
                // A title extra is tracked as an auto-reminder open; otherwise a message extra is
                // tracked as a normal open.
                if (newIntent.hasExtra("title")) {
                    AppLogger.debug(TAG, "notification title " + newIntent.getStringExtra("title"));
                    AnalyticsTracker.trackNotification("opens auto reminder", newIntent.getStringExtra("title"));
                } else if (newIntent.hasExtra("message")) {
                    AppLogger.debug(TAG, "notification message " + newIntent.getStringExtra("message"));
                    AnalyticsTracker.trackNotification("opens", newIntent.getStringExtra("message"));
                }
                // An _id extra marks the intent as shown and loads its content, mirroring
                // handleNotificationIntent.
                if (newIntent.hasExtra("_id")) {
                    shown = true;
                    String _id = newIntent.getStringExtra("_id");
                    if (newIntent.hasExtra("fromDetailsDeepLink")) {
                        cacheHandled = newIntent.getBooleanExtra("fromDetailsDeepLink", false);
                    }
                    if (TextUtils.isEmpty(_id)) {
                        _id = String.valueOf(newIntent.getExtras().get("_id"));
                    }
                    AnalyticsTracker.setProperty("show notification", true);
                    final CacheManager manager = new CacheManager();
                    AppLogger.debug(TAG, "notification _id " + _id);

                    if (newIntent.hasExtra("content_type")) {
                        String contentType = newIntent.getStringExtra("content_type");
                        AppLogger.debug(TAG, "notification contentType " + contentType);
                        // Only programme content loads here; other content types reset shown to
                        // false so normal routing continues.
                        if (contentType.equalsIgnoreCase("program")) {
                            manager.setNotifiationTitle(newIntent.getStringExtra("title"));
                            manager.setNotifiationNid(newIntent.getStringExtra("nid"));
                            manager.getProgramDetail(_id, true, new CacheManager
                                    .CacheManagerCallback() {
                                @Override
                                public void OnCacheResults(List<CardData> cardDatas) {
                                    SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, newIntent);
                                }

                                @Override
                                public void OnOnlineResults(List<CardData> cardDatas) {
                                    SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, newIntent);
                                }

                                @Override
                                public void OnOnlineError(Throwable error, int errorCode) {
                                    AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                                    AnalyticsTracker.trackNotification("error", newIntent.getStringExtra("title"));
                                    String errorMessage = "";
                                    if (error != null) {
                                        errorMessage = error.getMessage();
                                        AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: errorMessage: "
                                                + errorMessage);
                                        if (errorMessage != null && errorMessage.contains
                                                (APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                            boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                            if (!canProceed) {
                                                AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: retrying " +
                                                        "again for reconnection");
                                                SplashActivity.setCanProceed(SplashActivity.this, true);
                                                SplashActivity.isValidIntent(SplashActivity.this, newIntent);
                                            }
                                        }
                                        FirebaseCrashlytics.getInstance().recordException(error);
                                    }
                                    if (error instanceof UnknownHostException) {
                                        SplashActivity.handleCloseRequest(SplashActivity.this);
                                    } else {
                                        SplashActivity.handleRetry(SplashActivity.this);
                                    }
                                    String description = "";
                                    if (error != null) {
                                        description = Log.getStackTraceString(error);
                                    }
                                    if (error != null && error.getMessage() != null) {
                                        AnalyticsTracker.trackError(error.getMessage(), "" +
                                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                    } else {
                                        AnalyticsTracker.trackError("na", "" +
                                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                    }
                                }
                            });
                        } else {
                            shown = false;
                        }
                    } else {
                        manager.setNotifiationTitle(newIntent.getStringExtra("message"));
                        manager.setNotifiationNid(newIntent.getStringExtra("nid"));
                        manager.getCardDetails(_id, false, new CacheManager.CacheManagerCallback() {
                            @Override
                            public void OnCacheResults(List<CardData> cardDatas) {
                                SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, newIntent);
                            }

                            @Override
                            public void OnOnlineResults(List<CardData> cardDatas) {
                                SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, newIntent);
                            }

                            @Override
                            public void OnOnlineError(Throwable error, int errorCode) {
                                AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                                String errorMessage = "";
                                if (error != null) {
                                    errorMessage = error.getMessage();
                                    if (errorMessage != null && errorMessage.contains
                                            (APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                        boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                        if (!canProceed) {
                                            SplashActivity.setCanProceed(SplashActivity.this, true);
                                            SplashActivity.isValidIntent(SplashActivity.this, newIntent);
                                        }
                                    }
                                    FirebaseCrashlytics.getInstance().recordException(error);
                                }
                                if (error instanceof UnknownHostException) {
                                    SplashActivity.handleCloseRequest(SplashActivity.this);
                                } else if (error != null && error.getMessage() !=
                                        null && error.getMessage().equalsIgnoreCase("empty " +
                                        "results")) {
                                    // For empty results the error tracking is skipped when the
                                    // activity is closing; otherwise it continues below.
                                    if (NetworkUtils.isActivityClosing(SplashActivity.this)) {
                                        return;
                                    }
                                } else {
                                    SplashActivity.handleRetry(SplashActivity.this);
                                }
                                String description = "";
                                if (error != null) {
                                    description = Log.getStackTraceString(error);
                                }
                                if (error != null && error.getMessage() != null) {
                                    AnalyticsTracker.trackError(error.getMessage(),
                                            "" + errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                } else {
                                    AnalyticsTracker.trackError("na", "" +
                                            errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                }
                            }
                        });
                    }
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("vurl")) {
                    String vurl = newIntent.getExtras().getString("vurl");
                    // The video URL is opened as video/mp4 in an external player.
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(vurl));
                    intent.setDataAndType(Uri.parse(vurl),
                            "video/mp4");
                    PackageManager pm = mContext.getPackageManager();
                    List<ResolveInfo> chooserList = pm.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // Only the first two matching players are looked at, and a later enabled one
                    // overwrites the earlier choice. Example: players A and B both enabled gives
                    // B; A enabled and B disabled gives A.
                    int i = 0;
                    // only the first two matching players are considered
                    for (ResolveInfo info : chooserList) {
                        if (i == 0 || i == 1) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo.enabled) {
                                intent.setClassName(activityInfo.packageName, activityInfo.name);
                            }
                        }
                        i++;
                    }
                    AppLogger.debug(TAG, "vurl- " + vurl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                } else {
                    // The remaining extras are checked in turn and any of them can change shown; a
                    // later one overrides an earlier one.
                    if (newIntent.hasExtra("yuid")) {
                        shown = true;
                        String yuid = newIntent.getExtras().getString("yuid");
                        AppLogger.debug(TAG, "yuid- " + yuid);
                        // mContext is cast to Activity, which holds because onCreate assigns this
                        // activity.
                        Activity activity = (Activity) mContext;
                        NetworkUtils.openYoutubeVideo(activity, yuid);
                    }
                    if (newIntent.hasExtra("page")) {
                        // a page extra leaves the intent unhandled unless a later extra handles it
                        shown = false;
                        String page = newIntent.getExtras().getString("page");
                        AppLogger.debug(TAG, "page- " + page);
                    }
                    // The view-all names come from the activity's own intent, under the c_
                    // prefixed extras.
                    if ((getIntent().getExtras() != null && newIntent.hasExtra("c_name")) &&
                            getIntent().getExtras().getString("c_name") != null) {
                        shown = true;
                        openViewAllScreen(getIntent().getExtras().getString("c_name"), getIntent
                                        ().getExtras
                                        ().getString("c_title"),
                                getIntent().getExtras().getString("c_type"),
                                getIntent().getExtras().getString("c_pid"),
                                getIntent().getExtras().getString("c_language"));
                    }
                    if (newIntent.hasExtra("notificationIntent") && newIntent.getExtras()
                            .getString("notificationIntent") != null) {
                        String notificationIntent = newIntent.getExtras().getString("notificationIntent");
                        // A subscription notification opens the subscriptions section.
                        if (notificationIntent.equalsIgnoreCase("subscription")) {
                            shown = true;
                            openSubscriptions();
                        }
                    }
                }
            }
        } else {
            if (newIntent.getExtras() != null && newIntent.hasExtra
                    ("downloadsScreen")) {
                Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                profileScreen.putExtra("downloadsScreen", true);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(profileScreen);
            } else {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
            return true;
        }
        return shown;
    }

    public String webViewUrl;

    //getUserProfile Response data
    public final void fetchUserProfile(final boolean isLoginResponse) {

        UserProfileRequestSun userProfileRequest = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                try {
                    // An empty body or unsuccessful response returns without continuing the
                    // launch.
                    if (response.body() == null || !response.isSuccess()) {
                        return;
                    }
                    AppLogger.debug("Result", response.body().code + "");

                    // An invalid session for a logged-in user clears the session and restarts
                    // login, and the rest of the response is still processed.
                    if (!TextUtils.isEmpty(response.body().status) && response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID") && AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS",false)) {
                        clearSession();
                        restartLogin();
                    }

                    if (response.body().code == 200) {
                        // The profile fields are stored only when result and profile are both
                        // present.
                        if(response.body().result!=null && response.body().result.profile!=null){

                            Bundle profileBundle = new Bundle();
                            UserProfile userData = response.body().result.profile;
                            if (userData == null) {
                                AppLogger.error(SplashActivity.getTag(), "USERDATA NULL");
                                return;
                            }
                            if (userData.state != null && !userData.state.isEmpty()){
                                AppSettingsManager.getInstance().putString("currentUserState", userData.state);
                            }
                            // An opted-out user turns off analytics collection and stops the
                            // attribution SDK; otherwise collection is turned on.
                            if (userData.optOut == true) {
                                ApplicationController.getAnalyticsClient().setAnalyticsOptOut(true);
                                ApplicationController.getAnalyticsClient().setCollectionEnabled(false);
                                ApplicationController.getAppsFlyer().stop(true,SplashActivity.this);
                                ApplicationController.noOp();

                            } else {
                                ApplicationController.getAnalyticsClient().setCollectionEnabled(true);
                                ApplicationController.getAnalyticsClient().setAnalyticsOptOut(false);
                                ApplicationController.setFacebookDataLimit();
                            }
                            AppSettingsManager.getInstance().setOptOut(userData.optOut);
                            AppSettingsManager.getInstance().putBoolean("did_user_roaming",userData.roaming);
                            // The mobile number is stored and sent to analytics only when present.
                            if(userData.mobile_no!=null && !userData.mobile_no.isEmpty()) {
                                AppSettingsManager.getInstance().setMobileNumber(userData.mobile_no);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("mobile number", userData.mobile_no);
                                AnalyticsTracker.setProfileField("Phone", userData.mobile_no);
                            }

                            // A missing acquisition partner is reported to analytics with a
                            // default value.
                            if(userData.acquisitoinPartner!=null && !userData.acquisitoinPartner.isEmpty()) {
                                AppSettingsManager.getInstance().setAcquisitionPartner(userData.acquisitoinPartner);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("acquisition partner", AnalyticsTracker.normalize(userData.acquisitoinPartner));
                            } else {
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("acquisition partner", AnalyticsTracker.normalize("sunnxtfree"));
                            }

                            // A non-empty authentication type is passed to setPendingDeepLink.
                            if (!TextUtils.isEmpty(userData.authenticationType)) {
                                setPendingDeepLink(SplashActivity.this, userData.authenticationType);
                            }

                            if(!TextUtils.isEmpty(userData.subscriptionStatus)) {
                                AppSettingsManager.getInstance().setSubscriptionStatus(userData.subscriptionStatus);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("subscription status", AnalyticsTracker.normalize(userData.subscriptionStatus));
                            } else {
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("subscription status", AnalyticsTracker.normalize("na"));
                            }
                            // The user id is written as text and as a number, and also identifies
                            // the user to the event logger.
                            AppSettingsManager.getInstance().putString("PREF_USER_ID", userData._id + "");
                            AppSettingsManager.getInstance().setUserId( userData._id);
                            AppSettingsManager.getInstance().setParentId( userData.parent_id);
                            ApplicationController.getEventLogger().identify(userData._id + "");
                            ApplicationController.getEventLogger().setMobileNumber(userData.mobile_no);
                            List<EmailData> emails = userData.emails;
                            if(emails!=null && emails.size()>0)
                                ApplicationController.getEventLogger().setEmailAddress(userData.emails.get(0).email);
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("identity", userData._id);
                            if (response.body().result.profile.emails != null && response.body().result.profile.emails.size() > 0) {
                                AppSettingsManager.getInstance().setEmail( response.body().result.profile.emails.get(0).email);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("email id", AnalyticsTracker.normalize(response.body().result.profile.emails.get(0).email));
                                    AnalyticsTracker.setProfileField("Email", AnalyticsTracker.normalize(response.body().result.profile.emails.get(0).email));
                            }
                            // A login response or an unidentified user sends a login event and a
                            // profile push; an identified returning user only pushes the profile.
                            if (isLoginResponse) {
                                HashMap<String, Object> userAttributes = new HashMap<>();
                                userAttributes.put("Identity", AppSettingsManager.getInstance().getUserIdentity());
                                AnalyticsTracker.onUserLogin(userAttributes);
                                AnalyticsTracker.pushProfile();
                                AppSettingsManager.getInstance().setFirstLogin(false);
                                ((BaseActivity) getContext(SplashActivity.this)).updateUserProfile();
                                AppSettingsManager.getInstance().setReturningUser(false);
                            } else if (!AppSettingsManager.getInstance().isUserIdentified()) {
                                HashMap<String, Object> userAttributes = new HashMap<>();
                                userAttributes.put("Identity", AppSettingsManager.getInstance().getUserIdentity());
                                AnalyticsTracker.onUserLogin(userAttributes);
                                AnalyticsTracker.pushProfile();
                                AppSettingsManager.getInstance().setFirstLogin(false);
                                ((BaseActivity) getContext(SplashActivity.this)).updateUserProfile();
                                AppSettingsManager.getInstance().setReturningUser(true);
                            } else {
                                AnalyticsTracker.pushProfile();
                            }
                            // With both names empty the profile name becomes Guest User; otherwise
                            // it is first and last joined by a space.
                            if (userData.first.isEmpty() && userData.last.isEmpty()) {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "Guest User");
                            }else {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", userData.first + " " + userData.last);
                            }
                            List<Object> locations = userData.locations;
                            if (locations != null && locations.size() > 0 && userData.locations.get(0) != null)
                                AppSettingsManager.getInstance().putString("user_country", userData.locations.get(0).toString());
                            if (userData.languages != null) {
                                // Each language longer than one character is capitalised. Example:
                                // tamil becomes Tamil; a one-letter entry stays as it is.
                                for (int i = 0; i < userData.languages.size(); i++) {
                                    System.out.println(userData.languages.get(i));
                                    if (userData.languages.get(i).length() > 1) {
                                        userData.languages.set(i, userData.languages.get(i).substring(0, 1).toUpperCase() + userData.languages.get(i).substring(1));
                                    }
                                }
                                // Languages are joined with commas and stored under two settings.
                                String languages = TextUtils.join(",", userData.languages);
                                AppSettingsManager.getInstance().putString("user_language",languages);
                                AppSettingsManager.getInstance().setUserLanguages(languages);
                            }
                            if (userData.country != null && !userData.country.isEmpty()) {
                                // Country and state are sent to analytics as na when they equal
                                // the optional placeholder text.
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                    if (userData.country.equalsIgnoreCase(getResources().getString(R.string.country_optional))) {
                                        AnalyticsTracker.setUserProperty("registered country", "na");
                                    } else {
                                        AnalyticsTracker.setUserProperty("registered country", AnalyticsTracker.normalize(userData.country));
                                    }

                            }
                            if (userData.state != null && !userData.state.isEmpty()) {
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                    if (userData.state.equalsIgnoreCase(getResources().getString(R.string.state_optional))) {
                                        AnalyticsTracker.setUserProperty("registered state", "na");
                                    } else {
                                        AnalyticsTracker.setUserProperty("registered state", AnalyticsTracker.normalize(userData.state));
                                    }
                            }
                            if (userData.gender != null) {
                                AppSettingsManager.getInstance().setGender(userData.gender);
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("gender", AnalyticsTracker.normalize(userData.gender));
                            }
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                            AnalyticsTracker.setUserProperty("preferred language",AnalyticsTracker.getPreferredLanguage());

                            if (userData.age != null) {
                                AppSettingsManager.getInstance().setAgeRange(userData.age);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("age range", AnalyticsTracker.normalize(userData.age));
                            }

                            if(userData.first!=null && !userData.first.isEmpty())
                            {
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                    AnalyticsTracker.setUserProperty("first name", AnalyticsTracker.normalize(userData.first));
                                AnalyticsTracker.setProfileField("Name", AnalyticsTracker.normalize(userData.first));
                            }

                            AnalyticsTracker.setGuestUser(AppSettingsManager.getInstance().isGuestUser());
                            AnalyticsTracker.syncUserProperties();
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                            AppSettingsManager.getInstance().setProfileTracked(true);
                        }

                        // Continues the launch after 300 ms once profile data is stored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                continueLaunch();
                            }
                        }, 300);
                    } else if (response.body().code == 401) {
                        // A 401 goes to handleUnauthorized instead of continuing.
                        handleUnauthorized();
                    } else {
                        continueLaunch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            continueLaunch();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                AppLogger.error("Profile Info", t.toString());
                // A failed request continues the launch after 200 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueLaunch();
                    }
                }, 200);
            }
        });
        APIService.getInstance().execute(userProfileRequest);
    }

    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // The system status_bar_height dimension is used when available; getIdentifier returns 0
        // when it is missing.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // The fallback is 24 dp from M and 25 dp before, rounded up. Example: 24 dp at density
        // 2.75 is 66 px; 25 dp is 68.75, rounded to 69.
        int fallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(fallback * resources.getDisplayMetrics().density);
    }

    public final void fetchPrivacyConsent() {
        progressBar.setVisibility(View.VISIBLE);
        UserConsentUrl.Params params = new UserConsentUrl.Params("privacyConsent");
        UserConsentUrl loginUrl = new UserConsentUrl(params, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {

                if(response!=null && response.body()!=null){
                    // Success is a SUCCESS status or code 200; the GDPR flag is stored first.
                    if(response.body().status.equalsIgnoreCase("SUCCESS") || response.body().code == 200){
                        AppSettingsManager.getInstance().setGdprEnabled(response.body().isGDPREnabled);
                        // A show_privacy_popup of true with a web URL passes the URL to
                        // showErrorToast; any other case calls handleLoadError.
                        if(response.body().show_privacy_popup!=null && response.body().show_privacy_popup.equalsIgnoreCase("true")){
                            AppSettingsManager.getInstance().setShowPrivacyPopup(true);
                            if(response.body().web_url!=null) {
                                AppSettingsManager.getInstance().setShowPrivacyPopup(true);
                                showErrorToast(SplashActivity.this, response.body().web_url);
                            } else {
                                handleLoadError(SplashActivity.this);
                            }
                        } else {
                            handleLoadError(SplashActivity.this);
                        }
                    }else{
                        // Other statuses are tracked and passed to handleRetry.
                        AnalyticsTracker.trackError(response.body().message, response.body().code + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        handleRetry(SplashActivity.this);
                    }
                }else{
                    AnalyticsTracker.trackError("Server response is null", 0 + "", APIConstants.ERR_APP_LAUNCH_ISSUE, getTag(), null);
                    handleRetry(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // Online failures are tracked and retried; offline failures call handleLoadError.
                if(NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))){
                    if(t!=null && t.getMessage()!=null) {
                        AnalyticsTracker.trackError(t.getMessage(), errorCode + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    }else{
                        AnalyticsTracker.trackError("na", errorCode + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    }
                    handleRetry(SplashActivity.this);
                }else{
                    handleLoadError(SplashActivity.this);
                }
            }
        });
        APIService.getInstance().execute(loginUrl);
    }

    @Override
    public void setStatusBarColor() {
        // If Android Version is 5.0 or Higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            StatusBarHelper statusBarUtils = new StatusBarHelper(this);
            statusBarUtils.setTintEnabled(true);
            statusBarUtils.setTintResource(R.color.red_highlight_color);
        }
    }

    @Override
    public void onResumeSetup() {

    }

    public final void handleCardData(List<CardData> cardDataList, Intent externalIntent) {
        AppLogger.debug(TAG, "handleCardData OnCacheResults() ");
        // Only the first card is used; a null card or missing service id is tracked as a
        // notification error.
        if (cardDataList != null && !cardDataList.isEmpty()) {
            CardData mCard = cardDataList.get(0);
            if (mCard == null) {
                AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
                return;
            }
            if (mCard.globalServiceId == null) {
                AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
                return;
            }

            // The card is stored as the selected card before the details bundle is built.
            CacheManager.setSelectedCardData(mCard);
            Bundle bundle = new Bundle();
            bundle.putString("selected_card_id", mCard.globalServiceId);
            bundle.putString("card_data_type", "program");
            if (externalIntent.hasExtra("nid")) {
                bundle.putString("nid", externalIntent.getStringExtra("nid"));
            }
            String startTime = mCard.startDate;
            String endTime = mCard.endDate;
            Date startDate, endDate, currentDate;
            currentDate = new Date();
            if (!(startTime == null || endTime == null)) {
                startDate = NetworkUtils.parseDate(startTime);
                endDate = NetworkUtils.parseDate(endTime);

                // auto_play is turned off when the show is running or over; the later autoplay
                // action or deep-link token can turn it back on. Example: a running show with
                // action autoplay ends with auto_play true.
                if (currentDate.after(startDate) && currentDate.before(endDate) || currentDate.after(endDate)) {

                    // show has started or is already over
                    bundle.putBoolean("auto_play", false);
                }
            }

            if (externalIntent.hasExtra("message")) {
                AppLogger.debug(TAG, "title " + externalIntent.getStringExtra("title"));
                AnalyticsTracker.trackNotification("opens auto reminder", externalIntent.getStringExtra("title"));
            }

            // The title extra is filled from the message extra, which can be null.
            bundle.putString("title", externalIntent.getStringExtra("message"));

            if (externalIntent.hasExtra("action")) {
                String action = externalIntent.getStringExtra("action");
                AppLogger.debug(TAG, "action:- " + action);
                if (action != null && action.equals("autoplay")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            if (externalIntent.hasExtra("notificationId")) {
                bundle.putString("NotificationId", externalIntent.getStringExtra("notificationId"));
            }
            AnalyticsTracker.trackNotification("played", externalIntent.getStringExtra("title"));
            if (externalIntent.getExtras() != null) {
                if (externalIntent.hasExtra("deeplink_token")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            showDetails(bundle, mCard);
            return;
        }
        AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
    }

    public final void handleMovieCardData(List<CardData> cardDataList, Intent externalIntent) {
        AppLogger.debug(TAG, "splash handleMovieCardData OnCacheResults :" + cacheHandled);
        if (cardDataList != null && !cardDataList.isEmpty()) {
            // Only the first card is used; a null first card does nothing.
            CardData mCard = cardDataList.get(0);
            if (mCard == null) {
                return;
            }
                String mYuid = "";
                String mAid = "";
                String videoUrl = "";
            if ( !TextUtils.isEmpty(mAid)) {
                AppLogger.debug(TAG, "_aid- " + mAid);
                mCard._aid = mAid;
            }
            if ( !TextUtils.isEmpty(videoUrl) ) {
                AppLogger.debug(TAG, "videoUrl- " + videoUrl);
                setCardVideo(mCard, videoUrl, "news");
            }
            if (  !TextUtils.isEmpty(mYuid) ) {
                AppLogger.debug(TAG, "yuid- " + mYuid);
                setCardVideo(mCard, mYuid, "youtube");
            }

            CacheManager.setSelectedCardData(mCard);
            Bundle bundle = new Bundle();
            if (externalIntent.hasExtra("nid")) {
                bundle.putString("nid", externalIntent.getStringExtra("nid"));
            }
            String startTime = mCard.startDate;
            String endTime = mCard.endDate;
            Date startDate, endDate, currentDate;
            currentDate = new Date();
            if (!(startTime == null || endTime == null)) {
                startDate = NetworkUtils.parseDate(startTime);
                endDate = NetworkUtils.parseDate(endTime);

                if (currentDate.after(startDate) && currentDate.before(endDate) || currentDate.after(endDate)) {

                    // show has started or is already over
                    bundle.putBoolean("auto_play", false);
                }
            }
            if (externalIntent.hasExtra("message")) {
                bundle.putString("title", externalIntent.getStringExtra("message"));
                AppLogger.debug(TAG, "title " + externalIntent.getStringExtra("message"));
            }

            if (externalIntent.hasExtra("action")) {
                String action = externalIntent.getStringExtra("action");
                AppLogger.debug(TAG, "action:- " + action);
                if (action != null && action.equals("autoplay")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            if (externalIntent.hasExtra("message_type")) {
                bundle.putString("message_type", externalIntent.getStringExtra("message_type"));
            }
            CardDataGeneralInfo generalInfo = mCard.generalInfo;
            if (generalInfo != null) {
                // Programme cards use their service id when present; other cards use their own id.
                String cardId = mCard._id;
                if ("program".equalsIgnoreCase(generalInfo.type)) {
                    cardId = (mCard.globalServiceId != null) ? mCard.globalServiceId : cardId;
                }
                bundle.putString("selected_card_id", cardId);

                // VOD channel, category, channel playlist and season cards redirect unless
                // cacheHandled is true.
                if (!cacheHandled) {
                    if ("vodchannel".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "vodcategory".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "vodyoutubechannel".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "tvseason".equalsIgnoreCase(mCard.generalInfo.type)) {
                        bundle.putSerializable("selectedVODCardData", mCard);
                        NetworkUtils.redirectIfNeeded(this);
                        return;
                    }
                }

                // IN-APP messages turn off autoplay, but a deep-link token or mobile token turns
                // it back on.
                if (externalIntent.hasExtra("message_type") && "IN-APP".equalsIgnoreCase(externalIntent.getStringExtra("message_type"))) {
                    bundle.putBoolean("auto_play", false);
                }
                if (externalIntent.getExtras() != null) {
                    if (externalIntent.hasExtra("deeplink_token") || externalIntent.hasExtra("deeplink_mobile")) {
                        // Autoplay case
                        bundle.putBoolean("auto_play", true);
                    }
                }
                if (externalIntent.hasExtra("deeplink_mobile")) {
                    bundle.putString("deeplink_mobile", externalIntent.getStringExtra("deeplink_mobile"));
                }

                showDetails(bundle, mCard);
            }
        }
    }

    public final void scheduleSplashTimeout() {
        int whenToReset;
        // The UI is reset after 5000 ms if the activity is still alive.
        whenToReset = 5000;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (NetworkUtils.isActivityAlive(SplashActivity.getContext(SplashActivity.this))) {
                    resetUi(SplashActivity.this);
                }
            }
        }, whenToReset);
    }

    public void applyAppLocale() {
        String currentLanguage = AppSettingsManager.getInstance().getAppLanguage();
        // The locale from settings becomes the default and is applied to the application
        // resources.
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }

    public final void routeToNextScreen() {
        AnalyticsTracker.trackAppLaunch();
        Intent intent = getIntent();
        // A handled external intent ends routing here.
        if (handleExternalIntent(intent)) {
            return;
        }
       // Language selection opens when required and initialization was not started by
       // handleExternalIntent.
       if (AppSettingsManager.getInstance().isLanguageSelectionRequired() && !active) {
             AppSettingsManager.getInstance().setSelectedLanguageIndex(0);
            AppSettingsManager.getInstance().setLanguageSelectionShown(true);
            Intent i = new Intent(SplashActivity.this,LanguageSelectionActivity.class);
            startActivity(i);
            SplashActivity.this.finish();
            return;
        }
        // redirectIfNeeded may start another screen and returns true when it did.
        if(NetworkUtils.redirectIfNeeded(this))
            return;
        if (checkPromoAd()) {

            return;
        }
        // Routing runs only when active is false, so a launch that started initialization does not
        // route from here.
        if (!active) {
            active = false;
            routeAfterSplash();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPauseSetup() {

    }
}
