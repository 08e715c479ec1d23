package com.obtevik.api;

import android.content.Context;

import com.obtevik.model.LocationInfo;

import core.utils.common.LocationStorage;


public class obtevikAPISDK {
    public static boolean ENABLE_FORCE_CACHE;
    private static Context context;

    public static void sdkInitialize(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (APIConstants.BASE_URL == null) {
            APIConstants.BASE_URL = context.getString(R.string.config_domain_name);
            APIConstants.SCHEME = context.getString(R.string.config_scheme_domain_name);
        }
    }

    public static Context getApplicationContext() {
        return context;
    }

    /** The last location GetAddressTask saved, or null. */
    public static LocationInfo getLocationInfo() {
        return APIConstants.locationPath == null ? null : (LocationInfo) LocationStorage.loadLocation(APIConstants.locationPath);
    }
}
