/*
 * Steers focus on the episode screen of EpisodeDetailActivity as it moves between views, with kind
 * picking one of two behaviours. Kind 0 records the episode row that loses focus to a
 * LinearLayout. When focus comes back from a LinearLayout to a RelativeLayout, it moves to that
 * recorded row instead. Other kinds move focus to the list row at selectedIndex when it leaves an
 * episode layout for a month view.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.suntv.sunnxt.R;

public final class EpisodeFocusListener
        implements ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * 0 selects the recorded-row behaviour; any other value selects the selected-index behaviour.
     */
    public final int kind;
    public final EpisodeDetailActivity activity;

    public EpisodeFocusListener(EpisodeDetailActivity episodeDetailActivity, int n) {
        this.kind = n;
        this.activity = episodeDetailActivity;
    }

    @Override
    public final void onGlobalFocusChanged(View view, View view2) {
        switch (this.kind) {
            case 0:
                if (view != null && view2 != null) {
                    EpisodeDetailActivity activity = this.activity;
                    // Remember the episode row that lost focus so it can take focus back.
                    if (view instanceof RelativeLayout && view2 instanceof LinearLayout) {
                        activity.episodeRowView = view;
                    }
                    // Example: focus moves from episode row A to a LinearLayout, then on to a
                    // different RelativeLayout B. B's focus is cleared and A takes it.
                    if (view instanceof LinearLayout && view2 instanceof RelativeLayout && activity.episodeRowView != null) {
                        view2.clearFocus();
                        activity.episodeRowView.requestFocus();
                    }
                    view.toString();
                    view2.toString();
                }
                return;
            default: {
                EpisodeDetailActivity activity = this.activity;
                try {
                    view.toString();
                    view2.toString();
                    // findViewById also matches the view itself, so each check holds for the view
                    // or a descendant. A null view throws here and is caught below.
                    if (view2.findViewById(R.id.ep_month) != null && view.findViewById(R.id.episode_layout) != null) {
                        // findViewByPosition takes the adapter position. If the selected row is not
                        // attached, it returns null and the resulting exception is caught and printed.
                        activity.episodesList.getLayoutManager().findViewByPosition(activity.selectedIndex).requestFocus();
                        String.valueOf(activity.selectedIndex);
                        String.valueOf(activity.episodesList.getLayoutManager().findViewByPosition(activity.selectedIndex));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
        }
    }
}
