/*
 * Adapts a status report into a caller callback. Kind 0 attaches the metadata pair to both stores
 * through AppLauncher and records SUCCESSFUL. Any other kind records FAILED. Both paths then pass
 * the pair on and return Unit.
 */
package app.download

import app.callbacks.AppLauncher

class ResultCallback(
    private val owner: AssetCleaner,
    private val callback: (Any?) -> Any?,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        // Any argument that is not a Pair throws ClassCastException before any status is recorded.
        val meta = arg as Pair<*, *>
        return when (kind) {
            0 -> {
                val pendingKeys = AssetCleaner.pendingKeys
                val cleaner = owner
                // The attach runs first, then the status is recorded, and only then is the
                // callback called.
                AppLauncher.attach(meta, Pair(cleaner.assetStore, cleaner.cacheStore))
                AssetCleaner.recordStatus(meta, DownloadState.SUCCESSFUL)
                callback.invoke(meta)
                Unit
            }
            else -> {
                AssetCleaner.recordStatus(meta, DownloadState.FAILED)
                callback.invoke(meta)
                Unit
            }
        }
    }
}
