/*
 * Handles incoming FCM messages and token refreshes. The message data is copied into a Bundle,
 * given a fixed colour and an image fallback. When b8.COm1(extras).aux is true, the bundle goes to
 * b8.sdf46 and the message goes to a new c instance. Freshchat messages are routed to Freshchat
 * separately, and b8.PRn runs after both checks. Any Throwable is caught and logged, so a failing
 * message never leaves the callback.
 */
package com.android.obtevik.gcm;

import AUx.auX.aux.Aux.b8;
import AUx.auX.aux.Aux.sdf46.Aux.c;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.core.sdk.util.Language;
import app.core.util.Logger;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyGcmListenerService extends FirebaseMessagingService{

    public static final String TAG = MyGcmListenerService.class.getSimpleName();


    public Context context;
    public String language = Language.english.toString();

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            context = this;
            message.getFrom();
            Bundle extras = new Bundle();
            if (message.getData().size() > 0) {
                for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                    extras.putString(entry.getKey(), entry.getValue());
                }
                // Overwrites any wzrk_clr sent in the data.
                extras.putString("wzrk_clr", "#D50A10");
                // Copies imageUrl into wzrk_bp only when wzrk_bp is absent, so a value sent in the
                // message takes priority.
                if (!extras.containsKey("wzrk_bp") && extras.containsKey("imageUrl")) {
                    extras.putString("wzrk_bp", extras.getString("imageUrl"));
                }
                if (b8.COm1(extras).aux) {
                    b8.sdf46(getApplicationContext(), extras);
                    c pushManager = new c();
                    pushManager.aux(getApplicationContext(), message);
                }
            }
            // Checked even when the data map is empty, so Freshchat handling does not depend on
            // the branch above.
            if (Freshchat.isFreshchatNotification(message)) {
                Freshchat.handleFcmMessage(context, message);
            }
            b8.PRn(getApplicationContext());

        } catch (Throwable t) {
            Logger.debug(TAG, "onMessageReceived error: " + t);
        }
    }


    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Logger.debug(TAG, "RegistrationIntentService newToken :" + newToken);
        // Each new token enqueues RegistrationIntentService work with an empty Intent; the token
        // itself is only logged here.
        RegistrationIntentService.enqueueWork(this, new Intent());
    }
}
