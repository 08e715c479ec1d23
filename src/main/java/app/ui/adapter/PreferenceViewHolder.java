/*
 * Holds a settings row's label and tick image, assigned in MultiModeAdapter's onCreateViewHolder
 * for its Dolby mode.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PreferenceViewHolder extends RecyclerView.ViewHolder {
   public TextView title;
   public ImageView tickImage;

   public PreferenceViewHolder(View view) {
      super(view);
   }
}
