/*
 * Holds one operation record as 26 plain fields, copied in from the current row of a DataSet by
 * the DataSet constructor and copied back out by updateDataSet. Between those two steps, callers
 * read and change values through the getters and setters, which only return or assign the field.
 * The constructor and updateDataSet use the same column name for each field, so a row loaded and
 * written back unchanged keeps its values. The no-argument constructor builds an empty instance to
 * be filled through the setters.
 */
package com.talvalix.security;

import com.borland.dx.dataset.DataSet;

/**
 * Permet la gestion des opérations dans le logiciel. Contient les caractéristiques
 * de l'opération que l'on souhaite renseigner, chargées depuis un DataSet et
 * recopiées vers celui-ci.
 */
public class Operation implements com.talvalix.security.interfaces.IOperation
{
    /**
     * Leaves every int field at 0 and every String field null; calling updateDataSet on such an
     * instance writes those defaults into the row.
     */
    public Operation()
    {
    }

    //Numéro de l'opération
	private int code;

    //Libellé de l'opération
	private String libelle;

    //Description de l'opération
	private String description;

    //Type de l'opération
	private String type;

    //Numero d'operation precedente
	private int codePrecedent;

    //Commande associée à l'opération
	private String commande;

    //Numéro de la liste
	private int codeListe;

    /**
     * These fields have no comments of their own; like the ones above, they are set only by the
     * DataSet constructor or by their setters.
     */
    private int codeEntite;
    private String abreviation;
    private String codeCriticite;
    private String choixReversibiliteCritique;
    private String nomClasseAuditeur;
    private String cheminUploadFichier;
    private String groupe;
    private String codeStatutVie;
    private String motifStatutVie;
    /**
     * The date and time of the life status are kept as text, read with getString and written with
     * setString, with no parsing or format check.
     */
    private String dateStatutVie;
    private String heureStatutVie;
    private String codeCentreGestion;
	/**
	 * Maps to the column "codeobjet", written in lowercase with no separator, unlike the other
	 * column names.
	 */
	private int codeobjet;
    private String parametres;
    private String typeApplicationGroupage;
    private String partielGroupage;
	/**
	 * Maps to the column "code_categorie", not to a column named after the field.
	 */
	private int categorieOperation;
    private String choixValeurLegale;
    private String choixAffichable;

    public int getCode()
	{
		return this.code;
	}

	/**
	 * Every setter declares Exception but only assigns the value, so null, zero or negative values
	 * are stored as given without any check.
	 */
	public void setCode(int _value) throws Exception
	{
		this.code = _value;
	}

	public String getLibelle()
	{
		return this.libelle;
	}

	public void setLibelle(String _value) throws Exception
	{
		this.libelle = _value;
	}

	public String getDescription()
	{
		return this.description;
	}

	public void setDescription(String _value) throws Exception
	{
		this.description = _value;
	}

	public String getType()
	{
		return this.type;
	}

	public void setType(String _value) throws Exception
	{
		this.type = _value;
	}

	public int getCodePrecedent()
	{
		return this.codePrecedent;
	}

	public void setCodePrecedent(int _value) throws Exception
	{
		this.codePrecedent = _value;
	}

	public String getCommande()
	{
		return this.commande;
	}

	public void setCommande(String _value) throws Exception
	{
		this.commande = _value;
	}

	public int getCodeListe()
	{
		return this.codeListe;
	}

	public void setCodeListe(int _value) throws Exception
	{
		this.codeListe = _value;
	}

	public int getCodeEntite()
	{
		return this.codeEntite;
	}

	public void setCodeEntite(int _value) throws Exception
	{
		this.codeEntite = _value;
	}

	public String getAbreviation()
	{
		return this.abreviation;
	}

	public void setAbreviation(String _value) throws Exception
	{
		this.abreviation = _value;
	}

	public String getCodeCriticite()
	{
		return this.codeCriticite;
	}

