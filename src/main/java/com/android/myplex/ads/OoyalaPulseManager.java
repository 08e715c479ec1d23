/*
 * Runs ads for content played on a remote player. It fetches the advertising id in the background,
 * then builds content tags and request settings, including mid-roll times parsed from h.Y().q().
 * It opens a session through o.a with mPulseSessionListener attached. The listener stores each ad
 * passed to startAdPlayback, picks its highest-bitrate media file and loads it on the
 * MiniCardVideoPlayer; when content should resume, it hands control back through
 * CommunicateWithPulseManager and drops the session. The host reports ad progress, start, finish
 * and errors through the public methods. The constructor only calls initPulse, so
 * initializePulseSession must be called to open a session.
 */
package com.android.myplex.ads;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.android.myplex.ApplicationController;
import com.android.myplex.R;
import com.android.myplex.ui.views.MiniCardVideoPlayer;
import com.android.myplex.utils.LogUtils;
import com.android.myplex.utils.Util;
import com.android.myplex.utils.listener.CommunicateWithPulseManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.images.WebImage;
import com.obtevik.c.h;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataRelatedCastItem;
import com.ooyala.a.t;
import com.ooyala.a.y;
import com.ooyala.b.g;
import com.ooyala.b.j;
import com.ooyala.b.l;
import com.ooyala.b.o;
import com.ooyala.b.p;
import com.ooyala.b.q;
import com.ooyala.b.r;
import com.ooyala.b.s;
import com.ooyala.b.u;
import com.ooyala.b.v;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class OoyalaPulseManager {
    private static final String TAG = OoyalaPulseManager.class.getSimpleName();
    public static final int MEDIA_TYPE_AD = 11;
    private Context mContext;
    private CardData mData;
    private boolean mIsContentPlaying = false;
    /**
     * Content position in milliseconds; startAdPlayback divides it by 1000 to compare it with
     * mid-roll times in seconds.
     */
    private long currentContentProgress = 0;
    private List<String> urlList;
    private boolean firstTime;
    boolean isNetworkAvailable;
    private boolean isPreRollPlaying;
    /**
     * Current session; it is set to null after b() is called on it, so every user checks for null
     * first.
     */
    private s pulseSession;
    private boolean contentStarted = false;
    private float currentAdProgress = 0;
    private boolean isMidRollPlaying;
    private boolean isPostRollPlaying;
    private CommunicateWithPulseManager communicateWithPulseManager;
    private List<String> preRollAdQuartiles;
    private List<String> adQuartiles;
    private List<String> midRollAdQuartiles;
    private List<String> midRollAdTimes;
    private float skipTime;
    private boolean dialogDisplayed;
    private AlertDialog dialog;
    private boolean isAdPuasedWhenPlaying = false;
    private int whichAdPlaying = 0;
    private int numberOfMidRollAds;
    private int numberOfPostRollAds;
    private int whichPostRollAdPlaying;
    JSONObject jsonObj = null;
    private List<String> postRollQuartile;
    /**
     * Mid-roll times parsed by getRequestSettings, kept so startAdPlayback can check whether
     * content has already passed the first one.
     */
    private List<Float>onlineMidRolls;
    private List<String> postRollAds;
    private List<String> midRollAds;
    private float midRollAdTimeToBePlayed;
    public long adDuration;
    private String contentTitle;
    private int playedTimes=0;
    /**
     * Starts as the number of parsed mid-roll times; startAdPlayback forces it to 1 once content
     * has reached the first mid-roll.
     */
    private int numberOnlineOfMidRolls;
    private AdvertisingIdClient.Info idInfo = null;
    private String advertId = null;
    private boolean didUserSeek=false;
    private int numberOfAdsGotInBreakFunction=0;
    /**
     * Ad most recently handed to startAdPlayback; the progress, start, finish and error reporting
     * methods all act on it and do nothing while it is null.
     */
    private v currentPulseVideoAd;
    private boolean isSkipable;
    private String adError;
    private boolean playedAds;
    protected MediaInfo mediaInfo;
    private MiniCardVideoPlayer miniCardVideoPlayerReference;

    public void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * Only prepares the SDK through initPulse; no session exists until initializePulseSession
     * runs.
     */
    public OoyalaPulseManager(Context context, CardData data, CommunicateWithPulseManager communicateWithPulseManager, String title, MiniCardVideoPlayer miniCardVideoPlayerReference) {
        this.communicateWithPulseManager = communicateWithPulseManager;
        this.mContext = context;
        this.mData = data;
        this.contentTitle = title;
        this.miniCardVideoPlayerReference = miniCardVideoPlayerReference;
        Util.debugLog("PulseManager: consutructor<-");
        initPulse();
    }

    /**
     * Takes the ad position in milliseconds and passes it in seconds as a float, so 4500 becomes
     * 4.5. Zero or negative values and calls made while no session exists are ignored.
     */
    public void updatePulseSDKAboutCurrentProgress(long currentAdProgress) {
        if(pulseSession == null) {
            return;
        }
        if (currentAdProgress > 0) {
            LogUtils.error("CHROMECAST", "updatePulseSDKAboutCurrentProgress " + currentAdProgress);
            this.currentAdProgress = currentAdProgress;
            if (this.currentPulseVideoAd != null) {
                try {
                    currentPulseVideoAd.a(this.currentAdProgress / 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initPulse() {
        // Registers a callback that writes every SDK log event to the debug log, then passes the
        // ooyalaUrl string resource to o.a with two null arguments.
        o.a(new t() {
            @Override
            public void onLog(j event) {
                LogUtils.debug("PulseManager1", event.toString());
            }
        });
        o.a(mContext.getResources().getString(R.string.ooyalaUrl), null, null);
    }

    /**
     * Fetches the advertising id and then starts a pulse session
     */
    private void startPulseSession() {
        // The id lookup blocks, so it runs in doInBackground; onPostExecute then opens the session
        // on the main thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // If any of these lookups fails, idInfo stays null and the
                    // NullPointerException below is caught, which leaves advertId at its previous
                    // value (null on the first run).
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try{
                    advertId = idInfo.getId();
                }
                catch(NullPointerException e){
                    e.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String s) {
                if (pulseSession != null) {
                    try {
                        pulseSession.b();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // This must run after advertId is assigned, because getRequestSettings(true)
                // copies advertId into the request.
                pulseSession = o.a(getContentMetadata(), getRequestSettings(true));
                pulseSession.a(mPulseSessionListener);
            }
        }.execute();
    }

    /**
     * Loads the given ad url on the remote player
     *
     * @param adUrl url of the ad media file to play
     */
    public void playAdContent(final float progress, String adUrl) {
        LogUtils.error("CHROMECAST", "playAdContent play adUri- " + adUrl);
        mIsContentPlaying = false;
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);
        // The title falls back to "Playing AD" and the subtitle to a single space when the ad or
        // its fields are missing.
        if (currentPulseVideoAd != null && currentPulseVideoAd.k() != null) {
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "Ad - " + currentPulseVideoAd.k());
        } else {
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "Playing AD");
        }

        if (currentPulseVideoAd != null && currentPulseVideoAd.m() != null) {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, currentPulseVideoAd.m());
        } else {
            movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, " ");
        }

        if(mData.images != null && mData.images.values.size() > 0 && mData.images.values.get(0).link !=null) {
            movieMetadata.addImage(new WebImage(Uri.parse(mData.images.values.get(0).link)));
            movieMetadata.addImage(new WebImage(Uri.parse(mData.images.values.get(0).link)));
        }

        // Every ad is sent as a buffered mp4 stream and loaded from position 0 on the remote
        // player.
        MediaInfo mediaInfo = new MediaInfo.Builder(adUrl)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("video/mp4")
                .setMetadata(movieMetadata).build();
        if (miniCardVideoPlayerReference != null) {
            miniCardVideoPlayerReference.loadRemoteMedia(0, true, mediaInfo, true);
        }
    }

    /**
     * Returns the ooyala media file with the highest bitrate
     *
     * @param mediaFileList list to be considered for
     */
    l selectAppropriateMediaFile(List<l> mediaFileList) {
        // Starting at 0 means a file is chosen only if its c() is above 0. On ties the earlier
        // file is kept, so values 300, 800, 800 select the second file. An empty list, or one with
        // no positive values, returns null.
        int maxBitrate = 0;
        l selectedMediaFile = null;
        Iterator itr = mediaFileList.iterator();

        while (itr.hasNext()) {
            l currentMediaFile = (l) itr.next();
            if (currentMediaFile.c() > maxBitrate) {
                selectedMediaFile = currentMediaFile;
                maxBitrate = currentMediaFile.c();
            }

        }
        return selectedMediaFile;
    }

    /**
     * With timeout false, or when h.Y().q() is null, an empty request is returned and
     * onlineMidRolls is left as it was.
     */
    private y getRequestSettings(boolean timeout) {
        y request = new y();

        List<String> midRolls = new ArrayList<>();
        if (timeout) {
            List<Float>midRollTime = new ArrayList<>();
            if(h.Y().q() == null){
                return request;
            }
            // Mid roll times come as "<type>=<time>,<time>-<type>=<time>,..."
            String[] pulseMidrollUrls = h.Y().q().split("-");
            // The first entry whose key fits the content type wins, and the loop stops. For
            // example, with "movie=300,900-tvshows=600" and a movie, 300.0 and 900.0 are added. In
            // the final else branch the first entry is taken whatever its key. For "live" nothing
            // is added and every entry is skipped.
            for(int i=0; i< pulseMidrollUrls.length; i++) {
                // The limit of 2 keeps any later '=' inside the value part. An entry without '='
                // has no index 1, so that access would throw.
                String []splitMidroll = pulseMidrollUrls[i].split("=",2);
                if(mData.generalInfo.type.equalsIgnoreCase("movie")) {
                    String []data = splitMidroll[1].split(",");
                    LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                    if(splitMidroll[0].contains("movie")){
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }
                } else if(mData.generalInfo.type.equalsIgnoreCase("vod") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId != 46) {
                    if(splitMidroll[0].contains("tvshows") || splitMidroll[0].contains("vod")) {
                        String []data = splitMidroll[1].split(",");
                        LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }
                } else if(mData.generalInfo.type.equalsIgnoreCase("vod") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId == 46) {
                    if(splitMidroll[0].contains("comedy") || splitMidroll[0].contains("vod")) {
                        String []data = splitMidroll[1].split(",");
                        LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }
                } else if(mData.generalInfo.type.equalsIgnoreCase("musicvideo") || mData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                    if(splitMidroll[0].contains("music")) {
                        String []data = splitMidroll[1].split(",");
                        LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }
                } else if(mData.generalInfo.type.equalsIgnoreCase("trailer")) {
                    if(splitMidroll[0].contains("trailer")) {
                        String []data = splitMidroll[1].split(",");
                        LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }
                } else {
                    String []data = splitMidroll[1].split(",");
                    LogUtils.debug(splitMidroll[0], splitMidroll[1]);
                    if(!mData.generalInfo.type.equalsIgnoreCase("live")) {
                        for (String s : data) {
                            midRollTime.add(Float.valueOf(s));
                        }
                        break;
                    }

                }
            }
            // Every branch stores the result, even an empty list, so a type with no matching entry
            // gets no mid-roll times.
            numberOnlineOfMidRolls = midRollTime.size();
            onlineMidRolls = midRollTime;
            request.a(midRollTime);

            // The advertising id and version name share one try block, so a failing package lookup
            // skips only the version name.
            try {
                request.a(advertId);
                request.e(mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            request.b(mContext.getPackageName());
            request.d(mContext.getPackageName());
            request.c("Sun NXT");
            request.f("https://play.google.com/store/apps/details?id=com.suntv.sunnxt&hl=en");
            request.b(ApplicationController.getApplicationConfig().screenWidth);
            request.a(ApplicationController.getApplicationConfig().screenHeight);
            // Values passed to c(): Wi-Fi and 4g get 1,024,000, 3g gets 512,000 and 2g gets
            // 256,000. Any other network type leaves it unset.
            if (Util.isConnectedWifi(mContext)) {
                    request.c(1 * 1024 * 1000);
            } else {
                if (Util.getNetworkType(mContext).equalsIgnoreCase("2g")) {
                    request.c(1 * 1024 * 250);
                } else if (Util.getNetworkType(mContext).equalsIgnoreCase("3g")) {
                    request.c(1 * 1024 * 500);
                } else if (Util.getNetworkType(mContext).equalsIgnoreCase("4g")) {
                    request.c(1 * 1024 * 1000);
                }
            }

        }

        return request;
    }

    private com.ooyala.a.j getContentMetadata() {
        com.ooyala.a.j contentMetaData = new com.ooyala.a.j();
        // Only the first non-empty language is used, lower-cased.
        String language = "";
        if (mData.content != null && mData.content.language != null) {
            for (String lang: mData.content.language) {
                if (!TextUtils.isEmpty(lang)) {
                    language = lang.toLowerCase();
                    break;
                }
            }
        }
        String genre = "";
        if (mData.content != null && mData.content.genre != null && mData.content.genre.size() > 0) {
            genre = mData.content.genre.get(0).name.toLowerCase();
        }
        String contentType = "";
        if (mData != null && mData.generalInfo != null && mData.generalInfo.type != null) {

            // The order of checks matters. "movie" wins first, then an exact lower-case "vod" with
            // publishingHouseId 45 gives "tv-show". "vod" with 46 gives "comedy", and every other
            // non-live type gives "others".
            if (mData.generalInfo.type.equalsIgnoreCase("movie")) {
                contentType = "movie";
            } else if (mData.generalInfo.type.equals("vod") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId == 45) {
                contentType = "tv-show";

            } else if (mData.generalInfo.type.equalsIgnoreCase("musicvideo") || mData.generalInfo.type.equalsIgnoreCase("videoalbum")) {
                contentType = "music";

            } else if (mData.generalInfo.type.equalsIgnoreCase("live")) {
                contentType = "live";
            } else if (mData.generalInfo.type.equalsIgnoreCase("vod") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId == 46) {
                contentType = "comedy";
            } else {
                contentType = "others";
            }
        }

        String contentId = "";
        List<String> ageInterests = new ArrayList<String>();
        // Titles become tags with spaces turned into underscores, so "Big Show" gives
        // "title_big_show". For vod with publisher 45, the contentTitle passed to the constructor
        // is used instead of the card's own title.
        if (mData.generalInfo != null && mData.generalInfo.type != null
                && mData.generalInfo.type.equalsIgnoreCase("vod") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId == 45) {
            if (contentTitle != null) {
                ageInterests.add("title_" + contentTitle.trim().replaceAll(" ", "_").toLowerCase());
            }
        } else {
            ageInterests.add("title_" + mData.generalInfo.title.toLowerCase().trim().replaceAll(" ", "_"));
        }
        // contentId joins language and content type, so "Tamil" with a movie gives "tamil_movie".
        // With no language it is just "movie", and in that case no contenttype_ tag is added.
        if (!(language == null || language.isEmpty())) {
            contentId = contentId + language.trim();
            ageInterests.add("language_" + language);
        }

        if (!(contentType == null || contentType.isEmpty())) {
            if (contentId == null || contentId.isEmpty()) {
                contentId = contentType;
            } else {
                contentId += "_" + contentType;
                ageInterests.add("contenttype_" + contentType.trim());
            }
        }

        if (!(genre == null || genre.isEmpty())) {
            ageInterests.add("genre_" + genre);
        }

        // Actor tags are added only for movies and comedy. A cast entry is skipped when it has no
        // types or its first type contains "Alt".
        if (contentType.equalsIgnoreCase("movie") || (contentType.equalsIgnoreCase("comedy") && mData.publishingHouse != null && mData.publishingHouse.publishingHouseId == 46)) {
            if (mData.relatedCast != null && mData.relatedCast.values != null && mData.relatedCast.values.size() != 0) {
                for (int i = 0; i < mData.relatedCast.values.size(); i++) {
                    CardDataRelatedCastItem castItem = mData.relatedCast.values.get(i);
                    if (castItem.types != null && castItem.types.size() > 0) {
                        if (!castItem.types.get(0).contains("Alt")) {
                            ageInterests.add("actor_" + castItem.name.toLowerCase().trim().replaceAll(" ", "_"));
                        }
                    }
                }
            }
        }

        // Any non-null value other than "F" (case-insensitive) is tagged as male.
        if (h.Y().n() != null) {
            if (h.Y().n().equalsIgnoreCase("F")) {
                ageInterests.add("gender_female");
            } else {
                ageInterests.add("gender_male");
            }
        }
        if (h.Y().o() != null) {
            ageInterests.add("age_" + h.Y().o().toLowerCase().trim());
        }
        if(h.Y().i() != null && !h.Y().i().isEmpty()) {
            ageInterests.add("partner_"+h.Y().i().toLowerCase().replaceAll(" ", "_"));
        }

        contentMetaData.a(contentId);
        contentMetaData.b(ageInterests);
        return contentMetaData;
    }

    /**
     * Closing first resets currentContentProgress to 0 and drops the old session before a new
     * advertising id lookup starts.
     */
    public void initializePulseSession() {
        closePulseSession();
        startPulseSession();
    }

    public boolean isAdPausedWhilePlaying() {
        return isAdPuasedWhenPlaying;
    }

    public void setmSavedContentPosition(long positionInMillis) {
        LogUtils.debug(TAG, "setmSavedContentPosition: " + positionInMillis);
        currentContentProgress = positionInMillis;
    }

    public long getmSavedContentPosition() {
        LogUtils.debug(TAG, "getmSavedContentPosition: " + currentContentProgress);
        return currentContentProgress;
    }

    /**
     * Closes current pulse session if already active
     */
    public void closePulseSession() {
        // The reference is cleared and state is reset even if b() throws.
        if (pulseSession != null) {
            try {
                pulseSession.b();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.debug("CHROMECAST", "sessionEnded: Session ended");
            mIsContentPlaying = false;
            currentContentProgress = 0;
            pulseSession = null;
        }
    }

    public void sendAdFinishMessageToPulse() {
        if (currentPulseVideoAd != null) {
            LogUtils.error("CHROMECAST", "Pulse AD Finished");
            currentPulseVideoAd.b();
        }
    }

    /**
     * Set to true below and cleared when a new ad starts playback, so the start event fires at
     * most once per ad.
     */
    boolean isAdStartedEventFired = false;

    /**
     * The flag is set before calling a(), so even a throwing call is not repeated for the same ad.
     */
    public void fireAdStartedEvent() {
        if (currentPulseVideoAd != null && !isAdStartedEventFired) {
            try {
                isAdStartedEventFired = true;
                LogUtils.error("CHROMECAST", "AD STARTED EVENT FIRED");
                currentPulseVideoAd.a();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calling b() on the session and dropping it happens on every call with an ad present, even
     * when the error was already reported.
     */
    public void sendAdErrorToPulse() {
        if (currentPulseVideoAd != null) {
            try {
                if(!isErrorReportedOnce) {
                    isErrorReportedOnce = true;
                    LogUtils.error("CHROMECAST", "COULD_NOT_PLAY");
                    currentPulseVideoAd.a(q.COULD_NOT_PLAY);
                }
            } catch (Exception | StackOverflowError e) {
                e.printStackTrace();
            }
            if (pulseSession != null) {
                pulseSession.b();
                pulseSession = null;
            }
        }
    }

    /**
     * No method of this class resets it, so sendAdErrorToPulse reports COULD_NOT_PLAY at most once
     * per manager instance.
     */
    boolean isErrorReportedOnce = false;
    /**
     * SDK callbacks that switch the remote player between ads and content; they share pulseSession
     * and currentPulseVideoAd with the methods above.
     */
    u mPulseSessionListener = new u() {
        @Override
        public void illegalOperationOccurred(g e) {
            LogUtils.debug("Pulse Demo Player", e.c());
            // Codes 30 and 0 are only logged; any other code resumes content through
            // startContentPlayback.
            if(e.b() != 30) {
                if(e.b() != 0)
                    startContentPlayback();
            }
        }

        @Override
        public void sessionEnded() {
        }

        public void showPauseAd(r pauseAd) {
        }

        @Override
        public void startContentPlayback() {
            LogUtils.error("CHROMECAST", "startContentPlayback");

            if (adError != null && adError.equals("could not play")) {
                LogUtils.debug(TAG, "Error reported");
                try {
                    currentPulseVideoAd.a(q.COULD_NOT_PLAY);
                } catch (Exception | StackOverflowError e) {
                    e.printStackTrace();
                }
                pulseSession.b();
                pulseSession = null;
            }

            // Progress tracking stops before control returns to content. The content is reloaded
            // only when no ad was ever started in this manager.
            communicateWithPulseManager.removeProgressListener();
            if (currentPulseVideoAd == null) {
                communicateWithPulseManager.loadMedia();
            }
            pulseSession.b();
            pulseSession = null;
        }


        @Override
        public void startAdBreak(p adBreak) {
            LogUtils.error("CHROMECAST", "startAdBreak");
            // The count is only recorded here; a break with zero ads just skips the log line, and
            // playback waits for startAdPlayback.
            numberOfAdsGotInBreakFunction = adBreak.b();
            if(numberOfAdsGotInBreakFunction == 0) {
                return;
            }
            LogUtils.debug(TAG, "startAdBreak: Ad break started.");
        }

        @Override
        public void startAdPlayback(v pVideoAd, float startingPlayerPlayhead) {
            LogUtils.error("CHROMECAST", "startAdPlayback");
            LogUtils.error(TAG, "startAdPlayback: ");
            currentPulseVideoAd = pVideoAd;
            // Cleared for each new ad so fireAdStartedEvent can fire once for it.
            isAdStartedEventFired = false;

            if(onlineMidRolls != null && onlineMidRolls.size() > 0) {
                // The division is integer: 610000 ms gives 610, which meets a first mid-roll at
                // 600.0 and sets the count to 1.
                if((currentContentProgress / 1000) >= onlineMidRolls.get(0)) {
                    numberOnlineOfMidRolls = 1;
                }
            }

            l mediaFile = selectAppropriateMediaFile(currentPulseVideoAd.g());
            // If no media file has a positive c(), no URL is built and nothing is loaded for this
            // ad.
            String adUrl = mediaFile != null ? mediaFile.e().toString() : null;
            if (adUrl != null) {
                playAdContent(startingPlayerPlayhead, adUrl);
            }
        }
    };
}
