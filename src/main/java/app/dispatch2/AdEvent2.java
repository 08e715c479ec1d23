package app.dispatch2;

/** A log record of the ad session (level, kind, payload) handed to the session's listeners. */
public final class AdEvent2 {
    public final int level;
    public final int kind;
    public final Object payload;

    public AdEvent2(int level, int kind, Object payload) {
        this.level = level;
        this.kind = kind;
        this.payload = payload;
    }
}
