/*
 * Leanback vertical grid that lists the cards of one carousel or search in four columns and opens
 * a clicked card's artist, details, playback or sign-in screen. onCreate reads the launching
 * intent's extras, normalises the source label, and requests page 1 of 12 cards. It uses runSearch
 * when PlaybackUtils.dolbyEnabled is set, and otherwise fetchViewAllSmartTv, whose Retrofit
 * callback is a ModalHolder built with code 3. ViewAllCallback is given item selections and the
 * search results, and MultiTypeCallback with code 11 is given clicks. dedupeCards keeps items free
 * of repeated ids, so each id passed through it is accepted once.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.leanback.widget.VerticalGridPresenter;
import app.decode.ModalHolder;
import app.display.GridPaddingPresenter;
import app.display.PlaybackUtils;

import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.ui.activity.ArtistActivity;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.content.InlineSearch;
import com.obtevik.model.CardData;
import com.obtevik.model.MenuDataModel;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ViewAllFragmentNew extends androidx.leanback.app.VerticalGridFragment {

    public static final int INITIAL_INDEX = 0;

    /**
     * Holds every card accepted by dedupeCards, in arrival order. It is a raw list, and its
     * entries are cast back to CardData when scanned.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Page number sent with each request. It starts at 1 and nothing in this class advances it.
     */
    public int page = 1;
    public final int pageSize = 12;
    public String source;
    public String sourceDetails;
    /**
     * These are stamped onto every opened card, and nothing here changes them from 0.
     */
    public int carouselPosition, contentPosition;
    public final obtevikAPI api = obtevikAPI.getInstance();
    public String actionUrl;
    public Activity activity;
    public androidx.leanback.widget.ArrayObjectAdapter rowsAdapter;
    public String searchType;
    public String searchTitle;
    public String layoutName;
    public String carouselTitle;
    public String carouselName;
    public Movie movie;
    public Intent playbackIntent;


    /**
     * onCreate overwrites source, so this default only holds before onCreate runs.
     */
    public ViewAllFragmentNew() {
        source = "Carousel";
        carouselPosition = 0;
        contentPosition = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        String category = this.getActivity().getIntent().getStringExtra("CATEGORY_TAG");
        carouselName = this.getActivity().getIntent().getStringExtra("CAROUSEL_NAME");
        movie = (Movie) this.getActivity().getIntent().getSerializableExtra("MOVIE_TAG");
        actionUrl = this.getActivity().getIntent().getStringExtra("ACTION_URL");
        layoutName = this.getActivity().getIntent().getStringExtra("LAYOUT_NAME");
        searchType = this.getActivity().getIntent().getStringExtra("SEARCH_TYPE");
        searchTitle = this.getActivity().getIntent().getStringExtra("SEARCH_TITLE");
        carouselTitle = this.getActivity().getIntent().getStringExtra("CAROUSEL_TITLE");


        // A missing source extra defaults to Carousel, which the normalisation below turns into
        // View All.
        if (this.getActivity().getIntent().hasExtra("source")) {
            source = this.getActivity().getIntent().getStringExtra("source");
        } else {
            source = "Carousel";
        }
        if (this.getActivity().getIntent().hasExtra("source details")) {
            sourceDetails = this.getActivity().getIntent().getStringExtra("source details");
        }

        // Any-case Banner stays Banner, promotion becomes Carousel, and everything else, including
        // null, becomes View All. For example, PROMOTION gives Carousel and Search gives View All.
        if (source!=null && source.equalsIgnoreCase("Banner")) {
            source = "Banner";
        } else if(source!=null && source.equalsIgnoreCase("promotion")) {
            source = "Carousel";
        } else {
            source = "View All";
        }
        // When the action URL contains /inside/, its last path segment replaces the CAROUSEL_NAME
        // extra. A path ending in /inside/drama loads carousel drama and turns a navigationPath of
        // home into home_drama. A null navigationPath is left null.
        if (actionUrl != null) {
            Uri actionUri = Uri.parse(actionUrl);
            if (actionUrl.contains("/inside/")) {
                carouselName = actionUri.getLastPathSegment();
                if (ObtevikPrefs.getInstance().navigationPath!=null) {
                    ObtevikPrefs.getInstance().navigationPath = ObtevikPrefs.getInstance().navigationPath + "_" + carouselName;
                }
            }
        }

        activity = this.getActivity();

        // The launcher-icon badge appears only when layoutName is present and is not singlebutton
        // in any case, so a missing LAYOUT_NAME means no badge.
        if (layoutName != null) {
            if (!layoutName.equalsIgnoreCase("singlebutton")) {
                setBadgeDrawable(this.getResources().getDrawable(R.drawable.launcher_icon));
            }
        }

        // Cards are laid out four to a row with rounded corners and no shadow.
        VerticalGridPresenter gridPaddingPresenter = new GridPaddingPresenter(4, false);
        gridPaddingPresenter.enableChildRoundedCorners(true);
        gridPaddingPresenter.setShadowEnabled(false);
        gridPaddingPresenter.setNumberOfColumns(4);
        setGridPresenter(gridPaddingPresenter);

        ObtevikPrefs.getInstance().getAppAction();
        app.tv.presenters.CardPresenter listRowAdapter = new app.tv.presenters.CardPresenter();
        listRowAdapter.setCardType(32);
        // The adapter starts empty, and nothing in this class adds to it.
        rowsAdapter = new androidx.leanback.widget.ArrayObjectAdapter(listRowAdapter);

        setAdapter(rowsAdapter);

        // Exactly one of the two requests is made here, and both use the current page and
        // pageSize. The Retrofit call is enqueued, so its result arrives asynchronously.
        if (PlaybackUtils.dolbyEnabled) {
            runSearch(page, searchTitle, searchType);
        } else {
            api.obtevikAPIService.fetchViewAllSmartTv(ObtevikPrefs.getInstance().decryptClientKey(), carouselName, page, pageSize).
                    enqueue((retrofit2.Callback) new ModalHolder(this, page, 3));
        }
        Objects.toString(movie);

        setOnItemViewSelectedListener(new ViewAllCallback(this));
        setOnItemViewClickedListener(new MultiTypeCallback(this, 11));

    }

    /**
     * Builds an inline search for one page and delivers its result to a new ViewAllCallback. A
     * null or empty title or type returns before any request, so no callback runs and nothing is
     * loaded.
     */
    public final void runSearch(int pageNum, String searchTitle, String searchType) {
        if (TextUtils.isEmpty(searchTitle) || TextUtils.isEmpty(searchType)) {
            return;
        }
        InlineSearch.Params params = new InlineSearch.Params(searchTitle, searchType, null, pageSize, pageNum);
        InlineSearch inlineSearch = new InlineSearch(params, new ViewAllCallback(this));
        APIService.getInstance().execute(inlineSearch);
    }

    /**
     * Opens the given card: the artist page, the details page, playback or sign-in.
     */
    public final void openCard(CardData item, View mImageCardView) {

        // This runs before the null check below, so item must not be null. The playlist source
        // label comes from CAROUSEL_TITLE and is set only when an action URL is present.
        if (!TextUtils.isEmpty(actionUrl)) {
            item.customPlaylistSource = carouselTitle;
        }
        // Person cards open ArtistActivity keyed by title and return early. When generalInfo is
        // present, its type must be non-null.
        if (item != null && item.generalInfo != null && item.generalInfo.type.equalsIgnoreCase("person")) {
            Intent intent = new Intent(getActivity(), ArtistActivity.class);
            intent.putExtra("person", item.generalInfo.title);
            startActivity(intent);
            return;
        }

        // Cards that are neither video, music video nor live open the details screen with request
        // code 10 and return.
        if(!item.isVideo() && !item.isMusicVideo() && !item.isLive()) {


            Bundle bundle = new Bundle();
            if(!item.isVideo() && !item.isMusicVideo())
            {
                try {

                    // Position and source values are stamped onto the card before the details
                    // intent is created from it.
                    item.setContentPosition(contentPosition);
                    item.setCarouselPosition(carouselPosition);
                    item.setSourceNew(source);
                    item.setSourceDetailsNew(sourceDetails);

                    // Any exception while building or starting the details intent is printed and
                    // dropped, which leaves the user on the grid.
                    Intent intent = ContentDetailsActivityNew.createIntent(obtevikAPISDK.getApplicationContext(), item, source, sourceDetails);
                    PlaybackUtils.uhdSupported = true;
                    startActivityForResult(intent, 10, bundle);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else{
                item.setContentPosition(contentPosition);
                item.setCarouselPosition(carouselPosition);
                item.setSourceNew(source);
                item.setSourceDetailsNew(sourceDetails);

                playbackIntent = VideoPlaybackActivity.createIntent(obtevikAPISDK.getApplicationContext(), item, null, null, true, source, sourceDetails);

                PlaybackUtils.uhdSupported = true;

                if (!ObtevikPrefs.getInstance().hasLoginSession() && item.generalInfo.contentRights.contains("avod")
                        && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
                    startActivityForResult(playbackIntent, 10);
                }
                else if (!ObtevikPrefs.getInstance().hasLoginSession() && !item.generalInfo.contentRights.contains("avod")
                        && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else if (!ObtevikPrefs.getInstance().hasLoginSession() && MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
                    Intent intent = new Intent(activity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                else {
                    startActivityForResult(playbackIntent, 10);
                }
            }
            return;
        }

        // Video, music video and live cards continue here. The card is stamped first so that the
        // playback intent is built from the updated card.
        item.setContentPosition(contentPosition);
        item.setCarouselPosition(carouselPosition);
        item.setSourceNew(source);
        item.setSourceDetailsNew(sourceDetails);

        playbackIntent = VideoPlaybackActivity.createIntent(getActivity(), item, null, null, true, source, sourceDetails);
        // The static uhdSupported flag is set to true before the branch, so it is set even when
        // sign-in is opened instead of playback.
        PlaybackUtils.uhdSupported = true;

        // For a logged-out user, the checks run in this order. Outside IN with avod rights plays,
        // outside IN with svod rights opens sign-in, and in IN opens sign-in. Anything else plays,
        // including every logged-in user and a null country. For example, a logged-out user in US
        // whose rights hold both avod and svod plays, because avod is tested first.
        if (!ObtevikPrefs.getInstance().hasLoginSession() && item.generalInfo.contentRights.contains("avod")
                && MenuDataModel.userCountry() != null && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            startActivityForResult(playbackIntent, 10);
        } else if (!ObtevikPrefs.getInstance().hasLoginSession() && item.generalInfo.contentRights.contains("svod") && MenuDataModel.userCountry() != null && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            // Sign-in is started with startActivity and FLAG_ACTIVITY_NEW_TASK, so unlike playback
            // it returns no result for request code 10.
            Intent intent = new Intent(activity, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else if (!ObtevikPrefs.getInstance().hasLoginSession() && MenuDataModel.userCountry() != null && MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            Intent intent = new Intent(activity, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            startActivityForResult(playbackIntent, 10);
        }
    }

    /**
     * Returns the cards whose id is not yet in {@link #items} and adds them to it.
     */
    public final ArrayList dedupeCards(List<CardData> cards) {
        // Each incoming card's generalInfo._id is compared with every id already in items. The
        // card is appended to both items and the returned list only when no match exists. Every
        // card here and in items needs generalInfo with a non-null _id.
        ArrayList newCards = new ArrayList();
        boolean dedupeCheck;

        for (CardData data : cards) {
            dedupeCheck = true;
            items.size();
            Objects.toString(data);
            String newID = data.generalInfo._id;
            for (CardData myListItem : (ArrayList<CardData>) items) {
                if (myListItem.generalInfo._id.equals(newID)) {
                    break;
                }
            }

            String dataId = data.generalInfo._id;
            // items grows inside the outer loop, so repeats within one batch are dropped too. With
            // items holding a and b, the input b, c, c returns just c and leaves items as a, b, c.
            for (CardData newCard : (ArrayList<CardData>) items) {
                if (newCard.generalInfo._id.equals(dataId)) {
                    dedupeCheck = false;
                    break;
                }
            }

            if (dedupeCheck) {
                items.size();
                data.toString();
                items.add(data);
                newCards.add(data);
            }
        }
        return newCards;
    }

}
