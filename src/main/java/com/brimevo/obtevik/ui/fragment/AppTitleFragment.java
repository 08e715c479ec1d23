package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;

import androidx.leanback.widget.p4_2;
import androidx.leanback.widget.r4_2;

import com.suntv.sunnxt.R;

public class AppTitleFragment extends androidx.leanback.app.l0_2 {
    public AppTitleFragment() {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // app_name is read on every creation. The second write happens only when e is non-null.
        String string = getResources().getString(R.string.app_name);
        this.b = string;
        r4_2 titleAdapter = this.e;
        if (titleAdapter != null) {
            ((p4_2) titleAdapter).a.setTitle(string);
        }
    }

    /**
     * The int argument is ignored.
     */
    public AppTitleFragment(int i) {
    }
}
