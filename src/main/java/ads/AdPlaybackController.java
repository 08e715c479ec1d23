/*
 * Tracks the playback of one VAST ad and reports its tracking events. The status is pending at
 * construction, and most callbacks check the status before they act. onAdProgress fires progress
 * events, quartile events and a one-time prefetch of the next ad request. onAdFinished fires any
 * quartiles not yet reached, then completion and watched-time URLs, and clears the ad. onAdFailed
 * either requests a passback ad through the session's loader or reports the error and drops
 * currentAd. startAdPlayback picks the highest-priority media file and drives the playback
 * activity reached through adListener's session. progressStage and prefetchStarted record what has
 * already fired, so those events fire only once.
 */
package ads;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.PlaybackTimer;

import app.analytics.AnalyticsManager;
import app.callbacks.RequestHandler;
import codes.ConnectionUtils;
import app.ui.nav.ContentTrack;
import events.EventList;
import player.VideoPlayer;
import text.StringBuilders;
import support.SizeFactory;
import app.vast.DefaultResponseStub;
import app.vast.DefaultSettings;
import app.vast.MediaCreative;
import vast.MediaItem;
import app.vast.MediaSource;
import app.vast.SessionConfig;
import app.vast.TypedHandler;
import app.vast.VastAd;

import com.brimevo.obtevik.ui.activity.PreparedListener;
import com.brimevo.obtevik.ui.activity.VideoCompletionListener;
import com.brimevo.obtevik.ui.activity.VideoErrorListener;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback2;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Controller for ad playback.
 */
public final class AdPlaybackController {

    /**
     * Status set by the constructor; onAdFailed accepts this status or AD_STARTED, and anything
     * else goes to reportInvalidState.
     */
    static final int AD_PENDING = 1;

    /**
     * The only status accepted by onAdProgress and onAdFinished; no method shown here assigns it.
     */
    static final int AD_STARTED = 2;

    /**
     * Set at the end of onAdFinished, so later progress, finish or failure callbacks go to
     * reportInvalidState.
     */
    static final int AD_FINISHED = 4;

    /**
     * Copied from session.tracker; every tracking, error and progress URL of this controller goes
     * through it.
     */
    public final TypedHandler tracker;

    public final SessionConfig adSession;

    /**
     * Its running flag and startTime give the watched time that onAdFinished reports; only
     * onAdFinished reads it here.
     */
    public final PlaybackTimer playbackTimer;

    /**
     * Holds one ContentTrack(22) for each error group that contains a DefaultResponseStub source;
     * onAdFinished empties it.
     */
    public final ArrayList pendingAds;

    /**
     * Latched to true the first time the prefetch window is reached while adListener is set, so
     * the next ad request starts at most once per controller.
     */
    public Boolean prefetchStarted = false;
    /**
     * Represents the VAST that is currently being played.
     */
    public VastAd currentAd;

    /**
     * Its f_3 field is cast to ManagedSession to reach the player host and activity, and a() is
     * called when the ad ends or fails without a passback; when null, those steps are skipped.
     */
    public androidx.appcompat.widget.ResultsHandler adListener;

    /**
     * First creative of the ad this controller was created with.
     */
    public final MediaCreative firstCreative;

    /**
     * 0 means no quartile fired yet; 1, 2 and 3 mean the first quartile, midpoint and third
     * quartile have fired. Code here only ever raises it.
     */
    public int progressStage;

    /**
     * Holds one of AD_PENDING, AD_STARTED or AD_FINISHED.
     */
    public int adStatus;

