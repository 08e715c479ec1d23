/*
 * Connection callbacks for a LocationHelper's Google API client: once connected, it stores the
 * fused provider's last known location in the helper and asks the helper to resolve it.
 */
package com.obtevik.util;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public final class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    public final LocationHelper helper;

    public LocationConnectionCallbacks(final LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        this.helper.lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.helper.apiClient);
        this.helper.resolveLocation();
    }

    @Override
    public final void onConnectionSuspended(int i) {
    }

}
