/*
 * Displays the sign-up layout and has no other behaviour.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class SignUpScreen extends Activity{

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupscreen);
    }
}
