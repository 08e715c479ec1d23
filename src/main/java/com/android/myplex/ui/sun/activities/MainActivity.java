package com.android.myplex.ui.sun.activities;

import Aux.sdy64.aux.u;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import app.core.main.analytics.Analytics;
import app.core.main.callbacks.navigation.NavigationCallbacks;
import app.core.main.ui.base.BaseActivity;
import app.core.main.ui.pages.fragments.CardDetailsFragment;
import app.core.main.ui.pages.fragments.ContentFragment;
import app.core.main.ui.pages.fragments.DownloadedContentFragment;
import app.core.main.ui.pages.fragments.EpgFragment;
import app.core.main.ui.pages.fragments.FullScreenFragment;
import app.core.main.ui.pages.fragments.PaymentOptionsFragment;
import app.core.main.ui.pages.fragments.ProfileFragment;
import app.core.main.ui.pages.fragments.SearchFilterFragment;
import app.core.main.ui.pages.fragments.SearchFragment;
import app.core.main.ui.pages.fragments.SearchHistoryFragment;
import app.core.main.ui.pages.fragments.SearchResultsFragment;
import app.core.main.ui.pages.fragments.SettingsPage;
import app.core.main.ui.pages.fragments.listing.ViewAllFragment;
import app.core.main.ui.pages.fragments.overlay.OverlayDetailsFragment;
import app.core.main.ui.pages.fragments.overlay.OverlayPlayerFragment;
import app.core.main.ui.payment.PaymentFragment;
import app.core.main.utils.DeviceUtils;
import app.core.main.utils.LogUtils;
import app.core.main.utils.NetworkUtils;
import app.core.main.utils.callbacks.ActivityCallbacks;
import app.databinding.generated.layouts.ActivityMainBinding;
import app.core.util.AppSettingsManager;
import com.android.myplex.model.CacheManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtevik.api.APIConstants;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataImagesItem;
import com.obtevik.model.CarouselInfoData;
import com.suntv.sunnxt.R;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import viewpagerindicator.CustomViewPager;

/**
 * Hosts the home-page fragments, keeping them in fragmentStack, and builds the analytics for
 * viewed content.
 */
