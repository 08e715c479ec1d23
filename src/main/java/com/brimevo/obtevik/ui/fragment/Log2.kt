package com.brimevo.obtevik.ui.fragment

import android.app.Activity
import android.app.ActivityOptions
import android.app.Dialog
import android.app.DialogFragment
import android.app.Fragment
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast

import androidx.leanback.widget.c3_2
import androidx.leanback.widget.d0_2
import androidx.leanback.widget.f_2
import androidx.leanback.widget.g3_2
import androidx.leanback.widget.j2_2
import androidx.leanback.widget.l2_2
import androidx.leanback.widget.l3_2
import androidx.leanback.widget.x2_2
import androidx.leanback.widget.y2_2

import com.brimevo.obtevik.model.CustomLanguages
import com.brimevo.obtevik.model.Movie
import com.brimevo.obtevik.ui.CustomDialPadView
import com.brimevo.obtevik.ui.activity.ArtistActivity
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.MainActivity
import com.brimevo.obtevik.ui.activity.MainActivityApiCallback
import com.brimevo.obtevik.ui.activity.SignInActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew
import com.brimevo.obtevik.ui.views.PreviewTimeBar
import com.obtevik.api.obtevikAPI
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.CarouselInfoData
import com.obtevik.model.CarouselName
import com.obtevik.model.LanguageResData
import com.obtevik.model.PublishingHouse
import com.obtevik.model.Terms
import com.obtevik.model.UserProfile
import com.obtevik.model.UserProfileData
import com.obtevik.model.UserProfileResponseData
import com.obtevik.util.AppPreferences
import com.obtevik.util.DialogCallback
import com.suntv.sunnxt.R

import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.regex.Pattern

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import adapters.ContentAdapter
import app.tracking.AnalyticsReporter
import push.CompositeCallback
import common.AppUtils
import app.display.ItemFocusListener
import app.profile.ImageCardBase
import app.profile.StartupFragment
import dialogs.InputDialog
import messages.ToastHelper
import app.events.PlaybackListener
import app.tv.presenters.MovieCardPresenter
import presenters.SeasonPresenter
import app.data.obtevik.ResultsListener
import app.task.TaskRunnable
import season.OnSeasonSelectionListener
import app.decode.MultiTaskHolder
import transitions.ActivityHelper

/**
 * One listener type serves many screens: `kind` picks the branch in `onDialogShown`,
 * `onDialogDismissed`, `onResponse`, `onFailure` and `u`, and `target` must be of the type that
 * branch casts to, or a ClassCastException is thrown.
 */
