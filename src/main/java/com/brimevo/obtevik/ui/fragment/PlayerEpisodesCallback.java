/*
 * Serves PlayerUIEpisodesFragment in two roles. As a row selection listener, it loads the next
 * page of episodes once the selected card passes the middle of a ListRow. The page counter lives
 * in the fragment's currentPage, and the results go to MultiTypeCallback with tag 9. As a Retrofit
 * callback, it filters the returned cards and appends them to the fragment's videos. It then
 * relabels the episodes button and hands the page to populateEpisodes. Failed or empty replies
 * hide the episodes button.
 */
package com.brimevo.obtevik.ui.fragment;

import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.RowPresenter;
import androidx.leanback.widget.OnItemViewSelectedListener;

import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import app.display.PlaybackUtils;
import app.data.obtevik.AppStateHolder;
import app.tv.presenters.CardPresenter;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PlayerEpisodesCallback implements OnItemViewSelectedListener, Callback {
    public final PlayerUIEpisodesFragment fragment;
    /**
     * The row size at the last request sent; -1 means no request has been sent yet.
     */
    private int requestedSize = -1;

    public PlayerEpisodesCallback(PlayerUIEpisodesFragment playerUIEpisodesFragment) {
        this.fragment = playerUIEpisodesFragment;
    }

    /** Loads the next page of episodes once the selection passes the middle of the row. */
    @Override
    public void onItemSelected(Presenter.ViewHolder itemViewHolder, Object item, RowPresenter.ViewHolder rowViewHolder, Row row) {
        Row selectedRow = row;
        CardData cardData = (CardData) item;
        if (selectedRow instanceof ListRow) {
            ArrayObjectAdapter adapter = (ArrayObjectAdapter) ((ListRow) selectedRow).getAdapter();
            PlayerUIEpisodesFragment playerUIEpisodesFragment = this.fragment;
            playerUIEpisodesFragment.rowsAdapter.size();
            // The threshold is size - size/2 - 1. With 10 cards it fires from index 4 (10 - 5 -
            // 1); with 1 card any selection fires. A row whose size equals requestedSize is not
            // requested again.
            if (adapter.indexOf(item) >= adapter.size() - (adapter.size() / 2) - 1 && adapter.size() != requestedSize) {
                // The page counter advances only when a request is sent below, and only one request
                // is sent per row size, until its results have grown the row.
                new ArrayObjectAdapter(new CardPresenter());
                CardData cardData2 = ContentDetailsActivityNew.lastCardData;
                // Without a last card or its global service id, nothing is sent and requestedSize
                // is unchanged, so a later selection can try again.
                if (cardData2 != null && cardData2.globalServiceId != null) {
                    requestedSize = adapter.size();
                    playerUIEpisodesFragment.currentPage++;
                    new AppStateHolder().fetchEpisodes(ContentDetailsActivityNew.lastCardData.globalServiceId, playerUIEpisodesFragment.currentPage, new MultiTypeCallback(adapter, 9));
                }
            }
        }
    }

    public PlayerEpisodesCallback(PlayerUIEpisodesFragment playerUIEpisodesFragment, CardData cardData) {
        this.fragment = playerUIEpisodesFragment;
    }

    @Override
    public void onFailure(Call call, Throwable th) {
        // A failed request hides the episodes button when a controls fragment is attached.
        PlaybackControlsFragment playbackControlsFragment = this.fragment.controlsFragment;
        if (playbackControlsFragment != null) {
            playbackControlsFragment.hideEpisodesButton();
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        TextView textView;
        PlayerUIEpisodesFragment playerUIEpisodesFragment = this.fragment;
        // A reply that arrives after the fragment has left its activity is dropped.
        if (playerUIEpisodesFragment.getActivity() == null || !playerUIEpisodesFragment.isAdded()) {
            return;
        }
        // A null body or an empty or null result list adds nothing and hides the episodes button.
        if (response == null || response.body() == null || ((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() == 0) {
            PlaybackControlsFragment controlsFragment = playerUIEpisodesFragment.controlsFragment;
            if (controlsFragment != null) {
                controlsFragment.hideEpisodesButton();
                return;
            }
            return;
        }
        ArrayList pageCards = new ArrayList();
        new ArrayList();
        for (CardData cardData : ((CardResponseData) response.body()).results) {
            // Skips the card whose id equals the first global service id minus its first four
            // characters. For example, "abcd123" compares against "123". A card whose id is shorter
            // than four characters is kept.
            if (PlaybackUtils.firstValueOrEmpty(cardData.globalServiceId).length() < 4 || !cardData.generalInfo._id.equalsIgnoreCase(PlaybackUtils.firstValueOrEmpty(cardData.globalServiceId).substring(4))) {
                pageCards.add(cardData);
            }
        }
        // videos keeps the cards from every page, while only this page's cards are passed to
        // populateEpisodes.
        playerUIEpisodesFragment.videos.addAll(pageCards);
        pageCards.size();
        playerUIEpisodesFragment.videos.size();
        PlaybackControlsFragment controlsFragment = playerUIEpisodesFragment.controlsFragment;
        if (controlsFragment != null && (textView = controlsFragment.episodesButton) != null) {
            textView.setText("Video Album");
        }
        PlayerUIEpisodesFragment.populateEpisodes(playerUIEpisodesFragment, pageCards, "Video Album");
    }
}
