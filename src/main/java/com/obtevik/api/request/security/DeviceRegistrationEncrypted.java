/*
 * Registers the device by building a JSON description of it (serial, OS, version, make, model,
 * screen size, profile, client secret and optional partner tokens), encrypting it with
 * APIConstants.KEY and posting it. The reply carries an encrypted response field, which onResponse
 * decrypts and parses back into DeviceRegData. When client key, device id and expiry are all
 * present, they are written to ObtevikPrefs for later requests; EmailSignUpEncrypted, for example,
 * derives its key from pref_device_id. The Activity is held so that execute can read the display
 * size.
 */
package com.obtevik.api.request.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.DeviceRegData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONObject;
import org.junit.Assert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import apiclient.ApiClientHelper;

public class DeviceRegistrationEncrypted extends APIRequest{

    private static final String TAG = "APIService";
    /**
     * Used by execute to read the display metrics and by appInstalledOrNot for its PackageManager.
     */
    private Activity mActivity;
    private Params params;

    public DeviceRegistrationEncrypted(Activity activity,Params params, APICallback callback) {
        super(callback);
        mActivity = activity;
        this.params = params;
    }


    /**
     * Each constructor fills a different subset of fields. A field left null is never written to
     * the payload: optional ones are skipped by explicit checks, and JSONObject.put with a null
     * value removes the key instead of storing it.
     */
    public static class Params {
        String OsName;
        String clientSecret;
        /**
         * Because of this initializer, profile is "work" even for the single-argument constructor.
         */
        String profile = "work";
        String tataskyDSN;
        String tataskyToken;
        String tataSkySource;
        String jioSerialNo;
        String jiossoToken;
        String jioSubscriberID;
        String msisdn;
        public Params(String secret, String os) {
            this.OsName = os;
            this.clientSecret = secret;
            profile = "work";
        }
        public Params(String secret, String os,String tataskyDSN,String tataskyToken,String tataSkySource) {
            this.OsName = os;
            this.clientSecret = secret;
            this.tataskyDSN=tataskyDSN;
            this.tataskyToken=tataskyToken;
            this.tataSkySource=tataSkySource;
            profile = "work";
        }

        public Params(String secret, String os,String jiossoToken,String jioSubscriberID) {
            this.OsName = os;
            this.clientSecret = secret;
            this.jiossoToken=jiossoToken;
            this.jioSubscriberID=jioSubscriberID;

            profile = "work";
        }

        /**
         * Leaves OsName null, so the payload built from these Params has no os key.
         */
        public Params(String secret) {
            this.clientSecret = secret;
        }
    }

