/*
 * Closes the offer popup when its skip link is tapped; OfferPopupCallback attaches it and it
 * reaches the dialog through the activity that callback holds.
 */
package com.android.myplex.ui.sun.activities;

import android.view.View;

public class PopupDismissListener implements View.OnClickListener {
    public final OfferPopupCallback offerCallback;

    public PopupDismissListener(OfferPopupCallback offerCallback) {
        this.offerCallback = offerCallback;
    }

    @Override
    public void onClick(View v) {
        PaymentModeActivity.getDialog(this.offerCallback.activity).dismiss();
    }
}
