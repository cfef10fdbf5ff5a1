/*
 * Immutable holder of one integer limit, set once at construction time.
 */
package limits;

public final class Limiter {
    public final int limit;

    public Limiter(int limit) {
        this.limit = limit;
    }
}
