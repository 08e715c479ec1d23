/*
 * Binds one row of a vertical carousel list: a title bar, an optional view-all control and a
 * horizontal RecyclerView of small cards. When the row's CarouselInfoData has no cards yet,
 * bindItemViewHolder shows five placeholder cards and starts a CarouselRequestTask. That task's
 * cache or online callback stores the fetched list into the same CarouselInfoData and calls
 * notifyItemChanged, so the row can be bound again through the populated branch. Card clicks go
 * through mOnItemClickListenerMovies, which either posts a ContentDetailEvent on the ScopedBus or
 * opens ViewAllActivity. The carouselInfoData field is shared state: each bind and each fetch
 * result reassigns it, and click handling reads it.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterBigHorizontalCarousel;
import com.android.myplex.ui.adapters.AdapterWeeklyTrendingSmallItem;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Weekly trending carousel row {@link GenericListViewCompoment} with a horizontal list of small items.
 */

public class WeeklyTrendingSmallItem extends GenericListViewCompoment {
    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    /**
     * Placeholder cards shown while a row's data loads. getDummyCarouselData fills this list once
     * and then reuses it, so every placeholder adapter this view creates shares the same list
     * instance.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();
    /**
     * Built once so bindItemViewHolder can remove and re-add this same instance; removing it first
     * keeps repeated binds from stacking several copies of the spacing.
     */
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    /**
     * Row data from the latest bind or fetch result, whichever happened last; click handling and
     * showDetailsFragment read it.
     */
    CarouselInfoData carouselInfoData;
    List<CardData> cards;
    private Context mContext;
    private List<CarouselInfoData> mListCarouselInfo;
    private CarouselInfoData parentCarouselData;
    private RecyclerView mRecyclerViewCarouselInfo;
    /**
     * Size of the last list passed to addCarouselData; it is only written here.
     */
    private int ListofMovies;

    public WeeklyTrendingSmallItem(Context context, View view, List<CarouselInfoData> listCarouselInfo,
            RecyclerView recyclerView) {
        super(view);
        mContext = context;
        mListCarouselInfo = listCarouselInfo;
        // The gap dimension is truncated to whole pixels by the int cast.
        mHorizontalDividerDecoration = new HorizontalItemDecorator(
                (int) context.getResources().getDimension(R.dimen.margin_gap_4));
        mRecyclerViewCarouselInfo = recyclerView;
    }

    /**
     * Method to create View for this list view item.
     *
     * @param context    Android Context.
     * @param parent     Parent {@link ViewGroup} for the this View to be inflated.
     * @param cardDatas  List of {@link CarouselInfoData} backing the carousel rows.
     * @param carouselOb RecyclerView that hosts the carousel rows.
     * @return Weekly trending small item View
     */
    public static WeeklyTrendingSmallItem createView(Context context, ViewGroup parent,
            List<CarouselInfoData> cardDatas, RecyclerView carouselOb) {
        // attachToRoot is false because the hosting RecyclerView attaches the returned item view
        // itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.listitem_carousel_linear_recycler, parent, false);

        WeeklyTrendingSmallItem weeklyTrendingSmallItem = new WeeklyTrendingSmallItem(context, view,
                cardDatas, carouselOb);

        return weeklyTrendingSmallItem;
    }

    /**
     * Populate the view with the data from the CarouselInfoData Object
     *
     * @param position Position of the this View in Recyclerview adapter.
     */
    @Override
    public void bindItemViewHolder(int position) {
        // Stored before any early return, so the inherited position reflects this bind even when
        // the row data is missing.
        this.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // With no list or a null entry, the views keep whatever a previous bind put in them.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty())
            return;
        carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null)
            return;

        mTextViewGenreMovieTitle
                .setText(carouselInfoData.title == null ? "" : carouselInfoData.title);

