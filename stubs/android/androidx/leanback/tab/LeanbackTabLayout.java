package androidx.leanback.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import com.suntv.sunnxt.R;

/**
 * Stand-in for androidx.leanback:leanback-tab's LeanbackTabLayout (not on Maven Central): one
 * focusable text tab per page of the pager it is set up with; selecting a tab shows its page. As
 * the library's tabs, each takes the layout's app:tabBackground and is selected while its page shows.
 */
public class LeanbackTabLayout extends LinearLayout {
    public final List<Tab> tabs = new ArrayList<>();
    public ViewPager pager;
    public final int tabBackground;

    public LeanbackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LeanbackTabLayout);
        tabBackground = a.getResourceId(R.styleable.LeanbackTabLayout_tabBackground, 0);
        a.recycle();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        tabs.clear();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView label = new TextView(getContext());
            label.setText(adapter.getPageTitle(i));
            label.setFocusable(true);
            label.setPadding(16, 8, 16, 8);
            if (tabBackground != 0) {
                label.setBackgroundResource(tabBackground);
            }
            label.setSelected(i == viewPager.getCurrentItem());
            Tab tab = new Tab(i, label);
            label.setOnClickListener(v -> tab.select());
            label.setOnFocusChangeListener((v, focused) -> { if (focused) tab.select(); });
            tabs.add(tab);
            addView(label);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (Tab tab : tabs) {
                    tab.view.setSelected(tab.position == position);
                }
            }
        });
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return pager == null ? -1 : pager.getCurrentItem();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public final class Tab {
        public final int position;
        public final View view;

        Tab(int position, View view) {
            this.position = position;
            this.view = view;
        }

        public void select() {
            if (pager != null) {
                pager.setCurrentItem(position);
            }
        }
    }
}
