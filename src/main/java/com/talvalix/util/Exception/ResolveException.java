/*
 * Marker for failures while saving data set changes to the database.
 */
package com.talvalix.util.Exception;

public interface ResolveException{
}
