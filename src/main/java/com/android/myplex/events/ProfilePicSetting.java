/*
 * Event object carrying a single imageUrl String set at construction.
 */
package com.android.myplex.events;

public class ProfilePicSetting {
    public String imageUrl;
    public ProfilePicSetting(String imageUrl){
        this.imageUrl=imageUrl;
    }
}
