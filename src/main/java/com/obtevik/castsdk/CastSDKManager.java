/*
 * Process-wide entry point for the host app. It forwards listeners and load requests to
 * CastManager, stores an episode list and a video-settings flag, and writes setup values into
 * CastConfig's static fields. Every load and queue call first checks isConnected, which looks up
 * the shared CastContext and checks its current cast session. Calls made without a connected
 * session are dropped silently.
 */
package com.obtevik.castsdk;

import cast.sdk.core.model.EpisodeItem;
import cast.sdk.core.CastManager;
import cast.sdk.core.CastMediaItem;
import cast.sdk.core.CastConfig;
import cast.sdk.core.CastSessionStartedListener;
import cast.sdk.core.CastStatusListener;

import android.content.Context;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class CastSDKManager {

    /**
     * Created lazily by the first getInstance call and then reused.
     */
    private static CastSDKManager sCastSDKManager;
    private CastContext mCastContext;
    private List<EpisodeItem> episodeList = new ArrayList<>();
    private boolean enableVideoSettings = false;

    public static CastSDKManager getInstance() {
        if (sCastSDKManager == null) {
            sCastSDKManager = new CastSDKManager();
        }
        return sCastSDKManager;
    }

    public void setCastSessionStartedListener(CastSessionStartedListener castSessionStartedListener) {
        CastManager.getInstance().setCastSessionStartedListener(castSessionStartedListener);
    }

    public void setCastStatusListener(CastStatusListener castStatusListener) {
        CastManager.getInstance().setCastStatusListener(castStatusListener);
    }

    public void setEpisodeList(List<EpisodeItem> episodeList) {
        // A null list is ignored and the previous list is kept. A non-null list is stored by
        // reference, not copied.
        if (episodeList == null) {
            return;
        }
        this.episodeList = episodeList;
    }

    public void loadMedia(Context context, CastMediaItem loadMediaItem) {
        boolean isConnected = isConnected(context);
        if (isConnected) {
            // Skipped silently when no cast session is connected.
            CastManager.getInstance().loadMedia(loadMediaItem);
        }
    }

    public void loadMedia(Context context, CastMediaItem[] loadMediaItems, int startIndex, int repeatMode,
                          boolean shouldPlay) {
        boolean isConnected = isConnected(context);
        if (isConnected) {
            // Start index, repeat mode and play flag are passed to CastManager unchanged.
            CastManager.getInstance().loadMediaItems(
                    loadMediaItems, startIndex, repeatMode, shouldPlay);
        }
    }

    public void loadMedia(Context context, MediaQueueItem[] queueItems, int startIndex) {
        boolean isConnected = isConnected(context);
        if (isConnected) {
            CastManager.getInstance().loadQueueItems(queueItems, startIndex);
        }
    }

    public void addToQueue(Context context, CastMediaItem item) {
        boolean isConnected = isConnected(context);
        if (isConnected) {
            CastManager.getInstance().addToQueue(item);
        }
    }

    public void setEnableVideoSettings(boolean enableVideoSettings) {
        this.enableVideoSettings = enableVideoSettings;
    }

    public boolean isConnected(Context context) {
        Session session = null;
        try {
            // The lookup returns a Task, and DirectExecutor runs its listeners on the calling
            // thread. getResult throws if the task has not finished or has failed, and the catch
            // below turns that into a false result.
            mCastContext = CastContext.getSharedInstance(context, new DirectExecutor())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<CastContext>() {
                        @Override
                        public void onSuccess(CastContext context) {
                            mCastContext = context;
                        }
                    })
                    .getResult();

            if (mCastContext != null) {
                session = mCastContext.getSessionManager().getCurrentCastSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connected only when a current cast session exists and reports itself connected.
        if (session != null && session.isConnected()) {
            return true;
        }
        return false;
    }

    public void registerCastButton(Context context, Menu menu, int mediaRouteMenuItemId) {
        CastButtonFactory.setUpMediaRouteButton(context, menu, mediaRouteMenuItemId);
    }

    public void registerCastButton(Context context, MediaRouteButton castButton) {
        CastButtonFactory.setUpMediaRouteButton(context, castButton);
    }

    public String getCastingContentId() {
        return CastManager.getInstance().getCastingContentId();
    }

    public boolean hasMediaSession() {
        return CastManager.getInstance().hasMediaSession();
    }

    public static void setIsFromSun(boolean fromPartnerApp) {
        // Read by CastMiniControllerFragment.updatePlayPauseButton to choose its branch.
        CastConfig.fromPartnerApp = fromPartnerApp;
    }

    /**
     * Initialise the Cast SDK with the cast channel ID, channel name and notification IDs
     * @param castChannelId cast channel ID
     * @param castChannelName cast channel name
     * @param castNotificationImageRequestCode notification image request code
     * @param castNotificationId notification ID
     */
    public void setUpCastSDK(int castChannelId, String castChannelName,
                             int castNotificationImageRequestCode,
                             int castNotificationId) {
        // Stored in static CastConfig fields, so the values are shared by everything in the
        // process that reads CastConfig.
        CastConfig.castChannelId = castChannelId;
        CastConfig.castChannelName = castChannelName;
        CastConfig.notificationImageRequestCode = castNotificationImageRequestCode;
        CastConfig.castNotificationId = castNotificationId;
    }

    public boolean shouldEnableVideoSettings() {
        return enableVideoSettings;
    }

    public List<EpisodeItem> getEpisodeList() {
        return episodeList;
    }

    public boolean isAContentBeingCasted() {
        // A missing client throws inside the try and is reported as false, the same as having no
        // media session.
        try {
            RemoteMediaClient remoteMediaClient =
                    CastManager.getInstance().getRemoteMediaClient();
            return remoteMediaClient.hasMediaSession();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks if CastContext is initialised
     */
    public boolean isCastSdkReady() {
        try {
            // Any exception from the no-argument lookup is reported as not ready.
            mCastContext = CastContext.getSharedInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return mCastContext != null;
    }


    public void destroy() {
    }

    /**
     * Runs each task at once on the calling thread, so isConnected's listeners complete during the
     * call.
     */
    public static class DirectExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    }
}
