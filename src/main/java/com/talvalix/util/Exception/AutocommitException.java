/*
 * Marker for auto-commit failures, also a SessionToCloseException and BreakLoopException.
 */
package com.talvalix.util.Exception;

public interface AutocommitException extends SessionToCloseException{
    
}
