package com.android.obtevik.ui.sun.activities;

import app.common.log.DebugLog;
import app.common.view.image.ImageConfig;
import app.common.view.image.tag.ImageTag;
import app.client.base.events.ConnectivityEvent;
import app.client.base.analytics.AnalyticsTracker;
import app.client.base.callbacks.session.SessionCallbacks;
import app.client.base.utils.AppLog;
import app.client.base.utils.DeviceUtils;
import app.client.base.utils.NetworkUtils;
import app.client.base.utils.callbacks.ActivityCallbacks;
import app.client.base.ui.fragments.main.AccountMenu;
import app.client.base.ui.fragments.main.ConfirmDeleteDialog;
import app.client.base.ui.fragments.main.LiveTvFragment;
import app.client.base.ui.fragments.main.OtpDialog;
import app.client.base.ui.fragments.main.SearchFragment;
import app.client.base.ui.fragments.main.SettingsPage;
import app.client.base.ui.fragments.main.subscription.SubscriptionFragment;
import app.client.base.ui.adapters.HomePagerAdapter;
import app.client.base.ui.activities.BaseActivity;
import app.core.util.AppSettingsManager;
import app.util.helpers.DialogUtils;
import app.util.helpers.LoginLog;
import Aux.as344.Aux.w;
import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.android.obtevik.ApplicationController;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.material.tabs.TabLayout;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.CommentsMessagePost;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CarouselInfoData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.suntv.sunnxt.R;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import viewpagerindicator.CustomViewPager;
import viewpagerindicator.TabPageIndicator;

/**
 * Hosts the home pager, tabs, search and account menu actions, and routes activity results and
 * Back presses between them.
 */
public class MainActivity extends BaseActivity implements ActivityCallbacks, SessionCallbacks, AccountMenu.Listener {

    public static final String TAG = MainActivity.class.getSimpleName();
    public ProgressBar progressBar;
    public static boolean isDetailsOpening = false;
    public SearchView searchView;
    public int currentPage = 0;
    public ImageConfig config;
    public boolean isActive;
    public TabPageIndicator tabPageIndicator;
    public TabLayout tabLayout;
    public int ratingValue;
    public SearchFragment searchFragment;
    public HomePagerAdapter homeFragment;
    public List<Target> imageTargets;
    public FrameLayout frameLayout;
    public RelativeLayout rootLayout, backgroundLayout;
    public SettingsPage currentFragment;
    public List<CarouselInfoData> carouselList;
    public int ratingRequestCode = 330;
    public Context context;
    public Toolbar toolbar;
    public CustomViewPager viewPager;
    public boolean lastSubscriptionState;
    public List<CarouselInfoData> cachedList;
    public RelativeLayout emptyStateLayout, bottomLayout;
    public TextView subtitleView;
    public MenuItem castMenuItem;
    public AdvertisingIdClient.Info advertisingInfo = null;
    public String advertisingId = null;
    public long lastClickTime = 0;

