package app.playback;

import android.content.Context;
import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Mux Data SDK's player monitor (Mux's SDK is not on Maven Central): keeps the events it is given. */
public class MuxStatsExoPlayer {
    public final String envKey;
    public final fa.CustomerData data;
    public final List<ea.PlaybackEvent> events = new ArrayList<>();
    public boolean released;

    public MuxStatsExoPlayer(Context context, String envKey, fa.CustomerData data, ExoPlayer player, View view, CustomOptions options) {
        this.envKey = envKey;
        this.data = data;
    }

    public void dispatch(ea.PlaybackEvent event) {
        events.add(event);
    }

    public void release() {
        released = true;
    }
}
