/*
 * Dialog show listener that makes the positive button focusable, also in touch mode, and gives it
 * focus so remote or keyboard input starts there; both kinds do the same.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class PositionExtractor implements DialogInterface.OnShowListener {
    public final int type;
    public final AlertDialog dialog;

    public PositionExtractor(AlertDialog alertDialog, int type) {
        this.type = type;
        this.dialog = alertDialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        switch (this.type) {
            case 0:
                // Uses the stored dialog, not the argument. The dialog must have a positive
                // button, since getButton returns null otherwise.
                Button button = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button.setFocusable(true);
                button.setFocusableInTouchMode(true);
                button.requestFocus();
                return;
            default:
                Button button2 = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                button2.setFocusable(true);
                button2.setFocusableInTouchMode(true);
                button2.requestFocus();
                return;
        }
    }
}
