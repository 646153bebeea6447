/*
 * Initializable task run with a property map, declaring no checked exceptions.
 */
package com.talvalix.util;

import java.util.Map;

public interface Processable extends Initializable{
    public void process(Map props);
}
