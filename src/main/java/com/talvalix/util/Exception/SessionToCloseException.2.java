/*
 * Marker interface extending BreakLoopException, so any session-closing exception is also a
 * loop-breaking one.
 */
package com.talvalix.util.Exception;

public interface SessionToCloseException extends BreakLoopException {

}
