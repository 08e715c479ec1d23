package com.android.obtevik.ui.sun.activities;

import app.core.common.analytics.AnalyticsTracker;
import app.core.common.utils.AppLogger;
import app.core.common.utils.NetworkUtils;
import app.core.common.ui.adapters.MaxDeviceAdapter;
import app.core.common.ui.activities.BaseActivity;
import app.core.util.AppSettingsManager;
import app.data.support.MessageHelper;

import Aux.Aux.aux.m;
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

import com.android.obtevik.ApplicationController;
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

/**
 * Splash screen flow: registers a device key, validates or creates partner sessions from a session
 * token, and then routes to login, the main screen or notification handling. It implements
 * MaxDeviceAdapter.Listener so the device-limit sheet can call back into onLoginRequested.
 */
@SuppressWarnings("deprecation")
public class SplashActivity extends BaseActivity implements MaxDeviceAdapter.Listener {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public static String forgotFragmentTag = "FORGOT_FRAGMENT";
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public Context context;
    public int retryCount = 0;
    public ScalableVideoView videoView;
    public WebView errorWebView;
    public ProgressBar progressBar;
    public ProgressDialog progressDialog = null;
    public int attemptCount = 0;
    public boolean isForceUpdate = false;
    public boolean dialogShown = false;
    public boolean initialized;
    public boolean isLoggedIn;
    public boolean launchHandled;
    public boolean passwordAvailable;
    public boolean keyGenerated = false;
    public String updateMessage = "An Update is Required.";
    public boolean detailsShown;
    public String pendingLink;
    public String pendingUrl;
    public String loginType = "";
    public boolean isLoginRequested = false;
    public m alertDialog;
    public boolean active = false;
    /**
     * onComplete fires whether the fetch succeeded or failed, so activate() runs either way and
     * makes whatever values were last fetched live.
     */
    public OnCompleteListener activationListener = new OnCompleteListener() {
        @Override
        public void onComplete(@NonNull Task task) {
            ApplicationController.getRemoteConfig().activate();
        }
    };
    public OnFailureListener failureListener = new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            e.printStackTrace();
        }
    };
    public DeviceRegistrationEncrypted deviceRegistration;
    public String sessionToken;
    public m permissionDialog = null;
    public WebView webView;
    public AppCompatImageView closeButton;
    public String thirdPartyMessage = "";


    /**
     * Shows the progress bar while a page loads and reacts to two query parameters on the finished
     * URL: action=retry restarts the splash flow, and close=yes hides the web view and finishes.
     */
    public WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AppLogger.log(TAG, "Finished loading URL: " + url);
            progressBar.setVisibility(View.GONE);
            Uri uri = Uri.parse(url);
            // getQueryParameterNames throws UnsupportedOperationException on opaque URIs such as
            // mailto:, so those are dropped before the query is read.
            if (!uri.isHierarchical()) {
                return;
            }
            try {
                // A URL without a query string carries neither action nor close, so there is
                // nothing to act on.
                if (uri.getQueryParameterNames().size() <= 0) {
                    return;
                }
                String action = uri.getQueryParameter("action");
                String close = uri.getQueryParameter("close");
                if (action != null) {
                    // Starting a fresh SplashActivity and finishing this one reruns the whole
                    // launch flow instead of stacking a second splash on top.
                    if (action.equalsIgnoreCase("retry")) {
                        Intent mIntent = new Intent(context, SplashActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                }
                // This check is independent of action, so a URL with both action=retry and
                // close=yes starts a new splash and also closes this one.
                if (close != null) {
                    if (close.equalsIgnoreCase("yes")) {
                        webView.setVisibility(View.GONE);
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while reading the query falls back to the load-error handling.
                handleLoadError();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every link tap is intercepted. When offline, the network dialog is shown; otherwise
            // the static error page is loaded whatever URL was tapped. Returning true stops the
            // WebView from loading the tapped URL itself.
            if (!NetworkUtils.isNetworkConnected(SplashActivity.this)) {
                showNetworkErrorDialog();
                return true;
            }
            AppLogger.log(TAG, "Processing webview url click...");
            view.loadUrl("https://static.example/HTML-Page/error.html");
            return true;
        }
    };

    @Override
    public void onLoginRequested(boolean frmLogin) {
        // Both branches open LoginActivity and leave the splash on the back stack; frmLogin only
        // decides whether isLoginRequested is recorded.
        if (frmLogin) {
            isLoginRequested = true;
            startActivity(new Intent(context, LoginActivity.class));

        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }


    public final void openLoginActivity(String deviceKey, String sessionToken,
                                        String partnerID, boolean passwordAvailable) {
        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
        loginIntent.putExtra("_id", deviceKey);
        loginIntent.putExtra("deeplink_mobile", sessionToken);
        loginIntent.putExtra("partner_ID", partnerID);
        loginIntent.putExtra("password_available", sessionToken);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK together with CLEAR_TASK makes LoginActivity the root of a fresh task, so Back
        // cannot return to the splash; finish() then ends this instance.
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
        // The null check lets this run whether or not the progress bar has been bound.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        PartnerMobileNumberValidation.Params params = new PartnerMobileNumberValidation
                .Params(sessionToken, partnerID);
        PartnerMobileNumberValidation validation = new PartnerMobileNumberValidation(params, new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if (response != null && response.body() != null) {
                            // For 200 and 201 the password flag is updated, but only 200
                            // navigates. A 201 records the flag and stays on the splash.
                            if (response.body().code == 200 || response.body().code == 201) {
                                if (!TextUtils.isEmpty(response.body().password_available)) {
                                    // parseBoolean gives true only for "true" in any case; any
                                    // other text gives false. An empty field keeps the previous
                                    // value of passwordAvailable.
                                    passwordAvailable = Boolean.parseBoolean(response.body().password_available);

                                }
                                if (response.body().code == 200 && passwordAvailable) {
                                    Intent loginIntent = new Intent(context, LoginActivity.class);
                                    startActivity(loginIntent);
                                } else if (response.body().code == 200 && !passwordAvailable) {
                                    openLoginActivity(deviceKey, sessionToken, partnerID, passwordAvailable);
                                }
                            } else if (response.body().code == 400) {
                                ((MessageHelper) null).showMessage(response.body().message);
                                openMainScreen();
                            } else if (response.body().code == 401 && response.body().status != null && response.body().status.equalsIgnoreCase("ERR_LOGGED_USER") && response.body().message.equalsIgnoreCase("User already logged in")) {
                                handleNotificationIntent(deviceKey, intent);
                            }
                        } else {
                            // With no response or body, the flow still goes to login, using the
                            // current passwordAvailable value.
                            openLoginActivity(deviceKey, sessionToken, partnerID, passwordAvailable);
                        }
                    }


                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(SplashActivity.this, "Invalid Session Token", Toast.LENGTH_LONG).show();
                        openMainScreen();
                    }
                }
        );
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
        // Only the token and auto sign-in flag are sent. partnerId and sns_partner_id are used
        // after success, to pick the stored partner config.
        PartnerSessionCreation.Params params = new PartnerSessionCreation.Params(deeplinkMobile, auto_signIn);
        PartnerSessionCreation partnerSessionCreation = new PartnerSessionCreation(params, new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        if (response != null && response.body() != null) {
                            if (response.body().code == 200 || response.body().code == 201) {


                                // SnsLoginData is cleared before the config lookup, so if the
                                // lookup or JSON parse throws, no earlier SNS data is left behind.
                                // isSnsLogin is set only after the parse succeeds.
                                AppSettingsManager.getInstance().setLoginStatus("success");
                                AppSettingsManager.getInstance().putString("SnsLoginData", "");
                                try {
                                    String key;
                                    // "airtelxt" reads from a separate config source. In both
                                    // cases the value stored under sns_partner_id must be a JSON
                                    // object string. A null sns_partner_id throws inside the try,
                                    // so the session is still completed without SNS data.
                                    if (sns_partner_id.equalsIgnoreCase("airtelxt")) {
                                        JSONObject txAirtelJson = AppSettingsManager.getInstance().getAirtelPartnerConfig(partnerId);
                                        key = txAirtelJson.getString(sns_partner_id);
                                    } else {
                                        JSONObject txJson = AppSettingsManager.getInstance().getPartnerConfig(partnerId);
                                        key = txJson.getString(sns_partner_id);
                                    }
                                    JSONObject sns = new JSONObject(key);
                                    AppSettingsManager.getInstance().putString("SnsLoginData", sns.toString());
                                    AppSettingsManager.getInstance().putBoolean("isSnsLogin", true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The session is completed in this order: login no longer pending,
                                // session callback, logged-in flag, user id 0 in both stores,
                                // login state, then notification routing with partnerId.
                                AppSettingsManager.getInstance().setLoginPending(Boolean.FALSE);
                                onSessionCreated();
                                AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_USER_STATUS", true);
                                AppSettingsManager.getInstance().setUserId(0);
                                AppSettingsManager.getInstance().putString("PREF_USER_ID", "0");
                                setLoginState(true);

                                handleNotificationIntent(partnerId, intentFromSplash);
                            } else {
                                // Any other code is toasted. Only this exact device-limit message
                                // opens the bottom sheet; a differently worded message shows just
                                // the toast.
                                Toast.makeText(SplashActivity.this, response.body().message, Toast.LENGTH_LONG).show();
                                if (Objects.equals(response.body().message, "Your account is associated with maximum number of devices allowed")) {
                                    ArrayList<MaxDeviceButton> button = new ArrayList<>();
                                    // The list is built here with a single "Add Device" entry, so
                                    // the size check below always passes and the adapter is always
                                    // set.
                                    MaxDeviceButton maxDeviceButton = new MaxDeviceButton("#123123", "force", "#234234", "Add Device", "force");
                                    button.add(maxDeviceButton);
                                    BottomSheetDialog dialog2 = new BottomSheetDialog(SplashActivity.this.context, R.style.BottomSheetDialog);
                                    View sheetView = getLayoutInflater().inflate(R.layout.device_limit_reached, null);
                                    // Window features must be requested before content is added;
                                    // calling requestFeature after setContentView throws
                                    // AndroidRuntimeException.
                                    dialog2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                                    dialog2.setContentView(sheetView);
                                    dialog2.show();
                                    // The closeButton field is reassigned each time the sheet
                                    // opens. Closing the sheet leads to the main screen.
                                    closeButton = dialog2.findViewById(R.id.max_device_sheet_close);
                                    closeButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog2.dismiss();
                                            openMainScreen();
                                        }
                                    });
                                    RecyclerView devicesList = dialog2.findViewById(R.id.max_device_list);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                                    devicesList.setLayoutManager(linearLayoutManager);
                                    devicesList.setHasFixedSize(true);
                                    // The list height is a fixed 400 pixels, since LayoutParams
                                    // sizes are in pixels, not dp.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400);
                                    devicesList.setLayoutParams(params);
                                    ArrayList<MaxDeviceButton> devices = button;

                                    if (devices.size() > 0) {
                                        MaxDeviceAdapter maxDevicesAdapter = new MaxDeviceAdapter(context, devices, SplashActivity.this);
                                        devicesList.setAdapter(maxDevicesAdapter);
                                        devicesList.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                            // This is reached only when a body arrived. A null response leaves the
                            // progress bar as it was.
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
        // keyGenerated becomes true only when the status equals SUCCESS, ignoring case, and only
        // then does the launch continue through proceedAfterKey().
        GenerateKeyRequest deviceKeyRegistration = new GenerateKeyRequest(new APICallback<DeviceRegData>() {
            @Override
            public void onResponse(APIResponse<DeviceRegData> response) {
                if (response == null || response.body() == null) {
                    showLaunchError(null);
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    keyGenerated = false;
                    return;
                }
                AppLogger.log(TAG, "success: clientKey reg: " + response.body());
                DeviceRegData deviceRegData = response.body();
                if (!deviceRegData.status.equalsIgnoreCase("SUCCESS")) {
                    String msg = "Code: " + response.body().code
                            + " Msg: " + response.body().message;
                    showLaunchError(msg);
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    keyGenerated = false;
                } else if (deviceRegData.status.equalsIgnoreCase("SUCCESS")) {
                    keyGenerated = true;
                    proceedAfterKey();
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorCode) {
                AppLogger.log(TAG, "Failed: " + throwable);
                // -300 is handled as a network failure. It is tracked with the throwable's
                // message, or "na" when there is none, and shows the network_error text.
                // keyGenerated is left unchanged on this branch.
                if (errorCode == -300) {
                    String message = "na";
                    if (throwable != null) {
                        if (throwable.getMessage() != null) message = throwable.getMessage();
                    }
                    // Concatenating with "" turns the code into text, e.g. -300 becomes "-300".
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

    /**
     * The dialog cannot be dismissed by Back or an outside touch, so the user must choose Update
     * or Cancel, and Cancel closes the app screen. Activity state is checked again just before
     * show(), because showing a dialog on a finishing activity throws BadTokenException.
     */
    private void showUpdateDialog() {
        if (NetworkUtils.isActivityActive(SplashActivity.this)) {
            m.a alertDialog = new m.a(this);
            alertDialog.setTitle(updateMessage);
            alertDialog.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent updateIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.app"));
                    // resolveActivity returns null when no installed app handles the market:
                    // scheme, and the chooser is used instead.
                    if (updateIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(updateIntent);
                    } else {
                        startActivity(Intent.createChooser(updateIntent, "Playstore App not found!"));
                    }
                }
            });

            alertDialog.setNegativeButton("Cancel", (dialog, which) -> finish());

            alertDialog.setCancelable(false);

            if (NetworkUtils.isActivityActive(SplashActivity.this)) {
                alertDialog.show();
            }
        }

    }


}