public class MainActivity extends BaseActivity
        implements ActivityCallbacks, NavigationCallbacks, ContentFragment.Callbacks {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so shared by every instance. This class sets it only when showing EpgFragment and
     * never clears it.
     */
    public static boolean isDetailsOpening = false;

    public List<CarouselInfoData> carouselList;
    public String couponCode;
    public SettingsPage currentFragment;

    /**
     * The top is the most recently shown fragment. removeFragment makes currentFragment the new
     * top, or null once the stack is empty.
     */
    public Stack<SettingsPage> fragmentStack = new Stack<SettingsPage>();
    public SearchFragment searchFragment;
    public CustomViewPager viewPager;
    public CardDetailsFragment cardDetailsPlayer;
    public FrameLayout frameLayout;
    public Context context;
    public ProgressBar progressBar;
    public RelativeLayout rootLayout;
    public ActivityMainBinding binding;
    public boolean retrying;

    /**
     * Adds content details into the map and logs the content details viewed event.
     */
    public void addContentDetails(HashMap<String, Object> map, CardData data) {
        String cpName;
        if (data != null && data.generalInfo != null) {
            // Publishing house 66 is always reported as "shorts", whatever its general type.
            if (data.publishingHouse != null && data.publishingHouse.publishingHouseId == 66) {
                map.put("content type", "shorts");
            } else {
                map.put("content type", Analytics.sanitize(
                        data.generalInfo.type));
            }

            map.put("content name", Analytics.sanitize(
                    data.generalInfo.title));

            // Picks the series name by type. Live, movie, program and unlisted types report "na".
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
                // For vod, a non-empty title from the open details view replaces the formatted
                // global id.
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

        String genreName = "na";
        // Only the first genre is reported, or "na" when there is none.
        if (data != null && data.content != null && data.content.genre != null && data.content.genre.size() > 0) {
            genreName = data.content.genre.get(0).name;
        }

        map.put("content genre", Analytics.formatGenre(Analytics.sanitize(genreName)));
        // A null language list leaves both language keys unset, while an empty one writes "na".
        // Values are comma-joined, e.g. Tamil and Telugu give "Tamil,Telugu".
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

        map.put("content id", data._id);

        if (!TextUtils.isEmpty(data.globalServiceId)) {
            map.put("global id", NetworkUtils.formatGlobalId(data.globalServiceId));
        }
        // Free only when the first content right is "avod" in any case; missing or empty rights
        // count as paid.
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
        // Overrides the tab just written, so promo videos are always reported under "promoAd".
        if (data.source != null && data.source.equalsIgnoreCase("promo video")) {
            map.put("tab", Analytics.sanitize("promoAd"));
        }

        {
            // An index of 0 or below is reported as "na"; e.g. index 3 becomes "3".
            if (AppSettingsManager.getInstance().getTabIndex() > 0) {
                map.put(Analytics.KEY_TAB_INDEX, AppSettingsManager.getInstance().getTabIndex() + "");
            } else {
                map.put(Analytics.KEY_TAB_INDEX, "na");
            }
        }

        // A tracking id of "na", in any case, is treated the same as none.
        if (!TextUtils.isEmpty(data.trackingId) && !data.trackingId.equalsIgnoreCase("na")) {
            map.put("module tracking id", data.trackingId);
            map.put("module name", "reco");
        }

        // Positions are zero-based in CardData and reported one-based, e.g. contentPosition 0
        // becomes "1".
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
        // Defaults are written first so both subtitle keys are always present. They are
        // overwritten only when subtitles are enabled, using the first listed language.
        map.put("subtitle language", "na");
        map.put("subtitles", "off");
        if (NetworkUtils.isSubtitleEnabled(data)) {
            map.put("subtitle language", subtitles);
            map.put("subtitles", "on");
        }
        map.put("sub source details", Analytics.sanitize(data.customPlaylistSource));

        map.put("audio setting", "na");
        Analytics.trackEvent(3, "content details viewed", map);
    }

    /**
     * Displays fragment transaction on the home page.
     */
    @Override
    public void showFragment(SettingsPage fragment) {
        super.showFragment(fragment);
        try {
            // Clears the search fragment's state before the filter is shown.
            if (fragment instanceof SearchFilterFragment) {
                if (searchFragment != null) {
                    searchFragment.reset();
                }
            }
            FragmentManager fm = getSupportFragmentManager();
            // The branches below test currentFragment, so it is assigned first.
            currentFragment = fragment;
            u fragmentTransaction = fm.q435();
            // Hidden for every fragment; only the EpgFragment branch makes it visible again.
            frameLayout.setVisibility(View.GONE);

            if (currentFragment instanceof FullScreenFragment) {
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
                // These tags are the strings to look the fragments up by. The payment options tag
                // differs from its class name.
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "PAYMENT_FRAGMENT");
            } else if (currentFragment instanceof PaymentFragment) {
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "PaymentFragment");
            } else if (currentFragment instanceof DownloadedContentFragment) {
                fragmentTransaction.a56j(R.id.content_searchview, currentFragment, "DownloadedContentFragment");
            } else if (currentFragment instanceof EpgFragment) {
                isDetailsOpening = true;
                frameLayout.setVisibility(View.VISIBLE);
                fragmentTransaction.sd4tg(R.id.epg_frame_layout, currentFragment);
            } else if (currentFragment instanceof ViewAllFragment) {
                fragmentTransaction.sd4tg(R.id.content_searchview, currentFragment);
            }

            // Every fragment type is pushed, even one that matches no branch above, which keeps
            // the stack paired with removeFragment.
            fragmentStack.push(fragment);

            currentFragment.setActivity(this);
            currentFragment.setListener(this);
            {
                fragmentTransaction.aUX(null);
                // fade transition
                fragmentTransaction.CON(4099);
                fragmentTransaction.as344();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    /**
     * Fetches card details
     */
    public void fetchCardDetails(final String cardId) {
        StringBuilder requestURL = new StringBuilder();
        requestURL.append("_id -- ").append(cardId);
        CacheManager cacheManager = new CacheManager();
        // Cached and online results are both passed to setCarouselItems.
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
                    // Retries once on a connection reset. The search-active flag is set before the
                    // second call, so a further reset from that call is not retried while the flag
                    // stays true.
                    if (message != null && message.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)
                            && !MainActivity.isSearchActive(MainActivity.this)) {
                        MainActivity.setSearchActive(MainActivity.this, true);
                        fetchCardDetails(cardId);
                    }
                    // Every non-null error is recorded, including the one that triggers the retry.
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
        fragmentTransaction.sdy64(fragment);
        fragmentTransaction.as344();
        // This pops the top entry, not the fragment passed in, so callers should only remove the
        // fragment shown most recently. With an empty stack nothing is popped and currentFragment
        // stays as it was.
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
        // Returns "" without a pager or carousels. The pager's current index is used directly as
        // the list index.
        if (viewPager != null && carouselList != null && carouselList.size() > 0) {
            return carouselList.get(viewPager.getCurrentItem()).title;
        }
        return "";
    }

    @Nullable
    public final String getImageLink(@NonNull CardDataImagesItem cardDataImagesItem, @NonNull String pageName) {
        String imgUrl = null;
        // Tablets take xxhdpi images on pages whose name contains "home" and xhdpi elsewhere;
        // phones take mdpi. Any other profile yields null.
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

        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasBackKey = getResources().getBoolean(id);
        }

        // getRealMetrics needs API 17; below that the height is reported as 0.
        if (Build.VERSION.SDK_INT >= 17/*Build.VERSION_CODES.JELLY_BEAN_MR1*/) {
            if (hasBackKey) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // w is the usable height and hm the full display height. Their difference is the
                // bar, e.g. 2340 - 2214 = 126 px. When they are equal, 0 is returned.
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
        final int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return resources.getDimensionPixelSize(resourceId);

        // Fallback when the system dimension is missing: 24 dp from Android M, 25 dp before,
        // rounded up to pixels, e.g. 25 dp at density 1.5 gives 38 px.
        int defaultStatusBarHeightDip = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(defaultStatusBarHeightDip *
                resources.getDisplayMetrics().density);
    }

    @Override
    public void lockOrientation(int orientation) {
        // Tablets ignore orientation requests.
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

    @Override
    public void onBackPressed2() {
        logout();
    }
}
