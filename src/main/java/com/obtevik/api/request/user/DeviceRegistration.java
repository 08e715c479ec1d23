/*
 * Registers the device with the service and relays the outcome through APIRequest's callbacks.
 * execute measures the default display, picks a device identifier, and builds one of two
 * registerDevice calls; which one depends on whether Params carries an msisdn. The call is
 * enqueued, so its result arrives later on Retrofit's callback. Network-level failures are
 * reported with -300 and every other failure with -200. Every HTTP reply is wrapped in an
 * APIResponse and forwarded after any credentials it carries are stored.
 */
package com.obtevik.api.request.user;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.DeviceRegData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import res.StringRes;

import org.junit.Assert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this device with the service. When the reply carries a client key, a device id and an
 * expiry, all three are stored in ObtevikPrefs.
 */
public class DeviceRegistration extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;
    /**
     * Held for the request's lifetime because execute needs it for the window manager, the
     * telephony service and the content resolver, so it must be non-null when execute runs.
     */
    private Activity mActivity;

    public DeviceRegistration(Activity activity,Params params, APICallback apiCallback) {
        super(apiCallback);
        this.mActivity = activity;
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {

        // The display fills this object in place; only its pixel width and height are read
        // afterwards.
        DisplayMetrics metrics =new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Width comes first, so a 1080 by 1920 screen gives "1080x1920". The value is a pixel
        // resolution, not a density.
        String dpi = String.valueOf(width) + "x" +String.valueOf(height);
        // The identifier falls back in three steps: the build serial, then the telephony device id
        // if the serial is null, then the secure Android id.
        String serialId = Build.SERIAL;
        if(serialId == null){
            TelephonyManager telephonyManager =
                    (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            serialId = telephonyManager.getDeviceId();
        }
        // When no serial or device id is available to the app, the secure Android id is used.
        if(serialId == null || Build.UNKNOWN.equals(serialId)){
            serialId = Settings.Secure.getString(mActivity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        // Exactly one branch below assigns this, so it is never null when enqueue is reached.
        Call<DeviceRegData> call = null;
        // A null msisdn selects the shorter overload. Otherwise the msisdn is sent as the first
        // argument, ahead of the same fields.
        if(params.msisdn == null){
            // Positional arguments: identifier, the literal "fireos", OS release, manufacturer,
            // model, the resolution string, the profile string resource read through the SDK's
            // application context, and the client secret.
            call = obtevikAPI.getInstance().obtevikAPIService.registerDevice (serialId, "fireos",
                    Build.VERSION.RELEASE, Build.MANUFACTURER,
                    Build.MODEL, dpi,
                    obtevikAPISDK.getApplicationContext().getString(StringRes.profile), params.clientSecret);
        }else {
            call = obtevikAPI.getInstance().obtevikAPIService.registerDevice (params.msisdn, serialId, "fireos",
                    Build.VERSION.RELEASE, Build.MANUFACTURER,
                    Build.MODEL, dpi,
                    obtevikAPISDK.getApplicationContext().getString(StringRes.profile), params.clientSecret);
        }
        // enqueue returns at once, so execute finishes before either callback below runs.
        call.enqueue(new Callback<DeviceRegData>() {
            @Override
            public void onFailure(Call<DeviceRegData> call, Throwable t) {
                String msg = t.getMessage();
                t.printStackTrace();
                // Unknown-host and connect errors get -300. Timeouts, parse errors and any other
                // throwable get -200.
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    DeviceRegistration.this.onFailure(t, -300);
                }else {
                    DeviceRegistration.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<DeviceRegData> call, Response<DeviceRegData> response) {
                // In Retrofit a non-2xx reply has a null body, so the wrapped body can be null
                // here.
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success reflects only the HTTP status code, not whether the credentials were
                // present.
                apiResponse.setSuccess(response.isSuccessful());
                // All three values must be non-null. If any one is missing, nothing is stored and
                // no message is set, but the reply is still forwarded below.
                if (response.body() != null && response.body().clientKey != null&& response.body().deviceId != null && response.body().expiresAt!= null) {
                    apiResponse.setMessage(response.body().message);
                    String clientKey = response.body().clientKey;
                    ObtevikPrefs.getInstance().setClientKey(response.body().clientKey);
                    // The return value is unused; the write that follows goes through the static
                    // prefs field.
                    ObtevikPrefs.getInstance();
                    String deviceId = response.body().deviceId;
                    // The guard above already ensures this is non-null, so the assertion cannot
                    // fail at this point.
                    Assert.assertNotNull(deviceId);
                    ObtevikPrefs.prefs.setStringPref("pref_device_id", deviceId);
                    ObtevikPrefs.getInstance();
                    String expiresAt = response.body().expiresAt;
                    Assert.assertNotNull(expiresAt);
                    // The expiry is stored as the raw string from the reply, without parsing.
                    ObtevikPrefs.prefs.setStringPref("pref_client_key_expiry", expiresAt);
                }
                DeviceRegistration.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * Carries the client secret, which both overloads send, and an optional msisdn that stays null
     * when the one-argument constructor is used.
     */
    public static class Params {
        public Params(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public Params(String clientSecret, String msisdn) {
            this.clientSecret = clientSecret;
            this.msisdn = msisdn;
        }

        /**
         * Package-private so that execute can read it directly.
         */
        String clientSecret;

        String msisdn;


    }

}
