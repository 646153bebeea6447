/*
 * Holds one merge-report record as plain fields, detached from any data set. The DataSet
 * constructor copies eleven columns from the data set's current row, and updateDataSet writes the
 * same eleven columns back in the same order. A record can therefore be read, changed through the
 * setters, then stored again. The creation, last-update, creator and modifier columns that
 * RapportfusionDataSet handles are not part of this copy.
 */
package com.talvalix.ai.dataintegrity;

import com.borland.dx.dataset.DataSet;

public class Rapportfusion implements IRapportfusion {

	private int code;
	private String valeurConservee;
    private String valeurModifiee;
    /**
     * Backs getCodeCategorieFusionnee and maps to the Code_categorie column. It holds the row's
     * stored category value, not a category code of this class.
     */
    private int codeCategorie;
    private String libelle;
    private String champsAggreges;
    private String champsEffaces;
    private String ligneDepart;
    private String ligneArrivee;
    /**
     * The only field read with getDouble. An object built with the no-argument constructor starts
     * at 0.0 here, 0 in the int fields and null in the strings.
     */
    private double tempsDedoublonnage;
    private String codeStatutVie;

    public Rapportfusion() {
    }

    public int getCode(){
        return code;
    }

    /**
     * Declares Exception though it only assigns, as every setter here does, so callers must still
     * catch or declare it.
     */
    public void setCode(int value) throws Exception {
        this.code = value;
    }

    public String getValeurConservee(){
        return valeurConservee;
    }

    public void setValeurConservee(String value) throws Exception {
        this.valeurConservee = value;
    }

    public String getValeurModifiee(){
        return valeurModifiee;
    }

    public void setValeurModifiee(String value) throws Exception {
        this.valeurModifiee = value;
    }

    public int getCodeCategorieFusionnee(){
        return codeCategorie;
    }

    public void setCodeCategorieFusionnee(int value) throws Exception {
        this.codeCategorie = value;
    }

    public String getLibelle(){
        return libelle;
    }

    public void setLibelle(String value) throws Exception {
        this.libelle = value;
    }

    public String getChampsAggreges(){
        return champsAggreges;
    }

    public void setChampsAggreges(String value) throws Exception {
        this.champsAggreges = value;
    }

    public String getChampsEffaces(){
    	return champsEffaces;
    }

    public void setChampsEffaces(String value) throws Exception {
        this.champsEffaces = value;
    }

    public String getLigneDepart(){
        return ligneDepart;
    }

    public void setLigneDepart(String value) throws Exception {
        this.ligneDepart = value;
    }

    public String getLigneArrivee(){
        return ligneArrivee;
    }

    public void setLigneArrivee(String value) throws Exception {
        this.ligneArrivee = value;
    }

    public double getTempsDedoublonnage(){
        return tempsDedoublonnage;
    }

    public void setTempsDedoublonnage(double value) throws Exception {
        this.tempsDedoublonnage = value;
    }

    public String getCodeStatutVie(){
        return codeStatutVie;
    }

    public void setCodeStatutVie(String value) throws Exception {
        this.codeStatutVie = value;
    }



	/**
	 * Reads the current row of ds, so ds must be open and positioned on the row to copy. If a
	 * column is missing or ds is closed, the ds call throws and the exception leaves the
	 * constructor, so no object is created.
	 */
	public Rapportfusion(DataSet ds) throws Exception {
		this.code = ds.getInt(Frapportfusion.Code);
		this.valeurConservee = ds.getString(Frapportfusion.Valeur_conservee);
		this.valeurModifiee = ds.getString(Frapportfusion.Valeur_modifiee);
		this.codeCategorie = ds.getInt(Frapportfusion.Code_categorie);
        this.libelle = ds.getString(Frapportfusion.Libelle);
        this.champsAggreges = ds.getString(Frapportfusion.Champs_aggreges);
        this.champsEffaces = ds.getString(Frapportfusion.Champs_effaces);
        this.ligneDepart = ds.getString(Frapportfusion.Ligne_depart);
        this.ligneArrivee = ds.getString(Frapportfusion.Ligne_arrivee);
        this.tempsDedoublonnage = ds.getDouble(Frapportfusion.Temps_dedoublonnage);
        this.codeStatutVie = ds.getString(Frapportfusion.Statutvie);
	}



	/**
	 * Writes into the current row of ds through the getters, matching the constructor column for
	 * column. Posting or saving that row is left to the caller's handling of ds.
	 */
	public void updateDataSet(DataSet ds) throws Exception {
        ds.setInt(Frapportfusion.Code, this.getCode());
        ds.setString(Frapportfusion.Valeur_conservee, this.getValeurConservee());
        ds.setString(Frapportfusion.Valeur_modifiee, this.getValeurModifiee());
        ds.setInt(Frapportfusion.Code_categorie, this.getCodeCategorieFusionnee());
        ds.setString(Frapportfusion.Libelle, this.getLibelle());
        ds.setString(Frapportfusion.Champs_aggreges, this.getChampsAggreges());
        ds.setString(Frapportfusion.Champs_effaces, this.getChampsEffaces());
        ds.setString(Frapportfusion.Ligne_depart, this.getLigneDepart());
        ds.setString(Frapportfusion.Ligne_arrivee, this.getLigneArrivee());
        ds.setDouble(Frapportfusion.Temps_dedoublonnage, this.getTempsDedoublonnage());
        ds.setString(Frapportfusion.Statutvie, this.getCodeStatutVie());
	}

}
