/*
 * Routes many unrelated callbacks through one object: each listener method casts target to the
 * type it expects and acts on it, while both onResponse methods and the API onFailure branch on
 * kind to choose a behaviour. Kind 1 handles device registration: it stores the returned client
 * key and device id, sends them on to the server and tells the registration listener. Kind 22
 * handles the blocker screen response by resetting prefs and caches and opening sign-in, and other
 * kinds fill a language list or an apps carousel. toMovies flattens CardData items into Movie
 * objects with joined text fields, a release year, cast names and chosen image links. The object
 * in target must match the callback that fires, because each `as` cast throws ClassCastException
 * on a mismatch.
 */
package app.bridge

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.view.View

import androidx.appcompat.app.FlagCallback

import app.data.obtevik.DeviceRegistrationHelper
import app.data.obtevik.PlexCallbackHandler
import app.data.obtevik.ResultsListener
import app.display.ItemFocusListener
import app.tracking.AnalyticsReporter
import app.tv.presenters.CardSelectionListener
import app.tv.presenters.PosterCardView
import app.ui.adapter.LanguageAdapter2

import com.brimevo.obtevik.model.CustomLanguages
import com.brimevo.obtevik.model.Movie
import com.brimevo.obtevik.model.MovieImagesHolder
import com.brimevo.obtevik.ui.activity.AppsDetailActivity
import com.brimevo.obtevik.ui.activity.BlockerScreenForPartners
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.DetailsUpdateTask
import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity
import com.brimevo.obtevik.ui.activity.SignInActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity
import com.brimevo.obtevik.ui.fragment.BannerDotFragment
import com.obtevik.api.APICallback
import com.obtevik.api.APIConstants
import com.obtevik.api.APIResponse
import com.obtevik.api.obtevikAPI
import com.obtevik.model.Const
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.DeviceRegData
import com.obtevik.model.LanguageResData
import com.obtevik.model.MenuDataModel
import com.obtevik.util.DialogCallback
import com.obtevik.util.ObtevikPrefs

import content.CardListCallback

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

import org.junit.Assert

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Multi-purpose callback: [kind] selects the behaviour and [target] holds the object it acts on.
 */
