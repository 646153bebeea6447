/*
 * Checked exception raised when a licence's stored signature differs from the digest of its
 * number.
 */
package brivavia.licence;

public class LicenceException extends Exception {
    public LicenceException() {
        super();
    }

    public LicenceException(String msg) {
        super(msg);
    }
}
