/*
 * Shows an Amazon in-app purchase screen for the card handed over by AmazonInAppPurchaseActivity,
 * driving Amazon's PurchasingService and the backend purchase API. onCreate registers the
 * purchasing listener, and onCreateView fills the header texts, background and payment prompt from
 * stored preferences. onResume then loads the SKU list, either from a cached prefs string or
 * through a TV properties request. loadSkuList picks the Indian or international SKUs by user
 * country, requests user data and, while purchaseUpdatesEnabled is set, purchase updates and
 * product data. The static helpers request packages, start the backend purchase and show one error
 * dialog, and the two tracking methods build analytics from the shared price, package and card
 * fields.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.obtevik.AppConstants;
import app.data.obtevik.PurchaseFulfillmentCallback;
import app.display.PlaybackUtils;
import app.tracking.AnalyticsReporter;

import com.amazon.device.iap.PurchasingService;
import com.brimevo.obtevik.model.AmazonIAPList;
import com.brimevo.obtevik.ui.activity.AmazonInAppPurchaseActivity;
import com.google.gson.Gson;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.InAppPurchase;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.api.request.user.SubscriptionPackagerequest;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.model.AmazonDiscountConfig;
import com.obtevik.model.CardData;
import com.obtevik.model.IapPurchaseText;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonInAppPurchaseFragment extends Fragment {
    public static boolean sPurchaseFlag;
    public final String TAG = "AmazonInAppPurchaseFragment";
    /**
     * Gates the purchase-update and product-data requests in loadSkuList; it starts false and
     * onDestroy resets it, so while it stays false loadSkuList asks only for user data.
     */
    public boolean purchaseUpdatesEnabled = false;
    /**
     * SKU strings for the user's region, replaced by a new set on every loadSkuList call and
     * passed to getProductData.
     */
    public HashSet mSKUList;
    public List mProductList;
    public final ArrayList mPendingItems = new ArrayList<>();
    public RecyclerView purchaseList;
    public AlertDialog mAlertDialog;
    public TextView titleText,subtitleText,detailsText,visitText,noDataText;
    public ProgressBar mProgressBar;
    public CardData mCardData;
    public final AppConstants mConstants = new AppConstants();
    public boolean mLoading = false;
    public AmazonIAPList amazonIAPList;
    public AmazonDiscountConfig amazonDiscountConfig;
    /**
     * Details of the chosen offer used by both tracking methods; price must be non-null before
     * either runs, since both call contains on it.
     */
    public String selectedSKuItem, price, packageName, packageDuration;
    public String sourceDetails;
    public String currency,pendingSKu;
    public String amazonUserId;

    public final int REQUEST_CODE = 100;



    /**
     * Receives PurchasingService responses for this fragment; it is registered in onCreate, ahead
     * of any request that loadSkuList issues.
     */
    public final AmazonPurchaseListener purchasingListener = new AmazonPurchaseListener(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be AmazonInAppPurchaseActivity, or this cast throws ClassCastException;
        // the card it carries feeds every content field sent to analytics.
        mCardData = ((AmazonInAppPurchaseActivity) getActivity()).cardDataForIAP;
        PurchasingService.registerListener(getActivity(), purchasingListener);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_amazon_inapppurchase, container, false);
        RelativeLayout iapRelativeLayout = rootView.findViewById(R.id.inapp_top_layout);
        titleText = rootView.findViewById(R.id.title);
        subtitleText = rootView.findViewById(R.id.subtitle);
        detailsText = rootView.findViewById(R.id.iap_details);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/sf_pro_display_medium.ttf"));
        detailsText.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
        //load purchase static text
        String titleTextPref = ObtevikPrefs.getInstance().prefs.getString("pref_iap_title", null);
        String subtitleTextPref = ObtevikPrefs.getInstance().prefs.getString("pref_iap_subtitle", null);
        Gson gson = new Gson();
        // Header texts and background come from a JSON blob in prefs; when it is absent and Gson
        // yields null, the layout keeps its default texts and background.
        String json = ObtevikPrefs.getInstance().getString("default_iap_update_text");
        IapPurchaseText iap = gson.fromJson(json, IapPurchaseText.class);
        if(iap!=null) {
            titleText.setText(iap.headertitle);
            subtitleText.setText(iap.headersubtext);
            SpannableString spannableString = new SpannableString(iap.headerstext);
            // Enlarges the first eight characters of headerstext to textsize_24, so headerstext
            // needs at least eight characters, as setSpan throws IndexOutOfBoundsException when
            // the end passes the text length.
            spannableString.setSpan(new AbsoluteSizeSpan(getActivity().getResources().getDimensionPixelSize(R.dimen.textsize_24)), 0, 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            detailsText.setText(spannableString);
            if (iap.iapbackgroundimage != null) {
                com.bumptech.glide.RequestBuilder drawableRequestBuilder = com.bumptech.glide.Glide.with(getActivity())
                        .asBitmap()
                        .centerCrop()
                        .load(iap.iapbackgroundimage);

                // Glide delivers the centre-cropped bitmap to this target, which is given the top
                // layout; loading is asynchronous, so the view is returned before the image
                // arrives.
                BackgroundImageTarget backgroundTarget = new BackgroundImageTarget(AmazonInAppPurchaseFragment.this, iapRelativeLayout, 0);

                drawableRequestBuilder.into(backgroundTarget);
            } else if (getActivity() != null && getActivity().getResources() != null && iapRelativeLayout != null) {
                iapRelativeLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.smart_tv_inapp_purchase_background));
            }
        }

        purchaseList = rootView.findViewById(R.id.inappp_recyclerview);
        visitText = rootView.findViewById(R.id.visit_text);
        noDataText=rootView.findViewById(R.id.no_data_found);
        ObtevikPrefs obtevikPrefs = ObtevikPrefs.getInstance();
        SharedPreferences preferences = obtevikPrefs.mPrefs;
        // With no SharedPreferences instance the payment prompt stays off; otherwise the stored
        // flag decides, with iapPaymentTextDefault as its default.
        boolean iapPurchase = preferences != null ? preferences.getBoolean("pref_iap_payment_text", obtevikPrefs.iapPaymentTextDefault.booleanValue()) : false;
        if (iapPurchase){
            // Coloured HTML prompt pointing the user to the website's payment gateway;
            // Html.fromHtml turns the font tags into coloured spans.
            String htmlString ="<font color='#444444'>visit </font> <font color='#2B3990'>www.streamingsite.example </font> <font color='#444444'>and make your payment with our secure payment gateway </font>";
            visitText.setText(Html.fromHtml(htmlString));

        }
        mProgressBar = rootView.findViewById(R.id.pb_amazon_inapppurchase);
        // Both configs are parsed only while still null, so values set before the view exists
        // survive; a missing pref makes Gson return null and the field stays null.
        if (amazonIAPList == null) {
            amazonIAPList = new Gson().fromJson(ObtevikPrefs.getInstance().prefs.getString("pref_firetv_iap_config", null), AmazonIAPList.class);
        }
        if (amazonDiscountConfig == null) {
            amazonDiscountConfig = new Gson().fromJson(ObtevikPrefs.getInstance().prefs.getString("pref_firetv_iap_discount_config", null), AmazonDiscountConfig.class);
        }
        return rootView;
    }

    /**
     * Expects a JSON object with India and International string arrays, e.g.
     * {"India":["a"],"International":["b","c"]}; a missing key or malformed text throws
     * JSONException, rethrown as RuntimeException, so a bad cached string ends onResume with an
     * unchecked exception.
     */
    public final void loadSkuList(String response) {
        List<String> indianSKUList=new ArrayList<>();
        List<String> internationalSkuList=new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);

            // Get the array for "India" key
            JSONArray indiaArray = jsonObject.getJSONArray("India");

                // Convert the India array to a List<String>
                indianSKUList = new ArrayList<>();
                for (int i = 0; i < indiaArray.length(); i++) {
                    indianSKUList.add(indiaArray.getString(i));
                }

                // Get the array for "International" key
                JSONArray internationalArray = jsonObject.getJSONArray("International");

                // Convert the International array to a List<String>
                internationalSkuList = new ArrayList<>();
                for (int i = 0; i < internationalArray.length(); i++) {
                    internationalSkuList.add(internationalArray.getString(i));
                }

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        // A fresh set on each call, so SKUs chosen for an earlier country never linger.
        mSKUList=new HashSet();

        // Region choice is a substring test: a country value containing IN selects the Indian
        // list, any other non-empty value the international one, and an empty value leaves the set
        // empty.
        if(!ObtevikPrefs.getInstance().getString("user_country").isEmpty() && ObtevikPrefs.getInstance().getString("user_country").contains("IN")) {
            mSKUList.addAll(indianSKUList);
        } else if (!ObtevikPrefs.getInstance().getString("user_country").isEmpty() && !ObtevikPrefs.getInstance().getString("user_country").contains("IN")){
            mSKUList.addAll(internationalSkuList);
        }
        // User data is requested and the spinner shown on every call, whatever the flag below
        // says.
        PurchasingService.getUserData();
        showProgress();
        if (purchaseUpdatesEnabled) {
            PurchasingService.getPurchaseUpdates(false);
            PurchasingService.getProductData(mSKUList);
        }
    }


    /**
     * Rewrites every ₹ in the price field as INR when the given string contains ₹, so the INR
     * branch of the tracking methods applies; e.g. price ₹499.00 becomes INR499.00.
     */
    public final void replaceRupeeSymbol(String str) {
        if (str.contains("₹")) {
            price = price.replace("₹", "INR");
        }

    }

    /**
     * Builds the payment initiated event from the stored pack id, the chosen package and the card,
     * passing optional values through AnalyticsReporter.toLowerOrNa.
     */
    public final void trackPaymentInitiated() {
        HashMap<String, String> params = new HashMap<>();
        String subscriptionPack = ObtevikPrefs.getInstance().getUserPackageId();
        if (subscriptionPack != null && !subscriptionPack.isEmpty()) {
            subscriptionPack = subscriptionPack.toLowerCase();
            params.put("pack type", subscriptionPack);
        } else {
            params.put("pack type", "na");
        }
        params.put("payment details", "amazon");
        params.put("package name", AnalyticsReporter.toLowerOrNa(packageName));
        params.put("package price", price);
        params.put("package duration", AnalyticsReporter.toLowerOrNa(packageDuration));
        params.put("coupons", "na");
        // The package price field keeps the display string while price1 becomes a bare rupee
        // figure: for INR499.00 the first regex drops everything from the dot on (INR499) and the
        // second strips non-digits (499). Prices without INR, such as $4.99, are sent unchanged.
        String price1 = price;
        if (price1.contains("INR")) {
            price1 = price1.replaceAll("\\..*", "");
            price1 = price1.replaceAll("\\D+", "");

        }
        params.put("price", price1);
        params.put("coupon details", "na");
        // The card's own source wins, else the smart-TV source details from prefs; mCardData must
        // be non-null from here on.
        params.put("source", mCardData.getSource() != null ? mCardData.getSource() : AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getSmartTvSourceDetails()));
        // Live cards with a carousel name report the smart-TV status text when set, else the
        // carousel name; every other card reports the status text or the card's source details.
        if (mCardData != null && mCardData.getLiveCarouselName() != null && mCardData.generalInfo.type.equalsIgnoreCase("live")) {
            if (ObtevikPrefs.getInstance().smartTvStatusText != null) {
                params.put("source details", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText));
            } else {
                params.put("source details", mCardData.getLiveCarouselName().toString());

            }

        } else {
            params.put("source details", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText != null ? ObtevikPrefs.getInstance().smartTvStatusText : mCardData.getSourceDetails()));
        }
        params.put("content name", mCardData.getTitle());
        params.put("series name", PlaybackUtils.getTitleOrNa(mCardData));
        params.put("content id", String.valueOf(mCardData._id));
        // An absent or empty currency is reported as the string NULL run through toLowerOrNa.
        if (currency != null && !currency.isEmpty()) {
            params.put("currency", AnalyticsReporter.toLowerOrNa(currency));
        } else {
            params.put("currency", AnalyticsReporter.toLowerOrNa("NULL"));

        }

        AnalyticsReporter.trackEventWithParams(3, "payment initiated", params);
    }

    /**
     * Sends the payment status event with the given status, reusing the pack, price and source
     * rules of trackPaymentInitiated and adding fixed na values for failure reason, module and
     * position fields; price must be non-null here too.
     */
    public final void trackPaymentStatus(String status) {
        HashMap<String, String> params = new HashMap<>();
        String subscriptionPack = ObtevikPrefs.getInstance().getUserPackageId();
        if (subscriptionPack != null && !subscriptionPack.isEmpty()) {
            subscriptionPack = subscriptionPack.toLowerCase();
            params.put("pack type", subscriptionPack);
        } else {
            params.put("pack type", "na");
        }
        params.put("status", status);
        params.put("payment details", "amazon");
        params.put("reason for failure", "na");
        params.put("package name", AnalyticsReporter.toLowerOrNa(packageName));
        params.put("package price", price);
        params.put("coupons", "na");
        String price1 = price;
        if (price1.contains("INR")) {
            price1 = price1.replaceAll("\\..*", "");
            price1 = price1.replaceAll("\\D+", "");
        }
        params.put("price", price1);
        params.put("coupon details", "na");
        params.put("package duration", AnalyticsReporter.toLowerOrNa(packageDuration));
        params.put("source", mCardData.getSource() != null ? mCardData.getSource() : AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getSmartTvSourceDetails()));
        if (mCardData != null && mCardData.getLiveCarouselName() != null && mCardData.generalInfo.type.equalsIgnoreCase("live")) {
            params.put("source details", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText != null ? ObtevikPrefs.getInstance().smartTvStatusText : mCardData.getLiveCarouselName().toString()));
        } else {
            params.put("source details", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().smartTvStatusText != null ? ObtevikPrefs.getInstance().smartTvStatusText : mCardData.getSourceDetails()));
        }
        params.put("content name", mCardData.getTitle());
        params.put("series name", PlaybackUtils.getTitleOrNa(mCardData));
        params.put("content id", String.valueOf(mCardData._id));
        params.put("module name", "na");
        params.put("module tracking id", "na");
        params.put("carousel position", "na");
        params.put("content position", "na");
        if (currency != null && !currency.isEmpty()) {
            params.put("currency", AnalyticsReporter.toLowerOrNa(currency));
        } else {
            params.put("currency", AnalyticsReporter.toLowerOrNa("NULL"));

        }

        AnalyticsReporter.trackEventWithParams(3, "payment status", params);
    }

    public final void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until onCreateView has found the bar; otherwise the spinner becomes
     * indeterminate and its drawable is tinted brand red with MULTIPLY.
     */
    public final void showProgress() {
        if (mProgressBar != null) {
            View v = getView();
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setIndeterminate(true);
            mProgressBar.getIndeterminateDrawable().setColorFilter(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.red_brand_color), PorterDuff.Mode.MULTIPLY);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume: a cached SKU JSON in prefs skips the network, otherwise a TV
        // properties request is sent and its reply goes to PurchaseCheckCallback built with 0.
        String skuIdListResponse = ObtevikPrefs.getInstance().getString("amazonSkuList");
        if (skuIdListResponse != null && !skuIdListResponse.isEmpty()) {
            loadSkuList(skuIdListResponse);
        } else {
            APIService ser = APIService.getInstance();
            TVPropertiesRequest propertiesRequest = new TVPropertiesRequest(new PurchaseCheckCallback(AmazonInAppPurchaseFragment.this,0));
            ser.execute(propertiesRequest);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The spinner is hidden on pause; the next onResume shows it again through loadSkuList.
        hideProgress();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the flag stops later loadSkuList calls on this instance from asking for
        // purchase updates or product data.
        purchaseUpdatesEnabled = false;
    }

    /**
     * Requests subscription packages for the card's id, or for an empty id when there is no card
     * or id, with UserProfileCallback handling the reply.
     */
    public static void requestSubscriptionPackage(AmazonInAppPurchaseFragment fragment) {
        SubscriptionPackagerequest packagerequest = null;

        String id = "";
        if (fragment.mCardData != null && !TextUtils.isEmpty(fragment.mCardData._id)) {
            id = String.valueOf(fragment.mCardData._id);
        }
        packagerequest = new SubscriptionPackagerequest(id, new UserProfileCallback(fragment));

        APIService apiService = APIService.getInstance();
        apiService.execute(packagerequest);
        Packagerequest packages = new Packagerequest(new PurchaseCheckCallback(fragment,1));

    }


    /**
     * Shows the spinner first, then sends the backend purchase call; PurchaseFulfillmentCallback
     * gets the fragment wrapped in AmazonFragmentHolder together with resourceId.
     */
    public static void startInAppPurchase(AmazonInAppPurchaseFragment fragment, InAppPurchase.Params purchaseParams, String resourceId) {
        // Show a progress bar when purchasing service is bind to give user a feedback.
        fragment.showProgress();
        InAppPurchase inAppPurchase = new InAppPurchase(purchaseParams, new PurchaseFulfillmentCallback(new AmazonFragmentHolder(fragment), resourceId));
        // Execute the Inapp purchase API
        APIService apiService = APIService.getInstance();
        apiService.execute(inAppPurchase);
    }

    /**
     * At most one dialog from this method shows at a time, and none once the fragment has no
     * activity; it cannot be cancelled, so only its OK button, with a DialogClickListener built
     * from the fragment and 1, closes it.
     */
    public static void showErrorDialog(AmazonInAppPurchaseFragment fragment, String errorText) {
        if ((fragment.mAlertDialog != null && fragment.mAlertDialog.isShowing()) || fragment.getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setMessage(errorText)
                .setCancelable(false)
                .setPositiveButton("OK", new androidx.preference.DialogClickListener(fragment, 1));
        fragment.mAlertDialog = builder.create();
        // The show listener is set before show() so it fires for this showing.
        fragment.mAlertDialog.setOnShowListener(new AmazonDialogShowListener(fragment));
        fragment.mAlertDialog.show();

    }


}
