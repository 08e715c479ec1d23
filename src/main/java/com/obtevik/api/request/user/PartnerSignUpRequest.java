/*
 * Signs the user up with a partner, sending the partner id and the current session id, and returns
 * a BaseResponseData. The reply is wrapped with the body, its message when present, and the HTTP
 * success flag before it reaches onResponse. Transport errors go to onFailure with one of two
 * codes.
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

public class PartnerSignUpRequest extends APIRequest {
    private static final String TAG = PartnerSignUpRequest.class.getSimpleName();
    private Params params;
    public PartnerSignUpRequest(Params params,APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // Only the session id and the partner id are sent.
        Call<BaseResponseData> call = api.getInstance().obtevikAPIService.partnerSignupRequest(sessionId,
                params.partnerId);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                // On a non-2xx status the body and message stay null and success is false.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                if (resp.body() != null)
                    apiResponse.setMessage(resp.body().message);
                apiResponse.setSuccess(resp.isSuccessful());
                PartnerSignUpRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {

                t.getMessage();
                t.printStackTrace();
                // Unknown host and connect failures give -300, and all other errors give -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    PartnerSignUpRequest.this.onFailure(t, -300);
                } else
                    PartnerSignUpRequest.this.onFailure(t, -200);
            }
        });

    }

    /**
     * Holds the single partner id that execute sends.
     */
    public static class Params{
        String partnerId;
        public Params(String partnerId){
            this.partnerId = partnerId;
        }
    }
}
