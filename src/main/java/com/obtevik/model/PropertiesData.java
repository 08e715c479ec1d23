package com.obtevik.model;

public class PropertiesData extends BaseResponseData {
    public Properties properties;

    public static class Properties {
        public String adProviderTagVAST, adProviderTagVAST3, dittoChannelLogoImageUrl, enableDittoChannelLogoOnEpg,
                enableHungamaLogo, enableHungamaRentTag, enableHungamaSDK, enableMyPacksScreen, enablePastEpg,
                hooqBgsectionColor, hooqLogoImageUrl, link, liveHLSParamSkipLiveWindow, message,
                messageFailedToFetchOfferPacks, mixpanelEventPriority, profile, profile_2G, profile_3G, profile_4G,
                profile_WIFI, type, vodafoneMusicUrl;
        public int maxDisplayCountTimeshiftHelp, noOfPastEpgDays, version;
    }
}
