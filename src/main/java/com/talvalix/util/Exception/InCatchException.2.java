package com.talvalix.util.Exception;

/**
 * L'exception implemntant cette interface est lance dans une bloc catch.
 * 
 * @see InFinallyException
*/
public interface InCatchException {

}
