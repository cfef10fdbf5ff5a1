/*
 * Turns property and event calls into debug lines under the tag Measurement; the timestamp is
 * printed as given, never checked or converted.
 */
package measurement;

import android.os.Bundle;
import android.util.Log;

/**
 * Writes each user property and event to android.util.Log; nothing is uploaded.
 */
public final class EventLogger {
    public void setProperty(long timestamp, Object value, String origin, String name) {
        // Example: setProperty(5, 3, "app", "level") logs "Setting user property (app): level = 3
        // at 5".
        Log.d("Measurement", "Setting user property (" + origin + "): " + name + " = " + value + " at " + timestamp);
    }

    public void logEvent(long timestamp, Bundle params, String origin, String name) {
        Log.d("Measurement", "Logging event (" + origin + "): " + name + " " + params + " at " + timestamp);
    }
}
