package ads;

import androidx.appcompat.app.b1_2;

import app.vast.TypedHandler;
import app.vast.VastAd;

/** Stand-in for the ad SDK's ad player (the decompiled ads/AdPlaybackController needs the SDK's break and loader internals); the ad session stand-in starts no linear ad, so nothing creates it. */
public final class AdPlaybackController {
    public VastAd currentAd;
    public int adStatus;
    public TypedHandler tracker;
    public int progressStage;
    public b1_2 playbackTimer;

    public static void resetDebugLog() {
    }

    public boolean isOverlayEnabled() {
        return false;
    }

    public Timed getCurrentCreative() {
        return currentAd;
    }

    public void reportInvalidState(String message) {
    }

    public void onAdFailed(int reason) {
    }

    public void onAdFinished() {
    }

    public void onAdProgress(float seconds) {
    }
}
