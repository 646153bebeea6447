/*
 * Contract for objects that validate themselves; both validation processes call it on data sets
 * that implement it.
 */
package com.talvalix.util;

public interface Validable {
	    public void valider() throws Exception;
}
