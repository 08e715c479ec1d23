/*
 * Inflates the settings layout, and its state-saving override has an empty body, so this method
 * writes nothing to the bundle.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class SettingsActivity extends Activity{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

    }
}
