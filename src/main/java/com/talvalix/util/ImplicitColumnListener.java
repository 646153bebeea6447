/*
 * Read-only view of a column lookup link, implemented by ImplicitChangeListener: the implicant
 * column, the implied column or columns it fills, the lookup dataset and its column, the custom
 * listeners and the last lookup message.
 */
package com.talvalix.util;

import com.borland.dx.dataset.ColumnChangeListener;
import com.borland.dx.dataset.DataSet;

public interface ImplicitColumnListener  extends CustomableColumnChangedListener
{
	public String[] getImpactedCols();
  public String getImpliedCol();
  public DataSet getLookupDataSet();
  public ColumnChangeListener getCustomImplicantListener();
  public ColumnChangeListener getCustomImpliedListener();

  public String getLookupImplicantCol();
  public String getImplicantCol() ;
  
  public String getLookupMessage();
	
}
