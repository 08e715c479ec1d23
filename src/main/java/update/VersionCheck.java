package update;

/** One check of the server's app version: when it runs, and (for the process) when the user was last asked to update. */
public final class VersionCheck {
    public static long lastUpdatedTime;
    public final int kind;
    public long currentTime;

    public VersionCheck(int kind) {
        this.kind = kind;
    }
}
