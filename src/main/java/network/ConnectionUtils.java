package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import app.callbacks.SuperPropertiesStore;
import app.optout.AccountContext;
import java.util.Map;

public final class ConnectionUtils {
    public static AccountContext cleverTap;

    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isConnected(context);
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return "offline";
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI: return "WiFi";
            case ConnectivityManager.TYPE_ETHERNET: return "Ethernet";
            case ConnectivityManager.TYPE_MOBILE: return info.getSubtypeName();
            default: return info.getTypeName();
        }
    }

    public static void pushProfile(Map<String, ?> profile) {
        if (cleverTap != null) ((SuperPropertiesStore) cleverTap.components.propertiesStore).update(profile);
    }
}
