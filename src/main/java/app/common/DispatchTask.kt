package app.common

import android.annotation.SuppressLint
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.database.sqlite.SQLiteStatement
import android.hardware.Camera
import android.os.Process
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.VerticalGridView
import androidx.leanback.widget.o2_2
import androidx.leanback.widget.picker.DatePicker
import androidx.leanback.widget.q0_2
import analytics.AdAwarePlayer
import app.actions.DeferredAction
import app.ads.Creative
import app.cache.ResourceReference
import app.callbacks.ConnectionInfo
import app.camera.CameraSession
import app.camera.FocusCallback
import app.display.ContentHistoryTracker
import app.events.ConvivaSession
import app.events.EventDatabase
import app.events.EventStore
import app.events.PlaybackReporter
import app.http.IdleConnectionPool
import app.jobs.Logger
import app.jobs.WorkResult
import app.listeners.ItemClickHandler
import app.network.AndroidNetworkUtils
import app.network.NetworkTypeListener
import app.picker.DateColumn
import app.profile.CenteredGridPresenter
import app.profile.ProfileController
import app.profile.ProfileFragment
import app.profile.StartupFragment
import app.scanner.CarouselDataCallback
import app.scanner.Verification
import app.storage.TableChangeTracker
import app.storage.TableObserver
import app.tasks.DispatchRunnable
import app.tracking.AnalyticsReporter
import app.vast.TypedHandler
import app.vast.UrlRequestTask
import app.work.ConfigVersion
import com.brimevo.obtevik.ui.activity.FocusChangeListener
import com.brimevo.obtevik.ui.activity.SimpleQuery
import com.conviva.sdk.PlayerStateManagerAPI
import com.journeyapps.barcodescanner.BarcodeView
import java.lang.ref.ReferenceQueue
import java.util.Date
import java.util.HashMap
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock

/**
 * This runs one of several actions chosen by kind and casts target to the matching type. A
 * mismatched target fails with ClassCastException at run time.
 */
