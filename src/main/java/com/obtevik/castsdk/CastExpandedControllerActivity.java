/*
 * Full-screen remote controller for a Cast session. It shows the current media's title, release
 * date, running time, artwork and connected device, and lets the user play or pause, seek, skip by
 * fixed intervals, mute, pick subtitles, episodes, settings or queue items. onCreate inflates the
 * layout and finds the views. Each onResume then calls bindPlayer, which loads the shared
 * RemoteMediaClient, fills the views, registers the media callback and a one-second progress
 * listener, builds the queue list and wires the buttons, before connectCastContext adds the
 * session listener. The remoteMediaClient field is the state every control acts on, and the
 * callbacks close the activity when the session ends, fails, is suspended, or playback finishes
 * with no media session left.
 */
package com.obtevik.castsdk;

import lib.imageloader.core.ImageLoader;
import lib.cast.core.ui.SpacingItemDecoration;
import lib.cast.core.ui.TimeUtils;
import lib.cast.core.dialog.EpisodesDialog;
import lib.cast.core.dialog.SubtitlesDialog;
import lib.cast.core.dialog.VideoSettingsDialog;
import lib.cast.core.model.EpisodeItem;
import lib.cast.core.CastDrawables;
import lib.cast.core.CastIds;
import lib.cast.core.CastLayouts;
import lib.cast.core.CastQueueAdapter;
import lib.cast.core.CastQueueManager;
import lib.cast.core.CastSessionHelper;
import lib.cast.core.CastUtils;
import lib.cast.core.EpisodeSelectionListener;
import lib.cast.core.OnQueueItemClickListener;

import common.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.images.WebImage;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds view references plus the session and media-client objects that the listener fields below
 * read through the outer instance, so the listeners only work after initViews and bindPlayer have
 * set those fields.
 */
