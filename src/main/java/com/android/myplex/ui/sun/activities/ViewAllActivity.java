/*
 * Hosts one full-screen list page, chosen and configured from the launch intent's extras, plus
 * search, pop-up and overlay pages stacked on top of it. Offline downloads get a CarouselPage;
 * every other flow gets a ViewAllPage. setupLayout copies the extras into public fields, then
 * posts delayed work that sends source analytics and calls openViewAllFragment, which builds the
 * page and hands it to showFragment. showFragment and removeFragment keep pageStack and
 * currentPage in step with fragment transactions, and popping the last page finishes the activity.
 * handleCardClick builds analytics dimensions and routes a tapped card to a web page, a relaunch,
 * a person page or DetailsActivity.
 */
package com.android.myplex.ui.sun.activities;

import com.android.obtevik.ui.sun.activities.MainActivity;
import app.main.common.events.EventRegistry;
import app.main.common.helpers.AnalyticsTracker;
import app.main.common.helpers.ContentTracker;
import app.main.common.helpers.ImageUrlHelper;
import app.main.common.utils.AppLogger;
import app.main.common.utils.DeviceTypeHelper;
import app.main.common.ui.fragments.pages.CarouselPage;
import app.main.common.ui.fragments.pages.DetailsPopUpPage;
import app.main.common.ui.fragments.pages.OverlayPage;
import app.main.common.ui.fragments.pages.SearchFragment;
import app.main.common.ui.fragments.pages.SearchResultsFragment;
import app.main.common.ui.fragments.pages.SettingsPage;
import app.main.common.ui.fragments.pages.ViewAllPage;
import app.main.common.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.display.statusbar.StatusBarHelper;

