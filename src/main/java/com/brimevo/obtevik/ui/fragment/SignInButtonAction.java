/*
 * Runs the sign-in screen's button actions. In mode 0 it checks the username and password fields
 * against the screen's sign-in kind, shows the first failing check's message in an error dialog,
 * and otherwise asks the fragment to check the account for the entered username. Any other mode
 * closes the current activity and opens the sign-up screen. onSafeClick is the base class's hook
 * where this work runs.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.display.ThrottledClickListener;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignUpScreen;

public final class SignInButtonAction extends ThrottledClickListener {
    public final int mode;

    public final SignInFragment fragment;

    public SignInButtonAction(SignInFragment signInFragment, int mode) {
        this.mode = mode;
        this.fragment = signInFragment;
    }

    @Override
    public void onSafeClick() {
        switch (mode) {
            case 0:
                SignInFragment signInFragment = fragment;
                String emailID = signInFragment.usernameField.getText().toString();
                String passwordField = signInFragment.passwordField.getText().toString();
                // The emailSignIn and mobileSignIn flags choose the rule set: both, email only, or
                // mobile only. With neither flag set, the click shows nothing and makes no call.
                if (signInFragment.emailSignIn && signInFragment.mobileSignIn) {
                    // Checks run in order and stop at the first that fails. Every password check
                    // applies only while the password field is visible, so when it is hidden an
                    // empty password passes.
                    if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.usernameField)&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Email Id/Mobile Number and Password fields cannot be empty");
                    } else if (SessionHelper.isEmpty(signInFragment.usernameField)) {
                        signInFragment.showErrorDialog("Email Id/Mobile Number fields cannot be empty");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) &&
                                !signInFragment.usernameField.getText().toString().contains("@") &&
                                    SignInFragment.isValidEmail(signInFragment.usernameField.getText().toString())) {
                        signInFragment.showErrorDialog("Enter valid Email Id/Mobile Number");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) &&
                                SignInFragment.isValidPhone(signInFragment.usernameField.getText().toString()) &&
                                                signInFragment.usernameField.getText().toString().length()!=10) {
                        signInFragment.showErrorDialog("Enter valid Email Id/Mobile Number");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) && !SignInFragment.isValidEmail(signInFragment.usernameField.getText().toString()) && !SignInFragment.isValidPhone(signInFragment.usernameField.getText().toString())) {
                        signInFragment.showErrorDialog("Enter valid Email Id/Mobile Number");
                    } else if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Password cannot be empty");
                    } else {
                        // checkAccountStatus gets the username text as typed, without trimming.
                        signInFragment.checkAccountStatus (signInFragment.usernameField.getText().toString());
                    }
                } else if (signInFragment.emailSignIn) {
                    if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.usernameField)&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Email Id and Password fields cannot be empty");
                    } else if (SessionHelper.isEmpty(signInFragment.usernameField)) {
                        signInFragment.showErrorDialog("Email Id cannot be empty");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) &&
                                TextUtils.isDigitsOnly(signInFragment.usernameField.getText().toString().trim())) {
                        signInFragment.showErrorDialog("Please Sign In With Email Id");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) && !signInFragment.usernameField.getText().toString().contains("@")
                            && !SignInFragment.isValidEmail(signInFragment.usernameField.getText().toString())) {
                        signInFragment.showErrorDialog("Enter valid Email Id");
                    } else if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Password cannot be empty");
                    } else {
                        signInFragment.checkAccountStatus(signInFragment.usernameField.getText().toString());
                    }
                } else if (signInFragment.mobileSignIn) {

                    if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.usernameField)&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Mobile Number and Password fields cannot be empty");
                    } else if (SessionHelper.isEmpty(signInFragment.usernameField)) {
                        signInFragment.showErrorDialog("Mobile Number cannot be empty");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) && SignInFragment.isValidEmail(signInFragment.usernameField.getText().toString())) {
                        signInFragment.showErrorDialog("Please Sign In With Mobile Number");
                    } else if (!SessionHelper.isEmpty(signInFragment.usernameField) && signInFragment.usernameField.getText().toString().trim().length() > 10) {
                        signInFragment.showErrorDialog("Enter valid Mobile Number");
                    } else if (signInFragment.passwordField.getVisibility()==View.VISIBLE&&SessionHelper.isEmpty(signInFragment.passwordField)) {
                        signInFragment.showErrorDialog("Password cannot be empty");
                    } else {
                        signInFragment.checkAccountStatus (signInFragment.usernameField.getText().toString());
                    }
                }
                break;
            default:
                // The current activity finishes before the sign-up screen starts, and the three
                // sign-in flags go to that screen as extras.
                fragment.getActivity().finish();
                Intent intent = new Intent(fragment.getActivity(), SignUpScreen.class);
                intent.putExtra("emailSignUp", fragment.emailSignIn);
                intent.putExtra("mobileSignUp", fragment.mobileSignIn);
                intent.putExtra("disabledFlag", fragment.signUpDisabled);
                fragment.startActivity(intent);
                break;
        }
    }
}