	public void setCodeCriticite(String _value) throws Exception
	{
		this.codeCriticite = _value;
	}

	public String getChoixReversibiliteCritique()
	{
		return this.choixReversibiliteCritique;
	}

	public void setChoixReversibiliteCritique(String _value) throws Exception
	{
		this.choixReversibiliteCritique = _value;
	}

	public String getNomClasseAuditeur()
	{
		return this.nomClasseAuditeur;
	}

	public void setNomClasseAuditeur(String _value) throws Exception
	{
		this.nomClasseAuditeur = _value;
	}

	public String getCheminUploadFichier()
	{
		return this.cheminUploadFichier;
	}

	public void setCheminUploadFichier(String _value) throws Exception
	{
		this.cheminUploadFichier = _value;
	}

	public String getGroupe()
	{
		return this.groupe;
	}

	public void setGroupe(String _value) throws Exception
	{
		this.groupe = _value;
	}

	public String getCodeStatutVie()
	{
		return this.codeStatutVie;
	}

	public void setCodeStatutVie(String _value) throws Exception
	{
		this.codeStatutVie = _value;
	}

	public String getMotifStatutVie()
	{
		return this.motifStatutVie;
	}

	public void setMotifStatutVie(String _value) throws Exception
	{
		this.motifStatutVie = _value;
	}

	public String getDateStatutVie()
	{
		return this.dateStatutVie;
	}

	public void setDateStatutVie(String _value) throws Exception
	{
		this.dateStatutVie = _value;
	}

	public String getHeureStatutVie()
	{
		return this.heureStatutVie;
	}

	public void setHeureStatutVie(String _value) throws Exception
	{
		this.heureStatutVie = _value;
	}

	public String getCodeCentreGestion()
	{
		return this.codeCentreGestion;
	}

	public void setCodeCentreGestion(String _value) throws Exception
	{
		this.codeCentreGestion = _value;
	}

	public int getCodeobjet()
	{
		return this.codeobjet;
	}

	public void setCodeobjet(int _value) throws Exception
	{
		this.codeobjet = _value;
	}

	public String getParametres()
	{
		return this.parametres;
	}

	public void setParametres(String _value) throws Exception
	{
		this.parametres = _value;
	}

	public String getTypeApplicationGroupage()
	{
		return this.typeApplicationGroupage;
	}

	public void setTypeApplicationGroupage(String _value) throws Exception
	{
		this.typeApplicationGroupage = _value;
	}

	public String getPartielGroupage()
	{
		return this.partielGroupage;
	}

	public void setPartielGroupage(String _value) throws Exception
	{
		this.partielGroupage = _value;
	}

	public int getCategorieOperation()
	{
		return this.categorieOperation;
	}

	public void setCategorieOperation(int _value) throws Exception
	{
		this.categorieOperation = _value;
	}

	public String getChoixValeurLegale()
	{
		return this.choixValeurLegale;
	}

	public void setChoixValeurLegale(String _value) throws Exception
	{
		this.choixValeurLegale = _value;
	}

	public String getChoixAffichable()
	{
		return this.choixAffichable;
	}

	public void setChoixAffichable(String _value) throws Exception
	{
		this.choixAffichable = _value;
	}

