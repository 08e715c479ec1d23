/*
 * Asks the service for ad retargeting content for one advertising id, sending the stored client
 * key with it. execute enqueues the call asynchronously. The anonymous callback turns an
 * unreachable-host, refused-connection or timeout failure into onFailure with -300 and any other
 * throwable into -200. It wraps a reply in an APIResponse that goes to onResponse.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.AdsRetargeting;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsRetargetingReuqest extends APIRequest {
    private static final String TAG = "AdsRetargetingReuqest";
    private String adid;
    public AdsRetargetingReuqest(String adid,APICallback callback) {
        super(callback);
        this.adid=adid;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();

        obtevikAPI.getInstance().obtevikAPIService.adTargercontent(clientKey,adid)
                .enqueue(new Callback<AdsRetargeting>() {
                    @Override
                    public void onFailure(Call<AdsRetargeting> call, Throwable t) {
                        Logger.log(TAG, "Error :" + t.getMessage());
                        t.printStackTrace();
                        // Timeouts count as network errors here, so a slow server reports -300
                        // rather than -200.
                        if (t instanceof UnknownHostException ||
                                t instanceof ConnectException ||
                                t instanceof SocketTimeoutException) {
                            AdsRetargetingReuqest.this.onFailure(t, -300);
                        } else {
                            AdsRetargetingReuqest.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<AdsRetargeting> call, Response<AdsRetargeting> response) {
                        // The body may be null here; it is wrapped before the null check, so the
                        // object exists either way but is only delivered on the branch below that
                        // has a body.
                        APIResponse apiResponse = new APIResponse(response.body(), null);
                        // Only a non-null body reaches onResponse. Retrofit gives a null body
                        // for non-2xx replies, so those replies report -200 through onFailure.
                        if (response.body() != null) {
                            apiResponse.setMessage(response.body().message);
                            // A non-null body implies a 2xx reply, so isSuccessful() is true at
                            // this point.
                            apiResponse.setSuccess(response.isSuccessful());
                            AdsRetargetingReuqest.this.onResponse(apiResponse);
                        } else {
                            // The status code goes into the exception message, so a 404 reply
                            // arrives as an exception reading "HTTP 404".
                            AdsRetargetingReuqest.this.onFailure(
                                    new Exception("HTTP " + response.code()), -200);
                        }
                    }
                });
    }
}
