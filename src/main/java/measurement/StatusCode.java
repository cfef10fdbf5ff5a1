package measurement;

public final class StatusCode {
    /**
     * '0' is DENIED, '1' GRANTED and any other character UNINITIALIZED.
     */
    public static Status fromCode(char code) {
        switch (code) {
            case '0':
                return Status.DENIED;
            case '1':
                return Status.GRANTED;
            default:
                return Status.UNINITIALIZED;
        }
    }
}
