/*
 * Holds application parameters under trimmed, lower-cased keys, loaded once from the parametre
 * table or filled by putParameter, so lookups match regardless of case.
 */
package brivavia.util;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.StringTokenizer;

import brivavia.search.LocalFindModule;

public class AppliParameters {
	Hashtable parametres;
	/**
	 * Each block split by sepbloc must contain "=", otherwise nextToken throws; the key is trimmed
	 * and lower-cased, the value kept as is. Example: "Mode = x;y=2" with ";" gives mode to " x"
	 * and y to "2".
	 */
	public static Hashtable parseParameters(String params,String sepbloc){
		Hashtable hparams = new Hashtable();
		StringTokenizer st = new StringTokenizer(params,sepbloc);
		while(st.hasMoreTokens()){
			StringTokenizer st2=new StringTokenizer(st.nextToken(),"=");
			hparams.put(st2.nextToken().trim().toLowerCase(),st2.nextToken());
		}
		return hparams;
	}

	public String getParameter(String paramName){
		if(parametres==null)return null;
		return (String)parametres.get(paramName.trim().toLowerCase());
	}
    public void putParameter(String paramName, String value){
        if(parametres==null)parametres=new Hashtable();
        parametres.put(paramName.trim().toLowerCase(), value);
    }

	/**
	 * Runs only once: if putParameter already created the table, nothing is loaded. Null codes are
	 * skipped and null values become "", since Hashtable rejects nulls.
	 */
	public void initParameters(LocalFindModule lfm) throws Exception{
		if(parametres!=null)return;
		Statement st = lfm.getDatabase().createStatement();
		String query = "select code, valeur  from parametre";
		ResultSet rs = st.executeQuery(query);
		parametres = new Hashtable();
		while(rs.next()){
			String code=rs.getString("code");
			if(code==null)continue;
			String valeur=rs.getString("valeur");
			if(valeur==null)valeur="";
			parametres.put(code.toLowerCase().trim(),valeur);
		}
		rs.close();
		st.close();
	}
}
