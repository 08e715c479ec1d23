package ea;

/** Stand-in for the Mux Data SDK's playback events (Mux's SDK is not on Maven Central): kind and data. */
public class PlaybackEvent {
    public final Object view;
    public final int kind;
    public fa.BaseQueryData data;

    public PlaybackEvent(Object view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
