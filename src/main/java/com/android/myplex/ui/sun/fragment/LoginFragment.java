/*
 * Runs the login screen, where one text field takes either a 10-digit phone number or an email
 * address. A TextWatcher shows the matching password fields and rearranges RelativeLayout rules as
 * the user types. The login button sends digit-only text to phoneNumberSignInOperation and any
 * other text to userSignInOperation. Both fill the shared params map and call emailLoginRequest,
 * and on a 200 or 201 the chain runs getSubscriptionsForAPI, then getSubscriptions, then
 * showThirdPartyMessage or getProfileInfo. It ends by opening CompleteProfileActivity or finishing
 * the activity with RESULT_OK. One progress dialog field is shared across the whole chain, and
 * each step shows or dismisses it as it starts or ends.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.analytics.AppsFlyerTracker;
import com.android.myplex.ui.sun.activities.CompleteProfileActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.api.request.security.SignInEncrypted;
import com.obtevik.api.request.user.CompleteUserProfileUpdate;
import com.obtevik.api.request.user.DeviceUnRegRequest;
import com.obtevik.api.request.user.OTPSignUpAndSignIn;
import com.obtevik.api.request.user.PayTmRenewalConsent;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.a_2;
import com.obtevik.c.c;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

/**
 * Holds the screen's views, the request map shared by both sign-in paths and the callbacks of the
 * login chain. It implements OnFocusChangeListener so that a focused view can hide the logo area.
 */
public class LoginFragment extends BaseFragment implements View.OnFocusChangeListener {

    private static int LOGIN_TYPE = -1;
    private static final String TAG = "LoginFragment";
    ImageView fb;
    private TextView forgotPassword;
    /**
     * Only one progress dialog is kept at a time. showProgressBar dismisses the current one before
     * opening the next, so the chained requests of a single login never stack dialogs on screen.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Held weakly, so a request callback that completes late does not keep the activity reachable
     * through this field. showProgressBar checks it for null and isFinishing before it shows
     * anything.
     */
    private WeakReference<Activity> loginActivityWeakRef;


    private EditText phoneText;
    private TextView LoginText;
    private Button login;
    private Button submit;
    private TextView passwordLabel;
    private EditText passwordField;
    private EditText phonePasswordField;
    private EditText otpField;
    private Context mContext;
    private TextView orText;
    private TextView skipText;
    private TextView signUpText;
    private TextView signUp;
    private TextView otpLabel;
    RelativeLayout background;
    private UserProfile mUserInfo;
    /**
     * Filled by both sign-in paths with the keys email, password, password2, profile and
     * clientKey. The 403 retry in emailLoginRequest reuses this same map. Entries are overwritten
     * on each attempt and never removed.
     */
    Map<String, String> params;
    private TextInputLayout input_layout_signUp_Password;
    private TextInputLayout inputLayoutOTP;
    private TextInputLayout input_layout_signUp_OTP;
    private TextView wrongPasswordLabel;
    private Button resend_otp;
    private TextInputLayout inputLayout;
    private ImageView wrongPasswordIcon;
    private TextView phoneLabel;
    private LinearLayout help_text;
    private RelativeLayout logo;
    private LinearLayout buttonsLayout;
    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    private boolean isSubscribed = true;


    /**
     * Read once in onCreateView from h.Y().d(). The TextWatcher only offers the phone-number
     * layout when this is true.
     */
    boolean hasMobileLogin;
    /**
     * Set by phoneNumberSignInOperation from the trimmed text, even when validation then fails.
     * The resend button, otpCallback and mobileLoginRequest all build their OTP requests from this
     * field.
     */
    String phnNum;

    /**
     * Passed to mobileLoginRequest after a device unregister succeeds, with null replaced by an
     * empty string. An empty value selects the resend branch there.
     */
    String otp;
    /**
     * Incremented by each failing response branch, by the OTP failure path and by the
     * missing-network case in mobileLoginRequest.
     */
    private int numberOfLoginAttempts = 0;
    /**
     * Created on the first sign-up click and then reused, so repeated clicks put the same fragment
     * instance back into the container.
     */
    SignUpWithProfileComplete signUpFragment;

    {
        // Runs before any constructor body or listener, so params is never null when a sign-in
        // path writes to it.
        params = new HashMap<String, String>();
    }

