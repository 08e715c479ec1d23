/*
 * Keeps the app's settings and session values in one private SharedPreferences file behind a
 * lazily built singleton, and also holds in-memory fields that some getters use as defaults. Many
 * accessors go through the static instance and the helpers getBooleanPref, putBooleanPref,
 * getStringPref, putStringPref, getIntPref and putIntPref, which read and write mPrefs; string
 * writes go through SessionHelper.putString. getInstance has to run before any static accessor,
 * because those read the static field without a null check. The client key is stored encrypted
 * with a seed from generateSeedValue, and decryptClientKey pairs the stored key with whatever seed
 * is current. A long tail of one-line wrappers forwards other names to these accessors, and a few
 * static helpers build partner JSON payloads and label the active network.
 */
package com.obtevik.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.brimevo.obtevik.ui.activity.SessionHelper;
import com.brimevo.obtevik.ui.fragment.AppCallbackHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtevik.api.APIService;
import com.obtevik.api.R;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.obtevikAPISDK;
import com.obtevik.api.request.security.APIEncryption;
import com.obtevik.api.request.user.TVPropertiesRequest;
import com.obtevik.model.CardData;
import com.obtevik.model.IapPurchaseText;
import com.obtevik.model.PartnerDetailsTV;
import com.obtevik.model.PremiumUpdateText;
import com.obtevik.model.UhdResolutions;

import java.lang.reflect.Type;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Assert;

/**
 * State lives in two places: the public fields, which last only as long as this object, and the
 * preferences file, which persists; several getters read the file and fall back to a field when
 * the key was never written.
 */
public final class ObtevikPrefs {
    /**
     * Assigned only inside getInstance in this class and never reset to null here, so after the
     * first call it stays the same object for the life of the process.
     */
    public static ObtevikPrefs instance;
    /** The same instance under the names the callers use. */
    public static ObtevikPrefs prefs, preferences, store, prefsStore, sInstance, sharedPrefs, prefStore, preferenceStore, sharedPreferences;
    /**
     * The constructor sets it to "home" and getDefaultSource returns it; nothing here persists it.
     */
    public String defaultTab;
    public float zoomLevel;
    /**
     * Starts empty; loadUserState replaces it with the stored "pref_tv_note" value when one
     * exists.
     */
    public String tvNote;
    public String mMyAppHash;
    /**
     * getSmartTvSourceId returns this field as is; it is never read from or written to the file
     * here.
     */
    public String smartTvSourceId;
    /**
     * Used as the default by getSmartTvSourceDetails when the key is unset, while getSourceName
     * returns this field without consulting the file.
     */
    public String smartTvSourceDetails;
    public String smartTvTitle;
    public String smartTvTitleText;
    public String smartTvHint;
    public String smartTvAddress;
    public String smartTvLogo;
    public String smartTvSupportText;
    public String smartTvFooter;
    public String smartTvHeader;
    public String smartTvName;
    public String mSmartTvDescription;
    public String mSmartTvChannelName;
    public String mSmartTvMessage;
    public String smartTvLoginMessage;
    public String smartTvWelcomeMessage;
    /**
     * Mirrors "pref_smarttv_subscription_message" and is the getter's fallback when that key is
     * absent.
     */
    public String mSmartTvSubscriptionMessage;
    public String smartTvSunDirectMessage;
    public String mSmartTvProfile;
    public String smartTvBackgroundImage;
    /**
     * Both the fallback for getSmartTvProfileCount and the value setSmartTvProfileCount writes;
     * the constructor leaves it at Java's default of 0.
     */
    public int mSmartTvProfileCount;
    public int mSmartTvRotation;
    public Boolean iapPaymentTextDefault;
    public int volume;
    public int smartTvSlot;
    public boolean autoPlayEnabled;
    /**
     * The constructor sets it to an empty string; getTvProperties hands this object to the
     * request's callback handler and then returns this field.
     */
    public String mTvProperties;
    public String navigationPath;
    public ArrayList<String> thumbnailPaths;
    /**
     * Only the default for the stored support flag read just after the setters; the constructor
     * makes it false.
     */
    public boolean mDolbySupport;
    public boolean enableHints;
    /**
     * Changed together with the stored "pref_content_support_dolby" key by setContentSupportDolby.
     */
    public boolean defaultContentSupportDolby;
    public PartnerDetailsTV partnerDetails;

    public String advertisingId, packageIds, freePacks, postValidityExpiryMessage, preValidityExpiryMessage,
            selectedCarouselTitle, sessionId, signupWelcomeMessage, smartTvCaption, smartTvColor, smartTvStatusText,
            thirdPartyMessage, trialOfferDays, appVersion, cashedToken, jioSsoToken, jioSubscriberId,
            smartTvQrCodeMessage, ssoToken, subscriberId, userConsent;
    public int autoPlayCountdown, selectedColumn, selectedRow, smartTvLeft;
    public boolean forceRefresh, pendingUserRefresh, defaultContentDolbySupport;
    public List customLanguages, initialContentLanguageList;

    /**
     * Backing store for every persisted value; null until getInstance assigns it. Edits made
     * directly on it here use apply, which writes to disk in the background, except the
     * partner-token setter, which uses commit and blocks until written.
     */
    public SharedPreferences mPrefs;

    /**
     * The constructor starts it false, and setUserLoggedIn(true) and refreshSession clear it;
     * nothing in this class sets it to true.
     */
    public boolean sessionReset;

    public int retryCount;
    /**
     * Held only in memory by setSessionToken and never persisted here, so a new process starts
     * with it null.
     */
    public String cachedToken;
    public CardData selectedCard;
    public String lastSessionId;
    /**
     * Overwritten from "user_package_id" on every getUserPackageId call, so the stored value, not
     * this field, is what callers get.
     */
    public String mUserPackageId;

    /**
     * No named setter in this class writes this key, so it reads false until something stores it,
     * for example through putBooleanPref.
     */
    public boolean doesContentSupportAtmos() {
        return mPrefs.getBoolean("does_content_support_atmos", false);
    }

    /**
     * Parses the JSON array stored under "thumbnailPath"; an unset key gives the empty string,
     * which Gson turns into null, so a fresh empty list is returned instead. Malformed JSON makes
     * Gson throw.
     */
    public ArrayList<String> getThumbnailPath() {

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<String> type, so Gson
        // builds String elements rather than its default untyped values.
        Type stringArrayList = new TypeToken<ArrayList<String>>(){}.getType();
        ArrayList<String> localList = gson.fromJson(mPrefs.getString("thumbnailPath", ""), stringArrayList);
        if(localList == null)
            return new ArrayList<>();
        return localList;
    }


    /**
     * Updates the field first, then stores the id; putStringPref asserts the value is non-null, so
     * a null id throws AssertionError after the field was already set but before anything is
     * written.
     */
    public void setUsertPackageId(String id){
        this.mUserPackageId = id;
        // Writes through the static instance rather than this, so the call needs getInstance to
        // have run even when invoked on an object.
        instance.putStringPref("user_package_id", id);
    }

