/*
 * Builds a headerless Leanback browse screen with two rows and a branded background. onCreate
 * turns headers off before the base class builds its views. onActivityCreated then attaches the
 * background manager and sets the badge, brand and search-orb colors. It fills
 * similarMoviesAdapter with a row of sample movie cards and a row holding one empty Movie shown
 * with a GO_TO_HOME layout, installs the adapter, and finally loads the default background through
 * the attached manager.
 */
package com.brimevo.obtevik.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.app.BackgroundManager;
import androidx.leanback.app.BrowseFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.SearchOrbView;

import app.bridge.CallbackBridge;
import app.display.PlaybackUtils;
import app.tv.presenters.MovieCardPresenter;

import com.brimevo.obtevik.model.LayoutType;
import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.model.MovieList;
import com.obtevik.api.obtevikAPI;
import com.suntv.sunnxt.R;

import java.util.List;

/**
 * Loads a grid of cards with movies to browse.
 */
public class RatingSimilarMoviesFragment extends BrowseFragment {
    /**
     * Blank final constant, so the static block below must assign it exactly once; it ends up as
     * 0.
     */
    public static final int INITIAL_POSITION;

    static {
        final int INITIAL_POSITION1 = 0;
        INITIAL_POSITION = INITIAL_POSITION1;
    }

    /**
     * Drawable for the window background, loaded in onActivityCreated and passed to PlaybackUtils
     * at the end of that method.
     */
    public Drawable defaultBackground;
    public BackgroundManager
            backgroundManager;
    public ArrayObjectAdapter similarMoviesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The headers state must be set before the browse view is built, which makes the rows
        // fragment only when headers are disabled and no adapter is set yet.
        setHeadersState(HEADERS_DISABLED);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The manager is attached to this activity's window here, before loadBackgroundImage runs
        // at the end of the method.
        backgroundManager = BackgroundManager
                .getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());

        defaultBackground = getResources().getDrawable(R.drawable.grid_movie);

        setBadgeDrawable(getResources().getDrawable(
                R.drawable.launcher_icon));
        setHeadersTransitionOnBackEnabled(true);
        setBrandColor(getResources().getColor(R.color.red_brand_color));
        final int searchColor = this.getResources().getColor(R.color.red_brand_color);
        // The orb and its bright state both use the brand red; the third argument, the icon color,
        // is 0.
        SearchOrbView.Colors
                searchAffordanceColors = new SearchOrbView.Colors(searchColor, searchColor, 0);
        setSearchAffordanceColors(searchAffordanceColors);

        // The loop below reads indexes 0 to 4 of this list, so it must hold at least five movies.
        List<Movie> movies = MovieList.setupMovies();

        final ListRowPresenter rowPresenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM);
        similarMoviesAdapter = new ArrayObjectAdapter(rowPresenter);
        MovieCardPresenter cardPresenter = new MovieCardPresenter();
        cardPresenter.imageSize = 200;
        cardPresenter.defaultSize = 300;
        cardPresenter.api = obtevikAPI.getInstance();
        cardPresenter.movieConverter = new CallbackBridge(15, (byte) 0);

        ArrayObjectAdapter listRowAdapter =
                new ArrayObjectAdapter(cardPresenter);
        // Fills 15 cards by cycling the first five movies: j = 0..14 gives j % 5 =
        // 0,1,2,3,4,0,1,..., so each movie appears three times.
        for (int j = 0; j < 5 * 3; j++) {
            listRowAdapter.add(movies.get(j % 5));
        }
        String headerName = getActivity().getResources().getString(R.string.similar_movies);
        HeaderItem
                header = new HeaderItem(1L, headerName);

        similarMoviesAdapter.add(new ListRow(header, listRowAdapter));

        // The second row uses its own presenter, set up like the first except for the GO_TO_HOME
        // layout type, and holds a single default-constructed Movie under an empty header with id
        // 2.
        LayoutType layoutType = LayoutType.GO_TO_HOME;
        MovieCardPresenter movieCardPresenter = new MovieCardPresenter();
        movieCardPresenter.imageSize = 200;
        movieCardPresenter.defaultSize = 300;
        movieCardPresenter.api = obtevikAPI.getInstance();
        movieCardPresenter.movieConverter = new CallbackBridge(15, (byte) 0);
        movieCardPresenter.layoutType = layoutType;
        ArrayObjectAdapter movieCarouselAdapter =
                new ArrayObjectAdapter(movieCardPresenter);
        movieCarouselAdapter.add(new Movie());
        HeaderItem headerItemMovies = new HeaderItem(2L, "");
        similarMoviesAdapter.add(
                new ListRow(headerItemMovies, movieCarouselAdapter));

        setAdapter(similarMoviesAdapter);

        PlaybackUtils.loadBackgroundImage(getActivity(), defaultBackground, backgroundManager);
    }
}
