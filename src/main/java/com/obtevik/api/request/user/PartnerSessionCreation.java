/*
 * Creates a device session from a partner access token, optionally forcing it, and returns the
 * server's reply. The token and the force flag come from Params, and the call also carries the
 * current session id. The response is wrapped with its message and the HTTP success flag. Every
 * failure is reported with code 0.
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

public class PartnerSessionCreation extends APIRequest {
    Params params;

    public PartnerSessionCreation(Params params,APICallback callback){
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        String access_token = params.accessToken;
        // The service comes from obtevikAPI.getInstance() rather than from the api argument.
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.deviceSessionCreation(
                SessionHelper.getSessionId(), params.accessToken, params.isForce);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                // The body may be null on a non-2xx status, so the wrapper can hold null data.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                // The null check goes through the wrapper, which holds the same body read on the
                // line above.
                if (apiResponse.body() != null)
                    apiResponse.setMessage(resp.body().message);
                apiResponse.setSuccess(resp.isSuccessful());
                PartnerSessionCreation.this.onResponse(apiResponse);

            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // All failures, whether network-related or not, report code 0.
                PartnerSessionCreation.this.onFailure(t, 0);
            }
        });
    }

    /**
     * The token and isForce are sent exactly as given.
     */
    public static class Params{
        public Params(String access_token, boolean isForce){
            this.accessToken = access_token;
            this.isForce = isForce;
        }
        String accessToken;
        boolean isForce;
    }
}