    /**
     * Re-reads the stored id and returns "na" for a missing or empty value, e.g. never set gives
     * null from getStringPref and so "na"; the field takes the raw stored value either way.
     */
    public String getUserPackageId() {
        mUserPackageId = instance.getStringPref("user_package_id");
        if(mUserPackageId == null || mUserPackageId.isEmpty())
            return "na";
        return mUserPackageId;
    }

    /**
     * Builds a TVPropertiesRequest whose callback handler receives this object and the code 13,
     * submits it, and returns mTvProperties as it stands when execute returns; getAnalyticsType
     * forwards here, so each of its calls also submits a request.
     */
    public String getTvProperties(){
        TVPropertiesRequest request = new TVPropertiesRequest(new AppCallbackHandler(this,13));
        APIService.getInstance().execute(request);
        return mTvProperties;
    }

    /**
     * Stored as Gson JSON under "uhd_resolutions"; Gson writes a null argument as the text "null",
     * so the stored string is never null.
     */
    public void setUhdResolutions(UhdResolutions resolutions){
        instance.putStringPref("uhd_resolutions", new Gson().toJson(resolutions));
    }

    public void setTvNote(String tvNote){
        tvNote = tvNote;
    }

    /**
     * mPrefs is not set here. Defaults include an empty mTvProperties and tvNote, "home" as the
     * default tab, and autoplay and hints enabled.
     */
    public ObtevikPrefs(){
        retryCount = 0;
        // This field is a boxed Boolean, so it is set here explicitly; left alone it would be null
        // rather than false.
        iapPaymentTextDefault = false;
        mTvProperties = "";
        mDolbySupport = false;
        defaultContentSupportDolby = false;
        sessionReset = false;
        defaultTab = "home";
        autoPlayEnabled = true;
        tvNote = "";
        enableHints = true;
        selectedCard = null;
    }

    /**
     * Lazy singleton over the "obtevik_api_pref" file. The static accessors below use the field
     * `instance` directly, so this must have run once before any of them, or they throw
     * NullPointerException.
     */
    public static ObtevikPrefs getInstance() {
        if (instance == null) {
            ObtevikPrefs prefUtils = new ObtevikPrefs();
            // mPrefs is set only here. A ObtevikPrefs built with `new` elsewhere has a null mPrefs
            // and fails on first use.
            prefUtils.mPrefs = obtevikAPISDK.getApplicationContext().getSharedPreferences("obtevik_api_pref", Context.MODE_PRIVATE);
            // instance is assigned only after mPrefs is set, so once this field is non-null its
            // object already has its preferences.
            instance = prefUtils;
            // The nine aliases get the same object in this one chained assignment; no other place
            // in this class assigns them.
            prefs = preferences = store = prefsStore = sInstance = sharedPrefs = prefStore = preferenceStore = sharedPreferences = prefUtils;
        }
        return instance;
    }

    /**
     * Stored as given through SessionHelper; the matching getter near the end reads the same key
     * with a null default.
     */
    public void setKafkaData(String data){
        SessionHelper.putString(mPrefs, "kafkaData", data);
    }

    /**
     * Returns the stored message, or the field when the key was never written, e.g. a fresh
     * install with no setter call gives the field's null.
     */
    public String getSmartTvSubscriptionMessage(){

        return mPrefs.getString("pref_smarttv_subscription_message",mSmartTvSubscriptionMessage);
    }

    /**
     * Writes both the field and the key, so the getter's fallback and the stored value agree after
     * this call.
     */
    public void setSmartTvSubscriptionMessage(String smartTvSubscriptionMessage){

        this.mSmartTvSubscriptionMessage = smartTvSubscriptionMessage;
        SessionHelper.putString(mPrefs,"pref_smarttv_subscription_message", this.mSmartTvSubscriptionMessage);
    }


    /**
     * Stored under "pref_smarttv_background_image"; no getter in this class reads that key back.
     */
    public void setSmartTvBackgroundImage(String smartTvBackgroungImage){
        this.smartTvBackgroundImage = smartTvBackgroungImage;
        SessionHelper.putString(mPrefs,"pref_smarttv_background_image",this.smartTvBackgroundImage);
    }

    public String getSmartTvSourceDetails(){

        return mPrefs.getString("pref_smarttv_source_details",smartTvSourceDetails);
    }

    /**
     * No setter in this class writes this key, so unless something else stores it the result is
     * the field, which nothing here assigns.
     */
    public String getSmartTvSunDirectMessage(){

        return mPrefs.getString("pref_smarttv_sun_direct_meesage",smartTvSunDirectMessage);
    }

    /**
     * setSmartTvWelcomeMessage forwards here, so both spellings write the same key.
     */
    public void setSmartTvWelecomeMessage(String smartTvWelecomeMessage){

        this.smartTvWelcomeMessage = smartTvWelecomeMessage;
        SessionHelper.putString(mPrefs,"pref_smarttv_welcome_message", this.smartTvWelcomeMessage );
    }

    public void setSmartTvLoginMessage(String smartTvLoginMessage){

        this.smartTvLoginMessage = smartTvLoginMessage;
        SessionHelper.putString(mPrefs,"pref_smarttv_login_message", this.smartTvLoginMessage );
    }

    public String getSmartTvSourceId(){

        return smartTvSourceId;
    }

    /**
     * Falls back to the field, which is 0 until setSmartTvProfileCount runs in this process.
     */
    public int getSmartTvProfileCount(){

        return mPrefs.getInt("pref_smarttv_num_of_profiles",mSmartTvProfileCount);
    }

    /**
     * apply updates the in-memory map at once, so a following getSmartTvProfileCount sees the new
     * count even before it reaches disk.
     */
    public void setSmartTvProfileCount(int smartTvProfileCount){

        this.mSmartTvProfileCount = smartTvProfileCount;
        mPrefs.edit().putInt("pref_smarttv_num_of_profiles", this.mSmartTvProfileCount).apply();
    }

    public void setSmartTvProfile(String smartTvProfile){

        this.mSmartTvProfile = smartTvProfile;
        SessionHelper.putString(mPrefs,"pref_smarttv_profile", this.mSmartTvProfile);
    }

    /**
     * The stored flag wins; the field only supplies the default, false from the constructor, when
     * the key was never written.
     */
    public boolean isDolbySupported(){
        return mPrefs.getBoolean("pref_dolby_support", mDolbySupport);
    }

    public void setReplacedDomain(String domain) {
        SessionHelper.putString(mPrefs, "pref_replaced_domain", domain);
    }

    public void setOriginalDomain(String domain) {
        SessionHelper.putString(mPrefs, "pref_original_domain", domain);
    }

    public void setContentSupportDolby(boolean isDolby) {
        this.defaultContentSupportDolby = isDolby;
        mPrefs.edit().putBoolean("pref_content_support_dolby", isDolby).apply();
    }

    /**
     * Reads through the static instance with default false; setSubscriptionActive forwards to the
     * setter below.
     */
    public boolean isSubscribed(){return instance.getBooleanPref("isUserSubscribed",false);}
    public void setSubscribed(boolean subscribed){
        instance.putBooleanPref("isUserSubscribed", subscribed);
    }

