package com.brimevo.obtevik.ui.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.TextView;

import com.obtevik.util.ObtevikPrefs;

import java.util.List;

/** Session values the requests send (the client key under its several names) and small helpers. */
public final class SessionHelper {
    private SessionHelper() {}

    public static String getClientKey() {
        ObtevikPrefs.getInstance();
        return ObtevikPrefs.decryptClientKey();
    }

    public static String getSessionId() { return getClientKey(); }

    public static String getSessionToken() { return getClientKey(); }

    public static String getSessionKey() { return getClientKey(); }

    public static String getAuthToken() { return getClientKey(); }

    public static String getContentKey() { return getClientKey(); }

    public static String getSession() { return ObtevikPrefs.getPlayAzureTv(); }

    public static boolean isEnabled(String value) { return value.equalsIgnoreCase(getSession()); }

    public static String getDrmFlag() { return ObtevikPrefs.getPlayAzureTv(); }

    public static boolean matchesDrmFlag(String value) { return value.equalsIgnoreCase(getDrmFlag()); }

    public static String getSetting() { return ObtevikPrefs.getInstance().getStringPref("android_azure_hevc"); }

    public static boolean matchesSetting(String value) { return value.equalsIgnoreCase(getSetting()); }

    public static String getValue() { return getSetting(); }

    public static boolean valueEquals(String value) { return matchesSetting(value); }

    public static boolean isDeviceHdr10() { return ObtevikPrefs.isDeviceHdr10(); }

    public static boolean supportsHdr10() { return ObtevikPrefs.isDeviceHdr10(); }

    public static boolean isDeviceHlg() { return ObtevikPrefs.isDeviceHlg(); }

    public static boolean supportsHlg() { return ObtevikPrefs.isDeviceHlg(); }

    public static boolean isEmpty(TextView field) { return TextUtils.isEmpty(field.getText().toString().trim()); }

    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String joinTimeline(List<?> items) { return TextUtils.join(",", items); }

    public static StringBuilder buildString(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static void applyTextColor(android.content.Context context, int colorRes, TextView view) {
        if (view != null) view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static StringBuilder newBuilder(String a, String b, String c) { return buildString(a, b, c); }
}
