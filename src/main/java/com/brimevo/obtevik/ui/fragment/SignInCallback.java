/*
 * Applies sign-in network replies to a SignInFragment. A device-code reply stores the device code,
 * auth code, interval and expiry, then calls either showQrCode or validateDeviceCode. A login
 * reply sets the logged-in state and calls loadPackages on 200, enqueues a signOut on 403, and
 * shows a device-limit dialog or error on 423. Any other code is reported to AnalyticsReporter as
 * a failed login. A supported-logins reply sets the email, mobile and sign-up-disabled flags and
 * the username hint. A profile-list reply shows a message dialog, opens the profile screen or
 * returns a result to the caller. Every branch changes the fragment's fields and views directly,
 * so those views must already exist.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.ProfileActivity;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.model.SignInTVResponseData;
import com.obtevik.model.SupportedLogins;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.display.CustomDialog;
import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles both obtevik APICallback and Retrofit Callback responses. callbackId picks the branch.
 * For APICallback, 0 is the device-code reply and any other id is the login reply. For Retrofit, 2
 * is the supported-logins reply and any other id is the profile list.
 */
public final class SignInCallback implements APICallback, Callback {
    /**
     * Set once in the constructor; one instance serves whichever interface the request was made
     * through.
     */
    public final int callbackId;
    public final SignInFragment fragment;

    public SignInCallback(SignInFragment signInFragment, int index) {
        this.callbackId = index;
        this.fragment = signInFragment;
    }

    private final void handleCallFailure(Call call, Throwable error) {
    }

    private final void handleError(int statusCode, Throwable error) {
    }

    private final void handleFailure(int callId, Throwable error) {
    }

    /**
     * Failures from APICallback requests hide progress and show the fallback error for every id.
     */
    public void onFailure(Throwable error, int callId) {
        int index = this.callbackId;
        this.fragment.hideProgress();
        this.fragment.showErrorDialog("Something has gone wrong.Please try after sometime");
    }

