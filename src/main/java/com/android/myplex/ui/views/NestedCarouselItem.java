/*
 * Binds one row of a list of carousels: its title, the view-all link, the header colour and an
 * inner 4-column grid of cards built with AdapterNestedCarousel. A row without items gets a single
 * placeholder card and starts a CarouselRequestTask, which fetches the carousel by name through
 * MenuDataModel. The fetched items are written into the shared mListCarouselInfo and the row is
 * re-notified, so the next bind takes the data path instead. Card taps go to
 * mOnItemClickListenerMovies, which records analytics and opens ViewAllActivity with the card and
 * its carousel.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterNestedCarousel;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

public class NestedCarouselItem extends GenericListViewCompoment {
    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    private final List<CarouselInfoData> mDummyCarouselData = new ArrayList<>();
    private List<CarouselInfoData> mListCarouselInfo;
    private RecyclerView mRecyclerViewCarouselInfo;
    private Context mContext;
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, final int viewPosition, int carouselPosition, CardData cardData) {
            // Without a card or an id there is nothing to open, so the tap is dropped.
            if (cardData == null || cardData._id == null) {
                return;
            }

            CarouselInfoData carouselData = null;
            // A negative carouselPosition leaves carouselData null, so the carousel name is
            // neither logged nor sent to analytics below.
            if (carouselPosition >= 0) {
                carouselData = mListCarouselInfo.get(carouselPosition);
            }
            if (carouselData != null && carouselData.title != null) {
                LogUtils.debug(TAG, "carouselSectionName: " + carouselData.title);
            }

            // The four VOD container types take this branch and record browse events; vodchannel
            // and tvseason also record gaBrowseVideos. Every other type opens the same screen but
            // records the carousel name instead.
            if (cardData.generalInfo != null && cardData.generalInfo.type != null &&
                    ("vodcategory".equalsIgnoreCase(cardData.generalInfo.type)
                            || "vodchannel".equalsIgnoreCase(cardData.generalInfo.type)
                            || "vodyoutubechannel".equalsIgnoreCase(cardData.generalInfo.type)
                            || "tvseason".equalsIgnoreCase(cardData.generalInfo.type))) {
                if ("vodchannel".equalsIgnoreCase(cardData.generalInfo.type)
                        || "tvseason".equalsIgnoreCase(cardData.generalInfo.type)) {
                    // GA tracking for browsing videos
                    Analytics.gaBrowseVideos(cardData.generalInfo.title);
                }
                LogUtils.debug(TAG, "type: " + cardData.generalInfo.type + " title: " + cardData.generalInfo.title);
                showRelatedVODListFragment(cardData, carouselPosition);
                // GA tracking for browsing Youtube videos
                Analytics.gaBrowseYoutubeVideos(cardData.generalInfo.title);
            } else {
                showRelatedVODListFragment(cardData, carouselPosition);
                // GA tracking of the carousel name
                if (carouselData != null) {
                    Analytics.setVideosCarouselName(carouselData.title);
                }
            }
        }
    };

    /**
     * The list is kept by reference, so addCarouselData writes fetched items into the caller's own
     * list; recyclerMainCarousel is only used to post a delayed notification.
     */
    public NestedCarouselItem(Context context, View itemView,
                              List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerMainCarousel) {
        super(itemView);
        this.mContext = context;
        mListCarouselInfo = listCarouselInfo;
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) context.getResources().getDimension(R.dimen.margin_gap_0));
        mRecyclerViewCarouselInfo = recyclerMainCarousel;
    }

    public static NestedCarouselItem createView(Context context, ViewGroup parent,
                                                List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerMainCarousel) {
        // The view is inflated with attachToRoot false, because the RecyclerView attaches holder
        // views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.listitem_carousel_linear_recycler, parent, false);
        return new NestedCarouselItem(context, v, listCarouselInfo, recyclerMainCarousel);
    }

    @Override
    public void bindItemViewHolder(int pos) {
        this.position = pos;

        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // With no carousels the holder is left exactly as it was, including any content from a row
        // it was recycled from.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }

        CarouselInfoData carouselInfo = mListCarouselInfo.get(pos);
        if (carouselInfo == null) {
            return;
        }

        // A null title becomes an empty string, so a recycled holder never keeps another row's
        // title.
        mTextViewGenreMovieTitle.setText(carouselInfo.title == null ? "" : carouselInfo.title);
        mLayoutViewAll.setTag(carouselInfo);
        // View-all is shown only when it is enabled and has a non-empty showAll value.
        if (carouselInfo.enableShowAll && !TextUtils.isEmpty(carouselInfo.showAll)) {
            mLayoutViewAll.setVisibility(View.VISIBLE);
        } else {
            mLayoutViewAll.setVisibility(View.GONE);
        }
        // An unparsable colour makes parseColor throw IllegalArgumentException; it is caught and
        // the previous background stays.
        if (!TextUtils.isEmpty(carouselInfo.bgColor)) {
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselInfo.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        getImageLink(carouselInfo.images);

        AdapterNestedCarousel adapterCarousel;
        // Placeholder path: one empty CarouselInfoData is shown while the real items are fetched.
        if (carouselInfo.listData == null || carouselInfo.listData.isEmpty()) {
            adapterCarousel = new AdapterNestedCarousel(mContext, getDummyCarouselData(), true, true);

            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(layoutManager);
            mRecyclerViewCarousel.addItemDecoration(new GridItemDecorator(4, 0, true));
            mRecyclerViewCarousel.setFocusableInTouchMode(false);

            adapterCarousel.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            mRecyclerViewCarousel.setTag(adapterCarousel);
            adapterCarousel.setParentPosition(pos);
            if (carouselInfo != null && !TextUtils.isEmpty(carouselInfo.name)) {
                // The fetch needs a carousel name. A pageSize of 0 or less becomes 10; for
                // example, 0 gives 10 and 24 stays 24.
                startAsyncTaskInParallel(new CarouselRequestTask(carouselInfo.name, carouselInfo.pageSize > 0 ? carouselInfo.pageSize : 10, pos));
            }

        } else {
            // set the data
            if (mRecyclerViewCarousel.getTag() instanceof AdapterNestedCarousel) {
                // The adapter was stored in the view's tag on an earlier bind, so it is reused
                // instead of being rebuilt.
                adapterCarousel = (AdapterNestedCarousel) mRecyclerViewCarousel.getTag();
                // The content is replaced with this row's items, since the holder may have been
                // recycled from another row.
                adapterCarousel.setData(carouselInfo.listData);
                adapterCarousel.setParentPosition(pos);
            } else {
                // First bind with data for this holder: the grid, its decoration and a new adapter
                // are set up, and the adapter is kept in the tag for reuse.
                GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.addItemDecoration(new GridItemDecorator(4, 0, true));
                mRecyclerViewCarousel.setFocusableInTouchMode(false);

                adapterCarousel = new AdapterNestedCarousel(mContext, carouselInfo.listData, false);
                adapterCarousel.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(adapterCarousel);
                adapterCarousel.setParentPosition(pos);
            }
        }

        // The adapter is set on every bind, so the reused and the new path both end with this
        // row's adapter attached.
        mRecyclerViewCarousel.setAdapter(adapterCarousel);
    }

    /**
     * Returns the link of the image whose type is icon and profile is xxhdpi, or null.
     */
    private String getImageLink(List<CardDataImagesItem> images) {
        if (images != null && !images.isEmpty()) {
            String[] imageTypes;
            imageTypes = new String[1];
            imageTypes[0] = "icon";
            // The first image whose type is icon and whose profile is xxhdpi wins, and case is
            // ignored; for images [poster/xxhdpi, icon/XXHDPI] the second link is returned.
            for (String imageType : imageTypes) {
                for (CardDataImagesItem cardDataImagesItem : images) {
                    if (imageType.equalsIgnoreCase(cardDataImagesItem.type)
                            && "xxhdpi".equalsIgnoreCase(cardDataImagesItem.profile)) {
                        return cardDataImagesItem.link;
                    }
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the pool executor lets the
     * fetches of several rows run at once.
     */
    private void startAsyncTaskInParallel(final CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Both the cache and the online callback land here, so a cached list can be shown first and
     * then replaced by the online one. A null list, a missing list or a position past its end is
     * ignored.
     */
    private void addCarouselData(List<CarouselInfoData> carouselData, int position) {
        if (carouselData == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }

        try {
            // Storing into the shared list is what makes the next bind of this position take the
            // data branch instead of the placeholder.
            mListCarouselInfo.get(position).listData = carouselData;
            notifyItemChanged();
        } catch (IllegalStateException ie) {
            // If notifying throws IllegalStateException, the data is already stored, so the
            // notification is retried later by posting it to the outer RecyclerView.
            mRecyclerViewCarouselInfo.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged();
                }
            });
            ie.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the shared list with countOfDummies placeholders and returns that same list. Entries
     * from earlier calls are cleared first.
     */
    private List<CarouselInfoData> getDummyCarouselData() {
        int countOfDummies = 1;
        mDummyCarouselData.clear();
        for (int counter = 0; counter < countOfDummies; counter++) {
            mDummyCarouselData.add(new CarouselInfoData());
        }
        return mDummyCarouselData;
    }

    /**
     * Every launch carries the card; carousel_data and fromDiscover are added only for a
     * non-negative position whose carousel entry is not null. All of it travels as one Bundle
     * under the carouselInfo extra.
     */
    private void showRelatedVODListFragment(CardData cardData, int carouselPosition) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", cardData);
        if (carouselPosition >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            CarouselInfoData carouselInfo = mListCarouselInfo.get(carouselPosition);
            if (carouselInfo != null) {
                bundle.putSerializable("carousel_data", carouselInfo);
                bundle.putBoolean("fromDiscover", true);
            }
        }
        Intent viewAllActivityIntent = new Intent(mContext, ViewAllActivity.class);
        viewAllActivityIntent.putExtra("carouselInfo", bundle);
        mContext.startActivity(viewAllActivityIntent);
    }

    /**
     * Fetches page 1 of the carousel named mPageName in the background; results are delivered
     * through addCarouselData with the row position captured when the task was created.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {

        private final String mPageName;
        private int mPosition;
        private int mCount;

        public CarouselRequestTask(String pageName, int count, int position) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            MenuDataModel menuDataModel = new MenuDataModel();
            menuDataModel.fetchMenuList(mPageName, 1, new MenuDataModel.MenuDataModelCallback() {
                @Override
                public void onCacheResults(List<CarouselInfoData> carouselData) {
                    addCarouselData(carouselData, mPosition);
                }

                @Override
                public void onOnlineResults(List<CarouselInfoData> carouselData) {
                    addCarouselData(carouselData, mPosition);
                }

                // Errors are dropped, so the row keeps its placeholder until it is bound again,
                // which starts a new fetch.
                @Override
                public void onOnlineError(final Throwable error, int currentPosition) {

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }
}
