/*
 * Runs a signup screen in which one text field takes either a mobile number or an email address,
 * and the form changes as the user types. Ten digits starting with 7, 8 or 9 lead to one of two
 * paths: an OTP request through phoneNumberSignInOperation and mobileLoginRequest, answered by
 * otpCallback, or a password-only mobile signup through phoneNumberSignUpWithoutOTP. Text
 * containing "@" leads through userSignupOperation and RegisterUserReq to emailLoginRequest. All
 * three success handlers pass the user id to h.Y(), send analytics and clear the stored referrer
 * values. They then start the chain getSubscriptionsForAPI, doLanguageUpdate, getSubscriptions and
 * getProfileInfo, which can end by finishing the host activity or opening CompleteProfileActivity.
 * A 403 answer sends a device unregistration and, after a 200, retries signup on a path chosen
 * from which input layouts are visible; the params map, phnNum and the single mProgressDialog are
 * shared across these steps.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.MailTo;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.analytics.AppsFlyerTracker;
import com.android.myplex.ui.sun.activities.CompleteProfileActivity;
import com.android.myplex.ui.sun.activities.LoginActivity;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.api.request.user.CompleteUserProfileUpdate;
import com.obtevik.api.request.user.DeviceUnRegRequest;
import com.obtevik.api.request.user.GcmIdRequest;
import com.obtevik.api.request.user.MobileSignUp;
import com.obtevik.api.request.user.OTPSignUpAndSignIn;
import com.obtevik.api.request.user.SignUp;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.c.a_2;
import com.obtevik.c.c;
import com.obtevik.c.h;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.MySubscribedPacksResponseData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SignupEmailMobileFragment extends BaseFragment {

    private static final String TAG = SignupEmailMobileFragment.class.getSimpleName();
    private EditText emailOtpField;
    private Button submit;
    private EditText passwordField;
    private Context mContext;
    private Button login;
    private Button login2;
    private EditText phoneText;
    private TextView phoneLabel;
    private EditText otpField;
    private TextView otpLabel;
    private EditText phoneLoginNumberView;
    private EditText phoneLoginPwdView;
    private TextInputLayout inputLayoutOTP;
    private Button resendCode;
    private Button resend_otp;
    private TextView signUp;
    private TextView emailLabel;
    private Button submitBtn;
    private TextView signUpText;
    private LinearLayout buttonsLayout;
    private RelativeLayout termsConditionsLayoutView;
    private CheckBox checkBoxView;
    private UserProfile mUserInfo;
    private TextView orText;
    private TextView skipText;
    private RelativeLayout main_layout;
    /**
     * Single progress dialog for every request in this fragment. Success handlers leave it open,
     * and it is closed by a failure branch or later in the subscriptions chain. showProgressBar
     * does not create a second one while this one is showing.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Shared signup fields. userSignupOperation and resendAuthCodeOperation put email-related keys
     * into this map, and phoneNumberSignUpWithoutOTP replaces it with a new map holding the mobile
     * number and passwords. The 403 retry in showDeregisterAlertDialog passes whatever it holds to
     * emailLoginRequest. Keys are never removed, so putting only "email" keeps any authCode and
     * password entries from an earlier attempt.
     */
    Map<String,String> params = new HashMap<String, String>();
    private LinearLayout help_text;

    /**
     * OTP text read from otpField by phoneNumberSignInOperation just before it calls
     * mobileLoginRequest.
     */
    String otp;
    /**
     * Trimmed phone text written by phoneNumberSignInOperation and phoneNumberSignUpWithoutOTP.
     * otpCallback and the resend_otp click read it later, so both rely on one of those methods
     * having run first; before that it is null.
     */
    String phnNum;
    private TextInputLayout input_layout_signUp_OTP,input_layout_signUp_Password, input_layout_signUp_email,inputLayout;

    private EditText phonePasswordField;
    private RelativeLayout logo;
    private LinearLayout email_buttonsLayout;
    /**
     * Read once in onCreateView from h.Y().d(). When it is false, the mobile branch of the
     * phoneText watcher never runs and the email box hint is set to the email_id string.
     */
    boolean hasMobileLogin;
    private boolean requestProcessing = false;
    /**
     * Created by whichever of the two login links is clicked first and reused afterwards, so both
     * links place the same LoginFragment instance in the container.
     */
    LoginFragment loginFragment;

    /**
     * Handles the answer to every OTPSignUpAndSignIn request, whether it comes from
     * mobileLoginRequest or from the resend_otp button. Codes 200 and 201 count as success and
     * start the follow-up chain, and 216 only closes the progress dialog. 400 and 401 show the
     * server message as a toast, 403 goes to showDeregisterAlertDialog, 409 hands the message to
     * a_2.a, and any other code shows the message or a fixed fallback text. A null response or
     * null body returns without touching the dialog.
     */
    APICallback<BaseResponseData> otpCallback = new APICallback<BaseResponseData>() {
        @Override
        public void onResponse(APIResponse<BaseResponseData> response) {
            if(response == null || response.body() == null){
                return;
            }

            BaseResponseData data = response.body();
            if(data != null){
                if( data.code == 200 || response.body().code == 201) {
                    HashMap<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("Sign Up Option", "mobile");
                    eventAttributes.put("Account Type", "mobile");
                    eventAttributes.put("mobile no",phnNum);
                    eventAttributes.put("email id","na");
                    // The number is passed to h.Y().Q before the userid check, so it is recorded
                    // for every 200 or 201 answer, even one that carries no userid.
                    h.Y().Q(phnNum);

                    String userid = response.body().userid;
                    // The id is forwarded only when it is non-null and non-empty. Integer.parseInt
                    // throws NumberFormatException for a non-numeric id, which would end this
                    // handler before the analytics and subscription steps below.
                    if(userid != null && !userid.equals("")){
                        h.Y().a("PREF_USER_ID", userid);
                        h.Y().k(Integer.parseInt(userid));
                        h.Y().a("IMAGE_URL", "");
                    }
                    HashMap<String, String> eventProperties = new HashMap<String, String>();
                    AppsFlyerTracker.eventLoginSuccess(eventProperties);
                    // Starts the follow-up chain. The progress dialog shown before the request
                    // stays up until getSubscriptions or getProfileInfo closes it, because this
                    // branch does not call dismissProgressBar.
                    getSubscriptionsForAPI();
                    // Resets the values listed in initializeCoachMarks right after signup
                    // succeeds.
                    initializeCoachMarks();
                    Analytics.mixpanelIdentify();
                    Analytics.mixpanelSetPeopleProperty(Analytics.ACCOUNT_TYPE, "mobile");
                    Analytics.trackEvent(3,
                            "Sign Up Success", eventAttributes);

                    AppsFlyerTracker.signUpEvent(phnNum, "success", "", "Android");

                    // Referrer values are read from the "SUN_REFERRER" preferences file.
                    // utm_campaign defaults to "" and the other four default to null, and each one
                    // is forwarded as a people property only when it is neither null nor empty.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("SUN_REFERRER", Context.MODE_PRIVATE);
                    String utm_campaign = sharedPreferences.getString("utm_campaign", "");
                    String utm_source = sharedPreferences.getString("utm_source", null);
                    String utm_medium = sharedPreferences.getString("utm_medium", null);
                    String utm_term = sharedPreferences.getString("utm_term", null);
                    String utm_content = sharedPreferences.getString("utm_content", null);

                    if(utm_campaign != null && !utm_campaign.isEmpty()){
                        Analytics.mixpanelSetPeopleProperty("utm_compaign", utm_campaign);
                    }
                    if(utm_content != null && !utm_content.isEmpty()){
                        Analytics.mixpanelSetPeopleProperty("utm_content", utm_content);
                    }
                    if(utm_source != null && !utm_source.isEmpty()){
                        Analytics.mixpanelSetPeopleProperty("utm_source", utm_source);
                        // Only utm_source also triggers AppsFlyerTracker.eventAppDownloaded, which
                        // is passed together with h.Y().ae().
                        AppsFlyerTracker.eventAppDownloaded(utm_source,h.Y().ae());
                    }
                    if(utm_medium != null && !utm_medium.isEmpty()){
                        Analytics.mixpanelSetPeopleProperty("utm_medium", utm_medium);
                    }
                    if(utm_term != null && !utm_term.isEmpty()){
                        Analytics.mixpanelSetPeopleProperty("utm_term", utm_term);
                    }

                    // Overwrites all five referrer keys with "" and uses commit, which writes
                    // synchronously. A later signup on this device then finds only empty values,
                    // and the checks above forward nothing. A failure here is printed and the
                    // branch carries on.
                    try {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("utm_campaign", "");
                        editor.putString("utm_source", "");
                        editor.putString("utm_medium", "");
                        editor.putString("utm_term", "");
                        editor.putString("utm_content", "");
                        editor.commit();
                    }catch (Throwable e){
                        e.printStackTrace();
                    }
                    utm_campaign = sharedPreferences.getString("utm_campaign", "");
                    utm_source = sharedPreferences.getString("utm_source", null);
                    utm_medium = sharedPreferences.getString("utm_medium", null);
                    utm_term = sharedPreferences.getString("utm_term", null);
                    utm_content = sharedPreferences.getString("utm_content", null);

                    // Runs last in the success branch, after analytics and referrer cleanup. The
                    // same Util.deleteDownloadedMovies call with null and false also runs before
                    // the unregistration request in showDeregisterAlertDialog.
                    Util.deleteDownloadedMovies(mContext,null,false);
                }
                else if(data.code == 216){
                    // Code 216 only closes the progress dialog. No toast or sign-up event is sent,
                    // and the form is left unchanged.
                    dismissProgressBar();
                }
                else if ((response.body().code == 401) || (response.body().code == 400)) {
                    // 400 and 401 share one branch: the server message is shown as a short toast
                    // and a failed sign-up event carrying the numeric code is sent.
                    dismissProgressBar();
                    Toast.makeText(mContext,response.body().message, Toast.LENGTH_SHORT).show();
                    HashMap<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("reason for failure", response.body().message);
                    eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                    AppsFlyerTracker.signUpEvent(phnNum, "fail", ""+response.body().code, "Android");
                }
                else if(response.body().code == 403){
                    // The progress dialog is not closed here. showDeregisterAlertDialog closes it
                    // when unregistration fails, and otherwise the retried signup keeps using the
                    // same dialog.
                    showDeregisterAlertDialog(response.body().message,mContext);
                }
                else if(response.body().code == 409){
                    // 409 passes the message to a_2.a rather than to a toast, unlike
                    // emailLoginRequest and mobileSignUpWithoutOTPRequest, which toast it.
                    dismissProgressBar();
                    a_2.a(response.body().message);
                    AppsFlyerTracker.signUpEvent(phnNum, "fail", ""+response.body().code, "Android");
                }
                else {
                    // Any other code shows the server message, or "Technical Issue.Unable to
                    // Login" when the message is null, and reports the code as a failed sign-up.
                    dismissProgressBar();
                    if (response.body().message != null) {
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(mContext,"Technical Issue.Unable to Login", Toast.LENGTH_LONG).show();
                    }
                    HashMap<String, String> eventAttributes = new HashMap<>();
                    eventAttributes.put("reason for failure", response.body().message);
                    eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                    AppsFlyerTracker.signUpEvent(phnNum, "fail", ""+response.body().code, "Android");
                }
            }
        }

        // On a transport failure the resend button goes back to enabled at full opacity, because
        // mobileLoginRequest disabled it before sending. The progress dialog is closed and the
        // error is only logged.
        @Override
        public void onFailure(Throwable t, int errorCode) {
            dismissProgressBar();
            resend_otp.setEnabled(true);
            resend_otp.setAlpha(1.0f);
            LogUtils.error(TAG, "Faliure");
            HashMap<String, String> eventAttributes = new HashMap<>();
            eventAttributes.put("reason for failure", t.toString());
            eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(errorCode));
        }

    };

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // All view lookups and listener setup happen here, so the view fields read by the
        // listeners and by the request callbacks are set once for each view creation.
        View view = inflater.inflate(R.layout.sign_up_social, container, false);
        LogUtils.debug(TAG, "Signup");
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();

        Typeface bebas = Typeface.createFromAsset(mContext.getAssets(), "fonts/FuturaBT-ExtraBlack.ttf");
        Typeface roboto = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface robotpReg = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");

        phonePasswordField = (EditText) view.findViewById(R.id.phonePasswordField);
        input_layout_signUp_OTP = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_OTP);
        input_layout_signUp_Password = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_Password);
        phoneText = (EditText) view.findViewById(R.id.phnEditTextLoginPage);
        resend_otp=(Button)view.findViewById(R.id.re_send_otp);
        // Requests a new OTP for the number already held in phnNum, without reading the text field
        // again. disableResendOtp greys the button out for 30 seconds before the request goes out.
        // When c.b(mContext) is false, only the network-unavailable toast appears and nothing is
        // sent.
        resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!c.b(mContext)){
                    Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                    return;
                 }
                disableResendOtp();
                showProgressBar();
                OTPSignUpAndSignIn request = new OTPSignUpAndSignIn(phnNum, false , otpCallback);
                APIService.getInstance().execute(request);
            }
        });
        phoneLabel = (TextView) view.findViewById(R.id.phoneLabel);
        otpLabel = (TextView) view.findViewById(R.id.otpLabel);
        submit = (Button) view.findViewById(R.id.submit_button);

        signUpText = (TextView) view.findViewById(R.id.signUpPageText);
        signUpText.setTypeface(bebas);

        signUp = (TextView) view.findViewById(R.id.signUpText);
        // Opens LoginFragment through openSignInFragment, which does not add the transaction to
        // the back stack. The TextSignUpPage link further down does add it.
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSignInFragment();
            }
        });

        inputLayout = (TextInputLayout) view.findViewById(R.id.input_layout_signUp_password);

        orText = (TextView) view.findViewById(R.id.orTextSignupPage);

        skipText = (TextView) view.findViewById(R.id.skip_text);
        input_layout_signUp_email = (TextInputLayout)view.findViewById(R.id.input_layout_signUp_email);
        // Submit runs the OTP step with the current field contents. phoneNumberSignInOperation
        // sends the number with the OTP when four or more characters are typed, and requests a
        // fresh OTP when the field is empty.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!c.b(mContext)){
                    Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                    return;
                 }
                phoneNumberSignInOperation();
            }
        });
        emailLabel = (TextView) view.findViewById(R.id.emailLabel);
        login = (Button) view.findViewById(R.id.login_button);
        emailOtpField = (EditText)view.findViewById(R.id.emailOtpField);
        otpField = (EditText)view.findViewById(R.id.phoneOtpField);
        inputLayoutOTP = (TextInputLayout)view.findViewById(R.id.input_layout_signUp_OTP);
        resendCode = (Button)view.findViewById(R.id.re_send_code);
        login2 = (Button) view.findViewById(R.id.login_button2);

        // resendCode and login2 both end in resendAuthCodeOperation. login2 first checks
        // c.b(mContext) and continues only when emailOtpField is empty and h.Y().v() equals
        // "true", ignoring case.
        resendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resendAuthCodeOperation();
            }
        });
        // Runs the full signup. userSignupOperation picks the password-only mobile path or the
        // email path from the visibility of the input layouts, which the phoneText watcher sets.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userSignupOperation();
            }
        });
        login2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!c.b(mContext)){
                    Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                // If emailOtpField already holds text, or h.Y().v() is not "true", this click does
                // nothing and shows no message.
                if(emailOtpField.getText().toString().isEmpty() && h.Y().v().equalsIgnoreCase("true")){
                    resendAuthCodeOperation();
                }
            }
        });
        passwordField = (EditText) view.findViewById(R.id.emailPasswordField);
        termsConditionsLayoutView = (RelativeLayout) view.findViewById(R.id.termsConditionLayout);
        TextView textView = (TextView)view.findViewById(R.id.termsTextView);
        SpannableStringBuilder builderAsterisk = new SpannableStringBuilder();

        builderAsterisk.append(getSpannableString("Agree to our", Color.BLACK));
        builderAsterisk.append(getSpannableString(" Terms Of Use", Color.BLUE));
        builderAsterisk.append(getSpannableString(" Privacy Policy", Color.BLUE));
        builderAsterisk.append(getSpannableString(" &", Color.BLACK));
        builderAsterisk.append(getSpannableString(" Cookie Policy", Color.BLUE));

        // The terms line shown in termsTextView comes from customTextView, which builds its own
        // text and clickable spans.
        customTextView(textView);

        help_text = (LinearLayout) view.findViewById(R.id.help_text);
        logo =  (RelativeLayout) view.findViewById(R.id.logo_background);

        TextInputLayout emailBox = (TextInputLayout) view.findViewById(R.id.email_box);

        hasMobileLogin =  h.Y().d();
        buttonsLayout = (LinearLayout) view.findViewById(R.id.two_buttons);
        email_buttonsLayout = (LinearLayout) view.findViewById(R.id.two_buttons_email);

        if (!hasMobileLogin) {
            emailBox.setHint(getResources().getString(R.string.email_id));
        }

        // Watches the shared phone or email field and switches the form between an empty state,
        // two mobile states and an email state. The hiding steps in beforeTextChanged test the
        // text before the edit, and the showing steps in onTextChanged test the text after it.
        // Together the two callbacks decide what is visible once each edit is done.
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                // s is the text before the edit here. Deleting the last remaining character sees
                // length 1 and skips this branch, and onTextChanged then handles the now-empty
                // field.
                if (s.length() == 0) {
                    logo.setVisibility(View.VISIBLE);
                    otpLabel.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                }

                // Any old length other than exactly 10 hides every OTP and mobile-password view.
                // For example, typing the eleventh digit sees old length 10 and skips this block,
                // so those views are hidden on the following edit.
                if (s.length()<10 || s.length() > 10){
                    otpField.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    buttonsLayout.setVisibility(View.GONE);
                    termsConditionsLayoutView.setVisibility(View.GONE);
                    otpLabel.setVisibility(View.GONE);
                    phonePasswordField.setVisibility(View.GONE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                }

                // The email views are hidden whenever the text before the edit contains no "@".
                if (!s.toString().contains("@")) {
                    email_buttonsLayout.setVisibility(View.INVISIBLE);
                    login.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    emailLabel.setVisibility(View.GONE);
                    input_layout_signUp_email.setVisibility(View.GONE);
                    termsConditionsLayoutView.setVisibility(View.GONE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                }

                // The heading's top margin is reset to 110 pixels on every edit, and the mobile
                // and email branches in onTextChanged raise it to 120. setMargins takes pixel
                // values.
                RelativeLayout.LayoutParams param_signUp = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                param_signUp.setMargins(0, 110, 0, 30);
                signUpText.setLayoutParams(param_signUp);
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Every edit first hides the OTP label and the mobile password field. The
                // ten-digit branches below show them again when they apply.
                otpLabel.setVisibility(View.GONE);
                phonePasswordField.setVisibility(View.GONE);

                // On tablets the phone label is hidden as soon as anything is typed or deleted.
                if(DeviceUtils.isTablet(getActivity())){
                    phoneLabel.setVisibility(View.GONE);
                }

                // Empty text hides all mobile and email views and shows the logo, and any other
                // text hides the logo.
                if (s.length() == 0) {
                    otpField.setVisibility(View.GONE);
                    inputLayoutOTP.setVisibility(View.GONE);
                    email_buttonsLayout.setVisibility(View.GONE);
                    login.setVisibility(View.GONE);
                    termsConditionsLayoutView.setVisibility(View.GONE);
                    inputLayout.setVisibility(View.GONE);
                    emailLabel.setVisibility(View.GONE);
                    input_layout_signUp_email.setVisibility(View.GONE);
                    input_layout_signUp_Password.setVisibility(View.GONE);
                    logo.setVisibility(View.VISIBLE);
                }else{
                    logo.setVisibility(View.GONE);
                }

                // Lengths 9 and 11 are one character away from a full number, so the OTP and
                // password texts are cleared. When the number reaches ten digits again, the
                // automatic phoneNumberSignInOperation call below usually finds an empty OTP field
                // and asks for a new code.
                if (hasMobileLogin && TextUtils.isDigitsOnly(phoneText.getText())
                        && (s.length() == 11 || s.length() == 9 )
                        ) {
                    otpField.setText(null);
                    phonePasswordField.setText(null);
                }

                // Mobile branch: it needs hasMobileLogin, exactly ten characters and only digits,
                // and the nested check then needs a first digit of 7, 8 or 9. "9876543210" goes
                // on. "6876543210" passes this test but fails the first-digit check, so nothing
                // happens and the else branches are skipped. "98765 4321" fails the digit test and
                // reaches the space branch.
                if (hasMobileLogin
                        && s.length() == 10
                        && TextUtils.isDigitsOnly(phoneText.getText())) {

                        if (s.toString().startsWith("7") || s.toString().startsWith("8") || s.toString().startsWith("9")) {
                            // h.Y().a() selects the layout: true gives the OTP form with submit,
                            // and false gives the password-only form with the login button.
                            if(h.Y().a()) {
                                // Sends the OTP request at once, before the layout changes. With
                                // an empty OTP field this goes through the no-OTP form in
                                // mobileLoginRequest, which disables resend_otp for 30 seconds.
                                phoneNumberSignInOperation();
                                RelativeLayout.LayoutParams param_signUp = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                                param_signUp.setMargins(0, 120, 0, 30);
                                signUpText.setLayoutParams(param_signUp);

                                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) termsConditionsLayoutView.getLayoutParams();

                                RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) buttonsLayout.getLayoutParams();

                                // Stacks the password input under the OTP input. The terms go
                                // under the scroll view on phones or under the password input on
                                // tablets, the two-button row goes under the terms, and the help
                                // text goes under the two-button row.
                                RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) input_layout_signUp_Password.getLayoutParams();
                                param2.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_OTP);
                                input_layout_signUp_Password.setLayoutParams(param2);

                                input_layout_signUp_Password.setVisibility(View.VISIBLE);
                                input_layout_signUp_OTP.setVisibility(View.VISIBLE);
                                if(!DeviceUtils.isTablet(getActivity())) {
                                    param.addRule(RelativeLayout.BELOW, R.id.scrollViewSignUp);
                                }else{
                                    param.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_Password);
                                }
                                param1.addRule(RelativeLayout.BELOW, R.id.termsConditionLayout);

                                RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) help_text.getLayoutParams();
                                param3.addRule(RelativeLayout.BELOW, R.id.two_buttons);

                                otpField.setVisibility(View.VISIBLE);
                                // Submit starts disabled at half opacity, and the OTP watcher
                                // below enables it only when the OTP text length is right.
                                submit.setEnabled(false);
                                submit.setAlpha(.5f);
                                buttonsLayout.setVisibility(View.VISIBLE);
                                buttonsLayout.setLayoutParams(param1);
                                termsConditionsLayoutView.setVisibility(View.VISIBLE);
                                termsConditionsLayoutView.setLayoutParams(param);
                                emailLabel.setVisibility(View.GONE);
                                input_layout_signUp_email.setVisibility(View.GONE);
                                otpLabel.setVisibility(View.VISIBLE);
                                phonePasswordField.setVisibility(View.VISIBLE);

                                otpField.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        // Only exactly six characters enable submit. Five or seven
                                        // leave it disabled at half opacity.
                                        if (charSequence.length() == 6 ){
                                            submit.setEnabled(true);
                                            submit.setAlpha(1f);
                                        }else {
                                            submit.setEnabled(false);
                                            submit.setAlpha(.5f);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
                            }else{

                                RelativeLayout.LayoutParams param_signUp = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                                param_signUp.setMargins(0, 120, 0, 30);
                                signUpText.setLayoutParams(param_signUp);
                                RelativeLayout.LayoutParams param_empty = (RelativeLayout.LayoutParams) termsConditionsLayoutView.getLayoutParams();;
                                input_layout_signUp_Password.setVisibility(View.VISIBLE);
                                // Password-only state: the OTP and email inputs are gone and the
                                // password input is visible. userSignupOperation and the 403 retry
                                // test exactly this combination to choose
                                // phoneNumberSignUpWithoutOTP.
                                input_layout_signUp_OTP.setVisibility(View.GONE);
                                if(!DeviceUtils.isTablet(getActivity())) {
                                    param_empty.addRule(RelativeLayout.BELOW, R.id.scrollViewSignUp);
                                }else{
                                    param_empty.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_Password);
                                }

                                RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) help_text.getLayoutParams();
                                // The help text moves under login_button, because the two-button
                                // row is hidden in this state.
                                param3.addRule(RelativeLayout.BELOW, R.id.login_button);

                                otpField.setVisibility(View.GONE);
                                submit.setEnabled(true);
                                buttonsLayout.setVisibility(View.GONE);
                                termsConditionsLayoutView.setVisibility(View.VISIBLE);
                                termsConditionsLayoutView.setLayoutParams(param_empty);

                                // The login button goes under the terms block and is shown, and
                                // its click runs userSignupOperation.
                                RelativeLayout.LayoutParams loginButtonParams = (RelativeLayout.LayoutParams) login.getLayoutParams();
                                loginButtonParams.addRule(RelativeLayout.BELOW, R.id.termsConditionLayout);
                                login.setVisibility(View.VISIBLE);
                                login.setLayoutParams(loginButtonParams);
                                emailLabel.setVisibility(View.GONE);
                                input_layout_signUp_email.setVisibility(View.GONE);
                                otpLabel.setVisibility(View.GONE);
                                phonePasswordField.setVisibility(View.VISIBLE);
                            }
                        }

                    }else if (s.toString().contains("@")) {

                    // Email branch, reached when the text is not a ten-digit digit string and
                    // contains "@". addRule with BELOW replaces any earlier BELOW rule on the same
                    // params, so these rules override positions set by a mobile state.
                    RelativeLayout.LayoutParams param_signUp = (RelativeLayout.LayoutParams) signUpText.getLayoutParams();
                    param_signUp.setMargins(0, 120, 0, 30);
                    signUpText.setLayoutParams(param_signUp);

                        RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) email_buttonsLayout.getLayoutParams();
                        param1.addRule(RelativeLayout.BELOW, R.id.termsConditionLayout);

                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) termsConditionsLayoutView.getLayoutParams();
                        param.addRule(RelativeLayout.BELOW, R.id.input_layout_signUp_email);

                        RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) help_text.getLayoutParams();
                        param3.addRule(RelativeLayout.BELOW, R.id.two_buttons_email);

                        RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) skipText.getLayoutParams();
                        param4.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.help_text);

                        RelativeLayout.LayoutParams login_param = (RelativeLayout.LayoutParams) login.getLayoutParams();
                        login_param.addRule(RelativeLayout.BELOW, R.id.termsConditionLayout);

                        // The email OTP input goes under the email password input. The terms go
                        // under the email OTP input, the help text under the email button row, and
                        // the skip text is aligned to the bottom of the help text.
                        RelativeLayout.LayoutParams input_layout_signUp_email_param = (RelativeLayout.LayoutParams) input_layout_signUp_email.getLayoutParams();
                        input_layout_signUp_email_param.addRule(RelativeLayout.BELOW, R.id. input_layout_signUp_password);
                        input_layout_signUp_email.setLayoutParams(input_layout_signUp_email_param);

                        // When h.Y().v() equals "true" ignoring case, the email OTP input and the
                        // two-button email row are shown. Otherwise only the single login button
                        // is shown.
                        if(h.Y().v().equalsIgnoreCase("true")){
                            emailLabel.setVisibility(View.VISIBLE);
                            input_layout_signUp_email.setVisibility(View.VISIBLE);
                            email_buttonsLayout.setVisibility(View.VISIBLE);
                            email_buttonsLayout.setLayoutParams(param1);
                        }else{
                            login.setVisibility(View.VISIBLE);
                            login.setLayoutParams(login_param);
                        }
                        otpField.setVisibility(View.GONE);
                        inputLayoutOTP.setVisibility(View.GONE);
                        inputLayout.setVisibility(View.VISIBLE);
                        termsConditionsLayoutView.setLayoutParams(param);
                        termsConditionsLayoutView.setVisibility(View.VISIBLE);

                        buttonsLayout.setVisibility(View.GONE);
                        help_text.setLayoutParams(param3);
                    }else if (s.toString().contains(" ")){
                        a_2.a("spaces are not allowed");
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // This link adds the LoginFragment transaction to the back stack, so Back returns to
        // signup. commitAllowingStateLoss is skipped when the fragment is no longer added.
        TextView signUp = (TextView) view.findViewById(R.id.TextSignUpPage);
        String signUpBottomLabel = getString(R.string.signUp_bottomText);
        signUp.setText(Html.fromHtml(signUpBottomLabel));
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                if (loginFragment == null) {
                    loginFragment = new LoginFragment();
                }
                fragmentTransaction.replace(
                        R.id.container, loginFragment);
                fragmentTransaction.addToBackStack(null);
                if (isAdded()) {
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });

        // The token from "myPrefs" is sent only when it exists and h.Y().b("sentTokenToServer",
        // false) returns true. The callback in sendRegistrationToServer writes that same key.
        String  token = mContext.getSharedPreferences("myPrefs",Context.MODE_PRIVATE).getString("token", null);
        if ((token != null) && (h.Y().b("sentTokenToServer", false))) {
            sendRegistrationToServer(token);
        }

        return view;
    }

    /**
     * Replaces the container with the shared loginFragment without adding the transaction to the
     * back stack, so Back does not return to this screen. The commit happens only while the
     * fragment is added.
     */
    private void openSignInFragment() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (loginFragment == null) {
            loginFragment = new LoginFragment();
        }
        fragmentTransaction.replace(
                R.id.container, loginFragment);
        if (isAdded()) {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Colours the whole string with one ForegroundColorSpan covering index 0 to its length, with
     * flags 0.
     */
    public SpannableString getSpannableString(String string, int color) {

        SpannableString redSpannable = new SpannableString(string);
        redSpannable.setSpan(new ForegroundColorSpan(color), 0, redSpannable.length(), 0);
        return redSpannable;

    }


    /**
     * Shows no dialog. It calls Util.deleteDownloadedMovies and sends a DeviceUnRegRequest. On a
     * 200 answer it retries signup: the password-only mobile path when the OTP and email layouts
     * are gone and the password layout is visible, otherwise emailLoginRequest with the shared
     * params. Every other outcome closes the progress dialog, and errors are only logged.
     */
    private void showDeregisterAlertDialog(String message,final Context mContext) {

        HashMap<String, String> eventAttributes = new HashMap<>();
        Util.deleteDownloadedMovies(mContext,null,false);
        DeviceUnRegRequest request4 = new DeviceUnRegRequest(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response == null || response.body() == null) {
                    dismissProgressBar();
                    return;
                }
                LogUtils.debug("Response",response.toString()+"");

                if(response == null || response.body() == null){
                    return;
                } else {

                    if (response.body().code == 200) {

                        // Visibility is read when the unregistration answer arrives, so the retry
                        // follows whichever layout the phoneText watcher has set by then.
                        if (input_layout_signUp_OTP.getVisibility() == View.GONE && input_layout_signUp_email.getVisibility() == View.GONE && input_layout_signUp_Password.getVisibility() == View.VISIBLE) {
                            phoneNumberSignUpWithoutOTP();
                        }else{
                            emailLoginRequest(params);
                        }

                    } else {
                        dismissProgressBar();

                        LogUtils.error(TAG, response.body().message);
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                    }

                }
            }

            @Override
            public void onFailure(Throwable e, int errorCode) {
                dismissProgressBar();

                LogUtils.error(TAG, "Faliure");
                HashMap<String, String> eventAttributes = new HashMap<>();
                eventAttributes.put("reason for failure", e.toString());
                eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(errorCode));
            }
        });

        APIService.getInstance().execute(request4);
    }


    /**
     * Returns early when the dialog is already showing, so a call such as the one in
     * mobileSignUpWithoutOTPRequest during a 403 retry reuses it. A hidden leftover dialog is
     * dismissed, and then a new indeterminate, non-cancelable one with "Loading..." is created.
     */
    private void showProgressBar() {
        if(mProgressDialog !=null && mProgressDialog.isShowing()){
            return;
        }
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }
    /**
     * Can be called when no dialog exists or it is already closed. Any exception from dismiss, for
     * example once the window is gone, is caught and printed.
     */
    private void dismissProgressBar() {
        try {
            if(mProgressDialog !=null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Sends the email SignUp request through RegisterUserReq after putting the trimmed email into
     * params. Other keys keep earlier values or are missing, and emailLoginRequest then reads
     * missing ones as null.
     */
    private void resendAuthCodeOperation() {
        LogUtils.debug("email", "" + phoneText.getText().toString().trim());
        if (phoneText.getText().toString().length()>0) {
            // Continues only when the text contains both "@" and ".". Text with neither gets
            // signup_email_error through a_2.a, and text with only one of the two is ignored
            // without a message.
            if ((phoneText.getText().toString().contains("@")) && phoneText.getText().toString().trim().contains(".")) {
                String email = phoneText.getText().toString().trim();
                params.put("email",email);

                // Passing the two contains checks is not enough, because Util.isValidEmail makes
                // the final decision.
                if (Util.isValidEmail(email)) {
                    RegisterUserReq(params);
                } else {
                    a_2.a(mContext,getResources().getString(R.string.signup_email_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                        @Override
                        public void onDialogClick(String button) {

                        }
                    });
                }
            }else if(!(phoneText.getText().toString().contains("@")) && !(phoneText.getText().toString().contains("."))){
                a_2.a(mContext,getResources().getString(R.string.signup_email_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }
        }
    }

    private void userSignupOperation() {

        // Same visibility test as the 403 retry. The OTP and email layouts gone with the password
        // layout visible means the password-only mobile state set by the phoneText watcher, so the
        // email checks below are skipped.
        if(input_layout_signUp_OTP.getVisibility() == View.GONE && input_layout_signUp_email.getVisibility() == View.GONE && input_layout_signUp_Password.getVisibility() == View.VISIBLE){
            phoneNumberSignUpWithoutOTP();
            return;
        }

        String password = passwordField.getText().toString();
        String email = phoneText.getText().toString().trim();

        LogUtils.debug("pwd", "***");
        LogUtils.debug("email", "" + email);

        // Both the phone or email text and the email password must be non-empty, otherwise
        // signup_blank_error is used.
        if (phoneText.getText().toString().length() > 0 && passwordField.getText().toString().length() > 0) {
            if ((phoneText.getText().toString().contains("@")) && phoneText.getText().toString().trim().contains(".") && passwordField.getText().toString().length()>3) {
                String email1 = phoneText.getText().toString().trim();
                String clientKey = h.Y().ab();

                String authCode = emailOtpField.getText().toString().trim();
                // Fills params with the email, the authCode from emailOtpField (possibly empty),
                // the password under two keys, "work" as profile and clientKey from h.Y().ab().
                // emailLoginRequest reads email, authCode, password and password2, and the whole
                // map is kept for a 403 retry.
                params.put("email",email1);
                params.put("authCode", authCode);
                params.put("password",  passwordField.getText().toString());
                params.put("password2",  passwordField.getText().toString());
                params.put("profile", "work");
                params.put("clientKey", clientKey);

                LogUtils.debug(TAG, "email-----------: " + phoneText.getText().toString());
                LogUtils.debug(TAG, "password-----------: ***");
                LogUtils.debug(TAG, "clientKey-----------: ***");
                if (Util.isValidEmail(email1)) {
                    RegisterUserReq(params);
                } else {
                    a_2.a(mContext,getResources().getString(R.string.signup_email_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                        @Override
                        public void onDialogClick(String button) {

                        }
                    });
                }
            }else if(!(phoneText.getText().toString().contains("@")) && !(phoneText.getText().toString().contains("."))){
                a_2.a(mContext,getResources().getString(R.string.signup_email_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }else if(!(passwordField.getText().toString().length()>3)){
                a_2.a(mContext,getResources().getString(R.string.signup_psd_login_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }else {
                a_2.a(mContext,getResources().getString(R.string.signup_user_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }
        } else {
            a_2.a(mContext,getResources().getString(R.string.signup_blank_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                @Override
                public void onDialogClick(String button) {

                }
            });
        }
    }

    /**
     * After the c.b(mContext) check it shows the progress dialog, sets Crashlytics user data and
     * calls emailLoginRequest. The email is read again from phoneText rather than from params, and
     * both come from the same trimmed field.
     */
    private void RegisterUserReq(Map<String,String> params) {

        if(!c.b(mContext)){
            Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressBar();
        String email = phoneText.getText().toString().trim();
        Crashlytics.setUserEmail(email);
        // Crashlytics receives the typed email as the user email, but only its Util.sha1Hash value
        // as the user name and identifier.
        String hashedName = Util.sha1Hash(email);
        Crashlytics.setUserName(hashedName);
        Crashlytics.setUserIdentifier(hashedName);

        emailLoginRequest(params);

    }

    /**
     * Builds SignUp.Params from four map keys, and a missing key becomes null because HashMap.get
     * returns null. The progress dialog is not shown here: RegisterUserReq shows it, and a 403
     * retry reuses the one still open. 200 and 201 start the follow-up chain. 500, 401 and 409
     * toast the message, 403 goes to showDeregisterAlertDialog, and other codes toast the message
     * or a fallback.
     */
    private void emailLoginRequest(Map<String, String> params2) {

        SignUp.Params params2_object = new SignUp.Params(params2.get("email"), params2.get("authCode"), params2.get("password"),
                params2.get("password2"));

        HashMap<String, String> eventAttributes = new HashMap<>();
        eventAttributes.put("email id", params2.get("email"));

        SignUp request = new SignUp(params2_object , new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if(response == null || response.body() == null){
                    dismissProgressBar();
                    return;
                }
                else{


                    if ((response.body().code == 200) || (response.body().code == 201)) {
                        String userid = response.body().userid;

                        // The userid and the returned email are forwarded only when the id is
                        // non-empty. Here h.Y().H gets the email exactly as returned, while
                        // mobileSignUpWithoutOTPRequest substitutes the text "NULL" when it is
                        // missing.
                        if (userid != null && !userid.equals("")){
                            h.Y().a("PREF_USER_ID", userid);
                            h.Y().k(Integer.parseInt(userid));
                            h.Y().a("IMAGE_URL", "");
                            h.Y().H(response.body().email);
                        }

                        HashMap<String, String> eventAttributes = new HashMap<>();
                        HashMap<String, String> eventProperties = new HashMap<String, String>();

                        AppsFlyerTracker.eventLoginSuccess(eventProperties);

                        getSubscriptionsForAPI();
                        initializeCoachMarks();

                        // The "Account Type" and "Sign Up Option" attributes are "mobile" when the
                        // response carries a mobile field, and "email" otherwise.
                        if (response.body().mobile != null) {
                            eventAttributes.put("Account Type", "mobile");
                            eventAttributes.put("Sign Up Option", "mobile");
                        } else {
                            eventAttributes.put("Account Type", "email");
                            eventAttributes.put("Sign Up Option", "email");
                        }

                        eventAttributes.put("email id", params2.get("email"));
                        Analytics.mixpanelIdentify();
                        Analytics.setUserId(userid);
                        Analytics.mixpanelSetPeopleProperty(Analytics.ACCOUNT_TYPE, "email");
                        Analytics.mixpanelSetPeopleProperty("email id", params2.get("email"));


                        AppsFlyerTracker.signUpEvent(params2.get("email"), "success", "", "Android");

                        Analytics.trackEvent(3,
                                "Sign Up Success", eventAttributes);

                        // The device ID people property uses h.Y().ae(), the same value passed
                        // with utm_source below.
                        Analytics.mixpanelSetPeopleProperty("device ID", h.Y().ae());

                        // Same referrer handling as in otpCallback: forward the non-empty values,
                        // then clear all five keys with commit.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SUN_REFERRER", Context.MODE_PRIVATE);
                        String utm_campaign = sharedPreferences.getString("utm_campaign", "");
                        String utm_source = sharedPreferences.getString("utm_source", null);
                        String utm_medium = sharedPreferences.getString("utm_medium", null);
                        String utm_term = sharedPreferences.getString("utm_term", null);
                        String utm_content = sharedPreferences.getString("utm_content", null);

                        if(utm_campaign != null && !utm_campaign.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_compaign", utm_campaign);
                        }
                        if(utm_content != null && !utm_content.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_content", utm_content);
                        }
                        if(utm_source != null && !utm_source.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_source", utm_source);
                            AppsFlyerTracker.eventAppDownloaded(utm_source,h.Y().ae());
                        }
                        if(utm_medium != null && !utm_medium.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_medium", utm_medium);
                        }
                        if(utm_term != null && !utm_term.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_term", utm_term);
                        }


                        try {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("utm_campaign", "");
                            editor.putString("utm_source", "");
                            editor.putString("utm_medium", "");
                            editor.putString("utm_term", "");
                            editor.putString("utm_content", "");
                            editor.commit();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        utm_campaign = sharedPreferences.getString("utm_campaign", "");
                        utm_source = sharedPreferences.getString("utm_source", null);
                        utm_medium = sharedPreferences.getString("utm_medium", null);
                        utm_term = sharedPreferences.getString("utm_term", null);
                        utm_content = sharedPreferences.getString("utm_content", null);


                        Util.deleteDownloadedMovies(mContext,null,false);
                    }else if(response.body().code == 500){
                        // 500 and 401 are handled the same way: a long toast of the server message
                        // and a failed sign-up event carrying the code.
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("email"));
                        AppsFlyerTracker.signUpEvent(params2.get("email"), "fail", ""+response.body().code, "Android");
                    }
                    else if (response.body().code == 401) {
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("email"));
                        AppsFlyerTracker.signUpEvent(params2.get("email"), "fail", ""+response.body().code, "Android");
                    }
                    else if(response.body().code == 403){
                        // As in otpCallback, 403 does not close the progress dialog, and the
                        // unregistration flow decides what happens next.
                        showDeregisterAlertDialog(response.body().message,mContext);
                    }
                    else if(response.body().code == 409){
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_SHORT).show();
                        AppsFlyerTracker.signUpEvent(params2.get("email"), "fail", ""+response.body().code, "Android");
                    }
                    else {
                        // Any other code closes the dialog and shows the server message, or the
                        // fixed fallback when the message is null.
                        dismissProgressBar();
                        if (response.body().message != null) {
                            Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(mContext,"Technical Issue.Unable to Login", Toast.LENGTH_LONG).show();
                        }

                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("email"));
                        AppsFlyerTracker.signUpEvent(params2.get("email"), "fail", ""+response.body().code, "Android");
                    }
                }
            }

            // A transport failure only closes the dialog and logs. No toast is shown.
            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();

                LogUtils.error(TAG, "Faliure");
                HashMap<String, String> eventAttributes = new HashMap<>();
                eventAttributes.put("reason for failure", t.toString());
                eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(errorCode));
                eventAttributes.put("email id", params2.get("email"));
            }

        });
        APIService.getInstance().execute(request);
    }


    /**
     * Validates the number and the password before mobileSignUpWithoutOTPRequest. phnNum is
     * trimmed, but the length test uses the raw text, so "9876543210 " with a trailing space has
     * length 11 and gets signup_mobileNumber_error.
     */
    private void phoneNumberSignUpWithoutOTP() {
        if (!c.b(mContext)) {
            Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
            return;
        }

        phnNum = phoneText.getText().toString().trim();
        if (phoneText.getText().toString().trim().length() > 0 && (phoneText.getText().length() == 10 )) {
            String passwordFromField = null;
            // When getText() is null, nothing is sent and only the debug log below runs.
            if(phonePasswordField.getText() != null ){
                passwordFromField = phonePasswordField.getText().toString().trim();
                // The trimmed password needs at least four characters: "abc" gets
                // signup_psd_login_error and stops here, while "abcd" continues.
                if(!(passwordFromField.length()>3)){
                    a_2.a(mContext,getResources().getString(R.string.signup_psd_login_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                        @Override
                        public void onDialogClick(String button) {

                        }
                    });
                    return;
                }

                // Call mobile sign up request
                params = new HashMap<String, String>();
                // A fresh map replaces the shared params, dropping any email keys from an earlier
                // attempt.
                params.put("mobile",phnNum);
                params.put("password",passwordFromField);
                params.put("password2",passwordFromField);

                mobileSignUpWithoutOTPRequest(params);

            }
            LogUtils.debug(TAG, "Number-----------: " + phoneText.getText().toString());
        } else if (phoneText.getText().length() != 10) {
            a_2.a(mContext,getResources().getString(R.string.signup_mobileNumber_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                @Override
                public void onDialogClick(String button) {

                }
            });
        }
    }

    /**
     * Shows the progress dialog itself, unlike emailLoginRequest. 200 and 201 forward the userid
     * and email, pass the mobile number to h.Y().Q, send analytics with the mobile account type,
     * clear the referrer values and start getSubscriptionsForAPI. The failure codes are handled
     * like the email path.
     */
    private void mobileSignUpWithoutOTPRequest(Map<String,String> params2) {

        showProgressBar();
        MobileSignUp.Params params2_object = new MobileSignUp.Params(params2.get("mobile"), params2.get("password"),
                params2.get("password2"));

        HashMap<String, String> eventAttributes = new HashMap<>();
        eventAttributes.put("email id", params2.get("mobile"));

        MobileSignUp request = new MobileSignUp(params2_object , new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if(response == null || response.body() == null){
                    dismissProgressBar();
                    return;
                }

                if ((response.body().code == 200) || (response.body().code == 201)) {

                        String userid = response.body().userid;

                        if (userid != null && !userid.equals("")){
                            h.Y().a("PREF_USER_ID", userid);
                            h.Y().k(Integer.parseInt(userid));
                            h.Y().a("IMAGE_URL", "");
                            // A missing email is forwarded as the literal text "NULL" rather than
                            // null.
                            if(response.body().email == null){
                                h.Y().H("NULL");
                            }else {
                                h.Y().H(response.body().email);
                            }
                        }

                        HashMap<String, String> eventAttributes = new HashMap<>();
                        HashMap<String, String> eventProperties = new HashMap<String, String>();

                        AppsFlyerTracker.eventLoginSuccess(eventProperties);

                        getSubscriptionsForAPI();
                        initializeCoachMarks();

                        // Event attributes say "mobile" when the response carries a mobile field,
                        // and "email" otherwise.
                        if (response.body().mobile != null) {
                            eventAttributes.put("Sign Up Option", "mobile");
                            eventAttributes.put("Account Type", "mobile");

                        } else {
                            eventAttributes.put("Sign Up Option", "email");
                            eventAttributes.put("Account Type", "email");
                        }

                        eventAttributes.put("email id", "na");
                        eventAttributes.put("mobile no", params2.get("mobile"));
                        h.Y().Q(params2.get("mobile"));

                        Analytics.mixpanelIdentify();
                        Analytics.setUserId(userid);
                        Analytics.mixpanelSetPeopleProperty(Analytics.ACCOUNT_TYPE, "mobile");
                        Analytics.mixpanelSetPeopleProperty("mobile no", params2.get("mobile"));

                        Analytics.trackEvent(3,
                                "Sign Up Success", eventAttributes);


                        AppsFlyerTracker.signUpEvent(params2.get("mobile"), "success", "", "Android");

                        // Same referrer forwarding and clearing as in otpCallback and
                        // emailLoginRequest.
                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("SUN_REFERRER", Context.MODE_PRIVATE);
                        String utm_campaign = sharedPreferences.getString("utm_campaign", "");
                        String utm_source = sharedPreferences.getString("utm_source", null);
                        String utm_medium = sharedPreferences.getString("utm_medium", null);
                        String utm_term = sharedPreferences.getString("utm_term", null);
                        String utm_content = sharedPreferences.getString("utm_content", null);

                        if(utm_campaign != null && !utm_campaign.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_compaign", utm_campaign);
                        }
                        if(utm_content != null && !utm_content.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_content", utm_content);
                        }
                        if(utm_source != null && !utm_source.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_source", utm_source);
                            AppsFlyerTracker.eventAppDownloaded(utm_source,h.Y().ae());
                        }
                        if(utm_medium != null && !utm_medium.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_medium", utm_medium);
                        }
                        if(utm_term != null && !utm_term.isEmpty()){
                            Analytics.mixpanelSetPeopleProperty("utm_term", utm_term);
                        }

                        try {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("utm_campaign", "");
                            editor.putString("utm_source", "");
                            editor.putString("utm_medium", "");
                            editor.putString("utm_term", "");
                            editor.putString("utm_content", "");
                            editor.commit();
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                        utm_campaign = sharedPreferences.getString("utm_campaign", "");
                        utm_source = sharedPreferences.getString("utm_source", null);
                        utm_medium = sharedPreferences.getString("utm_medium", null);
                        utm_term = sharedPreferences.getString("utm_term", null);
                        utm_content = sharedPreferences.getString("utm_content", null);


                        Util.deleteDownloadedMovies(mContext,null,false);
                    }else if(response.body().code == 500){
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("mobile"));
                        AppsFlyerTracker.signUpEvent(params2.get("mobile"), "fail", ""+response.body().code, "Android");
                    }
                    else if (response.body().code == 401) {
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();
                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("mobile"));
                        AppsFlyerTracker.signUpEvent(params2.get("mobile"), "fail", ""+response.body().code, "Android");
                    }
                    else if(response.body().code == 403){
                        // 403 starts device unregistration. Its 200 answer calls
                        // phoneNumberSignUpWithoutOTP again while the password-only layout is
                        // still visible.
                        showDeregisterAlertDialog(response.body().message,mContext);
                    }
                    else if(response.body().code == 409){
                        dismissProgressBar();
                        Toast.makeText(mContext,response.body().message, Toast.LENGTH_SHORT).show();
                        AppsFlyerTracker.signUpEvent(params2.get("mobile"), "fail", ""+response.body().code, "Android");
                    }
                    else {
                        dismissProgressBar();
                        if (response.body().message != null) {
                            Toast.makeText(mContext,response.body().message, Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(mContext,"Technical Issue.Unable to Login", Toast.LENGTH_LONG).show();
                        }

                        HashMap<String, String> eventAttributes = new HashMap<>();
                        eventAttributes.put("reason for failure", response.body().message);
                        eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                        eventAttributes.put("email id", params2.get("mobile"));
                        AppsFlyerTracker.signUpEvent(params2.get("mobile"), "fail", ""+response.body().code, "Android");
                    }

                HashMap<String, String> eventAttributes2 = new HashMap<>();
                eventAttributes2.put("reason for failure", "no server response");
                eventAttributes2.put(Analytics.ERROR_CODE, "000");
                eventAttributes2.put("email id", params2.get("mobile"));
            }

            // A transport failure only closes the dialog and logs.
            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();

                LogUtils.error(TAG, "Faliure");
                HashMap<String, String> eventAttributes = new HashMap<>();
                eventAttributes.put("reason for failure", t.toString());
                eventAttributes.put(Analytics.ERROR_CODE, String.valueOf(errorCode));
                eventAttributes.put("email id", params2.get("mobile"));
            }

        });
        APIService.getInstance().execute(request);
    }


    /**
     * Accepts an OTP text that is empty or longer than three characters. "" asks for a new OTP,
     * "1234" sends the number with that OTP, and "12" gets signup_blank_error. The raw phone text
     * must be exactly ten characters, otherwise signup_mobileNumber_error is used.
     */
    private void phoneNumberSignInOperation() {
        if (!c.b(mContext)) {
            Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        otp = otpField.getText().toString();
        phnNum = phoneText.getText().toString().trim();

        LogUtils.debug("pwd", "***");
        LogUtils.debug("email", "" + phnNum);

        if (phoneText.getText().toString().trim().length() > 0  && (otp.length()>3 || otp.length() == 0)) {
            if ((phoneText.getText().length() == 10 )) {
                LogUtils.debug(TAG, "Number-----------: " + phoneText.getText().toString());
                LogUtils.debug(TAG, "OTP-----------: ***");

                if (!c.b(mContext)) {
                    Toast.makeText(mContext, getString(R.string.error_network_not_available), Toast.LENGTH_SHORT).show();

                    return;
                }

                // The dialog is shown before mobileLoginRequest, and otpCallback leaves it open on
                // success.
                showProgressBar();
                mobileLoginRequest(phnNum , otp);

            } else if (phoneText.getText().length() != 10) {
                a_2.a(mContext,getResources().getString(R.string.signup_mobileNumber_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }
            else{
                a_2.a(mContext,getResources().getString(R.string.signup_user_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                    @Override
                    public void onDialogClick(String button) {

                    }
                });
            }
        }else{
            a_2.a(mContext,getResources().getString(R.string.signup_blank_error),getResources().getString(R.string.app_name),"Ok",new a_2.b_2(){
                @Override
                public void onDialogClick(String button) {

                }
            });
        }
    }

    /**
     * Sets Crashlytics user data from the number, with its Util.sha1Hash as the name and
     * identifier. A blank OTP after trimming sends the two-argument request with false and
     * re-enables resend after 30 seconds. Otherwise it sends the OTP and the phonePasswordField
     * text with true, and resend stays disabled until a pending timer or otpCallback.onFailure
     * enables it.
     */
    private void mobileLoginRequest(final String phnNum, String otp) {

        Crashlytics.setUserEmail(phnNum);
        String hashedName = Util.sha1Hash(phnNum);
        Crashlytics.setUserName(hashedName);
        Crashlytics.setUserIdentifier(hashedName);


        OTPSignUpAndSignIn request ;
        if (otp.trim().length() == 0) {
            request = new OTPSignUpAndSignIn(phnNum, false , otpCallback);
            resend_otp.setEnabled(false);
            resend_otp.setAlpha(.5f);
            // java.util.Timer runs its task on its own thread, so the button change is posted
            // through runOnUiThread. The activity is captured now because getActivity may return
            // null when the task fires 30*1000 = 30000 ms later.
            Timer timer = new Timer();
            try {
                final FragmentActivity activity = getActivity();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resend_otp.setEnabled(true);
                                    resend_otp.setAlpha(1f);
                                }
                            });
                        }
                    }
                }, 30*1000);
            }catch(Exception e){
                e.printStackTrace();
            }
        } else {
            request = new OTPSignUpAndSignIn(phnNum, otp, phonePasswordField.getText().toString(), true , otpCallback );
            resend_otp.setEnabled(false);
            resend_otp.setAlpha(.5f);
        }
        APIService.getInstance().execute(request);
    }


    /**
     * Starts MainActivity and finishes the host activity.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().finish();
    }
    /**
     * The resend_otp click uses this method, while mobileLoginRequest uses a Timer for the same
     * 30-second pause. The Handler is created on the calling main thread, so the runnable runs
     * back on that thread after 30000 ms.
     */
    private void disableResendOtp(){
        resend_otp.setEnabled(false);
        resend_otp.setAlpha(.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(resend_otp != null) {
                    resend_otp.setEnabled(true);
                    resend_otp.setAlpha(1f);
                }
            }
        }, 30*1000);
    }

    /**
     * Builds the terms line as one string with three ClickableSpans. Each span range is computed
     * as the current length minus the phrase length, right after that phrase is appended, so each
     * setSpan must directly follow its append.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder("Agree to our ");
        spanTxt.append("Terms of Use");
        // "Agree to our " is 13 characters, so "Terms of Use" covers indices 13 to 25.
        spanTxt.setSpan(new ClickableSpan() {


            @Override
            public void onClick(View widget) {

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(mContext);
                builder.setTitle("Terms and Condition");
                WebView wv = new WebView(mContext);
                wv.loadUrl("http://static.example/staticpage/conditions.html");
                // Links tapped inside the page load in the same WebView instead of leaving the
                // dialog.
                wv.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        view.loadUrl(url);
                        return true;
                    }
                });
                builder.setView(wv);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }, spanTxt.length() - "Terms of Use".length(), spanTxt.length(), 0);
        spanTxt.append(", ");
        spanTxt.append("Privacy Policy");
        // After ", " the length is 27, so "Privacy Policy" covers indices 27 to 41.
        spanTxt.setSpan(new ClickableSpan() {


            @Override
            public void onClick(View widget) {

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(mContext);
                builder.setTitle("Privacy Policy");
                WebView wv = new WebView(mContext);
                wv.loadUrl("http://static.example/staticpage/policy.html");

                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // mailto links become an ACTION_SEND email intent built from MailTo.parse.
                        // When mContext is null the link is consumed without action, and when
                        // Util.checkActivityPresent is false the method still returns true without
                        // loading anything. Every other URL loads in place.
                        if (url.startsWith("mailto:")) {
                            if (mContext == null) {
                                return true;
                            }
                            if (Util.checkActivityPresent(mContext)) {
                                MailTo mt = MailTo.parse(url);
                                Intent i = newEmailIntent(mContext, mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                                mContext.startActivity(i);
                                view.reload();
                                return true;
                            }
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    // Builds a "message/rfc822" send intent from the parsed link. The CC extra is
                    // null when the link has no cc, and otherwise it is a one-element array.
                    private Intent newEmailIntent(Context c, String address, String subject, String body, String cc) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
                        intent.putExtra(Intent.EXTRA_TEXT, body);
                        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        intent.putExtra(Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
                        intent.setType("message/rfc822");
                        return intent;
                    }
                });

                builder.setView(wv);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);

        spanTxt.append(" and");
        spanTxt.append(" Cookie Policy");
        // The range uses " Cookie Policy" with its leading space, covering indices 45 to 59, so
        // the space before "Cookie" is also clickable.
        spanTxt.setSpan(new ClickableSpan() {


            @Override
            public void onClick(View widget) {

                AlertDialog.Builder builder =
                        new AlertDialog.Builder(mContext);
                builder.setTitle("Cookie Policy");
                WebView wv = new WebView(mContext);
                wv.loadUrl("http://static.example/staticpage/cookies.html");

                wv.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        view.loadUrl(url);
                        return true;
                    }
                });

                builder.setView(wv);
                builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        }, spanTxt.length() - " Cookie Policy".length(), spanTxt.length(), 0);
        // Three trailing spaces bring the total to 62 characters and fall outside every span.
        spanTxt.append("   ");
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);


    }


    /**
     * Sends CompleteUserProfileUpdate with h.Y().aE() and then calls getSubscriptions whether the
     * update succeeds or fails. When aE() is null or empty, no request is made and
     * getSubscriptions is not reached from here.
     */
    public void doLanguageUpdate() {
        if(h.Y().aE() != null && !h.Y().aE().isEmpty()) {
            CompleteUserProfileUpdate request = new CompleteUserProfileUpdate(h.Y().aE(), new APICallback<BaseResponseData>() {

                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {

                    if (response.body() != null && response.isSuccess()) {
                        LogUtils.debug("Result", response.body().code + "");
                    }
                    getSubscriptions();
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    getSubscriptions();
                }
            });

            APIService.getInstance().execute(request);
        }
    }


    /**
     * Fetches the subscribed packs and decides the last step. A 406 shows a choice between the
     * login screen and Back. Other answers forward the business unit and a subscription flag, then
     * reach getProfileInfo either directly or behind a third-party message. The finally block
     * closes the progress dialog on every path through onResponse, including early returns and
     * caught exceptions. onFailure does nothing.
     */
    public void getSubscriptions() {

        RequestMySubscribedPacks request3 = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {

                try {
                    if(response.body() == null){
                        return;
                    }
                    // A code of 0 or a null message ends here.
                    if(response.body().code == 0
                            || response.body().message == null){
                      return;
                    }

                    // 406 builds a non-cancelable dialog: OK opens LoginActivity and finishes the
                    // host, and Cancel calls onBackPressed. It is shown only while the Activity
                    // behind mContext is not finishing, and mContext must be an Activity for the
                    // cast.
                    if(response.body().code == 406){
                        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder.setMessage(response.body().message).setTitle(mContext.getResources().getString(R.string.app_name));
                        alertDialogBuilder.setPositiveButton(mContext.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent1);
                                getActivity().finish();

                            }
                        });
                        alertDialogBuilder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {


                                getActivity().onBackPressed();


                            }
                        });

                        final android.support.v7.app.AlertDialog confirmAlertDialog = alertDialogBuilder.create();
                        if (!((Activity) mContext).isFinishing()) {
                            confirmAlertDialog.show();
                        }
                        return;
                    }

                    // The business unit goes to h.Y().ai, or the literal "NULL" when it is missing
                    // or empty.
                    if(response.body().businessUnit != null && !response.body().businessUnit.isEmpty()) {
                        h.Y().ai(response.body().businessUnit);
                    }
                    else {
                        h.Y().ai("NULL");
                    }
                    // For a non-empty results list, h.Y().c gets the negation of
                    // isUnsubscribedUserHasFreeOfferOnly. A user whose every pack matches an offer
                    // id gets false.
                    if( response.body().results != null && response.body().results.size() != 0 ) {

                        if(isUnsubscribedUserHasFreeOfferOnly(response.body().results)){
                            h.Y().c(false);
                        }else {
                            h.Y().c(true);
                        }
                        // A non-empty third-party message puts getProfileInfo behind the dialog's
                        // OK button. The method returns either way, so when
                        // Util.checkActivityPresent is false neither the dialog nor getProfileInfo
                        // runs. h.Y().k(true) follows only a shown dialog.
                        if( response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty() ) {

                            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                            alertDialog.setTitle(getString(R.string.app_name));
                            alertDialog.setCancelable(false);
                            alertDialog.setMessage(response.body().third_party_msg);
                            alertDialog.setPositiveButton(mContext.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    getProfileInfo();
                                }
                            });

                            if(Util.checkActivityPresent(mContext)) {
                                alertDialog.show();
                                h.Y().k(true);
                            }
                            return;
                        }
                        getProfileInfo();


                    } else {
                        // With null or empty results, h.Y().c gets false. The method continues
                        // only while the activity is present, the fragment is added and the code
                        // is 200.
                        h.Y().c(false);
                        if(Util.checkActivityPresent(mContext) && isAdded()) {
                            if(response.body().code == 200) {
                                if( response.body().third_party_msg == null || response.body().third_party_msg.isEmpty() ){
                                    getProfileInfo();
                                    return;
                                }
                                android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                                alertDialog.setTitle(getString(R.string.app_name));
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage(response.body().third_party_msg);
                                alertDialog.setPositiveButton(mContext.getString(R.string.Okay), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        getProfileInfo();
                                    }
                                });

                                if(Util.checkActivityPresent(mContext)) {
                                    alertDialog.show();
                                    h.Y().k(true);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(request3);
    }

    /**
     * Its answer is not read, and both callbacks call doLanguageUpdate. The only effect is that
     * the language update starts after this request finishes, whether it succeeds or fails.
     */
    public void getSubscriptionsForAPI() {

        RequestMySubscribedPacks request3 = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                doLanguageUpdate();
            }
            @Override
            public void onFailure(Throwable t, int errorCode) {
                doLanguageUpdate();
            }
        });
        APIService.getInstance().execute(request3);
    }

    /**
     * Returns true when no more results exist than offer matches, and passes the same answer to
     * h.Y().b. For offer ids "a,b" and results "a","c": "a" gives one match, "c" none, and 2 > 1
     * returns false. For results "a" alone, 1 > 1 is false, so it returns true. An empty results
     * list returns false.
     */
    private boolean isUnsubscribedUserHasFreeOfferOnly(List<MySubscribedPacksResponseData.Result> subscribereResults){
        // The list comes from h.Y().L(). The split pattern also strips spaces around commas, so "a
        // , b" becomes "a" and "b".
        List<String> offerPackages = Arrays.asList(h.Y().L().split("\\s*,\\s*"));
        if(offerPackages.size() <= 0){
            return false;
        }

        if(subscribereResults.size() > 0){

            int similarSubscriptionCount = 0;
            for (int index = 0; index < subscribereResults.size(); index++) {
                // Null entries are skipped but still count toward subscribereResults.size() in the
                // final comparison.
                if(subscribereResults.get(index) == null){
                    continue;
                }

                String packageId = subscribereResults.get(index).getPackageId();
                // Each result is compared against every offer id. A match adds one to the count,
                // and each non-matching offer id passes packageId to h.Y().am, so a result
                // matching one of three offer ids makes two am calls.
                for (String offerPackageId : offerPackages) {
                    if (offerPackageId.equalsIgnoreCase(packageId)) {
                        similarSubscriptionCount++;
                    }else{
                        h.Y().am(packageId);
                    }
                }
            }

           // The count can exceed the results size when one package matches several offer ids, for
           // example "a" and "A" under equalsIgnoreCase. The result is still true.
           if( subscribereResults.size()  >  similarSubscriptionCount){
               h.Y().b(false);
               return  false;
           }else{
               h.Y().b(true);
               return true;
           }
        }else{
            h.Y().b(false);
            return  false;
        }
    }

    /**
     * Fetches the profile after the subscriptions step. A complete profile passes three values to
     * h.Y() and finishes the host activity. An incomplete one opens CompleteProfileActivity with
     * the profile attached. The progress dialog is closed first and again in finally, and a failed
     * or non-200 answer ends without further action.
     */
    private void getProfileInfo() {
        UserProfileRequestSun request = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                try {
                    dismissProgressBar();
                    if (response.body() == null || !response.isSuccess()) {
                        return;
                    }
                    LogUtils.debug("Result", response.body().code + "");
                    if (response.body().code != 200) {
                        return;
                    }

                    if (response.body().result == null || response.body().result.profile == null) {
                        return;
                    }

                    Bundle userInfoBundle = new Bundle();
                    UserProfile profile = response.body().result.profile;
                    if (profile != null && profile.first != null && !profile.first.isEmpty()) {
                        Analytics.mixpanelSetPeopleProperty("first name", profile.first);
                    }

                    // Acquisition partner is forwarded to h.Y().e and to analytics, or recorded as
                    // "na" when missing.
                    if (profile != null && profile.acquisitoinPartner != null) {
                        h.Y().e(profile.acquisitoinPartner);
                        Analytics.mixpanelSetPeopleProperty("Acquisition partner", profile.acquisitoinPartner);
                    } else {
                        Analytics.mixpanelSetPeopleProperty("Acquisition partner", "na");
                    }
                    Analytics.mixpanelSetPeopleProperty("user bu", h.Y().aI());

                    Analytics.setSubscriptionRelatedSuperProperties();

                    // A complete profile passes "PREF_LOGIN_THROUGH_SOCIAL" and
                    // "PREF_LOGIN_USER_STATUS" as true and "success" to h.Y(), then finishes the
                    // host activity.
                    if (profile.isComplete) {

                        h.Y().a("PREF_LOGIN_THROUGH_SOCIAL", true);
                        h.Y().a("PREF_LOGIN_USER_STATUS", true);
                        h.Y().L("success");

                        getActivity().finish();

                    } else {

                        userInfoBundle.putSerializable("user profile data", profile);
                        Intent completeUserProfileActivity = new Intent(mContext, CompleteProfileActivity.class);
                        completeUserProfileActivity.putExtra("fromSignUp", true);
                        completeUserProfileActivity.putExtras(userInfoBundle);
                        // startActivityForResult is called on the activity, so request code 1993
                        // reports back to the host activity's onActivityResult, not to this
                        // fragment. "fromSignUp" is set to true in the extras.
                        getActivity().startActivityForResult(completeUserProfileActivity, 1993);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });

        APIService.getInstance().execute(request);
    }

    /**
     * Passes false to h.Y().h, j and i and 0 to f, g and e. It is called from all three signup
     * success handlers.
     */
    public void initializeCoachMarks() {
        h.Y().h(false);
        h.Y().j(false);
        h.Y().i(false);
        h.Y().f(0);
        h.Y().g(0);
        h.Y().e(0);
    }

    /**
     * Sends the push token with the app version name, the clientKey from h.Y().ab() and the
     * network codes. "sentTokenToServer" is set to true only when code is 200 and status is
     * exactly "SUCCESS". A null answer, a different status or a transport failure sets it to
     * false.
     */
    private void sendRegistrationToServer(String token) {

        String clientKey = h.Y().ab();
        String versionName = Util.getAppVersionName(mContext);
        String mcc="", mnc="";
        // Either "" or "mcc,mnc". mcc and mnc stay "" when it is empty, and otherwise they are the
        // two parts of the split.
        String mccMncString = getMCCAndMNCValues();
        if (!TextUtils.isEmpty(mccMncString)) {
            String[] mccMncArray = mccMncString.split(",");
            mcc = mccMncArray[0];
            mnc = mccMncArray[1];
        }

        GcmIdRequest.Params params = new GcmIdRequest.Params(token, versionName, clientKey, mcc, mnc);
        GcmIdRequest request = new
                GcmIdRequest(params, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                if (response == null || response.body() == null) {
                    h.Y().a("sentTokenToServer", false);
                    return;
                }
                // The first test ignores case, but the next one needs exact "SUCCESS". So
                // "success" with code 200 passes here yet leaves the flag unchanged.
                if (!response.body().status.equalsIgnoreCase("SUCCESS")) {
                    h.Y().a("sentTokenToServer", false);
                    return;
                }
                if ((response.body().code == 200) && (response.body().status.equals("SUCCESS")))
                    h.Y().a("sentTokenToServer", true);
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                h.Y().a("sentTokenToServer", false);
            }
        });
        APIService.getInstance().execute(request);
        LogUtils.debug(TAG, "clientKey=***");
    }

    /**
     * Splits the network operator string after its third character and parses both parts as
     * integers, which drops leading zeros. "310026" becomes "310" and "026", then "310,26". An
     * empty operator returns "", and any non-digit text makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String getMCCAndMNCValues() {
        String mccMnc = "";
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String networkOperator = telephonyManager.getNetworkOperator();
        if(!networkOperator.isEmpty()) {
            String mcc = networkOperator.substring(0, 3);
            String mnc = networkOperator.substring(3);

            mcc = Integer.parseInt(mcc) + "";
            mnc = Integer.parseInt(mnc) + "";

            mccMnc = mcc + "," + mnc;
        }
        return mccMnc;
    }
}
