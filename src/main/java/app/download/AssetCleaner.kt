/*
 * Deletes stored asset keys that are neither local media nor still within their stored times, at
 * most once per interval, and starts asset downloads whose progress and results reach the shared
 * status map. cleanUnused checks the last-cleanup time and merges the keys of both sessions. It
 * filters them, launches AssetDeletion with a kind-0 UrlCallback that removes each deleted key
 * from both sessions, and then saves the new time. scheduleCleanup wraps the caller's callbacks in
 * ResultCallback and UrlCallback objects, builds a DownloadTask and launches it on the queue.
 * Every status change goes through recordStatus, which writes statusMap under statusLock.
 */
package app.download

import app.background.tasks.SwitchableUrlMapper
import app.callbacks.TaggedCallback
import app.callbacks.TaggedHandler
import app.cleanup.AssetDeletion
import app.session2.SessionHolder
import app.session2.SessionWrapper
import app.transfer.DownloadQueue
import app.transfer.DownloadTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.days

class AssetCleaner(
    val dispatcher: TaggedHandler,
    val prefs: DownloadQueue,
    val cacheStore: SessionWrapper,
    val assetStore: SessionHolder,
    val scope: TaggedHandler
) {

    /**
     * Clean unused assets.
     */
    fun cleanUnused(localMedia: ArrayList<String>) {
        // Current epoch milliseconds, used for the interval check, as the expiry threshold and as
        // the new last-cleanup time.
        val now = System.currentTimeMillis()
        val sc = scope.target as TaggedCallback

        // Only perform cleanup if the last cleanup ran at least the interval ago
        val lastCleanup = sc.getLong(LAST_ASSETS_CLEANUP)
        // Example: a cleanup ten days ago gives a gap shorter than fourteen days, so nothing is
        // read, deleted or saved.
        if (now - lastCleanup < lastCleanupInterval) {
            return
        }

        // Keys stored in the asset and cache sessions
        val assetSession = assetStore.session
        // A null preferences object yields an empty set, so that session adds no keys.
        val assetsInUse: Set<String> = assetSession.preferences?.all?.keys ?: emptySet()

        val cacheSession = cacheStore.session
        val cachedAssets: Set<String> = cacheSession.preferences?.all?.keys ?: emptySet()

        // Build combined set of candidate keys
        val keysToCheck = assetsInUse + cachedAssets

        // Used only for membership lookups; duplicate entries in localMedia collapse into one key.
        val localMediaMap = localMedia.associateWith { it }

        // Only keep keys that are not local media and whose stored time has passed
        val keysToRemove = LinkedHashSet(keysToCheck).filterTo(ArrayList()) { key ->
            val isLocal = localMediaMap.containsKey(key)
            // A key expires only once now passes the later of its two stored times. Example: times
            // 100 and 300 at now 200 give max 300, so the key is kept.
            val expired = now > maxOf(assetSession.getLong(key), cacheSession.getLong(key))
            !isLocal && expired
        }

        // Kind 0 removes each deleted key from both sessions, so it drops out of the next merge.
        val onDeleted = UrlCallback(this, 0)
        val job = CoroutineScope(nb.k0_2.b).launch(
            block = AssetDeletion(keysToRemove, dispatcher, onDeleted, null)
        )
        dispatcher.jobs.add(job)

        // Written right after launch, not after deletion finishes, so the next interval counts
        // from the launch.
        sc.putLong2(now, LAST_ASSETS_CLEANUP)
    }

    /**
     * Starts a download of the given assets, reporting progress and results through the callbacks.
     */
    fun scheduleCleanup(
        cachedAssets: ArrayList<*>,
        successCallback: (Any?) -> Any?,
        failureCallback: (Any?) -> Any?,
        completionCallback: (Any?) -> Any?
    ) {
        // Kind 0 records SUCCESSFUL and kind 1 records FAILED; the UrlCallback of kind 1 records
        // IN_PROGRESS.
        val onSuccess = ResultCallback(this, failureCallback, 0)
        val onFailure = ResultCallback(this, completionCallback, 1)
        val onProgress = UrlCallback(this, 1)
        val queue = prefs
        val urlMapper = SwitchableUrlMapper(queue, 1)
        val task = DownloadTask(
            cachedAssets,
            queue,
            successCallback,
            onProgress,
            urlMapper,
            onSuccess,
            onFailure,
            null
        )
        // Runs on the queue's own scope and context, and the job is kept in queue.jobs.
        val job = queue.scope.launch(queue.context, block = task)
        queue.jobs.add(job)
    }

    companion object {
        private const val LAST_ASSETS_CLEANUP = "last_assets_cleanup"

        /**
         * Fourteen days is 1,209,600,000 ms.
         */
        val lastCleanupInterval: Long = 14.days.inWholeMilliseconds

        val pendingKeys = LinkedHashSet<Any?>()
        val statusMap = HashMap<Any?, DownloadState>()
        val statusLock = Any()

        /**
         * Returns without writing statusMap when pendingKeys is empty. Otherwise it stores the
         * state under meta.first while holding statusLock.
         */
        fun recordStatus(meta: Pair<*, *>, state: DownloadState) {
            val listeners = pendingKeys
            if (listeners.isEmpty()) {
                return
            }
            synchronized(statusLock) {
                statusMap[meta.first] = state
                val iterator = listeners.iterator()
                if (iterator.hasNext()) {
                    if (iterator.next() == null) {
                        throw NullPointerException()
                    }
                    throw ClassCastException()
                }
            }
        }
    }
}
