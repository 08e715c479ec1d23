/*
 * Switches the session to another profile by sending a user id and password with the session id,
 * then reports the reply through the APIRequest base class. Both values are captured in the
 * constructor and are read only when execute builds the Retrofit call.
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

public class SwitchProfile extends APIRequest {
    public static final String TAG = SwitchProfile.class.getSimpleName();
    private String userid;
    private String password;
    /**
     * The parameter order is user id then password, which is also the order they are sent to
     * switchProileTo.
     */
    public SwitchProfile(String userId, String password,APICallback apiCallback) {
        super(apiCallback);
        this.password=password;
        this.userid=userId;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        // The session id is read when execute runs, not at construction, so the id in force at
        // send time is the one used.
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.switchProileTo(sessionId,userid,password).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // There is no body check here: success comes from the HTTP status only, and the
                // body handed on may be null.
                apiResponse.setSuccess(response.isSuccessful());
                SwitchProfile.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                throwable.getMessage();
                // The error is not printed here. Unknown host or connection failure still maps to
                // -300, and anything else maps to -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    SwitchProfile.this.onFailure(throwable, -300);
                }else {
                    SwitchProfile.this.onFailure(throwable, -200);
                }


            }
        });
    }

}
