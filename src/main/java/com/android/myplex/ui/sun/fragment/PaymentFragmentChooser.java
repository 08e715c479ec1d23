/*
 * Hosts a payment or coupon web page in a WebView and inspects the URL of each finished page for a
 * return address whose query string carries the outcome. The chrome client's progress callback
 * calls onPageFinished at 100%. A payment success records the purchase, starts getSubscriptions
 * and shows a dialog whose OK finishes the activity, while a payment failure reports analytics and
 * goes back. Coupon results show their own dialog, and OK removes the fragment through the hosting
 * activity. The web client reports load and SSL errors to analytics and shows an error text; pack
 * must be set through setPack before these callbacks fire for their analytics to carry pack
 * details.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.analytics.AppsFlyerTracker;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.sun.activities.DetailsActivity;
import com.android.myplex.ui.sun.activities.PaymentModeActivity;
import com.android.myplex.ui.sun.activities.ProfileActivity;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.content.RequestMySubscribedPacks;
import com.obtevik.c.h;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.MySubscribedPacksResponseData;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Fragment whose shared fields (couponCode, couponType, paymentChannel, mActivity, alert) are
 * written by the page callbacks and read later by dialog listeners and by the asynchronous
 * subscriptions callback, so their values reflect whichever page result was handled last.
 */
public class PaymentFragmentChooser extends BaseFragment {
    /**
     * Matched with case-sensitive equals against the "status" query parameter, so "success" in
     * lower case would match neither branch and nothing would happen.
     */
    public static final String PAYMENT_FAILURE = "FAILURE";
    public static final String PAYMENT_SUCCESS = "SUCCESS";

    /**
     * The success value is matched with equalsIgnoreCase against "applycoupon", but the fail value
     * is matched with plain equals, so "FAIL" falls through to the close check instead.
     */
    public static final String COUPON_CODE_SUCCESS = "success";
    public static final String COUPON_CODE_FAIL = "fail";

    /**
     * Filled from the "URL" argument and loaded once at the end of onCreateView.
     */
    private String mUrlToLoad;
    /**
     * Filled from the "userType" argument; sent as the user type in every payment status event,
     * copied into paymentChannel after a coupon success, and set as the payment mode property
     * after subscriptions load.
     */
    private String mUserType;

    private ProgressBar mProgressBar;
    private TextView mErrorTextView;
    private RelativeLayout mProgressLayout;
    private WebView mWebView;

    /**
     * When set, pack must have a non-empty priceDetails list, because every failure and success
     * event reads priceDetails.get(0).
     */
    private CardDataPackages pack;
    /**
     * Keeps the activity without holding it alive; each result branch re-reads it into mActivity
     * and stops early if it has been collected.
     */
    private WeakReference<Activity> mWeakReference;

    /**
     * Refreshed from the weak reference just before a dialog is built; the dialog listeners read
     * it again when OK is pressed.
     */
    private Activity mActivity = null;

    private String price;
    private String subscribedLanguages;
    /**
     * Taken from the coupon page's "coupon_type" parameter; the coupon dialog's OK handler picks
     * its action from "partial", "full" or any other value.
     */
    String couponType;

    /**
     * Holds the payment-success or coupon-applied dialog so isSuccessDialogShowing can query it;
     * the coupon-failure dialog is never stored here.
     */
    AlertDialog alert;

    public CardDataPackages getPack() {
        return pack;
    }

    public void setPack(CardDataPackages pack) {
        this.pack = pack;
    }

    /**
     * Set from the return URL on payment success, or to mUserType on coupon success, and sent as
     * payment_mode in the purchase event.
     */
    String paymentChannel;
    /**
     * Starts from the "couponCode" argument and is overwritten by the coupon page's parameter,
     * which leaves it null when that page omits it. A non-blank value makes analytics report
     * couponDiscountedPrice and "yes" in place of the list price and "no".
     */
    String couponCode;

