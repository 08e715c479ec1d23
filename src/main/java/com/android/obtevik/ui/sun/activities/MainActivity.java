/*
 * Hosts the app's main screen: it builds the bottom tab bar and the top carousel pager from a menu
 * list. That list is fetched online, falls back to a cached result, and otherwise loads from menu
 * files saved on disk. Tab selections, card clicks, notification extras and deep links are routed
 * either to fragments placed through showFragment or to other activities started by intent. Most
 * decisions read or write the AppSettingsManager singleton, the context field, currentFragment
 * with its fragmentStack, and the menu lists kept through getCarouselList and getCachedList.
 * inflatePage builds the views and calls updateCarouselView, which either builds tabs directly or
 * loads the menu first. setupTabs then wires the pager 400 ms later and only then replays the
 * launch intent through handleIntent. The class also covers logout and account deletion,
 * subscription refresh and receipt verification, the cast button, and the rating and feedback
 * popups.
 */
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
import com.android.myplex.ui.activities.BaseActivity;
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
import app.model.data.config.ConfigData;
import app.main.core.listener.LanguageSelectionListener;
import app.main.core.session.UserSession;
import app.main.core.navigation.menu.MenuActionListener;
import app.main.core.util.callback.ScreenCallback;
import app.main.core.util.LogUtils;
import app.main.core.util.FileUtils;
import app.main.core.ui.fragment.main.LanguageDialogFragment;
import com.android.myplex.ui.views.PaymentFragment;
import app.main.core.ui.fragment.main.SearchFragment;
import app.main.core.ui.fragment.main.CardDetailsPlayerFragment;
import app.common.util.AlertUtils;
import app.common.util.ObjectStorage;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;
import com.android.myplex.ApplicationController;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.SignOut;
import com.obtevik.api.request.user.SubscriptionPackagerequest;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardDownloadData;
import com.obtevik.model.CardDownloadedDataList;
import com.obtevik.model.OfferPackagesResponseData;
import java.io.File;
import java.util.Map;
import core.common.player.settings.Config;
import core.app.main.navigation.callbacks.NavigationCallback;
import core.app.main.utils.session.SessionCallback;
import com.android.obtevik.ui.sun.fragment.ProfileFragments.ProfileFragment;
import core.app.main.ui.views.fragments.Callbacks;
import core.data.helpers.MenuStorage;
import core.data.helpers.ToastHelper;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.obtevik.api.request.user.CouponDetails;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CouponCodeDetails;
import com.obtevik.model.CouponCodePackages;
import com.obtevik.model.MenuDataModel;
import java.util.Locale;
import AUx.AUX.aux.aux.xc;
import app.common.prefs.PrefUtils;
import app.core.base.common.ImageLoader;
import app.core.base.common.UiUtils;
import app.core.base.common.listeners.UiCallback;
import app.core.base.ui.upgrade.AppUpgradeFragment;
import app.core.base.utils.AnalyticsUtils;
import com.android.obtevik.utils.ImageUtils;
import app.core.base.views.fragments.ActorProfileFragment;
import app.core.base.views.fragments.CardDetailsFragment;
import app.core.base.views.fragments.CarouselFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.gson.Gson;
import com.obtevik.api.request.content.GoogleIAPreceiptVerificationRequest;
import com.obtevik.model.CardDataContent;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.CardDataRelatedCast;
import com.obtevik.model.CardDataRelatedCastItem;
import com.obtevik.model.GoogleReceiptResponseModel;
import com.obtevik.model.MyPackageUiPopupButtonsData;
import com.obtevik.model.MyPackageUiPopupData;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import app.common.log.DebugLog;
import app.common.view.image.ImageConfig;
import app.common.view.image.tag.ImageTag;
import app.client.base.events.ConnectivityEvent;
import app.client.base.analytics.AnalyticsTracker;
import app.client.base.callbacks.session.SessionCallbacks;
import app.client.base.utils.AppLog;
import app.client.base.utils.callbacks.ActivityCallbacks;
import app.client.base.ui.fragments.main.AccountMenu;
import app.client.base.ui.fragments.main.ConfirmDeleteDialog;
import com.android.myplex.ui.sun.fragment.LiveTvFragment;
import app.client.base.ui.fragments.main.OtpDialog;
import app.client.base.ui.fragments.main.SettingsPage;
import com.android.myplex.ui.sun.fragment.ProfileFragments.SubscriptionFragment;
import com.android.myplex.ui.adapters.HomePagerAdapter;
import app.util.helpers.DialogUtils;
import app.util.helpers.LoginLog;
import Aux.as344.Aux.w;
import android.Manifest;
import android.app.SearchManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.widget.EditText;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.obtevik.api.request.user.CommentsMessagePost;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import java.io.IOException;
import app.widgets.tutorial.coachmark.target.CoachMarkTarget;
import app.widgets.tutorial.coachmark.CoachMark;
import app.core.common.analytics.AnalyticsLogger;
import app.core.common.analytics.EventLogger;
import app.core.common.ui.listeners.DialogListener;
import app.core.common.utils.listeners.ActivityListener;
import app.core.common.screens.fragments.home.PurchaseCallbacks;
import app.core.common.screens.fragments.home.SearchResultsFragment;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import com.android.billingclient.api.Purchase;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.castsdk.CastSDKManager;
import com.obtevik.model.CardDataVideos;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.MySubscribedPacksResponseData;
import app.core.common.mvvm.viewmodel.MainViewModel;
import app.core.common.mvvm.listener.ActionListener;
import app.core.common.utils.host.FragmentHost;
import app.core.common.utils.DownloadUtils;
import app.core.common.view.fragment.main.DownloadsFragment;
import app.core.common.view.fragment.main.PageNavigator;
import app.core.common.view.fragment.main.BottomNavFragment;
import app.core.common.view.adapter.FeedbackAdapter;
import app.core.common.view.decoration.ItemSpacingDecoration;
import app.shared.cast.dialog.CastDialogFactory;
import app.shared.util.RatingHelper;
import app.shared.util.StorageUtils;
import AuX.aux.aux.db;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.obtevik.ui.views.CustomHorizontalScroll;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;
import org.jetbrains.annotations.NotNull;
import Aux.sdy64.aux.u;
import androidx.annotation.Nullable;
import app.core.main.analytics.Analytics;
import app.core.main.callbacks.navigation.NavigationCallbacks;
import app.core.main.ui.pages.fragments.DownloadedContentFragment;
import com.android.myplex.ui.sun.fragment.EpgFragment;
import app.core.main.ui.pages.fragments.FullScreenFragment;
import app.core.main.ui.pages.fragments.PaymentOptionsFragment;
import app.core.main.ui.pages.fragments.SearchFilterFragment;
import app.core.main.ui.pages.fragments.SearchHistoryFragment;
import app.core.main.ui.pages.fragments.listing.ViewAllFragment;
import app.core.main.ui.pages.fragments.overlay.OverlayDetailsFragment;
import app.core.main.ui.pages.fragments.overlay.OverlayPlayerFragment;
import app.databinding.generated.layouts.ActivityMainBinding;
import com.android.myplex.model.CacheManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtevik.model.CardDataImagesItem;
import app.main.core.utils.auth.AuthListener;
import app.main.core.ui.screens.fragments.VodDetailFragment;
import app.main.core.ui.screens.fragments.Navigator;
import app.main.core.ui.screens.fragments.LandingFragment;
import app.utils.helpers.AlertHelper;
import android.app.Activity;
import android.app.NotificationManager;
import com.google.android.material.snackbar.Snackbar;
import java.util.Date;
import app.sdk.core.ui.listeners.ScreenListener;
import app.sdk.core.utils.callbacks.FragmentCallback;
import app.sdk.core.views.fragments.player.PlayerFragment;
import app.utils.common.RatingConfigUtils;
import app.utils.common.ToastUtils;
import android.widget.PopupWindow;
import com.android.obtevik.ui.views.RatingbarCustom;
import com.obtevik.api.request.user.AdsRetargetingReuqest;
import com.obtevik.model.AdsRetargeting;
import java.math.BigDecimal;

/**
 * Implements the listener and callback interfaces of the fragments, dialogs and pages it hosts, so
 * each hosted screen reports back to this single activity instance through the matching override
 * below.
 */
