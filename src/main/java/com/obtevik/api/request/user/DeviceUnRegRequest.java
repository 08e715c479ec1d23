/*
 * Sends an unregister-device call for the session client key and relays the result through
 * APIRequest's callbacks. Unknown-host and connect errors are reported as -300 and all other
 * failures as -200. Any HTTP reply, including an error status, is forwarded to onResponse.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceUnRegRequest extends APIRequest {

    private static final String TAG = DeviceUnRegRequest.class.getSimpleName();
    /**
     * This initializer runs when the object is constructed, not when execute runs. A key that
     * changes between construction and execution is therefore not seen.
     */
    String clientKey = SessionHelper.getClientKey();

    public DeviceUnRegRequest(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI api) {
        Call<BaseResponseData> call
                = obtevikAPI.getInstance().obtevikAPIService.unregisterDevice(clientKey);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // The stack trace is printed before the error is mapped to a code.
                t.printStackTrace();
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    DeviceUnRegRequest.this.onFailure(t, -300);
                }else {
                    DeviceUnRegRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success comes only from the HTTP status. The body may be null and is forwarded
                // as is.
                apiResponse.setSuccess(response.isSuccessful());
                DeviceUnRegRequest.this.onResponse(apiResponse);
            }
        });
    }
}
