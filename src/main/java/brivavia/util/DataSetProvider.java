/*
 * Hands out a QueryDataSet for SQL text, plus an Afficheur.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

public interface DataSetProvider
{
	public QueryDataSet getDataSet(String sql) ;
	  public Afficheur getAfficheur();
}
