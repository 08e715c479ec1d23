/*
 * Plays one content item on a SurfaceView through an ExoPlayerManager and PlayerWrapper, adding
 * DRM licence lookup, offline keys, subtitles, ad tags, buffer settings and several analytics and
 * playback-event reports. The surface drives the lifecycle. surfaceCreated stores the holder and
 * calls openVideo, which quietly releases any old player and calls openPlayer to build a
 * PlayerConfig from cardData, videoUri and AppSettingsManager. surfaceDestroyed releases the
 * player again and saves the position. Player callbacks arrive in playerEventListener, which
 * updates the shared fields (playerState, playbackState2, positionWhenPaused, sessionStarted,
 * pendingAdResume) and forwards events to playerCallback and the PlayerMediaController overlay.
 * cardData and the video source must be set before the surface exists, because openPlayer reads
 * the card without null checks.
 */
package com.android.obtevik.media;

import core.ads.ima.session.SessionHelper;
import core.player.base.callbacks.PlaybackCallbacks;
import core.player.base.errors.ErrorReporter;
import core.player.base.util.ContentIdUtils;
import core.player.base.util.LogUtils;
import core.player.base.util.NetworkUtils;
import core.player.base.util.listeners.CardDataUpdateListener;
import core.player.base.util.listeners.PlayPauseListener;
import core.player.base.util.listeners.PlayerControl;
import core.player.base.util.listeners.SubtitleMovementListener;
import core.player.base.view.LicenseManager;
import core.player.base.view.PlayerMediaController;
import core.player.base.view.PlayerViewEventHandler;
import core.player.base.view.VideoPlayerView;
import core.player.base.view.listener.PlayerEventCallback;
import core.sdk.analytics.AnalyticsManager;
import core.sdk.analytics.callbacks.CompletionCallback;
import core.sdk.exo.AdCuePointsListener;
import core.sdk.exo.BeaconConfig;
import core.sdk.exo.BufferConfig;
import core.sdk.exo.ExoPlayerManager;
import core.sdk.exo.PlayerConfig;
import core.sdk.exo.PlayerEventListener;
import core.sdk.exo.PlayerWrapper;
import core.sdk.exo.analytics.PlayerAnalytics;
import core.sdk.factory.AnalyticsType;
import core.sdk.factory.OfflineLicenseStore;
import core.sdk.factory.PlayerFactory;
import app.core.util.AppSettingsManager;
import core.sdk.prefs.DeviceInfo;
import core.sdk.prefs.SerializationUtils;

import Aux.Aux.aux.m;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaDrm;
import android.media.MediaPlayer;
import android.media.UnsupportedSchemeException;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.obtevik.ApplicationController;
import com.android.obtevik.ui.sun.activities.DetailsActivity;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.DebugTextViewHelper;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obtevik.api.APIConstants;
import com.obtevik.model.BufferConfigAndroid;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataGenre;
import com.obtevik.model.CardDataRelatedCastItem;
import com.obtevik.model.CardDownloadedDataList;
import com.obtevik.model.PlayerStatusUpdate;
import com.obtevik.model.PublishingHouse;
import com.suntv.sunnxt.R;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Surface based video view that plays content through the ExoPlayer based player wrapper.
 */
public class ExoVideoView2 extends SurfaceView implements MediaController.MediaPlayerControl, VideoPlayerView, PlayerControl, PlaybackCallbacks {
    public static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    /**
     * Process-wide cookie store that initCookies installs as the default CookieHandler; the static
     * block below limits it to cookies from the server that set them.
     */
    public static final CookieManager cookieManager = new CookieManager();

    static {
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public SubtitleMovementListener subtitleMovementListener;
    /**
     * CDN name sent with error reports and analytics; openVideo substitutes a default when it is
     * null after onPause has set cdnPending.
     */
    public String cdnType;
    public SubtitleView subtitleView;
    /**
     * Despite its name, this holds the content duration in milliseconds: getDuration fills it once
     * the player is ready, getCachedDuration returns it, and openVideo resets it to -1 for each
     * new open.
     */
    public int playbackState;
    public String language;
    public boolean adEnabled;
    /**
     * Player built by PlayerFactory in openPlayer; exoPlayer delegates to it, and state queries
     * such as playback state, playWhenReady, ad playing and buffered position read it directly.
     */
    public PlayerWrapper exoPlayerWrapper;
    public PlayerMediaController mediaController;
    public String widevineSecurityLevel;
    public CardDataUpdateListener updateListener;
    public boolean canSeekForward;
    public TextView debugTextView;
    public String licenseUrlFromProperties;
    public SessionHelper adManager;
    public String relatedCast;
    public boolean canPause;
    public int surfaceHeight;
    public MediaController playerController;
    /**
     * Wall-clock time taken in openVideo; onRenderedFirstFrame subtracts it to get startUpTime in
     * whole seconds.
     */
    public long startTimeMillis;
    public PlayPauseListener playerListener;
    public String appActionFromCarousel;
    public PlayerStatusUpdate playerStatusUpdate;
    public String drmToken;
    /**
     * HLS or DASH protocol name taken from the matching cardData video entry in openPlayer; it
     * chooses the player type for live and program cards and keeps its old value when no entry
     * matches.
     */
    public String streamFormat;
    /**
     * Null while no player is open; openPlayer builds a new player only when this is null, and
     * releasePlayer and stopPlayback set it back to null.
     */
    public ExoPlayerManager exoPlayer;
    public boolean stopped;
    public CardData cardData;
    public ImageView watermarkImage;
    public boolean readLicenceFromManifest;
    /**
     * Offline licence key for downloaded content, loaded from OfflineLicenseStore in openPlayer
     * and handed to PlayerConfig.
     */
    public byte[] drmKeyBytes;
    /**
     * Bits per second of the latest video input format; error reports divide it by 1000, so a
     * 2,500,000 bps format reports as 2500.
     */
    public int bitrate;
    public boolean canSeekBackward;
    public DebugTextViewHelper debugHelper;
    public float videoAspectRatio;
    public String tvShowTitle;
    public AspectRatioListener aspectRatioListener;
    /**
     * Cleared when a player is built and by clearAdFlag; onRenderedFirstFrame sends its Play event
     * only while this is false.
     */
    public boolean released;
    /**
     * Seek target that seekTo keeps while the player is not ready; surfaceChanged replays it, and
     * a completed seek resets it to 0.
     */
    public int seekPosition;
    public int surfaceWidth;
    public float scaleFactor;
    /**
     * Seconds from openVideo to the first rendered frame, reported with playback errors.
     */
    public long startUpTime;
    public ViewGroup adUiContainer;
    public boolean resumePending;
    public String videoUri;
    public FrameLayout adContainer;
    /**
     * Makes onTracksChanged notify the controller only once per open; openPlayer resets it for the
     * DASH and HLS protocols.
     */
    public boolean tracksInitialized = false;
    public String platformName = "android";
    /**
     * Set once applyVideoScale has changed playback parameters. It gives start() a third path that
     * plays a not-ready player whose playWhenReady is off.
     */
    public boolean speedChanged = false;
    public boolean deferredStart = false;
    public String logTag = "ExoVideoView";
    /**
     * View-level state: 0 released or idle, 1 after STATE_IDLE or onResume, 2 buffering or ready,
     * 3 set only by start(), 4 paused, 5 ended, -1 other. onTouchEvent ignores taps below 2, and
     * onResume branches on 1 and 4.
     */
    public int playerState = 0;
    /**
     * Parallel state read by surfaceChanged: only start() sets it to 3, and a surface change with
     * unchanged size restarts playback only at 3. pause sets 4, and a reporting release sets 0.
     */
    public int playbackState2 = 0;
    public SurfaceHolder surfaceHolder = null;
    /**
     * Passed as the MediaPlayer argument of playerCallback methods; it starts as null.
     */
    public MediaPlayer mediaPlayer = null;
    /**
     * Fallback view size in pixels used by onMeasure outside fullscreen; setSize overwrites both
     * values.
     */
    public int measuredWidth = 240;
    public int measuredHeight = 320;
    /**
     * Bitrate bounds in bits per second handed to PlayerConfig; openPlayer overwrites both from
     * the androidBitrateCap setting, scaling kilobits by 1000.
     */
    public int maxBitrate = 1500000;
    public int minBitrate = 0;
    /**
     * Set by onPlayerPrepared; once it is true, messageHandler stops its 200 ms buffer polling.
     * setVideoSource clears it again.
     */
    public boolean contentReady = false;
    /**
     * Resume position in milliseconds, -1 when none is saved. onPause and releasePlayer save it,
     * and openPlayer, handlePlayerReady and onResume apply it.
     */
    public int positionWhenPaused = -1;
    public PlayerEventCallback playerCallback = null;
    public long startSeconds = 0L;
    public String sessionId = null;
    public int retryCount = 0;
    /**
     * Decides in onPause whether the stream is paused or stopped (true) or the view only hidden
     * (false), and in onResume whether a VOD player is paused again.
     */
    public boolean wasPlayingWhenPaused = false;
    /**
     * Set by onPause when a CDN type was known, so that openVideo restores cdnType and drmToken if
     * either has become null since.
     */
    public boolean cdnPending = false;
    /**
     * Set when a pause happens in ad mode; onResume then only re-enables ad mode and skips its
     * usual restore.
     */
    public boolean pausedByAd = false;
    public boolean activityResumed = false;
    public boolean minimized = false;
    public MediaDrm mediaDrm = null;
    /**
     * One-shot guard for the analytics completion callback registered in openPlayer; closeSession
     * clears it.
     */
    public boolean convivaDataSet = false;
    /**
     * Token that getModifiedAdTag replaces with the content id; that method uses the same literal
     * directly.
     */
    public final String contentIdPlaceholder = "@contentid";
    public boolean playingInFullscreen = false;
    public VideoPlayerView.StreamType streamType = null;
    /**
     * Defaults to RTSP, the only protocol for which buffering updates hide the loading bar; DASH
     * and HLS instead make openPlayer reset the controller's quality options.
     */
    public VideoPlayerView.Protocol streamProtocol = VideoPlayerView.Protocol.RTSP;
    public ProgressBar loadingBar = null;
    /**
     * Becomes true on the first STATE_READY that has a callback, so event 9 and the first play
     * analytics are sent once per view.
     */
    public boolean sessionStarted = false;
    /**
     * Polls buffering on the main thread. Message 1 reports getBufferPercentage through
     * updateBuffering and reposts itself every 200 ms until contentReady is true. setupController
     * and onResume start it, and onPause removes it.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (contentReady) {
                return;
            }
            if (message.what == 1) {
                int pos = getBufferPercentage();
                updateBuffering(null, pos);
                Message nextMessage = obtainMessage(1);
                if (nextMessage != null) {
                    sendMessageDelayed(nextMessage, 200L);
                }
            }
        }
    };
    /**
     * Layout mode read by onMeasure in fullscreen: 0 fits by aspect ratio, 3 widens by the
     * navigation bar height, and 4 widens and then fits. openPlayer resets it to 0.
     */
    public int scaleMode = 0;
    /**
     * Decided in openPlayer from the offline or online subtitle source; when true, the
     * controller's subtitle button is shown.
     */
    public boolean subtitlesEnabled = false;
    /**
     * Receives every player callback once openPlayer has passed it to PlayerConfig; state fields,
     * controller updates, error reports and playback analytics are all driven from here.
     */
    public PlayerEventListener playerEventListener = new PlayerEventListener() {

        // Same logic as updateBuffering, but it also posts the percentage to playerStatusUpdate;
        // handlePlayerReady calls it with the current buffer percentage.
        public final void updateBufferProgress(int percentage) {
            if (playerCallback != null) {
                MediaPlayer player = mediaPlayer;
                playerCallback.onBufferingUpdate(player, percentage);
                playerStatusUpdate.playerStatusUpdate("Buffering Percentage :: " + percentage);
            }
            // Otherwise RTSP will not buffer.
            if (loadingBar != null && loadingBar.getVisibility() != View.VISIBLE) {
                // A loading bar that exists but is already hidden needs nothing more; a null bar
                // still falls through to the switch, where showLoading ignores it.
                return;
            }
            // Only RTSP hides the bar, once playback has moved more than 500 ms past
            // positionWhenPaused or the buffer passes 99 percent. Example: positionWhenPaused -1
            // and position 600 ms gives 600 > 499, so the bar hides and playerState becomes 2.
            switch (streamProtocol) {
                case RTSP: {
                    boolean progress = ExoVideoView2.this.isPlaying()
                            && ExoVideoView2.this.getCurrentPosition() > positionWhenPaused + 500
                            || percentage > 99;
                    if (progress) {
                        ExoVideoView2.this.showLoading(false);
                        playerState = 2;
                    }
                    break;
                }
                default:
                    break;
            }
        }

        // Runs on every STATE_READY. It sizes the controller and binds it to this view's
        // PlayerControl, refreshes buffering, and applies a pending resume position once,
        // resetting it to -1 so later ready events do not seek again.
        public void handlePlayerReady() {
            LogUtils.debug("PlayerScreen", "ExoVideoViewPlayer onPrepared End");
            if (mediaController != null) {
                mediaController.setMinimumHeight(surfaceHeight);
            }
            if (playerStatusUpdate != null) {
                playerStatusUpdate.playerStatusUpdate("Play onPrepared :: ");
            }
            playerState = 2;
            updateBufferProgress(ExoVideoView2.this.getBufferPercentage());
            RelativeLayout.LayoutParams mediaControllerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (mediaController != null) {
                // set params for media controller
                mediaController.setLayoutParams(mediaControllerLp);
                mediaController.setMediaPlayer(playerControl);
                mediaController.setEnabled(true);
            }
            // Seeks only when the externally set canSeekForward is true; otherwise the saved
            // position stays for onResume or the next openPlayer.
            if (ExoVideoView2.this.canSeekForward() && positionWhenPaused > 0) {
                ExoVideoView2.this.seekTo(positionWhenPaused);
                positionWhenPaused = -1;
            }
        }

        // Keeps shared AppSettingsManager flags in step with ad breaks. A content pause request
        // marks an ad as playing and, if discardNextAdBreak was set, clears it and tells the
        // analytics ads manager to discard this break. A content resume request marks the ad
        // finished and completed.
        @Override
        public void onAdEvent(Object object) {
            // The wrapper must pass an AdEvent here; any other object throws ClassCastException.
            AdEvent event = (AdEvent) object;
            if (event.getType().equals(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED)) {
                if (AppSettingsManager.getInstance().discardNextAdBreak) {
                    AppSettingsManager.getInstance().discardNextAdBreak = false;
                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true)).getAdsManager().discardAdBreak();
                }
                AppSettingsManager.getInstance().adPlaying = true;
            }

            if (event.getType().equals(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED)) {
                AppSettingsManager.getInstance().adPlaying = false;
                AppSettingsManager.getInstance().adCompleted = true;
            }
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // Hides the loading bar on every loading change, whether loading started or stopped.
            ExoVideoView2.this.showLoading(false);
        }

