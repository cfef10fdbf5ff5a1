/*
 * DrmSessionManager that turns down every format carrying drmInitData. Such a format gets crypto
 * type 1 and a handler holding a CodedIOException with code 6001 that wraps an
 * UnsupportedDrmException. A format without drmInitData gets type 0 and a null handler, and
 * setPlayer keeps no state.
 */
package app.drm.events;

import media.Format;

import android.os.Looper;

import player.PlayerId;

public final class DummyDrmSessionManager implements DrmSessionManager {
    @Override
    public final int getCryptoType(Format format) {
        return format.drmInitData != null ? 1 : 0;
    }

    @Override
    public final InstallerResultHandler acquireSession(EventDispatcher eventDispatcher, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return new InstallerResultHandler(new CodedIOException(6001, new UnsupportedDrmException()));
    }

    @Override
    public final void setPlayer(Looper looper, PlayerId playerId) {
    }
}
