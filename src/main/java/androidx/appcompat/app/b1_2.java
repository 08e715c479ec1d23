package androidx.appcompat.app;

/** The ad's play timer (the app's own class under this name): start time a, running flag b. */
public final class b1_2 {
    public long a;
    public boolean b;
}
