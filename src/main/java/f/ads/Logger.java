/*
 * Log wrappers that share the tag "app": log writes at debug level and info at info level.
 */
package f.ads;

import android.util.Log;

public final class Logger {

    private static final String TAG = "app";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
