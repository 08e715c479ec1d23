/*
 * Hosts leanback settings that open a ProfilePreferenceFragment, built from R.xml.prefs with a
 * null root, as the first screen. Requests to open another preference fragment or screen return
 * false, reporting them as not handled here, so only that first screen is started by this class.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragment;
import androidx.preference.PreferenceScreen;

import com.suntv.sunnxt.R;

public class MainProfileFragment extends LeanbackSettingsFragment {
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen preferenceScreen) {
        return false;
    }

    @Override
    public void onPreferenceStartInitialScreen() {
        Fragment fragment = new ProfilePreferenceFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", null);
        fragment.setArguments(args);
        startPreferenceFragment(fragment);

    }
}
