/*
 * Wraps a media3 ExoPlayer behind the VideoPlayer interface. initializePlayer builds a DRM session
 * manager, track selector, load control and player from a PlayerConfig, loads one media item with
 * optional sideloaded subtitles and starts playback; release tears it all down. Until
 * initializePlayer succeeds the player field is null, and each method that reads it checks it
 * first and does nothing or returns a fixed default. Audio and bitrate choices become selection
 * overrides on trackSelector, the selector the player is built with, and both store the mapped
 * track info they read in shared fields. Play, pause, ad errors and release are reported to the
 * AnalyticsManager when one was given.
 */
package app.playback2;

import app.display.PlaybackUtils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.Util;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.PlaybackStatsListener;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.source.TrackGroupArray;
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector.SelectionOverride;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.media3.ui.SubtitleView;

import analytics.AdAwarePlayer;
import analytics.PlayerConfig;
import analytics.PlayerEventLogger;

import app.analytics.AnalyticsManager;
import app.conviva.events.ConvivaAdEventNames;

import com.brimevo.obtevik.ui.activity.ActivityCallback;
import com.brimevo.obtevik.ui.activity.PlayerEventListener;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import events.EventSink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import player.VideoPlayer;

public final class ExoMediaPlayer extends VideoPlayer implements AdAwarePlayer, AdErrorEvent.AdErrorListener {
    public ExoPlayer player;
    public PlayerEventListener callback;
    public DefaultTrackSelector trackSelector;
    /**
     * Overwritten by selectAudioTrack and selectBitrateRange on each call with the selector's
     * current mapping; together with trackGroupArray it holds the groups of the renderer inspected
     * last.
     */
    public MappingTrackSelector.MappedTrackInfo trackInfo;
    public TrackGroupArray trackGroupArray;
    public final AnalyticsManager analytics;
    public DefaultDrmSessionManager drmManager;
    public Context appContext;
    public SubtitleView subtitleView;
    /**
     * Static, so one logger instance is shared by every ExoMediaPlayer; release removes it from
     * the player being released.
     */
    public static final EventLogger eventLogger = new EventLogger();
    /**
     * Static and replaced by each successful initializePlayer, so it refers to the listener of the
     * latest player; release does not clear it.
     */
    public static PlaybackStatsListener statsListener;
    /**
     * Added to the player in initializePlayer alongside two further PlayerEventListener instances
     * built with the arguments 2 and 0, and removed by nothing in release.
     */
    public final app.playback2.PlayerEventListener playerListener = new app.playback2.PlayerEventListener(this, 1);
    public final AnalyticsEventListener analyticsListener = new AnalyticsEventListener(this);

    public DefaultTrackSelector adaptiveTrackSelector;
    public EventSink eventSink;
    public DefaultTrackSelector.Parameters.Builder selectorBuilder;

    /**
     * analytics may be null; every use of it below is guarded.
     */
    public ExoMediaPlayer(AnalyticsManager analytics) {
        super(6, false);
        this.analytics = analytics;
    }

    /**
     * A second call returns at once because everything is guarded by player being non-null. The
     * DRM manager is released before the player, then the surface is detached, listeners removed,
     * and the player stopped, emptied and released; nulling player makes the getters fall back to
     * their defaults.
     */
    @Override
    public void release() {
        if (player != null) {
            if (drmManager != null) {
                drmManager.release();
                drmManager = null;
            }
            player.clearVideoSurface();
            // Any exception from clearing the auxiliary effect is swallowed so the remaining
            // teardown steps still run.
            try {
                player.clearAuxEffectInfo();
            } catch (Exception ignored) {
            }
            player.removeAnalyticsListener(analyticsListener);
            player.removeAnalyticsListener(eventLogger);

            player.stop();
            player.clearMediaItems();
            player.release();
            player = null;
            // Queued events are discarded, but the sink itself is kept; initializePlayer creates a
            // sink only when the field is null.
            if (this.eventSink != null && this.eventSink.pendingEvents != null)
                this.eventSink.pendingEvents.clear();
            if (analytics != null) {
                // The playback-ended report is sent only when the static provider name equals the
                // one string checked here and video analytics exist; both release calls run for
                // any provider.
                if (AnalyticsManager.provider != null && !AnalyticsManager.provider.isEmpty() && AnalyticsManager.provider.equals("Conviva")) {
                    if(analytics.videoAnalytics!=null) {
                        analytics.videoAnalytics.reportPlaybackEnded();
                    }
                }
                analytics.releaseAnalytics();
                analytics.releaseAdAnalytics();
            }
        }
    }


