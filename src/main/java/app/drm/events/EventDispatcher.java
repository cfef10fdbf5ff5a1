/*
 * Fans media-load events out to listeners. Each public dispatch method either packs its arguments
 * into a MediaLoadData or takes one ready-made. It then loops over the shared listener list and
 * posts one runnable per ListenerHolder to that holder's handler through Util.runOn. Each runnable
 * is given this dispatcher, so windowIndex and mediaPeriod travel with every event. The event kind
 * is told apart only by the runnable class and the integer code passed to it.
 */
package app.drm.events;

import media.Format;

import util.Util;

import playback.ErrorEventRunnable;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

import source.ListenerHolder;
import source.EventRunnable;
import source.LoadEventInfo;
import source.MediaLoadData;
import source.MediaPeriod;

import runnables.MediaEventRunnable;
import runnables.UpstreamRunnable;

public final class EventDispatcher {
    /**
     * Shared with whoever built the dispatcher, so listeners added or removed later are seen by
     * later dispatches; CopyOnWriteArrayList iterates over a snapshot, so changes made during a
     * dispatch loop cause no ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<ListenerHolder> listeners;
    public final int windowIndex;
    public final MediaPeriod mediaPeriod;

    public EventDispatcher(CopyOnWriteArrayList<ListenerHolder> listeners, int windowIndex, MediaPeriod mediaPeriod) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriod = mediaPeriod;
    }

    public void dispatchMediaEvent(int trackType, Format format, int trackSelectionReason, Object trackSelectionData, long eventTimeUs) {
        // Data type is fixed at 1, and the end time is the constant Long.MIN_VALUE + 1 rather than
        // a converted timestamp.
        MediaLoadData mediaLoadData = new MediaLoadData(1, trackType, format, trackSelectionReason, trackSelectionData, Util.toTimestamp(eventTimeUs), -9223372036854775807L);
        dispatchToListeners(mediaLoadData);
    }

    /**
     * Despite the general name, every runnable built here carries code 8, so this path only
     * delivers the media event built by dispatchMediaEvent or an equivalent MediaLoadData.
     */
    public void dispatchToListeners(MediaLoadData mediaLoadData) {
        for (ListenerHolder listenerHolder : listeners) {
            MediaEventRunnable mediaEventRunnable = new MediaEventRunnable(this, listenerHolder.listener, mediaLoadData, 8);
            Util.runOn(listenerHolder.handler, mediaEventRunnable);
        }
    }

    /**
     * The four-argument-group variants (started, completed, error, canceled) build MediaLoadData
     * identically and differ only in the runnable class and the code they hand it.
     */
    public void dispatchLoadStarted(
        LoadEventInfo loadEventInfo,
        int dataType,
        int trackType,
        Format format,
        int trackSelectionReason,
        Object trackSelectionData,
        long mediaStartTimeUs,
        long mediaEndTimeUs) {
        MediaLoadData mediaLoadData =
            new MediaLoadData(
                dataType,
                trackType,
                format,
                trackSelectionReason,
                trackSelectionData,
                Util.toTimestamp(mediaStartTimeUs),
                Util.toTimestamp(mediaEndTimeUs));
        dispatchLoadStartedEvent(loadEventInfo, mediaLoadData);
    }

    public void dispatchLoadStartedEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (ListenerHolder listenerHolder : listeners) {
            EventRunnable eventRunnable =
                new EventRunnable(this, listenerHolder.listener, loadEventInfo, mediaLoadData, 2);
            Util.runOn(listenerHolder.handler, eventRunnable);
        }
    }

    public void dispatchLoadCompleted(
        LoadEventInfo loadEventInfo,
        int dataType,
        int trackType,
        Format format,
        int trackSelectionReason,
        Object trackSelectionData,
        long mediaStartTimeUs,
        long mediaEndTimeUs) {
        MediaLoadData mediaLoadData =
            new MediaLoadData(
                dataType,
                trackType,
                format,
                trackSelectionReason,
                trackSelectionData,
                Util.toTimestamp(mediaStartTimeUs),
                Util.toTimestamp(mediaEndTimeUs));
        dispatchLoadCompletedEvent(loadEventInfo, mediaLoadData);
    }

    public void dispatchLoadCompletedEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (ListenerHolder listenerHolder : listeners) {
            EventRunnable eventRunnable =
                new EventRunnable(this, listenerHolder.listener, loadEventInfo, mediaLoadData, 1);
            Util.runOn(listenerHolder.handler, eventRunnable);
        }
    }

    public void dispatchLoadError(
        LoadEventInfo loadEventInfo,
        int dataType,
        int trackType,
        Format format,
        int trackSelectionReason,
        Object trackSelectionData,
        long mediaStartTimeUs,
        long mediaEndTimeUs,
        IOException error,
        boolean wasCanceled) {
        MediaLoadData mediaLoadData =
            new MediaLoadData(
                dataType,
                trackType,
                format,
                trackSelectionReason,
                trackSelectionData,
                Util.toTimestamp(mediaStartTimeUs),
                Util.toTimestamp(mediaEndTimeUs));
        dispatchLoadErrorToListeners(loadEventInfo, mediaLoadData, error, wasCanceled);
    }

    /**
     * Shortcut for errors with no track information: trackType -1, null format, selection reason
     * 0, null selection data, and Long.MIN_VALUE + 1 for both start and end times.
     */
    public void dispatchLoadErrorEvent(LoadEventInfo loadEventInfo, int dataType,
        IOException error, boolean wasCanceled) {
        dispatchLoadError(loadEventInfo, dataType, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L, error, wasCanceled);
    }

    public void dispatchLoadErrorToListeners(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
        IOException error, boolean wasCanceled) {
        for (ListenerHolder listenerHolder : listeners) {
            ErrorEventRunnable errorEventRunnable =
                new ErrorEventRunnable(this, listenerHolder.listener, loadEventInfo, mediaLoadData, error, wasCanceled, 1);
            Util.runOn(listenerHolder.handler, errorEventRunnable);
        }
    }

    public void dispatchLoadCanceled(
        LoadEventInfo loadEventInfo,
        int dataType,
        int trackType,
        Format format,
        int trackSelectionReason,
        Object trackSelectionData,
        long mediaStartTimeUs,
        long mediaEndTimeUs) {
        MediaLoadData mediaLoadData =
            new MediaLoadData(
                dataType,
                trackType,
                format,
                trackSelectionReason,
                trackSelectionData,
                Util.toTimestamp(mediaStartTimeUs),
                Util.toTimestamp(mediaEndTimeUs));
        dispatchLoadCanceledEvent(loadEventInfo, mediaLoadData);
    }

    public void dispatchLoadCanceledEvent(LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        for (ListenerHolder listenerHolder : listeners) {
            EventRunnable eventRunnable =
                new EventRunnable(this, listenerHolder.listener, loadEventInfo, mediaLoadData, 0);
            Util.runOn(listenerHolder.handler, eventRunnable);
        }
    }

    public void dispatchUpstreamDiscarded(MediaLoadData mediaLoadData) {
        MediaPeriod mediaPeriod = this.mediaPeriod;
        // Null check: a dispatcher built without a MediaPeriod throws NullPointerException here,
        // even when there are no listeners, and before any runnable is posted.
        mediaPeriod.getClass();
        for (ListenerHolder listenerHolder : listeners) {
            UpstreamRunnable upstreamDiscardedRunnable =
                new UpstreamRunnable(this, listenerHolder.listener, mediaPeriod, mediaLoadData);
            Util.runOn(listenerHolder.handler, upstreamDiscardedRunnable);
        }
    }
}
