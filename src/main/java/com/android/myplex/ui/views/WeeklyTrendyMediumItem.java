/*
 * Binds one section from a shared list of carousel sections into a view holder: the section's
 * title, its name, an optional background color and a grid RecyclerView of cards. When a section
 * has no cards yet, bindItemViewHolder shows ten placeholder cards and starts a background
 * CarouselRequestTask. The task's cache and online callbacks store the fetched cards on the shared
 * CarouselInfoData entry through addCarouselData and ask for a rebind. That rebind takes the
 * filled branch and swaps the data into the adapter kept in the RecyclerView's tag. Card clicks
 * post a ContentDetailEvent on the scoped bus and record analytics.
 */
package com.android.myplex.ui.views;

import android.content.Context;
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
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterMedHorizontalCarousel;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.fragment.FragmentRelatedVODList;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.c.l;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.List;

public class WeeklyTrendyMediumItem extends GenericListViewCompoment {

    private static final String TAG = MediumHorizontalItem.class.getSimpleName();

    /**
     * Ten blank CardData objects built lazily by getDummyCarouselData and reused for every
     * placeholder bind.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();
    private Context mContext;
    /**
     * Sections indexed by adapter position; addCarouselData writes fetched cards into these
     * entries, so the data survives across binds and recycled holders.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    /**
     * The outer list that holds this holder, used only to post a retry of notifyItemChanged.
     */
    private RecyclerView mRecyclerViewCarouselInfo;
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    /**
     * A single shared instance, so the placeholder branch can remove it before adding it and the
     * carousel never carries two copies across rebinds.
     */
    private final RecyclerView.ItemDecoration mPlaceholderGridDecoration = new GridItemDecorator(2, 5, true);

