/*
 * Posts either a text comment or a rating for a content item, chosen by Params.fields. When fields
 * equals comment, ignoring case, the comment text is sent. Any other value sends the literal
 * review together with the numeric rating. Both branches pass the session token twice, as the
 * second and the last argument, and network errors map to -300 or -200.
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

public class CommentsMessagePost extends APIRequest {

    private static final String TAG = "APIService";
    private Params params;

    public CommentsMessagePost(Params params, APICallback<BaseResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String token = SessionHelper.getSessionToken();
        // fields must be non-null here. For example, Comment or COMMENT take the text branch,
        // while any other value takes the rating branch and the comment text is not sent.
        Call<BaseResponseData> call =
                (this.params.fields).equalsIgnoreCase("comment") ?
                        obtevikAPI.getInstance().obtevikAPIService.sendCommentMessage(
                                params.contentId,
                                token,
                                params.fields,
                                params.comment
                                ,token) :
                        obtevikAPI.getInstance().obtevikAPIService.sendCommentMessage(
                                params.contentId,
                                token,
                                params.fields,
                                "review",
                                params.rating
                                ,token);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    CommentsMessagePost.this.onFailure(e, -300);
                } else {
                    CommentsMessagePost.this.onFailure(e, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // The message is copied only from a non-null body, and success comes from the HTTP
                // status regardless.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                CommentsMessagePost.this.onResponse(apiResponse);
            }
        });

    }

    public static class Params {
        String contentId;
        String fields;
        String comment;
        /**
         * Left at 0 by the three-argument constructor, so a rating post built that way sends 0.
         */
        int rating;

        public Params(String contentId, String fields, String comment) {
            this.contentId = contentId;
            this.fields = fields;
            this.comment = comment;
        }

        public Params(String contentId, String fields, String comment, int rating) {
            this.contentId = contentId;
            this.fields = fields;
            this.comment = comment;
            this.rating = rating;
        }
    }
}
