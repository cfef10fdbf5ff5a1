/*
 * Immutable record of a single size value, fixed at construction time.
 */
package pool;

public final class ArrayPool {
    public final int size;

    public ArrayPool(int size) {
        this.size = size;
    }
}
