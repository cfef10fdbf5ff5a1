/*
 * Exercises InstallerResultHandler's several roles, each picked by the constructor used. These
 * are: a command handler over NetworkState, a failure listener around a latch, an install-result
 * callback inside a broadcast receiver, a diagnostic logger, a provider wrapper, and some static
 * helpers. Robolectric supplies the Context, connectivity shadows, ordered broadcasts and log
 * capture.
 */
package app.drm.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.Log;
import android.util.SparseIntArray;
import androidx.profileinstaller.ProfileInstallReceiver;
import cache.LruMap;
import channel.CommandRequest;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import measurement.NetworkState;
import measurement.Status;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import pool.ArrayPool;
import reply.CommandCallback;
import wrapper.Payload;
import wrapper.ResultWrapper;

@RunWith(RobolectricTestRunner.class)
public class InstallerResultHandlerTest {
    static final class RecordingCallback implements CommandCallback {
        /**
         * Answers are kept in call order; notImplemented is stored as a marker string so both
         * kinds fit in one list.
         */
        final List<Object> answers = new ArrayList<>();

        public void success(Object result) { answers.add(result); }
        public void notImplemented() { answers.add("notImplemented"); }
    }

    /** Reports an IO failure through the handler while it handles the broadcast. */
    public static final class FailingInstallReceiver extends ProfileInstallReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Code 7 with an IOException should become this broadcast's result code and an error
            // log entry.
            new InstallerResultHandler(this).onResultReceived(7, new IOException("disk"));
        }
    }

    static final class ResultReceiver extends BroadcastReceiver {
        /**
         * Starts at -1 so a run that never reaches this receiver cannot pass as the initial code
         * 0.
         */
        int code = -1;

        @Override
        public void onReceive(Context context, Intent intent) { code = getResultCode(); }
    }

    @Test
    public void checkCommandAnswersActiveNetworkTransports() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        // Gives the active network wifi alone, so the check command should answer ["wifi"].
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        RecordingCallback callback = new RecordingCallback();
        new InstallerResultHandler(new NetworkState(context)).onCommand(new CommandRequest("check"), callback);
        // A handler built without NetworkState answers a non-check command with notImplemented.
        new InstallerResultHandler().onCommand(new CommandRequest("install"), callback);
        assertEquals(List.of(List.of("wifi"), "notImplemented"), callback.answers);
        // Null capabilities give ["none"] rather than an empty list.
        assertEquals(List.of("none"), NetworkState.describe(null));
    }

    @Test
    public void firstFailureReleasesWaiterAndKindsHoldTheirContainers() throws Exception {
        // Kind 5 makes target a CountDownLatch; the waiter blocks on it until onFailure releases
        // it.
        InstallerResultHandler handler = new InstallerResultHandler(5);
        CountDownLatch latch = (CountDownLatch) handler.target;
        Thread waiter = new Thread(() -> {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        waiter.start();
        handler.onFailure(new Exception("failed"));
        // Bounded wait: if the latch stayed closed, the test would fail on the next line instead
        // of hanging.
        waiter.join(5_000);
        assertFalse(waiter.isAlive());

        // Other kinds pick other containers: 7 a SparseIntArray, 9 an ArrayPool of size 25, 0 an
        // LruMap.
        assertTrue(new InstallerResultHandler(7).target instanceof SparseIntArray);
        assertEquals(25, ((ArrayPool) new InstallerResultHandler(9).target).size);
        assertTrue(new InstallerResultHandler(0).target instanceof LruMap);
    }

    @Test
    public void installResultBecomesBroadcastResultCodeAndIsLogged() {
        Context context = RuntimeEnvironment.getApplication();
        // RECEIVER_NOT_EXPORTED limits the receiver to this app's broadcasts; the "install" action
        // must match the Intent below.
        context.registerReceiver(new FailingInstallReceiver(), new IntentFilter("install"), Context.RECEIVER_NOT_EXPORTED);
        ResultReceiver result = new ResultReceiver();
        // Ordered broadcast: the install receiver runs first, then ResultReceiver reads the final
        // code, which starts from 0.
        context.sendOrderedBroadcast(new Intent("install"), null, result, null, 0, null, null);
        // Both receivers run only when the main looper is drained.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, result.code);

        new InstallerResultHandler().onDiagnostic();
        // Entry 0 comes from the failing receiver above, entry 1 from onDiagnostic.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(0).msg);
        assertEquals("disk", logs.get(0).throwable.getMessage());
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(1).msg);
    }

    @Test
    public void getWrapsProvidersPayloadAnewEachCall() {
        Payload payload = new Payload();
        InstallerResultHandler handler = new InstallerResultHandler(ObjectHolder.of(payload));
        // Each get() should build a new ResultWrapper around the same Payload the provider holds.
        ResultWrapper first = (ResultWrapper) handler.get();
        ResultWrapper second = (ResultWrapper) handler.get();
        assertNotSame(first, second);
        assertSame(payload, first.payload);
        assertSame(payload, second.payload);
    }

    @Test
    public void statusFromOneCharacterResultName() {
        assertEquals(Status.GRANTED, InstallerResultHandler.fromResultName("1").target);
        assertEquals(Status.DENIED, InstallerResultHandler.fromResultName("0").target);
        // Only exact one-character names map; the empty string and "11" both give UNINITIALIZED,
        // so a leading "1" is not enough.
        assertEquals(Status.UNINITIALIZED, InstallerResultHandler.fromResultName("").target);
        assertEquals(Status.UNINITIALIZED, InstallerResultHandler.fromResultName("11").target);
    }

    @Test
    public void countWrapsFollowsItsRule() {
        // These two pairs are the only points pinned, so any change to countWraps must keep both
        // results.
        assertEquals(2, InstallerResultHandler.countWraps(5, 2));
        assertEquals(4, InstallerResultHandler.countWraps(3, 0));
    }
}
