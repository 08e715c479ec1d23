/*
 * Shows a row of CardData items in a RecyclerView, each as a title plus an image. The list is
 * handed in at construction and can be replaced with setData or extended with addData, and both
 * trigger a full rebind. Binding picks a title using the item's first content language and loads
 * the xhdpi image link chosen by getImageLink. Clicks are reported through an
 * ItemClickListenerWithData with the item's position, the parent position set by
 * setParentPosition, and the item itself.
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

/**
 * Adapter for a horizontal list of favourite actors. Each item shows a title and an image loaded
 * through a Picasso instance shared by all instances of this adapter.
 */
public class FavouriteActorAdapter extends RecyclerView.Adapter<FavouriteActorAdapter.CarouselDataViewHolder> {
    private static final String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();
    /**
     * The only view type getItemViewType returns, and the key used to size the recycled-view pool
     * in onAttachedToRecyclerView.
     */
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final Picasso mPicasso;
    private static Picasso sPicasso;
    private List<CardData> mListMovies = null;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * True while the list holds placeholder items. Only the three-argument constructor can set it,
     * and only setData clears it.
     */
    private boolean mIsDummyData = false;
    /**
     * Position of this row within its enclosing list, passed unchanged to every click callback. It
     * stays 0 until setParentPosition is called.
     */
    private int mParentPosition;

    public FavouriteActorAdapter(Context mContext, List<CardData> mListMovies) {
        this.mContext = mContext;
        this.mListMovies = mListMovies;
        // All adapters share one Picasso instance backed by a cached thread pool.
        mPicasso = getSharedPicasso(mContext);

    }

    /**
     * Creates the shared instance lazily under the class lock, so two adapters built at the same
     * moment cannot each create one. It is built from the application context, so the static field
     * does not keep the passed-in Context alive.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).executor(Executors.newCachedThreadPool()).build();
        }
        return sPicasso;
    }

    public FavouriteActorAdapter(Context mContext, List<CardData> mListMovies, boolean isDummyData) {
        this.mContext = mContext;
        this.mListMovies = mListMovies;
        this.mIsDummyData = isDummyData;
        mPicasso = getSharedPicasso(mContext);
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    public boolean isContainingDummies() {
        return this.mIsDummyData;
    }

    /**
     * Stores the given list reference rather than a copy, and drops the placeholder flag. A null
     * list is ignored, leaving the current data and flag unchanged.
     */
    public void setData(List<CardData> movieDatas) {
        if (movieDatas == null) {
            return;
        }
        mIsDummyData = false;
        mListMovies = movieDatas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list object itself, so a list given earlier to the constructor or
     * setData grows as well. When no list is held yet, the new one is adopted as it is. Unlike
     * setData, this leaves the placeholder flag unchanged.
     */
    public void addData(List<CardData> movieDatas) {
        if (movieDatas == null) return;
        LogUtils.debug(TAG, "addData");
        if (mListMovies == null) {
            mListMovies = movieDatas;
            notifyDataSetChanged();
            return;
        }
        mListMovies.addAll(movieDatas);
        notifyDataSetChanged();
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fav_actor_child_layout, viewGroup, false);
        CarouselDataViewHolder vh = new FavouriteActorAdapter.CarouselDataViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder viewHolder, int position) {

        LogUtils.debug(TAG, "onBindViewHolder" + position);
        // The list is non-null here, because getItemCount returns 0 for a null list and so no bind
        // happens without data.
        bindGenreViewHolder(viewHolder, mListMovies.get(position));
    }

    /**
     * A null item leaves the recycled views showing whatever they held before; only the click
     * listener is refreshed.
     */
    private void bindGenreViewHolder(CarouselDataViewHolder genreViewHolder, CardData movieData) {
        if (movieData != null) {
            if (movieData.generalInfo != null && movieData.generalInfo.title != null) {
                // Example: a content.language of ["tamil", "telugu"] passes "tamil" to
                // getAltTitle, while an absent or empty language list passes null.
                String defaultLang = null;
                if (movieData.content != null && movieData.content.language != null && movieData.content.language.size() > 0) {
                    defaultLang = movieData.content.language.get(0);
                }
                genreViewHolder.mTextViewMovieTitle.setText(movieData.generalInfo.getAltTitle(defaultLang));
            } else {
                genreViewHolder.mTextViewMovieTitle.setText(null);
            }
            String image = getImageLink(movieData);

            // Loads only a real link. A null link or the literal "Images/NoImage.jpg" shows the
            // placeholder resource directly, with no request. fit() waits until the ImageView has
            // been measured and resizes the image to it.
            if (image != null && (image.compareTo("Images/NoImage.jpg")) != 0) {
                mPicasso.load(image).fit().noFade().error(R.drawable.movie_thumbnail_placeholder).placeholder(R.drawable.movie_thumbnail_placeholder).into(genreViewHolder.mImageViewMovies);
            } else {
                genreViewHolder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // Set on every bind, so a recycled holder always reports to the adapter's current
        // listener, including a listener set after the holder was created.
        genreViewHolder.setClickListener(mOnItemClickListenerWithData);
    }

    @Override
    public int getItemCount() {
        if (mListMovies == null) return 0;
        return mListMovies.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps up to 100 detached item views ready to reattach without rebinding, plus up to 100
        // more of TYPE_ITEM in the pool for reuse. This trades memory for fewer inflations and
        // binds while scrolling.
        final RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData clickListener) {
        mOnItemClickListenerWithData = clickListener;
    }

    /**
     * Returns the link of the first xhdpi image whose type matches the lookup order, compared
     * case-insensitively. Items whose generalInfo.type is "movie" look for "thumbnail", and every
     * other item, including one without a type, looks for "coverposter". Example: a movie with
     * images [coverposter/xhdpi, thumbnail/mdpi, thumbnail/xhdpi] yields the third link. No match,
     * or a null or empty image list, yields null.
     */
    public final static String getImageLink(CardData movieData) {

        String[] imageLookupOrder = {"coverposter"};
        if (null != movieData && null != movieData.generalInfo && null != movieData.generalInfo.type && "movie".equalsIgnoreCase(movieData.generalInfo.type)) {
            imageLookupOrder = new String[]{"thumbnail", "thumbnail"};
        }

        if (null != movieData && null != movieData.images && null != movieData.images.values && !movieData.images.values.isEmpty()) {
            for (String imageType : imageLookupOrder) {
                for (CardDataImagesItem image : movieData.images.values) {
                    if (imageType.equalsIgnoreCase(image.type) && "xhdpi".equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }
            }
            return null;
        } else {
            return null;
        }

    }

    @Override
    public int getItemViewType(int position) {

        return TYPE_ITEM;
    }

    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final ImageView mImageViewPlayIcon;
        final ImageView mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final TextView mMovieGener;
        final ImageView mOverflowButton;
        private ItemClickListenerWithData clickListener;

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

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;

        }

        @Override
        public void onClick(View v) {
            // Reads the position at click time instead of capturing it at bind. It is checked
            // against NO_POSITION and the list size because the list may have changed since the
            // holder was bound.
            int position = getAdapterPosition();
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION
                    && position < mListMovies.size()) {

                clickListener.onClick(v, position, mParentPosition, mListMovies.get(position));
            }
        }
    }
}
