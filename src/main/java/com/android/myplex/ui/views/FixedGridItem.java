/*
 * Binds one section of an outer, vertical carousel list into a nested grid RecyclerView of cards.
 * When the section already has cards, the holder reuses the grid adapter kept in the
 * RecyclerView's tag, or creates a two-column one on the first such bind. When the section has no
 * cards, it shows ten placeholder cards and starts a background fetch by section name. Fetched
 * cards are written into the shared section list and the row is re-notified, so the next bind
 * takes the real-data path and swaps out the placeholders. Taps on cards open either a
 * related-list fragment or a details page, depending on the card type.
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
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterFixedGrid;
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

public class FixedGridItem extends GenericListViewCompoment {

    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    /**
     * Built lazily and reused by every placeholder adapter this holder creates, so the same ten
     * empty CardData objects are shown each time.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<CardData>();
    private Context mContext;
    /**
     * Shared list of sections indexed by adapter position; addCarouselData writes fetched cards
     * into its entries, and later binds then read them.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    /**
     * The outer RecyclerView, used only to post a notification again when notifying directly
     * throws.
     */
    private RecyclerView mRecyclerViewCarouselInfo;

    public FixedGridItem(Context context, View itemView, List<CarouselInfoData> listCarouselData,
                         RecyclerView parent) {
        super(itemView);
        mContext = context;
        mListCarouselInfo = listCarouselData;
        mRecyclerViewCarouselInfo = parent;
    }

    /**
     * Inflates without attaching (attachToRoot false), because the RecyclerView attaches holder
     * views itself.
     */
    public static FixedGridItem createView(Context contex, ViewGroup parent,
                                           List<CarouselInfoData> listCarouselData,
                                           RecyclerView parant) {
        final LayoutInflater layoutInflater = LayoutInflater.from(contex);
        View itemView = layoutInflater.inflate(R.layout.pre_order_grid_item, parent, false);
        FixedGridItem preOrderListViewItemViewHolder = new FixedGridItem(
                contex, itemView, listCarouselData, parant);
        return preOrderListViewItemViewHolder;
    }

    @Override
    public void bindItemViewHolder(int position) {
        // Stored before the early returns, so the position field is updated even when there is
        // nothing to bind.
        this.position = position;
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        // The position indexes mListCarouselInfo directly, so it must be below the list's size.
        CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null) {
            return;
        }

        String carouselSectionName = carouselInfoData.title;
        mTextViewGenreMovieTitle.setText((carouselSectionName == null) ? ""
                : carouselSectionName);
        // Only on phones; a bgColor that Color.parseColor cannot read throws
        // IllegalArgumentException, which is caught and printed.
        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            if (!DeviceUtils.isTablet(mContext)) {
                try {
                    mTextViewGenreMovieTitle.setTextColor(Color.WHITE);
                    mLayoutCarouselTitle.setBackgroundColor(Color.parseColor
                            (carouselInfoData.bgColor));
                    mLayoutPreOrder.setBackgroundColor(Color.parseColor
                            (carouselInfoData.bgColor));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        String imageLink=getImageLink(carouselInfoData.images);
        if (imageLink != null) {
            "Images/NoImage.jpg".compareTo(imageLink);
        }
        AdapterFixedGrid mAdapterCarousel;
        if (carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {
            // The adapter lives in the RecyclerView's tag so that rebinds reuse it. Only an
            // adapter still holding placeholders gets the real cards; one that already has real
            // cards is left unchanged.
            if (mRecyclerViewCarousel.getTag() instanceof AdapterFixedGrid) {
                mAdapterCarousel = (AdapterFixedGrid) mRecyclerViewCarousel.getTag();
                // Replace placeholder items once real data has arrived
                if (mAdapterCarousel.isContainingDummies()) {
                    mAdapterCarousel.setData(carouselInfoData.listCarouselData);
                }
            } else {
                // First real-data bind on this holder: a two-column grid with no item animator and
                // no item decoration.
                GridLayoutManager mLayoutManagerGrid = new GridLayoutManager(mContext,2);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(mLayoutManagerGrid);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                mAdapterCarousel = new AdapterFixedGrid(
                        mContext, carouselInfoData.listCarouselData, false
                );
                mAdapterCarousel.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(mAdapterCarousel);
                mAdapterCarousel.setParentPosition(position);
            }
        } else {
            // There are no cards yet, so the adapter gets the shared placeholders and a true flag,
            // while the real-data path passes false. isContainingDummies later decides whether the
            // data is replaced.
            mAdapterCarousel = new AdapterFixedGrid(
                    mContext, getDummyCarouselData(),
                    true
            );
            RecyclerView.LayoutManager mLayoutManagerGrid;
            // Tablets get four columns through HorizontalMovieLayoutManager with horizontal
            // scrolling turned off and a TabletGridItemDivider(4, 10). Phones get a two-column
            // grid with GridItemDecorator(2, 80, false).
            if(DeviceUtils.isTablet(mContext)){
                mLayoutManagerGrid = new HorizontalMovieLayoutManager(
                        mContext, 4);
                ((HorizontalMovieLayoutManager)mLayoutManagerGrid)
                        .setHorizontalScrollEnabled(false);
                if (!mItemDecorationAdded) {
                    mRecyclerViewCarousel.addItemDecoration(new TabletGridItemDivider(4, 10));
                }
            }else {
                mLayoutManagerGrid = new GridLayoutManager(mContext, 2);
                if (!mItemDecorationAdded) {
                    mRecyclerViewCarousel.addItemDecoration(new GridItemDecorator(2,80,false));
                }
            }
            // Set after either branch, so when this recycled holder binds another empty section it
            // does not add a second decoration.
            mItemDecorationAdded = true;

            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(mLayoutManagerGrid);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);
            mAdapterCarousel.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            mRecyclerViewCarousel.setTag(mAdapterCarousel);
            mAdapterCarousel.setParentPosition(position);
            // A fetch starts only when the section has a name, and it starts on every placeholder
            // bind. A page size of zero or less falls back to 10: pageSize -1 requests 10 cards,
            // while pageSize 20 requests 20.
            if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
                CarouselRequestTask mAsyncTask = new CarouselRequestTask(
                        carouselInfoData.name, carouselInfoData.pageSize > 0 ?
                        carouselInfoData.pageSize : 10,
                        position, carouselInfoData.modified_on);
                startAsyncTaskInParallel(mAsyncTask);
            }
        }

        // Runs on both paths; in the reuse case it sets the same adapter that was taken from the
        // tag.
        mRecyclerViewCarousel.setAdapter(mAdapterCarousel);
    }

    /**
     * Returns the link of the first image whose type is "icon" and whose profile is "xxhdpi", both
     * compared case-insensitively. Otherwise it returns null, including for a null or empty list.
     * The outer loop makes earlier type names win over list order.
     */
    private String getImageLink(List<CardDataImagesItem> cardDataImages) {
        if (cardDataImages == null || cardDataImages.isEmpty()) {
            return null;
        }
        String[] profiles = new String[]{"icon"};
        for (String profile : profiles) {
            for (CardDataImagesItem cardDataImagesItem : cardDataImages) {
                if (profile.equalsIgnoreCase(cardDataImagesItem.type)
                        && "xxhdpi".equalsIgnoreCase
                        (cardDataImagesItem.profile)) {
                    return cardDataImagesItem.link;
                }
            }
        }
        return null;
    }

    /**
     * From API 11, AsyncTask.execute runs tasks one after another. THREAD_POOL_EXECUTOR lets the
     * fetches of several sections run at the same time instead.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask menuRequestTask) {
        if (Build.VERSION.SDK_INT >= 11) {
            // honeycomb
            menuRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            // Pre honeycomb
            menuRequestTask.execute();
        }
    }

    /**
     * Kept per holder, so each holder adds its grid decoration at most once.
     */
    private boolean mItemDecorationAdded;

    /**
     * Called from the fetch callbacks with the section position captured at bind time. A null
     * list, a null section list, or a position at or past the end is ignored without effect.
     */
    private void addCarouselData(final List<CardData> listCarouselData, int position) {
        if (listCarouselData == null || mListCarouselInfo==null || position>=mListCarouselInfo.size()) {
            return;
        }
        try {
            // The cards are assigned before notifying. If notifyItemChanged throws
            // IllegalStateException, the notification is posted to the outer RecyclerView's
            // message queue and runs later, so the stored data still shows.
            mListCarouselInfo.get(position).listCarouselData = listCarouselData;
            notifyItemChanged();
        } catch (IllegalStateException e) {
            mRecyclerViewCarouselInfo.post(new Runnable() {
                @Override
                public void run() {
                    notifyItemChanged();
                }
            });
            e.printStackTrace();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates ten empty CardData objects on the first call; every later call returns the same
     * list.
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
     * The bundle always carries the selected card. It also carries the parent section when
     * parentPosition is 0 or more and the section list is not empty. The context is cast to
     * MainActivity, so this holder must be created with that activity.
     */
    private void showRelatedVODListFragment(CardData cardData,int parentPosition){
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedVODCardData",cardData);
        if(parentPosition>=0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            CarouselInfoData carouselInfoData = mListCarouselInfo.get(parentPosition);
            if (carouselInfoData != null) {
                bundle.putSerializable("carousel_data",carouselInfoData);
            }
        }
        FragmentRelatedVODList fragment = FragmentRelatedVODList.newInstance(bundle);
        ((MainActivity) mContext).pushFragment(fragment);
    }
    /**
     * Passed to every adapter this holder creates. A card with no data or no _id is ignored.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {

        @Override
        public void onClick(View view, int position, int parentPosition, CardData mData) {
            if (mData == null || mData._id == null) {
                return;
            }
            CarouselInfoData carouselInfoData = null;
            if (parentPosition >= 0) {
                carouselInfoData = mListCarouselInfo.get(parentPosition);
            }
            if (carouselInfoData != null && carouselInfoData.title != null) {
                LogUtils.debug(TAG, "carouselSectionName: " + carouselInfoData.title);
            }
            // Category, channel, YouTube-channel and season cards open the related list instead of
            // details. Only channel and season cards log browse analytics, and the return skips
            // the details path.
            if (mData.generalInfo != null && mData.generalInfo.type != null
                    && ("vodcategory".equalsIgnoreCase(mData.generalInfo.type)
                    || "vodchannel".equalsIgnoreCase(mData.generalInfo.type)
                    || "vodyoutubechannel".equalsIgnoreCase(mData.generalInfo.type)
                    ||"tvseason".equalsIgnoreCase(mData.generalInfo.type))) {
                if("vodchannel".equalsIgnoreCase(mData.generalInfo.type)
                        ||"tvseason".equalsIgnoreCase(mData.generalInfo.type)){
                    Analytics.gaBrowseVideos(mData.generalInfo.title);
                }
                LogUtils.debug(TAG, "type: " + mData.generalInfo.type +
                        " title: " + mData.generalInfo.title);

                showRelatedVODListFragment(mData,parentPosition);
                return;
            }

            // Every other type goes to the details page. YouTube cards also log browse analytics,
            // and the section title is recorded after details are requested.
            if (mData.generalInfo != null && "youtube".equalsIgnoreCase(mData.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(mData.generalInfo.title);
            }
            showDetailsFragment(mData);
            if (carouselInfoData != null) {
                Analytics.setVideosCarouselName(carouselInfoData.title);
            }
        }
    };
    /**
     * This method shows the details page of the selected item.
     */
    private void showDetailsFragment( CardData data){

        // The selected card is cached through CacheManager before the bundle is built. The details
        // page gets the card id, its type when known, and auto play set to false.
        CacheManager.setSelectedCardData(data);
        Bundle bundle = new Bundle();
        bundle.putString("selected_card_id",data._id);
        bundle.putBoolean("auto_play", false);
        if(data!=null && data.generalInfo!=null) {
            bundle.putString("card_data_type", data.generalInfo.type);
        }
        // The context is cast to BaseActivity, so this holder only works inside such an activity.
        bundle.putBoolean("is_sony_live_content", false);
        ((BaseActivity) mContext).showDetailsFragment(bundle);
    }
    /**
     * AsyncTask to get Genre Carousel data
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        /**
         * Captured when the task is created: the section name to fetch, its row position, the
         * number of cards to request, and the section's modified_on value.
         */
        private final String mPageName;
        private int mPosition;
        private int mCount;
        private String modifiedOn;

        public CarouselRequestTask(String pageName, int count, int position,String mModifiedOn) {
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            modifiedOn = mModifiedOn;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Asks for images in hdpi on tablets and mdpi on phones, and requests page 1 with mCount
         * cards. Both cached and online results go to addCarouselData at mPosition. Empty results
         * are ignored, so the placeholders stay; errors are ignored as well.
         */
        @Override
        protected Void doInBackground(Void... params) {
            String mImageProfile;
            if (DeviceUtils.isTablet(mContext)) {
                mImageProfile = "hdpi";
            } else {
                mImageProfile = "mdpi";
            }
            MenuDataModel menuDataModel = new MenuDataModel();
            menuDataModel.fetchCarouseldata(
                    mContext,
                    mPageName,
                    1,
                    mCount,
                    true,
                    mImageProfile,
                    modifiedOn,
                    new MenuDataModel.CarouselContentListCallback() {

                        @Override
                        public void onCacheResults(
                                List<CardData> cardDataList) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                            if (cardDataList == null || cardDataList.isEmpty()) {
                                return;
                            }
                            addCarouselData(cardDataList, mPosition);
                        }

                        @Override
                        public void onOnlineResults(
                                List<CardData> cardDataList) {
                            LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                            if (cardDataList == null || cardDataList.isEmpty()) {
                                return;
                            }
                            addCarouselData(cardDataList, mPosition);
                        }

                        @Override
                        public void onOnlineError(Throwable errorMessage, int errorCode) {
                        }
                    });
            // Nothing is returned here; cards reach the holder only through the callbacks.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }
}
