package com.android.obtevik.ui.sun.activities;
import app.model.data.config.ConfigData;
import app.main.core.listener.LanguageSelectionListener;
import app.main.core.session.UserSession;
import app.main.core.navigation.menu.MenuActionListener;
import app.main.core.util.callback.ScreenCallback;
import app.main.core.util.LogUtils;
import app.main.core.util.NetworkUtils;
import app.main.core.util.FileUtils;
import app.main.core.ui.fragment.main.LanguageDialogFragment;
import app.main.core.ui.fragment.main.PaymentFragment;
import app.main.core.ui.fragment.main.SearchFragment;
import app.main.core.ui.fragment.main.CardDetailsPlayerFragment;
import app.main.core.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.common.util.AlertUtils;
import app.common.util.ObjectStorage;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.android.obtevik.ApplicationController;
import com.github.pedrovgs.DraggablePanel;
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
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.OfferPackagesResponseData;
import com.suntv.sunnxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import viewpagerindicator.CustomViewPager;

/**
 *The type Main activity.
 */
public class MainActivity extends BaseActivity implements ScreenCallback, MenuActionListener, PaymentFragment.PaymentListener {
    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * The Error layout.
     */
    public RelativeLayout errorLayout;
    /**
     * The Error text view.
     */
    public TextView errorTextView;
    /**
     * The Root layout.
     */
    public RelativeLayout rootLayout;
    /**
     * The Progress bar.
     */
    public ProgressBar progressBar;
    public CustomViewPager viewPager;
    public ConfigData config;

    public List<CarouselInfoData> carouselList;

    // This stores to keep track of current page.
    public int currentPageIndex = 0;
    public CardDetailsPlayerFragment cardDetailsPlayer;
    public DraggablePanel draggablePanel;


    public Context context;
    public long lastRefreshTime;
    public boolean isActive;
    public SearchFragment searchFragment;
    public int ratingRequestCode = 330;
    public final void setErrorVisible(boolean isVisible) {
        if (isVisible) {
            // When offline, the no-internet image and the message are shown. When online, only the
            // message is hidden and the image is left as it was.
            if (!NetworkUtils.isNetworkAvailable(MainActivity.this)) {
                ImageView errorImage = (ImageView) findViewById(R.id.imageview_error_retry);
                errorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.no_internet));
                errorTextView.setVisibility(View.VISIBLE);
            } else {
                errorTextView.setVisibility(View.GONE);
            }
            errorLayout.setVisibility(View.VISIBLE);
            // Tapping anywhere on the error layout retries by restoring state. The listener is set
            // again on every call.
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

