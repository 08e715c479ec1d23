/*
 * Focus listener for the sign-in screen that sets button text to black while a button is focused
 * and to white once focus leaves. The integer code given at construction picks which button
 * changes: code 0 recolours the view whose focus changed, code 2 recolours the fragment's
 * loginButton, and codes other than 0, 1 and 2 recolour signUpButton.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.View;
import android.widget.Button;

import com.suntv.sunnxt.R;

public final class SignInFocusListener implements View.OnFocusChangeListener {
    /**
     * Selects which focus behaviour this listener runs.
     */
    public final int mType;

    /**
     * The sign-in fragment whose buttons are updated.
     */
    public final SignInFragment fragment;

    /**
     * Constructs the listener with the given values.
     */
    public SignInFocusListener(SignInFragment fragment, int action) {
        // mType is final, so one instance keeps the same behaviour for its whole life; each button
        // needs its own listener.
        mType = action;
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (mType) {
            // The view that changed focus is cast to Button without a check, so attaching this
            // code to any other view type throws ClassCastException.
            case 0:
                if (hasFocus) {
                    ((Button) view).setTextColor(fragment.getResources().getColor(R.color.black));
                } else {
                    ((Button) view).setTextColor(fragment.getResources().getColor(R.color.white));
                }

                break;
            case 1:
                if (hasFocus) {
                    // Gaining focus here always fails with a NullPointerException.
                    throw new NullPointerException();
                }

                break;
            case 2:
                    if (hasFocus) {
                        fragment.loginButton.setTextColor(fragment.getResources().getColor(R.color.black));
                    } else {
                        fragment.loginButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    }

                break;
            // Reached for every code except 0, 1 and 2, negatives included, so an unexpected code
            // still acts on signUpButton.
            default:
                    if (hasFocus) {
                        fragment.signUpButton.setTextColor(fragment.getResources().getColor(R.color.black));
                    } else {
                        fragment.signUpButton.setTextColor(fragment.getResources().getColor(R.color.white));
                    }

                break;
        }
    }
}
