/*
 * Asks the server for the status of a mobile number, optionally tied to a partner id, and reports
 * the reply to the APIRequest callback. execute queues one call. Every failure is reported with
 * code 0, and a reply is wrapped with its message and the HTTP success flag.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnerMobileNumberValidation extends APIRequest {
    public Params params;

    public PartnerMobileNumberValidation(Params params, APICallback apiCallback) {
        super(apiCallback);
        this.params = params;
    }

    public static class Params {
        public String deeplinkMobile;
        public String partnerId;
        /**
         * This one-argument form leaves partnerId null, and that null is still passed to the
         * service as the third argument.
         */
        public Params(String deeplinkMobile) {
            this.deeplinkMobile = deeplinkMobile;
        }
        public Params(String deeplinkMobile, String partnerId) {
            this.deeplinkMobile = deeplinkMobile;
            this.partnerId = partnerId;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.getPartnerMobileNumberStatus(AppSettingsManager.getInstance().getClientKey(), params.deeplinkMobile, params.partnerId);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // Every throwable, including an unknown host, is reported with code 0 rather than
                // split into -300 and -200.
                PartnerMobileNumberValidation.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // The message is copied only when a body is present; on an error status it stays
                // unset.
                if(apiResponse.body() != null){
                    apiResponse.setMessage(response.body().message);
                }
                // Success is decided by the HTTP status, not by the content of the body.
                apiResponse.setSuccess(response.isSuccessful());
                PartnerMobileNumberValidation.this.onResponse(apiResponse);
            }

        });
    }
}
