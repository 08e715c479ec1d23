package app.playback2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.d_2;
import androidx.media3.common.b_2;
import androidx.media3.ui.SubtitleView;

import analytics.AdAwarePlayer;
import analytics.PlayerConfig;
import analytics.PlayerEventLogger;

import app.analytics.AnalyticsManager;
import app.background.tasks.VideoResponseHandler;
import app.callbacks.RequestHandler;
import app.conviva.events.ConvivaAdEventNames;
import app.dispatch.BufferConfigBuilder;
import app.dispatch.ImageLoadCallback;
import app.dispatch.LoadControl;
import app.dispatch.LoadControlWrapper;
import app.dispatch.PlayerImpl;
import app.support.MultiRoleHandler;
import app.ui.nav.ContentTrack;

import com.brimevo.obtevik.ui.activity.ActivityCallback;
import com.brimevo.obtevik.ui.activity.PlaybackCallback;
import com.brimevo.obtevik.ui.fragment.PlaybackOverlayFragment;
import com.brimevo.obtevik.ui.fragment.SampleReorderingBuffer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import drm.Survey;

import events.EventSink;

import extractor.ExtractorSet;

import factory.ExtractorFactory;

import logging.LoggingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import media.AdResponse;
import media.ExtractorFactoryWrapper;
import media.ExtractorSetWrapper;
import media.HttpSourceFactory;
import media.MediaItem;
import media.MediaItemBuilder;
import media.MediaMetadata;
import media.TimingDefaults;
import media.TrackGroup;
import media.Uuids;
import media.VastException;

import player.VideoPlayer;

import source.TrackGroupArray;

import trackselection.SelectionOverride;
import trackselection.SelectorBuilder;
import trackselection.TrackSelectionParams;
import trackselection.TrackSelectionParamsBuilder;
import trackselection.TrackSelector;

import upstream.AllocatorFactory;
import upstream.CacheInitializer;

import util.Assertions;
import util.Util;

public final class ExoMediaPlayer extends VideoPlayer implements AdAwarePlayer, AdErrorEvent.AdErrorListener {
    public PlayerImpl player;
    public PlaybackCallback callback;
    public TrackSelector trackSelector;
    public SampleReorderingBuffer trackInfo;
    public TrackGroupArray trackGroupArray;
    public final AnalyticsManager analytics;
    public Survey drmManager;
    public Context appContext;
    public SubtitleView subtitleView;
    public static final LoggingListener threadPool = new LoggingListener(new ContentTrack(4));
    public final PlayerEventListener playerListener = new PlayerEventListener(this, 1);
    public final AnalyticsEventListener analyticsListener = new AnalyticsEventListener(this);

    public TrackSelector bufferTrackSelector;
    public EventSink downloadCache;
    public SelectorBuilder selectorBuilder;

    public ExoMediaPlayer(AnalyticsManager analytics) {
        super(6, false);
        new AnalyticsListener(this);
        this.analytics = analytics;
    }

