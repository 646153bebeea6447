package brivavia.util;

/**
 * When verifying that one or more records exist,
 * but none or less than expected exist
 */
public class RecordNotFoundException extends Exception {
    /**
     * Used when a check finds fewer records than expected.
     */
    public RecordNotFoundException() {
        super();
    }

    public RecordNotFoundException(String message) {
        super(message);
    }
}
