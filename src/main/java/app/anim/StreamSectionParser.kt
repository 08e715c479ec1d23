package app.anim

import androidx.leanback.app.RowsFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRow
import com.brimevo.obtevik.ui.fragment.ArtistProfileFragment
import com.obtevik.model.CardResponseData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fills an artist carousel row from a content-list reply: targetRow is the row (or null), rowsFragment the
 * rows fragment, rowsAdapter the adapter of rows, fragment the fragment and position the row index.
 */
class StreamSectionParser : Callback<CardResponseData>
{
    val targetRow: Any?
    val rowsFragment: Any
    val rowsAdapter : Any
    val fragment : Any
    var position = 0

    // This constructor serves onResponse.
    constructor(
        fragment: ArtistProfileFragment,
        row: ListRow?,
        target: RowsFragment,
        index: Int,
        adapter: ArrayObjectAdapter
    ) {
        this.fragment = fragment
        targetRow = row
        rowsFragment = target
        position = index
        rowsAdapter = adapter
    }

    override fun onFailure(call: Call<CardResponseData>, t: Throwable) {
    }

    override fun onResponse(call: Call<CardResponseData>, response: Response<CardResponseData>) {
        // Only an HTTP 200 response with a body changes the carousel. onFailure does nothing.
        if (response != null && response.body() != null && response.code() == 200) {
            val cardDataList = response.body()!!.results
            // With no row, the fragment rebuilds the carousel at position. With a row, results are
            // appended to its adapter.
            val row: ListRow? = targetRow as ListRow?
            if (row == null) {
                ArtistProfileFragment.notifyCarouselChanged(
                    fragment as ArtistProfileFragment,
                    rowsFragment as RowsFragment,
                    position,
                    cardDataList,
                    rowsAdapter as ArrayObjectAdapter
                )
            }
            else {
                val rowAdapter = row.adapter as ArrayObjectAdapter
                rowAdapter.addAll(rowAdapter.size(), cardDataList)
            }
        }
    }

}
