/*
 * Stand-in for Firebase Analytics (Google's service, which can't run here): writes the user
 * properties, user ID and collection flag that it is given to logcat.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserProperty(String name, String value) {
        Log.i("FirebaseAnalytics", "user property " + name + " = " + value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseAnalytics", "analytics collection enabled: " + enabled);
    }

    public void setUserId(String id) {
        Log.i("FirebaseAnalytics", "user ID: " + id);
    }
}
