/*
 * Handles the keyboard action key on a profile password or PIN field. Any of the five listed
 * actions hides the soft keyboard, points the field's down and right focus at a continue button id
 * and moves focus to the stored button. mode only chooses which button id becomes the field's next
 * focus.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.suntv.sunnxt.R;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final EditText editText;
    public final Button continueButton;

    public EditorActionListener(EditText editText, Button button, int mode) {
        this.mode = mode;
        this.editText = editText;
        this.continueButton = button;
    }


    /**
     * keyCode holds the editor action id and is compared with EditorInfo constants. Returning true
     * consumes the action; any other id, such as IME_ACTION_NONE, returns false so default
     * handling runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // Modes 0 and 2 move focus to the password button, all others to the PIN button.
        switch (mode) {
            case 0:
            case 2:
                if (keyCode == EditorInfo.IME_ACTION_NEXT ||
                        keyCode == EditorInfo.IME_ACTION_GO ||
                        keyCode == EditorInfo.IME_ACTION_DONE ||
                        keyCode == EditorInfo.IME_ACTION_SEARCH ||
                        keyCode == EditorInfo.IME_ACTION_PREVIOUS) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    EditText editText = this.editText;
                    editText.setNextFocusDownId(R.id.profile_pwd_continue_btn);
                    editText.setNextFocusRightId(R.id.profile_pwd_continue_btn);
                    // Focus goes to continueButton in every mode; the ids set above only steer
                    // later D-pad moves out of the field.
                    continueButton.requestFocus();
                    return true;
                }
                return false;
            // Case 1 falls into default, so mode 1 behaves like any value other than 0 and 2.
            case 1:
            default:
                if (keyCode == EditorInfo.IME_ACTION_NEXT ||
                        keyCode == EditorInfo.IME_ACTION_GO ||
                        keyCode == EditorInfo.IME_ACTION_DONE ||
                        keyCode == EditorInfo.IME_ACTION_SEARCH ||
                        keyCode == EditorInfo.IME_ACTION_PREVIOUS) {
                    InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    EditText editText = this.editText;
                    editText.setNextFocusDownId(R.id.profile_pin_continue_btn);
                    editText.setNextFocusRightId(R.id.profile_pin_continue_btn);
                    continueButton.requestFocus();
                    return true;
                }
                return false;
        }
    }
}
