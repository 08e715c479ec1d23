/*
 * Binds one row of a vertical carousel list to a horizontal strip of medium cards, with an
 * optional channel icon beside the title. bindItemViewHolder reads the row's CarouselInfoData and
 * shows its cards through an AdapterMedHorizontalCarousel kept in the strip's view tag. When the
 * row has no cards, it shows ten placeholders and fetches data with a CarouselRequestTask.
 * addCarouselData stores the results on the shared row entry and on the cards field, which the
 * click handler uses to tell the last card apart. A click on the last card opens ViewAllActivity;
 * a click on any other card posts a ContentDetailEvent.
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
import com.android.myplex.analytics.Analytics;
import com.android.myplex.events.ContentDetailEvent;
import com.android.myplex.events.ScopedBus;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.adapters.AdapterMedHorizontalCarousel;
import com.android.obtevik.ui.sun.activities.MainActivity;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.ui.sun.fragment.FragmentRelatedVODList;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MediumHorizontalItem extends GenericListViewCompoment {
    private static final String TAG = "MediumHorizontalItem";
    /**
     * Cards of the bound row, set on bind and by addCarouselData. The click handler compares card
     * positions against its size.
     */
    List<CardData> cards;

    private final List<CardData> mDummyCarouselData = new ArrayList<>();
    private final RecyclerView.ItemDecoration mHorizontalDividerDecoration;
    private Context mContext;
    private List<CarouselInfoData> mListCarouselInfo;
    private RecyclerView mRecyclerViewCarouselInfo;
    /**
     * position is the card index within the strip, and parentPosition is the row index that the
     * adapter was given in bindItemViewHolder.
     */
    public final ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View view, int position, int parentPosition, CardData model) {
            // Placeholder cards carry no id, so clicks on them return here before the cards check
            // below.
            if (model == null || model._id == null) {
                return;
            }
            CarouselInfoData carouselInfo = null;
            // A negative parentPosition leaves carouselInfo null, and the Bundle then goes out
            // without carousel_data.
            if (parentPosition >= 0)
                carouselInfo = mListCarouselInfo.get(parentPosition);
            String carouselSectionName = null;
            if (carouselInfo != null && carouselInfo.title != null) {
                carouselSectionName = carouselInfo.title;
                LogUtils.debug(TAG, "carouselSectionName: " + carouselSectionName);
            }
            // The last item of the carousel opens the "view all" screen
            if (position == cards.size() - 1) {
                Bundle bundle = new Bundle();
                if (carouselInfo != null) {
                    bundle.putSerializable("carousel_data", carouselInfo);
                }
                Intent searchIntent = new Intent(mContext, ViewAllActivity.class);
                // The carousel data is nested in a Bundle under "carousel_data", and that Bundle
                // is passed as the "carouselInfo" extra.
                searchIntent.putExtra("carouselInfo", bundle);
                mContext.startActivity(searchIntent);
            } else {
                showDetailsFragment(model, parentPosition);
                if (carouselInfo != null)
                    Analytics.setVideosCarouselName(carouselInfo.title);
            }

        }
    };

    /**
     * The divider spacing comes from the margin_gap_0 dimension, converted from pixels to int by
     * truncation.
     */
    public MediumHorizontalItem(Context context, View itemView, List<CarouselInfoData> data,
                                RecyclerView recyclerViewCarouselInfo) {
        super(itemView);
        mContext = context;
        mListCarouselInfo = data;
        int space =
                (int) context.getResources().getDimension(R.dimen.margin_gap_0);
        mHorizontalDividerDecoration = new HorizontalItemDecorator(space);
        mRecyclerViewCarouselInfo = recyclerViewCarouselInfo;
    }

    /**
     * Inflates the shared carousel row layout without attaching it, as a RecyclerView view holder
     * requires.
     */
    public static MediumHorizontalItem createView(Context mContext, ViewGroup parent,
                                                  List<CarouselInfoData> data, RecyclerView recyclerViewCarouselInfo) {
        View view =
                LayoutInflater.from(mContext)
                        .inflate(R.layout.listitem_carousel_linear_recycler, parent,
                                false);
        return new MediumHorizontalItem(mContext, view, data, recyclerViewCarouselInfo);
    }

    /**
     * Returns without touching any view when the list is null or empty, or when the row entry is
     * null; position must be below the list size for List.get.
     */
    public void bindItemViewHolder(int position) {
        this.position = position;
        LogUtils.debug(TAG, "bindSmallHorizontalItemViewHolder");
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        CarouselInfoData viewHolder = mListCarouselInfo.get(position);
        if (viewHolder == null) {
            return;
        }
        mTextViewGenreMovieTitle.setText(viewHolder.title == null ? "" : viewHolder.title);
        mLayoutViewAll.setTag(viewHolder);
        if (viewHolder.enableShowAll && !TextUtils.isEmpty(viewHolder.showAll)) {
            mLayoutViewAll.setVisibility(View.VISIBLE);

        } else {
            mLayoutViewAll.setVisibility(View.GONE);
        }
        // An unparseable color string makes Color.parseColor throw IllegalArgumentException; the
        // trace is printed and the title background keeps its previous color.
        if (!TextUtils.isEmpty(viewHolder.bgColor)) {
            try {
                mLayoutCarouselTitle.setBackgroundColor(Color.parseColor(viewHolder.bgColor));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        String imageLink = getImageLink(viewHolder.images);
        // The icon is hidden first so a recycled holder does not keep the previous row's icon
        // while the new one loads.
        if (mChannelImageView != null)
            mChannelImageView.setVisibility(View.GONE);
        // A missing link and the "Images/NoImage.jpg" value both keep the icon hidden; any other
        // link is loaded into the icon by Picasso.
        if (imageLink == null || "Images/NoImage.jpg".compareTo(imageLink) == 0) {
            if (mChannelImageView != null) {
                mChannelImageView.setVisibility(View.GONE);
            }
        } else if (mChannelImageView != null && imageLink != null) {
            mChannelImageView.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(imageLink).into(mChannelImageView);
        }
        final RecyclerView.Adapter adapter;
        if (viewHolder.listCarouselData != null && !viewHolder.listCarouselData.isEmpty()) {
            // cards is set only when the row has data; on the placeholder path it keeps whatever
            // value it held before.
            this.cards = viewHolder.listCarouselData;
            // Reuses the adapter kept in the view tag and gives it this row's cards and
            // position.
            if (mRecyclerViewCarousel.getTag() instanceof AdapterMedHorizontalCarousel) {
                AdapterMedHorizontalCarousel smallAdapter = (AdapterMedHorizontalCarousel) mRecyclerViewCarousel.getTag();
                smallAdapter.setData(viewHolder.listCarouselData);
                smallAdapter.setParentPosition(position);
                adapter = smallAdapter;
            } else {
                // The new adapter is stored as the view tag below so later binds of this holder
                // reuse it.
                AdapterMedHorizontalCarousel smallAdapter =
                        new AdapterMedHorizontalCarousel(mContext, viewHolder.listCarouselData, false);
                {
                    LinearLayoutManager horizontalLayoutManager =
                            new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerViewCarousel.setItemAnimator(null);
                    mRecyclerViewCarousel.setLayoutManager(horizontalLayoutManager);
                    // On this branch the divider decoration is removed and not added back.
                    mRecyclerViewCarousel.removeItemDecoration(mHorizontalDividerDecoration);
                    mRecyclerViewCarousel.setFocusableInTouchMode(false);
                }

                smallAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
                mRecyclerViewCarousel.setTag(smallAdapter);
                smallAdapter.setParentPosition(position);
                adapter = smallAdapter;
            }
        } else {
            // Each bind without data builds a new placeholder adapter over the ten shared empty
            // cards, replacing any adapter in the tag.
            final AdapterMedHorizontalCarousel smallAdapter = new AdapterMedHorizontalCarousel(mContext, getDummyCarouselData(), true);
            {
                LinearLayoutManager horizontalLayoutManager =
                        new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                mRecyclerViewCarousel.setItemAnimator(null);
                mRecyclerViewCarousel.setLayoutManager(horizontalLayoutManager);
                mRecyclerViewCarousel.addItemDecoration(mHorizontalDividerDecoration);
                mRecyclerViewCarousel.setFocusableInTouchMode(false);
                smallAdapter.setOnItemClickListenerWithMovieData(mOnItemClickListenerMovies);
            }

            mRecyclerViewCarousel.setTag(smallAdapter);
            smallAdapter.setParentPosition(position);
            // The fetch size is pageSize when positive and 10 otherwise, for example 10 for
            // pageSize 0 and 24 for pageSize 24.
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
     * Returns the link of the first image whose type is icon and whose profile is xxhdpi, both
     * compared case-insensitively, or null. For [icon/xhdpi, ICON/xxhdpi -> L] the result is L.
     */
    private String getImageLink(List<CardDataImagesItem> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        String[] imageKeyTypeArray = new String[]{"icon"};
        String imageType = imageKeyTypeArray[0];
        for (CardDataImagesItem image : images) {
            for (String imageKeyType : imageKeyTypeArray) {
                if (imageKeyType.equalsIgnoreCase(image.type)) {
                    if ("xxhdpi".equalsIgnoreCase(image.profile)) {

                        imageType = image.link;
                        return imageType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * API 11 and later use the shared thread-pool executor, so several rows can fetch at once;
     * earlier versions fall back to execute.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask requestTask) {
        if (Build.VERSION.SDK_INT >= 11) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            requestTask.execute(new Void[0]);
        }

    }

    /**
     * cards is set before the guard, so it takes the new list even when the row index is out of
     * range.
     */
    private void addCarouselData(final List<CardData> searchList, final int position) {
        this.cards = searchList;
        // Null input or a position at or past the list size stops before the shared row entry is
        // changed.
        if (searchList == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }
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
     * The ten empty cards are built only on the first call; later calls return the same list.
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
     * Builds a Bundle with the card under "selectedVODCardData" and, for a valid row, the carousel
     * under "carousel_data". mContext must be a MainActivity, or the cast throws
     * ClassCastException.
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
     * Unlike the live TV row, this posts the event without storing the card in CacheManager first;
     * carouselData stays null for a negative position or an empty list.
     */
    private void showDetailsFragment(CardData searchList, int position) {
        CarouselInfoData carouselData = null;
        if (position >= 0 && mListCarouselInfo != null && !mListCarouselInfo.isEmpty()) {
            carouselData = mListCarouselInfo.get(position);
        }
        ScopedBus.getInstance().post(new ContentDetailEvent(searchList, carouselData));
    }


    /**
     * Fetches the first page of one row's carousel in the background; mPosition fixes which list
     * entry receives the results.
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

        }

        @Override
        protected Void doInBackground(Void... voids) {
            int pageNumber = 1;
            // The image profile is hdpi when DeviceUtils.isTablet returns true and mdpi otherwise.
            // It is passed before modifiedOn, the reverse of the live-data call's argument order.
            String imageProfile = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            new MenuDataModel().fetchCarouseldata(mContext, mPageName,
                    pageNumber, mCount, true, imageProfile, modifiedOn, new MenuDataModel.CarouselContentListCallback() {
                        @Override
                        public void onCacheResults(List<CardData> cardDataList) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);
                            // Cache and online results are handled the same way, so a later
                            // non-empty delivery replaces the cards stored by an earlier one; an
                            // online error leaves the placeholders showing.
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
