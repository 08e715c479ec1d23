/*
 * Swaps the background of a view in BlockerScreenForPartners as its focus changes. The focused
 * view gets the bordered red rounded drawable, and the view losing focus gets the plain red
 * rounded one. Both kind branches do exactly the same thing.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Context;
import android.view.View;

import com.suntv.sunnxt.R;

public final class FocusBackgroundListener implements View.OnFocusChangeListener {
    /**
     * Stored but has no effect, because every kind runs identical code.
     */
    public final int kind;
    public final BlockerScreenForPartners screen;

    public FocusBackgroundListener(BlockerScreenForPartners blockerScreenForPartners, int kind) {
        this.kind = kind;
        this.screen = blockerScreenForPartners;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                Context context = this.screen;
                if (hasFocus) {
                    // The drawable is fetched from resources on every focus change. Only the
                    // currently focused button shows the border.
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_rounded_bg_with_border));
                } else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_button_rounded));
                }
                return;
            }
            default: {
                Context context = this.screen;
                if (hasFocus) {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_rounded_bg_with_border));
                } else {
                    view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.red_button_rounded));
                }
                return;
            }
        }
    }
}
