/*
 * Holds the button and text views of one action item along with the MultiRowPresenter whose
 * rowData provides the callback, and attaches click and focus listeners to both views when it is
 * created.
 */
package app.profile;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.brimevo.obtevik.ui.fragment.MultiRowPresenter;
import com.suntv.sunnxt.R;

public final class ActionViewHolder extends Presenter.ViewHolder {

	public final MultiRowPresenter presenter;
	public final ImageButton actionButton;
	public final TextView actionText;

	public ActionViewHolder(MultiRowPresenter presenter, View itemView) {
		super(itemView);
		this.presenter = presenter;
		// The inflated layout must contain action_button and action_text; otherwise these lookups
		// return null and the listener calls below throw.
		this.actionButton = (ImageButton) itemView.findViewById(R.id.action_button);
		this.actionText = (TextView) itemView.findViewById(R.id.action_text);

		// The holder passes itself so the listeners read presenter.rowData at event time, which
		// means they pick up callback changes made after binding.
		actionButton.setOnClickListener(new ActionClickListener(this,0));
		actionButton.setOnFocusChangeListener(new ActionFocusListener(this,0));

		actionText.setOnClickListener(new ActionClickListener(this,1));
		actionText.setOnFocusChangeListener(new ActionFocusListener(this,1));
	}
}
