/*
 * Marks an ITableDao as the result type of IDataSetFacade.compare.
 */
package brivavia.util;

import com.talvalix.util.ITableDao;

public interface IDifferenceDataSet extends ITableDao {
}
