package com.android.obtevik.ui.sun.activities;

import app.core.util.AppSettingsManager;
import app.config.store.ConfigCache;
import app.config.store.ConfigStringDecoder;
import app.core.common.analytics.AnalyticsTracker;
import app.core.common.ui.base.BaseActivity;
import app.core.common.ui.dialog.ActionDialog;
import app.core.common.util.AppLogger;
import app.core.common.util.DisplayUtils;
import app.core.common.util.NetworkUtils;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.obtevik.ApplicationController;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.user.AllPropertiesRequest;
import com.obtevik.model.BitrateCapForPlayer;
import com.obtevik.model.ContentRatingConfig;
import com.obtevik.model.ProfileAPIListAndroid;
import com.obtevik.model.PromoAdData;
import com.obtevik.model.PromoAdDataV2;
import com.obtevik.model.RatingScreen;
import com.obtevik.model.SearchConfigResponse;
import com.obtevik.model.SearchContentTypeDisplay;
import com.obtevik.model.SeekConfigAndroid;
import com.obtevik.model.SunDirectSubConfig;
import com.obtevik.model.UpdatePopupDetails;
import com.obtevik.model.WelcomeMessageData;
import com.suntv.sunnxt.R;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Splash screen that loads the server-side app properties, stores them in local settings and cache
 * files, and then continues the launch. It also listens for ActionDialog actions.
 */
