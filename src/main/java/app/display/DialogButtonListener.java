/*
 * Runs the action for one dialog button, chosen by the mode number that CustomDialog passes in.
 * Some modes only dismiss. One handles the error OK button by reading the dialog's finish flags,
 * and one calls the dialog's callback on login. Two others start network requests whose responses
 * go to handlers built with the dialog.
 */
package app.display;

import android.view.View;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;

import app.vast.TypedHandler;
import player.VideoPlayer;

public final class DialogButtonListener implements View.OnClickListener {
    public final int mode;
    public final CustomDialog dlg;

    public DialogButtonListener(CustomDialog dialog, int mode) {
        this.mode = mode;
        this.dlg = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
            case 4:
            case 5:
                this.dlg.dismiss();
                return;

            case 1:
                // Sends renewal consent with the decrypted client key and the value 1. The dialog
                // stays open here, and the response goes to a TypedHandler built with the dialog
                // and mode 3.
                obtevikAPI.getInstance().obtevikAPIService.sendRenewalConsent(ObtevikPrefs.getInstance().decryptClientKey(), 1)
                        .enqueue(new TypedHandler(this.dlg, 3));
                return;

            case 2:
                // finishOnBack is tested first, so if both flags were true the activity would get
                // onBackPressed rather than finish. The callback fires before the dismiss.
                if (this.dlg.finishOnBack) {
                    if (this.dlg.callback != null) {
                        this.dlg.callback.onNegativeClick();
                    }

                    this.dlg.dismiss();

                    this.dlg.activity.onBackPressed();
                } else if (this.dlg.finishOnCancel) {
                    this.dlg.dismiss();

                    this.dlg.activity.finish();
                } else {
                    this.dlg.dismiss();
                }
                return;

            case 3:
                if (this.dlg.callback != null) {
                    this.dlg.callback.onPositiveClick();
                }
                this.dlg.dismiss();
                return;


            // Reached by mode 6 (clear history) and by any unlisted number. The request is
            // enqueued and the dialog is dismissed at once, without waiting for the reply, which
            // goes to a VideoPlayer built with the dialog and 12.
            default:
                obtevikAPI.getInstance().obtevikAPIService.contentHistory(SessionHelper.getContentKey(), String.valueOf(ObtevikPrefs.getInstance().getUserId()), "tvtext")
                        .enqueue(new VideoPlayer(this.dlg, 12));
                this.dlg.dismiss();
        }
    }

}
