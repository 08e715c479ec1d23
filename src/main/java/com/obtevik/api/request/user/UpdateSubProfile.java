/*
 * Updates one sub profile's name, kid flag and language, identified by a profile id, and reports
 * the reply through the APIRequest base class. The constructor order differs from the service
 * order, so execute reorders the values when it builds the Retrofit call.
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

public class UpdateSubProfile extends APIRequest {
    private static final String TAG = UpdateSubProfile.class.getSimpleName();
    private String languageUpdate;
    private String name;
    /**
     * Kept as a String and sent as given; no conversion to a boolean happens here.
     */
    private String isKid;
    private String profileid;

    public UpdateSubProfile(String profileid,String name,String isKid,String languageUpdate, APICallback apiCallback){
        super(apiCallback);
        this.isKid = isKid;
        this.name = name;
        this.languageUpdate = languageUpdate;
        this.profileid = profileid;
    }
    @Override
    public void execute(obtevikAPI obtevikAPI) {
        String sessionId = SessionHelper.getSessionId();
        // Values are sent as profile id, language, name, kid flag. The language is lower-cased
        // first, using the default locale, so "EN" goes out as "en". A null language throws here,
        // before any request is enqueued.
        obtevikAPI.getInstance().obtevikAPIService.updateSubUserProfile(sessionId,profileid,languageUpdate.toLowerCase(),name,isKid).enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse apiResponse = new APIResponse<>(response.body(), null);
                // A non-null body alone sets success; the HTTP status is not read separately.
                if (response.body() !=null) {
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                UpdateSubProfile.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable throwable) {
                throwable.getMessage();
                throwable.printStackTrace();
                // -300 for unknown host or connection failure; -200 otherwise.
                if(throwable instanceof UnknownHostException ||throwable instanceof ConnectException  ) {
                    UpdateSubProfile.this.onFailure(throwable, -300);
                }else {
                    UpdateSubProfile.this.onFailure(throwable, -200);
                }

            }
        });
    }
}
