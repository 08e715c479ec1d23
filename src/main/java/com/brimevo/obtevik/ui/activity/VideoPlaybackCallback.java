/*
 * Resolves a playable stream for one video in two stages and hands it to VideoPlaybackActivity.
 * The Retrofit Callback side records any video quality and first subtitle link found in the card
 * response. Whether that call succeeded or failed, it then requests the media link: through
 * MediaLinkEncrypted with a FlagCallback when the activity has a relatedItem, otherwise through
 * VideoPlaybackActivity.requestMediaLink. The APICallback side reads a CardVideoResponseContainer
 * and sends logged-out and unsubscribed statuses to sign-in, purchase, NonPremiumUserActivity, a
 * toast or a dialog. Otherwise it sets subtitle state, picks a stream URL and DRM details, and
 * starts the player. The choice travels through static fields on PlaybackUtils and ObtevikPrefs,
 * so those fields hold the last selection made.
 */
package com.brimevo.obtevik.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.widget.Toast;

import com.brimevo.obtevik.AndroidTVApplication;
import com.obtevik.api.APICallback;
import com.obtevik.api.APIResponse;
import com.obtevik.api.APIService;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.api.request.user.JioZLARequest;
import com.obtevik.model.CardDataSubtitlesItem;
import com.obtevik.model.CardDataVideosItem;
import com.obtevik.model.CardResponseVideoData;
import com.obtevik.model.CardVideoResponseContainer;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.model.PartnerDetailsTV;
import com.obtevik.util.ObtevikPrefs;
import apiclient.ApiClientHelper;
import app.display.CustomDialog;
import app.display.PlaybackUtils;
import app.network.BaseAnalytics;
import strings.StringUtils;
import app.wrapper.TaggedWrapper;