    @Override
    public void openProfile() {
        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        if (isLoggedIn) {
            Intent profileActivity = new Intent(context, ProfileActivity.class);
            profileActivity.putExtra("fromSubscription", "true");
            // Request code 100 identifies the profile result in onActivityResult.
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
        // The network is checked before the login state, so offline users get a toast instead of
        // the login prompt.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        if (isLoggedIn) {
            Intent intent = new Intent(context, AddDeleteDeviceActivity.class);
            // The devices screen gets devicesScreen=false whenever this activity was started with
            // that extra, whatever its value was.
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
        if (errorCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(errorCode)) {
                // Request code 1000 identifies the Play Services resolution result.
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
        String type = "movie";
        // ratingRequestCode picks the search type. 332 selects the VOD channel, category and
        // season types, and 333 selects "vod". Any other value, including the default 330, keeps
        // "movie".
        switch (ratingRequestCode) {
            case 332:
                type = "vodchannel,vodcategory,vodyoutubechannel,tvseason";
                break;
            case 333:
                type = "vod";
                break;

        }
        LogUtils.debug(TAG, "showSearchFragment: onClick type- " + type);
        // The search fragment is created and shown once. Later calls reuse it and only update the
        // query.
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            searchFragment.setContext(context);
            searchFragment.setSource("Home");
            showFragment(searchFragment);
        }
        // An empty query opens the fragment without starting a search. queryText must not be null.
        if (searchFragment != null && !queryText.isEmpty()) {
            searchFragment.setSearchQuery(queryText, type,"");
            searchFragment.setShowResults(isShowFragment);
        }
    }


    public void checkSubscriptionStatus() {
        // The tutorial needs the feature enabled and the shown count below the maximum. The
        // liveTvTutorialShown flag then limits it to one showing.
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
        showProgressDialog();
        SignOut signOut = new SignOut(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                dismissProgressDialog();
                if (response.body() != null) {
                    if (response.isSuccess()) {
                        LogUtils.debug("Result", response.body().code + "");
                        // Only a body code of 200 clears local state. Any other response only
                        // dismisses the progress dialog and leaves the user signed in.
                        if (response.body().code == 200) {
                            if (getGoogleSignInClient(MainActivity.this) != null) {
                                getGoogleSignInClient(MainActivity.this).signOut();
                            }

                            UserSession.clear();
                            AppSettingsManager.getInstance().setUserRegistered(false);
                            AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                            NetworkUtils.showMessage(getAppContext(MainActivity.this).getString(R.string.loggedOut));
                            // Stopping remote playback is wrapped on its own, so a cast failure
                            // cannot stop the rest of the local sign-out.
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
                            // clearLoginData and clearUserProfile run only while this preference
                            // still reports a logged-in user.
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
                            // This activity finishes, and a new MainActivity starts with
                            // CLEAR_TASK, so no screen from the signed-in session stays in the
                            // back stack.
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
                dismissProgressDialog();
                Toast.makeText(getAppContext(MainActivity.this),
                        getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(signOut);
    }


    @Override
    public void onPaymentResult(Boolean isPurchaseComplete) {
        // The payment callback can arrive after the activity has started finishing. In that case
        // it is ignored rather than toasting or fetching packs.
        if (context == null || isFinishing()) {
            return;
        }
        // isPurchaseComplete is unboxed here, so it must not be null.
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

        // Cookie errors are swallowed so that sign-out continues.
        try {
            // From API 22 cookies are removed and flushed directly. Older versions need a
            // CookieSyncManager instance around CookieManager calls for the change to be synced.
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
            e.getMessage();
        }

    }

    /**
     * Opens the app's page in the Play Store, falling back to the web page.
     */
    public final void takeToPlayStore() {

        // The flag is recorded before any store is found, so it is set even when only the web
        // fallback opens.
        AppSettingsManager.getInstance().setPlayStoreOpened(true);
        boolean result = false;
        final String packageName = getPackageName();
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        LogUtils.debug(TAG, "takeToPlayStore packageName :" + getPackageName());
        final List<ResolveInfo> activities = this.getPackageManager().queryIntentActivities(marketIntent, 0);
        for (final ResolveInfo info : activities) {
            // The intent is pinned to the Play Store component, so other apps that handle market
            // links are not offered.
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
        // When the Play Store app is not installed, the same page opens through the https URL
        // instead.
        if (!result) {
            LogUtils.debug(TAG, "takeToPlayStore google playstore not found:");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public final void hideDraggablePanel() {
        // The panel is null until it has been created, so hiding it before then does nothing.
        if (draggablePanel == null) {
            return;
        }
        draggablePanel.setVisibility(View.GONE);
    }

    /**
     * Removes downloads whose files are no longer valid and saves the updated list.
     */
    public final void cleanupDownloads() {

        List<CardDownloadData> downloadedDataList = new ArrayList<>();
        CardDownloadData dataList = null;
        if (context == null) {
            LogUtils.debug(TAG, "Null Context");
            return;
        }
        // Any exception ends the cleanup. If it is thrown before the write below, the stored list
        // keeps every entry.
        try {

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

                        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                        // The folder key is the lower-cased title, an underscore and the card id.
                        // For example, title "Kaala" with cardId "123" gives "kaala_123". The
                        // deletion paths below must build the same key.
                        if (!NetworkUtils.isDownloadedFileValid(context, data.title.toLowerCase() + "_" + data.cardId, data.cardId)) {
                            if (downloadManager != null) {
                                downloadManager.remove(data.mDownloadId);
                                downloadManager.remove(data.mVideoDownloadId);
                            }

                            // For key "kaala_123" this resolves to <external files
                            // dir>/sun/movies/kaala_123/metaK. The subtitle file sits in the same
                            // folder.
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
                // The in-memory list and the stored file are updated together, so both drop the
                // removed cards.
                ApplicationController.downloadedCards = downloadedData;
                ObjectStorage.writeObject(downloadedData, ApplicationController.getAppConfig().downloadCardsPath);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void closeFragment() {
        // The player is told it is closing before its panel is hidden.
        if (cardDetailsPlayer != null) {
            cardDetailsPlayer.onCloseFragment();
        }
        hideDraggablePanel();
    }

    public final void requestSubscriptionPackages(final String url) {
        showProgressDialog();
        SubscriptionPackagerequest request = new SubscriptionPackagerequest("", url, new APICallback<OfferPackagesResponseData>() {
            @Override
            public void onResponse(final APIResponse<OfferPackagesResponseData> response) {
                dismissProgressDialog();
                if (response != null && response.body() != null) {
                    // An invalid session clears the profile and login data before handing off to
                    // session-expiry handling. Nothing else in the response is used.
                    if (!TextUtils.isEmpty(response.body().status) && response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID")) {
                        clearUserProfile();
                        clearLoginData();
                        NetworkUtils.handleSessionExpired(getAppContext(MainActivity.this), "MainActivity");
                        return;
                    }

                    // A response without ui ends silently.
                    if (response.body().ui == null)
                        return;
                    if (!NetworkUtils.isContextValid(getAppContext(MainActivity.this))) {
                        return;
                    }

                    // Only an HTML action that has a redirect opens the web view. Other actions do
                    // nothing here.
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

    public final void showLanguagePopup(){
        // The current language is captured before the dialog opens, so the listener can compare it
        // with the new choice.
        final String language = AppSettingsManager.getInstance().getSelectedLanguage();
        if(viewPager!=null) {
            // The current page is saved so it can be restored after navigation is rebuilt.
            currentPageIndex = viewPager.getCurrentItem();
        }
        LanguageDialogFragment languageDialog = new LanguageDialogFragment(new LanguageSelectionListener() {
            @Override
            public void onLanguageSelected(String selectedLanguage) {
                // Navigation is rebuilt only when the language really changed, compared without
                // regard to case.
                if(!language.equalsIgnoreCase(selectedLanguage)) {
                    MainActivity.setRatingPopupShown(MainActivity.this, true);
                    initNavigation(MainActivity.this);
                }
            }
        });
        languageDialog.show(getSupportFragmentManager(), "languagepopup");
    }
    public boolean isLaunchedFromHistory() {
        Intent intent;
        intent = getIntent();
        if (intent == null)
            return false;
        // This is true only when the activity was relaunched from the recent-apps list.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
            return true;
        else
            return false;
    }

    public final void showProgressBar() {
        // The progress bar is looked up lazily on first use and cached in the field.
        if (progressBar == null) {
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);

        }
    }

    public final void updateCarouselView() {
        // With carousel data the tabs are built. A null or empty list loads the menu instead.
        if (carouselList != null && !carouselList.isEmpty()) {
            showProgressBar();
            setErrorVisible(false);
            setupTabs();
        } else {
            loadMenu();
        }
    }
}
