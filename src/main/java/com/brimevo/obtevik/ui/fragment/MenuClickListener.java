/*
 * Handles clicks on ProfilePreferenceFragment's buttons, and action picks what the click does.
 * Actions 0 and 1 reset the button backgrounds and open the profile or settings screen. Action 2
 * signs out when a login session exists: it clears stored account fields, then enqueues signOut
 * with LogoutCallback action 0, which finishes clearing state on success. Any other action loads
 * fragment.currentUrl in a NetworkAsyncTask, but only on the click that brings pendingCount to 1.
 * Shared state is the fragment's buttons, currentUrl, pendingCount and the static activityContext.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brimevo.obtevik.ui.activity.NetworkAsyncTask;
import com.brimevo.obtevik.ui.activity.ProfileActivity;
import com.brimevo.obtevik.ui.activity.SettingsActivity;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

public final class MenuClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final ProfilePreferenceFragment host;

    public MenuClickListener(ProfilePreferenceFragment host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        ProfilePreferenceFragment fragment = this.host;
        switch (action) {
            case 0:
                String string = fragment.tag;
                fragment.positiveButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.negativeButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.neutralButton.setBackgroundResource(R.drawable.button_selector1);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the static context
                // is not an Activity.
                Intent schedule = new Intent(ProfilePreferenceFragment.activityContext, ProfileActivity.class);
                schedule.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProfilePreferenceFragment.activityContext.startActivity(schedule);
                Fragment navigate = new ContentRowFragment();
                Bundle aa = new Bundle();
                aa.putString("NAME_TAG", "Live TV");
                navigate.setArguments(aa);
                break;
            case 1:
                fragment.neutralButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.positiveButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.negativeButton.setBackgroundResource(R.drawable.button_selector1);

                Intent settings = new Intent(ProfilePreferenceFragment.activityContext, SettingsActivity.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ProfilePreferenceFragment.activityContext.startActivity(settings);
                Fragment navigatsete = new ContentRowFragment();
                Bundle aatt = new Bundle();
                aatt.putString("NAME_TAG", "Live TV");
                navigatsete.setArguments(aatt);
                break;
            case 2:
                fragment.negativeButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.positiveButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.neutralButton.setBackgroundResource(R.drawable.button_selector1);

                // These fields are cleared locally before the request goes out; the logged-in flag
                // and user id are cleared only when LogoutCallback gets a 200 reply.
                if (ObtevikPrefs.getInstance().hasLoginSession()) {
                    ObtevikPrefs.getInstance().setEmailId(" ");
                    ObtevikPrefs.getInstance().setMsisdn(" ");
                    ObtevikPrefs.getInstance().putStringPref("pref_network_event", "");
                    ObtevikPrefs.getInstance().putStringPref("cleverTapNetwork_loss_data", "");
                    ObtevikPrefs.getInstance().setValidityEndDate("");
                    ObtevikPrefs.getInstance().setValidityEndDateNew("");
                    ObtevikPrefs.getInstance().setValidityStartDate("");
                    ObtevikPrefs.getInstance().setUserPackageId("");
                    ObtevikPrefs.getInstance().setEmailId("");
                    ObtevikPrefs.getInstance().smartTvStatusText = "";
                    ObtevikPrefs.getInstance().setPlaylistGid("");
                    obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
                    obtevikAPIService.signOut(ObtevikPrefs.decryptClientKey()).enqueue(new LogoutCallback(fragment, 0));
                } else {
                    // With no session there is nothing to sign out of, so the screen closes and
                    // sign-in opens.
                    fragment.getActivity().finish();
                    fragment.startActivity(new Intent(fragment.getActivity(), SignInActivity.class));
                }
                break;
            default:
                // The task runs only when the count equals exactly 1. For example, a first click
                // with a URL makes it 1 and starts the task, and a second click makes it 2 and
                // does nothing. If currentUrl is still empty on the first click, the count moves
                // past 1 and later clicks in this branch cannot start the task either.
                ++fragment.pendingCount;
                fragment.closeButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.positiveButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.negativeButton.setBackgroundResource(R.drawable.button_selector1);
                fragment.neutralButton.setBackgroundResource(R.drawable.button_selector1);
                if (fragment.currentUrl != null && !fragment.currentUrl.isEmpty() && fragment.pendingCount == 1) {
                    NetworkAsyncTask networkAsyncTask = new NetworkAsyncTask(fragment, 1);
                    networkAsyncTask.execute(new String[]{fragment.currentUrl});
                }
                break;
        }
    }
}
