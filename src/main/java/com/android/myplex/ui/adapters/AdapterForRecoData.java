/*
 * Feeds a horizontal RecyclerView of recommended cards, binding one CardData per position to a
 * holder that shows its title and artwork. A click reports the position, the parent row position
 * and the card to the registered listener. setData replaces the card list and addData extends it,
 * and both trigger a full rebind. Artwork links come from getImageLink, which picks an image by
 * type and density profile. onCreateViewHolder resizes each cell on tablets, and the listener and
 * parent position should be set before binding, because holders copy the listener only when bound.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.UiUtil;
import com.obtevik.api.request.content.MediaLink;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class AdapterForRecoData extends RecyclerView.Adapter<AdapterForRecoData.CarouselDataViewHolder> {
    private final static String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();
    private final static int TYPE_ITEM = 1;
    private final Context mContext;
    CardData mSelectedMovie;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * Marks the list as placeholder content until setData supplies real cards; only
     * isContainingDummies reads it here.
     */
    private boolean mIsDummyData = false;
    /**
     * Row index of this carousel within its parent list, passed unchanged to every click callback.
     */
    private int mParentPosition;
    MediaLink mMedialLink;
    MediaLink.Params mediaLinkparams = null;
    /**
     * All adapters share one Picasso instance, backed by a cached thread pool that creates
     * threads on demand and reuses idle ones.
     */
    private final Picasso mPicasso;
    private static Picasso sSharedPicasso;

    /**
     * Builds the Picasso instance once, on the first call; synchronized stops two threads from
     * each building one, and the application context keeps the static field from holding an
     * Activity.
     */
    private static synchronized Picasso getSharedPicasso(Context context) {
        if (sSharedPicasso == null) {
            sSharedPicasso = new Picasso.Builder(context.getApplicationContext()).executor(
                    Executors.newCachedThreadPool()).build();
        }
        return sSharedPicasso;
    }
    public AdapterForRecoData(Context context, List<CardData> listMovies) {
        this.mContext = context;
        this.mListMovies = listMovies;
        mPicasso = getSharedPicasso(mContext);
    }
    public AdapterForRecoData(Context context, List<CardData> listMovies, boolean mIsDummyData) {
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
     * A null list is ignored and the current data stays; a non-null list is kept by reference, so
     * later addData calls append into the caller's list.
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
        // With no list yet, the incoming list itself becomes the backing list rather than a copy
        // of it.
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
        // Tablets fit four cells across: width is a quarter of the configured screen width and
        // height is 1.5 times that, so a 1200 px screen gives 300 x 450 px cells with a 10 dp left
        // inset.
        if (DeviceUtils.isTablet(mContext)) {
            LinearLayout mContainer = (LinearLayout) viewItem.findViewById(R.id.horizontalCarouselContainer);
            int leftPadding = (int)UiUtil.convertDpToPixel(10.0f, mContext);
            int width = ApplicationController.getApplicationConfig().screenWidth / 4;
            int height = (int) ((double) width * 1.5);
            ViewGroup.LayoutParams params = mContainer.getLayoutParams();
            params.height = height;
            params.width = width;
            mContainer.requestLayout();
            mContainer.setPadding(leftPadding, 0, 0, 0);
        }
        return new CarouselDataViewHolder(viewItem);
    }

    @Override
    public void onBindViewHolder(final CarouselDataViewHolder holder, final int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        if (getItemViewType(position) == TYPE_ITEM) {
            int size = mListMovies.size();
            // A position past the end of the list is skipped, and the holder keeps whatever it
            // showed when last bound.
            if (position < size) {
                CardData movie = mListMovies.get(position);
                bindGenreViewHolder(holder, movie);
            }
        }
    }

    private void bindGenreViewHolder(final AdapterForRecoData.CarouselDataViewHolder holder, CardData data) {
        if (data != null) {
            if (data.generalInfo != null && data.generalInfo.title != null) {
                // The first listed content language, or null when the card lists none, is what
                // getAltTitle receives to choose the title.
                String language = null;
                if (data.content != null && data.content.language != null && data.content.language.size() > 0) {
                    language = data.content.language.get(0);
                }
                holder.mTextViewMovieTitle.setText(data.generalInfo.getAltTitle(language));
            } else {
                // Clears the text so a recycled holder does not keep the previous card's title.
                holder.mTextViewMovieTitle.setText("");
            }
            String artworkImage = getImageLink(data);
            // A missing link, or one equal to the literal "Images/NoImage.jpg" path, shows the
            // placeholder drawable instead of starting a network load.
            if (artworkImage!=null && (artworkImage.compareTo("Images/NoImage.jpg") != 0)) {
                PicassoUtil.with(mContext).load(artworkImage, holder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
            }else {
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // The listener is copied into the holder on every bind, even for a null card, so a
        // listener set later reaches a holder only when it is next bound.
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
        // View type 1 is TYPE_ITEM, the only type getItemViewType returns; up to 100 such holders
        // are pooled and 100 off-screen views are cached still bound, which trades memory for
        // fewer rebinds while scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        recyclerView.setItemViewCacheSize(100);

    }
    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    /**
     * Loops type by priority, then every image, then every profile, so the image order only
     * matters within one type. A card whose type is "movie" in any case returns the first xhdpi
     * thumbnail, and any other card returns the first xhdpi coverposter. Matching ignores case.
     * Returns null for a null card, an empty or missing image list, or no match.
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
        final TextView mTextViewMovieTitle;
        final TextView mMovieGener;
        final ImageView mImageViewMovies;
        final ImageView mImageViewPlayIcon;
        final ImageView mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final ImageView mOverflowButton;
        final TextView mViewAllText;
        Point p;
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
            mViewAllText = (TextView) itemView.findViewById(R.id.viewAll);
            itemView.setOnClickListener(this);

        }
        public void setClickListener(ItemClickListenerWithData clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // The position is checked against the current list size because the adapter position
            // can lag behind a list changed through addData's shared reference.
            int position = getAdapterPosition();
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION
                    && position < mListMovies.size()) {
                clickListener.onClick(v, position, mParentPosition, mListMovies.get(position));
            }
        }
    }
}
