/*
 * Holds one working-calendar record as five strings and copies them between the bean and a
 * DataSet. The DataSet constructor reads the columns code, libelle, abreviation,
 * memo_description_texte and memo_description_xml, and updateDataSet writes the same five columns
 * back. A record that is loaded and then written therefore keeps its values.
 */
package com.talvalix.calendar;

import com.borland.dx.dataset.DataSet;

public class WorkingCalendar implements ICalendar
{

	/*******************************************************************************
	 * getCode
	 * return String
	 ******************************************************************************/ 
	public String getCode()
	{
		return this.code;
	}

	/*******************************************************************************
	 * setCode
	 * param value String
	 ******************************************************************************/ 
	public void setCode(String value) throws Exception
	{
		// Declares Exception although it only assigns, so callers must still catch or rethrow it.
		this.code=value;
	}

	/*******************************************************************************
	 * getLibelle
	 * return String
	 ******************************************************************************/ 
	public String getLibelle()
	{
		return this.libelle;
	}

	/*******************************************************************************
	 * setLibelle
	 * param value String
	 ******************************************************************************/ 
	public void setLibelle(String value) throws Exception
	{
		this.libelle=value;
	}

	/*******************************************************************************
	 * getAbreviation
	 * return String
	 ******************************************************************************/ 
	public String getAbreviation()
	{
		return this.abreviation;
	}

	/*******************************************************************************
	 * setAbreviation
	 * param value String
	 ******************************************************************************/ 
	public void setAbreviation(String value) throws Exception
	{
		this.abreviation=value;
	}

	/*******************************************************************************
	 * getDescriptionTexte
	 * return String
	 ******************************************************************************/ 
	public String getDescriptionTexte()
	{
		return this.descriptionTexte;
	}

	/*******************************************************************************
	 * setDescriptionTexte
	 * param value String
	 ******************************************************************************/ 
	public void setDescriptionTexte(String value) throws Exception
	{
		this.descriptionTexte=value;
	}

	/*******************************************************************************
	 * getDescriptionXml
	 * return String
	 ******************************************************************************/ 
	public String getDescriptionXml()
	{
		return this.descriptionXml;
	}

	/*******************************************************************************
	 * setDescriptionXml
	 * param value String
	 ******************************************************************************/ 
	public void setDescriptionXml(String value) throws Exception
	{
		this.descriptionXml=value;
	}

	/*******************************************************************************
	 * WorkingCalendar
	 ******************************************************************************/ 
	public WorkingCalendar()
	{
	}

	/**
	 * All five fields stay null after the no-argument constructor until a setter assigns them.
	 */
	private String code;
	private String libelle;
	private String abreviation;
	private String descriptionTexte;
	private String descriptionXml;
	/*******************************************************************************
	 * WorkingCalendar
	 * param ds DataSet
	 ******************************************************************************/ 
	public WorkingCalendar(DataSet ds) throws Exception
	{
		// These column names must match those in updateDataSet, or values read here would be
		// written to other columns.
		this.code=ds.getString("code");
		this.libelle=ds.getString("libelle");
		this.abreviation=ds.getString("abreviation");
		// The two description fields come from the columns with the memo_ prefix, not from columns
		// named after the fields.
		this.descriptionTexte=ds.getString("memo_description_texte");
		this.descriptionXml=ds.getString("memo_description_xml");
	}

	/*******************************************************************************
	 * updateDataSet
	 * param ds DataSet
	 ******************************************************************************/ 
	public void updateDataSet( DataSet ds) throws Exception
	{

		// Values go through the getters rather than the fields, so a subclass that overrides a
		// getter changes what is written.
		ds.setString("code",this.getCode());
		ds.setString("libelle",this.getLibelle());
		ds.setString("abreviation",this.getAbreviation());
		ds.setString("memo_description_texte",this.getDescriptionTexte());
		ds.setString("memo_description_xml",this.getDescriptionXml());
	}
}
