/*
 * An empty public class with only a no-argument constructor and no state.
 */
package brivavia.database;

public class AutoCodeDataSet {
    public AutoCodeDataSet() {
    }
}
