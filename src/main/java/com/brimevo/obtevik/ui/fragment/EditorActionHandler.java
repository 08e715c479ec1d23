/*
 * An editor-action listener whose behaviour is chosen by the kind given at construction. Kind 0
 * does nothing, and any other kind hides the soft keyboard on the next, go, done or search
 * actions. Both paths return false, so the action is never marked as consumed.
 */
package com.brimevo.obtevik.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
    /**
     * Picks the branch in onEditorAction; only 0 is treated specially.
     */
    public final int kind;

    public EditorActionHandler(int kind) {
        this.kind = kind;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return false;
            default:
                // These actions hide the keyboard. Returning false still lets
                // the default handling run.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) textView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
                }
                return false;
        }
    }
}
