package com.android.myplex.ui.sun.activities;
import app.common.data.config.AppConfig;
import app.main.core.analytics.Analytics;
import app.main.core.interfaces.activity.ActivityCallback;
import app.main.core.utils.auth.AuthListener;
import app.core.util.Logger;
import app.main.core.utils.NetworkUtils;
import app.main.core.ui.screens.fragments.VodDetailFragment;
import app.main.core.ui.screens.fragments.Navigator;
import app.main.core.ui.screens.fragments.LandingFragment;
import app.main.core.ui.home.HomeFragment;
import app.main.core.ui.base.BaseActivity;
import app.utils.helpers.AlertHelper;
import app.core.util.AppSettingsManager;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.android.myplex.model.CacheManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtevik.api.APIConstants;
import com.obtevik.model.CardData;
import com.obtevik.model.CarouselInfoData;
import java.util.Date;
import java.util.List;
import viewpagerindicator.TabPageIndicator;

public class MainActivity extends BaseActivity implements AuthListener, ActivityCallback, Navigator.Listener {
    /**
     * Routes a launched intent by its extras. Each early return below ends routing, so the order
     * of these checks decides which extras are honoured when several are present.
     */
    public final void handleNotificationIntent(Intent intent) {
        if(intent == null) {
            Logger.debug(TAG, "intent is null");
            return;
        }
        if (intent.hasExtra("notificationId")) {
            // Parse failures are caught so that routing continues. The id is cast to int for
            // cancel(), which keeps only the low 32 bits: "42" cancels 42, while values outside
            // the int range wrap.
            try {

                String snotificationId = intent.getStringExtra("notificationId");
                Logger.debug(TAG, "snotificationId "+snotificationId);
                if(snotificationId!=null) {
                    long notificationId = Long.parseLong(snotificationId);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if(notificationManager!=null)
                        notificationManager.cancel((int) notificationId);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        // Downloads notifications leave immediately. No analytics are tracked and no other extras
        // are handled for them.
        if(intent.hasExtra("downloadsScreen")){
            Intent intentNext = new Intent(MainActivity.this, ProfileActivity.class);
            intentNext.putExtra("downloadsScreen",true);
            startActivity(intentNext);
            return;
        }

        // When both are present, "title" takes precedence over "message" for the open event.
        if (intent.hasExtra("title")) {
            Logger.debug(TAG, "notification title " + intent.getStringExtra("title"));
            Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
        }else if(intent.hasExtra("message")){
            Logger.debug(TAG, "notification message " + intent.getStringExtra("message"));
            Analytics.trackNotification("opens", intent.getStringExtra("message"));
        }
        // This branch always returns at its end. A notification carrying "_id" therefore never
        // reaches the page selection or the "notificationIntent" handling below, even if it
        // carries those extras.
        if (intent.hasExtra("_id")) {
            String _aid = "";
            String vurl = "";
            String yuid = "";
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                _aid = bundle.getString("_aid");
                vurl = bundle.getString("videoUrl");
                yuid = bundle.getString("yuid");
            }
            // The anonymous callbacks below can only capture final locals. The three strings are
            // reassigned above, so final copies are taken here.
            final String finalAid = _aid;
            final String finalVurl = vurl;
            final String finalYuid = yuid;

            Analytics.setAttribute("show notification", true);
            String notificationId = intent.getStringExtra("_id");
            final CacheManager cacheManager = new CacheManager();
            Logger.debug(TAG, "notification _id " + notificationId);
            if (intent.hasExtra("content_type")) {
                final String contentType = intent.getStringExtra("content_type");
                Logger.debug(TAG, "notification contentType " + contentType);
                // Only "program" (case-insensitive) is resolved through program details. Any other
                // content type goes through fetchCardDetails instead.
                if (contentType.equalsIgnoreCase("program")) {
                    cacheManager.setNotifiationTitle(intent.getStringExtra("title"));
                    cacheManager.setNotifiationNid(intent.getStringExtra("nid"));
                    cacheManager.getProgramDetail(notificationId, true, new CacheManager.CacheManagerCallback() {
                        @Override
                        public void OnCacheResults(List<CardData> dataList) {
                            Logger.debug(MainActivity.getLogTag(), "OnCacheResults() ");
                            if (dataList != null && !dataList.isEmpty()) {
                                final CardData data = dataList.get(0);
                                if (data != null) {
                                    // Without a globalServiceId there is no selected_card_id to
                                    // open, so the open is counted as an error and nothing is
                                    // shown.
                                    if(data.globalServiceId == null){
                                        Analytics.trackNotification("error", intent.getStringExtra("title"));
                                        return;
                                    }
                                    CacheManager.setSelectedCardData(data);

                                    final Bundle bundle = new Bundle();
                                    bundle.putString("selected_card_id", data.globalServiceId);

                                    if(data.generalInfo != null && data.generalInfo.type != null) {
                                        bundle.putString("card_data_type", data.generalInfo.type);
                                    }else {
                                        bundle.putString("card_data_type", "program");
                                    }
                                    if (intent.hasExtra("nid"))
                                        bundle.putString("nid", intent.getStringExtra("nid"));
                                    if (intent.hasExtra("localNotification"))
                                        bundle.putString("localNotification", "true");
                                    if(data.startDate!=null && data.endDate!=null) {
                                        Date startDate = NetworkUtils.parseDate(data.startDate);
                                        Date endDate = NetworkUtils.parseDate(data.endDate);
                                        Date currentDate = new Date();
                                        // auto_play is forced false once the current time is past
                                        // the start, whether the airing is still running or has
                                        // ended. For example, with start 10:00 and end 11:00, both
                                        // 10:30 and 12:00 give false, while 09:00 leaves the key
                                        // unset. The "autoplay" action check below runs later, so
                                        // it can still set auto_play back to true.
                                        if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                            bundle.putBoolean("auto_play", false);
                                        }
                                    }
                                    if (intent.hasExtra("message")) {
                                        Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("title"));
                                        Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
                                    }
                                    // The cache path titles the detail screen with the "message"
                                    // extra, while the online path below uses "title".
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    if (intent.hasExtra("action")) {
                                        String action = intent.getStringExtra("action");
                                        Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                        if (action != null && action.equals("autoplay")) {
                                            bundle.putBoolean("auto_play", true);
                                        }
                                    }
                                    // Opening is posted to the panel's message queue so it runs
                                    // later on the UI thread. If there is no panel, nothing opens
                                    // and "played" is not tracked.
                                    if (MainActivity.getDraggablePanel(MainActivity.this) != null) {
                                        MainActivity.getDraggablePanel(MainActivity.this).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The notification id is read when the post runs and
                                                // stored under "NotificationId". Only the cache path
                                                // of the program branch adds it.
                                                if (intent.hasExtra("notificationId")) {
                                                    String notificationId = intent.getStringExtra("notificationId");
                                                    bundle.putString("NotificationId", notificationId);
                                                }
                                                Analytics.trackNotification("played", intent.getStringExtra("title"));
                                                MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                            }
                                        });

                                    }
                                } else {
                                    Analytics.trackNotification("error", intent.getStringExtra("title"));
                                }
                            } else {
                                Analytics.trackNotification("error", intent.getStringExtra("title"));
                            }
                        }

                        @Override
                        public void OnOnlineResults(List<CardData> dataList) {
                            Logger.debug(MainActivity.getLogTag(), "OnOnlineResults() ");
                            if (dataList != null && !dataList.isEmpty()) {
                                final CardData data = dataList.get(0);
                                if (data != null) {
                                    if(data.globalServiceId == null){
                                        Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                        Analytics.trackNotification("error", intent.getStringExtra("title"));
                                        return;
                                    }
                                    CacheManager.setSelectedCardData(data);

                                    final Bundle bundle = new Bundle();
                                    bundle.putString("selected_card_id", data.globalServiceId);

                                    if(data.generalInfo != null && data.generalInfo.type != null) {
                                        bundle.putString("card_data_type", data.generalInfo.type);
                                    }else {
                                        bundle.putString("card_data_type", "program");
                                    }
                                    if (intent.hasExtra("nid"))
                                        bundle.putString("nid", intent.getStringExtra("nid"));
                                    if (intent.hasExtra("localNotification"))
                                        bundle.putString("localNotification", "true");
                                    if(data.startDate!=null && data.endDate!=null) {
                                        Date startDate = NetworkUtils.parseDate(data.startDate);
                                        Date endDate = NetworkUtils.parseDate(data.endDate);
                                        Date currentDate = new Date();
                                        if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                            bundle.putBoolean("auto_play", false);
                                        }
                                    }
                                    bundle.putString("title", intent.getStringExtra("title"));
                                    if (intent.hasExtra("message")) {
                                        Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("title"));
                                        Analytics.trackNotification("opens auto reminder", intent.getStringExtra("title"));
                                    }
                                    if (intent.hasExtra("action")) {
                                        String action = intent.getStringExtra("action");
                                        Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                        if (action != null && action.equals("autoplay")) {
                                            bundle.putBoolean("auto_play", true);
                                        }
                                    }
                                    if (MainActivity.getDraggablePanel(MainActivity.this) != null) {
                                        MainActivity.getDraggablePanel(MainActivity.this).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Analytics.trackNotification("played", intent.getStringExtra("title"));
                                                MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                            }
                                        });

                                    }
                                } else {
                                    Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                    Analytics.trackNotification("error", intent.getStringExtra("title"));
                                }

                            }else {
                                Logger.debug(MainActivity.getLogTag(), "OnOnlineResults dataList- "+ dataList);
                                Analytics.trackNotification("error", intent.getStringExtra("title"));
                            }
                        }

                        @Override
                        public void OnOnlineError(Throwable t, int responseCode) {
                            Logger.debug(MainActivity.getLogTag(), "onOnlineError " + t);
                            Analytics.trackNotification("error", intent.getStringExtra("title"));
                            if (t != null) {
                                String errorMessage = t.getMessage();
                                Logger.debug(MainActivity.getLogTag(), "showErrorMessage: errorMessage: " + errorMessage);
                                // A connection reset triggers exactly one re-run of the whole
                                // intent. The search-active flag is set before reprocessing, so a
                                // second reset seen while it is still set does not recurse. The
                                // exception is recorded for every error either way.
                                if (errorMessage != null && errorMessage.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                    if (!MainActivity.isSearchActive(MainActivity.this)) {
                                        Logger.debug(MainActivity.getLogTag(), "showErrorMessage: retrying again for reconnection");
                                        MainActivity.setSearchActive(MainActivity.this, true);
                                        MainActivity.processNotificationIntent(MainActivity.this, intent);
                                    }
                                }
                                FirebaseCrashlytics.getInstance().recordException(t);

                            }
                        }
                    });
                } else {
                    fetchCardDetails(notificationId);
                }
            } else {
                cacheManager.setNotifiationTitle(intent.getStringExtra("message"));
                cacheManager.setNotifiationNid(intent.getStringExtra("nid"));
                cacheManager.getCardDetails(notificationId, false, new CacheManager.CacheManagerCallback() {
                    @Override
                    public void OnCacheResults(List<CardData> dataList) {
                        Logger.debug(MainActivity.getLogTag(), "OnCacheResults ");
                        if (dataList != null && !dataList.isEmpty()) {
                            CardData data = dataList.get(0);
                            if (data != null) {
                                // A non-empty _aid extra overrides the card's own _aid before the
                                // card is stored as selected.
                                if (!TextUtils.isEmpty(finalAid)) {
                                    Logger.debug(MainActivity.getLogTag(), "_aid- " + finalAid);
                                    data._aid = finalAid;
                                }
                                // Each non-empty link extra opens its own link ("news" for
                                // videoUrl, "youtube" for yuid). The card detail below is still
                                // opened afterwards, so up to three screens can be started from
                                // one notification.
                                if (!TextUtils.isEmpty(finalVurl)) {
                                    Logger.debug(MainActivity.getLogTag(), "videoUrl- " + finalVurl);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalVurl, "news");
                                }
                                if (!TextUtils.isEmpty(finalYuid)) {
                                    Logger.debug(MainActivity.getLogTag(), "yuid- " + finalYuid);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalYuid, "youtube");
                                }

                                CacheManager.setSelectedCardData(data);
                                final Bundle bundle = new Bundle();

                                if (intent.hasExtra("nid"))
                                    bundle.putString("nid", intent.getStringExtra("nid"));
                                if (intent.hasExtra("localNotification"))
                                    bundle.putString("localNotification", "true");
                                if(data.startDate!=null && data.endDate!=null) {
                                    Date startDate = NetworkUtils.parseDate(data.startDate);
                                    Date endDate = NetworkUtils.parseDate(data.endDate);
                                    Date currentDate = new Date();
                                    if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }
                                if (intent.hasExtra("message")) {
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("message"));
                                }
                                // In this cache path the "autoplay" action is applied before the
                                // IN-APP check further down. For non-VOD cards, an IN-APP
                                // message_type therefore wins and auto_play ends up false.
                                if (intent.hasExtra("action")) {
                                    String action = intent.getStringExtra("action");
                                    Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                    if (action != null && action.equals("autoplay")) {
                                        bundle.putBoolean("auto_play", true);
                                    }
                                }
                                // The id is chosen like this: program cards use globalServiceId
                                // when set, and every other card uses _id. For example, type
                                // "program" with globalServiceId "g1" and _id "c1" gives "g1", and
                                // type "movie" gives "c1". When generalInfo is null, nothing
                                // opens, although the card has already been stored as selected.
                                if (data.generalInfo != null) {
                                    String id = data._id;
                                    if ("program".equalsIgnoreCase(data.generalInfo.type)) {
                                        if (data.globalServiceId != null)
                                            id = data.globalServiceId;
                                    }
                                    bundle.putString("selected_card_id", id);
                                    // These container types open the VOD detail fragment with the
                                    // whole card attached. Every other type goes to the card
                                    // detail screen.
                                    if ("vodchannel".equalsIgnoreCase(data.generalInfo.type) || "vodcategory"
                                            .equalsIgnoreCase(data.generalInfo.type) || "vodyoutubechannel"
                                            .equalsIgnoreCase(data.generalInfo.type) || "tvseason"
                                            .equalsIgnoreCase(data.generalInfo.type)) {
                                        bundle.putSerializable("selectedVODCardData", data);
                                        showFragment(VodDetailFragment.newInstance(bundle));
                                    } else {
                                        if(intent.hasExtra("message_type")){
                                            if("IN-APP".equalsIgnoreCase(intent.getStringExtra("message_type"))){
                                                bundle.putBoolean("auto_play", false);
                                            }
                                        }
                                        MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void OnOnlineResults(List<CardData> dataList) {
                        Logger.debug(MainActivity.getLogTag(), "OnOnlineResults ");
                        if (dataList != null && !dataList.isEmpty()) {
                            CardData data = dataList.get(0);
                            if (data != null) {
                                if (!TextUtils.isEmpty(finalAid)) {
                                    Logger.debug(MainActivity.getLogTag(), "_aid- " + finalAid);
                                    data._aid = finalAid;
                                }
                                if (!TextUtils.isEmpty(finalVurl)) {
                                    Logger.debug(MainActivity.getLogTag(), "videoUrl- " + finalVurl);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalVurl, "news");
                                }
                                if (!TextUtils.isEmpty(finalYuid)) {
                                    Logger.debug(MainActivity.getLogTag(), "yuid- " + finalYuid);
                                    MainActivity.openCardWithLink(MainActivity.this, data, finalYuid, "youtube");
                                }

                                CacheManager.setSelectedCardData(data);
                                final Bundle bundle = new Bundle();

                                if (intent.hasExtra("nid"))
                                    bundle.putString("nid", intent.getStringExtra("nid"));
                                if (intent.hasExtra("localNotification"))
                                    bundle.putString("localNotification", "true");
                                if(data.startDate!=null && data.endDate!=null) {
                                    Date startDate = NetworkUtils.parseDate(data.startDate);
                                    Date endDate = NetworkUtils.parseDate(data.endDate);
                                    Date currentDate = new Date();
                                    if ((currentDate.after(startDate) && currentDate.before(endDate)) || currentDate.after(endDate)) {
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }
                                // In the online path the IN-APP check runs before the "autoplay"
                                // action. Here the action wins, the reverse of the cache path's
                                // order.
                                if(intent.hasExtra("message_type")){
                                    if("IN-APP".equalsIgnoreCase(intent.getStringExtra("message_type"))){
                                        bundle.putBoolean("auto_play", false);
                                    }
                                }

                                if (intent.hasExtra("message")) {
                                    bundle.putString("title", intent.getStringExtra("message"));
                                    Logger.debug(MainActivity.getLogTag(), "title " + intent.getStringExtra("message"));
                                }
                                if (intent.hasExtra("action")) {
                                    String action = intent.getStringExtra("action");
                                    Logger.debug(MainActivity.getLogTag(), "action:- " + action);
                                    if (action != null && action.equals("autoplay")) {
                                        bundle.putBoolean("auto_play", true);
                                    }
                                }
                                // Only the online path passes message_type on to the detail
                                // screen.
                                if (intent.hasExtra("message_type"))
                                    bundle.putString("message_type", intent.getStringExtra("message_type"));
                                if (data.generalInfo != null) {
                                    String id = data._id;
                                    if ("program".equalsIgnoreCase(data.generalInfo.type)) {
                                        if (data.globalServiceId != null)
                                            id = data.globalServiceId;
                                    }
                                    bundle.putString("selected_card_id", id);
                                    MainActivity.openCardDetail(MainActivity.this, bundle, data);
                                }
                            }
                        }
                    }

                    @Override
                    public void OnOnlineError(Throwable t, int responseCode) {
                        Logger.debug(MainActivity.getLogTag(), "onOnlineError " + t);
                        if (t != null) {
                            String errorMessage = t.getMessage();
                            if (errorMessage != null && errorMessage.contains(APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                if (!MainActivity.isSearchActive(MainActivity.this)) {
                                    MainActivity.setSearchActive(MainActivity.this, true);
                                    MainActivity.processNotificationIntent(MainActivity.this, intent);
                                }
                            }
                            FirebaseCrashlytics.getInstance().recordException(t);

                        }
                    }
                });
            }
            return;

        } else if (intent.hasExtra("vurl")) {

            String vurl = "" ;
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                vurl = bundle.getString("vurl");
            }
            // setDataAndType is needed because the type must be video/mp4. The intent then
            // resolves to activities that play mp4 rather than only to browsers.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(vurl));
            webIntent.setDataAndType(Uri.parse(vurl), "video/mp4");

            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> activities = packageManager.queryIntentActivities(webIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // Only the first two resolved activities are considered, and each enabled one
            // overwrites the previous pick, so the later of the two wins. Given [A enabled, B
            // enabled, C], B is chosen. If B is disabled, A is chosen. If neither is enabled, no
            // class is set and the system resolves the intent itself.
            int hack = 0;
            for (ResolveInfo info : activities) {
                if (hack == 0 || hack == 1) {
                    if(info.activityInfo.enabled) {
                        webIntent.setClassName(info.activityInfo.packageName,
                                info.activityInfo.name);
                    }
                }
                hack++;
            }
            Logger.debug(TAG, "vurl- " + vurl);
            startActivity(webIntent);
            return;
        } else if (intent.hasExtra("yuid")) {
            String yuid = "";
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                yuid = bundle.getString("yuid");
            }
            Logger.debug(TAG, "yuid- " + yuid);
            // The context field must hold an Activity here, or this cast throws. Unlike vurl, this
            // branch falls through to the page handling below.
            NetworkUtils.playYoutubeVideo((Activity) context, yuid);

        }

        if (intent.hasExtra("page")) {

            String page = "";
            Bundle bundle = intent.getExtras();
            if (bundle!=null){
                page = bundle.getString("page");
            }
            Logger.debug(TAG, "page- " + page);

            // Returning here also skips the "notificationIntent" handling further down. A
            // subscription extra that arrives before the tabs and home fragment exist is dropped,
            // not deferred.
            if(tabPageIndicator==null || homeFragment == null) {
                return;
            }
            selectPage(page);
        }
        if(intent.getExtras()!=null && intent.hasExtra("notificationIntent")){
            if(intent.getExtras().getString("notificationIntent")!=null){
                if("subscription".equalsIgnoreCase(intent.getExtras().getString("notificationIntent"))){
                    // Users who are logged in but not subscribed go straight to the subscription
                    // flow. Subscribers go to the profile screen with request code 100. Users who
                    // are logged out go to login with request code 1992.
                    if(AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
                        if(!AppSettingsManager.getInstance().isSubscribed()) {
                            ((BaseActivity) context).openedFromNotification = true;
                            openSubscription(null);
                        }else{
                            Intent intentNext = new Intent(context, ProfileActivity.class);
                            intentNext.putExtra("notificationIntent", "subscription");
                            startActivityForResult(intentNext, 100);
                        }
                    }else{
                        if(context!=null){
                            Intent intentNext = new Intent(context, LoginActivity.class);
                            startActivityForResult(intentNext, 1992);
                        }
                    }

                }
            }
        }
    }

    @Override
    public void onAuthResult(boolean mIsAuthenticated) {
        if (mIsAuthenticated) {
            // The four extras are present but empty. The clear-top, new-task and clear-task flags
            // start LoginActivity in a fresh task with nothing beneath it, and this activity
            // finishes as well.
            final Intent originalIntent = new Intent(getApplicationContext(), LoginActivity.class);
            originalIntent.putExtra("_id","");
            originalIntent.putExtra("deeplink_mobile","");
            originalIntent.putExtra("partner_ID","");
            originalIntent.putExtra("password_available","");
            originalIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            originalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(originalIntent);
            finish();
        } else {
            if (!mIsAuthenticated) {
                showFragment(new LandingFragment());
            }
        }
    }

    @Override
    public void onWatchlistClicked() {
        // The watchlist is shown only to users who are logged in. Anyone else gets an alert, and
        // confirming it opens the login screen.
        if (AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false)) {
            Intent intentNext = new Intent(context, ProfileActivity.class);
            intentNext.putExtra("fromWatchList", "true");
            startActivity(intentNext);
        } else {
            AlertHelper.showAlert(context, context.getString(com.suntv.sunnxt.R.string.login_message_profile), "Login Alert", "Cancel", "Ok", new AlertHelper.Callback() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(MainActivity.getAppContext(MainActivity.this), LoginActivity.class);
                    startActivity(intent);
                }
                @Override
                public void onCancel() {}
            });


        }
    }


    /**
     * LENGTH_INDEFINITE keeps the prompt on screen until the relaunch action is tapped or the
     * snackbar is dismissed.
     */
    public final void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(com.suntv.sunnxt.R.id.main_layout),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RELAUNCH APP", new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Triggers the completion of the update of the app for the flexible flow.
                MainActivity.getAppUpdateManager(MainActivity.this).completeUpdate();
            }
        });
        snackbar.setActionTextColor(getResources().getColor(com.suntv.sunnxt.R.color.red1));
        snackbar.show();
    }

    public static final String TAG = MainActivity.class.getSimpleName();

    public HomeFragment homeFragment;

    public RelativeLayout rootLayout;

    public long timestamp;
    public boolean isActive;
    public ProgressBar progressBar;

    public AppConfig config;

    public Context context;

    public List<CarouselInfoData> carouselList;

    public TabPageIndicator tabPageIndicator;

    /**
     * A failure while looking up or selecting the page is logged and swallowed, so the current tab
     * stays as it was.
     */
    public void selectPage(String page) {
        try {
            int pos = findCarouselIndex(page);
            setDefaultPageSelected(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This returns 0 when the name is empty, the list is null, or no carousel matches, so the
     * first tab is the fallback. Names are compared case-insensitively: with [Home, Movies,
     * Shows], "movies" gives 1 and "news" gives 0.
     */
    public final int findCarouselIndex(String action) {
        int pos = 0;
        if (!TextUtils.isEmpty(action)) {
            if (carouselList != null) {
                for (int i = 0; i < carouselList.size(); i++) {
                    if (carouselList.get(i).name.equalsIgnoreCase(action)) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    public void removePaymentFragment() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            // The payment fragment is found by its tag. When no fragment carries the tag, no
            // transaction is started.
            Fragment paymentFragment = fm.findFragmentByTag("PAYMENT_FRAGMENT");
            if (paymentFragment != null) {
                fm.beginTransaction().sdy64(paymentFragment).as344();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
