/*
 * Declares the contract of a field calculator. It is set up with init and told of modified fields,
 * names the fields it sets via getFieldsToSet, and supplies an Operation per field for an
 * operation date. It also fills a destination row from a value row and a source dataset. Extending
 * raw Comparable gives implementations a natural order.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;

import java.util.List;
import java.util.Map;

import brivavia.math.Operation;
import brivavia.search.LocalFindModule;

public interface  FieldCalculator extends Comparable
{
	public void init(Map params, DataSet valDataSet) throws Exception;

	public void setModifiedFields(Map params, DataSet valDataSet)
			throws Exception;

	public List<String> getFieldsToSet();

	public Operation getOperation(String fieldName, LocalFindModule lfm,String dateOperation) throws Exception;

	public String getActivationDate();

	public String getDateCloture();

	public void setDateCloture(String dateCloture) throws Exception;

    public void setCalcFields(Map params, ReadRow valDataSet, DataRow destDataSet,
            DataSet srcDataSet, boolean batch) throws Exception;

    FieldFormulaAware getFormuleChamp();
    
}// end interface FieldCalculator
