// Stand-in for androidx.leanback.preference.LeanbackSettingsFragment (leanback-preference, which Maven
// Central does not serve): a settings host that shows one preference fragment at a time.
package androidx.leanback.preference;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback, PreferenceFragment.OnPreferenceStartScreenCallback {
    private static final int CONTAINER_ID = android.R.id.widget_frame;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(CONTAINER_ID);
        root.addView(frame, new FrameLayout.LayoutParams(-1, -1));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState == null) onPreferenceStartInitialScreen();
    }

    public abstract void onPreferenceStartInitialScreen();

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, androidx.preference.Preference pref) {
        return false;
    }

    public void startPreferenceFragment(Fragment fragment) {
        boolean first = getChildFragmentManager().findFragmentById(CONTAINER_ID) == null;
        android.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment);
        if (!first) transaction.addToBackStack(null);
        transaction.commit();
    }
}
