/*
 * A process-wide singleton that picks one of two HapticPlayer back ends (type 2, standard, and
 * type 1, android) and routes playback to it. selectPlayer must run first: it creates players
 * based on device support and cloud config flags, then sets activePlayer. Until a player is
 * active, every play, stop and state call does nothing. playConfig parses a JSON command and
 * dispatches to playJson or playFile; playFile reads the file and forwards its text to playJson,
 * which clamps the parameters before calling the player.
 */
package com.belmeno.mgpa.gradish;

import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.FileUtil;
import com.belmeno.mgpa.toolkit.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class HapticManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a reference
     * to a partly constructed instance.
     */
    private static volatile HapticManager hapticManager;

    private HapticPlayer standardPlayer = null;
    private HapticPlayer androidPlayer = null;
    /**
     * Read without a lock elsewhere, so readers copy it to a local first; the null check and the
     * call then use the same player even if switchPlayer changes it meanwhile.
     */
    private HapticPlayer activePlayer = null;

    public static HapticManager getInstance() {
        if (hapticManager == null) {
            synchronized (HapticManager.class) {
                if (hapticManager == null) {
                    hapticManager = new HapticManager();
                }
            }
        }
        return hapticManager;
    }

    /**
     * If the device supports type 2 but neither flag is set, both players exist yet activePlayer
     * keeps its previous value (null on the first call), and control falls through to the notice
     * below.
     */
    public synchronized void selectPlayer() {
        if (HapticPlayer.isSupported(2)) {
            LogUtil.debug("this device support standard haptic player!");
            standardPlayer =
                HapticPlayer.create(AppUtil.getAppContext(), 2);
            androidPlayer =
                HapticPlayer.create(AppUtil.getAppContext(), 1);
            if (CloudConfig.isStandardHapticEnforced()) {
                LogUtil.debug("cloud config enforce using standard haptic player first!");
                activePlayer = standardPlayer;
                return;
            }
            if (CloudConfig.isAndroidHapticEnabled()) {
                LogUtil.debug("cloud config enforce using android haptic player first!");
                activePlayer = androidPlayer;
                return;
            }
        } else {
            LogUtil.debug("this device don't support standard haptic player!");
            androidPlayer =
                HapticPlayer.create(AppUtil.getAppContext(), 1);
            if (CloudConfig.isAndroidHapticEnabled()) {
                LogUtil.debug("cloud config enable using android haptic player!");
                activePlayer = androidPlayer;
                return;
            }
        }

        LogUtil.print("haptic feature is not open in cloud config, ple call the team if need!");
    }

    public void stop() {
        HapticPlayer player = activePlayer;
        if (player != null) {
            player.stop();
        }
    }

    /**
     * The "json" key wins over "path", and with neither key nothing plays. For example,
     * {"path":"/x","loop":3} reads /x and plays it 3 times at interval 50 and amplitude 255. Parse
     * and other errors are logged, not thrown.
     */
    public void playConfig(String config) {
        if (activePlayer != null) {
            String message = "playPattern: run exception, ple check!";
            Exception error;
            try {
                JSONObject jsonObj = new JSONObject(config);
                int loop = jsonObj.optInt("loop", 1);
                int amplitude = jsonObj.optInt("amplitude", 255);
                int interval = jsonObj.optInt("interval", 50);
                if (jsonObj.has("json")) {
                    playJson(jsonObj.getString("json"), loop, interval, amplitude);
                    return;
                }
                if (jsonObj.has("path")) {
                    playFile(jsonObj.getString("path"), loop, interval, amplitude);
                }
                return;
            } catch (JSONException e) {
                error = e;
                message = "playPattern: value parse to json exception, ple check!";
            } catch (Exception e) {
                error = e;
            }
            LogUtil.error(message, error);
        }
    }

    public void playFile(String location) {
        playFile(location, 1, 50, 255);
    }

    public void playJson(String json) {
        playJson(json, 1, 50, 255);
    }

    public void playFile(String location, int loop, int interval, int amplitude) {
        if (activePlayer != null) {
            try {
                // A failure from FileUtil.readFile is caught below, so a missing file only
                // produces a log entry.
                playJson(FileUtil.readFile(location), loop, interval, amplitude);
            } catch (Exception e) {
                LogUtil.error("HapticPlay: play file exception, ple check!", e);
            }
        }
    }

    /**
     * Out-of-range values are forced into range: loop below 1 becomes 1, interval below 50 becomes
     * 50, and amplitude outside 1..255 becomes 255. For example, (0, 20, 300) becomes (1, 50,
     * 255).
     */
    public void playJson(String json, int loop, int interval, int amplitude) {
        if (1 > loop) {
            loop = 1;
        }

        if (50 > interval) {
            interval = 50;
        }

        if (0 >= amplitude || 255 < amplitude) {
            amplitude = 255;
        }

        HapticPlayer player = activePlayer;
        if (player != null) {
            player.play(json, loop, interval, amplitude);
        }
    }

    /**
     * Only chooses among players selectPlayer already created. Asking for android when none exists
     * leaves the current player in place. Asking for standard falls back to android if no standard
     * player exists, and changes nothing if neither exists.
     */
    public void switchPlayer(boolean useAndroid) {
        HapticPlayer player = null;
        if (useAndroid) {
            player = androidPlayer;
            if (player == null) {
                LogUtil.debug("android haptic player is null! maybe cloud config is not open!");
                return;
            }
        } else {
            player = standardPlayer;
            if (player == null) {
                player = androidPlayer;
                if (player == null) {
                    return;
                }
            }
        }
        activePlayer = player;
    }

    private HapticManager() {
    }

    // 1: standard player supported, 3: only android player supported, 0: none
    public int getSupportedPlayerType() {
        if (HapticPlayer.isSupported(2)) {
            return 1;
        }

        if (HapticPlayer.isSupported(1)) {
            return 3;
        }

        return 0;
    }

    // 1: standard, 3: android, -1: android enabled but unsupported, 0: disabled
    public int getConfiguredPlayerType() {
        // Enforcing standard counts only on devices that support type 2; otherwise the android
        // flag decides. The result comes from flags and support, not from which player is active.
        if (CloudConfig.isStandardHapticEnforced()
            && HapticPlayer.isSupported(2)) {
            return 1;
        }
        if (CloudConfig.isAndroidHapticEnabled()) {
            if (HapticPlayer.isSupported(1)) {
                return 3;
            }

            return -1;
        }

        return 0;
    }

    /**
     * Returns 1 while playing, -1 when idle, and 0 when no player is active.
     */
    public int getPlayingState() {
        HapticPlayer player = activePlayer;
        if (player != null) {
            return player.isPlaying() ? 1 : -1;
        }
        return 0;
    }
}
