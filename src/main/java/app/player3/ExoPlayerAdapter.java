package app.player3;

import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;

import analytics.AdAwarePlayer;
import analytics.EventLogger;
import analytics.PlaybackRequest;

import app.analytics.AnalyticsManager;
import app.base.VideoPlayer;
import app.conviva.events.ConvivaAdEventNames;
import app.events.EventSink;

import app.dispatch.n;
import app.dispatch.p0_2;
import app.dispatch.v_2;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.ui.SubtitleView;

import b2.o0_2;

import com.brimevo.obtevik.ui.activity.ActivityCallback;
import com.brimevo.obtevik.ui.activity.PlaybackCallbacks;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.brimevo.obtevik.ui.fragment.SampleReorderingBuffer;
import com.conviva.sdk.ConvivaVideoAnalytics;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import e2.t_2;

import f2.f_2;
import f2.z_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.ui.nav.k_2;

import app.callbacks.m_2;

import s1.b0_2;
import s1.s0;
import s1.u_2;
import s1.w_2;
import s1.x_2;
import s1.y_2;

import s2.m1_2;

import w2.i_2;
import w2.l_2;
import w2.r_2;

import x2.h_2;

/**
 * Player adapter that builds the player in prepare() and reports playback, pause, resume and ad
 * failures to the analytics tracker when one is set.
 */
public final class ExoPlayerAdapter extends VideoPlayer implements AdAwarePlayer, AdErrorEvent.AdErrorListener {
    public static final o0_2 analyticsListener = new o0_2(new k_2(8));

    public p0_2 player;
    public PlayerListenerAdapter playerListener;
    public r_2 trackSelector;
    public SampleReorderingBuffer mappedTrackInfo;
    public m1_2 trackGroupArray;
    public f_2 drmSessionManager;
    public PlaybackCallbacks playbackSource;
    public r7.a_2 allocator;
    public w2.k_2 trackSelectionBuilder;
    public EventSink eventBuffer;
    public SubtitleView subtitleView;
    public AnalyticsManager analyticsTracker;
    public Context context;

    /**
     * Does nothing when no player was built, so the DRM session and analytics are only released
     * alongside a player. The DRM session manager is released and nulled before the player stops.
     * Conviva gets its playback-ended report before the tracker's analytics are released.
     */
    @Override
    public final void release() {
        if (player != null) {
            if (drmSessionManager != null) {
                drmSessionManager.release();
                drmSessionManager = null;
            }
            player.removeAnalyticsListener(analyticsListener);
            player.clearVideoSurface();
            player.stop();
            player.release();

            if (analyticsTracker != null) {
                String string = AnalyticsManager.provider;
                if (string != null && !string.isEmpty()) {
                    if (AnalyticsManager.provider.equals("Conviva")) {
                        ConvivaVideoAnalytics videoAnalytics = analyticsTracker.videoAnalytics;
                        if (videoAnalytics != null) {
                            videoAnalytics.reportPlaybackEnded();
                        }
                    }
                }
                analyticsTracker.releaseAdAnalytics();
                analyticsTracker.releaseAnalytics();
            }
            if (eventBuffer != null && eventBuffer.queue != null) {
                eventBuffer.queue.clear();
            }
        }
    }

    @Override
    public final int getPlaybackState() {
        // Returns -1 when no player exists, which callers can tell apart from any real state.
        return player != null ? player.getPlaybackState() : -1;
    }

    @Override
    public final boolean getPlayWhenReady() {
        return player != null && player.getPlayWhenReady();
    }

    @Override
    public final long getCurrentPosition() {
        // Reports the content position, not the ad position, and 0 before prepare().
        return player != null ? player.getContentPosition() : 0L;
    }

    @Override
    public final long getDuration() {
        return player != null ? player.getContentDuration() : 0L;
    }

    @Override
    public final int getBufferedPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    @Override
    public final long getBufferedPosition() {
        return player != null ? player.getContentBufferedPosition() : 0L;
    }

    @Override
    public final long getContentPosition() {
        return player != null ? player.getContentPosition() : 0L;
    }

