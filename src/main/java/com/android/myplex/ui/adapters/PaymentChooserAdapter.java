/*
 * Gives a pager one PaymentFragmentChooser per PaymentUrls entry, passing that entry's payEntry as
 * the URL argument and the user type to every page. The page count is the tab count passed in, not
 * the list size, so the caller must keep the two equal. Positions past the list, or any position
 * when the list is null, return null.
 */
package com.android.myplex.ui.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.android.myplex.ui.sun.fragment.PaymentFragmentChooser;
import com.obtevik.model.PaymentUrls;

import java.util.List;

public class PaymentChooserAdapter extends FragmentStatePagerAdapter {

    int tabCount;
    private List<PaymentUrls> mPaymentUrlsList;
    private String mUserType;

    public PaymentChooserAdapter(FragmentManager fm, int NoofTabs, List<PaymentUrls> paymentUrls, String userType) {
        super(fm);
        this.tabCount = NoofTabs;
        this.mPaymentUrlsList = paymentUrls;
        this.mUserType = userType;
    }

    @Override
    public Fragment getItem(int position) {
        if (mPaymentUrlsList == null || position >= mPaymentUrlsList.size()) {
            return null;
        }
        PaymentFragmentChooser payFragment = new PaymentFragmentChooser();
        Bundle args = new Bundle();
        args.putString("URL", mPaymentUrlsList.get(position).payEntry);
        args.putString("userType", mUserType);
        payFragment.setArguments(args);
        return payFragment;
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
