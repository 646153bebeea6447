/*
 * Operator whose boolean test passes outright when the third row of the row array is present, and
 * otherwise defers to an Operation read from its own operands. Operands are parsed once, then
 * cached in colonnes and op.
 */
package brivavia.security;

import com.borland.dx.dataset.ReadRow;

import java.util.Vector;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

public class AddWithColumnOperator extends Operator {
  int taille = -1;
  String[] colonnes;
  Operation op;

  public AddWithColumnOperator(LocalFindModule fm) {
    lfm = fm;
  }

  /**
   * getDoubleValue
   *
   * @param it OperandIterator
   * @return double
   * @throws Exception
   */
  public double getDoubleValue(OperandIterator it) throws Exception {
    throw new Exception("Not implemented");
  }

  public Operator getInstance(LocalFindModule lfm) {
    return new AddWithColumnOperator(lfm);
  }

  public boolean getBooleanValue(OperandIterator it, Object o) throws Exception {
    it.top();
    int i = 0;
    boolean fin = true;
    // On the first call only, leading string operands become column names. The first operand whose
    // string read throws ends the list and, staying current, becomes the Operation. If every read
    // succeeds, prior steps back to the last operand.
    if (colonnes == null) {
      Vector cols = new Vector();
      while (it.next()) {
        try {
          String s = it.getStringValue();
          cols.add(s);
        }catch(Exception ignore){
          fin=false;
          break;
        }

      }
      if(fin)it.prior();
      op = (Operation) it.current();
      colonnes = new String[cols.size()];
      for (i = 0; i < colonnes.length; i++) {
        colonnes[i] = (String) cols.get(i);
      }
    }
    ReadRow[] rows = (ReadRow[]) o;
    if (rows[2] != null)return true;
    return op.getBooleanValue(o);
  }

}
