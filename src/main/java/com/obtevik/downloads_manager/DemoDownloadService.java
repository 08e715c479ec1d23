/*
 * Hooks an ExoPlayer DownloadService up to the app: q0.a56j().sdf765() supplies the download
 * manager, a JobScheduler-based PlatformScheduler is offered on API 21 and up, and a helper
 * created in onCreate builds the notifications. When a download completes or fails, a notification
 * is built from the request data and posted only if q0.a56j().asd45 is set. A completed download
 * also sends a broadcast carrying its id.
 */
package com.obtevik.downloads_manager;

import AUx.q435.AUx.q0;
import AUx.q435.AUx.r0;
import AUx.q435.AUx.u0;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.DownloadNotificationHelper;
import com.google.android.exoplayer2.util.NotificationUtil;
import com.google.android.exoplayer2.util.Util;

import java.util.List;

/**
 * A service for downloading media.
 */
public class DemoDownloadService extends DownloadService {
    /**
     * Static, so all instances share it. Each posted notification takes the current value and then
     * increments it, giving ids 2, 3, 4. Every constructor call resets it to 2, so a later
     * notification can replace an earlier one that has the same id.
     */
    public static int notificationId = 2;
    /**
     * Null until onCreate runs, and both notification builders below dereference it.
     */
    public DownloadNotificationHelper notificationHelper;

    public DemoDownloadService() {
        // The channel id must match the one given to the helper in onCreate. A foreground id of 0
        // is ExoPlayer's value for no foreground notification.
        super(0,
                DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL,
                "download_channel",
                u0.exo_download_notification_channel_name, 0);
        notificationId = 2;
    }

    public final void broadcastDownloadFinished(String downloadId){
        // TextUtils.isEmpty treats null and "" alike, so nothing is sent unless w5g56 (used as the
        // package) and q435 (used as the class) are both set.
        if(TextUtils.isEmpty(q0.a56j().w5g56) || TextUtils.isEmpty(q0.a56j().q435))
            return;
        Intent intent = new Intent();
        intent.setAction("exodownload.download_finished");
        intent.putExtra("id", downloadId);
        intent.setComponent(new ComponentName(q0.a56j().w5g56, q0.a56j().q435));
        sendBroadcast(intent);
    }

    @Override
    @SuppressLint("MissingPermission")
    public PlatformScheduler getScheduler() {
        // PlatformScheduler relies on JobScheduler, which arrived in API 21, so older devices get
        // null. The 1 is the job id.
        return Util.SDK_INT >= 21 ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    public DownloadManager getDownloadManager() {
        return q0.a56j().sdf765();
    }

    @Override
    public Notification getForegroundNotification(List<Download> downloads) {
        return notificationHelper.buildProgressNotification(
                r0.exo_notification_small_icon,
                /* contentIntent= */ null,
                /* message= */ null,
                downloads);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new DownloadNotificationHelper(this, "download_channel");
    }

    @Override
    public void onDownloadChanged(Download download) {
        Notification notification;
        // Only completed and failed downloads produce a notification, and every other state
        // returns here.
        switch (download.state) {
            case Download.STATE_COMPLETED:
                notification = notificationHelper.buildDownloadCompletedNotification(
                        r0.exo_notification_small_icon,
                        /* contentIntent= */ null,
                        Util.fromUtf8Bytes(download.request.data));
                // This runs before the asd45 check, so the broadcast goes out even when no
                // notification is posted.
                broadcastDownloadFinished(download.request.id);
                break;
            case Download.STATE_FAILED:
                notification = notificationHelper.buildDownloadFailedNotification(
                        r0.exo_notification_small_icon,
                        /* contentIntent= */ null,
                        Util.fromUtf8Bytes(download.request.data));
                break;
            default:
                return;
        }
        if(q0.a56j().asd45)
            NotificationUtil.setNotification(this, notificationId++, notification);
    }
}
