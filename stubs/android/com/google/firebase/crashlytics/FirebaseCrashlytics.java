// Stands in for Firebase Crashlytics: recorded exceptions are logged locally.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    public String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void recordException(Throwable t) {
        Log.w("Crashlytics", "recorded for user " + userId, t);
    }
}
