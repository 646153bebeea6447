/*
 * Listens on a data set for column changes and calculated-field requests, and forwards each one to
 * the FieldCalculator that a FieldCalculatorSet picks for the data set. init must run before
 * events arrive. It takes the LocalFindModule from params under "mdal.fm", keeps that params map
 * as shared state, and instantiates the class named by the application parameter
 * "mdal.fieldcalculatorset". Before each dispatch, the master data set, if any, is stored in
 * params under "dataset." plus its lower-cased table name. The listenParam flag blocks re-entry,
 * so changes a calculator makes while running are not dispatched again.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.fieldcalculator.FieldCalculator;
import com.talvalix.ai.fieldcalculator.FieldCalculatorSet;
import com.talvalix.ai.fieldcalculator.ParamFieldChangedListener;
import com.talvalix.util.CustomableColumnChangedAdapter;

import java.util.HashMap;
import java.util.Map;

import brivavia.search.LocalFindModule;

public class DefaultParamFieldChangedListener extends CustomableColumnChangedAdapter implements ParamFieldChangedListener {

    /**
     * This flag is read and written only under this object's monitor. It is cleared for the
     * duration of a dispatch and restored in finally.
     */
    private boolean listenParam = true;
    FieldCalculatorSet fcs;
 Map params=new HashMap();

    public DefaultParamFieldChangedListener() {
    }

    @Override
    public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException {
 
     if(dataSet.getMasterLink()!=null)
    {
        String master=dataSet.getMasterLink().getMasterDataSet().getTableName().toLowerCase();
        params.put("dataset."+master,dataSet.getMasterLink().getMasterDataSet());
    }

        // Checking and clearing the flag happen in one synchronized step, so a nested or
        // concurrent event returns without calculating.
        synchronized (this) {
            if (!this.listenParam) {
                                return;
            }
            this.listenParam = false;
        }
              try {
                FieldCalculator lic = fcs.getLineFieldCalculator((StorageDataSet)dataSet, params);
              if (lic != null) {
                    lic.init(params, dataSet);
                lic.setModifiedFields(params, dataSet);
            }
        } catch (Exception ignore) {
        ignore.printStackTrace();
        } finally {
            synchronized (this) { this.listenParam = true; }
        }

    }

    /**
     * The given map replaces the default params map. The named class needs a no-argument
     * constructor and must implement FieldCalculatorSet, or this method throws.
     */
    public void init(StorageDataSet sds, Map params) throws Exception {
        LocalFindModule lfm=(LocalFindModule)params.get("mdal.fm");
        this.params=params;
 String spcl = lfm.getStringAppliParameter("mdal.fieldcalculatorset", "com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet");
fcs=(FieldCalculatorSet)Class.forName(spcl.trim()).newInstance();
fcs.init(params);

    }

    @Override
    public void calcFields(ReadRow rr, DataRow dr,boolean bln) {
  // Errors while recording the master data set are swallowed, so the calculation still runs.
  // Beyond this point the row must be a StorageDataSet, or the cast fails and the error is
  // printed.
  try{
            DataSet dataSet=(DataSet)rr;
            if (dataSet.getMasterLink() != null) {
                String master = dataSet.getMasterLink().getMasterDataSet().getTableName().toLowerCase();
                params.put("dataset." + master, dataSet.getMasterLink().getMasterDataSet());
            }
        } catch (Exception ee) {
}
        synchronized (this) {
            if (!this.listenParam) {
                return;
            }
            this.listenParam = false;
        }
                     try {
                FieldCalculator lic = fcs.getLineFieldCalculator((StorageDataSet)rr, params);
                if (lic != null) {
                lic.init(params, (StorageDataSet) rr);
                lic.setCalcFields(params,rr,dr,(StorageDataSet) rr,bln);
            }
        } catch (Exception ignore) {
                ignore.printStackTrace();
       } finally {
            synchronized (this) { this.listenParam = true; }
    }

    }

}
