/*
 * Decides what IME actions do in the two sign-in fields: type 0 serves the username field and any
 * other type serves the password field. Returning false leaves the action to the framework's
 * default handling, such as moving focus to the next focus-down view, while true marks it
 * consumed.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.suntv.sunnxt.R;

// Handles IME actions for the sign-in fields; the type picks the field.
public final class SignInEditorActionListener implements TextView.OnEditorActionListener {
    public final int type;
    public final SignInFragment fragment;

    public SignInEditorActionListener(SignInFragment signInFragment, int type) {
        this.type = type;
        this.fragment = signInFragment;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        switch (this.type) {
            case 0:
                SignInFragment signInFragment = this.fragment;
                // GO and NEXT point focus onward to the password field when it is visible; if it
                // is hidden, the keyboard is closed instead. Both cases return false.
                if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_NEXT) {
                    // DONE, SEARCH and PREVIOUS close the keyboard, keep focus on the username
                    // field and consume the action.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                        ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                        signInFragment.usernameField.requestFocus();
                        return true;
                    }
                    return false;
                } else if (signInFragment.passwordField.getVisibility() == View.VISIBLE) {
                    signInFragment.usernameField.setNextFocusDownId(R.id.pwd_text);
                    return false;
                } else {
                    ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    return false;
                }
            default:
                ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The keyboard is already closed for every action id. GO or NEXT then sets the
                // login button as the next focus-down target and returns false, while DONE, SEARCH
                // or PREVIOUS refocus the password field and consume the action.
                if (actionId != EditorInfo.IME_ACTION_GO && actionId != EditorInfo.IME_ACTION_NEXT) {
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_PREVIOUS) {
                        fragment.passwordField.requestFocus();
                        return true;
                    }
                    return false;
                }
                fragment.passwordField.setNextFocusDownId(R.id.login_button);
                return false;
        }
    }
}
