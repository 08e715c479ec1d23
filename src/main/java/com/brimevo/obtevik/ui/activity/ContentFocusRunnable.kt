package com.brimevo.obtevik.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.leanback.widget.l2_2
import com.obtevik.model.CardData
import com.obtevik.model.CardDataGeneralInfo

/**
 * Focus and row steps for ContentDetailsActivityNew, chosen by index 0–5. Any other index adds a
 * focus listener like 3 and 5, but of kind 3.
 */
class ContentFocusRunnable(activity: ContentDetailsActivityNew, index : Int) : Runnable {
    val activity: ContentDetailsActivityNew
    val index:Int

    override fun run() {
        when(index)
        {
            0->
            {
                // Index 0 works on the first item of the first related row, if there is one.
                if (activity.relatedItemsRowAdapter != null && activity.relatedItemsRowAdapter.d.size > 0) {
                    val row: l2_2? = activity.relatedItemsRowAdapter.d.get(0) as l2_2?
                    if (row != null && row.adapter != null && row.adapter.f() > 0) {
                        val data: CardData = row.adapter.a(0) as CardData
                        // Details are fetched only for an item with an id. The cast image is
                        // hidden either way.
                        if (!TextUtils.isEmpty(data._id))
                        {
                            activity.cardData = data
                            ContentDetailsActivityNew.executeContentDetailsTask(activity, data._id)
                        }

                        activity.castImage.setVisibility(View.GONE)
                        val generalInfo: CardDataGeneralInfo? = data.generalInfo
                        // Play-next needs a display title. cardData is set again so it holds this
                        // item even when the id was empty.
                        if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle)) {
                            activity.cardData = data
                            activity.executePlayNextTask()
                        }
                    }
                }
            }
            1->
            {
                val fragment = activity.rowsSupportFragment
                if (fragment != null && fragment.c != null) {
                    // The grid is captured once and kept on later runs.
                    if (activity.defaultHorizontalGridView == null) {
                        activity.defaultHorizontalGridView = fragment.c
                    }
                    // Focus is moved only when the rows view does not already hold it.
                    if (fragment.view != null && !activity.rowsSupportFragment.view!!.hasFocus()) {
                        activity.focusOnAfterMoreInfoLayout(activity.rowsSupportFragment.c, false)
                    }
                    if (activity.defaultRowView == null) {
                        // When the detail grid is null, defaultRowView stays null and this setup
                        // runs again next time.
                        val rowGrid = activity.detailRowsFragment.c
                        activity.defaultRowView = rowGrid
                        if (rowGrid != null) {
                            rowGrid.setItemAlignmentOffsetPercent(0f)
                            activity.defaultRowView.setHasOverlappingRendering(false)
                            activity.defaultRowView.setPruneChild(false)
                        }
                    }

                    val view: View? = activity.defaultRowView
                    if (view != null) {
                        view.requestFocus()
                        // Focus ends on the detail rows; the rows grid loses focus after that.
                        activity.rowsSupportFragment.c.clearFocus()
                    }
                } else {
                    // Grid not ready yet, try again shortly.
                    activity.mHandler.postDelayed(activity.mFocusDefaultRunnable, 100L)
                }
            }
            2-> {
                val tabsFragment = activity.tabsFragment
                if (tabsFragment != null) {
                    val viewPager = tabsFragment.viewPager
                    if (viewPager != null && viewPager.adapter != null) {
                        val pagerAdapter = activity.tabsFragment.adapter
                        // Only pages that already have a view get a listener. initTabFocus runs
                        // only when the pager has an adapter.
                        for (page in pagerAdapter.pages) {
                            val pageView: View? = page.view
                            if (pageView != null) {
                                pageView.viewTreeObserver.addOnGlobalFocusChangeListener(ContentFocusChangeListener(this, 0))
                            }
                        }
                        ContentDetailsActivityNew.initTabFocus(activity)
                    }
                }
            }
            3->
            {
                val fragment = activity.rowsSupportFragment
                if (fragment != null) {
                    val gridView: View? = fragment.c
                    if (gridView != null) {
                        // Each run adds another listener; nothing here removes them.
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(ContentFocusChangeListener(this, 1))
                    }
                }
            }
            4->
            {
                // No null checks here, so rowsSupportFragment and its grid must already exist.
                activity.focusOnAfterMoreInfoLayout(activity.rowsSupportFragment.c, false)
            }
            5->
            {
                val fragment = activity.rowsSupportFragment
                if (fragment != null) {
                    val gridView: View? = fragment.c
                    if (gridView != null) {
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(ContentFocusChangeListener(this, 2))
                    }
                }
            }
            else ->
            {
                val fragment = activity.rowsSupportFragment
                if (fragment != null) {
                    val gridView: View? = fragment.c
                    if (gridView != null) {
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(ContentFocusChangeListener(this, 3))
                    }
                }
            }
        }
    }


    init{
        this.activity = activity
        this.index = index
    }
}
