package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.StorageDataSet;

import java.util.Map;

/**
 *  This interface is to allow the customisation of fieldCalculator. So an impl of this inreface make programmatically determine which fields needs to be set in a record of dataset or which feilds field cannot conatin a value. So based on these changes the fieldCalculator re-calculate all the impacted fields *
 */

public interface FieldCalculatorProvider
{
	/**
	 * Set up the fields to calculate (which must absolutely receive values) and
	 * the fields which cannot receive a value.
	 * 
	 * @param dataSet
	 *            The dataset whose fields are set up.
	 * @param params
	 *            The calculation parameters.
	 */

	public void setParameterizedCalcAndChangedFields(StorageDataSet dataSet,Map params) throws Exception;
}
