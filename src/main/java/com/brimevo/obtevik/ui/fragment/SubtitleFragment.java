/*
 * Shows a vertical RecyclerView of subtitle choices, "Off" then "English". Each new adapter is
 * given the same listener, which is created once per fragment.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MultiModeAdapter;

import com.suntv.sunnxt.R;

import java.util.ArrayList;

public class SubtitleFragment extends androidx.fragment.app.Fragment {
    public RecyclerView recyclerView;
    public FragmentMarker2 adapter;
    public final MultiTypeCallback listener;

    public SubtitleFragment () {
        // A single listener, built with this fragment and 15, is shared by every adapter that
        // onCreateView creates.
        this.listener = new MultiTypeCallback(this , 15);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_subtitle, viewGroup, false);
        this.recyclerView = (RecyclerView)inflate.findViewById(R.id.prefQueSelRecyclerView);
        final ArrayList<String> list = new ArrayList<String>();
        // The insertion order fixes the positions: "Off" is 0 and "English" is 1.
        list.add("Off");
        list.add("English");
        final MultiModeAdapter adapter = new MultiModeAdapter(3);
        adapter.items = list;
        adapter.listener = this.listener;
        // Orientation 1 is RecyclerView.VERTICAL, and the layout is not reversed.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.recyclerView.setAdapter(adapter);
        // Requests focus so that directional navigation starts inside the list.
        this.recyclerView.requestFocus();
        return inflate;
    }
}
