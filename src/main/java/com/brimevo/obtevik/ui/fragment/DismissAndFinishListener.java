/*
 * Dialog button listener that dismisses the dialog and then finishes the host activity of the
 * fragment reached through the given SubscribedPacksCallback. The button type picks a switch case,
 * but every case, including unknown values, runs the same two steps. Neither the type nor the
 * clicked button index changes the outcome.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.DialogInterface;

public final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    public final int buttonType;
    public final SubscribedPacksCallback callback;

    public DismissAndFinishListener(SubscribedPacksCallback subscribedPacksCallback, int buttonType) {
        this.buttonType = buttonType;
        this.callback = subscribedPacksCallback;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SubscribedPacksCallback subscribedPacksCallback = this.callback;
        switch (this.buttonType) {
            case 0:
                dialogInterface.dismiss();
                subscribedPacksCallback.fragment.hostActivity.finish();
                break;
            case 1:
                dialogInterface.dismiss();
                subscribedPacksCallback.fragment.hostActivity.finish();
                break;
            default:
                dialogInterface.dismiss();
                subscribedPacksCallback.fragment.hostActivity.finish();
                break;
        }
    }
}
