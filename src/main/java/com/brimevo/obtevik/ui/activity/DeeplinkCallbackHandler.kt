/*
 * Handles the results a deeplink screen receives: card actions send the user to sign-in, a
 * purchase flow or the content details screen, and a TV properties response is copied into the
 * preferences store, the activity's message fields and the application's bitrate limit map. The
 * handler keeps the DeeplinkActivity it was built with and reads and writes that activity's fields
 * directly, so the subscription, login and welcome messages set early in onResponse are written to
 * preferences later from those fields. The property steps run in a fixed order inside one method.
 * Steps wrapped in try blocks print their error and let later steps run, while a failing parse
 * outside them ends the method and leaves every later setting at its earlier stored value. The
 * Retrofit callbacks and the failure callback make no writes of their own.
 */
package com.brimevo.obtevik.ui.activity

import android.content.Intent
import android.text.TextUtils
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
import com.obtevik.api.APIService
import com.obtevik.api.request.user.JioZLARequest
import com.obtevik.model.BaseResponseData
import com.obtevik.model.CardData
import com.obtevik.model.CarouselName
import com.obtevik.model.PartnerDetailsTV
import com.obtevik.model.SeekBar
import com.obtevik.model.TVBitrateCapLive
import com.obtevik.model.TVPropertiesResponseData
import com.obtevik.model.TvBitrateCapVod
import com.obtevik.model.TvPackupdateTexts
import com.obtevik.model.UhdResolutions
import com.obtevik.util.ObtevikPrefs
import app.display.ContentListener
import app.display.PlaybackUtils
import apiclient.ApiClientHelper
import java.util.regex.Matcher
import java.util.regex.Pattern
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * One object serves three callback interfaces: the API service callback that delivers the
 * properties response, the content listener that receives card actions with an error code, and a
 * Retrofit callback. Every path works through the activity passed in; the handler keeps no state
 * of its own.
 */
class DeeplinkCallbackHandler(val activity: DeeplinkActivity) : APICallback<Any>, ContentListener, Callback<Any> {
    override fun onMessage(status: String) {
        activity.TAG
    }

