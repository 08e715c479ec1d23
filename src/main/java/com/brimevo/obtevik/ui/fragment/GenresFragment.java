/*
 * Hosts leanback settings screens. It opens a GenreListFragment built from R.xml.prefs for the
 * first screen, with a null root, and for each nested preference screen, with that screen's key as
 * root. findPreference looks up keys in whichever fragment is on top of screenStack.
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

public class GenresFragment extends LeanbackSettingsFragment implements DialogPreference.TargetFragment {


    /**
     * findPreference needs at least one fragment here, since Stack.peek throws EmptyStackException
     * on an empty stack.
     */
    public final Stack screenStack = new Stack();

    @Override
    public Preference findPreference(CharSequence key) {

        return ((LeanbackPreferenceFragment) screenStack.peek()).findPreference(key);
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen root) {

        String key = root.getKey();
        Fragment fragment = new GenreListFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", key);
        fragment.setArguments(args);
        startPreferenceFragment(fragment);

        // Returning true reports the screen change as handled here.
        return true;
    }

    @Override
    public void onPreferenceStartInitialScreen() {
        Fragment fragment = new GenreListFragment();
        Bundle args = new Bundle();
        args.putInt("preferenceResource", R.xml.prefs);
        args.putString("root", null);
        fragment.setArguments(args);
        startPreferenceFragment(fragment);
    }
}
