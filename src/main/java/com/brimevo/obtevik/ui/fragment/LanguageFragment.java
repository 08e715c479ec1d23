/*
 * A leanback rows fragment that, once created, asks its host activity to refresh the header
 * selection and then sends an asynchronous languages request keyed by the decrypted client key.
 * The reply is handled by a MultiTypeCallback built with this fragment and type 2, so the fields
 * below are for that callback's use rather than filled here.
 */
package com.brimevo.obtevik.ui.fragment;

import android.os.Bundle;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;

import com.brimevo.obtevik.ui.activity.MainActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;

public class LanguageFragment extends RowsFragment {

    public final String  TAG = LanguageFragment.class.getSimpleName();

    public ArrayList languageList;
    public List languages = new ArrayList<>();
    public androidx.leanback.widget.ArrayObjectAdapter adapter;

    public VerticalGridView gridView;
    public final ArrayList<Object> items = new ArrayList<>();
    public static final int DEFAULT_STATE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MainActivity) getActivity()).refreshHeaderSelection();
        // enqueue returns at once and the reply arrives later on the callback, so nothing after
        // onCreate can assume the language data is present yet.
        obtevikAPI.getInstance().obtevikAPIService.languagesRequestSunOtt(ObtevikPrefs.getInstance().decryptClientKey()).enqueue(new MultiTypeCallback(this, 2));
    }

}
