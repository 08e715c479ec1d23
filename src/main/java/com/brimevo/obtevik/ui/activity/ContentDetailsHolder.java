/*
 * Routes the content-details screen's callbacks through one class, with the kind number choosing
 * the behaviour for responses, failures and clicks. Row selection refreshes the top panel and may
 * page more items into the row. Network replies fill the related-titles row or the user's saved
 * position, season results open a seasons panel, and clicks map the focused button index to play,
 * resume, trailers or watchlist actions. All state lives on the ContentDetailsActivityNew passed
 * in, chiefly its cardData, mainRowsAdapter and contentDetailsLinear. A reply of kind 6 binds the
 * details, and replies of kinds other than 1 and 6 rebuild the action buttons from the new elapsed
 * time. The click handler reads that same elapsed time to decide what each button index means.
 */
package com.brimevo.obtevik.ui.activity;


import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewClickedListener;
import androidx.leanback.widget.OnItemViewSelectedListener;

import app.bridge.CallbackBridge;
import app.data.obtevik.AppStateHolder;
import app.decode.MultiTaskHolder;
import app.display.PlaybackUtils;
import app.data.obtevik.ResultsListener;
import app.wrapper.TaggedWrapper;

import com.brimevo.obtevik.ui.fragment.SeasonsFragment;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataRelatedCast;
import com.obtevik.model.CardDataRelatedCastItem;
import com.obtevik.model.CardDataRelatedMultimedia;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.model.SimilarMoviesData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ContentDetailsHolder
        implements OnItemViewClickedListener, Callback, OnItemViewSelectedListener, ResultsListener {

    // Selects which of the bundled callback behaviours this instance performs.
    public final int kind;
    /**
     * Owner of all state read and written here; every method except onError and the failure branch
     * of kind 1 dereferences it.
     */
    public final ContentDetailsActivityNew activity;
    /**
     * Row size at which the last page request was sent. It starts at -1, and no size is negative,
     * so the first selection past the threshold always sends a request.
     */
    private int requestedSize = -1;

    /**
     * Kinds handled below: 1 related titles, 6 details data behind the loading view, 0
     * action-button clicks, 4 related-row clicks; any other value takes the default branches.
     */
    public ContentDetailsHolder(ContentDetailsActivityNew contentDetailsActivityNew, int n) {
        this.kind = n;
        this.activity = contentDetailsActivityNew;
    }

    private final void ignoreFailure(Call arg0, Throwable arg1) {
    }

    /**
     * The string is not stored. Kind 7 matches no case, so this instance gets the default response
     * and click branches and does nothing on failure.
     */
    public ContentDetailsHolder(ContentDetailsActivityNew activity, String string) {
        this.kind = 7;
        this.activity = activity;
    }

    /**
     * Runs the same for every kind: it refreshes the top panel for the focused card, then may
     * request the next page of the row's source.
     */
    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        CardData cardData = (CardData) item;
        ContentDetailsActivityNew contentDetailsActivityNew = this.activity;
        if (cardData != null) {
            ContentDetailsActivityNew.updateTopFragment(contentDetailsActivityNew, cardData);
        }
        if (row instanceof ListRow) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) row).getAdapter();
            contentDetailsActivityNew.mainRowsAdapter.size();
            int index = adapter.indexOf(item);
            List items = adapter.unmodifiableList();
            // Example: with 10 items, half is 5 and the threshold index is 10 - 5 - 1 = 4, so
            // focusing the fifth card or a later one requests more. With 9 items, half is 4 and
            // the threshold is also 4.
            int half = items.size() / 2;
            // Load the next page once the selection passes the middle of the row.
            if (index >= items.size() - half - 1 && items.size() != requestedSize) {
                // startIndex advances only when a request is sent below, and only one request is
                // sent per row size, until its results have grown the row.
                if (contentDetailsActivityNew.cardData.globalServiceId != null) {
                    requestedSize = items.size();
                    contentDetailsActivityNew.startIndex++;
                    // This holder and the row's adapter are handed to a MultiTaskHolder of kind 6.
                    // If globalServiceId is null, nothing is sent and requestedSize is unchanged,
                    // so a later selection repeats the check.
                    new AppStateHolder().fetchGlobalServiceContents(contentDetailsActivityNew.cardData.globalServiceId,
                            contentDetailsActivityNew.startIndex, new MultiTaskHolder(6, this, adapter));
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // A failure of kind 1 changes nothing, so the related row just does not appear.
        switch (this.kind) {
            case 1: {
                Objects.toString(throwable);
                return;
            }
            // Kind 6 still hides the loading view and binds the card already held, so a failed
            // request does not leave the screen on the loading view.
            case 6: {
                ContentDetailsActivityNew.hideLoading(this.activity);
                this.activity.bindDetails(this.activity.cardData);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        ContentDetailsActivityNew activity = this.activity;
        switch (this.kind) {
            case 1:
                if (response != null && response.body() != null) {
                    List results = ((SimilarMoviesData) response.body()).results;
                    // Works on a copy of the results. The sorted list replaces relatedList even
                    // when no row is shown.
                    activity.relatedList = activity.sortWithoutCurrent(new ArrayList<>(results));
                    // The row needs at least three titles. With two, relatedList is still updated
                    // but showRelatedRow is not called.
                    if (!activity.relatedList.isEmpty() && activity.relatedList.size() >= 3) {
                        ContentDetailsActivityNew.showRelatedRow(activity, activity.relatedList, 34,
                                activity.getString(R.string.more_like_this));
                    }
                }
                return;
            case 6:
                if (response != null && response.body() != null) {
                    List<CardVideoResponseResult> results = ((CardVideoResponseContainer) response.body()).results;
                    if (results != null && results.size() > 0) {
                        // Only the first result is read. Its elapsed_time is stored on the
                        // activity before the card is touched.
                        CardVideoResponseResult result = results.get(0);
                        activity.userElapsedTime = result.elapsed_time;
                        if (activity.cardData != null) {
                            CardDataRelatedCast relatedCast = result.relatedCast;
                            if (relatedCast != null) {
                                List<CardDataRelatedCastItem> values = relatedCast.values;
                                // An empty or missing cast list keeps the cast already on the card
                                // rather than blanking it.
                                if (values != null && values.size() != 0) {
                                    activity.cardData.relatedCast = result.relatedCast;
                                }
                            }
                        }
                        int elapsedTime = activity.userElapsedTime;
                        CardData cardData = activity.cardData;
                        // Both position fields get the same value, so readers of either see it.
                        // For example, a result with 300 sets elapsedTime and elapsed_time to 300.
                        if (cardData != null) {
                            cardData.elapsedTime = elapsedTime;
                            cardData.elapsed_time = elapsedTime;
                        }
                    }
                    // Binding comes after the card update, so the bound view shows the new
                    // position and cast. With no body, the card is bound unchanged.
                    ContentDetailsActivityNew.hideLoading(activity);
                    activity.bindDetails(activity.cardData);
                } else {
                    ContentDetailsActivityNew.hideLoading(activity);
                    activity.bindDetails(activity.cardData);
                }
                return;
            default:
                // Kinds other than 1 and 6, including 0, 4 and 7, land here. Nothing happens
                // unless a card exists and the reply has a first result.
                if (response != null && response.body() != null) {
                    List<CardVideoResponseResult> results = ((CardVideoResponseContainer) response.body()).results;
                    if (results != null && results.size() > 0) {
                        CardVideoResponseResult result = results.get(0);
                        CardData cardData = activity.cardData;
                        if (cardData != null) {
                            cardData.elapsed_time = cardData.elapsedTime = result.elapsed_time;
                            ViewGroup group = activity.contentDetailsLinear;
                            if (group != null) {
                                // The old buttons are cleared first so the rebuild below does not
                                // append a second set.
                                group.removeAllViews();
                            }
                            // Rebuild the action buttons for the updated resume position.
                            if (!activity.cardData.isMovie() && !activity.cardData.isTVEpisode()) {
                                // Shows, albums, music videos and plain videos: only a show with a
                                // saved position gets Resume and Play-from-beginning. The number
                                // passed to addWatchlistButton equals the count of buttons added
                                // before it.
                                if (activity.cardData.isTVShow() || activity.cardData.isVideoAlbum()
                                        || activity.cardData.isMusicVideo() || activity.cardData.isVideo()) {
                                    CardData current = activity.cardData;
                                    // Example: a show at 90 gets Resume, Play-from-beginning and
                                    // Watchlist at 2. A video album, music video or plain video,
                                    // with or without a position, gets Play and Watchlist at 1.
                                    if (current.elapsedTime > 0 && current.isTVShow()) {
                                        activity.addResumeButton(activity.contentDetailsLinear);
                                        activity.addPlayBeginButton(activity.contentDetailsLinear);
                                        if (!PlaybackUtils.isMonthlyTab(activity.cardData)
                                                && !PlaybackUtils.isEpisodesTab(activity.cardData)) {
                                            activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                        } else {
                                            activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                        }
                                    } else {
                                        activity.addPlayButton(activity.contentDetailsLinear);
                                        if (!PlaybackUtils.isMonthlyTab(activity.cardData)
                                                && !PlaybackUtils.isEpisodesTab(activity.cardData)) {
                                            activity.addWatchlistButton(1, activity.contentDetailsLinear);
                                        } else {
                                            activity.addWatchlistButton(1, activity.contentDetailsLinear);
                                        }
                                    }
                                }
                            } else {
                                String.valueOf(activity.cardData.elapsedTime);
                                // Movies and episodes: a positive position adds Resume and
                                // Play-from-beginning. Trailers are added only when
                                // showDisplayTabs is non-null and relatedMultimedia has values.
                                if (activity.cardData.elapsedTime > 0) {
                                    activity.addResumeButton(activity.contentDetailsLinear);
                                    activity.addPlayBeginButton(activity.contentDetailsLinear);
                                    CardData current = activity.cardData;
                                    if (current.generalInfo.showDisplayTabs != null) {
                                        CardDataRelatedMultimedia relatedMultimedia = current.relatedMultimedia;
                                        if (relatedMultimedia != null) {
                                            List<CardDataRelatedMultimediaItem> values = relatedMultimedia.values;
                                            if (values != null && values.size() > 0) {
                                                // Example: a movie at 120 with two trailers ends
                                                // with Resume, Play-from-beginning, Trailers at 2
                                                // and Watchlist at 3. Without trailers, Watchlist
                                                // sits at 2.
                                                activity.addTrailersButton(2, activity.contentDetailsLinear);
                                                activity.addWatchlistButton(3, activity.contentDetailsLinear);
                                            } else {
                                                activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                            }
                                        } else {
                                            activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                        }
                                    } else {
                                        activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                    }
                                } else {
                                    activity.addPlayButton(activity.contentDetailsLinear);
                                    CardData current = activity.cardData;
                                    if (current.generalInfo.showDisplayTabs != null) {
                                        CardDataRelatedMultimedia relatedMultimedia = current.relatedMultimedia;
                                        if (relatedMultimedia != null) {
                                            List<CardDataRelatedMultimediaItem> values = relatedMultimedia.values;
                                            if (values != null && values.size() > 0) {
                                                activity.addTrailersButton(1, activity.contentDetailsLinear);
                                                activity.addWatchlistButton(2, activity.contentDetailsLinear);
                                            } else {
                                                activity.addWatchlistButton(1, activity.contentDetailsLinear);
                                            }
                                        } else {
                                            activity.addWatchlistButton(1, activity.contentDetailsLinear);
                                        }
                                    } else {
                                        activity.addWatchlistButton(1, activity.contentDetailsLinear);
                                    }
                                }
                            }
                            // Focus goes to the first of these buttons that exists, in the order
                            // resume, play-from-beginning, play, trailers, watchlist.
                            if (activity.findViewById(R.id.details_resume_layout_top) != null) {
                                activity.findViewById(R.id.details_resume_layout_top).requestFocus();
                            } else if (activity.findViewById(R.id.details_play_begin_top_layout) != null) {
                                activity.findViewById(R.id.details_play_begin_top_layout).requestFocus();
                            } else if (activity.findViewById(R.id.details_play_button_top_layout) != null) {
                                activity.findViewById(R.id.details_play_button_top_layout).requestFocus();
                            } else if (activity.findViewById(R.id.details_trailers_more_top_layout) != null) {
                                activity.findViewById(R.id.details_trailers_more_top_layout).requestFocus();
                            } else if (activity.findViewById(R.id.details_watch_list_top_layout) != null) {
                                activity.findViewById(R.id.details_watch_list_top_layout).requestFocus();
                            }
                        }
                    }
                }
                return;
        }
    }

    @Override
    public void onResultsChanged(List list) {
        // Delegates so that a changed season list rebuilds the seasons panel exactly as the first
        // list did.
        onResults(list);
    }

    /**
     * Errors are ignored, so on failure the seasons panel is never opened.
     */
    @Override
    public void onError(int errorCode, Throwable t) {
    }

    @Override
    public void onResults(List list) {
        // Expects CardData seasons. A null or empty list returns before any fetch or fragment
        // change.
        if (list == null) {
            return;
        }
        if (list.isEmpty()) {
            return;
        }
        String firstSeasonId = ((CardData) list.get(0))._id;
        TaggedWrapper wrapper = new TaggedWrapper(this, 27);
        ContentDetailsActivityNew contentDetailsActivityNew = this.activity;
        // Episodes of the first season are fetched at once, with the reply going through a
        // TaggedWrapper around this holder and a CallbackBridge.
        new AppStateHolder().fetchSeasonEpisodes(firstSeasonId, 10, new CallbackBridge(wrapper, 25));
        (contentDetailsActivityNew.seasonsFragment = new SeasonsFragment()).data = list;
        contentDetailsActivityNew.seasonsFragment.onSeasonSelectionListener = new CallbackBridge(this, 24);
        FragmentManager supportFragmentManager = contentDetailsActivityNew.getSupportFragmentManager();
        // Adding to the back stack lets Back return to the previous panel. commitAllowingStateLoss
        // lets the replace go through even after the activity's state is saved, at the cost of
        // that change possibly not being restored.
        supportFragmentManager.beginTransaction().replace(R.id.related_content_details_fragment, contentDetailsActivityNew.seasonsFragment)
                .addToBackStack(null).commitAllowingStateLoss();
    }

    @Override
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        // item is either a CardData or an ArrayList whose first element is used as the card.
        switch (this.kind) {
            case 0: {
                com.bumptech.glide.ViewHelpers.log("ContentDetailsActivityNew" + item + " Clicked");
                ContentDetailsActivityNew activity = this.activity;
                // Index of the focused action button. The button layout comes from the default
                // response branch, so the meaning of each index depends on type, saved position
                // and trailers.
                int selectedButton = activity.selectedButton();
                // No branch here resets PlaybackUtils.dolbyEnabled; only the
                // content-supports-Dolby preference is set to false.
                if (ObtevikPrefs.getInstance().isDolbySupported() && activity.cardData.getShowDolby() != null
                        && activity.cardData.getShowDolby().equalsIgnoreCase("true")) {
                    PlaybackUtils.dolbyEnabled = true;
                    ObtevikPrefs.getInstance().setContentSupportDolby(true);
                } else if (!activity.cardData.generalInfo.type.equalsIgnoreCase("live")
                        && !activity.cardData.generalInfo.type.equalsIgnoreCase("program")) {
                    ObtevikPrefs.getInstance().setContentSupportDolby(false);
                } else {
                    ObtevikPrefs.getInstance().setContentSupportDolby(false);
                }
                // Button positions shift depending on whether a resume button is shown.
                if (activity.cardData.isMovie() || activity.cardData.isTVEpisode() || activity.cardData.isVideo()) {
                    CardData current = activity.cardData;
                    // Example: a movie with trailers and no position maps index 1 to trailers.
                    // With a saved position, index 1 is Play-from-beginning and trailers move to
                    // 2.
                    if (current.elapsedTime > 0) {
                        if (selectedButton == 0) {
                            if (item instanceof CardData) {
                                activity.onPlayAction(item, true);
                            } else {
                                activity.onPlayAction(((ArrayList) item).get(0), true);
                            }
                        } else if (selectedButton == 1) {
                            if (item instanceof CardData) {
                                // Clearing elapsedTime before onPlayAction(false) starts the card
                                // from zero. The card keeps 0 afterwards, so a later rebuild shows
                                // no Resume.
                                current.elapsedTime = 0;
                                activity.onPlayAction(item, false);
                            } else {
                                current.elapsedTime = 0;
                                activity.onPlayAction(((ArrayList) item).get(0), false);
                            }
                        } else if (selectedButton == 2) {
                            // For a plain video, index 2 always toggles the watchlist, matching
                            // the Play/Watchlist layout built for videos.
                            if (activity.hasRelatedMultimedia() && !activity.cardData.isVideo()) {
                                activity.openTrailers(itemViewHolder);
                            } else {
                                activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                            }
                        } else if (selectedButton == 3) {
                            if (activity.hasRelatedMultimedia()) {
                                activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                            } else if (item instanceof CardData) {
                                activity.playRelatedCard((CardData) item, itemViewHolder.view);
                            } else {
                                activity.playRelatedCard((CardData) ((ArrayList) item).get(0), itemViewHolder.view);
                            }
                        }
                    } else if (selectedButton == 0) {
                        if (item instanceof CardData) {
                            activity.onPlayAction(item, true);
                        } else {
                            activity.onPlayAction(((ArrayList) item).get(0), false);
                        }
                    } else if (selectedButton == 1) {
                        if (activity.hasRelatedMultimedia() && !activity.cardData.isVideo()) {
                            activity.openTrailers(itemViewHolder);
                        } else {
                            activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                        }
                    } else if (selectedButton == 2) {
                        if (activity.hasRelatedMultimedia()) {
                            activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                        } else if (item instanceof CardData) {
                            activity.playRelatedCard((CardData) item, itemViewHolder.view);
                        } else {
                            activity.playRelatedCard((CardData) ((ArrayList) item).get(0), itemViewHolder.view);
                        }
                    }
                }
                if (activity.cardData.isVideoAlbum() || activity.cardData.isTVShow()) {
                    // Index 0 plays the first item of the first row with resume on, not the show
                    // card itself.
                    if (selectedButton == 0) {
                        if (item instanceof CardData) {
                            ArrayObjectAdapter rowsAdapter = activity.mainRowsAdapter;
                            if (rowsAdapter != null) {
                                item = ((ListRow) rowsAdapter.get(0)).getAdapter().get(0);
                                activity.onPlayAction(item, true);
                            }
                        } else {
                            ArrayObjectAdapter rowsAdapter = activity.mainRowsAdapter;
                            if (rowsAdapter != null) {
                                // The first row is cast to ListRow, so a first row of another type
                                // throws ClassCastException.
                                ListRow firstRow = (ListRow) rowsAdapter.get(0);
                                if (firstRow != null && firstRow.getAdapter() != null && firstRow.getAdapter().size() > 0) {
                                    item = firstRow.getAdapter().get(0);
                                    int elapsedTime = activity.cardData.elapsedTime;
                                    // Example: a show at 45 gives that first item an elapsedTime
                                    // of 45, so playback resumes there; a show at 0 leaves the
                                    // item as it is.
                                    if (elapsedTime > 0) {
                                        ((CardData) item).elapsedTime = elapsedTime;
                                    }
                                    activity.onPlayAction(item, true);
                                }
                            }
                        }
                    } else if (selectedButton == 1) {
                        // For a show with a saved position, index 1 is Play-from-beginning and
                        // plays the first row item with resume off. For anything else it toggles
                        // the watchlist.
                        if (activity.cardData.isTVShow()) {
                            CardData current = activity.cardData;
                            if (current.elapsedTime > 0) {
                                if (!PlaybackUtils.isEpisodesTab(current) && !PlaybackUtils.isMonthlyTab(activity.cardData)) {
                                    activity.onPlayAction(((ListRow) activity.mainRowsAdapter.get(0)).getAdapter().get(0), false);
                                } else {
                                    activity.onPlayAction(((ListRow) activity.mainRowsAdapter.get(0)).getAdapter().get(0), false);
                                }
                            } else {
                                activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                            }
                        } else {
                            activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                        }
                    } else if (selectedButton == 2) {
                        CardData current;
                        // Index 2 toggles the watchlist only for shows: with no position on an
                        // episodes or monthly tab, or with a saved position. Every other case does
                        // nothing.
                        if (activity.cardData.isTVShow() && (current = activity.cardData).elapsedTime == 0
                                && (PlaybackUtils.isEpisodesTab(current) || PlaybackUtils.isMonthlyTab(activity.cardData))) {
                            activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                        } else if (activity.cardData.isTVShow() && activity.cardData.elapsedTime > 0) {
                            activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                        }
                    } else if (selectedButton == 3 && activity.cardData.isTVShow()) {
                        activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                    }
                }
                // Music videos play without resume at index 0 and toggle the watchlist at index 1.
                if (activity.cardData.isMusicVideo()) {
                    if (selectedButton == 0) {
                        if (item instanceof CardData) {
                            activity.onPlayAction(item, false);
                        } else {
                            activity.onPlayAction(((ArrayList) item).get(0), false);
                        }
                    } else if (selectedButton == 1) {
                        activity.toggleWatchlist(item instanceof CardData ? (CardData) item : (CardData) ((ArrayList) item).get(0));
                    }
                }
                return;
            }
            case 4: {
                ContentDetailsActivityNew activity = this.activity;
                // Kind 4 plays the clicked related card without recording where it sat.
                if (item instanceof CardData) {
                    activity.playRelatedCard((CardData) item, itemViewHolder.view);
                } else {
                    activity.playRelatedCard((CardData) ((ArrayList) item).get(0), itemViewHolder.view);
                }
                return;
            }
            default: {
                ContentDetailsActivityNew activity = this.activity;
                // Other kinds play the clicked card, then tag it with its row, its place in the
                // row and a carousel source. Any exception is printed and the click ends there.
                if (item instanceof CardData) {
                    try {
                        activity.playRelatedCard((CardData) item, itemViewHolder.view);
                        // rowIndex is the row's place in mainRowsAdapter and itemIndex the card's
                        // place in its row. Both are also kept in static fields of the activity.
                        int rowIndex = activity.mainRowsAdapter.indexOf(row);
                        if (row instanceof ListRow) {
                            int itemIndex = ((ArrayObjectAdapter) ((ListRow) row).getAdapter()).indexOf(item);
                            ((CardData) item).setContentPosition(itemIndex);
                            ((CardData) item).setCarouselPosition(rowIndex);
                            ContentDetailsActivityNew.lastContentPosition = itemIndex;
                            ContentDetailsActivityNew.lastCarouselPosition = rowIndex;
                        }
                        activity.fromCarousel = true;
                        activity.sourceName = "Carousel";
                        activity.sourceDetails = "Previous Episodes";
                        ((CardData) item).setSourceNew("Carousel");
                        ((CardData) item).setSourceDetailsNew("Previous Episodes");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                } else {
                    // An ArrayList item is played from its first element, outside the try and
                    // without position or source tagging.
                    activity.playRelatedCard((CardData) ((ArrayList) item).get(0), itemViewHolder.view);
                }
                return;
            }
        }
    }
}
