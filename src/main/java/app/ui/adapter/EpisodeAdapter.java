/*
 * Binds a list of CardData entries to episode rows in a RecyclerView. onCreateViewHolder inflates
 * episode_detail_row and wires its description, title, image and card layout into a
 * ProductViewHolder. onBindViewHolder fills that holder from the item at the position, loads the
 * cover poster when a link exists, and attaches focus and click listeners that carry this adapter.
 * The items list is the caller's own reference, so every element must be a CardData.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.AppFocusListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ViewHelpers;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

import app.cache.CacheStrategy;

public final class EpisodeAdapter extends RecyclerView.Adapter {
    public final ArrayList items;
    public final EpisodeListCallbacks listener;
    /**
     * Fixed to coverposter, so the placeholder choice in onBindViewHolder always lands on
     * banner_placeholder.
     */
    public final String imageType = "coverposter";
    public final Context context;
    /**
     * Each onCreateViewHolder call overwrites this with the row it just inflated.
     */
    public View rowView;

    public EpisodeAdapter(ArrayList items, Context context, EpisodeListCallbacks listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder viewHolder = (ProductViewHolder) holder;
        CardData item = (CardData) this.items.get(position);
        // The brief description goes into the title view and the title into the subtitle view,
        // matching the ep_description and ep_title ids wired in onCreateViewHolder.
        viewHolder.title.setText(item.getBriefDescription());
        viewHolder.subtitle.setText(item.getTitle());
        viewHolder.image.setVisibility(View.VISIBLE);

        String imageLink = item.getImageLink("coverposter");
        ViewHelpers.log("title-     " + item.getTitle() + "   imageLink");
        int placeHolderId;
        if (imageType.equals("coverposter")) {
            placeHolderId = R.drawable.banner_placeholder;
        } else {
            placeHolderId = R.drawable.portrait_placeholder;
        }

        // A Glide load into the row image starts only when the link is non-empty.
        if (!TextUtils.isEmpty(imageLink)) {
            Glide
                    .with(context)
                    .load(imageLink).g(placeHolderId)
                    .b()
                    .i()
                    .e(CacheStrategy.DEFAULT)
                    .n(placeHolderId)
                    .into(viewHolder.image);
        }

        // Both listeners are replaced on every bind, and the click listener keeps the position
        // bound here.
        viewHolder.itemView.setOnFocusChangeListener(new AppFocusListener(this, viewHolder, 5));
        viewHolder.itemView.setOnClickListener(new ItemClickListener(this, position, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_detail_row, parent, false);
        ProductViewHolder holder = new ProductViewHolder(rowView);
        holder.title = (TextView) rowView.findViewById(R.id.ep_description);
        holder.subtitle = (TextView) rowView.findViewById(R.id.ep_title);
        holder.image = (ImageView) rowView.findViewById(R.id.main_detail_image);
        holder.itemLayout = (RelativeLayout) rowView.findViewById(R.id.layout_for_cardview);
        return holder;
    }
}
