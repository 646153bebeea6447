/*
 * Filters a query data set by the value of a source field in another data set. requery builds a
 * parameterised select on the target table's custom column once, binds the source field's current
 * value (or a typed placeholder when it is null) and reruns the query. restaureQuery puts back an
 * earlier QueryDescriptor. The value getters read the source field and return null or 0 when the
 * data set is closed.
 */
package brivavia.util;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.ParameterRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;

public class FieldItemEditorFilter extends ItemEditorFilter
                                  implements DataSetAware
{
    private String sourceField;
    private DataSet dataSet;
	/**
	 * prf and qdf are created on the first requery and reused by every later call on this
	 * instance.
	 */
	ParameterRow prf;
	QueryDescriptor qdf ;
    public FieldItemEditorFilter()
    {
    }
	public FieldItemEditorFilter(String sourceField, String columnToFilter, String customColumnName,DataSet dataSet)
	{
		setSourceField(sourceField);
		setColumnToFilter(columnToFilter);
		setCustomColumnName(customColumnName);
		setDataSet(dataSet);		
	}

	/**
	 * Copies only the configuration, not prf or qdf, so the copy builds its own query on its first
	 * requery.
	 */
	public  FieldItemEditorFilter cloneInitialVersion()
	{
		FieldItemEditorFilter ief = new FieldItemEditorFilter();
		ief.setSourceField(getSourceField());
		ief.setColumnToFilter(getColumnToFilter());
		ief.setCustomColumnName(getCustomColumnName());
		ief.setDataSet(getDataSet());
		return ief;
	}	
    public String getSourceField()
    {
        return sourceField;
    }

    public void setSourceField(String newSourceField)
    {
        this.sourceField = newSourceField;
    }

	public String getStringValue() throws Exception
	{
		return (dataSet.isOpen()) ? dataSet.getString(sourceField) : null; 
	}
	
	public  String getStringValue(DataSet dataSet) throws Exception
	{
		return (dataSet.isOpen()) ? dataSet.getString(sourceField) : null; 
	}
	
	
	 
	public int getIntValue() throws Exception
	{
		return (dataSet.isOpen()) ? dataSet.getInt(sourceField) : 0; 
	}

	
	 
	public int getIntValue(DataSet dataSet) throws Exception
	{
		return (dataSet.isOpen()) ? dataSet.getInt(sourceField) : 0; 
	}
	
    
	public void setDataSet(DataSet newDataSet)
	{
		dataSet = newDataSet;
	}	
		
	public DataSet getDataSet()
	{
		return dataSet;
	}
    public void restaureQuery(DataSet ds,QueryDescriptor qd)
		throws Exception
    {
		QueryDataSet qds =(QueryDataSet)ds;
		// Descriptors are compared by reference; the same descriptor skips the close and rerun.
		if (qds.getQuery()==qd)return;
		qds.close();
		qds.setQuery(qd);
		qds.executeQuery();
    }
    public void requery(DataSet ds) throws Exception
	{
		requery(ds,dataSet);
	}
	
	
	public synchronized void requery(DataSet ds,DataSet dataSet)
		throws Exception
	{
		QueryDataSet qds = (QueryDataSet)ds;
		// Example: table CLIENTS and custom column ID give "select * from CLIENTS where ID =:ID",
		// with the parameter typed like ds's ID column.
		synchronized(this)
		{
			if (prf==null)
			{
				prf = new ParameterRow();
				Column colreqf = new Column();
		
				colreqf.setColumnName(getCustomColumnName());
		
				colreqf.setDataType(ds.getColumn(getCustomColumnName()).getDataType());
				prf.setColumns(new Column[]{colreqf});
				String table =ds.getTableName();
				String query= ("select * from "+	table+ " where "+ getCustomColumnName() +" =:"+getCustomColumnName() );
				qdf= new QueryDescriptor(qds.getQuery().getDatabase(),query,prf);
		
			}
	
		}
		Variant v =null;
		Column col = dataSet.getColumn(getSourceField());
		v = new Variant(col.getDataType());
		dataSet.getVariant(getSourceField(),v);
	    // The query is swapped only when it differs, and only after closing, so repeated calls
	    // just refresh.
	    if (qds.getQuery()!=qdf)
	        {
			qds.close();
			qds.setQuery(qdf);
	        }
	    // A null source value binds 0, BigDecimal 0 or a single space, chosen by the source
	    // column's type, instead of leaving the parameter unset.
	    if (v == null || v.isNull() || v.isAssignedNull())
	        {
            if (col.getDataType() ==  Variant.INT)
		        prf.setInt(getCustomColumnName(),0);
		    else if (col.getDataType() ==  Variant.BIGDECIMAL)
		        prf.setBigDecimal(getCustomColumnName(),new BigDecimal(0));
		    else
		        prf.setString(getCustomColumnName()," ");
		    if (qds.isOpen())
			    qds.refresh();
			else
			    qds.executeQuery();

	        return;
	        }
		// The parameter is set using the source column's type, which must be compatible with the
		// type of the custom column that prf was built with.
		if (col.getDataType() ==  Variant.INT)
		    prf.setInt(getCustomColumnName(),dataSet.getInt(getSourceField()));
		else if (col.getDataType() ==  Variant.BIGDECIMAL)
		    prf.setBigDecimal(getCustomColumnName(),dataSet.getBigDecimal(getSourceField()));
		else
		    prf.setString(getCustomColumnName(),dataSet.getString(getSourceField()));
		if (qds.isOpen())
			qds.refresh();
		else
		    qds.executeQuery();
	}
}
