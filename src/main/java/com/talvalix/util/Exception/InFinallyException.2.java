package com.talvalix.util.Exception;

/**
 * L'exception implemntant cette interface est lance dans une bloc finally.
 * 
 * @see InCatchException
 */
public interface InFinallyException {
}
