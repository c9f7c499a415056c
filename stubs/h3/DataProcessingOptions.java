/*
 * Stand-in for an ad SDK's data-processing options (kept under its obfuscated name): writes the
 * options set or cleared to logcat.
 */
package h3;

import android.util.Log;

import java.util.Arrays;

public class DataProcessingOptions {
    public static void setOptions(String[] options, int country, int state) {
        Log.i("DataProcessingOptions", "set " + Arrays.toString(options) + " country " + country + " state " + state);
    }

    public static void clearOptions(String[] options) {
        Log.i("DataProcessingOptions", "cleared, now " + Arrays.toString(options));
    }
}
