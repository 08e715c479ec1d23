package app.ui.nav

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Fragment
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Trace
import android.util.Pair
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.leanback.widget.c_2
import androidx.leanback.widget.n1_2
import androidx.leanback.widget.r1_2
import androidx.leanback.widget.x1_2

import ads.AdCreative
import ads.AdGroup
import ads.BidResponse
import ads.ManagedSessionException
import ads.VastAdLoader
import ads.VastException
import app.callbacks.BidRequest
import app.callbacks.TaggedCallback
import app.common.NetworkCallbackMonitor
import app.common.TaggedEvent
import app.dispatch.NoisyAudioReceiver
import app.dispatch.SurfaceEntry
import app.errors.AdError
import app.lookup.ServiceLookup
import app.network.HttpResponse
import app.network.SslInitializer
import app.optout.AppLogger
import app.parser.VastParser
import app.registry.RegistryBuilder
import app.requests.TrackedRequest
import app.state.StateMap
import app.supply.MemoizedSupplier
import app.supply.ValueSupplier
import app.tracking.TrackerSource
import app.vast.ResponseListener
import app.vast.TypedHandler
import app.vast.VastAd
import app.vast.VastParseListener

import java.io.IOException
import java.net.URL
import java.util.Collections
import java.util.HashSet
import java.util.WeakHashMap

import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory

/**
 * Shared holder whose behaviour depends on [type]; [primary], [secondary] and [flag]
 * carry the state of the selected kind.
 */
class NavController : ValueSupplier, ResponseListener {
    // Constructors
    constructor(kind: Int) {
        // Only type is set, so primary, secondary and flag keep their defaults of null, null and
        // false.
        type = kind
    }

    /**
     * Type 7: onSuccess and onError cast primary to the parse listener and secondary to the bid
     * response; flag is passed on as the loader debug switch.
     */
    constructor(
        bidResponse: BidResponse,
        listener: VastParseListener,
        debugMode: Boolean,
    ) {
        type = 7
        secondary = bidResponse
        primary = listener
        flag = debugMode
    }

    /**
     * Type 9: both SSL values are lazy, so no SSL setup runs until openConnection finds flag set.
     */
    constructor(
        debugMode: Boolean,
        logger: AppLogger,
        logTag: String,
    ) {
        type = 9
        flag = debugMode
        primary = lazy(SslInitializer(this, 0))
        secondary = lazy(SslInitializer(this, 1))
    }

    /**
     * Type 6: a request may sit in the weak set, the strong set or both; clearAndRemove removes it
     * from each.
     */
    constructor() {
        type = 6
        primary = Collections.newSetFromMap(WeakHashMap<Any?, Boolean>())
        secondary = HashSet<Any?>()
    }

    /**
     * Type 1: the application context is kept so no activity is held; flag tracks whether the
     * receiver is registered.
     */
    constructor(
        context: Context,
        handler: Handler,
        mgr: SurfaceEntry,
    ) {
        type = 1
        primary = context.applicationContext
        secondary = NoisyAudioReceiver(this, handler, mgr)
    }

    /**
     * Type 0: API 24 and above use network callbacks; older releases fall back to a
     * broadcast-based monitor.
     */
    constructor(context: Context) {
        type = 0
        secondary = HashSet<Any?>()
        val lookup = ServiceLookup(context, 5)
        val supplier = MemoizedSupplier(lookup)
        val listener = ConnectivityChangeListener(this)
        primary = if (Build.VERSION.SDK_INT >= 24) {
            NetworkCallbackMonitor(supplier, listener)
        } else {
            BroadcastConnectivityMonitor(context, supplier, listener)
        }
    }

    constructor(source: TrackerSource) {
        type = 8
        primary = source
        secondary = StateMap(2)
    }

    /**
     * Type 4: get() builds the registry from primary and secondary; builder is not stored.
     */
    constructor(
        glide: com.bumptech.glide.b_2,
        modules: ArrayList<*>,
        builder: RegistryBuilder,
    ) {
        type = 4
        primary = glide
        secondary = modules
    }

    constructor(fragment: Fragment) {
        type = 2
        primary = fragment
    }

    // Properties
    val type: Int
    var primary: Any? = null
    var secondary: Any? = null
    var flag: Boolean = false

