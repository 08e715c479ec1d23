/*
 * Presents list rows with medium focus zoom, centres the items of each row's container_list grid,
 * and replaces the default shadow with an overlay that has rounded corners.
 */
package app.profile;

import android.view.Gravity;
import android.view.ViewGroup;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.ShadowOverlayHelper;

import com.suntv.sunnxt.R;

public final class CenteredGridPresenter extends ListRowPresenter {

	/**
	 * Every constructor sets Gravity.CENTER, whatever arguments are passed.
	 */
	public final int gravity;

	public CenteredGridPresenter() {
		super(FocusHighlight.ZOOM_FACTOR_MEDIUM);
		gravity = Gravity.CENTER;
	}

	public CenteredGridPresenter(int gravity) {
		super(FocusHighlight.ZOOM_FACTOR_MEDIUM);
		this.gravity = Gravity.CENTER;
	}

	/**
	 * zoomFactor is passed to ListRowPresenter, so this constructor is the only one that sets a
	 * zoom other than medium.
	 */
	public CenteredGridPresenter(int zoomFactor, int option) {
		super(zoomFactor);
		gravity = Gravity.CENTER;
	}

	@Override
	public final RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
		ListRowPresenter.ViewHolder holder = (ListRowPresenter.ViewHolder) super
				.createRowViewHolder(parent);
		// Rows whose layout has no container_list are returned unchanged and keep the grid's
		// default gravity.
		if (holder.view.findViewById(R.id.container_list) != null) {
			((VerticalGridView) holder.view
					.findViewById(R.id.container_list))
					.setGravity(gravity);
		}
		return holder;
	}


	/**
	 * Returning false switches off leanback's built-in shadow, so only the overlay options below
	 * are applied.
	 */
	@Override
	public final boolean isUsingDefaultShadow() {
		return false;
	}

	@Override
	public final ShadowOverlayHelper.Options createShadowOverlayOptions() {
		// Each call builds new options with a corner radius of 12 and no other settings changed.
		ShadowOverlayHelper.Options settings = new ShadowOverlayHelper.Options();
		settings.roundedCornerRadius(12);
		return settings;
	}
}
