package app.bridge

import android.app.Dialog
import android.content.ClipData
import android.content.Intent
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.os.SystemClock
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsController
import android.webkit.WebView

import androidx.appcompat.app.y0_2
import androidx.appcompat.widget.r2_2
import androidx.appcompat.widget.x3
import androidx.core.view.b1_2
import androidx.core.view.c_2
import androidx.core.view.e0_2
import androidx.leanback.app.j1_2
import androidx.leanback.widget.g2_2
import androidx.leanback.widget.m1_2
import androidx.leanback.widget.t0_2
import androidx.leanback.widget.u4_2
import androidx.leanback.widget.u_2
import androidx.lifecycle.v0_2
import androidx.lifecycle.w0_2
import androidx.media3.common.Metadata

import app.audio.AudioEventTask
import app.audio.PlaybackState
import app.callbacks.CallbackAdapter
import app.collection.StateCache
import app.data.obtevik.DeviceRegistrationHelper
import app.data.obtevik.PlexCallbackHandler
import app.data.obtevik.ResultsListener
import app.dispatch.ContentInfoHelper
import app.display.ItemFocusListener
import app.extractor.PeekableInput
import app.id3.FramePredicate
import app.id3.TagDecoder
import app.loader.AssetDataLoader
import app.loader.AssetFetcherSource
import app.loader.DataLoader
import app.loader.ImageLoadCallback
import app.loader.LoaderCache
import app.loader.PositionExtractor
import app.media.ErrorLogger
import app.media.TrackCallback
import app.proxy.CoroutineUtils
import app.session2.InAppStoreHolder
import app.text.StringChecks
import app.tracking.AnalyticsReporter
import app.tv.presenters.CardSelectionListener
import app.tv.presenters.PosterCardView
import app.ui.adapter.LanguageAdapter2
import app.ui.cards.CardRowAdapter
import app.value.IntValueHolder
import app.viewmodel.DefaultExtras
import app.webmessage.PostMessageListener
import app.webmessage.PostedMessage
import app.wrapper.TaggedWrapper

import com.brimevo.obtevik.model.CustomLanguages
import com.brimevo.obtevik.model.Movie
import com.brimevo.obtevik.model.MovieImagesHolder
import com.brimevo.obtevik.ui.activity.AppsDetailActivity
import com.brimevo.obtevik.ui.activity.BlockerScreenForPartners
import com.brimevo.obtevik.ui.activity.ContentCardListener
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.LanguageSelectionActivity
import com.brimevo.obtevik.ui.activity.SignInActivity
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity
import com.brimevo.obtevik.ui.fragment.BannerDotFragment
import com.brimevo.obtevik.ui.fragment.MultiTypeCallback
import com.clevertap.android.sdk.CleverTapInstanceConfig
import com.obtevik.api.APICallback
import com.obtevik.api.APIConstants
import com.obtevik.api.APIResponse
import com.obtevik.api.obtevikAPI
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.obtevik.model.DeviceRegData
import com.obtevik.model.LanguageResData
import com.obtevik.model.MenuDataModel
import com.obtevik.util.DialogCallback
import com.obtevik.util.ObtevikPrefs

import crypto.EncryptionAlgorithm

