package app.wrapper

import android.app.Dialog
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.z0_2
import androidx.appcompat.view.menu.l_2
import androidx.fragment.app.n1_2
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.c1_2
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.i2
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import androidx.leanback.widget.o0_2
import androidx.leanback.widget.s1_2
import androidx.leanback.widget.u3_2
import androidx.leanback.widget.v2_2
import androidx.leanback.widget.w_2
import androidx.leanback.widget.OnItemViewClickedListener
import b7.e0_2
import b7.h0_2
import b7.i0_2
import b7.u_2
import b7.v_2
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
import dialog.DismissListener
import app.display.PlaybackUtils
import input.EditorActionListener
import app.tv.presenters.CardSelectionListener
import app.tv.presenters.PosterCardView
import sync.BackgroundSync
import app.tracking.AnalyticsReporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashSet
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One class serves many listener and loader roles. `kind` picks the role, and `wrapped` holds the
 * object that role needs. Each method casts `wrapped` to its own type, so calling a method on an
 * instance built for another role throws ClassCastException.
 */
class TaggedWrapper : CardListCallback, fb.a_2, l_2, androidx.core.view.e_2, w_2, o0_2, v2_2, s1_2, u3_2, v_2,
    b7.a_2, v6.b_2, h0_2, CarouselInfoListener, Callback<Any>, CardSelectionListener, DismissListener,
    DialogCallback, OnItemViewClickedListener {
    @JvmField
    var wrapped: Any?
    @JvmField
    val kind: Int

    /**
     * Kind 6 is the ContentInfo role. It is the only kind with a custom toString.
     */
    constructor(info: ContentInfo) {
        kind = 6
        wrapped = info
    }

    constructor(wrapped: Any?, kind: Int) {
        this.wrapped = wrapped
        this.kind = kind
    }

    /**
     * Only kinds 17, 21 and 23 create their own `wrapped` object here. Every other kind starts
     * with null until something assigns it.
     */
    constructor(kind: Int) {
        this.kind = kind
        wrapped = when (kind) {
            17 -> e0_2(7)
            21 -> LinkedHashSet<EditorActionListener>()
            23 -> CallbackBridge(17, 0.toByte())
            else -> null
        }
    }

    override fun j(): ContentInfo {
        return wrapped as ContentInfo
    }

    override fun getSource(): Int {
        return (wrapped as ContentInfo).source
    }

    override fun getFlags(): Int {
        return (wrapped as ContentInfo).flags
    }

    override fun a(): ClipData {
        return (wrapped as ContentInfo).clip
    }

    override fun toString(): String {
        return when (kind) {
            6 -> {
                "ContentInfoCompat{$wrapped}"
            } //case 6
            else -> super.toString()
        }
    }

    //AppsDetailActivity
    override fun onCarouselCleared() {
        val appDetail = wrapped as AppsDetailActivity
        if (appDetail.browseFragment != null) {
            appDetail.browseFragment?.adjustGridHeight()
        }

        appDetail.expandNavigation()
        appDetail.scheduleAutoHide()
    }

    //AppsDetailActivity
    override fun onCarouselInfo(carouselInfoData: CarouselInfoData?) {
        val appDetail = wrapped as AppsDetailActivity
        // A null result or an empty carousel list hides the banner.
        if (carouselInfoData == null || carouselInfoData.listCarouselData.isNullOrEmpty()) {
            appDetail.hideBanner()
        } else {
            // Failures while tearing down the background are caught so the focus and navigation
            // steps below still run.
            try {
                appDetail.backgroundManager?.let { bm ->
                    if (bm.h) bm.e()
                    appDetail.fragmentManager.beginTransaction()
                        .remove(appDetail.fragmentManager.findFragmentByTag(
                            androidx.leanback.app.BackgroundManager::class.java.canonicalName))
                        .commitAllowingStateLoss()
                }
                // `Handler()` binds to the calling thread's looper. The runnable runs after the
                // current message finishes.
                Handler().post(AppsDetailRunnable(appDetail, 0))
            } catch (e: Exception) { e.printStackTrace() }
            appDetail.bannerFocused = true
            appDetail.restoreBannerFocus()
            appDetail.expandNavigation()
            appDetail.navCollapsedBannerBg?.visibility = View.GONE
            appDetail.syncBrowseFocus()
        }
    }

    //ArtistProfileFragment
    override fun u(
        itemViewHolder: Presenter.ViewHolder, item: Any?,
        rowViewHolder: RowPresenter.ViewHolder, row: Any?
    ) {
        val rowItem = row as Row?
        val artistProfileFragment = wrapped as ArtistProfileFragment
        if (item is CardData) {
            try {
                // indexOf gives -1 when the row is not in the adapter. The same positions are
                // stored on both the card and the fragment.
                val rowPosition = artistProfileFragment.adapter.d.indexOf(rowItem)
                if (rowItem is ListRow) {
                    val rowAdapter = rowItem.adapter as androidx.leanback.widget.ArrayObjectAdapter
                    val contentPosition = rowAdapter.d.indexOf(item)
                    item.setContentPosition(contentPosition)
                    item.setCarouselPosition(rowPosition)
                    artistProfileFragment.contentPosition = contentPosition
                    artistProfileFragment.carouselPosition = rowPosition
                }

                // A null row throws here and is caught, so no details screen opens.
                artistProfileFragment.customPlaylistSource = rowItem!!.headerItem.name
                artistProfileFragment.openContentDetails(
                    item,
                    itemViewHolder.a, rowViewHolder.d.headerItem.name
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            // Any item that is not a card is treated as a list, and only its first element opens.
            // An empty list throws, and nothing catches it here.
            artistProfileFragment.openContentDetails(
                (item as ArrayList<*>)[0] as CardData,
                itemViewHolder.a,
                rowViewHolder.d.headerItem.name
            )
        }
    }

    override
    /**
     * The loader built depends on `kind`. Any kind not listed falls through to the CallbackBridge
     * cast, which matches what the kind 23 constructor stores.
     */
    fun e(factory: b7.b0_2): u_2 = when (kind) {
        16 -> b7.b_2(0, wrapped as AssetManager, this)
        17 -> b7.c_2(wrapped as e0_2, 1)
        18 -> {
            // Kind 18 gets its Uri to InputStream loader from the factory, so it needs both
            // Resources and that delegate.
            val uriLoader = factory.b(Uri::class.java, InputStream::class.java)
            b7.b_2(wrapped as Resources, uriLoader)
        }
        20 -> i0_2(this)
        else -> c7.a_2(wrapped as CallbackBridge)
    }

    override fun f(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(wrapped as ContentResolver, uri, 1)
    }

    override fun i(manager: AssetManager, path: String): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 0)
    }

    //CardSelectionListener
    override fun onCardSelectionChanged(posterCardView: PosterCardView, selected: Boolean) {
        if (selected && posterCardView.tag != null && posterCardView.tag is CardData) {
            val cardData = posterCardView.tag as CardData
            val activity = (wrapped as n1_2).f as ContentDetailsActivityNew
            activity.updatePositions(cardData)
        }
    }

    // Copies the stream into the file through a buffer borrowed from the array pool
    override fun y(data: Any, file: File, options: v6.h_2): Boolean {
        var fos: OutputStream? = null
        var success = false
        val stream = data as InputStream
        val ibPool = wrapped as y6.f_2
        // The 64 KiB buffer is borrowed from the pool. The finally block always returns it,
        // whether the copy succeeds or fails.
        val buffer: ByteArray = ibPool.d(ByteArray::class.java, 65536) as ByteArray
        try {
            fos = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read != -1) {
                    fos.write(buffer, 0, read)
                } else {
                    break
                }
            }
            // Closing inside the try means a failed final flush counts as a failure. The second
            // close in finally then only guards the error path, and any IOException it throws is
            // ignored.
            fos.close()
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", 3)
        } finally {
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: IOException) {}
            }
            ibPool.h(buffer)
        }
        return success
    }

    fun requestFocusSafely() {
        // Does nothing when no view is wrapped.
        val viewInstance = (wrapped as View?) ?: return

        // A text editor takes focus itself. Otherwise whatever already holds focus in the window
        // is used.
        var view: View? = if (viewInstance.isInEditMode() || viewInstance.onCheckIsTextEditor()) {
            viewInstance.requestFocus()
            viewInstance
        } else {
            viewInstance.rootView.findFocus()
        }

        // If nothing holds focus, the content root is used instead.
        if (view == null) view = viewInstance.rootView.findViewById(android.R.id.content)

        // The post only happens while the window has focus.
        if (view != null && view.hasWindowFocus()) {
            view.post(androidx.core.view.b0_2(0, view))
        }
    }

    override fun onCardListLoaded(cards: List<*>?) {
        // A null or empty list is ignored. Only the first card is passed to the login page.
        if (cards != null && !cards.isEmpty()) {
            val firstElement = cards[0] as CardData?
            (wrapped as ContentDetailsHolder).activity.openLoginPage(firstElement, null)
        }
    }

    /**
     * Synchronized on this wrapper, so removals are serialized with any other synchronized access
     * on the same instance.
     */
    @Synchronized
    fun unregisterListener(listener: EditorActionListener) {
        val listeners = wrapped as LinkedHashSet<EditorActionListener>
        listeners.remove(listener)
    }

    override fun onDialogShown(dialog: Dialog) {
        // Makes every dialog passed in non-cancelable.
        dialog.setCancelable(false)
    }

    override fun k(thisRef: Any, property: jb.k_2): Any? {
        val backgroundSyncInstance = wrapped as WeakReference<*>
        return backgroundSyncInstance.get()
    }

    fun setValue(thisRef: Any?, property: jb.k_2, value: Any?) {
        // The value is held weakly, so this property never keeps it alive. The getter returns null
        // once the value is collected.
        wrapped = WeakReference(value)
    }

    fun hideKeyboard() {
        val view = wrapped as View?
        if (view != null) {
            val imm = view.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun onSuccess(aBoolean: Any?) {
        val mBackgroundSync: BackgroundSync = wrapped as BackgroundSync
        // A null result is stored as null. Any non-Boolean value throws here.
        mBackgroundSync.lastResult = aBoolean as Boolean?
    }

    override fun n(view: View?) {
        val holder = wrapped as c1_2
        if (holder.g) {
            val gridView: HorizontalGridView = holder.q
            // A null view means the grid's currently selected position is reported instead.
            val viewHolder = (if (view != null) gridView.getChildViewHolder(view)
            else gridView.findViewHolderForPosition(gridView.selectedPosition)) as i2?
            if (viewHolder == null) {
                val listener = holder.l
                if (listener != null) {
                    // When no holder is found, the listener still fires, with a null item and a
                    // null holder.
                    listener.k(null, null, holder, holder.d)
                }
            } else {
                val listener = holder.l
                if (listener != null) {
                    listener.k(viewHolder.b, viewHolder.d, holder, holder.d)
                }
            }
        }
    }

    // Marks the view holder that owns the given view as the current selection
    fun updateSelectedItem(view: View?) {
        val bridge = wrapped as androidx.leanback.widget.b0_2
        // Selection is left untouched while `bridge.i.c` is null.
        if (bridge.i.c == null) {
            return
        }
        // This searches the holders for the one whose view is identical to `view`. If none
        // matches, the loop ends and the selection stays as it was.
        var index = 0
        while (index < bridge.g.size) {
            if ((bridge.g[index] as Presenter.ViewHolder).a !== view) {
                index++
                continue
            }
            val viewHolder = bridge.g[index] as Presenter.ViewHolder
            val item = bridge.d().a(index)
            val selection = bridge.c.d
            // The notification fires only when the holder or the item actually changed, so
            // repeated calls for the same view stay silent.
            if (selection.A !== viewHolder || selection.B !== item) {
                selection.A = viewHolder
                selection.B = item
                selection.b()
            }
            break
        }
    }

    override fun onMenuModeChange(menu: androidx.appcompat.view.menu.n) {
        val mWindowCallback = wrapped as z0_2
        val showingMenu = mWindowCallback.a.a.isOverflowMenuShowing()
        val callback = mWindowCallback.b
        // While the overflow menu is showing, the panel is reported as closed. Otherwise it is
        // reported as opened only if onPreparePanel accepts the menu.
        if (showingMenu) {
            callback.onPanelClosed(108, menu)
        } else if (callback.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu)) {
            callback.onMenuOpened(108, menu)
        }
    }

    override
    fun onMenuItemSelected(menu: androidx.appcompat.view.menu.n, item: MenuItem): Boolean {
        // Returns false so the item is not consumed here.
        return false
    }

    //VideoPlaybackCallback
    override fun onDialogDismissed() {
        val vidPlayback = wrapped as VideoPlaybackCallback
        // Dismissing the dialog ends the whole activity.
        vidPlayback.activity.finish()
    }

    //Callback
    override fun onResponse(call: Call<Any>, response: Response<Any>?) {
        val blockerScreenForPartners = wrapped as BlockerScreenForPartners
        // A null response is ignored.
        if (response == null) {
            return
        }
        try {
            if (response.body() != null) {
                val status = (response.body() as BaseResponseData).status
                if (blockerScreenForPartners.screen != null) {
                    // Logout and unregistering happen only when a screen is present and the body
                    // code is 200.
                    if ((response.body() as BaseResponseData).code == 200) {
                        PlaybackUtils.sessionFlag = false
                        // Local session data is cleared only if a login session exists. The device
                        // unregister below runs either way.
                        if (ObtevikPrefs.getInstance()
                                .hasLoginSession()
                        ) {
                            ObtevikPrefs.getInstance().setTataSkyToken("")
                            ObtevikPrefs.sInstance.putBooleanPref("Deeplinkss", false)
                            ObtevikPrefs.getInstance().setTataSkyPackDrop(true)
                            val loginEventAtributes: HashMap<String, String> = HashMap()
                            // A user id of zero or less is reported as "na".
                            if (ObtevikPrefs.getUserId() > 0) {
                                loginEventAtributes["user id"] =
                                    ObtevikPrefs.getUserId().toString()
                            } else {
                                loginEventAtributes["user id"] =
                                    "na"
                            }
                            // The logout event is sent before the user id is reset below, so it
                            // carries the real id.
                            AnalyticsReporter.trackEvent(
                                3,
                                "logout",
                                loginEventAtributes
                            )
                            AnalyticsReporter.trackUserIdentity()
                            ObtevikPrefs.getInstance().setUserLoggedIn(false)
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
                            // Languages are reset to one empty entry, not to an empty list.
                            ObtevikPrefs.setContentLanguages(Collections.singletonList(""))
                            Toast.makeText(
                                blockerScreenForPartners,
                                blockerScreenForPartners.resources.getString(R.string.logged_out_msg),
                                Toast.LENGTH_LONG
                            ).show()
                        }

                        //Un register device token on server side
                        if (ObtevikPrefs.getOsType() != null) {
                            val firebase = ObtevikPrefs.getOsType()
                                .equals("fireOS")
                        }
                        // The unregister call runs after the local reset. Its result goes to a
                        // CallbackBridge of kind 22.
                        val api = obtevikAPI.getInstance().obtevikAPIService
                        api.unregisterDevice(ObtevikPrefs.decryptClientKey())
                            .enqueue(
                                CallbackBridge(
                                    blockerScreenForPartners,
                                    22
                                )
                            )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception here is only printed, including a body that is not BaseResponseData.
            e.printStackTrace()
        }
    }

    override
    /**
     * Network failures are ignored, so no local state changes on failure.
     */
    fun onFailure(call: Call<Any>, t: Throwable) {}
}