	/**
	 * Reads the DataSet's current row, so the caller must position it on the wanted record first.
	 * No exception is caught here, so any exception raised by a DataSet read reaches the caller.
	 */
	public Operation(DataSet ds) throws Exception
	{
		// Six columns are read with getInt (code, code_precedent, code_liste_, code_entite,
		// codeobjet, code_categorie); the other twenty are read with getString.
		this.code = ds.getInt("code");
		this.libelle = ds.getString("libelle");
		// Several column names differ from the field names. For example, description comes from
		// "memo_description" and parametres from "memo_parametres".
		this.description = ds.getString("memo_description");
		this.type = ds.getString("type");
		this.codePrecedent = ds.getInt("code_precedent");
		this.commande = ds.getString("commande");
		// The trailing underscore in "code_liste_" is part of the column name, as in
		// "code_criticite_" and "choix__partiel_groupage_". The double underscores in the
		// "choix__" names are also part of the names. Any of these spelled differently no longer
		// names the same column.
		this.codeListe = ds.getInt("code_liste_");
		this.codeEntite = ds.getInt("code_entite");
		this.abreviation = ds.getString("abreviation");
		this.codeCriticite = ds.getString("code_criticite_");
		this.choixReversibiliteCritique = ds.getString("choix__reversibilite_critique");
		this.nomClasseAuditeur = ds.getString("nom_classe_auditeur");
		this.cheminUploadFichier = ds.getString("chemin_upload_fichier");
		this.groupe = ds.getString("groupe");
		this.codeStatutVie = ds.getString("code_statut_vie");
		this.motifStatutVie = ds.getString("motif_statut_vie");
		this.dateStatutVie = ds.getString("date_statut_vie");
		this.heureStatutVie = ds.getString("heure_statut_vie");
		this.codeCentreGestion = ds.getString("code_centre_gestion");
		this.codeobjet = ds.getInt("codeobjet");
		this.parametres = ds.getString("memo_parametres");
		this.typeApplicationGroupage = ds.getString("type_application_groupage");
		this.partielGroupage = ds.getString("choix__partiel_groupage_");
		this.categorieOperation = ds.getInt("code_categorie");
		this.choixValeurLegale = ds.getString("choix__valeur_legale");
		this.choixAffichable = ds.getString("choix__affichable");
	}

	/**
	 * Writes each field into the DataSet's current row through the getters, using the same column
	 * names and types as the constructor. Nothing here posts or saves the row; when it is stored
	 * is up to the caller.
	 */
	public void updateDataSet(DataSet ds) throws Exception {
		// When adding a field, put it in the field list, in the constructor and here, with the
		// same column name in both places. A field missing from one of these is not carried over
		// when a row is loaded and written back.
		ds.setInt("code", getCode());
		ds.setString("libelle", getLibelle());
		ds.setString("memo_description", getDescription());
		ds.setString("type", getType());
		ds.setInt("code_precedent", getCodePrecedent());
		ds.setString("commande", getCommande());
		ds.setInt("code_liste_", getCodeListe());
		ds.setInt("code_entite", getCodeEntite());
		ds.setString("abreviation", getAbreviation());
		ds.setString("code_criticite_", getCodeCriticite());
		ds.setString("choix__reversibilite_critique", getChoixReversibiliteCritique());
		ds.setString("nom_classe_auditeur", getNomClasseAuditeur());
		ds.setString("chemin_upload_fichier", getCheminUploadFichier());
		ds.setString("groupe", getGroupe());
		ds.setString("code_statut_vie", getCodeStatutVie());
		ds.setString("motif_statut_vie", getMotifStatutVie());
		ds.setString("date_statut_vie", getDateStatutVie());
		ds.setString("heure_statut_vie", getHeureStatutVie());
		ds.setString("code_centre_gestion", getCodeCentreGestion());
		ds.setInt("codeobjet", getCodeobjet());
		// The getter's value goes back to "memo_parametres", the column the constructor reads
		// parametres from.
		ds.setString("memo_parametres", getParametres());
		ds.setString("type_application_groupage", getTypeApplicationGroupage());
		ds.setString("choix__partiel_groupage_", getPartielGroupage());
		// Goes to "code_categorie", matching the column the constructor reads, not a name built
		// from categorieOperation.
		ds.setInt("code_categorie", getCategorieOperation());
		ds.setString("choix__valeur_legale", getChoixValeurLegale());
		// Null String fields are passed to setString unchanged, since no step here replaces them
		// with a default.
		ds.setString("choix__affichable", getChoixAffichable());

	}
	
	
}
