/*
 * Holds the arguments for one load-lifecycle callback and, when run on the listener's handler,
 * picks the callback by kind. The window index and media period come from the dispatcher when
 * run() executes; the load info and media data pass through as given.
 */
package source;

import app.drm.events.EventDispatcher;

/**
 * Delivers one load event; kind 0 is canceled, 1 completed and 2 started.
 */
public final class EventRunnable implements Runnable {
    private final EventDispatcher dispatcher;
    private final Listener listener;
    private final LoadEventInfo loadEventInfo;
    private final MediaLoadData mediaLoadData;
    private final int kind;

    public EventRunnable(EventDispatcher dispatcher, Listener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                listener.onLoadCanceled(dispatcher.windowIndex, dispatcher.mediaPeriod, loadEventInfo, mediaLoadData);
                break;
            case 1:
                listener.onLoadCompleted(dispatcher.windowIndex, dispatcher.mediaPeriod, loadEventInfo, mediaLoadData);
                break;
            // Any kind other than 0 or 1 lands here, so 5 or -1 also report started.
            default:
                listener.onLoadStarted(dispatcher.windowIndex, dispatcher.mediaPeriod, loadEventInfo, mediaLoadData);
        }
    }
}