        // Reports errors to ErrorReporter with bitrate in kilobits, startup seconds, CDN type and
        // stack trace, then calls playerCallback.onError with a numeric code chosen by error type:
        // 100 or 1 for source errors, 3 for unexpected ones, 0 for the rest.
        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Renderer errors are reported here and then also pass through the type chain below,
            // which handles them by their cause.
            if (e.type == ExoPlaybackException.TYPE_RENDERER) {
                Exception rendererException = e.getRendererException();
                if (rendererException instanceof MediaCodecRenderer.DecoderInitializationException) {
                    // Special case for decoder initialization failures.
                    MediaCodecRenderer.DecoderInitializationException decoderInitializationException = (MediaCodecRenderer.DecoderInitializationException) rendererException;
                    LogUtils.info(logTag, rendererException.getMessage());
                }
                int bitrate = ExoVideoView2.this.getCurrentBitrate() / 1000;
                long startupTime = ExoVideoView2.this.getStartUpTime();
                String stackTrace = Log.getStackTraceString(e);
                if (playerStatusUpdate != null) {
                    playerStatusUpdate.playerStatusUpdate("Log Exception in player :" + stackTrace);
                }
                ErrorReporter.reportPlaybackError(rendererException.getMessage(), "" + e.type, cardData, stackTrace, cdnType,
                        bitrate, startupTime);
            }

