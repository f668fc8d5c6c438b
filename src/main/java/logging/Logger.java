package logging;

import android.util.Log;

/**
 * Tagged logging to logcat at the two levels the merged helpers use.
 */
public final class Logger {
    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
