/*
 * Updates one CardData from two sources. As a results listener, it sets whether more items can be
 * loaded, using ten results as the threshold. As a Retrofit callback, it takes the first subtitle
 * link of the first returned video, adds ".vtt" and stores it on the card, or clears the subtitle
 * on failure or an incomplete response, then hands the card to the shared playback card loader.
 */
package com.brimevo.obtevik.ui.activity;

import com.obtevik.model.CardData;
import com.obtevik.model.CardVideoResponseContainer;

import java.util.List;

import app.data.obtevik.ResultsListener;
import app.display.PlaybackUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SubtitleFetchCallback implements ResultsListener, Callback {
    public final CardData data;

    public SubtitleFetchCallback(CardData data) {
        this.data = data;
    }

    @Override
    public void onResults(List results) {
        // Ten or more results mark load-more as available, so 10 gives true and 9 gives false. A
        // null card is left untouched.
        if (data != null && results.size() >= 10) {
            data.isLoadMoreAvailable = true;
        } else if (data != null) {
            data.isLoadMoreAvailable = false;
        }
    }

    @Override
    public void onResultsChanged(List results) {
        if (data != null && results.size() >= 10) {
            data.isLoadMoreAvailable = true;
        } else if (data != null) {
            data.isLoadMoreAvailable = false;
        }
    }

    @Override
    public void onError(int i, Throwable error) {

    }

    @Override
    public void onFailure(Call call, Throwable error) {
        // The card is changed only while a playback card loader exists, so each change is passed
        // on to that loader.
        if (PlaybackUtils.playbackCardLoader != null) {
            data.setSubtitle(null);
            PlaybackUtils.playbackCardLoader.updateCardData(data);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Every level from the body down to the first value's link_sub must be present. If any is
        // missing, the else branch clears the subtitle.
        if (response != null && response.body() != null && ((CardVideoResponseContainer) response.body()).results != null && ((CardVideoResponseContainer) response.body()).results.size() > 0 && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.size() > 0 && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub != null) {
            if (PlaybackUtils.playbackCardLoader != null) {
                data.setSubtitle(((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub + ".vtt");
                PlaybackUtils.playbackCardLoader.updateCardData(data);
            }
        } else if (PlaybackUtils.playbackCardLoader != null) {
            data.setSubtitle(null);
            PlaybackUtils.playbackCardLoader.updateCardData(data);
        }
    }
}
