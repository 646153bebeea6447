/*
 * Declares one hook that sets an object up from a parameter map.
 */
package com.talvalix.util;

import java.util.Map;

public interface Initializable {

    public void init(Map params) throws Exception;

}