        mLayoutViewAll.setTag(carouselInfoData);
        // The tag hands the row data to whatever handles the view-all click, and the control is
        // shown only when show-all is enabled and its link is non-empty.
        if (carouselInfoData.enableShowAll && !TextUtils.isEmpty(carouselInfoData.showAll)) {
            mLayoutViewAll.setVisibility(View.VISIBLE);
        } else {
            mLayoutViewAll.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised color string;
            // catching it leaves the title background unchanged.
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselInfoData.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        AdapterWeeklyTrendingSmallItem adapterWeeklyTrendingSmallItem;
        // No cards yet means placeholders plus a background fetch; cards present means either
        // reusing the adapter stored in the tag or building a new one.
        if (carouselInfoData.listCarouselData == null || carouselInfoData.listCarouselData
                .isEmpty()) {

            // Passes true as the third argument here, where the populated branch passes false,
            // together with the shared placeholder list.
            adapterWeeklyTrendingSmallItem = new AdapterWeeklyTrendingSmallItem(
                    mContext, getDummyCarouselData(), true,
                    carouselInfoData.enableShowAll, carouselInfoData.pageSize,
                    carouselInfoData.enableShowAll);
            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(
                    mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(linearLayoutManager);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);
            adapterWeeklyTrendingSmallItem.setOnItemClickListenerWithMovieData(
                    mOnItemClickListenerMovies);
            // The adapter is kept in the RecyclerView tag so a later bind can find it through
            // getTag.
            mRecyclerViewCarousel.setTag(adapterWeeklyTrendingSmallItem);
            adapterWeeklyTrendingSmallItem.setParentPosition(position);
            if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
                // A pageSize of zero or less falls back to 10, so a row with pageSize 0 requests
                // ten cards starting at index 1.
                CarouselRequestTask carouselRequestTask =  new CarouselRequestTask(
                        carouselInfoData.name, carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10, position , carouselInfoData.modified_on);
                startAsyncTaskInParallel(carouselRequestTask);
            }
        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(
                    mContext, LinearLayoutManager.HORIZONTAL, false);
            // When the tag passes this instanceof check it is cast and reused, and only the row's
            // cards are pushed into it.
            if (mRecyclerViewCarousel.getTag()
                    instanceof AdapterBigHorizontalCarousel) {
                adapterWeeklyTrendingSmallItem = (AdapterWeeklyTrendingSmallItem) mRecyclerViewCarousel
                        .getTag();
                // Show at most the first 6 items
                List<CardData> tempCarousal = new ArrayList<>();
            // Copies at most six cards: a row with 4 cards copies all 4, a row with 10 copies only
            // the first 6.
            if(carouselInfoData.listCarouselData.size() < 6)
            {
                    int cardData=carouselInfoData.listCarouselData.size();
                for(int i=0;i<cardData;i++)
                    tempCarousal.add(carouselInfoData.listCarouselData.get(i));
            }
            else {
                    for(int i=0;i<6;i++)
                    tempCarousal.add(carouselInfoData.listCarouselData.get(i));
            }
                if (adapterWeeklyTrendingSmallItem.isContainingDummies()) {
                    adapterWeeklyTrendingSmallItem.setData(tempCarousal);
                } else {
                    adapterWeeklyTrendingSmallItem.setData(tempCarousal);
                }
            } else {
                // First population of this view: a fresh adapter receives the full card list, with
                // no six-card cap.
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                adapterWeeklyTrendingSmallItem = new AdapterWeeklyTrendingSmallItem(
                        mContext, carouselInfoData.listCarouselData, false,
                        carouselInfoData.enableShowAll, carouselInfoData.pageSize,
                        carouselInfoData.enableShowAll);
                adapterWeeklyTrendingSmallItem.setOnItemClickListenerWithMovieData(
                        mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(adapterWeeklyTrendingSmallItem);
                adapterWeeklyTrendingSmallItem.setParentPosition(position);
            }

        }

        // Every path that gets past the early returns ends by attaching the chosen adapter.
        mRecyclerViewCarousel.setAdapter(adapterWeeklyTrendingSmallItem);
    }

    /**
     * Returns the link of the mdpi icon image in the list, or null if there is none.
     *
     * @param imgList list of images of a card
     * @return image link or null
     */
    private String getImageLink(List<CardDataImagesItem> imgList) {
        // Returns the link of the first item whose type is icon and whose profile is mdpi, both
        // compared ignoring case; the outer loop over imageTypes sets the priority between types.
        if (imgList == null || imgList.isEmpty())
            return null;

        String[] imageTypes = new String[]{"icon"};

        for (String requiredType : imageTypes) {
            for (CardDataImagesItem item : imgList) {
                if (requiredType.equalsIgnoreCase(item.type)
                        && "mdpi"
                        .equalsIgnoreCase(item.profile)) {
                    return item.link;
                }
            }
        }
        return null;
    }

    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        // On API 11 and later the thread-pool executor lets several rows fetch at once instead of
        // queuing behind each other on the default serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }


