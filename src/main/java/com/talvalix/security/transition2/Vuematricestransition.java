/*
 * Holds one row of the transition-matrix view as plain fields, with each column copied out of a
 * DataSet by the constructors and written back by updateDataSet. Column names come from the
 * constants in Fvuematricestransition, so both directions stay aligned only while each field is
 * paired with the same constant in each place. The two-argument constructor reads the six group,
 * user and right columns only when complete is true. getPredicat turns the stored predicate text
 * into a Predicate through an ArithmeticParser bound to the caller's LocalFindModule.
 */
package com.talvalix.security.transition2;

import com.borland.dx.dataset.DataSet;

import brivavia.math.ArithmeticParser;
import brivavia.math.Operation;
import brivavia.search.LocalFindModule;
import brivavia.security.Predicate;

/**
 * Vue d'accès à la base pour matrices de transitions
 */
public class Vuematricestransition implements IVuematricestransition{

  /**
   * Each field mirrors one view column; int fields start at 0 and String fields at null until a
   * setter or a DataSet constructor fills them.
   */
  private int codeMatrice;
  private String libelleMatrice;
  private String transitionKey;
  private int codeLigneTransition;
  private String libelleLigneTransition;
  private int codeOperation;
  private String champAudite;
  private String valeurInitiale;
  private String valeurModifiee;
  private String predicatTransition;
  private String codeStatutVie;
  private String libelleOperation;
  private String descriptionOperation;
  private String typeOperation;
  private String parametresOperation;
  private String commande;
  private int codeCategorie;
  private String parametresDroit;
  private String groupeOperation;
  /**
   * The six fields from codeGroupe to niveauGroupeDroit are loaded only by the complete form of
   * the DataSet constructor, so they keep their defaults for objects built with complete set to
   * false.
   */
  private int codeGroupe;
  private int codeUtilisateur;
  private String codeTypeHeritage;
  private int groupeUtilisateur;
  private int groupeDroit;
  private int niveauGroupeDroit;
  /**
   * Loaded by both DataSet constructor modes but has no setter, and updateDataSet does not write
   * it, so its value comes only from a DataSet read.
   */
  private int codeObjetLigneTransition;

  /**
   * Leaves every field at its default; callers fill it through the setters before calling
   * updateDataSet.
   */
  public Vuematricestransition() {
  }

  public int getCodeMatrice() {
    return this.codeMatrice;
  }

  public void setCodeMatrice(int param) throws Exception {
    this.codeMatrice = param;

  }

  public String getLibelleMatrice() {
    return this.libelleMatrice;
  }

  public void setLibelleMatrice(String param) throws Exception {
    this.libelleMatrice = param;

  }

  public String getTransitionKey() {
    return this.transitionKey;
  }

  public void setTransitionKey(String param) throws Exception {
    this.transitionKey = param;

  }

  public int getCodeLigneTransition() {
    return this.codeLigneTransition;
  }

  public void setCodeLigneTransition(int param) throws Exception {
    this.codeLigneTransition = param;

  }

  public String getLibelleLigneTransition() {
    return this.libelleLigneTransition;
  }

  public void setLibelleLigneTransition(String param) throws Exception {
    this.libelleLigneTransition = param;

  }

  public int getCodeOperation() {
    return this.codeOperation;
  }

  public void setCodeOperation(int param) throws Exception {
    this.codeOperation = param;

  }

  public String getChampAudite() {
    return this.champAudite;
  }

  public void setChampAudite(String param) throws Exception {
    this.champAudite = param;

  }

  public String getValeurInitiale() {
    return this.valeurInitiale;
  }

  public void setValeurInitiale(String param) throws Exception {
    this.valeurInitiale = param;

  }

  public String getValeurModifiee() {
    return this.valeurModifiee;
  }

  public void setValeurModifiee(String param) throws Exception {
    this.valeurModifiee = param;

  }

  public String getPredicatTransition() {
    return this.predicatTransition;
  }

  public void setPredicatTransition(String param) throws Exception {
    this.predicatTransition = param;

  }

  public String getCodeStatutVie() {
    return this.codeStatutVie;
  }

  public void setCodeStatutVie(String param) throws Exception {
    this.codeStatutVie = param;

  }

  public String getLibelleOperation() {
    return this.libelleOperation;
  }

  public void setLibelleOperation(String param) throws Exception {
    this.libelleOperation = param;

  }

  public String getDescriptionOperation() {
    return this.descriptionOperation;
  }

