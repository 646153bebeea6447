/*
 * Contract for updating column types and setting aggregate values from a source row.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadWriteRow;

public interface DatatSetAggregator {
	void updateColumnTypeDefinition(Column col);
	void setAggregateValues(DataSet forgroupby,ReadWriteRow rowsource) throws Exception;

}
