/*
 * Fetches a page of content of one type, optionally filtered by tags and genres and ordered by
 * orderBy and orderMore, and forwards the outcome to the APICallback given at construction.
 * execute sends the session token with a fixed field list in a single Retrofit call. The response
 * is wrapped with the body's message when a body exists. Failures map to -300 when isNetworkError
 * accepts the throwable and -200 otherwise.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestContentList extends APIRequest {
	public static class Params{
		String contentType;
		int startIndex;
		int count;
		String genres;
		String orderBy;
		String orderMore;
		String tags;

		public Params(String contentType, int startIndex, int count, String tags, String
				genres, String orderBy, String orderMore) {
			this.contentType = contentType;
			this.startIndex = startIndex;
			this.count = count;
			this.tags = tags;
			this.genres = genres;
			this.orderBy = orderBy;
			this.orderMore = orderMore;
		}

		public Params(String contentType, int startIndex, int count, String tags, String
				genres) {
			this.contentType = contentType;
			this.startIndex = startIndex;
			this.count = count;
			this.tags = tags;
			this.genres = genres;
			this.orderBy = orderBy;
			this.orderMore = orderMore;
		}

		/**
		 * In the shortest form tags becomes an empty string rather than null, genres is null, and
		 * orderBy and orderMore keep their default null. For example, startIndex 0 and count 20
		 * send 0, 20, "", and null for genres, orderBy and orderMore.
		 */
		public Params(String contentType, int startIndex, int count){
			this.contentType = contentType;
			this.startIndex = startIndex;
			this.count = count;
			this.tags = "";
			this.genres = null;
		}
	}

	private static final String TAG = "APIService";
	private Params params;

    public RequestContentList(Params params, APICallback<CardResponseData> callback ) {
        super(callback);
		this.params = params;
    }

	@Override
	public void execute(obtevikAPI api) {
		String sessionToken = SessionHelper.getSessionToken();
		// The third service argument is always null, and the field list is fixed regardless of
		// contentType.
		Call<CardResponseData> call = obtevikAPI.getInstance().obtevikAPIService.contentList(sessionToken,params.contentType,null,params.genres, "contents,images,generalInfo,publishingHouse,thumbnailSeekPreview,relatedMedia,subtitles",params.startIndex,params.count,params.tags,params.orderBy,params.orderMore);

		Callback<CardResponseData> callback = new Callback<CardResponseData>() {
			@Override
			public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
				APIResponse<CardResponseData> apiResponse = new APIResponse(response.body(),null);
				if(response.body() != null) {
					apiResponse.setMessage(response.body().message);
				}
				// Success reflects only the HTTP status; a non-2xx reply yields a null body and no
				// message.
				apiResponse.setSuccess(response.isSuccessful());
				RequestContentList.this.onResponse(apiResponse);
			}

			@Override
			public void onFailure(Call<CardResponseData> call, Throwable t) {
				t.getMessage();
				t.printStackTrace();
				if(isNetworkError(t)) {
					RequestContentList.this.onFailure(t, -300);
				} else {
					RequestContentList.this.onFailure(t, -200);
				}
			}
		};
		call.enqueue(callback);
	}
}
