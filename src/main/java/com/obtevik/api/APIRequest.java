package com.obtevik.api;

import android.os.Handler;
import android.os.Looper;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * One call to the API. Subclasses run it in execute; results reach the callback on the main thread,
 * as Retrofit delivers them on Android.
 */
public abstract class APIRequest {
    protected final APICallback callback;

    public APIRequest(APICallback callback) { this.callback = callback; }

    public abstract void execute(obtevikAPI api);

    public void onResponse(final APIResponse response) {
        if (callback != null) post(() -> callback.onResponse(response));
    }

    public void onFailure(final Throwable t, final int errorCode) {
        if (callback != null) post(() -> callback.onFailure(t, errorCode));
    }

    public boolean isNetworkError(Throwable t) {
        return t instanceof UnknownHostException || t instanceof ConnectException
                || t instanceof SocketException || t instanceof InterruptedIOException;
    }

    private static void post(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
