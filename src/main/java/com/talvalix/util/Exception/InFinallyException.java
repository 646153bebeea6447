package com.talvalix.util.Exception;

/**
 * Marker interface for exceptions raised inside a finally block.
 */
public interface InFinallyException {
    
    
}
