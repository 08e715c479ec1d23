/*
 * A fragment that only inflates the player_ui_settings layout for its container, without attaching
 * it, and adds no other behaviour.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.suntv.sunnxt.R;

public class PlayerUiSettingsFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.player_ui_settings, viewGroup, false);
    }
}
