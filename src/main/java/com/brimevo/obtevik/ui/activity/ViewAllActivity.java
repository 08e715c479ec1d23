/*
 * Screen that reads its category, layout and other values from the launching intent. For the
 * single-button layout, or when no layout name is given, it shows a genres button whose label
 * follows the category. While started, it listens on the default EventBus to track the selected
 * item position, which the D-pad handler uses to move focus from the first item up to the genres
 * button. It clears the shared smartTvSourceDetails on create and PlaybackUtils.atmosEnabled on
 * destroy.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import app.display.PlaybackUtils;
import com.brimevo.obtevik.model.Movie;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import events.ItemSelectedEvent;

import java.util.Objects;

public class ViewAllActivity extends Activity {
    public Button genresButton;
    public String category;
    public ViewAllActivity self;
    /**
     * Last position from an ItemSelectedEvent; it stays 0 until an event arrives.
     */
    public int position;

    public String layoutName;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all);

        category = getIntent().getStringExtra("CATEGORY_TAG");
        Movie movie = (Movie) getIntent().getSerializableExtra("MOVIE_TAG");
        String carouselTitle = getIntent().getStringExtra("CAROUSEL_NAME");
        boolean showAll = getIntent().getBooleanExtra("SHOWALL_TAG",false);
        layoutName =  getIntent().getStringExtra("LAYOUT_NAME");

        self=this;
        ObtevikPrefs.getInstance().smartTvSourceDetails = "";

        genresButton = findViewById(R.id.genres);

        // In this branch CATEGORY_TAG must be present, because category is dereferenced.
        // Categories not listed keep the layout's own label.
        if(layoutName == null || layoutName.equalsIgnoreCase("singleButton")){
            genresButton.setVisibility(View.VISIBLE);

            if(category.equalsIgnoreCase("Movies") || category.equalsIgnoreCase("TV Shows") || category.equalsIgnoreCase("TvShows")){
                genresButton.setText("GENRES");
            }else if(category.equalsIgnoreCase("Comedy")){
                genresButton.setText("COMEDIANS");
            }else if(category.equalsIgnoreCase("Music Videos")){
                genresButton.setText("MUSICIANS");
            }
            genresButton.requestFocus();
            genresButton.setOnClickListener(
                    new androidx.appcompat.app.ViewClickListener(this, 15));
        }else{
            genresButton.setVisibility(View.GONE);
        }



    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlaybackUtils.atmosEnabled = false;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the screen
        // is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers this on the main thread, the same thread on which onKeyDown reads
     * position.
     */
    public void onEventMainThread(ItemSelectedEvent event) {
        position = event.position;
    }

    @Override
    public final boolean onKeyDown(int keyCode, final KeyEvent event) {
        Objects.toString(event);
        // Back is not consumed, and the superclass is not called for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        switch(keyCode) {

            // Up is consumed at every position, but only at position 0 does focus move to the
            // genres button.
            case KeyEvent.KEYCODE_DPAD_UP:
                if(position==0){

                    genresButton.requestFocus();
                }
                return true;

            // These keys, like the diagonal ones below, return false without reaching the
            // superclass handler.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return false;

            // diagonal d-pad keys bypass the default handling
            case KeyEvent.KEYCODE_DPAD_UP_LEFT:
            case KeyEvent.KEYCODE_DPAD_DOWN_LEFT:
            case KeyEvent.KEYCODE_DPAD_UP_RIGHT:
            case KeyEvent.KEYCODE_DPAD_DOWN_RIGHT:
                return false;

            //default should call to parent activity
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Focus returns to the genres button each time the screen resumes. When the button is
        // gone, the request fails.
        genresButton.requestFocus();
    }
}
