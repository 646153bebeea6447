/*
 * Exposes one integer through count().
 */
package brivavia.util;

public interface QueryExecutionContext {
    int count();
}
