/*
 * Requests the session user's favourite-actor cards in the "devicemin" form and relays the
 * CardResponseData reply. Either constructor can be used. Failures split into -300 for
 * unknown-host or connect errors and -200 otherwise. A reply without a body is reported as a
 * failure whatever its status, while a reply with a body carries its message and the HTTP success
 * flag.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteActors extends APIRequest {
    private static final String TAG = FavouriteActors.class.getSimpleName();
    private String userId;

    public FavouriteActors(APICallback apiCallback) {
        super(apiCallback);
    }

    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        String userId = ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        // Only the client key and the literal "devicemin" are sent.
        Call<CardResponseData> call = obtevikAPI.getInstance().obtevikAPIService.getUserFavouriteActor(clientKey,
                "devicemin");
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                // Unlike some sibling requests, this path prints no stack trace.
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FavouriteActors.this.onFailure(t, -300);
                } else {
                    FavouriteActors.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // A 2xx reply with an empty body, such as a 204, is still reported as unsuccessful
                // here.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());

                } else {
                    apiResponse.setSuccess(false);
                }
                FavouriteActors.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * Stores the given id and registers the callback with the base class.
     */
    public FavouriteActors(String userId, APICallback apiCallback) {
        super(apiCallback);
        this.userId = userId;
    }
}
