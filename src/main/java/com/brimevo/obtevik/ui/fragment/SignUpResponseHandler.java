/*
 * Acts on two server replies of the sign-up screen. The profile reply stores the profile count,
 * then either closes the host activity or, when a stored direct message exists, shows it in a
 * non-cancelable dialog, and finally marks profiles as fetched. The sign-up reply branches on its
 * code: 201 logs the user in and requests subscribed packages, 403 signs out, and any other code
 * logs out, shows the server message and reports a failure event built from the entered username.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import app.tracking.AnalyticsReporter;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles two replies in the sign-up flow: the Retrofit profile list and the obtevik sign-up
 * result. Failures of either kind are ignored.
 */
public final class SignUpResponseHandler implements Callback, APICallback {

    public final SignUpScreenFragment fragment;

    public SignUpResponseHandler(SignUpScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        BaseResponseProfileData baseResponseData_Profile;
        List<ProfileUserDetail> list;
        if (response != null) {
            baseResponseData_Profile = (BaseResponseProfileData) response.body();
            // Only a non-null body with code 200 is used; anything else, including a null
            // Response, is ignored, and results must be non-null here or size() throws.
            if (response.body() != null && baseResponseData_Profile.code == 200) {
                list = ((BaseResponseProfileData) response.body()).message.results;
                list.size();
                ObtevikPrefs.getInstance().setSmartTvProfileCount(list.size());
                // Null and empty messages both close the activity at once; otherwise the message
                // waits in a dialog whose OK button is handled by a DialogClickListener built with
                // this handler and 2.
                if (ObtevikPrefs.getInstance().getSmartTvSunDirectMessage() == null || ObtevikPrefs.getInstance().getSmartTvSunDirectMessage().isEmpty()) {
                    fragment.hostActivity.finish();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(fragment.hostActivity, R.style.AppCompatAlertDialogStyle));
                    builder.setMessage(ObtevikPrefs.getInstance().getSmartTvSunDirectMessage()).setCancelable(false).setPositiveButton("OK", new androidx.preference.DialogClickListener(this, 2));
                    builder.create().show();
                }
                // Runs on both paths, after finish or while the dialog is showing.
                ObtevikPrefs.getInstance().onProfilesFetched();
            }
        }
    }


    @Override
    public void onResponse(APIResponse apiResponse) {
        HashMap params;
        if (apiResponse != null && apiResponse.body() != null && apiResponse.body() != null) {
            ((BaseResponseData) apiResponse.body()).toString();
            int code = ((BaseResponseData) apiResponse.body()).code;
            // 201 is the success code here; 403 and every other code are handled below.
            if (((BaseResponseData) apiResponse.body()).code == 201) {
                ObtevikPrefs.getInstance().setUserLoggedIn(true);
                SignUpScreenFragment fragment = this.fragment;
                // Packages are requested only while the fragment is attached, has a host activity
                // and the body carries a message; otherwise the user stays logged in with no
                // package request.
                if (fragment.isAdded() && fragment.hostActivity != null && (((BaseResponseData) apiResponse.body()).message != null)) {
                    obtevikAPI apiInstance = obtevikAPI.getInstance();
                    obtevikAPI.obtevikAPIInterface api = apiInstance.obtevikAPIService;
                    ObtevikPrefs.getInstance().getClass();
                    // The decrypted client key is passed to the packages request, whose reply goes
                    // to a SubscribedPacksCallback on the same fragment.
                    api.requestPackages(ObtevikPrefs.decryptClientKey()).enqueue(new SubscribedPacksCallback(fragment));
                }
            } else if (((BaseResponseData) apiResponse.body()).code == 403) {
                SignUpScreenFragment.signOut(this.fragment);
            } else {
                ObtevikPrefs.getInstance().setUserLoggedIn(false);
                fragment.apiResponseView.setText(((BaseResponseData) apiResponse.body()).message);
                params = new HashMap();
                // A username of only digits, including an empty one since isDigitsOnly returns
                // true for it, is reported as a mobile number; anything else is sent as an email
                // through toLowerOrNa, so "9876543210" sends option mobile number and email id
                // "na".
                if (TextUtils.isDigitsOnly(fragment.usernameField.getText())) {
                    params.put("signup option ", "mobile number");
                    params.put("email id", "na");
                    params.put("mobile number", fragment.usernameField.getText().toString());
                } else {
                    params.put("signup option ", "email id");
                    params.put("email id", AnalyticsReporter.toLowerOrNa(fragment.usernameField.getText().toString()));
                    params.put("mobile number", "na");
                }
                params.put("Gender", "na");
                params.put("age", "na");
                params.put("registered country", "na");
                params.put("registered state", "na");
                params.put("status", "failure");
                // Fields this screen does not collect are sent as "na"; the reason is the
                // lowercased server message, or "na" when it is null.
                params.put("reason for failure", ((BaseResponseData) apiResponse.body()).message != null ? ((BaseResponseData) apiResponse.body()).message.toLowerCase() : "na");
                AnalyticsReporter.trackSessionDetails();
                AnalyticsReporter.trackEventWithParams(3, "sign up", params);
                // The numeric code is also sent, as a string, with the message to the error report
                // under "signup".
                AnalyticsReporter.reportError(String.valueOf(((BaseResponseData) apiResponse.body()).code), ((BaseResponseData) apiResponse.body()).message, "signup", null);
            }
        }
    }

    @Override
    public void onFailure(Throwable th, int i) {
    }
}
