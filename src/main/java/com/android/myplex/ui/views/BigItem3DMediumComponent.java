/*
 * Shows one carousel section of a larger vertical list as a horizontal, zooming 3D carousel.
 * bindItemViewHolder picks the section for the row's position from the shared CarouselInfoData
 * list. If the section already holds cards, they go straight to the adapter. Otherwise a
 * background task fetches them through MenuDataModel, and its callbacks either pass the cards to
 * addCarouselData or collapse the row to zero height when nothing comes back. Until then, the
 * adapter shows three blank placeholder cards. Tapping the centered item posts a
 * ContentDetailEvent on ScopedBus, or opens ViewAllActivity for the last slot when the section
 * enables show-all. The inherited position field and carouselInfoData are shared by binding, the
 * fetch callbacks, the adapter and the click handler.
 */
package com.android.myplex.ui.views;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.UiUtil;
import com.android.myplex.utils.Util;
import com.android.myplex.utils.carousellayoutmanager.CarouselLayoutManager;
import com.android.myplex.utils.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.android.myplex.utils.carousellayoutmanager.CenterScrollListener;
import com.android.myplex.utils.carousellayoutmanager.DefaultChildSelectionListener;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The adapter's page-size cap and its show-all slot both read carouselInfoData, so they always
 * follow the section of the most recent bind.
 */
public class BigItem3DMediumComponent extends GenericListViewCompoment {
    private static final String TAG = BigItem3DMediumComponent.class.getSimpleName();
    private final List<CardData> mDummyCarouselData = new ArrayList<CardData>();
    View view;
    /**
     * Sections for every row, indexed by row position. addCarouselData writes fetched cards back
     * into the matching entry, so a later bind at that position reuses them instead of fetching
     * again.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    private Context mContext;
    private TextView titleOfSection;
    /**
     * Section of the most recent bind. The adapter reads pageSize and enableShowAll from it, and
     * the click handler reassigns it.
     */
    private CarouselInfoData carouselInfoData;
    private TestAdapter adapter;
    /**
     * Number of cards the adapter currently holds, set by the adapter's constructor and by
     * changeData.
     */
    int sizeOfData;

