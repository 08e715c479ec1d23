/*
 * Holds a product row's image, title, subtitle and layout; the fields start null and must be
 * assigned by whoever creates the holder.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {
   public ImageView image;
   public RelativeLayout itemLayout;
   public TextView subtitle;
   public TextView title;

   public ProductViewHolder(View view) {
      super(view);
   }
}
