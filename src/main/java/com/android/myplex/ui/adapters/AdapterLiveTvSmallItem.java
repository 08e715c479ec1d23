/*
 * Supplies channel tiles for a RecyclerView from a list of CardData, forcing a square size from
 * screen width only on tablets. Constructors, setData and addData set or extend mListMovies and
 * redraw the whole list. onBindViewHolder shows a badge when the first content right is "avod",
 * picks an image link for each card, and dims the tile whose _id matches mselectedChannel, but
 * only when an image link was found. A click on a holder reports its adapter position,
 * mParentPosition and the card to the listener that was copied onto it at bind time from
 * setOnItemClickListenerWithMovieData.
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

public class AdapterLiveTvSmallItem extends RecyclerView.Adapter<AdapterLiveTvSmallItem.CarouselDataViewHolder> {

    private static final String TAG = AdapterLiveTvSmallItem.class.getSimpleName();
    /**
     * The only type getItemViewType returns; the pool limit in onAttachedToRecyclerView is set for
     * it.
     */
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * Handed to the click listener unchanged; it stays 0 until setParentPosition is called.
     */
    private int mParentPosition;
    String selectedChannelFirstTime;
    /**
     * Set only by the constructors; setData resets it to false and addData does not touch it.
     */
    private boolean mIsDummyData = false;
    /**
     * _id of the tile to dim, compared ignoring case; if null, it becomes an empty string on the
     * first bind that finds an image.
     */
    String mselectedChannel;
    public AdapterLiveTvSmallItem(Context context,
                                  List<CardData> dataList) {
        mContext = context;
        mListMovies = dataList;
    }

    public AdapterLiveTvSmallItem(Context context,
                                  List<CardData> dataList, boolean isDummydata) {
        mContext = context;
        mListMovies = dataList;
        mIsDummyData = isDummydata;
    }
    public AdapterLiveTvSmallItem(Context context,
                                  List<CardData> dataList, boolean isDummydata,String selectedChlid) {
        mContext = context;
        mListMovies = dataList;
        mIsDummyData = isDummydata;
        mselectedChannel=selectedChlid;
    }
    public void setParentPosition(int pos) {
        mParentPosition = pos;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * Null is ignored, keeping the old list and flag; otherwise the caller's list object itself is
     * stored.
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
        // The first non-null list becomes the backing list itself, so later appends with addAll
        // change the caller's list too.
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
            // NO_POSITION means the holder is being removed or awaits layout, and such clicks are
            // ignored.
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
                .inflate(R.layout.live_tv_small_item, viewGroup, false);
        // On tablets the tile is made square at one sixth of screenWidth, for example 1200 / 6 =
        // 200 px; elsewhere the size from live_tv_small_item is kept.
        if(DeviceUtils.isTablet(mContext)) {
            int height = ApplicationController.getApplicationConfig().screenWidth / 6;
            int width = height;

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            params.width = width;
            view.requestLayout();
        }
        CarouselDataViewHolder carouselViewHolder = new CarouselDataViewHolder(view);

        return carouselViewHolder;
    }

    @Override
    public void onBindViewHolder(CarouselDataViewHolder carouselViewHolder,
                                 int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        // The position is below getItemCount, so mListMovies is non-null at this point.
        final CardData cardData= mListMovies.get(position);
        bindGenreViewHolder(carouselViewHolder, cardData,position);

    }

    private void bindGenreViewHolder(final CarouselDataViewHolder holder, final CardData data, int position) {
        if (data != null) {
            // The badge depends on the first contentRights entry alone. Every missing or empty
            // case hides it, which also resets a recycled holder.
            if (data.generalInfo != null && data.generalInfo.contentRights != null && data.generalInfo.contentRights.size() > 0 && data.generalInfo.contentRights.get(0) != null) {
                if ((data.generalInfo.contentRights.get(0)).equalsIgnoreCase("avod")){
                    holder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    // A non-empty h.Y().r() is loaded into the band; otherwise the band is shown
                    // with whatever image it already has.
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
            // The exact, case-sensitive match on this path sends such links to the placeholder
            // branch.
            if (imageLink != null && imageLink.compareTo("Images/NoImage.jpg") != 0) {
                if (mselectedChannel == null)
                    mselectedChannel = "";
                // Alpha is set in both branches because holders are recycled; a null _id fails
                // equalsIgnoreCase, so the tile stays opaque.
                if(mselectedChannel.equalsIgnoreCase(data._id))
                    holder.mImageViewMovies.setAlpha(0.5f);
                else
                    holder.mImageViewMovies.setAlpha(1.0f);

                PicassoUtil.with(mContext).load(imageLink, holder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
            } else {
                // Without a usable image the tile is always fully opaque, even for the selected
                // channel, because mselectedChannel is not checked here.
                holder.mImageViewMovies.setAlpha(1.0f);
                holder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        // Runs for null cards as well, so each bound holder carries the listener current at bind
        // time.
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
        // Up to 100 TYPE_ITEM holders may wait in the pool, and 100 off-screen views stay cached.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }

    /**
     * Walks the preferred types in order and returns the first link whose type and profile both
     * match. A missing or empty images list, or no match, yields null, which the binder turns into
     * the placeholder.
     */
    private String getImageLink(final CardData cardData) {
        if (cardData == null || cardData.images == null
                || cardData.images.values == null || cardData.images.values.isEmpty()) {
            return null;
        }
        // Movies add "thumbnail" as a last resort after square and cover images. The outer loop is
        // over types, so preference order beats the order of values.
        String[] imageTypes = new String[]{"squareimage","coverposter"};
        if (cardData != null && cardData.generalInfo != null &&
                cardData.generalInfo.type != null && ("movie".equalsIgnoreCase(cardData.generalInfo.type))) {
            imageTypes = new String[]{"squareimage","coverposter","thumbnail"};
        }
        for (String it : imageTypes) {
            for (CardDataImagesItem imagesItem : cardData.images.values) {
                // Profile is chosen per device: "hdpi" on tablets and "mdpi" otherwise, so a phone
                // ignores an "hdpi" squareimage entirely.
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
