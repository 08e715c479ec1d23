/*
 * Submits a profile update for the primary user, optionally with a PIN change, and relays the
 * outcome to the APIRequest listener. The constructor only stores the values. execute reads the
 * client key, lowercases the language and enqueues the asynchronous service call. The Retrofit
 * callback then turns the result into an APIResponse or a numeric failure code.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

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

public class PrimaryUserChangePin  extends APIRequest {
    private static final String TAG = PrimaryUserChangePin.class.getSimpleName();
    private String profileid;
    private String name;
    private String languageUpdate;
    private String isKid;
    private String currentPin;
    private String newPin;
    /**
     * Sent to the service together with currentPin and newPin; all three are sent on every call,
     * whatever the flag's value.
     */
    private boolean isChangePassword;

    public PrimaryUserChangePin(String profileid,String name, String isKid, String languageUpdate,
                                boolean isChangePassword,String currentPin,String newPin,
                                APICallback listener) {
        super(listener);
        this.isKid = isKid;
        this.name = name;
        this.languageUpdate = languageUpdate;
        this.profileid = profileid;
        this.isChangePassword = isChangePassword;
        this.currentPin = currentPin;
        this.newPin = newPin;
    }

    @Override
    public void execute(obtevikAPI apiService) {
        String obtevikToken = AppSettingsManager.getInstance().getClientKey();
        // languageUpdate must be non-null because toLowerCase is called on it before the call is
        // enqueued, so "EN" is sent as "en" and null throws here. The argument order differs from
        // the constructor's: the language comes before name.
        obtevikAPI.getInstance().obtevikAPIService.primaryUserChangePin(obtevikToken, profileid,
                languageUpdate.toLowerCase(), name, isKid,isChangePassword,currentPin,newPin).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // something went completely south (like no internet connection)
                Logger.debug(TAG,"Error :"+ t.getMessage());
                t.printStackTrace();
                // Unknown host or refused connection gives -300; everything else gives -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    PrimaryUserChangePin.this.onFailure(t, -300);
                } else {
                    PrimaryUserChangePin.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // Success depends only on whether Retrofit produced a body, which it does not do
                // for non-2xx statuses. The body's message is not copied into the response.
                if (response.body() != null) {
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                PrimaryUserChangePin.this.onResponse(apiResponse);

            }
        });
    }
}
