/*
 * The two haptic back ends, told apart by type: 1 (android) plays each event on or off at the
 * device's default amplitude, 2 (standard) gives each event its own amplitude. A pattern is JSON,
 * {"Pattern":[{"RelativeTime":0,"Duration":100,"Intensity":80}, ...]}, with times in ms from the
 * pattern's start and Intensity 0-100. It is played as one waveform: off until each event, on for
 * its Duration, the whole pattern loop times with interval ms off in between.
 */
package com.belmeno.mgpa.gradish;

import android.content.Context;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HapticPlayer {
    private final int type;
    private final Vibrator vibrator;
    /** Uptime in ms at which the waveform last played runs out. */
    private volatile long playingUntil;

    // Type 1 needs a vibrator; type 2 needs one with amplitude control.
    static boolean isSupported(int type) {
        Vibrator vibrator = AppUtil.getAppContext().getSystemService(Vibrator.class);
        return vibrator != null && vibrator.hasVibrator() && (type == 1 || type == 2 && vibrator.hasAmplitudeControl());
    }

    static HapticPlayer create(Context context, int type) {
        return new HapticPlayer(type, context.getSystemService(Vibrator.class));
    }

    private HapticPlayer(int type, Vibrator vibrator) {
        this.type = type;
        this.vibrator = vibrator;
    }

    /**
     * Event amplitudes are Intensity x amplitude / 100 for type 2. JSON that doesn't parse is
     * logged and nothing plays.
     */
    void play(String json, int loop, int interval, int amplitude) {
        try {
            JSONArray pattern = new JSONObject(json).getJSONArray("Pattern");
            int events = pattern.length();
            long[] timings = new long[loop * events * 2];
            int[] amplitudes = new int[timings.length];
            long length = 0;
            int i = 0;
            for (int round = 0; round < loop; round++) {
                // Where the vibration last stopped, in this round's time: interval ms before it
                // starts when a round came before.
                long end = round == 0 ? 0 : -interval;
                for (int n = 0; n < events; n++, i += 2) {
                    JSONObject event = pattern.getJSONObject(n);
                    long start = event.getLong("RelativeTime");
                    timings[i] = start - end;
                    timings[i + 1] = event.getLong("Duration");
                    amplitudes[i + 1] = type == 2 ? event.getInt("Intensity") * amplitude / 100 : VibrationEffect.DEFAULT_AMPLITUDE;
                    end = start + timings[i + 1];
                    length += timings[i] + timings[i + 1];
                }
            }
            vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
            playingUntil = SystemClock.uptimeMillis() + length;
        } catch (JSONException e) {
            LogUtil.error("HapticPlayer: pattern is not valid json, ple check!", e);
        }
    }

    void stop() {
        vibrator.cancel();
        playingUntil = 0;
    }

    boolean isPlaying() {
        return SystemClock.uptimeMillis() < playingUntil;
    }
}