    // Methods
    override fun onSuccess(ad: String) {
        // These casts hold only for an instance made by the type 7 constructor.
        val listener = primary as VastParseListener
        val bidResponse = secondary as BidResponse
        val vast: VastException
        try {
            val parser = VastParser(18, false)
            parser.handler = TypedHandler(8)
            vast = parser.parse(ad)
        } catch (e: ManagedSessionException) {
            val handler = bidResponse.handler as TypedHandler
            val error = e.error
            // A parse failure goes to both the bid response handler and the listener, and returns
            // before any loader is attached.
            handler.dispatch(TaggedEvent(2, 3, error))
            listener.onError(error)
            return
        }
        val handler = bidResponse.handler as TypedHandler
        val debugMode = flag
        val loader = VastAdLoader(handler, 1)
        // alpha is static, so this debug setting applies to every loader and the latest call wins.
        VastAdLoader.alpha = debugMode
        if (VastAdLoader.sharedHandler == null) {
            VastAdLoader.sharedHandler = TypedHandler(7)
        }
        val playableAds = ArrayList<VastAd>()
        // Collect the ads of every creative, then keep those with media files
        val allAds = ArrayList<VastAd>()
        for (group in vast.adGroups) {
            for (creative in (group as AdGroup).creatives) {
                for (vastAd in (creative as AdCreative).ads as ArrayList<*>) {
                    allAds.add(vastAd as VastAd)
                }
            }
        }
        // Ads without media files cannot play. With 3 ads of which 1 has media, loading starts at
        // index 0 of a one-item list; with none, the parse error path runs instead.
        for (vastAd in allAds) {
            if (vastAd.hasMediaFiles()) {
                playableAds.add(vastAd)
            }
        }
        if (playableAds.size == 0) {
            listener.onParseError(vast)
        } else {
            loader.loadAdAt(playableAds, 0, TaggedCallback(listener, 23, vast, false))
        }
        // The loader is stored even when no ad was loaded.
        bidResponse.adLoader = loader
    }