  public void setDescriptionOperation(String param) throws Exception {
    this.descriptionOperation = param;

  }

  public String getTypeOperation() {
    return this.typeOperation;
  }

  public void setTypeOperation(String param) throws Exception {
    this.typeOperation = param;

  }

  public String getParametresOperation() {
    return this.parametresOperation;
  }

  public void setParametresOperation(String param) throws Exception {
    this.parametresOperation = param;

  }

  public String getCommande() {
    return this.commande;
  }

  public void setCommande(String param) throws Exception {
    this.commande = param;

  }

  /**
   * The accessor name differs from the field: it reads codeCategorie, which the constructor and
   * updateDataSet pair with the Code_categorie column.
   */
  public int getCategorieOperation() {
    return this.codeCategorie;
  }

  public void setCategorieOperation(int param) throws Exception {
    this.codeCategorie = param;
  }

  public String getParametresDroit() {
    return this.parametresDroit;
  }

  public void setParametresDroit(String param) throws Exception {
    this.parametresDroit = param;

  }

  public String getGroupeOperation() {
    return this.groupeOperation;
  }

  public void setGroupeOperation(String param) throws Exception {
    this.groupeOperation = param;

  }

  public int getCodeGroupe() {
    return this.codeGroupe;
  }

  public void setCodeGroupe(int param) throws Exception {
    this.codeGroupe = param;

  }

  public int getCodeUtilisateur() {
    return this.codeUtilisateur;
  }

  public void setCodeUtilisateur(int param) throws Exception {
    this.codeUtilisateur = param;

  }

  public String getCodeTypeHeritage() {
    return this.codeTypeHeritage;
  }

  public void setCodeTypeHeritage(String param) throws Exception {
    this.codeTypeHeritage = param;

  }

  public int getGroupeUtilisateur() {
    return this.groupeUtilisateur;
  }

  public void setGroupeUtilisateur(int param) throws Exception {
    this.groupeUtilisateur = param;

  }

  public int getGroupeDroit() {
    return this.groupeDroit;
  }

  public void setGroupeDroit(int param) throws Exception {
    this.groupeDroit = param;

  }

  public int getNiveauGroupeDroit() {
    return this.niveauGroupeDroit;
  }

  public void setNiveauGroupeDroit(int param) throws Exception {
    this.niveauGroupeDroit = param;

  }

  /**
   * Delegates with complete set to true, so ds must expose all columns, including the six group
   * and right columns.
   */
  public Vuematricestransition(DataSet ds) throws Exception {
    this(ds, true);
  }

  /**
   * Reads each column from ds at the row it is currently positioned on, so callers move the cursor
   * first; a missing column makes the DataSet call throw, which propagates.
   */
  public Vuematricestransition(DataSet ds, boolean complete) throws Exception {
    this.codeMatrice = ds.getInt(Fvuematricestransition.Code_matrice);
    this.libelleMatrice = ds.getString(Fvuematricestransition.Libelle_matrice);
    this.transitionKey = ds.getString(Fvuematricestransition.Transition_key);
    this.codeLigneTransition = ds.getInt(Fvuematricestransition.Code_ligne_transition);
    this.libelleLigneTransition = ds.getString(Fvuematricestransition.Libelle_ligne_transition);
    this.codeOperation = ds.getInt(Fvuematricestransition.Code_operation);
    this.champAudite = ds.getString(Fvuematricestransition.Champ_audite);
    this.valeurInitiale = ds.getString(Fvuematricestransition.Valeur_initiale);
    this.valeurModifiee = ds.getString(Fvuematricestransition.Valeur_modifiee);
    this.predicatTransition = ds.getString(Fvuematricestransition.Predicat_transition);
    this.codeStatutVie = ds.getString(Fvuematricestransition.Code_statut_vie);
    this.libelleOperation = ds.getString(Fvuematricestransition.Libelle_operation);
    this.descriptionOperation = ds.getString(Fvuematricestransition.Description_operation);
    this.typeOperation = ds.getString(Fvuematricestransition.Type_operation);
    this.parametresOperation = ds.getString(Fvuematricestransition.Parametres_operation);
    this.commande = ds.getString(Fvuematricestransition.Commande);
    this.codeCategorie = ds.getInt(Fvuematricestransition.Code_categorie);
    this.parametresDroit = ds.getString(Fvuematricestransition.Parametres_droit);
    this.groupeOperation = ds.getString(Fvuematricestransition.Groupe_operation);
    this.codeObjetLigneTransition = ds.getInt(Fvuematricestransition.CodeObjetLigneTransition);
    // Lets callers build from a DataSet without the group columns. For example, with complete
    // false, codeGroupe stays 0 and codeTypeHeritage stays null.
    if (complete){
      this.codeGroupe = ds.getInt(Fvuematricestransition.Code_groupe);
      this.codeUtilisateur = ds.getInt(Fvuematricestransition.Code_utilisateur);
      this.codeTypeHeritage = ds.getString(Fvuematricestransition.Code_type_heritage);
      this.groupeUtilisateur = ds.getInt(Fvuematricestransition.Groupe_utilisateur);
      this.groupeDroit = ds.getInt(Fvuematricestransition.Groupe_droit);
      this.niveauGroupeDroit = ds.getInt(Fvuematricestransition.Niveau_groupe_droit);
    }
  }