    /**
     * Reads the arguments, configures the WebView, installs the chrome and web clients and only
     * then starts the load, so no page event can arrive before the handlers exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_paymentchooser, container, false);

        final Bundle fragmentArgs = this.getArguments();

        // Each argument is read with get and toString, so any stored type works; missing keys, or
        // a null bundle, leave the matching fields null.
        if (null != fragmentArgs) {
            Object urlObject = fragmentArgs.get("URL");
            if (null != urlObject) {
                mUrlToLoad = urlObject.toString();
            }
            Object mUserTypeObject = fragmentArgs.get("userType");
            if (null != mUserTypeObject) {
                mUserType = mUserTypeObject.toString();
            }
            Object priceObject = fragmentArgs.get("price");
            if (null != priceObject) {
                price = priceObject.toString();
            }
            Object couponObject = fragmentArgs.get("couponCode");
            if (null != couponObject) {
                couponCode = couponObject.toString();
            }
        }
        subscribedLanguages = "Telugu";
        // The activity is captured once here; later result handling depends on it still being
        // alive.
        mWeakReference = new WeakReference<Activity>(getActivity());
        mWebView = (WebView) view.findViewById(R.id.fragment_paymentchooser_webview);
        mProgressBar = (ProgressBar) view.findViewById(R.id.fragment_paymentchooser_progress);
        mErrorTextView = (TextView) view.findViewById(R.id.fragment_paymentchooser_text_error);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.fragment_paymentchooser_layout_progress);
        // Cookies are enabled through the process-wide CookieManager singleton, so the setting
        // applies to every WebView in the app, not just this one.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // MULTIPLY blends the theme color into the spinner's existing drawable rather than
        // replacing it.
        mProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_app_color), PorterDuff.Mode.MULTIPLY);

        // Starting state: spinner and page visible, error text hidden. The newer onReceivedError
        // reverses all three.
        if (mProgressLayout != null) {
            mProgressLayout.setVisibility(View.VISIBLE);
        }

        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }

        if (mErrorTextView != null) {
            mErrorTextView.setVisibility(View.GONE);
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // For example, progress 40 keeps the spinner shown, while 100 hands the current
                // URL to onPageFinished, where result parsing happens.
                if (progress < 100) {
                    if (mProgressLayout != null) {
                        mProgressLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // WebChromeClient has no page-finished callback, so it is driven from progress
                    onPageFinished(view, view.getUrl());
                }
            }

            // Hides the spinner and then sorts the URL into three cases. Host and encoded path
            // match h.Y().s() and h.Y().t() for a payment return; encoded path alone matches
            // h.Y().u() for a coupon return; otherwise only close=yes is acted on.
            public void onPageFinished(WebView view, String url) {
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }

                LogUtils.debug("", "Finished loading URL: "
                        + url);
                try {
                    // A null url, host or encoded path throws NullPointerException in the
                    // comparisons below. The catch at the end turns that into a debug log, so such
                    // pages are ignored.
                    Uri uri = Uri.parse(url);
                    String path = uri.getPath();
                    // Comparisons use the encoded path, so a percent-encoded character must match
                    // in its encoded form.
                    String path1 = uri.getEncodedPath();

                    String host = uri.getHost();

                    LogUtils.debug("", "path1: "
                            + path1);

                    h.Y().s();
                    h.Y().t();

                    // "about:blank" is opaque, not hierarchical, so the blank page loaded after
                    // each result is skipped here and a result is not handled a second time from
                    // it.
                    if (uri.isHierarchical()) {
                        Set<String> args = uri.getQueryParameterNames();
                        // URLs without any query parameters are never treated as results, even if
                        // host and path match.
                        if (args.size() > 0) {
                            if (host.equalsIgnoreCase(h.Y().s()) && path1.equalsIgnoreCase(h.Y().t())) {
                                String paymentStatus = uri.getQueryParameter("status");
                                if (paymentStatus != null && paymentStatus.equals(PAYMENT_SUCCESS)) {
                                    // The path segments and most of the values below are only
                                    // logged; userId and transactionId are not used otherwise.
                                    List<String> parts = uri.getPathSegments();
                                    String userId = uri.getQueryParameter("userId");
                                    String transactionId = uri.getQueryParameter("transactionId");
                                    paymentChannel = uri.getQueryParameter("paymentChannel");
                                    String paymentPrice = uri.getQueryParameter("price");
                                    String paymentValidityDate = uri.getQueryParameter("validityTill");
                                    String paymentMessage = uri.getQueryParameter("message");

                                    LogUtils.debug("", "host: "
                                            + host);
                                    LogUtils.debug("", "parts: "
                                            + parts.toString());
                                    LogUtils.debug("", "userId: "
                                            + userId);
                                    LogUtils.debug("", "path: "
                                            + path);
                                    LogUtils.debug("", "status: "
                                            + paymentStatus);
                                    LogUtils.debug("", "transactionId: "
                                            + transactionId);
                                    LogUtils.debug("", "paymentChannel: "
                                            + paymentChannel);
                                    LogUtils.debug("", "price: "
                                            + paymentPrice);
                                    LogUtils.debug("", "validityTill: "
                                            + paymentValidityDate);
                                    h.Y().a("PREF_LOGIN_THROUGH_SOCIAL", true);
                                    h.Y().a("PREF_LOGIN_USER_STATUS", true);
                                    h.Y().L(COUPON_CODE_SUCCESS);
                                    // Currency, product title and BU are added only when pack and
                                    // that field are non-null. Revenue is the raw "price" query
                                    // string and may be null; "Country" is always empty.
                                    HashMap<String, Object> appsFlyerMap = new HashMap<String, Object>();
                                    appsFlyerMap.put("platform", "Android");
                                    if (pack != null && pack.currencyCode != null) {
                                        appsFlyerMap.put("currency", pack.currencyCode);
                                    }
                                    appsFlyerMap.put("payment_mode", paymentChannel);
                                    if (pack != null && pack.packageName != null) {
                                        appsFlyerMap.put("product_title", pack.packageName);
                                    }
                                    appsFlyerMap.put("revenue", paymentPrice);
                                    if (pack != null && pack.businessUnit != null) {
                                        appsFlyerMap.put("BU", pack.businessUnit);
                                    }
                                    appsFlyerMap.put("Country", "");
                                    AppsFlyerTracker.purchaseEvent(appsFlyerMap);
                                    // Starts the asynchronous subscription refresh; its callback
                                    // reads pack, couponCode and mUserType when the response
                                    // arrives, not as they are now.
                                    getSubscriptions();
                                    // Clearing the page to about:blank also marks the fragment for
                                    // removal, because onResume removes it whenever the WebView
                                    // shows that URL.
                                    mWebView.loadUrl("about:blank");
                                    if (mWeakReference != null) {
                                        mActivity = mWeakReference.get();
                                    }
                                    // If the activity is gone, the purchase is already recorded
                                    // and tracked, but no dialog is shown.
                                    if (mActivity == null) {
                                        return;
                                    }
                                    // The dialog is made non-cancelable below, so OK is the only
                                    // way out; it sets RESULT_OK and finishes the activity,
                                    // provided Util.checkActivityPresent still accepts it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                                    builder.setTitle("Payment Success");
                                    builder.setMessage(paymentMessage);
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Util.checkActivityPresent(mActivity)) {
                                                mActivity.setResult(Activity.RESULT_OK);
                                                mActivity.finish();
                                            }
                                        }
                                    });
                                    if (Util.checkActivityPresent(mActivity)) {
                                        builder.setCancelable(false);
                                        alert = builder.create();
                                        alert.show();
                                    }
                                } else if (paymentStatus != null && paymentStatus.equals(PAYMENT_FAILURE)) {
                                    if (mWeakReference != null) {
                                        mActivity = mWeakReference.get();
                                    }
                                    // With a non-blank coupon, the second price argument is
                                    // couponDiscountedPrice, the flag "yes" and the coupon code;
                                    // without one, the list price is sent twice with "no" and
                                    // "na".
                                    if (pack != null && couponCode != null && !couponCode.trim().isEmpty()) {
                                        Analytics.mixPanelPaymentStatusEvent("failure", mUserType, "FAILURE",
                                                pack.packageId, pack.couponDiscountedPrice, pack.duration, "yes", pack.priceDetails.get(0).price, couponCode, pack.currencyCode);
                                    } else if (pack != null) {
                                        Analytics.mixPanelPaymentStatusEvent("failure", mUserType, "FAILURE",
                                                pack.packageId, pack.priceDetails.get(0).price, pack.duration, "no", pack.priceDetails.get(0).price, "na", pack.currencyCode);
                                    }

                                    if (mActivity == null) {
                                        return;
                                    }
                                    // The back press goes through a cast to BaseActivity, so the
                                    // host activity must be one; isAdded prevents acting for a
                                    // detached fragment.
                                    if (Util.checkActivityPresent(mActivity) && isAdded()) {
                                        ((BaseActivity) mActivity).onBackPressed();
                                    }
                                }
                            } else if (path1.equalsIgnoreCase(h.Y().u())) {
                                // Reached only when the payment host and path did not both match;
                                // the coupon return is recognized by encoded path alone, whatever
                                // the host.
                                String couponCodeStatus = uri.getQueryParameter("applycoupon");
                                String paymentMessage = uri.getQueryParameter("message");
                                couponType = uri.getQueryParameter("coupon_type");
                                couponCode = uri.getQueryParameter("couponCode");
                                // Case-insensitive, so "Success" and "SUCCESS" both count as
                                // applied.
                                if (couponCodeStatus != null && couponCodeStatus.equalsIgnoreCase(COUPON_CODE_SUCCESS)) {
                                    paymentChannel = mUserType;
                                    h.Y().a("PREF_LOGIN_THROUGH_SOCIAL", true);
                                    h.Y().a("PREF_LOGIN_USER_STATUS", true);
                                    h.Y().L(COUPON_CODE_SUCCESS);
                                    getSubscriptions();
                                    mWebView.loadUrl("about:blank");
                                    if (mWeakReference != null) {
                                        mActivity = mWeakReference.get();
                                    }
                                    if (mActivity == null) {
                                        return;
                                    }
                                    // A missing or empty message falls back to a fixed success
                                    // text.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                                    builder.setTitle("Coupon Code Applied");
                                    if (paymentMessage == null || paymentMessage.isEmpty()) {

                                        builder.setMessage("Coupon Code Applied Successfully");
                                    } else {
                                        builder.setMessage(paymentMessage);
                                    }
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK stores the coupon in
                                            // ApplicationController.couponCode. "partial" hands
                                            // the code to the host activity and removes the
                                            // fragment without setting a result; "full" records
                                            // the coupon payment mode, removes the fragment and
                                            // sets RESULT_OK; any other type removes the fragment
                                            // and sets RESULT_OK.
                                            ApplicationController.couponCode = couponCode;
                                            if (couponType != null && couponType.equalsIgnoreCase("partial")) {
                                                // Host types are tried in order; a host of any other
                                                // type gets no partial-coupon call, but the fragment
                                                // is still removed.
                                                if (mContext instanceof ProfileActivity) {
                                                    ((ProfileActivity) mContext)
                                                            .invokePartialCodeFunctioanlity(couponCode);
                                                } else if (mContext instanceof DetailsActivity) {
                                                    ((DetailsActivity) mContext)
                                                            .invokePartialCodeFunctioanlity(couponCode);
                                                } else if (mContext instanceof PaymentModeActivity) {
                                                    ((PaymentModeActivity) mContext).
                                                            invokePartialCodeFunctioanlity(couponCode);
                                                }
                                                removeCurrentFragment();
                                            } else if (couponType != null && couponType.equalsIgnoreCase("full")) {
                                                Analytics.mixpanelSetPeopleProperty("payment mode", Analytics.convertToLowerCase("Coupon"));
                                                removeCurrentFragment();
                                                if (Util.checkActivityPresent(mActivity)) {
                                                    mActivity.setResult(Activity.RESULT_OK);
                                                }
                                            } else {
                                                removeCurrentFragment();
                                                if (Util.checkActivityPresent(mActivity)) {
                                                    mActivity.setResult(Activity.RESULT_OK);
                                                }
                                            }
                                        }
                                    });
                                    if (Util.checkActivityPresent(mActivity)) {
                                        builder.setCancelable(false);
                                        alert = builder.create();
                                        alert.show();
                                    }
                                } else if (couponCodeStatus != null && couponCodeStatus.equals(COUPON_CODE_FAIL)) {
                                    if (mWeakReference != null) {
                                        mActivity = mWeakReference.get();
                                    }
                                    if (mActivity == null) {
                                        return;
                                    }
                                    // Here the page is cleared only once the activity is known to
                                    // exist, whereas the success branch clears it before that
                                    // check.
                                    mWebView.loadUrl("about:blank");
                                    if (Util.checkActivityPresent(mActivity) && PaymentFragmentChooser.this.isAdded()) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.AppCompatAlertDialogStyle);
                                        builder.setTitle("Coupon Failed");

                                        if (paymentMessage == null || paymentMessage.isEmpty()) {
                                            builder.setMessage("Coupon Code Failed");
                                        } else {
                                            builder.setMessage(paymentMessage);
                                        }
                                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                removeCurrentFragment();
                                            }
                                        });
                                        builder.setCancelable(false);
                                        // This dialog is shown directly and not kept in alert, so
                                        // isSuccessDialogShowing stays false while it is up.
                                        builder.show();
                                    }
                                } else {
                                    // The coupon path matched but applycoupon was neither value:
                                    // only close=yes (case-insensitive) takes the user back.
                                    String close = uri.getQueryParameter("close");
                                    if (close != null && close.equalsIgnoreCase("yes")) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            } else {
                                // For any other page with query parameters, a "close" value of
                                // "yes" in any letter case triggers back navigation.
                                if (args.contains("close")) {
                                    String close = uri.getQueryParameter("close");
                                    if (close != null && close.equalsIgnoreCase("yes")) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                        }
                    }
                } catch (NullPointerException nullpointer) {
                    // Only NullPointerException is caught; other exceptions thrown while handling
                    // a page, such as an index error on an empty priceDetails, are not caught
                    // here.
                    LogUtils.debug("", "NULLPOINTER");
                }
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            // Older error callback: reports to analytics when pack is set, stops loading, leaves
            // the page and shows the error text. Unlike the newer overload, it keeps the WebView
            // visible and does not touch the spinner.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                LogUtils.error("",
                        "Error: " + description);
                if (pack != null && couponCode != null && !couponCode.trim().isEmpty()) {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, "errorCode-" + errorCode + " description-" + description + " failingUrl-" + failingUrl,
                            pack.packageId, pack.couponDiscountedPrice, pack.duration, "yes", pack.priceDetails.get(0).price, couponCode, pack.currencyCode);
                } else if (pack != null) {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, "errorCode-" + errorCode + " description-" + description + " failingUrl-" + failingUrl,
                            pack.packageId, pack.priceDetails.get(0).price, pack.duration, "no", pack.priceDetails.get(0).price, "na", pack.currencyCode);
                }
                // Any exception from stopLoading is ignored so the recovery steps below still run.
                try {
                    view.stopLoading();
                } catch (Exception e) {
                }

                if (view.canGoBack()) {
                    view.goBack();
                }

                // The blank page means the next onResume will remove the fragment.
                view.loadUrl("about:blank");
                if (mErrorTextView != null) {
                    mErrorTextView.setVisibility(View.VISIBLE);
                    mErrorTextView.setText("Something went wrong. Please try again later.");
                }
            }

            // Every navigation is loaded inside this same WebView and reported as handled, so no
            // link leaves the app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.debug("", "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request,
                                        WebResourceError error) {

                // This is the current page's URL, not the failing resource's, so the skip depends
                // on which page is showing.
                String failedUrl = view.getUrl();
                // Errors on the card issuer's authentication page are ignored
                if (failedUrl != null && failedUrl.contains("mdpayacs/pareq")) {
                    return;
                }
                // With no pack, it returns before any UI change, so neither analytics nor the
                // error text appear.
                if (pack == null) {
                    return;
                }
                if (couponCode != null && !couponCode.trim().isEmpty()) {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, error == null ? "failure_reason" : error.toString(),
                            pack.packageId, pack.couponDiscountedPrice, pack.duration, "yes", pack.priceDetails.get(0).price, couponCode, pack.currencyCode);
                } else {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, error == null ? "failure_reason" : error.toString(),
                            pack.packageId, pack.priceDetails.get(0).price, pack.duration, "no", pack.priceDetails.get(0).price, "na", pack.currencyCode);
                }

                // Hides spinner and page together so only the error text remains on screen.
                if (mProgressLayout != null) {
                    mProgressLayout.setVisibility(View.GONE);
                }

                if (mWebView != null) {
                    mWebView.setVisibility(View.GONE);
                }
                if (mErrorTextView != null) {
                    mErrorTextView.setText("Something went wrong. Please try again later.");
                    mErrorTextView.setVisibility(View.VISIBLE);
                }
            }

            // The load is cancelled and the error is only reported to analytics; no error text is
            // shown here.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                if (pack != null && couponCode != null && !couponCode.trim().isEmpty()) {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, error == null ? "failure_reason" : error.toString(),
                            pack.packageId, pack.couponDiscountedPrice, pack.duration, "yes", pack.priceDetails.get(0).price, couponCode, pack.currencyCode);
                } else if (pack != null) {
                    Analytics.mixPanelPaymentStatusEvent("failure", mUserType, error == null ? "failure_reason" : error.toString(),
                            pack.packageId, pack.priceDetails.get(0).price, pack.duration, "no", pack.priceDetails.get(0).price, "na", pack.currencyCode);
                }
            }
        });

        // A null mUrlToLoad, from a missing "URL" argument, is passed through unchanged.
        mWebView.loadUrl(mUrlToLoad);
        return view;
    }

    /**
     * True only while the payment-success or coupon-applied dialog is on screen.
     */
    public boolean isSuccessDialogShowing() {
        return alert != null && alert.isShowing();
    }