    /**
     * putBoolean unboxes the argument, so a null value throws NullPointerException after the field
     * has already been set to null.
     */
    public void setIapPaymentText(Boolean iapPaymentText) {
        this.iapPaymentTextDefault = iapPaymentText;
        mPrefs.edit().putBoolean("pref_iap_payment_text", iapPaymentText).apply();
    }

    /**
     * clearPlayerState calls this and then also clears the playback-in-progress flag.
     */
    public void clearVideoPlaybackBackPressed() {
        mPrefs.edit().putBoolean("pref_videoplayback_backpressed", false).apply();
    }

    /**
     * The boxed argument is unboxed by putBoolean; setOptOut and setSmartTvOptOut pass primitives,
     * which box to non-null values.
     */
    public void setUserOptOut(Boolean userOptOut) {
        mPrefs.edit().putBoolean("pref_smarttv_user_opt_out", userOptOut).apply();
    }


    /**
     * Instance setter, but the matching getter is static; both use "is_Device_4k" and
     * set4kSupported forwards here.
     */
    public void setDevice4k(boolean isDevice4k) {
        instance.putBooleanPref("is_Device_4k", isDevice4k);
    }

    public static boolean isDevice4k() {
        return instance.getBooleanPref("is_Device_4k", false);
    }


    public static void setPastEpgEnabled(boolean isPastEpgEnabled) {
        Assert.assertNotNull(isPastEpgEnabled);
        instance.putBooleanPref("pref_enable_past_epg", isPastEpgEnabled);
    }

    /**
     * Reads the key that setContentHdr near the end writes.
     */
    public static boolean isContentHdr10() {
        return instance.getBooleanPref("is_Content_HDR_10", false);
    }

    public static void setContentHlg(boolean isHlg) {
        instance.putBooleanPref("is_Content_HLG", isHlg);
    }

    public void setContentHdr10Plus(boolean isHdr10Plus) {
        instance.putBooleanPref("is_Content_HDR_10_PLUS", isHdr10Plus);
    }

    public static boolean isContentHdr10Plus() {
        return instance.getBooleanPref("is_Content_HDR_10_PLUS", false);
    }

    /**
     * These device capability flags default to false, so an unset key reads as unsupported; no
     * named setter for these four keys appears in this class.
     */
    public static boolean isDeviceHdr10() {
        return instance.getBooleanPref("is_Device_HDR_10", false);
    }

    public static boolean isDeviceHdr10Plus() {
        return instance.getBooleanPref("is_Device_HDR_10_plus", false);
    }

    public static boolean isDeviceHlg() {
        return instance.getBooleanPref("is_Device_HLG", false);
    }

    public static boolean isDeviceDolbyVision() {
        return instance.getBooleanPref("is_Device_Dolby_vision", false);
    }


    /**
     * Only a login clears sessionReset; a logout leaves it as it was.
     */
    public void setUserLoggedIn(boolean value) {
        if (value)
            sessionReset = false;
        // Stored with apply; isUserLoggedIn can still return true after false is stored here, when
        // a partner token is present.
        mPrefs.edit().putBoolean("USER_LOGGED_IN", value).apply();
    }

    /**
     * hasLoginSession, isLoggedIn and canPlayContent forward here.
     */
    public boolean isUserLoggedIn() {
        // A non-empty partner token alone counts as logged in and skips the stored flag, e.g.
        // token "abc" with USER_LOGGED_IN false gives true.
        if (!TextUtils.isEmpty(ObtevikPrefs.getInstance().getTataSkyToken())) {
            return true;
        }
        return mPrefs.getBoolean("USER_LOGGED_IN", false);
    }

    public void setSearchConfigUniversal(Boolean isSearchUniversal) {
        mPrefs.edit().putBoolean("pref_search_config_universal", isSearchUniversal).apply();
    }

    /**
     * Like every getStringPref call, these string getters return null when the key is unset.
     */
    public static String getPrefNetworkEvent() {
        return instance.getStringPref("pref_network_event");
    }
    public static String getPrefDolbyTvUrl() {
        return instance.getStringPref("pref_dolbyTv_Url");
    }
    public static String getPlayAzureTv() {
        return instance.getStringPref("play_Azure_TV");
    }
    public static String getAndroidTvDolbyLogoDetails() {
        return instance.getStringPref("android_TV_dolby_LogoDetails");
    }

    public static String getCurrentTab() {
        return instance.getStringPref("current_tab");
    }

    /**
     * Null or empty is stored as "na", e.g. setPaymentMode("") leaves "payment mode" holding "na";
     * the key contains a space, and getPaymentMode reads that exact key.
     */
    public static void setPaymentMode(String mode) {
        if(mode != null && !mode.isEmpty()) {
            instance.putStringPref("payment mode", mode);
        }
        else
            instance.putStringPref("payment mode", "na");
    }
    public static String getPaymentMode() {
        return instance.getStringPref("payment mode");
    }
    public static void setDolbyVisionLogoThumbnail(String tvLogoDolbyVisionThumbnail) {
        instance.putStringPref("dolby_vsision_Logo_Thumbnail", tvLogoDolbyVisionThumbnail);
    }
    public static String getDolbyVisionLogoThumbnail() {
        return instance.getStringPref("dolby_vsision_Logo_Thumbnail");
    }
    public static void setDolbyAtmosLogoThumbnail(String tvLogoDolbyAtmosThumbnail) {
        instance.putStringPref("dolby_atmos_Logo_Thumbnail", tvLogoDolbyAtmosThumbnail);
    }

    public static String getDolbyAtmosLogoThumbnail() {
        return instance.getStringPref("dolby_atmos_Logo_Thumbnail");
    }
    public static void setDolbyAtmosTvUrl(String tvUrl) {
        instance.putStringPref("dolby_atmos_tvUrl", tvUrl);
    }

    public static String getDolbyAtmosTvUrl() {
        return instance.getStringPref("dolby_atmos_tvUrl");
    }
    public static void setDolbyVisionEnabled(boolean isDolby) {
        instance.putBooleanPref("PREF_IS_ENABLE_DOLBY_VISION", isDolby);
    }

    public static void setAcquisitionPartner(String acquisition_partner) {
        instance.putStringPref("acquisitionPartner", acquisition_partner);
    }
    public static String getAcquisitionPartner() {
        return instance.getStringPref("acquisitionPartner");
    }

    /**
     * A key separate from "acquisitionPartner", so the two values are stored and read
     * independently.
     */
    public static void setAcquisitionPartnerNew(String acquisition_partner_new) {
        instance.putStringPref("acquisitoinPartnerNew", acquisition_partner_new);
    }
    public static String getAcquisitionPartnerNew() {
        return instance.getStringPref("acquisitoinPartnerNew");
    }

