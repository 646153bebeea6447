/*
 * Restricts an edit to a set of columns while a condition holds: when it is true, any changed
 * editable, non-calculated column outside the listed names rejects the row. Operands are parsed on
 * the first call into a name set and a condition, then cached on the instance.
 */
package brivavia.security;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.Hashtable;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class EditOnlyOperator extends Operator {

  @Override
  public Operator getInstance(LocalFindModule lfm) {
    return new EditOnlyOperator(lfm);
  }

  public EditOnlyOperator(LocalFindModule fm) {
    lfm = fm;
  }

  @Override
  public double getDoubleValue(OperandIterator it) throws Exception {
    Thread.dumpStack();
    throw new Exception("Not implemented");
  }

  int taille = -1;

  Hashtable colonnes;
  Operation op;

  @Override
  public boolean getBooleanValue(OperandIterator it, Object source) throws
      Exception {
    it.top();
    String s;
    boolean fin = true;
    if (colonnes == null) {
      colonnes = new Hashtable();
      while (it.next()) {
        try {
          s = it.getStringValue();
          // Names are keyed in lowercase so the later lookup ignores case.
          colonnes.put(s.toLowerCase(), s);
        }
        catch (Exception ignore) {
          fin = false;
          break;
        }
      }
      if (fin)
        it.prior();
      op = (Operation) it.current();

    }

    // A false condition lifts the restriction; it is evaluated before the row checks, so it runs
    // even when a row is missing.
    if ( (op.getBooleanValue(source)) == false)
      return true;

    // Index 0 is the dataset whose columns are scanned, 1 the new row and 2 the old one.
    DataSet ds = (DataSet) ( (ReadRow[]) source)[0];
    ReadRow old = ( (ReadRow[]) source)[2];
    ReadRow newrow = ( (ReadRow[]) source)[1];
    if (old == null)
      return true;
    if(newrow == null)
      return true;
    // only the listed columns may differ among editable, non-calculated columns
    for (int i = 0; i < ds.getColumnCount(); i++) {
      Column colu = ds.getColumn(i);
      // Read-only columns and calc types 1 and 2 are not checked.
      if(!colu.isEditable())
        continue;
      if(colu.getCalcType() == 1 || colu.getCalcType() == 2)
        continue;
      String col = ds.getColumn(i).getColumnName();
      if (FiltreColonneOperator.equal(old, newrow, ds.getColumn(i).getColumnName()) ==
          false) {
        System.out.println("different " + col);
        // Example: names {motif}, condition true, changes to motif and etat; etat is not listed,
        // so the edit fails.
        if (colonnes.get(ds.getColumn(i).getColumnName().toLowerCase()) == null)
          return false;
      }
    }

    return true;
  }
}