    /**
     * The adapter is created before initRecyclerView, which attaches it to the list, so the
     * carousel has items before any section is bound.
     */
    public BigItem3DMediumComponent(Context context, View itemView, List<CarouselInfoData> carouselInfo) {
        super(itemView);
        this.mContext = context;
        this.view = itemView;
        this.mListCarouselInfo = carouselInfo;
        titleOfSection = (TextView) itemView.findViewById(R.id.textview_genre_title);
        adapter = new TestAdapter();
        RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.list_horizontal);
        CarouselLayoutManager startSnapHelper = new CarouselLayoutManager(0, false);
        initRecyclerView(recyclerView, startSnapHelper);
    }

    /**
     * Tablets inflate horizontal_3d_item_layout with the parent's context, phones inflate
     * carousal_preview with the given context. Both layouts must contain the title and list ids
     * that the constructor looks up.
     */
    public static BigItem3DMediumComponent createView(Context context, ViewGroup parent, List<CarouselInfoData> carouselInfoData) {
        View view;
        if (DeviceUtils.isTablet(context)) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.horizontal_3d_item_layout, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.carousal_preview, parent, false);
        }

        return new BigItem3DMediumComponent(context, view, carouselInfoData);
    }

    /**
     * Wires the layout manager with a zoom post-layout listener, the adapter, a scroll listener
     * and a click handler, then sets the starting item.
     */
    private void initRecyclerView(RecyclerView recyclerView, CarouselLayoutManager carouselLayoutManager) {
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        carouselLayoutManager.setMaxVisibleItems(1);
        recyclerView.setLayoutManager(carouselLayoutManager);
        // Adapter changes do not resize the RecyclerView itself, so it can skip re-measuring when
        // data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new CenterScrollListener());
        // The tapped child's layout position indexes the cards, while this.position, set in
        // bindItemViewHolder, picks the section.
        DefaultChildSelectionListener.initCenterItemListener((clickedRecyclerView, carouselLayoutManager1, view) -> {
            int position = clickedRecyclerView.getChildLayoutPosition(view);
            LogUtils.debug(TAG, String.format(Locale.US, "Item %1$d was clicked", position));
            if (mListCarouselInfo == null || mListCarouselInfo.size() == 0) {
                return;
            }
            try {
                Bundle bundle = new Bundle();
                carouselInfoData = null;
                carouselInfoData = mListCarouselInfo.get(this.position);
                // Every slot before the last one of the page (pageSize, or 10 when it is not
                // positive) opens details. For example, with pageSize 5, positions 0 to 3 post a
                // ContentDetailEvent and position 4 goes to the show-all check.
                if (position < (carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10) - 1) {
                    if (mListCarouselInfo.get(this.position).listCarouselData != null) {
                        if (mListCarouselInfo.get(this.position).listCarouselData
                                .get(position) != null) {
                            ScopedBus.getInstance().post(new ContentDetailEvent(mListCarouselInfo.get(this.position).listCarouselData
                                    .get(position), mListCarouselInfo.get(this.position)));
                        }
                    }
                } else {
                    // For the last slot with show-all enabled, the section is serialized under
                    // carousel_data inside a bundle passed as the carouselInfo extra. Otherwise
                    // that slot opens details like any other card.
                    if (carouselInfoData != null && carouselInfoData.enableShowAll) {
                        Bundle bundle1 = new Bundle();
                        if (carouselInfoData != null) {
                            carouselInfoData = mListCarouselInfo.get(this.position);
                            bundle1.putSerializable("carousel_data", carouselInfoData);
                        }
                        Intent viewAllActivity = new Intent(mContext, ViewAllActivity.class);
                        viewAllActivity.putExtra("carouselInfo", bundle1);
                        mContext.startActivity(viewAllActivity);
                    } else {
                        ScopedBus.getInstance().post(new ContentDetailEvent(mListCarouselInfo.get(this.position).listCarouselData
                                .get(position), mListCarouselInfo.get(this.position)));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, recyclerView, carouselLayoutManager);
        // With the three initial placeholders, item 1 is the middle one, so it starts centered.
        carouselLayoutManager.scrollToPosition(1);
        carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // The selection listener only logs changes; -1 is skipped.
                if (-1 != adapterPosition) {
                    LogUtils.debug("adapterPosition", adapterPosition + "");
                }
            }
        });
    }

    @Override
    public void bindItemViewHolder(final int position) {
        // Position is stored before the emptiness checks, so addCarouselData and the click handler
        // compare against the current row even if binding stops early.
        this.position = position;
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null) {
            return;
        }
        // Cards already stored on the section are reused. The row is re-expanded only if an
        // earlier empty fetch shrank it to height 0.
        if (carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {
            ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (view.getLayoutParams().height == 0) {
                        itemWhenNonEmpty();
                    }
                }
            });

            addCarouselData(carouselInfoData.listCarouselData, position);
        } else {
            // With no cards, a fetch is started for the section's name with pageSize items, or 10
            // when pageSize is not positive. A section without a name starts no fetch and keeps
            // whatever the adapter already shows.
            if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
                final CarouselRequestTask carouselRequestTask = new CarouselRequestTask(carouselInfoData.name, carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10, position, carouselInfoData.modified_on);
                startAsyncTaskInParallel(carouselRequestTask);
            }
        }
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        // A null title shows as an empty string rather than leaving the previous row's text.
        titleOfSection.setText(carouselInfoData.title == null ? "" : carouselInfoData.title);
    }


    /**
     * From Honeycomb on, AsyncTask.execute() runs tasks one at a time, so the thread pool executor
     * lets fetches for several rows run at once. Older releases fall back to execute().
     */
    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Populates the CarouselInfo as index position.
     */
    private void addCarouselData(List<CardData> listCarouselData, int position) {
        if (listCarouselData == null || mListCarouselInfo == null) {
            return;
        }
        if (position < mListCarouselInfo.size()) {
            try {
                mListCarouselInfo.get(position).listCarouselData = listCarouselData;
                // The adapter gets its own list because changeData clears its previous list.
                // Clearing this copy later leaves the section's stored cards intact.
                final List<CardData> data = new ArrayList<>();
                int size = listCarouselData.size();
                for (int i = 0; i < size; i++) {
                    data.add(listCarouselData.get(i));
                }

                if (position == this.position) {
                    adapter.changeData(data);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Picks an image link by type preference: thumbnail, then preview, then coverposter for
     * movies; only coverposter for other types. Within each type, the profile must be hdpi on
     * tablets and mdpi on phones. For example, a movie on a phone with only a coverposter/mdpi
     * image returns that link after the first two types find nothing. Returns null when nothing
     * matches or the card has no images.
     */
    private String getImageLink(CardData carouselData) {
        if (carouselData == null
                || carouselData.images == null
                || carouselData.images.values == null
                || carouselData.images.values.isEmpty()) {
            return null;
        }
        String[] imageTypesEnts = {"coverposter"};
        if (carouselData != null && carouselData.generalInfo != null && carouselData.generalInfo.type != null && "movie".equalsIgnoreCase(carouselData.generalInfo.type)) {
            imageTypesEnts = new String[]{"thumbnail", "preview", "coverposter"};
        }
        for (String imageType : imageTypesEnts) {
            for (CardDataImagesItem imagesItem : carouselData.images.values) {
                if (DeviceUtils.isTablet(mContext)) {
                    if (imageType.equalsIgnoreCase(imagesItem.type) && "hdpi".equalsIgnoreCase(imagesItem.profile)) {
                        return imagesItem.link;
                    }
                } else {
                    if (imageType.equalsIgnoreCase(imagesItem.type) && "mdpi".equalsIgnoreCase(imagesItem.profile)) {
                        return imagesItem.link;
                    }
                }

            }
        }

        return null;
    }

    /**
     * Handles taps on a card: ignores cards with no _id, logs the section title, records YouTube
     * browsing analytics, shows details, then records the section name. A negative
     * carouselposition skips the section lookup.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {

        @Override
        public void onClick(View v, int position, int carouselposition, CardData carouselData) {
            if (carouselData == null || carouselData._id == null) {
                return;
            }
            CarouselInfoData info = null;
            if (carouselposition >= 0) {
                info = mListCarouselInfo.get(carouselposition);
            }
            if (info != null && info.title != null) {
                LogUtils.debug(TAG, "carouselSectionName: " + info.title);
            }
            if (carouselData.generalInfo != null && "youtube".equalsIgnoreCase(carouselData.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(carouselData.generalInfo.title);
            }
            showDetailsFragment(carouselData, carouselposition);
            if (info != null) {
                Analytics.setVideosCarouselName(info.title);
            }
        }
    };

    /**
     * Stores the card in CacheManager before posting, so the card is set by the time the
     * ContentDetailEvent is posted. The section is null when position is negative or no sections
     * exist.
     */
    private void showDetailsFragment(CardData cardData, final int position) {
        CacheManager.setSelectedCardData(cardData);
        CarouselInfoData carouselInfo = null;
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            carouselInfo = mListCarouselInfo.get(position);
        }
        ScopedBus.getInstance().post(new ContentDetailEvent(cardData, carouselInfo));
    }

    private void itemWhenNonEmpty() {
        // set the layout height back to original...
        LogUtils.error("ELSE SHOWN LAYOUT POS:", String.valueOf(position));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // WRAP_CONTENT undoes the zero height that the fetch callbacks set when a section came
        // back empty.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();

    }

    /**
     * Fetches one section's cards off the UI thread. Results come through the cache and online
     * callbacks, which either collapse the row or pass the cards to addCarouselData with the
     * position captured when the task was created.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private final String modifiedOn;
        private int mPosition;
        /**
         * Row position when the fetch started. addCarouselData compares it with the current
         * position, so late results don't replace another section's cards on screen.
         */
        private int mCount;

        public CarouselRequestTask(final String pageName, final int count, final int position, final String modified_on) {
            super();
            mPageName = pageName;
            mPosition = position;
            mCount = count;
            this.modifiedOn = modified_on;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            boolean include = true;
            // The requested image profile matches the one getImageLink looks for on this device
            // type.
            String flag = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            MenuDataModel menuDataModel = new MenuDataModel();
            // Requests page 1 with mCount items for the section name, passing modifiedOn along.
            menuDataModel.fetchCarouseldata(mContext, mPageName, 1, mCount, include, flag, this.modifiedOn, new MenuDataModel.CarouselContentListCallback() {
                @Override
                public void onCacheResults(List<CardData> results) {
                    LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                    // A null or empty result collapses the row to height 0 on the UI thread. The
                    // height check avoids a layout pass when the row is already collapsed.
                    if (results == null || results.isEmpty()) {
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams lp = view.getLayoutParams();
                                if (lp != null && lp.height != 0) {
                                    lp.height = 0;
                                    view.requestLayout();
                                }

                            }
                        });
                    } else {
                        // Non-empty results are stored for mPosition and shown only if this row
                        // still shows that position.
                        addCarouselData(results, mPosition);
                    }
                }

                @Override
                public void onOnlineResults(List<CardData> results) {
                    LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                    // The online path handles results the same way as the cache path: collapse on
                    // empty, otherwise store and possibly show.
                    if (results == null || results.isEmpty()) {
                        ((BaseActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams lp = view.getLayoutParams();
                                if (lp != null && lp.height != 0) {
                                    lp.height = 0;
                                    view.requestLayout();
                                }

                            }
                        });
                    } else {
                        addCarouselData(results, mPosition);
                    }
                }

                // Errors change nothing, so placeholders or earlier cards stay visible and the row
                // keeps its height.
                @Override
                public void onOnlineError(Throwable ex, int errorResId) {
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }

    }

    /**
     * Supplies cards to the carousel, capped at the bound section's page size. The last slot can
     * turn into a show-all tile.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

        private List<CardData> mColors;
        /**
         * True while the three blank placeholders are shown, which keeps the show-all tile hidden
         * before real data arrives.
         */
        private boolean testData = true;
        /**
         * Set during onBindViewHolder so changeData skips notifyDataSetChanged, which RecyclerView
         * rejects while it is binding or laying out.
         */
        private boolean onBind;
        /**
         * Filled with 0 to n-1 for the placeholders; changeData does not update it.
         */
        private int[] mPosition;

        /**
         * Three empty CardData objects give the carousel items before any fetch. getImageLink
         * returns null for them, so they show the placeholder drawable.
         */
        TestAdapter() {
            CardData cardData1 = new CardData();
            CardData cardData2 = new CardData();
            CardData cardData3 = new CardData();
            List<CardData> cardDataList = Arrays.asList(cardData1, cardData2, cardData3);
            this.mColors = new ArrayList<CardData>(cardDataList);
            mPosition = new int[mColors.size()];
            sizeOfData = mColors.size();
            for (int i = 0; mColors.size() > i; i++) {
                mPosition[i] = i;
            }
            testData = true;
        }

        /**
         * Clears the previous list, then adopts the given one without copying. addCarouselData
         * passes a fresh copy, so the clear only touches the adapter's own earlier list.
         */
        public void changeData(List<CardData> datas) {
            this.mColors.clear();
            this.mColors = datas;
            sizeOfData = this.mColors.size();
            testData = false;
            if (!onBind) {
                try {
                    notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.debug(TAG, e.toString());
                }
            }

        }


        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Phones use item_view1 unchanged. Tablets use item_flow_view with the image and
            // view-all views resized through UiUtil. Both layouts must provide the ids that
            // TestViewHolder looks up.
            if (!DeviceUtils.isTablet(mContext)) {
                View contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view1, parent, false);

                TestViewHolder viewHolder = new TestViewHolder(contactView);
                return viewHolder;
            } else {
                View contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_flow_view, parent, false);
                ImageView imageView = (ImageView) contactView.findViewById(R.id.c_item_1);
                TextView textView = (TextView) contactView.findViewById(R.id.viewAll);
                UiUtil.resizeCarousel3dItem(imageView,mContext, (float)2, (float)1.75, (float)1.75);
                UiUtil.resizeCarousel3dItem(textView,mContext, (float)2, (float)1.75, (float)1.75);
                TestViewHolder viewHolder = new TestViewHolder(contactView);
                return viewHolder;
            }

        }

        @Override
        public void onBindViewHolder(TestViewHolder holder, int position) {

            onBind = true;

            // A card with no matching image link loads the placeholder drawable, which also serves
            // as the error fallback for real links.
            if (getImageLink(mColors.get(position)) == null) {
                PicassoUtil.with(mContext)
                        .load(R.drawable.movie_thumbnail_placeholder, holder.imageView,
                                R.drawable.movie_thumbnail_placeholder);
            } else {
                PicassoUtil.with(mContext)
                        .load(getImageLink(mColors.get(position)), holder.imageView,
                                R.drawable.movie_thumbnail_placeholder);
            }

            // The free band is shown only when the first content right is avod,
            // case-insensitively. Its image comes from h.Y().r() when that is non-empty, with
            // banner_badge as fallback. Every other case hides it, because recycled holders may
            // still show it from a previous card.
            if (mColors.get(position)!=null && mColors.get(position).generalInfo!=null
                    &&  mColors.get(position).generalInfo.contentRights != null
                    && mColors.get(position).generalInfo.contentRights.size() > 0
                    && mColors.get(position).generalInfo.contentRights.get(0) != null) {

                if (mColors.get(position).generalInfo.contentRights.get(0).equalsIgnoreCase("avod"))
                {
                    holder.mImageViewFreeBand.setVisibility(View.VISIBLE);
                    if(h.Y().r() != null && !h.Y().r().isEmpty()) {
                        PicassoUtil.with(mContext).load(h.Y().r(), holder.mImageViewFreeBand, R.drawable.banner_badge);
                    }
                } else {
                    holder.mImageViewFreeBand.setVisibility(View.GONE);
                }
            } else {
                holder.mImageViewFreeBand.setVisibility(View.GONE);
            }

            // Reset before branching, because a recycled holder may still show the show-all tile
            // from an earlier bind.
            holder.showAllView.setVisibility(View.GONE);
            holder.posterTitle.setVisibility(View.VISIBLE);
            // Same page-size rule as the click handler. The title is the alternative title for the
            // card's first content language, or for a null language when the card lists none.
            if (position < (carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10) - 1) {

                String language = null;
                if (mColors.get(position).content!=null && mColors.get(position).content.language != null && mColors.get(position).content.language.size() > 0) {
                    language = mColors.get(position).content.language.get(0);
                }

                String title = "";
                if (mColors.get(position).generalInfo != null) {
                    title = mColors.get(position).generalInfo.getAltTitle(language);
                }
                holder.posterTitle.setText(title);

            } else {
                // The last slot becomes the show-all tile only after real data has replaced the
                // placeholders and the section enables it. The title turns INVISIBLE, keeping its
                // space, and the free band is hidden.
                if (!testData && carouselInfoData.enableShowAll) {

                    holder.showAllView.setVisibility(View.VISIBLE);
                    holder.mImageViewFreeBand.setVisibility(View.GONE);
                    holder.posterTitle.setVisibility(View.INVISIBLE);

                } else {

                    String language = null;
                    if (mColors.get(position).content!=null && mColors.get(position).content.language != null && mColors.get(position).content.language.size() > 0) {
                        language = mColors.get(position).content.language.get(0);
                    }

                    String title = "";
                    if (mColors.get(position).generalInfo != null) {
                        title = mColors.get(position).generalInfo.getAltTitle(language);
                    }

                    holder.posterTitle.setText(title);
                }
            }

            onBind = false;
        }

        @Override
        public int getItemCount() {
            try {
                int pageSize = carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10;
                return mColors.size() < pageSize ? mColors.size() : pageSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mColors.size();
        }
    }

    /**
     * Looks up each item's views once when it is inflated. A field is null if the inflated layout
     * lacks that id.
     */
    private class TestViewHolder extends RecyclerView.ViewHolder {

        public TextView showAllView;
        public ImageView imageView, mImageViewFreeBand;
        public TextView posterTitle;

        TestViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.c_item_1);
            showAllView = (TextView) itemView.findViewById(R.id.viewAll);
            mImageViewFreeBand = (ImageView) itemView.findViewById(R.id.thumbnail_free_band);
            posterTitle = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
