package inject;

/**
 * The same call as Provider under another name: every Supplier can be read as a Provider.
 */
public interface Supplier extends Provider {
}
