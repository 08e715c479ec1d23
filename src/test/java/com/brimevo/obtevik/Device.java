package com.brimevo.obtevik;

import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;

/** The device's part that Robolectric lacks: VideoViews play their video, the audio output plays on the app's clock. */
public final class Device {
    private static final int LENGTH = 2000; // ms, the length of every video here
    private static final Map<View, String> prepared = new WeakHashMap<>();
    private static final Map<View, Long> started = new WeakHashMap<>();

    /** A set video gets prepared, a started one ends after its length on the app's clock. */
    public static void play(View v) throws Exception {
        if (v instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) v);
            String uri = video.getVideoURIString() != null ? video.getVideoURIString() : video.getVideoPath();
            if (video.getCurrentVideoState() == ShadowVideoView.START && video.getOnCompletionListener() != null
                    && SystemClock.uptimeMillis() - started.computeIfAbsent(v, k -> SystemClock.uptimeMillis()) >= LENGTH) {
                started.remove(v);
                ((VideoView) v).stopPlayback();
                video.getOnCompletionListener().onCompletion(player(uri));
            } else if (uri != null && video.getOnPreparedListener() != null && !uri.equals(prepared.put(v, uri))) {
                video.getOnPreparedListener().onPrepared(player(uri));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) play(((ViewGroup) v).getChildAt(i));
        }
    }

    private static MediaPlayer player(String uri) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
        MediaPlayer mp = new MediaPlayer();
        if (uri != null) {
            mp.setDataSource(uri);
            mp.prepare();
        }
        return mp;
    }

    /** Robolectric's AudioTrack counts what is written as played at once; this one plays it at its sample rate while playing,
     *  on the app's clock from play(): its position is the time played, as far as the player has written. */
    @Implements(AudioTrack.class)
    public static class AudioOut extends ShadowAudioTrack {
        @RealObject AudioTrack track;
        private long played, at; // ms played, and when that was counted (the app's clock)

        @Implementation
        @Override
        protected void play() {
            super.play();
            at = SystemClock.elapsedRealtime();
        }

        @Implementation
        @Override
        protected int getPlaybackHeadPosition() {
            long now = SystemClock.elapsedRealtime();
            if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) played += now - at;
            at = now;
            return (int) Math.min(played * track.getSampleRate() / 1000, super.getPlaybackHeadPosition());
        }

        @Implementation
        @Override
        protected void flush() {
            super.flush();
            played = 0;
        }
    }
}
