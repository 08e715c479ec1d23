/*
 * Handles Retrofit responses for several screens, with mode choosing how the body is read and
 * which screen held in data is updated. Mode 2 passes card results and size to
 * ContentDetailsActivityNew.notifyCarouselChanged. Modes 3 and 4 append deduplicated cards to a
 * paged view-all fragment, advance its page counter and toggle its empty view. Every other mode
 * treats the body as the result of a watch-history removal and drops the row at position size.
 * Each branch casts data to its expected type without checking, so the caller must pair mode with
 * a matching object.
 */
package app.decode

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Toast

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew
import com.brimevo.obtevik.ui.activity.ViewAllActivityNew
import com.brimevo.obtevik.ui.activity.ViewAllPromotion
import com.brimevo.obtevik.ui.activity.PlaybackMarker
import com.brimevo.obtevik.ui.fragment.ViewAllFragmentNew
import com.brimevo.obtevik.ui.fragment.ViewAllPromotionFragment
import com.brimevo.obtevik.ui.fragment.WatchHistoryFragment
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CardResponseData
import com.suntv.sunnxt.R

import java.net.HttpURLConnection

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Multi-purpose holder: the meaning of size and data depends on mode.
class ModalHolder : Callback<Any?> {
    /**
     * Used as the carousel argument in mode 2, as the page index compared with 1 in modes 3 and 4,
     * and as the row position to remove in the remaining modes.
     */
    @JvmField var size = 0
    /**
     * Read only in onResponse, where it picks the branch.
     */
    @JvmField var mode: Int
    @JvmField var data: Any? = null

    /**
     * This constructor and the next set the same three fields and differ only in argument order,
     * so callers can pass size and data in either order.
     */
    constructor(size: Int, data: Any?, mode: Int) {
        this.mode = mode
        this.size = size
        this.data = data
    }

    constructor(data: Any?, size: Int, mode: Int) {
        this.mode = mode
        this.data = data
        this.size = size
    }

    /**
     * Wraps a Drawable with mode 1 and size 255.
     */
    constructor(c: Drawable) {
        this.mode = 1
        this.size = 255
        this.data = c
    }

    /**
     * The size of e replaces the default 255, so only the drawable and the mode come from this
     * constructor.
     */
    constructor(e: ModalHolder, c: Drawable) {
        this.mode = 1
        this.size = 255
        this.data = c
        size = e.size
    }

    override fun onFailure(call: Call<Any?>, throwable: Throwable) {
        // Failures are ignored.
    }

