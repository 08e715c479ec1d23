/*
 * Shows a four-column leanback grid of channels over a fixed background image. The constructor
 * only fetches the obtevikAPI singleton, and onCreate sets the grid presenter, attaches a
 * BackgroundManager to the activity window and hands the background drawable to
 * PlaybackUtils.loadBackgroundImage.
 */
package com.brimevo.obtevik.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.BackgroundManager;

import app.display.PlaybackUtils;

import com.obtevik.api.obtevikAPI;
import com.suntv.sunnxt.R;

public class ChannelsLandingFragment extends androidx.leanback.app.VerticalGridFragment {
    public BackgroundManager backgroundManager;
    public Drawable background;

    public ChannelsLandingFragment(){
        obtevikAPI.getInstance();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        androidx.leanback.widget.VerticalGridPresenter grid = new androidx.leanback.widget.VerticalGridPresenter();
        grid.setNumberOfColumns(4);
        setGridPresenter(grid); // the grid fragment needs a presenter to build its view
        backgroundManager = BackgroundManager.getInstance(getActivity());
        // BackgroundManager must be attached to the window before it can show a background.
        backgroundManager.attach(getActivity().getWindow());
        background = getResources().getDrawable(R.drawable.channels_landing_background);
        PlaybackUtils.loadBackgroundImage(getActivity(), background, backgroundManager);
    }
}
