/*
 * Queries a user's account status by user id, an optional partner id and a source, and hands the
 * reply to the APIRequest base class. Callers choose one of two Params constructors. execute reads
 * all three fields even when the partner id was never set.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAccountStatus extends APIRequest {
    Params params;
    public UserAccountStatus(Params params, APICallback apiCallback)
    {
        super(apiCallback);
        this.params =params;
    }
    public static class Params
    {
        public Params(String userId, String partnerId, String source) {
            this.userId = userId;
            this.partnerId = partnerId;
            this.source = source;
        }
        /**
         * Leaves partnerId null, and execute then sends it to the service as null.
         */
        public Params(String userId,String source) {
            this.userId = userId;
            this.source = source;
        }
        String userId;
        String partnerId;
        String source;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.getUserAccountStatus(sessionId,params.userId,params.partnerId,params.source).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // The body's message is copied only when the wrapped body is present.
                if (apiResponse.body()!=null){
                    apiResponse.setMessage(response.body().message);
                }
                // Success is the HTTP status alone.
                apiResponse.setSuccess(response.isSuccessful());
                UserAccountStatus.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                // Every failure reports 0, with no split between unknown host, connection failure
                // and other errors, unlike the -300/-200 codes used by the other requests here.
                UserAccountStatus.this.onFailure(throwable, 0);
            }
        });
    }

}
