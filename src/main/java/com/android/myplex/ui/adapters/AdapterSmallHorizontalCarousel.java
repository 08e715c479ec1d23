/*
 * Shows a horizontal row of content cards in a RecyclerView, each with a title, a thumbnail and an
 * optional free badge. The list arrives through the constructor, setData or addData; setData and
 * addData each call notifyDataSetChanged. onBindViewHolder takes the card at each position, and
 * bindGenreViewHolder fills the holder from it. Thumbnails load through one static Picasso
 * instance that is built lazily and shared by every instance of this adapter. A click goes to the
 * listener set by setOnItemClickListenerWithMovieData, together with the item's position, the
 * parent position and the card taken from the current list.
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
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.Util;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class AdapterSmallHorizontalCarousel extends
        RecyclerView.Adapter<AdapterSmallHorizontalCarousel.CarouselDataViewHolder> {
    private static final String TAG = AdapterSmallHorizontalCarousel.class.getSimpleName();

    /**
     * The only view type. getItemViewType always returns it, and onAttachedToRecyclerView sizes
     * the recycled pool for the same value 1.
     */
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final Picasso mPicasso;
    /**
     * Static, so it outlives every adapter. It is created once in getSharedPicasso and never
     * reset.
     */
    private static Picasso sSharedPicasso;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * True while the list holds placeholder cards. Only setData clears it; addData leaves it as it
     * is.
     */
    private boolean mIsDummyData = false;
    /**
     * Index of this row in its enclosing list, set by setParentPosition and passed back unchanged
     * with every click. It is 0 until set.
     */
    private int mParentPosition;
    public AdapterSmallHorizontalCarousel(Context context, List<CardData> moviesList,boolean isDummyData) {
        this.mContext = context;
        this.mListMovies = moviesList;
        this.mIsDummyData = isDummyData;
        // All adapters share one Picasso instance on its own cached thread pool, apart from the
        // one PicassoUtil uses for the band.
        mPicasso = getSharedPicasso(mContext);
    }

    /**
     * Synchronized so that adapters created on different threads can't each build their own
     * Picasso. The application context is used so the static instance doesn't keep the caller's
     * context alive.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sSharedPicasso == null) {
            sSharedPicasso = new Picasso.Builder(context.getApplicationContext())
                    .executor(Executors.newCachedThreadPool()).build();
        }
        return sSharedPicasso;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * Replaces the list reference without copying it and marks the data as real. A null list is
     * ignored, leaving both the list and the flag as they were.
     */
    public void setData(List<CardData> movies) {
        if(movies==null){
            return;
        }
        mIsDummyData = false;
        mListMovies = movies;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the held list, which is the same object passed to the constructor or
     * setData, so that object grows too. With no list yet, the given one is adopted. A null list
     * is ignored.
     */
    public void addData(List<CardData> movies) {
        if(movies==null){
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
        // Passing false for attachToRoot lets RecyclerView add the view itself, while the parent's
        // layout params still apply.
        View view = layoutInflater.inflate(R.layout.listitem_carousel_grid_recycler, viewGroup, false);
        return new CarouselDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder viewHolder, int position) {
        LogUtils.debug(TAG, "onBindViewHolder"+position);
        // No null check is needed here: getItemCount returns 0 for a null list, so RecyclerView
        // never binds in that case.
        final CardData lbMovieInfo = mListMovies.get(position);
        bindGenreViewHolder(viewHolder, lbMovieInfo);
    }

    /**
     * The two info lines are set to GONE and the title to VISIBLE on every bind, because holders
     * are reused across cards. Category and channel cards show their brief description. Vod and
     * youtube cards show an alternative title chosen by the first content language, or by null
     * when there is none.
     */
    private void bindGenreViewHolder(CarouselDataViewHolder viewHolder, CardData movieInfo) {
        if (movieInfo != null) {
            viewHolder.mTextViewVODInfo1.setVisibility(View.GONE);
            viewHolder.mTextViewVODInfo2.setVisibility(View.GONE);
            viewHolder.mTextViewMovieTitle.setVisibility(View.VISIBLE);
            if (movieInfo.generalInfo != null) {
                if ("vodcategory".equalsIgnoreCase(movieInfo.generalInfo.type)
                        || "vodyoutubechannel".equalsIgnoreCase(movieInfo.generalInfo.type) ) {
                    viewHolder.mTextViewMovieTitle.setText(movieInfo.generalInfo.briefDescription);
                } else if("vod".equalsIgnoreCase(movieInfo.generalInfo.type)
                        || "youtube".equalsIgnoreCase(movieInfo.generalInfo.type)) {
                    String language = null;
                    if (movieInfo.content != null && movieInfo.content.language != null
                            && movieInfo.content.language.size() > 0) {
                        language = movieInfo.content.language.get(0);
                    }
                    viewHolder.mTextViewMovieTitle.setText(movieInfo.generalInfo.getAltTitle(
                            language));
                }
            }
            String movieThumbnailUrl = Util.getImageLink(movieInfo);
            // A link exactly equal to Images/NoImage.jpg gives compareTo 0 and counts as missing,
            // so the placeholder resource is set directly without a Picasso request.
            if ((movieThumbnailUrl != null) && (0 != "Images/NoImage.jpg".compareTo(movieThumbnailUrl))) {
                // fit sizes the decode to the ImageView and centerCrop fills it. noFade skips the
                // fade-in on recycled views, and the placeholder covers both loading and errors.
                mPicasso.load(movieThumbnailUrl)
                        .fit()
                        .centerCrop()
                        .noFade()
                        .error(R.drawable.movie_thumbnail_placeholder)
                        .placeholder(R.drawable.movie_thumbnail_placeholder)
                        .into(viewHolder.mImageViewMovies);
            } else {
                viewHolder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }

            // Only the first content right decides the badge. For example, [AVOD, svod] shows it,
            // [svod, avod] hides it, and a missing or empty list hides it too.
            if (movieInfo.generalInfo != null
                    && movieInfo.generalInfo.contentRights != null
                    && movieInfo.generalInfo.contentRights.size() > 0
                    && movieInfo.generalInfo.contentRights.get(0) != null) {
                if (movieInfo.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                    viewHolder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    // The badge image is replaced only when h.Y().r() gives a non-null, non-empty
                    // string. Otherwise the view keeps the image it already had.
                    if(h.Y().r()!=null && !h.Y().r().isEmpty()){
                        PicassoUtil.with(mContext).load(h.Y().r(),viewHolder.mImageViewFreeBand,R.drawable.banner_badge);
                    }

                } else {
                    viewHolder.mImageViewFreeBand.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mImageViewFreeBand.setVisibility(View.GONE);
            }
        }
        // This sits outside the null check, so even a null card's holder gets the current
        // listener.
        viewHolder.setClickListener(mOnItemClickListenerWithData);
    }

    @Override
    public int getItemCount() {
        if (mListMovies == null) {
            return 0;
        }
        return mListMovies.size();
    }
    public void setParentPosition(int parentPos) {
        this.mParentPosition = parentPos;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Type 1 is TYPE_ITEM. The off-screen cache keeps up to 100 views that come back without
        // rebinding, and the pool keeps 100 more that are rebound but not inflated again.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);
    }


    /**
     * Takes effect only for holders bound after this call, since each holder copies the listener
     * in bindGenreViewHolder.
     */
    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData clickListener) {
        mOnItemClickListenerWithData = clickListener;
    }

    /**
     * A non-static inner class, so onClick can read the adapter's current mListMovies and
     * mParentPosition.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final ImageView mImageViewFreeBand;
        final TextView mTextViewVODInfo1;
        final TextView mTextViewVODInfo2;
        private ItemClickListenerWithData clickListener;

        /**
         * Views are looked up once here and kept in final fields, so binding never searches the
         * view tree again. The holder itself listens for clicks on the whole item.
         */
        public CarouselDataViewHolder(View v) {
            super(v);
            mTextViewMovieTitle = (TextView) v.findViewById(R.id.textview_title_show);
            mImageViewMovies = (ImageView) v.findViewById(R.id.imageview_thumbnail_voditem);
            mImageViewFreeBand = (ImageView) v.findViewById(R.id.thumbnail_free_band);
            mTextViewVODInfo1 = (TextView)v.findViewById(R.id.vod_info1);
            mTextViewVODInfo2 = (TextView)v.findViewById(R.id.vod_info2);
            v.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the card reported is the one now at that
            // position. NO_POSITION, returned while the item is removed or layout changes are
            // pending, skips the callback.
            int position = getAdapterPosition();
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, position,
                        mParentPosition, mListMovies.get(position));
            }
        }
    }

    /**
     * Tries the types in array order and, within each type, the images in list order, returning
     * the first mdpi link. Coverposter comes before squareimage: with a squareimage mdpi image
     * listed before a coverposter mdpi image, the coverposter link wins. Returns null for a null
     * card, for no images or when nothing matches.
     */
    public String getImageLink(CardData data) {
        if (data != null && data.images != null && data.images.values != null
                && !data.images.values.isEmpty()) {
            String[] coverImages = {"coverposter", "squareimage"};
            if (data != null && data.generalInfo != null && data.generalInfo.type != null &&
                    "movie".equalsIgnoreCase(data.generalInfo.type)) {
                coverImages = new String[]{"coverposter", "squareimage"};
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
