/*
 * Implements FieldCalculatorProvider with an empty method, leaving the dataset and parameters
 * untouched.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.StorageDataSet;

import java.util.Map;

public class FieldCalculatorAdapter implements FieldCalculatorProvider
{
    @Override
    public void setParameterizedCalcAndChangedFields(StorageDataSet sds,Map params) throws Exception
    {
    }
}
