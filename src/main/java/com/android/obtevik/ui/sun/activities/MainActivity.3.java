package com.android.obtevik.ui.sun.activities;

import core.common.player.settings.Config;
import core.app.main.analytics.EventTracker;
import core.app.main.analytics.ScreenTracker;
import core.app.main.navigation.callbacks.NavigationCallback;
import core.app.main.utils.session.SessionCallback;
import core.app.main.utils.DeviceUtils;
import app.core.util.Logger;
import core.app.main.utils.NetworkUtils;
import core.app.main.ui.views.fragments.profile.ProfileFragment;
import core.app.main.ui.views.fragments.Callbacks;
import core.app.main.ui.views.fragments.BottomFragment;
import core.app.main.ui.views.fragments.CardDetailsPlayer;
import core.app.main.ui.home.HomeFragment;
import core.app.main.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import core.data.helpers.MenuStorage;
import core.data.helpers.ToastHelper;

import Aux.Aux.aux.m;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.android.obtevik.ApplicationController;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.material.tabs.TabLayout;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.CouponDetails;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.CouponCodeDetails;
import com.obtevik.model.CouponCodePackages;
import com.obtevik.model.MenuDataModel;
import com.suntv.sunnxt.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import viewpagerindicator.CustomViewPager;
import viewpagerindicator.TabPageIndicator;

public class MainActivity extends BaseActivity implements NavigationCallback, SessionCallback, Callbacks.Listener {

    public TabLayout tabLayout;
    public RelativeLayout rootLayout;
    public CardDetailsPlayer cardDetailsPlayer;
    public BottomFragment bottomFragment;
    public int currentPage = 0;
    public Context mContext;
    public m alertDialog;
    public DraggablePanel draggablePanel;
    public List<CarouselInfoData> mCachedList;
    public Config config;
    public boolean isActive;
    public long lastUpdated;
    public String couponCode;
    public String alertMessage = "";

