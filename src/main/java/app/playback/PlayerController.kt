package app.playback

import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

class PlayerController(exoPlayer: ExoPlayer?, val stateCollector: PlaybackInfo) {
    /** the player */
    val player by com.bumptech.glide.c_2.U(exoPlayer)
    /**
     * This scope is independent; once cancel runs, later launches in it never start.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    fun cancel(with: String): Unit {
        scope.cancel(with) } }
