/*
 * Shows a five-column leanback grid of cards for the category named in the launching intent's
 * extras. onCreate reads the extras and chooses contentType and categoryId. It then sets up the
 * background, badge, grid presenter and an empty card adapter, and starts one list request chosen
 * by category. fetchGenreContent sends its response to a SharedScreenListener and
 * retrieveAllContent to a MultiTypeCallback, both built with this fragment. The pageNumber,
 * pageSize, personFilter and sessionToken fields feed those requests, and grid selection goes to a
 * RequestHandler holding the type and genre extras.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.VerticalGridPresenter;
import app.bridge.CallbackBridge;
import app.callbacks.RequestHandler;
import app.display.PlaybackUtils;
import app.tv.presenters.MovieCardPresenter;

import com.brimevo.obtevik.model.LayoutType;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.obtevik.api.obtevikAPI;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;

public class GenreViewAllFragment extends androidx.leanback.app.VerticalGridFragment {

    public Activity activity;
    public String sessionToken, category;
    public String categoryId;
    public String contentType;
    public String personFilter;
    /**
     * One-based page counter sent by both request methods; onCreate always asks for page 1.
     */
    public int pageNumber = 1;
    public Drawable defaultBackground;
    public androidx.leanback.widget.ArrayObjectAdapter contentAdapter;
    public androidx.leanback.app.BackgroundManager backgroundManager;
    public final CallbackBridge cache = new CallbackBridge(15, (byte) 0);
    public final ArrayList items = new ArrayList<>();
    /**
     * Page size sent only by retrieveAllContent; fetchGenreContent passes no size.
     */
    public final int pageSize = 20;

    public GenreViewAllFragment() {
        obtevikAPI.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The activity's intent must carry extras, because bnd is used without a null check.
        Bundle bnd = getActivity().getIntent().getExtras();
        ObtevikPrefs.getInstance().smartTvSourceDetails = "";
        String genre = bnd.getString("genre");
        String person = bnd.getString("person");
        personFilter = person;
        // A person extra of "All" in any case becomes an empty filter, while a missing extra stays
        // null; retrieveAllContent sends this value unchanged.
        if (personFilter != null && personFilter.equalsIgnoreCase("All")) {
            personFilter = "";
        }
        String type = bnd.getString("type");
        // categoryName must be present, since the next lines call equalsIgnoreCase on it before
        // any null check.
        category = bnd.getString("categoryName");
        if (category.equalsIgnoreCase("Comedy")) {
        }
        if (ObtevikPrefs.getInstance().hasLoginSession() && !category.equalsIgnoreCase("Movies")
                && !category.equalsIgnoreCase("TV Shows")
                && !category.equalsIgnoreCase("TvShows")
                && !category.equalsIgnoreCase("Music Videos")) {
            category.equalsIgnoreCase("Comedy");
        }
        ObtevikPrefs.getInstance().getUserLanguage();
        // This tab string is later passed as the languages argument of fetchGenreContent.
        sessionToken = PlaybackUtils.getTabString();
        // contentType and categoryId are only set for these two categories and stay null
        // otherwise; onCreate calls retrieveAllContent, which reads them, only for the same two
        // categories.
        if (category.equalsIgnoreCase("Music Videos")) {
            contentType = "videoalbum";
            categoryId = "";
        } else if (category.equalsIgnoreCase("Comedy")) {
            contentType = "vod";
            categoryId = "46";
        }
        backgroundManager = androidx.leanback.app.BackgroundManager.getInstance(getActivity());
        backgroundManager.attach(getActivity().getWindow());
        // Kept in a field so onResume can reload it each time the fragment comes back into view.
        defaultBackground = getResources().getDrawable(R.drawable.default_background);
        setBadgeDrawable(getResources().getDrawable(R.drawable.launcher_icon));
        final VerticalGridPresenter gridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM, true);
        gridPresenter.setNumberOfColumns(5);
        setGridPresenter(gridPresenter);
        ObtevikPrefs.getInstance().getAppAction();
        getActivity();
        String action = ObtevikPrefs.getInstance().getAppAction();
        MovieCardPresenter cardPresenter = new MovieCardPresenter();
        cardPresenter.imageSize = 200;
        cardPresenter.defaultSize = 300;
        cardPresenter.api = obtevikAPI.getInstance();
        cardPresenter.movieConverter = new CallbackBridge(15, (byte) 0);
        cardPresenter.category = category;
        cardPresenter.layoutType = LayoutType.VIEW_ALL;
        cardPresenter.action = action;
        // The adapter starts empty and is attached to the grid before either request is sent.
        contentAdapter = new androidx.leanback.widget.ArrayObjectAdapter(cardPresenter);
        setAdapter(contentAdapter);
        // Movies and TV Shows (both spellings) load through fetchGenreContent. The two branches
        // exclude each other, so at most one request starts. This path needs a non-null "genre"
        // extra.
        if (category != null && (category.equalsIgnoreCase("Movies") ||
                category.equalsIgnoreCase("TV Shows") ||
                category.equalsIgnoreCase("TvShows"))) {
            PlaybackUtils.atmosEnabled = true;
            fetchGenreContent(pageNumber, type, sessionToken, genre);
        }
        if (category != null &&
                (category.equalsIgnoreCase("Music Videos")
                        || category.equalsIgnoreCase("Comedy"))) {
            PlaybackUtils.atmosEnabled = true;
            retrieveAllContent();
        }
        // The listener captures the type and genre extras as they were read at creation.
        setOnItemViewSelectedListener(new RequestHandler(this, 11, type, genre));
    }

    @Override
    public void onResume() {
        super.onResume();

        PlaybackUtils.loadBackgroundImage(getActivity(), defaultBackground, backgroundManager);
    }

    /**
     * Requests one page of pageSize items from the fields set in onCreate: contentType,
     * personFilter, the tab string in sessionToken and categoryId. It also sends a fixed list of
     * included sections and "releaseDate" as an argument. enqueue returns at once and the
     * MultiTypeCallback with code 4 receives the response later.
     */
    public void retrieveAllContent() {
        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
        obtevikAPIService.retrieveContentList(SessionHelper.getClientKey(),
                contentType, "",
                "", "contents,images,generalInfo,publishingHouse,packages", pageNumber, pageSize, "", personFilter,
                "releaseDate", "", sessionToken, categoryId)
                .enqueue(new MultiTypeCallback(this, 4));
    }

    /**
     * Requests one page for the given type and genre. A genre of "All" in any case is sent as an
     * empty string, so "all" and "ALL" both mean no genre filter. genre must be non-null. The
     * response goes to a SharedScreenListener built with this fragment.
     */
    public void fetchGenreContent(int pageNumber, String type, String langs, String genre) {
        obtevikAPI.getInstance().obtevikAPIService.fetchContentList(SessionHelper.getClientKey(),
                type,
                genre.equalsIgnoreCase("All") ? "" : genre,
                langs,
                "", pageNumber)
                .enqueue((retrofit2.Callback) new SharedScreenListener(this, 4));
    }
}
