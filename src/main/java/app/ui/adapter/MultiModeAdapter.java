/*
 * Drives small RecyclerView lists whose single row style is fixed by the viewType given to the
 * constructor: 0 is a Dolby on/off choice, 1 plain titles, 2 video quality and 3 subtitles. Choice
 * modes draw the current setting's row ticked, white and unpadded. Every other row is drawn
 * without a tick, grey and indented 76 px. The setting is read from PlaybackUtils or ObtevikPrefs
 * on each bind, and clicks go to an AppClickListener built with a mode-specific code, this adapter
 * and the holder.
 */
package app.ui.adapter;

import app.display.PlaybackUtils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.AppClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;


public final class MultiModeAdapter extends RecyclerView.Adapter {
   /**
    * Row labels, read as Strings; they must be set before the list asks for its count, since every
    * mode returns their size.
    */
   public ArrayList items;
   public Object listener;
   /**
    * Chosen once per adapter. onCreateViewHolder and onBindViewHolder switch on this field rather
    * than the per-row type, so all rows share one layout.
    */
   public final int viewType;

   public MultiModeAdapter(int viewType) {
      this.viewType = viewType;
   }

   @Override
   public final int getItemCount() {
      switch(this.viewType) {
      case 0:
         return this.items.size();
      case 1:
         return this.items.size();
      case 2:
         return this.items.size();
      case 3:
         return this.items.size();
      default:
         return this.items.size();
      }
   }

