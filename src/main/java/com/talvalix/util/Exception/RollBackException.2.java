/*
 * Empty marker interface, implemented by RollBackExceptionChain in this package.
 */
package com.talvalix.util.Exception;

public interface RollBackException {

}
