package outline;

import android.view.View;

/** Sets the view's visibility and starts a builder for the link it will show. */
public final class ViewHelper {
    public static StringBuilder showWithBuilder(View view, int visibility) {
        view.setVisibility(visibility);
        return new StringBuilder();
    }
}
