/*
 * Fetches one bundle by package id from the content service and forwards the outcome to the
 * APICallback given at construction. execute reads the current session id and enqueues the
 * asynchronous bundleRequest call. When the call completes, the body is wrapped in an APIResponse,
 * or a thrown error is turned into a numeric failure code for APIRequest.onFailure.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.Bundle;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BundleRequest extends APIRequest {

  private static final String TAG = "APIService";
  /**
   * Holds the package id; it must be non-null when execute runs, because its field is read without
   * a check.
   */
  private BundleRequest.Params params;

  public BundleRequest(Params params, APICallback<Bundle> callback) {
    super(callback);
    this.params = params;
  }

  @Override
  public void execute(obtevikAPI api) {
    String sessionId = SessionHelper.getSessionId();

    Call<Bundle> call = obtevikAPI.getInstance().obtevikAPIService.bundleRequest(
            params.packageId,
            sessionId
    );
    call.enqueue(new Callback<Bundle>() {
      @Override
      public void onFailure(Call<Bundle> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        // Unknown-host and refused-connection errors report -300; every other throwable reports
        // -200.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          BundleRequest.this.onFailure(e, -300);
        } else {
          BundleRequest.this.onFailure(e, -200);
        }
      }

      @Override
      public void onResponse(Call<Bundle> call, Response<Bundle> response) {
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        // Retrofit leaves the body null for non-2xx replies, so the message is copied only when a
        // body exists, while success still follows the HTTP status.
        if (response.body() != null) {
          apiResponse.setMessage(response.body().message);
        }
        apiResponse.setSuccess(response.isSuccessful());
        BundleRequest.this.onResponse(apiResponse);
      }
    });
  }

  public static class Params {
    String packageId;

    public Params(String packageId) {
      this.packageId = packageId;
    }
  }
}
