/*
 * Shows a small casting bar with the title, the device name, a progress bar and a play/pause
 * button while the Cast client reports a media session, and hides it otherwise. onCreateView
 * inflates the layout and onViewCreated calls setUpViews, which caches the child views and
 * registers castStateListener with CastManager. Session events then show, hide or rebind the bar.
 * bindControls and updatePlayPauseButton read the cached views, so setUpViews must run first. The
 * progress listener is added in bindControls and removed in onDestroyView.
 */
package com.obtevik.castsdk;

import cast.sdk.core.CastConfig;
import cast.sdk.core.CastManager;
import cast.sdk.core.CastStateListener;
import cast.sdk.core.R;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;

public class CastMiniControllerFragment extends Fragment {

    /**
     * Root of the inflated layout, set in onCreateView. Every other view field is looked up from
     * it in setUpViews.
     */
    public View miniControllerView;
    public ImageView mediaRouteButton;
    public TextView titleText;
    public TextView deviceNameText;
    public ProgressBar progressBar;
    public ImageView playPauseButton;
    public ProgressBar circularProgressBar;
    /**
     * Wired to the Cast route button in setUpViews. The visible mediaRouteButton forwards its
     * clicks here to open the route chooser.
     */
    public CastMediaRouteButton mediaRouteButtonDummy;
    /**
     * Starts at 0, so the first check in startNotificationService always passes, because the
     * current time minus 0 is far above 15000.
     */
    public long lastNotificationTime;

