/*
 * Event object carrying a View passed in at construction.
 */
package com.android.myplex.events;

import android.view.View;

public class MovieDetailPopulatedEvent {
    public View v;
    public MovieDetailPopulatedEvent(View v){
        this.v=v;
    }
}
