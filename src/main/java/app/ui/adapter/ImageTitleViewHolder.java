/*
 * Holder for a row with an image view and a title view; both are null until assigned after
 * construction.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageTitleViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;

    public ImageTitleViewHolder(View v) {
        super(v);
    }
}
