package com.brimevo.obtevik.ui.fragment

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException
import app.playback.PlaybackInfo
import app.playback.PlayerException
import util.ConnectionUtils

// Mode 0 forwards playback events to a ContentTopFragment, mode 1 reports player errors to a collector.
class PlayerEventListener : Player.Listener {
    /**
     * mode is fixed by the constructor (1 for a PlaybackInfo, 0 for a ContentTopFragment), and
     * every cast of target below relies on that pairing.
     */
    val mode: Int
    val target: Any

    constructor(collector: PlaybackInfo) {
        mode = 1
        target = collector
    }

    constructor(fragment: ContentTopFragment) {
        mode = 0
        target = fragment
    }

    /**
     * Only mode 0 reacts to state changes; mode 1 handles errors only.
     */
    override fun onPlaybackStateChanged(i: Int) {
        when (mode) {
            0 -> {
                // 4 is Player.STATE_ENDED: controls are hidden, and since 4 is not 3 the method
                // then returns.
                if (i == 4) {
                    val listener = (target as ContentTopFragment).activityListener
                    if (listener != null) {
                        (listener as ContentTopPlaybackListener).hideControls()
                    }
                }
                // Only STATE_READY (3) shows the controls; buffering and idle leave them as they
                // are.
                if (i != 3) {
                    return
                }
                val listener = (target as ContentTopFragment).activityListener
                if (listener != null) {
                    (listener as ContentTopPlaybackListener).showControls()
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

    /**
     * Mode 0 only resets the screen state and returns; only mode 1 goes on to build and report an
     * error.
     */
    override fun onPlayerError(error: PlaybackException) {
        when (mode) {
            0 -> {
                val listener = (target as ContentTopFragment).activityListener
                if (listener != null) {
                    (listener as ContentTopPlaybackListener).resetState()
                }
                return
            }
            1 -> {
            }
            else -> {
            }
        }
        // Reached only in mode 1, so target is the PlaybackInfo collector.
        val collector = target as PlaybackInfo
        val err = error.errorCode
        val errorMsg: String
        if (error is ExoPlaybackException) {
            // Types 0, 1 and 2 are ExoPlaybackException's source, renderer and unexpected kinds;
            // each reads its own exception getter.
            when (error.type) {
                0 -> errorMsg = ConnectionUtils.describe(error.sourceException)
                1 -> {
                    val rendererException = error.rendererException
                    if (rendererException is DecoderInitializationException) {
                        // A DecoderQueryException cause means the device's decoder list could not
                        // be read, so no MIME type is given.
                        if (rendererException.cause is DecoderQueryException) {
                            errorMsg = "Unable to query device decoders"
                        } else if (rendererException.secureDecoderRequired) {
                            errorMsg = "No secure decoder for " + rendererException.mimeType
                        } else {
                            errorMsg = "No decoder for " + rendererException.mimeType
                        }
                    } else if (rendererException is MediaCodecDecoderException) {
                        errorMsg = ConnectionUtils.describe(rendererException)
                    } else {
                        errorMsg = ConnectionUtils.describe(rendererException)
                    }
                }
                2 -> errorMsg = ConnectionUtils.describe(error.unexpectedException)
                else -> errorMsg = ConnectionUtils.describe(error)
            }
        } else {
            // Other PlaybackExceptions are formatted as code and message, e.g. errorCode 1000 with
            // message "x" gives "1000: x".
            errorMsg = "$err: ${error.message}"
        }

        collector.report(PlayerException(err, errorMsg))
    }

    override fun onLoadingChanged(z: Boolean) {}
}
