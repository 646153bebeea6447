/*
 * Wraps one history-record row behind typed getters and setters. Each getter reads a Variant by
 * column name and converts it to int or String. The names are literal strings or Fhistoriqueobjet
 * constants. Each setter builds a fresh Variant and stores it through setVariant. Column metadata
 * comes from the HistoriqueobjetDataSet category. The two-string constructor keeps its date in a
 * field, and getDateActivation returns that field ahead of the row's date_valeur column.
 */
package com.talvalix.security;

import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.DataRowValueMetaData;
import com.talvalix.ai.Fhistoriqueobjet;
import com.talvalix.ai.RowValueMetaData;

import java.util.Map;

public class Historiqueobjet extends DataRowValue implements IHistoriqueobjet {
	/**
	 * Set only by the two-string constructor. setDateValeur writes the column and leaves this
	 * field unchanged.
	 */
	private String dateValeur;
	/**
	 * Set only by the two-string constructor and not read by any method of this class.
	 */
	private String valeurHistorisee;

	public Historiqueobjet() throws Exception {
	}

	/**
	 * mapcols is handed to DataRowValue together with the row; the one-argument row constructor
	 * passes null for it.
	 */
	public Historiqueobjet(ReadRow row, Map<String, Integer> mapcols) {
		super(row, mapcols);
	}

	/**
	 * Stores both values in fields and writes no column, so the row-backed getters do not see
	 * these values.
	 */
	public Historiqueobjet(String dateValeur, String valeurHistorisee) throws Exception {
		this.dateValeur = dateValeur;
		this.valeurHistorisee = valeurHistorisee;
	}

	/**
	 * Resolves the column metadata through the HistoriqueobjetDataSet category code.
	 */
	public RowValueMetaData getRowValueMetaData() throws Exception {
		return DataRowValueMetaData.getMetaData(HistoriqueobjetDataSet.CODE_CATEGORIE);
	}

	public Historiqueobjet(ReadRow ds) throws Exception {
		this(ds, null);
	}

	
	
	public int getCode() {
		// Reads the "code" column and converts its Variant to int with getInt.
		return this.getVariant("code").getInt();
	}

	public void setCode(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant("code", v);
	}

	
	public int getElementHistorise() {
		// These columns are addressed through Fhistoriqueobjet constants rather than literal
		// names, so a renamed column changes there.
		return this.getVariant(Fhistoriqueobjet.Element_historise).getInt();
	}

	public void setElementHistorise(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant(Fhistoriqueobjet.Element_historise, v);
	}

	
	public int getTypeElementHistorise() {
		return this.getVariant(Fhistoriqueobjet.Type_element_historise).getInt();
	}

	public void setTypeElementHistorise(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant(Fhistoriqueobjet.Type_element_historise, v);
	}

	
	public int getTypeElementLie() {
		return this.getVariant(Fhistoriqueobjet.Type_element_lie).getInt();
	}

	public void setTypeElementLie(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant(Fhistoriqueobjet.Type_element_lie, v);
	}

	
	public String getCodeChamp() {
		return this.getVariant("code_champ").getString();
	}

	public void setCodeChamp(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("code_champ", v);
	}

	
	public String getValeurPrecedente() {
		return this.getVariant("valeur_precedente").getString();
	}

	public void setValeurPrecedente(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("valeur_precedente", v);
	}

	
	public String getValeurActuelle() {
		return this.getVariant("valeur_actuelle").getString();
	}

	public void setValeurActuelle(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("valeur_actuelle", v);
	}

	
	public String getDateValeur() {
		// Always reads the column, unlike getDateActivation, which prefers the constructor's
		// field.
		return this.getVariant("date_valeur").getString();
	}

	public void setDateValeur(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("date_valeur", v);
	}

	
	public String getHeureValeur() {
		return this.getVariant("heure_valeur").getString();
	}

	public void setHeureValeur(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("heure_valeur", v);
	}

	
	public String getMotifEtat() {
		return this.getVariant("motif_etat").getString();
	}

	public void setMotifEtat(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("motif_etat", v);
	}

	
	public int getCodeListe() {
		return this.getVariant("code_liste").getInt();
	}

	public void setCodeListe(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant("code_liste", v);
	}

	
	public String getDescription() {
		return this.getVariant("memo_description").getString();
	}

	public void setDescription(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("memo_description", v);
	}

	
	public String getCheminUploadFichier() {
		return this.getVariant("chemin_upload_fichier").getString();
	}

	public void setCheminUploadFichier(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant("chemin_upload_fichier", v);
	}

	
	public String getCodeStatutVie() {
		return this.getVariant(Fhistoriqueobjet.Statutvie).getString();
	}

	public void setCodeStatutVie(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant(Fhistoriqueobjet.Statutvie, v);
	}

	
	public String getMotifStatutVie() {
		return this.getVariant(Fhistoriqueobjet.Motif_statut_vie).getString();
	}

	public void setMotifStatutVie(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant(Fhistoriqueobjet.Motif_statut_vie, v);
	}

	
	public String getDateStatutVie() {
		return this.getVariant(Fhistoriqueobjet.Date_statut_vie).getString();
	}

	public void setDateStatutVie(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant(Fhistoriqueobjet.Date_statut_vie, v);
	}

	
	public String getHeureStatutVie() {
		return this.getVariant(Fhistoriqueobjet.Heure_statut_vie).getString();
	}

	public void setHeureStatutVie(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant(Fhistoriqueobjet.Heure_statut_vie, v);
	}

	public String getCodeCentreGestion() {
		return this.getVariant(Fhistoriqueobjet.Code_centre_gestion).getString();
	}

	public void setCodeCentreGestion(String value) throws Exception {
		Variant v = new Variant();
		v.setString(value);
		this.setVariant(Fhistoriqueobjet.Code_centre_gestion, v);
	}

	public int getCodeobjet() {
		return this.getVariant(Fhistoriqueobjet.Codeobjet).getInt();
	}

	public void setCodeobjet(int value) throws Exception {
		Variant v = new Variant();
		v.setInt(value);
		this.setVariant(Fhistoriqueobjet.Codeobjet, v);
	}

	@Override
	public String getDateActivation() throws Exception {
		// A record built with ("01/02", "x") returns "01/02" here whatever date_valeur holds;
		// other records fall through to the column.
		if(dateValeur != null)
			return dateValeur;
		return getVariant("date_valeur").getString();
	}

	@Override
	public String getDateCloture() throws Exception {
		Variant v = this.getVariant("date_cloture");
		// This is the only getter in the class that checks for a missing Variant, returning null
		// instead of dereferencing it.
		return v == null ? null : v.getString();
	}

	@Override
	public void setDateCloture(String dateStatutVie) throws Exception {
		// Unlike the other setters, this one passes 16 to the Variant constructor before storing
		// the string in the date_cloture column.
		Variant v = new Variant(16);
		v.setString(dateStatutVie);
		this.setVariant("date_cloture", v);
	}

}
