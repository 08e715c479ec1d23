/*
 * Forwards clicks on an action item's views to the MultiTypeCallback held in the holder
 * presenter's rowData, passing the clicked view to onItemCleared.
 */
package app.profile;

import android.view.View;

import com.brimevo.obtevik.ui.fragment.MultiTypeCallback;

public final class ActionClickListener implements View.OnClickListener {

	public final int mode;
	public final ActionViewHolder holder;

	public ActionClickListener(ActionViewHolder holder,int mode) {
		this.mode = mode;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		// Mode 0 is set for the button and 1 for the text, but both branches make the same call,
		// so either view clears the item the same way.
		switch (mode) {
			case 0: {
				MultiTypeCallback multiTypeCallback = (MultiTypeCallback) holder.presenter
						.rowData;
				// A null rowData means no callback is attached, and the click is dropped.
				if (multiTypeCallback != null) {
					multiTypeCallback.onItemCleared(v);
				}
				break;
			}
			default: {
				MultiTypeCallback multiTypeCallback = (MultiTypeCallback) holder.presenter
						.rowData;
				if (multiTypeCallback != null) {
					multiTypeCallback.onItemCleared(v);
				}
				break;
			}
		}
	}
}
