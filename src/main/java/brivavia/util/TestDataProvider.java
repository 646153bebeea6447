/*
 * Declares a single callback that writes a field value into a QueryDataSet for a category.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;

import brivavia.search.Categorie;

public interface TestDataProvider {
	
	/**
	 * set la valeur d'un champs
	 */
	public void setValue(QueryDataSet ds,String values,int pos,Categorie currentCat) throws Exception;

}
