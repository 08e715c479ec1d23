/*
 * Shows the price summary for a chosen pack and any add-on packs, then asks for payment URLs for
 * that pack and builds one tab per returned payment mode. onCreateView reads "packageId", "pack",
 * "addonPacks" and "addonPackAmount" from the args bundle, so callers must fill it through setArgs
 * before the view is created. If the pack or package id is missing, the fragment removes itself
 * shortly afterwards. After the labels are filled, sendPaymentUrlRequest shows a progress dialog
 * and sends the request. Its callback dismisses the dialog and, while the fragment is still added,
 * passes the result to setUpPaymentChooserUI, which reuses the view inflated in onCreateView.
 */
package com.android.myplex.ui.views;

import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.analytics.Analytics;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.PaymentChooserAdapter;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.utils.Util;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.FetchPaymentUrl;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.PaymentUrl;
import com.obtevik.model.PaymentUrls;

import java.util.ArrayList;
import java.util.List;

public class PaymentFragment extends BaseFragment {
    private ListView payments;
    private ProgressDialog progressDialog;
    private String mode = "Credit Card";
    private CardDataPackages pack;
    private String packageId;
    private ArrayList<String> addonPacks = new ArrayList<>();
    private ArrayList<Integer> addonAmounts = new ArrayList<>();
    private TextView planAmount, planName, addonInfo, addonAmount, totalAmount;
    /**
     * Defaults to an empty bundle, so getArgs returns non-null until setArgs is given null; with
     * an empty bundle "pack" reads as null and the fragment removes itself.
     */
    Bundle args = new Bundle();
    private ProgressDialog mProgressDialog;
    private String paymentMode;
    BaseFragment baseFragment;
    private TabLayout mTabLayout;
    ViewPager mViewPager;
    View view;
    /**
     * Set to "indian" when the currency code is INR and to "international" otherwise; it stays
     * null if the currency code, symbol or price details are missing, and is passed as is to
     * PaymentChooserAdapter.
     */
    private String userType;
    List<String> modes;

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_payment_mode, container, false);
        packageId = getArgs().getString("packageId");
        pack = (CardDataPackages) getArgs().getSerializable("pack");
        mContext = getActivity();
        baseFragment = this;

        // Removal is posted through a Handler with a 10 ms delay, so it runs after onCreateView
        // has returned null and the fragment has no view.
        if (pack == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the removal if the activity has gone by then; the cast assumes the
                    // host activity is a BaseActivity.
                    if (mContext != null && Util.checkActivityPresent(mContext)) {
                        if (baseFragment != null) {
                            ((BaseActivity) mContext).removeFragment(baseFragment);
                        }
                    }
                }
            }, 10);
            return null;
        } else if (packageId == null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && Util.checkActivityPresent(mContext)) {
                        if (baseFragment != null) {
                            ((BaseActivity) mContext).removeFragment(baseFragment);
                        }
                    }
                }
            }, 10);
            return null;
        }

        addonPacks = getArgs().getStringArrayList("addonPacks");
        addonAmounts = getArgs().getIntegerArrayList("addonPackAmount");


        // This progressDialog is separate from mProgressDialog, which showProgressBar and
        // dismissProgressBar use; any exception while constructing it makes the fragment return no
        // view.
        if (mContext != null && Util.checkActivityPresent(mContext)) {
            try {
                progressDialog = new ProgressDialog(mContext);
            } catch (NullPointerException n) {
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        addonInfo = (TextView) view.findViewById(R.id.addOnPackNames);
        addonAmount = (TextView) view.findViewById(R.id.addOnPackAmont);
        planName = (TextView) view.findViewById(R.id.planName);
        planAmount = (TextView) view.findViewById(R.id.planAmount);
        totalAmount = (TextView) view.findViewById(R.id.totalAmount);

        if (pack != null) {
            if (pack.packageName != null) {
                planName.setText(pack.packageName + " Pack");
            }
        }

        addonInfo.setText("");
        addonAmount.setText("");
        if (pack != null) {
            if (pack != null) {
                // The plan price is the first entry of priceDetails; for INR the Rs string
                // resource is used as the symbol instead of pack.currencySymbol.
                if (pack.currencyCode != null && pack.currencySymbol != null && pack.priceDetails != null) {
                    if (pack.currencyCode.equalsIgnoreCase("INR")) {
                        userType = "indian";
                        planAmount.setText(getResources().getString(R.string.Rs) + pack.priceDetails.get(0).price);
                    } else {
                        userType = "international";
                        planAmount.setText(pack.currencySymbol + pack.priceDetails.get(0).price);
                    }
                }
            }


            // Joins the add-on names with commas, e.g. ["A", "B"] gives "A,B"; addonAmounts must
            // be non-null whenever addonPacks is non-empty.
            if (addonPacks != null && addonPacks.size() != 0) {
                String addons = null;
                for (int i = 0; i < addonPacks.size(); i++) {
                    if (i == 0) {
                        addons = addonPacks.get(i);
                    } else {
                        addons = addons + "," + addonPacks.get(i);
                    }
                }
                // Sums the add-on prices, e.g. [50, 30] gives 80.
                int addonAmt = 0;

                for (int i = 0; i < addonAmounts.size(); i++) {
                    addonAmt = addonAmt + addonAmounts.get(i);

                }

                if (pack != null && pack.priceDetails != null) {
                    addonInfo.setText("You have selected " + addonPacks.size() + " addon packs : " + addons + " for");
                    // total is a float, so it prints with a decimal part: a plan price of 199 plus
                    // add-ons of 80 shows as "279.0", while the int add-on sum shows as "80".
                    float total = addonAmt + pack.priceDetails.get(0).price;

                    if ("INR".equalsIgnoreCase(pack.currencyCode)) {
                        addonAmount.setText(getResources().getText(R.string.Rs) + String.valueOf(addonAmt));
                        totalAmount.setText(getResources().getText(R.string.Rs).toString() + total);
                    } else {
                        addonAmount.setText(pack.currencySymbol + String.valueOf(addonAmt));
                        totalAmount.setText(pack.currencySymbol + total);
                    }
                }

            } else {
                // With no add-ons the add-on rows are hidden and the total is just the plan price.
                addonInfo.setVisibility(View.GONE);
                addonAmount.setVisibility(View.GONE);
                if (pack != null && pack.priceDetails != null) {
                    if ("INR".equalsIgnoreCase(pack.currencyCode)) {
                        totalAmount.setText(getResources().getText(R.string.Rs).toString() + pack.priceDetails.get(0).price);
                    } else {
                        totalAmount.setText(pack.currencySymbol + pack.priceDetails.get(0).price);
                    }
                }
            }
            // The request always uses mode "CC"; each payment mode in the returned list still
            // becomes its own tab.
            sendPaymentUrlRequest(packageId, "CC");

        }
        return view;
    }


    /**
     * Shows the dialog, records an analytics event with pkgId, and queues a FetchPaymentUrl
     * request built from (mode, pkgId) on the APIService singleton; the callback runs later, after
     * this method has returned.
     */
    private void sendPaymentUrlRequest(String pkgId, String mode) {
        showProgressBar();
        Analytics.mixPanelPaymentInitiatedEvent(String.valueOf(h.Y().av()),pkgId);
        FetchPaymentUrl.Params params = new FetchPaymentUrl.Params(mode, pkgId);
        FetchPaymentUrl mPackagesRequest = new FetchPaymentUrl(params,
                new APICallback<PaymentUrl>() {
                    @Override
                    public void onResponse(APIResponse<PaymentUrl> response) {
                        dismissProgressBar();
                        // A null response, a null body or code 500 counts as an error; any other
                        // code goes on to check the result list.
                        if (!(response != null && response.body() != null && response.body().code != 500)) {
                            a_2.a("Facing some technical issues right now");
                        } else {
                            // The result list must be non-empty, and the UI is only built while
                            // the fragment is still attached to its activity.
                            if ((response != null && response.body() != null && response.body().result != null && response.body().result.size() != 0)) {
                                final List<PaymentUrls> paymentUrl =
                                        response.body().result;
                                if (isAdded()) {
                                    setUpPaymentChooserUI(paymentUrl);
                                }
                            } else {
                                a_2.a("Facing some technical issues right now");
                            }

                        }
                    }

                    @Override
                    public void onFailure(Throwable error, int errorCode) {
                        // A failed call clears the dialog and reports the same message as an error
                        // response.
                        dismissProgressBar();
                        a_2.a("Facing some technical issues right now");
                    }
                }
        );
        APIService.getInstance().execute(mPackagesRequest);
    }

    /**
     * Dismisses any dialog that is still showing, so mProgressDialog tracks a single dialog. It
     * then shows an indeterminate dialog that cannot be cancelled, swaps in a custom layout and
     * tints its spinner. Exceptions are printed and swallowed, so the request still goes ahead
     * without a dialog.
     */
    public void showProgressBar() {
        try {
            if (Util.checkActivityPresent(mContext)) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                mProgressDialog = ProgressDialog.show(mContext, "", "Loading...", true, false, null);
                mProgressDialog.setContentView(R.layout.layout_progress_dialog);
                ProgressBar imageView1 = (ProgressBar) mProgressDialog.findViewById(R.id.imageView1);
                imageView1.getIndeterminateDrawable().setColorFilter(mContext.getResources().getColor(R.color.red_highlight_color), PorterDuff.Mode.MULTIPLY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only while the activity is present; exceptions are printed and swallowed.
     */
    public void dismissProgressBar() {
        try {
            if (Util.checkActivityPresent(mContext)) {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds tabs in list order with each mode as the label, and gives the adapter the tab count and
     * the same list so page i matches tab i. The page-change listener moves the tab selection when
     * the user swipes, and the tab listener moves the pager when the user taps.
     */
    public void setUpPaymentChooserUI(List<PaymentUrls> paymentUrl) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        for (PaymentUrls payUrls : paymentUrl) {
            String mode = payUrls.mode;
            TabLayout.Tab tab = mTabLayout.newTab().setText(mode);
            mTabLayout.addTab(tab);

        }

        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        PaymentChooserAdapter adapter = new PaymentChooserAdapter
                (getChildFragmentManager(), mTabLayout.getTabCount(), paymentUrl, userType);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
