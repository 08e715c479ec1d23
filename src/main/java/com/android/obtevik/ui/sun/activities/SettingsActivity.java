/*
 * Hosts the settings screen: setupContent builds the layout, syncs the Wi-Fi-only download and
 * kids-mode toggles with AppSettingsManager, fills a tappable list and then acts on launch extras.
 * Each show method sets the toolbar title, usually checks for a connection, and hands a new
 * SettingsPage to openPage. openPage makes that page currentPage and pushes it onto pageStack, and
 * removePage pops the stack and makes the page below current. onBackPressed lets the current page
 * handle back first, then finishes or unwinds the stack. Page clicks arrive through
 * SettingsCallbacks and SupportActionListener and lead to these show methods, a call dialog, an
 * email chooser or a chat window.
 */
package com.android.obtevik.ui.sun.activities;

import core.app.main.analytics.EventTracker;
import core.app.main.analytics.ScreenTracker;
import core.app.main.callbacks.SettingsCallbacks;
import core.app.main.ui.activities.BaseActivity;
import core.app.main.ui.adapters.SettingsListAdapter;
import core.app.main.ui.fragments.settings.PaymentFragment;
import core.app.main.ui.fragments.settings.PrivacyPolicyFragment;
import core.app.main.ui.fragments.settings.SettingsPage;
import core.app.main.ui.fragments.settings.SubscriptionFragment;
import core.app.main.ui.fragments.settings.pages.AboutUsFragment;
import core.app.main.ui.fragments.settings.pages.AccountFragment;
import core.app.main.ui.fragments.settings.pages.ContactUsFragment;
import core.app.main.ui.fragments.settings.pages.ContentRedressalFragment;
import core.app.main.ui.fragments.settings.pages.DevicesFragment;
import core.app.main.ui.fragments.settings.pages.DownloadsFragment;
import core.app.main.ui.fragments.settings.pages.FaqFragment;
import core.app.main.ui.fragments.settings.pages.FeedbackFragment;
import core.app.main.ui.fragments.settings.pages.HelpFragment;
import core.app.main.ui.fragments.settings.pages.LanguageFragment;
import core.app.main.ui.fragments.settings.pages.ProfileFragment;
import core.app.main.ui.fragments.settings.pages.TermsFragment;
import core.app.main.ui.fragments.settings.pages.VideoQualityDialog;
import core.app.main.utils.ConfigUtils;
import core.app.main.utils.LogUtils;
import core.app.main.utils.NetworkUtils;
import core.app.main.utils.listeners.SupportActionListener;
import app.core.util.AppSettingsManager;
import core.data.common.ToastHelper;
import core.data.download.DownloadHelper;
import AUx.sdf46.aux.b;

import Aux.sdy64.aux.u;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.obtevik.ApplicationController;
import com.android.obtevik.debug.NotificationDebug;
import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.suntv.sunnxt.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Pages reach the callbacks below because openPage registers this activity as each page's listener
 * and host.
 */
public class SettingsActivity extends BaseActivity implements SettingsCallbacks, SupportActionListener {
    public ListView settingsList;
    public SettingsListAdapter settingsAdapter;
    public List<String> settingsItems = new ArrayList<String>();
    public  Toolbar toolbar;
    public  RelativeLayout rootLayout;
    public LinearLayout appSettingsLayout;
    /**
     * Tracks the top of pageStack, or null when no page is open; onBackPressed treats null as the
     * plain activity screen.
     */
    public SettingsPage currentPage;
    /**
     * Holds every page opened through openPage, newest on top; removePage pops it and reads the
     * new top.
     */
    public Stack<SettingsPage> pageStack = new Stack<>();
    public ImageView kidsModeOnView, kidsModeOffView, wifiOnlyOnView, wifiOnlyOffView;
    public VideoQualityDialog videoQualityDialog;
    /**
     * Fragment tag under which the video quality dialog is shown.
     */
    public String qualityTag = "video quality";