  /**
   * Writes each field except codeObjetLigneTransition into the row ds is positioned on, using the
   * same column constants as the constructor, so a read followed by this call round-trips those
   * columns.
   */
  public void updateDataSet(DataSet ds) throws Exception {
    ds.setInt(Fvuematricestransition.Code_matrice, getCodeMatrice());
    ds.setString(Fvuematricestransition.Libelle_matrice, getLibelleMatrice());
    ds.setString(Fvuematricestransition.Transition_key, getTransitionKey());
    ds.setInt(Fvuematricestransition.Code_ligne_transition, getCodeLigneTransition());
    ds.setString(Fvuematricestransition.Libelle_ligne_transition,
                   getLibelleLigneTransition());
    ds.setInt(Fvuematricestransition.Code_operation, getCodeOperation());
    ds.setString(Fvuematricestransition.Champ_audite, getChampAudite());
    ds.setString(Fvuematricestransition.Valeur_initiale, getValeurInitiale());
    ds.setString(Fvuematricestransition.Valeur_modifiee, getValeurModifiee());
    ds.setString(Fvuematricestransition.Predicat_transition,
                   getPredicatTransition());
    ds.setString(Fvuematricestransition.Code_statut_vie, getCodeStatutVie());
    ds.setString(Fvuematricestransition.Libelle_operation, getLibelleOperation());
    ds.setString(Fvuematricestransition.Description_operation,
                   getDescriptionOperation());
    ds.setString(Fvuematricestransition.Type_operation, getTypeOperation());
    ds.setString(Fvuematricestransition.Parametres_operation, getParametresOperation());
    ds.setString(Fvuematricestransition.Commande, getCommande());
    ds.setInt(Fvuematricestransition.Code_categorie, getCategorieOperation());
    ds.setString(Fvuematricestransition.Parametres_droit, getParametresDroit());
    ds.setString(Fvuematricestransition.Groupe_operation, getGroupeOperation());
    // The group and right columns are written whether or not the object was loaded with complete.
    // An object built with complete false therefore writes 0 and null into these six columns.
    ds.setInt(Fvuematricestransition.Code_groupe, getCodeGroupe());
    ds.setInt(Fvuematricestransition.Code_utilisateur, getCodeUtilisateur());
    ds.setString(Fvuematricestransition.Code_type_heritage,
                   getCodeTypeHeritage());
    ds.setInt(Fvuematricestransition.Groupe_utilisateur, getGroupeUtilisateur());
    ds.setInt(Fvuematricestransition.Groupe_droit, getGroupeDroit());
    ds.setInt(Fvuematricestransition.Niveau_groupe_droit,
                   getNiveauGroupeDroit());
  }


  /**
   * Returns null when the predicate text counts as empty for lfm.estVide; otherwise builds a fresh
   * parser on each call and returns what it produces. Nothing is cached, and no exception from
   * parsing is caught here.
   */
  public Predicate getPredicat(LocalFindModule lfm) throws Exception {
    // The emptiness test is left to lfm.estVide and runs on the untrimmed text, before the trim
    // below.
    if (lfm.estVide(getPredicatTransition()))
      return null;
    ArithmeticParser ap = new ArithmeticParser(lfm);
    // Leading and trailing whitespace is stripped before parsing, so stored text padded with
    // spaces parses the same as the bare expression.
    return ap.parse(getPredicatTransition().trim());
  }


  /**
   * Value comes only from the DataSet constructors, since the class offers no setter for it.
   */
  public int getCodeObjetLigneTransition() {
    return codeObjetLigneTransition;
  }
}