    /**
     * Static setter and instance getter share "PREF_IS_ENABLE_DOLBY_VISION"; this getter reads
     * through instance, not this.
     */
    public boolean isDolbyVisionEnabled() {
        return instance.getBooleanPref("PREF_IS_ENABLE_DOLBY_VISION", false);
    }
    public static void setHdr10Enabled(boolean isHdr10) {
        instance.putBooleanPref("PREF_IS_ENABLE_HDR10", isHdr10);
    }
    public boolean isHdr10Enabled() {
        return instance.getBooleanPref("PREF_IS_ENABLE_HDR10", false);
    }
    public static void setHdr10PlusEnabled(boolean isHdr10Plus) {
        instance.putBooleanPref("PREF_IS_ENABLE_HDR10_PLUS", isHdr10Plus);
    }
    public boolean isHdr10PlusEnabled() {
        return instance.getBooleanPref("PREF_IS_ENABLE_HDR10_PLUS", false);
    }
    public static void setHlgEnabled(boolean isHlg) {
        instance.putBooleanPref("PREF_IS_ENABLE_HLG", isHlg);
    }
    /**
     * The only one of these enable getters that is static; like the others it defaults to false.
     */
    public static boolean isHlgEnabled() {
        return instance.getBooleanPref("PREF_IS_ENABLE_HLG", false);
    }

    public static void setHdr10TvLogoThumbnail(String thumbnail) {
        instance.putStringPref("PREF_HDR10_TV_LOGO_THUMBNAIL", thumbnail);
    }
    public static String getHdr10TvLogoThumbnail() {
        return instance.getStringPref("PREF_HDR10_TV_LOGO_THUMBNAIL");
    }
    public static void setHdr10PlusTvLogoThumbnail(String thumbnail) {
        instance.putStringPref("PREF_HDR10_PLUS_TV_LOGO_THUMBNAIL", thumbnail);
    }
    public static String getHdr10PlusTvLogoThumbnail() {
        return instance.getStringPref("PREF_HDR10_PLUS_TV_LOGO_THUMBNAIL");
    }
    public static void setHlgTvLogoThumbnail(String thumbnail) {
        instance.putStringPref("PREF_HLG_TV_LOGO_THUMBNAIL", thumbnail);
    }
    public static String getHlgTvLogoThumbnail() {
        return instance.getStringPref("PREF_HLG_TV_LOGO_THUMBNAIL");
    }

    public static void setAndroidAzureHevc(String azureHevc) {
        instance.putStringPref("android_azure_hevc", azureHevc);
    }

    /**
     * putIntPref takes the value before the key, the reverse of the string and boolean helpers.
     */
    public static void setEpgSyncTime(int epgSyncTime) {
        instance.putIntPref(epgSyncTime ,"epgSyncTime");
    }
    public static void setCodecLogsDetailsEnabled(boolean isCodecLogsEnabled) {
        instance.putBooleanPref("PREF_IS_ENABLE_CODEC_LOGS_DETAILS", isCodecLogsEnabled);
    }

    public static boolean isCodecLogsDetailsEnabled() {
        return instance.getBooleanPref("PREF_IS_ENABLE_CODEC_LOGS_DETAILS", false);
    }

    public static String getCleverTapNetworkLossData() {
        return instance.getStringPref("cleverTapNetwork_loss_data");
    }

    public static String getCleverTapEnabled() {
        return instance.getStringPref("enable_cleverTap");
    }
    /**
     * These event switches are stored as strings rather than booleans, so any text is kept as
     * given and the getters return it unchanged, or null when unset.
     */
    public static void setKafkaEnabled(String kafkaEnabled) {
        instance.putStringPref("kafka_enabled", kafkaEnabled);
    }

    public static void setKafkaUrl(String kafkaUrl) {
        instance.putStringPref("kafka_url", kafkaUrl);
    }

    public static String getKafkaEnabledNew() {
        return instance.getStringPref("kafka_enabled_new");
    }
    public static void setKafkaEnabledNew(String kafkaEnabled) {
        instance.putStringPref("kafka_enabled_new", kafkaEnabled);
    }
    public static String getKafkaContentStarted() {
        return instance.getStringPref("kafka_enabled_content_started");
    }
    public static void setKafkaContentStarted(String kafkaEnabledContentStarted) {
        instance.putStringPref("kafka_enabled_content_started",kafkaEnabledContentStarted);
    }

    public static String getKafkaContentPlayed() {
        return instance.getStringPref("kafka_enabled_content_played");
    }
    public static void setKafkaContentPlayed(String kafkaEnabledContentPlayed) {
        instance.putStringPref("kafka_enabled_content_played",kafkaEnabledContentPlayed);
    }

    public static String getKafkaPlayerError() {
        return instance.getStringPref("kafka_enabled_player_error");
    }
    public static void setKafkaPlayerError(String kafkaPlayerError) {
        instance.putStringPref("kafka_enabled_player_error",kafkaPlayerError);
    }

    /**
     * setCurrentUserId forwards here; the id is kept as an int and getUserId returns 0 when none
     * was stored.
     */
    public static void setUserId(int userId) {
        Assert.assertNotNull(userId);
        instance.putIntPref(userId, "pref_user_id");
    }
    public static int getUserId() {
        return instance.getIntPref("pref_user_id");
    }
    public static void setNewUserId(int NewUserId) {
        instance.putIntPref(NewUserId, "pref_new_user_id");
    }

    /**
     * Returns 0 both for an unset key and for a stored 0, so the two cannot be told apart.
     */
    public static int getNewUserId() {
        return instance.getIntPref("pref_new_user_id");
    }

    /**
     * Boxes the int read; 0 when unset, and getPrefVideoQuality unboxes it back.
     */
    public static Integer getVideoQuality() {
        return instance.getIntPref("pref_video_quality");
    }

    /**
     * A string key distinct from the int "pref_video_quality"; getContentVideoQuality reads it
     * back.
     */
    public static void setContentVideoQuality(String videoQuality) {
        instance.putStringPref("pref_content_video_quality", videoQuality);
    }

