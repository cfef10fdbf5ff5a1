/*
 * Delivers one downstream-format-changed notification when run. It reads the window index and
 * media period from the dispatcher at that moment and passes the stored media data on unchanged.
 */
package runnables;

import app.drm.events.EventDispatcher;

import source.Listener;
import source.MediaLoadData;

public final class MediaEventRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Listener listener;
    private final MediaLoadData mediaLoadData;

    public MediaEventRunnable(EventDispatcher dispatcher, Listener listener, MediaLoadData mediaLoadData, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public void run() {
        listener.onDownstreamFormatChanged(dispatcher.windowIndex, dispatcher.mediaPeriod, mediaLoadData);
    }
}
