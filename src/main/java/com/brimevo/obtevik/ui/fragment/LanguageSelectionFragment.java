/*
 * A Leanback preference fragment that hides its own preference views and shows a custom language
 * picker in their place. When the activity is created, it requests the user profile and resets the
 * check marks on the language list held in ObtevikPrefs. It then re-checks the languages named in
 * PlaybackUtils.getTabString. The list is bound to a LanguageAdapter in a RecyclerView, and the OK
 * and cancel buttons are wired to LanguageDialogClickListener. That listener reads this fragment's
 * adapter and context. onAttach and onDetach push and pop the fragment on its own backStack.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.LanguageAdapter;
import com.brimevo.obtevik.model.CustomLanguages;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import app.display.PlaybackUtils;
import apiclient.ApiClientHelper;
import androidx.leanback.preference.LeanbackPreferenceFragment;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class LanguageSelectionFragment extends LeanbackPreferenceFragment {
    /**
     * Read by LanguageDialogClickListener to collect the checked languages; it is null until
     * onActivityCreated runs.
     */
    public LanguageAdapter adapter;
    /**
     * Set in onAttach and again in onActivityCreated; the click listener uses it for the hint
     * toast.
     */
    public Context context;
    public Button cancelButton;
    public Button okButton;
    public RecyclerView recyclerView;
    public final String className = LanguageSelectionFragment.class.getSimpleName();
    /**
     * Per-instance stack: this fragment is pushed on attach and popped on detach.
     */
    public final Stack backStack = new Stack();

    @Override
    public final boolean onPreferenceTreeClick(Preference preference) {
        // Always reports the click as not consumed, whatever the superclass did with it.
        super.onPreferenceTreeClick(preference);
        return false;
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // The arguments must hold "preferenceResource"; "root" is optional and selects a subtree.
        int preferenceResource = getArguments().getInt("preferenceResource");
        String root = getArguments().getString("root", null);
        // With no root key, the whole resource is inflated into the current screen, which needs
        // the preference manager that exists only after super.onCreate.
        if (root == null) {
            androidx.preference.PreferenceManager preferenceManager = getPreferenceManager();
            if (preferenceManager == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            setPreferenceScreen(preferenceManager.inflateFromResource(preferenceManager.getContext(), preferenceResource, getPreferenceScreen()));
            return;
        }
        // With a root key, only the preference subtree under that key is shown.
        setPreferencesFromResource(preferenceResource, root);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        // The profile reply goes to MultiTypeCallback with tag 5; it is enqueued and not awaited
        // before the list is built.
        obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new MultiTypeCallback(this, 5));
        ViewGroup viewGroup = (ViewGroup) getView();
        // This hides the preference views so only the inflated layout shows.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewGroup.getChildAt(i).setVisibility(View.GONE);
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(com.suntv.sunnxt.R.layout.prefs_layout, (ViewGroup) null, false);
        viewGroup.addView(inflate);
        // The language list is held in ObtevikPrefs under thumbnailPaths, and the cast is
        // unchecked.
        List<CustomLanguages> list = (List) ObtevikPrefs.getInstance().thumbnailPaths;
        String tabString = PlaybackUtils.getTabString();
        // The list is shared through ObtevikPrefs, so all checks are cleared before the saved
        // selection is applied.
        if (list != null && list.size() > 0) {
            Iterator<CustomLanguages> it = list.iterator();
            while (it.hasNext()) {
                it.next().setChecked(false);
            }
        }
        // For example, tabString "Tamil,Telugu" splits into two names and a single "Tamil" becomes
        // a one-element array; each list entry matching any name, ignoring case, is checked. A
        // null or empty tabString leaves everything unchecked.
        if (list != null && list.size() > 0 && tabString != null && !tabString.equals("")) {
            String[] split = tabString.contains(",") ? tabString.split(",") : new String[]{tabString};
            List asList = Arrays.asList(split);
            asList.size();
            Iterator<CustomLanguages> it2 = list.iterator();
            while (it2.hasNext()) {
                CustomLanguages next = it2.next();
                // asList has the same length as split, so split[index] stays in range.
                for (int index = 0; index < asList.size(); index++) {
                    if (next.getLanguage().equalsIgnoreCase(split[index])) {
                        next.setChecked(true);
                    }
                }
            }
        }
        if (list != null) {
            list.size();
        }
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(com.suntv.sunnxt.R.id.my_recycler_view);
        this.recyclerView = recyclerView;
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same list object that was just re-checked.
        LanguageAdapter languageAdapter = new LanguageAdapter(list);
        this.adapter = languageAdapter;
        this.recyclerView.setAdapter(languageAdapter);
        this.okButton = (Button) inflate.findViewById(com.suntv.sunnxt.R.id.ok_button);
        this.cancelButton = (Button) inflate.findViewById(com.suntv.sunnxt.R.id.cancel_button);
        this.okButton.setBackgroundResource(com.suntv.sunnxt.R.drawable.button_selector1);
        this.cancelButton.setBackgroundResource(com.suntv.sunnxt.R.drawable.button_selector1);
        // Index 0 makes the listener apply the selection; index 1 falls into its cancel branch.
        this.okButton.setOnClickListener(new LanguageDialogClickListener(this, 0));
        this.cancelButton.setOnClickListener(new LanguageDialogClickListener(this, 1));
    }

    @Override
    public final void onAttach(Context context) {
        // Pushed before super.onAttach runs.
        this.backStack.push(this);
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onDetach() {
        Stack stack = this.backStack;
        // The emptiness check keeps onDetach from throwing EmptyStackException when there is
        // nothing to pop.
        if (!stack.isEmpty()) {
            stack.pop();
        }
        super.onDetach();
    }
}