    @Override
    public void onBackPressed() {
        // With no page open, back closes the activity as usual.
        if(currentPage==null){
            super.onBackPressed();
            return;
        }
        // handleBackPressed returning true means the page used the press itself and nothing else
        // happens here.
        if(!currentPage.handleBackPressed()){
            // About Us and Help close the whole activity instead of unwinding to the settings
            // list.
            if(currentPage instanceof AboutUsFragment){
                finish();
                return;
            }
            if(currentPage instanceof HelpFragment){
                finish();
                return;
            }
            // Pops the page's back-stack entry from openPage, so the next back is not spent on it.
            super.onBackPressed();
            // removePage pops pageStack, so currentPage becomes the page below, or null when this
            // was the only one.
            removePage(currentPage);
        }
    }

    @Override
    public void onPrivacyPolicyClicked() {
        showPrivacyPolicy();
    }


    /**
     * These three SettingsCallbacks events have no effect on this screen.
     */
    @Override
    public void onTabChanged(int position) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onTermsClicked() {
        showTermsAndConditions();
    }

    @Override
    public void onContentRedressalClicked() {
        showContentRedressal();
    }

    @Override
    public void onFaqClicked() {
        showFaq();
    }

    @Override
    public void onContactUsClicked() {
        showContactUs();
    }

