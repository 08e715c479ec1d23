package com.android.obtevik.ui.sun.activities;

import app.widget.base.PanelListener;
import app.widget.core.core.AppConfig;
import app.core.base.base.EventTracker;
import app.core.base.base.ScreenTracker;
import app.core.base.data.app.ContentFragment;
import app.core.base.data.base.ActionCallback;
import app.core.base.data.core.SubscriptionType;
import app.core.base.util.DeviceUtils;
import app.core.util.Logger;
import app.core.base.util.NetworkUtils;
import app.core.base.util.data.ActivityCallback;
import app.core.base.ui.screen.data.BaseFragment;
import app.core.base.ui.screen.data.BottomFragment;
import app.core.base.ui.screen.data.CardDetailsPlayer;
import app.core.base.ui.screen.data.ContentHost;
import app.core.base.ui.screen.data.DownloadsPage;
import app.core.base.ui.screen.data.HomePage;
import app.core.base.ui.screen.data.SearchPage;
import app.core.base.ui.screen.data.SearchResultsPage;
import app.core.base.ui.screen.data.core.ProfilePage;
import app.core.base.ui.base.HomeFragment;
import app.core.base.ui.base.NavigationFragment;
import app.core.base.ui.core.BaseActivity;
import app.core.util.AppSettingsManager;
import app.util.prefs.RatingScreenProvider;
import base.base.core.AppDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewpager.widget.ViewPager;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.RatingScreen;
import com.squareup.picasso.Target;
import com.suntv.sunnxt.R;

import eightbitlab.com.blurview.BlurView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;

import viewpagerindicator.CustomViewPager;
import viewpagerindicator.TabPageIndicator;

/**
 * Main screen. It hosts the bottom tabs, the category pager, the draggable player panel and the
 * fragment stack, and it receives callbacks from its fragments and from the content host.
 */
