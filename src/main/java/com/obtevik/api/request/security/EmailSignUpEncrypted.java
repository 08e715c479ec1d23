/*
 * Signs a user up by email. The email, both passwords and a fixed profile are put into JSON,
 * encrypted with a key derived from the device id, and sent together with the session id. The key
 * is APIConstants.splitPart1(), then the first segment of the device id, then splitPart4(). The
 * device id comes from pref_device_id as stored by device registration, or from the UUID when that
 * pref is empty. onResponse rebuilds the same key to decrypt the response field and parse it as
 * DeviceRegData before calling back.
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

public class EmailSignUpEncrypted extends APIRequest{

    private static final String TAG = EmailSignUpEncrypted.class.getSimpleName();
    private Params params;

    public static  class Params {
        /**
         * Sent under the email key of the payload.
         */
        String userid;
        String password;
        String password2;
        public Params(String userid, String channel, String password, String password2) {
            this.userid = userid;
            this.password = password;
            this.password2 = password2;
        }
    }
    public EmailSignUpEncrypted(Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI f) {
        ObtevikPrefs.getInstance();
        // Registration may not have stored an id yet, which is why the UUID serves as the fallback
        // below.
        String deviceId = ObtevikPrefs.prefs.getStringPref("pref_device_id");
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = ObtevikPrefs.getInstance().getUuid();
        }
        // Only index 0 of the split is used. A device id containing no separator match comes back
        // whole from split, so the entire id goes into the key.
        String[] deviceIdParts = deviceId.split(APIConstants.SLASH_EXP);
        String part1 = APIConstants.splitPart1();
        String part2 = deviceIdParts[0];
        String part4 = APIConstants.splitPart4();
        String finalKey = part1 + part2 + part4;
        String encryptedPayLoad = null;
        try{
            JSONObject inputObject =  new JSONObject();
            inputObject.put("email", params.userid);
            inputObject.put("password",  params.password);
            inputObject.put("password2",  params.password2);
            inputObject.put("profile",   "work");
            // If building the JSON or encrypting it throws, the payload is set to null and the
            // call below is still made with it.
            encryptedPayLoad = APIEncryption.encryptBase64(inputObject.toString(), finalKey);
        } catch (Exception e) {
            e.printStackTrace();
            encryptedPayLoad = null;
        }
        String at = SessionHelper.getSessionId();
        Call<BaseResponseData> call = obtevikAPI.getInstance().obtevikAPIService.
                emailSignUp(at,"1", encryptedPayLoad);
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                t.printStackTrace();
                if(t instanceof UnknownHostException
                        || t instanceof ConnectException){
                    EmailSignUpEncrypted.this.onFailure(t, -300);
                }
                else {
                    EmailSignUpEncrypted.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse r = new APIResponse<BaseResponseData>(response.body(), null);
                r.setSuccess(response.isSuccessful());
                BaseResponseData baseData = response.body();
                if(baseData != null){
                    if(baseData.response != null){
                        try{
                            // The key is rebuilt from the same parts used for encryption, so a
                            // reply encrypted with that key decodes correctly. The parts come from
                            // locals captured when execute ran.
                            String q1 = part1;
                            String q2 = deviceIdParts[0];
                            String q3 = APIConstants.splitPart4();
                            String decryptedStr = APIEncryption.decryptBase64(baseData.response, q1+q2+q3);
                            Gson gson = new Gson();
                            // Gson parses into DeviceRegData; since the result is assigned to
                            // baseData, DeviceRegData is a BaseResponseData subtype. The parsed
                            // value is then wrapped in a new APIResponse.
                            baseData = gson.fromJson(decryptedStr, DeviceRegData.class);
                            r = new APIResponse<>(baseData, null);
                            r.setMessage(baseData.message);
                        }
                        catch (Exception e){
                            // A decrypt or parse failure is only logged. The response built so
                            // far, normally the raw body, still reaches onResponse below.
                            e.printStackTrace();
                        }
                    }
                }
                EmailSignUpEncrypted.this.onResponse(r);
            }
        });
    }
}
