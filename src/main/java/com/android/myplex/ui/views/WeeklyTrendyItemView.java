/*
 * Binds one row of a vertical list of carousels. Each row shows a title, a short description, an
 * optional background colour, a channel image and a horizontal RecyclerView of cards. When a
 * carousel has no cards yet, the row shows ten placeholder cards and starts a background request.
 * Cache or online results are written into the shared carousel list, followed by a call to
 * notifyItemChanged. The adapter is kept as the inner RecyclerView's tag so later binds can reuse
 * it. Card clicks post a detail event, while a click on the last card opens the view-all screen
 * for that carousel.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterBigHorizontalCarousel;
import com.android.myplex.ui.adapters.AdapterMedHorizontalCarousel;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.UiUtil;
import com.obtevik.c.l;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Row holder for one carousel. mListCarouselInfo is shared with the owner of the outer list, and
 * fetched cards are written back into it.
 */
public class WeeklyTrendyItemView extends GenericListViewCompoment {

    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    private Context mContext;
    private List<CarouselInfoData> mListCarouselInfo;
    /**
     * The outer list's RecyclerView. It is used only to post a deferred refresh when notifying
     * throws during addCarouselData.
     */
    private RecyclerView mRecyclerViewCarouselInfo;
    private static final String CAROUSELE_NAME_POPULAR = "popularOnSunTV";
    /**
     * Built once per holder with margin_gap_4 spacing. Every bind removes it before adding it, so
     * the inner RecyclerView never carries two copies.
     */
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    /**
     * Passed to the big adapter's setSquareItem on every bind. The four-argument constructor
     * leaves it false.
     */
    private boolean isBecauseYouWatched;
    /**
     * Latest card list delivered to addCarouselData. When the clicked carousel holds no list, click
     * handling uses its size to tell the last card from the others.
     */
    List<CardData> cards;
    /**
     * Filled with ten empty cards on first use by getDummyCarouselData and then reused for every
     * placeholder bind of this holder.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();

    /**
     * Delegates to the four-argument constructor, then records the flag that the big carousel
     * adapter reads.
     */
    public WeeklyTrendyItemView(Context context, View itemView, List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerViewCarousel, boolean isBecauseYouWatched) {
        this(context, itemView, listCarouselInfo, recyclerViewCarousel);
        this.isBecauseYouWatched = isBecauseYouWatched;
    }

