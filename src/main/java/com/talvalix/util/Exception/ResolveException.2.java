/*
 * Empty marker interface, implemented by ResolveExceptionChain in this package.
 */
package com.talvalix.util.Exception;

public interface ResolveException {

}
