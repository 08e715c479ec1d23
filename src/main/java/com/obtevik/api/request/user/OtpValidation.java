/*
 * Validates a partner OTP by sending an encrypted JSON payload and decrypting the encrypted reply.
 * execute builds a key from two constant parts around the first segment of the device id. It
 * encrypts userid, partner_id and, optionally, the OTP with that key, and posts the Base64 result
 * with the decrypted client key. The same key layout decrypts the response field, whose JSON is
 * parsed into a BaseResponseData that replaces the raw body before the callback runs.
 */
package com.obtevik.api.request.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.security.APIEncryption;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtpValidation extends APIRequest {

    Params params;
    public OtpValidation(Params params, APICallback callback){
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(final obtevikAPI api) {
        ObtevikPrefs.getInstance();
        // A stored device id is preferred, and the generated UUID is the fallback when it is
        // missing or empty.
        String imeiNo = ObtevikPrefs.prefStore.getString("pref_device_id");

        if (TextUtils.isEmpty(imeiNo)) {
            imeiNo = ObtevikPrefs.getInstance().getUuid();
        }
        // the encryption key is built from the first part of the device id
        String[] splitPartitions = imeiNo.split(APIConstants.SLASH_EXP);

        // These parts, with the device-id segment between them, form the key for both directions,
        // so the request and the response depend on the same device id.
        String splitPart1 = APIConstants.splitPart1();
        String splitPart4 = APIConstants.splitPart4();

        String jsonData = null;
        try {
            JSONObject json = new JSONObject();
            // An otp equal to the empty string leaves the otp key out of the payload; any other
            // value, including null, takes the else branch.
            if("".equals(params.otp)) {
                json.put("userid", params.userid);
                json.put("partner_id", params.partner_id);
            }else{
                json.put("userid", params.userid);
                json.put("partner_id",params.partner_id);
                json.put("otp",params.otp);
            }
            String dataToEncrypt = json.toString();
            // Output is Base64 text. Exceptions from building the JSON or encrypting are caught
            // and only printed.
            jsonData = APIEncryption.encryptBase64(dataToEncrypt, splitPart1 + splitPartitions[0]
                    + splitPart4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the api argument's service field directly, and the client key is decrypted from
        // preferences on each call.
        Call<BaseResponseData> call = api.obtevikAPIService.partnerOtpValidation(ObtevikPrefs.getInstance().decryptClientKey(), jsonData, "1");
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> resp) {
                APIResponse apiResponse = new APIResponse<>(resp.body(),null);
                apiResponse.setSuccess(resp.isSuccessful());
                BaseResponseData responseData = resp.body();
                String responseStr;

                // The server's payload sits in the encrypted response field; when it is absent,
                // the wrapper around the raw body is delivered unchanged.
                if (responseData != null && responseData.response != null) {
                    responseStr = responseData.response;
                    try {
                        // Same key layout as the request, except that splitPart4() is called again
                        // instead of reusing the local.
                        String decryptedData = APIEncryption.decryptBase64(responseStr,
                                splitPart1 + splitPartitions[0] + APIConstants.splitPart4());
                        // Gson maps the decrypted JSON onto BaseResponseData. On any decryption or
                        // parse exception, the wrapper built from the raw body is kept.
                        BaseResponseData base_Response = new Gson().fromJson(decryptedData, BaseResponseData.class);
                        apiResponse = new APIResponse<>(base_Response, null);
                        apiResponse.setSuccess(resp.isSuccessful());
                        apiResponse.setMessage(base_Response.message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                OtpValidation.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // Every failure reports code 0, with no split by exception type.
                OtpValidation.this.onFailure(t, 0);
            }
        });
    }
    public static class Params{
        public Params(String userid, String partner_id,String otp){
            this.userid = userid;
            this.partner_id = partner_id;
            this.otp = otp;
        }
        String userid;
        String partner_id;
        String otp;
    }
}
