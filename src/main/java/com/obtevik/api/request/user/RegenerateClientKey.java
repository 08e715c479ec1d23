/*
 * Re-registers the device by its stored device id to obtain a fresh client key and its expiry. It
 * stores both in ObtevikPrefs and then reports to the APICallback. No client key is sent with this
 * request, only the device id. Preferences are updated before onResponse runs, so the callback
 * sees the new key already saved.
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

public class RegenerateClientKey extends APIRequest {

    private static final String TAG = RegenerateClientKey.class.getSimpleName();

    public RegenerateClientKey(APICallback callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String deviceID = ObtevikPrefs.getInstance().getDeviceId();
        obtevikAPI.getInstance().obtevikAPIService.reRegisterDevice(deviceID).enqueue(new Callback<DeviceRegData>() {
            @Override
            public void onFailure(Call<DeviceRegData> call, Throwable t) {
                // A transport failure maps to -300 for an unknown host or a refused connection and
                // to -200 for anything else.
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    RegenerateClientKey.this.onFailure(t, -300);
                } else {
                    RegenerateClientKey.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<DeviceRegData> call, Response<DeviceRegData> response) {
                APIResponse<DeviceRegData> apiResponse = new APIResponse<DeviceRegData>(response.body(), null);
                // Only a body with both clientKey and expiresAt is stored and passed on. Any other
                // response, including a failed status or a null body, is reported through
                // onFailure with -200.
                if (response.body() != null && response.body().clientKey != null && response.body().expiresAt != null) {
                    apiResponse.setMessage(response.body().message);
                    String clientKey = response.body().clientKey;
                    // The key goes through setClientKey. The expiry is kept as the raw string from
                    // the body under "pref_client_key_expiry", with no parsing.
                    ObtevikPrefs.getInstance().setClientKey(clientKey);
                    String clientKeyExpireDate = response.body().expiresAt;
                    Assert.assertNotNull(clientKeyExpireDate);
                    ObtevikPrefs.getInstance().putStringPref("pref_client_key_expiry", clientKeyExpireDate);
                    // Retrofit supplies a body only for a 2xx response, so on this branch the flag
                    // comes out true.
                    apiResponse.setSuccess(response.isSuccessful());
                    RegenerateClientKey.this.onResponse(apiResponse);
                } else {
                    // The exception text carries only the status code. A 500 gives "HTTP 500", and
                    // a 200 whose body lacks clientKey gives "HTTP 200".
                    RegenerateClientKey.this.onFailure(new Exception("HTTP " + response.code()), -200);
                }
            }
        });
    }
}
