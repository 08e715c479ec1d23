/*
 * Focus listener that switches a sign-up screen button's text to white when focused and black when
 * not. Type 0 drives the sign-up button and every other type drives the sign-in button, so one
 * class serves both.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.View;

import com.suntv.sunnxt.R;

public final class SignUpFocusListener implements View.OnFocusChangeListener {

    /**
     * 0 selects signUpButton; any other value selects signInButton.
     */
    public final int type;
    public final SignUpScreenFragment fragment;

    public SignUpFocusListener(SignUpScreenFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        SignUpScreenFragment signUpScreenFragment = fragment;
        switch (type) {
            case 0:
                if (hasFocus) {
                    // Colors come from the fragment's resources, so the fragment must be attached
                    // when focus changes.
                    signUpScreenFragment.signUpButton.setTextColor(signUpScreenFragment.getResources().getColor(R.color.white));
                    break;
                } else {
                    signUpScreenFragment.signUpButton.setTextColor(signUpScreenFragment.getResources().getColor(R.color.black));
                    break;
                }
            default:
                if (hasFocus) {
                    signUpScreenFragment.signInButton.setTextColor(signUpScreenFragment.getResources().getColor(R.color.white));
                    break;
                } else {
                    signUpScreenFragment.signInButton.setTextColor(signUpScreenFragment.getResources().getColor(R.color.black));
                    break;
                }
        }
    }
}
