/*
 * Requests a consent URL of type "privacyConsent" for the session client key and the stored
 * application version code, then relays the BaseResponseData reply. Every failure is reported with
 * code 0; network errors are not told apart from other errors here.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FetchWebViewURL extends APIRequest {
    private static final String TAG = FetchWebViewURL.class.getSimpleName();

    public FetchWebViewURL(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        // The version code is read from prefs under "currentApplicationVersionCode" and sent as an
        // int.
        final int appVersion = ObtevikPrefs.getInstance().getIntPref("currentApplicationVersionCode");
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.getUserConsentUrl(clientKey , "privacyConsent", appVersion);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // Uses the same code, 0, for unknown-host, connect and all other errors.
                FetchWebViewURL.this.onFailure(t,0);
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // The message is copied only when a body exists, so a non-2xx reply carries no
                // message.
                if(apiResponse.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }

                // Success follows the HTTP status even when no body came back.
                apiResponse.setSuccess(response.isSuccessful());
                FetchWebViewURL.this.onResponse(apiResponse);
            }
        });
    }
}
