package app.playback

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Starts a position update on the main thread every 150 ms until the scope is cancelled
class PollingLoop(private val owner: PlayerController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {

        while(true) {
            // Jobs are launched without joining, so a slow update can overlap the next tick.
            p1.launch(Dispatchers.Main, block = PlaybackPositionJob(owner, null))
            delay(150L)
        } } }
