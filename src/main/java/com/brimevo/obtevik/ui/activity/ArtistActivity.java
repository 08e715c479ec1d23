package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brimevo.obtevik.ui.fragment.ArtistProfileFragment;
import com.suntv.sunnxt.R;

/** The artist page: ArtistProfileFragment with the extras it was opened with ("person", "source"). */
public class ArtistActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        if (savedInstanceState == null) {
            ArtistProfileFragment fragment = new ArtistProfileFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getFragmentManager().beginTransaction().replace(R.id.artist_fragment_container, fragment).commit();
        }
    }
}
