package com.android.obtevik.ui.sun.activities;
import app.config.data.model.AppConfig;
import app.core.common.analytics.AnalyticsTracker;
import app.core.common.mvvm.viewmodel.MainViewModel;
import app.core.common.mvvm.listener.ActionListener;
import app.core.common.utils.host.FragmentHost;
import app.core.common.utils.DownloadUtils;
import app.core.util.Logger;
import app.core.common.utils.NetworkUtils;
import app.core.common.view.fragment.main.DownloadsFragment;
import app.core.common.view.fragment.main.SettingsPage;
import app.core.common.view.fragment.main.PageNavigator;
import app.core.common.view.fragment.main.BottomNavFragment;
import app.core.common.view.fragment.main.CardDetailsPlayer;
import app.core.common.view.adapter.FeedbackAdapter;
import app.core.common.view.decoration.ItemSpacingDecoration;
import app.core.common.view.activity.BaseActivity;
import app.shared.cast.dialog.CastDialogFactory;
import app.shared.util.AlertUtils;
import app.core.util.AppSettingsManager;
import app.shared.util.RatingHelper;
import app.shared.util.StorageUtils;

import AuX.aux.aux.db;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.obtevik.ApplicationController;
import com.android.obtevik.ui.views.CustomHorizontalScroll;
import com.github.pedrovgs.DraggablePanel;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.obtevik.model.CardDownloadedDataList;
import com.obtevik.model.RatingScreen;
import com.suntv.sunnxt.R;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2core.Func;

