/*
 * Builds and drives a Leanback rows screen of carousels: setupGrid creates the root row adapter,
 * listeners and grid margin, and populateCarousels calls it again before adding one
 * CarouselListRow per entry of carousels, so each population starts from an empty adapter. Each
 * row starts its own request, either fetchContinueWatching for the row titled "Continue Watching"
 * or loadCarouselPage for rows still NOT_LOADED. Results come back through handleCarouselResults,
 * which either posts removal of an empty row (dropping its carousel) or posts a CarouselRowLoader
 * to fill it. Live-channel rows trigger a single pass that appends "live in" language rows,
 * guarded by languagesLoaded, which onDestroyView resets. Card selection tags the card's source
 * and tells the host, and clicks open details or playback after session and country checks.
 */
package com.brimevo.obtevik.ui.fragment;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.leanback.app.RowsFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.leanback.widget.CarouselListRow;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.HeaderItem;

import app.callbacks.CallbackAdapter;
import app.callbacks.RequestHandler;
import app.tv.presenters.CardPresenter;
import app.tv.presenters.CardSelectionListener;
import app.tv.presenters.PosterCardView;
import carousel.CarouselSource;
import app.profile.GenreHeaderPresenter;
import network.FetchCallback;
import app.data.obtevik.AppStateHolder;
import app.task.TaskRunnable;
import app.display.PlaybackUtils;

import com.brimevo.obtevik.model.CustomLanguages;
import com.brimevo.obtevik.model.Movie;
import com.brimevo.obtevik.ui.activity.ContentDetailsActivityNew;
import com.brimevo.obtevik.ui.activity.DetailsOverviewPresenter;
import com.brimevo.obtevik.ui.activity.FocusChangeListener;
import com.brimevo.obtevik.ui.activity.MainActivity;
import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.activity.SignInActivity;
import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.model.CardResponseData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.CarouselName;
import com.obtevik.model.MenuDataModel;
import com.obtevik.model.RequestState;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import retrofit2.Call;

/**
 * A fragment for displaying carousels.
 */
public class ContentBrowseFragment extends RowsFragment implements CardSelectionListener {

    public static final int DEFAULT_POSITION = 0;
    /**
     * Set by populateCarousels to the carousel whose title matches "Continue Watching" ignoring
     * case.
     */
    public CarouselInfoData continueWatchingData;
    /**
     * Carousel data in row order. populateCarousels reads it without a null check, so it must be
     * set first, and handleCarouselResults removes carousels whose first load comes back empty.
     */
    public ArrayList carousels;
    public Activity hostActivity;
    public DisplayMetrics displayMetrics;
    /**
     * The host activity, cast in onActivityCreated. It receives card selections and the refresh
     * request from onActivityResult.
     */
    public HomeContentListener browseListener;
    /**
     * Taken from getView() in setupGrid. Row refreshes and loaders are posted on its handler, so
     * those paths need the grid attached.
     */
    public VerticalGridView gridView;

    public boolean isRefreshing = false;
    /**
     * Cleared at the start of every continue-watching fetch.
     */
    public final ArrayList pendingRequests = new ArrayList<>();
    /**
     * fetchMenu does nothing while this is null.
     */
    public CarouselInfoData carouselData;
    /**
     * Title of the selected row's carousel as last captured by playContent, and passed to the
     * playback intent.
     */
    public String carouselTitle;
    /**
     * Set to the continue-watching row's index by populateCarousels. It is separate from the
     * RowsFragment's own getSelectedPosition().
     */
    public int selectedPosition;
    public final TaskRunnable refreshTask = new TaskRunnable(this, 17);
    /**
     * Root row adapter. Every setupGrid call replaces it, so rows held by an earlier adapter no
     * longer show.
     */
    public ArrayObjectAdapter rowsAdapter;
    /**
     * Makes attachLiveCarouselName append the per-language rows only once per view. onDestroyView
     * resets it.
     */
    public boolean languagesLoaded;
    /**
     * Stays -1 until populateCarousels finds a "Continue Watching" row.
     */
    public int continueWatchingPosition = -1;
    /**
     * Set true by openDetails and playContent; nothing in this class sets it back to false.
     */
    public boolean launchingDetail = false;
    /**
     * Built on every playContent call, even when a sign-in screen opens instead of playback.
     */
    public Intent playbackIntent;
    public int focusPosition = -1;

