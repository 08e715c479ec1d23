package app.playback

import app.callbacks.PlayerCallback
import app.network.AdTargeting
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Fetches the request, then hands the result to the callback on the main thread
internal class UrlFetchJob(
    val loader: ImageUrlLoader,
    val url: URL,
    val header: Map<*, *>,
    val host2: String,
    val callback: PlayerCallback) {
    internal suspend fun run() {
        val result = loader.fetcher.fetch(AdTargeting(url, header, host2), 0)
        // The result goes out through a new coroutine in the loader's scope, so cancelling that
        // scope can drop it.
        loader.scope.launch(Dispatchers.Main) {
            callback.onResult(result) } } }
