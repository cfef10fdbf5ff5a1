/*
 * Tests that InstallerResultHandler starts measurement sessions over an AppState wrapped in an
 * initialized ServiceState, records them in shared preferences, and reports them as log lines.
 * Each test builds new handlers over one shared SessionPrefs. It then checks the stored preference
 * values and how many "Measurement" log lines name each event. Session starts are driven either by
 * explicit millisecond timestamps or by a faked process importance for the foreground path.
 */
package app.drm.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import measurement.AppState;
import measurement.EventLogger;
import measurement.ServiceLogger;
import measurement.ServiceState;
import measurement.SessionPrefs;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import time.Clock;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    /**
     * A millisecond timestamp: the expected session id 1_700_000_012 is this value divided by 1000
     * with the fraction dropped.
     */
    private static final long START = 1_700_000_012_345L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = context.getSharedPreferences("measurement", Context.MODE_PRIVATE);
    private final SessionPrefs prefs = new SessionPrefs(preferences);

    /**
     * The ServiceState must be initialized first, otherwise recordSessionStart throws
     * IllegalStateException, as the last test checks.
     */
    private InstallerResultHandler handler(AppState app) {
        ServiceState service = new ServiceState(app);
        service.initialize();
        return new InstallerResultHandler(service);
    }

    private AppState app(boolean enabled) {
        return new AppState(prefs, new Clock(), new ServiceLogger(), new EventLogger(), enabled);
    }

    /**
     * Matching ": " plus the name plus a space keeps a count for "_s" from also counting "_sid" or
     * "_ssr" lines.
     */
    private static long logged(String event) {
        return ShadowLog.getLogsForTag("Measurement").stream().filter(item -> item.msg.contains(": " + event + " ")).count();
    }

    @Test
    public void expiredSessionStartsOnceWithReferrerEventOnlyWhenStored() {
        AppState app = app(true);
        InstallerResultHandler handler = handler(app);
        handler.recordSessionStart(START);
        assertEquals(1_700_000_012L, prefs.sessionId.getValue());
        assertFalse(prefs.startPending.isEnabled());
        assertEquals(SystemClock.elapsedRealtime(), app.getSessionTracker().engagementStart);
        assertEquals(1, logged("_sid"));
        assertEquals(1, logged("_s"));
        assertEquals(0, logged("_ssr"));

        // A start 29 minutes later logs no second "_s", but the stored last-activity time still
        // moves to the new timestamp.
        handler.recordSessionStart(START + 29 * 60_000L);
        assertEquals(1, logged("_s"));
        assertEquals(START + 29 * 60_000L, prefs.lastActivity.getValue());

        // A new session logs "_ssr" only once a referrer string is stored in the same preferences.
        preferences.edit().putString("referrer", "campaign").apply();
        handler.recordSessionStart(START + 60 * 60_000L);
        assertEquals(2, logged("_s"));
        assertEquals(1, logged("_ssr"));
    }

    @Test
    public void disabledAppLeavesStartPendingForLaterCall() {
        // A disabled app logs nothing but leaves startPending set, so a later enabled handler over
        // the same prefs starts the session; START + 1_000 gives id 1_700_000_013.
        handler(app(false)).recordSessionStart(START);
        assertTrue(prefs.startPending.isEnabled());
        assertEquals(0, logged("_s"));

        handler(app(true)).recordSessionStart(START + 1_000L);
        assertFalse(prefs.startPending.isEnabled());
        assertEquals(1_700_000_013L, prefs.sessionId.getValue());
        assertEquals(1, logged("_s"));
    }

    @Test
    public void foregroundStartOnlyFlagsWhenInBackground() {
        // Importance 400 is Android's cached level, so the process counts as background and the
        // start is only flagged; 100, the foreground level, starts the session at once.
        setImportance(400);
        handler(app(true)).recordForegroundStart();
        assertTrue(prefs.startPending.isEnabled());
        assertEquals(0, logged("_s"));

        setImportance(100);
        handler(app(true)).recordForegroundStart();
        assertFalse(prefs.startPending.isEnabled());
        assertEquals(1, logged("_s"));
    }

    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.importance = importance;
        shadowOf(context.getSystemService(ActivityManager.class)).setProcesses(List.of(info));
    }

    @Test
    public void serviceChecksThreadAndInitialization() throws Exception {
        InstallerResultHandler uninitialized = new InstallerResultHandler(new ServiceState(app(true)));
        assertThrows(IllegalStateException.class, () -> uninitialized.recordSessionStart(START));

        InstallerResultHandler handler = handler(app(true));
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        // An exception on the worker thread would not fail the test by itself, so the lambda
        // stores it for the assertion after join.
        Thread other = new Thread(() -> {
            try {
                handler.startNewSession(START);
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        other.start();
        other.join();
        assertTrue(thrown.get() instanceof IllegalStateException);
        assertEquals(0, logged("_s"));
    }
}
