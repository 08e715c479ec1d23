package ads;

import android.os.Handler;
import android.os.Looper;

import app.vast.SessionConfig;
import app.vast.TypedHandler;
import app.vast.VastAd;
import app.vast.VastParser;

import com.brimevo.obtevik.ui.activity.VideoPlaybackCallback2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import profile.PlaybackReadyListener;

/**
 * Stand-in for the ad SDK's content session (the decompiled ads/ManagedSession needs some twenty
 * SDK-internal classes that stand nowhere). It fetches the pre-roll VAST tag, parses it with the
 * app's VastParser, plays it through the ad player stand-in (which tracks it with the app's ad
 * client), then lets the content start. A ticket without an ad (no media files) goes straight to content.
 */
public final class ManagedSession {
    public PlaybackReadyListener playerHost;
    public SessionConfig contentTiming;
    public TypedHandler adClient;
    public VastAd preRoll;
    public boolean released;

    public void startRequest(String tagUrl) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(tagUrl).openStream()) {
                preRoll = VastParser.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            main.post(() -> {
                if (preRoll != null && preRoll.hasMediaFiles() && !released && playerHost instanceof VideoPlaybackCallback2) {
                    new AdPlaybackController(this, preRoll).startAdPlayback(((VideoPlaybackCallback2) playerHost).activity);
                } else {
                    onAdBreakEnded();
                }
            });
        }).start();
    }

    public void onAdBreakEnded() {
        if (!released && playerHost != null) {
            playerHost.onPlaybackReady();
        }
    }

    public void onBeforeContentStart() {
    }

    public void onContentStarted() {
    }

    public void onPlaybackProgress(float seconds) {
    }

    public void onContentEnded() {
    }

    public void release() {
        released = true;
    }
}
