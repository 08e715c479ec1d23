package com.brimevo.obtevik.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import androidx.appcompat.app.k0_2
import androidx.leanback.widget.f_2
import androidx.leanback.widget.l2_2
import androidx.work.impl.background.systemalarm.ConstraintProxy
import ads.AdError
import app.callbacks.CallbackAdapter
import app.callbacks.TaggedCallback
import app.dispatch2.AdEvent2
import app.network.BaseAnalytics
import app.network2.NetworkMonitor
import app.tasks.DispatchRunnable
import app.timer.ComponentEnabler
import app.tv.presenters.ContentRowPresenter
import app.vast.ResponseListener
import app.vast.TypedHandler
import app.vast.UrlRequestTask
import codec.CodecHolder
import com.brimevo.obtevik.ui.fragment.BannerDotFragment
import com.obtevik.model.CarouselInfoData
import datastore.LocalDataStore
import datastore.StoreLogger
import executors.ResultCallable
import executors.ResultConsumer
import listeners.RowListener
import logging.Logger
import netstate.ConnectedState
import netstate.DisconnectedState
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import refresh.ConfigRefreshTask
import refresh.StartToken

/**
 * One Runnable for several unrelated tasks. type picks the branch in run(), and what data, data1
 * and data2 hold depends on it. A type outside the constants falls to the else branch, which needs
 * a LocalDataStore, a String name and a Runnable.
 */
class MultiTaskRunnable : Runnable {
    val type: Int
    var data: Any? = null
    var data1: Any? = null
    var data2: Any? = null

    /**
     * Sets TYPE_POST_CALLBACK but leaves all three slots null, so they must be filled before
     * run().
     */
    constructor() {
        this.type = TYPE_POST_CALLBACK
    }

    /**
     * The caller must put each object in the slot that the chosen type's branch casts it from.
     */
    constructor(
        data: Any?,
        type: Int,
        data1: Any?,
        data2: Any?
    ) {
        this.type = type
        this.data = data
        this.data1 = data1
        this.data2 = data2
    }

    /**
     * Slot order differs per constructor: here the task goes in data1, the token in data2 and the
     * listener in data.
     */
    constructor(processor: ConfigRefreshTask, token: StartToken?, listener: TaggedCallback?) {
        this.type = TYPE_CONFIG_REFRESH
        this.data1 = processor
        this.data2 = token
        this.data = listener
    }

    constructor(intent: Intent?, context: Context?, pendingResult: BroadcastReceiver.PendingResult?) {
        this.type = TYPE_TASK_BATTERY_CHANGE
        this.data1 = intent
        this.data2 = context
        this.data = pendingResult
    }

    constructor(store: LocalDataStore?, context: Context?, key: String?) {
        this.type = TYPE_LOAD_DATA
        this.data = store
        this.data2 = context
        this.data1 = key
    }

