package com.brimevo.obtevik.model;

import androidx.leanback.widget.HeaderItem;

import com.suntv.sunnxt.R;

public class IconHeaderItem extends HeaderItem {
    private static final String TAG = "IconHeaderItem";
    /**
     * Used whenever no icon is given, so an item without an icon still resolves to the music
     * drawable rather than 0.
     */
    public static final int ICON_NONE = R.drawable.music;
    private int mIconResId;

    /**
     * Icon header item holds the header id, name and also the icon resource id
     */
    public IconHeaderItem(long id, String name, int iconResId) {
        super(id, name);
        mIconResId = iconResId;
    }

    /**
     * Same as the three-argument form called with ICON_NONE.
     */
    public IconHeaderItem(long id, String name) {
        this(id, name, ICON_NONE);
    }

    /**
     * Leaves the id to HeaderItem's name-only constructor and defaults the icon to ICON_NONE.
     */
    public IconHeaderItem(String name) {
        super(name);
        mIconResId = ICON_NONE;
    }

    /**
     * Returns the resource id of the header icon.
     *
     * @return Id of the header icon.
     */
    public int getIconResId() {
        return mIconResId;
    }

    /**
     * Sets resource id icon header
     *
     * @param iconResId Resource id of the header icon.
     */
    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }
}