            int type = e.type;
            if (type == ExoPlaybackException.TYPE_SOURCE) {
                int bitrate = ExoVideoView2.this.getCurrentBitrate() / 1000;
                long startupTime = ExoVideoView2.this.getStartUpTime();
                String stackTrace = Log.getStackTraceString(e);
                if (playerStatusUpdate != null) {
                    playerStatusUpdate.playerStatusUpdate("Log Exception in player :" + stackTrace);
                }
                ErrorReporter.reportPlaybackError(e.getSourceException().getMessage(), "" + e.type, cardData, stackTrace, cdnType,
                        bitrate, startupTime);
                // With network, a source error goes out as code 100 with the source message.
                // Without network it becomes code 1, and only when the cause has a localized
                // message; otherwise playerCallback is not told.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    playerCallback.onError(mediaPlayer, 100, 0, e.getSourceException().getMessage(), e);
                } else if (e.getCause() != null && e.getCause().getLocalizedMessage() != null) {
                    playerCallback.onError(mediaPlayer, 1, 0, e.getCause().getLocalizedMessage(), e);
                }
            } else if (type == ExoPlaybackException.TYPE_UNEXPECTED) {
                // The builder is made from the view's context and shown only when
                // NetworkUtils.isActivityRunning accepts that context; the report and the code 3
                // callback follow either way.
                m.a builder = new m.a(context);
                builder.setMessage("Sorry! We ran into an Unexpected Error, Please Specify the error in our FeedBack Page").setTitle("PlayBack Error");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                if (NetworkUtils.isActivityRunning(context)) {
                    builder.show();
                }
                int bitrate = ExoVideoView2.this.getCurrentBitrate() / 1000;
                long startupTime = ExoVideoView2.this.getStartUpTime();
                String stackTrace = Log.getStackTraceString(e);
                if (playerStatusUpdate != null) {
                    playerStatusUpdate.playerStatusUpdate("Log Exception in player :" + stackTrace);
                }
                ErrorReporter.reportPlaybackError(e.getCause().getMessage(), "" + e.type, cardData, stackTrace, cdnType,
                        bitrate, startupTime);
                playerCallback.onError(mediaPlayer, 3, 0, e.getUnexpectedException().getMessage(), e);
            } else if (e.getCause() instanceof BehindLiveWindowException) {
                // Falling behind the live window gets no report and no callback, only a call to
                // openPlayer(true).
                openPlayer(true);
            } else if (e.getCause() != null && e.getCause().getMessage() != null) {
                int bitrate = ExoVideoView2.this.getCurrentBitrate() / 1000;
                long startupTime = ExoVideoView2.this.getStartUpTime();
                String stackTrace = Log.getStackTraceString(e);
                if (playerStatusUpdate != null) {
                    playerStatusUpdate.playerStatusUpdate("Log Exception in player :" + stackTrace);
                }
                ErrorReporter.reportPlaybackError(e.getCause().getMessage(), "" + e.type, cardData, stackTrace, cdnType,
                        bitrate, startupTime);
                if (playerStatusUpdate != null) {
                    playerCallback.onError(mediaPlayer, 0, 0, e.getCause().getMessage(), e);
                }
            } else {
                int bitrate = ExoVideoView2.this.getCurrentBitrate() / 1000;
                long startupTime = ExoVideoView2.this.getStartUpTime();
                String stackTrace = Log.getStackTraceString(e);
                if (playerStatusUpdate != null) {
                    playerStatusUpdate.playerStatusUpdate("Log Exception in player :" + stackTrace);
                }
                // Without a cause, the exception's own message is reported, and the callback gets
                // the fixed text UNKNOWN ERROR.
                ErrorReporter.reportPlaybackError(e.getCause() != null ? e.getCause().getMessage() : e.getMessage(), "" + e.type, cardData, stackTrace, cdnType,
                        bitrate, startupTime);
                playerCallback.onError(mediaPlayer, 0, 0, "UNKNOWN ERROR", e);
            }
        }

        // Maps player states onto playerState and playbackState2, keeps the controller's ad mode
        // in step, and on STATE_READY sends numbered playerCallback events and the first play
        // analytics.
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int state) {
            // While APIConstants.IS_VIEW_ALL_FOCUSED is set, every state change first tears the
            // surface session down through stopSurfaceSession.
            if (APIConstants.IS_VIEW_ALL_FOCUSED) {
                stopSurfaceSession();
            }
            LogUtils.info("ExoVideoView", "Called" + state);
            // Outside buffering, an ad in progress puts the controller in ad mode, hides the
            // watermark and shows the ad container; onPositionDiscontinuity reverses this when
            // content returns.
            if (mediaController != null && state != Player.STATE_BUFFERING) {
                if (exoPlayerWrapper != null && exoPlayerWrapper.isPlayingAd()) {
                    mediaController.setAdEnabled(true);
                    if (watermarkImage != null) {
                        watermarkImage.setVisibility(View.GONE);
                    }
                    if (adContainer != null) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    ExoVideoView2.this.showAdUi();
                }
            }

            switch (state) {
                case Player.STATE_IDLE:
                    LogUtils.info("SEEK", "Called STATE_IDLE");
                    playerState = 1;
                    playbackState2 = 1;
                    break;
                case Player.STATE_BUFFERING:
                    LogUtils.info("ExoVideoView", "Called STATE_BUFFERING");
                    playerState = 2;
                    playbackState2 = 2;
                    if (playerCallback != null) {
                        playerCallback.onBufferingStarted();
                    }
                    break;
                case Player.STATE_READY:
                    LogUtils.info("VideoRenderer", "ExoVideoView Called STATE_READY");
                    playerState = 2;
                    playbackState2 = 2;
                    // With adEnabled, content is paused on every ready state before
                    // handlePlayerReady; pause() itself skips the player call while an ad is
                    // playing.
                    resumePending = true;
                    if (adEnabled) {
                        ExoVideoView2.this.pause();
                    }
                    handlePlayerReady();

                    // These effects need a playerCallback. The controller becomes content-ready
                    // only when no ad plays, ContentIdUtils does not exclude the card id and
                    // adPlaying is clear; adPlaying is forced clear when ads are disabled.
                    if (playerCallback != null) {
                        if (exoPlayerWrapper != null && !exoPlayerWrapper.isPlayingAd()) {
                            try {
                                if (!AppSettingsManager.getInstance().isAdsEnabled()) {
                                    AppSettingsManager.getInstance().adPlaying = false;
                                }
                                if (mediaController != null && !ContentIdUtils.isExcluded(cardData._id)
                                        && !AppSettingsManager.getInstance().adPlaying) {
                                    mediaController.onContentReady();
                                    ExoVideoView2.this.setControllerEnabled(true);
                                    ExoVideoView2.this.refreshControllerState();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The first ready state of this view sends event 9 and the first TE1/TE2
                        // play analytics, tagged live or vod by card type. Later ready states send
                        // 4 when playWhenReady is off and 7 when it is on.
                        if (!sessionStarted) {
                            playerCallback.onPlayerEvent(9, 0);
                            sessionStarted = true;
                            // Sending TE1 and TE2 data to analytics
                            if (cardData != null && cardData.generalInfo != null && !TextUtils.isEmpty(cardData.generalInfo.type)) {
                                Map<String, Object> events = new HashMap<>();
                                String currentTime = NetworkUtils.getCurrentTimeString();
                                // TE1 is computed from FIRST_SAVED_TE1_TIME, set in initConviva,
                                // up to now, and TE2 from LAST_SAVED_TE1_TIME up to now; LAST then
                                // moves to now, so the next interval starts here.
                                events.put("TE1", NetworkUtils.getElapsedTime(APIConstants.FIRST_SAVED_TE1_TIME, currentTime));
                                events.put("TE2", NetworkUtils.getIntervalTime(APIConstants.LAST_SAVED_TE1_TIME, currentTime));
                                APIConstants.LAST_SAVED_TE1_TIME = currentTime;
                                if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true))
                                            .trackEvent("android_live_Play", events);
                                } else {
                                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true))
                                            .trackEvent("android_vod_Play", events);
                                }
                                // CONVIVA_IS_CONTENT_PLAYED keeps the later-ready branch below
                                // from sending the play analytics again.
                                APIConstants.CONVIVA_IS_CONTENT_PLAYED = true;
                            }
                        } else if (!playWhenReady) {
                            playerCallback.onPlayerEvent(4, ExoVideoView2.this.getCurrentPosition());
                        } else {
                            playerCallback.onPlayerEvent(7, ExoVideoView2.this.getCurrentPosition());
                            // A later ready state sends the same play analytics only if none has
                            // been recorded yet, which happens when the first ready state lacked
                            // card type data.
                            if (!APIConstants.CONVIVA_IS_CONTENT_PLAYED && cardData != null && cardData.generalInfo != null
                                    && !TextUtils.isEmpty(cardData.generalInfo.type)) {
                                Map<String, Object> events = new HashMap<>();
                                String currentTime = NetworkUtils.getCurrentTimeString();
                                events.put("TE1", NetworkUtils.getElapsedTime(APIConstants.FIRST_SAVED_TE1_TIME, currentTime));
                                events.put("TE2", NetworkUtils.getIntervalTime(APIConstants.LAST_SAVED_TE1_TIME, currentTime));
                                APIConstants.LAST_SAVED_TE1_TIME = currentTime;
                                if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true))
                                            .trackEvent("android_live_Play", events);
                                } else {
                                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true))
                                            .trackEvent("android_vod_Play", events);
                                }
                                APIConstants.CONVIVA_IS_CONTENT_PLAYED = true;
                            }
                        }
                    }
                    // Apart from the branches above, a ready player that is playing also sends
                    // event 4 with its position.
                    if (playerCallback != null && ExoVideoView2.this.isPlaying()) {
                        playerCallback.onPlayerEvent(4, ExoVideoView2.this.getCurrentPosition());
                    }
                    // Arms resumeAfterAd for the next ad-insertion discontinuity, unless an ad
                    // break is active right now.
                    if (!AppSettingsManager.getInstance().isAdBreakActive()) {
                        pendingAdResume = true;
                    }
                    break;
                case Player.STATE_ENDED:
                    LogUtils.info("SEEK", "Called STATE_ENDED");
                    // Requires the context to be an Activity; ending clears the keep-screen-on
                    // flag that openPlayer added.
                    playerState = 5;
                    playbackState2 = 5;
                    ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                default:
                    playerState = -1;
                    playbackState2 = -1;
                    break;
            }
            // Completion is reported only when the stream ends while playWhenReady is on: a
            // Complete playback event, callback event 10, then onCompletion.
            if (playWhenReady && state == Player.STATE_ENDED) {
                if (playerCallback != null) {
                    NetworkUtils.sendPlaybackEvent(cardData._id, "0", "Complete", "", 0);
                    LogUtils.info("SEEK", "Called STATE_COMPLETED 0");
                    playerCallback.onPlayerEvent(10, 0);
                    MediaPlayer player = mediaPlayer;
                    playerCallback.onCompletion(player);
                }
                playerState = 5;
                playbackState2 = 5;
                if (playerController != null) {
                    playerController.hide();
                }
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // An ad-insertion discontinuity that lands back in content marks the return from an
            // ad. Ad mode is switched off, the watermark follows the card's showWatermark flag,
            // and the controller is refreshed.
            if (reason == Player.DISCONTINUITY_REASON_AD_INSERTION) {
                if (exoPlayerWrapper != null && !exoPlayerWrapper.isPlayingAd()) {
                    resumeAfterAd();
                    if (mediaController != null) {
                        mediaController.setAdEnabled(false);
                    }
                    if (watermarkImage != null) {
                        if (cardData != null
                                && cardData.generalInfo != null
                                && cardData.generalInfo.getShowWatermark()) {
                            watermarkImage.setVisibility(View.VISIBLE);
                        } else {
                            watermarkImage.setVisibility(View.GONE);
                        }
                    }
                    ExoVideoView2.this.refreshControllerState();
                }
            }
            LogUtils.debug("PlayerScreen", "ExoVideoViewPlayer onPrepared End");
        }

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            // Notifies the controller and sends a Play event with the position in whole seconds;
            // only streamed content, with no offline link, is reported, and only while released is
            // false.
            if (mediaController != null && mediaController.getmCardData() != null) {
                mediaController.setAppActionFromCarousalData(appActionFromCarousel);
                mediaController.onFirstFrameRendered();
            }
            if (cardData != null && cardData.generalInfo != null) {
                int position;
                if (exoPlayer != null) {
                    position = (int) exoPlayer.getCurrentPosition();
                } else {
                    position = 0;
                }
                // Live and program cards always report position 0; this line requires
                // generalInfo.type to be non-null.
                if (cardData.generalInfo.type.equalsIgnoreCase("live")
                        || cardData.generalInfo.type.equalsIgnoreCase("program")) {
                    position = 0;
                }
                if (!released && isHasNoOfflineLink()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        long currentTimeMillis = System.currentTimeMillis();
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        // Both ends are truncated to whole seconds before subtracting: started at
                        // 10,900 ms and rendered at 13,100 ms gives 13 - 10 = 3 seconds, although
                        // 2.2 s passed.
                        startUpTime = unit.toSeconds(currentTimeMillis) - unit.toSeconds(startTimeMillis);
                        NetworkUtils.sendPlaybackEvent(cardData._id, Integer.toString(position / 1000), "Play",
                                cardData.generalInfo.type, 0);
                    } else {
                        // Without network, the event is stored through saveOfflinePlaybackEvent as
                        // a comma-separated key:value string, for example
                        // contentId:<id>,elapsedTime:42,action:Play,contentType:vod,mou:0.
                        String content = "contentId:" + cardData._id + ",elapsedTime:"
                                + Integer.toString(position / 1000) + ",action:Play,contentType:"
                                + cardData.generalInfo.type + ",mou:0";
                        AppSettingsManager.getInstance().saveOfflinePlaybackEvent(content);
                    }
                }
            }
            LogUtils.info("VideoRenderer", "First Frame Rendered");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            if (mediaController != null && !tracksInitialized) {
                tracksInitialized = true;
                mediaController.onTracksAvailable();
            }
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            LogUtils.info("Bitrate", "videoFormatChanged [, " + Format.toLogString(format) + "]");
            bitrate = format.bitrate;
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            LogUtils.info("VideoRenderer", "onVideoSizeChanged");
            // Display aspect ratio including pixel shape: 1920x1080 with square pixels gives
            // 1.777. A zero height gives 1.0 instead of dividing by zero.
            videoAspectRatio = height == 0 ? 1.0F : width * pixelWidthHeightRatio / height;
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
        }

        @Override
        public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        }
    };
    public int surfaceEventCount = 1;
    public boolean playbackActive = false;
    /**
     * Monitors state of surface to start player for the first time and after surface gets recreated in case of app gone to background
     */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int pixelFormat, int width, int height) {
            LogUtils.info(logTag, "Surface Changed");
            // Playback restarts only when start() last set playbackState2 to 3, the size equals
            // the stored surfaceWidth and surfaceHeight, and a MediaPlayer is set; a pending seek
            // is replayed first. The aspect ratio listener gets scaleFactor on every change.
            boolean playing = playbackState2 == 3;
            boolean sizeUnchanged = surfaceWidth == width && surfaceHeight == height;

            if (mediaPlayer != null && playing && sizeUnchanged) {
                if (seekPosition != 0) {
                    seekTo(seekPosition);
                }
                start();
            }

            if (aspectRatioListener != null) {
                aspectRatioListener.onAspectRatioChanged(scaleFactor);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder must be stored before openVideo, which does nothing without one and
            // passes it to PlayerConfig.
            surfaceHolder = holder;

            LogUtils.info(logTag, "New Surface Created");
            if (surfaceEventCount > 1) {
                String startEvent = surfaceEventCount + "-" + (System.currentTimeMillis() / 1000L - startSeconds) + "-start";
                surfaceEventCount++;
            }
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LogUtils.info(logTag, "Surface Destroyed");
            surfaceHolder = null;
            if (playerController != null) {
                playerController.hide();
            }
            // releasePlayer(true) saves the position, sends event 6 and nulls exoPlayer, so the
            // next surfaceCreated builds a new player that seeks to positionWhenPaused.
            releasePlayer(true);
            if (exoPlayer != null) {
                exoPlayer.release(DetailsActivity.playerState == DetailsActivity.PlayerState.STOP);
                LogUtils.info("onAdEvent", "Player release");
            }

            if (!stopped) {
                String stopEvent = surfaceEventCount + "-" + (System.currentTimeMillis() / 1000L - startSeconds) + "-stop";
                surfaceEventCount++;
            }
        }
    };
    public Dialog dialog = null;
    public boolean resumeDelayed = false;
    public LicenseManager.OnLicenseExpiryListener licenseExpiryListener = null;
    /**
     * One-shot flag set on STATE_READY outside an ad break and consumed by resumeAfterAd.
     */
    public boolean pendingAdResume = false;
    public boolean adResumeRequested = false;
    public boolean pendingPlay2 = false;
    /**
     * Ad cue times given through setAdTiming and pushed to the controller in
     * attachMediaController.
     */
    public List<Float> adTimings = new ArrayList<>();
    /**
     * Gate for updatePreviewSeek, set by either setPreviewReady or setPreviewInitialWorkDone.
     */
    public boolean previewReady = false;
    public Context context;
    /**
     * Set to this view in the constructor and bound to the controller in handlePlayerReady.
     */
    public PlayerControl playerControl;

    /**
     * Registers the surface callback first, so playback can start only once the surface exists.
     * attachMediaController returns at its first check until the view has a RelativeLayout parent,
     * and setupController retries it when playback opens.
     */
    public ExoVideoView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        contentReady = false;
        setupMediaController();
        attachMediaController();
        this.playerControl = this;
        initCookies();
    }

    /**
     * Makes the shared cookieManager the process-wide default CookieHandler; the identity check
     * turns repeat calls from later views into no-ops.
     */
    public static void initCookies() {
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Builds VOD and live min/max buffer settings from the JSON held in AppSettingsManager. A
     * parse failure returns null, so openPlayer keeps default buffering. The parsed JSON must
     * contain vod and live objects, since reading a missing one throws outside the try.
     */
    private BufferConfig getBufferConfig() {
        BufferConfigAndroid bufferConfigAndroid;
        try {
            bufferConfigAndroid = new Gson().fromJson(AppSettingsManager.getInstance().getBufferConfigJson(), BufferConfigAndroid.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BufferConfig.Builder builder = new BufferConfig.Builder();
        builder.setVodMinBuffer(bufferConfigAndroid.vod.min);
        builder.setVodMaxBuffer(bufferConfigAndroid.vod.max);
        builder.setLiveMinBuffer(bufferConfigAndroid.live.min);
        builder.setLiveMaxBuffer(bufferConfigAndroid.live.max);
        return builder.build();
    }

    /**
     * Classifies the card for analytics metadata. movie gives Movies; vod with publishing house
     * 45, 46 or 47 gives TV Shows, Comedy or Trailers; live gives Live; musicvideo and videoalbum
     * give Music Video; other types give Others. A missing card, info or type gives an empty
     * string.
     */
    private String getContentCategoryType() {
        CardData data = this.cardData;
        if (data != null) {
            CardDataGeneralInfo generalInfo = data.generalInfo;
            if (generalInfo != null) {
                String type = generalInfo.type;
                if (type != null) {
                    if (type.equalsIgnoreCase("movie")) {
                        return "Movies";
                    }
                    // This test is case-sensitive while the later vod tests are not, so type VOD
                    // from house 45 comes out as Others.
                    if (cardData.generalInfo.type.equals("vod")) {
                        PublishingHouse publishingHouse = cardData.publishingHouse;
                        if (publishingHouse != null && publishingHouse.publishingHouseId == 45) {
                            return "TV Shows";
                        }
                    }
                    if (!cardData.generalInfo.type.equalsIgnoreCase("musicvideo")
                            && !cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                        if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                            return "Live";
                        }
                        if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                            PublishingHouse publishingHouse = cardData.publishingHouse;
                            if (publishingHouse != null && publishingHouse.publishingHouseId == 46) {
                                return "Comedy";
                            }
                        }
                        if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                            PublishingHouse publishingHouse = cardData.publishingHouse;
                            if (publishingHouse != null && publishingHouse.publishingHouseId == 47) {
                                return "Trailers";
                            }
                        }
                        return "Others";
                    }
                    return "Music Video";
                }
            }
        }
        return "";
    }

    /**
     * Returns the first genre name of the card's content, or null when there is none; cardData
     * itself must be non-null.
     */
    private String getGenre() {
        CardDataContent content = cardData.content;
        if (content != null) {
            List<CardDataGenre> genre = content.genre;
            if (genre != null && genre.size() > 0 && cardData.content.genre.get(0) != null
                    && cardData.content.genre.get(0).name != null) {
                return cardData.content.genre.get(0).name;
            }
        }
        return null;
    }

    private String getModifiedAdTag() {
        String adTag = AppSettingsManager.getInstance().getAdTag();
        if (TextUtils.isEmpty(adTag)) {
            return null;
        }
        String partnerName = AppSettingsManager.getInstance().getPartnerName();
        String gender = AppSettingsManager.getInstance().getGender();
        boolean noPartner = TextUtils.isEmpty(partnerName);
        // Default targeting pair used when no partner name is stored.
        String paramValue = "demotvfree";
        String paramKey = "sub";
        if (!noPartner) {
            try {
                String partnerConfig = AppSettingsManager.getInstance().getPartnerConfigJson();
                JsonObject object = new Gson().fromJson(partnerConfig, JsonObject.class);
                // A partner missing from the JSON config leaves both key and value empty, giving a
                // bare = in the params. A parse error keeps the defaults, because paramKey and
                // paramValue change only after both reads succeed.
                if (object.has(partnerName)) {
                    JsonObject partnerObject = object.getAsJsonObject(partnerName);
                    String key = partnerObject.get("key").getAsString();
                    paramValue = partnerObject.get("value").getAsString();
                    paramKey = key;
                } else {
                    paramValue = "";
                    paramKey = "";
                }
            } catch (Exception e) {
            }
        }
        // Any non-empty gender other than M, in either case, is sent as female.
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equalsIgnoreCase("M")) {
                gender = "male";
            } else {
                gender = "female";
            }
        }
        // Example: no partner and gender M give sub=demotvfree&gender=male, which Uri.encode turns
        // into sub%3Ddemotvfree%26gender%3Dmale after &cust_params=.
        String customParams = TextUtils.isEmpty(gender) ? paramKey + "=" + paramValue : paramKey + "=" + paramValue + "&gender=" + gender;
        return (adTag.contains("@contentid") ? adTag.replace("@contentid", cardData._id) : adTag) + "&cust_params=" + Uri.encode(customParams);
    }

    @Override
    public void setVideoSource(Uri uri, VideoPlayerView.StreamType type) {
        if (uri == null) {
            return;
        }
        contentReady = false;
        videoUri = uri.toString();
        setVisibility(View.VISIBLE);
        streamType = type;
    }

    @Override
    public void onPlayerPrepared() {
        contentReady = true;
        if (playerStatusUpdate != null) {
            playerStatusUpdate.playerStatusUpdate("Play total duration :: " + getDuration());
        }
    }

    @Override
    public void updatePreviewSeek(long ms, long duration) {
        String previewProgress = "PreviewNew loadPreview Exovideoew2: currentPosition :" + ms;
        if (!previewReady) {
            return;
        }
        if (exoPlayer == null || mediaController == null) {
            return;
        }
        mediaController.setShowPreviewSeekBar(true);
        mediaController.setPreviewSeekBar(ms);
    }

    @Override
    public void applyVideoScale(float scale, float duration, int mode) {
        if (exoPlayer != null) {
            speedChanged = true;
            exoPlayer.setPlaybackParameters(scale, duration, mode);
        }
    }

    /**
     * Treats any URI containing _hd as HD; getBitrateRange uses the same test to choose the HD
     * cap.
     */
    public final boolean isHdUrl(String uri) {
        return uri.contains("_hd");
    }

    /**
     * Releases the player for the associated view.
     *
     * @param shouldRelasePlayerObject true if the release should also be reported to the player listener
     */
    public final void releasePlayer(boolean shouldRelasePlayerObject) {
        if (exoPlayer != null) {
            LogUtils.debug(logTag, "releasePlayer before current position mPositionWhenPaused- " + positionWhenPaused);
            int duration = (int) exoPlayer.getDuration();
            int currentPos = (int) exoPlayer.getCurrentPosition();
            try {
                // Integer division decides whether the position is kept. 30,000 of 60,000 ms gives
                // 0 * 100 = 0, so it is saved. At the end, 60,000 / 60,000 * 100 = 100, so the
                // previous value stays. A zero duration throws ArithmeticException, and the catch
                // saves the position.
                if (currentPos / duration * 100 <= 99) {
                    positionWhenPaused = (int) exoPlayer.getCurrentPosition();
                }
            } catch (Exception e) {
                positionWhenPaused = (int) exoPlayer.getCurrentPosition();
            }
            LogUtils.debug(logTag, "releasePlayer after current position mPositionWhenPaused- " + positionWhenPaused);
            // Only a reporting release resets playbackState2 and sends event 6 with the position;
            // openVideo passes false, so a reopen stays silent.
            if (shouldRelasePlayerObject) {
                playbackState2 = 0;
                if (playerCallback != null) {
                    playerCallback.onPlayerEvent(6, (int) exoPlayer.getCurrentPosition());
                }
            }

            try {
                // Waits 500 ms on the calling thread before the release; an interrupt just ends
                // the wait early.
                Thread.sleep(500L);
            } catch (Exception e) {
            }
            // The release argument is true only when DetailsActivity's static playerState is STOP,
            // which closeSession sets before stopping.
            exoPlayer.release(DetailsActivity.playerState == DetailsActivity.PlayerState.STOP);
            exoPlayer = null;
            playerState = 0;
            if (debugHelper != null) {
                debugHelper.stop();
                debugHelper = null;
            }
        }
    }

    /**
     * Copies ad cue times that the cue point listener saved in AppSettingsManager to the
     * controller; nothing happens when either is null.
     */
    public final void updateAdTimings() {
        List<Float> liveAds = AppSettingsManager.getInstance().getAdTimings();
        if (liveAds != null && mediaController != null) {
            mediaController.setAdTimigs(liveAds);
        }
    }

    /**
     * Parses the min-max value of one key=value pair, for example [sd, 300-1500] gives {300, 1500}
     * in kilobits. A missing dash or a non-number throws, and getBitrateRange catches it.
     */
    public final int[] parseBitrateRange(String[] keyValue) {
        String[] range = keyValue[1].split("-");
        int[] bitrates = new int[2];
        LogUtils.info(logTag, range[0] + range[1]);
        bitrates[0] = Integer.parseInt(range[0]);
        bitrates[1] = Integer.parseInt(range[1]);
        return bitrates;
    }

    /**
     * Reads androidBitrateCap as an SD pair and an HD pair joined by &, for example
     * sd=300-1500&hd=800-4000; a URI containing _hd takes the second pair. Only position matters,
     * since the names before = are never checked. An empty or malformed setting returns null, and
     * openPlayer keeps its current bounds.
     */
    public final int[] getBitrateRange(String uri) {
        String bitrateCap = AppSettingsManager.getInstance().getString("androidBitrateCap");
        if (bitrateCap != null && !bitrateCap.isEmpty()) {
            try {
                String[] parts = bitrateCap.split("&");
                String[] sdCap = parts[0].split("=");
                String[] hdCap = parts[1].split("=");
                if (uri.contains("_hd")) {
                    return parseBitrateRange(hdCap);
                }
                return parseBitrateRange(sdCap);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void resetAdPlayer() {
        // No-op until a player wrapper exists.
        if (exoPlayerWrapper != null) {
            exoPlayerWrapper.resetAds();
        }
    }

    /**
     * Prepares the surface despite its name. It registers surfaceCallback, requests push buffers,
     * and takes focus so key events reach onKeyDown, then resets both state fields.
     */
    public final void setupMediaController() {
        surfaceWidth = 0;
        surfaceHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = 0;
        playbackState2 = 0;
    }

    @SuppressLint("WrongConstant")
    public final void openPlayer(boolean forPlay) {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scaleMode = 0;
        if (mediaController != null) {
            mediaController.resetForNewPlayback();
        }
        setupController();
        // Caps arrive in kilobits: a 300-1500 range becomes 300,000 to 1,500,000 bps.
        int[] bitrateRange = getBitrateRange(videoUri);
        LogUtils.debug(logTag, videoUri);
        if (bitrateRange != null) {
            minBitrate = bitrateRange[0] * 1000;
            maxBitrate = bitrateRange[1] * 1000;
        }
        if (exoPlayer == null) {
            String model = Build.MODEL;
            String manufacturer = Build.MANUFACTURER;
            try {
                // Reads the Widevine security level from a MediaDrm instance, which the finally
                // block releases right away; on any failure the field keeps its earlier value.
                mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
                widevineSecurityLevel = mediaDrm.getPropertyString("securityLevel");
                LogUtils.info(logTag, widevineSecurityLevel);
            } catch (UnsupportedSchemeException e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (mediaDrm != null) {
                    mediaDrm.release();
                    mediaDrm = null;
                }
            }

            // A blank level or the literal text null becomes NOT_SUPPORTED.
            if (widevineSecurityLevel == null || widevineSecurityLevel.trim().equals("") || widevineSecurityLevel.trim().equals("null")) {
                widevineSecurityLevel = "NOT_SUPPORTED";
            }

            String licenceUrl;
            // The licence URL comes from the card video whose link equals videoUri ignoring case,
            // preferring licenseUrl over license_url, and the same entry sets streamFormat from
            // its format text. With no match or no video list, a URL is built from the API
            // constants with content id, current timestamp and client key.
            if (cardData.videos != null && cardData.videos.values != null && cardData.videos.values.size() > 0
                    && videoUri != null && !TextUtils.isEmpty(videoUri)) {
                licenceUrl = null;
                for (int i = 0; i < cardData.videos.values.size(); i++) {
                    if (!videoUri.equalsIgnoreCase(cardData.videos.values.get(i).link)) {
                        continue;
                    }
                    licenceUrl = cardData.videos.values.get(i).licenseUrl;
                    if (cardData.videos.values.get(i).format.contains("hls") || cardData.videos.values.get(i).format.contains("HLS")) {
                        streamFormat = String.valueOf(VideoPlayerView.Protocol.HLS);
                    } else if (cardData.videos.values.get(i).format.contains("dash") || cardData.videos.values.get(i).format.contains("DASH")) {
                        streamFormat = String.valueOf(VideoPlayerView.Protocol.DASH);
                    }
                    if (licenceUrl == null) {
                        licenceUrl = cardData.videos.values.get(i).license_url;
                    }
                    break;
                }
                if (licenceUrl == null) {
                    licenceUrl = APIConstants.SCHEME + APIConstants.BASE_URL + APIConstants.LICENSE_URL + "?content_id="
                            + cardData._id + "&licenseType=streaming&timestamp=" + System.currentTimeMillis()
                            + "&clientKey=" + AppSettingsManager.getInstance().getClientKey();
                }
            } else {
                licenceUrl = APIConstants.SCHEME + APIConstants.BASE_URL + APIConstants.LICENSE_URL + "?content_id="
                        + cardData._id + "&licenseType=streaming&timestamp=" + System.currentTimeMillis()
                        + "&clientKey=" + AppSettingsManager.getInstance().getClientKey();
            }

            if (playerStatusUpdate != null) {
                playerStatusUpdate.playerStatusUpdate("drmLicense request start :: " + licenceUrl);
            }
            Map<String, String> optionalKeyRequestParameters = new HashMap<>();
            optionalKeyRequestParameters.put("deviceMake", manufacturer);
            optionalKeyRequestParameters.put("deviceModel", model);
            PlayerConfig.Builder builder = new PlayerConfig.Builder(context);
            builder.setContentId(cardData._id);
            builder.setLicenseUrl(licenceUrl);
            // Because && binds tighter than ||, the DRM token is set when the card has a preferred
            // CDN and CDN tokens are enabled, or when the preferred CDN is non-empty and equals
            // the literal compared at the end.
            if (cardData != null && cardData.generalInfo != null && cardData.generalInfo.preferredCdn != null
                    && AppSettingsManager.getInstance().isCdnTokenEnabled() || !TextUtils.isEmpty(cardData.generalInfo.preferredCdn)
                    && cardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                builder.setDrmToken(drmToken);
            }
            String streamUrl = videoUri;
            // Appends the advertising id, platform, app identity, the buildTargetingTags output
            // joined by commas and the buildContentSegment value; for example, tags title_x and
            // language_y become t=title_x,language_y.
            if (cardData != null && cardData.isLiveContent() && AppSettingsManager.getInstance().isLiveAdParamsEnabled()) {
                // Live streams carry the ad targeting parameters in the stream url
                streamUrl = videoUri + "&pid=" + AppSettingsManager.getInstance().getAdvertisingId() + "&dcid=" + platformName
                        + "&appName=Demo TV&appBundle=com.example.demotv&appid=com.example.demotv&appver=4.0.127&ifa="
                        + AppSettingsManager.getInstance().getAdvertisingId()
                        + "&appstoreurl=https://play.google.com/store/apps/details?id=com.example.demotv&t="
                        + TextUtils.join(",", buildTargetingTags(cardData)) + "&s=" + buildContentSegment(cardData);
            }
            builder.setVideoUrl(streamUrl);
            builder.setUserAgent(Util.getUserAgent(context, "DemoOTT"));
            builder.setKeyRequestProperties(optionalKeyRequestParameters).setMinBitrate(minBitrate).setMaxBitrate(maxBitrate).setSurfaceHolder(surfaceHolder);
            // Custom buffering applies only when the app-wide switch is on and the settings JSON
            // parsed.
            BufferConfig bufferConfig = getBufferConfig();
            if (ApplicationController.bufferConfigEnabled && bufferConfig != null) {
                builder.setBufferConfig(bufferConfig);
                builder.setCustomBufferEnabled(true);
            }
            // Sets the analytics premium flag: AVOD rights mark the card free, a movie without
            // them is premium, and other cards leave the flag unchanged.
            if (context != null && context instanceof DetailsActivity && ((DetailsActivity) context).muxAnalytics != null) {
                if (cardData != null && cardData.generalInfo != null) {
                    List<String> contentRights = cardData.generalInfo.contentRights;
                    if (contentRights != null && contentRights.size() > 0
                            && !TextUtils.isEmpty(cardData.generalInfo.contentRights.get(0))
                            && cardData.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
                        ((DetailsActivity) context).muxAnalytics.setPremium(false);
                    } else if (!TextUtils.isEmpty(cardData.generalInfo.type)
                            && cardData.generalInfo.type.equalsIgnoreCase("movie")) {
                        ((DetailsActivity) context).muxAnalytics.setPremium(true);
                    }
                }
            }
            ((AnalyticsManager) ((DetailsActivity) context).muxAnalytics).setCompletionCallback(new CompletionCallback() {
                @Override
                public void onComplete() {
                    LogUtils.debug(logTag, "releasing conviva onComplete isConvivaDataSet:" + convivaDataSet);
                    if (!convivaDataSet) {
                        if (cardData != null && cardData.generalInfo != null && !TextUtils.isEmpty(cardData.generalInfo.type)
                                && ((DetailsActivity) context).muxAnalytics != null
                                && cardData != null && cardData.generalInfo != null) {
                            LogUtils.debug(logTag, "viewer id issue check user id :" + AppSettingsManager.getInstance().getUserId()
                                    + " device id ::" + AppSettingsManager.getInstance().getDeviceId());
                            PlayerAnalytics analytics = ((DetailsActivity) context).muxAnalytics;
                            String title = TextUtils.isEmpty(cardData.generalInfo.title) ? "na" : cardData.generalInfo.title;
                            // Duration is parsed from the card's duration text; it is 0 when the
                            // text is empty or the card has no content.
                            double duration = cardData.content != null
                                    ? TextUtils.isEmpty(cardData.content.duration) ? 0
                                    : NetworkUtils.parseDuration(cardData.content.duration)
                                    : 0.0;
                            String cdn = TextUtils.isEmpty(cdnType) ? "na" : cdnType;
                            String url = !TextUtils.isEmpty(videoUri) ? videoUri.split("\\?")[0] : "na";
                            boolean live = TextUtils.isEmpty(cardData.generalInfo.type) ? false
                                    : cardData.generalInfo.type.equalsIgnoreCase("live");
                            String viewerId = AppSettingsManager.getInstance().getUserId() > 0
                                    ? "" + AppSettingsManager.getInstance().getUserId()
                                    : "" + AppSettingsManager.getInstance().getDeviceId();
                            analytics.setContentInfo(title, "DemoTV Android Exoplayer", 0, duration, cdn, url, live, viewerId, false);
                        }
                        convivaDataSet = true;
                    }
                }
            });

            // The ad tag falls back to getAdTagUrl when no modified tag can be built. Reported cue
            // points go to both the controller and AppSettingsManager, where updateAdTimings reads
            // them later.
            if (AppSettingsManager.getInstance().isAdsEnabled()) {
                String modifiedAdTag = getModifiedAdTag();
                if (AppSettingsManager.getInstance().isAdsEnabled()) {
                    builder.setAdTagUri(Uri.parse(modifiedAdTag != null ? modifiedAdTag : AppSettingsManager.getInstance().getAdTagUrl())).setAdsEnabled(true).setAdCuePointsListener(new AdCuePointsListener() {
                        @Override
                        public void onCuePoints(List<Float> timings) {
                            if (mediaController != null) {
                                mediaController.setAdTimigs(timings);
                                AppSettingsManager.getInstance().setAdTimings(timings);
                            }
                        }
                    }).setAdViewGroup(adContainer).setAdUiContainer(adContainer);
                }
            }

            CardDownloadedDataList downloadedState;
            try {
                // Reads the serialized list of downloaded cards; any failure leaves it null, which
                // turns off offline subtitles below.
                downloadedState = (CardDownloadedDataList) SerializationUtils.readObject(ApplicationController.getAppConfig().downloadCardsPath);
            } catch (Exception e) {
                e.printStackTrace();
                downloadedState = null;
            }

            // Content with an offline link plays from a stored key. OfflineLicenseStore's default
            // lookup comes first, then a metaK file under the app's external files directory, for
            // example <files>/demotv/movies/<lowercased title>_<id>/metaK.
            if (!isHasNoOfflineLink()) {
                if ((drmKeyBytes = OfflineLicenseStore.getInstance().getOfflineKey(cardData._id, context, "", false)) == null) {
                    String path = String.valueOf(context.getExternalFilesDir(null)) + File.separator + "demotv/movies/"
                            + cardData.generalInfo.title.toLowerCase() + "_" + cardData._id + File.separator;
                    String metaK = path + "metaK";
                    drmKeyBytes = OfflineLicenseStore.getInstance().getOfflineKey(cardData._id, context, metaK, true);
                }
                builder.setOfflineKey(drmKeyBytes);
                builder.setOfflinePlayback(true);
            }

            builder.setEventListener(playerEventListener);

            // Because && binds tighter than ||, live cards are always marked as live streams, and
            // program cards only when adEnabled is off.
            if (cardData.generalInfo.type.equalsIgnoreCase("live")
                    || cardData.generalInfo.type.equalsIgnoreCase("program") && !adEnabled) {
                builder.setLiveStream(true);
            }

            if (!isHasNoOfflineLink()) {
                // Downloaded cards get a local WebVTT subtitle track with language na;
                // subtitlesEnabled is true only when NetworkUtils returns a non-empty path.
                if (downloadedState != null && downloadedState.mDownloadedList.containsKey(cardData._id)) {
                    String subPath = NetworkUtils.getOfflineSubtitlePath(context, cardData);
                    subtitlesEnabled = subPath != null && !subPath.isEmpty();
                    builder.setSubtitleUrl(subPath);
                    builder.setSubtitleMimeType("text/vtt");
                    builder.setSubtitleLanguage("na");
                    builder.setSubtitleView(subtitleView);
                } else {
                    subtitlesEnabled = false;
                }
            }

            // Runs unless type optimization is overridden. The else branch covers live cards when
            // live or program is an optimized type; every other card enables it when its type is
            // an optimized type or category.
            if (AppSettingsManager.getInstance().isTypeOptimizationEnabled() && !AppSettingsManager.getInstance().isTypeOptimizationOverridden()) {
                if (!cardData.generalInfo.type.equalsIgnoreCase("live")
                        || !ApplicationController.isOptimizedType("live") && !ApplicationController.isOptimizedType("program")) {
                    if (cardData != null && cardData.generalInfo != null
                            && cardData.generalInfo.type != null && ApplicationController.isOptimizedType(cardData.generalInfo.type)) {
                        builder.setTypeOptimizationEnabled(true);
                    } else if (ApplicationController.isOptimizedCategory(cardData.generalInfo.type)) {
                        builder.setTypeOptimizationEnabled(true);
                    }
                } else {
                    builder.setTypeOptimizationEnabled(true);
                }
            }

            // Streamed content takes the first subtitle entry and appends .vtt to its link, so
            // .../ep1 becomes .../ep1.vtt. The subtitle view is shown unless the user hid
            // subtitles, so subtitleView must be set through setSubtitleView.
            if (isHasNoOfflineLink() && cardData != null && cardData.subtitles != null && cardData.subtitles.values != null
                    && cardData.subtitles.values.size() > 0
                    && cardData.subtitles.values.get(0) != null
                    && cardData.subtitles.values.get(0).link_sub != null) {
                subtitlesEnabled = true;
                builder.setSubtitleMimeType("text/vtt");
                builder.setSubtitleUrl(cardData.subtitles.values.get(0).link_sub + ".vtt");
                builder.setSubtitleLanguage(cardData.subtitles.values.get(0).language);
                builder.setSubtitleView(subtitleView);
                if (!AppSettingsManager.getInstance().subtitlesHidden) {
                    subtitleView.setVisibility(View.VISIBLE);
                }
            } else if (isHasNoOfflineLink()) {
                subtitlesEnabled = false;
            }

            // Beacon tracking gets title, genre and user id. vod cards from publishing house 45
            // are flagged episodic with the title from setTvShowTitle, and the player's internal
            // tracking is turned off while the beacon is on.
            if (AppSettingsManager.getInstance().isBeaconEnabled()) {
                BeaconConfig.Builder beacon = new BeaconConfig.Builder();
                beacon.setBeaconUrl(context.getResources().getString(R.string.akamaibeaconUrl));
                beacon.setAppVersion(AppSettingsManager.getInstance().getInt("VERSION_CODE", 114));
                beacon.setGenre(getGenre());
                beacon.setTitle(cardData.generalInfo.title);
                beacon.setContentName(cardData.generalInfo.title);
                if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                    PublishingHouse publishingHouse = cardData.publishingHouse;
                    if (publishingHouse != null && publishingHouse.publishingHouseId == 45) {
                        beacon.setEpisodic(true);
                        beacon.setShowTitle(getTvShowTitle());
                    }
                }
                beacon.setTrackingEnabled(true);
                beacon.setLiveStream(false);
                beacon.setDebugEnabled(false);
                beacon.setUserId(String.valueOf(AppSettingsManager.getInstance().getUserId()));
                builder.setInternalTrackingEnabled(false);
                builder.setBeaconConfig(beacon.build());
            }
            // Clearing released lets onRenderedFirstFrame report this open's Play event.
            released = false;
            // Non-live cards always get the DASH player; live and program cards get the HLS player
            // only when the matched video format was HLS, and DASH otherwise.
            if (!cardData.generalInfo.type.equalsIgnoreCase("live")
                    && !cardData.generalInfo.type.equalsIgnoreCase("program")) {
                exoPlayerWrapper = new PlayerFactory()
                        .create(PlayerFactory.PlayerType.DASH_PLAYER, AnalyticsType.CONVIVA_ANALYTICS, AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true));
            } else if (String.valueOf(VideoPlayerView.Protocol.HLS).equalsIgnoreCase(streamFormat)) {
                exoPlayerWrapper = new PlayerFactory()
                        .create(PlayerFactory.PlayerType.HLS_PLAYER, AnalyticsType.CONVIVA_ANALYTICS, AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true));
            } else if (String.valueOf(VideoPlayerView.Protocol.DASH).equalsIgnoreCase(streamFormat)) {
                exoPlayerWrapper = new PlayerFactory()
                        .create(PlayerFactory.PlayerType.DASH_PLAYER, AnalyticsType.CONVIVA_ANALYTICS, AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true));
            } else {
                exoPlayerWrapper = new PlayerFactory()
                        .create(PlayerFactory.PlayerType.DASH_PLAYER, AnalyticsType.CONVIVA_ANALYTICS, AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true));
            }
            // initConviva runs between attach and prepare, so its playback-requested report and
            // click event come before preparation. prepare is told to stay paused when
            // DetailsActivity's static state is PAUSE.
            exoPlayer = new ExoPlayerManager();
            exoPlayer.attach(exoPlayerWrapper);
            initConviva();
            exoPlayer.prepare(builder.build(), DetailsActivity.playerState == DetailsActivity.PlayerState.PAUSE);

            // The subtitle button appears only when a subtitle source was set above;
            // showSubtitlesByDefault decides its first state.
            if (mediaController != null && subtitlesEnabled) {
                mediaController.subtitleButton.setVisibility(View.VISIBLE);
                if (AppSettingsManager.getInstance().showSubtitlesByDefault) {
                    LogUtils.debug(logTag, "onPrepare player showSubtitle  :");
                    mediaController.showSubtitles();
                } else {
                    mediaController.hideSubtitles();
                }
            }

            if (mediaController != null) {
                LogUtils.info("onAdEvent", "MediaControll stuff");
                mediaController.setSelectedVideoUrl(videoUri);
                if (cardData.content != null && cardData.content.language != null && cardData.content.language.size() > 0) {
                    language = cardData.content.language.get(0);
                }
                // Program cards are titled by globalServiceName. Other cards use the alternative
                // title for the first content language, or for the language stored earlier when
                // the card lists none.
                String altTitle = cardData.generalInfo.getAltTitle(language);
                String videoTitle = cardData.generalInfo != null && cardData.generalInfo.type.equalsIgnoreCase("program")
                        ? cardData.globalServiceName : altTitle;
                mediaController.setVideotitle(videoTitle);
                mediaController.setPlayerWaterMark(watermarkImage);
            }
            // Non-live content seeks to positionWhenPaused as saved by onPause or releasePlayer.
            if (!cardData.isLiveContent()) {
                exoPlayerWrapper.seekTo(positionWhenPaused);
            }
            LogUtils.debug(logTag, "preparePlayer mPositionWhenPa,used- " + positionWhenPaused);
            AppSettingsManager.getInstance().putBoolean("update continue watching", true);
        }
        // Runs even when a player already existed: DASH and HLS reset the controller's CDN and HD
        // options and re-arm the one-time track notification.
        if (streamProtocol.equals(VideoPlayerView.Protocol.DASH) || streamProtocol.equals(VideoPlayerView.Protocol.HLS)) {
            LogUtils.debug(logTag, "setUserChoiceQuality");
            if (mediaController != null) {
                mediaController.setCDNTypeAzure(false);
                mediaController.setVOD_HD(isHdUrl(videoUri));
            }
            tracksInitialized = false;
        }
        // Ad timings saved from earlier cue points reach the controller before the new player
        // reports its own.
        updateAdTimings();
    }

    /**
     * playerController must be set; onKeyDown and onTrackballEvent check it before calling here.
     */
    public final void toggleMediaControlsVisibility() {
        if (playerController.isShowing()) {
            playerController.hide();
        } else {
            playerController.show();
        }
    }

    @Override
    public void onRequestResume() {
        start();
    }

    /**
     * Starts the analytics session once while APIConstants.IS_CONVIVA_INITIALIZED stays set, and
     * only when the activity is not finishing. It sends content info, metadata and custom fields
     * from cardData, then a playback request and a click event. The flag is set before the
     * DetailsActivity check, so any other context type also uses up that one start.
     */
    public final void initConviva() {
        if (!APIConstants.IS_CONVIVA_INITIALIZED && !NetworkUtils.isActivityFinishing((Activity) context)) {
            APIConstants.IS_CONVIVA_INITIALIZED = true;
            if (context != null && context instanceof DetailsActivity && ((DetailsActivity) context).muxAnalytics != null) {
                ((DetailsActivity) context).muxAnalytics.init(context);
                ((DetailsActivity) context).muxAnalytics.startSession();
                // Partner tag: lowercased with spaces turned into underscores, so a partner named
                // Big Telco gives partner_big_telco; no partner gives partner_guest_user.
                String platform = AppSettingsManager.getInstance().getPartnerName() != null && !AppSettingsManager.getInstance().getPartnerName().isEmpty()
                        ? "partner_" + AppSettingsManager.getInstance().getPartnerName().toLowerCase().replaceAll(" ", "_")
                        : "partner_guest_user";
                LogUtils.debug(logTag, "player error releasing conviva init method isPlayerPaused :" + ((DetailsActivity) context).fallbackFlag);
                if (((DetailsActivity) context).muxAnalytics != null && cardData != null && cardData.generalInfo != null) {
                    String viewerId = AppSettingsManager.getInstance().getUserId() > 0
                            ? "" + AppSettingsManager.getInstance().getUserId()
                            : "" + AppSettingsManager.getInstance().getDeviceId();
                    ((DetailsActivity) context).muxAnalytics.setContentInfo(
                            TextUtils.isEmpty(cardData.generalInfo.title) ? "na" : cardData.generalInfo.title,
                            "DemoTV Android Exoplayer", 0,
                            cardData.content != null
                                    ? TextUtils.isEmpty(cardData.content.duration) ? 0 : NetworkUtils.parseDuration(cardData.content.duration)
                                    : 0.0,
                            TextUtils.isEmpty(cdnType) ? "na" : cdnType,
                            TextUtils.isEmpty(videoUri) ? "na" : videoUri.split("\\?")[0],
                            TextUtils.isEmpty(cardData.generalInfo.type) ? false : cardData.generalInfo.type.equalsIgnoreCase("live"),
                            viewerId, false);
                    // Genre is passed twice: first the part before the first comma, so a,b gives
                    // a, then the whole list, or na when it is empty.
                    String viewerId2 = AppSettingsManager.getInstance().getUserId() > 0
                            ? "" + AppSettingsManager.getInstance().getUserId()
                            : "" + AppSettingsManager.getInstance().getDeviceId();
                    ((DetailsActivity) context).muxAnalytics.setContentMetadata(
                            TextUtils.isEmpty(cardData.generalInfo.title) ? "na" : cardData.generalInfo.title,
                            TextUtils.isEmpty(videoUri) ? "na" : videoUri.split("\\?")[0],
                            "In-house",
                            cardData._id,
                            TextUtils.isEmpty(cardData.generalInfo.type) ? false : cardData.generalInfo.type.equalsIgnoreCase("live"),
                            "DemoTV Android Exoplayer",
                            NetworkUtils.getAppVersion(context),
                            viewerId2,
                            cardData.content != null && !TextUtils.isEmpty(cardData.content.duration) ? cardData.content.duration : "na",
                            DeviceInfo.getNetworkType(context),
                            TextUtils.isEmpty(cardData.generalInfo.type) ? "na" : cardData.generalInfo.type,
                            cardData.generalInfo.type.equalsIgnoreCase("live") ? cardData.generalInfo.title : "na",
                            "Example Network", "Example Network",
                            getContentCategoryType(),
                            cardData.globalServiceId,
                            "na",
                            TextUtils.isEmpty(cardData.generalInfo.title) ? "na" : cardData.generalInfo.title,
                            cardData.content != null && !TextUtils.isEmpty(cardData.content.serialNo) ? cardData.content.serialNo : "na",
                            cardData.getGenre() != null && cardData.getGenre().contains(",") ? cardData.getGenre().split(",")[0] : cardData.getGenre(),
                            TextUtils.isEmpty(cardData.getGenre()) ? "na" : cardData.getGenre(),
                            AppSettingsManager.getInstance().getUserSegment(), platform);

                    Map<String, Object> events = new HashMap<>();
                    // Content creator and rights holder are added only for publishing house 66,
                    // and this branch needs cardData.content to be non-null.
                    if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66
                            && cardData.content.contentCreater != null) {
                        events.put(context.getString(R.string.conviva_content_creator), cardData.content.contentCreater);
                    }
                    if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66
                            && cardData.content.rightsHolder != null) {
                        events.put(context.getString(R.string.conviva_rights_holder), cardData.content.rightsHolder);
                    }
                    if (AppSettingsManager.getInstance().isPaidUser()) {
                        events.put(context.getString(R.string.conviva_user_type), "paid");
                    } else {
                        events.put(context.getString(R.string.conviva_user_type), "free");
                    }
                    if (cardData.content != null && cardData.content.language != null) {
                        // Joins content languages with commas, so [x, y] gives x,y, and an empty
                        // list gives na; the StringBuilder itself is stored in the map.
                        StringBuilder languages = new StringBuilder();
                        for (String str : cardData.content.language) {
                            if (languages.length() == 0) {
                                languages.append(str);
                                continue;
                            }
                            languages.append(",");
                            languages.append(str);
                        }
                        if (languages.length() == 0) {
                            events.put(context.getString(R.string.conviva_assest_language), "na");
                        } else {
                            events.put(context.getString(R.string.conviva_assest_language), languages);
                        }
                    }
                    if (AppSettingsManager.getInstance().getPreferredLanguage() != null) {
                        events.put(context.getString(R.string.conviva_preferred_language),
                                AppSettingsManager.getInstance().getPreferredLanguage());
                    }
                    if (AppSettingsManager.getInstance().getSubscription() != null) {
                        events.put(context.getString(R.string.coviva_subscription),
                                ErrorReporter.formatSubscription(AppSettingsManager.getInstance().getSubscription()));
                    }
                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true)).setCustomMetadata(events);
                }
                ((DetailsActivity) context).muxAnalytics.reportPlaybackRequested();

                Map<String, Object> events = new HashMap<>();
                // Resets both TE reference times to now; this click reports 0.00, and later play
                // events measure TE1 and TE2 from here.
                APIConstants.LAST_SAVED_TE1_TIME = APIConstants.FIRST_SAVED_TE1_TIME = NetworkUtils.getCurrentTimeString();
                events.put("TE1", "0.00");
                events.put("TE2", "0.00");

                if (cardData.generalInfo.type.equalsIgnoreCase("live")) {
                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true)).trackEvent("android_live_click", events);
                } else {
                    AnalyticsManager.getInstance(AppSettingsManager.getInstance().getBoolean("isMuxEnabled", true)).trackEvent("android_vod_click", events);
                }
            }
        }
    }

    /**
     * True for streamed content, that is a null or empty offline_link; cardData must be set.
     */
    public final boolean isHasNoOfflineLink() {
        String offlineLink = cardData.offline_link;
        if (offlineLink == null) {
            return true;
        }
        return offlineLink.isEmpty();
    }

    /**
     * Sets the non-fullscreen size used by onMeasure and resizes the layout params and the surface
     * buffer to match; the view must already have layout params.
     */
    public void setSize(int width, int height) {
        measuredHeight = height;
        measuredWidth = width;
        LogUtils.info(logTag, Integer.toString(height));
        LogUtils.info(logTag, Integer.toString(width));
        getLayoutParams().height = height;
        getLayoutParams().width = width;
        getHolder().setSizeFromLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public void pauseContent() {
        if (exoPlayer != null) {
            wasPlayingWhenPaused = true;
        }
        if (adEnabled) {
            pausedByAd = true;
        }
        LogUtils.info("PAUSE", "pauseContent -- ExoVideoView2");
        pause();
    }

    @Override
    public void setControllerEnabled(boolean enabled) {
        if (mediaController != null) {
            mediaController.setControlsEnabled(enabled);
        }
    }

    @Override
    public void clearAdFlag() {
        released = false;
    }

    @Override
    public void setListeners(PlayPauseListener playerListener, SubtitleMovementListener subtitleMovementListener, CardDataUpdateListener updateListener) {
        this.playerListener = playerListener;
        this.subtitleMovementListener = subtitleMovementListener;
        this.updateListener = updateListener;
    }

    @Override
    public void showAdUi() {
        if (mediaController != null) {
            mediaController.refreshAdLayout();
        }
    }

    @Override
    public void onAdStateChanged(boolean requestResume) {
        if (mediaController != null) {
            if (exoPlayerWrapper != null) {
                mediaController.setAdEnabled(exoPlayerWrapper.isPlayingAd());
            }
            mediaController.onAdStateChanged(requestResume);
        }
        if (requestResume) {
            if (adManager != null && adManager.isActive()) {
                if (mediaController != null) {
                    mediaController.refreshAdLayout();
                }
                start();
                adResumeRequested = false;
                adManager.finish();
                if (mediaController != null) {
                    mediaController.adResumePending = false;
                }
            }
        } else if (pendingPlay2) {
            if (mediaController != null) {
                mediaController.adOverlay.setVisibility(View.GONE);
                mediaController.refreshAdLayout();
            }
            start();
            pendingPlay2 = false;
            if (mediaController != null) {
                mediaController.adResumePending = false;
            }
        }
    }

    /**
     * Creates the overlay controller once and inserts it into the RelativeLayout parent, aligned
     * to this view's bottom and hidden until shown. Repeated calls reuse the controller, the
     * indexOfChild check keeps it from being added twice, and listeners and ad timings are
     * refreshed each time.
     */
    public final void attachMediaController() {
        if (!(getParent() instanceof RelativeLayout)) {
            return;
        }
        RelativeLayout parent = (RelativeLayout) getParent();
        if (mediaController == null) {
            mediaController = new PlayerMediaController(context, true);
            if (cardData != null && cardData.generalInfo != null && cardData.generalInfo.type.equalsIgnoreCase("live")
                    && cardData.generalInfo.type.equalsIgnoreCase("program")) {
                mediaController.setContentType("live");
            }
            // Every touch is passed to the controller and consumed, so once this listener is set,
            // onTouchEvent below no longer runs.
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (mediaController != null) {
                        mediaController.handleTouch(event);
                    }
                    return true;
                }
            });
            mediaController.setSubtitleVerticalMovementListener(subtitleMovementListener);
            mediaController.setListenerForPreviousNext(playerListener);
        }
        mediaController.setListenerForPreviousNext(playerListener);
        mediaController.setListenerForUpdatingCardData(updateListener);
        // Related cast goes to the controller only for publishing house 46 cards.
        if (cardData != null && cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 46) {
            mediaController.setRelatedCastForComedyClips(relatedCast);
        }
        mediaController.setContentEnabled(true);
        mediaController.setAdTimigs(adTimings);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, getId());
        if (parent.indexOfChild(mediaController) == -1) {
            parent.addView(mediaController, params);
        }
        mediaController.setVisibility(View.GONE);
    }

    /**
     * Attaches the controller and gives it the card, content type and player callback, clearing
     * the user-pause mark; buffer polling then starts when a URI is known. A set cardData must
     * have generalInfo.
     */
    public void setupController() {
        attachMediaController();
        if (mediaController != null && cardData != null) {
            mediaController.setPlayerListener(playerCallback);
            mediaController.setContentType(cardData.generalInfo.type);
            mediaController.setCardData(cardData);
            mediaController.setDidUserPause(false);
        }
        if (videoUri == null) {
            return;
        }
        messageHandler.sendEmptyMessage(1);
        requestFocus();
    }

    /**
     * Consumes pendingAdResume once. With an active ad session it refreshes the ad layout, starts
     * content and finishes the session; otherwise only the flag is cleared.
     */
    public final void resumeAfterAd() {
        if (pendingAdResume) {
            pendingAdResume = false;
            if (adManager != null && adManager.isActive()) {
                if (mediaController != null) {
                    mediaController.refreshAdLayout();
                }
                start();
                adResumeRequested = false;
                adManager.finish();
                if (mediaController != null) {
                    mediaController.adResumePending = false;
                }
            }
        }
    }

    /**
     * Same teardown as surfaceDestroyed, called from state changes instead: drops the holder,
     * hides controls, then releases with event 6 and saves the position.
     */
    public final void stopSurfaceSession() {
        surfaceHolder = null;
        if (playerController != null) {
            playerController.hide();
        }
        releasePlayer(true);
        if (exoPlayer != null) {
            LogUtils.info("onAdEvent", "Player release");
        }
        if (!stopped) {
            String stopEvent = surfaceEventCount + "-" + (System.currentTimeMillis() / 1000L - startSeconds) + "-stop";
            surfaceEventCount++;
        }
    }

    /**
     * Builds the s= ad parameter as <title>_<type>. The type is movie, tv-show (vod, house 45),
     * live, comedy (vod, house 46), music, others, or shorts for vod or shorts cards from house
     * 66. Example: title My Show as vod from house 45 gives my_show_tv-show.
     */
    public String buildContentSegment(CardData data) {
        String contentType = "shorts";
        String emptyTitle = "";
        if (data != null && data.generalInfo != null && data.generalInfo.type != null) {
            if (data.generalInfo.type.equalsIgnoreCase("movie")) {
                contentType = "movie";
            } else if (data.generalInfo.type.equals("vod") && data.publishingHouse != null
                    && data.publishingHouse.publishingHouseId == 45) {
                contentType = "tv-show";
            } else if (!data.generalInfo.type.equalsIgnoreCase("musicvideo")
                    && !data.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                if (data.generalInfo.type.equalsIgnoreCase("live")) {
                    contentType = "live";
                } else if (data.generalInfo.type.equalsIgnoreCase("vod") && data.publishingHouse != null
                        && data.publishingHouse.publishingHouseId == 46) {
                    contentType = "comedy";
                } else if (!data.generalInfo.type.equalsIgnoreCase("vod")
                        && !data.generalInfo.type.equalsIgnoreCase("shorts")
                        || data.publishingHouse == null
                        || data.publishingHouse.publishingHouseId != 66) {
                    contentType = "others";
                }
            } else {
                contentType = "music";
            }
        } else {
            // Without a type the suffix is empty, giving my_show_; data must still be non-null,
            // because getTitle is called below.
            contentType = "";
        }
        String title = data.getTitle();
        return (title != null ? title.trim().replaceAll(" ", "_").toLowerCase() : emptyTitle) + "_" + contentType;
    }

    /**
     * Sends a buffer percentage to playerCallback and, for RTSP only, hides the loading bar once
     * playback is more than 500 ms past positionWhenPaused or the buffer passes 99 percent;
     * messageHandler and onResume call it, onResume with 0.
     */
    public void updateBuffering(MediaPlayer mp, int percentage) {
        if (playerCallback != null) {
            playerCallback.onBufferingUpdate(mp, percentage);
        }
        // Otherwise RTSP will not buffer.
        if (loadingBar != null && loadingBar.getVisibility() != View.VISIBLE) {
            return;
        }
        switch (streamProtocol) {
            case RTSP: {
                boolean progress = isPlaying() && getCurrentPosition() > positionWhenPaused + 500 || percentage > 99;
                if (progress) {
                    showLoading(false);
                    playerState = 2;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    /**
     * These return fields set from outside; canSeekForward also gates the resume seek in
     * handlePlayerReady.
     */
    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    /**
     * Builds the ad targeting tags for live streams: title, first non-empty language, content
     * type, first genre, actors, gender, age, partner, free-content flag and a fixed multiplead
     * tag. Example: movie Big Day in Hindi, genre Drama, no profile, non-AVOD gives title_big_day,
     * language_hindi, contenttype_movie, genre_drama, actor tags, partner_guest_user,
     * freecontent_no, adfeature_multiplead.
     */
    public final List<String> buildTargetingTags(CardData response) {
        String trimmedLanguage = "";
        String language = "";
        if (response.content != null && response.content.language != null) {
            for (String lang : response.content.language) {
                if (!TextUtils.isEmpty(lang)) {
                    language = lang.toLowerCase();
                    break;
                }
            }
        }

        String genre;
        if (response.content != null && response.content.genre != null && response.content.genre.size() > 0) {
            // The first genre entry must have a name.
            genre = response.content.genre.get(0).name.toLowerCase();
        } else {
            genre = "";
        }

        // Starts as live, which live cards keep; other types are classified as in
        // buildContentSegment, except that there is no shorts case.
        String contentType = "live";
        if (response.generalInfo != null && response.generalInfo.type != null) {
            if (response.generalInfo.type.equalsIgnoreCase("movie")) {
                contentType = "movie";
            } else if (response.generalInfo.type.equals("vod") && response.publishingHouse != null
                    && response.publishingHouse.publishingHouseId == 45) {
                contentType = "tv-show";
            } else if (!response.generalInfo.type.equalsIgnoreCase("musicvideo")
                    && !response.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                if (!response.generalInfo.type.equalsIgnoreCase("live")) {
                    if (response.generalInfo.type.equalsIgnoreCase("vod") && response.publishingHouse != null
                            && response.publishingHouse.publishingHouseId == 46) {
                        contentType = "comedy";
                    } else {
                        contentType = "others";
                    }
                }
            } else {
                contentType = "music";
            }
        } else {
            contentType = "";
        }

        List<String> personalization = new ArrayList<>();
        if (response.generalInfo != null && response.generalInfo.type != null
                && response.generalInfo.type.equalsIgnoreCase("vod") && response.publishingHouse != null
                && response.publishingHouse.publishingHouseId == 45) {
            String title = response.getTitle();
            if (title != null) {
                personalization.add("title_" + title.trim().replaceAll(" ", "_").toLowerCase());
            }
        } else if (response.generalInfo != null) {
            personalization.add("title_" + response.generalInfo.title.toLowerCase().trim().replaceAll(" ", "_"));
        }
        if (!language.isEmpty()) {
            trimmedLanguage = language.trim();
            personalization.add("language_" + language);
        }
        // The contenttype tag also needs a language, so a movie with no language gets no
        // contenttype_movie.
        if (!contentType.isEmpty() && !trimmedLanguage.isEmpty()) {
            String languageContentType = trimmedLanguage + "_" + contentType;
            personalization.add("contenttype_" + contentType.trim());
        }
        if (!genre.isEmpty()) {
            personalization.add("genre_" + genre);
        }
        // Actor tags are added for movies and for comedy from house 46, which the comedy type
        // already implies; only cast whose first type does not contain Alt is counted.
        if (contentType.equalsIgnoreCase("movie") || contentType.equalsIgnoreCase("comedy")
                && response.publishingHouse != null && response.publishingHouse.publishingHouseId == 46) {
            if (response.relatedCast != null && response.relatedCast.values != null && response.relatedCast.values.size() != 0) {
                for (int i = 0; i < response.relatedCast.values.size(); i++) {
                    CardDataRelatedCastItem cast = response.relatedCast.values.get(i);
                    if (cast.types != null && cast.types.size() > 0 && !cast.types.get(0).contains("Alt")) {
                        personalization.add("actor_" + cast.name.toLowerCase().trim().replaceAll(" ", "_"));
                    }
                }
            }
        }
        // Any stored gender other than F is tagged gender_male.
        if (AppSettingsManager.getInstance().getGender() != null) {
            if (AppSettingsManager.getInstance().getGender().equalsIgnoreCase("F")) {
                personalization.add("gender_female");
            } else {
                personalization.add("gender_male");
            }
        }
        if (AppSettingsManager.getInstance().getAgeRange() != null) {
            personalization.add("age_" + AppSettingsManager.getInstance().getAgeRange().toLowerCase().trim());
        }
        if (AppSettingsManager.getInstance().getPartnerName() != null && !AppSettingsManager.getInstance().getPartnerName().isEmpty()) {
            personalization.add("partner_" + AppSettingsManager.getInstance().getPartnerName().toLowerCase().replaceAll(" ", "_"));
        } else {
            personalization.add("partner_guest_user");
        }
        if (response.generalInfo != null && response.generalInfo.contentRights != null
                && response.generalInfo.contentRights.size() > 0
                && response.generalInfo.contentRights.get(0) != null
                && response.generalInfo.contentRights.get(0).equalsIgnoreCase("avod")) {
            personalization.add("freecontent_yes");
        } else {
            personalization.add("freecontent_no");
        }
        personalization.add("adfeature_multiplead");
        return personalization;
    }

    /**
     * Ends an active ad session without resuming content: it clears the controller's pending
     * resume, hides the ad overlay and tells the subtitle listener that ads are finished.
     */
    public void finishAdSession() {
        if (adManager != null && adManager.isActive()) {
            adResumeRequested = false;
            adManager.finish();
            if (subtitleMovementListener != null) {
                subtitleMovementListener.onAdsFinished();
            }
            if (mediaController != null) {
                mediaController.adResumePending = false;
                mediaController.adOverlay.setVisibility(View.GONE);
                mediaController.refreshAdLayout();
            }
        }
    }

    /**
     * Called from surfaceCreated; needs both a URI and a holder. It broadcasts the music service
     * pause command, clears the cached duration and quietly releases any old player, then opens a
     * new one unless DetailsActivity's fallbackFlag is set.
     */
    public void openVideo() {
        if (videoUri != null && surfaceHolder != null) {
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            playbackState = -1;
            releasePlayer(false);

            // After onPause has set cdnPending, a lost CDN type gets a default value and a lost
            // DRM token is reloaded from the copy setDrmToken stored.
            if (cdnPending) {
                if (cdnType == null) {
                    cdnType = "azure";
                }
                if (drmToken == null) {
                    drmToken = AppSettingsManager.getInstance().getString("temp_drm_token");
                }
            }

            LogUtils.debug(logTag, "openVideo readLicenceFromManifest :" + readLicenceFromManifest);
            // Start of the startup-time measurement that onRenderedFirstFrame reads.
            startTimeMillis = System.currentTimeMillis();
            if (!((DetailsActivity) context).fallbackFlag) {
                openPlayer(true);
            }
            LogUtils.info("ExoVideoView", "Came to prepare player");
        }
    }

    public void showLoading(boolean show) {
        if (loadingBar == null) {
            return;
        }
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
            return;
        }
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Releases and nulls the player and resets both state fields; unlike releasePlayer it saves no
     * position and sends no event. The keep-screen-on flag is cleared even when no player exists.
     */
    public void stopPlayback() {
        LogUtils.info("onAdEvent", "called stop playback");
        if (exoPlayer != null) {
            exoPlayer.release(DetailsActivity.playerState == DetailsActivity.PlayerState.STOP);
            LogUtils.info("onAdEvent", "Player null");
            exoPlayer = null;
            playbackActive = false;
            playerState = 0;
            playbackState2 = 0;
        }
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Ready means the wrapper reports state 3, ExoPlayer's Player.STATE_READY, so a player paused
     * while ready still counts.
     */
    public boolean isInPlaybackState() {
        if (exoPlayer == null) {
            return false;
        }
        int state = exoPlayerWrapper.getPlaybackState();
        LogUtils.debug(logTag, "isInPlaybackState -- state" + state);
        return state == 3;
    }

    public void setScaleMode(int scaleMode) {
        this.scaleMode = scaleMode;
        requestLayout();
        invalidate();
    }

    @Override
    public int getBufferPercentage() {
        if (exoPlayerWrapper == null || exoPlayer == null) {
            return 0;
        }
        long duration = exoPlayer.getDuration();
        if (duration <= 0) {
            return 0;
        }
        return (int) Math.min(100L, exoPlayerWrapper.getBufferedPosition() * 100L / duration);
    }

    @Override
    public int getCachedDuration() {
        return playbackState;
    }

    @Override
    public int getCurrentBitrate() {
        return bitrate;
    }

    @Override
    public int getCurrentPosition() {
        try {
            if (exoPlayer != null) {
                return (int) exoPlayer.getCurrentPosition();
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState() && playbackState <= 0) {
            playbackState = (int) exoPlayer.getDuration();
        }
        if (playbackState > 0) {
            return playbackState;
        }
        return -1;
    }

    @Override
    public PlayerMediaController getMediaControllerInstance() {
        if (mediaController == null) {
            mediaController = new PlayerMediaController(context, true);
        }
        return mediaController;
    }

    @Override
    public View getMediaControllerView() {
        return mediaController;
    }

    /**
     * Portrait when the display is taller than wide; landscape otherwise, including a square
     * display.
     */
    public int getScreenOrientation() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        if (display.getWidth() < display.getHeight()) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public long getStartUpTime() {
        return startUpTime;
    }

    public String getTvShowTitle() {
        return tvShowTitle;
    }

    public String getmUri() {
        return videoUri;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && exoPlayerWrapper.getPlayWhenReady();
    }

    @Override
    public boolean isPlayingAd() {
        return exoPlayerWrapper != null && exoPlayerWrapper.isPlayingAd();
    }

    @Override
    public void onDestroy() {
        if (exoPlayerWrapper != null) {
            exoPlayerWrapper.release(DetailsActivity.playerState == DetailsActivity.PlayerState.STOP);
        }
        AppSettingsManager.getInstance().setAdTimings(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL && keyCode != KeyEvent.KEYCODE_ENDCALL;
        if (isInPlaybackState() && isKeyCodeSupported && playerController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (exoPlayerWrapper.getPlayWhenReady()) {
                    LogUtils.info("PAUSE", "onKeyDown -- ExoVideoView2");
                    pause();
                    playerController.show();
                } else {
                    start();
                    playerController.hide();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && isPlaying()) {
                LogUtils.info("PAUSE", "onKeyDown -- KEYCODE_MEDIA_STOP --ExoVideoView2");
                pause();
                playerController.show();
            } else {
                toggleMediaControlsVisibility();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fullscreen swaps the stored screen dimensions, taking the config screenHeight as width
        // and screenWidth as height.
        if (playingInFullscreen) {
            measuredWidth = ApplicationController.getAppConfig().screenHeight;
            int screenWidth = ApplicationController.getAppConfig().screenWidth;
            measuredHeight = screenWidth;
            int width = measuredWidth;
            float aspectRatio = videoAspectRatio;
            // Compares the video aspect with the view's: a 1920x1080 view and a 2.35 video give
            // 2.35 / 1.78 - 1 = 0.32.
            float difference = aspectRatio / ((float) width / screenWidth) - 1.0F;
            // scaleMode 3 adds the navigation bar height to the width; 4 does the same and then
            // fits the video into that wider box; any other nonzero mode keeps the swapped screen
            // size.
            if (scaleMode != 0) {
                if (scaleMode != 3) {
                    if (scaleMode == 4) {
                        int fullWidth = width + ApplicationController.getAppConfig().navbarHeight;
                        measuredWidth = fullWidth;
                        int height = measuredHeight;
                        float ratio = videoAspectRatio;
                        // Example for mode 4: width 1920 + 120 = 2040, height 1080, ratio 2.35;
                        // 2.35 / 1.889 - 1 > 0, so width becomes 1080 * 2.35 = 2538.
                        if (ratio / ((float) fullWidth / height) - 1.0F > 0.0F) {
                            measuredWidth = (int) (height * ratio);
                        } else {
                            measuredHeight = (int) (fullWidth / ratio);
                        }
                    }
                } else {
                    measuredWidth = width + ApplicationController.getAppConfig().navbarHeight;
                }
            } else if (aspectRatio == 1.3333334F) {
                if (difference > 0.0F) {
                    measuredWidth = (int) (screenWidth * aspectRatio);
                } else {
                    measuredHeight = (int) (width / aspectRatio);
                }
            } else if (difference > 0.0F) {
                measuredHeight = (int) (width / aspectRatio);
            } else {
                measuredWidth = (int) (screenWidth * aspectRatio);
            }
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onPause() {
        LogUtils.debug("PlayerScreen", "ExoVideoViewPlayer onPause Start");
        activityResumed = false;
        playerState = 4;
        DetailsActivity.playerState = DetailsActivity.PlayerState.PAUSE;
        positionWhenPaused = getCurrentPosition();
        LogUtils.info(logTag, "onPause: mPositionWhenPaused- " + positionWhenPaused);
        if (cdnType != null) {
            cdnPending = true;
        }
        wasPlayingWhenPaused = isPlaying();
        if (adEnabled) {
            pausedByAd = true;
        }
        // Together with the lines around it, this makes wasPlayingWhenPaused true exactly when a
        // player exists, because isPlaying is false without one.
        if (!isPlaying() && exoPlayer != null) {
            wasPlayingWhenPaused = true;
        }
        if (isPlaying()) {
            wasPlayingWhenPaused = true;
        }
        if (mediaController != null) {
            mediaController.setVisibility(View.INVISIBLE);
        }
        if (messageHandler != null) {
            messageHandler.removeMessages(1);
        }
        if (streamType == null) {
            return;
        }
        if (!wasPlayingWhenPaused) {
            switch (streamType) {
                case LIVE:
                    setVisibility(View.GONE);
                    break;
                case VOD:
                    setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            return;
        }
        switch (streamType) {
            // Live streams release the player here; VOD keeps the player and only pauses it.
            case LIVE:
                stopPlayback();
                break;
            case VOD:
                LogUtils.info("PAUSE", "onPause -- VOD --ExoVideoView2");
                pause();
                break;
            default:
                break;
        }
        LogUtils.debug("PlayerScreen", "ExovideoViewPlayer onPause end  " + positionWhenPaused);
    }

    @Override
    public void onResume() {
        if (playerState == 0 && streamType == null) {
            LogUtils.debug(logTag, "State Idle and stream type is null");
            return;
        }
        LogUtils.debug("PlayerScreen", "ExovideoViewPlayer onResume Start");
        activityResumed = true;
        if (pausedByAd) {
            adEnabled = true;
            return;
        }
        int state = playerState;
        if (state == 1) {
            setVisibility(View.VISIBLE);
            LogUtils.debug("PlayerScreen", "onBufferingUpdate form onResume");
            updateBuffering(null, 0);
            LogUtils.debug("PlayerScreen", "ExoVideoViewPlayer onResume STATE_PREPARING End");
            return;
        }
        if (state == 4) {
            showLoading(true);
        }
        if (streamType == VideoPlayerView.StreamType.LIVE) {
            messageHandler.sendEmptyMessage(1);
        }
        LogUtils.debug("PlayerScreen", "onBufferingUpdate form onResume1");
        updateBuffering(null, 0);
        setVisibility(View.VISIBLE);
        if (streamType == VideoPlayerView.StreamType.VOD) {
            LogUtils.debug(logTag, "onResume: mPositionWhenPaused- " + positionWhenPaused);
            if (positionWhenPaused > 0) {
                seekTo(positionWhenPaused);
            }
            // A VOD player that existed at pause is paused here rather than started, and the
            // controller is told it resumed from pause.
            if (wasPlayingWhenPaused && exoPlayer != null) {
                if (mediaController != null) {
                    mediaController.resumedFromPause = true;
                }
                exoPlayer.pause();
            }
        }
        playerState = 1;
        resumeDelayed = false;
        LogUtils.debug("PlayerScreen", "ExoVideoViewPlayer onResume End");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (playerState < 2) {
            return true;
        }
        if (mediaController != null && !minimized) {
            mediaController.toggleVisibility();
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        if (isInPlaybackState() && playerController != null) {
            toggleMediaControlsVisibility();
        }
        return false;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && exoPlayerWrapper.getPlayWhenReady() && !exoPlayerWrapper.isPlayingAd()) {
            exoPlayer.pause();
            playerListener.onPause();
            playerState = 4;
        }
        playbackState2 = 4;
        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public boolean isAdInProgress() {
        return exoPlayerWrapper != null && exoPlayerWrapper.isPlayingAd();
    }

    @Override
    public void setPreviewReady(boolean previewReady) {
        this.previewReady = previewReady;
    }

    @Override
    public void closeSession() {
        try {
            LogUtils.debug(logTag, "releasing close session");
            DetailsActivity.playerState = DetailsActivity.PlayerState.STOP;
            stopPlayback();
            setVisibility(View.INVISIBLE);
            convivaDataSet = false;
        } catch (Exception e) {
            LogUtils.info("PlayerScreen", "ExoVideoViewPlayer stopPlayback exception");
            e.printStackTrace();
        }
    }

    @Override
    public void forcePause() {
        try {
            exoPlayer.pause();
            playerListener.onPause();
            playerState = 4;
            playbackState2 = 4;
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPausedWhilePlaying() {
        return wasPlayingWhenPaused;
    }

    @Override
    public void seekTo(int msec) {
        LogUtils.info("SEEK", "seekTo" + msec);
        LogUtils.debug(logTag, "seekTo: msec- " + msec);
        if (!isInPlaybackState()) {
            if (mediaController == null || !mediaController.didUserPause()) {
                seekPosition = msec;
                return;
            }
        }
        if (exoPlayer != null && msec >= 0) {
            if (exoPlayerWrapper != null && !exoPlayerWrapper.isPlayingAd()) {
                exoPlayerWrapper.setLastPosition((int) exoPlayerWrapper.getCurrentPosition());
                exoPlayerWrapper.getPlayWhenReady();
                exoPlayerWrapper.seekTo(msec);
                seekPosition = 0;
            }
        }
    }

    @Override
    public void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
        LogUtils.info(logTag, "Ad Enabled :: " + String.valueOf(enabled));
        if (mediaController != null) {
            mediaController.setAdEnabled(enabled);
        }
    }

    @Override
    public void setAdTiming(List<Float> adTimings) {
        this.adTimings = adTimings;
    }

    public void setAppActionFromCarousalData(String appActionFromCarousal) {
        this.appActionFromCarousel = appActionFromCarousal;
    }

    @Override
    public void setCardData(CardData cardData) {
        this.cardData = cardData;
    }

    @Override
    public void setCdnType(String type) {
        cdnType = type;
    }

    @Override
    public void setDebugTxtView(TextView txtViewDebug) {
        this.debugTextView = txtViewDebug;
    }

    @Override
    public void setDrmToken(String token) {
        this.drmToken = token;
        if (token != null) {
            AppSettingsManager.getInstance().putString("temp_drm_token", token);
        }
    }

    public void setFullScreenTooggle(int toggle) {
        if (mediaController != null) {
            mediaController.setFullScreenTooggle(toggle);
        }
    }

    @Override
    public void setLicenceFromProperteis(String licence) {
        this.licenseUrlFromProperties = licence;
    }

    @Override
    public void setMinized(boolean minimized) {
        this.minimized = minimized;
    }

    public void setOnAspectRatioChangeListener(AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    @Override
    public void setOnLicenseExpiryListener(LicenseManager.OnLicenseExpiryListener licenseExpiryListener) {
        this.licenseExpiryListener = licenseExpiryListener;
    }

    @Override
    public void setParams(RelativeLayout.LayoutParams params) {
        setLayoutParams(params);
        requestLayout();
        invalidate();
    }

    @Override
    public void setPlayerListener(PlayerEventCallback onErrorListener) {
        this.playerCallback = onErrorListener;
    }

    @Override
    public void setPlayerStatusUpdateListener(PlayerStatusUpdate playerStatusUpdateListener) {
        this.playerStatusUpdate = playerStatusUpdateListener;
        playerStatusUpdate.playerStatusUpdate("Player Type :: ExoVideo ");
    }

    @Override
    public void setPlayerWaterMark(ImageView waterMark) {
        watermarkImage = waterMark;
    }

    public void setPlayingInFullscreen(boolean playingInFullscreen) {
        this.playingInFullscreen = playingInFullscreen;
    }

    public void setPreviewInitialWorkDone(boolean previewReady) {
        this.previewReady = previewReady;
    }

    public void setRelatedCast(String relatedCast) {
        this.relatedCast = relatedCast;
        if (mediaController != null) {
            mediaController.setRelatedCastForComedyClips(relatedCast);
        }
    }

    @Override
    public void setStreamProtocol(VideoPlayerView.Protocol proto) {
        streamProtocol = proto;
    }

    public void setStreamType(VideoPlayerView.StreamType type) {
        streamType = type;
    }

    public void setSubtitleView(SubtitleView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public void setTvShowTitle(String tvShowTitle) {
        this.tvShowTitle = tvShowTitle;
    }

    public void setWasPlayingWhenPaused(boolean wasPlayingWhenPaused) {
        this.wasPlayingWhenPaused = wasPlayingWhenPaused;
    }

    public void setmAdContainer(FrameLayout adContainer) {
        this.adContainer = adContainer;
    }

    public void setmAdUiContainer(ViewGroup adUiContainer) {
        this.adUiContainer = adUiContainer;
    }

    @Override
    public void setmPositionWhenPaused(int posWhenPaused) {
        this.positionWhenPaused = posWhenPaused;
    }

    @Override
    public boolean isPausedByAd() {
        return pausedByAd;
    }

    @Override
    public void start() {
        LogUtils.info(logTag, "start -- isInPlaybackState" + isInPlaybackState());
        if (exoPlayer != null) {
            LogUtils.info(logTag, "isInPlaybackState -- state" + exoPlayerWrapper.getPlaybackState());
            isInPlaybackState();
            exoPlayerWrapper.getPlayWhenReady();
            if (isInPlaybackState()) {
                exoPlayer.play();
                playerListener.onPlay();
                playerState = 3;
                playbackState2 = 3;
            } else if (exoPlayer != null && mediaController != null && mediaController.didUserPause()) {
                exoPlayerWrapper.pause();
                playerListener.onPause();
                playbackState2 = 4;
            } else if (speedChanged && exoPlayer != null) {
                if (exoPlayerWrapper != null && !exoPlayerWrapper.getPlayWhenReady()) {
                    exoPlayer.play();
                }
            }
        }
        if (exoPlayer != null && exoPlayerWrapper != null && exoPlayerWrapper.getPlayWhenReady()) {
            String playEvent = surfaceEventCount + "-" + (System.currentTimeMillis() / 1000L - startSeconds) + "-play";
            surfaceEventCount++;
        }
    }

    @Override
    public void refreshControllerState() {
        if (mediaController != null && exoPlayerWrapper != null && !exoPlayerWrapper.isPlayingAd()) {
            mediaController.refreshState();
        }
    }

    @Override
    public void setReadLicenceFromManifest(boolean readLicenceFromManifest) {
        this.readLicenceFromManifest = readLicenceFromManifest;
    }

    @Override
    public void onMediaEvent(int eventId) {
        PlayerViewEventHandler.handle(this, eventId);
    }

    public void resetView() {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void setContentTitle(String contentTitle) {
    }

    @Override
    public void setStreamName(String streamName) {
    }

    /**
     * Notified from surfaceChanged with the current scaleFactor on every surface change.
     */
    public interface AspectRatioListener {
        void onAspectRatioChanged(float value);
    }
}
