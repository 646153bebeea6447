package com.talvalix.util.cache;

import com.talvalix.ai.DataRowValue;

/**
 * Interface dÃ©finissant les mÃ©thodes de gestion d'un ensemble ordonnÃ© de
 * DataRowValue
 */
public interface RowDataValueSet {
    public void setDateCloture(String dateCloture);
    
    /**
     * Adds one value, placed by the set's own ordering.
     */
    void add(DataRowValue  lic) throws  Exception ;

}
