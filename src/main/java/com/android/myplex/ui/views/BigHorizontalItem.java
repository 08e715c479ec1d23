/*
 * Binds one horizontal carousel row: a title bar with an optional view-all control, and a
 * horizontal RecyclerView of large cards backed by AdapterBigHorizontalCarousel. While the row's
 * CarouselInfoData has no cards, five placeholder cards are shown and a CarouselRequestTask
 * fetches the real list. Non-empty results go through addCarouselData, which stores them and
 * redraws the row; an empty result collapses the row to zero height. The adapter is cached in the
 * RecyclerView's tag, so later binds only swap its data, and a collapsed row is restored to wrap
 * its content on the next bind that has cards. Card clicks either post a ContentDetailEvent or
 * open ViewAllActivity.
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
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterBigHorizontalCarousel;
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
 * One holder instance is rebound to different positions; carouselInfoData and position always
 * describe the last bind and are read by the click listener and the fetch callbacks.
 */
public class BigHorizontalItem extends GenericListViewCompoment {

    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    private final List<CardData> mDummyCarouselData = new ArrayList<>();
    /**
     * Last list handed to addCarouselData, stored even when it is null.
     */
    List<CardData> cards;
    /**
     * Data of the currently bound row; the click listener reads it at click time and
     * addCarouselData may replace it.
     */
    CarouselInfoData carouselInfoData;
    /**
     * Size of the last list accepted for the bound position.
     */
    private int ListofMovies;
    private Context mContext;
    private RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    private RecyclerView mRecyclerViewCarouselInfo;
    private List<CarouselInfoData> mListCarouselInfo;
    private CarouselInfoData parentCarouselData;

    /**
     * Root view of the row; its layout height is set to 0 to hide the row and back to WRAP_CONTENT
     * to show it.
     */
    View view;

