/*
 * Uploads an image as a multipart part for the given user id and passes the parsed
 * ImageUploadResponse to the listener. The constructor stores the prepared part and the id.
 * execute reads the client key and enqueues the asynchronous upload, and the callback either wraps
 * the body or reports a failure code.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.ImageUploadResponse;

import java.net.ConnectException;
import java.net.UnknownHostException;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadImage extends APIRequest {
    private static final String TAG = UpdateProfile.class.getSimpleName();
    /**
     * Multipart part built by the caller, including its form field name and media type; it is sent
     * as is.
     */
    public MultipartBody.Part image;
    private String userID;

    public UploadImage(MultipartBody.Part file,String userID, APICallback listener) {
        super(listener);
        this.image = file;
        this.userID = userID;
    }

    @Override
    public void execute(obtevikAPI apiService) {
        String obtevikToken = AppSettingsManager.getInstance().getClientKey();
        obtevikAPI.getInstance().obtevikAPIService.postImage(obtevikToken,image,userID).enqueue(new Callback<ImageUploadResponse>() {

            @Override
            public void onFailure(Call<ImageUploadResponse> call, Throwable t) {
                // something went completely south (like no internet connection)
                Logger.debug(TAG,"Error :"+ t.getMessage());
                t.printStackTrace();
                // Host or connection errors give -300; other throwables, such as a failed read of
                // the reply, give -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    UploadImage.this.onFailure(t, -300);
                } else {
                    UploadImage.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<ImageUploadResponse> call, Response<ImageUploadResponse> response) {
                APIResponse<ImageUploadResponse> apiResponse = new APIResponse<>(response.body(), null);
                // A non-2xx reply leaves the body null, so success is false and no message is set.
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                    apiResponse.setSuccess(true);
                }else {
                    apiResponse.setSuccess(false);
                }
                UploadImage.this.onResponse(apiResponse);

            }
        });
    }
}
