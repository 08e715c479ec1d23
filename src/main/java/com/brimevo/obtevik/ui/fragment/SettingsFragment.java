/*
 * Hosts Leanback settings built from R.xml.prefs. The first screen shows the whole resource, and
 * each nested PreferenceScreen opens a new PrefsFragment rooted at that screen's key.
 * PrefsFragment instances push themselves onto fragmentStack when attached and pop when detached,
 * so findPreference searches the most recently attached screen.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import com.suntv.sunnxt.R;

import java.util.Stack;

public class SettingsFragment extends LeanbackSettingsFragment implements DialogPreference.TargetFragment {

    public final Stack<LeanbackPreferenceFragment> fragmentStack = new Stack<>();

    @Override
    public final void onPreferenceStartInitialScreen() {
        Fragment fragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", R.xml.prefs);
        bundle.putString("root", null);
        fragment.setArguments(bundle);
        startPreferenceFragment(fragment);
    }

    @Override
    public final boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen preferenceScreen) {
        // The nested screen's key becomes the root, so the new fragment shows only that subtree;
        // returning true marks the event as handled.
        String root = preferenceScreen.getKey();
        Fragment fragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", R.xml.prefs);
        bundle.putString("root", root);
        fragment.setArguments(bundle);
        startPreferenceFragment(fragment);
        return true;
    }

    @Override
    public final Preference findPreference(CharSequence s) {

        // Searches only the top screen; with no PrefsFragment attached, peek() throws
        // EmptyStackException.
        return fragmentStack.peek().findPreference(s);
    }

    /** The screen of R.xml.prefs that SettingsFragment opens, at the "root" key of its arguments. */
    public static class PrefsFragment extends LeanbackPreferenceFragment {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A null root loads the whole resource; otherwise setPreferencesFromResource shows
            // just the screen with that key.
            String root = getArguments().getString("root", null);
            int prefResId = getArguments().getInt("preferenceResource");
            if (root == null) {
                addPreferencesFromResource(prefResId);
            } else {
                setPreferencesFromResource(prefResId, root);
            }
        }

        /**
         * The parent must be a SettingsFragment or the cast throws ClassCastException; the push
         * happens before super.onAttach.
         */
        @Override
        public void onAttach(android.content.Context context) {
            ((SettingsFragment) getParentFragment()).fragmentStack.push(this);
            super.onAttach(context);
        }

        /**
         * Pops the top entry, which is this fragment when screens detach in reverse order of
         * attaching.
         */
        @Override
        public void onDetach() {
            ((SettingsFragment) getParentFragment()).fragmentStack.pop();
            super.onDetach();
        }
    }
}
