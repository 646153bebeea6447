/*
 * Dataset that names its key field and returns a LocateDataSet that searches on a given field.
 */
package com.talvalix.ai.fieldcalculator;

import brivavia.util.LocateDataSet;

public interface LocateDataSetAware extends UniqueKeyFieldAware
{
   LocateDataSet getLocateDataSet(String fieldName);

}
