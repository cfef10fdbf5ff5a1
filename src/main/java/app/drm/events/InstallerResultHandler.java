/*
 * Routes many unrelated callback interfaces through one class whose public field, target, holds
 * whatever object a constructor put there. Each method casts target to the type it needs, so an
 * instance works only with the methods that match that object, and a mismatch throws
 * ClassCastException. The latch callbacks count down a CountDownLatch, onCommand reads a
 * NetworkState, onResultReceived writes to a ProfileInstallReceiver, getError returns a
 * CodedIOException and get reads a Provider. The session methods drive a ServiceState:
 * recordForegroundStart and recordSessionStart mark a start as pending in SessionPrefs, and
 * startNewSession performs the start and clears the mark.
 */
package app.drm.events;

import channel.CommandRequest;
import channel.CommandHandler;

import pool.ArrayPool;

import media.Ids;

import data.DataSource;

import cache.LruMap;

import measurement.AppState;
import measurement.ServiceLogger;
import measurement.EventLogger;
import measurement.NetworkState;
import measurement.ServiceState;
import measurement.Status;
import measurement.StatusCode;
import measurement.SessionPrefs;

import time.Clock;

import wrapper.ResultWrapper;
import wrapper.Payload;

import inject.Provider;
import inject.Supplier;

import tasks.SuccessListener;
import tasks.FailureListener;
import tasks.DiagnosticListener;

import install.ResultCallback;

import callbacks.EventCallback;

import reply.CommandCallback;

