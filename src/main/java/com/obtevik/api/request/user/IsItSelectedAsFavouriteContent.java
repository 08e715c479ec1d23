/*
 * Looks up favourite-content data for one content id under the current session. The id is fixed at
 * construction, and execute sends it with the session id in an asynchronous Retrofit call. The
 * outcome reaches the APIRequest callbacks either as a failure code or as an APIResponse wrapping
 * the reply body. Only the success flag is set on that APIResponse; no message is copied.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.GetFavouriteContentData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IsItSelectedAsFavouriteContent extends APIRequest {
    /**
     * Package-private and not final, so code in the same package can change it before execute
     * runs.
     */
    String contentId;

    public IsItSelectedAsFavouriteContent(String contentId, APICallback authenticationCallback) {
        super(authenticationCallback);
        this.contentId = contentId;
    }

    private static final String TAG = IsItSelectedAsFavouriteContent.class.getSimpleName();
    @Override
    public void execute(obtevikAPI requestor) {
        String token = SessionHelper.getSessionId();
        Call<GetFavouriteContentData> call = obtevikAPI.getInstance().obtevikAPIService.getFavouriteContentId(token,contentId);
        call.enqueue(new Callback<GetFavouriteContentData>() {
            @Override
            public void onFailure(Call<GetFavouriteContentData> call, Throwable t) {
                t.getMessage();
                // No stack trace is printed here. Only the error code separates host or connection
                // errors (-300) from all other throwables (-200).
                if (t instanceof UnknownHostException
                        || t instanceof ConnectException) {
                    IsItSelectedAsFavouriteContent.this.onFailure(t, -300);
                } else {
                    IsItSelectedAsFavouriteContent.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<GetFavouriteContentData> call, final Response<GetFavouriteContentData> response) {
                final APIResponse apiResp = new APIResponse(response.body(), null);
                // Success needs both a body and a 2xx status. With Retrofit a non-null body
                // already implies 2xx, so in practice success follows body presence.
                if(response.body()!=null){
                    apiResp.setSuccess(response.isSuccessful());
                }else {
                    apiResp.setSuccess(false);
                }
                IsItSelectedAsFavouriteContent.this.onResponse(apiResp);
            }
        });
    }

}
