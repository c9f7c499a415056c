/*
 * Stand-in for Firebase Crashlytics (Google's service, which can't run here): writes the custom
 * keys and log lines that it is given to logcat.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        Log.i("FirebaseCrashlytics", "custom key " + key + " = " + value);
    }

    public void log(String msg) {
        Log.i("FirebaseCrashlytics", "log: " + msg);
    }
}
