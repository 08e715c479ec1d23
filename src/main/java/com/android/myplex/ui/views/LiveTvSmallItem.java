/*
 * Binds one row of a vertical carousel list to a horizontal strip of live TV cards.
 * bindItemViewHolder reads the row's CarouselInfoData from the shared list. If the row already has
 * cards, they go into an AdapterLiveTvSmallItem kept in the strip's view tag. Otherwise ten
 * placeholder cards are shown and a CarouselRequestTask fetches the live data. Each non-empty
 * result is written back into that same list entry through addCarouselData, so the next bind of
 * the row takes the data path. Card clicks either push a related-VOD list fragment or post a
 * ContentDetailEvent.
 */
package com.android.myplex.ui.views;

import android.content.Context;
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
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterLiveTvSmallItem;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.fragment.FragmentRelatedVODList;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

public class LiveTvSmallItem extends GenericListViewCompoment {
    /**
     * Log messages from this class are tagged with MediumHorizontalItem's simple name, not this
     * class's name.
     */
    private static final String TAG = MediumHorizontalItem.class.getSimpleName();

    /**
     * Filled once, lazily, by getDummyCarouselData; the same list then backs every placeholder
     * adapter this holder creates.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();


    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    private Context mContext;
    /**
     * Rows of the outer list, indexed by adapter position; addCarouselData writes fetched cards
     * into its entries, so the caller's list is changed in place.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    private RecyclerView mRecyclerViewCarouselInfo;
    /**
     * Holds the last non-empty list delivered by either fetch callback.
     */
    private List<CardData> liveTvData;
    /**
     * Routes a card click: collection-like types open the related-VOD list, and every other card
     * opens the detail view; parentPosition selects the carousel row for analytics and the event
     * payload.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int position, int parentPosition, CardData model) {
            // Placeholder cards are created empty, so this check stops clicks on them from doing
            // anything.
            if (model == null || model._id == null) {
                return;
            }
            CarouselInfoData carouselInfo = null;
            // A negative parentPosition leaves carouselInfo null, and the section name and
            // carousel-name analytics are then skipped.
            if (parentPosition >= 0)
                carouselInfo = mListCarouselInfo.get(parentPosition);
            String carouselSectionName = null;
            if (carouselInfo != null && carouselInfo.title != null) {
                carouselSectionName = carouselInfo.title;
                LogUtils.debug(TAG, "carouselSectionName: " + carouselSectionName);
            }
            // The four types vodcategory, vodchannel, vodyoutubechannel and tvseason, compared
            // case-insensitively, all open the related-VOD list instead of the detail view.
            if (model.generalInfo != null && model.generalInfo.type != null
                    && ("vodcategory".equalsIgnoreCase(model.generalInfo.type)
                    || "vodchannel".equalsIgnoreCase(model.generalInfo.type)
                    || "vodyoutubechannel".equalsIgnoreCase(model.generalInfo.type) || "tvseason"
                    .equalsIgnoreCase(model.generalInfo.type))) {
                // Only vodchannel and tvseason are reported as browsed videos; vodcategory and
                // vodyoutubechannel open the list without that event.
                if ("vodchannel".equalsIgnoreCase(model.generalInfo.type) || "tvseason"
                        .equalsIgnoreCase(model.generalInfo.type)) {
                    Analytics.gaBrowseVideos(model.generalInfo.title);
                }
                LogUtils.debug(TAG, "type: " + model.generalInfo.type + " title: " + model.generalInfo.title);
                showRelatedVODListFragment(model, parentPosition);
                // Returning here means the carousel name is not recorded for list-type cards, only
                // for cards sent to details.
                return;
            }
            // A youtube card still goes to the detail view below; it only adds its own analytics
            // event first.
            if (model.generalInfo != null && "youtube".equalsIgnoreCase(model.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(model.generalInfo.title);
            }
            showDetailsFragment(model, parentPosition);
            if (carouselInfo != null) {
                Analytics.setVideosCarouselName(carouselInfo.title);
            }
        }
    };

    /**
     * The space dimension is read but the decorator is built with a fixed 5.
     */
    public LiveTvSmallItem(Context context, View itemView, List<CarouselInfoData> data,
                           RecyclerView recyclerViewCarouselInfo) {
        super(itemView);
        mContext = context;
        mListCarouselInfo = data;
        int space =
                (int) mContext.getResources().getDimension(R.dimen.margin_gap_0);
        // The strip is decorated with this single HorizontalItemDecorator(5), which is removed
        // and added again when an adapter is created.
        mHorizontalDividerDecoration = new HorizontalItemDecorator(5);
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    /**
     * Inflates the shared carousel row layout without attaching it, as a RecyclerView view holder
     * requires.
     */
    public static LiveTvSmallItem createView(Context mContext, ViewGroup parent,
                                             List<CarouselInfoData> data, RecyclerView recyclerViewCarouselInfo) {
        View view =
                LayoutInflater.from(mContext)
                        .inflate(R.layout.listitem_carousel_linear_recycler, parent,
                                false);
        return new LiveTvSmallItem(mContext, view, data, recyclerViewCarouselInfo);
    }

    /**
     * Three outcomes: an empty or null row returns before any view is touched; a row with cards
     * reuses or creates the tagged adapter; a row without cards gets a new placeholder adapter and
     * starts a fetch. Either adapter's parent position is set to position, which the click
     * listener later receives as parentPosition.
     */
    public void bindItemViewHolder(int position) {
        this.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // A null or empty carousel list leaves the recycled views as they were from their previous
        // bind.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        // position must be within the list size; a larger value makes List.get throw.
        CarouselInfoData viewHolder = mListCarouselInfo.get(position);
        if (viewHolder == null) {
            return;
        }
        mTextViewGenreMovieTitle.setText(viewHolder.title == null ? "" : viewHolder.title);
        mLayoutViewAll.setTag(viewHolder);
        // The view-all link is shown only for carousels that enable it, and hidden otherwise.
        if (viewHolder.enableShowAll && !TextUtils.isEmpty(viewHolder.showAll)) {
            mLayoutViewAll.setVisibility(View.VISIBLE);

        } else {
            mLayoutViewAll.setVisibility(View.GONE);
        }
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as
        // "blue-ish"; the title background then keeps its previous color.
        if (!TextUtils.isEmpty(viewHolder.bgColor)) {
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(viewHolder.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String imageLink = getImageLink(viewHolder.images);

        final RecyclerView.Adapter adapter;
        // The tagged adapter may be the placeholder adapter from an earlier bind of this holder;
        // it is still reused and given the real cards through setData.
        if (viewHolder.listCarouselData != null && !viewHolder.listCarouselData.isEmpty()) {
            // Reuse the existing instance of the adapter if it is an instance of
            // AdapterLiveTvSmallItem, binding it to this row's data and position
            if (mRecyclerViewCarousel.getTag() instanceof AdapterLiveTvSmallItem) {
                AdapterLiveTvSmallItem smallAdapter = (AdapterLiveTvSmallItem) mRecyclerViewCarousel.getTag();
                smallAdapter.setData(viewHolder.listCarouselData);
                smallAdapter.setParentPosition(position);
                adapter = smallAdapter;
            } else {
                // The adapter is stored as the view tag below so later binds of this holder find
                // and reuse it.
                AdapterLiveTvSmallItem smallAdapter =
                        new AdapterLiveTvSmallItem(mContext, viewHolder.listCarouselData, false);
                {
                    LinearLayoutManager horizontalLayoutManager =
                            new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerViewCarousel.setItemAnimator(null);
                    mRecyclerViewCarousel.setLayoutManager(horizontalLayoutManager);
                    mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.setFocusableInTouchMode(false);
                }
                smallAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(smallAdapter);
                smallAdapter.setParentPosition(position);
                adapter = smallAdapter;
            }
        } else {
            // A new placeholder adapter is made on every bind without data, replacing any adapter
            // in the tag, and gets the same click listener, which ignores the id-less placeholder
            // cards.
            final AdapterLiveTvSmallItem smallAdapter =
                    new AdapterLiveTvSmallItem(mContext, getDummyCarouselData(), true);
            {
                LinearLayoutManager horizontalLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(horizontalLayoutManager);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                smallAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            }

            mRecyclerViewCarousel.setTag(smallAdapter);
            smallAdapter.setParentPosition(position);
            // The fetch size defaults to 10 when pageSize is zero or negative; with pageSize 0 the
            // task requests 10 + 10 = 20 items, with pageSize 15 it requests 25.
            if (viewHolder != null && !TextUtils.isEmpty(viewHolder.name)) {
                CarouselRequestTask requestTask = new CarouselRequestTask(viewHolder.name, (viewHolder.pageSize > 0 ? viewHolder.pageSize
                        : 10), position, viewHolder.modified_on);
                startAsyncTaskInParallel(requestTask);
            }
            adapter = smallAdapter;
        }
        mRecyclerViewCarousel.setAdapter(adapter);
    }

    /**
     * Returns the link of the first image whose type is squareimage and whose profile is xhdpi,
     * both compared case-insensitively, or null if none matches. For [squareimage/mdpi,
     * SquareImage/XHDPI -> L] the result is L.
     */
    private String getImageLink(List<CardDataImagesItem> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        String[] imageKeyTypeArray = new String[]{"squareimage"};
        String imageType = imageKeyTypeArray[0];
        for (CardDataImagesItem image : images) {
            for (String imageKeyType : imageKeyTypeArray) {
                if (imageKeyType.equalsIgnoreCase(image.type)) {
                    if ("xhdpi".equalsIgnoreCase(image.profile)) {
                        imageType = image.link;
                        return imageType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * On API 11 and later the task runs on the shared thread pool, so fetches for several rows can
     * run at the same time; on earlier versions execute is used.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask requestTask) {
        if (Build.VERSION.SDK_INT >= 11) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }

    }


    /**
     * Stores the fetched cards on the row at position and asks for the row to be rebound. A null
     * list or an index at or past the list size returns without changes.
     */
    private void addCarouselData(final List<CardData> searchList, final int position) {
        if (searchList == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }
        // A negative position passes the size guard; List.get then throws, and the general handler
        // below only prints the trace.
        try {
            final CarouselInfoData infoData = mListCarouselInfo.get(position);
            infoData.listCarouselData = searchList;
            notifyItemChanged();
        } catch (IllegalStateException ex) {
            mRecyclerViewCarouselInfo.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged();
                }
            });
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ten empty CardData objects are created on the first call only; later calls return the same
     * list.
     */
    private List<CardData> getDummyCarouselData() {

        if (!mDummyCarouselData.isEmpty()) {
            return mDummyCarouselData;
        }

        for (int i = 0; i < 10; ++i) {
            mDummyCarouselData.add(new CardData());
        }
        return mDummyCarouselData;
    }

    /**
     * Passes the clicked card and, for a valid position, the row's carousel data in a Bundle;
     * mContext must be a MainActivity or the cast throws ClassCastException.
     */
    private void showRelatedVODListFragment(CardData searchList, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", searchList);
        CarouselInfoData carouselData = null;
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            carouselData = mListCarouselInfo.get(position);
            if (carouselData != null) {
                bundle.putSerializable("carousel_data", carouselData);
            }
        }
        ((MainActivity) mContext).pushFragment(FragmentRelatedVODList.newInstance(bundle));
    }

    /**
     * The card is put in CacheManager before the event is posted, so the cached selection is
     * already updated when the event goes out; carouselData is null for a negative position or an
     * empty list.
     */
    private void showDetailsFragment(CardData searchList, int position) {
        CacheManager.setSelectedCardData(searchList);
        CarouselInfoData carouselData = null;
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            carouselData = mListCarouselInfo.get(position);
        }
        ScopedBus.getInstance().post(new ContentDetailEvent(searchList, carouselData));
    }

    /**
     * One-shot background fetch for a single row; mPosition is the row position at bind time, so
     * results are stored on that list entry even if this holder is rebound to another row.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private int mPosition;
        private int mCount;
        private String modified_on;

        public CarouselRequestTask(String pageName, int count, int position, String modified_on) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            this.modified_on = modified_on;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Always requests the first page. The image profile is hdpi when DeviceUtils.isTablet
            // returns true and mdpi otherwise.
            int pageNumber = 1;
            String imageProfile = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            new MenuDataModel().fetchCarouselLivedata(mContext, mPageName,
                    pageNumber, (mCount + 10), true, modified_on, imageProfile, new MenuDataModel.CarouselContentListCallback() {
                        @Override
                        public void onCacheResults(List<CardData> cardDataList) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                            // Cache and online results go through the same path, so a non-empty
                            // online list replaces cards already stored from the cache; empty or
                            // null lists are skipped, and an online error leaves the placeholders
                            // in place.
                            if (cardDataList != null && !cardDataList.isEmpty()) {
                                liveTvData = cardDataList;
                                addCarouselData(cardDataList, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineResults(List<CardData> cardDataList) {
                            LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                            if (cardDataList != null && !cardDataList.isEmpty()) {
                                liveTvData = cardDataList;
                                addCarouselData(cardDataList, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineError(Throwable throwable, int reqID) {
                        }
                    });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


        }
    }

}