    /**
     * Called from the fetch callbacks with the row index that started the task. listCarouselData
     * is filled only while it is still null, so if cache results arrive first, later online
     * results update cards and ListofMovies but do not replace the row's list.
     */
    private void addCarouselData(List<CardData> movieCardList, int position) {
       this.cards = movieCardList;
        // The bounds check covers a carousel list that has shrunk between the start of the task
        // and the callback.
        if (movieCardList != null && mListCarouselInfo != null && position < mListCarouselInfo.size()) {
            try {
                carouselInfoData = mListCarouselInfo.get(position);
                if (carouselInfoData.listCarouselData == null)
                    carouselInfoData.listCarouselData = movieCardList;
                ListofMovies = movieCardList.size();
                notifyItemChanged();
            } catch (IllegalStateException e) {
                // Retry the notification once the RecyclerView is no longer computing a layout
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


    }

    /**
     * Builds five empty CardData objects on the first call; later calls return the same filled
     * list.
     */
    private List<CardData> getDummyCarouselData() {
        if (!mDummyCarouselData.isEmpty()) {
            return mDummyCarouselData;
        }
        for (int i = 0; i < 5; i++) {
            mDummyCarouselData.add(new CardData());
        }
        return mDummyCarouselData;
    }

    /**
     * To stack the details fragment.
     *
     * @param data           Data to other fragment through event.
     * @param parentPosition Position of the parent card.
     */
    private void showDetailsFragment(CardData data, int parentPosition) {

        // A negative parentPosition skips the lookup, leaving parentCarouselData as the click
        // handler set it just before.
        if (parentPosition >= 0) {
            if (mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
                parentCarouselData = mListCarouselInfo.get(parentPosition);
            }
        }
        // Copies paging details onto the card: start index 1, count pageSize, and hdpi on tablets
        // or mdpi otherwise, the same image type the background fetch requests.
        data.carousalName = carouselInfoData.name;
        data.comedy_startIndex = 1;
        data.comedy_mCount = carouselInfoData.pageSize;
        data.comedy_modifiedOn = carouselInfoData.modified_on;
        if (DeviceUtils.isTablet(mContext)) {
            data.comedy_imageType = "hdpi";
        } else {
            data.comedy_imageType = "mdpi";
        }
        // Hands the card and its carousel to subscribers of ContentDetailEvent on the ScopedBus.
        ScopedBus.getInstance().post(
                new ContentDetailEvent(data, parentCarouselData));

    }

    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int position, int parentPosition,
                CardData selectedCardData) {
            // Clicks on cards without an _id do nothing.
            if (selectedCardData == null || selectedCardData._id == null) {
                return;
            }

            if (carouselInfoData != null && carouselInfoData.title != null ) {
                String carouselSectionName = carouselInfoData.title;
                LogUtils.debug(TAG, "carouselSectionName: " + carouselSectionName);
            }

            // The threshold is the effective page size minus one. With pageSize 10, positions 0 to
            // 8 open details; position 9 and later open ViewAllActivity when show-all is enabled
            // and details otherwise. A pageSize of 0 uses 10 as well.
            if (position < (carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10) - 1) {
                parentCarouselData = carouselInfoData;
                showDetailsFragment(selectedCardData, parentPosition);
            } else {
                if (carouselInfoData != null && carouselInfoData.enableShowAll) {
                    // The row travels as a Serializable under carousel_data, inside a bundle
                    // passed as the carouselInfo extra.
                    Bundle bundle = new Bundle();
                    if (carouselInfoData != null) {
                        bundle.putSerializable("carousel_data", carouselInfoData);
                    }
                    Intent intent = new Intent(mContext, ViewAllActivity.class);
                    intent.putExtra("carouselInfo", bundle);
                    mContext.startActivity(intent);
                } else {
                    parentCarouselData = carouselInfoData;
                    showDetailsFragment(selectedCardData, parentPosition);
                }


            }
        }

    };




    /**
     * Keeps the row position from bind time, so its results are written to the row index that
     * launched it even if this view is rebound meanwhile.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private int mPosition;
        private int mCount;
        private String modifiedOn;

        public CarouselRequestTask(String pageName, int count, int position, String modified_on) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            this.modifiedOn = modified_on;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            String imageType = "mdpi";
            // Tablets request hdpi images, other devices mdpi.
            if (DeviceUtils.isTablet(mContext)) {
                imageType = "hdpi";
            }
            MenuDataModel menuDataModel = new MenuDataModel();
            // Requests mCount cards from start index 1. Cache and online callbacks each forward
            // only non-empty lists to addCarouselData.
            menuDataModel.fetchCarouseldata(mContext, mPageName, 1, mCount, true, imageType, modifiedOn,
                    new MenuDataModel.CarouselContentListCallback() {
                        @Override
                        public void onCacheResults(List<CardData> cacheList) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                            if (cacheList != null && !cacheList.isEmpty()) {
                                addCarouselData(cacheList, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineResults(List<CardData> onlineResults) {
                            LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                            if (onlineResults != null && !onlineResults.isEmpty()) {
                                addCarouselData(onlineResults, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineError(Throwable error, int errorCode) {
                        }
                    });
            // No result is returned; the data reaches the row through the callbacks above.
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
        }
    }
}
