/*
 * Callback with one no-argument method, called once some work has completed.
 */
package callbacks;

public interface EventCallback {
    void onComplete();
}
