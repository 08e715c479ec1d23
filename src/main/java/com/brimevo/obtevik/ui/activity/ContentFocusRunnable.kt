/*
 * Runs one focus or binding step on a ContentDetailsActivityNew, chosen by index, and is meant to
 * be posted to a handler. It works through the activity's fields. It reads relatedRowsAdapter,
 * relatedFragment, primaryFragment and seasonsFragment, and it writes cardData, verticalGrid and
 * secondaryGrid. Index 0 binds the first card of the first related row. Index 1 moves focus into
 * the secondary grid, and it reposts activity.focusRunnable after 100 ms while the related grid is
 * missing. Index 2 focuses the seasons tabs. Index 4 animates the related grid. Indexes 3, 5 and
 * any other value each register a FocusChangeListener with their own code.
 */
package com.brimevo.obtevik.ui.activity

import android.text.TextUtils
import android.view.View
import androidx.leanback.widget.ListRow
import com.obtevik.model.CardData
import com.obtevik.model.CardDataGeneralInfo

class ContentFocusRunnable(activity: ContentDetailsActivityNew, index : Int) : Runnable {
    @JvmField val activity: ContentDetailsActivityNew
    /**
     * Values outside 0 to 5 fall into the else branch, which registers a listener with code 3.
     */
    @JvmField val index:Int

    override fun run() {
        when(index)
        {
            0->
            {
                // Both the adapter and its first row are checked for null and emptiness before
                // get(0), so an empty list binds nothing.
                if (activity.relatedRowsAdapter != null && activity.relatedRowsAdapter!!.size() > 0) {
                    val row: ListRow? = activity.relatedRowsAdapter!!.get(0) as ListRow?
                    if (row != null && row.adapter != null && row.adapter.size() > 0) {
                        val data: CardData = row.adapter.get(0) as CardData
                        // Only a card with a non-empty _id becomes cardData and triggers
                        // loadVideoData.
                        if (!TextUtils.isEmpty(data._id))
                        {
                            activity.cardData = data
                            activity.loadVideoData()
                        }

                        // The cast layout is hidden whenever the first row has a card, even if
                        // neither check around it passes.
                        activity.castLayout?.setVisibility(View.GONE)
                        val generalInfo: CardDataGeneralInfo? = data.generalInfo
                        // cardData is assigned again here, so a card with a display title but an
                        // empty _id is still stored and bound, without loadVideoData.
                        if (generalInfo != null && !TextUtils.isEmpty(generalInfo.displayTitle)) {
                            activity.cardData = data
                            activity.bindDetails(data)
                        }
                    }
                }
            }
            1->
            {
                val fragment = activity.relatedFragment
                if (fragment != null && fragment.verticalGridView != null) {
                    // verticalGrid is taken from the related fragment only once. Later runs keep
                    // the grid that was first stored.
                    if (activity.verticalGrid == null) {
                        activity.verticalGrid = fragment.verticalGridView
                    }
                    // The row is animated only while the related fragment's view lacks focus.
                    if (fragment.view != null && !activity.relatedFragment!!.view!!.hasFocus()) {
                        activity.animateFocusRow(activity.relatedFragment!!.verticalGridView, false)
                    }
                    if (activity.secondaryGrid == null) {
                        // When the detail grid is null, secondaryGrid stays null and this setup
                        // runs again next time.
                        val rowGrid = activity.primaryFragment?.verticalGridView
                        activity.secondaryGrid = rowGrid
                        if (rowGrid != null) {
                            // Here the item alignment offset is 0 percent, and
                            // setPruneChild(false) keeps off-screen children attached.
                            rowGrid.setItemAlignmentOffsetPercent(0f)
                            activity.secondaryGrid!!.setHasOverlappingRendering(false)
                            activity.secondaryGrid!!.setPruneChild(false)
                        }
                    }

                    // Focus moves to the secondary grid first, and then the related grid drops
                    // focus, so only one of them holds it.
                    val view: View? = activity.secondaryGrid
                    if (view != null) {
                        view.requestFocus()
                        activity.relatedFragment!!.verticalGridView.clearFocus()
                    }
                } else {
                    // Grid not ready yet, try again shortly.
                    activity.handler.postDelayed(activity.focusRunnable, 100L)
                }
            }
            2-> {
                val tabsFragment = activity.seasonsFragment
                if (tabsFragment != null) {
                    val viewPager = tabsFragment.viewPager
                    if (viewPager != null && viewPager.adapter != null) {
                        val pagerAdapter = activity.seasonsFragment!!.adapter
                        // Each page whose view exists gets its own listener with code 0. Pages
                        // without a view are skipped and get no listener from this run.
                        for (page in pagerAdapter.fragmentsList) {
                            val pageView: View? = page.view
                            if (pageView != null) {
                                pageView.viewTreeObserver.addOnGlobalFocusChangeListener(FocusChangeListener(this, 0))
                            }
                        }
                        // The tab layout is focused only when the pager and its adapter exist.
                        activity.seasonsFragment!!.tabLayout.requestFocus()
                    }
                }
            }
            3->
            {
                val fragment = activity.relatedFragment
                if (fragment != null) {
                    val gridView: View? = fragment.verticalGridView
                    if (gridView != null) {
                        // Every run adds another listener to the same tree observer, and nothing
                        // here removes them.
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(FocusChangeListener(this, 1))
                    }
                }
            }
            4->
            {
                // No null checks here, so relatedFragment and its grid must already exist.
                activity.animateFocusRow(activity.relatedFragment!!.verticalGridView, false)
            }
            5->
            {
                val fragment = activity.relatedFragment
                if (fragment != null) {
                    val gridView: View? = fragment.verticalGridView
                    if (gridView != null) {
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(FocusChangeListener(this, 2))
                    }
                }
            }
            else ->
            {
                val fragment = activity.relatedFragment
                if (fragment != null) {
                    val gridView: View? = fragment.verticalGridView
                    if (gridView != null) {
                        gridView.viewTreeObserver.addOnGlobalFocusChangeListener(FocusChangeListener(this, 3))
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
