package fetch

import app.callbacks.TaggedHandler
import app.download.UrlCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Parallel load the URLs and wait for them to complete
 */
suspend fun CoroutineScope.parallelLoad(urlList: ArrayList<String>, loadHandler: TaggedHandler, callback: UrlCallback) {
    val tasks : MutableList<Deferred<Unit>> = mutableListOf()
    for (url in urlList) {
        // Every async child starts at once, so all URLs load concurrently. awaitAll fails as soon
        // as any task throws.
        val task = async { loadUrl(loadHandler, url, callback) }
        tasks.add(task)
    }
    //Wait for all the tasks to complete before proceeding.
    tasks.awaitAll()
}
