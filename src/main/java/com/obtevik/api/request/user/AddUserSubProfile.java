/*
 * Creates a sub-profile under the signed-in account through the API service, using the session
 * token. execute turns isKid into the text True or False. It then picks one of two
 * AddUserSubProfile overloads, depending on whether a pincode was supplied. The reply's message
 * and success are wrapped in an APIResponse for the callback, and network errors map to -300 for
 * unreachable hosts and -200 otherwise.
 */
package com.obtevik.api.request.user;

import android.text.TextUtils;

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

public class AddUserSubProfile extends APIRequest {
    private static final String TAG = AddUserSubProfile.class.getSimpleName();
    private String name;
    private String password;
    private boolean isKid;
    private String languageSelected;
    private String pincodeValue;
    /**
     * Set only by the longer constructor, and sent only alongside a non-empty pincode.
     */
    private String matureResttrictions;

    public AddUserSubProfile(String name, String password, boolean isKid, String languageSelected,
                             APICallback callback) {
        super(callback);
        this.name = name;
        this.password = password;
        this.isKid = isKid;
        this.languageSelected = languageSelected;
    }

    public AddUserSubProfile(String name, String password, boolean isKid, String languageSelected,String pincodeValue, String matureResttrictions,
                             APICallback callback) {
        super(callback);
        this.name = name;
        this.password = password;
        this.isKid = isKid;
        this.languageSelected = languageSelected;
        this.pincodeValue = pincodeValue;
        this.matureResttrictions = matureResttrictions;
    }

    @Override
    public void execute(obtevikAPI api) {
        String token = SessionHelper.getSessionToken();
        Call<BaseResponseData> call;
        // The service takes the kid flag as text: true becomes True, and false stays False.
        String isKidStr = "False";
        if (isKid) {
            isKidStr = "True";
        }
        // A null or empty pincode selects the five-value call, so matureResttrictions is not sent
        // even if it was set; for example, the short constructor always takes this path.
        if(TextUtils.isEmpty(pincodeValue)){
             call = obtevikAPI.getInstance().obtevikAPIService.AddUserSubProfile(token, name,
                    password, isKidStr,languageSelected);
        }else{
            call = obtevikAPI.getInstance().obtevikAPIService.AddUserSubProfile(token, name,
                    password, isKidStr,languageSelected,pincodeValue,matureResttrictions);
        }
        call.enqueue(new Callback<BaseResponseData>() {
            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable e) {
                e.printStackTrace();
                if (e instanceof UnknownHostException || e instanceof ConnectException) {
                    AddUserSubProfile.this.onFailure(e, -300);
                } else {
                    AddUserSubProfile.this.onFailure(e, -200);
                }

            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                // Success requires a body; a null body, which Retrofit gives for non-2xx replies,
                // reports failure with no message.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(response.isSuccessful());
                } else {
                    apiResponse.setSuccess(false);
                }
                AddUserSubProfile.this.onResponse(apiResponse);
            }
        });
    }

}
