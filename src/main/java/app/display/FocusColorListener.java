/*
 * Sets a dialog button's text to black while it has focus and to white otherwise. Mode 0 targets
 * the dialog's cancelButton, and any other mode targets its okButton.
 */
package app.display;

import android.view.View;

import com.suntv.sunnxt.R;

public final class FocusColorListener implements View.OnFocusChangeListener {
    public final int mode;
    public final CustomDialog dlg;

    public FocusColorListener(CustomDialog dialog, int mode) {
        this.mode = mode;
        this.dlg = dialog;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // The button is read from the dialog, not from v, so that field must already be set.
        // onCreate sets it before adding this listener.
        switch (mode) {
            case 0:
                if (hasFocus) {
                    dlg.cancelButton.setTextColor(v.getResources().getColor(R.color.black));
                } else {
                    dlg.cancelButton.setTextColor(v.getResources().getColor(R.color.white));
                }
                return;

            default:
                if (hasFocus) {
                    dlg.okButton.setTextColor(v.getResources().getColor(R.color.black));
                } else {
                    dlg.okButton.setTextColor(v.getResources().getColor(R.color.white));
                }
        }

    }
}
