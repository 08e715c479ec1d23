/*
 * Shows the sign-in layout with its progress bar. On back, it returns login and profile flags to
 * the caller as an activity result.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

public class SignInActivity extends Activity {

    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
         progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        Intent i = new Intent();
        try {
            if(ObtevikPrefs.getInstance().isUserLoggedIn()) {
                i.putExtra("user_loggedin_status", true);
            } else {
                i.putExtra("user_loggedin_status", false);
            }
            // More than one profile asks the caller to load profile switching: a count of 2 gives
            // true, while 1 or 0 gives false.
            if(ObtevikPrefs.getInstance().getSmartTvProfileCount() > 1) {
                i.putExtra("needToLoadSwitchProfile", true);
            } else {
                i.putExtra("needToLoadSwitchProfile", false);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }finally
      {
          // This runs even when a prefs read throws, so the caller always gets result code 10;
          // extras put before the exception are kept and later ones are missing.
          setResult(10,i);
          finish();
      }
    }

}