    /**
     * Inflates the login layout and wires up its fields and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window above the soft keyboard, so the fields and buttons that
        // the TextWatcher reveals stay reachable while typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Inflate the view
        View view = inflater.inflate(R.layout.login_social, container, false);

        LogUtils.debug(TAG, "LoginFragment");
        mContext = getActivity();
        // Captured here because showProgressBar needs the activity itself as the dialog context.
        loginActivityWeakRef = new WeakReference<>(getActivity());
        List<String> EMAIL = new ArrayList<>();
        final Collection<String> collection = Collections.singletonList("public_profile, email, user_friends");
        EMAIL.addAll(collection);

        phoneText = (EditText) view.findViewById(R.id.phnEditTextLoginPage);
        resend_otp = (Button) view.findViewById(R.id.re_send_otp);
        // Resends the OTP for the phone number kept in phnNum. The button is disabled first for 30
        // seconds, so rapid taps cannot send repeated requests, and the reply is handled by the
        // shared otpCallback.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableResendOtp();
                showProgressBar();
                OTPSignUpAndSignIn OneTimePasswordSignUp = new OTPSignUpAndSignIn(phnNum, false, otpCallback);
                APIService.getInstance().execute(OneTimePasswordSignUp);
            }
        });
        submit = (Button) view.findViewById(R.id.submit_button);
        forgotPassword = (TextView) view.findViewById(R.id.forgotPwd);
        phoneLabel = (TextView) view.findViewById(R.id.phoneLabel);
        // Always takes the phone path, whatever the field holds. Unlike the login button, it does
        // no network check first.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumberSignInOperation();
            }
        });
        signUpText = (TextView) view.findViewById(R.id.signUpPageText);
        phonePasswordField = (EditText) view.findViewById(R.id.phonePasswordField);
        input_layout_signUp_OTP = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_otp);
        input_layout_signUp_Password = (TextInputLayout) view.findViewById(R.id.input_layout_signIn_Password);


        TextInputLayout input_layout_signUp_Password_email = (TextInputLayout) view.findViewById(R.id.email_box);


        signUp = (TextView) view.findViewById(R.id.signUpText);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLoginEmailMobileFragment(view);
            }
        });
        orText = (TextView) view.findViewById(R.id.orTextSignupPage);
        skipText = (TextView) view.findViewById(R.id.skip_text);
        DeviceUtils.isTablet(mContext);

        otpLabel = (TextView) view.findViewById(R.id.otpLabel);
        login = (Button) view.findViewById(R.id.login_button);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When c.b(mContext) returns false, only a network-unavailable toast is shown and
                // no request starts.
                if (!c.b(mContext)) {
                    Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isDigitsOnly(phoneText.getText())) {
                        phoneNumberSignInOperation();
                    } else {
                        userSignInOperation();
                    }
                }
            }
        });


        passwordField = (EditText) view.findViewById(R.id.emailPasswordField);
        inputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_password);
        otpField = (EditText) view.findViewById(R.id.phoneOtpField);
        inputLayoutOTP = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_otp);
        help_text = (LinearLayout) view.findViewById(R.id.help_text);
        buttonsLayout = (LinearLayout) view.findViewById(R.id.two_buttons);
        logo = (RelativeLayout) view.findViewById(R.id.logo_background);
        forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openForgotPwdFragment();
            }
        });

        hasMobileLogin = h.Y().d();
        if (!hasMobileLogin) {
            // With mobile login off, the email box hint is changed to the email label, because the
            // phone branch of the TextWatcher can never appear.
            input_layout_signUp_Password_email.setHint(getResources().getString(R.string.email_id));
        }
        // beforeTextChanged sees the old text and hides views. onTextChanged then sees the new
        // text and shows the group that fits it. For example, typing the tenth digit has an old
        // length of 9, so the before step hides the OTP and password views. The new length is 10,
        // so the phone branch shows them again.
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Returning from an empty field restores the logo and hides the OTP label and the
                // sign-in password layout before the new text is laid out.
                if(s.length()==0){
                    logo.setVisibility(View.VISIBLE);
                    otpLabel.setVisibility(View.GONE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                }
                // Any length other than exactly 10, such as 9 or 11, hides every OTP and
                // phone-password view. Only a 10-character text can keep them.
                if (s.length()<10||s.length()>10) {
                    otpField.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    otpLabel.setVisibility(View.GONE);
                }
                // With no "@" in the old text, the login button becomes INVISIBLE rather than
                // GONE, so it keeps its space in the layout. The phone branch below makes it
                // visible again in the same edit.
                if (!s.toString().contains("@")) {
                    login.setVisibility(View.INVISIBLE);
                    inputLayout.setVisibility(View.GONE);
                    forgotPassword.setVisibility(View.INVISIBLE);
                    otpLabel.setVisibility(View.GONE);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug(TAG, "Login, text changed");
                // On tablets the phone label, OTP label and logo are hidden on every keystroke, so
                // the form has the space.
                if (DeviceUtils.isTablet(mContext)) {
                    phoneLabel.setVisibility(View.GONE);
                    otpLabel.setVisibility(View.GONE);
                    logo.setVisibility(View.GONE);
                }
                // Clearing the field returns the screen to its first state: all input groups and
                // buttons are gone and the logo is visible.
                if(s.length()==0){
                    otpField.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                    otpLabel.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    login.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    forgotPassword.setVisibility(View.GONE);
                    logo.setVisibility(View.VISIBLE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                }
                if (s.length()<10||s.length()>10) {
                    otpField.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    otpLabel.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                } else {
                    // The logo is hidden only at exactly 10 characters here. The email branch
                    // below hides it for text containing "@".
                    logo.setVisibility(View.GONE);
                }
                // Needs three things at once: mobile login on, exactly 10 characters, and digits
                // only. The text is re-read from phoneText rather than s, but both hold the same
                // content at this point.
                if (hasMobileLogin && s.length() == 10 && TextUtils.isDigitsOnly(phoneText.getText())) {//mobile_enabled
                    LogUtils.debug(TAG, "LoginFragment:" + "Number detected");
                    if (DeviceUtils.isTablet(mContext)) {
                        otpLabel.setVisibility(View.GONE);
                    } else {
                        otpLabel.setVisibility(View.GONE);
                    }
                    // setMargins takes pixels, not dp, so these 120 and 30 spacings look different
                    // on screens of different density.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                    params.setMargins(0, 120, 0, 30);
                    signUpText.setLayoutParams(params);

                    // This layout-params object is changed in place and handed back to
                    // buttonsLayout with setLayoutParams further down, which requests a new
                    // layout.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();

                    RelativeLayout.LayoutParams paramsOTP = (RelativeLayout.LayoutParams) input_layout_signUp_OTP.getLayoutParams();
                    paramsOTP.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_Password);
                    input_layout_signUp_OTP.setLayoutParams(paramsOTP);
                    inputLayoutOTP.setVisibility(View.VISIBLE);


                    // Puts the two-button row below the OTP layout. This only takes effect when
                    // params1 is applied to buttonsLayout later in this branch.
                    params1.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_otp);

                    RelativeLayout.LayoutParams paramsHelpText = (RelativeLayout.LayoutParams) help_text.getLayoutParams();
                    // The help text's params are changed in place without being set again, so the
                    // rule applies on the help text's next layout pass.
                    paramsHelpText.addRule(RelativeLayout.BELOW, R.id.login_button);

                    RelativeLayout.LayoutParams forgotPwdLayoutParams = (RelativeLayout.LayoutParams) forgotPassword.getLayoutParams();
                    forgotPwdLayoutParams.addRule(RelativeLayout.BELOW, R.id.input_layout_signIn_Password);
                    // On tablets the forgot-password link lines up with the right edge of the
                    // password layout. On phones it goes to the parent's right edge.
                    if (DeviceUtils.isTablet(mContext)) {
                        forgotPwdLayoutParams.addRule(
                                RelativeLayout.ALIGN_RIGHT,
                                R.id.input_layout_signIn_Password
                        );
                    } else {
                        forgotPwdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    // A 16-pixel top gap below the sign-in password layout.
                    forgotPwdLayoutParams.setMargins(0, 16, 0, 0);


                    input_layout_signUp_Password.setVisibility(View.VISIBLE);
                    forgotPassword.setLayoutParams(forgotPwdLayoutParams);
                    otpField.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.GONE);

                    // The login button is anchored below the phone password layout, so it moves to
                    // the email password layout only when the email branch runs.
                    RelativeLayout.LayoutParams loginButtonlayoutParams = (RelativeLayout.LayoutParams) login.getLayoutParams();
                    loginButtonlayoutParams.addRule(RelativeLayout.BELOW, R.id.input_layout_signIn_Password);
                    login.setLayoutParams(loginButtonlayoutParams);


                    login.setVisibility(View.VISIBLE);
                    forgotPassword.setVisibility(View.VISIBLE);
                    buttonsLayout.setLayoutParams(params1);
                    inputLayout.setVisibility(View.GONE);
                } else if (s.toString().contains("@")) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                    params.setMargins(0, 120, 0, 30);
                    signUpText.setLayoutParams(params);
                    RelativeLayout.LayoutParams loginButtonlayoutParams = (RelativeLayout.LayoutParams) login.getLayoutParams();
                    loginButtonlayoutParams.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_password);
                    RelativeLayout.LayoutParams forgotPwdLayoutParams = (RelativeLayout.LayoutParams) forgotPassword.getLayoutParams();
                    forgotPwdLayoutParams.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_password);
                    if (DeviceUtils.isTablet(mContext)) {
                        forgotPwdLayoutParams.addRule(
                                RelativeLayout.ALIGN_RIGHT,
                                R.id.input_layout_signUp_password
                        );
                    } else {
                        forgotPwdLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    }
                    // Hides the phone password layout so that only the email password layout shows
                    // in this mode.
                    input_layout_signUp_Password.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams paramsHelpText = (RelativeLayout.LayoutParams) help_text.getLayoutParams();
                    paramsHelpText.addRule(RelativeLayout.BELOW, R.id.login_button);

                    RelativeLayout.LayoutParams paramsSkipText = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
                    // skipText's params are changed in place and not reapplied, so the new
                    // alignment shows when skipText is next laid out.
                    paramsSkipText.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.help_text);

                    logo.setVisibility(View.GONE);
                    otpField.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    // In email mode the email password layout and the login button show, while the
                    // OTP views and the two-button row stay gone.
                    inputLayout.setVisibility(View.VISIBLE);
                    login.setVisibility(View.VISIBLE);
                    login.setLayoutParams(loginButtonlayoutParams);
                    buttonsLayout.setVisibility(View.GONE);
                    forgotPassword.setVisibility(View.VISIBLE);
                    forgotPassword.setLayoutParams(forgotPwdLayoutParams);
                    help_text.setLayoutParams(paramsHelpText);
                    DeviceUtils.isTablet(mContext);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        TextView bottomText = (TextView) view.findViewById(R.id.TextSignUpPage);
        // The bottom text resource holds HTML markup, and Html.fromHtml turns it into styled text.
        bottomText.setText(Html.fromHtml(getString(R.string.login_bottomText)));
        ImageView fb = (ImageView) view.findViewById(R.id.facebook_icon_sign_up_social);
        ImageView twitter = (ImageView) view.findViewById(R.id.twitter_icon_sign_up_social);
        ImageView gplus = (ImageView) view.findViewById(R.id.google_icon_sign_up_social);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onStop() {

        super.onStop();
    }


    /**
     * Replaces the container with the sign-up fragment under the tag SIGN_UP_FRAGMENT. There is no
     * addToBackStack call, unlike openForgotPwdFragment, so back does not return to this fragment
     * through the fragment manager.
     */
    private void openLoginEmailMobileFragment(View view) {

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();

        if (signUpFragment == null) {
            signUpFragment = new SignUpWithProfileComplete();
        }
        transaction.replace(
                R.id.container,
                signUpFragment,
                "SIGN_UP_FRAGMENT");

        transaction.commit();
    }