import java.io.EOFException
import java.lang.reflect.InvocationHandler
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface
import org.json.JSONArray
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
) : WebMessageListenerBoundaryInterface, APICallback, r2_2, c_2, u_2,
    ImageLoadCallback, AssetFetcherSource, Callback<Any?>, CardSelectionListener, ResultsListener,
    DialogCallback, ItemFocusListener {

    private fun handleError(code: Int, error: Throwable) {
    }

    private fun handleCallError(call: Call<*>, error: Throwable) {
    }

    private fun handleCallFailure(call: Call<*>, error: Throwable) {
    }

    /**
     * Scans back-to-back ID3 tags at the current read position using peeks only. Only the first
     * tag is decoded; any later ones are skipped. On return the peek position is left just past
     * all the tags. With no tag present it returns null and the peek advance is 0.
     */
    fun readId3Metadata(
        input: PeekableInput,
        framePredicate: FramePredicate?,
    ): Metadata? {
        val inputBuffer = target as TrackCallback
        var metadata: Metadata? = null
        var totalSize = 0

        while (true) {
            try {
                // An EOF while peeking the 10-byte header just ends the scan, so a stream shorter
                // than one header yields null instead of an error.
                input.peekFully(inputBuffer.data, 0, 10, false)
            } catch (e: EOFException) {
                break
            }

            inputBuffer.setPosition(0)
            // 0x494433 is the "ID3" tag header
            if (inputBuffer.readUnsignedInt24() != 4801587) {
                break
            }

            // Skips the two version bytes and the flags byte of the ID3v2 header, so the synchsafe
            // size that follows is read from bytes 6 to 9.
            inputBuffer.skipBytes(3)
            // A synchsafe size uses 7 bits per byte. Size bytes 00 00 02 01 give 2*128 + 1 = 257.
            val tagsLength = inputBuffer.readSynchSafeInt()
            // The size excludes the 10-byte header, so a 257-byte body makes a 267-byte tag.
            val headerSize = tagsLength + 10
            if (metadata == null) {
                // The decoder needs the whole tag, so the 10 header bytes already peeked are
                // copied in front of the body.
                val bytes = ByteArray(headerSize)
                System.arraycopy(inputBuffer.data, 0, bytes, 0, 10)
                input.peekFully(bytes, 10, tagsLength, false)
                metadata = TagDecoder(framePredicate).decode(headerSize, bytes)
            } else {
                // Only the first tag is decoded. Later tags are stepped over so totalSize still
                // covers them.
                input.advancePeek(tagsLength, false)
            }

            totalSize += headerSize
        }

        // The peek position is reset and then advanced by the summed size. Two tags of 267 and 110
        // bytes leave it at 377.
        input.peekOffset = 0
        input.advancePeek(totalSize, false)
        return metadata
    }

    /**
     * Positions are shifted by main.f before lookup. getDecoratedStart and getViewSize do the
     * same, and getItemCount adds it back.
     */
    fun removeItem(index: Int) {
        val main = target as m1_2
        val view = main.findViewByPosition(index - main.f)
        // When the low two bits of main.k equal 1 the view is detached and scrapped for quick
        // reattachment. Otherwise it is removed and sent to the recycle pool.
        if ((main.k and 3) == 1) {
            main.detachAndScrapView(view, main.j)
        } else {
            main.removeAndRecycleView(view, main.j)
        }
    }

    /**
     * An edge of Int.MIN_VALUE or Int.MAX_VALUE means no edge was given, so the start is taken
     * from main.I.d instead.
     */
    fun layoutChild(item: Any, index: Int, length: Int, rowIndex: Int, edge: Int) {
        val rootView = item as View
        val main = target as m1_2

        var viewStart = edge
        if (viewStart == Int.MIN_VALUE || viewStart == Int.MAX_VALUE) {
            if (!main.G.c) {
                val start = main.I.d as u4_2
                viewStart = start.j
            } else {
                val end = main.I.d as u4_2
                viewStart = end.i - end.k
            }
        }

        val viewEnd: Int
        val viewTop: Int
        // When main.G.c is set the view grows toward lower coordinates from viewStart. A start of
        // 100 and length 40 give 60..100 then, and 100..140 otherwise.
        if (!main.G.c) {
            viewEnd = length + viewStart
            viewTop = viewStart
        } else {
            viewEnd = viewStart
            viewTop = viewStart - length
        }

        val childStart = main.l(rowIndex) + (main.I.e as u4_2).j - main.u

        val removedCache = main.N
        if (removedCache.cache != null) {
            // Saved view state is looked up by the decimal index string and removed as it is
            // restored, so it is applied at most once.
            val array = (removedCache.cache as StateCache).remove(index.toString()) as SparseArray<Parcelable>?
            if (array != null) {
                rootView.restoreHierarchyState(array)
            }
        }

        main.t(rootView, rowIndex, viewTop, viewEnd, childStart)
        if (!main.e.g) {
            main.O()
        }

        if ((main.k and 3) != 1) {
            val smoother = main.r
            if (smoother != null) {
                val smootherCanceled = smoother.c
                val grid = smoother.e
                // If the smoother was canceled with moves still pending, the count is passed
                // through grid.z before the stop check.
                if (smootherCanceled) {
                    val pendingMoves = smoother.d
                    if (pendingMoves != 0) {
                        smoother.d = grid.z(pendingMoves, true)
                    }
                }

                val remaining = smoother.d
                // The smoother stops once no moves remain, or when its sign matches the grid.r()
                // or grid.q() check.
                if (remaining == 0 || (remaining > 0 && grid.r()) || (smoother.d < 0 && grid.q())) {
                    smoother.setTargetPosition(grid.o)
                    smoother.stop()
                }
            }
        }

        if (main.n != null) {
            val vh = main.b.getChildViewHolder(rootView)
            val listener = main.n
            val recyclerView = main.b
            if (vh != null) {
                vh.getItemId()
            }

            val j1 = listener as j1_2
            // The listener is only called back for index 0.
            if (index == 0) {
                j1.a.p()
            } else {
                j1.javaClass
            }
        }
    }

    override fun onCardSelectionChanged(cardView: PosterCardView?, selected: Boolean) {
        val card = cardView?.getTag()
        if (selected && card != null && card is CardData) {
            val activity = (target as ContentCardListener).owner as ContentDetailsActivityNew
            val position = ContentDetailsActivityNew.lastContentPosition
            activity.updateSelectedCard(card)
        }
    }

    override fun build(): androidx.core.view.f_2 {
        val builder = target as ContentInfo.Builder
        return androidx.core.view.f_2(TaggedWrapper(builder.build()))
    }

    override fun onDialogShown(dialog: Dialog) {
        dialog.setCancelable(false)
    }

    override fun d(menu: androidx.appcompat.view.menu.n, item: androidx.appcompat.view.menu.p_2?) {
        val sub = target as androidx.appcompat.view.menu.h_2
        // A null token clears every pending callback and message before the new one is posted, so
        // at most one delayed runnable from here is outstanding.
        sub.f_3.removeCallbacksAndMessages(null)
        val menuSize = sub.h.size
        var position = -1
        for (i in 0 until menuSize) {
            if (menu === (sub.h[i] as androidx.appcompat.view.menu.g).b) {
                position = i
                break
            }
        }

        // Nothing is posted when the menu is not among the entries in sub.h.
        if (position == -1) return

        val nextIndex = position + 1
        // next is the entry after the matched one, or null when the match is the last entry.
        val next = if (nextIndex < sub.h.size) sub.h[nextIndex] as androidx.appcompat.view.menu.g else null
        val pending = androidx.appcompat.view.menu.f_2(this, next, item, menu, 0)
        // The pending runnable is posted with the menu as its token, 200 ms ahead. This lets n()
        // cancel only that menu's runnable with removeCallbacksAndMessages(menu).
        sub.f_3.postAtTime(pending, menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun createDataFetcher(factory: PositionExtractor): DataLoader {
        return AssetDataLoader(0, target as AssetManager, this)
    }

    override fun onResults(list: List<*>?) {
        if (!list.isNullOrEmpty()) {
            val adapter = target as CardRowAdapter
            adapter.setCards(list)
        }
    }

    override fun onDialogDismissed() {
        val videoActivity = (target as y0_2).b as VideoPlaybackActivity
        videoActivity.finish()
    }

    override fun getSupportedFeatures(): Array<String> {
        // This feature string is the only capability advertised for the message-listener boundary.
        return arrayOf("WEB_MESSAGE_LISTENER")
    }

    override fun h(uri: Uri?) {
        ContentInfoHelper.setLinkUri(target as ContentInfo.Builder, uri)
    }

    override fun createFetcher(manager: AssetManager?, path: String?): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.k_2(manager, path, 1)
    }

    override fun onItemSelected(view: View?, position: Int, selected: Boolean) {
        val listener = (target as BannerDotFragment).carouselPresenter
        if (listener != null) {
            listener.onItemSelected(view, position, selected)
        }
    }

    /**
     * Attaches the view for position, stores it in items[0], and returns one of two measurements
     * of it, chosen by wrapper.c.
     */
    fun fillAndAddView(
        position: Int,
        append: Boolean,
        items: Array<Any?>,
        disappearing: Boolean,
    ): Int {
        val wrapper = target as m1_2
        val offset = position - wrapper.f
        val itemView = wrapper.j.d(offset)
        val lp = itemView.getLayoutParams() as androidx.leanback.widget.j1_2
        val itemHolder = wrapper.b.getChildViewHolder(itemView)

        val adapter = if (itemHolder is t0_2) itemHolder.a() else null
        // When the view holder gives no adapter, one is looked up by view type through wrapper.O.
        // lp.l may still end up null.
        val superAdapter = if (adapter == null && wrapper.O != null) {
            val frameHolder = wrapper.O.a(itemHolder.getItemViewType())
            if (frameHolder != null) frameHolder.a() else null
        } else {
            adapter
        }

        lp.l = superAdapter as g2_2?
        if (!lp.a.isRemoved()) {
            if (disappearing) {
                // Disappearing views are added through addDisappearingView so they are laid out
                // only for their outgoing animation. Index 0 prepends, no index appends.
                if (append) {
                    wrapper.addDisappearingView(itemView)
                } else {
                    wrapper.addDisappearingView(itemView, 0)
                }
            } else if (append) {
                wrapper.addView(itemView)
            } else {
                wrapper.addView(itemView, 0)
            }

            // A value of -1 in wrapper.t means visibility is left as the view had it.
            if (wrapper.t != -1) {
                itemView.setVisibility(wrapper.t)
            }

            val smoother = wrapper.r
            // Moves grid.o step by step, grid.E positions at a time, in the sign of smoother.d.
            // Each visible candidate that can take focus uses up one pending move. The walk ends
            // when no moves remain or no view exists at the next position.
            if (smoother != null && !smoother.c) {
                val remaining = smoother.d
                if (remaining != 0) {
                    val grid = smoother.e
                    var focusedView: View? = null

                    if (remaining > 0) {
                        var pos = grid.o + grid.E
                        var left = smoother.d
                        while (true) {
                            if (left == 0) break

                            val candidate = smoother.findViewByPosition(pos)
                            if (candidate == null) break

                            // Visibility 0 is View.VISIBLE. While the grid holds focus, a
                            // candidate also has to be focusable to count.
                            val visible = if (candidate.getVisibility() != 0) {
                                false
                            } else if (grid.hasFocus() && !candidate.hasFocusable()) {
                                false
                            } else {
                                true
                            }

                            if (visible) {
                                grid.o = pos
                                grid.p = 0
                                val valueAfterMove = smoother.d
                                if (valueAfterMove > 0) {
                                    smoother.d = valueAfterMove - 1
                                } else {
                                    smoother.d = valueAfterMove + 1
                                }
                                focusedView = candidate
                            }

                            if (smoother.d > 0) {
                                pos += grid.E
                            } else {
                                pos -= grid.E
                            }
                            left = smoother.d
                        }
                    } else {
                        var pos = grid.o - grid.E
                        var left = smoother.d
                        while (true) {
                            if (left == 0) break

                            val candidate = smoother.findViewByPosition(pos)
                            if (candidate == null) break

                            val visible = if (candidate.getVisibility() != 0) {
                                false
                            } else if (grid.hasFocus() && !candidate.hasFocusable()) {
                                false
                            } else {
                                true
                            }

                            if (visible) {
                                grid.o = pos
                                grid.p = 0
                                val valueAfterMove = smoother.d
                                if (valueAfterMove > 0) {
                                    smoother.d = valueAfterMove - 1
                                } else {
                                    smoother.d = valueAfterMove + 1
                                }
                                focusedView = candidate
                            }

                            if (smoother.d > 0) {
                                pos += grid.E
                            } else {
                                pos -= grid.E
                            }
                            left = smoother.d
                        }
                    }

                    if (focusedView != null && grid.hasFocus()) {
                        // Bit 32 of grid.k is set only for the duration of requestFocus and
                        // cleared right after.
                        grid.k = grid.k or 32
                        focusedView.requestFocus()
                        grid.k = grid.k and 32.inv()
                    }
                }
            }

            val focusIndex = m1_2.p(itemView, itemView.findFocus())
            // Focus is restored through wrapper.e() when the view matches the saved position and
            // sub-focus index. If bit 16 of wrapper.k is set, the first focusable view at or
            // beyond the saved position takes over that position and the bit is cleared.
            if ((wrapper.k and 3) != 1) {
                if (position == wrapper.o && focusIndex == wrapper.p && wrapper.r == null) {
                    wrapper.e()
                }
            } else if ((wrapper.k and 4) == 0) {
                if ((wrapper.k and 16) == 0 && position == wrapper.o && focusIndex == wrapper.p) {
                    wrapper.e()
                } else if ((wrapper.k and 16) != 0 &&
                    position >= wrapper.o &&
                    itemView.hasFocusable()
                ) {
                    wrapper.o = position
                    wrapper.p = focusIndex
                    wrapper.k = wrapper.k and 16.inv()
                    wrapper.e()
                }
            }

            wrapper.v(itemView)
        }

        items[0] = itemView
        return if (wrapper.c == 0) {
            wrapper.i(itemView)
        } else {
            wrapper.h(itemView)
        }
    }

    override fun onItemCleared(view: View?) {
        val listener = (target as BannerDotFragment).carouselPresenter
        if (listener != null) {
            listener.onItemCleared(view)
        }
    }

    /**
     * Directions are View focus constants: 33 is up, 130 is down, 17 is left and 66 is right.
     * Moving up from anywhere but the menu view lands on the menu view.
     */
    override fun m(direction: Int, focused: View?): View? {
        val bar = target as x3
        val menu = bar.a as View
        if (focused !== menu && direction == 33) {
            return menu
        }

        val cache = b1_2.a
        // In right-to-left layout (direction 1) the forward direction is left, otherwise right.
        // focused must be non-null from here on.
        val forward = if (focused!!.getLayoutDirection() == 1) 17 else 66

        // Down or forward from inside the menu view moves to bar.b. Any other case returns null so
        // default focus search applies.
        return if ((bar.a as View).hasFocus() && (direction == 130 || direction == forward)) {
            bar.b as ViewGroup
        } else {
            null
        }
    }

    override fun n(menu: androidx.appcompat.view.menu.n, item: androidx.appcompat.view.menu.p_2?) {
        val sub = target as androidx.appcompat.view.menu.h_2
        // Removes only the runnable that d() posted with this menu as its token.
        sub.f_3.removeCallbacksAndMessages(menu)
    }

    override fun onResultsChanged(list: List<*>?) {
        if (!list.isNullOrEmpty()) {
            val adapter = target as CardRowAdapter
            adapter.setCards(list)
        }
    }

    override fun onFailure(call: Call<Any?>, error: Throwable) {
        val currentKind = kind
    }

    override fun onPostMessage(
        view: WebView,
        message: InvocationHandler,
        sourceOrigin: Uri?,
        isMainFrame: Boolean,
        replyProxy: InvocationHandler,
    ) {
        // Every port sent with the message is wrapped in its own MultiTypeCallback of kind 25
        // before the payload is read.
        val messageHandler = CoroutineUtils.castToProxy(WebMessageBoundaryInterface::class.java, message) as WebMessageBoundaryInterface
        val ports = messageHandler.getPorts()
        val portWrappers = arrayOfNulls<MultiTypeCallback>(ports.size)
        var index = 0
        while (index < ports.size) {
            val handler = ports[index]
            val bridge = MultiTypeCallback(25)
            bridge.target = CoroutineUtils.castToProxy(WebMessagePortBoundaryInterface::class.java, handler) as WebMessagePortBoundaryInterface
            portWrappers[index] = bridge
            index += 1
        }

        val postedMessage: PostedMessage?
        if (Creative.PAYLOAD_FEATURE.isSupported()) {
            val payloadHandler = CoroutineUtils.castToProxy(
                WebMessagePayloadBoundaryInterface::class.java,
                messageHandler.getMessagePayload(),
            ) as WebMessagePayloadBoundaryInterface
            val type = payloadHandler.getType()
            postedMessage = if (type != 0) {
                if (type != 1) {
                    null
                } else {
                    PostedMessage(payloadHandler.getAsArrayBuffer())
                }
            } else {
                PostedMessage(payloadHandler.getAsString())
            }
        } else {
            // Without the payload feature the message data is taken as a string.
            postedMessage = PostedMessage(messageHandler.getData())
        }

        if (postedMessage != null) {
            val bridgedReply: IsomorphicObjectBoundaryInterface =
                CoroutineUtils.castToProxy(JsReplyProxyBoundaryInterface::class.java, replyProxy) as JsReplyProxyBoundaryInterface
            // getOrCreatePeer returns the peer already attached to this reply proxy, so repeated
            // messages share one reply adapter.
            val jsReplyProxy = bridgedReply.getOrCreatePeer(BaseEvent(bridgedReply, 0)) as ReplyProxyAdapter
            (target as PostMessageListener).onPostMessage(view, postedMessage, sourceOrigin, isMainFrame, jsReplyProxy)
        }
    }

    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (kind) {
            22 -> {
                if (response != null && response.body() != null) {
                    val status = (response.body() as BaseResponseData).status
                    val screen = target as BlockerScreenForPartners
                    // Nothing happens unless the screen's screen field is set. Then caches are
                    // cleared before sign-in starts with request code 10 and the flag marking
                    // where it came from.
                    if (screen.screen != null) {
                        // On devices whose brand matches, ignoring case, the stored client key is
                        // overwritten first.
                        if (Build.BRAND.equals("jio", ignoreCase = true)) {
                            ObtevikPrefs.getInstance().javaClass
                            ObtevikPrefs.setClientKey("jioClientKeyMakeNull")
                        }
                        ObtevikPrefs.getInstance().enableHints = true
                        ObtevikPrefs.getInstance().enableHints = true
                        MenuDataModel.clearCache()
                        obtevikAPI.clearCache(APIConstants.BASE_URL)
                        screen.finish()

                        val intent = Intent(screen, SignInActivity::class.java)
                        intent.putExtra("fromBlockerScreen", true)
                        screen.startActivityForResult(intent, 10)
                    }
                }
            }
            else -> {
                response.toString()
                if (response.body() != null && response.isSuccessful()) {
                    val list = ArrayList<CustomLanguages>()
                    val activity = target as LanguageSelectionActivity
                    // Each successful response starts a fresh selected list, so earlier entries
                    // are dropped.
                    activity.selectedLanguages = list

                    if (response.code() == 200) {
                        val resData = response.body() as LanguageResData

                        if (resData.languages != null && resData.languages.size > 0) {
                            val languages = resData.languages
                            var idx = 0
                            // Only the terms of the first language entry are listed. Each term's
                            // index is also added to languageItems.
                            val terms = languages.get(0).terms
                            val size = terms.size
                            var i = 0
                            while (i < terms.size) {
                                terms.get(i).term
                                activity.selectedLanguages.add(
                                    CustomLanguages(
                                        terms.get(i).humanReadable,
                                        false,
                                        terms.get(i).translatedText,
                                    )
                                )
                                activity.languageItems.add(i)
                                i++
                            }

                            activity.selectedLanguages.size
                            ObtevikPrefs.getInstance().thumbnailPaths = activity.selectedLanguages

                            ObtevikPrefs.getInstance().javaClass
                            activity.languages = ObtevikPrefs.getContentLanguages()

                            if (activity.languages != null) {
                                // Only the first empty saved language is removed, and a missing
                                // saved list becomes an empty one.
                                while (idx < activity.languages.size) {
                                    if ((activity.languages.get(idx) as String).isEmpty()) {
                                        activity.languages.removeAt(idx)
                                        break
                                    }
                                    idx++
                                }
                            } else {
                                activity.languages = ArrayList()
                            }

                            ObtevikPrefs.getInstance().javaClass
                            val saved = Arrays.asList(*ObtevikPrefs.getUserLanguage().split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray())
                            val selected = ArrayList(saved)
                        }

                        val languageList = activity.selectedLanguages
                        val savedLanguages = activity.languages
                        val languageAdapter = LanguageAdapter2()
                        ArrayList<Any?>()
                        ArrayList<Any?>()
                        // The adapter is built even when the response had no languages. A selected
                        // position of -1 means nothing is selected yet.
                        languageAdapter.selectedPosition = -1
                        languageAdapter.context = activity
                        languageAdapter.languageList = languageList
                        languageAdapter.selectedLanguages = savedLanguages
                        activity.languageAdapter = languageAdapter
                        activity.languageRecyclerView.setAdapter(languageAdapter)
                    }
                }
            }
        }
    }

    /**
     * Builds the same default key the lifecycle ViewModel provider uses. A primitive array takes
     * its looked-up name plus "Array", and any other array takes "kotlin.Array".
     */
    fun getViewModel(modelClass: Class<*>): androidx.lifecycle.t0_2 {
        val classReference = kotlin.jvm.internal.s_2.a(modelClass)
        val jClass = classReference.a_5
        var qualifiedName: String? = null
        if (!jClass.isAnonymousClass() && !jClass.isLocalClass()) {
            val classFqNames = kotlin.jvm.internal.d_2.c
            if (jClass.isArray()) {
                val componentType = jClass.getComponentType()
                if (componentType.isPrimitive()) {
                    val primitiveName = classFqNames.get(componentType.getName()) as String?
                    if (primitiveName != null) {
                        qualifiedName = primitiveName + "Array"
                    }
                }
                if (qualifiedName == null) {
                    qualifiedName = "kotlin.Array"
                }
            } else {
                qualifiedName = classFqNames.get(jClass.getName()) as String?
                if (qualifiedName == null) {
                    qualifiedName = jClass.getCanonicalName()
                }
            }
        }
        // Local and anonymous classes have no usable name, so no key can be formed and they are
        // rejected.
        if (qualifiedName == null) {
            throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        }
        // view models are stored under a key derived from the class name
        val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + qualifiedName
        return (target as CallbackAdapter).getViewModel(classReference, key)
    }

    override fun onError(
        code: Int,
        error: Throwable?,
    ) {
        val lastPosition = ContentDetailsActivityNew.lastContentPosition
    }

    fun getItemCount(): Int {
        val main = target as m1_2
        return main.e.b() + main.f
    }

    fun getDecoratedStart(index: Int): Int {
        val main = target as m1_2
        val view = main.findViewByPosition(index - main.f)
        // Bit 262144 (1 shl 18) of main.k selects which of two main.d measurements is returned.
        return if ((main.k and 262144) != 0) {
            main.d.b(view)
        } else {
            main.d.e(view)
        }
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    /**
     * The result is cached on the store after the first read. A blank or undecryptable value is
     * cached as an empty array too, so decryption is not retried while cachedMessages stays set.
     */
    fun getInAppMessages(): JSONArray {
        // A missing store returns a fresh empty array and caches nothing.
        val store = (target as InAppStoreHolder).store ?: return JSONArray()

        val cached = store.cachedMessages
        if (cached != null) {
            return cached
        }

        val raw = store.preferences.getString("inApp", "")
        val payload = if (raw == null || StringChecks.isBlank(raw)) {
            JSONArray()
        } else {
            try {
                // The stored value is AES-GCM ciphertext. Any failure in decryption or JSON
                // parsing falls through to an empty array.
                JSONArray(store.cryptHandler.decrypt(raw, EncryptionAlgorithm.AES_GCM))
            } catch (e: Exception) {
                JSONArray()
            }
        }

        store.cachedMessages = payload
        return payload
    }

    fun getViewSize(index: Int): Int {
        val main = target as m1_2
        val view = main.findViewByPosition(index - main.f)
        // m1_2.R is one shared rect, so its bounds must be read before another call fills it
        // again.
        val rect = m1_2.R
        main.getDecoratedBoundsWithMargins(view, rect)
        // The size includes decorations and margins. It is the width when main.c is 0 and the
        // height otherwise.
        return if (main.c == 0) rect.width() else rect.height()
    }

    /**
     * Every element must be a CardData, otherwise the cast fails. Missing nested fields give empty
     * strings or unset values, never nulls in text fields.
     */
    fun toMovies(cards: List<*>): ArrayList<Movie> {
        val movies = ArrayList<Movie>()
        for (data in cards as List<CardData>) {
            val movie = Movie()
            movie.setGlobalServiceId(data.globalServiceId)
            movie.setGlobalServiceName(data.globalServiceName)
            movie.setElapsedTime(data.elapsed_time)
            val generalInfo = data.generalInfo
            if (generalInfo != null) {
                movie.setTitle(generalInfo.title)
                movie.setDescription(generalInfo.description)
                movie.setCategory(generalInfo.category)
                movie.setStudio(generalInfo.studioDescription)
                movie.setType(generalInfo.type)
                movie.setShowWatermark(generalInfo.showWatermark)
                movie.setShowDolby(generalInfo.isDolby)
                val contentRights = generalInfo.contentRights
                if (contentRights != null) {
                    // A card counts as free when its content rights list contains "avod".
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
            // Only the first subtitle link is used. Without subtitles the URL is set to an empty
            // string rather than null.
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
                        data.publishingHouse.publishingHouseId == 46))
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
                            // Cast entries with no types, or whose first type contains "Alt", are
                            // left out. Names are lowercased in the default locale.
                            if (types != null && types.size > 0 && !item.types.get(0).contains("Alt")) {
                                actors.add(item.name.lowercase(Locale.getDefault()))
                            }
                            i++
                        }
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
                        val iterator = language.iterator()
                        languageText = ""
                        while (iterator.hasNext()) {
                            val value = iterator.next()
                            // Joins non-empty values with ", ", so the values Hindi, empty and
                            // Tamil give "Hindi, Tamil". Any exception or empty result gives "".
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
                if (languageText == null || languageText.length <= 0) {
                    languageText = ""
                }
                movie.setLanguage(languageText)

                var genreText: String? = null
                try {
                    val genre = content.genre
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
                    // The trailing Z is matched as a literal and both formats use the default time
                    // zone, so the year written in the string is kept. A parse failure gives "".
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
                if (videoQuality != null && videoQuality.length > 0) {
                    hd = content.videoQuality
                }
                // hd stays empty unless videoQuality is non-empty, and it is only set when content
                // is present.
                movie.setHd(hd)
            }

            if (images != null) {
                val imageItems = images.values
                (target as PlexCallbackHandler).javaClass
                val holder = MovieImagesHolder()
                val preview = PlexCallbackHandler.findImageLink("preview", imageItems)
                val thumbnail = PlexCallbackHandler.findImageLink("thumbnail", imageItems)
                val coverPoster = PlexCallbackHandler.findImageLink("coverposter", imageItems)
                val squareImage = PlexCallbackHandler.findImageLink("squareimage", imageItems)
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
                    for (item in data.images.values) {
                        // The first image link is the fallback. The first xxhdpi image with a
                        // non-null link replaces it and ends the search.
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
            movie.setCardImageUrl(cardImageUrl)
            try {
                // A non-numeric id leaves the movie id unset instead of failing the whole list.
                movie.setId(Integer.parseInt(data._id))
            } catch (e: NumberFormatException) {
            }
            movies.add(movie)
        }
        return movies
    }

    fun onAudioSinkError(error: Exception) {
        ErrorLogger.logError("Audio sink error", error)
        val playbackState = target as PlaybackState
        val eventRelay = playbackState.audioEvents
        val handler = eventRelay.target as Handler?
        if (handler != null) {
            handler.post(AudioEventTask(eventRelay, error, 1))
        }
    }

    override fun onFailure(
        error: Throwable?,
        code: Int,
    ) {
        when (kind) {
            1 -> {
                error!!.printStackTrace()
                val listener = (target as DeviceRegistrationHelper).listener
                if (listener != null) {
                    // String concatenation turns a null message into the text "null" instead of
                    // passing null.
                    listener.onError("" + error.message)
                }
            }
            else -> {}
        }
    }

    override fun onResponse(response: APIResponse) {
        when (kind) {
            1 -> {
                val dr = target as DeviceRegistrationHelper
                if (response != null && response.body() != null) {
                    // Body codes 400 and 500 report the body message as an error, and 200 or 201
                    // count as success. Any other code reaches neither listener callback.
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
                        val regData = response.body() as DeviceRegData
                        val clientKey = regData.clientKey
                        ObtevikPrefs.getInstance().javaClass
                        ObtevikPrefs.setClientKey(clientKey)
                        val deviceId = regData.deviceId
                        ObtevikPrefs.getInstance().javaClass
                        // A null device id throws before it is stored, after the client key has
                        // already been saved.
                        Assert.assertNotNull(deviceId)
                        ObtevikPrefs.sInstance.putStringPref("pref_device_id", deviceId)

                        val smartTvFooter = ObtevikPrefs.getInstance().smartTvFooter
                        dr.javaClass
                        // The client key, footer and device id are sent to the server without
                        // waiting; the result goes to PlexCallbackHandler of kind 0.
                        obtevikAPI.getInstance().obtevikAPIService.sendTokenToServer(clientKey, smartTvFooter, deviceId).enqueue(
                            PlexCallbackHandler(0)
                        )

                        // Session and identity tracking only run when no login session exists.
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
                    // A null response or body is reported as the error "response is null".
                    dr.listener.onError("response is null")
                }
            }
            else -> {
                if (response.body() != null &&
                    (response.body() as CardResponseData).results != null &&
                    (response.body() as CardResponseData).results.size > 0
                ) {
                    val apps = response.body() as CardResponseData
                    val activity = target as AppsDetailActivity
                    // Results are appended to the existing carousel cards, not swapped in.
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

    constructor(
        size: Int,
    ) : this(IntValueHolder(size), 2)

    constructor(
        config: CleverTapInstanceConfig,
        store: InAppStoreHolder,
    ) : this(store, 20)

    /**
     * Kinds 14, 15 and 17 create their own target. Any other kind starts with a null target.
     */
    constructor(
        kind: Int,
        marker: Byte,
    ) : this(
        when (kind) {
            14 -> TrackCallback(10)
            15 -> PlexCallbackHandler(13)
            17 -> LoaderCache(500L)
            else -> null
        },
        kind,
    )

    /**
     * From API 30 the view is wrapped in e0_2 with c set to the view, below that in TaggedWrapper.
     * Both use kind 6.
     */
    constructor(view: View) : this(
        if (Build.VERSION.SDK_INT >= 30) {
            e0_2(view, 7).apply {
                c = view
            }
        } else {
            TaggedWrapper(view, 7)
        },
        6,
    )

    constructor(
        store: w0_2,
        factory: v0_2,
    ) : this(CallbackAdapter(store, factory, DefaultExtras.EMPTY), 13)

    constructor(
        controller: WindowInsetsController,
    ) : this(e0_2(null, 7).apply { d = controller }, 6)

    /**
     * Kind 4 wraps a ContentInfo builder. h, setExtras, setFlags and build all act on that
     * builder.
     */
    constructor(
        clip: ClipData,
        flags: Int,
    ) : this(ContentInfoHelper.newBuilder(clip, flags), 4)
}
