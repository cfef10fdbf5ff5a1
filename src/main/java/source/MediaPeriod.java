/*
 * Marker interface; listeners receive instances, and tests compare them by identity.
 */
package source;

public interface MediaPeriod {
}