    /**
     * findViewById searches only the subtree of the view that changed focus, not the fragment
     * root. Gaining focus hides that logo background and losing focus shows it again.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        background = (RelativeLayout) view.findViewById(R.id.logo_background);
        if (b) {
            background.setVisibility(view.GONE);
        } else {
            background.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds no dialog. It sends a device unregister request and only logs the result, writing the
     * body's message as an error when the code is not 200. Neither parameter is read.
     */
    private void showDeregisterAlertDialog(String user, Context context) {
        DeviceUnRegRequest DeviceUnRegReqObj = new DeviceUnRegRequest(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response.body() != null) {
                    LogUtils.debug("Response", "" + response.toString());
                    if (response.body().code != 200) {
                        LogUtils.error(TAG, response.body().message);

                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                LogUtils.error(TAG, "Faliure");
            }
        });
        APIService.getInstance().execute(DeviceUnRegReqObj);
    }

    /**
     * Any earlier dialog is dismissed first. A new indeterminate dialog, which cannot be
     * cancelled, is created only while the held activity exists and is not finishing. Otherwise
     * mProgressDialog keeps pointing at the dismissed dialog.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (loginActivityWeakRef.get() != null && !loginActivityWeakRef.get().isFinishing()) {
            mProgressDialog = ProgressDialog.show(loginActivityWeakRef.get(), "", "Loading...", true, false);
        }
    }

    /**
     * Dismissing a dialog whose window is already gone can throw. The catch keeps late callbacks
     * from crashing, and isShowing skips dialogs that are already closed.
     */
    private void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable lThrowable) {
            lThrowable.printStackTrace();
        }
    }

    /**
     * Validates the email path in this order. Both fields must be non-empty, or the blank error is
     * passed to a_2.a. Text with both "@" and "." is then checked by Util.isValidEmail. Text with
     * only one of them gets the user error, and text with neither gets the email error.
     */
    private void userSignInOperation() {
        String email = phoneText.getText().toString().trim();
        LogUtils.debug("email", "" + email);

        // The password is not trimmed, so a password made only of spaces passes this check, while
        // the email text is trimmed first.
        if (phoneText.getText().toString().trim().length() > 0 && passwordField.getText().toString().length() > 0) {
            if (phoneText.getText().toString().trim().contains("@") && phoneText.getText().toString().trim().contains(".")) {

                String email_id = phoneText.getText().toString().trim();

                String clientKey = h.Y().ab();
                // The map is filled before Util.isValidEmail runs, so it keeps these values even
                // when the address is then rejected.
                params.put("email", email_id);
                params.put("password", passwordField.getText().toString());
                // password2 repeats the same password. emailLoginRequest reads only the email and
                // password keys from this map.
                params.put("password2", passwordField.getText().toString());
                params.put("profile", "work");
                params.put("clientKey", clientKey);

                LogUtils.debug(TAG, "email-----------: " + phoneText.getText().toString());
                // Only an address accepted by Util.isValidEmail goes on to the network request.
                // For example, "a@b." has both "@" and "." but may still be rejected here.
                if (Util.isValidEmail(email_id)) {
                    SignInUserReq(params);
                } else {
                    a_2.a(mContext, getResources().getString(R.string.signup_email_error), getResources().getString(R.string.app_name), "Ok",
                            new a_2.b_2() {
                                @Override
                                public void onDialogClick(String dialogButtonText) {
                                }
                            });
                }


            } else {
                if (phoneText.getText().toString().trim().contains("@") || phoneText.getText().toString().trim().contains(".")) {
                    a_2.a(mContext, getResources().getString(R.string.signup_user_error), getResources().getString(R.string.app_name), "Ok",
                            new a_2.b_2() {
                                @Override
                                public void onDialogClick(String dialogButtonText) {
                                }
                            });
                } else {
                    a_2.a(mContext, getResources().getString(R.string.signup_email_error), getResources().getString(R.string.app_name), "Ok",
                            new a_2.b_2() {
                                @Override
                                public void onDialogClick(String dialogButtonText) {
                                }
                            });
                }
            }

        } else {
            a_2.a(mContext, getResources().getString(R.string.signup_blank_error), getResources().getString(R.string.app_name), "Ok", new a_2.b_2() {
                @Override
                public void onDialogClick(String dialogButtonText) {
                }
            });
        }
    }

    /**
     * Stops with a toast when c.b(mContext) is false. It then shows the progress dialog and gives
     * Crashlytics the raw email as the user email and its SHA-1 hash as both name and identifier
     * before sending the request.
     */
    private void SignInUserReq(final Map<String, String> params) {
        if (!c.b(mContext)) {
            Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressBar();
        // The email is read again from the field, not from the map. On the 403 retry, Crashlytics
        // therefore gets whatever the field holds at that moment.
        String email = phoneText.getText().toString().trim();
        /* crashlytics: user email plus its hashed id */
        Crashlytics.setUserEmail(email);
        String emailHased = Util.sha1Hash(email);
        Crashlytics.setUserName(emailHased);
        Crashlytics.setUserIdentifier(emailHased);
        emailLoginRequest(params);
    }


    /**
     * Used by both the email and the phone path; the phone path puts the number under the "email"
     * key. SignInEncrypted.Params takes only the email and password values, and the reply decides
     * the next step through the code branches below.
     */
    private void emailLoginRequest(final Map<String, String> map) {
        final HashMap eventAttributes = new HashMap();
        eventAttributes.put("email id", map.get("email"));
        SignInEncrypted.Params params = new SignInEncrypted.Params(map.get("email"),map.get("password"));
        SignInEncrypted mSignInRequest = new SignInEncrypted(params,new APICallback<BaseResponseData>() {

            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {

                if (response != null && response.body() != null) {

                    // Every code other than 200 or 201 is first reported as an "Error Encountered"
                    // event, with the message in lower case, before its own branch runs.
                    if (response.body().code != 200 && response.body().code != 201 ) {
                        Map<String, String> reasonForFailure = new HashMap<>();
                        reasonForFailure.put("Error Source", "login");
                        reasonForFailure.put("Error Code", "" + response.body().code);
                        reasonForFailure.put("Reason For Failure", Analytics.convertToLowerCase(response.body().message));
                        reasonForFailure.put("Content Id", "na");
                        reasonForFailure.put("Content Name", "na");
                        Analytics.trackEvent(3, "Error Encountered", reasonForFailure);
                    }
                    // On success the progress dialog stays open, because the subscription and
                    // profile steps that follow keep using it until getProfileInfo dismisses it.
                    if (response.body().code == 200 || response.body().code == 201) {
                        getSubscriptionsForAPI();
                        return;
                    } else if (response.body().code == 401) {

                        // A 401 closes the dialog, counts an attempt and shows the server message
                        // as a long toast only when a message is present.
                        dismissProgressBar();

                        numberOfLoginAttempts++;
                        if (response.body().message != null) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();

                            HashMap<String, String> eventProperties = new HashMap<String, String>();
                            eventProperties.put("reason for failure", response.body().message);
                            eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                            eventProperties.put("email id", map.get("email"));
                        }
                    } else if (response.body().code == 423) {
                        // A 423 is handled like a 401: the dialog closes, an attempt is counted
                        // and any message is shown as a long toast.
                        dismissProgressBar();
                        numberOfLoginAttempts++;
                        if (response.body().message != null) {
                            Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                        }
                        HashMap<String, String> eventProperties = new HashMap<String, String>();
                        eventProperties.put("reason for failure", response.body().message);
                        eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                        eventProperties.put("email id", map.get("email"));
                    } else if (response.body().code == 500) {
                        // A 500 shows the server message without checking it for null first.
                        dismissProgressBar();
                        numberOfLoginAttempts++;
                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();

                        HashMap<String, String> eventProperties = new HashMap<String, String>();
                        eventProperties.put("reason for failure", response.body().message);
                        eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                        eventProperties.put("email id", map.get("email"));

                    } else if (response.body().code == 400) {
                        // A 400 shows the message as a short toast instead of a long one.
                        dismissProgressBar();

                        DeviceUtils.isTablet(mContext);
                        numberOfLoginAttempts++;


                        Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();

                    } else if (response.body().code == 403) {

                        // A 403 deletes downloaded movies, then unregisters this device. The
                        // progress dialog stays open while that request runs.
                        Util.deleteDownloadedMovies(mContext, null, false);

                        numberOfLoginAttempts++;


                        // After the unregister returns 200, the whole sign-in runs again through
                        // SignInUserReq. That repeats the network check and the Crashlytics setup,
                        // and it reopens the progress dialog through showProgressBar.
                        DeviceUnRegRequest DeviceUnRegReqObj = new DeviceUnRegRequest(new APICallback<BaseResponseData>() {
                            @Override
                            public void onResponse(APIResponse<BaseResponseData> response) {
                                if (response != null && response.body() != null) {
                                    LogUtils.debug("Response", "" + response.toString());
                                    if (response.body().code == 200) {

                                        // Uses the fragment's params field. Both callers pass that
                                        // same map into emailLoginRequest, so the retry sends the
                                        // credentials of the failed attempt.
                                        SignInUserReq(LoginFragment.this.params);

                                        HashMap eventAttributes = new HashMap();
                                    } else {

                                        dismissProgressBar();
                                        LogUtils.error(TAG, response.body().message);
                                        HashMap<String, String> eventProperties = new HashMap<String, String>();
                                        eventProperties.put("reason for failure", response.body().message);
                                        eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));

                                    }
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorCode) {
                                // A failed unregister closes the dialog and reports the failure
                                // with its error code and, when present, the throwable text.
                                dismissProgressBar();
                                LogUtils.error(TAG, "Faliure");
                                HashMap<String, String> eventProperties = new HashMap<String, String>();
                                eventProperties.put("reason for failure", t.toString());
                                eventProperties.put(Analytics.ERROR_CODE, String.valueOf((errorCode)));

                                {
                                    Map<String, String> reasonForFailure = new HashMap<>();
                                    reasonForFailure.put("Error Source", "login");
                                    reasonForFailure.put("Error Code", "" + errorCode);
                                    if (t != null) {
                                        reasonForFailure.put("Reason For Failure", Analytics.convertToLowerCase(t.toString()));
                                    }
                                    reasonForFailure.put("Content Id", "na");
                                    reasonForFailure.put("Content Name", "na");
                                    Analytics.trackEvent(3, "Error Encountered", reasonForFailure);
                                }
                            }
                        });

                        APIService.getInstance().execute(DeviceUnRegReqObj);
                    } else {
                        // Any other code gives a generic "Unable to Login" toast after closing the
                        // dialog.
                        dismissProgressBar();
                        Toast.makeText(mContext, "Unable to Login", Toast.LENGTH_LONG).show();
                        HashMap<String, String> eventProperties = new HashMap<String, String>();
                        eventProperties.put("reason for failure", response.body().message);
                        eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                        eventProperties.put("email id", map.get("email"));
                        return;
                    }
                }
            }

            // A transport failure only closes the dialog and logs. No toast is shown.
            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
                LogUtils.error(TAG, "Faliure");
                LogUtils.error(TAG, "Faliure" + errorCode);

            }
        });

        APIService.getInstance().execute(mSignInRequest);
    }

    /**
     * Checks the phone path. The trimmed text must be non-empty, and the password must be either
     * empty or longer than 3 characters. Then the untrimmed text must be exactly 10 characters and
     * must not start with 0 or 1.
     */
    private void phoneNumberSignInOperation() {

        String password = phonePasswordField.getText().toString();
        phnNum = phoneText.getText().toString().trim();
        LogUtils.debug("email", "" + phnNum);
            // When this check fails, either the text is empty or the password has 1 to 3
            // characters. Each of those makes the else-if below true, so the blank error always
            // follows. For example, password "abc" gives the blank error.
            if (phoneText.getText().toString().trim().length() > 0 && (password.length() > 3 || password.length() == 0)) {

                // This length is taken before trimming while phnNum is trimmed. A number typed
                // with a trailing space therefore counts as 11 characters and gets the
                // mobile-number error.
                if (phoneText.getText().length() == 10 && (!phnNum.startsWith("0") && !phnNum.startsWith("1"))) {
                    LogUtils.debug(TAG, "Number-----------: " + phoneText.getText().toString().trim());
                      showProgressBar();
                         // An empty password is allowed here, so a valid number with no password
                         // still sends a sign-in request with an empty password.
                         params.put("email", phnNum);
                        params.put("password", password);
                        params.put("password2", password);
                        params.put("profile", "work");
                        params.put("clientKey", h.Y().ab());
                        emailLoginRequest(params);

                } else {
                    // The text "0123456789" has ten characters, so it skips this branch and gets
                    // the user error, because it starts with 0.
                    if (phoneText.getText().length() != 10) {
                        a_2.a(mContext, getResources().getString(R.string.signup_mobileNumber_error), getResources().getString(R.string.app_name), "Ok",
                                new a_2.b_2() {
                                    @Override
                                    public void onDialogClick(String dialogButtonText) {
                                    }
                                });
                    } else {
                        a_2.a(mContext, getResources().getString(R.string.signup_user_error), getResources().getString(R.string.app_name), "Ok",
                                new a_2.b_2() {
                                    @Override
                                    public void onDialogClick(String dialogButtonText) {
                                    }
                                });
                    }

                }
            } else if (phoneText.getText().toString().trim().length() == 0 || (password.length() > 0)) {
                // Also reached when the number is valid but the password is only 1 to 3 characters
                // long.
                a_2.a(mContext, getResources().getString(R.string.signup_blank_error), getResources().getString(R.string.app_name), "Ok",
                        new a_2.b_2() {

                            @Override
                            public void onDialogClick(String dialogButtonText) {
                            }
                        });
            }
    }

    /**
     * Shared by the resend button and mobileLoginRequest, so every OTP request ends here. The
     * dialog is closed first. A null response or body then stops with nothing else done.
     */
    APICallback<BaseResponseData> otpCallback = new APICallback<BaseResponseData>() {


        @Override
        public void onResponse(APIResponse<BaseResponseData> response) {
            dismissProgressBar();
            if (response == null || response.body() == null) {
                return;
            }
            // On 200 or 201 the number is passed to h.Y().Q and a "Login Success" event is
            // tracked. The chain then continues with getSubscriptionsForAPI, the same as the email
            // path.
            if (response.body().code == 200 || response.body().code == 201) {
                h.Y().Q(phnNum);
                LogUtils.error("PHONE NUMBER",phnNum);

                HashMap<String, String> signInMap = new HashMap<String, String>();
                signInMap.put("Account Type", "mobile");
                signInMap.put("Sign Up Option", "mobile");
                Analytics.trackEvent(3, "Login Success",signInMap);
                getSubscriptionsForAPI();
            } else if (response.body().code == 216) {
                // code 216 needs no handling
            } else if (response.body().code == 401 || response.body().code == 400) {
                // A 400 or 401 shows the server message as a short toast and counts an attempt.
                Toast.makeText(mContext, response.body().message, Toast.LENGTH_SHORT).show();
                HashMap<String, String> eventProperties = new HashMap<String, String>();
                eventProperties.put("reason for failure", response.body().message);
                eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                numberOfLoginAttempts++;


            } else if (response.body().code == 423) {


                // A 423 shows the message only when one is present.
                if (response.body().message != null) {
                    Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                }
                numberOfLoginAttempts++;

            } else if (response.body().code == 403 || response.body().code == 409) {


                // A 403 or 409 reopens the progress dialog, deletes downloaded movies and
                // unregisters the device before it tries the OTP login again.
                showProgressBar();
                HashMap<String, String> map = new HashMap<String, String>();
                Util.deleteDownloadedMovies(mContext, null, false);

                numberOfLoginAttempts++;


                DeviceUnRegRequest DeviceUnRegReqObj = new DeviceUnRegRequest(new APICallback<BaseResponseData>() {
                    @Override
                    public void onResponse(APIResponse<BaseResponseData> response) {
                        dismissProgressBar();
                        if (response != null && response.body() != null) {
                            LogUtils.debug("Response", "" + response.toString());
                            if (response.body().code == 200) {

                                // A null otp becomes an empty string, and that makes
                                // mobileLoginRequest resend the OTP instead of verifying one.
                                mobileLoginRequest(phnNum, otp == null ? "" : otp);

                            } else {
                                LogUtils.error(TAG, response.body().message);
                                HashMap<String, String> eventProperties = new HashMap<String, String>();
                                eventProperties.put("reason for failure", response.body().message);
                                eventProperties.put(Analytics.ERROR_CODE, String.valueOf((response.body().code)));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorCode) {
                        dismissProgressBar();
                        LogUtils.error(TAG, "Faliure");
                        HashMap<String, String> eventProperties = new HashMap<String, String>();
                        eventProperties.put("reason for failure", t.toString());
                        eventProperties.put(Analytics.ERROR_CODE, String.valueOf((errorCode)));
                    }
                });

                APIService.getInstance().execute(DeviceUnRegReqObj);
            } else {

                Toast.makeText(mContext, "Unable to Login", Toast.LENGTH_LONG).show();
                return;

            }

        }

        // A transport failure enables the resend button at once instead of waiting for the
        // 30-second timer, so the user can retry straight away.
        @Override
        public void onFailure(Throwable t, int errorCode) {

            dismissProgressBar();
            numberOfLoginAttempts++;
            resend_otp.setEnabled(true);
            resend_otp.setAlpha(1f);
            LogUtils.error(TAG, "Faliure");


        }
    };

    /**
     * Requires a non-null otp, because it calls otp.trim(). The request itself is built from the
     * phnNum field, while the Crashlytics identity uses the phnNumber argument. The one caller
     * passes phnNum, so both hold the same value.
     */
    private void mobileLoginRequest(final String phnNumber, final String otp) {

        // With no network, the attempt is counted and nothing is sent or disabled.
        if (!c.b(mContext)) {
            Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
            numberOfLoginAttempts++;
            return;
        }


        Crashlytics.setUserEmail(phnNumber);
        String mobileHased = Util.sha1Hash(phnNumber);
        Crashlytics.setUserName(mobileHased);
        Crashlytics.setUserIdentifier(mobileHased);

        OTPSignUpAndSignIn OneTimePasswordSignUp;
        HashMap<String, String> map = new HashMap<String, String>();
        // The two checks ask the same thing: the trimmed otp is non-empty. A value of "   " trims
        // to "" and takes the resend branch.
        if (!otp.trim().equals("") && otp.trim().length() != 0) {

            showProgressBar();
            OneTimePasswordSignUp = new OTPSignUpAndSignIn(phnNum, null, null, true, otpCallback);
            disableResendOtp();

        } else {
            showProgressBar();
            // Resend branch: sends the number with the false flag, which is the same request the
            // resend button sends. The resend button is locked for 30 seconds and a toast tells
            // the user to wait.
            OneTimePasswordSignUp = new OTPSignUpAndSignIn(phnNum, false, otpCallback);
            disableResendOtp();
            Timer buttonTimer = new Timer();
            getActivity();
            Toast.makeText(mContext, "Pleasse Press Resend OTP, If you don't Recieve OTP in 5 mins", Toast.LENGTH_SHORT).show();
        }

        APIService.getInstance().execute(OneTimePasswordSignUp);

    }

    /**
     * Opens the forgot-password screen with the current trimmed text under "email", which may be a
     * phone number. addToBackStack lets the back button return to this login screen.
     */
    private void openForgotPwdFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("email", phoneText.getText().toString().trim());

        ForgotPwdFragment fragment = ForgotPwdFragment.newInstance(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, "FORGOT_PASSWORD");
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Shows the logo again before normal back handling, because the TextWatcher may have hidden
     * it.
     */
    @Override
    public boolean onBackClicked() {
        if (logo.getVisibility() == View.GONE) {
            logo.setVisibility(View.VISIBLE);
        }
        return super.onBackClicked();
    }

    /**
     * Locks the resend button and dims it to half opacity. The Handler is created on the calling
     * thread, which is the UI thread for the click and OTP paths. Each call posts its own 30000 ms
     * re-enable, so taps at 0 s and 10 s unlock the button at 30 s.
     */
    private void disableResendOtp() {
        resend_otp.setEnabled(false);
        resend_otp.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resend_otp != null) {
                    resend_otp.setEnabled(true);
                    resend_otp.setAlpha(1f);
                }
            }
        }, 30000);
    }

    /**
     * Continues login after sign-in. When the body is null, code is 0 or message is null, nothing
     * happens. onFailure only closes the dialog and shows an error, so in those cases the login
     * flow ends here without navigation.
     */
    public void getSubscriptions() {
        // Every path below that does not show a dialog or call getProfileInfo leaves the login
        // without navigation. The 406 branch instead finishes the activity from its dialog.
        RequestMySubscribedPacks requestMySubscribedPacksObj = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                try {
                    if (response.body() != null) {
                        if (response.body().code != 0) {


                            if (response.body().message != null) {

                                // The business unit goes to h.Y().ai, with the literal string
                                // "NULL" used when the field is missing or empty.
                                if ((response.body().businessUnit != null) && (!response.body().businessUnit.isEmpty())) {
                                    h.Y().ai(response.body().businessUnit);
                                } else {
                                    h.Y().ai("NULL");
                                }

                                // A 406 closes the progress dialog and shows an alert that cannot
                                // be cancelled. Both of its buttons finish the activity, and the
                                // return stops the login chain.
                                if (response.body().code == 406) {
                                    dismissProgressBar();

                                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                    alertDialogBuilder.setCancelable(false);
                                    alertDialogBuilder.setMessage(response.body().message)
                                            .setTitle(mContext.getResources().getString(R.string.app_name));
                                    alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            getActivity().finish();
                                        }
                                    });

                                    alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            getActivity().finish();
                                        }
                                    });

                                    final AlertDialog adRemoveAccountDialog = alertDialogBuilder.create();
                                    // mContext is cast to Activity here. It was set from
                                    // getActivity() in onCreateView.
                                    if (!((Activity) mContext).isFinishing()) {
                                        adRemoveAccountDialog.show();
                                    }

                                    return;
                                }


                                // A non-empty result list decides the subscribed state. An empty
                                // or null list goes to the else branch at the end.
                                if (response.body().results != null && response.body().results.size() != 0) {

                                    // When every result is a free-offer pack, the value false goes
                                    // to h.Y().c, and "na" placeholders are written for the three
                                    // pack fields.
                                    if (isUnsubscribedUserHasFreeOfferOnly(response.body().results)) {

                                        h.Y().c(false);

                                        h.Y().aq("na");
                                        h.Y().am("na");
                                        h.Y().as("na");
                                    } else {
                                        // Otherwise true goes to h.Y().c, and the first result's
                                        // package id, in lower case, and its last payment channel
                                        // are stored.
                                        h.Y().c(true);

                                        if (response.body().results.size() > 0) {
                                            if (h.Y().be() != null && !h.Y().be().isEmpty()) {

                                            }
                                            if (response.body().results.get(0) != null && response.body().results.get(0).getPackageId() != null) {
                                                h.Y().am(Analytics.convertToLowerCase(response.body().results.get(0).getPackageId()));
                                                h.Y().as(response.body().results.get(0).getLastPaymentChannel());

                                            }
                                        }
                                    }

                                    // Util.getSubscribedUserPackage picks the result that needs a
                                    // renewal prompt. With none, the chain goes straight to
                                    // showThirdPartyMessage.
                                    MySubscribedPacksResponseData.Result subscribedResultObj = Util.getSubscribedUserPackage(response.body().results);
                                    final String third_party_msg = response.body().third_party_msg;
                                    if (subscribedResultObj == null || mContext == null) {
                                        showThirdPartyMessage(response.body().third_party_msg);
                                    } else {
                                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                                        alertDialogBuilder.setCancelable(false);
                                        // The renewal alert cannot be cancelled. OK sends the
                                        // consent request with 1 and then continues. CANCEL
                                        // continues without sending it. Both lead to
                                        // showThirdPartyMessage.
                                        alertDialogBuilder.setMessage(subscribedResultObj.getPaytmRenewalMessage())
                                                .setTitle(mContext.getResources().getString(R.string.app_name));
                                        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                // The chain goes on whether the consent request
                                                // succeeds or fails. The response is only logged.
                                                PayTmRenewalConsent PayTmRenewalConsentObj = new PayTmRenewalConsent(1, new APICallback() {
                                                    @Override
                                                    public void onResponse(APIResponse response) {

                                                        showThirdPartyMessage(third_party_msg);
                                                        Log.d("PAYTM", response.code() + "");
                                                        if (response != null && response.isSuccess()) {
                                                            if (response.code() == 200) {
                                                                Log.d("PAYTM", response.message());
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable t, int errorCode) {
                                                        showThirdPartyMessage(third_party_msg);
                                                        Log.d("PAYTM", errorCode + " " + t.getMessage());


                                                    }
                                                });
                                                APIService.getInstance().execute(PayTmRenewalConsentObj);

                                            }
                                        });

                                        alertDialogBuilder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface arg0, int arg1) {
                                                showThirdPartyMessage(third_party_msg);
                                            }
                                        });

                                        final AlertDialog adRemoveAccountDialog = alertDialogBuilder.create();
                                        if (!((Activity) mContext).isFinishing()) {
                                            // The static ApplicationController flag lets the
                                            // renewal alert show once while the flag stays true.
                                            // Later logins skip straight to the third-party
                                            // message. When the activity is finishing, neither
                                            // runs.
                                            if (!ApplicationController.IS_PAYTM_RENEWAL_ALERT_SHOWN) {
                                                dismissProgressBar();
                                                adRemoveAccountDialog.show();
                                                ApplicationController.IS_PAYTM_RENEWAL_ALERT_SHOWN = true;
                                            } else {
                                                showThirdPartyMessage(third_party_msg);
                                            }
                                        }

                                    }

                                } else {

                                    // With no results, nothing happens unless the activity is
                                    // present and the fragment is still added.
                                    if (Util.checkActivityPresent(mContext)) {
                                        if (isAdded()) {
                                            // A 200 with an empty list means no packs. The "na"
                                            // placeholders and the false value for h.Y().c are
                                            // written, then the third-party message, if any, runs
                                            // before the profile step.
                                            if (response.body().code == 200) {
                                                dismissProgressBar();
                                                h.Y().c(false);

                                                h.Y().aq("na");
                                                h.Y().am("na");
                                                h.Y().as("na");
                                                if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                                                    showThirdPartyMessage(response.body().third_party_msg);
                                                } else {
                                                    getProfileInfo();
                                                }


                                            } else {
                                                // Codes other than 200 with an empty list go
                                                // straight to the profile request.
                                                getProfileInfo();
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the response is logged and sent to Crashlytics.
                    // The dialog then closes and a generic login error toast is shown, which ends
                    // the chain.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                    dismissProgressBar();
                    Toast.makeText(mContext, "Unable to Login", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // A failed request ends the login chain with a toast. Nothing is retried.
                dismissProgressBar();
                Toast.makeText(mContext, "Unable to Login", Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(requestMySubscribedPacksObj);
    }

    /**
     * A non-empty message is shown in an alert that cannot be cancelled, and its Okay button
     * continues with getProfileInfo. h.Y().k(true) runs only when the alert is actually shown. An
     * empty or null message goes straight to the profile step.
     */
    private void showThirdPartyMessage(String third_party_msg) {
        if ((third_party_msg != null) && (!third_party_msg.isEmpty())) {
            dismissProgressBar();
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.app_name));
            builder.setCancelable(false);
            builder.setMessage(third_party_msg);
            builder.setPositiveButton(mContext.getString(R.string.Okay),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            getProfileInfo();

                        }
                    });
            // If the activity is no longer present, the alert is not shown, so the profile step
            // never runs for this login.
            if (Util.checkActivityPresent(mContext)) {
                builder.show();
                h.Y().k(true);
            }
        } else {
            getProfileInfo();
        }
    }

    /**
     * Returns true only when the number of free-offer matches is at least the number of results,
     * and passes the same outcome to h.Y().b. For example, with a free list of "A, B", results [A]
     * give one match out of one and return true. Results [A, X] give one match out of two and
     * return false.
     */
    private boolean isUnsubscribedUserHasFreeOfferOnly(List<MySubscribedPacksResponseData.Result> resultList) {

        // The list comes from the comma-separated value returned by h.Y().L(), with spaces around
        // each comma removed by the regex. For example, "A , B" becomes [A, B].
        String freeOfferPackArray = h.Y().L();
        List<String> freeOfferPackList = Arrays.asList(freeOfferPackArray.split("\\s*,\\s*"));

        if (freeOfferPackList.size() <= 0)
            return false;

        // With an empty result list, the code falls through to the false return at the end.
        if (resultList.size() > 0) {
            int count = 0;

            for (int i = 0; i < resultList.size(); i++) {

                if (resultList.get(i) != null) {
                    String lPackageId = resultList.get(i).getPackageId();
                    // Each result is compared with every free id. A match only raises the count.
                    // Each free id that does not match writes this result's package id and payment
                    // channel again, so the last such result is the one left stored.
                    for (String  lfreePackId : freeOfferPackList) {
                        if (lfreePackId.equalsIgnoreCase(lPackageId)) {
                            count++;
                            continue;
                        }

                        h.Y().am(lPackageId);
                        h.Y().as(resultList.get(i).getLastPaymentChannel());
                        if(resultList.get(i) != null){
                            // A non-empty validity end date is stored as it is. Otherwise a
                            // duration of "unlimited" stores a date six months ahead.
                            if(((resultList.get(i).getValidityEndDate() != null)) && (!resultList.get(i).getValidityEndDate().trim().isEmpty())) {
                                h.Y().aq(resultList.get(i).getValidityEndDate());
                            } else if(resultList.get(i).getValidityDuration().equalsIgnoreCase("unlimited")) {
                                h.Y().aq(Analytics.getSixMonthsAheadDate());
                            }

                        }
                    }
                }
            }
            // Null entries count in the list size but can never match, so any null result makes
            // this return false.
            if (resultList.size() > count) {
                h.Y().b(false);
                return false;
            }
            h.Y().b(true);
            return true;
        }


        // Reached only for an empty result list.
        h.Y().b(false);
        return false;
    }

    /**
     * Final step of the login chain. It reopens the progress dialog, fetches the profile, stores
     * identity data and sends analytics. It then either opens CompleteProfileActivity or finishes
     * the activity with RESULT_OK.
     */
    private void getProfileInfo() {
        showProgressBar();
        UserProfileRequestSun userInfoRequestSunObj = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                dismissProgressBar();
                // Only a non-null body of a successful response is handled. A failed or empty
                // reply closes the dialog and leaves the screen as it is.
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.debug("Result", "" + response.body().code);

                    if (response.body().code == 200) {
                        // The PREF_LOGIN_USER_STATUS key is set to true before the profile is
                        // checked, so it is set even when the null profile below stops early.
                        h.Y().a("PREF_LOGIN_USER_STATUS", true);
                        UserProfile userData = response.body().result.profile;

                        // A null profile returns before the navigation code further down, so the
                        // activity stays on this screen.
                        if(userData==null){
                            LogUtils.error(TAG,"USERDATA NULL");
                            return ;
                        }

                        h.Y().a("PREF_USER_ID", "" + userData._id);

                        String username= h.Y().j();

                        // When the value from h.Y().j() is non-empty and differs from the new user
                        // id, downloaded movies are deleted, so downloads from another account are
                        // not kept.
                        if(username != null && !username.isEmpty() && !username.equalsIgnoreCase("" + userData._id)) {

                            Util.deleteDownloadedMovies(mContext, null, false);
                        }
                        // The user's opt-out flag switches analytics and Facebook tracking off or
                        // on. The AppsFlyer instance is only stopped here, never restarted in this
                        // method.
                        if (userData.optOut) {
                            ApplicationController.getMixPanel().optOutTracking();
                            ApplicationController.stopFaceBookTracking();
                            ApplicationController.getAppsFlyerLibInstance().stopTracking(true, getActivity());
                        } else {
                            ApplicationController.getMixPanel().optInTracking();
                            ApplicationController.startFaceBookTracking();
                        }
                        h.Y().v(userData.optOut);
                        h.Y().f("" + userData._id);
                        h.Y().k(userData._id);
                        if (response.body().result.profile.emails != null && response.body().result.profile.emails.size() > 0) {
                            h.Y().H(response.body().result.profile.emails.get(0).email);
                        }

                        // Digit-only text goes to h.Y().Q and other text to h.Y().H. This may
                        // replace the first profile email passed to H just above.
                        if (TextUtils.isDigitsOnly(phoneText.getText())) {
                            h.Y().Q(phoneText.getText().toString());
                        } else {
                            h.Y().H(phoneText.getText().toString());
                        }
                        if (userData != null && userData.acquisitoinPartner != null) {
                            h.Y().e(Analytics.convertToLowerCase(userData.acquisitoinPartner));
                        }
                        // Clears the old super properties, then identifies the user before the new
                        // people properties are set, so they attach to this user.
                        Analytics.clearSuperPropertiesOfUser();
                        Analytics.mixpanelIdentify();

                        Analytics.setSubscriptionRelatedSuperProperties();
                        Analytics.setPeoplePropertyAfterRegistration();
                        if (response.body().result.profile.emails != null && response.body().result.profile.emails.size() > 0) {
                            Analytics.mixpanelSetPeopleProperty("email id", Analytics.convertToLowerCase(response.body().result.profile.emails.get(0).email));
                        }
                        if (userData != null && userData.first != null && !userData.first.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("first name", Analytics.convertToLowerCase(userData.first));
                        }
                        if (userData.country != null && !userData.country.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("registered country", Analytics.convertToLowerCase(userData.country));
                        }
                        if (userData.state != null && !userData.state.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("registered state", Analytics.convertToLowerCase(userData.state));
                        }
                        if (userData.gender != null) {
                            h.Y().g(userData.gender);
                            Analytics.mixpanelSetPeopleProperty("Gender", Analytics.convertToLowerCase(userData.gender));
                        }
                        if (userData.age != null) {
                            h.Y().h(userData.age);
                            Analytics.mixpanelSetPeopleProperty("Age", Analytics.convertToLowerCase(userData.age));
                        }
                        if (userData != null && userData.acquisitoinPartner != null) {
                            h.Y().e(Analytics.convertToLowerCase(userData.acquisitoinPartner));
                            Analytics.mixpanelSetPeopleProperty("Acquisition partner", Analytics.convertToLowerCase(userData.acquisitoinPartner));
                        } else {
                            // Without an acquisition partner, a fixed default value is used for
                            // the people property.
                            Analytics.mixpanelSetPeopleProperty("Acquisition partner", "sunnxt");
                        }


                        Analytics.mixpanelSetPeopleProperty("user bu", h.Y().aI());
                        Analytics.mixPanelContentLanguageChangeSuccess(h.Y().aE());
                        Analytics.setAppLanguagePeopleProperty();


                        String image_url = userData.getProfilePicture();
                        if (image_url!= null && !image_url.isEmpty()) {
                            h.Y().a("IMAGE_URL", image_url);
                        }

                        Util.showAlertDialog("" + userData._id);


                        // Campaign values from the referrer preferences are sent as people
                        // properties. Only non-empty values are sent.
                        SharedPreferences referrerPreferences = mContext.getSharedPreferences("SUN_REFERRER", Context.MODE_PRIVATE);
                        String email_camp = referrerPreferences.getString("utm_campaign", "");
                        String email_source = referrerPreferences.getString("utm_source", null);
                        String email_medium = referrerPreferences.getString("utm_medium", null);
                        String email_term = referrerPreferences.getString("utm_term", null);
                        String email_content = referrerPreferences.getString("utm_content", null);

                        if (email_camp != null && !email_camp.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("utm_compaign", email_camp);
                        }
                        if (email_content != null && !email_content.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("utm_content", email_content);
                        }
                        if (email_source != null && !email_source.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("utm_source", email_source);
                            // A referrer source also raises the app-download event, with the value
                            // of h.Y().ae().
                            AppsFlyerTracker.eventAppDownloaded(email_source, h.Y().ae());
                        }
                        if (email_medium != null && !email_medium.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("utm_medium", email_medium);
                        }
                        if (email_term != null && !email_term.isEmpty()) {
                            Analytics.mixpanelSetPeopleProperty("utm_term", email_term);
                        }


                        HashMap<String, String> loginSuccessEvents = new HashMap<String, String>();
                        HashMap appsFlyerMap = new HashMap();

                        // Digit-only text reports the login as a mobile login, and any other text
                        // as an email login. The raw text goes to both analytics maps.
                        if (TextUtils.isDigitsOnly(phoneText.getText())) {
                            loginSuccessEvents.put("Account Type", "mobile");
                            loginSuccessEvents.put("Log In Option", "mobile");

                            appsFlyerMap.put("mobile number", phoneText.getText());

                            Analytics.mixpanelSetPeopleProperty("mobile no", phoneText.getText());
                        } else {
                            loginSuccessEvents.put("Account Type", "email");
                            loginSuccessEvents.put("Log In Option", "email");

                            appsFlyerMap.put("email id", phoneText.getText());

                            Analytics.mixpanelSetPeopleProperty("email id", phoneText.getText());
                        }
                        appsFlyerMap.put("platform", "Android");// Mention the platform

                        // The user id is set before the login-complete and "Login Success" events
                        // are sent, so those events carry it.
                        Analytics.setUserId("" + userData._id);
                        AppsFlyerTracker.loginCompleteEvent(appsFlyerMap);

                        Analytics.trackEvent(3, "Login Success", loginSuccessEvents);
                        Analytics.mixpanelSetPeopleProperty("device ID", h.Y().ae());

                        // The campaign values are blanked after use, so a later login in the same
                        // install does not report the same referrer. commit writes them
                        // synchronously.
                        try {
                            SharedPreferences.Editor Editor = referrerPreferences.edit();
                            Editor.putString("utm_campaign", "");
                            Editor.putString("utm_source", "");
                            Editor.putString("utm_medium", "");
                            Editor.putString("utm_term", "");
                            Editor.putString("utm_content", "");

                            Editor.commit();
                        } catch (Throwable thr) {
                            thr.printStackTrace();
                        }
                        email_camp = referrerPreferences.getString("utm_campaign", "");
                        email_source = referrerPreferences.getString("utm_source", null);
                        email_medium = referrerPreferences.getString("utm_medium", null);
                        email_term = referrerPreferences.getString("utm_term", null);
                        email_content = referrerPreferences.getString("utm_content", null);

                        LogUtils.debug("ProfileType", "" + userData.isKid);
                        LogUtils.debug("parent_id", "" + userData.parent_id);
                        LogUtils.debug("_id", "" + userData._id);
                        // The language update runs as its own request and does not delay the steps
                        // below.
                        doLanguageUpdate();
                        // Kid profiles are marked KID. Otherwise, equal non-zero ids mean PRIMARY
                        // and different non-zero ids mean ADULT. If either id is 0, the profile
                        // type is left unchanged.
                        if (userData.isKid) {
                            h.Y().a("PREF_PROFILE_TYPE", "KID");
                        } else {
                            if (userData._id == 0 || userData.parent_id == 0) {
                            } else {
                                if (userData._id == userData.parent_id) {
                                    h.Y().a("PREF_PROFILE_TYPE", "PRIMARY");
                                } else {
                                    h.Y().a("PREF_PROFILE_TYPE", "ADULT");

                                }
                            }
                        }

                        if (userData.gender != null) {
                            h.Y().g(userData.gender);
                        }
                        if (userData.age != null) {
                            h.Y().h(userData.age);
                        }

                    }

                    // This part runs for every successful body, whatever its code. An incomplete
                    // profile opens CompleteProfileActivity. Any other case, including a null
                    // profile, finishes the activity with RESULT_OK.
                    UserProfile profileObj = response.body().result.profile;

                    Bundle b = new Bundle();
                    Analytics.setSubscriptionRelatedSuperProperties();
                    // The profile travels as a Serializable extra, and "fromLogin" tells the next
                    // screen where it started.
                    if (profileObj != null && !profileObj.isComplete) {
                        b.putSerializable("user profile data", profileObj);
                        Intent splashIntent = new Intent(mContext, CompleteProfileActivity.class);
                        splashIntent.putExtra("fromLogin", true);

                        h.Y().a("PREF_LOGIN_USER_STATUS", true);

                        h.Y().L("success");

                        splashIntent.putExtras(b);
                        if (isAdded()) {
                            // Started from the activity with a fixed request code, so the result
                            // goes to the activity's onActivityResult. isAdded guards against a
                            // detached fragment, where getActivity() would be null.
                            getActivity().startActivityForResult(splashIntent, 1993);
                        }

                    } else {
                        // A complete profile marks the login as done and returns RESULT_OK to the
                        // activity that started this screen.
                        h.Y().a("PREF_LOGIN_USER_STATUS", true);
                        h.Y().L("success");
                        if (isAdded()) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }


                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // A failed profile request closes the dialog and logs. The screen stays open with
                // no message shown.
                dismissProgressBar();
                LogUtils.error("Profile Info", t.toString());
            }
        });
        APIService.getInstance().execute(userInfoRequestSunObj);
    }


    /**
     * Sends a subscribed-packs request and ignores its result. Both success and failure call
     * getSubscriptions, which sends the same request again and handles that second reply.
     */
    public void getSubscriptionsForAPI() {
        RequestMySubscribedPacks requestMySubscribedPacksObj = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
              getSubscriptions();
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
               getSubscriptions();
            }
        });
        APIService.getInstance().execute(requestMySubscribedPacksObj);
    }

    public void doLanguageUpdate() {
        // Runs only when h.Y().aE() is non-null and non-empty. That value is sent with
        // CompleteUserProfileUpdate, the reply code is only logged, and a failure is ignored.
        if (h.Y().aE() != null && !h.Y().aE().isEmpty()) {
            //Update if language not null
            CompleteUserProfileUpdate CompleteUserProfileUpdateObj = new CompleteUserProfileUpdate(h.Y().aE(), new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {

                    if (response.body() != null && response.isSuccess()) {

                        LogUtils.debug("Result", "" + response.body().code);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {

                }
            });
            APIService.getInstance().execute(CompleteUserProfileUpdateObj);
        }
    }
}
