/*
 * Builds the playback quality picker. An Auto/Low/Medium/High list is always shown and wired to
 * qualityListener. A Dolby On/Off list wired to dolbyListener is added only when the device
 * reports Dolby support and either the stored content-Dolby flag is set or a 4K device meets Atmos
 * content. Both listeners are created once per fragment instance, so every view built by
 * onCreateView uses the same listener objects.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.MultiModeAdapter;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;

public class QualitySelectionFragment extends Fragment  {

    public VideoPlaybackActivity playbackActivity;
    public RecyclerView prefQualityRecycler;
    public RecyclerView dolbyRecycler;
    public MultiModeAdapter adapter;
    public TextView dolbyText;
    public final  MultiTypeCallback qualityListener = new MultiTypeCallback(this, 11);
    public final  AppCallbackHandler dolbyListener = new AppCallbackHandler(this, 5);


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_quality_selection, container, false);

        prefQualityRecycler = (RecyclerView)v.findViewById(R.id.prefQueSelRecyclerView);
        dolbyRecycler = (RecyclerView)v.findViewById(R.id.dolbySelRecyclerView);
        dolbyText = (TextView)v.findViewById(R.id.dolbyText);
        // The Dolby label starts hidden and is shown only when the Dolby list is built; otherwise
        // dolbyRecycler gets no adapter.
        dolbyText.setVisibility(View.GONE);
        ArrayList<String> qualityItems = new ArrayList<>();
        qualityItems.add("Auto");
        qualityItems.add("Low");
        qualityItems.add("Medium");
        qualityItems.add("High");
        MultiModeAdapter qualityAdapter = new MultiModeAdapter(2);
        qualityAdapter.items = qualityItems;
        qualityAdapter.listener = qualityListener;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext(), RecyclerView.VERTICAL, false);
        prefQualityRecycler.setLayoutManager(linearLayoutManager);
        prefQualityRecycler.setAdapter(qualityAdapter);
        // Remote focus starts on the quality list when the fragment opens.
        prefQualityRecycler.requestFocus();
        ObtevikPrefs.isDevice4k();
        ObtevikPrefs.getInstance().doesContentSupportAtmos();
        if(ObtevikPrefs.getInstance().isDolbySupported()) {
            ObtevikPrefs prefs = ObtevikPrefs.getInstance();
            // When the preference is absent, defaultContentSupportDolby from the same prefs object
            // is used.
            if (prefs.preferences.getBoolean("pref_content_support_dolby", prefs.defaultContentSupportDolby) ||
                    (ObtevikPrefs.isDevice4k() && ObtevikPrefs.getInstance().doesContentSupportAtmos())) {
                dolbyText.setVisibility(View.VISIBLE);
                ArrayList<String> dolbyItems = new ArrayList<>();
                dolbyItems.add("On");
                dolbyItems.add("Off");
                MultiModeAdapter dolbyAdapter = new MultiModeAdapter(0);
                dolbyAdapter.items = dolbyItems;
                dolbyAdapter.listener = dolbyListener;
                LinearLayoutManager dolbyManager = new LinearLayoutManager(v.getContext(), RecyclerView.VERTICAL, false);
                dolbyRecycler.setLayoutManager(dolbyManager);
                dolbyRecycler.setAdapter(dolbyAdapter);
            }
        }
        return v;
    }
}
