/*
 * Immutable wrapper around one untyped configuration object, which may be null.
 */
package media;

public class SourceInfo {
    public final Object configuration;

    public SourceInfo(Object configuration) {
        this.configuration = configuration;
    }
}
