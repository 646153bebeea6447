/*
 * Declares an empty class with no fields and only a no-argument constructor.
 */
package brivavia.util;

public class ListTestDataProvider {
    public ListTestDataProvider() {
    }
}
