/*
 * Restores keyboard focus on the content details screen once an animation ends. In mode 0 it makes
 * the resume, play-from-beginning, play, trailers and watch-list top layouts focusable again and
 * then moves focus to the watch-list layout; every other mode only moves focus to the watch-list
 * layout. Each view is looked up by ID and skipped when the current layout lacks it. The start,
 * cancel and repeat callbacks do nothing.
 */
package com.brimevo.obtevik.ui.activity;

import android.animation.Animator;

import com.suntv.sunnxt.R;

public final class DetailsAnimatorListener implements Animator.AnimatorListener {
    public final int mode;
    public final ContentDetailsActivityNew activity;
    public DetailsAnimatorListener(ContentDetailsActivityNew activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    private void ignoreResumeCancel(Animator animator) {
    }

    private void ignoreResumeRepeat(Animator animator) {
    }

    private void ignoreResumeStart(Animator animator) {
    }

    private void ignoreWatchListCancel(Animator animator) {
    }

    private void ignoreWatchListRepeat(Animator animator) {
    }

    private void ignoreWatchListStart(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // Only mode 0 has a case here; any other value leaves the switch and reaches the focus
        // request after it.
        switch (mode) {
            case 0:
                ContentDetailsActivityNew activity = this.activity;
                if (activity.findViewById(R.id.details_resume_layout_top) != null) {
                    activity.findViewById(R.id.details_resume_layout_top).setFocusable(true);
                }
                if (activity.findViewById(R.id.details_play_begin_top_layout) != null) {
                    activity.findViewById(R.id.details_play_begin_top_layout).setFocusable(true);
                }
                if (activity.findViewById(R.id.details_play_button_top_layout) != null) {
                    activity.findViewById(R.id.details_play_button_top_layout).setFocusable(true);
                }
                if (activity.findViewById(R.id.details_trailers_more_top_layout) != null) {
                    activity.findViewById(R.id.details_trailers_more_top_layout).setFocusable(true);
                }
                // Focus moves to the watch-list layout only after the other top layouts have been
                // made focusable, so navigation from it can reach them; a missing watch-list
                // layout just ends the case.
                if (activity.findViewById(R.id.details_watch_list_top_layout) != null) {
                    activity.findViewById(R.id.details_watch_list_top_layout).requestFocus();
                    return;
                }
                return;
        }
        ContentDetailsActivityNew detailsActivity = this.activity;
        if (detailsActivity.findViewById(R.id.details_watch_list_top_layout) != null) {
            detailsActivity.findViewById(R.id.details_watch_list_top_layout).requestFocus();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
    }

}
