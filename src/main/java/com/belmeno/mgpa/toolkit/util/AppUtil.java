/*
 * The running application's context, taken from android.app.ActivityThread by reflection, so that
 * code without a context of its own (the haptic players, the cloud config) can reach one.
 */
package com.belmeno.mgpa.toolkit.util;

import android.content.Context;

public final class AppUtil {

    public static Context getAppContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    private AppUtil() {
    }
}
