/*
 * Jackson model for a flat set of configuration properties, filled from JSON whose keys match the
 * public field names. With ignoreUnknown, keys that match no field are skipped rather than failing
 * the read. Nothing here parses or validates values: most are plain Strings, and the primitive
 * booleans, ints and the float fall back to false, 0 and 0.0 when their key is absent.
 */
package com.obtevik.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TVPropertiesResultData implements Serializable
{
	public String amazonIAPV2Config;
	public String epgAmazonLiveDomainConfig;
	/**
	 * Primitive booleans cannot be null, so an absent key and an explicit false look the same to
	 * callers.
	 */
	public boolean isDfpEnabledAndroidTV;
	public boolean enableCodecLogsInDetails;
	public boolean searchPersonByLanguage;
	public int epgSyncTime;
	public String AuthCodeTerminateCount;

	public String defaultContentLanguages;
	public String fireTvPreExpMessage;
	public String fireTvPostExpMessage;
	public String fireTvTrialOfferDays;
	public String kidProfileDefaultMaturity;
	public int maturityRatingTimer;
	public boolean enableHDRAndroidTV;
	public boolean enableHDR10AndroidTV;
	public boolean enableHDR10PlusAndroidTV;
	public boolean enableDolbyVisionAndroidTV;
	public boolean enableMaxDeviceDialogAndroidTV;
 	public String searchConfigV2AndroidTV;
 	/**
 	 * Field names act as case-sensitive JSON keys: HDR10LogoThumbnail starts upper-case and
 	 * hDRLogoThumbnail lower-case, so changing either case breaks its mapping.
 	 */
 	public String HDR10LogoThumbnail;
	public String hDRLogoThumbnail;
	public String hDR10PlusLogoThumbnail;
	public String dolbyVisionLogoThumbnail;

	public String dolbyAtmosTvUrl;
	public String dolbyLogoDetailScreen;
	public String dolbyTvUrl;
	public String dolbyLogoThumbnail;
	public String dolbyAtmosLogoThumbnail;
	public String androidTVdolbyLogoDetails;
	public String androidAzureHEVC;
	public String contentRatingConfig;
	public String artistConfigAndroidTV;
	/**
	 * One declaration creates six separate String fields, each mapped under its own name.
	 */
	public String forceUpgradeText, ftvPromotionStartDays, ftvPromotionEndDays, ftvInAppPromotionalMessage, sonyTvForceUpgradeVersion, jioStbCarouselLimit;
	public String subtitleLogoBannerWhite;
	public String subtitleLogoBannerBlack;
    public String amazonIAPDiscountConfig;

	public String ShowSponsorImgAdsUrl;
	public String Amazon_SKU;
	public String MinsforAnalyticsLocalStore;
	public String ooyalaMidRollAdTriggerCTV;
	public String ooyalaMidRollAdTrigger;
	/**
	 * The explicit 0 matches the int default, so an absent key and this initializer give the same
	 * value.
	 */
	public int autoPlaySeconds = 0;
	public float contentCompletePercentage;
	public String playAzureAndroidTV;
	public String dfpAdTagAndroid;
	public String dfpAdPartnerConfig;
	public String adsEnabled;
	public String signInSignUpBgImage;
	public String smartTVWelcomeMessage;
	public String smartTVLoginMessage;
	public String smartTvSubscriptionMessage;
	public String enablePastEpg;
	public String defaultProfileImage;
    public String smartTVDeviceCodeMsg;
	public String smartTVQRCodeMsg;
	public String smartTVQRCodeAlertMsg;
	public String tvPackupdateTexts;
	public boolean muxEnabled;
	public String muxEnabledPlatform;
	public String ftvSignUpSuccessPromoMessage;
	public String partnerDetailsTV;

	public String fireTvForceUpgradeVersion;
	public String fireTvForceUpgradeVersionV2;
	public String akamaiAnalyticsEnabled;
    public String isKafkaEnabled;
	public String isKafkaEnabledInfo;
	public String enabledCleverTap;
	public String rankingCardImages;
	/**
	 * This field and tvBitrateCapVod are plain Strings rather than the bitrate model types, so
	 * this class does no nested decoding of them.
	 */
	public String tvBitrateCapLive;
	public String sdLiveTracks;
	public String freePacks;
	public String tvBitrateCapVod;
	public String uhdresolutions;
	public String sdAzureTracks;
	public String screenSaverImages;
	public String stbConsent;
	public String heartbeatStatusInterval;
	public String playerEventActions;
	public boolean isSSAIParamsEnabledAndroidTV;
	public boolean isGoogleTvWatchNextEnabled;
	public String seekConfigAndroidTv;

	public String getPartnerDetailsTV() {
		return partnerDetailsTV;
	}

	public void setPartnerDetailsTV(String partnerDetailsTV) {
		this.partnerDetailsTV = partnerDetailsTV;
	}

}
