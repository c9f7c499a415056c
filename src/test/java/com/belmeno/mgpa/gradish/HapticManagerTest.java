/*
 * Drives HapticManager against Robolectric's shadow vibrator. Each case sets device support and
 * the two cloud config flags, gets a new instance, selects a player and plays. It then compares
 * the last waveform the vibrator received, written as ms@amplitude steps, with the expected one.
 * The tests expect playing state 0 and no player until selectPlayer has run. Errors are read back
 * as the log lines under LogUtil's tag that carry a throwable.
 */
package com.belmeno.mgpa.gradish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.os.vibrator.StepSegment;

import com.belmeno.mgpa.toolkit.util.LogUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Robolectric supplies the shadow vibrator, the SharedPreferences and the main looper clock used
 * below.
 */
@RunWith(RobolectricTestRunner.class)
public class HapticManagerTest {
    /** Two events: 100 ms at intensity 80, then 50 ms off and 50 ms at intensity 40. */
    static final String PATTERN = "{\"Pattern\":[{\"RelativeTime\":0,\"Duration\":100,\"Intensity\":80},"
            + "{\"RelativeTime\":150,\"Duration\":50,\"Intensity\":40}]}";
    /** PATTERN as the standard player plays it once at amplitude 255. */
    static final String STANDARD_ONCE = "0@0 100@204 50@0 50@102";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ShadowVibrator vibrator;

