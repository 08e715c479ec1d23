/*
 * An Activity that shows the channels landing layout and reads a Movie from the MOVIE_TAG extra.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brimevo.obtevik.model.Movie;
import com.suntv.sunnxt.R;

public class ChannelsLandingActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels_landing);
        Movie selectedMovie = (Movie) getIntent().getSerializableExtra("MOVIE_TAG");
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Back simply finishes the activity.
     */
    @Override
    public final void onBackPressed() {
        finish();
    }
}
