/*
 * Receives Retrofit responses for a PlaybackOverlayFragment and turns the returned cards into a
 * carousel row appended to the fragment's rowsAdapter. Mode 0 reads the body as SimilarMoviesData
 * and builds a fresh carousel adapter. Any other mode reads it as CardResponseData and adds to the
 * existing carousel adapter. Missing or empty results add no row.
 */
package com.brimevo.obtevik.ui.fragment;

import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.SimilarMoviesData;
import com.suntv.sunnxt.R;

import java.util.Iterator;
import java.util.List;

import app.tv.presenters.CardPresenter;
import app.display.PlaybackUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ResultCallback implements Callback
{
    public final PlaybackOverlayFragment fragment;
    public final int mode;

    public ResultCallback(final PlaybackOverlayFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    private void onFailureIgnored(final Call call, final Throwable t) {}

    @Override
    public void onFailure(final Call call, final Throwable t) {
        // Only mode 0 prints the failure; every other mode ignores it.
        switch (this.mode) {
            default: {
                break;
            }
            case 0: {
                t.printStackTrace();
            }
        }
    }

    @Override
    public void onResponse(final Call call, final Response response) {
        switch (this.mode) {
            case 0: {
                // Stops when the fragment has no host activity or is no longer added, so no row is
                // built for a screen that has gone.
                if (this.fragment.hostActivity == null || !this.fragment.isAdded() || response==null||
                        response.body() == null||
                        ((SimilarMoviesData) response.body()).results == null|| ((SimilarMoviesData) response.body()).results.size() == 0) break;
                final List<CardData> results = ((SimilarMoviesData) response.body()).results;
                results.size();
                // A new carousel adapter replaces any earlier one. Later responses in other modes
                // add their cards to this instance.
                this.fragment.carouselRowsAdapter = new ArrayObjectAdapter(new CardPresenter());
                final Iterator<CardData> iterator = results.iterator();
                while (iterator.hasNext()) {
                    this.fragment.carouselRowsAdapter.i(iterator.next());
                }
                int similar_title = R.string.similar_movies;
                // Exact, case-sensitive match: only "TV Shows" switches the header to the
                // similar-shows string.
                if (this.fragment.category != null && this.fragment.category.equals("TV Shows")) {
                    similar_title = R.string.similar_shows;
                }
                final HeaderItem similarHeaderItem = new HeaderItem(0L, this.fragment.getString(similar_title));
                this.fragment.rowsAdapter.i(new ListRow(similarHeaderItem, this.fragment.carouselRowsAdapter));
                break;
            }
            default: {
                // The fragment's carouselRowsAdapter must already be set, or the additions below
                // throw.
                if (response == null || response.body() == null || ((CardResponseData) response.body()).results == null || ((CardResponseData) response.body()).results.size() == 0) {
                    return;
                }
                // Skip the card that is currently playing.
                for (final CardData cardData :((CardResponseData) response.body()).results) {
                    // The formatted service id, minus its first four characters, is compared
                    // without case against the card's own id. That string must have at least four
                    // characters or substring throws.
                    if (!cardData.generalInfo._id.equalsIgnoreCase(PlaybackUtils.formatServiceId(cardData.globalServiceId).substring(4))) {
                        this.fragment.carouselRowsAdapter.i(cardData);
                    }
                }
                // The header text is the fixed literal "Video Album" instead of a string resource.
                this.fragment.rowsAdapter.i(new ListRow(new HeaderItem(0L, "Video Album"), this.fragment.carouselRowsAdapter));
            }
        }
    }
}
