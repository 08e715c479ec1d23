/*
 * Shows a three-column grid of search results filled from the trending inline-search request.
 * onCreate reads the movie and layout name from the activity intent, configures the grid presenter
 * and installs an empty card adapter. It then queues a request for page `page` with 10 items,
 * whose response goes to a SearchTrendingCallback; selection and click listeners are wired as
 * well. openCard starts playback for video or music-video cards and the details screen for all
 * others.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;


import app.display.GridPaddingPresenter;
import app.display.PlaybackUtils;
import app.profile.ExtendedImageCardBase;
import push.CompositeCallback;

import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Objects;

public class SearchFragmentTrending extends androidx.leanback.app.VerticalGridFragment {
    public final ArrayList items;
    /**
     * Page number sent with the trending request; starts at 1.
     */
    public int page = 1;
    public Movie movie;
    public int carouselPosition;
    public int contentPosition;
    /**
     * Intent built for the last playable card opened, kept even when playback is not allowed and
     * the activity is not started.
     */
    public Intent playbackIntent;
    public String layoutName;

    public androidx.leanback.widget.ArrayObjectAdapter trendingRows;

    public SearchFragmentTrending() {
        obtevikAPI.getInstance();
        this.items = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getIntent().getStringExtra("CATEGORY_TAG");
        getActivity().getIntent().getStringExtra("CAROUSEL_NAME");
        movie = (Movie) getActivity().getIntent().getSerializableExtra("MOVIE_TAG");
        layoutName = getActivity().getIntent().getStringExtra("LAYOUT_NAME");

        getActivity();
        String layout = layoutName;

        // The badge is set only when a layout name is present and is not "singlebutton"; a null
        // layout name gets no badge.
        if (layout != null && !layout.equalsIgnoreCase("singlebutton")) {
            setBadgeDrawable(getResources().getDrawable(R.drawable.launcher_icon));
        }
        app.tv.presenters.CardPresenter presenter;
        androidx.leanback.widget.VerticalGridPresenter gridPresenter = new GridPaddingPresenter(4, false);
        gridPresenter.setKeepChildForeground(true);
        gridPresenter.setShadowEnabled(false);
        gridPresenter.setNumberOfColumns(3);
        setGridPresenter(gridPresenter);

        ObtevikPrefs.getInstance();
        ObtevikPrefs.loadConfig();

        presenter = new app.tv.presenters.CardPresenter();
        trendingRows = new androidx.leanback.widget.ArrayObjectAdapter(presenter);
        setAdapter(trendingRows);

        // The request asks for the listed fields, 10 results of page currentPage, mdpi images and
        // the stored language parameter.
        int currentPage = page;
        String clientKey = SessionHelper.getClientKey();
        new InlineSearch.Params("", "", null, 10, 1);
        obtevikAPI.obtevikAPIInterface obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService;
        ObtevikPrefs.getInstance();
        obtevikAPIService.inlineSearchRequestTrending(clientKey,
                "images,generalInfo,globalServiceId,publishingHouse,relatedMedia,thumbnailSeekPreview,relatedCast,contents,subtitles",
                10, currentPage, "mdpi", ObtevikPrefs.getLanguageParam()).enqueue(new SearchTrendingCallback(this));
        Objects.toString(movie);

        setOnItemViewSelectedListener(new SearchTrendingCallback(this));

        setOnItemViewClickedListener(new MultiTypeCallback(this, 6));
    }

    /**
     * The view must be an ExtendedImageCardBase, because its image is used for the shared-element
     * transition.
     */
    public final void openCard(CardData cardData, View view) {
        // Shared-element options are built before the branch, so the view cast runs for every card
        // and throws ClassCastException for any other view type; only the details path uses the
        // bundle.
        Bundle bundle = ((ActivityOptions) CompositeCallback.forSharedElement(getActivity(),
                ((ExtendedImageCardBase) view).getImageView()).target).toBundle();

        // The condition reduces to isVideo() || isMusicVideo(): a video that is not a music video
        // goes to playback, a music video goes to playback, and neither goes to details.
        if (cardData.isVideo() && !cardData.isMusicVideo() || cardData.isMusicVideo()) {
            cardData.setCarouselPosition(carouselPosition);
            cardData.setContentPosition(contentPosition);
            this.playbackIntent = VideoPlaybackActivity.createIntent(obtevikAPISDK.getApplicationContext(), cardData, null, null, true, "Carousel", "Trending Search");

            // Playback starts only when canPlayContent() allows it; both paths use request code 10
            // and set PlaybackUtils.uhdSupported first.
            if (ObtevikPrefs.getInstance().canPlayContent()) {
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(this.playbackIntent, 10);
            }
        } else {
            // Any exception while building or starting the details intent is printed, and the card
            // stays unopened.
            try {
                cardData.setCarouselPosition(carouselPosition);
                cardData.setContentPosition(contentPosition);
                Intent intent = ContentDetailsActivityNew.createIntent(obtevikAPISDK.getApplicationContext(), cardData, "Carousel", "Trending Search");
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(intent, 10, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
