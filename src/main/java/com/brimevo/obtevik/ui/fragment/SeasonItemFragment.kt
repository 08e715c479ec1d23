/*
 * Shows one season's episodes in a horizontal grid. Once the view exists, it requests that
 * season's episodes by the card's id and passes a MultiTypeCallback bound to this fragment to
 * handle the reply.
 */
package com.brimevo.obtevik.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.leanback.widget.HorizontalGridView
import app.bridge.CallbackBridge
import com.obtevik.model.CardData
import com.suntv.sunnxt.R
import app.data.obtevik.AppStateHolder

class SeasonItemFragment : Fragment() {
    lateinit var seasonSelectionListener: CallbackBridge
    lateinit var cardData: CardData
    lateinit var horizontalGrid: HorizontalGridView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_season_item, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.horizontalGrid = view.findViewById<HorizontalGridView>(R.id.horizontal_grid)!!
        // cardData must be set before the view is created, as SeasonsFragment does; otherwise this
        // lateinit read throws.
        val id = this.cardData._id
        val callback = MultiTypeCallback(this, 12)

        AppStateHolder().fetchSeasonEpisodes(id, 10, callback)
    }
}
