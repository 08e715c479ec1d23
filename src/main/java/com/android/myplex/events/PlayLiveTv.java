/*
 * Event object carrying a single String id set at construction.
 */
package com.android.myplex.events;

public class PlayLiveTv {
    public PlayLiveTv(String id) {
        this.id=id;
    }
    public String id;
}
