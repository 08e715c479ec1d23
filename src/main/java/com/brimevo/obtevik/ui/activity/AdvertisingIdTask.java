/*
 * Looks up the device advertising ID off the main thread and stores it both on MainActivity and in
 * the shared ObtevikPrefs instance.
 */
package com.brimevo.obtevik.ui.activity;

import android.os.AsyncTask;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obtevik.util.ObtevikPrefs;

import java.io.IOException;

public final class AdvertisingIdTask extends AsyncTask<Void, Void, String> {
    public final MainActivity activity;
    public AdvertisingIdTask(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final String doInBackground(Void... params) {
        MainActivity mainActivity = activity;
        // Play services and I/O failures are only printed, which leaves advertisingInfo holding
        // whatever value it had before this call.
        try {
            mainActivity.advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(mainActivity);
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If advertisingInfo is still null, getId throws NullPointerException; it is caught, so
        // the task returns the activity's previous advertisingId instead of crashing.
        try {
            mainActivity.advertisingId = mainActivity.advertisingInfo.getId();
            ObtevikPrefs.getInstance().advertisingId = mainActivity.advertisingId;
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }
        return mainActivity.advertisingId;
    }

    @Override
    public final void onPostExecute(String adId) {
    }
}