    public ContentBrowseFragment() {
        new ArrayList<>();
        new Movie();
        new AnimatorSet();
    }

    /**
     * Lowercases each stored custom language name and keeps the stored order, e.g.
     * "Tamil","Telugu" gives "tamil","telugu". It returns an empty list when nothing is stored.
     */
    public static ArrayList getLanguageList() {
        List customLanguages = ObtevikPrefs.getInstance().customLanguages;
        ArrayList languageNames;
        if (customLanguages == null) {
            languageNames = new ArrayList();
        } else {
            languageNames = new ArrayList();
            for (int i = 0; i < customLanguages.size(); i++)
                languageNames.add(((CustomLanguages) customLanguages.get(i)).getLanguage().toLowerCase());
        }
        return languageNames;
    }

    /**
     * Does nothing unless the fragment is added. Because setupGrid rebuilds rowsAdapter first, row
     * i ends up holding carousel i for every index. One CardPresenter is shared by every row built
     * in this pass, so the continueWatching flag and selection listener set for the
     * continue-watching row are set on the presenter the other rows use too.
     */
    public static void populateCarousels(ContentBrowseFragment contentBrowseFragment) {
        if (contentBrowseFragment.isAdded()) {
            ArrayList arraylist;
            contentBrowseFragment.setupGrid();
            arraylist = contentBrowseFragment.carousels;
            CardPresenter cardPresenter = new CardPresenter();

            for (int i = 0; i < arraylist.size(); i++) {
                // Jio carousel limit is read but not applied here
                ObtevikPrefs.getInstance();
                ObtevikPrefs.getOsType();
                ObtevikPrefs.getInstance();
                ObtevikPrefs.instance.getStringPref("JIO_CAROUSEL_LIMIT");
                CarouselInfoData carouselInfoData = new CarouselInfoData();
                if (arraylist.size() > i)
                    carouselInfoData = (CarouselInfoData) arraylist.get(i);
                HeaderItem headerItem = new HeaderItem(0L, carouselInfoData.title);
                ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(cardPresenter);
                // The match ignores case. This row gets its cards from fetchContinueWatching, not
                // loadCarouselPage, and its index is recorded.
                if ((carouselInfoData.title != null) && (carouselInfoData.title.equalsIgnoreCase("Continue Watching"))) {
                    contentBrowseFragment.continueWatchingData = (CarouselInfoData) arraylist.get(i);
                    contentBrowseFragment.continueWatchingPosition = i;
                    contentBrowseFragment.selectedPosition = i;
                    cardPresenter.continueWatching = true;
                    cardPresenter.selectionListener = contentBrowseFragment;
                    contentBrowseFragment.fetchContinueWatching(i, carouselInfoData, listRowAdapter);
                } else if (carouselInfoData.requestState == com.obtevik.model.RequestState.NOT_LOADED) {
                    contentBrowseFragment.loadCarouselPage(i, false);
                }
                // CarouselListRow keeps the carousel so selectedCarousel can map a row back to its
                // data.
                CarouselListRow carouselRow = new CarouselListRow(headerItem, listRowAdapter, carouselInfoData);
                contentBrowseFragment.rowsAdapter.add(carouselRow);
            }

            // Only a MainActivity host is asked, once all rows are added, to schedule a refresh,
            // restore focus and expand navigation.
            if ((contentBrowseFragment.getActivity() != null) && (contentBrowseFragment.getActivity() instanceof MainActivity)) {
                ((MainActivity) contentBrowseFragment.getActivity()).scheduleDelayedRefresh();
                ((MainActivity) contentBrowseFragment.getActivity()).restoreContentFocus();
                ((MainActivity) contentBrowseFragment.getActivity()).expandNavigation();
            }
        }
    }

