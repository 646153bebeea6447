/*
 * Search term that carries a plain text value and adds nothing to the SQL query. It writes no
 * condition, reports zero parameters and returns positions unchanged, so it can sit among other
 * terms without shifting their placeholders. Its type is STRING, and it is built through the
 * static getStringTerm factories, optionally with a category.
 */
package brivavia.search;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ReadWriteRow;

import java.sql.PreparedStatement;

public class StringTerm  extends brivavia.search.Term
{

	private String value;
	public StringTerm()
	{
		super();
	}
	
	public StringBuffer getQueryCondition(StringBuffer bf,  brivavia.util.Dao dao) {
			return bf;	
	}
	
	public void setValue(String st) {
		value = st;
	}
	public String getValue() {
		return value;
	}
	protected StringTerm(String st) {
		value = st;
	}
	
	public static StringTerm getStringTerm(String st) {
		return new StringTerm(st);
	}
	protected StringTerm(String st, int codeCategori){
		value = st;
		// This sets only the int code, so categorie keeps its default "1"; Term.setCodeCategorie
		// would update both.
		codeCategorie = codeCategori;
	}
	
	public static StringTerm getStringTerm(String st, int codeCategori){
		return new StringTerm(st,codeCategori);
	}	
	
	/**
	 * Affecte la valeur si l'id de paramètre correspond à celui du terme.
	 * Permet de retrouver un terme de recherche d'une simple façon
	 */
	public void setByParamId(String parid, String criteria) {
		// Assigns only when this term has a parameter id equal to parid, so a term with a null pid
		// never matches.
		if ( pid != null && pid.equals(parid))
			setValue(criteria);
	}
	
	protected StringTerm(String st, String categori){
		value = st;
		// This sets only the category string, so codeCategorie keeps its default 1.
		categorie = categori;
	}
	
	public static StringTerm getStringTerm(String st, String categori){
		return new StringTerm(st,categori);
	}	
	
	public int getType() {
		return Term.STRING;
	}
  public String getOperator() {
  	return "";
  }
  	
	/**
	 * Returning the starting position unchanged agrees with getParamSize returning 0.
	 */
	public int setParams( Table t,  PreparedStatement ps,int posinit) throws Exception {
		return posinit;
	}

	public int createParamsColumns( Table t,  Column[] colonnes, int posinit) throws Exception {
		return posinit;	
	}
	
	public int setParams( Table t,  ReadWriteRow pr,int posinit) throws Exception {
		return posinit;
	}
  	
	@Override
	public int getParamSize() {		
		return 0;
	}

	
}
