/*
 * Three states; StatusCode maps characters onto them, with UNINITIALIZED as its fallback.
 */
package measurement;

public enum Status {
    UNINITIALIZED,
    DENIED,
    GRANTED
}
