/*
 * Routes playback and ad analytics from the video player to one of two back ends, chosen by the
 * static provider string that initialize sets. Every reporting method checks provider first.
 * "Conviva" goes to the Conviva video and ad analytics objects, and any other non-empty value goes
 * to the MuxStatsExoPlayer monitor as numbered PlaybackEvent dispatches. A null or empty provider
 * makes each call do nothing. initMonitor builds muxMonitor from the shared parameter objects, and
 * setContentMetadata later writes into those same objects; the ad failed, loaded, skipped and
 * started reports and the playback event and failure reports act only for Conviva.
 */
package app.analytics;

import androidx.media3.exoplayer.ExoPlayer;

import android.text.TextUtils;
import android.view.View;

import com.brimevo.obtevik.ui.activity.VideoPlaybackActivity;
import com.conviva.sdk.ConvivaAdAnalytics;
import com.conviva.sdk.ConvivaAnalytics;
import com.conviva.sdk.ConvivaSdkConstants;
import com.conviva.sdk.ConvivaVideoAnalytics;

import app.conviva.events.ConvivaAdEventNames;
import app.events.PlaybackListener;
import app.network.BaseAnalytics;

import fa.CustomerViewerData;
import fa.CustomerData;
import fa.CustomerPlayerData;
import fa.CustomerVideoData;
import fa.CustomerViewData;
import fa.CustomData;

