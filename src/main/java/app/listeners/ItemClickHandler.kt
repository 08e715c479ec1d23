package app.listeners

import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row
import androidx.leanback.widget.RowPresenter
import app.profile.StartupFragment
import com.obtevik.util.ObtevikPrefs

/** Click on an option of the video-quality screen (kind 4): the index is saved and the rows redrawn. */
class ItemClickHandler(private val target: Any, private val kind: Int) : OnItemViewClickedListener {
    override fun onItemClicked(holder: Presenter.ViewHolder?, item: Any?, rowHolder: RowPresenter.ViewHolder?, row: Row?) {
        val fragment = target as StartupFragment
        ObtevikPrefs.getInstance().putIntPref(item as Int, "pref_video_quality")
        fragment.adapter.notifyArrayItemRangeChanged(0, fragment.adapter.size())
    }
}
