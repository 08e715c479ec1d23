/*
 * One TextWatcher shared by three screens, selected by kind and by the fragment type that owner is
 * cast to. kind 0 sends every edit of a KeyboardFragment's text to its search fragment. kind 1
 * returns a SignInFragment to its first step. Any other kind watches the pin entry of an
 * OtpDialogFragment. owner must be the fragment type that matches kind, or the casts throw
 * ClassCastException.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FieldTextWatcher implements TextWatcher {
    /**
     * 0 selects keyboard search, 1 selects sign-in and every other value selects OTP handling, in
     * both afterTextChanged and onTextChanged.
     */
    public final int kind;
    public final Fragment owner;

    public FieldTextWatcher(Fragment fragment, int kind) {
        this.kind = kind;
        this.owner = fragment;
    }

    private final void afterOptional(Editable editable) {
    }

    private final void afterSignInOptional(Editable editable) {
    }

    private final void beforeOptional(CharSequence charSequence, int start, int count, int after) {
    }

    private final void beforeSignInOptional(CharSequence charSequence, int start, int count, int after) {
    }

    private final void beforeOtpOptional(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Only the OTP kind acts after a change; search and sign-in do their work in
        // onTextChanged.
        switch (this.kind) {
            case 0:
            case 1:
                return;
            default:
                // A complete six-digit code hides the keyboard and moves focus on
                if (editable == null || TextUtils.isEmpty(editable.toString()) || editable.toString().length() != 6) {
                    return;
                }
                editable.toString().length();
                ((InputMethodManager) OtpDialogFragment.pinEditText.getContext().getSystemService("input_method")).hideSoftInputFromWindow(OtpDialogFragment.pinEditText.getWindowToken(), 0);
                ((OtpDialogFragment) this.owner).continueButton.requestFocus();
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        int kind = this.kind;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Runs on every edit, so search and the sign-in reset happen on each keystroke.
        switch (this.kind) {
            case 0:
                StringBuilder sb = new StringBuilder();
                sb.append((Object) charSequence.toString());
                String inputText = sb.toString();
                KeyboardFragment keyboardFragment = (KeyboardFragment) this.owner;
                // The text is stored on the keyboard fragment before searching, so inputText is
                // kept even when no search fragment is attached.
                keyboardFragment.inputText = inputText;
                SearchFragmentNew searchFragmentNew = keyboardFragment.searchFragment;
                if (searchFragmentNew != null) {
                    // The search uses the full current text and the item type selected on the
                    // keyboard, not just the changed characters.
                    searchFragmentNew.search(inputText, keyboardFragment.keyboard.getSelectedItemType());
                    return;
                }
                return;
            case 1:
                SignInFragment signInFragment = (SignInFragment) this.owner;
                // Editing the sign-in field after the
                // password step appeared clears and hides the password and resets the button to
                // "Next", returning to the first step.
                if (signInFragment.passwordField.getVisibility() == View.VISIBLE) {
                    signInFragment.passwordField.setText("");
                    signInFragment.passwordField.setVisibility(View.GONE);
                    signInFragment.passwordField.setFocusable(false);
                    signInFragment.loginButton.setText("Next");
                    return;
                }
                return;
            // The OTP kind reacts only once the edit is complete, in afterTextChanged; this branch
            // changes nothing.
            default:
                charSequence.toString();
                ((OtpDialogFragment) this.owner).getClass();
                return;
        }
    }
}
