/*
 * Wraps a column change listener chosen by field metadata and runs the variable value's static
 * validation before it. The constructor resolves a field model code, reads the listener class name
 * from the cached fielddata entry and builds that class by reflection. validate and changed then
 * forward to the delegate when one was built.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.Variant;
import com.talvalix.security.interfaces.IFielddata;
import com.talvalix.util.CustomableColumnChangedAdapter;
import com.talvalix.util.Initializable;
import com.talvalix.util.ProcessListener;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.Map;

import brivavia.search.LocalFindModule;

public class ValeurVariableColumnChangeListener extends CustomableColumnChangedAdapter {

    private final ProcessListener processListener;
    private Variableobjet vo;
    /**
     * Delegate built in the constructor. It stays null when no fielddata entry or class name is
     * found, and both callbacks then skip it.
     */
    ColumnChangeListener ccl;
    LocalFindModule fm;

    public ValeurVariableColumnChangeListener(ProcessListener pl, Variableobjet vob, Map params,
            LocalFindModule lfm) throws Exception {
        this.fm = lfm;
        this.processListener = pl;
        this.vo = vob;
        String mc = vo.getCodeModeleChamp();

        // This local fm comes from params under "mdal.fm" and shadows the field, so the emptiness
        // checks below use it. The field keeps lfm, which changed passes on.
        LocalFindModule fm = (LocalFindModule) params.get("mdal.fm");
        Variable var = (Variable) ValueObjectCache.getById("variable", vo.getCodeVariable());
        boolean empty = fm.estVide(mc);
        // The value object's own model code wins. Only when it is empty does the variable's model
        // code take over, with the variable looked up by the value's variable code.
        if (empty) {
            mc = var.getCodeModeleChamp();
        }
        IFielddata ifield = (IFielddata) ValueObjectCache.getById("fielddata", mc);
        if (ifield == null) {
            return;
        }
        String sccl = ifield.getNomClasseAuditeur();
        if (fm.estVide(sccl)) {
            return;
        }
        ccl = (ColumnChangeListener) Class.forName(sccl.trim()).newInstance();
        // Initializable delegates receive the same params map that was given to this constructor.
        if (ccl instanceof Initializable) {
            ((Initializable) ccl).init(params);
        }
    }

    @Override
    public void validate(DataSet ds, Column column, Variant vrnt) throws Exception, DataSetException {
        if (ccl != null) {
            ccl.validate(ds, column, vrnt);
        }
    }

    @Override
    public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
        try {
            // Static validation runs first, so if it throws, the delegate never sees the change.
            vo.validationStatique(dataSet, column.getColumnName(), processListener, fm);
            if (ccl != null) {
                ccl.changed(dataSet, column, variant);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // The stack trace is printed, then only the message is carried into the
            // DataSetException.
            throw new DataSetException(ex.getMessage());
        }
    }
}