    /**
     * Scans every track of every group on renderer index 1 and records a (group, track) override;
     * each match replaces the previous one, so the last match in group, track, name order wins.
     * With pref set a track matches when its codecs contain any listed name. Example: names
     * ["ec-3"], tracks with codecs "mp4a.40.2" then "ec-3": pref true selects track 1, pref false
     * selects track 0.
     */
    @Override
    public void selectAudioTrack(ArrayList itemList, ActivityCallback activityCallback, boolean pref) {
        SelectionOverride selectionOverride = null;
        // Null until the selector has mapped tracks for the current media, in which case no
        // override is applied.
        trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (itemList != null && trackInfo != null) {
            int rendererIndex = 1;
            trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
            if (trackGroupArray != null && trackGroupArray.length > 0) {
                for (int i = 0; i < trackGroupArray.length; i++) {
                    TrackGroup trackGroup = trackGroupArray.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        // The raw list is cast to ArrayList<String>, so an element that is not a
                        // String throws ClassCastException here.
                        for (String name : (ArrayList<String>) itemList) {
                            Format format = trackGroup.getFormat(j);
                            if (format != null && format.codecs != null) {
                                if (pref) {
                                    if (format.codecs.contains(name)) {
                                        selectionOverride = new SelectionOverride(i, j);
                                    }
                                } else {
                                    // pick a track that matches none of the names nor E-AC-3
                                    boolean listed = false;
                                    for (String other : (ArrayList<String>) itemList) listed |= format.codecs.contains(other);
                                    if (!listed && (!format.codecs.contains("ec-3") && !format.codecs.contains("eac-3")))
                                        selectionOverride = new SelectionOverride(i, j);
                                }
                            }
                        }
                    }
                }
            }
        }
        if (selectionOverride != null && trackInfo != null && trackGroupArray != null) {
            int rendererIndex = 1;

            // Whenever an override is applied and a callback is present, the current overlay is
            // hidden and the static dolbyEnabled flag is flipped, whichever codec was chosen.
            if (activityCallback != null) {
                if (PlaybackUtils.dolbyEnabled) {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackUtils.dolbyEnabled = false;
                } else {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackUtils.dolbyEnabled = true;
                }
            }
            // buildUpon keeps the other parameters, including the bitrate limits from
            // initializePlayer and overrides on other renderers, and replaces only the override
            // for this renderer and group array.
            DefaultTrackSelector selector = trackSelector;
            DefaultTrackSelector.Parameters selectionParams = selector.getParameters();
            DefaultTrackSelector.Parameters.Builder paramsBuilder = selectionParams.buildUpon();
            paramsBuilder.setSelectionOverride(rendererIndex, trackGroupArray, selectionOverride);
            selector.setParameters(paramsBuilder.build());


        }
    }

    /**
     * Forwards the library's 0 to 100 estimate; 0 without a player.
     */
    @Override
    public int getBufferedPercentage() {
        if (player != null) {
            return player.getBufferedPercentage();
        }
        return 0;
    }

    /**
     * Collects the tracks of group 0 on renderer 0 whose scaled bitrate lies strictly between the
     * bounds and restricts the selector to them. A bitrate of 3,000,000 becomes 3.0 and then 3072,
     * so bounds 1000 and 4000 keep it, while a bound of exactly 3072 drops it. A format with
     * unknown bitrate (Format.NO_VALUE, -1) scales to a small negative number.
     */
    @Override
    public void selectBitrateRange(float lowerBound, float upperBound) {
        SelectionOverride override;
        int rendererIndex = 0;
        int[] trackIndices = new int[0];
        List<Integer> trackIndexList = new ArrayList<>();

        trackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (trackInfo == null) {
            override = null;
        } else {
            trackGroupArray = trackInfo.getTrackGroups(rendererIndex);
            if (trackGroupArray != null && trackGroupArray.length > 0) {
                TrackGroup trackGroup = trackGroupArray.get(0);
                for (int j = 0; j < trackGroup.length; j++) {
                    Format format = trackGroup.getFormat(j);
                    if (format != null) {
                        int bitrate = format.bitrate;
                        // bitrate scaled to the unit of the bounds
                        float mbps = (float) bitrate / 1000000F;
                        float kbps = mbps * 1024;
                        String message = String.valueOf(kbps);

                        if (kbps > lowerBound && kbps < upperBound) {
                            trackIndexList.add(j);

                        }
                    }
                }
            }
            trackIndices = new int[trackIndexList.size()];


            // Copies the list into the array in insertion order, so the track indices stay
            // ascending.
            Iterator iterator = trackIndexList.iterator();

            for (int index = 0; index < trackIndices.length; index++) {
                trackIndices[index] = (int) iterator.next();

            }
            // With no track inside the range the override is null, and the selector parameters
            // are then left untouched.
            if (trackIndices.length > 0) {

                // The first argument is the group index, 0 here, matching the single group scanned
                // above.
                override = new SelectionOverride(rendererIndex, trackIndices);
            } else {
                override = null;
            }
        }

        // Only renderer 0's override is replaced; an override set by selectAudioTrack on renderer
        // 1 stays in place.
        if (override != null && trackInfo != null && trackGroupArray != null) {
            DefaultTrackSelector selector = trackSelector;
            DefaultTrackSelector.Parameters selectionParams = selector.getParameters();
            DefaultTrackSelector.Parameters.Builder paramsBuilder = selectionParams.buildUpon();
            paramsBuilder.setSelectionOverride(rendererIndex, trackGroupArray, override);
            selector.setParameters(paramsBuilder.build());

        }

    }

    /**
     * Returns -1 without a player, a value outside the library's state constants, so callers can
     * tell it apart from STATE_IDLE.
     */
    @Override
    public int getPlaybackState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        return -1;
    }


    /**
     * Uses the content buffered position, so during an ad it reports buffering of the main
     * content.
     */
    @Override
    public long getBufferedPosition() {
        if (player != null) {
            return player.getContentBufferedPosition();
        }
        return 0;
    }

    @Override
    public long getContentPosition() {
        if (player != null) {
            return player.getContentPosition();
        }
        return 0;
    }

    /**
     * Reads the content position, the same value as getContentPosition, rather than the position
     * inside a playing ad.
     */
    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getContentPosition();
        }
        return 0;
    }

    /**
     * Content duration in milliseconds; the library gives C.TIME_UNSET while it is unknown.
     */
    @Override
    public long getDuration() {
        if (player != null) {
            return player.getContentDuration();
        }
        return 0;
    }

    @Override
    public boolean getPlayWhenReady() {
        if (player != null) {
            return player.getPlayWhenReady();
        }
        return false;
    }

    /**
     * Negative times are ignored rather than clamped to zero.
     */
    @Override
    public void seekTo(long time) {
        if (player != null && time >= 0) {
            player.seekTo(time);
        }
    }

    @Override
    public void skipAd() {
    }

    /**
     * True only while an ad is playing with play-when-ready set, so a paused ad counts as not
     * playing.
     */
    @Override
    public boolean isPlayingAd() {
        return player != null && player.isPlayingAd() && player.getPlayWhenReady();
    }

    /**
     * The pause event is reported only when a player exists; with no analytics manager only the
     * player state changes.
     */
    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            if (analytics != null) {
                analytics.reportPlaybackEvent(ConvivaAdEventNames.CONTENT_PAUSED_NAME);
            }
        }
    }

    /**
     * Forwards the ad error message with the manager's current metadata; with no manager nothing
     * is reported.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

        if (analytics != null) {
            String error = adErrorEvent.getError().getMessage();
            analytics.reportAdFailed(analytics.getMetadata(), error);
        }
    }

    /**
     * Also called at the end of initializePlayer when no analytics manager exists, where
     * play-when-ready is already true.
     */
    @Override
    public void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            if (analytics != null) {
                analytics.reportPlaybackEvent(ConvivaAdEventNames.CONTENT_RESUMED_NAME);
            }
        }
    }

    @Override
    public void setVolume(float value) {
        if (player != null) {
            player.setVolume(value);
        }
    }

    /**
     * Beyond setting appContext and the event sink, nothing happens unless the config has a
     * context and a non-empty URL. Each successful call builds new selector, DRM manager and
     * player objects and assigns them to the fields.
     */
    @Override
    public void initializePlayer(PlayerConfig playerParams) {
        if (playerParams.context != null) {
            appContext = playerParams.context.getApplicationContext();
            // The sink is created once per instance and reused by later calls; the logger built
            // below forwards to it.
            if (eventSink == null && appContext != null)
                eventSink = new EventSink(appContext);
        }

        Context context = playerParams.context;
        if (context != null) {
            appContext = context.getApplicationContext();
            String url = playerParams.url;
            if (url != null && !url.isEmpty()) {
                callback = playerParams.callbacks;
                selectorBuilder = new DefaultTrackSelector.Parameters.Builder(appContext);
                // A max bitrate of zero or less keeps the selector's default upper limit; the
                // minimum is applied as given.
                if (playerParams.maxBitrate > 0) {
                    selectorBuilder.setMaxVideoBitrate(playerParams.maxBitrate);
                }
                selectorBuilder.setMinVideoBitrate(playerParams.minBitrate);
                trackSelector = new DefaultTrackSelector(appContext);
                trackSelector.setParameters(selectorBuilder.build());
                View view = playerParams.view;
                // Only a SubtitleView is kept; any other view leaves subtitleView unchanged.
                if (view instanceof SubtitleView) {
                    subtitleView = (SubtitleView) view;
                }
                UUID drmSchemeUuid = C.WIDEVINE_UUID;
                // TextUtils.isEmpty(null) is true, so the application name passed is always
                // "exo_player".
                String userAgent = Util.getUserAgent(appContext, !TextUtils.isEmpty(null) ? null : "exo_player");
                DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                httpFactory.setUserAgent(userAgent);
                // The license server URL is the config's baseUrl, also used as the media item's
                // license URI below.
                HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(playerParams.baseUrl, httpFactory);
                if (playerParams.authorization != null && !playerParams.authorization.isEmpty())
                    drmCallback.setKeyRequestProperty("Authorization", playerParams.authorization);

                // This header is sent only when the headers map contains that exact key.
                if (playerParams.headers != null && playerParams.headers.containsKey("nv-authorizations"))
                    drmCallback.setKeyRequestProperty("nv-authorizations", playerParams.headers.get("nv-authorizations"));

                // Every config header is also passed as a key request parameter; with no headers
                // the map stays empty.
                HashMap<String, String> optionalKeyRequestParameters = new HashMap<>();
                int[] clearContentTrackTypes = new int[0];
                DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                if (playerParams.headers != null) {
                    optionalKeyRequestParameters.clear();
                    optionalKeyRequestParameters.putAll(playerParams.headers);
                }
                // An empty clear-content type array opens no DRM session for unencrypted tracks;
                // multi-session lets several sessions exist together.
                DefaultDrmSessionManager defaultDrmSessionManager = new DefaultDrmSessionManager.Builder().setUuidAndExoMediaDrmProvider(drmSchemeUuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
                        .setKeyRequestParameters(optionalKeyRequestParameters).setUseDrmSessionsForClearContent(clearContentTrackTypes).setMultiSession(true).setLoadErrorHandlingPolicy(loadErrorPolicy).build(drmCallback);
                // MODE_PLAYBACK with a null key set fetches a new license rather than restoring an
                // offline one; the manager is kept so release can free it.
                defaultDrmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, (byte[]) null);
                drmManager = defaultDrmSessionManager;
                PlayerEventLogger playerLogger = new PlayerEventLogger(trackSelector);

                playerLogger.listener = eventSink;
                // Extension renderers are off, so only built-in and platform decoders are used;
                // decoder fallback lets initialization try another decoder when the first fails.
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(appContext);
                renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
                renderersFactory.setEnableDecoderFallback(true);
                // The builder checks minBufferMs 1000, maxBufferMs 15000, and 1000 for both
                // playback-start thresholds, which must not exceed minBufferMs.
                DefaultAllocator allocator = new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE);
                // With time prioritized, the buffer-duration limits take precedence over the
                // allocator's size limit.
                DefaultLoadControl loadControl = new DefaultLoadControl.Builder().setAllocator(allocator)
                        .setBufferDurationsMs(1000, 15000, 1000, 1000).setPrioritizeTimeOverSizeThresholds(true).build();
                // Held in its own field with an adaptive factory and no video bitrate cap; the
                // player below is built with trackSelector.
                this.adaptiveTrackSelector = new DefaultTrackSelector(appContext, new AdaptiveTrackSelection.Factory());
                DefaultTrackSelector.Parameters selectionParams = this.adaptiveTrackSelector.getParameters();
                DefaultTrackSelector.Parameters.Builder paramsBuilder = selectionParams.buildUpon();
                paramsBuilder.setMaxVideoBitrate(Integer.MAX_VALUE);
                this.adaptiveTrackSelector.setParameters(paramsBuilder.build());
                ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(appContext, renderersFactory);
                playerBuilder.setLoadControl(loadControl);
                playerBuilder.setTrackSelector(trackSelector);
                this.player = playerBuilder.build();
                // Three PlayerEventListener instances are attached in all: this one, one built
                // with 2 here, and one with 0 after prepare.
                player.addListener(playerListener);
                this.player.addListener(new app.playback2.PlayerEventListener(this, 2));
                player.setVideoSurfaceHolder(playerParams.surfaceHolder);

                MediaItem.DrmConfiguration.Builder drmConfigBuilder = new MediaItem.DrmConfiguration.Builder(drmSchemeUuid);
                drmConfigBuilder.setLicenseUri(Uri.parse(playerParams.baseUrl));
                // Without a headers map the license request carries no extra headers.
                drmConfigBuilder.setLicenseRequestHeaders(playerParams.headers != null ? ImmutableMap.copyOf(playerParams.headers) : ImmutableMap.of());
                MediaItem.DrmConfiguration drmConfiguration = drmConfigBuilder.build();
                ImmutableMap.of();
                ImmutableList.of();
                Uri uri = Uri.parse(url);
                MediaItem.DrmConfiguration.Builder drmBuilder = drmConfiguration.buildUpon();
                // The media item carries the same license URI and headers as the DRM callback
                // above.
                MediaItem mediaItem = new MediaItem.Builder().setMediaId("").setUri(uri).setDrmConfiguration(drmBuilder.build())
                        .setMediaMetadata(MediaMetadata.EMPTY).build();
                List<MediaItem.SubtitleConfiguration> subtitles = new ArrayList<>();
                // A subtitle track is added only for a non-empty URL; its MIME type and language
                // come straight from the config.
                if (playerParams.subtitleUrl != null && !playerParams.subtitleUrl.isEmpty()) {
                    subtitles.add(new MediaItem.SubtitleConfiguration.Builder(Uri.parse(playerParams.subtitleUrl))
                            .setMimeType(playerParams.subtitleMimeType).setLanguage(playerParams.subtitleLanguage).build());
                }
                if (subtitles.size() > 0) {
                    MediaItem.Builder mediaItemBuilder = mediaItem.buildUpon();
                    mediaItemBuilder.setSubtitleConfigurations(ImmutableList.copyOf(subtitles));
                    mediaItem = mediaItemBuilder.build();
                }

                // false keeps the current position instead of resetting it; prepare starts
                // loading, and play-when-ready starts playback once enough is buffered.
                player.setMediaItem(mediaItem, false);
                player.prepare();
                player.addAnalyticsListener(playerLogger);
                player.setPlayWhenReady(true);
                AnalyticsManager.initialize("");
                player.addAnalyticsListener(analyticsListener);
                // The controls read the player's stats from here (play time, player_info).
                statsListener = new PlaybackStatsListener(true, null);
                player.addAnalyticsListener(statsListener);

                if (player != null) {
                    player.addListener(new app.playback2.PlayerEventListener(this, 0));
                }
                // The object returned by AnalyticsManager.initialize is handed the new player.
                AnalyticsManager.initialize("").player = player;
                // Without an analytics manager, play() sets play-when-ready again and reports
                // nothing.
                if (analytics == null) {
                    play();
                }
            }
        }
    }


}
