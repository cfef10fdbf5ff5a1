/*
 * Immutable request carrying one method string, such as "check" in the tests.
 */
package channel;

public final class CommandRequest {
    public final String method;

    public CommandRequest(String method) {
        this.method = method;
    }
}
