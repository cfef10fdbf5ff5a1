/*
 * Packages one load-error notification so it can be posted to a listener's handler and delivered
 * later. run() passes the stored load info, media data, exception and cancel flag on unchanged,
 * and takes the window index and media period from the dispatcher at the moment it runs rather
 * than when it was built.
 */
package playback;

import app.drm.events.EventDispatcher;

import java.io.IOException;

import source.Listener;
import source.LoadEventInfo;
import source.MediaLoadData;

public final class ErrorEventRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Listener listener;
    private final LoadEventInfo loadEventInfo;
    private final MediaLoadData mediaLoadData;
    private final IOException error;
    private final boolean wasCanceled;

    public ErrorEventRunnable(EventDispatcher dispatcher, Listener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
        IOException error, boolean wasCanceled, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.error = error;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void run() {
        listener.onLoadError(dispatcher.windowIndex, dispatcher.mediaPeriod, loadEventInfo, mediaLoadData, error, wasCanceled);
    }
}
