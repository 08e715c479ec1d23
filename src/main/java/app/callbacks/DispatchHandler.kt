package app.callbacks

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.Toast
import androidx.fragment.app.x0_2
import androidx.leanback.widget.i2
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.s4_2
import androidx.leanback.widget.t4_2
import androidx.leanback.widget.v2_2
import androidx.leanback.widget.HeaderItem
import androidx.lifecycle.o_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import cache.KeyedMap
import collections.CollectionUtils
import collections.EmptySetHolder
import com.brimevo.obtevik.model.Movie
import com.brimevo.obtevik.ui.activity.AppsDetailActivity
import com.brimevo.obtevik.ui.activity.BannerTimerTask
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.DeeplinkActivity
import com.brimevo.obtevik.ui.activity.MainActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew
import com.brimevo.obtevik.ui.fragment.EpisodesBrowseFragment
import com.brimevo.obtevik.ui.fragment.PlayerUIEpisodesFragment
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.clevertap.android.sdk.pushnotification.work.CTFlushPushImpressionsWork
import com.google.common.collect.ImmutableList
import com.obtevik.api.APIService
import com.obtevik.api.request.security.MediaLinkEncrypted
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.CardVideoResponseContainer
import com.obtevik.model.CarouselInfoData
import com.suntv.sunnxt.R
import common.CardLoadListener
import app.tv.presenters.CardSelectionListener
import common.Util
import decode.DecoderListener
import events.EventPayload
import extract.BitReader
import extract.OutputSink
import factory.ContextLoader
import factory.Loader
import factory.LoaderFactory
import gating.GatedRelay
import glideutil.ClassTriple
import glideutil.ThreadChecks
import http.CacheDirectives
import http.HttpRequest
import http.HttpResponse
import ids.LoadIds
import images.AnimatedDrawableResource
import loading.LoadEvent
import logging.LogLevel
import logging.SdkLogger
import logging.SdkUtils
import mapping.MovieMapper
import media.MediaPayload
import medialink.MediaLinkCallback
import mediautil.ByteReader
import mediautil.PlatformUtil
import mediautil.TimeAdjuster
import options.DecodeOptions
import playback.DeeplinkLauncher
import playback.PlaybackDefaults
import posting.PostedRunnable
import queue.QueueNode
import relay.ForwardingCallback
import requestlifecycle.LifecycleRemovalListener
import requestlifecycle.LifecycleWrapper
import requestlifecycle.RequestTreeNode
import results.ResultCallback
import results.ResultItem
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import session.RequestTask
import session.Session
import solver.Equation
import solver.TextBuilders
import solver.Variable
import sqlquery.PreparedQuery
import tasks.KindRunnable
import textwatch.EditTextWatcher
import textwatch.WatcherEditableFactory
import transport.SectionConsumer
import transport.SectionParserReader
import transport.TrackIds
import transport.TransportStreamParser
import app.anim.StreamSectionParser
import work.UniqueWorkChain
import work.WorkId
import work.WorkManagerHandle
import work.WorkProcessor
import workrequest.OneTimeRequest
import workrequest.OneTimeRequestBuilder
import workrequest.RequestBuilder
import workrequest.WorkConstraints
import worktasks.StopWorkTask
import java.io.IOException
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Objects
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Pattern

/**
 * One class serves many callbacks. kind selects the behavior, and first and second hold the state
 * its constructor stored. Calling a method meant for another kind fails on the casts.
 */
