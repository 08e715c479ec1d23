/*
 * One class implements several unrelated callback interfaces: dialog, API, media3 parser and DRM
 * session manager, Glide downsampler callbacks, resource encoder and lifecycle. Most of its
 * methods do nothing. onResponse copies a properties API response into ObtevikPrefs.store,
 * SharedValueHolder.cache and a JsonStore version file. acquireSession refuses DRM-protected
 * formats, parse reads an XS date-time from the first line of a stream, and encode writes a GIF's
 * raw bytes to a file. No method branches on the stored kind.
 */
package com.brimevo.obtevik.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;


import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.model.PropertiesData;
import com.obtevik.model.VersionData;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;
import com.obtevik.util.SharedValueHolder;

import storage.JsonStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import androidx.media3.common.Format;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.ErrorStateDrmSession;
import androidx.media3.exoplayer.drm.UnsupportedDrmException;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.ByteBufferUtil;
import java.io.File;
import java.io.InputStream;
import java.util.Objects;

import org.junit.Assert;

public final class MediaCallbackHandler implements DialogCallback, APICallback, ParsingLoadable.Parser, Downsampler.DecodeCallbacks, DrmSessionManager, ResourceEncoder, Lifecycle {
    public final int kind;

    public MediaCallbackHandler(int kind) {
        this.kind = kind;
    }

