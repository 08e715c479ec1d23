/*
 * Binds live TV cards into a horizontal RecyclerView, with one holder per card showing a title and
 * artwork loaded through a Picasso instance shared across this class. setData and addData replace
 * or extend the card list and rebind everything. A click reports the adapter position, the parent
 * row position and the card to the listener that the holder copied while being bound. getImageLink
 * chooses the artwork URL by type priority and density profile.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class AdapterLiveTv extends RecyclerView.Adapter<AdapterLiveTv.CarouselDataViewHolder> {
    private final static String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();
    private final static int TYPE_ITEM = 1;
    private final Context mContext;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    private boolean mIsDummyData = false;
    private int mParentPosition;
    /**
     * All adapters share one Picasso instance on a cached thread pool. This instance loads
     * the artwork in bindGenreViewHolder.
     */
    private final Picasso mPicasso;
    /**
     * Created lazily by getSharedPicasso and then reused by every instance of this adapter for the
     * rest of the process.
     */
    private static Picasso sPicasso;

    /**
     * Synchronized so that concurrent first calls build only one instance; the application context
     * keeps the static reference from holding an Activity alive.
     */
    static synchronized Picasso getSharedPicasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).executor(
                    Executors.newCachedThreadPool()).build();
        }
        return sPicasso;
    }
    public AdapterLiveTv(Context context, List<CardData> listMovies) {
        this.mContext = context;
        this.mListMovies = listMovies;
        mPicasso = getSharedPicasso(mContext);
    }
    public AdapterLiveTv(Context context, List<CardData> listMovies, boolean mIsDummyData) {
        this.mContext = context;
        this.mListMovies = listMovies;
        this.mIsDummyData = mIsDummyData;
        mPicasso = getSharedPicasso(mContext);
    }

    public void setParentPosition(int position) {
        this.mParentPosition = position;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }
    /**
     * Null input is ignored; otherwise the list is held by reference, the dummy flag is cleared
     * and every item is rebound.
     */
    public void setData(List<CardData> data) {
        if (data == null) return;
        mIsDummyData = false;
        mListMovies = data;
        notifyDataSetChanged();
    }

    public void addData(List<CardData> carouselVideos) {
        if (carouselVideos == null) {
            return;
        }
        LogUtils.debug(TAG, "addData");
        // When no list exists yet, the caller's list is adopted directly, so addData calls after
        // that add into that same list object.
        if(mListMovies == null) {
            mListMovies = carouselVideos;
            notifyDataSetChanged();
            return;
        }
        mListMovies.addAll(carouselVideos);
        notifyDataSetChanged();
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.listitem_movie_recycler, parent, false);
        return new CarouselDataViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final CarouselDataViewHolder holder, final int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        if (getItemViewType(position) == TYPE_ITEM) {
            CardData movie = mListMovies.get(position);
            bindGenreViewHolder(holder, movie);
        }
    }

    private void bindGenreViewHolder(final AdapterLiveTv.CarouselDataViewHolder holder, CardData data) {
        if (data != null) {
            // When the title is missing, the text view is left unchanged, so a recycled holder can
            // still show the title of the card it held before.
            if (data.generalInfo != null && data.generalInfo.title != null) {
                String language = null;
                // Only the first content language is passed on, and null when the list is missing
                // or empty.
                if (data.content != null && data.content.language != null && data.content.language.size() > 0) {
                    language = data.content.language.get(0);
                }
                holder.mTextViewMovieTitle.setText(data.generalInfo.getAltTitle(language));
            }
            String artworkImage = getImageLink(data);
            // A null link or the literal "Images/NoImage.jpg" path skips loading and shows the
            // placeholder drawable directly.
            if (artworkImage!=null && (artworkImage.compareTo("Images/NoImage.jpg") != 0)) {
                // fit() scales the image to the view's measured size and noFade() skips the
                // fade-in animation. The same placeholder drawable shows while loading and again
                // if the load fails.
                mPicasso.load(artworkImage).fit().noFade().error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder).into(holder.mImageViewMovies);
            }else {
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // Runs for null cards too, so every bound holder receives the adapter's current listener.
        holder.setClickListener(mOnItemClickListenerWithData);
    }

    @Override
    public int getItemCount() {
        if (mListMovies == null) {
            return 0;
        }
        return mListMovies.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // View type 1 matches TYPE_ITEM; 100 pooled holders plus 100 cached bound views mean long
        // rows rarely need fresh inflation or rebinding.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);

    }
    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    /**
     * Type priority is the outer loop: a "movie" card matches the first xhdpi thumbnail, and any
     * other card matches the first xhdpi coverposter. It returns null when images are absent or
     * nothing matches.
     */
    public static final String getImageLink(CardData data) {
        if (data != null && data.images != null && data.images.values != null && !data.images.values.isEmpty()) {
            String[] primaryProfiles = new String[] { "xhdpi" };
            String[] imageTypesByPriority = new String[] { "coverposter" };
            if (data != null && data.generalInfo != null && data.generalInfo.type != null && "movie".equalsIgnoreCase(data.generalInfo.type)) {
                imageTypesByPriority = new String[] { "thumbnail", "thumbnail" };
            }
            for (String type : imageTypesByPriority) {
                for (CardDataImagesItem image : data.images.values) {
                    for (String profile : primaryProfiles) {
                        if (type.equalsIgnoreCase(image.type) && profile.equalsIgnoreCase(image.profile)) {
                            return image.link;
                        }
                    }
                }
            }
            return null;
        }
        return null;
    }

    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ItemClickListenerWithData clickListener;
        final TextView mTextViewMovieTitle;
        final TextView mMovieGener;
        final ImageView mImageViewMovies;
        final ImageView mImageViewPlayIcon;
        final ImageView mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final ImageView mOverflowButton;

        public CarouselDataViewHolder(View itemView) {
            super(itemView);
            mTextViewMovieTitle = (TextView) itemView.findViewById(R.id.movie_title_big_item);
            mImageViewMovies = (ImageView) itemView.findViewById(R.id.thumbnail_movie);
            mImageViewPlayIcon = (ImageView) itemView.findViewById(R.id.thumbnail_movie_play);
            mImageViewInstallIcon = (ImageView) itemView.findViewById(R.id.thumbnail_provider_app_install);
            mImageViewProvideLogo = (ImageView) itemView.findViewById(R.id.thumbnail_provider_app);
            mImageViewRentBand = (ImageView) itemView.findViewById(R.id.thumbnail_rent_band);
            mMovieGener = (TextView) itemView.findViewById(R.id.movie_genere_bigItem);
            mOverflowButton = (ImageView) itemView.findViewById(R.id.overflow_dot_button);
            itemView.setOnClickListener(this);
        }
        public void setClickListener(ItemClickListenerWithData clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A click is ignored when no listener is set, no list exists, or the holder has no
            // current adapter position.
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, position, mParentPosition, mListMovies.get(position));
            }
        }
    }
}
