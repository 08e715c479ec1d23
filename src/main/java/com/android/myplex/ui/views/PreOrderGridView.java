/*
 * A list item view holder whose bind leaves the inflated view unchanged.
 */
package com.android.myplex.ui.views;

import android.view.View;

public class PreOrderGridView extends UiCompoment {

    public PreOrderGridView(View itemView) {
        super(itemView);

    }

    @Override
    public void bindItemViewHolder(final int position) {

    }
}