    @Override
    public final void seekTo(long l) {
        // Negative positions are ignored. The seek stays within the current media item.
        if (player != null && l >= 0) {
            player.b(player.getCurrentMediaItemIndex(), l, false);
        }
    }

    @Override
    public final void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
            if (analyticsTracker != null) {
                analyticsTracker.reportPlaybackEvent(ConvivaAdEventNames.CONTENT_PAUSED_NAME);
            }
        }
    }

    @Override
    public final void play() {
        if (player != null) {
            player.setPlayWhenReady(true);
            if (analyticsTracker != null) {
                analyticsTracker.reportPlaybackEvent(ConvivaAdEventNames.CONTENT_RESUMED_NAME);
            }
        }
    }

    @Override
    public final boolean isPlayingAd() {
        // A paused ad reports false, because playWhenReady must also be set.
        return player != null && player.isPlayingAd() && player.getPlayWhenReady();
    }

    @Override
    public final void reset() {
    }

    /**
     * Does nothing without an activity or with a null or empty URL. In both of those cases only
     * the context and event buffer may have been set.
     */
    @Override
    public final void prepare(PlaybackRequest request) {
        if (request.activity != null) {
            context = request.activity.getApplicationContext();
            if (eventBuffer == null && context != null) {
                eventBuffer = new EventSink(context);
            }
        }

        VideoPlaybackActivity activity = request.activity;
        if (activity != null) {
            context = activity.getApplicationContext();
            String url = request.url;
            if (url != null && !url.isEmpty()) {
                playbackSource = request.playbackCallbacks;
                allocator = new r7.a_2(17);
                trackSelectionBuilder = new w2.k_2(context);
                // A non-positive maxVideoBitrate leaves the builder's default in place.
                // videoSizeLimit is always copied.
                if (request.maxVideoBitrate > 0) {
                    trackSelectionBuilder.t.d = request.maxVideoBitrate;
                }

                (new h_2(context)).a();
                trackSelectionBuilder.t.e = request.videoSizeLimit;
                trackSelector = new r_2(context, allocator);
                trackSelector.c(new w2.j_2(trackSelectionBuilder.t));
                View view = request.subtitleView;
                if (view instanceof SubtitleView) {
                    subtitleView = (SubtitleView) view;
                }

                try {
                    drmSessionManager = DrmSessionFactory.createDrmSessionManager(context, s1.f_2.d, request.authToken, request.licenseUrl, request.headers, !TextUtils.isEmpty(null) ? null : "exo_player");
                } catch (z_2 e) {
                    e.printStackTrace();
                }

                EventLogger eventLogger = new EventLogger(trackSelector);
                eventLogger.listener = eventBuffer;
                n build = new n(context);
                build.c = 0;
                v_2 playerBuilder = new v_2(context, build);
                playerBuilder.b(trackSelector);
                this.player = playerBuilder.a();
                // Listeners are attached right after the player is built so they see its first
                // state changes.
                this.player.addListener(playerListener);
                this.player.l.a(new PlayerListenerAdapter(this, 2));
                this.player.setVideoSurfaceHolder(request.surfaceHolder);

                UUID drmUuid = s1.f_2.d;
                s1.z_2 mediaItem;
                if (drmUuid != null) {
                    c9.c_2 drmBuilder = new c9.c_2(drmUuid);
                    drmBuilder.c = Uri.parse(request.licenseUrl);
                    // ImmutableMap.copyOf throws on a null map or on null keys or values. In this
                    // branch the request headers must be non-null and contain no null entries.
                    drmBuilder.d = ImmutableMap.copyOf(request.headers);
                    u_2 drmConfiguration = new u_2(drmBuilder);
                    b3.v_2 clippingBuilder = new b3.v_2();
                    ImmutableMap.of();
                    ImmutableList.of();
                    List streamKeys = Collections.emptyList();
                    ImmutableList subtitleConfigurations = ImmutableList.of();
                    t_2 liveBuilder = new t_2();
                    x_2 requestMetadata = x_2.a;
                    Uri uri = Uri.parse(url);
                    c9.c_2 drmCopy = drmConfiguration.a();
                    Uri licenseUri = (Uri) drmCopy.c;
                    UUID scheme = (UUID) drmCopy.b;
                    // The condition requires that a license URI only comes with a scheme.
                    v1.k_2.l(licenseUri == null || scheme != null);
                    w_2 localConfiguration;
                    if (uri != null) {
                        localConfiguration = new w_2(uri, null, scheme != null ? new u_2(drmCopy) : null, streamKeys, null,
                                subtitleConfigurations, -9223372036854775807L);
                    } else {
                        localConfiguration = null;
                    }
                    mediaItem = new s1.z_2("", new s1.t_2(clippingBuilder), localConfiguration, new s1.v_2(liveBuilder), b0_2.B, requestMetadata);
                } else {
                    b3.v_2 clippingBuilder = new b3.v_2();
                    c9.c_2 drmBuilder = new c9.c_2();
                    List streamKeys = Collections.emptyList();
                    ImmutableList subtitleConfigurations = ImmutableList.of();
                    t_2 liveBuilder = new t_2();
                    x_2 requestMetadata = x_2.a;
                    Uri uri = Uri.parse(url);
                    v1.k_2.l((Uri) drmBuilder.c == null || (UUID) drmBuilder.b != null);
                    w_2 localConfiguration;
                    if (uri != null) {
                        localConfiguration = new w_2(uri, null, (UUID) drmBuilder.b != null ? new u_2(drmBuilder) : null, streamKeys, null,
                                subtitleConfigurations, -9223372036854775807L);
                    } else {
                        localConfiguration = null;
                    }
                    mediaItem = new s1.z_2("", new s1.t_2(clippingBuilder), localConfiguration, new s1.v_2(liveBuilder), b0_2.B, requestMetadata);
                }

                ArrayList subtitles = new ArrayList<>();
                String subtitleUrl = request.subtitleUrl;
                // Only one sidecar subtitle is attached, and only when its URL is non-empty. The
                // media item is rebuilt to carry it.
                if (subtitleUrl != null && !subtitleUrl.isEmpty()) {
                    subtitles.add(new y_2(Uri.parse(subtitleUrl), request.subtitleMimeType, request.subtitleLanguage));
                }

                if (subtitles.size() > 0) {
                    s1.r_2 build1 = mediaItem.a();
                    build1.h = ImmutableList.copyOf(subtitles);
                    mediaItem = build1.a();
                }

                // The HLS source is created here but not handed to the player.
                f_2 sessionManager = this.drmSessionManager;
                androidx.core.view.d_2 httpFactory = new androidx.core.view.d_2(2);
                httpFactory.f = "player_sdk";
                m_2 dataSourceFactory = new m_2(activity, null, httpFactory);
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                factory.h = new h5.m_2(sessionManager, 2);
                factory.c(s1.z_2.b(Uri.parse(url)));

                // The media item must be set before prepare(). The event logger is attached after
                // prepare().
                this.player.setMediaItem(mediaItem, false);
                this.player.prepare();
                this.player.addAnalyticsListener(eventLogger);
                this.player.setPlayWhenReady(true);
                p0_2 currentPlayer = this.player;
                if (currentPlayer != null) {
                    currentPlayer.l.a(new PlayerListenerAdapter(this, 0));
                }

                // play() is only called without a tracker, so no resume event is reported at
                // start. playWhenReady is already true either way.
                if (analyticsTracker == null) {
                    play();
                }
            }
        }
    }

    @Override
    public final void setVolume(float f) {
        if (player != null) {
            player.setVolume(f);
        }
    }

    /**
     * Restricts renderer 0, group 0 to tracks whose scaled bitrate lies strictly between lower and
     * higher. For example, a format value of 2,000,000 gives 2,000,000 / 1,000,000 * 1024 = 2048.
     */
    @Override
    public final void setBitrateRange(float lower, float higher) {
        List<Integer> qualityList = new ArrayList<>();
        mappedTrackInfo = trackSelector.c;
        l_2 override = null;
        if (mappedTrackInfo != null) {
            trackGroupArray = ((m1_2[]) mappedTrackInfo.trackGroupArrays)[0];
            if (trackGroupArray != null && trackGroupArray.a > 0) {
                s0 trackGroup = trackGroupArray.a(0);
                for (int index = 0; index < trackGroup.a; index++) {
                    androidx.media3.common.b_2 format = trackGroup.d[index];
                    if (format != null) {
                        // Both bounds are exclusive. A track exactly at lower or higher is left
                        // out.
                        float bitrate = format.h_3 / 1000000F * 1024.0F;
                        String.valueOf(bitrate);
                        if (bitrate > lower && bitrate < higher) {
                            qualityList.add(Integer.valueOf(index));
                        }
                    }
                }
            }

            int size = qualityList.size();
            int[] tracks = new int[size];
            Iterator<Integer> iterator = qualityList.iterator();
            for (int position = 0; position < size; position++) {
                tracks[position] = iterator.next();
            }

            // When no track falls in range, the override stays null and null is what gets passed
            // to the builder.
            if (size > 0) {
                override = new l_2(0, tracks);
            }
        }

        // trackGroupArray may still hold the array from an earlier call when this call found none.
        if (mappedTrackInfo != null && trackGroupArray != null) {
            w2.j_2 currentParameters = trackSelector.g();
            i_2 parametersBuilder = new i_2(currentParameters);
            parametersBuilder.p(0, trackGroupArray, override);
            trackSelector.c(new w2.j_2(parametersBuilder));
        }
    }

    /**
     * Picks an audio track from renderer 1. The last format that matches any requested string
     * wins, because each match overwrites the override.
     */
    @Override
    public final void selectTracks(ArrayList trackIndexes, ActivityCallback activityCallback, boolean flag) {
        l_2 override = null;
        Iterator<String> iterator;
        mappedTrackInfo = trackSelector.c;
        if (trackIndexes != null && mappedTrackInfo != null) {
            s0 audioAdaptionSetStreams;
            trackGroupArray = ((m1_2[]) mappedTrackInfo.trackGroupArrays)[1];
            if (trackGroupArray != null && trackGroupArray.a > 0) {
                for (int i = 0; i < trackGroupArray.a; ++i) {
                    audioAdaptionSetStreams = trackGroupArray.a(i);

                    for (int j = 0; j < audioAdaptionSetStreams.a; ++j) {
                        iterator = ((ArrayList<String>) trackIndexes).iterator();

                        while (iterator.hasNext()) {
                            String streamType = iterator.next();
                            androidx.media3.common.b_2 format = audioAdaptionSetStreams.d[j];
                            if (format != null) {
                                String _streamType = format.k;
                                if (_streamType != null) {
                                    // With flag set, a format matches when its string contains a
                                    // requested value. Without flag, it must contain none of the
                                    // requested value, "ec-3" or "eac-3".
                                    if (flag) {
                                        if (_streamType.contains(streamType)) {
                                            override = new l_2(i, j);
                                        }
                                    } else if (!_streamType.contains(streamType) && !_streamType.contains("ec-3") && !_streamType.contains("eac-3")) {
                                        override = new l_2(i, j);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (override != null && mappedTrackInfo != null && trackGroupArray != null) {
            // Each applied override hides the current overlay and flips dolbyEnabled. The flag
            // tracks how many switches happened, not which track is chosen.
            if (activityCallback != null) {
                if (PlaybackControlsFragment.dolbyEnabled) {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackControlsFragment.dolbyEnabled = false;
                } else {
                    activityCallback.activity.hideFragment(activityCallback.activity.currentOverlay);
                    PlaybackControlsFragment.dolbyEnabled = true;
                }
            }

            w2.j_2 currentParameters = trackSelector.g();
            i_2 parametersBuilder = new i_2(currentParameters);
            parametersBuilder.p(1, trackGroupArray, override);
            trackSelector.c(new w2.j_2(parametersBuilder));
        }
    }

    @Override
    public final void onAdError(AdErrorEvent event) {
        // Ad errors are dropped when there is no tracker. Otherwise the error message is sent with
        // the tracker's metadata.
        if (analyticsTracker != null) {
            String message = event.getError().getMessage();
            analyticsTracker.reportAdFailed(analyticsTracker.getMetadata(), message);
        }
    }

    public ExoPlayerAdapter(int mode, boolean flag) {
        super(mode, flag);
    }
}
