package com.obtevik.util;

import android.app.Dialog;

/**
 * This interface will be use for notifying callback when dialog is shown and dismissed
 *
 */
public interface DialogCallback {
    /**
     * Triggered when dialog is shown
     *
     * @param dialog Shown <code>Dialog</code>
     */
    public void onDialogShown(Dialog dialog);

    /**
     * Triggered when dialog is dismissed
     */
    void onDialogDismissed();
}