    public final void requestNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices request
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Already granted, nothing to request
            if (w.aux(this, Manifest.permission.POST_NOTIFICATIONS)
                    == PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Request code 10 must match the check in onRequestPermissionsResult, which clears the
            // notification-requested flag.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    10);
        }
    }

    public final void resetSessionState() {
        // This marks the session expired and zeroes its type, start time and end time.
        AppSettingsManager.getInstance().setSessionExpired(true);
        AppSettingsManager.getInstance().setSessionType(0);
        AppSettingsManager.getInstance().setSessionStartTime(0);
        AppSettingsManager.getInstance().setSessionEndTime(0);
    }

    /**
     * For each carousel, only the first image whose link is non-null is cached, and then the inner
     * loop breaks. currentPage counts those cached carousels and is never reset here. For example,
     * three carousels where one has no images add 2. The list itself must be non-null.
     */
    public final void cacheCarouselImages(List<CarouselInfoData> carouselInfoDataList) {
        String imageUrl;
        for (int j = 0; j < carouselInfoDataList.size(); j++) {
            if ((carouselInfoDataList.get(j).images != null) && carouselInfoDataList.get(j).images.size() > 0) {
                for (int i = 0; i < carouselInfoDataList.get(j).images.size(); i++) {
                    if (carouselInfoDataList.get(j).images.size() != 0) {
                        imageUrl = getImageLink(carouselInfoDataList.get(j).images.get(i), carouselInfoDataList.get(j).name);
                        if (imageUrl != null) {
                            currentPage++;
                            NetworkUtils.cacheImage(context, imageUrl, carouselInfoDataList.get(j).name);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The advertising ID lookup blocks, so it runs in a background task. If the lookup throws,
     * advertisingInfo keeps its earlier value. When that value is null, getId throws and the
     * NullPointerException catch skips storing the ID. The returned ID is ignored by
     * onPostExecute.
     */
    public final void fetchAdvertisingId() {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            public String doInBackground(Void... voids) {
                try {
                    advertisingInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainActivity.this);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    advertisingId = advertisingInfo.getId();
                    AppSettingsManager.getInstance().setAdvertisingId(advertisingId);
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
        if (userId == null || userId.isEmpty()) {
            // Users without an ID post ratings as "0". The response and failure callbacks are
            // ignored.
            userId = "0";
        }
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

    public void updateSearchQuery(String query) {
        if (searchFragment != null && query != null && !query.isEmpty()) {
            searchFragment.setQuery(query);
        }
    }

    public final void setDefaultPageSelected(int selectedPageIndex) {
        // Indexes above getCount() - 1 are rejected. For example, four pages accept up to 3.
        if (tabPageIndicator == null || homeFragment == null || selectedPageIndex > homeFragment.getCount() - 1) {
            DebugLog.log("invalid case of setDefaultPageSelected selectedPageIndex- " + selectedPageIndex + " mTabPageIndicator is null - " + (tabPageIndicator == null) + " homePagerAdapter2 is null - " + (homeFragment == null));
            return;
        }
        DebugLog.log("selectedPageIndex- " + selectedPageIndex);
        Handler handler = new Handler(getMainLooper());
        final int position = selectedPageIndex;
        // The page change is posted to the main looper so it runs after the current UI work. The
        // pager is looked up again at run time because it may be null by then.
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
     * This replaces every existing input filter on the field with a single length limit.
     */
    public void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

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

    public final void performSearch(String search) {
        // An offline device gets a toast and returns before searchView is touched.
        if (!NetworkUtils.isOnline(context)) {
            DialogUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        if (searchView == null) {
            return;
        }
        // Passing true submits the query immediately.
        searchView.setQuery(search, true);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's top result, and the list must be
                    // non-empty.
                    NetworkUtils.saveVoiceQuery(result.get(0));
                    String type = "movie";
                    // The search type comes from ratingRequestCode: 332 and 333 map to their
                    // lists, and any other value keeps "movie". The type is only logged here.
                    switch (ratingRequestCode) {

                        case 332:
                            type = "vodchannel,vodcategory,vodyoutubechannel,tvseason";
                            break;

                        case 333:
                            type = "vod";
                            break;

                    }
                    AppLog.log(TAG, "showSearchFragment: onClick type- " + type);
                    if (searchFragment != null && result.get(0).length() > 0) {

                        // Passing true submits the query, which triggers the search view's submit
                        // listener rather than just filling the text.
                        searchView.setQuery(result.get(0), true);
                        searchFragment.setSearchVisible(false);
                    }

                }
                break;
            case 1992: {
                if (resultCode == RESULT_OK) {
                    LoginLog.log("login success");
                    if (!AppSettingsManager.getInstance().isUserSubscribed()) {
                        showHomePage(null);
                    } else {
                        Intent intent = new Intent(context, ProfileActivity.class);
                        intent.putExtra("notificationIntent", "subscription");
                        // Request code 100 routes the return to the restart branch below.
                        startActivityForResult(intent, 100);
                    }
                } else {
                    // Failed to login
                    LoginLog.log("login failed");
                }
                break;
            }
            case 101:
                if (resultCode != RESULT_OK) {
                    String message = "Update failed! code:" + resultCode;
                }
                break;
            case 100:
                if (resultCode == RESULT_OK) {
                    // Restart this activity
                    Intent intent = getIntent();
                    // Finishing and relaunching with getIntent() recreates this activity with its
                    // original extras.
                    finish();
                    startActivity(intent);
                }
                break;
            case 1357: {
                // Result 1357 is forwarded to every attached fragment, because this activity does
                // not handle it itself.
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
        super.onBackPressed();
        // Coachmark prefs are updated only while a session is active, the session count is below
        // the maximum, and no sync is pending.
        if ((AppSettingsManager.getInstance().isSessionActive()) &&
                (AppSettingsManager.getInstance().getSessionCount() < AppSettingsManager.getInstance().getMaxSessionCount()) &&
                !AppSettingsManager.getInstance().pendingSync) {
            updateCoachmarkPrefs();
        }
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
        // When the current fragment does not consume Back, this branch returns early. The banner
        // and ad counters at the end are then only reset on the other paths.
        if (viewPager != null && currentFragment != null) {
            if (!currentFragment.handlesBackPress()) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                List<Fragment> fragments = fragmentManager.getFragments();
                for (Fragment fragment : fragments) {
                    // Lpt2 is called once per fragment currently held by the manager, not once
                    // overall.
                    fragmentManager.Lpt2();
                }
                // The page index of the pager is used to index carouselList, so both must stay in
                // the same order. The title match is case-insensitive.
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
                // The menu is reloaded only when the subscription state differs from the value
                // recorded in lastSubscriptionState.
                if (currentFragment instanceof SubscriptionFragment && lastSubscriptionState != AppSettingsManager.getInstance().getSubscriptionState()) {
                    loadMenu();
                }
                if (tabLayout != null && viewPager.getVisibility() == View.VISIBLE) {
                    // currentFragment is cleared before tab 0 is selected, so the next Back press
                    // skips this branch unless a fragment is set again.
                    currentFragment = null;
                    tabLayout.getTabAt(0).select();
                }
                return;
            }
        }
        // These counters and the session flag are reset only on the paths that do not return early
        // above.
        ApplicationController.bannerCount = 0;
        ApplicationController.adCount = 0;
        ApplicationController.disableSessionFlag();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations do the same thing: an already loaded image config is restarted with
        // its current tag.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (config != null && config.isLoaded()) {
                ImageTag tag = (ImageTag) config.getTag();
                if (tag != null) {
                    config.setTarget(tag);
                    config.start();
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (config != null && config.isLoaded()) {
                ImageTag tag = (ImageTag) config.getTag();
                if (tag != null) {
                    config.setTarget(tag);
                    config.start();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cast_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ApplicationController.disableSessionFlag();
    }

    public void onEvent(ConnectivityEvent connectivityEvent) {
        // Only tablets refresh the stored screen size when connectivity changes.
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
        // A search intent opens the search fragment before submitting the query. Any other intent
        // goes to handleIntent.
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
        // The notification-requested flag is cleared for request 10 whether or not the user
        // granted the permission.
        if (requestCode == 10) {
            AppSettingsManager.getInstance().setNotificationRequested(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile strip is shown only when a profile is selected and both its ID and name are
        // non-empty.
        if (AppSettingsManager.getInstance().isProfileSelected() &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getProfileId()) &&
                !TextUtils.isEmpty(AppSettingsManager.getInstance().getProfileName())) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            subtitleView.setText(AppSettingsManager.getInstance().getProfileName());
        } else {
            emptyStateLayout.setVisibility(View.GONE);
        }
        // The cast item is shown by default and hidden again for a logged-in, profile-selected,
        // non-premium user. The order of these two steps matters.
        if (castMenuItem != null) {
            castMenuItem.setVisible(true);
        }
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false) && AppSettingsManager.getInstance().isProfileSelected() && !AppSettingsManager.getInstance().isPremium() ) {
            if (castMenuItem != null) {
                castMenuItem.setVisible(false);
            }
        }

        applyLocale();
        String url = AppSettingsManager.getInstance().getString("IMAGE_URL");

        if (url != null && !url.isEmpty()) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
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
            // Both memory and network caching are disabled, so every resume downloads the
            // background again. The target list is cleared on success and on failure, releasing
            // the strong reference.
            Picasso.get()
                    .load(url)
                    .noFade()
                    .error(R.drawable.movie_thumbnail_placeholder)
                    .placeholder(R.drawable.movie_thumbnail_placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(target);
        } else {
            // Without an image URL, pending targets are dropped and a fixed background resource is
            // used instead.
            imageTargets.clear();
            backgroundLayout.setBackgroundResource(2131230839);
        }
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
        lastClickTime = SystemClock.elapsedRealtime();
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

    @Override
    public void openHelp() {
        Intent intent = new Intent(this ,SettingsActivity.class);
        intent.putExtra("SHOWHELP", true);
        startActivity(intent);
    }

    public final void setupTabs2() {
        if (tabLayout != null) {
            tabLayout.removeAllTabs();
        }
        for (int i = 0; i < cachedList.size(); i++) {
            LayoutInflater newInflater = LayoutInflater.from(this);
            LinearLayout customView = (LinearLayout) newInflater.inflate(R.layout.custom_tab, null);
            TextView textView = (TextView) customView.findViewById(R.id.tabContent);
            ImageView tDrawable = (ImageView) customView.findViewById(R.id.tab_icon);
            String tabTitle = cachedList.get(i).title;
            // Titles are shown with only the first letter upper-cased, so "LIVE tv" becomes "Live
            // tv". An empty title would throw in substring.
            textView.setText(tabTitle.substring(0, 1).toUpperCase() + tabTitle.substring(1).toLowerCase());
            Typeface cfFont1 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            textView.setTypeface(cfFont1, Typeface.NORMAL);
            // Icons are chosen by matching the title against localized strings, so a renamed or
            // untranslated title falls back to the plain home icon.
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
            // The tab tag holds the raw title, not the reformatted display text.
            TabLayout.Tab tab = tabLayout.newTab().setTag(cachedList.get(i).title).setCustomView(customView);
            tabLayout.addTab(tab);
        }
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Tablets always use fixed tabs. Phones at low through xhigh density use MODE_AUTO, and
        // denser screens use fixed tabs.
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

}
