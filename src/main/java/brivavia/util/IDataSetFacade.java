/*
 * Declares a cursor-style facade over a DataExpress DataSet. It covers navigation (first, next,
 * prior, last, current), lookup by string or int id, selection with fields, filters, sort and case
 * handling, loading value objects into a dataset, and post and open. compare reports the
 * differences from a mirror dataset as an IDifferenceDataSet, taking a FiltreLigne, matching
 * fields and diffLimit. getDetailDataSet reaches a detail facade by name.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;

import java.util.List;
import java.util.Set;

import brivavia.search.Field;
import brivavia.search.Table;
import brivavia.security.FiltreLigne;

public interface IDataSetFacade {

    public Object current();

    public void loadDataSet(List<com.talvalix.util.ValueObject> valueObjects,
            com.borland.dx.dataset.DataSet dataSet, String[] fieldNames) throws
            java.lang.Exception;

    public Set<String> getColumnNames();

    public Field getField(String colName);
    
    public Table getTable();

    public boolean locateById(String id, boolean equalLoc) throws Exception;

    public boolean locateById(int id, boolean equalLoc) throws Exception;

    public void select(String[] fieldNames, String[] filters,
            String[] sortNames, boolean caseInsensitive) throws java.lang.Exception;

    public IDifferenceDataSet compare(DataSet mirror, FiltreLigne ignoredLigne,
            boolean ignoreCaseDifferences,
            java.util.Set matchingFields, int diffLimit) throws Exception;
    
    public IDataSetFacade getDetailDataSet(String detailName);
    public int getRowCount();

    public void first();

    public boolean next();

    public boolean prior();

    public void last();

    public String getId();

    public boolean post() throws com.borland.dx.dataset.DataSetException;

    public boolean open() throws com.borland.dx.dataset.DataSetException;

}
