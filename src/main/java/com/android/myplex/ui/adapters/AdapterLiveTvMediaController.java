/*
 * Supplies square channel tiles for a RecyclerView from a list of CardData, each sized to a
 * seventh of the configured screen height. Data enters through a constructor, setData or addData,
 * and each of them replaces or extends mListMovies and redraws the whole list. onBindViewHolder
 * picks an image link for each card, dims the tile whose _id matches mselectedChannel, and shows a
 * badge when the first content right is "avod". Clicks go through the holder, which reports the
 * adapter position, mParentPosition and the card to the listener set by
 * setOnItemClickListenerWithMovieData. That listener is copied onto each holder at bind time, so
 * setting it later reaches only holders bound afterwards.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;

import java.util.List;

public class AdapterLiveTvMediaController extends
        RecyclerView.Adapter<AdapterLiveTvMediaController.CarouselDataViewHolder> {

    private static final String TAG = AdapterLiveTvMediaController.class.getSimpleName();
    /**
     * The only view type getItemViewType returns; onAttachedToRecyclerView sizes the recycled pool
     * for it.
     */
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * Passed unchanged to the click listener so it can tell which outer row this list belongs to;
     * it stays 0 until setParentPosition is called.
     */
    private int mParentPosition;
    String selectedChannelFirstTime;
    /**
     * Set only by the constructors and cleared by setData; addData leaves it unchanged.
     */
    private boolean mIsDummyData = false;
    /**
     * _id of the tile to dim. It is compared ignoring case, and on the first bind that has an
     * image it is replaced by an empty string if it is null.
     */
    String mselectedChannel;
    public AdapterLiveTvMediaController(Context context,
                                        List<CardData> dataList) {
        mContext = context;
        mListMovies = dataList;
    }

    public AdapterLiveTvMediaController(Context context,
                                        List<CardData> dataList, boolean isDummydata) {
        mContext = context;
        mListMovies = dataList;
        mIsDummyData = isDummydata;
    }
    public AdapterLiveTvMediaController(Context context,
                                        List<CardData> dataList, boolean isDummydata,String selectedChannel) {
        mContext = context;
        mListMovies = dataList;
        mIsDummyData = isDummydata;
        mselectedChannel=selectedChannel;
    }
    public void setParentPosition(int pos) {
        mParentPosition = pos;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * Null input is ignored, which keeps both the current list and the flag. Otherwise the given
     * list reference is stored, so the caller's later changes show after the next notify.
     */
    public void setData(List<CardData> mListMovies) {
        if (mListMovies == null) {
            return ;
        }
        mIsDummyData = false;
        this.mListMovies = mListMovies;
        notifyDataSetChanged();
    }

    public void addData(List<CardData> dataList) {
        if (dataList == null) {
            return ;
        }
        LogUtils.debug(TAG, "addData");
        // With no list yet, the given list itself becomes the backing list, and later addData
        // calls append into that same object with addAll.
        if (mListMovies == null) {
            mListMovies = dataList;
            notifyDataSetChanged();
        } else {
            mListMovies.addAll(dataList);
            notifyDataSetChanged();
        }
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
        final ImageView mImageViewFreeBand;
        private ItemClickListenerWithData clickListener;

        public CarouselDataViewHolder(View view) {
            super(view);
            mTextViewMovieTitle = (TextView) view.findViewById(R.id.movie_title_big_item);
            mImageViewMovies = (ImageView) view.findViewById(R.id.imageview_thumbnail_voditem);
            mImageViewPlayIcon = (ImageView) view.findViewById(R.id.thumbnail_movie_play);
            mImageViewInstallIcon = (ImageView) view.findViewById(R.id.thumbnail_provider_app_install);
            mImageViewProvideLogo = (ImageView) view.findViewById(R.id.thumbnail_provider_app);
            mImageViewRentBand = (ImageView) view.findViewById(R.id.thumbnail_rent_band);
            mMovieGener = (TextView) view.findViewById(R.id.movie_genere_bigItem);
            mOverflowButton = (ImageView) view.findViewById(R.id.overflow_dot_button);
            mImageViewFreeBand = (ImageView) view.findViewById(R.id.thumbnail_free_band);
            view.setOnClickListener(this);

        }

        public void setClickListener(ItemClickListenerWithData clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives NO_POSITION for a holder being removed or not yet laid out;
            // such clicks are dropped instead of indexing the list.
            int position = getAdapterPosition();
            if (clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION) {
                clickListener.onClick(view, position, mParentPosition, (CardData) mListMovies.get(position));
            }
        }
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                     int i) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.live_tv_media_controller, viewGroup, false);
        // Both sides are one seventh of screenHeight with integer division, for example 1920 / 7 =
        // 274 px. The params come from inflating with the parent, so setting their fields resizes
        // the inflated root.
        int height=ApplicationController.getApplicationConfig().screenHeight/7;
        int width=height;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        params.width = width;
        view.requestLayout();
        CarouselDataViewHolder carouselViewHolder = new CarouselDataViewHolder(view);

        return carouselViewHolder;
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder carouselViewHolder,
                                 int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        // The position comes from RecyclerView and is below getItemCount, so mListMovies is
        // non-null here.
        final CardData cardData= (CardData)mListMovies.get(position);
        bindGenreViewHolder(carouselViewHolder, cardData,position);

    }

    private void bindGenreViewHolder(final CarouselDataViewHolder holder, final CardData data, int position) {
        if (data != null) {
            // Only the first contentRights entry decides the badge. A missing generalInfo, an
            // empty list or a null first entry hides it, which also clears visibility left over on
            // a recycled holder.
            if (data.generalInfo != null && data.generalInfo.contentRights != null && data.generalInfo.contentRights.size() > 0 && data.generalInfo.contentRights.get(0) != null) {
                if ((data.generalInfo.contentRights.get(0)).equalsIgnoreCase("avod")){
                    holder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    // The image is loaded only when h.Y().r() is non-empty; otherwise the band is
                    // made visible with the image it already holds.
                    if(h.Y().r()!=null && !h.Y().r().isEmpty())
                        PicassoUtil.with(mContext).load(h.Y().r(),holder.mImageViewFreeBand, R.drawable.banner_badge);
                }
                else {
                    holder.mImageViewFreeBand.setVisibility(View.GONE);
                }
            } else {
                holder.mImageViewFreeBand.setVisibility(View.GONE);
            }
            String imageLink = getImageLink(data);
            // compareTo != 0 is an exact, case-sensitive check against this relative path, so a
            // link equal to it falls through to the placeholder branch.
            if (imageLink != null && imageLink.compareTo("Images/NoImage.jpg") != 0) {
                if (mselectedChannel == null)
                    mselectedChannel = "";
                // Half alpha marks the selected channel. Alpha is set in both branches because
                // holders are reused, and a null _id makes equalsIgnoreCase return false, which
                // keeps the tile opaque.
                if(mselectedChannel.equalsIgnoreCase(data._id))
                    holder.mImageViewMovies.setAlpha(0.5f);
                else
                    holder.mImageViewMovies.setAlpha(1.0f);
                PicassoUtil.with(mContext).load(imageLink, holder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
            } else {
                // Applies the same dimming rule to cards without a usable image; _id is
                // null-checked because the call is made on it here.
                holder.mImageViewMovies.setAlpha(data._id != null && data._id.equalsIgnoreCase(mselectedChannel) ? 0.5f : 1.0f);
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // Runs even for a null card, so every bound holder gets the current listener.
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
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Keeps up to 100 holders of TYPE_ITEM in the pool and caches 100 off-screen views, so
        // scrolling back rebinds less.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    /**
     * Returns the link of the first image matching the earliest preferred type and the device's
     * profile. For example, a movie on a phone whose only image is "thumbnail"/"mdpi" gets that
     * link, while a non-movie card with the same image gets null.
     */
    private String getImageLink(final CardData cardData) {
        if (cardData == null || cardData.images == null
                || cardData.images.values == null || cardData.images.values.isEmpty()) {
            return null;
        }
        // Non-movie cards accept square or cover images, and movies also accept thumbnails,
        // checked last. Type order outranks list order, so a coverposter listed first in values
        // still loses to any matching squareimage listed later.
        String[] imageTypes = new String[]{"squareimage","coverposter"};
        if (cardData != null && cardData.generalInfo != null &&
                cardData.generalInfo.type != null && ("movie".equalsIgnoreCase(cardData.generalInfo.type))) {
            imageTypes = new String[]{"squareimage","coverposter","thumbnail"};
        }
        for (String it : imageTypes) {
            for (CardDataImagesItem imagesItem : cardData.images.values) {
                // Tablets accept only "hdpi" images and other devices only "mdpi"; an image of the
                // right type with another profile is skipped.
                if (DeviceUtils.isTablet(mContext)) {
                    if (it.equalsIgnoreCase(imagesItem.type) && "hdpi".equalsIgnoreCase(imagesItem.profile)) {
                        return imagesItem.link;
                    }
                } else {
                    if (it.equalsIgnoreCase(imagesItem.type) && "mdpi".equalsIgnoreCase(imagesItem.profile)) {
                        return imagesItem.link;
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