    @Override
    public void release() {
        // Release does nothing if the player was never built, and the DRM manager is then kept as
        // well.
        if (player != null) {
            if (drmManager != null) {
                drmManager.release();
                drmManager = null;
            }
            player.clearVideoSurface();
            try {
                player.clearAuxEffectInfo();
            } catch (Exception ignored) {
            }
            // The listeners are detached before stop and release, so shutdown callbacks do not
            // reach analytics. The logging listener is static and shared by all instances.
            player.removeAnalyticsListener(analyticsListener);
            player.removeAnalyticsListener(threadPool);

            player.stop();
            player.clearMediaItems();
            player.release();
            player = null;
            if (this.downloadCache != null && this.downloadCache.pendingEvents != null)
                this.downloadCache.pendingEvents.clear();
            if (analytics != null) {
                // The playback-ended report goes out only when the provider string equals
                // "Conviva". Release calls are made for any provider.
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


    @Override
    public void selectAudioTrack(ArrayList itemList, ActivityCallback activityCallback, boolean pref) {
        SelectionOverride selectionOverride = null;
        trackInfo = trackSelector.currentMappedTrackInfo;
        if (itemList != null && trackInfo != null) {
            int rendererIndex = 1;
            // Only renderer index 1 is searched for audio tracks, and every group in it is
            // scanned. The last matching (group, track, name) combination wins, because each match
            // overwrites the previous override.
            trackGroupArray = ((TrackGroupArray[]) trackInfo.trackGroups)[rendererIndex];
            if (trackGroupArray != null && trackGroupArray.length > 0) {
                for (int i = 0; i < trackGroupArray.length; i++) {
                    TrackGroup trackGroup = trackGroupArray.get(i);
                    for (int j = 0; j < trackGroup.length; j++) {
                        for (String name : (ArrayList<String>) itemList) {
                            b_2 format = trackGroup.formats[j];
                            if (format != null && format.k != null) {
                                if (pref) {
                                    if (format.k.contains(name)) {
                                        selectionOverride = new SelectionOverride(i, j);
                                    }
                                } else {
                                    // pick a track that matches neither the name nor E-AC-3
                                    if (!format.k.contains(name) && (!format.k.contains("ec-3") && !format.k.contains("eac-3")))
                                        selectionOverride = new SelectionOverride(i, j);
                                }
                            }
                        }
                    }
                }
            }
        }
        // When nothing matches, the selector parameters are left untouched.
        if (selectionOverride != null && trackInfo != null && trackGroupArray != null) {
            int rendererIndex = 1;

            // Both branches hide the current overlay and flip dolbyEnabled. The flag toggles on
            // every applied selection, whichever track was chosen.
            if (activityCallback != null) {
                if (PlaybackOverlayFragment.dolbyEnabled) {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackOverlayFragment.dolbyEnabled = false;
                } else {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackOverlayFragment.dolbyEnabled = true;
                }
            }
            TrackSelector selector = trackSelector;
            TrackSelectionParams selectionParams = selector.getParameters();
            // Starting from the current parameters keeps the other constraints set at init, such
            // as the bitrate limits, and changes only this renderer's override.
            TrackSelectionParamsBuilder builder2 = new TrackSelectionParamsBuilder(selectionParams);
            builder2.setOverride(rendererIndex, trackGroupArray, selectionOverride);
            selector.setParameters(new TrackSelectionParams(builder2));


        }
    }

    @Override
    public int getBufferedPercentage() {
        if (player != null) {
            return player.getBufferedPercentage();
        }
        return 0;
    }

    @Override
    public void selectBitrateRange(float lowerBound, float upperBound) {
        SelectionOverride override;
        int rendererIndex = 0;
        int[] trackIndices = new int[0];
        List<Integer> trackIndexList = new ArrayList<>();

        // trackSelector must have been created by initializePlayer first, or this dereference
        // throws. The same holds for selectAudioTrack.
        trackInfo = trackSelector.currentMappedTrackInfo;
        if (trackInfo == null) {
            override = null;
        } else {
            trackGroupArray = ((TrackGroupArray[]) trackInfo.trackGroups)[rendererIndex];
            if (trackGroupArray != null && trackGroupArray.length > 0) {
                // Only the first track group of renderer 0 is considered, so tracks in other
                // groups never enter the override.
                TrackGroup trackGroup = trackGroupArray.get(0);
                for (int j = 0; j < trackGroup.length; j++) {
                    b_2 format = trackGroup.formats[j];
                    if (format != null) {
                        int bitrate = format.j;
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


            Iterator iterator = trackIndexList.iterator();

            for (int index = 0; index < trackIndices.length; index++) {
                trackIndices[index] = (int) iterator.next();

            }
            // With no track inside the range the override is null. That null is still passed to
            // setOverride below whenever the group array is non-null.
            if (trackIndices.length > 0) {

                override = new SelectionOverride(rendererIndex, trackIndices);
            } else {
                override = null;
            }
        }

        if (trackInfo != null && trackGroupArray != null) {
            TrackSelector selector = trackSelector;
            TrackSelectionParams selectionParams = selector.getParameters();
            TrackSelectionParamsBuilder builder2 = new TrackSelectionParamsBuilder(selectionParams);
            builder2.setOverride(rendererIndex, trackGroupArray, override);
            selector.setParameters(new TrackSelectionParams(builder2));

        }

    }

    @Override
    public int getPlaybackState() {
        if (player != null) {
            return player.getPlaybackState();
        }
        // -1 marks "no player" and stays apart from the player's own state values.
        return -1;
    }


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
     * This returns the content position, the same as getContentPosition, so ad time is not
     * included.
     */
    @Override
    public long getCurrentPosition() {
        if (player != null) {
            return player.getContentPosition();
        }
        return 0;
    }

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

    @Override
    public void seekTo(long time) {
        // Negative times are ignored rather than clamped.
        if (player != null && time >= 0) {
            player.seekTo(time);
        }
    }

    @Override
    public void skipAd() {
    }

    @Override
    public boolean isPlayingAd() {
        // A paused ad reports false, because playWhenReady must also be set.
        return player != null && player.isPlayingAd() && player.getPlayWhenReady();
    }

    @Override
    public void pause() {
        // The pause and resume events are reported only when a player exists.
        if (player != null) {
            player.setPlayWhenReady(false);
            if (analytics != null) {
                analytics.reportPlaybackEvent(ConvivaAdEventNames.CONTENT_PAUSED_NAME);
            }
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {

        // Without an analytics manager the ad error is dropped.
        if (analytics != null) {
            String error = adErrorEvent.getError().getMessage();
            analytics.reportAdFailed(analytics.getMetadata(), error);
        }
    }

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

    @Override
    public void initializePlayer(PlayerConfig playerParams) {
        if (playerParams.context != null) {
            appContext = playerParams.context.getApplicationContext();
            // The event sink is created once and kept across later initializations.
            if (downloadCache == null && appContext != null)
                downloadCache = new EventSink(appContext);
        }

        Context context = playerParams.context;
        if (context != null) {
            appContext = context.getApplicationContext();
            String url = playerParams.url;
            // A null or empty URL leaves the player unbuilt, and every other method then falls
            // back to its no-player default.
            if (url != null && !url.isEmpty()) {
                callback = playerParams.callbacks;
                selectorBuilder = new SelectorBuilder(appContext);
                // The max bitrate is applied only when positive, so 0 keeps the selector default.
                // The min bitrate is always copied, including 0.
                if (playerParams.maxBitrate > 0) {
                    selectorBuilder.paramsBuilder.maxVideoBitrate = playerParams.maxBitrate;
                }
                new CacheInitializer(appContext).start();
                selectorBuilder.paramsBuilder.minVideoBitrate = playerParams.minBitrate;
                trackSelector = new TrackSelector(appContext);
                trackSelector.setParameters(new TrackSelectionParams(selectorBuilder.paramsBuilder));
                View view = playerParams.view;
                if (view instanceof SubtitleView) {
                    subtitleView = (SubtitleView) view;
                }
                UUID drmSchemeUuid = Uuids.DRM;
                String userAgent = Util.getUserAgent(appContext, !TextUtils.isEmpty(null) ? null : "exo_player");
                d_2 options = new d_2(2);
                options.f = userAgent;
                RequestHandler requestHandler = new RequestHandler(playerParams.baseUrl, options);
                // The Authorization header is sent only when non-empty. nv-authorizations is sent
                // only when present in the headers map.
                if (playerParams.authorization != null && !playerParams.authorization.isEmpty())
                    requestHandler.putCustomHeader("Authorization", playerParams.authorization);

                if (playerParams.headers != null && playerParams.headers.containsKey("nv-authorizations"))
                    requestHandler.putCustomHeader("nv-authorizations", (String) playerParams.headers.get("nv-authorizations"));

                HashMap<String, String> optionalKeyRequestParameters = new HashMap<>();
                int[] multiSession = new int[0];
                MultiRoleHandler multiRoleHandler = new MultiRoleHandler(21);
                // Every request header is also passed as an optional key-request parameter.
                if (playerParams.headers != null) {
                    optionalKeyRequestParameters.clear();
                    optionalKeyRequestParameters.putAll(playerParams.headers);
                }
                Survey defaultDrmSessionManager = new Survey(drmSchemeUuid, requestHandler, optionalKeyRequestParameters, multiSession, true, multiRoleHandler);
                defaultDrmSessionManager.configure(0, (byte[]) null);
                drmManager = defaultDrmSessionManager;
                PlayerEventLogger playerLogger = new PlayerEventLogger(trackSelector);

                playerLogger.listener = downloadCache;
                BufferConfigBuilder builder = new BufferConfigBuilder(appContext);
                builder.priority = 0;
                builder.priorityTaskManagerEnabled = true;
                Assertions.checkState(!false);
                LoadControl.validate(1000, 0, "bufferForPlaybackMs", "0");
                LoadControl.validate(1000, 0, "bufferForPlaybackAfterRebufferMs", "0");
                LoadControl.validate(1000, 1000, "minBufferMs", "bufferForPlaybackMs");
                LoadControl.validate(1000, 1000, "minBufferMs", "bufferForPlaybackAfterRebufferMs");
                // These checks must stay in step with the LoadControl arguments below. They are
                // minBufferMs 1000, maxBufferMs 15000, and 1000 for both playback-start
                // thresholds, which must not exceed minBufferMs.
                LoadControl.validate(15000, 1000, "maxBufferMs", "minBufferMs");
                Assertions.checkState(!false);
                Assertions.checkState(!false);
                Assertions.checkState(!false);
                AllocatorFactory allocator = new AllocatorFactory();
                LoadControl loadControl = new LoadControl(allocator, 1000, 15000, 1000, 1000, true);
                // Only trackSelector is handed to the player below. Lifting this selector's video
                // cap does not change what the player selects.
                this.bufferTrackSelector = new TrackSelector(appContext, new MultiRoleHandler(17));
                TrackSelectionParams selectionParams = this.bufferTrackSelector.getParameters();
                TrackSelectionParamsBuilder builder2 = new TrackSelectionParamsBuilder(selectionParams);
                builder2.maxVideoBitrate = Integer.MAX_VALUE;
                this.bufferTrackSelector.setParameters(new TrackSelectionParams(builder2));
                ImageLoadCallback builder3 = new ImageLoadCallback(appContext, builder);
                Assertions.checkState(!builder3.built);
                builder3.loadControlSupplier = new LoadControlWrapper(loadControl, 0);
                builder3.setTrackSelector(trackSelector);
                this.player = builder3.build();
                player.listeners.add(playerListener);
                this.player.listeners.add(new PlayerEventListener(this, 2));
                player.setVideoSurfaceHolder(playerParams.surfaceHolder);

                VideoResponseHandler sourceFactory = new VideoResponseHandler(drmSchemeUuid);
                sourceFactory.holder = Uri.parse(playerParams.baseUrl);
                // ImmutableMap.copyOf throws on a null map, so headers must be non-null by this
                // point even though the checks above allow null.
                sourceFactory.cardData = ImmutableMap.copyOf(playerParams.headers);
                HttpSourceFactory drmConfiguration = new HttpSourceFactory(sourceFactory);
                ExtractorSet extractorSets = new ExtractorSet();
                ImmutableMap.of();
                ImmutableList.of();
                List streamKeys = Collections.emptyList();
                TimingDefaults mediaMetadata = TimingDefaults.DEFAULT;
                Uri uri = Uri.parse(url);
                VideoResponseHandler adsResponse = drmConfiguration.buildUpon();
                Uri adTagUri = (Uri) adsResponse.holder;
                UUID activityRef = (UUID) adsResponse.presenter;
                // A URI taken from the builder requires its UUID to be set as well.
                Assertions.checkState(adTagUri == null || activityRef != null);
                AdResponse adsConfiguration = null;
                if (uri != null) {
                    adsConfiguration = new AdResponse(uri, null, (activityRef != null ? new HttpSourceFactory(adsResponse) : null), streamKeys, null, ImmutableList.of(), -9223372036854775807L);
                }
                ExtractorFactory extractorFactory = new ExtractorFactory();
                MediaItem mediaItem = new MediaItem("", new ExtractorSetWrapper(extractorSets), adsConfiguration, new ExtractorFactoryWrapper(extractorFactory), MediaMetadata.EMPTY, mediaMetadata);
                List<VastException> subtitles = new ArrayList<>();
                // The media item is rebuilt only when a subtitle URL is given. Otherwise the item
                // built above is used as is.
                if (playerParams.subtitleUrl != null && !playerParams.subtitleUrl.isEmpty()) {
                    subtitles.add(new VastException(Uri.parse(playerParams.subtitleUrl),
                            playerParams.subtitleMimeType, playerParams.subtitleLanguage));
                }
                if (subtitles.size() > 0) {
                    MediaItemBuilder mediaItemBuilder = mediaItem.toBuilder();
                    mediaItemBuilder.subtitleConfigurations = ImmutableList.copyOf(subtitles);
                    mediaItem = mediaItemBuilder.build();
                }

                player.setMediaItem(mediaItem, false);
                // With playWhenReady set after prepare, playback starts on its own once the source
                // is ready.
                player.prepare();
                player.addAnalyticsListener(playerLogger);
                player.setPlayWhenReady(true);
                AnalyticsManager.initialize("");
                player.addAnalyticsListener(analyticsListener);

                if (player != null) {
                    player.listeners.add(new PlayerEventListener(this, 0));
                }
                AnalyticsManager.initialize("").player = player;
                // With no analytics manager, play() only repeats setPlayWhenReady(true), since its
                // report is skipped.
                if (analytics == null) {
                    play();
                }
            }
        }
    }


}
