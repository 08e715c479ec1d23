/*
 * Turns player state changes and errors into control actions on the screen hosting a
 * ContentTopFragment. The fragment's activityListener, cast to FragmentActions, is told to show
 * controls when playback becomes ready, hide them when it ends, and reset its state on an error.
 * Only mode 0 does anything; the other branches and callbacks are empty.
 */
package com.brimevo.obtevik.ui.fragment

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

// Mode 0 forwards playback events to a ContentTopFragment (the player-SDK error collector of mode 1 is not part of this build).
class PlayerEventListener : Player.Listener {
    /**
     * Fixed at construction; the only constructor sets 0, so every callback takes the first
     * branch.
     */
    val mode: Int
    val target: Any

    constructor(fragment: ContentTopFragment) {
        mode = 0
        target = fragment
    }

    override fun onPlaybackStateChanged(i: Int) {
        when (mode) {
            0 -> {
                // An ended state hides the controls, then reaches the ready check, which returns
                // because the state is not ready.
                if (i == Player.STATE_ENDED) {
                    val listener = (target as ContentTopFragment).activityListener
                    if (listener != null) {
                        (listener as FragmentActions).hideControls()
                    }
                }
                if (i != Player.STATE_READY) {
                    return
                }
                val listener = (target as ContentTopFragment).activityListener
                if (listener != null) {
                    (listener as FragmentActions).showControls()
                }
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onRenderedFirstFrame() {
        when (mode) {
            0 -> {}
            else -> {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        when (mode) {
            0 -> {
                val listener = (target as ContentTopFragment).activityListener
                if (listener != null) {
                    (listener as FragmentActions).resetState()
                }
                return
            }
            1 -> {
            }
            else -> {
            }
        }
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
}
