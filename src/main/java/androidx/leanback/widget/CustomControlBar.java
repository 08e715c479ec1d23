/*
 * Extends ControlBar to log focus events, space its children by a set centre-to-centre distance,
 * report which child takes focus, and steer incoming focus to the play or pause button.
 * childMarginFromCenter is stored by its setter and read only in onMeasure, so a new value applies
 * at the next measure pass.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.wrapper.TaggedWrapper;

import com.suntv.sunnxt.R;

public class CustomControlBar extends ControlBar {
    public int childMarginFromCenter;
    public w_2 onChildFocusedListener;

    /**
     * Constructor used by inflation from layout file.
     *
     * @param context The context this view is associated with.
     * @param attrs   An attribute set used to configure this view.
     */
    public CustomControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFocusChanged(boolean hasFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        com.bumptech.glide.ViewHelpers.log("gainFocus- " + hasFocus + " direction- " + direction);
    }

    @Override
    public final boolean onRequestFocusInDescendants(int direction, Rect rect) {
        com.bumptech.glide.ViewHelpers.log("direction- " + direction + rect);
        return super.onRequestFocusInDescendants(direction, rect);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        com.bumptech.glide.ViewHelpers.log("hasWindowFocus- " + hasWindowFocus);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Zero or a negative value leaves the layout from ControlBar untouched.
        if (childMarginFromCenter <= 0) {
            return;
        }
        int width = 0;

        for (int i = 0; i < getChildCount(); i++) {
            if (i == getChildCount() - 1) {
                final View child = getChildAt(i);
                child.getScaleX();
                child.getLeft();
                child.getTop();
                getBottom();
                child.getRight();
                child.getLeft();
                child.getWidth();
            }
        }

        // width increase.
        for (int i = 0; i < getChildCount() - 1; i++) {
            // The first child is never moved; each later child's start margin is derived from the
            // pair it forms with the child before it.
            View child = this.getChildAt(i);
            View nextChild = this.getChildAt(i + 1);
            // Centres end up half the pair width plus the margin apart, which is
            // childMarginFromCenter up to integer rounding: widths 40 and 60 with a value of 100
            // give pairWidth 100 and margin 50, so the centres sit 20 + 50 + 30 = 100 apart. A
            // pair wider than twice the value gets a negative margin.
            int pairWidth = child.getMeasuredWidth() + nextChild.getMeasuredWidth();
            // how many for offset to center
            int margin = childMarginFromCenter - pairWidth / 2;
            LinearLayout.LayoutParams layoutParams
                    = (LinearLayout.LayoutParams) nextChild.getLayoutParams();
            // Only the change from the old margin is added, so a re-measure that finds the margins
            // already set adds nothing to the width.
            width += margin - layoutParams.getMarginStart();
            layoutParams.setMarginStart(margin);
            nextChild.setLayoutParams(layoutParams);
        }
        setMeasuredDimension(getMeasuredWidth() + width, getMeasuredHeight());
    }

    @Override
    public void setChildMarginFromCenter(int childMarginFromCenter) {
        this.childMarginFromCenter = childMarginFromCenter;
    }

    @Override
    public final void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // The listener is cast to TaggedWrapper, and its o method receives the direct child that
        // holds or contains focus, not the deeper focused view.
        w_2 listener = this.onChildFocusedListener;
        if (listener != null) {
            ((TaggedWrapper) listener).o(child);
        }
    }

    @Override
    public void setOnChildFocusedListener(w_2 listener) {
        this.onChildFocusedListener = listener;
    }

    @Override
    public final boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        getChildCount();
        // The first child in index order whose content description matches the play or pause
        // label, ignoring case, takes focus; children without a description are passed over.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if(child != null && child.getContentDescription() != null && (child.getContentDescription().toString().
                        equalsIgnoreCase(getContext().getString(R.string.lb_playback_controls_play)) ||
                        child.getContentDescription().toString().
                        equalsIgnoreCase(getContext().getString(R.string.lb_playback_controls_pause))))
                {
                    child.requestFocus();
                    // True is returned on a match without reading the child's own requestFocus
                    // result.
                    return true;
                }

                child.getScaleX();
                child.getLeft();
                child.getTop();
                getBottom();
                child.getRight();
            }
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
}
