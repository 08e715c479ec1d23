/*
 * Starts an MSISDN-based login call and hands the server's reply to the base request's callback.
 * execute picks one of three service calls from the Params: no mobile number, a mobile number
 * without an IMSI, or both. Each call carries the current session id and the app's profile string
 * resource. The call is enqueued, and its outcome reaches onResponse or onFailure of APIRequest,
 * the latter with a numeric error code.
 */
package com.obtevik.api.request.user;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.BaseResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import res.StringRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MSISDNLogin extends APIRequest {

    private static final String TAG = MSISDNLogin.class.getSimpleName();
    private Params params;

    public MSISDNLogin(Params params, APICallback callback){
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        // Read fresh on every execute, so a session id that changed between requests is picked up.
        String sessionId = SessionHelper.getSessionId();
        Call<BaseResponseData> call;
        // With no mobile number, the three-argument overload is used and an empty string is sent
        // in place of the number.
        if (params.mobile == null) {
            call = api.getInstance().obtevikAPIService.msisdnLogInRequest(
                    sessionId, "", obtevikAPISDK.getApplicationContext().getString(res.StringRes.profile));
        } else {
            // isEmpty is called on imsi here, so imsi must be non-null whenever mobile is set. An
            // empty IMSI selects the plain login and any other value selects the retrieval login.
            if (params.imsi.isEmpty()) {
                // The mobile number is passed twice, as the first and third arguments of this
                // overload.
                call = api.getInstance().obtevikAPIService.msisdnLogInRequest(params.mobile,
                        sessionId, params.mobile, obtevikAPISDK.getApplicationContext().getString(res.StringRes.profile));
            } else {
                call = api.getInstance().obtevikAPIService.maisonRetrievalLoginRequest(
                        params.imsi, params.mobile, sessionId, obtevikAPISDK.getApplicationContext().getString(res.StringRes.profile));
            }
        }

        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                // Retrofit gives a null body for non-2xx responses, so the wrapped data may be
                // null.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                if (resp.body() != null)
                    apiResponse.setMessage(resp.body().message);
                // Success follows the HTTP status alone, not any field of the body.
                apiResponse.setSuccess(resp.isSuccessful());
                MSISDNLogin.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                // Host lookup and connection failures report -300; every other throwable, such as
                // a read timeout, reports -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    MSISDNLogin.this.onFailure(t, -300);
                } else
                    MSISDNLogin.this.onFailure(t, -200);
            }
        });
    }

    /**
     * Plain holder read directly by execute; mobile may be null, and imsi is only consulted when
     * it is not.
     */
    public static class Params {
        String mobile;
        String imsi;

        public Params(String mobile, String imsi) {
            this.mobile = mobile;
            this.imsi = imsi;
        }
    }
}
