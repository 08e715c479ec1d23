package com.brimevo.obtevik.ui.activity;

import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.brimevo.obtevik.ui.fragment.SignUpFragment;
import com.brimevo.obtevik.ui.fragment.SignUpResponseCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.SignInTVValidation;

import java.util.Iterator;
import java.util.TimerTask;

import app.task.TaskRunnable;

/**
 * TimerTask run on the Timer's thread, not the UI thread. The type selects how target is cast, and
 * a mismatched target throws ClassCastException.
 */
public final class PollingTask extends TimerTask {
    public final int type;
    public final Object target;

    public PollingTask(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        TaskRunnable localVarListener;
        switch (this.type) {
            case 0:
                VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) this.target;
                VideoProgressUpdate adProgress = videoPlaybackActivity.adDisplayListener.getAdProgress();
                // Any exception is caught so one failing callback ends only this tick. An uncaught
                // exception would stop the whole Timer.
                try {
                    Iterator it = videoPlaybackActivity.adCallbackList.iterator();
                    while (it.hasNext()) {
                        ((VideoAdPlayer.VideoAdPlayerCallback) it.next()).onAdProgress(videoPlaybackActivity.currentAdMediaInfo, adProgress);
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                SignInFragment signInFragment = (SignInFragment) this.target;
                int i = signInFragment.counterR;
                long j = signInFragment.lastPollTime;
                int i2 = signInFragment.pollCount;
                // pollCount grows by counterR each tick and polling stops once it reaches
                // lastPollTime. For example, 5 and 600 give 120 validation calls.
                if (i2 < j) {
                    signInFragment.pollCount = i2 + i;
                    signInFragment.validateDeviceCode();
                    return;
                }
                return;
            case 2:
                SignUpFragment signUpFragment = (SignUpFragment) this.target;
                int i3 = signUpFragment.interval;
                long j2 = signUpFragment.expiresIn;
                int i4 = signUpFragment.pollCount;
                // Same stepping rule, using interval and expiresIn. Each tick sends one validation
                // request carrying the fragment's deviceCode.
                if (i4 < j2) {
                    signUpFragment.pollCount = i4 + i3;
                    SignInTVValidation.Params params = new SignInTVValidation.Params(signUpFragment.deviceCode);
                    APIService.getInstance().execute(new SignInTVValidation(params, new SignUpResponseCallback(signUpFragment)));
                    return;
                }
                return;
            default:
                // The other kind drove the older leanback overlay's hide timer (PlaybackOverlayFragment,
                // a repeat of PlaybackControlsFragment that stays out of the build).
                return;
        }
    }
}
