/*
 * Handles the subscription package list that PaymentModeActivity.showCouponPackages requests. An
 * HTML action opens the redirect page in a fullscreen web view; a popup action builds a dialog
 * listing packages, with a coupon entry or applied-coupon row, an optional header, a skip link and
 * a banner. When coupon packages were given, only server packages whose id matches one of them are
 * listed, with coupon prices written in; otherwise every package is listed. The dialog, its views,
 * the pack list and the navToPay flag are stored on the activity through its static accessors, and
 * the listeners created here hold this callback to reach that state.
 */
package com.android.myplex.ui.sun.activities;

import app.main.core.utils.NetworkUtils;
import app.main.core.ui.adapters.PackageAdapter;
import app.core.util.AppSettingsManager;

import support.ui.dialog.DialogWrapper;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CouponCodePackages;
import com.obtevik.model.OfferPackagesResponseData;
import com.squareup.picasso.Picasso;
import com.suntv.sunnxt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OfferPopupCallback implements APICallback<OfferPackagesResponseData> {
    /**
     * Null lists every server package and offers coupon entry; non-null holds CouponCodePackages
     * that filter the list and supply the prices.
     */
    public final List couponPackages;

    public final PaymentModeActivity activity;
    /**
     * Only passed on to the listeners for tracking; showCouponPackages supplies an empty string.
     */
    public final String contentId;

    public OfferPopupCallback(PaymentModeActivity activity, String contentId, List couponPackages) {

        this.activity = activity;
        this.contentId = contentId;
        this.couponPackages = couponPackages;

    }

    /**
     * Undoes the waiting state: hides the loader and the popup's progress bar, then makes the
     * popup cancelable and closes it, so a popup and its progress bar must already be set on the
     * activity.
     */
    @Override
    public void onFailure(Throwable t, int errorCode) {
        this.activity.hideLoader();
        PaymentModeActivity.getProgressBar(this.activity).setVisibility(View.GONE);
        PaymentModeActivity.getDialog(this.activity).setCancelable(true);
        PaymentModeActivity.getDialog(this.activity).dismiss();
    }

    @Override
    public void onResponse(APIResponse<OfferPackagesResponseData> response) {
        // The loader shown by showCouponPackages is hidden first, so every exit path below leaves
        // it closed.
        this.activity.hideLoader();
        if (response != null && response.body() != null) {
            String htmlLink = "";
            // Without a ui block there is no action to take, so neither a page nor a popup is
            // shown.
            if (response.body().ui == null) return;
            if (NetworkUtils.isConnected(PaymentModeActivity.getActivityContext(this.activity))) {
                // The action string picks the branch, compared ignoring case; any other action
                // shows nothing.
                if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_HTML)) {
                    htmlLink = response.body().ui.redirect;
                    if (htmlLink != null) {
                        // The redirect opens in a fullscreen web view titled with the
                        // subscriptions string; a null redirect opens nothing.
                        Intent intent = FullscreenWebViewActivity.createDetailsIntent(PaymentModeActivity.getActivityContext(this.activity), true, false, this.activity.getString(R.string.subscriptions_caps), false, htmlLink);
                        PaymentModeActivity.getActivityContext(this.activity).startActivity(intent);
                    }
                } else if (response.body().ui.action.equalsIgnoreCase(APIConstants.UI_ACTION_POPUP)) {
                    // If a popup already exists and is showing, this response is dropped so two
                    // popups never stack; a hidden popup is forgotten and a builder without a
                    // dialog is discarded, and a fresh builder is made below in both cases.
                    if (this.activity.dialogBuilder != null) {
                        if (PaymentModeActivity.getDialog(this.activity) != null) {
                            if (PaymentModeActivity.getDialog(this.activity).isShowing()) {
                                return;
                            }
                            PaymentModeActivity.setDialog(this.activity, (DialogWrapper) null);
                        } else {
                            this.activity.dialogBuilder = null;
                        }
                    }

                    WeakReference<Context> contextWeakReference = new WeakReference<Context>(PaymentModeActivity.getActivityContext(this.activity));
                    this.activity.dialogBuilder = new DialogWrapper.Builder(contextWeakReference.get());
                    LayoutInflater inflater = (LayoutInflater) PaymentModeActivity.getActivityContext(this.activity).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v = null;
                    if (inflater != null) {
                        v = inflater.inflate(R.layout.new_package_popup, null);
                    }
                    // If the layout could not be inflated there is nothing to show, and the loader
                    // is already hidden.
                    if (null == v) return;
                    PaymentModeActivity.setCouponCodeLayout(this.activity, v.findViewById(R.id.haveACouponCode));
                    PaymentModeActivity.setAppliedCouponLayout(this.activity, v.findViewById(R.id.haveAppliedCouponCode));
                    // Coupon entry starts hidden and is only revealed below for logged-in users
                    // without coupon packages.
                    PaymentModeActivity.getCouponCodeLayout(this.activity).setVisibility(View.GONE);
                    PaymentModeActivity.setProgressBar(this.activity, v.findViewById(R.id.progressBar));
                    PaymentModeActivity.setTitleText(this.activity, v.findViewById(R.id.titleText)); //Header message
                    PaymentModeActivity.setMessageText(this.activity, v.findViewById(com.facebook.R.id.message));
                    // Looked up in the activity's own layout, not in the popup, so the banner
                    // loaded below is drawn into the activity's offer image view through
                    // bannerTarget.
                    PaymentModeActivity.setPopupOfferImage(this.activity, this.activity.findViewById(R.id.offerImageUI));
                    PaymentModeActivity.setSkipText(this.activity, v.findViewById(R.id.skip_text));
                    // Skip, title and message stay hidden until the response enables them for at
                    // least one listed pack.
                    PaymentModeActivity.getSkipText(this.activity).setVisibility(View.INVISIBLE);
                    PaymentModeActivity.getTitleText(this.activity).setVisibility(View.GONE);
                    PaymentModeActivity.getMessageText(this.activity).setVisibility(View.GONE);
                    PaymentModeActivity.setPacksListView(this.activity, v.findViewById(R.id.packsListView));
                    // Kept for later: the list gets this layout manager and its adapter only when
                    // at least one pack is listed.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(PaymentModeActivity.getActivityContext(this.activity));
                    this.activity.dialogBuilder.setView(v);
                    PaymentModeActivity.setDialog(this.activity, this.activity.dialogBuilder.create());
                    // The popup is shown non-cancelable while the adapter is being attached and
                    // becomes cancelable again once that is done.
                    if (PaymentModeActivity.getDialog(this.activity) != null && !PaymentModeActivity.getDialog(this.activity).isShowing()) {
                        //Add Progress Bar View
                        PaymentModeActivity.getProgressBar(this.activity).setVisibility(View.VISIBLE);
                        PaymentModeActivity.getDialog(this.activity).show();
                        PaymentModeActivity.getDialog(this.activity).setCancelable(false);
                        // The adapter starts with an empty list and reports the proceed action to
                        // a PaymentActionListener, which needs this callback for the activity and
                        // content id.
                        PaymentModeActivity.setPackAdapter(this.activity, new PackageAdapter(PaymentModeActivity.getActivityContext(this.activity), PaymentModeActivity.getPacksListView(this.activity), PaymentModeActivity.newPackageList(this.activity), new PaymentActionListener(this)));
                        // Starting from a new list means packs from an earlier response never
                        // carry over into this one.
                        this.activity.packages = new ArrayList<>();
                        PaymentModeActivity.getProgressBar(this.activity).setVisibility(View.GONE);
                        PaymentModeActivity.getDialog(this.activity).setCancelable(true);
                        if (response.body() == null) return;
                        if (response.body().results != null) {
                            if (this.couponPackages == null) {
                                // Only logged-in users see the coupon entry, whose click opens the
                                // coupon page through CouponCodeOpenListener.
                                if (AppSettingsManager.getInstance().loggedIn) {
                                    PaymentModeActivity.getCouponCodeLayout(this.activity).setVisibility(View.VISIBLE);
                                    PaymentModeActivity.getCouponCodeLayout(this.activity).setOnClickListener(new CouponCodeOpenListener(this));
                                } else {
                                    PaymentModeActivity.getCouponCodeLayout(this.activity).setVisibility(View.GONE);
                                }
                            } else {
                                // With coupon packages the applied-coupon row replaces coupon
                                // entry; tapping it reloads the popup with every package through
                                // ViewAllPacksListener.
                                PaymentModeActivity.getCouponCodeLayout(this.activity).setVisibility(View.GONE);
                                PaymentModeActivity.getAppliedCouponLayout(this.activity).setVisibility(View.VISIBLE);
                                PaymentModeActivity.getAppliedCouponLayout(this.activity).setOnClickListener(new ViewAllPacksListener(this));
                            }
                            try {
                                // navToPay comes from the first server package only: "true" in any
                                // letter case sets it and any other text clears it. An empty
                                // package list closes the popup and stops here.
                                if (response.body().results != null
                                        && response.body().results.packages != null
                                        && response.body().results.packages.size() > 0
                                        && response.body().results.packages.get(0) != null
                                ) {
                                    PaymentModeActivity.setNavToPay(this.activity, response.body().results.packages.get(0).navToPay.equalsIgnoreCase("true"));
                                } else {
                                    if (PaymentModeActivity.getDialog(this.activity) != null) {
                                        PaymentModeActivity.getDialog(this.activity).dismiss();
                                    }
                                    return;
                                }
                            } catch (Exception e) {
                                // A failure while reading the first package, such as a missing
                                // navToPay value, closes the popup and stops, but only when a
                                // popup is set; otherwise the listing goes on.
                                if (PaymentModeActivity.getDialog(this.activity) != null) {
                                    PaymentModeActivity.getDialog(this.activity).dismiss();
                                    return;
                                }
                            }

                            // The banner is loaded only when an offerBannerURL setting is present
                            // and non-empty and the user country setting is IN, ignoring case.
                            if(AppSettingsManager.getInstance().getSetting("offerBannerURL")!=null && !AppSettingsManager.getInstance().getSetting("offerBannerURL").isEmpty() && AppSettingsManager.getInstance().getSetting("user_country") != null && AppSettingsManager.getInstance().getSetting("user_country").equalsIgnoreCase("IN")) {
                                            Picasso.get().load(AppSettingsManager.getInstance().getSetting("offerBannerURL")).into(PaymentModeActivity.getBannerTarget(this.activity));
                            }

                            // Each server package is either matched against the coupon packages
                            // or, with no coupon packages, listed as it is.
                            for (int i = 0; i < response.body().results.packages.size(); i++) {
                                if (this.couponPackages != null) {
                                    for (int j = 0; j < this.couponPackages.size(); j++) {
                                        // Package ids are compared ignoring case; a server package
                                        // that matches several coupon entries is added once per
                                        // match.
                                        if (response.body().results.packages.get(i).packageId.equalsIgnoreCase(((CouponCodePackages) this.couponPackages.get(j)).getPackageId())) {
                                            CardDataPackages pack = response.body().results.packages.get(i);
                                            String validityPeriod = pack.validityPeriod;
                                            String durationUnit = null;
                                            String duration = pack.duration;

                                            // Header title, message and skip link are set again
                                            // for every listed pack; they depend only on the
                                            // response, so repeating them gives the same result.
                                            if (response.body().results.popupHeaderTitle != null) {
                                                PaymentModeActivity.getTitleText(this.activity).setText(response.body().results.popupHeaderTitle);
                                                PaymentModeActivity.getTitleText(this.activity).setVisibility(View.VISIBLE);
                                            }
                                            if (response.body().results.popupHeaderMessage != null) {
                                                PaymentModeActivity.getMessageText(this.activity).setText(response.body().results.popupHeaderMessage);
                                                PaymentModeActivity.getMessageText(this.activity).setVisibility(View.VISIBLE);
                                            }
                                            if ("true".equalsIgnoreCase(response.body().results.skipEnabled)) {
                                                PaymentModeActivity.getSkipText(this.activity).setVisibility(View.VISIBLE);
                                            }
                                            // The unit text follows the validity period: NoOfDays
                                            // with duration "1" gives " DAY" and with "30" gives "
                                            // DAYS"; months and years are always plural, and any
                                            // other period gives "DAY".
                                            switch (validityPeriod) {
                                                case "NoOfDays":
                                                    durationUnit = duration.equals("1") ? " DAY" : " DAYS";
                                                    break;
                                                case "NoOfMonths":
                                                    durationUnit = " MONTHS";
                                                    break;
                                                case "NoOfYears":
                                                    durationUnit = " YEARS";
                                                    break;
                                                default:
                                                    durationUnit = "DAY";
                                                    break;

                                            }
                                            pack.setDurationUnit(durationUnit);
                                            // Coupon prices overwrite the server package in place:
                                            // for a service price of 499 and an effective price of
                                            // 299, couponDiscountedPrice becomes 499 and the first
                                            // price entry 299, so the list shows 299. The package
                                            // needs at least one price entry.
                                            pack.couponDiscountedPrice = ((CouponCodePackages) this.couponPackages.get(j)).getServicePrice();
                                            pack.priceDetails.get(0).price = ((CouponCodePackages) this.couponPackages.get(j)).getCouponEffectivePrice();
                                            this.activity.packages.add(pack);
                                        }
                                    }

                                } else {
                                    // Without coupon packages each pack keeps its server prices
                                    // and only gets its unit text.
                                    CardDataPackages pack = response.body().results.packages.get(i);
                                    String validityPeriod = pack.validityPeriod;
                                    String durationUnit = null;
                                    String duration = pack.duration;

                                    if (response.body().results.popupHeaderTitle != null) {
                                        PaymentModeActivity.getTitleText(this.activity).setText(response.body().results.popupHeaderTitle);
                                        PaymentModeActivity.getTitleText(this.activity).setVisibility(View.VISIBLE);
                                    }
                                    if (response.body().results.popupHeaderMessage != null) {
                                        PaymentModeActivity.getMessageText(this.activity).setText(response.body().results.popupHeaderMessage);
                                        PaymentModeActivity.getMessageText(this.activity).setVisibility(View.VISIBLE);
                                    }
                                    if ("true".equalsIgnoreCase(response.body().results.skipEnabled)) {
                                        PaymentModeActivity.getSkipText(this.activity).setVisibility(View.VISIBLE);
                                    }
                                    switch (validityPeriod) {
                                        case "NoOfDays":
                                            durationUnit = duration.equals("1") ? " DAY" : " DAYS";
                                            break;
                                        case "NoOfMonths":
                                            durationUnit = " MONTHS";
                                            break;
                                        case "NoOfYears":
                                            durationUnit = " YEARS";
                                            break;
                                        default:
                                            durationUnit = "DAY";
                                            break;

                                    }

                                    pack.setDurationUnit(durationUnit);
                                    this.activity.packages.add(pack);
                                }
                            }
                            // An empty result leaves the list without an adapter; otherwise the
                            // first pack's currency code and symbol become the app-wide currency.
                            if (this.activity.packages.size() != 0) {
                                AppSettingsManager.getInstance().setCurrencyCode(this.activity.packages.get(0).currencyCode);
                                AppSettingsManager.getInstance().setCurrencySymbol(this.activity.packages.get(0).currencySymbol);
                                // The adapter receives the packs with the value 0, while
                                // ViewAllPacksListener passes 1 when it clears the list.
                                PaymentModeActivity.getPackAdapter(this.activity).setPackages(this.activity.packages, 0);
                                PaymentModeActivity.getPacksListView(this.activity).setLayoutManager(linearLayoutManager);
                                PaymentModeActivity.getPacksListView(this.activity).setAdapter(PaymentModeActivity.getPackAdapter(this.activity));
                                // Coupon row visibility is set again after the list is attached,
                                // keeping the applied-coupon row in view.
                                if (this.couponPackages != null) {
                                    PaymentModeActivity.getAppliedCouponLayout(this.activity).setVisibility(View.VISIBLE);
                                    PaymentModeActivity.getCouponCodeLayout(this.activity).setVisibility(View.GONE);
                                }
                            }
                        }
                        // The skip link only closes the popup; it is wired whenever the listing
                        // finishes without an early return.
                        PaymentModeActivity.getSkipText(this.activity).setOnClickListener(new PopupDismissListener(this));
                    }
                }
            }
        }
    }
}
