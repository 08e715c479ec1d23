/*
 * Forwards focus changes on an action item's views to the MultiTypeCallback held in the holder
 * presenter's rowData, through onItemSelected.
 */
package app.profile;

import android.view.View;

import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;

public final class ActionFocusListener implements View.OnFocusChangeListener {

	public final int mode;
	public final ActionViewHolder holder;

	public ActionFocusListener(ActionViewHolder holder,int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Both mode values run identical code, so focus on the button or the text is reported the
		// same way.
		switch (mode) {
			case 0: {
				MultiTypeCallback multiTypeCallback = (MultiTypeCallback) holder.presenter
						.rowData;
				if (multiTypeCallback != null) {
					// The view and focus flag come straight from the event, the middle argument is
					// fixed, and a null callback skips the call.
					multiTypeCallback.onItemSelected(v, 2, hasFocus);
				}
				break;
			}
			default: {
				MultiTypeCallback multiTypeCallback = (MultiTypeCallback) holder.presenter
						.rowData;
				if (multiTypeCallback != null) {
					multiTypeCallback.onItemSelected(v, 2, hasFocus);
				}
				break;
			}
		}
	}
}
