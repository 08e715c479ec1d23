package com.amazon.alexa.router.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.amazon.alexa.router.common.utils.LogTag;

import java.util.List;

/**
 * Utility class for resolving an intent to a service.
 *
 * <ul>
 *
 * One of following conditions must hold for the resolution to succeed:
 *
 * <li> There is exactly one service available which handles the intent {@code bindIntent}, is
 * protected by {@code bindPermission} and belongs to a package holding
 * {@code permissionHeldByService}.
 *
 * <li> If there is more than one potential service, then only services in a package with the
 * 'SYSTEM' or 'UPDATED_SYSTEM_APP' flag are kept. If more than one remains, the first one is
 * used and a warning is logged.
 *
 * </ul>
 */
public final class ServiceResolver {
    private static final String TAG = LogTag.forClass(ServiceResolver.class);

    private ServiceResolver() {
        // Intentionally blank, do not make class instances.
    }

    /**
     * Resolves an Android bind {@link Intent} to a single destination service, if possible.
     *
     * @param bindIntent The bind intent to resolve a component for.
     * @param bindPermission The {@link android.Manifest.permission} that the resolved component must
     *     be protected by.
     * @param permissionHeldByService The {@link android.Manifest.permission} that the package of
     *     this service must hold.
     * @return The resolved service, or null if a component could not be resolved for the provided
     *     {@link Intent}.
     */
    public static ResolveInfo resolveBindIntent(
            final Context context,
            final Intent bindIntent,
            final String bindPermission,
            final String permissionHeldByService) {
        // Both permissions are required. Without either one nothing resolves, so bindService binds
        // only when the intent already names a component.
        if (bindPermission == null || permissionHeldByService == null) {
            Log.w(
                    TAG,
                    "Must specify the permission protecting the service, as well as a permission held by the"
                            + " service's package.");
            return null;
        }

        final PackageManager packageManager = context.getPackageManager();

        if (packageManager == null) {
            Log.w(TAG, "Package manager is not available.");
            return null;
        }

        final List<ResolveInfo> queryResults = packageManager.queryIntentServices(bindIntent, 0);
        ResolveInfo selectedServiceInfo = null;

        if (queryResults == null || queryResults.isEmpty()) {
            return selectedServiceInfo;
        }

        // remove results which don't have the required permissions
        for (int ii = queryResults.size() - 1; ii >= 0; ii--) {
            final ResolveInfo element = queryResults.get(ii);

            // serviceInfo.permission is the permission a caller needs to bind. A service that
            // declares none never matches.
            if (!bindPermission.equals(element.serviceInfo.permission)) {
                Log.w(
                        TAG,
                        "Service ("
                                + element.serviceInfo.name
                                + ") does not enforce the required permission ("
                                + bindPermission
                                + ")");
                queryResults.remove(ii);
                // Skips the package check for an entry already removed.
                continue;
            }

            // The service's package must also hold permissionHeldByService.
            final String packageName = element.serviceInfo.packageName;
            if (packageManager.checkPermission(permissionHeldByService, packageName)
                    != PackageManager.PERMISSION_GRANTED) {
                Log.w(
                        TAG,
                        "Package ("
                                + packageName
                                + ") does not hold the required permission ("
                                + bindPermission
                                + ")");
                queryResults.remove(ii);
            }
        }

        final int queryResultsSize = queryResults.size();
        // The system filter runs only when two or more candidates pass the permission checks. A
        // single non-system match is still returned.
        if (queryResultsSize > 1) {
            // If more than one service remains, keep only system packages.
            for (int ii = queryResultsSize - 1; ii >= 0; ii--) {
                final ResolveInfo element = queryResults.get(ii);

                try {
                    final ApplicationInfo info =
                            packageManager.getApplicationInfo(element.serviceInfo.packageName, 0);

                    // remove any which don't have either the system or updated-system flag set.
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                            && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                        queryResults.remove(ii);
                    }
                } catch (final PackageManager.NameNotFoundException exception) {
                    // A package that cannot be looked up is treated as non-system and dropped.
                    queryResults.remove(ii);
                }
            }
        }
        // The system filter may remove every candidate, giving null even though the permission
        // checks passed.
        if (queryResults.size() > 1) {
            Log.w(
                    TAG,
                    "More than one permission-enforced system service can handle intent "
                            + bindIntent
                            + " and permission "
                            + bindPermission);
        }

        // With several survivors, the first in the query order is used.
        selectedServiceInfo = queryResults.isEmpty() ? null : queryResults.get(0);
        return selectedServiceInfo;
    }
}
