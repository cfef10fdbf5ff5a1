/*
 * Immutable wrapper holding exactly one Payload reference, fixed at construction.
 */
package wrapper;

public final class ResultWrapper {
    public final Payload payload;

    public ResultWrapper(Payload payload) {
        this.payload = payload;
    }
}
