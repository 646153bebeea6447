/*
 * Accessor contract for a fusion report row: its code, the kept and modified values, a fused
 * category code, a label, the aggregated and erased field lists, start and end lines, a
 * deduplication time and a life status. Frapportfusion also names columns for minimised and
 * maximised fields, which have no accessor here. Every setter declares Exception, as in
 * IDetailrapportfusion.
 */
package com.talvalix.ai.dataintegrity;

public interface IRapportfusion extends com.talvalix.util.ValueObject
{
    	
	
	public int getCode();
	public void setCode(int value) throws java.lang.Exception;
	
		
	public String getValeurConservee();
	public void setValeurConservee(String value) throws java.lang.Exception;
	
		
	public String getValeurModifiee();
	public void setValeurModifiee(String value) throws java.lang.Exception;
	
		
	/**
	 * An int, while most other members here are strings.
	 */
	public int getCodeCategorieFusionnee();
	public void setCodeCategorieFusionnee(int value) throws java.lang.Exception;
	
		
	public String getLibelle();
	public void setLibelle(String value) throws java.lang.Exception;
	
		
	/**
	 * The field lists are single strings; this contract does not specify their format.
	 */
	public String getChampsAggreges();
	public void setChampsAggreges(String value) throws java.lang.Exception;
	
		
	public String getChampsEffaces();
	public void setChampsEffaces(String value) throws java.lang.Exception;
	
		
	/**
	 * Start and end lines are typed as String, not as row numbers.
	 */
	public String getLigneDepart();
	public void setLigneDepart(String value) throws java.lang.Exception;
	
		
	public String getLigneArrivee();
	public void setLigneArrivee(String value) throws java.lang.Exception;
	
		
	public double getTempsDedoublonnage();
	public void setTempsDedoublonnage(double value) throws java.lang.Exception;
	
	    
	public String getCodeStatutVie();
    public void setCodeStatutVie(String value) throws java.lang.Exception;
	
    
	//MODGEN>
}
