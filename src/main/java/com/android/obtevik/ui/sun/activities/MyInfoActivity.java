/*
 * Shows the user's information page in a web view. On setup it checks connectivity, asks the API
 * for a consent page URL for the "userInfo" scope, and loads the returned URL with JavaScript
 * enabled, showing the progress bar while pages load. Pressing back runs a profile refresh whose
 * callback copies the returned profile into consent state, AppSettingsManager and analytics, then
 * finishes the activity. The view fields are bound in initContentView and read back by the
 * anonymous callbacks through the static helpers. With no network, a non-cancelable dialog is
 * shown instead, and its button closes the activity.
 */
package com.android.obtevik.ui.sun.activities;

import app.core.util.Logger;
import app.core.main.util.NetworkUtils;
import app.core.main.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.helper.prefs.ToastHelper;
import app.display.statusbar.StatusBarHelper;

import lib.view.dialog.AlertDialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.android.obtevik.ApplicationController;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.UserConsentUrl;
import com.obtevik.api.request.user.UserProfileRequestSun;
import com.obtevik.model.BaseResponseData;
import com.obtevik.model.UserProfile;
import com.obtevik.model.UserProfileResponseData;
import com.suntv.sunnxt.R;

import java.util.HashMap;
import java.util.Map;

public class MyInfoActivity extends BaseActivity {
    /**
     * Set only by showNetworkErrorDialog, so the dialog's OK listener can dismiss the same
     * instance it belongs to.
     */
    public AlertDialog dialog;
    public WebView webView;
    public ProgressBar progressBar;
    public RelativeLayout myInfoLayout;
    @Override
    public void initContentView() {
        // Inflated with no parent, then added to contentLayout with MATCH_PARENT on both axes so
        // it fills the base activity's content area.
        myInfoLayout = (RelativeLayout) layoutInflater.inflate(R.layout.myinfo_view, null);
        contentLayout.addView(myInfoLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.my_information);
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The status bar height becomes the toolbar's top margin, which keeps the toolbar below
        // the tinted status bar.
        int margin = NetworkUtils.getStatusBarHeight(hostContext);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = margin;
        toolbar.setLayoutParams(params);
        StatusBarHelper statusBarHelper = new StatusBarHelper(this);
        statusBarHelper.setTintEnabled(true);
        statusBarHelper.setTintColorResource(R.color.theme_app_color);
        // Both views are looked up after the layout is attached. progressBar must be bound before
        // fetchUserConsentUrl runs, because that method sets its visibility straight away.
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        webView = (WebView) findViewById(R.id.webView);
        fetchUserConsentUrl();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResourceSelected(int resId) {

    }

    @Override
    public void onScreenRefresh() {

    }

    @Override
    public void onBackPressed() {
        // The profile refresh runs before the activity closes. On failure, on a code other than
        // 200, or on any exception, the callback calls finish(). On 200 it instead schedules
        // onProfileUpdated() followed by finish() and returns.
        fetchUserProfile();
    }

    /**
     * Sends the profile request through the APIService singleton and returns at once; the callback
     * decides when the activity finishes, so the screen stays open until a response or failure
     * arrives.
     */
    public final void fetchUserProfile() {
        UserProfileRequestSun userProfileRequestSun = new UserProfileRequestSun(new APICallback<UserProfileResponseData>() {

            @Override
            public void onFailure(Throwable t, int errorCode) {
                Logger.error("Profile Info", t.toString());
                finish();
            }

            @Override
            public void onResponse(APIResponse<UserProfileResponseData> response) {
                try {
                    // A null body or an unsuccessful response skips every branch and reaches the
                    // finish() below the outer if.
                    if (response.body() != null && response.isSuccess()) {
                        Logger.debug("Result", response.body().code + "");
                        // The delayed close is scheduled on code 200 even when result or profile
                        // is null; in that case nothing is stored.
                        if (response.body().code == 200) {
                            if (response.body().result != null) {
                                if (response.body().result.profile != null) {
                                    UserProfile profile = response.body().result.profile;
                                    // The opt-out flag drives consent in both directions. When it
                                    // is true, consent is withdrawn and the session tracker is
                                    // stopped. When it is false, consent is granted and tracking
                                    // resumes.
                                    if (profile.optOut) {
                                        ApplicationController.getConsentManager().setOptOut(true);
                                        ApplicationController.getConsentManager().setConsentGiven(false);
                                        ApplicationController.getSessionTracker().stop(true, MyInfoActivity.this);
                                        ApplicationController.noOp();
                                    } else {
                                        ApplicationController.getConsentManager().setOptOut(false);
                                        ApplicationController.getConsentManager().setConsentGiven(true);
                                        ApplicationController.resumeTracking();
                                    }

                                    AppSettingsManager.getInstance().setOptedOut(profile.optOut);
                                    AppSettingsManager.getInstance().putBoolean("did_user_roaming", profile.roaming);
                                    // An empty or null number leaves any previously stored number
                                    // in place, although the analytics call below still receives
                                    // the raw value.
                                    if (profile.mobile_no != null && !profile.mobile_no.isEmpty()) {
                                        AppSettingsManager.getInstance().setMobileNumber(profile.mobile_no);
                                    }
                                    if (profile.acquisitoinPartner != null) {
                                        AppSettingsManager.getInstance().setAcquisitionPartner(profile.acquisitoinPartner);
                                    }
                                    // The id is stored twice, once as its string form under
                                    // PREF_USER_ID and once through setUserId, and the same string
                                    // is used to identify the user to analytics.
                                    AppSettingsManager.getInstance().putString("PREF_USER_ID", "" + profile._id);
                                    AppSettingsManager.getInstance().setUserId(profile._id);
                                    AppSettingsManager.getInstance().setParentId(profile.parent_id);
                                    ApplicationController.getAnalytics().identify("" + profile._id);
                                    ApplicationController.getAnalytics().setMobileNumber(profile.mobile_no);
                                    // Only the first email in the list is used, both for analytics
                                    // and for the stored email.
                                    if (profile.emails != null && profile.emails.size() > 0) {
                                        ApplicationController.getAnalytics().setEmailAddress(profile.emails.get(0).email);
                                    }
                                    if (response.body().result.profile.emails != null && response.body().result.profile.emails.size() > 0)
                                        AppSettingsManager.getInstance().setEmail(response.body().result.profile.emails.get(0).email);
                                    // The display name falls back to "Guest User" only when both
                                    // parts are empty. For example, first "Ann" with last ""
                                    // stores "Ann " with a trailing space.
                                    if (profile.first.isEmpty() && profile.last.isEmpty()) {
                                        AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", "Guest User");
                                    } else {
                                        AppSettingsManager.getInstance().putString("PREF_PROFILE_NAME", profile.first + " " + profile.last);
                                    }

                                    if (profile.gender != null) {
                                        AppSettingsManager.getInstance().setGender(profile.gender);
                                    }
                                    if (profile.age != null) {
                                        AppSettingsManager.getInstance().setAge(profile.age);
                                    }
                                    // Only the first location is kept, stored as its toString()
                                    // under user_country and skipped if that entry is null.
                                    if (profile.locations != null && profile.locations.size() > 0) {
                                        if (profile.locations.get(0) != null)
                                            AppSettingsManager.getInstance().putString("user_country", profile.locations
                                                    .get(0).toString());
                                    }
                                    // Each entry longer than one character has its first letter
                                    // upper-cased in place; one-character entries are left as they
                                    // are. For example, ["tamil","telugu"] becomes "Tamil,Telugu".
                                    // An empty list stores "".
                                    if (profile.languages != null) {
                                        for (int i = 0; i < profile.languages.size(); i++) {
                                            System.out.println(profile.languages.get(i));
                                            if (profile.languages.get(i).length() > 1) {
                                                profile.languages.set(i, profile.languages.get(i).substring(0, 1).toUpperCase() + profile.languages.get(i).substring(1));
                                            }
                                        }
                                        String languages = TextUtils.join(",", profile.languages);
                                        AppSettingsManager.getInstance().putString("user_language", languages);
                                        AppSettingsManager.getInstance().setUserLanguages(languages);
                                    }
                                }
                            }
                            // The Handler uses the looper of the thread running this callback.
                            // After 300 ms it notifies onProfileUpdated and only then finishes.
                            new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          onProfileUpdated();
                                          finish();
                                      }
                                  }
                                    , 300);

                            // Returning here skips the finish() at the end, so the activity is not
                            // closed before the delayed runnable runs.
                            return;
                        } else if (response.body().code == 401) {
                            // After the session-expiry handling, control still falls through to
                            // finish().
                            handleSessionExpired();
                        }
                    }
                    // Reached for any non-200 code and for an unsuccessful response.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        });
        APIService.getInstance().execute(userProfileRequestSun);
    }

    /**
     * Loads the page with one extra request header, then enables JavaScript, overlays the scroll
     * bars and installs a client that shows the progress bar when a page starts and hides it when
     * it finishes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void loadWebUrl(String webUrl) {
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("x-ucv", "2");
        webView.loadUrl(webUrl, extraHeaders);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                getProgressBar(MyInfoActivity.this).setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                getProgressBar(MyInfoActivity.this).setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * With no network, only the dialog is shown and no request is sent, so the progress bar stays
     * hidden.
     */
    public final void fetchUserConsentUrl() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkErrorDialog();
            return;
        }
        // The bar stays visible while the request is in flight; both callbacks hide it before
        // anything else.
        progressBar.setVisibility(View.VISIBLE);
        UserConsentUrl.Params params=new UserConsentUrl.Params("userInfo");
        UserConsentUrl consentUrl = new UserConsentUrl(params,new APICallback<BaseResponseData>() {

            @Override
            public void onFailure(Throwable t, int errorCode) {
                getProgressBar(MyInfoActivity.this).setVisibility(View.GONE);
                ToastHelper.showToast("Sorry Facing Technical Issues");
            }

            @Override
            public void onResponse(APIResponse<BaseResponseData> response) {
                getProgressBar(MyInfoActivity.this).setVisibility(View.GONE);
                // The status is compared case-insensitively, so "success" counts too. A successful
                // response with a null web_url shows nothing and no toast.
                if (response!=null&&response.body()!=null){
                    if (response.body().status.equalsIgnoreCase("SUCCESS")){
                        if (response.body().web_url!=null)
                            showWebUrl(MyInfoActivity.this, response.body().web_url);
                    }else {
                        ToastHelper.showToast("Sorry Facing Technical Issues");
                    }
                }else {
                    ToastHelper.showToast("Sorry Facing Technical Issues");
                }
            }
        });
        APIService.getInstance().execute(consentUrl);
    }
    /**
     * Static accessors that the anonymous callbacks use to reach this activity's fields and
     * methods through an explicit instance.
     */
    public static ProgressBar getProgressBar(MyInfoActivity activity) {
        return activity.progressBar;
    }
    public static void showWebUrl(MyInfoActivity activity, String webUrl) {
        activity.loadWebUrl(webUrl);
    }
    /**
     * The dialog is kept in the field so the OK listener can dismiss it before finishing the
     * activity.
     */
    public final void showNetworkErrorDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("StreamBox");
        builder.setMessage(getResources().getString(R.string.network_error));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                MyInfoActivity.this.dialog.dismiss();
                finish();
            }
        });
        dialog = builder.create();
        dialog.show();
        // Set after show(), so the dialog cannot be dismissed by back or an outside tap; OK is the
        // only way out, and it closes the activity.
        dialog.setCancelable(false);
    }
}
