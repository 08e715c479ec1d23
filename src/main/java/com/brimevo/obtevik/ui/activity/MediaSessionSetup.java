/*
 * Creates and publishes a media session for the playback activity, so that system media controls
 * can drive the player. It stores a new MediaSessionCompat on the activity and attaches a
 * MediaSessionCallback. When card data and the shared static player both exist, it also publishes
 * the title and duration, sets a playing state at the current position and the handled flags,
 * activates the session and posts the activity's autoPauseAction on the main handler.
 */
package com.brimevo.obtevik.ui.activity;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class MediaSessionSetup implements Runnable {
    public final VideoPlaybackActivity activity;
    public MediaSessionSetup(VideoPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // mediaSession is non-null after run even when the content block below is skipped, because
        // creating it and setting its callback come first.
        activity.mediaSession = new MediaSessionCompat(activity, "tvboard");
        activity.mediaSession.setCallback(new MediaSessionCallback(this));
        if (activity.cardData != null && VideoPlaybackActivity.player != null) {
            MediaMetadataCompat mediaMetaData = new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE,
                            activity.cardData.generalInfo.title).putLong(MediaMetadataCompat.METADATA_KEY_DURATION, VideoPlaybackActivity.player.getDuration())
                    .build();
            activity.mediaSession.setMetadata(mediaMetaData);
            if (VideoPlaybackActivity.player != null) {
                // Actions form a bitmask, so each transport control is OR'd in; speed 1.0 marks
                // normal-rate playback from the player's current position.
                PlaybackStateCompat stateBuilder = new PlaybackStateCompat.Builder()
                        .setActions(
                                PlaybackStateCompat.ACTION_PLAY_PAUSE
                                        | PlaybackStateCompat.ACTION_SEEK_TO
                                        | PlaybackStateCompat.ACTION_FAST_FORWARD
                                        | PlaybackStateCompat.ACTION_REWIND
                                        | PlaybackStateCompat.ACTION_PLAY
                                        | PlaybackStateCompat.ACTION_PAUSE)
                        .setState(PlaybackStateCompat.STATE_PLAYING,
                                VideoPlaybackActivity.player.getCurrentPosition(), 1.0f).build();
                activity.mediaSession.setPlaybackState(stateBuilder);
            }
            activity.mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            activity.mediaSession.setActive(true);
            VideoPlaybackActivity.mainHandler.post(activity.autoPauseAction);
        }

    }
}
