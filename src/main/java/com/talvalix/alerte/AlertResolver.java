/*
 * Declares a single hook that stores an alert together with its parameter map.
 */
package com.talvalix.alerte;

import java.util.Map;

public interface AlertResolver {
    void saveAlert(Ialert alertItem,Map params) ;
}
