/*
 * Turns notification broadcasts into playback commands on the NotificationService passed to the
 * constructor. The action is compared case-insensitively with the action names in CastConfig, the
 * first match runs, and the method returns. A null intent, a null action or an unknown action does
 * nothing.
 */
package com.obtevik.castsdk;

import cast.sdk.core.CastConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationCallbackReceiver extends BroadcastReceiver {

    /**
     * Every recognised action is forwarded to this service.
     */
    public NotificationService service;

    public NotificationCallbackReceiver(NotificationService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null && intent.getAction() != null) {
            if(intent.getAction().equalsIgnoreCase(CastConfig.actionStopCasting)) {
                service.endCastSession();
                return;
            }
            if(intent.getAction().equalsIgnoreCase(CastConfig.actionRewind)) {
                service.rewind();
                return;
            }
            if(intent.getAction().equalsIgnoreCase(CastConfig.actionForward)) {
                service.fastForward();
                return;
            }
            if(intent.getAction().equalsIgnoreCase(CastConfig.actionPlay)) {
                service.resumePlayback();
                return;
            }
            if(intent.getAction().equalsIgnoreCase(CastConfig.actionPause)) {
                service.pausePlayback();
                return;
            }
        }
    }
}
