/*
 * Fetches language data using only the current session id and passes the result on. execute queues
 * an asynchronous Retrofit call. Host lookup and connection errors go to onFailure as -300, and
 * every other throwable as -200. Any HTTP reply is wrapped in an APIResponse without a message,
 * with success true only when a body is present and the status is 2xx.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.LanguageResData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LanguageRequest extends APIRequest {
    private static final String TAG = "LanguageRequest";


    public LanguageRequest(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        String token = SessionHelper.getSessionId();
        Call<LanguageResData> call = obtevikAPI.getInstance().obtevikAPIService.languagesRequestSunOtt(token);
        call.enqueue(new Callback<LanguageResData>() {
            @Override
            public void onFailure(Call<LanguageResData> call, Throwable t) {
                t.getMessage();
                // The stack trace is printed before the error is classified, and the throwable is
                // passed on unchanged.
                t.printStackTrace();
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    LanguageRequest.this.onFailure(t, -300);
                } else {
                    LanguageRequest.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<LanguageResData> call, final Response<LanguageResData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // A missing body forces false even when the status is 2xx, as with an empty 204
                // reply.
                if (response.body() != null) {
                    apiResp.setSuccess(response.isSuccessful());
                } else {
                    apiResp.setSuccess(false);
                }
                LanguageRequest.this.onResponse(apiResp);
            }
        });
    }

}
