/*
 * Lets a user recover a forgotten password along one of two paths, chosen once in onCreateView
 * from emailID. A digits-only id gets a mobile screen: the user first requests an OTP, then
 * submits it with a new password, both through MobileResetPasswordRequest. Any other id, or none,
 * gets an email screen whose submit checks the address and sends a ForgotPassword request. Every
 * request goes through APIService, and its result is handled in callbacks that use mContext, which
 * is set at the end of onCreateView. A success on either path replaces this fragment in
 * R.id.container with a LoginFragment.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.crashlytics.android.Crashlytics;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.ForgotPassword;
import com.obtevik.api.request.user.MobileResetPasswordRequest;
import com.obtevik.c.a_2;
import com.obtevik.model.BaseResponseData;

import java.util.HashMap;

public class ForgotPwdFragment extends BaseFragment {
    private static final String TAG = "ForgotPwdFragment";
    /**
     * The view fields are assigned only for the layout that onCreateView picks. submitBtn and logo
     * are set on both paths, the email and sign-up views only on the email path, and the OTP,
     * password, phone and two request buttons only on the mobile path.
     */
    private EditText eMailLoginEmailView;
    private Button submitBtn;
    private TextView signUpPageText;
    /**
     * Only the email path shows this dialog, from retrieveForgotPassword. It is held so that a
     * second show can dismiss the first, and so that both requestForgotPwd callbacks can dismiss
     * it.
     */
    private ProgressDialog mProgressDialog = null;
    private EditText mobileOtp;
    private EditText mobileNewPassword;
    private RelativeLayout logo;
    private Button requestOtpButton;
    private Button resendOtp;
    private TextView  PhoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView;
        // newInstance sets emailID directly, but a fragment that Android recreates is a fresh
        // instance that keeps only its arguments. So when the field is still null, the id is read
        // back from the "email" key.
        if (emailID == null && getArguments() != null) {
            emailID = getArguments().getString("email");
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The second call replaces the mode set by the first, so the window ends up resizing for
        // the keyboard with the keyboard state always hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // a digits-only id is a mobile number: reset through OTP
        if (emailID != null && TextUtils.isDigitsOnly(emailID)) {
            rootView = inflater.inflate(R.layout.fragment_mobile_forgot_password, container, false);
            mobileOtp = (EditText) rootView.findViewById(R.id.phoneOtpPassword);
            mobileNewPassword = (EditText) rootView.findViewById(R.id.phoneNewPassword);
            PhoneNumber = (TextView) rootView.findViewById(R.id.mobileNumber);
            // The label shows the localized phone_number text, then " : ", then the digits id, for
            // example "<phone_number> : 12345".
            PhoneNumber.setText(getResources().getString(R.string.phone_number) + " : " + emailID);
            logo = (RelativeLayout) rootView.findViewById(R.id.logo_background);
            requestOtpButton = (Button) rootView.findViewById(R.id.buttonSubmitResetPassword);
            resendOtp= (Button)rootView.findViewById(R.id.buttonResendOtp) ;

            // The mobile screen starts on the request step. The layout decides what is visible
            // before the first click, and the requestOtpButton handler below reveals the submit
            // and resend buttons and the input fields.
            requestOtpButton.setText(getResources().getString(R.string.request_otp));
            resendOtp.setText(getResources().getString(R.string.resend_otp_text));
            // Hides the logo while the OTP field holds text and shows it again once the field is
            // cleared. For example, typing "1" hides it, and deleting back to length 0 restores
            // it.
            mobileOtp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        logo.setVisibility(View.GONE);
                    } else logo.setVisibility(View.VISIBLE);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Focus on either input only hides the logo. Losing focus does not bring it back; only
            // clearing the OTP text does.
            mobileOtp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b)
                        logo.setVisibility(View.GONE);
                }
            });
            mobileNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b)
                        logo.setVisibility(View.GONE);
                }
            });
            // On this path submitBtn sends the OTP and the new password. On the email path the
            // same view id is wired to retrieveForgotPassword instead.
            submitBtn = (Button) rootView.findViewById(R.id.buttonSubmitEmailForgotPwd);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOtpRequest();
                }
            });
            // First step: this sends the OTP request and starts the 30-second resend lockout. It
            // then swaps this button for the submit and resend buttons and shows the OTP and
            // password fields. The swap happens at once, before any response arrives.
            requestOtpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOtp();
                    disableResendOtp();
                    submitBtn.setVisibility(View.VISIBLE);
                    requestOtpButton.setVisibility(View.GONE);
                    resendOtp.setVisibility(View.VISIBLE);
                    submitBtn.setText(getResources().getString(R.string.otp_submit));
                    mobileNewPassword.setVisibility(View.VISIBLE);
                    mobileOtp.setVisibility(View.VISIBLE);
                }
            });
            // Resending repeats the same id-only request and restarts the lockout. The button
            // stays disabled until the delayed runnable in disableResendOtp enables it again.
            resendOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestOtp();
                    disableResendOtp();
                }
            });
        } else {
            rootView = inflater.inflate(R.layout.forgot_password, container, false);
            eMailLoginEmailView = (EditText) rootView.findViewById(R.id.emailEditTextEmailForgotPwd);
            signUpPageText = (TextView) rootView.findViewById(R.id.signUpPageText);
            logo = (RelativeLayout) rootView.findViewById(R.id.logo_background);
            // Prefills the email field with the passed id when there is one, so the user can
            // submit without typing.
            if (emailID != null) {
                eMailLoginEmailView.setText(emailID);
            } else {
                eMailLoginEmailView.setText("");
            }

            // For example, typing "a" into an empty field: beforeTextChanged sees the old length 0
            // and shows the logo, then onTextChanged sees length 1 and hides it. Clearing the
            // field fires neither branch, because before the edit the length is non-zero and after
            // it the length is 0.
            eMailLoginEmailView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (s.length() == 0) {
                        logo.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > 0) {
                        logo.setVisibility(View.GONE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            submitBtn = (Button) rootView.findViewById(R.id.buttonSubmitEmailForgotPwd);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retrieveForgotPassword();
                }
            });
        }

        // The request callbacks and dialog calls below use mContext. It is assigned here, after
        // the views are wired and before any click can reach them.
        mContext = getActivity();
        return rootView;
    }

    /**
     * Sends MobileResetPasswordRequest with only the id and the other three params null, as the
     * first mobile step. sendOtpRequest later sends the same request type with the OTP and the
     * password filled in. Nothing is sent when emailID is null or empty.
     */
    private void requestOtp() {
        if (emailID != null && !emailID.isEmpty()) {
            MobileResetPasswordRequest.Params params = new MobileResetPasswordRequest.Params(emailID, null, null, null);
            MobileResetPasswordRequest request = new MobileResetPasswordRequest(params, new APICallback<BaseResponseData>() {
                @Override
                public void onResponse(APIResponse<BaseResponseData> response) {
                    // Codes 400 and 401 pass the server message to a_2.a, or pass nothing when
                    // that message is null. Codes 200 and 216 pass the fixed text "Request sent".
                    // Any other code, or a missing body, passes the failed_notify string.
                    if (response != null && response.body() != null && (response.body().code == 400 || response.body().code == 401)) {
                        if (response.body().message != null) {
                            a_2.a(response.body().message);
                        }
                    } else if (response.body() != null && (response.body().code == 200 || response.body().code == 216)) {
                        a_2.a("Request sent");
                    } else {
                        a_2.a(mContext.getString(R.string.failed_notify));
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    a_2.a(mContext.getString(R.string.failed_notify));
                }
            });
            APIService.getInstance().execute(request);
        }
    }


    /**
     * Second mobile step. It checks in order that both fields are non-empty, then that the
     * password is long enough, and only then sends the id, the OTP and the new password. The new
     * password fills both of the last two params. If either field is empty, signup_blank_error
     * goes to a_2.a.
     */
    private void sendOtpRequest() {
        if ((!mobileOtp.getText().toString().isEmpty()) && (!mobileNewPassword.getText().toString().isEmpty())) {
            // the new password must have at least 4 characters
            if (mobileNewPassword.getText().toString().length() < 4) {

                // For example, a password of "abc" (length 3) stops here with the
                // signup_psd_login_error dialog, while "abcd" (length 4) goes on to the request.
                a_2.a(mContext,
                        getResources().getString(R.string.signup_psd_login_error),
                        getResources().getString(R.string.app_name),
                        "Ok", new a_2.b_2() {
                            @Override
                            public void onDialogClick(String value) {
                            }
                        });
            } else {
                if (mobileOtp.getText() != null) {
                    MobileResetPasswordRequest.Params params = new MobileResetPasswordRequest.Params(emailID, mobileOtp.getText().toString(), mobileNewPassword.getText().toString(), mobileNewPassword.getText().toString());
                    MobileResetPasswordRequest request = new MobileResetPasswordRequest(params, new APICallback<BaseResponseData>() {
                        @Override
                        public void onResponse(APIResponse<BaseResponseData> response) {
                            // The response can arrive after the fragment is detached, when
                            // getActivity() returns null. Returning early keeps the Toast calls
                            // and openSignInFragment from running in that state.
                            if (!isAdded()) return;
                            if (response.body() != null) {
                                // Only code 200 counts as success. A message equal to "OK", in any
                                // case, shows the localized success_message; any other message is
                                // shown as it stands. Both cases then open the login screen, while
                                // a body with any other code does nothing.
                                if (response.body().code == 200) {
                                    if ("OK".equalsIgnoreCase(response.body().message)) {
                                        Toast.makeText(getActivity(),
                                                getActivity().getResources().getText(R.string.success_message), Toast.LENGTH_SHORT).show();
                                    } else {

                                        Toast.makeText(getActivity(), response.body().message, Toast.LENGTH_SHORT).show();
                                    }
                                    openSignInFragment();
                                }
                            } else {
                                // A missing body and a transport failure in onFailure both pass
                                // change_password_failed to a_2.a.
                                a_2.a(mContext.getResources().getString(R.string.change_password_failed));
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorCode) {
                            a_2.a(mContext.getString(R.string.change_password_failed));
                        }
                    });

                    APIService.getInstance().execute(request);
                }
            }
        } else a_2.a(getResources().getString(R.string.signup_blank_error));
    }

    private void retrieveForgotPassword() {
        String email = eMailLoginEmailView.getText().toString();
        HashMap<String, String> settingsEvents = new HashMap<String, String>();
        settingsEvents.put("email id", email);
        LogUtils.debug("email", "" + email);

        if (eMailLoginEmailView.getText().toString().length() > 0) {

            if (eMailLoginEmailView.getText().toString().contains("@")
                    && eMailLoginEmailView.getText().toString().contains(".")) {
                String e = eMailLoginEmailView.getText().toString();
                LogUtils.debug(TAG, "email-----------: " + eMailLoginEmailView.getText().toString());
                // The progress dialog is shown only on this valid path, and both requestForgotPwd
                // callbacks dismiss it.
                showProgressBar();
                requestForgotPwd(e);

            } else if (!eMailLoginEmailView.getText().toString().contains("@")
                    && !eMailLoginEmailView.getText().toString().contains(".")) {

                eMailLoginEmailView.setError(getString(R.string.signup_email_error));
                a_2.a(mContext,
                        getResources().getString(R.string.signup_email_error),
                        getResources().getString(R.string.app_name),
                        "Ok", new a_2.b_2() {
                            @Override
                            public void onDialogClick(String value) {

                            }
                        });
            } else {
                a_2.a(mContext,
                        getResources().getString(R.string.signup_user_error),
                        getResources().getString(R.string.app_name),
                        "Ok", new a_2.b_2() {
                            @Override
                            public void onDialogClick(String value) {

                            }
                        });
            }
        } else {
            // An empty field is marked with signup_email_error, and a dialog shows
            // signup_blank_error.
            if (eMailLoginEmailView.getText().toString().length() == 0) {
                eMailLoginEmailView.setError(getResources().getString(R.string.signup_email_error));
            }
            a_2.a(mContext,
                    getResources().getString(R.string.signup_blank_error),
                    getResources().getString(R.string.app_name),
                    "Ok", new a_2.b_2() {
                        @Override
                        public void onDialogClick(String value) {

                        }
                    });
        }
    }

    /**
     * Before sending ForgotPassword, tags Crashlytics reports with the email as user email and
     * with the value from Util.sha1Hash(email) as both user name and user identifier.
     */
    private void requestForgotPwd(final String email) {
        // set email
        Crashlytics.setUserEmail(email);
        //set name
        String name = Util.sha1Hash(email);
        Crashlytics.setUserName(name);

        //set user identifier
        Crashlytics.setUserIdentifier(name);
        ForgotPassword requestObj = new ForgotPassword(email, new APICallback<BaseResponseData>() {

            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                // The dialog is dismissed before the activity check, so it does not stay on screen
                // when the fragment has gone. Everything after this needs both a present activity
                // and an attached fragment.
                dismissProgressBar();
                if (Util.checkActivityPresent(mContext) && isAdded()) {

                    if (response != null && response.body() != null) {
                        // Codes 200 and 201 show the server message and open the login screen.
                        // Codes 401 and 403 show the server message, or a fixed fallback when it
                        // is null. Every other code shows the server message. The 401, 403 and
                        // default cases, and a missing body, all record the current date under
                        // "forgot password failed on" as a Mixpanel people property.
                        switch (response.body().code) {
                            case 200:
                            case 201:
                                HashMap<String, String> settingsEvents = new HashMap<String, String>();
                                settingsEvents.put("email id", email);
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();
                                openSignInFragment();
                                break;
                            case 401:
                                if (response.body().message == null) {
                                    Toast.makeText(
                                            mContext,
                                            getResources().getString(R.string.signup_already_registered_error),
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            response.body().message,
                                            Toast.LENGTH_LONG).show();
                                }
                                HashMap<String, String> forgotPwdEvents = new HashMap<String, String>();
                                forgotPwdEvents.put("email id", email);
                                forgotPwdEvents.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                                forgotPwdEvents.put(Analytics.ERROR_MESSAGE, response.body().message);
                                Analytics.mixpanelSetPeopleProperty("forgot password failed on", Util.getCurrentDateInIndianFormat());
                                break;
                            case 403:
                                if (response.body().message == null) {
                                    Toast.makeText(
                                            mContext,
                                            "Do you want to deregister?",
                                            Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(
                                            mContext,
                                            response.body().message,
                                            Toast.LENGTH_LONG).show();
                                }

                                HashMap<String, String> forgotPwdEvents1 = new HashMap<String, String>();
                                forgotPwdEvents1.put("email id", email);
                                forgotPwdEvents1.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                                forgotPwdEvents1.put(Analytics.ERROR_MESSAGE, response.body().message);
                                Analytics.mixpanelSetPeopleProperty("forgot password failed on", Util.getCurrentDateInIndianFormat());
                                break;
                            default:
                                Toast.makeText(mContext, response.body().message, Toast.LENGTH_LONG).show();

                                HashMap<String, String> forgotPwd = new HashMap<String, String>();
                                forgotPwd.put("email id", email);
                                forgotPwd.put(Analytics.ERROR_CODE, String.valueOf(response.body().code));
                                forgotPwd.put(Analytics.ERROR_MESSAGE, response.body().message);
                                Analytics.mixpanelSetPeopleProperty("forgot password failed on", Util.getCurrentDateInIndianFormat());
                                break;
                        }

                    } else {
                        // Reached when the response or its body is null. The user sees a fixed
                        // "Unable to process" and the failure date is recorded as in the error
                        // codes above.
                        Toast.makeText(mContext, "Unable to process", Toast.LENGTH_LONG).show();


                        HashMap<String, String> forgotPwdResponse = new HashMap<String, String>();
                        forgotPwdResponse.put("email id", email);
                        forgotPwdResponse.put(Analytics.ERROR_CODE, String.valueOf(0));
                        forgotPwdResponse.put(Analytics.ERROR_MESSAGE, "No response from server");
                        Analytics.mixpanelSetPeopleProperty("forgot password failed on", Util.getCurrentDateInIndianFormat());
                    }
                }
            }

            // On a transport failure, dismisses the dialog, shows the numeric error code after a
            // fixed prefix, and records the failure date the same way as the error responses.
            @Override
            public void onFailure(Throwable e, int i) {
                dismissProgressBar();
                LogUtils.error(TAG, "Faliure");
                Toast.makeText(mContext, "Faliure" + i, Toast.LENGTH_LONG).show();
                HashMap<String, String> settingsEvents = new HashMap<String, String>();
                settingsEvents.put("email id", email);
                settingsEvents.put(Analytics.ERROR_CODE, String.valueOf(i));
                settingsEvents.put(Analytics.ERROR_MESSAGE, e.toString());
                Analytics.mixpanelSetPeopleProperty("forgot password failed on", Util.getCurrentDateInIndianFormat());
            }
        });
        APIService.getInstance().execute(requestObj);
    }

    /**
     * Replaces whatever sits in R.id.container with a new LoginFragment. commitAllowingStateLoss
     * lets this run from a network callback even after the activity has saved its state, though
     * such a transaction can be lost if that state is restored.
     */
    private void openSignInFragment() {
        LoginFragment newFragment = new LoginFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, newFragment);

        transaction.commitAllowingStateLoss();
    }


    /**
     * Dismisses any earlier dialog first, so the field holds only one. The new dialog is
     * indeterminate and not cancelable, so only dismissProgressBar removes it.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Checks isShowing before dismissing. Any Throwable from dismiss is caught and printed, so a
     * callback arriving after the window has gone does not crash here.
     */
    private void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The id being reset, set by newInstance or read from the arguments in onCreateView. Whether
     * it is digits-only picks the layout, and it is the account id in both mobile requests. The
     * email path sends the field's text, not this value.
     */
    private String emailID;

    /**
     * Stores the "email" value both on the field and in the arguments, so onCreateView finds it
     * whether or not the fragment is recreated. The arguments bundle must not be null.
     */
    public static ForgotPwdFragment newInstance(Bundle arguments) {
        ForgotPwdFragment fragemnt = new ForgotPwdFragment();
        fragemnt.emailID = arguments.getString("email");
        fragemnt.setArguments(arguments);
        return fragemnt;
    }

    /**
     * Disables and dims the resend button to half opacity. It then posts a runnable that restores
     * it 30000 ms later through a Handler bound to the calling thread, which is the main thread
     * for these click handlers. The null check guards the field inside the delayed runnable.
     */
    private void disableResendOtp() {
        resendOtp.setEnabled(false);
        resendOtp.setAlpha(0.5f);
        // re-enable the resend button after 30 seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (resendOtp != null) {
                    resendOtp.setEnabled(true);
                    resendOtp.setAlpha(1.0f);
                }
            }
        }, 30000);
    }
}
