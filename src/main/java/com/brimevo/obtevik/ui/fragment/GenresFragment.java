package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.suntv.sunnxt.R;

import java.util.Stack;

/**
 * Preference host that opens a GenreListFragment built from R.xml.prefs for each screen.
 */
public class GenresFragment extends f1.f_2 implements androidx.preference.b_2 {


    public final Stack screenStack = new Stack();

    @Override
    public Preference a(String key) {

        // Lookups go to the fragment on top of screenStack. Stack.peek throws EmptyStackException
        // when nothing has been pushed.
        return ((f1.e_2) screenStack.peek()).a(key);
    }

    @Override
    public boolean b(PreferenceScreen root) {

        // The clicked screen's key becomes "root", so the child shows that sub-screen. Returning
        // true marks the click as handled.
        String key = root.k;
        Fragment fragment = new GenreListFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", key);
        fragment.setArguments(args);
        f(fragment);

        return true;
    }

    @Override
    public void e() {
        Fragment fragment = new GenreListFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        // A null root shows the top level of the preference file.
        args.putString("root", null);
        fragment.setArguments(args);
        f(fragment);
    }
}
