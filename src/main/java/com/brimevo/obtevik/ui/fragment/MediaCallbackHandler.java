package com.brimevo.obtevik.ui.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.appcompat.widget.z_2;
import androidx.fragment.app.g0;
import androidx.media3.common.b_2;

import com.obtevik.api.APICallback;
import com.obtevik.api.APIConstants;
import com.obtevik.api.APIResponse;
import com.obtevik.model.PropertiesData;
import com.obtevik.model.VersionData;
import com.obtevik.util.DialogCallback;
import com.obtevik.util.ObtevikPrefs;
import com.obtevik.util.SharedValueHolder;

import actions.Action;
import bitmap.DecodeListener;
import app.callbacks.CallbackAdapter;
import codec.CodecAdapter;
import codec.CodecAdapterFactory;
import codec.CodecDescriptor;
import codec.CodecListCompat;
import datasource.SourceInputStream;
import app.decode.MultiTaskHolder;
import drm.DrmManager;
import drm.DrmUnsupportedError;
import drm.ErrorStateSession;
import drm.HttpError;
import drm.LoadTask;
import drm.SessionReference;
import drm.SubscriptionCallback;
import encoding.DataEncoder;
import encoding.EncodeOptions;
import engine.ResourceHolder;
import gif.AnimatedGif;
import gif.FrameLoader;
import hls.MediaPlaylist;
import hls.MultivariantPlaylist;
import hls.PlaylistParser;
import hls.PlaylistParserFactory;
import loader.ResponseParser;
import media.Util;
import nav.DialogHook;
import nav.HostHook;
import nav.LifecycleCallback;
import nav.LifecycleHost;
import player.PlayerIdentifier;
import pool.BitmapStore;
import storage.JsonStore;
import support.ByteBufferFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Objects;

import org.junit.Assert;

/**
 * Implements many callback interfaces, mostly with no-op or fixed-answer methods. kind is stored
 * at construction, but none of these methods read it.
 */
public final class MediaCallbackHandler implements DialogCallback, Action, APICallback, ResponseParser, DecodeListener, DrmManager, PlaylistParserFactory, DataEncoder, CodecListCompat, CodecAdapterFactory, HostHook, LifecycleHost, DialogHook {
    public final int kind;

    public MediaCallbackHandler(int i) {
        this.kind = i;
    }

    /**
     * Creates the codec named by the descriptor inside a trace section labelled
     * "createCodec:<name>", so creation time shows up in system traces. An unknown name surfaces
     * as an exception from createByCodecName.
     */
    public static MediaCodec createCodec(z_2 configuration) throws IOException {
        String name = ((CodecDescriptor) configuration.b).name;
        Trace.beginSection("createCodec:" + name);
        MediaCodec createByCodecName = MediaCodec.createByCodecName(name);
        Trace.endSection();
        return createByCodecName;
    }

    @Override
    public ResponseParser createParser() {
        // Starts from the empty multivariant playlist with no previous media playlist.
        return new PlaylistParser(MultivariantPlaylist.EMPTY, null);
    }

    @Override
    public SubscriptionCallback acquireSession(LoadTask loadTask, b_2 format) {
        // Clear formats (no DRM init data in r) get no session. Any protected format gets a
        // session already in the error state, carrying code 6001 and a DrmUnsupportedError, so
        // protected content fails instead of playing.
        if (format.r == null) {
            return null;
        }
        return new ErrorStateSession(new HttpError(6001, new DrmUnsupportedError()));
    }

    @Override
    public SessionReference preacquireSession(LoadTask loadTask, b_2 format) {
        // Nothing is pre-acquired, so the shared empty reference is returned and there is nothing
        // to release.
        return SessionReference.EMPTY;
    }

    @Override
    public void handleDialog(Dialog dialog) {
    }

    @Override
    public void addListener(LifecycleCallback callback) {
        // The listener hears onStart at once and is not kept, so removeListener has nothing to
        // undo.
        callback.onStart();
    }

    @Override
    public void removeListener(LifecycleCallback callback) {
    }

    @Override
    public boolean isFeatureSupported(String feature, String mimeType, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // True only for secure-playback on video/avc, whatever the reported capabilities say.
        return "secure-playback".equals(feature) && "video/avc".equals(mimeType);
    }

