/*
 * Requests the genre list for the current session and reports it through the callback passed in,
 * which is untyped, so any APICallback is accepted. Network failures become -300 or -200, and a
 * reply becomes an APIResponse holding the body, with success taken from the HTTP status.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.GenreData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GenreRequest extends APIRequest {

  private static final String TAG = "GenreRequest";

  public GenreRequest(APICallback callback) {
    super(callback);

  }

  @Override
  public void execute(obtevikAPI api) {

    String sessionId = SessionHelper.getSessionId();
    Call<GenreData> call = obtevikAPI.getInstance().obtevikAPIService.requestGenres(sessionId);
    call.enqueue(new Callback<GenreData>() {
      @Override
      public void onFailure(Call<GenreData> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        // Only unknown-host and connect errors count as -300; timeouts and other errors fall to
        // -200.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          GenreRequest.this.onFailure(e, -300);
        } else {
          GenreRequest.this.onFailure(e, -200);
        }
      }

      @Override
      public void onResponse(Call<GenreData> call, Response<GenreData> response) {
        // No message is copied from the body, unlike the carousel and bundle requests.
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        apiResponse.setSuccess(response.isSuccessful());
        GenreRequest.this.onResponse(apiResponse);
      }
    });
  }
}