public class SplashActivity
        extends BaseActivity
        implements ActionDialog.Listener {

    public static final String TAG = SplashActivity.class.getSimpleName();
    public WebView webView;
    public ProgressBar progressBar;

    // Requests the server-side app properties and stores them in the local settings.
    @Override
    public void fetchProperties() {
        // Visibility is only changed when the progress bar is not already shown.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String langCodes = NetworkUtils.getSelectedLanguages(SplashActivity.this);
        String uid = AppSettingsManager.getInstance().getUserId();
        String deviceId = ConfigCache.getDeviceId(SplashActivity.this);
        String geolocationData = NetworkUtils.getLocation(SplashActivity.this);
        String cityName = "";
        String countryName = "";
        // Location is read as comma-separated text, with the first field as city and the second as
        // country. For example, "Chennai,India" gives city "Chennai" and country "India". Any
        // further fields are ignored. An empty location sends "" for both.
        if (!TextUtils.isEmpty(geolocationData)) {
            String[] address = geolocationData.split(",");
            cityName = address[0];
            countryName = address[1];
        }

        boolean isLoggedIn = AppSettingsManager.getInstance().getBoolean("PREF_LOGIN_USER_STATUS", false);
        // The session refresh is started only for logged-in users, and it is started before the
        // properties request is built and sent.
        if (isLoggedIn) {
            refreshSession();
        }
        AllPropertiesRequest.Params paramsRequest = new AllPropertiesRequest.Params(uid, langCodes, deviceId, cityName, countryName);
        AllPropertiesRequest welcomeMessageRequest = new AllPropertiesRequest(paramsRequest, new APICallback<WelcomeMessageData>() {
            @Override
            public void onResponse(final APIResponse<WelcomeMessageData> response) {
                // This is set before any parsing, so both a full response and an empty one mark
                // the user as checked.
                SplashActivity.setUserChecked(SplashActivity.this, true);
                // A null response, body or properties skips every write below and only continues
                // the launch from the else branch. Values stored on earlier launches stay in
                // place.
                if (response != null && response.body() != null && response.body().properties != null) {
                    // The launch path is chosen before any of the settings below are written,
                    // either EU consent handling or continueLaunch. Code reached from these two
                    // calls cannot rely on this response's values being stored yet, because every
                    // write below happens after the call.
                    if (response.body().properties.showEuConsent) {
                        SplashActivity.handleEuConsent(SplashActivity.this);
                    } else {
                        SplashActivity.continueLaunch(SplashActivity.this);
                    }
                    final Gson gson = new Gson();
                    // Applying Mux settings
                    try {
                        if (response.body().properties != null) {
                            String base64JsonEncode = response.body().properties.muxEnabledPlatform.toString();
                            JsonObject muxObj = gson.fromJson(base64JsonEncode, JsonElement.class).getAsJsonObject();
                            final String prodPackage = "com.example.streamapp";
                            final String preprodPackage = "com.example.streamapp.preprod";
                            // The package name picks which section of muxObj is applied:
                            // "production" for prodPackage and "preproduction" for preprodPackage,
                            // compared case-insensitively. Any other package ignores muxObj and
                            // stores the plain muxEnabled flag.
                            if (getPackageName().equalsIgnoreCase(prodPackage)) {
                                SplashActivity.parseMuxSettings(SplashActivity.this, "production", muxObj);
                            } else if (getPackageName().equalsIgnoreCase(preprodPackage)) {
                                SplashActivity.parseMuxSettings(SplashActivity.this, "preproduction", muxObj);
                            } else {
                                AppSettingsManager.getInstance().putBoolean("isMuxEnabled", response.body().properties.muxEnabled);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The decoded config is flattened into the single string
                    // "duration,portrait,text". For example, duration 5, portrait true and text
                    // "U/A 13+" are stored as "5,true,U/A 13+".
                    if (response.body().properties.contentRatingConfig != null) {
                        String base64JsonEncode =
                                response.body().properties.contentRatingConfig;
                        String base64JsonDecode = ConfigStringDecoder.decode(base64JsonEncode);
                        ContentRatingConfig contentRatingConfig = gson.fromJson
                                (base64JsonDecode, ContentRatingConfig.class);
                        String configStr = contentRatingConfig.duration + "," +
                                contentRatingConfig.portrait +
                                "," +
                                contentRatingConfig.text;
                        AppSettingsManager.getInstance().setContentRatingConfig(configStr);
                    }

                    if (response.body().properties.kidProfileDefaultMaturity != null) {
                        AppSettingsManager.getInstance().setKidProfileDefaultMaturity
                                (response.body().properties.kidProfileDefaultMaturity);
                    }
                    // Customer_support is parsed as a JSON object, and only its "email" and
                    // "phone" keys are read. A missing key leaves the stored value unchanged.
                    if (response.body().properties.Customer_support != null) {
                        AppLogger.debug(SplashActivity.getTag(), "customer_support :" +
                                response.body().properties.Customer_support);
                        String Customersupport = response.body().properties.Customer_support.toString();
                        JsonObject jsonCustomer = gson.fromJson(Customersupport, JsonElement.class)
                                .getAsJsonObject();
                        if (jsonCustomer != null) {
                            if (jsonCustomer.get("email") != null) {
                                AppSettingsManager.getInstance().setSupportEmail(jsonCustomer.get("email").getAsString());
                            }
                            if (jsonCustomer.get("phone") != null) {
                                AppSettingsManager.getInstance().setSupportPhone(jsonCustomer.get("phone").getAsString());
                            }
                        }
                    }
                    // The setting is always written, and an absent or false property stores false.
                    if (response.body().properties.showSwitchProfile) {
                        AppSettingsManager.getInstance().setShowSwitchProfile
                                (response.body().properties.showSwitchProfile);
                    } else {
                        AppSettingsManager.getInstance().setShowSwitchProfile(false);
                    }
                    // When the server sends no message, the local string resource is stored
                    // instead, so the stored value is never left from an earlier launch.
                    if (response.body().properties.deleteConfigureMessage != null) {
                        AppSettingsManager.getInstance().setDeleteAccountMessage
                                (response.body().properties.deleteConfigureMessage);
                    } else {
                        AppSettingsManager.getInstance()
                                .setDeleteAccountMessage(getResources().getString(R.string.dlt_account_description));
                    }

                    // Only a non-null parsed result is written to the cache file. The file path is
                    // recomputed from the context before each write.
                    String promoJson = ConfigStringDecoder.decode(response.body().properties.promoAdJson);
                    PromoAdData promoAdData = gson.fromJson(promoJson, PromoAdData.class);
                    if (promoAdData != null) {
                        APIConstants.promoAdDataPath = APIConstants.getPromoAdDataPath(SplashActivity.getContext(SplashActivity.this));
                        ConfigCache.writeObject(promoAdData, APIConstants.promoAdDataPath);
                    }
                    Gson gsonForPromo = new Gson();
                    // The TypeToken is needed because a plain list class loses its element type at
                    // runtime. Gson uses the full type to build PromoAdDataV2 objects instead of
                    // generic maps.
                    Type typeForPromo = new TypeToken<ArrayList<PromoAdDataV2>>() {
                    }.getType();
                    List<PromoAdDataV2> promoAdDataV2List =
                            gsonForPromo.fromJson(ConfigStringDecoder.decode(response.body().properties.promoJsonV2), typeForPromo);
                    // An empty or unparsable list is not written, so the previously cached list
                    // stays in place.
                    if (promoAdDataV2List != null && promoAdDataV2List.size() > 0) {
                        APIConstants.promoAdDataPathV2 = APIConstants.getPromoAdDataPathV2(SplashActivity.getContext(SplashActivity.this));
                        ConfigCache.writeObject(promoAdDataV2List, APIConstants.promoAdDataPathV2);
                    }

                    if (!TextUtils.isEmpty(response.body().properties.profileAPIListAndroid)) {
                        Gson profileAPIListGson = new Gson();
                        Type profileAPIListListType = new TypeToken<ArrayList<ProfileAPIListAndroid>>() {
                        }.getType();
                        List<ProfileAPIListAndroid> profileAPIListAndroids =
                                profileAPIListGson.fromJson(ConfigStringDecoder.decode(response.body().properties.profileAPIListAndroid), profileAPIListListType);
                        // As with the promo list, an empty result leaves the earlier cached file
                        // untouched.
                        if (profileAPIListAndroids != null && profileAPIListAndroids.size() > 0) {
                            APIConstants.profileAPIListAndroid = APIConstants.getProfileAPIListAndroid(SplashActivity.getContext(SplashActivity.this));
                            ConfigCache.writeObject(profileAPIListAndroids, APIConstants.profileAPIListAndroid);
                        }
                    }

                    // These values are written even when the properties are absent, so the field's
                    // default replaces any earlier setting.
                    AppSettingsManager.getInstance().setAdIntervalEnabled
                            (response.body().properties.enableAdInterval);
                    AppSettingsManager.getInstance().setAdIntervalSeconds(response.body().properties.adIntervalInSeconds);
                    if (response.body().properties.showPromo) {
                        AppSettingsManager.getInstance().setShowPromo(response.body().properties.showPromo);
                    } else {
                        AppSettingsManager.getInstance().setShowPromo(false);
                    }
                    if (response.body().properties.otpSignUpEnabled != null) {
                        AppSettingsManager.getInstance().setOtpSignUpEnabled(response.body().properties.otpSignUpEnabled);
                    }
                    if (response.body().properties.ShowSponsorImgAdsUrl != null) {
                        AppLogger.debug(SplashActivity.getTag(), "mypackage Image url :" + response.body().properties.ShowSponsorImgAdsUrl);
                        String ShowSponsorImgAdsUrl = response.body().properties.ShowSponsorImgAdsUrl.toString();
                        JsonObject jsonShowSponsorImgAdsUrl = gson.fromJson(ShowSponsorImgAdsUrl, JsonElement.class).getAsJsonObject();
                        if (jsonShowSponsorImgAdsUrl != null) {
                            if (jsonShowSponsorImgAdsUrl.get("url") != null) {
                                AppSettingsManager.getInstance().setSponsorImageUrl(jsonShowSponsorImgAdsUrl.get("url").getAsString());
                            }
                        }

                    }
                    if (response.body().properties.adsEnabled != null) {
                        AppSettingsManager.getInstance().setAdsEnabled(response.body().properties.adsEnabled);
                    }
                    if (response.body().properties.dolbyLogoThumbnail != null) {
                        AppSettingsManager.getInstance().setDolbyLogoThumbnail(response.body().properties.dolbyLogoThumbnail);
                    }
                    if (response.body().properties.dolbyLogoThumbnailV2 != null) {
                        AppSettingsManager.getInstance().setDolbyLogoThumbnailV2(response.body().properties.dolbyLogoThumbnailV2);
                    }
                    if (response.body().properties.dolbyPhoneUrl != null) {
                        AppSettingsManager.getInstance().setDolbyPhoneUrl(response.body().properties.dolbyPhoneUrl);
                    }
                    if (response.body().properties.dolbyLogoDetailScreen != null) {
                        AppSettingsManager.getInstance().setDolbyLogoDetailScreen(response.body().properties.dolbyLogoDetailScreen);
                    }
                    if (response.body().properties.dolbyLogoBanner != null) {
                        AppSettingsManager.getInstance().setDolbyLogoBanner(response.body().properties.dolbyLogoBanner);
                    }
                    if (response.body().properties.dolbyLogoBannerV2 != null) {
                        AppSettingsManager.getInstance().setDolbyLogoBannerV2(response.body().properties.dolbyLogoBannerV2);
                    }
                    if (response.body().properties.phoneThumbnail4k != null) {
                        AppSettingsManager.getInstance().setPhoneThumbnail4k(response.body().properties.phoneThumbnail4k);
                    }
                    if (response.body().properties.freeTagLogoBanner != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoBanner(response.body().properties.freeTagLogoBanner);
                    }
                    if (response.body().properties.freeTagLogoMovieCards != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoMovieCards(response.body().properties.freeTagLogoMovieCards);
                    }
                    if (response.body().properties.freeTagLogoTvShows != null) {
                        AppSettingsManager.getInstance().setFreeTagLogoTvShows(response.body().properties.freeTagLogoTvShows);
                    }
                    if (response.body().properties.hdLogoBanner != null) {
                        AppSettingsManager.getInstance().setHdLogoBanner(response.body().properties.hdLogoBanner);
                    }
                    if (response.body().properties.dolbyAudioLogo != null) {
                        AppSettingsManager.getInstance().setDolbyAudioLogo(response.body().properties.dolbyAudioLogo);
                    }
                    if (response.body().properties.noActorText != null) {
                        AppSettingsManager.getInstance().setNoActorText(response.body().properties.noActorText);
                    }
                    // The subtitle logo URL is built by concatenation, adding the density prefix
                    // to the file name. For example, base "img/" with file "sub.png" gives
                    // "img/mdpi_sub.png" on low density and "img/hdpi_sub.png" otherwise. No
                    // separator is inserted, so the base must already end with one. If either part
                    // is missing, the URL is cleared to "".
                    if (response.body().properties.dolbyPhoneUrl != null && response.body().properties.subtitleLogoBannerBlack != null) {
                        if (DisplayUtils.isLowDensity(SplashActivity.getContext(SplashActivity.this))) {
                            AppSettingsManager.getInstance().setSubtitleLogoUrl(response.body().properties.dolbyPhoneUrl + "mdpi_" + response.body().properties.subtitleLogoBannerBlack);
                        } else {
                            AppSettingsManager.getInstance().setSubtitleLogoUrl(response.body().properties.dolbyPhoneUrl + "hdpi_" + response.body().properties.subtitleLogoBannerBlack);
                        }

                    } else {
                        AppSettingsManager.getInstance().setSubtitleLogoUrl("");
                    }
                    AppSettingsManager.getInstance().setTotalLanguages(response.body().properties.totalLanguages);
                    if (response.body().properties.dfpAdTag != null) {
                        AppSettingsManager.getInstance().setDfpAdTag(response.body().properties.dfpAdTag);
                    }
                    AppSettingsManager.getInstance().setDfpEnabled(response.body().properties.isDfpEnabledAndroid);
                    if (!TextUtils.isEmpty(response.body().properties.dfpAdTagAndroid)) {
                        AppSettingsManager.getInstance().setDfpAdTagAndroid(response.body().properties.dfpAdTagAndroid);
                    }
                    if (!TextUtils.isEmpty(response.body().properties.dfpAdPartnerConfig)) {
                        AppSettingsManager.getInstance().setDfpAdPartnerConfig(response.body().properties.dfpAdPartnerConfig);
                    }
                    if (response.body().properties.recentSearchCountLimit != null) {
                        AppSettingsManager.getInstance().setRecentSearchCountLimit(response.body().properties.recentSearchCountLimit);
                    }

                    if (response.body().properties.joinNowBtnText != null) {
                        AppSettingsManager.getInstance().setJoinNowButtonText(response.body().properties.joinNowBtnText);
                    }
                    if (response.body().properties.autoPlaySeconds != null && !response.body().properties.autoPlaySeconds.isEmpty()) {
                        AppSettingsManager.getInstance().setAutoPlaySeconds(response.body().properties.autoPlaySeconds);
                    }
                    if (response.body().properties.subscriptionFreeOfferText != null) {
                        AppSettingsManager.getInstance().setSubscriptionFreeOfferText(response.body().properties.subscriptionFreeOfferText);
                    }
                    if (response.body().properties.drmExpiryMessage != null) {
                        AppSettingsManager.getInstance().setDrmExpiryMessage(response.body().properties.drmExpiryMessage);
                    }
                    if (response.body().properties.forceUpgradeText != null) {
                        SplashActivity.setUpdateMessage(SplashActivity.this, response.body().properties.forceUpgradeText);
                    }
                    if (response.body().properties.coachMarkEnabled != null) {
                        AppSettingsManager.getInstance().setCoachMarkEnabled(response.body().properties.coachMarkEnabled);
                    }
                    if (response.body().properties.ooyalaMidRollAdTrigger != null) {
                        AppSettingsManager.getInstance().setMidRollAdTrigger(response.body().properties.ooyalaMidRollAdTrigger);
                    }
                    SplashActivity.getTag();
                    String propertiesLog = "response.body().properties " + response.body().properties;

                    // The priority text maps to a number: LOW to 1, MEDIUM to 2 and HIGH to 3,
                    // compared case-insensitively. Any other text leaves the stored priority
                    // unchanged.
                    if (!TextUtils.isEmpty(response.body().properties.analyticsPriority)) {
                        if ("LOW".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(1);
                        } else if ("MEDIUM".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(2);
                        } else if ("HIGH".equalsIgnoreCase(response.body().properties.analyticsPriority)) {
                            AppSettingsManager.getInstance().setAnalyticsPriority(3);
                        }
                    }

                    if (response.body().properties.enabledCleverTap) {
                        AppSettingsManager.getInstance().setCleverTapEnabled(true);
                    } else {
                        AppSettingsManager.getInstance().setCleverTapEnabled(false);
                    }

                    // The badge URL always uses the "hdpi_" prefix, whatever the screen density.
                    // If either part is missing, it is cleared to "".
                    if (response.body().properties.freeBadgeUrl != null && response.body().properties.freeBadgeThumbnail != null) {
                        AppSettingsManager.getInstance().setFreeBadgeUrl(response.body().properties.freeBadgeUrl + "hdpi_" + response.body().properties.freeBadgeThumbnail);
                    } else {
                        AppSettingsManager.getInstance().setFreeBadgeUrl("");
                    }

                    if (response.body().properties.bannerChangeDuration != null) {
                        AppSettingsManager.getInstance().setBannerChangeDuration(response.body().properties.bannerChangeDuration);
                    }
                    if (response.body().properties.coachMarkDisplayMaxCount != null) {
                        AppSettingsManager.getInstance().setCoachMarkMaxCount(Integer.parseInt(response.body().properties.coachMarkDisplayMaxCount));
                    }
                    if (response.body().properties.signUpLanding != null) {
                        AppSettingsManager.getInstance().setSignUpLanding(response.body().properties.signUpLanding);
                    }
                    if (response.body().properties.signInLanding != null) {
                        AppSettingsManager.getInstance().setSignInLanding(response.body().properties.signInLanding);
                    }
                    if (response.body().properties.unsubscribedUserRecurrency != null) {
                        AppSettingsManager.getInstance().setUnsubscribedUserRecurrency(Integer.parseInt(response.body().properties.unsubscribedUserRecurrency));
                    }
                    if (response.body().properties.freePacks != null) {
                        AppSettingsManager.getInstance().setFreePacks(response.body().properties.freePacks);
                    }
                    if (response.body().properties.userAgeRange != null) {
                        AppSettingsManager.getInstance().setUserAgeRange(response.body().properties.userAgeRange);
                    }
                    if (response.body().properties.signupemailverification != null) {
                        AppSettingsManager.getInstance().setSignupEmailVerification(response.body().properties.signupemailverification);
                    }
                    if (response.body().properties.paymentHost != null) {
                        AppSettingsManager.getInstance().setPaymentHost(response.body().properties.paymentHost);
                    }
                    if (response.body().properties.paymentPath != null) {
                        AppSettingsManager.getInstance().setPaymentPath(response.body().properties.paymentPath);
                    }
                    if (response.body().properties.registrationText != null) {
                        AppSettingsManager.getInstance().setRegistrationText(response.body().properties.registrationText);
                    }
                    if (response.body().properties.EditProfileLocalizationEnabled != null) {
                        AppSettingsManager.getInstance().setEditProfileLocalizationEnabled(response.body().properties.EditProfileLocalizationEnabled);
                    }
                    if (response.body().properties.ArtistProfileMoviesListCount != null) {
                        AppSettingsManager.getInstance().setArtistMoviesListCount(Integer.parseInt(response.body().properties.ArtistProfileMoviesListCount));
                    }
                    AppSettingsManager.getInstance().putBoolean("resetPlaybackCounter", response.body().properties.resetPlaybackCounter);
                    if (response.body().properties.ArtistProfileComedyClipListCount != null) {
                        AppSettingsManager.getInstance().setArtistComedyClipListCount(Integer.parseInt(response.body().properties.ArtistProfileComedyClipListCount));
                    }
                    if (response.body().properties.unableToDownloadMessage != null) {
                        AppSettingsManager.getInstance().setUnableToDownloadMessage(response.body().properties.unableToDownloadMessage);
                    }
                    AppSettingsManager.getInstance().setShowSkipLogin(response.body().properties.showSkipLogin);
                    // The policy flag is only ever set to true here and is never cleared by this
                    // response.
                    if (response.body().properties.showPrivacyConsent) {
                        AppSettingsManager.getInstance().putBoolean("policy_flag", true);
                    }
                    // A missing offer banner URL is stored as "" rather than leaving the earlier
                    // value.
                    if (response.body().properties.offerBannerURL != null) {
                        AppSettingsManager.getInstance().putString("offerBannerURL", response.body().properties.offerBannerURL);
                    } else {
                        AppSettingsManager.getInstance().putString("offerBannerURL", "");
                    }
                    if (response.body().properties.paymentModeOffer != null) {
                        AppSettingsManager.getInstance().putString("paymentModeOffer", response.body().properties.paymentModeOffer);
                    } else {
                        AppSettingsManager.getInstance().putString("paymentModeOffer", "");
                    }
                    if (response.body().properties.privacyConsentText != null) {
                        AppSettingsManager.getInstance().setPrivacyConsentText(response.body().properties.privacyConsentText);
                    } else {
                        // This built-in text is stored when the server sends no consent text.
                        AppSettingsManager.getInstance().setPrivacyConsentText("Dear Subscriber, We collect information about how " +
                                "you use the platform and information about your electronic " +
                                "device and software that you use to access the Platform, " +
                                "including Device IDs / Unique identifiers, your IP address, " +
                                "IMEI number & OS type for your previous orders and " +
                                "transactions including the product and pricing details, " +
                                "transaction information and payment and browsing history. " +
                                "Kindly accept to continue enjoying StreamApp.");
                    }

                    // Only "true", in any case, sets the security level flag. Any other non-null
                    // value clears it. A null value leaves the stored setting unchanged.
                    if (response.body().properties.deviceSecurityLevel != null) {
                        if (response.body().properties.deviceSecurityLevel.equalsIgnoreCase("true")) {
                            AppSettingsManager.getInstance().setDeviceSecurityLevel(true);
                        } else {
                            AppSettingsManager.getInstance().setDeviceSecurityLevel(false);
                        }
                    }
                    AppSettingsManager.getInstance().setRatingFrequency(response.body().properties.ratingFrequency);
                    AppSettingsManager.getInstance().setRatingContentPercentage(response.body().properties.ratingContentPercentage);
                    if (response.body().properties.ratingMessage != null) {
                        AppSettingsManager.getInstance().setRatingMessage(response.body().properties.ratingMessage);
                    }
                    if (response.body().properties.downloadAlertText != null) {
                        AppSettingsManager.getInstance().setDownloadAlertText(response.body().properties.downloadAlertText);
                    }
                    AppSettingsManager.getInstance().setRatingLiveSeconds(response.body().properties.ratingLiveSeconds);

                    AppSettingsManager.getInstance().putBoolean("enableRemoteConfigAndroid", response.body().properties.enableRemoteConfig);
                    AppSettingsManager.getInstance().putBoolean("enableInternationalRoaming", response.body().properties.isEnableInternationalRoaming);
                    AppSettingsManager.getInstance().putString("coachmarkInternationalRoaming", response.body().properties.internationalroamingtext);
                    AppSettingsManager.getInstance().putBoolean("enabledSubDomainAPI", response.body().properties.enableMediaSubDomain);
                    AppSettingsManager.getInstance().setShowRating(response.body().properties.showRating);
                    if (response.body().properties.modularLicenceTimout != null) {
                        try {
                            Integer.parseInt(response.body().properties.modularLicenceTimout);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (response.body().properties.modularLicenceURL != null &&
                            !response.body().properties.modularLicenceURL.isEmpty()) {
                        APIConstants.LICENSE_URL = response.body().properties.modularLicenceURL;
                    }

                    // Force update is decided by comparing the installed version code with the
                    // numeric androidUpgradeTag. Both start at 1, and the flag is only touched
                    // when both are above 1. An unreadable package version or a non-numeric tag
                    // therefore leaves the flag unchanged. For example, version 120 with tag "125"
                    // sets the flag to true, and tag "110" sets it to false.
                    if (response.body().properties.androidUpgradeTag != null &&
                            !response.body().properties.androidUpgradeTag.isEmpty()) {
                        int versionCode = 1;
                        try {
                            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int getForce = 1;
                        try {

                            getForce = Integer.parseInt(response.body().properties.androidUpgradeTag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (versionCode > 1 && getForce > 1) {
                            SplashActivity.setShowForceUpdate(SplashActivity.this, versionCode < getForce);
                        }
                    }

                    AppSettingsManager.getInstance().setDfpAdTagComedy(response.body().properties.dfpAdTagComedy);
                    AppSettingsManager.getInstance().setDfpAdTagLive(response.body().properties.dfpAdTagLive);
                    AppSettingsManager.getInstance().setDfpAdTagMovie(response.body().properties.dfpAdTagMovie);
                    AppSettingsManager.getInstance().setDfpAdTagVideoAlbum(response.body().properties.dfpAdTagVideoalbum);
                    AppSettingsManager.getInstance().setDfpAdTagVodChannel(response.body().properties.dfpAdTagVodchannel);
                    AppSettingsManager.getInstance().setPlayStoreLink(response.body().properties.playStoreLink);

                    // The flag is stored before ApplicationController.loadLegacyDownloadSetting()
                    // is called on the next line.
                    AppSettingsManager.getInstance().putBoolean("legacy_download_android", response.body().properties.legacyDownloadAndroid);
                    ApplicationController.loadLegacyDownloadSetting();

                    if (response.body().properties.androidBitrateCap != null &&
                            !response.body().properties.androidBitrateCap.isEmpty()) {
                        AppSettingsManager.getInstance().putString("androidBitrateCap", response.body().properties.androidBitrateCap);
                    }


                    // The same parser handles both caps. The second argument is false for the VOD
                    // cap and true for the live cap.
                    if (response.body().properties.mobileBitrateCapVod != null &&
                            !response.body().properties.mobileBitrateCapVod.isEmpty()) {
                        Gson bitrateCapGson = new Gson();
                        BitrateCapForPlayer bitrateCapForPlayer = bitrateCapGson.fromJson(response.body().properties.mobileBitrateCapVod, BitrateCapForPlayer.class);
                        parseBitrateCap(bitrateCapForPlayer, false);
                    }
                    if (response.body().properties.mobileBitrateCapLive != null &&
                            !response.body().properties.mobileBitrateCapLive.isEmpty()) {
                        Gson bitrateCapGson = new Gson();
                        BitrateCapForPlayer bitrateCapForPlayer = bitrateCapGson.fromJson(response.body().properties.mobileBitrateCapLive, BitrateCapForPlayer.class);
                        parseBitrateCap(bitrateCapForPlayer, true);
                    }
                    if (response.body().properties.playerEventActions != null && !response.body().properties.playerEventActions.isEmpty()) {
                        AppSettingsManager.getInstance().putString("android_player_events", response.body().properties.playerEventActions);

                    }

                    if (response.body().properties.profileOptionalField != null && !response.body().properties.profileOptionalField.isEmpty()) {

                        AppSettingsManager.getInstance().setProfileOptionalField(response.body().properties.profileOptionalField);

                    }

                    if (response.body().properties.profileOptionalFieldROI != null && !response.body().properties.profileOptionalFieldROI.isEmpty()) {

                        AppSettingsManager.getInstance().setProfileOptionalFieldRoi(response.body().properties.profileOptionalFieldROI);

                    }
                    // Only "false", in any case, enables downloads. Any other non-empty value,
                    // such as "true" or "yes", disables them. A null or empty value leaves the
                    // stored setting unchanged.
                    if (response.body().properties.disableDownload != null && !response.body().properties.disableDownload.isEmpty()) {
                        if (response.body().properties.disableDownload.equalsIgnoreCase("false")) {
                            AppSettingsManager.getInstance().setDownloadDisabled(false);
                        } else {
                            AppSettingsManager.getInstance().setDownloadDisabled(true);
                        }
                    }

                    // This is the reverse of disableDownload: only "false", in any case, turns
                    // analytics off, and any other non-empty value turns it on. A null or empty
                    // value leaves the stored setting unchanged.
                    if (response.body().properties.akamaiAnalyticsEnabled != null && !response.body().properties.akamaiAnalyticsEnabled.isEmpty()) {

                        if (response.body().properties.akamaiAnalyticsEnabled.equalsIgnoreCase("false")) {
                            AppSettingsManager.getInstance().setAkamaiAnalyticsEnabled(false);
                        } else {
                            AppSettingsManager.getInstance().setAkamaiAnalyticsEnabled(true);
                        }
                    }
                    // Each decoded block below has its own try, so a failure in one skips only
                    // that block.
                    try {
                        if (!TextUtils.isEmpty(response.body().properties.subPopUpConfig)) {
                            String subscription = response.body().properties.subPopUpConfig;
                            String subscriptionPopUpConfig = ConfigStringDecoder.decode(subscription);
                            SunDirectSubConfig sunDirectSubConfig = null;
                            if (response.body().properties != null) {
                                sunDirectSubConfig = gson.fromJson
                                        (subscriptionPopUpConfig, SunDirectSubConfig.class);

                                if (sunDirectSubConfig != null) {
                                    APIConstants.sunDirectSubConfig = APIConstants.getSunDirectSubConfig(SplashActivity.getContext(SplashActivity.this));
                                    ConfigCache.writeObject(sunDirectSubConfig,
                                            APIConstants.sunDirectSubConfig);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The buffer config is stored as its decoded string, not parsed into a model.
                    if (response.body() != null && response.body().properties != null && response.body().properties.bufferConfigAndroid != null && !TextUtils.isEmpty(response.body().properties.bufferConfigAndroid)) {
                        String encodedString = response.body().properties.bufferConfigAndroid;
                        String decodedString = ConfigStringDecoder.decode(encodedString);
                        AppSettingsManager.getInstance().setBufferConfig(decodedString);
                    }
                    try {

                        if (response.body().properties != null && !TextUtils.isEmpty(response.body().properties.rating_screen_json)) {

                            String rating_screen_json = response.body().properties.rating_screen_json;


                            String rating_screen_json_string = ConfigStringDecoder.decode(rating_screen_json);

                            RatingScreen ratingScreen = null;
                            if (response.body().properties != null) {
                                ratingScreen = gson.fromJson(rating_screen_json_string, RatingScreen.class);

                                if (ratingScreen != null) {

                                    APIConstants.ratingPopUpConfig = APIConstants.getRatingScreen(SplashActivity.getContext(SplashActivity.this));
                                    ConfigCache.writeObject(ratingScreen,
                                            APIConstants.ratingPopUpConfig);

                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {

                        if (response.body().properties != null && !TextUtils.isEmpty(response.body().properties.updatePopupDetails)) {

                            String update_popup_details = response.body().properties.updatePopupDetails;


                            String update_popup_details_string = ConfigStringDecoder.decode(update_popup_details);

                            UpdatePopupDetails updatePopupDetails = gson.fromJson(update_popup_details_string, UpdatePopupDetails.class);
                            if (updatePopupDetails != null) {
                                // The popup details are serialized again through the model, so
                                // only fields known to UpdatePopupDetails are stored. Unknown keys
                                // in the decoded JSON are dropped.
                                AppSettingsManager.getInstance().setUpdatePopupDetails(gson.toJson(updatePopupDetails));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response.body() != null && response.body().properties != null && !TextUtils.isEmpty(response.body().properties.downloadBitrateConfigAndroid)) {
                        AppSettingsManager.getInstance().putString("download_bitrate_config", response.body().properties.downloadBitrateConfigAndroid);
                        // The raw config is both stored and applied at once through
                        // ApplicationController.
                        ApplicationController.applyBandwidthConfig(response.body().properties.downloadBitrateConfigAndroid);
                    }
                    if (response.body() != null && response.body().properties != null && !TextUtils.isEmpty(response.body().properties.vernacularJsonLink)) {
                        AppSettingsManager.getInstance().setVernacularJsonLink(response.body().properties.vernacularJsonLink);
                        // Vernacular strings are fetched only when a link is present, and only
                        // after the link has been stored.
                        fetchVernacularStrings();
                    }
                    AppSettingsManager.getInstance().setCategorizedSearch(response.body().properties.categorizedSearchAndroid);
                    AppSettingsManager.getInstance().setPlayAzure(response.body().properties.playAzureAndroidMobile);

                    // A missing channel list is stored as "", clearing any earlier list.
                    if (!TextUtils.isEmpty(response.body().properties.liveChannelListAndroid)) {
                        AppSettingsManager.getInstance().setLiveChannelList(response.body().properties.liveChannelListAndroid);
                    } else {
                        AppSettingsManager.getInstance().setLiveChannelList("");
                    }

                    AppSettingsManager.getInstance().setSeekbarUpValue(response.body().properties.seekbarUpValue);

                    // One try covers search, seek, payment failures, ad config, profile image, EPG
                    // sync time and SSAI. An exception in an earlier part skips every later part
                    // of this block, including the else branches that would reset values to empty
                    // or zero.
                    try {
                        if (!TextUtils.isEmpty(response.body().properties.searchConfigAndroidV2)) {
                            String searchConfig = ConfigStringDecoder.decode(response.body().properties.searchConfigAndroidV2);
                            AppLogger.debug(SplashActivity.getTag(), " searchConfig " + searchConfig);
                            Gson searchConfiggson = new Gson();
                            SearchConfigResponse searchConfigResponse = searchConfiggson.fromJson(searchConfig, SearchConfigResponse.class);
                            if (searchConfigResponse != null) {
                                APIConstants.searchConfigDataPath = APIConstants.getSearchConfigDataPath(SplashActivity.getContext(SplashActivity.this));
                                // searchTimespan is stored as text, while the character limit and
                                // page count are stored as ints.
                                AppSettingsManager.getInstance().setSearchTimespan(String.valueOf(searchConfigResponse.searchTimespan));
                                AppSettingsManager.getInstance().putInt("search_init_config_limit", searchConfigResponse.characterLimit);
                                AppSettingsManager.getInstance().putInt("search_page_count", searchConfigResponse.pageCount);
                                ConfigCache.writeObject(searchConfigResponse, APIConstants.searchConfigDataPath);
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().properties.searchContentTypeDisplayMapping)) {
                            String searchContentType = ConfigStringDecoder.decode(response.body().properties.searchContentTypeDisplayMapping);
                            AppLogger.debug(SplashActivity.getTag(), " searchContentType " + searchContentType);
                            SearchContentTypeDisplay searchconfigSearchContentTypeDisplay = gson.fromJson(searchContentType, SearchContentTypeDisplay.class);
                            AppSettingsManager.getInstance().setSearchVodChannelDisplay(searchconfigSearchContentTypeDisplay.vodchannel);
                            AppSettingsManager.getInstance().setSearchVodDisplay(searchconfigSearchContentTypeDisplay.vod);
                        }
                        if (!TextUtils.isEmpty(response.body().properties.seekConfigAndroid)) {
                            String seekConfigAndroid = ConfigStringDecoder.decode(response.body().properties.seekConfigAndroid);
                            Gson gson1 = new Gson();
                            SeekConfigAndroid seekConfig = gson1.fromJson(seekConfigAndroid, SeekConfigAndroid.class);
                            if (seekConfig != null) {
                                APIConstants.seekConfigAndroid = APIConstants.getSeekConfigDataPath(SplashActivity.getContext(SplashActivity.this));
                                AppSettingsManager.getInstance().setPlayerSkipDuration(seekConfig.playerSkipDuration);
                                AppSettingsManager.getInstance().setSeekTimespan(seekConfig.seekTimespan);
                                ConfigCache.writeObject(seekConfig, APIConstants.seekConfigAndroid);
                            }
                        }
                        if (!TextUtils.isEmpty(response.body().properties.paymentFailures)) {
                            Gson gsonPaymentFailureList = new Gson();
                            Type typePaymentFailureList = new TypeToken<ArrayList<String>>() {
                            }.getType();
                            List<String> paymentFailureList =
                                    gsonPaymentFailureList.fromJson(ConfigStringDecoder.decode(response.body().properties.paymentFailures),
                                            typePaymentFailureList);
                            if (paymentFailureList != null && paymentFailureList.size() > 0) {
                                // A "/" entry is appended before caching, so any cached list holds
                                // at least two entries. For example, ["a", "b"] is cached as ["a",
                                // "b", "/"]. An empty or unparsable list is not written, and the
                                // earlier cached file stays as it was.
                                paymentFailureList.add("/");
                                APIConstants.paymentFailureAPIList = APIConstants.getPaymentFailureAPIList(SplashActivity.getContext(SplashActivity.this));
                                ConfigCache.writeObject(paymentFailureList,
                                        APIConstants.paymentFailureAPIList);
                            }
                        }
                        // A missing ad config is stored as "", clearing any earlier value.
                        if (!TextUtils.isEmpty(response.body().properties.adConfigAndroid)) {
                            AppSettingsManager.getInstance().setAdConfig(response.body().properties.adConfigAndroid);
                        } else {
                            AppSettingsManager.getInstance().setAdConfig("");
                        }

                        if (!TextUtils.isEmpty(response.body().properties.defaultProfileImage)) {
                            AppSettingsManager.getInstance().setDefaultProfileImage(response.body().properties.defaultProfileImage);
                        } else {
                            AppSettingsManager.getInstance().setDefaultProfileImage("");
                        }
                        // Zero and negative sync times are stored as 0. For example, -5 becomes 0
                        // and 30 stays 30.
                        if (response.body().properties.epgSyncTime > 0) {
                            AppSettingsManager.getInstance().setEpgSyncTime(response.body().properties.epgSyncTime);
                        } else {
                            AppSettingsManager.getInstance().setEpgSyncTime(0);
                        }

                        // The flag is reset to false first and set only when the property is true,
                        // so the stored value always ends up equal to isSSAIParamsEnabledAndroid.
                        AppSettingsManager.getInstance().setSsaiParamsEnabled(false);
                        if (response.body().properties.isSSAIParamsEnabledAndroid) {
                            AppSettingsManager.getInstance().setSsaiParamsEnabled(response.body().properties.isSSAIParamsEnabledAndroid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This write sits outside the try above, so it still happens when that block
                    // stops early on an exception.
                    AppSettingsManager.getInstance().setShowCastForMusicComedy(response.body().properties.showCastForMusicComedy);
                } else {
                    SplashActivity.continueLaunch(SplashActivity.this);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorCode) {
                // The stack trace text stays "" when no throwable is passed.
                String strExceptionLog = "";
                if (t != null) {
                    strExceptionLog = Log.getStackTraceString(t);
                }
                // The error is reported and a retry offered only while the network is available.
                // Without a network neither happens, but the lines below still run and the launch
                // continues.
                if (NetworkUtils.isNetworkAvailable(SplashActivity.getContext(SplashActivity.this))) {
                    // "na" is reported in place of a missing throwable message.
                    if (t != null && t.getMessage() != null) {
                        AnalyticsTracker.reportError(t.getMessage(), String.valueOf(errorCode),
                                APIConstants.ERR_APP_LAUNCH_ISSUE, strExceptionLog, null);
                    } else {
                        AnalyticsTracker.reportError("na",
                                String.valueOf(errorCode),
                                APIConstants.ERR_APP_LAUNCH_ISSUE, strExceptionLog, null);
                    }
                    SplashActivity.handleRetry(SplashActivity.this);
                }
                // Any force update flag is cleared on failure, the user is marked as checked just
                // as on success, and ApplicationController.propertiesFailed records that the
                // properties did not load.
                SplashActivity.setShowForceUpdate(SplashActivity.this, false);
                SplashActivity.setUserChecked(SplashActivity.this, true);
                ApplicationController.propertiesFailed = true;
                // The analytics identity profile is pushed only once. The flag set after it means
                // later failures only flush the tracker.
                if (!AppSettingsManager.getInstance().isAnalyticsIdentitySet()) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("Identity", AppSettingsManager.getInstance().getAnalyticsIdentity());
                    AnalyticsTracker.pushProfile(map);
                    AnalyticsTracker.flush();
                    AppSettingsManager.getInstance().setAnalyticsProfileUpdated(false);
                    // The profile reset is forwarded to the activity held by the context, cast to
                    // BaseActivity.
                    if (SplashActivity.getContext(SplashActivity.this) != null
                            && ((BaseActivity) SplashActivity.getContext(SplashActivity.this)) != null) {
                        ((BaseActivity) SplashActivity.getContext(SplashActivity.this)).onAnalyticsProfileReset();
                    }
                    AppSettingsManager.getInstance().setAnalyticsIdentitySet(true);
                } else {
                    AnalyticsTracker.flush();
                }
                // The launch continues on every failure path, whether or not a retry was offered
                // above.
                SplashActivity.continueLaunch(SplashActivity.this);
            }
        });
        // The outcome is handled only in the callbacks above, which run after this request is
        // executed.
        APIService.getInstance().execute(welcomeMessageRequest);
    }

}
