/*
 * Declares one method, next, which takes nothing and returns a boolean.
 */
package brivavia.util;

public interface Iterator
{
	boolean next();
}
