/*
 * Loads the user profile for the current session without a language argument and passes the result
 * through the APIRequest base class. execute sends only the session id. The callback either copies
 * the body's message and sets success, or reports an error code.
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

public class UserProfileRequestSun extends APIRequest {

    private static final String TAG = UserProfileRequestSun.class.getSimpleName();

    public UserProfileRequestSun(APICallback<UserProfileResponseData> apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // Calls getUserProfile with the session id only, whereas UserProfileRequest also sends a
        // language.
        obtevikAPI.getInstance().obtevikAPIService.getUserProfile(sessionId).enqueue(new Callback<UserProfileResponseData>() {
            @Override
            public void onResponse(Call<UserProfileResponseData> call, Response<UserProfileResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Success requires both a body and a 2xx status; a missing body gives false and
                // leaves the message unset.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }

                UserProfileRequestSun.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<UserProfileResponseData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // UnknownHostException and ConnectException report -300; any other throwable
                // reports -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UserProfileRequestSun.this.onFailure(throwable, -300);
                }else {
                    UserProfileRequestSun.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
