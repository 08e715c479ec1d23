/*
 * Queries the server for IP address information and returns the reply. execute queues a
 * parameterless asynchronous Retrofit call. Host lookup and connection errors are reported as -300
 * and other throwables as -200. Any HTTP reply becomes an APIResponse carrying the body's message
 * when present, with success taken from the status code.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.IpRequestResponse;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpAddressRequest extends APIRequest {
    private static final String TAG = "IpAddressRequest";

    public IpAddressRequest(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        String token = ObtevikPrefs.getInstance().decryptClientKey();
        // The call carries no session id and no parameters.
        Call<IpRequestResponse> call = obtevikAPI.getInstance().obtevikAPIService.ipRequest();
        call.enqueue(new Callback<IpRequestResponse>() {
            @Override
            public void onFailure(Call<IpRequestResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    IpAddressRequest.this.onFailure(t, -300);
                } else {
                    IpAddressRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<IpRequestResponse> call, final Response<IpRequestResponse> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // Non-2xx replies have no body, so the message stays unset and success is false.
                if (response.body() != null) {
                    apiResp.setMessage(response.body().message);
                }
                apiResp.setSuccess(response.isSuccessful());
                IpAddressRequest.this.onResponse(apiResp);
            }
        });
    }
}
