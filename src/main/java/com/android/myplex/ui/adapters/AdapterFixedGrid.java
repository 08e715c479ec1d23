/*
 * Feeds a RecyclerView grid of CardData items. Each cell shows the item's alternative title in
 * Roboto Light and an image chosen by type and screen profile, loaded through one process-wide
 * Picasso instance, with a placeholder drawable as fallback. A tap on a cell goes to an
 * ItemClickListenerWithData with the row position, the parent position from setParentPosition and
 * the item. The overflow button stores its row's item in mPopupItem before showPopUp opens a
 * share/close popup beside it, and setData swaps the list and clears the dummy flag.
 */
package com.android.myplex.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AdapterFixedGrid extends RecyclerView.Adapter<AdapterFixedGrid.CarouselDataViewHolder> {
    private static final String TAG = AdapterBigHorizontalCarousel.class.getSimpleName();
    private static final int TYPE_ITEM = 1;
    /**
     * Process-wide Picasso shared by every adapter instance; created lazily by getSharedPicasso
     * and never replaced afterwards.
     */
    private static Picasso sPicasso;
    private final Picasso mPicasso;
    private final Context mContext;
    private List<CardData> mListMovies;
    private ItemClickListenerWithData mOnItemClickListenerWithData;
    /**
     * True while the list holds placeholder entries given at construction; setData clears it once
     * real data arrives.
     */
    private boolean mIsDummyData = false;
    /**
     * Position of this grid inside an enclosing list, passed to click callbacks as the second
     * index so the listener can tell which grid was tapped.
     */
    private int mParentPosition;
    /**
     * Item whose overflow button was tapped last; showPopUp copies it into a final local so the
     * share action keeps that item even if a later tap changes this field.
     */
    private CardData mPopupItem;

    public AdapterFixedGrid(final Context context, final List<CardData> listMovies, boolean isDummyData) {
        mContext = context;
        mListMovies = listMovies;
        this.mIsDummyData = isDummyData;
        // All adapters share one Picasso instance on a cached thread pool, built once, so image
        // loads run on threads created as needed rather than on the default instance.
        mPicasso = getSharedPicasso(context);
    }

    /**
     * Synchronized so adapters built on different threads cannot each create a Picasso; the
     * application context ties the long-lived instance to the application rather than to the
     * context passed in.
     */
    private static synchronized Picasso getSharedPicasso(final Context context) {
        if (sPicasso == null) {
            sPicasso = new Picasso.Builder(context.getApplicationContext()).executor(Executors.newCachedThreadPool()).build();
        }
        return sPicasso;
    }

    public void setParentPosition(int position) {
        this.mParentPosition = position;
    }

    public boolean isContainingDummies() {
        return mIsDummyData;
    }

    public void setData(final List<CardData> listMovies) {
        // A null list is ignored, leaving the current data and the dummy flag unchanged; otherwise
        // every cell is rebound.
        if (listMovies == null) {
            return;
        }
        mIsDummyData = false;
        this.mListMovies = listMovies;
        notifyDataSetChanged();
    }

    @Override
    public CarouselDataViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.listitem_movie_recycler_for_grid, viewGroup, false);
        return new CarouselDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CarouselDataViewHolder itemViewHolder, final int i) {
        LogUtils.debug(TAG, "onBindViewHolder" + i);
        // The list is non-null here because getItemCount returns 0 for a null list, so no bind is
        // requested.
        bindGenreViewHolder(itemViewHolder, mListMovies.get(i));
    }

    private void bindGenreViewHolder(final CarouselDataViewHolder itemViewHolder, final CardData data) {
        // A null item leaves the recycled cell showing its previous title and image; only the
        // click listener below is still reset.
        if (data != null) {
            Typeface font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");
            if(data.generalInfo != null && data.generalInfo.title != null) {
                itemViewHolder.mTextViewMovieTitle.setTypeface(font);
                itemViewHolder.mMovieGener.setTypeface(font);
                String language = null;
                // Only the first entry of content.language picks the alternative title; with no
                // language the call receives null.
                if(data.content != null && data.content.language != null && data.content.language.size() > 0)
                    language = data.content.language.get(0);
                itemViewHolder.mTextViewMovieTitle.setText(data.generalInfo.getAltTitle(language));
            } else {
                // Clearing matters because holders are recycled and would otherwise keep the
                // previous item's title.
                itemViewHolder.mTextViewMovieTitle.setText("");
            }

            final String link = getImageLink(data);
            // The literal NoImage path is treated like a missing link, so both cases show the
            // local placeholder without a network request.
            if (link != null && !(link.compareTo("Images/NoImage.jpg") == 0)) {
                // fit() scales to the ImageView's size; the placeholder shows during loading and
                // on error, so a recycled cell never keeps its old picture.
                mPicasso.load(link).fit().noFade().error(R.drawable.movie_thumbnail_placeholder).placeholder(R.drawable.movie_thumbnail_placeholder).into(itemViewHolder.mImageViewMovies);

            } else {
                // Setting the resource directly also replaces any image left from an earlier bind
                // of this holder.
                itemViewHolder.mImageViewMovies.setImageResource(R.drawable.movie_thumbnail_placeholder);
            }
        }
        itemViewHolder.setClickListener(mOnItemClickListenerWithData);
    }

    /**
     * Returns the link of the first image whose type matches the priority list and whose profile
     * is hdpi on tablets or mdpi otherwise, or null when nothing matches. Items typed movie look
     * for thumbnail and all others for coverposter. Example: a non-movie on a phone with images
     * [coverposter/hdpi, coverposter/mdpi] returns the second link.
     */
    public final String getImageLink(final CardData movie) {
        if (movie == null || movie.images == null || movie.images.values == null || movie.images.values.isEmpty()) {
            return null;
        }
        String[] imageTypePriority;

        imageTypePriority = new String[]{"coverposter"};
        if(movie != null && movie.generalInfo != null && movie.generalInfo.type != null && "movie".equalsIgnoreCase(movie.generalInfo.type)){
            imageTypePriority = new String[]{"thumbnail","thumbnail"};
        }

        // The priority order is the outer loop, so an earlier type wins even when a later type
        // appears first in the image list.
        for (String imageType : imageTypePriority) {
            for (CardDataImagesItem image : movie.images.values) {
                if (DeviceUtils.isTablet(mContext)) {
                    if(imageType.equalsIgnoreCase(image.type) && "hdpi".equalsIgnoreCase(image.profile)){
                        return image.link;
                    }
                } else {
                    if(imageType.equalsIgnoreCase(image.type) && "mdpi".equalsIgnoreCase(image.profile)){
                        return image.link;
                    }
                }
            }
        }
        return null;
    }

    public void setOnItemClickListenerWithMovieData(final ItemClickListenerWithData onItemClickListener) {
        mOnItemClickListenerWithData = onItemClickListener;
    }

    @Override
    public int getItemViewType(final int position) {
        return TYPE_ITEM;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // There is only one view type, so raising its pool and the item cache to 100 lets
        // scrolling back reuse bound cells instead of inflating and binding new ones.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(TYPE_ITEM, 100);
        recyclerView.setItemViewCacheSize(100);
    }

    @Override
    public int getItemCount() {
        if(mListMovies == null){
            return 0;
        } else {
            return mListMovies.size();
        }
    }

    /**
     * Holds one cell's views; both click handlers look up the item in the live list by the
     * holder's current adapter position, not by a position saved at bind time.
     */
    class CarouselDataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        final TextView mTextViewMovieTitle;
        final ImageView mImageViewMovies;
        final ImageView mImageViewPlayIcon;
        final ImageView mOverflowButton;
        final ImageView  mImageViewInstallIcon;
        final ImageView mImageViewProvideLogo;
        final ImageView mImageViewRentBand;
        final TextView mMovieGener;
        Point p;
        private ItemClickListenerWithData clickListener;

        public CarouselDataViewHolder(final View layoutView) {
            super(layoutView);
            mTextViewMovieTitle = (TextView) layoutView.findViewById(R.id.movie_title_big_item);
            mImageViewMovies = (ImageView) layoutView.findViewById(R.id.thumbnail_movie);
            mImageViewPlayIcon = (ImageView) layoutView.findViewById(R.id.thumbnail_movie_play);
            mImageViewInstallIcon = (ImageView) layoutView.findViewById(R.id.thumbnail_provider_app_install);
            mImageViewProvideLogo = (ImageView) layoutView.findViewById(R.id.thumbnail_provider_app);
            mImageViewRentBand = (ImageView) layoutView.findViewById(R.id.thumbnail_rent_band) ;
            mMovieGener= (TextView) layoutView.findViewById(R.id.movie_genere_bigItem);
            mOverflowButton = (ImageView) layoutView.findViewById(R.id.overflow_dot_button);
            mOverflowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button's screen location is taken first; a tap is then dropped if the
                    // holder has no adapter position (row being removed or data changing) or the
                    // list is null.
                    int[] loc = new int[2];
                    mOverflowButton.getLocationOnScreen(loc);
                    p = new Point();
                    p.x = loc[0];
                    p.y = loc[1];
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || mListMovies == null) {
                        return;
                    }
                    // Stored on the adapter because showPopUp reads the item from mPopupItem
                    // rather than from a parameter.
                    mPopupItem = mListMovies.get(position);
                    showPopUp(p);
                }
            });
            layoutView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListenerWithData itemClickListener) {
            this.clickListener = itemClickListener;
        }
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Position is read at tap time, so inserts or removals since binding still give the
            // item now shown in this row.
            if(clickListener != null && mListMovies != null && position != RecyclerView.NO_POSITION) {
                clickListener.onClick(v, position,mParentPosition,mListMovies.get(position));
            }
        }
    }

    /**
     * Shows a focusable popup 50 px right of and 10 px above the button's top-left screen point;
     * for a button at (600, 400) the popup opens at (650, 390).
     */
    private void showPopUp(Point p) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.overflow_options_layout, null);
        final PopupWindow popup = new PopupWindow(mContext);
        // Captured before the handlers are set so share acts on the item that opened this popup.
        final CardData popupItem = mPopupItem;
        popup.setContentView(popupView);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        int OFFSET_X = 50;
        int OFFSET_Y = -10;
        popup.showAtLocation(popupView, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        ImageView mImageViewClose = (ImageView) popupView.findViewById(R.id.close);
        ImageView mImageViewShare = (ImageView) popupView.findViewById(R.id.share);

        mImageViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screenshot path may be null; shareData is called either way with that path
                // and the captured item.
                String path = Util.takeScreenShot((Activity) mContext);
                popup.dismiss();
                Map<String, String> dataObject = new HashMap<String, String>();
                if (path != null) {
                    dataObject.put("imagePath", path);
                }
                Util.shareData(mContext, 1, path, "movies", popupItem);

            }
        });
        mImageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
    }

}
