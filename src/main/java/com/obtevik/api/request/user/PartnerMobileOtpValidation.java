/*
 * Validates a partner mobile number, with an optional one-time code, by sending an encrypted JSON
 * payload and decrypting the encrypted reply. execute derives a key from the stored key seed, then
 * encrypts mobile, partner_id and otp and queues the call. The callback decrypts the reply's
 * response field with that same key, parses it as BaseResponseData and hands it to the APIRequest
 * callback. Transport failures are reported with code 0.
 */
package com.obtevik.api.request.user;

import app.core.util.AppSettingsManager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.security.APIEncryption;
import com.obtevik.model.BaseResponseData;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PartnerMobileOtpValidation extends APIRequest {
    public Params params;

    public PartnerMobileOtpValidation(Params params, APICallback apiCallback) {
        super(apiCallback);
        this.params = params;
    }

    public static class Params {
        public String mobileNumber;
        public String otp;
        public String partner_id;
        public Params(String mobile, String partner_id, String otp) {
            this.mobileNumber = mobile;
            this.otp = otp;
            this.partner_id = partner_id;
        }
    }

    @Override
    public void execute(obtevikAPI API) {
        String passphrase = AppSettingsManager.getInstance().getKeySeed();
        // TextUtils.isEmpty treats both null and zero-length values as empty, so either case
        // switches to the default seed.
        if (TextUtils.isEmpty(passphrase)) {
            passphrase = AppSettingsManager.getInstance().getDefaultKeySeed();
        }
        // Only element 0 of the split feeds the key. A seed that contains no separator is used
        // whole, because split then returns the original string as its single element.
        String[] passs = passphrase.split(APIConstants.SLASH_EXP);
        // The request payload and the response are encrypted with the same derived key
        String key = APIConstants.splitPart1() + passs[0] + APIConstants.splitPart4();
        String paramStr = null;
        try {
            JSONObject object = new JSONObject();
            object.put("mobile", params.mobileNumber);
            object.put("partner_id", params.partner_id);
            // A null or empty code leaves the otp entry out of the JSON, so only mobile and
            // partner_id are sent.
            if (!TextUtils.isEmpty(params.otp)) {
                object.put("otp", params.otp);
            }
            // If building the JSON or encrypting it throws, the error is printed and paramStr
            // stays null, and the call below is still made with that null payload.
            paramStr = APIEncryption.encryptBase64(object.toString(), key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the API instance passed in rather than obtevikAPI.getInstance(), unlike the sibling
        // requests.
        Call<BaseResponseData> response = API.obtevikAPIService.partnerOtpValidation(AppSettingsManager.getInstance().getClientKey(), paramStr, "1");
        response.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // Any failure, whatever its type, is reported with code 0.
                PartnerMobileOtpValidation.this.onFailure(t, 0);
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                apiResponse.setSuccess(response.isSuccessful());
                BaseResponseData responseData = response.body();
                if (responseData != null) {
                    // The encrypted payload is carried in the response field. When that field or
                    // the body is null, the wrapper built from the raw body is delivered
                    // unchanged.
                    String data = responseData.response;
                    if (data != null) {
                        try {
                            // Decryption uses the same key that encrypted the request. Any
                            // decryption or JSON error, including an empty plaintext that leaves
                            // savedData null, is caught and printed, and the undecrypted wrapper
                            // is delivered instead.
                            String decryptedData = APIEncryption.decryptBase64(data, key);
                            BaseResponseData savedData = new Gson().fromJson(decryptedData, BaseResponseData.class);
                            apiResponse = new APIResponse<>(savedData, null);
                            apiResponse.setMessage(savedData.message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                PartnerMobileOtpValidation.this.onResponse(apiResponse);
            }

        });
    }
}