    /**
     * Chooses the next screen from errorCode. A non-logged user goes to the main activity or
     * sign-in, an unsubscribed or upgrade-required user goes to a purchase flow, an invalid
     * session does nothing, and any other code opens the content details screen. errorCode must
     * not be null, because the !! on the first comparison throws before any branch runs. The first
     * code is matched case-sensitively, so "err_non_logged_user" falls through, while
     * "err_upgrade_premium" still matches because that comparison ignores case.
     */
    override fun onCardAction(cardData: CardData, errorCode: String?) {
        activity.TAG
        if (errorCode!!.equals("ERR_NON_LOGGED_USER", false)) {
            // If either of the two listed packages is installed, the main activity opens instead
            // of sign-in; both checks go through the activity's own isPackageInstalled.
            if (activity.isPackageInstalled("com.tataskymore.open.uat") ||
                    activity.isPackageInstalled("tv.accedo.studio.paytv.tatasky")) {
                activity.openMainActivity()
            } else {
                val intent = Intent(activity, SignInActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
            }
        } else if (errorCode.equals("ERR_INVALID_SESSION_ID", false)) {

        } else if (errorCode.equals("ERR_USER_NOT_SUBSCRIBED", false) || errorCode.equals("ERR_UPGRADE_PREMIUM", ignoreCase = true)) {
            // Jio and Fire OS devices have their own subscription flows
            if (null != ObtevikPrefs.getInstance()) {
                ObtevikPrefs.getInstance()
                // The OS type is compared case-sensitively with "jioOS". On a match, a request
                // carrying the error code and the card runs through the API service. The method
                // then returns, so neither the Fire OS screen nor the default purchase screen
                // opens.
                if (ObtevikPrefs.getOsType() == "jioOS") {
                    val databaseRequest = JioZLARequest(JioSubscriptionCallback(activity, errorCode, cardData))
                    APIService.getInstance().execute(databaseRequest)
                    return
                }
            }
            if (null != ObtevikPrefs.getInstance()) {
                ObtevikPrefs.getInstance()
                // On "fireOS", the purchase screen is started for a result with the card under
                // "MOVIE_TAG", and the result comes back to the activity under its
                // REQUEST_TATA_SIGNIN code. No new-task flag is set on this path, unlike the other
                // two screens started from this method.
                if (ObtevikPrefs.getOsType() == "fireOS") {
                    val databaseRequest = Intent(activity, AmazonInAppPurchaseActivity::class.java)
                    databaseRequest.putExtra("MOVIE_TAG", cardData)
                    activity.startActivityForResult(databaseRequest, activity.REQUEST_TATA_SIGNIN)
                    return
                }
            }
            // Devices that match neither OS type, and any case where the prefs instance is null,
            // reach the non-premium screen with the same "MOVIE_TAG" extra.
            val databaseRequest = Intent(activity, NonPremiumUserActivity::class.java)
            databaseRequest.putExtra("MOVIE_TAG", cardData)
            databaseRequest.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(databaseRequest)
        } else {
            // Only live cards without a carousel name get one named "deeplink". The type is
            // compared ignoring case, so "LIVE" counts. A card that already has a name keeps it,
            // and a card with a null type is left unchanged.
            val type = cardData.generalInfo.type
            if (null != type) {
                if (type.equals("live", ignoreCase = true)) {
                    if (null == cardData.getLiveCarouselName()) {
                        cardData.setLiveCarouselName(CarouselName("deeplink"))
                    }
                }
            }
            val detailsIntent = Intent(activity, ContentDetailsActivityNew::class.java)
            // UHD support is cleared before the force-update check. It therefore stays false even
            // when that check returns early and no details screen opens.
            PlaybackUtils.uhdSupported = false
            // When checkForceUpdate reports true, the method returns with the activity still open
            // and no details screen started.
            if (activity.checkForceUpdate()) {
                return
            }
            // The details screen receives the card, its id, a flag that marks the deeplink origin
            // and the activity's deeplinkSource.
            detailsIntent.putExtra("CardData", cardData)
            detailsIntent.putExtra("id", cardData._id)
            // With CLEAR_TOP, if the details activity is already in the task, the activities above
            // it are closed.
            detailsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            detailsIntent.putExtra("isFromDeeplinkActivity", true)
            detailsIntent.putExtra("deeplinkSource", activity.deeplinkSource)
            activity.startActivity(detailsIntent)
            // playbackCardLoader is cleared only after the details screen is started and this activity
            // is finishing.
            activity.finish()
            PlaybackUtils.playbackCardLoader = null
        }
    }

    /**
     * A failed properties request leaves every preference and activity field as it was, and
     * nothing is retried here.
     */
    override fun onFailure(t: Throwable, errorCode: Int) {
        activity.TAG
        t.message
    }

    /**
     * Only a non-null response with a non-null body is handled. The body is cast to
     * TVPropertiesResponseData, which throws ClassCastException for any other body type. When the
     * properties are null, the method ends with nothing written.
     */
    override fun onResponse(response: APIResponse<Any>?) {
        if (response != null && response.body() != null) {
            val responseData = response.body() as TVPropertiesResponseData
            val properties = responseData.properties
            if (null != properties) {
                if (null != properties.smartTvSubscriptionMessage) {
                    val subscriptionMessage = properties.smartTvSubscriptionMessage
                    // "&#10;" is the HTML numeric reference for a line feed. Example: "Pay
                    // now&#10;Enjoy" becomes "Pay now", three line breaks, then "Enjoy". The
                    // welcome message below uses two breaks instead of three.
                    val pattern: Pattern = Pattern.compile("&#10;")
                    val matcher: Matcher = pattern.matcher(subscriptionMessage)
                    activity.subscriptionMessage = matcher.replaceAll("\n\n\n")
                }
                // The login message gets the same three-break replacement as the subscription
                // message. When the property is null, the activity keeps its earlier loginMessage,
                // and that earlier value is still written to preferences further down.
                if (null != properties.smartTVLoginMessage) {
                    val loginText: String = properties.smartTVLoginMessage
                    val pattern1: Pattern = Pattern.compile("&#10;")
                    activity.loginMessage = pattern1.matcher(loginText).replaceAll("\n\n\n")
                }
                if (null != properties.smartTVWelcomeMessage) {
                    val welcomeText: String = properties.smartTVWelcomeMessage
                    val pattern2: Pattern = Pattern.compile("&#10;")
                    activity.welcomeMessage = pattern2.matcher(welcomeText).replaceAll("\n\n")
                }
                // The background image is kept on the activity only when the server sends one.
                if (null != properties.signInSignUpBgImage) {
                    activity.signInBackgroundImage = properties.signInSignUpBgImage
                }
                // These four preference fields are assigned from the properties without any null
                // check, so every response overwrites them with whatever the server sent.
                ObtevikPrefs.getInstance().cashedToken = properties.ftvSignUpSuccessPromoMessage
                ObtevikPrefs.getInstance()
                ObtevikPrefs.getInstance().appVersion = properties.fireTvTrialOfferDays
                ObtevikPrefs.getInstance()
                ObtevikPrefs.getInstance().smartTvLogo = properties.fireTvPreExpMessage
                ObtevikPrefs.getInstance().smartTvName = properties.fireTvPostExpMessage

                // Each Dolby value is stored under its own string key only when present; an absent
                // value leaves the stored one in place.
                if (properties.dolbyTvUrl != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("pref_dolbyTv_Url", properties.dolbyTvUrl)
                }
                if (properties.dolbyLogoThumbnail != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("pref_dolby_Loogo_Thumbnail", properties.dolbyLogoThumbnail)
                }
                if (properties.dolbyLogoDetailScreen != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("pref_dolby_Logo_Details", properties.dolbyLogoDetailScreen)
                }
                if (properties.androidTVdolbyLogoDetails != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("android_TV_dolby_LogoDetails", properties.androidTVdolbyLogoDetails)
                }
                // Reads activity.signInBackgroundImage, not the property, so it must run after the background
                // image step above. When the server sends no image, the value left from an earlier
                // run is written again.
                ObtevikPrefs.getInstance().setSmartTvBackgroundImage(activity.signInBackgroundImage)


                // The device-code, QR and QR alert messages are assigned without checks, like the
                // four fields above.
                ObtevikPrefs.getInstance().smartTvHeader = properties.smartTVDeviceCodeMsg
                ObtevikPrefs.getInstance().smartTvQrCodeMessage = properties.smartTVQRCodeMsg
                ObtevikPrefs.getInstance().smartTvCaption = properties.smartTVQRCodeAlertMsg
                if (null != properties.contentCompletePercentage) {
                    ObtevikPrefs.getInstance().zoomLevel = properties.contentCompletePercentage
                }
                // A null or empty enablePastEpg leaves the stored flag unchanged. Any other value
                // gives true only when it equals "true" ignoring case, so "TRUE" gives true and
                // "yes" gives false.
                if (!TextUtils.isEmpty(properties.enablePastEpg)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setPastEpgEnabled("true".equals(properties.enablePastEpg, true))
                }

                // Mux settings are parsed from the property's string form. A value that is not a
                // JSON object, or a failing report, is printed, and the steps after it still run.
                try {
                    val muxData = properties.muxEnabledPlatform.toString()
                    val muxJson = Gson().fromJson(muxData, JsonElement::class.java).asJsonObject
                    DeeplinkActivity.reportMuxAnalytics(activity, muxJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //    Update Flow for FIRE TV and SONY TV
                if ((null != properties.fireTvForceUpgradeVersionV2 && properties.fireTvForceUpgradeVersionV2.length > 0) || (null != properties.sonyTvForceUpgradeVersion && properties.sonyTvForceUpgradeVersion.length > 0)) {
                    // Starts at 0. If the chosen string is not a number, the catch keeps the
                    // earlier minimumVersionCode.
                    var forceUpdateVersion = 0
                    try {
                        // This condition compares two fixed strings that never match, so the Sony
                        // version is always the one parsed. For example, sonyTvForceUpgradeVersion
                        // "312" sets minimumVersionCode to 312. When only the Fire TV version is
                        // set, parseInt receives null and throws, and minimumVersionCode keeps its
                        // value.
                        if ("firePreproduction".equals("sonyProduction", false) || "sonyProduction".equals("fireProduction", false)) {
                            forceUpdateVersion = Integer.parseInt(properties.fireTvForceUpgradeVersionV2)
                        } else {
                            forceUpdateVersion = Integer.parseInt(properties.sonyTvForceUpgradeVersion)
                        }
                    } catch (ex: Exception) {
                        forceUpdateVersion = activity.minimumVersionCode
                    }
                    activity.minimumVersionCode = forceUpdateVersion
                }
                // forceUpgradeText replaces updateMessage only when present.
                if (null != properties.forceUpgradeText) {
                    activity.updateMessage = properties.forceUpgradeText
                }
                // The login and welcome messages are written from the activity fields set above. A
                // message missing from this response is therefore written again with the value
                // left from before.
                ObtevikPrefs.getInstance().setTvNote(activity.loginMessage)
                ObtevikPrefs.getInstance().setSmartTvWelcomeMessage(activity.welcomeMessage)
                if (properties.ooyalaMidRollAdTriggerCTV != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("movie trigger times", properties.ooyalaMidRollAdTriggerCTV)
                }
                // The subscription message follows the same rule and is written from the activity
                // field, not from the property.
                ObtevikPrefs.getInstance().setSmartTvSubscriptionMessage(activity.subscriptionMessage)

                // sdLiveTracks must be a decimal integer string: "800" stores 800 under
                // "pref_tv_bitrate_live". A non-numeric value throws NumberFormatException outside
                // any try, which ends onResponse and skips every later step.
                var BitraetLiveTracks = properties.sdLiveTracks
                if (null != BitraetLiveTracks) {
                    ObtevikPrefs.getInstance()
                    val bitratelive = Integer.parseInt(BitraetLiveTracks)
                    ObtevikPrefs.prefsStore.putIntPref(bitratelive, "pref_tv_bitrate_live")
                }

                // The VOD track count follows the same rule and is stored under
                // "pref_tv_bitrate_vod".
                var BitraetVodTracks = properties.sdAzureTracks
                if (null != BitraetVodTracks) {
                    ObtevikPrefs.getInstance()
                    val bitratevod = Integer.parseInt(BitraetVodTracks)
                    ObtevikPrefs.prefsStore.putIntPref(bitratevod, "pref_tv_bitrate_vod")
                }
                // ENABLED CLEVERTAP
                if (null != properties.enabledCleverTap) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("enable_cleverTap", properties.enabledCleverTap)
                }
                // subtitle logo
                if (null != properties.subtitleLogoBannerWhite) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("pref_subtitle_Logo_White", properties.subtitleLogoBannerWhite)
                }
                if (null != properties.subtitleLogoBannerBlack) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("pref_subtitle_Logo_Black", properties.subtitleLogoBannerBlack)
                }
                // AuthCodeTerminateCount is kept in the smartTvColor preference field, and only
                // when present.
                if (null != properties.AuthCodeTerminateCount) {
                    ObtevikPrefs.getInstance().smartTvColor = properties.AuthCodeTerminateCount
                }
                if (null != properties.stbConsent) {
                    DeeplinkActivity.ZERO
                }
                // Auto-play is switched on for every response, whatever the properties say.
                ObtevikPrefs.getInstance().autoPlayEnabled = true
                // The search JSON is parsed for its universalSearch value and is also stored
                // whole, as raw text, under "pref_smarttv_search_config". An empty string parses
                // to null and stores nothing. Malformed JSON throws JsonSyntaxException outside
                // any try and ends the method.
                if (properties.searchConfigV2AndroidTV != null) {
                    val data: String = properties.searchConfigV2AndroidTV
                    val g = Gson()
                    val jsonSearch: SearchConfig? = g.fromJson(data, SearchConfig::class.java)
                    if (null != jsonSearch) {
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.getInstance().setSearchConfigUniversal(jsonSearch.universalSearch)
                        SessionHelper.putString(ObtevikPrefs.getInstance().mPrefs, "pref_smarttv_search_config", data)
                    }
                }
                if (null != properties.partnerDetailsTV) {
                    // Partner details are parsed without a try, so malformed JSON ends onResponse
                    // here.
                    ObtevikPrefs.getInstance().partnerDetails = Gson().fromJson(properties.partnerDetailsTV, PartnerDetailsTV::class.java)
                }
                // The IAP config supplies the title, subtitle, payment text and subscription text.
                // The subscription text goes both to smartTvTitle and to its own key, and the full
                // JSON is stored as well.
                if (properties.amazonIAPV2Config != null) {
                    val jsonIAP: AmazonIAPList? = Gson().fromJson(properties.amazonIAPV2Config, AmazonIAPList::class.java)
                    if (null != jsonIAP) {
                        ObtevikPrefs.getInstance().edit().putString("pref_iap_title", jsonIAP.title).apply()
                        ObtevikPrefs.getInstance().edit().putString("pref_iap_subtitle", jsonIAP.subtitle).apply()
                        ObtevikPrefs.getInstance().setIapPaymentText(jsonIAP.paymentText)
                        val iapPrefs = ObtevikPrefs.getInstance()
                        val subscriptionText = jsonIAP.subscriptionText
                        iapPrefs.smartTvTitle = subscriptionText
                        iapPrefs.edit().putString("pref_iap_subscription_text", subscriptionText).apply()
                        SessionHelper.putString(ObtevikPrefs.getInstance().mPrefs, "pref_firetv_iap_config", properties.amazonIAPV2Config)
                    }
                }
                if (properties.epgAmazonLiveDomainConfig != null) {
                    // The EPG domain config supplies an original URL and a replacement URL, which
                    // are stored as a pair only when the JSON parses to an object.
                    val jsonDomainChange: AmazonEPGDomainChange? = Gson().fromJson(properties.epgAmazonLiveDomainConfig, AmazonEPGDomainChange::class.java)
                    if (null != jsonDomainChange) {
                        ObtevikPrefs.getInstance().setOriginalDomain(jsonDomainChange.getOriginalURL())
                        ObtevikPrefs.getInstance().setReplacedDomain(jsonDomainChange.getReplaceURL())
                    }
                }
                //Artist Language
                if (!TextUtils.isEmpty(properties.artistConfigAndroidTV)) {
                    val data: String = properties.artistConfigAndroidTV
                    val artist: ArtistConfig? = Gson().fromJson(data, ArtistConfig::class.java)
                    if (null != artist) {
                        ObtevikPrefs.getInstance().edit().putString("pref_smarttv_artist_config_language", artist.language).apply()
                        SessionHelper.putString(ObtevikPrefs.getInstance().mPrefs, "pref_smarttv_artist_config", data)
                    }
                }
                if (properties.epgAmazonLiveDomainConfig != null) {
                    val jsonDomainChange: AmazonEPGDomainChange? = Gson().fromJson(properties.epgAmazonLiveDomainConfig, AmazonEPGDomainChange::class.java)
                    if (null != jsonDomainChange) {
                        ObtevikPrefs.getInstance().setOriginalDomain(jsonDomainChange.getOriginalURL())
                        ObtevikPrefs.getInstance().setReplacedDomain(jsonDomainChange.getReplaceURL())
                    }
                }
                if (null != properties.seekConfigAndroidTv) {
                    val seekConfigAndroidTv: String? = properties.seekConfigAndroidTv
                    val gson = Gson()
                    // A string that parses to nothing stores nothing.
                    // playerSkipDuration is stored as an int under "seekbar_value".
                    val seekBar: SeekBar? = gson.fromJson(seekConfigAndroidTv, SeekBar::class.java)
                    if (seekBar != null) {
                        ObtevikPrefs.getInstance().edit().putInt("seekbar_value", seekBar.playerSkipDuration).apply()
                    }
                }
                // DFP ADS
                if (!TextUtils.isEmpty(properties.dfpAdTagAndroid)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("dfpAdTagAndroid", properties.dfpAdTagAndroid)
                }
                ObtevikPrefs.getInstance()
                ObtevikPrefs.prefsStore.putBooleanPref("dfpAdTagEnabled", properties.isDfpEnabledAndroidTV)
                if (!TextUtils.isEmpty(properties.dfpAdPartnerConfig)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("dfp_ad_partner_config", properties.dfpAdPartnerConfig)
                }
                // The ads flag is passed on only when the property is present, so the stored value
                // survives a response that leaves it out.
                if (null != properties.adsEnabled) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setAdEnabled(properties.adsEnabled)
                }
                //Akamai Analytics
                if (null != properties.akamaiAnalyticsEnabled) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("akamai_analytics_enabled", properties.akamaiAnalyticsEnabled)
                }
                if (null != properties.playAzureAndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("play_Azure_TV", properties.playAzureAndroidTV)
                }
                // Bitrate caps per quality
                if (null != properties.tvBitrateCapVod) {
                    val data: String = properties.tvBitrateCapVod
                    val g = Gson()
                    // The JSON holds every sd_bitrate and hd_bitrate tier, each with min and
                    // max. An empty cap or a missing tier ends the filling there and is only printed.
                    try {
                    val vodBitrateCapEntity: TvBitrateCapVod = g.fromJson(data, TvBitrateCapVod::class.java)
                    // Keys combine the stream kind, quality group, tier and bound; for example,
                    // the min of the VOD sd_bitrate low tier goes under "vod_sd_low_min". The live
                    // block below uses the "live_" prefix, so both blocks share the
                    // application-wide map without overwriting each other.
                    val cacheMap = AndroidTVApplication.bitrateLimits
                    cacheMap.put("vod_sd_auto_min", vodBitrateCapEntity.sd_bitrate.auto.min)
                    cacheMap.put("vod_sd_auto_max", vodBitrateCapEntity.sd_bitrate.auto.max)
                    cacheMap.put("vod_sd_low_min", vodBitrateCapEntity.sd_bitrate.low.min)
                    cacheMap.put("vod_sd_low_max", vodBitrateCapEntity.sd_bitrate.low.max)
                    cacheMap.put("vod_sd_medium_min", vodBitrateCapEntity.sd_bitrate.medium.min)
                    cacheMap.put("vod_sd_medium_max", vodBitrateCapEntity.sd_bitrate.medium.max)
                    cacheMap.put("vod_sd_hd_min", vodBitrateCapEntity.sd_bitrate.hd.min)
                    cacheMap.put("vod_sd_hd_max", vodBitrateCapEntity.sd_bitrate.hd.max)
                    cacheMap.put("vod_hd_auto_min", vodBitrateCapEntity.hd_bitrate.auto.min)
                    cacheMap.put("vod_hd_auto_max", vodBitrateCapEntity.hd_bitrate.auto.max)
                    cacheMap.put("vod_hd_low_min", vodBitrateCapEntity.hd_bitrate.low.min)
                    cacheMap.put("vod_hd_low_max", vodBitrateCapEntity.hd_bitrate.low.max)
                    cacheMap.put("vod_hd_medium_min", vodBitrateCapEntity.hd_bitrate.medium.min)
                    cacheMap.put("vod_hd_medium_max", vodBitrateCapEntity.hd_bitrate.medium.max)
                    cacheMap.put("vod_hd_hd_min", vodBitrateCapEntity.hd_bitrate.hd.min)
                    cacheMap.put("vod_hd_hd_max", vodBitrateCapEntity.hd_bitrate.hd.max)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                if (null != properties.tvBitrateCapLive) {
                    val data: String = properties.tvBitrateCapLive
                    val g = Gson()
                    try {
                    // These are the same sixteen keys as the VOD block, with the "live_" prefix.
                    // If a step fails part way, the keys already put stay in the map.
                    val liveBitrateCapEntity: TVBitrateCapLive = g.fromJson(data, TVBitrateCapLive::class.java)
                    val cacheMap = AndroidTVApplication.bitrateLimits
                    cacheMap.put("live_sd_auto_min", liveBitrateCapEntity.sd_bitrate.auto.min)
                    cacheMap.put("live_sd_auto_max", liveBitrateCapEntity.sd_bitrate.auto.max)
                    cacheMap.put("live_sd_low_min", liveBitrateCapEntity.sd_bitrate.low.min)
                    cacheMap.put("live_sd_low_max", liveBitrateCapEntity.sd_bitrate.low.max)
                    cacheMap.put("live_sd_medium_min", liveBitrateCapEntity.sd_bitrate.medium.min)
                    cacheMap.put("live_sd_medium_max", liveBitrateCapEntity.sd_bitrate.medium.max)
                    cacheMap.put("live_sd_hd_min", liveBitrateCapEntity.sd_bitrate.hd.min)
                    cacheMap.put("live_sd_hd_max", liveBitrateCapEntity.sd_bitrate.hd.max)
                    cacheMap.put("live_hd_auto_min", liveBitrateCapEntity.hd_bitrate.auto.min)
                    cacheMap.put("live_hd_auto_max", liveBitrateCapEntity.hd_bitrate.auto.max)
                    cacheMap.put("live_hd_low_min", liveBitrateCapEntity.hd_bitrate.low.min)
                    cacheMap.put("live_hd_low_max", liveBitrateCapEntity.hd_bitrate.low.max)
                    cacheMap.put("live_hd_medium_min", liveBitrateCapEntity.hd_bitrate.medium.min)
                    cacheMap.put("live_hd_medium_max", liveBitrateCapEntity.hd_bitrate.medium.max)
                    cacheMap.put("live_hd_hd_min", liveBitrateCapEntity.hd_bitrate.hd.min)
                    cacheMap.put("live_hd_hd_max", liveBitrateCapEntity.hd_bitrate.hd.max)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // The carousel limit is stored as the raw string, with no number check.
                if (null != properties.jioStbCarouselLimit) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("JIO_CAROUSEL_LIMIT", properties.jioStbCarouselLimit)
                }
                if (null != properties.contentRatingConfig) {
                    val data: String? = properties.contentRatingConfig
                    // The rating JSON may carry "duration" and "text", and each is stored only if
                    // present. For example, {"duration":"10","text":"Rated"} stores 10 under
                    // "maturity_Rating_Timer" and "Rated" under "maturity_Rating_Text". A
                    // non-numeric duration throws from toInt outside any try.
                    val ratingTimer = Gson().fromJson(data, JsonObject::class.java)
                    if (ratingTimer != null && ratingTimer.has("duration")) {
                        ObtevikPrefs.getInstance()
                        val timer = ratingTimer.get("duration").asString
                        ObtevikPrefs.prefsStore.putIntPref(timer.toInt(), "maturity_Rating_Timer")
                    }
                    if (ratingTimer != null && ratingTimer.has("text")) {
                        ObtevikPrefs.getInstance()
                        val ratingText = ratingTimer.get("text").asString
                        ObtevikPrefs.prefsStore.putStringPref("maturity_Rating_Text", ratingText)
                    }
                }

                //kids
                if (properties.kidProfileDefaultMaturity != null) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.prefsStore.putStringPref("KIDS_MATURITY_LEVEL", properties.kidProfileDefaultMaturity)
                }
                // An empty or null default profile image sets the stored value to an empty string
                // instead of keeping the earlier one.
                if (!TextUtils.isEmpty(properties.defaultProfileImage)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDefaultProfile(properties.defaultProfileImage)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDefaultProfile("")
                }

                // Without default content languages from the server, a fixed comma-separated list
                // of seven languages is stored.
                if (!TextUtils.isEmpty(properties.defaultContentLanguages)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDefaultContentLanguages(properties.defaultContentLanguages)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDefaultContentLanguages("telugu,tamil,kannada,malayalam,bengali,marathi,hindi")
                }

                if (properties.tvPackupdateTexts != null) {
                    var packTextString: String? = properties.tvPackupdateTexts
                    val gson = Gson()
                    // Both pack update texts are written only when the JSON parses to an object;
                    // an empty string parses to null and leaves both unchanged.
                    val packTextData: TvPackupdateTexts? = gson.fromJson(packTextString, TvPackupdateTexts::class.java)
                    if (null != packTextData) {
                        ObtevikPrefs.getInstance().setDefaultIapUpdateText(packTextData.iapPurchaseText)
                        ObtevikPrefs.getInstance().setDefaultPremiumUpdateText(packTextData.premiumUpdateText)
                    }

                }
                // The sponsor image config must be a JSON object whose "url" value goes to
                // "tobacco_image". A value that is not an object makes asJsonObject throw
                // IllegalStateException outside any try.
                var tobaccoData = properties.ShowSponsorImgAdsUrl
                if (null != tobaccoData) {
                    tobaccoData = tobaccoData.toString()
                    val tobaccoJson = Gson().fromJson(tobaccoData, JsonElement::class.java).asJsonObject
                    if (null != tobaccoJson && tobaccoJson.get("url") != null) {
                        ObtevikPrefs.getInstance()
                        val imgaeUrl = tobaccoJson.get("url").asString
                        ObtevikPrefs.prefsStore.putStringPref("tobacco_image", imgaeUrl)
                    }
                }

                if (null != properties.MinsforAnalyticsLocalStore) {
                    SessionHelper.putString(ObtevikPrefs.getInstance().mPrefs, "minsforAnalyticsLocalStore", properties.MinsforAnalyticsLocalStore)
                }

                // Each of these three steps has its own try, so a failure in one does not stop the
                // next.
                try {
                    if (null != properties.heartbeatStatusInterval) {
                        ObtevikPrefs.getInstance().edit().putString("timeforConCurrency", properties.heartbeatStatusInterval).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    if (null != properties.screenSaverImages) {
                        ObtevikPrefs.getInstance().edit().putString("screenSaverImages", properties.screenSaverImages).apply()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // isKafkaEnabled is read as a JSON object. Without an "isKafkaEnabled_android"
                    // member, the flag is stored as "false". When the property is null, nothing is
                    // written and the stored flag stays.
                    if (null != properties.isKafkaEnabled) {
                        var kafkaData: String? = properties.isKafkaEnabled.toString()
                        val kafkaJson = Gson().fromJson(kafkaData.toString(), JsonElement::class.java).asJsonObject
                        if (null != kafkaJson && kafkaJson.get("isKafkaEnabled_android") != null) {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setKafkaEnabled(kafkaJson.get("isKafkaEnabled_android").asString)
                        } else {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setKafkaEnabled("false")
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // The newer Kafka config holds the enabled flag at the top level and the
                    // per-event flags inside "android_mobile_info". For example,
                    // {"isKafkaEnabled_android":"true","android_mobile_info":{"contentplayed":"true"}}
                    // stores "true" for enabled and for content played, "false" for started and
                    // for player error, and the fixed default URL.
                    if (null != properties.isKafkaEnabledInfo) {
                        var kafkaData: String? = properties.isKafkaEnabledInfo.toString()
                        val kafkaJson = Gson().fromJson(kafkaData.toString(), JsonElement::class.java);
                        val jsonObjectKafka = kafkaJson.asJsonObject

                        if (null != jsonObjectKafka) {
                            // kafkaEnabled Details
                            if (jsonObjectKafka.get("isKafkaEnabled_android") != null) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaEnabledNew(jsonObjectKafka.get("isKafkaEnabled_android").asString)
                            } else {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaEnabledNew("false")
                            }
                            // contentplayed
                            val promos: JsonObject = jsonObjectKafka.getAsJsonObject("android_mobile_info") ?: JsonObject()
                            if (promos.get("contentplayed") != null) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaContentPlayed(promos.get("contentplayed").asString)
                            } else {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaContentPlayed("false")
                            }
                            // content started
                            if (promos.get("contentstarted") != null) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaContentStarted(promos.get("contentstarted").asString)
                            } else {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaContentStarted("false")
                            }
                            // player error
                            if (promos.get("playererror") != null) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaPlayerError(promos.get("playererror").asString)
                            } else {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaPlayerError("false")
                            }
                            // url
                            if (promos.get("url") != null) {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaUrl(promos.get("url").asString)
                            } else {
                                ObtevikPrefs.getInstance()
                                ObtevikPrefs.setKafkaUrl("https://streamstats.example/android/message/")
                            }

                        } else {
                            ObtevikPrefs.getInstance()
                            ObtevikPrefs.setKafkaEnabledNew("false")
                        }

                    } else {
                        // With no config at all, every Kafka flag is reset to "false" and the URL
                        // to empty. In the object case above, by contrast, a missing URL gets the
                        // fixed default.
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setKafkaEnabledNew("false")
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setKafkaContentPlayed("false")
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setKafkaContentStarted("false")
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setKafkaPlayerError("false")
                        ObtevikPrefs.getInstance()
                        ObtevikPrefs.setKafkaUrl("")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The Atmos values use a null check, so an empty string from the server is stored
                // as it is. The Dolby Vision, HDR10 and later logo values use isEmpty instead, so
                // both empty and null become an empty string.
                if (null != properties.dolbyAtmosTvUrl) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyAtmosTvUrl(properties.dolbyAtmosTvUrl)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyAtmosTvUrl("")
                }

                if (null != properties.dolbyAtmosLogoThumbnail) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyAtmosLogoThumbnail(properties.dolbyAtmosLogoThumbnail)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyAtmosLogoThumbnail("")
                }


                if (!TextUtils.isEmpty(properties.dolbyVisionLogoThumbnail)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyVisionLogoThumbnail(properties.dolbyVisionLogoThumbnail)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyVisionLogoThumbnail("")
                }
                //HDR10LogoThumbnail
                if (!TextUtils.isEmpty(properties.HDR10LogoThumbnail)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10TvLogoThumbnail(properties.HDR10LogoThumbnail)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10TvLogoThumbnail("")
                }

                // Without an HEVC value, a fixed default manifest string is stored.
                if (!TextUtils.isEmpty(properties.androidAzureHEVC)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setAzureHevc(properties.androidAzureHEVC)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setAzureHevc("manifest(format=mpd-time-cmaf,encryption=cenc)")
                }
                ObtevikPrefs.getInstance()
                // The search-by-language flag is written on every response.
                ObtevikPrefs.prefsStore.putBooleanPref("is_Search_Person_ByLanguage", properties.searchPersonByLanguage)
                // Non-positive sync times are stored as 0, so -5 gives 0 and 30 gives 30.
                if (properties.epgSyncTime > 0) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setEpgSyncTime(properties.epgSyncTime)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setEpgSyncTime(0)
                }

                // UHD supported resolution sample
                if (null != properties.uhdresolutions) {
                    val uhdStr = properties.uhdresolutions
                    val uhdEntity: UhdResolutions? = Gson().fromJson(uhdStr, UhdResolutions::class.java)
                    // Device 4K capability is checked and stored only when the resolutions parse;
                    // otherwise the stored flag keeps its earlier value.
                    if (null != uhdEntity) {
                        ObtevikPrefs.getInstance().setUhdResolutions(uhdEntity)
                        val isDevice4k: Boolean = PlaybackUtils.isUhdDecodeSupported()
                        ObtevikPrefs.getInstance().setDevice4k(isDevice4k)
                    }
                }
                // Each of these feature flags is first reset to false and then set only when its
                // property is true. A flag turned off on the server is therefore cleared here
                // instead of keeping an earlier true.
                ObtevikPrefs.getInstance()
                ObtevikPrefs.setDolbyVisionEnabled(false)
                // Enable DolbyVision Android Config
                if (properties.enableDolbyVisionAndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setDolbyVisionEnabled(true)
                }
                ObtevikPrefs.getInstance()
                ObtevikPrefs.setHdr10Enabled(false)
                // Enable HDR10 Android Config
                if (properties.enableHDR10AndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10Enabled(true)
                }
                ObtevikPrefs.getInstance()
                ObtevikPrefs.setCodecLogsDetailsEnabled(false)
                // Enable Codec logs  Android Config
                if (properties.enableCodecLogsInDetails) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setCodecLogsDetailsEnabled(properties.enableCodecLogsInDetails)
                }
                ObtevikPrefs.getInstance()
                ObtevikPrefs.setHdr10PlusEnabled(false)
                // Enable HDR10PLUS Android Config
                if (properties.enableHDR10PlusAndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10PlusEnabled(true)
                }
                ObtevikPrefs.getInstance()
                ObtevikPrefs.setHlgEnabled(false)
                // Enable HDR Android Config
                if (properties.enableHDRAndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHlgEnabled(true)
                }
                // The HDR10+ and HLG logos follow the isEmpty rule, so an absent logo is stored as
                // an empty string.
                if (!TextUtils.isEmpty(properties.hDR10PlusLogoThumbnail)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10PlusTvLogoThumbnail(properties.hDR10PlusLogoThumbnail)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHdr10PlusTvLogoThumbnail("")
                }
                if (!TextUtils.isEmpty(properties.hDRLogoThumbnail)) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHlgTvLogoThumbnail(properties.hDRLogoThumbnail)
                } else {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setHlgTvLogoThumbnail("")
                }
                //Max Device Logout Dialog
                ObtevikPrefs.getInstance().setMaxDeviceDialogShown(false)
                // Enable Max DEvice Logut dialog
                if (properties.enableMaxDeviceDialogAndroidTV) {
                    ObtevikPrefs.getInstance().setMaxDeviceDialogShown(properties.enableMaxDeviceDialogAndroidTV)
                }
                //For SSAI
                ObtevikPrefs.getInstance()
                // The SSAI flag is also reset first, so only a true property leaves it enabled.
                ObtevikPrefs.setSsaiEnabled(false)
                if(properties.isSSAIParamsEnabledAndroidTV) {
                    ObtevikPrefs.getInstance()
                    ObtevikPrefs.setSsaiEnabled(properties.isSSAIParamsEnabledAndroidTV)
                }
            }

        }
    }

    /**
     * A failed Retrofit call changes nothing.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        activity.TAG
    }

    /**
     * Only a non-null body is read. It is cast to BaseResponseData, which throws
     * ClassCastException for any other body type, and nothing from it is stored.
     */
    override fun onResponse(call: Call<Any>, result: Response<Any>) {
        if (result.body() != null) {
            val browseCardsList = result.body()!! as BaseResponseData
            activity.TAG
        }
    }

}
