/*
 * Fetches the subscription packages offered for one content item and hands the outcome to the
 * APIRequest base class. execute gathers the session id from SessionHelper and a stored user id
 * from ObtevikPrefs, then enqueues a Retrofit call. The anonymous callback turns either the HTTP
 * reply or the thrown error into a single onResponse or onFailure call on the enclosing request.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.OfferPackagesResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPackagerequest extends APIRequest {

    private static final String TAG = "APIService";
    /**
     * Content item whose packages are requested; it is set once in the constructor and sent
     * unchanged on every execute.
     */
    private String contentId;

    public SubscriptionPackagerequest(String contentId, APICallback apiCallback) {
        super(apiCallback);
        this.contentId = contentId;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // Reads the raw shared preference with a null default, so a user with no stored id sends
        // null for that argument.
        String amazon_userId = ObtevikPrefs.getInstance().sharedPreferences.getString("pref_amazon_userid", null);

        // A fixed value sent with the ids on every call; no caller can change it.
        String tempExpand = "contentDetail";
        obtevikAPI.getInstance().obtevikAPIService.fetchSubscriptionPackages(sessionId,amazon_userId,tempExpand, contentId).enqueue(new Callback<OfferPackagesResponseData>() {
            @Override
            public void onResponse(Call<OfferPackagesResponseData> call, Response<OfferPackagesResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Success needs both a body and a 2xx status; a missing body forces false.
                if (response.body() != null) {
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }

                SubscriptionPackagerequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<OfferPackagesResponseData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // UnknownHostException and ConnectException report -300; every other throwable
                // reports -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    SubscriptionPackagerequest.this.onFailure(throwable, -300);
                }else {
                    SubscriptionPackagerequest.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