    public final void setupTabs() {
        // Both the shared position and currentPage restart at the first tab.
        NetworkUtils.setCurrentPosition(0);
        currentPage = 0;

        // Nothing is set up once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        cacheCarouselImages(mCachedList);
        setupTabs2();

        // Setup runs 400 ms later on the main thread. The finishing check above covers only the
        // moment of scheduling.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
                    if (NetworkUtils.isReady(getCurrentPage(MainActivity.this))) {
                        // The paths are built lazily under the app files directory. The same null
                        // check in onOnlineError makes both places resolve to the same files.
                        if (APIConstants.menuListPath == null) {
                            APIConstants.menuListPath = MainActivity.this.getFilesDir() + "/menuList.bin";
                        }
                        if (APIConstants.bottomMenuListPath == null) {
                            APIConstants.bottomMenuListPath = MainActivity.this.getFilesDir() + "/bottomMenuList.bin";
                        }
                        // These saved copies are what onOnlineError reads back when the menu fetch
                        // fails. The paths must match the ones built there.
                        MenuStorage.save(getCarouselList(MainActivity.this), APIConstants.menuListPath);
                        MenuStorage.save(getCachedList(MainActivity.this), APIConstants.bottomMenuListPath);
                        findViewById(R.id.root_layout).setVisibility(View.VISIBLE);
                        NetworkUtils.registerActivity(MainActivity.this);
                        tabLayout.setVisibility(View.VISIBLE);
                        setTabPageIndicator(MainActivity.this, (TabPageIndicator) findViewById(R.id.tabs));
                        setActionImageView(MainActivity.this, (AppCompatImageView) findViewById(R.id.home_tab));
                        getActionImageView(MainActivity.this).setOnClickListener(v -> {

                            // set current item as First item
                            if (getViewPager(MainActivity.this) != null) {
                                getViewPager(MainActivity.this).setCurrentItem(0);
                                // The strip is scrolled back only when it is away from the start
                                // and has tabs.
                                if (getTabPageIndicator(MainActivity.this) != null && getTabPageIndicator(MainActivity.this).getScrollX() > 0 && getTabPageIndicator(MainActivity.this).getChildCount() > 0)
                                    getTabPageIndicator(MainActivity.this).smoothScrollTo(0, 0);
                            }
                        });
                        setViewPager2(MainActivity.this, (CustomViewPager) findViewById(R.id.viewpager));
                        setBackArrowView(MainActivity.this, (AppCompatImageView) findViewById(R.id.tabs_arrow));
                        getBackArrowView(MainActivity.this).setOnClickListener(v -> {

                            // Scrolls the strip right by the width of its last child. It does
                            // nothing while the strip has no children.
                            if (getTabPageIndicator(MainActivity.this) != null && getTabPageIndicator(MainActivity.this).getChildCount() > 0 && getTabPageIndicator(MainActivity.this).getChildAt(getTabPageIndicator(MainActivity.this).getChildCount() - 1) != null) {
                                getTabPageIndicator(MainActivity.this).smoothScrollTo(getTabPageIndicator(MainActivity.this).getScrollX() + getTabPageIndicator(MainActivity.this).getChildAt(getTabPageIndicator(MainActivity.this).getChildCount() - 1).getWidth(), 0);
                            }
                        });
                        int keepTabsInMinLimit = 0;
                        if (DeviceUtils.isTablet(getAppContext(MainActivity.this))) {
                            keepTabsInMinLimit = 150;
                        } else {
                            keepTabsInMinLimit = 130;
                        }
                        // OnScrollChangeListener needs API 23. On older versions the arrow keeps
                        // whatever visibility it has.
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
                        // The carousel list must already be filled here; the home adapter is built
                        // from it.
                        setHomeFragment(MainActivity.this, new HomeFragment(getSupportFragmentManager(), getAppContext(MainActivity.this), "", "", getCarouselList(MainActivity.this)));

                        // The selected tab title is recorded only when the first tab exists and
                        // has a non-empty name.
                        if (getCarouselList(MainActivity.this) != null && getCarouselList(MainActivity.this).size() > 0 && getCarouselList(MainActivity.this).get(0) != null
                                && ((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).name != null && !((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).name.isEmpty()) {
                            AppSettingsManager.getInstance().setSelectedTabTitle(((CarouselInfoData) getCarouselList(MainActivity.this).get(0)).analyticalTitle);
                        }

                        // Swiping is turned off. Pages change only through the tab indicator and
                        // the home button.
                        getViewPager(MainActivity.this).setAdapter(getHomeFragment(MainActivity.this));
                        getViewPager(MainActivity.this).setPagingEnabled(false);

                        // Keeping as many offscreen pages as there are tabs means every tab page
                        // stays created once loaded.
                        getViewPager(MainActivity.this).setOffscreenPageLimit(getCarouselList(MainActivity.this).size());
                        // calculate margin width from dp to px
                        int marginPixels = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 0,
                                MainActivity.this.getResources().getDisplayMetrics());

                        // The indicator is bound only after the adapter is set, because
                        // TabPageIndicator reads pages from the pager's adapter.
                        getTabPageIndicator(MainActivity.this).setViewPager(getViewPager(MainActivity.this));
                        getViewPager(MainActivity.this).setCurrentItem(0);
                        getViewPager(MainActivity.this).addOnPageChangeListener(getPageChangeListener(MainActivity.this));
                        getViewPager(MainActivity.this).setPageMargin(marginPixels);
                        refreshToolbar(MainActivity.this);


                        if (!isLaunchedFromHistory()) {
                            handleIntent(MainActivity.this, getIntent());
                        }
                        resetPlayback(MainActivity.this);

                        // The alert is marked as shown only when the dialog is actually displayed.
                        // If canShowDialog refuses, it is tried again on the next setup.
                        if (!alertMessage.isEmpty() && !AppSettingsManager.getInstance().isAlertShown()) {
                            m.a mBuilder = new m.a(getAppContext(MainActivity.this), R.style.AppCompatAlertDialogStyle);
                            mBuilder.setTitle(getString(R.string.app_name));
                            mBuilder.setMessage(alertMessage);
                            mBuilder.setPositiveButton(getAppContext(MainActivity.this).getString(R.string.Okay), new
                                    DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Clearing the message also stops this activity
                                            // instance from showing it again.
                                            alertMessage = "";
                                        }
                                    });

                            if (NetworkUtils.canShowDialog(getAppContext(MainActivity.this))) {
                                mBuilder.show();
                                AppSettingsManager.getInstance().setAlertShown(true);
                            }

                        }
                        // The subscription check runs one second after setup (1 * 1000 ms).
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkSubscriptionStatus();
                            }
                        }, 1 * 1000);
                        // The rating popup flag is cleared first, so this jump to the language tab
                        // happens only once.
                        if (isRatingPopupShown(MainActivity.this)) {
                            setRatingPopupShown(MainActivity.this, false);
                            if (getViewPager(MainActivity.this) != null)
                                getViewPager(MainActivity.this).setCurrentItem(getLanguageTabIndex(MainActivity.this));
                        }
                    } else {
                        resetContent(MainActivity.this);
                    }
                    // This is checked whether or not the content was ready. Tabs are matched to
                    // cached-list positions, so the tab order must follow the cached list. If
                    // several titles equal "settings", the last match ends up selected.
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
                    // Any failure during setup hides the half-built screen and tab bar and falls
                    // back to the loading state.
                    findViewById(R.id.root_layout).setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    applyLoadingState(MainActivity.this, true);
                    e.printStackTrace();
                }
            }
        }, 400);
    }

    public final void setupDraggablePanel() {
        // Both fragments are created together when either is missing, so the panel never gets a
        // null top or bottom fragment.
        if (cardDetailsPlayer == null || bottomFragment == null) {
            initFragments();
        }
        draggablePanel.setNormal(DeviceUtils.isTablet(mContext));
        draggablePanel.setFragmentManager(getSupportFragmentManager());
        draggablePanel.setTopFragment(cardDetailsPlayer);
        draggablePanel.setBottomFragment(bottomFragment);
        draggablePanel.setClickToMaximizeEnabled(true);
        TypedValue outValue = new TypedValue();
        // The scale factors are float dimension resources, read through TypedValue because
        // getDimension would scale them as sizes.
        getResources().getValue(R.dimen.x_scale_factor, outValue, true);
        float xScaleFactor = outValue.getFloat();
        TypedValue outValue2 = new TypedValue();
        getResources().getValue(R.dimen.y_scale_factor, outValue2, true);
        float yScaleFactor = outValue2.getFloat();
        // The top player is kept at 16:9 of the screen width, using integer division. For example,
        // 1080 px wide gives 1080 * 9 / 16 = 607.
        draggablePanel.setTopViewHeight(ApplicationController.getInstance().screenWidth * 9 / 16);
        draggablePanel.setXScaleFactor(xScaleFactor);
        draggablePanel.setYScaleFactor(yScaleFactor);
        draggablePanel.setTopFragmentMarginRight(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_right));
        draggablePanel.setTopFragmentMarginBottom(getResources().getDimensionPixelSize(R.dimen.top_fragment_margin_bottom));
        draggablePanel.setEnableHorizontalAlphaEffect(false);
        draggablePanel.aUX();
        draggablePanel.setTopFragmentResize(true);
        // The panel starts hidden; it is shown when playback begins.
        draggablePanel.setVisibility(View.GONE);
        cardDetailsPlayer.setDraggablePanel(draggablePanel);
        cardDetailsPlayer.initPanel();
    }

    public final void initFragments() {
        bottomFragment = BottomFragment.newInstance(null);
        bottomFragment.setListener(this);
        bottomFragment.setCallback(this);
        cardDetailsPlayer = CardDetailsPlayer.newInstance(null);
        cardDetailsPlayer.setListener(this);
        cardDetailsPlayer.setCallback(this);
        // The player holds the bottom fragment, and both report back to this activity as listener
        // and callback.
        cardDetailsPlayer.setBottomFragment(bottomFragment);
    }

    public void applyCoupon(final String couponCode) {
        // The code is kept on the activity before the request, so it is available when the reply
        // comes back.
        this.couponCode = couponCode;
        CouponDetails couponDetails = new CouponDetails(couponCode, new APICallback<CouponCodeDetails>() {
            @Override
            public void onResponse(APIResponse<CouponCodeDetails> response) {
                // The loading indicator is dismissed for every response, including a null one.
                dismissLoading();
                if (response != null && response.body() != null) {
                    // Codes 400 and 401, and any code other than 200, show the server message.
                    // When there is no message, they show the numeric code.
                    if (response.body().code == 400 || response.body().code == 401) {
                        if (response.body().message != null) {
                            ToastHelper.show(response.body().message);
                        } else {
                            ToastHelper.show(response.body().code + "");
                        }
                    } else if (response.body().code == 200) {
                        if (response.body().results != null && response.body().results.getPackages() != null && response.body().results.getPackages().size() > 0) {
                            // Exactly one package goes straight to payment with the coupon
                            // attached. More than one opens a chooser instead. A null single entry
                            // does nothing.
                            if (response.body().results.getPackages().size() == 1) {
                                List<CouponCodePackages> autoApplicablePackages = response.body().results.getPackages();
                                if (autoApplicablePackages.get(0) != null) {
                                    String packageId = autoApplicablePackages.get(0).getPackageId();
                                    CardDataPackages aPackage = new CardDataPackages();
                                    aPackage.currencyCode = AppSettingsManager.getInstance().currencyCode;
                                    aPackage.currencySymbol = AppSettingsManager.getInstance().currencySymbol;
                                    aPackage.packageName = autoApplicablePackages.get(0).getPackageName();
                                    aPackage.packageId = autoApplicablePackages.get(0).getPackageId();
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
                            // A 200 reply with missing results or no packages only shows a toast.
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

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

        });
        APIService.getInstance().execute(couponDetails);
    }

    public void applyLocale() {
        Resources resources = getResources();
        String language = AppSettingsManager.getInstance().getLanguage();
        Locale locale = new Locale(language);
        // Sets the process-wide default locale as well as the resource configuration, so later
        // locale-dependent formatting follows the chosen language.
        Locale.setDefault(locale);
        // The configuration object is modified in place and then applied with updateConfiguration
        // below.
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            config.setLocale(locale);
            getApplicationContext().createConfigurationContext(config);
        }
        DisplayMetrics dm = resources.getDisplayMetrics();
        // From API 24 the locale list takes precedence over the single locale field.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        NetworkUtils.showToast("Refreshing Please Wait");
    }

    public final void loadMenu() {
        showProgressBar();
        setErrorVisible(false);
        MenuDataModel menuDataModel = new MenuDataModel();
        menuDataModel.fetchMenuList("navMenuSmartPhNewUI", 2, new MenuDataModel.MenuDataModelCallback() {
            @Override
            public void onCacheResults(List<CarouselInfoData> cachedResult) {
                // A null cache shows the loading state. An empty cache clears both lists without
                // refreshing content.
                if (cachedResult == null) {
                    resetPlayback(MainActivity.this);
                    applyLoadingState(MainActivity.this, true);
                } else {
                    // Each item is sorted by layout type. "menu" items become tabs. "sideNavMenu"
                    // items, and any item titled "Home", go to the cached list. A "menu" item
                    // titled "Home" lands in both lists.
                    setCarouselList(MainActivity.this, new ArrayList<>());
                    setCachedList(MainActivity.this, new ArrayList<>());
                    for (int i = 0; i < cachedResult.size(); i++) {
                        if (cachedResult.get(i).layoutType.equalsIgnoreCase("menu")) {
                            getCarouselList(MainActivity.this).add(cachedResult.get(i));
                        }
                        if (cachedResult.get(i).layoutType.equalsIgnoreCase("sideNavMenu") || cachedResult.get(i).title.equalsIgnoreCase("Home")) {
                            getCachedList(MainActivity.this).add(cachedResult.get(i));
                        }
                    }

                    // Content is refreshed only when at least one "menu" tab exists.
                    if (getCarouselList(MainActivity.this).size() > 0) {
                        resetContent(MainActivity.this);
                    }
                    Logger.debug(getLogTag(), "fetchData: onResponse: size - " + getCarouselList(MainActivity.this).size());
                }
            }

            @Override
            public void onOnlineResults(List<CarouselInfoData> results) {
                if (results == null || results.size() == 0) {
                    resetPlayback(MainActivity.this);
                    applyLoadingState(MainActivity.this, true);
                    return;
                }
                // Both lists are replaced only when the online result has entries. An empty or
                // null result returns early, so lists already filled from the cache stay in use.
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
                // Playback is reset before the stored menus are tried, whatever they contain.
                resetPlayback(MainActivity.this);
                Logger.debug(getLogTag(), "onOnlineError: error- " + t.getMessage() + " errorCode- " + errorCode);
                if (APIConstants.menuListPath == null) {
                    APIConstants.menuListPath = MainActivity.this.getFilesDir() + "/menuList.bin";
                }
                // Falls back to the lists that setupTabs saved on an earlier successful start.
                // Both must load and be non-empty, or the loading state is shown.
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
}
