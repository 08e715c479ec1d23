/*
 * Looks up the postal address of the first Location passed to the task, off the main thread, using
 * Android's Geocoder. The country code, postal code and locality go into a LocationInfo, which is
 * written to a file and returned. The Context is only weakly held, so if it has been collected or
 * cleared the task returns null and saves nothing. I/O and illegal-argument failures also return
 * null without saving. Any other exception still saves and returns whatever fields were filled
 * before it was thrown.
 */
package com.obtevik.api.request;

import core.utils.common.LocationStorage;
import app.core.util.Logger;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.LocationInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<Location, Void, LocationInfo> {

    /**
     * Held weakly so the background work does not keep the Context alive; onCancelled clears it so
     * later reads get null.
     */
    private WeakReference<Context> mContextWeakReference;

    public GetAddressTask(Context context)
    {
        super();
        mContextWeakReference = new WeakReference<Context>(context);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        if(mContextWeakReference != null) {
            mContextWeakReference.clear();
        }
    }

    @Override
    public LocationInfo doInBackground(Location... params) {

        Context context ;
        if(mContextWeakReference != null) {
             context = mContextWeakReference.get();
        }else {
            context = null;
        }
        // Without a Context no Geocoder can be built, so the task ends with a null result and no
        // file is written.
        if (context == null){
            return null;
        }

        LocationInfo locationData = new LocationInfo();
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        // Only the first Location is used; execute must be given at least one, since this index is
        // outside the try block.
        Location loc = params[0];
        List<Address> addresses = null;

        try {
            // Call the synchronous getFromLocation() method by passing in the lat/long values.

            addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
            // With maxResults of 1 the list holds at most one address; an empty or null list
            // leaves every field unset, but the empty LocationInfo is still saved below.
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                Logger.log("GetAddressTask", "addresses- " + address );
                // Spaces become %20, e.g. a locality "New York" is stored as "New%20York"; null
                // parts are skipped and keep their default.
                if(address.getCountryCode() != null)
                    locationData.country = address.getCountryCode().replaceAll(" ", "%20");
                if(address.getPostalCode() != null)
                    locationData.postalCode = address.getPostalCode().replaceAll(" ", "%20");
                if(address.getLocality() != null)
                    locationData.area = address.getLocality().replaceAll(" ", "%20");
            }
            Logger.log("GetAddressTask", "locationData.area - "+locationData.area);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            Logger.log("GetAddressTask", "IO Exception in getFromLocation()");
            ioException.printStackTrace();
            Logger.log("GetAddressTask", "Exception- "+ioException);
            // An I/O failure returns null before the save step, so a previously stored location
            // file is left as it was.
            return null;
        } catch (IllegalArgumentException illegalArgumentException) {
            Logger.log("GetAddressTask", "Illegal arguments " + loc.getLatitude() +
                    " , " + loc.getLongitude() +
                    " passed to address service");
            illegalArgumentException.printStackTrace();
            return null;
        } catch (NullPointerException nullPointerException) {
            // This catch and the generic one below do not return, so execution falls through to
            // saving the partly filled locationData.
            nullPointerException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is built once from the app's files directory and kept in a shared static, so
        // later tasks reuse it.
        if(APIConstants.locationPath == null) {
            APIConstants.locationPath = obtevikAPISDK.getApplicationContext().getFilesDir() + "/location.bin";
        }
        LocationStorage.saveLocation(locationData, APIConstants.locationPath);
        return locationData;
    }
}
