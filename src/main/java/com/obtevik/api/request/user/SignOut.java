/*
 * Signs the current session out by sending the client key from SessionHelper to the service, then
 * reports the result to the APICallback. The key is read when execute runs. Transport failures
 * become onFailure with -300 for an unknown host or a refused connection and -200 for anything
 * else. Every HTTP response, including a non-2xx status, goes through onResponse. No stored key or
 * preference is changed in this class.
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

public class SignOut extends APIRequest {

    private static final String TAG = SignOut.class.getSimpleName();

    public SignOut(APICallback callback) {
        super(callback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        obtevikAPI.getInstance().obtevikAPIService.signOut(clientKey).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SignOut.this.onFailure(t, -300);
                } else {
                    SignOut.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success comes from the HTTP status, so a 401 or 500 still arrives through
                // onResponse, with success false and no message.
                apiResponse.setSuccess(response.isSuccessful());
                SignOut.this.onResponse(apiResponse);
            }
        });
    }
}
