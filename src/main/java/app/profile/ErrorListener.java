package app.profile;

/** Told about a failed request or step, with its code. */
public interface ErrorListener {
    void onError(int code, Throwable error);
}
