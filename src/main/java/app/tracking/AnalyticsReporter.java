/*
 * Builds analytics events and user properties and hands them to the tracker returned by
 * AndroidTVApplication.getCleverTapApi(). Event methods gather their own fields, merge a device
 * and account snapshot from getCommonParams or getCommonParamsDetailed, and funnel into sendEvent,
 * which records only when the stored enable flag reads true. Super properties accumulate in the
 * shared static superProperties map, and the whole map is pushed again on every setSuperProperty
 * call. The user id is the stored id when positive, else the new-user id, and a random distinct id
 * is persisted on first use. Builders that find no positive id also start an account-info request.
 */
package app.tracking;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Base64;

import app.anim.UserLoginTask;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.model.CardData;
import com.obtevik.model.LocationInfo;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import g5.JsonStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import o8.TrackingComponent;

import org.junit.Assert;

import app.callbacks.SuperPropertiesStore;

import app.support.MultiRoleHandler;

import app.optout.AccountContext;

import apiclient.ApiClientHelper;

import y8.TaskExecutors;

public abstract class AnalyticsReporter {
    /**
     * Merged into every sendEvent and trackEventWithDetails payload after the caller's fields, so
     * its keys win over same-named event fields; it is shared by all callers.
     */
    public static final HashMap commonProperties;
    public static final String osVersion;
    /**
     * Grows across setSuperProperty calls and is pushed whole each time, so a key set once stays
     * until it is overwritten with another non-null value.
     */
    public static final HashMap superProperties;
    /**
     * Filled lazily from AndroidTVApplication.getCleverTapApi() by the methods that use it;
     * sendEvent and trackEventWithDetails fetch the tracker afresh on each call instead.
     */
    public static AccountContext eventTracker = null;
    public static String sessionTag = "";

    static {
        superProperties = new HashMap<Object, Object>();
        commonProperties = new HashMap<Object, Object>();
        // Read once at class load, so every payload reports the same OS release for the life of
        // the process.
        osVersion = Build.VERSION.RELEASE;
    }

    /**
     * Parses a slash-separated error record: null or empty text, and records with fewer than six
     * parts, send nothing, and parts past the sixth are ignored. For example
     * "player/500/timeout/42/Title/Show" yields error source player, error code 500 and content id
     * 42.
     */
    public static void reportErrorString(String errorText) {
        if (errorText != null && !errorText.isEmpty()) {
            String[] array = errorText.split("/");
            // six "/"-separated parts are read below
            if (array.length > 5) {
                HashMap params = new HashMap();
                params.put("error source", array[0]);
                params.put("error code", array[1]);
                params.put("reason for failure", array[2]);
                params.put("content id", array[3]);
                params.put("content name", array[4]);
                params.put("series name", array[5]);
                // getCommonParams always puts platform, app version and the other fixed keys, so
                // this size check always passes and the common fields are always merged in.
                if (AnalyticsReporter.getCommonParams().size() > 0) {
                    params.putAll(AnalyticsReporter.getCommonParams());
                }
                AnalyticsReporter.sendEvent(params, "error encountered");
            }
        }
    }

    /**
     * Sends the same event as reportErrorString but from typed values; String.valueOf turns a null
     * code into the text null.
     */
    public static void reportError(String errorCode, String reason, String source, CardData cardData) {
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("error source", source);
        eventParams.put("error code", String.valueOf(errorCode));
        eventParams.put("reason for failure", reason);
        // With card data, both content name and series name take the card title; without it, all
        // three content fields read na.
        if (cardData != null) {
            eventParams.put("content id", String.valueOf(cardData.generalInfo._id));
            eventParams.put("content name", cardData.getTitle());
            eventParams.put("series name", cardData.getTitle());
        } else {
            eventParams.put("content id", "na");
            eventParams.put("content name", "na");
            eventParams.put("series name", "na");
        }
        if (AnalyticsReporter.getCommonParams().size() > 0) {
            eventParams.putAll(AnalyticsReporter.getCommonParams());
        }
        AnalyticsReporter.sendEvent(eventParams, "error encountered");
    }