public class MainActivity extends BaseActivity implements ActivityCallback,
        ActionCallback,
        ContentHost.Listener,
        ScreenCallback,
        MenuActionListener,
        PaymentFragment.PaymentListener,
        NavigationCallback,
        SessionCallback,
        Callbacks.Listener,
        UiCallback,
        CarouselFragment.OnCardClickListener,
        ActivityCallbacks,
        SessionCallbacks,
        AccountMenu.Listener,
        ActivityListener,
        DialogListener,
        PurchaseCallbacks.Listener,
        FragmentHost,
        ActionListener,
        PageNavigator.Listener,
        NavigationCallbacks,
        ContentFragment.Callbacks,
        AuthListener,
        Navigator.Listener,
        FragmentCallback,
        ScreenListener,
        PlayerFragment.Listener {

    /**
     * Log tag used by the Logger and AppLog calls, and returned by the static getTag().
     */
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static flag shared by every instance: onPageSelected shows the live TV filter layout only
     * while this is true and the selected page is titled Live TV.
     */
    public static boolean liveTvFilterEnabled = false;
    public TabLayout tabLayout;
    public FrameLayout liveTvFilterLayout;
    public BlurView blurViewTop;
    public BlurView blurViewBottom;
    public GoogleSignInClient googleSignInClient;
    public MediaRouteButton mediaRouteButton;
    /**
     * Despite its name, this flag is set by showLanguagePopup when the user picks a different
     * language. setupTabs then clears it and moves the pager to the language tab index.
     */
    public boolean ratingPopupShown;
    /**
     * Subscription state captured when the settings tab is selected or the page is inflated.
     * onBackPressed compares it with the current state and reloads the menu when a
     * SubscriptionFragment changed it.
     */
    public boolean lastSubscriptionState;
    public HomeFragment homeFragment;
    public BottomFragment bottomFragment;
    public AppCompatImageView actionImageView;
    /**
     * Context used by most helpers and dialogs here. inflatePage and fetchSubscribedPacks assign
     * it to this activity, so methods that read it before then see null.
     */
    public Context context;
    /**
     * The fragment last placed by showFragment. removeFragment moves it back to the previous stack
     * entry, and onBackPressed clears it when returning to the first tab.
     */
    public BaseFragment currentFragment;
    public ContentFragment contentFragment;
    public Point popupLocation;
    /**
     * Height of the theme's action bar in pixels, read in setupToolbarMenu. It sizes the profile
     * image and places the tutorial button, so it is zero until setupToolbarMenu runs.
     */
    public int actionBarHeight;
    public int bottomBarHeight;
    public NavigationFragment navigationFragment;
    public TextView charCounterView;
    public AppDialog alertDialog;
    public RatingScreen ratingScreen;
    public SearchPage searchFragment;
    public PanelListener panelListener;
    public SearchResultsPage searchResultsFragment;
    /**
     * Menu entries indexed by pager position in onPageSelected, for the analytics title, the live
     * TV filter and the scroll arrow.
     */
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
    /**
     * Every fragment passed to showFragment is pushed here and removeFragment pops it. The top
     * entry after a pop becomes currentFragment again.
     */
    public Stack<BaseFragment> fragmentStack = new Stack<>();
    public boolean detailsRequested = false;
    /**
     * Used as a one-shot retry guard by fetchCardDetails and handleNotificationIntent. A
     * connection-reset error retries only while this flag is still false, and the retry sets it
     * first.
     */
    public boolean isSearchActive = false;
    public String searchQuery = "";
    public int pageIndex = 0;
    /**
     * Request code reported back as case 101 in onActivityResult, the in-app update result.
     */
    public int updateRequestCode = 101;
    public ImageView profileImageView = null;
    /**
     * Index of the last real bottom tab the user chose. The languages tab never overwrites it, so
     * the picker handler can reselect the tab that was active before.
     */
    public int selectedTabPosition = 0;
    /**
     * Pager page restored after the languages tab opens its picker.
     */
    public int currentPagePosition = 0;
    /**
     * Filled on a background thread by fetchAdvertisingId and stays null when the lookup throws.
     */
    public AdvertisingIdClient.Info advertisingInfo = null;
    public String advertisingId = null;
    /**
     * Forwards each panel event to panelListener when one is set. Closing the panel to either side
     * also calls onPlayerClosed, while minimize and maximize only forward and log.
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
    /**
     * Reacts to bottom tab changes by matching the tab tag, which is the raw menu title, against
     * string resources. Each match opens the fragment for that tab and records the screen for
     * analytics.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting Home scrolls the pager back to its first page without opening any
            // fragment.
            if (tab != null && tab.getTag() != null && tab.getTag().toString()
                    .equalsIgnoreCase(getResources().getString(R.string.home))
                    && viewPager != null) {
                viewPager.setCurrentItem(0);
            }
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab != null && tab.getTag() != null) {
                String tabTag = tab.getTag().toString();
                // The languages tab only opens a picker, so it must not become the remembered tab
                if (!tabTag.equalsIgnoreCase(getResources().getString(R.string.languages_txt))) {
                    selectedTabPosition = tabLayout.getSelectedTabPosition();
                }
                // The cast container follows the media route button on every tab switch: visible
                // only while that button is visible, hidden otherwise.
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
                    // Leaving a fragment for Home pops it with onBackPressed. When a SearchPage is
                    // showing its results container, one extra back press runs first, so two pops
                    // happen in that case.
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
                    // Search opens only when neither search screen is already current.
                    // AppSettingsManager.isNewSearchEnabled chooses between SearchPage and
                    // SearchResultsPage, and both are marked as coming from Home.
                    if (currentFragment == null
                            || !(currentFragment instanceof SearchPage)
                            && !(currentFragment instanceof SearchResultsPage)) {
                        ScreenTracker.trackScreen("Search");
                        EventTracker.trackPage("search");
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
                    // A new DownloadsPage is shown only when downloads is not already the current
                    // fragment, so repeated selection does not stack duplicates.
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
                            // This runs 50 ms later on the handler, after this callback has
                            // returned. It reselects the remembered tab, which the languages
                            // branch left unchanged, and restores the pager page.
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
                    // Opening settings hides the cast container and snapshots the subscription
                    // state that onBackPressed compares against later.
                    bottomLayout.setVisibility(View.GONE);
                    lastSubscriptionState = AppSettingsManager.getInstance().isSubscribed();
                    ScreenTracker.trackScreen("profile");
                    EventTracker.trackPage("profile");
                    ProfilePage profilePage = new ProfilePage();
                    showFragment(profilePage);
                }
            }
        }

        // Greys the icon of the tab being left. Every tab built by setupTabs2 has a custom view
        // holding tab_icon, which this lookup relies on.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            ((ImageView) tab.getCustomView().findViewById(R.id.tab_icon))
                    .setColorFilter(getResources().getColor(R.color.bottm_tab_unselected_color));
        }
    };
    public final int retryLimit;
    /**
     * Play Core install listener created in the constructor. It prompts once the update is
     * downloaded and unregisters itself after install.
     */
    public InstallStateUpdatedListener installStateListener;
    public long lastBackPressTime;
    /**
     * Picasso targets kept in a list so they stay strongly referenced while their loads are in
     * flight.
     */
    public List<Target> picassoTargets;
    /**
     * Updates the feedback character counter. The constructor also stores this same instance in
     * charCounterWatcher, which showRatingPopup attaches.
     */
    public final TextWatcher feedbackTextWatcher;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public AppDialog ratingDialog;
    public String source;
    public String subscriptionType;

    /**
     * Initializes the final fields and the listeners that reference instance state; the field
     * initializers above run before this body.
     */
    public MainActivity() {
        retryLimit = 10;
        // DOWNLOADED triggers showUpdateCompletePrompt, and INSTALLED unregisters this listener so
        // no further states arrive. Every other state is ignored apart from building a message
        // string.
        installStateListener = new InstallStateUpdatedListener() {
            @Override
            public void onStateUpdate(InstallState state) {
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
        picassoTargets = new ArrayList<>();
        feedbackTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // With a rating screen whose text_char_limit is positive, the counter shows length
                // over limit, for example 12 typed characters with a limit of 200 gives 12/200. In
                // every other case the counter is made invisible.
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
        // Both final watcher fields refer to one object, so attaching either has the same effect.
        charCounterWatcher = feedbackTextWatcher;
        // Reacts to pager page changes: records the menu title for analytics, toggles the live TV
        // filter and the scroll arrow, and sends a fixed page event for the first seven positions.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any exception while recording the menu title is printed and dropped, so the
                // visibility updates below still run.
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
                // The live TV filter is hidden on every page whose title is not Live TV. The block
                // further down shows it again only on that page and only when the static flag
                // allows.
                if (carouselInfoList != null && !carouselInfoList.get(position).title.equalsIgnoreCase("Live TV")
                        && liveTvFilterLayout != null) {
                    liveTvFilterLayout.setVisibility(View.GONE);
                }
                // Phones only: with more than two pages, reaching the last index hides the arrow.
                // For example, with 5 pages position 4 hides it, while with 2 pages position 1
                // keeps it because the size is not above 2.
                if (!DeviceUtils.isTablet(context) && carouselInfoList != null) {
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
                if (carouselInfoList != null && carouselInfoList.get(position).title.equalsIgnoreCase("Live TV")
                        && liveTvFilterLayout != null && liveTvFilterEnabled) {
                    liveTvFilterLayout.setVisibility(View.VISIBLE);
                }
                // Positions 0 through 6 map to fixed page names whatever the menu titles actually
                // are. Any higher position falls to default and sends nothing.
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
        // Defaults: no rating dialog yet, source "na", and the subscription type taken from
        // SubscriptionType.SUBSCRIPTION.
        ratingDialog = null;
        source = "na";
        subscriptionType = SubscriptionType.SUBSCRIPTION.getValue();
    }

    /**
     * The static accessors below let anonymous callbacks and other classes read fields and call
     * instance methods through an explicit activity argument. Each setter returns the value it
     * stored.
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
     * Returns the raw list field, so callers can mutate the activity's own list.
     */
    public static List getCarouselInfoList(MainActivity activity) {
        return activity.carouselInfoList;
    }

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

    /**
     * Returns the class-wide log tag; needs no instance.
     */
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
        // Reads the rating configuration for this context and returns silently when any
        // precondition fails.
        RatingScreen screen = RatingScreenProvider.getRatingScreen(context);
        // All of these must hold: the popup flag string equals "true" in any case, the user is
        // logged in, the device is connected, and intervalas is present. The comma-split
        // intervals, for example "5,10,20" becoming three entries, are then passed to isRatingDue
        // with the launch count and the recurring interval.
        if (screen != null && !TextUtils.isEmpty(screen.rating_popup_enabled)
                && screen.rating_popup_enabled.equalsIgnoreCase("true")
                && AppSettingsManager.getInstance().isLoggedIn() && NetworkUtils.isConnected(context)
                && screen.intervalas != null
                && isRatingDue(new ArrayList<>(Arrays.asList(screen.intervalas.split(","))),
                AppSettingsManager.getInstance().getLaunchCount(), screen.recurring_interval)) {
            showRatingPopup();
        }
    }

    /**
     *The type Main activity.
     */
    /**
     * The Error layout.
     */
    public RelativeLayout errorLayout;
    /**
     * The Error text view.
     */
    public TextView errorTextView;

    /**
     * Menu list consulted by updateCarouselView, onBackPressed, getCurrentCarouselTitle and
     * findCarouselIndex to map pager positions to titles and names.
     */
    public List<CarouselInfoData> carouselList;

    // This stores to keep track of current page.
    public int currentPageIndex = 0;
    public long lastRefreshTime;
    /**
     * Taken from the "isFromEdit" boolean extra in inflatePage, defaulting to false when the extra
     * is absent.
     */
    public boolean isActive;
    /**
     * Acts as a selector in showSearchFragment and the voice search result: 332 and 333 choose
     * other content types, and the default value 330 falls through to "movie".
     */
    public int ratingRequestCode = 330;
    /**
     * Showing the error view swaps in the no-internet image and text only when no network is
     * available. Each call attaches a fresh click listener that calls restoreState for this
     * activity; hiding just sets the layout to gone.
     */
    public final void setErrorVisible(boolean isVisible) {
        if (isVisible) {
            if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                ImageView errorImage = (ImageView) findViewById(R.id.imageview_error_retry);
                errorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_internet));
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                errorTextView.setVisibility(View.GONE);
            }
            errorLayout.setVisibility(View.VISIBLE);
            errorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    restoreState(MainActivity.this);
                }
            });
        } else {
            errorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-in users reach ProfileActivity with request code 100, and onActivityResult restarts
     * this activity when that returns RESULT_OK. Others get a login alert whose positive button
     * opens LoginActivity.
     */
    @Override
    public void openProfile() {
        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        if (isLoggedIn) {
            Intent profileActivity = new Intent(context, ProfileActivity.class);
            profileActivity.putExtra("fromSubscription", "true");
            startActivityForResult(profileActivity, 100);
        } else {
            AlertUtils.showAlertDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.DialogListener() {

                @Override
                public void onPositiveClick() {
                    Intent loginIntent = new Intent(MainActivity.getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(loginIntent);
                }

                @Override
                public void onNegativeClick() {

                }
            });

        }
    }

    @Override
    public void openDevices() {
        // The network check comes first, so offline users get a toast and never see the login
        // alert.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        if (isLoggedIn) {
            Intent intent = new Intent(context, AddDeleteDeviceActivity.class);
            // When this activity's own intent carries "devicesScreen", the extra is forwarded to
            // AddDeleteDeviceActivity as false.
            if (getIntent().hasExtra("devicesScreen")) {
                intent.putExtra("devicesScreen", false);
            }
            startActivity(intent);
        } else {
            AlertUtils.showAlertDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.DialogListener() {


                @Override
                public void onPositiveClick() {
                    Intent loginIntent = new Intent(MainActivity.getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(loginIntent);
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }
    }

    /**
     * Check play services.
     */
    public final void checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int errorCode = apiAvailability.isGooglePlayServicesAvailable(this);
        // SUCCESS does nothing. A user-resolvable error shows the Play services dialog with
        // request code 1000, and any other error shows a long toast.
        if (errorCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(errorCode)) {
                apiAvailability.getErrorDialog(this, errorCode, 1000).show();
            } else {
                Toast.makeText(this, getString(R.string.play_services_not_supported), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @param queryText   QueryName
     * @param isShowFragment Boolean value True/False
     */
    public final void showSearchFragment(String queryText, boolean isShowFragment) {
        // The default type is "movie"; ratingRequestCode 332 selects the container types and 333
        // selects "vod".
        String type = "movie";
        switch (ratingRequestCode) {
            case 332:
                type = "vodchannel,vodcategory,vodyoutubechannel,tvseason";
                break;
            case 333:
                type = "vod";
                break;

        }
        LogUtils.debug(TAG, "showSearchFragment: onClick type- " + type);
        // A SearchFragment is created and shown only when none exists; an existing one is reused
        // without calling showFragment again.
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            searchFragment.setContext(context);
            searchFragment.setSource("Home");
            showFragment(searchFragment);
        }
        // An empty query leaves the fragment as it is. Otherwise the query, the chosen type and an
        // empty third argument are set, then isShowFragment decides whether results show.
        if (searchFragment != null && !queryText.isEmpty()) {
            searchFragment.setSearchQuery(queryText, type,"");
            searchFragment.setShowResults(isShowFragment);
        }
    }


    /**
     * Starts the live TV tutorial when it is enabled, its shown-count is below the configured
     * maximum, and the session flag says it has not been shown yet.
     */
    public void checkSubscriptionStatus() {
        if (AppSettingsManager.getInstance().isLiveTvTutorialEnabled() && AppSettingsManager.getInstance().getLiveTvTutorialCount() < AppSettingsManager.getInstance().getLiveTvTutorialMaxCount()) {
            // Show only once to user
            if (!AppSettingsManager.getInstance().liveTvTutorialShown) {
                showLiveTvTutorial();
            }
        }
    }


    /**
     * Logout.
     */
    public void logout() {
        // The progress dialog is dismissed in both callbacks before anything else, so it never
        // stays up after the request ends.
        showProgressDialog();
        SignOut signOut = new SignOut(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                dismissProgressDialog();
                if (response.body() != null) {
                    if (response.isSuccess()) {
                        LogUtils.debug("Result", response.body().code + "");
                        // Only a body code of 200 clears local state. Other codes, and responses
                        // without a body, leave the user signed in after the dialog is dismissed.
                        if (response.body().code == 200) {
                            if (getGoogleSignInClient(MainActivity.this) != null) {
                                getGoogleSignInClient(MainActivity.this).signOut();
                            }

                            // Local state is cleared before the activity finishes: the session,
                            // the registration flag and recent searches, then the cast session,
                            // the login data and the user settings.
                            UserSession.clear();
                            AppSettingsManager.getInstance().setUserRegistered(false);
                            AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                            NetworkUtils.showMessage(getAppContext(MainActivity.this).getString(R.string.loggedOut));
                            // Stopping remote playback is wrapped in try because the cast
                            // framework may be unavailable; a failure there must not abort the
                            // logout.
                            try {
                                CastContext castContext = CastContext.getSharedInstance(getAppContext(MainActivity.this));
                                SessionManager sessionManager = castContext.getSessionManager();
                                CastSession session = sessionManager.getCurrentCastSession();
                                if (session != null) {
                                    RemoteMediaClient client = session.getRemoteMediaClient();
                                    if (client != null) {
                                        client.stop();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The stored login flag is read at this point, and the extra login and
                            // profile cleanup runs only when it is still true.
                            boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
                            if (isLoggedIn) {
                                clearLoginData();
                                clearUserProfile();
                            }
                            AppSettingsManager.getInstance().setUserSubscribed(false);
                            AppSettingsManager.getInstance().setUserSubscriptionCount(0);
                            AppSettingsManager.getInstance().setUserId("");
                            AppSettingsManager.getInstance().setUserEmail("");
                            AppSettingsManager.getInstance().setUserMobile("");
                            AppSettingsManager.getInstance().setEmailVerified(false);
                            AppSettingsManager.getInstance().setMobileVerified(false);
                            AppSettingsManager.getInstance().setProfileUpdated(false);
                            AppSettingsManager.getInstance().setParentalControlEnabled(false);
                            AppSettingsManager.getInstance().setUserName("");
                            AppSettingsManager.getInstance().setUserAge(0);
                            AppSettingsManager.getInstance().setUserGender(0);
                            AppSettingsManager.getInstance().setUserCountry("");
                            AppSettingsManager.getInstance().setUserCity("");
                            AppSettingsManager.getInstance().setPackageCount(0);
                            // The activity finishes first and is then relaunched with NEW_TASK and
                            // CLEAR_TASK, so the new MainActivity becomes the only entry in a
                            // fresh task with signed-out state.
                            finish();
                            clearCookies(getAppContext(MainActivity.this));
                            AppSettingsManager.getInstance().putBoolean("isSnsLogin", false);
                            NetworkUtils.updateUserState(getAppContext(MainActivity.this), null, false);

                            Intent intent = new Intent(getAppContext(MainActivity.this), MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // Network failure only dismisses the dialog and shows a toast; no local state is
                // touched, so the user stays logged in.
                dismissProgressDialog();
                Toast.makeText(getAppContext(MainActivity.this),
                        getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(signOut);
    }


    @Override
    public void onPaymentResult(Boolean isPurchaseComplete) {
        // Results arriving after the activity started finishing, or before context was set, are
        // dropped.
        if (context == null || isFinishing()) {
            return;
        }
        // A completed purchase refreshes the subscribed packs so subscription flags and feature
        // settings pick up the new state.
        if (isPurchaseComplete) {
            Toast.makeText(context, "Payment Successful!", Toast.LENGTH_LONG).show();
            fetchSubscribedPacks();
        } else {
            Toast.makeText(context, "Payment Failed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clear cookies.
     *
     * @param context the context
     */
    public void clearCookies(Context context) {

        try {
            // API 22 and later clear cookies through CookieManager alone, where removeAllCookies
            // is asynchronous and flush persists the change. Older versions wrap the legacy
            // removal calls in a CookieSyncManager start, stop and sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
        } catch (Exception e) {
            // Any exception from the cookie APIs is swallowed and logout continues.
            e.getMessage();
        }

    }

    /**
     * Opens the app's page in the Play Store, falling back to the web page.
     */
    public final void takeToPlayStore() {

        // The play-store-opened flag is recorded before knowing which of the two paths is taken.
        AppSettingsManager.getInstance().setPlayStoreOpened(true);
        boolean result = false;
        final String packageName = getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        LogUtils.debug(TAG, "takeToPlayStore packageName :" + getPackageName());
        // Lists every activity able to open the market URI. Only an entry from the Play Store
        // package is targeted explicitly, with task flags added, before the loop stops.
        final List<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(marketIntent, 0);
        for (final ResolveInfo info : activities) {
            if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                LogUtils.debug(TAG, "takeToPlayStore google playstore :");
                final ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                marketIntent.setComponent(comp);
                startActivity(marketIntent);
                result = true;
                break;
            }
        }
        // When no Play Store activity resolved, the same package id opens as a web page through
        // ACTION_VIEW.
        if (!result) {
            LogUtils.debug(TAG, "takeToPlayStore google playstore not found:");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * A missing panel is ignored, so callers need no null check.
     */
    public final void hideDraggablePanel() {
        if (draggablePanel == null) {
            return;
        }
        draggablePanel.setVisibility(View.GONE);
    }

    /**
     * Removes downloads whose files are no longer valid and saves the updated list.
     */
    public final void cleanupDownloads() {

        // Entries are first copied out of the stored map into this list, so the loop below can
        // remove from the map without iterating it at the same time.
        List<CardDownloadData> downloadedDataList = new ArrayList<>();
        CardDownloadData dataList = null;
        if (context == null) {
            LogUtils.debug(TAG, "Null Context");
            return;
        }
        try {

            // Nothing happens when no download path is configured. A null or empty stored list
            // leaves the copy empty.
            if (ApplicationController.getAppConfig().downloadCardsPath != null) {
                CardDownloadedDataList downloadedData = (CardDownloadedDataList) ObjectStorage.readObject(ApplicationController.getAppConfig().downloadCardsPath);
                if (downloadedData != null && downloadedData.mDownloadedList.size() != 0) {
                    for (Map.Entry<String, CardDownloadData> data : downloadedData.mDownloadedList.entrySet()) {

                        dataList = (CardDownloadData) downloadedData.mDownloadedList.get(data.getKey());

                        downloadedDataList.add(dataList);
                    }
                }

                if (downloadedData != null) {
                    for (int i = 0; i < downloadedDataList.size(); i++) {

                        CardDownloadData data = downloadedDataList.get(i);

                        // The DownloadManager system service is fetched for each entry; a null
                        // service skips the removals but files and map entries are still deleted.
                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        // Validity is checked under the key lowercased title, underscore, card id.
                        // For example, title "Hero" with card id "123" is checked as "hero_123",
                        // and that is also the folder name in the file paths below.
                        if (!NetworkUtils.isDownloadedFileValid(context, data.title.toLowerCase() + "_" + data.cardId, data.cardId)) {
                            // An invalid entry drops both of its DownloadManager ids here and the
                            // audio id after the file deletions, then leaves the map.
                            if (downloadManager != null) {
                                downloadManager.remove(data.mDownloadId);
                                downloadManager.remove(data.mVideoDownloadId);
                            }

                            // The metaK file and subtitle.vtt are deleted from the per-title
                            // folder under the external files directory.
                            FileUtils.deleteFile(context.getExternalFilesDir(null) + File.separator + "sun/movies/" +
                                    data.title.toLowerCase() + "_" + data.cardId + File.separator + "metaK");

                            FileUtils.deleteFile(context.getExternalFilesDir(null) + File.separator + "sun/movies/" +
                                    data.title.toLowerCase() + "_" + data.cardId + File.separator + "subtitle.vtt");

                            if (downloadManager != null)
                                downloadManager.remove(data.mAudioDownloadId);

                            downloadedData.mDownloadedList.remove(data.cardId);
                            LogUtils.debug(TAG, "Content Deleated" + data.cardId);
                        }


                    }
                }
                // The pruned list becomes ApplicationController.downloadedCards and is written
                // back to the same path, even when nothing was removed.
                if (downloadedData != null) {
                    ApplicationController.downloadedCards = downloadedData;
                    ObjectStorage.writeObject(downloadedData, ApplicationController.getAppConfig().downloadCardsPath);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Tells the player fragment to close and then hides the panel; each step tolerates its object
     * being null.
     */
    public void closeFragment() {
        if (cardDetailsPlayer != null) {
            cardDetailsPlayer.onCloseFragment();
        }
        hideDraggablePanel();
    }

    public final void requestSubscriptionPackages(final String url) {
        showProgressDialog();
        // The first request argument is an empty string; only the url varies between calls.
        SubscriptionPackagerequest request = new SubscriptionPackagerequest("", url, new APICallback<OfferPackagesResponseData>() {
            @Override
            public void onResponse(final APIResponse<OfferPackagesResponseData> response) {
                dismissProgressDialog();
                if (response != null && response.body() != null) {
                    // An invalid-session status clears the profile and login data and hands off to
                    // the session-expired handler, and nothing else is processed.
                    if (!TextUtils.isEmpty(response.body().status) && response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
                        clearUserProfile();
                        clearLoginData();
                        NetworkUtils.handleSessionExpired(getAppContext(MainActivity.this), "MainActivity");
                        return;
                    }

                    // Responses without a ui block, or arriving when the context is no longer
                    // valid, are ignored.
                    if (response.body().ui == null)
                        return;
                    if (!NetworkUtils.isContextValid(getAppContext(MainActivity.this))) {
                        return;
                    }

                    // Only an HTML action with a redirect opens the full-screen web view titled
                    // with the subscriptions string; any other action does nothing here.
                    if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_HTML) && response.body().ui.redirect != null) {

                        getAppContext(MainActivity.this).startActivity(FullscreenWebViewActivity.createDetailsIntent(getAppContext(MainActivity.this),true, false, getString(R.string.subscriptions_caps), false, response.body().ui.redirect));

                        return;
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                dismissProgressDialog();
            }
        });
        APIService.getInstance().execute(request);
    }

    /**
     * Opens the language picker and remembers the pager page in currentPageIndex before it opens.
     */
    public final void showLanguagePopup(){
        final String language = AppSettingsManager.getInstance().getSelectedLanguage();
        if(viewPager!=null) {
            currentPageIndex = viewPager.getCurrentItem();
        }
        // The comparison uses the language read before the dialog opened. Choosing a different
        // one, ignoring case, sets the flag that setupTabs consumes and rebuilds navigation, while
        // the same language leaves everything untouched.
        LanguageDialogFragment languageDialog = new LanguageDialogFragment(new LanguageSelectionListener() {
            @Override
            public void onLanguageSelected(String selectedLanguage) {
                if(!language.equalsIgnoreCase(selectedLanguage)) {
                    MainActivity.setRatingPopupShown(MainActivity.this, true);
                    initNavigation(MainActivity.this);
                }
            }
        });
        languageDialog.show(getSupportFragmentManager(), "languagepopup");
    }
    /**
     * True only when the launch intent carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY. setupTabs uses
     * it to avoid replaying an old intent when the app is reopened from recents.
     */
    public boolean isLaunchedFromHistory() {
        Intent intent;
        intent = getIntent();
        if (intent == null)
            return false;
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            return true;
        else
            return false;
    }

    /**
     * The progress bar is looked up lazily on first use and then reused.
     */
    public final void showProgressBar() {
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * A non-empty menu list builds tabs right away; otherwise loadMenu fetches the menu, and its
     * callbacks continue through resetContent.
     */
    public final void updateCarouselView() {
        if (carouselList != null && !carouselList.isEmpty()) {
            showProgressBar();
            setErrorVisible(false);
            setupTabs();
        } else {
            loadMenu();
        }
    }

    public int currentPage = 0;
    public Context mContext;
    public List<CarouselInfoData> mCachedList;
    public long lastUpdated;
    public String couponCode;
    public String alertMessage = "";

    /**
     * Builds the bottom tabs now and wires the top pager 400 ms later. Positions are reset to 0
     * first so page tracking starts from the first page.
     */
    public final void setupTabs() {
        NetworkUtils.setCurrentPosition(0);
        currentPage = 0;

        // A finishing activity skips everything, including the delayed block.
        if (isFinishing()) {
            return;
        }
        // Pre-caches one image per entry of mCachedList, then builds the bottom tabs from
        // cachedList through setupTabs2.
        cacheCarouselImages(mCachedList);
        setupTabs2();

        // The whole delayed block runs inside try. Any exception hides the root and tab layouts
        // and switches to the loading state instead of crashing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    // Menus are saved and the pager built only when NetworkUtils.isReady accepts
                    // the current page; otherwise resetContent runs.
                    if (NetworkUtils.isReady(getCurrentPage(MainActivity.this))) {
                        // The two menu file paths are assigned lazily in the app files directory.
                        // onOnlineError in loadMenu reads the same files when the network fetch
                        // fails.
                        if (APIConstants.menuListPath == null) {
                            APIConstants.menuListPath = MainActivity.this.getFilesDir() + "/menuList.bin";
                        }
                        if (APIConstants.bottomMenuListPath == null) {
                            APIConstants.bottomMenuListPath = MainActivity.this.getFilesDir() + "/bottomMenuList.bin";
                        }
                        MenuStorage.save(getCarouselList(MainActivity.this), APIConstants.menuListPath);
                        MenuStorage.save(getCachedList(MainActivity.this), APIConstants.bottomMenuListPath);
                        findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                        NetworkUtils.registerActivity(MainActivity.this);
                        tabLayout.setVisibility(View.VISIBLE);
                        setTabPageIndicator(MainActivity.this, (TabPageIndicator) findViewById(R.id.tabs));
                        setActionImageView(MainActivity.this, (AppCompatImageView) findViewById(R.id.home_tab));
                        // Tapping the home tab icon returns to the first page and scrolls the
                        // indicator back to the start when it has been scrolled.
                        getActionImageView(MainActivity.this).setOnClickListener(v -> {

                            // set current item as First item
                            if (getViewPager(MainActivity.this) != null) {
                                getViewPager(MainActivity.this).setCurrentItem(0);
                                if (getTabPageIndicator(MainActivity.this) != null && getTabPageIndicator(MainActivity.this).getScrollX() > 0 && getTabPageIndicator(MainActivity.this).getChildCount() > 0)
                                    getTabPageIndicator(MainActivity.this).smoothScrollTo(0, 0);
                            }
                        });
                        setViewPager2(MainActivity.this, (CustomViewPager) findViewById(R.id.viewpager));
                        setBackArrowView(MainActivity.this, (AppCompatImageView) findViewById(R.id.tabs_arrow));
                        // Tapping the arrow scrolls the indicator right by the width of its last
                        // child.
                        getBackArrowView(MainActivity.this).setOnClickListener(v -> {

                            if (getTabPageIndicator(MainActivity.this) != null && getTabPageIndicator(MainActivity.this).getChildCount() > 0 && getTabPageIndicator(MainActivity.this).getChildAt(getTabPageIndicator(MainActivity.this).getChildCount() - 1) != null) {
                                getTabPageIndicator(MainActivity.this).smoothScrollTo(getTabPageIndicator(MainActivity.this).getScrollX() + getTabPageIndicator(MainActivity.this).getChildAt(getTabPageIndicator(MainActivity.this).getChildCount() - 1).getWidth(), 0);
                            }
                        });
                        // The arrow hides once the indicator scroll reaches densityDpi minus this
                        // threshold. For example, a 480 dpi phone hides it at 480 - 130 = 350 px;
                        // a 320 dpi tablet hides it at 170 px.
                        int keepTabsInMinLimit = 0;
                        if (DeviceUtils.isTablet(getAppContext(MainActivity.this))) {
                            keepTabsInMinLimit = 150;
                        } else {
                            keepTabsInMinLimit = 130;
                        }
                        // setOnScrollChangeListener needs API 23, so older devices never hide the
                        // arrow while scrolling.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int densityDpi = getResources().getDisplayMetrics().densityDpi;
                            final int finalKeepTabsInMinLimit = keepTabsInMinLimit;
                            getTabPageIndicator(MainActivity.this).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                                @Override
                                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                                    // hide the arrow once the tabs are scrolled far enough
                                    if (getTabPageIndicator(MainActivity.this).getScrollX() >= densityDpi - finalKeepTabsInMinLimit) {
                                        getBackArrowView(MainActivity.this).setVisibility(View.INVISIBLE);
                                    } else {
                                        getBackArrowView(MainActivity.this).setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        // HomeFragment serves as the pager adapter over the menu list. The first
                        // entry's analytical title becomes the selected tab title only when that
                        // entry has a non-empty name.
                        setHomeFragment(MainActivity.this, new HomeFragment(getSupportFragmentManager(), getAppContext(MainActivity.this), "", "", getCarouselList(MainActivity.this)));

                        if (getCarouselList(MainActivity.this) != null && getCarouselList(MainActivity.this).size() > 0 && getCarouselList(MainActivity.this).get(0) != null
                                && ((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).name != null && !((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).name.isEmpty()) {
                            AppSettingsManager.getInstance().setSelectedTabTitle(((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).analyticalTitle);
                        }

                        getViewPager(MainActivity.this).setAdapter(getHomeFragment(MainActivity.this));
                        // Swiping between pages is turned off, so pages change only through the
                        // indicator, the home icon or code.
                        getViewPager(MainActivity.this).setPagingEnabled(false);

                        // Setting the offscreen limit to the number of menu pages keeps every page
                        // alive once created.
                        getViewPager(MainActivity.this).setOffscreenPageLimit(getCarouselList(MainActivity.this).size());
                        // calculate margin width from dp to px
                        int marginPixels = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 0,
                                MainActivity.this.getResources().getDisplayMetrics());

                        getTabPageIndicator(MainActivity.this).setViewPager(getViewPager(MainActivity.this));
                        getViewPager(MainActivity.this).setCurrentItem(0);
                        getViewPager(MainActivity.this).addOnPageChangeListener(getPageChangeListener(MainActivity.this));
                        // The margin was converted from 0 dp, so pages sit with no gap.
                        getViewPager(MainActivity.this).setPageMargin(marginPixels);
                        // Toolbar refresh runs after the pager is attached so it sees the current
                        // page.
                        refreshToolbar(MainActivity.this);


                        // Intent handling runs only after the pager exists, because page selection
                        // and card opening rely on it.
                        if (!isLaunchedFromHistory()) {
                            handleIntent(MainActivity.this, getIntent());
                        }
                        resetPlayback(MainActivity.this);

                        // The third-party alert shows once per stored flag: the message must be
                        // non-empty, the flag unset and canShowDialog true. Pressing Okay clears
                        // the message field.
                        if (!alertMessage.isEmpty() && !AppSettingsManager.getInstance().isAlertShown()) {
                            AlertDialog.Builder mBuilder = new AlertDialog.Builder(getAppContext(MainActivity.this), R.style.AppCompatAlertDialogStyle);
                            mBuilder.setTitle(getString(R.string.app_name));
                            mBuilder.setMessage(alertMessage);
                            mBuilder.setPositiveButton(getAppContext(MainActivity.this).getString(R.string.Okay), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            alertMessage = "";
                                        }
                                    });

                            if (NetworkUtils.canShowDialog(getAppContext(MainActivity.this))) {
                                mBuilder.show();
                                AppSettingsManager.getInstance().setAlertShown(true);
                            }

                        }
                        // The tutorial check is delayed by one second after the pager is wired.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkSubscriptionStatus();
                            }
                        }, 1 * 1000);
                        // After a language change the pager jumps to the index from
                        // getLanguageTabIndex, and the flag is cleared so this happens once.
                        if (isRatingPopupShown(MainActivity.this)) {
                            setRatingPopupShown(MainActivity.this, false);
                            if (getViewPager(MainActivity.this) != null)
                                getViewPager(MainActivity.this).setCurrentItem(getLanguageTabIndex(MainActivity.this));
                        }
                    } else {
                        resetContent(MainActivity.this);
                    }
                    // An "openLoginActivity" extra shows the profile fragment and selects every
                    // cached tab titled "settings". When several match, the last one ends up
                    // selected.
                    if (getIntent().hasExtra("openLoginActivity")) {
                        getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        setLoggedIn(MainActivity.this, AppSettingsManager.getInstance().isLoggedIn());
                        ScreenTracker.trackScreen("profile");
                        EventTracker.trackEvent("profile");
                        ProfileFragment profileFragment = new ProfileFragment();
                        showFragment(profileFragment);
                        for (int i = 0; i < getCachedList(MainActivity.this).size(); i++) {
                            if (((CarouselInfoData) getCachedList(MainActivity.this).get(i)).title.equalsIgnoreCase("settings")) {
                                MainActivity.this.tabLayout.getTabAt(i).select();
                            }
                        }
                    }
                } catch (Exception e) {
                    findViewById(R.id.root_layout).setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    applyLoadingState(MainActivity.this, true);
                    e.printStackTrace();
                }
            }
        }, 400);
    }

    public final void setupDraggablePanel() {
        // Fragments are created on demand, so this method can run before initFragments.
        if (cardDetailsPlayer == null || bottomFragment == null) {
            initFragments();
        }
        // Tablets get the panel's normal mode; the scale factors come from float dimension
        // resources.
        draggablePanel.setNormal(DeviceUtils.isTablet(mContext));
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(cardDetailsPlayer);
        draggablePanel.setBottomFragment(bottomFragment);
        draggablePanel.setClickToMaximizeEnabled(true);
        TypedValue outValue = new TypedValue();
        getResources().getValue(R.dimen.x_scale_factor, outValue, true);
        float xScaleFactor = outValue.getFloat();
        TypedValue outValue2 = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, outValue2, true);
        float yScaleFactor = outValue2.getFloat();
        // The top view keeps a 16:9 ratio of the screen width using integer math. For example, a
        // 1080 px width gives 1080 * 9 / 16 = 607 px.
        draggablePanel.setTopViewHeight(ApplicationController.getInstance().screenWidth * 9 / 16);
        draggablePanel.setXScaleFactor(xScaleFactor);
        draggablePanel.setYScaleFactor(yScaleFactor);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_right));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_bottom));
        draggablePanel.setEnableHorizontalAlphaEffect(false);
        draggablePanel.aUX();
        draggablePanel.setTopFragmentResize(true);
        // The panel starts hidden and is shown only when something is played or opened in it.
        draggablePanel.setVisibility(View.GONE);
        // The panel reference is handed to the player before initPanel, so that call can use it.
        cardDetailsPlayer.setDraggablePanel(draggablePanel);
        cardDetailsPlayer.initPanel();
    }

    /**
     * Creates the panel's two fragments. The bottom one is both attached to the player and given
     * this activity as listener and callback, as is the player.
     */
    public final void initFragments() {
        bottomFragment = BottomFragment.newInstance(null);
        bottomFragment.setListener(this);
        bottomFragment.setCallback(this);
        cardDetailsPlayer = CardDetailsPlayer.newInstance(null);
        cardDetailsPlayer.setListener(this);
        cardDetailsPlayer.setCallback(this);
        cardDetailsPlayer.setBottomFragment(bottomFragment);
    }

    public void applyCoupon(final String couponCode) {
        // The code is remembered in the field and captured by the callback to be forwarded to
        // PaymentModeActivity.
        this.couponCode = couponCode;
        CouponDetails couponDetails = new CouponDetails(couponCode, new APICallback<CouponCodeDetails>() {
            @Override
            public void onResponse(APIResponse<CouponCodeDetails> response) {
                dismissLoading();
                if (response != null && response.body() != null) {
                    // Codes 400 and 401 show the server message, or the numeric code when no
                    // message came back. Any other non-200 code is treated the same way at the
                    // end.
                    if (response.body().code == 400 || response.body().code == 401) {
                        if (response.body().message != null) {
                            ToastHelper.show(response.body().message);
                        } else {
                            ToastHelper.show(response.body().code + "");
                        }
                    } else if (response.body().code == 200) {
                        if (response.body().results != null && response.body().results.getPackages() != null && response.body().results.getPackages().size() > 0) {
                            // Exactly one package opens payment directly; more than one opens
                            // showPackageChooser.
                            if (response.body().results.getPackages().size() == 1) {
                                List<CouponCodePackages> autoApplicablePackages = response.body().results.getPackages();
                                if (autoApplicablePackages.get(0) != null) {
                                    String packageId = autoApplicablePackages.get(0).getPackageId();
                                    CardDataPackages aPackage = new CardDataPackages();
                                    aPackage.currencyCode = AppSettingsManager.getInstance().currencyCode;
                                    aPackage.currencySymbol = AppSettingsManager.getInstance().currencySymbol;
                                    aPackage.packageName = autoApplicablePackages.get(0).getPackageName();
                                    aPackage.packageId = autoApplicablePackages.get(0).getPackageId();
                                    // The price details item carries the coupon effective price.
                                    // couponDiscountedPrice is assigned twice, and the later
                                    // service price is the value that remains.
                                    aPackage.couponDiscountedPrice = autoApplicablePackages.get(0).getCouponEffectivePrice();
                                    ArrayList<CardDataPackagePriceDetailsItem> priceDetails = new ArrayList<>();
                                    CardDataPackagePriceDetailsItem item = new CardDataPackagePriceDetailsItem();
                                    item.price = autoApplicablePackages.get(0).getCouponEffectivePrice();
                                    priceDetails.add(item);
                                    aPackage.priceDetails = priceDetails;
                                    aPackage.couponDiscountedPrice = autoApplicablePackages.get(0).getServicePrice();
                                    Intent in = new Intent(getAppContext(MainActivity.this), PaymentModeActivity.class);
                                    in.putExtra("packageId", packageId);
                                    in.putExtra("pack", aPackage);
                                    in.putExtra("haveACouponCode", true);
                                    in.putExtra("couponCode", couponCode);
                                    startActivity(in);
                                }
                            } else if (response.body().results.getPackages().size() > 1) {
                                showPackageChooser(response.body().results.getPackages());
                            }
                        } else {
                            // A 200 response without packages toasts "No PAckages" when results
                            // exist and "No Results" when results are missing.
                            if (response.body().results != null) {
                                if (response.body().results.getPackages() == null) {
                                    ToastHelper.show("No PAckages");
                                } else if (response.body().results.getPackages().size() == 0) {
                                    ToastHelper.show("No PAckages");
                                }
                            } else {
                                ToastHelper.show("No Results");
                            }
                        }
                    } else {
                        if (response.body().message != null) {
                            ToastHelper.show(response.body().message);
                        } else {
                            ToastHelper.show(response.body().code + "");
                        }
                    }
                }
            }

            // Failures are ignored, so any loading indicator started by the caller is not
            // dismissed on this path.
            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

        });
        APIService.getInstance().execute(couponDetails);
    }

    /**
     * Builds a Locale from the stored language code, makes it the JVM default and writes it into
     * the resources configuration. On API 24 and later a LocaleList is also set.
     */
    public void applyLocale() {
        Resources resources = getResources();
        String language = AppSettingsManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            config.setLocale(locale);
            getApplicationContext().createConfigurationContext(config);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        // updateConfiguration applies the locale to this activity's resources, so strings loaded
        // afterwards use the new language.
        resources.updateConfiguration(config, dm);
        // A toast appears on every call, which includes each onResume.
        NetworkUtils.showToast("Refreshing Please Wait");
    }

    /**
     * Fetches the menu with the key "navMenuSmartPhNewUI" and the value 2. The cached and online
     * callbacks split the result into two lists the same way.
     */
    public final void loadMenu() {
        showProgressBar();
        setErrorVisible(false);
        MenuDataModel menuDataModel = new MenuDataModel();
        menuDataModel.fetchMenuList("navMenuSmartPhNewUI", 2, new MenuDataModel.MenuDataModelCallback() {
            @Override
            public void onCacheResults(List<CarouselInfoData> cachedResult) {
                // No cached result resets playback and shows the loading state; the online
                // callback may still fill the lists later.
                if (cachedResult == null) {
                    resetPlayback(MainActivity.this);
                    applyLoadingState(MainActivity.this, true);
                } else {
                    // Both lists are replaced with fresh empty lists before filling, so stale
                    // entries from an earlier fetch never remain.
                    setCarouselList(MainActivity.this, new ArrayList<>());
                    setCachedList(MainActivity.this, new ArrayList<>());
                    for (int i = 0; i < cachedResult.size(); i++) {
                        // layoutType "menu" goes to the pager list. "sideNavMenu", or any entry
                        // titled Home, goes to the bottom list, so a Home entry of layout "menu"
                        // lands in both.
                        if (cachedResult.get(i).layoutType.equalsIgnoreCase("menu")) {
                            getCarouselList(MainActivity.this).add(cachedResult.get(i));
                        }
                        if (cachedResult.get(i).layoutType.equalsIgnoreCase("sideNavMenu") || cachedResult.get(i).title.equalsIgnoreCase("Home")) {
                            getCachedList(MainActivity.this).add(cachedResult.get(i));
                        }
                    }

                    // resetContent runs only when at least one pager entry was found; an empty
                    // pager list leaves the screen as it was.
                    if (getCarouselList(MainActivity.this).size() > 0) {
                        resetContent(MainActivity.this);
                    }
                    Logger.debug(getLogTag(), "fetchData: onResponse: size - " + getCarouselList(MainActivity.this).size());
                }
            }

            @Override
            public void onOnlineResults(List<CarouselInfoData> results) {
                // An empty or null online result is treated like a missing cache and shows the
                // loading state.
                if (results == null || results.size() == 0) {
                    resetPlayback(MainActivity.this);
                    applyLoadingState(MainActivity.this, true);
                    return;
                }
                setCarouselList(MainActivity.this, new ArrayList<>());
                setCachedList(MainActivity.this, new ArrayList<>());
                for (int i = 0; i < results.size(); i++) {
                    if (results.get(i).layoutType.equalsIgnoreCase("menu")) {
                        getCarouselList(MainActivity.this).add(results.get(i));
                    }
                    if (results.get(i).layoutType.equalsIgnoreCase("sideNavMenu") || results.get(i).title.equalsIgnoreCase("Home")) {
                        getCachedList(MainActivity.this).add(results.get(i));
                    }
                }
                if (getCarouselList(MainActivity.this).size() > 0) {
                    resetContent(MainActivity.this);
                }
                Logger.debug(getLogTag(), "fetchData: onResponse: size - " + getCarouselList(MainActivity.this).size());
            }

            @Override
            public void onOnlineError(Throwable t, int errorCode) {
                // On network error, both lists are read from the files saved by setupTabs. If
                // either list is missing or empty, the loading state shows instead of partial
                // content.
                resetPlayback(MainActivity.this);
                Logger.debug(getLogTag(), "onOnlineError: error- " + t.getMessage() + " errorCode- " + errorCode);
                if (APIConstants.menuListPath == null) {
                    APIConstants.menuListPath = MainActivity.this.getFilesDir() + "/menuList.bin";
                }
                setCarouselList(MainActivity.this, (List) MenuStorage.load(APIConstants.menuListPath));
                if (APIConstants.bottomMenuListPath == null) {
                    APIConstants.bottomMenuListPath = MainActivity.this.getFilesDir() + "/bottomMenuList.bin";
                }
                setCachedList(MainActivity.this, (List) MenuStorage.load(APIConstants.bottomMenuListPath));
                if (getCarouselList(MainActivity.this) == null || getCarouselList(MainActivity.this).isEmpty() || getCachedList(MainActivity.this) == null || getCachedList(MainActivity.this).isEmpty()) {
                    applyLoadingState(MainActivity.this, true);
                } else {
                    resetContent(MainActivity.this);
                }
            }
        });
    }

    /*
     * This file covers card click handling, logout, Google receipt verification,
     * opening card details and the upgrade popup of the MainActivity class.
     * Members used here but declared in other parts of the class:
     *   public static String getLogTag()
     *   public static Context getAppContext(MainActivity activity)
     *   public static String getSubscriptionType(MainActivity activity)
     *   public static Dialog getActiveDialog(MainActivity activity)
     *   public static void openPage(MainActivity activity, String page)
     *   public static void handleIntent(MainActivity activity, Intent intent)
     *   public void addContentDetails(HashMap<String, Object> map, CardData data)
     *   public void clearCookies(Context context)
     *   clearUserSession()
     *   clearPreferences()
     */


    public static final String LOGTAG = MainActivity.class.getSimpleName();
    /**
     * Static flag set when an EPG fragment is shown. onBackPressed reads it to rebuild the live TV
     * fragment, and openCardDetails clears it.
     */
    public static boolean isDetailsOpening = false;
    /**
     * Must be set together with mCardDetailsFragment before onCardClicked does anything.
     */
    public CardDetailsPlayerFragment mFragmentCardDetailsPlayer;
    public AppUpgradeFragment appUpgradeFragment;
    public RelativeLayout mainLayout;
    public CardDetailsFragment mCardDetailsFragment;
    public xc component;
    public boolean stateFlag;
    public RelativeLayout parentLayout;
    public long lastTime;

    @Override
    public void onCardClicked(Bundle bundle) {
        // Clicks are ignored until both detail fragments exist.
        if (mFragmentCardDetailsPlayer == null
                || mCardDetailsFragment == null) {
            LogUtils.debug(LOGTAG, "mFragmentCardDetailsPlayer is not initialized");
            return;
        }
        CardData cardData = (CardData) bundle.getSerializable("cardData");
        String mActionType = null;
        String mActionURL = null;
        String mPageTitle = null;
        if (cardData != null) {
            CardDataContent cardDataContent = cardData.content;
            CardDataGeneralInfo cardDataGeneralInfo = cardData.generalInfo;
            if (cardDataContent != null) {
                mActionType = cardDataContent.actionType;
                mActionURL = cardDataContent.actionURL;
            }
            mPageTitle = cardDataGeneralInfo != null ? cardDataGeneralInfo.title : null;
            // customPlaylistSource is reset on every click; only the deep-link branch fills it
            // again.
            cardData.customPlaylistSource = "";
        }
        HashMap<String, Object> eventProperties = null;
        // Analytics properties are built only when the card has general info; otherwise
        // eventProperties stays null and the events below are skipped.
        if (cardData != null && cardData.generalInfo != null) {
            eventProperties = new HashMap<>();
            if (cardData.publishingHouse != null
                    && cardData.publishingHouse.publishingHouseName != null) {
                eventProperties.put("partner name",
                        AnalyticsUtils.formatValue(cardData.publishingHouse.publishingHouseName));
            } else {
                eventProperties.put("partner name", "na");
            }
            // Known internal tab keys map to upper-case labels, for example "movie" becomes
            // "MOVIES". Unknown keys pass through unchanged.
            String currentTab = PrefUtils.getInstance().getCurrentTab();
            String tabName;
            switch (currentTab) {
                case "comedyClipsMovies":
                    tabName = "COMEDY";
                    break;
                case "musicVideo":
                    tabName = "MUSIC VIDEOS";
                    break;
                case "androidTvShows":
                    tabName = "TV SHOWS";
                    break;
                case "movie":
                    tabName = "MOVIES";
                    break;
                case "homeSun":
                    tabName = "HOME";
                    break;
                default:
                    tabName = PrefUtils.getInstance().getCurrentTab();
                    break;
            }
            eventProperties.put("tab", tabName);
            if (cardData.source != null && !cardData.source.isEmpty()) {
                eventProperties.put("source", AnalyticsUtils.formatValue(cardData.source));
                eventProperties.put("source details", AnalyticsUtils.formatValue(cardData.sourceDetails));
            } else {
                eventProperties.put("source", "na");
                eventProperties.put("source details", "na");
            }
            eventProperties.put("content name", AnalyticsUtils.formatValue(cardData.generalInfo.title));
            String serviceName;
            // Series name depends on type: live, movie and program send "na", music videos send
            // the global service id, and channels or albums send their own title.
            if (cardData.generalInfo.type.equalsIgnoreCase("live")
                    || cardData.generalInfo.type.equalsIgnoreCase("movie")
                    || cardData.generalInfo.type.equalsIgnoreCase("program")) {
                serviceName = "na";
            } else if (cardData.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                serviceName = cardData.globalServiceId;
            } else if (cardData.generalInfo.type.equalsIgnoreCase("vodchannel")
                    || cardData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                serviceName = cardData.generalInfo.title;
            } else if (cardData.generalInfo.type.equalsIgnoreCase("vod")) {
                serviceName = cardData.globalServiceId;
                // For vod, a non-empty video link from the player's playback info replaces the
                // global service id.
                if(mFragmentCardDetailsPlayer != null && mFragmentCardDetailsPlayer.playbackInfo != null) {
                    if (!TextUtils.isEmpty(mFragmentCardDetailsPlayer.playbackInfo.getVideoLink())) {
                        serviceName = mFragmentCardDetailsPlayer.playbackInfo.getVideoLink();
                    }
                }
            } else {
                serviceName = "na";
            }
            eventProperties.put("series name", AnalyticsUtils.formatValue(serviceName));
            String contentGenre;
            if (cardData.content != null && cardData.content.genre != null
                    && cardData.content.genre.size() > 0) {
                contentGenre = cardData.content.genre.get(0).name;
            } else {
                contentGenre = "na";
            }
            eventProperties.put("content genre",
                    AnalyticsUtils.formatGenre(AnalyticsUtils.formatValue(contentGenre)));
            // Publishing house id 66 is always reported with content type "shorts" instead of the
            // card's own type.
            if(cardData.publishingHouse != null && cardData.publishingHouse.publishingHouseId == 66) {
                eventProperties.put("content type", "shorts");
            }else {
                eventProperties.put("content type",
                    AnalyticsUtils.formatValue(cardData.generalInfo.type));
            }
            if (cardData.content != null && cardData.content.language != null) {
                StringBuilder contentLanguage = new StringBuilder();
                // Languages are joined with commas, for example ["ta","te"] becomes "ta,te". An
                // empty list sends "na".
                for (String contentDataLanguage : cardData.content.language) {
                    if (contentLanguage.length() == 0)
                        contentLanguage.append(contentDataLanguage);
                    else {
                        contentLanguage.append(",").append(contentDataLanguage);
                    }
                }
                if (contentLanguage.length() == 0)
                    eventProperties.put("content language", "na");
                else {
                    eventProperties.put("content language",
                            AnalyticsUtils.formatValue(String.valueOf(contentLanguage)));
                }
            }
            eventProperties.put("content id", cardData._id);
        }
        // A non-empty action type decides the route; cards without one are routed by
        // card_data_type further below.
        if (!TextUtils.isEmpty(mActionType)) {
            switch (mActionType) {
                case "launchWebPage":
                    Intent intent = FullscreenWebViewActivity.createPromoIntent(MainActivity.this, null, true,
                            mPageTitle, false, mActionURL);
                    startActivity(intent);
                    if (eventProperties != null) {
                        AnalyticsUtils.trackEvent(3,
                                "app in app clicks", eventProperties);
                    }

                    break;
                case "deepLink":
                    // Only URLs containing the in-app deep-link prefix are parsed here; all other
                    // deep links go to ACTION_VIEW.
                    if (mActionURL.contains("exampletv://inside/")) {

                        String[] outerParams = mActionURL.split("exampletv://inside/");
                        // The part after the prefix, up to the first question mark, is the
                        // playlist name.
                        int queryIndex = outerParams[1].indexOf('?');
                        String extTitleName = queryIndex >= 0 ? outerParams[1].substring(0, queryIndex) : outerParams[1];
                        // The title runs from "title=" up to the next ampersand. For example,
                        // "mix?title=Hits&src=a" after the prefix gives name "mix" and title
                        // "Hits".
                        String[] innerParams = outerParams[1].split("title=");
                        String extTitle = "";
                        if (innerParams.length > 1) {
                            int titleEnd = innerParams[1].indexOf('&');
                            extTitle = titleEnd >= 0 ? innerParams[1].substring(0, titleEnd) : innerParams[1];
                        }

                        Bundle carouselInfo = new Bundle();

                        // ViewAllActivity opens only when both parts are non-empty; otherwise
                        // nothing opens and no event is sent.
                        if (!TextUtils.isEmpty(extTitleName) && !TextUtils.isEmpty(extTitle)) {
                            CarouselInfoData cardListInfo = new CarouselInfoData();
                            cardListInfo.name = extTitleName;
                            cardListInfo.title = extTitle;
                            // The analytical title prefers the card's sourceDetails and falls back
                            // to the parsed title.
                            cardListInfo.analyticalTitle = cardData != null && cardData.sourceDetails != null ? cardData.sourceDetails : extTitle;
                            if (cardData != null) {
                                cardData.customPlaylistSource = extTitle;
                            }
                            carouselInfo.putSerializable("carousel_data", cardListInfo);
                            // Called before the start, so the content details event carries the
                            // customPlaylistSource set just above.
                            addContentDetails(eventProperties, cardData);
                            intent = new Intent(mContext, ViewAllActivity.class);
                            intent.putExtra("CustomPlayList", true);
                            intent.putExtra("CustomPlayListSource", extTitle);
                            intent.putExtra("carouselInfo", carouselInfo);
                            mContext.startActivity(intent);
                        }
                        break;
                    } else {
                        // External deep links open with ACTION_VIEW through mContext and are
                        // logged as app-in-app clicks.
                        Intent promoIntent = new Intent(Intent.ACTION_VIEW);
                        promoIntent.setData(Uri.parse(mActionURL));
                        mContext.startActivity(promoIntent);
                        if (eventProperties != null) {
                            AnalyticsUtils.trackEvent(3,
                                    "app in app clicks", eventProperties);
                        }
                        break;
                    }
                // Any other action type opens the details screen as a plain card.
                default:
                    openCardDetails(bundle);
                    break;
            }
        } else {
            String cardId = bundle.getString("selected_card_id");
            String cardDataType = bundle.getString("card_data_type");
            // No card type also opens details. person and actor open the actor profile fragment
            // instead.
            if (TextUtils.isEmpty(cardDataType)) {
                openCardDetails(bundle);
            } else {
                if (cardDataType.equalsIgnoreCase("person")
                        || cardDataType.equalsIgnoreCase("actor") ){
                    Bundle actorInfoBundle = new Bundle();
                    String altLanguage = null;
                    if (cardData != null) {
                        CardDataContent cardDataContent = cardData.content;
                        if (cardDataContent != null
                                && cardDataContent.language != null
                                && cardDataContent.language.size() > 0) {
                            // The first content language picks the alternate title and
                            // description.
                            altLanguage = cardDataContent.language.get(0);
                        }

                        CardDataGeneralInfo info = cardData.generalInfo;
                        if (info != null) {
                            actorInfoBundle.putString("NAME",
                                    info.getAltTitle(altLanguage));
                            actorInfoBundle.putString("DESCRIPTION", cardDataType);
                            actorInfoBundle.putString("FULL_DESCRIPTION",
                                    info.getAltDescription(altLanguage));

                            // Tablets request the tablet image variant for the profile.
                            if (DeviceUtils.isTablet(mContext)) {
                                actorInfoBundle.putString("IMAGE_URL",
                                        ImageUtils.getImageUrl(cardData, true));
                            } else {
                                actorInfoBundle.putString("IMAGE_URL",
                                        ImageUtils.getImageUrl(cardData, false));
                            }
                        }
                        CardDataRelatedCast relatedCast = cardData.relatedCast;
                        if (relatedCast != null
                                && relatedCast.values != null
                                && relatedCast.values.size() > 0) {
                            String category = "";
                            // Related cast names are joined with " | ", for example "Director" and
                            // "Singer" become "Director | Singer". An empty result, or no cast at
                            // all, falls back to "ACTOR".
                            for (CardDataRelatedCastItem relatedCastItem : cardData.relatedCast.values) {
                                if (TextUtils.isEmpty(category)) {
                                    category = relatedCastItem.name;
                                } else {
                                    category = category + " | " + relatedCastItem.name;
                                }
                            }
                            if(TextUtils.isEmpty(category)) {
                                category = "ACTOR";
                            }
                            actorInfoBundle.putString("CATEGORY",
                                    category);
                        }else{
                            actorInfoBundle.putString("CATEGORY",
                                    "ACTOR");
                        }
                    }
                    ((BaseActivity) mContext).showFragment(ActorProfileFragment.newInstance(actorInfoBundle));
                } else {
                    // Any other card type opens the details screen.
                    openCardDetails(bundle);
                }
            }
        }
    }

    /**
     * Local sign-out without a server call, used after account deletion is confirmed. It clears
     * settings through PrefUtils and relaunches into a fresh task.
     */
    public void logout2() {
        if (googleSignInClient != null) {
            googleSignInClient.signOut();
        }
        AnalyticsUtils.onUserLogout();
        PrefUtils.getInstance().setLoggedIn(false);
        PrefUtils.getInstance().setString("PREF_RECENT_SEARCH", "");
        UiUtils.showToast(mContext.getString(R.string.loggedOut));
        // Remote playback stop is wrapped in try, as in logout, so a cast error does not abort the
        // sign-out.
        try {
            CastContext castContext = CastContext.getSharedInstance(mContext);
            SessionManager sessionManager = castContext.getSessionManager();
            CastSession session = sessionManager.getCurrentCastSession();
            if (session != null) {
                RemoteMediaClient client = session.getRemoteMediaClient();
                if (client != null) {
                    client.stop();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // clearPreferences runs only while the stored login flag is set; clearUserSession runs
        // here and again unconditionally further down.
        if (PrefUtils.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            clearUserSession();
            clearPreferences();
        }
        PrefUtils.getInstance().setSubscribed(false);
        PrefUtils.getInstance().setUserId(0);
        PrefUtils.getInstance().setUserEmail("");
        PrefUtils.getInstance().setUserMobile("");
        PrefUtils.getInstance().setUserName("");
        PrefUtils.getInstance().setEmailVerified(false);
        PrefUtils.getInstance().setMobileVerified(false);
        PrefUtils.getInstance().setPackageActive(false);
        PrefUtils.getInstance().setTrialUsed(false);
        PrefUtils.getInstance().setSubscriptionStatus("");
        PrefUtils.getInstance().setProfileCount(0);
        PrefUtils.getInstance().setProfileIndex(0);
        PrefUtils.getInstance().setProfileId("");
        PrefUtils.getInstance().setUpgradePopupData("");
        PrefUtils.getInstance().setPurchaseCount(0);
        clearUserSession();
        clearCookies(MainActivity.this);
        PrefUtils.getInstance().putBoolean("isSnsLogin", false);
        // Finishes before starting the fresh MainActivity with clear-task flags, like logout.
        finish();
        Intent startIntent = new Intent(MainActivity.this, MainActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(startIntent);
    }

    public final void verifyGoogleReceipt(String packageName, String productId, String purchaseTime, String purchaseToken, String orderId, String productPrice, String currencyCode, String subId, String userId, String identifier) {
        // The parameters are forwarded in the order received.
        GoogleIAPreceiptVerificationRequest.Params googleIAPreceiptVerificationParams = new GoogleIAPreceiptVerificationRequest.Params(packageName, productId, purchaseTime, purchaseToken, orderId, productPrice, currencyCode, subId, userId, identifier);
        GoogleIAPreceiptVerificationRequest googleIAPreceiptVerificationRequest = new GoogleIAPreceiptVerificationRequest(googleIAPreceiptVerificationParams, new APICallback<GoogleReceiptResponseModel>() {
            @Override
            public void onResponse(APIResponse<GoogleReceiptResponseModel> response) {
                MainActivity.getLogTag();
                if (response != null && response.body() != null) {
                    // Code 200 shows the server message and reports success to the upgrade
                    // fragment with the product id and subscription type. Any other code reports
                    // failure.
                    if (response.body().code == 200) {
                        Toast.makeText(getAppContext(MainActivity.this), response.body().message, Toast.LENGTH_LONG).show();
                        if (appUpgradeFragment != null) {
                            appUpgradeFragment.onReceiptVerified(true, productId, getSubscriptionType(MainActivity.this));
                        }
                    } else {
                        if (appUpgradeFragment != null) {
                            appUpgradeFragment.onReceiptVerified(false, productId, getSubscriptionType(MainActivity.this));
                        }
                    }
                }
            }

            // Null responses and network failures notify nobody, so the upgrade fragment gets no
            // result on those paths.
            @Override
            public void onFailure(Throwable t, int errorCode) {
                MainActivity.getLogTag();
            }
        });
        APIService.getInstance().execute(googleIAPreceiptVerificationRequest);
    }


    /**
     * Starts DetailsActivity with the card, the carousel data trimmed to 10 items and the auto
     * play flag, all packed in one "args" bundle.
     */
    public final void openCardDetails(Bundle bundle) {
        try {
            // The flag is cleared before opening details, so a later back press does not rebuild
            // the live TV fragment.
            isDetailsOpening = false;
            Intent detailsIntent = new Intent(mContext, DetailsActivity.class);
            Bundle eventBundle = new Bundle();
            eventBundle.putSerializable("cardData", bundle.getSerializable("cardData"));
            // The Gson round trip makes an independent copy, so trimming it leaves the carousel
            // list held by the caller intact.
            Gson aGson = new Gson();
            CarouselInfoData carouselInfopojo = aGson.fromJson(aGson.
                    toJson((CarouselInfoData) bundle.getSerializable("carousel_data")), CarouselInfoData.class);
            if (carouselInfopojo != null && carouselInfopojo.listCarouselData != null &&
                    carouselInfopojo.listCarouselData.size() > 10) {
                // Items from index 10 upward are removed from the end. For example, 25 items leave
                // indices 0 through 9; lists of 10 or fewer pass through untouched.
                for (int j = carouselInfopojo.listCarouselData.size() - 1; j >= 10; j--) {
                    carouselInfopojo.listCarouselData.remove(j);
                }
                String size = "final list size :" + carouselInfopojo.listCarouselData.size();
                eventBundle.putSerializable("carousel_data", carouselInfopojo);
            } else {
                eventBundle.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            }
            // A missing auto_play key reads as false.
            eventBundle.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            detailsIntent.putExtra("args", eventBundle);
            mContext.startActivity(detailsIntent);
        } catch (ConcurrentModificationException ex) {
        }
    }

    /**
     * Shows the stored upgrade popup at most once. The saved JSON is cleared after display, so it
     * reappears only when new data is saved.
     */
    public final void showUpgradePopup() {
        // Logged-out users, an empty store, and data without buttons or a background image all
        // return before any dialog is created.
        if (!PrefUtils.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            return;
        }
        String upgradePopupJsonData = PrefUtils.getInstance().getUpgradePopupData();
        if (TextUtils.isEmpty(upgradePopupJsonData)) {
            return;
        }
        MyPackageUiPopupData popupData = new Gson().fromJson(upgradePopupJsonData, MyPackageUiPopupData.class);
        if (popupData == null || popupData.actionButtons == null || TextUtils.isEmpty(popupData.backgroundImage)) {
            return;
        }

        // The no-title feature is requested before setContentView, as the window API requires.
        activeDialog = new Dialog(mContext);
        activeDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater layoutInflater = getLayoutInflater();
        View popUpChildLayout = layoutInflater.inflate(R.layout.alert_upgrade_custom_popup, null);
        activeDialog.setContentView(popUpChildLayout);
        // Layout parameters are copied now but applied only after show, because the window
        // attributes take effect once it is displayed.
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        lps.copyFrom(activeDialog.getWindow().getAttributes());
        lps.width = WindowManager.LayoutParams.MATCH_PARENT;
        lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lps.gravity = Gravity.CENTER;

        ImageView popupImage = popUpChildLayout.findViewById(R.id.popup_image);
        // Tablets add 100 px top and bottom margins around the popup content.
        if (DeviceUtils.isTablet(mContext)) {
            LinearLayout popupLayout = popUpChildLayout.findViewById(R.id.popup_layout);
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) popupLayout.getLayoutParams();
            marginParams.setMargins(0, 100, 0, 100);
            popupLayout.requestLayout();
        }
        if (!TextUtils.isEmpty(popupData.backgroundImage)) {
            ImageLoader.getInstance(mContext).loadImage(popupData.backgroundImage, popupImage, R.drawable.movie_thumbnail_placeholder3x4);
        }
        LinearLayout buttonsLayout = popUpChildLayout.findViewById(R.id.buttons_layout);
        buttonsLayout.setOrientation(LinearLayout.VERTICAL);

        List<MyPackageUiPopupButtonsData> buttons = popupData.actionButtons;
        if (buttons != null && buttons.size() > 0) {
            for (int index = 0; index < buttons.size(); index++) {
                LinearLayout.LayoutParams lLayoutParams;
                // One button is built per action button entry, stacked vertically. Tablets use 50
                // dp height with wider margins, phones 40 dp.
                final Button button = new Button(this);
                if (DeviceUtils.isTablet(mContext)) {
                    lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) UiUtils.dpToPx(mContext, 50));
                    lLayoutParams.setMargins(80, 15, 80, 15);
                } else {
                    lLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            (int) UiUtils.dpToPx(mContext, 40));
                    lLayoutParams.setMargins(50, 10, 50, 10);
                }
                button.setLayoutParams(lLayoutParams);

                // The background drawable is tinted with the entry's fill and stroke only when it
                // is a GradientDrawable.
                Drawable btnDrawable = getResources().getDrawable(R.drawable.full_curved_rectangle_with_border);
                button.setBackground(btnDrawable);
                if (!TextUtils.isEmpty(buttons.get(index).buttonText)) {
                    button.setText(buttons.get(index).buttonText);
                }
                // The action string becomes the view tag and drives the click handler; the tag is
                // read back without a null check.
                if (!TextUtils.isEmpty(buttons.get(index).action)) {
                    button.setTag(buttons.get(index).action);
                }
                if (!TextUtils.isEmpty(buttons.get(index).contentId)) {
                    // A content id is parsed as an integer and used as the button's view id. The
                    // "content" action reads it back as the _id extra, so it must be numeric.
                    button.setId(Integer.parseInt(buttons.get(index).contentId));
                }
                buttonsLayout.addView(button);

                if (btnDrawable instanceof GradientDrawable) {
                    if (!TextUtils.isEmpty(buttons.get(index).buttonBackgroundColor)) {
                        ((GradientDrawable) btnDrawable).setColor(Color.parseColor(buttons.get(index).buttonBackgroundColor));
                    }
                    if (!TextUtils.isEmpty(buttons.get(index).buttonStrokeColor)) {
                        ((GradientDrawable) btnDrawable).setStroke(3, Color.parseColor(buttons.get(index).buttonStrokeColor));
                    }
                }
                if (!TextUtils.isEmpty(buttons.get(index).buttonTextColor)) {
                    button.setTextColor(Color.parseColor(buttons.get(index).buttonTextColor));
                }
                // Tablets add 3 to the configured text size, for example "14" becomes 17.
                if (!TextUtils.isEmpty(buttons.get(index).buttonTextSize)) {
                    if (DeviceUtils.isTablet(mContext)) {
                        button.setTextSize(Float.parseFloat(buttons.get(index).buttonTextSize) + 3f);
                    } else {
                        button.setTextSize(Float.parseFloat(buttons.get(index).buttonTextSize));
                    }
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String btnTag = (String) button.getTag();

                        // home and unknown tags only close the dialog. upgrade opens the stored
                        // upgrade URL, or an empty page argument when none is saved, and
                        // subscription opens with an empty page.
                        if (btnTag.equalsIgnoreCase("home")) {
                            getActiveDialog(MainActivity.this).cancel();
                        } else if (btnTag.equalsIgnoreCase("upgrade")) {
                            getActiveDialog(MainActivity.this).cancel();
                            String upgradeUrl = "";
                            if (!TextUtils.isEmpty(PrefUtils.getInstance().getUpgradeUrl())) {
                                upgradeUrl = PrefUtils.getInstance().getUpgradeUrl();
                            }
                            openPage(MainActivity.this, upgradeUrl);
                        } else if (btnTag.equalsIgnoreCase("subscription")) {
                            getActiveDialog(MainActivity.this).cancel();
                            openPage(MainActivity.this, "");
                        } else if (btnTag.equalsIgnoreCase("content")) {
                            getActiveDialog(MainActivity.this).cancel();
                            // The _id is written into this activity's own intent, which is then
                            // handled again, so that intent keeps the extra afterwards.
                            Intent playContentIntent = MainActivity.this.getIntent();
                            playContentIntent.putExtra("_id", "" + button.getId());
                            handleIntent(MainActivity.this, playContentIntent);
                        } else {
                            getActiveDialog(MainActivity.this).cancel();
                        }
                    }
                });
            }
        }
        activeDialog.show();
        // The transparent background and layout params are applied after show.
        activeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activeDialog.getWindow().setAttributes(lps);
        // Clearing the stored JSON makes the popup one-time.
        PrefUtils.getInstance().setUpgradePopupData("");
    }

    public ImageConfig imageConfig;
    public int ratingValue;
    public HomePagerAdapter homePagerAdapter;
    public List<Target> imageTargets;
    public FrameLayout frameLayout;
    public RelativeLayout backgroundLayout;
    public List<CarouselInfoData> cachedList;
    public TextView subtitleView;
    public long lastClickTime = 0;

    public final void requestNotificationPermission() {
        // Only API 33 and later request POST_NOTIFICATIONS. Request code 10 matches the branch in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Already granted, nothing to request
            if (w.aux(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    10);
        }
    }

    /**
     * Marks the session expired and zeroes its type and times; inflatePage calls this once,
     * guarded by a stored flag.
     */
    public final void resetSessionState() {
        AppSettingsManager.getInstance().setSessionExpired(true);
        AppSettingsManager.getInstance().setSessionType(0);
        AppSettingsManager.getInstance().setSessionStartTime(0);
        AppSettingsManager.getInstance().setSessionEndTime(0);
    }

    public final void cacheCarouselImages(List<CarouselInfoData> carouselInfoDataList) {
        String imageUrl;
        // Only the first image of each entry that getImageLink accepts is cached. For example, on
        // a phone a list with hdpi and mdpi images caches only the mdpi link.
        for (int j = 0; j < carouselInfoDataList.size(); j++) {
            if ((carouselInfoDataList.get(j).images != null) && carouselInfoDataList.get(j).images.size() > 0) {
                for (int i = 0; i < carouselInfoDataList.get(j).images.size(); i++) {
                    if (carouselInfoDataList.get(j).images.size() != 0) {
                        imageUrl = getImageLink(carouselInfoDataList.get(j).images.get(i), carouselInfoDataList.get(j).name);
                        if (imageUrl != null) {
                            // currentPage counts the images cached, one per entry at most.
                            currentPage++;
                            NetworkUtils.cacheImage(context, imageUrl, carouselInfoDataList.get(j).name);
                            break;
                        }
                    }
                }
            }
        }
    }

    public final void fetchAdvertisingId() {
        // The advertising id lookup blocks, so it runs in doInBackground; onPostExecute does
        // nothing.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    // Any of the three lookup errors leaves advertisingInfo null.
                    advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A null advertisingInfo makes getId throw NullPointerException, which is caught,
                // so the stored id is not updated on that path.
                try {
                    advertisingId = advertisingInfo.getId();
                    AppSettingsManager.getInstance().setAdvertisingId(advertisingId);
                    // A non-empty id is also passed to showTitleText.
                    if (!TextUtils.isEmpty(advertisingId)) MainActivity.showTitleText(MainActivity.this, advertisingId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                return advertisingId;
            }

            @Override
            public void onPostExecute(String id) {
            }
        };
        task.execute();
    }

    public final void postRating(String rating) {
        String userId = AppSettingsManager.getInstance().getUserId();
        // A missing user id is sent as "0".
        if (userId == null || userId.isEmpty()) {
            userId = "0";
        }
        // The rating string is sent together with the current ratingValue field set by the rating
        // dialog. Responses and failures are ignored.
        CommentsMessagePost.Params params = new CommentsMessagePost.Params(userId, "rating", rating, ratingValue);
        CommentsMessagePost ratingPost = new CommentsMessagePost(params, new APICallback<BaseResponseData>() {

            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(ratingPost);
    }

    /**
     * Ignored until a search fragment exists or when the query is null or empty.
     */
    public void updateSearchQuery(String query) {
        if (searchFragment != null && query != null && !query.isEmpty()) {
            searchFragment.setQuery(query);
        }
    }

    public final void setDefaultPageSelected(int selectedPageIndex) {
        // Out-of-range indexes are logged and dropped. For example, with 6 pages index 6 is
        // rejected while 5 is accepted; negative indexes are not checked here.
        if (tabPageIndicator == null || homePagerAdapter == null || selectedPageIndex > homePagerAdapter.getCount() - 1) {
            DebugLog.log("invalid case of setDefaultPageSelected selectedPageIndex- " + selectedPageIndex + " mTabPageIndicator is null - " + (tabPageIndicator == null) + " homePagerAdapter2 is null - " + (homePagerAdapter == null));
            return;
        }
        DebugLog.log("selectedPageIndex- " + selectedPageIndex);
        // The page change is posted to the main looper, so it runs after the current message even
        // when called from the UI thread.
        Handler handler = new Handler(getMainLooper());
        final int position = selectedPageIndex;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.getViewPager(MainActivity.this) != null) {
                    MainActivity.getViewPager(MainActivity.this).setCurrentItem(position);
                }
            }
        });
    }

    /**
     * Replaces every existing input filter with one length filter.
     */
    public void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Same login gate as openProfile, but passes "fromInternationalRoaming" and starts the
     * activity without a result code.
     */
    @Override
    public void openProfileOrLogin() {
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            Intent intent = new Intent(context, ProfileActivity.class);
            intent.putExtra("fromInternationalRoaming", "true");
            startActivity(intent);
        } else {
            DialogUtils.showAlert(context,
                    context.getString(R.string.login_message_profile),
                    "Login Alert",
                    "Cancel",
                    "Ok",
                    new DialogUtils.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(MainActivity.getAppContext(MainActivity.this), LoginActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Offline shows a toast; a missing search view does nothing.
     */
    public final void performSearch(String search) {
        if (!NetworkUtils.isOnline(context)) {
            DialogUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        if (searchView == null) {
            return;
        }
        // Passing true submits the query, which fires the search view's submit listener.
        searchView.setQuery(search, true);

    }

    /**
     * Dispatches by request code: 1 is voice input, 1992 login, 101 the app update, 100 the
     * profile screen and 1357 a result forwarded to fragments.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && null != data) {
                    // Only the first recognized phrase is used; it is saved as a voice query and
                    // set as the search text.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    NetworkUtils.saveVoiceQuery(result.get(0));
                    String type = "movie";
                    switch (ratingRequestCode) {

                        case 332:
                            type = "vodchannel,vodcategory,vodyoutubechannel,tvseason";
                            break;

                        case 333:
                            type = "vod";
                            break;

                    }
                    AppLog.log(TAG, "showSearchFragment: onClick type- " + type);
                    // The query is applied only when the search fragment exists and the phrase is
                    // non-empty.
                    if (searchFragment != null && result.get(0).length() > 0) {

                        searchView.setQuery(result.get(0), true);
                        searchFragment.setSearchVisible(false);
                    }

                }
                break;
            case 1992: {
                if (resultCode == RESULT_OK) {
                    LoginLog.log("login success");
                    // After login, non-subscribers go to the home page and subscribers to the
                    // profile subscription screen with request code 100.
                    if (!AppSettingsManager.getInstance().isUserSubscribed()) {
                        showHomePage(null);
                    } else {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("notificationIntent", "subscription");
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Failed to login
                    LoginLog.log("login failed");
                }
                break;
            }
            // A failed update only builds a message; nothing is shown.
            case 101:
                if (resultCode != RESULT_OK) {
                    String message = "Update failed! code:" + resultCode;
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // Restart this activity
                    Intent intent = getIntent();
                    // Relaunches with this activity's original intent so everything reloads with
                    // the new profile state.
                    finish();
                    startActivity(intent);
                }
                break;
            // Request code 1357 is passed to every attached fragment, since any of them may have
            // started it.
            case 1357: {
                List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                for(Fragment fragment: fragmentList) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; everything below reacts to the state it leaves
        // behind.
        super.onBackPressed();
        // While the session is active, under its maximum count, and with no pending sync, the
        // coachmark count increases and further coachmarks are turned off.
        if ((AppSettingsManager.getInstance().isSessionActive()) &&
                (AppSettingsManager.getInstance().getSessionCount() < AppSettingsManager.getInstance().getMaxSessionCount()) &&
                !AppSettingsManager.getInstance().pendingSync) {
            updateCoachmarkPrefs();
        }
        // Leaving live TV clears the EPG flag and hides the EPG frame.
        if (currentFragment instanceof LiveTvFragment) {
            isDetailsOpening = false;
            frameLayout.setVisibility(View.GONE);
        }
        if ((currentFragment != null) && (currentFragment instanceof SearchFragment)) {
            Toolbar toolbar = ((SearchFragment) currentFragment).toolbar;
            if (toolbar != null) {
                toolbar.setNavigationIcon(null);
            }
        }
        if (viewPager != null && currentFragment != null) {
            // When the current fragment does not handle back itself, the manager's Lpt2 is called
            // once for each attached fragment and the method returns early.
            if (!currentFragment.handlesBackPress()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    fragmentManager.Lpt2();
                }
                // Returning to a pager page titled Live TV while the EPG flag is set places a
                // fresh LiveTvFragment and clears the sponsor flag.
                if (viewPager != null && carouselList != null && carouselList.get(viewPager.getCurrentItem()) != null &&
                        carouselList.get(viewPager.getCurrentItem()).title.equalsIgnoreCase("Live TV")) {
                    if (frameLayout != null && isDetailsOpening) {
                        LiveTvFragment liveTvFragment = LiveTvFragment.newInstance(new Bundle());
                        HashMap<String, String> params = new HashMap<>();
                        ApplicationController.sponsorFlag = false;
                        AnalyticsTracker.trackEvent(params);
                        showFragment(liveTvFragment);
                    }
                }
                if (currentFragment instanceof SubscriptionFragment && lastSubscriptionState != AppSettingsManager.getInstance().getSubscriptionState()) {
                    loadMenu();
                }
                // With the pager visible, the current fragment is dropped and the first tab
                // selected.
                if (tabLayout != null && viewPager.getVisibility() == View.VISIBLE) {
                    currentFragment = null;
                    tabLayout.getTabAt(0).select();
                }
                // This early return skips the banner and ad counter resets below.
                return;
            }
        }
        // Reached only when no fragment is current or the current one handled back itself.
        ApplicationController.bannerCount = 0;
        ApplicationController.adCount = 0;
        ApplicationController.disableSessionFlag();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations restart a loaded image using its stored tag, so the target view is
        // reloaded for the new layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (imageConfig != null && imageConfig.isLoaded()) {
                ImageTag tag = (ImageTag) imageConfig.getTag();
                if (tag != null) {
                    imageConfig.setTarget(tag);
                    imageConfig.start();
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (imageConfig != null && imageConfig.isLoaded()) {
                ImageTag tag = (ImageTag) imageConfig.getTag();
                if (tag != null) {
                    imageConfig.setTarget(tag);
                    imageConfig.start();
                }
            }
        }
    }

    /**
     * Inflates the cast menu; returning true keeps the menu shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        return true;
    }

    /**
     * The session flag is disabled after the base class cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationController.disableSessionFlag();
    }

    /**
     * On tablets, each connectivity event refreshes the stored screen size from the current
     * display metrics.
     */
    public void onEvent(ConnectivityEvent connectivityEvent) {
        if (DeviceUtils.isTablet(context)) {
            DisplayMetrics metrics = new DisplayMetrics();
            MainActivity.this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            ApplicationController.getAppConfig().screenWidth = metrics.widthPixels;
            ApplicationController.getAppConfig().screenHeight = metrics.heightPixels;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A search action shows results for the query and submits it; any other intent goes to
        // handleIntent.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            //use the query to search
            showSearchFragment(query, true);
            performSearch(query);
            DebugLog.log("search querey- " + query);
        } else {
            handleIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts granted results up to the first denial.
        if (grantResults.length > 0) {
            int permissionsCount = 0;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    permissionsCount += 1;
                } else {
                    break;
                }
            }
        }
        // For the notification request the requested flag is cleared whatever the user chose.
        if (requestCode == 10) {
            AppSettingsManager.getInstance().setNotificationRequested(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A selected profile with both id and name shows the profile banner with its name;
        // otherwise the banner hides.
        if (AppSettingsManager.getInstance().isProfileSelected() &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getProfileId()) &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getProfileName())) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            subtitleView.setText(AppSettingsManager.getInstance().getProfileName());
        } else {
            emptyStateLayout.setVisibility(View.GONE);
        }
        if (castMenuItem != null) {
            castMenuItem.setVisible(true);
        }
        // Logged-in users on a selected profile without premium lose the cast item; everyone else
        // sees it.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false) && AppSettingsManager.getInstance().isProfileSelected() && !AppSettingsManager.getInstance().isPremium() ) {
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
        }

        // The locale is reapplied on every resume so changes made in other screens take effect.
        applyLocale();
        String url = AppSettingsManager.getInstance().getString("IMAGE_URL");

        // With a stored image URL the background reloads from the network. Both Picasso caches are
        // bypassed, so a replaced image shows on the next resume.
        if (url != null && !url.isEmpty()) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Either outcome clears the target list, which releases the reference once
                    // loading has finished.
                    MainActivity.getImageTargets(MainActivity.this).clear();
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    MainActivity.getImageTargets(MainActivity.this).clear();
                    AppLog.logEvent("Failed", "");
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    AppLog.logEvent("PrepareLoad", "");
                }
            };
            // Keep a strong reference so the target is not collected before loading completes
            imageTargets.add(target);
            Picasso.get()
                    .load(url)
                    .noFade()
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(target);
        } else {
            // Without a URL, the target list is cleared and a fixed background resource is set.
            imageTargets.clear();
            backgroundLayout.setBackgroundResource(2131230839);
        }
        // The rating popup check runs on every resume.
        checkRatingPopup();
    }

    public void setToolbarLogo() {
        if (toolbar != null) {
            toolbar.setLogo(R.mipmap.sun_logo);
        }
    }

    @Override
    public void deleteAccount() {
        // Preventing multiple clicks, using threshold of 1 second
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        // The click time is recorded only after the debounce check passes.
        lastClickTime = SystemClock.elapsedRealtime();
        // Deletion needs two confirmations: the OTP dialog first, then the confirm dialog, whose
        // confirm runs the local logout2.
        OtpDialog otpDialog = new OtpDialog(new OtpDialog.Listener() {
            @Override
            public void onConfirm() {
                ConfirmDeleteDialog dialog = new ConfirmDeleteDialog(new ConfirmDeleteDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        logout2();
                    }
                });
                dialog.show(MainActivity.this.getSupportFragmentManager(), "deleteaccount");
            }
        });
        otpDialog.show(getSupportFragmentManager(), "send_otp_deleteaccount");
    }

    /**
     * Opens settings with SHOWHELP set; openAboutUs and openAppSettings follow the same pattern
     * with their own flags.
     */
    @Override
    public void openHelp() {
        Intent intent = new Intent(this ,SettingsActivity.class);
        intent.putExtra("SHOWHELP", true);
        startActivity(intent);
    }

    /**
     * Rebuilds the bottom tabs from cachedList. Each tab carries its raw title as tag, which
     * tabSelectedListener matches against string resources.
     */
    public final void setupTabs2() {
        if (tabLayout != null) {
            // Old tabs are removed first so repeated calls do not duplicate them.
            tabLayout.removeAllTabs();
        }
        for (int i = 0; i < cachedList.size(); i++) {
            LayoutInflater newInflater = LayoutInflater.from(this);
            LinearLayout customView = (LinearLayout) newInflater.inflate(R.layout.custom_tab, null);
            TextView textView = (TextView) customView.findViewById(R.id.tabContent);
            ImageView tDrawable = (ImageView) customView.findViewById(R.id.tab_icon);
            String tabTitle = cachedList.get(i).title;
            // The title is shown with only its first letter upper case. For example, "DOWNLOADS"
            // becomes "Downloads" and "x" stays "X".
            textView.setText(tabTitle.substring(0, 1).toUpperCase() + tabTitle.substring(1).toLowerCase());
            // The font is loaded from assets once per tab.
            Typeface cfFont1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            textView.setTypeface(cfFont1, Typeface.NORMAL);
            // Icons are picked by matching the title against string resources; unknown titles use
            // the plain home icon, and only Home starts highlighted.
            if (cachedList.get(i).title.equalsIgnoreCase(getResources().getString(R.string.home))) {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_home_highlighted));
            } else if (cachedList.get(i).title.equalsIgnoreCase(getResources().getString(R.string.search))) {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_search));
            } else if (cachedList.get(i).title.equalsIgnoreCase(getResources().getString(R.string.downloads))) {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_downloads));
            } else if (cachedList.get(i).title.equalsIgnoreCase(getResources().getString(R.string.languages_txt))) {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_languages));
            } else if (cachedList.get(i).title.equalsIgnoreCase(getResources().getString(R.string.action_settings))) {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_settings));
            } else {
                tDrawable.setImageDrawable(
                        getResources().getDrawable(R.drawable.footer_tabs_home));
            }
            TabLayout.Tab tab = tabLayout.newTab().setTag(cachedList.get(i).title).setCustomView(customView);
            tabLayout.addTab(tab);
        }
        // The selection listener is added after all tabs exist, so building tabs fires no
        // selection events.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Tablets use fixed tabs. Phones at low through xhigh density use auto mode and denser
        // screens use fixed.
        if (DeviceUtils.isTablet(context)) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            int screenDensity = getResources().getDisplayMetrics().densityDpi;
            switch (screenDensity) {
                case DisplayMetrics.DENSITY_LOW:
                case DisplayMetrics.DENSITY_MEDIUM:
                case DisplayMetrics.DENSITY_HIGH:
                case DisplayMetrics.DENSITY_XHIGH:
                    tabLayout.setTabMode(TabLayout.MODE_AUTO);
                    break;
                default:
                    tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }

        }

    }

    public int count = 0;
    /**
     * Set to true when the live TV tutorial starts.
     */
    public boolean paused = false;
    public RelativeLayout containerLayout;
    public RelativeLayout bottomLayoutContainer;
    public MenuItem profileMenuItem;
    /**
     * The tutorial coach mark most recently built by showLiveTvTutorial.
     */
    public CoachMark liveTvCoachMark;
    public Dialog dialog;
    public CardDetailsPlayerFragment detailsPlayer;
    public MenuItem mediaRouteMenuItem;
    public boolean resultIsTrue;
    public long mImageLoadTime;

    /**
     * Refreshes subscription state, feature flags and user properties from the subscribed packs
     * service. Network failures are ignored.
     */
    @Override
    public void fetchSubscribedPacks() {
        // Assigns context first, so this works even when called before inflatePage.
        context = this;
        RequestMySubscribedPacks packRequest = new RequestMySubscribedPacks(new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(APIResponse<MySubscribedPacksResponseData> response) {
                // Responses that arrive while offline are ignored entirely.
                if (response != null && response.body() != null) {
                    if (NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                        if (getAppContext(MainActivity.this) == null) {
                            Toast toast = Toast.makeText(getAppContext(MainActivity.this), MainActivity.this.getResources().getString(R.string.dev_auth_failed_message), Toast.LENGTH_LONG);
                            toast.show();
                            return;
                        }
                        // A non-zero code with a message counts as valid. Anything else shows the
                        // device authentication failure toast.
                        if (response.body().code != 0 && response.body().message != null) {
                            if (response.body().showAds != null) {
                                Logger.log(MainActivity.getLogTag(), "mypackage ads :" + response.body().showAds);
                                ApplicationController.setShowAds(response.body().showAds.toString().toLowerCase());
                            }
                            // The ui block is stored as JSON for later screens.
                            if (response.body().ui != null) {
                                final Gson gson = new Gson();
                                AppSettingsManager.getInstance().setUiConfig(gson.toJson(response.body().ui));
                            }
                            if (response.body().showNewSubscriptionsPage) {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(response.body().showNewSubscriptionsPage);
                            } else {
                                AppSettingsManager.getInstance().setShowNewSubscriptionsPage(false);
                            }

                            // A features block saves chromecast, download and the download
                            // message. Without it the has-features flag is cleared and the other
                            // values stay as they were.
                            if (response.body().features != null) {
                                AppSettingsManager.getInstance().setHasFeatures(true);

                                if (response.body().features.chromecast) {
                                    AppSettingsManager.getInstance().setChromecastEnabled(response.body().features.chromecast);
                                } else {
                                    AppSettingsManager.getInstance().setChromecastEnabled(false);
                                }

                                if (response.body().features.download) {
                                    AppSettingsManager.getInstance().setDownloadEnabled(response.body().features.download);
                                } else {
                                    AppSettingsManager.getInstance().setDownloadEnabled(false);
                                }

                                if (!TextUtils.isEmpty(response.body().features.downloadMessage)) {
                                    AppSettingsManager.getInstance().setDownloadMessage(response.body().features.downloadMessage);
                                }
                            } else {
                                AppSettingsManager.getInstance().setHasFeatures(false);
                            }

                            if (!TextUtils.isEmpty(response.body().userType)) {
                                AppSettingsManager.getInstance().setUserType(response.body().userType);
                            } else {
                                AppSettingsManager.getInstance().setUserType("");
                            }

                            if (!TextUtils.isEmpty(response.body().displayText)) {
                                AppSettingsManager.getInstance().setDisplayText(response.body().displayText);
                            } else {
                                AppSettingsManager.getInstance().setDisplayText("");
                            }

                            // Non-empty results decide subscribed state through hasNoActivePacks
                            // and update analytics user properties to match.
                            if (response.body().results != null && response.body().results.size() != 0) {
                                if (hasNoActivePacks(MainActivity.this, response.body().results)) {
                                    AppSettingsManager.getInstance().setSubscribed(false);
                                    AnalyticsLogger.setUserProperty("pack type", "na");
                                    AnalyticsLogger.setUserProperty("validity end date", "na");
                                    AnalyticsLogger.setUserProperty("payment mode", "na");
                                } else {
                                    // Active packs clear old user properties before writing pack
                                    // type, validity end date and payment mode from settings.
                                    AppSettingsManager.getInstance().setSubscribed(true);
                                    AnalyticsLogger.clearUserProperties();
                                    AnalyticsLogger.setUserProperty("pack type", AnalyticsLogger.normalizeValue(AppSettingsManager.getInstance().getPackType()));
                                    if (response.body().results.size() > 0) {
                                        if (AppSettingsManager.getInstance().getValidityEndDate() != null) {
                                            AnalyticsLogger.setUserProperty("validity end date", AppSettingsManager.getInstance().getValidityEndDate());
                                        } else {
                                            AnalyticsLogger.setUserProperty("validity end date", "na");
                                        }

                                        if (AppSettingsManager.getInstance().getPackType() != null && AppSettingsManager.getInstance().getPackType() != null) {
                                            AnalyticsLogger.setUserProperty("pack type", AnalyticsLogger.normalizeValue(AppSettingsManager.getInstance().getPackType()));
                                        }
                                        AnalyticsLogger.setUserProperty("payment mode", AppSettingsManager.getInstance().getPaymentMode());
                                    }
                                }
                                // The third-party message is stored for setupTabs to show.
                                if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                                    alertMessage = response.body().third_party_msg;
                                }

                            } else {
                                if (NetworkUtils.isNetworkAvailable(getAppContext(MainActivity.this))) {
                                    // An empty result with code 200 marks the user unsubscribed.
                                    if (response.body().code == 200) {
                                        AppSettingsManager.getInstance().setSubscribed(false);
                                        if (response.body().third_party_msg != null && !response.body().third_party_msg.isEmpty()) {
                                            alertMessage = response.body().third_party_msg;
                                        }

                                    }
                                }
                            }

                        } else {
                            Toast toast = Toast.makeText(getAppContext(MainActivity.this), MainActivity.this.getResources().getString(R.string.dev_auth_failed_message), Toast.LENGTH_LONG);
                            toast.show();
                        }

                    }
                }

            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
            }
        });
        APIService.getInstance().execute(packRequest);
    }

    /**
     * Builds the toolbar menu: the cast item, the round profile image and the item click routing.
     * inflatePage calls it once.
     */
    public final void setupToolbarMenu() {

        toolbar.inflateMenu(R.menu.main_settings);
        optionsMenu = toolbar.getMenu();
        MenuItem search = optionsMenu.findItem(R.id.action_search);
        MenuItem settings = optionsMenu.findItem(R.id.action_settings);

        // The cast button is registered only when autoPlay is set; the menu item itself is made
        // visible either way.
        if (ApplicationController.autoPlay) {
            CastSDKManager.getInstance().registerCastButton(getApplicationContext(), optionsMenu, R.id.media_route_menu_item);
        }
        mediaRouteMenuItem = optionsMenu.findItem(R.id.media_route_menu_item);
        mediaRouteMenuItem.setVisible(true);

        // Logged-in users without premium do not see the cast item.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false) && AppSettingsManager.getInstance().isUserLoggedIn()
                && !AppSettingsManager.getInstance().isPremiumUser()) {
            mediaRouteMenuItem.setVisible(false);
        }
        profileMenuItem = optionsMenu.findItem(R.id.profile);
        String imageUrl = AppSettingsManager.getInstance().getString("IMAGE_URL");
        // Reads the theme's action bar height, which sizes the profile view below. The TypedArray
        // is recycled right after.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        actionBarHeight = (int) a.getDimension(0, 0);
        a.recycle();

        LayoutInflater inflater = getLayoutInflater();

        View circularImageView = inflater.inflate(R.layout.circular_image, null);
        // backgroundLayout is reassigned to the root inside this profile view, so onResume later
        // loads the profile image into the same view.
        backgroundLayout = (RelativeLayout) circularImageView.findViewById(R.id.root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundLayout.getLayoutParams();
        // Side margins are a quarter of the bar height. For example, a 168 px bar gives 42 px
        // sides, with 10 and 5 px top and bottom on phones and none on tablets.
        params.setMargins(actionBarHeight / 4, (DeviceUtils.isTablet(context) ? 0 : 10), actionBarHeight / 4, (DeviceUtils.isTablet(context) ? 0 : 5));
        backgroundLayout.setLayoutParams(params);
        // The view is as wide as the bar and half as tall on phones, a third on tablets. For
        // example, 168 px gives 168 by 84 on phones.
        circularImageView.setLayoutParams(new Toolbar.LayoutParams(actionBarHeight, DeviceUtils.isTablet(context) ? actionBarHeight / 3 : actionBarHeight / 2));
        circularImageView.setVisibility(View.VISIBLE);
        // Tapping the image opens the profile with request code 100.
        circularImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                profileIntent.putExtra("newUser", "false");
                startActivityForResult(profileIntent, 100);
            }
        });

        if (imageUrl != null && !imageUrl.equals("")) {


            int defaultImage = R.drawable.movie_thumbnail_placeholder;

            Target target = new Target() {
                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    getImageTargets(MainActivity.this).clear();
                    Logger.logEvent("Failed", "");
                }

                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    getImageTargets(MainActivity.this).clear();
                    backgroundLayout.setBackground(new BitmapDrawable(getResources(), bitmap));
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    Logger.logEvent("PrepareLoad", "");
                }
            };
            imageTargets.add(target);
            // Caches are bypassed and the image is only scaled down, never up, to fit 160 by 138.
            Picasso.get().load(imageUrl).noFade().error(defaultImage).placeholder(defaultImage).
                    memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE).resize(160, 138).onlyScaleDown().into(target);

        } else {
            // Without a URL the app logo is shown.
            backgroundLayout.setBackgroundResource(R.drawable.app_logo);
        }

        profileMenuItem.setActionView(circularImageView);

        settings.setVisible(true);
        search.setVisible(true);
        MenuItem item;
        // Set the color for menu items.
        for (int i = 0; i < optionsMenu.size(); i++) {
            // Each menu title is wrapped in a span so it takes the text color resource.
            item = optionsMenu.getItem(i);
            SpannableString spanString = new SpannableString(item.getTitle());
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color)), 0, spanString.length(), 0);
            item.setTitle(spanString);
        }

        toolbar.hideOverflowMenu();
        invalidateOptionsMenu();

        // The listener returns true for every item, so items not listed are consumed without
        // effect.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        if (getActionBar() != null) {
                            getActionBar().setDisplayShowHomeEnabled(false);
                            getActionBar().setHomeButtonEnabled(false);
                        }
                        AnalyticsLogger.logScreen("search");
                        EventLogger.logEvent("search");
                        // Subscribers get the full search fragment, others the results-only one.
                        if (AppSettingsManager.getInstance().isSubscribed()) {
                            setSearchFragment(MainActivity.this, new SearchFragment());
                            getSearchFragment(MainActivity.this).setParentScreen("Home");
                            getSearchFragment(MainActivity.this).init(getAppContext(MainActivity.this));
                            showFragment(getSearchFragment(MainActivity.this));
                        } else {
                            setSearchResultsFragment(MainActivity.this, new SearchResultsFragment());
                            getSearchResultsFragment(MainActivity.this).setParentScreen("Home");
                            getSearchResultsFragment(MainActivity.this).init(getAppContext(MainActivity.this));
                            showFragment(getSearchResultsFragment(MainActivity.this));
                        }
                        return true;


                    case R.id.action_settings:
                        // The settings item only hides the offline view and the live TV item only
                        // hides the error view; neither opens a screen.
                        hideOfflineView(MainActivity.this);

                        return true;

                    case R.id.live_tv:
                        hideErrorView(MainActivity.this);
                        return true;

                    case R.id.profile:
                        Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                        profileIntent.putExtra("newUser", "false");
                        startActivityForResult(profileIntent, 100);
                        AnalyticsLogger.logScreen("profile");
                        EventLogger.logEvent("profile");
                        return true;


                }
                return true;
            }
        });
    }


    /**
     * Replaces the card's videos with one item for the given link. A "youtube" type also marks the
     * card as having video.
     */
    public final void attachVideoLink(CardData cardData, String videoLink, String type) {
        CardDataVideos videos = new CardDataVideos();
        CardDataVideosItem videosItem = new CardDataVideosItem();
        // Any other non-null type becomes "news"; a null type leaves the item type unset.
        if (type != null) {
            if (type.equalsIgnoreCase("youtube")) {
                videosItem.type = "youtube";
                if (cardData.generalInfo != null)
                    cardData.generalInfo.videoAvailable = true;
            } else {
                videosItem.type = "news";
            }
        }
        videosItem.link = videoLink;
        videos.values = new ArrayList();
        videos.values.add(videosItem);
        cardData.videos = videos;
    }


    /**
     * A purchase refresh reopens the language picker.
     */
    @Override
    public void onPurchaseRefresh() {
        showLanguagePopup();
    }

    @Override
    public void onPurchaseResult(Object purchase, int status) {
        // Only Play Billing purchases are handled; other objects are ignored.
        if (purchase instanceof Purchase) {
            Purchase purchaseRequest = (Purchase) purchase;

            ArrayList sku = purchaseRequest.AUX();

            // Sent as a GOOGLEPLAY receipt using the first SKU, the purchase values and an empty
            // identifier.
            verifyGoogleReceipt("GOOGLEPLAY", (String) sku.get(0), purchaseRequest.aux(), purchaseRequest.aUx(), purchaseRequest.AuX(),
                    String.valueOf(purchaseRequest.auX()), String.valueOf(purchaseRequest.AUx()),
                    String.valueOf(purchaseRequest.as344()), String.valueOf(purchaseRequest.CoN()), "");

            // The purchase event records revenue as an empty string and uses the SKU as content
            // id.
            HashMap properties = new HashMap<>();
            properties.put("payment_mode",
                    AnalyticsLogger.normalizeValue("GOOGLEPLAY"));
            properties.put("revenue",
                    "");
            properties.put("Country",
                    AppSettingsManager.getInstance().getString("user_country"));
            properties.put("Content Id", sku.get(0));
            properties.put("Content Type", purchaseRequest.aUx());
            EventLogger.logPurchase(properties);
        }
    }


    /**
     * Runs a three-step coach mark tutorial: live TV, then the root view, then settings.
     */
    public final void showLiveTvTutorial() {

        final CoachMark coachMark = new CoachMark.Builder(this)
                .setTitle("")
                .setDescription("Now watch LIVE TV anytime anywhere")
                .setShowOnce()
                .build();
        liveTvCoachMark = coachMark;
        CoachMarkTarget liveTarget = new CoachMarkTarget(R.id.live_tv, this);
        CoachMarkTarget homeTarget = new CoachMarkTarget(R.id.root, this);
        final CoachMarkTarget profileTarget = new CoachMarkTarget(R.id.action_settings, this);

        coachMark.setTarget(liveTarget);
        coachMark.setButtonText("Okay");
        coachMark.setTag(liveTarget);

        coachMark.setClickable(true);

        RelativeLayout.LayoutParams buttonparams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The button is placed 30 dp below the action bar and aligned right.
        int marginTopPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics());


        buttonparams.setMargins(0, actionBarHeight + marginTopPixel, 0, marginTopPixel);
        buttonparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        coachMark.setButtonPosition(buttonparams);
        // Marks the activity paused while the tutorial is up.
        paused = true;

        // Each click moves the tutorial to its next step; the third click closes it.
        coachMark.setOnNextListener(new View.OnClickListener() {
            // Counts clicks for this listener only; each new tutorial starts again from zero.
            public int clickCount = 0;

            @Override
            public void onClick(View v) {
                clickCount++;

                // The first two clicks move the spotlight to the next target and the third
                // dismisses it. Every click also calls showRatingPrompt.
                switch (clickCount) {
                    case 1:
                        coachMark.setContentText("Now set your language preference, find your downloaded content, favourites and much more in your profile");
                        coachMark.setContentTitle("");
                        coachMark.setTarget(homeTarget);
                        coachMark.setTag(homeTarget);
                        showRatingPrompt(MainActivity.this);
                        break;

                    case 2:
                        coachMark.setContentText("Click here to change your content and app language and enjoy StreamBox in your language");
                        coachMark.setContentTitle("");
                        coachMark.setTarget(profileTarget);
                        coachMark.setTag(profileTarget);
                        showRatingPrompt(MainActivity.this);
                        break;
                    case 3:
                        coachMark.dismiss();
                        coachMark.setTag(null);
                        showRatingPrompt(MainActivity.this);
                        break;
                }
            }
        });

    }

    /**
     * Opens DetailsActivity for a known card, tagging where the open came from. Only works once
     * detailsPlayer and bottomFragment exist.
     */
    public final void openCardDetails(Bundle bundle, CardData cardData) {
        if (detailsPlayer != null && bottomFragment != null) {
            Intent cardDetailsIntent = new Intent(context, DetailsActivity.class);
            Bundle bund = new Bundle();
            // A non-empty NotificationId becomes the source details with source "NotificationId".
            // An empty one falls back to Share.
            if (bundle.containsKey("NotificationId")) {
                String nId = bundle.getString("NotificationId");
                if (nId != null && !nId.isEmpty()) {
                    cardData.sourceDetails = bundle.getString("NotificationId");
                    cardData.source = "NotificationId";
                } else {
                    cardData.sourceDetails = "na";
                    cardData.source = "Share";
                }
            } else {
                // Without that key the source is Share. A local notification overrides it to "epg"
                // and a message_type to "notification".
                cardData.sourceDetails = "na";
                cardData.source = "Share";

                if (bundle.containsKey("localNotification")) {
                    cardData.source = "epg";
                } else if (bundle.containsKey("message_type")) {
                    cardData.source = "notification";
                }
            }
            bund.putSerializable("cardData", cardData);
            // Program and live cards also set isLiveTv.
            if (cardData.generalInfo.type.equalsIgnoreCase("program") || cardData.generalInfo.type.equalsIgnoreCase("live")) {
                bund.putBoolean("isLiveTv", true);
            }
            bund.putSerializable("carousel_data", bundle.getSerializable("carousel_data"));
            bund.putBoolean("auto_play", bundle.getBoolean("auto_play"));
            cardDetailsIntent.putExtra("args", bund);
            context.startActivity(cardDetailsIntent);
        } else {
            Logger.log(TAG, "mFragmentCardDetailsPlayer is not initialized");
        }
    }

    /**
     * The same watcher instance as feedbackTextWatcher; showRatingPopup attaches it to the
     * feedback box.
     */
    public final TextWatcher charCounterWatcher;
    public RelativeLayout errorLayout2;
    /**
     * View model obtained and attached in inflatePage.
     */
    public MainViewModel mainViewModel;
    public AppConfig config;
    public long lastTimestamp;

    /**
     * Builds the main layout and starts loading the menu, cast controls and toolbar. It then
     * handles launch extras, where several branches return before the rest runs.
     */
    @Override
    public void inflatePage() {
        if (Build.VERSION.SDK_INT >= 33 && AppSettingsManager.getInstance().isNotificationPermissionEnabled()) {
            requestNotificationPermission();
        }
        // The navigation bar height is stored in the global config for other screens.
        int navbarHeight = getNavigationBarHeight();
        ApplicationController.getAppConfig().navbarHeight = navbarHeight;
        lastSubscriptionState = AppSettingsManager.getInstance().isSubscribed();

        AUx.sdf46.aux.b bannerManager = new AUx.sdf46.aux.b(this);
        bannerManager.Aux(true);

        bannerManager.aUx(R.color.transparent);

        // The layout is inflated without a parent and then added to the container with full-size
        // params.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_main, null);
        contentContainer.addView(rootLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        errorLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        errorLayout.setVisibility(View.GONE);
        errorTextView = (TextView) findViewById(R.id.internet_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tabLayout = (TabLayout) findViewById(R.id.bottom_navigation_tabs);

        // Starts the background advertising id lookup early.
        fetchAdvertisingId();

        errorLayout2 = (RelativeLayout) findViewById(R.id.top_menu_layout);

        // An empty click listener keeps touches on the top menu area from passing through.
        errorLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        frameLayout = (FrameLayout) findViewById(R.id.epg_frame_layout);
        blurViewTop = (BlurView) findViewById(R.id.blurView);
        blurViewBottom = (BlurView) findViewById(R.id.bottom_menu_blur_view);

        // ViewModelProviders scopes the view model to this activity, so it survives configuration
        // changes.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mainViewModel.attach(this);

        float radius = 10f;

        View decorView = getWindow().getDecorView();
        //ViewGroup you want to start blur from.
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame.
        Drawable windowBackground = decorView.getBackground();

        // Both blur views get the same root view, window background and a radius of 10.
        blurViewTop.Aux(rootView)
                .Aux(windowBackground)

                .AuX(new db(this))
                .auX(radius)
                .aux(true)
                .aUx(true);

        blurViewBottom.Aux(rootView)
                .Aux(windowBackground)
                .AuX(new db(this))
                .auX(radius)
                .aux(true)
                .aUx(true);

        // context is assigned here; code above that reads context would see null on a first
        // launch.
        context = this;
        emptyStateLayout = (RelativeLayout) findViewById(R.id.upgrade);
        subtitleView = (TextView) findViewById(R.id.upgrade_text);

            // The upgrade banner shows only when premium is enabled and both the upgrade action
            // and text are stored.
            if (AppSettingsManager.getInstance().isPremiumEnabled() &&
                    !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeAction()) &&
                    !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeText())) {
                emptyStateLayout.setVisibility(View.VISIBLE);
                subtitleView.setText(AppSettingsManager.getInstance().getUpgradeText());
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }


        emptyStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click opens the stored upgrade action, or an empty page argument when none
                // is stored.
                String actionTag = "";
                    if (!TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeAction())) {
                        actionTag = AppSettingsManager.getInstance().getUpgradeAction();
                    }
                MainActivity.openPage(MainActivity.this, actionTag);
            }
        });

        bottomLayout = (RelativeLayout) findViewById(R.id.cast_fabbtn_layout);

        // Menu loading starts before locale, toolbar and cast setup.
        updateCarouselView();
        setupWithContext(context);

        applyLocale();

        toolbar.setBackgroundColor(getResources().getColor(R.color.brand_color_two));
        setToolbarLogo();

        try {
            mediaRouteButton = (MediaRouteButton) findViewById(R.id.home_media_route_button);

            // The two halves differ only in login state, so the condition is true exactly when
            // premium is disabled, and then the cast button and its container hide.
            if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                    && !AppSettingsManager.getInstance().isPremiumEnabled()
                    || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                    && !AppSettingsManager.getInstance().isPremiumEnabled())
            {
                mediaRouteButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                mediaRouteButton.setAlwaysVisible(true);
            }

            // CastDialogFactory is set as the button's dialog factory.
            if (mediaRouteButton != null) {
                mediaRouteButton.setDialogFactory(new CastDialogFactory());
            }

            final CastContext castContext = CastContext.getSharedInstance(this);
            // On each cast state change: hidden without premium, hidden for logged-in premium
            // users without cast, and visible in both remaining states.
            castContext.addCastStateListener(new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {

                    if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled()
                            || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && AppSettingsManager.getInstance().isPremiumEnabled()
                            && !AppSettingsManager.getInstance().isCastEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (state == CastState.NO_DEVICES_AVAILABLE)
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            });

            final Handler handler = new Handler();
            // One second later the same checks run against the current cast state. When devices
            // exist, the button shows only if the selected tab is not settings.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled()
                            || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && AppSettingsManager.getInstance().isPremiumEnabled()
                            && !AppSettingsManager.getInstance().isCastEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (castContext.getCastState() == CastState.NO_DEVICES_AVAILABLE)
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        if (tabLayout != null && MainActivity.getCachedList(MainActivity.this) != null
                                && MainActivity.getCachedList(MainActivity.this).size() >= 1) {
                            int tabNumber ;
                            tabNumber = tabLayout.getSelectedTabPosition();
                            TabLayout.Tab tab = tabLayout.getTabAt(tabNumber);
                            // A missing tab gives an empty tag, which does not match settings, so
                            // the button shows.
                            String tagString = tab != null ? tab.getTag().toString() : "";
                            if(!tagString.equalsIgnoreCase(getResources().getString(R.string.action_settings)))
                            {
                                MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                                MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, 1000);

            // CastButtonFactory connects the button to the cast framework.
            CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);

        } catch (Exception e) {
            // Any cast setup failure disables autoPlay and checks Play services, which may show
            // the repair dialog.
            e.printStackTrace();
            ApplicationController.autoPlay = false;
            checkPlayServices();
        }

        // Times only the toolbar menu setup.
        Trace myTrace = FirebasePerformance.getInstance().newTrace("main_activity_trace");
        myTrace.start();

        setupToolbarMenu();

        myTrace.stop();
        // Without config data the splash screen is started and this activity finishes, so nothing
        // below runs.
        if(AppSettingsManager.getInstance().getConfigData() == null) {
            Intent intent = new Intent(this, SplashActivity.class);
            NetworkUtils.launchActivity(this, intent);
            this.finish();
            return;
        }

        //Mini player is enabled through the "enable_mini_player" bool resource.
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        if (getResources().getBoolean(R.bool.enable_mini_player))
            draggablePanel.setDraggableListener(panelCallback);

        // The base config is updated once; the stored flag prevents repeats.
        if (!AppSettingsManager.getInstance().isBaseConfigUpdated()) {
            Bundle bundle = null;
            NetworkUtils.updateBaseConfig(context, bundle, false);
            AppSettingsManager.getInstance().setBaseConfigUpdated(true);
        }
        // Cleanup downloads
        cleanupDownloads();

        // The remaining launch extras are read from the launch intent.
        if (getIntent() != null && getIntent().hasExtra("isFromEdit")) {
            isActive = getIntent().getBooleanExtra("isFromEdit", false);
        }

        //Getting third party alert message.
        if (getIntent() != null && getIntent().hasExtra("THIRD_PARTY_MESSAGE")) {
            alertMessage = getIntent().getStringExtra("THIRD_PARTY_MESSAGE");
        }
        // The devices and subscriptions extras forward to ProfileActivity and return early,
        // skipping continueLaunch, the offline dialog and the upgrade popup.
        if (getIntent().getExtras() != null && getIntent().hasExtra("devicesScreen") &&
                getIntent().getBooleanExtra("devicesScreen", false)) {
            Intent i = new Intent(this, ProfileActivity.class);
            i.putExtra("devicesScreen", true);
            this.startActivity(i);
            return;
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra("subscriptionsScreen") &&
                getIntent().getBooleanExtra("subscriptionsScreen", false)) {
            Intent i = new Intent(this, ProfileActivity.class);
            i.putExtra("subscriptionsScreen", true);
            this.startActivity(i);
            return;
        }
        Logger.debug("MainActivity", "POLICY_FLAG--" + AppSettingsManager.getInstance().getBoolean("policy_flag", false));
        Logger.debug("MainActivity", "GAVE_CONSENT--" + AppSettingsManager.getInstance().getBoolean("gave_consent", false));
        if (AppSettingsManager.getInstance().getBoolean("policy_flag", false)) {
            AppSettingsManager.getInstance().getBoolean("gave_consent", false);
        }
        // Everything after this line runs for normal launches.
        continueLaunch();


        // Offline launches get a dialog using the stored network error message, or the default
        // string when none is stored.
        if (!NetworkUtils.isConnected(MainActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("StreamBox");
            String message = AppSettingsManager.getInstance().getNetworkErrorMessage() != null ? AppSettingsManager.getInstance().getNetworkErrorMessage() : getResources().getString(R.string.network_error);
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // OK opens downloads only when stored downloads exist, selecting the tab at
                    // index 2.
                    CardDownloadedDataList downloadList = (CardDownloadedDataList) StorageUtils.readObject(ApplicationController.getAppConfig().downloadCardsPath);
                    if(downloadList!=null && downloadList.mDownloadedList.size()>0) {

                        TabLayout tabLayout = MainActivity.this.tabLayout;
                        if(tabLayout !=null){
                            tabLayout.getTabAt(2).select();
                        }

                            DownloadsFragment downloadsFragment = new DownloadsFragment();
                            MainActivity.this.showFragment(downloadsFragment);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog customAlertDialog = builder.create();
            customAlertDialog.show();
        }
        // Downloads known to the cache manager are synced with the app's records asynchronously.
        ApplicationController.getCacheManager().getDownloads(new Func<List<Download>>() {
            @Override
            public void call(@NotNull List<Download> downloadList) {
                DownloadUtils.syncDownloads(getAppContext(MainActivity.this), downloadList);
            }
        });
        // The session reset runs once per stored flag.
        if (!AppSettingsManager.getInstance().isSessionResetDone()) {
            resetSessionState();
            AppSettingsManager.getInstance().setSessionResetDone(true);
        }

        // The upgrade popup is the last step of a normal launch.
        showUpgradePopup();
    }

    /**
     * Builds the feedback dialog; position is sent with the skip and submit analytics events.
     */
    public final void showRatingPopup(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            final View view = inflater.inflate(R.layout.app_rating_pop_up_feedback, null);

            TextView skip = (TextView) view.findViewById(R.id.skip_text);
            TextView feedbackText = (TextView) view.findViewById(R.id.feedbackMessage);
            TextView feedbackTitle = (TextView) view.findViewById(R.id.feedbackTitleLabel);
            TextView submit = (TextView) view.findViewById(R.id.submit_text);

            final EditText multiAutoCompleteTextView = (EditText) view.findViewById(R.id.multiAutoCompleteTextView);
            RecyclerView selectionList = (RecyclerView) view.findViewById(R.id.selection_list);
            // The feedback adapter is reset on each call and created only when the rating screen
            // has options.
            final RatingScreen ratingScreen = RatingHelper.getRatingScreen(context);
            charCounterView = (TextView) view.findViewById(R.id.textCount);
            charCounterView.setAlpha(0.6f);
            // Cleared first so the submit handler never reads an adapter from an earlier dialog.
            feedbackAdapter = null;

            // A positive char limit caps the feedback box length through setMaxLength.
            if (ratingScreen != null) {
                if (ratingScreen.text_char_limit > 0) {
                    setMaxLength(multiAutoCompleteTextView, ratingScreen.text_char_limit);
                }
            }
            if (ratingScreen != null && ratingScreen.feedback_options != null) {

                feedbackAdapter = new FeedbackAdapter(context, ratingScreen.feedback_options);
                // Options scroll horizontally with item prefetch turned off.
                RecyclerView.LayoutManager layoutManager = new CustomHorizontalScroll(context, LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setItemPrefetchEnabled(false);
                if(selectionList!=null) {
                    selectionList.setLayoutManager(layoutManager);
                    selectionList.setAdapter(feedbackAdapter);
                    feedbackAdapter.refreshOptions();
                    selectionList.addItemDecoration(new ItemSpacingDecoration(1));
                }
            }

            // Without a rating screen nothing is shown, even though the views were inflated.
            if (ratingScreen == null) {
                return;
            }

            // Labels are taken from the rating screen only when non-empty; otherwise the layout
            // defaults remain.
            feedbackTitle.setTextSize(16f);
            feedbackTitle.setTextColor(context.getResources().getColor(R.color.color_222222));

            if (!TextUtils.isEmpty(ratingScreen.feedback_screen_text1)) {
                feedbackTitle.setText(ratingScreen.feedback_screen_text1);
            }

            if (ratingScreen.feedback_screen_text2 != null && !ratingScreen.feedback_screen_text2.isEmpty()) {
                feedbackText.setTextSize(12f);
                feedbackText.setTextColor(context.getResources().getColor(R.color.color_222222));
                feedbackText.setText(ratingScreen.feedback_screen_text2);
            }

            if (ratingScreen.feedback_ngtv_lbl != null && !ratingScreen.feedback_ngtv_lbl.isEmpty()) {
                skip.setTextSize(16f);
                skip.setTextColor(context.getResources().getColor(R.color.color_222222));
                skip.setAlpha(0.6f);
                skip.setText(ratingScreen.feedback_ngtv_lbl);
            }

            if (ratingScreen.fedback_pstv_lbl != null && !ratingScreen.fedback_pstv_lbl.isEmpty()) {
                submit.setTextSize(16f);
                submit.setTextColor(context.getResources().getColor(R.color.color_222222));
                submit.setText(ratingScreen.fedback_pstv_lbl);
            }

            if (ratingScreen.feedback_txt_box_text != null && !ratingScreen.feedback_txt_box_text.isEmpty()) {
                multiAutoCompleteTextView.setHint(ratingScreen.feedback_txt_box_text);
                // The character counter watches the box only when a hint text is configured.
                multiAutoCompleteTextView.addTextChangedListener(charCounterWatcher);
            }

            builder.setView(view);
            alertDialog = builder.create();
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
            if (!TextUtils.isEmpty(feedbackTitle.getText().toString())) {
                AnalyticsTracker.logScreenView("2","feedback",feedbackTitle.getText().toString());
            }
            // Non-cancelable, so only the skip and submit buttons close it.
            alertDialog.setCancelable(false);

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        // Skip passes the negative label to openSection before closing.
                        MainActivity.openSection(MainActivity.this, ratingScreen.feedback_ngtv_lbl);
                        alertDialog.dismiss();
                        AnalyticsTracker.logUserAction("2","feedback","skipped",""+position);
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        // Submitting requires at least one selected option.
                        String menuName = feedbackAdapter != null ? feedbackAdapter.getSelectedOptions() : null;
                        RatingScreen ratingScreen2 = RatingHelper.getRatingScreen(getAppContext(MainActivity.this));
                        if (menuName != null && !menuName.isEmpty()) {
                            String message;
                            // The typed message and the selected options are joined with " | ",
                            // for example "slow | Playback", and passed to openSection.
                            if (multiAutoCompleteTextView.getText() != null) {
                                 message = multiAutoCompleteTextView.getText().toString();
                                MainActivity.openSection(MainActivity.this, message + " | " + menuName);
                            } else {
                                MainActivity.openSection(MainActivity.this, " | " + menuName);
                            }

                            if(ratingScreen!=null) {
                                if (!TextUtils.isEmpty(ratingScreen.feedback_submitted)) {
                                    AlertUtils.showToast(ratingScreen.feedback_submitted);
                                }
                            }
                            AnalyticsTracker.logUserAction("2","feedback","submitted",""+position);
                            alertDialog.dismiss();

                        } else {
                            // With no options selected, the configured not-submitted toast shows
                            // and the dialog stays open. Without that text the dialog simply
                            // closes.
                            if (ratingScreen2 != null && ratingScreen2.feedback_not_submitted != null &&
                                    !ratingScreen2.feedback_not_submitted.isEmpty()) {
                                AlertUtils.showToast(ratingScreen.feedback_not_submitted);
                            } else {
                                alertDialog.dismiss();
                            }
                        }
                    }
                }
            });
        }
    }

    public FeedbackAdapter feedbackAdapter;

    /**
     * Opens DetailsActivity in live TV mode with no card and "Live Bar" as the source; offline
     * shows a toast.
     */
    public final void openLiveTv() {

        if (!NetworkUtils.isConnected(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }

        // Nothing opens until both panel fragments exist.
        if (bottomFragment != null && cardDetailsPlayer != null) {
            Intent intent = new Intent(context, DetailsActivity.class);
            Bundle bundle = new Bundle();

            bundle.putBoolean("isLiveTv", true);
            bottomFragment.lpt7(true);
            cardDetailsPlayer.coM6(true);

            // A null card in the args bundle tells the details screen to open live TV without a
            // chosen program.
            bundle.putSerializable("cardData", null);
            intent.putExtra("args", bundle);
            intent.putExtra("Source", "Live Bar");
            intent.putExtra("Source Details", AnalyticsTracker.getSourceDetails("Live TV"));
            startActivity(intent);
        }
    }

    /**
     * Same login gate as openProfile, opening MyInfoActivity.
     */
    @Override
    public void openMyInfo() {
        if (!NetworkUtils.isConnected(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            Intent myInfoIntent = new Intent(context, MyInfoActivity.class);
            startActivity(myInfoIntent);
        }
        else {
            AlertUtils.showAlertDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.DialogListener() {
                @Override
                public void onPositiveClick() {
                    Intent loginIntentFromAppRating = new Intent(getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(loginIntentFromAppRating);
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }

    }

    public ActivityMainBinding binding;
    public boolean retrying;

    /**
     * Adds content details into the map and logs the content details viewed event.
     */
    public void addContentDetails(HashMap<String, Object> map, CardData data) {
        // Series name rules match onCardClicked, except that ids are formatted through
        // formatGlobalId and vod uses the details view title.
        String cpName;
        if (data != null && data.generalInfo != null) {
            // Publishing house id 66 is reported as "shorts".
            if (data.publishingHouse != null && data.publishingHouse.publishingHouseId == 66) {
                map.put("content type", "shorts");
            } else {
                map.put("content type", Analytics.sanitize(
                        data.generalInfo.type));
            }

            map.put("content name", Analytics.sanitize(
                    data.generalInfo.title));

            if (data.generalInfo.type.equalsIgnoreCase("live")
                    || data.generalInfo.type.equalsIgnoreCase("movie")
                    || data.generalInfo.type.equalsIgnoreCase("program")) {
                cpName = "na";
            } else if (data.generalInfo.type.equalsIgnoreCase("musicvideo")) {
                cpName = NetworkUtils.formatGlobalId(data.globalServiceId);
            } else if (data.generalInfo.type.equalsIgnoreCase("vodchannel") ||
                    data.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                cpName = data.generalInfo.title;
            } else if (data.generalInfo.type.equalsIgnoreCase("vod")) {
                cpName = NetworkUtils.formatGlobalId(data.globalServiceId);
                if (cardDetailsPlayer != null && cardDetailsPlayer.detailsView != null) {
                    String cardDataTitle = cardDetailsPlayer.detailsView.getTitle();
                    if (cardDataTitle != null && !cardDataTitle.isEmpty()) {
                        cpName = cardDetailsPlayer.detailsView.getTitle();
                    }
                }
            } else {
                cpName = "na";
            }

            map.put("series name", Analytics.sanitize(cpName));

        }

        // The first genre name is used, or "na".
        String genreName = "na";
        if (data != null && data.content != null && data.content.genre != null && data.content.genre.size() > 0) {
            genreName = data.content.genre.get(0).name;
        }

        map.put("content genre", Analytics.formatGenre(Analytics.sanitize(genreName)));
        // The joined language list fills both content and audio language.
        if (data != null && data.content != null && data.content.language != null) {
            StringBuilder languageBuilder = new StringBuilder();
            for (String language : data.content.language) {
                if (languageBuilder.length() == 0) {
                    languageBuilder.append(language);
                } else {
                    languageBuilder.append(",").append(language);
                }
            }
            if (languageBuilder.length() == 0) {
                map.put("content language", "na");
                map.put("audio language", "na");
            } else {
                map.put("content language", Analytics.sanitize(String.valueOf(languageBuilder)));
                map.put("audio language", Analytics.sanitize(String.valueOf(languageBuilder)));
            }
        }

        // data must be non-null: this and the lines below read its fields without a check.
        map.put("content id", data._id);

        if (!TextUtils.isEmpty(data.globalServiceId)) {
            map.put("global id", NetworkUtils.formatGlobalId(data.globalServiceId));
        }
        // Content model is "free" only when the first content right is "avod"; otherwise it is
        // "paid".
        if (data.generalInfo != null && data.generalInfo.contentRights != null
                && data.generalInfo.contentRights.size() > 0 &&
                (data.generalInfo.contentRights.get(0) != null &&
                        data.generalInfo.contentRights.get(0).equalsIgnoreCase("avod"))
                ) {
            map.put("content model", "free");
        } else {
            map.put("content model", "paid");
        }
        map.put("tab", Analytics.sanitize(AppSettingsManager.getInstance().getCurrentTab()));
        // Promo video sources override the tab with "promoAd".
        if (data.source != null && data.source.equalsIgnoreCase("promo video")) {
            map.put("tab", Analytics.sanitize("promoAd"));
        }

        {
            // A tab index of zero or less is sent as "na".
            if (AppSettingsManager.getInstance().getTabIndex() > 0) {
                map.put(Analytics.KEY_TAB_INDEX, AppSettingsManager.getInstance().getTabIndex() + "");
            } else {
                map.put(Analytics.KEY_TAB_INDEX, "na");
            }
        }

        if (!TextUtils.isEmpty(data.trackingId) && !data.trackingId.equalsIgnoreCase("na")) {
            map.put("module tracking id", data.trackingId);
            map.put("module name", "reco");
        }

        // Positions are sent one-based, for example a contentPosition of 0 is sent as "1".
        map.put("content position", String.valueOf(data.contentPosition + 1));
        map.put("carousel position", String.valueOf(data.carouselPosition + 1));
        if (data.source != null && !data.source.isEmpty()) {
            map.put("source", Analytics.sanitize(data.source));
            map.put("source details", Analytics.sanitize(data.sourceDetails));
        }
        String subtitles = "na";
        if (data.subtitles != null && data.subtitles.values != null && data.subtitles.values.size() > 0) {
            subtitles = data.subtitles.values.get(0).language;
        }
        // Subtitles default to off; they are turned on with the first subtitle language only when
        // isSubtitleEnabled accepts the card.
        map.put("subtitle language", "na");
        map.put("subtitles", "off");
        if (NetworkUtils.isSubtitleEnabled(data)) {
            map.put("subtitle language", subtitles);
            map.put("subtitles", "on");
        }
        map.put("sub source details", Analytics.sanitize(data.customPlaylistSource));

        map.put("audio setting", "na");
        // The content details viewed event is sent with the finished map.
        Analytics.trackEvent(3, "content details viewed", map);
    }

    /**
     * Displays fragment transaction on the home page.
     */
    @Override
    public void showFragment(SettingsPage fragment) {
        // The base class shows the fragment first; this override then places it in the right
        // container here.
        super.showFragment(fragment);
        try {
            // Opening the search filter resets the search fragment first.
            if (fragment instanceof SearchFilterFragment) {
                if (searchFragment != null) {
                    searchFragment.reset();
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            // currentFragment changes before the transaction, so the type checks below apply to
            // the new fragment.
            currentFragment = fragment;
            u fragmentTransaction = fm.q435();
            // The EPG frame hides for every fragment except EpgFragment, which shows it again.
            frameLayout.setVisibility(View.GONE);

            if (currentFragment instanceof FullScreenFragment) {
                // Full-screen and overlay fragments go into the window content. Search, profile
                // and view-all fragments use the search container, with payment and
                // downloaded-content fragments also tagged.
                fragmentTransaction.Aux(android.R.id.content, currentFragment);
            } else if (currentFragment instanceof SearchFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            } else if (currentFragment instanceof SearchResultsFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            } else if (currentFragment instanceof SearchFilterFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            } else if (currentFragment instanceof SearchHistoryFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            } else if (currentFragment instanceof OverlayDetailsFragment) {
                fragmentTransaction.Aux(android.R.id.content, currentFragment);
            } else if (currentFragment instanceof OverlayPlayerFragment) {
                fragmentTransaction.Aux(android.R.id.content, currentFragment);
            } else if (currentFragment instanceof ProfileFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            } else if (currentFragment instanceof PaymentOptionsFragment) {
                // The "PAYMENT_FRAGMENT" tag lets removePaymentFragment find this fragment later.
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "PAYMENT_FRAGMENT");
            } else if (currentFragment instanceof PaymentFragment) {
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "PaymentFragment");
            } else if (currentFragment instanceof DownloadedContentFragment) {
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "DownloadedContentFragment");
            } else if (currentFragment instanceof EpgFragment) {
                // Showing the EPG sets the flag that onBackPressed uses to rebuild live TV.
                isDetailsOpening = true;
                frameLayout.setVisibility(View.VISIBLE);
                fragmentTransaction.sd4tg(R.id.epg_frame_layout, currentFragment);
            } else if (currentFragment instanceof ViewAllFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            }

            // Every fragment is pushed, including types that received no container call above.
            fragmentStack.push(fragment);

            // Activity and listener are set after the push so the fragment can call back right
            // away.
            currentFragment.setActivity(this);
            currentFragment.setListener(this);
            {
                fragmentTransaction.aUX(null);
                // fade transition
                fragmentTransaction.CON(4099);
                fragmentTransaction.as344();
            }
        } catch (Throwable throwable) {
            // Any error while placing the fragment is printed and ignored.
            throwable.printStackTrace();
        }

    }

    /**
     * Fetches card details
     */
    public void fetchCardDetails(final String cardId) {
        StringBuilder requestURL = new StringBuilder();
        requestURL.append("_id -- ").append(cardId);
        // Cache and online results both go to setCarouselItems.
        CacheManager cacheManager = new CacheManager();
        cacheManager.getCardDetails(cardId, false, new CacheManager.CacheManagerCallback() {
            @Override
            public void OnCacheResults(List<CardData> cardDatas) {
                LogUtils.debug(MainActivity.getLogTag(), "OnCacheResults ");
                MainActivity.setCarouselItems(MainActivity.this, cardDatas);

            }

            @Override
            public void OnOnlineResults(List<CardData> cardDatas) {
                LogUtils.debug(MainActivity.getLogTag(), "OnOnlineResults ");
                MainActivity.setCarouselItems(MainActivity.this, cardDatas);
            }

            @Override
            public void OnOnlineError(Throwable throwable, int pageCode) {
                LogUtils.debug(MainActivity.getLogTag(), "onOnlineError " + throwable);
                if (throwable != null) {
                    String message = throwable.getMessage();
                    // A connection reset retries once. The flag is set before the retry, so a
                    // second reset does not loop.
                    if (message != null && message.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)
                            && !MainActivity.isSearchActive(MainActivity.this)) {
                        MainActivity.setSearchActive(MainActivity.this, true);
                        fetchCardDetails(cardId);
                    }
                    // Every error with a throwable is reported to Crashlytics.
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                }

            }
        });
    }

    /**
     * remove a fragment
     *
     * @param fragment - home page fragment
     */
    @Override
    public void removeFragment(SettingsPage fragment) {
        LogUtils.debug(TAG, "remove " + fragment);
        FragmentManager fm = getSupportFragmentManager();
        u fragmentTransaction = fm.q435();
        // Removes the fragment and commits before updating the stack.
        fragmentTransaction.sdy64(fragment);
        fragmentTransaction.as344();
        // With one entry the stack empties and no fragment is current. With more, the new top
        // becomes current. An empty stack is left unchanged.
        if (fragmentStack.size() == 1) {
            fragmentStack.pop();
            currentFragment = null;
        } else if (fragmentStack.size() > 1) {
            fragmentStack.pop();
            currentFragment = fragmentStack.peek();
        }
    }

    /**
     * get current carousel title
     *
     * @return String
     */
    public String getCurrentCarouselTitle() {
        // Returns an empty string when the pager or menu list is missing or empty.
        if (viewPager != null && carouselList != null && carouselList.size() > 0) {
            return carouselList.get(viewPager.getCurrentItem()).title;
        }
        return "";
    }

    @Nullable
    public final String getImageLink(@NonNull CardDataImagesItem cardDataImagesItem, @NonNull String pageName) {
        String imgUrl = null;
        // Tablets pick xxhdpi for pages whose name contains "home" and xhdpi for others; phones
        // pick mdpi. Anything else returns null, for example a phone with only hdpi images.
        if (DeviceUtils.isTablet(this)) {
            if (pageName.contains("home")) {
                if (cardDataImagesItem.profile.equalsIgnoreCase("xxhdpi")) {
                    imgUrl = cardDataImagesItem.link;
                }
            } else {
                if (cardDataImagesItem.profile.equalsIgnoreCase("xhdpi")) {
                    imgUrl = cardDataImagesItem.link;
                }
            }
        } else {
            if (cardDataImagesItem.profile.equalsIgnoreCase("mdpi")) {
                imgUrl = cardDataImagesItem.link;
            }
        }
        return imgUrl;
    }

    public final int getNavigationBarHeight() {
        boolean hasBackKey = false;

        // Reads the system resource that says whether a navigation bar is shown.
        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasBackKey = getResources().getBoolean(id);
        }

        if (Build.VERSION.SDK_INT >= 17/*Build.VERSION_CODES.JELLY_BEAN_MR1*/) {
            if (hasBackKey) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // The bar height is the real display height minus the usable height. For example,
                // 2340 - 2214 gives 126 px; equal heights give 0.
                int w = metrics.heightPixels;
                getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                int hm = metrics.heightPixels;
                if (hm > w) {
                    return hm - w;
                }
            }
        }
        return 0;
    }

    @Override
    public void openAboutUs() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("SHOWABOUTUS", true);
        startActivity(intent);
    }

    public int getStatusBarHeight(Context context) {
        final Resources resources = context.getResources();
        // Uses the system status bar dimension when it exists.
        final int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return resources.getDimensionPixelSize(resourceId);

        // Otherwise falls back to 24 dp on API 23 and later or 25 dp before, rounded up. For
        // example, 24 dp at density 2.75 gives 66 px.
        int defaultStatusBarHeightDip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(defaultStatusBarHeightDip *
                resources.getDisplayMetrics().density);
    }

    /**
     * Tablets ignore orientation requests.
     */
    @Override
    public void lockOrientation(int orientation) {
        if (!DeviceUtils.isTablet(context)) {
            setRequestedOrientation(orientation);
        }
    }

    public final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void openAppSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("SHOWAPPSETTING", true);
        startActivity(intent);
    }

    /**
     * Calls the server logout.
     */
    @Override
    public void onBackPressed2() {
        logout();
    }

    /**
     * Handles extras from notifications and share links: dismisses the notification, then opens
     * content, a video, a page or the subscription flow by key.
     */
    public final void handleNotificationIntent(Intent intent) {
        if(intent == null) {
            Logger.debug(TAG, "intent is null");
            return;
        }
        if (intent.hasExtra("notificationId")) {
            try {

                String snotificationId = intent.getStringExtra("notificationId");
                Logger.debug(TAG, "snotificationId "+snotificationId);
                if(snotificationId!=null) {
                    // The id is parsed as long and cast to int for cancel. For example "42"
                    // cancels 42; a non-numeric id is caught and skipped.
                    long notificationId = Long.parseLong(snotificationId);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if(notificationManager!=null)
                        notificationManager.cancel((int) notificationId);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        // A downloads request opens ProfileActivity and stops here.
        if(intent.hasExtra("downloadsScreen")){
            Intent intentNext = new Intent(MainActivity.this, ProfileActivity.class);
            intentNext.putExtra("downloadsScreen",true);
            startActivity(intentNext);
            return;
        }

        // The title extra counts as an auto-reminder open; otherwise the message extra counts as a
        // plain open.
        if (intent.hasExtra("title")) {
            Logger.debug(TAG, "notification title " + intent.getStringExtra("title"));
            Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
        }else if(intent.hasExtra("message")){
            Logger.debug(TAG, "notification message " + intent.getStringExtra("message"));
            Analytics.trackNotification("opens", intent.getStringExtra("message"));
        }
        // An _id loads the card and returns at the end of this branch, so the page and
        // subscription extras are not handled.
        if (intent.hasExtra("_id")) {
            String _aid = "";
            String vurl = "";
            String yuid = "";
            // Optional extras for an alternate id, a video URL and a YouTube id, captured for the
            // callbacks below.
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                _aid = bundle.getString("_aid");
                vurl = bundle.getString("videoUrl");
                yuid = bundle.getString("yuid");
            }
            final String finalAid = _aid;
            final String finalVurl = vurl;
            final String finalYuid = yuid;

            Analytics.setAttribute("show notification", true);
            String notificationId = intent.getStringExtra("_id");
            final CacheManager cacheManager = new CacheManager();
            Logger.debug(TAG, "notification _id " + notificationId);
            // Program notifications load program details. Other content types go through
            // fetchCardDetails, and a missing type loads card details.
            if (intent.hasExtra("content_type")) {
                final String contentType = intent.getStringExtra("content_type");
                Logger.debug(TAG, "notification contentType " + contentType);
                if (contentType.equalsIgnoreCase("program")) {
                    cacheManager.setNotifiationTitle(intent.getStringExtra("title"));
                    cacheManager.setNotifiationNid(intent.getStringExtra("nid"));
                    cacheManager.getProgramDetail(notificationId, true, new CacheManager.CacheManagerCallback() {
                        @Override
                        public void OnCacheResults(List<CardData> dataList) {
                            Logger.debug(MainActivity.getLogTag(), "OnCacheResults() ");
                            if (dataList != null && !dataList.isEmpty()) {
                                final CardData data = dataList.get(0);
                                if (data != null) {
                                    // Programs without a global service id are reported as errors
                                    // and not opened.
                                    if(data.globalServiceId == null){
                                        Analytics.trackNotification("error", intent.getStringExtra("title"));
                                        return;
                                    }
                                    CacheManager.setSelectedCardData(data);

                                    final Bundle bundle = new Bundle();
                                    bundle.putString("selected_card_id", data.globalServiceId);

                                    // Card type falls back to "program" when the type is missing.
                                    if(data.generalInfo != null && data.generalInfo.type != null) {
                                        bundle.putString("card_data_type", data.generalInfo.type);
                                    }else {
                                        bundle.putString("card_data_type", "program");
                                    }
                                    if (intent.hasExtra("nid"))
                                        bundle.putString("nid", intent.getStringExtra("nid"));
                                    if (intent.hasExtra("localNotification"))
                                        bundle.putString("localNotification", "true");
                                    if(data.startDate!=null && data.endDate!=null) {
                                        Date startDate = NetworkUtils.parseDate(data.startDate);
                                        Date endDate = NetworkUtils.parseDate(data.endDate);
                                        Date currentDate = new Date();
                                        // Auto play is turned off when now is inside or after the
                                        // start-to-end window. For example, a show from 8:00 to
                                        // 9:00 opened at 8:30 or 9:30 does not auto play, but
                                        // opened at 7:30 it keeps the default.
                                        if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                            bundle.putBoolean("auto_play", false);
                                        }
                                    }
                                    if (intent.hasExtra("message")) {
                                        Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("title"));
                                        Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
                                    }
                                    // The cache path sets the details title from the message
                                    // extra.
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    // An "autoplay" action turns auto play back on, overriding the
                                    // time window check.
                                    if (intent.hasExtra("action")) {
                                        String action = intent.getStringExtra("action");
                                        Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                        if (action != null && action.equals("autoplay")) {
                                            bundle.putBoolean("auto_play", true);
                                        }
                                    }
                                    // Opening is posted on the draggable panel so it runs on the
                                    // UI thread after the panel's pending layout. Without a panel
                                    // nothing opens.
                                    if (MainActivity.getDraggablePanel(MainActivity.this) != null) {
                                        MainActivity.getDraggablePanel(MainActivity.this).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The notification id is copied in only when the
                                                // posted runnable runs.
                                                if (intent.hasExtra("notificationId")) {
                                                    String notificationId = intent.getStringExtra("notificationId");
                                                    bundle.putString("NotificationId", notificationId);
                                                }
                                                Analytics.trackNotification("played", intent.getStringExtra("title"));
                                                MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                            }
                                        });

                                    }
                                } else {
                                    Analytics.trackNotification("error", intent.getStringExtra("title"));
                                }
                            } else {
                                Analytics.trackNotification("error", intent.getStringExtra("title"));
                            }
                        }

                        @Override
                        public void OnOnlineResults(List<CardData> dataList) {
                            Logger.debug(MainActivity.getLogTag(), "OnOnlineResults() ");
                            if (dataList != null && !dataList.isEmpty()) {
                                final CardData data = dataList.get(0);
                                if (data != null) {
                                    if(data.globalServiceId == null){
                                        Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                        Analytics.trackNotification("error", intent.getStringExtra("title"));
                                        return;
                                    }
                                    CacheManager.setSelectedCardData(data);

                                    final Bundle bundle = new Bundle();
                                    bundle.putString("selected_card_id", data.globalServiceId);

                                    if(data.generalInfo != null && data.generalInfo.type != null) {
                                        bundle.putString("card_data_type", data.generalInfo.type);
                                    }else {
                                        bundle.putString("card_data_type", "program");
                                    }
                                    if (intent.hasExtra("nid"))
                                        bundle.putString("nid", intent.getStringExtra("nid"));
                                    if (intent.hasExtra("localNotification"))
                                        bundle.putString("localNotification", "true");
                                    if(data.startDate!=null && data.endDate!=null) {
                                        Date startDate = NetworkUtils.parseDate(data.startDate);
                                        Date endDate = NetworkUtils.parseDate(data.endDate);
                                        Date currentDate = new Date();
                                        if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                            bundle.putBoolean("auto_play", false);
                                        }
                                    }
                                    // The online path sets the title from the title extra rather
                                    // than the message extra.
                                    bundle.putString("title", intent.getStringExtra("title"));
                                    if (intent.hasExtra("message")) {
                                        Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("title"));
                                        Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
                                    }
                                    if (intent.hasExtra("action")) {
                                        String action = intent.getStringExtra("action");
                                        Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                        if (action != null && action.equals("autoplay")) {
                                            bundle.putBoolean("auto_play", true);
                                        }
                                    }
                                    if (MainActivity.getDraggablePanel(MainActivity.this) != null) {
                                        MainActivity.getDraggablePanel(MainActivity.this).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Analytics.trackNotification("played", intent.getStringExtra("title"));
                                                MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                            }
                                        });

                                    }
                                } else {
                                    Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                    Analytics.trackNotification("error", intent.getStringExtra("title"));
                                }

                            }else {
                                Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                Analytics.trackNotification("error", intent.getStringExtra("title"));
                            }
                        }

                        @Override
                        public void OnOnlineError(Throwable t, int responseCode) {
                            Logger.debug(MainActivity.getLogTag(), "onOnlineError " + t);
                            // Every error is reported to analytics before any retry.
                            Analytics.trackNotification("error", intent.getStringExtra("title"));
                            if (t != null) {
                                String errorMessage = t.getMessage();
                                Logger.debug(MainActivity.getLogTag(), "showErrorMessage: errorMessage: " + errorMessage);
                                if (errorMessage != null && errorMessage.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                    if (!MainActivity.isSearchActive(MainActivity.this)) {
                                        Logger.debug(MainActivity.getLogTag(), "showErrorMessage: retrying again for reconnection");
                                        // The flag is set before reprocessing so a second
                                        // connection reset does not retry again.
                                        MainActivity.setSearchActive(MainActivity.this, true);
                                        MainActivity.processNotificationIntent(MainActivity.this, intent);
                                    }
                                }
                                FirebaseCrashlytics.getInstance().recordException(t);

                            }
                        }
                    });
                } else {
                    fetchCardDetails(notificationId);
                }
            } else {
                // Non-program notifications take their title from the message extra.
                cacheManager.setNotifiationTitle(intent.getStringExtra("message"));
                cacheManager.setNotifiationNid(intent.getStringExtra("nid"));
                cacheManager.getCardDetails(notificationId, false, new CacheManager.CacheManagerCallback() {
                    @Override
                    public void OnCacheResults(List<CardData> dataList) {
                        Logger.debug(MainActivity.getLogTag(), "OnCacheResults ");
                        if (dataList != null && !dataList.isEmpty()) {
                            CardData data = dataList.get(0);
                            if (data != null) {
                                if (!TextUtils.isEmpty(finalAid)) {
                                    Logger.debug(MainActivity.getLogTag(), "_aid- " + finalAid);
                                    data._aid = finalAid;
                                }
                                // A video URL attaches a "news" link and a YouTube id attaches a
                                // "youtube" link through openCardWithLink. When both are present,
                                // both calls run.
                                if (!TextUtils.isEmpty(finalVurl)) {
                                    Logger.debug(MainActivity.getLogTag(), "videoUrl- " + finalVurl);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalVurl, "news");
                                }
                                if (!TextUtils.isEmpty(finalYuid)) {
                                    Logger.debug(MainActivity.getLogTag(), "yuid- " + finalYuid);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalYuid, "youtube");
                                }

                                CacheManager.setSelectedCardData(data);
                                final Bundle bundle = new Bundle();

                                if (intent.hasExtra("nid"))
                                    bundle.putString("nid", intent.getStringExtra("nid"));
                                if (intent.hasExtra("localNotification"))
                                    bundle.putString("localNotification", "true");
                                if(data.startDate!=null && data.endDate!=null) {
                                    Date startDate = NetworkUtils.parseDate(data.startDate);
                                    Date endDate = NetworkUtils.parseDate(data.endDate);
                                    Date currentDate = new Date();
                                    if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }
                                if (intent.hasExtra("message")) {
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("message"));
                                }
                                if (intent.hasExtra("action")) {
                                    String action = intent.getStringExtra("action");
                                    Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                    if (action != null && action.equals("autoplay")) {
                                        bundle.putBoolean("auto_play", true);
                                    }
                                }
                                if (data.generalInfo != null) {
                                    String id = data._id;
                                    // Programs are opened by their global service id when one
                                    // exists; other cards by _id.
                                    if ("program".equalsIgnoreCase(data.generalInfo.type)) {
                                        if (data.globalServiceId != null)
                                            id = data.globalServiceId;
                                    }
                                    bundle.putString("selected_card_id", id);
                                    // Container types such as channels, categories and seasons
                                    // open VodDetailFragment; everything else opens card details.
                                    if ("vodchannel".equalsIgnoreCase(data.generalInfo.type) || "vodcategory"
                                            .equalsIgnoreCase(data.generalInfo.type) || "vodyoutubechannel"
                                            .equalsIgnoreCase(data.generalInfo.type) || "tvseason"
                                            .equalsIgnoreCase(data.generalInfo.type)) {
                                        bundle.putSerializable("selectedVODCardData", data);
                                        showFragment(VodDetailFragment.newInstance(bundle));
                                    } else {
                                        // In-app messages never auto play.
                                        if(intent.hasExtra("message_type")){
                                            if("IN-APP".equalsIgnoreCase(intent.getStringExtra("message_type"))){
                                                bundle.putBoolean("auto_play", false);
                                            }
                                        }
                                        MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void OnOnlineResults(List<CardData> dataList) {
                        Logger.debug(MainActivity.getLogTag(), "OnOnlineResults ");
                        if (dataList != null && !dataList.isEmpty()) {
                            CardData data = dataList.get(0);
                            if (data != null) {
                                if (!TextUtils.isEmpty(finalAid)) {
                                    Logger.debug(MainActivity.getLogTag(), "_aid- " + finalAid);
                                    data._aid = finalAid;
                                }
                                if (!TextUtils.isEmpty(finalVurl)) {
                                    Logger.debug(MainActivity.getLogTag(), "videoUrl- " + finalVurl);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalVurl, "news");
                                }
                                if (!TextUtils.isEmpty(finalYuid)) {
                                    Logger.debug(MainActivity.getLogTag(), "yuid- " + finalYuid);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalYuid, "youtube");
                                }

                                CacheManager.setSelectedCardData(data);
                                final Bundle bundle = new Bundle();

                                if (intent.hasExtra("nid"))
                                    bundle.putString("nid", intent.getStringExtra("nid"));
                                if (intent.hasExtra("localNotification"))
                                    bundle.putString("localNotification", "true");
                                if(data.startDate!=null && data.endDate!=null) {
                                    Date startDate = NetworkUtils.parseDate(data.startDate);
                                    Date endDate = NetworkUtils.parseDate(data.endDate);
                                    Date currentDate = new Date();
                                    if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }
                                // Online results disable auto play for IN-APP before the action
                                // check, so "autoplay" can still turn it back on.
                                if(intent.hasExtra("message_type")){
                                    if("IN-APP".equalsIgnoreCase(intent.getStringExtra("message_type"))){
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }

                                if (intent.hasExtra("message")) {
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("message"));
                                }
                                if (intent.hasExtra("action")) {
                                    String action = intent.getStringExtra("action");
                                    Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                    if (action != null && action.equals("autoplay")) {
                                        bundle.putBoolean("auto_play", true);
                                    }
                                }
                                if (intent.hasExtra("message_type"))
                                    bundle.putString("message_type", intent.getStringExtra("message_type"));
                                if (data.generalInfo != null) {
                                    String id = data._id;
                                    if ("program".equalsIgnoreCase(data.generalInfo.type)) {
                                        if (data.globalServiceId != null)
                                            id = data.globalServiceId;
                                    }
                                    bundle.putString("selected_card_id", id);
                                    MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                }
                            }
                        }
                    }

                    @Override
                    public void OnOnlineError(Throwable t, int responseCode) {
                        Logger.debug(MainActivity.getLogTag(), "onOnlineError " + t);
                        if (t != null) {
                            String errorMessage = t.getMessage();
                            if (errorMessage != null && errorMessage.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                if (!MainActivity.isSearchActive(MainActivity.this)) {
                                    MainActivity.setSearchActive(MainActivity.this, true);
                                    MainActivity.processNotificationIntent(MainActivity.this, intent);
                                }
                            }
                            FirebaseCrashlytics.getInstance().recordException(t);

                        }
                    }
                });
            }
            // Card notifications end handling here.
            return;

        } else if (intent.hasExtra("vurl")) {

            String vurl = "" ;
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                vurl = bundle.getString("vurl");
            }
            // The URL is opened as an mp4 video.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vurl));
            webIntent.setDataAndType(Uri.parse(vurl), "video/mp4");

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(webIntent, PackageManager.MATCH_DEFAULT_ONLY);
            int hack = 0;
            // Only the first two resolved activities can be chosen, and the later enabled one
            // wins. For example, of A, B and C with both A and B enabled, B is used.
            for (ResolveInfo info : activities) {
                if (hack == 0 || hack == 1) {
                    if(info.activityInfo.enabled) {
                        webIntent.setClassName(info.activityInfo.packageName,
                                info.activityInfo.name);
                    }
                }
                hack++;
            }
            Logger.debug(TAG, "vurl- " + vurl);
            // When nothing was chosen the intent starts unchanged and the system picks a handler.
            startActivity(webIntent);
            return;
        } else if (intent.hasExtra("yuid")) {
            String yuid = "";
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                yuid = bundle.getString("yuid");
            }
            Logger.debug(TAG, "yuid- " + yuid);
            // YouTube ids play through playYoutubeVideo and fall through to the page and
            // subscription checks.
            NetworkUtils.playYoutubeVideo((Activity) context, yuid);

        }

        if (intent.hasExtra("page")) {

            String page = "";
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                page = bundle.getString("page");
            }
            Logger.debug(TAG, "page- " + page);

            // Page selection needs both the indicator and the home fragment, so an intent handled
            // before setupTabs finishes skips it.
            if(tabPageIndicator==null || homeFragment == null) {
                return;
            }
            selectPage(page);
        }
        if(intent.getExtras()!=null && intent.hasExtra("notificationIntent")){
            if(intent.getExtras().getString("notificationIntent")!=null){
                // Subscription notifications: logged-in non-subscribers open subscriptions, marked
                // as opened from notification; subscribers go to the profile subscription screen
                // with code 100.
                if("subscription".equalsIgnoreCase(intent.getExtras().getString("notificationIntent"))){
                    if(AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                        if(!AppSettingsManager.getInstance().isSubscribed()) {
                            ((BaseActivity) context).openedFromNotification = true;
                            openSubscription(null);
                        }else{
                            Intent intentNext = new Intent(context, ProfileActivity.class);
                            intentNext.putExtra("notificationIntent", "subscription");
                            startActivityForResult(intentNext, 100);
                        }
                    }else{
                        // Logged-out users go to login with code 1992; onActivityResult then
                        // routes by subscription state.
                        if(context!=null){
                            Intent intentNext = new Intent(context, LoginActivity.class);
                            startActivityForResult(intentNext, 1992);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onAuthResult(boolean mIsAuthenticated) {
        // On success LoginActivity opens with empty extras in a fresh task and this activity
        // finishes; otherwise the landing fragment is shown.
        if (mIsAuthenticated) {
            final Intent originalIntent = new Intent(getApplicationContext(), LoginActivity.class);
            originalIntent.putExtra("_id","");
            originalIntent.putExtra("deeplink_mobile","");
            originalIntent.putExtra("partner_ID","");
            originalIntent.putExtra("password_available","");
            originalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            originalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(originalIntent);
            finish();
        } else {
            if (!mIsAuthenticated) {
                showFragment(new LandingFragment());
            }
        }
    }

    /**
     * Same login gate as openProfile, opening the watchlist in ProfileActivity.
     */
    @Override
    public void onWatchlistClicked() {
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            Intent intentNext = new Intent(context, ProfileActivity.class);
            intentNext.putExtra("fromWatchList", "true");
            startActivity(intentNext);
        } else {
            AlertHelper.showAlert(context, context.getString(com.suntv.sunnxt.R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertHelper.Callback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(MainActivity.getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(intent);
                }
                @Override
                public void onCancel() {}
            });


        }
    }


    /**
     * The snackbar stays until acted on; its action completes the downloaded flexible update.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(com.suntv.sunnxt.R.id.main_layout),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RELAUNCH APP", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Triggers the completion of the update of the app for the flexible flow.
                MainActivity.getAppUpdateManager(MainActivity.this).completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(com.suntv.sunnxt.R.color.red1));
        snackbar.show();
    }

    public long timestamp;

    /**
     * Maps a page name to its index and selects it; any error is printed.
     */
    public void selectPage(String page) {
        try {
            int pos = findCarouselIndex(page);
            setDefaultPageSelected(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first index whose name matches ignoring case. An empty, unknown or unmatched
     * name returns 0, which selects the first page.
     */
    public final int findCarouselIndex(String action) {
        int pos = 0;
        if (!TextUtils.isEmpty(action)) {
            if (carouselList != null) {
                for (int i = 0; i < carouselList.size(); i++) {
                    if (carouselList.get(i).name.equalsIgnoreCase(action)) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    public void removePaymentFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // Looks up the tag that showFragment gives PaymentOptionsFragment and removes it if
            // present.
            Fragment paymentFragment = fm.findFragmentByTag("PAYMENT_FRAGMENT");
            if (paymentFragment != null) {
                fm.beginTransaction().sdy64(paymentFragment).as344();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long lastMou;
    public AlertDialog loadingDialog;
    public ImageView imageView = null;

    /**
     * Opens the first card of a list as a shared item with auto play off.
     */
    public final void openSelectedCard(List<CardData> list) {
        if (list != null && !list.isEmpty()) {
            CardData cardData = list.get(0);
            if (cardData == null) return;
            CacheManager.setSelectedCardData(cardData);
            Bundle args = new Bundle();
            // Auto play is false from the start, so the time window check below cannot change it.
            args.putBoolean("auto_play", false);
            if (cardData.startDate != null && cardData.endDate != null) {
                Date start_date = NetworkUtils.parseDate(cardData.startDate);
                Date end_date = NetworkUtils.parseDate(cardData.endDate);
                Date now = new Date();
                if ((now.after(start_date) && now.before(end_date)) || now.after(end_date)) {
                    args.putBoolean("auto_play", false);
                }
            }
            CardDataGeneralInfo generalInfo = cardData.generalInfo;
            if (generalInfo != null) {
                String id = cardData._id;
                // Programs open by global service id when available, as in the notification path.
                if ("program".equalsIgnoreCase(generalInfo.type)) {
                    if (cardData.globalServiceId != null) {
                        id = cardData.globalServiceId;
                    }
                }
                args.putString("selected_card_id", id);
                cardData.sourceDetails = "na";
                cardData.source = "Share";
                // Goes through the two-argument openCardDetails, which sets the source details
                // from the bundle keys.
                openCardDetails(args, cardData);
            }
        }
    }

    /**
     * Shows a full-width settings popup anchored just below the toolbar.
     */
    public final void showSettingsPopup() {
        int[] location = new int[2];
        popupLocation = new Point();
        toolbar.getLocationOnScreen(location);
        // The y position is the toolbar's screen top plus its height, for example 72 + 168 = 240
        // px.
        popupLocation.y = location[1] + toolbar.getHeight();
        popupLocation.x = location[0];
        final PopupWindow popup = new PopupWindow(context);
        View layout = null;
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutInflater != null) {
            layout = layoutInflater.inflate(R.layout.popup_settings, null);
        }
        if (layout == null) return;
        TextView settings = (TextView) layout.findViewById(R.id.settings);
        TextView privacyPolicy = (TextView) layout.findViewById(R.id.privacy_policy);
        RelativeLayout contentLanguagePrefs = (RelativeLayout) layout.findViewById(R.id.content_language);
        RelativeLayout appLanguagePrefs = (RelativeLayout) layout.findViewById(R.id.app_language);
        TextView myInfo = (TextView) layout.findViewById(R.id.userInfo);

        // My info appears only for logged-in users.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            myInfo.setVisibility(View.VISIBLE);
        } else {
            myInfo.setVisibility(View.GONE);
        }

        // Each item dismisses the popup and starts its own screen.
        myInfo.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, MyInfoActivity.class);
            MainActivity.this.startActivity(intent);
        });

        contentLanguagePrefs.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, ChangeContentLanguageActivity.class);
            MainActivity.this.startActivity(intent);
        });

        appLanguagePrefs.setOnClickListener(v -> {
            popup.dismiss();
            Intent intent = new Intent(MainActivity.this, ChangeAppLanguageActivity.class);
            MainActivity.this.startActivity(intent);
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                intent.putExtra("screen", "settings");
                MainActivity.this.startActivity(intent);
                popup.dismiss();
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Privacy policy needs a connection; offline shows a toast and keeps the popup
                // open.
                if (!NetworkUtils.isConnected(MainActivity.getAppContext(MainActivity.this))) {
                    ToastUtils.showToast(getResources().getString(R.string.network_error));
                    return;
                }
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://policy.example/staticpage/policy.html");
                MainActivity.this.startActivity(intent);
                popup.dismiss();
            }
        });

        popup.setContentView(layout);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setAnimationStyle(R.style.animation_popup);
        // The popup is made focusable before it is shown.
        popup.setFocusable(true);
        popup.showAtLocation(layout, Gravity.NO_GRAVITY, popupLocation.x, popupLocation.y);
    }

    @Override
    public void onClose() {

    }


    @Override
    public void onRefresh() {
    }


    @Override
    public void onExitStateChanged(boolean exited) {
    }

    /**
     * Stores the brand list from a 200 response as comma-joined text, or an empty string when the
     * list is empty. Failures only log.
     */
    public final void fetchAdsRetargeting(String brandIds) {
        AdsRetargetingReuqest adsRetargetingReuqest = new AdsRetargetingReuqest(brandIds, new APICallback<AdsRetargeting>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                LogUtils.debug(getLogTag(), "response failed");
            }

            @Override
            public void onResponse(APIResponse<AdsRetargeting> response) {

                if (response != null && response.body() != null && response.body().code == 200) {
                    if ((response.body().brand_info != null) && response.body().brand_info.size() > 0) {
                        AppSettingsManager.getInstance().setAdsRetargetingBrands(TextUtils.join(",", response.body().brand_info));
                    } else {
                        AppSettingsManager.getInstance().setAdsRetargetingBrands("");
                    }
                }
            }
        });
        APIService.getInstance().execute(adsRetargetingReuqest);
    }

    /**
     * Decides whether the rating prompt is due by stepping through interval thresholds kept in
     * settings. A true result also advances the stored step and base.
     */
    public final boolean shouldShowAppRating(ArrayList<String> interval, Long mou, int intervalWhichNeedToBeAddedInSettings) {
        if (interval == null) return false;
        BigDecimal mouPlayed = new BigDecimal(mou);
        // debug texts, built but not logged
        String comparedElementText = "PrefUtils.getInstance().getWhichElementToBeCompared()  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();
        String mouText = "mou  " + mou;

        // The first step compares usage with interval[0]. When reached, the base becomes usage
        // plus interval[1] and the step becomes 1. For example, intervals 30,60,120 and mou 45
        // give base 105.
        if (AppSettingsManager.getInstance().getWhichElementToBeCompared() == 0) {
            int intervalWhichNeedToBeAddedInSettingsLocal = AppSettingsManager.getInstance().getWhichElementToBeCompared();
            // Intervals are parsed as integers each time; entries must be numeric.
            BigDecimal b = new BigDecimal(Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared())));

            String intervalText = "interval  " + intervalWhichNeedToBeAddedInSettingsLocal;
            if (mouPlayed.compareTo(b) == -1) return false;

            mou += Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared() + 1));
            AppSettingsManager.getInstance().setBaseMOUForAppRating(mou);
            AppSettingsManager.getInstance().setWhichElementToBeCompared(1);

            String baseMouText = "setBaseMOUForAppRating  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String elementText = "getWhichElementToBeCompared  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();
            return true;
        } else {
            // Later steps add interval[step] when it exists. Past the end of the list, the
            // passed-in default is added instead.
            if (interval.size() > AppSettingsManager.getInstance().getWhichElementToBeCompared()) {
                intervalWhichNeedToBeAddedInSettings = Integer.parseInt(interval.get(AppSettingsManager.getInstance().getWhichElementToBeCompared()));
            }
            String baseMouReadText = "PrefUtils.getInstance().getBaseMOUForAppRating()  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String intervalText = "intervalWhichNeedToBeAdded  " + intervalWhichNeedToBeAddedInSettings;

            //condition mou<base problem as mou is not more than required
            if (mouPlayed.compareTo(new BigDecimal(AppSettingsManager.getInstance().getBaseMOUForAppRating())) == -1) return false;


            //condition of mou >=base mou is true

            AppSettingsManager.getInstance().setWhichElementToBeCompared(AppSettingsManager.getInstance().getWhichElementToBeCompared() + 1);

            // For example, at step 1 with base 105, mou 100 returns false. Mou 110 sets step 2 and
            // base 110 + 60 = 170; the next due check then needs 170 and adds 120.
            mou += intervalWhichNeedToBeAddedInSettings;
            AppSettingsManager.getInstance().setBaseMOUForAppRating(mou);

            String baseMouText = "setBaseMOUForAppRating  " + AppSettingsManager.getInstance().getBaseMOUForAppRating();
            String elementText = "getWhichElementToBeCompared  " + AppSettingsManager.getInstance().getWhichElementToBeCompared();

            return true;
        }
    }

    /**
     * Counts one more coachmark display and turns further coachmarks off.
     */
    public final void updateCoachmarkPrefs() {
        int count = AppSettingsManager.getInstance().getCoachmarkCount() + 1;
        AppSettingsManager.getInstance().setCoachmarkCount(count);
        LogUtils.debug(TAG, "changeCoachmarkPrefs called count:" + AppSettingsManager.getInstance().getCoachmarkCount());
        AppSettingsManager.getInstance().setShowCoachmark(false);
    }

    /**
     * Shows the star rating dialog; it is built only when a rating screen exists.
     */
    public final void showAppRatingDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        View view = null;

        LayoutInflater LayaoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (LayaoutInflater != null) {
            view = LayaoutInflater.inflate(R.layout.app_rating_pop_up, null);

            final TextView notnowText = (TextView) view.findViewById(R.id.not_now_text);
            final TextView ratingMessage = (TextView) view.findViewById(R.id.ratingMessage);
            final TextView titleText = (TextView) view.findViewById(R.id.titleLabel);
            final TextView rateAppText = (TextView) view.findViewById(R.id.rate_app_text);


            final RatingbarCustom ratingBar = (RatingbarCustom) view.findViewById(R.id.ratingStars);


            final RatingScreen ratingScreen = RatingConfigUtils.getRatingScreen(context);
            if (ratingScreen != null) {
                if (ratingScreen.rating_scrn_text1 != null && (!ratingScreen.rating_scrn_text1.isEmpty())) {
                    titleText.setTextSize(16);
                    titleText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    titleText.setText(ratingScreen.rating_scrn_text1);
                }
                if (ratingScreen.rating_scrn_text2 != null && (!ratingScreen.rating_scrn_text2.isEmpty())) {
                    ratingMessage.setTextSize(12);
                    ratingMessage.setTextColor(context.getResources().getColor(R.color.color_222222));
                    ratingMessage.setText(ratingScreen.rating_scrn_text2);
                }
                if (ratingScreen.rate_pstv_lbl != null && (!ratingScreen.rate_pstv_lbl.isEmpty())) {
                    rateAppText.setTextSize(16);
                    rateAppText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    rateAppText.setText(ratingScreen.rate_pstv_lbl);
                }
                if (ratingScreen.rate_ngtv_lbl != null && (!ratingScreen.rate_ngtv_lbl.isEmpty())) {
                    notnowText.setTextSize(16);
                    notnowText.setTextColor(context.getResources().getColor(R.color.color_222222));
                    notnowText.setAlpha(0.6f);
                    notnowText.setText(ratingScreen.rate_ngtv_lbl);
                }

                alertDialogBuilder.setView(view);
                // The dialog gets a transparent window background and is non-cancelable, so only
                // the two buttons close it.
                loadingDialog = alertDialogBuilder.create();
                if (loadingDialog == null) {
                    return;
                }

                if (loadingDialog != null && loadingDialog.getWindow() != null) {
                    loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                }

                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }

                if (!TextUtils.isEmpty(titleText.getText().toString()))
                    AnalyticsUtils.trackPopupShown("1", "rating", titleText.getText().toString());
                loadingDialog.setCancelable(false);
                // Not now closes the dialog and resets the popup count to 0.
                notnowText.setOnClickListener(v -> {

                    final AlertDialog loadingDialogCopy = loadingDialog;
                    if (loadingDialogCopy != null) {
                        loadingDialogCopy.dismiss();
                        AppSettingsManager.getInstance().setRatingPopupCount(0);
                        AnalyticsUtils.trackPopupAction("1", "rating", "skipped", "0");
                    }
                });
                rateAppText.setOnClickListener(v -> {
                    // A rating of 0 keeps the dialog open and shows the not-submitted text when
                    // configured.
                    ratingValue = ratingBar.getRating();
                    if (ratingValue > 0) {
                        final AlertDialog loadingDialogCopy = loadingDialog;
                        if (loadingDialogCopy != null) {
                            loadingDialogCopy.dismiss();
                            AppSettingsManager.getInstance().setRatingPopupCount(0);
                        }
                        // Ratings at or above the store threshold clear the feedback flag and call
                        // resetSearch. Lower ratings mark feedback required and pass the value to
                        // showTabPage. For example, with a threshold of 4, 3 stars leads to
                        // feedback.
                        if (ratingValue >= ratingScreen.min_rating_for_store_page) {
                            AppSettingsManager.getInstance().setRatingFeedbackRequired(false);
                            AnalyticsUtils.trackPopupAction("1", "rating", "rated", "" + ratingValue);
                            resetSearch(MainActivity.this);
                        } else {
                            AppSettingsManager.getInstance().setRatingFeedbackRequired(true);
                            showTabPage(MainActivity.this, ratingValue);
                        }
                    } else {
                        if (ratingScreen != null && ratingScreen.rate_not_submitted != null && (!ratingScreen.rate_not_submitted.isEmpty())) {
                            ToastUtils.showToast(ratingScreen.rate_not_submitted);
                        }
                    }
                });
            }
        }
    }
}
