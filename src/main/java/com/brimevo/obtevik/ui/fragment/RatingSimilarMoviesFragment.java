package com.brimevo.obtevik.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.d3_2;
import androidx.leanback.widget.e3_2;
import androidx.leanback.widget.p4_2;
import androidx.leanback.widget.w3_2;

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
public class RatingSimilarMoviesFragment extends androidx.leanback.app.e0_2 {
    /**
     * Always 0; the static block only copies a local constant into it.
     */
    public static final int INITIAL_POSITION;

    static {
        final int INITIAL_POSITION1 = 0;
        INITIAL_POSITION = INITIAL_POSITION1;
    }

    public Drawable defaultBackground;
    public androidx.leanback.app.i_2
            backgroundManager;
    public ArrayObjectAdapter similarMoviesAdapter;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        backgroundManager = androidx.leanback.app.i_2
                .c(getActivity());
        backgroundManager.a(getActivity().getWindow());

        defaultBackground = getResources().getDrawable(R.drawable.grid_movie);

        c(getResources().getDrawable(
                R.drawable.launcher_icon));
        v(3);
        X = true;
        final int headerColor = getResources().getColor(R.color.red_brand_color);
        L = headerColor;
        M = true;
        View view = null;
        if (F != null) {
            F.n = headerColor;
            F.o = true;
            view = F.c;
            if (view != null) {
                view.setBackgroundColor(headerColor);
                F.o(F.n);
            }
        }
        final int searchColor = this.getResources().getColor(R.color.red_brand_color);
        w3_2
                searchAffordanceColors = new w3_2(searchColor, searchColor, 0);
        f = searchAffordanceColors;
        g_2 = true;
        if(this.e != null) {
            ((p4_2) this.e).a
                    .setSearchAffordanceColors(searchAffordanceColors);
        }

        // The loop below reads indices j % 5, so this list must hold at least five movies.
        List<Movie> movies = MovieList.setupMovies();

        final androidx.leanback.widget.o2_2 rowPresenter = new androidx.leanback.widget.o2_2(2);
        similarMoviesAdapter = new ArrayObjectAdapter(rowPresenter);
        MovieCardPresenter cardPresenter = new MovieCardPresenter();
        // Both presenters in this method use the same sizes (200 and 300), and each gets its own
        // CallbackBridge instance.
        cardPresenter.imageSize = 200;
        cardPresenter.defaultSize = 300;
        cardPresenter.api = obtevikAPI.getInstance();
        cardPresenter.cache = new CallbackBridge(15, (byte) 0);

        ArrayObjectAdapter listRowAdapter =
                new ArrayObjectAdapter(cardPresenter);
        // Fifteen cards that cycle through the first five movies: j = 0..14 gives indices
        // 0,1,2,3,4,0,1,... so each movie appears three times.
        for (int j = 0; j < 5 * 3; j++) {
            listRowAdapter.i(movies.get(j % 5));
        }
        String headerName = getActivity().getResources().getString(R.string.similar_movies);
        HeaderItem
                header = new HeaderItem(1L, headerName);

        similarMoviesAdapter.i(new ListRow(header, listRowAdapter));

        // The second row has a single empty Movie shown with the GO_TO_HOME layout, under header
        // id 2 with an empty name.
        LayoutType layoutType = LayoutType.GO_TO_HOME;
        MovieCardPresenter movieCardPresenter = new MovieCardPresenter();
        movieCardPresenter.imageSize = 200;
        movieCardPresenter.defaultSize = 300;
        movieCardPresenter.api = obtevikAPI.getInstance();
        movieCardPresenter.cache = new CallbackBridge(15, (byte) 0);
        movieCardPresenter.layoutType = layoutType;
        ArrayObjectAdapter movieCarouselAdapter =
                new ArrayObjectAdapter(movieCardPresenter);
        movieCarouselAdapter.i(new Movie());
        HeaderItem headerItemMovies = new HeaderItem(2L, "");
        similarMoviesAdapter.i(
                new ListRow(headerItemMovies, movieCarouselAdapter));

        // The adapter is assigned before its presenter selector is checked, so a null selector
        // fails here with IllegalArgumentException.
        I = similarMoviesAdapter;

        if (I == null) {
            J = null;
        } else {
            e3_2 presenterSelector = I.c;
            if (presenterSelector == null) {
                throw new IllegalArgumentException("Adapter.getPresenterSelector() is null");
            }
            // The presenters are wrapped only when the selector changes, so the extra presenter is
            // not appended again for the same selector.
            if (presenterSelector != J) {
                J = presenterSelector;
                // Append an extra row presenter after the adapter's own presenters.
                d3_2[] presenters = presenterSelector.b();
                androidx.leanback.widget.d2_2 listRowPresenter = new
                        androidx.leanback.widget.d2_2();
                listRowPresenter.b = null;
                // The new array is one slot longer than the selector's presenters. With 2
                // presenters it has length 3, and index 2 holds the added d2_2.
                d3_2[] presentersWithHeader = new d3_2[presenters.length + 1];
                System.arraycopy(presentersWithHeader, 0, presenters, 0, presenters.length);
                presentersWithHeader[presenters.length] = listRowPresenter;
                I.e(
                        new androidx.leanback.app.u_2(presenterSelector, listRowPresenter,
                                presentersWithHeader));
            }
        }
        // The adapter is pushed to the view only once the fragment's view exists.
        if (getView() != null) {
            C();
            F.k(I);
        }

        // The default background is applied last, after the rows are built.
        PlaybackUtils.setDefaultBackground(getActivity(), defaultBackground, backgroundManager);
    }
}
