/*
 * Binds one carousel row: its title, an optional view-all link, a background colour, an icon, and
 * a horizontal RecyclerView of cards. If the row's CarouselInfoData has no cards yet, it shows ten
 * placeholder cards and starts a CarouselRequestTask on the thread pool. The task's callbacks
 * write the fetched cards into the shared list through addCarouselData and call notifyItemChanged.
 * The next bind then loads them into the adapter kept in the inner RecyclerView's tag. The outer
 * recyclerViewCarouselInfo is used only to post a later retry of the change notice.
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
import com.android.myplex.ui.adapters.AdapterSmallHorizontalCarousel;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SmallHorizontalItem extends GenericListViewCompoment {
    private static final String TAG = "SmallHorizontalItem";
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    private RecyclerView mRecyclerViewCarouselInfo;
    private List<CarouselInfoData> mListCarouselInfo;
    private Context mContext;
    /**
     * Filled once by getDummyCarouselData and reused on every bind that has no cards.
     */
    private final List<CardData> mDummyCarouselData = new ArrayList<>();

    public SmallHorizontalItem(Context context, View itemView, List<CarouselInfoData> listCarouselInfo,
                               RecyclerView recyclerViewCarouselInfo) {
        super(itemView);
        this.mContext = context;
        this.mListCarouselInfo = listCarouselInfo;
        mHorizontalDividerDecoration = new HorizontalItemDecorator((int) context.getResources()
                .getDimension(R.dimen.margin_gap_0));
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    /**
     * Inflates the linear carousel layout and wraps it in a new instance.
     */
    public static SmallHorizontalItem createView(Context context, ViewGroup parent,
                                                 List<CarouselInfoData> listCarouselInfo,
                                                 RecyclerView recyclerViewCarouselInfo) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.listitem_carousel_linear_recycler, parent, false);
        SmallHorizontalItem carouselComponent
                = new SmallHorizontalItem(context, itemView, listCarouselInfo, recyclerViewCarouselInfo);
        return carouselComponent;

    }

    @Override
    public void bindItemViewHolder(final int position) {
        this.position = position;
        // A null or empty list, or a null entry, leaves the row unbound.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty())
            return;
        final CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);
        if (carouselInfoData == null)
            return;
        mTextViewGenreMovieTitle.setText(carouselInfoData.title == null ? "" : carouselInfoData.title);
        mLayoutViewAll.setTag(carouselInfoData);
        // The view-all link shows only when enableShowAll is set and showAll is non-empty; the
        // entry itself is stored as the link's tag.
        if (carouselInfoData.enableShowAll && !TextUtils.isEmpty(carouselInfoData.showAll)) {
            mLayoutViewAll.setVisibility(View.VISIBLE);
        } else {
            mLayoutViewAll.setVisibility(View.GONE);
        }

        // The colour is parsed with Color.parseColor, e.g. "#FF0000"; a value it cannot parse
        // leaves the background unchanged.
        if (!TextUtils.isEmpty(carouselInfoData.bgColor)) {
            try {
                int bgColor = Color.parseColor(carouselInfoData.bgColor);
                mLayoutCarouselTitle.setBackgroundColor(bgColor);
            } catch (IllegalArgumentException e) {
                // Invalid color value.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String iconLink = getImageLink(carouselInfoData.images);
        // The icon is hidden first and shown only when a link is found that is not
        // "Images/NoImage.jpg".
        mChannelImageView.setVisibility(View.GONE);
        if (iconLink == null || "Images/NoImage.jpg".compareTo(iconLink) == 0) {
            mChannelImageView.setVisibility(View.GONE);
        } else if (iconLink != null) {
            mChannelImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(iconLink).into(mChannelImageView);
        }


        AdapterSmallHorizontalCarousel adapterSmallHorizontalCarousel;
        // When the row has real cards, an adapter already stored in the tag only gets the data
        // while it still holds placeholders; on the first bind, the layout manager and a new
        // adapter are set up.
        if (carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {
            if (mRecyclerViewCarousel.getTag() instanceof AdapterSmallHorizontalCarousel) {
                adapterSmallHorizontalCarousel = (AdapterSmallHorizontalCarousel) mRecyclerViewCarousel.getTag();
                if (adapterSmallHorizontalCarousel.isContainingDummies()) {
                    adapterSmallHorizontalCarousel.setData(carouselInfoData.listCarouselData);
                }
            } else {
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(layoutManager);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                adapterSmallHorizontalCarousel = new AdapterSmallHorizontalCarousel(mContext, carouselInfoData.listCarouselData,
                        false);
                mRecyclerViewCarousel.setTag(adapterSmallHorizontalCarousel);
                adapterSmallHorizontalCarousel.setParentPosition(position);
            }

        } else {
            // With no cards, a new placeholder adapter replaces the tag on each bind. A fetch
            // starts only when the entry has a name, with a page size that falls back to 10 when
            // pageSize is 0 or negative. Each bind without cards starts another task.
            adapterSmallHorizontalCarousel = new AdapterSmallHorizontalCarousel(mContext, getDummyCarouselData(),
                    true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerViewCarousel.setItemAnimator(null);
            mRecyclerViewCarousel.setLayoutManager(layoutManager);
            mRecyclerViewCarousel.setFocusableInTouchMode(false);
            mRecyclerViewCarousel.setTag(adapterSmallHorizontalCarousel);
            adapterSmallHorizontalCarousel.setParentPosition(position);
            if (carouselInfoData != null && !TextUtils.isEmpty(carouselInfoData.name)) {
                CarouselRequestTask carouselRequestTask = new CarouselRequestTask(carouselInfoData.name,
                        carouselInfoData.pageSize > 0 ? carouselInfoData.pageSize : 10, position,
                        carouselInfoData.modified_on);
                startAsyncTaskInParallel(carouselRequestTask);

            }

        }
        // The adapter is set on every bind, whichever branch built or reused it.
        mRecyclerViewCarousel.setAdapter(adapterSmallHorizontalCarousel);
    }

    /**
     * Returns the link of the first image whose type is "icon" and whose profile is "xxhdpi",
     * ignoring case, or null for a null or empty list or when nothing matches. The outer loop
     * tries identifiers in order and stops at the first hit; with only "icon" it runs once.
     */
    private String getImageLink(List<CardDataImagesItem> originalImages) {
        String iconLink = null;
        if (originalImages == null || originalImages.isEmpty())
            return iconLink;
        String[] identifiers = {"icon"};
        for (String identifier : identifiers) {
            for (CardDataImagesItem cardDataImagesItem : originalImages) {
                if (identifier.equalsIgnoreCase(cardDataImagesItem.type)) {
                    if ("xxhdpi".equalsIgnoreCase(cardDataImagesItem.profile)) {
                        iconLink = cardDataImagesItem.link;
                        break;
                    }
                }
            }
            if (iconLink != null)
                break;
        }
        return iconLink;
    }

    /**
     * Fetches page 1 of the named carousel with the "hdpi" image profile and mCount items. Cached
     * and online results both go to addCarouselData for the position captured when the task was
     * created.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {
        private final String mPageName;
        private int mPosition;
        private int mCount;
        private String modifiedOn;

        public CarouselRequestTask(String pageName, int count, int position,
                                   String modifiedOn) {
            this.mPageName = pageName;
            this.mPosition = position;
            this.mCount = count;
            this.modifiedOn = modifiedOn;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            int pageNo = 1;
            String urlImageProfile = "hdpi";
            if (DeviceUtils.isTablet(mContext)) {
            }
            MenuDataModel.CarouselContentListCallback carouselContentListCallback =
                    new MenuDataModel.CarouselContentListCallback() {
                @Override
                public void onCacheResults(final List<CardData> listCarouselData) {
                    LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                    // Empty results are ignored, so the placeholders stay in place.
                    if (listCarouselData != null && !listCarouselData.isEmpty())
                        addCarouselData(listCarouselData, mPosition);
                }

                    @Override
                    public void onOnlineResults(final List<CardData> listCarouselData) {
                        LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                        if (listCarouselData != null && !listCarouselData.isEmpty())
                            addCarouselData(listCarouselData, mPosition);

                    }

                    // Errors are ignored, and the row keeps its placeholders.
                    @Override
                    public void onOnlineError(Throwable t, int errorCode) {

                    }
            };
            MenuDataModel menuDataModel = new MenuDataModel();
            menuDataModel.fetchCarouseldata(mContext, mPageName, pageNo, mCount, true, urlImageProfile,
                    modifiedOn, carouselContentListCallback);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

        }
    }

    /**
     * Stores the cards on the entry at position and asks for a redraw, ignoring a null list or a
     * position past the end. An IllegalStateException, which RecyclerView throws when told to
     * update during layout or scrolling, makes the notice get posted to the outer RecyclerView to
     * run later.
     */
    private void addCarouselData(List<CardData> content, int position) {
        if (content == null || mListCarouselInfo == null ||
                (position >= mListCarouselInfo.size()))
            return;
        try {
            mListCarouselInfo.get(position).listCarouselData = content;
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
     * From API 11 the thread pool executor is used, so several rows can fetch at the same time;
     * older versions use plain execute.
     */
    public void startAsyncTaskInParallel(CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute((Void[]) null);
        }
    }

    // Populate carousel with empty data. Expecting this method the beginning of async request.
    private List<CardData> getDummyCarouselData() {
        // Ten empty CardData items are created on the first call and returned on every later one.
        if (!mDummyCarouselData.isEmpty()) {
            return mDummyCarouselData;
        }

        for (int i = 0; i < 10; i++) {
            mDummyCarouselData.add(new CardData());
        }
        return mDummyCarouselData;
    }
}
