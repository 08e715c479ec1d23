/*
 * Shows the subscription screen: an auto-scrolling image slider above a list of packs fetched from
 * the server, with continue and cancel buttons. When a pack is chosen and continued, the fragment
 * either goes straight to PaymentFragment (when the server flags navToPay) or requests the
 * language packs for that pack's duration and opens a language dialog. In the domestic case, one
 * language is picked with radio buttons, offer add-ons are fetched and a second dialog picks them.
 * In the international case, any set of check boxes is matched against association records to get
 * a combined price and package id. Every route writes "packageId" and "pack" into the shared args
 * Bundle and pushes a PaymentFragment onto the host BaseActivity.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import autoscroll.AutoScrollViewPager;

import com.android.myplex.R;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterPackagesAlert;
import com.android.myplex.ui.adapters.ImageSliderAdapterForSubscriptions;
import com.android.myplex.ui.sun.activities.LoginActivity;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.ui.views.PaymentFragment;
import com.android.myplex.ui.views.VerticalSpaceItemDecoration;
import com.android.myplex.utils.UiUtil;
import com.android.myplex.utils.listener.PlanSelectionListener;
import com.crashlytics.android.Crashlytics;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.LanguagePackRequest;
import com.obtevik.api.request.user.OfferPacksRequest;
import com.obtevik.api.request.user.Packagerequest;
import com.obtevik.c.a_2;
import com.obtevik.c.h;
import com.obtevik.model.CardDataAssociation;
import com.obtevik.model.CardDataPackages;
import com.obtevik.model.OfferResponseData;
import com.obtevik.model.PriceDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xml.sax.XMLReader;

import viewpagerindicator.SolidAnimIndicator;

/**
 * Implements PlanSelectionListener because the list adapter is built with this fragment and can
 * call back into navigateToPaymentFragment and showLanguagSelectionDialog.
 */
public class SubscriptionFragment extends BaseFragment implements PlanSelectionListener {

    protected View view;
    TextView selectedPackInfoText;
    private ImageView[] dots;
    private int dotsCount;
    /**
     * Duration of the pack chosen from the list, copied when continue starts the language request
     * and later sent with the offer-pack request.
     */
    private String basePackDuration;
    /**
     * Package id of the association whose language set matches the checked boxes; null when
     * nothing is checked or no association matches, and proceed only needs this or
     * languageSelected to be non-null.
     */
    private String selectedPackID;
    private ProgressDialog progressDialog;
    private Button cancelPayment;
    private Button continueToPayView;
    private TextView info_text;
    TextView continue_offer;
    /**
     * The offer add-on dialog from showOfferAlert; both of its buttons dismiss it before moving to
     * payment.
     */
    AlertDialog dialog;
    LinearLayout checkBoxLayout;
    RadioGroup radioGroup;
    /**
     * Display text of the language picked with a radio button; it stays null until a radio is
     * checked, which blocks the domestic continue and proceed buttons.
     */
    String languageSelected;
    /**
     * The language dialog from showAlertDialog; its buttons dismiss it.
     */
    AlertDialog dialog2;
    RadioButton radioButton;
    TextView durationText;
    TextView briefDescription;
    /**
     * Base pack price cast to int, shown as the starting total in the offer dialog.
     */
    int amount;
    /**
     * displayParam of each language package, at the same index as in the package list, so the
     * radio listener can map an index back to a name.
     */
    String[] languages;
    TextView cancel;
    TextView proceed;
    TextView packRate;
    /**
     * Language package picked by radio button; the offer request, the offer dialog and the
     * domestic payment route all read it.
     */
    CardDataPackages basePack;
    TextView currency;
    TextView proceed_to_pay;
    /**
     * Set to true when the language response carries associations; nothing in this class sets it
     * back to false.
     */
    private boolean isInternational = false;
    /**
     * True unless the selected pack's business unit is "US"; it decides whether the second and
     * later checked languages are shown with a discounted price.
     */
    private boolean isDiscount = false;
    TextView packRate1;
    TextView packRate2;
    TextView packRate3;
    TextView packRate4;
    /**
     * Starting values only; showOfferAlert replaces the array with one price string per offer
     * package.
     */
    String[] amounts = {"4.99", "4.99", "4.99"};
    /**
     * Set from the first fetched package's navToPay flag; when true, continue skips the language
     * dialog and goes straight to payment.
     */
    private boolean navToPay = false;
    private AutoScrollViewPager intro_images;
    TextView currencySymbol;
    TextView totalAmount;
    String[] showLangs;
    private ViewPagerAdapter mAdapter;
    /**
     * Pack selected in the list when continue was pressed; showAlertDialog reads its duration,
     * description, currency and business unit.
     */
    private CardDataPackages pack;
    ImageSliderAdapterForSubscriptions imageSliderAdapter;
    private SolidAnimIndicator pager_indicator;
    private static String LOG_TAG = "CardViewActivity";
    /**
     * Rebuilt from scratch on every package response before it is handed to the adapter.
     */
    List<CardDataPackages> packs = new ArrayList<>();
    private MyRecyclerViewAdapter mAdapterRecycle;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private TextView error_text;
    TextView infoText;
    TextView optionText;
    /**
     * One Bundle shared by every route to PaymentFragment; each route writes its keys into it
     * before calling setArgs.
     */
    Bundle args = new Bundle();
    ArrayList<String> remainingLanguages = new ArrayList<>();

