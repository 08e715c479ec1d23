/*
 * Shows a list of CardData as image cards in a RecyclerView. Each card shows the alternate title
 * and brief description of the card's first related multimedia item, plus an image chosen by
 * getImageLink and loaded through one Picasso instance shared by every adapter. setData replaces
 * the list and addData appends to it; both redraw every row. A click on a row goes through the
 * view holder to the listener set by setOnItemClickListenerWithMovieData, with the row position,
 * the parent position from setParentPosition and the row's card.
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

public class AdapterRelatedMultimedia extends RecyclerView.Adapter<AdapterRelatedMultimedia.CarouselDataViewHolder>  {

    // Define constants to get viewType

    private static final int TYPE_ITEM = 1;
    private static final String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();
    private final Picasso mPicasso;
    private final Context mContext;
    /**
     * May be null, in which case getItemCount reports zero rows. addData appends into this same
     * list object, which may be the list the caller passed to the constructor or to setData.
     */
    private List<CardData> mListMovies;
    private int mParentPosition;
    /**
     * Set only by the three-argument constructor and cleared only by setData; addData leaves it as
     * it is.
     */
    private boolean mIsDummyData = false;
    public AdapterRelatedMultimedia(Context context, List<CardData> listMovies) {
        mContext = context;
        mListMovies = listMovies;
        // All adapters share one Picasso instance backed by a cached thread pool.
        mPicasso = getSharedPicasso(mContext);
    }

    private static Picasso sSharedPicasso;

    /**
     * Builds the instance on the first call and returns it on every later call. The method is
     * synchronized, so two first calls made at once still build only one instance. The instance is
     * built from the application context, not from the context that was passed in.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sSharedPicasso == null) {
            sSharedPicasso = new Picasso.Builder(context.getApplicationContext()).executor(Executors
                    .newCachedThreadPool()).build();
        }
        return sSharedPicasso;
    }

    private ItemClickListenerWithData mOnItemClickListenerWithData;

    public AdapterRelatedMultimedia(Context context, List<CardData> listMovies, boolean isDummyData) {
        mContext = context;
        mListMovies = listMovies;
        mIsDummyData = isDummyData;
        mPicasso = getSharedPicasso(mContext);
    }

    public void setParentPosition(int position) {
        mParentPosition = position;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * A null list is ignored and leaves both the current rows and the dummy flag unchanged.
     */
    public void setData(List<CardData> data) {
        if (null == data) {
            return;
        }
        mIsDummyData = false;
        mListMovies = data;
        notifyDataSetChanged();
    }

    /**
     * With no current list, the given list is adopted as it is. Otherwise its items are added to
     * the end of the current list. In both cases every row is redrawn, not only the new ones.
     */
    public void addData(List<CardData> data) {
        if (null == data) {
            return;
        }
        LogUtils.debug(TAG,"addData");
        if (null == mListMovies) {
            mListMovies = data;
            notifyDataSetChanged();
        } else {
            mListMovies.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View mView;
        // attachToRoot is false because the RecyclerView attaches the row itself.
        mView = LayoutInflater.from(mContext).inflate(R.layout.listitem_movie_recycler,parent,false);
        return new CarouselDataViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder holder, final int position) {
        LogUtils.debug(TAG,"onBindViewHolder"+position);
        // The position indexes mListMovies directly, and getItemCount keeps it within the list's
        // size.
        bindGenreViewHolder(holder, mListMovies.get(position));
    }


    private void bindGenreViewHolder(CarouselDataViewHolder holder, final CardData movie) {
        /* Loads the image, the title of the first related multimedia item
         * and its brief description into the holder. */
        if (movie != null) {
            if (movie.generalInfo != null && movie.generalInfo.title != null) {
                String language = null;
                // Only the first listed language is used. When there is none, getAltTitle receives
                // null.
                if (movie.content != null && movie.content.language != null && movie.content.language.size() > 0) {
                    language = movie.content.language.get(0);
                }
                if (movie.relatedMultimedia != null && movie.relatedMultimedia.values != null
                        && !movie.relatedMultimedia.values.isEmpty()
                        && movie.relatedMultimedia.values.get(0) != null) {
                    holder.mTextViewMovieTitle.setText(movie.relatedMultimedia.values.get(0).generalInfo.getAltTitle(language));
                    holder.mMovieGener.setText(movie.relatedMultimedia.values.get(0).generalInfo.briefDescription);
                }
            }
            String url = getImageLink(movie);
            // This exact path string is treated the same as having no image. The placeholder is
            // shown while the image loads and also if loading fails.
            if (url != null && url.compareTo("Images/NoImage.jpg") != 0) {
                mPicasso.load(url).fit().noFade()
                        .error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                        .into(holder.mImageViewMovies);
            } else {
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // The listener is set again on every bind, so a listener set later reaches each row when
        // that row is next bound.
        holder.setClickListener(mOnItemClickListenerWithData);
    }

    @Override
    public int getItemCount() {
        if (null == mListMovies) return 0;
        return mListMovies.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // View type 1 is TYPE_ITEM. The recycled pool keeps up to 100 such rows, and up to 100
        // rows that have scrolled off screen stay cached.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    /**
     * Types are checked in the outer loop, so the order of types decides the result before the
     * order of images does. For example, a "movie" whose images are [thumbnail/hdpi,
     * thumbnail/xhdpi] gets the second image's link. A card of any other type needs a coverposter
     * image with the xhdpi profile. The method returns null when nothing matches or the card has
     * no images.
     */
    public static final String getImageLink(CardData movie) {
        if (movie != null && movie.images != null && movie.images.values != null
                && !movie.images.values.isEmpty()) {
            String imageType[] = new String[] { "coverposter"};
            // Movies use thumbnails instead of cover posters
            if (movie != null && movie.generalInfo != null
                    && movie.generalInfo.type != null
                    && "movie".equalsIgnoreCase(movie.generalInfo.type)) {
                imageType = new String[] { "thumbnail",
                        "thumbnail" };
            }
            for (String type : imageType) {
                for (CardDataImagesItem image : movie.images.values) {
                    if (type.equalsIgnoreCase(image.type)
                            && "xhdpi"
                            .equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so there is only one view type.
        return TYPE_ITEM;
    }


    /**
     * This is an inner class, so at click time it reads the adapter's current list and parent
     * position.
     */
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

        public CarouselDataViewHolder(View view) {
            super(view);
            mTextViewMovieTitle = (TextView) view.findViewById(R.id.movie_title_big_item);
            mImageViewMovies = (ImageView) view.findViewById(R.id.thumbnail_movie);
            mImageViewPlayIcon = (ImageView) view.findViewById(R.id.thumbnail_movie_play);
            mImageViewInstallIcon = (ImageView) view.findViewById(R.id.thumbnail_provider_app_install);

            mImageViewProvideLogo = (ImageView) view.findViewById(R.id.thumbnail_provider_app);
            mImageViewRentBand = (ImageView) view.findViewById(R.id.thumbnail_rent_band);
            mMovieGener = (TextView) view.findViewById(R.id.movie_genere_bigItem);
            mOverflowButton = (ImageView) view.findViewById(R.id.overflow_dot_button);
            // The whole row, not one child view, receives the click.
            view.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION while a row is being removed or has not been
            // laid out yet. The check skips the click then, so the list is never indexed with -1.
            if (clickListener != null && mListMovies != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(v,getAdapterPosition(),mParentPosition, mListMovies.get(getAdapterPosition()));
            }
        }
    }

}
