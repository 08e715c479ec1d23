/*
 * Lays out a playback controls row that passes focus on to a descendant when it gains focus,
 * preferring the view that already holds focus, and offers key events its children leave unhandled
 * to a listener.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.wrapper.TaggedWrapper;

public class CustomPlaybackControlsRowView extends LinearLayout {
    public o0_2 onUnhandledKeyListener;

    /**
     * Constructor used by inflation from layout file.
     *
     * @param context The context this view is associated with.
     * @param attrs   An attribute set used to configure this view.
     */
    public CustomPlaybackControlsRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False lets the framework apply alpha to this view without an offscreen buffer.
     */
    @Override
    public final boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Calls the LinearLayout search directly, bypassing the override below, so the default
            // descendant search runs instead of the findFocus shortcut.
            super.onRequestFocusInDescendants(direction, null);
        }
    }

    @Override
    public final boolean onRequestFocusInDescendants(int direction, Rect rect) {
        // findFocus returns the focused view in this subtree; if that view accepts focus again, no
        // new search is made.
        final View focusedChild = findFocus();
        if(focusedChild != null && focusedChild.requestFocus(direction, rect)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, rect);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        // This is reached only when no child consumed the event; false is returned whether or not
        // a listener is set, so the event keeps propagating.
        o0_2 listener = this.onUnhandledKeyListener;
        if (listener != null) {
            ((m0_2) ((TaggedWrapper) listener).presenter).getClass();
        }
        return false;
    }

    /**
     * Sets the listener for unhandled KeyEvent by subviews.
     */
    public void setOnUnhandledKeyListener(o0_2 listener) {
        onUnhandledKeyListener = listener;
    }

    public o0_2 getOnUnhandledKeyListener() {
        return onUnhandledKeyListener;
    }
}
