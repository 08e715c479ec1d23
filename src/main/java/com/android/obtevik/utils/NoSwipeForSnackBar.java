/*
 * Snackbar behavior that refuses swipe-to-dismiss for any view, so swiping never closes the bar.
 */
package com.android.obtevik.utils;

import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class NoSwipeForSnackBar extends BaseTransientBottomBar.Behavior {
    @Override
    public boolean canSwipeDismissView(View child) {
        return false;

    }
}
