/*
 * Holds one shared UUID constant, created once when the class loads.
 */
package media;

import java.util.UUID;

public final class Ids {
    public static final UUID DEFAULT_UUID = new UUID(0L, 0L);
}
