/*
 * Sends a sub-profile's old and new passwords, with the stored client key, to the service. execute
 * enqueues one asynchronous call. An unreachable host or refused connection reports -300 to
 * onFailure, and any other throwable reports -200. Every HTTP reply goes to onResponse, with
 * success tied to whether a body arrived.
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

public class ChangePasswordForSubProfile extends APIRequest {
    private static final String TAG = "ChangePasswordForSubProfile";
    private String oldPassword;
    private String newPassword;
    private String userid;
    public ChangePasswordForSubProfile(String userid, String oldPassword, String newPassword, APICallback callback) {
        super(callback);
        this.oldPassword=oldPassword;
        this.newPassword=newPassword;
        this.userid=userid;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();

        // The service takes the new password before the old one, the reverse of the constructor's
        // order, so swapping these would send each password in the other's slot.
        obtevikAPI.getInstance().obtevikAPIService.setNewPasswordForSubProfile(clientKey,newPassword,oldPassword,userid)
                .enqueue(new Callback<BaseResponseData>() {
                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        // Timeouts are not listed, so a SocketTimeoutException reports -200 here.
                        if (t instanceof UnknownHostException ||
                                t instanceof ConnectException) {
                            ChangePasswordForSubProfile.this.onFailure(t, -300);
                        } else {
                            ChangePasswordForSubProfile.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponseData>call, Response<BaseResponseData> response) {
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        // A body only exists for a 2xx reply with content; a 204 or an error
                        // status leaves it null, so success is false and no message is set.
                        if(response.body()!=null) {
                            apiResponse.setMessage(response.body().message);
                            apiResponse.setSuccess(true);
                        }else {

                            apiResponse.setSuccess(false);

                        }
                        ChangePasswordForSubProfile.this.onResponse(apiResponse);
                    }
                });
    }
}