    /**
     * Requests the user's subscribed packs through APIService and updates stored subscription
     * state from the reply. Nothing is returned; all effects happen in the callback, and none
     * happen on failure.
     */
    public void getSubscriptions() {
        APICallback<MySubscribedPacksResponseData> myMyPackResponseBeanAPICallback = new APICallback<MySubscribedPacksResponseData>() {
            @Override
            public void onResponse(final APIResponse<MySubscribedPacksResponseData> response) {
                try {
                    // Returns without changes for a null body, a code of 0 or a null message.
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().code == 0) {
                        return;
                    }
                    if (response.body().message == null) {
                        return;
                    }
                    // An empty list clears the flag through h.Y().c(false) only for code 200; for
                    // example, code 500 with no results changes nothing.
                    if (response.body().results == null || response.body().results.size() == 0) {

                        if (response.body().code == 200) {
                            h.Y().c(false);
                            return;
                        }
                        return;
                    }
                    // Packs that all match the comma list give c(false); any other pack gives
                    // c(true), followed by analytics built from the first result.
                    if (isUnsubscribedUserHasFreeOfferOnly(response.body().results)) {
                        h.Y().c(false);
                    } else {
                        h.Y().c(true);
                        if (response.body().results.size() > 0) {
                            // Only the first result's end date is used; an empty one is recorded
                            // as "na" and not passed to h.Y().aq.
                            if (response.body().results.get(0).getValidityEndDate() != null && !response.body().results.get(0).getValidityEndDate().isEmpty()) {
                                Analytics.mixpanelSetPeopleProperty("validity end date", response.body().results.get(0).getValidityEndDate());
                                h.Y().aq(response.body().results.get(0).getValidityEndDate());
                            } else {
                                Analytics.mixpanelSetPeopleProperty("validity end date", "na");
                            }

                            if (pack != null && pack.packageId != null) {
                                Analytics.mixpanelSetPeopleProperty("Pack Type", Analytics.convertToLowerCase(pack.packageId));
                                h.Y().am(Analytics.convertToLowerCase(pack.packageId));
                            }
                            Analytics.setSubscriptionRelatedSuperProperties();
                            // The success event mirrors the failure events: coupon price with
                            // "yes" when a non-blank coupon is present, list price twice with "no"
                            // otherwise.
                            if (pack != null && couponCode != null && !couponCode.trim().isEmpty()) {
                                Analytics.mixPanelPaymentStatusEvent("success", mUserType, "na",
                                        pack.packageId, pack.couponDiscountedPrice, pack.duration, "yes", pack.priceDetails.get(0).price, couponCode, pack.currencyCode);
                            } else if (pack != null) {
                                Analytics.mixPanelPaymentStatusEvent("success", mUserType, "na",
                                        pack.packageId, pack.priceDetails.get(0).price, pack.duration, "no", pack.priceDetails.get(0).price, "na", pack.currencyCode);
                            }

                            Analytics.mixpanelSetPeopleProperty("payment mode", Analytics.convertToLowerCase(mUserType));
                        }
                    }
                } catch (Exception e) {
                    // Any exception in processing, including an empty priceDetails, is printed and
                    // leaves later steps undone.
                    e.printStackTrace();
                }
            }

            // Failures are ignored, leaving the stored subscription state as it was.
            @Override
            public void onFailure(Throwable t, int errorCode) {

            }
        };
        RequestMySubscribedPacks requestFetchMyPack =
                new RequestMySubscribedPacks(myMyPackResponseBeanAPICallback);
        APIService.getInstance().execute(requestFetchMyPack);
    }

    /**
     * Splits h.Y().L() on commas, trimming the spaces around them, and counts pack/id pairs that
     * match case-insensitively. It returns true only when that count reaches the list size. For
     * example, ids "a, b" and packs [a, c] give one match for two packs, so the result is false.
     */
    private boolean isUnsubscribedUserHasFreeOfferOnly(List<MySubscribedPacksResponseData.Result> packsList) {
        List<String> packId = Arrays.asList(h.Y().L().split("\\s*,\\s*"));
        if (packId.size() <= 0) {
            return false;
        }
        if (packsList.size() > 0) {
            int increment = 0;
            for (int i = 0; i < packsList.size(); i++) {
                // A null entry is skipped but still counts in packsList.size(), so it alone makes
                // the result false.
                if (packsList.get(i) == null) {
                    continue;
                }
                String packsListPackId = packsList.get(i).getPackageId();
                for (String packId2 : packId) {
                    if (packId2.equalsIgnoreCase(packsListPackId)) {
                        increment++;
                    } else {
                        // Runs for every non-matching pair, so with several ids the last
                        // mismatched pack's id, end date and payment channel are the ones left in
                        // h.Y().
                        h.Y().am(packsListPackId);
                        h.Y().aq(packsList.get(i).getValidityEndDate());
                        h.Y().as(packsList.get(i).getLastPaymentChannel());
                        Analytics.mixpanelSetPeopleProperty("payment mode", packsList.get(i).getLastPaymentChannel());
                    }
                }
            }
            // A pack matching two ids counts twice, so duplicates in the id list can push
            // increment up to the size.
            if (packsList.size() > increment) {
                h.Y().b(false);
                return false;
            } else {
                h.Y().b(true);
                return true;
            }
        } else {
            h.Y().b(false);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once a result has cleared the page to about:blank, returning to this screen removes the
        // fragment.
        if (mWebView.getUrl().equalsIgnoreCase("about:blank")) {
            removeCurrentFragment();
        }
    }

    /**
     * Asks the host activity to remove this fragment, choosing the call by host type; other hosts
     * are left as they are, and exceptions are printed, not thrown.
     */
    private void removeCurrentFragment() {
        try {
            if (mContext instanceof ProfileActivity) {
                ((ProfileActivity) mContext).removePaymentFragmentChooser();
            } else if (mContext instanceof DetailsActivity) {
                ((DetailsActivity) mContext).removeFragment(this);
            } else if (mContext instanceof PaymentModeActivity) {
                ((PaymentModeActivity) mContext).removePaymentFragmentChooser();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
