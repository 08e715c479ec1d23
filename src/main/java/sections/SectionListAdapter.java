package sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.app.AppClickListener;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.ui.activity.TrailersAndMoreActivity;
import com.bumptech.glide.Glide;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

/**
 * Written from its callers: the trailers screen's list of one section (trailers, songs or extras);
 * each row shows the item's image of the type imageType names and its title, and a click plays
 * it (AppClickListener kind 17).
 */
public final class SectionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int kind;
    public String imageType;
    public ArrayList<CardDataRelatedMultimediaItem> listItems = new ArrayList<>();
    public Context context;
    public TrailersAndMoreActivity activity;

    public SectionListAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.trailers_section_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardDataRelatedMultimediaItem item = listItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(item.getTitle());
        Glide.with(context).load(imageLink(item)).placeholder(R.drawable.portrait_placeholder).into((ImageView) holder.itemView.findViewById(R.id.main_image));
        holder.itemView.setOnClickListener(new AppClickListener(17, this, item));
    }

    private String imageLink(CardDataRelatedMultimediaItem item) {
        if (item.images != null && item.images.values != null) {
            for (CardDataImagesItem image : item.images.values) {
                if (imageType.equalsIgnoreCase(image.type)) return image.link;
            }
        }
        return null;
    }
}
