/*
 * Fetches the country list from the backend and passes it to the APIRequest listener. It needs no
 * input beyond the client key, which is read at execute time. The call runs asynchronously, and
 * its callback either wraps the CountriesList body in an APIResponse or reports a failure code.
 */
package com.obtevik.api.request.user;

import app.core.util.Logger;
import app.core.util.AppSettingsManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CountriesList;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestCountries extends APIRequest {
    private static final String TAG = RequestCountries.class.getSimpleName();

    public RequestCountries(APICallback listener) {
        super(listener);
    }

    @Override
    public void execute(obtevikAPI apiService) {

        String clientKey = AppSettingsManager.getInstance().getClientKey();
        obtevikAPI.getInstance().obtevikAPIService.requestCountries(clientKey).enqueue(new Callback<CountriesList>() {
            @Override
            public void onFailure(Call<CountriesList> call, Throwable t) {
                // something went completely south (like no internet connection)
                Logger.debug(TAG,"Error :"+ t.getMessage());
                t.printStackTrace();
                // Unknown host and connection errors map to -300; other throwables, including
                // timeouts and malformed JSON, map to -200.
                if (t instanceof UnknownHostException || t instanceof ConnectException) {
                    RequestCountries.this.onFailure(t, -300);
                } else {
                    RequestCountries.this.onFailure(t, -200);
                }
            }

            @Override
            public void onResponse(Call<CountriesList> call, Response<CountriesList> response) {
                APIResponse<CountriesList> apiResponse = new APIResponse<>(response.body(), null);
                if (response.body() != null) {
                    apiResponse.setMessage(response.body().message);
                }
                // Success follows the HTTP status rather than body presence, so listeners must
                // null-check the data even when success is true.
                apiResponse.setSuccess(response.isSuccessful());
                RequestCountries.this.onResponse(apiResponse);

            }
        });
    }
}
