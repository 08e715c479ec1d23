/*
 * Recolors a watch-history row's clear button when focus changes, using a mode fixed at
 * construction. Mode 0 sets black or white on every change. Any other mode sets white when the
 * view gains focus and leaves the color alone when it loses focus.
 */
package app.ui.adapter;

import android.view.View;

import com.suntv.sunnxt.R;

public final class FocusColorListener implements View.OnFocusChangeListener {
    public final int mode;
    public final WatchHistoryViewHolder holder;

    public FocusColorListener(WatchHistoryViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        WatchHistoryViewHolder holder = this.holder;
        switch (this.mode) {
            case 0:
                holder.parentLayout.hasFocus();
                // Dark text only while the row itself, not its parent layout, holds focus
                if (hasFocus && !holder.parentLayout.hasFocus()) {
                    holder.clearButton.setTextColor(view.getResources().getColor(R.color.black));
                } else {
                    holder.clearButton.setTextColor(view.getResources().getColor(R.color.white));
                }
                return;

            default:
                if (hasFocus) {
                    holder.clearButton.setTextColor(view.getResources().getColor(R.color.white));
                }
                return;
        }
    }
}