public class MainActivity extends BaseActivity implements ActivityCallback,
        ActionCallback,
        ContentHost.Listener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so the value is shared by every instance. It is only read when the Live TV page is
     * selected, to decide whether the filter bar may be shown.
     */
    public static boolean liveTvFilterEnabled = false;
    public TabLayout tabLayout;
    public FrameLayout liveTvFilterLayout;
    public BlurView blurViewTop;
    public BlurView blurViewBottom;
    public GoogleSignInClient googleSignInClient;
    public MediaRouteButton mediaRouteButton;
    public boolean ratingPopupShown;
    public boolean lastSubscriptionState;
    public HomeFragment homeFragment;
    public BottomFragment bottomFragment;
    public AppCompatImageView actionImageView;
    public Context context;
    public BaseFragment currentFragment;
    public ContentFragment contentFragment;
    public Point popupLocation;
    public int actionBarHeight;
    public int bottomBarHeight;
    public NavigationFragment navigationFragment;
    public TextView charCounterView;
    public AppDialog alertDialog;
    public RatingScreen ratingScreen;
    public SearchPage searchFragment;
    public PanelListener panelListener;
    public SearchResultsPage searchResultsFragment;
    public List<CarouselInfoData> carouselInfoList;
    public SearchView searchView;
    public DraggablePanel draggablePanel;
    public List<CarouselInfoData> secondaryCarouselList;
    public ProgressBar progressBar;
    public RelativeLayout emptyStateLayout;
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    public TextView titleView;
    public CardDetailsPlayer cardDetailsPlayer;
    public MenuItem searchMenuItem;
    public MenuItem castMenuItem;
    public Menu optionsMenu;
    public TabPageIndicator tabPageIndicator;
    public Toolbar toolbar;
    public AppCompatImageView scrollArrowView;
    public CustomViewPager viewPager;
    public RelativeLayout rootLayout;
    public AppConfig appConfig;
    public boolean isActivityVisible;
    public AppDialog progressDialog;
    public RelativeLayout toolbarLayout;
    public RelativeLayout bottomLayout;
    public TextView toolbarTitleView;
    public AppUpdateManager appUpdateManager;
    public Dialog activeDialog;
    public int defaultHeight = 330;
    public Stack<BaseFragment> fragmentStack = new Stack<>();
    public boolean detailsRequested = false;
    public boolean isSearchActive = false;
    public String searchQuery = "";
    public int pageIndex = 0;
    public int updateRequestCode = 101;
    public ImageView profileImageView = null;
    public int selectedTabPosition = 0;
    public int currentPagePosition = 0;
    public AdvertisingIdClient.Info advertisingInfo = null;
    public String advertisingId = null;
    /**
     * Forwards each panel event to panelListener when one is set. Closing the panel to either side
     * also runs onPlayerClosed, after the listener has been told.
     */
    public PanelListener draggableListener = new PanelListener() {
        @Override
        public void onMinimized() {
            if (panelListener != null) {
                panelListener.onMinimized();
            }
            Logger.d(TAG, "onMinimized()");
        }

        @Override
        public void onClosedToLeft() {
            Logger.d(TAG, "onClosedToLeft()");
            if (panelListener != null) {
                panelListener.onClosedToLeft();
            }
            onPlayerClosed();
        }

        @Override
        public void onMaximized() {
            if (panelListener != null) {
                panelListener.onMaximized();
            }
            Logger.d(TAG, "onMaximized()");
        }

        @Override
        public void onClosedToRight() {
            Logger.d(TAG, "onClosedToRight()");
            if (panelListener != null) {
                panelListener.onClosedToRight();
            }
            onPlayerClosed();
        }
    };
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting the Home tab only returns the pager to its first page. Tabs without a
            // tag are ignored here and in onTabSelected.
            if (tab != null && tab.getTag() != null && tab.getTag().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.home))
                    && viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tabs are matched by comparing their tag with string resources, ignoring case. Adding
            // a tab needs a matching branch below, or it only gets its icon tinted.
            if (tab != null && tab.getTag() != null) {
                String tabTag = tab.getTag().toString();
                // The languages tab only opens a picker, so it must not become the remembered tab
                if (!tabTag.equalsIgnoreCase(getResources().getString(R.string.languages_txt))) {
                    selectedTabPosition = tabLayout.getSelectedTabPosition();
                }
                // The bottom layout follows the cast button: it is shown only while that button is
                // visible. The profile branch below hides it again regardless.
                if (mediaRouteButton != null
                        && mediaRouteButton.getVisibility() == View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon))
                        .setColorFilter(getResources().getColor(R.color.bottom_tab_selected_color));
                if (tabTag.equalsIgnoreCase(getResources().getString(R.string.home))) {
                    ScreenTracker.trackScreen("Home");
                    if (viewPager != null) {
                        viewPager.setCurrentItem(0);
                    }
                    // Returning to Home pops back instead of pushing a fragment. When the search
                    // page is showing its results, one extra back press is issued first: one for
                    // the results, one for the page.
                    if (currentFragment != null && !(currentFragment instanceof HomePage)) {
                        if (currentFragment != null
                                && currentFragment instanceof SearchPage
                                && ((SearchPage) currentFragment).resultsContainer != null
                                && ((SearchPage) currentFragment).resultsContainer.getVisibility() == View.VISIBLE) {
                            onBackPressed();
                        }
                        onBackPressed();
                    }
                } else if (tabTag.equalsIgnoreCase(getResources().getString(R.string.search))) {
                    // Read as: null, or neither search page type. The && binds tighter than ||, so
                    // a search opened from either page type is not pushed a second time.
                    if (currentFragment == null
                            || !(currentFragment instanceof SearchPage)
                            && !(currentFragment instanceof SearchResultsPage)) {
                        ScreenTracker.trackScreen("Search");
                        EventTracker.trackPage("search");
                        // The flag picks which search screen is used. A new instance is made on
                        // each visit and replaces the one held in the field.
                        if (AppSettingsManager.getInstance().isNewSearchEnabled()) {
                            searchFragment = new SearchPage();
                            searchFragment.setSourceScreen("Home");
                            searchFragment.setContext(context);
                            showFragment(searchFragment);
                        } else {
                            searchResultsFragment = new SearchResultsPage();
                            searchResultsFragment.setSourceScreen("Home");
                            searchResultsFragment.setContext(context);
                            showFragment(searchResultsFragment);
                        }
                    }
                } else if (tabTag.equalsIgnoreCase(getResources().getString(R.string.downloads))) {
                    if (currentFragment == null || !(currentFragment instanceof DownloadsPage)) {
                        ScreenTracker.trackScreen("downloads");
                        EventTracker.trackPage("downloads");
                        DownloadsPage downloadsPage = new DownloadsPage();
                        showFragment(downloadsPage);
                    }
                } else if (tabTag.equalsIgnoreCase(getResources().getString(R.string.languages_txt))) {
                    // Go back to the previously selected tab and page once the picker is shown
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tabLayout.getTabAt(selectedTabPosition).select();
                            if (viewPager != null) {
                                viewPager.setCurrentItem(currentPagePosition);
                            }
                        }
                    }, 50L);
                    ScreenTracker.trackScreen("content language");
                    EventTracker.trackPage("content language");
                    showLanguageDialog();
                } else if (tabTag.equalsIgnoreCase(getResources().getString(R.string.action_settings))) {
                    bottomLayout.setVisibility(View.GONE);
                    // Records the subscription state as it was when the profile opened.
                    lastSubscriptionState = AppSettingsManager.getInstance().isSubscribed();
                    ScreenTracker.trackScreen("profile");
                    EventTracker.trackPage("profile");
                    ProfilePage profilePage = new ProfilePage();
                    showFragment(profilePage);
                }
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon))
                    .setColorFilter(getResources().getColor(R.color.bottm_tab_unselected_color));
        }
    };
    /**
     * Final fields are assigned in the constructor. It also builds the listeners that refer back
     * to this activity's fields.
     */
    public final int retryLimit;
    public InstallStateUpdatedListener installStateListener;
    public long lastBackPressTime;
    public List<Target> picassoTargets;
    public final TextWatcher feedbackTextWatcher;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public AppDialog ratingDialog;
    public String source;
    public String subscriptionType;

    public MainActivity() {
        retryLimit = 10;
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                // DOWNLOADED prompts to finish the update. INSTALLED unregisters this listener, so
                // no further state callbacks arrive. Other statuses change nothing.
                if (state.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateCompletePrompt();
                } else if (state.installStatus() == InstallStatus.INSTALLED) {
                    if (appUpdateManager != null) {
                        appUpdateManager.unregisterListener(installStateListener);
                    }
                } else {
                    String message = "InstallStateUpdatedListener: state: " + state.installStatus();
                }
            }
        };
        lastBackPressTime = 0L;
        // Picasso holds its Targets only weakly. Keeping them in this list stops them being
        // collected before the image arrives.
        picassoTargets = new ArrayList<>();
        // Shows the typed length against the rating screen's limit, for example 42 characters with
        // a limit of 500 gives "42/500". Without a rating screen, or with a limit of zero or less,
        // the counter is made INVISIBLE. The view keeps its space, and this watcher never makes it
        // visible again.
        feedbackTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (charCounterView != null) {
                    String length = String.valueOf(sequence.length());
                    if (length != null && !length.isEmpty()) {
                        RatingScreen screen = ratingScreen;
                        if (screen != null && screen.text_char_limit > 0) {
                            charCounterView.setText(length + "/" + ratingScreen.text_char_limit);
                            return;
                        }
                    }
                    charCounterView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}
        };
        // Position indexes carouselInfoList, so the pager's pages and this list must stay in the
        // same order.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Exceptions in the analytics step are caught and printed, so the visibility
                // updates below still run.
                try {
                    if (carouselInfoList != null && carouselInfoList.get(position) != null) {
                        EventTracker.setMenuTitle(carouselInfoList.get(position).analyticalTitle);
                        AppSettingsManager.getInstance()
                                .setLastMenuTitle(carouselInfoList.get(position).analyticalTitle);
                        EventTracker.trackAction("menu used");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hiding comes before showing. Off the Live TV page the filter is hidden. On it,
                // the filter is shown only when liveTvFilterEnabled is set, and otherwise keeps
                // whatever visibility it had. The title match ignores case.
                if (!carouselInfoList.get(position).title.equalsIgnoreCase("Live TV")
                        && liveTvFilterLayout != null) {
                    liveTvFilterLayout.setVisibility(View.GONE);
                }
                // The scroll arrow is only managed on phones. On tablets it is left as it is.
                if (!DeviceUtils.isTablet(context)) {
                    // Hide the scroll arrow on the last page
                    if (carouselInfoList.size() > 2
                            && position >= carouselInfoList.size() - 1) {
                        scrollArrowView.setImageResource(2131232168);
                        scrollArrowView.setVisibility(View.INVISIBLE);
                    } else {
                        scrollArrowView.setImageResource(2131232167);
                        scrollArrowView.setVisibility(View.VISIBLE);
                    }
                }
                if (carouselInfoList.get(position).title.equalsIgnoreCase("Live TV")
                        && liveTvFilterLayout != null && liveTvFilterEnabled) {
                    liveTvFilterLayout.setVisibility(View.VISIBLE);
                }
                // Tracking names are tied to fixed positions, not to page titles, so reordering
                // the menu changes what is reported. Position 0 sends no event, position 1 sends
                // no screen, and positions from 7 up are not tracked.
                switch (position) {
                    case 0:
                        EventTracker.trackPage("home");
                        ScreenTracker.trackScreen("home");
                        break;
                    case 1:
                        EventTracker.trackEvent("browse", "browsed shorts", "", 1L);
                        EventTracker.trackPage("shorts");
                        break;
                    case 2:
                        EventTracker.trackEvent("browse", "browsed movies", "", 1L);
                        EventTracker.trackPage("movies");
                        ScreenTracker.trackScreen("movies");
                        break;
                    case 3:
                        EventTracker.trackEvent("browse", " browsed exclusives", "", 1L);
                        EventTracker.trackPage("exclusives");
                        ScreenTracker.trackScreen("exclusives");
                        break;
                    case 4:
                        EventTracker.trackEvent("browse", "browsed tv shows", "", 1L);
                        EventTracker.trackPage("tv shows");
                        ScreenTracker.trackScreen("tv shows");
                        break;
                    case 5:
                        EventTracker.trackEvent("browse", "browsed music videos", "", 1L);
                        EventTracker.trackPage("music videos");
                        ScreenTracker.trackScreen("music videos");
                        break;
                    case 6:
                        EventTracker.trackEvent("browse", " browsed comedy", "", 1L);
                        EventTracker.trackPage("comedy");
                        ScreenTracker.trackScreen("comedy");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        };
        ratingDialog = null;
        // Defaults used until something more specific is assigned.
        source = "na";
        subscriptionType = SubscriptionType.SUBSCRIPTION.getValue();
    }

    /**
     * Static accessors that take the activity as an explicit argument. Each setter returns the
     * value it assigned, so a call can be used inside an expression.
     */
    public static int getSelectedTabPosition(MainActivity activity) {
        return activity.selectedTabPosition;
    }

    public static AppUpdateManager getAppUpdateManager(MainActivity activity) {
        return activity.appUpdateManager;
    }

    public static int setSelectedTabPosition(MainActivity activity, int position) {
        activity.selectedTabPosition = position;
        return position;
    }

    public static void callShowUpdateCompletePrompt(MainActivity activity) {
        activity.showUpdateCompletePrompt();
    }

    public static void callInitViews(MainActivity activity) {
        activity.initViews();
    }

    public static void callRefreshLoginState(MainActivity activity, boolean value) {
        activity.refreshLoginState(value);
    }

    /**
     * Raw List types skip generic checks. The list assigned here must still hold CarouselInfoData
     * items, because onPageSelected reads their title and analyticalTitle fields.
     */
    public static List getCarouselInfoList(MainActivity activity) {
        return activity.carouselInfoList;
    }

    /**
     * Replacing the list does not touch the pager. Positions reported by the pager must still be
     * valid indexes into the new list.
     */
    public static List setCarouselInfoList(MainActivity activity, List list) {
        activity.carouselInfoList = list;
        return list;
    }

    public static void callFetchCarouselData(MainActivity activity) {
        activity.fetchCarouselData();
    }

    public static int getPageIndex(MainActivity activity) {
        return activity.pageIndex;
    }

    public static TabPageIndicator getTabPageIndicator(MainActivity activity) {
        return activity.tabPageIndicator;
    }

    public static TabPageIndicator setTabPageIndicator(MainActivity activity, TabPageIndicator indicator) {
        activity.tabPageIndicator = indicator;
        return indicator;
    }

    public static AppCompatImageView getActionImageView(MainActivity activity) {
        return activity.actionImageView;
    }

    public static AppCompatImageView setActionImageView(MainActivity activity, AppCompatImageView view) {
        activity.actionImageView = view;
        return view;
    }

    public static AppCompatImageView getScrollArrowView(MainActivity activity) {
        return activity.scrollArrowView;
    }

    public static AppCompatImageView setScrollArrowView(MainActivity activity, AppCompatImageView view) {
        activity.scrollArrowView = view;
        return view;
    }

    public static MediaRouteButton getMediaRouteButton(MainActivity activity) {
        return activity.mediaRouteButton;
    }

    public static HomeFragment getHomeFragment(MainActivity activity) {
        return activity.homeFragment;
    }

    public static HomeFragment setHomeFragment(MainActivity activity, HomeFragment fragment) {
        activity.homeFragment = fragment;
        return fragment;
    }

    public static ViewPager.OnPageChangeListener getPageChangeListener(MainActivity activity) {
        return activity.pageChangeListener;
    }

    public static void callCheckForAppUpdate(MainActivity activity) {
        activity.checkForAppUpdate();
    }

    public static void callLoadMenu(MainActivity activity) {
        activity.loadMenu();
    }

    public static GoogleSignInClient getGoogleSignInClient(MainActivity activity) {
        return activity.googleSignInClient;
    }

    public static List getPicassoTargets(MainActivity activity) {
        return activity.picassoTargets;
    }

    public static void callShowLogoutDialog(MainActivity activity) {
        activity.showLogoutDialog();
    }

    public static void callShowProfile(MainActivity activity) {
        activity.showProfile();
    }

    public static RelativeLayout getBottomLayout(MainActivity activity) {
        return activity.bottomLayout;
    }

    public static void callUpdateBottomTabs(MainActivity activity) {
        activity.updateBottomTabs();
    }

    public static void callSelectTab(MainActivity activity, int position) {
        activity.selectTab(position);
    }

    public static void callShowMessage(MainActivity activity, String message) {
        activity.showMessage(message);
    }

    public static void callUpdateToolbar(MainActivity activity) {
        activity.updateToolbar();
    }

    public static DraggablePanel getDraggablePanel(MainActivity activity) {
        return activity.draggablePanel;
    }

    public static void callShowDetailsPanel(MainActivity activity, Bundle bundle, CardData data) {
        activity.showDetailsPanel(bundle, data);
    }

    public static boolean getDetailsRequested(MainActivity activity) {
        return activity.detailsRequested;
    }

    /**
     * Like the other setters, this returns the value it was given, not the previous one.
     */
    public static boolean setDetailsRequested(MainActivity activity, boolean detailsRequested) {
        activity.detailsRequested = detailsRequested;
        return detailsRequested;
    }

    public static void callLaunchCardDetails(MainActivity activity, CardData data, String link, String value) {
        activity.launchCardDetails(data, link, value);
    }

    public static FrameLayout getLiveTvFilterLayout(MainActivity activity) {
        return activity.liveTvFilterLayout;
    }

    public static CustomViewPager getViewPager(MainActivity activity) {
        return activity.viewPager;
    }

    public static void callOnDownloadsLoaded(MainActivity activity, List list) {
        activity.onDownloadsLoaded(list);
    }

    public static PanelListener getPanelListener(MainActivity activity) {
        return activity.panelListener;
    }

    public static CustomViewPager setViewPager(MainActivity activity, CustomViewPager viewPager) {
        activity.viewPager = viewPager;
        return viewPager;
    }

    public static String getTag() {
        return TAG;
    }

    public static void callSearchFor(MainActivity activity, String query) {
        activity.searchFor(query);
    }

    public static int getCurrentPagePosition(MainActivity activity) {
        return activity.currentPagePosition;
    }

    public static String getSubscriptionType(MainActivity activity) {
        return activity.subscriptionType;
    }

    public static void callShowLanguageDialog(MainActivity activity) {
        activity.showLanguageDialog();
    }

    public static boolean callIsListValid(MainActivity activity, List list) {
        return activity.isListValid(list);
    }

    public static boolean setLastSubscriptionState(MainActivity activity, boolean value) {
        activity.lastSubscriptionState = value;
        return value;
    }

    public static BaseFragment getCurrentFragment(MainActivity activity) {
        return activity.currentFragment;
    }

    public static void callOpenDeepLink(MainActivity activity, String link) {
        activity.openDeepLink(link);
    }

    public static SearchPage getSearchFragment(MainActivity activity) {
        return activity.searchFragment;
    }

    public static List getSecondaryCarouselList(MainActivity activity) {
        return activity.secondaryCarouselList;
    }

    public static SearchPage setSearchFragment(MainActivity activity, SearchPage searchFragment) {
        activity.searchFragment = searchFragment;
        return searchFragment;
    }

    /**
     * Same raw-type rule as the primary carousel list: the items must be CarouselInfoData.
     */
    public static List setSecondaryCarouselList(MainActivity activity, List list) {
        activity.secondaryCarouselList = list;
        return list;
    }

    public static Context getContext(MainActivity activity) {
        return activity.context;
    }

    public static Dialog getActiveDialog(MainActivity activity) {
        return activity.activeDialog;
    }

    public static SearchResultsPage getSearchResultsFragment(MainActivity activity) {
        return activity.searchResultsFragment;
    }

    public static void callHandleIntent(MainActivity activity, Intent intent) {
        activity.handleIntent(intent);
    }

    public static SearchResultsPage setSearchResultsFragment(MainActivity activity, SearchResultsPage fragment) {
        activity.searchResultsFragment = fragment;
        return fragment;
    }

    public static boolean isRatingPopupShown(MainActivity activity) {
        return activity.ratingPopupShown;
    }

    public static boolean setRatingPopupShown(MainActivity activity, boolean value) {
        activity.ratingPopupShown = value;
        return value;
    }

    public static void callInitCast(MainActivity activity) {
        activity.initCast();
    }

    // Shows the rating popup when it is enabled and the configured interval is reached
    public void checkRatingPopup() {
        // The popup needs all of the following: the enabled flag is the text "true" in any case,
        // the user is logged in, the device is online, and the intervals string is present.
        RatingScreen screen = RatingScreenProvider.getRatingScreen(context);
        // rating_popup_enabled is a string, not a boolean. Empty and null both count as disabled.
        if (screen != null && !TextUtils.isEmpty(screen.rating_popup_enabled)
                && screen.rating_popup_enabled.equalsIgnoreCase("true")
                && AppSettingsManager.getInstance().isLoggedIn() && NetworkUtils.isConnected(context)
                && screen.intervalas != null
                && isRatingDue(new ArrayList<>(Arrays.asList(screen.intervalas.split(","))),
                AppSettingsManager.getInstance().getLaunchCount(), screen.recurring_interval)) {
            showRatingPopup();
        }
    }
}
