/*
 * Builds an artist profile screen as a stack of content carousels for the person named in the
 * fragment arguments. onCreateView inflates the layout, reads the "person" and "source" arguments
 * and attaches or reuses a child RowsFragment. onActivityCreated then reads the artist carousel
 * config from preferences, adds one empty ListRow per carousel and asks loadCarouselContent to
 * fetch each one. Replies go to StreamSectionParser, and notifyCarouselChanged posts row updates
 * to the main thread. Clicks on cards end in openContentDetails, which logs analytics and opens
 * playback or the details screen. The Android lifecycle runs onCreateView before
 * onActivityCreated, which this depends on because rowsFragment and resultsLayout are set there.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.ActivityOptions;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.CarouselRowUpdate;
import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import app.tv.presenters.CardPresenter;
import androidx.leanback.widget.HeaderItem;
import app.anim.StreamSectionParser;
import app.display.PlaybackUtils;
import app.profile.CenteredGridPresenter;
import app.profile.GenreHeaderPresenter;
import app.profile.ExtendedImageCardBase;
import app.tracking.AnalyticsReporter;
import app.wrapper.TaggedWrapper;
import com.brimevo.obtevik.model.ArtistConfig;
import com.brimevo.obtevik.model.Artistcarousel;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.FocusChangeListener;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.bumptech.glide.ViewHelpers;
import com.google.gson.Gson;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;
import push.CompositeCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ArtistProfileFragment extends Fragment {

    /**
     * Start index for both loops over carouselList; at 0 every configured carousel gets a row.
     */
    public static final int DEFAULT_COUNT = 0;
    public TextView searchText;
    /**
     * Filled with each carousel's displayName in config order; carouselNamesCopy below receives
     * the same names.
     */
    public final CopyOnWriteArrayList<String> carouselNames = new CopyOnWriteArrayList<>();
    public RelativeLayout resultsLayout;
    public List<Artistcarousel> carouselList;
    public ArrayObjectAdapter adapter;
    public  TextView noResultsText;
    public String language;
    public Intent videoIntent;
    /**
     * Copied into the CardData before playback or details open, together with contentPosition and
     * customPlaylistSource.
     */
    public int carouselPosition = 0;
    public int contentPosition = 0;
    public final CopyOnWriteArrayList<String> carouselNamesCopy = new CopyOnWriteArrayList<>();
    public RowsFragment rowsFragment;
    public String personName;
    public String customPlaylistSource = "";
    public String source="";
    public String publishingHouseFilter;

    public ArtistProfileFragment() {
        new ArrayList<>();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fallback adapter. When an artist config exists it is replaced below, and only that
        // replacement is given to rowsFragment.
        adapter = new ArrayObjectAdapter(new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_MEDIUM));
        String name = getArguments().getString("person");
        // The artist-config language preference wins when stored; otherwise the user's language is
        // used, and it is sent with every carousel request.
        if (ObtevikPrefs.getInstance().preferences.getString("pref_smarttv_artist_config_language", null) != null)
            language = ObtevikPrefs.getInstance().preferences.getString("pref_smarttv_artist_config_language", null);
        else
            language = ObtevikPrefs.getUserLanguage();
        Gson gson = new Gson();
        // With no stored config, getString returns null and Gson's fromJson returns null for null
        // input, so the check below skips building any rows.
        ArtistConfig artistConfig = gson.fromJson(ObtevikPrefs.getInstance().preferences.getString("pref_smarttv_artist_config", null), ArtistConfig.class);
        if (artistConfig != null && artistConfig.artistcarousel != null) {
            carouselList = artistConfig.artistcarousel;
            CenteredGridPresenter gridPresenter = new CenteredGridPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, 0);
            gridPresenter.setShadowEnabled(false);
            gridPresenter.enableChildRoundedCorners(true);
            gridPresenter.setHeaderPresenter(new GenreHeaderPresenter());
            adapter = new ArrayObjectAdapter(gridPresenter);
            // rowsFragment was set in onCreateView, which has already run at this point in the
            // lifecycle.
            rowsFragment.setAdapter(adapter);
            CardPresenter presenter = new CardPresenter();
            for (int i = DEFAULT_COUNT; i < carouselList.size(); i++) {
                carouselNames.add(carouselList.get(i).displayName);
                carouselNamesCopy.add(carouselList.get(i).displayName);
            }
            int size = carouselNamesCopy.size();

            // Rows are appended in carousel order, so the row at index i matches the rowNum i
            // passed with that carousel's request. Each header has id 0 and empty text, and each
            // request starts at offset 1 with no existing row.
            for (int i = DEFAULT_COUNT; i < carouselNames.size(); i++) {
                HeaderItem headerItem = new HeaderItem(0L, "");
                ArrayObjectAdapter rowsAdapter = new ArrayObjectAdapter(presenter);
                loadCarouselContent(rowsFragment, carouselList.get(i).key, 1, adapter, personName, carouselList.get(i).orderBy, carouselList.get(i).orderMode, carouselList.get(i).pageCount, carouselList.get(i).publishingHouse, null, i);
                adapter.add(adapter.size(), new ListRow(headerItem, rowsAdapter));
            }
            resultsLayout.getViewTreeObserver().addOnGlobalFocusChangeListener(new FocusChangeListener(this, 4));
            rowsFragment.setOnItemViewClickedListener(new TaggedWrapper(this, 29));
        }

    }
    /**
     * Enqueues one content-list request for a carousel key, filtered by person, language and
     * publishing house and ordered by orderBy and orderMode, asking for pageCount items from
     * offset. StreamSectionParser receives the reply along with the row, row number and adapter.
     * Every call also replaces rowsFragment's item-selected listener, so after the loop in
     * onActivityCreated that listener holds the last carousel's orderBy, orderMode and pageCount.
     */
    public final void loadCarouselContent(final RowsFragment rowsFragment, final String key, final int offset, final ArrayObjectAdapter adapter, final String personName, final String orderBy, final String orderMode, final int pageCount, final String publishingHouseId, final ListRow row, final int rowNum) {
        obtevikAPI.getInstance().obtevikAPIService.retrieveContentList(SessionHelper.getSessionKey(), key, "", "", "contents,images,generalInfo,publishingHouse,packages", offset, pageCount, "", personName, orderBy, orderMode, language, publishingHouseId)
                .enqueue(new StreamSectionParser(this, row, rowsFragment, rowNum, adapter));
        rowsFragment.setOnItemViewSelectedListener(new SampleReorderingBuffer(this, adapter, rowsFragment, orderBy, orderMode, pageCount));
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View animateView;
        animateView = inflater.inflate(R.layout.artist_row_fragment, container, false);
        noResultsText = (TextView) animateView.findViewById(R.id.no_results_found_text);
        resultsLayout = (RelativeLayout) animateView.findViewById(R.id.results);
        searchText = (TextView) animateView.findViewById(R.id.searchText);
        // personName is kept in a field because onActivityCreated passes it to every carousel
        // request.
        personName = getArguments().getString("person");
        source = getArguments().getString("source");
        searchText.setText("Search results for \""+personName+"\"");
        // If the child manager already holds a fragment in the results frame, for example after
        // recreation, it is reused rather than replaced by a new empty one.
        if (getChildFragmentManager().findFragmentById(R.id.lb_results_frame) == null) {
            rowsFragment = new RowsFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(R.id.lb_results_frame, rowsFragment)
                    .commit();
        } else {
            rowsFragment = (RowsFragment) getChildFragmentManager()
                    .findFragmentById(R.id.lb_results_frame);
        }
        rowsFragment.setExpand(true);
        return animateView;
    }
    /**
     * Static so it can be called from a network callback. It posts a CarouselRowUpdate to the main
     * looper, so the adapter is changed on the UI thread whatever thread calls it. Any exception
     * is printed and swallowed.
     */
    public static void notifyCarouselChanged(final ArtistProfileFragment searchFragment, final RowsFragment rowsFragment, final int pos, final List<CardData> data, final ArrayObjectAdapter adapter) {
        try {
            ViewHelpers.log("DeletionCarouselInfo: notify change " + pos);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new CarouselRowUpdate(searchFragment, rowsFragment, pos, data, adapter, 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Reports a "searched" analytics event with the card's fields, then opens the card. Videos and
     * music videos go to playback only when a login session exists. Any other card opens the
     * details screen with a shared-element transition. Both launches use request code 10.
     */
    public final void openContentDetails(CardData cardData, View view, String source) {
        long contentDuration = RatingSimilarMoviesFragment.INITIAL_POSITION;
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        map.put("content clicked", "yes");
        map.put("content id", String.valueOf(cardData._id));
        map.put("content name", cardData.getTitle());
        // cardData.generalInfo must be non-null, or this throws before anything opens.
        map.put("content type", cardData.generalInfo.type);
        map.put("content language", cardData.getLanguage());
        map.put("content genre", cardData.getGenre());
        // Falls back to "na" when getTitleOrNa returns null.
        map.put("series name", PlaybackUtils.getTitleOrNa(cardData) != null ? PlaybackUtils.getTitleOrNa(cardData) : "na");
        AnalyticsReporter.trackSessionDetails();
        AnalyticsReporter.trackEventWithParams(3, "searched", (HashMap) map);
        // The shared-element transition uses the clicked card's image, so the view must be an
        // ExtendedImageCardBase or the cast throws before anything opens. Only the details screen passes
        // this bundle.
        Bundle bundle = ((ActivityOptions) CompositeCallback.forSharedElement(this.getActivity(), ((ExtendedImageCardBase) view).getImageView()).target).toBundle();
        if (cardData.isVideo() || cardData.isMusicVideo()) {
            cardData.setCarouselPosition(carouselPosition);
            cardData.setContentPosition(contentPosition);
            cardData.customPlaylistSource = customPlaylistSource;
            videoIntent = VideoPlaybackActivity.createIntent(obtevikAPISDK.getApplicationContext(), cardData, null, null, true, "Artist Profile", this.source);
            // Without a login session the intent is still built and kept in videoIntent, but no
            // activity starts.
            if (ObtevikPrefs.getInstance().hasLoginSession()) {
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(videoIntent, 10);
            }
        } else {
            // Any failure while building or launching the details intent is printed and swallowed,
            // so the click simply does nothing.
            try {
                cardData.setCarouselPosition(carouselPosition);
                cardData.setContentPosition(contentPosition);
                cardData.customPlaylistSource = customPlaylistSource;
                Intent intent = ContentDetailsActivityNew.createIntent(obtevikAPISDK.getApplicationContext(), cardData, "Artist Profile", customPlaylistSource);
                PlaybackUtils.uhdSupported = true;
                startActivityForResult(intent, 10, bundle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
