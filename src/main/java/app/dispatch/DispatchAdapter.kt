package app.dispatch

import android.graphics.Canvas
import android.text.TextUtils
import android.view.View
import androidx.media3.common.Metadata
import com.brimevo.obtevik.ui.activity.DeeplinkActivity
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.obtevik.api.APIService
import com.obtevik.api.request.security.MediaLinkEncrypted
import com.obtevik.model.CardData
import java.util.concurrent.CountDownLatch
import app.display.CardDataConsumer
import com.brimevo.obtevik.ui.activity.DeeplinkCallbackHandler
import app.background.tasks.VideoResponseHandler

/**
 * Shared callback object; [kind] selects which call on [target] each callback forwards to.
 */
class DispatchAdapter(val target: Any?, val kind: Int) : v1.m_2, CardDataConsumer, SynchronizationGuard.CriticalSection<Any?>, l0.v_2, CanvasCompat.CanvasOperation, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, Transformer<Any?, Any?>, b3.i_2, w1.m_2 {

    /**
     * Scales timeUs by e per second. The product is formed before dividing by 1,000,000, so
     * 2,500,000 us with an e of 48,000 gives 120,000, which is then passed on with bounds 0 and j
     * - 1. The product must fit in a Long.
     */
    override fun a(timeUs: Long): Long {
        val trackSampleInfo = target as b3.x_2
        val value = trackSampleInfo.e
        val size = (timeUs * value) / 1000000L
        val limit = trackSampleInfo.j
        return v1.a0_2.j(size, 0L, limit - 1L)
    }

    override fun apply(obj: Any?): Any {
        val eventGDTLogger = target as EventGDTLogger
        val sessionEvent = obj as SessionEvent
        return EventGDTLogger.a(eventGDTLogger, sessionEvent)
    }

    override fun b(timeUs: Long, trackCallback: v1.t_2) {
        val requestHandler = target as p5.r_2
        b3.b_2.f(timeUs, trackCallback, requestHandler.c as Array<b3.k0_2>)
    }

    override fun onCardSelected(cardData: CardData) {
        val deeplinkActivity = target as DeeplinkActivity
        TextUtils.isEmpty(cardData.getSubtitle())
        val contentId: String? = cardData._id
        val hostActivity: DeeplinkActivity? = deeplinkActivity.hostActivity
        val subtitle: String? = cardData.getSubtitle()
        // The nullable equals returns false for a null type, so isLive is then false instead of
        // throwing.
        val isLive = cardData.generalInfo.type.equals("live", ignoreCase = true)
        if (cardData.generalInfo.type != null && !cardData.generalInfo.type.equals("videoalbum", ignoreCase = true)) {
            if (!cardData.generalInfo.type.equals("vodchannel,show", ignoreCase = true) && !cardData.generalInfo.type.equals("vod", ignoreCase = true)) {
                cardData.generalInfo.type.equals("musicVideo", ignoreCase = true)
            }
        }
        // A null _id reaches the request as the text "null", since toString() on a null String?
        // does not throw.
        APIService.getInstance().execute(MediaLinkEncrypted(MediaLinkEncrypted.Params(contentId.toString()), VideoResponseHandler(DeeplinkCallbackHandler(deeplinkActivity), "DeeplinkActivity", hostActivity, cardData, deeplinkActivity, subtitle, isLive)))
    }

    override fun execute(): Any? {
        // Each branch casts target to the type its kind expects, so a kind paired with a different
        // target throws ClassCastException. Kinds other than 12 to 14 all fall through to
        // WorkInitializer.
        return when (this.kind) {
            12 -> return (target as EventStore).cleanUp()
            13 -> return (target as ClientHealthMetricsStore).loadClientMetrics()
            14 -> return Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            19 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }

    override fun invoke(obj: Any?) {
        // obj is cast before kind is checked, so a listener of the wrong type fails for every
        // kind. Kinds above 6 all report a video size change.
        val ml = (obj as s1.i0_2)

        when (kind) {
            0 -> ml.onMediaMetadataChanged(target as s1.b0_2)
            1 -> ml.onAudioAttributesChanged(target  as s1.c_2)
            2 -> ml.onTrackSelectionParametersChanged(target as s1.w0_2)
            3 -> ml.onCues(target as u1.c_2)
            // Kind 4 forwards the Q field reached through a, not target itself.
            4 -> ml.onMediaMetadataChanged((target as a2.m0_2).a.Q)
            5 -> ml.onMetadata(target as Metadata)
            6 -> ml.onCues(target as List<*>)
            else -> ml.onVideoSizeChanged(target as s1.c1_2)
        }
    }

    override fun perform(view: View?, arguments: l0.n?): Boolean {
        // arguments is not used; only the view is forwarded.
        return BottomSheetDragHandleView.c(target as BottomSheetDragHandleView, view)
    }

    override fun run(canvas: Canvas?) {
        when (kind) {
            17 -> return MaskableFrameLayout.b(target as MaskableFrameLayout, canvas)
            else -> return NavigationView.a(target as NavigationView, canvas)
        }
    }

    /**
     * The cast is unchecked, so a wrong result type surfaces only where the Task result is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun then(obj: Any?): Task<Any?> {
        val fetchResponse = target as ConfigFetchHandler.FetchResponse
        val asConfigContainer: ConfigContainer = (obj as ConfigContainer)
        return ConfigFetchHandler.c(fetchResponse, asConfigContainer) as Task<Any?>
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds outside 21 to 24 treat target as a Task.
        return when (kind) {
            21 -> SessionReportingCoordinator.b(target  as SessionReportingCoordinator, task)
            22 -> Utils.a(target as CountDownLatch, task)
            23 -> CrashlyticsWorker.d(target as Runnable, task)
            24 -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
            else -> FirebaseRemoteConfig.d(target  as Task<*>, task)
        }
    }

}
