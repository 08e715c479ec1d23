/*
 * Fetches the continue-watching card list for the current session and delivers it to the callback.
 * execute asks for a fixed set of fields including elapsedTime and enqueues the call. Network
 * failures map to -300 or -200, and replies map to an APIResponse whose success flag mirrors the
 * HTTP status.
 */
package com.obtevik.api.request.content;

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

public class ContinueWatching extends APIRequest {

  private static final String TAG = "APIService";

  public ContinueWatching(APICallback<CardResponseData> continueWatchingAPICallback)
  {
    super(continueWatchingAPICallback);
  }


  @Override
  public void execute(obtevikAPI api) {

    String sessionId = SessionHelper.getSessionId();
    // No paging or language arguments are sent; the session id alone scopes the list.
    Call<CardResponseData> call = obtevikAPI.getInstance().obtevikAPIService.fetchContinueWatching(sessionId,
            "elapsedTime,images,thumbnailSeekPreview,generalInfo,contents,relatedCast,publishingHouse,subtitles");
    call.enqueue(new Callback<CardResponseData>() {
      @Override
      public void onFailure(Call<CardResponseData> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          ContinueWatching.this.onFailure(e, -300);
        } else {
          ContinueWatching.this.onFailure(e, -200);
        }
      }

      @Override
      public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        // No message is copied from the body here, so the APIResponse carries only the data and
        // the success flag.
        if(null != response.body())
          apiResponse.getData();
        apiResponse.setSuccess(response.isSuccessful());
        ContinueWatching.this.onResponse(apiResponse);
      }
    });
  }
}
