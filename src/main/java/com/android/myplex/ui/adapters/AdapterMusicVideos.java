/*
 * Feeds a RecyclerView of CardData items with a single view type, each cell inflated from
 * music_video_item and resized on tablets to a third of the screen width. Binding only clears the
 * title and sets the placeholder image; item data reaches the outside through the click path,
 * where the holder forwards the view, its adapter position, the stored parent position and the
 * item to the listener installed at bind time. setData swaps the list and clears the dummy flag.
 * getImageLink is a static helper that picks an xhdpi coverposter, or an xhdpi thumbnail for
 * movies.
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

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executors;

public class AdapterMusicVideos extends RecyclerView.Adapter<AdapterMusicVideos.CarouselDataViewHolder> {
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    /**
     * Built once per adapter in the constructor, with its own cached thread pool.
     */
    private final Picasso mPicasso;
    private List<CardData> mListMovies;
    /**
     * True while the list holds the dummy entries given at construction; setData clears it.
     */
    private boolean mIsDummyData = false;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * Passed unchanged to the listener as the third argument of every click.
     */
    private int mParentPosition;
    private static final String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();

    public void setParentPosition(int position) {
        mParentPosition = position;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    public AdapterMusicVideos(Context context, List<CardData> data, boolean isContainingDummyData) {
        mContext = context;
        mListMovies = data;
        mIsDummyData = isContainingDummyData;
        mPicasso = new Picasso.Builder(mContext).executor(Executors.newCachedThreadPool()).build();
    }


    /**
     * A null list is ignored, keeping the current data and dummy flag; otherwise the list is used
     * by reference and the whole set redrawn.
     */
    public void setData(List<CardData> datas) {
        if (datas == null) {
            return;
        }
        mIsDummyData = false;
        mListMovies = datas;
        notifyDataSetChanged();
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.music_video_item, parent, false);
        resizeItem(itemView);
        return new CarouselDataViewHolder(itemView);
    }


    /**
     * Phones keep the layout's own size. On tablets layout_movie_content gets width screenWidth/3
     * and height width/1.75: with screenWidth 1200 that is 400 by 228 after truncation.
     */
    private void resizeItem(View view) {
        if (DeviceUtils.isTablet(mContext)) {
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.layout_movie_content);

            int width = ApplicationController.getApplicationConfig().screenWidth/3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, (int) (width/1.75));
            relativeLayout.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void onBindViewHolder(CarouselDataViewHolder holder, int position) {
        LogUtils.debug(TAG, "onBindViewHolder" + position);
        CardData carouselDataItem = mListMovies.get(position);
        // Set on each bind so a recycled holder picks up the current listener; a listener changed
        // later reaches already bound holders only when they are bound again.
        holder.setClickListener(mOnItemClickListenerWithData);
        bindGenreViewHolder(holder, carouselDataItem);
    }

    private void bindGenreViewHolder(CarouselDataViewHolder genreHeader, CardData carouselDataItem) {


        // No item fields are read here, so every cell shows an empty title and the placeholder
        // image.
        genreHeader.mTextViewMovieTitle.setText("");



        genreHeader.mImageViewMovies
                .setImageResource(R.drawable.movie_thumbnail_placeholder);


    }


    /**
     * Static, so it ignores the device and always asks for the xhdpi profile. Movies search
     * thumbnail images and everything else coverposter; it returns null when the item has no
     * images or none match.
     */
    public static final String getImageLink(CardData item) {

        String[] imageTypePreference = new String[]{"coverposter"};

        if ((item == null)
                || (item.images == null)
                || (item.images.values == null)
                || item.images.values
                .isEmpty()) {
            return null;
        }

        if (item != null && item.generalInfo != null && item.generalInfo.type != null &&
                "movie".equalsIgnoreCase(item.generalInfo.type)) {
            imageTypePreference = new String[]{"thumbnail",
                    "thumbnail"};
        }
        for (String type : imageTypePreference) {
            for (CardDataImagesItem image : item.images
                    .values) {

                if (type.equalsIgnoreCase(image.type)
                        && "xhdpi"
                        .equalsIgnoreCase(image.profile)) {
                    return image.link;
                }
            }
        }
        return null;
    }

    public void setOnItemClickListenerWithMovieData(ItemClickListenerWithData clickListener) {
        mOnItemClickListenerWithData = clickListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With only one view type, raising its pool limit and the off-screen cache to 100 keeps up
        // to that many cells around instead of rebinding them.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mListMovies == null) return 0;
        return mListMovies.size();
    }

    //returns the viewtype that may be used along with the onBindViewHolder to bind data to the holder
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    /**
     * Inner rather than static, so onClick can read the adapter's current list and parent
     * position.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final ImageView mImageViewPlayIcon;
        final ImageView mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final TextView  mMovieGener;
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
            // The whole cell is the click target; none of the sub-views found above get listeners
            // here.
            itemView.setOnClickListener(this);

        }


        public void setClickListener(ItemClickListenerWithData clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped when there is no listener or list, or when getAdapterPosition
            // returns NO_POSITION, as it does while an item is being removed or before layout.
            if(clickListener != null && mListMovies != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, getAdapterPosition(), mParentPosition, mListMovies.get(getAdapterPosition()));
            }
        }
    }
}
