/*
 * Shows a static error layout inflated without a parent; onAttach casts the host to
 * FragmentActivity, so the host must be one.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.myplex.R;

public class FragmentError extends BaseFragment {

    private View view;
    private FragmentActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_error_layout, null);
        return view;
    }

    @Override
    public void onAttach(Activity a) {
        mActivity = (FragmentActivity) a;
        super.onAttach(a);
    }

}
