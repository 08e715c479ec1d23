/*
 * Runs periodic or one-off work for PlaybackOverlayFragment, chosen by action. Action 0 is a loop
 * that repeats each second. It warns when the network is down, updates the seek bar's buffered
 * progress for on-demand content or the current position for live or program content, and
 * broadcasts ad marker positions. It then posts itself again on controlsHandler for as long as the
 * fragment stays added. Any other action only moves focus to the settings button.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import analytics.AdAwarePlayer;
import androidx.leanback.widget.g0;
import androidx.leanback.widget.i0_2;
import androidx.leanback.widget.k0_2;
import androidx.leanback.widget.m0_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.suntv.sunnxt.R;
import app.bridge.l_2;
import network.ConnectionUtils;

import java.util.ArrayList;

public final class PlaybackProgressUpdater implements java.lang.Runnable {
    public final int action;
    public final PlaybackOverlayFragment playbackFragment;

    public PlaybackProgressUpdater(PlaybackOverlayFragment playbackOverlayFragment, int i) {
        this.action = i;
        this.playbackFragment = playbackOverlayFragment;
    }

    @Override
    public final void run() {
        PlaybackOverlayFragment playbackOverlayFragment = this.playbackFragment;
        switch (action) {
            case 0:
                i0_2 dolbyAction = PlaybackOverlayFragment.sharedDolbyAction;
                Activity hostActivity = playbackOverlayFragment.hostActivity;
                // A toast is shown on every tick, so it repeats each second while the device stays
                // offline.
                if (hostActivity != null && playbackOverlayFragment.isAdded() && !ConnectionUtils.isNetworkConnected(playbackOverlayFragment.hostActivity)) {
                    Toast.makeText(playbackOverlayFragment.hostActivity, R.string.no_network_error, 0).show();
                }
                if (playbackOverlayFragment.playPauseListener != null) {
                    // Non-live content shows buffered progress; live or program content instead
                    // gets the player's current position.
                    if (!playbackOverlayFragment.isLiveOrProgram()) {
                        int playPauseIndex = playbackOverlayFragment.playPauseAction.f;
                        k0_2 playbackRow = playbackOverlayFragment.playbackRow;
                        VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) playbackOverlayFragment.playPauseListener;
                        int bufferedPosition;
                        if (VideoPlaybackActivity.currentPlayer != null) {
                            int bufferedPercentage = ((AdAwarePlayer) videoPlaybackActivity.player).getBufferedPercentage();
                            // The product is done in long so it cannot overflow int before the
                            // division; for example, a duration of 3,600,000 at 25% gives 900,000.
                            bufferedPosition = (int) ((long) videoPlaybackActivity.getPlayerDuration() * bufferedPercentage / 100);
                        } else {
                            bufferedPosition = 0;
                        }
                        long buffered = bufferedPosition;
                        // Updates the secondary (buffered) progress of the seek bar
                        if (playbackRow.e != buffered) {
                            playbackRow.e = buffered;
                            l_2 progressCallback = playbackRow.f;
                            if (progressCallback != null) {
                                m0_2 rowPresenter = (m0_2) progressCallback.b;
                                g0 viewHolder = rowPresenter.w;
                                // The ratio of buffered to viewHolder.t is scaled by 2,147,483,647
                                // (Integer.MAX_VALUE), so a ratio of 0.5 sets about 1,073,741,823.
                                double progress = (double) buffered / viewHolder.t * 2.147483647E09;
                                viewHolder.r.setSecondaryProgress((int) progress);
                            }
                        }
                    } else {
                        playbackOverlayFragment.playbackRow.b(((VideoPlaybackActivity) playbackOverlayFragment.playPauseListener).getPlayerPosition());
                    }
                    // Each element of adSlots is cast to Float, so the list must hold Floats. The
                    // markers and total duration are broadcast again on every tick while the list
                    // is non-empty.
                    if (playbackOverlayFragment.hostActivity != null && (playbackOverlayFragment.hostActivity instanceof VideoPlaybackActivity)) {
                        ArrayList adSlots = ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).adSlots;
                        if (adSlots != null && adSlots.size() > 0) {
                            Intent intent = new Intent("broadcast-admarkers");
                            float[] markers = new float[((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).adSlots.size()];
                            for (int i = 0; i < ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).adSlots.size(); i++) {
                                markers[i] = ((Float) ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).adSlots.get(i)).floatValue();
                            }
                            intent.putExtra("markers", markers);
                            intent.putExtra("totalTimeS", ((VideoPlaybackActivity) playbackOverlayFragment.hostActivity).getPlayerDuration());
                            LocalBroadcastManager.getInstance(playbackOverlayFragment.hostActivity).sendBroadcast(intent);
                        }
                    }
                }
                Fragment fragment = playbackOverlayFragment.self;
                // The loop ends once the fragment is no longer added, since nothing posts the
                // runnable again.
                if (fragment != null && fragment.isAdded()) {
                    Handler handler = playbackOverlayFragment.controlsHandler;
                    handler.postDelayed(this, 1000L);
                }
                break;
            default:
                playbackOverlayFragment.settingsButton.requestFocus();
                break;
        }
    }
}
