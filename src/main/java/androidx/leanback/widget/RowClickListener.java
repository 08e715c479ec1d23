/*
 * Handles row clicks for a language list and a profile list. For language rows it flips the row's
 * checkbox and copies the new state into the CustomLanguages tag and the adapter's list entry. For
 * profile rows it records the chosen restricted profile on MyProfileFragmentNew and hides the soft
 * keyboard. It then reads that profile's lock type to open a PIN dialog or a password dialog, or
 * to call switchProfileRequestApi directly. The fragment's isSwitching and isPremium flags carry
 * state between clicks.
 */
package androidx.leanback.widget;


import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.brimevo.obtevik.model.CustomLanguages;
import com.brimevo.obtevik.ui.fragment.MyProfileFragmentNew;
import com.brimevo.obtevik.ui.fragment.ProfilePasswordDialogFragment;
import com.brimevo.obtevik.ui.fragment.ProfilePinDialogFragment;
import com.suntv.sunnxt.R;

import app.ui.adapter.LanguageAdapter;
import app.ui.adapter.LanguageViewHolder;
import app.ui.adapter.ProfileAdapter;
import app.ui.adapter.ProfileViewHolder;

import java.util.ArrayList;

/**
 * One click listener for three kinds of row. kind picks the branch, owner is the adapter, position is the position
 * captured when the listener was created, and viewHolder is the view holder.
 */
public final class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final int position;
    public final Object viewHolder;

    /**
     * The position is kept as given at construction, and every list read in onClick uses it.
     */
    public RowClickListener(androidx.recyclerview.widget.RecyclerView.Adapter owner, androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.viewHolder;
        int position = this.position;
        Object adapter = this.owner;
        // Only kind 1 has its own branch; any other value runs the profile branch.
        switch (this.kind) {
            case 1:
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) payload;
                CustomLanguages tag = (CustomLanguages) languageViewHolder.checkBox.getTag();
                if (languageViewHolder.checkBox.isChecked()) {
                    languageViewHolder.checkBox.setChecked(false);
                } else {
                    languageViewHolder.checkBox.setChecked(true);
                }
                // The new state goes to both the checkbox tag and the adapter's list entry at
                // position, so the tag must be a CustomLanguages set when the row is bound.
                tag.setChecked(languageViewHolder.checkBox.isChecked());
                LanguageAdapter languageAdapter = (LanguageAdapter) adapter;
                ((CustomLanguages) languageAdapter.languages.get(position)).setChecked(languageViewHolder.checkBox.isChecked());
                return;
            default:
                // The adapter's listener must be a MyProfileFragmentNew, or the cast fails.
                MyProfileFragmentNew myProfileFragmentNew = (MyProfileFragmentNew) ((ProfileAdapter) adapter).listener;
                myProfileFragmentNew.getClass();
                ArrayList restrictedProfiles = myProfileFragmentNew.restrictedProfiles;
                // Clicks are ignored while there are no restricted profiles or while isSwitching
                // is true; the direct-switch branch below sets that flag, so repeated clicks
                // cannot start a second switch.
                if (restrictedProfiles.isEmpty() || myProfileFragmentNew.isSwitching) {
                    return;
                }
                // Every click first resets isPremium and, before branching, hides the soft
                // keyboard using the row's window token.
                myProfileFragmentNew.selectedProfile = (String) restrictedProfiles.get(position);
                myProfileFragmentNew.isPremium = false;
                // The profile lists are read at the same position, so they must line up index
                // for index and be longer than that position. The profile's category and maturity
                // level are saved by ProfileResponseCallback once the switch (and its PIN or
                // password) is accepted.
                ProfileViewHolder profileViewHolder = (ProfileViewHolder) payload;
                ((InputMethodManager) profileViewHolder.itemView.getContext().getSystemService("input_method")).hideSoftInputFromWindow(profileViewHolder.itemView.getWindowToken(), 0);
                if (!restrictedProfiles.isEmpty()) {
                    myProfileFragmentNew.selectedProfile = (String) restrictedProfiles.get(position);
                    String profileName = (String) myProfileFragmentNew.profileList.get(position);
                    // lockType must be non-null because equalsIgnoreCase is called on it, and the
                    // match ignores case. For example, position 2 with a kidsProfiles entry of
                    // "PIN" opens the PIN dialog for restrictedProfiles entry 2, labelled with
                    // profileList entry 2.
                    String lockType = (String) myProfileFragmentNew.kidsProfiles.get(position);
                    if (lockType.equalsIgnoreCase("pin")) {
                        String profileId = myProfileFragmentNew.selectedProfile;
                        ProfilePinDialogFragment profilePinDialogFragment = new ProfilePinDialogFragment();
                        myProfileFragmentNew.getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("USERID", profileId);
                        bundle.putString("USERNAME", profileName);
                        profilePinDialogFragment.setArguments(bundle);
                        // The fragment becomes the dialog's target with request code 13579; the
                        // password branch uses 15379.
                        profilePinDialogFragment.setTargetFragment(myProfileFragmentNew, 13579);
                        // Shown through the activity's FragmentManager with the tag "pin dialog".
                        profilePinDialogFragment.show(myProfileFragmentNew.getActivity().getFragmentManager(), "pin dialog");
                        return;
                    } else if (lockType.equalsIgnoreCase("password")) {
                        // isPremium marks the password profile chosen; the next click clears it, so
                        // a profile without a lock can still be chosen once this dialog is gone.
                        myProfileFragmentNew.isPremium = true;
                        String profileId = myProfileFragmentNew.selectedProfile;
                        ProfilePasswordDialogFragment profilePasswordDialogFragment = new ProfilePasswordDialogFragment();
                        myProfileFragmentNew.getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("USERID", profileId);
                        bundle.putString("USERNAME", profileName);
                        profilePasswordDialogFragment.setArguments(bundle);
                        profilePasswordDialogFragment.setTargetFragment(myProfileFragmentNew, 15379);
                        profilePasswordDialogFragment.show(myProfileFragmentNew.getActivity().getFragmentManager(), "password dialog");
                        return;
                    } else if (restrictedProfiles.isEmpty() || myProfileFragmentNew.isPremium) {
                        return;
                    } else {
                        // Any other lock type switches straight away with empty strings for the
                        // last three arguments, and sets isSwitching so later clicks are dropped
                        // at the check above.
                        String profileId = (String) restrictedProfiles.get(position);
                        myProfileFragmentNew.selectedProfile = profileId;
                        myProfileFragmentNew.isSwitching = true;
                        myProfileFragmentNew.switchProfileRequestApi(profileId, "", "", "");
                        return;
                    }
                }
                return;
        }
    }
}
