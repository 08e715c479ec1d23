/*
 * Handles the replies the splash screen receives, through three callback interfaces in one class:
 * login results, the TV properties request, and a request whose success leads to unregistering the
 * device. The properties reply is unpacked one field at a time into the activity's message and
 * version fields, the ObtevikPrefs singleton and the shared AndroidTVApplication.bitrateLimits
 * map. It ends in activity.checkForUpdate only when every step before it finishes. Login success
 * clears the autoPlayEnabled flag that the properties path sets, then opens the main screen, and
 * login errors become an error dialog. The Retrofit reply, chosen by mode, marks the user logged
 * out, resets session preferences and enqueues unregisterDevice with an ApiResponseHandler in mode
 * 3 or 4.
 */
package com.brimevo.obtevik.ui.activity

import android.text.TextUtils
import app.data.obtevik.LoginCallback
import app.display.PlaybackUtils
import app.tracking.AnalyticsReporter
import com.brimevo.obtevik.AndroidTVApplication
import com.brimevo.obtevik.model.AmazonEPGDomainChange
import com.brimevo.obtevik.model.AmazonIAPList
import com.brimevo.obtevik.model.ArtistConfig
import com.brimevo.obtevik.model.SearchConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.obtevik.api.APICallback
import com.obtevik.api.APIResponse
import com.obtevik.api.obtevikAPI
import com.obtevik.model.BaseResponseData
import com.obtevik.model.PartnerDetailsTV
import com.obtevik.model.SeekBar
import com.obtevik.model.TVBitrateCapLive
import com.obtevik.model.TVPropertiesResponseData
import com.obtevik.model.TvBitrateCapVod
import com.obtevik.model.TvPackupdateTexts
import com.obtevik.model.UhdResolutions
import com.obtevik.util.ObtevikPrefs
import java.util.HashMap
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * activity receives every result and is also read for activityRef. mode is read only by the
 * Retrofit onResponse, where 2 selects one branch and every other value selects the other. One
 * instance can serve as LoginCallback, APICallback and Retrofit Callback at once, because the
 * interfaces' methods have distinct signatures.
 */
