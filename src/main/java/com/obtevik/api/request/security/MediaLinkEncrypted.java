/*
 * Fetches the playback link for one content item and decrypts the server's reply before handing it
 * to the APIRequest callback. execute reads the device id from ObtevikPrefs, falling back to the
 * stored UUID, and splits it with APIConstants.SLASH_EXP. It later builds the decryption key from
 * splitPart4, part of the fifth segment and splitPart1. The Retrofit call runs asynchronously, and
 * cancel only sets a flag that both callbacks check, so a cancelled request still completes on the
 * network but reports nothing.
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
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaLinkEncrypted extends APIRequest {

    private static final String TAG = MediaLinkEncrypted.class.getSimpleName();
    private MediaLinkEncrypted.Params params;
    /**
     * Set by cancel and read in both callbacks; once true, neither the failure nor the response is
     * forwarded to the APIRequest callback.
     */
    private boolean cancelRequest = false;

    public MediaLinkEncrypted(MediaLinkEncrypted.Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    public void cancel() {
        cancelRequest = true;
    }

    @Override
    public void execute(obtevikAPI api) {
        ObtevikPrefs.getInstance();
        // The device id supplies part of the key; TextUtils.isEmpty covers both null and an empty
        // string, so the UUID fallback runs in either case.
        String token = ObtevikPrefs.preferences.getString("pref_device_id");
        if(TextUtils.isEmpty(token)) {
            ObtevikPrefs.getInstance();
            token = ObtevikPrefs.getUuid();
        }
        // Split once here and captured by the callback below, where the key needs a fifth segment.
        String[] tokens = token.split(APIConstants.SLASH_EXP);
        String splitPart1 = APIConstants.splitPart1();
        String splitPart4 = APIConstants.splitPart4();

        String jsessionId = SessionHelper.getSessionToken();
        Call<CardVideoResponseContainer> call = obtevikAPI.getInstance().obtevikAPIService.mediaLink(jsessionId, params.contentId);
        call.enqueue(new Callback<CardVideoResponseContainer>() {
            @Override
            public void onFailure(Call<CardVideoResponseContainer> call, Throwable e) {
                if (!cancelRequest) {
                    e.printStackTrace();
                    // -300 marks failures to resolve or connect to the host; every other
                    // throwable, such as a timeout or a parse error, maps to -200.
                    if (e instanceof UnknownHostException || e instanceof ConnectException) {
                        MediaLinkEncrypted.this.onFailure(e, -300);
                    } else {
                        MediaLinkEncrypted.this.onFailure(e, -200);
                    }
                }
            }

            @Override
            public void onResponse(Call<CardVideoResponseContainer> call, Response<CardVideoResponseContainer> response) {
                if (!cancelRequest) {
                    // Starts from the raw body, so the caller still gets a response when there is
                    // nothing to decrypt or decryption fails.
                    APIResponse cardVideoResponseContainerAPIResponse = new APIResponse(response.body(), null);
                    cardVideoResponseContainerAPIResponse.setSuccess(response.isSuccessful());
                    CardVideoResponseContainer mediaLink = response.body();
                    if(mediaLink != null && mediaLink.response != null){
                        try{
                            // The key is splitPart4, then the fifth segment without its first four
                            // characters, then splitPart1; for example, a segment abcd1234
                            // contributes 1234. Too few segments or a segment shorter than four
                            // characters throws here, is caught, and leaves the raw response in
                            // place.
                            String decrypt = APIEncryption.decryptBase64(mediaLink.response, splitPart4 + tokens[4].substring(4) + splitPart1);
                            // The decrypted text is JSON of the same container type, parsed into a
                            // new object that replaces the raw one before its message is copied.
                            mediaLink = new Gson().fromJson(decrypt, CardVideoResponseContainer.class);
                            cardVideoResponseContainerAPIResponse = new APIResponse(mediaLink, null);
                            cardVideoResponseContainerAPIResponse.setMessage(mediaLink.message);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                    MediaLinkEncrypted.this.onResponse(cardVideoResponseContainerAPIResponse);
                }
            }
        });
    }

    /**
     * This class is internal class to contain params to make request
     */
    public static class Params {
        String contentId;
        public Params(String contentId) {
            this.contentId = contentId;
        }
    }
}