    /**
     * Registered with CastManager in setUpViews. Visibility changes and rebinding happen only on
     * these callbacks, onResume and the public show/hide methods.
     */
    public CastStateListener castStateListener = new CastStateListener() {
        @Override
        public void onSessionEnded() {
            if (miniControllerView != null) {
                miniControllerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPlaybackStatusUpdated() {
            if(isAdded()) {
                updatePlayPauseButton();
            }
        }

        @Override
        public void onSessionSuspended() {
            // Hides the bar only while the client still reports a media session and the fragment
            // is attached. Otherwise the view is left as it is.
            if(CastManager.getInstance().getRemoteMediaClient().hasMediaSession() && isAdded()) {
                if(miniControllerView != null)
                    miniControllerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMediaLoaded() {
            // On a newly loaded item the bar is made visible, the notification service is started
            // (throttled) and the controls are rebound to the current media.
            if(CastManager.getInstance().getRemoteMediaClient().hasMediaSession() && isAdded()) {
                if(miniControllerView != null) {
                    if (miniControllerView.getVisibility() != View.VISIBLE) {
                        miniControllerView.setVisibility(View.VISIBLE);
                    }
                    if(getContext() != null) {
                        startNotificationService();
                    }
                    bindControls();
                }
            }
        }

        // Starts the notification service at most once every 15 seconds.
        public void startNotificationService()  {
            // The start is throttled. For example, with the last start at 10000 ms and now at
            // 20000 ms, the gap of 10000 is not above 15000, so nothing happens. At 25001 ms the
            // service starts. The timestamp is updated even when no context is available.
            if (System.currentTimeMillis() - lastNotificationTime
                    > 15000L) {
                if(getContext() != null) {
                    // From API 26 the service is started with startForegroundService, which
                    // requires it to call startForeground soon afterwards. Older releases use
                    // plain startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        getContext().startForegroundService(new Intent(getContext(), NotificationService.class));
                    } else {
                        getContext().startService(new Intent(getContext(), NotificationService.class));
                    }
                }
                lastNotificationTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Must run after the view is inflated. It is called from onViewCreated, before any call to
     * bindControls or updatePlayPauseButton, which use the fields set here.
     */
    public final void setUpViews() {
        CastManager.getInstance().addCastStateListener(castStateListener);
        ImageView upArrow = miniControllerView.findViewById(R.id.castingUpArrow);
        titleText = miniControllerView.findViewById(R.id.castingContentTitle);
        deviceNameText = miniControllerView.findViewById(R.id.castingDeviceName);
        playPauseButton = miniControllerView.findViewById(R.id.casting_play_pause);
        progressBar = miniControllerView.findViewById(R.id.castingProgressBar);
        circularProgressBar = miniControllerView.findViewById(R.id.castingCircularProgress);
        mediaRouteButtonDummy = miniControllerView.findViewById(R.id.media_route_button_dummy);
        mediaRouteButton = miniControllerView.findViewById(R.id.media_route_button);
        CastButtonFactory.setUpMediaRouteButton(getContext(), mediaRouteButtonDummy);
        // The spinner stays hidden until updatePlayPauseButton sees a buffering state.
        circularProgressBar.setVisibility(View.GONE);

        RelativeLayout contentDetailsLayout = miniControllerView.findViewById(R.id.contentDetailsLayout);
        // Tapping the details area or the up arrow opens the expanded controller. Both are skipped
        // when the fragment is detached and has no activity or context.
        contentDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded() && getActivity() != null && getContext() != null) {
                    Intent intent = new Intent(getContext(), CastExpandedControllerActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded() && getActivity() != null && getContext() != null) {
                    Intent intent = new Intent(getContext(), CastExpandedControllerActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    public void hideMiniController() {
        if (miniControllerView != null) {
            miniControllerView.setVisibility(View.GONE);
            // Asks for a new layout pass so the parent can reclaim the space of the hidden bar.
            miniControllerView.requestLayout();
        }
    }

    /**
     * Fed at the 1000 ms interval given in bindControls. Positions are in milliseconds, the same
     * unit bindControls uses for the bar's maximum.
     */
    public final RemoteMediaClient.ProgressListener progressListener = new RemoteMediaClient.ProgressListener() {
        @Override
        public void onProgressUpdated(long progressMs, long durationMs) {
            if (progressBar != null) {
                progressBar.setProgress((int) progressMs);
            }
        }
    };

    public final void updateMetadata(MediaMetadata mediaMetadata) {
        if (mediaMetadata != null) {
            // The title is always replaced from the metadata. The device line is written only when
            // CastManager returns a non-empty name, so otherwise the earlier text stays.
            titleText.setText(mediaMetadata.getString(MediaMetadata.KEY_TITLE));
            String castingDeviceName = CastManager.getInstance().getCastDeviceName();
            if (!TextUtils.isEmpty(castingDeviceName)) {
                deviceNameText.setText(String.format("Connected to - %s", castingDeviceName));
            }
        }
    }

    /**
     * Playing shows the pause icon, buffering hides the button and shows the spinner, and paused
     * shows the play icon. Any other state leaves the views unchanged. Without a client or media
     * session, the whole bar is hidden if the fragment is attached.
     */
    public final void updatePlayPauseButton() {
        RemoteMediaClient remoteMediaClient =
                CastManager.getInstance().getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {

            if(CastConfig.fromPartnerApp) {
                if (remoteMediaClient.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_button));
                    circularProgressBar.setVisibility(View.GONE);
                } else if (remoteMediaClient.isBuffering()) {
                    // INVISIBLE rather than GONE keeps the button's layout space while the spinner
                    // is shown.
                    playPauseButton.setVisibility(View.INVISIBLE);
                    circularProgressBar.setVisibility(View.VISIBLE);
                } else if (remoteMediaClient.isPaused()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.play_button));
                    circularProgressBar.setVisibility(View.GONE);
                }
            } else {
                if (remoteMediaClient.isPlaying()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.pause_button));
                    circularProgressBar.setVisibility(View.GONE);
                } else if (remoteMediaClient.isBuffering()) {
                    playPauseButton.setVisibility(View.INVISIBLE);
                    circularProgressBar.setVisibility(View.VISIBLE);
                } else if (remoteMediaClient.isPaused()) {
                    playPauseButton.setVisibility(View.VISIBLE);
                    playPauseButton.setImageDrawable(getResources().getDrawable(R.drawable.play_button));
                    circularProgressBar.setVisibility(View.GONE);
                }
            }
        } else {
            if (isAdded()) {
                if (miniControllerView != null) {
                    miniControllerView.setVisibility(View.GONE);
                }

            }
        }
    }

    public final void showMiniController() {
        // Only an attached fragment with an existing view is changed. The visibility check avoids
        // redundant calls.
        if (miniControllerView != null && isAdded() &&
                miniControllerView.getVisibility() != View.VISIBLE) {
            miniControllerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        miniControllerView = inflater.inflate(R.layout.fragment_mini_controller, container, false);
        UIMediaController mediaController = new UIMediaController(getActivity());
        // The Cast UIMediaController keeps the root GONE while there is no media session.
        mediaController.bindViewVisibilityToMediaSession(miniControllerView, View.GONE);
        return miniControllerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        RemoteMediaClient remoteMediaClient =
                CastManager.getInstance().getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
            if(isAdded()) {
                bindControls();
                updatePlayPauseButton();
            }
        } else {
            hideMiniController();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViews();
        // The bar starts hidden and becomes visible only through showMiniController, onMediaLoaded
        // or the Cast UI binding.
        view.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView() {
        RemoteMediaClient remoteMediaClient =
                CastManager.getInstance().getRemoteMediaClient();
        if (remoteMediaClient != null) {
            // Stops the client from pushing progress into a progress bar whose view is being
            // destroyed.
            remoteMediaClient.removeProgressListener(progressListener);
        }
        super.onDestroyView();
    }

    /**
     * Binds the views to the client's current session. When there is no client or media session,
     * nothing is changed.
     */
    public final void bindControls() {
        final RemoteMediaClient remoteMediaClient =
                CastManager.getInstance().getRemoteMediaClient();
        if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
            showMiniController();

            mediaRouteButton.setVisibility(View.VISIBLE);

            MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
            // A live stream has no fixed length, so the bar is hidden. Otherwise its maximum is
            // the stream duration in milliseconds, cast to int, and progress arrives every 1000
            // ms.
            if (remoteMediaClient.isLiveStream()) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setMax((int) remoteMediaClient.getStreamDuration());
                remoteMediaClient.addProgressListener(progressListener, 1000);
            }

            // Click listeners are replaced on each bind and capture the client that was current at
            // bind time.
            mediaRouteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mediaRouteButtonDummy.showRouteChooser();
                }
            });

            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Paused items are resumed. Every other state, buffering included, is sent a
                    // pause.
                    if (remoteMediaClient.isPaused()) {
                        remoteMediaClient.play();
                    } else {
                        remoteMediaClient.pause();
                    }
                }
            });

            if (mediaInfo != null) {
                updateMetadata(mediaInfo.getMetadata());
            }
        }
    }
}
