package disk

import android.os.Handler
import android.util.Log
import app.callbacks.CallbackAdapter
import app.callbacks.DispatchHandler
import app.callbacks.TaggedHandler
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler
import app.decode.MultiTaskHolder
import app.dispatch.DispatchTask
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * A class for [z6.a_2] implementation that uses a [t6.c_2] to
 * store files in an LRU cache. Depending on the constructor it also
 * schedules delayed tasks on a handler or opens HTTP connections.
 */
class DiskLruCacheWrapper  : z6.a_2 {

    /**
     * The cache directory, or the second collaborator of the other constructors.
     */
    @JvmField
    val directory : Any?

    /**
     * The (soft) maximum size of the disk cache, or the delay of scheduled tasks.
     */
    @JvmField
    var maxSize : Long = 0L

    /**
     * The lru cache object, or the map of scheduled tasks.
     */
    @JvmField
    var diskLruCache: Any? = null

    /**
     * Holds a MultiTaskHolder, a t7.f_2 or an AppCallbackHandler, depending on the constructor.
     * Each method casts it to the type it expects.
     */
    @JvmField
    val config: Any
    /**
     * Holds a TaggedHandler, the Pair or a plain lock object, depending on the constructor.
     */
    @JvmField
    val lockManager: Any

    /**
     * Return direct instance of  [t6.c_2].  This will be lazily
     * initialized if not already done so.
     *
     * @return The lru cache.
     * @throws IOException The cache could not be opened due to an error accessing
     * the directory.
     */
    @Synchronized
    @Throws(IOException::class)
    fun getDiskCache(): t6.c_2 {
        if (diskLruCache == null) {
            // Opened once, under the instance lock. Only the File constructor leaves directory
            // holding a File.
            diskLruCache = t6.c_2.n(directory as File, maxSize)
        }
        return diskLruCache as t6.c_2
    }

    /**
     * Constructor for [DiskLruCacheWrapper].
     *
     * @param directory Cache directory; the cache holds up to 250 MB.
     */
    constructor (directory: File) {
        this.lockManager = TaggedHandler(29, (0).toByte())
        this.directory = directory
        // 250 * 1024 * 1024 bytes.
        this.maxSize = 262144000L
        this.config = MultiTaskHolder(28)
    }

    /**
     * Constructor for [DiskLruCacheWrapper].
     *
     * @param httpUrlConnectionParams Timeouts and headers for opened connections.
     * @param keyGenerator Stored collaborator.
     * @param sizeConstrainedPair Stored pair.
     */
    constructor (httpUrlConnectionParams: t7.f_2, keyGenerator: t7.b_2?, sizeConstrainedPair : Pair<Boolean, Int>){
        this.config = httpUrlConnectionParams
        this.directory = keyGenerator
        this.lockManager = sizeConstrainedPair
    }

    constructor(httpUrlConnectionParams: t7.f_2, keyGenerator: t7.b_2?) : this(httpUrlConnectionParams, keyGenerator, Pair(false, 0)) {
    }

    /**
     * Constructor for [DiskLruCacheWrapper] that schedules tasks 90 minutes ahead.
     *
     * @param runnableScheduler Scheduler whose handler runs the tasks.
     * @param diskCacheProvider Stored collaborator.
     */
    constructor(runnableScheduler: AppCallbackHandler,  diskCacheProvider: DispatchHandler?) {
        // 90 minutes is 5,400,000 ms, kept in maxSize as the posting delay.
        val tg = TimeUnit.MINUTES.toMillis(90)
        config = runnableScheduler
        directory = diskCacheProvider
        maxSize = tg
        lockManager = Any()
        diskLruCache = LinkedHashMap<h5.k_2, Runnable>()
    }

    /**
     * Stores a task for the key and posts it to the scheduler's handler after the delay.
     */
    fun schedule(key: h5.k_2) {
        val task = DispatchTask(16, this, key)

        // The task is stored before it is posted, so a cancel that runs right after can find it. A
        // repeated key replaces the stored task.
        synchronized(lockManager, {
            (diskLruCache as LinkedHashMap<h5.k_2, Runnable>).put(key, task)
        })

        ((config as AppCallbackHandler).target as Handler).postDelayed(task, maxSize)
    }