import java.net.CookieManager;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VideoPlaybackCallback implements Callback, APICallback {

    /**
     * Id sent in the media link request from either Retrofit callback and handed to
     * VideoPlaybackCallback3 on the token path.
     */
    public final String videoId;
    public final VideoPlaybackActivity activity;
    /**
     * Passed unchanged to FlagCallback, requestMediaLink and each PlaybackUtils stream selector;
     * nothing in this class branches on it.
     */
    public final boolean autoPlay;

    public VideoPlaybackCallback(VideoPlaybackActivity activity, String videoId, boolean autoPlay) {
        this.activity = activity;
        this.videoId = videoId;
        this.autoPlay = autoPlay;
    }

    /**
     * A failed card request does not stop playback setup: it goes straight on to the media link
     * request, skipping the quality and subtitle capture done in onResponse.
     */
    @Override
    public final void onFailure(Call call, Throwable th) {
        if (this.activity.relatedItem != null) {
            androidx.appcompat.app.FlagCallback mediaLinkCallback = new androidx.appcompat.app.FlagCallback(this.activity, this.autoPlay);
            APIService.getInstance().execute(new MediaLinkEncrypted(new MediaLinkEncrypted.Params(String.valueOf(videoId)), mediaLinkCallback));
            return;
        }
        VideoPlaybackActivity.requestMediaLink(this.activity, this.videoId, this.autoPlay);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Every step of the path into results.get(0) is checked, so an empty or missing body only
        // skips the capture and still reaches the media link request below.
        if (response != null && response.body() != null && ((CardVideoResponseContainer) response.body()).results != null && ((CardVideoResponseContainer) response.body()).results.size() > 0) {
            if (((CardVideoResponseContainer) response.body()).results.get(0).content != null) {
                CookieManager manager = VideoPlaybackActivity.cookieManager;
                String videoQuality = ((CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality;
                ObtevikPrefs.getInstance().setContentVideoQuality(((CardVideoResponseContainer) response.body()).results.get(0).content.videoQuality);
            }
            // Only the first subtitle entry is used, and only when its link_sub is present.
            if (((CardVideoResponseContainer) response.body()).results.get(0).subtitles != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values != null && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.size() > 0 && ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub != null) {
                // Appends the extension to the link, e.g. subs/en becomes subs/en.vtt; a non-null
                // contentUrl later forces subtitles on in onResponse(APIResponse).
                this.activity.contentUrl = StringUtils.concat(new StringBuilder(), ((CardVideoResponseContainer) response.body()).results.get(0).subtitles.values.get(0).link_sub, ".vtt");
            }
        }
        // Whatever the card response held, one of these two media link requests is sent.
        if (this.activity.relatedItem != null) {
            androidx.appcompat.app.FlagCallback mediaLinkCallback = new androidx.appcompat.app.FlagCallback(this.activity, this.autoPlay);
            APIService.getInstance().execute(new MediaLinkEncrypted(new MediaLinkEncrypted.Params(String.valueOf(videoId)), mediaLinkCallback));
            return;
        }
        VideoPlaybackActivity.requestMediaLink(this.activity, this.videoId, this.autoPlay);
    }

    /**
     * Failure of the APICallback request: logs, shows a short toast and clears three of the
     * PlaybackUtils selection fields, leaving licenseUrl as it was.
     */
    @Override
    public final void onFailure(Throwable th, int statusCode) {
        th.printStackTrace();
        Toast.makeText(activity, "No video is available", Toast.LENGTH_SHORT).show();
        PlaybackUtils.cdnType = "";
        PlaybackUtils.format = "";
        PlaybackUtils.resolution = "";
    }

    @Override
    public final void onResponse(APIResponse aPIResponse) {
        // A null response, a null body or a null first result returns without any feedback to the
        // user.
        if (aPIResponse != null) {
            if (aPIResponse.body() != null) {
                CardVideoResponseContainer response = (CardVideoResponseContainer) aPIResponse.body();

                List<CardVideoResponseResult> results = response.results;
                // An autoplay card is recorded as the selected card before any status check, so it
                // is set even when the flow leaves for sign-in.
                if(activity.cardData!=null && activity.cardData.isAutoPlay){
                    ObtevikPrefs.getInstance().selectedCard =  activity.cardData;
                }
                // The logged-out statuses are tested only when the container has a top-level
                // status, yet they are read from the first result's videos, not from
                // response.status.
                if (response.status != null) {
                    if(results != null && !results.isEmpty() && results.get(0) != null && results.get(0).videos.status != null && (results.get(0).videos.status.equalsIgnoreCase("ERR_NON_LOGGED_USER") || response.results.get(0).videos.status.equalsIgnoreCase("ERR_GUEST_USER") || response.results.get(0).videos.status.equalsIgnoreCase("ERR_INVALID_SESSION_ID"))){
                        // Marks the user logged out, flags a session reset for autoplay cards, and
                        // opens sign-in with request code 10; nothing else runs for this response.
                        ObtevikPrefs.getInstance().setUserLoggedIn(false);
                        if(activity.cardData!=null && activity.cardData.isAutoPlay){
                            ObtevikPrefs.getInstance().sessionReset = true;
                        }

                        activity.startActivityForResult(new Intent(activity, SignInActivity.class), 10);
                        return;
                    }
                }
                if (results!=null && results.size()>0) {
                    CardVideoResponseResult videoResult = results.get(0);
                    if(videoResult==null){
                        return;
                    }
                    // The preview is copied to cardData only if it has at least one non-whitespace
                    // code point: for "  " the loop ends without copying, for " p" it stops at
                    // index 1 and copies the whole string unchanged.
                    if(videoResult.thumbnailSeekPreview!=null) {
                        int strlen = videoResult.thumbnailSeekPreview.length();
                        for (int cp, i = 0; i < strlen; i += Character.charCount(cp)) {
                            cp = videoResult.thumbnailSeekPreview.codePointAt(i);
                            if (!Character.isWhitespace(cp)) {
                                if (activity.cardData != null) {
                                    activity.cardData.thumbnailSeekPreview = videoResult.thumbnailSeekPreview;
                                }
                                break;
                            }
                        }
                    }
                    // retryCount takes the autoplay duration, with 0 kept as 0; if generalInfo is
                    // null or the getter throws, the exception is dropped and retryCount keeps its
                    // earlier value.
                    try {
                        if (videoResult.generalInfo.getAutoPlayDuration() == 0)
                            ObtevikPrefs.getInstance().retryCount = 0;
                        else
                            ObtevikPrefs.getInstance().retryCount = videoResult.generalInfo.getAutoPlayDuration();
                    } catch (Exception e) {
                    }

                    CardResponseVideoData videos = videoResult.videos;
                    if(activity.cardData!=null && activity.cardData.isAutoPlay){
                        ObtevikPrefs.getInstance().selectedCard = activity.cardData;
                    }
                    // Entitlement failures: ERR_USER_NOT_SUBSCRIBED is matched ignoring case,
                    // while ERR_UPGRADE_PREMIUM only has to appear in the status with exact case.
                    // Every route below returns, so no stream is chosen.
                    if (videos.status != null && (videos.status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED") || videos.status.contains("ERR_UPGRADE_PREMIUM"))) {
                        activity.trackPlaybackEvent(videos.status);
                        // A not-subscribed status whose message carries the pack text gets a
                        // black-backed dialog and skips every other route, the partner token check
                        // included.
                        if (videos.status.equalsIgnoreCase("ERR_USER_NOT_SUBSCRIBED") && (videos.message != null && videos.message.contains("LiveTV feature is unavailable as part of this pack"))) {
                            activity.messageDialog = new CustomDialog(activity, videos.message);
                            activity.messageDialog.show();
                            activity.messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                            return;
                        }

                        // With a non-empty partner token the server message is only toasted; the
                        // OS-specific routes are not tried.
                        if (!TextUtils.isEmpty(ObtevikPrefs.getInstance().getPartnerToken())) {
                            Toast.makeText(activity, videos.message, Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The next three routes need an auth token and are tried in order. The
                        // first OS type sends a token request answered by VideoPlaybackCallback3.
                        // The second opens the in-app purchase screen with the card as MOVIE_TAG
                        // and request code 0. A supported platform check opens
                        // NonPremiumUserActivity.
                        if (ApiClientHelper.getAuthToken() != null && ObtevikPrefs.getInstance().getOsType().equals("jioOS")) {
                            JioZLARequest jioZLARequest = new JioZLARequest(new VideoPlaybackCallback3(activity, videos.status, videos.message, videoId));
                            APIService.getInstance().execute(jioZLARequest);
                            return;
                        } else if (ApiClientHelper.getAuthToken() != null && ObtevikPrefs.getInstance().getOsType().equals("fireOS")) {
                            Intent intent = new Intent(activity, AmazonInAppPurchaseActivity.class);
                            intent.putExtra("MOVIE_TAG", activity.cardData);
                            activity.startActivityForResult(intent, 0);
                            return;
                        } else if (ApiClientHelper.getAuthToken() != null && ApiClientHelper.isPlatformSupported("androidOS")) {
                            // For autoplay cards the result's publishingHouse is copied first, so
                            // the name check below sees the server value.
                            if (activity.cardData != null && activity.cardData.isAutoPlay && videoResult.publishingHouse != null) {
                                activity.cardData.publishingHouse = videoResult.publishingHouse;
                            }
                            // Drops every pending callback and message on uiHandler before this
                            // activity finishes.
                            activity.uiHandler.removeCallbacksAndMessages(null);
                            PartnerDetailsTV partnerDetailsTV = ObtevikPrefs.getInstance().partnerDetails;
                            // Only "nammaflix" with a partner details list gets full screen; any
                            // other card, one without a publishing house name too, gets the plain
                            // screen. Either way the flag travels as the MOVIE_TAG extra and this
                            // activity finishes.
                            if (activity.cardData != null && activity.cardData.publishingHouse != null && activity.cardData.publishingHouse.publishingHouseName != null && activity.cardData.publishingHouse.publishingHouseName.equalsIgnoreCase("nammaflix") && partnerDetailsTV != null && partnerDetailsTV.getPartnerDetailsList() != null) {
                                activity.isFullScreen = true;
                                Intent intent;
                                intent = new Intent(activity, NonPremiumUserActivity.class);
                                intent.putExtra("MOVIE_TAG", (activity.isFullScreen));
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                activity.isFullScreen = false;
                                Intent intent;
                                intent = new Intent(activity, NonPremiumUserActivity.class);
                                intent.putExtra("MOVIE_TAG", (activity.isFullScreen));
                                activity.startActivity(intent);
                                activity.finish();
                            }
                            return;
                        }

                        // Reached when no auth token is present or no route matched: the server
                        // message is shown in a black-backed dialog.
                        activity.messageDialog = new CustomDialog(activity, videos.message);
                        activity.messageDialog.show();
                        activity.messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                        return;
                    }
                    // Present values enable subtitles and set the card subtitle to the first link
                    // plus .vtt; absent values disable them. The contentUrl check below turns them
                    // back on if the card request found a subtitle link.
                    if (videoResult.subtitles != null && videoResult.subtitles.values != null && videoResult.subtitles.values.size() > 0) {
                        List<CardDataSubtitlesItem> subtitlesItems = videoResult.subtitles.values;
                        if (subtitlesItems != null) {
                            String subTitles = StringUtils.concat(new StringBuilder(), subtitlesItems.get(0).link_sub, ".vtt");
                            if (!subTitles.isEmpty()) {
                                activity.cardData.setSubtitle(subTitles);
                                ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                            }
                        }
                    } else {
                        ObtevikPrefs.getInstance().setSubtitlesEnabled(false);
                    }
                    if (activity.contentUrl != null) {
                        ObtevikPrefs.getInstance().setSubtitlesEnabled(true);
                    }
                    // A second logged-out check, run only when EAC3 is supported and a card
                    // exists; unlike the first it needs no response.status and does not include
                    // ERR_GUEST_USER.
                    if (activity.cardData != null && PlaybackUtils.eac3Supported && videos.status != null && (videos.status.equalsIgnoreCase("ERR_NON_LOGGED_USER") || videos.status.equalsIgnoreCase("ERR_INVALID_SESSION_ID"))) {
                        ObtevikPrefs.getInstance().setUserLoggedIn(false);
                        if(activity.cardData!=null && activity.cardData.isAutoPlay){
                            ObtevikPrefs.getInstance().sessionReset = true;
                        }
                        activity.startActivityForResult(new Intent(activity, SignInActivity.class), 10);
                        return;
                    }
                    // Packages-not-defined shows the stored smart TV subscription message whatever
                    // response.message holds, and processing goes on to stream selection.
                    if ("ERR_PACKAGES_NOT_DEFINED".equalsIgnoreCase(response.status)) {
                        if (response.message != null) {
                            BaseAnalytics.showErrorMessage(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                        } else {
                            BaseAnalytics.showErrorMessage(ObtevikPrefs.getInstance().getSmartTvSubscriptionMessage());
                        }
                    }
                    List<CardDataVideosItem> videosItems = videos.values;
                    // Without a video list the progress bar is hidden and the activity ends. The
                    // exception is the streams limit status, which shows a Device Limit Reached
                    // dialog whose action is TaggedWrapper(this, 28) and does not finish here.
                    if (videosItems == null) {
                        activity.hideProgressBar();
                        if (videos.status != null && videos.status.equalsIgnoreCase("ERR_STREAMS_LIMIT_EXCEEDED")) {
                            BaseAnalytics.showErrorDialog(activity.activity, videos.message, "Device Limit Reached", "Ok", new TaggedWrapper(this, 28));
                        } else if (videos.message != null) {
                            BaseAnalytics.showErrorMessage(videos.message);
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                        return;
                    }
                    // Metadata and click events are sent only once a video list exists.
                    activity.sendContentMetadata(activity.cardData);
                    activity.sendClickEvent(activity.cardData);
                    // Scans the list in order, writing each visited item's profile to the card.
                    // The scan stops at the first Streaming item in dash or an hls-containing
                    // format whose profile is dolby, High or Low, setting isAdPlaying true. If
                    // none matches, isAdPlaying ends false and the card keeps the last item's
                    // profile. Example: Download/High then Streaming/dash/Low stops on the second
                    // item with its profile set.
                    for (CardDataVideosItem item : videosItems) {
                        activity.cardData.setStreamingProfile(item.profile);
                        if ((item.format.equalsIgnoreCase("dash") || item.format.contains("hls")) && item.profile.equalsIgnoreCase("dolby") && item.type.equalsIgnoreCase("Streaming") || item.profile.equalsIgnoreCase("High") && item.type.equalsIgnoreCase("Streaming") && (item.format.equalsIgnoreCase("dash") || item.format.contains("hls")) || item.profile.equalsIgnoreCase("Low") && item.type.equalsIgnoreCase("Streaming") && (item.format.equalsIgnoreCase("dash") || item.format.contains("hls"))) {
                            activity.isAdPlaying = true;
                            break;
                        } else {
                            activity.isAdPlaying = false;
                        }
                    }
                    // Stays empty until a selector assigns it; on the non-video path it may stay
                    // empty and trigger the link-marker fallback below.
                    String streamUrl = "";
                    // Four paths choose the URL: isAdPlaying or not, crossed with isVideoType. All
                    // but the non-video live case use selectDashStreamUrl with the preferred CDN
                    // and a suffix taken from contentType as it stood before this call. Each path
                    // may then swap in the HEVC manifest URL and copies the selected DRM token and
                    // CDN type into the card.
                    if (activity.isAdPlaying) {
                        if (VideoPlaybackActivity.isVideoType(activity, activity.cardData)) {

                            // An empty or null contentType gives an empty suffix; a null card,
                            // null generalInfo or empty preferredCdn gives an empty CDN.
                            String urlSuffix = !(activity.contentType == null || activity.contentType.isEmpty()) ? VideoPlaybackActivity.extractUrlSuffix(activity.contentType) : "";
                            String preferredCdn = (activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn)) ? "" : activity.cardData.generalInfo.preferredCdn;
                            streamUrl = PlaybackUtils.selectDashStreamUrl(videosItems, activity, preferredCdn, this.autoPlay, urlSuffix);

                            // The HEVC manifest URL is used when the PreferenceUtils flag matches
                            // true, or else when the card's preferred CDN equals the one CDN name
                            // compared here, ignoring case.
                            if(PreferenceUtils.getPlayAzureTvValue()!=null && PreferenceUtils.matchesPlayAzureTv(Boolean.TRUE.toString())){
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            } else if (activity.cardData != null && activity.cardData.generalInfo != null && !TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn) && activity.cardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            }
                            // With codec logs enabled the chosen URL is toasted on screen.
                            if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                                Toast.makeText(activity.activity, streamUrl, Toast.LENGTH_LONG).show();
                            }
                            // Copies the DRM token and CDN type last stored in PlaybackUtils into
                            // the card.
                            activity.cardData.setDrmToken(PlaybackUtils.selectedDrmToken);
                            activity.cardData.setCdnType(PlaybackUtils.selectedCdnType);
                        } else {
                            // Any exception in this path is only logged, leaving streamUrl as it
                            // stood when it was thrown and skipping the card updates that follow.
                            try {
                                String urlSuffix = !(activity.contentType == null || activity.contentType.isEmpty()) ? VideoPlaybackActivity.extractUrlSuffix(activity.contentType) : "";
                                String preferredCdn = (activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn)) ? "" : activity.cardData.generalInfo.preferredCdn;


                                streamUrl = PlaybackUtils.selectDashStreamUrl(videosItems, activity, preferredCdn, this.autoPlay, urlSuffix);

                                // This branch reads the azure flag from ObtevikPrefs, not
                                // PreferenceUtils.
                                if (ObtevikPrefs.getInstance().getPlayAzureTv() != null && ObtevikPrefs.getInstance().getPlayAzureTv().equalsIgnoreCase(Boolean.TRUE.toString())) {
                                    streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                                } else if (activity.cardData != null && activity.cardData.generalInfo != null && !TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn) && activity.cardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                                    streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                                }
                                if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                                    Toast.makeText(activity.activity, streamUrl, Toast.LENGTH_LONG).show();
                                }
                                activity.cardData.setDrmToken(PlaybackUtils.selectedDrmToken);
                                activity.cardData.setCdnType(PlaybackUtils.selectedCdnType);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    } else {
                        if (VideoPlaybackActivity.isVideoType(activity, activity.cardData)) {

                            String urlSuffix = !(activity.contentType == null || activity.contentType.isEmpty()) ? VideoPlaybackActivity.extractUrlSuffix(activity.contentType) : "";
                            String preferredCdn = (activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn)) ? "" : activity.cardData.generalInfo.preferredCdn;
                            streamUrl = PlaybackUtils.selectDashStreamUrl(videosItems, activity, preferredCdn, this.autoPlay, urlSuffix);

                            if(PreferenceUtils.getPlayAzureTvValue()!=null && PreferenceUtils.matchesPlayAzureTv(Boolean.TRUE.toString())){
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            } else if (activity.cardData != null && activity.cardData.generalInfo != null && !TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn) && activity.cardData.generalInfo.preferredCdn.equalsIgnoreCase("azure")) {
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            }
                            if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                                Toast.makeText(activity.activity, streamUrl, Toast.LENGTH_LONG).show();
                            }
                            activity.cardData.setDrmToken(PlaybackUtils.selectedDrmToken);
                            activity.cardData.setCdnType(PlaybackUtils.selectedCdnType);
                        } else {
                            // Live cards use selectCencStreamUrl, which takes no URL suffix; other
                            // cards use the dash selector.
                            if (activity.cardData.generalInfo != null && "live".equalsIgnoreCase(activity.cardData.generalInfo.type)) {
                                String preferredCdn = (activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn)) ? "" : activity.cardData.generalInfo.preferredCdn;
                                streamUrl = PlaybackUtils.selectCencStreamUrl(videosItems, activity, preferredCdn, this.autoPlay);
                            } else {

                                String urlSuffix = !(activity.contentType == null || activity.contentType.isEmpty()) ? VideoPlaybackActivity.extractUrlSuffix(activity.contentType) : "";
                                String preferredCdn = (activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn)) ? "" : activity.cardData.generalInfo.preferredCdn;
                                streamUrl = PlaybackUtils.selectDashStreamUrl(videosItems, activity, preferredCdn, this.autoPlay, urlSuffix);
                            }

                            if(PreferenceUtils.getPlayAzureTvValue()!=null && PreferenceUtils.matchesPlayAzureTv(Boolean.TRUE.toString())){
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            } else if (!(activity.cardData == null || activity.cardData.generalInfo == null || TextUtils.isEmpty(activity.cardData.generalInfo.preferredCdn) || !activity.cardData.generalInfo.preferredCdn.equalsIgnoreCase("azure"))) {
                                streamUrl = PlaybackUtils.getHevcManifestUrl(streamUrl);
                            }
                            // If the selectors gave nothing, the raw list is used, but only when
                            // its first item has a link; a one-item list takes that item directly.
                            if (streamUrl.isEmpty() && videosItems.size() > 0 && videosItems.get(0) != null && videosItems.get(0).link != null) {
                                if (videosItems.size() > 1) {
                                    // Pick a Dolby Vision, HDR or HD rendition the device supports, else fall back to the first item.
                                    for (CardDataVideosItem item : videosItems) {
                                        // Each item is tested against three rules, each limited to
                                        // the hls, hls-fp-aapl and dash-cenc formats. A DV marker
                                        // needs prefs or device support for it. An HDR marker
                                        // needs an HDR device with HDR enabled and no DV. An HD
                                        // marker needs every one of those device flags and the HDR
                                        // setting off.
                                        if (item.format.equalsIgnoreCase("hls") || item.format.equalsIgnoreCase("hls-fp-aapl") || item.format.equalsIgnoreCase("dash-cenc")) {
                                            if ((ObtevikPrefs.getInstance().isDolbySupported() || ObtevikPrefs.isDeviceDolbyVision()) && (item.link.contains("_DV") || item.link.contains("DV") || item.link.contains("DV_") || item.link.contains("DV/"))) {
                                                PlaybackUtils.licenseUrl = item.licenseUrl;
                                                PlaybackUtils.format = item.format;
                                                PlaybackUtils.resolution = item.resolution;
                                                PlaybackUtils.cdnType = item.cdnType;
                                                streamUrl = item.link;
                                                break;
                                            }
                                        }
                                        if (item.format.equalsIgnoreCase("hls") || item.format.equalsIgnoreCase("hls-fp-aapl") || item.format.equalsIgnoreCase("dash-cenc")) {
                                            if ((PreferenceUtils.isHdr10Device() || ObtevikPrefs.isDeviceHdr10Plus()) && ObtevikPrefs.getInstance().isHdrEnabled() && !ObtevikPrefs.isDeviceDolbyVision() && (item.link.contains("_HDR") || item.link.contains("HDR10") || item.link.contains("HDR") || item.link.contains("HDR_") || item.link.contains("_HDR/"))) {
                                                PlaybackUtils.licenseUrl = item.licenseUrl;
                                                PlaybackUtils.format = item.format;
                                                PlaybackUtils.resolution = item.resolution;
                                                PlaybackUtils.cdnType = item.cdnType;
                                                streamUrl = item.link;
                                                break;
                                            }
                                        }
                                        if (item.format.equalsIgnoreCase("hls") || item.format.equalsIgnoreCase("hls-fp-aapl") || item.format.equalsIgnoreCase("dash-cenc")) {
                                            if ((!ObtevikPrefs.isDeviceDolbyVision() && !PreferenceUtils.isHdr10Device() && !ObtevikPrefs.isDeviceHdr10Plus() && !ObtevikPrefs.getInstance().isHdrEnabled())) {
                                                if (item.link.contains("_HD/") || item.link.contains("HD/") || item.link.contains("HD_")) {
                                                    PlaybackUtils.licenseUrl = item.licenseUrl;
                                                    PlaybackUtils.format = item.format;
                                                    PlaybackUtils.resolution = item.resolution;
                                                    PlaybackUtils.cdnType = item.cdnType;
                                                    System.out.println("abc3--" + item.link);
                                                    streamUrl = item.link;
                                                    break;
                                                }
                                            }
                                        }
                                        // An item matching no rule resets the result to the first
                                        // item, so the loop ends with the first matching item in
                                        // list order, or with item 0 if none match. Example: items
                                        // [HD, HDR] on an HDR device with HDR enabled: the first
                                        // resets to item 0, the second matches and breaks with its
                                        // link.
                                        streamUrl = videosItems.get(0).link;
                                        PlaybackUtils.licenseUrl = videosItems.get(0).licenseUrl;
                                        PlaybackUtils.format = videosItems.get(0).format;
                                        PlaybackUtils.resolution = videosItems.get(0).resolution;
                                        PlaybackUtils.cdnType = videosItems.get(0).cdnType;
                                    }
                                } else {
                                    streamUrl = videosItems.get(0).link;
                                    PlaybackUtils.licenseUrl = videosItems.get(0).licenseUrl;
                                    PlaybackUtils.format = videosItems.get(0).format;
                                    PlaybackUtils.resolution = videosItems.get(0).resolution;
                                    PlaybackUtils.cdnType = videosItems.get(0).cdnType;
                                }
                            }
                            if (ObtevikPrefs.isCodecLogsDetailsEnabled()) {
                                Toast.makeText(activity.activity, streamUrl, Toast.LENGTH_LONG).show();
                            }
                            activity.cardData.setDrmToken(PlaybackUtils.selectedDrmToken);
                            activity.cardData.setCdnType(PlaybackUtils.selectedCdnType);


                        }
                    }

                    // The selected format and license URL are copied into episodeId and
                    // contentId3; a failure here is only logged and playback setup goes on.
                    try {
                        VideoPlaybackActivity videoPlaybackActivity2 = activity;
                        videoPlaybackActivity2.episodeId = PlaybackUtils.format;
                        VideoPlaybackActivity videoPlaybackActivity3 = activity;
                        videoPlaybackActivity3.contentId3 = PlaybackUtils.licenseUrl;
                        CookieManager manager = VideoPlaybackActivity.cookieManager;
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                    // contentType takes the chosen URL before initPlayer is called, and the next
                    // call of this method derives its URL suffix from this value.
                    activity.contentType = (streamUrl);
                    VideoPlaybackActivity.initPlayer(activity);
                    activity.isReleased = true;
                    // Start-time analytics are recorded only when playbackState is 0: the current
                    // millis, the UTC time, the formatted duration and the UTC date, which goes
                    // into appVersion; null UTC values are stored as empty strings.
                    if (activity.playbackState == 0) {
                        activity.lastAnalyticsTime = System.currentTimeMillis();
                        try {
                            String utcTime = PlaybackUtils.getUtcTime();
                            if (utcTime != null) {
                                AndroidTVApplication.playbackStartUtcTime = (utcTime);
                            } else {
                                AndroidTVApplication.playbackStartUtcTime = ("");
                            }
                            AndroidTVApplication.setFormattedDuration(System.currentTimeMillis());
                            String utcDate = PlaybackUtils.getUtcDate();
                            if (utcDate != null) {
                                AndroidTVApplication.appVersion = (utcDate);
                            } else {
                                AndroidTVApplication.appVersion = ("");
                            }
                        } catch (Exception e4) {
                            e4.printStackTrace();
                        }
                    }
                    return;
                }
                // Reached when results is null or empty: an error message is shown and the shared
                // format, CDN type and resolution are cleared, while licenseUrl is left unchanged.
                BaseAnalytics.showErrorMessage("No Video Urls");
                PlaybackUtils.format = "";
                PlaybackUtils.cdnType = "";
                PlaybackUtils.resolution = "";
                return;
            }
        }
    }
}
