package androidx.appcompat.app;

import android.app.DialogFragment;
import android.view.View;

import com.brimevo.obtevik.ui.fragment.NonPremiumUserFragmnet;
import com.brimevo.obtevik.ui.fragment.SignInFragment;

/** The app's shared click listener: kind picks the action on target. */
public final class c_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 16:
                ((NonPremiumUserFragmnet) target).getActivity().finish();
                return;
            case 17:
            case 18:
                ((DialogFragment) target).dismiss();
                return;
            case 19: {
                // The QR button shows the device code as a QR code and keeps polling for its activation.
                SignInFragment fragment = (SignInFragment) target;
                fragment.destroyed = true;
                if (fragment.pendingCode != null) fragment.showQrCode(fragment.pendingCode);
                return;
            }
            default:
        }
    }
}
