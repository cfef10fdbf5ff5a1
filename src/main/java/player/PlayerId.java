/*
 * Empty final class; instances carry no state and differ only by identity.
 */
package player;

public final class PlayerId {
}
