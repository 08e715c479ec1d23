/*
 * Fetches the packs on offer for the current session and returns them as an OfferResponseData. No
 * input is needed beyond the session id. The call is enqueued and its reply is wrapped with the
 * body's message and the HTTP success flag, while transport errors map to one of two codes.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.OfferResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfferedPacksRequest extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;

    public OfferedPacksRequest(APICallback<OfferResponseData> callback) {
        super(callback);
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // The literal "no-cache" is passed as the service method's second argument, alongside the
        // session id.
        Call<OfferResponseData> call = api.getInstance().obtevikAPIService.offeredPacksRequest(sessionId,"no-cache");
        call.enqueue(new Callback<OfferResponseData>() {
            @Override
            public void onResponse(Call<OfferResponseData> call, Response<OfferResponseData> resp) {
                // A null body on a non-2xx status leaves both the data and the message null.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                if (resp.body() != null)
                    apiResponse.setMessage(resp.body().message);
                apiResponse.setSuccess(resp.isSuccessful());
                OfferedPacksRequest.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<OfferResponseData> call, Throwable t) {

                t.getMessage();
                t.printStackTrace();
                // Connection-level failures give -300, and all others give -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    OfferedPacksRequest.this.onFailure(t, -300);
                } else
                    OfferedPacksRequest.this.onFailure(t, -200);
            }
        });

    }


    /**
     * Has no fields; this request takes no parameters.
     */
    public static class Params {

    }
}
