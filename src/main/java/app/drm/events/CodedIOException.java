/*
 * IOException that carries a fixed integer error code alongside the cause it wraps.
 */
package app.drm.events;

import java.io.IOException;

public final class CodedIOException extends IOException {
    public final int errorCode;

    public CodedIOException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }
}
