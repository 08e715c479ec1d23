package app.callbacks;

import android.view.View;

import app.dispatch.DispatchAdapter;
import com.brimevo.obtevik.ui.fragment.OtpDialogFragment;
import com.brimevo.obtevik.ui.fragment.SignInFragment;
import com.obtevik.model.CardData;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.model.BaseResponseData;

/** The app's tagged API callback: kind picks what the response drives, host and extra go with it. */
public final class TaggedHandler implements APICallback, retrofit2.Callback {
    public final Object host;
    public final int kind;
    public final Object extra;
    public final boolean flag;

    public TaggedHandler(Object host, int kind, Object extra, boolean flag) {
        this.host = host;
        this.kind = kind;
        this.extra = extra;
        this.flag = flag;
    }

    public TaggedHandler(int kind, Object host, Object extra) {
        this(host, kind, extra, false);
    }

    @Override
    public void onResponse(APIResponse response) {
        switch (kind) {
            case 6: {
                // TV properties for a deeplink came back: the card it carries asks for its media link.
                new DispatchAdapter(host, 6).onCardSelected((CardData) extra);
                return;
            }
            case 10: {
                // Account status of the typed user id: a known account asks for the password, then signs in.
                SignInFragment fragment = (SignInFragment) host;
                BaseResponseData body = response == null ? null : (BaseResponseData) response.body();
                if (body != null && body.code == 216) {
                    // The server sent an OTP to this number: the OTP dialog signs in with it.
                    SignInFragment.savedEmail = (String) extra;
                    android.os.Bundle args = new android.os.Bundle();
                    args.putString("fromLoginMobNo", (String) extra);
                    fragment.listener = new OtpDialogFragment();
                    fragment.listener.setArguments(args);
                    fragment.listener.setTargetFragment(fragment, 0);
                    fragment.listener.show(fragment.getFragmentManager(), "otp dialog");
                } else if (body == null || body.code != 200) {
                    fragment.showErrorDialog(body == null ? "Something has gone wrong.Please try after sometime" : body.message);
                } else if (fragment.passwordField.getVisibility() != View.VISIBLE) {
                    fragment.passwordField.setVisibility(View.VISIBLE);
                    fragment.passwordField.setFocusable(true);
                    fragment.passwordField.requestFocus();
                } else {
                    fragment.signIn(false);
                }
                return;
            }
            case 11: {
                // The favourites fill the watchlist's rows by kind; a row with none of its kind goes.
                com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment fragment = (com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment) host;
                com.obtevik.model.CardResponseData body = response == null ? null : (com.obtevik.model.CardResponseData) response.body();
                if (body != null && body.results != null) for (CardData card : body.results) {
                    if (card.isMovie()) fragment.movieCards.add(card);
                    else if (card.isTVShow()) fragment.tvShowCards.add(card);
                    else if (card.isMusicVideo() || card.isVideoAlbum()) fragment.musicVideoCards.add(card);
                    else if (card.isVideo() || card.isTVEpisode()) fragment.episodeCards.add(card);
                    else fragment.seriesCards.add(card);
                }
                java.util.ArrayList[] cards = {fragment.movieCards, fragment.tvShowCards, fragment.musicVideoCards, fragment.episodeCards, fragment.seriesCards};
                String[] titles = {"Movies", "TV Shows", "Music Videos", "Episodes", "Series"};
                for (int i = 0; i < titles.length; i++) {
                    if (cards[i].isEmpty()) fragment.removeRowByTitle(0, titles[i], (androidx.leanback.widget.ArrayObjectAdapter) extra);
                    else com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment.insertOrReplaceRow(fragment,
                            com.brimevo.obtevik.ui.fragment.CarouselBrowseFragment.indexOfTitle(fragment, titles[i], fragment.rowTitles), cards[i], (androidx.leanback.widget.ArrayObjectAdapter) extra);
                }
                if (fragment.rowsAdapter.size() == 0) fragment.mainActivity.showEmptyWatchlist();
                return;
            }
            default:
        }
    }

    @Override
    public void onFailure(Throwable t, int errorCode) {
        if (kind == 10) ((SignInFragment) host).showErrorDialog("Something has gone wrong.Please try after sometime");
    }

    /** Kind 9: the genres of a category fill the genre list (host: its adapter, extra: the ListView), "All" last; the filled list takes the D-pad focus. */
    @Override
    public void onResponse(retrofit2.Call call, retrofit2.Response response) {
        com.obtevik.model.GenreData data = response.body() == null ? null : (com.obtevik.model.GenreData) response.body();
        if (kind != 9 || data == null || data.genres == null || data.genres.isEmpty() || data.genres.get(0).terms == null) return;
        android.widget.ArrayAdapter<String> names = (android.widget.ArrayAdapter<String>) host;
        for (com.obtevik.model.Terms term : data.genres.get(0).terms) names.add(term.humanReadable);
        names.add("All");
        ((android.widget.ListView) extra).setAdapter(names);
        ((android.widget.ListView) extra).requestFocus();
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
    }
}
