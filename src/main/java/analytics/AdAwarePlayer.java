package analytics;

import com.brimevo.obtevik.ui.activity.ActivityCallback;

import java.util.ArrayList;

/** The player the playback screen drives: content position apart from ads, track choice. */
public interface AdAwarePlayer {
    void initializePlayer(PlayerConfig config);
    void release();
    void play();
    void pause();
    void seekTo(long time);
    void skipAd();
    void setVolume(float value);
    boolean isPlayingAd();
    boolean getPlayWhenReady();
    int getPlaybackState();
    int getBufferedPercentage();
    long getBufferedPosition();
    long getContentPosition();
    long getCurrentPosition();
    long getDuration();
    void selectBitrateRange(float lowerBound, float upperBound);
    void selectAudioTrack(ArrayList names, ActivityCallback callback, boolean preferred);

    default void loadPlaylist(ArrayList names, ActivityCallback callback, boolean preferred) {
        selectAudioTrack(names, callback, preferred);
    }

    default void setDolbyEnabled(ArrayList names, ActivityCallback callback, boolean preferred) {
        selectAudioTrack(names, callback, preferred);
    }
}
