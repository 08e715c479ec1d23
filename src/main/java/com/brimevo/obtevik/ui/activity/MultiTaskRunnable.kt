/*
 * Holds deferred RecyclerView row edits that run only when the target grid is not in a layout
 * pass. The remove task takes a season row out of the related rows adapter and out of seasonNames.
 * While the grid is computing layout, it reposts itself on the grid's handler. The change task
 * rebuilds row 0 of a BannerDotFragment from carousel data and notifies the dots listener. During
 * layout it hands the data back to notifyRowChanged. TYPE_POST_CALLBACK has no branch, so run does
 * nothing for it.
 */
package com.brimevo.obtevik.ui.activity

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import app.bridge.CallbackBridge
import app.tv.presenters.ContentRowPresenter
import com.brimevo.obtevik.ui.fragment.BannerDotFragment
import com.obtevik.model.CarouselInfoData

/**
 * One Runnable for several unrelated tasks. type picks the branch in run(), and what data, data1
 * and data2 hold depends on it.
 */
class MultiTaskRunnable : Runnable {
    val type: Int
    var data: Any? = null
    var data1: Any? = null
    var data2: Any? = null

    /**
     * The no-argument constructor gives TYPE_POST_CALLBACK, so instances built this way do nothing
     * when run.
     */
    constructor() {
        this.type = TYPE_POST_CALLBACK
    }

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

    override fun run() {
        when (type) {
            TYPE_TASK_REMOVE_ROW -> {
                val activity = data as ContentDetailsActivityNew
                // If relatedFragment is null, the !! throws inside this try. The error is printed
                // and run returns without touching any adapter.
                val isComputingLayout = try {
                    activity.relatedFragment!!.verticalGridView.isComputingLayout
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
                val title = data1 as String
                val rowsAdapter = data2 as ArrayObjectAdapter
                try {
                    if (!isComputingLayout) {
                        // The pool is cleared before the removal, so later rows are created fresh
                        // rather than reused from cached views.
                        activity.relatedFragment!!.verticalGridView.recycledViewPool.clear()
                        // If the title is not in seasonNames, indexOf gives -1. Any exception from
                        // these steps is caught and printed below.
                        val removeIdx: Int = activity.seasonNames!!.indexOf(title)
                        // For example, with seasonNames ["S1", "S2", "S3"] and title "S2",
                        // removeIdx is 1, so row 1 and name 1 are both removed.
                        rowsAdapter.remove(rowsAdapter.get(removeIdx))
                        // removeIdx indexes both the adapter rows and seasonNames, so the two lists
                        // must stay in the same order.
                        activity.seasonNames!!.removeAt(removeIdx)
                        // After the removal, every remaining row from 0 to the new size is marked
                        // changed so that all of them rebind.
                        rowsAdapter.notifyArrayItemRangeChanged(0, rowsAdapter.size())
                    } else {
                        // Retry once the grid has finished its layout pass.
                        val gridView = activity.relatedFragment!!.verticalGridView
                        if (gridView != null) {
                            // The repost carries the same activity, title and adapter. It repeats
                            // on each run that finds a layout pass, with no limit.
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
                // This branch has no try, so dotsFrag.gridView must already exist when it runs.
                val isComputingLayout = dotsFrag.gridView.isComputingLayout
                val rowsAdapter = data2 as ArrayObjectAdapter
                // data1 may be null. A null or empty carousel list leaves row 0 unchanged after
                // the pool is cleared.
                val carouselInfoData = data1 as CarouselInfoData?
                if (!isComputingLayout) {
                    dotsFrag.gridView.recycledViewPool.clear()

                    if (carouselInfoData != null && carouselInfoData.listCarouselData != null && !carouselInfoData.listCarouselData.isEmpty()) {

                        // The presenter is sized from the fragment's dotsCount, and row clicks go
                        // through a CallbackBridge on the fragment.
                        val presenter = ContentRowPresenter(dotsFrag.dotsCount)

                        val rowListener = CallbackBridge(dotsFrag, 28)

                        presenter.listener = rowListener
                        val rowAdapter = ArrayObjectAdapter(presenter)
                        rowAdapter.addAll(0, carouselInfoData.listCarouselData)

                        // rowsAdapter must already hold a row at index 0 for the replace to
                        // succeed.
                        rowsAdapter.replace(0, ListRow(rowAdapter))
                        val dotsListener = dotsFrag.dotsListener
                        // Listeners are told about the new carousel first and then told that it
                        // was cleared, in that order.
                        if (dotsListener != null) {
                            dotsListener.onCarouselInfo(carouselInfoData)
                            dotsFrag.dotsListener.onCarouselCleared()
                        }
                    }
                }
                else
                {
                    // During a layout pass, the carousel and adapter are handed back to the
                    // fragment instead of being applied here.
                    dotsFrag.notifyRowChanged(carouselInfoData, rowsAdapter)
                }
            }

        }
    }

    companion object {
        const val TYPE_TASK_REMOVE_ROW = 0
        const val TYPE_TASK_CHANGE_ROW = 1
        const val TYPE_POST_CALLBACK = 2
    }
}