@SuppressLint("RestrictedApi")
class DispatchTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    /**
     * This always uses kind 1, and workDescription is not kept.
     */
    constructor(worker: ConfigVersion, workDescription: String) : this(worker, 1)

    override fun run() {
        when (kind) {
            1 -> run(target as ConfigVersion)
            2 -> run(target as ProfileFragment)
            3 -> run(target as ProfileController)
            4 -> run(target as StartupFragment)
            5 -> run(target as DatePicker)
            6 -> run(target as TelephonyManager)
            7 -> run(target as Creative)
            8 -> executeRequest(target as TypedHandler)
            9 -> run(target as ContentHistoryTracker)
            10 -> insertRecord()
            11 -> run(target as ConvivaSession)
            12 -> run(target as PlaybackReporter)
            13 -> notifyObservers()
            14 -> run(target as Throwable)
            15 -> run(target as TypedHandler)
            16 -> run(target as FocusCallback)
            17 -> run(target as DispatchRunnable)
            18 -> run(target as DeferredAction)
            19 -> run(target as Runnable)
            20 -> run(target as ConnectionInfo)
            0 -> run(target as PlayerHolder, true)
            else -> {
                run(target as IdleConnectionPool)
            }
        }
    }

    private fun run(holder: PlayerHolder, state: Boolean) {
        holder.update(state)
        holder.invalidateSelf()
    }

    /**
     * This blocks on the inner future. The result is stored only when non-null, and onWorkFinished
     * runs in every case, including cancellation, interruption and failure.
     */
    private fun run(worker: ConfigVersion) {
        try {
            val result = worker.innerFuture.get() as WorkResult?
            if (result == null) {
                Logger.get()
            } else {
                Logger.get()
                result.toString()
                worker.result = result
            }
        } catch (e: CancellationException) {
            Logger.get()
        } catch (e: InterruptedException) {
            Logger.get()
        } catch (e: ExecutionException) {
            Logger.get()
        } finally {
            worker.onWorkFinished()
        }
    }

    private fun run(fragment: ProfileFragment) {
        fragment.reload()
    }

    private fun run(controller: ProfileController) {
        controller.update(false)
    }

    private fun run(fragment: StartupFragment) {
        fragment.focusView = fragment.contentView
        val presenter: o2_2 = CenteredGridPresenter(0, 0)
        presenter.i = true
        val adapter = ArrayObjectAdapter(presenter)
        fragment.rowsAdapter = adapter
        fragment.setAdapter(adapter)
        // The click listener and vertical offset need an attached fragment with an activity. The
        // offset is a third of the screen height, which is 360 px on a 1080 px display.
        if (fragment.isAdded) {
            fragment.setItemClickListener(ItemClickHandler(fragment, 4))
            val metrics = DisplayMetrics()
            fragment.activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            fragment.setVerticalOffset(metrics.heightPixels / 3)
        }
        val rows = fragment.rowsAdapter
        rows.c(0, rows.d.size)
        val itemPresenter = q0_2(1)
        val items = ArrayObjectAdapter(itemPresenter)
        for (id in fragment.profileIds) {
            items.i(id)
        }
        // A row is added only when there is at least one profile id.
        if (items.d.size > 0) {
            val rowsAdapter = fragment.rowsAdapter
            rowsAdapter.h(rowsAdapter.d.size, ListRow(null, items))
            val updated = fragment.rowsAdapter
            updated.c(0, updated.d.size)
        }
        val view: View? = fragment.focusView
        if (view != null) {
            view.requestFocus()
            fragment.focusView.viewTreeObserver
                .addOnGlobalFocusChangeListener(FocusChangeListener(fragment, 10))
        }
    }

    private fun run(picker: DatePicker) {
        val columnIndices = IntArray(3)
        columnIndices[0] = picker.u
        columnIndices[1] = picker.t
        columnIndices[2] = picker.v
        var atMinDate = true
        var atMaxDate = true
        // Walk from the largest calendar field down, narrowing each column's range.
        for (i in 2 downTo 0) {
            val columnIndex = columnIndices[i]
            // A negative index means that column is absent, and it is skipped.
            if (columnIndex >= 0) {
                val calendarField = DatePicker.C[i]
                val columns = picker.c
                val column = (if (columns == null) null else columns[columnIndex]) as DateColumn
                var changed = false
                // While the current date matches the lower bound in every larger field, this
                // column starts at the bound's value. After the first mismatch it opens to the
                // field's full actual minimum. The upper bound below works the same way.
                val minValue = if (atMinDate) {
                    picker.y.get(calendarField)
                } else {
                    picker.A.getActualMinimum(calendarField)
                }
                if (minValue != column.minValue) {
                    column.minValue = minValue
                    changed = true
                }
                val maxValue = if (atMaxDate) {
                    picker.z.get(calendarField)
                } else {
                    picker.A.getActualMaximum(calendarField)
                }
                if (maxValue != column.maxValue) {
                    column.maxValue = maxValue
                    changed = true
                }
                // The flags are narrowed only after this column's range is set, so they affect
                // only the smaller fields. With equal years but different months, the day column
                // gets the full range.
                atMinDate = atMinDate and (picker.A.get(calendarField) == picker.y.get(calendarField))
                atMaxDate = atMaxDate and (picker.A.get(calendarField) == picker.z.get(calendarField))
                if (changed) {
                    picker.a(columnIndices[i], column)
                }
                val index = columnIndices[i]
                val currentValue = picker.A.get(calendarField)
                val current = picker.c[index] as DateColumn
                if (current.currentValue != currentValue) {
                    current.currentValue = currentValue
                    val gridView: BaseGridView? = picker.b[index] as VerticalGridView?
                    if (gridView != null) {
                        // The grid position is relative to the column minimum, so value 5 with
                        // minimum 3 selects position 2.
                        gridView.setSelectedPosition(currentValue - (picker.c[index] as DateColumn).minValue)
                    }
                }
            }
        }
    }

    private fun run(telephonyManager: TelephonyManager) {
        try {
            val previous = AndroidNetworkUtils.phoneStateListener
            // The stored listener is detached before the new one replaces it, so only the latest
            // stays registered through this field.
            if (previous != null) {
                telephonyManager.listen(previous, 0)
            }
            val listener = NetworkTypeListener(this)
            AndroidNetworkUtils.phoneStateListener = listener
            telephonyManager.listen(listener, 1048576)
        } catch (e: IllegalStateException) {
            AndroidNetworkUtils.displayNetworkType = 0
            Log.w("AndroidNetworkUtils", "queryPhoneState: " + e.localizedMessage)
        } catch (e: Exception) {
            Log.w("AndroidNetworkUtils", "queryPhoneState: " + e.localizedMessage)
        }
    }

    private fun run(creative: Creative) {
        creative.controller.refresh()
    }

    private fun executeRequest(handler: TypedHandler) {
        if (TypedHandler.executor == null) {
            // With core size 1 and a SynchronousQueue, a task submitted while no thread is idle
            // gets a new thread, with no upper bound. Threads above the core exit after 16 idle
            // seconds.
            TypedHandler.executor = ThreadPoolExecutor(1, Int.MAX_VALUE, 16L, TimeUnit.SECONDS, SynchronousQueue())
        }
        (handler.target as UrlRequestTask).executeOnExecutor(TypedHandler.executor)
    }

    /**
     * Pruning and insertion run under the database object's monitor, so other callers that
     * synchronize on it see the size check and the insert as one step.
     */
    private fun insertRecord() {
        EventStore.database?.let { d ->
            val record = target as String?
            synchronized(d) {
                d.db = d.writableDatabase
                if (d.db != null) {
                    try {
                        // Once the table holds 10,000 rows or more, it is pruned before the new
                        // row goes in.
                        if (d.getRowCount() >= 10000L) {
                            d.pruneOldRows()
                        }
                        // A null record still triggers the size check and pruning but inserts
                        // nothing. Failures are logged and not rethrown.
                        record?.run {
                            (d.insertStatement as SQLiteStatement).bindString(1, this)
                            (d.insertStatement as SQLiteStatement).executeInsert()
                        }
                    } catch (ex: Exception) {
                        EventDatabase.logger?.log(ex.localizedMessage)
                    }
                }
            }
        }
    }

    private fun run(session: ConvivaSession) {
        val manager: PlayerStateManagerAPI? = session.playerStateManager
        if (manager != null) {
            manager.getCDNServerIP()
        }
    }

    private fun run(reporter: PlaybackReporter) {
        reporter.updateMetrics()
        reporter.sendMetrics()
    }

    /**
     * Clears the pending flag, then queries and clears the invalidation log in one transaction,
     * and notifies observers only after the read lock is released. Every early return still
     * unlocks through the finally block.
     */
    private fun notifyObservers() {
        val tracker = target as TableChangeTracker
        val lock: Lock = tracker.database.closeLock.readLock()
        lock.lock()
        val invalidatedTableIds: Set<Int> = try {
            if (!tracker.ensureInitialized()) {
                return
            }
            // The atomic swap lets only one of several concurrent runs handle a given refresh
            // request; the others return at once.
            if (!tracker.pendingRefresh.compareAndSet(true, false)) {
                return
            }
            // The pass is skipped while a transaction is already open on the writable database,
            // and the pending flag has already been cleared by then.
            if (tracker.database.getOpenHelper().getWritableDatabase().inTransaction()) {
                return
            }
            val db = tracker.database.getOpenHelper().getWritableDatabase()
            db.beginTransaction()
            val ids: Set<Int>
            try {
                ids = collectInvalidatedTables()
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
            ids
        } catch (e: IllegalStateException) {
            emptySet()
        } catch (e: SQLiteException) {
            emptySet()
        } finally {
            lock.unlock()
        }
        if (invalidatedTableIds.isNotEmpty()) {
            synchronized(tracker.observerMap) {
                for (entry in tracker.observerMap) {
                    ((entry as Map.Entry<*, *>).value as TableObserver).notifyTables(invalidatedTableIds)
                }
            }
        }
    }

    fun collectInvalidatedTables(): Set<Int> {
        val tracker = target as TableChangeTracker
        // Column 0 of each flagged row is collected, and repeated ids collapse into one set entry.
        val invalidatedTableIds = buildSet {
            val cursor: Cursor = tracker.database.query(
                SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;", 1),
                null
            )
            cursor.use {
                while (it.moveToNext()) {
                    add(it.getInt(0))
                }
            }
        }
        // The cleanup statement runs only when rows were found. A null statement makes
        // checkNotNull throw IllegalStateException, which notifyObservers turns into an empty set
        // with the transaction left uncommitted.
        if (invalidatedTableIds.isNotEmpty()) {
            checkNotNull(tracker.cleanupStatement)
            val statement = tracker.cleanupStatement
            requireNotNull(statement)
            statement.executeUpdateDelete()
        }
        return invalidatedTableIds
    }

    private fun run(e: Throwable) {
        val params = HashMap<String, String>()
        params["api status"] = "Failure"
        params["error code"] = e.toString()
        AnalyticsReporter.updateUserProperties(params)
    }

    private fun run(handler: TypedHandler) {
        Verification.stopScanning(handler.target as BarcodeView)
    }

    private fun run(callback: FocusCallback) {
        val manager = callback.manager
        manager.focusing = false
        manager.scheduleFocus()
    }

    private fun run(task: DispatchRunnable) {
        val controller = (task.target as CameraSession).controller
        val callback = task.payload as CarouselDataCallback
        val camera: Camera? = controller.camera
        // The callback is installed only while a camera exists and preview is running; otherwise
        // it is dropped without being called.
        if (camera != null && controller.previewing) {
            val previewHandler = controller.previewHandler
            previewHandler.callback = callback
            camera.setOneShotPreviewCallback(previewHandler)
        }
    }

    private fun run(action: DeferredAction) {
        action.execute()
    }

    private fun run(runnable: Runnable) {
        // The priority is set on the calling thread and stays in effect after the runnable
        // returns.
        Process.setThreadPriority(10)
        runnable.run()
    }

    private fun run(tracker: ContentHistoryTracker) {
        try {
            // This polls every 3 seconds until stopped. The first time playback is ready, the
            // counters reset and the tracker is marked started. Later, a ready player that is not
            // running only gets a fresh tick time.
            while (!tracker.stopped) {
                val playWhenReady = (tracker.callback as AdAwarePlayer).playWhenReady
                if (!tracker.started && playWhenReady) {
                    tracker.durationSeconds = 0L
                    tracker.watchedMillis = 0L
                    tracker.totalMillis = 0L
                    tracker.lastTickMillis = System.currentTimeMillis()
                    tracker.running = true
                    Date(tracker.lastTickMillis).toString()
                    tracker.started = true
                    tracker.running = true
                }
                if (!tracker.running && playWhenReady) {
                    tracker.lastTickMillis = System.currentTimeMillis()
                    tracker.running = true
                    Date(tracker.lastTickMillis).toString()
                    tracker.running = true
                }
                Thread.sleep(3000L)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun run(cleaner: ConnectionInfo) {
        // Drains collected references forever; an interrupt only restores the flag.
        while (true) {
            try {
                while (true) {
                    // remove blocks until a reference is enqueued.
                    cleaner.cleanUp((cleaner.referenceQueue as ReferenceQueue<*>).remove() as ResourceReference)
                }
            } catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * cleanup returns -1 to end this loop, a positive nanosecond delay to wait, and 0 to run again
     * at once.
     */
    private fun run(pool: IdleConnectionPool) {
        while (true) {
            val waitNanos = pool.cleanup(System.nanoTime())
            if (waitNanos == -1L) {
                return
            }
            if (waitNanos > 0L) {
                // The delay is split for wait(ms, ns), so 2,345,678 ns becomes 2 ms and 345,678
                // ns.
                val ms = waitNanos / 1000000L
                val ns = waitNanos - 1000000L * ms
                // wait needs the pool's monitor. A notify on the pool ends the wait early, and an
                // interrupt is swallowed while the loop goes on.
                synchronized(pool) {
                    try {
                        (pool as java.lang.Object).wait(ms, ns.toInt())
                    } catch (ignored: InterruptedException) {
                    }
                }
            }
        }
    }
}
