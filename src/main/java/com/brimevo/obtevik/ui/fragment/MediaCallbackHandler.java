package com.brimevo.obtevik.ui.fragment;

import android.app.Dialog;
import android.text.TextUtils;


import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.model.PropertiesData;
import com.obtevik.model.VersionData;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;
import com.obtevik.util.SharedValueHolder;

import storage.JsonStore;

import java.util.Objects;

import org.junit.Assert;

/**
 * Implements many callback interfaces, mostly with no-op or fixed-answer methods. kind is stored
 * at construction, but none of these methods read it.
 */
public final class MediaCallbackHandler implements DialogCallback, APICallback {
    public final int kind;

    public MediaCallbackHandler(int i) {
        this.kind = i;
    }

    @Override
    public void onDialogShown(Dialog dialog) {
    }

    @Override
    public void onDialogDismissed() {
    }

    @Override
    public void onFailure(Throwable error, int i) {
    }

    @Override
    public void onResponse(APIResponse response) {
        boolean enabled = false;
        // Preferences change only for a non-null body whose status equals "SUCCESS" ignoring case;
        // any other response leaves every stored value as it was. status itself must not be null.
        if (response != null && response.body() != null && ((PropertiesData) response.body()).status.equalsIgnoreCase("SUCCESS")) {
            // An empty URL keeps the previously stored one.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.vodafoneMusicUrl)) {
                String vodafoneMusicUrl = ((PropertiesData) response.body()).properties.vodafoneMusicUrl;
                ObtevikPrefs.getInstance().getClass();
                ObtevikPrefs.store.saveString("pref_vodafone_music_url", vodafoneMusicUrl);
            }
            // Version data is saved only when version is non-zero and link, type and message are
            // all non-empty. Partial data keeps the earlier saved file.
            if (((PropertiesData) response.body()).properties.version != 0 && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.link) && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.type) && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.message)) {
                VersionData versionData = new VersionData();
                versionData.version = ((PropertiesData) response.body()).properties.version;
                versionData.link = ((PropertiesData) response.body()).properties.link;
                versionData.type = ((PropertiesData) response.body()).properties.type;
                versionData.message = ((PropertiesData) response.body()).properties.message;
                JsonStore.save(versionData, APIConstants.versionDataPath);
            }
            // Unlike most fields, the four network profiles are always written. An empty value
            // stores null in both the shared map and the preferences, clearing any earlier
            // profile.
            String profile2G = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_2G) ? ((PropertiesData) response.body()).properties.profile_2G : null;
            SharedValueHolder.cache.put("2G", profile2G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_2g", profile2G);
            String profile3G = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_3G) ? ((PropertiesData) response.body()).properties.profile_3G : null;
            SharedValueHolder.cache.put("3G", profile3G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_3g", profile3G);
            String profile4G = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_4G) ? ((PropertiesData) response.body()).properties.profile_4G : null;
            SharedValueHolder.cache.put("4G", profile4G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_4g", profile4G);
            String profileWifi = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_WIFI) ? ((PropertiesData) response.body()).properties.profile_WIFI : null;
            SharedValueHolder.cache.put("wifi", profileWifi);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_wifi", profileWifi);
            // A missing value or anything other than "true" in any case stores false.
            boolean hungamaSdkEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableHungamaSDK);
            ObtevikPrefs.getInstance().getClass();
            Assert.assertNotNull(Boolean.valueOf(hungamaSdkEnabled));
            ObtevikPrefs.store.putBooleanPref("pref_enable_hungama_sdk", hungamaSdkEnabled);
            // Only positive counts are stored; 0 or a negative count keeps the previous value.
            if (((PropertiesData) response.body()).properties.maxDisplayCountTimeshiftHelp > 0) {
                int maxDisplayCountTimeshiftHelp = ((PropertiesData) response.body()).properties.maxDisplayCountTimeshiftHelp;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Integer.valueOf(maxDisplayCountTimeshiftHelp));
                ObtevikPrefs.store.putIntPref(maxDisplayCountTimeshiftHelp, "pref_max_display_count_timeshift_help");
            }
            Objects.toString(((PropertiesData) response.body()).properties);
            // Maps LOW to 1, MEDIUM to 2 and HIGH to 3, ignoring case. Any other non-empty text
            // leaves the stored priority unchanged.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.mixpanelEventPriority)) {
                if ("LOW".equalsIgnoreCase(((PropertiesData) response.body()).properties.mixpanelEventPriority)) {
                    ObtevikPrefs.getInstance().getClass();
                    ObtevikPrefs.store.putIntPref(1, "pref_mixpanel_event_priority");
                } else if ("MEDIUM".equalsIgnoreCase(((PropertiesData) response.body()).properties.mixpanelEventPriority)) {
                    ObtevikPrefs.getInstance().getClass();
                    ObtevikPrefs.store.putIntPref(2, "pref_mixpanel_event_priority");
                } else if ("HIGH".equalsIgnoreCase(((PropertiesData) response.body()).properties.mixpanelEventPriority)) {
                    ObtevikPrefs.getInstance().getClass();
                    ObtevikPrefs.store.putIntPref(3, "pref_mixpanel_event_priority");
                }
            }
            // The flags below are written only when the field is present. A non-empty value other
            // than "true" stores false.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableMyPacksScreen)) {
                if ("true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableMyPacksScreen)) {
                    enabled = true;
                }
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(enabled));
                ObtevikPrefs.store.putBooleanPref("pref_enable_mypacks_screen", enabled);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableHungamaLogo)) {
                boolean hungamaLogoEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableHungamaLogo);
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(hungamaLogoEnabled));
                ObtevikPrefs.store.putBooleanPref("pref_enable_mypacks_screen", hungamaLogoEnabled);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableDittoChannelLogoOnEpg)) {
                boolean dittoChannelLogoEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableDittoChannelLogoOnEpg);
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(dittoChannelLogoEnabled));
                ObtevikPrefs.store.putBooleanPref("pref_enable_ditto_channel_logo_on_epg", dittoChannelLogoEnabled);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableHungamaRentTag)) {
                boolean hungamaRentTagEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableHungamaRentTag);
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(hungamaRentTagEnabled));
                ObtevikPrefs.store.putBooleanPref("pref_hungama_rent_tag", hungamaRentTagEnabled);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.dittoChannelLogoImageUrl)) {
                String dittoChannelLogoImageUrl = ((PropertiesData) response.body()).properties.dittoChannelLogoImageUrl;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(dittoChannelLogoImageUrl);
                ObtevikPrefs.store.putStringPref("pref_ditto_channel_logo_image_url_on_epg", dittoChannelLogoImageUrl);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.adProviderTagVAST3)) {
                String adProviderTagVAST3 = ((PropertiesData) response.body()).properties.adProviderTagVAST3;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(adProviderTagVAST3);
                ObtevikPrefs.store.putStringPref("pref_ad_provider_tag_vast3", adProviderTagVAST3);
            }
            // This flag goes through setPastEpgEnabled rather than a direct store write.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enablePastEpg)) {
                enabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enablePastEpg);
                ObtevikPrefs.getInstance().getClass();
                ObtevikPrefs.setPastEpgEnabled(enabled);
            }
            // Only a positive day count is stored; 0 keeps the earlier setting.
            if (((PropertiesData) response.body()).properties.noOfPastEpgDays > 0) {
                int noOfPastEpgDays = ((PropertiesData) response.body()).properties.noOfPastEpgDays;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Integer.valueOf(noOfPastEpgDays));
                ObtevikPrefs.store.putIntPref(noOfPastEpgDays, "pref_no_of_past_days");
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.messageFailedToFetchOfferPacks)) {
                String messageFailedToFetchOfferPacks = ((PropertiesData) response.body()).properties.messageFailedToFetchOfferPacks;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(messageFailedToFetchOfferPacks);
                ObtevikPrefs.store.putStringPref("pref_message_failed_to_fetch_offer_packs", messageFailedToFetchOfferPacks);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.liveHLSParamSkipLiveWindow)) {
                String liveHLSParamSkipLiveWindow = ((PropertiesData) response.body()).properties.liveHLSParamSkipLiveWindow;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(liveHLSParamSkipLiveWindow);
                ObtevikPrefs.store.putStringPref("pref_ditto_stream_param", liveHLSParamSkipLiveWindow);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.hooqBgsectionColor)) {
                String hooqBgsectionColor = ((PropertiesData) response.body()).properties.hooqBgsectionColor;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(hooqBgsectionColor);
                ObtevikPrefs.store.putStringPref("pref_enable_hooq_bg_color", hooqBgsectionColor);
            }
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.hooqLogoImageUrl)) {
                String hooqLogoImageUrl = ((PropertiesData) response.body()).properties.hooqLogoImageUrl;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(hooqLogoImageUrl);
                ObtevikPrefs.store.putStringPref("pref_enable_hooq_logo_image_url", hooqLogoImageUrl);
            }
        }
    }
}
