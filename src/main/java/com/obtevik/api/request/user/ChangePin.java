/*
 * Updates one profile's settings on the service: name, kid flag, language, maturity restrictions,
 * and a change-password flag with current and new PIN. All values come from the constructor and
 * are sent in a single asynchronous call with the stored client key. Unreachable-host and
 * refused-connection failures report -300 to onFailure, and other throwables report -200. Any HTTP
 * reply reaches onResponse.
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

public class ChangePin extends APIRequest {
    private static final String TAG = "ChangePin";
    private String profileid;
    private String languageUpdate;
    private String name;
    private String isKid;
    /**
     * Sent as a boolean, unlike isKid, which the service receives as a string.
     */
    private boolean isChangePassword;
    private String currentPin;
    private String newPin;
    private String maturityRestrictions;
    /**
     * Arguments are stored as given; none is checked for null here.
     */
    public ChangePin(String profileid, String name, String isKid, String languageUpdate, boolean isChangePassword, String currentPin, String newPin, String maturityRestrictions, APICallback callback) {
        super(callback);
        this.isKid = isKid;
        this.name = name;
        this.languageUpdate = languageUpdate;
        this.profileid = profileid;
        this.isChangePassword = isChangePassword;
        this.currentPin = currentPin;
        this.newPin = newPin;
        this.maturityRestrictions = maturityRestrictions;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();

        // languageUpdate must be non-null: it is lowercased before the call, so "EN" is sent as
        // "en", and a null would throw before anything is enqueued.
        obtevikAPI.getInstance().obtevikAPIService.changePin(clientKey, profileid, languageUpdate.toLowerCase(), name, isKid, isChangePassword, currentPin, newPin, maturityRestrictions)
                .enqueue(new Callback<BaseResponseData>() {
                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        if (t instanceof UnknownHostException ||
                                t instanceof ConnectException) {
                            ChangePin.this.onFailure(t, -300);
                        } else {
                            ChangePin.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        // Success only means a body came back; the body's message is not copied,
                        // so callers get the raw body as data.
                        if (response.body() != null) {
                            apiResponse.setSuccess(true);
                        } else {
                            apiResponse.setSuccess(false);
                        }
                        ChangePin.this.onResponse(apiResponse);
                    }
                });
    }
}
