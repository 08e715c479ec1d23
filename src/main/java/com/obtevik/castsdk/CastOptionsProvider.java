/*
 * Gives the Cast framework its settings: the receiver application ID from CastConfig, stopping the
 * receiver app when a session ends, the expanded controller activity, and an image picker for
 * metadata artwork. It also builds notification options with stop, rewind, toggle and forward
 * actions and a 20-second skip step.
 */
package com.obtevik.castsdk;

import cast.sdk.core.CastConfig;

import android.content.Context;

import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.ImagePicker;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        NotificationOptions notificationOptions;
        CastMediaOptions mediaOptions;
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);
        buttonActions.add(MediaIntentReceiver.ACTION_REWIND);
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_FORWARD);

        // Each entry is a position in buttonActions: 2 is toggle playback, 0 stop casting, 1
        // rewind and 3 forward.
        int[] compatButtonActionsIndices = new int[]{2, 0, 1, 3};

        notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndices)
                .setSkipStepMs(20000)
                .setTargetActivityClassName(CastExpandedControllerActivity.class.getName())
                .build();

        mediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(null)
                .setImagePicker(new MetadataImagePicker())
                .setExpandedControllerActivityClassName(CastExpandedControllerActivity.class.getName())
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId(CastConfig.receiverApplicationId)
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(mediaOptions)
                .build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }

    /**
     * Picks one of the metadata's images for the requested type.
     */
    public static class MetadataImagePicker extends ImagePicker {

        public MetadataImagePicker() {
        }

        @Override
        public WebImage onPickImage(MediaMetadata mediaMetadata, int type) {
            // Returns null when there is no metadata or it holds no images.
            if ((mediaMetadata == null) || !mediaMetadata.hasImages()) {
                return null;
            }

            List<WebImage> images = mediaMetadata.getImages();

            // A single image is returned whatever the type. With several images, type 1 gets the
            // second image and every other type gets the first.
            if (images.size() == 1) {
                return images.get(0);
            } else {
                if (type == 0) {
                    return images.get(0);
                } else if (type == 1) {
                    return images.get(1);
                }
                return images.get(0);
            }
        }
    }
}
