/*
 * Loads a page of cards for a live carousel through the carouselRequestLive endpoint,
 * authenticating with the session id rather than an app token. It reuses CarouselRequest.Params
 * for title, paging and cache-control, and resolves the language filter with
 * checkingContentLanguageNullCase. It then enqueues the call, and completion is turned into an
 * APIResponse or a failure code in the same way as in the other content requests. A second
 * language helper, chekingContentLanguageNullCase, skips the user preference and consults only the
 * API content language.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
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

public class CarouselRequestLive extends APIRequest {

  /**
   * Typed as CarouselRequest.Params, so callers build it with that class; it must be non-null
   * because execute reads its fields directly.
   */
  private CarouselRequest.Params params;
  private static final String TAG = "APIService";

  public CarouselRequestLive(CarouselRequest.Params params, APICallback<CardResponseData> carouselResponseCallback) {
    super(carouselResponseCallback);
    this.params = params;
  }

  /**
   * Prefers a non-empty stored user language, returned as is; falls back to the lowercased API
   * content language, then to the fixed five-language default.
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






  /**
   * Unlike checkingContentLanguageNullCase, this ignores the user preference: a non-empty API
   * content language such as "Tamil" yields "tamil", otherwise the default list is returned.
   */
  public String chekingContentLanguageNullCase() {
    if (obtevikAPI.getInstance().getContentLanguage() != null && !obtevikAPI.getInstance().getContentLanguage().isEmpty()){
      return obtevikAPI.getInstance().getContentLanguage().toLowerCase();

   }else {
      return "telugu,tamil,kannada,malayalam,bengali";

   }

  }

  @Override
  public void execute(obtevikAPI api) {
    String sessionId = SessionHelper.getSessionId();


    Call<CardResponseData> call = null;

    // cacheControl only chooses between the two branches, which differ in the order of the
    // requested field names; the final argument is null in both.
    if (params.cacheControl == null) {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselRequestLive(sessionId,
              params.title, "generalInfo,images,relatedCast,relatedMedia,thumbnailSeekPreview,publishingHouse,contents,subtitles", params.count, params.startIndex, checkingContentLanguageNullCase(),null);
    } else {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselRequestLive(sessionId,
              params.title, "generalInfo,images,relatedCast,publishingHouse,thumbnailSeekPreview,relatedMedia,contents,subtitles", params.count, params.startIndex, checkingContentLanguageNullCase(),null);
    }
    call.enqueue(new Callback<CardResponseData>() {
      @Override
      public void onFailure(Call<CardResponseData> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          CarouselRequestLive.this.onFailure(e, -300);
        } else {
          CarouselRequestLive.this.onFailure(e, -200);
        }

      }

      @Override
      public void onResponse(Call<CardResponseData> call, Response<CardResponseData> response) {
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        // A message is copied only when a body exists, which Retrofit provides for 2xx replies.
        if (response.body() != null)
          apiResponse.setMessage(response.body().message);
        apiResponse.setSuccess(response.isSuccessful());
        CarouselRequestLive.this.onResponse(apiResponse);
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
