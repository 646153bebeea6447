/*
 * Value-object contract for a printed-element record, with one getter and one setter per field.
 * Every setter declares Exception, so callers must handle or propagate it.
 */
package com.talvalix.util;

public interface IEtatimprime extends ValueObject
{
	/**
	 * Integer fields use int, so an absent value cannot be represented as null.
	 */
	public int getCode() ;
	public void setCode(int code) throws Exception;
	public int getTypeElementImprime();
	public void setTypeElementImprime(int type_element_imprime) throws Exception;
	public int getCodeOperation();
	public void setCodeOperation(int code_operation) throws Exception;
	public int getElementImprime();
	public void setElementImprime(int element_imprime) throws Exception;
	public String getParametres();
	public void setParametres(String parametres) throws Exception;
	public String getFiltres();
	public void setFiltres(String filtres) throws Exception;
	/**
	 * Dates and times are kept as strings, with no format fixed by this interface.
	 */
	public String getDateImpression();
	public void setDateImpression(String date_impression) throws Exception;
	public String getHeureImpression();
	public void setHeureImpression(String heure_impression) throws Exception;
	public String getStatutOperationImpression();
	public void setStatutOperationImpression(String statut_operation_impression) throws Exception;
	public int getCodeobjet();
	public void setCodeobjet(int codeobjet) throws Exception;
	/**
	 * The four StatutVie fields are all strings, unlike the int codes above.
	 */
	public String getCodeStatutVie();
	public void setCodeStatutVie(String code_statut_vie) throws Exception;
	public String getMotifStatutVie();
	public void setMotifStatutVie(String motif_statut_vie) throws Exception;
	public String getDateStatutVie();
	public void setDateStatutVie(String date_statut_vie) throws Exception;
	public String getHeureStatutVie();
	public void setHeureStatutVie(String heure_statut_vie) throws Exception;
	public String getCodeCentreGestion();
	public void setCodeCentreGestion(String code_centre_gestion) throws Exception;
	
}