    /**
     * Shows a call dialog only when online; otherwise a network error toast is shown and nothing
     * opens.
     */
    @Override
    public void onCallClicked() {
        Dialog dialog;
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        dialog = new Dialog(context);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a null parent the layout's root size is not applied, so the window size comes from
        // lp instead.
        ViewGroup viewGroup = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.call_dialog, viewGroup);
        dialog.setContentView(view);
        // lp starts as a copy of the dialog window's attributes, then is widened to full width and
        // centred.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
         TextView tv, tv2;
        ImageView iv, ph, ph2;
        tv = (TextView) dialog.findViewById(R.id.popUpTextView);
        tv2 = (TextView) dialog.findViewById(R.id.TextView1);
        iv = (ImageView) dialog.findViewById(R.id.popUpTitleTextView);
        ph = (ImageView) dialog.findViewById(R.id.ph);
        ph2 = (ImageView) dialog.findViewById(R.id.ph2);
        tv.setText(context.getResources().getString(R.string.call_to_customer_care));
        // The shown number comes from getSupportPhone, with a fixed fallback when it returns null;
        // the dial action below uses the same rule.
        if (AppSettingsManager.getInstance().getSupportPhone() != null) {
            tv2.setText(AppSettingsManager.getInstance().getSupportPhone());
        } else {
            tv2.setText("+915550100123");
        }
        Button no = (Button) dialog.findViewById(R.id.btnCancelpwdPopUp);
        Button yes = (Button) dialog.findViewById(R.id.btnConfirmpwdPopUp);
        // Only the phone icon starts a call, and ACTION_DIAL opens the dialer with the number
        // filled in instead of placing the call.
        ph.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            String uri = "tel:";
            if (AppSettingsManager.getInstance().getSupportPhone() != null) {
                uri = uri + AppSettingsManager.getInstance().getSupportPhone();
            } else {
                uri = uri + "+915550100123";
            }
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        });

        // Both buttons only close the dialog.
        no.setOnClickListener(v -> dialog.dismiss());
        yes.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void onFeedbackClicked() {
        showFeedback();
    }

    public final void showFaq() {
        // The title is set before the connectivity check, so offline the toolbar shows this title
        // while the previous content stays; showFeedback and showAboutUs check first instead.
        toolbar.setTitle(getString(R.string.faq));
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        openPage(new FaqFragment());
    }

    public final void showContactUs() {
        toolbar.setTitle(getString(R.string.contact_us));
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        openPage(new ContactUsFragment());
    }

    public final void showContentRedressal() {
        toolbar.setTitle(getString(R.string.content_redressal));
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        openPage(new ContentRedressalFragment());
    }

    public final void showTermsAndConditions() {
        toolbar.setTitle(getString(R.string.tands));
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        openPage(new TermsFragment());
    }

    public final void showHelp() {
        toolbar.setTitle(getString(R.string.help));
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        openPage(new HelpFragment());
    }

    public final void showFeedback() {
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        toolbar.setTitle(getString(R.string.feedback));
            openPage(new FeedbackFragment());
    }

    /**
     * The only page here that opens without a network check.
     */
    public final void showPrivacyPolicy() {
        toolbar.setTitle(getString(R.string.privacy_policy));
        openPage(new PrivacyPolicyFragment());
    }

    public final void showAboutUs() {
        if (!NetworkUtils.isConnected(context)) {
            ToastHelper.show(getResources().getString(R.string.network_error));
            return;
        }
        toolbar.setTitle(getString(R.string.about_us));
        // setupToolbar has already set this same back arrow.
        toolbar.setNavigationIcon(R.drawable.arrow_back);
        openPage(new AboutUsFragment());
    }

    @SuppressLint("IntentReset")
    @Override
    public void composeEmail(String sub) {
        // Sends to the support email from AppSettingsManager, with sub as the subject and an empty
        // body.
        String to = AppSettingsManager.getInstance().getSupportEmail();
        String[] address = new String[]{to};
        try {
            Intent email = new Intent(Intent.ACTION_SEND);
            email.setData(Uri.parse("mailto:" + address));
            email.putExtra(Intent.EXTRA_EMAIL, address);
            email.putExtra(Intent.EXTRA_SUBJECT, sub);
            email.putExtra(Intent.EXTRA_TEXT, "");

            // message/rfc822 narrows the chooser to apps that handle email.
            email.setType("message/rfc822");
            context.startActivity(Intent.createChooser(email, "Choose an Email client:"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenChat() {
        try{
            Map<String, String> user = new HashMap<>();
            // Gives the chat user the app's user id under cf_user_id before conversations open.
            user.put("cf_user_id", String.valueOf(AppSettingsManager.getInstance().getUserId()));
            Freshchat.getInstance(getApplicationContext()).setUserProperties(user);
            List<String> tags = new ArrayList<>();
            tags.add("sunnxt_bot");

            ConversationOptions convOptions = new ConversationOptions();
            // Shows only conversations tagged sunnxt_bot.
            convOptions.filterByTags(tags, "");

            Freshchat.showConversations(context, convOptions);

        } catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void openPage(SettingsPage page) {
        // Every listed page type below goes into the same container, fragment_carousel_view_all;
        // any other SettingsPage subtype is still pushed onto pageStack but is not passed to ft.
        super.openPage(page);
        try{
            FragmentManager fm= getSupportFragmentManager();
            // Assigned first because the instanceof chain below tests currentPage, not page.
            currentPage = page;
            u ft = fm.q435();
            if (currentPage instanceof TermsFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all, currentPage);
            } else if (currentPage instanceof FaqFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all, currentPage);
            } else if (currentPage instanceof AboutUsFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof AccountFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if(currentPage instanceof ProfileFragment){
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if(currentPage instanceof SubscriptionFragment){
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof LanguageFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof DownloadsFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof PaymentFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof FeedbackFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof PrivacyPolicyFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof HelpFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof DevicesFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof ContactUsFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            } else if (currentPage instanceof ContentRedressalFragment) {
                ft.sd4tg(R.id.fragment_carousel_view_all,currentPage);
            }

            // Pushed whether or not a branch matched, so pageStack grows by one on each call that
            // gets this far.
            pageStack.push(page);
            // These links let the page reach this activity and send clicks to the
            // SettingsCallbacks methods above.
            currentPage.setHostActivity(this);
            currentPage.setPageListener(this);
            ft.aUX(null);
            ft.as344();
        } catch (Throwable ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void removePage(SettingsPage page) {
        LogUtils.debug("Settings Activity", "remove "+page);
        FragmentManager fm = getSupportFragmentManager();
        u ft=fm.q435();
        // Removes the given page through a new transaction from q435 before the stack is changed.
        ft.sdy64(page);
        ft.as344();

        toolbar.setTitle(getString(R.string.help));
        // Pops the top entry whatever page was passed in. Example: stack [Faq, Terms] pops Terms
        // and Faq becomes current; with one entry currentPage becomes null; an empty stack is left
        // alone.
        if (pageStack.size() == 1) {
            pageStack.pop();
            currentPage = null;
        } else if(pageStack.size()>1){
            pageStack.pop();
            currentPage = pageStack.peek();
        }
    }

    @Override
    public void setupContent() {
        int defaultColor = R.color.theme_app_color;
        b systemBarTintManager = new b(this);
        systemBarTintManager.Aux(true);
        systemBarTintManager.aUx(defaultColor);
        // Refreshes the app configuration first when ConfigUtils reports it is out of date.
        if (ConfigUtils.needsConfigUpdate(this)) {
            ApplicationController.updateConfiguration(this);
        }
        ScreenTracker.trackScreen("settings");
        EventTracker.screenViewed("settings");

        RelativeLayout.LayoutParams rparms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The settings layout is inflated with no parent and added to contentContainer full size;
        // the views found below live in it.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_settings, null);
        contentContainer.addView(rootLayout, rparms);
        settingsList = (ListView) findViewById(R.id.settings_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appSettingsLayout = (LinearLayout) findViewById(R.id.app_settings);
        TextView versionText = (TextView) findViewById(R.id.version_text);
        // Shifts the toolbar down by the status bar height so it sits below the bar.
        int offset = NetworkUtils.getStatusBarHeight(context);
        RelativeLayout.LayoutParams toolBarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        toolBarParams.topMargin = offset;
        toolbar.setLayoutParams(toolBarParams);

        kidsModeOnView = (ImageView) findViewById(R.id.kidsModeSafe);
        kidsModeOffView = (ImageView) findViewById(R.id.kidsModeSafe_off);
        wifiOnlyOnView = (ImageView) findViewById(R.id.onlyOnWifi_on);
        wifiOnlyOffView = (ImageView) findViewById(R.id.onlyOnWifi_off);

        // Default state only; replaced a few lines below by the stored setting.
        wifiOnlyOnView.setVisibility(View.GONE);
        wifiOnlyOffView.setVisibility(View.VISIBLE);

        // The On view is visible while Wi-Fi-only is on, and tapping it turns the setting off; the
        // Off view does the reverse. These taps store the setting and update DownloadHelper's
        // requirement, which is also set below when this screen is built.
        wifiOnlyOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiOnlyOnView.setVisibility(View.GONE);
                wifiOnlyOffView.setVisibility(View.VISIBLE);
                AppSettingsManager.getInstance().setWifiOnlyDownload(false);
                DownloadHelper.getInstance().setRequirements(new Requirements(Requirements.NETWORK));
            }
        });
        wifiOnlyOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wifiOnlyOnView.setVisibility(View.VISIBLE);
                wifiOnlyOffView.setVisibility(View.GONE);
                AppSettingsManager.getInstance().setWifiOnlyDownload(true);
                DownloadHelper.getInstance().setRequirements(new Requirements(Requirements.NETWORK_UNMETERED));
            }
        });
        Requirements requirement;

        // Wi-Fi only downloads need an unmetered network, otherwise any network will do.
        if (AppSettingsManager.getInstance().isWifiOnlyDownload()) {
            requirement = new Requirements(Requirements.NETWORK_UNMETERED);
            wifiOnlyOnView.setVisibility(View.VISIBLE);
            wifiOnlyOffView.setVisibility(View.GONE);
        } else {
            requirement = new Requirements(Requirements.NETWORK);
            wifiOnlyOnView.setVisibility(View.GONE);
            wifiOnlyOffView.setVisibility(View.VISIBLE);
        }
        // Runs each time the screen is built, so DownloadHelper follows the stored flag even
        // without a tap.
        DownloadHelper.getInstance().setRequirements(requirement);
        // The kids-mode icons mirror the stored flag; a tap swaps the visible icon and stores the
        // new value.
        if (AppSettingsManager.getInstance().isKidsModeEnabled()) {
            kidsModeOnView.setVisibility(View.VISIBLE);
            kidsModeOffView.setVisibility(View.GONE);
        } else {
            kidsModeOnView.setVisibility(View.GONE);
            kidsModeOffView.setVisibility(View.VISIBLE);
        }
        kidsModeOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kidsModeOnView.setVisibility(View.GONE);
                kidsModeOffView.setVisibility(View.VISIBLE);
                AppSettingsManager.getInstance().setKidsModeEnabled(false);

            }
        });
        kidsModeOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kidsModeOffView.setVisibility(View.GONE);
                kidsModeOnView.setVisibility(View.VISIBLE);
                AppSettingsManager.getInstance().setKidsModeEnabled(true);
            }
        });

        try {
            // Shows the app's versionName from PackageManager; if the package lookup fails the
            // label keeps its layout text.
            versionText.setText("Version : " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Version taps drive the player-log toggle in versionClickListener.
        versionText.setOnClickListener(versionClickListener);

        setupToolbar();

        // Only the video quality entry is added to the list.
        String[] s = { getResources().getString(R.string.video_quality), };

        Collections.addAll(settingsItems, s);
        settingsAdapter = new SettingsListAdapter(this, settingsItems);
        settingsList.setAdapter(settingsAdapter);

        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of settingsItems, position 0 being video quality.
                switch (position) {
                    case 0: showVideoQualityDialog();
                        break;
                    case 1:
                        showFeedback();
                        break;
                    case 2:
                        showAboutUs();
                        // About Us and Terms also report a view event to EventTracker.
                        EventTracker.aboutUsViewed();
                        break;
                    case 3:
                        showFaq();
                        break;
                    case 4:
                        showContentRedressal();
                        break;
                    case 5:
                        showTermsAndConditions();
                        EventTracker.termsViewed();
                        break;
                    case 6:
                        Intent intent = new Intent(SettingsActivity.this, NotificationDebug.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        // The app settings section stays hidden unless the SHOWAPPSETTING extra asks for it below.
        appSettingsLayout.setVisibility(View.GONE);

        // SHOWPOLICY opens the privacy policy first; SHOWABOUTUS or SHOWHELP then opens its page
        // on top of it. Only the first matching extra of those three takes effect.
        if (getIntent().getBooleanExtra("SHOWPOLICY", false)) {
            showPrivacyPolicy();
        }

        if (getIntent() != null && getIntent().getBooleanExtra("SHOWABOUTUS", false)) {
            showAboutUs();
        } else if (getIntent() != null && getIntent().getBooleanExtra("SHOWHELP", false)) {
            showHelp();
        } else if (getIntent() != null && getIntent().getBooleanExtra("SHOWAPPSETTING", false)) {
            appSettingsLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The toolbar arrow calls onBackPressed, so it unwinds pages the same way as the system back
     * key.
     */
    public void setupToolbar() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.arrow_back);
            toolbar.setTitle("App Settings");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Counts version-text taps for as long as the activity lives and is never reset.
     */
    public int tapCount = 0;
    // Every sixth tap on the version text toggles the player logs.
    public View.OnClickListener versionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tapCount++;
            // Taps 6, 12, 18 and so on flip ApplicationController.userSetting, and the stored
            // player-log flag is set to the same value.
            if (tapCount % 6 == 0) {
                if (!ApplicationController.userSetting) {
                    ApplicationController.userSetting = true;
                    ToastHelper.show("Player logs are enabled");
                    AppSettingsManager.getInstance().setPlayerLogsEnabled(true);
                } else {
                    ApplicationController.userSetting = false;
                    ToastHelper.show("Player logs are disabled");
                    AppSettingsManager.getInstance().setPlayerLogsEnabled(false);
                }
                // The log config is reapplied after either change so the new setting takes effect.
                AppSettingsManager.getInstance().applyPlayerLogConfig(ApplicationController.playerLogConfig);
            }
        }
    };
    public final void showVideoQualityDialog() {
        // A new dialog each time; the field keeps the latest one so onVideoQualitySelected can
        // dismiss it.
        videoQualityDialog = new VideoQualityDialog(this);
        videoQualityDialog.show(getSupportFragmentManager(),qualityTag);
    }

    @Override
    public void onVideoQualitySelected() {
        videoQualityDialog.dismiss();
        settingsAdapter = new SettingsListAdapter(this, settingsItems);
        settingsList.setAdapter(settingsAdapter);
    }
}
