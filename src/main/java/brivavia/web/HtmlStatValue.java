package brivavia.web;

import com.borland.dx.dataset.DataSet;

import brivavia.util.ArrondiDouble;
import brivavia.util.ColScope;

/**
 * Permet d'afficher une statistique sur un dataSet
 *
 * Cet objet calcule un total de toutes les donnees contenues dans un DataSet
 * Il peut etre assimilable a un footer contenant les valeurs totales d'une
 * colonne d'un dataSet
 *
 */

public class HtmlStatValue {

    DataSet dataSet;
    String  columnName;
    String  displayMask;

    ColScope  scope;

    /**
     * The sum does not depend on displayMask.
     */
    public HtmlStatValue(DataSet ds, String colName)
      throws Exception {
        this(ds, colName, null);
    }

    public HtmlStatValue(DataSet ds, String colName, String displayMask)
      throws Exception {
        dataSet = ds;
        this.columnName = colName;
        this.displayMask = displayMask;
    }

    public double getSum()
      throws Exception {

        if (!dataSet.isOpen()) {
            dataSet.open();
        }

        // The current row is remembered and events are turned off so that the scan doesn't move
        // bound views. Both are restored on success and on failure.
        int nr = dataSet.getRow();
        dataSet.enableDataSetEvents(false);

        if(scope==null) {
          // The column accessor is built once and reused by later calls.
          scope=new ColScope(columnName, dataSet, false);
        }

        double d = 0;
        dataSet.first();
        
        try {
            // This assumes at least one row. On an empty data set the behaviour depends on what
            // ColScope returns.
            do {
              d += scope.getValue();
            }
            while (dataSet.next());
        }
        catch (Exception exp) {
            dataSet.enableDataSetEvents(true);
            dataSet.goToRow(nr);
            throw exp;
        }
        dataSet.enableDataSetEvents(true);
        dataSet.goToRow(nr);
        return d;
    }

    public String toString() {
        try {
            double d = getSum();
	    return ArrondiDouble.format(d);
        }
        catch (Exception exp) {
            exp.printStackTrace();
            return exp.getMessage();
        }
    }
}
