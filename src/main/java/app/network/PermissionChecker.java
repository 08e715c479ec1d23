/*
 * Holds app-wide static state: the context for permission checks, the User-Agent that
 * HttpRequestTask sends, and a shared list of pending requests.
 */
package app.network;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public abstract class PermissionChecker {

    public static Context appContext;

    public static String userAgent = "UNKNOWN";

    public static final ArrayList pendingRequests = new ArrayList<>();

    public static boolean hasPermission(final String permission) {
        // Without a context, every permission counts as not granted.
        if(appContext == null)
            return false;
        return ContextCompat.checkSelfPermission(appContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
