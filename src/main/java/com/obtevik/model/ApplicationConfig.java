/*
 * Plain mutable holder for display settings. type holds one of the density or tablet strings
 * declared below and starts as MDPI, while callers fill in the screen size and card path.
 */
package com.obtevik.model;

public class ApplicationConfig {

    /** Type of this configuration */
    public String type = ApplicationConfig.MDPI;

    /** Card path for this configuration */
    public String downloadCardsPath;

    public int screenWidth;

    public int screenHeight;

    public static final int VIDEO_RENDERER_INDEX = 0;

    public static final String MDPI = "mdpi";

    public static final String HDPI = "hdpi";

    public static final String LDPI = "ldpi";

    public static final String XHDPI = "xhdpi";

    public static final String XXHDPI = "xxhdpi";

    public static final String TABLET = "tablet";

}
