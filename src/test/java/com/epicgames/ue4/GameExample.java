/*
 * The example: does the engine's part once. It starts the game activity, sets up Zendesk Support,
 * calls each job of the three bridges as native code would, lets the main looper run and prints
 * what comes back: logcat, the native callbacks (NativeSide), the screens and the vibrations.
 * Run it with: mvn -B -q test -Dtest=GameExample -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.epicgames.ue4;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.belmeno.mgpa.gradish.HapticManager;
import com.tencent.civgsdkjavaapi.CivGSDKJavaAPI;
import com.tencent.zendeskwrapper.ZenDeskWrapper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import zendesk.support.Support;

/**
 * Runs as one Robolectric test so that the example has a shadow Android environment; it asserts
 * nothing and only prints.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    static final String PATTERN = "{\"Pattern\":[{\"RelativeTime\":0,\"Duration\":100,\"Intensity\":80},"
            + "{\"RelativeTime\":150,\"Duration\":50,\"Intensity\":40}]}";

    private static ShadowVibrator vibrator;

    /**
     * Prints the segments of the last waveform the shadow vibrator received, read from the static
     * field that HapticManagerTest also reads.
     */
    private static void printVibration(String job) {
        System.out.println(job + " -> vibrator: " + ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments"));
    }

    private static void printScreens(GameActivity activity) {
        // Drains every screen started since the last call, so each open call's screens print once.
        for (Intent screen; (screen = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("screen started: " + screen.getComponent().getClassName() + " " + screen.getExtras());
        }
    }

    @Test
    public void run() throws Exception {
        // Sends all logcat output, the SDKs' log lines included, to stdout as it is written.
        ShadowLog.stream = System.out;
        // setup runs the activity through create, start and resume; the Zendesk calls below start
        // their screens from it.
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();

        System.out.println("== CivGSDKJavaAPI");
        CivGSDKJavaAPI.setCustomKey("server", "eu-1");
        CivGSDKJavaAPI.crashlyticsLog("match started");
        CivGSDKJavaAPI.getFirebaseInstallationId();
        CivGSDKJavaAPI.setTrackThirdPartySharing(false);
        CivGSDKJavaAPI.setLDUDataProcessingOptions(true);
        CivGSDKJavaAPI.setLDUDataProcessingOptions(false);
        CivGSDKJavaAPI.setAnalyticsCollectionEnabled(false);
        CivGSDKJavaAPI.setFirebaseUserId("player-42");
        CivGSDKJavaAPI.addSessionCallbackParameter("player", "42");
        // Runs the tasks posted to the main looper, so queued callbacks such as the installation
        // ID reach NativeSide before the next section.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== ZenDeskWrapper");
        // init, the user fields and then Support.init come in the same order that
        // ZenDeskWrapperTest's setUp uses.
        ZenDeskWrapper.init(false, true);
        ZenDeskWrapper.UpdateUserFields("uid-1", "open-1", "2026-01-31", "device-1", "105", "Pixel", "Pixel 8", "15", "BR",
                "pt", "0", "12.99", "1", "0", "0", "server-3", "partition-2", "game-9", "adjust-1", "amplitude-1",
                "facebook-1", "firebase-1", "install-1", "leanplum-1", "{\"uid\": \"uid-1\"}");
        // ZenDeskWrapperTest shows that filed requests name the identity given to Support.init.
        Support.INSTANCE.init(ZenDeskWrapper.createAnonymousIdentity("app-id", "client-id"));
        System.out.println("isZendeskSupportReady: " + ZenDeskWrapper.isZendeskSupportReady());
        ZenDeskWrapper.setHelpCenterLocaleOverride("pt-BR");
        ZenDeskWrapper.openHelpCenter(activity);
        printScreens(activity);
        ZenDeskWrapper.openTicketList(activity);
        printScreens(activity);
        // This ticket becomes request 1, the request that addComment names below; requestDataCopy
        // then files request 2.
        ZenDeskWrapper.CreateTicket("Lost items", "My sword is gone", "bug", 1);
        ZenDeskWrapper.requestDataCopy(activity, 3);
        printScreens(activity);
        ZenDeskWrapper.addComment(activity, "1", "Any news?", true, 7);
        printScreens(activity);
        ZenDeskWrapper.hasUpdatedRequest();

        System.out.println("== HapticManager");
        // Both flags are stored before getInstance and selectPlayer run.
        activity.getSharedPreferences("cloud_config", Context.MODE_PRIVATE).edit()
                .putBoolean("standard_haptic_enforced", true).putBoolean("android_haptic_enabled", true).commit();
        vibrator = shadowOf(activity.getSystemService(Vibrator.class));
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(true);
        HapticManager haptics = HapticManager.getInstance();
        // With amplitude control and the standard flag, selectPlayer picks the standard player, as
        // it does in HapticManagerTest.
        haptics.selectPlayer();
        System.out.println("getSupportedPlayerType: " + haptics.getSupportedPlayerType()
                + ", getConfiguredPlayerType: " + haptics.getConfiguredPlayerType());
        // Two rounds with an 80 ms gap: the second round opens with an 80 ms off step.
        haptics.playConfig("{\"json\": " + JSONObject.quote(PATTERN) + ", \"loop\": 2, \"interval\": 80}");
        printVibration("playConfig, loop 2, interval 80");
        System.out.println("getPlayingState: " + haptics.getPlayingState());
        File file = new File(activity.getFilesDir(), "pattern.json");
        Files.write(file.toPath(), PATTERN.getBytes(StandardCharsets.UTF_8));
        // The file holds the same pattern, so this plays it once with steps at 204 and 102, as
        // playJson(PATTERN) does.
        haptics.playFile(file.getPath());
        printVibration("playFile");
        // Amplitude 128 scales Intensity 80 to 80 x 128 / 100 = 102 and Intensity 40 to 51 in
        // integer arithmetic. Interval 50 has no effect with one loop.
        haptics.playJson(PATTERN, 1, 50, 128);
        printVibration("playJson, amplitude 128");
        haptics.stop();
        // After stop, the vibrator reads cancelled and the playing state reads -1.
        System.out.println("stop: cancelled " + vibrator.isCancelled() + ", getPlayingState: " + haptics.getPlayingState());
        // On the android player, the next waveform plays each event at the default amplitude.
        haptics.switchPlayer(true);
        haptics.playJson(PATTERN);
        printVibration("switchPlayer(true), playJson");
    }
}
