/*
 * Kind 0 takes a string key and deletes it from the asset and cache sessions. Any other kind
 * records IN_PROGRESS for a Pair argument. Both return Unit.
 */
package app.download

class UrlCallback(
    private val owner: AssetCleaner,
    private val kind: Int
) : (Any?) -> Any {

    override fun invoke(arg: Any?): Any {
        return when (kind) {
            0 -> {
                val url = arg as String
                val cleaner = owner
                val assetStore = cleaner.assetStore
                // The key is removed from both sessions so that neither one keeps it.
                assetStore.session.remove(url)
                val cacheStore = cleaner.cacheStore
                cacheStore.session.remove(url)
                Unit
            }
            else -> {
                val meta = arg as Pair<*, *>
                AssetCleaner.recordStatus(meta, DownloadState.IN_PROGRESS)
                Unit
            }
        }
    }
}
