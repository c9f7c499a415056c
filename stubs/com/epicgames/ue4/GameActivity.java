/*
 * Stand-in for Unreal Engine's game activity (the host program, not rebuilt): a plain Activity
 * whose static Get() returns the one that was last created.
 */
package com.epicgames.ue4;

import android.app.Activity;
import android.os.Bundle;

public class GameActivity extends Activity {
    private static GameActivity current;

    public static GameActivity Get() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }
}