    /**
     * Hands the profile to the tracking component as an asynchronous task named _onUserLogin, so
     * the login is not yet recorded when this returns; the tracker is cached on first use.
     */
    public static void trackUserLogin(HashMap loginProfile) {
        if (eventTracker == null) {
            eventTracker = AndroidTVApplication.getCleverTapApi();
        }
        TrackingComponent trackingComponent = (TrackingComponent) eventTracker.components.tracking;
        TaskExecutors.forConfig(trackingComponent.config).asyncTask().run("_onUserLogin", new UserLoginTask(4, trackingComponent, loginProfile));
    }

    /**
     * Sends a login profile for the current user: with an id of 0 the profile holds only user id
     * na, while a positive id also adds platform AndroidTv.
     */
    public static void trackUserIdentity() {
        AnalyticsReporter.getDistinctId();
        int userId;
        // A positive stored user id wins; otherwise the new-user id is used, whatever its sign.
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            userId = ObtevikPrefs.getInstance().getUserId();
        } else {
            userId = ObtevikPrefs.getInstance().getNewUserId();
        }
        if (userId > 0) {
            String.valueOf(userId);
        }
        HashMap params = new HashMap();
        params.put("user id", userId == 0 ? "na" : Integer.valueOf(userId));
        if (userId > 0) {
            params.put("platform", "AndroidTv");
        }
        AnalyticsReporter.trackUserLogin(params);
    }

    /**
     * Returns na for null or empty input, otherwise the text lowercased in the default locale, so
     * "Premium" becomes "premium".
     */
    public static String toLowerOrNa(String value) {
        if (value != null && !value.isEmpty()) {
            return value.toLowerCase();
        }
        return "na";
    }

    /**
     * Adds the common fields into the caller's own map, so the map passed in is changed and any
     * same-named keys take the common values.
     */
    public static void trackEventWithParams(int code, String eventName, HashMap eventParams) {
        if (AnalyticsReporter.getCommonParams().size() > 0) {
            eventParams.putAll(AnalyticsReporter.getCommonParams());
        }
        Objects.toString(eventParams);
        AnalyticsReporter.sendEvent(eventParams, eventName);
    }

    /**
     * Returns the date 182 days from now as a two-digit day, a short English month and a
     * four-digit year. Calendar field 5 is the day of month, and the shifted instant is printed in
     * UTC, so near midnight the printed day can differ from the local calendar day.
     */
    public static String getExpiryDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        simpleDateFormat.format(new Date());
        Calendar calendar = Calendar.getInstance();
        calendar.add(5, 182);
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Builds a fresh snapshot of device and account fields on each call by reading preferences
     * directly; text fields are lowercased and missing values become na.
     */
    public static HashMap getCommonParams() {
        ObtevikPrefs.getInstance().hasLoginSession();
        HashMap params = new HashMap();
        int userId;
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            userId = ObtevikPrefs.getInstance().getUserId();
        } else {
            userId = ObtevikPrefs.getInstance().getNewUserId();
        }
        AnalyticsReporter.getDistinctId();
        if (userId > 0) {
            String.valueOf(userId);
        }
        params.put("device id", ObtevikPrefs.getInstance().getDeviceId());
        params.put("platform", "AndroidTv");
        params.put("device model", Build.MODEL.toLowerCase());
        obtevikAPISDK.getLocationInfo();
        // The acquisition partner comes from preferences only when a login session exists and the
        // value is non-empty; otherwise a matching OS type gives a fixed free-user label, and
        // anything else gives na.
        if (ObtevikPrefs.getInstance().hasLoginSession() && ObtevikPrefs.getInstance().getAcquisitionPartner() != null && !ObtevikPrefs.getInstance().getAcquisitionPartner().isEmpty()) {
            params.put("acquisition partner", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getAcquisitionPartner().toLowerCase()));
        } else if (ApiClientHelper.getInstance() != null && ApiClientHelper.isOsType("jioOS")) {
            params.put("acquisition partner", "jiostbfreeuser");
        } else {
            params.put("acquisition partner", "na");
        }
        String packType = ObtevikPrefs.getInstance().getUserPackageId();
        if (packType != null && !packType.isEmpty()) {
            params.put("pack type", packType.toLowerCase());
        } else {
            params.put("pack type", "na");
        }
        // Registration status depends only on whether a login session exists; it is lowercase here
        // and capitalised in the detailed variant.
        if (ObtevikPrefs.getInstance().hasLoginSession()) {
            params.put("registration status", "registered");
        } else {
            params.put("registration status", "unregistered");
        }
        params.put("validity end date", String.valueOf(ObtevikPrefs.getInstance().getFormattedValidityEndDate()));
        params.put("app version", "5.0.99");
        // With no positive id, the user id reads NA and an account-info request is started, so
        // every call made before an id is known starts another request.
        if (userId > 0) {
            params.put("user id", String.valueOf(userId));
        } else {
            AnalyticsReporter.requestAccountInfo();
            params.put("user id", "NA");
        }
        params.put("os version", String.valueOf(osVersion));
        // Needs AndroidTVApplication.appContext to be set, since the OS name is read from the app
        // resources.
        params.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
        return params;
    }

    /**
     * Builds the same snapshot as getCommonParams, except that pack type keeps its case,
     * registration status is capitalised, the validity end date is the raw stored value, and the
     * newer acquisition partner value is checked first.
     */
    public static HashMap getCommonParamsDetailed() {
        ObtevikPrefs.getInstance().hasLoginSession();
        HashMap params = new HashMap();
        int userId;
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            userId = ObtevikPrefs.getInstance().getUserId();
        } else {
            userId = ObtevikPrefs.getInstance().getNewUserId();
        }
        AnalyticsReporter.getDistinctId();
        if (userId > 0) {
            String.valueOf(userId);
        }
        params.put("device id", ObtevikPrefs.getInstance().getDeviceId());
        params.put("platform", "AndroidTv");
        params.put("device model", Build.MODEL.toLowerCase());
        obtevikAPISDK.getLocationInfo();
        // Order of precedence: the newer partner value with a session, then the older value with a
        // session, then the OS-type label, then na.
        if (ObtevikPrefs.getInstance().hasLoginSession() && ObtevikPrefs.getInstance().getAcquisitionPartnerNew() != null && !ObtevikPrefs.getInstance().getAcquisitionPartnerNew().isEmpty()) {
            params.put("acquisition partner", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getAcquisitionPartnerNew()));
        } else if (ObtevikPrefs.getInstance().hasLoginSession() && ObtevikPrefs.getInstance().getAcquisitionPartner() != null && !ObtevikPrefs.getInstance().getAcquisitionPartner().isEmpty()) {
            params.put("acquisition partner", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getAcquisitionPartner()));
        } else if (ApiClientHelper.getInstance() != null && ApiClientHelper.isOsType("jioOS")) {
            params.put("acquisition partner", "jiostbfreeuser");
        } else {
            params.put("acquisition partner", "na");
        }
        String packType = ObtevikPrefs.getInstance().getUserPackageId();
        if (packType != null && !packType.isEmpty()) {
            params.put("pack type", packType);
        } else {
            params.put("pack type", "na");
        }
        if (ObtevikPrefs.getInstance().hasLoginSession()) {
            params.put("registration status", "Registered");
        } else {
            params.put("registration status", "Unregistered");
        }
        // A failure while reading the validity end date only leaves that key out; the rest of the
        // snapshot is still returned.
        try {
            params.put("validity end date", ObtevikPrefs.getInstance().getValidityEndDate());
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        params.put("app version", "5.0.99");
        if (userId > 0) {
            params.put("user id", String.valueOf(userId));
        } else {
            AnalyticsReporter.requestAccountInfo();
            params.put("user id", "NA");
        }
        params.put("os version", String.valueOf(AnalyticsReporter.osVersion));
        params.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
        return params;
    }

    /**
     * Returns the persisted tracking id, creating it on the first call. The 32 random bytes encode
     * to 43 Base64 characters, which are stored so every later call returns the same value.
     */
    public static String getDistinctId() {
        String distinctId = ObtevikPrefs.getInstance().prefs.getStringPref("pref_tracking_distinct_id");
        if (distinctId == null) {
            Random random = new Random();
            byte[] bytes = new byte[32];
            random.nextBytes(bytes);
            // 3 = no padding, no line wrap
            distinctId = Base64.encodeToString(bytes, 3);
            Assert.assertNotNull(distinctId);
            ObtevikPrefs.getInstance().prefs.putStringPref("pref_tracking_distinct_id", distinctId);
        }
        return distinctId;
    }

    /**
     * Starts an asynchronous account-info call whose response is handled by the MultiRoleHandler;
     * the caller does not wait for it.
     */
    public static void requestAccountInfo() {
        ApiClientHelper.createCall(obtevikAPI.getInstance().obtevikAPIService).enqueue(new MultiRoleHandler(9));
    }

    /**
     * A null tab name sends nothing, but an empty name is still sent.
     */
    public static void trackTabViewed(String tabName) {
        if (tabName == null) {
            return;
        }
        HashMap<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.put("tab", tabName);
        if (AnalyticsReporter.getCommonParams().size() > 0) {
            eventParams.putAll(AnalyticsReporter.getCommonParams());
        }
        AnalyticsReporter.sendEvent(eventParams, "tab viewed");
    }

    /**
     * Does nothing until the application context exists. Otherwise it calls getDistinctId so the
     * tracking id exists, then refreshes the session super properties one key at a time, pushing
     * the map after each key.
     */
    public static void trackSessionDetails() {
        if (AndroidTVApplication.appContext == null) {
            return;
        }
        AnalyticsReporter.getDistinctId();
        int userId;
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            userId = ObtevikPrefs.getInstance().getUserId();
        } else {
            userId = ObtevikPrefs.getInstance().getNewUserId();
        }
        if (userId > 0) {
            String.valueOf(userId);
        }
        HashMap sessionParams = new HashMap();
        String missingUserId = "NA";
        if (userId > 0) {
            sessionParams.put("user id", String.valueOf(userId));
        } else {
            AnalyticsReporter.requestAccountInfo();
            sessionParams.put("user id", "NA");
        }
        sessionParams.put("data connection", JsonStore.getConnectionType(AndroidTVApplication.appContext));
        LocationInfo locationInfo = obtevikAPISDK.getLocationInfo();
        String notAvailable = "na";
        sessionParams.put("location",
                locationInfo == null ? "na"
                : "latitude: " + locationInfo.latitude + " langitude- " + locationInfo.longitude);
        sessionParams.put("platform", "AndroidTv");
        if (ObtevikPrefs.getInstance().hasLoginSession()) {
            AnalyticsReporter.setSuperProperty("registered", "registration status");
        } else {
            AnalyticsReporter.setSuperProperty("unregistered", "registration status");
        }
        AnalyticsReporter.setSuperProperty("na", "app language");
        int currentUserId;
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            currentUserId = ObtevikPrefs.getInstance().getUserId();
        } else {
            currentUserId = ObtevikPrefs.getInstance().getNewUserId();
        }
        String distinctId = AnalyticsReporter.getDistinctId();
        // The identity is the positive user id, else the distinct id. When the id is exactly 0,
        // the user id super property below is NA instead, so a negative id ends up as the distinct
        // id.
        String identity = currentUserId > 0 ? String.valueOf(currentUserId) : distinctId;
        String packType = ObtevikPrefs.getInstance().getUserPackageId();
        AnalyticsReporter.setSuperProperty(currentUserId != 0 ? identity : missingUserId, "user id");
        TelephonyManager telephonyManager = (TelephonyManager) AndroidTVApplication.appContext.getSystemService("phone");
        AnalyticsReporter.setSuperProperty(JsonStore.getConnectionType(AndroidTVApplication.appContext), "data connection");
        LocationInfo currentLocation = obtevikAPISDK.getLocationInfo();
        AnalyticsReporter.setSuperProperty(currentLocation == null ? "na"
                : "Latitude: " + currentLocation.latitude + " Longitude: " + currentLocation.longitude, "location");
        AnalyticsReporter.setSuperProperty("AndroidTv", "platform");
        AnalyticsReporter.setSuperProperty(Build.MODEL, "device model");
        AnalyticsReporter.setSuperProperty(ObtevikPrefs.getInstance().getFormattedValidityEndDate(), "validity end date");
        // Pack type is lowercased when present and na otherwise, matching getCommonParams.
        if (packType != null && !packType.isEmpty()) {
            AnalyticsReporter.setSuperProperty(packType.toLowerCase(), "pack type");
        } else {
            AnalyticsReporter.setSuperProperty("na", "pack type");
        }
        AnalyticsReporter.setSuperProperty("5.0.99", "app version");
        AnalyticsReporter.setSuperProperty(osVersion, "os version");
        AnalyticsReporter.setSuperProperty(AndroidTVApplication.appContext.getResources().getString(R.string.osname), "os");
        AnalyticsReporter.setSuperProperty(userId != 0 ? String.valueOf(userId) : notAvailable, "identity");
        AnalyticsReporter.setSuperProperty(String.valueOf(userId), "user id");
        AnalyticsReporter.setSuperProperty(JsonStore.getConnectionType(AndroidTVApplication.appContext), "data connection");
    }

    /**
     * Ignores null values. Otherwise it stores the pair in the shared map and pushes the whole map
     * to the tracker's property store; note that the value comes before the key.
     */
    public static void setSuperProperty(Object value, String key) {
        Objects.toString(superProperties);
        if (value == null) {
            return;
        }
        if (superProperties != null) {
            superProperties.put(key, value);
            if (eventTracker == null) {
                eventTracker = AndroidTVApplication.getCleverTapApi();
            }
            ((SuperPropertiesStore) eventTracker.components.propertiesStore).update(superProperties);
        }
    }

    public static void trackEventWithDetails(HashMap params, String eventName) {
        try {
            // getCommonParams always has entries, so this branch always runs and merges the
            // detailed snapshot, which overwrites any caller keys with the same names.
            if (AnalyticsReporter.getCommonParams().size() > 0) {
                params.putAll(AnalyticsReporter.getCommonParamsDetailed());
            }
            Objects.toString(params);
            // The inner catch keeps a recording failure from reaching the outer one; both only
            // print the stack trace, so callers never see an exception.
            try {
                AccountContext tracker = AndroidTVApplication.getCleverTapApi();
                HashMap eventParams = new HashMap();
                eventParams.putAll(params);
                eventParams.putAll(commonProperties);
                // A null flag, or any value other than true in any case, drops the event.
                if (ObtevikPrefs.getInstance().getCleverTapEnabled() != null) {
                    if (ObtevikPrefs.getInstance().getCleverTapEnabled().equalsIgnoreCase("true")) {
                        tracker.recordEvent(eventParams, eventName);
                    }
                }
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Changes the caller's map by removing its NA entries before the push.
     */
    public static void sendProperties(HashMap properties) {
        if (eventTracker == null) {
            eventTracker = AndroidTVApplication.getCleverTapApi();
        }
        if (AndroidTVApplication.verboseLogging) {
            for (String key : (Set<String>) properties.keySet()) {
                Objects.toString(properties.get(key));
            }
        }
        // Properties whose value is "NA" are not pushed
        try {
            // The match ignores case, so lowercase na values are dropped as well. A failure while
            // removing is printed, and the remaining map is pushed anyway.
            Iterator iterator = properties.entrySet().iterator();
            while (iterator.hasNext()) {
                if ("NA".equalsIgnoreCase(String.valueOf(((Map.Entry) iterator.next()).getValue()))) {
                    iterator.remove();
                }
            }
        }
        catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ((SuperPropertiesStore) eventTracker.components.propertiesStore).update(properties);
    }

    /**
     * Copies the caller's fields into a new map and then adds commonProperties on top, so the
     * caller's map is left unchanged.
     */
    public static void sendEvent(HashMap params, String eventName) {
        AccountContext tracker = AndroidTVApplication.getCleverTapApi();
        HashMap eventParams = new HashMap();
        eventParams.putAll(params);
        eventParams.putAll(commonProperties);
        // Records only when the stored flag equals true ignoring case; otherwise the event is
        // dropped with no error.
        if (ObtevikPrefs.getInstance().getCleverTapEnabled() != null) {
            if (ObtevikPrefs.getInstance().getCleverTapEnabled().equalsIgnoreCase("true")) {
                tracker.recordEvent(eventParams, eventName);
            }
        }
    }

    /**
     * Normalises a caller's map into a new one. Each key and each String value goes through
     * toLowerOrNa, so an empty key becomes na and "Gold" becomes "gold", while non-String values
     * pass through unchanged. Keys such as Plan and plan collapse into one entry. The fixed device
     * and account keys put after the loop replace any caller values with the same names.
     */
    public static void updateUserProperties(HashMap properties) {
        HashMap userProperties = new HashMap();
        for (String key : (Set<String>) properties.keySet()) {
            Object value = properties.get(key);
            if (properties.get(key) instanceof String) {
                value = AnalyticsReporter.toLowerOrNa((String) properties.get(key));
            }
            userProperties.put(AnalyticsReporter.toLowerOrNa(key), value);
        }
        userProperties.put("device model", Build.MODEL);
        userProperties.put("os", AndroidTVApplication.appContext.getResources().getString(R.string.osname));
        userProperties.put("os version", osVersion);
        userProperties.put("device id", ObtevikPrefs.getInstance().getDeviceId());
        // A missing validity end date or pack type is sent as the text null, which sendProperties
        // keeps, unlike NA.
        if (ObtevikPrefs.getInstance().getFormattedValidityEndDate() != null) {
            userProperties.put("validity end date", ObtevikPrefs.getInstance().getFormattedValidityEndDate());
        } else {
            userProperties.put("validity end date", "null");
        }
        if (ObtevikPrefs.getInstance().getAcquisitionPartner() != null && !ObtevikPrefs.getInstance().getAcquisitionPartner().isEmpty()) {
            userProperties.put("acquisition partner", AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getAcquisitionPartner()));
            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa(AnalyticsReporter.toLowerOrNa(ObtevikPrefs.getInstance().getAcquisitionPartner())), "acquisition partner");
        } else {
            // Without a stored partner, the fallback label examplefree is used both as a user
            // property and as a super property.
            userProperties.put("acquisition partner", AnalyticsReporter.toLowerOrNa("examplefree"));
            AnalyticsReporter.setSuperProperty(AnalyticsReporter.toLowerOrNa("examplefree"), "acquisition partner");
        }
        if (ObtevikPrefs.getInstance().hasLoginSession()) {
            AnalyticsReporter.setSuperProperty("registered", "registration status");
            userProperties.put("registration status", "registered");
        } else {
            AnalyticsReporter.setSuperProperty("unregistered", "registration status");
            userProperties.put("registration status", "unregistered");
        }
        String packType = ObtevikPrefs.getInstance().getUserPackageId();
        if (packType != null && !packType.isEmpty()) {
            userProperties.put("pack type", AnalyticsReporter.toLowerOrNa(packType));
        } else {
            userProperties.put("pack type", "null");
        }
        // The user id is the positive stored id, else the positive new-user id, else NA.
        // sendProperties then strips NA, so no user id is pushed in that case.
        if (ObtevikPrefs.getInstance().getUserId() > 0) {
            userProperties.put("user id", "" + ObtevikPrefs.getInstance().getUserId());
        } else {
            if (ObtevikPrefs.getInstance().getNewUserId() > 0) {
                userProperties.put("user id", "" + ObtevikPrefs.getInstance().getNewUserId());
            } else {
                userProperties.put("user id", "NA");
            }
        }
        AnalyticsReporter.setSuperProperty(osVersion, "os version");
        AnalyticsReporter.setSuperProperty("5.0.99", "app version");
        AnalyticsReporter.setSuperProperty("AndroidTv", "platform");
        AnalyticsReporter.sendProperties(userProperties);
    }
}
