/*
 * Promotion screen on the activity_view_all_promotion layout. It finds the title, icon and no-data
 * views, titles itself from SEARCH_TITLE or else CAROUSEL_TITLE, and clears the shared
 * smartTvSourceDetails. It registers with no EventBus. Destroying it clears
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

public class ViewAllPromotion extends Activity {
    public TextView viewAllTitle;
    public String carouselTitle, searchTitle;
    public TextView noDataView;
    public ImageView appIcon;
    public ViewAllPromotion self;
    public String defaultValue = "na";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_promotion);
        viewAllTitle = (TextView) findViewById(R.id.viewAllTitle);
        appIcon = (ImageView) findViewById(R.id.app_icon);
        noDataView = (TextView) findViewById(R.id.noData);

        String carousalName = getIntent().getStringExtra("CAROUSEL_NAME");
        String source = getIntent().getStringExtra("source");
        String sourceDetails = getIntent().getStringExtra("source details");
        carouselTitle = getIntent().getStringExtra("CAROUSEL_TITLE");
        String searchType = getIntent().getStringExtra("SEARCH_TYPE");
        searchTitle = getIntent().getStringExtra("SEARCH_TITLE");
        String actionUrl = getIntent().getStringExtra("ACTION_URL");

        // The search title takes precedence, and when both extras are absent the title view keeps
        // its layout text.
        if (searchTitle != null) {
            viewAllTitle.setText("Search results for  \"" + searchTitle + "\"");
        } else {
            if (carouselTitle != null) {
                viewAllTitle.setText(carouselTitle);
            }
        }

        String layoutName = getIntent().getStringExtra("LAYOUT_NAME");

        self = this;
        // The singleton field is reset on every create, so earlier source details do not carry
        // over into this screen.
        ObtevikPrefs.getInstance().smartTvSourceDetails = "";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlaybackUtils.atmosEnabled = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
