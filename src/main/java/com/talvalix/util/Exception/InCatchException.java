package com.talvalix.util.Exception;

/**
 * Marker interface for exceptions raised inside a catch block.
 */
public interface InCatchException {
    
    
}
