/*
 * Handles the sign-up screen's network responses for SignUpScreenFragment, through both the
 * Retrofit Callback and the app's APICallback. With callbackType 0, a Retrofit profile response
 * with code 200 stores the profile in ObtevikPrefs, sets analytics opt-out, sends sign-up and
 * login analytics and requests the sub-profiles. Code 401 marks the user logged out and reports
 * the failure. Any other type treats a code 200 response as a finished logout, clearing login
 * prefs and unregistering the device. The APICallback response ignores callbackType: it logs the
 * user in on code 201 and requests packages, signs out on 403, and otherwise shows the server
 * message.
 */
package com.brimevo.obtevik.ui.fragment;

import android.text.TextUtils;
import android.widget.Toast;

import app.display.PlaybackUtils;
import app.network.SubProfileCallback;
import app.tracking.AnalyticsReporter;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.HashMap;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignUpCallback implements Callback, APICallback {
    // Selects which request's response this callback handles.
    public final int callbackType;
    public final SignUpScreenFragment fragment;

    public SignUpCallback(SignUpScreenFragment signUpScreenFragment, int callbackType) {
        this.callbackType = callbackType;
        this.fragment = signUpScreenFragment;
    }

    private final void handleCallError(Call call, Throwable th) {
    }

    private final void handleCallFailure(Call call, Throwable th) {
    }

    @Override // retrofit2.Callback
    public final void onFailure(Call call, Throwable th) {
        // Retrofit failures are ignored for every callback type.
        switch (this.callbackType) {
        }
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call call, Response response) {
        String subscriptionStatus;
        String gender;
        String signUpOption;
        String partnerName;
        String acquisitionPartner;
        // Type 0 handles the profile response; every other value runs the logout branch.
        switch (this.callbackType) {
            case 0:
                if (response != null) {
                    // signUpEventParams feeds the sign-up event and loginProfile the login and
                    // profile properties; both are filled in the 200 branch, and the event map
                    // also gets the failure fields on 401.
                    HashMap signUpEventParams = new HashMap();
                    HashMap loginProfile = new HashMap();
                    // Only code 200 stores the profile; a 401 is handled after this block, and any
                    // other code does nothing.
                    if (response.body() != null && ((UserProfileResponseData) response.body()).code == 200) {
                        UserProfileData userProfileData = ((UserProfileResponseData) response.body()).result;
                        Objects.toString(userProfileData);
                        if (userProfileData != null) {
                            UserProfile userProfile = userProfileData.profile;
                            if (userProfile != null) {
                                int userId = userProfile._id;
                                // A user id of 0 is treated as absent, so the ids, opt-out flag
                                // and tracking state are updated only for a non-zero id.
                                if (userId != 0) {
                                    ObtevikPrefs.getInstance().getClass();
                                    ObtevikPrefs.setUserId(userId);
                                    ObtevikPrefs.getInstance().getClass();
                                    ObtevikPrefs.setNewUserId(userId);
                                    ObtevikPrefs.getInstance().setSmartTvOptOut(userProfileData.profile.optOut);
                                    // Opt-out and tracking are always set as opposites: opting out
                                    // also turns tracking off, and opting in turns it on.
                                    if (userProfileData.profile.optOut) {
                                        AndroidTVApplication.getCleverTapApi().setOptOut(true);
                                        AndroidTVApplication.getCleverTapApi().setTrackingEnabled(false);
                                    } else {
                                        AndroidTVApplication.getCleverTapApi().setOptOut(false);
                                        AndroidTVApplication.getCleverTapApi().setTrackingEnabled(true);
                                    }
                                }
                            }
                        }
                        // A missing result or profile returns here, before any analytics are sent.
                        if (userProfileData == null || userProfileData.profile == null) {
                            return;
                        }
                        String mobileNo = userProfileData.profile.mobile_no;
                        // A missing or empty number stores the text "null" in prefs and sends "na"
                        // to analytics.
                        if (mobileNo != null && !mobileNo.isEmpty()) {
                            ObtevikPrefs.getInstance().setMsisdn(mobileNo);
                            signUpEventParams.put("mobile number", userProfileData.profile.mobile_no);
                            loginProfile.put("Phone", userProfileData.profile.mobile_no);
                        } else {
                            ObtevikPrefs.getInstance().setMsisdn("null");
                            signUpEventParams.put("mobile number", "na");
                            loginProfile.put("Phone", "na");
                        }
                        // Only the first email is used; with none, prefs get the text "null" and
                        // analytics get "na".
                        if (((UserProfileResponseData) response.body()).result.profile.emails != null && ((UserProfileResponseData) response.body()).result.profile.emails.size() > 0) {
                            ObtevikPrefs.getInstance().setEmailId(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email);
                            signUpEventParams.put("email id", AnalyticsReporter.toLowerOrNa(userProfileData.profile.emails.get(0).email));
                            loginProfile.put("Email", AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email));
                        } else {
                            ObtevikPrefs.getInstance().setEmailId("null");
                            signUpEventParams.put("email id", "na");
                            loginProfile.put("Email", "na");
                        }
                        // The partner values are stored only when present; when the profile omits
                        // them, the setters are not called.
                        if (!(userProfileData.profile == null || (acquisitionPartner = userProfileData.profile.acquisitoinPartner) == null)) {
                            ObtevikPrefs.getInstance().setAcquisitionPartner(acquisitionPartner);
                        }
                        if (!(userProfileData.profile == null || (partnerName = userProfileData.profile.partner_name) == null)) {
                            ObtevikPrefs.getInstance().setAcquisitionPartnerNew(partnerName);
                        }
                        ObtevikPrefs.getInstance().setSmartTvProfile(userProfileData.profile.first);
                        // The sign-up option comes from the username field: digits only counts as
                        // a mobile number, anything else as an email id. An empty field also
                        // counts as digits, since isDigitsOnly returns true for an empty string.
                        if (TextUtils.isDigitsOnly(this.fragment.usernameField.getText())) {
                            signUpOption = "mobile number";
                        } else {
                            signUpOption = "email id";
                        }
                        signUpEventParams.put("signup option ", signUpOption);
                        signUpEventParams.put("Gender", AnalyticsReporter.toLowerOrNa(userProfileData.profile.gender));
                        signUpEventParams.put("age", AnalyticsReporter.toLowerOrNa(userProfileData.profile.age));
                        signUpEventParams.put("registered country", AnalyticsReporter.toLowerOrNa(userProfileData.profile.country));
                        signUpEventParams.put("registered state", AnalyticsReporter.toLowerOrNa(userProfileData.profile.state));
                        signUpEventParams.put("status", "success");
                        signUpEventParams.put("reason for failure", "na");
                        ObtevikPrefs.getInstance().getClass();
                        loginProfile.put("Identity", ObtevikPrefs.getUserId());
                        loginProfile.put("age", AnalyticsReporter.toLowerOrNa(userProfileData.profile.age));
                        loginProfile.put("Name", AnalyticsReporter.toLowerOrNa(userProfileData.profile.first));
                        loginProfile.put("Gender", AnalyticsReporter.toLowerOrNa(userProfileData.profile.gender));
                        signUpEventParams.put("registered country", AnalyticsReporter.toLowerOrNa(userProfileData.profile.country));
                        signUpEventParams.put("registered state", AnalyticsReporter.toLowerOrNa(userProfileData.profile.state));
                        ObtevikPrefs.getInstance().getClass();
                        // Login tracking and profile properties are sent only when the stored flag
                        // equals "true", ignoring case; session details and the sign-up event are
                        // sent either way.
                        if (ObtevikPrefs.getCleverTapEnabled().equalsIgnoreCase("true")) {
                            AnalyticsReporter.trackUserLogin(loginProfile);
                            AnalyticsReporter.sendProperties(loginProfile);
                        }
                        AnalyticsReporter.trackSessionDetails();
                        ObtevikPrefs.getInstance().getClass();
                        AnalyticsReporter.setSuperProperty(ObtevikPrefs.getDeviceId(), "device id");
                        AnalyticsReporter.setSuperProperty(PlaybackUtils.getTodayDate(), "joining date");
                        AnalyticsReporter.trackEventWithParams(3, "sign up", signUpEventParams);
                        obtevikAPI.obtevikAPIInterface myplexapiinterface = obtevikAPI.getInstance().obtevikAPIService;
                        ObtevikPrefs.getInstance().getClass();
                        // Sub-profiles are requested with the decrypted client key, and
                        // SignUpResponseHandler handles the reply for the same fragment; the super
                        // properties below are set after this request is queued.
                        myplexapiinterface.getUserSubProfile(ObtevikPrefs.decryptClientKey()).enqueue(new SignUpResponseHandler(this.fragment));
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.mobile_no), "mobile number");
                        if (((UserProfileResponseData) response.body()).result.profile.emails == null || ((UserProfileResponseData) response.body()).result.profile.emails.size() <= 0) {
                            AnalyticsReporter.setSuperProperty("na", "email id");
                        } else {
                            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email), "email id");
                        }
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.first), "first_name");
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.acquisitoinPartner), "acquisition partner");
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.country), "registered country");
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.state), "registered state");
                        // Gender is stored and sent only when present, so no gender super property
                        // is set for a profile without one.
                        if (!(userProfileData.profile == null || (gender = userProfileData.profile.gender) == null)) {
                            ObtevikPrefs.getInstance().setGender(gender);
                            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.gender), "gender");
                        }
                        // The age string is stored in the prefs instance's smartTvSourceId and is
                        // also sent as the age range.
                        if (!(userProfileData.profile == null || userProfileData.profile.age == null)) {
                            ObtevikPrefs instance = ObtevikPrefs.getInstance();
                            String age = userProfileData.profile.age;
                            instance.smartTvSourceId = age;
                            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(age), "age range");
                        }
                        subscriptionStatus = userProfileData.profile.subscriptionStatus;
                        // A missing or empty status is sent as "na" and leaves the stored
                        // subscription status untouched.
                        if (subscriptionStatus == null || subscriptionStatus.isEmpty()) {
                            AnalyticsReporter.setSuperProperty("na", "subscription status");
                        } else {
                            ObtevikPrefs.getInstance().setSubscriptionStatus(userProfileData.profile.subscriptionStatus);
                            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userProfileData.profile.subscriptionStatus), "subscription status");
                        }
                        // With no languages, a fixed five-language list is stored and sent;
                        // otherwise the list goes through PlaybackUtils.joinWithCommas and that
                        // result is both stored and sent.
                        if (((UserProfileResponseData) response.body()).result.profile.languages == null || ((UserProfileResponseData) response.body()).result.profile.languages.size() <= 0) {
                            ObtevikPrefs.getInstance().setUserLanguage("telugu,tamil,kannada,malayalam,bengali");
                            AnalyticsReporter.setSuperProperty("telugu,tamil,kannada,malayalam,bengali", "preferred language");
                        } else {
                            String stringPref = PlaybackUtils.joinWithCommas(userProfileData.profile.languages);
                            ObtevikPrefs.getInstance().setUserLanguage(stringPref);
                            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(stringPref), "preferred language");
                        }
                    }
                    // On code 401 the user is marked logged out, the stored language is cleared,
                    // and a failure sign-up event is sent with the server message as the reason.
                    if (response.body() != null && ((UserProfileResponseData) response.body()).code == 401) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false);
                        ObtevikPrefs.getInstance().setUserLanguage("");
                        signUpEventParams.put("status", "failure");
                        signUpEventParams.put("reason for failure", AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).message));
                        AnalyticsReporter.trackSessionDetails();
                        AnalyticsReporter.trackEventWithParams(3, "sign up", signUpEventParams);
                        // The message is toasted only when a host activity exists and the message
                        // is non-null.
                        if (!(fragment.hostActivity == null || ((UserProfileResponseData) response.body()).message == null)) {
                            Toast.makeText(fragment.hostActivity, ((UserProfileResponseData) response.body()).message, Toast.LENGTH_SHORT).show();
                        }
                        AnalyticsReporter.trackSessionDetails();
                        AnalyticsReporter.reportError(String.valueOf(((UserProfileResponseData) response.body()).code), ((UserProfileResponseData) response.body()).message, "signup", null);
                    }
                    return;
                }
                return;
            default:
                // The logout branch acts only on code 200 while the fragment is added and has a
                // host activity; anything else returns silently.
                if (response != null && response.body() != null) {
                    String status = ((BaseResponseData) response.body()).status;
                    if (fragment.isAdded() && fragment.hostActivity != null && ((BaseResponseData) response.body()).code == 200) {
                        PlaybackUtils.wifiConnected = false;
                        // Login-related prefs are reset only if the user was logged in, while the
                        // new user id, the SNS flag and the device unregistration happen whenever
                        // this branch runs.
                        if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                            ObtevikPrefs.getInstance().getClass();
                            ObtevikPrefs.instance.putBooleanPref("Deeplinkss", false);
                            ObtevikPrefs.getInstance().setUserLoggedIn(false);
                            ObtevikPrefs.getInstance().putStringPref("user_country", "");
                        }
                        ObtevikPrefs.getInstance().getClass();
                        ObtevikPrefs.setNewUserId(0);
                        ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                        obtevikAPI.obtevikAPIInterface myplexapiinterface2 = obtevikAPI.getInstance().obtevikAPIService;
                        ObtevikPrefs.getInstance().getClass();
                        // The device is unregistered with the decrypted client key, and the reply
                        // goes to SubProfileCallback with selector 28.
                        myplexapiinterface2.unregisterDevice(ObtevikPrefs.decryptClientKey()).enqueue(new SubProfileCallback(28));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    @Override // com.obtevik.api.APICallback
    public final void onFailure(Throwable th, int i) {
        // APICallback failures are ignored for every callback type.
        switch (this.callbackType) {
        }
    }

    @Override // com.obtevik.api.APICallback
    public final void onResponse(APIResponse aPIResponse) {
        // callbackType is not consulted here, and a null response or body does nothing.
        if (aPIResponse != null && aPIResponse.body() != null) {
            BaseResponseData baseResponseData = (BaseResponseData) aPIResponse.body();
            SignUpScreenFragment signUpScreenFragment2 = this.fragment;
            // Any code but 201 lands here: 403 signs out through the fragment, and anything else
            // shows the server message in apiResponseView.
            if (baseResponseData == null || ((BaseResponseData) aPIResponse.body()).code != 201) {
                if (((BaseResponseData) aPIResponse.body()).code == 403) {
                    SignUpScreenFragment.signOut(signUpScreenFragment2);
                    return;
                } else {
                    signUpScreenFragment2.apiResponseView.setText(((BaseResponseData) aPIResponse.body()).message);
                    return;
                }
            } else if (signUpScreenFragment2.isAdded() && signUpScreenFragment2.hostActivity != null && ((BaseResponseData) aPIResponse.body()).message != null) {
                ObtevikPrefs.getInstance().setUserLoggedIn(true);
                obtevikAPI.obtevikAPIInterface myplexapiinterface = obtevikAPI.getInstance().obtevikAPIService;
                ObtevikPrefs.getInstance().getClass();
                // SubscribedPacksCallback receives the package list for the same fragment.
                myplexapiinterface.requestPackages(ObtevikPrefs.decryptClientKey()).enqueue(new SubscribedPacksCallback(signUpScreenFragment2));
                return;
            } else {
                return;
            }
        }
    }
}
