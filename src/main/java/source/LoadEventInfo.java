/*
 * Empty class; tests pass one instance through and check its identity on receipt.
 */
package source;

public class LoadEventInfo {
}
