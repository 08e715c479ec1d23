/*
 * An Activity that shows the details layout and reads category, movie and elapsed-time extras from
 * its intent. When a new intent reaches a running instance, the activity finishes and starts again
 * with that intent.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.brimevo.obtevik.model.Movie;
import com.suntv.sunnxt.R;

public class DetailsActivity extends Activity {
    public ProgressBar progressBar;
    public Movie movie;
    public String category;
    public int elapsedTime=0;
    public int latestElapsedTime;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        category = getIntent().getStringExtra("CATEGORY_TAG");
        movie = (Movie) getIntent().getSerializableExtra("MOVIE_TAG");
        elapsedTime = getIntent().getIntExtra("elapsedTime", elapsedTime);
        // timeElapsed falls back to elapsedTime, which itself falls back to 0 when its extra is
        // missing.
        final int timeElapsed = getIntent().getIntExtra("timeElapsed",elapsedTime);

        setContentView(R.layout.activity_details);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        elapsedTime = intent.getIntExtra("elapsedTime", 0);
        latestElapsedTime = elapsedTime;
        // Finishing and then starting with the new intent makes a fresh instance run onCreate with
        // the new extras.
        this.finish();
        startActivity(intent);
    }
    @Override
    public final void onStart() {
        super.onStart();
    }
    @Override
    public final void onRestart() {
        super.onRestart();
    }
    @Override
    public final void onStop() {
        super.onStop();
    }
    @Override
    public final void onResume() {
        super.onResume();
    }

}
