/*
 * A LinkedHashMap whose three-argument constructor is exposed; with accessOrder true, iteration
 * runs from least to most recently accessed.
 */
package cache;

import java.util.LinkedHashMap;

public final class LruMap extends LinkedHashMap {
    public LruMap(int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
    }
}
