/*
 * Handles network responses, item clicks and focus events for several screens through one listener
 * class. The integer kind picks the branch, and target is cast to that branch's screen type.
 * Retrofit responses for kinds 4, 6 and 17 fill a genre grid, finish a logout, or show watch
 * history. Kind 5, kind 21 and the default branch copy profile fields into ObtevikPrefs, and the
 * default branch also re-marks the stored custom languages as checked. Click kinds 3, 10, 13 and
 * the default open details, playback, sign-in, artist, settings or view-all screens, while the
 * focus and results callbacks forward to a carousel presenter or append to an adapter.
 */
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

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.CarouselListRow
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter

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
import com.obtevik.util.ObtevikPrefs
import app.ui.adapter.WatchHistoryAdapter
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

import app.tracking.AnalyticsReporter
import app.display.PlaybackUtils
import app.display.ItemFocusListener
import app.profile.ExtendedImageCardBase
import app.profile.StartupFragment
import push.CompositeCallback
import app.data.obtevik.ResultsListener
import app.task.TaskRunnable
import app.decode.MultiTaskHolder

/**
 * One listener type serves many screens: `kind` picks the branch in `onResponse`, `onFailure`
 * and `onItemClicked`, and `target` must be of the type that
 * branch casts to, or a ClassCastException is thrown.
 */