    /**
     * A null request counts as removed. Both sets are always checked, and the request is cleared
     * only if at least one of them held it.
     */
    fun clearAndRemove(request: TrackedRequest?): Boolean {
        var removed = true
        if (request == null) {
            return true
        }
        val removedFromRequests = (primary as MutableSet<Any?>).remove(request)
        if (!(secondary as HashSet<Any?>).remove(request) && !removedFromRequests) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    fun closeIme(view: View) {
        // flag is cleared first, so repeated calls hide the keyboard only once.
        if (flag) {
            flag = false
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
            val animators = ArrayList<Animator>()
            val set = AnimatorSet()
            set.playTogether(animators)
            set.start()
        }
    }

    @Throws(IOException::class)
    fun createConnection(request: BidRequest): HttpResponse {
        // Declared outside try so the catch can disconnect after any failure before rethrowing the
        // same exception.
        var connection: HttpsURLConnection? = null
        try {
            connection = openConnection(request)
            AppLogger.d("Sending request to: ${request.uriString}")
            val responseCode: Int = connection.responseCode
            val headerFields = connection.headerFields
            // Disconnecting waits until the response is closed, because its stream still reads
            // from this connection.
            val onClose = { connection?.disconnect() }
            // Only 200 reads the input stream; every other code, including other 2xx and 3xx, gets
            // the error stream.
            return if (responseCode == 200) {
                HttpResponse(request, responseCode, headerFields!!, connection.inputStream, onClose)
            } else {
                HttpResponse(request, responseCode, headerFields!!, connection.errorStream, onClose)
            }
        } catch (exception: Exception) {
            connection?.disconnect()
            throw exception
        }
    }

    /**
     * Copies the edited text, notifies the adapter listener, then moves focus to the next action
     * with bit 0x20 set, following linked adapters.
     */
    fun fillAndGoNext(adapter: r1_2, view: TextView) {
        val holder: x1_2 = adapter.b(view)
        checkTotalAdsAvailable(holder, view)
        val listener = adapter.g
        if (listener != null) {
            listener.a(holder.a)
        }
        adapter.h_3.d(holder, false, true)
        val action: c_2 = holder.a
        // An action with id -2 skips the search and keeps focus on the edited item.
        if (-2L != action.a) {
            val index = adapter.f.indexOf(action)
            if (index >= 0) {
                var current: r1_2 = adapter
                var i = index + 1
                // Look for the next editable action, moving on to the linked adapter when needed
                while (true) {
                    val actions = current.f
                    val size = actions.size
                    // 0x20 equals 32, so this stops at the first action with that bit set.
                    while (i < size && ((actions[i] as n1_2).f and 0x20) != 32) {
                        i++
                    }
                    if (i < size) {
                        // If that position has no bound view holder, the search ends and focus
                        // falls back to the edited item.
                        val next = current.h_3.b.findViewHolderForPosition(i) as x1_2?
                        if (next != null) {
                            closeIme(next.itemView)
                            next.itemView.requestFocus()
                            return
                        }
                        break
                    }
                    // The linked adapter is the second value of the first pair whose first value
                    // is this adapter; with no match the search ends, otherwise it resumes at
                    // index 0.
                    var following: r1_2? = null
                    for (entry in primary as ArrayList<*>) {
                        val pair = entry as Pair<*, *>
                        if (pair.first === current) {
                            following = pair.second as r1_2?
                            break
                        }
                    }
                    current = following ?: break
                    i = 0
                }
            }
        }
        closeIme(view)
        holder.itemView.requestFocus()
    }

    fun fillAndStay(adapter: r1_2, view: TextView) {
        val holder: x1_2 = adapter.b(view)
        checkTotalAdsAvailable(holder, view)
        adapter.h_3.d(holder, false, true)
        closeIme(view)
        holder.itemView.requestFocus()
    }

    /**
     * flag marks a build in progress, so a nested call throws instead of recursing. The finally
     * block resets it and closes the trace section even when the build throws, so a later call can
     * retry.
     */
    override fun get(): Any? {
        if (flag) {
            throw IllegalStateException(
                "Recursive Registry initialization! In your AppGlideModule"
                        + " and LibraryGlideModules, Make sure you're using the"
                        + " provided Registry rather calling glide.getRegistry()!"
            )
        }
        Trace.beginSection("Glide registry")
        flag = true
        try {
            return RegistryBuilder.build(primary as com.bumptech.glide.b_2, secondary as ArrayList<*>)
        } finally {
            flag = false
            Trace.endSection()
        }
    }

    // No-op members
    fun isPaused(): Boolean {
        return false
    }

    fun onStart() {}

    fun onStop() {}

    fun onDestroy() {}

    @Throws(IOException::class)
    fun openConnection(request: BidRequest): HttpsURLConnection {
        // The cast throws for any URL that does not open an HTTPS connection.
        val connection = URL(request.uriString.toString()).openConnection() as HttpsURLConnection
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        for ((key, value) in request.headers) {
            connection.setRequestProperty(key, value)
        }
        // Redirects are not followed; a 3xx code reaches createConnection and is read through the
        // error stream.
        connection.instanceFollowRedirects = false
        // The custom socket factory is used only when flag is set and the SSL context resolves to
        // non-null.
        if (flag && (secondary as Lazy<*>).value as SSLContext? != null) {
            connection.sslSocketFactory = (primary as Lazy<*>).value as SSLSocketFactory
        }
        val contents = request.contents
        if (contents != null) {
            // Setting doOutput turns the default GET into a POST; the stream is closed before the
            // response is read.
            connection.doOutput = true
            connection.outputStream.use { stream ->
                stream.write(contents.toByteArray())
            }
        }
        return connection
    }

    fun onLevel(i: Int) {}

    fun setReceiverRegistered(isOnSpeaker: Boolean) {
        val receiver = secondary as NoisyAudioReceiver
        val context = primary as Context
        // flag keeps register and unregister paired; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (isOnSpeaker && !flag) {
            context.registerReceiver(receiver, IntentFilter("android.media.AUDIO_BECOMING_NOISY"))
            flag = true
        } else if (!isOnSpeaker && flag) {
            context.unregisterReceiver(receiver)
            flag = false
        }
    }

    fun onVisibility(isVisible: Boolean) {}

    fun setAutoSave(z: Boolean) {}

    override fun toString(): String {
        return when (type) {
            // Only type 6 reports its state: the size of the weak set and flag as isPaused.
            6 -> super.toString() + "{numRequests=" + (primary as Set<*>).size + ", isPaused=" + flag + "}"
            else -> super.toString()
        }
    }

    override fun onError(i0: AdError) {
        (primary as VastParseListener)
            .onError(i0)
    }

    companion object {
        @Volatile
        @JvmField
        var instance: NavController? = null

        /**
         * Double-checked locking: the volatile field makes a fully built instance visible to other
         * threads, and the application context avoids holding an activity.
         */
        @JvmStatic
        fun getInstance(context: Context): NavController {
            if (instance == null) {
                synchronized(NavController::class.java) {
                    if (instance == null) {
                        instance = NavController(context.applicationContext)
                    }
                }
            }
            return instance!!
        }

        /** Copies the edited text of [view] into the matching field of the holder's action. */
        @JvmStatic
        fun checkTotalAdsAvailable(holder: x1_2, view: TextView) {
            val action: n1_2 = holder.a
            if (view === holder.d) {
                if (action.h != null) {
                    action.h = view.text
                } else {
                    action.d = view.text
                }
            } else if (view === holder.c) {
                if (action.g != null) {
                    action.g = view.text
                } else {
                    action.c = view.text
                }
            }
        }
    }
}
