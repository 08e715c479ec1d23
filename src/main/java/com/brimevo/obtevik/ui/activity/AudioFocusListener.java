/*
 * Pauses and resumes the static player of VideoPlaybackActivity as audio focus changes. A
 * transient loss pauses, a gain resumes, and a permanent loss pauses and also gives focus up. Any
 * other focus code leaves playback untouched.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Context;
import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final VideoPlaybackActivity activity;

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        // With no player, every focus change is ignored.
        if (VideoPlaybackActivity.player == null) {
            return;
        }
        VideoPlaybackActivity videoPlaybackActivity = this.activity;
        // Checks run in this order: transient loss (handled at the bottom), then gain, then
        // permanent loss. Other codes, such as a transient loss that allows ducking, return with
        // no change.
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // On a permanent loss, playback is paused if playing and focus is abandoned.
                    // The AudioManager is fetched lazily and cached in the static field.
                    if (videoPlaybackActivity.isPlayerPlaying()) {
                        videoPlaybackActivity.pausePlayback();
                    }
                    if (VideoPlaybackActivity.audioManager == null) {
                        Context context = videoPlaybackActivity.activity;
                        if (VideoPlaybackActivity.audioManager == null) {
                            VideoPlaybackActivity.audioManager = (AudioManager) context.getSystemService("audio");
                        }
                    }
                    VideoPlaybackActivity.audioManager.abandonAudioFocus(videoPlaybackActivity.audioFocusListener);
                    return;
                }
                return;
            }
            // Resuming only when not already playing means a repeated gain does not restart
            // playback.
            if (!videoPlaybackActivity.isPlayerPlaying()) {
                videoPlaybackActivity.resumePlayback();
                return;
            }
            return;
        }
        // A transient loss keeps focus registered, so the later GAIN can resume playback.
        if (videoPlaybackActivity.isPlayerPlaying()) {
            videoPlaybackActivity.pausePlayback();
        }
    }

    public AudioFocusListener(VideoPlaybackActivity videoPlaybackActivity) {
        this.activity = videoPlaybackActivity;
    }
}
