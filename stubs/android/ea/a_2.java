package ea;

/** Stand-in for the Mux Data SDK's playback events (Mux's SDK is not on Maven Central): kind and data. */
public class a_2 {
    public final Object view;
    public final int kind;
    public fa.a_2 a;

    public a_2(Object view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
