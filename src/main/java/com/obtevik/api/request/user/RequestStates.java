/*
 * Fetches the list of states for a given code from the backend and hands it to the APIRequest
 * listener. The code arrives in a Params holder at construction. execute reads the client key and
 * enqueues the asynchronous call, and the callback wraps the parsed StatesList or maps a throwable
 * to a failure code.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.StatesList;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestStates extends APIRequest {
    private static final String TAG = RequestStates.class.getSimpleName();
    /**
     * Set once by the constructor; execute reads params.code, so params must be non-null by then.
     */
    private Params params;

    public static class Params {
        public String code;

        public Params(String code) {
            this.code = code;
        }
    }


    public RequestStates(Params params, APICallback listener) {
        super(listener);
        this.params = params;
    }


    @Override
    public void execute(obtevikAPI apiService) {

        String clientKey = AppSettingsManager.getInstance().getClientKey();

        // The client key is read on each execution, so a key changed in settings after
        // construction is still picked up.
        obtevikAPI.getInstance().obtevikAPIService.requestStates(clientKey, params.code).enqueue(new Callback<StatesList>() {
            @Override
            public void onFailure(Call<StatesList> call, Throwable t) {
                // something went completely south (like no internet connection)
                Logger.debug(TAG,"Error :"+ t.getMessage());
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    RequestStates.this.onFailure(t, -300);
                } else {
                    RequestStates.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<StatesList> call, Response<StatesList> response) {
                APIResponse<StatesList> apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // The message is copied only from a parsed body, while success follows the HTTP
                // status alone.
                apiResponse.setSuccess(response.isSuccessful());
                RequestStates.this.onResponse(apiResponse);

            }
        });
    }
}
