/*
 * A TableDataSet that also records a linked dataset and a row number. The two-argument constructor
 * sets both; the code here only stores and returns them.
 */
package brivavia.util;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetAware;
import com.borland.dx.dataset.TableDataSet;

public class LigneParametreDataSet extends TableDataSet implements DataSetAware
{
	private DataSet dataSet;
	private int numLigne;
	
	public LigneParametreDataSet()
	{}
	public LigneParametreDataSet(DataSet linkedDataSet,int row)
	{
		setDataSet( linkedDataSet );
		setNumLigne( row );
	}
	public DataSet getDataSet()
	{ return dataSet; }
	public void setDataSet(DataSet newDataSet)
	{ dataSet=newDataSet; }
	
	public void setNumLigne(int newNumLigne)
	{ numLigne=newNumLigne; }
	public int getNumLigne()
	{ return numLigne; }
}