    /**
     * On a device whose Build.BRAND matches the check below, a sentinel argument clears the stored
     * key and returns before any seed is made; otherwise a null key fails the assertion before a
     * seed is generated.
     */
    public static void setClientKey(String clientKey) {

        if(android.os.Build.BRAND.equalsIgnoreCase("jio")){
            if(clientKey!=null && clientKey.equals("jioClientKeyMakeNull")){
                // An empty key makes decryptClientKey skip both of its branches and return null.
                instance.putStringPref("pref_client_key", "");
                return;
            }
        }
        Assert.assertNotNull(clientKey);
        String seedValueUsed = null;

        // Every call to generateSeedValue overwrites "seed_value", so this stores a fresh seed,
        // and the key below is computed from the seed that was just saved. The empty check only
        // matters if APIEncryption.digestBase64 returns an empty string; it then tries once more.
        String previousSeed = ObtevikPrefs.generateSeedValue();
        if (TextUtils.isEmpty(previousSeed)) {
            seedValueUsed = ObtevikPrefs.generateSeedValue();
        } else {
            seedValueUsed = previousSeed;
        }
        String encrypted = null;
        try {
            encrypted = APIEncryption.encryptBase64(clientKey, seedValueUsed);
            // Empty output counts as a failure, so an empty ciphertext is never written over the
            // stored key.
            if (TextUtils.isEmpty(encrypted)) {
                encrypted = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            encrypted = null;
        }

        // When APIEncryption.encryptBase64 throws or returns empty, "pref_client_key" keeps its old value, but
        // "seed_value" has already been replaced above. decryptClientKey pairs the stored key with
        // whatever seed is current, so both should come from the same call.
        if (!TextUtils.isEmpty(encrypted)) {
            instance.putStringPref("pref_client_key", encrypted);
        }
    }

    /**
     * Returns null when no key is stored or when APIEncryption throws. When a key exists but no seed does,
     * this method writes both prefs before returning.
     */
    public static String decryptClientKey() {
        String STORED_CLIENT_KEY = instance.getStringPref("pref_client_key");
        String STORED_SEED_VALUE = instance.getStringPref("seed_value");
        String decryptedClientKey = null;
        try {
            // Normal path: with stored key K and seed S, the result is decryptBase64(K, S); an
            // empty stored key returns null whatever the seed holds.
            if (!TextUtils.isEmpty(STORED_CLIENT_KEY) && !TextUtils.isEmpty(STORED_SEED_VALUE)) {
                decryptedClientKey = APIEncryption.decryptBase64(STORED_CLIENT_KEY, STORED_SEED_VALUE);
            } else if (!TextUtils.isEmpty(STORED_CLIENT_KEY) && TextUtils.isEmpty(STORED_SEED_VALUE)) {
                // No seed stored yet: re-encrypt the stored key with a fresh seed
                String generatedSeedValue = ObtevikPrefs.generateSeedValue();
                // The stored value is treated as plaintext here and encrypted with the new seed,
                // which generateSeedValue has already saved, so the stored key and seed end up
                // paired.
                STORED_CLIENT_KEY = APIEncryption.encryptBase64(STORED_CLIENT_KEY, generatedSeedValue);
                instance.putStringPref("pref_client_key", STORED_CLIENT_KEY);
                // Decrypts what was just encrypted, so the caller gets the previously stored text
                // back.
                decryptedClientKey = APIEncryption.decryptBase64(STORED_CLIENT_KEY, generatedSeedValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
            decryptedClientKey = null;
        }
        // getClientKey, getAuthCtoken, decryptUserSession and getAppToken forward here, so any of
        // them can write both prefs on the re-seed path.
        return decryptedClientKey;
    }

    /**
     * Makes and saves a new seed on every call, replacing "seed_value"; decryptClientKey then
     * pairs whatever key is stored with this new seed.
     */
    public static String generateSeedValue() {
        String GENERATED_SEED_VALUE = null;
        // Seed input combines the current date with secure random data
        String seedInput = new Date().toString() + Long.toHexString(new SecureRandom().nextLong());
        // The input is formatted into the random_string_txt resource before its bytes reach APIEncryption.digestBase64.
        // Editing that resource therefore changes every seed produced afterwards.
        GENERATED_SEED_VALUE = APIEncryption.digestBase64((obtevikAPISDK.getApplicationContext()
                .getResources().getString(R.string.random_string_txt, seedInput)).getBytes());
        // A null digest throws AssertionError here, before the stored seed is touched.
        Assert.assertNotNull(GENERATED_SEED_VALUE);
        // putStringPref asserts a non-null value too, and like the other static helpers this line
        // needs instance to be set.
        instance.putStringPref("seed_value", GENERATED_SEED_VALUE);
        return GENERATED_SEED_VALUE;
    }

    public static String getDeviceId() {
        return instance.getStringPref("pref_device_id");
    }

    /**
     * signed in userMsisdn number
     *
     * @param phone_no
     */
    public void setMsisdn(String phone_no) {
        Assert.assertNotNull(phone_no);
        instance.putStringPref("pref_msisdn_no", phone_no);
    }

    /**
     * setPlayingNowTitle forwards here; a null name fails the assertion and nothing is written.
     */
    public static void setCurrentProgramName(String name) {
        Assert.assertNotNull(name);
        instance.putStringPref("current_program_name", name);
    }
    public static String getCurrentProgramName() {
        return instance.getStringPref("current_program_name");
    }

    public static String getUuid() {
        return instance.getStringPref("pref_uuid");
    }

    public static void setDefaultProfile(String profile) {
        instance.putStringPref("pref_def_profile", profile);
    }

    public static void setDefaultContentLanguages(String profile) {
        instance.putStringPref("default_Content_Languages", profile);
    }

    public static String getDefaultContentLanguages() {
        return  instance.getStringPref("default_Content_Languages");
    }

    public static void setGender(String gender) {
        instance.putStringPref("gender", gender);
    }

    /**
     * Maps an unset key to the empty string so callers never get null, e.g. no "search_language"
     * gives "".
     */
    public static String getSearchLanguage() {
        String language =   instance.getStringPref("search_language");
        if (language == null ){language = "";}
        return language;
    }

    /**
     * Null is stored as empty, which keeps putStringPref's non-null assertion from firing.
     */
    public static void setUserLanguage(String language) {
        if (language == null ){language = "";}
        instance.putStringPref("user_language", language);
    }

    public static String getUserLanguage() {
        String language =  instance.getStringPref("user_language");
        if (language == null ){language = "";}
        return language;
    }
    /**
     * Returns null when nothing is stored. Otherwise the stored language names.
     */
    public static List<String> getInitialContentLanguages() {
        Type listType = new TypeToken<List<String>>(){}.getType();
        List<String> contentLanguages = null;
        if (!TextUtils.isEmpty(instance.getStringPref("initial_content_language"))) {
            contentLanguages = new Gson().fromJson(instance.getStringPref("initial_content_language"), listType);
        }
        return contentLanguages;
    }
    /**
     * Serialized as List<String>; a null list is stored as the text "null", which
     * getInitialContentLanguages parses back to null.
     */
    public static void setInitialContentLanguages(List list) {
        Type listType = new TypeToken<List<String>>(){}.getType();
        instance.putStringPref("initial_content_language", new Gson().toJson(list, listType));
    }
    /**
     * Same shape as getInitialContentLanguages over "content_language"; an empty stored string is
     * treated as unset and gives null.
     */
    public static List<String> getContentLanguages() {
        Type listType = new TypeToken<List<String>>(){}.getType();
        List<String> contentLanguages = null;
        if (!TextUtils.isEmpty(instance.getStringPref("content_language"))) {
            contentLanguages = new Gson().fromJson(instance.getStringPref("content_language"), listType);
        }
        return contentLanguages;
    }
    /**
     * setPreferredLanguages forwards here.
     */
    public static void setContentLanguages(List list) {
        Type listType = new TypeToken<List<String>>(){}.getType();
        instance.putStringPref("content_language", new Gson().toJson(list, listType));
    }

    /**
     * These location and provider getters return whatever was stored or null; no named setters for
     * their keys appear in this class.
     */
    public static String getState() {
        return instance.getStringPref("pref_state");
    }

    public static String getCountry() {
        return instance.getStringPref("pref_country");
    }

    public static String getCity() {
        return instance.getStringPref("pref_city");
    }

    public static String getIpAddress() {
        return instance.getStringPref("pref_ip_address");
    }

    public static String getIsp() {
        return instance.getStringPref("isp");
    }

    public static String getAsn() {
        return instance.getStringPref("asn");
    }

    // Network type label of the active connection: "wifi", "2G", "3G", "4G", "5G" or empty
    public static String getNetworkType(Context context) {
        String networkType = "";
        // A null context returns the empty label before any system service lookup.
        if (context == null) {
            return "";
        }
        // getActiveNetworkInfo returns null when no network is active, which the check below turns
        // into the empty label.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return "";
        }
        // Any mobile subtype above 2 reports "3G" unless it is a 2G, 4G or 5G subtype listed below,
        // and subtypes 0 or below give an empty label. Connection types other than mobile and wifi
        // also give an empty label.
        int type = activeNetworkInfo.getType();
        if (type == ConnectivityManager.TYPE_MOBILE) {
            if (activeNetworkInfo.getSubtype() > 2) {
                networkType = "3G";
            }
            int subtype = activeNetworkInfo.getSubtype();
            // Checked after the "3G" default, so these matches override it, e.g. LTE subtype 13
            // first sets "3G" and then "4G".
            if (subtype == TelephonyManager.NETWORK_TYPE_GPRS || subtype == TelephonyManager.NETWORK_TYPE_EDGE || subtype == TelephonyManager.NETWORK_TYPE_CDMA || subtype == TelephonyManager.NETWORK_TYPE_1xRTT || subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
                networkType = "2G";
            } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                networkType = "4G";
            } else if (subtype == TelephonyManager.NETWORK_TYPE_NR) {
                networkType = "5G";
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        }
        return networkType;
    }


    public static void setSubscriptionStatus(String status) {
        instance.putStringPref("subscriptionStatus", status);
    }

    public static String getSubscriptionStatus() {
        return instance.getStringPref("subscriptionStatus");
    }
    /**
     * The catch only handles Exception; the AssertionError from a null date is an Error, so it
     * still propagates out of this method.
     */
    public static void setValidityStartDate(String startDate) {
        try {
            instance.putStringPref("validity_start_date", startDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw stored text, or "na" when unset or empty.
     */
    public static String getValidityStartDate() {
        String dateToBeFormatted = instance.getStringPref("validity_start_date");
        if(dateToBeFormatted!=null && !dateToBeFormatted.isEmpty())
            return dateToBeFormatted;
        return "na";
    }

    public static void setValidityEndDate(String endDate) {
        instance.putStringPref("validity_end_date", endDate);
    }

    /**
     * Writes a separate key; getValidityEndDate and getFormattedValidityEndDate read only the
     * other end-date key.
     */
    public static void setValidityEndDateNew(String endDate) {
        instance.putStringPref("validity_end_date_new", endDate);
    }

    public static void setPlaylistGid(String gid) {
        instance.putStringPref("playlist_gid", gid);
    }
    public static String getPlaylistGid() {
        return instance.getStringPref("playlist_gid");
    }

    public static String getValidityEndDate() {
        String dateToBeFormatted = instance.getStringPref("validity_end_date");
        if(dateToBeFormatted!=null && !dateToBeFormatted.isEmpty())
            return dateToBeFormatted;
        return "na";
    }

    /**
     * Parses the stored date as "dd MMM, yyyy" in English in the device zone and reformats it in
     * UTC with a 12-hour time, e.g. midnight local in a zone 5:30 ahead of UTC becomes 06:30:00 PM
     * on the previous day.
     */
    public static String getFormattedValidityEndDate() {
        String dateToBeFormatted = instance.getStringPref("validity_end_date");
        if(dateToBeFormatted!=null && !dateToBeFormatted.isEmpty()) {
            String formattedDate = null;
            try{
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
                inputFormat.setTimeZone(TimeZone.getDefault());
                // Built without a Locale, so month names follow the device's default locale,
                // unlike the English-only input format.
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM,yyyy hh:mm:ss a");
                outputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                formattedDate = outputFormat.format(inputFormat.parse(dateToBeFormatted));}
            catch(Exception e){
                // On a parse failure formattedDate stays null, so the method returns null rather
                // than "na".
                e.printStackTrace();
            }
            return formattedDate;
        }
        return "na";
    }

    /**
     * getDeviceOs and getPlatform forward here; getPlatform substitutes its own fixed default when
     * this is null.
     */
    public static String getOsType() {
        return instance.getStringPref("osType");
    }

    public static void setOsType(String osType) {
        instance.putStringPref("osType", osType);
    }

    public static String getAppAction() {
        return instance.getStringPref("APP_ACTION");
    }

    /**
     * Stored as Gson JSON; setInitialIapUpdateText below does the same under its own key, and
     * setDefaultIapUpdateText forwards to it.
     */
    public void setDefaultPremiumUpdateText(PremiumUpdateText premiumUpdateText) {
        instance.putStringPref("default_pref_update_text", new Gson().toJson(premiumUpdateText));

    }

    public void setInitialIapUpdateText(IapPurchaseText premiumUpdateText) {
        instance.putStringPref("default_iap_update_text", new Gson().toJson(premiumUpdateText));
    }

    public void setEmailId(String emailId) {
        SessionHelper.putString(mPrefs, "email id", emailId);
    }

    /**
     * Uses commit, so the token is on disk before this returns, unlike the apply-based setters;
     * getPartnerToken and isUserLoggedIn read it back.
     */
    public void setTataSkyToken(String token) {
        mPrefs.edit().putString("tatasky_token", token).commit();
    }

    /**
     * null when never stored, which TextUtils.isEmpty in isUserLoggedIn treats the same as empty.
     */
    public String getTataSkyToken() {
        return mPrefs.getString("tatasky_token", null);
    }

    public String getTataSkyDsn() {
        return mPrefs.getString("tatasky_dsn", null);
    }

    public void setSubtitlesEnabled(boolean isSubtitleEnabled) {
        mPrefs.edit().putBoolean("SUBTITLES_ENABLED", isSubtitleEnabled).apply();
    }

    public boolean isSubtitleDisplayed() {
        return mPrefs.getBoolean("DISPLAY_SUBTITLE", false);
    }
    public void setMaxDeviceDialogShown(boolean isMaxDeviceAlreadyShown) {
        instance.putBooleanPref("isMaxDeviceDialog", isMaxDeviceAlreadyShown);
    }

    /**
     * Puts the inner fields into a JSON string under one outer key, so the outer value is text a
     * reader has to parse again; the deeplink is empty and the url argument becomes contentId.
     */
    public static JSONObject buildAirtelxtPayload(String url){
        JSONObject mainObj = new JSONObject();
        JSONObject airtelxt = new JSONObject();
        try {
            mainObj.put("deeplink", "");
            mainObj.put("title", "AIRTELXT");
            mainObj.put("contentId", url);
            airtelxt.put("AIRTELXT", mainObj.toString());
        } catch (Exception e) {
            // The exception is only logged, so a partly built outer object is still returned.
            e.printStackTrace();
        }
        return airtelxt;
    }

    /**
     * Same shape, but the deeplink embeds the url as the content id followed by a play action,
     * e.g. url "123" gives a deeplink ending in "/contentid/123?action=play".
     */
    public static JSONObject buildJioPayload(String url){
        JSONObject mainObj = new JSONObject();
        JSONObject jio = new JSONObject();
        try {
            String deeplink = "jioplay://svod/contentid/" + url + "?action=play";
            mainObj.put("deeplink", deeplink);
            mainObj.put("title", "JioTV");
            mainObj.put("contentId", url);
            jio.put("JIO", mainObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jio;
    }
    /**
     * Same shape as the first payload builder: empty deeplink, url as contentId, inner object
     * stored as a string.
     */
    public static JSONObject buildVimtvPayload(String url){
        JSONObject mainObj = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            String deeplink = "";
            mainObj.put("deeplink", deeplink);
            mainObj.put("title", "VIMTV");
            mainObj.put("contentId", url);
            payload.put("VIMTV", mainObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Same shape again with an empty deeplink; only the title and outer key differ.
     */
    public static JSONObject buildHtmediaPayload(String url){
        JSONObject mainObj = new JSONObject();
        JSONObject payload = new JSONObject();
        try {
            String deeplink = "";
            mainObj.put("deeplink", deeplink);
            mainObj.put("title", "HTMEDIA");
            mainObj.put("contentId", url);
            payload.put("HTMEDIA", mainObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return payload;
    }

    public static void setSsaiEnabled(boolean ssaiEnabled) {
        instance.putBooleanPref("ssaiEnabledAndroidTV", ssaiEnabled);
    }

    public void setTataSkyPackDrop(boolean packDrop) {
        instance.putBooleanPref("TATA_SKY_PACK_DROP", packDrop);
    }

    /**
     * A stored roaming flag overrides AD_ENABLE: did_user_roaming true gives false whatever
     * AD_ENABLE holds; both default to false.
     */
    public static boolean isAdEnabledForUser(){
        if(instance.getBooleanPref("did_user_roaming", false)){
            return false;
        }
        return instance.getBooleanPref("AD_ENABLE", false);
    }

    /**
     * Only a case-insensitive "true" enables; any other text, e.g. "yes", stores false, and a null
     * status throws NullPointerException.
     */
    public static void setAdEnabled(String status){
        if(status.equalsIgnoreCase("true")){
            instance.putBooleanPref("AD_ENABLE", true);
        }else{
            instance.putBooleanPref("AD_ENABLE", false);
        }

    }



    public static void setNewClevertapContentStartedFired(boolean isNewClevertapContentStartedFired) {
        instance.putBooleanPref("new_clevertap_content_started_fired", isNewClevertapContentStartedFired);
    }

    public static boolean isNewClevertapContentStartedFired() {
        return instance.getBooleanPref("new_clevertap_content_started_fired", false);
    }

    public static void setKafkaContentStartedFired(boolean isKafkaContentStartedFired) {
        instance.putBooleanPref("kafka_content_started_fired", isKafkaContentStartedFired);
    }
    public static boolean isKafkaContentStartedFired() {
        return instance.getBooleanPref("kafka_content_started_fired", false);
    }

    /**
     * Core boolean reader: asserts a non-null key, then reads mPrefs with the caller's default.
     */
    public boolean getBooleanPref(String key, boolean defaultValue) {
        Assert.assertNotNull(key);
        return mPrefs.getBoolean(key, defaultValue);
    }

    public void putBooleanPref(String key, boolean value) {
        Assert.assertNotNull(key);
        Assert.assertNotNull(value);
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Asserts both key and value are non-null before SessionHelper.putString, so a null value
     * throws AssertionError and nothing is written.
     */
    public void putStringPref(String key, String value) {
        Assert.assertNotNull(key);
        Assert.assertNotNull(value);
        SessionHelper.putString(mPrefs, key, value);
    }

    /**
     * Returns null, not empty, for an unset key; callers that want a non-null string map it
     * themselves, as getSearchLanguage does.
     */
    public String getStringPref(String key) {
        Assert.assertNotNull(key);
        return mPrefs.getString(key, null);
    }

    /**
     * Has no assertions, so this writer lets a null value reach SessionHelper.putString; the
     * putString, setStringPref and saveString wrappers use it.
     */
    public void putDefaultStringPref(String key, String value) {
        SessionHelper.putString(mPrefs, key, value);
    }

    /**
     * A value stored under this key as another type makes getInt throw ClassCastException rather
     * than return the 0 default.
     */
    public int getIntPref(String key) {
        Assert.assertNotNull(key);
        return mPrefs.getInt(key, 0);
    }

    /**
     * Value-first parameter order; setIntPref keeps the same order.
     */
    public void putIntPref(int value, String key) {
        Assert.assertNotNull(key);
        Assert.assertNotNull(value);
        mPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Decrypts on every call and can re-seed and rewrite the stored key through decryptClientKey.
     */
    public static String getClientKey() { return decryptClientKey(); }

    public String decryptUserSession() { return decryptClientKey(); }

    public boolean hasLoginSession() { return isUserLoggedIn(); }

    public boolean isLoggedIn() { return isUserLoggedIn(); }

    /**
     * Inverts the argument, so setLoggedOut(true) stores USER_LOGGED_IN false and leaves
     * sessionReset as it was.
     */
    public void setLoggedOut(boolean loggedOut) { setUserLoggedIn(!loggedOut); }

    public boolean canPlayContent() { return isUserLoggedIn(); }

    public void clearBackPressed() { clearVideoPlaybackBackPressed(); }

    /**
     * Two separate edits, each applied on its own, so they are not written as one atomic change.
     */
    public void clearPlayerState() { clearVideoPlaybackBackPressed(); putBooleanPref("pref_playback_in_progress", false); }

    public void setPlaybackInProgress(boolean value) { putBooleanPref("pref_playback_in_progress", value); }

    public void setTrailerPlaying(boolean value) { putBooleanPref("pref_trailer_playing", value); }

    /**
     * Submits a TV properties request on every call and returns the field, as getTvProperties
     * does.
     */
    public String getAnalyticsType() { return getTvProperties(); }

    public static String getAuthCtoken() { return decryptClientKey(); }

    public String getDefaultSource() { return defaultTab; }

    public static String getDeviceOs() { return getOsType(); }

    /**
     * Reads the stored OS type twice; a non-null stored value wins, otherwise the built-in default
     * is returned.
     */
    public static String getPlatform() { return getOsType() != null ? getOsType() : "fireOS"; }

    public String getDolbyTvUrlPref() { return getPrefDolbyTvUrl(); }

    public String getIdentity() { return getStringPref("pref_identity"); }

    /**
     * Delegates to the API singleton; nothing here reads mPrefs.
     */
    public static String getLanguageParam() { return obtevikAPI.getInstance().checkingContentLanguageNullCase(); }

    public String getContentLanguage() { return obtevikAPI.getInstance().getContentLanguage(); }

    public long getLong(String key, long defaultValue) { return mPrefs.getLong(key, defaultValue); }

    public String getOfferMessage() { return getStringPref("pref_offer_message"); }

    public String getPartnerToken() { return getTataSkyToken(); }

    /**
     * Maps a null stored value to the empty string, unlike the static getter it wraps.
     */
    public String getPlayAzureTvValue() { return getPlayAzureTv() != null ? getPlayAzureTv() : ""; }

    /**
     * Unboxes getVideoQuality, so the result is 0 when unset.
     */
    public int getPrefVideoQuality() { return getVideoQuality(); }

    /**
     * Returns the in-memory field only, unlike getSmartTvSourceDetails, which prefers the stored
     * key.
     */
    public String getSourceName() { return smartTvSourceDetails; }

    public ArrayList<String> getThumbnailPaths() { return getThumbnailPath(); }

    public String getTrackingEnabled() { return getStringPref("pref_tracking_enabled"); }

    public boolean isHdr10Device() { return isDeviceHdr10(); }

    public boolean isDeviceHdrSupported() { return isDeviceHdr10(); }

    public boolean isDeviceDolbyVisionSupported() { return isDeviceDolbyVision(); }

    public boolean isDolbyEnabled() { return isDolbySupported(); }

    public boolean isHdrEnabled() { return isHdr10Enabled(); }

    /**
     * Writes the key that isContentHdr10 reads.
     */
    public void setContentHdr(boolean value) { putBooleanPref("is_Content_HDR_10", value); }

    public boolean isKafkaContentEventFired() { return isKafkaContentStartedFired(); }

    /**
     * Only makes sure the singleton exists; calling it early lets the static accessors find
     * instance set.
     */
    public static void loadConfig() { getInstance(); }

    /**
     * Refreshes mUserPackageId from storage, then takes the stored note when there is one, else
     * keeps the current tvNote.
     */
    public void loadUserState() { getUserPackageId(); tvNote = getStringPref("pref_tv_note") != null ? getStringPref("pref_tv_note") : tvNote; }

    public void onProfilesFetched() { putBooleanPref("pref_profiles_fetched", true); }

    /**
     * Clears the flag in memory only; nothing is persisted.
     */
    public void refreshSession() { sessionReset = false; }

    public void set4kSupported(boolean value) { setDevice4k(value); }

    public void setUhdSupported(boolean value) { putBooleanPref("pref_uhd_supported", value); }

    public void setShowDolby(boolean value) { putBooleanPref("pref_show_dolby", value); }

    public void setCountryDetected(boolean value) { putBooleanPref("pref_country_detected", value); }

    public void setCurrentUserId(int userId) { setUserId(userId); }

    /**
     * Uses the unchecked writer, as do the subscription-name, user-name and user-profile setters,
     * so a null value goes straight to SessionHelper.putString.
     */
    public static void setLastPaymentChannel(String channel) { instance.putDefaultStringPref("pref_last_payment_channel", channel); }

    public void setOptOut(boolean optOut) { setUserOptOut(optOut); }

    public void setSmartTvOptOut(boolean optOut) { setUserOptOut(optOut); }

    public void setPackageId(String id) { putDefaultStringPref("pref_package_id", id); }

    /**
     * Forwards to setUsertPackageId, so it updates both the field and "user_package_id".
     */
    public void setUserPackageId(String id) { setUsertPackageId(id); }

    public void setPlayingNowTitle(String title) { setCurrentProgramName(title); }

    public static void setPreferredLanguages(List list) { setContentLanguages(list); }

    public void setProfileCategory(String category) { putDefaultStringPref("pref_profile_category", category); }

    public static void setPurchaseCount(int count) { instance.putIntPref(count, "pref_purchase_count"); }

    /**
     * Only the in-memory cachedToken changes.
     */
    public void setSessionToken(String token) { cachedToken = token; }

    public void setSessionCount(int count) { putIntPref(count, "pref_session_count"); }

    public void setSubscriptionActive(boolean active) { setSubscribed(active); }

    /**
     * Writes the same key getValidityEndDate reads, not the separate "_new" key.
     */
    public static void setSubscriptionEndDate(String date) { setValidityEndDate(date); }

    public static void setSubscriptionName(String name) { instance.putDefaultStringPref("pref_subscription_name", name); }

    public void setSubtitleEnabled(boolean enabled) { setSubtitlesEnabled(enabled); }

    public static void setUserName(String name) { instance.putDefaultStringPref("pref_user_name", name); }

    public static void setUserProfile(String profile) { instance.putDefaultStringPref("pref_user_profile", profile); }

    public static void setAzureHevc(String value) { setAndroidAzureHevc(value); }

    public int getProfileCount() { return getSmartTvProfileCount(); }

    public void setProfileCount(int count) { setSmartTvProfileCount(count); }

    /**
     * Routes to the other spelling; both store "pref_smarttv_welcome_message".
     */
    public void setSmartTvWelcomeMessage(String message) { setSmartTvWelecomeMessage(message); }

    public void setDefaultIapUpdateText(IapPurchaseText text) { setInitialIapUpdateText(text); }

    /**
     * These badge getters return null until something stores their keys, for example through
     * putString.
     */
    public String getVideoBadgeBaseUrl() { return getStringPref("pref_video_badge_base_url"); }

    public String getAudioBadgeBaseUrl() { return getStringPref("pref_audio_badge_base_url"); }

    public String getAtmosBadgeName() { return getStringPref("pref_atmos_badge_name"); }

    public String getDolbyBadgeName() { return getStringPref("pref_dolby_badge_name"); }

    public String getDolbyVisionBadgeName() { return getStringPref("pref_dolby_vision_badge_name"); }

    public String getHdrBadgeName() { return getStringPref("pref_hdr_badge_name"); }

    public String getContentVideoQuality() { return getStringPref("pref_content_video_quality"); }

    public String getKafkaData() { return mPrefs.getString("kafkaData", null); }

    public String getHdr10BadgeName() { return getStringPref("pref_hdr10_badge_name"); }

    public String getHdr10PlusBadgeName() { return getStringPref("pref_hdr10_plus_badge_name"); }

    public boolean isDeviceHdr10Supported() { return isDeviceHdr10(); }

    public boolean isDeviceHdr10PlusSupported() { return isDeviceHdr10Plus(); }

    public boolean isSubtitleEnabled() { return isSubtitleDisplayed(); }

    /** The token the carousel calls send: the client key. */
    public String getAppToken() { return decryptClientKey(); }

    /**
     * Unlike getStringPref, these raw readers go straight to mPrefs and skip the key assertion.
     */
    public String getString(String key) { return mPrefs.getString(key, null); }

    public String getString(String key, String defaultValue) { return mPrefs.getString(key, defaultValue); }

    public boolean getBoolean(String key, boolean defaultValue) { return mPrefs.getBoolean(key, defaultValue); }

    public int getInt(String key) { return mPrefs.getInt(key, 0); }

    public int getInt(String key, int defaultValue) { return mPrefs.getInt(key, defaultValue); }

    /**
     * Returns a fresh Editor; the caller must call apply or commit, or its changes are never
     * saved.
     */
    public SharedPreferences.Editor edit() { return mPrefs.edit(); }

    /**
     * putString, setStringPref and saveString use the unchecked writer and accept null values,
     * while putBoolean and setBooleanPref go through the asserting one.
     */
    public void putString(String key, String value) { putDefaultStringPref(key, value); }

    public void putBoolean(String key, boolean value) { putBooleanPref(key, value); }

    public void setStringPref(String key, String value) { putDefaultStringPref(key, value); }

    public void saveString(String key, String value) { putDefaultStringPref(key, value); }

    public String getPrefString(String key) { return getStringPref(key); }

    public void setBooleanPref(String key, boolean value) { putBooleanPref(key, value); }

    /**
     * Keeps putIntPref's value-first order.
     */
    public void setIntPref(int value, String key) { putIntPref(value, key); }

}
