/*
 * Base for leanback cards that are built with a given theme and expose their main_image view, plus
 * a selection flag and image URL for subclasses.
 */
package app.profile;

import android.content.Context;
import android.widget.ImageView;

import com.suntv.sunnxt.R;

public abstract class ImageCardBase extends androidx.leanback.widget.BaseCardView {

	public boolean selected;
	public String imageUrl;

	public ImageCardBase(Context context, int themeId) {
		super(new android.view.ContextThemeWrapper(context, themeId));
	}

	/**
	 * Returns null when the inflated card layout has no main_image view.
	 */
	public ImageView getImageView() {
		return (ImageView) findViewById(R.id.main_image);
	}
}
