/*
 * Builds a column filter whose comparison value is a date, resolving a few placeholder strings
 * before parsing it.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import java.util.Date;

import brivavia.search.LocalFindModule;
import brivavia.search.Operator;
import brivavia.util.AwtUtils;

class DateFiltreColonne extends FiltreColonne {

  public DateFiltreColonne(String colName, Operator colOp, String colVal, LocalFindModule lfm, boolean filterType, int colType) throws Exception {
    super(colName, colOp, colVal, lfm, filterType, colType);
    // Placeholders are matched on the trimmed, lowercased text, so "-userfield-Service" reads the
    // user field "service".
    String cols = (colVal == null) ? "" : colVal.trim().toLowerCase();
    if (cols.startsWith("-userfield-")) {
      String field = cols.substring(cols.lastIndexOf("-") + 1).trim();
      columnValue = fm.getUser().getUserFieldValue(fm, field);
    }

    if (cols.compareTo("-today-") == 0) {
      columnValue = AwtUtils.dbToday(lfm);
    }
    if (cols.compareTo("-userposte-".toLowerCase()) == 0)
      columnValue = fm.getUser().getUserPoste();
    // Null, the text "null" or blank input leaves an empty value, which the parse below rejects.
    if ( (colVal == null) || (colVal.compareTo("null") == 0) ||
        (colVal.trim().length() == 0)) {
      colVal = "";
      columnValue = colVal;
    }
    // Date.parse is the deprecated lenient parser; on failure the trace is printed and objectValue
    // keeps its previous value.
    try {
      objectValue = new java.util.Date(Date.parse(columnValue));
    } catch (Exception ig) {
      ig.printStackTrace();
    }

  }

  @Override
  public boolean canAdd(ReadRow ds) throws Exception {
    if (objectValue == null)
      return true;
    Date data = ds.getDate(columnName);

    if (data == null)
      return true;
    
    return true;
  }
}