    /**
     * Slide images, paired by index with the captions in bottomString, so both lists must keep the
     * same order and length.
     */
    private int[] mImageResources = {
            R.drawable.sub1,
            R.drawable.sub2,
            R.drawable.subscription_logo_3
    };

    private ArrayList<String> bottomString = new ArrayList<>(Arrays.asList(
            "4000+ Movies, Live TV, TV Shows, Offline Viewing & many more...",
            "Multi-Screen Viewing, Simultaneous Viewing on upto 4 devices",
            "You can now use Sun NXT in your own local language"));


    private RecyclerView.LayoutManager mLayoutManager;

    public SubscriptionFragment() {
        // Required empty public constructor
    }

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Stores the two strings in the fragment arguments so that onCreate can read them back after
     * the fragment is recreated.
     */
    public static SubscriptionFragment newInstance(String param1, String param2) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A fragment made with the empty constructor has no arguments, so both params stay null in
     * that case.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private ProgressDialog mProgressDialog;

    /**
     * Inflates the layout, wires the buttons, sets up the slider and the empty pack list, and then
     * starts fetchPackages; the view is returned before any pack data arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.subscription_fragment, container, false);

        intro_images = (AutoScrollViewPager) view.findViewById(R.id.pager_ottapps);


        error_text = (TextView) view.findViewById(R.id.error_text);
        info_text = (TextView) view.findViewById(R.id.infoText);
        // Uses the text returned by h.Y().Q() when it is non-null and non-empty; otherwise it
        // falls back to the subscriptionInfo string resource.
        if (h.Y().Q() != null && !h.Y().Q().isEmpty()) {
            info_text.setText(h.Y().Q());
        } else {
            info_text.setText(getString(R.string.subscriptionInfo));
        }
        pager_indicator = (SolidAnimIndicator) view.findViewById(R.id.view_pager_indicator);

        continueToPayView = (Button) view.findViewById(R.id.continueToPay);
        cancelPayment = (Button) view.findViewById(R.id.cancelPayment);

        // Cancel finishes the host activity and opens LoginActivity in its place.
        cancelPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Continue has three outcomes: an alert when no pack is selected, direct payment when
        // navToPay is set, or a language-pack request for the selected pack's duration.
        continueToPayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapterRecycle.getSelectedPackage() == null) {
                    // The alert's click callback is empty, so the user simply stays on the list.
                    a_2.a(mContext, getString(R.string.subscriptionAlert), getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                        @Override
                        public void onDialogClick(String which) {

                        }
                    });
                } else if (navToPay) {
                    navigateToPaymentFragment();
                } else {
                    // The selected pack is stored in a field because showAlertDialog, which runs
                    // later in the response callback, reads it.
                    pack = mAdapterRecycle.getSelectedPack();
                    showProgressBar();
                    basePackDuration = pack.duration;

                    LanguagePackRequest.Params params =
                            new LanguagePackRequest.Params(pack.duration);
                    LanguagePackRequest languagePackRequest =
                            new LanguagePackRequest(params, new APICallback<OfferResponseData>() {
                                @Override
                                public void onResponse(APIResponse<OfferResponseData> response) {
                                    // The dialog opens only when the response has a non-empty
                                    // package list; associations may be null and are checked
                                    // inside showAlertDialog.
                                    if (response != null && response.body() != null && response.
                                            body().result.packages != null && response.body().result.packages.size() != 0) {
                                        showAlertDialog(response.body().result.packages, response.body().result.associations);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorCode) {

                                }
                            });
                    // The request runs asynchronously, so the click handler returns at once, with
                    // the progress dialog shown by showProgressBar still on screen.
                    APIService.getInstance().execute(languagePackRequest);
                }

            }
        });

        // Must be set before showProgressBar and the slider adapter below, because both are built
        // from mContext.
        mContext = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(UiUtil.getFormattedFont("SUBSCRIPTIONS", mContext));
        // Sets the title colour and the back arrow, which returns to login.
        setToolbarBackAndColour(toolbar);

        // This progress dialog stays up until fetchPackages dismisses it on a response or a
        // failure.
        showProgressBar();
        imageSliderAdapter = new ImageSliderAdapterForSubscriptions(mContext, mImageResources, bottomString);
        // Infinite looping makes the adapter report more pages than there are images, so the
        // indicator below is given getRealCount instead.
        imageSliderAdapter.setInfiniteLoop(true);
        intro_images.setAdapter(imageSliderAdapter);
        intro_images.setCycle(true);
        intro_images.setOffscreenPageLimit(3);
        intro_images.a();
        // With three images, the indicator shows three dots whatever page count the looping
        // adapter reports.
        pager_indicator.setPageCount(imageSliderAdapter.getRealCount());
        pager_indicator.setViewPager(intro_images);
        //recycler view
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleList);
        // Adds a vertical gap of 3 between list rows.
        mRecyclerView.addItemDecoration(new VerticalSpaceItemDecoration(3));
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // The adapter starts with an empty list; the fetched packs are added at position 0 when
        // the response arrives.
        mAdapterRecycle = new MyRecyclerViewAdapter(mContext, mRecyclerView, dummyPacks(), this);
        mRecyclerView.setAdapter(mAdapterRecycle);

        fetchPackages();
        return view;
    }

    /**
     * Returns a new empty list, used as the adapter's starting data.
     */
    private List<CardDataPackages> dummyPacks() {
        List<CardDataPackages> packs = new ArrayList<>();
        return packs;
    }

