/*
 * Sends an MSISDN request carrying the current session id and the app's profile string, then
 * returns the reply through the APIRequest callbacks. The enqueued Retrofit call reports back
 * asynchronously. A received response is wrapped in an APIResponse with the body's message and the
 * HTTP success flag, while a transport failure is mapped to one of two numeric codes.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MSISDNRequest extends APIRequest {

    private static final String TAG = MSISDNRequest.class.getSimpleName();
    private Params params;

    public MSISDNRequest(Params params, APICallback callback){
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // The profile value is looked up from string resources through the SDK's application
        // context on each call.
        Call<BaseResponseData> call = api.getInstance().obtevikAPIService.msisdnRequest(
                sessionId, obtevikAPISDK.getApplicationContext().getString(res.StringRes.profile));
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                // The body is null on a non-2xx status, hence the guard before reading message.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                if (resp.body() != null)
                    apiResponse.setMessage(resp.body().message);
                // The success flag comes from the HTTP status, so a 2xx reply counts as success
                // whatever its body says.
                apiResponse.setSuccess(resp.isSuccessful());
                MSISDNRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // Unknown host and connect failures give -300, and all other errors give -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    MSISDNRequest.this.onFailure(t, -300);
                } else
                    MSISDNRequest.this.onFailure(t, -200);
            }
        });
    }

    /**
     * Holds a user id and password given to the constructor.
     */
    public static class Params {

        String userid;
        String password;

        public Params(String userid, String password) {
            this.userid = userid;
            this.password = password;
        }
    }
}
