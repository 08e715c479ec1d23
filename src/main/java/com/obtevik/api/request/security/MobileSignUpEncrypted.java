/*
 * Registers an account by mobile number with an encrypted request body and decrypts the server's
 * reply. execute builds a JSON object from Params and encrypts it with a key made from splitPart1,
 * the first segment of the device id and splitPart4. It sends the result with the session token.
 * The same key decrypts the reply's response field, which is parsed as DeviceRegData and passed to
 * the APIRequest callback. If decryption fails, the raw body is delivered instead.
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

public class MobileSignUpEncrypted extends APIRequest {

    private static final String TAG = MobileSignUpEncrypted.class.getSimpleName();
    private MobileSignUpEncrypted.Params params;

    public MobileSignUpEncrypted(MobileSignUpEncrypted.Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        ObtevikPrefs.getInstance();
        String token = ObtevikPrefs.preferences.getString("pref_device_id");
        if(TextUtils.isEmpty(token)) {
            ObtevikPrefs.getInstance();
            token = ObtevikPrefs.getUuid();
        }
        // Only tokens[0] is used, and split returns at least one element, so this index is always
        // present.
        String[] tokens = token.split(APIConstants.SLASH_EXP);
        String splitPart1 = APIConstants.splitPart1();
        String splitPart4 = APIConstants.splitPart4();
        // Stays null if building or encrypting the JSON throws, and the request is then still sent
        // with that null body.
        String body = null;
        try{
            JSONObject json = new JSONObject();
            json.put("mobile", params.mobile);
            json.put("password", params.password);
            json.put("password2", params.password2);
            // The key order is splitPart1, the first segment, then splitPart4; onResponse decrypts
            // with the same order, so both places must change together.
            body = APIEncryption.encryptBase64(json.toString(), splitPart1 + tokens[0] + splitPart4);
        }catch(Exception e){
            e.printStackTrace();
        }
        String jsessionId = SessionHelper.getSessionToken();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.mobileSignUp(jsessionId, "1", body);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                e.printStackTrace();
                // -300 for host lookup or connection failures, -200 for anything else.
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    MobileSignUpEncrypted.this.onFailure(e, -300);
                } else {
                    MobileSignUpEncrypted.this.onFailure(e, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse cardVideoResponseContainerAPIResponse = new APIResponse(response.body(), null);
                // Success follows the HTTP status; Retrofit gives a null body for non-2xx replies,
                // and in that case this raw, empty response is what the callback receives.
                cardVideoResponseContainerAPIResponse.setSuccess(response.isSuccessful());
                BaseResponseData authResponse = response.body();
                if(authResponse != null && authResponse.response != null){
                    try{
                        String decrypt = APIEncryption.decryptBase64(authResponse.response, splitPart1 + tokens[0] + APIConstants.splitPart4());
                        // Assigning DeviceRegData to a BaseResponseData variable relies on it
                        // being a subtype; its message is then copied onto the replacement
                        // APIResponse.
                        authResponse = new Gson().fromJson(decrypt, DeviceRegData.class);
                        cardVideoResponseContainerAPIResponse = new APIResponse(authResponse, null);
                        cardVideoResponseContainerAPIResponse.setMessage(authResponse.message);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                MobileSignUpEncrypted.this.onResponse(cardVideoResponseContainerAPIResponse);
            }
        });
    }

    /**
     * This class is internal class to contain params to make request
     */
    public static class Params {
        /**
         * Sent as given under the keys mobile, password and password2; nothing here checks that
         * the two passwords match.
         */
        String mobile;
        String password;
        String password2;
        public Params(String mobile, String password, String password2) {
            this.mobile = mobile;
            this.password = password;
            this.password2 = password2;
        }
    }
}
