/*
 * Shows the payment screen for one subscription package. initViews reads the chosen pack, its
 * prices and tracking extras from the launching intent, fills in the price summary and coupon
 * controls, then asks the server for that package's payment modes and lists them. Choosing a mode
 * and pressing proceed opens a PaymentFragment with the mode's entry URL. applyCouponCode either
 * relaunches this screen for a single coupon package or opens an offer popup built by
 * OfferPopupCallback, whose listeners reach the popup's views, dialog, pack list and navToPay flag
 * through the static accessors here.
 */
package com.android.myplex.ui.sun.activities;

import app.main.core.analytics.EventTracker;
import app.main.core.utils.FontUtils;
import app.core.util.Logger;
import app.main.core.utils.NetworkUtils;
import app.main.core.ui.fragments.settings.PaymentFragment;
import app.main.core.ui.fragments.settings.SettingsPage;
import app.main.core.ui.fragments.settings.adapters.PaymentAdapter;
import app.main.core.ui.adapters.PackageAdapter;
import app.main.core.ui.screens.ReplaceableFragment;
import app.main.core.ui.base.BaseActivity;
import app.core.util.AppSettingsManager;
import app.common.utils.DialogHelper;

import support.ui.dialog.DialogWrapper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.myplex.ApplicationController;
import com.android.myplex.model.PayTMOfferModel;
import com.android.myplex.utils.CustomTypefaceSpan;
import com.google.firebase.crashlytics.internal.common.CommonUtils;
import com.google.gson.Gson;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.CouponDetails;
import com.obtevik.api.request.user.FetchPaymentUrl;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.SubscriptionPackagerequest;
import com.obtevik.model.CardDataPackagePriceDetailsItem;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.CouponCodeDetails;
import com.obtevik.model.CouponCodePackages;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PaymentUrl;
import com.obtevik.model.PaymentUrls;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class PaymentModeActivity extends BaseActivity {
    public RecyclerView paymentModeList;
    public PaymentAdapter paymentAdapter;
    public RelativeLayout rootLayout;
    public TextView noteView;
    public ImageView mainOfferImage;
    public PayTMOfferModel offerModel;
    public Context context;
    public Bundle bundle = new Bundle();
    /**
     * Every page opened through openScreen is pushed here, in opening order.
     */
    public Stack<SettingsPage> backStack = new Stack<SettingsPage>();
    public static String TAG = PaymentModeActivity.class.getSimpleName();

    /**
     * Tracking values read from the launching intent in initViews; each is "na" when its extra is
     * missing, and they are forwarded to every payment or coupon screen opened from here.
     */
    public String source;
    public String sourceDetails;
    public String contentName;
    public String contentId;
    public String seriesName;
    public String moduleName;
    public String moduleTrackingId;
    public String carouselPosition;
    public String contentPosition;

    /**
     * Set by OfferPopupCallback; receives the offer banner through bannerTarget.
     */
    public ImageView popupOfferImage;
    public ProgressBar progressBar;
    public String packageId;

    /**
     * These popup views and the pack adapter are filled in by OfferPopupCallback through the
     * static setters each time a popup is built.
     */
    public PackageAdapter packAdapter;
    public RecyclerView packsListView;
    public TextView titleText;
    public TextView messageText;
    public TextView skipText;
    /**
     * Set from the haveACouponCode extra; when true, payment URL requests and the payment page
     * carry the coupon value from ApplicationController.pendingUrl.
     */
    public boolean couponApplied;
    /**
     * Coupon code for tracking and relaunches; becomes "na" if the couponCode extra is present but
     * null.
     */
    public String couponCode;
    /**
     * The offer popup; OfferPopupCallback replaces it on each popup response and the listeners
     * dismiss it.
     */
    public DialogWrapper dialog;
    public DialogWrapper.Builder dialogBuilder;
    public LinearLayout couponCodeLayout;
    public LinearLayout appliedCouponLayout;
    /**
     * Whether proceeding from the popup opens a payment screen directly; set from the first listed
     * server package.
     */
    public boolean navToPay = false;
    /**
     * Packs listed in the offer popup; OfferPopupCallback puts in a new list for each response.
     */
    public List<CardDataPackages> packages = new ArrayList<>();
    /**
     * The pack being paid for, read from the pack extra; a null value makes initViews close the
     * screen.
     */
    public CardDataPackages selectedPackage;

    public TextView totalAmountText;

    /**
     * Scales a loaded banner to the popup image view's measured width, keeping its aspect ratio.
     */
    public Target bannerTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                int viewWidth = popupOfferImage.getMeasuredWidth();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Bitmap bitmap1 = bitmap;
                int newHeight = 0;
                if (bitmapWidth > 0) {
                    // Example: a 1200 by 600 bitmap in a 360-pixel-wide view gives 600 * 360 /
                    // 1200 = 180 pixels high. A zero-width bitmap leaves the height at 0 and the
                    // bitmap unscaled.
                    newHeight = (bitmapHeight * viewWidth) / bitmapWidth;
                    bitmap1 = Bitmap.createScaledBitmap(bitmap, viewWidth, newHeight, false);
                }
                // The view's height is set to the scaled height so the view matches the image.
                popupOfferImage.getLayoutParams().height = newHeight;
                popupOfferImage.setImageBitmap(bitmap1);
            } catch (Exception e) {
                // Any failure, such as the image view not being set yet, is printed and the view
                // is left as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Does the same scaling as bannerTarget, but for the main offer image of the payment screen.
     */
    public Target mainOfferTarget = new Target() {
        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            try {
                int viewWidth = mainOfferImage.getMeasuredWidth();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                Bitmap bitmap1 = bitmap;
                int newHeight = 0;
                if (bitmapWidth > 0) {
                    newHeight = (bitmapHeight * viewWidth) / bitmapWidth;
                    bitmap1 = Bitmap.createScaledBitmap(bitmap, viewWidth, newHeight, false);
                }
                mainOfferImage.getLayoutParams().height = newHeight;
                mainOfferImage.setImageBitmap(bitmap1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };
    /**
     * At most one loading dialog is kept; showLoader closes the previous one before opening
     * another.
     */
    public ProgressDialog loadingDialog;

    /**
     * Static accessors let OfferPopupCallback and its listeners read and replace this activity's
     * popup views, dialog, pack adapter and tracking values; each setter returns the value it
     * stored.
     */
    public static DialogWrapper getDialog(PaymentModeActivity activity) {
        return activity.dialog;
    }

    public static LinearLayout getCouponCodeLayout(PaymentModeActivity activity) {
        return activity.couponCodeLayout;
    }

    public static LinearLayout setCouponCodeLayout(PaymentModeActivity activity, LinearLayout layout) {
        activity.couponCodeLayout = layout;
        return layout;
    }

    public static DialogWrapper setDialog(PaymentModeActivity activity, DialogWrapper dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static LinearLayout getAppliedCouponLayout(PaymentModeActivity activity) {
        return activity.appliedCouponLayout;
    }

    public static LinearLayout setAppliedCouponLayout(PaymentModeActivity activity, LinearLayout layout) {
        activity.appliedCouponLayout = layout;
        return layout;
    }

    public static ProgressBar getProgressBar(PaymentModeActivity activity) {
        return activity.progressBar;
    }

    public static ProgressBar setProgressBar(PaymentModeActivity activity, ProgressBar progressBar) {
        activity.progressBar = progressBar;
        return progressBar;
    }

    public static TextView getTitleText(PaymentModeActivity activity) {
        return activity.titleText;
    }

    public static TextView setTitleText(PaymentModeActivity activity, TextView titleText) {
        activity.titleText = titleText;
        return titleText;
    }

    public static TextView getMessageText(PaymentModeActivity activity) {
        return activity.messageText;
    }

    public static TextView setMessageText(PaymentModeActivity activity, TextView messageText) {
        activity.messageText = messageText;
        return messageText;
    }

    public static ImageView getPopupOfferImage(PaymentModeActivity activity) {
        return activity.popupOfferImage;
    }

    public static ImageView setPopupOfferImage(PaymentModeActivity activity, ImageView imageView) {
        activity.popupOfferImage = imageView;
        return imageView;
    }

    public static TextView getSkipText(PaymentModeActivity activity) {
        return activity.skipText;
    }

    public static TextView setSkipText(PaymentModeActivity activity, TextView skipText) {
        activity.skipText = skipText;
        return skipText;
    }

    public static RecyclerView getPacksListView(PaymentModeActivity activity) {
        return activity.packsListView;
    }

    public static RecyclerView setPacksListView(PaymentModeActivity activity, RecyclerView recyclerView) {
        activity.packsListView = recyclerView;
        return recyclerView;
    }

    public static PackageAdapter getPackAdapter(PaymentModeActivity activity) {
        return activity.packAdapter;
    }

    public static PackageAdapter setPackAdapter(PaymentModeActivity activity, PackageAdapter adapter) {
        activity.packAdapter = adapter;
        return adapter;
    }

    /**
     * Each call returns a new empty list, used as the pack adapter's starting data.
     */
    public static List newPackageList(PaymentModeActivity activity) {
        return activity.createNewPackageList();
    }

    public static CardDataPackages getSelectedPackage(PaymentModeActivity activity) {
        return activity.selectedPackage;
    }

    public static boolean isNavToPay(PaymentModeActivity activity) {
        return activity.navToPay;
    }

    public static boolean setNavToPay(PaymentModeActivity activity, boolean navToPay) {
        activity.navToPay = navToPay;
        return navToPay;
    }

    public static CardDataPackages setSelectedPackage(PaymentModeActivity activity, CardDataPackages pack) {
        activity.selectedPackage = pack;
        return pack;
    }

    public static Target getBannerTarget(PaymentModeActivity activity) {
        return activity.bannerTarget;
    }

    private List<CardDataPackages> createNewPackageList() {
        return new ArrayList<>();
    }

    public static ImageView getMainOfferImage(PaymentModeActivity activity) {
        return activity.mainOfferImage;
    }

    public static TextView getTotalAmountText(PaymentModeActivity activity) {
        return activity.totalAmountText;
    }

    public static String getSource(PaymentModeActivity activity) {
        return activity.source;
    }

    public static String getSourceDetails(PaymentModeActivity activity) {
        return activity.sourceDetails;
    }

    public static String getContentName(PaymentModeActivity activity) {
        return activity.contentName;
    }

    public static String getContentId(PaymentModeActivity activity) {
        return activity.contentId;
    }

    public static String getSeriesName(PaymentModeActivity activity) {
        return activity.seriesName;
    }

    /**
     * Null until initViews runs, after which it is the activity itself.
     */
    public static Context getActivityContext(PaymentModeActivity activity) {
        return activity.context;
    }

    public static PaymentAdapter getPaymentAdapter(PaymentModeActivity activity) {
        return activity.paymentAdapter;
    }

    public static String getModuleName(PaymentModeActivity activity) {
        return activity.moduleName;
    }

    public static String getModuleTrackingId(PaymentModeActivity activity) {
        return activity.moduleTrackingId;
    }

    public static String getCarouselPosition(PaymentModeActivity activity) {
        return activity.carouselPosition;
    }

    public static String getContentPosition(PaymentModeActivity activity) {
        return activity.contentPosition;
    }

    public static boolean setCouponApplied(PaymentModeActivity activity, boolean couponApplied) {
        activity.couponApplied = couponApplied;
        return couponApplied;
    }

    public static String getPackageId(PaymentModeActivity activity) {
        return activity.packageId;
    }

    /**
     * Static wrappers that forward to the instance methods of the same purpose.
     */
    public static void fetchPaymentUrlFor(PaymentModeActivity activity, String packageId) {
        activity.fetchPaymentUrl(packageId);
    }

    public static void setupPaymentAdapterFor(PaymentModeActivity activity, List list) {
        activity.setupPaymentAdapter(list);
    }

    public static void fetchCouponPackageOfferFor(PaymentModeActivity activity, List list) {
        activity.fetchCouponPackageOffer(list);
    }

    public static String getCouponCode(PaymentModeActivity activity) {
        return activity.couponCode;
    }

    public static String setCouponCode(PaymentModeActivity activity, String couponCode) {
        activity.couponCode = couponCode;
        return couponCode;
    }

    /**
     * Builds the whole screen from the launching intent: tracking values, pack and coupon flags
     * are read first, then the price texts are filled, then the payment URLs are requested, then
     * the coupon controls are set up, and the payment mode list gets its layout manager last.
     */
    @Override
    public void initViews() {
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_payment_mode, null);
        contentContainer.addView(rootLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button proceedToPayRead = (Button) findViewById(R.id.proceedToPay);

        // Each tracking value falls back to "na" when its extra is absent; a present extra with a
        // null value stays null.
        if (getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
        } else {
            source = "na";
        }
        if (getIntent().hasExtra("source details")) {
            sourceDetails = getIntent().getStringExtra("source details");
        } else {
            sourceDetails = "na";
        }
        if (getIntent().hasExtra("content name")) {
            contentName = getIntent().getStringExtra("content name");
        } else {
            contentName = "na";
        }
        if (getIntent().hasExtra("content id")) {
            contentId = getIntent().getStringExtra("content id");
        } else {
            contentId = "na";
        }
        if (getIntent().hasExtra("series name")) {
            seriesName = getIntent().getStringExtra("series name");
        } else {
            seriesName = "na";
        }
        if (getIntent().hasExtra("module name")) {
            moduleName = getIntent().getStringExtra("module name");
        } else {
            moduleName = "na";
        }
        if (getIntent().hasExtra("module tracking id")) {
            moduleTrackingId = getIntent().getStringExtra("module tracking id");
        } else {
            moduleTrackingId = "na";
        }
        if (getIntent().hasExtra("carousel position")) {
            carouselPosition = getIntent().getStringExtra("carousel position");
        } else {
            carouselPosition = "na";
        }

        if (getIntent().hasExtra("content position")) {
            contentPosition = getIntent().getStringExtra("content position");
        } else {
            contentPosition = "na";
        }
        packageId = getIntent().getStringExtra("packageId");
        // The pack comes from the pack extra put by PaymentActionListener or
        // fetchCouponPackageOffer.
        selectedPackage = (CardDataPackages) getIntent().getSerializableExtra("pack");
        // haveACouponCode is only read when present, so couponApplied stays false otherwise.
        if (getIntent().hasExtra("haveACouponCode")) {
            couponApplied = getIntent().getBooleanExtra("haveACouponCode", true);
        }
        if (getIntent().hasExtra("couponCode")) {
            couponCode = getIntent().getStringExtra("couponCode");
            if (couponCode == null) {
                couponCode = "na";
            }
        }

        // The payment mode offer setting is parsed as JSON into the offer model; a parse failure
        // leaves offerModel null, so showPaymentModeOffer shows no images.
        if (AppSettingsManager.getInstance().getSetting("paymentModeOffer") != null) {
            try {
                offerModel = new Gson().fromJson(AppSettingsManager.getInstance().getSetting("paymentModeOffer"), PayTMOfferModel.class);
                Logger.debug(this.getClass().getSimpleName(), offerModel.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // context must be set before the toolbar and click handlers, which all use it.
        context = this;
        noteView = (TextView) findViewById(R.id.NoteForPayment);
        mainOfferImage = (ImageView) findViewById(R.id.offerImageUI);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The title is uppercased and the app typeface is applied across its whole length.
        SpannableStringBuilder headerName = new SpannableStringBuilder(context.getString(R.string.paymentModeTitle).toUpperCase());
        headerName.setSpan(new CustomTypefaceSpan("", FontUtils.getTypeface()), 0, headerName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        toolbar.setTitle(headerName);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setBackgroundColor(getResources().getColor(R.color.brand_color_two));
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(context, v);
                ((PaymentModeActivity) context).onBackPressed();
            }
        });

        // Add-on names and amounts are parallel lists; either may be absent from the intent.
        List<String> addOnPacknames = getIntent().getStringArrayListExtra("addonPacks");
        List<Integer> addOnPackPrice = getIntent().getIntegerArrayListExtra("addonPackAmount");
        TextView packName = (TextView) findViewById(R.id.packNamme);
        TextView packCost = (TextView) findViewById(R.id.packCost);
        TextView packCostForDiscount = (TextView) findViewById(R.id.packCostForDiscount);
        TextView addOnPackNames = (TextView) findViewById(R.id.addOnPackNames);
        TextView addOnPackAmount = (TextView) findViewById(R.id.addOnPackAmont);
        totalAmountText = (TextView) findViewById(R.id.totalAmount);
        // Proceed needs a chosen payment mode: without one an alert is shown; with one the popup,
        // if any, is closed and the payment page opens. Before payment modes load, paymentAdapter
        // is null and the tap does nothing.
        proceedToPayRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentAdapter != null) {
                    if (paymentAdapter.getPaymentType() == null) {
                        DialogHelper.showAlert(context, getString(R.string.subscriptionModeAlert),
                                getString(R.string.Alert),
                                getString(R.string.Okay),
                                new DialogHelper.AlertCallback() {
                                    @Override
                                    public void onAction(String s) {

                                    }
                                });
                        return;
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        openPaymentFragment();
                    }
                }
            }
        });
        // Without a pack or package id the screen cannot be priced, so after 10 milliseconds, and
        // only while connected, it goes back, which also closes it.
        if (selectedPackage == null || packageId == null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isConnected(context)) {
                        if (context != null) {
                            onBackPressed();
                        }
                    }
                }
            }, 10);

        }
        // Everything below reads the pack, so a missing pack stops here; a missing id alone
        // continues.
        if (selectedPackage == null) {
            return;
        }
        if (selectedPackage.packageName != null) {
            packName.setText(selectedPackage.packageName + " subscription plan");
        }

        // INR prices use the rupee string resource as prefix; other currencies use the pack's own
        // currency symbol.
        if (selectedPackage.currencyCode != null) {
            if (selectedPackage.currencyCode.equalsIgnoreCase("INR")) {
                if (selectedPackage.priceDetails != null && selectedPackage.priceDetails.size() > 0 && selectedPackage.priceDetails.get(0) != null) {
                    packCost.setText(getString(R.string.Rs) + " " + selectedPackage.priceDetails.get(0).price);
                }


                // A positive couponDiscountedPrice is shown as a second price; in the coupon flow
                // it holds the service price.
                if (selectedPackage.couponDiscountedPrice > 0) {
                    packCostForDiscount.setText(getString(R.string.Rs) + " " + selectedPackage.couponDiscountedPrice);
                } else {
                    packCostForDiscount.setVisibility(View.VISIBLE);
                }

            } else {
                if (selectedPackage.priceDetails != null && selectedPackage.priceDetails.size() > 0 && selectedPackage.priceDetails.get(0) != null) {
                    packCost.setText(selectedPackage.currencySymbol + " " + selectedPackage.priceDetails.get(0).price);
                }
                if (selectedPackage.couponDiscountedPrice > 0) {
                    packCostForDiscount.setText(selectedPackage.currencySymbol + " " + selectedPackage.couponDiscountedPrice);
                } else {
                    packCostForDiscount.setVisibility(View.VISIBLE);
                }

            }

        }

        // for addon packs
        String addOnPackName = null;
        // Without add-ons the total is the pack's first price.
        if (addOnPacknames == null || addOnPacknames.size() == 0) {

            addOnPackNames.setVisibility(View.GONE);
            addOnPackAmount.setVisibility(View.GONE);
            if (selectedPackage != null)
                if (selectedPackage.priceDetails != null) {

                    if (selectedPackage.currencyCode != null && selectedPackage.currencyCode.equalsIgnoreCase("INR")) {
                        totalAmountText.setText(getResources().getText(R.string.Rs).toString() + " " + selectedPackage.priceDetails.get(0).price);
                    } else {
                        totalAmountText.setText(selectedPackage.currencySymbol + " " + selectedPackage.priceDetails.get(0).price);
                    }
                }
        }

        // With add-ons the names are joined with commas and their amounts summed: names A and B
        // costing 49 and 99 give "A,B", an add-on total of 148 and, for a 499 pack, a total of
        // 647.0. The amounts list must be present whenever names are.
        if (addOnPacknames != null && addOnPacknames.size() != 0) {
            for (int i = 0; i < addOnPacknames.size(); i++) {
                if (i == 0) {
                    addOnPackName = addOnPacknames.get(i);
                } else {
                    addOnPackName = addOnPackName + "," + addOnPacknames.get(i);
                }
            }
            int totalAmount = 0;
            for (int i = 0; i < addOnPackPrice.size(); i++) {
                totalAmount = totalAmount + addOnPackPrice.get(i);
            }
            if (selectedPackage != null)
                if (selectedPackage.priceDetails != null) {

                    addOnPackNames.setText("You have selected " + addOnPacknames.size() + " addon packs : " + addOnPackName + " for");
                    float totalPrice = selectedPackage.priceDetails.get(0).price + totalAmount;

                    if (selectedPackage.currencyCode.equalsIgnoreCase("INR")) {
                        addOnPackAmount.setText(getResources().getText(R.string.Rs) + String.valueOf(totalAmount));
                        totalAmountText.setText(getResources().getText(R.string.Rs).toString() + " " + totalPrice);
                    } else {
                        addOnPackAmount.setText(selectedPackage.currencySymbol + String.valueOf(totalAmount));
                        totalAmountText.setText(selectedPackage.currencySymbol + " " + totalPrice);
                    }
                }
        }


        // fetch the payment urls for the package id
        fetchPaymentUrl(packageId);


        // views for the coupon code

        Button couponCodeGeneration = (Button) findViewById(R.id.couoponCodeButton);
        RelativeLayout couponCodeLayout = (RelativeLayout) findViewById(R.id.CouponCodeRL);
        LinearLayout haveAppliedCouponCode = (LinearLayout) findViewById(R.id.haveAppliedCouponCode);
        RelativeLayout packCostForDiscountLayout = (RelativeLayout) findViewById(R.id.packCostForDiscountLL);
        TextView removeCoupuponCodeText = (TextView) findViewById(R.id.removeCodetext);
        // Coupon controls are shown to logged-in users only.
        if (AppSettingsManager.getInstance().loggedIn) { //if user have Logged In then we will show coupon code option
            // A pack that already carries a coupon shows the applied-coupon row with a remove
            // action; otherwise the coupon button opens the coupon page.
            if (selectedPackage.couponDiscountedPrice > 0) {

                couponCodeLayout.setVisibility(View.GONE);
                haveAppliedCouponCode.setVisibility(View.VISIBLE);

                removeCoupuponCodeText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Whether or not the pack has a duration, removing the coupon hides the
                        // discount row and makes couponDiscountedPrice, the service price in the
                        // coupon flow, the pack's price and shown total.
                        if (selectedPackage.duration == null) {
                            packCostForDiscountLayout.setVisibility(View.GONE);
                            if (selectedPackage != null && selectedPackage.priceDetails != null) {
                                if (selectedPackage.priceDetails != null && selectedPackage.priceDetails.size() > 0 && selectedPackage.priceDetails.get(0) != null) {
                                    selectedPackage.priceDetails.get(0).price = selectedPackage.couponDiscountedPrice;
                                }
                                if (selectedPackage.currencyCode != null && selectedPackage.currencyCode.equalsIgnoreCase("INR")) {
                                    totalAmountText.setText(getResources().getText(R.string.Rs).toString() + " " + selectedPackage.couponDiscountedPrice);
                                    packCost.setText(getResources().getText(R.string.Rs).toString() + " " + selectedPackage.couponDiscountedPrice);
                                } else {
                                    totalAmountText.setText(selectedPackage.currencySymbol + " " + selectedPackage.couponDiscountedPrice);
                                    packCost.setText(selectedPackage.currencySymbol + " " + selectedPackage.couponDiscountedPrice);
                                }
                            }

                        } else {
                            packCostForDiscountLayout.setVisibility(View.GONE);
                            if (selectedPackage != null && selectedPackage.priceDetails != null) {
                                if (selectedPackage.priceDetails != null && selectedPackage.priceDetails.size() > 0 && selectedPackage.priceDetails.get(0) != null) {
                                    selectedPackage.priceDetails.get(0).price = selectedPackage.couponDiscountedPrice;
                                }
                                if (selectedPackage.currencyCode != null && selectedPackage.currencyCode.equalsIgnoreCase("INR")) {
                                    totalAmountText.setText(getResources().getText(R.string.Rs).toString() + " " + selectedPackage.couponDiscountedPrice);
                                    packCost.setText(getResources().getText(R.string.Rs).toString() + " " + selectedPackage.couponDiscountedPrice);
                                } else {
                                    totalAmountText.setText(selectedPackage.currencySymbol + " " + selectedPackage.couponDiscountedPrice);
                                    packCost.setText(selectedPackage.currencySymbol + " " + selectedPackage.couponDiscountedPrice);
                                }
                            }

                        }
                        // After removal the coupon button is shown again and wired, so a new
                        // coupon can be applied to this pack.
                        couponCodeLayout.setVisibility(View.VISIBLE);
                        haveAppliedCouponCode.setVisibility(View.GONE);

                        couponCodeGeneration.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PaymentFragment paymentFragment = new PaymentFragment();
                                Bundle bundle = new Bundle();
                                if (selectedPackage != null && selectedPackage.packageId != null) {
                                    // The coupon page gets the package id as a query parameter
                                    // when the pack has one.
                                    bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponPath() + "?clientKey=" + AppSettingsManager.getInstance().getClientKey() + "&packageId=" + selectedPackage.packageId);
                                } else {
                                    bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponPath() + "?clientKey=" + AppSettingsManager.getInstance().getClientKey());
                                }
                                bundle.putString("userType", "CouponCode");
                                bundle.putString("price", "");
                                paymentFragment.setArguments(bundle);
                                bundle.putString("source", source);
                                bundle.putString("source details", sourceDetails);
                                bundle.putString("content name", contentName);
                                bundle.putString("content id", contentId);
                                bundle.putString("series name", seriesName);
                                bundle.putString("module name", moduleName);
                                bundle.putString("module tracking id", moduleTrackingId);
                                bundle.putString("carousel position", carouselPosition);
                                bundle.putString("content position", contentPosition);
                                ((BaseActivity) context).openScreen(paymentFragment);
                            }
                        });
                        // couponApplied is cleared before the payment URLs are fetched again, so
                        // the new request carries no coupon value.
                        couponApplied = false;
                        fetchPaymentUrl(packageId);
                    }
                });


            } else {
                couponCodeLayout.setVisibility(View.VISIBLE);
                couponCodeGeneration.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PaymentFragment paymentFragment = new PaymentFragment();
                        Bundle bundle = new Bundle();
                        if (selectedPackage != null && selectedPackage.packageId != null) {
                            bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponPath() + "?clientKey=" + AppSettingsManager.getInstance().getClientKey() + "&packageId=" + selectedPackage.packageId);
                        } else {
                            bundle.putString("URL", APIConstants.SCHEME + APIConstants.BASE_URL + AppSettingsManager.getInstance().getCouponPath() + "?clientKey=" + AppSettingsManager.getInstance().getClientKey());
                        }
                        bundle.putString("userType", "CouponCode");
                        bundle.putString("price", "");
                        paymentFragment.setArguments(bundle);
                        bundle.putString("source", source);
                        bundle.putString("source details", sourceDetails);
                        bundle.putString("content name", contentName);
                        bundle.putString("content id", contentId);
                        bundle.putString("series name", seriesName);
                        bundle.putString("module name", moduleName);
                        bundle.putString("module tracking id", moduleTrackingId);
                        bundle.putString("carousel position", carouselPosition);
                        bundle.putString("content position", contentPosition);
                        ((BaseActivity) context).openScreen(paymentFragment);
                    }
                });
            }

        } else {
            // Guests never see the coupon entry.
            couponCodeLayout.setVisibility(View.GONE);
        }

        // setupPaymentAdapter later attaches its adapter to this list.
        paymentModeList = (RecyclerView) findViewById(R.id.recycleListPaymentMode);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        paymentModeList.setLayoutManager(linearLayoutManager);
    }

    /**
     * PaymentFragment pages are added under the PAYMENT_FRAGMENT tag so removePaymentFragment can
     * find them; ReplaceableFragment pages replace the container's content. Both checks run, so a
     * page that is both is added and then replaced in one transaction. Each page is pushed on
     * backStack, bound to this activity and put on the fragment back stack; any failure is printed
     * and swallowed.
     */
    @Override
    public void openScreen(SettingsPage fragment) {
        super.openScreen(fragment);
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (fragment instanceof PaymentFragment) {
                transaction.add(R.id.fragment_carousel_view_all, fragment, "PAYMENT_FRAGMENT");
            }
            if (fragment instanceof ReplaceableFragment) {
                transaction.replace(R.id.fragment_carousel_view_all, fragment);
            }
            backStack.push(fragment);
            fragment.setHostActivity(this);
            fragment.attachToHost(this);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A new intent restarts the screen: its extras go into a fresh launch of this activity and the
     * current instance finishes, so initViews reads them from scratch.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // restart this screen with the extras of the new intent
        Bundle bundle = intent.getExtras();
        Intent nIntent = new Intent(this, PaymentModeActivity.class);
        if (bundle != null) {
            nIntent.putExtras(bundle);
        }
        startActivity(nIntent);
        finish();
    }

    @Override
    public void onScreenHidden() {
    }

    @Override
    public void onPageSelected(int index) {

    }

    @Override
    public void onScreenReady() {

    }

    /**
     * Closes the loader only while connected; offline, a showing loader stays open.
     */
    @Override
    public void hideLoader() {
        try {
            if (NetworkUtils.isConnected(context)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the package list with an empty package id and content id, and the response builds
     * the offer popup. Null coupon packages list every package; otherwise only the coupon's
     * packages are listed, with their coupon prices. Offline nothing happens.
     */
    @Override
    public void showCouponPackages(List<CouponCodePackages> couponPackages) {
        if (NetworkUtils.isConnected(context)) {

            showLoader();
            String contentID = "";
            APICallback callback = new OfferPopupCallback(this, contentID, couponPackages);
            String packageId1 = "";
            SubscriptionPackagerequest apiRequest = new SubscriptionPackagerequest(packageId1, "contentDetail", callback);
            APIService.getInstance().execute(apiRequest);
        }
    }

    /**
     * Replaces any showing loader with a new non-cancelable indeterminate one, tinted with the
     * highlight color. Offline it does nothing, and failures are printed.
     */
    @Override
    public void showLoader() {
        try {
            if (NetworkUtils.isConnected(context)) {
                if (this.loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                this.loadingDialog = ProgressDialog.show(context, "", "Loading...", true, false, null);
                this.loadingDialog.setContentView(R.layout.layout_progress_dialog);
                ProgressBar progressBar = (ProgressBar) this.loadingDialog.findViewById(R.id.imageView1);
                Drawable drawable = progressBar.getIndeterminateDrawable();
                int color = context.getResources().getColor(R.color.red_highlight_color);
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a coupon covers exactly one package: the first coupon package becomes a pack and
     * this screen is started again for it. The package response only supplies the currency code
     * and symbol when none are stored yet; a failure does nothing.
     */
    public final void fetchCouponPackageOffer(List<CouponCodePackages> couponPackages) {
        Packagerequest apiRequest = new Packagerequest(new APICallback<OfferResponseData>() {

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

            @Override
            public void onResponse(APIResponse<OfferResponseData> response) {
                if (response != null && response.body() != null) {
                    if (response.body().result != null) {
                        if (response.body().result.packages != null && response.body().result.packages.size() > 0 && response.body().result.packages.get(0) != null) {
                            if (AppSettingsManager.getInstance().getCurrencyCode() == null) {
                                AppSettingsManager.getInstance().setCurrencyCode(response.body().result.packages.get(0).currencyCode);
                            }
                            if (AppSettingsManager.getInstance().getCurrencySymbol() == null) {
                                AppSettingsManager.getInstance().setCurrencySymbol(response.body().result.packages.get(0).currencySymbol);
                            }
                        }
                        // The list must be non-empty; applyCouponCode only calls this with exactly
                        // one package.
                        if (couponPackages.get(0) != null) {
                            String packageID = couponPackages.get(0).getPackageId();
                            CardDataPackages pack = new CardDataPackages();
                            pack.currencyCode = AppSettingsManager.getInstance().getCurrencyCode();
                            pack.currencySymbol = AppSettingsManager.getInstance().getCurrencySymbol();
                            pack.packageName = couponPackages.get(0).getPackageName();
                            pack.packageId = couponPackages.get(0).getPackageId();
                            // couponDiscountedPrice is first set to the effective price and then
                            // to the service price, which it keeps, while the single price entry
                            // holds the effective price: with 499 and 299 the new screen shows 299
                            // as the price and 499 as the second price.
                            pack.couponDiscountedPrice = couponPackages.get(0).getCouponEffectivePrice();
                            List<CardDataPackagePriceDetailsItem> packagePriceDetailsList = new ArrayList<>();
                            CardDataPackagePriceDetailsItem packagePriceDetails = new CardDataPackagePriceDetailsItem();
                            packagePriceDetails.price = couponPackages.get(0).getCouponEffectivePrice();
                            packagePriceDetailsList.add(packagePriceDetails);
                            pack.priceDetails = packagePriceDetailsList;
                            pack.couponDiscountedPrice = couponPackages.get(0).getServicePrice();
                            Intent intent = new Intent(context, PaymentModeActivity.class);
                            intent.putExtra("packageId", packageID);
                            intent.putExtra("pack", pack);
                            intent.putExtra("haveACouponCode", true);
                            // The couponCode passed on is this screen's current value, which may
                            // still be null.
                            intent.putExtra("couponCode", couponCode);
                            startActivity(intent);

                        }
                    }
                }
            }
        });
        APIService.getInstance().execute(apiRequest);
    }

    /**
     * Checks a coupon code with the server and routes the result: 400, 401 or any code other than
     * 200 shows the server message or the bare code; 200 with one package relaunches this screen
     * through fetchCouponPackageOffer, with several opens the offer popup, and with none shows a
     * message. A null response or body only hides the loader; a failure does nothing.
     */
    public void applyCouponCode(String couponCode) {
        CouponDetails couponDetails = new CouponDetails(couponCode, new APICallback<CouponCodeDetails>() {

            @Override
            public void onFailure(Throwable t, int errorCode) {

            }

            @Override
            public void onResponse(APIResponse<CouponCodeDetails> response) {
                hideLoader();
                if (response == null || response.body() == null) {
                    // nothing to show without a response body
                } else if (response.body().code == 400 || response.body().code == 401) {
                    if (response.body().message != null) {
                        DialogHelper.showMessage(response.body().message);
                    } else {
                        DialogHelper.showMessage(response.body().code + "");
                    }
                } else if (response.body().code == 200) {
                    if (response.body().results != null && response.body().results.getPackages() != null && response.body().results.getPackages().size() > 0) {
                        if (response.body().results.getPackages().size() == 1) {
                            List<CouponCodePackages> couponCodePackagesList = response.body().results.getPackages();
                            fetchCouponPackageOffer(couponCodePackagesList);
                        } else if (response.body().results.getPackages().size() > 1) {
                            showCouponPackages(response.body().results.getPackages());
                        }

                    } else if (response.body().results != null) {
                        if (response.body().results.getPackages() == null) {
                            DialogHelper.showMessage("No PAckages");
                        } else if (response.body().results.getPackages().size() == 0) {
                            DialogHelper.showMessage("No PAckages");
                        }
                    } else {
                        DialogHelper.showMessage("No Results");
                    }
                } else {
                    if (response.body().message != null) {
                        DialogHelper.showMessage(response.body().message);
                    } else {
                        DialogHelper.showMessage(response.body().code + "");
                    }
                }
            }
        });
        APIService.getInstance().execute(couponDetails);
    }

    /**
     * Shows the offer note, then the image of the first offer whose payment mode equals the chosen
     * type, ignoring case. Example: offers for modes X and Y with type y clear the image at X,
     * then load Y's image and return. No match leaves the image cleared.
     */
    public void showPaymentModeOffer(String paymentModeOffer, String paymentType) {
        noteView.setText(paymentModeOffer);
        if (offerModel != null) {
            if (offerModel.results != null && offerModel.results.size() > 0)
                if (offerModel.results.get(0) != null && offerModel.results.get(0).image != null && offerModel.results.get(0).paymentMode != null) {
                    for (int i = 0; i < offerModel.results.size(); i++) {
                        if (offerModel.results.get(i).paymentMode.equalsIgnoreCase(paymentType)) {
                            loadPaymentImage(offerModel.results.get(i).image);
                            return;
                        } else {
                            mainOfferImage.setImageDrawable(null);
                        }
                    }
                }
        }
    }


    /**
     * Builds the payment page for the chosen mode from its entry URL, its type, the pack's first
     * price and the tracking values. With a coupon applied, the value from
     * ApplicationController.pendingUrl becomes couponCode, is passed on and is reported with
     * couponDiscountedPrice as the amount; without one the list price is reported and "na" as
     * code.
     */
    public void openPaymentFragment() {
        if (paymentAdapter != null) {
            if (paymentAdapter.getPaymentType() != null) {
                PaymentFragment paymentFragment = new PaymentFragment();
                Bundle data = new Bundle();
                data.putString("URL", paymentAdapter.getSelectedUrl().payEntry);
                data.putString("userType", paymentAdapter.getPaymentType());
                data.putString("price", selectedPackage.priceDetails.get(0).price + "");
                data.putString("source", source);
                data.putString("source details", sourceDetails);
                data.putString("content name", contentName);
                data.putString("content id", contentId);
                data.putString("series name", seriesName);
                data.putString("module name", moduleName);
                data.putString("module tracking id", moduleTrackingId);
                data.putString("carousel position", carouselPosition);
                data.putString("content position", contentPosition);
                paymentFragment.setPackage(selectedPackage);
                if (couponApplied) {
                    couponCode = ApplicationController.pendingUrl;
                    data.putString("couponCode", couponCode);
                    EventTracker.trackPaymentStart(paymentAdapter.getPaymentType(), selectedPackage.packageId, selectedPackage.couponDiscountedPrice,
                            selectedPackage.duration, "yes", selectedPackage.priceDetails.get(0).price, couponCode, selectedPackage.currencyCode, sourceDetails, contentName, contentId, seriesName, source);
                } else {
                    EventTracker.trackPaymentStart(paymentAdapter.getPaymentType(), selectedPackage.packageId, selectedPackage.priceDetails.get(0).price,
                            selectedPackage.duration, "no", selectedPackage.priceDetails.get(0).price, "na", selectedPackage.currencyCode, sourceDetails, contentName, contentId, seriesName, source);
                }
                paymentFragment.setArguments(data);
                ((BaseActivity) context).openScreen(paymentFragment);
            }

        }
    }

    /**
     * Removes the page that openScreen added under the PAYMENT_FRAGMENT tag, if any; failures are
     * printed.
     */
    public void removePaymentFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            Fragment paymentFragment = fm.findFragmentByTag("PAYMENT_FRAGMENT");
            if (paymentFragment != null)
                fm.beginTransaction().remove(paymentFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 1993, a successful result while connected is passed on to this screen's
        // caller and the screen closes.
        if (requestCode == 1993) {
            if (NetworkUtils.isConnected(PaymentModeActivity.this)) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        }
    }


    /**
     * Loads the payment modes for a package: reports the plan selection, sends "CC" and the
     * package id, adds the coupon value from ApplicationController.pendingUrl when couponApplied,
     * and on success replaces the payment mode list. A failure, code 500 or an empty result shows
     * a generic message instead; the loader is hidden in every case.
     */
    public final void fetchPaymentUrl(String packageId) {
        showLoader();

        EventTracker.trackPlanSelected(String.valueOf(AppSettingsManager.getInstance().getUserId()), packageId);

        FetchPaymentUrl.Params param = new FetchPaymentUrl.Params("CC", packageId);
        if (couponApplied) {
            param.isCouponCodeApplied = true;
            param.couponValue = ApplicationController.pendingUrl;
        }
        APICallback callback = new APICallback<PaymentUrl>() {
            @Override
            public void onFailure(Throwable t, int errorCode) {
                hideLoader();
                DialogHelper.showMessage("Facing some technical issues right now");
            }

            @Override
            public void onResponse(APIResponse<PaymentUrl> response) {
                hideLoader();
                if (response.body().code == 500) {
                    DialogHelper.showMessage("Facing some technical issues right now");
                } else {
                    if (response.body().result == null || response.body().result.size() == 0) {
                        DialogHelper.showMessage("Facing some technical issues right now");
                    } else {
                        List<PaymentUrls> paymentUrlDetail = response.body().result;
                        // Offline, the results are dropped and the list keeps its previous
                        // adapter.
                        if (NetworkUtils.isConnected(context)) {
                            setupPaymentAdapter(paymentUrlDetail);
                        }
                    }
                }
            }
        };
        FetchPaymentUrl apiRequest = new FetchPaymentUrl(param, callback);
        APIService.getInstance().execute(apiRequest);
    }

    /**
     * A new adapter is made on every fetch, and openPaymentFragment and the proceed button read
     * the chosen mode from it; paymentModeList must already be set by initViews.
     */
    public final void setupPaymentAdapter(List<PaymentUrls> paymentUrlDetail) {
        //Setting adapter
        this.paymentAdapter = new PaymentAdapter(context, paymentModeList, paymentUrlDetail);
        paymentModeList.setAdapter(paymentAdapter);
    }

    /**
     * Loads only for a non-empty image address and only when the user country setting is IN,
     * ignoring case.
     */
    public final void loadPaymentImage(String paymentImage) {
        if (AppSettingsManager.getInstance().getSetting("user_country") == null) {
            return;
        }
        if (paymentImage.isEmpty()) {
            return;
        }
        if (AppSettingsManager.getInstance().getSetting("user_country").equalsIgnoreCase("IN")) {
            Picasso.get().load(paymentImage).into(mainOfferTarget);
        }
    }

    /**
     * Going back always closes the screen and records a cancelled subscription with the selected
     * plan, the chosen payment mode if any and the coupon code; missing values are sent as null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        String paymentType = null;
        if (paymentAdapter != null && paymentAdapter.getPaymentType() != null) {
            paymentType = paymentAdapter.getPaymentType();
        }
        HashMap<String, String> eventData = new HashMap<>();
        if (selectedPackage != null) {
            eventData.put("Plan", selectedPackage.packageId);
        } else {
            eventData.put("Plan", null);
        }
        eventData.put("Payment Gateway", paymentType);
        eventData.put("Coupun Code", couponCode);
        EventTracker.trackSubscriptionCancelled("Subscription cancelled", "499",
                APIConstants.ERR_SUBSCRIBE, "", eventData);
    }

}
