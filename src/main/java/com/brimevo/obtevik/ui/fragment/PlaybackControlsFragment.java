/*
 * Drives the on-screen overlay of a TV video player and builds the analytics payloads for each
 * playback session. The fragment keeps its seek bar and time texts in step with the player owned
 * by its host, steps seeks by ten seconds, opens a thumbnail seek-preview grid and an episodes
 * panel, and shows or hides the top and bottom control bars. The host must implement
 * PlayerEventListener and is cast to VideoPlaybackActivity throughout, so it reads durations,
 * positions, flags and the ad markers directly from that activity. The order of calls matters:
 * onAttach sets the listener and the hide handler, onCreate reads the card from the arguments, and
 * onCreateView wires the views and starts the progress ticks. buildPlaybackStartParams mints the
 * session id that buildPlaybackStopParams later reuses or clears.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.model.ThumbnailDataModel;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.views.ImageToggleButton;
import com.brimevo.obtevik.ui.views.PreviewTimeBar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.PostPartnerData;
import com.obtevik.model.Const;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataRelatedMediaContent;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.obtevik.model.CardDataSubtitlesItem;
import com.obtevik.model.CardDataSubtitles;
import com.obtevik.model.PublishingHouse;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import app.tracking.AnalyticsReporter;
import app.tracking.KafkaEventPublisher;
import app.callbacks.DispatchHandler;
import app.callbacks.TaggedCallback;
import app.playback2.ExoMediaPlayer;
import app.support.MultiRoleHandler;
import network.ConnectionUtils;
import player.PlayerEventListener;
import androidx.media3.exoplayer.analytics.PlaybackStats;
import androidx.media3.exoplayer.analytics.PlaybackStatsListener;
import preview.PreviewLoader;
import preview.PreviewLoaderListener;
import app.task.TaskRunnable;
import strings.StringUtils;
import app.display.PlaybackUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements PreviewLoaderListener through loadPreview and SeekBar.OnSeekBarChangeListener through
 * the three seek callbacks at the end. Most state is kept in public fields, and the seek, preview
 * and analytics methods below read and change those fields in place.
 */
