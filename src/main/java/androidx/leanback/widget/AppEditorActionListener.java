package androidx.leanback.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;

/** The app's editor-action listener: kind 2 is the OTP field, whose done key presses continue. */
public final class AppEditorActionListener implements TextView.OnEditorActionListener {
    public final Object host;
    public final int kind;

    public AppEditorActionListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind == 2 && actionId == EditorInfo.IME_ACTION_DONE) {
            return ((OtpDialogFragment) host).continueButton.performClick();
        }
        return false;
    }
}
