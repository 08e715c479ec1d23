package androidx.preference;

import android.content.DialogInterface;

import com.brimevo.obtevik.ui.fragment.AmazonInAppPurchaseFragment;
import com.brimevo.obtevik.ui.fragment.SignUpResponseHandler;

/** The app's dialog button listener: kind 1 closes the in-app purchase screen, 2 ends sign-up. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            AmazonInAppPurchaseFragment fragment = (AmazonInAppPurchaseFragment) target;
            if (fragment.getActivity() != null) fragment.getActivity().finish();
        } else {
            ((SignUpResponseHandler) target).fragment.hostActivity.finish();
        }
    }
}
