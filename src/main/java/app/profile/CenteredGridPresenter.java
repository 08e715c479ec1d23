package app.profile;

import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.e4_2;
import androidx.leanback.widget.l3_2;
import androidx.leanback.widget.n2_2;
import androidx.leanback.widget.o2_2;

import com.suntv.sunnxt.R;

public final class CenteredGridPresenter extends o2_2 {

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
	public final l3_2 i(ViewGroup parent) {
		n2_2 holder = (n2_2) super
				.i(parent);
		// Gravity is applied only when the inflated row contains container_list.
		if (holder.a.findViewById(R.id.container_list) != null) {
			((VerticalGridView) holder.a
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
	public final e4_2 B() {
		e4_2 settings = new e4_2();
		settings.a = 12;
		return settings;
	}
}
