/*
 * Marker shared by rollback and auto-commit failures; it extends BreakLoopException.
 */
package com.talvalix.util.Exception;

public interface SessionToCloseException extends BreakLoopException {

}
