/*
 * Declares a single load step that takes a string array and may throw.
 */
package brivavia.util;

public interface Loader {
    void load(String[] args) throws Exception;
}
