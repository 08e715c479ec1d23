/*
 * Changes the signed-in user's password by sending the old and new values with the session token,
 * then reports the server's message to the callback. Network errors map to -300 for unreachable
 * hosts and -200 otherwise.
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

public class ChangePassword  extends APIRequest {
    private String oldPassword;
    private String newPassword;
    private static final String TAG = ChangePassword.class.getSimpleName();

    public ChangePassword(String oldPassword, String newPassword, APICallback callback) {
        super(callback);
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }

    @Override
    public void execute(obtevikAPI api) {
        String token = SessionHelper.getSessionToken();
        // The new password is passed before the old one, in the order setNewPassword declares its
        // parameters.
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.setNewPassword(token, newPassword, oldPassword);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    ChangePassword.this.onFailure(e, -300);
                } else {
                    ChangePassword.this.onFailure(e, -200);
                }

            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // Success here means only that a body arrived; any refusal the server reports
                // inside the body reaches the caller through the copied message.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(true);
                } else {
                    apiResponse.setSuccess(false);
                }
                ChangePassword.this.onResponse(apiResponse);
            }
        });

    }
}
