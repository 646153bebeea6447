/*
 * Accessor contract shared by the Detailrapportfusion value object and DetailrapportfusionDataSet,
 * so callers can take either one: one holds fields, the other reads the dataset's current row.
 * Every setter declares Exception because the dataset version writes through DataSet calls that
 * can fail.
 */
package com.talvalix.ai.dataintegrity;

public interface IDetailrapportfusion extends com.talvalix.util.ValueObject
{
    	
	
	public int getCode();
	public void setCode(int value) throws java.lang.Exception;
	
		
	public int getCodeRapportFusion();
	public void setCodeRapportFusion(int value) throws java.lang.Exception;
	
		
	public String getTableLigneModifiee();
	public void setTableLigneModifiee(String value) throws java.lang.Exception;
	
		
	public String getChampModifie();
	public void setChampModifie(String value) throws java.lang.Exception;
	
		
	/**
	 * Row codes travel as a single string, not as a list.
	 */
	public String getCodesLignesModifiees();
	public void setCodesLignesModifiees(String value) throws java.lang.Exception;
	
		
	public double getTempsDedoublonnage();
	public void setTempsDedoublonnage(double value) throws java.lang.Exception;
	
    
	/**
	 * Maps to column code_statut_vie in both implementations.
	 */
	public String getCodeStatutVie();
    public void setCodeStatutVie(String value) throws java.lang.Exception;
    
    
	//MODGEN>
}
