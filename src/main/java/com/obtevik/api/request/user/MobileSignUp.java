/*
 * Registers an account by mobile number and password, sending the number, the password and a
 * second password field along with the session id. The reply is wrapped in an APIResponse carrying
 * the body, its message when present, and the HTTP success flag, then passed to the base class.
 * Transport errors go to onFailure with a code that separates connection problems from everything
 * else.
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

public class MobileSignUp extends APIRequest {
    private static final String TAG = MobileSignUp.class.getSimpleName();
    private Params params;
    public MobileSignUp(Params params,APICallback callback){
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        String sessionId = SessionHelper.getSessionId();
        // password2 is forwarded as given; no comparison with password is made on this side.
        Call<BaseResponseData> call = api.getInstance().obtevikAPIService.mobileSignUp(sessionId,
                params.mobile, params.password, params.password2);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                // The body and message stay null on an error status, and success then reflects the
                // non-2xx code.
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                if (resp.body() != null)
                    apiResponse.setMessage(resp.body().message);
                apiResponse.setSuccess(resp.isSuccessful());
                MobileSignUp.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {

                    t.getMessage();
                    t.printStackTrace();
                    // Host resolution and connection failures report -300; all others report -200.
                    if (t instanceof UnknownHostException || t instanceof ConnectException) {
                        MobileSignUp.this.onFailure(t, -300);
                    } else
                        MobileSignUp.this.onFailure(t, -200);
            }
        });

    }

    public static class Params{
        public Params(String mobile, String password, String password2){
            this.mobile = mobile;
            this.password = password;
            this.password2 = password2;
        }
        String mobile;
        String password;
        String password2;
    }
}