    @Override
    public void onObtainBounds() {
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int i) {
        // i must lie in [0, getCodecCount()), as MediaCodecList requires.
        return MediaCodecList.getCodecInfoAt(i);
    }

    @Override
    public void attachHost(g0 host) {
    }

    @Override
    public void perform() {
    }

    @Override
    public CodecAdapter createAdapter(z_2 configuration) throws IOException {
        // Once created, the codec is either handed to the returned holder or released before the
        // exception is rethrown, so a failed configure or start never leaves a codec instance
        // allocated.
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = createCodec(configuration);
            Trace.beginSection("configureCodec");
            Surface surface = (Surface) configuration.e;
            int i = 0;
            // Without an output surface, configure a detached surface where the codec supports it
            if (surface == null && ((CodecDescriptor) configuration.b).detachedSurfaceSupported && Util.sdkInt >= 35) {
                // 8 is MediaCodec.CONFIGURE_FLAG_DETACHED_SURFACE, which exists only from API 35,
                // hence the SDK check.
                i = 8;
            }
            // The crypto object comes from configuration.f_3 and may be null for clear content.
            mediaCodec.configure((MediaFormat) configuration.c, surface, (MediaCrypto) configuration.f_3, i);
            Trace.endSection();
            Trace.beginSection("startCodec");
            mediaCodec.start();
            Trace.endSection();
            // The started codec is now owned by the holder, which takes the callback adapter from
            // configuration.g.
            return new MultiTaskHolder(mediaCodec, (CallbackAdapter) configuration.g);
        } catch (IOException | RuntimeException e) {
            if (mediaCodec != null) {
                mediaCodec.release();
            }
            throw e;
        }
    }

    @Override
    public int getCryptoType(b_2 format) {
        // 1 when the format carries DRM init data, otherwise 0. This matches the null check in
        // acquireSession.
        return format.r != null ? 1 : 0;
    }

    @Override
    public boolean isFeatureRequired(String feature, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public void onDecodeComplete(Bitmap bitmap, BitmapStore pool) {
    }

    @Override
    public void setPlayer(Looper looper, PlayerIdentifier playerId) {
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
            SharedValueHolder.profiles.put("2G", profile2G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_2g", profile2G);
            String profile3G = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_3G) ? ((PropertiesData) response.body()).properties.profile_3G : null;
            SharedValueHolder.profiles.put("3G", profile3G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_3g", profile3G);
            String profile4G = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_4G) ? ((PropertiesData) response.body()).properties.profile_4G : null;
            SharedValueHolder.profiles.put("4G", profile4G);
            ObtevikPrefs.getInstance().getClass();
            ObtevikPrefs.store.saveString("pref_4g", profile4G);
            String profileWifi = !TextUtils.isEmpty(((PropertiesData) response.body()).properties.profile_WIFI) ? ((PropertiesData) response.body()).properties.profile_WIFI : null;
            SharedValueHolder.profiles.put("wifi", profileWifi);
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

    @Override
    public void prepare() {
    }

    @Override
    public void release() {
    }

    @Override
    public Object parse(Uri uri, SourceInputStream inputStream) throws IOException {
        // Only the first line of the response is read and parsed as a date-time; anything after it
        // is ignored.
        return Util.parseDateTime(new BufferedReader(new InputStreamReader(inputStream)).readLine());
    }

    @Override
    public boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public ResponseParser createMediaPlaylistParser(MultivariantPlaylist multivariantPlaylist, MediaPlaylist previousPlaylist) {
        // previousPlaylist may be null, as createParser passes for a first load.
        return new PlaylistParser(multivariantPlaylist, previousPlaylist);
    }

    @Override
    public int getEncodeStrategy(EncodeOptions options) {
        return 1;
    }

    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        // obj must hold an AnimatedGif; any other resource fails the cast.
        AnimatedGif gif = (AnimatedGif) ((ResourceHolder) obj).get();
        boolean success = true;
        try {
            // The GIF is written as its original undecoded bytes. asReadOnlyBuffer gives an
            // independent position and limit, so writing does not move the decoder's own buffer.
            ByteBufferFiles.writeToFile(((FrameLoader) gif.state.frameLoader).decoder.rawData.asReadOnlyBuffer(), file);
        } catch (IOException e) {
            // 5 is Log.WARN. The failure is logged only when that level is enabled for the tag,
            // but false is returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            success = false;
        }
        return success;
    }
}
