/*
 * Leanback rows fragment that makes sure the shared AppStateHolder exists and starts with an empty
 * row adapter whose ListRowPresenter zooms focused cards by the medium factor.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;

import app.data.obtevik.AppStateHolder;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContentRowFragment extends androidx.leanback.app.RowsFragment {

    public ContentRowFragment() {
        super();
        // Created only when no instance exists yet, so later fragments share the first one.
        if (AppStateHolder.instance == null)
            AppStateHolder.instance = new AppStateHolder();
        new CopyOnWriteArrayList<>();
        new HashMap<>();
        setAdapter(new androidx.leanback.widget.ArrayObjectAdapter(new androidx.leanback.widget.ListRowPresenter(androidx.leanback.widget.FocusHighlight.ZOOM_FACTOR_MEDIUM)));
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Nothing is saved.
    }
}
