/*
 * Routes the results of several network calls back into MainActivity, and the mode given to the
 * constructor decides which response shape is expected. A successful login starts a TV-properties
 * request whose answer goes to MainActivityApiCallback, while a login error shows a long toast.
 * The APICallback response path appends the returned cards to the activity's carousel list. The
 * Retrofit response path switches on mode: 2 sets preferences and restarts the app, 3 records the
 * user id or shows a session-expired dialog, and any other mode rebuilds the language carousel
 * items. Retrofit failures are routed by mode to per-mode handlers.
 */
package com.brimevo.obtevik.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.Toast;

import com.brimevo.obtevik.model.CustomLanguages;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.LanguageResData;
import com.obtevik.model.Terms;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.ArrayList;
import java.util.List;

import app.data.obtevik.LoginCallback;
import app.display.CustomDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each instance serves one request, and its mode must match that request, because onResponse(Call,
 * Response) casts the body to the type that mode expects (BaseResponseData,
 * UserProfileResponseData or LanguageResData).
 */
public final class MainActivityCallback implements LoginCallback, APICallback, Callback {

    public final MainActivity activity;
    public final int mode;

    public MainActivityCallback(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The TV-properties request carries its own callback, so its result is handled by
        // MainActivityApiCallback and not by this object.
        TVPropertiesRequest request = new TVPropertiesRequest(new MainActivityApiCallback(activity));
        APIService.getInstance().execute(request);
    }

    @Override
    public void onError(String error) {
        Toast.makeText(activity, "Sorry, could not authenticate your Device. Please try again later", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(APIResponse response) {
        // A null body returns early, and the casts below assume the body is a CardResponseData.
        if (response.body() == null) {
            return;
        }
        if (((CardResponseData) response.body()).results != null && ((CardResponseData) response.body()).results.size() > 0) {

            if (response.body() != null && ((CardResponseData) response.body()).results != null && ((CardResponseData) response.body()).results.size() > 0) {
                // Cards are appended rather than replacing the list, so responses accumulate: two
                // responses of 5 cards leave 10 entries in carouselCardList.
                for (CardData cardData : ((CardResponseData) response.body()).results) {
                    ((CardResponseData) response.body()).results.size();
                    activity.carouselCardList.add(cardData);
                }
                if (activity.carouselCardList != null && activity.carouselCardList.size() > 0 && activity.currentCardData != null) {
                    if (activity.currentCardData.isLiveOrProgram()) {
                    }
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void onFailure(Throwable error, int i) {

    }

    private void ignoreTermsFailure(Call call, Throwable error) {

    }

    private void ignoreProfileFailure(Call call, Throwable error) {

    }

    private void ignoreAuthFailure(Call call, Throwable error) {

    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // Modes 0 and 1 share the terms handler, 2 maps to auth and 3 to profile, and any other
        // mode does nothing.
        switch (mode) {
            case 0:
            case 1:
                ignoreTermsFailure(call, error);
                break;
            case 2:
                ignoreAuthFailure(call, error);
                break;
            case 3:
                ignoreProfileFailure(call, error);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        String status;
        UserProfile userProfile;
        switch (mode) {
            case 2:
                // In mode 2 the body must be present before status is read, and the restart
                // happens only while activity.mainActivity is set.
                if (response != null && response.body() != null) {
                    status = ((BaseResponseData) response.body()).status;
                    if (activity.mainActivity != null) {
                        if (Build.BRAND.equalsIgnoreCase("jio")) {
                            // On devices of one particular brand, the stored client key is
                            // replaced with a fixed value before the restart.
                            ObtevikPrefs.getInstance().setClientKey("jioClientKeyMakeNull");
                        }
                        // Hints are turned back on before the restart.
                        ObtevikPrefs.getInstance().enableHints = true;
                        activity.restartApp();
                    }
                }
                break;
            case 3:
                // The whole mode-3 branch is inside a try block, so a failed cast or null access
                // is printed instead of escaping the callback.
                try {
                    if (response != null && response.body() != null && ((UserProfileResponseData) response.body()).code == 200) {
                        UserProfileData data = ((UserProfileResponseData) response.body()).result;
                        if (data != null) {
                            userProfile = data.profile;
                            // An id of 0 counts as absent, so the stored user ids are overwritten
                            // only by a nonzero profile id.
                            if (userProfile != null && (userProfile._id != 0)) {
                                ObtevikPrefs.getInstance().setUserId(data.profile._id);
                                ObtevikPrefs.getInstance().setNewUserId(data.profile._id);
                            }
                        }
                    } else if (response != null && response.body() != null && ((UserProfileResponseData) response.body()).code == 401 && (((UserProfileResponseData) response.body()).status != null && (((UserProfileResponseData) response.body()).status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")))) {
                        // This branch is reached only for code 401 with status
                        // ERR_INVALID_SESSION_ID, compared case-insensitively. The server message
                        // is shown in a dialog that cannot be dismissed and has no buttons, with
                        // the activity as its callback.
                        String message = ((UserProfileResponseData) response.body()).message;
                        CustomDialog customDialog = new CustomDialog(activity);
                        customDialog.showCancel = true;
                        customDialog.message = message;
                        customDialog.activity = activity;
                        customDialog.paytmMode = false;
                        customDialog.allowDismiss = false;
                        customDialog.callback = activity;
                        customDialog.showButtons = false;
                        customDialog.sessionExpired = true;
                        customDialog.show();

                        customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                response.toString();
                // Other modes expect a LanguageResData. The body is read only when it is present
                // and the HTTP status is successful, and carouselItems is replaced with a new
                // empty list even when no languages follow.
                if (response.body() != null && response.isSuccessful()) {
                    activity.carouselItems = new ArrayList<CustomLanguages>();
                    if (response.code() == 200 && ((LanguageResData) response.body()).languages != null && ((LanguageResData) response.body()).languages.size() > 0) {
                        // Only the first language's terms are used. Each term becomes one
                        // CustomLanguages item built from its human-readable name, false and its
                        // translated text, so three terms yield three items in the same order.
                        List<Terms> terms = ((LanguageResData) response.body()).languages.get(0).terms;
                        terms.size();
                        for (int i = 0; i < terms.size(); i++) {
                            String term = terms.get(i).term;
                            activity.carouselItems.add(new CustomLanguages(terms.get(i).humanReadable, false, terms.get(i).translatedText));
                        }
                        activity.carouselItems.size();
                        // The prefs singleton receives the same list instance, so later changes to
                        // carouselItems also show up there.
                        ObtevikPrefs.getInstance().thumbnailPaths = activity.carouselItems;
                    }
                }
                break;
        }
    }
}
