/*
 * Loads the subscription web page into a JavaScript-enabled WebView and turns the page's result
 * URLs into native alerts and back navigation. A custom WebViewClient keeps link navigation inside
 * the WebView. After each page finishes loading, it checks the query for switchplan,
 * cancelsubscription or close, in that order, and acts on only the first one present. SSL errors
 * cancel the load. Other load errors blank the view and show a dialog whose OK button leaves the
 * screen.
 */
package com.android.obtevik.ui.sun.fragment.ProfileFragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.obtevik.R;
import com.android.obtevik.ui.sun.fragment.BaseFragment;
import com.android.obtevik.utils.LogUtils;
import com.android.obtevik.utils.Util;
import com.obtevik.api.APIConstants;
import com.obtevik.c.a_2;
import com.obtevik.c.h;

import java.util.Set;

public class SubscriptionJourneyFragment extends BaseFragment {


    private static final String TAG = "Main";
    private WebView webview;

    private String paymentinitUrl;
    private String fromLogin;
    private ProgressDialog progressBar;
    private String usertype;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View fragView = inflater.inflate(R.layout.subscription_journey, null);
        webview = (WebView) fragView.findViewById(R.id.webview);
        // JavaScript is enabled so the subscription page's scripts can run inside the WebView.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client is installed before the first load inside this call, so even the first page
        // goes through the URL checks.
        loadSubscriptionJourney();

        return fragView;
    }

    private void loadSubscriptionJourney() {
        webview.setWebViewClient(new WebViewClient() {

            // The URL is loaded in the same view and true is returned, so clicked links stay in
            // the WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            // For example, "…?switchplan=success" hides the WebView and shows "Transaction
            // successful", and the alert's click goes back. Any other switchplan value, compared
            // without regard to case, shows the failure text instead.
            public void onPageFinished(WebView view, String url) {
                LogUtils.debug(TAG, "Finished loading URL: " + url);
                Uri uri = Uri.parse(url);
                String path = uri.getPath();
                String path1 = uri.getEncodedPath();
                String host = uri.getHost();
                LogUtils.debug(TAG, "path1: " + path1);

                // Opaque URIs such as about:blank are skipped, because getQueryParameterNames
                // throws for non-hierarchical URIs. This also keeps the blank page loaded by
                // onReceivedError from being checked.
                if (!uri.isHierarchical()) {
                    return;
                }
                try {
                    Set<String> q = uri.getQueryParameterNames();
                    if (q.size() > 0) {
                        if (q.contains("switchplan")) {
                            String switchplan = uri.getQueryParameter
                                    ("switchplan");
                            if (switchplan != null) {
                                if (switchplan.equalsIgnoreCase("success")) {
                                    if (webview != null) {
                                        webview.setVisibility(View.GONE);
                                    }
                                    a_2.a(mContext, "Transaction successful",
                                            "Alert",
                                            "OK", new a_2.b_2() {
                                                @Override
                                                public void onDialogClick(String which) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });
                                } else {
                                    if (webview != null) {
                                        webview.setVisibility(View.GONE);
                                    }
                                    a_2.a(mContext, "Transaction failed, try again",
                                            "Alert", "OK", new a_2.b_2() {
                                                @Override
                                                public void onDialogClick(String which) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });
                                }
                            }
                        }else if (q.contains("cancelsubscription")) {
                            String switchplan = uri.getQueryParameter
                                    ("cancelsubscription");
                            if (switchplan != null) {
                                if (switchplan.equalsIgnoreCase("success")) {
                                    if (webview != null) {
                                        webview.setVisibility(View.GONE);
                                    }
                                    a_2.a(mContext, "Subscription Cancelled successfully",
                                            "Alert",
                                            "OK", new a_2.b_2() {
                                                @Override
                                                public void onDialogClick(String which) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });
                                } else {
                                    if (webview != null) {
                                        webview.setVisibility(View.GONE);
                                    }
                                    a_2.a(mContext, "Subscription failed, try again",
                                            "Alert", "OK", new a_2.b_2() {
                                                @Override
                                                public void onDialogClick(String which) {
                                                    if (getActivity() != null) {
                                                        getActivity().onBackPressed();
                                                    }
                                                }
                                            });
                                }
                            }
                        }  else if (q.contains("close")) {
                            String switchplan = uri.getQueryParameter
                                    ("close");
                            if (switchplan != null) {
                                if (switchplan.equalsIgnoreCase("yes")) {

                                    getActivity().onBackPressed();
                                }
                            }
                        }
                    }
                } catch (NullPointerException e) {
                    LogUtils.debug(TAG, "NULLPOINTER");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The handler is cancelled, so a page with a certificate error is never shown.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Stops the load, steps back if there is history, then replaces the content with
                // about:blank before the error dialog is shown.
                LogUtils.error(TAG, "Error: " + description);
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                view.loadUrl("about:blank");
                AlertDialog.Builder alertDialog;
                alertDialog = new AlertDialog.Builder(mContext);
                // The dialog cannot be cancelled, so the OK button is the only way out of it.
                alertDialog.setCancelable(false);
                alertDialog.setMessage("Something went wrong. Please try again later.")
                        .setTitle("Error");
                alertDialog.setPositiveButton(mContext.getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentActivity activity = getActivity();
                                // Goes back only while the fragment is still attached and
                                // Util.checkActivityPresent accepts the activity.
                                if (activity != null && Util.checkActivityPresent(activity)) {
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                AlertDialog alert = alertDialog.create();
                // mContext is cast to Activity, and the dialog is skipped when that activity is
                // finishing, since showing it then can fail.
                if (!((Activity) mContext).isFinishing()) {
                    alert.show();
                }
            }

        });

        // The URL is built from APIConstants.SCHEME, BASE_URL and the subscription path, with
        // h.Y().ab() as the clientKey query value.
        String mURL = APIConstants.SCHEME + APIConstants.BASE_URL + "/custom/subscriptions/v1/subscription/?clientKey=" + h.Y().ab();
        webview.loadUrl(mURL);
    }
}
