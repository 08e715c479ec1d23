/*
 * Loads one page of cards for a named carousel and passes the parsed CardResponseData to the
 * callback. execute authenticates with the stored app token and requests a fixed set of card
 * fields. It pages with startIndex and count from Params and adds the language filter from
 * checkingContentLanguageNullCase plus an image density. When Params carries a cache-control
 * value, a different service overload is used that also sends it. Results and errors flow back
 * through APIRequest in the same way as in the other content requests.
 */
package com.obtevik.api.request.content;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarouselRequest extends APIRequest {

  /**
   * Required: execute dereferences it and its title without null checks.
   */
  private Params params;
  private static final String TAG = "APIService";

  public CarouselRequest(Params params, APICallback<CardResponseData> carouselResponseCallback) {
    super(carouselResponseCallback);
    this.params = params;
  }

  /**
   * Returns the stored user language unchanged when set, otherwise the lowercased API content
   * language, otherwise a fixed default list of five languages.
   */
  public String checkingContentLanguageNullCase() {
    if (ObtevikPrefs.getInstance().getUserLanguage() != null && !ObtevikPrefs.getInstance().getUserLanguage().isEmpty()) {
      ObtevikPrefs.getInstance().getUserLanguage().toLowerCase();
      return ObtevikPrefs.getInstance().getUserLanguage();
    }
    else {
      if (obtevikAPI.getInstance().getContentLanguage() != null && !obtevikAPI.getInstance().getContentLanguage().isEmpty()) {
        obtevikAPI.getInstance().getContentLanguage();
        return obtevikAPI.getInstance().getContentLanguage().toLowerCase();
      }
      else {
        return "telugu,tamil,kannada,malayalam,bengali";
      }


    }


  }

  @Override
  public void execute(obtevikAPI api) {

    String appToken = ObtevikPrefs.getInstance().getAppToken();
    // Any title containing "watchNow", such as "home_watchNow", asks for xhdpi images; every other
    // title gets mdpi.
    String density = "mdpi";
    if (params.title.contains("watchNow")) {
      density = "xhdpi";
    }

    Call<CardResponseData> call = null;

    // A null cacheControl uses the overload without the extra argument, so no cache directive is
    // sent.
    if (params.cacheControl == null) {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselRequest(appToken,
              params.title,
              "generalInfo,images,relatedCast,thumbnailSeekPreview,relatedMedia,publishingHouse,contents,subtitles,previews",
              params.count, params.startIndex,
              null,
              checkingContentLanguageNullCase(), density);
    } else {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselRequest(appToken,
              params.title,
              "generalInfo,images,relatedCast,thumbnailSeekPreview,relatedMedia,publishingHouse,relatedMedia,contents,subtitles,previews",
              params.count, params.startIndex,
              null,
              checkingContentLanguageNullCase(), density,
              params.cacheControl);
    }
    call.enqueue(new Callback<CardResponseData>() {
      @Override
      public void onFailure(Call<CardResponseData> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        // Host lookup and connection failures map to -300, all other errors to -200.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          CarouselRequest.this.onFailure(e, -300);
        } else {
          CarouselRequest.this.onFailure(e, -200);
        }
      }

      @Override
      public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        if (response.body() != null) {
          apiResponse.setMessage(response.body().message);
        }
        apiResponse.setSuccess(response.isSuccessful());
        CarouselRequest.this.onResponse(apiResponse);
      }
    });
  }

  public static class Params {
    String title;
    int count;
    int startIndex;
    public String mcc;
    public String mnc;
    String cacheControl;

    /**
     * The argument order is startIndex before count, while the fields are declared count first;
     * this five-argument form leaves cacheControl null.
     */
    public Params(String title, int startIndex, int count, String mcc, String mnc) {
      this.title = title;
      this.count = count;
      this.startIndex = startIndex;
      this.mcc = mcc;
      this.mnc = mnc;
    }

    public Params(String title, int startIndex, int count, String mcc, String mnc, String cacheControl) {
      this.title = title;
      this.count = count;
      this.startIndex = startIndex;
      this.mcc = mcc;
      this.mnc = mnc;
      this.cacheControl = cacheControl;
    }
  }
}
