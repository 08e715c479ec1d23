/*
 * Runs one of several jobs on whatever thread executes it. The integer kind given at construction
 * picks the job, and the stored target is cast to the type that job needs. Kinds 4, 9, 14 and 19
 * select fragment setup, playback-time tracking, failure reporting and a background-priority
 * wrapper. Any other kind does nothing, and a target of the wrong type fails with
 * ClassCastException.
 */
package app.common

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Process
import android.util.DisplayMetrics
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OptionTextPresenter
import analytics.AdAwarePlayer
import app.display.ContentHistoryTracker
import app.playback2.ExoMediaPlayer
import app.listeners.ItemClickHandler
import app.profile.CenteredGridPresenter
import app.profile.StartupFragment
import app.tracking.AnalyticsReporter
import com.brimevo.obtevik.ui.activity.FocusChangeListener
import java.util.Date
import java.util.HashMap
import java.util.concurrent.FutureTask

@SuppressLint("RestrictedApi")
class DispatchTask(@JvmField val target: Any?, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            4 -> run(target as StartupFragment)
            9 -> run(target as ContentHistoryTracker)
            14 -> run(target as Throwable)
            19 -> run(target as Runnable)
        }
    }

    private fun run(fragment: StartupFragment) {
        // gridView must be assigned first because the focus steps at the end of this method read
        // it.
        fragment.gridView = fragment.verticalGridView
        val presenter: ListRowPresenter = CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_NONE, 0)
        presenter.setSelectEffectEnabled(true)
        val adapter = ArrayObjectAdapter(presenter)
        fragment.adapter = adapter
        fragment.setAdapter(adapter)
        // The click listener and the alignment are applied only while the fragment is attached,
        // which also keeps activity!! from running without an activity. The alignment is a third
        // of the display height, for example 360 for a 1080-pixel display.
        if (fragment.isAdded) {
            fragment.setOnItemViewClickedListener(ItemClickHandler(fragment, 4))
            val metrics = DisplayMetrics()
            fragment.activity!!.windowManager.defaultDisplay.getMetrics(metrics)
            fragment.setAlignment(metrics.heightPixels / 3)
        }
        val rows = fragment.adapter
        rows.notifyArrayItemRangeChanged(0, rows.size())
        val itemPresenter = OptionTextPresenter(1)
        val items = ArrayObjectAdapter(itemPresenter)
        for (id in fragment.indices) {
            items.add(id)
        }
        // All indices go into one row appended after any existing rows, and with no indices no row
        // is added.
        if (items.size() > 0) {
            val rowsAdapter = fragment.adapter
            rowsAdapter.add(rowsAdapter.size(), ListRow(null, items))
            val updated = fragment.adapter
            updated.notifyArrayItemRangeChanged(0, updated.size())
        }
        val view: View? = fragment.gridView
        if (view != null) {
            view.requestFocus()
            fragment.gridView.viewTreeObserver
                .addOnGlobalFocusChangeListener(FocusChangeListener(fragment, 10))
        }
    }

    private fun run(e: Throwable) {
        val params = HashMap<String, String>()
        params["api status"] = "Failure"
        // The failure is sent as user properties that hold the exception's toString text.
        params["error code"] = e.toString()
        AnalyticsReporter.updateUserProperties(params)
    }

    private fun run(runnable: Runnable) {
        // This lowers the priority of the current thread itself, and the priority stays lowered
        // after the wrapped runnable returns.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        runnable.run()
    }

    private fun run(tracker: ContentHistoryTracker) {
        try {
            // Polls every three seconds until the tracker is marked finished. Any exception,
            // including an interrupted sleep or a failed cast, ends the loop after its trace is
            // printed.
            while (!tracker.finished) {
                // media3 answers only on the player's own looper: the read runs there and this thread waits for it.
                val exoPlayer = (tracker.player as ExoMediaPlayer).player
                // A null player counts as not playing. Otherwise get() blocks this thread until
                // the posted read completes on the player's looper.
                val playWhenReady = exoPlayer != null && FutureTask { (tracker.player as AdAwarePlayer).playWhenReady }.also { Handler(exoPlayer.applicationLooper).post(it) }.get()
                // The first time playback is seen, all counters reset and the start time is
                // recorded. Because started then stays true, later passes skip this block.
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
                // Resumes timing with a fresh tick time. Right after the first start, running is
                // already true, so this block does not repeat that work.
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

}
