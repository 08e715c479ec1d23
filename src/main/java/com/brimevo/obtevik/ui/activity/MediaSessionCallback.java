/*
 * Maps media-session transport commands to the playback activity held by the owning
 * MediaSessionSetup. Play and pause resume or pause playback, stop acts like a back press, and a
 * seek moves the shared static player and then resumes. Hardware media buttons are acted on at
 * key-down and then still passed to the superclass.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

public final class MediaSessionCallback extends MediaSessionCompat.Callback {
    public final MediaSessionSetup owner;

    public MediaSessionCallback(MediaSessionSetup mediaSessionSetup) {
        owner = mediaSessionSetup;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent intent) {
        // Only media-button intents with a key event are examined, and only key-down acts, so a
        // press and its release do not trigger twice. Every intent still reaches the superclass
        // handler.
        if ("android.intent.action.MEDIA_BUTTON".equals(intent.getAction())) {
            KeyEvent keyEvent =  intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
            if (keyEvent != null) {
                int action = keyEvent.getAction();
                int keyCode = keyEvent.getKeyCode();
                if (action == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {  // PLAY BUTTON CLICK
                        owner.activity.resumePlayback();
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {   // PAUSE BUTTON CLICK
                        owner.activity.pausePlayback();
                    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {   // STOP BUTTON CLICK
                        owner.activity.onBackPressed();
                    }
                }
            }
        }
        return super.onMediaButtonEvent(intent);
    }

    @Override
    public final void onPause() {
        super.onPause();
        owner.activity.pausePlayback();
    }

    @Override
    public final void onPlay() {
        super.onPlay();
        owner.activity.resumePlayback();
    }

    @Override
    public final void onSeekTo(long pos) {
        super.onSeekTo(pos);
        // The player is a static field of VideoPlaybackActivity and may be null. Playback is
        // resumed whether or not a seek happened.
        if (VideoPlaybackActivity.player != null) {
            VideoPlaybackActivity.player.seekTo(pos);
        }
        owner.activity.resumePlayback();
    }

    @Override
    public final void onStop() {
        super.onStop();
        owner.activity.onBackPressed();
    }
}
