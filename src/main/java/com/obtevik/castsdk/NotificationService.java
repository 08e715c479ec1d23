/*
 * Keeps a foreground notification with custom remote views that mirrors the current Cast media and
 * lets the user close, seek and toggle playback from it. Each start builds the notification, then
 * registerListeners registers a broadcast receiver for the button actions, the session listener, a
 * status callback and a progress listener on the current RemoteMediaClient. Metadata and status
 * callbacks rebuild or patch the shown notification, and progress ticks refresh its time text and
 * bar in place. The mediaClient, notification and callbackReceiver fields are shared by all these
 * paths. A failed or ended session, a missing media client or a lost media session leads to
 * stopNotificationService, which removes the notification and stops the service.
 */
package com.obtevik.castsdk;

import AUx.AUx.aux.aUX.aux.r2;
import AUx.AUx.aux.aUx.q4;
import AUx.AUx.aux.c5;
import AUx.AUx.aux.v4;
import cast.sdk.core.CastConstants;
import cast.sdk.core.CastDrawables;
import cast.sdk.core.CastLayouts;
import cast.sdk.core.CastManager;
import cast.sdk.core.CastViewIds;

import Aux.as344.aux.n;
import Aux.cON.aux.c;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaSeekOptions;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class NotificationService extends Service {
    /**
     * Null means no receiver is registered. registerActionReceiver, stopNotificationService and
     * onDestroy test and reset it, so the receiver is registered at most once and is not
     * unregistered twice.
     */
    public NotificationCallbackReceiver callbackReceiver;

    // Request codes for the notification's PendingIntents
    public int requestCodeClose = 0;
    public int requestCodeRewind = 1;
    public int requestCodeForward = 2;
    public int requestCodePlayPause = 3;
    /**
     * updatePlayPauseButton post-increments this field and requestCodePlayPause, so after one call
     * they hold 5 and 4, and later builds read those new values.
     */
    public int requestCodeTogglePlay = 4;

    /**
     * Replaced from CastManager on every registerListeners call and null before the first one.
     */
    public RemoteMediaClient mediaClient;

    public int smallIconResId;
    /**
     * The last posted notification. updateProgress and updatePlayPauseButton edit its big content
     * view in place and return early while it is null.
     */
    public Notification notification;
    public static String channelName = "cast_sdk";
    /**
     * Every startForeground and cancel call uses this one id, so each re-post replaces the shown
     * notification instead of adding a second one.
     */
    public static int notificationId = 7;
    /**
     * Counts progress updates from 0 to 5 between full rebuilds.
     */
    public int progressTick = 0;
    public NotificationManager notificationManager;
    /**
     * Assigned in onCreate before the first build, because buildNotification creates its
     * PendingIntents from it.
     */
    public Context context;

    public final float seekIntervalMs = 5000;
    public float progressValue = 0;

    private RemoteMediaClient.Callback mediaCallback;
    private RemoteMediaClient.ProgressListener progressListener;

    /**
     * Four callbacks (start failed, ending, resume failed, ended) stop the service. The rest do
     * nothing, so a suspended session keeps the notification.
     */
    public SessionManagerListener<Session> sessionListener =
            new SessionManagerListener<Session>() {
                @Override
                public void onSessionStarting(Session session) {

                }

                public void onSessionStarted(Session session, String sessionId) {
                }

                @Override
                public void onSessionStartFailed(Session session, int i) {
                    stopNotificationService();
                }

                @Override
                public void onSessionEnding(Session session) {
                    stopNotificationService();
                }

                public void onSessionResumed(Session session, boolean wasSuspended) {
                }

                @Override
                public void onSessionResumeFailed(Session session, int i) {
                    stopNotificationService();
                }

                @Override
                public void onSessionSuspended(Session session, int i) {

                }

                @Override
                public void onSessionEnded(Session session, int error) {
                    stopNotificationService();
                }

                public void onSessionResuming(Session session, String s) {
                }
            };
    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // mediaClient is still null here, so this first build posts the notification with layout
        // defaults and no media text.
        rebuildNotification();
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        rebuildNotification();
        // The receiver is registered only once because of its null check. The session listener is
        // added again on every start command; the media callback and progress listener replace
        // the previous ones.
        registerListeners();
        // The system can recreate the service after killing it. The intent is never read, so a
        // null restart intent takes the same path.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws for a receiver that is not registered, and a null session
        // manager throws on the listener call. The whole cleanup is therefore guarded, and
        // failures are only printed.
        try {
            removeMediaListeners();
            if (callbackReceiver != null) {
                unregisterReceiver(callbackReceiver);
                callbackReceiver = null;
            }
            CastManager.getInstance().getSessionManager().removeSessionManagerListener(sessionListener);
            if(notificationManager != null) {
                notificationManager.cancel(notificationId);
                stopForeground(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Remove the CastSDK managed Notification and stop listener.
     */
    public final void stopNotificationService() {
        // The field is cleared after unregistering, so the onDestroy that follows stopSelf finds
        // it null and skips a second unregister. stopForeground(true) also removes the posted
        // notification.
        try {
            if (callbackReceiver != null) {
                unregisterReceiver(callbackReceiver);
                callbackReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if(notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        stopForeground(true);
        stopSelf();
    }

    // Media Control Methods
    public void pausePlayback() {
        if (mediaClient != null) {
            mediaClient.pause();
            // true is the paused state: the button shows the play drawable and is wired to
            // ACTION_PLAY.
            updatePlayPauseButton(true);
        }
    }

    public void resumePlayback() {
        if (mediaClient != null) {
            mediaClient.play();
            updatePlayPauseButton(false);
        }
    }

    public void rewind() {
        seekBackward();
    }

    public void fastForward() {
        seekForward();
    }

    public void endCastSession() {
        try {
            // endCurrentSession(true) also asks the receiver to stop casting. The session
            // listener's ending callbacks then stop this service. stopForeground here only drops
            // the notification and leaves the service running.
            if (CastManager.getInstance().getSessionManager() != null && CastManager.getInstance().getSessionManager().getCurrentCastSession() != null)
                CastManager.getInstance().getSessionManager().endCurrentSession(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopForeground(true);
    }

    // Setup method

    public final void registerActionReceiver() {
        if (callbackReceiver == null) {
            callbackReceiver = new NotificationCallbackReceiver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(CastConstants.ACTION_CLOSE);
            filter.addAction(CastConstants.ACTION_REWIND);
            filter.addAction(CastConstants.ACTION_FORWARD);
            filter.addAction(CastConstants.ACTION_TOGGLE_PLAYBACK);
            filter.addAction(CastConstants.ACTION_PLAY);
            // From API 33 the export flag is passed explicitly. A not-exported receiver still gets
            // the broadcasts that this app's own notification PendingIntents send.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(callbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(callbackReceiver, filter);
            }
        }
    }

    /**
     * Both fields are cleared even when the client is null, so a later call never unregisters
     * stale objects from a new client.
     */
    private void removeMediaListeners() {
        if (mediaClient != null) {
            if (mediaCallback != null) mediaClient.unregisterCallback(mediaCallback);
            if (progressListener != null) mediaClient.removeProgressListener(progressListener);
        }
        mediaCallback = null;
        progressListener = null;
    }

    public final void registerListeners() {
        registerActionReceiver();
        // This must run before mediaClient is reassigned. Otherwise the old client keeps its
        // callback and progress listener attached.
        removeMediaListeners();
        mediaClient = CastManager.getInstance().getRemoteMediaClient();
        try {
            CastManager.getInstance().getSessionManager().addSessionManagerListener(sessionListener);
        } catch (NullPointerException e) {
            e.printStackTrace();
            // Reached when the session manager is null. The notification is dropped; without a
            // media client the service stops below.
            stopForeground(true);
        }
        // Without a media client, no callbacks are attached and the service stops.
        if (mediaClient == null) {
            endCastSession();
            stopNotificationService();
            return;
        }

        mediaCallback = new RemoteMediaClient.Callback() {
            @Override
            public void onMetadataUpdated() {
                super.onMetadataUpdated();
                buildNotification(mediaClient);
            }
            @Override
            public void onStatusUpdated() {
                super.onStatusUpdated();
                // Without a media session the notification has nothing to control, so the service
                // is stopped.
                if (mediaClient != null && mediaClient.hasMediaSession())
                    updatePlayPauseButton(mediaClient.isPaused());
                else stopNotificationService();
            }
        };
        mediaClient.registerCallback(mediaCallback);
        progressListener = new RemoteMediaClient.ProgressListener() {
            @Override
            public void onProgressUpdated(long progress, long max) {
                // Every fifth update rebuilds the whole notification, the others only refresh the progress
                if (progressTick == 5) {
                    progressTick = 0;
                    notification = null;
                    buildNotification(mediaClient);
                } else {
                    progressTick++;
                    updateProgress((int) progress);
                }
            }
        };
        // The second argument is the update period in milliseconds.
        mediaClient.addProgressListener(progressListener, 100);
    }

    public final void rebuildNotification() {
        buildNotification(mediaClient);
    }
    /**
     * The parameter shadows the field. Callers pass the field, and loadArtwork at the end reads
     * the field directly rather than this parameter.
     */
    public final void buildNotification(RemoteMediaClient mediaClient) {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        n.f builder = new n.f(this, channelName)
                .com4(new c())
                .COm3(smallIconResId);
        RemoteViews customView = new RemoteViews(getPackageName(), CastLayouts.cast_notification_layout);
        RemoteViews expView = new RemoteViews(getPackageName(), CastLayouts.cast_notification_layout_small);
        Intent closeIntent = new Intent(CastConstants.ACTION_CLOSE);
        Intent rewIntent = new Intent(CastConstants.ACTION_REWIND);
        Intent forIntent = new Intent(CastConstants.ACTION_FORWARD);
        Intent toggleIntent = new Intent(CastConstants.ACTION_TOGGLE_PLAYBACK);
        builder.COm3(CastConstants.APP_ICON);
        builder.w56(false);
        builder.COm2(true);
        builder.aUX().flags = Notification.FLAG_NO_CLEAR;
        builder.prN(expView);
        builder.COm5(0);
        builder.cOM3(null);
        PendingIntent closePending = null;
        PendingIntent playpausePending = null;
        PendingIntent togglePending = null;
        PendingIntent forPending = null;
        PendingIntent rewPending = null;
        // Below API 23 every PendingIntent here stays null, so the buttons get no click action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            closePending = PendingIntent.getBroadcast(context,
                    requestCodeClose, closeIntent, PendingIntent.FLAG_IMMUTABLE);
            // This and togglePending wrap the same toggle intent under different request codes.
            // Whichever one is attached, the button sends ACTION_TOGGLE_PLAYBACK.
            playpausePending = PendingIntent.getBroadcast(context,
                    requestCodeTogglePlay, toggleIntent, PendingIntent.FLAG_IMMUTABLE);
            togglePending = PendingIntent.getBroadcast(context,
                    requestCodePlayPause, toggleIntent, PendingIntent.FLAG_IMMUTABLE);
            rewPending = PendingIntent.getBroadcast(context,
                    requestCodeRewind, rewIntent, PendingIntent.FLAG_IMMUTABLE);
            forPending = PendingIntent.getBroadcast(context,
                    requestCodeForward, forIntent, PendingIntent.FLAG_IMMUTABLE);
        }

        customView.setOnClickPendingIntent(CastViewIds.media_close, closePending);
        customView.setOnClickPendingIntent(CastViewIds.media_rewind, rewPending);
        customView.setOnClickPendingIntent(CastViewIds.media_forward, forPending);

        //set pending intent to open Cast Expanded controller activity
        Intent openIntent = new Intent(context, CastExpandedControllerActivity.class);
        PendingIntent openPending = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            openPending = PendingIntent.getActivity(context, 0, openIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        builder.prn(openPending);

        // Both views get the app icon, app name, media title and device name only when the client
        // has media info with metadata; otherwise the layouts keep their defaults.
        if (mediaClient != null && mediaClient.getMediaInfo() != null && mediaClient.getMediaInfo().getMetadata() != null) {
            customView.setImageViewResource(CastViewIds.appBrandImage, CastConstants.APP_ICON);
            customView.setTextViewText(CastViewIds.appName, CastConstants.APP_NAME);
            customView.setTextViewText(CastViewIds.contentName, mediaClient.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
            customView.setTextViewText(CastViewIds.castingDeviceName, CastManager.getInstance().getCastDeviceName());
        }
        if (mediaClient != null && mediaClient.getMediaInfo() != null && mediaClient.getMediaInfo().getMetadata() != null) {
            expView.setImageViewResource(CastViewIds.appBrandImage, CastConstants.APP_ICON);
            expView.setTextViewText(CastViewIds.appName, CastConstants.APP_NAME);
            expView.setTextViewText(CastViewIds.contentName, mediaClient.getMediaInfo().getMetadata().getString(MediaMetadata.KEY_TITLE));
            expView.setTextViewText(CastViewIds.castingDeviceName, CastManager.getInstance().getCastDeviceName());
        }

        // Playing or buffering attaches the PendingIntent keyed by requestCodeTogglePlay. Any
        // other state, or no client, attaches the one keyed by requestCodePlayPause.
        if (mediaClient != null && (mediaClient.isPlaying() || mediaClient.isBuffering())) {
            customView.setOnClickPendingIntent(CastViewIds.media_play_pause, playpausePending);
        } else {
            customView.setOnClickPendingIntent(CastViewIds.media_play_pause, togglePending);
        }

        if(mediaClient !=null && mediaClient.isLiveStream()){
            // INVISIBLE hides the bar but keeps its space in the layout. Only the custom view is
            // changed.
            customView.setViewVisibility(CastViewIds.progressBar,View.INVISIBLE);
        }

        //For Android O
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "channel_id";
            // Creating a channel with an existing id does not duplicate it, so repeating this on
            // every rebuild adds no channels. The null sound keeps re-posts silent.
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null, null);
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
            builder.nul(channelId);
        }
        builder.PRn(customView);
        notification = builder.aUX();
        // Re-posting under the same id replaces the shown notification and keeps the service in
        // the foreground.
        startForeground(notificationId, notification);
        try {
            // If there is no media info or the image list is empty, the exception is printed and
            // the notification stays without artwork.
            loadArtwork();
        }catch (Exception ex){ex.printStackTrace();}
    }

    public final void updateProgress(int progress) {
        if(notification == null) return;
        // The text uses the client's approximate position, while the bar uses the listener's
        // progress argument. For example, at progress 65000 of a 300000 ms stream the bar is about
        // 22 percent full.
        long progr = mediaClient.getApproximateStreamPosition();
        long max=mediaClient.getStreamDuration();

        String timeString = (CastConstants.formatTime(progr) + " / " + CastConstants.formatTime(max));

        notification.bigContentView.setTextViewText(CastViewIds.timeText, timeString);
        // The duration in milliseconds is narrowed to int to serve as the bar maximum.
        notification.bigContentView.setProgressBar(CastViewIds.progressBar, (int) mediaClient.getStreamDuration(), progress, false);
        startForeground(notificationId, notification);
    }

    public final void updatePlayPauseButton(boolean pause) {
        if(notification == null) return;
        Intent playIntent = new Intent(CastConstants.ACTION_TOGGLE_PLAYBACK);
        Intent pauseIntent = new Intent(CastConstants.ACTION_PLAY);
        PendingIntent play = null;
        PendingIntent pause_ = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Post-increment gives each call new request codes: the first call uses 4 and 3, the
            // next 5 and 4. Each call therefore gets its own PendingIntents instead of reusing
            // earlier matching ones.
            play = PendingIntent.getBroadcast(context,
                    requestCodeTogglePlay++, playIntent, PendingIntent.FLAG_IMMUTABLE);
            pause_ = PendingIntent.getBroadcast(context,
                    requestCodePlayPause++, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
        }
        // onStatusUpdated passes isPaused(). true shows the play drawable wired to ACTION_PLAY.
        // false shows the pause drawable wired to ACTION_TOGGLE_PLAYBACK.
        if (pause) {
            notification.bigContentView.setImageViewResource(CastViewIds.media_play_pause, CastDrawables.play_button);
            notification.bigContentView.setOnClickPendingIntent(CastViewIds.media_play_pause, pause_);
        } else {
            notification.bigContentView.setImageViewResource(CastViewIds.media_play_pause, CastDrawables.pause_button);
            notification.bigContentView.setOnClickPendingIntent(CastViewIds.media_play_pause, play);
        }
        startForeground(notificationId, notification);
    }

    public final void seekForward() {
        if (mediaClient != null) {
            MediaSeekOptions seekOptions =
                    new MediaSeekOptions.Builder()
                            .setPosition(mediaClient.getApproximateStreamPosition() + CastConstants.FORWARD_INTERVAL)
                            .build();
            mediaClient.seek(seekOptions);
        }
    }
    public final void seekBackward() {
        if (mediaClient != null) {
            MediaSeekOptions seekOptions =
                    new MediaSeekOptions.Builder()
                            .setPosition(mediaClient.getApproximateStreamPosition() - CastConstants.REWIND_INTERVAL)
                            .build();
            mediaClient.seek(seekOptions);
        }


    }

    public final void loadArtwork() {
        // This needs a built notification. It is called at the end of buildNotification, right
        // after the notification field is assigned.
        RemoteViews view = this.notification.bigContentView;
        // The target receives the image view id, the big content view, the notification and its
        // id. The chained call is given the URL of the first image in the current media metadata.
        r2 target = new r2(
                this.context,
                CastViewIds.contentImage,
                view,
                notification,
                notificationId);
        ((c5) v4.w56(this.context)
                .Aux()
                .as344(q4.PREFER_RGB_565)).cOM6(mediaClient.getMediaInfo()
                        .getMetadata().getImages().get(0).getUrl()).Com6(target);
    }

}
