/*
 * The haptic flags of the cloud config, as the cloud config download leaves them in the
 * application's SharedPreferences: file "cloud_config", boolean keys "standard_haptic_enforced"
 * and "android_haptic_enabled", each false when absent.
 */
package com.belmeno.mgpa.gradish;

import android.content.Context;

import com.belmeno.mgpa.toolkit.util.AppUtil;

final class CloudConfig {
    static final String PREFERENCES = "cloud_config";
    static final String STANDARD_HAPTIC_ENFORCED = "standard_haptic_enforced";
    static final String ANDROID_HAPTIC_ENABLED = "android_haptic_enabled";

    static boolean isStandardHapticEnforced() {
        return flag(STANDARD_HAPTIC_ENFORCED);
    }

    static boolean isAndroidHapticEnabled() {
        return flag(ANDROID_HAPTIC_ENABLED);
    }

    private static boolean flag(String key) {
        return AppUtil.getAppContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    private CloudConfig() {
    }
}
