package com.obtevik.api.request.epg;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Requests the channel guide from startDate. With the circle flag the operator's mcc/mnc go along,
 * and with pastEpg the guide includes past programmes (dvr).
 */
public class EPGList extends APIRequest {
    private final Params params;

    public static class Params {
        final String startDate, level, imageProfile, orderBy, genre, language, mcc, mnc;
        final int count, startIndex;
        final boolean circle, pastEpg;

        public Params(String startDate, String level, String imageProfile, int count, int startIndex, String orderBy,
                      String genre, String language, String mcc, String mnc, boolean circle, boolean pastEpg) {
            this.startDate = startDate;
            this.level = level;
            this.imageProfile = imageProfile;
            this.count = count;
            this.startIndex = startIndex;
            this.orderBy = orderBy;
            this.genre = genre;
            this.language = language;
            this.mcc = mcc;
            this.mnc = mnc;
            this.circle = circle;
            this.pastEpg = pastEpg;
        }
    }

    public EPGList(Params params, APICallback callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        obtevikAPI.obtevikAPIInterface service = obtevikAPI.getInstance().obtevikAPIService;
        String key = SessionHelper.getClientKey();
        Params p = params;
        Call<CardResponseData> call = p.circle
                ? (p.pastEpg ? service.epgCircleListWithPastEPG(key, p.startDate, p.level, p.imageProfile, p.count, p.startIndex, p.orderBy, p.genre, p.language, p.mcc, p.mnc, "true")
                        : service.epgCircleList(key, p.startDate, p.level, p.imageProfile, p.count, p.startIndex, p.orderBy, p.genre, p.language, p.mcc, p.mnc))
                : (p.pastEpg ? service.epgListWithPastEpg(key, p.startDate, p.level, p.imageProfile, p.count, p.startIndex, p.orderBy, p.genre, p.language, "true")
                        : service.epgList(key, p.startDate, p.level, p.imageProfile, p.count, p.startIndex, p.orderBy, p.genre, p.language));
        call.enqueue(new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                APIResponse<CardResponseData> apiResponse = new APIResponse<>(response.body(), null);
                apiResponse.setSuccess(response.isSuccessful() && response.body() != null);
                EPGList.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                EPGList.this.onFailure(t, isNetworkError(t) ? -300 : -200);
            }
        });
    }
}
