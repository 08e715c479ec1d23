/*
 * Handles replies to a playback-controls API request. Failures are ignored. A reply whose body
 * carries a non-null message resets the fragment's startTimeMs to zero. A null body or a null
 * message leaves the fragment untouched.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;

public final class MessageResponseCallback implements APICallback {
    public final PlaybackControlsFragment fragment;

    public MessageResponseCallback(PlaybackControlsFragment playbackControlsFragment) {
        this.fragment = playbackControlsFragment;
    }

    @Override // com.obtevik.api.APICallback
    public void onFailure(Throwable error, int i) {
    }

    @Override // com.obtevik.api.APICallback
    public void onResponse(APIResponse response) {
        if (response.body() == null || ((BaseResponseData) response.body()).message == null) {
            return;
        }
        String message = ((BaseResponseData) response.body()).message;
        PlaybackControlsFragment playbackControlsFragment = this.fragment;
        playbackControlsFragment.startTimeMs = 0L;
    }
}
