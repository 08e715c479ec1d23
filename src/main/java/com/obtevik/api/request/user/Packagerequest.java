/*
 * Fetches the available packages for the session, passing a user id read from preferences, and
 * returns them as OfferResponseData. The reply is wrapped and marked successful only when a body
 * arrived and the HTTP status succeeded; no message is copied. Transport failures are mapped to
 * one of two codes.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.OfferResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Packagerequest extends APIRequest {
    private static final String TAG = "APIService";

    public Packagerequest(APICallback callback) {
        super(callback);
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // The default is null, so if the preference has never been written the service receives
        // null for that argument.
        String amazon_Id = ObtevikPrefs.getInstance().preferences.getString("pref_amazon_userid", null);
        Call<OfferResponseData> call = api.getInstance().obtevikAPIService.fetchPackages(sessionId,amazon_Id);
        call.enqueue(new Callback<OfferResponseData>() {
            @Override
            public void onResponse(Call<OfferResponseData> call, Response<OfferResponseData> resp) {
                APIResponse apiResponse = new APIResponse<>(resp.body(), null);
                // A missing body forces success false even when the status code is 2xx, for
                // example a 204 with no content.
                if (resp.body() != null) {
                    apiResponse.setSuccess(resp.isSuccessful());
                }else
                    apiResponse.setSuccess(false);
                Packagerequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<OfferResponseData> call, Throwable t) {
                    t.getMessage();
                    t.printStackTrace();
                    // -300 for an unknown host or connect failure, -200 for anything else.
                    if (t instanceof UnknownHostException || t instanceof ConnectException) {
                        Packagerequest.this.onFailure(t, -300);
                    } else
                        Packagerequest.this.onFailure(t, -200);
                }
        });
    }

}
