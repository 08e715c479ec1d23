package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obtevik.model.CardData;
import com.suntv.sunnxt.R;

import java.util.List;

/** Watch-history rows: each card's image, title and language; a click opens it, its clear button removes it. */
public final class WatchHistoryAdapter extends RecyclerView.Adapter<WatchHistoryViewHolder> {
    public final Object fragment;
    public final List items;

    public WatchHistoryAdapter(Object fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public WatchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WatchHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.watch_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WatchHistoryViewHolder holder, int position) {
        CardData card = (CardData) items.get(position);
        holder.title.setText(card.getTitle());
        holder.language.setText(card.getLanguage());
        Glide.with(holder.itemView.getContext()).load(card.getImageLink("coverposter")).placeholder(R.drawable.banner_placeholder).into(holder.mainImage);
        holder.itemView.setOnClickListener(new ItemClickListener2(this, holder, position));
        holder.clearButton.setOnClickListener(new ItemClickListener2(this, position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
