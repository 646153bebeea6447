/*
 * Initializable task run with a parameter map; process may throw.
 */
package com.talvalix.util;

import java.util.Map;

public interface ParamProcess extends Initializable {
    public void process(Map params) throws Exception;
 
}
