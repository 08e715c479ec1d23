package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.ui.nav.NavController;

import com.suntv.sunnxt.R;

import java.util.Stack;

public class SettingsFragment extends f1.f_2 implements androidx.preference.b_2, androidx.leanback.app.a0_2 {

    public NavController preferenceHelper;
    public final Stack<f1.e_2> fragmentStack = new Stack<>();

    @Override
    public final void e() {
        // Opens the top level of R.xml.prefs, because a null root means no nested screen is
        // chosen.
        Fragment fragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", R.xml.prefs);
        bundle.putString("root", null);
        fragment.setArguments(bundle);
        f(fragment);
    }

    @Override
    public final boolean b(PreferenceScreen preferenceScreen) {
        String root = preferenceScreen.k;
        // Opens the same preference XML rooted at the clicked screen, and returns true so the
        // click is handled here.
        Fragment fragment = new PrefsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("preferenceResource", R.xml.prefs);
        bundle.putString("root", root);
        fragment.setArguments(bundle);
        f(fragment);
        return true;
    }

    @Override
    public final Preference a(String s) {

        // Throws EmptyStackException when no fragment has been pushed.
        return fragmentStack.peek().a(s);
    }

    @Override
    public final NavController c() {
        // Created on first use and reused afterwards.
        if (preferenceHelper == null) {
            preferenceHelper = new NavController(this);
        }
        return preferenceHelper;
    }
}
