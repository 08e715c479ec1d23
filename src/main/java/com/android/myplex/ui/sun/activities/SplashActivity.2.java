package com.android.myplex.ui.sun.activities;

import app.core.common.analytics.AnalyticsTracker;
import app.core.common.utils.AppLogger;
import app.core.common.utils.NetworkUtils;
import app.core.common.ui.listener.PlaybackListener;
import app.core.common.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.widget.statusbar.StatusBarHelper;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.myplex.ApplicationController;
import com.android.myplex.model.CacheManager;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.UserConsentUrl;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataGeneralInfo;
import com.obtevik.model.EmailData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.suntv.sunnxt.R;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Launch screen that loads the user profile and privacy consent, routes deep links and
 * notifications to a details screen, and then picks the next screen.
 */
public class SplashActivity  extends BaseActivity implements PlaybackListener.Callback {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public boolean dialogShown = false;
    public boolean active = false;
    public boolean cacheHandled;
    public ProgressBar progressBar;
    public String webViewUrl;
    public boolean initialized = false;
    public String updateMessage = "An Update is Required.";

    //getUserProfile Response data
    public final void fetchUserProfile(final boolean isLoginResponse) {

        // Every path ends in continueLaunch() or handleUnauthorized(), except a null body or
        // unsuccessful response. Those return at once, and nothing here continues the launch.
        UserProfileRequestSun userProfileRequest = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {
            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                try {
                    if (response.body() == null || !response.isSuccess()) {
                        return;
                    }
                    AppLogger.debug("Result", response.body().code + "");

                    // This only acts when PREF_LOGIN_USER_STATUS is true. After restartLogin() the
                    // code does not return, so a 200 code in the same body is still processed
                    // below.
                    if (!TextUtils.isEmpty(response.body().status) && response.body().status.equalsIgnoreCase("ERR_INVALID_SESSION_ID") && AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS",false)) {
                        clearSession();
                        restartLogin();
                    }

                    if (response.body().code == 200) {
                        if(response.body().result!=null && response.body().result.profile!=null){

                            Bundle profileBundle = new Bundle();
                            UserProfile userData = response.body().result.profile;
                            if (userData == null) {
                                AppLogger.error(SplashActivity.getTag(), "USERDATA NULL");
                                return;
                            }
                            // state is saved only when non-empty. It is reported to analytics
                            // separately further down.
                            if (!userData.state.isEmpty()){
                                AppSettingsManager.getInstance().putString("currentUserState", userData.state);
                            }
                            // Opt-out turns off analytics collection and stops AppsFlyer. Opting
                            // in turns collection back on and applies the Facebook data limit. In
                            // both cases the flag is then saved.
                            if (userData.optOut == true) {
                                ApplicationController.getAnalyticsClient().setAnalyticsOptOut(true);
                                ApplicationController.getAnalyticsClient().setCollectionEnabled(false);
                                ApplicationController.getAppsFlyer().stop(true,SplashActivity.this);
                                ApplicationController.noOp();

                            } else {
                                ApplicationController.getAnalyticsClient().setCollectionEnabled(true);
                                ApplicationController.getAnalyticsClient().setAnalyticsOptOut(false);
                                ApplicationController.setFacebookDataLimit();
                            }
                            AppSettingsManager.getInstance().setOptOut(userData.optOut);
                            AppSettingsManager.getInstance().putBoolean("did_user_roaming",userData.roaming);
                            if(userData.mobile_no!=null && !userData.mobile_no.isEmpty()) {
                                AppSettingsManager.getInstance().setMobileNumber(userData.mobile_no);
                                // Only the setUserProperty call depends on this check.
                                // setProfileField on the next line runs whether tracking is
                                // disabled or not. The same layout repeats for the email and
                                // first-name fields.
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("mobile number", userData.mobile_no);
                                AnalyticsTracker.setProfileField("Phone", userData.mobile_no);
                            }

                            if(userData.acquisitoinPartner!=null && !userData.acquisitoinPartner.isEmpty()) {
                                AppSettingsManager.getInstance().setAcquisitionPartner(userData.acquisitoinPartner);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("acquisition partner", AnalyticsTracker.normalize(userData.acquisitoinPartner));
                            } else {
                                // With no acquisition partner, the property falls back to a
                                // normalized "sunnxtfree". With no subscription status, it falls
                                // back to "na".
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("acquisition partner", AnalyticsTracker.normalize("sunnxtfree"));
                            }

                            if (!TextUtils.isEmpty(userData.authenticationType)) {
                                setPendingDeepLink(SplashActivity.this, userData.authenticationType);
                            }

                            if(!TextUtils.isEmpty(userData.subscriptionStatus)) {
                                AppSettingsManager.getInstance().setSubscriptionStatus(userData.subscriptionStatus);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("subscription status", AnalyticsTracker.normalize(userData.subscriptionStatus));
                            } else {
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("subscription status", AnalyticsTracker.normalize("na"));
                            }
                            // The user id is stored twice: once as a string under PREF_USER_ID and
                            // once through setUserId().
                            AppSettingsManager.getInstance().putString("PREF_USER_ID", userData._id + "");
                            AppSettingsManager.getInstance().setUserId( userData._id);
                            AppSettingsManager.getInstance().setParentId( userData.parent_id);
                            ApplicationController.getEventLogger().identify(userData._id + "");
                            ApplicationController.getEventLogger().setMobileNumber(userData.mobile_no);
                            List<EmailData> emails = userData.emails;
                            if(emails!=null && emails.size()>0)
                                ApplicationController.getEventLogger().setEmailAddress(userData.emails.get(0).email);
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("identity", userData._id);
                            if (response.body().result.profile.emails != null && response.body().result.profile.emails.size() > 0) {
                                AppSettingsManager.getInstance().setEmail( response.body().result.profile.emails.get(0).email);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("email id", AnalyticsTracker.normalize(response.body().result.profile.emails.get(0).email));
                                    AnalyticsTracker.setProfileField("Email", AnalyticsTracker.normalize(response.body().result.profile.emails.get(0).email));
                            }
                            // A login response marks the user as not returning. A user who is not
                            // yet identified is logged in to analytics and marked as returning. An
                            // identified user only has the profile pushed again.
                            if (isLoginResponse) {
                                HashMap<String, Object> userAttributes = new HashMap<>();
                                userAttributes.put("Identity", AppSettingsManager.getInstance().getUserIdentity());
                                AnalyticsTracker.onUserLogin(userAttributes);
                                AnalyticsTracker.pushProfile();
                                AppSettingsManager.getInstance().setFirstLogin(false);
                                ((BaseActivity) getContext(SplashActivity.this)).updateUserProfile();
                                AppSettingsManager.getInstance().setReturningUser(false);
                            } else if (!AppSettingsManager.getInstance().isUserIdentified()) {
                                HashMap<String, Object> userAttributes = new HashMap<>();
                                userAttributes.put("Identity", AppSettingsManager.getInstance().getUserIdentity());
                                AnalyticsTracker.onUserLogin(userAttributes);
                                AnalyticsTracker.pushProfile();
                                AppSettingsManager.getInstance().setFirstLogin(false);
                                ((BaseActivity) getContext(SplashActivity.this)).updateUserProfile();
                                AppSettingsManager.getInstance().setReturningUser(true);
                            } else {
                                AnalyticsTracker.pushProfile();
                            }
                            // The name becomes "Guest User" only when both parts are empty.
                            // Otherwise a space always joins them, so first "A" with an empty last
                            // name is stored as "A ".
                            if (userData.first.isEmpty() && userData.last.isEmpty()) {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "Guest User");
                            }else {
                                AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", userData.first + " " + userData.last);
                            }
                            List<Object> locations = userData.locations;
                            if (locations != null && locations.size() > 0 && userData.locations.get(0) != null)
                                AppSettingsManager.getInstance().putString("user_country", userData.locations.get(0).toString());
                            if (userData.languages != null) {
                                for (int i = 0; i < userData.languages.size(); i++) {
                                    System.out.println(userData.languages.get(i));
                                    // Upper-cases the first character of each entry longer than
                                    // one character, in place. Example: ["abc", "x"] becomes
                                    // ["Abc", "x"] and is stored as "Abc,x".
                                    if (userData.languages.get(i).length() > 1) {
                                        userData.languages.set(i, userData.languages.get(i).substring(0, 1).toUpperCase() + userData.languages.get(i).substring(1));
                                    }
                                }
                                String languages = TextUtils.join(",", userData.languages);
                                AppSettingsManager.getInstance().putString("user_language",languages);
                                AppSettingsManager.getInstance().setUserLanguages(languages);
                            }
                            if (userData.country != null && !userData.country.isEmpty()) {
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                    if (userData.country.equalsIgnoreCase(getResources().getString(R.string.country_optional))) {
                                        AnalyticsTracker.setUserProperty("registered country", "na");
                                    } else {
                                        AnalyticsTracker.setUserProperty("registered country", AnalyticsTracker.normalize(userData.country));
                                    }

                            }
                            if (userData.state != null && !userData.state.isEmpty()) {
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                    if (userData.state.equalsIgnoreCase(getResources().getString(R.string.state_optional))) {
                                        AnalyticsTracker.setUserProperty("registered state", "na");
                                    } else {
                                        AnalyticsTracker.setUserProperty("registered state", AnalyticsTracker.normalize(userData.state));
                                    }
                            }
                            if (userData.gender != null) {
                                AppSettingsManager.getInstance().setGender(userData.gender);
                                if (!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("gender", AnalyticsTracker.normalize(userData.gender));
                            }
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                            AnalyticsTracker.setUserProperty("preferred language",AnalyticsTracker.getPreferredLanguage());

                            if (userData.age != null) {
                                AppSettingsManager.getInstance().setAgeRange(userData.age);
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                AnalyticsTracker.setUserProperty("age range", AnalyticsTracker.normalize(userData.age));
                            }

                            if(userData.first!=null && !userData.first.isEmpty())
                            {
                                if(!AppSettingsManager.getInstance().isTrackingDisabled())
                                    AnalyticsTracker.setUserProperty("first name", AnalyticsTracker.normalize(userData.first));
                                AnalyticsTracker.setProfileField("Name", AnalyticsTracker.normalize(userData.first));
                            }

                            // Guest status is set before the sync, so the sync includes it.
                            // Profile-tracked is set only when tracking is enabled.
                            AnalyticsTracker.setGuestUser(AppSettingsManager.getInstance().isGuestUser());
                            AnalyticsTracker.syncUserProperties();
                            if(!AppSettingsManager.getInstance().isTrackingDisabled())
                            AppSettingsManager.getInstance().setProfileTracked(true);
                        }

                        // After a 200 response the launch continues 300 ms later, whether or not a
                        // profile was present. The error and failure paths wait 200 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                continueLaunch();
                            }
                        }, 300);
                    } else if (response.body().code == 401) {
                        // A 401 code goes to handleUnauthorized() and does not continue the
                        // launch.
                        handleUnauthorized();
                    } else {
                        continueLaunch();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            continueLaunch();
                        }
                    }, 200);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // A failed profile call never blocks the splash. It is logged, and the launch
                // continues after 200 ms.
                AppLogger.error("Profile Info", t.toString());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueLaunch();
                    }
                }, 200);
            }
        });
        APIService.getInstance().execute(userProfileRequest);
    }

    /**
     * Returns the status bar height in pixels. It prefers the platform dimen, which is valid only
     * when the id is above 0.
     */
    public int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // The fallback is 24 dp on M and later and 25 dp before that, rounded up. Example: at
        // density 2.75, 24 dp gives ceil(66.0) = 66 px.
        int fallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(fallback * resources.getDisplayMetrics().density);
    }

    public WebView webView;

    /**
     * Fetches the privacy-consent URL and shows the progress bar while the request runs.
     */
    public final void fetchPrivacyConsent() {
        progressBar.setVisibility(View.VISIBLE);
        UserConsentUrl.Params params = new UserConsentUrl.Params("privacyConsent");
        UserConsentUrl loginUrl = new UserConsentUrl(params, new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {

                if(response!=null && response.body()!=null){
                    // Either a "SUCCESS" status or code 200 counts as success. The GDPR flag is
                    // saved before any popup decision.
                    if(response.body().status.equalsIgnoreCase("SUCCESS") || response.body().code == 200){
                        AppSettingsManager.getInstance().setGdprEnabled(response.body().isGDPREnabled);
                        // show_privacy_popup is a string, compared case-insensitively with "true".
                        // Without that value or without a web_url, the load-error path is taken.
                        if(response.body().show_privacy_popup!=null && response.body().show_privacy_popup.equalsIgnoreCase("true")){
                            AppSettingsManager.getInstance().setShowPrivacyPopup(true);
                            if(response.body().web_url!=null) {
                                AppSettingsManager.getInstance().setShowPrivacyPopup(true);
                                showErrorToast(SplashActivity.this, response.body().web_url);
                            } else {
                                handleLoadError(SplashActivity.this);
                            }
                        } else {
                            handleLoadError(SplashActivity.this);
                        }
                    }else{
                        AnalyticsTracker.trackError(response.body().message, response.body().code + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                        handleRetry(SplashActivity.this);
                    }
                }else{
                    AnalyticsTracker.trackError("Server response is null", 0 + "", APIConstants.ERR_APP_LAUNCH_ISSUE, getTag(), null);
                    handleRetry(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // With a network present, the failure is tracked and a retry is offered. Without
                // one, the load-error path is used and nothing is tracked.
                if(NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))){
                    if(t!=null && t.getMessage()!=null) {
                        AnalyticsTracker.trackError(t.getMessage(), errorCode + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    }else{
                        AnalyticsTracker.trackError("na", errorCode + "", APIConstants.ERR_APP_LAUNCH_ISSUE, SplashActivity.getTag(), null);
                    }
                    handleRetry(SplashActivity.this);
                }else{
                    handleLoadError(SplashActivity.this);
                }
            }
        });
        APIService.getInstance().execute(loginUrl);
    }

    @Override
    public void setStatusBarColor() {
        // If Android Version is 5.0 or Higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        } else {
            StatusBarHelper statusBarUtils = new StatusBarHelper(this);
            statusBarUtils.setTintEnabled(true);
            statusBarUtils.setTintResource(R.color.red_highlight_color);
        }
    }

    @Override
    public void onResumeSetup() {

    }

    /**
     * Opens details for the first card of a program notification. A null or empty list, a null
     * first card or a missing globalServiceId only tracks an "error" notification. externalIntent
     * must be non-null.
     */
    public final void handleCardData(List<CardData> cardDataList, Intent externalIntent) {
        AppLogger.debug(TAG, "handleCardData OnCacheResults() ");
        if (cardDataList != null && !cardDataList.isEmpty()) {
            CardData mCard = cardDataList.get(0);
            if (mCard == null) {
                AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
                return;
            }
            if (mCard.globalServiceId == null) {
                AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
                return;
            }

            CacheManager.setSelectedCardData(mCard);
            Bundle bundle = new Bundle();
            bundle.putString("selected_card_id", mCard.globalServiceId);
            bundle.putString("card_data_type", "program");
            if (externalIntent.hasExtra("nid")) {
                bundle.putString("nid", externalIntent.getStringExtra("nid"));
            }
            String startTime = mCard.startDate;
            String endTime = mCard.endDate;
            Date startDate, endDate, currentDate;
            currentDate = new Date();
            if (!(startTime == null || endTime == null)) {
                startDate = NetworkUtils.parseDate(startTime);
                endDate = NetworkUtils.parseDate(endTime);

                // && binds before ||, so this is true once now is past the start, whether the show
                // is running or over. Example: for 10:00–11:00, it is true at 10:30 and 11:30 and
                // false at 9:30.
                if (currentDate.after(startDate) && currentDate.before(endDate) || currentDate.after(endDate)) {

                    // show has started or is already over
                    bundle.putBoolean("auto_play", false);
                }
            }

            if (externalIntent.hasExtra("message")) {
                AppLogger.debug(TAG, "title " + externalIntent.getStringExtra("title"));
                AnalyticsTracker.trackNotification("opens auto reminder", externalIntent.getStringExtra("title"));
            }

            // The title comes from the "message" extra and is null when that extra is absent.
            // Analytics uses the "title" extra instead.
            bundle.putString("title", externalIntent.getStringExtra("message"));

            // The auto_play writes run in order and the last one wins. The "autoplay" action and
            // the deeplink_token extra both override the false set from the schedule.
            if (externalIntent.hasExtra("action")) {
                String action = externalIntent.getStringExtra("action");
                AppLogger.debug(TAG, "action:- " + action);
                if (action != null && action.equals("autoplay")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            if (externalIntent.hasExtra("notificationId")) {
                bundle.putString("NotificationId", externalIntent.getStringExtra("notificationId"));
            }
            AnalyticsTracker.trackNotification("played", externalIntent.getStringExtra("title"));
            if (externalIntent.getExtras() != null) {
                if (externalIntent.hasExtra("deeplink_token")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            showDetails(bundle, mCard);
            return;
        }
        AnalyticsTracker.trackNotification("error", externalIntent.getStringExtra("title"));
    }

    /**
     * Opens details for the first card of a movie or content notification. A null or empty list, a
     * null card or a null generalInfo opens nothing.
     */
    public final void handleMovieCardData(List<CardData> cardDataList, Intent externalIntent) {
        AppLogger.debug(TAG, "splash handleMovieCardData OnCacheResults :" + cacheHandled);
        if (cardDataList != null && !cardDataList.isEmpty()) {
            CardData mCard = cardDataList.get(0);
            if (mCard == null) {
                return;
            }
                String mYuid = "";
                String mAid = "";
                String videoUrl = "";
            if ( !TextUtils.isEmpty(mAid)) {
                AppLogger.debug(TAG, "_aid- " + mAid);
                mCard._aid = mAid;
            }
            if ( !TextUtils.isEmpty(videoUrl) ) {
                AppLogger.debug(TAG, "videoUrl- " + videoUrl);
                setCardVideo(mCard, videoUrl, "news");
            }
            if (  !TextUtils.isEmpty(mYuid) ) {
                AppLogger.debug(TAG, "yuid- " + mYuid);
                setCardVideo(mCard, mYuid, "youtube");
            }

            CacheManager.setSelectedCardData(mCard);
            Bundle bundle = new Bundle();
            if (externalIntent.hasExtra("nid")) {
                bundle.putString("nid", externalIntent.getStringExtra("nid"));
            }
            String startTime = mCard.startDate;
            String endTime = mCard.endDate;
            Date startDate, endDate, currentDate;
            currentDate = new Date();
            if (!(startTime == null || endTime == null)) {
                startDate = NetworkUtils.parseDate(startTime);
                endDate = NetworkUtils.parseDate(endTime);

                if (currentDate.after(startDate) && currentDate.before(endDate) || currentDate.after(endDate)) {

                    // show has started or is already over
                    bundle.putBoolean("auto_play", false);
                }
            }
            if (externalIntent.hasExtra("message")) {
                bundle.putString("title", externalIntent.getStringExtra("message"));
                AppLogger.debug(TAG, "title " + externalIntent.getStringExtra("message"));
            }

            if (externalIntent.hasExtra("action")) {
                String action = externalIntent.getStringExtra("action");
                AppLogger.debug(TAG, "action:- " + action);
                if (action != null && action.equals("autoplay")) {
                    // Autoplay case
                    bundle.putBoolean("auto_play", true);
                }
            }
            if (externalIntent.hasExtra("message_type")) {
                bundle.putString("message_type", externalIntent.getStringExtra("message_type"));
            }
            CardDataGeneralInfo generalInfo = mCard.generalInfo;
            if (generalInfo != null) {
                String cardId = mCard._id;
                if ("program".equalsIgnoreCase(generalInfo.type)) {
                    // For "program" cards the selected id is globalServiceId when present, and _id
                    // otherwise. For every other type it is always _id.
                    cardId = (mCard.globalServiceId != null) ? mCard.globalServiceId : cardId;
                }
                bundle.putString("selected_card_id", cardId);

                // When the cache has not been handled, these four VOD and season types redirect
                // and return, so showDetails is not called for them.
                if (!cacheHandled) {
                    if ("vodchannel".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "vodcategory".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "vodyoutubechannel".equalsIgnoreCase(mCard.generalInfo.type) ||
                            "tvseason".equalsIgnoreCase(mCard.generalInfo.type)) {
                        bundle.putSerializable("selectedVODCardData", mCard);
                        NetworkUtils.redirectIfNeeded(this);
                        return;
                    }
                }

                // An "IN-APP" message turns auto_play off. Deep-link extras checked after this
                // turn it back on, so this order decides the final value.
                if (externalIntent.hasExtra("message_type") && "IN-APP".equalsIgnoreCase(externalIntent.getStringExtra("message_type"))) {
                    bundle.putBoolean("auto_play", false);
                }
                if (externalIntent.getExtras() != null) {
                    if (externalIntent.hasExtra("deeplink_token") || externalIntent.hasExtra("deeplink_mobile")) {
                        // Autoplay case
                        bundle.putBoolean("auto_play", true);
                    }
                }
                if (externalIntent.hasExtra("deeplink_mobile")) {
                    bundle.putString("deeplink_mobile", externalIntent.getStringExtra("deeplink_mobile"));
                }

                showDetails(bundle, mCard);
            }
        }
    }

    /**
     * After 5000 ms the UI is reset, but only if the activity is still alive at that point.
     */
    public final void scheduleSplashTimeout() {
        int whenToReset;
        whenToReset = 5000;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (NetworkUtils.isActivityAlive(SplashActivity.getContext(SplashActivity.this))) {
                    resetUi(SplashActivity.this);
                }
            }
        }, whenToReset);
    }

    /**
     * Builds the locale from the stored app language and applies it to the application resources.
     * Locale.setDefault changes the default for the whole process.
     */
    public void applyAppLocale() {
        String currentLanguage = AppSettingsManager.getInstance().getAppLanguage();
        Locale locale = new Locale(currentLanguage);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getApplicationContext().getResources().updateConfiguration(config, getApplicationContext().getResources().getDisplayMetrics());

    }

    /**
     * The checks run in a fixed order and each can end routing: external intent, language
     * selection, redirect, promo ad, then the normal route.
     */
    public final void routeToNextScreen() {
        AnalyticsTracker.trackAppLaunch();
        Intent intent = getIntent();
        if (handleExternalIntent(intent)) {
            return;
        }
       // The selection screen starts at index 0 and is marked shown before it opens. The splash
       // then finishes so it does not stay in the back stack.
       if (AppSettingsManager.getInstance().isLanguageSelectionRequired() && !active) {
             AppSettingsManager.getInstance().setSelectedLanguageIndex(0);
            AppSettingsManager.getInstance().setLanguageSelectionShown(true);
            Intent i = new Intent(SplashActivity.this,LanguageSelectionActivity.class);
            startActivity(i);
            SplashActivity.this.finish();
            return;
        }
        if(NetworkUtils.redirectIfNeeded(this))
            return;
        if (checkPromoAd()) {

            return;
        }
        // The normal route runs only when the activity is not active.
        if (!active) {
            active = false;
            routeAfterSplash();
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {

    }

    @Override
    public void onPauseSetup() {

    }
}
