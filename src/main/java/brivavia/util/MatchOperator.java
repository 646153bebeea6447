package brivavia.util;

import com.borland.dx.dataset.DataSet;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.search.OperandIterator;
import brivavia.search.Operator;

/**
 * Operator whose boolean evaluations always return true, whatever the operands. Its double
 * evaluation always throws.
 */
public class MatchOperator extends Operator {

    public MatchOperator(LocalFindModule fm) {
        lfm = fm;
    }

    public double getDoubleValue(OperandIterator it)
            throws Exception {
        throw new Exception("Not implemented");
    }
    int taille = -1;
    String[] colonnes;
    Operation op;
    DataSet ds;

    /**
     * Each new instance is bound to the given find module.
     */
    public Operator getInstance(LocalFindModule lfm) {
        return new MatchOperator(lfm);
    }

    public boolean getBooleanValue(OperandIterator it) throws Exception {

        return true;
    }

    public boolean getBooleanValue(OperandIterator it, Object arg0) throws Exception {

        return true;
    }
}
