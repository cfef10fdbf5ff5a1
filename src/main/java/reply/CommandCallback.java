/*
 * Answers a command either with a result value or with a not-implemented signal.
 */
package reply;

public interface CommandCallback {
    void success(Object result);

    void notImplemented();
}
