/*
 * Static entry points that forward engine calls to Firebase Crashlytics, Firebase Analytics,
 * Firebase Installations, Adjust and DataProcessingOptions. Native code reaches them through
 * JsonMsgCallback. Most methods are one-line pass-throughs. Only the installation ID lookup is
 * asynchronous, and it returns its answer to native code as a JSON string on request ID 1. The
 * analytics methods take their context from GameActivity.Get(), so the game activity must already
 * exist when they are called.
 */
package com.tencent.civgsdkjavaapi;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.epicgames.ue4.GameActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.installations.FirebaseInstallations;

import h3.DataProcessingOptions;

public class CivGSDKJavaAPI {
    public static void setCustomKey(String key, String value) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value);
    }

    public static void crashlyticsLog(String msg) {
        FirebaseCrashlytics.getInstance().log(msg);
    }

    /**
     * Nothing is returned directly; the ID arrives later through JsonMsgCallback. On failure the
     * same JSON shape is still sent with an empty value, {"InstallationId": ""}, so native code
     * always gets exactly one reply per call.
     */
    public static void getFirebaseInstallationId() {
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    String installationId = task.getResult();
                    JsonMsgCallback(1, String.format("{\"InstallationId\": \"%s\"}", installationId));
                    Log.d("Installations", "Installation ID: " + installationId);
                } else {
                    JsonMsgCallback(1, String.format("{\"InstallationId\": \"%s\"}", ""));
                    Log.e("Installations", "Unable to get Installation ID");
                }
            }
        });
    }

    public static void setTrackThirdPartySharing(boolean bEnable) {
        Adjust.trackThirdPartySharing(new AdjustThirdPartySharing(bEnable));
    }

    public static void setLDUDataProcessingOptions(boolean bEnable) {
        if (bEnable) {
            DataProcessingOptions.setOptions(new String[]{"LDU"}, 0, 0);
        } else {
            DataProcessingOptions.clearOptions(new String[0]);
        }
    }

    public static void setAnalyticsCollectionEnabled(boolean bEnable) {
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(GameActivity.Get().getApplicationContext());

        // The ads user property is written before collection is toggled, and it mirrors the same
        // flag as the string "true" or "false".
        firebaseAnalytics.setUserProperty("allow_personalized_ads", bEnable ? "true" : "false");
        firebaseAnalytics.setAnalyticsCollectionEnabled(bEnable);
    }

    public static void setFirebaseUserId(String id) {
        FirebaseAnalytics.getInstance(GameActivity.Get().getApplicationContext()).setUserId(id);
    }

    public static void addSessionCallbackParameter(String key, String value) {
        Adjust.addGlobalCallbackParameter(key, value);
    }

    private static native void JsonMsgCallback(int requestedInfo, String jsonMsgStr);
}
