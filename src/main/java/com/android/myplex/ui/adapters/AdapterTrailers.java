/*
 * Lists trailer videos in a RecyclerView row, each with a title and a cover-poster thumbnail. The
 * list arrives through one of three constructors, setData or addData. onBindViewHolder takes the
 * card at each position, and bindGenreViewHolder fills the title and image. Thumbnails load
 * through the Picasso instance returned by AdapterLiveTv.getSharedPicasso. Clicks go to the
 * listener set by setOnItemClickListenerWithMovieData, with the position, the parent position and
 * the card. A single-item flag, fixed at construction, changes the item layout on tablets when
 * holders are created.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class AdapterTrailers extends RecyclerView.Adapter<AdapterTrailers.CarouselDataViewHolder> {
    private static final String TAG = AdapterTrailers.class.getSimpleName();

    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final Picasso mPicasso;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * True while the list holds placeholder cards. Only setData clears it.
     */
    private boolean mIsDummyData = false;
    /**
     * Index of this row in its enclosing list. It is 0 until setParentPosition is called and is
     * passed back unchanged with every click.
     */
    private int mParentPosition;
    /**
     * Set only by the four-argument constructor and false otherwise. onCreateViewHolder reads it,
     * so it shapes every holder this adapter creates.
     */
    private boolean mIsSingleItem;

    /**
     * Leaves both mIsDummyData and mIsSingleItem false.
     */
    public AdapterTrailers(Context context, List<CardData> moviesList) {
        this.mContext = context;
        this.mListMovies = moviesList;
        // All adapters share the live TV adapter's Picasso instance with its one cached thread pool.
        mPicasso = AdapterLiveTv.getSharedPicasso(mContext);
    }

    public AdapterTrailers(Context context, List<CardData> moviesList, boolean isDummyData) {
        this.mContext = context;
        this.mListMovies = moviesList;
        this.mIsDummyData = isDummyData;
        mPicasso = AdapterLiveTv.getSharedPicasso(mContext);
    }

    public AdapterTrailers(Context context, List<CardData> moviesList, boolean isDummyData,
                           boolean isSingleItem) {
        this.mContext = context;
        this.mListMovies = moviesList;
        this.mIsDummyData = isDummyData;
        mPicasso = AdapterLiveTv.getSharedPicasso(mContext);
        this.mIsSingleItem = isSingleItem;
    }

    public void setParentPosition(int parentPos) {
        this.mParentPosition = parentPos;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * Replaces the list reference without copying it and marks the data as real. A null list is
     * ignored.
     */
    public void setData(List<CardData> movies) {
        if (movies == null) {
            return;
        }
        mIsDummyData = false;
        mListMovies = movies;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which is the object passed in earlier, so that object
     * grows too. With no list yet, the given one is adopted. A null list is ignored.
     */
    public void addData(List<CardData> movies) {
        if (movies == null) {
            return;
        }
        LogUtils.debug(TAG, "addData");
        if (mListMovies == null) {
            mListMovies = movies;
            notifyDataSetChanged();
            return;
        }
        mListMovies.addAll(movies);
        notifyDataSetChanged();
    }


    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.trailers_item, viewGroup, false);
        // A single trailer on a tablet spans the full width with its thumbnail centred
        if (mIsSingleItem && DeviceUtils.isTablet(mContext)) {
            RelativeLayout trailerContainer = (RelativeLayout) view.findViewById(R.id.trailerContainer);
            RelativeLayout mLayoutThumbnailContainer = (RelativeLayout) view.findViewById(R.id.layout_thumbnail_movie);
            RelativeLayout mLayoutThumbnail = (RelativeLayout) view
                    .findViewById(R.id.layout_thumbnail_container);
            // New LayoutParams let the item fill the row's width. The thumbnail container's
            // existing params only gain the centring rule, and the inner margins are zeroed so the
            // centred thumbnail isn't offset.
            trailerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup
                    .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) mLayoutThumbnailContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mLayoutThumbnailContainer.setLayoutParams(layoutParams);
            ((RelativeLayout.LayoutParams) mLayoutThumbnail.getLayoutParams()).setMargins(0, 0, 0, 0);
            // The margins were changed on the params object directly rather than through
            // setLayoutParams, so a new layout pass has to be requested.
            mLayoutThumbnail.requestLayout();
        }
        return new CarouselDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder viewHolder, int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        // No null check is needed: a null list gives an item count of 0, so no bind happens.
        final CardData videoInfo = mListMovies.get(position);
        bindGenreViewHolder(viewHolder, videoInfo);
    }

    /**
     * The title is set to Video title first, so a reused holder never keeps the previous trailer's
     * title when this card has no video title. A null card ends up with that text and keeps its
     * old image.
     */
    private void bindGenreViewHolder(CarouselDataViewHolder viewHolder, CardData videoInfo) {
        viewHolder.mTextViewMovieTitle.setText("Video title");
        if (videoInfo != null) {
            if (videoInfo.videos != null && videoInfo.videos.title != null)
                viewHolder.mTextViewMovieTitle.setText(videoInfo.videos.title);

            // Uses this class's own getImageLink, so only coverposter mdpi images count. A link
            // exactly equal to Images/NoImage.jpg is treated as missing and shows the placeholder.
            String movieThumbnailUrl = getImageLink(videoInfo);
            if ((movieThumbnailUrl != null) && (0 != movieThumbnailUrl.compareTo("Images/NoImage.jpg"))) {
                // fit sizes the decode to the view's bounds. No crop is requested here, and the
                // placeholder covers both loading and errors.
                mPicasso.load(movieThumbnailUrl)
                        .fit()
                        .noFade()
                        .error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                        .into(viewHolder.mImageViewMovies);
            } else {
                viewHolder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // This sits outside the null check, so every holder gets the current listener.
        viewHolder.setClickListener(mOnItemClickListenerWithData);
    }

    @Override
    public int getItemCount() {
        if (mListMovies == null) {
            return 0;
        }
        return mListMovies.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Type 1 is TYPE_ITEM. Up to 100 off-screen views come back without rebinding, and 100
        // more wait in the pool to be rebound.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);
    }


    /**
     * Takes effect only for holders bound after this call.
     */
    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData clickListener) {
        mOnItemClickListenerWithData = clickListener;
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current list and parent position.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;


        final ImageView mImageViewPlayIcon;
        final ImageView mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final ImageView mOverflowButton;
        final TextView mMovieGener;
        final TextView mMovieTime;
        private ItemClickListenerWithData clickListener;

        /**
         * Every view is looked up once here and kept in a final field. The holder itself listens
         * for clicks on the whole item.
         */
        public CarouselDataViewHolder(View v) {
            super(v);
            mTextViewMovieTitle = (TextView) v.findViewById(R.id.movie_title_big_item);
            mImageViewMovies = (ImageView) v.findViewById(R.id.thumbnail_movie);
            mImageViewPlayIcon = (ImageView) v.findViewById(R.id.thumbnail_movie_play);
            mImageViewInstallIcon = (ImageView) v.findViewById(R.id.thumbnail_provider_app_install);
            mImageViewProvideLogo = (ImageView) v.findViewById(R.id.thumbnail_provider_app);
            mImageViewRentBand = (ImageView) v.findViewById(R.id.thumbnail_rent_band);
            mMovieGener = (TextView) v.findViewById(R.id.movie_genere_bigItem);

            mOverflowButton = (ImageView) v.findViewById(R.id.overflow_dot_button);
            mMovieTime = (TextView) v.findViewById(R.id.movie_time);

            v.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the card reported is the one now at that
            // position. NO_POSITION skips the callback.
            int position = getAdapterPosition();
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, position,
                        mParentPosition, mListMovies.get(position));
            }
        }
    }

    /**
     * Static, since it needs no adapter state. Both branches search only for the coverposter type,
     * so the result is the link of the first coverposter image with the mdpi profile in list
     * order. For example, [coverposter hdpi, coverposter mdpi] returns the second link. Returns
     * null when the card, its images or a match is missing.
     */
    public static final String getImageLink(CardData data) {
        if (data != null && data.images != null && data.images.values != null
                && !data.images.values.isEmpty()) {
            String[] coverImages = {"coverposter"};
            if (data != null && data.generalInfo != null && data.generalInfo.type != null &&
                    "movie".equalsIgnoreCase(data.generalInfo.type)) {
                coverImages = new String[]{"coverposter", "coverposter"};
            }
            for (String imageType : coverImages) {
                for (CardDataImagesItem image : data.images.values) {
                    if (imageType.equalsIgnoreCase(image.type)) {
                        if ("mdpi".equalsIgnoreCase(image.profile)) {
                            return image.link;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
}
