/*
 * Shows a web page full screen inside a fragment and decides which screen comes next when the user
 * leaves it. The static factory methods put the URL, toolbar, playback and origin flags into an
 * Intent. initializeLayout reads the message and title extras, and onPostCreate reads the origin
 * flags and attaches the web fragment. Back presses, routeAfterLogin and proceedToMain then choose
 * between the main screen, the profile chooser, a subscription page or a blocker overlay for
 * third-party login, using the fields path, backAction, exiting and subscriptionSuccess together
 * with stored settings. The blocker can hand off to another app or sign the user out through
 * signOut2.
 */
package com.android.obtevik.ui.sun.activities;

import app.main.core.analytics.Analytics;
import app.main.core.utils.LogUtils;
import app.main.core.utils.NetworkUtils;
import app.main.core.ui.fragment.page.subscription.SubscriptionPage;
import app.main.core.ui.fragment.page.WebViewFragment;
import app.main.core.ui.fragment.page.SettingsPage;
import app.main.core.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.core.util.Logger;

import compat.fragment.transaction.PageTransaction;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.SignOut;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.PromoAdData;
import com.obtevik.model.PromoAdDataV2;
import com.suntv.sunnxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FullscreenWebViewActivity extends BaseActivity {

    /**
     * Tag used by the Logger calls in initializeLayout and onDestroy.
     */
    public String logTag = FullscreenWebViewActivity.class.getSimpleName();
    /**
     * Holds a SubscriptionPage only after proceedToMain shows one; onBackPressed pops it and sets
     * this back to null.
     */
    public SettingsPage currentFragment;
    /**
     * When true, proceedToMain starts MainActivity in a cleared task with SUBSCRIPTION_SUCCESS set
     * to true, then resets this flag.
     */
    public boolean subscriptionSuccess = false;
    public WebViewFragment webViewFragment;
    /**
     * onBackPressed sets this to true just before routeAfterLogin, so that method's second branch
     * skips the profile chooser and falls through to proceedToMain; initializeLayout and onDestroy
     * reset it.
     */
    public boolean exiting = false;
    /**
     * Filled from the intent in onPostCreate; routeAfterLogin consumes it by clearing it the first
     * time its splash branch runs.
     */
    public boolean comingFromSplash = false;
    /**
     * When true, a back press navigates back inside the web view instead of leaving this screen.
     */
    public boolean comingFromDetails = false;
    public boolean comingFromContentDetails = false;
    /**
     * Starts empty rather than null, so the "pin" comparison in routeAfterLogin has a value when
     * the intent carries no auth type.
     */
    public String authenticationType = "";
    /**
     * Filled by the blocker's login button just before it launches the other app.
     */
    public String deepLinkUrl;
    /**
     * Store page opened when no installed activity can handle deepLinkUrl.
     */
    public String fallbackUrl;
    /**
     * A non-empty value other than "yes" lets a back press pop the subscription page;
     * onBackPressed clears it after each back press it does not block.
     */
    public String backAction;
    public String thirdPartyMessage;
    /**
     * Only "/subscription", "/subscribe" and "/device" change what proceedToMain does; each is
     * cleared once acted on.
     */
    public String path;
    public FrameLayout contentLayout;
    public String toolbarTitle;
    /**
     * Carries only first-generation promo data; because the promo_ad_data extra is present,
     * onPostCreate builds the fragment with newInstance. The allowVideoPlayerWithoutGesture value
     * is stored under the param_media_playback_require_gesture key and is passed on unchanged.
     */
    public static final Intent createPromoIntent(Context context, PromoAdData promoAdData, boolean showActionbar, String toolbarTitle, boolean allowVideoPlayerWithoutGesture, String url) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra("promo_ad_data", promoAdData);
        intent.putExtra("param_url", url);
        intent.putExtra("show_toolbar", showActionbar);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("param_media_playback_require_gesture", allowVideoPlayerWithoutGesture);
        return intent;
    }

    /**
     * Same as createPromoIntent, plus the splash origin and auth type that routeAfterLogin checks
     * to pick the profile chooser or the main screen.
     */
    public static final Intent createSplashPromoIntent(Context context, PromoAdData promoAdData, boolean showActionbar, String toolbarTitle, boolean allowVideoPlayerWithoutGesture, String url, boolean comingFromSplash, String authType) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra("promo_ad_data", promoAdData);
        intent.putExtra("param_url", url);
        intent.putExtra("show_toolbar", showActionbar);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("param_media_playback_require_gesture", allowVideoPlayerWithoutGesture);
        intent.putExtra("param_coming_from_spalsh", comingFromSplash);
        intent.putExtra("param_authentication_type", authType);
        return intent;
    }

    /**
     * Carries no promo_ad_data extra, so onPostCreate takes the newInstanceV2 branch with this
     * PromoAdDataV2 payload.
     */
    public static final Intent createPromoV2Intent(Context context, PromoAdDataV2 promoAdDataV2, boolean showActionbar, String toolbarTitle, boolean allowVideoPlayerWithoutGesture, String url, boolean comingFromSplash, String authenticationType) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra("promo_ad_data_v2", promoAdDataV2);
        intent.putExtra("param_url", url);
        intent.putExtra("show_toolbar", showActionbar);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("param_media_playback_require_gesture", allowVideoPlayerWithoutGesture);
        intent.putExtra("param_coming_from_spalsh", comingFromSplash);
        intent.putExtra("param_authentication_type", authenticationType);
        return intent;
    }

    /**
     * Has no promo extra, so onPostCreate calls newInstanceV2 with a null V2 payload, since
     * getSerializableExtra returns null for a missing key. With comingFromDetails set to true,
     * back presses move back through the web history.
     */
    public static final Intent createDetailsIntent(Context context, boolean comingFromDetails, boolean showActionbar, String toolbarTitle, boolean allowVideoPlayerWithoutGesture, String url) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_coming_from_details", comingFromDetails);
        intent.putExtra("show_toolbar", showActionbar);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("param_media_playback_require_gesture", allowVideoPlayerWithoutGesture);
        return intent;
    }

    /**
     * Same extras as createDetailsIntent, plus the content-details origin flag.
     */
    public static final Intent createContentDetailsIntent(Context context, boolean comingFromDetails, boolean showActionbar, String toolbarTitle, boolean allowVideoPlayerWithoutGesture, String url,boolean comingFromContentDetails) {
        Intent intent = new Intent(context, FullscreenWebViewActivity.class);
        intent.putExtra("param_url", url);
        intent.putExtra("param_coming_from_details", comingFromDetails);
        intent.putExtra("show_toolbar", showActionbar);
        intent.putExtra("toolbar_title", toolbarTitle);
        intent.putExtra("param_media_playback_require_gesture", allowVideoPlayerWithoutGesture);
        intent.putExtra("param_coming_from_content_details", comingFromContentDetails);
        return intent;
    }

    /**
     * Logs a "closed" event only for first-generation promo data held by the fragment, and sends
     * "NA" when the promo has no id.
     */
    public final void trackPromoClosed() {
        if (this.webViewFragment != null) {
            PromoAdData mPromoAdData = webViewFragment.promoAdData;
            if (mPromoAdData != null) {
                Analytics.trackPromoEvent(mPromoAdData.id == null ? "NA" : mPromoAdData.id, String.valueOf(AppSettingsManager.getInstance().getUserId()), webViewFragment.promoSource, "closed");
            }
        }
    }

    public void navigateToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Clearing the task keeps back presses on the login screen from returning to this activity
        // or anything under it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void navigateToHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void setBackAction(String backAction) {
        this.backAction = backAction;
    }

    @Override
    public void initializeLayout() {
        // The inflated layout fills the base container; fragment_webview and snsBlockerScreen are
        // looked up inside it later.
        contentLayout = (FrameLayout) mInflater.inflate(R.layout.activity_fullscreen_web_view, null);
        mContentContainer.addView(contentLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        setLineCount(1);
        // Extras can be null when the activity is started without any; in that case the message
        // and title stay null.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            thirdPartyMessage = extras.getString("THIRD_PARTY_MESSAGE");
            toolbarTitle = extras.getString("toolbar_title");
        }
        exiting = false;
        Logger.d(logTag, "full screen initialize :" + exiting);
    }

    /**
     * Overridden with an empty body, so it has no effect in this activity, including the call from
     * initializeLayout.
     */
    @Override
    public void setLineCount(int lineCount) {
    }

    @Override
    public void initToolbar() {

    }

    @Override
    public void initListeners() {

    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSubscriptionSuccess(boolean subscriptionSuccess) {
        this.subscriptionSuccess = subscriptionSuccess;
    }

    /**
     * Shows a progress dialog and sends the SignOut request. Local state is cleared only when the
     * body is present, the call succeeded and the code is 200; any other response just dismisses
     * the dialog.
     */
    public void signOut2() {
        showProgressDialog();
        SignOut signOut = new SignOut(new APICallback < BaseResponseData > () {
            @Override
            public void onResponse(APIResponse < BaseResponseData > response) {
                dismissProgressDialog();
                if (response.body() != null && response.isSuccess()) {
                    LogUtils.d("Result", "" + response.body().code);

                    int result = response.body().code;
                    if (result == 200) {

                        // Signs out of Google using the same web client id requested at sign-in,
                        // so the next sign-in prompts for an account again.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken(getString(R.string.default_web_client_id))
                                .requestEmail()
                                .build();

                        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

                        mGoogleSignInClient.signOut();

                        Analytics.trackLogout();
                        AppSettingsManager.getInstance().setLoggedIn(false);
                        AppSettingsManager.getInstance().putString("PREF_RECENT_SEARCH", "");
                        NetworkUtils.showToast(mContext.getString(R.string.loggedOut));
                        // Stops any media playing on a cast device. Cast errors are only printed,
                        // so sign-out carries on.
                        try {
                            CastSession mCastSession = CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession();
                            if (mCastSession != null) {
                                RemoteMediaClient remoteMediaClient = mCastSession.getRemoteMediaClient();
                                if (remoteMediaClient != null)
                                    remoteMediaClient.stop();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Session data and user preferences are cleared only when the stored login
                        // status flag is set.
                        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                            clearLoginSession();
                            clearUserPreferences();
                        }
                        // Resets every stored account and profile value to an empty or zero
                        // default, so later screens treat the user as signed out.
                        AppSettingsManager.getInstance().setHasActivePacks(false);
                        AppSettingsManager.getInstance().setProfileCount(0);
                        AppSettingsManager.getInstance().setUserName("");
                        AppSettingsManager.getInstance().setUserEmail("");
                        AppSettingsManager.getInstance().setMobileNumber("");
                        AppSettingsManager.getInstance().setMobileVerified(false);
                        AppSettingsManager.getInstance().setEmailVerified(false);
                        AppSettingsManager.getInstance().setParentalControlEnabled(false);
                        AppSettingsManager.getInstance().setParentalPinEnabled(false);
                        AppSettingsManager.getInstance().setUserToken("");
                        AppSettingsManager.getInstance().setActiveProfileId(0);
                        AppSettingsManager.getInstance().setDefaultProfileId(0);
                        AppSettingsManager.getInstance().setActiveProfileName("");
                        AppSettingsManager.getInstance().setActiveProfileImage("");
                        AppSettingsManager.getInstance().setSubscriptionExpiry(0);
                        // finish only schedules teardown, so the cookie clearing and activity
                        // start below still run in this callback.
                        finish();

                        clearCookies(mContext);
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // MainActivity checks this extra to open login; the flags clear the task
                        // so the signed-out user cannot go back into it.
                        intent.putExtra("openLoginActivity", "openLoginActivity");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // Network or request failures only dismiss the dialog and show a toast; no stored
                // state is changed.
                dismissProgressDialog();
                Toast.makeText(mContext, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
            }
        });
        APIService.getInstance().execute(signOut);
    }


    /**
     * Chooses the next screen after login. Example for the splash case: with profile selection
     * skipped it goes to main; with 2 profiles it goes to the profile chooser; with 1 profile and
     * auth type "pin" it also goes to the chooser; with 1 profile and another auth type it goes to
     * main.
     */
    public void routeAfterLogin() {

        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false) && comingFromSplash) {
            comingFromSplash = false;
            if (AppSettingsManager.getInstance().isProfileSelectionSkipped()) {
                proceedToMain();
                return;
            }
            if ((AppSettingsManager.getInstance().getProfileCount() > 1)
                    || (AppSettingsManager.getInstance().getProfileCount() == 1 && authenticationType
                    .equalsIgnoreCase("pin"))) {
                navigateToProfile();
                return;
            }
            proceedToMain();
            return;

        }
        // Outside the splash case, this check uses the stored auth type rather than the intent
        // field, and is bypassed when exiting is set, so an exit from onBackPressed always ends in
        // proceedToMain.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                && !AppSettingsManager.getInstance().isProfileSelected() && !exiting) {
            if ((AppSettingsManager.getInstance().getProfileCount() > 1)
                    || (AppSettingsManager.getInstance().getProfileCount() == 1
                    && !TextUtils.isEmpty(AppSettingsManager.getInstance().getAuthenticationType())
                    && AppSettingsManager.getInstance().getAuthenticationType().equalsIgnoreCase("pin"))) {
                navigateToProfile();
            } else {
                proceedToMain();
            }
        } else {
            proceedToMain();
        }
    }

    @Override
    public void onBackPressed() {
        String message = "onBackPressed fragement :" + currentFragment;
        // For users without a subscription, the blocker overlay takes the back press whenever the
        // stored third-party login flag is set.
        if (!AppSettingsManager.getInstance().isSubscribedUser()) {
            if (showSnsBlocker())
                return;
        }
        // Case 1: a subscription page is showing and backAction allows a pop, so the page is
        // removed and the activity stays open.
        if (currentFragment != null && currentFragment instanceof SubscriptionPage && !TextUtils.isEmpty(backAction) && !backAction.equalsIgnoreCase("yes")) {
            getSupportFragmentManager().popBackStack();
            currentFragment = null;
        } else if (comingFromDetails) {
            if (webViewFragment != null) {
                webViewFragment.goBack();
            }
        } else {
            // Case 3: exiting must be set before routeAfterLogin, so the profile check there is
            // skipped; the promo close is then logged and the activity finished.
            exiting = true;
            routeAfterLogin();
            trackPromoClosed();
            finish();
        }
        backAction = "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exiting = false;
        Logger.d(logTag, "full screen onDestroy :" + exiting);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Any failure while reading extras or building the fragment is printed, and the activity
        // finishes instead of showing an empty screen.
        try {
            PageTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The origin flags are only filled in here, so before onPostCreate they keep their
            // default values.
            if (getIntent().hasExtra("param_coming_from_spalsh")) {
                comingFromSplash = getIntent().getBooleanExtra("param_coming_from_spalsh", false);
            }
            if (getIntent().hasExtra("param_coming_from_details")) {
                comingFromDetails = getIntent().getBooleanExtra("param_coming_from_details", false);
            }
            if (getIntent().hasExtra("param_coming_from_content_details")) {
                comingFromContentDetails = getIntent().getBooleanExtra("param_coming_from_content_details", false);
            }
            if (getIntent().hasExtra("param_authentication_type")) {
                authenticationType = getIntent().getStringExtra("param_authentication_type");
            }
            // Whether promo_ad_data exists picks the factory: createPromoIntent and
            // createSplashPromoIntent take newInstance, and every other factory takes
            // newInstanceV2.
            if (getIntent().hasExtra("promo_ad_data")) {
                webViewFragment = WebViewFragment.newInstance(getIntent().getStringExtra("param_url"),
                        (PromoAdData) getIntent().getSerializableExtra("promo_ad_data"), getIntent().getBooleanExtra("show_toolbar", false),
                        getIntent().getBooleanExtra("param_media_playback_require_gesture", false), toolbarTitle);
            } else {
                webViewFragment = WebViewFragment.newInstanceV2(getIntent().getStringExtra("param_url"),
                        (PromoAdDataV2) getIntent().getSerializableExtra("promo_ad_data_v2"), getIntent().getBooleanExtra("show_toolbar", false),
                        getIntent().getBooleanExtra("param_media_playback_require_gesture", false), toolbarTitle);
            }
            mFragmentTransaction.replace(R.id.fragment_webview, webViewFragment);
            // onBackPressed does not call super, so this back stack entry is not popped by a
            // normal back press.
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * For "/subscription" or "/subscribe", a signed-in user without a subscription is sent to
     * openSubscription, and a subscriber sees a SubscriptionPage here while the activity stays
     * open. A signed-out user gets no navigation from that branch.
     */
    public final void proceedToMain() {
        if (!TextUtils.isEmpty(path) && (path.equalsIgnoreCase("/subscription") || path.equalsIgnoreCase("/subscribe"))) {
            path = "";
            if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                if (!AppSettingsManager.getInstance().isSubscribedUser()) {
                    ((BaseActivity) mContext).openedForSubscription = true;
                    openSubscription(null);
                } else {
                    PageTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                    currentFragment = new SubscriptionPage();
                    mFragmentTransaction.replace(R.id.fragment_webview, currentFragment);
                    mFragmentTransaction.addToBackStack(null);
                    mFragmentTransaction.commit();
                }
            }
        } else {
            // When the blocker is showing, navigation stops here and the user stays on the
            // overlay.
            if (showSnsBlocker()) {
                return;
            }
            Intent intent = new Intent(this, MainActivity.class);


            if (!TextUtils.isEmpty(thirdPartyMessage)) {
                intent.putExtra("THIRD_PARTY_MESSAGE", thirdPartyMessage);
            }
            // "/device" asks MainActivity to open its devices screen; the path is cleared so it is
            // not applied twice.
            if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/device")) {
                intent.putExtra("devicesScreen", true);
                path = "";
            }
            // Defaults to false and becomes true only after a successful subscription, which also
            // clears the task so back presses cannot return to the purchase flow.
            intent.putExtra("SUBSCRIPTION_SUCCESS", false);
            if (subscriptionSuccess) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("SUBSCRIPTION_SUCCESS", true);
                subscriptionSuccess = false;
            }
            startActivity(intent);
            finish();
        }

    }


    /**
     * Opens the profile chooser in a new cleared task and finishes this activity.
     */
    public final void navigateToProfile() {
        Intent nextIntent = new Intent(this, ProfileActivity.class);
        nextIntent.putExtra("subprofileScreen", true);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(nextIntent);
        finish();
    }

    /**
     * Shows the third-party login overlay from the stored SnsLoginData JSON when the isSnsLogin
     * flag is set. The return value comes only from that flag, read after the try block, so a
     * parse failure leaves the overlay hidden while the result stays the same.
     */
    public final boolean showSnsBlocker() {
        View blockerView = findViewById(R.id.snsBlockerScreen);
        // A click listener that does nothing makes the overlay consume taps, so views underneath
        // cannot be pressed while it is visible.
        blockerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
        try {

            final JSONObject obj = new JSONObject(AppSettingsManager.getInstance().getString("SnsLoginData"));
            // The value is not kept, but getString throws when "deeplink" is absent, which skips
            // all the overlay setup below.
            obj.getString("deeplink");

            String message = "showBlockerScreen: " + obj.getString("title");
            if (AppSettingsManager.getInstance().getBoolean("isSnsLogin", false)) {

                blockerView.setVisibility(View.VISIBLE);
                Button loginBtn = (Button) blockerView.findViewById(R.id.login_jio_button);
                loginBtn.setText(getString(R.string.jio_text_login_through) + obj.getString("title"));

                String jioTvAppName = "";
                // The button label comes from the title text: either spelling of one provider name
                // picks one app label, and either spelling of the other picks a second label; any
                // other title gives an empty label. This replaces the text set just above.
                if (obj.getString("title").contains("Jio") || obj.getString("title").contains("JIO")) {
                    jioTvAppName = "JioTV";
                } else if (obj.getString("title").contains("AIRTEL") || obj.getString("title").contains("airtel")) {
                    jioTvAppName = "Airtel Xstream";
                }
                loginBtn.setText(getString(R.string.jio_text_login_through) + jioTvAppName);
                loginBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (obj.getString("title").contains("Jio") || obj.getString("title").contains("JIO")) {
                                // Each click re-reads the stored JSON fields, so the deep link
                                // reflects the current contentId and the stored channel.
                                deepLinkUrl = AppSettingsManager.getInstance().getJioDeepLink(obj.getString("contentId"));
                                fallbackUrl = "https://play.google.com/store/apps/details?id=com.jio.jioplay.tv";
                            } else if (obj.getString("title").contains("AIRTEL") || obj.getString("title").contains("airtel")) {
                                String channelId = AppSettingsManager.getInstance().getAirtelChannel();
                                // A stored channel of "live", in any case, or null gives a generic
                                // redirect link and an empty stored channel; any other channel id
                                // is combined with contentId. Example: channel "live" leads to the
                                // redirect link.
                                if (channelId != null && !channelId.equalsIgnoreCase("live")) {
                                    AppSettingsManager.getInstance().setAirtelChannel(channelId);
                                    deepLinkUrl = AppSettingsManager.getInstance().getAirtelDeepLink(obj.getString("contentId"), channelId);
                                } else {
                                    AppSettingsManager.getInstance().setAirtelChannel("");
                                    deepLinkUrl = "wynkpremiere://genericRedirection/";
                                }
                                fallbackUrl = "https://play.google.com/store/apps/details?id=tv.accedo.airtel.wynk";
                            }
                            Intent intent = new Intent();
                            if (!TextUtils.isEmpty(deepLinkUrl)) {
                                intent.setData(Uri.parse(deepLinkUrl));
                            }
                            // When no activity can handle the intent, ActivityNotFoundException
                            // sends control to the catch block below, which opens fallbackUrl with
                            // ACTION_VIEW; a second failure is only printed.
                            startActivity(intent);
                        } catch (ActivityNotFoundException anfe) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
                            } catch (ActivityNotFoundException ex) {
                                ex.printStackTrace();
                            }

                        } catch (JSONException e) {
                            // A JSON field missing at click time is rethrown as an unchecked
                            // exception from the click handler.
                            throw new RuntimeException(e);
                        }

                    }
                });
                Button logOutBtn = (Button) blockerView.findViewById(R.id.direct_login_button);
                logOutBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is cleared before signing out, so later showSnsBlocker calls
                        // return false and navigation is no longer blocked.
                        AppSettingsManager.getInstance().putBoolean("isSnsLogin", false);
                        signOut2();

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return AppSettingsManager.getInstance().getBoolean("isSnsLogin", false);
    }

    /**
     * Clears all WebView cookies. From API 22 it uses removeAllCookies and flush; older devices go
     * through CookieSyncManager. Exceptions are caught so signOut2 still goes on to start the next
     * screen.
     */
    public void clearCookies(Context context) {
        try {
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
            String errorMsg = e.getMessage();
        }
    }

}
