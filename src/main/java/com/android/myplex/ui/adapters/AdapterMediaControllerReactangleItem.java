/*
 * Shows up to three channel slots, stored in a map under the keys "Previous", "Playing Now" and
 * "Next", as tiles in a RecyclerView with a top label and a bottom title. onBindViewHolder records
 * which keys hold non-null cards in hasPrevious and hasNext. onClick relies on those same flags to
 * map a tapped position back to a key, so a tap resolves correctly only after the row has been
 * bound. setData swaps the map and clears both flags. Tiles are resized only on tablets, and taps
 * on the "Playing Now" slot send no callback.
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
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;

import java.util.HashMap;

public class AdapterMediaControllerReactangleItem extends RecyclerView.Adapter<AdapterMediaControllerReactangleItem.CarouselDataViewHolder> {
    private static final String TAG  = AdapterMediaControllerReactangleItem.class.getSimpleName();
    /**
     * The item count is the map size; positions are mapped to the keys "Previous", "Playing Now"
     * and "Next" rather than iterated.
     */
    private HashMap<String,CardData> mListMovies;
    private static final int TYPE_ITEM = 1;
    private int mParentPosition;
    private boolean mIsDummyData = false;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    private boolean showViewAllText;
    private boolean isSquareItem;
    /**
     * The tablet tile width is the screen width divided by pageSize/2, which is 3.
     */
    private int pageSize = 6;
    private final Context mContext;
    /**
     * hasPrevious and hasNext are only set to true during binding and reset to false in setData,
     * so once set they persist across binds of the same map; both bind and click position mapping
     * depend on them.
     */
    private boolean hasPrevious;
    private boolean hasNext;
    private boolean show;


    public AdapterMediaControllerReactangleItem(final Context context, HashMap<String,CardData> listMovies,
                                        boolean showViewAllText) {
        this.mContext = context;
        this.mListMovies = listMovies;
        this.showViewAllText = showViewAllText;
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * Null is ignored. The flags are cleared so the next bind recomputes them from the new map;
     * the map is kept by reference and the whole row redraws.
     */
    public void setData(HashMap<String,CardData> movies) {
        if (movies == null) {
            return;
        }
        this.mIsDummyData = false;
        this.hasPrevious = false;
        this.hasNext = false;
        this.mListMovies = movies;
        notifyDataSetChanged();
    }

    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mImageViewMovies;
        final LinearLayout parentHorizontalItems;
        final TextView mMovieTop;
        final TextView mMovieBottom;
        final ImageView mImageViewFreeBand;
        private ItemClickListenerWithData clickListener;
        Point p;

        public CarouselDataViewHolder(View itemView) {
            super(itemView);
            parentHorizontalItems = (LinearLayout) itemView.findViewById(R.id.parentHorizontalItems);
            mImageViewMovies = (ImageView) itemView.findViewById(R.id.thumbnail_movie);
            mMovieTop = (TextView) itemView.findViewById(R.id.top);
            mMovieBottom = (TextView) itemView.findViewById(R.id.bottom);
            mImageViewFreeBand = (ImageView) itemView.findViewById(R.id.thumbnail_free_band);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }

        /**
         * Mirrors the bind layout: with a previous card, position 0 is "Previous", 1 is "Playing
         * Now" and 2 is "Next"; without one, position 0 is "Playing Now" and 1 is "Next". The
         * "Playing Now" slot leaves index empty, so only the neighbouring slots call the listener,
         * passing the card stored under the chosen key. Example: with all three keys bound,
         * tapping position 2 sends the "Next" card and tapping position 1 sends nothing.
         */
        @Override
        public void onClick(View v) {

            if (clickListener != null && mListMovies != null) {
                int pos = getAdapterPosition();
                String index = "";
                switch (pos) {
                    case 0:
                        if (hasPrevious) {
                            index = "Previous";
                        }
                        break;
                    case 1:
                        if (hasPrevious) {
                            index = "";
                        } else if (hasNext) {
                            index = "Next";

                        }
                        break;
                    case 2:
                        if (hasPrevious) {
                            index = "Next";
                        }
                        break;
                }

                LogUtils.error(TAG,getAdapterPosition()+"");

                if(!index.isEmpty()) {
                    clickListener.onClick(v, getAdapterPosition(), mParentPosition,
                            mListMovies.get(index));
                }
            }
        }
    }

    /**
     * On tablets the thumbnail width becomes a third of the configured screen width minus 12 dp,
     * and the height either equals the width for square items or is 9/16 of it. Example: a 1200 px
     * screen where 12 dp is 24 px gives 400 - 24 = 376 wide and (int)(376 × 0.5625) = 211 high.
     * Phones keep the layout's own size.
     */
    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.media_controller_rectangle_litem, parent, false);
        ImageView mImageViewMovies = (ImageView) view.findViewById(R.id.thumbnail_movie);
        if(DeviceUtils.isTablet(mContext)){
            LogUtils.debug("RESIZE_TAG","RESIZED");
            int height = (int)UiUtil.convertDpToPixel(10,mContext);
            int width =ApplicationController.getApplicationConfig().screenWidth;
            width =  width / (pageSize/2) ;
            width  = width - (int)UiUtil.convertDpToPixel(12,mContext);
            if(isSquareItem){
                height = width;
            }else{
                height = (int) (width * .5625f);
            }
            mImageViewMovies.getLayoutParams().height = height;
            mImageViewMovies.getLayoutParams().width = width;
            mImageViewMovies.requestLayout();

        }
        CarouselDataViewHolder carouselDataViewHolder = new CarouselDataViewHolder(view);
        return carouselDataViewHolder;
    }

    /**
     * A single entry is taken as "Playing Now" and bound directly. With two or three entries, each
     * of "Previous" and "Next" that maps to a non-null card sets its flag, and the position then
     * picks the key as in onClick. Any slot left without a card hides its row with GONE. An
     * exception from the lookups or binding is caught and printed, leaving the holder as it was.
     */
    @Override
    public void onBindViewHolder(CarouselDataViewHolder holder, int position) {

            LogUtils.debug(TAG, "onBindViewHolder" + position);


        try {
            if(mListMovies.size() == 1){
                final CardData movieData = mListMovies.get("Playing Now");
                bindGenreViewHolder(holder, movieData,"Playing Now");
                return;
            }else if(mListMovies.size() == 2){
                if(mListMovies.containsKey("Previous") && mListMovies.get("Previous") != null){
                    hasPrevious = true;
                }
                if(mListMovies.containsKey("Next") && mListMovies.get("Next") != null){
                    hasNext = true;
                }

            }else if(mListMovies.size() == 3){
                if(mListMovies.containsKey("Previous") && mListMovies.get("Previous") != null){
                    hasPrevious = true;
                }
                if(mListMovies.containsKey("Next") && mListMovies.get("Next") != null){
                    hasNext = true;
                }
            }


            switch (position) {
                case 0: {
                    if(hasPrevious){
                        final CardData movieData = mListMovies.get("Previous");
                        bindGenreViewHolder(holder, movieData,"Previous");
                    }else
                    {
                        final CardData movieData = mListMovies.get("Playing Now");
                        bindGenreViewHolder(holder, movieData,"Playing Now");
                    }
                }
                break;

                case 1:
                {
                    if(hasPrevious){
                        final CardData movieData = mListMovies.get("Playing Now");
                        bindGenreViewHolder(holder, movieData,"Playing Now");
                    }else if(hasNext) {
                        final CardData movieData = mListMovies.get("Next");
                        bindGenreViewHolder(holder, movieData, "Next");
                    }else{
                        holder.parentHorizontalItems.setVisibility(View.GONE);
                    }
                }
                break;

                case 2:{

                    if(hasPrevious) {
                        final CardData movieData = mListMovies.get("Next");
                        bindGenreViewHolder(holder, movieData, "Next");
                    }else{
                        holder.parentHorizontalItems.setVisibility(View.GONE);
                    }


                }
                break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null card hides the whole tile. Otherwise the tile is made visible again, since a recycled
     * holder may have been hidden. The slot label goes to the top text and the title, chosen by
     * the first content language or null, goes to the bottom; both are set only when a title
     * exists.
     */
    private void bindGenreViewHolder(CarouselDataViewHolder genreHolder, final CardData movieData,String text) {

        if (movieData != null) {
            genreHolder.parentHorizontalItems.setVisibility(View.VISIBLE);

            if(movieData.generalInfo != null) {
                if (movieData.generalInfo.title != null) {
                    String langauges = null;
                    if(movieData.content != null && movieData.content.language != null && movieData.content.language.size() > 0){
                        langauges = movieData.content.language.get(0);
                    }
                    String title = movieData.generalInfo.getAltTitle(langauges);
                    genreHolder.mMovieBottom.setText(title);
                    genreHolder.mMovieTop.setText(text);
                }

            }
            // A missing link or the literal "Images/NoImage.jpg" shows the local placeholder
            // instead of a network load.
            final String url = getImageLink(movieData);
            if (url != null && url.compareTo("Images/NoImage.jpg") != 0) {
                PicassoUtil.with(mContext).load(url,
                       genreHolder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
            } else {
                genreHolder.mImageViewMovies
                        .setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
            // The badge is visible only when the first content right equals "avod", ignoring case,
            // and is hidden otherwise; a non-empty h.Y().r() value is loaded into it with
            // banner_badge as placeholder.
            if (movieData.generalInfo != null && movieData.generalInfo.contentRights != null && movieData.generalInfo.contentRights.size() > 0 && movieData.generalInfo.contentRights.get(0) != null) {
                if (movieData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                    genreHolder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    if (h.Y().r() != null && !h.Y().r().isEmpty()) {
                        PicassoUtil.with(mContext).load(h.Y().r(), genreHolder.mImageViewFreeBand, R.drawable.banner_badge);
                    }
                } else {
                    genreHolder.mImageViewFreeBand.setVisibility(View.GONE);
                }
            } else {
                genreHolder.mImageViewFreeBand.setVisibility(View.GONE);
            }


        }else{
            genreHolder.parentHorizontalItems.setVisibility(View.GONE);
        }
        // Set even on hidden tiles; onClick still decides by slot whether to call it.
        genreHolder.setClickListener(mOnItemClickListenerWithData);



    }

    @Override
    public int getItemCount() {
        // The count follows the map size, so a map with one entry shows a single tile.
        return mListMovies == null ? 0 : mListMovies.size();
    }

    /**
     * The pool keeps 3 holders and 2 views are cached, matching a row of at most three tiles.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(TYPE_ITEM, 3);
        recyclerView.setItemViewCacheSize(2);
    }

    public void setOnItemClickListenerWithMovieData(final
                                                    ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }


    /**
     * Only images typed "coverposter" are matched, with profile "hdpi" on tablets and "mdpi"
     * elsewhere. The first match in list order is returned, or null when none matches or there are
     * no images.
     */
    public String getImageLink(CardData data) {
        if (data == null || data.images == null || data.images.values == null
                || data.images.values.isEmpty()) {
            return null;
        }
        String imageTypes[] =  {"coverposter"};
        if(data != null && data.generalInfo != null && data.generalInfo.type != null
                && ("movie".equalsIgnoreCase(data.generalInfo.type) || "vodchannel".equalsIgnoreCase(data.generalInfo.type))){
            imageTypes = new String[] {"coverposter", "coverposter"};
        }

        for(String imageType : imageTypes){
            for(final CardDataImagesItem image : data.images.values) {
                if (DeviceUtils.isTablet(mContext)) {
                    if (imageType.equalsIgnoreCase(image.type) && "hdpi".equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                } else if (imageType.equalsIgnoreCase(image.type) && "mdpi".equalsIgnoreCase(image.profile)) {
                    return image.link;
                }

            }
        }

        return null;
    }
    /**
     * Always TYPE_ITEM, the key whose pool size onAttachedToRecyclerView sets.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }
}
