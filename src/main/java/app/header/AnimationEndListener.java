/*
 * Hides its target when an animation finishes, with the mode given at construction choosing how.
 * Mode 0 treats the target as a TextView and sets it GONE, so it takes no layout space. Any other
 * mode casts it to View and sets it INVISIBLE, which keeps its space. Start and repeat callbacks
 * change nothing visible.
 */
package app.header;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public final class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Must be a TextView for mode 0 and a View otherwise, or the cast in onAnimationEnd throws
     * ClassCastException.
     */
    public final Object target;

    public AnimationEndListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private void onHideViewRepeat(Animation animation) {
    }

    private void onHideViewStart(Animation animation) {
    }

    private void onSlideRepeat(Animation animation) {
    }

    private void onSlideStart(Animation animation) {
    }

    private void onFadeRepeat(Animation animation) {
    }

    private void onFadeStart(Animation animation) {
    }

    private void onHideTextRepeat(Animation animation) {
    }

    private void onHideTextStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.mode) {
            case 0:
                ((TextView) this.target).setVisibility(View.GONE);
                return;
            default:
                ((View) this.target).setVisibility(View.INVISIBLE);
                return;
        }
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
        int i = this.mode;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
        int i = this.mode;
    }

    public final int mode;
}
