package com.brimevo.obtevik.ui.fragment;

import android.content.DialogInterface;

import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;

/** OK of the sign-up pack dialogs: kinds 0 and 1 close sign-up, kind 2 goes on to the user profile. */
public final class SubscribedPacksDialogListener implements DialogInterface.OnClickListener {
    public final SubscribedPacksCallback callback;
    public final int kind;

    public SubscribedPacksDialogListener(SubscribedPacksCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 2) {
            obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new SignUpCallback(callback.fragment, 0));
        } else {
            callback.fragment.hostActivity.finish();
        }
    }
}
