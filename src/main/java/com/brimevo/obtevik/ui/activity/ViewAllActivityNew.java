/*
 * Screen on the activity_view_all layout that titles itself from the launching intent. A search
 * title wins over a carousel title, and with neither the layout's text stays. It looks up the
 * title, icon and no-data views, clears the shared smartTvSourceDetails, and listens on the
 * default EventBus only between onStart and onStop. Destroying it clears
 * PlaybackUtils.atmosEnabled.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.display.PlaybackUtils;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import events.ItemSelectedEvent;

public class ViewAllActivityNew extends Activity {
    public TextView viewAllTitle;
    public String carouselTitle, searchTitle;
    public TextView noDataView;
    public ImageView appIcon;
    public ViewAllActivityNew self;
    public String defaultValue = "na";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);
        viewAllTitle = (TextView) findViewById(R.id.viewallTitle);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        noDataView = (TextView) findViewById(R.id.noData);

        String carousalName = getIntent().getStringExtra("CAROUSEL_NAME");
        String source = getIntent().getStringExtra("source");
        String sourceDetails = getIntent().getStringExtra("source details");
        carouselTitle = getIntent().getStringExtra("CAROUSEL_TITLE");
        String searchType = getIntent().getStringExtra("SEARCH_TYPE");
        searchTitle = getIntent().getStringExtra("SEARCH_TITLE");
        String actionUrl = getIntent().getStringExtra("ACTION_URL");

        // A search title x is shown as Search results for "x", with literal quotes around it.
        if (searchTitle != null) {
            viewAllTitle.setText("Search results for  \"" + searchTitle + "\"");
        } else {
            if (carouselTitle != null) {
                viewAllTitle.setText(carouselTitle);
            }
        }

        String layoutName = getIntent().getStringExtra("LAYOUT_NAME");

        self = this;
        // Resets the shared singleton field each time the screen is created.
        ObtevikPrefs.getInstance().smartTvSourceDetails = "";


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlaybackUtils.atmosEnabled = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEventMainThread runs only while the screen is
        // started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /**
     * Called on the main thread for each ItemSelectedEvent posted while started.
     */
    public void onEventMainThread(ItemSelectedEvent event) {
        int position = event.position;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
