/*
 * Handles network replies and the playback-ready signal for VideoPlaybackActivity, with kind
 * choosing how replies are handled. Kind 0 stores the first result's video quality in preferences
 * and its title as errorMessage. Kind 2 loads the next card and its thumbnail, clearing both on
 * failure or an empty reply. Other kinds keep the first result as cardVideoResponse.
 * onPlaybackReady works the same for every kind: it resets the ad and input flags on the activity
 * and then calls startPlayback2.
 */
package com.brimevo.obtevik.ui.activity;

import android.view.View;

import ads.ManagedSession;
import profile.PlaybackReadyListener;

import com.obtevik.model.CardResponseData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.util.ObtevikPrefs;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoPlaybackCallback2
        implements Callback, PlaybackReadyListener {
    public final int kind;
    public final VideoPlaybackActivity activity;

    public VideoPlaybackCallback2(VideoPlaybackActivity videoPlaybackActivity, int n) {
        this.kind = n;
        this.activity = videoPlaybackActivity;
    }

    private final void ignoreFailure(Call arg0, Throwable arg1) {
    }

    private final void ignoreFailureQuietly(Call arg0, Throwable arg1) {
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        // Failures of kinds other than 2 change nothing.
        switch (this.kind) {
            case 0:
                break;
            case 2: {
                VideoPlaybackActivity videoPlaybackActivity = this.activity;
                videoPlaybackActivity.nextCardData = null;
                VideoPlaybackActivity.updateNextCardThumbnail(videoPlaybackActivity, null);
                break;
            }
            default:
                return;
        }
    }

    public void onPlaybackReady() {
        VideoPlaybackActivity activity = this.activity;
        // Returns at once while the activity is releasing, so no playback starts then.
        if (activity.isReleasing) {
            return;
        }
        View controlsView = activity.controlsView;
        if (controlsView != null) {
            controlsView.setVisibility(View.GONE);
            activity.controlsView.clearFocus();
        }
        activity.isInputBlocked = false;
        activity.isAdActive = false;
        // A started playback is stopped first. startPlayback2 comes last, after the flags, the ad
        // session and the ad callback list are updated.
        if (activity.isPlaybackStarted) {
            activity.stopPlayback();
        }
        ManagedSession adsHelper = activity.adsHelper;
        if (adsHelper != null) {
            adsHelper.onContentStarted();
        }
        activity.isAdsEnabled = true;
        activity.videoView.setVisibility(View.GONE);
        activity.adCallbacks.clear();
        activity.startPlayback2();
    }

    @Override
    public void onResponse(Call call, Response response) {
        VideoPlaybackActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                if (response != null && response.body() != null
                        && ((CardVideoResponseContainer) response.body()).results != null
                        && ((CardVideoResponseContainer) response.body()).results.size() > 0) {
                    // Each field is set only if its part of the first result exists. A missing or
                    // empty list changes nothing.
                    if (((CardVideoResponseContainer) response.body()).results.get(0).content != null) {
                        ObtevikPrefs.getInstance().setContentVideoQuality(
                                ((CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality);
                    }
                    if (((CardVideoResponseContainer) response.body()).results.get(0).generalInfo != null) {
                        activity.errorMessage = ((CardVideoResponseContainer) response.body()).results.get(0).generalInfo.title;
                    }
                }
                return;
            case 2:
                // A non-2xx status, an empty body or an empty result list all clear nextCardData.
                // The thumbnail is then updated with whatever is left, null included.
                if (response.isSuccessful() && response.body() != null
                        && ((CardResponseData) response.body()).results != null
                        && ((CardResponseData) response.body()).results.size() > 0) {
                    activity.nextCardData = ((CardResponseData) response.body()).results.get(0);
                    activity.nextCardData.toString();
                } else {
                    activity.nextCardData = null;
                }
                VideoPlaybackActivity.updateNextCardThumbnail(activity, activity.nextCardData);
                return;
            default:
                // Only the first result is kept. An empty reply leaves the earlier
                // cardVideoResponse in place.
                if (response != null && response.body() != null) {
                    List<CardVideoResponseResult> results = ((CardVideoResponseContainer) response.body()).results;
                    if (results != null && results.size() > 0) {
                        activity.cardVideoResponse = results.get(0);
                    }
                }
                return;
        }
    }
}
