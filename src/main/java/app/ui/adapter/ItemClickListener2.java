/*
 * Handles clicks on watch-history rows of a WatchHistoryAdapter, in one of two modes chosen by
 * which constructor built it. Mode 0 sends a delete request for the card at the stored position
 * and hands the reply to a ModalHolder bound to the fragment and position. Mode 1 tags the card
 * with source fields, then opens either the details screen or playback, each with request code 10
 * so the caller can match results. Both modes read the adapter's fragment and items at click time.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.decode.ModalHolder;
import app.display.PlaybackUtils;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment;
import com.bumptech.glide.ViewHelpers;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.List;

public final class ItemClickListener2 implements View.OnClickListener {
    /**
     * 0 removes from history; onClick treats any other value as open.
     */
    public final int mode;
    public final WatchHistoryAdapter container;
    /**
     * This is stored at construction and used as-is when the click arrives, so container.items
     * must not shrink or reorder between bind and click.
     */
    public final int position;

    /**
     * Builds a listener in mode 1, which opens the card.
     */
    public ItemClickListener2(WatchHistoryAdapter adapter, WatchHistoryViewHolder holder, int position) {
        this.mode = 1;
        this.container = adapter;
        this.position = position;
    }

    /**
     * Builds a listener in mode 0, which removes the card from watch history.
     */
    public ItemClickListener2(WatchHistoryAdapter adapter, int position) {
        this.mode = 0;
        this.container = adapter;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // container.fragment must be a WatchHistoryFragment and items a List of CardData.
                WatchHistoryFragment fragment = (WatchHistoryFragment) this.container.fragment;
                List objects = this.container.items;
                int position = this.position;
                Object object = objects.get(position);
                CardData card = (CardData) object;
                obtevikAPI api = obtevikAPI.getInstance();
                String id = card._id;
                obtevikAPI.obtevikAPIInterface apiService = api.obtevikAPIService;

                String seriesId;
                String seasonNo;
                String seasonId;
                String streamType;

                // A card without generalInfo still gets a removal request, with the stream type
                // and all three season and series fields sent as empty strings.
                CardDataGeneralInfo info = card.generalInfo;
                if (info != null) {
                    streamType = info.streamType;
                    seasonNo = info.seasonNo;
                    seasonId = info.seasonId;
                    seriesId = info.seriesId;
                } else {
                    streamType = "";
                    seasonNo = "";
                    seasonId = "";
                    seriesId = "";
                }
                // The request runs asynchronously. A ModalHolder built with the fragment, this
                // position and 5 receives the outcome.
                apiService.watchHistoryItemRemoval(SessionHelper.getSessionToken(), id, "0", "delete", "", streamType,
                        seasonNo, seasonId, seriesId).enqueue((retrofit2.Callback) new ModalHolder(fragment, position, 5));
                return;
            }

            default: {
                WatchHistoryFragment fragment = (WatchHistoryFragment) this.container.fragment;
                List items = this.container.items;
                int position = this.position;

                CardData card = (CardData) items.get(position);

                ViewHelpers.log("ContentBrowseFragment" + card);
                // A null entry fails this check, so the click opens nothing.
                if (card instanceof CardData) {
                    // Like the removal branch, this one tolerates a missing generalInfo or type.
                    // Live and program items switch Dolby support off in prefs before
                    // opening.
                    if (card.generalInfo != null && card.generalInfo.type != null
                            && (card.generalInfo.type.equalsIgnoreCase("live") || card.generalInfo.type.equalsIgnoreCase("program"))) {
                        ObtevikPrefs.getInstance().setContentSupportDolby(false);
                    }

                    String source = "Carousel";
                    String sourceDetails = "Watch History";
                    ContentDetailsActivityNew.lastCardData = card;
                    // A card with a null _id opens nothing.
                    if (card._id != null) {
                        // Global playback flags decide the source. dolbyEnabled tags the card as
                        // Search; otherwise atmosEnabled tags it as Filter with its genre. Only
                        // when neither flag is set does it get the Carousel source and the
                        // watch-history details and carousel name.
                        if (PlaybackUtils.dolbyEnabled) {
                            card.setSource("Search");
                            card.setSourceNew("Search");
                        } else if (PlaybackUtils.atmosEnabled) {
                            card.setSource("Filter");
                            card.setSourceDetails(card.getGenre());
                            card.setSourceNew("Filter");
                            card.setSourceDetailsNew(card.getGenre());
                        } else {
                            card.setSource(source);
                            card.setSourceDetails(fragment.getResources().getString(R.string.watch_history));
                            card.setSourceNew(source);
                            card.setSourceDetailsNew(fragment.getResources().getString(R.string.watch_history));
                            card.setCarouselName(fragment.getResources().getString(R.string.watch_history));
                        }
                        // When contentRights is present, the card is free exactly when that list
                        // contains "avod"; without it, the free flag keeps its earlier value.
                        List<String> contentRights = card.generalInfo != null ? card.generalInfo.contentRights : null;
                        if (contentRights != null) {
                            card.setFreeType(contentRights.contains("avod"));
                        }

                        // Checks run in order and the first match wins. The monthly or episodes
                        // tab opens details through the activity, then short-elapsed playable
                        // items start playback, then live or program items start playback from the
                        // fragment.
                        try {
                            if (PlaybackUtils.isMonthlyTab(card) || PlaybackUtils.isEpisodesTab(card)) {
                                card.setContentPosition(position);
                                Intent detailsIntent = ContentDetailsActivityNew.createIntent(fragment.getActivity(), card, source, sourceDetails);
                                fragment.getActivity().startActivityForResult(detailsIntent, 10);
                                return;
                            }

                            // An elapsedTime of 6 or less plays directly. A video at 7 skips this
                            // branch and, unless it is live or program, ends up on the details
                            // screen below.
                            if ((card.isVideo() || card.isTVEpisode() || card.isMusicVideo()) && card.elapsedTime <= 6) {
                                card.setContentPosition(position);
                                String historySource = fragment.getResources().getString(R.string.watch_history);
                                String historyDetails = fragment.getResources().getString(R.string.watch_history);
                                Intent playbackIntent = VideoPlaybackActivity.createPlaybackIntent(fragment.getActivity(), card,
                                        null, null, false, historySource, historyDetails);
                                fragment.startActivityForResult(playbackIntent, 10);
                                return;
                            }

                            if (card.isLiveOrProgram()) {
                                card.setContentPosition(position);
                                String historySource = fragment.getResources().getString(R.string.watch_history);
                                String historyDetails = fragment.getResources().getString(R.string.watch_history);
                                Intent activityIntent = VideoPlaybackActivity.createPlaybackIntent(fragment.getActivity(), card,
                                        null, null, false, historySource, historyDetails);
                                fragment.startActivityForResult(activityIntent, 10);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Default for cards that matched no branch above.
                        card.setContentPosition(position);
                        Intent carouselIntent = ContentDetailsActivityNew.createIntent(fragment.getActivity(), card, source, sourceDetails);
                        fragment.getActivity().startActivityForResult(carouselIntent, 10);
                    }
                }
                return;
            }
        }
    }
}
