package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

/** Tells a user without the needed pack how to subscribe; the screen is NonPremiumUserFragmnet. */
public class NonPremiumUserActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_premium_user);
    }
}
