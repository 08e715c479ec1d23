/*
 * Routes Retrofit responses and list focus events to the right screen, picking the behaviour by
 * the integer kind set at construction. Two untyped slots, first and second, carry whatever a kind
 * needs, such as a Context, adapter, card, activity, fragment or presenter. Each kind casts them
 * back to the exact types it expects, so a handler built with the wrong pairing fails with
 * ClassCastException when its callback runs. The secondary constructors fill the slots for kinds
 * with no network role: colour and stop arrays for kind 4, a locale and its short month names for
 * kind 17, and an empty HashSet for most kinds built from a bare number.
 */
package app.callbacks

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.Toast
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import app.bridge.CallbackBridge
import app.display.ItemFocusListener
import app.display.PlaybackUtils
import app.tv.presenters.ContentRowPresenter
import app.tv.presenters.MovieCardPresenter
import com.brimevo.obtevik.model.Movie
import com.brimevo.obtevik.ui.activity.AppsDetailActivity
import com.brimevo.obtevik.ui.activity.CardUpdateTimerTask
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.DeeplinkActivity
import com.brimevo.obtevik.ui.activity.MainActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew
import com.brimevo.obtevik.ui.fragment.PlayerUIEpisodesFragment
import com.obtevik.api.APIService
import com.obtevik.api.request.security.MediaLinkEncrypted
import com.obtevik.api.request.user.TVPropertiesRequest
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.CardVideoResponseContainer
import com.obtevik.model.CarouselInfoData
import com.suntv.sunnxt.R
import common.Util
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.Objects
import java.util.Timer

/**
 * One object serves as callback for several requests; kind is fixed, while first and second stay
 * mutable so constructors and callers can replace them after creation.
 */
