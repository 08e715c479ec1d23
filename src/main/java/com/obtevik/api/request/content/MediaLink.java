/*
 * Requests video or cast data for one content id and delivers it to the APICallback given at
 * construction. execute chooses the content fields to ask for from the starCast flag and turns
 * empty location strings into nulls. It then sends profile, nId, the date range and the location
 * with the session token in a single Retrofit call. The result is wrapped in an APIResponse with
 * the body's message when a body is present. Failures map to -300 when isNetworkError accepts the
 * throwable and -200 otherwise.
 */
package com.obtevik.api.request.content;

import android.text.TextUtils;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.LocationInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MediaLink extends APIRequest {

    public static class Params{
        String contentId;
        String profile;
        String nId;
        String startDate;
        String endDate;
        // Set true if star cast is required in related multimedia
        boolean starCast = false;
        LocationInfo locationInfo;

        public Params(String contentId, String profile, String nId){
            this.contentId  = contentId;
            this.profile    = profile;
            this.nId        = nId;
            this.locationInfo = locationInfo;
        }

        /**
         * Adds a start and end date to the request; both are passed through as given.
         */
        public Params(String contentId,String profile,String nId,String startDate,String endDate){
            this.contentId  = contentId;
            this.profile    = profile;
            this.nId        = nId;
            this.startDate  = startDate;
            this.endDate    = endDate;
            this.locationInfo = locationInfo;
        }

        /**
         * For a cast page only the content id and the flag are set; profile, nId and both dates
         * are sent as null.
         */
        public Params(String contentId , boolean isStarCastPage) {
            this.contentId  = contentId;
            this.starCast = isStarCastPage;
            //Other Param set to null
            profile = null;
            nId  = null;
            startDate = null;
            endDate  = null;
            locationInfo = locationInfo;
        }
    }

    private static final String TAG = "APIService";

    private Params params;

    public MediaLink(Params params, APICallback<CardResponseData> callback) {
        super(callback);
        this.params = params;
    }

    @Override
    public void execute(obtevikAPI api) {
        String sessionToken = SessionHelper.getSessionToken();
        String postalCode = null, country = null, area = null;

        String contentFields = "videos,videoInfo";
        // The flag replaces the field list rather than adding to it, so a cast request gets
        // "relatedCast" only, without "videos,videoInfo".
        if(params.starCast)
            contentFields = "relatedCast";

        // TextUtils.isEmpty is true for both null and "", so an empty postal code, country or area
        // is sent as null, the same as when locationInfo is absent.
        if(params.locationInfo!=null){
            if(!TextUtils.isEmpty(params.locationInfo.postalCode))
                postalCode = params.locationInfo.postalCode;
            if(!TextUtils.isEmpty(params.locationInfo.country))
                country = params.locationInfo.country;
            if(!TextUtils.isEmpty(params.locationInfo.area))
                area = params.locationInfo.area;
        }
        // The service takes the content id first and the session token second, followed by fields,
        // profile, nId, start date, end date, postal code, country and area.
        Call<CardResponseData> mediaLink = obtevikAPI.getInstance().obtevikAPIService.mediaLink(params.contentId,sessionToken,contentFields,params.profile,params.nId,params.startDate,params.endDate,postalCode,country,area);
        Callback<CardResponseData> callback = new Callback<CardResponseData>() {
            @Override
            public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
                APIResponse<CardResponseData> apiResponse = new APIResponse(response.body(),null);
                if(response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                apiResponse.setSuccess(response.isSuccessful());
                MediaLink.this.onResponse(apiResponse);
            }

            @Override
            public void onFailure(Call<CardResponseData> call, Throwable t) {
                t.getMessage();
                t.printStackTrace();
                if(isNetworkError(t)) {
                    MediaLink.this.onFailure(t, -300);
                } else {
                    MediaLink.this.onFailure(t, -200);
                }
            }
        };
        mediaLink.enqueue(callback);
    }
}
