/*
 * Shows a subscription screen for a language pack, with an auto-scrolling image pager and dot
 * indicators, a radio group for one of four languages, and a button that opens an offer dialog
 * before pushing PaymentFragment. The package id and CardDataPackages are read from the Bundle
 * given through setArgs, not from fragment arguments, so without setArgs both are null. A language
 * must be chosen first. The offer dialog lists the other languages with prices through
 * AdapterPackagesAlert, which updates the total, and both dialog buttons forward the package id to
 * the payment screen.
 */
package com.android.myplex.ui.sun.fragment.ProfileFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.myplex.R;
import com.android.myplex.ui.activities.BaseActivity;
import com.android.myplex.ui.adapters.AdapterPackagesAlert;
import com.android.myplex.ui.sun.fragment.BaseFragment;
import com.android.myplex.ui.views.PaymentFragment;
import com.android.myplex.utils.UiUtil;
import com.obtevik.c.DialogUtils;
import com.obtevik.model.CardDataPackages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LanguageSelectionPackFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * One indicator dot per pager page, created in setUiPageViewController.
     */
    private ImageView[] dots;
    private int dotsCount;
    private ViewPagerAdapter mAdapter;
    Button next;
    RadioGroup radioGroup;
    String[] showLangs;

    private String mParam1;
    private String mParam2;
    private ViewPager intro_images;
    AlertDialog dialog;
    int amount;

    Bundle args=new Bundle();
    String languageSelected;
    private LinearLayout pager_indicator;
    private Handler autoScrollHandler;
    private Runnable autoScrollRunnable;
    private CardDataPackages pack;
    String packageId;
    /**
     * Index of the page the auto-scroll runnable will show next.
     */
    int currentItem=0;
    private int[] mImageResources = {R.drawable.sub1,R.drawable.sub2,R.drawable.sub1};
    protected View view;
    TextView cancel;
    TextView proceed;

    ArrayList<String> remainingLanguages=new ArrayList<>();
    /**
     * Price per offered extra language, index-aligned with showLangs, which holds three entries
     * once one language is chosen.
     */
    String[] amounts={"$4.99","$4.99","$4.99"};
    TextView totalAmount;

    /**
     * Index order matches the radio button mapping in onCheckedChanged.
     */
    String[] languages={"TAMIL","TELUGU","KANNADA","MALAYALAM"};
    private ArrayList<String> bottomString= new ArrayList<>(Arrays.asList("Now You Can Watch Movie, TV Shows, Original Shows, Listen To Your Favourite Songs In Your Local Language","Now You Can Watch Movie, TV Shows, Original Shows, Listen To Your Favourite Songs In Your Local Language","Now You Can Watch Movie, TV Shows, Original Shows, Listen To Your Favourite Songs In Your Local Language"));

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_languagepack_selection, container, false);
        intro_images = (ViewPager) view.findViewById(R.id.pager_introduction);
        pager_indicator =  (LinearLayout) view.findViewById(R.id.viewPagerCountDots);
        mContext = getActivity();
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(UiUtil.getFormattedFont("SUBSCRIPTION", mContext));
        setToolbarBackAndColour(toolbar);

        mAdapter =  new ViewPagerAdapter(mContext,mImageResources,bottomString);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        // Read from the bundle set by setArgs, which is an empty bundle unless replaced.
        packageId =getArgs().getString("packageId");
        pack = (CardDataPackages)getArgs().getSerializable("pack");
        intro_images.setOnPageChangeListener(this);
        // Auto-scroll starts here; its first tick comes 3000 ms later.
        setAutoScroll();
        setUiPageViewController();
        next = (Button) view.findViewById(R.id.continueToPay);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // languageSelected stays null until a radio button is checked, so the user gets an
                // alert instead of the offer.
                if (languageSelected==null){
                    DialogUtils.showAlertDialog(mContext, getString(R.string.languageSelectionAlert), getString(R.string.Alert), getString(R.string.Okay), new DialogUtils.DialogClickListener() {
                        @Override
                        public void onDialogClick(String action) {
                        }
                    });
                } else {
                    showOfferAlert();
                }
            }
        });

        radioGroup = (RadioGroup) view.findViewById(R.id.language_radio_box);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Each radio id maps to one index of languages; any other id leaves the previous
                // selection in place.
                if(checkedId == R.id.tamil) {
                    languageSelected = languages[0];
                }else if(checkedId == R.id.telugu) {
                    languageSelected = languages[1];
                }else if(checkedId == R.id.kannada) {
                    languageSelected = languages[2];
                }else if(checkedId == R.id.malayalam) {
                    languageSelected = languages[3];
                }
            }
        });

        return view;

    }

    private void showOfferAlert() {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        LayoutInflater layoutInflater
                = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.alert_dialog_packs_offer, null);
        ListView languages = (ListView) view.findViewById(R.id.content_language);
        TextView packDetails = (TextView) view.findViewById(R.id.packDetails);
        totalAmount = (TextView) view.findViewById(R.id.totalAmount);
        // Shows the pack duration and the chosen language; the price comes from the first
        // priceDetails entry.
        packDetails.setText(pack.duration+" Days \n"+languageSelected+"Package ");
        // The cast truncates the price, so 4.99 becomes 4, and that is the total shown at first.
        amount = (int) pack.priceDetails.get(0).price;
        cancel = (TextView) view.findViewById(R.id.cancel_text);
        proceed = (TextView) view.findViewById(R.id.proceed);

        // Offer every language except the one already chosen
        remainingLanguages.clear();
        // Example: with TAMIL chosen, TELUGU, KANNADA and MALAYALAM remain; the match ignores
        // case.
        for(String s : this.languages) {
            if(!s.equalsIgnoreCase(languageSelected)) {
                remainingLanguages.add(s);
            }
        }

        // Copied into an array for the adapter, in the same order as the list.
        showLangs = new String[remainingLanguages.size()];
        for (int i=0;i<remainingLanguages.size();i++) {
            showLangs[i] = remainingLanguages.get(i);
        }
        AdapterPackagesAlert adapterPackagesAlert = new AdapterPackagesAlert(mContext,showLangs,amounts,totalAmount,
                pack.priceDetails.get(0).price,null);
        languages.setAdapter(adapterPackagesAlert);
        // Holds the adapter's own list, so the proceed handler sees the choices made while the
        // dialog was open.
        final List<String> selectedLanguages = adapterPackagesAlert.selectedLanguages;
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel still goes on to payment with the same package id, only without extra
                // languages.
                dialog.dismiss();
                PaymentFragment fragment = new PaymentFragment();
                args.putString("packageId", packageId);
                fragment.setArgs(args);
                ((BaseActivity)mContext).pushFragment(fragment);
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The message depends on whether the list is null; an empty list still takes the
                // second branch.
                if (selectedLanguages==null){
                    DialogUtils.showMessage("You have not chosen any additional Languages");
                } else {
                    DialogUtils.showMessage("Selected Languages are "+selectedLanguages);
                }
                PaymentFragment fragment = new PaymentFragment();
                args.putString("packageId", packageId);
                fragment.setArgs(args);
                ((BaseActivity)mContext).pushFragment(fragment);

            }
        });

        // Set before the dialog is shown; the adapter may change it afterwards.
        totalAmount.setText(Integer.toString(amount));
        builder.setView(view);
        dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Resets every dot, then highlights the one at position, the page at the left edge while a
        // swipe is in progress.
        for (int i = 0; i< dotsCount; i++){
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public void setToolbarBackAndColour(Toolbar mToolbar){
        mToolbar.setTitleTextColor(mContext.getResources().getColor(R.color.white));
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation is delegated to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });
    }

    private void setUiPageViewController() {

        // One dot per adapter page, three for mImageResources.
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(mContext);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(4, 0, 4, 0);
            pager_indicator.addView(dots[i], params);
        }

        // The first dot starts highlighted to match page 0.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }


    // Advances the pager every 3 seconds and wraps around to the first page
    private void setAutoScroll() {
        // The page count is read once each time the runnable is scheduled.
        int pageSize =mAdapter.getCount();
        // Removing the previous callback keeps at most one runnable pending.
        if (autoScrollHandler != null) {
            autoScrollHandler.removeCallbacks(autoScrollRunnable);
        }
        autoScrollHandler = new Handler();
        autoScrollRunnable = new Runnable() {

            @Override
            public void run() {
                // Trace with 3 pages: ticks show 0, 1, 2; then currentItem is 3, so page 0 is
                // shown and currentItem becomes 1, and the cycle repeats.
                if (currentItem < pageSize) {
                    intro_images.setCurrentItem(currentItem);
                    currentItem=currentItem+1;

                } else {
                    intro_images.setCurrentItem(0);
                    currentItem=0;
                    currentItem=currentItem+1;
                }
                // Each run schedules the next one, 3000 ms later.
                setAutoScroll();
            }
        };
        autoScrollHandler.postDelayed(autoScrollRunnable, 3000);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending runnable so it stops rescheduling itself once the fragment is
        // destroyed.
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }


}
