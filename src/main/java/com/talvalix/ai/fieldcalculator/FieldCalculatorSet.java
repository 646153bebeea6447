package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.StorageDataSet;

import java.util.Map;

/**
 * This interface is essentially used for implementation of FieldCalculatorSet
 * in a modified manner for example variation based on user profile or location
 * etc.
 * 
 */
public interface FieldCalculatorSet {
	/**
	 * Initializes the FieldCalculatorSet using he provided parameters As such
	 * the parameters is dependant of each implementation.
	 */
	public void init(Map params) throws Exception;

	/**
	 * Returns the field calculator to calculate all the fields of the provided
	 * dataset. The implementation must return null if no actual fields exist for
	 * the provided
	 */
	public FieldCalculator getLineFieldCalculator(StorageDataSet dataSet,
			Map params) throws Exception;

	/**
	 * Returns the field calculator to calculate the field of the provided
	 * tablename. The following algoritm is used
	 * <ul>
	 * <li>get the model of filter</li>
	 * <li>for each filter field
	 * <ul>
	 * <li>if tree category is not empty get the value (or codeobjet)</li>
	 * </ul>
	 * 
	 * </ul>
	 */
	public FieldCalculator getFieldsCalculator(String tableName,
			String fieldName, String dtc, StorageDataSet dataSet, Map params)
			throws Exception;

	/**
	 * Registers a calculator in the set.
	 */
	public void add(FieldCalculator fc) throws Exception;
}// end interface FieldCalculatorSet