    public WeeklyTrendyItemView(Context context, View itemView, List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerViewCarousel) {
        super(itemView);
        mContext = context;
        mListCarouselInfo = listCarouselInfo;
        // The dimension resource is converted to whole pixels by truncation when cast to int.
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) mContext.getResources().getDimension(R.dimen.margin_gap_4));
        mRecyclerViewCarouselInfo = recyclerViewCarousel;
    }

    /**
     * Inflates without attaching, since attachToRoot is false. Tablet layout changes are applied
     * before the holder is built.
     */
    public static WeeklyTrendyItemView createView(Context context, ViewGroup parent, List<CarouselInfoData> listCarouselInfo,
                                                  RecyclerView recyclerViewCarousel, boolean isBecauseYouWatched) {
        View v = LayoutInflater.from(context).inflate(R.layout.weekly_trending_content, parent, false);
        if(DeviceUtils.isTablet(context)){
            setupView(v,context);
        }
        return new WeeklyTrendyItemView(context, v, listCarouselInfo, recyclerViewCarousel, isBecauseYouWatched);
    }
    /**
     * Tablet-only layout tweak. The card list and the genre title are pushed down by 175dp minus
     * 20dp, which is 155dp in pixels. The toolbar channel image is scaled so its intrinsic width
     * spans the screen: a 400px-wide drawable on a 1600px screen gets a scale of 4. The image view
     * must already hold a drawable from the layout.
     */
    private static void setupView(View view,Context mContext){
        RecyclerView recyclerViewCarousel = (RecyclerView) view.findViewById(R.id.recycler_view_movie);
        TextView mTextViewGenreMovieTitle = (TextView) view.findViewById(R.id.textview_genre_title);
        int padding15dp = (int) UiUtil.convertDpToPixel(20, view.getContext());
        int topMargin = (int) UiUtil.convertDpToPixel(175, view.getContext());
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) recyclerViewCarousel.getLayoutParams();
        // Layout params are changed in place, so requestLayout is what makes the new top margin
        // take effect.
        relativeParams.setMargins(0, topMargin-padding15dp,0,0);
        recyclerViewCarousel.requestLayout();
        ImageView mToolnarChannelImage = (ImageView)view.findViewById(R.id.toolbar_tv_channel_Img);
        Matrix mat = mToolnarChannelImage.getImageMatrix();
        int width = mToolnarChannelImage.getDrawable().getIntrinsicWidth();
        float scale = mContext.getResources().getDisplayMetrics().widthPixels/ (float) width;
        // postScale applies the scale after whatever the current image matrix already holds. The
        // matrix is then set back on the view.
        mat.postScale(scale,scale);
        mToolnarChannelImage.setImageMatrix(mat);
        FrameLayout.LayoutParams framelayoutParams = (FrameLayout.LayoutParams) mTextViewGenreMovieTitle.getLayoutParams();
        framelayoutParams.setMargins(0, topMargin-padding15dp,0,0);
        mTextViewGenreMovieTitle.requestLayout();
    }

    /**
     * Same as the other factory, except that isBecauseYouWatched stays false.
     */
    public static WeeklyTrendyItemView createView(Context context, ViewGroup parent, List<CarouselInfoData> carouselInfo,
                                                  RecyclerView recyclerViewCarousel) {
        View v = LayoutInflater.from(context).inflate(R.layout.weekly_trending_content, parent, false);
        if(DeviceUtils.isTablet(context)){
            setupView(v,context);
        }
        return new WeeklyTrendyItemView(context, v, carouselInfo, recyclerViewCarousel);
    }

    /**
     * Stores the row position, then returns early when the carousel list is null or empty, or when
     * the entry at this position is null.
     */
    @Override
    public void bindItemViewHolder(int position) {
        super.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        CarouselInfoData carouselData = mListCarouselInfo.get(position);

        if (carouselData == null) {
            return;
        }


        {
            // The description goes through l.a. An empty string is shown only when the raw
            // shortDesc field is null.
            String shortDesc = l.a(carouselData.shortDesc);
            mTextViewGenreMovieTitle.setText(carouselData.shortDesc == null ? "" : shortDesc);
            String title = l.a(carouselData.name);
            mTrendyItemName.setText( title==null?"":carouselData.title);
            if(carouselData.enableShowAll && !TextUtils.isEmpty(carouselData.showAll)){
                LinearLayout layoutViewAll = mLayoutViewAll;
            }
            // Color.parseColor throws IllegalArgumentException on a malformed colour string. The
            // exception is caught, so the row keeps whatever background it had.
            if (!TextUtils.isEmpty(carouselData.bgColor)) {
                try {
                    mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselData.bgColor));
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                }
            }

            // The channel image is hidden first. It is shown and loaded with Picasso only when an
            // icon link exists and is not the "Images/NoImage.jpg" path.
            String imageUrl = getImageLink(carouselData.images);
            mChannelImageView.setVisibility(View.GONE);
            if(imageUrl == null || "Images/NoImage.jpg".compareTo(imageUrl) == 0) {
                mChannelImageView.setVisibility(View.GONE);
            } else if (imageUrl != null) {
                mChannelImageView.setVisibility(View.VISIBLE);
                Picasso.with(mContext).load(imageUrl).into(mChannelImageView);
            }
        }
        // A carousel titled "vodchannel", compared ignoring case, uses the medium card adapter.
        // Every other title uses the big card adapter.
        if("vodchannel".equalsIgnoreCase(carouselData.title)) {
            // With no cards yet, a placeholder adapter flagged true is installed and a fetch is
            // started. A pageSize of zero or less requests 10 cards, so pageSize 0 asks for 10 and
            // pageSize 20 asks for 20.
            if (carouselData.listCarouselData == null || carouselData.listCarouselData.isEmpty()) {
                AdapterMedHorizontalCarousel horizontalCarouselAdapter = new AdapterMedHorizontalCarousel(mContext, getDummyCarouselData(), true, carouselData.enableShowAll);
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                horizontalCarouselAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                // Keeping the adapter in the tag lets the next bind, once data has arrived, swap
                // data into it instead of rebuilding the list setup.
                mRecyclerViewCarousel.setTag(horizontalCarouselAdapter);
                mRecyclerViewCarousel.setAdapter(horizontalCarouselAdapter);
                horizontalCarouselAdapter.setParentPosition(position);
                // A fetch needs a non-empty carousel name. Without one, the placeholders stay
                // until some other code fills the list.
                if (carouselData != null && !TextUtils.isEmpty(carouselData.name)) {
                    CarouselRequestTask carouselRequestTask;
                    carouselRequestTask = new CarouselRequestTask(carouselData.name,
                            carouselData.pageSize > 0 ? carouselData.pageSize : 10, position,
                            carouselData.modified_on);
                    startAsyncTaskInParallel(carouselRequestTask);
                }
            } else {
                // Cards are present. A tagged adapter of the medium type is reused with this row's
                // data and position; otherwise a fresh adapter, layout manager and decoration are
                // set up.
                if (mRecyclerViewCarousel.getTag() instanceof AdapterMedHorizontalCarousel) {
                    AdapterMedHorizontalCarousel horizontalCarouselAdapter = (AdapterMedHorizontalCarousel) mRecyclerViewCarousel
                            .getTag();
                    if (horizontalCarouselAdapter.isContainingDummies()) {
                        horizontalCarouselAdapter.setData(carouselData.listCarouselData);
                    } else {
                        horizontalCarouselAdapter.setData(carouselData.listCarouselData);
                    }
                    horizontalCarouselAdapter.setParentPosition(position);
                } else {
                    RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                    mRecyclerViewCarousel.setItemAnimator(null);
                    mRecyclerViewCarousel.setLayoutManager(layoutManager);
                    mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.setFocusableInTouchMode(false);
                    AdapterMedHorizontalCarousel horizontalCarouselAdapter = new AdapterMedHorizontalCarousel(mContext, carouselData.listCarouselData, false);
                    horizontalCarouselAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                    mRecyclerViewCarousel.setAdapter(horizontalCarouselAdapter);
                    mRecyclerViewCarousel.setTag(horizontalCarouselAdapter);
                    horizontalCarouselAdapter.setParentPosition(position);
                }
            }
        }else {
            if (carouselData.listCarouselData == null || carouselData.listCarouselData.isEmpty()) {
                // Big-card placeholder path. It mirrors the medium path but also applies the
                // square-item flag, and the adapter is attached after the request has been
                // started.
                AdapterBigHorizontalCarousel horizontalCarouselAdapter = new AdapterBigHorizontalCarousel(mContext, getDummyCarouselData(), true, carouselData.enableShowAll);
                horizontalCarouselAdapter.setSquareItem(isBecauseYouWatched);
                RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                horizontalCarouselAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(horizontalCarouselAdapter);
                horizontalCarouselAdapter.setParentPosition(position);
                if (carouselData != null && !TextUtils.isEmpty(carouselData.name)) {
                    CarouselRequestTask carouselRequestTask;
                    carouselRequestTask = new CarouselRequestTask(carouselData.name,
                            carouselData.pageSize > 0 ? carouselData.pageSize : 10, position,
                            carouselData.modified_on);
                    startAsyncTaskInParallel(carouselRequestTask);
                }
                mRecyclerViewCarousel.setAdapter(horizontalCarouselAdapter);
            } else {
                AdapterBigHorizontalCarousel horizontalCarouselAdapter;
                if (mRecyclerViewCarousel.getTag() instanceof AdapterBigHorizontalCarousel) {
                    horizontalCarouselAdapter = (AdapterBigHorizontalCarousel) mRecyclerViewCarousel
                            .getTag();
                    horizontalCarouselAdapter.setSquareItem(isBecauseYouWatched);
                    // A reused adapter always takes this row's data and position, since the holder
                    // may have been bound to another row before.
                    if (horizontalCarouselAdapter.isContainingDummies()) {
                        horizontalCarouselAdapter.setData(carouselData.listCarouselData);
                    } else {
                        horizontalCarouselAdapter.setData(carouselData.listCarouselData);
                    }
                    horizontalCarouselAdapter.setParentPosition(position);
                } else {
                    RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
                    mRecyclerViewCarousel.setItemAnimator(null);
                    mRecyclerViewCarousel.setLayoutManager(layoutManager);
                    mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.setFocusableInTouchMode(false);
                    horizontalCarouselAdapter = new AdapterBigHorizontalCarousel(mContext, carouselData.listCarouselData, false, carouselData.enableShowAll);
                    horizontalCarouselAdapter.setSquareItem(isBecauseYouWatched);
                    horizontalCarouselAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                    mRecyclerViewCarousel.setTag(horizontalCarouselAdapter);
                    horizontalCarouselAdapter.setParentPosition(position);
                }
                // The adapter is set again even when reused from the tag, so the inner
                // RecyclerView always shows the adapter that now holds this row's cards.
                mRecyclerViewCarousel.setAdapter(horizontalCarouselAdapter);
            }
        }
    }


    /**
     * Carousel of the most recent click. It is sent along with the ContentDetailEvent.
     */
    private CarouselInfoData parentCarouselData;
    /**
     * Given to each adapter built here. carouselPosition is the row index the adapter received via
     * setParentPosition, and it indexes mListCarouselInfo.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int cardPosition, int carouselPosition, CardData carouselItemData) {
            parentCarouselData = mListCarouselInfo.get(carouselPosition);
            // Clicks on cards with no CardData or no id are ignored.
            if (carouselItemData == null || carouselItemData._id == null) {
                return;
            }
            CarouselInfoData newActiveCarousel = null;
            if (carouselPosition >= 0) {
                newActiveCarousel = mListCarouselInfo.get
                        (carouselPosition);
            }

            String carouselSectionName = null;
            if (newActiveCarousel != null && newActiveCarousel.title != null) {
                carouselSectionName = newActiveCarousel.title;
                LogUtils.debug(TAG, "carouselSectionName: " + carouselSectionName);
            }

            // Cards whose general type is "youtube", compared ignoring case, are reported to
            // analytics by their title before navigation.
            if ("youtube".equalsIgnoreCase(carouselItemData.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(carouselItemData.generalInfo.title);
            }
            if (newActiveCarousel != null) {
                Analytics.setVideosCarouselName(newActiveCarousel.title);
            }
            List<CardData> cards = newActiveCarousel != null && newActiveCarousel.listCarouselData != null
                    ? newActiveCarousel.listCarouselData : WeeklyTrendyItemView.this.cards;
            // An empty or null card list does nothing. Otherwise only the last position opens the
            // view-all screen. With 8 cards, positions 0 to 6 show details and position 7 starts
            // ViewAllActivity. The carousel travels there in a Bundle under "carousel_data",
            // wrapped in the "carouselInfo" extra.
            if (cards != null && cards.size() > 0) {
                if (cardPosition < cards.size() - 1) {
                    parentCarouselData = mListCarouselInfo.get(carouselPosition);
                    showDetailsFragment(carouselItemData, carouselPosition);
                } else {
                        Bundle args = new Bundle();
                        if (newActiveCarousel != null) {
                            args.putSerializable("carousel_data", newActiveCarousel);
                        }
                        Intent intent = new Intent(mContext,
                                ViewAllActivity.class);
                        intent.putExtra("carouselInfo", args);
                        mContext.startActivity(intent);

                }
            }
    }

    };
    /**
     * Returns the link of the first image whose type is "icon" and whose profile is "xhdpi", both
     * compared ignoring case. A null or empty list, or no match, gives null. The order of
     * preferredImageType sets which type is tried first.
     */
    private String getImageLink(List<CardDataImagesItem> imageList) {
        if (imageList == null || imageList.isEmpty()) {
            return null;
        }

        String[] preferredImageType = new String[]{
                "icon",
        };

        for (String imageType : preferredImageType) {
            for (CardDataImagesItem image : imageList) {
                if (imageType.equalsIgnoreCase(image.type) && "xhdpi".equalsIgnoreCase(image.profile)) {
                    return image.link;
                }
            }
        }
        return null;
    }

    /**
     * On API 11 and above, the thread pool executor lets requests from several rows run at the
     * same time instead of one after another.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    /** Fetches carousel data from online and / or cache */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * The page name, count, row position and modification stamp are captured at bind time.
         * Results therefore go to the row that asked, even if this holder is bound to another row
         * by the time they arrive.
         */
        private final String mPageName;
        private int mPosition, mCount;
        private String modifiedOn;

        public CarouselRequestTask(String pageName, int count, int position, String modifiedOn) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            this.modifiedOn = modifiedOn;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Tablets ask for "hdpi" content and other devices for "mdpi".
            String deviceResolution = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            MenuDataModel mMenuDataModel = new MenuDataModel();
            // Requests page 1 with mCount items. Both the cache and the online callbacks pass a
            // non-empty list to addCarouselData, so a row can be updated twice. Online errors are
            // dropped, leaving the placeholders in place.
            mMenuDataModel.fetchCarouseldata(mContext, mPageName,1, mCount, true,
                    deviceResolution, modifiedOn, new MenuDataModel.CarouselContentListCallback() {
                        @Override
                        public void onOnlineResults(List<CardData> data) {
                            LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                            if (data != null && !data.isEmpty()) {
                                addCarouselData(data, mPosition);
                            }
                        }

                        @Override
                        public void onCacheResults(List<CardData> data) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                            if (data != null && !data.isEmpty()) {
                                addCarouselData(data, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineError(Throwable e, int pageNo) {
                        }
                    });
            // Nothing is returned. Results reach the row only through the callbacks, so
            // onPostExecute has no work to do.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * The list is saved in cards before any check, so a later click can fall back to it even when
     * the position is out of range. With five carousels, position 5 saves cards and returns.
     * Otherwise the cards are stored on that carousel, so its next bind takes the data branch.
     */
    private void addCarouselData(List<CardData> data, int position) {
        cards=data;
        if (data == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }
        try {
            mListCarouselInfo.get(position).listCarouselData = data;
            notifyItemChanged();
        } catch (IllegalStateException e) {
            mRecyclerViewCarouselInfo.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged();
                }
            });
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds ten empty CardData objects on the first call. Later calls return the same list
     * instance without adding more.
     */
    private List<CardData> getDummyCarouselData() {
        if (!mDummyCarouselData.isEmpty())
            return mDummyCarouselData;
        for (int s = 0; s < 10; s++) {
            CardData movieModel = new CardData();
            mDummyCarouselData.add(movieModel);
        }

        return mDummyCarouselData;
    }


    /**
     * parentCarouselData is refreshed only when the position is non-negative and the list is
     * non-empty; otherwise the previous value is sent. The event is posted on the ScopedBus
     * singleton.
     */
    private void showDetailsFragment(CardData content, int position) {
        if (position >= 0 && (mListCarouselInfo != null && !mListCarouselInfo.isEmpty())) {
            parentCarouselData = mListCarouselInfo.get(position);
        }
        ScopedBus.getInstance().post(new ContentDetailEvent(content, parentCarouselData));
    }
}
