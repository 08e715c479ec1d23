/*
 * Asks the service for a sign-up or login message by sending the session id with the app version
 * details saved in ObtevikPrefs. The reply comes back as TVPropertiesResponseData. execute
 * normalises the two string version values before it enqueues the Retrofit call. The callback
 * copies the body's message into the APIResponse and then hands it to the base class.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.TVPropertiesResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TVPropertiesRequest extends APIRequest {

    private static final String TAG = "TVPropertiesRequest";

    public TVPropertiesRequest(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {

        String sessionId = SessionHelper.getSessionId();
        String appVersionName = ObtevikPrefs.getInstance().getStringPref("currentApplicationVersionName");
        // The version code is read as an int pref; its value when never stored depends on
        // ObtevikPrefs.getIntPref.
        int appVersionCode = ObtevikPrefs.getInstance().getIntPref("currentApplicationVersionCode");
        String appVersionFlavor = ObtevikPrefs.getInstance().getStringPref("currentApplicationVersionFlavor");
        // Null and empty both become "", so the service always gets a non-null string. For
        // example, a missing flavor pref is sent as an empty string rather than null.
        appVersionName = (appVersionName != null && !appVersionName.isEmpty()) ? appVersionName : "";
        appVersionFlavor = (appVersionFlavor != null && !appVersionFlavor.isEmpty()) ? appVersionFlavor : "";
        obtevikAPI.getInstance().obtevikAPIService.getSignUpLoginMessage(sessionId, appVersionName, appVersionCode, appVersionFlavor).enqueue(new Callback<TVPropertiesResponseData>() {
            @Override
            public void onResponse(Call<TVPropertiesResponseData> call, Response<TVPropertiesResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // This checks the wrapped body rather than response.body(); the message is copied
                // only when that body is present.
                if (apiResponse.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success follows the HTTP status whether or not a body arrived.
                apiResponse.setSuccess(response.isSuccessful());
                TVPropertiesRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<TVPropertiesResponseData> call, Throwable throwable) {
                // Unknown host and refused connection report -300; any other failure reports -200.
                if (throwable instanceof UnknownHostException || throwable instanceof ConnectException) {
                    TVPropertiesRequest.this.onFailure(throwable, -300);
                } else {
                    TVPropertiesRequest.this.onFailure(throwable, -200);
                }
            }
        });
    }
}