import support.fragment.transaction.PageTransaction;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.myplex.model.SearchFilterData;
import com.obtevik.api.APIConstants;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.ProfileAPIListAndroid;
import com.suntv.sunnxt.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ViewAllActivity extends BaseActivity {

    /**
     * Set from the did_come_from_home extra. In onBackPressed, true takes the branch that removes
     * the current page and then leaves the activity, rather than stepping back through pages.
     */
    public boolean fromHome;
    /**
     * The mode flags below are tested in a fixed order in openViewAllFragment (search, artist
     * profile, view-all screen, custom playlist, offline, recommended), and the first true flag
     * alone picks the configuration.
     */
    public boolean fromRecommended = false;
    public String similarContentId = "";
    public boolean fromSearch = false;
    public boolean fromOfflineDownloads = false;
    public String searchQuery = "";
    /**
     * Shared by search mode and view-all-screen mode. When viewAllScreen is set, the
     * viewAllScreenType extra overwrites any search value.
     */
    public String searchContentType = "movie";
    /**
     * Kept as text. In view-all-screen mode a non-empty value is passed through Integer.parseInt,
     * so it must hold decimal digits there. Search mode passes the text through unchanged.
     */
    public String publishingHouseId;
    public boolean fromArtistProfile = false;
    public String artistName = "";
    public String artistContentType = "movie";
    /**
     * Stays 0 when the housingPublishId extra is absent. getIntExtra also falls back to 0.
     */
    public int artistPublishId;
    /**
     * True when the activity is opened as the view-all screen, which is reported to analytics with
     * source DeepLink. It keeps the page's top bar visible and is cleared at the start of every
     * back press.
     */
    public boolean viewAllScreen = false;
    public boolean customPlayList = false;
    public String customPlayListSource = "";
    /**
     * Read only in artist-profile mode, where openViewAllFragment copies its pageCount, orderBy
     * and language into the page.
     */
    public ProfileAPIListAndroid profileData;
    /**
     * The last DetailsPopUpPage that showFragment added. removeFragment calls clearPopUp on it
     * when a SearchFragment is removed.
     */
    public DetailsPopUpPage popUpPage;
    /**
     * Mirrors the pages shown here. Each showFragment call pushes a page and each removeFragment
     * call pops one, so its top becomes currentPage after a removal.
     */
    public Stack<SettingsPage> pageStack = new Stack<SettingsPage>();
    public static final String TAG = ViewAllActivity.class.getSimpleName();
    public RelativeLayout viewAllLayout;
    /**
     * The page most recently passed to showFragment, or the new stack top after a removal. It
     * becomes null once the last page is removed.
     */
    public SettingsPage currentPage;
    /**
     * Filled only in view-all-screen mode. Otherwise openViewAllFragment sets the page's languages
     * to an empty string.
     */
    public String languages = "";
    /**
     * Loaded from the search_filter_data extra, and only in search mode, when the page is built.
     */
    public SearchFilterData searchFilterData;
    /**
     * Together with fromWebAction, decides in onBackPressed whether leaving the activity also
     * starts MainActivity. It does unless fromWebFragment is true and the action is anything other
     * than "yes" (case-insensitive).
     */
    public boolean fromWebFragment = false;
    public String fromWebAction = "no";


    /**
     * Inflates the layout into contentContainer, copies intent extras into the fields, picks the
     * status bar colour and posts the page-opening work. Each extra is read only if present, so a
     * missing one leaves its default. The extras of a mode are read only after, and only when,
     * that mode's flag is true. For example, SearchQuery is ignored unless ComingFromSearch is
     * true.
     */
    @Override
    public void setupLayout() {
        viewAllLayout = (RelativeLayout) inflater.inflate(R.layout.activity_view_all, null);
        contentContainer.addView(viewAllLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if(DeviceTypeHelper.isTablet(this))
            lockOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        if (getIntent().hasExtra("ComingFromRecommended"))
            fromRecommended = getIntent().getBooleanExtra("ComingFromRecommended", false);
        if (getIntent().hasExtra("ComingFromOfflineDownloads"))
            fromOfflineDownloads = getIntent().getBooleanExtra("ComingFromOfflineDownloads", false);
        if (getIntent().hasExtra("IDforWhichSimilarContentToShow"))
            similarContentId = getIntent().getStringExtra("IDforWhichSimilarContentToShow");
        if (getIntent().hasExtra("ComingFromSearch"))
            fromSearch = getIntent().getBooleanExtra("ComingFromSearch", false);
        // Search-only extras: content type, query and publishing house id.
        if (fromSearch) {
            if (getIntent().hasExtra("SearchContentype"))
                searchContentType = getIntent().getStringExtra("SearchContentype");
            if (getIntent().hasExtra("SearchQuery"))
                searchQuery = getIntent().getStringExtra("SearchQuery");
            if (getIntent().hasExtra("publishingHouseId")) {
                publishingHouseId = getIntent().getStringExtra("publishingHouseId");
            }
        }

        // The artist extras are read only after comingFromArtistProfile has set fromArtistProfile.
        if (getIntent().hasExtra("comingFromArtistProfile")) {
            fromArtistProfile = getIntent().getBooleanExtra("comingFromArtistProfile", false);
        }
        if (fromArtistProfile) {
            if (getIntent().hasExtra("name")) {
                artistName = getIntent().getStringExtra("name");
            }
            if (getIntent().hasExtra("typeOfContent")) {
                artistContentType = getIntent().getStringExtra("typeOfContent");
            }
            if (getIntent().hasExtra("housingPublishId")) {
                artistPublishId = getIntent().getIntExtra("housingPublishId", 0);
            }
            if (getIntent().hasExtra("actorProfileViewAllData")) {
                profileData = (ProfileAPIListAndroid) getIntent().getSerializableExtra("actorProfileViewAllData");
            }
        }
        if (getIntent().hasExtra("did_come_from_home"))
            fromHome = getIntent().getBooleanExtra("did_come_from_home", false);

        if (getIntent().hasExtra("viewAllScreen"))
            viewAllScreen = getIntent().getBooleanExtra("viewAllScreen", false);

        if(getIntent().hasExtra("did_come_from_web_frag"))
            fromWebFragment = getIntent().getBooleanExtra("did_come_from_web_frag", false);

        if(getIntent().hasExtra("did_come_from_web_action"))
            fromWebAction = getIntent().getStringExtra("did_come_from_web_action");

        // View-all-screen mode writes into the same publishingHouseId and searchContentType fields
        // as search mode. If both flags are set, these values win because they are read later.
        if (viewAllScreen) {
            if (getIntent().hasExtra("viewAllScreenpublishId"))
                publishingHouseId = getIntent().getStringExtra("viewAllScreenpublishId");
            if (getIntent().hasExtra("viewAllScreenType"))
                searchContentType = getIntent().getStringExtra("viewAllScreenType");
            if (getIntent().hasExtra("viewAllScreenpublishLanguage"))
                languages = getIntent().getStringExtra("viewAllScreenpublishLanguage");
        }
        if (getIntent().hasExtra("CustomPlayList"))
            customPlayList = getIntent().getBooleanExtra("CustomPlayList", false);
        if (getIntent().hasExtra("CustomPlayListSource"))
            customPlayListSource = getIntent().getStringExtra("CustomPlayListSource");

        // Offline downloads use the theme colour; every other flow uses the regular status bar
        // colour.
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTranslucent(true);
        if (fromOfflineDownloads)
            statusBarHelper.setStatusBarColor(R.color.theme_app_color);
        else
            statusBarHelper.setStatusBarColor(R.color.status_bar_color);

        // The page is opened from a Runnable posted 10 ms later on a Handler bound to the calling
        // thread's looper. It therefore runs after setupLayout returns rather than inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no extras at all, nothing is shown and pageStack stays empty.
                if (getIntent() == null || getIntent().getExtras() == null)
                    return;
                // Starts empty. The artist-profile branch passes this empty bundle on, while the
                // search, view-all-screen and carousel branches replace it with the carouselInfo
                // extra, which may be null.
                Bundle carouselBundle = new Bundle();
                // Exactly one branch runs. An artist bundle extra takes priority, then search,
                // artist profile, view-all screen, and finally the plain carousel flow.
                if(getIntent().hasExtra("artist")) {
                    Bundle artistBundle = getIntent().getBundleExtra("artist");
                    showSearchResults(artistBundle);
                } else
                if (isFromSearch()) {
                    // Each branch's map uses the same three keys: source, source details and
                    // source tab. Values pass through AnalyticsTracker.escape.
                    Map<String, String> searchAnalyticsData = new HashMap<>();
                    carouselBundle = getIntent().getBundleExtra("carouselInfo");
                    searchAnalyticsData.put("source",
                            AnalyticsTracker.escape("Search"));
                    searchAnalyticsData.put("source details",
                            AnalyticsTracker.escape(getSearchQuery()));
                    searchAnalyticsData.put("source tab",
                            AnalyticsTracker.escape(AppSettingsManager.getInstance().getCurrentTab()));
                    AnalyticsTracker.sendMap(searchAnalyticsData);
                    openViewAllFragmentFor(carouselBundle);
                } else if (isFromArtistProfile()) {
                    Map<String, String> searchAnalyticsData = new HashMap<>();
                    searchAnalyticsData.put("source",
                            AnalyticsTracker.escape("ArtistProfile"));
                    searchAnalyticsData.put("source details",
                            AnalyticsTracker.escape(getArtistName()));
                    searchAnalyticsData.put("source tab",
                            AnalyticsTracker.escape(AppSettingsManager.getInstance().getCurrentTab()));
                    AnalyticsTracker.sendMap(searchAnalyticsData);
                    openViewAllFragmentFor(carouselBundle);
                } else if (isViewAllScreen()) {
                    Map<String, String> searchAnalyticsData = new HashMap<>();
                    carouselBundle = getIntent().getBundleExtra("carouselInfo");
                    searchAnalyticsData.put("source",
                            AnalyticsTracker.escape("DeepLink"));
                    searchAnalyticsData.put("source details",
                            AnalyticsTracker.escape("DeepLink"));
                    searchAnalyticsData.put("source tab",
                            AnalyticsTracker.escape("DeepLink"));
                    AnalyticsTracker.sendMap(searchAnalyticsData);
                    openViewAllFragmentFor(carouselBundle);
                } else {
                    // Only the carousel flow checks the bundle for null. If carouselInfo is
                    // missing, no page opens and no analytics are sent.
                    carouselBundle = getIntent().getBundleExtra("carouselInfo");
                    if (carouselBundle != null) {
                        CarouselInfoData carouselInfoData = (CarouselInfoData) carouselBundle.getSerializable("carousel_data");
                        if (carouselInfoData != null) {
                            // The browse event is named after the type of the first carousel item.
                            // For example, type "vodchannel" with title "Top" gives "browsed tv
                            // shows Top". An unknown type such as "live" gives "live Top".
                            if (carouselInfoData.listCarouselData != null && carouselInfoData.listCarouselData.size() > 0) {
                                if (carouselInfoData.listCarouselData.get(0).generalInfo != null && carouselInfoData.listCarouselData.get(0).generalInfo.type != null) {
                                    if (carouselInfoData.listCarouselData.get(0).generalInfo.type.equalsIgnoreCase("vodchannel")) {
                                        AnalyticsTracker.trackEvent("browse", "browsed tv shows " + carouselInfoData.title, "", 1L);
                                        ContentTracker.trackContent("browsed tv shows", carouselInfoData.title, true);
                                    } else if (carouselInfoData.listCarouselData.get(0).generalInfo.type.equalsIgnoreCase("movie")) {
                                        AnalyticsTracker.trackEvent("browse", "browsed movies " + carouselInfoData.title, "", 1L);
                                        ContentTracker.trackContent("browsed movies", carouselInfoData.title, true);
                                    } else if (carouselInfoData.listCarouselData.get(0).generalInfo.type.equalsIgnoreCase("vod")) {
                                        AnalyticsTracker.trackEvent("browse", "browsed videos " + carouselInfoData.title, "", 1L);
                                        ContentTracker.trackContent("browsed videos", carouselInfoData.title, true);
                                    } else {
                                        AnalyticsTracker.trackEvent("browse", carouselInfoData.listCarouselData.get(0).generalInfo.type + " " + carouselInfoData.title, "", 1L);
                                        ContentTracker.trackContent(carouselInfoData.listCarouselData.get(0).generalInfo.type, carouselInfoData.title, true);
                                    }
                                }
                            } else if (carouselInfoData.listCarouselData == null && carouselInfoData.name != null && carouselInfoData.name.contains("discover")) {
                                AnalyticsTracker.trackEvent("browse", "browsed movies list", "", 1L);
                            }
                            // The source map is sent whenever carousel_data exists, whether or not
                            // a browse event matched.
                            Map<String, String> searchAnalyticsData = new HashMap<>();
                            searchAnalyticsData.put("source",
                                    AnalyticsTracker.escape("Carousel"));
                            searchAnalyticsData.put("source details",
                                    AnalyticsTracker.escape(carouselInfoData.analyticalTitle));
                            searchAnalyticsData.put("source tab",
                                    AnalyticsTracker.escape(AppSettingsManager.getInstance().getCurrentTab()));
                            AnalyticsTracker.sendMap(searchAnalyticsData);
                        }
                        // Runs whenever the bundle exists, even if it carries no carousel_data.
                        openViewAllFragmentFor(carouselBundle);
                    }
                }
            }
        }, 10L);
    }

    private boolean isFromSearch() {
        return fromSearch;
    }

    private boolean isFromArtistProfile() {
        return fromArtistProfile;
    }

    private boolean isViewAllScreen() {
        return viewAllScreen;
    }

    /**
     * A direct pass-through to openViewAllFragment used by the posted Runnable.
     */
    private void openViewAllFragmentFor(Bundle carouselBundle) {
        openViewAllFragment(carouselBundle);
    }

    private String getSearchQuery() {
        return searchQuery;
    }

    private String getArtistName() {
        return artistName;
    }

    @Override
    public void onPurchaseRefresh() {
        // nothing to do here
    }

    @Override
    public void onLayoutReady() {
        // nothing to do here
    }

    @Override
    public void lockOrientation(int orientation) {
    }

    /**
     * Forwards a query only when the current page is a DetailsPopUpPage. A null or empty query is
     * dropped, so it cannot clear the pop-up's query.
     */
    public void updatePopUpQuery(String query) {
        if (currentPage != null && currentPage instanceof DetailsPopUpPage) {
            if (query != null && !query.isEmpty())
                ((DetailsPopUpPage) currentPage).setQuery(query);
        }
    }

    /**
     * Goes through showFragment, so the search page is placed in the search container and pushed
     * on pageStack like any other page.
     */
    public final void showSearchResults(Bundle carouselBundle) {
        SearchFragment searchFragment = SearchFragment.fromBundle(carouselBundle);
        showFragment(searchFragment);
    }

    /**
     * Calls the base implementation first, then closes an open pop-up if a search page is
     * arriving. It records the page as current and places it in a container chosen by its type. It
     * then pushes it on pageStack, attaches this activity, adds it to the back stack and commits.
     * Any Throwable is printed and not rethrown, so callers get no signal of failure.
     */
    @Override
    public void showFragment(SettingsPage page) {
        super.showFragment(page);
        try {
            try {
                // Runs before currentPage is reassigned, because it has to inspect the page being
                // covered.
                if (page instanceof SearchFragment && currentPage != null && currentPage instanceof DetailsPopUpPage) {
                    ((DetailsPopUpPage) currentPage).dismissPopUp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FragmentManager fm = getSupportFragmentManager();
            currentPage = page;

            PageTransaction ft = fm.q435();
            // List pages replace whatever is in the carousel container. Pop-up and overlay pages
            // are added on top in the pop-up container, and search pages are added to the search
            // container.
            if (page instanceof ViewAllPage || page instanceof CarouselPage) {
                ft.replace(R.id.fragment_carousel_view_all, page);
            } else if (page instanceof DetailsPopUpPage) {
                // Kept separately from currentPage so removeFragment can still clear the pop-up
                // after other pages have been shown.
                popUpPage = (DetailsPopUpPage) page;
                ft.add(R.id.fragment_pop_up, page);
            }


            if (page instanceof OverlayPage) {
                ft.add(R.id.fragment_pop_up, page);
            } else if (page instanceof SearchFragment) {
                ft.add(R.id.content_searchview, page);
            } else if (page instanceof SearchResultsFragment) {
                ft.add(R.id.content_searchview, page);
            }
            // Every page reaching this point is pushed, whichever container branch it matched,
            // which keeps pushes and removeFragment's pops balanced.
            pageStack.push(page);
            currentPage.attach(this);
            currentPage.bindHost(this);
            ft.addToBackStack(null);
            // fade transition
            ft.setTransition(4099);
            ft.commit();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Commits a removal of the given fragment, then pops pageStack. The pop always takes the top,
     * whichever fragment was passed. For a stack of [list, pop-up], removing drops to size 1 and
     * makes the list current. For a stack of [list], removing empties it, clears currentPage and
     * finishes the activity. An empty stack is left as is.
     */
    @Override
    public void removeFragment(SettingsPage fragment) {
        AppLogger.log(TAG, "remove " + fragment);
        // Removing a search page also clears the remembered pop-up's content.
        if (fragment instanceof SearchFragment) {
            if (popUpPage != null)
                popUpPage.clearPopUp();
        }
        PageTransaction transaction = getSupportFragmentManager().q435();
        transaction.remove(fragment);
        transaction.commit();
        if (pageStack.size() == 1) {
            pageStack.pop();
            currentPage = null;
            finish();
        } else if (pageStack.size() > 1) {
            pageStack.pop();
            currentPage = pageStack.peek();
        }
    }

    /**
     * Offline downloads get a CarouselPage. Otherwise a ViewAllPage is built from the bundle and
     * configured by the first true mode flag, then shown. Outside view-all-screen mode the top bar
     * is hidden, and the title or languages are cleared.
     */
    public final void openViewAllFragment(Bundle carouselBundle) {
        AppLogger.log(TAG, "showViewAllFragment isFromDeep link :" + viewAllScreen + " languages :" + languages);
        if (fromOfflineDownloads) {
            CarouselPage carouselPage;
            carouselPage = CarouselPage.fromBundle(carouselBundle);
            if (!viewAllScreen) {
                carouselPage.setTopBarVisible(false);
                carouselPage.setTitle("");
            }
            carouselPage.setOfflineMode(fromOfflineDownloads);
            showFragment(carouselPage);
        } else {
            ViewAllPage viewAllPage = ViewAllPage.fromBundle(carouselBundle);
            // If the bundle cannot produce a page, nothing is shown and pageStack is unchanged.
            if (viewAllPage == null)
                return;
            if (!viewAllScreen) {
                viewAllPage.setTopBarVisible(false);
                viewAllPage.setLanguages("");
            }
            // Search is tested first. A launch carrying both the search and artist flags is
            // configured for search only.
            if (fromSearch) {
                searchFilterData = (SearchFilterData) getIntent().getSerializableExtra("search_filter_data");
                // Search and view-all-screen modes set the bundle as the page's arguments again
                // after fromBundle.
                viewAllPage.setArguments(carouselBundle);
                viewAllPage.setSearchMode(true);
                viewAllPage.setSearchQuery(searchQuery);
                viewAllPage.setSearchContentType(searchContentType);
                viewAllPage.setPublishingHouseId(publishingHouseId);
                viewAllPage.setSearchFilter(searchFilterData);
            } else if (fromArtistProfile) {
                viewAllPage.setArtistMode(true);
                viewAllPage.setArtistName(artistName);
                viewAllPage.setContentType(artistContentType);
                viewAllPage.setPublishId(artistPublishId);
                viewAllPage.setPageCount(profileData.pageCount);
                viewAllPage.setOrderBy(profileData.orderBy);
                viewAllPage.setLanguages(profileData.language);
            } else if (viewAllScreen) {
                viewAllPage.setArguments(carouselBundle);
                viewAllPage.setTopBarVisible(true);
                viewAllPage.setContentType(searchContentType);
                // The id is applied only when non-empty, and must then be decimal text, since
                // Integer.parseInt throws NumberFormatException otherwise.
                if (!TextUtils.isEmpty(publishingHouseId))
                    viewAllPage.setPublishId(Integer.parseInt(publishingHouseId));
                viewAllPage.setLanguages(languages);
            } else if (customPlayList) {
                viewAllPage.setCustomPlaylist(true);
                viewAllPage.setPlaylistSource(customPlayListSource);
            } else if (fromOfflineDownloads) {
                viewAllPage.setFromOfflineDownloads(fromOfflineDownloads);
            } else if (fromRecommended) {
                viewAllPage.setRecommended(fromRecommended);
                viewAllPage.setSimilarContentId(similarContentId);
                Map<String, String> searchAnalyticsData = new HashMap<>();
                searchAnalyticsData.put("source",
                        AnalyticsTracker.escape("Recommended"));
                searchAnalyticsData.put("source details",
                        AnalyticsTracker.escape(similarContentId));
                searchAnalyticsData.put("source tab",
                        AnalyticsTracker.escape(AppSettingsManager.getInstance().getCurrentTab()));
                AnalyticsTracker.sendMap(searchAnalyticsData);
            }
            showFragment(viewAllPage);
        }
    }

    /**
     * Reads the tapped CardData and, only when it and its generalInfo exist, builds analytics
     * dimensions. It then routes on content.actionType. With no action type, a person or actor
     * card opens a SearchFragment with profile arguments, and any other card opens
     * DetailsActivity.
     */
    @Override
    public void handleCardClick(Bundle bundle) {
        CardData cardData = (CardData) bundle.getSerializable("cardData");
        String actionType = null;
        String title = null;
        String actionURL = null;
        CardDataContent cardDataContent = null;
        CardDataGeneralInfo generalInfoCardData = null;
        if (cardData != null) {
            cardDataContent = cardData.content;
            generalInfoCardData = cardData.generalInfo;
            if (cardDataContent != null) {
                actionType = cardDataContent.actionType;
                actionURL = cardDataContent.actionURL;
            }
            if (generalInfoCardData != null) {
                title = generalInfoCardData.title;
            }
        }


        bundle.getString("selected_card_id");
        String cardDataType = bundle.getString("card_data_type");
        HashMap<String, Object> baseDimensions = null;
        if (cardData != null && cardData.generalInfo != null) {
            baseDimensions = new HashMap<String, Object>();
            if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseName != null) {
                baseDimensions.put("partner name",
                        AnalyticsTracker.escape(cardData.publishingHouse.publishingHouseName));
            } else {
                baseDimensions.put("partner name", "na");
            }
            baseDimensions.put("tab",
                    AnalyticsTracker.escape(AppSettingsManager.getInstance().getCurrentTab()));
            // A missing or empty source sets both source and source details to "na".
            if (cardData.source != null && !cardData.source.isEmpty()) {
                baseDimensions.put("source",
                        AnalyticsTracker.escape(cardData.source));
                baseDimensions.put("source details",
                        AnalyticsTracker.escape(cardData.sourceDetails));
            } else {
                baseDimensions.put("source", "na");
                baseDimensions.put("source details", "na");
            }

            baseDimensions.put("content name",
                    AnalyticsTracker.escape(cardData.generalInfo.title));
            // Live, movie and program content report "na". musicvideo and vod report
            // globalServiceId, vodchannel and videoalbum report the title, and any other type
            // reports "na". generalInfo.type must be non-null here, as equalsIgnoreCase is called
            // on it.
            String seriesName = "na";
            if (!cardData.generalInfo.type.equalsIgnoreCase("live") && !cardData.generalInfo.type.equalsIgnoreCase("movie") && !cardData.generalInfo.type.equalsIgnoreCase("program")) {
                if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                    seriesName = cardData.globalServiceId;
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vodchannel") || cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                    seriesName = cardData.generalInfo.title;
                } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                    seriesName = cardData.globalServiceId;
                } else {
                    seriesName = "na";
                }
            }
            baseDimensions.put("series name", AnalyticsTracker.escape(seriesName));

            // Uses only the first genre's name, or "na" when the list is null or empty.
            String genre = "na";
            if (cardData.content != null && cardData.content.genre != null
                    && cardData.content.genre.size() > 0) {
                genre = cardData.content.genre.get(0).name;
            }
            baseDimensions.put("content genre",
                    AnalyticsTracker.formatGenre(AnalyticsTracker.escape(genre)));
            // Cards from publishing house id 66 are reported with content type "shorts" instead of
            // their own type.
            if (cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66) {
                baseDimensions.put("content type", "shorts");
            } else {
                baseDimensions.put("content type",
                        AnalyticsTracker.escape(cardData.generalInfo.type));
            }
            // Joins languages with commas, so ["Tamil","Hindi"] becomes "Tamil,Hindi". An empty
            // list reports "na". A null list adds no content language key at all.
            if (cardData.content != null && cardData.content.language != null) {
                StringBuilder sb = new StringBuilder();
                for (String s : cardData.content.language) {
                    if (sb.length() == 0) {
                        sb.append(s);
                    } else {
                        sb.append(",");
                        sb.append(s);
                    }
                }
                if (sb.length() == 0) {
                    baseDimensions.put("content language", "na");
                } else {
                    baseDimensions.put("content language",
                            AnalyticsTracker.escape(String.valueOf(sb)));
                }
            }
            baseDimensions.put("content id", cardData._id);
        }
        // Only a non-empty action type is switched on. A null or empty one falls to the
        // person/details routing below.
        if (!TextUtils.isEmpty(actionType)) {
            switch (actionType) {
                // Opens the URL in FullscreenWebViewActivity, titled from generalInfo. The
                // analytics event is sent only if dimensions were built.
                case "launchWebPage":
                    Intent intent = FullscreenWebViewActivity.createPromoIntent(this, null, true, title, false, actionURL);
                    startActivity(intent, null);
                    if (baseDimensions != null) {
                        AnalyticsTracker.sendMapEvent(3, "app in app clicks", baseDimensions);
                    }
                    break;
                // The carousel id is the text after the in-app prefix up to '?', and the title is
                // the text after "title=" up to '&'. For a suffix of "123?title=Hits&x=1", the id
                // is "123" and the title is "Hits". Both must be non-empty. The activity's own
                // launch intent is then updated with CustomPlayList and the new carouselInfo and
                // started again, so its other extras carry over.
                case "deepLink":
                    if (actionURL.contains("exampleapp://inside/")) {

                        String[] array = actionURL.split("exampleapp://inside/");
                        int queryIndex = array[1].indexOf('?');
                        String carouselId = queryIndex >= 0 ? array[1].substring(0, queryIndex) : array[1];
                        String[] array2 = array[1].split("title=");
                        String carouselTitle = "";
                        if (array2.length > 1) {
                            int titleEnd = array2[1].indexOf('&');
                            carouselTitle = titleEnd >= 0 ? array2[1].substring(0, titleEnd) : array2[1];
                        }
                        Bundle carouselBundle = new Bundle();
                        if (!TextUtils.isEmpty(carouselId) && !TextUtils.isEmpty(carouselTitle)) {
                            CarouselInfoData carouselInfoData = new CarouselInfoData();
                            carouselInfoData.name = carouselId;
                            carouselInfoData.title = carouselTitle;
                            carouselInfoData.analyticalTitle = carouselTitle;
                            carouselBundle.putSerializable("carousel_data", carouselInfoData);
                            Intent intent1 = getIntent();
                            intent1.putExtra("CustomPlayList", true);
                            intent1.putExtra("carouselInfo", carouselBundle);
                            startActivity(intent1);
                        }
                    }
                    break;
                // Any other action type opens the details screen.
                default:
                    openDetails(bundle);
                    break;
            }
        } else {
            // The data type is matched case-insensitively against "person" and "actor".
            if (!TextUtils.isEmpty(cardDataType) && (cardDataType.equalsIgnoreCase("person")
                    || cardDataType.equalsIgnoreCase("actor"))) {
                Bundle args = new Bundle();
                if (cardData != null) {
                    // The first content language picks the alternate title and description. null
                    // is passed when there is none.
                    String language = null;
                    if (cardDataContent != null && cardDataContent.language != null
                            && cardDataContent.language.size() > 0)
                        language = cardDataContent.language.get(0);

                    CardDataGeneralInfo cardDataGeneralInfo
                            = cardData.generalInfo;
                    if (cardDataGeneralInfo != null) {
                        args.putString("NAME", cardDataGeneralInfo.getAltTitle(language));
                        args.putString("DESCRIPTION", cardDataType);
                        args.putString("FULL_DESCRIPTION",
                                cardDataGeneralInfo.getAltDescription(language));

                        // The image URL lookup is told whether the device is a tablet.
                        boolean isTablet = DeviceTypeHelper.isTablet(context);
                        if (isTablet) {
                            args.putString("IMAGE_URL", ImageUrlHelper.getImageUrl(cardData, true));
                        } else {
                            args.putString("IMAGE_URL", ImageUrlHelper.getImageUrl(cardData, false));
                        }
                    }
                }

                ((BaseActivity) context).showFragment(SearchFragment.fromBundle(args));
            } else {
                openDetails(bundle);
            }
        }
    }

    /**
     * Results with request code 1357 are also forwarded to every fragment returned by the support
     * fragment manager's coM6(). Other codes go only to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1357) {
            for (Fragment fragment : getSupportFragmentManager().coM6()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Starts DetailsActivity with fixed source extras. The card's cardData and carousel_data are
     * copied into a nested "args" bundle, and absent keys become null entries.
     */
    public final void openDetails(Bundle bundle) {
        Intent i = new Intent(this, DetailsActivity.class);
        Bundle args = new Bundle();
        args.putSerializable("cardData", bundle.getSerializable("cardData"));
        i.putExtra("isRecreate", true);
        i.putExtra("Source", "Filter");
        i.putExtra("Source Details", "");
        i.putExtra("fromViewAll", true);
        args.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
        i.putExtra("args", args);
        startActivity(i);
    }

    /**
     * Starts by hiding the top bar of a current ViewAllPage. When opened from home, it removes the
     * current page unless that page handles back itself, then leaves. Leaving starts MainActivity
     * unless the web-fragment rule says to just finish. In the other case it removes the current
     * page, which finishes when it is the last one, or defers to the base back handling.
     */
    @Override
    public void onBackPressed() {
        viewAllScreen = false;
        if (currentPage != null && currentPage instanceof ViewAllPage)
            ((ViewAllPage) currentPage).setTopBarVisible(false);
        if (fromHome || viewAllScreen) {
            if (currentPage != null && !currentPage.isBackHandled()) {
                removeFragment(currentPage);
            }
            if (!fromWebFragment || fromWebAction.equalsIgnoreCase("yes")) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                // removeFragment may already have finished the activity when only one page was
                // stacked, hence the isFinishing check.
                if (!this.isFinishing())
                    finish();
            }
        } else {
            if (currentPage != null && !currentPage.isBackHandled()) {
                removeFragment(currentPage);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Reads global AppSettingsManager flags on return. showDetails brings an existing
     * DetailsActivity to the front via REORDER_TO_FRONT. Otherwise a pending play request with a
     * non-null bundle starts DetailsActivity with those extras. Neither flag is reset here.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (AppSettingsManager.getInstance().showDetails) {
            startActivity(new Intent(ViewAllActivity.this, DetailsActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT).putExtra("isComefromMain", true));

        } else if (AppSettingsManager.getInstance().playContent && AppSettingsManager.getInstance().playBundle != null) {
            startActivity(new Intent(ViewAllActivity.this, DetailsActivity.class).putExtra("isComefromMain", true)
                    .putExtra("playcontent", true).putExtras(AppSettingsManager.getInstance().playBundle));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registers with EventRegistry while started, paired with unregistering in onStop, and marks
     * the view-all screen as focused in the global APIConstants flag.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventRegistry.getInstance().register(this);
        APIConstants.IS_VIEW_ALL_FOCUSED = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventRegistry.getInstance().unregister(this);
    }

}