    override fun run() {
        when (type) {
            TYPE_TASK_REMOVE_ROW -> {
                val activity = data as ContentDetailsActivityNew
                // If the grid cannot be read, the removal is dropped, not retried.
                val isComputingLayout = try {
                    activity.rowsSupportFragment.c.isComputingLayout
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                val title = data1 as String
                val rowsAdapter = data2 as f_2
                try {
                    // Rows change only outside a layout pass, because editing the adapter while
                    // the grid computes layout throws.
                    if (!isComputingLayout) {
                        activity.rowsSupportFragment.c.recycledViewPool.a()
                        // If the title is not in relatedIds, indexOf gives -1. Any exception from
                        // these steps is caught and printed below.
                        val removeIdx: Int = activity.relatedIds.indexOf(title)
                        rowsAdapter.l(rowsAdapter.d.get(removeIdx))
                        // removeIdx indexes both the adapter rows and relatedIds, so the two lists
                        // must stay in the same order.
                        activity.relatedIds.removeAt(removeIdx)
                        rowsAdapter.c(0, rowsAdapter.d.size)
                    } else {
                        // Retry once the grid has finished its layout pass.
                        val gridView = activity.rowsSupportFragment.c
                        if (gridView != null) {
                            // Re-posting repeats the removal on a later loop pass until layout has
                            // ended. With no grid, it is dropped.
                            gridView.handler.post(MultiTaskRunnable(activity, TYPE_TASK_REMOVE_ROW, title, rowsAdapter))
                        }
                    }
                }
                catch (e: Exception)
                {
                    e.printStackTrace()
                }
            }

            TYPE_TASK_CHANGE_ROW -> {

                val dotsFrag = data as BannerDotFragment
                val isComputingLayout = dotsFrag.gridView.isComputingLayout
                val mRowsAdapter = data2 as f_2
                val carouselInfoData = data1 as CarouselInfoData?
                if (!isComputingLayout) {
                    dotsFrag.gridView.recycledViewPool.a()

                    // A null or empty carousel list adds no row and calls no listener.
                    if (carouselInfoData != null && carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {

                        val mPresenter = ContentRowPresenter(dotsFrag.dotsCount)

                        val rowListener = RowListener(this)

                        mPresenter.listener = rowListener
                        val mRowAdapter = f_2(mPresenter)
                        mRowAdapter.j(0, carouselInfoData.listCarouselData)

                        mRowsAdapter.m(0, l2_2(mRowAdapter))
                        val dotsListener = dotsFrag.dotsListener
                        if (dotsListener != null) {
                            dotsListener.onCarouselInfo(carouselInfoData)
                            dotsFrag.dotsListener.onCarouselCleared()
                        }
                    }
                }
                else
                {
                    dotsFrag.notifyRowChanged(carouselInfoData, mRowsAdapter)
                }
            }

            TYPE_POST_CALLBACK -> {
                var result: Any? = null
                // A failing callable is ignored and the consumer receives null, so consumers must
                // accept a null result.
                try {
                    result = (data1 as ResultCallable).call()
                } catch (e: Exception) {
                }

                // The result is posted to the Handler in data, so the consumer runs on that
                // handler's thread.
                val consumer: ResultConsumer? = data2 as ResultConsumer?
                val event: DispatchRunnable = DispatchRunnable(
                    consumer,
                    10,
                    result, false)

                (data as Handler).post(event)
            }

            TYPE_TASK_BATTERY_CHANGE -> {
                val pendingResult: BroadcastReceiver.PendingResult = data as BroadcastReceiver.PendingResult
                val context: Context? = data2 as Context?
                val intent: Intent = data1 as Intent
                // finish() sits in finally so the broadcast's PendingResult is always released,
                // even if a component toggle throws.
                try {
                    // A missing extra reads as false, which disables the matching proxy.
                    val isBatteryNotLowProxyEnabled: Boolean = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    val isBatteryChargingProxyEnabled = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    val isStorageNotLowProxyEnabled: Boolean = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    val isNetworkStateProxyEnabled: Boolean = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)

                    Logger.get()
                    ComponentEnabler.setComponentEnabled(
                        context,
                        ConstraintProxy.BatteryNotLowProxy::class.java,
                        isBatteryNotLowProxyEnabled
                    )
                    ComponentEnabler.setComponentEnabled(
                        context,
                        ConstraintProxy.BatteryChargingProxy::class.java,
                        isBatteryChargingProxyEnabled
                    )
                    ComponentEnabler.setComponentEnabled(
                        context,
                        ConstraintProxy.StorageNotLowProxy::class.java,
                        isStorageNotLowProxyEnabled
                    )
                    ComponentEnabler.setComponentEnabled(
                        context, ConstraintProxy.NetworkStateProxy::class
                            .java, isNetworkStateProxyEnabled
                    )
                } finally {
                    pendingResult.finish()
                }
            }

            TYPE_NETWORK_CHANGE -> {
                val network: NetworkInfo? =
                    ((data1 as Context).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                val intentExtra: NetworkInfo? =
                    (data2 as Intent).getParcelableExtra<NetworkInfo>(ConnectivityManager.EXTRA_NETWORK_INFO)
                // Connected unless both the active network and the broadcast extra are null.
                val event: BaseAnalytics =
                    if (network != null && network.isConnectedOrConnecting) {
                        ConnectedState()
                    } else if (network != null && intentExtra != null
                        && network.isConnectedOrConnecting != intentExtra.isConnectedOrConnecting) {
                        ConnectedState()
                    } else if ((network ?: intentExtra) != null) {
                        ConnectedState()
                    } else {
                        DisconnectedState()
                    }

                val networkMonitor = (data as k0_2).b as NetworkMonitor

                if (event !== networkMonitor.networkState) {

                    // The state is stored before the listener is called, so the listener already
                    // sees the new networkState.
                    networkMonitor.networkState = event

                    networkMonitor.onNetworkStateChanged(event)

                }
            }

            TYPE_TASK_INDICATOR_RUN -> {

                val timerTask: TypedHandler = data1 as TypedHandler
                // Acts only on a request that is still pending. A finished request is left alone.
                if (timerTask.isPending()) {
                    if (timerTask.isPending()) {
                        (timerTask.target as UrlRequestTask).cancel(true)
                    }
                    // The same AdError goes to the codec's handler, when one is set, and to the
                    // ResponseListener.
                    val adError: AdError =
                        AdError(
                            "Request",
                            -1001,
                            "The request took too long to complete.")

                    val codec: CodecHolder = data as CodecHolder

                    val handler = codec.handler as TypedHandler?
                    if (handler != null) {
                        handler.deliver(AdEvent2(codec.requestCode, 6, adError, codec.items))
                    }
                    (data2 as ResponseListener).onError(adError)
                }
            }

            TYPE_CONFIG_REFRESH -> {
                // token and listener may be null and are passed through unchanged.
                val token = data2 as StartToken?
                val listener = data as TaggedCallback?
                (data1 as ConfigRefreshTask).startWork(token, listener)
            }

            TYPE_LOAD_DATA -> {
                val store = data as LocalDataStore
                val eventDatabase = (store.databaseProvider as CallbackAdapter).getEventDatabase(
                    data2 as Context)
                // The whole load holds the profile lock, so code that also locks store.profile
                // never sees it half filled.
                synchronized(store.profile) {
                    try {
                        val jsonObject =
                            eventDatabase.fetchProfile(data1 as String, store.idProvider.getId())
                        // A null row leaves the profile unchanged.
                        if (jsonObject != null) {
                            val keys = jsonObject.keys()
                            while (keys.hasNext()) {
                                // A key that fails to parse is skipped and the rest still load. A
                                // Throwable caught outside stops the load silently.
                                try {
                                    val key = keys.next()
                                    var loadedValue = jsonObject.get(key)
                                    if (loadedValue is JSONObject) {
                                        loadedValue = jsonObject.getJSONObject(key)
                                    } else if (loadedValue is JSONArray) {
                                        loadedValue = jsonObject.getJSONArray(key)
                                    } else if (loadedValue is String) {
                                        // Only strings go through decryptIfNeeded. A null result
                                        // keeps the stored string as it is.
                                        val v =
                                            (store.cryptHandler as CallbackAdapter).decryptIfNeeded(loadedValue, key)
                                        if (v != null) {
                                            loadedValue = v
                                        }
                                    }
                                    store.profile.put(key, loadedValue)
                                } catch (e: JSONException) {
                                }
                            }
                            store.config.getLogger()
                            StoreLogger.verbose("Local Data Store - Inflated local profile " + store.profile)
                        }
                    } catch (e: Throwable) {
                    }
                }
            }

            else -> {
                val store = data as LocalDataStore
                // Set on the running thread before the task starts.
                LocalDataStore.executorThreadId = Thread.currentThread().id
                // Any Throwable from the task is caught here, so it never reaches the executor.
                try {
                    store.config.getLogger()
                    StoreLogger.verbose("Local Data Store Executor service: Starting task - ".plus(data1 as String))
                    (data2 as Runnable).run()
                } catch (e: Throwable) {
                    store.config.getLogger()
                }
            }
        }
    }

    companion object {
        const val TYPE_TASK_REMOVE_ROW = 0
        const val TYPE_TASK_CHANGE_ROW = 1
        const val TYPE_POST_CALLBACK = 2
        const val TYPE_TASK_BATTERY_CHANGE = 3
        const val TYPE_NETWORK_CHANGE = 4
        const val TYPE_TASK_INDICATOR_RUN = 5
        const val TYPE_CONFIG_REFRESH = 6
        const val TYPE_LOAD_DATA = 7
    }
}
