/*
 * Serves a playback overlay both as the Retrofit callback for similar content and as the click
 * listener for the cards shown. A successful, non-empty response adds a row titled "Other
 * Channels" to the fragment's rows adapter. Clicking a movie card opens its details screen with a
 * shared-element transition from the card image. Any other card is loaded into the running
 * playback activity.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowPresenter;

import app.callbacks.DispatchHandler;
import app.display.PlaybackUtils;
import app.profile.ExtendedImageCardBase;
import app.tv.presenters.CardPresenter;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.util.ObtevikPrefs;
import push.CompositeCallback;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SimilarContentCallback implements OnItemViewClickedListener, Callback {
    public final PlaybackOverlayFragment fragment;

    public SimilarContentCallback(PlaybackOverlayFragment playbackOverlayFragment) {
        this.fragment = playbackOverlayFragment;
    }

    @Override // retrofit2.Callback
    public void onFailure(Call call, Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override // retrofit2.Callback
    public void onResponse(Call call, Response response) {
        // Returns quietly when the screen is gone or detached, or when the response, its body or
        // its results are null or empty, so no empty row is added.
        if (this.fragment.hostActivity == null || !this.fragment.isAdded() || response == null || response.body() == null || ((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() == 0) {
            return;
        }
        List<CardData> list = ((CardResponseData) response.body()).results;
        // A new adapter replaces the field each time, so cards from an earlier response are not
        // mixed into this row.
        this.fragment.carouselRowsAdapter = new ArrayObjectAdapter(new CardPresenter());
        for (CardData cardData : list) {
            PlaybackOverlayFragment playbackOverlayFragment = this.fragment;
            playbackOverlayFragment.carouselRowsAdapter.i(cardData);
        }
        // The header has id 0 and fixed text, whatever the response held.
        this.fragment.rowsAdapter.i(new ListRow(new HeaderItem(0L, "Other Channels"), this.fragment.carouselRowsAdapter));
    }

    @Override // OnItemViewClickedListener
    public void onItemClicked(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row rowItem) {
        Row row = (Row) rowItem;
        PlaybackOverlayFragment playbackOverlayFragment = this.fragment;
        String channelName = playbackOverlayFragment.channelName;
        // These two settings are made on every click, before the type check, even when the item is
        // not a CardData.
        PlaybackUtils.tabletDevice = false;
        ObtevikPrefs.getInstance().smartTvSourceDetails = "similar content";
        if (item instanceof CardData) {
            CardData cardData = (CardData) item;
            // Movies open the details screen; other items start playing in place
            if (cardData.generalInfo.type.equalsIgnoreCase("movie")) {
                // Shared-element options are built from the clicked card's image view; the cast
                // needs an ExtendedImageCardBase.
                Bundle bundle = ((ActivityOptions) CompositeCallback.forSharedElement(playbackOverlayFragment.getActivity(), ((ExtendedImageCardBase) itemViewHolder.a).getImageView()).activityOptions).toBundle();
                try {
                    Intent intent = ContentDetailsActivityNew.episodeList(playbackOverlayFragment.getActivity(), cardData, "Carousel", "Similar Content");
                    // Request code 10 identifies this launch in the activity's result callback;
                    // any failure is printed and ends the click.
                    playbackOverlayFragment.getActivity().startActivityForResult(intent, 10, bundle);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Without a playback listener, a non-movie click does nothing more; with one, the
            // listener must be a VideoPlaybackActivity for the cast below.
            if (playbackOverlayFragment.playPauseListener != null) {
                playbackOverlayFragment.y0 = 0;
                playbackOverlayFragment.w(true);
                VideoPlaybackActivity videoPlaybackActivity = (VideoPlaybackActivity) playbackOverlayFragment.playPauseListener;
                PlaybackUtils.debugMode = false;
                // playbackCardLoader is created only once. Later clicks keep the first DispatchHandler
                // and the CardData it was built with.
                if (PlaybackUtils.playbackCardLoader == null) {
                    PlaybackUtils.playbackCardLoader = new DispatchHandler(videoPlaybackActivity, 8, cardData, false);
                }
                // debugMode is false only during this call and is left true afterwards, whatever
                // it was before the click.
                PlaybackUtils.loadVideoDetails(cardData);
                PlaybackUtils.debugMode = true;
            }
        }
    }
}
