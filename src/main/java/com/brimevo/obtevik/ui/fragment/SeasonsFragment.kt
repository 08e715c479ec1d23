/*
 * Lays out a season tab bar over a pager. It builds a SeasonPagerAdapter from the season list,
 * creating one SeasonItemFragment per CardData, links the tabs to the pager, and then schedules a
 * ContentFocusRunnable for the details activity. data and onSeasonSelectionListener must be set
 * before the view is created, since onViewCreated reads both.
 */
package com.brimevo.obtevik.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.tab.LeanbackTabLayout
import androidx.leanback.tab.LeanbackViewPager
import app.bridge.CallbackBridge
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.ContentDetailsHolder
import com.brimevo.obtevik.ui.activity.ContentFocusRunnable
import com.obtevik.model.CardData
import com.suntv.sunnxt.R

class SeasonsFragment : Fragment() {
    lateinit var onSeasonSelectionListener: CallbackBridge
    lateinit var data: List<CardData>
    lateinit var viewPager: LeanbackViewPager
    lateinit var tabLayout: LeanbackTabLayout
    lateinit var adapter: SeasonPagerAdapter
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_seasons, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.tabLayout = view.findViewById<LeanbackTabLayout>(R.id.season_tablayout)!!
        this.viewPager = view.findViewById<LeanbackViewPager>(R.id.season_viewpager)!!
        // The pages go into this fragment's child manager, so they go when it goes.
        val fragmentManager = childFragmentManager
        if (fragmentManager != null) {
             val seasonPagerAdapter = SeasonPagerAdapter(fragmentManager)
            seasonPagerAdapter.data = this.data

            // Fragments are added in data order, so page i shows data[i] and its title comes from
            // the same card.
            for (item in this.data) {
                seasonPagerAdapter.fragmentsList.add(SeasonItemFragment().apply { cardData = item })
            }


            seasonPagerAdapter.onSeasonSelectionListener = this.onSeasonSelectionListener
            this.adapter = seasonPagerAdapter
        }

        this.viewPager.adapter = this.adapter
        // Tabs are created from the adapter's page count and titles, so the adapter must be
        // attached first.
        this.tabLayout.setupWithViewPager(this.viewPager)
        // The listener's target must be a ContentDetailsHolder; any other target makes this cast
        // throw.
        val activity: ContentDetailsActivityNew =
            (this.onSeasonSelectionListener.target as ContentDetailsHolder).activity

        // Handler() binds to the calling thread's looper, the main thread here, and runs the focus
        // task 400 ms after this method returns.
        Handler().postDelayed(
            ContentFocusRunnable(activity, 2),
            400
        )
    }
}
