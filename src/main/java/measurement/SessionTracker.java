package measurement;

import android.os.SystemClock;

public final class SessionTracker {
    /**
     * When the current engagement period began, in elapsed realtime.
     */
    public long engagementStart;

    public void reset() {
        engagementStart = SystemClock.elapsedRealtime();
    }
}
