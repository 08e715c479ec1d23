package androidx.leanback.app;

import android.view.View;

/** Layout listener of header views (kind 1 menu, 2 trailers): scales pivot at the start edge, mid height. */
public final class HeaderPivotListener implements View.OnLayoutChangeListener {
    public final int kind;

    public HeaderPivotListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        v.setPivotX(v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? v.getWidth() : 0);
        v.setPivotY(v.getMeasuredHeight() / 2);
    }
}
