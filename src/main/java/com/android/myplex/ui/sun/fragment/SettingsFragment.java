package com.android.myplex.ui.sun.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
	private ListView mListView;
	List<String> mSettingsList = new ArrayList<String>();
	private WebView mWebView;

	/**
	 * Back first closes the web view when it is visible and consumes the press. Otherwise it
	 * returns false to allow default handling, including when mWebView is not set.
	 */
	@Override
	public boolean onBackClicked() {
		if(mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
			mWebView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}