    /**
     * The response may be null, so every branch checks it before reading the body.
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>?) {
        when (mode) {
            2 -> if (response != null) {
                if (response.body() != null) {
                    // Mode 2 checks the HTTP status of the response, whereas modes 3 and 4 check
                    // the code field inside the body.
                    if (response.code() == HttpURLConnection.HTTP_OK) {
                        val match = (response.body() as CardResponseData).results
                        val activity = data as ContentDetailsActivityNew
                        ContentDetailsActivityNew.notifyCarouselChanged(activity, activity.relatedFragment, size, match, activity.relatedRowsAdapter)
                    }
                }
            }
            3 -> if (response != null) {
                if (response.body() != null) {
                    if ((response.body() as CardResponseData).results != null) {
                        if ((response.body() as CardResponseData).code == HttpURLConnection.HTTP_OK) {
                            val listOfData = (response.body() as CardResponseData).results
                            val listSize = listOfData.size
                            val adapterIndex = size
                            val viewAllFragmentNew = data as ViewAllFragmentNew
                            // The empty view is shown only when the first page comes back empty
                            // and is hidden for any later page. For example, size 1 with no cards
                            // shows it, and size 2 hides it whatever the count, while size 1 with
                            // 5 cards leaves it unchanged.
                            if (listSize == 0 && adapterIndex == 1) {
                                (viewAllFragmentNew.activity as ViewAllActivityNew).noDataView.visibility =
                                    View.VISIBLE
                            } else if (adapterIndex != 1) {

                                (viewAllFragmentNew.activity as ViewAllActivityNew).noDataView.visibility = View.GONE
                            }
                            // The page counter advances only when cards arrived, so an empty reply
                            // leaves it unchanged.
                            if (listOfData.size > 0) {
                                viewAllFragmentNew.page++
                                try {
                                    if (viewAllFragmentNew.activity as? PlaybackMarker != null) {
                                        (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                    }
                                } catch (e: Exception) {

                                }
                                // The deduplicated list must be an ArrayList or the cast throws,
                                // and the cards are added to the adapter one by one in list order.
                                val mCards = viewAllFragmentNew.dedupeCards(listOfData) as ArrayList<CardData?>
                                for (c in mCards) {
                                    viewAllFragmentNew.rowsAdapter.add(c)
                                }
                            } else {
                                if (viewAllFragmentNew.activity != null && viewAllFragmentNew.activity as? PlaybackMarker != null) {
                                    (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                }

                            }
                        }
                    }
                }
            }
            // Mirrors mode 3 step for step, but uses the promotion fragment and activity types.
            4 -> {
                if (response != null) {
                    if (response.body() != null) {
                        if ((response.body() as CardResponseData).results != null) {
                            if ((response.body() as CardResponseData).code == HttpURLConnection.HTTP_OK) {
                                val listOfData = (response.body() as CardResponseData).results
                                val listSize = listOfData.size
                                val adapterIndex = size
                                val viewAllFragmentNew = data as ViewAllPromotionFragment
                                // Uses the same empty-view rule as mode 3: it is shown only for an
                                // empty first page and hidden on any later page.
                                if (listSize == 0 && adapterIndex == 1) {
                                    (viewAllFragmentNew.activity as ViewAllPromotion).noDataView.visibility =
                                        View.VISIBLE
                                } else if (adapterIndex != 1) {

                                    (viewAllFragmentNew.activity as ViewAllPromotion).noDataView.visibility = View.GONE
                                }
                                if (listOfData.size > 0) {
                                    viewAllFragmentNew.page++
                                    try {
                                        if (viewAllFragmentNew.activity as? PlaybackMarker != null) {
                                            (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                        }
                                    } catch (e: Exception) {

                                    }
                                    // Appends only the cards that dedupeCards returns, keeping
                                    // their order.
                                    val mCards = viewAllFragmentNew.dedupeCards(listOfData) as ArrayList<CardData?>
                                    for (c in mCards) {
                                        viewAllFragmentNew.rowsAdapter.add(c)
                                    }
                                } else {
                                    if (viewAllFragmentNew.activity != null && viewAllFragmentNew.activity as? PlaybackMarker != null) {
                                        (viewAllFragmentNew.activity as PlaybackMarker).javaClass
                                    }

                                }
                            }
                        }

                    }
                }
            }
            else -> {
                // The body is read as BaseResponseData, and the view changes only when its code is
                // 201.
                if (response != null && response.body() != null) {
                    val status = (response.body() as BaseResponseData).status
                    if ((response.body() as BaseResponseData).code == HttpURLConnection.HTTP_CREATED) {
                        val watchHistoryFragment = data as WatchHistoryFragment
                        Toast.makeText(watchHistoryFragment.activity!!.applicationContext, "Removed from history", Toast.LENGTH_SHORT).show()
                        // The item is removed from the list before the adapter is notified, so the
                        // adapter sees the new count. For example, with 5 items and size 2, the
                        // third row goes away, 4 remain, and rows are rebound from position 2 with
                        // a count of 4.
                        watchHistoryFragment.items.removeAt(size)
                        watchHistoryFragment.adapter!!.notifyItemRemoved(size)
                        watchHistoryFragment.adapter!!.notifyItemRangeChanged(size, watchHistoryFragment.items.size)
                        // Once the last row is gone, the empty-history text replaces the clear
                        // button.
                        if (watchHistoryFragment.items.size <= 0) {
                            watchHistoryFragment.historyText?.setText(R.string.watch_history_empty)
                            watchHistoryFragment.clearButton!!.visibility = View.GONE
                            watchHistoryFragment.historyText!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

}