    /**
     * Requests the pack list; the callback fills packs, sets a duration unit on each pack, updates
     * the list or the error text, and dismisses the progress dialog.
     */
    private void fetchPackages() {
        Packagerequest packagerequest = new Packagerequest(new APICallback<OfferResponseData>() {
            @Override
            public void onResponse(APIResponse<OfferResponseData> response) {
                // packs is replaced rather than cleared, so a list handed to the adapter earlier
                // is not changed.
                packs = new ArrayList<>();
                if (response.body() == null) {
                    return;
                }
                if (response.body() != null && response.body().result != null) {

                    // Only the first package's navToPay value is read, and it decides the flow for
                    // every pack in the list.
                    if (response.body().result.packages.get(0).navToPay.equalsIgnoreCase("true")) {
                        navToPay = true;
                    }
                    for (int i = 0; i < response.body().result.packages.size(); i++) {
                        String validityPeriod, duration, tag;
                        CardDataPackages pack = response.body().result.packages.get(i);
                        validityPeriod = pack.validityPeriod;
                        duration = pack.duration;
                        // Maps validityPeriod to a unit suffix: NoOfDays gives " DAY" for duration
                        // "1" and " DAYS" otherwise, NoOfMonths gives " MONTHS", NoOfYears gives "
                        // YEARS", and any other value gives "DAY" with no leading space. For
                        // example, NoOfMonths with duration "3" gives " MONTHS".
                        if (validityPeriod.equals("NoOfDays")) {
                            if (duration.equals("1")) {
                                tag = " DAY";
                            } else
                                tag = " DAYS";
                        } else if (validityPeriod.equals("NoOfMonths")) {
                            tag = " MONTHS";
                        } else if (validityPeriod.equals("NoOfYears")) {
                            tag = " YEARS";
                        } else
                            tag = "DAY";
                        pack.setDurationUnit(tag);
                        packs.add(pack);
                    }
                } else {
                    error_text.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    dismissProgressBar();
                    return;
                }

                // An empty result shows the error text and hides the list instead of showing an
                // empty list.
                if (packs.size() == 0) {
                    error_text.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.INVISIBLE);

                } else {
                    error_text.setVisibility(View.GONE);
                    mAdapterRecycle.addItem(packs, 0);
                }
                dismissProgressBar();

            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // On failure the progress dialog is only dismissed; the list keeps whatever it
                // already showed.
                dismissProgressBar();
            }
        });
        APIService.getInstance().execute(packagerequest);
    }

    /**
     * Keeps the host as mListener only when it implements OnFragmentInteractionListener; otherwise
     * mListener stays null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When the adapter has a selection, it copies the selected package id and pack into args; then
     * it pushes a PaymentFragment, which requires the host to be a BaseActivity.
     */
    @Override
    public void navigateToPaymentFragment() {
        PaymentFragment paymentFragment = new PaymentFragment();
        if (mAdapterRecycle != null && mAdapterRecycle.getSelectedPackage() != null) {
            args.putString("packageId", mAdapterRecycle.getSelectedPackage());
            args.putSerializable("pack", mAdapterRecycle.getSelectedPack());
        }
        paymentFragment.setArgs(args);
        ((BaseActivity) mContext).pushFragment(paymentFragment);

    }

    /**
     * Runs the continue button's click handler, so a call from the adapter goes through the same
     * three-way logic as a tap.
     */
    @Override
    public void showLanguagSelectionDialog() {
        if (continueToPayView != null) {
            continueToPayView.performClick();
        }
    }

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Fragment fragmentName);
    }

    /**
     * The back arrow behaves like the cancel button: it opens LoginActivity and finishes the
     * current activity, and it does nothing when the fragment is no longer attached.
     */
    public void setToolbarBackAndColour(Toolbar mToolbar) {
        mToolbar.setTitleTextColor(mContext.getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = getActivity();
                if (activity != null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    activity.finish();
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds and shows the language dialog. A non-empty associations list switches it to
     * international mode (check boxes, combined prices). Otherwise it uses domestic mode (one
     * radio choice, fixed per-language prices). It needs pack to have been set by the continue
     * handler first.
     */
    private void showAlertDialog(final List<CardDataPackages> packages,
                                 final List<CardDataAssociation> associations) {
        // One slot per returned package; both branches fill it by index.
        languages = new String[packages.size()];
        // Closes the progress dialog that the continue click opened.
        dismissProgressBar();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_international_language, null);
        if (associations != null && associations.size() > 0) {
            isInternational = true;
        }
        radioGroup = (RadioGroup) dialogView.findViewById(R.id.language_radio_box);
        checkBoxLayout = (LinearLayout) dialogView.findViewById(R.id.checkboxlayout);
        packRate1 = (TextView) dialogView.findViewById(R.id.price_text_1);
        packRate2 = (TextView) dialogView.findViewById(R.id.price_text_2);
        packRate3 = (TextView) dialogView.findViewById(R.id.price_text_3);
        packRate4 = (TextView) dialogView.findViewById(R.id.price_text_4);
        selectedPackInfoText = (TextView) dialogView.findViewById(R.id.selectedPackInfo);
        final AppCompatCheckBox appCompatCheckBoxEnglish = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_one);
        final AppCompatCheckBox appCompatCheckBoxTamil = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_two);
        final AppCompatCheckBox appCompatCheckBoxTelugu = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_three);
        final AppCompatCheckBox appCompatCheckBoxKannada = (AppCompatCheckBox) dialogView.findViewById(R.id.language_option_four);
        if (isInternational) {
            radioGroup.setVisibility(View.GONE);
            checkBoxLayout.setVisibility(View.VISIBLE);
            // US packs show full prices for every checked language; all others show later
            // languages at their discount price.
            if (pack.businessUnit != null && pack.businessUnit.equalsIgnoreCase("US")) {
                isDiscount = false;
            } else {
                isDiscount = true;
            }
            // Packages 0 to 3 are shown on the four fixed check boxes by index, and any later
            // package only fills languages. A box is hidden when displayParam is empty, and its
            // tag holds param, which is later matched against association languages. The price
            // reads "0" when no association matches the param.
            for (int i = 0; i < packages.size(); i++) {
                // Skips the work while the fragment is detached from its activity.
                if (!isAdded()) {
                    continue;
                }
                final CardDataPackages cardDataPackages = packages.get(i);
                languages[i] = cardDataPackages.displayParam;
                switch (i) {
                    case 0: {
                        if (cardDataPackages.displayParam != null && !cardDataPackages.displayParam.isEmpty()) {
                            appCompatCheckBoxEnglish.setText(cardDataPackages.displayParam);
                            appCompatCheckBoxEnglish.setTag(cardDataPackages.param);
                            String price = getPriceAsPerParam(cardDataPackages.param, associations);
                            packRate1.setText(price == null ? "0" : price);
                        } else {
                            appCompatCheckBoxEnglish.setVisibility(View.GONE);
                            packRate1.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 1: {
                        if (cardDataPackages.displayParam != null && !cardDataPackages.displayParam.isEmpty()) {
                            appCompatCheckBoxTamil.setText(cardDataPackages.displayParam);
                            appCompatCheckBoxTamil.setTag(cardDataPackages.param);
                            String price = getPriceAsPerParam(cardDataPackages.param, associations);
                            packRate2.setText(price == null ? "0" : price);
                        } else {
                            appCompatCheckBoxTamil.setVisibility(View.GONE);
                            packRate2.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 2: {
                        if (cardDataPackages.displayParam != null && !cardDataPackages.displayParam.isEmpty()) {
                            appCompatCheckBoxTelugu.setText(cardDataPackages.displayParam);
                            appCompatCheckBoxTelugu.setTag(cardDataPackages.param);
                            String price = getPriceAsPerParam(cardDataPackages.param, associations);
                            packRate3.setText(price == null ? "0" : price);
                        } else {
                            appCompatCheckBoxTelugu.setVisibility(View.GONE);
                            packRate3.setVisibility(View.GONE);
                        }
                        break;
                    }
                    case 3: {
                        if (cardDataPackages.displayParam != null && !cardDataPackages.displayParam.isEmpty()) {
                            appCompatCheckBoxKannada.setText(cardDataPackages.displayParam);
                            appCompatCheckBoxKannada.setTag(cardDataPackages.param);
                            String price = getPriceAsPerParam(cardDataPackages.param, associations);
                            packRate4.setText(price == null ? "0" : price);
                        } else {
                            appCompatCheckBoxKannada.setVisibility(View.GONE);
                            packRate4.setVisibility(View.GONE);
                        }
                        break;
                    }
                }
            }

            // Every box uses the same handler: it recomputes the package id, the total and the
            // breadcrumb from the whole checked set, so the box that changed does not matter.
            appCompatCheckBoxEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedPackID = setInternationalCost(associations);
                    String priceString = getBreadcrumbForPricing(isDiscount, associations);
                    setTextForBreadcrumpsWithDiscount(priceString);
                }
            });
            appCompatCheckBoxTamil.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedPackID = setInternationalCost(associations);

                    String priceString = getBreadcrumbForPricing(isDiscount, associations);
                    setTextForBreadcrumpsWithDiscount(priceString);
                }
            });
            appCompatCheckBoxTelugu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedPackID = setInternationalCost(associations);
                    String priceString = getBreadcrumbForPricing(isDiscount, associations);
                    setTextForBreadcrumpsWithDiscount(priceString);
                }
            });
            appCompatCheckBoxKannada.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    selectedPackID = setInternationalCost(associations);
                    String priceString = getBreadcrumbForPricing(isDiscount, associations);
                    setTextForBreadcrumpsWithDiscount(priceString);
                }
            });

        } else {
            // Domestic mode picks one language per pack from a radio group, so the breadcrumb line
            // is hidden.
            selectedPackInfoText.setVisibility(View.GONE);
            radioGroup.setVisibility(View.VISIBLE);
            checkBoxLayout.setVisibility(View.GONE);
            // Child i of the radio group is assumed to exist for each package index, and each
            // price label shows the currency symbol, a space and the first price detail.
            for (int i = 0; i < packages.size(); i++) {
                if (!isAdded()) {
                    continue;
                }
                CardDataPackages cardDataPackages = packages.get(i);
                languages[i] = cardDataPackages.displayParam;
                radioButton = (RadioButton) radioGroup.getChildAt(i);
                radioButton.setText(cardDataPackages.displayParam);
                switch (i) {
                    case 0:
                        packRate1.setText(cardDataPackages.currencySymbol + " " +
                                cardDataPackages.priceDetails.get(0).price);
                        break;
                    case 1:
                        packRate2.setText(cardDataPackages.currencySymbol + " " +
                                cardDataPackages.priceDetails.get(0).price);
                        break;
                    case 2:
                        packRate3.setText(cardDataPackages.currencySymbol + " " +
                                cardDataPackages.priceDetails.get(0).price);
                        break;
                    case 3:
                        packRate4.setText(cardDataPackages.currencySymbol + " " +
                                cardDataPackages.priceDetails.get(0).price);
                        break;
                }
            }
        }

        continue_offer = (TextView) dialogView.findViewById(R.id.continue_offer);
        proceed_to_pay = (TextView) dialogView.findViewById(R.id.proceed);
        durationText = (TextView) dialogView.findViewById(R.id.durationText);
        briefDescription = (TextView) dialogView.findViewById(R.id.briefDescription);
        currency = (TextView) dialogView.findViewById(R.id.currencySymbol);
        packRate = (TextView) dialogView.findViewById(R.id.totalAmount);
        infoText = (TextView) dialogView.findViewById(R.id.infoText);
        optionText = (TextView) dialogView.findViewById(R.id.optionText);

        // Uses the raw validityPeriod text, so duration "30" with "NoOfDays" shows "30 NoOfDays
        // PLAN".
        durationText.setText(pack.duration + " " + pack.validityPeriod + " " + "PLAN");
        briefDescription.setText(pack.cpDescripton);
        infoText.setText(pack.bbDescription);
        currency.setText(pack.currencySymbol);
        // In international mode the total starts at "0" and is updated by setInternationalCost.
        // The continue_offer button becomes a cancel button, and the info line shows the package
        // name instead of bbDescription.
        if (isInternational) {
            briefDescription.setVisibility(View.GONE);
            if (pack.businessUnit != null && pack.businessUnit.equalsIgnoreCase("US")) {
                optionText.setText(getString(R.string.us_user));
            } else {
                optionText.setText(getString(R.string.mutiple_language));
            }
            continue_offer.setText(getString(R.string.cancel));
            packRate.setText("0");
            infoText.setText(pack.packageName);


        } else {
            briefDescription.setVisibility(View.VISIBLE);
            optionText.setText(getString(R.string.primary_language));
            // In domestic mode the total is the selected pack's first price detail.
            packRate.setText(String.valueOf(pack.priceDetails.get(0).price));
        }

        // In international mode this button only closes the dialog. In domestic mode it first
        // needs a radio choice, then requests offer packs for the stored duration, the chosen
        // language and the base package id.
        continue_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInternational) {
                    dialog2.dismiss();
                } else {
                    if (languageSelected == null) {
                        a_2.a(mContext, getString(R.string.languageSelectionAlert), getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                            @Override
                            public void onDialogClick(String which) {

                            }
                        });
                    } else {
                        dialog2.dismiss();
                        OfferPacksRequest.Params params =
                                new OfferPacksRequest.Params(basePackDuration, languageSelected,
                                        basePack.packageId);
                        OfferPacksRequest offerPacksRequest =
                                new OfferPacksRequest(params, new APICallback<OfferResponseData>() {
                                    @Override
                                    public void onResponse(APIResponse<OfferResponseData> response) {
                                        // The offer dialog opens only when the response has at
                                        // least one offer package.
                                        if (response != null && response.body() != null && response.body().result.packages.size() != 0) {
                                            showOfferAlert(response.body().result.packages);
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, int errorCode) {

                                    }
                                });
                        APIService.getInstance().execute(offerPacksRequest);
                    }
                }
            }
        });

        // Proceed is allowed when either a domestic language or an international package id has
        // been chosen; the values written to args also require the list adapter to still have a
        // selection.
        proceed_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (languageSelected == null && selectedPackID == null) {
                    a_2.a(mContext, getString(R.string.languageSelectionAlert), getString(R.string.Alert), getString(R.string.Okay), new a_2.b_2() {
                        @Override
                        public void onDialogClick(String which) {

                        }
                    });
                } else {
                    dialog2.dismiss();
                    PaymentFragment paymentFragment = new PaymentFragment();


                    if (mAdapterRecycle != null && mAdapterRecycle.getSelectedPackage() != null) {
                        if (isInternational) {
                            args.putString("packageId", selectedPackID);
                            // packRate holds a plain number here, because in international mode
                            // only setInternationalCost and the "0" default write it, so the parse
                            // works. The value, for example "9.99", overwrites the first price of
                            // the selected pack sent to payment.
                            pack.priceDetails.get(0).price = Float.parseFloat(packRate.getText().toString());
                            args.putSerializable("pack", pack);
                        } else {
                            // The domestic route pays for the radio-selected language package, not
                            // for the pack chosen in the list.
                            args.putString("packageId", basePack.packageId);
                            args.putSerializable("pack", basePack);
                        }
                    }
                    paymentFragment.setArgs(args);
                    ((BaseActivity) mContext).pushFragment(paymentFragment);
                }
            }
        });

        // Maps radio ids, not child positions, to package indexes 0 to 3, and also keeps the
        // chosen package as basePack.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if (checkedId == R.id.tamil) {
                    languageSelected = languages[0];
                    basePack = packages.get(0);
                } else if (checkedId == R.id.telugu) {
                    languageSelected = languages[1];
                    basePack = packages.get(1);
                } else if (checkedId == R.id.kannada) {
                    languageSelected = languages[2];
                    basePack = packages.get(2);
                } else if (checkedId == R.id.malayalam) {
                    languageSelected = languages[3];
                    basePack = packages.get(3);
                }
            }
        });
        builder.setView(dialogView);

        dialog2 = builder.create();
        dialog2.show();

    }

    /**
     * On Android N and later, the breadcrumb HTML is parsed with the one-argument fromHtml.
     * Earlier versions pass MyHtmlTagHandler so that the <strike> markup produced by
     * getInternationalCost for those versions is drawn. A null or empty string becomes empty text.
     */
    @SuppressWarnings("deprecation")
    private void setTextForBreadcrumpsWithDiscount(String breadcrumbString) {
        if (selectedPackInfoText == null) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            selectedPackInfoText.setText(Html.fromHtml(breadcrumbString != null && breadcrumbString.length() > 0 ?
                    breadcrumbString : ""));
        } else {
            selectedPackInfoText.setText(Html.fromHtml(breadcrumbString != null && breadcrumbString.length() > 0 ?
                    breadcrumbString : "", null, new MyHtmlTagHandler()));
        }
    }

    /**
     * Handles "strike" (any case) and "s" tags during HTML parsing. Any exception from a strike is
     * reported through Crashlytics.logException instead of stopping the parse.
     */
    public class MyHtmlTagHandler implements Html.TagHandler {

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag != null && !tag.isEmpty()) {
                if (tag.equalsIgnoreCase("strike") || tag.equals("s")) {
                    try {
                        processStrike(opening, output);
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        }

        /**
         * An opening tag puts zero-length strikethrough and red-colour marker spans at the current
         * end. A closing tag finds the latest strikethrough marker, removes it, and spans
         * strikethrough and red from the marker start to the current end. For example, a marker at
         * 7 closed at length 9 covers characters 7 to 8, and empty content (start equals end) adds
         * nothing.
         */
        private void processStrike(boolean opening, Editable output) {
            if (output == null) {
                return;
            }
            int len = output.length();
            if (opening) {
                output.setSpan(new StrikethroughSpan(), len, len, Spannable.SPAN_MARK_MARK);
                output.setSpan(new ForegroundColorSpan(Color.RED), len, len, Spannable.SPAN_MARK_MARK);

            } else {
                Object obj = getLast(output, StrikethroughSpan.class);
                final int where = output.getSpanStart(obj);

                output.removeSpan(obj);

                if (where != len) {
                    // Span to add.
                    output.setSpan(new StrikethroughSpan(), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.setSpan(new ForegroundColorSpan(Color.RED), where, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        /**
         * Scans the spans from last to first and returns the first strikethrough span still
         * flagged SPAN_MARK_MARK, so the most recently opened strike is closed first; it returns
         * null when there is none.
         */
        private Object getLast(Editable text, Class cls) {
            if (text == null) {
                return null;
            }
            Object[] cc = text.getSpans(0, text.length(), cls);

            if (cc == null) {
                return null;
            }
            if (cc.length == 0) {
                return null;
            }
            for (int i = cc.length; i > 0; i--) {
                if (text.getSpanFlags(cc[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return cc[i - 1];
                }
            }
            return null;
        }
    }

    //method used for selecting price for respective languages.
    private String getPriceAsPerParam(String tag, List<CardDataAssociation> associations) {
        // Returns the currency symbol (empty when null) plus the first price of the first
        // association whose languages equal the tag, ignoring case. For example, "$" and 4.99 give
        // "$4.99". It returns null for an empty tag, empty associations or no match.
        String price = null;
        if (tag != null && tag.length() > 0
                && associations != null && associations.size() > 0) {
            for (CardDataAssociation cardData : associations) {
                if (cardData.getLanguages().equalsIgnoreCase(tag)) {
                    price = (cardData.getCurrencySymbol() == null ? "" : cardData.getCurrencySymbol()) +
                            (cardData.getPriceDetails() != null && cardData.getPriceDetails().get(0) != null ?
                                    String.valueOf(cardData.getPriceDetails().get(0).getPrice()) : price);
                    return price;
                }
            }
            return price;
        } else
            return price;
    }

    /**
     * Walks the check boxes in layout order and joins each checked label and its cost with " + ".
     * The first checked box always gets the full price, and later boxes get the discounted form
     * when isDiscount is set. For example, A and B checked with prices 5.0 and discount 3.0 give
     * "A ($5) + B (<strike>$5</strike> $3)".
     */
    private String getBreadcrumbForPricing(boolean isDiscount, List<CardDataAssociation> associations) {
        String breadcrumbString = "";
        if (checkBoxLayout != null && checkBoxLayout.getChildCount() > 0) {
            boolean isFirst = true;
            for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                View childAt = checkBoxLayout.getChildAt(i);
                if (childAt instanceof AppCompatCheckBox) {
                    AppCompatCheckBox checkBoxItem = (AppCompatCheckBox) childAt;
                    if (checkBoxItem.isChecked()) {
                        breadcrumbString = breadcrumbString + (breadcrumbString != null && breadcrumbString.isEmpty() ? "" : " + ")
                                + checkBoxItem.getText().toString() +
                                getInternationalCost(isFirst ? false : isDiscount, associations, String.valueOf(childAt.getTag()));
                        isFirst = false;
                    }
                }
            }
        }
        return breadcrumbString;
    }

    //method used for returning price tag for respective languages
    private String getInternationalCost(boolean isDiscount, List<CardDataAssociation> associations, String languages) {
        String price = "";
        for (CardDataAssociation cardData : associations) {
            if (languages.equalsIgnoreCase(cardData.getLanguages())) {

                if (isDiscount) {
                    // On N and later the strikethrough is written as inline CSS in nested spans,
                    // because the one-argument fromHtml there gets no tag handler; earlier
                    // versions use a <strike> tag for MyHtmlTagHandler.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        price = String.valueOf(cardData.getPriceDetails() != null && cardData.getPriceDetails().size() > 0 &&
                                cardData.getPriceDetails().get(0).getPrice() != null ?
                                " (" + "<span style=\"color: red; text-decoration: line-through\"><span style=\"color: black\">"
                                        + cardData.getCurrencySymbol() + cardData.getPriceDetails().get(0).getPrice().toString().replace(".0", "") + "</span></span> "
                                        + cardData.getCurrencySymbol() + cardData.getPriceDetails().get(0).getDiscountPrice()
                                        .toString().replace(".0", "") + ")" : price);
                        return price;
                    } else {
                        price = String.valueOf(cardData.getPriceDetails() != null && cardData.getPriceDetails().size() > 0 &&
                                cardData.getPriceDetails().get(0).getPrice() != null ?
                                " (" + "<strike>" + cardData.getCurrencySymbol() + cardData.getPriceDetails().get(0).getPrice()
                                        .toString().replace(".0", "") + "</strike>" + " "
                                        + cardData.getCurrencySymbol() + cardData.getPriceDetails().get(0).getDiscountPrice()
                                        .toString().replace(".0", "") + ")" : price);
                        return price;
                    }
                } else {
                    price = String.valueOf(cardData.getPriceDetails() != null && cardData.getPriceDetails().size() > 0 &&
                            cardData.getPriceDetails().get(0).getPrice() != null ? " (" + cardData.getCurrencySymbol()
                            + cardData.getPriceDetails().get(0).getPrice().toString().replace(".0", "") + ")" : price);
                    return price;
                }
            }
        }
        return price;
    }

    //method used for calculating total price of all checked languages
    private String setInternationalCost(List<CardDataAssociation> associations) {
        List<String> tagList = new ArrayList<>();
        String price = "";
        String packageId = null;
        if (checkBoxLayout != null && checkBoxLayout.getChildCount() > 0) {
            for (int i = 0; i < checkBoxLayout.getChildCount(); i++) {
                View childAt = checkBoxLayout.getChildAt(i);
                if (childAt instanceof AppCompatCheckBox) {
                    AppCompatCheckBox checkBoxItem = (AppCompatCheckBox) childAt;
                    if (checkBoxItem.isChecked()) {
                        tagList.add(String.valueOf(childAt.getTag()));
                    }
                }
            }
        }
        // With no box checked, the total falls back to "0" because price is still empty here.
        if (tagList == null || tagList != null && tagList.size() <= 0) {
            packRate.setText(price != null && !price.isEmpty() ? price : "0");
            return packageId;
        }

        // Sorting makes the key independent of the order the boxes appear in, so it can match a
        // combined association entry.
        Collections.sort(tagList);
        price = TextUtils.join(",", tagList);
        for (CardDataAssociation cardData : associations) {
            if (price.equalsIgnoreCase(cardData.getLanguages())) {
                price = cardData.getPriceDetails() != null && cardData.getPriceDetails().size() > 0 ?
                        String.valueOf(cardData.getPriceDetails().get(0).getPrice()) : "";
                packageId = cardData.getPackageId();
                packRate.setText(price);
                return packageId;
            }
        }
        packRate.setText("0");
        return packageId;
    }

    /**
     * Builds the add-on dialog: the base package price, a list of offer packages whose adapter
     * updates totalAmount as items are picked, a cancel button that pays for the base only, and a
     * proceed button that pays for the base plus the picked add-ons.
     */
    private void showOfferAlert(final List<CardDataPackages> packages) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        int i;

        for (i = 0; i < packs.size(); i++) {

        }
        LayoutInflater inflater = (LayoutInflater)
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alert_dialog_packs_offer, null);

        ListView lv = (ListView) dialogView.findViewById(R.id.content_language);
        TextView packDetails = (TextView) dialogView.findViewById(R.id.packDetails);
        TextView basePrice = (TextView) dialogView.findViewById(R.id.price_text);
        basePrice.setText(String.valueOf(basePack.currencySymbol + " " +
                basePack.priceDetails.get(0).price));

        currencySymbol = (TextView) dialogView.findViewById(R.id.currencySymbol);
        currencySymbol.setText(pack.currencySymbol);

        totalAmount = (TextView) dialogView.findViewById(R.id.totalAmount);
        // The label always says "Days", whatever the pack's validityPeriod is.
        packDetails.setText(pack.duration + " " + "Days " + '\n'
                + languageSelected + " " + "Package ");
        // The starting total drops the fraction of the base price, so 49.99 shows as 49.
        amount = (int) basePack.priceDetails.get(0).price;
        cancel = (TextView) dialogView.findViewById(R.id.cancel_text);
        proceed = (TextView) dialogView.findViewById(R.id.proceed);

        showLangs = new String[packages.size()];
        amounts = new String[packages.size()];
        for (i = 0; i < packages.size(); i++) {
            // Drops the first six characters of each bbDescription. The proceed handler trims the
            // same way, so selected names can be matched back to packages, and each description
            // must be at least six characters long.
            showLangs[i] = packages.get(i).bbDescription.substring(6);
            amounts[i] = String.valueOf(packages.get(i).priceDetails.get(0).price);
        }
        final AdapterPackagesAlert lang = new AdapterPackagesAlert(mContext, showLangs, amounts, totalAmount, basePack.priceDetails.get(0).price, basePack.currencySymbol);
        lv.setAdapter(lang);

        // The adapter's own selection list is read at click time, so it reflects the items chosen
        // while the dialog was open.
        final List selectedLanguages = lang.selectedLanguages;
        // Despite its name, this button continues to payment with the base package only.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PaymentFragment paymentFragment = new PaymentFragment();
                args.putString("packageId", basePack.packageId);
                args.putSerializable("pack", basePack);
                paymentFragment.setArgs(args);
                ((BaseActivity) mContext).pushFragment(paymentFragment);
            }
        });
        // Sends the base package id joined by commas with each selected add-on id, for example
        // "B1,A1,A2", together with the add-on titles and their prices cast to int.
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedLanguages == null) {
                    a_2.a("Please Select one language else say Cancel");
                }
                dialog.dismiss();
                PaymentFragment paymentFragment = new PaymentFragment();
                String basePackageId = basePack.packageId;
                String addOnPacks = null;
                ArrayList<String> addOnTitles = new ArrayList<>();
                ArrayList<Integer> addOnAmounts = new ArrayList<Integer>();
                for (int t = 0; t < selectedLanguages.size(); t++) {
                    // Finds the package behind each selected name by its position in showLangs,
                    // which matches the package order.
                    int p = Arrays.asList(showLangs).indexOf(selectedLanguages.get(t));
                    addOnTitles.add(packages.get(p).bbDescription.substring(6));
                    addOnAmounts.add((int) packages.get(p).priceDetails.get(0).price);
                    if (t == 0) {
                        addOnPacks = packages.get(p).packageId;
                    } else {
                        addOnPacks = addOnPacks + "," + packages.get(p).packageId;

                    }
                }
                args.putString("packageId", basePackageId + "," + addOnPacks);
                args.putSerializable("pack", basePack);
                args.putStringArrayList("addonPacks", addOnTitles);
                args.putIntegerArrayList("addonPackAmount", addOnAmounts);
                paymentFragment.setArgs(args);
                ((BaseActivity) mContext).pushFragment(paymentFragment);
            }
        });
        totalAmount.setText(Integer.toString(amount));
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.show();
    }


    /**
     * Hands the back press to the activity and returns true to report it as handled.
     */
    @Override
    public boolean onBackClicked() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
        return true;
    }

    /**
     * Closes any earlier progress dialog first, so only one is on screen. The new one is
     * indeterminate and cannot be cancelled by the user.
     */
    private void showProgressBar() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(mContext, "", getString(R.string.fetchPackage), true, false);
    }

    /**
     * Dismissal can run from a late network callback, so any Throwable is caught and printed
     * instead of propagating.
     */
    private void dismissProgressBar() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses HTML in legacy mode on Android N and later, and with the one-argument method on older
     * versions.
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }
}
