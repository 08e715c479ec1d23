/*
 * Runs one of six deferred deliveries, picked by kind, when run() is called. The deliveries are: a
 * session-acquired event sent to analytics or to a session listener, an activity result or
 * send-intent failure passed through a launcher registry, a serializable result handed to a
 * handler, or a listener event invoked on every live holder in a set. run() casts target and value
 * to the types the chosen kind expects, so a mismatched pair fails with ClassCastException. The
 * secondary constructor takes value before index and forwards to the primary one.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender
import android.util.Pair

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

import activity.LauncherRegistry
import activityresult.CallbackEntry
import activityresult.ResultCallback
import activityresult.ResultRegistry
import analytics.AnalyticsHub
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler
import delegates.ResultDelegate
import drm.SessionEventDispatcher
import drm.SessionEventListener
import results.ResultHandler
import source.PeriodId
import util.ListenerEvent
import util.ListenerHolder

/**
 * Deferred action; [kind] selects what is done with [target], [index] and [value].
 */
class ActionTask(val target: Any, val index: Int, val value: Any, val kind: Int) : Runnable {

    constructor(target: Any, value: Any, index: Int, kind: Int) : this(target, index, value, kind)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val listeners = (target as SourceEventForwarder).source.analyticsListener
                // The pair carries the window index first and the period id second; this task's
                // index is passed on as the third argument.
                val pair = value as Pair<*, *>
                val windowIndex = pair.first as Int
                val periodId = pair.second as PeriodId
                (listeners as AnalyticsHub).onSessionAcquired(windowIndex, periodId, this.index)
            }
            1 -> {
                val result = (value as AppCallbackHandler).payload
                val registry: ResultRegistry = target as LauncherRegistry
                // The index is a request code; an unknown code maps to no key and the result is
                // dropped.
                val key = registry.keysByRequestCode.get(this.index) as String?
                if (key == null) return
                val entry = registry.callbacksByKey.get(key) as CallbackEntry?
                val activityResultCallback = entry?.callback
                // With no callback registered for the key, the result is stored in parsedResults
                // rather than delivered.
                if (activityResultCallback == null) {
                    registry.pendingResults.remove(key)
                    registry.parsedResults[key] = result
                    return
                }
                // remove returns true only if the key was in launchedKeys, so the callback fires
                // at most once per launch.
                if (registry.launchedKeys.remove(key)) {
                    (activityResultCallback as ResultCallback<Any?>).onResult(result)
                }
            }
            2 -> {
                // The SendIntentException travels as an extra and is dispatched with result code 0
                // under this request code.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", value as IntentSender.SendIntentException)
                (target as LauncherRegistry).dispatchResult(this.index, 0, intent)
            }
            3 -> {
                val dispatcher = target as SessionEventDispatcher
                val windowIndex = dispatcher.windowIndex
                val listener = value as SessionEventListener
                listener.onSessionAcquired(windowIndex, dispatcher.periodId, this.index)
            }
            4 -> {
                val handler = (target as ResultDelegate).handler as ResultHandler
                val serializable = value as Serializable
                handler.deliver(serializable, this.index)
            }
            else -> {
                // CopyOnWriteArraySet iterates a snapshot, so holders added or removed during
                // delivery do not disturb the loop.
                val set = target as CopyOnWriteArraySet<ListenerHolder<Any?>>
                for (listenerHolder in set) {
                    if (!listenerHolder.released) {
                        // An index of -1 means no flag is recorded, but the event is still
                        // delivered.
                        if (this.index != -1) {
                            listenerHolder.flags.add(this.index)
                        }
                        listenerHolder.needsFlush = true
                        (value as ListenerEvent<Any?>).invoke(listenerHolder.listener)
                    }
                }
            }
        }
    }
}
