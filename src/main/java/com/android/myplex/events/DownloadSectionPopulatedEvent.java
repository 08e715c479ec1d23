/*
 * Event object carrying a View passed in at construction.
 */
package com.android.myplex.events;

import android.view.View;

public class DownloadSectionPopulatedEvent {
    public View v;
    public DownloadSectionPopulatedEvent(View v){
        this.v=v;
    }
}
