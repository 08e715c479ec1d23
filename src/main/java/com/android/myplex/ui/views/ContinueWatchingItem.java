/*
 * Binds one horizontal continue watching carousel row inside an outer list of carousel sections.
 * On bind it either shows ten placeholder cards and starts a background request for the section's
 * cards, or reuses the adapter kept in the carousel's tag and swaps in the real cards. Results are
 * written back into the shared CarouselInfoData list, and the row then asks for a refresh through
 * notifyItemChanged, so a later bind that finds data takes the data branch. An empty or failed
 * response collapses the row to zero height through hideItem, and a later bind with data restores
 * the saved height. A card click tags the card with its section name and posts a detail event on
 * the bus.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterContinueWatching;
import com.android.myplex.utils.LogUtils;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.ContinueWatching;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;

import java.util.ArrayList;
import java.util.List;

public class ContinueWatchingItem extends GenericListViewCompoment
{
    private static final String TAG = MediumHorizontalItem.class.getSimpleName();
    /**
     * Built once per row from the margin_gap_2 dimension, so the placeholder branch can remove and
     * re-add this same instance without stacking duplicate dividers across binds.
     */
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    List<CardData> cards;
    View view;
    /**
     * Layout height saved just before the first collapse, restored when data arrives.
     */
    private int mExpandedHeight;
    /**
     * Guards the saved height: without it a second collapse would save the already zeroed height
     * and the row could never grow back.
     */
    private boolean mCollapsed;
    /**
     * Shared by the adapter, the request callback and addCarouselData as the single way to hide
     * this row.
     */
    HideItem hideItem = new HideItem()
    {
        @Override
        public void itemWhenEmpty()
        {
            // With a height of 200, the first call saves 200 and sets 0, and a second call keeps
            // 200 saved.
            if (!mCollapsed) {
                mExpandedHeight = view.getLayoutParams().height;
                mCollapsed = true;
            }
            view.getLayoutParams().height = 0;
            view.requestLayout();
        }

    };
    /**
     * Placeholder cards, filled lazily and reused so each reload does not allocate new ones.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<CardData>();
    private Context mContext;
    private List<CarouselInfoData> mListCarouselInfo;
    private CarouselInfoData parentCarouselData;
    private RecyclerView mRecyclerViewCarouselInfo;

    public ContinueWatchingItem(Context context, View view, List<CarouselInfoData> listCarouselInfo, RecyclerView recyclerViewCarouselInfo)
    {
        super(view);
        this.view = view;
        this.mContext = context;
        this.mListCarouselInfo = listCarouselInfo;
        mHorizontalDividerDecoration =
                new HorizontalItemDecorator((int) mContext.getResources().getDimension(R.dimen.margin_gap_2));
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    /**
     * Inflates with the parent for layout params but does not attach, since the RecyclerView
     * attaches item views itself.
     */
    public static ContinueWatchingItem createView(Context context, ViewGroup parent, List<CarouselInfoData> carouselInfoList, RecyclerView recyclerView)
    {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View view = layoutInflater.inflate(R.layout.listitem_carousel_linear_recycler, parent, false);
        return new ContinueWatchingItem(context, view, carouselInfoList, recyclerView);
    }

    @Override
    public void bindItemViewHolder(int position)
    {
        this.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // Without carousel info the row keeps whatever it showed before.
        if(mListCarouselInfo == null || mListCarouselInfo.isEmpty())
        {
            return;
        }
        CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
        if(carouselInfoData == null)
        {
            return;
        }
        String title = carouselInfoData.title == null ? "" : carouselInfoData.title;
        mTextViewGenreMovieTitle.setText(title);
        mLayoutViewAll.setTag(carouselInfoData);
        if (carouselInfoData.enableShowAll && !TextUtils.isEmpty(carouselInfoData.showAll))
        {
            mLayoutViewAll.setVisibility(View.VISIBLE);
        }
        // An unparsable color makes parseColor throw IllegalArgumentException, which is caught so
        // the title keeps its current background.
        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(carouselInfoData.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        AdapterContinueWatching adapter;
        // A pending update request or missing data shows placeholders and reloads the list
        if (h.Y().b("update continue watching", false) || carouselInfoData.listCarouselData == null || carouselInfoData.listCarouselData.isEmpty()) {
            h.Y().a("update continue watching", false);
            // The true flag marks this adapter as holding placeholders, which the data branch
            // checks later.
            adapter = new AdapterContinueWatching(mContext, getDummyCarouselData(), true, hideItem);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(layoutManager);
            mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);
            adapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            // The tag keeps the adapter so a later bind can find it and replace the placeholders
            // in place.
            mRecyclerViewCarousel.setTag(adapter);
            adapter.setParentPosition(position);

            if (carouselInfoData != null
                    && !TextUtils.isEmpty(carouselInfoData.name)) {
                // A page size of zero or less falls back to 10; pageSize 0 gives a count of 10,
                // pageSize 20 stays 20.
                CarouselRequestTask carouselRequestTask = new CarouselRequestTask(carouselInfoData.name, (carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10), position);
                startAsyncTaskInParallel(carouselRequestTask);
            }
        } else {
            // Undoes an earlier collapse now that the section has cards.
            if (mCollapsed) {
                view.getLayoutParams().height = mExpandedHeight;
                mCollapsed = false;
                view.requestLayout();
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            // An existing adapter gets new data only while it still holds placeholders; one
            // already showing real cards is kept as it is.
            if (mRecyclerViewCarousel.getTag() instanceof AdapterContinueWatching) {
                adapter = (AdapterContinueWatching) mRecyclerViewCarousel.getTag();
                if (adapter.isContainingDummies()) {
                    adapter.setData(carouselInfoData.listCarouselData);
                }
            } else {
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                adapter = new AdapterContinueWatching(mContext, carouselInfoData.listCarouselData, false, hideItem);
                adapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(adapter);
                adapter.setParentPosition(position);
            }
        }
        // Both branches end here, so the carousel always shows the adapter chosen above.
        mRecyclerViewCarousel.setAdapter(adapter);
        if (adapter != null) {
            adapter.setRecyclerView(mRecyclerViewCarousel);
        }
    }

    /**
     * From Honeycomb on, execute runs tasks one after another, so the thread pool lets several
     * rows request their cards at the same time.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();
    }

    private List<CardData> getDummyCarouselData()
    {
        // Later calls return the same ten cards without adding more.
        if (!mDummyCarouselData.isEmpty())
        {
            return mDummyCarouselData;
        }
        for (int index = 0; index < 10; index++)
        {
            CardData cardData = new CardData();
            mDummyCarouselData.add(cardData);
        }
        return mDummyCarouselData;
    }

    /*
     * Requests the continue watching list and puts the results into the
     * carousel at the given position.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private int mCount;
        private int mPosition;

        public CarouselRequestTask(String pageName, int count, int position) {
            this.mPageName = pageName;
            this.mPosition = position;
            this.mCount = count;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Results arrive through this callback, not through onPostExecute, and are pushed into
            // the carousel from there.
            final ContinueWatching continueWatching = new ContinueWatching(new APICallback<CardResponseData>() {
                @Override
                public void onResponse(APIResponse<CardResponseData> response) {
                    // A null response leaves the placeholders showing.
                    if (response == null) {
                        return;
                    }
                    // A null body or null results list throws here and is logged without touching
                    // the row, while an empty list collapses the row.
                    try {
                        if (response.body().results.size() == 0) {
                            hideItem.itemWhenEmpty();
                            return;
                        }
                    } catch (NullPointerException e) {
                        LogUtils.error(TAG, "response result is null");
                        e.printStackTrace();
                        return;
                    }
                    if (response.body() != null) {
                        addCarouselData(response.body().results, mPosition);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    // Any request failure hides the row rather than leaving placeholders visible.
                    hideItem.itemWhenEmpty();
                }
            });
            APIService.getInstance().execute(continueWatching);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    private void addCarouselData(List<CardData> listCarouselData, int position) {
        // Stored before validation, so cards holds the last list received even when it is rejected
        // below.
        cards = listCarouselData;
        // A null list, or a position past the end of the info list, hides the row instead of
        // binding stale data.
        if (listCarouselData == null || mListCarouselInfo == null
                || position >= mListCarouselInfo.size()) {
            hideItem.itemWhenEmpty();
            return;
        }
        try {
            CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
            // Writing into the shared list means the next bind of this position finds data and
            // skips the reload.
            carouselInfoData.listCarouselData = listCarouselData;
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
     * Receives clicks from the carousel adapter, with parentPosition naming the section the card
     * belongs to.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int position, int parentPosition, CardData data) {
            // Clicks on cards without an id open nothing.
            if (data == null || data._id == null) {
                return;
            }
            CarouselInfoData carouselInfoData = null;
            // A negative parent position skips the lookup used only for logging.
            if (parentPosition >= 0) {
                carouselInfoData = mListCarouselInfo.get(parentPosition);
            }

            if(carouselInfoData != null && carouselInfoData.title != null)
                LogUtils.debug(TAG, "carouselSectionName: "+carouselInfoData.title);

            parentCarouselData = mListCarouselInfo.get(parentPosition);
            if (parentCarouselData != null) {
                // Records that the content was opened from a carousel and which section, read by
                // whoever handles the detail event.
                data.source = "Carousal";
                data.sourceDetails = parentCarouselData.name;
            }
            showDetailsFragment(data, parentPosition);

        }
    };

    /**
     * Callback that collapses the row when its section has nothing to show.
     */
    public interface HideItem {
        void itemWhenEmpty();
    }

    private void showDetailsFragment(CardData cardData, int carouselItemPosition)
    {
        // The card is cached before the event is posted, so a handler reacting to the event can
        // already read it.
        CacheManager.setSelectedCardData(cardData);
        ContentDetailEvent contentDetailEvent = new ContentDetailEvent(cardData, null);
        ScopedBus.getInstance().post(contentDetailEvent);
    }

}
