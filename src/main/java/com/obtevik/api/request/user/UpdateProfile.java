/*
 * Updates the primary user's name, email, mobile and language by sending them with the session id
 * through Retrofit. The outcome is reported through the APIRequest base class. The constructor
 * captures all four values, and execute passes them on in the same order.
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

public class UpdateProfile extends APIRequest {
    private static final String TAG = UpdateProfile.class.getSimpleName();
    private String languageUpdate;
    private String mobile;
    private String email;
    private String name;
    /**
     * Values are stored as given, so a null value is passed to the service unchanged.
     */
    public UpdateProfile(String name,String email,String mobile,String languageUpdate,APICallback apiCallback){
        super(apiCallback);
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.languageUpdate = languageUpdate;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.updatePrimaryUserProfile(sessionId,name,email,mobile,languageUpdate).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Success is set from the body alone. In Retrofit a non-null body comes only from
                // a 2xx reply, so this implies HTTP success. The body's message is also copied
                // across.
                if (response.body() !=null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                UpdateProfile.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // -300 for unknown host or connection failure; -200 for any other throwable.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UpdateProfile.this.onFailure(throwable, -300);
                }else {
                    UpdateProfile.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