    public void onResponse(APIResponse response) {
        SignInFragment fragment = this.fragment;
        int index = this.callbackId;
        switch (index) {
            case 0:
                // The reply is used only if the response, body, results and auth_code are present
                // and the code is 200; otherwise it returns quietly and keeps the previous codes.
                if (response != null && response.body() != null && response.body() != null && ((SignInTVResponseData) response.body()).results != null && ((SignInTVResponseData) response.body()).code == 200 && ((SignInTVResponseData) response.body()).results.auth_code != null) {
                    fragment.deviceCode = ((SignInTVResponseData) response.body()).results.device_code;
                    fragment.pendingCode = ((SignInTVResponseData) response.body()).results.auth_code;
                    // After the first good reply, initialFlag stays false for all later replies.
                    if (fragment.initialFlag) {
                        fragment.initialFlag = false;
                    }
                    // interval and expires_in are copied into pollStep and lastPollTime.
                    fragment.pollStep = ((SignInTVResponseData) response.body()).results.interval;
                    fragment.lastPollTime = ((SignInTVResponseData) response.body()).results.expires_in;
                    fragment.deviceCodeView.setText(((SignInTVResponseData) response.body()).results.auth_code);
                    // lastInterval rises by one for each accepted device-code reply.
                    fragment.lastInterval++;
                    // When destroyed is true the auth code goes to showQrCode; otherwise
                    // validateDeviceCode runs next.
                    if (fragment.destroyed) {
                        fragment.showQrCode(fragment.pendingCode);
                        return;
                    } else {
                        fragment.validateDeviceCode();
                        return;
                    }
                } else {
                    return;
                }
            default:
                // Progress is hidden for every login reply, including ones with a null response or
                // body.
                fragment.hideProgress();
                if (response != null && response.body() != null) {
                    if (response.body() != null && ((BaseResponseData) response.body()).code == 200) {
                        // The logged-in state and the TATA_SKY_NORMAL_FLOW flag are written before
                        // loadPackages is called.
                        ObtevikPrefs.getInstance().setUserLoggedIn(true);
                        ObtevikPrefs.getInstance().getClass();
                        ObtevikPrefs.preferences.putBoolean("TATA_SKY_NORMAL_FLOW", true);
                        fragment.loadPackages();
                        ObtevikPrefs.getInstance().getClass();
                        if (ObtevikPrefs.getDeviceOs() != null) {
                            ObtevikPrefs.getInstance().getClass();
                            ObtevikPrefs.getDeviceOs().equals("fireOS");
                        }
                    } else if (response.body() != null && ((BaseResponseData) response.body()).code == 403) {
                        // Code 403 bumps retryCount and enqueues signOut with the stored client
                        // key; SignInCallback2 with id 1 handles that reply.
                        fragment.retryCount++;
                        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
                        ObtevikPrefs.getInstance().getClass();
                        obtevikAPIService.signOut(ObtevikPrefs.getClientKey()).enqueue(new SignInCallback2(fragment, 1));
                    } else if (response.body() != null && ((BaseResponseData) response.body()).code == 423) {
                        // Code 423 shows the server message in a black-backed CustomDialog when
                        // isMaxDeviceDialog is true (default false), and in the plain error dialog
                        // otherwise.
                        fragment.retryCount++;
                        ObtevikPrefs.getInstance().getClass();
                        if (ObtevikPrefs.preferences.getBoolean("isMaxDeviceDialog", false)) {
                            String maxDeviceMessage = ((BaseResponseData) response.body()).message;
                            fragment.hideProgress();
                            Dialog dialog = new CustomDialog(fragment.getActivity(), maxDeviceMessage, fragment);
                            dialog.show();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        } else {
                            fragment.showErrorDialog(((BaseResponseData) response.body()).message);
                        }
                    } else {
                        // Any other code shows the message, marks the user logged out and records
                        // a "login" failure event plus an error report.
                        fragment.retryCount++;
                        fragment.showErrorDialog(((BaseResponseData) response.body()).message);
                        ObtevikPrefs.getInstance().setUserLoggedIn(false);
                        AnalyticsReporter.trackSessionDetails();
                        HashMap map = new HashMap<>();
                        // All-digit input counts as a mobile number and anything else as an email;
                        // "9876543210" fills mobile number and sets email id to "na". An empty
                        // field also counts as digits only.
                        if (TextUtils.isDigitsOnly(fragment.usernameField.getText())) {
                            map.put("email id", "na");
                            map.put("mobile number", fragment.usernameField.getText().toString());
                        } else {
                            map.put("email id", AnalyticsReporter.toLowerOrNa(fragment.usernameField.getText().toString()));
                            map.put("mobile number", "na");
                        }
                        map.put("status", AnalyticsReporter.toLowerOrNa("failure"));
                        // A null message is reported as "na".
                        map.put("reason for failure", AnalyticsReporter.toLowerOrNa(((BaseResponseData) response.body()).message));
                        AnalyticsReporter.trackSessionDetails();
                        AnalyticsReporter.trackEventWithParams(3, "login", map);
                        // The numeric code is sent as text, so 401 becomes "401".
                        AnalyticsReporter.reportError(String.valueOf(((BaseResponseData) response.body()).code),
                                ((BaseResponseData) response.body()).message, "login", null);
                    }
                } else {
                    // A null response or body only raises retryCount; no dialog appears.
                    fragment.retryCount++;
                }
                return;
        }
    }

    /**
     * Only the supported-logins request (id 2) prints the stack trace. Other failures hide progress
     * and show the fallback error.
     */
    public void onFailure(Call call, Throwable error) {
        switch (this.callbackId) {
            case 2:
                error.printStackTrace();
                error.getMessage();
                return;
            default:
                this.fragment.hideProgress();
                this.fragment.showErrorDialog("Something has gone wrong.Please try after sometime");
                return;
        }
    }

