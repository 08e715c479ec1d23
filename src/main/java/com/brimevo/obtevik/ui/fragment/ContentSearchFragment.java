/*
 * A Leanback rows fragment that lists search results as rows. When the activity is created it
 * requires the host activity to be an ActionListener, then builds a grid presenter with a genre
 * header presenter and an empty ArrayObjectAdapter, and attaches selection and click listeners.
 * performInlineSearch sends an asynchronous InlineSearch request for one result row using the
 * current searchQuery. onActivityResult turns on the SDK's forced cache and notifies the host for
 * particular request and result codes.
 */
package com.brimevo.obtevik.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;

import com.brimevo.obtevik.model.SearchConfig;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.model.RequestState;
import com.obtevik.model.SearchResults;

import java.util.ArrayList;

import app.profile.CenteredGridPresenter;
import app.profile.GenreHeaderPresenter;

public class ContentSearchFragment extends RowsFragment {
    public static final int PAGE_SIZE = 0;
    public VerticalGridView gridView;
    public ActionListener browseRowListener;
    public ArrayObjectAdapter rowsAdapter;
    public int currentPage = 0;
    public int totalPages = 0;
    public String lastQuery = "";
    public String searchQuery;
    public String sourceDetails;
    public int contentPosition, carouselPosition;
    /**
     * Final and created once, so the same SearchResults instance is kept for the whole life of the
     * fragment.
     */
    public final SearchResults searchResults = new SearchResults();

    public SearchFragmentNew searchFragmentNew, searchFragment;
    public SearchConfig searchConfig;

    public ContentSearchFragment() {
        new ArrayList<>();
        RequestState state = RequestState.IN_PROGRESS;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // If the cast fails, it is rethrown with the activity's name in the message.
            // setupViews below is then never reached, so no views are built.
            browseRowListener = (ActionListener) this.getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(this.getActivity().toString()
                    + " must implement OnBrowseRowListener" + ": " + e);
        }
        // Runs here rather than in the constructor because setupViews needs getView(), which
        // exists only after the fragment's view has been created.
        setupViews();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.bumptech.glide.ViewHelpers.log("onActivityResult resultCode- " + resultCode + " requestCode- " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Two cases trigger this: request 10 with result 12, or result 11 with any request code.
        // ENABLE_FORCE_CACHE is a static field, so setting it affects later SDK requests across
        // the app, not only this screen.
        if ((requestCode == 10 && resultCode == 12) || resultCode == 11) {
            obtevikAPISDK.ENABLE_FORCE_CACHE = true;
            if (browseRowListener != null) {
                browseRowListener.onAction();
            }
        }
    }

    public final void performInlineSearch(SearchResults.SearchData sourceHeaderRow) {
        // Nothing is sent if the query is empty, the row is null or the row has no type. Otherwise
        // it asks for 10 items starting at the row's startIndex.
        if (!TextUtils.isEmpty(searchQuery) && sourceHeaderRow != null
                && !TextUtils.isEmpty(sourceHeaderRow.type)) {
            InlineSearch.Params params = new InlineSearch.Params(searchQuery, sourceHeaderRow.type,
                    null, 10, sourceHeaderRow.startIndex);
            // The callback is given both this fragment and the row that asked, so the response can
            // be tied to that row.
            InlineSearch task = new InlineSearch(params, new SearchResultCallback(this, sourceHeaderRow));
            APIService.getInstance().execute(task);
        }
    }

    public final void setupViews() {
        // Assumes the fragment's root view is a VerticalGridView; any other root view throws
        // ClassCastException here.
        gridView = (VerticalGridView) getView();
        CenteredGridPresenter gridPresenter = new CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, 0);
        gridPresenter.setHeaderPresenter(new GenreHeaderPresenter());
        rowsAdapter = new ArrayObjectAdapter(gridPresenter);
        // The adapter starts empty. Rows added to rowsAdapter later are drawn through this grid
        // presenter and its header presenter.
        setAdapter(rowsAdapter);
        setOnItemViewSelectedListener(new MultiTypeCallback(this, 3));
        setOnItemViewClickedListener(new SharedScreenListener(this, 3));
    }
}
