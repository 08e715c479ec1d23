/*
 * Shows one carousel section as a horizontally scrolling 3D carousel of artist cards, with the
 * centered card's name below it and two action buttons. The constructor wires a RecyclerView to a
 * CarouselLayoutManager and to an adapter that starts with three empty placeholder cards.
 * bindItemViewHolder either uses the cards already stored in the section's CarouselInfoData or
 * fetches them on a background AsyncTask through MenuDataModel, and addCarouselData swaps them
 * into the adapter. The fields mColors, positionCentre, artistId and language track the centered
 * card and are shared by the selection listener, the click handlers and the network callback. When
 * the last card is removed, the section is collapsed to zero height, and the next non-empty bind
 * restores it.
 */
package com.android.myplex.ui.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.model.CacheManager;
import com.android.myplex.model.ItemClickListenerWithData;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.sun.activities.ViewAllActivity;
import com.android.myplex.utils.DeviceUtils;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.PicassoUtil;
import com.android.myplex.utils.Util;
import com.android.myplex.utils.carousellayoutmanager.CarouselLayoutManager;
import com.android.myplex.utils.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.android.myplex.utils.carousellayoutmanager.CenterScrollListener;
import com.android.myplex.utils.carousellayoutmanager.DefaultChildSelectionListener;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.LikeDisLikeArtist;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.MenuDataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class BigItem3DComponent extends GenericListViewCompoment {
    private final String TAG = BigItem3DComponent.class.getSimpleName();
    /**
     * Created in the constructor; its own constructor fills mColors, so mColors is non-null from
     * then on.
     */
    TestAdapter adapter;
    private ImageView dislikeActor, likeActor;
    private TextView actorName;
    private int positionSelected;
    /**
     * Id of the card sent by unfollowActor; set by the center-change listener, addCarouselData and
     * both removal paths.
     */
    private String artistId;
    CarouselLayoutManager layoutManager;
    private Context mContext;
    /**
     * Section descriptors, indexed by the inherited position field; the cards of a section are
     * cached back into its listCarouselData.
     */
    private List<CarouselInfoData> mListCarouselInfo;
    private TextView titleOfSection;
    private ProgressDialog mProgressDialog = null;
    View view;
    /**
     * Card list read directly by TestAdapter, so every add or remove here must be followed by
     * notifyDataSetChanged to keep the carousel in step.
     */
    private ArrayList<CardData> mColors;
    /**
     * First content language of the most recently inspected card, passed to getAltTitle and
     * getAltDescription; if a lookup throws, the previous value is kept.
     */
    String language=null;
    /**
     * sizeOfData mirrors mColors.size() after each adapter load; positionCentre is the adapter
     * position of the centered or clicked card and picks the card to remove.
     */
    int sizeOfData,positionCentre;

    public BigItem3DComponent(Context context, View layout, List<CarouselInfoData> listCarouselInfodata) {
        super(layout);
        mContext = context;
        mListCarouselInfo = listCarouselInfodata;
        this.view = layout;
        titleOfSection = (TextView) layout.findViewById(R.id.textview_genre_title);
        dislikeActor = (ImageView) layout.findViewById(R.id.dislike);
        likeActor = (ImageView) layout.findViewById(R.id.like);
        actorName = (TextView) layout.findViewById(R.id.trendy_item_name);
        // Must run before initRecyclerView, because that method reads mColors and the item count,
        // which exist only once the adapter constructor has filled them.
        adapter = new TestAdapter();
        RecyclerView recyclerView;
        recyclerView = (RecyclerView) layout.findViewById(R.id.list_horizontal);
        // Horizontal and not reversed, so adapter position 0 is at the left.
        layoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL,false);
        initRecyclerView(recyclerView, layoutManager);
    }

    /**
     * Inflates with attachToRoot false, so the parent only supplies layout params and the caller
     * decides where the view is attached.
     */
    public static BigItem3DComponent createView(final Context context, ViewGroup viewGroup, List<CarouselInfoData> listCarouselInfodata) {
        final View layout;
        layout = LayoutInflater.from(context).inflate(R.layout.listitem_carousel_linear_recycler_3d,viewGroup,false);
        return new BigItem3DComponent(context, layout, listCarouselInfodata);
    }

    /**
     * Order matters: the adapter is set before setPosition so that getItemCount already sees the
     * three placeholders, and the listeners are added after the initial scroll.
     */
    private void initRecyclerView(RecyclerView recyclerView,CarouselLayoutManager layoutManager) {
        layoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        // Tablets show up to five cards around the center; phones show one.
        layoutManager.setMaxVisibleItems(DeviceUtils.isTablet(mContext) ? 5 : 1); // 1 item at a time on phones
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // With the three placeholders the count is 3, so the carousel starts centered on index 1.
        setPosition(layoutManager);

        LogUtils.debug("ACTOR_SIZE","Total items count = "+layoutManager.getItemCount());

        // enable center post scrolling
        recyclerView.addOnScrollListener(new CenterScrollListener());
        // open the artist screen when the centered item is clicked
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(@NonNull final RecyclerView recyclerView, @NonNull final CarouselLayoutManager carouselLayoutManager, @NonNull final View v) {
                // Records the clicked child's layout position as the new center, so later removals
                // act on this card.
                positionCentre = recyclerView.getChildLayoutPosition(v);
                Util.showAlertDialog(String.format(Locale.US, "Item %1$d was clicked", positionCentre));

                Bundle artistInfoBundle = new Bundle();
                // Cards without content or with an empty language list throw here; the exception
                // is printed and the earlier language stays in use.
                try {
                    language=mColors.get(positionCentre).content.language.get(0);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The artist screen is opened only for cards with generalInfo; everything is
                // packed into one Bundle under the "artist" extra.
                if(mColors.get(positionCentre).generalInfo != null) {
                    artistInfoBundle.putString("NAME", mColors.get(positionCentre).generalInfo.getAltTitle(language));
                    artistInfoBundle.putString("DESCRIPTION", mColors.get(positionCentre).generalInfo.getAltDescription(language));
                    // FULL_DESCRIPTION carries the same alternate description as DESCRIPTION.
                    artistInfoBundle.putString("FULL_DESCRIPTION", mColors.get(positionCentre).generalInfo.getAltDescription(language));
                    // IMAGE_URL is set only when the card has images, and it may still be null if
                    // getImageLink finds no matching type and profile.
                    if((mColors.get(positionCentre).images != null)) {
                        artistInfoBundle.putString("IMAGE_URL", getImageLink(mColors.get(positionCentre).images.values));
                    }
                    Intent artistActivity = new Intent(mContext, ViewAllActivity.class);
                    artistActivity.putExtra("artist", artistInfoBundle);
                    mContext.startActivity(artistActivity);
                }
            }

        }, recyclerView, layoutManager);
        // Index 1 is named first to match the initial centering done by setPosition for three
        // items.
        if(mColors.get(1).generalInfo != null) {
            try {
                language=mColors.get(1).content.language.get(0);
            }catch (Exception e){
                e.printStackTrace();
            }
            actorName.setText(mColors.get(1).generalInfo.getAltTitle(language));
        }
        else {
            actorName.setText("");
        }

        // Uses the inherited position field; artistId is taken from index 1 only when that section
        // already holds more than two cards.
        if (mListCarouselInfo.get(position).listCarouselData != null && mListCarouselInfo.get(position).listCarouselData.size() > 2) {
            artistId = mListCarouselInfo.get(position).listCarouselData.get(1)._id;
        }

        layoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(final int adapterPosition) {
                // INVALID_POSITION, reported while no card is centered, clears the name instead of
                // keeping a stale one.
                if (CarouselLayoutManager.INVALID_POSITION != adapterPosition) {
                    positionCentre = adapterPosition;
                    LogUtils.debug("adapterPosition", adapterPosition + "");
                    // artistId is replaced only when the new card has an id; otherwise the
                    // previous id stays and would be sent by unfollowActor.
                    if (mColors.size() > adapterPosition && mColors.get(adapterPosition)._id != null) {
                        artistId = mColors.get(adapterPosition)._id;
                    }
                    LogUtils.debug("artistId", artistId + "");
                    if (mColors.size() > adapterPosition) {
                        try{
                            language=mColors.get(positionCentre).content.language.get(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // With a single card the name always comes from index 0; otherwise it
                        // comes from the card at the new center.
                        if (mColors.size() == 1) {
                            if (mColors.get(0).generalInfo != null) {
                                actorName.setText(mColors.get(0).generalInfo.getAltTitle(language));
                            }
                            else {
                                actorName.setText("");
                            }
                        } else if (mColors.size() > 0) {
                            if (mColors.get(adapterPosition).generalInfo != null) {
                                actorName.setText(mColors.get(adapterPosition).generalInfo.getAltTitle(language));
                            }
                            else {
                                actorName.setText("");
                            }
                        }
                    }
                }
                else {
                    actorName.setText("");
                }
            }
        });
    }

    /**
     * Centers the carousel by item count. For example, a count of 3 scrolls to 1, a count of 5
     * scrolls to 2 on a tablet and 1 on a phone, and counts below 3 leave the default position.
     */
    private void setPosition(CarouselLayoutManager layoutManager) {
        int count = layoutManager.getItemCount();
        LogUtils.debug("ACTOR_SIZE","Count = "+count);
        if(count == 3)
        {
            layoutManager.scrollToPosition(1);
        }else if(count > 3) {
            layoutManager.scrollToPosition(DeviceUtils.isTablet(mContext) ? 2 : 1);
        }

    }

    /**
     * Stores the position for the other methods, attaches both button handlers, then loads the
     * cards from the section or from the network.
     */
    @Override
    public void bindItemViewHolder(int position) {
        this.position = position;
        // A null or empty section list returns before any handler is attached, leaving the buttons
        // as they were.
        if (mListCarouselInfo == null || mListCarouselInfo.isEmpty()) {
            return;
        }
        final CarouselInfoData carouselInfoData = mListCarouselInfo.get(position);

        if (carouselInfoData == null) {
            return;
        }
        likeActor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfollowActor();
            }
        });

        // Removes the centered card locally, without a network request.
        dislikeActor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mColors != null) {
                    if (mColors.size() != 0 && mColors.size() > positionCentre) {
                        mColors.remove(positionCentre);
                        adapter.notifyDataSetChanged();
                        // After removal the same index holds the next card; if the removed card
                        // was the last one, the new last card is named instead, but only when more
                        // than one card remains.
                        if (mColors.size() > positionCentre) {
                            if (mColors.get(positionCentre) != null && mColors.get(positionCentre).generalInfo != null) {
                                actorName.setText(mColors.get(positionCentre).generalInfo.getAltTitle(language));
                                artistId = mColors.get(positionCentre)._id;

                            }
                        } else{
                            if(mColors != null && mColors.size() > 1) {
                                actorName.setText(mColors.get(mColors.size() - 1).generalInfo.getAltTitle(language));
                                artistId = mColors.get(mColors.size() - 1)._id;
                            }
                        }

                        // Collapses the section to zero height rather than hiding it, so the check
                        // in the next bind can spot the collapse and call itemWhenNonEmpty.
                        if (mColors.size() == 0) {
                            notifyItemChanged();
                            view.getLayoutParams().height = 0;
                            view.requestLayout();
                        }
                    }

                }else {
                // Hides the whole section when there is no card list.
                view.setVisibility(View.GONE);
            }

            }
        });
        // The section already has cards, so no fetch is needed; the height restore is posted to
        // the UI thread before the cards are swapped in.
        if (carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {
            ((BaseActivity) (mContext)).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A height of 0 means one of the removal paths collapsed the section earlier.
                    if (view.getLayoutParams().height == 0) {
                        itemWhenNonEmpty();
                    }
                }
            });
            addCarouselData(carouselInfoData.listCarouselData, position);
        } else if (carouselInfoData != null
                && !TextUtils.isEmpty(carouselInfoData.name)
                ) {
            CarouselRequestTask task;
            // A pageSize of 0 or less falls back to requesting 10 cards.
            if (carouselInfoData.pageSize > 0) {
                task = new CarouselRequestTask( carouselInfoData.name, carouselInfoData.pageSize, position,carouselInfoData.modified_on);
            } else {
                task = new CarouselRequestTask(carouselInfoData.name, 10, position,carouselInfoData.modified_on);
            }
            startAsyncTaskInParallel(task);
        }
        // A null title shows an empty header instead of the text "null".
        titleOfSection.setText(carouselInfoData.title == null ? "" : carouselInfoData.title);
        if (carouselInfoData.enableShowAll && !TextUtils.isEmpty(carouselInfoData.showAll)) {
        }
    }

    /**
     * Shows a blocking progress dialog, sends a LikeDisLikeArtist request for the current artistId
     * through APIService, and dismisses the dialog in both callbacks.
     */
    public void unfollowActor() {
        showProgressBar();

        LikeDisLikeArtist dislikeArtist = new LikeDisLikeArtist(artistId, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                dismissProgressBar();
                if(response.isSuccess()) {
                    // Only codes 200 and 201 show the server message and remove the card; any
                    // other code just closes the dialog.
                    if (response.body().code == 200 || response.body().code == 201) {
                        Util.showAlertDialog(response.body().message);
                        // Uses the same removal and re-centering steps as the dislike handler,
                        // keyed on positionCentre.
                        if (mColors.size() > positionCentre) {
                            mColors.remove(positionCentre);
                            adapter.notifyDataSetChanged();
                            if (mColors.size() > positionCentre) {
                                if (mColors.get(positionCentre).generalInfo != null) {
                                    actorName.setText(mColors.get(positionCentre).generalInfo.getAltTitle(language));
                                } else {
                                    actorName.setText("");
                                }
                                artistId = mColors.get(positionCentre)._id;
                            } else {
                                if(mColors != null && mColors.size() > 1) {
                                    actorName.setText(mColors.get(mColors.size() - 1).generalInfo.getAltTitle(language));
                                    artistId = mColors.get(mColors.size() - 1)._id;
                                }
                            }
                            if (mColors.size() == 0) {
                                notifyItemChanged();
                                view.getLayoutParams().height = 0;
                                view.requestLayout();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressBar();
                Toast.makeText(mContext, "Cannot be Unfollowed " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        APIService.getInstance().execute(dislikeArtist);
    }

    /**
     * On Honeycomb and later, AsyncTask.execute runs tasks one at a time, so THREAD_POOL_EXECUTOR
     * lets several sections fetch at once.
     */
    private void startAsyncTaskInParallel(CarouselRequestTask task) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Called from bindItemViewHolder and from the fetch callbacks; it stores the cards in the
     * section so that a later bind reuses them instead of fetching again.
     */
    private void addCarouselData(List<CardData> listCarouselData, int position) {
        // Ignores null cards, a missing section list, or a position beyond the section list.
        if (listCarouselData == null || mListCarouselInfo == null || position >= mListCarouselInfo.size()) {
            return;
        }
        try {
            mListCarouselInfo.get(position).listCarouselData = listCarouselData;
            try{
                // The language is read from the card at the current center before the swap, so it
                // reflects the data shown before this load.
                language=mColors.get(positionCentre).content.language.get(0);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Replaces the placeholders or the previous cards and redraws the carousel.
            adapter.changeData(listCarouselData);
            // With fewer than two items index 0 is named instead of index 1; a card without
            // general info shows an empty name.
            int named = mColors.size() > 1 ? 1 : 0;
            actorName.setText(mColors.get(named).generalInfo != null ? mColors.get(named).generalInfo.getAltTitle(language) : "");
            artistId = mColors.get(named)._id;
        } catch (IllegalStateException ignore) {
            ignore.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the selected card in CacheManager, then asks the hosting BaseActivity to open details
     * with the card id, its type when known, and auto_play and is_sony_live_content both false.
     */
    private void showDetailsFragment(CardData cardData) {
        CacheManager.setSelectedCardData(cardData);
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("selected_card_id", cardData._id);
        fragmentBundle.putBoolean("auto_play", false);
        if (cardData != null && cardData.generalInfo != null) {
            fragmentBundle.putString("card_data_type", cardData.generalInfo.type);
        }
        fragmentBundle.putBoolean("is_sony_live_content", false);
        ((BaseActivity) (mContext)).showDetailsFragment(fragmentBundle);
    }

    /**
     * Ignores clicks without data or id; a non-negative adapterDataId selects the section whose
     * title is reported to analytics after the details open.
     */
    final public ItemClickListenerWithData mOnItemClickListenerMovies = new ItemClickListenerWithData() {
        @Override
        public void onClick(View v, int adapterPosition, int adapterDataId, CardData clickedData) {
            if (clickedData == null || clickedData._id == null) {
                return;
            }
            CarouselInfoData carouselInfoData = null;
            if(adapterDataId >= 0)
            {
                carouselInfoData = mListCarouselInfo.get(adapterDataId);
            }
            // YouTube cards also log a browse event with the card title.
            if ("youtube".equalsIgnoreCase(clickedData.generalInfo.type)) {
                Analytics.gaBrowseYoutubeVideos(clickedData.generalInfo.title);
            }
            showDetailsFragment(clickedData);
            if (carouselInfoData != null) {
                Analytics.setVideosCarouselName(carouselInfoData.title);
            }
        }
    };

    /**
     * Returns null for a null or empty list; otherwise it walks every card, logging an error for
     * cards without a matching image, and returns the list created at the start. An
     * IndexOutOfBoundsException shows an alert instead.
     */
    private ArrayList getImageLinkArrayListString(List<CardData> cardDatas) {
        ArrayList<String> cardDataImages = null;
        String[] searchTypes;
        if (cardDatas == null || cardDatas.isEmpty()) {
            return null;
        }
        try {
            cardDataImages = new ArrayList<>();
            searchTypes = new String[1];
            if (DeviceUtils.isTablet(mContext)) {
                searchTypes[0] = "coverposter";
            } else {
                searchTypes[0] = "coverposter";
            }
            for (int i = 0; i < cardDatas.size(); i++) {
                CardData cardData = cardDatas.get(i);
                String title = cardData.generalInfo.title;
                String description = cardData.generalInfo.briefDescription;
                String dis = cardData.generalInfo.briefDescription;
                String id = cardData._id;
                String imageLink = getImageLink(cardData.images.values);
                if (imageLink == null) {
                    LogUtils.error(" No Image for ", title);
                }

            }
        } catch (IndexOutOfBoundsException e) {
            Util.showAlertDialog("OutOfBound");
        }

        return cardDataImages;
    }

    /**
     * Dismisses any earlier dialog first, so at most one non-cancelable, indeterminate dialog is
     * shown at a time.
     */
    public void showProgressBar() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false);
    }

    /**
     * Errors while dismissing, for example after the window has gone, are printed and ignored.
     */
    public void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The outer loop ranks image types, so type priority wins over list order. For example, on a
     * phone, images [thumbnail/mdpi, coverposter/mdpi] return the coverposter link. Tablets need
     * the hdpi profile and phones mdpi. Null is returned when nothing matches.
     */
    private String getImageLink(List<CardDataImagesItem> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        String[] searchTypes = new String[]{
                "squareimage",
                "coverposter",
                "thumbnail",
                "preview"
        };
        for (String searchType : searchTypes) {
            for (CardDataImagesItem image : images) {
                if (DeviceUtils.isTablet(mContext)) {
                    if (searchType.equalsIgnoreCase(image.type) && "hdpi".equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                } else {
                    if (searchType.equalsIgnoreCase(image.type) && "mdpi".equalsIgnoreCase(image.profile)) {
                        return image.link;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fetches one section's cards off the UI thread and feeds every non-empty result to
     * addCarouselData for the position it was created with.
     */
    private class CarouselRequestTask extends AsyncTask<Void, Void, Void> {

        private final String mPageName;
        private String modifiedOn;
        private int mCount;
        private int mPosition;

        public CarouselRequestTask( String pageName, int count, int mPosition,String modified_on) {
            this.mPageName = pageName;

            this.mPosition = mPosition;
            this.mCount = count;
            this.modifiedOn=modified_on;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            // Same device profile that getImageLink later matches against.
            String profile = DeviceUtils.isTablet(mContext) ? "hdpi" : "mdpi";
            MenuDataModel menuDataModel = new MenuDataModel();
            // Requests page 1 with mCount items. Cached and online results each call
            // addCarouselData, so a later online result replaces the cached cards.
            menuDataModel.fetchCarouseldata( mContext, mPageName, 1, mCount, true,
                    profile,modifiedOn,
                    new MenuDataModel.CarouselContentListCallback() {
                        @Override
                        public void onCacheResults(List<CardData> cardDatas) {
                            LogUtils.debug(TAG, "OnCacheResults: name- " + mPageName);

                            if (cardDatas != null && !cardDatas.isEmpty()) {
                                addCarouselData(cardDatas, mPosition);

                            }
                        }

                        @Override
                        public void onOnlineResults(List<CardData> cardDatas) {
                            LogUtils.debug(TAG, "OnOnlineResults: name- " + mPageName);
                            if (cardDatas != null && !cardDatas.isEmpty()) {
                                addCarouselData(cardDatas, mPosition);
                            }
                        }

                        @Override
                        public void onOnlineError(Throwable e, int errorCode) {

                        }
                    }
            );
            // All results arrive through the callbacks, so there is nothing to return or handle in
            // onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    private class TestViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView showAllView;

        TestViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.c_item_1);
            showAllView = (TextView)view.findViewById(R.id.viewAll);
        }
    }

    /**
     * Shows one image per entry of mColors, so its item count follows every change to that list.
     */
    private class TestAdapter extends RecyclerView.Adapter<TestViewHolder> {

        private int[] mPosition;
        private boolean testData = true;

        TestAdapter() {
            // Three empty placeholder cards give the carousel three items before real data
            // arrives; mPosition holds the identity indices 0, 1, 2.
            final List<CardData> list = Arrays.asList(
                    new CardData(),
                    new CardData(),
                    new CardData()
            );
            mColors=new ArrayList<>(list);
            mPosition = new int[mColors.size()];
            sizeOfData=mColors.size();
            for (int i = 0; mColors.size() > i; i++) {
                mPosition[i] = i;

            }
            testData = true;
        }

        /**
         * Copies the cards into mColors, so later removals from mColors do not change the list
         * stored in the section.
         */
        public void changeData(List<CardData> listData) {
            mColors.clear();
            mColors.addAll(listData);
            sizeOfData=mColors.size();
            testData = false;
            notifyDataSetChanged();
        }

        @Override
        public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.favourite_actor_row, parent, false);
            // On tablets each image is sized from the screen width. For example, a width of 1000
            // gives a 400-wide, 480-high image.
            if(DeviceUtils.isTablet(mContext)) {
                ImageView testViewHolder = (ImageView) view.findViewById(R.id.c_item_1);
                ViewGroup.LayoutParams layoutParams = testViewHolder.getLayoutParams();
                layoutParams.width = (int) (ApplicationController.getApplicationConfig().screenWidth / 2.5f);
                layoutParams.height = (int) (layoutParams.width * 1.2);
                testViewHolder.requestLayout();
            }
            return new TestViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TestViewHolder holder, int position) {
            String imageUrl=null;
            try {
                // Placeholder cards have no images, so the lookup throws; the URL stays null and
                // the placeholder drawable is loaded.
                imageUrl = getImageLink(mColors.get(position).images.values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both branches load the image the same way, using the URL when present and the
            // placeholder otherwise.
            if(position < mColors.size() - 1) {
                if (imageUrl == null) {
                    PicassoUtil.with(mContext).load(R.drawable.movie_thumbnail_placeholder, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                } else {
                    PicassoUtil.with(mContext).load(imageUrl, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                }
            }
            else
            {
                if (imageUrl == null) {
                    PicassoUtil.with(mContext).load(R.drawable.movie_thumbnail_placeholder, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                } else {
                    PicassoUtil.with(mContext).load(imageUrl, holder.imageView, R.drawable.movie_thumbnail_placeholder);
                }
            }

        }

        @Override
        public int getItemCount() {
            return mColors.size();
        }
    }

    /**
     * Undoes the zero-height collapse from the removal paths by returning the section to
     * WRAP_CONTENT.
     */
    private void itemWhenNonEmpty() {
        LogUtils.error("ELSE SHOWN LAYOUT POS:", String.valueOf(position));
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.requestLayout();
    }

}
