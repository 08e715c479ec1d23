/*
 * Requests details for one piece of content at a given level using the current session id, and
 * passes the parsed CardResponseData back to the callback. This class classifies failures itself:
 * UnknownHostException and ConnectException count as -300 and any other throwable as -200. Every
 * received response, including an HTTP error, goes to onResponse, with success taken from the
 * status code.
 */
package com.obtevik.api.request.epg;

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

public class ProgramDetails extends APIRequest {
    private static final String TAG = "APIService";
    private Params params;

    /**
     * Both fields are handed to the service exactly as given; this class checks neither for null.
     */
    public static class Params {
        String contentId;
        String level;

        public Params(String contentId, String level) {
            this.contentId = contentId;
            this.level = level;
        }
    }

    /**
     * Request program details
     * @param params request parameters
     * @param callback listener to receive response data
     */
    public ProgramDetails(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        // Read when execute runs, so the detail call uses whatever session is active at send time.
        String sessionId = SessionHelper.getSessionId();
        Call<CardResponseData> call = obtevikAPI.getInstance().obtevikAPIService.programDetail(sessionId,
                params.contentId, params.level);
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.printStackTrace();
                // For example, a failed DNS lookup or a refused connection gives -300, while a
                // socket timeout or a body conversion error gives -200.
                if(t instanceof UnknownHostException
                        || t instanceof ConnectException){
                    ProgramDetails.this.onFailure(t, -300);
                }
                else {
                    ProgramDetails.this.onFailure(t, -200);
                }
            }
           @Override
            public void onResponse(Call<CardResponseData> call,
                                   Response<CardResponseData> response) {
                APIResponse<CardResponseData> apiResponse = new APIResponse<CardResponseData>(response.body(), null);
                // The message is copied only when a body exists, because Retrofit leaves the body
                // null for non-2xx statuses.
                if(response.body() != null){
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                ProgramDetails.this.onResponse(apiResponse);

            }
        });


    }
}
