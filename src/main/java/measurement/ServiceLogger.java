/*
 * Exposes one debug Level through a final field, so calls read as logger.debug.log(...); all
 * output goes under the tag Measurement.
 */
package measurement;

import android.util.Log;

public final class ServiceLogger {
    public final Level debug = new Level();

    /**
     * Writes to android.util.Log at debug level.
     */
    public static final class Level {
        public void log(String message) {
            Log.d("Measurement", message);
        }

        public void logWithValue(long value, String message) {
            // Example: logWithValue(42, "rows") logs "rows: 42".
            Log.d("Measurement", message + ": " + value);
        }
    }
}