    public WeeklyTrendyMediumItem(Context context, View view, List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerViewCarouselInfo) {
        super(view);
        mContext = context;
        mListCarouselInfo = listCarouselInfo;
        // getDimension returns a float pixel size, and the cast drops its fraction.
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) mContext.getResources().getDimension(R.dimen.margin_gap_4));
        mRecyclerViewCarouselInfo=recyclerViewCarouselInfo;
    }

    public static WeeklyTrendyMediumItem createView(Context context, ViewGroup parent, List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerViewCarouselInfo) {
        // Inflated without attaching to parent, because RecyclerView attaches holder views itself.
        View v = LayoutInflater.from(context).inflate(R.layout.weekly_trendind_medium_grid, parent, false);
        WeeklyTrendyMediumItem holder = new WeeklyTrendyMediumItem(context, v, listCarouselInfo,recyclerViewCarouselInfo);
        return holder;
    }

    @Override
    public void bindItemViewHolder(int position) {
        this.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // With no sections nothing is bound, but the position has already been recorded above.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }

        CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null) {
            return;
        }
        String carouselInfoTitle = l.a(carouselInfoData.title);
        // A null result is shown as empty text, so a recycled holder never keeps the previous
        // section's title or name.
        this.mTextViewGenreMovieTitle.setText(carouselInfoTitle == null ? "" : carouselInfoTitle);
        String bindName =  l.a(carouselInfoData.name);
        this.mTrendyItemName.setText(bindName==null?"":bindName);
        if (carouselInfoData.enableShowAll) {
            TextUtils.isEmpty(carouselInfoData.showAll);
        }
        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            try {
                // A malformed color string makes Color.parseColor throw IllegalArgumentException;
                // it is printed, and the previous background stays.
                this.mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselInfoData.bgColor));
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }

        String imageUrl = getImageLink(carouselInfoData.images);
        if (imageUrl != null) {
            "Images/NoImage.jpg".compareTo(imageUrl);
        }

        AdapterMedHorizontalCarousel adapter;

        if (carouselInfoData.listCarouselData == null || carouselInfoData.listCarouselData.isEmpty()) {
            // Show placeholder items while the carousel content is being fetched
            adapter = new AdapterMedHorizontalCarousel(mContext, getDummyCarouselData(), true);
            // Placeholders use two columns on every device, while loaded cards get three on
            // tablets.
            GridLayoutManager carouselRecyclerviewLayoutManager = new GridLayoutManager(mContext, 2);
            // Removing before adding keeps the operation idempotent, so repeated placeholder binds
            // on the same holder don't stack the spacing twice.
            mRecyclerViewCarousel.removeItemDecoration(mPlaceholderGridDecoration);
            mRecyclerViewCarousel.addItemDecoration(mPlaceholderGridDecoration);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(carouselRecyclerviewLayoutManager);
            mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);
            adapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            // The tag remembers the adapter, so a later bind with loaded data can reuse it instead
            // of rebuilding the layout and decorations.
            mRecyclerViewCarousel.setTag(adapter);
            adapter.setParentPosition(position);

            // The section name doubles as the page to fetch, so a section without a name keeps its
            // placeholders indefinitely.
            if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
                int pageSize = carouselInfoData.pageSize;

                CarouselRequestTask task;

                // A missing or non-positive pageSize falls back to 10; for example, pageSize 0
                // requests 10 cards.
                task = new CarouselRequestTask(carouselInfoData.name, pageSize > 0 ? pageSize : 10, position, carouselInfoData.modified_on);

                startAsyncTaskInParallel(task);
            }
        } else {
            // Reuses the tagged adapter. The bound section's data and position replace its items,
            // whether it held placeholders or cards of another section.
            if (mRecyclerViewCarousel.getTag() instanceof AdapterMedHorizontalCarousel) {
                adapter = (AdapterMedHorizontalCarousel) mRecyclerViewCarousel.getTag();
                adapter.setData(carouselInfoData.listCarouselData);
                adapter.setParentPosition(position);
            } else {
                // Reached only when the holder has no tagged adapter. Tablets get three columns.
                // Phones get two, plus a GridItemDecorator that is created anew on each bind
                // through this path.
                GridLayoutManager carouselRecyclerviewLayoutManager = null;
                if (DeviceUtils.isTablet(mContext)) {
                    carouselRecyclerviewLayoutManager = new GridLayoutManager(mContext, 3);
                } else {
                    carouselRecyclerviewLayoutManager = new GridLayoutManager(mContext, 2);
                    mRecyclerViewCarousel.addItemDecoration(new GridItemDecorator(2, 15, true));
                }
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(carouselRecyclerviewLayoutManager);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                adapter = new AdapterMedHorizontalCarousel(mContext, carouselInfoData.listCarouselData, false);
                adapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(adapter);
                adapter.setParentPosition(position);
            }
        }
        // Runs for both branches, so the carousel always shows the adapter chosen above.
        mRecyclerViewCarousel.setAdapter(adapter);
    }

    /**
     * Returns the link of the first image whose type is icon and whose profile is xhdpi, both
     * compared without case. It returns null for a null or empty list, or when nothing matches.
     * The outer loop gives types in array order priority over list order.
     */
    private String getImageLink(List<CardDataImagesItem> imagesItems) {
        if (imagesItems == null || imagesItems.isEmpty()) {
            return null;
        }
        String[] cardTypeArray = new String[]{"icon"};
        for (String cardType: cardTypeArray) {
            for (CardDataImagesItem imagesItem : imagesItems) {
                if (cardType.equalsIgnoreCase(imagesItem.type) && "xhdpi".equalsIgnoreCase(imagesItem.profile)) {
                    return imagesItem.link;
                }
            }
        }
        return null;
    }

    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        // From Honeycomb on, tasks run on the thread pool so that several sections can fetch at
        // once instead of queuing on the serial default executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else
            task.execute(new Void[0]);
    }

    /**
     * Called from the fetch callbacks. Results are dropped when the list is gone or the position
     * no longer fits, for example position 5 with only 4 sections. Otherwise the cards are stored
     * on the section itself, so the next bind takes the filled branch.
     */
    private void addCarouselData(List<CardData> listCarouselData, int position) {
        if (listCarouselData == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }
        try {
            CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
            carouselInfoData.listCarouselData = listCarouselData;
            notifyItemChanged();
        }catch (IllegalStateException ex){
            // Retry the update once the carousel list is no longer computing its layout
            mRecyclerViewCarouselInfo.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged();
                }
            });
            ex.printStackTrace();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Carries the section name, count, position and modified_on for one fetch. The pre and post
     * hooks are empty, so every result arrives through the fetch callbacks.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {

        private final String mPageName;
        /**
         * The section's position when the fetch started; results go to this index even if the list
         * has changed since.
         */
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
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Call the API for the list of carousel card data
            String size = "mdpi";
            // Tablets request hdpi images and phones request mdpi.
            if (DeviceUtils.isTablet(mContext)) {
                size = "hdpi";
            }
            MenuDataModel menuDataModel = new MenuDataModel();
            // Cache and online results both go through addCarouselData, so a section can be filled
            // twice, once from each source. Null or empty lists are ignored, and errors are
            // dropped, which leaves the placeholders showing.
            menuDataModel.fetchCarouseldata(mContext, mPageName, 1, mCount, true, size, modifiedOn,new MenuDataModel.CarouselContentListCallback() {
                @Override
                public void onCacheResults(List<CardData> cardDataList) {
                    LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                    if (cardDataList != null && !cardDataList.isEmpty()) {
                        addCarouselData(cardDataList, mPosition);
                    }
                }

                @Override
                public void onOnlineResults(List<CardData> cardDataList) {
                    LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                    if (cardDataList != null && !cardDataList.isEmpty()) {
                        addCarouselData(cardDataList, mPosition);
                    }
                }

                @Override
                public void onOnlineError(Throwable e, int errorCode) {
                }
            });

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
        }
    }

    /**
     * Public so that adapters receive it through setOnItemClickListenerWithMovieData. It ignores
     * cards without an id. parentPosition selects the section for logging and for the carousel
     * name sent to analytics after the detail event.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int itemPosition, int parentPosition, CardData cardData) {
            if (cardData == null || cardData._id == null) {
                return;
            }
            CarouselInfoData carouselInfoData = null;
            // A negative parentPosition skips the section lookup, so only the card goes to the
            // detail event.
            if (parentPosition >= 0) {
                carouselInfoData = mListCarouselInfo.get(parentPosition);
            }
            if (carouselInfoData != null && carouselInfoData.title != null) {
                LogUtils.debug(TAG, "carouselSectionName: " + carouselInfoData.title);
            }
            // YouTube cards also log a browse event with their title.
            if ("youtube".equalsIgnoreCase(cardData.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(cardData.generalInfo.title);
            }
            showDetailsFragment(cardData, parentPosition);
            if (carouselInfoData != null) {
                Analytics.setVideosCarouselName(carouselInfoData.title);
            }
        }
    };

    /**
     * Fills the list with ten blank cards once; later calls return that same list, so every
     * placeholder adapter shares it.
     */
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
     * Bundles the card and, when found, its section, then pushes a FragmentRelatedVODList.
     * mContext must be a MainActivity, otherwise the cast throws ClassCastException.
     */
    private void showRelatedVODListFragment(CardData cardData, int parentPosition) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData", cardData);

        CarouselInfoData carouselInfoData = null;
        if (parentPosition >= 0) {

            if (mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
                carouselInfoData = mListCarouselInfo.get(parentPosition);
            }

            if (carouselInfoData != null) {
                bundle.putSerializable("carousel_data", carouselInfoData);
            }
        }
        MainActivity activity = (MainActivity) mContext;
        activity.pushFragment(FragmentRelatedVODList.newInstance(bundle));

    }


    /**
     * Posts a ContentDetailEvent on the scoped bus with the card and its section. The section is
     * null when parentPosition is negative or the list is null or empty.
     */
    private void showDetailsFragment(CardData cardData, int parentPosition) {

        CarouselInfoData carouselInfoData = null;
        if (parentPosition >= 0) {

            if (mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
                carouselInfoData = mListCarouselInfo.get(parentPosition);
            }
        }
        ContentDetailEvent contentDetailEvent = new ContentDetailEvent(cardData, carouselInfoData);
        ScopedBus.getInstance().post(contentDetailEvent);
    }
}
