/*
 * Serves one ContentDetailsActivityNew as its data-result, row-click, row-selection and API
 * callback, with an integer kind picking the behaviour inside each shared method. For kinds 0 and
 * 1, results are copied, passed through the activity's sortWithoutCurrent, stored in relatedList
 * and shown as a related row titled by the current card's type. Other kinds store the list as
 * seasonCards and show seasons. Selecting a card pushes it into the activity's top area, and
 * clicking one starts its playback. The favourite API response updates cardData.isFavourite, and
 * each response path ends with refreshFavourite.
 */
package com.brimevo.obtevik.ui.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;

import app.data.obtevik.ResultsListener;

import com.bumptech.glide.ViewHelpers;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.GetFavouriteContentData;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state beyond kind and activity; every callback reads and writes fields of the activity
 * directly, so those fields are shared by all instances built for that activity.
 */
public final class ContentDetailsCallbacks
        implements ResultsListener, OnItemViewClickedListener, OnItemViewSelectedListener, APICallback {
    // Selects which of the callback variants this instance serves.
    public final int kind;
    /**
     * The activity whose relatedList, seasonCards, isFirstLoad, favourite state and views these
     * callbacks change; it is set once in the constructor.
     */
    public final ContentDetailsActivityNew activity;

    public ContentDetailsCallbacks(ContentDetailsActivityNew activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Handles fresh results. Kind 0 fills the related row and, on the first load, shows the first
     * related card at the top. Kind 1 also fetches elapsed time and shows title text for the first
     * card. Any other kind treats the list as seasons.
     */
    @Override
    public void onResults(List list) {
        ContentDetailsActivityNew activity = this.activity;
        switch (this.kind) {
            case 0: {
                // relatedList is replaced only for a non-empty list. An empty filtered result
                // still overwrites it, but no row is added.
                if (list != null && !list.isEmpty() && !(activity.relatedList = activity.sortWithoutCurrent(new ArrayList<>(list))).isEmpty()) {
                    ArrayList items = activity.relatedList;
                    // isFirstLoad is cleared here, so only the first non-empty batch replaces the
                    // top fragment; later batches only rebuild the row.
                    if (items != null && items.size() > 0 && activity.isFirstLoad) {
                        activity.isFirstLoad = false;
                        ContentDetailsActivityNew.updateTopFragment(activity, activity.relatedList.get(0));
                    }
                    // The title defaults to similar videos. A vodchannel type picks episodes, and
                    // videoalbum or musicvideo pick music, compared without case; for example,
                    // type "VODChannel" gives similar_episodes_title. A null cardData, generalInfo
                    // or type keeps the default.
                    String rowTitle = activity.getResources().getString(R.string.similar_videos_title);
                    CardData cardData = activity.cardData;
                    if (cardData != null) {
                        CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
                        if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("vodchannel")) {
                            rowTitle = activity.getResources().getString(R.string.similar_episodes_title);
                        } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("videoalbum")) {
                            rowTitle = activity.getResources().getString(R.string.similar_music_title);
                        } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("musicvideo")) {
                            rowTitle = activity.getResources().getString(R.string.similar_music_title);
                        }
                    }
                    // The row is built from the filtered relatedList, not the raw list, so the
                    // current item never appears in it.
                    ContentDetailsActivityNew.showRelatedRow(activity, activity.relatedList, 32, rowTitle);
                }
                break;
            }
            // Here only vodchannel and videoalbum change the title; musicvideo keeps the
            // similar-videos title.
            case 1: {
                String rowTitle = activity.getResources().getString(R.string.similar_videos_title);
                CardData cardData = activity.cardData;
                if (cardData != null) {
                    CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
                    if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("vodchannel")) {
                        rowTitle = activity.getResources().getString(R.string.similar_episodes_title);
                    } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("videoalbum")) {
                        rowTitle = activity.getResources().getString(R.string.similar_music_title);
                    }
                }
                // relatedList is overwritten even when filtering empties it; in that case no row
                // is shown and the title views are left as they were.
                activity.relatedList = activity.sortWithoutCurrent(new ArrayList<>(list));
                if (!activity.relatedList.isEmpty()) {
                    ViewHelpers.log("similar list onResults isloadmore false case dataListSize-  " + list.size());
                    // Details load for the first item of the filtered related list.
                    if (list.size() > 0) {
                        CardData firstItem = activity.relatedList.get(0);
                        // Elapsed time is fetched only when the first card has a non-empty _id.
                        if (firstItem != null && !TextUtils.isEmpty(firstItem._id)) {
                            ContentDetailsActivityNew.fetchElapsedTime(activity, firstItem._id);
                        }
                        // The title is hidden first and shown again only when the first card has a
                        // display title, so a card without one leaves titleText gone.
                        // episodeDisplayText is set only for a non-empty globalServiceName and
                        // otherwise keeps its previous text.
                        activity.titleText.setVisibility(View.GONE);
                        if (firstItem != null) {
                            CardDataGeneralInfo firstItemInfo = firstItem.generalInfo;
                            if (firstItemInfo != null && !TextUtils.isEmpty(firstItemInfo.displayTitle)) {
                                activity.titleText.setVisibility(View.VISIBLE);
                                activity.titleText.setText(firstItem.generalInfo.displayTitle);
                                if (!TextUtils.isEmpty(firstItem.globalServiceName)) {
                                    activity.episodeDisplayText.setText(firstItem.globalServiceName);
                                }
                            }
                        }
                    }
                    list.size();
                    ContentDetailsActivityNew.showRelatedRow(activity, activity.relatedList, 32, rowTitle);
                }
                break;
            }
            // Kinds other than 0 and 1 treat the list as season cards; a null or empty list leaves
            // seasonCards and the screen unchanged.
            default:
                if (list != null && !list.isEmpty()) {
                    activity.seasonCards = list;
                    ContentDetailsActivityNew.showSeasons(activity);
                }
                break;
        }
    }

    /**
     * Every kind behaves alike: a selected CardData replaces the top fragment, and a null item is
     * ignored.
     */
    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        switch (this.kind) {
            case 4: {
                CardData cardData = (CardData) item;
                if (cardData != null) {
                    ContentDetailsActivityNew.updateTopFragment(this.activity, cardData);
                    return;
                }
                return;
            }
            default: {
                CardData cardData = (CardData) item;
                if (cardData != null) {
                    ContentDetailsActivityNew.updateTopFragment(this.activity, cardData);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Mirrors onResults for results delivered through the changed-results path, with the same
     * split by kind; kind 1 differs only in the order and text of its log call.
     */
    @Override
    public void onResultsChanged(List list) {
        ContentDetailsActivityNew activity = this.activity;
        switch (this.kind) {
            case 0: {
                if (list != null && !list.isEmpty()) {
                    if (!(activity.relatedList = activity.sortWithoutCurrent(new ArrayList<>(list))).isEmpty()) {
                        ArrayList items = activity.relatedList;
                        if (items != null && items.size() > 0 && activity.isFirstLoad) {
                            activity.isFirstLoad = false;
                            ContentDetailsActivityNew.updateTopFragment(activity, activity.relatedList.get(0));
                        }
                        String rowTitle = activity.getResources().getString(R.string.similar_videos_title);
                        CardData cardData = activity.cardData;
                        if (cardData != null) {
                            CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
                            if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("vodchannel")) {
                                rowTitle = activity.getResources().getString(R.string.similar_episodes_title);
                            } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("videoalbum")) {
                                rowTitle = activity.getResources().getString(R.string.similar_music_title);
                            } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("musicvideo")) {
                                rowTitle = activity.getResources().getString(R.string.similar_music_title);
                            }
                        }
                        ContentDetailsActivityNew.showRelatedRow(activity, activity.relatedList, 32, rowTitle);
                    }
                }
                break;
            }
            case 1: {
                // The copy is taken first, so sortWithoutCurrent works on a separate list and the
                // caller's list is not reordered.
                ArrayList copy = new ArrayList<>(list);
                String rowTitle = activity.getResources().getString(R.string.similar_videos_title);
                CardData cardData = activity.cardData;
                if (cardData != null) {
                    CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
                    if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("vodchannel")) {
                        rowTitle = activity.getResources().getString(R.string.similar_episodes_title);
                    } else if (cardDataGeneralInfo != null && cardDataGeneralInfo.type != null && cardDataGeneralInfo.type.equalsIgnoreCase("videoalbum")) {
                        rowTitle = activity.getResources().getString(R.string.similar_music_title);
                    }
                }
                activity.relatedList = activity.sortWithoutCurrent(copy);
                activity.relatedList.size();
                if (activity.relatedList != null && !activity.relatedList.isEmpty()) {
                    if (list.size() > 0) {
                        CardData firstItem = activity.relatedList.get(0);
                        if (firstItem != null && !TextUtils.isEmpty(firstItem._id)) {
                            ContentDetailsActivityNew.fetchElapsedTime(activity, firstItem._id);
                        }
                        activity.titleText.setVisibility(View.GONE);
                        if (firstItem != null) {
                            CardDataGeneralInfo firstItemInfo = firstItem.generalInfo;
                            if (firstItemInfo != null && !TextUtils.isEmpty(firstItemInfo.displayTitle)) {
                                activity.titleText.setVisibility(View.VISIBLE);
                                activity.titleText.setText(firstItem.generalInfo.displayTitle);
                                if (!TextUtils.isEmpty(firstItem.globalServiceName)) {
                                    activity.episodeDisplayText.setText(firstItem.globalServiceName);
                                }
                            }
                        }
                    }
                    ViewHelpers.log("similar list oncache isloadmore false case dataListSize-  " + list.size());
                    list.size();
                    ContentDetailsActivityNew.showRelatedRow(activity, activity.relatedList, 32, rowTitle);
                }
                break;
            }
            default:
                if (list != null && !list.isEmpty()) {
                    activity.seasonCards = list;
                    ContentDetailsActivityNew.showSeasons(activity);
                }
                break;
        }
    }

    /**
     * A failed favourite request still refreshes the favourite control, which then reflects the
     * unchanged cardData.isFavourite.
     */
    @Override
    public void onFailure(Throwable th, int i) {
        this.activity.refreshFavourite();
    }

    /**
     * Reads the favourite status from a GetFavouriteContentData body. Code 200 copies getFavorite
     * into cardData.isFavourite, and 401 clears it. Any other code, or an unsuccessful response,
     * leaves the flag as it was; each path then ends with refreshFavourite.
     */
    @Override
    public void onResponse(APIResponse response) {
        boolean isSuccess = response.isSuccess();
        ContentDetailsActivityNew activity = this.activity;
        if (isSuccess) {
            if (((GetFavouriteContentData) response.body()).getCode().intValue() == 200) {
                try {
                    if (((GetFavouriteContentData) response.body()).getFavorite()) {
                        activity.cardData.isFavourite = true;
                        activity.refreshFavourite();
                    } else {
                        activity.cardData.isFavourite = false;
                        activity.refreshFavourite();
                    }
                    return;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    activity.refreshFavourite();
                    return;
                }
            }
            // Code 401 counts as not favourite, so isFavourite is set to false rather than left as
            // it was.
            if (((GetFavouriteContentData) response.body()).getCode().intValue() == 401) {
                activity.cardData.isFavourite = false;
                activity.refreshFavourite();
                return;
            }
        }
        activity.refreshFavourite();
    }

    /**
     * Only kind 1 reports errors, by logging the throwable and its message; other kinds ignore
     * them.
     */
    @Override
    public void onError(int i, Throwable th) {
        switch (this.kind) {
            case 1:
                ViewHelpers.log("OnOnlineError  " + th);
                if (th != null) {
                    th.printStackTrace();
                    ViewHelpers.log("OnOnlineError  message- " + th.getMessage());
                }
                break;
            default:
                break;
        }
    }

    /**
     * For a CardData, records the card's index in its row and the row's index in
     * relatedRowsAdapter, tags the source as carousel similar content, then plays the card. A
     * non-CardData item is treated as a list whose first element is played.
     */
    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        ContentDetailsActivityNew activity = this.activity;
        if (item instanceof CardData) {
            try {
                // indexOf gives -1 when the row is not in relatedRowsAdapter, and that -1 is
                // stored as the carousel position.
                int carouselIndex = activity.relatedRowsAdapter.indexOf(row);
                // Positions are recorded only for ListRow rows; clicks in other rows leave the static
                // last positions unchanged.
                if (row instanceof ListRow) {
                    // If the row's adapter is not an ArrayObjectAdapter, the cast throws and the
                    // catch below prints it. The card then still plays, but without recorded
                    // positions or source tags.
                    int contentIndex = ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item);
                    ((CardData) item).setContentPosition(contentIndex);
                    ((CardData) item).setCarouselPosition(carouselIndex);
                    ContentDetailsActivityNew.lastContentPosition = contentIndex;
                    ContentDetailsActivityNew.lastCarouselPosition = carouselIndex;
                }
                // These activity fields are set before playRelatedCard, which runs after the try
                // block whether or not it succeeded.
                activity.fromCarousel = true;
                activity.sourceName = "Carousel";
                activity.sourceDetails = "Similar Content";
                ((CardData) item).setSourceNew("Carousel");
                ((CardData) item).setSourceDetailsNew("Similar Content");
            } catch (Exception e) {
                e.printStackTrace();
            }
            activity.playRelatedCard((CardData) item, itemViewHolder.view);
            return;
        }
        activity.playRelatedCard((CardData) ((ArrayList) item).get(0), itemViewHolder.view);
    }
}
