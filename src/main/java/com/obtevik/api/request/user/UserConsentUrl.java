/*
 * Requests a consent URL of a given type for the current session and the stored app version. The
 * reply, with the body's message, is passed to the APIRequest base class. Params carries the type;
 * execute reads it with the session id and the version pref to build the Retrofit call.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserConsentUrl extends APIRequest {
    private Params params;

    public UserConsentUrl(Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // Reads the "currentApplicationVersion" key. This is a separate pref from the
        // "currentApplicationVersionCode" key read by TVPropertiesRequest.
        int currentAppVersion = ObtevikPrefs.getInstance().getIntPref("currentApplicationVersion");
        // The type goes first, before the session id, in the service call.
        obtevikAPI.getInstance().obtevikAPIService.getUserConsentUrl(params.type, sessionId, currentAppVersion).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success follows the HTTP status even when no body arrived.
                apiResponse.setSuccess(response.isSuccessful());
                UserConsentUrl.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                throwable.printStackTrace();

                // Unknown host or connection failure reports -300; any other throwable reports
                // -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UserConsentUrl.this.onFailure(throwable, -300);
                }else {
                    UserConsentUrl.this.onFailure(throwable, -200);
                }

            }
        });
    }

    /**
     * Holds only the consent type; the field is package-private and execute reads it directly.
     */
    public static class Params {
        String type;

        public Params(String type) {
            this.type = type;
        }
    }
}
