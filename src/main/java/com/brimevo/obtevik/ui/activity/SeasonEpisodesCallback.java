package com.brimevo.obtevik.ui.activity;

import androidx.leanback.widget.ArrayObjectAdapter;

import app.data.obtevik.ResultsListener;

import com.obtevik.model.CardData;

import java.util.List;

/** First page of one season's episodes: the cards replace the placeholders of that season's row. */
public final class SeasonEpisodesCallback implements ResultsListener {
    public final CardData season;
    public final ArrayObjectAdapter rowAdapter;

    public SeasonEpisodesCallback(CardData season, ArrayObjectAdapter rowAdapter) {
        this.season = season;
        this.rowAdapter = rowAdapter;
    }

    @Override
    public void onResults(List results) {
        if (results == null || results.isEmpty()) return;
        season.isLoadMoreAvailable = results.size() >= 10;
        rowAdapter.setItems(results, null);
    }

    @Override
    public void onResultsChanged(List results) {
        onResults(results);
    }

    @Override
    public void onError(int errorCode, Throwable t) {
    }
}
