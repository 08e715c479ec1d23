/*
 * Holds shared location state and turns a device location into a LocationInfo. The connection
 * callback calls resolveLocation after the Google API client connects. It keeps an existing
 * LocationInfo, falls back to a stored one when both network and GPS providers are off, and
 * otherwise hands the last known location to a NetworkAsyncTask.
 */
package com.obtevik.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.brimevo.obtevik.ui.activity.NetworkAsyncTask;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.obtevik.api.APIConstants;
import com.obtevik.model.LocationInfo;

import storage.JsonStore;

import java.util.List;

public final class LocationHelper {

    public static LocationHelper instance;

    public GoogleApiClient   apiClient;

    public Context           context;

    public LocationInfo      locationInfo;

    public Location          lastLocation;

    public List              pending;


    /**
     * Returns at once when locationInfo is already set, so repeated calls do nothing. Context must
     * be set before the first call, because it is used to get the location service.
     */
    public final void resolveLocation() {
        if (this.locationInfo != null) {
            return;
        }

        final LocationManager locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        // The stored location is loaded only when the pref_location preference holds text; either
        // way the method returns without reading the client.
        if ((!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) && (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            // No provider available: fall back to the stored location
            if (!TextUtils.isEmpty(ObtevikPrefs.getInstance().getStringPref("pref_location"))) {
                this.locationInfo = (LocationInfo) JsonStore.loadObject(APIConstants.locationPath);
                if ((this.apiClient != null) && ((this.apiClient.isConnected()) || (this.apiClient.isConnecting()))) {
                    this.apiClient.disconnect();
                }
            }

            return;
        }
        // Refreshes lastLocation only while connected, then disconnects. If the client is not
        // connected, any value set earlier, such as by the connection callback, is used.
        if ((this.apiClient != null) && (this.apiClient.isConnected())) {
            this.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.apiClient);
            if ((this.apiClient != null) && ((this.apiClient.isConnected()) || (this.apiClient.isConnecting()))) {
                this.apiClient.disconnect();
            }
        }

        if (this.lastLocation != null) {
            try {
                new NetworkAsyncTask(this, 2).execute(this.lastLocation);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            if (this.locationInfo == null) {
                new NetworkAsyncTask(this, 2).execute(this.lastLocation);
            }
        }
    }
}
