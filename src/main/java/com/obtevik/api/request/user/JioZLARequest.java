/*
 * Calls a user endpoint whose full URL is passed as an argument, along with two fixed key strings,
 * and relays the reply. Besides the usual APIResponse, it writes the raw HTTP status into a static
 * field of the response model class. Every reader of that class shares this field, and each later
 * reply overwrites it. Transport failures are reported with code 0.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.JioZLAResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JioZLARequest extends APIRequest {

    private static final String TAG = JioZLARequest.class.getSimpleName();


    public JioZLARequest(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        // The full URL is passed as an argument together with the two fixed strings.
        Call<JioZLAResponseData> call = obtevikAPI.getInstance().obtevikAPIService.jioZLARequest("http://api.partner.example/ftth/v2/users/me","API_KEY_PLACEHOLDER", "APP_ID_PLACEHOLDER");
        call.enqueue(new Callback<JioZLAResponseData>() {
            @Override
            public void onFailure(Call<JioZLAResponseData> call, Throwable t) {
                JioZLARequest.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<JioZLAResponseData> call, final Response<JioZLAResponseData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // Set before onResponse so that a callback can read the status. Because the field
                // is static, it holds the last reply's code; for example, it is 401 after an
                // unauthorised reply.
                JioZLAResponseData.code = response.raw().code();
                if (apiResp.body() != null) {
                    apiResp.setMessage(response.body().message);
                }
                apiResp.setSuccess(response.isSuccessful());
                JioZLARequest.this.onResponse(apiResp);
            }
        });
    }

}
