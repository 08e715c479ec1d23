/*
 * Dialog key listener that consumes the Back key so the dialog does not handle it, and passes all
 * other keys on by returning false.
 */
package com.obtevik.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {

    public final int mode;

    public BackKeyListener(final int mode) {
        this.mode = mode;
    }

    @Override
    final public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        // Every mode value, including ones other than 0 and 1, gives the same result.
        switch (this.mode) {
            case 0:
                return (keyCode == KeyEvent.KEYCODE_BACK);
            case 1:
                return (keyCode == KeyEvent.KEYCODE_BACK);
        }
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }

}
