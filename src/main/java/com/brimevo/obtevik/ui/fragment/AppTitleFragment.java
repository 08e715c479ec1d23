/*
 * Leanback branded fragment whose title is the app_name string resource, set in onCreate; the int
 * constructor ignores its argument and does nothing else.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;

import androidx.leanback.app.BrandedFragment;

import com.suntv.sunnxt.R;

public class AppTitleFragment extends BrandedFragment {
    public AppTitleFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // app_name is read on every creation.
        setTitle(getResources().getString(R.string.app_name));
    }

    public AppTitleFragment(int i) {
    }
}