public class PlaybackControlsFragment extends Fragment implements PreviewLoaderListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Message code that showControls posts, with a delay, to menuHandler. removeMessages with the
     * same code drops an earlier pending message first, so only the most recent non-zero timeout
     * counts.
     */
    private static final int MSG_HIDE = 1;

    /**
     * Copied from the host activity in onCreateView. When it is non-null, that method sets up the
     * view for the related item and leaves currentCard unset, so isLiveContent and
     * hasThumbnailPreview then return false.
     */
    public CardDataRelatedMultimediaItem relatedItem;
    public PlayerUIEpisodesFragment episodesFragment;
    public PlaybackUpdateHolder episodesAdapter;
    /**
     * Read in onCreate from the argument key "similarClickCardData". onCreateView calls isLive on
     * it without a null check, so the arguments must carry a card.
     */
    public CardData cardData;
    /**
     * Built only in the non-related branch of onCreateView. It is cancelled in onPause, onStop and
     * onDestroy, and it is flagged as detached in onDetach.
     */
    public PreviewLoader previewLoader;
    public boolean previewRequested;
    public RelativeLayout bottomControls;
    public com.brimevo.obtevik.ui.views.ThumbnailView thumbnailView;
    public RelativeLayout topControls;
    /**
     * The last duration in milliseconds passed to setDuration. seekForward clamps seekPosition to
     * this value and treats reaching it as the end.
     */
    public int maxProgress;
    /**
     * Incremented on every sendContentPlayedAnalytics call. Only the call that brings it to 1
     * tracks the event, so later calls on the same fragment instance only raise the count.
     */
    public int playCount;
    public LinearLayout parentControlView;
    public TextView ratingView;
    public TextView categoryView;
    public HorizontalGridView menuGrid;
    public String pendingTitle;
    public String previewTimeText;
    public String seekEndTimeText;
    /**
     * Created by buildPlaybackStartParams and mirrored into a string pref. buildPlaybackStopParams
     * sends it and then clears both, except when the closure cause is "network issue" or "user is
     * continuously watching".
     */
    public UUID uniqueId;
    public ImageView playPauseButton;
    public ImageToggleButton backButton;
    /**
     * Cancelled, with interruption, in onDestroy when it is set.
     */
    public PreviewThumbnailTask thumbnailTask;
    public ImageToggleButton subtitlesButton;
    /**
     * Holds ThumbnailDataModel entries. showSeekPreview reads the start times of entries 0 and 1
     * to find the interval and reads the end time of the chosen entry. onDestroy clears the list
     * and sets the field to null.
     */
    public ArrayList thumbnails;
    public ImageToggleButton settingsButton;
    public ImageToggleButton fromBeginningButton;
    public TextView episodesButton;
    public PreviewTimeBar seekBar;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public TextView titleView;
    public PlayerEventListener playbackListener;
    /**
     * Becomes true on the first showControls after a hide, and that first call also moves focus to
     * play/pause. Every path through hideControlsAndPreview resets it, so the next show moves the
     * focus again.
     */
    public boolean controlsShown;
    /**
     * Created by initHandler. Both seek methods can call removeCallbacksAndMessages(null) on it,
     * which also drops the pending hideTask.
     */
    public Handler handler;
    /**
     * Posted one second later by startProgressUpdates. Its code number is passed to TaskRunnable
     * as it stands.
     */
    public TaskRunnable hideTask;
    /**
     * Built in onAttach. It holds this fragment through a WeakReference, so a delayed hide message
     * does not keep a destroyed fragment reachable.
     */
    public androidx.appcompat.app.WeakReferenceHandler menuHandler;
    /**
     * Set in onCreateView to the activity's card, or to a new CardData when the activity has none.
     * isLiveContent, hasThumbnailPreview and the network event methods read it.
     */
    public CardData currentCard;
    /**
     * Holds watched seconds, not a time of day. Each analytics builder recomputes it as the
     * elapsed-clock seconds minus the stalled seconds, or sets it to 1 when there is no clock. For
     * live content it is capped at 1800.
     */
    public Long startTime = 0L;
    /**
     * Holds the formatted duration from setDuration. updateTimeViews writes it back on each call,
     * so the total text stays correct between duration changes.
     */
    public final StringBuilder totalTimeBuilder = new StringBuilder();
    /**
     * Reused by updateTimeViews as the target of PlaybackUtils.formatElapsedTime for the current
     * time.
     */
    public final StringBuilder currentTimeBuilder = new StringBuilder();
    public boolean isAutoPlayed = false;
    /**
     * Sent as a string, as the third field of the partner data request.
     */
    public Long startTimeMs = 0L;
    /**
     * Entries are strings. The analytics builders keep only the first entry for each first
     * space-separated token before sending them.
     */
    public final ArrayList seekTimeline = new ArrayList<>();
    public boolean initialLoad = true;
    /**
     * The target in milliseconds of the stepping seeks. syncProgressToPlayer copies the player
     * position into it unless the activity's seekInProgress flag is set.
     */
    public int seekPosition = 0;
    /**
     * While false, seekBackward first clears every pending callback on handler. seekingForward
     * plays the same role for seekForward.
     */
    public boolean seekingBack = false;
    public boolean seekingForward = false;
    /**
     * Set by hideGrid when the episodes panel opens and cleared by hideEpisodesPanel.
     * hideControlsAndPreview relies on it through hideEpisodesPanel.
     */
    public boolean episodesPanelShown = false;
    /**
     * Each stepping seek moves by this many milliseconds, which is ten seconds per press.
     */
    public final int seekStepMs = 10000;
    /**
     * While true, showControls and showSeekPreview return at once without changing any view.
     */
    public boolean thumbnailsEnabled = false;
    /**
     * One listener instance is shared by the play/pause, back, subtitles, settings and
     * from-beginning buttons.
     */
    public final PlayerClickListener clickListener = new PlayerClickListener(this, 0);
    /**
     * showSeekPreview opens the thumbnail grid only while this is true.
     */
    public boolean isLive = false;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. The card
     * arrives through the arguments instead.
     */
    public PlaybackControlsFragment() {
        new Handler();
    }

    /**
     * The branches are tested in order and the first match wins. For example, type "vod" with the
     * trailer publishing house returns "Trailer", type "shorts" with the shorts house returns
     * "Shorts", and type "vod" with any other house returns "Others". A null card, a null
     * generalInfo or a null type gives "".
     */
    public static String getContentClassification(CardData cardData) {
        if (cardData == null) {
            return "";
        }
        // A "vod" card needs a non-null publishingHouse to reach any of the house-based labels.
        // Without one it falls through to "Others".
        if (cardData.generalInfo != null && cardData.generalInfo.type != null) {
            // check for movie
            if (cardData.generalInfo.type.equalsIgnoreCase("movie")) {
                return "Movie";
            }
            // check for TV Shows
            else if (cardData.generalInfo.type.equals("vod") && cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == Const.EPISODE_AND_MUSIC_PUBLISHINGHOUSEID) {
                // The TV Show test compares the type with equals, which is case-sensitive. A type
                // "VOD" with the episode house can reach this branch only through the later
                // case-insensitive tests, and those need a different house id.
                return "TV Show";
            }
            // check for Music Video
            else if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo") || cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                return "Music Video";
            }
            // check for Live content
            else if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                return "Live";
            }
            // check for Comedy content
            else if (cardData.generalInfo.type.equalsIgnoreCase("vod") && cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == Const.COMEDYCLIPS_PUBLISHINGHOUSEID) {
                return "Comedy";
            }
            // check for Trailer
            else if (cardData.generalInfo.type.equalsIgnoreCase("vod") && cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == Const.TRAILER_PUBLISHINGHOUSEID) {
                return "Trailer";
            }
            // check for Shorts
            else if ((cardData.generalInfo.type.equalsIgnoreCase("vod") || cardData.generalInfo.type.equalsIgnoreCase("shorts")) && cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == Const.SHORTS_PUBLISHINGHOUSEID) {
                return "Shorts";
            }
            // default return
            else {
                // Any non-null type that matches none of the tests above ends here, for example
                // "program".
                return "Others";
            }
        }
        return "";
    }

    /**
     * Uses the same order of tests as getContentClassification but returns lowercase keys. Where
     * that method returns "Others", this one returns the raw type. For example, type "program"
     * returns "program", and type "movie" returns "movie".
     */
    public static String getContentTypeKey(CardData cardData) {
        if (cardData == null) {
            return "";
        }

        CardDataGeneralInfo info = cardData.generalInfo;
        if (info == null || info.type == null) {
            return "";
        }

        if (info.type.equalsIgnoreCase("movie")) {
            return "movie";
        }

        // TV Shows
        if (info.type.equals("vod")
                && cardData.publishingHouse != null
                && cardData.publishingHouse.publishingHouseId == Const.EPISODE_AND_MUSIC_PUBLISHINGHOUSEID) {
            // Returned only for the exact lowercase "vod" combined with the episode-and-music
            // publishing house.
            return "tv-shows";
        }

        // Music video
        if (info.type.equalsIgnoreCase("musicvideo")
                || info.type.equalsIgnoreCase("videoalbum")) {
            return "music";
        }

        // Live
        if (info.type.equalsIgnoreCase("live")) {
            return "live";
        }

        // Comedy
        if (info.type.equalsIgnoreCase("vod")
                && cardData.publishingHouse != null
                && cardData.publishingHouse.publishingHouseId == Const.COMEDYCLIPS_PUBLISHINGHOUSEID) {
            return "comedy";
        }

        // Trailer
        if (info.type.equalsIgnoreCase("vod")
                && cardData.publishingHouse != null
                && cardData.publishingHouse.publishingHouseId == Const.TRAILER_PUBLISHINGHOUSEID) {
            return "trailer";
        }

        // Shorts
        if ((info.type.equalsIgnoreCase("vod")
                || info.type.equalsIgnoreCase("shorts"))
                && cardData.publishingHouse != null
                && cardData.publishingHouse.publishingHouseId == Const.SHORTS_PUBLISHINGHOUSEID) {
            return "shorts";
        }

        // Default: the raw type string
        return info.type;
    }

    /**
     * Maps the stored quality index to a label: 0 is Auto, 1 is Low, 2 is Medium and 3 is High.
     * Any other value gives "", which sendPlaybackAnalytics turns into the start bitrate "1600".
     */
    public static String getVideoQualityLabel() {
        String videoQualityText = "";
        if (ObtevikPrefs.getInstance().getPrefVideoQuality() == 0) {
            videoQualityText = "Auto";
        } else if (ObtevikPrefs.getInstance().getPrefVideoQuality() == 1) {
            videoQualityText = "Low";
        } else if (ObtevikPrefs.getInstance().getPrefVideoQuality() == 2) {
            videoQualityText = "Medium";
        } else if (ObtevikPrefs.getInstance().getPrefVideoQuality() == 3) {
            videoQualityText = "High";
        }
        return videoQualityText;
    }

    /**
     * Sends nothing when the card is null or sponsorship is off. It also returns when a partner-id
     * pref is stored and is not "VIMTV" in any letter case. A missing pref lets the request go
     * ahead. The card's generalInfo must be non-null, because its type is read without a check.
     */
    public final void postPartnerData(CardData cardData) {
        if (cardData == null || !AndroidTVApplication.sponsorEnabled) {
            return;
        }
        if (ObtevikPrefs.getInstance().getStringPref("pref_partner_id") != null
                && !ObtevikPrefs.getInstance().getStringPref("pref_partner_id").equalsIgnoreCase("VIMTV")) {
            return;
        }
        // The request carries the card id, its type and startTimeMs as a decimal string.
        // MessageResponseCallback receives the reply.
        PostPartnerData.Params params = new PostPartnerData.Params(cardData._id, cardData.generalInfo.type, String.valueOf(startTimeMs));
        PostPartnerData partnerData = new PostPartnerData(params, new MessageResponseCallback(this));
        APIService.getInstance().execute(partnerData);
    }

    /**
     * Stores "id/seconds/stop/type" under pref_network_event. For example, card "abc" at 125400 ms
     * of type "movie" gives "abc/125/stop/movie". The try block swallows any exception silently,
     * such as a failed cast.
     */
    public final void storeNetworkStopEvent() {
        if (currentCard != null && currentCard.generalInfo != null && playbackListener != null) {
            try {
                // Integer division drops the milliseconds, so 125999 ms is recorded as 125.
                String time = Long.toString(((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000);
                ObtevikPrefs.getInstance().putStringPref("pref_network_event",
                        currentCard._id + "/" + time + "/stop/" + currentCard.generalInfo.type);
                return;
            } catch (Exception e) {
                return;
            }
        }
        // Reached only when the card, its generalInfo or the listener is missing. The stored
        // record is then left as it was.
        Log.w("VideoPlaybackActivity", "Skipping netWorkErrorDataStoring due to null values");
    }

    /**
     * INVISIBLE keeps the button's layout space, unlike GONE.
     */
    public final void hideEpisodesButton() {
        if (episodesButton != null) {
            episodesButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves seekPosition back by one step, clamped at 0. For example, 25000 becomes 15000, and
     * 5000 becomes 0. When seekPosition is already 0, nothing moves. The player seek then uses the
     * seek bar's current progress value, and the time texts are redrawn from that same value.
     */
    public final void seekBackward() {
        // On the first backward press, this drops all pending work on handler, including a
        // hideTask that startProgressUpdates posted.
        if (handler != null && !seekingBack) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playbackListener == null) {
            return;
        }
        if (seekPosition > 0) {
            int newPosition = seekPosition - seekStepMs;
            if (newPosition < 0) {
                seekPosition = 0;
            } else {
                seekPosition = newPosition;
            }
            // Sets the activity's eventPosted flag before the player seek.
            if (getActivity() != null && ((VideoPlaybackActivity) getActivity()) != null) {
                ((VideoPlaybackActivity) getActivity()).eventPosted = true;
            }
            int progress = seekBar.getProgress();
            if (playbackListener != null) {
                ((VideoPlaybackActivity) playbackListener).seekTo(progress);
            }
            // The progress is read again after the seek call, so the text shows whatever the bar
            // holds at this point.
            updateTimeViews(seekBar.getProgress());
        }
    }

    /**
     * The duration is in milliseconds. A value of 0 or less hides the total time and the seek bar.
     * For example, 5425000 ms is formatted from 5425 seconds. The formatted total stays in
     * totalTimeBuilder, and updateTimeViews rewrites it on every tick.
     */
    public final void setDuration(int duration) {
        // Nothing is drawn when either view is missing, but maxProgress below is still updated.
        if (seekBar != null && totalTimeView != null) {
            if (duration <= 0) {
                totalTimeView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
            } else {
                totalTimeView.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
                // Integer division truncates, so 5425999 ms still shows 5425 seconds.
                long total = duration / 1000;
                PlaybackUtils.formatElapsedTime(total, totalTimeBuilder);
                totalTimeView.setText(totalTimeBuilder.toString());
                seekBar.setDuration(duration);
            }
        }
        // With a duration of 0, seekForward takes its at-end branch on every press, because any
        // non-negative seekPosition is already at least 0.
        maxProgress = duration;
    }

    /**
     * Each call replaces both objects. A task posted on an older handler is not removed here.
     * startProgressUpdates calls this only when either object is null.
     */
    public final void initHandler() {
        handler = new Handler();
        hideTask = new TaskRunnable(this, 23);
    }

    /**
     * Returns without effect when the fragment is not added, has no view, or has thumbnails
     * enabled. A timeout of 0 shows the controls without scheduling a hide, and any hide message
     * already pending is left in place.
     */
    public final void showControls(int timeout) {
        if (!isAdded() || getView() == null) {
            return;
        }
        if (thumbnailsEnabled) {
            return;
        }

        if (!controlsShown) {
            // Focus moves to play/pause only on the first show. It stays where it is when the
            // activity's thumbnail view holds focus.
            if (playPauseButton != null &&
                    (getActivity() == null || !(getActivity() instanceof VideoPlaybackActivity) ||
                            ((VideoPlaybackActivity) getActivity()).thumbnailView == null ||
                            !((VideoPlaybackActivity) getActivity()).thumbnailView.hasFocus())
            ) {
                playPauseButton.requestFocus();
            }
            controlsShown = true;
        }

        // The view is made visible on every call, even when it is already shown.
        getView().setVisibility(View.VISIBLE);
        updatePlayPauseIcon();

        // The message is obtained even when the timeout is 0, but it is sent only with a non-zero
        // delay. For example, showControlsDefault passes 3000, which hides the controls after
        // three seconds unless another show replaces the message.
        Message msg = menuHandler.obtainMessage(MSG_HIDE);
        if (timeout != 0) {
            menuHandler.removeMessages(MSG_HIDE);
            menuHandler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * When visible is true, the card must have content with a non-null categoryType. The category name
     * gets its first letter uppercased, so "drama" becomes "Drama".
     */
    public final void setRatingVisible(boolean visible) {
        // Hiding needs only parentControlView. Showing also needs cardData.content with a non-null
        // categoryType.
        if (!visible) {
            parentControlView.setVisibility(View.GONE);
            return;
        }
        parentControlView.setVisibility(View.VISIBLE);
        // Builds the pref's rating text, two spaces, and the uppercased category type. For
        // example, "A" and "tv" give "A  TV".
        ratingView.setText(ObtevikPrefs.getInstance().getStringPref("maturity_Rating_Text") + "  " + cardData.content.categoryType.toUpperCase());
        if (!TextUtils.isEmpty(cardData.content.categoryName)) {
            // A one-letter name also works, because substring(1) is then empty. For example, "d"
            // becomes "D".
            categoryView.setText(cardData.content.categoryName.substring(0, 1).toUpperCase() + cardData.content.categoryName.substring(1));
        }
    }

    /**
     * Does nothing while the activity's thumbnail view is showing. Otherwise it shows the controls
     * with a three-second auto-hide.
     */
    public final void showControlsDefault() {
        if (getActivity() == null ||
                ((VideoPlaybackActivity) getActivity()).thumbnailView == null ||
                !((VideoPlaybackActivity) getActivity()).thumbnailView.isShowing()) {
            showControls(3000);
            if (topControls != null) {
                // The top bar is left as it is while the menu grid is visible.
                if (menuGrid == null || menuGrid.getVisibility() != View.VISIBLE) {
                    topControls.setVisibility(View.VISIBLE);
                }
            }
            if (bottomControls != null) {
                bottomControls.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Opens the thumbnail grid at the frame for the current player position and pauses playback.
     * It needs all of the following: thumbnails off, no mid-roll played and input not blocked,
     * focus on the bottom bar, the play/pause button or the seek bar, a non-empty preview URL on
     * the card, and isLive set to true.
     */
    public final void showSeekPreview() {
        if (thumbnailsEnabled) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof VideoPlaybackActivity &&
                (((VideoPlaybackActivity) getActivity()).isMidRollPlayed
                        || ((VideoPlaybackActivity) getActivity()).isInputBlocked)) {
            return;
        }
        // Pressing keys in other parts of the screen does not open the preview.
        if (!(bottomControls.hasFocus() || playPauseButton.hasFocus() || seekBar.hasFocus())) {
            return;
        }
        if (hasThumbnailPreview() && (getActivity() == null || !((VideoPlaybackActivity) getActivity()).isMidRollPlayed)
                && isLive
        ) {
            ((VideoPlaybackActivity) getActivity()).subtitleView.setVisibility(View.GONE);
            // Playback is paused only when it is set to play, and the icon then switches to the
            // play drawable.
            if (isAdded() && playbackListener != null && ((VideoPlaybackActivity) playbackListener).isPlayWhenReady()) {
                ((VideoPlaybackActivity) playbackListener).pausePlayer();
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.player_ui_play));
            }
            // When the grid is already visible, the scroll target is not recomputed. The focus and
            // visibility steps below still run.
            if (menuGrid.getVisibility() != View.VISIBLE && getActivity() != null) {
                if (VideoPlaybackActivity.player != null) {
                    long playerPosition = VideoPlaybackActivity.player.getCurrentPosition() / 1000L;
                    int intervalSeconds;
                    // thumbnail interval is taken from the first two entries
                    if (thumbnails.size() > 2) {
                        ThumbnailDataModel image1 = (ThumbnailDataModel) thumbnails.get(0);
                        long time1 = image1.getStartTime();
                        ThumbnailDataModel image2 = (ThumbnailDataModel) thumbnails.get(1);
                        long time2 = image2.getStartTime();
                        // Start times must be non-negative. Otherwise the IllegalArgumentException
                        // leaves this method, because it is not caught here.
                        if (time1 < 0 || time2 < 0) {
                            throw new IllegalArgumentException("Milliseconds cannot be negative.");
                        }
                        // For example, start times of 0 ms and 10000 ms give an interval of 10
                        // seconds. Math.abs makes the order of the two entries irrelevant.
                        intervalSeconds = (int) (Math.abs(time2 - time1) / 1000L);
                    } else {
                        intervalSeconds = 10;
                    }
                    int index = -1;
                    // Finds the interval that contains the position. For example, with a 10-second
                    // interval and a position of 125 seconds, the loop stops at i = 12, because
                    // 120 <= 125 < 130.
                    for (int i = 0; i <= playerPosition / intervalSeconds; i++) {
                        if ((i * intervalSeconds <= playerPosition) && (playerPosition < (i + 1) * intervalSeconds)) {
                            index = i;
                            break;
                        }
                    }
                    // When no index matched, nothing is scrolled and pendingTitle keeps its
                    // earlier value.
                    if (index != -1) {
                        try {
                            // pendingTitle gets the chosen frame's end time as hours, minutes and
                            // seconds. An index past the end of the list throws, and the catch
                            // below absorbs it, which skips the scroll.
                            pendingTitle = PlaybackUtils.formatMillisHms(((ThumbnailDataModel) thumbnails.get(index)).getEndTime());
                            menuGrid.getLayoutManager().scrollToPosition(index);
                            menuGrid.requestFocus();
                            // Only targets near the start, with index 0 to 4, rebind the first six
                            // grid items after the scroll.
                            if (index < 5) {
                                menuGrid.getAdapter().notifyItemRangeChanged(0, 6);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Views that are not focusable cannot take D-pad focus, so focus stays in the grid.
            // showControlsForPlayback makes both views focusable again.
            seekBar.setFocusable(false);
            playPauseButton.setFocusable(false);
            menuGrid.setVisibility(View.VISIBLE);
            menuGrid.requestFocus();
            // A timeout of 0 schedules no auto-hide, so the grid stays until
            // showControlsForPlayback hides it.
            showControls(0);
            topControls.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * On the first call, which has no handler, this only creates the handler and posts the task.
     * Later calls first sync the views to the player. removeCallbacks comes before postDelayed, so
     * repeated calls leave one pending task.
     */
    public final void startProgressUpdates() {
        if (handler == null || hideTask == null) {
            initHandler();
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000L);
        } else {
            // Brings the bar and the texts up to date at once instead of waiting for the next
            // tick.
            syncProgressToPlayer();
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, 1000L);
        }
    }

    /**
     * Removes only hideTask. Other work posted on handler stays.
     */
    public final void stopProgressUpdates() {
        if (handler != null && hideTask != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    /**
     * Shows the pause drawable while the player is set to play when ready, and the play drawable
     * otherwise. It returns early when the fragment is not added, because getResources on a
     * detached fragment throws IllegalStateException.
     */
    public final void updatePlayPauseIcon() {
        if (!isAdded()) {
            return;
        }
        if (playbackListener != null) {
            if (((VideoPlaybackActivity) playbackListener).isPlayWhenReady()) {
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.player_ui_pause));
            } else {
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.player_ui_play));
            }
        }
    }

    /** The preview time bar asks for the frame at a scrub position: the time texts follow it. */
    @Override
    public final void loadPreview(long currentPosition, long max) {
        // The position arrives as a long and is narrowed to an int. This is safe for media shorter
        // than about 24.8 days of milliseconds.
        updateTimeViews((int) currentPosition);
    }

    /**
     * progress is in milliseconds. A value of 0 or less hides the total text and leaves the
     * current text as it was. For example, 83500 is formatted from 83 seconds.
     */
    public final void updateTimeViews(int progress) {
        // currentTimeView and totalTimeView come from the same layout, so a non-null current view
        // implies a non-null total view.
        if (currentTimeView == null)
            return;
        if (progress <= 0) {
            totalTimeView.setVisibility(View.GONE);
            return;
        }
        totalTimeView.setVisibility(View.VISIBLE);
        long seconds = progress / 1000;
        PlaybackUtils.formatElapsedTime(seconds, currentTimeBuilder);
        currentTimeView.setText(currentTimeBuilder.toString());
        // The total is rewritten from the builder that setDuration filled.
        totalTimeView.setText(totalTimeBuilder.toString());
    }

    /**
     * Pushes the player position to the bar and the texts, follows it with seekPosition, and
     * updates the icon. It also broadcasts the ad marker positions on every call.
     */
    public final void syncProgressToPlayer() {
        if (playbackListener == null) {
            return;
        }
        // The position is read from the player again for each use below, so the three reads can
        // differ slightly during playback.
        if (seekBar != null) {
            seekBar.setPosition(((VideoPlaybackActivity) playbackListener).getPlayerPosition());
        }
        updateTimeViews(((VideoPlaybackActivity) playbackListener).getPlayerPosition());
        int position = ((VideoPlaybackActivity) playbackListener).getPlayerPosition();
        // While the activity marks a seek as in progress, seekPosition keeps the stepped target
        // instead of the player position. seekForward's at-end branch clears the flag.
        if (((VideoPlaybackActivity) getActivity()) != null && !((VideoPlaybackActivity) getActivity()).seekInProgress) {
            seekPosition = position;
        }
        updatePlayPauseIcon();
        // broadcast ad marker positions for non-live content
        if (getContext() != null && getContext() instanceof VideoPlaybackActivity
                && ((VideoPlaybackActivity) getContext()).adMarkers != null
                && ((VideoPlaybackActivity) getContext()).adMarkers.size() > 0) {
            if (currentCard != null && currentCard.generalInfo != null) {
                String type = currentCard.generalInfo.type;
                // The type must be non-null and not "Catch Up", and the card must not be live.
                if (type != null && !type.equalsIgnoreCase("Catch Up") && !currentCard.isLive()) {
                    Intent intent = new Intent("broadcast-admarkers");
                    // The markers are copied into a float array so they can travel as an Intent
                    // extra. For example, markers [300, 900] and a duration go to
                    // broadcast-admarkers listeners.
                    float[] markers = new float[((VideoPlaybackActivity) getContext()).adMarkers.size()];
                    for (int i = 0; i < ((VideoPlaybackActivity) getContext()).adMarkers.size(); i++) {
                        markers[i] = ((VideoPlaybackActivity) getContext()).adMarkers.get(i);
                    }
                    intent.putExtra("markers", markers);
                    intent.putExtra("totalTimeS", ((VideoPlaybackActivity) getContext()).getPlayerDuration());
                    AndroidTVApplication.getBroadcastManager().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Opens the episodes panel. It hides the play/pause button, the bottom bar and the three
     * optional buttons. It then focuses the panel's grid, gives the panel a gradient background
     * and slides the grid down. episodesFragment must be non-null.
     */
    public final void hideGrid() {
        if (settingsButton != null) {
            settingsButton.setVisibility(View.INVISIBLE);
        }
        if (subtitlesButton != null) {
            subtitlesButton.setVisibility(View.INVISIBLE);
        }
        if (fromBeginningButton != null) {
            fromBeginningButton.setVisibility(View.INVISIBLE);
        }
        playPauseButton.setVisibility(View.GONE);
        bottomControls.setVisibility(View.GONE);

        PlayerUIEpisodesFragment fragment = episodesFragment;
        // When the panel fragment is not added, only the buttons are hidden, but
        // episodesPanelShown still becomes true.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The full display height sets the slide distance.
            int height = displayMetrics.heightPixels;
            if (fragment.getView() != null && ((ViewGroup) fragment.getView()) != null) {
                View focusView = fragment.gridView;
                if (focusView != null) {
                    focusView.requestFocus();
                    View fragmentView = fragment.getView();
                    Resources resources = fragment.getResources();
                    fragmentView.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.browse_content_gradient, null));
                    // The grid slides down by one sixteenth of the display height. For example,
                    // 1080 pixels gives 67, because integer division drops the half.
                    fragment.gridView.animate().translationY(height / 16);
                }
            }
        }
        episodesPanelShown = true;
    }

    public final void sendContentPlayedAnalytics(CardData cardData, String source, String adStatus) {
        // The count rises even when the event is not sent, so only the first call on this fragment
        // reaches the tracker.
        playCount++;
        // Any exception while building the map, such as a card without generalInfo, skips the
        // whole event, because the tracking call is inside this try.
        try {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("content name", PlaybackUtils.getDisplayTitle(cardData));
            if (cardData.isAutoPlay) {
                cardData.setSource("Autoplay");
            }
            if ("live".equalsIgnoreCase(cardData.generalInfo.type)) {
                eventParams.put("series name", ObtevikPrefs.getInstance().getCurrentProgramName());
            } else {
                eventParams.put("series name", PlaybackUtils.getTitleOrNa(cardData));
            }
            eventParams.put("content genre", cardData.getGenre());
            eventParams.put("content type", getContentTypeKey(cardData));
            eventParams.put("analytics type", adStatus);
            eventParams.put("content language", cardData.getLanguage() != null ? AnalyticsReporter.toLowerOrNa(cardData.getLanguage()) : "na");

            // content duration
            if (isLiveContent()) {
                // For live content, both duration fields are "na".
                eventParams.put("content duration", "na");
                eventParams.put("duration viewed", "na");
            } else {
                // Durations are in whole seconds. Zero or negative player values give "0".
                eventParams.put("content duration", String.valueOf(playbackListener != null && ((VideoPlaybackActivity) playbackListener).getPlayerDuration() > 0
                        ? ((VideoPlaybackActivity) playbackListener).getPlayerDuration() / 1000 : 0));
                eventParams.put("duration viewed", String.valueOf(playbackListener != null && ((VideoPlaybackActivity) playbackListener).getPlayerPosition() > 0
                        ? ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000 : 0));
            }

            eventParams.put("content id", String.valueOf(cardData.generalInfo._id));
            eventParams.put("consumption type", "streaming");
            eventParams.put("completed", getCompletionStatus());
            eventParams.put("tab", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getCurrentTab()));
            Objects.toString(ObtevikPrefs.getInstance().getContentLanguages());
            PlaybackUtils.getTabString();
            ObtevikPrefs.getInstance().getUserLanguage();
            ObtevikPrefs.getInstance().getUserLanguage();
            // The preferred language comes from the user language when it is set. Otherwise it
            // comes from the tab string, when content languages exist and the tab string is
            // non-empty. Failing both, it is the fixed five-language list.
            if (!ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
                eventParams.put("preferred language", ObtevikPrefs.getInstance().getUserLanguage());
            } else {
                if (ObtevikPrefs.getInstance().getContentLanguages() != null) {
                    if (!ObtevikPrefs.getInstance().getContentLanguages().isEmpty()
                            && PlaybackUtils.getTabString() != null && !PlaybackUtils.getTabString().isEmpty()) {
                        eventParams.put("preferred language", PlaybackUtils.getTabString());
                    } else {
                        eventParams.put("preferred language", "telugu,tamil,kannada,malayalam,bengali");
                    }
                } else {
                    eventParams.put("preferred language", "telugu,tamil,kannada,malayalam,bengali");
                }
            }

            // A global id is sent only for non-live cards that have a non-empty global service id.
            // PlaybackUtils.headString shortens that id.
            if (!TextUtils.isEmpty(cardData.globalServiceId) && !cardData.generalInfo.type.equalsIgnoreCase("live")) {
                eventParams.put("global id", PlaybackUtils.headString(cardData.globalServiceId));
            } else {
                eventParams.put("global id", "na");
            }

            // The card's own source wins. When it is null, the stored smart TV source details are
            // used instead.
            eventParams.put("source", cardData.getSource() != null ?
                    cardData.getSource() : ObtevikPrefs.getInstance().getSmartTvSourceDetails());
            // For live cards with a carousel name, the smart TV status text wins when present.
            // Otherwise the carousel name is used.
            if (cardData.getLiveCarouselName() != null && cardData.generalInfo.type.equalsIgnoreCase("live")) {
                eventParams.put("source details", ObtevikPrefs.getInstance().smartTvStatusText != null ?
                        AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText) : cardData.getLiveCarouselName().toString());
            } else {
                // The source parameter is replaced by the status text or by the card's source
                // details when either exists, so the caller's value survives only when both are
                // null.
                String statusText = ObtevikPrefs.getInstance().smartTvStatusText;
                cardData.getSourceDetails();
                if (ObtevikPrefs.getInstance().smartTvStatusText != null) {
                    source = AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText);
                } else if (cardData.getSourceDetails() != null) {
                    source = cardData.getSourceDetails();
                }
                eventParams.put("source details", source);
            }

            // getFreeType decides between "Free" and "Paid".
            eventParams.put("content model", cardData.getFreeType() ? "Free" : "Paid");
            // A positive user id is sent. Otherwise the new user id is sent.
            if (ObtevikPrefs.getInstance().getUserId() > 0) {
                eventParams.put("user id", String.valueOf(ObtevikPrefs.getInstance().getUserId()));
            } else {
                eventParams.put("user id", String.valueOf(ObtevikPrefs.getInstance().getNewUserId()));
            }
            if (isLiveContent()) {
                eventParams.put("Percentage Content Played", "null");
            } else {
                String percentText = "";
                if (playbackListener != null) {
                    // Both values are truncated to whole seconds before the float division. For
                    // example, 45600 ms of 120000 ms gives 45 of 120, which is 37.5, and
                    // Math.round gives "38%".
                    float curr = ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000;
                    float dur = ((VideoPlaybackActivity) playbackListener).getPlayerDuration() / 1000;
                    // With no usable duration, the percentage is an empty string.
                    if (dur > 0.0F) {
                        percentText = StringUtils.concat(String.valueOf(Math.round(curr * 100.0F / dur)), "%");
                    }
                }
                eventParams.put("Percentage Content Played", percentText);
            }

            if (cardData.getLanguage() != null) {
                eventParams.put("audio language", AnalyticsReporter.toLowerOrNa(cardData.getLanguage()));
            } else {
                eventParams.put("audio language", "null");
            }
            CardDataSubtitles subtitles = cardData.subtitles;
            List<CardDataSubtitlesItem> values;
            String selectedLanguage;
            // Only the first subtitle entry's language is used.
            if (subtitles != null && (values = subtitles.values) != null && values.size() > 0) {
                selectedLanguage = cardData.subtitles.values.get(0).language;
            } else {
                selectedLanguage = "null";
            }
            // The defaults say subtitles are off. They are replaced only when the user shows
            // subtitles and the card has a subtitle link.
            eventParams.put("subtitle language", "null");
            eventParams.put("subtitles", "off");
            if (ObtevikPrefs.getInstance().isSubtitleDisplayed() && PlaybackUtils.hasSubtitleLink(cardData)) {
                eventParams.put("subtitle language", AnalyticsReporter.toLowerOrNa(selectedLanguage));
                eventParams.put("subtitles", "on");
            }

            // toLowerOrNa lowercases the custom playlist source, or gives "na" for a missing
            // value.
            eventParams.put("sub source details", AnalyticsReporter.toLowerOrNa(cardData.customPlaylistSource));
            eventParams.put("audio setting", "null");
            CardDataContent content = cardData.content;
            if (content != null && content.contentCreater != null) {
                eventParams.put("content creator", content.contentCreater);
            }
            if (cardData.content != null && cardData.content.rightsHolder != null) {
                eventParams.put("rights holder", cardData.content.rightsHolder);
            }
            if (ObtevikPrefs.getInstance().getSubscriptionStatus() == null) {
                if (ObtevikPrefs.getInstance().getSubscriptionStatus() != "") {
                    eventParams.put("subscription status", ObtevikPrefs.getInstance().getSubscriptionStatus());
                }
            } else {
                eventParams.put("subscription status", ObtevikPrefs.getInstance().getSubscriptionStatus());
            }

            if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() == null) {
                if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != "") {
                    eventParams.put("validity end date", ObtevikPrefs.getInstance().getFormattedValidityEndDate());
                }
            } else {
                eventParams.put("validity end date", ObtevikPrefs.getInstance().getFormattedValidityEndDate());
            }

            // The user type is "paid" or "free" according to the subscription pref.
            if (ObtevikPrefs.getInstance().isSubscribed()) {
                eventParams.put("user type", "paid");
            } else {
                eventParams.put("user type", "free");
            }
            // The session details are tracked just before the event, and only on the first call.
            if (playCount == 1) {
                AnalyticsReporter.trackSessionDetails();
                AnalyticsReporter.trackEventWithParams(3, "content played", eventParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The subtitle button shows when the media link gave subtitles (the player sets the pref from its answer). */
    public final void showSubtitlesButton() {
        if (ObtevikPrefs.getInstance().prefs.getBoolean("SUBTITLES_ENABLED", false)) {
            subtitlesButton.setVisibility(View.VISIBLE);
        } else {
            subtitlesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the episodes panel and restores the normal controls. It returns true when the panel
     * was open and its view existed, and false otherwise. When it closes the panel, it also
     * resumes playback and moves focus to play/pause.
     */
    public final boolean hideEpisodesPanel() {
        if (episodesPanelShown) {
            Fragment fragment = episodesFragment;
            // When the panel's view is gone, the flag stays set and nothing changes.
            if (fragment != null && fragment.getView() != null) {
                episodesFragment.getView().setVisibility(View.GONE);
                // Calls the panel's own hideGrid, which is separate from this fragment's method of
                // the same name.
                episodesFragment.hideGrid();
                episodesPanelShown = false;
                if (settingsButton != null) {
                    settingsButton.setVisibility(View.VISIBLE);
                }
                // The subtitles button follows the SUBTITLES_ENABLED pref, as in
                // showSubtitlesButton.
                if (ObtevikPrefs.getInstance().prefs.getBoolean("SUBTITLES_ENABLED", false)) {
                    subtitlesButton.setVisibility(View.VISIBLE);
                } else {
                    subtitlesButton.setVisibility(View.GONE);
                }
                if (fromBeginningButton != null) {
                    fromBeginningButton.setVisibility(View.VISIBLE);
                }
                playPauseButton.setVisibility(View.VISIBLE);
                playPauseButton.requestFocus();
                // From-beginning is first made visible and then hidden again for live cards.
                // cardData must be non-null here.
                if (cardData.isLive()) {
                    fromBeginningButton.setVisibility(View.GONE);
                }
                if (playbackListener != null) {
                    ((VideoPlaybackActivity) playbackListener).resumePlayback();
                }
                // Reopens the bottom bar that hideGrid removed.
                bottomControls.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    /**
     * Stores a slash-joined record under a pref. For example, "content played/na/network
     * loss/abc/Title/Series" holds the card id, its title and the series title, with "na" when the
     * series title is null. Nothing is stored without a current card.
     */
    public final void sendNetworkLossEvent() {
        if (currentCard != null) {
            ObtevikPrefs.getInstance().putStringPref("cleverTapNetwork_loss_data",
                    "content played/na/network loss/" + currentCard._id +
                            "/" + currentCard.getTitle() + "/" +
                            (PlaybackUtils.getTitleOrNa(currentCard) != null ? PlaybackUtils.getTitleOrNa(currentCard) : "na"));
        }
    }

    /**
     * Returns "Live" for live or program cards. Otherwise it returns "Yes" when the last position
     * is more than 95% of the duration, and "No" in every other case.
     */
    public final String getCompletionStatus() {
        String playComplete = "No";
        try {
            if (isLiveContent()) {
                playComplete = "Live";
            } else {
                long duration;
                // The activity's durationMs is used when it is positive. Otherwise the player's
                // duration is used, or 0 when there is no listener.
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                    duration = ((VideoPlaybackActivity) getContext()).durationMs;
                } else {
                    duration = playbackListener != null ? ((VideoPlaybackActivity) playbackListener).getPlayerDuration() : 0L;
                }

                // The activity's lastPosition2 is used when it is positive. Otherwise the player's
                // current position is used.
                long lastPosition = 0L;
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).lastPosition2 > 0L) {
                    lastPosition = ((VideoPlaybackActivity) getContext()).lastPosition2;
                } else if (playbackListener != null) {
                    lastPosition = ((VideoPlaybackActivity) playbackListener).getPlayerPosition();
                }

                // For example, a duration of 3600000 ms gives a threshold of 3420000. A position
                // of 3450000 then gives "Yes". When both values are 0, the test 0 > 0 fails and
                // the result is "No".
                if (lastPosition > duration * 0.95) {
                    playComplete = "Yes";
                }
            }
            return playComplete;
        } catch (RuntimeException e) {
            // Any RuntimeException, such as a failed cast of the context, gives "No".
            e.printStackTrace();
            return "No";
        }
    }

    /**
     * Steps seekPosition forward by one step, clamped to maxProgress, and then seeks the player.
     * For example, with a maximum of 600000, seekPosition 0 and the player at 42000, one press
     * gives 52000 and the next gives 62000. From 595000, a press gives 600000.
     */
    public final void seekForward() {
        // On the first forward press, this drops all pending work on handler, including the posted
        // hideTask.
        if (handler != null && !seekingForward) {
            handler.removeCallbacksAndMessages(null);
        }
        if (playbackListener == null) {
            return;
        }
        int currentPlaybackPosition = ((VideoPlaybackActivity) playbackListener).getPlayerPosition();
        int currentSeekPosition = seekPosition;
        int max = maxProgress;
        // The at-end branch runs once the target has reached the maximum, and also whenever
        // maxProgress is 0.
        if (currentSeekPosition >= max) {
            if (getActivity() != null && ((VideoPlaybackActivity) getActivity()) != null) {
                ((VideoPlaybackActivity) getActivity()).updateHandler.removeCallbacksAndMessages(null);
                ((VideoPlaybackActivity) getActivity()).eventPosted = true;
            }
            Objects.toString(handler);
            // Pins the target at the end. The player seek below still uses the seek bar's progress
            // value.
            seekPosition = maxProgress;
            if (seekBar != null) {
                int progress = seekBar.getProgress();
                if (playbackListener != null) {
                    ((VideoPlaybackActivity) playbackListener).seekTo(progress);
                }
                updateTimeViews(seekBar.getProgress());
            }
            // Only the at-end branch clears seekInProgress. Until it is false, syncProgressToPlayer
            // stops copying the player position into seekPosition.
            if (((VideoPlaybackActivity) getActivity()) != null) {
                ((VideoPlaybackActivity) getActivity()).seekInProgress = Boolean.FALSE;
            }
        } else {
            // When the player itself is already at or past the end, the target is pinned there
            // without stepping.
            if (currentPlaybackPosition >= max) {
                seekPosition = max;
            } else {
                ObtevikPrefs.getInstance().prefs.getInt("seekbar_value", 10);
                // A positive seekPosition means earlier presses are still stacking, so the step
                // starts from the target. At 0, the step starts from the live player position
                // instead.
                if (seekPosition > 0) {
                    int next = seekPosition + seekStepMs;
                    if (next >= maxProgress) {
                        seekPosition = maxProgress;
                    } else {
                        seekPosition = next;
                    }
                } else {
                    int next = currentPlaybackPosition + seekStepMs;
                    if (next >= maxProgress) {
                        seekPosition = maxProgress;
                    } else {
                        seekPosition = next;
                    }
                }
            }
            // The non-end path also sets eventPosted, but it leaves seekInProgress unchanged.
            if (((VideoPlaybackActivity) getActivity()) != null) {
                ((VideoPlaybackActivity) getActivity()).eventPosted = true;
            }
            if (seekBar != null) {
                seekBar.getProgress();
                int progress = seekBar.getProgress();
                if (playbackListener != null) {
                    ((VideoPlaybackActivity) playbackListener).seekTo(progress);
                }
                updateTimeViews(seekBar.getProgress());
            }
        }
    }

    /**
     * Logs a Firebase Analytics event, and only for cards that PlaybackUtils counts as live. A
     * null card, a card without generalInfo, or non-live content returns at once. All errors are
     * printed and swallowed.
     */
    public final void sendContentPlayedEvent(CardData cardData, String contentStartTime, String contentEndTime) {
        try {
            if (cardData == null || cardData.generalInfo == null || !PlaybackUtils.isLiveContent(cardData)) {
                return;
            }
            Bundle bundle = new Bundle();
            int playDurationSec;
            // All three format branches read the same static stats listener. Only the time in
            // playback state 3 is counted, and it is converted to whole seconds.
            try {
                // time spent in the playing state, from the stats of the active player
                String format = PlaybackUtils.format;
                if (format != null && format.contains("dash")) {
                    PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                    if (listener == null || listener.getPlaybackStats() == null) {
                        playDurationSec = 0;
                    } else {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getPlaybackStateDurationMs(3));
                    }
                } else {
                    String hlsFormat = PlaybackUtils.format;
                    if (hlsFormat != null && hlsFormat.contains("hls")) {
                        PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                        if (listener == null || listener.getPlaybackStats() == null) {
                            playDurationSec = 0;
                        } else {
                            playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getPlaybackStateDurationMs(3));
                        }
                    } else {
                        PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                        if (listener == null || listener.getPlaybackStats() == null) {
                            playDurationSec = 0;
                        } else {
                            playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getPlaybackStateDurationMs(3));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                playDurationSec = 0;
            }
            // cardDataGeneralInfo was already checked as non-null above, so the "N/A" channel name
            // is not reached here.
            CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
            String notAvailable = "N/A";
            if (cardDataGeneralInfo != null) {
                bundle.putString("channel_name", AnalyticsReporter.toLowerOrNa(cardDataGeneralInfo.title));
            } else {
                bundle.putString("channel_name", "N/A");
            }
            bundle.putString("unique_cust_id", String.valueOf(ObtevikPrefs.getInstance().getUserId()));
            bundle.putString("channel_id", cardData._id);
            bundle.putString("content_name", ObtevikPrefs.getInstance().getCurrentProgramName());
            try {
                // Watched seconds are the elapsed-clock seconds minus the stalled seconds, or 1
                // when there is no clock.
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).elapsedClock != null) {
                    startTime = ((VideoPlaybackActivity) getContext()).elapsedClock.getElapsedSeconds()
                            - ((VideoPlaybackActivity) getContext()).stalledSeconds;
                } else {
                    startTime = 1L;
                }
                // The caps use isLiveContent, which reads currentCard rather than the cardData
                // parameter. For example, 2400 watched seconds on a live current card become 1800.
                if (isLiveContent() && startTime > 1800L) {
                    startTime = 1800L;
                }
                if (isLiveContent() && playDurationSec > 1800) {
                    playDurationSec = 1800;
                }
                // "mov" prefers the player's playing-state seconds and falls back to the watched
                // seconds when that is 0.
                if (playDurationSec > 0) {
                    bundle.putLong("mov", playDurationSec);
                } else {
                    bundle.putLong("mov", startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bundle.putString("unique_id", ObtevikPrefs.getInstance().getDeviceId());
            bundle.putString("content_type", getContentTypeKey(cardData));
            bundle.putString("content_start_time", contentStartTime);
            bundle.putString("content_end_time", contentEndTime);
            bundle.putString("ip_address", ObtevikPrefs.getInstance().getIpAddress());
            bundle.putString("state", ObtevikPrefs.getInstance().getState());
            bundle.putString("city", ObtevikPrefs.getInstance().getCity());
            if (cardData.content != null && cardData.content.contentCreater != null) {
                bundle.putString("content_creator", cardData.content.contentCreater);
            }
            if (cardData.content != null && cardData.content.rightsHolder != null) {
                bundle.putString("rights_holder", cardData.content.rightsHolder);
            }
            List<String> contentRights = cardData.generalInfo.contentRights;
            // The model is "free" only when the first content right is "avod" in any letter case.
            if (contentRights != null
                    && contentRights.size() > 0
                    && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                bundle.putString("content_model", "free");
            } else {
                bundle.putString("content_model", "paid");
            }
            // The acquisition partner is lowercased, or "N/A" when missing.
            if (ObtevikPrefs.getInstance().getAcquisitionPartner() != null) {
                bundle.putString("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartner().toLowerCase());
            } else {
                bundle.putString("acquisition_partner", "N/A");
            }
            bundle.putString("os", "android");
            bundle.putString("app_version", "5.0.99");
            bundle.putString("platform", "AndroidTv");
            bundle.putString("content_language", cardData.getLanguage() != null ? AnalyticsReporter.toLowerOrNa(cardData.getLanguage()) : notAvailable);
            bundle.putString("cause_of_content_termination", AnalyticsReporter.toLowerOrNa("user stopped"));
            // The event is dropped quietly when the shared analytics instance is null.
            FirebaseAnalytics firebaseAnalytics = MultiRoleHandler.analytics;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("content_played_event", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and tracks the detailed "content played version1" event at the end of a play. Each
     * value falls back to "na" or to a fixed default when missing. Some groups, such as the mov
     * values, the session id and the seek timeline, sit in their own try block, so a failure there
     * skips only those keys.
     */
    public final void sendPlaybackAnalytics(int startPoint, String contentStartTime, String terminationCause, int startUpTime, CardData cardData, String sourceDetails) {
        // A local reference to the shared seek timeline list.
        ArrayList seekTimeline = this.seekTimeline;
        try {
            // When the activity played this item by autoplay, the card's source is overwritten
            // before it is read below. The flag is reset after tracking.
            if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).autoPlay) {
                cardData.setSourceNew("Autoplay");
            }

            // Uses the total play time, not the playing-state time used in sendContentPlayedEvent.
            int playDurationSec;
            try {
                // total play time, from the stats of the active player
                if (PlaybackUtils.getFormat() != null && PlaybackUtils.getFormat().contains("dash")) {
                    PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                    if (listener != null && listener.getPlaybackStats() != null) {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getTotalPlayTimeMs());
                    } else {
                        playDurationSec = 0;
                    }
                } else if (PlaybackUtils.getFormat() != null && PlaybackUtils.getFormat().contains("hls")) {
                    PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                    if (listener == null || listener.getPlaybackStats() == null) {
                        playDurationSec = 0;
                    } else {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getTotalPlayTimeMs());
                    }
                } else {
                    PlaybackStatsListener listener = ExoMediaPlayer.statsListener;
                    if (listener == null || listener.getPlaybackStats() == null) {
                        playDurationSec = 0;
                    } else {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(listener.getPlaybackStats().getTotalPlayTimeMs());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                playDurationSec = 0;
            }

            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("content name", PlaybackUtils.getDisplayTitle(cardData));
            // For live content, the series name comes from the program-name pref, which
            // buildPlaybackStopParams can update from the EPG alternate title.
            if ("live".equalsIgnoreCase(cardData.generalInfo.type)) {
                eventParams.put("series name", ObtevikPrefs.getInstance().getCurrentProgramName());
            } else {
                eventParams.put("series name", PlaybackUtils.getTitleOrNa(cardData));
            }
            eventParams.put("content genre", cardData.getGenre());
            eventParams.put("content type", getContentTypeKey(cardData));
            eventParams.put("content language", cardData.getLanguage() != null ? AnalyticsReporter.toLowerOrNa(cardData.getLanguage()) : "na");

            // content duration
            if (isLiveContent()) {
                eventParams.put("content duration", "na");
                eventParams.put("duration viewed", "na");
            } else {
                // Durations prefer the activity's durationMs and then the player, in whole
                // seconds.
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                    eventParams.put("content duration", String.valueOf(((VideoPlaybackActivity) getContext()).durationMs / 1000L));
                } else {
                    int duration;
                    if (playbackListener != null && ((VideoPlaybackActivity) playbackListener).getPlayerDuration() > 0) {
                        duration = ((VideoPlaybackActivity) playbackListener).getPlayerDuration() / 1000;
                    } else {
                        duration = 0;
                    }
                    eventParams.put("content duration", String.valueOf(duration));
                }
                // The viewed seconds prefer lastPosition2 and then the player position. For
                // example, 95500 ms gives "95".
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).lastPosition2 > 0L) {
                    eventParams.put("duration viewed", String.valueOf(((VideoPlaybackActivity) getContext()).lastPosition2 / 1000L));
                } else {
                    int viewed;
                    if (playbackListener != null && ((VideoPlaybackActivity) playbackListener).getPlayerPosition() > 0) {
                        viewed = ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000;
                    } else {
                        viewed = 0;
                    }
                    eventParams.put("duration viewed", String.valueOf(viewed));
                }
            }

            eventParams.put("content id", String.valueOf(cardData.generalInfo._id));
            eventParams.put("consumption type", "Streaming");
            eventParams.put("completed", getCompletionStatus());

            // The tab "settings" in any letter case is reported as "Watch History". A null or
            // empty tab gives "Home".
            if (ObtevikPrefs.getInstance().getCurrentTab() != null) {
                if (!ObtevikPrefs.getInstance().getCurrentTab().isEmpty()) {
                    if (ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("settings")) {
                        eventParams.put("tab", "Watch History");
                    } else {
                        eventParams.put("tab", ObtevikPrefs.getInstance().getCurrentTab());
                    }
                } else {
                    eventParams.put("tab", "Home");
                }
            } else {
                eventParams.put("tab", "Home");
            }
            ObtevikPrefs.getInstance().getUserLanguage();
            if (!ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
                eventParams.put("preferred language", ObtevikPrefs.getInstance().getUserLanguage());
            } else {
                if (ObtevikPrefs.getInstance().getContentLanguages() != null) {
                    if (!ObtevikPrefs.getInstance().getContentLanguages().isEmpty()
                            && (PlaybackUtils.getTabString() != null && !PlaybackUtils.getTabString().isEmpty())) {
                        eventParams.put("preferred language", PlaybackUtils.getTabString());
                    } else {
                        eventParams.put("preferred language", "telugu,tamil,kannada,malayalam,bengali");
                    }
                } else {
                    eventParams.put("preferred language", "telugu,tamil,kannada,malayalam,bengali");
                }
            }
            // Placeholder values such as " ", "" and "null" fall back to "Carousel".
            if (cardData.getSourceNew() != null
                    && !cardData.getSourceNew().equals(" ") && !cardData.getSourceNew().isEmpty()
                    && !cardData.getSourceNew().equals("null")) {
                eventParams.put("source", cardData.getSourceNew());
            } else {
                eventParams.put("source", "Carousel");
            }
            // The detail comes from the card first, then from the sourceDetails argument, and then
            // falls back to "na".
            if (cardData.getSourceDetailsNew() != null
                    && cardData.getSourceDetailsNew() != " " && cardData.getSourceDetailsNew() != ""
                    && cardData.getSourceDetailsNew() != "null") {
                eventParams.put("source details", cardData.getSourceDetailsNew());
            } else if (sourceDetails != null && sourceDetails != "" && sourceDetails != "null") {
                eventParams.put("source details", sourceDetails);
            } else {
                eventParams.put("source details", "na");
            }
            String customPlaylistSource = cardData.customPlaylistSource;
            if (customPlaylistSource != null && customPlaylistSource != "" && customPlaylistSource != "null" && customPlaylistSource != " ") {
                eventParams.put("sub source details", customPlaylistSource);
            } else {
                eventParams.put("sub source details", "na");
            }

            eventParams.put("content model", cardData.getFreeType() ? "Free" : "Paid");
            if (ObtevikPrefs.getInstance().getUserId() > 0) {
                eventParams.put("user id", String.valueOf(ObtevikPrefs.getInstance().getUserId()));
            } else {
                eventParams.put("user id", String.valueOf(ObtevikPrefs.getInstance().getNewUserId()));
            }
            // The non-live value comes from getPlayedPercentString, which gives "" when no
            // duration is known.
            if (isLiveContent()) {
                eventParams.put("percentage completed", "na");
            } else {
                eventParams.put("percentage completed", getPlayedPercentString());
            }

            if (cardData.getLanguage() != null) {
                eventParams.put("audio language", AnalyticsReporter.toLowerOrNa(cardData.getLanguage()));
            } else {
                eventParams.put("audio language", "na");
            }
            CardDataSubtitles subtitles = cardData.subtitles;
            List<CardDataSubtitlesItem> values;
            String selectedLanguage;
            // As in sendContentPlayedAnalytics, only the first subtitle entry's language is taken.
            if (subtitles != null && (values = subtitles.values) != null && values.size() > 0) {
                selectedLanguage = cardData.subtitles.values.get(0).language;
            } else {
                selectedLanguage = "na";
            }
            eventParams.put("subtitle language", "na");
            eventParams.put("subtitles", "off");
            // Here the subtitle language is sent whether or not subtitles are on. Only the
            // "subtitles" flag depends on display and link.
            eventParams.put("subtitle language", selectedLanguage);
            if (ObtevikPrefs.getInstance().isSubtitleDisplayed() && PlaybackUtils.hasSubtitleLink(cardData)) {
                eventParams.put("subtitles", "on");
            }

            eventParams.put("audio setting", "NA");
            if (cardData.content != null && cardData.content.contentCreater != null) {
                eventParams.put("content creator", cardData.content.contentCreater);
            } else {
                eventParams.put("content creator", "na");
            }
            if (cardData.content != null && cardData.content.rightsHolder != null) {
                eventParams.put("rights holder", cardData.content.rightsHolder);
            } else {
                eventParams.put("rights holder", "na");
            }
            if (ObtevikPrefs.getInstance().getSubscriptionStatus() == null) {
                if (ObtevikPrefs.getInstance().getSubscriptionStatus() != "") {
                    eventParams.put("subscription status", ObtevikPrefs.getInstance().getSubscriptionStatus());
                }
            } else {
                eventParams.put("subscription status", ObtevikPrefs.getInstance().getSubscriptionStatus());
            }

            ObtevikPrefs.getInstance().getValidityEndDate();
            eventParams.put("validity end date", ObtevikPrefs.getInstance().getValidityEndDate());

            // Sponsorship overrides subscription, so the order of the tests decides between
            // "Partner", "Paid" and "Free".
            if (AndroidTVApplication.sponsorEnabled) {
                eventParams.put("user type", "Partner");
            } else if (ObtevikPrefs.getInstance().isSubscribed()) {
                eventParams.put("user type", "Paid");
            } else {
                eventParams.put("user type", "Free");
            }

            if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                    eventParams.put("ip address", "na");
                } else {
                    eventParams.put("ip address", ObtevikPrefs.getInstance().getIpAddress());
                }
            } else {
                eventParams.put("ip address", ObtevikPrefs.getInstance().getIpAddress());
            }
            // A null start time is sent as "na".
            if (contentStartTime != null) {
                eventParams.put("content start time", contentStartTime);
            } else {
                eventParams.put("content start time", "na");
            }

            try {
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).elapsedClock != null) {
                    startTime = ((VideoPlaybackActivity) getContext()).elapsedClock.getElapsedSeconds() - ((VideoPlaybackActivity) getContext()).stalledSeconds;
                } else {
                    startTime = 1L;
                }
                // Watched seconds are capped at 1800 for live content only.
                if (isLiveContent() && startTime > 1800L) {
                    startTime = 1800L;
                }
                // A play time of 0 becomes 1. For example, 2400 seconds on live content become
                // 1800, and 2400 seconds on a movie stay 2400.
                if (playDurationSec > 0) {
                    if (isLiveContent() && playDurationSec > 1800) {
                        playDurationSec = 1800;
                    }
                } else {
                    playDurationSec = 1;
                }
                // "mov" carries the watched seconds from the clock, and "mov new" carries the
                // seconds from the player stats.
                eventParams.put("mov", startTime);
                eventParams.put("mov new", playDurationSec);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The end time comes from the UTC time helper, or "na" when it is empty.
            if (PlaybackUtils.getUtcTime() != null && PlaybackUtils.getUtcTime() != "") {
                eventParams.put("content end time", PlaybackUtils.getUtcTime());
            } else {
                eventParams.put("content end time", "na");
            }

            eventParams.put("subscription start date", ObtevikPrefs.getInstance().getValidityStartDate());
            eventParams.put("cause of content termination", terminationCause);
            eventParams.put("international roaming", "No");
            if (ObtevikPrefs.getInstance().getSmartTvSourceId() != null
                    && ObtevikPrefs.getInstance().getSmartTvSourceId() != "") {
                eventParams.put("age", ObtevikPrefs.getInstance().getSmartTvSourceId().toString().trim());
            } else {
                eventParams.put("age", "na");
            }

            if (AndroidTVApplication.getAppVersion() != null && AndroidTVApplication.getAppVersion() != "") {
                eventParams.put("content date", AndroidTVApplication.getAppVersion());
            } else {
                eventParams.put("content date", "na");
            }

            if (ObtevikPrefs.getInstance().getCity() != null) {
                if (ObtevikPrefs.getInstance().getCity() != "") {
                    eventParams.put("city", ObtevikPrefs.getInstance().getCity());
                } else {
                    eventParams.put("city", "na");
                }
            } else {
                eventParams.put("city", "na");
            }

            if (ObtevikPrefs.getInstance().getState() != null) {
                if (ObtevikPrefs.getInstance().getState() != "") {
                    eventParams.put("state", ObtevikPrefs.getInstance().getState());
                } else {
                    eventParams.put("state", "na");
                }
            } else {
                eventParams.put("state", "na");
            }

            if (ObtevikPrefs.getInstance().getCountry() != null) {
                if (ObtevikPrefs.getInstance().getCountry() != "") {
                    eventParams.put("country", ObtevikPrefs.getInstance().getCountry());
                } else {
                    eventParams.put("country", "na");
                }
            } else {
                eventParams.put("country", "na");
            }

            // getContentClassification returns "" only for a missing card or type, and that case
            // is sent as "na".
            getContentClassification(cardData);
            if (!getContentClassification(cardData).isEmpty()) {
                eventParams.put("content classification", getContentClassification(cardData));
            } else {
                eventParams.put("content classification", "na");
            }

            // Live cards send "Live". Other cards send the shortened global id, or "na" when there
            // is none.
            if (!TextUtils.isEmpty(cardData.globalServiceId) && !cardData.generalInfo.type.equalsIgnoreCase("live")) {
                eventParams.put("global id", PlaybackUtils.headString(cardData.globalServiceId));
            } else if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                eventParams.put("global id", "Live");
            } else {
                eventParams.put("global id", "na");
            }

            // A usable tracking id sends the id and the module name "reco". Otherwise both keys
            // are "na".
            if (!TextUtils.isEmpty(cardData.trackingId) && !cardData.trackingId.equalsIgnoreCase("null")) {
                eventParams.put("module tracking id", cardData.trackingId);
                eventParams.put("module name", "reco");
            } else {
                eventParams.put("module tracking id", "na");
                eventParams.put("module name", "na");
            }

            if (ObtevikPrefs.getInstance().getPaymentMode() != null) {
                if (ObtevikPrefs.getInstance().getPaymentMode() != "") {
                    eventParams.put("payment mode", ObtevikPrefs.getInstance().getPaymentMode());
                } else {
                    eventParams.put("payment mode", "na");
                }
            } else {
                eventParams.put("payment mode", "na");
            }

            KafkaEventPublisher.getPlatformName();
            if (!KafkaEventPublisher.getPlatformName().isEmpty()) {
                eventParams.put("platform", KafkaEventPublisher.getPlatformName());
            } else {
                eventParams.put("platform", "na");
            }
            eventParams.put("platform group", "TV");
            // The start point is sent as given for on-demand content and as "na" for live.
            if (isLiveContent()) {
                eventParams.put("start point", "na");
            } else {
                eventParams.put("start point", String.valueOf(startPoint));
            }
            eventParams.put("start up time", startUpTime);

            // The start bitrate is picked from the quality label. An unknown quality index gives
            // "" and falls to "1600".
            if (getVideoQualityLabel() != "") {
                if (getVideoQualityLabel().equalsIgnoreCase("auto")) {
                    eventParams.put("start bitrate", "3250");
                } else if (getVideoQualityLabel().equalsIgnoreCase("low")) {
                    eventParams.put("start bitrate", "700");
                } else if (getVideoQualityLabel().equalsIgnoreCase("medium")) {
                    eventParams.put("start bitrate", "2000");
                } else if (getVideoQualityLabel().equalsIgnoreCase("high")) {
                    eventParams.put("start bitrate", "3670");
                }
            } else {
                eventParams.put("start bitrate", "1600");
            }

            eventParams.put("browser", "NA");
            eventParams.put("cast", "NA");

            // The session id comes from the analytics SDK's session data. When that lookup fails,
            // the key is simply left out.
            try {
                eventParams.put("session id", AndroidTVApplication.getCleverTapApi().sessionData.getSessionId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            eventParams.put("subscription attributed", "NA");
            // Positions are zero-based on the card and one-based in the event. For example, 0
            // becomes "1".
            eventParams.put("carousel position", String.valueOf(cardData.carouselPosition + 1));
            eventParams.put("content position", String.valueOf(cardData.contentPosition + 1));

            // For on-demand content, duplicates by first space-separated token are removed. For
            // example, ["30 45", "30 60", "90 120"] keeps "30 45" and "90 120". Live content sends
            // "Live", and an empty or missing list sends "na".
            try {
                if (!isLiveContent()) {
                    if (seekTimeline != null) {
                        new ArrayList<>();
                        HashSet<String> uniqueFirstParts = new HashSet<>();
                        ArrayList<String> listWithoutDuplicates = new ArrayList<>();
                        // keep the first entry for each seek start second
                        for (String entry : (ArrayList<String>) seekTimeline) {
                            String firstPart = entry.split(" ", 2)[0];
                            if (!uniqueFirstParts.contains(firstPart)) {
                                uniqueFirstParts.add(firstPart);
                                listWithoutDuplicates.add(entry);
                            }
                        }
                        if (!listWithoutDuplicates.isEmpty()) {
                            eventParams.put("seek timeline", SessionHelper.joinTimeline(listWithoutDuplicates));
                        } else {
                            eventParams.put("seek timeline", "na");
                        }
                    } else {
                        eventParams.put("seek timeline", "na");
                    }
                } else {
                    eventParams.put("seek timeline", "Live");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The session details are tracked before the event itself.
            AnalyticsReporter.trackSessionDetails();
            AnalyticsReporter.trackEventWithDetails(eventParams, AnalyticsReporter.toLowerOrNa("content played version1"));
            // Resets the activity's autoplay flag, so the next event does not relabel its card as
            // "Autoplay".
            if (((VideoPlaybackActivity) getContext()) != null) {
                ((VideoPlaybackActivity) getContext()).autoPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the host type before any other use.
     */
    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement PlayerEventListener fails at attach time. The other
        // methods also cast the listener to VideoPlaybackActivity, so in practice the host must be
        // that activity.
        if (!(activity instanceof PlayerEventListener)) {
            throw new RuntimeException(activity.toString() + " must implement OnPlayPauseClickedListener");
        }
        playbackListener = (PlayerEventListener) activity;
        // The hide handler is made here, before onCreateView, so showControls can post to it as
        // soon as the view exists.
        androidx.appcompat.app.WeakReferenceHandler hideHandler = new androidx.appcompat.app.WeakReferenceHandler(1);
        hideHandler.owner = new WeakReference<>(this);
        this.menuHandler = hideHandler;
    }

    /**
     * getArguments must be non-null, or the call throws.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardData = (CardData) getArguments().getSerializable("similarClickCardData");
    }

    /**
     * Inflates the overlay, finds every control, and sets the listeners. It then chooses one of
     * two setups. With a related item from the activity, the preview is disabled. Otherwise the
     * current card sets the episodes panel content, the thumbnail preview loader and the title.
     * Both paths end by starting the progress ticks.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playback_controls_new, container, false);
        playPauseButton = (ImageView) view.findViewById(R.id.action_play_pause);
        menuGrid = (HorizontalGridView) view.findViewById(R.id.horizontal_menu);
        backButton = (ImageToggleButton) view.findViewById(R.id.action_back);
        subtitlesButton = (ImageToggleButton) view.findViewById(R.id.action_subtitles);
        settingsButton = (ImageToggleButton) view.findViewById(R.id.action_settings);
        fromBeginningButton = (ImageToggleButton) view.findViewById(R.id.action_from_beginning);
        currentTimeView = (TextView) view.findViewById(R.id.player_current_time);
        totalTimeView = (TextView) view.findViewById(R.id.player_total_time);
        seekBar = (PreviewTimeBar) view.findViewById(R.id.player_seek_bar);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        titleView = (TextView) view.findViewById(R.id.videoTitle);
        TextView subTitleView = (TextView) view.findViewById(R.id.videoSubTitle);
        episodesButton = (TextView) view.findViewById(R.id.action_episodes);
        bottomControls = (RelativeLayout) view.findViewById(R.id.bottom_controls);
        topControls = (RelativeLayout) view.findViewById(R.id.player_top_controls);
        parentControlView = (LinearLayout) view.findViewById(R.id.parent_control_view);
        ratingView = (TextView) view.findViewById(R.id.content_rating_value);
        categoryView = (TextView) view.findViewById(R.id.content_category_name);
        // Play/pause and the seek bar also get key listeners of different kinds, 0 and 1.
        playPauseButton.setOnClickListener(clickListener);
        playPauseButton.setOnKeyListener(new DetailsKeyListener(this, 0));
        backButton.setOnClickListener(clickListener);
        subtitlesButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
        fromBeginningButton.setOnClickListener(clickListener);
        seekBar.setOnKeyListener(new DetailsKeyListener(this, 1));

        // The episodes panel is a child fragment declared in the layout. It gets a back-reference
        // to this fragment so it can call back.
        episodesFragment = (PlayerUIEpisodesFragment) getChildFragmentManager().findFragmentById(R.id.episodesFragment);
        if (episodesFragment != null) {
            episodesFragment.controlsFragment = this;
        }

        if (cardData != null) {
            episodesFragment.getClass();
        }

        // Focus starts on play/pause before the rest of the setup.
        playPauseButton.requestFocus();
        showSubtitlesButton();
        // Live cards have no from-beginning action.
        if (cardData.isLive()) {
            fromBeginningButton.setVisibility(View.GONE);
        }

        // For live cards, the bottom bar is hidden when the stored country pref is present and is
        // not "IN" in any letter case. A missing pref leaves the bar as it is.
        if (cardData.isLive() && ObtevikPrefs.getInstance().getStringPref("user_country") != null &&
                !ObtevikPrefs.getInstance().getStringPref("user_country").equalsIgnoreCase("IN")) {
            if (bottomControls != null) {
                bottomControls.setVisibility(View.INVISIBLE);
            }
        }

        VideoPlaybackActivity activity = (VideoPlaybackActivity) playbackListener;
        relatedItem = activity.relatedItem != null ? activity.relatedItem : null;
        // Related-item setup: the seek bar takes this fragment as its preview loader, the preview
        // is disabled, and the episodes button is hidden.
        if (relatedItem != null) {
            if (!relatedItem.generalInfo.type.equalsIgnoreCase("live")) {
                relatedItem.generalInfo.type.equalsIgnoreCase("program");
            }
            CardDataRelatedMultimediaItem item = relatedItem;
            seekBar.setPreviewLoader(this);
            seekBar.setPreviewEnabled(false);
            seekBar.addListener(new PlaybackSeekListener(this, 1));
            episodesButton.setVisibility(View.INVISIBLE);
            // Video, TV show and episode items that are neither trailers nor comedy clips get
            // their title and start the ticks here, and return early.
            if (item.isVideo() || item.isTVShow() || item.isTVEpisode()) {
                CardDataRelatedMediaContent content = item.content;
                PublishingHouse publishingHouse = content != null ? content.publishingHouse : null;
                boolean trailerOrComedy = publishingHouse != null
                        && (publishingHouse.publishingHouseId == Const.TRAILER_PUBLISHINGHOUSEID || publishingHouse.publishingHouseId == Const.COMEDYCLIPS_PUBLISHINGHOUSEID);
                if (!trailerOrComedy) {
                    titleView.setText(item.getTitle());
                    startProgressUpdates();
                    return view;
                }
            }
            // All other related items only set a non-null title and then reach the shared
            // startProgressUpdates at the end.
            if (item.getTitle() != null) {
                titleView.setText(item.getTitle());
            }
        } else {
            // Without an activity card, a new empty CardData is used. Its generalInfo must still
            // be non-null for the type test below.
            currentCard = activity.cardData != null ? activity.cardData : new CardData();
            if (!currentCard.generalInfo.type.equalsIgnoreCase("live")) {
                currentCard.generalInfo.type.equalsIgnoreCase("program");
            }
            // The panel starts hidden whatever content type it gets.
            if (episodesFragment.getView() != null) {
                episodesFragment.getView().setVisibility(View.GONE);
            }
            // Movies fill the panel with similar movies for the card id.
            if (currentCard != null && currentCard.isMovie()) {
                if (currentCard != null && currentCard.isMovie()) {
                    PlayerUIEpisodesFragment fragment = episodesFragment;
                    CardData movie = currentCard;
                    // The request runs asynchronously. TaggedCallback receives the reply for the
                    // panel fragment together with the movie card.
                    fragment.apiClient.obtevikAPIService.fetchSimilarMovies(movie._id).enqueue(new TaggedCallback(10, fragment, movie));
                    episodesButton.setOnFocusChangeListener(new TypedFocusListener(this, 2));
                } else {
                    if (episodesFragment != null && episodesFragment.getView() != null) {
                        episodesFragment.getView().setVisibility(View.GONE);
                    }
                    episodesButton.setVisibility(View.INVISIBLE);
                }
            } else if (currentCard != null && currentCard.isLive()) {
                // Live cards fill the panel with channels in the card's language.
                if (currentCard != null && currentCard.isLive()) {
                    PlayerUIEpisodesFragment fragment = episodesFragment;
                    CardData channel = currentCard;
                    fragment.apiClient.obtevikAPIService.fetchLiveTvChannels(SessionHelper.getClientKey(),
                            channel.getLanguage()).enqueue((retrofit2.Callback) new DispatchHandler(fragment, 10, channel, false));
                    episodesButton.setOnFocusChangeListener(new TypedFocusListener(this, 0));
                } else {
                    if (episodesFragment != null && episodesFragment.getView() != null) {
                        episodesFragment.getView().setVisibility(View.GONE);
                    }
                    episodesButton.setVisibility(View.INVISIBLE);
                }
            } else if (currentCard.generalInfo.type.equalsIgnoreCase("musicVideo") &&
                    currentCard.globalServiceId != null) {
                // Music videos with a global id store the first value as the playlist id and then
                // read it back.
                String gid = PlaybackUtils.firstValueOrEmpty(currentCard.globalServiceId);
                ObtevikPrefs.getInstance().setPlaylistGid(gid);
                String playlistGid = ObtevikPrefs.getInstance().getPlaylistGid();
                CardData similarCard = cardData;
                // An empty stored playlist id hides the panel and the button instead of requesting
                // episodes.
                if (!TextUtils.isEmpty(playlistGid)) {
                    PlayerUIEpisodesFragment fragment = episodesFragment;
                    fragment.apiClient.obtevikAPIService.fetchTvShowsEpisodes(SessionHelper.getClientKey(),
                            PlaybackUtils.firstValueOrEmpty(playlistGid)).enqueue(new PlayerEpisodesCallback(fragment, similarCard));
                    episodesButton.setOnFocusChangeListener(new TypedFocusListener(this, 1));
                } else {
                    if (episodesFragment != null && episodesFragment.getView() != null) {
                        episodesFragment.getView().setVisibility(View.GONE);
                    }
                    episodesButton.setVisibility(View.INVISIBLE);
                }
            } else { // no panel for other types (a series episode): no blank button
                hideEpisodesButton();
            }
            CardData m = currentCard;
            // The seek bar listener and the preview loader are set for every card type in this
            // branch.
            seekBar.addListener(new PlaybackSeekListener(this, 0));
            seekBar.setPreviewLoader(this);
            // The loader holds the context only weakly, so it does not keep the activity alive.
            WeakReference contextRef = new WeakReference<>(getContext());
            MultiTypeCallback onReady = new MultiTypeCallback(this, 8);

            // Every loader field is set before the task starts, so the background work sees a
            // complete loader.
            PreviewLoader thumbnailPreview = new PreviewLoader();
            thumbnailPreview.loading = false;
            thumbnailPreview.loaded = false;
            thumbnailPreview.detached = false;
            thumbnailPreview.callback = new AppCallbackHandler(thumbnailPreview, 15);
            thumbnailPreview.contextRef = contextRef;
            thumbnailPreview.card = m;
            thumbnailPreview.onReady = onReady;

            String vttUrl = m.thumbnailSeekPreview;
            if (vttUrl == null) {
                System.out.println("Thumbnail Testing  vtt path null");
            } else {
                System.out.println("Thumbnail Testing  vtt path " + m.thumbnailSeekPreview);
            }

            thumbnailPreview.listener = this;
            // A null or empty VTT URL disables the preview through the ready callback, and no task
            // is started.
            if (TextUtils.isEmpty(vttUrl)) {
                onReady.disablePreview();
            } else {
                // A fresh map is created for each load, before the task is built.
                thumbnailPreview.thumbnailMap = new HashMap<>();
                AsyncTask task = new PreviewThumbnailTask(thumbnailPreview, vttUrl, m);
                thumbnailPreview.loadTask = task;
                // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
                // waiting on the default serial executor.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            previewLoader = thumbnailPreview;
            int publishingHouseId;
            // Video, TV show and episode cards that are neither trailers nor comedy clips use
            // displayTitle, or title as a fallback. These cards must have a non-null
            // publishingHouse. Other cards use getTitle when it is non-null.
            if ((m.isVideo() || m.isTVShow() || m.isTVEpisode())
                    && (publishingHouseId = m.publishingHouse.publishingHouseId) != Const.TRAILER_PUBLISHINGHOUSEID && publishingHouseId != Const.COMEDYCLIPS_PUBLISHINGHOUSEID) {
                CardDataGeneralInfo generalInfo = m.generalInfo;
                if (generalInfo != null && generalInfo.displayTitle != null) {
                    titleView.setText(generalInfo.displayTitle);
                } else if (generalInfo != null) {
                    titleView.setText(generalInfo.title);
                }
            } else if (m.getTitle() != null) {
                titleView.setText(m.getTitle());
            }
        }
        // Reached by every path except the early return for plain related videos, which starts the
        // ticks itself.
        startProgressUpdates();
        return view;
    }

    /**
     * Releases the preview work, the grid's inner adapter and the thumbnail list. The fragment may
     * later be recreated from its arguments.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (previewLoader != null) {
            previewLoader.cancel();
        }
        RecyclerView grid = menuGrid;
        if (grid != null) {
            RecyclerView.Adapter adapter = grid.getAdapter();
            if (adapter != null) {
                ((androidx.leanback.widget.ItemBridgeAdapter) adapter).setAdapter(null);
                // The adapter still reports a change after its inner adapter is set to null.
                menuGrid.getAdapter().notifyDataSetChanged();
            }
        }
        // cancel(true) may interrupt a running background thread.
        AsyncTask task = thumbnailTask;
        if (task != null) {
            task.cancel(true);
        }
        // The list is cleared and then set to null, so a later showSeekPreview on this instance
        // would need a new list.
        ArrayList list = thumbnails;
        if (list != null) {
            list.clear();
            thumbnails = null;
        }
    }

    /**
     * Only marks the loader. Cancelling happens in onPause, onStop and onDestroy.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        if (previewLoader != null) {
            previewLoader.detached = true;
        }
    }

    /**
     * The loader is cancelled at pause, stop and destroy, so PreviewLoader.cancel must allow
     * repeated calls.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (previewLoader != null) {
            previewLoader.cancel();
        }
    }

    /**
     * Both user drags and programmatic changes redraw the time texts.
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateTimeViews(progress);
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (previewLoader != null) {
            previewLoader.cancel();
        }
    }

    /**
     * Builds the stop event map. The map is returned even when a step fails: a failure in one
     * group is printed, and the keys already added stay. closureCause must be non-null. The method
     * also decides whether the session id ends here, and for live content it updates the
     * program-name pref after the map is built.
     */
    public final HashMap<String, Object> buildPlaybackStopParams(int startUpTime, CardData cardData, String sourceDetails, String contentStartTime, String closureCause) {
        ArrayList arrayList = seekTimeline;
        HashMap<String, Object> playbackStopParams = new HashMap<>();
        try {
            // Kept as a separate variable so the player_info block below reads the same listener
            // as the duration block.
            PlaybackStatsListener statsListener = ExoMediaPlayer.statsListener;
            int playDurationSec;
            try {
                // total play time; the hls player's stats are used when it is active
                if (PlaybackUtils.getFormat() != null && PlaybackUtils.getFormat().contains("dash")) {
                    if (statsListener != null && statsListener.getPlaybackStats() != null) {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(statsListener.getPlaybackStats().getTotalPlayTimeMs());
                    } else {
                        playDurationSec = 0;
                    }
                } else if (PlaybackUtils.getFormat() != null && PlaybackUtils.getFormat().contains("hls")) {
                    PlaybackStatsListener hlsListener = ExoMediaPlayer.statsListener;
                    if (hlsListener != null && hlsListener.getPlaybackStats() != null) {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(hlsListener.getPlaybackStats().getTotalPlayTimeMs());
                        // The HLS branch reassigns the listener. It reads the same static field,
                        // so player_info still comes from that one source.
                        statsListener = hlsListener;
                    } else {
                        playDurationSec = 0;
                    }
                } else {
                    if (statsListener != null && statsListener.getPlaybackStats() != null) {
                        playDurationSec = (int) TimeUnit.MILLISECONDS.toSeconds(statsListener.getPlaybackStats().getTotalPlayTimeMs());
                    } else {
                        playDurationSec = 0;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                playDurationSec = 0;
            }
            // sessionReadyCount is reset only when the session really ends. The two causes that keep the
            // unique id alive below also keep the ready count.
            if (((VideoPlaybackActivity) getContext()) != null
                    && !closureCause.equalsIgnoreCase("network issue")
                    && !closureCause.equalsIgnoreCase("user is continuously watching")) {
                ((VideoPlaybackActivity) getContext()).sessionReadyCount = 0;
            }

            // content_model
            List<String> contentRights = cardData.generalInfo.contentRights;
            // The content model is "Free" only when the first right is "avod".
            if (contentRights != null && contentRights.size() > 0 && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                playbackStopParams.put("content_model", "Free");
            } else {
                playbackStopParams.put("content_model", "Paid");
            }

            // device_id
            if (ObtevikPrefs.getInstance().getDeviceId() != null) {
                if (!ObtevikPrefs.getInstance().getDeviceId().isEmpty()) {
                    playbackStopParams.put("device_id", ObtevikPrefs.getInstance().getDeviceId());
                } else {
                    playbackStopParams.put("device_id", "null");
                }
            } else {
                playbackStopParams.put("device_id", "null");
            }
            // device_model
            String deviceModel = Build.MODEL;
            if (deviceModel != null && !deviceModel.isEmpty()) {
                playbackStopParams.put("device_model", deviceModel);
            } else {
                playbackStopParams.put("device_model", "null");
            }
            // content_genre
            if (cardData.getGenre() != null && !cardData.getGenre().isEmpty()) {
                playbackStopParams.put("content_genre", cardData.getGenre());
            } else {
                playbackStopParams.put("content_genre", "null");
            }
            // content_classification
            getContentClassification(cardData);
            if (!getContentClassification(cardData).isEmpty()) {
                playbackStopParams.put("content_classification", getContentClassification(cardData));
            } else {
                playbackStopParams.put("content_classification", "null");
            }
            // content_end_time
            if (PlaybackUtils.getUtcTime() != null && PlaybackUtils.getUtcTime() != "") {
                // Unlike the other stop fields, the end time falls back to a real null.
                playbackStopParams.put("content_end_time", PlaybackUtils.getUtcTime());
            } else {
                playbackStopParams.put("content_end_time", null);
            }
            // content_id
            if (cardData.generalInfo._id != null) {
                playbackStopParams.put("content_id", cardData.generalInfo._id);
            } else {
                playbackStopParams.put("content_id", "null");
            }
            // content_language
            if (cardData.getLanguage() != null && !cardData.getLanguage().isEmpty()) {
                playbackStopParams.put("content_language", AnalyticsReporter.toLowerOrNa(cardData.getLanguage()));
            } else {
                playbackStopParams.put("content_language", "null");
            }
            // rights_holder
            if (cardData.content != null && cardData.content.rightsHolder != null) {
                playbackStopParams.put("rights_holder", cardData.content.rightsHolder);
            } else {
                playbackStopParams.put("rights_holder", "null");
            }
            // ip_address
            if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                    playbackStopParams.put("ip_address", "null");
                } else {
                    playbackStopParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
                }
            } else {
                playbackStopParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
            }
            // app version
            playbackStopParams.put("app_version", "5.0.99");
            // channel name
            if (PlaybackUtils.getDisplayTitle(cardData) != null && !PlaybackUtils.getDisplayTitle(cardData).isEmpty()) {
                playbackStopParams.put("channel_name", PlaybackUtils.getDisplayTitle(cardData));
            } else {
                playbackStopParams.put("channel_name", "null");
            }
            // user id
            if (ObtevikPrefs.getInstance().getUserId() > 0) {
                playbackStopParams.put("user_id", "" + ObtevikPrefs.getInstance().getUserId());
            } else {
                playbackStopParams.put("user_id", "" + ObtevikPrefs.getInstance().getNewUserId());
            }
            // platform
            KafkaEventPublisher.getPlatformName();
            if (!KafkaEventPublisher.getPlatformName().isEmpty()) {
                playbackStopParams.put("platform", KafkaEventPublisher.getPlatformName());
            } else {
                playbackStopParams.put("platform", "null");
            }
            // platform group
            playbackStopParams.put("platform_group", "TV");
            // series name
            if ("live".equalsIgnoreCase(cardData.generalInfo.type)) {
                playbackStopParams.put("series_name", ObtevikPrefs.getInstance().getCurrentProgramName());
            } else {
                playbackStopParams.put("series_name", PlaybackUtils.getTitleOrNa(cardData));
            }
            // user type
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().isSubscribed()) {
                    playbackStopParams.put("user_type", "Paid");
                } else {
                    playbackStopParams.put("user_type", "Free");
                }
            } else {
                playbackStopParams.put("user_type", "Guest_User");
            }
            // content start time
            if (contentStartTime != null) {
                playbackStopParams.put("content_start_time", contentStartTime);
            } else {
                playbackStopParams.put("content_start_time", null);
            }
            // os_version
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null && !osVersion.isEmpty()) {
                playbackStopParams.put("os_version", osVersion);
            } else {
                playbackStopParams.put("os_version", osVersion);
            }
            // preferred language
            ObtevikPrefs.getInstance().getUserLanguage();
            if (!ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
                playbackStopParams.put("preferred_language", ObtevikPrefs.getInstance().getUserLanguage());
            } else {
                playbackStopParams.put("preferred_language", "null");
            }

            // watch time (mov)
            try {
                // startTime is shared with the other builders. When this block fails, the value
                // from an earlier call remains and is used by the closure test below.
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).elapsedClock != null) {
                    startTime = ((VideoPlaybackActivity) getContext()).elapsedClock.getElapsedSeconds() - ((VideoPlaybackActivity) getContext()).stalledSeconds;
                } else {
                    startTime = 1L;
                }
                if (isLiveContent() && startTime > 1800L) {
                    startTime = 1800L;
                }
                playbackStopParams.put("mov", startTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A network closure within the first 3 watched seconds is reported as "initial data".
            // For example, startTime 3 gives "initial data", and startTime 4 keeps "network
            // issue".
            if (closureCause.equalsIgnoreCase("network issue") && startTime < 4L) {
                playbackStopParams.put("cause_of_content_closure", "initial data");
            } else {
                playbackStopParams.put("cause_of_content_closure", closureCause);
            }
            // global_id
            if (!TextUtils.isEmpty(cardData.globalServiceId) && !cardData.generalInfo.type.equalsIgnoreCase("live")) {
                playbackStopParams.put("global_id", PlaybackUtils.headString(cardData.globalServiceId));
            } else if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                playbackStopParams.put("global_id", "Live");
            } else {
                playbackStopParams.put("global_id", "null");
            }
            // content_creator
            if (cardData.content != null && cardData.content.contentCreater != null) {
                playbackStopParams.put("content_creator", cardData.content.contentCreater);
            } else {
                playbackStopParams.put("content_creator", "null");
            }
            // start_up_time
            playbackStopParams.put("start_up_time", startUpTime);
            // validity end date
            if (ObtevikPrefs.getInstance().isSubscribed()) {
                // The validity end date is sent only for subscribers with a non-empty formatted
                // date, converted by toIsoDate. Every other case sends null.
                if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != null) {
                    if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != "") {
                        ObtevikPrefs.getInstance().getFormattedValidityEndDate();
                        playbackStopParams.put("validity_end_date", PlaybackUtils.toIsoDate(ObtevikPrefs.getInstance().getFormattedValidityEndDate().toString()));
                    } else {
                        playbackStopParams.put("validity_end_date", null);
                    }
                } else {
                    playbackStopParams.put("validity_end_date", null);
                }
            } else {
                playbackStopParams.put("validity_end_date", null);
            }
            // subtitle language
            CardDataSubtitles subtitlesData = cardData.subtitles;
            // The subtitle language is sent when subtitles are shown and linked, "Off" when they
            // exist but are hidden, and "null" when the card has none.
            if (subtitlesData != null) {
                List<CardDataSubtitlesItem> subtitlesList = subtitlesData.values;
                if (subtitlesList != null && subtitlesList.size() > 0) {
                    String subTitleLang = cardData.subtitles.values.get(0).language;
                    if (ObtevikPrefs.getInstance().isSubtitleDisplayed() && PlaybackUtils.hasSubtitleLink(cardData)) {
                        playbackStopParams.put("subtitle_language", subTitleLang);
                    } else {
                        playbackStopParams.put("subtitle_language", "Off");
                    }
                } else {
                    playbackStopParams.put("subtitle_language", "null");
                }
            } else {
                playbackStopParams.put("subtitle_language", "null");
            }
            // package_name
            if (ObtevikPrefs.getInstance().getUserPackageId() == null && ObtevikPrefs.getInstance().getUserPackageId() == "") {
                playbackStopParams.put("package_name", "null");
            } else {
                playbackStopParams.put("package_name", ObtevikPrefs.getInstance().getUserPackageId());
            }
            // acquisition_partner
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != null &&
                        ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != "") {
                    playbackStopParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartnerNew());
                } else if (ObtevikPrefs.getInstance().getAcquisitionPartner() != null) {
                    if (ObtevikPrefs.getInstance().getAcquisitionPartner() != "") {
                        playbackStopParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartner());
                    } else {
                        playbackStopParams.put("acquisition_partner", "null");
                    }
                } else {
                    playbackStopParams.put("acquisition_partner", "null");
                }
            } else {
                playbackStopParams.put("acquisition_partner", "Guest_User");
            }
            // payment_mode
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().getPaymentMode() != null) {
                    if (ObtevikPrefs.getInstance().getPaymentMode() != "") {
                        playbackStopParams.put("payment_mode", ObtevikPrefs.getInstance().getPaymentMode());
                    } else {
                        playbackStopParams.put("payment_mode", "null");
                    }
                } else {
                    playbackStopParams.put("payment_mode", "null");
                }
            } else {
                playbackStopParams.put("payment_mode", "Guest_user");
            }
            // content_type
            String type = cardData.generalInfo.type;
            if (type != null && !type.isEmpty()) {
                playbackStopParams.put("content_type", cardData.generalInfo.type);
            } else {
                playbackStopParams.put("content_type", "null");
            }
            // content_date
            if (AndroidTVApplication.getAppVersion() != null && AndroidTVApplication.getAppVersion() != "") {
                playbackStopParams.put("content_date", AndroidTVApplication.getAppVersion());
            } else {
                playbackStopParams.put("content_date", null);
            }
            // content_completed
            getCompletionStatus();
            // getCompletionStatus is never empty, so the stop event always gets "Yes", "No" or
            // "Live".
            if (!getCompletionStatus().isEmpty()) {
                playbackStopParams.put("content_completed", getCompletionStatus());
            } else {
                playbackStopParams.put("content_completed", "null");
            }
            // content_duration
            if (isLiveContent()) {
                // The duration is 0 for live content. Otherwise it is the activity's durationMs in
                // seconds, or the player duration in seconds when that is non-zero.
                playbackStopParams.put("content_duration", 0);
            } else if (((VideoPlaybackActivity) getContext()) != null
                    && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                playbackStopParams.put("content_duration", ((VideoPlaybackActivity) getContext()).durationMs / 1000L);
            } else if (((VideoPlaybackActivity) getContext()) != null
                    && ((VideoPlaybackActivity) getContext()).getPlayerDuration() != 0) {
                playbackStopParams.put("content_duration", ((VideoPlaybackActivity) getContext()).getPlayerDuration() / 1000);
            } else {
                playbackStopParams.put("content_duration", 0);
            }
            // Stored as a Float from the rounded integer percentage, so for example 25 becomes
            // 25.0.
            Float completionPercentage = (float) getPlayedPercent();
            // The live test here uses the card parameter, while the duration test above uses
            // currentCard.
            if (!PlaybackUtils.isLiveContent(cardData)) {
                playbackStopParams.put("percentage_content_completed", completionPercentage);
            } else {
                playbackStopParams.put("percentage_content_completed", 0);
            }
            // city
            if (ObtevikPrefs.getInstance().getCity() != null) {
                if (ObtevikPrefs.getInstance().getCity() != "") {
                    playbackStopParams.put("city", ObtevikPrefs.getInstance().getCity());
                } else {
                    playbackStopParams.put("city", "null");
                }
            } else {
                playbackStopParams.put("city", "null");
            }
            // state
            if (ObtevikPrefs.getInstance().getState() != null) {
                if (ObtevikPrefs.getInstance().getState() != "") {
                    playbackStopParams.put("state_name", ObtevikPrefs.getInstance().getState());
                } else {
                    playbackStopParams.put("state_name", "null");
                }
            } else {
                playbackStopParams.put("state_name", "null");
            }
            // age
            if (ObtevikPrefs.getInstance().getSmartTvSourceId() != null && ObtevikPrefs.getInstance().getSmartTvSourceId() != "") {
                playbackStopParams.put("age", ObtevikPrefs.getInstance().getSmartTvSourceId().toString().trim());
            } else {
                playbackStopParams.put("age", "null");
            }
            // country
            if (ObtevikPrefs.getInstance().getCountry() != null) {
                if (ObtevikPrefs.getInstance().getCountry() != "") {
                    playbackStopParams.put("country", ObtevikPrefs.getInstance().getCountry());
                } else {
                    playbackStopParams.put("country", "null");
                }
            } else {
                playbackStopParams.put("country", "null");
            }
            // os
            playbackStopParams.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
            // carousel_position
            playbackStopParams.put("carousel_position", String.valueOf(cardData.carouselPosition + 1));
            // content_position
            playbackStopParams.put("content_position", String.valueOf(cardData.contentPosition + 1));

            // The "others" JSON and the later source fields share one try block, so a failure
            // there skips every remaining key in it.
            try {
                JSONObject jsonObject = new JSONObject();
                // A play time of 0 or less becomes 1, and live play time is capped at 1800
                // seconds.
                if (playDurationSec <= 0) {
                    playDurationSec = 1;
                } else if (isLiveContent() && playDurationSec > 1800) {
                    playDurationSec = 1800;
                }
                jsonObject.put("mov_new", playDurationSec);
                boolean live = isLiveContent();

                // The deduplicated seek entries become a JSON array. The key is left out when the
                // list is empty or the content is live.
                if (!live && arrayList != null) {
                    new ArrayList<>();
                    HashSet<String> uniqueFirstParts = new HashSet<>();
                    ArrayList<String> listWithoutDuplicates = new ArrayList<>();
                    JSONArray array = new JSONArray();
                    // keep the first entry for each seek start second
                    for (String entry : (ArrayList<String>) arrayList) {
                        // split with a limit of 2 splits only at the first space. An entry without
                        // a space is its own key.
                        String firstPart = entry.split(" ", 2)[0];
                        if (!uniqueFirstParts.contains(firstPart)) {
                            uniqueFirstParts.add(firstPart);
                            listWithoutDuplicates.add(entry);
                            array.put(entry);
                        }
                    }
                    if (!listWithoutDuplicates.isEmpty()) {
                        jsonObject.put("seek_timeline", array);
                    }
                }

                // duration viewed
                try {
                    // The viewed seconds are 0 for live content, lastPosition2 in seconds when
                    // positive, and otherwise the player position in seconds, sent as a string.
                    if (isLiveContent()) {
                        jsonObject.put("duration_viewed", 0);
                    } else if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).lastPosition2 > 0L) {
                        jsonObject.put("duration_viewed", ((VideoPlaybackActivity) getContext()).lastPosition2 / 1000L);
                    } else {
                        jsonObject.put("duration_viewed", String.valueOf(playbackListener != null && ((VideoPlaybackActivity) playbackListener).getPlayerPosition() > 0
                                ? ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000 : 0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The network type, and the ISP and ASN unless they are missing or "na", travel
                // inside "others".
                jsonObject.put("network_type", ConnectionUtils.getNetworkType(AndroidTVApplication.appContext));
                if (ObtevikPrefs.getInstance().getIsp() != null && !ObtevikPrefs.getInstance().getIsp().equalsIgnoreCase("na")) {
                    jsonObject.put("isp", ObtevikPrefs.getInstance().getIsp());
                }
                if (ObtevikPrefs.getInstance().getAsn() != null && !ObtevikPrefs.getInstance().getAsn().equalsIgnoreCase("na")) {
                    jsonObject.put("asn", ObtevikPrefs.getInstance().getAsn());
                }
                // "others" is stored as a JSON string, not as a nested map.
                playbackStopParams.put("others", jsonObject.toString());

                // content_start_time_utc
                playbackStopParams.put("content_start_time_utc", AndroidTVApplication.durationText);
                // content_end_time_utc
                playbackStopParams.put("content_end_time_utc", "" + System.currentTimeMillis() / 1000L);

                // the id is kept while the same session continues
                if (uniqueId != null) {
                    // The current session's id is sent. Any cause other than "network issue" or
                    // "user is continuously watching" ends the session, which clears the id and
                    // writes "null" into the pref.
                    playbackStopParams.put("unique_id", uniqueId);
                    if (!closureCause.equalsIgnoreCase("network issue")
                            && !closureCause.equalsIgnoreCase("user is continuously watching")) {
                        uniqueId = null;
                        ObtevikPrefs.getInstance().putStringPref("uuid_kafka", "null");
                    }
                } else {
                    // Without an id in memory, the pref copy is used. That copy can hold "null"
                    // after an earlier session ended.
                    playbackStopParams.put("unique_id", ObtevikPrefs.getInstance().getStringPref("uuid_kafka"));
                }
                // tab
                if (ObtevikPrefs.getInstance().getCurrentTab() != null) {
                    if (!ObtevikPrefs.getInstance().getCurrentTab().isEmpty()) {
                        if (ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("settings")) {
                            playbackStopParams.put("tab", "Watch History");
                        } else {
                            playbackStopParams.put("tab", ObtevikPrefs.getInstance().getCurrentTab());
                        }
                    } else {
                        playbackStopParams.put("tab", "null");
                    }
                } else {
                    playbackStopParams.put("tab", "null");
                }
                // source
                if (cardData.getSourceNew() != null && !cardData.getSourceNew().equals(" ") && !cardData.getSourceNew().isEmpty() && !cardData.getSourceNew().equals("null")) {
                    playbackStopParams.put("source", cardData.getSourceNew());
                } else {
                    playbackStopParams.put("source", "Carousel");
                }
                // source detail
                if (cardData.getSourceDetailsNew() != null && cardData.getSourceDetailsNew() != " " && cardData.getSourceDetailsNew() != "" && cardData.getSourceDetailsNew() != "null") {
                    playbackStopParams.put("source_detail", cardData.getSourceDetailsNew());
                } else if (sourceDetails != null && sourceDetails != "" && sourceDetails != "null") {
                    playbackStopParams.put("source_detail", sourceDetails);
                } else {
                    playbackStopParams.put("source_detail", "na");
                }
                // sub source detail
                String customPlaylistSource = cardData.customPlaylistSource;
                if (customPlaylistSource != null && customPlaylistSource != "" && customPlaylistSource != "null" && customPlaylistSource != "na" && customPlaylistSource != " ") {
                    playbackStopParams.put("sub_source_detail", customPlaylistSource);
                } else {
                    playbackStopParams.put("sub_source_detail", "null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // player info fields
            JSONObject playerInfo = new JSONObject();
            // Every player_info entry reads the shared stats listener. A null listener or null
            // stats throws on the first read, leaving player_info as "{}".
            try {
                // Every key ends with a space as written, so readers must match the keys exactly.
                playerInfo.put("getTotalPlayTimeMs ", statsListener.getPlaybackStats().getTotalPlayTimeMs());
                playerInfo.put("getMeanPlayTimeMs ", statsListener.getPlaybackStats().getMeanPlayTimeMs());
                PlaybackStats stateDurations = statsListener.getPlaybackStats();
                // Paused time adds playback states 4 and 7, the paused and paused-buffering states
                // of the stats API.
                playerInfo.put("getTotalPausedTimeMs ", stateDurations.getPlaybackStateDurationMs(4) + stateDurations.getPlaybackStateDurationMs(7));
                playerInfo.put("getMeanPausedTimeMs ", statsListener.getPlaybackStats().getMeanPausedTimeMs());
                playerInfo.put("getTotalRebufferTimeMs ", statsListener.getPlaybackStats().getPlaybackStateDurationMs(6));
                playerInfo.put("getMeanRebufferTimeMs ", statsListener.getPlaybackStats().getMeanRebufferTimeMs());
                playerInfo.put("getMeanSingleRebufferTimeMs ", statsListener.getPlaybackStats().getMeanSingleRebufferTimeMs());
                playerInfo.put("getTotalSeekTimeMs ", statsListener.getPlaybackStats().getTotalSeekTimeMs());
                playerInfo.put("getMeanSeekTimeMs ", statsListener.getPlaybackStats().getMeanSeekTimeMs());
                playerInfo.put("getMeanSingleSeekTimeMs ", statsListener.getPlaybackStats().getMeanSingleSeekTimeMs());
                playerInfo.put("getMeanJoinTimeMs ", statsListener.getPlaybackStats().getMeanJoinTimeMs());
                playerInfo.put("getTotalJoinTimeMs ", statsListener.getPlaybackStats().getTotalJoinTimeMs());
                playerInfo.put("getTotalWaitTimeMs ", statsListener.getPlaybackStats().getTotalWaitTimeMs());
                playerInfo.put("getMeanWaitTimeMs ", statsListener.getPlaybackStats().getMeanWaitTimeMs());
                playerInfo.put("getTotalPlayAndWaitTimeMs ", statsListener.getPlaybackStats().getTotalPlayAndWaitTimeMs());
                playerInfo.put("getMeanPlayAndWaitTimeMs ", statsListener.getPlaybackStats().getMeanPlayAndWaitTimeMs());
                PlaybackStats allStateDurations = statsListener.getPlaybackStats();
                // The sum over all sixteen playback state slots gives the total elapsed time in
                // milliseconds.
                long totalElapsedTimeMs = 0L;
                // sum over all 16 playback states
                for (int state = 0; state < 16; state++) {
                    totalElapsedTimeMs += allStateDurations.getPlaybackStateDurationMs(state);
                }
                playerInfo.put("getTotalElapsedTimeMs ", totalElapsedTimeMs);
                playerInfo.put("getMeanElapsedTimeMs ", statsListener.getPlaybackStats().getMeanElapsedTimeMs());
                // Both at-time queries use the current elapsed realtime, so they describe the
                // moment the map is built.
                playerInfo.put("getPlaybackStateAtTime ", statsListener.getPlaybackStats().getPlaybackStateAtTime(SystemClock.elapsedRealtime()));
                playerInfo.put("getMediaTimeMsAtRealtimeMs ", statsListener.getPlaybackStats().getMediaTimeMsAtRealtimeMs(SystemClock.elapsedRealtime()));
                playerInfo.put("getAbandonedBeforeReadyRatio ", statsListener.getPlaybackStats().getAbandonedBeforeReadyRatio());
                playerInfo.put("getEndedRatio ", statsListener.getPlaybackStats().getEndedRatio());
                playerInfo.put("getMeanPauseCount ", statsListener.getPlaybackStats().getMeanPauseCount());
                playerInfo.put("getMeanPauseBufferCount ", statsListener.getPlaybackStats().getMeanPauseBufferCount());
                playerInfo.put("getMeanSeekCount ", statsListener.getPlaybackStats().getMeanSeekCount());
                playerInfo.put("getMeanRebufferCount ", statsListener.getPlaybackStats().getMeanRebufferCount());
                playerInfo.put("getWaitTimeRatio ", statsListener.getPlaybackStats().getWaitTimeRatio());
                playerInfo.put("getJoinTimeRatio ", statsListener.getPlaybackStats().getJoinTimeRatio());
                playerInfo.put("getRebufferTimeRatio ", statsListener.getPlaybackStats().getRebufferTimeRatio());
                playerInfo.put("getSeekTimeRatio ", statsListener.getPlaybackStats().getSeekTimeRatio());
                playerInfo.put("getRebufferRate ", statsListener.getPlaybackStats().getRebufferRate());
                playerInfo.put("getMeanInitialVideoFormatHeight ", statsListener.getPlaybackStats().getMeanInitialVideoFormatHeight());
                playerInfo.put("getMeanInitialVideoFormatBitrate ", statsListener.getPlaybackStats().getMeanInitialVideoFormatBitrate());
                playerInfo.put("getMeanInitialAudioFormatBitrate ", statsListener.getPlaybackStats().getMeanInitialAudioFormatBitrate());
                playerInfo.put("getMeanVideoFormatHeight ", statsListener.getPlaybackStats().getMeanVideoFormatHeight());
                playerInfo.put("getMeanVideoFormatBitrate ", statsListener.getPlaybackStats().getMeanVideoFormatBitrate());
                playerInfo.put("getMeanAudioFormatBitrate ", statsListener.getPlaybackStats().getMeanAudioFormatBitrate());
                playerInfo.put("getMeanBandwidth ", statsListener.getPlaybackStats().getMeanBandwidth());
                playerInfo.put("getDroppedFramesRate ", statsListener.getPlaybackStats().getDroppedFramesRate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            playbackStopParams.put("player_info", playerInfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the map is built, so the EPG alternate title only affects events built later.
        if (isLiveContent() && ((VideoPlaybackActivity) getContext()) != null) {
            if (VideoPlaybackActivity.getEpgAltTitle() != null) {
                ObtevikPrefs.getInstance().setCurrentProgramName(VideoPlaybackActivity.getEpgAltTitle());
            }
        }
        return playbackStopParams;
    }

    /**
     * Builds the start event map, mints a new session id and stores it in a pref. Fields are
     * filled in the same way as in the stop map. Failures are printed, and the keys added before
     * the failure remain.
     */
    public final HashMap<String, Object> buildPlaybackStartParams(int timeTakenToStart, CardData cardData, String sourceDetails, String playbackCause, String contentStartTime) {
        HashMap<String, Object> playbackStartParams = new HashMap<>();
        try {
            // The program name is updated first, so series_name below already uses the EPG
            // alternate title.
            if (isLiveContent() && ((VideoPlaybackActivity) getContext()) != null) {
                if (VideoPlaybackActivity.getEpgAltTitle() != null) {
                    ObtevikPrefs.getInstance().setCurrentProgramName(VideoPlaybackActivity.getEpgAltTitle());
                }
            }
            // a new id per playback session, shared with the stop event
            uniqueId = UUID.nameUUIDFromBytes((ObtevikPrefs.getInstance().getDeviceId() + System.currentTimeMillis()).getBytes());
            // nameUUIDFromBytes gives a name-based type 3 UUID, hashed with MD5 from the device id
            // and the current milliseconds. The same device and millisecond give the same id.
            ObtevikPrefs.getInstance().putStringPref("uuid_kafka", String.valueOf(uniqueId));
            // content_model
            List<String> contentRights = cardData.generalInfo.contentRights;
            // The content model is "Free" only when the first right is "avod".
            if (contentRights != null && contentRights.size() > 0 && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                playbackStartParams.put("content_model", "Free");
            } else {
                playbackStartParams.put("content_model", "Paid");
            }

            // device_id
            if (ObtevikPrefs.getInstance().getDeviceId() != null) {
                if (!ObtevikPrefs.getInstance().getDeviceId().isEmpty()) {
                    playbackStartParams.put("device_id", ObtevikPrefs.getInstance().getDeviceId());
                } else {
                    playbackStartParams.put("device_id", "null");
                }
            } else {
                playbackStartParams.put("device_id", "null");
            }
            // device_model
            String deviceModel = Build.MODEL;
            if (deviceModel != null && !deviceModel.isEmpty()) {
                playbackStartParams.put("device_model", deviceModel);
            } else {
                playbackStartParams.put("device_model", "null");
            }
            // content_genre
            if (cardData.getGenre() != null && !cardData.getGenre().isEmpty()) {
                playbackStartParams.put("content_genre", cardData.getGenre());
            } else {
                playbackStartParams.put("content_genre", "null");
            }
            // content_classification
            getContentClassification(cardData);
            if (!getContentClassification(cardData).isEmpty()) {
                playbackStartParams.put("content_classification", getContentClassification(cardData));
            } else {
                playbackStartParams.put("content_classification", "null");
            }
            // content_id
            if (cardData.generalInfo._id != null) {
                playbackStartParams.put("content_id", cardData.generalInfo._id);
            } else {
                playbackStartParams.put("content_id", "null");
            }
            // content_language
            if (cardData.getLanguage() != null && !cardData.getLanguage().isEmpty()) {
                playbackStartParams.put("content_language", AnalyticsReporter.toLowerOrNa(cardData.getLanguage()));
            } else {
                playbackStartParams.put("content_language", "null");
            }
            // rights_holder
            if (cardData.content != null && cardData.content.rightsHolder != null) {
                playbackStartParams.put("rights_holder", cardData.content.rightsHolder);
            } else {
                playbackStartParams.put("rights_holder", "null");
            }
            // ip_address
            if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                    playbackStartParams.put("ip_address", "null");
                } else {
                    playbackStartParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
                }
            } else {
                playbackStartParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
            }

            // app version
            playbackStartParams.put("app_version", "5.0.99");
            // channel name
            if (PlaybackUtils.getDisplayTitle(cardData) != null && !PlaybackUtils.getDisplayTitle(cardData).isEmpty()) {
                playbackStartParams.put("channel_name", PlaybackUtils.getDisplayTitle(cardData));
            } else {
                playbackStartParams.put("channel_name", "null");
            }
            // user id
            if (ObtevikPrefs.getInstance().getUserId() > 0) {
                playbackStartParams.put("user_id", "" + ObtevikPrefs.getInstance().getUserId());
            } else {
                playbackStartParams.put("user_id", "" + ObtevikPrefs.getInstance().getNewUserId());
            }
            // platform
            KafkaEventPublisher.getPlatformName();
            if (!KafkaEventPublisher.getPlatformName().isEmpty()) {
                playbackStartParams.put("platform", KafkaEventPublisher.getPlatformName());
            } else {
                playbackStartParams.put("platform", "null");
            }
            // platform group
            playbackStartParams.put("platform_group", "TV");
            // series name
            if ("live".equalsIgnoreCase(cardData.generalInfo.type)) {
                playbackStartParams.put("series_name", ObtevikPrefs.getInstance().getCurrentProgramName());
            } else {
                playbackStartParams.put("series_name", PlaybackUtils.getTitleOrNa(cardData));
            }
            // user type
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().isSubscribed()) {
                    playbackStartParams.put("user_type", "Paid");
                } else {
                    playbackStartParams.put("user_type", "Free");
                }
            } else {
                playbackStartParams.put("user_type", "Guest_User");
            }
            // start time of content
            if (contentStartTime != null) {
                // A null start time is stored as a real null.
                playbackStartParams.put("content_start_time", contentStartTime);
            } else {
                playbackStartParams.put("content_start_time", null);
            }
            // os_version
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null && !osVersion.isEmpty()) {
                playbackStartParams.put("os_version", osVersion);
            } else {
                playbackStartParams.put("os_version", osVersion);
            }
            // preferred language
            ObtevikPrefs.getInstance().getUserLanguage();
            if (!ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
                playbackStartParams.put("preferred_language", ObtevikPrefs.getInstance().getUserLanguage());
            } else {
                playbackStartParams.put("preferred_language", "null");
            }
            // global_id
            if (!TextUtils.isEmpty(cardData.globalServiceId) && !cardData.generalInfo.type.equalsIgnoreCase("live")) {
                playbackStartParams.put("global_id", PlaybackUtils.headString(cardData.globalServiceId));
            } else if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                playbackStartParams.put("global_id", "Live");
            } else {
                playbackStartParams.put("global_id", "null");
            }
            // content_creator
            if (cardData.content != null && cardData.content.contentCreater != null) {
                playbackStartParams.put("content_creator", cardData.content.contentCreater);
            } else {
                playbackStartParams.put("content_creator", "null");
            }
            // validity end date
            if (ObtevikPrefs.getInstance().isSubscribed()) {
                if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != null) {
                    if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != "") {
                        ObtevikPrefs.getInstance().getFormattedValidityEndDate();
                        playbackStartParams.put("validity_end_date", PlaybackUtils.toIsoDate(ObtevikPrefs.getInstance().getFormattedValidityEndDate().toString()));
                    } else {
                        playbackStartParams.put("validity_end_date", null);
                    }
                } else {
                    playbackStartParams.put("validity_end_date", null);
                }
            } else {
                playbackStartParams.put("validity_end_date", null);
            }
            // package_name
            if (ObtevikPrefs.getInstance().getUserPackageId() == null && ObtevikPrefs.getInstance().getUserPackageId() == "") {
                playbackStartParams.put("package_name", "null");
            } else {
                playbackStartParams.put("package_name", ObtevikPrefs.getInstance().getUserPackageId());
            }
            // acquisition partner
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != null && ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != "") {
                    playbackStartParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartnerNew());
                } else if (ObtevikPrefs.getInstance().getAcquisitionPartner() != null) {
                    if (ObtevikPrefs.getInstance().getAcquisitionPartner() != "") {
                        playbackStartParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartner());
                    } else {
                        playbackStartParams.put("acquisition_partner", "null");
                    }
                } else {
                    playbackStartParams.put("acquisition_partner", "null");
                }
            } else {
                playbackStartParams.put("acquisition_partner", "Guest_User");
            }
            // payment mode
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().getPaymentMode() != null) {
                    if (ObtevikPrefs.getInstance().getPaymentMode() != "") {
                        playbackStartParams.put("payment_mode", ObtevikPrefs.getInstance().getPaymentMode());
                    } else {
                        playbackStartParams.put("payment_mode", "null");
                    }
                } else {
                    playbackStartParams.put("payment_mode", "null");
                }
            } else {
                playbackStartParams.put("payment_mode", "Guest_user");
            }
            // content_type
            CardDataGeneralInfo generalInfo = cardData.generalInfo;
            if (generalInfo != null && generalInfo.type != null) {
                playbackStartParams.put("content_type", generalInfo.type);
            } else {
                playbackStartParams.put("content_type", "null");
            }
            // content_date
            if (AndroidTVApplication.getAppVersion() != null && AndroidTVApplication.getAppVersion() != "") {
                playbackStartParams.put("content_date", AndroidTVApplication.getAppVersion());
            } else {
                playbackStartParams.put("content_date", null);
            }
            // city
            if (ObtevikPrefs.getInstance().getCity() != null) {
                if (ObtevikPrefs.getInstance().getCity() != "") {
                    playbackStartParams.put("city", ObtevikPrefs.getInstance().getCity());
                } else {
                    playbackStartParams.put("city", "null");
                }
            } else {
                playbackStartParams.put("city", "null");
            }
            // state
            if (ObtevikPrefs.getInstance().getState() != null) {
                if (ObtevikPrefs.getInstance().getState() != "") {
                    playbackStartParams.put("state_name", ObtevikPrefs.getInstance().getState());
                } else {
                    playbackStartParams.put("state_name", "null");
                }
            } else {
                playbackStartParams.put("state_name", "null");
            }
            // age
            if (ObtevikPrefs.getInstance().getSmartTvSourceId() != null && ObtevikPrefs.getInstance().getSmartTvSourceId() != "") {
                playbackStartParams.put("age", ObtevikPrefs.getInstance().getSmartTvSourceId().toString().trim());
            } else {
                playbackStartParams.put("age", "null");
            }
            // country
            if (ObtevikPrefs.getInstance().getCountry() != null) {
                if (ObtevikPrefs.getInstance().getCountry() != "") {
                    playbackStartParams.put("country", ObtevikPrefs.getInstance().getCountry());
                } else {
                    playbackStartParams.put("country", "null");
                }
            } else {
                playbackStartParams.put("country", "null");
            }
            // content_duration
            if (isLiveContent()) {
                // The duration is 0 for live content. Otherwise it comes from the activity's
                // durationMs and then the player, in seconds.
                playbackStartParams.put("content_duration", 0);
            } else if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                playbackStartParams.put("content_duration", ((VideoPlaybackActivity) getContext()).durationMs / 1000L);
            } else if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).getPlayerDuration() != 0) {
                playbackStartParams.put("content_duration", ((VideoPlaybackActivity) getContext()).getPlayerDuration() / 1000);
            } else {
                playbackStartParams.put("content_duration", 0);
            }
            // start_up_time
            playbackStartParams.put("timetaken_to_start", timeTakenToStart);
            // timetaken_to_start and start_up_time carry the same value.
            playbackStartParams.put("start_up_time", timeTakenToStart);
            // os
            playbackStartParams.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
            // carousel_position
            playbackStartParams.put("carousel_position", String.valueOf(cardData.carouselPosition + 1));
            // content_position
            playbackStartParams.put("content_position", String.valueOf(cardData.contentPosition + 1));

            // A failure in this block skips "others" and the later source and cause keys. The
            // fields added earlier stay.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("network_type", ConnectionUtils.getNetworkType(AndroidTVApplication.appContext));
                if (ObtevikPrefs.getInstance().getIsp() != null && !ObtevikPrefs.getInstance().getIsp().equalsIgnoreCase("na")) {
                    jsonObject.put("isp", ObtevikPrefs.getInstance().getIsp());
                }
                if (ObtevikPrefs.getInstance().getAsn() != null && !ObtevikPrefs.getInstance().getAsn().equalsIgnoreCase("na")) {
                    jsonObject.put("asn", ObtevikPrefs.getInstance().getAsn());
                }
                // Carries the network type, and the ISP and ASN only when they are known.
                playbackStartParams.put("others", jsonObject.toString());
                // content_start_time_utc
                playbackStartParams.put("content_start_time_utc", AndroidTVApplication.durationText);
                // unique_id
                if (uniqueId != null) {
                    // uniqueId was set just above, so the pref fallback is reached only when
                    // minting it failed.
                    playbackStartParams.put("unique_id", uniqueId);
                } else {
                    playbackStartParams.put("unique_id", ObtevikPrefs.getInstance().getStringPref("uuid_kafka"));
                }
                // tab
                if (ObtevikPrefs.getInstance().getCurrentTab() != null) {
                    if (!ObtevikPrefs.getInstance().getCurrentTab().isEmpty()) {
                        if (ObtevikPrefs.getInstance().getCurrentTab().equalsIgnoreCase("settings")) {
                            playbackStartParams.put("tab", "Watch History");
                        } else {
                            playbackStartParams.put("tab", ObtevikPrefs.getInstance().getCurrentTab());
                        }
                    } else {
                        playbackStartParams.put("tab", "null");
                    }
                } else {
                    playbackStartParams.put("tab", "null");
                }
                // source
                if (cardData.getSourceNew() != null && !cardData.getSourceNew().equals(" ") && !cardData.getSourceNew().isEmpty() && !cardData.getSourceNew().equals("null")) {
                    playbackStartParams.put("source", cardData.getSourceNew());
                } else {
                    playbackStartParams.put("source", "Carousel");
                }
                // source detail
                if (cardData.getSourceDetailsNew() != null && cardData.getSourceDetailsNew() != " " && cardData.getSourceDetailsNew() != "" && cardData.getSourceDetailsNew() != "null") {
                    playbackStartParams.put("source_detail", cardData.getSourceDetailsNew());
                } else if (sourceDetails != null && sourceDetails != "" && sourceDetails != "null") {
                    playbackStartParams.put("source_detail", sourceDetails);
                } else {
                    playbackStartParams.put("source_detail", "na");
                }
                // sub_source_detail
                String customPlaylistSource = cardData.customPlaylistSource;
                if (customPlaylistSource != null && customPlaylistSource != "" && customPlaylistSource != "null" && customPlaylistSource != "na" && customPlaylistSource != " ") {
                    playbackStartParams.put("sub_source_detail", customPlaylistSource);
                } else {
                    playbackStartParams.put("sub_source_detail", "null");
                }
                // cause_of_content_playback
                playbackStartParams.put("cause_of_content_playback", playbackCause);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty map is returned only when the card has no generalInfo before the first key is
        // added.
        return playbackStartParams;
    }

    /**
     * Builds the error event map in three blocks. A failure in the first or second block returns
     * the keys collected so far. A failure in the third block is printed, and the map is returned.
     * isResume picks the playback method label, and currentPlaybackTime is in milliseconds.
     */
    public final HashMap<String, Object> buildPlaybackErrorParams(CardData cardData,
                                                                String contentStartTime,
                                                                String playbackURL,
                                                                String errorDescription,
                                                                boolean isResume,
                                                                int currentPlaybackTime,
                                                                int startUpTime,
                                                                int adsPlayed,
                                                                String status) {
        HashMap<String, Object> playbackErrorParams = new HashMap<>();
        try {
            if (ObtevikPrefs.getInstance().getDeviceId() != null) {
                if (!ObtevikPrefs.getInstance().getDeviceId().isEmpty()) {
                    playbackErrorParams.put("device_id", ObtevikPrefs.getInstance().getDeviceId());
                } else {
                    playbackErrorParams.put("device_id", "null");
                }
            } else {
                playbackErrorParams.put("device_id", "null");
            }
            String deviceModel = Build.MODEL;
            if (deviceModel != null && !deviceModel.isEmpty()) {
                playbackErrorParams.put("device_model", deviceModel);
            } else {
                playbackErrorParams.put("device_model", "null");
            }
            // The end time comes from the UTC helper, or null when it is empty.
            if (PlaybackUtils.getUtcTime() != null && PlaybackUtils.getUtcTime() != "") {
                playbackErrorParams.put("content_end_time", PlaybackUtils.getUtcTime());
            } else {
                playbackErrorParams.put("content_end_time", null);
            }
            if (cardData.generalInfo._id != null) {
                playbackErrorParams.put("content_id", cardData.generalInfo._id);
            } else {
                playbackErrorParams.put("content_id", "null");
            }
            // ip_address
            if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                if (ObtevikPrefs.getInstance().getIpAddress() == null || ObtevikPrefs.getInstance().getIpAddress().isEmpty()) {
                    playbackErrorParams.put("ip_address", "null");
                } else {
                    playbackErrorParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
                }
            } else {
                playbackErrorParams.put("ip_address", ObtevikPrefs.getInstance().getIpAddress());
            }
            // app version
            playbackErrorParams.put("app_version", "5.0.99");
            // user id
            if (ObtevikPrefs.getInstance().getUserId() > 0) {
                playbackErrorParams.put("user_id", "" + ObtevikPrefs.getInstance().getUserId());
            } else {
                playbackErrorParams.put("user_id", "" + ObtevikPrefs.getInstance().getNewUserId());
            }
            // platform
            KafkaEventPublisher.getPlatformName();
            if (!KafkaEventPublisher.getPlatformName().isEmpty()) {
                playbackErrorParams.put("platform", KafkaEventPublisher.getPlatformName());
            } else {
                playbackErrorParams.put("platform", "null");
            }
            // platform group
            playbackErrorParams.put("platform_group", "TV");
            // start time of content
            if (contentStartTime != null && contentStartTime != "") {
                playbackErrorParams.put("content_start_time", contentStartTime);
            } else {
                playbackErrorParams.put("content_start_time", null);
            }
            // os_version
            String osVersion = Build.VERSION.RELEASE;
            if (osVersion != null && !osVersion.isEmpty()) {
                playbackErrorParams.put("os_version", osVersion);
            } else {
                playbackErrorParams.put("os_version", osVersion);
            }
            // total_watch_time
            try {
                if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).elapsedClock != null) {
                    startTime = ((VideoPlaybackActivity) getContext()).elapsedClock.getElapsedSeconds() - ((VideoPlaybackActivity) getContext()).stalledSeconds;
                } else {
                    startTime = 1L;
                }
                if (isLiveContent() && startTime > 1800L) {
                    startTime = 1800L;
                }
                // A current time of 0 reports 0 watched seconds. Otherwise it reports the clock
                // seconds minus the stalled seconds, capped at 1800 for live content.
                if (currentPlaybackTime == 0) {
                    playbackErrorParams.put("total_watch_time", 0);
                } else {
                    playbackErrorParams.put("total_watch_time", startTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns early, so the source, device-location and error details are not added after
            // a failure here.
            return playbackErrorParams;
        }

        try {
            // source
            if (cardData.getSourceNew() != null && !cardData.getSourceNew().equals(" ") && !cardData.getSourceNew().isEmpty() && !cardData.getSourceNew().equals("null")) {
                playbackErrorParams.put("source", cardData.getSourceNew());
            } else {
                playbackErrorParams.put("source", "Carousel");
            }

            // acquisition partner
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                if (ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != null && ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != "") {
                    playbackErrorParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartnerNew());
                } else if (ObtevikPrefs.getInstance().getAcquisitionPartner() != null) {
                    if (ObtevikPrefs.getInstance().getAcquisitionPartner() != "") {
                        playbackErrorParams.put("acquisition_partner", ObtevikPrefs.getInstance().getAcquisitionPartner());
                    } else {
                        playbackErrorParams.put("acquisition_partner", "null");
                    }
                } else {
                    playbackErrorParams.put("acquisition_partner", "null");
                }
            } else {
                playbackErrorParams.put("acquisition_partner", "Guest_User");
            }
            // content_type
            if (cardData.generalInfo.type != null && !cardData.generalInfo.type.isEmpty()) {
                playbackErrorParams.put("content_type", cardData.generalInfo.type);
            } else {
                playbackErrorParams.put("content_type", "null");
            }
            // city
            if (ObtevikPrefs.getInstance().getCity() != null) {
                if (ObtevikPrefs.getInstance().getCity() != "") {
                    playbackErrorParams.put("city", ObtevikPrefs.getInstance().getCity());
                } else {
                    playbackErrorParams.put("city", "null");
                }
            } else {
                playbackErrorParams.put("city", "null");
            }
            // state
            if (ObtevikPrefs.getInstance().getState() != null) {
                if (ObtevikPrefs.getInstance().getState() != "") {
                    playbackErrorParams.put("state_name", ObtevikPrefs.getInstance().getState());
                } else {
                    playbackErrorParams.put("state_name", "null");
                }
            } else {
                playbackErrorParams.put("state_name", "null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returns early, so the error description, URL and stream details are not added after
            // a failure here.
            return playbackErrorParams;
        }

        try {
            // error_Description
            if (errorDescription != null) {
                playbackErrorParams.put("error_Description", errorDescription);
            } else {
                playbackErrorParams.put("error_Description", "null");
            }
            // playback_URL
            if (playbackURL != null) {
                playbackErrorParams.put("playback_URL", playbackURL);
            } else {
                playbackErrorParams.put("playback_URL", "null");
            }
            // video_quality_setting
            getVideoQualityLabel();
            playbackErrorParams.put("video_quality_setting", getVideoQualityLabel());
            // video_resolution
            String resolution = PlaybackUtils.resolution;
            if (resolution != null && resolution != "") {
                playbackErrorParams.put("video_resolution", resolution);
            } else {
                playbackErrorParams.put("video_resolution", "null");
            }
            playbackErrorParams.put("video_mode", "Full Screen");
            // isResume true gives "Resume", and false gives "Play From Beginning".
            if (isResume) {
                playbackErrorParams.put("playback_method", "Resume");
            } else {
                playbackErrorParams.put("playback_method", "Play From Beginning");
            }
            // drm_type
            playbackErrorParams.put("drm_type", "Widevine");
            // stream_protocol
            String format = PlaybackUtils.format;
            if (format != null && format != "") {
                playbackErrorParams.put("stream_protocol", format);
            } else {
                playbackErrorParams.put("stream_protocol", "null");
            }
            // cdn_provider
            String cdnType = PlaybackUtils.cdnType;
            if (cdnType != null && cdnType != "") {
                playbackErrorParams.put("cdn_provider", cdnType);
            } else {
                playbackErrorParams.put("cdn_provider", "null");
            }
            // status
            playbackErrorParams.put("status", status);
            // video_end_time
            if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                // Live cards report "Live". Other cards report the current time as hours, minutes
                // and seconds, for example 3725000 ms as 1:02:05 in formatMillisHms's format.
                playbackErrorParams.put("video_end_time", "Live");
            } else {
                playbackErrorParams.put("video_end_time", PlaybackUtils.formatMillisHms(currentPlaybackTime));
            }
            // timetaken_to_start
            playbackErrorParams.put("timetaken_to_start", startUpTime);
            // ads_played
            playbackErrorParams.put("ads_played", adsPlayed);
            // player
            playbackErrorParams.put("player", "ExoPlayer");
            // os
            playbackErrorParams.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
            // A failure while reading the Wi-Fi signal quality leaves network_status out but keeps
            // the other keys.
            try {
                getContext();
                PlaybackUtils.getWifiSignalQuality();
                getContext();
                playbackErrorParams.put("network_status", PlaybackUtils.getWifiSignalQuality());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // network_type
            playbackErrorParams.put("network_type", ConnectionUtils.getNetworkType(AndroidTVApplication.appContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playbackErrorParams;
    }

    /**
     * Returns the share played as a whole percent. Both values are truncated to whole seconds
     * first. For example, durationMs 5400000 and lastPosition2 1350000 give 1350 of 5400, which is
     * 25. With no known duration, or on any exception, the result is 0.
     */
    public final int getPlayedPercent() {
        int res = 0;
        try {
            float len;
            // The activity's durationMs is used when it is positive. Otherwise the player duration
            // is used, and without a listener the length is 0.
            if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                len = ((VideoPlaybackActivity) getContext()).durationMs / 1000L;
            } else if (playbackListener != null) {
                len = ((VideoPlaybackActivity) playbackListener).getPlayerDuration() / 1000;
            } else {
                len = 0.0F;
            }
            float progress;
            if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).lastPosition2 > 0L) {
                progress = ((VideoPlaybackActivity) getContext()).lastPosition2 / 1000L;
            } else {
                // The position falls back to the player when lastPosition2 is not positive.
                progress = playbackListener != null ? ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000 : 0.0F;
            }
            // A zero length returns res, which is 0, instead of dividing.
            return len > 0.0F ? Math.round(progress * 100.0F / len) : res;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Computes the same value as getPlayedPercent as a string, with "" instead of 0 when no
     * duration is known or an exception occurs. For example, 1350 of 5400 seconds gives "25".
     */
    public final String getPlayedPercentString() {
        String res = "";
        try {
            float len;
            if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).durationMs > 0L) {
                len = ((VideoPlaybackActivity) getContext()).durationMs / 1000L;
            } else if (playbackListener != null) {
                len = ((VideoPlaybackActivity) playbackListener).getPlayerDuration() / 1000;
            } else {
                len = 0.0F;
            }
            float progress;
            if (((VideoPlaybackActivity) getContext()) != null && ((VideoPlaybackActivity) getContext()).lastPosition2 > 0L) {
                progress = ((VideoPlaybackActivity) getContext()).lastPosition2 / 1000L;
            } else {
                progress = playbackListener != null ? ((VideoPlaybackActivity) playbackListener).getPlayerPosition() / 1000 : 0.0F;
            }
            // Math.round of a float gives an int, so the string has no decimal part.
            return len > 0.0F ? String.valueOf(Math.round(progress * 100.0F / len)) : res;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hides the overlay only while the player is set to play, or when there is no listener. While
     * paused, the view stays visible, but controlsShown is still reset, so the next show moves
     * focus to play/pause again.
     */
    public final void hideControlsAndPreview() {
        if (isAdded() && getView() != null) {
            // Pausing keeps the controls on screen so the user can resume.
            if (playbackListener == null || ((VideoPlaybackActivity) playbackListener).isPlayWhenReady()) {
                // The episodes panel is closed before the view is hidden, which also resumes
                // playback when the panel was open.
                controlsShown = false;
                hideEpisodesPanel();
                getView().setVisibility(View.INVISIBLE);
                if (getActivity() != null && seekBar != null) {
                    getActivity().findViewById(R.id.previewFrameLayout).setVisibility(View.GONE);
                    seekBar.setPreviewAnimationEnabled(false);
                    seekBar.setAutoHidePreview(true);
                }
                return;
            }
        }
        // Both paths leave controlsShown false.
        controlsShown = false;
    }

    /**
     * Closes the thumbnail grid and returns to normal playback. It does nothing for cards without
     * a preview URL. When asked to, it resumes a paused player. It restores focus to the seek bar
     * and play/pause, hides the overlay if playing, and keeps the top bar visible.
     */
    public final void showControlsForPlayback(Boolean isPlayerPlayWhenReady) {
        if (!hasThumbnailPreview()) {
            return;
        }
        // isPlayerPlayWhenReady is unboxed here, so a null argument throws.
        if (isPlayerPlayWhenReady && isAdded()) {
            if (playbackListener != null && !((VideoPlaybackActivity) playbackListener).isPlayWhenReady()) {
                ((VideoPlaybackActivity) playbackListener).resumePlayback();
                playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.player_ui_pause));
            }
        }
        // The subtitle view comes back only when subtitles are both enabled and chosen for
        // display.
        if (ObtevikPrefs.getInstance().prefs.getBoolean("SUBTITLES_ENABLED", false) && ObtevikPrefs.getInstance().isSubtitleDisplayed()
                && getActivity() != null && ((VideoPlaybackActivity) getActivity()).subtitleView != null) {
            ((VideoPlaybackActivity) getActivity()).subtitleView.setVisibility(View.VISIBLE);
        }
        if (getActivity() != null && ((VideoPlaybackActivity) getActivity()) != null) {
            ((VideoPlaybackActivity) getActivity()).eventPosted = true;
        }
        // INVISIBLE keeps the grid's layout space while it is hidden.
        if (menuGrid != null) {
            menuGrid.setVisibility(View.INVISIBLE);
        }
        if (seekBar != null) {
            seekBar.setFocusable(true);
        }
        if (playPauseButton != null) {
            playPauseButton.setFocusable(true);
        }
        // The hide runs before the top bar is shown again. When playing, the top bar is visible
        // inside a hidden overlay until the next show.
        hideControlsAndPreview();
        topControls.setVisibility(View.VISIBLE);
    }

    /**
     * Counts both "live" and "program" types, in any letter case, as live. currentCard.generalInfo
     * and its type must be non-null when there is a card.
     */
    public final boolean isLiveContent() {
        return currentCard != null && (currentCard.generalInfo.type.equalsIgnoreCase("live") ||
                currentCard.generalInfo.type.equalsIgnoreCase("program"));
    }

    /**
     * True only when the top bar is visible and one of its children holds focus.
     */
    public final boolean areControlsFocused() {
        return (topControls != null && topControls.getVisibility() == View.VISIBLE && topControls.hasFocus());
    }

    /**
     * Depends on currentCard, so cards set up through the related-item branch report no preview.
     */
    public final boolean hasThumbnailPreview() {
        return currentCard != null && currentCard.thumbnailSeekPreview != null && !currentCard.thumbnailSeekPreview.isEmpty();
    }

    /**
     * Touch start needs no work. The time texts follow onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Touch release needs no work. Seeks run through the key listeners and the seek bar listener.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
