// Stands in for the CleverTap SDK (CleverTapAPI): profiles, events and opt-out stay in memory; no CleverTap server.
package app.optout;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountContext {
    public static AccountContext instance;
    public static int debugLevel;
    public static int logLevel;
    public static boolean firstTimeRequest = true;

    public final Context context;
    public final String accountId;
    public final Config config = new Config();
    public final Components components;
    public final Components coreState;
    public final List<String> events = new ArrayList<>();
    public final Map<String, Object> profile = new HashMap<>();
    public boolean reportingEnabled;
    public final SessionData sessionData = new SessionData();

    /** The session the events are recorded in (the player's analytics read its id). */
    public static final class SessionData {
        public final int sessionId = (int) (System.currentTimeMillis() / 1000);

        public int getSessionId() {
            return sessionId;
        }
    }

    private AccountContext(Context context, String accountId) {
        this.context = context;
        this.accountId = accountId;
        components = new Components(this);
        coreState = components;
    }

    public static AccountContext getInstance(Context context) {
        return getInstance(context, analytics.AccountConfig.accountId);
    }

    public static synchronized AccountContext getInstance(Context context, String accountId) {
        if (instance == null && accountId != null) instance = new AccountContext(context.getApplicationContext(), accountId);
        return instance;
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        NotificationInfo info = new NotificationInfo();
        info.fromCleverTap = extras != null && extras.containsKey("wzrk_pn");
        return info;
    }

    public void setReportingEnabled(boolean enabled) {
        reportingEnabled = enabled;
    }

    public void setOptOut(boolean optOut) {
        components.metaData.setOptedOut(optOut);
    }

    public void setTrackingEnabled(boolean enabled) {
        reportingEnabled = enabled;
    }

    public void recordEvent(Map<String, ?> params, String name) {
        if (!components.metaData.optedOut) events.add(name);
        Log.d("AccountContext", name + " " + params);
    }

    public void renderNotification(Object renderer, Context context, Bundle extras) {
        events.add("notification rendered");
    }

    public Logger getLogger() {
        return config.logger;
    }

    public String getAccountId() {
        return accountId;
    }

    public static class NotificationInfo {
        public boolean fromCleverTap;
    }

    public static class Logger {
        public void verbose(String tag, String message) {
            if (debugLevel > 1) Log.v(tag, message);
        }
    }

    public static class Config {
        public final Logger logger = new Logger();
    }

    public static class MetaData {
        public boolean optedOut;

        public void setOptedOut(boolean optedOut) {
            this.optedOut = optedOut;
        }
    }

    public static class DeviceInfo {
        private final String id = UUID.randomUUID().toString();

        public String getDeviceId() {
            return id;
        }
    }

    public static class Components {
        public final Object tracking;
        public final Object propertiesStore;
        public final MetaData metaData = new MetaData();
        public final DeviceInfo deviceInfo = new DeviceInfo();
        public final Config config;

        Components(AccountContext account) {
            config = account.config;
            tracking = new o8.TrackingComponent(account);
            propertiesStore = new app.callbacks.SuperPropertiesStore(account);
        }
    }
}
