/*
 * Hosts the profile layout and sends the back key to the current fragment when one is set,
 * otherwise to normal back handling.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import app.display.PlaybackUtils;
import com.suntv.sunnxt.R;

public class ProfileActivity extends Activity {

    public Fragment currentFragment;

    @Override
    public final void onBackPressed() {
        PlaybackUtils.hlgEnabled = true;
        // currentFragment must implement ActionCallback or the cast throws; when it is null,
        // default back handling closes the activity.
        if(currentFragment!=null) {
            ((ActionCallback) currentFragment).execute();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public final void onDestroy() {
        currentFragment=null;
        super.onDestroy();
    }
}
