package app.wrapper

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import app.bridge.CallbackBridge
import com.brimevo.obtevik.ui.activity.AppsDetailActivity
import com.brimevo.obtevik.ui.activity.AppsDetailRunnable
import com.brimevo.obtevik.ui.activity.BlockerScreenForPartners
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.ContentDetailsHolder
import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback
import com.brimevo.obtevik.ui.fragment.ArtistProfileFragment
import com.brimevo.obtevik.ui.fragment.CarouselInfoListener
import com.obtevik.api.obtevikAPI
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CarouselInfoData
import com.obtevik.util.DialogCallback
import com.obtevik.util.ObtevikPrefs
import com.suntv.sunnxt.R
import content.CardListCallback
import app.display.PlaybackUtils
import app.tv.presenters.CardSelectionListener
import app.tv.presenters.PosterCardView
import app.tracking.AnalyticsReporter
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds one wrapped object and implements many listener interfaces; each override casts wrapped to
 * the one type it needs, so an instance must only be registered for callbacks matching the object
 * it was built with, or the cast throws ClassCastException.
 */
class TaggedWrapper : CardListCallback, ReadWriteProperty<Any?, Any?>, CarouselInfoListener, Callback<Any>,
    CardSelectionListener, DialogCallback, OnItemViewClickedListener {
    /**
     * Target of every callback; getValue and setValue instead treat it as a WeakReference, and
     * setValue replaces whatever was passed to the constructor.
     */
    @JvmField
    var wrapped: Any?
    @JvmField
    val kind: Int

    constructor(wrapped: Any?, kind: Int) {
        this.wrapped = wrapped
        this.kind = kind
    }

    //AppsDetailActivity
    override fun onCarouselCleared() {
        // The cast requires wrapped to be an AppsDetailActivity.
        val appDetail = wrapped as AppsDetailActivity
        if (appDetail.browseFragment != null) {
            appDetail.browseFragment?.adjustGridHeight()
        }

        // Runs whether or not a browse fragment exists, so navigation is collapsed and the paused
        // overlay hidden on every clear.
        appDetail.collapseNavigation()
        appDetail.hidePausedOverlay()
    }

    //AppsDetailActivity
    override fun onCarouselInfo(carouselInfoData: CarouselInfoData?) {
        val appDetail = wrapped as AppsDetailActivity
        // A null payload and a null or empty carousel list both hide the banner; only a non-empty
        // list reaches the setup branch.
        if (carouselInfoData == null || carouselInfoData.listCarouselData.isNullOrEmpty()) {
            appDetail.hideBanner()
        } else {
            try {
                // When a background manager exists it is released if still attached, and its
                // fragment is removed by the BackgroundManager class's canonical name;
                // commitAllowingStateLoss lets the removal commit even after the activity's state
                // has been saved.
                appDetail.backgroundManager?.let { bm ->
                    if (bm.isAttached) bm.release()
                    appDetail.fragmentManager.beginTransaction()
                        .remove(appDetail.fragmentManager.findFragmentByTag(
                            androidx.leanback.app.BackgroundManager::class.java.canonicalName))
                        .commitAllowingStateLoss()
                }
                // The no-argument Handler binds to the current thread's Looper, so the runnable
                // runs after this callback returns; without a Looper the constructor throws and
                // the catch below absorbs it.
                Handler().post(AppsDetailRunnable(appDetail, 0))
            } catch (e: Exception) { e.printStackTrace() }
            // These focus and visibility steps sit outside the try, so they run even when the
            // background teardown fails.
            appDetail.bannerFocused = true
            appDetail.restoreBannerFocus()
            appDetail.collapseNavigation()
            appDetail.navCollapsedBannerBg?.visibility = View.GONE
            appDetail.syncBrowseFocus()
        }
    }

    //ArtistProfileFragment
    override fun onItemClicked(
        itemViewHolder: Presenter.ViewHolder, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder, row: Row?
    ) {
        val rowItem = row as Row?
        val artistProfileFragment = wrapped as ArtistProfileFragment
        if (item is CardData) {
            try {
                // Position of the clicked row in the fragment's adapter, or -1 if it is not found.
                val rowPosition = artistProfileFragment.adapter.indexOf(rowItem)
                // Positions are recorded only for ListRow rows; for example, the third card in the
                // second row gives contentPosition 2 and carouselPosition 1.
                if (rowItem is ListRow) {
                    val rowAdapter = rowItem.adapter as androidx.leanback.widget.ArrayObjectAdapter
                    val contentPosition = rowAdapter.indexOf(item)
                    item.setContentPosition(contentPosition)
                    item.setCarouselPosition(rowPosition)
                    artistProfileFragment.contentPosition = contentPosition
                    artistProfileFragment.carouselPosition = rowPosition
                }

                // A null row throws here and lands in the catch, so no details screen opens.
                artistProfileFragment.customPlaylistSource = rowItem!!.headerItem.name
                artistProfileFragment.openContentDetails(
                    item,
                    itemViewHolder.view, rowViewHolder.row.headerItem.name
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Any non-CardData item is read as a list whose first element is a CardData; this
            // branch has no try, so a failed cast propagates to the caller.
            artistProfileFragment.openContentDetails(
                (item as ArrayList<*>)[0] as CardData,
                itemViewHolder.view,
                rowViewHolder.row.headerItem.name
            )
        }
    }

    //CardSelectionListener
    override fun onCardSelectionChanged(posterCardView: PosterCardView, selected: Boolean) {
        // Reacts only to selection, not deselection, and only when the card view's tag holds a
        // CardData.
        if (selected && posterCardView.tag != null && posterCardView.tag is CardData) {
            val cardData = posterCardView.tag as CardData
            // The cast chain requires wrapped to be a Fragment currently attached to a
            // ContentDetailsActivityNew; a detached fragment has a null activity and the cast
            // throws.
            val activity = (wrapped as androidx.fragment.app.Fragment).activity as ContentDetailsActivityNew
            ContentDetailsActivityNew.updateTopFragment(activity, cardData)
        }
    }

    override fun onCardListLoaded(cards: List<*>?) {
        // A null or empty list does nothing; otherwise only the first card is played.
        if (cards != null && !cards.isEmpty()) {
            // A null first element passes the nullable cast but fails at the !! below.
            val firstElement = cards[0] as CardData?
            (wrapped as ContentDetailsHolder).activity.playRelatedCard(firstElement!!, null)
        }
    }

    override fun onDialogShown(dialog: Dialog) {
        // Blocks dismissal by the back key or an outside touch, so the dialog closes only through
        // code.
        dialog.setCancelable(false)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): Any? {
        // Requires wrapped to already hold a WeakReference, which is true after setValue; returns
        // null once the referent has been garbage-collected.
        val weakRef = wrapped as WeakReference<*>
        return weakRef.get()
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?) {
        // Stores the value weakly so the delegated property does not keep it alive; afterwards,
        // callbacks that cast wrapped to another type will fail.
        wrapped = WeakReference(value)
    }

    //VideoPlaybackCallback
    override fun onDialogDismissed() {
        val videoCallback = wrapped as VideoPlaybackCallback
        // Dismissing the dialog ends the owning activity.
        videoCallback.activity.finish()
    }

    //Callback
    override fun onResponse(call: Call<Any>, response: Response<Any>?) {
        val blockerScreenForPartners = wrapped as BlockerScreenForPartners
        // A null response is ignored without any feedback.
        if (response == null) {
            return
        }
        try {
            if (response.body() != null) {
                val status = (response.body() as BaseResponseData).status
                // Nothing happens unless the blocker screen's screen field is set and the body's
                // code is exactly 200.
                if (blockerScreenForPartners.screen != null) {
                    if ((response.body() as BaseResponseData).code == 200) {
                        PlaybackUtils.sessionFlag = false
                        // Local session data is wiped only when a login session exists, but the
                        // device unregister call below is sent for any 200 response.
                        if (ObtevikPrefs.getInstance()
                                .hasLoginSession()
                        ) {
                            ObtevikPrefs.getInstance().setTataSkyToken("")
                            ObtevikPrefs.sInstance.putBooleanPref("Deeplinkss", false)
                            ObtevikPrefs.getInstance().setTataSkyPackDrop(true)
                            val logoutParams: HashMap<String, String> = HashMap()
                            // The logout event reports the numeric id when positive, for example
                            // 57 becomes "57", and reports "na" for zero or negative ids.
                            if (ObtevikPrefs.getUserId() > 0) {
                                logoutParams["user id"] =
                                    ObtevikPrefs.getUserId().toString()
                            } else {
                                logoutParams["user id"] =
                                    "na"
                            }
                            AnalyticsReporter.trackEventWithParams(
                                3,
                                "logout",
                                logoutParams
                            )
                            AnalyticsReporter.trackUserIdentity()
                            ObtevikPrefs.getInstance().setUserLoggedIn(false)
                            // Both user ids are reset to 0, so later logout events from this path
                            // report "na".
                            ObtevikPrefs.setUserId(0)
                            ObtevikPrefs.setNewUserId(0)
                            ObtevikPrefs.setPaymentMode("")
                            ObtevikPrefs.getInstance().smartTvSourceId = ""
                            ObtevikPrefs.sInstance.putStringPref("pref_start_time", "")
                            ObtevikPrefs.setUserLanguage("")
                            ObtevikPrefs.getInstance()
                                .putStringPref(
                                    "user_country",
                                    ""
                                )
                            ObtevikPrefs.setContentLanguages(Collections.singletonList(""))
                            Toast.makeText(
                                blockerScreenForPartners,
                                blockerScreenForPartners.resources.getString(R.string.logged_out_msg),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        //Un register device token on server side
                        if (ObtevikPrefs.getOsType() != null) {
                            val isFireOs = ObtevikPrefs.getOsType()
                                .equals("fireOS")
                        }
                        // Unregisters this device using the decrypted client key; the result is
                        // handed to a CallbackBridge that wraps the blocker screen.
                        val api = obtevikAPI.getInstance().obtevikAPIService
                        api.unregisterDevice(ObtevikPrefs.decryptClientKey())
                            .enqueue(
                                CallbackBridge(
                                    blockerScreenForPartners,
                                    22
                                ) as Callback<BaseResponseData>
                            )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from the body cast, preference updates or request setup is printed and
            // the rest of the sequence is skipped.
            e.printStackTrace()
        }
    }

    override
    /**
     * Network failures are ignored, with no retry and no message to the user.
     */
    fun onFailure(call: Call<Any>, t: Throwable) {}
}
