/*
 * Bundles a measurement service's shared parts: prefs, clock, two loggers, an enabled flag fixed
 * at construction, and one SessionTracker per instance. The static require methods all funnel into
 * one null check that throws IllegalStateException, so a caller can stop before using a component
 * that was never created.
 */
package measurement;

import time.Clock;

public final class AppState {
    public final SessionPrefs prefs;
    public final Clock clock;
    public final ServiceLogger logger;
    public final EventLogger eventLogger;
    private final boolean enabled;
    /**
     * Made with each AppState and never replaced, so every getSessionTracker call returns this
     * same tracker.
     */
    private final SessionTracker sessionTracker = new SessionTracker();

    public AppState(SessionPrefs prefs, Clock clock, ServiceLogger logger, EventLogger eventLogger, boolean enabled) {
        this.prefs = prefs;
        this.clock = clock;
        this.logger = logger;
        this.eventLogger = eventLogger;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SessionTracker getSessionTracker() {
        return sessionTracker;
    }

    public static void requirePrefs(SessionPrefs prefs) {
        requireCreated(prefs);
    }

    public static void requireLogger(ServiceLogger logger) {
        requireCreated(logger);
    }

    public static void requireEventLogger(EventLogger eventLogger) {
        requireCreated(eventLogger);
    }

    private static void requireCreated(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
