/*
 * Turns a millisecond position into clock text for display.
 */
package app.ads;

import java.util.Locale;

public final class TimeUtils {

    /** A playback position in ms as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String formatWatchTime(long millis) {
        long seconds = millis / 1000;
        // Leftover ms are dropped: 3,725,999 ms is 3725 s, so h=1, m=2, s=5, giving "01:02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
