/*
 * Posts a concurrency update for one content item, pairing its id with an action string, and
 * reports the reply through the APIRequest base class. Callers build a Params and pass it to the
 * constructor. execute then reads its two fields to fill the Retrofit call alongside the session
 * id.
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

public class UpdateConcurrencyEvents extends APIRequest {

    private static final String TAG = "APIService";
    /**
     * execute reads this without a null check, so a null Params makes execute throw before any
     * call is sent.
     */
    private Params params;

    public UpdateConcurrencyEvents(Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }

    /**
     * A plain holder whose fields are package-private; execute reads them directly, and code
     * outside this package cannot change them.
     */
    public static class Params {
        public Params(String contentId, String action) {
            this.contentId = contentId;
            this.action = action;
        }

        String contentId;
        String action;
    }

    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        obtevikAPI.getInstance().obtevikAPIService.postConCurrencyUpdate(sessionId,params.contentId,params.action).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // Both a body and a 2xx status are needed; a null body, such as an empty reply,
                // reports failure.
                if (response.body() !=null) {
                    apiResponse.setSuccess(response.isSuccessful());
                }else
                {
                    apiResponse.setSuccess(false);
                }
                UpdateConcurrencyEvents.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // Unknown host or connection failure reports -300; everything else reports -200.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UpdateConcurrencyEvents.this.onFailure(throwable, -300);
                }else {
                    UpdateConcurrencyEvents.this.onFailure(throwable, -200);
                }
            }
        });
    }
}
