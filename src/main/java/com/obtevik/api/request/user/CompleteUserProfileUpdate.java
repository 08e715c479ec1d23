/*
 * Saves the user's profile to the service, either in full or as a language change only. The
 * constructor fixes the choice: the eleven-argument one sends all profile fields, and the
 * two-argument one sets onlyLanguageUpdate so execute picks the language-only endpoint. Both paths
 * share one callback. It reports -300 for unreachable-host or refused-connection failures and -200
 * for other throwables, and it passes every HTTP reply to onResponse.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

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

public class CompleteUserProfileUpdate extends APIRequest {
    private static final String TAG = UpdateProfile.class.getSimpleName();
    private String name;
    private String email;
    private String last;
    private String mobile;
    /**
     * The full constructor replaces these empty defaults, even with null, so they only remain in
     * the language-only form, which never sends them.
     */
    private String country = "";
    private String state = "";
    private String city = "";
    private String ageRange = "";
    private String gender = "";
    private String languageUpdate;
    /**
     * Set only by the language-only constructor; decides which endpoint execute calls.
     */
    private boolean onlyLanguageUpdate = false;
    public CompleteUserProfileUpdate(String name, String email, String last, String mobile, String languageUpdate, String country, String state, String city, String ageRange, String gender, APICallback callback) {
        super(callback);
        this.name=name;
        this.email=email;
        this.mobile=mobile;
        this.ageRange=ageRange;
        this.country=country;
        this.state=state;
        this.city=city;
        this.last=last;
        this.gender=gender;
        this.languageUpdate = languageUpdate;
    }
    @Override
    public void execute(final obtevikAPI api) {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        Call<BaseResponseData> retrofitCall;
        if (onlyLanguageUpdate) {
            retrofitCall = obtevikAPI.getInstance().obtevikAPIService.updateCompleteUserProfileLanguage(clientKey, languageUpdate);
        } else {
            // Argument order differs from the constructor: gender comes after last and before
            // mobile, and languageUpdate is last.
            retrofitCall = obtevikAPI.getInstance().obtevikAPIService.updateCompleteUserProfile(clientKey, name, email, last, gender, mobile, ageRange, country, state, city, languageUpdate);
        }
        retrofitCall.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                Logger.log(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                if(t instanceof UnknownHostException ||
                        t instanceof ConnectException) {
                    CompleteUserProfileUpdate.this.onFailure(t, -300);
                }else{
                    CompleteUserProfileUpdate.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse(response.body(), null);
                // A null body, as for an error status, gives success false with no message.
                if (response.body() != null ) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                CompleteUserProfileUpdate.this.onResponse(apiResponse);
            }
        });
    }

    /**
     * Leaves every other field at its default; execute then sends only the client key and
     * language.
     */
    public CompleteUserProfileUpdate(String languageUpdate, APICallback callback) {
        super(callback);
        this.onlyLanguageUpdate = true;
        this.languageUpdate = languageUpdate;
    }
}
