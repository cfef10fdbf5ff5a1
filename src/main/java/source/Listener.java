/*
 * Six callbacks. Four cover a load's lifecycle (started, completed, canceled, error). The other
 * two carry no load info: one reports format changes and one reports discarded upstream data.
 */
package source;

import java.io.IOException;

/**
 * Receives media events; each call is made on the handler that the listener was registered with.
 */
public interface Listener {
    void onLoadStarted(int windowIndex, MediaPeriod mediaPeriod, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaPeriod mediaPeriod, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaPeriod mediaPeriod, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    /**
     * The exception and the cancel flag arrive exactly as they were given to ErrorEventRunnable.
     */
    void onLoadError(int windowIndex, MediaPeriod mediaPeriod, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
        IOException error, boolean wasCanceled);

    void onDownstreamFormatChanged(int windowIndex, MediaPeriod mediaPeriod, MediaLoadData mediaLoadData);

    void onUpstreamDiscarded(int windowIndex, MediaPeriod mediaPeriod, MediaLoadData mediaLoadData);
}
