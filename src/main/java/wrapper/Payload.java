/*
 * Empty class; ResultWrapper holds one, and tests check it by identity.
 */
package wrapper;

public class Payload {
}
