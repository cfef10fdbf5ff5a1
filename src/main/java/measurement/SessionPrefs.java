/*
 * Presents four SharedPreferences entries as typed fields and decides from the stored
 * last-activity time whether a session has expired. Each wrapper reads SharedPreferences afresh on
 * every call, so values written elsewhere show up at once. The setters use apply(), which updates
 * memory immediately and writes to disk in the background.
 */
package measurement;

import android.content.SharedPreferences;

public final class SessionPrefs {
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final long SESSION_TIMEOUT_MS = 30 * 60 * 1000L;

    public final BooleanPref startPending;
    public final LongPref lastActivity;
    public final LongPref sessionId;
    public final StringPref referrer;

    public SessionPrefs(SharedPreferences preferences) {
        startPending = new BooleanPref(preferences, "start_pending");
        lastActivity = new LongPref(preferences, "last_activity");
        sessionId = new LongPref(preferences, "session_id");
        referrer = new StringPref(preferences, "referrer");
    }

    /**
     * True when more than 30 minutes have passed since the last activity.
     */
    public boolean isSessionExpired(long timestamp) {
        // Strictly greater: with last activity at 0, the value when it was never stored, timestamp
        // 1,800,000 is not expired but 1,800,001 is.
        return timestamp - lastActivity.getValue() > SESSION_TIMEOUT_MS;
    }

    public static final class BooleanPref {
        private final SharedPreferences preferences;
        private final String key;

        BooleanPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public boolean isEnabled() {
            // Reads false when the key was never written.
            return preferences.getBoolean(key, false);
        }

        public void setEnabled(boolean enabled) {
            preferences.edit().putBoolean(key, enabled).apply();
        }
    }

    public static final class LongPref {
        private final SharedPreferences preferences;
        private final String key;

        LongPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public long getValue() {
            // Reads 0 when the key was never written.
            return preferences.getLong(key, 0L);
        }

        public void setValue(long value) {
            preferences.edit().putLong(key, value).apply();
        }
    }

    public static final class StringPref {
        private final SharedPreferences preferences;
        private final String key;

        StringPref(SharedPreferences preferences, String key) {
            this.preferences = preferences;
            this.key = key;
        }

        public String getValue() {
            // Null when the key was never written; this class offers no setter for it.
            return preferences.getString(key, null);
        }
    }
}
