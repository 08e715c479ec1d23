/*
 * An Activity that shows the genres layout and reads a category from the CATEGORY_TAG extra.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class GenresActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String category = getIntent().getStringExtra("CATEGORY_TAG");
        setContentView(R.layout.activity_genres);

    }
    /**
     * Because the Activity default is skipped, no view hierarchy state is saved for a later
     * restore.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Intentionally saves no state and does not call super
    }
}
