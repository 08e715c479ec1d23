/*
 * Click action for the sign-up screen, run through ThrottledClickListener's onSafeClick. Action 0
 * finishes the current activity and opens SignInActivity. Any other action classifies the username
 * as email or mobile and records the result in the fragment's emailSignUp and mobileSignUp flags.
 * It then runs ordered field checks and writes the first failing hint into apiResponseView. When
 * every check passes, it clears that view and sends an encrypted email or mobile sign-up request
 * through APIService. Email replies go to SignUpResponseHandler, and mobile replies go to
 * SignUpCallback.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;

import app.display.ThrottledClickListener;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.EmailSignUpEncrypted;
import com.obtevik.api.request.security.MobileSignUpEncrypted;
import com.suntv.sunnxt.R;

import java.util.regex.Pattern;

public final class SignUpAction extends ThrottledClickListener {
    // 0: open sign-in screen, otherwise validate input and sign up
    public final int actionType;
    public final SignUpScreenFragment fragment;

    public SignUpAction(SignUpScreenFragment signUpScreenFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = signUpScreenFragment;
    }

    @Override // app.display.ThrottledClickListener
    public final void onSafeClick() {
        SignUpScreenFragment signUpScreenFragment = this.fragment;
        switch (this.actionType) {
            case 0:
                // finish() only schedules the activity's end, so the fragment can still start
                // SignInActivity right after it.
                Intent intent = new Intent(signUpScreenFragment.getActivity(), (Class<?>) SignInActivity.class);
                signUpScreenFragment.getActivity().finish();
                signUpScreenFragment.startActivity(intent);
                break;
            default:
                if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && signUpScreenFragment.usernameField.getText().toString().contains("@") && SignUpScreenFragment.isValidEmail(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                    signUpScreenFragment.emailSignUp = true;
                    signUpScreenFragment.mobileSignUp = false;
                } else if (SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                    // This branch relies on isValidPhone alone, with no empty check, so whatever
                    // isValidPhone decides for empty text determines whether the flag is set.
                    signUpScreenFragment.mobileSignUp = true;
                    signUpScreenFragment.emailSignUp = false;
                } else {
                    // With neither flag set, the code falls through to the final else branch and
                    // the generic message.
                    signUpScreenFragment.mobileSignUp = false;
                    signUpScreenFragment.emailSignUp = false;
                }
                if (signUpScreenFragment.emailSignUp && signUpScreenFragment.mobileSignUp) {
                    if (SessionHelper.isEmpty(signUpScreenFragment.usernameField) && SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_email_mobile_pwd_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.usernameField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_email_mobile_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && !signUpScreenFragment.usernameField.getText().toString().contains("@") && SignUpScreenFragment.isValidEmail(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_email_mobile_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString()) && signUpScreenFragment.usernameField.getText().toString().length() != 10) {
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_email_mobile_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && !SignUpScreenFragment.isValidEmail(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString()) && !SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_email_mobile_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_password_hint);
                    } else if (signUpScreenFragment.passwordField.getText().toString().length() < 4) {
                        signUpScreenFragment.apiResponseView.setText(R.string.password_length_hint);
                    }
                    if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && signUpScreenFragment.usernameField.getText().toString().contains("@") && SignUpScreenFragment.isValidEmail(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        signUpScreenFragment.emailSignUp = true;
                        signUpScreenFragment.mobileSignUp = false;
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        if (signUpScreenFragment.usernameField.getText().toString().length() <= 10) {
                            signUpScreenFragment.mobileSignUp = true;
                            signUpScreenFragment.emailSignUp = false;
                        }
                    }
                }
                // Email checks stop at the first failure, in this order: both fields empty,
                // username empty, single-digit username, username without '@' that isValidEmail
                // still accepts, empty password, password shorter than 4, whitespace in the
                // password.
                if (signUpScreenFragment.emailSignUp) {
                    if (SessionHelper.isEmpty(signUpScreenFragment.usernameField) && SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_email_pwd_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.usernameField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_email_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && signUpScreenFragment.usernameField.getText().toString().trim().matches("[0-9]")) {
                        // String.matches must match the whole trimmed text, so "[0-9]" fires only
                        // for a single digit such as "7", not for "98765".
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_email_hint1);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && !signUpScreenFragment.usernameField.getText().toString().contains("@") && SignUpScreenFragment.isValidEmail(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_email_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_password_hint);
                    } else if (signUpScreenFragment.passwordField.getText().toString().length() < 4) {
                        signUpScreenFragment.apiResponseView.setText(R.string.password_length_hint);
                    } else if (Pattern.compile("\\s").matcher(signUpScreenFragment.passwordField.getText().toString()).find()) {
                        // The whitespace check comes after the length check. Example: "abc" gets
                        // password_length_hint, while "ab cd" is long enough and gets
                        // space_in_password.
                        signUpScreenFragment.apiResponseView.setText(R.string.space_in_password);
                    } else {
                        // Clears any earlier hint before the request is sent, so a stale error
                        // does not stay on screen while the reply is pending.
                        signUpScreenFragment.apiResponseView.setText("");
                        // The same password text fills two Params arguments and the second
                        // argument is null; the reply goes to SignUpResponseHandler.
                        APIService.getInstance().execute(new EmailSignUpEncrypted(new EmailSignUpEncrypted.Params(signUpScreenFragment.usernameField.getText().toString(), null, signUpScreenFragment.passwordField.getText().toString(), signUpScreenFragment.passwordField.getText().toString()), new SignUpResponseHandler(signUpScreenFragment)));
                    }
                } else if (signUpScreenFragment.mobileSignUp) {
                    SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString());
                    // Mobile checks stop at the first failure, in this order: both fields empty,
                    // username empty, username length not 10, empty password, password shorter
                    // than 4, isValidPhone rejecting, whitespace in the password.
                    if (SessionHelper.isEmpty(signUpScreenFragment.usernameField) && SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_mobile_pwd_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.usernameField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_mobile_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && signUpScreenFragment.usernameField.getText().toString().length() != 10) {
                        // The length is taken on the untrimmed text. Example: "98765" has 5
                        // characters and fails here before the password is examined; a leading
                        // space on a 10-digit number makes 11 characters and also fails.
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_mobile_hint);
                    } else if (SessionHelper.isEmpty(signUpScreenFragment.passwordField)) {
                        signUpScreenFragment.apiResponseView.setText(R.string.empty_password_hint);
                    } else if (signUpScreenFragment.passwordField.getText().toString().length() < 4) {
                        signUpScreenFragment.apiResponseView.setText(R.string.password_length_hint);
                    } else if (!SessionHelper.isEmpty(signUpScreenFragment.usernameField) && !SignUpScreenFragment.isValidPhone(signUpScreenFragment, signUpScreenFragment.usernameField.getText().toString())) {
                        signUpScreenFragment.apiResponseView.setText(R.string.invalid_mobile_hint);
                    } else if (Pattern.compile("\\s").matcher(signUpScreenFragment.passwordField.getText().toString()).find()) {
                        signUpScreenFragment.apiResponseView.setText(R.string.space_in_password);
                    } else {
                        signUpScreenFragment.apiResponseView.setText("");
                        // Unlike the email path, mobile sign-up replies go to SignUpCallback with
                        // type 1; the password again fills two Params arguments.
                        APIService.getInstance().execute(new MobileSignUpEncrypted(new MobileSignUpEncrypted.Params(signUpScreenFragment.usernameField.getText().toString(), signUpScreenFragment.passwordField.getText().toString(), signUpScreenFragment.passwordField.getText().toString()), new SignUpCallback(signUpScreenFragment, 1)));
                    }
                } else {
                    // Literal text rather than a string resource, shown when classification set
                    // neither flag.
                    signUpScreenFragment.apiResponseView.setText("please enter valid details");
                }
                break;
        }
    }
}
