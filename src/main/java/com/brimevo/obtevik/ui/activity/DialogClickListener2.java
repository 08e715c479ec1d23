/*
 * Dialog click listener built with a button id that is held in a final field; onClick reads that
 * id into a local and makes no other call.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.DialogInterface;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
    public final int buttonId;

    private void onPositiveClick(DialogInterface dialog, int which) {}
    private void onNegativeClick(DialogInterface dialog, int which) {}

    public DialogClickListener2(int buttonId) {
        super();
        this.buttonId = buttonId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int buttonId = this.buttonId;
    }
}
