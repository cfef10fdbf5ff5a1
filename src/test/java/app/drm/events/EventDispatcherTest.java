/*
 * Checks that EventDispatcher posts each event to every registered listener on that listener's own
 * Handler, with microsecond times converted to milliseconds. Two recording listeners, one on the
 * main looper and one on a worker HandlerThread, turn each call into a string of name, thread,
 * window, identity checks, types and times, so each test compares whole lists. Nothing is
 * delivered until idle() drains both loopers.
 */
package app.drm.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import media.Format;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import source.Listener;
import source.ListenerHolder;
import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriod;

@RunWith(RobolectricTestRunner.class)
public class EventDispatcherTest {
    /**
     * Util.toTimestamp leaves this sentinel unchanged; it is expected wherever a dispatch supplies
     * no time.
     */
    private static final long UNSET = -9223372036854775807L;

    /**
     * Fixed instances let record() check by identity that the dispatcher passes these exact
     * objects through.
     */
    private final MediaPeriod period = new MediaPeriod() {};
    private final LoadEventInfo info = new LoadEventInfo();
    private final Format format = new Format(null);
    private final IOException error = new IOException("lost");
    private final RecordingListener onMain = new RecordingListener();
    private final RecordingListener onWorker = new RecordingListener();
    private final CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
    private HandlerThread worker;

    /** Records each call with its thread ("main" for the main looper) and what it was given. */
    final class RecordingListener implements Listener {
        final List<String> calls = new ArrayList<>();

        private void record(String name, int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d, String extra) {
            // The worker thread's name comes from its HandlerThread, so calls there record as
            // "worker".
            String thread = Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName();
            // Example: a started call on main with window 3 and the fixed objects gives
            // "started@main w3 period info 1/2 format 5000..8000". A null info, as with format and
            // discard events, leaves a single space.
            calls.add(name + "@" + thread + " w" + w + (p == period ? " period" : " other") + (i == info ? " info " : " ")
                + d.dataType + "/" + d.trackType + (d.trackFormat == format ? " format " : " ") + d.mediaStartTimeMs + ".." + d.mediaEndTimeMs + extra);
        }

        public void onLoadStarted(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) { record("started", w, p, i, d, ""); }
        public void onLoadCompleted(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) { record("completed", w, p, i, d, ""); }
        public void onLoadCanceled(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) { record("canceled", w, p, i, d, ""); }
        public void onLoadError(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d, IOException e, boolean c) {
            record("error", w, p, i, d, (e == error ? " same-error " : " other-error ") + c);
        }
        public void onDownstreamFormatChanged(int w, MediaPeriod p, MediaLoadData d) { record("format", w, p, null, d, ""); }
        public void onUpstreamDiscarded(int w, MediaPeriod p, MediaLoadData d) { record("discarded", w, p, null, d, ""); }
    }

    @Before
    public void register() {
        // A new worker for each test; it must be started before getLooper, which returns null for
        // a thread that has not started.
        worker = new HandlerThread("worker");
        worker.start();
        listeners.add(new ListenerHolder(new Handler(Looper.getMainLooper()), onMain));
        listeners.add(new ListenerHolder(new Handler(worker.getLooper()), onWorker));
    }

    private void idle() {
        // Robolectric's paused loopers run posted messages only here, and main drains before the
        // worker.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(worker.getLooper()).idle();
    }

    @Test
    public void loadEventsReachEachListenerOnItsHandlerInMilliseconds() {
        EventDispatcher dispatcher = new EventDispatcher(listeners, 3, period);
        // 5,000,000 µs and 8,000,000 µs should arrive as 5000 and 8000 ms, with data type 1 and
        // track type 2.
        dispatcher.dispatchLoadStarted(info, 1, 2, format, 0, null, 5_000_000L, 8_000_000L);
        dispatcher.dispatchLoadCompleted(info, 1, 2, format, 0, null, 5_000_000L, 8_000_000L);
        dispatcher.dispatchLoadCanceled(info, 1, 2, format, 0, null, 5_000_000L, 8_000_000L);
        // Still empty, because dispatch posts to handlers instead of calling listeners inline.
        assertTrue(onMain.calls.isEmpty());

        idle();
        assertEquals(List.of("started@main w3 period info 1/2 format 5000..8000",
            "completed@main w3 period info 1/2 format 5000..8000",
            "canceled@main w3 period info 1/2 format 5000..8000"), onMain.calls);
        // Index 2 is the third post, so the worker saw the same order as main.
        assertEquals("canceled@worker w3 period info 1/2 format 5000..8000", onWorker.calls.get(2));
    }

    @Test
    public void loadErrorCarriesErrorAndCancelFlag() {
        EventDispatcher dispatcher = new EventDispatcher(listeners, 0, period);
        // 1,000 and 2,000 µs become 1 and 2 ms, and the cancel flag true passes through.
        dispatcher.dispatchLoadError(info, 1, 2, format, 0, null, 1_000L, 2_000L, error, true);
        // This short form has no format and no times: the expected string shows track type -1,
        // both times UNSET and no format match.
        dispatcher.dispatchLoadErrorEvent(info, 4, error, false);
        idle();
        assertEquals(List.of("error@worker w0 period info 1/2 format 1..2 same-error true",
            "error@worker w0 period info 4/-1 " + UNSET + ".." + UNSET + " same-error false"), onWorker.calls);
        // Main receives both error events too; only the worker's list is compared in full.
        assertEquals(2, onMain.calls.size());
    }

    @Test
    public void formatChangeHasDataTypeOneAndUnsetEnd() {
        // Expected data type 1 and track type 2; the 7,000,000 µs start becomes 7000 ms and the
        // end is UNSET.
        new EventDispatcher(listeners, 0, period).dispatchMediaEvent(2, format, 1, null, 7_000_000L);
        idle();
        assertEquals(List.of("format@main w0 period 1/2 format 7000.." + UNSET), onMain.calls);
        assertEquals(1, onWorker.calls.size());
    }

    @Test
    public void upstreamDiscardedCarriesPeriodAndNullPeriodThrowsAtCall() {
        // Built by hand, so its 0..10 times are expected back unchanged.
        MediaLoadData data = new MediaLoadData(3, 2, format, 0, null, 0L, 10L);
        new EventDispatcher(listeners, 0, period).dispatchUpstreamDiscarded(data);
        idle();
        assertEquals(List.of("discarded@worker w0 period 3/2 format 0..10"), onWorker.calls);

        EventDispatcher noPeriod = new EventDispatcher(listeners, 0, null);
        // With a null period the call throws synchronously and posts nothing, as the unchanged
        // counts below show.
        assertThrows(NullPointerException.class, () -> noPeriod.dispatchUpstreamDiscarded(data));
        idle();
        assertEquals(1, onMain.calls.size());
        assertEquals(1, onWorker.calls.size());
    }
}