    /**
     * The ad must have at least one linear creative, since get(0) on an empty list throws.
     */
    public AdPlaybackController(SessionConfig session, VastAd ad) {
        adSession = session;
        tracker = session.tracker;
        currentAd = ad;
        // Captured once so that getCurrentCreative still has a creative after currentAd is set to
        // null.
        firstCreative = (MediaCreative) Collections.unmodifiableList(ad.linearCreatives).get(0);

        playbackTimer = new PlaybackTimer();
        adStatus = AD_PENDING;

        pendingAds = new ArrayList<>();
        // A null errorUrls list leaves pendingAds empty.
        ArrayList errorUrls = ad.errorUrls;
        if (errorUrls != null) {
            for (MediaGroup errorUrl : (ArrayList<MediaGroup>) errorUrls) {
                // A ContentTrack is built for every group, but it is kept only when a stub is
                // found below.
                ContentTrack ID = new ContentTrack(22);
                DefaultResponseStub errorResponseStub = null;

                // Null groups are skipped. Only the first DefaultResponseStub matters: a group
                // with sources [stub, other] adds one entry, and a group with no stub adds none.
                if (errorUrl != null) {
                    for (MediaItem source : (List<MediaItem>) Collections.unmodifiableList(errorUrl.mediaSources)) {
                        if (source instanceof DefaultResponseStub) {
                            errorResponseStub = (DefaultResponseStub) source;
                            break;
                        }
                    }
                }

                if (errorResponseStub != null) {
                    pendingAds.add(ID);
                }
            }
        }

    }

    /**
     * Only calls getClass on the current ContentTrack when one exists; it changes no field of this
     * controller.
     */
    public static void resetDebugLog() {
        if (ContentTrack.current() != null) {
            ContentTrack.current().getClass();
        }
    }

    /**
     * Falls back to firstCreative when currentAd is null or its first linear creative is null. An empty
     * linearCreatives list still throws.
     */
    public final MediaCreative getCurrentCreative() {
        VastAd ad = currentAd;
        // The check is on the first element being null, not on the list being empty.
        if (ad != null && Collections.unmodifiableList(ad.linearCreatives).get(0) != null) {
            return (MediaCreative) Collections.unmodifiableList(currentAd.linearCreatives).get(0);
        }

        return firstCreative;
    }

    /**
     * Appends a phrase to s, picked by the size bucket of adStatus: buckets 0 to 3 give waiting,
     * playing, paused and completed, and other buckets add nothing. When the listener, session and
     * host all exist, it stops ad playback and then resumes content, each only while the
     * activity's isPlaybackStarted flag is set.
     */
    public final void reportInvalidState(String s) {
        StringBuilder helper = StringBuilders.create(s);
        switch (SizeFactory.toSizeBucket(adStatus)) {
            case 0:
                helper.append("while waiting for ad to start.");
                break;
            case 1:
                helper.append("while ad is playing.");
                break;
            case 2:
                helper.append("while ad is paused.");
                break;
            case 3:
                helper.append("after ad completed.");
                break;
        }

        if (adListener != null && adListener.f_3 != null) {
            VideoPlaybackCallback2 sessionListener = ((ManagedSession) adListener.f_3).playerHost;
            if (sessionListener != null) {
                CookieManager manager = VideoPlaybackActivity.cookieManager;
                VideoPlaybackActivity playbackActivity = sessionListener.activity;
                if (playbackActivity.isPlaybackStarted) {
                    playbackActivity.stopAdPlayback();
                }
                // The flag is read again after stopAdPlayback, so content resumes only if the flag
                // is still set at that point.
                if (playbackActivity.isPlaybackStarted) {
                    playbackActivity.resumeContentPlayback();
                }
            }
        }
    }

