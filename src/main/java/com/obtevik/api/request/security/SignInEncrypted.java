/*
 * Signs a user in by sending userid, password and an optional force flag as encrypted JSON, then
 * decrypts the reply into DeviceRegData. Both directions use the same key: splitPart1, then the
 * first segment of the device id split by APIConstants.SLASH_EXP, then splitPart4. The encrypted
 * body and the session token go to signIn, and the decoded or raw result reaches the APIRequest
 * callback. Network failures map to -300 when the host cannot be reached and to -200 otherwise.
 */
package com.obtevik.api.request.security;

import android.text.TextUtils;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.DeviceRegData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInEncrypted extends APIRequest {

    private static final String TAG = SignInEncrypted.class.getSimpleName();
    private SignInEncrypted.Params params;

    public SignInEncrypted(SignInEncrypted.Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        ObtevikPrefs.getInstance();
        // If the stored device id is missing or empty, the code falls back to the UUID, so the key
        // still gets a first segment.
        String token = ObtevikPrefs.preferences.getString("pref_device_id");
        if(TextUtils.isEmpty(token)) {
            ObtevikPrefs.getInstance();
            token = ObtevikPrefs.getUuid();
        }
        String[] tokens = token.split(APIConstants.SLASH_EXP);
        String splitPart1 = APIConstants.splitPart1();
        String splitPart4 = APIConstants.splitPart4();
        // Remains null if JSON building or encryption throws; the sign-in call is still made with
        // it.
        String body = null;
        try{
            JSONObject json = new JSONObject();
            json.put("userid", params.userid);
            json.put("password", params.password);
            // force is written only when true, so a false flag leaves the key out of the JSON
            // rather than sending false.
            if(params.isForce) {
                json.put("force", params.isForce);
            }
            body = APIEncryption.encryptBase64(json.toString(), splitPart1 + tokens[0] + splitPart4);
        }catch(Exception e){
            e.printStackTrace();
        }
        String jsessionId = SessionHelper.getSessionToken();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.signIn(jsessionId, "1", body);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    SignInEncrypted.this.onFailure(e, -300);
                } else {
                    SignInEncrypted.this.onFailure(e, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                // Seeded with the raw body and the HTTP success flag; it is replaced only when the
                // encrypted response field decrypts and parses.
                APIResponse cardVideoResponseContainerAPIResponse = new APIResponse(response.body(), null);
                cardVideoResponseContainerAPIResponse.setSuccess(response.isSuccessful());
                BaseResponseData authResponse = response.body();
                if(authResponse != null && authResponse.response != null){
                    try{
                        // Decrypts with the same key that encrypted the request; any failure is
                        // caught and the raw response is passed on.
                        String decrypt = APIEncryption.decryptBase64(authResponse.response, splitPart1 + tokens[0] + APIConstants.splitPart4());
                        authResponse = new Gson().fromJson(decrypt, DeviceRegData.class);
                        cardVideoResponseContainerAPIResponse = new APIResponse(authResponse, null);
                        cardVideoResponseContainerAPIResponse.setMessage(authResponse.message);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                SignInEncrypted.this.onResponse(cardVideoResponseContainerAPIResponse);
            }
        });
    }
        /**
         * This class is internal class to contain params to make request
         */
    public static class Params {
        String userid;
        String password;
        /**
         * Stays false when the two-argument constructor is used, which means no force key is sent.
         */
        boolean isForce;
        public Params(String userid, String password) {
            this.userid = userid;
            this.password = password;
        }

        public Params(String userid, String password, boolean isForce) {
            this.userid = userid;
            this.password = password;
            this.isForce = isForce;
        }
    }
}