class DispatchHandler(
    val kind: Int,
    var first: Any?,

    var second: Any?

) : v2_2, Callback<Any?>, CardSelectionListener, CardLoadListener, SectionConsumer,
    ResultCallback, LoaderFactory {

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimated(
            source: ImageDecoder.Source,
            width: Int,
            height: Int,
            options: DecodeOptions?
        ): AnimatedDrawableResource {
            val drawable: Drawable =
                ImageDecoder.decodeDrawable(source, DecoderListener(width, height, options))
            // A still image decodes to a non-animated drawable and is rejected here.
            if (drawable !is AnimatedImageDrawable) {
                throw IOException("Received unexpected drawable type for animated image, failing: $drawable")
            }
            return AnimatedDrawableResource(drawable, 2)
        }

        @JvmStatic
        fun isCacheable(response: HttpResponse, request: HttpRequest): Boolean {
            val code = response.code
            var cacheable = false
            when (code) {
                200, 410, 414, 501, 203, 204, 308, 404, 405, 300, 301 -> {}
                // Temporary redirects are only cacheable with explicit freshness information.
                307, 302 -> if (response.header("Expires") == null &&
                    response.cacheControl().maxAgeSeconds == -1 &&
                    !response.cacheControl().isPublic &&
                    !response.cacheControl().isPrivate
                ) {
                    return false
                }

                else -> return false
            }
            if (!response.cacheControl().noStore) {
                // The request's directives are parsed only once and stored back on the request for
                // later calls.
                var requestCache = request.cacheControl
                if (requestCache == null) {
                    requestCache = CacheDirectives.parse(request.headers)
                    request.cacheControl = requestCache
                }
                // A no-store on either the response or the request prevents caching.
                if (!requestCache.noStore) {
                    cacheable = true
                }
            }
            return cacheable
        }
    }

    private fun skipFailure(call: Call<*>?, error: Throwable?) {}

    private fun dropFailure(call: Call<*>?, error: Throwable?) {}

    private fun discardFailure(call: Call<*>?, error: Throwable?) {}

    private fun ignoreFailure(call: Call<*>?, error: Throwable?) {}

    fun stopWorkSpec(workSpecId: WorkId?, reason: Int) {
        val task = StopWorkTask(first as WorkProcessor?, workSpecId, false, reason)
        (second as TaskRunner).execute(task)
    }




    fun postMessage(payload: EventPayload?) {
        val handler = first as Handler?
        if (handler != null) {
            handler.post(KindRunnable(6, this, payload))
        }
    }

    override fun onPayload(payload: MediaPayload?) {
        when (kind) {
            20 -> {
                (second as ResultItem).pending = false
                (first as ForwardingCallback).onPayload(payload)
                throw NullPointerException()
            }

            else -> {
                val relay = (second as GatedRelay)
                relay.callback.onPayload(payload)
            }
        }

    }

    override fun initialize(adjuster: TimeAdjuster?, output: OutputSink?, idGenerator: TrackIds?) {}


    // Reads a program association section and registers a reader for every program map PID.
    override fun consume(data: ByteReader?) {
        // A table id of 0 marks a program association section. Any other table is ignored.
        if (data!!.readUnsignedByte() != 0) {
            return
        }
        // The section syntax indicator bit must be set, otherwise the section is dropped.
        if ((data.readUnsignedByte() and 128) == 0) {
            return
        }
        // Skips the low length byte, the transport stream id (2 bytes), the version byte and the
        // section and last-section numbers.
        data.skipBytes(6)
        // Each program entry takes 4 bytes, so 12 bytes left gives 3 entries.
        val programCount = data.bytesLeft() / 4
        var index = 0
        while (index < programCount) {
            // The 4-byte BitReader from the TransportStreamParser constructor is refilled and
            // rewound for every entry.
            val bits = first as BitReader
            data.readBytes(bits.data, 0, 4)
            bits.setPosition(0)
            val programNumber = bits.readBits(16)
            bits.skipBits(3)
            // Program number 0 carries a network PID, not a program map PID, so no reader is
            // registered for it.
            if (programNumber == 0) {
                bits.skipBits(13)
            } else {
                val pid = bits.readBits(13)
                val parser = second as TransportStreamParser
                // A PID that already has a reader keeps it. A repeated section then neither
                // replaces the reader nor counts it twice in readerCount.
                if (parser.readers.get(pid) == null) {
                    parser.readers.put(pid, SectionParserReader(StreamSectionParser(parser, pid)))
                    parser.readerCount++
                }
            }
            index++
        }
        val parser = second as TransportStreamParser
        // Except in mode 2, the reader on PID 0 is removed after one section, so later association
        // sections are not parsed.
        if (parser.mode != 2) {
            parser.readers.remove(0)
        }
    }

    override fun create(): Loader {
        val delegate = (second as androidx.core.view.d_2).k()
        val context = first as Context?
        return ContextLoader(context, delegate)
    }

    /**
     * Nothing happens unless rowHolder.g is set. A null view reports all nulls.
     */
    override fun n(view: View?) {
        val rowHolder = second as t4_2
        if (rowHolder.g != null) {
            var holder: i2? = null
            if (view != null) {
                val viewHolder = (first as s4_2).c.getChildViewHolder(view)
                holder = viewHolder as i2
            }
            if (holder == null) {
                rowHolder.g.k(null, null, null, null)
            } else {
                rowHolder.g.k(holder.b, holder.d, null, null)
            }
        }
    }

    override fun onResponse(call: Call<Any?>?, response: Response<Any?>?) {
        when (kind) {
            5 -> {
                val activity = second as AppsDetailActivity
                if (response != null && response.body() != null) {
                    val cardVideoResponseResults =
                        ((response.body() as CardVideoResponseContainer?)?.results)
                    val b = first as CardData?
                    if (cardVideoResponseResults != null && cardVideoResponseResults.size > 0) {
                        // Only the first result is used. relatedCast is replaced only when the
                        // result has a non-empty one.
                        val cardVideoResponseResult = cardVideoResponseResults[0]
                        activity.elapsedTime = cardVideoResponseResult!!.elapsed_time
                        if (b != null) {
                            if (cardVideoResponseResult.relatedCast != null && cardVideoResponseResult.relatedCast?.values != null && cardVideoResponseResult.relatedCast?.values?.size != 0) {
                                b.relatedCast = (cardVideoResponseResult.relatedCast)
                            }
                        }
                        b?.elapsedTime = (activity.elapsedTime)
                    }

                    // showDetails runs even when no card was passed or no result came back. Only a
                    // missing body shows the error.
                    activity.showDetails(b, null, null)


                } else {
                    activity.showError()
                }
            }

            6 -> {
                if (response!!.body() != null && (response.body() as CardResponseData).results != null && (response.body() as CardResponseData).results.size != 0) {
                    val cardDatas = (response.body() as CardResponseData).results
                    val activity = second as DeeplinkActivity
                    val movies = (first as MovieMapper).toMovies(cardDatas)
                    // Picks the first movie whose id differs from the number after the first four
                    // characters of its split global service id. If that part is not numeric,
                    // toLong throws.
                    for (i in movies!!.indices) {
                        val mContent = movies[i] as Movie
                        val mGlobalSid: String =
                            Util.splitMultiulpleGid((movies[i] as Movie).globalServiceId)
                        if (mContent.id != mGlobalSid.substring(4).toLong()) {
                            activity.cardData = (cardDatas[i])
                            break
                        }
                    }
                    // The properties request runs only when a matching card is set. Otherwise a
                    // toast is shown.
                    if (activity.cardData != null) {
                        Objects.toString(activity.cardData)
                        val tvPropertiesRequest =
                            TVPropertiesRequest(PropertiesHandler(6, activity, activity.cardData))
                        APIService.getInstance().execute(tvPropertiesRequest)
                    } else {
                        Toast.makeText(activity, "No album available", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            9 -> {
                val languageList = first as androidx.appcompat.app.k_2
                if (response != null && response.body() != null) {
                    if (response.code() == 200) {
                        val languageArray = ArrayList<String?>()
                        // A failure while reading titles leaves the list view's adapter untouched.
                        try {
                            for (i in (response.body() as CardResponseData).results.indices) {
                                languageArray.add((response.body() as CardResponseData).results[i].title)
                            }
                            // "All" is added at index results.size, i.e. after every title.
                            languageArray.add(
                                (response.body() as CardResponseData).results.size,
                                "All"
                            )
                            languageList.addAll(languageArray)
                            val languageListView = second as ListView
                            languageListView.adapter = languageList
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            10 -> {
                val fragment = second as PlayerUIEpisodesFragment
                // Responses that arrive after the fragment is detached are ignored.
                if (fragment.activity != null && fragment.isAdded) {
                    if ((response?.body() != null) && ((response.body() as CardResponseData).results != null) && ((response.body() as CardResponseData).results.size != 0)) {
                        val carouselInfosList = ArrayList<Any>()
                        val otherResults = (response.body() as CardResponseData).results
                        val moviesList =
                            PlayerUIEpisodesFragment.filterOtherChannels(
                                first as CardData?,
                                otherResults
                            )
                        // An empty filtered list is treated the same as an empty response.
                        if (moviesList.isEmpty()) {
                            fragment.playerControls?.onEpisodesUnavailable()
                        } else {
                            (fragment.playerControls)?.let { uIHandler ->
                                uIHandler.titleView?.text = ("Other Channels")
                            }
                            PlayerUIEpisodesFragment.showChannels(
                                fragment,
                                moviesList,
                                "Other Channels"
                            )
                        }
                    } else {
                        (fragment.playerControls)?.onEpisodesUnavailable()
                    }
                }
            }

            11 -> if ((response?.body() != null) && ((response.body() as CardResponseData).results != null) && ((response.body() as CardResponseData).results.size != 0)) {
                val activity = second as EpisodesBrowseFragment
                // loadedPages is incremented before the page is handled, so the first page is page
                // 1.
                activity.loadedPages++
                val mediaResultList =
                    (response.body() as CardResponseData).results
                for (results in mediaResultList) {
                    // Results whose id matches the id taken from their global service id are left
                    // out. The global service id must leave at least four characters after
                    // splitting.
                    if (!results.generalInfo._id.equals(
                            Util.splitMultiulpleGid(results.globalServiceId)
                                .substring(4), ignoreCase = true
                        )
                    ) {
                        if (activity.currentCard.generalInfo._id
                                .equals(results.generalInfo._id, ignoreCase = true)
                        ) {
                            // Records the index the current card will get, which is the adapter
                            // size before it is added.
                            activity.selectedIndex = activity.episodesAdapter.d.size
                        }
                        activity.episodesAdapter.i(results)
                    }
                }
                // The first page adds the "Episodes" row. Later pages notify the changed range,
                // e.g. pageSize 20 on page 3 starts at 40.
                if (activity.loadedPages == 1) {
                    activity.rowsAdapter.i(
                        ListRow(
                            HeaderItem(
                                0L,
                                "Episodes"
                            ), activity.episodesAdapter
                        )
                    )
                } else {
                    activity.rowsAdapter.c(
                        (activity.loadedPages - 1) * activity.pageSize,
                        (response.body() as CardResponseData).results.size
                    )
                }
                activity.pageIndex++
                if (activity.selectedIndex == -1 && activity.pageSize == mediaResultList.size) {
                    activity.loadNextPage(first as String?)
                }
            }

            else -> {
                val b = first as Context?
                if (response != null && response.body() != null && (response.body() as CardResponseData).results != null && (response.body() as CardResponseData).results.size != 0) {
                    val cardDatas = (response.body() as CardResponseData).results
                    val activity = second as DeeplinkLauncher
                    val mContents = activity.movieMapper.toMovies(cardDatas)
                    // Uses the same global-service-id match as kind 6 and opens only the first
                    // match.
                    for (i in mContents!!.indices) {
                        val mGlobalSid: String =
                            Util.splitMultiulpleGid((mContents[i] as Movie).globalServiceId)
                        if ((mContents[i] as Movie).id != mGlobalSid.substring(4)
                                .toLong()
                        ) {
                            val movie = mContents[i] as Movie
                            DeeplinkLauncher.openMovie(activity, b, movie, movie.id)
                            break
                        }
                    }
                } else if (b != null && response!!.body() != null && (response.body() as CardResponseData).code == 500) {
                    Toast.makeText(
                        b,
                        (response.body() as CardResponseData).message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Only kind 10 reacts to a failed call. Every other kind drops it silently.
     */
    override fun onFailure(call: Call<Any?>?, t: Throwable?) {
        when (kind) {
            5 -> {}
            6 -> {}
            9 -> {}
            10 -> {
                (second as PlayerUIEpisodesFragment).playerControls?.onEpisodesUnavailable()
                t!!.printStackTrace()
            }

            else -> {}
        }
    }

    /**
     * marker is not used. It only gives this argument order its own signature.
     */
    constructor(
        secondValue: Any?,
        kind: Int,
        firstValue: Any?,
        marker: Boolean
    ) : this(kind, firstValue, secondValue)


    constructor(context: Context, config: CleverTapInstanceConfig) :
            this(25, context, config.logger)

    /**
     * With the gate open, the stored payload in first is delivered instead of the item.
     */
    override fun onItem(item: ResultItem?) {
        when (kind) {
            20 -> {
                item!!.pending = false
                (first as ForwardingCallback).onItem(item)
            }

            else -> {
                val relay = (second as GatedRelay)
                val open = relay.gate.open
                val callback = relay.callback
                if (open) callback.onPayload(first as MediaPayload?) else callback.onItem(item)
            }
        }
    }

    override fun onBannerItemSelected(view: View?, position: Int, hasFocus: Boolean) {
        val activity = second as MainActivity
        activity.playButton.setBackgroundResource(R.drawable.play_btn_selected)
        // The play button is restyled on every selection change. Everything below runs only when
        // focus is gained.
        if (!hasFocus) {
            return
        }
        val browse = activity.browseFragment
        if (browse != null) {
            val focusedView = browse.c
            if (focusedView != null) {
                focusedView.clearFocus()
            }
        }
        val fragment = activity.browseFragment
        fragment?.clearSelection()
        activity.bannerDotScrollToBottom(activity.bannerView)
        val topFragment = activity.topFragment
        if (topFragment != null) {
            topFragment.collapse()
        }
        if (activity.bannerView.hasFocus() && view!!.tag is CardData) {
            val tag = view.tag as CardData
            val carouselBannerRowData = first as CarouselInfoData
            activity.bannerDots.setDotCount(carouselBannerRowData.listCarouselData.size)
            activity.bannerDots.setCurrentPosition(position)
            activity.bannerDots.setCurrentPositionAnimated(position)
            if (tag != null) {
                // The loop leaves bannerImage set to the last image.
                for (index in tag.images.values.indices) {
                    activity.bannerImage = tag.images.values[index]
                }
                // The cover poster is preferred over the banner image.
                if (MainActivity.getCoverPoster(tag) != null) {
                    activity.bannerImageUrl = tag.getImageLink("coverposterimage")
                } else {
                    activity.bannerImageUrl = tag.getImageLink("banner")
                }
                activity.titleImageUrl = tag.getImageLink("contenttitleimage")
                activity.bannerCard = tag
                activity.showBannerInfo(tag)
                val str = activity.bannerImageUrl
                val timer = activity.bannerTimer
                // The old timer is cancelled so only the latest selection's task fires. A
                // cancelled Timer cannot be reused, hence the new one.
                if (timer != null) {
                    timer.cancel()
                }
                activity.bannerOverlay.visibility = View.GONE
                activity.bannerTimer = Timer()
                activity.bannerTimer!!.schedule(BannerTimerTask(activity, tag, str, 1), 300L)
            }
        }
    }

    fun postCallback(event: LoadEvent?) {
        // Synchronizes on the event before it is handed to the handler thread.
        synchronized(event!!) {
        }
        val handler = first as Handler?
        if (handler != null) {
            handler.post(PostedRunnable(this, event, 1))
        }
    }

    /**
     * In queue use, first is the head and second is the tail. They are either both null or both
     * set.
     */
    @Synchronized
    fun enqueue(node: QueueNode?) {
        val tail = second as QueueNode?
        if (tail != null) {
            tail.next = node
            second = node
        } else {
            // A head with no tail breaks that rule and is rejected instead of being overwritten.
            if (first as QueueNode? != null) {
                throw IllegalStateException("Head present, but no tail")
            }
            // notifyAll below wakes a takeNode caller waiting on this monitor.
            second = node
            first = node
        }
        (this as Object).notifyAll()
    }

    override fun onBannerItemClicked(view: View?) {
        val activity = second as MainActivity
        if (activity.overlayView != null) {
            activity.overlayView.visibility = View.GONE
        }
        if (view!!.tag is CardData) {
            val cardData = view.tag as CardData
            // Titles equal to "coming soon", ignoring case, do nothing on click.
            if (cardData != null && cardData._id != null) {
                if (cardData.generalInfo.title
                        .equals("coming soon", ignoreCase = true)
                ) {
                    return
                }
                activity.playButton.setBackgroundResource(R.drawable.play_btn_selected)
                val generalInfo = cardData.generalInfo
                val carouselBannerRowData = first as CarouselInfoData?
                if (generalInfo != null && generalInfo.actionType != null && generalInfo.actionType
                        .equals("deeplink", ignoreCase = true) && cardData.generalInfo.type != null && cardData.generalInfo.type
                        .equals("promotion", ignoreCase = true)
                ) {
                    cardData.customPlaylistSource = (cardData.generalInfo.title)
                    Util.storePlaylistCard(cardData)
                    if (activity.backgroundController != null) {
                        activity.backgroundController.g(null)
                        activity.backgroundController.e()
                    }
                    val intent =
                        Intent(activity.activityContext, ViewAllActivityNew::class.java)
                    intent.putExtra("CAROUSEL_NAME", cardData.carouselName)
                    intent.putExtra("CAROUSEL_TITLE", cardData.generalInfo.title)
                    intent.putExtra("source", "Banner")
                    if (carouselBannerRowData != null && carouselBannerRowData.analyticalTitle != null) {
                        intent.putExtra(
                            "source details",
                            carouselBannerRowData.analyticalTitle
                        )
                    } else {
                        intent.putExtra("source details", "Watch Now")
                    }
                    intent.putExtra("ACTION_URL", cardData.generalInfo.actionURL)
                    intent.putExtra("APP_ACTION", cardData.appAction)
                    if (cardData.publishingHouse !=
                        null && cardData.publishingHouse.publishingHouseName !=
                        null
                    ) {
                        intent.putExtra(
                            "PartnerName",
                            cardData.publishingHouse.publishingHouseName
                        )
                    }
                    activity.activityContext.startActivity(intent)
                    return
                }
                if (!cardData.isVideo && !cardData.isTVEpisode && !cardData.isMusicVideo) {
                    if (cardData.isLiveOrProgram) {
                        activity.playLive(
                            cardData,
                            "Banner",
                            carouselBannerRowData!!.analyticalTitle
                        )
                    } else {
                        if (activity.backgroundController != null) {
                            activity.backgroundController.g(null)
                            activity.backgroundController.e()
                        }
                        try {
                            cardData.setSourceNew("Banner")
                            cardData.setSourceDetailsNew(carouselBannerRowData!!.analyticalTitle)
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                        }
                        Objects.requireNonNull(activity.playerManager.playbackInfo)
                        cardData.setContentPosition(PlaybackDefaults.startPosition)
                        activity.startActivityForResult(
                            ContentDetailsActivityNew.createIntent(
                                activity.activityContext,
                                cardData,
                                "Banner",
                                carouselBannerRowData!!.analyticalTitle

                            ), 10
                        )
                        return
                    }
                } else {


                    activity.playContent(cardData, cardData._id, carouselBannerRowData)
                    return
                }
            }
        }
    }

    fun flushPushImpressions() {
        val b = first as Context
        // Runs only above API 26 when the app also targets above 26.
        if (Build.VERSION.SDK_INT > 26 && b.applicationContext.applicationInfo.targetSdkVersion > 26) {
            val packageName = b.packageName
            val pattern: Pattern = SdkUtils.pattern
            try {
                val activityManager =
                    b.getSystemService("activity") as ActivityManager
                val myPid = android.os.Process.myPid()
                // Only the app's own main process schedules the work.
                var isMainProcess = false
                // The main process is the one whose name equals the package name. Other processes
                // schedule nothing.
                for (processInfo in activityManager.runningAppProcesses) {
                    if (processInfo.pid == myPid && packageName.equals(
                            processInfo.processName
                        )
                    ) {
                        isMainProcess = true
                        break
                    }
                }
                if (!isMainProcess) {
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
            Objects.requireNonNull(second as SdkLogger?)
            SdkLogger.verbose("scheduling one time work request to flush push impressions...")
            try {
                val set = LinkedHashSet<Any?>()
                val contentUriTriggers: Set<*>
                contentUriTriggers = if (Build.VERSION.SDK_INT >= 24) {
                    CollectionUtils.toSetCopy(set)
                } else {
                    EmptySetHolder.INSTANCE
                }
                val constraints = WorkConstraints(
                    2,
                    true,
                    false,
                    false,
                    false,
                    -1L,
                    -1L,
                    contentUriTriggers
                )
                val jobRequest: RequestBuilder =
                    OneTimeRequestBuilder(CTFlushPushImpressionsWork::class.java)
                (jobRequest.spec as WorkSpecData).constraints = constraints
                val build =
                    jobRequest.build() as OneTimeRequest
                val instance = WorkManagerHandle.getInstance(b)
                val singletonList =
                    Collections.singletonList(build)
                UniqueWorkChain(
                    instance,
                    "CTFlushPushImpressionsOneTime",
                    2,
                    singletonList
                ).enqueue()
                SdkLogger.verbose("Finished scheduling one time work request to flush push impressions...")
            } catch (th: Throwable) {
                val level = LogLevel.current
                th.printStackTrace()
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            24 -> {
                val b = first as Variable?
                var s = "[ "
                if (b != null) {
                    // Prints nine weights, indices 0 to 8, then the variable.
                    for (i in 0..8) {
                        s = TextBuilders.builderOf(s).append((first as Variable).weights[i]).append(" ").toString()
                    }
                }
                TextBuilders.concat(s, "] ").append(first as Variable?).toString()
            }

            else -> super.toString()
        }
    }

    fun failAllListeners(
        error: Exception?,
        initial: Boolean
    ) {
        // Clears the in-flight session before notifying, so a later startLoad begins a new
        // provisioning request.
        second = null
        val b = first as HashSet<Session>
        // Callbacks get a snapshot and the set is cleared first, so onError may add sessions
        // without disturbing this loop.
        val list = ImmutableList.copyOf(b)
        b.clear()
        val iterator: Iterator<Session> = list.iterator()
        while (iterator.hasNext()) {
            val session = iterator.next()
            Objects.requireNonNull(session)
            // The error code is 1 for a failure of the initial request and 3 otherwise.
            session.onError(if (initial) 1 else 3, error)
        }
    }

    @Synchronized
    fun pollNode(): QueueNode? {
        val b = first as QueueNode?
        if (b != null) {
            first = b.next
            if (first == null) {
                // Removing the last node clears the tail too, which keeps head and tail null
                // together.
                second = null
            }
        }
        return b
    }

    @Synchronized
    @Throws(InterruptedException::class)
    fun takeNode(): QueueNode? {
        // Waits at most one second, and only once. After a timeout or an early wake-up the poll
        // can still return null, so callers must handle null.
        if (first as QueueNode? == null) {
            (this as Object).wait(1000)
        }
        return pollNode()
    }

    /**
     * Every session is tracked, but only the first starts provisioning. second holds that session
     * until failAllListeners clears it.
     */
    fun startLoad(session: Session) {
        (first as HashSet<Session>).add(session)
        if (second as Session? != null) {
            return
        }
        second = session
        val request = session.drm.requestProvision()
        session.pendingRequest = request
        val handler = session.requestHandler
        val sdkInt = PlatformUtil.sdkInt
        Objects.requireNonNull(request)
        Objects.requireNonNull(handler)
        // Each request task gets a fresh id from the shared counter and the current
        // elapsed-realtime timestamp.
        handler.obtainMessage(
            1,
            RequestTask(
                request,
                LoadIds.counter.getAndIncrement(),
                SystemClock.elapsedRealtime(),
                true
            )
        ).sendToTarget()
    }

    /**
     * Access is synchronized on the map. The key is the triple of classes.
     */
    fun putCached(fromClass: Class<*>?, viaClass: Class<*>?, toClass: Class<*>?, values: List<*>?) {
        synchronized(second as KeyedMap<Any, Any?>) {
            (second as KeyedMap<Any, Any?>).put(ClassTriple(fromClass, viaClass, toClass), values)
        }
    }

    fun insertRecord(entry: PreferenceEntry?) {
        val b = first as WorkDatabase_Impl
        b.b()
        b.c()
        // k() runs even when insert throws, but o() runs only after a successful insert.
        try {
            (second as RecordInserter).insert(entry)
            b.o()
        } finally {
            b.k()
        }
    }

    fun getLongPreference(key: String?): Long? {
        val query = PreparedQuery.acquire(1, "SELECT long_value FROM Preference where `key`=?")
        query.bindString(1, key)
        val b: WorkDatabase = first as WorkDatabase_Impl
        b.b()
        // Returns null both when no row matches and when the stored value is null.
        var value: Long? = null
        val cursor: Cursor = b.m(query, null)
        try {
            if (cursor.moveToFirst()) {
                if (!cursor.isNull(0)) {
                    value = cursor.getLong(0)
                }
            }
            return value
        } finally {
            // The cursor is closed and the query released on every path, including exceptions.
            cursor.close()
            query.release()
        }
    }

    constructor(b: WorkDatabase_Impl) : this(
        0,
        b,
        RecordInserter(b, 1)
    )
    constructor(locale: Locale) : this(
        17,
        locale,
        DateFormatSymbols.getInstance(locale).shortMonths
    ) {
        val instance = Calendar.getInstance(this.first as Locale)
        val minimum = instance.getMinimum(5)
        val maximum = instance.getMaximum(5)
        val strArr = arrayOfNulls<String>((maximum - minimum) + 1)
        for (day in minimum..maximum) {
            strArr[day - minimum] = String.format("%02d", day)
        }
    }



    constructor(treeNode: RequestTreeNode?) : this(
        18,
        HashMap<Any?, Any?>(),
        treeNode
    )
    /**
     * Keeps one manager per lifecycle in an unsynchronized map, so it must run on the main thread.
     */
    fun getRequestManager(
        context: Context?,
        glide: com.bumptech.glide.Glide?,
        lifecycle: o_2?,
        fragmentManager: x0_2?,
        startNow: Boolean
    ): com.bumptech.glide.n {
        ThreadChecks.assertMainThread()
        ThreadChecks.assertMainThread()
        val b = first as HashMap<o_2?, com.bumptech.glide.n>
        var manager = b[lifecycle]
        if (manager == null) {
            val wrapper = LifecycleWrapper(lifecycle)
            val treeNode = RequestTreeNode(this, fragmentManager)
            Objects.requireNonNull(second as RequestTreeNode?)
            manager = com.bumptech.glide.n(glide, wrapper, treeNode, context)
            b[lifecycle] = manager
            wrapper.addListener(LifecycleRemovalListener(this, lifecycle))
            // startNow applies only to a newly created manager.
            if (startNow) {
                manager.onStart()
            }
        }
        return manager
    }
    /**
     * The 4-byte buffer holds exactly one program association entry.
     */
    constructor(
        parser: TransportStreamParser?
    ) : this(15, BitReader(ByteArray(4), 4), parser)

    constructor(context: Context, loaderSource: androidx.core.view.d_2?) : this(
        27,
        context.applicationContext,
        loaderSource
    )

    /**
     * Keeps its own immutable copy, so later changes to the caller's list are not seen.
     */
    constructor(list: ImmutableList<*>, indices: IntArray?) : this(
        26,
        ImmutableList.copyOf(list),
        indices
    )

    constructor(editText: EditText) : this(28, editText, EditTextWatcher(editText)) {
        editText.addTextChangedListener(second as EditTextWatcher)
        // Double-checked creation of the shared editable factory under
        // WatcherEditableFactory.LOCK.
        if (WatcherEditableFactory.instance == null) {
            synchronized(WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    val factory = WatcherEditableFactory()
                    try {
                        // The class is looked up without being initialized. If the lookup fails,
                        // the factory is still installed.
                        WatcherEditableFactory.watcherClass =
                            Class.forName(
                                "android.text.DynamicLayout\$ChangeWatcher", false,
                                WatcherEditableFactory::class.java.classLoader
                            )
                    } catch (th: Throwable) {
                    }
                    WatcherEditableFactory.instance = factory
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance)
    }

    constructor(equation: Equation?) : this(24, null, equation)



    /**
     * stops must have at least as many entries as colors, and no entry may be null.
     */
    constructor(colors: ArrayList<Int?>, stops: ArrayList<Float?>) : this(
        4,
        IntArray(colors.size),
        FloatArray(colors.size)
    ) {
        var index = 0
        val size = colors.size
        while (index < size) {
            (first as IntArray)[index] = colors[index]!!
            (second as FloatArray)[index] = stops[index]!!
            index++
        }
    }



    /**
     * Two colors at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) : this(4, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * Three colors, with the center at 0.5.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(
        4,
        intArrayOf(startColor, centerColor, endColor),
        floatArrayOf(0.0f, 0.5f, 1.0f)
    )

    constructor(processor: WorkProcessor?, workTaskExecutor: TaskRunner?) : this(
        16,
        processor,
        workTaskExecutor
    )

    /**
     * Kind 19 gets an AtomicReference and a KeyedMap, and kind 22 gets nothing. Every other kind
     * gets a HashSet, which the session methods expect.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            19 -> {
                first = AtomicReference<Any?>()
                second = KeyedMap<Any, Any?>()
            }

            22 -> {}
            else -> first = HashSet<Any?>()
        }
    }


    override fun onCardLoaded(data: CardData?) {
        // data must not be null. hasSubtitles is only ever set to true here, never reset.
        val empty = TextUtils.isEmpty(data!!.subtitle)
        val videoActivity = second as VideoPlaybackActivity
        if (!empty) {
            videoActivity.hasSubtitles = true
        }

        val contentId = data._id
        val tag = videoActivity.activityRef

        val subtitle = data.subtitle

        val controls = videoActivity.playerControls
        val equalsIgnoreCase = data.generalInfo.type.equals("live", ignoreCase = true)
        // The card is applied to the activity before the media link request is sent.
        VideoPlaybackActivity.applyCard(videoActivity, data)
        val handler = MediaLinkHandler(8, this, data)
        val request = MediaLinkEncrypted(
            MediaLinkEncrypted.Params(contentId.toString()),
            MediaLinkCallback(
                handler,
                "VideoPlaybackActivity",
                tag,
                data,
                videoActivity,
                subtitle,
                equalsIgnoreCase
            )
        )
        APIService.getInstance().execute(request)
    }

}
