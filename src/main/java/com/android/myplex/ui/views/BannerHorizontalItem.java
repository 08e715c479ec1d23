/*
 * Binds one banner row of a carousel list. Until the row's CarouselInfoData has cards, it shows a
 * preview layout and starts a CarouselRequestTask. After that, it shows a looping image pager with
 * a page indicator. The task's cache and online callbacks pass non-empty results to
 * addCarouselData, which stores them on the shared CarouselInfoData and asks for the row to be
 * redrawn, so the next bind takes the pager branch. A click on a banner card either pushes a
 * related VOD list fragment onto MainActivity or posts a ContentDetailEvent on the ScopedBus.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.ui.adapters.ViewPagerAdapter;
import com.android.myplex.ui.adapters.ViewPagerImageSliderAdapter;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.fragment.FragmentRelatedVODList;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One holder instance is rebound to different positions, so the fields below describe whichever
 * position was bound last and each bind overwrites them.
 */
public class BannerHorizontalItem extends GenericListViewCompoment {

    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    /**
     * Filled on first use by getDummyCarouselData with ten empty cards, then returned as the same
     * list on every later call.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();
    ViewPagerAdapter imageSliderAdapter;
    /**
     * Alias of this, set again at the start of every bind, through which all view fields are
     * reached.
     */
    GenericListViewCompoment holder = this;
    private Context mContext;
    private RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    private RecyclerView mRecyclerViewCarouselInfo;
    /**
     * Shared with the caller; addCarouselData writes fetched cards into its entries, so the data
     * outlives this holder.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    private CarouselInfoData parentCarouselData;
    /**
     * The card list the pager's cached adapter was built from, compared by reference and not by
     * content to decide whether that adapter can be reused.
     */
    private List<CardData> mAdapterCardList;