class CallbackBridge(
    @JvmField var target: Any?,
    @JvmField val kind: Int,
) : APICallback<Any?>, Callback<Any?>, CardSelectionListener, ResultsListener,
    DialogCallback, ItemFocusListener {

    private fun handleError(code: Int, error: Throwable) {
    }

    private fun handleCallError(call: Call<*>, error: Throwable) {
    }

    private fun handleCallFailure(call: Call<*>, error: Throwable) {
    }

    /**
     * Only a newly selected card whose tag is a CardData updates the details screen; deselection
     * and cards without a CardData tag are ignored. The target must be a DetailsUpdateTask whose
     * owner is a ContentDetailsActivityNew.
     */
    override fun onCardSelectionChanged(cardView: PosterCardView?, selected: Boolean) {
        val card = cardView?.getTag()
        if (selected && card != null && card is CardData) {
            val activity = (target as DetailsUpdateTask).owner as ContentDetailsActivityNew
            val position = ContentDetailsActivityNew.lastContentPosition
            ContentDetailsActivityNew.updateTopFragment(activity, card)
        }
    }

    override fun onDialogShown(dialog: Dialog) {
        // The dialog is made non-cancelable as soon as it is shown, so the back key cannot cancel
        // it.
        dialog.setCancelable(false)
    }

    /**
     * Null or empty lists are dropped; any other list goes unchanged to the CardListCallback held
     * in target.
     */
    override fun onResults(list: List<*>?) {
        if (!list.isNullOrEmpty()) {
            (target as CardListCallback).onCardListLoaded(list)
        }
    }

    override fun onDialogDismissed() {
        // Dismissing the dialog ends playback: target is a FlagCallback whose own target is the
        // VideoPlaybackActivity, and that activity is finished.
        val videoActivity = (target as FlagCallback).target as VideoPlaybackActivity
        videoActivity.finish()
    }

    /**
     * Focus events are passed on to the BannerDotFragment's carousel presenter when one exists;
     * with no presenter the event is dropped.
     */
    override fun onItemSelected(view: View?, position: Int, selected: Boolean) {
        val listener = (target as BannerDotFragment).carouselPresenter
        if (listener != null) {
            listener.onItemSelected(view, position, selected)
        }
    }

    /**
     * Same pass-through as onItemSelected, for the cleared event.
     */
    override fun onItemCleared(view: View?) {
        val listener = (target as BannerDotFragment).carouselPresenter
        if (listener != null) {
            listener.onItemCleared(view)
        }
    }

    /**
     * Forwards in the same way as onResults, so a changed result set reaches the same
     * CardListCallback.
     */
    override fun onResultsChanged(list: List<*>?) {
        if (!list.isNullOrEmpty()) {
            (target as CardListCallback).onCardListLoaded(list)
        }
    }

    override fun onFailure(call: Call<Any?>, error: Throwable) {
        val currentKind = kind
    }

    /**
     * Kind 22 reads the body as BaseResponseData from the blocker screen; every other kind reads
     * it as LanguageResData for a LanguageSelectionActivity.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            22 -> {
                if (response != null && response.body() != null) {
                    val status = (response.body() as BaseResponseData).status
                    val screen = target as BlockerScreenForPartners
                    // Nothing happens unless the blocker screen still has its screen field set.
                    if (screen.screen != null) {
                        // On devices whose Build.BRAND matches this brand, ignoring case, the
                        // stored client key is replaced with a fixed value before sign-in.
                        if (Build.BRAND.equals("jio", ignoreCase = true)) {
                            ObtevikPrefs.getInstance().javaClass
                            ObtevikPrefs.setClientKey("jioClientKeyMakeNull")
                        }
                        ObtevikPrefs.getInstance().enableHints = true
                        ObtevikPrefs.getInstance().enableHints = true
                        // Clearing the menu cache and the API cache for the base URL means later
                        // requests fetch fresh data rather than results cached before sign-in.
                        MenuDataModel.clearCache()
                        obtevikAPI.clearCache(APIConstants.BASE_URL)
                        // The blocker screen is finished first; sign-in is then started from it
                        // with fromBlockerScreen set to true and request code 10.
                        screen.finish()

                        val intent = Intent(screen, SignInActivity::class.java)
                        intent.putExtra("fromBlockerScreen", true)
                        screen.startActivityForResult(intent, 10)
                    }
                }
            }
            else -> {
                response.toString()
                // Only a successful response with a body is processed, and selectedLanguages is
                // emptied first so a repeated response does not stack entries.
                if (response.body() != null && response.isSuccessful()) {
                    val list = ArrayList<CustomLanguages>()
                    val activity = target as LanguageSelectionActivity
                    activity.selectedLanguages.clear()

                    // isSuccessful accepts any 2xx code, but the list is built only for 200; a 204
                    // reaches here with selectedLanguages already cleared and skips straight to
                    // the adapter.
                    if (response.code() == 200) {
                        val resData = response.body() as LanguageResData

                        if (resData.languages != null && resData.languages.size > 0) {
                            val languages = resData.languages
                            var idx = 0
                            // Only the terms of the first language entry are listed. Each term's
                            // index is also added to languageIndices.
                            val terms = languages.get(0).terms
                            val size = terms.size
                            var i = 0
                            while (i < terms.size) {
                                terms.get(i).term
                                // Each entry takes the term's humanReadable and translatedText,
                                // with false as the middle argument.
                                activity.selectedLanguages.add(
                                    CustomLanguages(
                                        terms.get(i).humanReadable,
                                        false,
                                        terms.get(i).translatedText,
                                    )
                                )
                                // languageIndices gains the term positions in order, so three
                                // terms add 0, 1 and 2; nothing shown here clears it, so a
                                // repeated response appends them again.
                                activity.languageIndices.add(i)
                                i++
                            }

                            activity.selectedLanguages.size
                            ObtevikPrefs.getInstance().thumbnailPaths = activity.selectedLanguages as ArrayList<String>

                            ObtevikPrefs.getInstance().javaClass
                            // The saved content languages replace languageModelList; the loop
                            // below removes only the first empty string it meets, so ["en", "",
                            // "hi", ""] becomes ["en", "hi", ""].
                            activity.languageModelList = ObtevikPrefs.getContentLanguages()

                            if (activity.languageModelList != null) {
                                while (idx < activity.languageModelList.size) {
                                    if ((activity.languageModelList.get(idx) as String).isEmpty()) {
                                        activity.languageModelList.removeAt(idx)
                                        break
                                    }
                                    idx++
                                }
                            } else {
                                // A missing saved list becomes an empty list, so languageModelList
                                // is non-null from here on in this branch.
                                activity.languageModelList = ArrayList<Any?>()
                            }

                            ObtevikPrefs.getInstance().javaClass
                            // Kotlin's split keeps trailing empty pieces, so dropLastWhile removes
                            // them: "en,hi," gives [en, hi] rather than [en, hi, ""].
                            val saved = Arrays.asList(*ObtevikPrefs.getUserLanguage().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
                            val selected = ArrayList(saved)
                        }

                        // The adapter is built even when the body held no languages; in that case
                        // selectedLanguages is the empty list left by the clear above.
                        val languageList = activity.selectedLanguages
                        val savedLanguages = activity.languageModelList
                        val languageAdapter = LanguageAdapter2()
                        ArrayList<Any?>()
                        ArrayList<Any?>()
                        // Starts at -1, below any valid row index.
                        languageAdapter.selectedPosition = -1
                        languageAdapter.context = activity
                        languageAdapter.languages = languageList
                        languageAdapter.selectedCodes = savedLanguages
                        activity.languageAdapter = languageAdapter
                        // The adapter is stored on the activity and set on its RecyclerView,
                        // replacing any adapter from an earlier response.
                        activity.languageRecyclerView.setAdapter(languageAdapter)
                    }
                }
            }
        }
    }

    override fun onError(
        code: Int,
        error: Throwable?,
    ) {
        val lastPosition = ContentDetailsActivityNew.lastContentPosition
    }

    /**
     * Produces exactly one Movie for each card, in input order, even when fields are missing. The
     * list is treated as List<CardData>, so an element of any other type throws ClassCastException
     * when the loop reaches it.
     */
    fun toMovies(cards: List<*>): ArrayList<Movie> {
        val movies = ArrayList<Movie>()
        for (data in cards as List<CardData>) {
            val movie = Movie()
            movie.setGlobalServiceId(data.globalServiceId)
            movie.setGlobalServiceName(data.globalServiceName)
            movie.setElapsedTime(data.elapsed_time)
            val generalInfo = data.generalInfo
            // Without generalInfo only the card's own title is copied; description, category, type
            // and the other general fields keep their Movie defaults.
            if (generalInfo != null) {
                movie.setTitle(generalInfo.title)
                movie.setDescription(generalInfo.description)
                movie.setCategory(generalInfo.category)
                movie.setStudio(generalInfo.studioDescription)
                movie.setType(generalInfo.type)
                movie.setShowWatermark(generalInfo.showWatermark.toString())
                movie.setShowDolby(generalInfo.isDolby)
                val contentRights = generalInfo.contentRights
                if (contentRights != null) {
                    // Free type is true when contentRights contains "avod"; with null
                    // contentRights it is never set.
                    movie.setFreeType(contentRights.contains("avod"))
                }
            } else {
                movie.setTitle(data.title)
            }

            val publishingHouse = data.publishingHouse
            if (publishingHouse != null) {
                movie.publishingHouseId = publishingHouse.publishingHouseId
            }

            val subtitles = data.subtitles
            var hd = ""
            // Only the first subtitle value's link is used; with no values, subtitles are switched
            // off and the URL is set to an empty string.
            if (subtitles != null && subtitles.values != null && subtitles.values.size > 0) {
                movie.setShowSubTitle(true)
                movie.setSubTitleURL(data.subtitles.values.get(0).link_sub)
            } else {
                movie.setShowSubTitle(false)
                movie.setSubTitleURL("")
            }

            // cast names are collected for movies and for VOD items of publishing house 46
            if (movie.getType() != null &&
                (movie.getType().equals("movie", ignoreCase = true) ||
                    (movie.getType().equals("vod", ignoreCase = true) &&
                        data.publishingHouse != null &&
                        data.publishingHouse.publishingHouseId == Const.COMEDYCLIPS_PUBLISHINGHOUSEID))
            ) {
                val relatedCast = data.relatedCast
                if (relatedCast != null) {
                    val castItems = relatedCast.values
                    if (castItems != null && castItems.size != 0) {
                        val actors = ArrayList<String>()
                        var i = 0
                        while (i < data.relatedCast.values.size) {
                            val item = data.relatedCast.values.get(i)
                            val types = item.types
                            // A cast member is kept only when its first type does not contain
                            // "Alt"; entries with null or empty types are skipped, and names are
                            // lowercased with the default locale. Members typed ["Actor"] and
                            // ["AltActor"] yield one name.
                            if (types != null && types.size > 0 && !item.types.get(0).contains("Alt")) {
                                actors.add(item.name.lowercase(Locale.getDefault()))
                            }
                            i++
                        }
                        // actorsList is set whenever relatedCast has values, even if every entry
                        // was filtered out, which leaves it an empty list.
                        movie.actorsList = actors
                    }
                }
            }

            movie.setStartDate(data.startDate)
            movie.setEndDate(data.endDate)
            val images = data.images
            val content = data.content
            var cardImageUrl: String? = null
            if (content != null) {
                val language = content.language
                var languageText: String? = null
                try {
                    if (language != null && language.size > 0) {
                        // Values that are null or empty are skipped and the rest are joined with
                        // ", ", so ["Hindi", "", "English"] gives "Hindi, English".
                        val iterator = language.iterator()
                        languageText = ""
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            if (value != null && !value.isEmpty()) {
                                if (languageText != null && languageText.length > 0) {
                                    languageText = languageText + ", " + value
                                    continue
                                }
                                languageText = value
                            }
                        }
                    } else {
                        languageText = null
                    }
                } catch (e: Exception) {
                    languageText = null
                }
                // An exception, a null or empty list, or a list of only empty values all end up as
                // an empty string.
                if (languageText == null || languageText.length <= 0) {
                    languageText = ""
                }
                movie.setLanguage(languageText)

                var genreText: String? = null
                try {
                    val genre = content.genre
                    // Genre names are joined in the same way as languages; genres with null or
                    // empty names are skipped, and any failure yields an empty string.
                    if (genre != null && genre.size > 0) {
                        val iterator = genre.iterator()
                        genreText = ""
                        while (iterator.hasNext()) {
                            val genreItem = iterator.next()
                            val name = genreItem.name
                            if (name != null && name.length > 0) {
                                if (genreText != null && genreText.length > 0) {
                                    genreText = genreText + ", " + genreItem.name
                                    continue
                                }
                                genreText = genreItem.name
                            }
                        }
                    } else {
                        genreText = null
                    }
                } catch (e: Exception) {
                    genreText = null
                }
                if (genreText == null || genreText.length <= 0) {
                    genreText = ""
                }
                movie.setGenre(genreText)

                val releaseDate = content.releaseDate
                var releaseYear: String?
                if (releaseDate != null && !releaseDate.isEmpty()) {
                    // The Z is matched as literal text and both formats use the default time zone,
                    // so the printed year is the one written in the string. Any other date shape
                    // fails to parse and yields an empty year.
                    val isoFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                    val yearFormat: DateFormat = SimpleDateFormat("yyyy")
                    releaseYear = try {
                        yearFormat.format(isoFormat.parse(releaseDate))
                    } catch (e: Exception) {
                        null
                    }
                } else {
                    releaseYear = null
                }
                if (releaseYear == null || releaseYear.length <= 0) {
                    releaseYear = ""
                }
                movie.setReleaseDate(releaseYear)

                val videoQuality = content.videoQuality
                // hd stays an empty string unless videoQuality is non-empty; when content is null,
                // setHd is never called.
                if (videoQuality != null && videoQuality.length > 0) {
                    hd = content.videoQuality
                }
                movie.setHd(hd)
            }

            if (images != null) {
                val imageItems = images.values
                (target as PlexCallbackHandler).javaClass
                val holder = MovieImagesHolder()
                // All four image roles are chosen by PlexCallbackHandler.pickBestImageLink from
                // the same image values, using the role name as the key.
                val preview = PlexCallbackHandler.pickBestImageLink("preview", imageItems)
                val thumbnail = PlexCallbackHandler.pickBestImageLink("thumbnail", imageItems)
                val coverPoster = PlexCallbackHandler.pickBestImageLink("coverposter", imageItems)
                val squareImage = PlexCallbackHandler.pickBestImageLink("squareimage", imageItems)
                holder.setCoverPoster(coverPoster)
                holder.setPreview(preview)
                holder.setSquareImage(squareImage)
                holder.setThumbnail(thumbnail)
                movie.setMovieImagesHolder(holder)
            }

            val cardImages = data.images
            if (cardImages != null) {
                val imageItems = cardImages.values
                if (imageItems != null && !imageItems.isEmpty()) {
                    // The card image is the first xxhdpi link that is non-null, matching the
                    // profile without regard to case; otherwise it stays the first item's link,
                    // which may itself be null. For profiles [mdpi, XXHDPI] the second item's link
                    // wins.
                    for (item in data.images.values) {
                        if (cardImageUrl == null) {
                            cardImageUrl = item.link
                        }
                        val profile = item.profile
                        if (profile != null && profile.equals("xxhdpi", ignoreCase = true)) {
                            val link = item.link
                            if (link != null) {
                                cardImageUrl = link
                                break
                            }
                        }
                    }
                }
            }
            // With no images, cardImageUrl is still null here.
            movie.setCardImageUrl(cardImageUrl)
            try {
                // An id such as "12345" becomes 12345; ids that are not decimal integers or exceed
                // the Int range throw NumberFormatException, which is ignored, leaving the id
                // unset.
                movie.setId(Integer.parseInt(data._id).toLong())
            } catch (e: NumberFormatException) {
            }
            // The source card stays attached, so fields not copied above can still be reached from
            // the Movie.
            movie.cardData = data
            movies.add(movie)
        }
        return movies
    }

    override fun onFailure(
        error: Throwable?,
        code: Int,
    ) {
        // Only kind 1 reacts: the stack trace is printed and the registration listener receives
        // the message as a string, so a null message arrives as "null".
        when (kind) {
            1 -> {
                error!!.printStackTrace()
                val listener = (target as DeviceRegistrationHelper).listener
                if (listener != null) {
                    listener.onError("" + error.message)
                }
            }
            else -> {}
        }
    }

    override fun onResponse(response: APIResponse<Any?>) {
        // Kind 1 reads the body as DeviceRegData: codes 400 and 500 pass the body's message to the
        // listener, 200 and 201 complete registration, and any other code does nothing.
        when (kind) {
            1 -> {
                val dr = target as DeviceRegistrationHelper
                if (response != null && response.body() != null) {
                    if (response.body() != null && (response.body() as DeviceRegData).code == 400) {
                        if (dr.listener != null) {
                            dr.listener.onError((response.body() as DeviceRegData).message)
                        }
                    } else if (response.body() != null && (response.body() as DeviceRegData).code == 500) {
                        val status = (response.body() as DeviceRegData).status
                        val message = (response.body() as DeviceRegData).message
                        if (dr.listener != null) {
                            dr.listener.onError((response.body() as DeviceRegData).message)
                        }
                    } else if (response.body() != null && (response.body() as DeviceRegData).code == 200 ||
                        response.body() != null && (response.body() as DeviceRegData).code == 201
                    ) {
                        // The client key and device id are stored before the token is sent, so
                        // sendTokenToServer receives the same values that are now saved.
                        val regData = response.body() as DeviceRegData
                        val clientKey = regData.clientKey
                        ObtevikPrefs.getInstance().javaClass
                        ObtevikPrefs.setClientKey(clientKey)
                        val deviceId = regData.deviceId
                        ObtevikPrefs.getInstance().javaClass
                        // assertNotNull throws AssertionError when deviceId is null, which stops
                        // registration before the id is stored or the token is sent.
                        Assert.assertNotNull(deviceId)
                        ObtevikPrefs.sInstance.putStringPref("pref_device_id", deviceId)

                        val smartTvFooter = ObtevikPrefs.getInstance().smartTvFooter
                        dr.javaClass
                        // The token request runs asynchronously and its result goes to a new
                        // PlexCallbackHandler built with 0, not back to this bridge; onSuccess
                        // below does not wait for it.
                        obtevikAPI.getInstance().obtevikAPIService.sendTokenToServer(clientKey, smartTvFooter, deviceId).enqueue(
                            PlexCallbackHandler(0) as Callback<BaseResponseData>
                        )

                        // Session and identity analytics are reported only when no login session
                        // exists yet.
                        if (!ObtevikPrefs.getInstance().hasLoginSession()) {
                            val loginProperties = HashMap<String, Any>()

                            AnalyticsReporter.trackSessionDetails()
                            AnalyticsReporter.trackUserIdentity()
                        }

                        if (dr.listener != null) {
                            dr.listener.onSuccess()
                        }
                    }
                } else if (dr.listener != null) {
                    // A null response or a null body is reported as "response is null".
                    dr.listener.onError("response is null")
                }
            }
            else -> {
                // Other kinds read the body as CardResponseData and append each result to the
                // AppsDetailActivity's carouselCards; a null or empty results list changes
                // nothing. Cards are appended rather than replaced, so a second response adds its
                // cards after the first.
                if (response.body() != null &&
                    (response.body() as CardResponseData).results != null &&
                    (response.body() as CardResponseData).results.size > 0
                ) {
                    val apps = response.body() as CardResponseData
                    val activity = target as AppsDetailActivity
                    for (card in apps.results) {
                        apps.results.size
                        activity.carouselCards.add(card)
                    }
                    if (activity.carouselCards != null && activity.carouselCards.size > 0) {
                        when {
                            activity.currentCardData != null &&
                                activity.currentCardData.isLiveOrProgram() -> {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 15 creates its own target. Any other kind starts with a null target.
     */
    constructor(
        kind: Int,
        marker: Byte,
    ) : this(
        when (kind) {
            // For kind 15 the target is a new PlexCallbackHandler built with 13; the marker
            // argument is never read.
            15 -> PlexCallbackHandler(13)
            else -> null
        },
        kind,
    )
}
