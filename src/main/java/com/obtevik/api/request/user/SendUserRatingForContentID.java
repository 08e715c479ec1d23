/*
 * Submits a user's rating and review for one content id under the session client key and reports
 * to the APICallback. The three values are passed to the constructor as strings and sent
 * unchanged, while the client key is read when execute runs. Unlike most requests here, success is
 * decided by whether a body came back rather than by the HTTP status code. No message is copied.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendUserRatingForContentID extends APIRequest {

    private static final String TAG = SendUserRatingForContentID.class.getSimpleName();
    String rating;
    String review;
    String contentId;

    public SendUserRatingForContentID(String rating, String review, String contentId, APICallback callback) {
        super(callback);
        this.rating = rating;
        this.review = review;
        this.contentId = contentId;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String clientKey = SessionHelper.getClientKey();
        ObtevikPrefs.getInstance().getStringPref("PREF_USER_ID");
        obtevikAPI.getInstance().obtevikAPIService.sendUserRatingForContentId(clientKey, rating, review, contentId).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // An unknown host or a refused connection maps to -300, and every other throwable
                // maps to -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    SendUserRatingForContentID.this.onFailure(t, -300);
                } else {
                    SendUserRatingForContentID.this.onFailure(t, -200);
                }
            }
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                // A non-2xx status yields success false because Retrofit gives no body for it. A
                // 2xx response whose body is null also yields false.
                if (response.body() != null) {
                    apiResponse.setSuccess(true);
                } else {
                    apiResponse.setSuccess(false);
                }
                SendUserRatingForContentID.this.onResponse(apiResponse);
            }
        });
    }
}
