/*
 * Animates a row view's focus level from 0 to endLevel over duration milliseconds along an
 * accelerate-decelerate curve. The constructor registers itself as the TimeAnimator's listener and
 * finds the view's RowViewHolder through the nearest RecyclerView ancestor. Each tick computes the
 * level and passes it to setFocusLevel. That method forwards the level to a HeaderPresenter when
 * the row uses one, and also sets the view's shadow focus level.
 */
package app.header;

import android.animation.TimeAnimator;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.leanback.widget.ShadowOverlayContainer;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ShadowOverlayHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class FocusLevelAnimator implements TimeAnimator.TimeListener {
    public final AccelerateDecelerateInterpolator interpolator;
    public float focusLevel;
    public final TimeAnimator timeAnimator;
    public final int duration;
    public final ShadowOverlayContainer shadowView;

    public FocusLevelAnimator(int duration, float endLevel, View view) {
        this.timeAnimator = new TimeAnimator();
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.focusLevel = 0.0f;
        this.view = view;
        this.duration = duration;
        this.endLevel = endLevel;
        if (view instanceof ShadowOverlayContainer) {
            this.shadowView = (ShadowOverlayContainer) view;
        } else {
            this.shadowView = null;
        }
        this.timeAnimator.setTimeListener(this);
        ViewParent parent = view.getParent();
        // Walks up to the first RecyclerView ancestor; if there is none, holder stays null and
        // setFocusLevel skips the presenter step.
        while (parent != null && !(parent instanceof RecyclerView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            holder = (RowViewHolder) ((RecyclerView) parent).getChildViewHolder(view);
        }
    }

    @Override
    public final void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        int i = this.duration;
        float f;
        // At or past duration the animator is ended and the fraction is clamped to 1; a duration
        // of 0 always takes this path, so it never divides by zero.
        if (totalTime >= ((long) i)) {
            this.timeAnimator.end();
            f = 1.0f;
        } else {
            // Example: duration 300 and totalTime 150 give 0.5, which the interpolator maps to
            // 0.5, so an endLevel of 1 yields a level of 0.5.
            f = (float) (((double) totalTime) / i);
        }
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = this.interpolator;
        if (accelerateDecelerateInterpolator != null) {
            f = accelerateDecelerateInterpolator.getInterpolation(f);
        }
        setFocusLevel((f * this.endLevel) + 0.0f);
    }

    public final void setFocusLevel(float f) {
        RowViewHolder rowViewHolder = this.holder;
        Presenter presenter = rowViewHolder != null ? rowViewHolder.presenter : null;
        // Only a HeaderPresenter row receives the level, and its inner holder must be a
        // HeaderItemViewHolder for the cast to succeed.
        if (presenter instanceof HeaderPresenter) {
            ((HeaderPresenter) presenter).setSelectLevel((HeaderItemViewHolder) rowViewHolder.viewHolder, f);
        }
        this.focusLevel = f;
        ShadowOverlayContainer shadowView = this.shadowView;
        // A ShadowOverlayContainer view takes the level directly. Otherwise ShadowOverlayHelper sets it on
        // the object tagged lb_shadow_impl.
        if (shadowView != null) {
            shadowView.setShadowFocusLevel(f);
        } else {
            ShadowOverlayHelper.setNoneWrapperShadowFocusLevel(this.view, f);
        }
    }

    public RowViewHolder holder;
    public final View view;
    public float endLevel;
}
