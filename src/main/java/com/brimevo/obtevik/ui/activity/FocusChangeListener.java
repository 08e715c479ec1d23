/*
 * Steers focus and panel animations on several TV screens from one global focus-change listener;
 * the selector fixed at construction decides how target is cast and which screen's rule runs.
 * Selectors 0 to 3 drive the content details screen through a ContentFocusRunnable target, showing
 * or hiding the overview and related rows depending on whether the newly focused view has a tag.
 * Selectors 4 and 6 to 9 and the default send focus into a grid or button of an artist, browse,
 * watch-history, carousel, profile or startup fragment, and selector 5 reports focus landing on a
 * banner dot. Most cases ignore callbacks where either view is null.
 */
package com.brimevo.obtevik.ui.activity;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brimevo.obtevik.ui.fragment.ArtistProfileFragment;
import com.brimevo.obtevik.ui.fragment.BannerDotFragment;
import com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment;
import com.brimevo.obtevik.ui.fragment.CarouselInfoListener;
import com.brimevo.obtevik.ui.fragment.ContentBrowseFragment;
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment;
import com.obtevik.util.ObtevikPrefs;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import app.profile.StartupFragment;

public final class FocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Chooses the case in onGlobalFocusChanged; target must be of the type that case expects, or
     * its cast throws ClassCastException.
     */
    public final int selector;
    /**
     * Its runtime type depends on selector: a ContentFocusRunnable for 0 to 3, then each fragment
     * type in the order of the cases that follow.
     */
    public final Object target;
    public FocusChangeListener(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }
    @Override
    public final void onGlobalFocusChanged(View oldView, View newView) {
        switch (this.selector) {
            case 0:
                // Requiring both views skips focus entering the window with no previous view and
                // focus leaving it with no new view.
                if (oldView != null && newView != null) {
                    Object tag = newView.getTag();
                    ContentFocusRunnable runnable = (ContentFocusRunnable) target;
                    // An untagged view hides the content panel with false; a tagged one brings the
                    // overview back in.
                    if (tag == null) {
                        runnable.activity.hideContentPanel(false);
                        return;
                    }
                    // The slide distance is the container's top plus its height, e.g. top 120 and
                    // height 400 start it at -520 and end at 0 while alpha goes from 0 to 1;
                    // playTogether only queues these animators on animatorSet and does not start
                    // it.
                    int dy = runnable.activity.overviewContainer.getTop();
                    ContentDetailsActivityNew details = runnable.activity;
                    int top = details.overviewContainer.getHeight() + dy;
                    details.animatorSet.playTogether(ObjectAnimator.ofFloat(details.overviewContainer, "alpha", 0.0f, 1.0f), ObjectAnimator.ofFloat(details.overviewContainer, "translationY", -top, 0.0f));
                    com.bumptech.glide.ViewHelpers.slideY(300, 0.0f, details.overviewContainer);
                    // The second row is hidden while the overview is shown, and the video details
                    // text is also hidden when codec detail logs are enabled.
                    details.secondRowLayout.setVisibility(View.GONE);
                    ObtevikPrefs.getInstance();
                    if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                        details.videoDetailsText.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Selectors 1, 2 and 3 behave the same. A tagged view collapses the screen and an
                // untagged one expands it, each only when isPanelVisible shows a change is due.
                if (oldView != null && newView != null) {
                    oldView.toString();
                    newView.toString();
                    Object tag = newView.getTag();
                    ContentFocusRunnable runnable = (ContentFocusRunnable) target;
                    if (tag != null) {
                        ContentDetailsActivityNew details = runnable.activity;
                        // Checking isPanelVisible first means that repeated moves between tagged
                        // views do not show the panel or replay animateRelatedIn again.
                        if (!details.isPanelVisible) {
                            ContentDetailsActivityNew.showContentPanel(details);
                            runnable.activity.animateRelatedIn();
                            return;
                        }
                        return;
                    }
                    ContentDetailsActivityNew details = runnable.activity;
                    // Collapsing passes true to hideContentPanel, where selector 0 passes false,
                    // then animates the related grid with false.
                    if (details.isPanelVisible) {
                        details.hideContentPanel(true);
                        ContentDetailsActivityNew current = runnable.activity;
                        current.animateFocusRow(current.relatedFragment.getVerticalGridView(), false);
                        return;
                    }
                    return;
                }
                return;
            case 2:
                if (oldView != null && newView != null) {
                    oldView.toString();
                    newView.toString();
                    Object tag = newView.getTag();
                    ContentFocusRunnable runnable = (ContentFocusRunnable) target;
                    if (tag != null) {
                        ContentDetailsActivityNew details = runnable.activity;
                        if (!details.isPanelVisible) {
                            ContentDetailsActivityNew.showContentPanel(details);
                            runnable.activity.animateRelatedIn();
                            return;
                        }
                        return;
                    }
                    ContentDetailsActivityNew details = runnable.activity;
                    if (details.isPanelVisible) {
                        details.hideContentPanel(true);
                        ContentDetailsActivityNew current = runnable.activity;
                        current.animateFocusRow(current.relatedFragment.getVerticalGridView(), false);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                if (oldView != null && newView != null) {
                    oldView.toString();
                    newView.toString();
                    Object tag = newView.getTag();
                    ContentFocusRunnable runnable = (ContentFocusRunnable) target;
                    if (tag != null) {
                        ContentDetailsActivityNew details = runnable.activity;
                        if (!details.isPanelVisible) {
                            ContentDetailsActivityNew.showContentPanel(details);
                            runnable.activity.animateRelatedIn();
                            return;
                        }
                        return;
                    }
                    ContentDetailsActivityNew details = runnable.activity;
                    if (details.isPanelVisible) {
                        details.hideContentPanel(true);
                        ContentDetailsActivityNew current = runnable.activity;
                        current.animateFocusRow(current.relatedFragment.getVerticalGridView(), false);
                        return;
                    }
                    return;
                }
                return;
            case 4:
                if (oldView != null && newView != null) {
                    oldView.toString();
                    newView.toString();
                    // Whichever kind of view gains focus, focus is sent on to rowsFragment.getVerticalGridView() when
                    // it exists.
                    ArtistProfileFragment artistProfile = (ArtistProfileFragment) target;
                    if (newView instanceof LinearLayout) {
                        androidx.leanback.app.RowsFragment rowsFragment = artistProfile.rowsFragment;
                        if (rowsFragment != null && rowsFragment.getVerticalGridView() != null) {
                            rowsFragment.getVerticalGridView().requestFocus();
                            return;
                        }
                        return;
                    }
                    androidx.leanback.app.RowsFragment otherRowsFragment = artistProfile.rowsFragment;
                    if (otherRowsFragment != null && otherRowsFragment.getVerticalGridView() != null) {
                        otherRowsFragment.getVerticalGridView().requestFocus();
                        return;
                    }
                    return;
                }
                return;
            case 5:
                // Only a view whose tag equals "dotFrag" counts; dotsListener may be null, in
                // which case nothing is reported.
                if (newView != null && newView.getTag() != null && newView.getTag().equals("dotFrag")) {
                    BannerDotFragment bannerDotFragment = (BannerDotFragment) target;
                    CarouselInfoListener carouselInfoListener = bannerDotFragment.dotsListener;
                    if (carouselInfoListener != null) {
                        carouselInfoListener.onDotFocused();
                        return;
                    }
                    return;
                }
                return;
            case 6:
                if (oldView != null && newView != null) {
                    oldView.toString();
                    newView.toString();
                    // The fragment's activity must be a MainActivity, or the casts below throw.
                    ContentBrowseFragment fragment = (ContentBrowseFragment) target;
                    // The handler hears on every change whether the fragment's grid holds focus. Image
                    // views are reported in addition.
                    ((MainActivity) fragment.getActivity()).handleNavigationFocus(fragment.getVerticalGridView().hasFocus());
                    if (newView instanceof ImageView) {
                        ((MainActivity) fragment.getActivity()).collapseNavigation();
                        return;
                    }
                    return;
                }
                return;
            case 7:
                String.valueOf(oldView);
                String.valueOf(newView);
                if (oldView != null && newView != null) {
                    WatchHistoryFragment historyFragment = (WatchHistoryFragment) target;
                    // Keeps focus moving between historyGrid and clearButton. A
                    // button-to-LinearLayout move goes to the list, and leaving the list for
                    // anything but the action button goes back to the button.
                    if ((oldView instanceof Button) && (newView instanceof LinearLayout)) {
                        historyFragment.historyGrid.requestFocus();
                        return;
                    } else if (oldView == historyFragment.historyGrid && (newView != historyFragment.clearButton || !(newView instanceof Button))) {
                        historyFragment.clearButton.requestFocus();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 8:
                CarouselBrowseFragment carouselFragment = (CarouselBrowseFragment) target;
                // Acts only while the carousel grid already holds focus, unlike selector 9 and the
                // default, which act only when their grid lacks it.
                if (carouselFragment.getVerticalGridView() != null && carouselFragment.getVerticalGridView().hasFocus()) {
                    carouselFragment.getVerticalGridView().requestFocus();
                    return;
                }
                return;
            case 9:
                MyProfileFragmentNew profileFragment = (MyProfileFragmentNew) target;
                // Pulls focus back into profileGrid on any focus change that leaves it outside the
                // grid; a null grid is skipped.
                if (profileFragment.profileGrid != null && !profileFragment.profileGrid.hasFocus()) {
                    profileFragment.profileGrid.requestFocus();
                    return;
                }
                return;
            // Every selector from 10 upward lands here and treats target as a StartupFragment,
            // pulling focus back into its gridView in the same way.
            default:
                StartupFragment startupFragment = (StartupFragment) target;
                if (startupFragment.gridView != null && !startupFragment.gridView.hasFocus()) {
                    startupFragment.gridView.requestFocus();
                    return;
                }
                return;
        }
    }
}
