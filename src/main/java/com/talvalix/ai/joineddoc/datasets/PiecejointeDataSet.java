/*
 * Gives typed read and write access to the rows of the piecejointe table through a dataset tied to
 * a find module. The constructor chooses the find module first, then runs jbInit, which opens the
 * dataset on a query whose filter is the Code column equal to '-1'. If the module holds nothing
 * under the category key, the constructor registers empty process and report lists for it, and it
 * links a master dataset last when one is given. Each column has four accessors. Two act on the
 * current row of this dataset through myds, and two act on a row passed by the caller. Getters
 * swallow any exception and return 0, 0.0 or null; setters let exceptions reach the caller.
 */
package com.talvalix.ai.joineddoc.datasets;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.joineddoc.ffiles.Fpiecejointe;
import com.talvalix.ai.joineddoc.interfaces.IPiecejointe;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class PiecejointeDataSet extends SimpleDataSet
        implements IPiecejointe {

  /**
   * Category code, used as an int and also, as the string "1083", as the key for the find module's
   * process and report lists.
   */
  public static final int CODE_CATEGORIE = 1083;
  /**
   * Derived from the category code: 1083 + 10000 = 11083.
   */
  public static final int CODE_RECHERCHE = CODE_CATEGORIE + 10000;
  /**
   * Quotes are included so the value drops straight into the SQL text as a literal, giving
   * ...=&apos;-1&apos; in the initial query.
   */
  public final static String CODE_IND_EMPTY_REQ = "'-1'";
  /**
   * Shared by setTableName and the initial select, so renaming it changes both the target table
   * and the query.
   */
  public final static String TABLENAME = "piecejointe";

  /**
   * Alias for this dataset, used by the accessors that take no row, so they act on the current
   * row. In the overloads that take a row, a parameter with the same name hides this field.
   */
  DataSet myds = this;
  /**
   * Same color as the find module's constant for mandatory fields, exposed here so callers can use
   * it without referring to LocalFindModule.
   */
  public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

  Table table;

  /**
   * No master and no explicit module, so the module comes from FindModuleProvider.
   */
  public PiecejointeDataSet() {
    this(null, null);
  }

  /**
   * Uses the given module and links no master.
   */
  public PiecejointeDataSet(LocalFindModule lfm) {
    this(null, lfm);
  }

  /**
   * Links the given master and takes the module from FindModuleProvider.
   */
  public PiecejointeDataSet(DataSet ds) {
    this(ds, null);
  }

  /**
   * Either argument may be null. A null module means the provider's module is used, and a null
   * master means no relation is created.
   */
  public PiecejointeDataSet(DataSet ds, LocalFindModule lfm) {

    // The module is set before jbInit and registration, which both depend on fm. The cast to
    // LocalFindModule runs outside the try, so a failing cast reaches the caller rather than being
    // printed.
    if (lfm != null) {
      fm = lfm;
    } else {
      fm = (LocalFindModule) FindModuleProvider.getFindModule();
    }

    // Any exception from init, registration or master linking is printed and swallowed. The object
    // is still returned, possibly without its master link or its category registration.
    try {
      jbInit();
      Categorie.get(CODE_CATEGORIE);
      // String form of the category code ("1083"), used as the key for the module's lists.
      String ccat = "" + CODE_CATEGORIE;
      // Empty process and report arrays are set only when the module has nothing under this key. A
      // second instance therefore leaves existing entries in place.
      if (!fm.hasDataSet(ccat)) {
        fm.setProcesses(new Traitement[0], ccat);
        fm.setReports(new Reportable[0], ccat);
      }
      // Linking happens after jbInit, so the relation is built on an already initialised dataset.
      if (ds != null) {
        setMaster(ds);
      }

    } catch (Exception exp) {
      exp.printStackTrace();
    }
  }

  /**
   * Runs the dataset setup between dataSetInitStarted and dataSetInitEnded. The category code and
   * table name are set before init so that init sees them.
   */
  private void jbInit() throws Exception {

    dataSetInitStarted(null);
    setCodeCategorie(CODE_CATEGORIE);
    this.setTableName(TABLENAME);

    // Yields "select * from piecejointe where " + the Code column name + "='-1'". Only rows whose
    // code equals -1 match this query.
    String qInit = "select * from " + TABLENAME + " where " + Fpiecejointe.Code + "=" + CODE_IND_EMPTY_REQ;
    // Passed to init by value, so init cannot change it. The check below therefore always calls
    // dataSetInitEnded here.
    boolean notifyEnd = false;

    init(qInit,
            true,
            true,
            true,
            true,
            true,
            true,
            notifyEnd);
    if (!notifyEnd) {
      dataSetInitEnded(null);
    }
  }

  // / Class d'ecoute de changement de la colonne *heurefin*
  class HeureFinChangeListener extends ColumnChangeAdapter {
    /**
     * Column change listener whose changed method has an empty body, so nothing happens when a
     * watched column changes.
     */
    public HeureFinChangeListener() {
      super();
    }

    /**
     * Receives the dataset, the column and the new value, and changes nothing.
     */
    @Override
    public void changed(DataSet dataSet, Column column, Variant value)
            throws DataSetException {

    }
  }

  /**
   * Calculated-field listener with an empty body. No calculated column gets a value from it.
   */
  class MyCalcListener implements CalcFieldsListener {
    @Override
    public void calcFields(ReadRow _dbrow, DataRow _cbrow, boolean _isMyCall)
            throws DataSetException {

    }
  }

  /**
   * A relation is built with zero master columns and zero detail columns. When the dataset is open
   * it is closed first, so the relation is created on a closed dataset, which stays closed here.
   */
  public void setMaster(DataSet master) throws Exception {
    String[] masterCols = new String[0];
    String[] detailCols = new String[0];
    if (this.isOpen())
      this.close();
    createRelation(master, this, masterCols, detailCols, null, fm);
  }

  /**
   * Int form of the category code, matching getCategorie.
   */
  @Override
  public int getCodeCategorie() {
    return CODE_CATEGORIE;
  }

  /**
   * String form of the same code, for example "1083".
   */
  @Override
  public String getCategorie() {
    return "" + CODE_CATEGORIE;
  }

  // ########################## DATA ACCSSORS #######################################//

  // Champ Code
  @Override
  public int getCode() {
    // Reads the current row. Any failure, such as no current row or a missing column, yields 0, so
    // a stored 0 and a failed read look the same.
    try {
      return myds.getInt(Fpiecejointe.Code);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Writes the current row; failures are passed to the caller.
   */
  @Override
  public void setCode(int value) throws Exception {
    myds.setInt(Fpiecejointe.Code, value);
  }

  /**
   * Reads the supplied row instead of this dataset's current row, with the same 0-on-failure rule.
   */
  public int getCode(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Code);
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Writes the supplied row instead of the current row; exceptions propagate.
   */
  public void setCode(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fpiecejointe.Code, value);
  }

  //Champ Element_base
  @Override
  public int getElementBase() {
    // Returns 0 on any read failure, like the other int getters.
    try {
      return myds.getInt(Fpiecejointe.Element_base);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public void setElementBase(int value) throws Exception {
    myds.setInt(Fpiecejointe.Element_base, value);
  }

  /**
   * Same read on a caller-supplied row.
   */
  public int getElementBase(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Element_base);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setElementBase(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fpiecejointe.Element_base, value);
  }

  //Champ Type_element_base
  @Override
  public int getTypeElementBase() {
    // Any exception yields 0.
    try {
      return myds.getInt(Fpiecejointe.Type_element_base);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public void setTypeElementBase(int value) throws Exception {
    myds.setInt(Fpiecejointe.Type_element_base, value);
  }

  /**
   * Reads the caller's row; failure gives 0.
   */
  public int getTypeElementBase(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Type_element_base);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setTypeElementBase(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fpiecejointe.Type_element_base, value);
  }

  //Champ Code_document
  @Override
  public String getCodeDocument() {
    // String getters return null on failure, so callers must handle null as well as stored values.
    try {
      return myds.getString(Fpiecejointe.Code_document);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setCodeDocument(String value) throws Exception {
    myds.setString(Fpiecejointe.Code_document, value);
  }

  /**
   * Same read on a caller-supplied row; null on failure.
   */
  public String getCodeDocument(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Code_document);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeDocument(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Code_document, value);
  }

  //Champ Nature_piece
  @Override
  public String getNaturePiece() {
    try {
      // Returns null on any failure.
      return myds.getString(Fpiecejointe.Nature_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setNaturePiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Nature_piece, value);
  }

  public String getNaturePiece(ReadRow myds) {
    // Row variant; null on failure.
    try {
      return myds.getString(Fpiecejointe.Nature_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setNaturePiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Nature_piece, value);
  }

  //Champ Designation
  @Override
  public String getDesignation() {
    // Returns null when the read throws.
    try {
      return myds.getString(Fpiecejointe.Designation);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setDesignation(String value) throws Exception {
    myds.setString(Fpiecejointe.Designation, value);
  }

  public String getDesignation(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Designation);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDesignation(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Designation, value);
  }

  //Champ Numero_piece
  @Override
  public String getNumeroPiece() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Numero_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setNumeroPiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Numero_piece, value);
  }

  public String getNumeroPiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Numero_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setNumeroPiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Numero_piece, value);
  }

  //Champ Date_signature
  @Override
  public String getDateSignature() {
    // The date is kept and returned as a string. No parsing or format check is done here.
    try {
      return myds.getString(Fpiecejointe.Date_signature);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setDateSignature(String value) throws Exception {
    // The string is written as given, with no date validation.
    myds.setString(Fpiecejointe.Date_signature, value);
  }

  public String getDateSignature(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Date_signature);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateSignature(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Date_signature, value);
  }

  //Champ Personne_signataire
  @Override
  public String getPersonneSignataire() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Personne_signataire);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setPersonneSignataire(String value) throws Exception {
    myds.setString(Fpiecejointe.Personne_signataire, value);
  }

  public String getPersonneSignataire(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Personne_signataire);
    } catch (Exception e) {
      return null;
    }
  }

  public void setPersonneSignataire(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Personne_signataire, value);
  }

  //Champ Nom_signataire
  @Override
  public String getNomSignataire() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Nom_signataire);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setNomSignataire(String value) throws Exception {
    myds.setString(Fpiecejointe.Nom_signataire, value);
  }

  public String getNomSignataire(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Nom_signataire);
    } catch (Exception e) {
      return null;
    }
  }

  public void setNomSignataire(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Nom_signataire, value);
  }

  //Champ Lieu_signature_piece
  @Override
  public String getLieuSignaturePiece() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Lieu_signature_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setLieuSignaturePiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Lieu_signature_piece, value);
  }

  public String getLieuSignaturePiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Lieu_signature_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setLieuSignaturePiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Lieu_signature_piece, value);
  }

  //Champ Date_expiration
  @Override
  public String getDateExpiration() {
    // Stored as a string like the other dates; null on failure.
    try {
      return myds.getString(Fpiecejointe.Date_expiration);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setDateExpiration(String value) throws Exception {
    // Written unchanged, with no date check.
    myds.setString(Fpiecejointe.Date_expiration, value);
  }

  public String getDateExpiration(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Date_expiration);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateExpiration(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Date_expiration, value);
  }

  //Champ Type_fournisseur_piece
  @Override
  public String getTypeFournisseurPiece() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Type_fournisseur_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setTypeFournisseurPiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Type_fournisseur_piece, value);
  }

  public String getTypeFournisseurPiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Type_fournisseur_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setTypeFournisseurPiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Type_fournisseur_piece, value);
  }

  //Champ Etat_fourniture_piece
  @Override
  public String getEtatFourniturePiece() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Etat_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setEtatFourniturePiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Etat_fourniture_piece, value);
  }

  public String getEtatFourniturePiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Etat_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setEtatFourniturePiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Etat_fourniture_piece, value);
  }

  //Champ Date_fourniture_piece
  @Override
  public String getDateFourniturePiece() {
    // Another date held as text; null on failure.
    try {
      return myds.getString(Fpiecejointe.Date_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setDateFourniturePiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Date_fourniture_piece, value);
  }

  public String getDateFourniturePiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Date_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateFourniturePiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Date_fourniture_piece, value);
  }

  //Champ Heure_fourniture_piece
  @Override
  public String getHeureFourniturePiece() {
    // The time is held as text and returned without parsing; null on failure.
    try {
      return myds.getString(Fpiecejointe.Heure_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setHeureFourniturePiece(String value) throws Exception {
    myds.setString(Fpiecejointe.Heure_fourniture_piece, value);
  }

  public String getHeureFourniturePiece(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Heure_fourniture_piece);
    } catch (Exception e) {
      return null;
    }
  }

  public void setHeureFourniturePiece(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Heure_fourniture_piece, value);
  }

  //Champ Chemin_upload_document
  @Override
  public String getCheminUploadDocument() {
    // Returns the stored path text unchanged; null on failure.
    try {
      return myds.getString(Fpiecejointe.Chemin_upload_document);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setCheminUploadDocument(String value) throws Exception {
    // The path string is stored as given, with no check that it exists.
    myds.setString(Fpiecejointe.Chemin_upload_document, value);
  }

  public String getCheminUploadDocument(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Chemin_upload_document);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCheminUploadDocument(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Chemin_upload_document, value);
  }

  //Champ Commentaires
  @Override
  public String getCommentaires() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Commentaires);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setCommentaires(String value) throws Exception {
    myds.setString(Fpiecejointe.Commentaires, value);
  }

  public String getCommentaires(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Commentaires);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCommentaires(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Commentaires, value);
  }

  //Champ Code_createur
  public int getCodeCreateur() {
    // Same 0-on-failure rule as the other int getters.
    try {
      return myds.getInt(Fpiecejointe.Code_createur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeCreateur(int value) throws Exception {
    myds.setInt(Fpiecejointe.Code_createur, value);
  }

  public int getCodeCreateur(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Code_createur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fpiecejointe.Code_createur, value);
  }

  //Champ Code_modificateur
  public int getCodeModificateur() {
    // Failure yields 0.
    try {
      return myds.getInt(Fpiecejointe.Code_modificateur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeModificateur(int value) throws Exception {
    myds.setInt(Fpiecejointe.Code_modificateur, value);
  }

  public int getCodeModificateur(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Code_modificateur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception {
    myds.setInt(Fpiecejointe.Code_modificateur, value);
  }

  //Champ Date_creation
  public String getDateCreation() {
    // Creation date as text; null on failure.
    try {
      return myds.getString(Fpiecejointe.Date_creation);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateCreation(String value) throws Exception {
    myds.setString(Fpiecejointe.Date_creation, value);
  }

  public String getDateCreation(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Date_creation);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateCreation(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Date_creation, value);
  }

  //Champ Date_derniere_maj
  public String getDateDerniereMaj() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Date_derniere_maj);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateDerniereMaj(String value) throws Exception {
    myds.setString(Fpiecejointe.Date_derniere_maj, value);
  }

  public String getDateDerniereMaj(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Date_derniere_maj);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Date_derniere_maj, value);
  }

  //Champ Temps_derniere_maj
  @Override
  public double getTempsDerniereMaj() {
    // Read as a double. Any failure returns 0.0, which a real stored 0.0 would look the same as.
    try {
      return myds.getDouble(Fpiecejointe.Temps_derniere_maj);
    } catch (Exception e) {
      return 0.0;
    }
  }

  @Override
  public void setTempsDerniereMaj(double value) throws Exception {
    // Stores the double as given; exceptions propagate.
    myds.setDouble(Fpiecejointe.Temps_derniere_maj, value);
  }

  /**
   * Row variant; 0.0 on failure.
   */
  public double getTempsDerniereMaj(ReadRow myds) {
    try {
      return myds.getDouble(Fpiecejointe.Temps_derniere_maj);
    } catch (Exception e) {
      return 0.0;
    }
  }

  public void setTempsDerniereMaj(double value, ReadWriteRow myds) throws Exception {
    myds.setDouble(Fpiecejointe.Temps_derniere_maj, value);
  }

  //Champ Signature
  @Override
  public String getSignature() {
    // Returns null on failure.
    try {
      return myds.getString(Fpiecejointe.Signature);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setSignature(String value) throws Exception {
    myds.setString(Fpiecejointe.Signature, value);
  }

  @Override
  public String getSignature(ReadRow myds) {
    try {
      return myds.getString(Fpiecejointe.Signature);
    } catch (Exception e) {
      return null;
    }
  }

  @Override
  public void setSignature(String value, ReadWriteRow myds) throws Exception {
    myds.setString(Fpiecejointe.Signature, value);
  }

  //Champ Codeobjet
  @Override
  public int getCodeobjet() {
    // Returns 0 on failure.
    try {
      return myds.getInt(Fpiecejointe.Codeobjet);
    } catch (Exception e) {
      return 0;
    }
  }

  @Override
  public void setCodeobjet(int value) throws Exception {
    myds.setInt(Fpiecejointe.Codeobjet, value);
  }

  /**
   * Reads the caller's row; failure gives 0.
   */
  public int getCodeobjet(ReadRow myds) {
    try {
      return myds.getInt(Fpiecejointe.Codeobjet);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeobjet(int value, ReadWriteRow myds) throws Exception {
    // Writes the caller's row; exceptions reach the caller.
    myds.setInt(Fpiecejointe.Codeobjet, value);
  }

}