class Log2(@JvmField val kind: Int) :
    ItemFocusListener, y2_2, Callback<Any?>, x2_2, CompositeCallback, ResultsListener,
    PlaybackListener, DialogCallback, d2.j_2, g2.j_2, s2.b1_2, y3.l_2 {
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
    }

    /**
     * Kind 19 keeps a read-only copy of `options.a`, so later changes to that map do not show
     * through `target`.
     */
    constructor(options: com.bumptech.glide.f_2) : this(19) {
        target = Collections.unmodifiableMap(HashMap(options.a))
    }

    /**
     * Kind 29 creates its own `v1.t_2`, which `i` casts `target` to and reuses for every call.
     */
    constructor() : this(29) {
        target = v1.t_2()
    }

    private fun onRequestFailed(call: Call<*>?, error: Throwable?) {}

    private fun onRequestError(call: Call<*>?, error: Throwable?) {}

    private fun onDialogReady(dialog: Dialog?) {}

    private fun clearState() {}

    private fun onCallFailed(call: Call<*>?, error: Throwable?) {}

    private fun onCallError(call: Call<*>?, error: Throwable?) {}

    private fun onSearchFailed(call: Call<*>?, error: Throwable?) {}

    private fun onLoadFailed(call: Call<*>?, error: Throwable?) {}

    /**
     * Only the call that brings the counter `t` down to zero builds the track groups. With `t` at
     * 3, the first two calls return early and the third one continues.
     */
    fun publishTracks() {
        val mediaPeriod = target as g2.n
        if (--mediaPeriod.t > 0) {
            return
        }
        val wrappers = mediaPeriod.v
        var totalTrackGroupCount = 0
        // This first pass only adds up the group counts so the array can be sized. With two
        // wrappers of 2 and 3 groups, the array holds 5: slots 0–1 come from the first wrapper and
        // 2–4 from the second.
        for (wrapper in wrappers) {
            wrapper.a()
            totalTrackGroupCount += wrapper.I.a
        }
        val trackGroups = arrayOfNulls<s1.s0>(totalTrackGroupCount)
        val allWrappers = mediaPeriod.v
        var trackGroupIndex = 0
        for (wrapper in allWrappers) {
            wrapper.a()
            val wrapperTrackGroupCount = wrapper.I.a
            var groupIndex = 0
            while (groupIndex < wrapperTrackGroupCount) {
                wrapper.a()
                trackGroups[trackGroupIndex] = wrapper.I.a(groupIndex)
                groupIndex++
                trackGroupIndex++
            }
        }
        // `u` is set before `s` is notified, so the listener always sees the full set of groups.
        mediaPeriod.u = s2.m1_2(*trackGroups)
        mediaPeriod.s.n(mediaPeriod)
    }

    override fun H(): Int {
        return 2
    }

    /**
     * The period itself is passed on to `s`, not the loader.
     */
    override fun a(loader: s2.c1_2?) {
        val wrapper = loader as g2.t_2?
        val mediaPeriod = target as g2.n
        mediaPeriod.s.a(mediaPeriod)
    }

    /**
     * These overrides give fixed answers. `b` returns the duration unchanged, segment numbers and
     * start times are 0 for any time, `r` and `s` report 1, and `h` returns `target` for every
     * segment number.
     */
    override fun b(timeUs: Long, durationUs: Long): Long {
        return durationUs
    }

    /**
     * Only kind 14 acts here. It clears and refocuses the sign-in input, then dismisses the dialog
     * fragment if one is set.
     */
    override fun onDialogShown(dialog: Dialog?) {
        when (kind) {
            14 -> {
                val holder = target as MultiTaskHolder
                (holder.owner as SignInFragment).inputField.setText("")
                (holder.owner as SignInFragment).inputField.requestFocus()
                val dialogFragment: DialogFragment? = (holder.owner as SignInFragment).dialogFragment
                dialogFragment?.dismiss()
            }

            else -> {
            }
        }
    }

    override fun d(timeUs: Long, durationUs: Long): Long {
        return 0L
    }

    /**
     * The loop runs over a copy, so changes to `data` while items are being added do not disturb
     * it. Any exception ends the loop, and the items added before it stay in the adapter.
     */
    override fun onResultsChanged(data: MutableList<CardData>) {
        val results = ArrayList(data)
        try {
            for (data1: CardData in results) {
                (target as f_2).i(data1)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Same as `onResultsChanged`, but here an exception is passed up to the caller.
     */
    override fun onResults(data: MutableList<CardData>) {
        val results = ArrayList(data)
        for (data1: CardData in results) {
            (target as f_2).i(data1)
        }
    }

    /**
     * Kind 14 does nothing. Every other kind clears the shared static input field and then hands
     * the payload, as a View, to the owner's `onInputCleared`.
     */
    override fun onDialogDismissed() {
        when (kind) {
            14 -> {
            }

            else -> {
                InputFragment.mEditTextInput.setText("")
                val holder = (target as InputDialog).taskHolder as MultiTaskHolder
                (holder.owner as InputFragment).onInputCleared(holder.payload as View)
            }
        }
    }

    override fun getSegmentNum(timeUs: Long, durationUs: Long): Long {
        return 0L
    }

    override fun getFirstSegmentNum(): Long {
        return 0L
    }

    override fun getTimeUs(segmentNum: Long): Long {
        return 0L
    }

    override fun e(timeUs: Long, durationUs: Long): Long {
        return -9223372036854775807L
    }

    override fun r(durationUs: Long): Long {
        return 1L
    }

    override fun reset() {}

    override fun s(timeUs: Long, durationUs: Long): Long {
        return 1L
    }

    override fun h(segmentNum: Long): e2.j_2 {
        return target as e2.j_2
    }

    /**
     * Splits one sample into cues. Every top-level box starts with 8 header bytes: a 4-byte size,
     * which counts those 8 bytes, and a 4-byte type.
     */
    override fun i(
        bytes: ByteArray,
        offset: Int,
        length: Int,
        outputOptions: y3.k_2,
        output: v1.e_2
    ) {
        val sampleData = target as v1.t_2
        // `G` gets the end of the region and `I` its start. For offset 4 and length 20, that is 24
        // and then 4.
        sampleData.G(bytes, offset + length)
        sampleData.I(offset)
        val samples = ArrayList<u1.b_2>()
        while (sampleData.a() > 0) {
            v1.k_2.e(sampleData.a() >= 8, "Incomplete Mp4Webvtt Top Level box header found.")
            val sampleSize = sampleData.i()
            // 'vttc' cue box
            if (sampleData.i() == 1987343459) {
                // This counts the bytes left for child boxes after the 8-byte header. A box of
                // size 40 leaves 32.
                var remainingCueBoxBytes = sampleSize - 8
                var vttPayloadText: CharSequence? = null
                var vttPayloadBuilder: u1.a_2? = null
                while (remainingCueBoxBytes > 0) {
                    v1.k_2.e(remainingCueBoxBytes >= 8, "Incomplete vtt cue box header found.")
                    val boxSize = sampleData.i()
                    val boxType = sampleData.i()
                    remainingCueBoxBytes -= 8
                    // Each child box uses 8 header bytes plus its payload. A child of size 20 has
                    // a 12-byte payload, so 20 is taken off the remaining count in total.
                    val payloadLength = boxSize - 8
                    // The text is decoded straight from the backing array at the current read
                    // position. This must happen before `J` moves past the payload.
                    val boxPayload = String(
                        sampleData.a,
                        sampleData.b,
                        payloadLength,
                        StandardCharsets.UTF_8
                    )
                    sampleData.J(payloadLength)
                    remainingCueBoxBytes -= payloadLength
                    // 'sttg' settings box
                    if (boxType == 1937011815) {
                        val cueInfoBuilder = g4.g()
                        g4.h_2.e(boxPayload, cueInfoBuilder)
                        vttPayloadBuilder = cueInfoBuilder.a()
                        // A later settings box replaces the builder from an earlier one. In the
                        // same way, a later payload box replaces earlier text.
                        continue
                    }
                    // 'payl' payload box
                    if (boxType == 1885436268) {
                        vttPayloadText = g4.h_2.f(
                            null,
                            boxPayload.trim { it <= ' ' },
                            Collections.emptyList()
                        )
                    }
                }
                if (vttPayloadText == null) {
                    // The payload box is absent, i.e. this is an empty cue.
                    vttPayloadText = ""
                }
                val cue: u1.b_2
                // The text goes onto the builder made from the settings box if there was one.
                // Otherwise a default builder is used.
                if (vttPayloadBuilder != null) {
                    vttPayloadBuilder.a = vttPayloadText
                    cue = vttPayloadBuilder.a()
                } else {
                    val cueInfoBuilder = g4.g()
                    cueInfoBuilder.c = vttPayloadText
                    cue = cueInfoBuilder.a().a()
                }
                samples.add(cue)
                continue
            }
            // Boxes of other types are skipped whole. Their 8 header bytes have already been read.
            sampleData.J(sampleSize - 8)
        }
        // One result is emitted per call, holding every cue found in the sample. If the sample has
        // no cue boxes, the list is empty.
        output.accept(y3.b_2(samples, -9223372036854775807L, -9223372036854775807L))
    }

    override fun isExplicit(): Boolean {
        return true
    }

    /**
     * Focus events are passed on only when the banner fragment has a listener. Otherwise they are
     * dropped.
     */
    override fun onItemFocused(view: View?, position: Int, hasFocus: Boolean) {
        val listener: ItemFocusListener? = (target as BannerDotFragment).itemFocusListener
        listener?.onItemFocused(view, position, hasFocus)
    }

    /**
     * For carousel rows, this records the selected positions and may load more items. For `l2_2`
     * rows with a live carousel name, it fetches the catch-up section.
     */
    override fun k(
        itemViewHolder: c3_2?, item: Any?, rowViewHolder: l3_2?, row: Any?
    ) {
        val selectedRow = row as g3_2?
        val isCarouselRow = selectedRow is d0_2
        val fragment = target as ContentBrowseFragment
        if (isCarouselRow) {
            val adapter = (selectedRow as d0_2).adapter as f_2
            val carouselPosition = fragment.rowsAdapter.d.indexOf(selectedRow)
            // The position is stored even when it is -1, before the early return.
            AppPreferences.getInstance().selectedCarouselPosition = carouselPosition
            if (carouselPosition < 0) {
                return
            }
            val contentPosition = adapter.d.indexOf(item)
            // The content position is saved only when there is no activity, or when the activity's
            // intent does not carry `isApp` set to true.
            if (fragment.activity == null ||
                !fragment.activity.intent.getBooleanExtra("isApp", false)
            ) {
                AppPreferences.getInstance().selectedContentPosition = contentPosition
            }
            val items = adapter.d
            // More data loads once the focus reaches the middle. With 10 items, half is 5 and the
            // threshold is 4. With 9 items, half is 4 and the threshold is also 4.
            val half = items.size / 2
            val loadMoreThreshold = items.size - half - 1
            try {
                // Carousels that have `enableShowAll` set never trigger this load.
                if (!(fragment.carouselInfoList[carouselPosition] as CarouselInfoData).enableShowAll &&
                    contentPosition >= loadMoreThreshold
                ) {
                    fragment.loadCarouselData(carouselPosition, true)
                }
            } catch (e: IndexOutOfBoundsException) {
                // the carousel info list can be shorter than the rows
            }
        }
        if (selectedRow is l2_2) {
            val data = item as CardData?
            if (data != null) {
                val liveCarouselName: CarouselName? = data.getLiveCarouselName()
                // The carousel name is lowercased in the device's default locale before the
                // substring match against `R.string.live_in`.
                if (liveCarouselName != null &&
                    liveCarouselName.getCaroselName().lowercase(Locale.getDefault())
                        .contains(fragment.getString(R.string.live_in))
                ) {
                    fragment.rowsAdapter.d.indexOf(selectedRow)
                    data.getGlobalServiceId()
                    data.getTitle()
                    data.getCarouselName()
                    AppUtils.debugLog()
                    val globalServiceId = data.getGlobalServiceId()
                    // The response is handled by a kind-9 `MultiTaskHolder` that carries the
                    // fragment and the card.
                    obtevikAPI.getInstance().obtevikAPIService.fetchCatchUpSection(globalServiceId, "")
                        .enqueue(MultiTaskHolder(9, fragment, data))
                }
            }
        }
    }

    override fun onItemCleared(view: View?) {
        val listener: ItemFocusListener? = (target as BannerDotFragment).itemFocusListener
        listener?.onItemCleared(view)
    }

    /**
     * The parsing is handed to `v1.b_2.b`, with this object passed as the first argument.
     */
    override fun m(type: Int, data: ByteArray, length: Int): y3.e_2 {
        return v1.b_2.b(this, data, length)
    }

    /**
     * No kind reports a failure. Kind 6 only reads the tag.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            2, 4, 5 -> {
            }

            6 -> {
                val tag = (target as ProfilePreferenceFragment).TAG
            }

            else -> return
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
        when (kind) {
            2 -> {
                val languagesFragment = target as ProfileLanguagesFragment
                val TAG = languagesFragment.TAG
                // A null response throws here, before any other check.
                response!!.toString()
                if (response.body() != null && response.isSuccessful) {
                    // The language list is replaced on every successful response.
                    // `languageIndexes` is only appended to, so repeated responses add to it
                    // again.
                    languagesFragment.languageList = ArrayList()
                    if (response.code() == 200 &&
                        (response.body() as LanguageResData).languages != null &&
                        (response.body() as LanguageResData).languages.size > 0
                    ) {
                        val terms: List<Terms> = (response.body() as LanguageResData).languages[0].terms
                        terms.size
                        for (i in terms.indices) {
                            val term = terms[i].term
                            val list = languagesFragment.languageList
                            val description = terms[i].humanReadable
                            val languageName = terms[i].translatedText
                            list.add(CustomLanguages(description, false, languageName))
                            languagesFragment.languageIndexes.add(i)
                        }
                        languagesFragment.languageList.size
                        AppPreferences.getInstance().customLanguages = languagesFragment.languageList
                        AppPreferences.getInstance()
                        languagesFragment.selectedLanguages = AppPreferences.getLanguageList()
                        if (languagesFragment.selectedLanguages != null) {
                            // Only the first empty entry is removed. Breaking right away means the
                            // loop never reads past the shifted indexes.
                            for (i in languagesFragment.selectedLanguages.indices) {
                                if ((languagesFragment.selectedLanguages[i] as String).isEmpty()) {
                                    languagesFragment.selectedLanguages.removeAt(i)
                                    break
                                }
                            }
                        } else {
                            languagesFragment.selectedLanguages = ArrayList()
                        }
                        AppPreferences.getInstance()
                        val listselectedlanguages: List<String> =
                            Arrays.asList(*Pattern.compile(",").split(AppPreferences.getSelectedLanguages()))
                        val listtraynaaaa = ArrayList(listselectedlanguages)
                        if (!AppPreferences.getInstance().isLoggedIn()) {
                            AppPreferences.getInstance()
                            // Logged-out users always get the default languages, whatever the list
                            // above holds.
                            languagesFragment.selectedLanguages = AppPreferences.getDefaultLanguages()
                        } else if (listtraynaaaa.size > 0) {
                            val currentLanguages = languagesFragment.selectedLanguages
                            if (currentLanguages != null) {
                                currentLanguages.clear()
                                languagesFragment.selectedLanguages.addAll(listtraynaaaa)
                            }
                        }
                        // `Handler()` binds to the calling thread's Looper. Kind-18 work runs
                        // there 400 ms later.
                        Handler().postDelayed(TaskRunnable(this, 18), 400L)
                    }
                }
            }

            4 -> {
                if (response != null && response.body() != null && response.code() == 200) {
                    val data: List<CardData> = (response.body() as CardResponseData).results
                    val empty = data.isEmpty()
                    val threadCallToken = target as GenreViewAllFragment
                    // The toast appears only when this page is empty and nothing has been loaded
                    // before. An empty later page just adds nothing.
                    if (empty && threadCallToken.movieList.isEmpty()) {
                        if (threadCallToken.mContext != null && threadCallToken.isAdded) {
                            Toast.makeText(
                                threadCallToken.mContext,
                                "No data available",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        val cardData = threadCallToken.movieMapper.toMovieList(data) as ArrayList<Movie>
                        threadCallToken.movieList.addAll(cardData)
                        for (movie: Movie in cardData) {
                            threadCallToken.gridAdapter.i(movie)
                        }
                    }
                }
            }

            5 -> {
                if (response != null) {
                    val body = response.body()
                    val profileFragment = target as UserProfileFragment
                    // On code 200, this saves the first name, opt-out flag, languages, country and
                    // ids. The id is saved as both user id and profile id, but only when it is
                    // non-zero.
                    if (body != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        AppPreferences.getInstance().setFirstName(result.profile.first)
                        AppPreferences.getInstance().setOptOut(result.profile.optOut)
                        val tag = profileFragment.TAG
                        result.toString()
                        val languages: List<String>? = result.profile.languages
                        if (languages != null) {
                            val joinedLanguages = AppUtils.toCommaSeparated(languages)
                            AppPreferences.getInstance()
                            AppPreferences.setUserLanguages(joinedLanguages)
                        }
                        val profile: UserProfile? = result.profile
                        if (profile != null) {
                            val locations: List<Any?>? = profile.locations
                            // The country comes only from the first location, as its string form.
                            if (locations != null && locations.size > 0 && result.profile.locations[0] != null) {
                                AppPreferences.getInstance()
                                    .putString("user_country", result.profile.locations[0].toString())
                            }
                        }
                        val profile1: UserProfile? = result.profile
                        if (profile1 != null && profile1._id != 0) {
                            AppPreferences.getInstance()
                            AppPreferences.setUserId(result.profile._id)
                            AppPreferences.getInstance()
                            AppPreferences.setProfileId(result.profile._id)
                        }
                    }
                    // A 401 logs the user out and clears the stored languages.
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 401) {
                        AppPreferences.getInstance().setLoggedIn(false)
                        AppPreferences.getInstance()
                        AppPreferences.setUserLanguages("")
                        if (profileFragment.callback != null) {
                            val message = (response.body() as UserProfileResponseData).message
                        }
                    }
                }
            }

            6 -> {
                if (response != null && response.body() != null) {
                    val status: String? = (response.body() as BaseResponseData).status
                    val preferenceFragment = target as ProfilePreferenceFragment
                    val TAG = preferenceFragment.TAG
                    // If the fragment is detached or the static context is null, the logout
                    // finishes without clearing languages or restarting.
                    if (preferenceFragment.isAdded && ProfilePreferenceFragment.appContext != null) {
                        if (Build.BRAND.equals("jio", true)) {
                            AppPreferences.getInstance()
                            // This stores a fixed marker string as the client key for one device
                            // brand, instead of clearing it.
                            AppPreferences.setJioClientKey("jioClientKeyMakeNull")
                        }
                        Toast.makeText(
                            ProfilePreferenceFragment.appContext,
                            "You are successfully logged out",
                            Toast.LENGTH_SHORT
                        ).show()
                        AppPreferences.getInstance()
                        AppPreferences.setUserLanguages("")
                        // The activity is finished before the restart. Its reference stays usable
                        // to build the intent.
                        preferenceFragment.activity.finish()
                        val activity: Activity? = preferenceFragment.activity
                        val intent = Intent(activity, MainActivity::class.java)
                        // CLEAR_TASK with NEW_TASK drops the old back stack, so `MainActivity`
                        // becomes the only screen.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        preferenceFragment.startActivity(intent)
                    }
                }
            }

            17 -> {
                // Null results leave the watch history screen unchanged. An empty list shows the
                // empty text instead.
                if (response != null && response.body() != null &&
                    (response.body() as CardResponseData).results != null
                ) {
                    val cardDataList: List<CardData> = (response.body() as CardResponseData).results
                    val watchHistory = target as WatchHistoryFragment
                    watchHistory.watchHistoryList = cardDataList
                    if (cardDataList.size > 0) {
                        watchHistory.emptyText.visibility = View.GONE
                        watchHistory.recyclerView.visibility = View.VISIBLE
                        val activity: Activity? = watchHistory.activity
                        val items = watchHistory.watchHistoryList
                        // A new adapter is built on every response rather than updating the
                        // existing one.
                        val movieAdapter = ContentAdapter(3)
                        movieAdapter.viewType = "coverposter"
                        movieAdapter.context = activity
                        movieAdapter.items = items
                        movieAdapter.listener = watchHistory
                        watchHistory.contentAdapter = movieAdapter
                        watchHistory.recyclerView.adapter = movieAdapter
                        watchHistory.recyclerView.requestFocus()
                        watchHistory.titleView.visibility = View.VISIBLE
                    } else {
                        watchHistory.recyclerView.visibility = View.GONE
                        watchHistory.recyclerView.recycledViewPool.a()
                        watchHistory.emptyText.visibility = View.VISIBLE
                        watchHistory.emptyText.setText(R.string.watch_history_empty)
                    }
                }
            }

            // Same profile handling as kind 5, but without the country, and the presenter takes
            // the place of the fragment.
            21 -> {
                if (response != null) {
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        AppPreferences.getInstance().setOptOut(result.profile.optOut)
                        AppPreferences.getInstance().setFirstName(result.profile.first)
                        result.toString()
                        val languages: List<String>? = result.profile.languages
                        if (languages != null) {
                            val joinedLanguages = AppUtils.toCommaSeparated(languages)
                            AppPreferences.getInstance()
                            AppPreferences.setUserLanguages(joinedLanguages)
                        }
                        val profile: UserProfile? = result.profile
                        if (profile != null && profile._id != 0) {
                            AppPreferences.getInstance()
                            AppPreferences.setUserId(result.profile._id)
                            AppPreferences.getInstance()
                            AppPreferences.setProfileId(result.profile._id)
                        }
                    }
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 401) {
                        AppPreferences.getInstance().setLoggedIn(false)
                        AppPreferences.getInstance()
                        AppPreferences.setUserLanguages("")
                        if ((target as MovieCardPresenter).callback != null) {
                            val message = (response.body() as UserProfileResponseData).message
                        }
                    }
                }
            }

            else -> {
                if (response != null) {
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        AppPreferences.getInstance().setFirstName(result.profile.first)
                        val profile: UserProfile? = result.profile
                        if (profile != null && profile._id != 0) {
                            AppPreferences.getInstance()
                            AppPreferences.setUserId(result.profile._id)
                            AppPreferences.getInstance()
                            AppPreferences.setProfileId(result.profile._id)
                        }
                        val profile1: UserProfile? = result.profile
                        if (profile1 != null) {
                            val languages: List<String>? = profile1.languages
                            if (languages != null) {
                                val joinedLanguages = AppUtils.toCommaSeparated(languages)
                                AppPreferences.getInstance()
                                AppPreferences.setUserLanguages(joinedLanguages)
                            }
                        }
                        // Partner values fall back to an empty string so that values saved for an
                        // earlier profile do not survive.
                        val profile2: UserProfile? = result.profile
                        if (profile2 != null && profile2.acquisitoinPartner != null) {
                            AppPreferences.getInstance()
                            AppPreferences.setAcquisitionPartner(result.profile.acquisitoinPartner)
                        } else {
                            AppPreferences.getInstance()
                            AppPreferences.setAcquisitionPartner("")
                        }
                        val profile3: UserProfile? = result.profile
                        if (profile3 != null && profile3.partner_name != null) {
                            AppPreferences.getInstance()
                            AppPreferences.setPartnerName(result.profile.partner_name)
                        } else {
                            AppPreferences.getInstance()
                            AppPreferences.setPartnerName("")
                        }
                        val profile4: UserProfile? = result.profile
                        if (profile4 != null) {
                            val locations: List<Any?>? = profile4.locations
                            if (locations != null && locations.size > 0 && result.profile.locations[0] != null) {
                                AppPreferences.getInstance()
                                    .putString("user_country", result.profile.locations[0].toString())
                            }
                        }
                    }
                    val body = response.body()
                    val dialPadView = target as CustomDialPadView
                    if (body != null && (response.body() as UserProfileResponseData).code == 401) {
                        AppPreferences.getInstance().setLoggedIn(false)
                        AppPreferences.getInstance()
                        AppPreferences.setUserLanguages("")
                    }

                    // This part runs for any non-null response, not just code 200. Every custom
                    // language is first unchecked, then rechecked if it matches a stored language,
                    // ignoring case.
                    val customLanguages = AppPreferences.getInstance().customLanguages
                    AppPreferences.getInstance()
                    val allLanguages = AppPreferences.getUserLanguages()

                    if (customLanguages != null && customLanguages.size > 0) {
                        for (custkt in customLanguages as List<CustomLanguages>) {
                            custkt.setChecked(false)
                        }
                    }
                    // An empty stored value leaves every language unchecked.
                    if (customLanguages != null && customLanguages.size > 0 && allLanguages != "") {
                        val allLangList: List<String>
                        // "Tamil,Telugu" gives two entries. "Tamil" has no comma and gives one.
                        if (allLanguages.contains(",")) {
                            allLangList = Arrays.asList(*Pattern.compile(",").split(allLanguages))
                        } else {
                            allLangList = Arrays.asList(allLanguages)
                        }

                        for (custkt1 in customLanguages as List<CustomLanguages>) {
                            for (all in 0 until allLangList.size) {
                                if (custkt1.getLanguage().equals(allLangList[all], ignoreCase = true)) {
                                    custkt1.isChecked()
                                    custkt1.getLanguage()
                                    custkt1.setChecked(true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun setupSeasonRows(rowsMetadata: List<CardData>?) {
        // A null or empty list leaves the season grid untouched.
        if (rowsMetadata != null && !rowsMetadata.isEmpty()) {
            val seasonFragment = target as SeasonItemFragment
            val seasonPresenter = SeasonPresenter()
            seasonPresenter.setViewType(41)
            val listener: OnSeasonSelectionListener = seasonFragment.onSeasonSelectionListener
            seasonPresenter.seasonSelectionListener = listener
            // Cards are added in the order given.
            val seasonAdapter = f_2(seasonPresenter)
            for (item: CardData in rowsMetadata) {
                seasonAdapter.i(item)
            }
            seasonFragment.getSeasonGridView().setVerticalSpacing(20)
            val listin = j2_2(seasonAdapter)
            seasonFragment.getSeasonGridView().setFadingLeftEdge(true)
            seasonFragment.getSeasonGridView().setFadingLeftEdgeLength(30)
            seasonFragment.getSeasonGridView().setAdapter(listin)
        }
    }

    override fun onLoadError(code: Int, error: Throwable?) {}

    /**
     * A detached fragment is left unchanged.
     */
    fun disablePreview() {
        val searchFragment = target as SearchFragment
        if (searchFragment.isAdded) {
            searchFragment.isPreviewEnabled = false
            val previewTimeBar: PreviewTimeBar? = searchFragment.previewTimeBar
            previewTimeBar?.setPreviewEnabled(false)
        }
    }

    override fun u(
        itemViewHolder: c3_2?, item: Any?, rowViewHolder: l3_2?, row: Any?
    ) {
        when (kind) {
            // Kind 3 handles search results. Only cards with a non-null id react.
            3 -> {
                val selectedRow = row as g3_2?
                val searchFragment = target as ContentSearchFragment
                if (item is CardData) {
                    val data = item
                    if (data._id != null) {
                        // If reading the positions or the header fails, the stack trace is printed
                        // and the earlier `sourceDetails` and positions are used.
                        try {
                            val carouselPosition = searchFragment.rowsAdapter.d.indexOf(selectedRow)
                            if (selectedRow is l2_2) {
                                val contentPosition = (selectedRow.adapter as f_2).d.indexOf(item)
                                item.setContentPosition(contentPosition)
                                item.setCarouselPosition(carouselPosition)
                                searchFragment.contentPosition = contentPosition
                                searchFragment.carouselPosition = carouselPosition
                            }
                            searchFragment.sourceDetails = selectedRow!!.headerItem.name
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val title = data.title
                        // A card titled "xyz", in any case, opens `ViewAllActivityNew` instead of
                        // details or playback. Its `_id` is passed as the search type.
                        if (title != null && title.equals("xyz", ignoreCase = true)) {
                            AppUtils.searchViewAllOpened = true
                            val moveApp = Intent(searchFragment.activity, ViewAllActivityNew::class.java)
                            moveApp.putExtra("SEARCH_TITLE", data.carouselTitle)
                            moveApp.putExtra("SEARCH_TYPE", data._id)
                            moveApp.putExtra("source", "Search")
                            moveApp.putExtra("source details", searchFragment.sourceDetails)
                            val publishingHouse: PublishingHouse? = data.publishingHouse
                            if (publishingHouse != null) {
                                val partnerName = publishingHouse.publishingHouseName
                                if (partnerName != null) {
                                    moveApp.putExtra("PartnerName", partnerName)
                                }
                            }
                            searchFragment.activity.startActivity(moveApp)
                        } else {
                            val bundle: Bundle = (ActivityHelper.makeSceneTransition(
                                searchFragment.activity,
                                (itemViewHolder!!.a as ImageCardBase).getImageView()
                            ).options as ActivityOptions).toBundle()
                            // Clicks in the "Artists" row are not tracked.
                            if (!selectedRow!!.headerItem.name.equals("Artists")) {
                                val params = HashMap<String, String?>()
                                com.bumptech.glide.d_2.l(
                                    "search query: " + ", mContentType- " + searchFragment.searchQuery
                                )
                                params["keyword"] = searchFragment.searchQuery
                                params["source"] = "search"
                                params["content clicked"] = "yes"
                                params["content id"] = data._id.toString()
                                params["content name"] = data.getTitle()
                                params["content type"] = data.generalInfo.type
                                params["content language"] = data.getLanguage()
                                params["content genre"] = data.getGenre()
                                params["series name"] =
                                    if (AppUtils.getSeriesName(data) != null) AppUtils.getSeriesName(data) else "na"
                                AnalyticsReporter.getInstance()
                                AnalyticsReporter.trackEvent(3, "searched", params)
                            }
                            // Cards that are not video, music video or live open artist or detail
                            // screens. Playable cards need a logged-in user.
                            if (!data.isVideo() && !data.isMusicVideo() && !data.isLive()) {
                                if (selectedRow.headerItem.name.equals("Artists")) {
                                    val hostFragment: Fragment? = searchFragment.hostFragment
                                    if (hostFragment != null) {
                                        val name = selectedRow.headerItem.name
                                        val intent = Intent(hostFragment.activity, ArtistActivity::class.java)
                                        intent.putExtra("person", data.generalInfo.title)
                                        intent.putExtra("source", name)
                                        hostFragment.startActivity(intent)
                                    }
                                } else {
                                    data.setContentPosition(searchFragment.contentPosition)
                                    data.setCarouselPosition(searchFragment.carouselPosition)
                                    val intent = ContentDetailsActivityNew.createIntent(
                                        searchFragment.activity,
                                        data,
                                        "Carousel",
                                        searchFragment.sourceDetails
                                    )
                                    // Details and playback both use request code 10, so result
                                    // handling cannot tell them apart by code.
                                    searchFragment.activity.startActivityForResult(intent, 10, bundle)
                                }
                            } else if (!AppPreferences.getInstance().isLoggedIn()) {
                                // The intent is started from the application context, which needs
                                // NEW_TASK to start an activity.
                                val intent = Intent(
                                    searchFragment.activity.applicationContext,
                                    SignInActivity::class.java
                                )
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                searchFragment.startActivity(intent)
                            } else {
                                data.setContentPosition(searchFragment.contentPosition)
                                data.setCarouselPosition(searchFragment.carouselPosition)
                                val intentVideoPlay = VideoPlaybackActivity.createIntent(
                                    searchFragment.activity,
                                    data,
                                    null,
                                    null,
                                    true,
                                    "Carousel",
                                    searchFragment.sourceDetails
                                )
                                AppUtils.playerLaunched = true
                                searchFragment.startActivityForResult(intentVideoPlay, 10)
                            }
                        }
                    }
                }
                return
            }

            // Kind 10 sets the card's positions before playing it. A non-card item must be a list
            // whose first element is a card.
            10 -> {
                val selectedRow = row as g3_2?
                val isCard = item is CardData
                val episodesFragment = target as PlayerUIEpisodesFragment
                if (isCard) {
                    try {
                        val carouselPosition = episodesFragment.rowsAdapter.d.indexOf(selectedRow)
                        if (selectedRow is l2_2) {
                            val contentPosition = (selectedRow.adapter as f_2).d.indexOf(item)
                            (item as CardData).setContentPosition(contentPosition)
                            item.setCarouselPosition(carouselPosition)
                        }
                        episodesFragment.playEpisode(item as CardData, itemViewHolder!!.a)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    episodesFragment.playEpisode((item as ArrayList<*>)[0] as CardData, itemViewHolder!!.a)
                }
                return
            }

            // Kind 13 maps the menu index 0–4 to a screen. The header and content frame are shown
            // and the subtitle is cleared first, whatever the index.
            13 -> {
                val selectedRow = row as g3_2?
                val activity: MainActivity = (target as MenuFragment).mainActivity
                val intValue = item as Int
                activity.headerLayout.visibility = View.VISIBLE
                activity.contentFrame.visibility = View.VISIBLE
                activity.subtitleText.setText("")
                when (intValue) {
                    0 -> {
                        // Logged-out users see video quality at index 0 instead of their profile.
                        if (!AppPreferences.getInstance().isLoggedIn()) {
                            activity.videoQualityFragment = StartupFragment()
                            activity.titleText.setText(R.string.settings)
                            activity.subtitleText.setText(R.string.video_quality)
                            activity.showFragment(activity.videoQualityFragment)
                        } else {
                            activity.myProfileFragment = MyProfileFragmentNew()
                            activity.titleText.setText("")
                            activity.subtitleText.setText("")
                            activity.showFragment(activity.myProfileFragment)
                        }
                    }

                    1 -> {
                        if (!AppPreferences.getInstance().isLoggedIn()) {
                            activity.showSignIn()
                        } else {
                            activity.watchHistoryFragment = WatchHistoryFragment(0)
                            activity.titleText.setText("")
                            activity.subtitleText.setText("")
                            activity.showFragment(activity.watchHistoryFragment)
                        }
                    }

                    2 -> {
                        activity.videoQualityFragment = StartupFragment()
                        activity.titleText.setText(R.string.settings)
                        activity.subtitleText.setText(R.string.video_quality)
                        activity.showFragment(activity.videoQualityFragment)
                    }

                    3 -> {
                        activity.settingsFragment = SettingsFragment()
                        activity.titleText.setText("")
                        activity.subtitleText.setText("")
                        // The settings fragment is created even when the user is not logged in and
                        // only a toast is shown.
                        if (AppPreferences.getInstance().isLoggedIn()) {
                            activity.showFragment(activity.settingsFragment)
                        } else {
                            ToastHelper.showMessage("Please login to use this feature")
                        }
                    }

                    4 -> {
                        if (AppPreferences.getInstance().isLoggedIn()) {
                            if (AppPreferences.getInstance().isLoggedIn()) {
                                // Session and subscription values are cleared before the sign-out
                                // request. The client key is not cleared, so it is still available
                                // for the call.
                                AppPreferences.getInstance().setUserName(" ")
                                AppPreferences.getInstance()
                                AppPreferences.setUserEmail(" ")
                                AppPreferences.getInstance()
                                AppPreferences.sInstance.putString("pref_network_event", "")
                                AppPreferences.getInstance()
                                AppPreferences.sInstance.putString("cleverTapNetwork_loss_data", "")
                                AppPreferences.getInstance()
                                AppPreferences.setSubscriptionId("")
                                AppPreferences.getInstance()
                                AppPreferences.setSubscriptionName("")
                                AppPreferences.getInstance()
                                AppPreferences.setSubscriptionExpiry("")
                                AppPreferences.getInstance().setMobileNumber("")
                                AppPreferences.getInstance().setUserName("")
                                AppPreferences.getInstance().sessionId = ""
                                AppPreferences.getInstance()
                                AppPreferences.setAuthToken("")
                                val obtevikAPIService: obtevikAPI.obtevikAPIInterface =
                                    obtevikAPI.getInstance().obtevikAPIService
                                AppPreferences.getInstance()
                                obtevikAPIService.signOut(AppPreferences.getClientKey())
                                    .enqueue(MainActivityApiCallback(activity))
                            }
                        } else {
                            activity.showSignIn()
                        }
                    }
                }
                return
            }

            else -> {
                // Every other kind passes the clicked card to the promotion fragment. A non-card
                // item must be a list whose first element is a card.
                val selectedRow = row as g3_2?
                val isCard = item is CardData
                val promotionFragment = target as ViewAllPromotionFragment
                if (isCard) {
                    promotionFragment.onCardClicked(item as CardData, itemViewHolder!!.a)
                } else {
                    promotionFragment.onCardClicked((item as ArrayList<*>)[0] as CardData, itemViewHolder!!.a)
                }
                return
            }
        }
    }
}
