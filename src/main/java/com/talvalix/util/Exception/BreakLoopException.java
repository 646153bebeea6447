package com.talvalix.util.Exception;

/**
 * Marker interface for exceptions that should break the loop of the calling code.
 */
public interface BreakLoopException { 
}
