/*
 * Fetches multimedia related to one content id, with caller-chosen fields, type and count, and
 * forwards the outcome to the APICallback given at construction. No session token is sent. Success
 * is taken from the HTTP status and no message is copied. Failures map to -300 for unknown-host or
 * connection errors and -200 otherwise.
 */
package com.obtevik.api.request.content;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedContentRequest extends APIRequest {
	public static class Params{
		String contentId;
		int count;
		/**
		 * fields and type are public, so a caller may change them after construction; execute
		 * reads them only when it runs.
		 */
		public String fields;
		public String type;

		public Params(String contentId, int count, String contentFields, String type){
			this.contentId  = contentId;
			this.count = count;
			this.fields = contentFields;
			this.type = type;
		}

	}
	private static final String TAG = "APIService";
	private Params params;

    public RelatedContentRequest(Params params, APICallback<CardResponseData> callback ) {
        super(callback);
		this.params = params;
    }

	@Override
	public void execute(obtevikAPI api) {
		// The service takes fields before type and count last, an order different from the Params
		// constructor's.
		Call<CardResponseData> relatedMultimedia = obtevikAPI.getInstance().obtevikAPIService.requestRelatedMultimedia(params.contentId,params.fields,params.type,params.count);
		Callback<CardResponseData> callback = new Callback<CardResponseData>() {
			@Override
			public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
				APIResponse<CardResponseData> relatedContent = new APIResponse(response.body(),null);

				relatedContent.setSuccess(response.isSuccessful());

				RelatedContentRequest.this.onResponse(relatedContent);
			}

			@Override
			public void onFailure(Call<CardResponseData> call, Throwable t) {
				t.getMessage();
				t.printStackTrace();

				if(t instanceof UnknownHostException || t instanceof ConnectException) {
					RelatedContentRequest.this.onFailure(t, -300);
				} else {
					RelatedContentRequest.this.onFailure(t, -200);
				}
			}
		};
		relatedMultimedia.enqueue(callback);

	}
}
