package androidx.leanback.widget;

import android.view.View;

import app.header.FocusLevelAnimator;

/** The app's header focus highlight: each header view gets one FocusLevelAnimator, run on focus. */
public final class HeaderFocusHighlight implements FocusHighlightHandler {
    @Override
    public void onItemFocused(View view, boolean hasFocus) {
        FocusLevelAnimator animator = (FocusLevelAnimator) view.getTag(androidx.leanback.R.id.lb_focus_animator);
        if (animator == null) {
            animator = new FocusLevelAnimator(150, hasFocus ? 1f : 0f, view);
            view.setTag(androidx.leanback.R.id.lb_focus_animator, animator);
        }
        animator.endLevel = hasFocus ? 1f : 0f;
        if (animator.holder != null) animator.timeAnimator.start();
    }

    @Override
    public void onInitializeView(View view) {
    }
}
