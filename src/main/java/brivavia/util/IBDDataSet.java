/*
 * Reads and writes int column values by name or by index, with a modifTable flag passed on each
 * call.
 */
package brivavia.util;

public interface IBDDataSet {

    public void setInt(boolean modifTable, String colName, int colValue);

    public int getInt(boolean modifTable, int colIndex);

    public void setInt(boolean modifTable, int colIndex, int colValue);

    public int getInt(boolean modifTable, String colName);

}