    /**
     * Removes the task for the token and cancels it on the handler.
     */
    fun cancel(token: h5.k_2) {
        var scheduledRunnable: Runnable? = null

        synchronized(lockManager,{
            scheduledRunnable = (diskLruCache as LinkedHashMap<h5.k_2, Runnable>).remove(token)
        })

        // An unknown or already removed token leaves the handler untouched.
        if (scheduledRunnable != null) {
            //Cancelling Task
            ((config as AppCallbackHandler).target as Handler).removeCallbacks(scheduledRunnable)
        }

    }
    fun openConnection( url:URL):HttpURLConnection {
        val httpUrlConnection = (url.openConnection() as HttpURLConnection).apply {
            // These are HttpURLConnection timeouts in milliseconds. This only works with the
            // t7.f_2 constructor.
            connectTimeout = (config as t7.f_2).a
            readTimeout = (config as t7.f_2).b
            useCaches = true
            doInput = true
            var headers=(config as t7.f_2).c

            headers.forEach { header->
                addRequestProperty(header.key, header.value)
            }
        }
        return httpUrlConnection
    }
    /**
     * {@inheritDoc}
     */
    override fun h(key: v6.e_2, writer: CallbackAdapter) {

        val safeKey = (config as MultiTaskHolder).getCachedDigest(key)

        lateinit var entry: z6.b_2

        // The count b is raised inside the table lock, so concurrent puts for one key share a
        // single entry.
        synchronized((this.lockManager as TaggedHandler), {
            val table = (lockManager as TaggedHandler).target as HashMap<String, z6.b_2>
            var existing = table.get(safeKey)

            if (existing == null) {
                existing = ((lockManager as TaggedHandler).extra as i7.a_2).a()

                table.put(safeKey, existing)
            }

            existing.b += 1
            entry = existing
        })

        // The entry lock is taken outside the table monitor, so waiting on one key does not stall
        // the others.
        entry.a.lock()
        putLocked(key, writer, safeKey)
    }

    private fun putLocked(key: v6.e_2, writer: CallbackAdapter, safeKey: String) {
        // The outer finally releases the key lock on every path, including the early return.
        try {
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Objects.toString(key)
            }
            try {
                val diskCache = getDiskCache()
                val current = diskCache.k(safeKey)

                // An entry already exists, so the first writer wins and this put writes nothing.
                if (current != null) {
                    return
                }

                val editor: a3.c_2? = diskCache.d(safeKey)

                // A null editor means another edit of this key is still open.
                if (editor == null) {
                    throw IllegalStateException("Had two simultaneous puts for: " + safeKey)
                }

                try {
                    val file = editor.f()
                    val bookdata = writer.secondary
                    val options = writer.tertiary

                    // Commits only when the writer reports success, and b marks the editor as
                    // committed.
                    if ((writer.primary as v6.b_2).y(bookdata, file, options as v6.h_2)) {
                        t6.c_2.a(editor.e as t6.c_2, editor, true)
                        editor.b = true
                    }
                } finally {
                    // An uncommitted edit is aborted, including when the writer throws. An abort
                    // failure is dropped so the outcome stands.
                    if (!editor.b) {
                        try {
                            editor.a()
                        } catch (ignored: IOException) {
                            //ignored
                        }

                    }
                }
            } catch (e: IOException) {
                // Disk errors are logged, not thrown, so callers see the put as finished.
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, "Unable to put to disk cache", e)
                }
            }

        } finally {
            (this.lockManager as TaggedHandler).releaseLock(safeKey)
        }
    }

    override fun k(key: v6.e_2): File? {
        var result: File? = null
        val safeKey = (this.config as MultiTaskHolder).getCachedDigest(key)

        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Objects.toString(key)
        }

        try {
            val value = getDiskCache().k(safeKey)
            if (value != null) {
                // Only the first file of the entry is returned. A miss or an IOException returns
                // null.
                result = (value.b as Array<File>)[0]
            }

        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "Unable to get from disk cache", e)
            }
        }

        return result
    }

    companion object {
        private val TAG = "DiskLruCacheWrapper"
    }
}
