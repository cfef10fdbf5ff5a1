/*
 * Delivers one upstream-discarded notification when run. Unlike the other event runnables, it
 * carries its own media period, given at construction, and takes only the window index from the
 * dispatcher.
 */
package runnables;

import app.drm.events.EventDispatcher;

import source.Listener;
import source.MediaLoadData;
import source.MediaPeriod;

public final class UpstreamRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Listener listener;
    private final MediaPeriod mediaPeriod;
    private final MediaLoadData mediaLoadData;

    public UpstreamRunnable(EventDispatcher dispatcher, Listener listener, MediaPeriod mediaPeriod, MediaLoadData mediaLoadData) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.mediaPeriod = mediaPeriod;
        this.mediaLoadData = mediaLoadData;
    }

    @Override
    public void run() {
        listener.onUpstreamDiscarded(dispatcher.windowIndex, mediaPeriod, mediaLoadData);
    }
}
