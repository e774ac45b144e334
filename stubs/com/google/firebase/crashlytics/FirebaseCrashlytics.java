// Stand-in for the Firebase Crashlytics SDK (not served by any registry): only the members the
// app calls; exceptions go to the local log, no crash-reporting network.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "Non-fatal exception", throwable);
    }

    public boolean didCrashOnPreviousExecution() {
        return false;
    }
}
