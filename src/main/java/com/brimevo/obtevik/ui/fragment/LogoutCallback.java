/*
 * Handles Retrofit replies for ProfilePreferenceFragment, and action picks the branch. Action 0
 * handles the sign-out reply that MenuClickListener sends. On a body code of 200, while the
 * fragment is still attached, it clears the stored login identity, reports a logout event and then
 * enqueues device unregistration. Any other action stores the returned web TV URL in
 * fragment.currentUrl, which MenuClickListener's default branch later loads. Network failures
 * change nothing.
 */
package com.brimevo.obtevik.ui.fragment;

import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.util.ObtevikPrefs;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class LogoutCallback implements Callback {
    /**
     * 0 handles a sign-out reply; any other value handles a reply carrying web_tv_url.
     */
    public final int action;
    public final ProfilePreferenceFragment owner;

    public LogoutCallback(ProfilePreferenceFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    private final void handleFailure(Call call, Throwable t) {
    }

    private final void reportFailure(Call call, Throwable request) {
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
    }

    @Override
    public final void onResponse(Call call, Response response) {
        ProfilePreferenceFragment fragment = owner;
        switch (action) {
            case 0:
                if (response != null && response.body() != null) {
                    String status = ((BaseResponseData) response.body()).status;
                    String tag = fragment.tag;
                    // The reply can arrive after the fragment is detached; then nothing is cleared
                    // and no unregistration is sent.
                    if (fragment.isAdded() && ProfilePreferenceFragment.activityContext != null) {
                        // This branch checks the code field in the response body, while the
                        // default branch checks the HTTP status code.
                        if (((BaseResponseData) response.body()).code == 200) {
                            PlaybackUtils.wifiConnected = false;
                            // Identity is cleared only if a user is still marked logged in, but
                            // the isSnsLogin reset and device unregistration below run for every
                            // 200 reply.
                            if (ObtevikPrefs.getInstance().isUserLoggedIn()) {
                                ObtevikPrefs.getUserId();
                                ObtevikPrefs.getInstance().putBooleanPref("Deeplinkss", false);
                                ObtevikPrefs.getInstance().putStringPref("user_country", "");
                                HashMap<String, Object> map = new HashMap<>();
                                // A positive id is sent as text, for example 42 becomes "42"; an
                                // id of 0 or less is sent as "na".
                                if (ObtevikPrefs.getUserId() > 0) {
                                    String sessionIdMap = AnalyticsReporter.sessionTag;
                                    map.put("user id", String.valueOf(ObtevikPrefs.getUserId()));
                                } else {
                                    String sessionIdMap = AnalyticsReporter.sessionTag;
                                    map.put("user id", "na");
                                }
                                // The event is sent before setUserId(0) below, so it still carries
                                // the departing user's id.
                                AnalyticsReporter.trackEventWithParams(3, "logout", map);
                                AnalyticsReporter.trackUserIdentity();
                                ObtevikPrefs.getInstance().setUserLoggedIn(false);
                                ObtevikPrefs.getInstance().setUserId(0);
                                ObtevikPrefs.getInstance().setNewUserId(0);
                                ObtevikPrefs.getInstance().setPaymentMode("");
                                ObtevikPrefs.getInstance().smartTvSourceId = "";
                            }
                            ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false);
                            obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
                            // Device unregistration is sent only after a successful sign-out. Its
                            // result is handled by SharedScreenListener kind 6.
                            obtevikAPIService.unregisterDevice(ObtevikPrefs.decryptClientKey()).enqueue((Callback) new SharedScreenListener(fragment, 6));
                        }
                    }
                }
                break;
            default:
                if (response != null && response.body() != null) {
                    String tag = fragment.tag;
                    String status = ((BaseResponseData) response.body()).status;
                    if (response.code() == 200) {
                        // Only an HTTP 200 stores the URL; otherwise currentUrl keeps its previous
                        // value.
                        fragment.currentUrl = ((BaseResponseData) response.body()).web_tv_url;
                    }
                }
                break;
        }
    }
}
