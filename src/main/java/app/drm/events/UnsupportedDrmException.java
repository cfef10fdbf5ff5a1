/*
 * An empty checked exception; the session tests expect it as an error's cause.
 */
package app.drm.events;

public final class UnsupportedDrmException extends Exception {
}
