/*
 * Marker for failures while rolling back a database transaction.
 */
package com.talvalix.util.Exception;

public interface RollBackException 
{  
}
