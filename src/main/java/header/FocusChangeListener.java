package header;

import android.view.View;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;

/** Focus listener of single views, chosen by kind. Kind 0: a menu header, whose look follows focus. */
public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public FocusChangeListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (kind == 0) ((HeaderSupportFragment) target).refreshAdapter();
    }
}