class SplashResponseCallback(val activity: SPlashActivity,
                             val mode: Int) : LoginCallback, APICallback<Any>, Callback<Any> {

    /**
     * autoPlayEnabled is set true by the properties path in onResponse. Here it is cleared before
     * navigateToMain runs, so the flag is false once login has succeeded. The if only skips the
     * write when the flag is already false.
     */
    override fun onSuccess() {
        if (ObtevikPrefs.getInstance().autoPlayEnabled) {
            ObtevikPrefs.getInstance().autoPlayEnabled = false
        }
        activity.navigateToMain()
    }

    /**
     * TextUtils.isEmpty treats "" as empty, so a blank server message falls back to the fixed
     * text. Any other text is shown as given.
     */
    override fun onError(errorMessage: String) {
        if (!TextUtils.isEmpty(errorMessage)) {
            activity.showErrorDialog(errorMessage)
        } else {
            activity.showErrorDialog("Authorization failed, kindly try after sometime")
        }
    }

    /**
     * Nothing happens, not even checkForUpdate, when the response or its body is null or the body
     * has no properties. Steps run from top to bottom. An exception that escapes a step outside a
     * try block ends the method there: earlier writes stay in place and the rest is skipped.
     */
    override fun onResponse(response: APIResponse<Any>?) {
        if (response != null && response.body() != null) {
            // The cast is unchecked at compile time, so a body of another type throws
            // ClassCastException.
            val data = response.body() as TVPropertiesResponseData?
            val properties = data?.properties
            if (properties != null) {
                if (properties.smartTvSubscriptionMessage != null) {
                    val smartTvSubscriptionMessage = properties.smartTvSubscriptionMessage
                    // "&#10;" is the HTML numeric entity for a line feed, and each occurrence is
                    // turned into a larger break. For example, "Watch&#10;now" becomes
                    // "Watch\n\n\nnow". The welcome message below uses two newlines instead of
                    // three.
                    val pattern = Pattern.compile("&#10;")
                    val matcher = pattern.matcher(smartTvSubscriptionMessage)
                    activity.subscriptionMessage = matcher.replaceAll("\n\n\n")
                }
                if (properties.smartTVLoginMessage != null) {
                    val loginText = properties.smartTVLoginMessage
                    // Same replacement as the subscription message, so each entity becomes three
                    // line feeds. The Pattern is compiled anew for each message.
                    val pattern = Pattern.compile("&#10;")
                    val matcher = pattern.matcher(loginText)
                    activity.loginMessage = matcher.replaceAll("\n\n\n")

                }
                if (properties.smartTVWelcomeMessage != null) {
                    val welcomeText = properties.smartTVWelcomeMessage
                    val pattern = Pattern.compile("&#10;")
                    val matcher = pattern.matcher(welcomeText)
                    activity.welcomeMessage = matcher.replaceAll("\n\n")
                }
                if (properties.signInSignUpBgImage != null) {
                    // Only a non-null image replaces what the activity already holds. That held
                    // value is what gets persisted further down, so a reply without an image keeps
                    // the previous one.
                    activity.signInBackgroundImage = properties.signInSignUpBgImage
                }
                // These four fields are assigned with no null check, so a missing value is handed
                // to the setters as null and replaces what was stored.
                ObtevikPrefs.getInstance().cachedToken = properties.ftvSignUpSuccessPromoMessage
                ObtevikPrefs.getInstance().smartTvAddress = properties.fireTvTrialOfferDays
                ObtevikPrefs.getInstance().smartTvLogo = properties.fireTvPreExpMessage
                ObtevikPrefs.getInstance().smartTvName = properties.fireTvPostExpMessage
                // Each of these four logo and URL strings is written only when present, so an
                // absent field leaves the last stored value.
                if (properties.dolbyTvUrl != null) {
                    ObtevikPrefs.getInstance().putStringPref("pref_dolbyTv_Url",
                            properties.dolbyTvUrl)
                }

                if (properties.dolbyLogoThumbnail != null) {
                    // The key is spelled exactly as readers of this pref must spell it.
                    ObtevikPrefs.getInstance().putStringPref("pref_dolby_Loogo_Thumbnail", properties.dolbyLogoThumbnail)

                }

                if (properties.dolbyLogoDetailScreen != null) {
                    ObtevikPrefs.getInstance().putStringPref("pref_dolby_Logo_Details", properties.dolbyLogoDetailScreen)
                }
                if (properties.androidTVdolbyLogoDetails != null) {
                    ObtevikPrefs.getInstance().putStringPref("android_TV_dolby_LogoDetails"
                            , properties.androidTVdolbyLogoDetails)
                }
                // Must come after the signInSignUpBgImage check above. If moved earlier, it would
                // persist the image from before this response.
                ObtevikPrefs.getInstance().setSmartTvBackgroundImage(activity.signInBackgroundImage)

                // Like the four fields above, these three are copied even when null.
                ObtevikPrefs.getInstance().smartTvHeader = properties.smartTVDeviceCodeMsg
                ObtevikPrefs.getInstance().smartTvSupportText = properties.smartTVQRCodeMsg
                ObtevikPrefs.getInstance().smartTvCaption = properties.smartTVQRCodeAlertMsg

                if (properties.contentCompletePercentage != null) {
                    // Only a non-null contentCompletePercentage overwrites zoomLevel. A missing
                    // one keeps the stored value.
                    ObtevikPrefs.getInstance().zoomLevel = properties.contentCompletePercentage
                }
                if (!TextUtils.isEmpty(properties.enablePastEpg)) {
                    // The comparison ignores case, so "TRUE" or "True" enable past EPG, and any
                    // other non-empty text such as "yes" disables it. A null or empty field leaves
                    // the setting untouched.
                    ObtevikPrefs.setPastEpgEnabled("true".equals(properties.enablePastEpg, true))
                }
                // && binds tighter than ||, so the block runs when either version string is
                // non-null and non-empty.
                if (properties.fireTvForceUpgradeVersionV2 != null && properties.fireTvForceUpgradeVersionV2.length > 0
                        || properties.sonyTvForceUpgradeVersion != null && properties.sonyTvForceUpgradeVersion.length > 0) {
                    var forceUpgradeCode = 0
                    // A null or non-numeric version makes Integer.parseInt throw, and the earlier
                    // code is kept. For example, if only the fire version is set to "412" and the
                    // flavour check reads the sony field, minAppVersionCode stays as it was.
                    try {
                        // The build flavour decides which force-upgrade version applies
                        forceUpgradeCode = if (!"firePreproduction".endsWith("sonyProduction", false) && !"sonyProduction".equals("fireProduction", false)) Integer.parseInt(properties.sonyTvForceUpgradeVersion) else Integer.parseInt(properties.fireTvForceUpgradeVersionV2)
                    } catch (ignore: Exception) {
                        forceUpgradeCode = activity.minAppVersionCode
                    }
                    // Both constant string comparisons in the try evaluate false, and their
                    // negations make the condition true, so sonyTvForceUpgradeVersion is the field
                    // parsed. With it set to "415", minAppVersionCode becomes 415. With it null,
                    // the catch hands back the current value, so this assignment leaves it
                    // unchanged.
                    activity.minAppVersionCode = forceUpgradeCode
                }
                if (properties.forceUpgradeText != null) {
                    // Only replaced when present, so checkForUpdate at the end sees either this
                    // text or the one the activity already held.
                    activity.updateMessage = properties.forceUpgradeText
                }
                // Reads back what loginMessage and welcomeMessage got above. When the
                // response carried no such message, whatever the activity already held is
                // persisted instead.
                ObtevikPrefs.getInstance().setSmartTvLoginMessage(activity.loginMessage)
                ObtevikPrefs.getInstance().setSmartTvWelcomeMessage(activity.welcomeMessage)
                if (properties.ooyalaMidRollAdTriggerCTV != null) {
                    // The key contains spaces and is written exactly as shown, so readers must use
                    // the same string.
                    ObtevikPrefs.getInstance().putStringPref("movie trigger times", properties.ooyalaMidRollAdTriggerCTV)
                }
                // Same read-back as above, for the value stored in subscriptionMessage.
                ObtevikPrefs.getInstance().setSmartTvSubscriptionMessage(activity.subscriptionMessage)
                if (properties.sdLiveTracks != null) {
                    // parseInt is outside any try. A non-numeric sdLiveTracks such as "4k" throws
                    // out of onResponse, and no later step runs, checkForUpdate included.
                    val tracks = Integer.parseInt(properties.sdLiveTracks)
                    ObtevikPrefs.getInstance().putIntPref(tracks, "pref_tv_bitrate_live")
                }
                if (properties.sdAzureTracks != null) {
                    // Same rule as the live tracks above: a non-numeric sdAzureTracks ends
                    // onResponse here.
                    val tracks = Integer.parseInt(properties.sdAzureTracks)
                    ObtevikPrefs.getInstance().putIntPref(tracks, "pref_tv_bitrate_vod")
                }
                // Kept as the raw string the server sent, not as a boolean.
                if (properties.enabledCleverTap != null) {
                    ObtevikPrefs.getInstance().putStringPref("enable_cleverTap", properties.enabledCleverTap)
                }
                if (properties.subtitleLogoBannerWhite != null) {
                    ObtevikPrefs.getInstance().putStringPref("pref_subtitle_Logo_White", properties.subtitleLogoBannerWhite)
                }
                if (properties.subtitleLogoBannerBlack != null) {
                    ObtevikPrefs.getInstance().putStringPref("pref_subtitle_Logo_Black", properties.subtitleLogoBannerBlack)
                }
                if (properties.AuthCodeTerminateCount != null) {
                    // AuthCodeTerminateCount is stored through the smartTvColor property, and only
                    // when non-null.
                    ObtevikPrefs.getInstance().smartTvColor = properties.AuthCodeTerminateCount
                }
                if (properties.stbConsent != null) {
                    // privacyJson on the activity keeps its earlier value when stbConsent is
                    // absent.
                    activity.privacyJson = properties.stbConsent
                }
                // Set on every properties response that gets this far, before the JSON sections
                // below. onSuccess clears it again.
                ObtevikPrefs.getInstance().autoPlayEnabled = true
                if (properties.searchConfigV2AndroidTV != null) {
                    val gson = Gson()
                    // Gson returns null for an empty string, which the null check below skips.
                    // Malformed JSON throws JsonSyntaxException, which no try here catches.
                    val searchConfig = gson.fromJson<SearchConfig>(properties.searchConfigV2AndroidTV,
                            SearchConfig::class.java)
                    if (searchConfig != null) {
                        ObtevikPrefs.getInstance().setSearchConfigUniversal(searchConfig.universalSearch)
                        // The raw JSON is kept beside the parsed universalSearch value, and only
                        // when parsing produced an object.
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_smarttv_search_config", properties.searchConfigV2AndroidTV).apply()
                    }
                }
                if (properties.partnerDetailsTV != null) {
                    val gson = Gson()
                    val partnerDetailsTV = gson.fromJson<PartnerDetailsTV>(properties.partnerDetailsTV, PartnerDetailsTV::class.java)
                    // Stored without a null check, so an empty partnerDetailsTV string leaves
                    // partnerDetails null.
                    ObtevikPrefs.getInstance().partnerDetails = partnerDetailsTV

                }
                if (properties.amazonIAPV2Config != null) {
                    val gson = Gson()
                    val amazonIAPList = gson.fromJson<AmazonIAPList>(properties.amazonIAPV2Config, AmazonIAPList::class.java)
                    if (amazonIAPList != null) {
                        // Each put uses its own editor and apply(). This makes the value visible
                        // in memory at once and writes it to disk in the background. The raw
                        // config is stored last, after its parsed parts.
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_iap_title", amazonIAPList.title).apply()
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_iap_subtitle", amazonIAPList.subtitle).apply()
                        ObtevikPrefs.getInstance().setIapPaymentText(amazonIAPList.paymentText)
                        val obtevikPrefs = ObtevikPrefs.getInstance()
                        // subscriptionText goes both to smartTvTitle and to
                        // pref_iap_subscription_text.
                        obtevikPrefs.smartTvTitle = amazonIAPList.subscriptionText
                        obtevikPrefs.mPrefs.edit().putString("pref_iap_subscription_text", amazonIAPList.subscriptionText).apply()
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_firetv_iap_config", properties.amazonIAPV2Config).apply()
                    }
                }
                if (properties.epgAmazonLiveDomainConfig != null) {
                    val gson = Gson()
                    // originalURL and replaceURL are stored as a pair, and only when the config
                    // parses to an object.
                    val amazonEPGDomainChange = gson.fromJson<AmazonEPGDomainChange>(properties.epgAmazonLiveDomainConfig, AmazonEPGDomainChange::class.java)
                    if (amazonEPGDomainChange != null) {
                        ObtevikPrefs.getInstance().setOriginalDomain(amazonEPGDomainChange.originalURL)
                        ObtevikPrefs.getInstance().setReplacedDomain(amazonEPGDomainChange.replaceURL)
                    }
                }

                // Unlike most checks here, isEmpty also skips an empty string, so "" never reaches
                // Gson.
                if(!TextUtils.isEmpty(properties.artistConfigAndroidTV)){
                    var gson= Gson()
                    var artistConfig=gson.fromJson<ArtistConfig>(properties.artistConfigAndroidTV,ArtistConfig::class.java)
                    if(artistConfig!=null){
                        // The language is stored separately from the raw config. Both are written
                        // only when parsing yields an object.
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_smarttv_artist_config_language", artistConfig.language).apply()
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("pref_smarttv_artist_config", properties.artistConfigAndroidTV).apply()
                    }
                }
                if (properties.epgAmazonLiveDomainConfig != null) {
                    val gson = Gson()
                    val amazonEPGDomainChange = gson.fromJson<AmazonEPGDomainChange>(properties.epgAmazonLiveDomainConfig, AmazonEPGDomainChange::class.java)
                    if (amazonEPGDomainChange != null) {
                        ObtevikPrefs.getInstance().setOriginalDomain(amazonEPGDomainChange.originalURL)
                        ObtevikPrefs.getInstance().setReplacedDomain(amazonEPGDomainChange.replaceURL)
                    }
                }
                // The empty branch makes a null seekConfigAndroidTv a no-op. Otherwise
                // playerSkipDuration is stored under seekbar_value through a single editor.
                if (properties.seekConfigAndroidTv == null) {
                } else {
                    val gson = Gson()
                    val seekBar = gson.fromJson<SeekBar>(properties.seekConfigAndroidTv, SeekBar::class.java)

                    if (seekBar != null) {
                        ObtevikPrefs.getInstance().mPrefs.edit()
                                .putInt("seekbar_value", seekBar.playerSkipDuration)
                                .apply()
                    }
                }
                // The tag string is written only when non-empty, but the enabled flag below is
                // written on every response.
                if (!TextUtils.isEmpty(properties.dfpAdTagAndroid)) {
                    ObtevikPrefs.getInstance().putStringPref("dfpAdTagAndroid", properties.dfpAdTagAndroid)
                }
                // Written unconditionally, so a false from the server switches the flag off.
                ObtevikPrefs.getInstance().putBooleanPref("dfpAdTagEnabled", properties.isDfpEnabledAndroidTV)
                if (!TextUtils.isEmpty(properties.dfpAdPartnerConfig)) {
                    ObtevikPrefs.getInstance().putStringPref("dfp_ad_partner_config", properties.dfpAdPartnerConfig)
                }

                if (properties.adsEnabled != null) {
                    // adsEnabled goes through the static setter only when present.
                    ObtevikPrefs.setAdEnabled(properties.adsEnabled)
                }
                if (properties.akamaiAnalyticsEnabled != null) {
                    ObtevikPrefs.getInstance().putStringPref("akamai_analytics_enabled",
                            properties.akamaiAnalyticsEnabled)
                }
                if (properties.playAzureAndroidTV != null) {
                    ObtevikPrefs.getInstance().putStringPref("play_Azure_TV",
                            properties.playAzureAndroidTV)
                }
                if (properties.tvBitrateCapVod != null) {

                    val gson = Gson()

                    // The parse sits outside the try, so malformed JSON escapes onResponse. An
                    // empty string parses to null; the first field read in the try then throws
                    // NullPointerException, which is caught.
                    val tvBitrateCapVod = gson.fromJson(properties.tvBitrateCapVod, TvBitrateCapVod::class.java)

                    // bitrateLimits is a single application-wide map. These entries replace
                    // earlier ones under the same keys and stay visible to every other reader of
                    // that map.
                    val cacheMap = AndroidTVApplication.bitrateLimits
                    // Keys follow vod_, then the tier, the level and min or max, for tiers sd, hd,
                    // UHD, HDR and DV and levels auto, low, medium and high: 40 entries in all. A
                    // missing nested object throws partway. If hdr_bitrate is null, the 24 sd, hd
                    // and UHD entries are written and the HDR and DV entries keep their earlier
                    // values.
                    try {
                    cacheMap["vod_sd_auto_min"] = tvBitrateCapVod.sd_bitrate.auto.min
                    cacheMap["vod_sd_auto_max"] = tvBitrateCapVod.sd_bitrate.auto.max
                    cacheMap["vod_sd_low_min"] = tvBitrateCapVod.sd_bitrate.low.min
                    cacheMap["vod_sd_low_max"] = tvBitrateCapVod.sd_bitrate.low.max
                    cacheMap["vod_sd_medium_min"] = tvBitrateCapVod.sd_bitrate.medium.min
                    cacheMap["vod_sd_medium_max"] = tvBitrateCapVod.sd_bitrate.medium.max
                    // The high level is read from the object's hd field, the same way for every
                    // tier.
                    cacheMap["vod_sd_high_min"] = tvBitrateCapVod.sd_bitrate.hd.min
                    cacheMap["vod_sd_high_max"] = tvBitrateCapVod.sd_bitrate.hd.max

                    cacheMap["vod_hd_auto_min"] = tvBitrateCapVod.hd_bitrate.auto.min
                    cacheMap["vod_hd_auto_max"] = tvBitrateCapVod.hd_bitrate.auto.max
                    cacheMap["vod_hd_low_min"] = tvBitrateCapVod.hd_bitrate.low.min
                    cacheMap["vod_hd_low_max"] = tvBitrateCapVod.hd_bitrate.low.max
                    cacheMap["vod_hd_medium_min"] = tvBitrateCapVod.hd_bitrate.medium.min
                    cacheMap["vod_hd_medium_max"] = tvBitrateCapVod.hd_bitrate.medium.max
                    cacheMap["vod_hd_high_min"] = tvBitrateCapVod.hd_bitrate.hd.min
                    cacheMap["vod_hd_high_max"] = tvBitrateCapVod.hd_bitrate.hd.max

                    cacheMap["vod_UHD_auto_min"] = tvBitrateCapVod.uhd_bitrate.auto.min
                    cacheMap["vod_UHD_auto_max"] = tvBitrateCapVod.uhd_bitrate.auto.max
                    cacheMap["vod_UHD_low_min"] = tvBitrateCapVod.uhd_bitrate.low.min
                    cacheMap["vod_UHD_low_max"] = tvBitrateCapVod.uhd_bitrate.low.max
                    cacheMap["vod_UHD_medium_min"] = tvBitrateCapVod.uhd_bitrate.medium.min
                    cacheMap["vod_UHD_medium_max"] = tvBitrateCapVod.uhd_bitrate.medium.max
                    cacheMap["vod_UHD_high_min"] = tvBitrateCapVod.uhd_bitrate.hd.min
                    cacheMap["vod_UHD_high_max"] = tvBitrateCapVod.uhd_bitrate.hd.max

                    cacheMap["vod_HDR_auto_min"] = tvBitrateCapVod.hdr_bitrate.auto.min
                    cacheMap["vod_HDR_auto_max"] = tvBitrateCapVod.hdr_bitrate.auto.max
                    cacheMap["vod_HDR_low_min"] = tvBitrateCapVod.hdr_bitrate.low.min
                    cacheMap["vod_HDR_low_max"] = tvBitrateCapVod.hdr_bitrate.low.max
                    cacheMap["vod_HDR_medium_min"] = tvBitrateCapVod.hdr_bitrate.medium.min
                    cacheMap["vod_HDR_medium_max"] = tvBitrateCapVod.hdr_bitrate.medium.max
                    cacheMap["vod_HDR_high_min"] = tvBitrateCapVod.hdr_bitrate.hd.min
                    cacheMap["vod_HDR_high_max"] = tvBitrateCapVod.hdr_bitrate.hd.max

                    cacheMap["vod_DV_auto_min"] = tvBitrateCapVod.dv_bitrate.auto.min
                    cacheMap["vod_DV_auto_max"] = tvBitrateCapVod.dv_bitrate.auto.max
                    cacheMap["vod_DV_low_min"] = tvBitrateCapVod.dv_bitrate.low.min
                    cacheMap["vod_DV_low_max"] = tvBitrateCapVod.dv_bitrate.low.max
                    cacheMap["vod_DV_medium_min"] = tvBitrateCapVod.dv_bitrate.medium.min
                    cacheMap["vod_DV_medium_max"] = tvBitrateCapVod.dv_bitrate.medium.max
                    cacheMap["vod_DV_high_min"] = tvBitrateCapVod.dv_bitrate.hd.min
                    cacheMap["vod_DV_high_max"] = tvBitrateCapVod.dv_bitrate.hd.max
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                }

                if (properties.tvBitrateCapLive != null) {
                    val gson = Gson()

                    // This variable holds the live caps despite its name. Live keys use the live_
                    // prefix and cover sd, hd, HDR and DV, giving 32 entries with no UHD tier.
                    // Parsing and null handling match the VOD block.
                    val tvBitrateCapVod = gson.fromJson(properties.tvBitrateCapLive, TVBitrateCapLive::class.java)

                    val cacheMap = AndroidTVApplication.bitrateLimits
                    try {
                    cacheMap["live_sd_auto_min"] = tvBitrateCapVod.sd_bitrate.auto.min
                    cacheMap["live_sd_auto_max"] = tvBitrateCapVod.sd_bitrate.auto.max
                    cacheMap["live_sd_low_min"] = tvBitrateCapVod.sd_bitrate.low.min
                    cacheMap["live_sd_low_max"] = tvBitrateCapVod.sd_bitrate.low.max
                    cacheMap["live_sd_medium_min"] = tvBitrateCapVod.sd_bitrate.medium.min
                    cacheMap["live_sd_medium_max"] = tvBitrateCapVod.sd_bitrate.medium.max
                    cacheMap["live_sd_high_min"] = tvBitrateCapVod.sd_bitrate.hd.min
                    cacheMap["live_sd_high_max"] = tvBitrateCapVod.sd_bitrate.hd.max

                    cacheMap["live_hd_auto_min"] = tvBitrateCapVod.hd_bitrate.auto.min
                    cacheMap["live_hd_auto_max"] = tvBitrateCapVod.hd_bitrate.auto.max
                    cacheMap["live_hd_low_min"] = tvBitrateCapVod.hd_bitrate.low.min
                    cacheMap["live_hd_low_max"] = tvBitrateCapVod.hd_bitrate.low.max
                    cacheMap["live_hd_medium_min"] = tvBitrateCapVod.hd_bitrate.medium.min
                    cacheMap["live_hd_medium_max"] = tvBitrateCapVod.hd_bitrate.medium.max
                    cacheMap["live_hd_high_min"] = tvBitrateCapVod.hd_bitrate.hd.min
                    cacheMap["live_hd_high_max"] = tvBitrateCapVod.hd_bitrate.hd.max

                    cacheMap["live_HDR_auto_min"] = tvBitrateCapVod.hdr_bitrate.auto.min
                    cacheMap["live_HDR_auto_max"] = tvBitrateCapVod.hdr_bitrate.auto.max
                    cacheMap["live_HDR_low_min"] = tvBitrateCapVod.hdr_bitrate.low.min
                    cacheMap["live_HDR_low_max"] = tvBitrateCapVod.hdr_bitrate.low.max
                    cacheMap["live_HDR_medium_min"] = tvBitrateCapVod.hdr_bitrate.medium.min
                    cacheMap["live_HDR_medium_max"] = tvBitrateCapVod.hdr_bitrate.medium.max
                    cacheMap["live_HDR_high_min"] = tvBitrateCapVod.hdr_bitrate.hd.min
                    cacheMap["live_HDR_high_max"] = tvBitrateCapVod.hdr_bitrate.hd.max

                    cacheMap["live_DV_auto_min"] = tvBitrateCapVod.dv_bitrate.auto.min
                    cacheMap["live_DV_auto_max"] = tvBitrateCapVod.dv_bitrate.auto.max
                    cacheMap["live_DV_low_min"] = tvBitrateCapVod.dv_bitrate.low.min
                    cacheMap["live_DV_low_max"] = tvBitrateCapVod.dv_bitrate.low.max
                    cacheMap["live_DV_medium_min"] = tvBitrateCapVod.dv_bitrate.medium.min
                    cacheMap["live_DV_medium_max"] = tvBitrateCapVod.dv_bitrate.medium.max
                    cacheMap["live_DV_high_min"] = tvBitrateCapVod.dv_bitrate.hd.min
                    cacheMap["live_DV_high_max"] = tvBitrateCapVod.dv_bitrate.hd.max
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (properties.jioStbCarouselLimit != null) {
                    // The limit is kept as the string the server sent, and no number parsing
                    // happens here.
                    ObtevikPrefs.getInstance().putStringPref("JIO_CAROUSEL_LIMIT", properties.jioStbCarouselLimit)
                }

                // Written on every response, so a false here turns the setting off.
                ObtevikPrefs.getInstance().putBooleanPref("isGoogleTvWatchNextEnabled",
                        properties.isGoogleTvWatchNextEnabled)
                // Each step has its own try block. If muxEnabledPlatform is null or not a JSON
                // object, the exception is printed and the SKU list is still stored.
                try {
                    val muxEnabledPlatform = properties.muxEnabledPlatform!!.toString()
                    val gson = Gson()
                    val jsonObject = gson.fromJson<JsonElement>(muxEnabledPlatform, JsonElement::class.java).asJsonObject
                    // logMuxAnalytics receives the parsed object. It is not called when the field
                    // is null or not a JSON object.
                    activity.logMuxAnalytics(jsonObject)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                try {
                    if (properties.Amazon_SKU != null) {
                        // The field's toString is what gets stored; the second toString leaves the
                        // text unchanged.
                        val skuList = properties.Amazon_SKU!!.toString()
                        ObtevikPrefs.getInstance().putStringPref("amazonSkuList", skuList.toString())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (properties.contentRatingConfig != null) {
                    val gson = Gson()
                    // Malformed JSON throws here without a catch. An empty string gives null,
                    // which both checks below skip.
                    val contentRatingConfig = gson.fromJson<JsonObject>(properties.contentRatingConfig, JsonObject::class.java)
                    if (contentRatingConfig != null && contentRatingConfig.has("duration")) {
                        val duration: String = contentRatingConfig.get("duration").asString
                        // asString reads both "10" and 10 as "10", and parseInt then stores 10
                        // under maturity_Rating_Timer. A non-numeric duration throws
                        // NumberFormatException, which nothing here catches.
                        val intDuration = Integer.parseInt(duration)
                        ObtevikPrefs.getInstance().putIntPref(intDuration, "maturity_Rating_Timer")
                    }
                    if (contentRatingConfig != null && contentRatingConfig.has("text")) {
                        val contentRatingText: String = contentRatingConfig.get("text").asString
                        ObtevikPrefs.getInstance().putStringPref("maturity_Rating_Text", contentRatingText)
                    }
                }
                if (properties.kidProfileDefaultMaturity != null) {
                    ObtevikPrefs.getInstance().putStringPref("KIDS_MATURITY_LEVEL", properties.kidProfileDefaultMaturity)
                }
                // This step and the languages below write a value on every response. The server's
                // value is used when non-empty; otherwise "" is stored for the profile, and a
                // fixed comma-separated list of seven languages for the content languages.
                if (!TextUtils.isEmpty(properties.defaultProfileImage)) {
                    ObtevikPrefs.setDefaultProfile(properties.defaultProfileImage)
                } else {
                    ObtevikPrefs.setDefaultProfile("")
                }

                if (!TextUtils.isEmpty(properties.defaultContentLanguages)) {
                    ObtevikPrefs.setDefaultContentLanguages(properties.defaultContentLanguages)
                } else {
                    ObtevikPrefs.setDefaultContentLanguages("telugu,tamil,kannada,malayalam,bengali,marathi,hindi")
                }
                if (properties.tvPackupdateTexts != null) {
                    val gson = Gson()
                    // Both texts are stored only when the JSON parses to an object. An absent
                    // field leaves both as they were.
                    val tvPackUpdateTexts = gson.fromJson<TvPackupdateTexts>(properties.tvPackupdateTexts,
                            TvPackupdateTexts::class.java)
                    if (tvPackUpdateTexts != null) {
                        ObtevikPrefs.getInstance().setDefaultIapUpdateText(tvPackUpdateTexts.iapPurchaseText)
                        ObtevikPrefs.getInstance().setDefaultPremiumUpdateText(tvPackUpdateTexts.premiumUpdateText)
                    }
                }
                // The URL and thumbnails below are reset to "" when absent, so stale values do not
                // outlive a response. The first two test only for null, so an empty string is
                // stored as is; the next two use isEmpty.
                if (properties.dolbyAtmosTvUrl != null) {
                    ObtevikPrefs.setDolbyAtmosTvUrl(properties.dolbyAtmosTvUrl)
                } else {
                    ObtevikPrefs.setDolbyAtmosTvUrl("")
                }
                if (properties.dolbyAtmosLogoThumbnail != null) {
                    ObtevikPrefs.setDolbyAtmosLogoThumbnail(properties.dolbyAtmosLogoThumbnail)
                } else {
                    ObtevikPrefs.setDolbyAtmosLogoThumbnail("")
                }
                if (!TextUtils.isEmpty(properties.dolbyVisionLogoThumbnail)) {
                    ObtevikPrefs.setDolbyVisionLogoThumbnail(properties.dolbyVisionLogoThumbnail)
                } else {
                    ObtevikPrefs.setDolbyVisionLogoThumbnail("")
                }
                if (!TextUtils.isEmpty(properties.HDR10LogoThumbnail)) {
                    ObtevikPrefs.setHdr10TvLogoThumbnail(properties.HDR10LogoThumbnail)
                } else {
                    ObtevikPrefs.setHdr10TvLogoThumbnail("")
                }
                if (!TextUtils.isEmpty(properties.androidAzureHEVC)) {
                    ObtevikPrefs.setAzureHevc(properties.androidAzureHEVC)
                } else {
                    // Used when androidAzureHEVC is null or empty, so the pref always holds a
                    // value after this step.
                    val defaultHevc="manifest(format=mpd-time-cmaf,encryption=cenc)"
                    ObtevikPrefs.setAzureHevc(defaultHevc)
                }

                // Both branches write the key, so it always mirrors searchPersonByLanguage.
                if (properties.searchPersonByLanguage) {
                    ObtevikPrefs.getInstance().putBooleanPref("is_Search_Person_ByLanguage", true)
                } else {
                    ObtevikPrefs.getInstance().putBooleanPref("is_Search_Person_ByLanguage", false)
                }

                // Zero and negative values are stored as 0, so -5 becomes 0. A positive value is
                // stored unchanged.
                if (properties.epgSyncTime > 0) {
                    ObtevikPrefs.setEpgSyncTime(properties.epgSyncTime)
                } else {
                    ObtevikPrefs.setEpgSyncTime(0)
                }

                if (properties.uhdresolutions != null) {
                    val gson = Gson()
                    val uhdResolutions = gson.fromJson<UhdResolutions>(properties.uhdresolutions,
                            UhdResolutions::class.java)
                    if (uhdResolutions != null) {
                        ObtevikPrefs.getInstance().setUhdResolutions(uhdResolutions)
                        // Device 4K support is recorded only when uhdresolutions parses. On other
                        // responses setDevice4k is not called, and the earlier result stays.
                        val isDevice4k = PlaybackUtils.isUhdDecodeSupported()
                        ObtevikPrefs.getInstance().setDevice4k(isDevice4k)
                    }
                }

                // Each flag in this run is first written false and then set true only when the
                // response enables it. Every response therefore leaves all five flags equal to the
                // server's values.
                ObtevikPrefs.setDolbyVisionEnabled(false)
                if (properties.enableDolbyVisionAndroidTV) {
                    ObtevikPrefs.setDolbyVisionEnabled(true)
                }

                ObtevikPrefs.setHdr10Enabled(false)
                if (properties.enableHDR10AndroidTV) {
                    ObtevikPrefs.setHdr10Enabled(true)
                }

                ObtevikPrefs.setCodecLogsDetailsEnabled(false)
                if (properties.enableCodecLogsInDetails) {

                    // Passing the field here is the same as passing true, since the if already
                    // checked it.
                    ObtevikPrefs.setCodecLogsDetailsEnabled(properties.enableCodecLogsInDetails)
                }

                ObtevikPrefs.setHdr10PlusEnabled(false)
                if (properties.enableHDR10PlusAndroidTV) {
                    ObtevikPrefs.setHdr10PlusEnabled(true)
                }

                ObtevikPrefs.setHlgEnabled(false)
                if (properties.enableHDRAndroidTV) {
                    ObtevikPrefs.setHlgEnabled(true)
                }

                // Same rule as the thumbnails above: an empty or null value clears the stored
                // value to "".
                if (!TextUtils.isEmpty(properties.hDR10PlusLogoThumbnail)) {
                    ObtevikPrefs.setHdr10PlusTvLogoThumbnail(properties.hDR10PlusLogoThumbnail)
                } else {
                    ObtevikPrefs.setHdr10PlusTvLogoThumbnail("")
                }
                if (!TextUtils.isEmpty(properties.hDRLogoThumbnail)) {
                    ObtevikPrefs.setHlgTvLogoThumbnail(properties.hDRLogoThumbnail)
                } else {
                    ObtevikPrefs.setHlgTvLogoThumbnail("")
                }
                // Same reset-then-set pattern as the flags above, applied to the max-device dialog
                // and SSAI.
                ObtevikPrefs.getInstance().setMaxDeviceDialogShown(false)
                if (properties.enableMaxDeviceDialogAndroidTV) {
                    ObtevikPrefs.getInstance().setMaxDeviceDialogShown(properties.enableMaxDeviceDialogAndroidTV)
                }


                ObtevikPrefs.setSsaiEnabled(false)
                if (properties.isSSAIParamsEnabledAndroidTV) {
                    ObtevikPrefs.setSsaiEnabled(properties.isSSAIParamsEnabledAndroidTV)
                }
                // This block is outside any try. If the field's text is not a JSON object,
                // asJsonObject throws and the rest of onResponse is skipped. The url is stored as
                // tobacco_image only when the key is present.
                val showSponsorImgAdsUrl = properties.ShowSponsorImgAdsUrl
                if (showSponsorImgAdsUrl != null) {
                    val showSponsorImg = showSponsorImgAdsUrl.toString()
                    val gson = Gson()

                    val jsonObject = gson.fromJson<JsonElement>(showSponsorImg, JsonElement::class.java).asJsonObject
                    if (jsonObject != null && jsonObject.get("url") != null) {
                        val sponsorTobaccoImage = jsonObject.get("url").asString
                        ObtevikPrefs.getInstance().putStringPref("tobacco_image", sponsorTobaccoImage)
                    }
                }

                if (properties.MinsforAnalyticsLocalStore != null) {
                    ObtevikPrefs.getInstance().mPrefs.edit().putString("minsforAnalyticsLocalStore", properties.MinsforAnalyticsLocalStore).apply()
                }
                // The outer catch covers failures other than JSONException, such as a throwing
                // pref write. The inner catch handles bad JSON alone.
                try {
                    if (properties.rankingCardImages != null) {
                        val rankingConfig = properties.rankingCardImages
                        // An empty string and a null field both store the literal text "null"
                        // under search_time_span.
                        if (rankingConfig.length == 0) {
                            ObtevikPrefs.getInstance().putStringPref("search_time_span", "null")
                        } else {
                            try {
                                val jsonObject = JSONObject(rankingConfig)
                                // getString throws JSONException when there is no "tv" key. It is
                                // caught here, and the previous value stays. For {"tv":"320x180"}
                                // the pref becomes "320x180".
                                val dimension = jsonObject.getString("tv")
                                ObtevikPrefs.getInstance().putStringPref("search_time_span", dimension)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    } else {
                        ObtevikPrefs.getInstance().putStringPref("search_time_span", "null")
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val screenSaverImages = properties.screenSaverImages
                    if (screenSaverImages != null) {
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("screenSaverImages", screenSaverImages).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val heartbeatInterval = properties.heartbeatStatusInterval
                    if (heartbeatInterval != null) {
                        // The interval is kept as text under timeforConCurrency, and nothing is
                        // written when the field is null.
                        ObtevikPrefs.getInstance().mPrefs.edit().putString("timeforConCurrency", heartbeatInterval).apply()
                    }
                    // The player's actions that UpdatePlayerEvents sends (pause, stop ...).
                    if (properties.playerEventActions != null) {
                        ObtevikPrefs.getInstance().putStringPref("android_player_events", properties.playerEventActions)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val isKafkaEnabled = properties.isKafkaEnabled
                    if (isKafkaEnabled != null) {
                        // For {"isKafkaEnabled_android":true}, asString yields "true". A JSON
                        // object without that key stores "false", and a null field writes nothing.
                        val kafkaEnabledJson = isKafkaEnabled.toString()
                        var jsonObject = JsonObject()
                        // The JsonObject created on the line above is replaced at once. A value
                        // that is not an object throws IllegalStateException, which the catch
                        // prints.
                        jsonObject = Gson().fromJson<JsonElement>(kafkaEnabledJson, JsonElement::class.java).asJsonObject
                        if (jsonObject != null && jsonObject.get("isKafkaEnabled_android") != null) {
                            ObtevikPrefs.setKafkaEnabled(jsonObject.get("isKafkaEnabled_android").asString)
                        } else {
                            ObtevikPrefs.setKafkaEnabled("false")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    val isKafkaEnabledInfo = properties.isKafkaEnabledInfo
                    // A null field resets all five values, with the URL cleared to "". When the
                    // object lacks android_tv_info, an empty JsonObject is used instead, so the
                    // three event flags fall back to "false" and the URL to a fixed default rather
                    // than "". The setters run one after another, so if android_tv_info is not an
                    // object, the enabled flag already written stays in effect.
                    if (isKafkaEnabledInfo != null) {
                        val kafkaInfoJson = isKafkaEnabledInfo.toString()
                        var jsonObject: JsonObject? = JsonObject()
                        jsonObject = Gson().fromJson<JsonElement>(kafkaInfoJson, JsonElement::class.java).asJsonObject
                        if (jsonObject != null) {
                            if (jsonObject.get("isKafkaEnabled_android_tv") != null) {
                                ObtevikPrefs.setKafkaEnabledNew(jsonObject.get("isKafkaEnabled_android_tv").asString)

                            } else {
                                ObtevikPrefs.setKafkaEnabledNew("false")
                            }
                            val androidTvInfo = jsonObject.getAsJsonObject("android_tv_info") ?: JsonObject();
                            if (androidTvInfo!!.get("contentplayed") != null) {
                                ObtevikPrefs.setKafkaContentPlayed(androidTvInfo.get("contentplayed").asString)

                            } else {
                                ObtevikPrefs.setKafkaContentPlayed("false")
                            }
                            if (androidTvInfo.get("contentstarted") != null) {
                                ObtevikPrefs.setKafkaContentStarted(androidTvInfo.get("contentstarted").asString)

                            } else {
                                ObtevikPrefs.setKafkaContentStarted("false")
                            }
                            if (androidTvInfo.get("playererror") != null) {
                                ObtevikPrefs.setKafkaPlayerError(androidTvInfo.get("playererror").asString)

                            } else {
                                ObtevikPrefs.setKafkaPlayerError("false")
                            }
                            if (androidTvInfo.get("url") != null) {
                                ObtevikPrefs.setKafkaUrl(androidTvInfo.get("url").asString)

                            } else {
                                ObtevikPrefs.setKafkaUrl("https://streamstats.media.example/android/message/")
                            }
                        } else {
                            ObtevikPrefs.setKafkaEnabledNew("false")
                        }
                    } else {
                        ObtevikPrefs.setKafkaEnabledNew("false")
                        ObtevikPrefs.setKafkaContentPlayed("false")
                        ObtevikPrefs.setKafkaContentStarted("false")
                        ObtevikPrefs.setKafkaPlayerError("false")
                        ObtevikPrefs.setKafkaUrl("")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (null != properties.freePacks) {
                    // tvNote keeps its previous value when freePacks is absent.
                    ObtevikPrefs.getInstance().tvNote = properties.freePacks
                }

                // Runs last, after minAppVersionCode, updateMessage and the stored prefs have been
                // set, and only when no step above threw outward.
                activity.checkForUpdate()
            }
        }
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        // Request failures are ignored in every mode
    }

    /**
     * t and i are not read. The first failure that finds a login session and clevertap_present
     * unset builds a profile whose Identity is the user id. It reports the login only if
     * getCleverTapEnabled equals "true" ignoring case, then sets clevertap_present. Session
     * details are reported on every call.
     */
    override fun onFailure(t: Throwable, i: Int) {
        if (!ObtevikPrefs.getInstance().getBooleanPref("clevertap_present",
                        false) && ObtevikPrefs.getInstance().hasLoginSession()) {
            val profileProperties = HashMap<String, Any>()
            profileProperties["Identity"] = ObtevikPrefs.getUserId()
            if (ObtevikPrefs.getCleverTapEnabled().equals("true", true)) {
                AnalyticsReporter.trackUserLogin(profileProperties)
            }
            AnalyticsReporter.trackSessionDetails()
            // Set even when the login report was skipped, so a later enable does not make this
            // method report that login again.
            ObtevikPrefs.getInstance().putBooleanPref("clevertap_present", true)
        }else {
            AnalyticsReporter.trackSessionDetails()
        }

    }

    /**
     * In mode 2 the code is checked first, so only a 200 marks the user logged out. In every other
     * mode the user is marked logged out as soon as the body is non-null, whatever its code, and
     * only the reset and unregister wait for a 200. Neither path does anything when the body is
     * null.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        when (mode) {
            2 -> if (null != response.body()) {
                val baseResponseData = response.body() as BaseResponseData?
                if (baseResponseData != null && baseResponseData.code == 200) {
                    ObtevikPrefs.getInstance().setLoggedOut(true)
                    // When activityRef is null nothing more happens, though setLoggedOut has
                    // already been written.
                    if (activity.activityRef != null) {
                        PlaybackUtils.sessionActive = false
                        if (ObtevikPrefs.getInstance().hasLoginSession()) {
                            // Deeplinkss, user_country and country detection are cleared only
                            // while hasLoginSession is still true.
                            ObtevikPrefs.getInstance().putBooleanPref("Deeplinkss", false)
                            ObtevikPrefs.getInstance().putStringPref("user_country", "")
                            ObtevikPrefs.getInstance().setCountryDetected(false)
                        }
                        ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false)
                        val obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService
                        // Unregistering chains to a new ApiResponseHandler in mode 3. The cast to
                        // Callback<BaseResponseData> is unchecked.
                        obtevikAPIService.unregisterDevice(ObtevikPrefs.getDeviceId()).enqueue(ApiResponseHandler(activity, 3) as Callback<BaseResponseData>)
                    }
                }
            }

            else -> if (null != response.body()) {
                // A non-null cast: a body that is not a BaseResponseData throws ClassCastException
                // here.
                val baseResponseData = response.body() as BaseResponseData
                ObtevikPrefs.getInstance().setLoggedOut(true)
                if (activity.activityRef != null) {
                    if (baseResponseData.code == 200) {
                        PlaybackUtils.sessionActive = false
                        if (ObtevikPrefs.getInstance().hasLoginSession()) {
                            ObtevikPrefs.getInstance().putBooleanPref("Deeplinkss", false)
                            ObtevikPrefs.getInstance().putStringPref("user_country", "")
                            ObtevikPrefs.getInstance().setCountryDetected(false)
                        }
                        // Unlike mode 2, this path also resets the session count to 0, and it
                        // unregisters with mode 4.
                        ObtevikPrefs.getInstance().setSessionCount(0)
                        ObtevikPrefs.getInstance().putBooleanPref("isSnsLogin", false)
                        val obtevikAPIService = obtevikAPI.getInstance().obtevikAPIService
                        obtevikAPIService.unregisterDevice(ObtevikPrefs.getDeviceId()).enqueue(ApiResponseHandler(activity, 4) as Callback<BaseResponseData>)
                    }
                }
            }
        }
    }


}
