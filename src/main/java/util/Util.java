package util;

import android.os.Build;
import android.os.Handler;

public final class Util {
    public static final String manufacturer = Build.MANUFACTURER;
    public static final String model = Build.MODEL;

    /**
     * Microseconds to milliseconds; the unset sentinel -9223372036854775807L stays as it is.
     */
    public static long toTimestamp(long timeUs) {
        return timeUs == -9223372036854775807L ? timeUs : timeUs / 1000;
    }

    public static void runOn(Handler handler, Runnable runnable) {
        handler.post(runnable);
    }
}
