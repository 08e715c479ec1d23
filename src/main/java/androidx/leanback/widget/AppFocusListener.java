package androidx.leanback.widget;

import android.view.View;

import app.header.HeaderRowAdapter;

/** The app's focus listeners, chosen by kind. Kind 2: a header row's focus goes to the adapter's highlight, then to chainedListener.
 * Kind 4: a pack card of the in-app purchase list shows its texts dark while focused. */
public final class AppFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object host;
    public View.OnFocusChangeListener chainedListener;

    public Object holder;

    public AppFocusListener(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    public AppFocusListener(Object host, Object holder, int kind) {
        this(kind, host);
        this.holder = holder;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (kind == 2) {
            HeaderFocusHighlight highlight = ((HeaderRowAdapter) host).defaultSelector;
            if (highlight != null) highlight.onItemFocused(view, hasFocus);
        }
        if (kind == 4) {
            app.ui.adapter.InAppPurchaseViewHolder card = (app.ui.adapter.InAppPurchaseViewHolder) holder;
            int color = view.getResources().getColor(hasFocus ? com.suntv.sunnxt.R.color.black : com.suntv.sunnxt.R.color.white);
            card.noOfDays.setTextColor(color);
            card.price.setTextColor(color);
            card.discountPrice.setTextColor(color);
        }
        if (chainedListener != null) chainedListener.onFocusChange(view, hasFocus);
    }
}