    /**
     * Accepted only while the ad is pending or started. The reason's size bucket picks the type
     * passed to fireErrorUrls: bucket 0 gives 12, 1 gives 1, 2 gives 14, 3 gives 15 and any other
     * bucket gives 16.
     */
    public final void onAdFailed(int reason) {
        if (adStatus != AD_PENDING && adStatus != AD_STARTED) {
            reportInvalidState("Did not expect ad to fail ");
        } else {
            SessionConfig config = DefaultSettings.config;
            if (ContentTrack.current() != null) {
                ContentTrack.current().getClass();
                ContentTrack.current().getClass();
            }

            int adErrorType;
            switch (SizeFactory.toSizeBucket(reason)) {
                case 0:
                    adErrorType = 12;
                    break;
                case 1:
                    adErrorType = 1;
                    break;
                case 2:
                    adErrorType = 14;
                    break;
                case 3:
                    adErrorType = 15;
                    break;
                default:
                    adErrorType = 16;
                    break;
            }

            // Track the corresponding error URLs for the VAST tag.
            tracker.fireErrorUrls(adErrorType, currentAd, currentAd.fallbackIndex);

            // Request a passback ad if one may be available.
            if (!currentAd.hasMediaFiles()) {
                // With no media files there is nothing to pass back. The error is tracked against
                // the current creative, the listener is told, and currentAd is cleared, so later
                // calls to getCurrentCreative fall back to firstCreative.
                tracker.trackError(ConnectionUtils.mapCode(reason), getCurrentCreative());
                if (adListener != null) {
                    adListener.a();
                }

                currentAd = null;
            } else {
                // A mapped code of 0 leaves loadingTarget null, which takes the same
                // report-and-clear path as an ad without media files.
                int errorCode = ConnectionUtils.mapCode(reason);
                AdElement loadingTarget = null;
                if (errorCode != 0) {
                    // Buckets 0 to 2 and any other bucket target the ad itself; buckets 3 to 6
                    // target its first linear creative.
                    switch (SizeFactory.toSizeBucket(errorCode)) {
                        case 0:
                        case 1:
                        case 2:
                            loadingTarget = currentAd;
                            break;
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            loadingTarget = (AdElement) Collections.unmodifiableList(currentAd.linearCreatives).get(0);
                            break;
                        default:
                            loadingTarget = currentAd;
                            break;
                    }
                }

                // Passed to requestPassback together with this controller, so the passback result
                // can act on this controller.
                VideoPlayer passbackTask = new VideoPlayer(this, 17);
                if (loadingTarget != null) {
                    // For an ad target, currentAd is both the element and its owner. For a
                    // creative target, the first linear creative and its ad are passed.
                    if (loadingTarget instanceof VastAd) {
                        RequestHandler requestHandler = adSession.adLoader;
                        requestHandler.requestPassback(currentAd, currentAd, ConnectionUtils.mapCode(reason), passbackTask);
                    } else if (loadingTarget instanceof AbstractTimed) {
                        RequestHandler requestHandler = adSession.adLoader;
                        AbstractTimed mediaFile = (AbstractTimed) Collections.unmodifiableList(currentAd.linearCreatives).get(0);
                        requestHandler.requestPassback(mediaFile, mediaFile.ad, ConnectionUtils.mapCode(reason), passbackTask);
                    }
                } else {
                    tracker.trackError(ConnectionUtils.mapCode(reason), getCurrentCreative());
                    if (adListener != null) {
                        adListener.a();
                    }

                    currentAd = null;
                }
            }
        }
    }

