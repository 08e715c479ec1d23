/*
 * An Activity that places a title fragment and a loading spinner over its content, then runs a
 * RemoveFragmentTask three seconds later. Both fragments are added to android.R.id.content, the
 * title first and the spinner second.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.brimevo.obtevik.ui.fragment.AppTitleFragment;
import com.suntv.sunnxt.R;

public class BrowseErrorActivity extends Activity {

    /**
     * Any value ANDed with 0 is 0, so this is always zero.
     */
    public static final int DEFAULT_VALUE = android.R.attr.key&0;
    // loading fragment
    public LoadingFragment loadingFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getFragmentManager().beginTransaction().add(android.R.id.content, new AppTitleFragment(0)).commit();
        loadingFragment = new LoadingFragment(0);
        getFragmentManager().beginTransaction().add(android.R.id.content, loadingFragment).commit();
        // The Handler is created on the main thread inside onCreate, so the task runs there 3000
        // ms later.
        new Handler().postDelayed(new RemoveFragmentTask(this),3000);
    }

    public static class LoadingFragment extends Fragment {
        /**
         * The framework needs a public no-argument constructor to recreate the fragment.
         */
        public LoadingFragment() {
        }

        @Override
        public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ProgressBar progressBar = new ProgressBar(container.getContext());
            if (container instanceof FrameLayout) {
                // With DEFAULT_VALUE at 0, the spinner is 100 by 100 pixels and centred. In any
                // other kind of container it keeps its default layout params.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DEFAULT_VALUE+100, DEFAULT_VALUE+100,
                        Gravity.CENTER);
                progressBar.setLayoutParams(layoutParams);
            }
            return progressBar;
        }

        public LoadingFragment(int unused) {
        }
    }

}
