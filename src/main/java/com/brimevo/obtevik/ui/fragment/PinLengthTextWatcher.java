/*
 * Watches a profile entry field. When its text reaches four characters, it hides the keyboard,
 * makes the password continue button the field's next focus down and right, and moves focus to the
 * stored button.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.suntv.sunnxt.R;

public final class PinLengthTextWatcher implements TextWatcher {
    public final ProfilePasswordDialogFragment parent;
    public final EditText editText;
    public final Button continueButton;

    public PinLengthTextWatcher(ProfilePasswordDialogFragment fragment, EditText editText, Button button) {
        this.parent = fragment;
        this.editText = editText;
        this.continueButton = button;
    }

    public void afterTextChanged(Editable editable) {
        // Once four characters are entered, hide the keyboard and move to the continue button.
        if (editable != null && !TextUtils.isEmpty(editable.toString()) && editable.toString().length() == 4) {
            String name = parent.simpleName;
            editable.toString().length();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
            editText.setNextFocusDownId(R.id.profile_pwd_continue_btn);
            editText.setNextFocusRightId(R.id.profile_pwd_continue_btn);
            continueButton.requestFocus();

        }
    }

    /**
     * TextWatcher requires this method; nothing is done before or during a change.
     */
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