    /**
     * Accepted only in the started state. After this method, adStatus is finished, currentAd is
     * null and pendingAds is empty.
     */
    public final void onAdFinished() {
        if (adStatus != AD_STARTED) {
            reportInvalidState("Did not expect ad to finish playing ");
        } else {
            SessionConfig config = DefaultSettings.config;

            // Fire the quartile events that were not reached yet.
            if (getCurrentCreative().skipOffset > 0.0F) {
                MediaCreative creative = getCurrentCreative();
                // Fires only the quartiles still missing. For example, progressStage 1 fires the
                // midpoint and third quartile and sets 3, and progressStage 3 fires nothing. A
                // creative with skipOffset 0 or less skips this step.
                if (progressStage == 0) {
                    resetDebugLog();
                    tracker.trackEvent(AdEvent2.CREATIVE_FIRST_QUARTILE, creative);
                    tracker.trackEvent(AdEvent2.CREATIVE_MID_POINT, creative);
                    tracker.trackEvent(AdEvent2.CREATIVE_THIRD_QUARTILE, creative);
                    progressStage = 3;
                } else if (progressStage == 1) {
                    resetDebugLog();
                    tracker.trackEvent(AdEvent2.CREATIVE_MID_POINT, creative);
                    tracker.trackEvent(AdEvent2.CREATIVE_THIRD_QUARTILE, creative);
                    progressStage = 3;
                } else if (progressStage == 2) {
                    resetDebugLog();
                    tracker.trackEvent(AdEvent2.CREATIVE_THIRD_QUARTILE, creative);
                    progressStage = 3;
                }
            }

            resetDebugLog();
            tracker.trackEvent(AdEvent2.CREATIVE_COMPLETE, getCurrentCreative());
            // Remember the latest time at which an ad ended.
            Calendar now = Calendar.getInstance();
            // Only moves forward, so a clock reading earlier than the stored time never lowers it.
            if (adSession.lastAdEndTime < now.getTimeInMillis()) {
                adSession.lastAdEndTime = now.getTimeInMillis();
            }
            // Track the total time spent watching that ad.
            float progressDuration;
            // The elapsed milliseconds since playbackTimer.startTime are divided by 1000; for example,
            // 15,500 ms reports 15.5 s. When playbackTimer.running is false, 0 is reported.
            if (playbackTimer.running) {
                progressDuration = (float) (Calendar.getInstance().getTimeInMillis() - playbackTimer.startTime) / 1000.0F;
            } else {
                progressDuration = 0.0F;
            }

            // Reports the seconds computed above against the creative, which is still currentAd's
            // creative because currentAd is cleared only afterwards.
            tracker.fireProgressUrls(progressDuration, getCurrentCreative());

            // Prepare for cleanup.
            adStatus = AD_FINISHED;
            // The listener is told after the status becomes finished and before currentAd is
            // cleared.
            if (adListener != null) {
                adListener.a();
            }

            currentAd = null;
            pendingAds.clear();
        }
    }

