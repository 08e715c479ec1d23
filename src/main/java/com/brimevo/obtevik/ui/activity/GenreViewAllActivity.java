/*
 * An Activity that shows the genre view-all layout and reads category name, genre and type from
 * its intent extras.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;

import com.suntv.sunnxt.R;

public class GenreViewAllActivity extends Activity {
    public String genre;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre_view_all);
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String categoryName = extras.getString("categoryName");
            genre = extras.getString("genre");
            final String typ = extras.getString("type");

            // A genre of All, in any case, becomes an empty string; a missing extra leaves genre
            // null.
            if (genre != null && genre.equalsIgnoreCase("All")) {
                genre = "";
            }
        }
        // The bundle carries the genre, which is empty when All was chosen.
        Bundle bundle = new Bundle();
        bundle.putString("genre", genre);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
