/*
 * Sends a subscription renewal request built from a fixed country code "IN", a fixed app id string
 * and two display strings read from ObtevikPrefs, then reports the result. Transport errors go
 * straight to onFailure with code 0. Any reply that reaches onResponse is split on whether it has
 * a body.
 */
package com.obtevik.api.request.user;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.JioSubRenewal;
import com.obtevik.util.ObtevikPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JioSubscriptionRenewal extends APIRequest {
    private static final String TAG = JioSubscriptionRenewal.class.getSimpleName();


    public JioSubscriptionRenewal(APICallback authenticationCallback) {
        super(authenticationCallback);
    }

    @Override
    public void execute(obtevikAPI requestor) {
        // smartTvTitleText and smartTvHint are read as fields at call time, so they must already
        // be set when execute runs.
        Call<JioSubRenewal> call = obtevikAPI.getInstance().obtevikAPIService.jioSubscriptionRenewal("IN", "APP_ID_PLACEHOLDER", ObtevikPrefs.getInstance().smartTvTitleText, ObtevikPrefs.getInstance().smartTvHint);
        call.enqueue(new Callback<JioSubRenewal>() {
            @Override
            public void onFailure(Call<JioSubRenewal> call, Throwable t) {
                JioSubscriptionRenewal.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<JioSubRenewal> call, final Response<JioSubRenewal> response) {
                // onResponse is invoked only when a body is present. With no body, or on
                // failure, onFailure reports code 0.
                if(response!=null&&response.body()!=null) {
                    final APIResponse apiResp = new APIResponse(response.body(), null);
                    if (apiResp.body() != null) {
                        apiResp.setMessage(response.body().getMessage());
                    }
                    // A body is present only for 2xx replies, so success is true in this branch.
                    apiResp.setSuccess(response.isSuccessful());
                    JioSubscriptionRenewal.this.onResponse(apiResp);
                } else {
                    // The message is built from the status code; for example, a 404 reply with no
                    // body yields "HTTP 404".
                    JioSubscriptionRenewal.this.onFailure(new Exception("HTTP " + response.code()), 0);
                }
            }
        });
    }

}
