/*
 * Keeps cumul column names both as an ordered array and as keys mapped to themselves, so a lookup
 * tells whether a column is a cumul. getDetails uses that lookup to list the remaining columns of
 * a dataset, also leaving out ID_COLUMN and MARQUE.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;

import java.util.Hashtable;
import java.util.Vector;

public class CumulsHashtable
    extends Hashtable {
  public static final String ID_COLUMN = "ID_COLUMN";
  public static final String MARQUE = "MARQUE";
  String[] cumulCols;

  public CumulsHashtable() {
  }

  public String[] getCumulsCols() {
    return cumulCols;
  }

  /**
   * A name given twice appears twice in the array but only once as a key.
   */
  public CumulsHashtable(Vector cumuCols) {
    cumulCols = new String[cumuCols.size()];
    for (int i = 0; i < cumuCols.size(); i++) {
      String temp = (String) cumuCols.elementAt(i);
      cumulCols[i] = temp;
      put(temp, temp);
    }
  }

  /**
   * Copies the vector's elements, which must be Strings, into an array in the same order.
   */
  public static String[] getIntArray(Vector v) {
    String[] cumulCols = new String[v.size()];

    for (int i = 0; i < v.size(); i++) {
      String temp = (String) v.elementAt(i);
      cumulCols[i] = temp;
    }
    return cumulCols;
  }

  public CumulsHashtable(String[] cumulCols) {
    // The caller's array is kept as given and each name is added as a key.
    this.cumulCols = cumulCols;
    for (int i = 0; i < cumulCols.length; i++) {
      put(cumulCols[i], cumulCols[i]);
    }
  }

    /**
     * Retourne les détails : par défaut, on enlève les champs ID_column et Marque qui sont
     * dans le DataSet et si considérés comme des colonnes de résumé ou de sélection
     * ( choix de modèle )
     */
    public String[] getDetails(DataSet ds) throws DataSetException {
      // Counts how many of ID_COLUMN and MARQUE exist; a missing one, whether reported by null or
      // by an exception, adds nothing.
      int i = 0;
      try {
        Column col = ds.getColumn(ID_COLUMN);
        if (col != null) {
          i++;
        }
      }
      catch (Exception e) {}
      try {
        Column col = ds.getColumn(MARQUE);
        if (col != null) {
          i++;
        }
      }
      catch (Exception e) {}
      // The size assumes every cumul name is a column of ds; example: 6 columns, 2 cumuls and
      // ID_COLUMN present give 3 details.
      String[] details = new String[ds.getColumnCount() - cumulCols.length -i];
      int j = 0;
      for (i = 0; i < ds.getColumnCount(); i++) {
        String val = ds.getColumn(i).getColumnName();
        if (val.compareTo(ID_COLUMN) != 0) {
          if (val.compareTo(MARQUE) != 0) {
            // A name that is not a key is not a cumul and goes into the details in column order.
            if (get(val) == null) {
              details[j++] = val;
            }
          }
        }
      }
      return details;

    }

    /**
     * Gives the same result as the one-argument form.
     */
    public String[] getDetails(DataSet ds, String[] bases) throws DataSetException {
      int i = 0;
      try {
        Column col = ds.getColumn(ID_COLUMN);
        if (col != null) {
          i++;
        }
      }
      catch (Exception e) {}
      try {
        Column col = ds.getColumn(MARQUE);
        if (col != null) {
          i++;
        }
      }
      catch (Exception e) {}
      String[] details = new String[ds.getColumnCount() - cumulCols.length -i];
      int j = 0;
      for (i = 0; i < ds.getColumnCount(); i++) {
        String val = ds.getColumn(i).getColumnName();
        if (val.compareTo(ID_COLUMN) != 0) {
          if (val.compareTo(MARQUE) != 0) {
            if (get(val) == null) {
              details[j++] = val;
            }
          }
        }
      }
      return details;

    }
  }
