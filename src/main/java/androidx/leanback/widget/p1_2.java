package androidx.leanback.widget;

import android.view.View;

import app.header.HeaderRowAdapter;

/** The app's focus listeners, chosen by kind. Kind 2: a header row's focus goes to the adapter's highlight, then to the chained listener b. */
public final class p1_2 implements View.OnFocusChangeListener {
    public final int kind;
    public final Object host;
    public View.OnFocusChangeListener b;

    public p1_2(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (kind == 2) {
            z0_2 highlight = ((HeaderRowAdapter) host).defaultSelector;
            if (highlight != null) highlight.onItemFocused(view, hasFocus);
        }
        if (b != null) b.onFocusChange(view, hasFocus);
    }
}
