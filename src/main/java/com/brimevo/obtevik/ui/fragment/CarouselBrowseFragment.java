/*
 * Shows a leanback rows screen with five fixed row titles, builds or removes the card row for a
 * title, and opens a clicked card in playback or a details screen. The list rowTitles gives each
 * row's index, so insertOrReplaceRow and removeRowByTitle need the rows adapter to hold rows in
 * the same order as that list. onCreate fills the titles and posts a TaskRunnable of kind 25 after
 * 100 ms. onResume empties the five card lists and, without a login session, has the main activity
 * show its empty watchlist and stops there.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.HeaderItem;

import app.profile.ExtendedImageCardBase;
import app.display.PlaybackUtils;
import app.tv.presenters.CardPresenter;
import app.task.TaskRunnable;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarouselBrowseFragment extends RowsFragment {
    public ArrayObjectAdapter rowsAdapter;
    public MainActivity mainActivity;
    public final ArrayList movieCards = new ArrayList<>();
    public final ArrayList tvShowCards = new ArrayList<>();
    public final ArrayList musicVideoCards = new ArrayList<>();
    public final ArrayList episodeCards = new ArrayList<>();
    public final ArrayList seriesCards = new ArrayList<>();

    public Intent videoPlaybackIntent;



    public final int columns = 1;
    public final int timeoutSeconds = 60;

    public final ArrayList pendingRows = new ArrayList<>();
    /**
     * Row titles in row order: a title's position here is the adapter index of its row.
     * removeRowByTitle removes from this list and from the adapter together to keep them aligned.
     */
    public final CopyOnWriteArrayList rowTitles = new CopyOnWriteArrayList<>();

    public static final int DEFAULT_INDEX = 0;

    public CarouselBrowseFragment() {
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideContentImage();
        }
        ((MainActivity) getActivity()).refreshHeaderSelection();
        // The order of these adds fixes each row's index: Movies 0, TV Shows 1, Music Videos 2,
        // Episodes 3, Series 4.
        rowTitles.add("Movies");
        rowTitles.add("TV Shows");
        rowTitles.add("Music Videos");
        rowTitles.add("Episodes");
        rowTitles.add("Series");



        // The no-argument Handler is bound to the thread running onCreate, so the task runs on
        // that thread 100 ms later, after this method returns.
        new Handler().postDelayed(new TaskRunnable(this, 25), 100L);
    }

    @Override
    public void onResume() {
        super.onResume();
        movieCards.clear();
        tvShowCards.clear();
        musicVideoCards.clear();
        episodeCards.clear();
        seriesCards.clear();
        if(!ObtevikPrefs.getInstance().hasLoginSession()) {
            mainActivity.showEmptyWatchlist();
            return;
        }
        VerticalGridView verticalGridView = new VerticalGridView(new ContextThemeWrapper(getActivity(),R.style.VerticalGridView),null);
    }

    /**
     * Video and music video cards go to playback, and every other card goes to a details screen
     * with a shared-element transition; both use request code 10. The view must be an
     * ExtendedImageCardBase, because its image view is cast before either branch and a
     * ClassCastException there is not caught.
     */
    public final void openCardDetails(CardData card, View view) {

        Bundle extras = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                ((ExtendedImageCardBase) view).getImageView(), "hero").toBundle();

        // Playback starts only with a login session. Without one, the intent is still built and
        // kept in videoPlaybackIntent but nothing is launched, and this path never uses the
        // transition bundle.
        if (card.isVideo() || card.isMusicVideo()) {
            String category = CarouselBrowseFragment.getCategoryTitle(card);

            videoPlaybackIntent = VideoPlaybackActivity.createIntent(obtevikAPISDK.getApplicationContext(),
                    card, null,
                    null,
                    true,
                    "Carousel",
                    category);
            if(ObtevikPrefs.getInstance().hasLoginSession()) {
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(videoPlaybackIntent, 10);
            }
        } else {
            Intent intent = null;
            try {
                intent = ContentDetailsActivityNew.createIntent(obtevikAPISDK.getApplicationContext(),
                        card,
                        "Carousel",
                        CarouselBrowseFragment.getCategoryTitle(card));

                PlaybackUtils.uhdSupported = true;
                startActivityForResult(intent, 10, extras);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a card's type to a row label. movie matches in any case, so MOVIE gives Movies, but vod
     * must be lower case: VOD falls through to Similar Contents. musicvideo and videoalbum both
     * give Music Videos. A null card, info or type gives the empty string, and an exception inside
     * the checks gives Similar Contents.
     */
    public static String getCategoryTitle(CardData cardData) {

        String categoryTitle = "";
        try {
            if (cardData != null && cardData.generalInfo != null && cardData.generalInfo.type != null) {
                if (cardData.generalInfo.type.equalsIgnoreCase("movie"))
                    categoryTitle = "Movies";
                else if (cardData.generalInfo.type.equals("vod"))
                    categoryTitle = "Episodes";
                else if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo")
                        || cardData.generalInfo.type.equalsIgnoreCase("videoalbum"))
                    categoryTitle = "Music Videos";
                else
                    categoryTitle = "Similar Contents";
            }
        } catch (Exception e) {
            categoryTitle = "Similar Contents";
            e.printStackTrace();
        }

        return categoryTitle;
    }

    /**
     * Removes the first row whose title matches in any case, first from rowTitles and then from
     * the adapter at the same index. It then notifies a change over every remaining row so they
     * rebind at their new positions, after clearing the recycled view pool. retryCount is passed
     * on unchanged when the call is re-posted.
     */
    public final void removeRowByTitle(int retryCount, String title, ArrayObjectAdapter
            adapter) {
        try {
            if (!getVerticalGridView().isComputingLayout()) {
                getVerticalGridView().getRecycledViewPool().clear();
                int index = -1;
                for (int i = 0; i < rowTitles.size(); i++) {
                    String item = (String) rowTitles.get(i);
                    if (item.equalsIgnoreCase(title)) {
                        index = i;
                        rowTitles.remove(i);
                        rowTitles.size();
                        break;
                    }
                }

                adapter.remove(adapter.get(index));
                adapter.notifyArrayItemRangeChanged(0, adapter.size());
            } else {
                // The grid takes no adapter change while it computes layout: try again after it.
                getVerticalGridView().post(() -> removeRowByTitle(retryCount, title, adapter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a ListRow from the given cards under the title at index in rowTitles and puts it at
     * that index. It replaces the row there when the adapter already holds any row and adds it
     * when the adapter is empty. After a replace, the vertical grid takes focus if it exists.
     * Every header gets id 0.
     */
    public static void insertOrReplaceRow(CarouselBrowseFragment fragment, int index, ArrayList cards, ArrayObjectAdapter adapter) {
        try {
            CardPresenter cardPresenter = new CardPresenter();
            cardPresenter.setCardType(40);
            cardPresenter.showOverlay = true;

            HeaderItem headerItem
                    = new HeaderItem(
                  0L,
                    (String) fragment.rowTitles.get(index));
            ArrayObjectAdapter
                    gridRowAdapter = new ArrayObjectAdapter(cardPresenter);

            gridRowAdapter.addAll(0, cards);
            ListRow row = new ListRow(headerItem, gridRowAdapter);

                    if (adapter.size() >= 1) {
                        adapter.replace(index,row);
                        View gridview = fragment.getVerticalGridView();
                        if (gridview != null)
                            gridview.requestFocus();
                    } else {
                         adapter.add(index,row);
                    }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position of the first case-insensitive match of title in list. A title that
     * isn't found also returns 0, the same value as a match on the first entry.
     */
    public static int indexOfTitle(CarouselBrowseFragment fragment, String title, CopyOnWriteArrayList list) {
        int index = 0;

        for (int i = 0; i < list.size(); i++) {
            String iterableTitle = (String) list.get(i);
            if (iterableTitle.equalsIgnoreCase(title)) {
                index = i;
                break;
            }
        }

        return index;
    }

}
