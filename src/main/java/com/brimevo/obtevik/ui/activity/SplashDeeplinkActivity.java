/*
 * Forwards straight to the splash screen and finishes at once, so this entry point does not stay
 * on the back stack.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashDeeplinkActivity extends Activity
{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(SplashDeeplinkActivity.this, SPlashActivity.class));
        finish();
    }
}
