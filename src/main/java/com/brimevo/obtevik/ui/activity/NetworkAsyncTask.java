/*
 * Runs one of three background jobs chosen by kind, then reports the result on the UI thread
 * through onPostExecute. Kind 0 pings a host to test connectivity for a VideoPlaybackActivity,
 * then either retries playback or shows a No Internet dialog. Kind 1 downloads a URL as one string
 * for a ProfilePreferenceFragment. If the body contains "html" it opens a WebView dialog;
 * otherwise it shows the JSON message as a toast. Any other kind reverse-geocodes a Location into
 * the LocationHelper's LocationInfo, writes it to location.bin and returns it.
 */
package com.brimevo.obtevik.ui.activity;

import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import network.ConnectionUtils;
import app.anim.WebViewConsentClient;
import com.brimevo.obtevik.ui.fragment.ProfilePreferenceFragment;
import com.obtevik.api.APIConstants;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.LocationInfo;
import com.obtevik.util.LocationHelper;
import com.suntv.sunnxt.R;
import storage.JsonStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkAsyncTask extends AsyncTask {
    /**
     * Selects both the background job and the post-execute step. target must be a
     * VideoPlaybackActivity for 0, a ProfilePreferenceFragment for 1 and a LocationHelper
     * otherwise.
     */
    public final int kind;
    public final Object target;

    public NetworkAsyncTask(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                try {
                    // Sends one echo request and waits up to 5 seconds for a reply; exit code 0
                    // means a reply came back. waitFor blocks this background thread until ping
                    // exits.
                    if (Runtime.getRuntime().exec("ping -c 1 -W 5 www.google.com").waitFor() == 0) {
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                } catch (Exception e) {
                    e.printStackTrace();
                    return Boolean.FALSE;
                }
            case 1:
                HttpURLConnection httpURLConnection = null;
                BufferedReader bufferedReader = null;
                try {
                    StringBuilder sb = new StringBuilder();
                    // The first parameter is the URL to fetch.
                    httpURLConnection = (HttpURLConnection) new URL(((String[]) params)[0]).openConnection();
                    httpURLConnection.getResponseCode();
                    // Any status but 200 yields null, which onPostExecute treats as nothing to
                    // show.
                    if (httpURLConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()), 8192);
                    // Lines are joined without their line breaks, so a body of "a", newline, "b"
                    // becomes "ab".
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine != null) {
                            sb.append(readLine);
                        } else {
                            bufferedReader.close();
                            return sb.toString();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            default:
                // The first parameter is the Location to look up.
                Location location = ((Location[]) params)[0];
                LocationHelper locationHelper = (LocationHelper) this.target;
                Geocoder geocoder = new Geocoder(locationHelper.context, Locale.getDefault());
                try {
                    // A fresh LocationInfo is made on each run, so values from an earlier lookup
                    // never carry over.
                    locationHelper.locationInfo = new LocationInfo();
                    // Asks for at most one address.
                    locationHelper.pending = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    // A null or empty result leaves the info empty, but it is still written and
                    // returned below.
                    if (locationHelper.pending != null && locationHelper.pending.size() > 0) {
                        Address address = (Address) locationHelper.pending.get(0);
                        Objects.toString(address);
                        if (address.getCountryCode() != null) {
                            // Spaces become %20, so "Port Louis" is stored as "Port%20Louis"; the
                            // postal code and locality get the same treatment.
                            locationHelper.locationInfo.country = address.getCountryCode().replaceAll(" ", "%20");
                        }
                        if (address.getPostalCode() != null) {
                            locationHelper.locationInfo.postalCode = address.getPostalCode().replaceAll(" ", "%20");
                        }
                        if (address.getLocality() != null) {
                            locationHelper.locationInfo.area = address.getLocality().replaceAll(" ", "%20");
                        }
                        String adminArea = address.getAdminArea();
                    }
                    String str = locationHelper.locationInfo.area;
                } catch (IOException e) {
                    e.printStackTrace();
                    e.toString();
                    return null;
                } catch (IllegalArgumentException e) {
                    location.getLatitude();
                    location.getLongitude();
                    e.printStackTrace();
                    return null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The file path is built once from the app's files directory and then cached in
                // the static field.
                if (APIConstants.locationPath == null) {
                    APIConstants.locationPath = obtevikAPISDK.getApplicationContext().getFilesDir() + "/location.bin";
                }
                // The info is saved to disk before it is returned.
                JsonStore.write(locationHelper.locationInfo, APIConstants.locationPath);
                return locationHelper.locationInfo;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (this.kind) {
            case 0:
                Boolean reachable = (Boolean) result;
                super.onPostExecute(reachable);
                VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) this.target;
                if (reachable.booleanValue()) {
                    // playbackState acts as a retry count here. Only when it is 0 does a reachable
                    // result set it to 1 and retry playback. Later reachable results show the
                    // player_error toast instead: the first success retries, the second one shows
                    // the toast.
                    int retries = videoPlaybackActivity.playbackState;
                    if (retries == 0) {
                        int nextRetries = retries + 1;
                        videoPlaybackActivity.playbackState = nextRetries;
                        videoPlaybackActivity.retryPlayback(Boolean.TRUE);
                        return;
                    }
                    videoPlaybackActivity.showToast(videoPlaybackActivity.activity.getResources().getString(R.string.player_error));
                    return;
                }
                // Any dialog already on screen is dismissed first, so repeated Retry presses do
                // not stack dialogs.
                if (videoPlaybackActivity.dialogBuilder != null && videoPlaybackActivity.dialog != null && videoPlaybackActivity.dialog.isShowing()) {
                    videoPlaybackActivity.dialog.dismiss();
                }
                videoPlaybackActivity.dialogBuilder = new AlertDialog.Builder(videoPlaybackActivity.activity);
                videoPlaybackActivity.dialogBuilder.setMessage("No Internet Connection");
                // Ok finishes the activity, and Retry runs this connectivity check again.
                videoPlaybackActivity.dialogBuilder.setPositiveButton("Ok", new DialogClickListener(videoPlaybackActivity, 0));
                videoPlaybackActivity.dialogBuilder.setNegativeButton("Retry", new DialogClickListener(videoPlaybackActivity, 1));
                videoPlaybackActivity.dialog = videoPlaybackActivity.dialogBuilder.create();
                // Showing a dialog on a finishing or destroyed activity fails, so the dialog is
                // only built in that case.
                if (!videoPlaybackActivity.isFinishing() && !videoPlaybackActivity.isDestroyed()) {
                    videoPlaybackActivity.dialog.show();
                    return;
                }
                return;
            case 1:
                String body = (String) result;
                super.onPostExecute(body);
                ProfilePreferenceFragment profilePreferenceFragment = (ProfilePreferenceFragment) this.target;
                String tag = profilePreferenceFragment.tag;
                // the request failed or returned a non-200 status
                if (body == null) {
                    return;
                }
                // Any body containing "html" is treated as a page. The WebView then loads the
                // fragment's currentUrl, not the downloaded text.
                if (body.contains("html")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfilePreferenceFragment.activityContext, R.style.AppCompatAlertDialogStyle);
                    builder.setCancelable(false);
                    // Without a connection nothing is shown.
                    if (ConnectionUtils.isConnected(ProfilePreferenceFragment.activityContext)) {
                        profilePreferenceFragment.webView = new WebView(ProfilePreferenceFragment.activityContext);
                        profilePreferenceFragment.webView.setVisibility(View.VISIBLE);
                        profilePreferenceFragment.webView.getSettings().setJavaScriptEnabled(true);
                        profilePreferenceFragment.webView.loadUrl(profilePreferenceFragment.currentUrl);
                        profilePreferenceFragment.webView.setWebViewClient(new WebViewConsentClient(profilePreferenceFragment, 3));
                        profilePreferenceFragment.webView.setOnKeyListener(new WebViewBackKeyListener());
                        builder.setView(profilePreferenceFragment.webView);
                        // The dialog is shown first, and the progress bar is then added to it as
                        // extra content.
                        profilePreferenceFragment.dialog = builder.create();
                        profilePreferenceFragment.dialog.show();
                        profilePreferenceFragment.progressBar = new ProgressBar(ProfilePreferenceFragment.activityContext, null, android.R.attr.progressBarStyleLarge);
                        profilePreferenceFragment.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(ProfilePreferenceFragment.activityContext, R.color.red_brand_color), PorterDuff.Mode.MULTIPLY);
                        profilePreferenceFragment.progressBar.setIndeterminate(true);
                        profilePreferenceFragment.progressBar.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(100, 100);
                        // The 100x100 px progress bar sits in the middle of the dialog.
                        layoutParams.gravity = Gravity.CENTER;
                        profilePreferenceFragment.dialog.addContentView(profilePreferenceFragment.progressBar, layoutParams);
                        profilePreferenceFragment.progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(ProfilePreferenceFragment.activityContext, R.color.red_brand_color), PorterDuff.Mode.MULTIPLY);
                        return;
                    }
                    return;
                }
                try {
                    // Otherwise the body must be JSON with a "status" key, or getString throws and
                    // only a stack trace is printed. Its "message" is then shown as a centred long
                    // toast.
                    JSONObject json = new JSONObject(body);
                    json.getString("status");
                    Toast toast = Toast.makeText(ProfilePreferenceFragment.activityContext, json.getString("message"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Other kinds only call super, so the returned LocationInfo is not used here.
                super.onPostExecute(result);
                return;
        }
    }
}