    /**
     * Formats without drmInitData get no session and play unencrypted. Formats with drmInitData
     * get an ErrorStateDrmSession carrying an unsupported-scheme exception with media3 error code
     * 6001, ERROR_CODE_DRM_SCHEME_UNSUPPORTED, so playback of protected content fails.
     */
    @Override
    public DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return new ErrorStateDrmSession(new DrmSession.DrmSessionException(new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME), 6001));
    }

    /**
     * Nothing is ever preacquired, so the EMPTY reference has nothing to release.
     */
    @Override
    public DrmSessionReference preacquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return DrmSessionReference.EMPTY;
    }

    @Override
    public void onDialogShown(Dialog dialog) {
    }

    @Override
    public void onDialogDismissed() {
    }

    /**
     * Each listener is started at once and no reference to it is kept. As a result removeListener
     * has nothing to undo, and listeners never get onStop or onDestroy from this lifecycle.
     */
    @Override
    public void addListener(LifecycleListener callback) {
        callback.onStart();
    }

    @Override
    public void removeListener(LifecycleListener callback) {
    }

    @Override
    public void onObtainBounds() {
    }

    /**
     * Returns 1 (media3 C.CRYPTO_TYPE_UNSUPPORTED) for DRM-protected formats and 0
     * (C.CRYPTO_TYPE_NONE) otherwise, which matches the split in acquireSession.
     */
    @Override
    public int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }

    @Override
    public void onDecodeComplete(BitmapPool pool, Bitmap bitmap) {
    }

    @Override
    public void setPlayer(Looper looper, PlayerId playerId) {
    }

    /**
     * A failed request stores nothing, so every preference keeps its previous value.
     */
    @Override
    public void onFailure(Throwable error, int i) {
    }

    /**
     * Acts only on a SUCCESS status, compared ignoring case. The body is always cast to
     * PropertiesData, so this callback suits only properties requests.
     */
    @Override
    public void onResponse(APIResponse response) {
        // Shared by the my-packs and past-EPG steps; it starts false, so a my-packs value other
        // than "true" stores false.
        boolean enabled = false;
        if (response != null && response.body() != null && ((PropertiesData) response.body()).status.equalsIgnoreCase("SUCCESS")) {
            // The music URL is saved only when present; an empty value leaves the stored one
            // unchanged.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.vodafoneMusicUrl)) {
                String vodafoneMusicUrl = ((PropertiesData) response.body()).properties.vodafoneMusicUrl;
                ObtevikPrefs.getInstance().getClass();
                ObtevikPrefs.store.saveString("pref_vodafone_music_url", vodafoneMusicUrl);
            }
            // The version file is rewritten only when version is nonzero and link, type and
            // message are all non-empty; otherwise the existing file stays.
            if (((PropertiesData) response.body()).properties.version != 0 && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.link) && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.type) && !TextUtils.isEmpty(((PropertiesData) response.body()).properties.message)) {
                VersionData versionData = new VersionData();
                versionData.version = ((PropertiesData) response.body()).properties.version;
                versionData.link = ((PropertiesData) response.body()).properties.link;
                versionData.type = ((PropertiesData) response.body()).properties.type;
                versionData.message = ((PropertiesData) response.body()).properties.message;
                JsonStore.save(versionData, APIConstants.versionDataPath);
            }
            // The four network profiles are always written, unlike most fields here. An empty
            // profile turns into null and overwrites the old value: profile_3G "" puts null under
            // "3G" in the cache and under pref_3g.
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
            // Always written: any value other than "true" in any case, null included, stores
            // false.
            boolean hungamaSdkEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableHungamaSDK);
            ObtevikPrefs.getInstance().getClass();
            Assert.assertNotNull(Boolean.valueOf(hungamaSdkEnabled));
            ObtevikPrefs.store.putBooleanPref("pref_enable_hungama_sdk", hungamaSdkEnabled);
            // Only a positive count is stored; 0 or a negative count keeps the previous
            // preference.
            if (((PropertiesData) response.body()).properties.maxDisplayCountTimeshiftHelp > 0) {
                int maxDisplayCountTimeshiftHelp = ((PropertiesData) response.body()).properties.maxDisplayCountTimeshiftHelp;
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Integer.valueOf(maxDisplayCountTimeshiftHelp));
                ObtevikPrefs.store.putIntPref(maxDisplayCountTimeshiftHelp, "pref_max_display_count_timeshift_help");
            }
            Objects.toString(((PropertiesData) response.body()).properties);
            // Maps LOW to 1, MEDIUM to 2 and HIGH to 3, ignoring case. Any other non-empty value,
            // such as "URGENT", stores nothing.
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
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableMyPacksScreen)) {
                if ("true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableMyPacksScreen)) {
                    enabled = true;
                }
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(enabled));
                ObtevikPrefs.store.putBooleanPref("pref_enable_mypacks_screen", enabled);
            }
            // This flag and the ones after it are written only when the field is non-empty, and
            // any text other than "true" stores false.
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enableHungamaLogo)) {
                boolean hungamaLogoEnabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enableHungamaLogo);
                ObtevikPrefs.getInstance().getClass();
                Assert.assertNotNull(Boolean.valueOf(hungamaLogoEnabled));
                ObtevikPrefs.store.putBooleanPref("pref_enable_hungama_logo", hungamaLogoEnabled);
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
            // String settings from here on are saved only when non-empty, so a blank value never
            // clears a stored one.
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
            if (!TextUtils.isEmpty(((PropertiesData) response.body()).properties.enablePastEpg)) {
                enabled = "true".equalsIgnoreCase(((PropertiesData) response.body()).properties.enablePastEpg);
                ObtevikPrefs.getInstance().getClass();
                // Past-EPG is stored through setPastEpgEnabled rather than directly through store,
                // unlike the other flags.
                ObtevikPrefs.setPastEpgEnabled(enabled);
            }
            // Only a positive number of days is stored.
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
                // Saved under the key "pref_ditto_stream_param", whose name differs from the
                // response field it holds.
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

    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    @Override
    public Object parse(Uri uri, InputStream inputStream) throws IOException {
        return Util.parseXsDateTime(new BufferedReader(new InputStreamReader(inputStream)).readLine());
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options options) {
        return EncodeStrategy.SOURCE;
    }

    @Override
    public boolean encode(Object data, File file, Options options) {
        // data must hold an AnimatedGif; any other resource fails the cast.
        GifDrawable gif = (GifDrawable) ((Resource) data).get();
        boolean success = true;
        try {
            // The drawable's buffer is written byte for byte, with no re-encoding of frames.
            ByteBufferUtil.toFile(gif.getBuffer(), file);
        } catch (IOException e) {
            // The failure is logged only when the WARN level is enabled for the tag,
            // but false is returned either way.
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            success = false;
        }
        // false tells Glide that writing the cache file failed.
        return success;
    }
}
