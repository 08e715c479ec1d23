/*
 * Holds the profile switching screen. onCreate sets isNewUser from three PlaybackUtils flags,
 * registers the fragment with a ProfileActivity host and posts a TaskRunnable with code 21 to run
 * 400 ms later. onCreateView inflates the horizontal profile grid. switchProfileRequestApi sends
 * the chosen profile to the switchProfile endpoint with the decrypted client key and hands the
 * reply to a ProfileResponseCallback built with this fragment. execute shuts the whole app down.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.HorizontalGridView;

import app.display.PlaybackUtils;
import app.task.TaskRunnable;
import app.ui.adapter.ProfileAdapter;
import app.ui.adapter.ProfileListener;

import com.brimevo.obtevik.ui.activity.ActionCallback;
import com.brimevo.obtevik.ui.activity.ProfileActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

public class MyProfileFragmentNew extends Fragment implements ProfileListener, ActionCallback, Marker, SignInActionCallback {


    public ProfileAdapter presenter;
    public final ArrayList profileList = new ArrayList();
    public HorizontalGridView profileGrid;
    public String selectedProfile;
    public int selectedIndex;
    public final ArrayList profileNames = new ArrayList();
    public final ArrayList profileIcons = new ArrayList();
    public final ArrayList profileIds = new ArrayList();
    public final ArrayList restrictedProfiles = new ArrayList();
    public final ArrayList kidsProfiles = new ArrayList();
    public final ArrayList guestProfiles = new ArrayList();
    public final ArrayList adultProfiles = new ArrayList();
    public boolean isSwitching = false;
    public static final int INITIAL_POSITION = 0;
    public boolean isNewUser = false;
    public boolean isLoading = false;
    public final ArrayList listeners = new ArrayList();
    public boolean isPremium = false;

    public MyProfileFragmentNew() {

    }

    public void switchProfileRequestApi(String profileId, String profileName, String image, String ageRating) {
        obtevikAPI.getInstance().obtevikAPIService.switchProfile(ObtevikPrefs.getInstance().decryptClientKey(), profileId, profileName, image, ageRating).enqueue(new ProfileResponseCallback(this, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // isNewUser is true only when hdrEnabled is false, dolbyVisionEnabled is true and
        // hlgEnabled is false. For example, hdr false, dolby true and hlg true gives false.
        if (PlaybackUtils.hdrEnabled || !PlaybackUtils.dolbyVisionEnabled || PlaybackUtils.hlgEnabled) {
            isNewUser = false;
        } else {
            isNewUser = true;
        }
        if (getActivity() != null && getActivity() instanceof ProfileActivity)
            ((ProfileActivity) getActivity()).currentFragment = this;
        // new Handler() binds to the looper of the calling thread, which for onCreate is the main
        // thread, so the task runs there.
        new Handler().postDelayed(new TaskRunnable(this, 21), 400);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.layout_switch_profile_grid, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        profileGrid = (HorizontalGridView) view.findViewById(R.id.switch_profile_gridview);
        profileGrid.setItemSpacing(50);

        return view;
    }


    @Override
    public void execute() {
        // finishAffinity also finishes the activities below this one in the task. killProcess then
        // ends the process, so no code after this call runs.
        getActivity().finish();
        getActivity().finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The fragment must still have its activity when destroyed, because getActivity is used
        // without a null check.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
