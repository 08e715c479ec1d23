package header;

import android.view.View;

import com.brimevo.obtevik.navigation_drawer.HeaderSupportFragment;
import com.brimevo.obtevik.ui.activity.MainActivity;

/** Focus listener of single views, chosen by kind. Kind 0: a menu header, whose look follows focus.
 * Kind 3: the Languages tab's Save button, which keeps the menu closed while it has focus. */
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
        else if (kind == 3 && hasFocus) ((MainActivity) target).collapseNavigation();
    }
}
