/*
 * Shows a payment page in a WebView and watches each finished page load for the payment redirect.
 * onCreate reads the payment URL and user type from the launching intent, installs an anonymous
 * WebViewClient, and only then loads the URL. The client's onPageFinished matches the loaded URL's
 * host and encoded path. On a SUCCESS status it sets two login flags in AppSettingsManager, blanks
 * the page and shows a success dialog. The dialog's OK button finishes this activity and starts
 * either LanguageSelectionActivity or MainActivity, chosen by userType, while load errors blank
 * the page and show a generic alert.
 */
package com.android.obtevik.ui.sun.activities;

import core.app.helpers.AlertHelper;
import app.core.util.AppSettingsManager;
import core.common.base.utils.AppLogger;
import core.view.statusbar.StatusBarHelper;
import support.compat.app.AppAlertDialog;
import support.compat.app.AppBaseActivity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.suntv.sunnxt.R;

import java.util.List;

/**
 * Loads the payment page and handles the redirect after a successful payment.
 */
public class SubscriptionActivity extends AppBaseActivity {

    /**
     * Shared with the anonymous client, which blanks this same view with about:blank after a
     * successful payment.
     */
    public WebView webView;
    public ProgressDialog progressDialog;
    /**
     * Fixed to "Telugu" in onCreate; it is written as the selected language only on the
     * non-"indian" OK path.
     */
    public String language;
    /**
     * Both come from the launching intent's extras and stay null when the intent has no extras.
     */
    public String paymentUrl, userType;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription);
        StatusBarHelper statusBarHelper = new StatusBarHelper(SubscriptionActivity.this);
        statusBarHelper.setTranslucent(true);
        statusBarHelper.setStatusBarColor(R.color.theme_app_color);
        webView = (WebView) findViewById(R.id.subscribeWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        language = "Telugu";

        // Shown before any page loads; onPageFinished dismisses it after the first finished load.
        progressDialog = ProgressDialog.show(this, "Payment", "Loading...");

        if (getIntent().getExtras() != null) {
            paymentUrl = getIntent().getStringExtra("paymentUrl");
            userType = getIntent().getStringExtra("userType");
        }


        // The client is installed before the loadUrl call at the end of onCreate, so the first
        // page's callbacks reach it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                AppLogger.log("Main", "Finished loading URL: " + url);


                Uri uri = Uri.parse(url);

                String path = uri.getPath();


                // The encoded path is compared, so percent-encoded characters must match the
                // literal path exactly rather than their decoded form.
                String path1 = uri.getEncodedPath();

                String host = uri.getHost();

                AppLogger.log("Main", "path1: " + path1);
                // Opaque URLs such as about:blank have no host or path, so the blank page loaded
                // after success does not re-enter the redirect branch.
                if (path1 != null && host != null) {

                    try {

                        // Payment redirect page: a SUCCESS status completes the subscription
                        if (host.equals("checkout.example") && path1.equals("/index/sunredirect")) {

                            String status = uri.getQueryParameter("status");

                            // The comparison is case-sensitive. Any other status, or a missing
                            // one, leaves the page as it is, and the load only dismisses the
                            // progress dialog.
                            if (status != null && status.equals("SUCCESS")) {

                                // Of the values read here, only message is used, as the dialog
                                // body; the rest, with the path segments, are only logged.
                                List<String> parts = uri.getPathSegments();

                                String userId = uri.getQueryParameter("userId");
                                String transactionId = uri.getQueryParameter("transactionId");
                                String paymentChannel = uri.getQueryParameter("paymentChannel");
                                String price = uri.getQueryParameter("price");
                                String validityTill = uri.getQueryParameter("validityTill");
                                String message = uri.getQueryParameter("message");

                                AppLogger.log("Main", "host: " + host);
                                AppLogger.log("Main", "parts: " + parts.toString());
                                AppLogger.log("Main", "userId: " + userId);
                                AppLogger.log("Main", "path: " + path);
                                AppLogger.log("Main", "status: " + status);
                                AppLogger.log("Main", "transactionId: " + transactionId);
                                AppLogger.log("Main", "paymentChannel: " + paymentChannel);
                                AppLogger.log("Main", "price: " + price);
                                AppLogger.log("Main", "validityTill: " + validityTill);

                                // Both flags are stored before the dialog appears, so they persist
                                // even if the user never taps OK.
                                AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_THROUGH_SOCIAL", true);
                                AppSettingsManager.getInstance().putBoolean("PREF_LOGIN_USER_STATUS", true);

                                webView.loadUrl("about:blank");
                                AppAlertDialog.Builder builder = new AppAlertDialog.Builder(SubscriptionActivity.this, R.style.AppCompatAlertDialogStyle);
                                builder.setTitle("Payment Success");
                                builder.setMessage(message);
                                builder.setPositiveButton("OK",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {

                                                Intent callHomeIntent;

                                                // The "indian" match ignores case. Any other value,
                                                // including null, stores the language and opens
                                                // MainActivity with NEW_TASK and CLEAR_TASK, which
                                                // clears the existing task.
                                                if (userType != null && userType.equalsIgnoreCase("indian")) {
                                                    callHomeIntent = new Intent(SubscriptionActivity.this, LanguageSelectionActivity.class);
                                                    callHomeIntent.putExtra("fromLogin", "true");
                                                } else {
                                                    AppSettingsManager.getInstance().setSelectedLanguage(language);
                                                    callHomeIntent = new Intent(SubscriptionActivity.this, MainActivity.class);
                                                    callHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                }
                                                finish();
                                                startActivity(callHomeIntent);
                                            }
                                        });
                                builder.show();
                            }
                        }

                    } catch (NullPointerException e) {
                        AppLogger.log("Main", "NULLPOINTER");
                    }
                }

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // Handles the older error callback that takes an integer errorCode.
                AppLogger.logError("Main", "Error: " + description);

                try {
                    view.stopLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If there is history, the view steps back once; about:blank is then loaded in
                // either case, so the user sees an empty page behind the alert.
                if (view.canGoBack()) {
                    view.goBack();
                }

                view.loadUrl("about:blank");
                AlertHelper.showAlert(SubscriptionActivity.this, "Something went wrong. Please try again later."
                        , "Error", "OK", new AlertHelper.ResultCallback() {
                            @Override
                            public void onResult(String result) {
                            }
                        });
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Every SSL error cancels the load, so the page with the certificate problem is
                // never shown.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLogger.log("Main", "Processing webview url click...");
                // Every navigation is loaded in this same WebView, and returning true keeps the
                // system from handling the URL itself.
                view.loadUrl(url);
                return true;
            }

        });

        webView.loadUrl(paymentUrl);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
