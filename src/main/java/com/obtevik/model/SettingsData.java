/*
 * One row of a settings list, holding a name, image id, view type and a fixed row type.
 */
package com.obtevik.model;

public class SettingsData {
    // Constants for type.
    public final static int VIEWTYPE_TOGGLEBUTTON = 1;
    public final static int VIEWTYPE_NORMAL = 3;
    /**
     * SECTION equals VIEWTYPE_TOGGLEBUTTON, as both are 1, so compare type and viewtype only
     * against their own constants.
     */
    public final static int SECTION = 1, ITEM = 0;

    public String mSettingName;
    public int imageId;
    public int viewtype;
    public final int type;

    public SettingsData(int type, String name, int imageId, int viewtype) {
        this.type = type;
        this.mSettingName = name;
        this.imageId = imageId;
        this.viewtype = viewtype;
    }
}
