/*
 * Shows the similar-movies layout that opens after a rating is submitted, with no behaviour beyond
 * inflating it.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class RatingSimilarMoviesActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_similar_movies);
    }
}
