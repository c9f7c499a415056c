/*
 * Checks each CivGSDKJavaAPI call by what it leaves behind: log lines under each SDK's tag, or
 * callbacks recorded by the NativeSide shadows. NativeSide.calls is static and shared by all
 * tests, so setUp empties it before each one. Callbacks that are posted arrive only once the main
 * looper is idled.
 */
package com.tencent.civgsdkjavaapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.epicgames.ue4.GameActivity;
import com.epicgames.ue4.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CivGSDKJavaAPITest {

    @Before
    public void setUp() {
        NativeSide.calls.clear();
    }

    /**
     * Returns only the messages for one tag, in the order they were logged.
     */
    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void crashlyticsGetsCustomKeysAndLogLines() {
        CivGSDKJavaAPI.setCustomKey("server", "eu-1");
        CivGSDKJavaAPI.crashlyticsLog("level loaded");
        assertEquals(Arrays.asList("custom key server = eu-1", "log: level loaded"), logs("FirebaseCrashlytics"));
    }

    @Test
    public void installationIdComesBackOncePerCallWithTheSameId() {
        CivGSDKJavaAPI.getFirebaseInstallationId();
        CivGSDKJavaAPI.getFirebaseInstallationId();
        // The ID arrives asynchronously, so nothing is recorded until the main looper runs.
        assertTrue(NativeSide.calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, NativeSide.calls.size());
        String call = NativeSide.calls.get(0);
        // Each callback carries request code 1 and a non-empty InstallationId, and both calls
        // return the same ID.
        assertTrue(call, call.matches("JsonMsgCallback\\(1, \\{\"InstallationId\": \"[^\"]+\"\\}\\)"));
        assertEquals(call, NativeSide.calls.get(1));
    }

    @Test
    public void adjustKeepsThirdPartySharingAndCallbackParametersForLaunch() {
        CivGSDKJavaAPI.setTrackThirdPartySharing(false);
        CivGSDKJavaAPI.addSessionCallbackParameter("player", "42");
        // Before launch, both settings are only kept for launch, and each logs its own line.
        assertEquals(Arrays.asList("Adjust not initialized, but third party sharing saved for launch",
                "Adjust not initialized, but adding global callback parameter saved for launch"), logs("Adjust"));
    }

    @Test
    public void lduOptionsAreSetThenCleared() {
        CivGSDKJavaAPI.setLDUDataProcessingOptions(true);
        CivGSDKJavaAPI.setLDUDataProcessingOptions(false);
        // true sets the LDU option with country 0 and state 0; false clears it and leaves an empty
        // list.
        assertEquals(Arrays.asList("set [LDU] country 0 state 0", "cleared, now []"), logs("DataProcessingOptions"));
    }

    @Test
    public void analyticsWritesTheAdsPropertyBeforeCollectionAndTheUserId() {
        Robolectric.buildActivity(GameActivity.class).setup();
        CivGSDKJavaAPI.setAnalyticsCollectionEnabled(false);
        CivGSDKJavaAPI.setAnalyticsCollectionEnabled(true);
        CivGSDKJavaAPI.setFirebaseUserId("player-42");
        // Each change to collection writes allow_personalized_ads with the same value just before
        // the collection line; the user ID comes last.
        assertEquals(Arrays.asList(
                "user property allow_personalized_ads = false", "analytics collection enabled: false",
                "user property allow_personalized_ads = true", "analytics collection enabled: true",
                "user ID: player-42"), logs("FirebaseAnalytics"));
    }
}
