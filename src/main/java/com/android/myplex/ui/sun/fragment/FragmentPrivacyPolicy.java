/*
 * Displays the privacy policy page in a WebView and covers it with a progress dialog from the
 * start of each page load until that page finishes.
 */
package com.android.myplex.ui.sun.fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.myplex.R;
import com.android.myplex.ui.activities.BaseActivity;

public class FragmentPrivacyPolicy extends BaseFragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setCancelable(false) keeps the back key from dismissing the dialog, so it stays up until
        // onPageFinished dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setCancelable(false);
        mBaseActivity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.terms, container, false);
        mWebView = (WebView) view.findViewById(R.id.terms_view);
        mWebView.loadUrl("http://static.example/staticpage/policy.html");
        // onPageStarted shows the dialog and onPageFinished dismisses it.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressDialog.setMessage("Loading...");
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        return view;
    }
}
