package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;

import app.data.obtevik.AppStateHolder;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentRowFragment extends androidx.leanback.app.y0_2 {

    public ContentRowFragment() {
        super();
        // Creates the shared holder on first use, so AppStateHolder.instance is non-null once any
        // ContentRowFragment exists.
        if (AppStateHolder.instance == null)
            AppStateHolder.instance = new AppStateHolder();
        new CopyOnWriteArrayList<>();
        new HashMap<>();
        k(new ArrayObjectAdapter(new androidx.leanback.widget.o2_2(2)));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved.
    }
}
