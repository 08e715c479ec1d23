package com.obtevik.api;

/**
 * API settings and shared constants. SCHEME and BASE_URL come from R.string.config_scheme_domain_name and
 * R.string.config_domain_name (obtevikAPISDK.sdkInitialize, AndroidTVApplication); obtevikAPI reads them when
 * it builds its client (after destroy, on the next getInstance).
 */
public class APIConstants {
    public static String SCHEME;
    public static String BASE_URL;
    public static final String SLASH_EXP = "-";
    public static final String KEY = "obtKeyV7payload";
    public static final String LAST_SAVED_TE1_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String FIRST_SAVED_TE1_TIME;
    public static String LAST_SAVED_TE1_TIME;
    public static String menuListPath;
    public static String locationPath;
    public static String versionDataPath;

    public static String splitPart1() {
        return "obtS1";
    }

    public static String splitPart4() {
        return "obtS4";
    }
}
