/*
 * Walks through the library as an app would, printing results instead of asserting. It shows the
 * fallback manager's answers for clear and protected formats, a completed-load event delivered to
 * a main-looper listener, and a network check command.
 */
package app.drm.events;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import channel.CommandRequest;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import media.Format;
import media.SourceInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import measurement.NetworkState;
import reply.CommandCallback;
import source.Listener;
import source.ListenerHolder;
import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriod;

/** What an app does with the library; run with the README's example command. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() {
        DrmSessionManager manager = new ObjectHolder().getCredentials(new SourceInfo(new Object()));
        // For clear content the other tests expect crypto type 0 here and a null session on the
        // next line.
        System.out.println("crypto type, clear: " + manager.getCryptoType(new Format(null)));
        System.out.println("session, clear: " + manager.acquireSession(null, new Format(null)));
        InstallerResultHandler session = manager.acquireSession(null, new Format(new Object()));
        // Protected content yields a session whose error holds a code and an
        // UnsupportedDrmException cause.
        System.out.println("session error, protected: " + session.getError().errorCode + " " + session.getError().getCause());

        // Only onLoadCompleted prints; the rest stay empty because the dispatch below sends a
        // completed event only.
        Listener listener = new Listener() {
            public void onLoadStarted(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) {}
            public void onLoadCompleted(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) {
                System.out.println("load completed: " + d.mediaStartTimeMs + " ms to " + d.mediaEndTimeMs + " ms");
            }
            public void onLoadCanceled(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d) {}
            public void onLoadError(int w, MediaPeriod p, LoadEventInfo i, MediaLoadData d, IOException e, boolean c) {}
            public void onDownstreamFormatChanged(int w, MediaPeriod p, MediaLoadData d) {}
            public void onUpstreamDiscarded(int w, MediaPeriod p, MediaLoadData d) {}
        };
        CopyOnWriteArrayList<ListenerHolder> listeners = new CopyOnWriteArrayList<>();
        listeners.add(new ListenerHolder(new Handler(Looper.getMainLooper()), listener));
        new EventDispatcher(listeners, 0, new MediaPeriod() {})
            .dispatchLoadCompleted(new LoadEventInfo(), 1, 2, new Format(null), 0, null, 2_000_000L, 6_500_000L);
        // The event was only posted; draining the main looper is what runs the listener and
        // prints.
        shadowOf(Looper.getMainLooper()).idle();

        Context context = RuntimeEnvironment.getApplication();
        // The check command answers through success() with a list of transport words for the
        // active network.
        new InstallerResultHandler(new NetworkState(context)).onCommand(new CommandRequest("check"), new CommandCallback() {
            public void success(Object result) { System.out.println("check: " + result); }
            public void notImplemented() {}
        });
    }
}
