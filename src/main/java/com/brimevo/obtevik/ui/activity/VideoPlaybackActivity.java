package com.brimevo.obtevik.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.media3.common.Player;
import androidx.media3.ui.SubtitleView;

import ads.AdPlaybackController;
import ads.ManagedSession;
import analytics.AdAwarePlayer;
import analytics.PlayerConfig;
import app.analytics.AnalyticsManager;
import app.tracking.KafkaEventPublisher;
import app.display.CustomDialog;
import app.display.PlaybackUtils;
import app.playback2.ExoMediaPlayer;
import app.vast.DefaultSettings;
import app.vast.TypedHandler;

import com.brimevo.obtevik.AndroidTVApplication;
import com.brimevo.obtevik.ui.fragment.FragmentMarker2;
import com.brimevo.obtevik.ui.fragment.PausedOverlayFragment;
import com.brimevo.obtevik.ui.fragment.PlaybackControlsFragment;
import com.brimevo.obtevik.ui.fragment.PlayerUiSettingsFragment;
import com.brimevo.obtevik.ui.fragment.QualityChangeListener;
import com.brimevo.obtevik.ui.fragment.QualitySelectionFragment;
import com.brimevo.obtevik.ui.fragment.ScreenEventListener;
import com.brimevo.obtevik.ui.fragment.SubtitleFragment;
import com.brimevo.obtevik.ui.views.ThumbnailView;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.obtevik.api.APIService;
import com.obtevik.api.obtevikAPI;
import com.obtevik.api.request.security.MediaLinkEncrypted;
import com.obtevik.api.request.user.JioSubscriptionRenewal;
import com.obtevik.api.request.user.UpdatePlayerEvents;
import com.obtevik.model.CardData;
import com.obtevik.model.CardDataRelatedMultimediaItem;
import com.obtevik.model.CardVideoResponseResult;
import com.obtevik.model.CarouselInfoData;
import com.obtevik.util.ObtevikPrefs;
import com.suntv.sunnxt.R;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import app.display.ContentHistoryTracker;

/**
 * The player screen. It takes the card from its intent, asks the API for the content details and
 * then the media link (VideoPlaybackCallback), builds the player on the link (initPlayer), runs the
 * ad session's pre-roll first when ads are on, and hosts the controls, the menus and the paused
 * overlay over the video.
 */
