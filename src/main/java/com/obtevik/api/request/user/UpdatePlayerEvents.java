/*
 * Posts a player event, such as a playback action on a piece of content, but only when the event
 * name appears in a comma-separated allow list stored in settings. execute checks that list first,
 * then reads the client key and mou from AppSettingsManager and enqueues the asynchronous call. If
 * the event is not listed, execute returns without any callback to the listener. Responses and
 * throwables are turned into an APIResponse or a failure code.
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

public class UpdatePlayerEvents extends APIRequest {
    private static final String TAG = "APIService";
    private Params params;

    public UpdatePlayerEvents(Params params, APICallback<BaseResponseData> listener) {
        super(listener);
        this.params = params;
    }

    /**
     * Looks the event up in the "android_player_events" setting, and a null or empty setting
     * disables every event. Matching ignores case but not spaces: with the setting "play,pause"
     * the action "PAUSE" matches, but with "play, pause" the action "pause" does not.
     */
    private boolean isPlayerEventNeedsToBeFired(String playerEvent) {
        String player_events = AppSettingsManager.getInstance().getString("android_player_events");
        Logger.info(TAG, "" + player_events);
        //check is it empty
        if((player_events != null)&&!(player_events.isEmpty())) {
            //Split CSV
            String[] eventList = player_events.split(",");
            for(String value : eventList) {
                if(value.equalsIgnoreCase(playerEvent)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static class Params {
        public String contentId;
        public String elapsedTime;
        public String action;
        public String contentType;
        /**
         * Passed as the last service argument, separately from the mou that execute reads from
         * settings.
         */
        public int mou;

        public Params(String contentId, String elapsedTime, String action,String contentType,int  mou) {
            this.contentId = contentId;
            this.elapsedTime = elapsedTime;
            this.action = action;
            this.contentType = contentType;
            this.mou = mou;
        }
    }


    @Override
    public void execute(obtevikAPI apiService) {
        String obtevikToken = AppSettingsManager.getInstance().getClientKey();
        int mou = AppSettingsManager.getInstance().getMou();
        // When the filter rejects the action, no request is sent and neither listener callback
        // fires, so callers must not wait for one.
        if(!isPlayerEventNeedsToBeFired(params.action))
            return;

        Logger.info("UpdatePlayerEvents", "contentId" + params.contentId + "elapsedTime" + params.elapsedTime + "action" + params.action + "contentType" + params.contentType + "mou" + params.mou);
        // Two mou values are sent, in this order: the one from settings, then params.mou.
        obtevikAPI.getInstance().obtevikAPIService.postPlayerEvents(obtevikToken,params.contentId,params.elapsedTime, params.contentType,mou,params.action, params.mou).enqueue(new Callback<BaseResponseData>() {

            @Override
            public void onFailure(Call<BaseResponseData> call, Throwable t) {
                // something went completely south (like no internet connection)
                Logger.info(TAG, "Error :" + t.getMessage());
                t.printStackTrace();
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    UpdatePlayerEvents.this.onFailure(t, -300);
                } else {
                    UpdatePlayerEvents.this.onFailure(t, -200);

                }
            }

            @Override
            public void onResponse(Call<BaseResponseData> call, Response<BaseResponseData> response) {
                APIResponse<BaseResponseData> apiResponse = new APIResponse<>(response.body(), null);
                Logger.info("UpdatePlayerEvents", "" + response.toString());

                if (response.body() != null) {
                    apiResponse.setSuccess(response.isSuccessful());
                }else {
                    apiResponse.setSuccess(false);
                }
                UpdatePlayerEvents.this.onResponse(apiResponse);
            }
        });
    }
}
