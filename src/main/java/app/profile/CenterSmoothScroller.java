/*
 * Smooth-scrolls a CustomHorizontalScroll so the target item ends centred in the visible box, at a
 * fixed speed per pixel and with the scroll direction supplied by the view.
 */
package app.profile;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

import com.brimevo.obtevik.ui.views.CustomHorizontalScroll;

public final class CenterSmoothScroller extends LinearSmoothScroller {
    public final CustomHorizontalScroll scrollView;

    public CenterSmoothScroller(CustomHorizontalScroll customHorizontalScroll, Context context) {
        super(context);
        scrollView = customHorizontalScroll;
    }

    @Override
    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // LinearSmoothScroller reads this as milliseconds per pixel, so the speed stays constant
        // whatever the screen density.
        return 0.7f;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // The direction vector comes from the scroll view, so this class has to be built around
        // the same view it scrolls.
        return scrollView.computeScrollVectorForPosition(targetPosition);
    }

    @Override
    public final int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Gives the offset from the view's centre to the box's centre and ignores snapPreference;
        // for example a box of 0–1000 and a view of 100–300 give 500 − 200 = 300.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + ((viewEnd-viewStart)/2));
    }

    @Override
    public final int getVerticalSnapPreference() {
        return LinearSmoothScroller.SNAP_TO_START ;
    }
}
