/*
 * Maps one row of a DataSet to a plain object of thirteen fields and back. The DataSet constructor
 * reads each column by name into its field. The setters change fields in memory only.
 * updateDataSet writes every field to the DataSet under the same column names the constructor
 * reads from.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;
import com.talvalix.security.interfaces.IDroit;

import brivavia.util.IBDDataSet;

public class Droit implements IDroit {

    /**
     * The int fields stay 0 and the String fields stay null until set, since the no-arg
     * constructor assigns nothing.
     */
    private int code;
    private int codeGroupe;
    private int listeTables;
    private String parametres;
    private int codeMatriceTransition;
    private int operation;
    /**
     * Read from and written to the column "code_categorie", whose name differs from the field's.
     */
    private int categorieDroit;
    private String hostnameMask;
    private String choixTypeSimple;
    private String codeTypeHeritage;
    private String predicatPrefiltrageLignes;
    private String predicatPostfiltrageLignes;
    /**
     * Its column is "code_calendrier_" with a trailing underscore, and both the constructor and
     * updateDataSet must use that exact name.
     */
    private String codeCalendrier;

    /**
     * Used when fields are filled through the setters instead of from a row.
     */
    public Droit() {
    }

    public int getCode() {
	return code;
    }

    /**
     * Stores the value with no check, as does every setter below.
     */
    public void setCode(int value) throws Exception {
	code = value;
    }

    public int getCodeGroupe() {
	return codeGroupe;
    }

    public void setCodeGroupe(int value) throws Exception {
	codeGroupe = value;
    }

    public int getListeTables() {
	return listeTables;
    }

    public void setListeTables(int value) throws Exception {
	listeTables = value;
    }

    public String getParametres() {
	return parametres;
    }

    public void setParametres(String value) throws Exception {
	parametres = value;
    }

    public int getCodeMatriceTransition() {
	return codeMatriceTransition;
    }

    public void setCodeMatriceTransition(int value) throws Exception {
	codeMatriceTransition = value;
    }

    public int getOperation() {
	return operation;
    }

    public void setOperation(int value) throws Exception {
	operation = value;
    }

    public int getCategorieDroit() {
	return categorieDroit;
    }

    public void setCategorieDroit(int value) throws Exception {
	categorieDroit = value;
    }

    public String getHostnameMask() {
	return hostnameMask;
    }

    public void setHostnameMask(String value) throws Exception {
	hostnameMask = value;
    }

    public String getChoixTypeSimple() {
	return choixTypeSimple;
    }

    public void setChoixTypeSimple(String value) throws Exception {
	choixTypeSimple = value;
    }

    public String getCodeTypeHeritage() {
	return codeTypeHeritage;
    }

    public void setCodeTypeHeritage(String value) throws Exception {
	codeTypeHeritage = value;
    }

    public String getPredicatPrefiltrageLignes() {
	return predicatPrefiltrageLignes;
    }

    public void setPredicatPrefiltrageLignes(String value) throws Exception {
	predicatPrefiltrageLignes = value;
    }

    public String getPredicatPostfiltrageLignes() {
	return predicatPostfiltrageLignes;
    }

    public void setPredicatPostfiltrageLignes(String value) throws Exception {
	predicatPostfiltrageLignes = value;
    }

    public String getCodeCalendrier() {
	return codeCalendrier;
    }

    public void setCodeCalendrier(String value) throws Exception {
	codeCalendrier = value;
    }

    /**
     * Reads each field by exact column name, so the constructor and updateDataSet must stay paired
     * when a column is renamed. The double underscores in "liste__tables" and "choix__type_simple"
     * are part of the names.
     */
    public Droit(DataSet ds) throws Exception {
	this.code = ds.getInt("code");
	this.codeGroupe = ds.getInt("code_groupe");
	this.listeTables = ds.getInt("liste__tables");
	this.parametres = ds.getString("parametres");
	this.codeMatriceTransition = ds.getInt("code_matrice_transition");
	this.operation = ds.getInt("operation");
	this.categorieDroit = ds.getInt("code_categorie");
	this.hostnameMask = ds.getString("hostname_mask");
	this.choixTypeSimple = ds.getString("choix__type_simple");
	this.codeTypeHeritage = ds.getString("code_type_heritage");
	this.predicatPrefiltrageLignes = ds.getString("predicat_prefiltrage_lignes");
	this.predicatPostfiltrageLignes = ds.getString("predicat_postfiltrage_lignes");
	this.codeCalendrier = ds.getString("code_calendrier_");
    }

    /**
     * The int columns are written through IBDDataSet.setInt with an extra true argument, so the
     * DataSet passed in must also be an IBDDataSet. Otherwise the first cast throws
     * ClassCastException before any column is written.
     */
    public void updateDataSet(DataSet ds) throws Exception {
	((IBDDataSet) ds).setInt(true, "code", this.getCode());
	((IBDDataSet) ds).setInt(true, "code_groupe", this.getCodeGroupe());
	((IBDDataSet) ds).setInt(true, "liste__tables", this.getListeTables());
	// String columns use the plain DataSet setter, so a null from an unset field is passed on as
	// it is.
	ds.setString("parametres", this.getParametres());
	((IBDDataSet) ds).setInt(true, "code_matrice_transition", this.getCodeMatriceTransition());
	((IBDDataSet) ds).setInt(true, "operation", this.getOperation());
	((IBDDataSet) ds).setInt(true, "code_categorie", this.getCategorieDroit());
	ds.setString("hostname_mask", this.getHostnameMask());
	ds.setString("choix__type_simple", this.getChoixTypeSimple());
	ds.setString("code_type_heritage", this.getCodeTypeHeritage());
	ds.setString("predicat_prefiltrage_lignes", this.getPredicatPrefiltrageLignes());
	ds.setString("predicat_postfiltrage_lignes", this.getPredicatPostfiltrageLignes());
	ds.setString("code_calendrier_", this.getCodeCalendrier());
    }
}
