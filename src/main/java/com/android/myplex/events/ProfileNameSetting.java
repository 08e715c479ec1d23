/*
 * Event object carrying a single name String set at construction.
 */
package com.android.myplex.events;

public class ProfileNameSetting {
    public String name;
    public ProfileNameSetting(String name){
        this.name=name;
    }
}
