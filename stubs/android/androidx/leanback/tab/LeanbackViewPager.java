package androidx.leanback.tab;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** Stand-in for androidx.leanback:leanback-tab's LeanbackViewPager (not on Maven Central): a plain ViewPager. */
public class LeanbackViewPager extends ViewPager {
    public LeanbackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
