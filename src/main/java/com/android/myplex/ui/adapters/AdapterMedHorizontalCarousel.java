/*
 * Feeds a RecyclerView with a horizontal row of CardData tiles, each showing a thumbnail, a brief
 * description line and an optional badge. The list is held by reference: setData replaces it and
 * clears the dummy flag, addData appends into it, and both redraw the whole row.
 * onCreateViewHolder sizes each tile from the display width, and onBindViewHolder hands the card
 * at that position to bindGenreViewHolder. The view holder reports taps to the listener set
 * through setOnItemClickListenerWithMovieData, together with the row index from setParentPosition.
 * Every item uses the single view type TYPE_ITEM.
 */
package com.android.myplex.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.UiUtil;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataImagesItem;

import java.util.List;

public class AdapterMedHorizontalCarousel  extends RecyclerView.Adapter<AdapterMedHorizontalCarousel.CarouselDataViewHolder> {
    private static final String TAG  = AdapterMedHorizontalCarousel.class.getSimpleName();
    private List<CardData> mListMovies;
    /**
     * The only view type returned by getItemViewType; onAttachedToRecyclerView sizes the recycled
     * pool for this key.
     */
    private static final int TYPE_ITEM = 1;
    /**
     * Index of this row within its enclosing list, passed unchanged as the parent position in
     * every click callback.
     */
    private int mParentPosition;
    /**
     * True while the list holds placeholder cards given at construction; setData sets it to false,
     * while addData leaves it as it is.
     */
    private boolean mIsDummyData = false;
    /**
     * When true, onCreateViewHolder makes tiles square at a quarter of the screen width instead of
     * half-width rectangles.
     */
    private boolean isSquareItems;
    private ItemClickListenerWithData mOnItemClickListenerWithData;

    private final Context mContext;


    public AdapterMedHorizontalCarousel(final Context context, List<CardData> listMovies,
                                        boolean isDummy) {
        this.mContext = context;
        this.mListMovies = listMovies;
        this.mIsDummyData = isDummy;
    }

    public AdapterMedHorizontalCarousel(Context context, List<CardData> listMovies, boolean isDummy,boolean isSquareItem) {
        this(context, listMovies, isDummy);
        this.isSquareItems = isSquareItem;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    /**
     * A null list is ignored so the current items stay; otherwise the given list replaces the old
     * one by reference and the whole row redraws.
     */
    public void setData(List<CardData> movies) {
        if (movies == null) {
            return;
        }
        this.mIsDummyData = false;
        this.mListMovies = movies;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object already held, so a list passed earlier to the constructor or
     * setData grows as well. With no list yet, the given one is adopted as is, and a null argument
     * is ignored.
     */
    public void addData(List<CardData> movies){
        if (movies == null) {
            return;
        }
        LogUtils.debug(TAG,"addData");
        if (mListMovies == null) {
            this.mListMovies = movies;
            this.notifyDataSetChanged();
            return;
        }
        this.mListMovies.addAll(movies);
        this.notifyDataSetChanged();
    }

    /**
     * Holds the views of one tile; the whole tile and the play button, when the layout has one,
     * both route taps to onClick.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final ImageView mImageViewFreeBand;
        final TextView mTextViewVODInfo1;
        final TextView mTextViewVODInfo2;
        final ImageView playBtn;
        /**
         * Set on every bind, so a recycled holder always carries the adapter's current listener,
         * which may be null.
         */
        private ItemClickListenerWithData clickListener;

        public CarouselDataViewHolder(View itemView) {
            super(itemView);
            mTextViewMovieTitle = (TextView) itemView.findViewById(R.id.textview_title_show);
            mImageViewMovies = (ImageView) itemView.findViewById(R.id.imageview_thumbnail_voditem);
            mTextViewVODInfo1 = (TextView) itemView.findViewById(R.id.vod_info1);
            mTextViewVODInfo2 = (TextView) itemView.findViewById(R.id.vod_info2);
            playBtn = (ImageView) itemView.findViewById(R.id.play_btn);
            mImageViewFreeBand = (ImageView) itemView.findViewById(R.id.thumbnail_free_band);
            itemView.setOnClickListener(this);
            if (playBtn != null) {
                playBtn.setOnClickListener(this);
            }
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition is NO_POSITION when the holder has been removed or the data
            // changed before layout, so such a tap is dropped rather than indexing the list with
            // -1.
            if (clickListener != null && mListMovies != null
                    && getAdapterPosition() != RecyclerView.NO_POSITION) {
                LogUtils.debug("ONCLICK_TAG", "onClick, inside if");
                clickListener.onClick(v, getAdapterPosition(),mParentPosition,
                        mListMovies.get(getAdapterPosition()));
            } else {
                LogUtils.debug("ONCLICK_TAG", "onClick, inside else");
            }

        }
    }

    /**
     * Divides pixels by xdpi/160; for example with xdpi 320 the factor is 2, so 300 px gives 150.
     */
    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return dp;
    }

