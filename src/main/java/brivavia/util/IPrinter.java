/*
 * An Initializable component that is handed a print command string.
 */
package brivavia.util;

import com.talvalix.util.Initializable;

public interface IPrinter extends Initializable {
    public void print(String printCommand)
            throws Exception;
}
