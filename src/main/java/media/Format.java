package media;

public class Format {
    /**
     * Null for clear content.
     */
    public final Object drmInitData;

    public Format(Object drmInitData) {
        this.drmInitData = drmInitData;
    }
}
