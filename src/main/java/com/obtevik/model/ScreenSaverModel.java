/*
 * Read-only pair of screen saver image strings, stored in private fields with getters and no
 * setters.
 */
package com.obtevik.model;

public class ScreenSaverModel {

    private String contenttitleimage;

    private String coverposter;

    public String getContenttitleimage() {
        return contenttitleimage;
    }

    public String getCoverposter() {
        return coverposter;
    }
}
