/*
 * Drives the sign-up confirmation poll and the profile fetch that follows it. The APICallback
 * methods treat a failure or a 216 code as not yet confirmed and schedule another PollingTask on a
 * new Timer stored in pollTimer. A 200 code marks the user logged in and requests the sub-profile
 * list through an AppCallbackHandler for this fragment. The retrofit Callback methods then store
 * the number of profiles and finish the host activity.
 */
package com.brimevo.obtevik.ui.fragment;

import com.brimevo.obtevik.ui.activity.PollingTask;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.obtevikAPI;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.BaseResponseProfileData;
import com.obtevik.model.ProfileUserDetail;
import com.obtevik.util.ObtevikPrefs;

import app.display.PlaybackUtils;

import java.util.List;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import apiclient.ApiClientHelper;

public final class SignUpResponseCallback implements APICallback, Callback {
    public final SignUpFragment fragment;

    public SignUpResponseCallback(SignUpFragment signUpFragment) {
        this.fragment = signUpFragment;
    }

    @Override // com.obtevik.api.APICallback
    public void onFailure(Throwable error, int i) {
        SignUpFragment signUpFragment = this.fragment;
        Timer timer = new Timer();
        signUpFragment.pollTimer = timer;
        int interval = signUpFragment.interval;
        // The delay is interval seconds, or 3000 ms when interval is zero or negative: an interval
        // of 5 gives 5000 ms, and an interval of 0 gives 3000 ms.
        timer.schedule(new PollingTask(signUpFragment, 2), interval > 0 ? interval * 1000L : 3000);
        // Once pollCount reaches expiresIn, for example 60 of 60, the host activity is backed out
        // of the screen.
        if (signUpFragment.pollCount >= signUpFragment.expiresIn && signUpFragment.hostActivity.getApplicationContext() != null) {
            signUpFragment.hostActivity.onBackPressed();
        }
    }

    @Override // com.obtevik.api.APICallback
    public void onResponse(APIResponse response) {
        if (response == null || response.body() == null) {
            return;
        }
        int code = ((BaseResponseData) response.body()).code;
        int responseCode = ((BaseResponseData) response.body()).code;
        SignUpFragment signUpFragment = this.fragment;
        // 216: not yet confirmed, poll again after the interval
        if (responseCode == 216) {
            int initialState = SignUpFragment.INITIAL_STATE;
            Timer timer = new Timer();
            signUpFragment.pollTimer = timer;
            PollingTask task = new PollingTask(signUpFragment, 2);
            int interval = signUpFragment.interval;
            long delay = 3000;
            // Same delay rule as in onFailure.
            if (interval > 0) {
                delay = interval * 1000;
            }
            timer.schedule(task, delay);
            // Leaves the screen once pollCount reaches expiresIn.
            if (signUpFragment.pollCount >= signUpFragment.expiresIn && signUpFragment.hostActivity.getApplicationContext() != null) {
                signUpFragment.hostActivity.onBackPressed();
            }
        }
        // A body carries only one code, so at most one of the 216 and 200 branches runs; any other
        // code does nothing.
        if (((BaseResponseData) response.body()).code == 200) {
            PlaybackUtils.dolbyVisionEnabled = true;
            ObtevikPrefs.getInstance().setUserLoggedIn(true);
            int initialState = SignUpFragment.INITIAL_STATE;
            obtevikAPI.getInstance().obtevikAPIService.getUserSubProfile(ObtevikPrefs.decryptClientKey()).enqueue(new AppCallbackHandler(signUpFragment, 10));
        }
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable error) {
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        if (response == null) {
            return;
        }
        // Only a 200 profile reply counts. The size of message.results is saved as the smart TV
        // profile count before the activity finishes, and any other outcome leaves the host
        // activity open.
        if (response.body() != null && ((BaseResponseProfileData) response.body()).code == 200) {
            List<ProfileUserDetail> list = ((BaseResponseProfileData) response.body()).message.results;
            list.size();
            ObtevikPrefs.getInstance().setSmartTvProfileCount(list.size());
            this.fragment.hostActivity.finish();
            ObtevikPrefs.getInstance().getSmartTvProfileCount();
        }
    }
}
