/*
 * Loads a Leanback preference screen from the XML resource named in the fragment's arguments, then
 * hides those preference views and requests the user profile. onAttach and onDetach keep a static
 * stack of attached instances and a static context that every instance shares. onCreatePreferences
 * runs first and needs the preference manager set up by super.onCreate. onActivityCreated then
 * swaps in the activity as context, hides the container's children and enqueues the profile call,
 * passing the fragment and a freshly inflated profile layout to the callback.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.util.ObtevikPrefs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.Preference;

import app.decode.MultiTaskHolder;
import com.obtevik.api.obtevikAPI;
import com.suntv.sunnxt.R;
import androidx.leanback.preference.LeanbackPreferenceFragment;
import apiclient.ApiClientHelper;

import java.util.Stack;

public class ProfilePreferenceFragment extends LeanbackPreferenceFragment {
    public static Context activityContext;
    /**
     * Shared by all instances: onAttach pushes and onDetach pops the top entry, which is the
     * detaching fragment only when fragments detach in reverse order of attaching.
     */
    public static final Stack backStack = new Stack<>();
    public AlertDialog dialog;
    public Button neutralButton;
    public Button negativeButton;
    public Button positiveButton;
    public TextView titleView;
    public TextView subtitleView;
    public ViewGroup container;
    public ProgressBar progressBar;
    public WebView webView;
    public final String tag = ProfilePreferenceFragment.class.getSimpleName();
    public String currentUrl;
    public Button closeButton;
    public int pendingCount = 0;

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        super.onPreferenceTreeClick(preference);
        // The super call still runs, but returning false reports the click as not handled.
        return false;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ProfilePreferenceFragment.backStack.push(this);
        ProfilePreferenceFragment.activityContext = context;
    }

    @Override
    public final void onDetach() {
        if (!ProfilePreferenceFragment.backStack.isEmpty())
            ProfilePreferenceFragment.backStack.pop();
        super.onDetach();
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // getArguments() must be non-null; a missing "root" yields null, and a missing
        // "preferenceResource" yields 0.
        String root = getArguments().getString("root", null);
        int xmlId = getArguments().getInt("preferenceResource");
        if (root == null) {
            androidx.preference.PreferenceManager preferenceManager = getPreferenceManager();
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            // Without a root key the whole resource is inflated into the current screen, which is
            // passed as the parent.
            setPreferenceScreen(preferenceManager.inflateFromResource(preferenceManager.getContext(), xmlId, getPreferenceScreen()));
        } else {
            // With a root key, the preference with that key becomes the screen.
            setPreferencesFromResource(xmlId, root);
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ProfilePreferenceFragment.activityContext = getActivity();
        // The fragment's root view must be a ViewGroup, or this cast throws.
        container = (ViewGroup) getView();

        // Hide the default preference views before the profile screen is loaded
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }
        final LayoutInflater inflater = LayoutInflater.from(ProfilePreferenceFragment.activityContext);
        final int layoutId = R.layout.prefs_profile_screen;
        // Inflated without a parent and not attached here; the callback below receives it.
        final View view = inflater.inflate(layoutId, null, false);

        obtevikAPI api = obtevikAPI.getInstance();
        // enqueue returns at once, so the profile arrives on the callback after this method has
        // finished.
        api.obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new MultiTaskHolder(10, this, view));
    }
}
