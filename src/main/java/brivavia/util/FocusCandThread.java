/*
 * After a 20 ms pause, writes the given string into the named column, or the Variant's string when
 * that string is null; any failure in the write is swallowed.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Variant;

/**
 * Sets a column value on a dataset after a short delay.
 */
public class FocusCandThread extends Thread {

    DataSet das;
    String colname;
    Variant var;
    String vale;

    public FocusCandThread(DataSet ds, String col, Variant v, String val) {
        das = ds;
        colname = col;
        var = v;
        vale = val;
    }

    @Override
    public void run() {
        try {
            // An interrupted sleep is ignored and the write still runs.
            sleep(20);
        } catch (Exception e) {
        }
        try {
            System.out.println("vale var " + vale + " " + (var != null ? var.getString() : null) + " colonne " + colname);
            if (vale != null) {
                das.setString(colname, vale);
            } else {
                das.setString(colname, var.getString());
            }
        } catch (Exception e) {
        }

    }
}
