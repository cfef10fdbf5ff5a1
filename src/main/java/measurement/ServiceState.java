/*
 * Guards a service's calls. It remembers the thread that built it and keeps a one-way initialized
 * flag; its check methods throw IllegalStateException when called from another thread or before
 * initialize().
 */
package measurement;

public final class ServiceState {
    public final AppState app;
    /**
     * Captured while the constructor runs, since field initializers execute inside it.
     */
    private final Thread thread = Thread.currentThread();
    private boolean initialized;

    public ServiceState(AppState app) {
        this.app = app;
    }

    public void initialize() {
        initialized = true;
    }

    /**
     * Only the thread that made the service may call into it.
     */
    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Called on the wrong thread");
        }
    }

    public void checkInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