    public BigHorizontalItem(Context context, View viewItem,
                             List<CarouselInfoData> carouselInfoDataList,
                             RecyclerView recyclerViewCarouselInfo) {
        super(viewItem);
        this.view = viewItem;
        mContext = context;
        mListCarouselInfo = carouselInfoDataList;
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) context.getResources().getDimension(R.dimen.margin_gap_4));
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    public static BigHorizontalItem createView(Context context, ViewGroup viewGroup,
                                               List<CarouselInfoData> carouselInfoDataList,
                                               RecyclerView recyclerViewCarouselInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflatedLayout = layoutInflater.inflate(R.layout.listitem_carousel_linear_recycler, viewGroup, false);
        return new BigHorizontalItem(context, inflatedLayout, carouselInfoDataList, recyclerViewCarouselInfo);
    }

    @Override
    public void bindItemViewHolder(final int position) {

        this.position = position;

        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // A null or empty list ends the bind. Otherwise the caller must pass a position below the
        // list size.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null) {
            return;
        }
        // A null title is shown as an empty string so the title view is cleared on rebind.
        mTextViewGenreMovieTitle.setText(carouselInfoData.title == null ? "" : carouselInfoData.title);
        mLayoutViewAll.setTag(carouselInfoData);
        // The view-all control needs both the flag and a non-empty showAll value.
        if (carouselInfoData.enableShowAll && !TextUtils.isEmpty(carouselInfoData.showAll))
            mLayoutViewAll.setVisibility(View.VISIBLE);
        else
            mLayoutViewAll.setVisibility(View.GONE);

        // Color.parseColor throws IllegalArgumentException for an unparseable value; it is caught
        // and the title background stays as it was.
        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselInfoData.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        RecyclerView.Adapter adapter;


        if (carouselInfoData.listCarouselData == null
                || carouselInfoData.listCarouselData.isEmpty()) {

            // Placeholder branch: the adapter is given the shared five empty cards and flagged as
            // holding dummies.
            adapter = new AdapterBigHorizontalCarousel(mContext, getDummyCarouselData(), true, carouselInfoData.enableShowAll);

            CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // Removing before adding keeps repeated binds from stacking the same divider
            // decoration twice.
            mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(linearLayoutManager);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);

            ((AdapterBigHorizontalCarousel) adapter).setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            // Caching the adapter in the tag lets the bind that follows the fetch find it and call
            // setData rather than build a new adapter.
            mRecyclerViewCarousel.setTag(adapter);
            ((AdapterBigHorizontalCarousel) adapter).setParentPosition(position);


            if (null != carouselInfoData && !TextUtils.isEmpty(carouselInfoData.name)) {
                // A pageSize of zero or below falls back to requesting 10 cards.
                int pageSize = carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10;
                CarouselRequestTask requestTask = new CarouselRequestTask(carouselInfoData.name, pageSize, position, carouselInfoData.modified_on);
                startAsyncTaskInParallel(requestTask);
            }
        } else {
            // Show the row again if it was hidden for missing data.
            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.getLayoutParams().height == 0) {
                        itemWhenNonEmpty();
                    }
                }
            });


            // Used only when a new adapter must be built below.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            if (mRecyclerViewCarousel.getTag() instanceof AdapterBigHorizontalCarousel) {
                adapter = (RecyclerView.Adapter) mRecyclerViewCarousel.getTag();
                List<CardData> cardDataList = new ArrayList<CardData>();
                // Example: 4 cards show all 4; 10 cards with show-all disabled show all 10; 10
                // cards with show-all enabled show the first 6.
                if (carouselInfoData.listCarouselData.size() < 6) {
                    for (int i = 0, size = carouselInfoData.listCarouselData.size(); i < size; i++) {
                        cardDataList.add(carouselInfoData.listCarouselData.get(i));
                    }
                } else if (!carouselInfoData.enableShowAll) {
                    for (int i = 0, size = carouselInfoData.listCarouselData.size(); i < size; i++) {
                        cardDataList.add(carouselInfoData.listCarouselData.get(i));
                    }
                } else {
                    for (int i = 0; i < 6; i++) {
                        cardDataList.add(carouselInfoData.listCarouselData.get(i));
                    }
                }
                if (((AdapterBigHorizontalCarousel) adapter).isContainingDummies()) {
                    ((AdapterBigHorizontalCarousel) adapter).setData(cardDataList);
                } else {
                    ((AdapterBigHorizontalCarousel) adapter).setData(cardDataList);
                }
                ((AdapterBigHorizontalCarousel) adapter).setParentPosition(position);
            } else {
                // First build with real data: the adapter gets the full list, without the six-card
                // cut used when an adapter is reused.
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(linearLayoutManager);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                adapter = new AdapterBigHorizontalCarousel(mContext, carouselInfoData.listCarouselData, false, carouselInfoData.enableShowAll);
                ((AdapterBigHorizontalCarousel) adapter).setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(adapter);
                ((AdapterBigHorizontalCarousel) adapter).setParentPosition(position);

            }
        }

        // Set on every bind, so a reused adapter is attached again after its data changes.
        mRecyclerViewCarousel.setAdapter(adapter);
    }

    /**
     * Cards at index 0 to 4 always open details. From index 5 on, a row with show-all enabled
     * opens ViewAllActivity instead; with six cards shown, the sixth card is the one that does
     * this.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies =
            new ItemClickListenerWithData() {

                @Override
                public void onClick(View v, int clickedItemPosition, int parentPosition, CardData cardData) {
                    // A null card or one without an id is ignored.
                    if (cardData == null || cardData._id == null) {
                        return;
                    }
                    if (carouselInfoData != null && carouselInfoData.title != null) {
                        LogUtils.debug(TAG, "carouselSectionName: " + carouselInfoData.title);
                    }

                    if (clickedItemPosition < 5) {
                        parentCarouselData = carouselInfoData;
                        showDetailsFragment(cardData, parentPosition);
                    } else {
                        if (carouselInfoData != null && carouselInfoData.enableShowAll) {
                            // The row's data goes into a bundle under "carousel_data", and the
                            // bundle goes into the intent under "carouselInfo". Exceptions from
                            // startActivity are caught and only printed.
                            Bundle bundle = new Bundle();
                            if (carouselInfoData != null)
                                bundle.putSerializable("carousel_data", carouselInfoData);
                            Intent intent = new Intent(mContext, ViewAllActivity.class);
                            intent.putExtra("carouselInfo", bundle);
                            try {
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            parentCarouselData = carouselInfoData;
                            showDetailsFragment(cardData, parentPosition);
                        }
                    }
                }
            };

    /**
     * Returns the link of the first image whose type is "icon" and profile is "mdpi", both
     * compared without case; otherwise null, including for a null or empty list.
     */
    private String getImageLink(List<CardDataImagesItem> generalInfoImages) {
        String link = null;
        if (generalInfoImages != null && !generalInfoImages.isEmpty()) {
            String[] requiredImageTypes = {"icon"};
            for (String imageType : requiredImageTypes) {
                for (CardDataImagesItem imagesItem : generalInfoImages) {
                    if (imageType.equalsIgnoreCase(imagesItem.type)
                            && "mdpi".equalsIgnoreCase(imagesItem.profile)) {
                        return imagesItem.link;
                    }
                }
            }
        }
        return link;
    }

    /**
     * From SDK 11 on, tasks go to the shared thread pool so several rows can fetch at once instead
     * of queuing on the serial default executor.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask carouselRequestTask) {
        if (Build.VERSION.SDK_INT >= 11) {
            carouselRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            carouselRequestTask.execute();
        }
    }

    /**
     * cards is assigned even when the list is null. Only a null or empty listCarouselData is filled,
     * so an existing non-empty list is kept. The first non-empty result wins over later ones.
     */
    private void addCarouselData(List<CardData> carouselCardDataList, int position) {
        cards = carouselCardDataList;
        if (carouselCardDataList == null) {
            return;
        }
        if (mListCarouselInfo == null) {
            return;
        } else if (position >= mListCarouselInfo.size()) {
            return;
        }
        try {
            CarouselInfoData carouselData = mListCarouselInfo.get(position);
            if (carouselData.listCarouselData == null || carouselData.listCarouselData.isEmpty()) {
                carouselData.listCarouselData = carouselCardDataList;
            }
            // A result for a position this holder no longer shows is stored on its
            // CarouselInfoData but does not redraw this holder.
            if (position != this.position) {
                return;
            }
            // When the row still shows this position, this also replaces the carouselInfoData
            // that the click listener reads.
            carouselInfoData = carouselData;
            ListofMovies = carouselCardDataList.size();
            notifyItemChanged();
        } catch (IllegalStateException e) {
            // If the redraw request throws IllegalStateException, the same request is posted to
            // run later on the carousel list's message queue.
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
     * Five empty cards, built on the first call and returned as the same list afterwards.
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
     * A negative position or an empty list keeps the current parentCarouselData, which the click
     * listener has just set to the bound row's data.
     */
    private void showDetailsFragment(CardData cardData, int position) {
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            parentCarouselData = mListCarouselInfo.get(position);
        }
        ScopedBus.getInstance().post(new ContentDetailEvent(cardData, parentCarouselData));
    }

    /**
     * Holds one fetch request: page name, card count, the row position the result belongs to, and
     * the modification stamp.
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
            modifiedOn = modified_on;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Tablets request the hdpi image profile and other devices mdpi.
            String profile = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            MenuDataModel.CarouselContentListCallback listCarouselDataCallback = new MenuDataModel.CarouselContentListCallback() {
                @Override
                public void onCacheResults(List<CardData> cardDatas) {
                    LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                    if (cardDatas != null && !cardDatas.isEmpty()) {
                        // The log shows the holder's current position, which may differ from the
                        // requested mPosition.
                        LogUtils.error("DATA HIT POS :", String.valueOf(position));
                        addCarouselData(cardDatas, mPosition);
                    } else {
                        //If not contains valid data.
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPosition != position) {
                                    return;
                                }
                                LogUtils.error("DATA MISS POS :", String.valueOf(position));
                                view.setTag(view);
                                itemWhenEmpty(mPosition);
                            }
                        });
                    }
                }

                @Override
                public void onOnlineResults(List<CardData> cardDatas) {
                    LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                    if (cardDatas != null && !cardDatas.isEmpty()) {
                        LogUtils.error("DATA HIT POS :", String.valueOf(position));
                        addCarouselData(cardDatas, mPosition);
                    } else {
                        //If not contains valid data.
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mPosition != position) {
                                    return;
                                }
                                LogUtils.error("DATA MISS POS :", String.valueOf(position));
                                view.setTag(view);
                                itemWhenEmpty(mPosition);
                            }
                        });
                    }
                }

                @Override
                public void onOnlineError(Throwable t, int errorCode) {

                }
            };
            MenuDataModel menuDataModel = new MenuDataModel();
            // Requests page 1 with mCount cards. The result comes only through the callbacks, so
            // the task returns null and onPostExecute does nothing.
            menuDataModel.fetchCarouseldata(mContext, mPageName, 1, mCount, true, profile, modifiedOn, listCarouselDataCallback);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    //If not contains valid data.
    public void itemWhenEmpty(int pos) {
        LogUtils.error("HIDDEN LAYOUT POS:", String.valueOf(pos));
        view.getLayoutParams().height = 0;
        view.requestLayout();
    }

    /**
     * Restores the row's natural height after a collapse; called from bind once the row has cards.
     */
    private void itemWhenNonEmpty() {
        LogUtils.error("ELSE SHOWN LAYOUT POS:", String.valueOf(position));
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }

}
