/*
 * Holds one etatimprime row as fifteen plain fields that are not tied to any DataSet. The DataSet
 * constructor copies the current row's columns into the fields. The accessors then read and change
 * them in memory only. updateDataSet writes all fifteen back into the current row of a given
 * DataSet, using the same Fetatimprime column constants in the same order. Nothing reaches a
 * DataSet between those two points, so changes made through the setters stay in this object until
 * updateDataSet is called.
 */
package com.talvalix.util;

import com.borland.dx.dataset.DataSet;

import brivavia.util.IBDDataSet;

public class Etatimprime implements IEtatimprime
{
	private int code;
	private int typeElementImprime;
	/**
	 * Backed by the Fetatimprime.Operation column, not by a column named after the field.
	 */
	private int codeOperation;
	private int elementImprime;
	private String parametres;
	private String filtres;
	private String dateImpression;
	private String heureImpression;
	private String statutOperationImpression;
	private int codeobjet;
	/**
	 * Backed by the Fetatimprime.Statutvie column.
	 */
	private String codeStatutVie;
	private String motifStatutVie;
	private String dateStatutVie;
	private String heureStatutVie;
	private String codeCentreGestion;

	/**
	 * Leaves the five int fields at 0 and the ten String fields at null. An instance built this
	 * way and passed to updateDataSet writes those defaults into the row.
	 */
	public Etatimprime()
	{
	}

	public int getCode()
	{
		return this.code;
	}

	public void setCode(int value)
	throws Exception
	{
		// The plain assignment here, as in every setter of this class, never throws, but the
		// throws clause still makes callers handle Exception.
		this.code = value;
	}

	public int getTypeElementImprime()
	{
		return this.typeElementImprime;
	}

	public void setTypeElementImprime(int value)
	throws Exception
	{
		this.typeElementImprime = value;
	}

	public int getCodeOperation()
	{
		return this.codeOperation;
	}

	public void setCodeOperation(int value)
	throws Exception
	{
		this.codeOperation = value;
	}

	public int getElementImprime()
	{
		return this.elementImprime;
	}

	public void setElementImprime(int value)
	throws Exception
	{
		this.elementImprime = value;
	}

	public String getParametres()
	{
		return this.parametres;
	}

	public void setParametres(String value)
	throws Exception
	{
		this.parametres = value;
	}

	public String getFiltres()
	{
		return this.filtres;
	}

	public void setFiltres(String value)
	throws Exception
	{
		this.filtres = value;
	}

	public String getDateImpression()
	{
		return this.dateImpression;
	}

	public void setDateImpression(String value)
	throws Exception
	{
		this.dateImpression = value;
	}

	public String getHeureImpression()
	{
		return this.heureImpression;
	}

	public void setHeureImpression(String value)
	throws Exception
	{
		this.heureImpression = value;
	}

	public String getStatutOperationImpression()
	{
		return this.statutOperationImpression;
	}

	public void setStatutOperationImpression(String value)
	throws Exception
	{
		this.statutOperationImpression = value;
	}

	public int getCodeobjet()
	{
		return this.codeobjet;
	}

	public void setCodeobjet(int value)
	throws Exception
	{
		this.codeobjet = value;
	}

	public String getCodeStatutVie()
	{
		return this.codeStatutVie;
	}

	public void setCodeStatutVie(String value)
	throws Exception
	{
		this.codeStatutVie = value;
	}

	public String getMotifStatutVie()
	{
		return this.motifStatutVie;
	}

	public void setMotifStatutVie(String value)
	throws Exception
	{
		this.motifStatutVie = value;
	}

	public String getDateStatutVie()
	{
		return this.dateStatutVie;
	}

	public void setDateStatutVie(String value)
	throws Exception
	{
		this.dateStatutVie = value;
	}

	public String getHeureStatutVie()
	{
		return this.heureStatutVie;
	}

	public void setHeureStatutVie(String value)
	throws Exception
	{
		this.heureStatutVie = value;
	}

	public String getCodeCentreGestion()
	{
		return this.codeCentreGestion;
	}

	public void setCodeCentreGestion(String value)
	throws Exception
	{
		this.codeCentreGestion = value;
	}

	/**
	 * Takes a snapshot of the row ds is positioned on, so later moves of ds or edits to it do not
	 * reach these fields. Any exception from getInt or getString propagates, so no half-filled
	 * object is returned.
	 */
	public Etatimprime(DataSet ds)
	throws Exception
	{
		this.code = ds.getInt(Fetatimprime.Code);
		this.typeElementImprime = ds.getInt(Fetatimprime.Type_element_imprime);
		this.codeOperation = ds.getInt(Fetatimprime.Operation);
		this.elementImprime = ds.getInt(Fetatimprime.Element_imprime);
		this.parametres = ds.getString(Fetatimprime.Parametres);
		this.filtres = ds.getString(Fetatimprime.Filtres);
		this.dateImpression = ds.getString(Fetatimprime.Date_impression);
		this.heureImpression = ds.getString(Fetatimprime.Heure_impression);
		this.statutOperationImpression = ds.getString(Fetatimprime.Statut_operation__impression);
		this.codeobjet = ds.getInt(Fetatimprime.Codeobjet);
		this.codeStatutVie = ds.getString(Fetatimprime.Statutvie);
		this.motifStatutVie = ds.getString(Fetatimprime.Motif_statut_vie);
		this.dateStatutVie = ds.getString(Fetatimprime.Date_statut_vie);
		this.heureStatutVie = ds.getString(Fetatimprime.Heure_statut_vie);
		this.codeCentreGestion = ds.getString(Fetatimprime.Code_centre_gestion);
	}

	/**
	 * Writes into whatever row ds currently has and neither inserts nor posts a row, which is left
	 * to the caller. ds must also be an IBDDataSet, because the five int columns are set through
	 * that cast. Any other DataSet makes the first line throw ClassCastException before anything
	 * is written.
	 */
	public void updateDataSet(DataSet ds)
	throws Exception
	{
	    ((IBDDataSet)ds).setInt(true,Fetatimprime.Code,getCode());
	    ((IBDDataSet)ds).setInt(true,Fetatimprime.Type_element_imprime,getTypeElementImprime());
	    ((IBDDataSet)ds).setInt(true,Fetatimprime.Operation,getCodeOperation());
	    ((IBDDataSet)ds).setInt(true,Fetatimprime.Element_imprime,getElementImprime());
	    // String columns go through the plain DataSet.setString, so a null field value is handed
	    // to setString as it is.
	    ds.setString(Fetatimprime.Parametres,getParametres());
	    ds.setString(Fetatimprime.Filtres,getFiltres());
	    ds.setString(Fetatimprime.Date_impression,getDateImpression());
	    ds.setString(Fetatimprime.Heure_impression,getHeureImpression());
	    ds.setString(Fetatimprime.Statut_operation__impression,getStatutOperationImpression());
	    ((IBDDataSet)ds).setInt(true,Fetatimprime.Codeobjet,getCodeobjet());
	    ds.setString(Fetatimprime.Statutvie,getCodeStatutVie());
	    ds.setString(Fetatimprime.Motif_statut_vie,getMotifStatutVie());
	    ds.setString(Fetatimprime.Date_statut_vie,getDateStatutVie());
	    ds.setString(Fetatimprime.Heure_statut_vie,getHeureStatutVie());
	    ds.setString(Fetatimprime.Code_centre_gestion,getCodeCentreGestion());
	}
}
