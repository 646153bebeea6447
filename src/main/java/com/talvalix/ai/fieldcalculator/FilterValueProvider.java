/*
 * Contract for objects that supply filter values: a list of values drawn from a dataset, or a
 * formula string built for a filter model, a row and a filter id. It also has a model setter and
 * an init that takes the configuration map.
 */
package com.talvalix.ai.fieldcalculator;

import com.borland.dx.dataset.StorageDataSet;
import com.talvalix.ai.RowValueObject;
import com.talvalix.ai.impl.IModelefiltre;

import java.util.List;
import java.util.Map;

public interface FilterValueProvider
{
   List<String> getFilterValues(StorageDataSet sds, Map configuration) throws Exception;

   String getFormulaFilterValues(IModelefiltre filterModel, RowValueObject rowValue, String filtreId, Map configuration) throws Exception;

   void setFilterModel(IModelefiltre model);

   public void init(Map configuration) throws Exception;
}
