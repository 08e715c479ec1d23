/*
 * Fetches one window of the session user's favourite videos and relays the CardResponseData reply.
 * Each request asks for the "contents,images,generalInfo" field list in "devicemin" form, and
 * startIndex and count are passed as the last two arguments. The one-argument constructor leaves
 * both at Java's default of 0. Network-level failures map to -300 and the rest to -200.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavouriteContent extends APIRequest {
    private static final String TAG = FavouriteContent.class.getSimpleName();
    private String userId;
    /**
     * Both fields are sent unchanged. They are package-private ints that only the constructors
     * set.
     */
    int count;
    int startIndex;

    public FavouriteContent(APICallback apiCallback) {
        super(apiCallback);
    }

    /**
     * The parameters come in the order startIndex then count, the reverse of the field
     * declarations above.
     */
    public FavouriteContent(int startIndex,int count, APICallback apiCallback) {
        super(apiCallback);
        this.count = count;
        this.startIndex = startIndex;
    }
    @Override
    public void execute(obtevikAPI api) {
        String clientKey = SessionHelper.getClientKey();
        // The comma-separated field list is a single literal string, not separate parameters.
        Call<CardResponseData> call = obtevikAPI.getInstance().obtevikAPIService.getUserFavouriteVideos
                (clientKey,"devicemin","contents,images,generalInfo", startIndex, count);
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                if ((t instanceof UnknownHostException) ||(t instanceof ConnectException)) {
                    FavouriteContent.this.onFailure(t, -300);
                } else {
                    FavouriteContent.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // Success reflects the HTTP status only. A null body is forwarded as is.
                apiResponse.setSuccess(response.isSuccessful());
                FavouriteContent.this.onResponse(apiResponse);
            }
        });
    }
}
