/*
 * Holds one member-list record as plain fields, with a DataExpress row as its source and its
 * destination. The `DataSet` constructor copies the columns of that dataset's current row into the
 * fields. `updateDataSet` writes every field back, in the same order, to another dataset's current
 * row. A few field names differ from their columns: parametres and commentaires map to memo_
 * columns, eMail to e_mail, and two member columns use a double underscore. The setters declare
 * `Exception` but only assign, so values are never checked until they are written back to a
 * dataset.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.interfaces.IObjetmembreliste;

/**
 * Implements `IObjetmembreliste` with fields only; it keeps no reference to any dataset.
 */
public class Objetmembreliste implements IObjetmembreliste{

	private int code;
	private int codeListe;
	private int typeElementMembre;
	private int elementMembre;
	private java.lang.String codeFonction;
	private java.lang.String designation;
	/**
	 * Amount stored as a double and copied with `getDouble`/`setDouble`, so no decimal scale is
	 * enforced.
	 */
	private double montant;
	private java.lang.String parametres;
	private java.lang.String eMail;
	private java.lang.String telephoneMobile;
	private java.lang.String commentaires;
	private java.lang.String codeStatutVie;
	private java.lang.String motifStatutVie;
	private java.lang.String dateStatutVie;
	private java.lang.String heureStatutVie;
	private java.lang.String codeCentreGestion;
	private int codeobjet;

	/**
	 * Leaves every int at 0, `montant` at 0.0 and every string at null.
	 */
	public Objetmembreliste() {
	};

	public int getCode() {
		return code;
	}

	public void setCode(int value) throws Exception {
		this.code = value;
	}

	public int getCodeListe() {
		return codeListe;
	}

	public void setCodeListe(int value) throws Exception {
		this.codeListe = value;
	}

	public int getTypeElementMembre() {
		return typeElementMembre;
	}

	public void setTypeElementMembre(int value) throws Exception {
		this.typeElementMembre = value;
	}

	public int getElementMembre() {
		return elementMembre;
	}

	public void setElementMembre(int value) throws Exception {
		this.elementMembre = value;
	}

	public java.lang.String getCodeFonction() {
		return codeFonction;
	}

	public void setCodeFonction(java.lang.String value) throws Exception {
		this.codeFonction = value;
	}

	public java.lang.String getDesignation() {
		return designation;
	}

	public void setDesignation(java.lang.String value) throws Exception {
		this.designation = value;
	}

	public double getMontant() {
		return montant;
	}

	public void setMontant(double value) throws Exception {
		this.montant = value;
	}

	public java.lang.String getParametres() {
		return parametres;
	}

	public void setParametres(java.lang.String value) throws Exception {
		this.parametres = value;
	}

	/**
	 * Maps to the column e_mail in both the constructor and `updateDataSet`.
	 */
	public java.lang.String getEMail() {
		return eMail;
	}

	public void setEMail(java.lang.String value) throws Exception {
		this.eMail = value;
	}

	public java.lang.String getTelephoneMobile() {
		return telephoneMobile;
	}

	public void setTelephoneMobile(java.lang.String value) throws Exception {
		this.telephoneMobile = value;
	}

	public java.lang.String getCommentaires() {
		return commentaires;
	}

	public void setCommentaires(java.lang.String value) throws Exception {
		this.commentaires = value;
	}

	public java.lang.String getCodeStatutVie() {
		return codeStatutVie;
	}

	public void setCodeStatutVie(java.lang.String value) throws Exception {
		this.codeStatutVie = value;
	}

	public java.lang.String getMotifStatutVie() {
		return motifStatutVie;
	}

	public void setMotifStatutVie(java.lang.String value) throws Exception {
		this.motifStatutVie = value;
	}

	public java.lang.String getDateStatutVie() {
		return dateStatutVie;
	}

	public void setDateStatutVie(java.lang.String value) throws Exception {
		this.dateStatutVie = value;
	}

	public java.lang.String getHeureStatutVie() {
		return heureStatutVie;
	}

	public void setHeureStatutVie(java.lang.String value) throws Exception {
		this.heureStatutVie = value;
	}

	public java.lang.String getCodeCentreGestion() {
		return codeCentreGestion;
	}

	public void setCodeCentreGestion(java.lang.String value) throws Exception {
		this.codeCentreGestion = value;
	}

	public int getCodeobjet() {
		return codeobjet;
	}

	public void setCodeobjet(int value) throws Exception {
		this.codeobjet = value;
	}

	/**
	 * Reads only the current row of `ds`. If any column read throws, the exception propagates and
	 * no object is built.
	 */
	public Objetmembreliste(DataSet ds) throws Exception {
		this.code = ds.getInt("code");
		this.codeListe = ds.getInt("code_liste");
		// The column name has two underscores before "membre"; the same spelling is used in
		// `updateDataSet`.
		this.typeElementMembre = ds.getInt("type_element__membre");
		this.elementMembre = ds.getInt("element__membre");
		this.codeFonction = ds.getString("code_fonction");
		this.designation = ds.getString("designation");
		this.montant = ds.getDouble("montant");
		// The field `parametres` comes from the column memo_parametres, and `commentaires` comes
		// from memo_commentaires.
		this.parametres = ds.getString("memo_parametres");
		this.eMail = ds.getString("e_mail");
		this.telephoneMobile = ds.getString("telephone_mobile");
		this.commentaires = ds.getString("memo_commentaires");
		this.codeStatutVie = ds.getString("code_statut_vie");
		this.motifStatutVie = ds.getString("motif_statut_vie");
		this.dateStatutVie = ds.getString("date_statut_vie");
		this.heureStatutVie = ds.getString("heure_statut_vie");
		this.codeCentreGestion = ds.getString("code_centre_gestion");
		this.codeobjet = ds.getInt("codeobjet");
	}

	/**
	 * Writes all 17 fields, including `code`, to the current row of `ds`, so that row's code is
	 * overwritten too. Reading a row with the constructor and then calling this on the same row
	 * writes back the values just read.
	 */
	public void updateDataSet(DataSet ds) throws Exception {
		ds.setInt("code", this.getCode());
		ds.setInt("code_liste", this.getCodeListe());
		ds.setInt("type_element__membre", this.getTypeElementMembre());
		ds.setInt("element__membre", this.getElementMembre());
		ds.setString("code_fonction", this.getCodeFonction());
		ds.setString("designation", this.getDesignation());
		ds.setDouble("montant", this.getMontant());
		ds.setString("memo_parametres", this.getParametres());
		ds.setString("e_mail", this.getEMail());
		ds.setString("telephone_mobile", this.getTelephoneMobile());
		ds.setString("memo_commentaires", this.getCommentaires());
		ds.setString("code_statut_vie", this.getCodeStatutVie());
		ds.setString("motif_statut_vie", this.getMotifStatutVie());
		ds.setString("date_statut_vie", this.getDateStatutVie());
		ds.setString("heure_statut_vie", this.getHeureStatutVie());
		ds.setString("code_centre_gestion", this.getCodeCentreGestion());
		ds.setInt("codeobjet", this.getCodeobjet());
	}

}
