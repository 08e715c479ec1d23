/*
 * Plain holder for one content row: an image, a title, a subtitle and a details layout, each left
 * null until the code creating the holder assigns it.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public LinearLayout detailsLayout;

    public ContentViewHolder(View v) {
        super(v);
    }
}
