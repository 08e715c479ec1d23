/*
 * Sends partner data about one content item to the service through Retrofit and reports the
 * outcome to the APICallback given to the constructor. The caller builds a Params with the content
 * id, content type and mov value. execute then fills in the partner id, client key and mobile
 * number from ObtevikPrefs just before the call, so those three Params fields are overwritten on
 * every execute. The result arrives asynchronously in one of two Retrofit callbacks. Transport
 * failures go to onFailure with a code, and any HTTP response is wrapped in an APIResponse and
 * passed to onResponse.
 */
package com.obtevik.api.request.user;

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

public class PostPartnerData extends APIRequest {

    private static final String TAG = "APIService";
    Params params;
    public PostPartnerData(Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        try {
            // Any exception while reading the preferences or decrypting the stored client key is
            // wrapped in a RuntimeException and thrown from execute. In that case no request is
            // queued and neither callback runs.
            params.partnerId = ObtevikPrefs.getInstance().getStringPref("pref_partner_id");
            params.clientKey = ObtevikPrefs.getInstance().decryptClientKey();
            params.mobileNo = ObtevikPrefs.getInstance().getStringPref("pref_msisdn_no");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        obtevikAPI.obtevikAPIService.postPartnerData(
                params.clientKey, params.contentId, params.contentType, params.mobileNo, params.partnerId, params.mov)
                .enqueue(new Callback<BaseResponseData>() {
                    @Override
                    public void onFailure(Call<BaseResponseData> call, Throwable t) {
                        t.getMessage();
                        t.printStackTrace();
                        // An unknown host or a refused connection maps to -300, and every other
                        // throwable maps to -200.
                        if (t instanceof UnknownHostException || t instanceof ConnectException) {
                            PostPartnerData.this.onFailure(t, -300);
                        } else {
                            PostPartnerData.this.onFailure(t, -200);
                        }
                    }

                    @Override
                    public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                        APIResponse<BaseResponseData> apiResponse = new APIResponse<BaseResponseData>(response.body(), null);
                        // Success mirrors the HTTP status. Retrofit leaves the body null for a
                        // non-2xx response, so such a response still reaches onResponse, with
                        // success false and no message.
                        apiResponse.setSuccess(response.isSuccessful());
                        if (response.body() != null) {
                            apiResponse.setMessage(response.body().message);
                        }
                        if(response.body() != null) {
                            String msg = response.body().message;
                        }
                        PostPartnerData.this.onResponse(apiResponse);
                    }
                });
    }
    /**
     * Only contentId, contentType and mov come from the caller; execute sets the other three
     * fields from preferences.
     */
    public static class Params {
        String clientKey;
        String contentId;
        String contentType;
        String mobileNo;
        String partnerId;
        String mov;

        public Params(String contentId, String contentType, String mov) {
            this.contentId = contentId;
            this.contentType = contentType;
            this.mov = mov;
        }
    }
}
