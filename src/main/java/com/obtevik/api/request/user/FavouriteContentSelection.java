/*
 * Sends one content id with the session client key through sendFavouriteContentId and relays the
 * BaseResponseData reply. The id comes from the constructor and is sent as given. Unknown-host and
 * connect errors map to -300 and all other failures to -200. A reply without a body counts as a
 * failure even on a 2xx status.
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

public class FavouriteContentSelection extends APIRequest {
    private static final String TAG = FavouriteContentSelection.class.getSimpleName();
    /**
     * Set once by the constructor and read by execute. A null value is passed to the call
     * unchanged.
     */
    String contentId;
    public FavouriteContentSelection(String contentId, APICallback apiCallback) {
        super(apiCallback);
        this.contentId = contentId;
    }

    @Override
    public void execute(obtevikAPI api) {
        // Read when execute runs rather than at construction.
        String clientKey = SessionHelper.getClientKey();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.sendFavouriteContentId
                (clientKey, contentId);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FavouriteContentSelection.this.onFailure(t, -300);
                } else {
                    FavouriteContentSelection.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Only a non-null body lets the HTTP status decide success. Otherwise success is
                // forced to false.
                if(response.body()!=null) {
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }
                FavouriteContentSelection.this.onResponse(apiResponse);
            }
        });
    }
}
