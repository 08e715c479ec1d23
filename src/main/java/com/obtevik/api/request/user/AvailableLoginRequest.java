/*
 * Asks the server which login methods are supported and passes the SupportedLogins reply to the
 * callback. Instead of a session token, it sends a fixed string for both values. It calls
 * ObtevikPrefs.decryptClientKey before queueing the request. Host lookup or connection failures
 * map to -300, and other failures map to -200.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.SupportedLogins;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AvailableLoginRequest extends APIRequest {



    public AvailableLoginRequest( APICallback callback) {
        super(callback);
    }


    @Override
    public void execute(obtevikAPI api) {
        ObtevikPrefs.getInstance();
        ObtevikPrefs.decryptClientKey();
        String token = "exampleFireTV";
        // The same fixed value fills both parameters of fetchSupportedLogins.
        Call<SupportedLogins> call = obtevikAPI.getInstance().obtevikAPIService.fetchSupportedLogins(token,token);
        call.enqueue(new Callback<SupportedLogins>() {
            @Override
            public void onFailure(Call<SupportedLogins> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    AvailableLoginRequest.this.onFailure(e, -300);
                } else {
                    AvailableLoginRequest.this.onFailure(e, -200);
                }
            }

            @Override
            public void onResponse(Call<SupportedLogins> call, Response<SupportedLogins> response) {

                APIResponse<SupportedLogins> apiResponse = new APIResponse<>(response.body(), null);
                // Success is judged only by a non-null body; Retrofit leaves the body null for
                // non-2xx replies, so those report failure.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(true);
                } else {
                    apiResponse.setSuccess(false);
                }
                AvailableLoginRequest.this.onResponse(apiResponse);
            }
        });
    }

}