    /**
     * Returns true when PackageManager can find the named package. Otherwise getPackageInfo throws
     * NameNotFoundException, which is logged and turned into false.
     */
    private boolean appInstalledOrNot(String uri, Activity act) {
        PackageManager pm = act.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInstalled = false;
        }
        return appInstalled;
    }


    @Override
    public void execute(obtevikAPI f) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        String height = String.valueOf(screenHeight);
        String width =  String.valueOf(screenWidth);
        // For example, a screen 1080 pixels wide and 1920 tall gives "1080x1920", with width
        // first.
        String resolution = width +"x"+height;
        String deviceId=null;
        // With a client present and either feature enabled, a stored non-empty DSN wins and
        // Build.SERIAL is the fallback. With no client, or with both features off, the stored UUID
        // is used.
        if(ApiClientHelper.getClient()!=null && (ApiClientHelper.isFeatureEnabled("tsBingeOS") || ApiClientHelper.isFeatureEnabled("tsBingePlusOS"))) {
            if(!TextUtils.isEmpty(ObtevikPrefs.getInstance().getTataSkyDsn())) {
                deviceId = ObtevikPrefs.getInstance().getTataSkyDsn();
            } else {
                deviceId = Build.SERIAL;
            }

        } else {
            deviceId = ObtevikPrefs.getInstance().getUuid();
        }
        JSONObject inputObject = null;
        try {
            inputObject = new JSONObject();
            inputObject.put("serialNo",deviceId);
            inputObject.put("os",params.OsName);
            inputObject.put("osVersion", Build.VERSION.RELEASE);
            inputObject.put("make", Build.MANUFACTURER);
            inputObject.put("model", Build.MODEL);
            inputObject.put("resolution", resolution);
            inputObject.put("profile", params.profile);
            inputObject.put("deviceType", "Android");
            inputObject.put("clientSecret", params.clientSecret);

            // A DSN passed in Params overrides whichever serialNo was chosen above, because put
            // replaces the earlier value for the same key.
            if(params.tataskyDSN != null) {
                inputObject.put("serialNo", params.tataskyDSN);
            }
            if(params.tataskyToken != null) {
                inputObject.put("tatasky_token", params.tataskyToken);
            }
            if(params.tataSkySource != null) {
                inputObject.put("tataSky_source", params.tataSkySource);
            }
            if(params.jiossoToken != null) {
                inputObject.put("jio_ssoToken", params.jiossoToken);
            }
            if(params.jioSubscriberID != null) {
                inputObject.put("jio_subscriberID", params.jioSubscriberID);
            }

        }catch (Exception e) {
            // A JSON error is only logged, so the request still goes out carrying whatever keys
            // were put before it.
            e.printStackTrace();
        }
        String encryptedPayLoad = null;
        try{
            // The whole JSON text is encrypted as one string. If encryption throws,
            // encryptedPayLoad stays null and the call below is made with null.
            encryptedPayLoad = APIEncryption.encryptBase64(inputObject.toString(), APIConstants.KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<DeviceRegData> call = null;
        // The token variant depends on stored prefs, not on Params: a non-null stored DSN together
        // with a non-empty stored token adds that token as a third argument.
        if(ObtevikPrefs.getInstance().getTataSkyDsn() != null
                && !TextUtils.isEmpty(ObtevikPrefs.getInstance().getTataSkyToken())) {
            call = obtevikAPI.getInstance().obtevikAPIService.registerDeviceEncryptedPayLoad(encryptedPayLoad, "1", ObtevikPrefs.getInstance().getTataSkyToken());
        } else {
            call = obtevikAPI.getInstance().obtevikAPIService.registerDeviceEncryptedPayLoad(encryptedPayLoad, "1");
        }
        call.enqueue(new Callback<DeviceRegData>(){
            @Override
            public void onFailure(Call<DeviceRegData> call, Throwable t) {
                t.printStackTrace();
                if(t instanceof UnknownHostException || t instanceof ConnectException){
                    DeviceRegistrationEncrypted.this.onFailure(t, -300);
                } else {
                    DeviceRegistrationEncrypted.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<DeviceRegData> call, Response<DeviceRegData> response) {
                // Starts from the raw body. This response is what reaches the callback whenever
                // the body, or its response field, is null.
                APIResponse r = new APIResponse<>(response.body(), null);
                r.setSuccess(response.isSuccessful());
                DeviceRegData data = response.body();
                if(data != null){
                    if(data.response != null){
                        try{
                            // The encrypted response field is decoded and parsed into a new
                            // DeviceRegData, which replaces both data and r.
                            String decryptedStr = APIEncryption.decryptBase64(data.response, "REPLACE_WITH_KEY");
                            Gson gson = new Gson();
                            data = gson.fromJson(decryptedStr, DeviceRegData.class);
                            r = new APIResponse<>(data, null);
                            // Prefs are written only when client key, device id and expiry are all
                            // present. Otherwise the parsed data is still delivered to the
                            // callback, but nothing is stored.
                            if (data != null && data.clientKey != null && data.deviceId != null
                                    && data.expiresAt != null) {
                                r.setMessage(data.message);
                                ObtevikPrefs.getInstance().setClientKey(data.clientKey);
                                ObtevikPrefs.getInstance();
                                Assert.assertNotNull(data.deviceId);
                                // Stored under pref_device_id, which EmailSignUpEncrypted reads to
                                // build its encryption key.
                                ObtevikPrefs.prefs.setStringPref("pref_device_id", data.deviceId);
                                ObtevikPrefs.getInstance();
                                Assert.assertNotNull(data.expiresAt);
                                ObtevikPrefs.prefs.setStringPref("pref_client_key_expiry", data.expiresAt);
                            }

                        }
                        catch (Exception e){
                            e.printStackTrace();
                            // Any decryption or parse error reports -200 and returns, so
                            // onResponse is not called for this reply.
                            DeviceRegistrationEncrypted.this.onFailure(e, -200);
                            return;
                        }
                    }
                }
                DeviceRegistrationEncrypted.this.onResponse(r);
            }
        });
    }

}
