/*
 * Reads the current position and terminal status from the PlaybackInfo held by a shared
 * MuxMonitor, reading that field afresh on every call.
 */
package app.playback;

public final class PlaybackPositionHolder {
    public final MuxMonitor playbackState;

    public PlaybackPositionHolder(MuxMonitor playbackState) {
        this.playbackState = playbackState;
    }

    public final Long getPosition() {
        PlaybackInfo info = this.playbackState.playbackInfo;
        if (info != null) {
            Number number = info.position;
            if (number != null) {
                // For example, a raw position of 12000 with offset 500 gives 12500; with no info
                // or no raw position yet, null is returned instead.
                long pos = number.longValue() + info.offset;
                return pos;
            }
        }
        return null;
    }

    // missing playback info also counts as terminal
    public final boolean isTerminal() {
        boolean result = true;
        PlaybackInfo info = this.playbackState.playbackInfo;
        if (info != null) {
            PlaybackState state = info.state;
            // Only PAUSED, ENDED, ERROR and INIT count as terminal, so a null state is treated as
            // active.
            if (state != PlaybackState.PAUSED && state != PlaybackState.ENDED && state != PlaybackState.ERROR
                    && state != PlaybackState.INIT) {
                result = false;
            }
        }
        return result;
    }
}