class DispatchHandler(
    val kind: Int,
    var first: Any?,

    var second: Any?

) : Callback<Any?>, ItemFocusListener {

    private fun skipFailure(call: Call<*>?, error: Throwable?) {}

    private fun dropFailure(call: Call<*>?, error: Throwable?) {}

    private fun discardFailure(call: Call<*>?, error: Throwable?) {}

    private fun ignoreFailure(call: Call<*>?, error: Throwable?) {}

    /**
     * Callers must pair each kind with the right slot types: 5 needs a CardData and an
     * AppsDetailActivity, 6 a CallbackBridge and a DeeplinkActivity, 9 an ArrayAdapter and a
     * ListView, 10 a CardData and a PlayerUIEpisodesFragment. Any other kind needs a Context and a
     * MovieCardPresenter.
     */
    override fun onResponse(call: Call<Any?>?, response: Response<Any?>?) {
        when (kind) {
            5 -> {
                // The activity is cast before the null checks, so the error path below can still
                // reach it.
                val activity = second as AppsDetailActivity
                if (response != null && response.body() != null) {
                    val cardVideoResponseResults =
                        ((response.body() as CardVideoResponseContainer?)?.results)
                    val cardData = first as CardData?
                    if (cardVideoResponseResults != null && cardVideoResponseResults.size > 0) {
                        val cardVideoResponseResult = cardVideoResponseResults[0]
                        // The elapsed time goes to the activity first and is then copied onto the
                        // card, so both agree even when no card was supplied.
                        activity.elapsedTime = cardVideoResponseResult!!.elapsed_time
                        if (cardData != null) {
                            // Related cast replaces the card's own value only when it has at least
                            // one entry; an empty list leaves the existing cast in place.
                            if (cardVideoResponseResult.relatedCast != null && cardVideoResponseResult.relatedCast?.values != null && cardVideoResponseResult.relatedCast?.values?.size != 0) {
                                cardData.relatedCast = (cardVideoResponseResult.relatedCast)
                            }
                        }
                        cardData?.elapsedTime = (activity.elapsedTime)
                    }

                    activity.showDetails(cardData, null, null)


                } else {
                    // A null response or null body counts as a failure, the same as onFailure for
                    // this kind.
                    activity.showError()
                }
            }

            6 -> {
                // The response is dereferenced with !!, and nothing happens when the result list
                // is missing or empty.
                if (response!!.body() != null && (response.body() as CardResponseData).results != null && (response.body() as CardResponseData).results.size != 0) {
                    val cardDatas = (response.body() as CardResponseData).results
                    val activity = second as DeeplinkActivity
                    // The converted movies are indexed in the same order as cardDatas, so the
                    // index found below selects the matching raw card.
                    val movies = (first as CallbackBridge).toMovies(cardDatas)
                    for (i in movies.indices) {
                        val movie = movies[i]
                        val globalSid: String =
                            PlaybackUtils.firstValueOrEmpty(movie.globalServiceId)
                        // The first movie is picked whose global service id is shorter than four
                        // characters, or whose numeric tail after four characters differs from its
                        // own id. For example, with globalSid "xxxx123", movie id 123 is skipped
                        // and movie id 7 is chosen.
                        if (globalSid.length < 4 || movie.id != globalSid.substring(4).toLong()) {
                            activity.cardData = (cardDatas[i])
                            break
                        }
                    }
                    if (activity.cardData != null) {
                        Objects.toString(activity.cardData)
                        // The chosen card is handed to a follow-up TV properties request with a
                        // tagged handler of kind 6 that wraps the same activity.
                        val tvPropertiesRequest =
                            TVPropertiesRequest(TaggedHandler(6, activity, activity.cardData))
                        APIService.getInstance().execute(tvPropertiesRequest)
                    } else {
                        Toast.makeText(activity, "No album available", Toast.LENGTH_SHORT)
                            .show()
                    }
                }
            }

            9 -> {
                val languageAdapter = first as ArrayAdapter<String?>
                if (response != null && response.body() != null) {
                    // Only HTTP 200 fills the list; other codes leave the adapter untouched.
                    if (response.code() == 200) {
                        val languageArray = ArrayList<String?>()
                        try {
                            for (i in (response.body() as CardResponseData).results.indices) {
                                languageArray.add((response.body() as CardResponseData).results[i].title)
                            }
                            // Inserting at index results.size appends "All" after the titles. Two
                            // titles give three entries, with "All" third.
                            languageArray.add(
                                (response.body() as CardResponseData).results.size,
                                "All"
                            )
                            // addAll appends to whatever the adapter already holds, so a second
                            // response would add duplicate entries.
                            languageAdapter.addAll(languageArray)
                            val languageListView = second as ListView
                            languageListView.adapter = languageAdapter
                        } catch (ignored: Exception) {
                        }
                    }
                }
            }

            10 -> {
                val fragment = second as PlayerUIEpisodesFragment
                // The UI is touched only while the fragment is attached to an activity, so a
                // response arriving after the fragment has gone does nothing.
                if (fragment.activity != null && fragment.isAdded) {
                    if ((response?.body() != null) && ((response.body() as CardResponseData).results != null) && ((response.body() as CardResponseData).results.size != 0)) {
                        val carouselInfosList = ArrayList<Any>()
                        val otherResults = (response.body() as CardResponseData).results
                        // The current card from first is passed with the results, so the helper
                        // can leave it out of the ordered list it returns.
                        val moviesList =
                            PlayerUIEpisodesFragment.excludeAndSort(
                                first as CardData?,
                                otherResults
                            )
                        // An empty list after exclusion hides the episodes button, just like an
                        // empty response.
                        if (moviesList.isEmpty()) {
                            fragment.controlsFragment?.hideEpisodesButton()
                        } else {
                            (fragment.controlsFragment)?.let { controlsFragment ->
                                controlsFragment.episodesButton?.text = ("Other Channels")
                            }
                            PlayerUIEpisodesFragment.populateEpisodes(
                                fragment,
                                moviesList,
                                "Other Channels"
                            )
                        }
                    } else {
                        (fragment.controlsFragment)?.hideEpisodesButton()
                    }
                }
            }

            else -> {
                // Kinds not matched above, including 0, land here and open the first movie that
                // passes the same global service id test as kind 6.
                val context = first as Context?
                if (response != null && response.body() != null && (response.body() as CardResponseData).results != null && (response.body() as CardResponseData).results.size != 0) {
                    val cardDatas = (response.body() as CardResponseData).results
                    val presenter = second as MovieCardPresenter
                    val movies = presenter.movieConverter.toMovies(cardDatas)
                    for (i in movies.indices) {
                        val globalSid: String =
                            PlaybackUtils.firstValueOrEmpty(movies[i].globalServiceId)
                        if (globalSid.length < 4 || movies[i].id != globalSid.substring(4)
                                .toLong()
                        ) {
                            val movie = movies[i]
                            // Only one movie is opened; the break stops the loop after the first
                            // match.
                            presenter.openMovie(context, movie)
                            break
                        }
                    }
                } else if (context != null && response!!.body() != null && (response.body() as CardResponseData).code == 500) {
                    Toast.makeText(
                        context,
                        (response.body() as CardResponseData).message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Only kinds 5 and 10 react to a failed call. Every other kind drops it silently.
     */
    override fun onFailure(call: Call<Any?>?, t: Throwable?) {
        when (kind) {
            5 -> (second as AppsDetailActivity).showError()
            6 -> {}
            9 -> {}
            10 -> {
                (second as PlayerUIEpisodesFragment).controlsFragment?.hideEpisodesButton()
                // This is the only failure path that logs the throwable, and it assumes a non-null
                // throwable.
                t!!.printStackTrace()
            }

            else -> {}
        }
    }

    /**
     * This constructor takes the slots in the order second, kind, first and ignores marker. It
     * only reorders the arguments for the primary constructor.
     */
    constructor(
        secondValue: Any?,
        kind: Int,
        firstValue: Any?,
        marker: Boolean
    ) : this(kind, firstValue, secondValue)


    /**
     * Used as a focus listener, the handler needs a MainActivity in second and a CarouselInfoData
     * in first.
     */
    override fun onItemSelected(view: View?, position: Int, hasFocus: Boolean) {
        val activity = second as MainActivity
        // The play button background is reset before the focus check, so it changes on both focus
        // gain and focus loss.
        activity.bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected)
        if (!hasFocus) {
            return
        }
        val browse = activity.fragment
        // Focus and selection are cleared in the browse grid so the banner row owns focus. The top
        // fragment collapses to make room.
        if (browse != null) {
            val focusedView = browse.gridView
            if (focusedView != null) {
                focusedView.clearFocus()
            }
        }
        activity.fragment?.clearSelection()
        activity.bannerDotScrollToBottom(activity.bannerIndicatorContainer)
        val topFragment = activity.topFragment
        if (topFragment != null) {
            topFragment.collapse()
        }
        // Banner details are updated only when focus sits inside the banner indicator container
        // and the view is tagged with a CardData.
        if (activity.bannerIndicatorContainer.hasFocus() && view!!.tag is CardData) {
            val tag = view.tag as CardData
            val carouselBannerRowData = first as CarouselInfoData
            // The dot count follows the carousel size, and the current dot follows the focused
            // position.
            activity.pagerIndicator.setDotCount(carouselBannerRowData.listCarouselData.size)
            activity.pagerIndicator.setCurrentPosition(position)
            activity.pagerIndicator.onPageScrolled(position, 0f)
            if (tag != null) {
                // Each image value is assigned in turn, so the activity ends up holding the last
                // entry of the card's image values.
                for (index in tag.images.values.indices) {
                    activity.contentTitleImageItem = tag.images.values[index]
                }
                // A cover poster link is preferred, with the banner image as fallback.
                if (MainActivity.getCoverPosterLink(tag) != null) {
                    activity.pendingImageUrl = tag.getImageLink("coverposterimage")
                } else {
                    activity.pendingImageUrl = tag.getImageLink("banner")
                }
                activity.titleImageUrl = tag.getImageLink("contenttitleimage")
                activity.pendingCardData = tag
                activity.bindContentDetails(tag)
                val imageUrl = activity.pendingImageUrl
                val timer = activity.bannerTimer
                // Cancelling the previous timer before scheduling a new one leaves only the most
                // recent selection's update pending. Quick scrolling therefore applies just the
                // card that stays focused for 300 ms.
                if (timer != null) {
                    timer.cancel()
                }
                activity.bannerOverlay?.visibility = View.GONE
                activity.bannerTimer = Timer()
                // The update runs on the Timer's background thread after a 300 ms delay, not at
                // once.
                activity.bannerTimer!!.schedule(CardUpdateTimerTask(activity, tag, imageUrl, 1), 300L)
            }
        }
    }

    /**
     * Reads the view's CardData tag and launches content for it, using the carousel in first for
     * analytics labels.
     */
    override fun onItemCleared(view: View?) {
        val activity = second as MainActivity
        if (activity.overlayView != null) {
            activity.overlayView.visibility = View.GONE
        }
        if (view!!.tag is CardData) {
            val cardData = view.tag as CardData
            if (cardData != null && cardData._id != null) {
                // Cards titled "coming soon", in any case, are ignored completely.
                if (cardData.generalInfo.title
                        .equals("coming soon", ignoreCase = true)
                ) {
                    return
                }
                activity.bannerPlayButton.setBackgroundResource(R.drawable.play_btn_selected)
                val generalInfo = cardData.generalInfo
                val carouselBannerRowData = first as CarouselInfoData?
                if (generalInfo != null && generalInfo.actionType != null && generalInfo.actionType
                        .equals("deeplink", ignoreCase = true) && cardData.generalInfo.type != null && cardData.generalInfo.type
                        .equals("promotion", ignoreCase = true)
                ) {
                    cardData.customPlaylistSource = (cardData.generalInfo.title)
                    Util.storePlaylistCard(cardData)
                    // The background manager is cleared and released before leaving the screen;
                    // the same step precedes the details screen below.
                    if (activity.backgroundManager != null) {
                        activity.backgroundManager.setDrawable(null)
                        activity.backgroundManager.release()
                    }
                    val intent =
                        Intent(activity.mainActivity, ViewAllActivityNew::class.java)
                    intent.putExtra("CAROUSEL_NAME", cardData.carouselName)
                    intent.putExtra("CAROUSEL_TITLE", cardData.generalInfo.title)
                    intent.putExtra("source", "Banner")
                    // The carousel's analytical title is preferred as source details, with "Watch
                    // Now" as fallback.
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
                    activity.mainActivity.startActivity(intent)
                    return
                }
                // Three routes follow: live items or programs play directly, other non-video cards
                // open the details screen, and videos, TV episodes and music videos first fetch
                // their elapsed time.
                if (!cardData.isVideo && !cardData.isTVEpisode && !cardData.isMusicVideo) {
                    if (cardData.isLiveOrProgram) {
                        activity.playContent(
                            cardData,
                            "Banner",
                            carouselBannerRowData!!.analyticalTitle
                        )
                    } else {
                        if (activity.backgroundManager != null) {
                            activity.backgroundManager.setDrawable(null)
                            activity.backgroundManager.release()
                        }
                        // A failure while setting the source fields is logged and does not stop
                        // the details screen from opening.
                        try {
                            cardData.setSourceNew("Banner")
                            cardData.setSourceDetailsNew(carouselBannerRowData!!.analyticalTitle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        cardData.setContentPosition(ContentRowPresenter.selectedPosition)
                        // The details screen starts with request code 10, which MainActivity can
                        // use to recognise its result.
                        activity.startActivityForResult(
                            ContentDetailsActivityNew.createIntent(
                                activity.mainActivity,
                                cardData,
                                "Banner",
                                carouselBannerRowData!!.analyticalTitle

                            ), 10
                        )
                        return
                    }
                } else {


                    activity.fetchElapsedTime(cardData, cardData._id, carouselBannerRowData)
                    return
                }
            }
        }
    }

    /**
     * Kind 17 keeps the locale in first and that locale's short month names in second.
     */
    constructor(locale: Locale) : this(
        17,
        locale,
        DateFormatSymbols.getInstance(locale).shortMonths
    ) {
        val instance = Calendar.getInstance(this.first as Locale)
        val minimum = instance.getMinimum(Calendar.DAY_OF_MONTH)
        val maximum = instance.getMaximum(Calendar.DAY_OF_MONTH)
        val dayLabels = arrayOfNulls<String>((maximum - minimum) + 1)
        for (day in minimum..maximum) {
            dayLabels[day - minimum] = String.format("%02d", day)
        }
    }



    /**
     * Colours and stops are read in pairs up to the number of colours. Stops must be at least as
     * long as colours, and a null entry in either list fails at the !! unboxing. For example,
     * colours [a, b] with stops [0.0, 1.0] give first = [a, b] and second = [0.0, 1.0].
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
     * Two colours are placed at positions 0 and 1.
     */
    constructor(startColor: Int, endColor: Int) : this(4, intArrayOf(startColor, endColor), floatArrayOf(0.0f, 1.0f))

    /**
     * The centre colour sits exactly halfway, at 0.5, between the start at 0 and the end at 1.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(
        4,
        intArrayOf(startColor, centerColor, endColor),
        floatArrayOf(0.0f, 0.5f, 1.0f)
    )

    /**
     * Kind 22 gets nothing. Every other kind
     * gets a HashSet, which the session methods expect.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            22 -> {}
            else -> first = HashSet<Any?>()
        }
    }


    /**
     * Needs a VideoPlaybackActivity in second. The subtitle flag is only ever set to true here and
     * never cleared, so a card without subtitles keeps any earlier true value.
     */
    fun updateCardData(data: CardData?) {
        val empty = TextUtils.isEmpty(data!!.subtitle)
        val videoActivity = second as VideoPlaybackActivity
        if (!empty) {
            videoActivity.hasSubtitles = true
        }

        val contentId = data._id
        val tag = videoActivity.logTag

        val subtitle = data.subtitle

        val controls = videoActivity.playerControls
        val equalsIgnoreCase = data.generalInfo.type.equals("live", ignoreCase = true)
        // The card is applied to the activity before the media link request is sent, so the
        // callback works on the updated activity.
        VideoPlaybackActivity.applyCard(videoActivity, data)
        // The content id is sent as a string both in the request parameters and to
        // VideoPlaybackCallback. The trailing true is passed through to that callback unchanged.
        val request = MediaLinkEncrypted(
            MediaLinkEncrypted.Params(contentId.toString()),
            VideoPlaybackCallback(videoActivity, contentId.toString(), true)
        )
        APIService.getInstance().execute(request)
    }

}
