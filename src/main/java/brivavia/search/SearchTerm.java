/*
 * Contract for a search term that writes an SQL condition fragment into a StringBuffer and then
 * binds that fragment's parameters by position. The two setParams forms and createParamsColumns
 * each take the next free position and return the position after the last one they used.
 * getParamSize should match the number of placeholders the condition writes, so several terms can
 * share one statement. A term can also be found by its parameter id and given a value through
 * setByParamId.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

public interface SearchTerm extends Categorisable
{
	public void setParamId(String criteria);
	public String getSignature();
	/**
	 * The three type codes are 1, 2 and 4, which are distinct powers of two.
	 */
	public int LOGICAL =1;
	public int COMPARATOR = 2;	
	public int STRING = 4 ;
	public int getType();
	public String getOperator();
	
	public int createParamsColumns( Table t,  Column[] colonnes, int j) throws Exception;
	public int setParams( Table t,  ReadWriteRow pr, int j) throws Exception;	
	public StringBuffer getQueryCondition(StringBuffer bf,  brivavia.util.Dao dao);
	public int setParams( Table t,  PreparedStatement ps, int j) throws Exception;
	public int getParamSize();
		/**
	 * Renvoie un nom de paramètre mis pour de tronquemnt du fameux ?. 		
	 * @return java.lang.String
	 */
	public java.lang.String getParamId();
	public void setByParamId(String criteria, String paramId);

	public StringBuffer getQueryCondition(StringBuffer bf, brivavia.util.Dao dao, Table t);

}
