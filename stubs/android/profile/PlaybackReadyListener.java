package profile;

/** Stand-in for the ad SDK's player-host interface: told when content may start after an ad break. */
public interface PlaybackReadyListener {
    void onPlaybackReady();
}
