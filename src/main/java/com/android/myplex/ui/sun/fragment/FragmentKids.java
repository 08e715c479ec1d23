/*
 * Hosts a tabbed kids section. onCreateView builds a KidsPagerAdapter on the child fragment
 * manager and sets it on a CustomViewPager with setPagingEnabled(false) and an offscreen page
 * limit of 2. It then links a TabPageIndicator to that pager.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;
import com.android.myplex.ui.adapters.KidsPagerAdapter;

import viewpagerindicator.CustomViewPager;
import viewpagerindicator.TabPageIndicator;

public class FragmentKids extends BaseFragment {

    private View view;
    private FragmentActivity mActivity;
    private CustomViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private KidsPagerAdapter homePagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_kids_layout, null);
        mTabPageIndicator = (TabPageIndicator) view.findViewById(R.id.tabs);
        mViewPager = (CustomViewPager) view.findViewById(R.id.viewpager);
        // mContext has to be set before the adapter is constructed, because the adapter receives
        // it.
        mContext = getActivity();
        homePagerAdapter = new KidsPagerAdapter(getChildFragmentManager(), mContext, "", "");
        mViewPager.setAdapter(homePagerAdapter);
        mViewPager.setPagingEnabled(false);
        mViewPager.setOffscreenPageLimit(2);
        // The margin is converted from 0 dp, so it is 0 pixels at any screen density.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0,
                getResources().getDisplayMetrics());
        mTabPageIndicator.setViewPager(mViewPager);
        mViewPager.setPageMargin(pageMargin);
        return view;
    }

    @Override
    public void onAttach(Activity a) {
        // The cast requires the host activity to be a FragmentActivity.
        mActivity = (FragmentActivity) a;
        super.onAttach(a);
    }

}
