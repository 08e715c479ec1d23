/*
 * Registers the device with the server to obtain a client key, then stores the returned
 * credentials in ObtevikPrefs. execute sends the device id currently held in preferences. When the
 * reply carries clientKey, deviceId and expiresAt, all three are saved before the callback fires,
 * so code reacting to onResponse can already read the new values. A reply missing any of the three
 * leaves the stored values untouched but is still passed on, with success taken from the HTTP
 * status.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.DeviceRegData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.junit.Assert;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenerateKeyRequest extends APIRequest {
    private static final String TAG = "APIService";

    public GenerateKeyRequest(
            APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        // This is the id that preferences hold now; a complete reply below may replace the stored
        // device id.
        String pref_device_id = ObtevikPrefs.getInstance().getDeviceId();

        Call<DeviceRegData> call =
                obtevikAPI.getInstance().obtevikAPIService.generateKeyRequest(pref_device_id);

        call.enqueue(new Callback<DeviceRegData>() {
            @Override
            public void onFailure(Call<DeviceRegData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    GenerateKeyRequest.this.onFailure(t, -300);
                } else {
                    GenerateKeyRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<DeviceRegData> call, final Response<DeviceRegData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                apiResp.setSuccess(response.isSuccessful());
                if (response.body() != null) {
                    // All three fields must be non-null before anything is written, so a partial
                    // reply never stores a new key next to an old expiry.
                    if (response.body().clientKey != null && response.body().deviceId != null && response.body().expiresAt != null) {
                        // The server message is copied only in this complete case; otherwise the
                        // APIResponse message stays unset.
                        apiResp.setMessage(response.body().message);
                        String key = response.body().clientKey;
                        ObtevikPrefs.getInstance().setClientKey(response.body().clientKey);
                        String deviceId = response.body().deviceId;
                        Assert.assertNotNull(deviceId);
                        ObtevikPrefs.instance.setStringPref("pref_device_id", deviceId);
                        String expiresAt = response.body().expiresAt;
                        Assert.assertNotNull(expiresAt);
                        // The expiry is stored as the raw string from the server and is not
                        // parsed.
                        ObtevikPrefs.instance.setStringPref("pref_client_key_expiry", expiresAt);
                    }
                }
                GenerateKeyRequest.this.onResponse(apiResp);
            }
        });
    }

    /**
     * Holds a single string, taken from the sourceId argument and stored as clientSecret.
     */
    public static class Params {
        String clientSecret;

        public Params(String sourceId) {
            this.clientSecret = sourceId;
        }
    }
}
