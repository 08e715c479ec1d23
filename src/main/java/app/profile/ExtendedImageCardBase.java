/*
 * Base for leanback cards that are built with a given theme and expose their main_image view, plus
 * public state flags and a label for subclasses.
 */
package app.profile;

import android.content.Context;
import android.widget.ImageView;

import com.suntv.sunnxt.R;

public abstract class ExtendedImageCardBase extends androidx.leanback.widget.BaseCardView {

	public boolean active;
	public String label;
	public boolean enabled;
	public boolean visible;

	public ExtendedImageCardBase(Context context, int themeId) {
		// Wrapping the context applies themeId's styles to everything the card inflates, without
		// changing the caller's theme.
		super(new android.view.ContextThemeWrapper(context, themeId));
	}

	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.main_image);
	}

}
