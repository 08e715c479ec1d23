/*
 * Requests carousel information, optionally limited to a group, and hands the result to the
 * callback. execute picks the grouped or ungrouped service overload depending on whether Params
 * and its group were supplied. It always sends API version 4 and a language string from
 * checkingContentLanguageNullCase. On completion, network errors become -300 or -200, and replies
 * become an APIResponse carrying the body, its message and the HTTP success flag.
 */
package com.obtevik.api.request.content;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIRequest;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.CarouselInfoResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CarousalInfoRequest extends APIRequest {

  /**
   * Stays null when the single-argument constructor is used, which makes execute take the
   * ungrouped call.
   */
  private Params params;
  private static final String TAG = "APIService";
  private static final int PARAM_CAROUSEL_API_VERSION = 4;

  public CarousalInfoRequest(APICallback<CarouselInfoResponseData> callback) {
    super(callback);

  }

  /**
   * Chooses the language filter: the stored user language as it is if non-empty, else the API
   * content language lowercased, else a fixed comma-separated list of five languages; for example,
   * with no user language and content language "Hindi", it returns "hindi".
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
    String sessionId = SessionHelper.getSessionId();
    Call<CarouselInfoResponseData> call = null;


    // Group is optional: a Params whose group is null behaves the same as having no Params at all.
    if (params != null && params.group != null) {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselInfoRequest(sessionId, PARAM_CAROUSEL_API_VERSION, params.group,
              checkingContentLanguageNullCase());
    }

    else {
      call = obtevikAPI.getInstance().obtevikAPIService.carouselInfoRequest(sessionId, PARAM_CAROUSEL_API_VERSION,
              checkingContentLanguageNullCase());
    }


    call.enqueue(new Callback<CarouselInfoResponseData>() {
      @Override
      public void onFailure(Call<CarouselInfoResponseData> call, Throwable e) {
        e.getMessage();
        e.printStackTrace();
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
          CarousalInfoRequest.this.onFailure(e, -300);
        } else {
          CarousalInfoRequest.this.onFailure(e, -200);
        }
      }

      @Override
      public void onResponse(Call<CarouselInfoResponseData> call, Response<CarouselInfoResponseData> response) {
        // The body is null on non-2xx replies, so only a present body supplies the message.
        final APIResponse apiResponse = new APIResponse(response.body(), null);
        if (response.body() != null) {
          apiResponse.setMessage(response.body().message);
        }
        apiResponse.setSuccess(response.isSuccessful());
        CarousalInfoRequest.this.onResponse(apiResponse);
      }
    });
  }

  public CarousalInfoRequest(Params params, APICallback<CarouselInfoResponseData> callback) {
    super(callback);
    this.params = params;
  }



  public static class Params {

    String group;

    public Params(String group) {

      this.group = group;
    }
  }
}
