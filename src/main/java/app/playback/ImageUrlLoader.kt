package app.playback

import android.net.Uri
import app.callbacks.PlayerCallback
import app.media.VideoPlayer
import app.network.RequestFetcher
import app.util.toHeaderValue
import java.net.MalformedURLException
import java.net.URL
import java.util.Hashtable
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageUrlLoader(device: Device2, parent: CoroutineScope) {
    val fetcher: RequestFetcher = RequestFetcher(VideoPlayer(device, 3))
    /**
     * This scope shares the parent's context and Job, so cancelling the parent also cancels
     * pending loads.
     */
    val scope: CoroutineScope = CoroutineScope(parent.coroutineContext)

    // Requests https://<host>/android; a host starting with "." is prefixed with the subdomain,
    // or with "img" when the subdomain is not plain lowercase letters and digits
    @Throws(MalformedURLException::class)
    fun load(host: String, subdomain: String?, host2: String, header: Hashtable<*, *>, callback: PlayerCallback) {
        // A null subdomain still answers asynchronously, with null on the main thread.
        if (subdomain == null) {
            scope.launch(Dispatchers.Main) {
                callback.onResult(null) } }
        else {
            val authority =
                if (host.startsWith("."))
                    // The whole subdomain must match, so an empty or uppercase one falls back to
                    // "img".
                    if (Pattern.matches("^[a-z0-9]+$",
                        subdomain
                    ))
                        subdomain + host
                    else "img" + host
                else host
            val url = URL(Uri.Builder().scheme("https").authority(authority).path("android").build().toString())
            val map = header.mapValues { it.value.toHeaderValue() }
            // The fetch keeps the scope's own dispatcher; only the callback moves to Main.
            scope.launch {
                UrlFetchJob(
                    this@ImageUrlLoader,
                    url,
                    map,
                    host2, callback).run() } } } }