import android.app.ActivityManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class InstallerResultHandler
        implements Supplier, SuccessListener, FailureListener, DiagnosticListener, ResultCallback, EventCallback, CommandHandler {
    /**
     * Untyped on purpose of the casts below; callers must pair each instance with the methods that
     * expect the object it holds.
     */
    public Object target;

    /**
     * Simulates advancing a position size times through slots of the given capacity and counts
     * each time it hits the end; for capacity 1 or more this equals size / capacity, e.g. size 5,
     * capacity 2 gives positions 1,2(wrap),1,2(wrap),1 and returns 2.
     */
    public static int countWraps(int size, int capacity) {
        int relativeIndex = 0;
        int wraps = 0;

        for (int i = 0; i < size; i++) {
            ++relativeIndex;

            // With capacity 0 or negative this branch never fires, and the next one wraps on every
            // step, so size 3 with capacity 0 gives 3 wraps here.
            if (relativeIndex == capacity) {
                ++wraps;
                relativeIndex = 0;
            } else if (relativeIndex > capacity) {
                ++wraps;
                relativeIndex = 1;
            }
        }

        int totalFlushes = relativeIndex + 1;

        // For capacity 1 or more, relativeIndex ends below capacity, so this never adds; it adds
        // one only when capacity is 0 or negative, making size 3, capacity 0 return 4 and size 0,
        // capacity 0 return 1.
        if (totalFlushes > capacity) {
            ++wraps;
        }

        return wraps;
    }

    public static InstallerResultHandler fromResultName(String name) {
        // Only a one-character name is looked up by that character; null, empty or longer names
        // all map to Status.UNINITIALIZED.
        Status value = !TextUtils.isEmpty(name) && name.length() <= 1
                ? StatusCode.fromCode(name.charAt(0))
                : Status.UNINITIALIZED;
        return new InstallerResultHandler(value);
    }

    @Override
    public void onCommand(CommandRequest commandRequest, CommandCallback commandCallback) {
        // Only the "check" method is served; any other method name is answered with notImplemented
        // and nothing else runs.
        if (!"check".equals(commandRequest.method)) {
            commandCallback.notImplemented();
            return;
        }
        // Target must be a NetworkState; the active network's capabilities are passed straight to
        // NetworkState.describe and its result is the success reply.
        ConnectivityManager connectivityManager = ((NetworkState) this.target).connectivity;
        commandCallback.success(NetworkState.describe(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
    }

    /**
     * onFailure, onSuccess and onComplete all do the same countdown, so with the one-count latch
     * from kind 5 whichever arrives first releases the waiters and later calls have no further
     * effect.
     */
    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * addEventListener and setEventListener ignore their argument and leave target untouched.
     */
    public void addEventListener(EventDispatcher eventDispatcher) {
    }

    /**
     * Logs a fixed debug message and does not read target, so it works on any instance.
     */
    @Override
    public void onDiagnostic() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onSuccess(Object result) {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * Codes 6, 7 and 8 log at error level with data cast to Throwable, so callers must pass a
     * Throwable or null for them; other codes log at debug. Codes with no name, such as 9, log an
     * empty message. The code is stored on the receiver in every case.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        String str;
        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                str = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                str = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION
                && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d("ProfileInstaller", str);
        } else {
            Log.e("ProfileInstaller", str, (Throwable) data);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(code);
    }

    @Override
    public void onComplete() {
        ((CountDownLatch) this.target).countDown();
    }

    /**
     * The accessors from here to isValid return fixed values and ignore target: null,
     * Ids.DEFAULT_UUID, 1 and false.
     */
    public DataSource getDataSource() {
        return null;
    }

    /**
     * Only valid when target is a CodedIOException, as in handlers made by
     * DummyDrmSessionManager.acquireSession; a handler from the no-argument constructor returns
     * null.
     */
    public CodedIOException getError() {
        return (CodedIOException) this.target;
    }

    /**
     * Each call asks the Provider again and wraps the result in a new ResultWrapper; the
     * provider's value must be a Payload.
     */
    @Override
    public Object get() {
        return new ResultWrapper((Payload) ((Provider) this.target).get());
    }

    public UUID getSessionId() {
        return Ids.DEFAULT_UUID;
    }

    public int getVersion() {
        return 1;
    }

    public void setEventListener(EventDispatcher eventDispatcher) {
    }

    public boolean isValid(String str) {
        return false;
    }

    /**
     * Uses wall-clock time rather than the app clock; the clock.getClass() calls only fail fast
     * with NullPointerException when the clock is null.
     */
    public void recordForegroundStart() {
        ServiceState service = (ServiceState) this.target;
        service.checkThread();

        AppState app = service.app;

        SessionPrefs prefs = app.prefs;
        AppState.requirePrefs(prefs);

        Clock clock = app.clock;
        clock.getClass();

        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            AppState.requirePrefs(prefs);
            // The pending mark is set even when the app is not in the foreground, so a later
            // recordSessionStart call will then start the session.
            prefs.startPending.setEnabled(true);

            ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(info);

            // Only IMPORTANCE_FOREGROUND counts; any other importance, including visible, leaves
            // the start pending.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ServiceLogger logger = app.logger;
                AppState.requireLogger(logger);
                logger.debug.log("Detected application was in foreground");

                clock.getClass();
                startNewSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Unlike recordForegroundStart, this also requires service.checkInitialized() to pass and uses
     * the caller's timestamp instead of the current time.
     */
    public void recordSessionStart(long timestamp) {
        ServiceState service = (ServiceState) this.target;
        service.checkThread();
        service.checkInitialized();

        AppState app = service.app;

        SessionPrefs prefs = app.prefs;
        AppState.requirePrefs(prefs);

        // Expiry is tested before lastActivity is overwritten with this timestamp; on expiry the
        // session tracker is reset as well.
        if (prefs.isSessionExpired(timestamp)) {
            AppState.requirePrefs(prefs);
            prefs.startPending.setEnabled(true);

            app.getSessionTracker().reset();
        }

        AppState.requirePrefs(prefs);
        prefs.lastActivity.setValue(timestamp);

        // Fires for a mark set just above or left over from an earlier call, such as
        // recordForegroundStart in the background.
        if (prefs.startPending.isEnabled()) {
            startNewSession(timestamp);
        }
    }

    /**
     * Target must be a ServiceState, and the caller must satisfy service.checkThread().
     */
    public void startNewSession(long sessionStartTimeMillis) {
        ServiceState service = (ServiceState) this.target;
        service.checkThread();

        AppState app = service.app;

        // When the app is disabled nothing is written, so lastActivity and any pending mark stay
        // as they were.
        if (!app.isEnabled()) {
            return;
        }

        SessionPrefs prefs = app.prefs;
        AppState.requirePrefs(prefs);
        prefs.lastActivity.setValue(sessionStartTimeMillis);

        app.clock.getClass();

        // Logged time is elapsed realtime since boot, while everything stored uses
        // sessionStartTimeMillis.
        long elapsedRealtime = SystemClock.elapsedRealtime();

        ServiceLogger logger = app.logger;
        AppState.requireLogger(logger);
        logger.debug.logWithValue(elapsedRealtime, "Session started, time");

        // The session id is the start time in seconds.
        // Integer division truncates, so 12,345 ms gives id 12, and two starts within the same
        // second share an id.
        long sessionId = sessionStartTimeMillis / 1000L;

        EventLogger eventLogger = app.eventLogger;
        AppState.requireEventLogger(eventLogger);
        // Records the session id as property "_sid" with origin "auto" at the start time, before
        // the prefs are updated.
        eventLogger.setProperty(
                sessionStartTimeMillis,
                sessionId,
                "auto",
                "_sid");

        AppState.requirePrefs(prefs);
        prefs.sessionId.setValue(sessionId);
        // The pending mark is cleared only after the id is stored, so the two session-start paths
        // stop retrying from here on.
        prefs.startPending.setEnabled(false);

        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sessionId);

        AppState.requireEventLogger(eventLogger);
        eventLogger.logEvent(
                sessionStartTimeMillis,
                bundle,
                "auto",
                "_s");

        // The "_ssr" event is sent only when a referrer is stored; a null or empty one ends the
        // method after the "_s" event.
        String referrer = prefs.referrer.getValue();

        if (TextUtils.isEmpty(referrer)) {
            return;
        }

        Bundle referrerBundle = new Bundle();
        referrerBundle.putString("_ffr", referrer);

        AppState.requireEventLogger(eventLogger);
        eventLogger.logEvent(
                sessionStartTimeMillis,
                referrerBundle,
                "auto",
                "_ssr");
    }

    /**
     * Kind 5 gives a one-count latch, 7 an empty SparseIntArray and 9 an ArrayPool(25); every
     * other value, including negatives, gets an LruMap(5, 1.0f, false).
     */
    public InstallerResultHandler(int kind) {
        switch (kind) {
            case 5:
                this.target = new CountDownLatch(1);
                return;
            case 7:
                this.target = new SparseIntArray();
                return;
            case 9:
                this.target = new ArrayPool(25);
                return;
            default:
                this.target =
                        new LruMap(5, 1.0f, false);
        }
    }

    public InstallerResultHandler(Object target) {
        this.target = target;
    }

    /**
     * Leaves target null, so every method that dereferences target throws NullPointerException
     * until a caller assigns the field.
     */
    public InstallerResultHandler() {
    }
}
