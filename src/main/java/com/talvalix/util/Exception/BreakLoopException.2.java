/*
 * Marker interface with no members; exceptions are tagged by implementing it.
 */
package com.talvalix.util.Exception;

public interface BreakLoopException {

}