    public void onResponse(Call call, Response response) {
        String message;
        SignInFragment fragment = this.fragment;
        int index = this.callbackId;
        switch (index) {
            case 2:
                if (response != null) {
                    response.body();
                }
                // The code is a string compared to "200" without regard to case. A reply with
                // another code shows its own message, and a missing body shows the fallback text.
                if (response.body() == null || !((SupportedLogins) response.body()).code.equalsIgnoreCase(String.valueOf(200))) {
                    if (response.body() != null) {
                        message = ((SupportedLogins) response.body()).message;
                    } else {
                        message = "Something has gone wrong.Please try after sometime";
                    }
                    fragment.showErrorDialog(message);
                    return;
                }
                List<String> loginSupported = ((SupportedLogins) response.body()).properties.loginSupported;
                // Exactly one entry takes the exact-match branches further down. Null, empty or
                // multi-entry lists enter this block.
                if (loginSupported == null || loginSupported.size() != 1) {
                    if (loginSupported != null) {
                        int size = loginSupported.size();
                        // With two or more entries, each one is matched by substring, and the hint
                        // is recomputed after every entry. The flags are not reset first, so an
                        // unmatched entry is the only thing that clears them. For example,
                        // ["email","other"] sets email and then clears both flags, leaving the
                        // combined hint.
                        if (size >= 2) {
                            for (int i = 0; i < loginSupported.size(); i++) {
                                if (loginSupported.get(i).contains("email")) {
                                    fragment.emailSignIn = true;
                                } else if (loginSupported.get(i).contains("mobile")) {
                                    fragment.mobileSignIn = true;
                                } else if (loginSupported.get(i).contains("disabled")) {
                                    fragment.signUpDisabled = true;
                                    fragment.signUpButton.setVisibility(View.GONE);
                                    fragment.apiMessage.setText(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                                } else {
                                    fragment.emailSignIn = false;
                                    fragment.mobileSignIn = false;
                                    fragment.usernameField.setHint(R.string.email_mobile_hint);
                                }
                                boolean mobileSignIn = fragment.mobileSignIn;
                                if (mobileSignIn && fragment.emailSignIn) {
                                    fragment.usernameField.setHint(R.string.email_mobile_hint);
                                } else if (mobileSignIn) {
                                    fragment.usernameField.setHint(R.string.mobile_hint);
                                } else if (fragment.emailSignIn) {
                                    fragment.usernameField.setHint(R.string.email_hint);
                                }
                            }
                            // Returning here skips the fallback below, so that fallback handles
                            // only null or empty lists.
                            return;
                        }
                    }
                    // Reached only for a null or empty list: both flags are cleared and the
                    // combined email/mobile hint is shown.
                    fragment.emailSignIn = false;
                    fragment.mobileSignIn = false;
                    fragment.usernameField.setHint(R.string.email_mobile_hint);
                    if (loginSupported != null && loginSupported.contains("disabled")) {
                        fragment.signUpDisabled = true;
                        fragment.signUpButton.setVisibility(View.GONE);
                        fragment.apiMessage.setText(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                        return;
                    }
                    return;
                } else if (loginSupported.contains("email")) {
                    fragment.emailSignIn = true;
                    fragment.usernameField.setHint(R.string.email_hint);
                    fragment.usernameField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    return;
                } else if (loginSupported.contains("mobile")) {
                    fragment.mobileSignIn = true;
                    fragment.usernameField.setHint(R.string.mobile_hint);
                    fragment.usernameField.setInputType(InputType.TYPE_CLASS_PHONE);
                    return;
                } else if (loginSupported.contains("disabled")) {
                    fragment.signUpDisabled = true;
                    fragment.signUpButton.setVisibility(View.GONE);
                    fragment.apiMessage.setText(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                    return;
                } else {
                    return;
                }
            default:
                // A non-200 or missing reply returns without touching the progress indicator.
                if (response != null && response.body() != null && ((BaseResponseProfileData) response.body()).code == 200) {
                    fragment.hideProgress();
                    List<ProfileUserDetail> profileData = ((BaseResponseProfileData) response.body()).message.results;
                    String profileCount = profileData.size() + "";
                    // The count is saved first because every later branch reads it back from
                    // prefs.
                    ObtevikPrefs.getInstance().setSmartTvProfileCount(profileData.size());
                    // A non-empty SunDirect message takes priority: pollingActive is set to true
                    // and passed to a CustomDialog along with the message.
                    if (ObtevikPrefs.getInstance().getSmartTvSunDirectMessage() != null && !ObtevikPrefs.getInstance().getSmartTvSunDirectMessage().isEmpty()) {
                        fragment.pollingActive = true;
                        String sunDirectMessage = ObtevikPrefs.getInstance().getSmartTvSunDirectMessage();
                        boolean pollingActive = fragment.pollingActive;
                        fragment.hideProgress();
                        Dialog dialog = new CustomDialog(fragment.getActivity(), sunDirectMessage, pollingActive, fragment);
                        dialog.show();
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        return;
                    } else if (fragment.flagV) {
                        if (fragment.flagW) {
                            String renewalMessage = fragment.lastInput;
                            fragment.hideProgress();
                            Activity activity = fragment.getActivity();
                            CustomDialog dialog = new CustomDialog(activity);
                            dialog.showCancel = true;
                            dialog.message = renewalMessage;
                            dialog.activity = activity;
                            dialog.finishOnBack = true;
                            dialog.finishOnCancel = true;
                            dialog.callback = fragment;
                            dialog.show();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        }
                        ObtevikPrefs.getInstance().getSmartTvProfileCount();
                        return;
                    } else if (ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                        if (fragment.getActivity() != null && fragment.isAdded()) {
                            Intent intent = new Intent(fragment.getActivity(), ProfileActivity.class);
                            boolean needToLoadSwitchProfile = false;
                            if (ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                                needToLoadSwitchProfile = true;
                            }
                            intent.putExtra("needToLoadSwitchProfile", needToLoadSwitchProfile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            fragment.startActivity(intent);
                            fragment.hostActivity.finish();
                        }
                        fragment.hostActivity.finish();
                        return;
                    } else {
                        // Zero or one profile reaches this branch, so switchProfile always ends up
                        // false. Entry from the blocker screen builds an explicit MainActivity
                        // intent; otherwise an empty result intent is used.
                        Intent intent;
                        boolean switchProfile = false;
                        if (fragment.fromBlockerScreen) {
                            intent = new Intent(fragment.hostActivity, MainActivity.class);
                        } else {
                            intent = new Intent();
                        }
                        if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                            intent.putExtra("user_loggedin_status", true);
                        } else {
                            intent.putExtra("user_loggedin_status", false);
                        }
                        if (ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                            switchProfile = true;
                        }
                        intent.putExtra("needToLoadSwitchProfile", switchProfile);
                        // With no activity attached, nothing more happens and the host stays open.
                        if (fragment.getActivity() != null) {
                            // When wifiConnected is true, a local "deeplink_SIGNIN" broadcast is
                            // sent and the activity finishes without setting a result.
                            if (PlaybackUtils.wifiConnected) {
                                LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(fragment.getActivity());
                                broadcastHelper.sendBroadcast(new Intent("deeplink_SIGNIN"));
                                fragment.getActivity().finish();
                                return;
                            }
                            // Result code 10 returns the intent to the caller. From the blocker
                            // screen, MainActivity is also started before the host finishes.
                            fragment.getActivity().setResult(10, intent);
                            if (fragment.fromBlockerScreen) {
                                fragment.hostActivity.startActivity(intent);
                            }
                            fragment.hostActivity.finish();
                            ObtevikPrefs.getInstance().getSmartTvProfileCount();
                            fragment.isAdded();
                            return;
                        }
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
