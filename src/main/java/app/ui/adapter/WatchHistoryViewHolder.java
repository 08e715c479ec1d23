/*
 * Looks up a watch-history row's title, language, image, clear button and container once in the
 * constructor and keeps them in final fields for later binds.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.suntv.sunnxt.R;

public final class WatchHistoryViewHolder extends RecyclerView.ViewHolder {
   public final Button clearButton;
   public final ImageView mainImage;
   public final RelativeLayout parentLayout;
   public final TextView language;
   public final TextView title;

   public WatchHistoryViewHolder(View view) {
      super(view);
      // findViewById returns null for an id missing from the inflated layout, so the layout must
      // contain all five ids.
      this.title = (TextView)view.findViewById(R.id.title);
      this.language = (TextView)view.findViewById(com.suntv.sunnxt.R.id.language);
      this.mainImage = (ImageView)view.findViewById(com.suntv.sunnxt.R.id.main_image);
      this.clearButton = (Button)view.findViewById(com.suntv.sunnxt.R.id.clear_watch_history_item);
      this.parentLayout = (RelativeLayout)view.findViewById(com.suntv.sunnxt.R.id.parentRelativeLayout);
   }
}