    /**
     * Builds a ListRow with card type 32 that holds all of list's cards, titled
     * getCarouselNames().get(rowIndex). With two languages the names run [A channels, B channels,
     * live in a, live in b], so rowIndex 2 is titled "live in a". Any exception, including an
     * index past the names, is printed and swallowed.
     */
    public static void addCarouselRow(ContentBrowseFragment contentBrowseFragment, int rowIndex, List list, ArrayObjectAdapter mRowsAdapter) {
        try {
            CardPresenter cardPresenter = new CardPresenter();
            cardPresenter.setCardType(32);
            HeaderItem mHeaderItem = new HeaderItem(0L, (String) contentBrowseFragment.getCarouselNames().get(rowIndex));
            ArrayObjectAdapter cardsAdapter = new ArrayObjectAdapter(cardPresenter);
            mHeaderItem.getName();
            list.size();
            cardsAdapter.addAll(0, list);
            ListRow listRow = new ListRow(mHeaderItem, cardsAdapter);
            cardPresenter.selectionListener = contentBrowseFragment;
            // With rows present, rowIndex must already hold a row to be replaced; an out-of-range
            // index throws into the catch. With no rows, the row is inserted at rowIndex instead.
            if (mRowsAdapter.size() > 0) {
                mRowsAdapter.replace(rowIndex, listRow);
                if (contentBrowseFragment.getVerticalGridView() != null)
                    contentBrowseFragment.getVerticalGridView().requestFocus();
            } else {
                mRowsAdapter.add(rowIndex, listRow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The language-row pass runs only for names containing "channels" or "live in", ignoring case.
     * The loop at the end then tags every item in list, each of which must be a CardData, with
     * carouselName.
     */
    public static void attachLiveCarouselName(ContentBrowseFragment carouselBrowseFragment, List list, CarouselName carouselName) {
        boolean isAllChannelsReceived = true;
        if (carouselName.getCaroselName().toLowerCase().contains("channels") ||
                carouselName.getCaroselName().toLowerCase().contains("live in")) {

            String headerName;
            int count = carouselBrowseFragment.rowsAdapter.size();
            Map<String,Boolean> isReceivedList = new HashMap<>();
            // Only true values are ever stored, so the loop below never clears
            // isAllChannelsReceived. It stays true even when no header mentions channels.
            for (int k=0;k<count;k++){
                headerName = ((ListRow) carouselBrowseFragment.rowsAdapter.get(k)).getHeaderItem().getName();
                if((!TextUtils.isEmpty(headerName)) && headerName.toLowerCase().contains("channels"))
                    isReceivedList.put(headerName,true);
            }

            for (Boolean k : isReceivedList.values()){
                if(k==null || (!k)){
                    isAllChannelsReceived = false;
                    break;
                }
                isAllChannelsReceived=true;
            }
            isReceivedList.values().toString();
            if( isAllChannelsReceived && (!carouselBrowseFragment.languagesLoaded)) {
                ObtevikPrefs.getInstance();
                String language = ObtevikPrefs.instance.getStringPref("user_languagelist");
                // The pref is split on commas. "tamil,telugu" appends rows "<live_in> tamil" and
                // "<live_in> telugu", each fetched at once. A missing pref splits to a single
                // empty name, and empty names add no row.
                String[] languageArray = (language != null ? language : "").split(",");
                if (languageArray.length > 0) {
                    for (String languageName : languageArray) {
                        CarouselName languageCarouselName = new CarouselName(carouselBrowseFragment.getString(R.string.live_in) + " " + languageName);
                        String rowTitle = null;
                        if (!TextUtils.isEmpty(languageName))
                            rowTitle = carouselBrowseFragment.getResources().getString(R.string.live_in) + " " + languageName;
                        languageCarouselName.toString();
                        if (rowTitle != null) {
                        CardPresenter cardPresenter = new CardPresenter();
                        cardPresenter.selectionListener = carouselBrowseFragment;
                        HeaderItem mHeaderItem = new HeaderItem(0L, rowTitle);
                        ArrayObjectAdapter arrayObjectAdapter = new ArrayObjectAdapter(cardPresenter);
                        // Appended at the current end as a plain ListRow, so selectedCarousel
                        // returns null for it. fetchCarouselData fills it later through
                        // CallbackAdapter.
                        carouselBrowseFragment.rowsAdapter.add(carouselBrowseFragment.rowsAdapter.size(), new ListRow(mHeaderItem, arrayObjectAdapter));
                        carouselBrowseFragment.fetchCarouselData(languageCarouselName, carouselBrowseFragment.rowsAdapter);
                    }
                    }
                }
                carouselBrowseFragment.languagesLoaded = true;
            }
        }

        for(Object data : list)
            ((CardData) data).setLiveCarouselName(carouselName);
    }

    /**
     * When the host's intent has isApp set to true, the work runs on a new thread in
     * CarouselUpdateRunnable and none of the steps below run. Otherwise it handles the result
     * inline.
     */
    public static void handleCarouselResults(final int rowIndex, final ArrayObjectAdapter mRowsAdapter, final ContentBrowseFragment contentBrowseFragment, final CarouselInfoData carouselInfoData, final ArrayList carousels, final List list, final boolean showMenu) {
        if (contentBrowseFragment.getActivity() != null && contentBrowseFragment.getActivity().getIntent().getBooleanExtra("isApp", false)) {
            (new Thread(new CarouselUpdateRunnable(rowIndex, mRowsAdapter, contentBrowseFragment, carouselInfoData, carousels, list, showMenu))).start();
        } else {
            // A null list outside the LOADMORE and NO_LOADMORE states marks the carousel ERROR. A
            // null list during load-more leaves the state as it is.
            if((list==null) &&(carouselInfoData.requestState != RequestState.LOADMORE)&& (carouselInfoData.requestState != RequestState.NO_LOADMORE)) {
                com.bumptech.glide.ViewHelpers.log("carousel null results - " + carouselInfoData.title+" requestState- failed");
                carouselInfoData.requestState=RequestState.ERROR;
            }
            else{
                com.bumptech.glide.ViewHelpers.log("carousel results - " + carouselInfoData.title+" requestState- success");
            }
            // Results for carousels no longer in the list are ignored, for example after an
            // earlier empty result removed them.
            if(contentBrowseFragment.carousels.contains(carouselInfoData)) {
                if ((carouselInfoData == null) || (list == null)
                        || (list.isEmpty())) {

                    // An empty first page posts removal of the row at the carousel's current
                    // index, then drops the carousel, so later rows and carousels stay aligned.
                    // For example, [A,B,C] with B empty posts removal of row 1 and leaves [A,C].
                    // Empty load-more pages skip this and reach the loader below.
                    if ((carouselInfoData.requestState != RequestState.LOADMORE)
                            && (carouselInfoData.requestState
                            != RequestState.NO_LOADMORE)) {
                        com.bumptech.glide.ViewHelpers.log("requestState-  " + carouselInfoData.requestState);
                        contentBrowseFragment.scheduleRowRefresh(carousels.indexOf(carouselInfoData), mRowsAdapter);
                        carousels.remove(carouselInfoData);
                        return;
                    }

                }
                // The loader gets both the original rowIndex and the carousel's current position,
                // which differ once earlier carousels were removed.
                contentBrowseFragment.notifyCarouselRemoved(contentBrowseFragment.gridView, list, showMenu, rowIndex, carousels.indexOf(carouselInfoData), carousels, mRowsAdapter);
            }
        }
    }

    /**
     * Matches layoutType ignoring case. Medium and generic items share 33, and an unknown or null
     * type gets 32, the same as small items. For example, "BANNER" gives 31.
     */
    public static int getLayoutViewType(ContentBrowseFragment carouselBrowseFragment, CarouselInfoData carouselInfoData) {
        int viewType = 32;
        if ("banner".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 31;
        } else if ("horizontalListSmallItem".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 32;
        } else if ("continueWatching".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 38;
        } else if ("horizontalListMediumItem".equalsIgnoreCase(carouselInfoData.layoutType) || "horizontalListGenericItem".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 33;
        } else if ("horizontalListBigItem".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 34;
        } else if ("liveProgramItem".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 37;
        } else if ("rankingRailCoverItemV1".equalsIgnoreCase(carouselInfoData.layoutType)) {
            viewType = 43;
        }
        return viewType;
    }

    /**
     * An index beyond carousels leaves carouselInfoData null, so nothing loads. Load-more is
     * ignored while a load-more is running, when none is left, or when show-all is off. Otherwise
     * it moves startIndex up by one (e.g. 1 to 2) and marks LOADMORE before the task starts.
     */
    public final void loadCarouselPage(int carouselIndex, boolean isLoadmore) {


        CarouselInfoData carouselInfoData = null;
        if (carousels.size() > 0 && carousels.size() > carouselIndex) {
            carouselInfoData = (CarouselInfoData) carousels.get(carouselIndex);
        }

        if (isLoadmore) {
            if ((carouselInfoData != null) && ((carouselInfoData.requestState == RequestState.NO_LOADMORE) || (carouselInfoData.requestState == RequestState.LOADMORE) || (!carouselInfoData.enableShowAll))) {
                com.bumptech.glide.ViewHelpers.log("enableShowAll- " + carouselInfoData.enableShowAll + " carouselInfoData.requestState " + carouselInfoData.requestState + " ignore loadmore");
                return;
            }
            if (carouselInfoData != null) {
                carouselInfoData.startIndex++;
                carouselInfoData.requestState = RequestState.LOADMORE;
                // Posts RowRefreshRunnable with last argument 1, where scheduleRowRefresh passes
                // 0.
                gridView.getHandler().post(new RowRefreshRunnable(this, rowsAdapter, carouselIndex, 1));
            }
        }

        if(carouselInfoData!=null&&carouselInfoData.name!=null){
            // Runs on the shared thread pool, so several carousels load at once. Carousels without
            // a name never start a task.
            new CarouselLoadTask(this, carouselInfoData, carousels, rowsAdapter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Sends the session token, or an empty string without a session. The adapter passed in is the
     * row's own card adapter from populateCarousels, and FetchCallback takes it along with the
     * carousel and index to handle the queued response.
     */
    public final void fetchContinueWatching(final int carouselIndex, CarouselInfoData carouselInfoData, final ArrayObjectAdapter mRowsAdapter) {
        obtevikAPI myplexapi = obtevikAPI.getInstance();
        pendingRequests.clear();
        String arrayList = SessionHelper.getSessionToken();
        Call call = myplexapi.obtevikAPIService.fetchSmartTvContinueWatching((arrayList != null ? arrayList : ""));
        FetchCallback callback = new FetchCallback();
        callback.fragment = this;
        callback.rowsAdapter = mRowsAdapter;
        callback.carouselInfo = carouselInfoData;
        callback.index = carouselIndex;
        call.enqueue(callback);
    }

    /**
     * Lists every "<Language> <channels>" name, then every "<live_in> <language>" name, so with n
     * languages index k is language k's channel row and n+k its live row. It needs an attached
     * activity and returns an empty list when no languages are stored.
     */
    public final ArrayList getCarouselNames() {
        List customLanguages = ObtevikPrefs.getInstance().customLanguages;
        ArrayList carouselNames = new ArrayList();
        if (customLanguages == null) {
            carouselNames = new ArrayList();
        } else {
            int i = 0;
            for (; i < customLanguages.size(); i++) {
                carouselNames.add(((CustomLanguages) customLanguages.get(i)).getCamelCastLanguage() + " " + getActivity().getString(R.string.channels));
            }
            for (i = 0; i < customLanguages.size(); i++) {
                carouselNames.add(getActivity().getString(R.string.live_in) + " " + ((CustomLanguages) customLanguages.get(i)).getCamelCastLanguage().toLowerCase());
            }
        }
        return carouselNames;
    }

    public final void setupGrid() {
        // A RowsFragment's root view is its VerticalGridView, which makes this cast hold.
        gridView = (VerticalGridView) getView();
        DetailsOverviewPresenter detailsOverviewPresenter = new DetailsOverviewPresenter(FocusHighlight.ZOOM_FACTOR_SMALL);
        detailsOverviewPresenter.setSelectEffectEnabled(true);
        detailsOverviewPresenter.setShadowEnabled(false);
        detailsOverviewPresenter.setHeaderPresenter(new GenreHeaderPresenter());
        // Keeps at most one spare header view in the recycled pool.
        detailsOverviewPresenter.setRecycledPoolSize(detailsOverviewPresenter.getHeaderPresenter(), 1);
        rowsAdapter = new ArrayObjectAdapter(detailsOverviewPresenter);
        setAdapter(rowsAdapter);
        // Click and selection callbacks share MultiTypeCallback, told apart by the second
        // argument.
        setOnItemViewClickedListener(new MultiTypeCallback(this, 0));
        setOnItemViewSelectedListener(new MultiTypeCallback(this, 1));
        if (getView() != null) {
            getView().getViewTreeObserver()
                    .addOnGlobalFocusChangeListener(new FocusChangeListener(this, 6));
        }
        // The grid's layout params must be LinearLayout.LayoutParams or this cast throws. The
        // margin converts 46dp with hostActivity, so onActivityCreated must have set hostActivity
        // first.
        android.widget.LinearLayout.MarginLayoutParams marginLayoutParams = (android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
        marginLayoutParams.setMargins(-PlaybackUtils.dpToPx(46, hostActivity), 0, 0, 0);
        gridView.setLayoutParams(marginLayoutParams);
    }

    public final void clearSelection() {
        if (getVerticalGridView() != null) getVerticalGridView().clearFocus();
    }

    /**
     * The carousel the selected row shows, or null when no row is selected or the row has none (an
     * appended language row). Rows of dropped carousels may still stand before it for a moment, so
     * the row's position is no index into carousels.
     */
    public final CarouselInfoData selectedCarousel() {
        // Positions outside the adapter, such as before any selection, give null instead of
        // throwing.
        Object row = getSelectedPosition() >= 0 && getSelectedPosition() < rowsAdapter.size() ? rowsAdapter.get(getSelectedPosition()) : null;
        return row instanceof CarouselListRow ? ((CarouselListRow) row).carousel : null;
    }

    /**
     * Launches through the host activity with request code 10. The analytical title comes from the
     * selected row's carousel and is null for appended language rows.
     */
    public final void openDetails(CardData mediaContentDetail) {
        launchingDetail = true;

        try {
            Activity mActivity = getActivity();
            CarouselInfoData carouselDetails = null;
            carouselDetails = selectedCarousel();
            Intent playIntent = ContentDetailsActivityNew.createIntent(mActivity, mediaContentDetail, "Carousel", carouselDetails != null ? carouselDetails.analyticalTitle : null);
            getActivity().startActivityForResult(playIntent, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * With a session, playback always starts. Without one, only content whose rights include
     * "avod" plays, and only outside "IN"; every other case opens SignInActivity. For example, no
     * session, country "US" and rights "avod" start playback with request code 10.
     */
    public final void playContent(CardData cardData, boolean showMenu) {
        launchingDetail = true;
        if (!ObtevikPrefs.getInstance().hasLoginSession() && MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            Intent intent = new Intent(hostActivity, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        } else if (!ObtevikPrefs.getInstance().hasLoginSession() && (cardData.generalInfo.contentRights.contains("svod") && !ObtevikPrefs.getInstance().getStringPref("user_country").equalsIgnoreCase("IN"))) {
            Intent intent = new Intent(hostActivity, SignInActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return;
        }
        try {
            // Parses the first global service id as an int and uses it as the card id when
            // positive, e.g. "1234" sets _id "1234". An empty or non-numeric value throws, which
            // the catch swallows, leaving _id unchanged.
            long carouselServiceId = Integer.valueOf(PlaybackUtils.firstValueOrEmpty(cardData.getGlobalServiceId()));
            if (carouselServiceId > 0)
                cardData._id = String.valueOf(carouselServiceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CardData playbackCardData = cardData;
        // When carousels is null, the title from the previous call is reused.
        if (carousels != null) {
            // Becomes null when the selected row has no carousel, such as an appended language row.
            carouselTitle = selectedCarousel() != null ? selectedCarousel().title : null;
        }
        String carousels1 = selectedCarousel() != null ? selectedCarousel().name : null;
        playbackIntent = VideoPlaybackActivity.createIntent(hostActivity, playbackCardData, null, null, showMenu, "Carousel", carouselTitle);

        if (!ObtevikPrefs.getInstance().hasLoginSession() && cardData.generalInfo.contentRights.contains("avod")
                && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
            // Started from the fragment, so this fragment's onActivityResult gets request code 10.
            startActivityForResult(playbackIntent, 10);
        } else {
            if (!ObtevikPrefs.getInstance().hasLoginSession() && !cardData.generalInfo.contentRights.contains("avod")
                    && !MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
                Intent intent = new Intent(hostActivity, SignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                if (!ObtevikPrefs.getInstance().hasLoginSession() && MenuDataModel.userCountry().equalsIgnoreCase("IN")) {
                    Intent intent = new Intent(hostActivity, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    startActivityForResult(playbackIntent, 10);
                }
            }
        }
    }

    /**
     * Does nothing when the grid is missing or has no handler, i.e. is not attached.
     */
    public final void scheduleRowRefresh(final int rowIndex, final ArrayObjectAdapter mRowsAdapter) {
        if (gridView != null && gridView.getHandler()!=null) {
            gridView.getHandler().post(new RowRefreshRunnable(this, mRowsAdapter, rowIndex, 0));
        }
    }
    /**
     * Clears the recycled view pool, removes the row object found at carouselIndex, then notifies
     * a change over all remaining rows. Any exception is printed and swallowed.
     */
    public final void refreshRow(int carouselIndex, ArrayObjectAdapter mRowsAdapter) {
        try {
            if (!getVerticalGridView().isComputingLayout()) {
                getVerticalGridView().getRecycledViewPool().clear();
                mRowsAdapter.remove(mRowsAdapter.get(carouselIndex));
                mRowsAdapter.notifyArrayItemRangeChanged(0, mRowsAdapter.size());
                mRowsAdapter.notify();
            } else {
                // The grid takes no adapter change while it computes layout: try again after it.
                getVerticalGridView().post(() -> this.refreshRow(carouselIndex, mRowsAdapter));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only posts a CarouselRowLoader on the given grid's handler with the results and both
     * indices. A missing handler throws into the catch.
     */
    public final void notifyCarouselRemoved(VerticalGridView gridView, List list, boolean showMenu, int carouselIndex, int currentRowIndex, ArrayList carousels, ArrayObjectAdapter mRowsAdapter) {
        try {
            com.bumptech.glide.ViewHelpers.log("DeletionCarouselInfo: notify change " + currentRowIndex);
            gridView.getHandler().post(new CarouselRowLoader(this, gridView, carousels, currentRowIndex, list, mRowsAdapter, showMenu, carouselIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void adjustGridHeight() {
        // Sets the offset to height minus height/1.35, about 26% of the screen. A 1080-pixel
        // screen gives 1080 - 800 = 280.
        int viewHeight = (int) ((displayMetrics.heightPixels) - (displayMetrics.heightPixels / 1.35F));
        com.bumptech.glide.ViewHelpers.slideY(260, viewHeight, gridView);
    }

    @Override
    public final void onCardSelectionChanged(PosterCardView child, boolean recyclerViewScrolled) {
        // Acts only when the grid has focus and the card change came with a scroll. The grid's Y
        // offset goes back to 0 and the card taken from the view's tag must be a CardData.
        if (gridView != null && gridView.hasFocus() && recyclerViewScrolled) {
            com.bumptech.glide.ViewHelpers.slideY(260, 0.0F, gridView);
            CardData cardData = (CardData) child.getTag();
            // dolbyEnabled wins over atmosEnabled when both are set. Only the plain case takes the
            // selected row's carousel title as source detail.
            if (PlaybackUtils.dolbyEnabled){
                cardData.setSource("Search");
                cardData.setSourceNew("Search");
            }
            else if(PlaybackUtils.atmosEnabled){
                cardData.setSource("Filter");
                cardData.setSourceDetails(cardData.getGenre());
                cardData.setSourceNew("Filter");
                cardData.setSourceDetailsNew(cardData.getGenre());
            }
            else {
                cardData.setSource("Carousel");
                // The title falls back to null when the selected row has no carousel.
                String title=selectedCarousel() != null ? selectedCarousel().title : null;
                cardData.setSourceDetails(title);
                cardData.setSourceNew("Carousel");
                cardData.setSourceDetailsNew(title);
                cardData.getCarouselName();
                cardData.getCarouselTitle();
            }
            cardData.getCarouselTitle();
            cardData.getCarouselName();
            com.bumptech.glide.ViewHelpers.log("elapsedTime- " + cardData.elapsedTime);
            if (gridView.hasFocus()) {
                // The card goes to the host with true as the second argument.
                browseListener.onCardSelected(cardData, true);
            }


        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: hostActivity and displayMetrics must be set before setupGrid, and
        // adjustGridHeight later reads displayMetrics. A host that is not a HomeContentListener
        // makes the cast fail with a rethrown ClassCastException.
        hostActivity = getActivity();

        try {
            browseListener = (HomeContentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnBrowseRowListener: " + e);
        }

        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        com.bumptech.glide.ViewHelpers.log("viewHeight- " + (displayMetrics.heightPixels - 670));

        setupGrid();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        com.bumptech.glide.ViewHelpers.log("onActivityResult resultCode- " + resultCode+" requestCode- "+requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            switch (resultCode) {
                case 11:
                    obtevikAPISDK.ENABLE_FORCE_CACHE = true;
                    if (browseListener != null) {
                        browseListener.onAction();
                    }
                    break;
                case 12:
                    obtevikAPISDK.ENABLE_FORCE_CACHE = true;
                    if (browseListener != null) {
                        browseListener.onAction();
                    }
                    break;
            }
        }
    }

    public final void fetchMenu(final String carouselTitle) {
        if (carouselData == null) {
            return;
        }
        // An empty title falls back to carouselData.name, e.g. "" requests the menu of the
        // carousel's own name from page 0.
        final String carouselName = (carouselTitle.isEmpty() ? carouselData.name : carouselTitle);

        MenuDataModel menuModel = new MenuDataModel();
        menuModel.fetchMenuList(carouselName, 0, new ContentMenuCallback(this));
    }

    /**
     * A response already cached in AppStateHolder under this CarouselName binds at once without a
     * request. Otherwise the name chooses the endpoint: "channels" fetches live channels, "live
     * tv" fetches live-in at the current ISO time, and any other name fetches the catch-up
     * section.
     */
    public final void fetchCarouselData(CarouselName carouselName, final ArrayObjectAdapter mRowsAdapter) {
        Objects.toString(carouselName);
        CarouselSource carousalCallBack = new CarouselSource();
        // Creates the shared app state on first use so the callback and the cache lookup below
        // have it.
        if (AppStateHolder.instance == null) {
            AppStateHolder.instance = new AppStateHolder();
        }
        carousalCallBack.appState = AppStateHolder.instance;
        obtevikAPI myplexapi = obtevikAPI.getInstance();
        CallbackAdapter carousalCallBackHandler = new CallbackAdapter(this, 9, carouselName, mRowsAdapter);
        CardResponseData appResponseData = (CardResponseData) AppStateHolder.carouselResponses.get(carouselName);
        if (appResponseData != null)
            carousalCallBackHandler.bindCarousel(appResponseData);
        else {
            Call call = null;
            int i = 0;
            if (carouselName.getCaroselName().toLowerCase().contains("channels")) {
                while (i < CarouselSource.getFilterNames().size()) {
                    // The first filter name contained in the carousel name wins. "Tamil Channels"
                    // with a "tamil" filter fetches channels for "tamil", and with no matching
                    // filter call stays null, so no request is sent and the row stays empty.
                    if (carouselName.getCaroselName().toLowerCase().contains(((String) CarouselSource.getFilterNames().get(i)).toLowerCase())) {
                        call = myplexapi.obtevikAPIService.fetchLiveTvChannels(SessionHelper.getSessionToken(), ((String) CarouselSource.getFilterNames().get(i)).toLowerCase());
                        break;
                    }
                    i++;
                }
            } else if (carouselName.getCaroselName().toLowerCase().contains("live tv")) {
                while (i < CarouselSource.getFilterNames().size()) {
                    if (carouselName.getCaroselName().toLowerCase().contains(((String) CarouselSource.getFilterNames().get(i)).toLowerCase())) {
                        call = myplexapi.obtevikAPIService.fetchLiveIn(SessionHelper.getSessionToken(), PlaybackUtils.getIsoTimestamp(), ((String) CarouselSource.getFilterNames().get(i)).toLowerCase());
                        break;
                    }
                    i++;
                }
            } else {
                call = myplexapi.obtevikAPIService.fetchCatchUpSection(null, PlaybackUtils.getIsoTimestamp());
            }
            if (call != null) {
                call.enqueue(new RequestHandler(carousalCallBack, 28, carousalCallBackHandler, carouselName));
            }

        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        languagesLoaded = false;
    }
}
