/*
 * Timer tick whose kind picks both the cast of target and the work. Kind 0 pushes the current ad
 * progress to the activity's ad callbacks. Kinds 1 and 2 poll sign-in and sign-up device-code
 * validation until a count reaches its limit. The task keeps no counters of its own: it reads and
 * advances pollCount on the target fragment, so the stop point depends on that field's starting
 * value. Any other kind does nothing, and run executes on the Timer's thread.
 */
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

public final class PollingTask extends TimerTask {
    /**
     * Chooses the branch in run. The target must be of the matching class, or the cast throws
     * ClassCastException.
     */
    public final int type;
    public final Object target;

    public PollingTask(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        TaskRunnable localVarListener;
        switch (this.type) {
            case 0:
                VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) this.target;
                VideoProgressUpdate adProgress = videoPlaybackActivity.adDisplayListener.getAdProgress();
                // An exception while notifying callbacks is printed and ends this tick.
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
                int step = signInFragment.pollStep;
                long lastPollTime = signInFragment.lastPollTime;
                int pollCount = signInFragment.pollCount;
                // pollCount grows by pollStep each tick and polling stops once it reaches
                // lastPollTime. For example, 5 and 600 give 120 validation calls.
                if (pollCount < lastPollTime) {
                    signInFragment.pollCount = pollCount + step;
                    signInFragment.validateDeviceCode();
                    return;
                }
                return;
            case 2:
                SignUpFragment signUpFragment = (SignUpFragment) this.target;
                int interval = signUpFragment.interval;
                long expiresIn = signUpFragment.expiresIn;
                int signUpPollCount = signUpFragment.pollCount;
                // Same step-until-limit scheme as kind 1, using interval and expiresIn. Starting
                // at 0 with 10 and 300, pollCount runs from 0 to 290, so 30 requests are sent.
                if (signUpPollCount < expiresIn) {
                    signUpFragment.pollCount = signUpPollCount + interval;
                    // Each request carries the fragment's deviceCode and hands its answer to a
                    // SignUpResponseCallback for that fragment.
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