public class VideoPlaybackActivity extends FragmentActivity
        implements player.PlayerEventListener, ScreenEventListener, QualityChangeListener, FragmentMarker2 {

    public static player.VideoPlayer player;
    public static player.VideoPlayer currentPlayer;
    public static CookieManager cookieManager = new CookieManager();
    public static AudioManager audioManager;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler playbackHandler = new Handler(Looper.getMainLooper());
    public static Object sharedCallback;
    public static String contentId;
    public static CardData currentCard;
    public static CarouselInfoData carouselInfoData;
    public static final HashMap<String, String> qualityEvent = new HashMap<>();

    public VideoPlaybackActivity activity = this;
    public VideoPlaybackActivity activityContext = this;
    public Context context = this;
    public String logTag = "VideoPlaybackActivity";
    public CardData cardData;
    public CardData nextCard;
    public CardData nextCardData;
    public CardVideoResponseResult cardVideoResponse;
    public CardDataRelatedMultimediaItem relatedItem;
    public ArrayList playlist = new ArrayList();
    public ActivityCallback adListener = new ActivityCallback(this);
    public String sourceDetails;
    public String source;
    public String contentType;
    public String contentUrl;
    public Uri contentUri = Uri.EMPTY;
    public String contentId3;
    public String episodeId;
    public String adRollLabel;
    public String errorMessage;
    public String preferredCdn = "";
    public String deviceId = "";
    public String currentLanguage;
    public String countryCode = "";
    public String analyticsType = "";
    public String analyticsSource = "0";
    public String analyticsDetails;
    public String adDelay = "";
    public String minsForAnalytics = "";
    public String lastPlayedId;

    public ExoMediaPlayer exoPlayer;
    public AnalyticsManager playerController;
    public PlayerEventListener playerListener;
    public Runnable playbackCallback;
    public ManagedSession adsHelper;
    public AdPlaybackController adPlaybackHelper;
    public AdsManager adsManager;
    public VideoAdPlayer adDisplayListener;
    public AdMediaInfo currentAdMediaInfo;
    public final ArrayList<VideoAdPlayer.VideoAdPlayerCallback> adCallbackList = new ArrayList<>();
    public final ArrayList adCallbacks = new ArrayList();
    public final ArrayList<Float> adSlots = new ArrayList<>();
    public ArrayList<Float> adMarkers = new ArrayList<>();
    public JioSubscriptionRenewal subscriptionRenewal;
    public MediaSessionCompat mediaSession;
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    public ContentHistoryTracker elapsedClock;
    public CustomDialog messageDialog;
    public AlertDialog.Builder dialogBuilder;
    public Dialog dialog;

    public PlaybackControlsFragment controlsFragment;
    public PlaybackControlsFragment controlsFragment2;
    public PlaybackControlsFragment playbackControlsFragment;
    public PlaybackControlsFragment playerControls;
    public PausedOverlayFragment pausedOverlay;
    public QualitySelectionFragment qualityDialog;
    public SubtitleFragment subtitleFragment;
    public PlayerUiSettingsFragment settingsFragment;
    public Fragment currentOverlay;

    public VideoView videoView;
    public SurfaceView surfaceView;
    public SubtitleView subtitleView;
    public ProgressBar progressBar;
    public TextView controlsView;
    public View controllerView;
    public TextView titleView;
    public TextView adTimerText;
    public Button skipAdButton;
    public ImageView posterImage;
    public ThumbnailView thumbnailView;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Handler auxHandler = new Handler(Looper.getMainLooper());
    public final Handler callbackHandler = new Handler(Looper.getMainLooper());
    public final Handler hideHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler updateHandler = new Handler(Looper.getMainLooper());
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    public final Handler errorHandler = new Handler(Looper.getMainLooper());
    public Handler controlsHideHandler = new Handler(Looper.getMainLooper());
    public Runnable controlsHideRunnable;
    public Runnable autoPauseAction = new PlaybackTickRunnable(this, 11);
    public Runnable progressAction = () -> { };
    public Runnable errorRunnable = this::finish;
    public Runnable onCompleteRunnable = this::startProgressTicks;
    public Timer progressTimer;
    public Timer adProgressTimer;

    public boolean autoPlay = true, autoPlayEnabled = true, autoPlayFlag, isAutoAdvance;
    public boolean adsEnabled = true, isAdsEnabled, isPlaybackWithAdsEnabled = true, hasAdBreak, adStarted;
    public boolean isAdActive, isAdPlaying, isSkippable, isMidRollPlayed, isPostRollPlayed;
    public boolean isPlaybackStarted, isPlayerActive, isActive, isLoaded, isLive, isEnded, isCompleted;
    public boolean isPaused, isReleased, isReleasing, hasError, hasPendingHide, hasSubtitles, subtitlesEnabled;
    public boolean isControlsVisible, isOverlayShown, isInputBlocked, isInitialized, isCasting, isFullScreen;
    public boolean isBuffering, isDrmEnabled, isConcurrencyChecked, skipMaturityRating, wasIntentRedirected;
    public boolean eventPosted, callbackPosted, mediaDataSourceType, isDraggingSeekBar;
    public Boolean seekInProgress = Boolean.FALSE;
    public int adIndex, reportedAdDuration, adCount, adRetryCount, sessionReadyCount, readyCount, pendingActions;
    public int playbackState, controlsTimeout, trackingPlaybackPosition;
    public float adPositionMs, skipOffset, playbackSpeed, playbackSpeed2, currentPositionMs2;
    public long currentPositionMs, durationMs, adDuration, stallStartMs, lastPosition2, lastPlaybackPosition;
    public long stalledSeconds, minBitrate, maxBitrate, elapsed, lastAnalyticsTime, autoAdvanceDelay;
    public long savedPosition, savedDuration, summaryDetails;

    public static Intent createIntent(Context context, CardData card, CarouselInfoData carousel, ArrayList list,
                                      boolean resume, String source, String sourceDetails) {
        Intent intent = new Intent(context, VideoPlaybackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("CardData", card);
        if (carousel != null) {
            bundle.putSerializable("carousel", carousel);
        }
        if (list != null) {
            bundle.putSerializable("playlist", list);
        }
        bundle.putBoolean("resume_last_watch_position", resume);
        bundle.putString("source", source);
        bundle.putString("source details", sourceDetails);
        intent.putExtras(bundle);
        intent.putExtra("id", card == null ? null : card._id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent buildIntent(Context context, CardData card, CarouselInfoData carousel, ArrayList list,
                                     boolean resume, String source, String sourceDetails) {
        return createIntent(context, card, carousel, list, resume, source, sourceDetails);
    }

    public static Intent createPlaybackIntent(Context context, CardData card, CarouselInfoData carousel, ArrayList list,
                                              boolean resume, String source, String sourceDetails) {
        return createIntent(context, card, carousel, list, resume, source, sourceDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playback);
        videoView = findViewById(R.id.videoView);
        surfaceView = findViewById(R.id.player_surface);
        subtitleView = findViewById(R.id.player_subtitles);
        progressBar = findViewById(R.id.player_progress);
        controlsView = findViewById(R.id.ad_controls);
        controllerView = findViewById(R.id.player_controls_container);
        titleView = findViewById(R.id.player_title);
        adTimerText = findViewById(R.id.ad_timer);
        skipAdButton = findViewById(R.id.skip_ad);
        posterImage = findViewById(R.id.player_poster);
        thumbnailView = new ThumbnailView(this);
        thumbnailView.setVisibility(View.GONE);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        playerListener = new PlayerEventListener(this);

        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        cardData = (CardData) extras.getSerializable("CardData");
        currentCard = cardData;
        relatedItem = (CardDataRelatedMultimediaItem) extras.getSerializable("param_related_multimedia");
        Serializable carousel = extras.getSerializable("carousel");
        if (carousel instanceof CarouselInfoData) {
            carouselInfoData = (CarouselInfoData) carousel;
        }
        if (extras.getSerializable("playlist") instanceof ArrayList) {
            playlist = (ArrayList) extras.getSerializable("playlist");
        }
        source = extras.getString("source");
        sourceDetails = extras.getString("source details");
        autoPlay = extras.getBoolean("resume_last_watch_position", true);
        String id = relatedItem != null ? relatedItem._id : extras.getString("id");
        if (id == null && cardData != null) {
            id = cardData._id;
        }
        contentId = id;
        if (cardData != null && cardData.generalInfo != null) {
            titleView.setText(cardData.generalInfo.title);
            preferredCdn = cardData.generalInfo.preferredCdn == null ? "" : cardData.generalInfo.preferredCdn;
        }
        deviceId = String.valueOf(ObtevikPrefs.getDeviceId());
        minsForAnalytics = ObtevikPrefs.getInstance().getStringPref("minsforAnalyticsLocalStore");
        adDelay = ObtevikPrefs.getInstance().getStringPref("timeforConCurrency");

        controlsFragment = new PlaybackControlsFragment();
        Bundle controlsArgs = new Bundle();
        controlsArgs.putSerializable("similarClickCardData", cardData);
        controlsFragment.setArguments(controlsArgs);
        controlsFragment2 = controlsFragment;
        playbackControlsFragment = controlsFragment;
        playerControls = controlsFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.player_controls_container, controlsFragment).commitNow();
        new MediaSessionSetup(this).run();
        showProgressBar();
        if (id == null) {
            Toast.makeText(this, "No video is available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String clientKey = ObtevikPrefs.getInstance().decryptClientKey();
        obtevikAPI.getInstance().obtevikAPIService.fetchVideoData(clientKey == null ? "" : clientKey, id)
                .enqueue(new VideoPlaybackCallback(this, id, autoPlay));
    }

    /** The media link request; its answer (VideoPlaybackCallback) picks the stream and calls initPlayer. */
    public static void requestMediaLink(VideoPlaybackActivity activity, String videoId, boolean autoPlay) {
        APIService.getInstance().execute(new MediaLinkEncrypted(new MediaLinkEncrypted.Params(videoId),
                new VideoPlaybackCallback(activity, videoId, autoPlay)));
    }

    /**
     * Builds the player on the stream the media link gave (contentType holds its URL). With ads on
     * and an ad session started, content waits for the pre-roll: VideoPlaybackCallback2 starts it
     * once the break is over.
     */
    public static void initPlayer(VideoPlaybackActivity activity) {
        if (activity.contentType == null || activity.contentType.isEmpty()) {
            activity.showToast("No video is available");
            return;
        }
        activity.controlsFragment.showSubtitlesButton(); // the controls were built before the media link told of subtitles
        activity.contentUri = Uri.parse(activity.contentType);
        if (activity.adsEnabled && activity.adsHelper == null && activity.startAdSession()) {
            return;
        }
        activity.startPlayback2();
    }

    /**
     * Pre-roll: an ad session on the VAST tag the properties gave (the splash keeps the TV properties' ad tag when enabled), with this content's id. It
     * plays its break first; VideoPlaybackCallback2 starts content when the break is over.
     */
    public boolean startAdSession() {
        String tag = ObtevikPrefs.getInstance().getStringPref("pref_ad_provider_tag_vast3");
        if (TextUtils.isEmpty(tag) && ObtevikPrefs.getInstance().getBooleanPref("dfpAdTagEnabled", false)) {
            tag = ObtevikPrefs.getInstance().getStringPref("dfpAdTagAndroid");
        }
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        adsHelper = new ManagedSession();
        adsHelper.playerHost = new VideoPlaybackCallback2(this, 1);
        adsHelper.contentTiming = DefaultSettings.defaults;
        adsHelper.adClient = new TypedHandler(7);
        adsHelper.startRequest(tag + (tag.contains("?") ? "&" : "?") + "contentId=" + contentId);
        return true;
    }

    /** Starts content on the player wrapper, resuming at the card's last watched position. */
    public void startPlayback2() {
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        isPlaybackStarted = true;
        playerController = AnalyticsManager.initialize(analyticsType);
        exoPlayer = new ExoMediaPlayer(playerController);
        player = exoPlayer;
        currentPlayer = exoPlayer;
        PlayerConfig config = new PlayerConfig();
        config.context = this;
        config.url = contentType;
        config.baseUrl = contentId3 == null ? contentType : contentId3;
        config.headers = new HashMap<>();
        config.callbacks = playerListener;
        config.view = subtitleView;
        config.surfaceHolder = surfaceView.getHolder();
        if (hasSubtitles || contentUrl != null) {
            config.subtitleUrl = contentUrl;
            config.subtitleMimeType = "text/vtt";
            config.subtitleLanguage = "en";
        }
        surfaceView.setVisibility(View.VISIBLE);
        exoPlayer.initializePlayer(config);
        long resumeAt = resumePositionMs(getIntent(), cardData);
        if (resumeAt > 0) {
            exoPlayer.seekTo(resumeAt);
        }
        durationMs = exoPlayer.getDuration();
        handler.postDelayed(new PlaybackTickRunnable(this, 13), 500L);
    }

    /** Where content starts: the card's last watched second, unless the caller asked for the beginning. */
    public static long resumePositionMs(Intent intent, CardData card) {
        if (card == null || card.elapsedTime <= 0 || intent.getBooleanExtra("PLAY_FROM_BEGINNING", false)
                || !intent.getBooleanExtra("resume_last_watch_position", true)) {
            return 0;
        }
        return card.elapsedTime * 1000L;
    }

    public static void releasePlayback(VideoPlaybackActivity activity) {
        activity.isReleasing = true;
        if (activity.exoPlayer != null) {
            activity.lastPosition2 = activity.exoPlayer.getCurrentPosition();
            activity.exoPlayer.release();
        }
        activity.exoPlayer = null;
        player = null;
        currentPlayer = null;
    }

    public void stopPlayback() {
        releasePlayback(this);
        isPlaybackStarted = false;
    }

    public static void applyCard(VideoPlaybackActivity activity, CardData data) {
        activity.cardData = data;
        currentCard = data;
        contentId = data._id;
        if (data.generalInfo != null && activity.titleView != null) {
            activity.titleView.setText(data.generalInfo.title);
        }
    }

    /** Plays the next card of the playlist (or the one the up-next thumbnail shows). */
    public static void startNextVideo(VideoPlaybackActivity activity) {
        CardData next = activity.nextCardData != null ? activity.nextCardData : activity.nextCard;
        if (next == null) {
            activity.finish();
            return;
        }
        releasePlayback(activity);
        activity.isReleasing = false;
        activity.nextCardData = null;
        applyCard(activity, next);
        requestMediaLink(activity, next._id, true);
    }

    public static void updateNextCardThumbnail(VideoPlaybackActivity activity, CardData next) {
        activity.nextCard = next;
        if (activity.thumbnailView != null) {
            activity.thumbnailView.setVisibility(next == null ? View.GONE : View.INVISIBLE);
        }
    }

    /** Ad cue points (seconds) passed by content while no ad session tracks them: the break starts. */
    public static void checkCuePointTrigger(VideoPlaybackActivity activity) {
        if (player == null || activity.adSlots.isEmpty() || activity.adsHelper == null) {
            return;
        }
        float position = player.getCurrentPosition() / 1000f;
        for (int i = activity.adSlots.size() - 1; i >= 0; i--) {
            if (activity.adSlots.get(i) <= position) {
                activity.adsHelper.onPlaybackProgress(activity.adSlots.remove(i));
            }
        }
    }

    public static boolean isVideoType(VideoPlaybackActivity activity, CardData card) {
        return card != null && card.generalInfo != null && card.generalInfo.type != null
                && !card.generalInfo.type.equalsIgnoreCase("live") && !card.generalInfo.type.equalsIgnoreCase("program");
    }

    public boolean isLiveOrProgram() {
        return cardData != null && !isVideoType(this, cardData);
    }

    /** The part of a stream URL after its last dot, without the query: "a/b.m3u8?x" gives "m3u8". */
    public static String extractUrlSuffix(String url) {
        String path = url.split("\\?")[0];
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1);
    }

    public static String getValueAfterColon(String text) {
        if (text == null) {
            return "";
        }
        int colon = text.indexOf(':');
        return colon < 0 ? text : text.substring(colon + 1).trim();
    }

    /** The alt title of the live card playing now, in its first language. */
    public static String getEpgAltTitle() {
        CardData card = currentCard;
        if (card == null || card.generalInfo == null) {
            return null;
        }
        String language = card.content != null && card.content.language != null && !card.content.language.isEmpty()
                ? card.content.language.get(0) : null;
        return card.generalInfo.getAltTitle(language);
    }


    public static void logPlaybackError(String analyticsType) {
        AnalyticsManager.initialize(analyticsType).releaseAnalytics();
    }

    public static void putPlayerAndOldQuality(HashMap<String, String> event) {
        qualityEvent.clear();
        qualityEvent.putAll(event);
        qualityEvent.put("old quality", ObtevikPrefs.getInstance().getStringPref("pref_content_video_quality"));
    }

    public static void putNewQuality(HashMap<String, String> event) {
        event.putAll(qualityEvent);
        event.put("new quality", ObtevikPrefs.getInstance().getStringPref("pref_content_video_quality"));
    }

    /** Quality switch: each level keeps the video tracks whose bitrate (kbps) lies in its band. */
    public void setQuality(String deviceId, String quality, boolean live) {
        ObtevikPrefs.getInstance().setContentVideoQuality(quality);
        switch (quality) {
            case "low":
                minBitrate = 0;
                maxBitrate = live ? 800 : 1200;
                break;
            case "medium":
                minBitrate = live ? 800 : 1200;
                maxBitrate = live ? 2000 : 2500;
                break;
            case "high":
                minBitrate = live ? 2000 : 2500;
                maxBitrate = Integer.MAX_VALUE;
                break;
            default:
                minBitrate = 0;
                maxBitrate = Integer.MAX_VALUE;
        }
    }

    public boolean isQualityChangeSupported() {
        return exoPlayer != null && !isAdActive;
    }

    public QualitySelectionFragment getQualityDialog() {
        if (qualityDialog == null) {
            qualityDialog = new QualitySelectionFragment();
            qualityDialog.playbackActivity = this;
        }
        return qualityDialog;
    }

    /** The settings button's panel: preferred quality and Dolby (QualitySelectionFragment). */
    public Fragment getSettingsFragment() {
        return getQualityDialog();
    }

    public void showQualityDialog(QualitySelectionFragment fragment) {
        showOverlay(fragment);
    }

    public void showOverlay(Fragment fragment) {
        if (fragment == null || isFinishing()) {
            return;
        }
        hideFragment(currentOverlay);
        currentOverlay = fragment;
        isOverlayShown = true;
        getSupportFragmentManager().beginTransaction().add(R.id.player_overlay_container, fragment).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        if (fragment != null && fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (fragment == currentOverlay) {
            currentOverlay = null;
            isOverlayShown = false;
            if (fragment != null && controlsFragment != null) { // the control that opened the panel takes the focus back, as the episodes panel's close gives it to play/pause
                (fragment == subtitleFragment ? controlsFragment.subtitlesButton : controlsFragment.settingsButton).requestFocus();
            }
        }
    }

    public void setOverlayHidden(boolean hidden) {
        isOverlayShown = !hidden;
    }

    public void hideOverlays() {
        hideFragment(currentOverlay);
        hidePausedOverlay();
    }

    public void hideControls() {
        if (controllerView != null) {
            controllerView.setVisibility(View.INVISIBLE);
        }
        isControlsVisible = false;
    }

    public void showProgress() {
        showProgressBar();
    }

    public void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public boolean isPlayerPlaying() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady() && exoPlayer.getPlaybackState() == Player.STATE_READY;
    }

    public boolean isPlayWhenReady() {
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    public int getPlayerPosition() {
        return exoPlayer == null ? 0 : (int) exoPlayer.getCurrentPosition();
    }

    public int getCurrentPosition() {
        return getPlayerPosition();
    }

    public int getPlayerDuration() {
        return exoPlayer == null ? 0 : (int) exoPlayer.getDuration();
    }

    public void seekTo(int position) {
        if (exoPlayer != null) {
            exoPlayer.seekTo(position);
        }
    }

    public void pausePlayer() {
        pausePlayback();
    }

    public void pausePlayback() {
        if (exoPlayer == null) {
            return;
        }
        exoPlayer.pause();
        isPaused = true;
        lastPosition2 = exoPlayer.getCurrentPosition();
        updatePlayerStatus("pause");
    }

    /**
     * The minute tick (mode 8) and the heartbeat (mode 9) at the splash's intervals, from 1.5 s after content first plays.
     * A tick whose interval the properties did not give is not started: it would re-post itself with no delay.
     */
    public void startProgressTicks() {
        if (!TextUtils.isEmpty(minsForAnalytics)) {
            hideHandler.post(new PlaybackTickRunnable(this, 8));
        }
        if (!TextUtils.isEmpty(adDelay)) {
            callbackHandler.post(new PlaybackTickRunnable(this, 9));
        }
    }

    /** The position, in seconds, reaches the server with the player's action (the SDK sends the actions the properties list). */
    public void updatePlayerStatus(String action) {
        APIService.getInstance().execute(new UpdatePlayerEvents(new UpdatePlayerEvents.Params(cardData._id,
                String.valueOf(getPlayerPosition() / 1000), action, cardData.generalInfo.type, (int) (elapsed / 60)), null));
    }

    /** Content stops (BACK) or ends: its position reaches the server and the player's stop events go out. */
    public void sendStopEvents(String action, String cause) {
        updatePlayerStatus(action);
        controlsFragment.sendContentPlayedAnalytics(cardData, sourceDetails, analyticsType);
        controlsFragment.sendPlaybackAnalytics((int) (resumePositionMs(getIntent(), cardData) / 1000), AndroidTVApplication.playbackStartUtcTime,
                cause, (int) lastAnalyticsTime, cardData, sourceDetails);
        controlsFragment.sendContentPlayedEvent(cardData, AndroidTVApplication.playbackStartUtcTime, PlaybackUtils.getUtcTime());
        if ("true".equalsIgnoreCase(ObtevikPrefs.getKafkaEnabledNew()) && "true".equalsIgnoreCase(ObtevikPrefs.getKafkaContentPlayed())) {
            KafkaEventPublisher.sendKafkaEvent(controlsFragment.buildPlaybackStopParams((int) lastAnalyticsTime, cardData, sourceDetails,
                    AndroidTVApplication.playbackStartUtcTime, cause), "contentplayed");
        }
    }

    /** The paused overlay (PlayerEventListener schedules it 15 s after playback stops); it starts its slideshow after 30 s. */
    public void showPausedOverlay() {
        if (pausedOverlay == null && isPaused && !isAdActive && !isFinishing()) {
            pausedOverlay = new PausedOverlayFragment();
            pausedOverlay.cardData = cardData;
            getSupportFragmentManager().beginTransaction().add(R.id.player_overlay_container, pausedOverlay).commitAllowingStateLoss();
        }
    }

    public void hidePausedOverlay() {
        if (pausedOverlay != null) {
            if (pausedOverlay.isAdded()) {
                getSupportFragmentManager().beginTransaction().remove(pausedOverlay).commitAllowingStateLoss();
            }
            pausedOverlay = null;
        }
    }

    public void startPlayer() {
        resumePlayback();
    }

    public void resumePlayback() {
        hidePausedOverlay();
        isPaused = false;
        if (exoPlayer != null) {
            exoPlayer.play();
        }
    }

    public void resumeContentPlayback() {
        isAdActive = false;
        if (videoView != null) {
            videoView.setVisibility(View.GONE);
        }
        if (exoPlayer == null) {
            startPlayback2();
        } else {
            resumePlayback();
        }
    }

    public void pauseContent() {
        if (exoPlayer != null) {
            exoPlayer.pause();
        }
    }

    public void retryPlayback(Boolean showProgress) {
        if (showProgress) {
            showProgressBar();
        }
        releasePlayback(this);
        isReleasing = false;
        requestMediaLink(this, contentId, autoPlay);
    }

    public void stopAdPlayback() {
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setVisibility(View.GONE);
        }
        isAdActive = false;
    }

    public void disableAds() {
        adsEnabled = false;
        isAdsEnabled = false;
        adSlots.clear();
    }

    public void resetAdState() {
        isAdActive = false;
        isAdPlaying = false;
        adPositionMs = 0;
        if (skipAdButton != null) {
            skipAdButton.setVisibility(View.GONE);
        }
        if (adTimerText != null) {
            adTimerText.setVisibility(View.GONE);
        }
    }

    public void cancelCallback(Object callback) {
        if (callback instanceof Runnable) {
            handler.removeCallbacks((Runnable) callback);
        }
    }

    public void clearPendingMessages() {
        handler.removeCallbacksAndMessages(null);
    }

    public void scheduleAdStart() {
        if (adsHelper != null) {
            adsHelper.onBeforeContentStart();
        }
    }

    public void runPendingActions() {
        pendingActions = 0;
        resumeContentPlayback();
    }

    public void performPendingAction() {
        if (pendingActions > 0) {
            runPendingActions();
        }
    }

    public void notifyContentComplete() {
        if (adsHelper != null) {
            adsHelper.onContentEnded();
        }
    }

    public void handleStateChange() {
        if (adPlaybackHelper != null) {
            adPlaybackHelper.onAdFinished();
        } else if (isAdActive) {
            resumeContentPlayback();
        }
    }

    public void scheduleOverlayHide() {
        hideHandler.postDelayed(this::hideControls, 5000L);
    }

    public void trackPlaybackEvent(String status) {
        AnalyticsManager.initialize(analyticsType).reportPlaybackEvent(status);
    }

    public void trackPlayEvent(Map<String, String> attributes, String name) {
        AnalyticsManager.initialize(analyticsType).reportPlaybackEvent(name);
    }

    public void sendClickEvent(CardData card) {
        trackPlaybackEvent("click");
    }

    public void sendContentMetadata(CardData card) {
        trackPlaybackEvent("metadata");
    }

    public void reportContentStarted(int positionMs, int startupSeconds, String startedAt, String details) {
        trackPlaybackEvent("content started");
    }

    public void sendProgressAnalytics() {
        trackPlaybackEvent("progress");
    }

    public void sendAdPlayEvent() {
        trackPlaybackEvent("ad play");
    }

    public void sendAdResponseEvent() {
        trackPlaybackEvent("ad response");
    }

    public void sendAdEndedEvent() {
        trackPlaybackEvent("ad ended");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && !isAdActive) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (pausedOverlay != null) {
                        resumePlayback();
                        return true;
                    }
                    if (controllerView.getVisibility() != View.VISIBLE || !controlsFragment.controlsShown) {
                        controllerView.setVisibility(View.VISIBLE);
                        isControlsVisible = true;
                        controlsFragment.showControlsDefault();
                        return true;
                    }
                    break;
                default:
                    break;
            }
            if (controlsFragment.controlsShown && pausedOverlay == null) {
                controlsFragment.showControls(3000); // a key on the controls keeps them up (an open episodes panel keeps the bottom controls hidden)
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** BACK: an open episodes panel closes first, as the back button does (PlayerClickListener); else the details screen gets the position to resume from (ContentDetailsActivityNew.onActivityResult). */
    @Override
    public void onBackPressed() {
        if (controlsFragment.hideEpisodesPanel()) return;
        if (exoPlayer != null) {
            setResult(1001, new Intent().putExtra("ELAPSED_TIME_TAG", getPlayerPosition() / 1000));
            sendStopEvents("stop", "user stopped");
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releasePlayback(this);
        if (adsHelper != null) {
            adsHelper.release();
        }
        if (mediaSession != null) {
            mediaSession.release();
        }
        handler.removeCallbacksAndMessages(null);
        auxHandler.removeCallbacksAndMessages(null);
        hideHandler.removeCallbacksAndMessages(null);
        callbackHandler.removeCallbacksAndMessages(null);
        playbackHandler.removeCallbacks(autoPauseAction);
        mainHandler.removeCallbacks(autoPauseAction);
        super.onDestroy();
    }
}