    @Before
    public void setUp() {
        // Every case starts from a device with a vibrator and amplitude control; manager then sets
        // amplitude control for each case.
        vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));
        vibrator.setHasVibrator(true);
        vibrator.setHasAmplitudeControl(true);
    }

    /** A new HapticManager under the given device support and cloud config flags. */
    private HapticManager manager(boolean amplitudeControl, boolean standardEnforced, boolean androidEnabled) {
        // Clearing the static hapticManager field makes getInstance below build a new instance
        // under this case's settings, not return one left from an earlier call.
        ReflectionHelpers.setStaticField(HapticManager.class, "hapticManager", null);
        vibrator.setHasAmplitudeControl(amplitudeControl);
        // A flag that is off is left out: an absent flag counts as false.
        SharedPreferences.Editor flags = RuntimeEnvironment.getApplication()
                .getSharedPreferences(CloudConfig.PREFERENCES, Context.MODE_PRIVATE).edit().clear();
        if (standardEnforced) {
            flags.putBoolean(CloudConfig.STANDARD_HAPTIC_ENFORCED, true);
        }
        if (androidEnabled) {
            flags.putBoolean(CloudConfig.ANDROID_HAPTIC_ENABLED, true);
        }
        // commit writes synchronously, so the flags are stored before getInstance and selectPlayer
        // run.
        flags.commit();
        return HapticManager.getInstance();
    }

    private HapticManager selected(boolean amplitudeControl, boolean standardEnforced, boolean androidEnabled) {
        HapticManager haptics = manager(amplitudeControl, standardEnforced, androidEnabled);
        haptics.selectPlayer();
        return haptics;
    }

    /** The last waveform that reached the vibrator: each step as ms@amplitude, "d" for the default amplitude. */
    private static String waveform() {
        // The shadow keeps the segments of the last waveform in this static field. Each
        // StepSegment amplitude is a float from 0 to 1, or negative for the default amplitude.
        List<Object> segments = ReflectionHelpers.getStaticField(ShadowVibrator.class, "vibrationEffectSegments");
        return segments.stream().map(segment -> {
            StepSegment step = (StepSegment) segment;
            // Scaling back by 255 and rounding recovers the int amplitude: 204 is stored as 0.8
            // and printed as 204.
            return step.getDuration() + "@" + (step.getAmplitude() < 0 ? "d" : Math.round(step.getAmplitude() * 255));
        }).collect(Collectors.joining(" "));
    }

    private static List<String> errors() {
        // Only LogUtil.error passes a throwable, so this keeps error lines and drops debug and
        // print lines.
        return ShadowLog.getLogsForTag(LogUtil.TAG).stream().filter(log -> log.throwable != null)
                .map(log -> log.msg).collect(Collectors.toList());
    }

    private String file(String text) throws Exception {
        // TemporaryFolder deletes the file when the test ends.
        File file = folder.newFile();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void selectPlayerFollowsDeviceSupportAndCloudConfig() {
        selected(true, true, false).playJson(PATTERN);
        // 80 x 255 / 100 = 204 and 40 x 255 / 100 = 102. The 50@0 step is the second event's
        // start, 150, minus the first event's end, 100.
        assertEquals(STANDARD_ONCE, waveform());
        selected(true, false, true).playJson(PATTERN);
        // The android player ignores Intensity, so both events play at the default amplitude; the
        // off steps still read 0.
        assertEquals("0@0 100@d 50@0 50@d", waveform());
        selected(false, false, true).playJson(PATTERN);
        // Without amplitude control, the android flag still gives the android player.
        assertEquals("0@0 100@d 50@0 50@d", waveform());

        // No player when the flags don't allow one that the device supports.
        assertEquals(0, selected(true, false, false).getPlayingState());
        // The first case sets no flag, so nothing is chosen although the device supports both
        // players. This case sets only the standard flag, but the device lacks amplitude control
        // and the android player isn't allowed.
        assertEquals(0, selected(false, true, false).getPlayingState());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(LogUtil.TAG);
        // The manager's last log line states why no player was chosen.
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("haptic feature is not open in cloud config"));
    }

    @Test
    public void playConfigPlaysTheJsonLoopedWithItsInterval() {
        // JSONObject.quote embeds PATTERN as a JSON string under "json".
        selected(true, true, false).playConfig("{\"json\": " + JSONObject.quote(PATTERN) + ", \"loop\": 2, \"interval\": 80}");
        // In the second round, the last stop is placed interval ms before the round starts. Its
        // first event starts at 0, so the leading off step is 0 - (-80) = 80.
        assertEquals(STANDARD_ONCE + " 80@0 100@204 50@0 50@102", waveform());
    }

    @Test
    public void playConfigReadsPathIgnoresNeitherAndLogsBadJson() throws Exception {
        HapticManager haptics = selected(true, true, false);
        // With "path", the pattern comes from the file. Amplitude 100 scales Intensity 80 to 80 x
        // 100 / 100 = 80, and 40 to 40.
        haptics.playConfig("{\"path\": \"" + file(PATTERN) + "\", \"amplitude\": 100}");
        assertEquals("0@0 100@80 50@0 50@40", waveform());

        haptics.stop();
        haptics.playConfig("{\"loop\": 2}");
        // The config has neither json nor path. The vibrator still reads cancelled from the stop
        // just before, so nothing new was played.
        assertTrue(vibrator.isCancelled());
        haptics.playConfig("not json");
        // Text that isn't JSON logs exactly this one error.
        assertEquals(List.of("playPattern: value parse to json exception, ple check!"), errors());
    }

    @Test
    public void playFilePlaysTheFileAndLogsAMissingOne() throws Exception {
        HapticManager haptics = selected(true, true, false);
        haptics.playFile(file(PATTERN));
        assertEquals(STANDARD_ONCE, waveform());

        haptics.playFile(folder.getRoot() + "/missing.json");
        assertEquals(List.of("HapticPlay: play file exception, ple check!"), errors());
    }

    @Test
    public void playJsonClampsLoopIntervalAndAmplitude() {
        HapticManager haptics = selected(true, true, false);
        // Loop 0 still plays one round, and amplitude 300 gives the same 204 and 102 as 255.
        haptics.playJson(PATTERN, 0, 20, 300);
        assertEquals(STANDARD_ONCE, waveform());
        haptics.playJson(PATTERN, 2, 20, 0);
        // Loop 2 with interval 20 leaves a 50 ms gap between rounds. Amplitude 0 also yields 204
        // and 102, the full-scale result.
        assertEquals(STANDARD_ONCE + " 50@0 100@204 50@0 50@102", waveform());

        // A "Pattern" that isn't an array counts as bad JSON and logs one error.
        haptics.playJson("{\"Pattern\": 3}");
        assertEquals(1, errors().size());
    }

    @Test
    public void playingStateRunsOutWithThePatternOrOnStop() {
        HapticManager haptics = manager(true, true, false);
        assertEquals(0, haptics.getPlayingState());
        haptics.selectPlayer();
        haptics.playJson(PATTERN);
        // The state stays 1 while the waveform runs; its length is 0 + 100 + 50 + 50 = 200 ms.
        assertEquals(1, haptics.getPlayingState());
        // idleFor advances the clock that SystemClock.uptimeMillis reads. At 199 ms the uptime is
        // still below the end time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(199));
        assertEquals(1, haptics.getPlayingState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // At 200 ms the pattern has run out. A player is still selected, so the state reads -1
        // rather than 0.
        assertEquals(-1, haptics.getPlayingState());

        haptics.playJson(PATTERN);
        haptics.stop();
        assertTrue(vibrator.isCancelled());
        // stop cancels the vibrator and ends the playing state at once.
        assertEquals(-1, haptics.getPlayingState());
    }

    @Test
    public void switchPlayerChoosesAmongTheSelectedPlayers() {
        HapticManager haptics = selected(true, true, false);
        // Only the standard flag is set here, yet switchPlayer(true) gives the android player, and
        // false returns to the standard one.
        haptics.switchPlayer(true);
        haptics.playJson(PATTERN);
        assertEquals("0@0 100@d 50@0 50@d", waveform());
        haptics.switchPlayer(false);
        haptics.playJson(PATTERN);
        assertEquals(STANDARD_ONCE, waveform());

        // Without a standard player, asking for it falls back to android.
        haptics = selected(false, false, true);
        haptics.switchPlayer(false);
        haptics.playJson(PATTERN);
        assertEquals("0@0 100@d 50@0 50@d", waveform());

        // Before selectPlayer there is nothing to switch to.
        haptics = manager(true, true, false);
        haptics.switchPlayer(true);
        // State 0 shows that the switch gave the manager no player.
        assertEquals(0, haptics.getPlayingState());
    }

    @Test
    public void supportedAndConfiguredPlayerTypes() {
        // The test expects supported type 1 with a vibrator and amplitude control, and configured
        // type 1 with both flags set on such a device.
        assertEquals(1, manager(true, false, false).getSupportedPlayerType());
        assertEquals(1, manager(true, true, true).getConfiguredPlayerType());
        // Without amplitude control but with both flags, both calls are expected to return 3.
        assertEquals(3, manager(false, true, true).getSupportedPlayerType());
        assertEquals(3, manager(false, true, true).getConfiguredPlayerType());
        // The flags of the selection test's second refused case configure type 0.
        assertEquals(0, manager(false, true, false).getConfiguredPlayerType());

        // With no vibrator, the supported type becomes 0, and the android flag alone configures
        // -1.
        vibrator.setHasVibrator(false);
        assertEquals(0, manager(false, false, false).getSupportedPlayerType());
        assertEquals(-1, manager(false, false, true).getConfiguredPlayerType());
    }
}
