/*
 * Pairs a listener with the Handler whose thread will run its callbacks.
 */
package source;

import android.os.Handler;

public final class ListenerHolder {
    public final Handler handler;
    public final Listener listener;

    public ListenerHolder(Handler handler, Listener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