public class CastExpandedControllerActivity extends BaseActivity {
    public ImageView contentImage;
    public TextView controlDetails;
    public TextView controlTitle;
    /**
     * Queue manager used to play tapped queue items and to tell whether playback has finished when
     * the media session is gone.
     */
    public CastQueueManager controlHelper;
    public SeekBar controlSeekBar;
    public CastContext castContext;
    public SpacingItemDecoration itemDecoration;
    public CastSession castSession;
    public ImageView playPauseButton;
    /**
     * Client every playback control acts on; bindMediaInfo replaces it with the one
     * CastSessionHelper currently holds, so it can be null before the first bind or when no
     * session is connected.
     */
    public RemoteMediaClient remoteMediaClient;
    public TextView titleText;
    public ImageView volumeButton;
    public TextView deviceNameText;
    public ImageView subTitlesButton;
    public ImageView episodesButton;
    public ImageView settingsButton;
    public MediaRouteButton castButton;
    public ImageView downImage;
    public Context context;
    public ImageView rewindButton;
    public ImageView forwardButton;
    public ProgressBar progressBar;
    public TextView timeText;
    public TextView audioTrackInfo;
    public RecyclerView queueRecyclerView;
    public CastQueueAdapter queueAdapter;
    /**
     * Registered in bindPlayer to fire about once a second; it refreshes the elapsed/total label
     * and moves the seek bar, whose max bindMediaInfo sets to the stream duration in milliseconds.
     */
    public final RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.ProgressListener
        public void onProgressUpdated(long progressMs, long durationMs) {
            if (CastExpandedControllerActivity.this.controlSeekBar != null) {
                // The label reads position and duration from the client again, while the seek bar
                // uses the progress value passed to the callback.
                long mediaPosition = CastExpandedControllerActivity.this.remoteMediaClient.getApproximateStreamPosition();
                long durationL = CastExpandedControllerActivity.this.remoteMediaClient.getStreamDuration();
                CastExpandedControllerActivity.this.timeText.setText(String.format("%s / %s", CastUtils.formatDuration(mediaPosition), CastUtils.formatDuration(durationL)));
                // Milliseconds are narrowed to int; a two-hour stream of 7,200,000 ms fits well
                // within int range.
                CastExpandedControllerActivity.this.controlSeekBar.setProgress((int) progressMs);
            }
        }
    };
    /**
     * Turns finished user drags into remote seeks; the start and stop tracking hooks do nothing.
     */
    public final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The progress listener also calls setProgress, so only user changes may seek, or
            // every periodic update would send a seek back to the receiver.
            if (fromUser) {
                CastExpandedControllerActivity.this.seekTo(progress);
            }
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override // android.widget.SeekBar.OnSeekBarChangeListener
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Opens the subtitle, settings or episodes dialog according to the id of the tapped view; any
     * other view is ignored.
     */
    public final View.OnClickListener controlsClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (v.getId() == CastIds.sub_titles) {
                CastExpandedControllerActivity.this.showSubtitleDialog();
            } else if (v.getId() == CastIds.settings) {
                CastExpandedControllerActivity.this.showSettingsDialog();
            } else if (v.getId() == CastIds.episodes) {
                CastExpandedControllerActivity.this.showEpisodesDialog();
            }
        }
    };
    /**
     * Handles the volume, rewind, forward and play/pause buttons; volume works through the cast
     * session, the rest through remoteMediaClient.
     */
    public final View.OnClickListener playbackClickListener = new View.OnClickListener() {

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (v.getId() == CastIds.volume) {
                try {
                    // The mute state is read from and written to the session manager's current
                    // session.
                    CastExpandedControllerActivity.this.castSession = CastExpandedControllerActivity.this.castContext.getSessionManager().getCurrentCastSession();
                    // With no session, or a session that isn't muted, the receiver is muted and
                    // the mute icon shown; otherwise it is unmuted and the normal volume icon
                    // restored.
                    if (CastExpandedControllerActivity.this.castSession == null || !CastExpandedControllerActivity.this.castSession.isMute()) {
                        CastExpandedControllerActivity.this.castContext.getSessionManager().getCurrentCastSession().setMute(true);
                        CastExpandedControllerActivity.this.volumeButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.volume_mute_icon));
                        return;
                    }
                    CastExpandedControllerActivity.this.castContext.getSessionManager().getCurrentCastSession().setMute(false);
                    CastExpandedControllerActivity.this.volumeButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.cast_volume_icon));
                } catch (IOException e) {
                    // A failed mute change is only logged, leaving the icon unchanged.
                    e.printStackTrace();
                }
            } else if (CastExpandedControllerActivity.this.remoteMediaClient == null) {
                // Seek and play/pause need the media client, so taps before it is bound are
                // dropped.
                return;
            } else if (v.getId() == CastIds.casting_rewind) {
                // The jump is relative to the approximate current position; see seekBackward and
                // seekForward.
                CastExpandedControllerActivity.this.seekBackward(CastUtils.rewindInterval);
            } else if (v.getId() == CastIds.casting_forward) {
                CastExpandedControllerActivity.this.seekForward(CastUtils.forwardInterval);
            } else if (v.getId() == CastIds.casting_play_pause) {
                // The icon is switched before the command is sent, showing the state the player is
                // being moved to rather than the current one.
                if (CastUtils.alwaysShowCastButton) {
                    if (CastExpandedControllerActivity.this.remoteMediaClient.isPlaying()) {
                        CastExpandedControllerActivity.this.playPauseButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.play_button));
                        CastExpandedControllerActivity.this.remoteMediaClient.pause();
                    } else {
                        CastExpandedControllerActivity.this.playPauseButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.pause_button));
                        CastExpandedControllerActivity.this.remoteMediaClient.play();
                    }
                } else if (CastExpandedControllerActivity.this.remoteMediaClient.isPlaying()) {
                    CastExpandedControllerActivity.this.playPauseButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.play_button));
                    CastExpandedControllerActivity.this.remoteMediaClient.pause();
                } else {
                    CastExpandedControllerActivity.this.playPauseButton.setImageDrawable(CastExpandedControllerActivity.this.getResources().getDrawable(CastDrawables.pause_button));
                    CastExpandedControllerActivity.this.remoteMediaClient.play();
                }
            }
        }
    };
    /**
     * Plays the tapped queue entry through the queue manager.
     */
    public final OnQueueItemClickListener queueItemListener = new OnQueueItemClickListener() {

        @Override // lib.cast.core.OnQueueItemClickListener
        public void onQueueItemClick(int position) {
            // Negative positions, such as the -1 RecyclerView reports for an item no longer bound,
            // are ignored.
            if (position >= 0) {
                CastExpandedControllerActivity.this.controlHelper.playItem(CastExpandedControllerActivity.this.controlHelper.getItemAt(position));
            }
        }
    };
    /**
     * Session events that leave nothing to control close the screen; start, resume and
     * resume-failure notices need no action here.
     */
    public final SessionManagerListener<Session> sessionListener = new SessionManagerListener<Session>() {

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionEnded(Session session, int i) {
        }

        // Closing as soon as the session begins to end keeps the controls from acting on a session
        // that is going away.
        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionEnding(Session session) {
            CastExpandedControllerActivity.this.finish();
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionResumed(Session session, boolean wasSuspended) {
            // Resuming the session rebinds the player.
            CastExpandedControllerActivity.this.bindPlayer();
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionResumeFailed(Session session, int i) {
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionStarted(Session session, String sessionId) {
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionResuming(Session session, String s) {
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionStarting(Session session) {
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionStartFailed(Session session, int i) {
            CastExpandedControllerActivity.this.finish();
        }

        @Override // com.google.android.gms.cast.framework.SessionManagerListener
        public void onSessionSuspended(Session session, int i) {
            CastExpandedControllerActivity.this.finish();
        }
    };
    /**
     * Keeps the screen in step with receiver status and metadata changes.
     */
    public final RemoteMediaClient.Callback mediaCallback = new RemoteMediaClient.Callback() {

        @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback
        public void onStatusUpdated() {
            super.onStatusUpdated();
            // Controls stay open while a media session exists or the queue manager says playback
            // isn't finished; only when both checks fail does the activity close.
            if (CastExpandedControllerActivity.this.remoteMediaClient.hasMediaSession() || !CastExpandedControllerActivity.this.controlHelper.isPlaybackFinished()) {
                CastExpandedControllerActivity.this.updatePlaybackControls();
                return;
            }
            CastExpandedControllerActivity.this.finish();
        }

        @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback
        public void onQueueStatusUpdated() {
            super.onQueueStatusUpdated();
        }

        // New metadata, for example after the receiver moves to the next queue item, is redrawn
        // through bindMediaInfo.
        @Override // com.google.android.gms.cast.framework.media.RemoteMediaClient.Callback
        public void onMetadataUpdated() {
            super.onMetadataUpdated();
            CastExpandedControllerActivity.this.bindMediaInfo();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only the layout and views are set up here; listeners and media binding wait for
        // onResume.
        super.onCreate(savedInstanceState);
        setContentView(CastLayouts.activity_expanded_controls);
        // The no-argument getSharedInstance gives null when the cast context hasn't been created
        // yet, hence the check before reading the session.
        this.castContext = CastContext.getSharedInstance();
        CastContext castContext2 = this.castContext;
        if (castContext2 != null) {
            this.castSession = castContext2.getSessionManager().getCurrentCastSession();
        }
        this.context = this;
        // Queue manager shared through getInstance rather than created per activity.
        this.controlHelper = CastQueueManager.getInstance(this);
        initViews();
    }

    /**
     * Finds every view by id and sets the parts that don't depend on a media client: cast button
     * registration, the down arrow that closes the screen, and whether the settings button is
     * shown.
     */
    public final void initViews() {
        this.titleText = (TextView) findViewById(CastIds.castingContentTitle);
        this.deviceNameText = (TextView) findViewById(CastIds.castedDeviceName);
        this.contentImage = (ImageView) findViewById(CastIds.castingContentImage);
        this.queueRecyclerView = (RecyclerView) findViewById(CastIds.castingQueueRecyclerView);
        this.controlTitle = (TextView) findViewById(CastIds.castingContentControlTitle);
        this.controlDetails = (TextView) findViewById(CastIds.castingContentControlDetails);
        this.controlSeekBar = (SeekBar) findViewById(CastIds.castingControlSeekBar);
        this.subTitlesButton = (ImageView) findViewById(CastIds.sub_titles);
        this.episodesButton = (ImageView) findViewById(CastIds.episodes);
        this.settingsButton = (ImageView) findViewById(CastIds.settings);
        this.volumeButton = (ImageView) findViewById(CastIds.volume);
        this.castButton = (MediaRouteButton) findViewById(CastIds.castMediaRouteButton);
        this.rewindButton = (ImageView) findViewById(CastIds.casting_rewind);
        this.forwardButton = (ImageView) findViewById(CastIds.casting_forward);
        this.playPauseButton = (ImageView) findViewById(CastIds.casting_play_pause);
        this.timeText = (TextView) findViewById(CastIds.castingControlTime);
        this.downImage = (ImageView) findViewById(CastIds.castingDownImage);
        this.progressBar = (ProgressBar) findViewById(CastIds.castingCircularProgress);
        this.audioTrackInfo = (TextView) findViewById(CastIds.audioTrackInfo);
        // Created once and reused so setupQueue can remove and re-add the same decoration object.
        this.itemDecoration = new SpacingItemDecoration(8);
        CastSDKManager.getInstance().registerCastButton(getApplicationContext(), this.castButton);
        this.downImage.setOnClickListener(new View.OnClickListener() {

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                CastExpandedControllerActivity.this.finish();
            }
        });
        // Settings is hidden with GONE, so it takes no room in the layout when video settings are
        // disabled.
        if (CastSDKManager.getInstance().shouldEnableVideoSettings()) {
            this.settingsButton.setVisibility(View.VISIBLE);
        } else {
            this.settingsButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the client and the views built from it; called from bindPlayer and on every
     * metadata update.
     */
    public final void bindMediaInfo() {
        // Without a connection there is nothing to show, so the activity closes before touching
        // the client.
        if (!CastSDKManager.getInstance().isConnected(this)) {
            finish();
            return;
        }
        // Replaces the stored client, so callers that registered listeners on the old one must
        // remove them first, as bindPlayer does.
        this.remoteMediaClient = CastSessionHelper.getInstance().getRemoteMediaClient();
        RemoteMediaClient remoteMediaClient2 = this.remoteMediaClient;
        // All three checks are needed because the views below read title, custom data and images
        // from the metadata.
        if (remoteMediaClient2 != null && remoteMediaClient2.getMediaInfo() != null && this.remoteMediaClient.getMediaInfo().getMetadata() != null) {
            bindMetadata(this.remoteMediaClient);
            if (CastUtils.alwaysShowCastButton) {
                // Player state code 2 shows the pause icon; any other state shows play.
                if (this.remoteMediaClient.getPlayerState() == 2) {
                    this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.pause_button));
                } else {
                    this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.play_button));
                }
            } else if (this.remoteMediaClient.getPlayerState() == 2) {
                this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.pause_button));
            } else {
                this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.play_button));
            }
            // A live stream has no fixed duration to scrub across, so the seek bar is hidden
            // instead of given a maximum.
            if (this.remoteMediaClient.isLiveStream()) {
                this.controlSeekBar.setVisibility(View.GONE);
            } else {
                this.controlSeekBar.setVisibility(View.VISIBLE);
                // The maximum is in milliseconds to match the progress and seek values used
                // elsewhere in this activity.
                this.controlSeekBar.setMax((int) this.remoteMediaClient.getStreamDuration());
            }
            // The queue adapter exists only after setupQueue has run at least once, so the first
            // bind skips this refresh.
            RecyclerView.Adapter adapter = this.queueAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the title, details, device name and artwork views from the client's media info;
     * nothing happens when the info or metadata is missing.
     */
    public final void bindMetadata(RemoteMediaClient remoteMediaClient2) {
        if (remoteMediaClient2 != null && remoteMediaClient2.getMediaInfo() != null && remoteMediaClient2.getMediaInfo().getMetadata() != null) {
            MediaMetadata mediaMetadata = remoteMediaClient2.getMediaInfo().getMetadata();
            this.titleText.setText(mediaMetadata.getString("com.google.android.gms.cast.metadata.TITLE"));
            this.controlTitle.setText(mediaMetadata.getString("com.google.android.gms.cast.metadata.TITLE"));
            // Stays empty when the custom data is absent, has an empty release date, or lacks the
            // key, since getString throws JSONException for a missing key and that is caught
            // below.
            String castedDate = "";
            try {
                JSONObject jsonObject = remoteMediaClient2.getMediaInfo().getCustomData();
                if (!(jsonObject == null || TextUtils.isEmpty(jsonObject.getString("release_date")))) {
                    castedDate = jsonObject.getString("release_date");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Running time is the stream duration passed through formatDuration and
            // TimeUtils.toSeconds, then divided by 60 with integer division, so a value of 5,430
            // gives 90.
            this.controlDetails.setText(String.format("%s \u2022 %s mins", castedDate, Integer.valueOf(TimeUtils.toSeconds(CastUtils.formatDuration(remoteMediaClient2.getStreamDuration())) / 60)));
            this.deviceNameText.setText(String.format("Connected to - %s", CastSessionHelper.getInstance().getDeviceName()));
            try {
                // Only the first image is loaded; metadata with no images makes get(0) throw,
                // which the catch logs and leaves the old image in place.
                ImageLoader.with(this.context).load(((WebImage) mediaMetadata.getImages().get(0)).getUrl()).into(this.contentImage);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Shows the episode picker and forwards a chosen episode to every listener registered on
     * CastSessionHelper.
     */
    public final void showEpisodesDialog() {
        final EpisodesDialog trackDialog = new EpisodesDialog(this.context);
        trackDialog.show(new EpisodesDialog.OnEpisodeSelectedListener() {

            @Override // lib.cast.core.dialog.EpisodesDialog.OnEpisodeSelectedListener
            public void onEpisodeSelected(EpisodeItem mediaItem) {
                if (mediaItem != null) {
                    try {
                        // If a listener throws, the rest are skipped and the dialog stays open,
                        // because dismiss comes after the loop.
                        for (EpisodeSelectionListener listener : CastSessionHelper.getInstance().getEpisodeListeners()) {
                            listener.onEpisodeSelected(mediaItem);
                        }
                        trackDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Connects this screen to the current media client; called on each resume and when the session
     * resumes, so it must be safe to repeat.
     */
    public final void bindPlayer() {
        // Removes registrations from the old client before bindMediaInfo may swap it out, so a
        // replaced client stops calling back into this activity.
        if (this.remoteMediaClient != null) {
            this.remoteMediaClient.unregisterCallback(this.mediaCallback);
            this.remoteMediaClient.removeProgressListener(this.progressListener);
        }
        // The client may still be null afterwards, for example when CastSessionHelper has none.
        bindMediaInfo();
        RemoteMediaClient remoteMediaClient2 = this.remoteMediaClient;
        if (remoteMediaClient2 != null) {
            remoteMediaClient2.registerCallback(this.mediaCallback);
            this.controlSeekBar.setOnSeekBarChangeListener(this.seekBarListener);
            // Progress is polled every 1000 ms.
            this.remoteMediaClient.addProgressListener(this.progressListener, 1000);
        }
        // Queue setup and click wiring run even with no client; setupQueue then shows the audio
        // info text instead of the queue.
        setupQueue();
        setClickListeners();
    }

    /**
     * Opens the subtitle picker for the current client and applies the chosen track on the
     * receiver.
     */
    public final void showSubtitleDialog() {
        new SubtitlesDialog(this.context, this.remoteMediaClient).show(new SubtitlesDialog.OnTrackSelectedListener() {

            @Override // lib.cast.core.dialog.SubtitlesDialog.OnTrackSelectedListener
            public void onSubtitleSelected(long selectedTrackId) {
                long[] trackIds;
                // Any id above -1 becomes the only active track; -1 or lower sends an empty array,
                // which turns every text track off.
                if (selectedTrackId > -1) {
                    trackIds = new long[]{selectedTrackId};
                } else {
                    trackIds = new long[0];
                }
                // The result callback only builds a failure message from the status code and does
                // nothing else with it.
                CastExpandedControllerActivity.this.remoteMediaClient.setActiveMediaTracks(trackIds).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {

                    public void onResult(@NonNull RemoteMediaClient.MediaChannelResult result) {
                        Status status = result.getStatus();
                        if (!status.isSuccess()) {
                            String str = "Failed with status code:" + status.getStatusCode();
                        }
                    }
                });
            }

            @Override // lib.cast.core.dialog.SubtitlesDialog.OnTrackSelectedListener
            public void onSourceSelected(long sourceId) {
            }
        });
    }

    /**
     * Moves back from the approximate current position; at 60,000 ms with an interval of 10,000
     * the target is 50,000 ms.
     */
    public final void seekBackward(long timeToSeek) {
        this.remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(this.remoteMediaClient.getApproximateStreamPosition() - timeToSeek).build());
    }

    /**
     * Moves ahead from the approximate current position; at 60,000 ms with an interval of 10,000
     * the target is 70,000 ms.
     */
    public final void seekForward(long timeToSeek) {
        this.remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(this.remoteMediaClient.getApproximateStreamPosition() + timeToSeek).build());
    }

    /**
     * Sets the play/pause icon and spinner from the client CastSessionHelper currently holds, not
     * from the stored field.
     */
    public final void updatePlaybackControls() {
        RemoteMediaClient playerGuts = CastSessionHelper.getInstance().getRemoteMediaClient();
        // Without a media session the controls are left as they are.
        if (playerGuts != null && playerGuts.hasMediaSession()) {
            if (CastUtils.alwaysShowCastButton) {
                if (playerGuts.isPlaying()) {
                    this.playPauseButton.setVisibility(View.VISIBLE);
                    this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.pause_button));
                    this.progressBar.setVisibility(View.GONE);
                } else if (playerGuts.isBuffering()) {
                    // INVISIBLE rather than GONE keeps the button's space, so the spinner shown
                    // while buffering doesn't shift the layout; a state that is none of the three
                    // leaves both views untouched.
                    this.playPauseButton.setVisibility(View.INVISIBLE);
                    this.progressBar.setVisibility(View.VISIBLE);
                } else if (playerGuts.isPaused()) {
                    this.playPauseButton.setVisibility(View.VISIBLE);
                    this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.play_button));
                    this.progressBar.setVisibility(View.GONE);
                }
            } else if (playerGuts.isPlaying()) {
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.pause_button));
                this.progressBar.setVisibility(View.GONE);
            } else if (playerGuts.isBuffering()) {
                this.playPauseButton.setVisibility(View.INVISIBLE);
                this.progressBar.setVisibility(View.VISIBLE);
            } else if (playerGuts.isPaused()) {
                this.playPauseButton.setVisibility(View.VISIBLE);
                this.playPauseButton.setImageDrawable(getResources().getDrawable(CastDrawables.play_button));
                this.progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Seeks to an absolute position in milliseconds, as used by the seek bar listener.
     */
    public final void seekTo(long seekPosition) {
        // A seek to the very end is pulled back by ten seconds
        if (this.remoteMediaClient != null && seekPosition >= this.remoteMediaClient.getStreamDuration()) {
            seekPosition -= 10000;
        }
        // A 600,000 ms stream dragged to 600,000 is sent to 590,000.
        this.remoteMediaClient.seek(new MediaSeekOptions.Builder().setPosition(seekPosition).build());
    }

    /**
     * Binds the horizontal queue list to the client's media queue, or falls back to the audio info
     * text when there is no client.
     */
    public final void setupQueue() {
        if (this.remoteMediaClient != null) {
            // The adapter is built once and then reused; a client whose media queue is null gets
            // no adapter.
            if (this.queueAdapter == null && this.remoteMediaClient.getMediaQueue() != null) {
                this.queueAdapter = new CastQueueAdapter(this.context, this.remoteMediaClient.getMediaQueue(), this.queueItemListener);
                // Orientation 0 is RecyclerView's horizontal layout, so queue items scroll
                // sideways.
                this.queueRecyclerView.setLayoutManager(new LinearLayoutManager(this.context, 0, false));
                this.queueRecyclerView.setAdapter(this.queueAdapter);
            }
            // Removing before adding keeps repeated binds from stacking the same spacing
            // decoration more than once.
            this.queueRecyclerView.removeItemDecoration(this.itemDecoration);
            this.queueRecyclerView.addItemDecoration(this.itemDecoration);
            return;
        }
        this.audioTrackInfo.setVisibility(View.VISIBLE);
        this.queueRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Splits the buttons between the two shared listeners: transport and volume go to
     * playbackClickListener, dialogs to controlsClickListener.
     */
    public final void setClickListeners() {
        this.rewindButton.setOnClickListener(this.playbackClickListener);
        this.forwardButton.setOnClickListener(this.playbackClickListener);
        this.playPauseButton.setOnClickListener(this.playbackClickListener);
        this.volumeButton.setOnClickListener(this.playbackClickListener);
        this.episodesButton.setOnClickListener(this.controlsClickListener);
        this.subTitlesButton.setOnClickListener(this.controlsClickListener);
        this.settingsButton.setOnClickListener(this.controlsClickListener);
    }

    /**
     * The settings dialog gets the current client and a listener that overrides nothing.
     */
    public final void showSettingsDialog() {
        new VideoSettingsDialog(this.context, this.remoteMediaClient).show(new VideoSettingsDialog.OnSettingsChangedListener() {});
    }

    /**
     * Loads the cast context through the asynchronous getSharedInstance and registers the session
     * listener on it; called from onResume after bindPlayer.
     */
    public final void connectCastContext() {
        try {
            // The task runs its callbacks on the SDK manager's DirectExecutor; if getResult
            // throws, the error is logged and castContext keeps the value from onCreate or the
            // success callback.
            this.castContext = (CastContext) CastContext.getSharedInstance(this.context, new CastSDKManager.DirectExecutor()).addOnFailureListener(new OnFailureListener() {

                @Override // com.google.android.gms.tasks.OnFailureListener
                public void onFailure(@NonNull Exception e) {
                    e.printStackTrace();
                }
            }).addOnSuccessListener(new OnSuccessListener<CastContext>() {

                public void onSuccess(CastContext castContext) {
                    CastExpandedControllerActivity.this.castContext = castContext;
                }
            }).getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The session listener is attached only when a cast context is available, so with none
        // this screen gets no session events.
        if (this.castContext != null) {
            this.castContext.getSessionManager().addSessionManagerListener(this.sessionListener);
        }
    }

    /**
     * Removes the session listener and the media callbacks so the shared SDK objects don't keep
     * calling into a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        CastContext castContext2 = this.castContext;
        // Client listeners are removed only inside this check, so they stay attached when no cast
        // context or session manager is present.
        if (castContext2 != null && castContext2.getSessionManager() != null) {
            this.castContext.getSessionManager().removeSessionManagerListener(this.sessionListener);
            RemoteMediaClient remoteMediaClient2 = this.remoteMediaClient;
            if (remoteMediaClient2 != null) {
                remoteMediaClient2.unregisterCallback(this.mediaCallback);
                this.remoteMediaClient.removeProgressListener(this.progressListener);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Rebinding on each resume picks up a client or media that changed while the screen was
     * hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A screen already closing, for example one whose session ended, skips rebinding.
        if (!isFinishing()) {
            bindPlayer();
            connectCastContext();
        }
    }
}