    /**
     * Inflates a tile and fixes its size from the display width in pixels, minus a 5 dp margin
     * converted to pixels. Example at 1080 px width, if the margin comes to 15 px: a rectangle is
     * 1080/2-15 = 525 wide and 525/1.75 = 300 high, while a square is 1080/4-15 = 255 on each
     * side. The context must be a BaseActivity, or the cast throws ClassCastException.
     */
    @Override
    public CarouselDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        DisplayMetrics metrics = new DisplayMetrics();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int height = (int) mContext.getResources().getDimension(R.dimen.listitem_carousal_grid_width);
        int density = DisplayMetrics.DENSITY_DEFAULT;
        density = dm.densityDpi;
        ((BaseActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        final View view = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_carousel_grid_recycler, parent, false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int itemMargin = (int) UiUtil.convertDpToPixel(5, mContext);
        final int itemWidth = (displayMetrics.widthPixels / 2) - itemMargin;
        final int itemHeight = (int)(itemWidth / 1.75);

        if(isSquareItems){
            int size = (displayMetrics.widthPixels / 4)-itemMargin;
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
        }else{
            view.getLayoutParams().width = itemWidth;
            view.getLayoutParams().height = itemHeight;
        }

        // Padding is cleared so the content fills exactly the width and height set above.
        view.setPadding(0, 0, 0, 0);
        view.requestLayout();
        return new CarouselDataViewHolder(view);
    }

    /**
     * Looks up the card at this position and leaves all view work to bindGenreViewHolder;
     * getItemCount keeps the position inside the list.
     */
    @Override
    public void onBindViewHolder(CarouselDataViewHolder holder, int position) {
        LogUtils.debug(TAG,"onBindViewHolder"+position);
        final CardData movieData = mListMovies.get(position);
        bindGenreViewHolder(holder, movieData);


    }

    /**
     * A null card still gets the click listener, and its views keep whatever the recycled holder
     * last showed. The title text is set but kept INVISIBLE; the first content language, or null
     * when there is none, picks the alternate title.
     */
    private void bindGenreViewHolder(CarouselDataViewHolder genreHolder, final CardData movieData) {

        if (movieData == null) {
            genreHolder.setClickListener(mOnItemClickListenerWithData);
            return;
        }

        if(movieData.generalInfo != null) {
            if (movieData.generalInfo.title != null) {
                genreHolder.mTextViewMovieTitle.setVisibility(View.INVISIBLE);
                String langauges = null;
                if (movieData.content != null && movieData.content.language != null
                        && movieData.content.language.size() > 0) {
                    langauges = movieData.content.language.get(0);
                }
                genreHolder.mTextViewMovieTitle.setText(movieData.generalInfo.getAltTitle(langauges));
            }
            // Hidden with GONE when there is no brief description, so the line takes no space in
            // the tile.
            if(movieData.generalInfo.briefDescription!=null) {
                genreHolder.mTextViewVODInfo1.setVisibility(View.VISIBLE);
                genreHolder.mTextViewVODInfo1.setText(movieData.generalInfo.briefDescription);
            } else {
                genreHolder.mTextViewVODInfo1.setVisibility(View.GONE);
            }

            // The badge shows only when the first content right equals "avod", ignoring case; any
            // other, missing or null value hides it, and a null generalInfo hides it too. A
            // non-empty value from h.Y().r() is loaded into the badge with banner_badge as
            // placeholder.
            if (movieData.generalInfo != null && movieData.generalInfo.contentRights != null && movieData.generalInfo.contentRights.size() > 0 && movieData.generalInfo.contentRights.get(0) != null) {
                if (movieData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                    genreHolder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    if (h.Y().r() != null && !h.Y().r().isEmpty()) {
                        PicassoUtil.with(mContext).load(h.Y().r(), genreHolder.mImageViewFreeBand, R.drawable.banner_badge);
                    }
                } else {
                    genreHolder.mImageViewFreeBand.setVisibility(View.GONE);
                }
            }else
            {
                genreHolder.mImageViewFreeBand.setVisibility(View.GONE);
            }
        } else {
            genreHolder.mImageViewFreeBand.setVisibility(View.GONE);
        }

        if (movieData.content != null && movieData.content.genre != null && !movieData.content.genre.isEmpty()) {
            final CardDataGenre genre = movieData.content.genre.get(0);
        }
        // Both a missing link and the literal path "Images/NoImage.jpg" fall back to the local
        // placeholder instead of a network load.
        final String url = getImageLink(movieData);
        if (url != null && "Images/NoImage.jpg".compareTo(url) != 0) {
            PicassoUtil.with(mContext).load(url,
                    genreHolder.mImageViewMovies, R.drawable.movie_thumbnail_placeholder);
        } else {
            genreHolder.mImageViewMovies
                    .setImageResource(R.drawable.movie_thumbnail_placeholder);
        }

        genreHolder.setClickListener(mOnItemClickListenerWithData);



    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the row shows nothing until setData or addData supplies
        // one.
        return mListMovies == null ? 0 : mListMovies.size();
    }

    public void setParentPosition(int parentPosition) {
        mParentPosition = parentPosition;
    }

    /**
     * Lets up to 100 scrapped TYPE_ITEM holders be pooled and keeps 100 off-screen views cached,
     * so scrolling back over the row rebinds less often.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.RecycledViewPool viewPool = recyclerView.getRecycledViewPool();
        viewPool.setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    public void setOnItemClickListenerWithMovieData(final
           ItemClickListenerWithData itemClickListenerWithData) {
        this.mOnItemClickListenerWithData = itemClickListenerWithData;
    }


    /**
     * Tries the image types in order and, within each, scans images in list order; the first image
     * whose type matches and whose profile is "hdpi" on a tablet or "mdpi" otherwise wins. For
     * example a phone with images [preview/mdpi, coverposter/mdpi] gets the coverposter link,
     * since coverposter is tried first. Returns null when nothing matches or there are no images.
     */
    private String getImageLink(CardData data) {
        if (data == null || data.images == null || data.images.values == null
                || data.images.values.isEmpty()) {
            return null;
        }
        String imageTypes[] =  {"coverposter", "preview"};
        if(data != null && data.generalInfo != null && data.generalInfo.type != null
                && "movie".equalsIgnoreCase(data.generalInfo.type)){
            imageTypes = new String[] {"coverposter", "preview"};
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
     * Always TYPE_ITEM, so all holders share the one pool sized in onAttachedToRecyclerView.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