    /**
     * Accepted only in the started state; current is compared with skipOffset, so both use the
     * same units. If the ad's tracking list has ERROR, a single CREATIVE_PROGRESS tracking event
     * is fired. Otherwise, each progress queue not yet marked dirty fires once when current
     * reaches its offset.
     */
    public final void onAdProgress(float current) {
        if (this.adStatus != AD_STARTED) {
            this.reportInvalidState("Did not expect ad to progress ");
        } else {
            float duration;
            double cStage;
            MediaCreative creative = this.getCurrentCreative();
            TypedHandler handler = this.tracker;
            if (creative.ad.trackingList.contains(AdEvent2.ERROR)) {
                handler.fireTrackingEvent(AdEvent2.CREATIVE_PROGRESS, creative);
            } else {
                float creativeDuration = creative.skipOffset;
                EventList events = creative.events;
                for (BaseEvent event : (Set<BaseEvent>) events.events.keySet()) {
                    if (event.type == AdEvent2.CREATIVE_PROGRESS) {
                        EventQueues queue = (EventQueues) events.events.get(event);
                        if (!queue.dirty) {
                            ProgressEvent progressEvent = (ProgressEvent) event;
                            int offsetType = progressEvent.offsetType;
                            float offset = progressEvent.offset;
                            // Offset type 1 is a percentage of the duration: with offset 25 and a
                            // duration of 20, the queue fires from current 5. Other types compare
                            // current with the offset directly.
                            if (offsetType == 1) {
                                // The offset is a percentage of the creative's duration.
                                if (creativeDuration <= 0.0F) {
                                    continue;
                                }
                                if (!(current >= offset / 100.0 * creativeDuration)) {
                                    continue;
                                }
                            } else if (!(current >= offset)) {
                                continue;
                            }
                            // Marking the queue dirty before firing keeps it from firing again on
                            // later calls.
                            queue.dirty = true;
                            handler.fireQueue(queue, 1, true);
                        }
                    }
                }
            }
            // The prefetch lead time from the ad break settings; 0 or less disables the prefetch
            // below.
            float remp = this.currentAd.companion.settings.adBreak.prefetchTime;
            duration = creative.skipOffset;
            if (duration > 0.0F) {
                cStage = current;
                double skip = duration;

                // At most one quartile fires per call, the highest first. With a duration of 20,
                // progressStage 0 and current 16, the third quartile fires and progressStage
                // becomes 3, so the first quartile and midpoint are never fired by this method.
                if (cStage >= 0.75D * skip && this.progressStage < 3) {
                    resetDebugLog();
                    this.tracker.trackEvent(AdEvent2.CREATIVE_THIRD_QUARTILE, creative);
                    this.progressStage = 3;
                } else if (cStage >= 0.5D * skip && this.progressStage < 2) {
                    resetDebugLog();
                    this.tracker.trackEvent(AdEvent2.CREATIVE_MID_POINT, creative);
                    this.progressStage = 2;
                } else if (cStage >= skip * 0.25D && this.progressStage < 1) {
                    resetDebugLog();
                    this.tracker.trackEvent(AdEvent2.CREATIVE_FIRST_QUARTILE, creative);
                    this.progressStage = 1;
                }

                // The window opens at the duration minus the lead time: with a duration of 30 and
                // a lead of 5, it opens from current 25.
                if (remp > 0.0F && current >= duration - remp && !prefetchStarted) {
                    if (adListener != null) {
                        androidx.appcompat.widget.ResultsHandler listener = adListener;
                        prefetchStarted = Boolean.TRUE;

                        // Uses the first entry of the listener's e list. If the ad does not
                        // require media, or a call is already pending, the callback is queued and
                        // requestAd runs; otherwise the callback gets the ad at once. A null first
                        // entry finishes the session instead.
                        if (!((ArrayList) listener.e).isEmpty()) {
                            AdRequest pendingAd = (AdRequest) (((ArrayList) listener.e)).get(0);
                            if (pendingAd != null) {
                                SessionConfig config = DefaultSettings.config;
                                ActionDispatcher callback = new ActionDispatcher(listener, 1);
                                VastAd ad = pendingAd.ad;
                                if (!ad.mediaRequired || pendingAd.pendingCall != null) {
                                    pendingAd.adRequests.add(callback);
                                    pendingAd.requestAd();
                                } else {
                                    callback.dispatch(ad);
                                }
                            } else {
                                ManagedSession session = (ManagedSession) listener.f_3;

                                if (session != null) {
                                    session.finishSession();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without doing anything if there is no listener, session or host, and stops after
     * resetting the shared player if the activity is releasing.
     */
    public final void startAdPlayback() {
        if (adListener != null) {
            androidx.appcompat.widget.ResultsHandler listener = adListener;
            final float adAspect = currentAd.aspect;

            ManagedSession session1 = (ManagedSession) listener.f_3;
            if (session1 == null) {
                return;
            }

            ManagedSession manager = session1;
            VideoPlaybackCallback2 sessionListener = manager.playerHost;
            if (sessionListener == null) {
                return;
            }

            SessionConfig config = DefaultSettings.config;
            VideoPlayer player = VideoPlaybackActivity.player;
            if (player != null) {
                player.reset();
            }

            VideoPlaybackActivity playbackActivity = sessionListener.activity;
            if (playbackActivity.isReleasing) {
                return;
            }

            // Content is paused and its controls and overlays are hidden before the ad URI is set.
            playbackActivity.pauseContent();
            playbackActivity.hideControls();
            playbackActivity.hideOverlays();
            // Later reads of currentAd.tracking, currentAd.id and isSkippable in this method go
            // through this controller via adPlaybackHelper.
            playbackActivity.adPlaybackHelper = this;
            if (playbackActivity.adSlots.size() > 0) {
                ((Float) playbackActivity.adSlots.get(0)).floatValue();
            }

            // Picks the media file with the highest priority, and the first one wins a tie. Files
            // with priority 0 or less are never picked. If none qualifies, lastPlayedId is cleared
            // so no earlier URL is played.
            try {
                Iterator sources = Collections.unmodifiableList(getCurrentCreative().mediaFiles).iterator();
                int minBitrate = 0;
                MediaSource videoFile;
                MediaSource mediaFile = null;

                while (sources.hasNext()) {
                    videoFile = (MediaSource) sources.next();
                    int bitrate = videoFile.priority;
                    if (bitrate > minBitrate) {
                        mediaFile = videoFile;
                        minBitrate = bitrate;
                    }
                }

                playbackActivity.lastPlayedId = mediaFile != null ? mediaFile.uri.toString() : null;
            } catch (Exception e) {
                // An exception leaves lastPlayedId unchanged, because it is assigned only after
                // the loop.
                e.printStackTrace();
            }
            playbackActivity.hasAdBreak = true;
            // adIndex counts ad starts; the value 1 triggers onFirstAd below, but only when
            // isAdsEnabled is false.
            playbackActivity.adIndex++;

            final String url;
            // Without a chosen media file, the video, analytics and listener setup is skipped, but
            // the skip-control logic below still runs.
            if (playbackActivity.lastPlayedId != null) {

                playbackActivity.analyticsDetails = currentAd.id;
                ObtevikPrefs.getInstance().lastSessionId = playbackActivity.analyticsDetails;
                if (!playbackActivity.isAdsEnabled) {
                    playbackActivity.adStarted = true;
                    if (playbackActivity.adIndex == 1) {
                        sessionListener.onFirstAd();
                    }
                }

                url = playbackActivity.lastPlayedId;
                final String adTime = String.valueOf(adAspect);
                // Set to "0" so the parse below gives 0 and adTime1 stays 0.0.
                playbackActivity.analyticsSource = "0";

                playbackActivity.controlsFragment2.hideControlsAndPreview();
                if (playbackActivity.subtitleView != null && playbackActivity.subtitleView.getVisibility() == View.VISIBLE) {
                    playbackActivity.subtitleView.setVisibility(View.INVISIBLE);
                }

                playbackActivity.subtitlesEnabled = false;
                playbackActivity.showProgress();
                Uri mUri = Uri.parse(url);
                if (playbackActivity.videoView == null) {
                    // The video view is looked up only once, then reused.
                    playbackActivity.videoView = (VideoView) playbackActivity.findViewById(R.id.videoView);
                }
                playbackActivity.videoView.setZOrderMediaOverlay(true);
                playbackActivity.videoView.setVisibility(View.VISIBLE);
                playbackActivity.videoView.requestFocus();
                playbackActivity.videoView.setVideoURI(mUri);
                if (playbackActivity.playerController != null) {
                    playbackActivity.playerController.startAdBreak("sample Data", "Sample Data 2");
                    // The analytics type is loaded only while empty; a value containing the
                    // failure text is logged and replaced by a fixed default.
                    if (playbackActivity.analyticsType.isEmpty()) {
                        playbackActivity.analyticsType = ObtevikPrefs.getInstance().getTvProperties();
                        if (playbackActivity.analyticsType.contains("failed to update analytics type")) {
                            VideoPlaybackActivity.logPlaybackError(playbackActivity.analyticsType);
                            playbackActivity.analyticsType = "Conviva";
                        }
                    }

                    AnalyticsManager anyalyticsManager = AnalyticsManager.initialize(playbackActivity.analyticsType);
                    String adId = playbackActivity.adPlaybackHelper.currentAd.tracking;
                    double adTime1 = 0.0;

                    if (Double.parseDouble(playbackActivity.analyticsSource) > 0.0) {
                        adTime1 = Double.parseDouble(playbackActivity.analyticsSource);
                    }

                    String channel1;

                    if (url != null) {
                        channel1 = url;
                    } else {
                        channel1 = "NA";
                    }

                    ObtevikPrefs.getInstance().getClass();
                    // Appending "" turns the user id into the string argument.
                    Map adData = anyalyticsManager.setContentMetadata(adId, adTime1, "NA", channel1, false, ObtevikPrefs.getUserId() + "", true);
                    playbackActivity.playerController.reportAdLoaded(adData);
                    // The roll label is also stored in adRollLabel: empty, or Pre-roll before
                    // playback starts, gives Pre-roll, started gives Post-roll, otherwise
                    // Mid-roll. Once set, adRollLabel is never empty again.
                    playbackActivity.playerController.setAdMetadata(playbackActivity.adPlaybackHelper.currentAd.id, "Ooyala Ad", TextUtils.isEmpty(playbackActivity.adRollLabel) || ("Pre-roll".equals(playbackActivity.adRollLabel) && !playbackActivity.isPlaybackStarted) ? playbackActivity.adRollLabel = "Pre-roll" : (playbackActivity.isPlaybackStarted ? playbackActivity.adRollLabel = "Post-roll" : (playbackActivity.adRollLabel = "Mid-roll")), "NA", playbackActivity.adPlaybackHelper.currentAd.id, playbackActivity.adPlaybackHelper.currentAd.id);
                }

                playbackActivity.isAdActive = true;
                // Listeners are attached after setVideoURI, and the prepared listener receives the
                // same url.
                playbackActivity.videoView.setOnPreparedListener(new PreparedListener(playbackActivity, url));
                playbackActivity.videoView.setOnCompletionListener(new VideoCompletionListener(playbackActivity, 0));
                playbackActivity.videoView.setOnErrorListener(new VideoErrorListener(playbackActivity, 0));
            }

            if (playbackActivity.controlsView != null) {
                playbackActivity.controlsView.setVisibility(View.GONE);
            }

            playbackActivity.isControlsVisible = true;
            // For skippable ads, a scalable creative uses scale as a percent of skipOffset: scale
            // 25 with skipOffset 20 gives 5. Otherwise scale is used as is.
            final boolean adSkippable = playbackActivity.adPlaybackHelper.isSkippable();
            if (adSkippable) {
                final MediaCreative videoAd = playbackActivity.adPlaybackHelper.getCurrentCreative();
                if (videoAd.scalable) {
                    playbackActivity.playbackSpeed = videoAd.scale / 100.0F * videoAd.skipOffset;
                } else {
                    playbackActivity.playbackSpeed = videoAd.scale;
                }

                playbackActivity.autoPlayEnabled = true;
                playbackActivity.controlsView.setText("");
                playbackActivity.adCallbacks.add(new ContentTrack(10));
                playbackActivity.controlsView.setOnClickListener(new androidx.appcompat.app.ViewClickListener(sessionListener, 14));
            } else {
                playbackActivity.autoPlayEnabled = false;
                if (playbackActivity.controlsView != null) {
                    playbackActivity.controlsView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * The size bucket of minBitrate decides the result: bucket 1 is always skippable, bucket 2 is
     * skippable only within a time window, and any other bucket is not. The window start is
     * durationMillis minus the server-to-local clock difference; skipping is allowed while the
     * whole seconds since that start stay below aspect. For example, a start at 1,000,000 ms, now
     * at 1010 s and aspect 15 give 10 < 15, so true.
     */
    public final boolean isSkippable() {
        if (getCurrentCreative() == null) {
            return false;
        } else {
            int type = SizeFactory.toSizeBucket(getCurrentCreative().minBitrate);
            if (type != 1) {
                if (type == 2) {
                    // Whole seconds, kept as a long so epoch values stay exact.
                    long time = System.currentTimeMillis() / 1000L;
                    MediaCreative creative = getCurrentCreative();
                    AdBreak adBreak = creative.ad.companion.settings.adBreak;
                    long diffMs = adBreak.serverTimeMillis - adBreak.localTimeMillis;
                    long endMs = creative.durationMillis;
                    // A durationMillis of 0 gives a start of 0, so the elapsed time compared with
                    // aspect is the full epoch seconds.
                    long startMs = endMs != 0L ? endMs - diffMs : 0L;
                    if (time - startMs / 1000L < getCurrentCreative().aspect) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }
    }
}
