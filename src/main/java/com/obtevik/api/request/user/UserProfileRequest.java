/*
 * Loads the user profile for a chosen language and hands the result, with the body's message, to
 * the APIRequest base class. The language is captured in the constructor and sent with the session
 * id when execute enqueues the Retrofit call. The callback turns the reply or the error into a
 * single onResponse or onFailure call.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.UserProfileResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileRequest extends APIRequest {

    private static final String TAG = UserProfileRequest.class.getSimpleName();
    /**
     * Sent as given, with no case change, unlike the lower-casing done in UpdateSubProfile.
     */
    private String selectedLanguage;

    public UserProfileRequest(String selectedLanguage, APICallback<UserProfileResponseData> apiCallback) {
        super(apiCallback);
        this.selectedLanguage = selectedLanguage;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.userProfileRequest(sessionId, selectedLanguage)
                .enqueue(new Callback<UserProfileResponseData>() {
                    @Override
                    public void onResponse(Call<UserProfileResponseData> call, Response<UserProfileResponseData> response) {
                        APIResponse apiResponse = new APIResponse<>(response.body(), null);
                        // Success needs a body and a 2xx status. With no body, the message stays
                        // unset and success is false.
                        if (response.body() != null) {
                            apiResponse.setMessage(response.body().message);
                            apiResponse.setSuccess(response.isSuccessful());
                        } else {
                            apiResponse.setSuccess(false);
                        }

                        UserProfileRequest.this.onResponse(apiResponse);
                    }

                    @Override
                    public void onFailure(Call<UserProfileResponseData> call, Throwable throwable) {
                        throwable.getMessage();
                        throwable.printStackTrace();
                        // -300 for unknown host or connection failure; -200 for everything else.
                        if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                            UserProfileRequest.this.onFailure(throwable, -300);
                        }else {
                            UserProfileRequest.this.onFailure(throwable, -200);
                        }

                    }
                });
    }
}
