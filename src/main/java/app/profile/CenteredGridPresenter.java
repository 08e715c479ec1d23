package app.profile;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRowPresenter;

import com.suntv.sunnxt.R;

public final class CenteredGridPresenter extends ListRowPresenter {

	/**
	 * Every constructor sets 17 (Gravity.CENTER), whatever arguments are passed.
	 */
	public final int gravity;

	public CenteredGridPresenter() {
		super(2);
		gravity = 17;
	}

	public CenteredGridPresenter(int gravity) {
		super(2);
		this.gravity = 17;
	}

	public CenteredGridPresenter(int zoomFactor, int option) {
		super(zoomFactor);
		gravity = 17;
	}

	@Override
	public final RowPresenter.ViewHolder i(ViewGroup parent) {
		ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) super
				.i(parent);
		// Gravity is applied only when the inflated row contains container_list.
		if (holder.view.findViewById(R.id.container_list) != null) {
			((VerticalGridView) holder.view
					.findViewById(R.id.container_list))
					.setGravity(gravity);
		}
		return holder;
	}


	@Override
	public final boolean C() {
		return false;
	}

	@Override
	public final ListRowPresenter.SelectItemViewHolderTask B() {
		ListRowPresenter.SelectItemViewHolderTask settings = new ListRowPresenter.SelectItemViewHolderTask();
		settings.a = 12;
		return settings;
	}
}
