package app.ui.adapter;

import android.app.Fragment;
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

/**
 * Watch-history row click with two modes. Mode 0 (the position-only constructor) asks the server
 * to remove the entry. Mode 1 (the holder constructor) opens the item. The holder argument is not
 * stored.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final int mode;
    public final WatchHistoryAdapter container;
    public final int position;

    public ItemClickListener2(WatchHistoryAdapter adapter, WatchHistoryViewHolder holder, int position) {
        this.mode = 1;
        this.container = adapter;
        this.position = position;
    }

    public ItemClickListener2(WatchHistoryAdapter adapter, int position) {
        this.mode = 0;
        this.container = adapter;
        this.position = position;
    }


    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // container.listener must be a WatchHistoryFragment and items a List of CardData.
                WatchHistoryFragment extractor = (WatchHistoryFragment) this.container.listener;
                List objects = this.container.items;
                int position = this.position;
                Object object = objects.get(position);
                CardData card = (CardData) object;
                obtevikAPI api = obtevikAPI.getInstance();
                String id = card._id;
                obtevikAPI.obtevikAPIInterface apiService = api.obtevikAPIService;

                String getOneSeriesId;
                String getSeasonNo;
                String getSeasonId;
                String getStreamType;

                // Without generalInfo, the removal call sends empty strings for the four series
                // fields instead of nulls.
                CardDataGeneralInfo info = card.generalInfo;
                if (info != null) {
                    getStreamType = info.streamType;
                    getSeasonNo = info.seasonNo;
                    getSeasonId = info.seasonId;
                    getOneSeriesId = info.seriesId;
                } else {
                    getStreamType = "";
                    getSeasonNo = "";
                    getSeasonId = "";
                    getOneSeriesId = "";
                }
                // The request runs asynchronously. The fragment and this position are handed to
                // its callback.
                apiService.watchHistoryItemRemoval(SessionHelper.getSessionToken(), id, "0", "delete", "", getStreamType,
                        getSeasonNo, getSeasonId, getOneSeriesId).enqueue((retrofit2.Callback) new ModalHolder(extractor, position, 5));
                return;
            }

            default: {
                WatchHistoryFragment extractor1 = (WatchHistoryFragment) this.container.listener;
                List objects1 = this.container.items;
                int position1 = this.position;

                CardData card2 = (CardData) objects1.get(position1);
                Fragment tmpFragment = extractor1;

                ViewHelpers.log("ContentBrowseFragment" + card2);
                if (card2 instanceof CardData) {
                    // Like the removal branch, this one tolerates a missing generalInfo or type.
                    // Live and program items switch Dolby support off in prefs before
                    // opening.
                    if (card2.generalInfo != null && card2.generalInfo.type != null
                            && (card2.generalInfo.type.equalsIgnoreCase("live") || card2.generalInfo.type.equalsIgnoreCase("program"))) {
                        ObtevikPrefs.getInstance().setContentSupportDolby(false);
                    }

                    String source = "Carousel";
                    String sourceDetails = "Watch History";
                    // Set before the _id check, so this static holds the card even when nothing is
                    // opened.
                    ContentDetailsActivityNew.lastCardData = card2;
                    if (card2._id != null) {
                        // Source labels follow this precedence: the dolbyEnabled flag gives
                        // "Search", atmosEnabled gives "Filter" with the genre, and otherwise
                        // "Carousel" with the watch history label.
                        if (PlaybackUtils.dolbyEnabled) {
                            card2.setSource("Search");
                            card2.setSourceNew("Search");
                        } else if (PlaybackUtils.atmosEnabled) {
                            card2.setSource("Filter");
                            card2.setSourceDetails(card2.getGenre());
                            card2.setSourceNew("Filter");
                            card2.setSourceDetailsNew(card2.getGenre());
                        } else {
                            card2.setSource(source);
                            card2.setSourceDetails(tmpFragment.getResources().getString(R.string.watch_history));
                            card2.setSourceNew(source);
                            card2.setSourceDetailsNew(tmpFragment.getResources().getString(R.string.watch_history));
                            card2.setCarouselName(tmpFragment.getResources().getString(R.string.watch_history));
                        }
                        List<String> contentRights = card2.generalInfo != null ? card2.generalInfo.contentRights : null;
                        if (contentRights != null) {
                            // Marked free when the content rights contain "avod". When there are
                            // no rights, the existing value is left unchanged.
                            card2.setFreeType(contentRights.contains("avod"));
                        }

                        try {
                            // Routing order: monthly or episode tabs open details. Short-elapsed
                            // videos, episodes and music videos play. Live or program items play.
                            // Everything else opens details. All routes use request code 10.
                            // Details screens start from the activity, so their result goes there,
                            // while playback starts from the fragment.
                            if (PlaybackUtils.isMonthlyTab(card2) || PlaybackUtils.isEpisodesTab(card2)) {
                                card2.setContentPosition(position1);
                                Intent detailsIntent = ContentDetailsActivityNew.createIntent(tmpFragment.getActivity(), card2, source, sourceDetails);
                                tmpFragment.getActivity().startActivityForResult(detailsIntent, 10);
                                return;
                            }

                            // An item with an elapsedTime above 6 skips playback here and falls
                            // through to the details screen.
                            if ((card2.isVideo() || card2.isTVEpisode() || card2.isMusicVideo()) && card2.elapsedTime <= 6) {
                                card2.setContentPosition(position1);
                                String strResource16 = tmpFragment.getResources().getString(R.string.watch_history);
                                String strResource27 = tmpFragment.getResources().getString(R.string.watch_history);
                                Intent playbackIntent = VideoPlaybackActivity.createPlaybackIntent(tmpFragment.getActivity(), card2,
                                        null, null, false, strResource16, strResource27);
                                tmpFragment.startActivityForResult(playbackIntent, 10);
                                return;
                            }

                            if (card2.isLiveOrProgram()) {
                                card2.setContentPosition(position1);
                                String strResource6 = tmpFragment.getResources().getString(R.string.watch_history);
                                String strResource7 = tmpFragment.getResources().getString(R.string.watch_history);
                                Intent activityIntent = VideoPlaybackActivity.createPlaybackIntent(tmpFragment.getActivity(), card2,
                                        null, null, false, strResource6, strResource7);
                                tmpFragment.startActivityForResult(activityIntent, 10);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        card2.setContentPosition(position1);
                        Intent carouselIntent = ContentDetailsActivityNew.createIntent(tmpFragment.getActivity(), card2, source, sourceDetails);
                        tmpFragment.getActivity().startActivityForResult(carouselIntent, 10);
                    }
                }
                return;
            }
        }
    }
}
