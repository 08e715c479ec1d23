/*
 * On show, reads the dialog back from the fragment's mAlertDialog field, which must already be
 * set, and makes its positive button focusable even in touch mode so that requestFocus takes
 * effect on touch devices too.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.DialogInterface;
import android.view.View;

public final class AmazonDialogShowListener implements DialogInterface.OnShowListener {
    public final AmazonInAppPurchaseFragment fragment;

    public AmazonDialogShowListener(AmazonInAppPurchaseFragment amazonInAppPurchaseFragment) {
        this.fragment = amazonInAppPurchaseFragment;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Give focus to the positive button once the dialog is shown.
        View button = fragment.mAlertDialog.getButton(-1);
        button.setFocusable(true);
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }
}
