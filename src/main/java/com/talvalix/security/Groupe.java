/*
 * Holds one group record as plain fields: the DataSet constructor fills them from a data set's
 * current row, and updateDataSet writes them back to a data set's current row. Both methods use
 * the same sixteen column names, so a record read from one row and written to another carries
 * every one of those columns across. Setters only store the value given; no value is checked
 * between reading and writing.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.ffiles.Fgroupe;
import com.talvalix.security.interfaces.IGroupe;

import brivavia.util.IBDDataSet;

/**
 * Shares the IGroupe type with GroupeDataSet, which reads the same columns from a live row instead
 * of keeping its own copies.
 */
public class Groupe implements IGroupe {
	private int code;
	private String libelle;
	private String description;
	private String codeStatutVie;
	private String motifStatutVie;
	private String dateStatutVie;
	private String heureStatutVie;
	private String codeCentreGestion;
	/**
	 * Maps to the column "codeobjet", while the codeObjet field below maps to "code_objet". The
	 * two names differ only by letter case in Java, but they hold two distinct values.
	 */
	private int codeobjet;
	private String abreviation;
	private String path;
	private int maxChild;
	private int parent;
	private String natureUnite;
	/**
	 * The column name comes from the constant Fgroupe.Level rather than a literal. The constructor
	 * and updateDataSet both use that constant, so they stay in step.
	 */
	private int level;
	private int codeObjet;

	/**
	 * Leaves the int fields at 0 and the string fields at null until setters run, and
	 * updateDataSet on such an object writes those defaults.
	 */
	public Groupe() {
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) throws Exception {
		this.code = code;
	}

	public String getLibelle() {
		return libelle;
	}

	public void setLibelle(String libelle) throws Exception {
		this.libelle = libelle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) throws Exception {
		this.description = description;
	}

	public String getCodeStatutVie() {
		return codeStatutVie;
	}

	public void setCodeStatutVie(String codeStatutVie) throws Exception {
		this.codeStatutVie = codeStatutVie;
	}

	public String getMotifStatutVie() {
		return motifStatutVie;
	}

	public void setMotifStatutVie(String motifStatutVie) throws Exception {
		this.motifStatutVie = motifStatutVie;
	}

	public String getDateStatutVie() {
		return dateStatutVie;
	}

	public void setDateStatutVie(String dateStatutVie) throws Exception {
		this.dateStatutVie = dateStatutVie;
	}

	public String getHeureStatutVie() {
		return heureStatutVie;
	}

	public void setHeureStatutVie(String heureStatutVie) throws Exception {
		this.heureStatutVie = heureStatutVie;
	}

	public String getCodeCentreGestion() {
		return codeCentreGestion;
	}

	public void setCodeCentreGestion(String codeCentreGestion)
			throws Exception {
		this.codeCentreGestion = codeCentreGestion;
	}

	public int getCodeobjet() {
		return codeobjet;
	}

	public void setCodeobjet(int codeobjet) throws Exception {
		this.codeobjet = codeobjet;
	}

	public String getAbreviation() {
		return abreviation;
	}

	public void setAbreviation(String abreviation) throws Exception {
		this.abreviation = abreviation;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) throws Exception {
		this.path = path;
	}

	public int getMaxChild() {
		return maxChild;
	}

	public void setMaxChild(int maxChild) throws Exception {
		this.maxChild = maxChild;
	}

	public int getParent() {
		return parent;
	}

	public void setParent(int parent) throws Exception {
		this.parent = parent;
	}

	public String getNatureUnite() {
		return natureUnite;
	}

	public void setNatureUnite(String natureUnite) throws Exception {
		this.natureUnite = natureUnite;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) throws Exception {
		this.level = level;
	}

	public int getCodeObjet() {
		return codeObjet;
	}

	public void setCodeObjet(int codeObjet) throws Exception {
		this.codeObjet = codeObjet;
	}

	/**
	 * Reads every field from the row ds is positioned on. Any exception from the data set
	 * propagates, so no partly filled Groupe is returned.
	 */
	public Groupe(DataSet ds) throws Exception {
		code = ds.getInt("code");
		libelle = ds.getString("libelle");
		description = ds.getString("memo_description");
		codeStatutVie = ds.getString("code_statut_vie");
		motifStatutVie = ds.getString("motif_statut_vie");
		dateStatutVie = ds.getString("date_statut_vie");
		heureStatutVie = ds.getString("heure_statut_vie");
		codeCentreGestion = ds.getString("code_centre_gestion");
		codeobjet = ds.getInt("codeobjet");
		abreviation = ds.getString("abreviation");
		path = ds.getString("path");
		maxChild = ds.getInt("max_child");
		parent = ds.getInt("parent");
		natureUnite = ds.getString("nature_unite");
		level = ds.getInt(Fgroupe.Level);
		codeObjet = ds.getInt("code_objet");
	}

	/**
	 * Integer columns are written through IBDDataSet.setInt, so ds must be an IBDDataSet. Any
	 * other DataSet fails with ClassCastException at the first cast, before any column has been
	 * written.
	 */
	public void updateDataSet(DataSet ds) throws Exception {

		((IBDDataSet) ds).setInt(true, "code", getCode());
		// String columns use the plain DataSet setter; only the integer columns go through the
		// cast.
		ds.setString("libelle", getLibelle());
		ds.setString("memo_description", getDescription());
		ds.setString("code_statut_vie", getCodeStatutVie());
		ds.setString("motif_statut_vie", getMotifStatutVie());
		ds.setString("date_statut_vie", getDateStatutVie());
		ds.setString("heure_statut_vie", getHeureStatutVie());
		ds.setString("code_centre_gestion", getCodeCentreGestion());
		((IBDDataSet) ds).setInt(true, "codeobjet", getCodeobjet());
		ds.setString("abreviation", getAbreviation());
		ds.setString("path", getPath());
		((IBDDataSet) ds).setInt(true, "max_child", getMaxChild());
		((IBDDataSet) ds).setInt(true, "parent", getParent());
		ds.setString("nature_unite", getNatureUnite());
		((IBDDataSet) ds).setInt(true, Fgroupe.Level, getLevel());
		((IBDDataSet) ds).setInt(true, "code_objet", getCodeObjet());
	}

}
