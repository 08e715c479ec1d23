/*
 * Displays the page named by the intent's "url" extra in a WebView under a toolbar, or finishes
 * right away when that extra is missing or empty. setupContentView, an override from BaseActivity,
 * inflates the layout into the inherited contentView and titles the toolbar with the privacy
 * policy string. It then loads the page and installs a WebViewClient that shows a non-cancelable
 * progress dialog while each page loads and dismisses it when the page finishes. mailto links
 * become an ACTION_SEND e-mail intent when NetworkUtils.canSendMail allows it, and other links
 * load in the same view.
 */
package com.android.obtevik.ui.sun.activities;

import core.common.base.ui.activities.BaseActivity;
import core.common.base.utils.NetworkUtils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.suntv.sunnxt.R;

public class WebViewActivity extends BaseActivity {

    /**
     * Set from the "url" extra in setupContentView; a null or empty value makes the activity
     * finish instead of loading.
     */
    public String url;
    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public RelativeLayout rootLayout;
    /**
     * Does nothing when the layout has no toolbar; otherwise the back arrow routes to
     * onBackPressed.
     */
    public void setToolbarTitle(String title) {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.arrow_back);
            toolbar.setTitle(title);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void setupContentView() {
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_web_view, null);
        contentView.addView(rootLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        if (getIntent() != null && getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }
        TextView errorText = (TextView) findViewById(R.id.webViewErrorText);
        WebView termsView = (WebView) findViewById(R.id.terms_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Created here but not shown until the client's onPageStarted.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);

        // The anonymous client uses this inherited context to build its dialog and to start the
        // e-mail activity.
        context = this;
        // The title is always the privacy policy string, whatever URL was passed.
        setToolbarTitle(getResources().getString(R.string.privacy_policy));
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        if (url != null && !url.isEmpty()) {
            termsView.loadUrl(url);
            termsView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    try {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {

                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setCancelable(false);
                    }
                    progressDialog.setMessage("Loading...");
                    // Skips showing the dialog once the activity is finishing, when its window may
                    // already be going away.
                    if (!WebViewActivity.this.isFinishing())
                        progressDialog.show();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // mailto links open an e-mail app instead of loading in the web view
                    if(url.startsWith("mailto:"))
                    {
                        // When canSendMail is false, a mailto link is neither loaded nor sent; the
                        // method still returns true, so nothing happens.
                        if(NetworkUtils.canSendMail(context))
                        {
                            MailTo mt = MailTo.parse(url);
                            Intent emailIntent = createEmailIntent(mt.getTo(), mt.getSubject(), mt.getBody(), mt.getCc());
                            context.startActivity(emailIntent);
                            // The current page is reloaded after the e-mail intent is started, so
                            // the view stays on it.
                            view.reload();
                            return true;
                        }
                    }
                    else
                    {
                        view.loadUrl(url);
                    }

                    // True for every URL, so the WebView never handles a navigation by itself;
                    // non-mailto links were already loaded into this view above.
                    return true;


                }

                // Wraps the single To address in an array and passes a null CC as a null extra.
                // The message/rfc822 type asks for apps that handle e-mail.
                public final Intent createEmailIntent(String addresses, String subject, String body, String cc) {
                    Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND);
                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{addresses});
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(android.content.Intent.EXTRA_CC, cc == null ? null : new String[]{cc});
                    intent.setType("message/rfc822");
                    return intent;
                }
            });
        } else {
            finish();
        }
    }

    /**
     * These BaseActivity hooks are left empty; this screen does nothing on them.
     */
    @Override
    public void onContentViewReady() {

    }

    @Override
    public void onContentInfoChanged(int currentContentInfo) {

    }

    @Override
    public void refreshContent() {

    }
}
