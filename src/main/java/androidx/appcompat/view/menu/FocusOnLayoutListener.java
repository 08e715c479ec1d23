package androidx.appcompat.view.menu;

import android.view.ViewTreeObserver;

import com.brimevo.obtevik.ui.fragment.UserProfileFragment;

/** The app's global-layout listener (kind 2: the settings rows of UserProfileFragment take focus once laid out, then the listener is removed). */
public final class FocusOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object owner;
    public final int kind;

    public FocusOnLayoutListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        if (kind != 2) return;
        UserProfileFragment fragment = (UserProfileFragment) owner;
        if (fragment.gridView == null) return;
        fragment.gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.gridView.requestFocus();
    }
}
