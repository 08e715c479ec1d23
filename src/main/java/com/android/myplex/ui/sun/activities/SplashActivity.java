package com.android.myplex.ui.sun.activities;

import app.core.util.AppSettingsManager;
import app.core.lib.analytics.AnalyticsTracker;
import app.core.lib.utils.AppLogger;
import app.core.lib.utils.NetworkUtils;
import app.core.lib.ui.helpers.UiHelper;
import app.core.lib.ui.base.BaseActivity;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import com.android.myplex.model.CacheManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obtevik.api.APIConstants;
import com.obtevik.model.CardData;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Entry screen that routes launch, notification and deep-link intents to other screens, starting
 * initialization first when the app is not set up.
 */
public class SplashActivity extends BaseActivity implements UiHelper.Callback {


    public static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Read with the app config in handleExternalIntent. While it is false and no config is loaded,
     * incoming intents start initialization instead of being routed.
     */
    public boolean initialized = false;


    public Context mContext;
    /**
     * Set to true when an external intent starts initialization.
     */
    public boolean active = false;


    /**
     * Opens the content a notification points to, following the same steps as the _id branch of
     * handleExternalIntent. The difference is that an "empty results" error on the card lookup
     * restarts the flow.
     */
    public void handleNotificationIntent(String _id, final Intent intent) {
        // Overwritten only when the extra is present; otherwise cacheHandled keeps its earlier
        // value.
        if (intent.hasExtra("fromDetailsDeepLink")) {
            cacheHandled = intent.getBooleanExtra("fromDetailsDeepLink", false);
        }
        // getStringExtra gives null when _id was stored as a non-String value such as a number.
        // String.valueOf on the raw extra then yields its text, so 123 becomes "123". This needs
        // the extras bundle to be non-null.
        if (TextUtils.isEmpty(_id)) {
            _id = String.valueOf(intent.getExtras().get("_id"));
        }
        AnalyticsTracker.setProperty("show notification", true);
        final CacheManager manager = new CacheManager();
        String idMessage = "notification _id " + _id;
        if (intent.hasExtra("content_type")) {
            String contentType = intent.getStringExtra("content_type");
            String contentTypeMessage = "notification contentType " + contentType;
            // Programs go through getProgramDetail and handleMaxDevices; intents without
            // content_type use getCardDetails below. Any other content_type makes no request.
            if (contentType.equalsIgnoreCase("program")) {
                manager.setNotifiationTitle(intent.getStringExtra("title"));
                manager.setNotifiationNid(intent.getStringExtra("nid"));
                manager.getProgramDetail(_id, true, new CacheManager.CacheManagerCallback() {
                    @Override
                    public void OnCacheResults(List<CardData> cardDatas) {
                        SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, intent);
                    }

                    @Override
                    public void OnOnlineResults(List<CardData> cardDatas) {
                        SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, intent);
                    }

                    @Override
                    public void OnOnlineError(Throwable error, int errorCode) {
                        AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                        AnalyticsTracker.trackNotification("error", intent.getStringExtra("title"));
                        String errorMessage = "";
                        if (error != null) {
                            errorMessage = error.getMessage();
                            AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: errorMessage: "
                                    + errorMessage);
                            if (errorMessage != null && errorMessage.contains(APIConstants
                                    .MESSAGE_ERROR_CONN_RESET)) {
                                // A connection reset retries the intent once. canProceed is set to
                                // true before isValidIntent, so while it stays true a further
                                // reset does not start another retry.
                                boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                if (!canProceed) {
                                    AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: retrying again for " +
                                            "reconnection");
                                    SplashActivity.setCanProceed(SplashActivity.this, true);
                                    SplashActivity.isValidIntent(SplashActivity.this, intent);
                                }
                            }
                            // The retry does not end this handler: the exception is still recorded
                            // and handleRetry or handleCloseRequest still runs below.
                            FirebaseCrashlytics.getInstance().recordException(error);
                        }
                        // An unresolvable host closes the screen; any other error, including a
                        // null one, goes to handleRetry.
                        if (error instanceof UnknownHostException) {
                            SplashActivity.handleCloseRequest(SplashActivity.this);
                        } else {
                            SplashActivity.handleRetry(SplashActivity.this);
                        }
                        String description = "";
                        if (error != null) {
                            description = Log.getStackTraceString(error);
                        }
                        // When there is no message, "na" is tracked in its place. description
                        // stays empty when error is null.
                        if (error != null && error.getMessage() != null) {
                            AnalyticsTracker.trackError(error.getMessage(), "" +
                                    errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                        } else {
                            AnalyticsTracker.trackError("na", "" +
                                    errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                        }
                    }
                });
            }
        } else {
            manager.setNotifiationTitle(intent.getStringExtra("message"));
            manager.setNotifiationNid(intent.getStringExtra("nid"));
            manager.getCardDetails(_id, false, new CacheManager.CacheManagerCallback() {
                @Override
                public void OnCacheResults(List<CardData> cardDatas) {
                    SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, intent);
                }

                @Override
                public void OnOnlineResults(List<CardData> cardDatas) {
                    SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, intent);
                }

                @Override
                public void OnOnlineError(Throwable error, int errorCode) {
                    AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                    String errorMessage = "";
                    if (error != null) {
                        errorMessage = error.getMessage();
                        if (errorMessage != null && errorMessage.contains(APIConstants
                                .MESSAGE_ERROR_CONN_RESET)) {
                            boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                            if (!canProceed) {
                                SplashActivity.setCanProceed(SplashActivity.this, true);
                                SplashActivity.isValidIntent(SplashActivity.this, intent);
                            }
                        }
                        FirebaseCrashlytics.getInstance().recordException(error);
                    }
                    if (error instanceof UnknownHostException) {
                        SplashActivity.handleCloseRequest(SplashActivity.this);
                    } else if (error != null && error.getMessage() !=
                            null && error.getMessage().equalsIgnoreCase("empty results")) {
                        SplashActivity.restartFlow(SplashActivity.this);
                        return;
                    } else {
                        SplashActivity.handleRetry(SplashActivity.this);
                    }
                    String description = "";
                    if (error != null) {
                        description = Log.getStackTraceString(error);
                    }
                    if (error != null && error.getMessage() != null) {
                        AnalyticsTracker.trackError(error.getMessage(), "" +
                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                    } else {
                        AnalyticsTracker.trackError("na", "" +
                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                    }
                }
            });
        }
    }

    /**
     * Set from the fromDetailsDeepLink extra whenever a notification or deep link carries it.
     */
    public boolean cacheHandled;

    /**
     * Routes an incoming intent and returns true when it was acted on or needs no more handling,
     * false when nothing was opened. Without network it always returns true after opening
     * downloads or the main screen.
     */
    public final boolean handleExternalIntent(Intent newIntent) {
        boolean shown = false;
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A null intent counts as handled, so the caller does nothing more with it.
            if (newIntent == null) {
                AppLogger.debug(TAG, "intent is null");
                return true;
            }
            // Until setup has run and a config is loaded, the intent is not routed. Initialization
            // starts instead, and the intent counts as shown.
            if (!initialized && AppSettingsManager.getInstance().getAppConfig() == null) {
                active = true;
                startInitialization();
                shown = true;
            } else {
                boolean isFromRecentList = isBroughtToFront();
                AppLogger.debug(TAG, "onHandleExternalIntent isDromrecent :" + isFromRecentList);
                // When the task is brought back from recents, the devicesScreen and
                // subscriptionsScreen flags are set to false. The branches below need them true,
                // so those screens are not opened again.
                if (isFromRecentList) {
                    if (getIntent() != null && getIntent().getExtras() != null) {
                        if (newIntent.hasExtra("devicesScreen")) {
                            newIntent.putExtra("devicesScreen", false);
                        }
                        if (newIntent.hasExtra("subscriptionsScreen")) {
                            newIntent.putExtra("subscriptionsScreen", false);
                        }
                    }
                }
                // Extras carry the id as a string, so it is parsed as a long and narrowed to int
                // for cancel; "42" cancels notification 42. Narrowing keeps only the low 32 bits.
                // A non-numeric value is logged and the notification is left in place.
                if (newIntent.hasExtra("notificationId")) {
                    try {
                        String snotificationId = newIntent.getStringExtra("notificationId");
                        AppLogger.debug(TAG, "snotificationId " + snotificationId);
                        if (snotificationId != null) {
                            long notificationID = Long.parseLong(snotificationId);
                            NotificationManager notificationManager;
                            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            if (notificationManager != null)
                                notificationManager.cancel((int) notificationID);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Deep links are followed only on a fresh launch, not when returning from recents.
                // A token wins over a mobile number when both are present.
                if ((!isFromRecentList && newIntent.getExtras() != null) && newIntent.hasExtra
                        ("deeplink_token")) {

                    String _id = newIntent.getStringExtra("_id");
                    String deepLinkSource = newIntent.getStringExtra("deepLinkSource");
                    String token = newIntent.getStringExtra("deeplink_token");
                    String partnerID = newIntent.getStringExtra("partner_ID");
                    AppLogger.debug(TAG, "&&&&& splash activity context: token : " + token);
                    createPartnerSession(token, _id, newIntent, partnerID, false);
                    return true;
                } else if ((!isFromRecentList && newIntent.getExtras() != null) && newIntent.hasExtra
                        ("deeplink_mobile")) {
                    String _id = newIntent.getStringExtra("_id");
                    String mobile = newIntent.getStringExtra("deeplink_mobile");
                    AppLogger.debug(TAG, "&&&&& splash activity context: mobile : " + mobile);
                    String partnerID = newIntent.getStringExtra("partner_ID");
                    // An empty mobile skips validation and opens the main screen as a fresh task,
                    // with deeplink_mobile set to empty.
                    if (!TextUtils.isEmpty(mobile)) {
                        validatePartnerMobileNumber(mobile, partnerID, _id, newIntent);
                        return true;
                    } else {
                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mainIntent.putExtra("_id", _id);
                        newIntent.putExtra("partner_ID", partnerID);
                        mainIntent.putExtra("deeplink_mobile", "");
                        startActivity(mainIntent);
                        finish();
                        return true;
                    }

                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("downloadsScreen")) {
                    // The profile branches are checked in the order downloads, devices,
                    // subscriptions, so only the first match opens. Devices and subscriptions need
                    // the extra to be true, while downloads only needs it present. Only the
                    // devices branch finishes this activity.
                    Intent profileScreen = new Intent(this, ProfileActivity.class);
                    profileScreen.putExtra("downloadsScreen", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("devicesScreen") && newIntent.getBooleanExtra("devicesScreen", false)) {
                    Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                    profileScreen.putExtra("devicesScreen", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    finish();
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("subscriptionsScreen") && newIntent.getBooleanExtra("subscriptionsScreen", false)) {
                    Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                    profileScreen.putExtra("subscriptionsScreen", true);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(profileScreen);
                    return true;
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("viewAllScreen") && !TextUtils.isEmpty(getIntent().getExtras().getString(
                        "viewAllScreenCarouselName"))) {
                    openViewAllScreen(getIntent().getExtras().getString
                                    ("viewAllScreenCarouselName"),
                            getIntent().getExtras().getString("viewAllScreeTitle"),
                            getIntent().getExtras().getString("viewAllScreenType"),
                            getIntent().getExtras().getString("viewAllScreenpublishId"),
                            getIntent().getExtras().getString("viewAllScreenpublishLanguage")
                    );
                    return true;
                }
                // A title is tracked as an auto reminder open and takes precedence over a plain
                // message.
                if (newIntent.hasExtra("title")) {
                    AppLogger.debug(TAG, "notification title " + newIntent.getStringExtra("title"));
                    AnalyticsTracker.trackNotification("opens auto reminder", newIntent.getStringExtra("title"));
                } else if (newIntent.hasExtra("message")) {
                    AppLogger.debug(TAG, "notification message " + newIntent.getStringExtra("message"));
                    AnalyticsTracker.trackNotification("opens", newIntent.getStringExtra("message"));
                }
                // shown is set true here and drops back to false only for a content_type other
                // than "program".
                if (newIntent.hasExtra("_id")) {
                    shown = true;
                    String _id = newIntent.getStringExtra("_id");
                    if (newIntent.hasExtra("fromDetailsDeepLink")) {
                        cacheHandled = newIntent.getBooleanExtra("fromDetailsDeepLink", false);
                    }
                    if (TextUtils.isEmpty(_id)) {
                        _id = String.valueOf(newIntent.getExtras().get("_id"));
                    }
                    AnalyticsTracker.setProperty("show notification", true);
                    final CacheManager manager = new CacheManager();
                    AppLogger.debug(TAG, "notification _id " + _id);

                    // Programs go through getProgramDetail and handleMaxDevices; intents without
                    // content_type go through getCardDetails and handleAlreadyLoggedIn. Any other
                    // content_type makes no request and returns false.
                    if (newIntent.hasExtra("content_type")) {
                        String contentType = newIntent.getStringExtra("content_type");
                        AppLogger.debug(TAG, "notification contentType " + contentType);
                        if (contentType.equalsIgnoreCase("program")) {
                            manager.setNotifiationTitle(newIntent.getStringExtra("title"));
                            manager.setNotifiationNid(newIntent.getStringExtra("nid"));
                            manager.getProgramDetail(_id, true, new CacheManager
                                    .CacheManagerCallback() {
                                @Override
                                public void OnCacheResults(List<CardData> cardDatas) {
                                    SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, newIntent);
                                }

                                @Override
                                public void OnOnlineResults(List<CardData> cardDatas) {
                                    SplashActivity.handleMaxDevices(SplashActivity.this, cardDatas, newIntent);
                                }

                                @Override
                                public void OnOnlineError(Throwable error, int errorCode) {
                                    AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                                    AnalyticsTracker.trackNotification("error", newIntent.getStringExtra("title"));
                                    String errorMessage = "";
                                    if (error != null) {
                                        errorMessage = error.getMessage();
                                        AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: errorMessage: "
                                                + errorMessage);
                                        if (errorMessage != null && errorMessage.contains
                                                (APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                            boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                            if (!canProceed) {
                                                AppLogger.debug(SplashActivity.getLogTag(), "showErrorMessage: retrying " +
                                                        "again for reconnection");
                                                SplashActivity.setCanProceed(SplashActivity.this, true);
                                                SplashActivity.isValidIntent(SplashActivity.this, newIntent);
                                            }
                                        }
                                        FirebaseCrashlytics.getInstance().recordException(error);
                                    }
                                    if (error instanceof UnknownHostException) {
                                        SplashActivity.handleCloseRequest(SplashActivity.this);
                                    } else {
                                        SplashActivity.handleRetry(SplashActivity.this);
                                    }
                                    String description = "";
                                    if (error != null) {
                                        description = Log.getStackTraceString(error);
                                    }
                                    if (error != null && error.getMessage() != null) {
                                        AnalyticsTracker.trackError(error.getMessage(), "" +
                                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                    } else {
                                        AnalyticsTracker.trackError("na", "" +
                                                errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                    }
                                }
                            });
                        } else {
                            shown = false;
                        }
                    } else {
                        manager.setNotifiationTitle(newIntent.getStringExtra("message"));
                        manager.setNotifiationNid(newIntent.getStringExtra("nid"));
                        manager.getCardDetails(_id, false, new CacheManager.CacheManagerCallback() {
                            @Override
                            public void OnCacheResults(List<CardData> cardDatas) {
                                SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, newIntent);
                            }

                            @Override
                            public void OnOnlineResults(List<CardData> cardDatas) {
                                SplashActivity.handleAlreadyLoggedIn(SplashActivity.this, cardDatas, newIntent);
                            }

                            @Override
                            public void OnOnlineError(Throwable error, int errorCode) {
                                AppLogger.debug(SplashActivity.getLogTag(), "onOnlineError " + error);
                                String errorMessage = "";
                                if (error != null) {
                                    errorMessage = error.getMessage();
                                    if (errorMessage != null && errorMessage.contains
                                            (APIConstants.MESSAGE_ERROR_CONN_RESET)) {
                                        boolean canProceed = SplashActivity.getCanProceed(SplashActivity.this);
                                        if (!canProceed) {
                                            SplashActivity.setCanProceed(SplashActivity.this, true);
                                            SplashActivity.isValidIntent(SplashActivity.this, newIntent);
                                        }
                                    }
                                    FirebaseCrashlytics.getInstance().recordException(error);
                                }
                                if (error instanceof UnknownHostException) {
                                    SplashActivity.handleCloseRequest(SplashActivity.this);
                                } else if (error != null && error.getMessage() !=
                                        null && error.getMessage().equalsIgnoreCase("empty " +
                                        "results")) {
                                    // An "empty results" message neither retries nor closes here.
                                    // It returns early only when the activity is already closing;
                                    // otherwise the error is still tracked below.
                                    if (NetworkUtils.isActivityClosing(SplashActivity.this)) {
                                        return;
                                    }
                                } else {
                                    SplashActivity.handleRetry(SplashActivity.this);
                                }
                                String description = "";
                                if (error != null) {
                                    description = Log.getStackTraceString(error);
                                }
                                if (error != null && error.getMessage() != null) {
                                    AnalyticsTracker.trackError(error.getMessage(),
                                            "" + errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                } else {
                                    AnalyticsTracker.trackError("na", "" +
                                            errorCode, APIConstants.ERR_APP_LAUNCH_ISSUE, description, null);
                                }
                            }
                        });
                    }
                } else if (newIntent.getExtras() != null && newIntent.hasExtra
                        ("vurl")) {
                    String vurl = newIntent.getExtras().getString("vurl");
                    // setDataAndType sets both the URI and the video/mp4 type, so only activities
                    // that accept that type are matched.
                    final Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(vurl));
                    intent.setDataAndType(Uri.parse(vurl),
                            "video/mp4");
                    // mContext must be set before a vurl intent arrives.
                    PackageManager pm = mContext.getPackageManager();
                    List<ResolveInfo> chooserList = pm.queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY);
                    // Of the first two resolved players, the last enabled one becomes the explicit
                    // target, since setClassName overwrites. If neither is enabled, the intent
                    // stays implicit and the system picks the handler.
                    int i = 0;
                    // only the first two matching players are considered
                    for (ResolveInfo info : chooserList) {
                        if (i == 0 || i == 1) {
                            ActivityInfo activityInfo = info.activityInfo;
                            if (activityInfo.enabled) {
                                intent.setClassName(activityInfo.packageName, activityInfo.name);
                            }
                        }
                        i++;
                    }
                    AppLogger.debug(TAG, "vurl- " + vurl);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    return true;
                } else {
                    // The yuid, page, c_name and notificationIntent checks all run in turn and
                    // each can change shown, so the last match decides the result. For example,
                    // yuid alone returns true, while yuid with page returns false unless c_name or
                    // a subscription intent follows.
                    if (newIntent.hasExtra("yuid")) {
                        shown = true;
                        String yuid = newIntent.getExtras().getString("yuid");
                        AppLogger.debug(TAG, "yuid- " + yuid);
                        // Needs mContext to be an Activity; any other Context fails this cast.
                        Activity activity = (Activity) mContext;
                        NetworkUtils.openYoutubeVideo(activity, yuid);
                    }
                    if (newIntent.hasExtra("page")) {
                        // a page extra leaves the intent unhandled unless a later extra handles it
                        shown = false;
                        String page = newIntent.getExtras().getString("page");
                        AppLogger.debug(TAG, "page- " + page);
                    }
                    // Presence of c_name is checked on newIntent, while the values passed on come
                    // from getIntent().
                    if ((getIntent().getExtras() != null && newIntent.hasExtra("c_name")) &&
                            getIntent().getExtras().getString("c_name") != null) {
                        shown = true;
                        openViewAllScreen(getIntent().getExtras().getString("c_name"), getIntent
                                        ().getExtras
                                        ().getString("c_title"),
                                getIntent().getExtras().getString("c_type"),
                                getIntent().getExtras().getString("c_pid"),
                                getIntent().getExtras().getString("c_language"));
                    }
                    if (newIntent.hasExtra("notificationIntent") && newIntent.getExtras()
                            .getString("notificationIntent") != null) {
                        String notificationIntent = newIntent.getExtras().getString("notificationIntent");
                        if (notificationIntent.equalsIgnoreCase("subscription")) {
                            shown = true;
                            openSubscriptions();
                        }
                    }
                }
            }
        } else {
            // Offline, only the downloads screen is routed. Anything else opens the main screen as
            // a new task and finishes this one.
            if (newIntent.getExtras() != null && newIntent.hasExtra
                    ("downloadsScreen")) {
                Intent profileScreen = new Intent(getApplicationContext(), ProfileActivity.class);
                profileScreen.putExtra("downloadsScreen", true);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(profileScreen);
            } else {
                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                finish();
            }
            return true;
        }
        return shown;
    }


}
