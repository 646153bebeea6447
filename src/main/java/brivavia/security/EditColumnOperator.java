/*
 * Checks an edit: it passes when there is no old row, when its condition holds, or when every
 * listed column is unchanged between the new and old rows. The operands are a run of column names
 * followed by the condition, parsed once and cached on the instance; getInstance returns a fresh
 * object with an empty cache.
 */
package brivavia.security;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.Vector;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class EditColumnOperator extends Operator {
  public EditColumnOperator(LocalFindModule fm) {
    lfm = fm;
  }

  @Override
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new Exception("Not implemented");
  }

  int taille = -1;
  String[] colonnes;
  Operation op;

  @Override
  public Operator getInstance(LocalFindModule lfm) {
    return new EditColumnOperator(lfm);
  }

  @Override
  public boolean getBooleanValue(OperandIterator it, Object source) throws
      Exception {
    // The iterator is rewound on every call, but operands are parsed only while colonnes is still
    // null.
    it.top();
    String s;
    boolean fin = true;
    if (colonnes == null) {
      // leading string operands are column names, the next one is the condition
      Vector cols = new Vector();
      while (it.next()) {
        try {
          s = it.getStringValue();
          cols.add(s);
        }
        catch (Exception ignore) {
          // The first operand that cannot be read as a string ends the name list and becomes the
          // condition.
          fin = false;
          break;
        }
      }
      // When every operand read as a string, step back so the last one is taken as the condition.
      if (fin)
        it.prior();
      op = (Operation) it.current();
      colonnes = new String[cols.size()];
      for (int i = 0; i < colonnes.length; i++)
        colonnes[i] = (String) cols.get(i);
    }
    // The source holds the new row at index 1 and the old row at index 2.
    ReadRow[] rows = (ReadRow[]) source;
    // With no old row there is nothing to compare, so the edit passes.
    if (rows[2] == null) {
      return true;
    }
    try {
      if (op.getBooleanValue(source))
        return true;
    }
    catch (Exception bizarr) {
      bizarr.printStackTrace();
      throw bizarr;
    }
    DataSet ds = (DataSet) ( (ReadRow[]) source)[0];
    // Example: with names prix and qte and a false condition, an edit that changes only prix
    // fails.
    for (int i = 0; i < colonnes.length; i++) {
      if (!FiltreColonneOperator.equal(rows[1], rows[2], colonnes[i]))
        return false;
    }
    return true;
  }
}
