package com.android.obtevik.ui.sun.activities;

import app.common.core.analytics.AnalyticsTracker;
import app.common.core.utils.AppLogger;
import app.common.core.utils.NetworkUtils;
import app.common.core.ui.session.SessionCallbacks;
import app.common.core.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.data.prefs.ConnectivityChecker;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.obtevik.ApplicationController;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.VernacularRequest;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.RegenerateClientKey;
import com.obtevik.api.request.user.SignOut;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PromoAdData;
import com.obtevik.model.VernacularResponse;
import com.suntv.sunnxt.R;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements SessionCallbacks.Listener {
    public static final String TAG = SplashActivity.class.getSimpleName();
    public String loginType = "";
    public String thirdPartyMessage = "";
    public Context context;
    public WebView webView;
    public ProgressDialog progressDialog = null;
    public boolean dialogShown;
    public boolean detailsShown;

    /**
     * The carousel travels in a nested bundle under "carouselInfo", keyed "carousel_data", and the
     * title doubles as the analytics title. The splash finishes so it is not left behind the
     * view-all screen.
     */
    public final void openViewAllScreen(String caInfoName, String caInfoTitle, String type, String pid, String language) {

        AppLogger.debug(TAG, "clevertap viewall deep link name :" + caInfoName + " title :" + caInfoTitle + "languages :" + language + "type : " + type + " pid :" + pid);

        if (caInfoName != null) {
            AppLogger.info("carouselData.carousel Name- ", caInfoName);
        }
        CarouselInfoData carousel = new CarouselInfoData();
        carousel.name = caInfoName;
        carousel.title = caInfoTitle;
        carousel.analyticalTitle = caInfoTitle;
        Bundle caInfoBundle = new Bundle();
        caInfoBundle.putSerializable(
                "carousel_data",
                carousel);
        Intent viewAllIntent = new Intent(context, ViewAllActivity.class);
        viewAllIntent.putExtra("carouselInfo",
                caInfoBundle);
        viewAllIntent.putExtra("did_come_from_home", true);
        viewAllIntent.putExtra("viewAllScreenType", type);
        viewAllIntent.putExtra("viewAllScreenpublishId", pid);
        viewAllIntent.putExtra("viewAllScreenpublishLanguage", language);
        viewAllIntent.putExtra("viewAllScreen", true);
        startActivity(viewAllIntent);
        SplashActivity.this.finish();
    }

    /**
     * The progress dialog is hidden on both outcomes. A null body or any code other than 200
     * returns without clearing state. Only a 200 signs out locally and restarts MainActivity in a
     * fresh task with the login screen requested.
     */
    public void logOut() {
        showProgressDialog();
        SignOut query = new SignOut(new APICallback<BaseResponseData>() {
            @Override
            public void onResponse(
                    APIResponse<BaseResponseData> responseData) {
                hideProgressDialog();
                if ((responseData.body() == null)) {
                    return;
                }
                if (responseData.isSuccess()) {
                    AppLogger.debug("Result",
                            "" + responseData.body().code);
                    if (responseData.body().code == 200) {
                        // Configure sign-in to request the user's ID, email address, and basic
                        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(getString(R.string.default_web_client_id))
                                .requestEmail()
                                .build();
                        // Build a GoogleSignInClient with the options specified by gso.
                        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(SplashActivity.this, gso);
                        mGoogleSignInClient.signOut();
                        AnalyticsTracker.resetTracking();
                        AppSettingsManager.getInstance().setUserLoggedIn(false);
                        AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                        NetworkUtils.showMessage(getContext(SplashActivity.this).getResources().getString(R.string.loggedOut));
                        // Cast lookups can throw when casting is unavailable. Swallowing the
                        // exception lets the rest of the logout still run.
                        try {
                            CastSession session =
                                    CastContext.getSharedInstance(getContext(SplashActivity.this))
                                            .getSessionManager()
                                            .getCurrentCastSession();
                            if (session != null) {
                                RemoteMediaClient remoteMediaClient = session.getRemoteMediaClient();
                                if (remoteMediaClient != null) {
                                    remoteMediaClient.stop();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                            clearLocalData();
                            resetSession();
                        }
                        AppSettingsManager.getInstance().setSubscribed(false);
                        AppSettingsManager.getInstance().setUserStatus(0);
                        AppSettingsManager.getInstance().setAuthToken("");
                        AppSettingsManager.getInstance().setRefreshToken("");
                        AppSettingsManager.getInstance().setSessionId("");
                        AppSettingsManager.getInstance().setRememberMe(false);
                        AppSettingsManager.getInstance().setAutoLogin(false);
                        AppSettingsManager.getInstance().setConsentGiven(false);
                        AppSettingsManager.getInstance().setTermsAccepted(false);
                        AppSettingsManager.getInstance().setDeviceName("");
                        AppSettingsManager.getInstance().setPlayCount(0);
                        AppSettingsManager.getInstance().setViewCount(0);
                        AppSettingsManager.getInstance().setCountryCode("");
                        AppSettingsManager.getInstance().setLanguageCode("");
                        AppSettingsManager.getInstance().setPackageIndex(0);
                        // Persists the resets before the activity finishes and the new task
                        // starts.
                        AppSettingsManager.getInstance().commit();
                        SplashActivity.this.finish();
                        clearCookies(getContext(SplashActivity.this));
                        Intent ci = new Intent(SplashActivity.this, MainActivity.class);
                        ci.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        ci.putExtra("openLoginActivity", "openLoginActivity");
                        ci.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(ci);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideProgressDialog();
                Toast.makeText(getContext(SplashActivity.this), getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(query);
    }

    /**
     * Logged-out users always go to the main screen. For logged-in users, a required profile
     * selection wins first. A login count above 1 then goes to main, a "pin" login type goes to
     * profile, and everything else goes to main.
     */
    public void routeAfterSplash() {
        AppLogger.debug(TAG, "user loged in :" + AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false));
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            if(AppSettingsManager.getInstance().isProfileSelectionRequired()){
                openProfileScreen();
            }
            else if(AppSettingsManager.getInstance().getLoginCount()>1){
                openMainScreen();
            }
            else if(!TextUtils.isEmpty(loginType)&&loginType.equalsIgnoreCase("pin")){
                openProfileScreen();
            }
            else{
                openMainScreen();
            }
        } else {
            openMainScreen();
        }
    }
    /**
     * onComplete runs for failed fetches too, so activate() is called either way and applies
     * whatever values were last fetched.
     */
    public OnCompleteListener<Void> activationListener = new OnCompleteListener<Void>() {
        @Override
        public void onComplete(@NonNull Task<Void> task) {
            ApplicationController.getRemoteConfig().activate();
        }
    };

    /**
     * Play services being unavailable is tolerated, and the method returns normally in every case.
     * A repairable error asks for the error dialog matching its status code.
     */
    public final void installSecurityProvider(Activity activtiy) {

        try {
            ProviderInstaller.installIfNeeded(this);
        } catch (GooglePlayServicesRepairableException ge) {
            GoogleApiAvailability.getInstance().getErrorDialog(activtiy, ge.getConnectionStatusCode(), 0);
        } catch (GooglePlayServicesNotAvailableException ge) {
            // Play services are unavailable; continue without updating the provider.
        }

    }

    /**
     * Only a status of "SUCCESS", any case, stores the strings. Failures and other statuses keep
     * whatever was stored before.
     */
    public void fetchVernacularStrings() {

        VernacularRequest vernacularRequest = new VernacularRequest(new APICallback<VernacularResponse>() {
            @Override
            public void onResponse(APIResponse<VernacularResponse> responseData) {
                if (responseData == null || responseData.body() == null) {
                    return;
                }
                if (!responseData.body().status.equalsIgnoreCase("SUCCESS")) {
                    return;
                }
                if (responseData.body().language_strings != null && responseData.body().language_strings != null) {
                    String languagesStrings = responseData.body().language_strings.toString();
                    AppSettingsManager.getInstance().setLanguageStrings(languagesStrings);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

        });
        APIService.getInstance().execute(vernacularRequest);
    }
    /**
     * A cache expiration of 0 asks the server for fresh values on every call, still subject to
     * Remote Config throttling.
     */
    public final void fetchAppConfig()
    {
        FirebaseRemoteConfig remoteConfig = ApplicationController.getRemoteConfig();
        Task<Void> task = remoteConfig.fetch(0);
        task.addOnCompleteListener(activationListener).addOnFailureListener(failureListener);
    }
    public OnFailureListener failureListener=new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {
            e.printStackTrace();
        }
    };

    /**
     * dismiss can throw once the window is gone, for example when an API callback arrives after
     * finish.
     */
    @Override
    public void hideProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    /**
     * Updating  Mux analytics platform production and pre-production settings.
     * @param muxEnv - environment name; "production" selects the production flag
     *  @param properties - settings for mux platform
     */
    public final void updateVideoAnalyticsPlatform(String muxEnv, JsonObject properties) {

        if(muxEnv == null ||properties == null){
            return;
        }
        String msg="updateVideoAnalyticsPlatform: "+properties.get("androidMobileProduction").getAsBoolean();

        if(muxEnv.equalsIgnoreCase("production")){
            AppSettingsManager.getInstance().putBoolean("isMuxEnabled",properties.get("androidMobileProduction").getAsBoolean());

        }else{
            AppSettingsManager.getInstance().putBoolean("isMuxEnabled",properties.get("androidMobilePreproduction").getAsBoolean());

        }


    }
    /**
     * True only when the activity was relaunched from the recent-apps list.
     */
    public boolean isBroughtToFront() {
        int flags = getIntent().getFlags();

        return (flags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
    }

    /**
     * The context field must already be set, since resources are read from it. The locale is
     * switched to English both in settings and in the live configuration, so strings load in
     * English before the restart.
     */
    @Override
    public void onSessionCleared() {
        AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_USER_STATUS", false);
        AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_THROUGH_SOCIAL", false);
        AppSettingsManager.getInstance().putString("PREF_USER_ID", "");
        ApplicationController.getEventLogger().identify("");
        ApplicationController.getEventLogger().setEmailAddress("");
        ApplicationController.getEventLogger().setMobileNumber("");
        AppSettingsManager.getInstance().putString("IMAGE_URL", "");
        AppSettingsManager.getInstance().setAppLanguage("en");
        AppSettingsManager.getInstance().setUserName("");
        AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "");
        AppSettingsManager.getInstance().setProfileAvatar("");
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        android.content.res.Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale("en"));
        resources.updateConfiguration(configuration, displayMetrics);
        AppSettingsManager.getInstance().setSubscribed(false);
        AppSettingsManager.getInstance().setUserStatus(0);
        AppSettingsManager.getInstance().setAuthToken("");
        AppSettingsManager.getInstance().setRefreshToken("");
        AppSettingsManager.getInstance().setSessionId("");
        AppSettingsManager.getInstance().setRememberMe(false);
        AppSettingsManager.getInstance().setAutoLogin(false);
        AppSettingsManager.getInstance().setConsentGiven(false);
        AppSettingsManager.getInstance().setTermsAccepted(false);
        AppSettingsManager.getInstance().setDeviceName("");
        AppSettingsManager.getInstance().setPlayCount(0);
        AppSettingsManager.getInstance().setViewCount(0);
        AppSettingsManager.getInstance().setCountryCode("");
        AppSettingsManager.getInstance().setLanguageCode("");
        AppSettingsManager.getInstance().setPackageIndex(0);
        AppSettingsManager.getInstance().commit();
        finish();
        Intent openHome = new Intent(this, MainActivity.class);
        openHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(openHome);
    }

    /**
     * Sets the coupon flag only when couponCodeEnabled is present, and only the text "true", any
     * case, enables it. Currency code and symbol come from the first package and are written only
     * while the stored value is null, so existing values are never replaced.
     */
    @Override
    public void fetchOfferPackages() {
        Packagerequest packagerequest = new Packagerequest(new APICallback<OfferResponseData>() {
            @Override
            public void onResponse(APIResponse<OfferResponseData> responseData) {
                if (responseData != null && responseData.body() != null &&
                        responseData.body().result != null &&
                        responseData.body().result.couponCodeEnabled != null) {
                    if (responseData.body().result.couponCodeEnabled.equalsIgnoreCase("true")) {
                        AppSettingsManager.getInstance().setCouponCodeEnabled(true);
                    } else
                        AppSettingsManager.getInstance().setCouponCodeEnabled(false);

                    if (responseData.body().result.packages != null && responseData.body().result.packages.size() > 0) {
                        if (responseData.body().result.packages.get(0) != null) {

                            if (AppSettingsManager.getInstance().getCurrencyCode() == null)
                                AppSettingsManager.getInstance().setCurrencyCode(responseData.body().result.packages.get(0).currencyCode);

                            if (AppSettingsManager.getInstance().getCurrencySymbol() == null)
                                AppSettingsManager.getInstance().setCurrencySymbol(responseData.body().result.packages.get(0).currencySymbol);


                        }
                    }

                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        });
        APIService.getInstance().execute(packagerequest);
    }

    public final void openMainScreen() {
        Intent mIntent = new Intent(this, MainActivity.class);
        // The third-party message is forwarded only when non-empty. Clearing the task means Back
        // cannot return to the splash.
        if (!thirdPartyMessage.isEmpty()) {
            mIntent.putExtra("THIRD_PARTY_MESSAGE", thirdPartyMessage);
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mIntent);
        finish();

    }
    public final void openProfileScreen() {
        Intent i = new Intent(SplashActivity.this, ProfileActivity.class);
        i.putExtra("subprofileScreen", true);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
    public int retryCount = 0;
    /**
     * Nothing is sent once retryCount reaches 3. On success it passes 0 to setRetryCount and
     * continues with proceedAfterKey. On failure it goes to the login flow with the key marked as
     * not generated.
     */
    public final void regenerateClientKey(){
        if (retryCount < 3) {
            RegenerateClientKey query = new RegenerateClientKey(new APICallback() {
                @Override
                public void onResponse(APIResponse responseData) {
                    isLoggedIn = AppSettingsManager.getInstance().
                            getBoolean("PREF_LOGIN_USER_STATUS", false);
                    setRetryCount(SplashActivity.this, 0);
                    setKeyGenerated(SplashActivity.this, true);
                    proceedAfterKey(SplashActivity.this);
                }

                @Override
                public void onFailure(Throwable t, int errorCode) {
                    incrementRetryCount(SplashActivity.this);
                    startLoginFlow(SplashActivity.this);
                    setKeyGenerated(SplashActivity.this, false);
                }
            });
            APIService.getInstance().execute(query);
        }
    }


    /**
     * Decides whether the stored client key can be reused. With no key, the device registers
     * first. Otherwise it compares whole calendar days between the key's expiry and today.
     * Example: an expiry one day after today gives 24 hours and proceeds; the same day gives 0 and
     * regenerates. An expiry that cannot be parsed leaves diff at 0, which also regenerates. The
     * split expects an expiry string to be stored alongside the client key.
     */
    public final void checkSplashDelay() {
        String clientKey = AppSettingsManager.getInstance().getClientKey();
        expiryDate = AppSettingsManager.getInstance().getExpiryDate();
        if (clientKey == null) {
            registerDevice();
        } else {
            Calendar now = Calendar.getInstance();
            System.out.println("Current time => " + now.getTime());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date date = null;
            String[] dat = expiryDate.split("T");
            if (dat.length > 0) {
                date = parseDate(dat[0], dateFormat);
            }
            // Today is formatted and parsed back so its time is midnight, like the parsed expiry
            // date. The difference is then a whole number of days rather than depending on the
            // current hour.
            Date today = parseDate(dateFormat.format(now.getTime()), dateFormat);
            long diff = 0;
            if (date != null) {
                diff = date.getTime() - today.getTime();
            }
            // toHours truncates toward zero, so anything under a full day counts as less than 24.
            long hours = TimeUnit.MILLISECONDS.toHours(diff);
            if (hours < 24) {
                regenerateClientKey();
            } else {
                sendTokenToServer();
                isLoggedIn = AppSettingsManager.getInstance().
                        getBoolean("PREF_LOGIN_USER_STATUS", false);
                initialized = true;
                proceedToNextScreen();
            }

        }
    }

    /**
     * Set only after a still-valid client key is found.
     */
    public boolean  initialized = false;


    /**
     * Returns early until both dialogShown and initialized are true. Callers may invoke it early,
     * and the later call carries the flow forward.
     */
    public final void proceedToNextScreen(){
        if (!dialogShown || !initialized) {
            return;
        }
        if (!isForceUpdate){
            // An invalid expiry generates a new device key instead of moving on.
            if (NetworkUtils.isDateValid(expiryDate)) {
                if (isLoggedIn) {
                    fetchUserProfile(false);
                } else {
                    // A Handler built without a Looper binds to the calling thread's Looper, so
                    // this must run on a thread that has one. The 2000 ms delay keeps the splash
                    // visible for two seconds before content is shown.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The pending flag is set at the end of this branch, so the session
                            // enable and content reload happen only once. Later runs only flush
                            // pending analytics events.
                            if (!AppSettingsManager.getInstance().isPendingFlag()) {
                                new HashMap<>();
                                AppSettingsManager.getInstance().enableSessionFlag();
                                AnalyticsTracker.sendPendingEvents();
                                AppSettingsManager.getInstance().setDebugFlag(false);
                                ((BaseActivity) getContext(SplashActivity.this)).reloadContent();
                                AppSettingsManager.getInstance().setPendingFlag(true);
                            }else {

                                AnalyticsTracker.sendPendingEvents();
                            }
                            showSplashContent(SplashActivity.this);
                        }
                    }, 2000);
                }
            } else {
                generateDeviceKey();
            }
        } else {
            showUpdateDialog();
        }
    }

    /**
     * When true, the update dialog is shown instead of any navigation.
     */
    public boolean isForceUpdate = false;
    public boolean isLoggedIn;
    public String expiryDate;
    /**
     * Shows the blocker only when isSnsLogin is set. The return value always re-reads that flag,
     * so it still reports true if the stored JSON failed to parse and the blocker was not set up.
     */
    public final boolean setupSnsBlockerScreen() {

        View snsBlockerScreen = findViewById(R.id.snsBlockerScreen);
        snsBlockerScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so the views behind the blocker stay inactive.
            }
        });

        try {

            JSONObject snsData = new JSONObject(AppSettingsManager.getInstance().getStringValue("SnsLoginData"));

            snsData.getString("deeplink");
            String message = "showBlockerScreen: " + snsData.getString("title");

            if(AppSettingsManager.getInstance().getBoolean("isSnsLogin",false)==true){
                snsBlockerScreen.setVisibility(View.VISIBLE);
                Button loginJioButton = snsBlockerScreen.findViewById(R.id.login_jio_button);
                loginJioButton.setText(getString(R.string.jio_text_login_through)+snsData.getString("title"));
                String customTitle="";
                if(snsData.getString("title").contains("Jio") || snsData.getString("title").contains("JIO")){
                    customTitle="JioTV";
                }else if(snsData.getString("title").contains("AIRTEL") || snsData.getString("title").contains("airtel")){
                    customTitle="Airtel Xstream";
                }

                // Replaces the text set just above. A title matching neither partner spelling
                // leaves only the prefix, and the matches are case-sensitive.
                loginJioButton.setText(getString(R.string.jio_text_login_through)+customTitle);
                loginJioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            if(snsData.getString("title").contains("Jio") || snsData.getString("title").contains("JIO")){

                                setPendingUrl(SplashActivity.this, AppSettingsManager.getInstance().getJioRedirectUrl(snsData.getString("contentId")));
                                // The session token holds the partner's store page, which is
                                // opened when no installed app handles the pending URL.
                                setSessionToken(SplashActivity.this, "https://play.google.com/store/apps/details?id=com.jio.jioplay.tv");

                            }else if(snsData.getString("title").contains("AIRTEL") || snsData.getString("title").contains("airtel")) {

                                String playbackMode=AppSettingsManager.getInstance().getPlaybackMode();
                                // A stored non-live playback mode deep-links to the content. A
                                // null or "live" mode clears the stored mode and uses the generic
                                // redirect.
                                if(playbackMode!=null && !playbackMode.equalsIgnoreCase("live")){
                                    AppSettingsManager.getInstance().setPlaybackMode(playbackMode);
                                    setPendingUrl(SplashActivity.this, AppSettingsManager.getInstance().getDeepLinkUrl(snsData.getString("contentId"),playbackMode));
                                }
                                else {
                                    AppSettingsManager.getInstance().setPlaybackMode("");
                                    setPendingUrl(SplashActivity.this, "wynkpremiere://genericRedirection/");
                                }
                                setSessionToken(SplashActivity.this, "https://play.google.com/store/apps/details?id=tv.accedo.airtel.wynk");
                            }

                            // When no activity matches this intent, startActivity throws
                            // ActivityNotFoundException and the store page below is opened
                            // instead.
                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(getPendingUrl(SplashActivity.this))){
                                intent.setData(Uri.parse(getPendingUrl(SplashActivity.this)));
                            }
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // Partner app is not installed; open its store page instead
                            try {
                                Intent playStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSessionToken(SplashActivity.this)));
                                startActivity(playStoreIntent);
                            } catch (android.content.ActivityNotFoundException anfe) {
                                Intent webStoreIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getSessionToken(SplashActivity.this)));
                                startActivity(webStoreIntent);
                            }
                        } catch (JSONException e) {
                            // A missing JSON key inside the click is rethrown unchecked, so it is
                            // not handled by the fallback.
                            throw new RuntimeException(e);
                        }
                    }
                });

                Button directLoginButton = snsBlockerScreen.findViewById(R.id.direct_login_button);
                directLoginButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is cleared before logging out so the blocker is not set up
                        // again on the next launch.
                        AppSettingsManager.getInstance().putBoolean("isSnsLogin",false);
                        logOut();
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return AppSettingsManager.getInstance().getBoolean("isSnsLogin",false);
    }


    /**
     * Rules for showing the promo ad. It never shows when offline, when adData is null, or when
     * url or frequency is empty. "always" shows whenever online, even when ads are enabled. "once"
     * shows only on the first launch and only while ads are disabled.
     */
    public final boolean shouldShowPromoAd(PromoAdData adData) {
        boolean networkAvailable = ConnectivityChecker.isOnline(context);
        if (!networkAvailable) {
            return false;
        }
        if (adData == null || TextUtils.isEmpty(adData.url) || TextUtils.isEmpty(adData.frequency)) {
            return false;
        }
        if (adData.frequency.equalsIgnoreCase("always")) {
            return true;
        } else if (adData.frequency.equalsIgnoreCase("once")) {
            int launchCount = AppSettingsManager.getInstance().getAppLaunchCount();
            return !ApplicationController.adsEnabled && launchCount == 1;
        } else {
            // Any other frequency reads intervals as comma-separated launch counts. Each entry
            // must be a plain integer without spaces, or parseInt throws NumberFormatException. An
            // entry of -1 matches every launch except count 0. Example: "1,5,10" shows on launches
            // 1, 5 and 10 but not 3.
            String[] counts = adData.intervals.split(",");
            for (String count : counts) {
                int launchCount = Integer.parseInt(count);
                int c = AppSettingsManager.getInstance().getAppLaunchCount();
                String data = "isFrequent- " + launchCount + " launchCount- " + c;
                if (!ApplicationController.adsEnabled && c != 0 && (launchCount == c || (launchCount == -1))) {
                    return true;
                }
            }
        }
        return false;
    }

}
