/*
 * Fetches the sub profiles for the current session and hands the reply to the APIRequest base
 * class. execute sends only the session id, and the callback decides success from whether a body
 * was returned.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseProfileData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserSubProfile extends APIRequest {
    private static final String TAG = UserSubProfile.class.getSimpleName();
    public UserSubProfile(APICallback apiCallback){
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // The reply type is BaseResponseProfileData, not the BaseResponseData used by the profile
        // update calls.
        obtevikAPI.getInstance().obtevikAPIService.getUserSubProfile(sessionId).enqueue(new Callback<BaseResponseProfileData>() {
            @Override
            public void onResponse(Call<BaseResponseProfileData> call, Response<BaseResponseProfileData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Success depends on the body alone, and no message is copied onto the response.
                if (response.body() !=null) {
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                UserSubProfile.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseProfileData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // Unknown host or connection failure reports -300; any other throwable reports
                // -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UserSubProfile.this.onFailure(throwable, -300);
                }else {
                    UserSubProfile.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