import eightbitlab.com.blurview.BlurView;
import java.util.List;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity implements FragmentHost,
        ActionListener, PageNavigator.Listener {

    public TextView charCounterView;
    public final TextWatcher charCounterWatcher;

    public RelativeLayout errorLayout;
    public RelativeLayout errorLayout2;
    public TextView errorTextView;
    public FrameLayout frameLayout;
    public RelativeLayout rootLayout;
    public boolean isActive = false;
    public RelativeLayout emptyStateLayout,bottomLayout;
    public TextView subtitleView;
    public MainViewModel contentFragment;
    public BottomNavFragment bottomFragment;
    public CardDetailsPlayer cardDetailsPlayer;
    public DraggablePanel draggablePanel;
    public TabLayout tabLayout;
    public MediaRouteButton mediaRouteButton;
    public boolean lastSubscriptionState;

    public String alertMessage = "";
    public AppConfig config;
    public Context context;
    public ProgressBar progressBar;
    public AlertDialog alertDialog;
    public BlurView blurViewTop;
    public BlurView blurViewBottom;
    public Toolbar toolbar;
    public long lastTimestamp;


    public Stack<SettingsPage> fragmentStack = new Stack<>();

    @Override
    public void inflatePage() {
        // Notification permission is a runtime permission only from API 33. It is requested only
        // when the app setting allows it.
        if (Build.VERSION.SDK_INT >= 33 && AppSettingsManager.getInstance().isNotificationPermissionEnabled()) {
            requestNotificationPermission();
        }
        int navbarHeight = getNavigationBarHeight();
        // The navigation bar height is stored on the shared app config so other screens can read
        // it.
        ApplicationController.getAppConfig().navbarHeight = navbarHeight;
        // Snapshot of the subscription state taken at inflation time.
        lastSubscriptionState = AppSettingsManager.getInstance().isSubscribed();

        AUx.sdf46.aux.b bannerManager = new AUx.sdf46.aux.b(this);
        bannerManager.Aux(true);

        bannerManager.aUx(R.color.transparent);

        // Inflated without a parent; layout params are supplied when it is added to the container.
        rootLayout = (RelativeLayout) layoutInflater.inflate(R.layout.activity_main, null);
        contentContainer.addView(rootLayout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        errorLayout = (RelativeLayout) findViewById(R.id.retry_layout);
        errorLayout.setVisibility(View.GONE);
        errorTextView = (TextView) findViewById(R.id.internet_info);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tabLayout = (TabLayout) findViewById(R.id.bottom_navigation_tabs);

        fetchAdvertisingId();

        errorLayout2 = (RelativeLayout) findViewById(R.id.top_menu_layout);

        // The empty listener makes this layout clickable, so taps on it are used up here and do
        // not reach the views beneath.
        errorLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        frameLayout = (FrameLayout) findViewById(R.id.epg_frame_layout);
        blurViewTop = (BlurView) findViewById(R.id.blurView);
        blurViewBottom = (BlurView) findViewById(R.id.bottom_menu_blur_view);

        // The view model is scoped to this activity, so it outlives configuration changes.
        // attach() gives it this activity.
        contentFragment = ViewModelProviders.of(this).get(MainViewModel.class);
        contentFragment.attach(this);

        float radius = 10f;

        View decorView = getWindow().getDecorView();
        //ViewGroup you want to start blur from.
        ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //Set drawable to draw in the beginning of each blurred frame.
        Drawable windowBackground = decorView.getBackground();

        // Both blur views get the same root, background and radius, so the top and bottom bars
        // blur alike.
        blurViewTop.Aux(rootView)
                .Aux(windowBackground)

                .AuX(new db(this))
                .auX(radius)
                .aux(true)
                .aUx(true);

        blurViewBottom.Aux(rootView)
                .Aux(windowBackground)
                .AuX(new db(this))
                .auX(radius)
                .aux(true)
                .aUx(true);

        // The context must be set before setupWithContext() and before showRatingPopup(),
        // openLiveTv() or openMyInfo() use this field.
        context = this;
        emptyStateLayout = (RelativeLayout) findViewById(R.id.upgrade);
        subtitleView = (TextView) findViewById(R.id.upgrade_text);

            // The upgrade banner appears only when premium is enabled and both the action and the
            // text are non-empty.
            if (AppSettingsManager.getInstance().isPremiumEnabled() &&
                    !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeAction()) &&
                    !TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeText())) {
                emptyStateLayout.setVisibility(View.VISIBLE);
                subtitleView.setText(AppSettingsManager.getInstance().getUpgradeText());
            } else {
                emptyStateLayout.setVisibility(View.GONE);
            }


        emptyStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty action tag is passed on when no upgrade action is stored.
                String actionTag = "";
                    if (!TextUtils.isEmpty(AppSettingsManager.getInstance().getUpgradeAction())) {
                        actionTag = AppSettingsManager.getInstance().getUpgradeAction();
                    }
                MainActivity.openPage(MainActivity.this, actionTag);
            }
        });

        bottomLayout = (RelativeLayout) findViewById(R.id.cast_fabbtn_layout);

        updateCarouselView();
        setupWithContext(context);

        applyLocale();

        toolbar.setBackgroundColor(getResources().getColor(R.color.brand_color_two));
        setToolbarLogo();

        try {
            mediaRouteButton = (MediaRouteButton) findViewById(R.id.home_media_route_button);

            // Both halves of this condition reduce to !isPremiumEnabled(), so the login flag does
            // not change the outcome. Without premium, the cast button and its bottom layout are
            // hidden; with premium, both are shown and the button is kept visible even when no
            // route is found.
            if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                    && !AppSettingsManager.getInstance().isPremiumEnabled()
                    || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                    && !AppSettingsManager.getInstance().isPremiumEnabled())
            {
                mediaRouteButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
            else {
                mediaRouteButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                mediaRouteButton.setAlwaysVisible(true);
            }

            if (mediaRouteButton != null) {
                mediaRouteButton.setDialogFactory(new CastDialogFactory());
            }

            final CastContext castContext = CastContext.getSharedInstance(this);
            castContext.addCastStateListener(new CastStateListener() {
                @Override
                public void onCastStateChanged(int state) {

                    // This repeats the visibility rule from setup on every cast state change.
                    // Without premium, both views are hidden whatever the login state. The
                    // listener stays registered on the shared CastContext.
                    if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled()
                            || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    // The cast-enabled flag is checked only for a logged-in premium user. Past
                    // this point, every cast state shows the button and its layout.
                    if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && AppSettingsManager.getInstance().isPremiumEnabled()
                            && !AppSettingsManager.getInstance().isCastEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (state == CastState.NO_DEVICES_AVAILABLE)
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                }
            });

            // This re-runs the visibility rules after 1000 ms on the thread that created the
            // Handler. It reads the live cast state, because it can change while the screen loads.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (!AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled()
                            || AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && !AppSettingsManager.getInstance().isPremiumEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)
                            && AppSettingsManager.getInstance().isPremiumEnabled()
                            && !AppSettingsManager.getInstance().isCastEnabled())
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.GONE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.GONE);
                        return;
                    }
                    if (castContext.getCastState() == CastState.NO_DEVICES_AVAILABLE)
                    {
                        MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                        MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // When devices are available, the button is shown only if a cached list
                        // with at least one item exists and the selected tab's tag is not the
                        // settings label. Otherwise the current visibility is left as it is.
                        if (tabLayout != null && MainActivity.getCachedList(MainActivity.this) != null
                                && MainActivity.getCachedList(MainActivity.this).size() >= 1) {
                            int tabNumber ;
                            tabNumber = tabLayout.getSelectedTabPosition();
                            TabLayout.Tab tab = tabLayout.getTabAt(tabNumber);
                            // A missing tab gives an empty tag, which never matches the settings
                            // label.
                            String tagString = tab != null ? tab.getTag().toString() : "";
                            if(!tagString.equalsIgnoreCase(getResources().getString(R.string.action_settings)))
                            {
                                MainActivity.getMediaRouteButton(MainActivity.this).setVisibility(View.VISIBLE);
                                MainActivity.getNetworkLayout(MainActivity.this).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, 1000);

            CastButtonFactory.setUpMediaRouteButton(this, mediaRouteButton);

        } catch (Exception e) {
            e.printStackTrace();
            ApplicationController.autoPlay = false;
            checkPlayServices();
        }

        // The trace times only setupToolbarMenu().
        Trace myTrace = FirebasePerformance.getInstance().newTrace("main_activity_trace");
        myTrace.start();

        setupToolbarMenu();

        myTrace.stop();
        // Without config data the user is sent back to the splash screen and this activity
        // finishes. The return skips every later step, but the views, cast listener and delayed
        // check set up above already exist.
        if(AppSettingsManager.getInstance().getConfigData() == null) {
            Intent intent = new Intent(this, SplashActivity.class);
            NetworkUtils.launchActivity(this, intent);
            this.finish();
            return;
        }

        //Mini player is enabled through the "enable_mini_player" bool resource.
        draggablePanel = (DraggablePanel) findViewById(R.id.draggable_panel);
        // The panel listener is attached only when the enable_mini_player resource is true.
        if (getResources().getBoolean(R.bool.enable_mini_player))
            draggablePanel.setDraggableListener(panelCallback);

        // This runs once per stored flag. The flag is set right after the call, without waiting
        // for the update's result.
        if (!AppSettingsManager.getInstance().isBaseConfigUpdated()) {
            Bundle bundle = null;
            NetworkUtils.updateBaseConfig(context, bundle, false);
            AppSettingsManager.getInstance().setBaseConfigUpdated(true);
        }
        // Cleanup downloads
        cleanupDownloads();

        // isActive keeps its default false unless the intent carries isFromEdit.
        if (getIntent() != null && getIntent().hasExtra("isFromEdit")) {
            isActive = getIntent().getBooleanExtra("isFromEdit", false);
        }

        //Getting third party alert message.
        if (getIntent() != null && getIntent().hasExtra("THIRD_PARTY_MESSAGE")) {
            alertMessage = getIntent().getStringExtra("THIRD_PARTY_MESSAGE");
        }
        // Deep-link extras open ProfileActivity and return before continueLaunch(). This activity
        // is not finished, so it stays beneath. The devices extra is checked first, so it wins if
        // both are set.
        if (getIntent().getExtras() != null && getIntent().hasExtra("devicesScreen") &&
                getIntent().getBooleanExtra("devicesScreen", false)) {
            Intent i = new Intent(this, ProfileActivity.class);
            i.putExtra("devicesScreen", true);
            this.startActivity(i);
            return;
        }
        if (getIntent().getExtras() != null && getIntent().hasExtra("subscriptionsScreen") &&
                getIntent().getBooleanExtra("subscriptionsScreen", false)) {
            Intent i = new Intent(this, ProfileActivity.class);
            i.putExtra("subscriptionsScreen", true);
            this.startActivity(i);
            return;
        }
        Logger.debug("MainActivity", "POLICY_FLAG--" + AppSettingsManager.getInstance().getBoolean("policy_flag", false));
        Logger.debug("MainActivity", "GAVE_CONSENT--" + AppSettingsManager.getInstance().getBoolean("gave_consent", false));
        if (AppSettingsManager.getInstance().getBoolean("policy_flag", false)) {
            AppSettingsManager.getInstance().getBoolean("gave_consent", false);
        }
        continueLaunch();


        // The offline dialog shows after continueLaunch(). The configured network message is used
        // unless it is null; an empty string is still used.
        if (!NetworkUtils.isConnected(MainActivity.this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("StreamBox");
            String message = AppSettingsManager.getInstance().getNetworkErrorMessage() != null ? AppSettingsManager.getInstance().getNetworkErrorMessage() : getResources().getString(R.string.network_error);
            builder.setMessage(message);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // The stored downloads list is read only when OK is pressed. With at least one
                    // download, the tab at position 2 is selected and a new DownloadsFragment is
                    // shown. With none, the dialog just closes.
                    CardDownloadedDataList downloadList = (CardDownloadedDataList) StorageUtils.readObject(ApplicationController.getAppConfig().downloadCardsPath);
                    if(downloadList!=null && downloadList.mDownloadedList.size()>0) {

                        TabLayout tabLayout = MainActivity.this.tabLayout;
                        if(tabLayout !=null){
                            tabLayout.getTabAt(2).select();
                        }

                            DownloadsFragment downloadsFragment = new DownloadsFragment();
                            MainActivity.this.showFragment(downloadsFragment);
                    }
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog customAlertDialog = builder.create();
            customAlertDialog.show();
        }
        // Stored downloads are synced with the download manager's list when its callback delivers
        // the list.
        ApplicationController.getCacheManager().getDownloads(new Func<List<Download>>() {
            @Override
            public void call(@NotNull List<Download> downloadList) {
                DownloadUtils.syncDownloads(getAppContext(MainActivity.this), downloadList);
            }
        });
        // The session reset also runs only once, guarded by a persisted flag set right after it.
        if (!AppSettingsManager.getInstance().isSessionResetDone()) {
            resetSessionState();
            AppSettingsManager.getInstance().setSessionResetDone(true);
        }

        // The upgrade popup is the last step, after all launch work.
        showUpgradePopup();
    }

    /**
     * Builds and shows the feedback dialog. Nothing is shown when the inflater or the rating
     * screen config is null. position is used only in analytics events.
     */
    public final void showRatingPopup(final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            final View view = inflater.inflate(R.layout.app_rating_pop_up_feedback, null);

            TextView skip = (TextView) view.findViewById(R.id.skip_text);
            TextView feedbackText = (TextView) view.findViewById(R.id.feedbackMessage);
            TextView feedbackTitle = (TextView) view.findViewById(R.id.feedbackTitleLabel);
            TextView submit = (TextView) view.findViewById(R.id.submit_text);

            final EditText multiAutoCompleteTextView = (EditText) view.findViewById(R.id.multiAutoCompleteTextView);
            RecyclerView selectionList = (RecyclerView) view.findViewById(R.id.selection_list);
            final RatingScreen ratingScreen = RatingHelper.getRatingScreen(context);
            charCounterView = (TextView) view.findViewById(R.id.textCount);
            charCounterView.setAlpha(0.6f);
            // The adapter is reset on every build; it stays null when the config has no feedback
            // options.
            navigationFragment = null;

            if (ratingScreen != null) {
                // The input length is capped only for a positive limit; zero or less leaves it
                // unlimited.
                if (ratingScreen.text_char_limit > 0) {
                    setMaxLength(multiAutoCompleteTextView, ratingScreen.text_char_limit);
                }
            }
            if (ratingScreen != null && ratingScreen.feedback_options != null) {

                navigationFragment = new FeedbackAdapter(context, ratingScreen.feedback_options);
                RecyclerView.LayoutManager layoutManager = new CustomHorizontalScroll(context, LinearLayoutManager.HORIZONTAL, false);
                layoutManager.setItemPrefetchEnabled(false);
                if(selectionList!=null) {
                    selectionList.setLayoutManager(layoutManager);
                    selectionList.setAdapter(navigationFragment);
                    navigationFragment.refreshOptions();
                    selectionList.addItemDecoration(new ItemSpacingDecoration(1));
                }
            }

            if (ratingScreen == null) {
                return;
            }

            feedbackTitle.setTextSize(16f);
            feedbackTitle.setTextColor(context.getResources().getColor(R.color.color_222222));

            if (!TextUtils.isEmpty(ratingScreen.feedback_screen_text1)) {
                feedbackTitle.setText(ratingScreen.feedback_screen_text1);
            }

            if (ratingScreen.feedback_screen_text2 != null && !ratingScreen.feedback_screen_text2.isEmpty()) {
                feedbackText.setTextSize(12f);
                feedbackText.setTextColor(context.getResources().getColor(R.color.color_222222));
                feedbackText.setText(ratingScreen.feedback_screen_text2);
            }

            if (ratingScreen.feedback_ngtv_lbl != null && !ratingScreen.feedback_ngtv_lbl.isEmpty()) {
                skip.setTextSize(16f);
                skip.setTextColor(context.getResources().getColor(R.color.color_222222));
                skip.setAlpha(0.6f);
                skip.setText(ratingScreen.feedback_ngtv_lbl);
            }

            if (ratingScreen.fedback_pstv_lbl != null && !ratingScreen.fedback_pstv_lbl.isEmpty()) {
                submit.setTextSize(16f);
                submit.setTextColor(context.getResources().getColor(R.color.color_222222));
                submit.setText(ratingScreen.fedback_pstv_lbl);
            }

            if (ratingScreen.feedback_txt_box_text != null && !ratingScreen.feedback_txt_box_text.isEmpty()) {
                multiAutoCompleteTextView.setHint(ratingScreen.feedback_txt_box_text);
                // The character counter watcher is attached only when a hint text is configured.
                multiAutoCompleteTextView.addTextChangedListener(charCounterWatcher);
            }

            builder.setView(view);
            alertDialog = builder.create();
            // The dialog is cancelable = false, so only the skip and submit handlers close it.
            if (alertDialog != null && !alertDialog.isShowing()) {
                alertDialog.show();
            }
            if (!TextUtils.isEmpty(feedbackTitle.getText().toString())) {
                // The screen view is logged only when the title has text, whether from config or
                // the layout.
                AnalyticsTracker.logScreenView("2","feedback",feedbackTitle.getText().toString());
            }
            alertDialog.setCancelable(false);

            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        // Skipping sends the configured negative label, then closes the dialog.
                        MainActivity.openSection(MainActivity.this, ratingScreen.feedback_ngtv_lbl);
                        alertDialog.dismiss();
                        AnalyticsTracker.logUserAction("2","feedback","skipped",""+position);
                    }
                }
            });

            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        // Submission needs at least one selected option. The text is joined ahead
                        // of the options, e.g. "Too slow | Buffering".
                        String menuName = navigationFragment.getSelectedOptions();
                        RatingScreen ratingScreen2 = RatingHelper.getRatingScreen(getAppContext(MainActivity.this));
                        if (menuName != null && !menuName.isEmpty()) {
                            String message;
                            if (multiAutoCompleteTextView.getText() != null) {
                                 message = multiAutoCompleteTextView.getText().toString();
                                MainActivity.openSection(MainActivity.this, message + " | " + menuName);
                            } else {
                                MainActivity.openSection(MainActivity.this, " | " + menuName);
                            }

                            if(ratingScreen!=null) {
                                if (!TextUtils.isEmpty(ratingScreen.feedback_submitted)) {
                                    AlertUtils.showToast(ratingScreen.feedback_submitted);
                                }
                            }
                            AnalyticsTracker.logUserAction("2","feedback","submitted",""+position);
                            alertDialog.dismiss();

                        } else {
                            // With no option selected, the dialog stays open when a not-submitted
                            // message is configured; otherwise it just closes.
                            if (ratingScreen2 != null && ratingScreen2.feedback_not_submitted != null &&
                                    !ratingScreen2.feedback_not_submitted.isEmpty()) {
                                AlertUtils.showToast(ratingScreen.feedback_not_submitted);
                            } else {
                                alertDialog.dismiss();
                            }
                        }
                    }
                }
            });
        }
    }

    public FeedbackAdapter navigationFragment;

    /**
     * Opens live TV in DetailsActivity with no card data. When offline, a toast is shown. Nothing
     * happens unless both the bottom fragment and the player are set.
     */
    public final void openLiveTv() {

        if (!NetworkUtils.isConnected(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }

        if (bottomFragment != null && cardDetailsPlayer != null) {
            Intent intent = new Intent(context, DetailsActivity.class);
            Bundle bundle = new Bundle();

            bundle.putBoolean("isLiveTv", true);
            // Both fragments are flagged before the details screen starts.
            bottomFragment.lpt7(true);
            cardDetailsPlayer.coM6(true);

            bundle.putSerializable("cardData", null);
            intent.putExtra("args", bundle);
            intent.putExtra("Source", "Live Bar");
            intent.putExtra("Source Details", AnalyticsTracker.getSourceDetails("Live TV"));
            startActivity(intent);
        }
    }

    /**
     * Logged-in users go to their info screen. Others get a login prompt whose Cancel does
     * nothing.
     */
    @Override
    public void openMyInfo() {
        if (!NetworkUtils.isConnected(context)) {
            AlertUtils.showToast(getResources().getString(R.string.network_error));
            return;
        }
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            Intent myInfoIntent = new Intent(context, MyInfoActivity.class);
            startActivity(myInfoIntent);
        }
        else {
            AlertUtils.showAlertDialog(context, context.getString(R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertUtils.DialogListener() {
                @Override
                public void onPositiveClick() {
                    Intent loginIntentFromAppRating = new Intent(getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(loginIntentFromAppRating);
                }

                @Override
                public void onNegativeClick() {

                }
            });
        }

    }

}
