/*
 * Shows the right half of the profile screen as a vertical settings list with dividers. A login
 * flag decides which seven entries appear: the last entry is log out for a logged-in user and log
 * in otherwise. Row handling is left to ProfileSettingsAdapter, which receives the host activity
 * as its ProfileInteractionListener.
 */
package com.android.myplex.ui.sun.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.ui.adapters.ProfileSettingsAdapter;
import com.android.myplex.utils.listener.ProfileInteractionListener;
import com.obtevik.c.h;
import com.obtevik.model.ProfileUserDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile Layout Right Fragment
 */
public class ProfileRightFragment extends BaseFragment {

    private List<ProfileUserDetail> followingList = new ArrayList<>();

    private ProfileInteractionListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Read with the key "PREF_LOGIN_USER_STATUS" and false as the second argument; it only
        // chooses between the two lists below.
        boolean isUserLoggedIn = h.Y().b("PREF_LOGIN_USER_STATUS", false);
        try {
            // A host that does not implement the interface leaves listener null after the stack
            // trace is printed, and the adapter is then built with null.
            listener = (ProfileInteractionListener)getActivity();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }

        View view = inflater.inflate(R.layout.fragment_profile_right, container, false);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.profileSettings);

        // The two arrays differ only in their final entry.
        final String[] dataLoggedIn = new String[] {
                getString(R.string.content_language), getString(R.string.app_language),
                getString(R.string.downloads), getString(R.string.favourites),
                getString(R.string.favourite_actor), getString(R.string.subscriptions),
                getString(R.string.log_out)
        };
        final String[] dataLoggedOut = new String[] {
                getString(R.string.content_language), getString(R.string.app_language),
                getString(R.string.downloads), getString(R.string.favourites),
                getString(R.string.favourite_actor), getString(R.string.subscriptions),
                getString(R.string.log_in)
        };

        ProfileSettingsAdapter settingsAdapter = null;
        if (isUserLoggedIn)
            settingsAdapter = new ProfileSettingsAdapter(dataLoggedIn, getActivity(), listener);
        else
            settingsAdapter = new ProfileSettingsAdapter(dataLoggedOut, getActivity(), listener);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        // The divider orientation follows the layout manager, which is vertical by default.
        final DividerItemDecoration itemDecoration =
                new DividerItemDecoration(recyclerView.getContext(), mLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(settingsAdapter);

        return view;
    }

}
