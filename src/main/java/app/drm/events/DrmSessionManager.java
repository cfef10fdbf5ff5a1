/*
 * Interface for objects that give a crypto type for a Format and hand out an
 * InstallerResultHandler for each session request. The prepare and release methods do nothing by
 * default, and DUMMY is one shared DummyDrmSessionManager instance.
 */
package app.drm.events;

import media.Format;

import android.os.Looper;

import player.PlayerId;

public interface DrmSessionManager {
    DummyDrmSessionManager DUMMY = new DummyDrmSessionManager();

    default void prepare() {
    }

    default void release() {
    }

    int getCryptoType(Format format);

    InstallerResultHandler acquireSession(EventDispatcher eventDispatcher, Format format);

    void setPlayer(Looper looper, PlayerId playerId);
}