   @Override
   public int getItemViewType(int position) {
      switch(this.viewType) {
      default:
         return super.getItemViewType(position);
      }
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      switch(this.viewType) {
      case 0:
         PreferenceViewHolder preferenceHolder = (PreferenceViewHolder)viewHolder;
         preferenceHolder.title.setText((CharSequence)this.items.get(position));
         // With Dolby enabled the row labelled "On" (in any case) is ticked, otherwise the "Off"
         // row; a label matching neither is never ticked.
         boolean dolbyEnabled = PlaybackUtils.dolbyEnabled;
         ImageView tickImage = preferenceHolder.tickImage;
         TextView title = preferenceHolder.title;
         if(dolbyEnabled) {
            if(((String)this.items.get(position)).equalsIgnoreCase("On")) {
               tickImage.setVisibility(View.VISIBLE);
               // Both branches set visibility, padding and colour every time, because a recycled
               // holder may still carry the other state.
               title.setPadding(0, 0, 0, 0);
               title.setTextColor(Color.WHITE);
            } else {
               tickImage.setVisibility(View.GONE);
               // 76 is in pixels, not dp. Ticked rows reset the padding to 0.
               title.setPadding(76, 0, 0, 0);
               title.setTextColor(Color.parseColor("#999999"));
            }
         } else if(((String)this.items.get(position)).equalsIgnoreCase("Off")) {
            tickImage.setVisibility(View.VISIBLE);
            title.setPadding(0, 0, 0, 0);
            title.setTextColor(Color.WHITE);
         } else {
            tickImage.setVisibility(View.GONE);
            title.setPadding(76, 0, 0, 0);
            title.setTextColor(Color.parseColor("#999999"));
         }

         preferenceHolder.itemView.setOnClickListener(new AppClickListener(14, this, preferenceHolder));
         return;
      case 1:
         TitleViewHolder titleHolder = (TitleViewHolder)viewHolder;
         String text = (String)this.items.get(position);
         // Title rows only show text; no click listener is set here.
         titleHolder.titleView.setText(text);
         // Only the older episode screen (EpisodeDetailActivity, a repeat of ContentDetailsActivityNew
         // that stays out) lists titles; its row focus listener is not built.
         return;
      case 2:
         ImageTitleViewHolder qualityHolder = (ImageTitleViewHolder)viewHolder;
         qualityHolder.titleView.setText((CharSequence)this.items.get(position));
         // Read afresh on each bind, so a changed preference shows once the list is rebound.
         int videoQuality = ObtevikPrefs.getInstance().getPrefVideoQuality();
         ImageView qualityImage = qualityHolder.imageView;
         TextView qualityTitle = qualityHolder.titleView;
         // The saved quality is a row index, so list order must match it: a stored value of 2
         // ticks the third row, and a value outside the list ticks none.
         if(position == videoQuality) {
            qualityImage.setVisibility(View.VISIBLE);
            qualityTitle.setPadding(0, 0, 0, 0);
            qualityTitle.setTextColor(Color.WHITE);
         } else {
            qualityImage.setVisibility(View.GONE);
            qualityTitle.setPadding(76, 0, 0, 0);
            qualityTitle.setTextColor(Color.parseColor("#999999"));
         }

         qualityHolder.itemView.setOnClickListener(new AppClickListener(15, this, qualityHolder));
         return;
      case 3:
         ImageSubtitleViewHolder subtitleHolder = (ImageSubtitleViewHolder)viewHolder;
         subtitleHolder.titleView.setText((CharSequence)this.items.get(position));
         boolean subtitleDisplayed = ObtevikPrefs.getInstance().isSubtitleDisplayed();
         ImageView subtitleImage = subtitleHolder.imageView;
         TextView subtitleTitle = subtitleHolder.titleView;
         // When subtitles are shown only the "English" row is ticked, otherwise the "Off" row; any
         // other label stays unticked.
         if(subtitleDisplayed) {
            if(((String)this.items.get(position)).equalsIgnoreCase("English")) {
               subtitleImage.setVisibility(View.VISIBLE);
               subtitleTitle.setPadding(0, 0, 0, 0);
               subtitleTitle.setTextColor(Color.WHITE);
            } else {
               subtitleImage.setVisibility(View.GONE);
               subtitleTitle.setPadding(76, 0, 0, 0);
               subtitleTitle.setTextColor(Color.parseColor("#999999"));
            }
         } else if(((String)this.items.get(position)).equalsIgnoreCase("Off")) {
            subtitleImage.setVisibility(View.VISIBLE);
            subtitleTitle.setPadding(0, 0, 0, 0);
            subtitleTitle.setTextColor(Color.WHITE);
         } else {
            subtitleImage.setVisibility(View.GONE);
            subtitleTitle.setPadding(76, 0, 0, 0);
            subtitleTitle.setTextColor(Color.parseColor("#999999"));
         }

         subtitleHolder.itemView.setOnClickListener(new AppClickListener(16, this, subtitleHolder));
         return;
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      View view;
      switch(this.viewType) {
      case 0:
         // Modes 0, 2 and 3 share this layout and its itemValue and tickMarkImage ids, and differ
         // only in their holder class.
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_preference_row, parent, false);
         PreferenceViewHolder preferenceHolder = new PreferenceViewHolder(view);
         preferenceHolder.title = (TextView)view.findViewById(R.id.itemValue);
         preferenceHolder.tickImage = (ImageView)view.findViewById(R.id.tickMarkImage);
         return preferenceHolder;
      case 1:
         // Title rows use a separate layout with a single type_text view.
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_left_row_item, parent, false);
         TitleViewHolder titleHolder = new TitleViewHolder(view);
         titleHolder.titleView = (TextView)view.findViewById(R.id.type_text);
         return titleHolder;
      case 2:
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_preference_row, parent, false);
         ImageTitleViewHolder qualityHolder = new ImageTitleViewHolder(view);
         qualityHolder.titleView = (TextView)view.findViewById(R.id.itemValue);
         qualityHolder.imageView = (ImageView)view.findViewById(R.id.tickMarkImage);
         return qualityHolder;
      case 3:
         view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_list_preference_row, parent, false);
         ImageSubtitleViewHolder subtitleHolder = new ImageSubtitleViewHolder(view);
         subtitleHolder.titleView = (TextView)view.findViewById(R.id.itemValue);
         subtitleHolder.imageView = (ImageView)view.findViewById(R.id.tickMarkImage);
         return subtitleHolder;
      default:
         // The other mode listed CleverTap inbox messages with the SDK's own holders; the SDK is not in the build.
         return null;
      }
   }
}
