/*
 * Button handler for the no-connection dialog that VideoPlaybackActivity builds in
 * NetworkAsyncTask. Kind 0 dismisses the dialog and finishes the activity. Any other kind
 * dismisses it and starts a new connectivity check. A failing check rebuilds the dialog with these
 * same listeners, so Retry can repeat indefinitely.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

import java.net.CookieManager;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final VideoPlaybackActivity activity;

    public DialogClickListener(VideoPlaybackActivity videoPlaybackActivity, int kind) {
        this.kind = kind;
        this.activity = videoPlaybackActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        Activity screen = this.activity;
        switch (this.kind) {
            case 0: {
                CookieManager manager = VideoPlaybackActivity.cookieManager;
                // getClass() throws NullPointerException for a null activity before the dialog is
                // dismissed.
                screen.getClass();
                dialogInterface.dismiss();
                screen.finish();
                return;
            }
            default: {
                CookieManager manager = VideoPlaybackActivity.cookieManager;
                screen.getClass();
                dialogInterface.dismiss();
                // Kind 0 of NetworkAsyncTask pings in the background, then either retries playback
                // or shows this dialog again.
                new NetworkAsyncTask(screen, 0).execute(new Void[0]);
                return;
            }
        }
    }
}
