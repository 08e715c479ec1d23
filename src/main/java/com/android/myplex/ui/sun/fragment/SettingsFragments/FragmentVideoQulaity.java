/*
 * Builds a settings screen with a toolbar, an auto switch and a radio group of three quality
 * levels, and keeps the selection in step with h.Y(). setTextForRadioButtons reads h.Y().V() to
 * preselect LOW, MEDIUM or HD, or, for any other value, turns the switch on and disables the three
 * buttons. Picking a button passes "low", "medium" or "high" to h.Y().G, and turning the switch on
 * passes "auto". The values reach h.Y().G as the choices are made; Save only shows a toast and,
 * like Cancel and the toolbar arrow, goes back.
 */
package com.android.myplex.ui.sun.fragment.SettingsFragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.myplex.R;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.obtevik.c.h;

public class FragmentVideoQulaity extends BaseFragment {

    RadioGroup audio_group;
    RadioButton audio_high;
    RadioButton audio_medium;
    RadioButton audio_low;
    RadioButton audio_veryhigh;
    private TextView saveButton;
    private TextView cancelButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle state) {
        mBaseActivity = (BaseActivity) getActivity();
        // Inflates the audio_quality_settings layout, so the radio ids used below keep their
        // audio_ names while the title and labels speak of video.
        final View view = inflater.inflate(R.layout.audio_quality_settings, parent, false);
        view.requestFocus();
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.video_quality));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Fills the labels and applies the current h.Y().V() value before the Save and Cancel
        // listeners are wired.
        setTextForRadioButtons(view);
        saveButton = (TextView) view.findViewById(R.id.save_button);
        cancelButton = (TextView) view.findViewById(R.id.cancel_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext,"Saved your Preferences", Toast.LENGTH_SHORT).show();
                getActivity().onBackPressed();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
    /**
     * Looks up the switch and radio buttons inside view, gives them white labels through
     * Html.fromHtml, and installs the listeners. The group listener is installed before the
     * initial setChecked call, so preselecting a button from h.Y().V() also fires it and passes
     * the same value straight back to h.Y().G.
     */
    private void setTextForRadioButtons(View view) {
        SwitchCompat autoSwitch = (SwitchCompat) view.findViewById(R.id.enableSwitch);
        audio_low = (RadioButton) view.findViewById(R.id.audio_low);
        audio_low.setText(Html.fromHtml("<font color='White'>LOW</font>"));
        audio_medium = (RadioButton) view.findViewById(R.id.audio_medium);
        audio_medium.setText(Html.fromHtml("<font color='white'>MEDIUM</font>"));
        audio_high = (RadioButton) view.findViewById(R.id.audio_high);
        audio_high.setText(Html.fromHtml("<font color='white'>HD</font>"));
        audio_group = (RadioGroup) view.findViewById(R.id.audio_group);
        audio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                                   @Override
                                                   public void onCheckedChanged(RadioGroup radioGroup, int i) {
                                                       if (i == R.id.audio_low) {
                                                           h.Y().G("low");
                                                       } else if (i == R.id.audio_medium) {
                                                           h.Y().G("medium");
                                                       } else if (i == R.id.audio_high) {
                                                           h.Y().G("high");
                                                       }

                                                   }
                                               }
        );
        // The comparison ignores case, so "HIGH" and "high" both preselect HD; a value matching
        // none of the three, such as "auto", falls to the else branch and the screen starts in
        // auto mode with the buttons disabled.
        if(h.Y().V().equalsIgnoreCase("low")) {
            audio_low.setChecked(true);
        }else if(h.Y().V().equalsIgnoreCase("medium")) {
            audio_medium.setChecked(true);
        }else if(h.Y().V().equalsIgnoreCase("high")) {
            audio_high.setChecked(true);
        }else {
            autoSwitch.setChecked(true);
            audio_high.setEnabled(false);
            audio_low.setEnabled(false);
            audio_medium.setEnabled(false);
        }
        // Installed only after the initial state is set, so turning the switch on in the else
        // branch above does not run it. The buttons are enabled exactly when the switch is off;
        // every child of audio_group is cast to RadioButton, so the group must hold only radio
        // buttons.
        autoSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean set) {
                if (set) {
                    for (int i = 0; i < audio_group.getChildCount(); i++) {
                        ((RadioButton) audio_group.getChildAt(i)).setEnabled(!set);
                        h.Y().G("auto");
                    }
                } else {
                    for (int i = 0; i < audio_group.getChildCount(); i++) {
                        ((RadioButton) audio_group.getChildAt(i)).setEnabled(!set);
                    }
                }
            }
        });

    }
}
