/*
 * Reports whether the backing object is a view rather than a table.
 */
package brivavia.util;

public interface ITableOrView {
    boolean isView();
}
