package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.preference.PreferenceScreen;

import com.suntv.sunnxt.R;

public class MainProfileFragment extends f1.f_2 {
    @Override
    public boolean b(PreferenceScreen preferenceScreen) {
        return false;
    }

    @Override
    public void e() {
        // Opens ProfilePreferenceFragment at the top level of R.xml.prefs, because root is null.
        Fragment fragment = new ProfilePreferenceFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", null);
        fragment.setArguments(args);
        f(fragment);

    }
}