class SharedScreenListener(@JvmField val kind: Int) :
    ItemFocusListener, OnItemViewClickedListener, Callback<Any?>, ResultsListener {
    /**
     * Set by the two-argument constructor or assigned afterwards. Each callback casts it to one
     * concrete type, chosen by kind or by the interface method being called, so a null or
     * mismatched target makes that cast throw.
     */
    @JvmField
    var target: Any? = null

    /**
     * Lets callers supply the screen object and the branch selector together, so target is ready
     * before any callback can fire.
     */
    constructor(target: Any?, kind: Int) : this(kind) {
        this.target = target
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
     * Appends every element of data to the ArrayObjectAdapter held in target. A null list fails at
     * the !! before the try block, so that error reaches the caller. A cast failure inside the
     * loop is caught and dropped, and any items added before it stay in the adapter.
     */
    override fun onResultsChanged(data: List<*>?) {
        // Copying into a new ArrayList means the loop walks a snapshot, so later changes the
        // caller makes to data do not affect the iteration.
        val results = ArrayList(data!!)
        try {
            for (result in results) {
                (target as ArrayObjectAdapter).add(result)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    /**
     * Does the same appending as onResultsChanged but has no try block. A null list or a target
     * that is not an ArrayObjectAdapter throws straight back to the caller.
     */
    override fun onResults(data: List<*>?) {
        val results = ArrayList(data!!)
        for (result in results) {
            (target as ArrayObjectAdapter).add(result)
        }
    }



    /**
     * Forwards focus to the carouselPresenter of a BannerDotFragment target. If that presenter is
     * null, the event is silently dropped.
     */
    override fun onItemSelected(view: View?, position: Int, hasFocus: Boolean) {
        val listener: ItemFocusListener? = (target as BannerDotFragment).carouselPresenter
        listener?.onItemSelected(view, position, hasFocus)
    }

    /**
     * Forwards the cleared event in the same way and has no effect when the presenter is null.
     */
    override fun onItemCleared(view: View?) {
        val listener: ItemFocusListener? = (target as BannerDotFragment).carouselPresenter
        listener?.onItemCleared(view)
    }

    /**
     * Network failures leave every screen unchanged. Kind 6 still casts target to
     * ProfilePreferenceFragment, so a mismatched target throws even on the failure path.
     */
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        when (kind) {
            2, 4, 5 -> {
            }

            6 -> {
                val tag = (target as ProfilePreferenceFragment).tag
            }

            else -> return
        }
    }

    /**
     * The body is cast to the response type that each kind expects, with no instance check, so a
     * body of another type throws ClassCastException inside the callback.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
        when (kind) {


            // Kind 4 acts only on HTTP 200 with a non-null body. Any other response leaves the
            // genre grid as it is.
            4 -> {
                if (response != null && response.body() != null && response.code() == 200) {
                    val data: List<CardData> = (response.body() as CardResponseData).results
                    val empty = data.isEmpty()
                    val genreFragment = target as GenreViewAllFragment
                    // The toast appears only when the new page and all pages loaded so far are
                    // empty. If 40 items are already loaded and an empty page arrives, control
                    // takes the else branch, which adds nothing.
                    if (empty && genreFragment.items.isEmpty()) {
                        // Skips the toast when the fragment has no activity or is detached,
                        // because Toast needs a live context.
                        if (genreFragment.activity != null && genreFragment.isAdded) {
                            Toast.makeText(
                                genreFragment.activity,
                                "No data available",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // The converted movies go into items and contentAdapter in the same order,
                        // which keeps the two collections parallel.
                        val movies = genreFragment.cache.toMovies(data)
                        genreFragment.items.addAll(movies)
                        for (movie: Movie in movies) {
                            genreFragment.contentAdapter.add(movie)
                        }
                    }
                }
            }

            // Kind 5 handles a profile fetch for UserProfileFragment. Here success and expiry are
            // read from the body's code field, and the HTTP status is never consulted.
            5 -> {
                if (response != null) {
                    val body = response.body()
                    // This cast runs before the body is checked, so a wrong target throws even
                    // when the body is null.
                    val profileFragment = target as UserProfileFragment
                    if (body != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        // The first and optOut flags are written before any language, location or
                        // id handling.
                        ObtevikPrefs.getInstance().setSmartTvProfile(result.profile.first)
                        ObtevikPrefs.getInstance().setOptOut(result.profile.optOut)
                        result.toString()
                        // Languages are stored as one comma-joined string. The default branch of
                        // this method later splits that string on commas to re-check the matching
                        // custom languages.
                        val languages: List<String>? = result.profile.languages
                        if (languages != null) {
                            val joinedLanguages = PlaybackUtils.joinWithCommas(languages)
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setUserLanguage(joinedLanguages)
                        }
                        val profile: UserProfile? = result.profile
                        if (profile != null) {
                            val locations: List<Any?>? = profile.locations
                            // Only the first location is kept, stored under user_country through
                            // its toString form. An empty list or a null first entry leaves the
                            // old value in place.
                            if (locations != null && locations.size > 0 && result.profile.locations[0] != null) {
                                ObtevikPrefs.getInstance()
                                    .putString("user_country", result.profile.locations[0].toString())
                            }
                        }
                        // An id of 0 counts as no id. Any other value is written to both the user
                        // id and the new user id.
                        if (profile != null && profile._id != 0) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setUserId(result.profile._id)
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setNewUserId(result.profile._id)
                        }
                    }
                    // A body code of 401 marks the user as logged out and clears the stored
                    // languages. The message is read only when the fragment has a callback.
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 401) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false)
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setUserLanguage("")
                        if (profileFragment.callback != null) {
                            val message = (response.body() as UserProfileResponseData).message
                        }
                    }
                }
            }



            // Kind 6 finishes a logout. It proceeds for any non-null body, whatever the status
            // field holds.
            6 -> {
                if (response != null && response.body() != null) {
                    val status: String? = (response.body() as BaseResponseData).status
                    val preferenceFragment = target as ProfilePreferenceFragment
                    // Needs the fragment to be added and the static activityContext to be set.
                    // Otherwise nothing is cleared and no navigation happens.
                    if (preferenceFragment.isAdded && ProfilePreferenceFragment.activityContext != null) {
                        // When Build.BRAND equals the literal (ignoring case), the client key is
                        // replaced with a fixed literal before the logout toast is shown.
                        if (Build.BRAND.equals("jio", true)) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setClientKey("jioClientKeyMakeNull")
                        }
                        Toast.makeText(
                            ProfilePreferenceFragment.activityContext,
                            "You are successfully logged out",
                            Toast.LENGTH_SHORT
                        ).show()
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setUserLanguage("")
                        // The current activity is finished, then MainActivity starts with NEW_TASK
                        // and CLEAR_TASK. Clearing the task removes the old screens from the back
                        // stack.
                        preferenceFragment.activity.finish()
                        val activity: Activity? = preferenceFragment.activity
                        val intent = Intent(activity, MainActivity::class.java)
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        preferenceFragment.startActivity(intent)
                    }
                }
            }

            // Kind 17 shows watch history. It needs a non-null results list, and other responses
            // leave the screen untouched.
            17 -> {
                if (response != null && response.body() != null &&
                    (response.body() as CardResponseData).results != null
                ) {
                    val cardDataList: List<CardData> = (response.body() as CardResponseData).results
                    val watchHistory = target as WatchHistoryFragment
                    // items is replaced even when the list is empty, so it always reflects the
                    // latest response.
                    watchHistory.items = cardDataList
                    // A non-empty list gets a fresh WatchHistoryAdapter built from items, and
                    // focus moves to the grid so the remote can reach it.
                    if (cardDataList.size > 0) {
                        watchHistory.historyText.visibility = View.GONE
                        watchHistory.historyGrid.visibility = View.VISIBLE
                        val items = watchHistory.items
                        val movieAdapter = WatchHistoryAdapter(watchHistory, items)
                        watchHistory.adapter = movieAdapter
                        watchHistory.historyGrid.adapter = movieAdapter
                        watchHistory.historyGrid.requestFocus()
                    } else {
                        // For an empty list the grid is hidden and its recycled view pool is
                        // cleared, so stale cards cannot be reused. The empty-state text is shown
                        // instead.
                        watchHistory.historyGrid.visibility = View.GONE
                        watchHistory.historyGrid.recycledViewPool.clear()
                        watchHistory.historyText.visibility = View.VISIBLE
                        watchHistory.historyText.setText(R.string.watch_history_empty)
                    }
                }
            }
            // Kind 21 refreshes the same profile preferences as kind 5 but never casts target and
            // skips the location. Because it never touches target, it works with any target value.
            21 -> {
                if (response != null) {
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        ObtevikPrefs.getInstance().setOptOut(result.profile.optOut)
                        ObtevikPrefs.getInstance().setSmartTvProfile(result.profile.first)
                        result.toString()
                        val languages: List<String>? = result.profile.languages
                        if (languages != null) {
                            val joinedLanguages = PlaybackUtils.joinWithCommas(languages)
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setUserLanguage(joinedLanguages)
                        }
                        val profile: UserProfile? = result.profile
                        if (profile != null && profile._id != 0) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setUserId(result.profile._id)
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setNewUserId(result.profile._id)
                        }
                    }
                    // A body code of 401 has the same effect as in kind 5: logged-out state and
                    // cleared languages, with no message read.
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 401) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false)
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setUserLanguage("")
                    }
                }
            }

            else -> {
                // The default branch handles every other kind. After a body code of 200 it stores
                // the profile, then resets the acquisition partner fields to the profile values or
                // to an empty string when they are absent.
                if (response != null) {
                    if (response.body() != null && (response.body() as UserProfileResponseData).code == 200) {
                        val result: UserProfileData = (response.body() as UserProfileResponseData).result
                        ObtevikPrefs.getInstance().setSmartTvProfile(result.profile.first)
                        val profile: UserProfile? = result.profile
                        if (profile != null && profile._id != 0) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setUserId(result.profile._id)
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setNewUserId(result.profile._id)
                        }
                        if (profile != null) {
                            val languages: List<String>? = profile.languages
                            if (languages != null) {
                                val joinedLanguages = PlaybackUtils.joinWithCommas(languages)
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setUserLanguage(joinedLanguages)
                            }
                        }
                        // Both partner fields are always written in this path. A missing value
                        // overwrites any previous one with an empty string rather than keeping it.
                        if (profile != null && profile.acquisitoinPartner != null) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setAcquisitionPartner(result.profile.acquisitoinPartner)
                        } else {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setAcquisitionPartner("")
                        }
                        if (profile != null && profile.partner_name != null) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setAcquisitionPartnerNew(result.profile.partner_name)
                        } else {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setAcquisitionPartnerNew("")
                        }
                        if (profile != null) {
                            val locations: List<Any?>? = profile.locations
                            if (locations != null && locations.size > 0 && result.profile.locations[0] != null) {
                                ObtevikPrefs.getInstance()
                                    .putString("user_country", result.profile.locations[0].toString())
                            }
                        }
                    }
                    val body = response.body()
                    // Target is cast to CustomDialPadView only after the 200 handling has written
                    // the preferences. A mismatched target throws with those writes already saved.
                    val dialPadView = target as CustomDialPadView
                    if (body != null && (response.body() as UserProfileResponseData).code == 401) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false)
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setUserLanguage("")
                    }

                    // The language re-check below runs for any non-null response, including codes
                    // other than 200 and 401, and reads whatever languages are stored at that
                    // moment.
                    val customLanguages = ObtevikPrefs.getInstance().customLanguages
                    ObtevikPrefs.getInstance()
                    val allLanguages = ObtevikPrefs.getUserLanguage()

                    // Every custom language is unchecked first, so only languages present in the
                    // stored string end up checked.
                    if (customLanguages != null && customLanguages.size > 0) {
                        for (customLanguage in customLanguages as List<CustomLanguages>) {
                            customLanguage.setChecked(false)
                        }
                    }
                    // After a 401 the stored languages are empty, so every custom language stays
                    // unchecked. For example, a stored value of "Tamil,Hindi" splits into two
                    // names, and a custom entry "hindi" matches ignoring case and is checked.
                    if (customLanguages != null && customLanguages.size > 0 && allLanguages != "") {
                        val allLangList: List<String>
                        if (allLanguages.contains(",")) {
                            allLangList = Arrays.asList(*Pattern.compile(",").split(allLanguages))
                        } else {
                            allLangList = Arrays.asList(allLanguages)
                        }

                        for (customLanguage in customLanguages as List<CustomLanguages>) {
                            for (all in 0 until allLangList.size) {
                                if (customLanguage.getLanguage().equals(allLangList[all], ignoreCase = true)) {
                                    customLanguage.isChecked()
                                    customLanguage.getLanguage()
                                    customLanguage.setChecked(true)
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Reports from ResultsListener errors are ignored for every kind.
     */
    override fun onError(errorCode: Int, t: Throwable?) {}



    /**
     * Each branch ends with return. The kind picks how the clicked item is turned into navigation.
     */
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: Row?
    ) {
        when (kind) {
            // Kind 3 handles search results. Only a CardData item with a non-null _id does
            // anything, and any other item is ignored.
            3 -> {
                val searchFragment = target as ContentSearchFragment
                if (item is CardData) {
                    val data = item
                    if (data._id != null) {
                        // Recording the positions is wrapped in try, so a null row or an adapter
                        // that is not an ArrayObjectAdapter is only logged and navigation still
                        // goes ahead. indexOf gives -1 when the item is absent.
                        try {
                            val carouselPosition = searchFragment.rowsAdapter.indexOf(row)
                            if (row is ListRow) {
                                val contentPosition = (row.adapter as ArrayObjectAdapter).indexOf(item)
                                item.setContentPosition(contentPosition)
                                item.setCarouselPosition(carouselPosition)
                                searchFragment.contentPosition = contentPosition
                                searchFragment.carouselPosition = carouselPosition
                            }
                            // sourceDetails comes from the row header name and is passed along as
                            // the source details extra.
                            searchFragment.sourceDetails = row!!.headerItem.name
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val title = data.title
                        // A title equal to the literal, ignoring case, opens the view-all screen.
                        // That screen receives the carousel title and the id as its search type.
                        if (title != null && title.equals("xyz", ignoreCase = true)) {
                            val moveApp = Intent(searchFragment.activity, ViewAllActivityNew::class.java)
                            moveApp.putExtra("SEARCH_TITLE", data.carouselTitle)
                            moveApp.putExtra("SEARCH_TYPE", data._id)
                            moveApp.putExtra("source", "Search")
                            moveApp.putExtra("source details", searchFragment.sourceDetails)
                            val publishingHouse: PublishingHouse? = data.publishingHouse
                            // The partner name extra is added only when both the publishing house
                            // and its name are non-null.
                            if (publishingHouse != null) {
                                val partnerName = publishingHouse.publishingHouseName
                                if (partnerName != null) {
                                    moveApp.putExtra("PartnerName", partnerName)
                                }
                            }
                            searchFragment.activity.startActivity(moveApp)
                        } else {
                            // The shared-element transition bundle is built from the card's image
                            // view. This needs the clicked view to be an ExtendedImageCardBase and
                            // the wrapped target to be ActivityOptions.
                            val bundle: Bundle = (CompositeCallback.forSharedElement(
                                searchFragment.activity,
                                (itemViewHolder!!.view as ExtendedImageCardBase).getImageView()
                            ).target as ActivityOptions).toBundle()
                            // Search analytics are sent for every row except one whose header name
                            // is exactly "Artists". The comparison is case-sensitive, and row is
                            // dereferenced outside the try, so a null row throws here.
                            if (!row!!.headerItem.name.equals("Artists")) {
                                val params = HashMap<String, String?>()
                                com.bumptech.glide.ViewHelpers.log(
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
                                // The series name falls back to "na" when getTitleOrNa returns
                                // null.
                                params["series name"] =
                                    if (PlaybackUtils.getTitleOrNa(data) != null) PlaybackUtils.getTitleOrNa(data) else "na"
                                AnalyticsReporter.trackEventWithParams(3, "searched", params)
                            }
                            // Content that is not video, music video or live needs no login and
                            // opens an artist page or a details page. Playable content goes
                            // through the login check.
                            if (!data.isVideo() && !data.isMusicVideo() && !data.isLive()) {
                                if (row.headerItem.name.equals("Artists")) {
                                    val hostFragment: Fragment? = searchFragment.searchFragmentNew
                                    // Artist clicks open ArtistActivity from the host fragment and
                                    // pass the content title as the person. If the host fragment
                                    // is null, the click is ignored.
                                    if (hostFragment != null) {
                                        val name = row.headerItem.name
                                        val intent = Intent(hostFragment.activity, ArtistActivity::class.java)
                                        intent.putExtra("person", data.generalInfo.title)
                                        intent.putExtra("source", name)
                                        hostFragment.startActivity(intent)
                                    }
                                } else {
                                    // The positions come from the fragment fields set in the try
                                    // block above. If that block failed, or the row was not a
                                    // ListRow, the values from an earlier click are used.
                                    data.setContentPosition(searchFragment.contentPosition)
                                    data.setCarouselPosition(searchFragment.carouselPosition)
                                    val intent = ContentDetailsActivityNew.createIntent(
                                        searchFragment.activity,
                                        data,
                                        "Carousel",
                                        searchFragment.sourceDetails
                                    )
                                    // Details start for a result with request code 10 and the
                                    // shared-element bundle, so the result goes to the activity.
                                    searchFragment.activity.startActivityForResult(intent, 10, bundle)
                                }
                            } else if (!ObtevikPrefs.getInstance().isLoggedIn()) {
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
                                // The global uhdSupported flag is set just before playback starts.
                                // Starting through the fragment sends request code 10's result to
                                // the fragment rather than the activity.
                                PlaybackUtils.uhdSupported = true
                                searchFragment.startActivityForResult(intentVideoPlay, 10)
                            }
                        }
                    }
                }
                return
            }

            // Kind 10 handles episode clicks. A CardData item gets its positions and is opened
            // inside the try block, so errors during opening are only logged.
            10 -> {
                val isCard = item is CardData
                val episodesFragment = target as PlayerUIEpisodesFragment
                if (isCard) {
                    try {
                        val carouselPosition = episodesFragment.rowsAdapter.indexOf(row)
                        if (row is ListRow) {
                            val contentPosition = (row.adapter as ArrayObjectAdapter).indexOf(item)
                            (item as CardData).setContentPosition(contentPosition)
                            item.setCarouselPosition(carouselPosition)
                        }
                        episodesFragment.openContent(item as CardData, itemViewHolder!!.view)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // A non-card item must be a list whose first element is a CardData. An empty
                    // list or another type throws here, outside any try.
                    episodesFragment.openContent((item as ArrayList<*>)[0] as CardData, itemViewHolder!!.view)
                }
                return
            }

            // Kind 13 treats the clicked item as a settings menu index. The detail frames are
            // shown and the subtitle is cleared first, so an index other than 0 to 4 leaves the
            // frames visible with no fragment.
            13 -> {
                val activity: MainActivity = (target as UserProfileFragment).mainActivity
                val intValue = item as Int
                activity.settingsDetailParentFrame.visibility = View.VISIBLE
                activity.detailSettingsChildFrame.visibility = View.VISIBLE
                activity.settingsSubtitleText.setText("")
                when (intValue) {
                    // For a logged-out user index 0 falls back to the video quality screen. A
                    // logged-in user gets a new profile fragment with the titles cleared.
                    0 -> {
                        if (!ObtevikPrefs.getInstance().isLoggedIn()) {
                            activity.videoQualityFragment = StartupFragment()
                            activity.settingsTitleText.setText(R.string.settings)
                            activity.settingsSubtitleText.setText(R.string.video_quality)
                            activity.showFragment(activity.videoQualityFragment)
                        } else {
                            activity.profileFragment = MyProfileFragmentNew()
                            activity.settingsTitleText.setText("")
                            activity.settingsSubtitleText.setText("")
                            activity.showFragment(activity.profileFragment)
                        }
                    }

                    // Watch history needs a login. Logged-out users are sent to sign-in instead.
                    1 -> {
                        if (!ObtevikPrefs.getInstance().isLoggedIn()) {
                            activity.launchSignIn()
                        } else {
                            activity.watchHistoryFragment = WatchHistoryFragment(0)
                            activity.settingsTitleText.setText("")
                            activity.settingsSubtitleText.setText("")
                            activity.showFragment(activity.watchHistoryFragment)
                        }
                    }

                    2 -> {
                        activity.videoQualityFragment = StartupFragment()
                        activity.settingsTitleText.setText(R.string.settings)
                        activity.settingsSubtitleText.setText(R.string.video_quality)
                        activity.showFragment(activity.videoQualityFragment)
                    }

                    // The settings fragment is created and the titles are cleared even for
                    // logged-out users, but it is shown only after login. Otherwise a message is
                    // displayed.
                    3 -> {
                        activity.settingsChildFragment = SettingsFragment()
                        activity.settingsTitleText.setText("")
                        activity.settingsSubtitleText.setText("")
                        if (ObtevikPrefs.getInstance().isLoggedIn()) {
                            activity.showFragment(activity.settingsChildFragment)
                        } else {
                            network.AlertHelper.showMessage("Please login to use this feature")
                        }
                    }

                    // Sign-out clears the stored identity, subscription and session fields before
                    // the request is sent. A failed request therefore still leaves the local state
                    // cleared.
                    4 -> {
                        if (ObtevikPrefs.getInstance().isLoggedIn()) {
                            if (ObtevikPrefs.getInstance().isLoggedIn()) {
                                ObtevikPrefs.setUserName(" ")
                                ObtevikPrefs.getInstance().setEmailId(" ")
                                ObtevikPrefs.sInstance.putString("pref_network_event", "")
                                ObtevikPrefs.sInstance.putString("cleverTapNetwork_loss_data", "")
                                ObtevikPrefs.getInstance().setPackageId("")
                                ObtevikPrefs.setSubscriptionName("")
                                ObtevikPrefs.setSubscriptionEndDate("")
                                ObtevikPrefs.getInstance().setMsisdn("")
                                ObtevikPrefs.setUserName("")
                                ObtevikPrefs.getInstance().sessionId = ""
                                ObtevikPrefs.getInstance().setSessionToken("")
                                val obtevikAPIService: obtevikAPI.obtevikAPIInterface =
                                    obtevikAPI.getInstance().obtevikAPIService
                                // The client key is not among the cleared fields, so it is still
                                // available for the sign-out call. The reply is handled by
                                // MainActivityApiCallback.
                                obtevikAPIService.signOut(ObtevikPrefs.getClientKey())
                                    .enqueue(MainActivityApiCallback(activity) as Callback<BaseResponseData>)
                            }
                        } else {
                            activity.launchSignIn()
                        }
                    }
                }
                return
            }

            else -> {
                // The default click branch unpacks the item the same way as kind 10. It records no
                // positions and has no try, so any error reaches the caller.
                val isCard = item is CardData
                val promotionFragment = target as ViewAllPromotionFragment
                if (isCard) {
                    promotionFragment.openCard(item as CardData, itemViewHolder!!.view)
                } else {
                    promotionFragment.openCard((item as ArrayList<*>)[0] as CardData, itemViewHolder!!.view)
                }
                return
            }
        }
    }
}
