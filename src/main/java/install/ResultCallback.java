/*
 * Callback receiving an integer result code together with an untyped data object.
 */
package install;

public interface ResultCallback {
    void onResultReceived(int code, Object data);
}
