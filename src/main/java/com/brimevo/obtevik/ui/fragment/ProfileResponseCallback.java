package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import app.ui.adapter.ProfileAdapter;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replies of the profile-switch screen: kind 0 the account's profiles (the grid is filled from them),
 * kind 1 the switch (on success the app goes on to MainActivity with the chosen profile).
 */
public final class ProfileResponseCallback implements Callback {
    public final MyProfileFragmentNew fragment;
    public final int kind;

    public ProfileResponseCallback(MyProfileFragmentNew fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() == null || fragment.getActivity() == null) return;
        if (kind == 0) {
            if (((BaseResponseProfileData) response.body()).code != 200) return;
            ArrayList subtitles = new ArrayList();
            for (ProfileUserDetail p : ((BaseResponseProfileData) response.body()).message.results) {
                fragment.profileList.add(p.name);
                fragment.restrictedProfiles.add(String.valueOf(p._id));
                fragment.adultProfiles.add(p.isKid ? "kids" : "adult");
                fragment.guestProfiles.add(p.maturityRestrictions);
                fragment.kidsProfiles.add(p.authenticationType);
                fragment.profileIcons.add(p.image);
                subtitles.add(p.isKid ? "Kids" : "");
            }
            ProfileAdapter adapter = new ProfileAdapter();
            adapter.activity = fragment.getActivity();
            adapter.names = fragment.profileList;
            adapter.subtitles = subtitles;
            adapter.avatarUrls = fragment.profileIcons;
            adapter.lockTypes = fragment.kidsProfiles;
            adapter.listener = fragment;
            fragment.presenter = adapter;
            fragment.profileGrid.setAdapter(adapter);
            fragment.profileGrid.requestFocus();
        } else if (((BaseResponseData) response.body()).code == 200) {
            fragment.isSwitching = true;
            // The switch, and with it the profile's PIN or password, is accepted: only now are the
            // profile's category and maturity level kept.
            int position = fragment.restrictedProfiles.indexOf(fragment.selectedProfile);
            ObtevikPrefs.getInstance().setProfileCategory((String) fragment.adultProfiles.get(position));
            ObtevikPrefs.prefs.putString("MATURITY_LEVEL", (String) fragment.guestProfiles.get(position));
            ObtevikPrefs.getInstance().enableHints = true;
            MenuDataModel.clearCache();
            obtevikAPI.clearCache(APIConstants.BASE_URL);
            fragment.startActivity(new Intent(fragment.getActivity(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            fragment.getActivity().finish();
        } else {
            fragment.isSwitching = false;
            Toast.makeText(fragment.getActivity(), ((BaseResponseData) response.body()).message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        if (fragment.getActivity() != null) Toast.makeText(fragment.getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
