/*
 * Handles two kinds of reply for the sign-in screen through two interfaces. The APICallback
 * methods react to sign-in code polling results: they schedule another poll, complete the login,
 * or stop. The Retrofit methods branch on requestType. Type 1 clears local login state after a
 * sign-out reply and unregisters the device. Any other type reads the user profile into
 * ObtevikPrefs and analytics, then requests the sub-profile. All state is shared through the
 * SignInFragment, including its timer, poll counters, host activity and pending requests.
 */
package com.brimevo.obtevik.ui.fragment;

import android.widget.Toast;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.activity.PollingTask;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.UserProfileData;
import com.obtevik.model.UserProfileResponseData;
import com.obtevik.util.ObtevikPrefs;

import app.data.obtevik.PlexCallbackHandler;
import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;

import java.util.HashMap;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SignInCallback2 implements APICallback, Callback {
    /**
     * Selects the branch of the Retrofit onResponse. 1 means a sign-out reply; every other value,
     * such as the 2 used in this file, means a user-profile reply. The APICallback path ignores
     * it.
     */
    public final int requestType;
    /**
     * The fragment whose timer, poll counters, host activity and request cancellation this
     * callback reads and changes.
     */
    public final SignInFragment fragment;

    public SignInCallback2(SignInFragment fragment, int requestType) {
        this.requestType = requestType;
        this.fragment = fragment;
    }

    private final void onRequestFailed(Call call, Throwable e) {
    }

    private final void onRequestError(Call call, Throwable e) {
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        switch (requestType) {
        }
    }

    @Override
    public void onResponse(APIResponse response) {
        // A missing response or body ends the handling with no change, so no poll is scheduled.
        if (response == null) return;
        if (response.body() == null) return;
        if (response.body() == null) return;
        // Code 216 schedules another poll on a new Timer that replaces the fragment's reference.
        // The delay is pollInterval seconds in milliseconds, or 3000 ms when pollInterval is zero
        // or negative; for example, a pollInterval of 5 gives 5000 ms.
        if (((BaseResponseData) response.body()).code == 216) {
            fragment.pollTimer = new Timer();
            fragment.pollTimer.schedule(new PollingTask(fragment, 1), fragment.pollInterval > 0 ? fragment.pollInterval * 1000 : 3000);
            try {
                int tempPoll = fragment.pollCount;
                // When pollCount has reached lastPollTime and the app context exists, the counter
                // is reset and a fresh sign-in code is requested. pollCount is otherwise left as
                // it is here.
                if (tempPoll >= fragment.lastPollTime) {
                    if (fragment.hostActivity.getApplicationContext() != null) {
                        fragment.pollCount = 0;
                        fragment.requestSignInCode();
                    }
                }
            } catch (Exception e) {
                fragment.cancelPendingRequests();
            }
        }
        // These are separate if blocks, but body.code is one value, so at most one of 216, 200 and
        // 403 applies. For 200 the login is marked in memory and in prefs, the profile is
        // requested with type 2 (handled in the default branch below), polling is cancelled, and
        // packages are loaded.
        if (((BaseResponseData) response.body()).code == 200) {
            PlaybackUtils.userSignedIn = true;
            ObtevikPrefs.getInstance().setUserLoggedIn(true);
            obtevikAPI.getInstance().obtevikAPIService.getUserProfile(ObtevikPrefs.decryptClientKey()).enqueue(new SignInCallback2(fragment, 2));

            fragment.cancelPendingRequests();

            if (ObtevikPrefs.getInstance().getOsType() != null) {
                if (ObtevikPrefs.getInstance().getOsType().equals("fireOS")) {
                }
            }
          fragment.loadPackages();
        }
        // A 403 stops polling without scheduling another attempt.
        if (((BaseResponseData) response.body()).code == 403) {
            fragment.cancelPendingRequests();
        }
    }

    @Override
    public void onFailure(Throwable e, int statusCode) {
        fragment.cancelPendingRequests();
    }

    @Override
    public void onResponse(Call call, Response response) {
      SignInFragment fragment = this.fragment;
        switch (requestType) {
            case 1:
        // Sign-out reply. The null checks come first, since the cast below needs a body.
        if (response == null) return ;
        if (response.body() == null) return;
                String message = ((BaseResponseData) response.body()).status;
                // Local state is cleared only if the fragment is still added, the host activity is
                // set, and the server returned 200. Otherwise the stored login stays as it is.
                if (fragment.isAdded()) {
                    if (fragment.hostActivity != null) {
                        int statusCode = ((BaseResponseData) response.body()).code;
                        if (statusCode == 200) {
                            PlaybackUtils.dataPauseForPrefetch = false;
                            // Login-related prefs, the API cache for BASE_URL, the stored country
                            // and the menu cache are cleared only when the user was marked logged
                            // in.
                            if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                                ObtevikPrefs.getInstance().prefs.putBooleanPref("Deeplinkss", false);
                                ObtevikPrefs.getInstance().setUserLoggedIn(false);
                                obtevikAPI.clearCache(APIConstants.BASE_URL);
                                ObtevikPrefs.getInstance().putStringPref("user_country", "");
                                MenuDataModel.clearCache();
                            }
                            // The new user id is reset to 0 and SNS login turned off on every 200
                            // sign-out, whatever the earlier login state.
                            int strObtevikId = 0;
                            ObtevikPrefs.getInstance().setNewUserId(strObtevikId);
                            ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                            String oldId = ObtevikPrefs.getInstance().decryptClientKey();
                            // The client key is read after the clearing steps above and sent to
                            // unregisterDevice; the reply goes to a PlexCallbackHandler of type
                            // 24.
                            obtevikAPI.getInstance().obtevikAPIService.unregisterDevice(oldId).enqueue(new PlexCallbackHandler(24));
                        }
                    }
                }
                break;
            // Profile reply. map collects the login event fields and propertiesMap the user
            // profile properties for analytics.
            default :
                if (response == null) return ;
                HashMap<String, String> map = new HashMap<>();
                HashMap<String, String> propertiesMap = new HashMap<>();
                // A 200 reply with a body is processed, and a 401 reply signs the user out (below).
                // Anything else ends the branch with no change.
                if (response.body() != null && ((UserProfileResponseData) response.body()).code == 200) {
                    UserProfileData result1 = ((UserProfileResponseData) response.body()).result;
                    if (result1 != null) {
                        if (result1.profile != null) {
                            // A profile _id of 0 skips storing both user ids and the opt-out
                            // state. When an id is present, optOut true turns on opt-out and turns
                            // off tracking, and false does the reverse.
                            if (result1.profile._id != 0) {
                                ObtevikPrefs.getInstance().setUserId(result1.profile._id);
                                ObtevikPrefs.getInstance().setNewUserId(result1.profile._id);
                                ObtevikPrefs.getInstance().setOptOut(result1.profile.optOut);
                                boolean showPrivacy = result1.profile.showPrivacy;
                                if (result1.profile.optOut) {
                                    AndroidTVApplication.getCleverTapApi().setOptOut(true);
                                    AndroidTVApplication.getCleverTapApi().setTrackingEnabled(false);
                                } else {
                                    AndroidTVApplication.getCleverTapApi().setOptOut(false);
                                    AndroidTVApplication.getCleverTapApi().setTrackingEnabled(true);
                                }
                            }
                        }
                    }
                    // break leaves the whole switch, so a 200 reply without a result or profile
                    // sends no analytics and no sub-profile request.
                    if (result1 == null || result1.profile == null) break;
                    // A missing or empty mobile number is stored as the string "null" and reported
                    // to analytics as "na".
                    if (result1.profile.mobile_no != null && !result1.profile.mobile_no.isEmpty()) {
                        map.put("mobile number", result1.profile.mobile_no);
                        ObtevikPrefs.getInstance().setMsisdn(result1.profile.mobile_no);
                        propertiesMap.put("Phone", result1.profile.mobile_no);
                    } else {
                        ObtevikPrefs.getInstance().setMsisdn("null");
                        map.put("mobile number", "na");
                        propertiesMap.put("Phone", "na");
                    }
                    // profile.emails must be non-null here, unlike the guarded check further down.
                    // Only the first address is stored and reported, lowercased or "na" through
                    // toLowerOrNa.
                    if (result1.profile.emails.size() > 0) {
                        ObtevikPrefs.getInstance().setEmailId(result1.profile.emails.get(0).email);
                        map.put("email id", AnalyticsReporter.toLowerOrNa(result1.profile.emails.get(0).email));
                        propertiesMap.put("Email", AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email));
                    } else {
                        ObtevikPrefs.getInstance().setEmailId("null");
                        map.put("email id", "na");
                        propertiesMap.put("Email", "na");
                    }
                    // The display profile name is written only when first is non-empty; otherwise
                    // the previously stored value is kept.
                    if ((result1.profile.first != null && !result1.profile.first.isEmpty())) {
                        ObtevikPrefs.getInstance().setSmartTvProfile(result1.profile.first);
                    }
                    if (result1.profile != null && result1.profile.acquisitoinPartner != null) {
                        ObtevikPrefs.getInstance().setAcquisitionPartner(result1.profile.acquisitoinPartner);
                    }
                    if (result1.profile != null && result1.profile.partner_name != null) {
                        ObtevikPrefs.getInstance().setAcquisitionPartnerNew(result1.profile.partner_name);
                    }
                    // The user country is taken from the first location's toString(), and only
                    // when that entry is non-null.
                    if (result1.profile != null && result1.profile.locations != null && result1.profile.locations.size() > 0 && result1.profile.locations.get(0) != null) {
                        ObtevikPrefs.getInstance().putStringPref("user_country", result1.profile.locations.get(0).toString());
                    }
                    // Marks the login as successful. A 401 reply reports a failure instead.
                    map.put("status", "success");
                    map.put("reason for failure", "na");

                    if (result1.profile != null && result1.profile.emails.contains("email")) {
                        ObtevikPrefs.getInstance().setUserId(result1.profile._id);
                    }
                    // The profile properties are sent only when the tracking-enabled pref is the
                    // string "true" in any case. The login event and the super properties below
                    // are sent either way.
                    propertiesMap.put("Identity", ObtevikPrefs.getInstance().getIdentity());
                    propertiesMap.put("age", AnalyticsReporter.toLowerOrNa(result1.profile.age));
                    propertiesMap.put("Name", AnalyticsReporter.toLowerOrNa(result1.profile.first));
                    propertiesMap.put("Gender", AnalyticsReporter.toLowerOrNa(result1.profile.gender));

                    if (ObtevikPrefs.getInstance().getTrackingEnabled() != null && ObtevikPrefs.getInstance().getTrackingEnabled().equalsIgnoreCase("true")) {
                        AnalyticsReporter.trackUserLogin(propertiesMap);
                        AnalyticsReporter.sendProperties(propertiesMap);
                    }
                    AnalyticsReporter.trackSessionDetails();
                    String finaldeviceId = ObtevikPrefs.getInstance().getDeviceId();
                    AnalyticsReporter.setSuperProperty(finaldeviceId, "device id");
                    AnalyticsReporter.setSuperProperty("na", "joining date");
                    // The login event is sent with map, which at this point holds the mobile
                    // number, the email, status "success" and reason "na".
                    AnalyticsReporter.trackEventWithParams(3, "login", map);
                    AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.mobile_no), "mobile number");

                    if (((UserProfileResponseData) response.body()).result.profile.emails != null && ((UserProfileResponseData) response.body()).result.profile.emails.size() > 0) {
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).result.profile.emails.get(0).email), "email id");
                    } else {
                        AnalyticsReporter.setSuperProperty("na", "email id");
                    }

              AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.first), "first_name");
              AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.acquisitoinPartner), "acquisition partner");
              String savedToken = ObtevikPrefs.getInstance().decryptClientKey();
              // The sub-profile request uses SignInCallback type 3, not this class. It is sent
              // before the remaining super properties are set, and its reply arrives
              // asynchronously.
              obtevikAPI.getInstance().obtevikAPIService.getUserSubProfile(savedToken).enqueue(new SignInCallback(fragment, 3));
                    AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.country), "registered country");
                    AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.state), "registered state");

                    if (result1.profile != null && result1.profile.gender != null) {
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.gender), "gender");
                        ObtevikPrefs.getInstance().setGender(result1.profile.gender);
                    }
                    // A non-null age is copied into smartTvSourceId and reported as the age range.
                    if (result1.profile != null && result1.profile.age != null) {
                        ObtevikPrefs.getInstance().smartTvSourceId = result1.profile.age;
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.age), "age range");
                    }
                    // Subscription status is stored only when non-empty. Otherwise the stored
                    // value is left unchanged and only the analytics property becomes "na".
                    if (result1.profile.subscriptionStatus != null && !result1.profile.subscriptionStatus.isEmpty()) {
                        ObtevikPrefs.getInstance().setSubscriptionStatus(result1.profile.subscriptionStatus);
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(result1.profile.subscriptionStatus), "subscription status");
                    } else {
                        AnalyticsReporter.setSuperProperty("na", "subscription status");
                    }

                    // The profile languages are joined into a single string. With no languages,
                    // the default content languages are used for both the pref and the analytics
                    // property.
                    if (result1.profile.languages != null && result1.profile.languages.size() > 0) {
                        String userLangString = PlaybackUtils.joinWithCommas(result1.profile.languages);
                        ObtevikPrefs.getInstance().setUserLanguage(userLangString);
                        AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(userLangString), "preferred language");
                    } else {
                        ObtevikPrefs.getInstance().setUserLanguage(ObtevikPrefs.getInstance().getDefaultContentLanguages());
                        AnalyticsReporter.setSuperProperty(ObtevikPrefs.getInstance().getDefaultContentLanguages(), "preferred language");
                    }

                    // The roaming flag is written on every processed 200 reply.
                    ObtevikPrefs.getInstance().putBooleanPref("did_user_roaming", result1.profile.roaming);
                    if (result1.profile != null && result1.profile.locations != null && result1.profile.locations.size() > 0 && result1.profile.locations.get(0) != null) {
                        ObtevikPrefs.getInstance().putStringPref("user_country", result1.profile.locations.get(0).toString());
                    }
                }

                // A 401 marks the user logged out, clears the stored language, sends a failed
                // login event with the server message as the reason, shows that message in a toast
                // when possible, and reports the error under "login".
                if (response.body() != null && ((UserProfileResponseData) response.body()).code == 401) {
                    UserProfileData result1 = ((UserProfileResponseData) response.body()).result;
                    int statusCode = ((UserProfileResponseData) response.body()).code;
                    ObtevikPrefs.getInstance().setUserLoggedIn(false);
                    ObtevikPrefs.getInstance().setUserLanguage("");
                    map.put("status", AnalyticsReporter.toLowerOrNa("failure"));
                    map.put("reason for failure", AnalyticsReporter.toLowerOrNa(((UserProfileResponseData) response.body()).message));
                    AnalyticsReporter.trackSessionDetails();
                    AnalyticsReporter.trackEventWithParams(3, "login", map);
                    if (fragment.hostActivity != null) {
                        if (((UserProfileResponseData) response.body()).message != null) {
                            Toast.makeText(fragment.hostActivity, ((UserProfileResponseData) response.body()).message, Toast.LENGTH_SHORT).show();
                        }
                    }
                    AnalyticsReporter.trackSessionDetails();
                    // The roaming flag is still written on a 401 when a profile is present.
                    if (result1 != null && result1.profile != null) {
                        ObtevikPrefs.getInstance().putBooleanPref("did_user_roaming", result1.profile.roaming);
                    }
                    AnalyticsReporter.reportError(String.valueOf(((UserProfileResponseData) response.body()).code), ((UserProfileResponseData) response.body()).message, "login", null);
                }

                break;
        }
    }

}