    public BannerHorizontalItem(Context context, View viewItem,
                                List<CarouselInfoData> carouselInfoDataList,
                                RecyclerView recyclerViewCarouselInfo) {
        super(viewItem);
        mContext = context;
        mListCarouselInfo = carouselInfoDataList;
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) context.getResources().getDimension(R.dimen.margin_gap_0));
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    public static BannerHorizontalItem createView(Context context, ViewGroup viewGroup,
                                                  List<CarouselInfoData> carouselInfoDataList,
                                                  RecyclerView recyclerViewCarouselInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflatedLayout = layoutInflater.inflate(R.layout.layout_movies_view_pager, viewGroup, false);
        // The row is at least a 16:9 banner of the screen width; with a 1080 px wide screen, 1080
        // * 9 / 16 gives 607 after integer division.
        inflatedLayout.setMinimumHeight(ApplicationController.getApplicationConfig().screenWidth * 9 / 16);
        return new BannerHorizontalItem(context, inflatedLayout, carouselInfoDataList, recyclerViewCarouselInfo);
    }

    @Override
    public void bindItemViewHolder(int position) {
        // Stored before the guards, so an out-of-range bind still records the position while the
        // views keep their previous content.
        this.position = position;
        holder = this;
        if (mListCarouselInfo == null) {
            return;
        } else if (mListCarouselInfo.size() <= position) {
            return;
        }
        parentCarouselData = mListCarouselInfo.get(position);
        // No cards yet: show the preview in place of the pager and fetch the cards in the
        // background.
        if (parentCarouselData.listCarouselData == null
                || parentCarouselData.listCarouselData.isEmpty()) {
            LogUtils.debug(TAG, "carouselInfoData.listCarouselData");
            holder.mPreviewLayout.setVisibility(View.VISIBLE);
            holder.mViewPager.setVisibility(View.GONE);
            // Only the exact value "ComingSoon" turns the preview white; any other value leaves
            // its background as it was.
            if (parentCarouselData.bgColor != null &&
                    parentCarouselData.bgColor.equals("ComingSoon")) {
                holder.mPreviewLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            if (!TextUtils.isEmpty(parentCarouselData.name)) {
                // A pageSize of zero or below falls back to requesting 10 cards.
                int pageSize = parentCarouselData.pageSize > 0 ? parentCarouselData.pageSize : 10;
                CarouselRequestTask requestTask = new CarouselRequestTask(parentCarouselData.name, pageSize, position, parentCarouselData.modified_on);
                // Without a name no request is made, so the preview stays until the data is filled
                // some other way.
                startAsyncTaskInParallel(requestTask);
            }
        } else {
            imageSliderAdapter = null;
            // The adapter is cached in the pager's tag. A later bind reuses it as is while the
            // card list is the same one it was built with, so the interval, the single-card call
            // and the click listener are set only when a new adapter is built.
            if (holder.mViewPager.getTag() instanceof ViewPagerAdapter
                    && mAdapterCardList == parentCarouselData.listCarouselData) {
                imageSliderAdapter = (ViewPagerAdapter) holder.mViewPager.getTag();
            } else {
                imageSliderAdapter = new ViewPagerAdapter(mContext,
                        parentCarouselData.listCarouselData, true, parentCarouselData);
                // A positive configured value is cut to whole seconds, so 3.7 gives an interval of
                // 3000 ms; a null, zero or negative value gives 5000 ms.
                double doubleInterval = 0;
                if (h.Y().p() != null) {
                    doubleInterval = Double.valueOf(h.Y().p());
                }
                if (doubleInterval > 0) {
                    int interval = (int) doubleInterval;
                    holder.mViewPager.setInterval(interval * 1000);
                } else {
                    holder.mViewPager.setInterval(5000);
                }
                // Reached only for a list of zero or one card.
                if (parentCarouselData.listCarouselData != null
                        && parentCarouselData.listCarouselData.size() < 2) {
                    holder.mViewPager.b();
                }
                // Both the tag and mAdapterCardList must be set together, because the reuse check
                // above tests both.
                holder.mViewPager.setTag(imageSliderAdapter);
                mAdapterCardList = parentCarouselData.listCarouselData;
                imageSliderAdapter.setOnItemClickListener(new ViewPagerImageSliderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(CardData cardData) {
                        // A null card is ignored, so nothing opens.
                        if (cardData == null) {
                            return;
                        }
                        if (cardData.generalInfo != null &&
                                ("vodcategory".equalsIgnoreCase(cardData.generalInfo.type)
                                        || "vodchannel".equalsIgnoreCase(cardData.generalInfo.type)
                                        || "vodyoutubechannel".equalsIgnoreCase(cardData.generalInfo.type)
                                        || "tvseason".equalsIgnoreCase(cardData.generalInfo.type))) {
                            if (cardData.generalInfo != null &&
                                    cardData.generalInfo.title != null &&
                                    !"vodchannel".equalsIgnoreCase(cardData.generalInfo.type) &
                                            !"tvseason".equalsIgnoreCase(cardData.generalInfo.type) &&
                                            "vodcategory".equalsIgnoreCase(cardData.generalInfo.type)) {

                            }

                            // Category, channel and season items open the related VOD list
                            //   position -1 skips the carousel lookup.
                            showRelatedVODListFragment(cardData, -1);
                            return;
                        } else {
                            // Every other type, and a card without generalInfo, opens the details.
                            // parentCarouselData is read at click time, so it is the carousel of
                            // the most recent bind.
                            showDetailsFragment(cardData, parentCarouselData);
                        }
                    }
                });
            }
            holder.mViewPager.setAdapter(imageSliderAdapter);
            // An offscreen limit equal to the card count keeps every banner page alive instead of
            // recreating pages while the pager loops.
            holder.mViewPager.setOffscreenPageLimit(imageSliderAdapter.getListCount());
            holder.mOfferDecriptionLayout.setVisibility(View.GONE);

            holder.mViewPager.setVisibility(View.VISIBLE);
            holder.mPreviewLayout.setVisibility(View.GONE);
            // The indicator is attached to the pager first and then given the page count from the
            // same adapter, so dots and pages match.
            holder.mIndicator.setViewPager(holder.mViewPager);
            holder.mIndicator.setPageCount(imageSliderAdapter.getListCount());

            // The looping pager reports its own page changes. This forwards them so the indicator
            // follows the looped positions.
            holder.mViewPager.setIndicatorPageChangeListener(new LoopingViewPager.a_2() {
                @Override
                public void onIndicatorProgress(int selectingPosition, float progress) {

                }

                @Override
                public void onIndicatorPageChange(int newIndicatorPosition) {
                    // notify indicator regarding view pager selected position
                    holder.mIndicator.onPageChangedReportedByLoopingViewPager(newIndicatorPosition);
                }
            });

        }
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
     * Runs from the fetch callbacks. A null list or an out-of-range position is dropped. Otherwise
     * the row's cards are replaced even if present, so an online result overwrites an earlier
     * cached one.
     */
    private void addCarouselData(List<CardData> carouselCardDataList, int position) {
        if (carouselCardDataList == null) {
            return;
        }
        if (mListCarouselInfo == null) {
            return;
        } else if (position >= mListCarouselInfo.size()) {
            return;
        }
        try {
            CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
            carouselInfoData.listCarouselData = carouselCardDataList;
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

    private List<CardData> getDummyCarouselData() {
        if (!mDummyCarouselData.isEmpty()) {
            return mDummyCarouselData;
        }
        for (int i = 0; i < 10; i++) {
            mDummyCarouselData.add(new CardData());
        }
        return mDummyCarouselData;
    }

    /**
     * The details screen is not opened here; a ContentDetailEvent carrying the card and its
     * carousel is posted on the ScopedBus.
     */
    private void showDetailsFragment(CardData cardData, CarouselInfoData carouselInfoData) {
        ScopedBus.getInstance().post(new ContentDetailEvent(cardData, carouselInfoData));
    }

    /*
     * Show the list of Related VOD List
     * @param: CardData cardData
     * @param: int position
     */
    private void showRelatedVODListFragment(CardData cardData, int position) {
        // The card always goes in the bundle. A non-negative position also adds that row's
        // carousel and overwrites parentCarouselData; -1 adds only the card.
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", cardData);
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            parentCarouselData = mListCarouselInfo.get(position);
            if (parentCarouselData != null) {
                bundle.putSerializable("carousel_data", parentCarouselData);
            }
        }
        // mContext must be a MainActivity, or the cast throws ClassCastException.
        FragmentRelatedVODList fragmentRelatedVODList
                = FragmentRelatedVODList.newInstance(bundle);
        ((MainActivity) mContext).pushFragment(fragmentRelatedVODList);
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
                    // Cached and online results go through the same path; each non-empty list is
                    // stored, so whichever arrives later wins, while empty lists and errors leave
                    // the row showing its preview.
                    LogUtils.debug(getClass().getName(), "OnCacheResults: name- " + mPageName);
                    if (cardDatas != null && !cardDatas.isEmpty()) {
                        addCarouselData(cardDatas, mPosition);
                    }
                }

                @Override
                public void onOnlineResults(List<CardData> cardDatas) {
                    LogUtils.debug(getClass().getName(), "OnOnlineResults: name- " + mPageName);
                    if (cardDatas != null && !cardDatas.isEmpty()) {
                        addCarouselData(cardDatas, mPosition);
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
}