import app.playback.MuxStatsExoPlayer;
import app.playback.CustomOptions;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager extends BaseAnalytics {

    /**
     * Compared by exact, case-sensitive equals against "Conviva" and "Mux"; the "Mux" branches and
     * the fallback branches for any other non-empty value run the same code.
     */
    public static String provider;
    public VideoPlaybackActivity activity;
    /**
     * Starts empty; only the non-ad Conviva path of setContentMetadata overwrites it, and the
     * Conviva ad path copies it into the ad metadata.
     */
    public String viewerId = "";
    /**
     * These parameter objects live as long as the manager: initMonitor links them into dataParams,
     * so later puts from setContentMetadata land in the same objects the monitor was built with.
     */
    public final CustomerViewData viewParams;
    public final CustomerVideoData videoParams;
    public final CustomData customParams;
    public final CustomerPlayerData playerParams;
    public final CustomerData dataParams;
    public final CustomerViewerData viewerParams;
    /**
     * Neither Conviva object is assigned in this class; every use checks for null, so calls made
     * while one is unset do nothing on the Conviva side.
     */
    public ConvivaAdAnalytics adAnalytics;
    public ConvivaVideoAnalytics videoAnalytics;
    /**
     * Filled only by the Conviva ad path of setContentMetadata, and only when adAnalytics is set.
     */
    public HashMap contentMetadata;
    public ExoPlayer player;
    /**
     * Created by initMonitor; dispatches in the Mux and fallback branches do not check it for
     * null, so a NullPointerException there lands in the surrounding catch and is printed.
     */
    public MuxStatsExoPlayer muxMonitor;
    /**
     * Notified through onComplete by setPlayer.
     */
    public PlaybackListener helper;

    /**
     * Created when the class loads; since the constructor throws once instance is non-null, this
     * is the object every caller shares unless instance is first set back to null.
     */
    public static volatile AnalyticsManager instance = new AnalyticsManager();

    public AnalyticsManager() {
        viewParams = new CustomerViewData();
        videoParams = new CustomerVideoData();
        customParams = new CustomData();
        playerParams = new CustomerPlayerData();
        // The holder starts with its own parameter objects; initMonitor later points it at the fields above
        CustomerData holder = new CustomerData();
        holder.playerData = new CustomerPlayerData();
        holder.videoData = new CustomerVideoData();
        holder.viewData = new CustomerViewData();
        holder.customData = new CustomData();
        holder.viewerData = new CustomerViewerData();
        dataParams = holder;
        viewerParams = new CustomerViewerData();
        // The guard runs after the fields are built, so a second construction still allocates them
        // before throwing; during class loading instance is still null, which lets the first
        // object through.
        if (instance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Parses an "HH:mm:ss" string with a SimpleDateFormat in the default time zone, giving
     * milliseconds from the epoch for that clock time on the epoch day; for example "00:01:30"
     * gives 90000 when the zone is UTC, and other zones shift it by their offset. Text that does
     * not parse yields -1.
     */
    public static long parseTime(String startTime) {
        long startLong = -1;
        java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm:ss");

        try {
            startLong = sdf.parse(startTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startLong;
    }

    /**
     * Sets provider on every call, even when the instance already exists, so calling it again
     * switches the back end for all later reports; the double-checked block only builds an object
     * if instance has been set to null.
     */
    public static AnalyticsManager initialize(String analyticsType) {

        provider = analyticsType;
        if (instance == null) {
            synchronized (AnalyticsManager.class) {
                if (instance == null) {
                    instance = new AnalyticsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Fills the shared parameter objects and builds a fresh muxMonitor from them; the activity
     * argument goes only to the monitor, and the activity field is not set.
     */
    public void initMonitor(VideoPlaybackActivity activity, View convivaView, String piiti, String viewerId, ExoPlayer videoPlayer) {
        CustomerPlayerData muxPlayerParams = this.playerParams;
        // A time that fails to parse is stored as "-1".
        Long time = parseTime(piiti);
        muxPlayerParams.put("piiti", time.toString());
        String sourceString = "";
        // An empty or null viewerId becomes "", so vsour is never null and is always stored; the
        // viewerId field is not changed here.
        String vsour = TextUtils.isEmpty(viewerId) ? sourceString : viewerId;
        CustomerVideoData sessionInfoData = this.videoParams;
        if (vsour != null) {
            sessionInfoData.put("vsour", vsour);
        }
        // Pointing the holder at the long-lived fields replaces the constructor's placeholder
        // objects, so anything later put into playerParams or videoParams is seen through
        // dataParams.
        CustomerData holder = this.dataParams;
        holder.viewData = this.viewParams;
        holder.videoData = sessionInfoData;
        holder.playerData = muxPlayerParams;
        holder.customData = this.customParams;
        holder.viewerData = this.viewerParams;
        // The environment key is read from the player params under "ake", so it has to be put
        // there before this call for the monitor to receive it.
        String envKey = muxPlayerParams.get("ake");
        CustomOptions options = new CustomOptions();
        // Each call replaces muxMonitor; a previous monitor is not released here.
        muxMonitor = new MuxStatsExoPlayer(activity, envKey, this.dataParams, videoPlayer, convivaView, options);
    }

    public static void logUpdate(String updatedType) {
        HashMap localHashMap = new HashMap();
        localHashMap.put("analytics update to", updatedType);
        localHashMap.put("analytics received", provider);
    }

    /**
     * Returns the stored Conviva ad metadata, or a new empty map when none is stored, so the
     * result is never null.
     */
    public HashMap getMetadata(){
        HashMap metaData = new HashMap();
        if (contentMetadata == null){
            return metaData;
        } else {
            return contentMetadata;
        }
    }

    /**
     * Only the Conviva back end has a separate ad session to release.
     */
    public void releaseAdAnalytics() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.release();
                }
            }
        }
    }

    /**
     * For Conviva, releases the video session and then the global ConvivaAnalytics state, both
     * only when videoAnalytics is set; any other non-empty provider releases muxMonitor, with
     * failures printed instead of thrown.
     */
    public void releaseAnalytics() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (videoAnalytics!=null) {
                    videoAnalytics.release();
                    if(provider!=null && !provider.isEmpty()){
                        if(provider.equals("Conviva")){
                            ConvivaAnalytics.release();
                        }
                    }
                }

            } else{
                if(provider.equals("Mux")){
                    try {
                        if(muxMonitor!=null) {
                            muxMonitor.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else{

                    try {
                        if(muxMonitor!=null) {
                            muxMonitor.release();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * The Mux and fallback branches send the same type-2 event that endAd sends, then type 0; if
     * the first dispatch throws, the second is skipped.
     */
    public void endAdBreak() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (videoAnalytics!=null) {
                    videoAnalytics.reportAdBreakEnded();
                }
            } else{
                if(provider.equals("Mux")){
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 2));
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else{
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 2));
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The arguments are only counted: Conviva reports a client-side break on a separate ad player
     * only when at least one is passed, so a call with none does nothing there. The Mux and
     * fallback branches ignore them and send types 1 then 7.
     */
    public void startAdBreak(Object... toApply) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (videoAnalytics!=null) {
                    if (toApply.length >= 1) {
                        videoAnalytics.reportAdBreakStarted(ConvivaSdkConstants.AdPlayer.SEPARATE, ConvivaSdkConstants.AdType.CLIENT_SIDE);
                    }
                }
            } else{
                if(provider.equals("Mux")){
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 1));
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 7));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else{
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 1));
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 7));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For Mux and the fallback this is the single type-2 event, without the type-0 event
     * endAdBreak adds.
     */
    public void endAd() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdEnded();
                }

            } else{
                if(provider.equals("Mux")){
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else{
                    try {
                        muxMonitor.dispatch(new ea.PlaybackEvent(null, 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Conviva only; other providers drop the failure and its cause.
     */
    public void reportAdFailed(HashMap adInfo, String cause) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdFailed(cause, adInfo);
                }
            }
        }
    }

    /**
     * Conviva only; the map is passed through as given.
     */
    public void reportAdLoaded(Map adInfo) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdLoaded(adInfo);
                }
            }
        }
    }

    /**
     * Maps the five accepted state names to Conviva player states under the key
     * Conviva.playback_state. Any other string, including one in different letter case, reports
     * nothing, and a null state throws NullPointerException from the switch.
     */
    public void reportAdPlaybackState(String state) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {

                    switch (state) {
                        case "PAUSED":
                            adAnalytics.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.PAUSED);
                            break;
                        case "BUFFERING":
                            adAnalytics.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.BUFFERING);
                            break;
                        case "STOPPED":
                            adAnalytics.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.STOPPED);
                            break;
                        case "PLAYING":
                            adAnalytics.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.PLAYING);
                            break;
                        case "UNKNOWN":
                            adAnalytics.reportAdMetric("Conviva.playback_state", ConvivaSdkConstants.PlayerState.UNKNOWN);
                            break;

                    }

                }
            }
        }
    }

    /**
     * For Conviva the name is passed through unchanged. Otherwise only the three quartile names
     * are translated, to types 4, 5 and 11; other names send nothing, and a null name throws
     * inside the try and is printed.
     */
    public void reportAdPlayerEvent(String eventName) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdPlayerEvent(eventName);
                }
            } else{
                if(provider.equals("Mux")){
                    try{
                        if(eventName.equals(ConvivaAdEventNames.AD_FIRST_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 4));
                        }else if(eventName.equals(ConvivaAdEventNames.AD_MID_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 5));
                        }else if(eventName.equals(ConvivaAdEventNames.AD_THIRD_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 11));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    try{
                        if(eventName.equals(ConvivaAdEventNames.AD_FIRST_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 4));
                        }else if(eventName.equals(ConvivaAdEventNames.AD_MID_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 5));
                        }else if(eventName.equals(ConvivaAdEventNames.AD_THIRD_QUARTILE_NAME)){
                            muxMonitor.dispatch(new ea.PlaybackEvent(null, 11));
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Conviva only; skips are not sent to the Mux monitor.
     */
    public void reportAdSkipped() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdSkipped();
                }
            }
        }
    }

    public void reportAdStarted() {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (adAnalytics!=null) {
                    adAnalytics.reportAdStarted();
                }
            }
        }
    }

    /**
     * Conviva only; the event name is passed through unchanged.
     */
    public void reportPlaybackEvent(String eventName) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if (videoAnalytics!=null) {
                    videoAnalytics.reportPlaybackEvent(eventName);
                }
            }
        }
    }

    /**
     * The whole report sits in a try, so an exception from the Conviva SDK is printed instead of
     * reaching the caller.
     */
    public void reportPlaybackFailed(String errorMessage)  {
        try {
            if(provider!=null && !provider.isEmpty()){
                if(provider.equals("Conviva")){
                    if (videoAnalytics!=null) {
                        videoAnalytics.reportPlaybackFailed(errorMessage, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one record of ad fields for the active back end. Null or empty arguments become "",
     * and the technology, slate, stitcher and media-file-framework values are fixed constants.
     * Conviva receives c3.ad.* keys through setAdInfo, while the Mux and fallback branches put
     * differently named keys into a BaseQueryData and dispatch it.
     */
    public void setAdMetadata(String did, String as, String ap, String asy, String did2, String crids) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                String technologyKey = "Client Side";
                String adIdKey = did;
                String adSystemKey = as;
                String adPositionKey = ap;
                String adIsSlateKey = "false";
                String adStitcherKey = "NA";
                String adMediaFileApiFrameworkKey = "NA";
                String adFirstAdSystemKey = asy;
                String adFirstAdIdKey = did2;
                String adFirstCreativeIdKey = crids;
                Map<String, Object> adInfo = new HashMap<String, Object>();
                adInfo.put("c3.ad.technology", TextUtils.isEmpty(technologyKey) ? "" : technologyKey);
                adInfo.put("c3.ad.id", TextUtils.isEmpty(adIdKey) ? "" : adIdKey);
                adInfo.put("c3.ad.system", TextUtils.isEmpty(adSystemKey) ? "" : adSystemKey);
                adInfo.put("c3.ad.position", TextUtils.isEmpty(adPositionKey) ? "" : adPositionKey);
                adInfo.put("c3.ad.isSlate", TextUtils.isEmpty(adIsSlateKey) ? "" : adIsSlateKey);
                adInfo.put("c3.ad.mediaFileApiFramework", TextUtils.isEmpty(adMediaFileApiFrameworkKey) ? "" : adMediaFileApiFrameworkKey);
                adInfo.put("c3.ad.adStitcher", TextUtils.isEmpty(adStitcherKey) ? "" : adStitcherKey);
                adInfo.put("c3.ad.firstAdSystem", TextUtils.isEmpty(adFirstAdSystemKey) ? "" : adFirstAdSystemKey);
                adInfo.put("c3.ad.firstAdId", TextUtils.isEmpty(adFirstAdIdKey) ? "" : adFirstAdIdKey);
                adInfo.put("c3.ad.firstCreativeId", TextUtils.isEmpty(adFirstCreativeIdKey) ? "" : adFirstCreativeIdKey);
                // The map is built even when adAnalytics is unset, in which case it is dropped.
                if(adAnalytics!=null){
                    adAnalytics.setAdInfo(adInfo);
                }
            } else{
                if(provider.equals("Mux")){
                    String technologyKey = "Client Side";
                    String adSystemKey = as;
                    String adPositionKey = ap;
                    String adIsSlateKey = "false";
                    String adStitcherKey = "NA";
                    String adMediaFileApiFrameworkKey = "NA";
                    String adFirstAdSystemKey = asy;
                    String adFirstAdIdKey = did2;
                    // crids fills both dcrid and First_Creative_Id, did is read directly, and
                    // Ad_Type carries the fixed slate value "false".
                    fa.BaseQueryData muxNewCustomData = new fa.BaseQueryData();
                    muxNewCustomData.put("did",(TextUtils.isEmpty(did) ? "" : did));
                    muxNewCustomData.put("dcrid",(TextUtils.isEmpty(crids) ? "" : crids));
                    muxNewCustomData.put("Ad_Technology", (TextUtils.isEmpty(technologyKey) ? "" : technologyKey));
                    muxNewCustomData.put("Ad_System", (TextUtils.isEmpty(adSystemKey) ? "" : adSystemKey));
                    muxNewCustomData.put("Ad_Position", (TextUtils.isEmpty(adPositionKey) ? "" : adPositionKey));
                    muxNewCustomData.put("Ad_Type", (TextUtils.isEmpty(adIsSlateKey) ? "" : adIsSlateKey));
                    muxNewCustomData.put("Ad_MediaFileApiFramework", (TextUtils.isEmpty(adMediaFileApiFrameworkKey) ? "" : adMediaFileApiFrameworkKey));
                    muxNewCustomData.put("Ad_Stitcher_System", (TextUtils.isEmpty(adStitcherKey) ? "" : adStitcherKey));
                    muxNewCustomData.put("First_Ad_System", (TextUtils.isEmpty(adFirstAdSystemKey) ? "" : adFirstAdSystemKey));
                    muxNewCustomData.put("First_Ad_Id", (TextUtils.isEmpty(adFirstAdIdKey) ? "" : adFirstAdIdKey));
                    muxNewCustomData.put("First_Creative_Id", (TextUtils.isEmpty(crids) ? "" : crids));
                    // The custom data travels in field data of an event of type 8.
                    ea.PlaybackEvent adsDataEvent = new ea.PlaybackEvent(null, 8);
                    adsDataEvent.data = muxNewCustomData;
                    try {
                        muxMonitor.dispatch(adsDataEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    String technologyKey = "Client Side";
                    String adSystemKey = as;
                    String adPositionKey = ap;
                    String adIsSlateKey = "false";
                    String adStitcherKey = "NA";
                    String adMediaFileApiFrameworkKey = "NA";
                    String adFirstAdSystemKey = asy;
                    String adFirstAdIdKey = did2;
                    // Same keys and values as the Mux branch above.
                    fa.BaseQueryData dgmMuxNewCustomData = new fa.BaseQueryData();
                    dgmMuxNewCustomData.put("did", (TextUtils.isEmpty(did) ? "" : did));
                    dgmMuxNewCustomData.put("dcrid", (TextUtils.isEmpty(crids) ? "" : crids));

                    dgmMuxNewCustomData.put("Ad_Technology", (TextUtils.isEmpty(technologyKey) ? "" : technologyKey));
                    dgmMuxNewCustomData.put("Ad_System", (TextUtils.isEmpty(adSystemKey) ? "" : adSystemKey));
                    dgmMuxNewCustomData.put("Ad_Position", (TextUtils.isEmpty(adPositionKey) ? "" : adPositionKey));
                    dgmMuxNewCustomData.put("Ad_Type", (TextUtils.isEmpty(adIsSlateKey) ? "" : adIsSlateKey));
                    dgmMuxNewCustomData.put("Ad_MediaFileApiFramework", (TextUtils.isEmpty(adMediaFileApiFrameworkKey) ? "" : adMediaFileApiFrameworkKey));
                    dgmMuxNewCustomData.put("Ad_Stitcher_System", (TextUtils.isEmpty(adStitcherKey) ? "" : adStitcherKey));
                    dgmMuxNewCustomData.put("First_Ad_System", (TextUtils.isEmpty(adFirstAdSystemKey) ? "" : adFirstAdSystemKey));
                    dgmMuxNewCustomData.put("First_Ad_Id", (TextUtils.isEmpty(adFirstAdIdKey) ? "" : adFirstAdIdKey));
                    dgmMuxNewCustomData.put("First_Creative_Id", (TextUtils.isEmpty(crids) ? "" : crids));
                    ea.PlaybackEvent adsDataEvent = new ea.PlaybackEvent(null, 8);
                    adsDataEvent.data = dgmMuxNewCustomData;
                    try {
                        muxMonitor.dispatch(adsDataEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * For Conviva, builds a metadata map with a fixed player name and a frame rate of 0. An ad
     * call takes the viewer id from the field, which only a previous non-ad call sets: a non-ad
     * call with uusid "u1" followed by an ad call tags the ad with "u1", while an ad call made
     * first tags it with "". Mux and the fallback write only the player name, uusid, vdn, the
     * frame rate "0" and the live flag into the shared params; title, duration and URL are not
     * used there.
     */
    public Map setContentMetadata(String vtit, double vdur, String vdn, String vpath, boolean visli, String uusid, boolean ad) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                HashMap<String, Object> metadata = new HashMap<String, Object>();
                metadata.put("Conviva.assetName", vtit);
                metadata.put("Conviva.playerName", "StreamBox Android TV Exoplayer");
                metadata.put("Conviva.encodedFrameRate", 0);
                metadata.put("Conviva.duration", vdur);
                metadata.put("Conviva.defaultResource", vdn);
                metadata.put("Conviva.streamUrl", vpath);
                metadata.put("Conviva.isLive", visli);

                if(ad){
                    metadata.put("Conviva.viewerId", viewerId);

                    if(adAnalytics!=null){
                        adAnalytics.setAdInfo(metadata);
                        // Only this path stores the map that getMetadata and this method return.
                        contentMetadata = metadata;
                    }

                }else{
                    viewerId = uusid;
                    metadata.put("Conviva.viewerId", uusid);

                    // Content info goes to the video session, not the ad session, and is not
                    // stored in contentMetadata.
                    if(videoAnalytics!=null) {
                        videoAnalytics.setContentInfo(metadata);
                    }
                }

            }else{
                if(provider.equals("Mux")){
                    String playerNameKey = "StreamBox Android TV Exoplayer";
                    String frameRateKey=String.valueOf(0);
                    // These puts go into the objects dataParams shares with the monitor, so they
                    // reach it without a new dispatch.
                    playerParams.put("pnm", playerNameKey);
                    if(uusid!=null) playerParams.put("uusid", uusid);
                    if(vdn!=null) videoParams.put("vdn", vdn);
                    if(frameRateKey!=null) videoParams.put("vecva", String.valueOf(frameRateKey));
                    videoParams.put("visli", Boolean.valueOf(visli).toString());
                }else{
                    String playerNameKey = "StreamBox Android TV Exoplayer";
                    String frameRateKey=String.valueOf(0);
                    playerParams.put("pnm", playerNameKey);
                    if(uusid!=null) playerParams.put("uusid", uusid);
                    if(vdn!=null) videoParams.put("vdn", vdn);
                    if(frameRateKey!=null) videoParams.put("vecva", String.valueOf(frameRateKey));
                    videoParams.put("visli", Boolean.valueOf(visli).toString());
                }
            }
            // Returns the stored ad metadata, which stays null until a Conviva ad call stores it;
            // only a null or empty provider gets a new empty map.
            return contentMetadata;
        }
        return new HashMap();
    }

    /**
     * Attaches the player to Conviva only, and the player field is not set. helper is notified for
     * any non-empty provider, Mux included, but not when provider is null or empty.
     */
    public void setPlayer(ExoPlayer player) {
        if(provider!=null && !provider.isEmpty()){
            if(provider.equals("Conviva")){
                if(videoAnalytics!=null) videoAnalytics.setPlayer(player);
            }
            if (helper != null) {
                helper.onComplete();
            }
        }
    }


}
