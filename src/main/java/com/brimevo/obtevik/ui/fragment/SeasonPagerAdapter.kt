/*
 * Pages season fragments into a ViewPager, one page per CardData, and keeps each page's saved
 * state when its fragment is removed so it can be restored later. The pager calls startUpdate,
 * then instantiateItem and destroyItem, which queue add and remove operations on one shared
 * transaction, and finishUpdate commits that batch at once. The fragments and savedStates lists
 * are indexed by page position, with null for empty slots, and saveState and restoreState carry
 * both through a Bundle. Page fragments are not built here but taken from fragmentsList, which the
 * owner fills in data order.
 */
package com.brimevo.obtevik.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.Fragment.SavedState
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import app.bridge.CallbackBridge
import com.obtevik.model.CardData

class SeasonPagerAdapter(val fragmentManager: FragmentManager) : PagerAdapter() {
    /**
     * Set only while a commit runs, so a finishUpdate reached during that commit does not commit
     * the same transaction again.
     */
    var finishing = false
    /**
     * Opened by the first add or remove of an update pass and cleared in finishUpdate.
     */
    var curTransaction: FragmentTransaction? = null
    val savedStates = ArrayList<SavedState?>()
    val fragments = ArrayList<Fragment?>()
    var currentPrimaryItem: Fragment? = null
    lateinit var onSeasonSelectionListener: CallbackBridge
    var data: List<CardData> = ArrayList()
    val fragmentsList = ArrayList<SeasonItemFragment>()

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val fragment = obj as Fragment
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction()
        }
        // Pads with nulls so the state for position 4 can be stored even if only two states were
        // recorded so far.
        while (savedStates.size <= position) {
            savedStates.add(null)
        }
        savedStates[position] = if (fragment.isAdded) fragmentManager.saveFragmentInstanceState(fragment) else null
        fragments[position] = null
        curTransaction!!.remove(fragment)
        if (fragment == currentPrimaryItem) {
            currentPrimaryItem = null
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        if (curTransaction != null) {
            if (!finishing) {
                try {
                    finishing = true
                    // Commits synchronously; the finally block resets the guard even if the commit
                    // throws.
                    curTransaction!!.commitNowAllowingStateLoss()
                } finally {
                    this.finishing = false
                }
            }

            this.curTransaction = null
        }
    }

    override fun getCount(): Int {
        return this.data.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        // For example a card whose tmdbseason_id is 2 is titled "Season 2"; the tab layout shows
        // these titles.
        return "Season " + this.data[position].generalInfo.tmdbseason_id
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var fragment: Fragment?
        if (fragments.size <= position || fragments[position] == null) {
            if (curTransaction == null) {
                curTransaction = fragmentManager.beginTransaction()
            }
            fragment = getFragment(position)
            // Saved state is applied before the fragment is added, so it restores from where
            // destroyItem left it.
            if (savedStates.size > position) {
                val savedState = savedStates[position]
                if (savedState != null) {
                    fragment.setInitialSavedState(savedState)
                }
            }
            while (fragments.size <= position) {
                fragments.add(null)
            }
            // New pages start hidden; setPrimaryItem makes the current one visible.
            fragment.setMenuVisibility(false)
            fragment.setUserVisibleHint(false)
            fragments[position] = fragment
            curTransaction!!.add(container.id, fragment)
        } else {
            fragment = fragments[position]
        }
        return fragment!!
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return (obj as Fragment).view === view
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        if (state != null) {
            val bundle = state as Bundle
            bundle.classLoader = loader
            val parcelableArray = bundle.getParcelableArray("states")
            savedStates.clear()
            fragments.clear()
            if (parcelableArray != null) {
                for (index in parcelableArray.indices) {
                    savedStates.add(parcelableArray[index] as SavedState?)
                }
            }
            for (key in bundle.keySet()) {
                // Keys come from saveState as "f" plus the position, so "f3" refills slot 3.
                if (key.startsWith("f")) {
                    val index: Int = key.substring(1).toInt()
                    val fragment = fragmentManager.getFragment(bundle, key)
                    if (fragment != null) {
                        while (fragments.size <= index) {
                            fragments.add(null)
                        }
                        fragment.setMenuVisibility(false)
                        fragments[index] = fragment
                    } else {
                        Log.w("FragmentStatePagerAdapt", "Bad fragment at key $key")
                    }
                }
            }
        }
    }

    override fun saveState(): Parcelable? {
        var bundle: Bundle? = null
        if (savedStates.size > 0) {
            bundle = Bundle()
            val savedStateArr = arrayOfNulls<SavedState>(savedStates.size)
            savedStates.toArray(savedStateArr)
            bundle.putParcelableArray("states", savedStateArr)
        }
        for (i in fragments.indices) {
            val fragment = fragments[i]
            // Only fragments still attached to the manager are put into the bundle; null is
            // returned when there is neither saved state nor fragment.
            if (fragment != null && fragment.isAdded) {
                if (bundle == null) {
                    bundle = Bundle()
                }
                fragmentManager.putFragment(bundle, "f$i", fragment)
            }
        }
        return bundle
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragment = `object` as Fragment
        if (fragment !== currentPrimaryItem) {
            if (this.currentPrimaryItem != null) {
                this.currentPrimaryItem!!.setMenuVisibility(false)
                this.currentPrimaryItem!!.setUserVisibleHint(false)
            }
            fragment.setMenuVisibility(true)
            fragment.setUserVisibleHint(true)
            this.currentPrimaryItem = fragment
        }
    }

    override fun startUpdate(container: ViewGroup) {
        // The container id is needed because instantiateItem adds fragments to it by id.
        if (container.id == View.NO_ID) {
            throw IllegalStateException("ViewPager with adapter " + this + " requires a view id")
        }
    }

    /**
     * Returns the prebuilt instance for this position, so fragmentsList must hold at least
     * position + 1 entries, and gives it the adapter's season listener.
     */
    fun getFragment(position: Int): Fragment {
        val seasonItemFragment: SeasonItemFragment = fragmentsList[position]
        seasonItemFragment.seasonSelectionListener = this.onSeasonSelectionListener
        return seasonItemFragment
    }
}
