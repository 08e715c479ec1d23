/*
 * Asks the backend for recommendation data for one content id and passes the result to the
 * APICallback given at construction. Unlike most requests in this package, it sends no session
 * token, only the content id. The body is wrapped with its success flag but no message. Failures
 * map to -300 for unknown-host or connection errors and -200 otherwise.
 */
package com.obtevik.api.request.content;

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

public class RecomendationDataRequest extends APIRequest{
    public static class Params{
        String contentId;

        public Params(String contentId){
            this.contentId  = contentId;
        }
    }

    private static final String TAG = "APIService";

    private Params params;

    public RecomendationDataRequest(Params params, APICallback<CardResponseData> callback ) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api){
        Call<CardResponseData> recomendationDataRequest= obtevikAPI.getInstance().obtevikAPIService.requestRecomendationData(params.contentId);
        Callback<CardResponseData> callback = new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                // The body is null on a non-2xx reply, and success is taken from the HTTP status
                // alone.
                APIResponse<CardResponseData> recomendationData = new APIResponse(response.body(),null);

                recomendationData.setSuccess(response.isSuccessful());

                RecomendationDataRequest.this.onResponse(recomendationData);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();

                // Unknown-host and connection errors give -300; any other throwable, including a
                // body that fails to parse, gives -200.
                if(t instanceof UnknownHostException || t instanceof ConnectException) {
                    RecomendationDataRequest.this.onFailure(t, -300);
                } else {
                    RecomendationDataRequest.this.onFailure(t, -200);
                }
            }
        };
        recomendationDataRequest.enqueue(callback);

    }
}
