/*
 * Gives typed access to the rows of the valeurvariable table under category 1066 and computes row
 * values from variable formulas. The constructor picks a find module and calls jbInit, which opens
 * the table with a query matching code '-1', marks a non-resolvable column and registers an edit
 * listener and a row filter. setMaster then replaces that query with one tied to a master dataset.
 * calculateValues walks the rows, taking each row's formula from its Variableobjet or from the
 * Variable at a date, and evaluates it with ArithmeticParser using global variables and the values
 * of earlier rows. getValueAtDate reads a cached history set keyed by object and variable, and on
 * a miss fills it through loadValuesInCache.
 */
package com.talvalix.ai.dataset;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.Fielddatatype;
import com.talvalix.ai.ValeurStatutVie;
import com.talvalix.ai.ffiles.Fvaleurvariable;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculator;
import com.talvalix.ai.fieldcalculator.DefaultFieldCalculatorSet;
import com.talvalix.ai.impl.CreateurValeurVariable;
import com.talvalix.ai.impl.Listevariableobjet;
import com.talvalix.ai.impl.Valeurvariable;
import com.talvalix.ai.impl.Variable;
import com.talvalix.ai.impl.VariableValueFilterRowListener;
import com.talvalix.ai.impl.Variableobjet;
import com.talvalix.security.Fielddata;
import com.talvalix.util.ValeurYesNo;
import com.talvalix.util.cache.OrderedByDateRowDataValueSet;
import com.talvalix.util.cache.ValueObjectCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import brivavia.math.ArithmeticParser;
import brivavia.search.LocalFindModule;
import brivavia.util.SimpleDataSet;

public class ValeurvariableDataSet extends brivavia.util.SimpleDataSet

                 implements com.talvalix.ai.impl.IValeurvariable {

  /**
   * Alias of this: every no-argument accessor below reads or writes the current row of this
   * dataset through it, while the overloads taking a ReadRow or ReadWriteRow act on the row passed
   * in.
   */
  DataSet myds = this;

  /**
   * Category code registered with the find module in the constructor, given to the edit listener
   * and the key provider in jbInit, and used as the cache category in loadValuesInCache.
   */
  public static final int CODE_CATEGORIE = 1066;

  public static final int CODE_RECHERCHE = 11066;

  /**
   * Quoted literal compared with the code column in the initial query built by jbInit, so that
   * query selects only rows whose code equals '-1'.
   */
  public static final java.lang.String CODE_IND_EMPTY_REQ = "'-1'";

  public static final java.lang.String TABLENAME = "valeurvariable";

  public static final java.awt.Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
  /**
   * Variable filter created in jbInit and registered with the find module inside a
   * MarqueurFilterRowListener; setFilterVariables changes the variables it uses.
   */
  VariableValueFilterRowListener vvf;
  private DataSet master;
  CreateurValeurVariable cvv;
  /**
   * Calculation parameters, filled by initVariables through initParamsForCalc and used by
   * calculateValues when the caller passes none.
   */
  private java.util.Map params;
  /**
   * Variable lists per object, keyed by the element_lie value as a string; created on the first
   * initVariables call, so it is null before that.
   */
  private java.util.Map<String, com.talvalix.ai.impl.Listevariableobjet> listes;
  /**
   * Shared empty list stored for objects whose list could not be built, so a later lookup finds an
   * entry instead of null.
   */
  com.talvalix.ai.impl.Listevariableobjet nullListe;
  /**
   * Calculator created by initCalcParams; calculateValues uses it to collect the global variables
   * of each parsed formula.
   */
  DefaultFieldCalculator dfc;
  /**
   * Values already known during one calculateValues pass, keyed by the lower-cased notation of
   * their variable, so later formulas can refer to earlier rows.
   */
  private java.util.Map<java.lang.String, Variant> variables;

  public ValeurvariableDataSet() {
    this(null, null);
  }

  public ValeurvariableDataSet(brivavia.search.LocalFindModule lfm) {
    this(null, lfm);
  }

  public ValeurvariableDataSet(DataSet ds) {
    this(ds, null);
  }

  /**
   * A null lfm falls back to the global find module, cast to LocalFindModule. Any exception from
   * initialisation or setMaster is printed and swallowed, so the object is returned even when
   * setup stopped partway.
   */
  public ValeurvariableDataSet(DataSet ds, brivavia.search.LocalFindModule lfm) {

    if (lfm != null) {
      fm = lfm;
    } else {
      fm = (LocalFindModule) brivavia.search.FindModuleProvider.getFindModule();
    }
    try {
      jbInit();
      brivavia.search.Categorie.get(CODE_CATEGORIE);
      String ccat = CODE_CATEGORIE + "";

      // Empty process and report arrays are registered only when the find module has no dataset
      // for this category yet, so earlier registrations are kept.
      if (!fm.hasDataSet(ccat)) {
        fm.setProcesses(new brivavia.util.Traitement[]{}, CODE_CATEGORIE + "");
        fm.setReports(new brivavia.util.Reportable[]{}, CODE_CATEGORIE + "");
      }
      if (ds != null) {
        setMaster(ds);
      }
    } catch (Exception exp) {

      exp.printStackTrace();
    }
  }

  class MyCalcListener implements com.borland.dx.dataset.CalcFieldsListener {

    public void calcFields(ReadRow readRow, DataRow data, boolean iscalcCurrent) throws com.borland.dx.dataset.DataSetException {
    }
  }

  class HeureFinChangeListener extends com.borland.dx.dataset.ColumnChangeAdapter {

    public void changed(com.borland.dx.dataset.DataSet dataSet,
        com.borland.dx.dataset.Column column,
        com.borland.dx.dataset.Variant variant) throws com.borland.dx.dataset.DataSetException {

    }
  }

  /**
   * Closes the dataset before relinking it. Both key column arrays are empty, so the master link
   * pairs no columns and the where clause comes entirely from getQueryCondition applied to those
   * empty arrays; the query is bound to master1.
   */
  public void setMaster(DataSet master1) throws Exception {
    String[] masterColumns = new String[]{};
    String[] columns = new String[]{};
    close();
    setMasterLink(new com.borland.dx.dataset.MasterLinkDescriptor(master1, masterColumns, columns, true, true, true));
    com.borland.dx.sql.dataset.Database database = fm.getDatabase();

    setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(database, "select * from " + TABLENAME + " where " + LocalFindModule.getQueryCondition(masterColumns, columns), master1));
  }

  public int getCodeCategorie() {
    return CODE_CATEGORIE;
  }

  public java.lang.String getCategorie() {
    return CODE_CATEGORIE + "";
  }

  /**
   * Same pattern for every no-argument getter below: read the column named in Fvaleurvariable from
   * the current row and return null (or 0 for numbers) if the read throws. A stored 0 cannot be
   * told apart from a failed read.
   */
  public java.lang.String getCode() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Setters, unlike getters, let the dataset exception propagate to the caller.
   */
  public void setCode(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code, x);
  }

  /**
   * ReadRow overload used to read a row other than the current one, for example a row handed to a
   * listener; failures also give null.
   */
  public java.lang.String getCode(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCode(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code, x);
  }

  public java.lang.String getCodeVariable() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_variable);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeVariable(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_variable, x);
  }

  public java.lang.String getCodeVariable(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_variable);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeVariable(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_variable, x);
  }

  /**
   * Integer columns return 0 on failure, like the numeric value getter below.
   */
  public int getTypeElementLie() {
    try {
      return myds.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Type_element_lie);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setTypeElementLie(int x) throws Exception {
    myds.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Type_element_lie, x);
  }

  public int getTypeElementLie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Type_element_lie);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setTypeElementLie(int x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Type_element_lie, x);
  }

  public int getElementLie() {
    try {
      return myds.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Element_lie);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setElementLie(int x) throws Exception {
    myds.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Element_lie, x);
  }

  public int getElementLie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Element_lie);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setElementLie(int x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Element_lie, x);
  }

  public java.lang.String getCodeValeur() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_valeur);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeValeur(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_valeur, x);
  }

  public java.lang.String getCodeValeur(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_valeur);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeValeur(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_valeur, x);
  }

  public double getValeurNumerique() {
    try {
      return myds.getDouble(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_numerique);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setValeurNumerique(double x) throws Exception {
    myds.setDouble(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_numerique, x);
  }

  public double getValeurNumerique(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getDouble(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_numerique);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setValeurNumerique(double x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setDouble(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_numerique, x);
  }

  public java.lang.String getValeurCaractere() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_caractere);
    } catch (Exception e) {
      return null;
    }
  }

  public void setValeurCaractere(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_caractere, x);
  }

  public java.lang.String getValeurCaractere(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_caractere);
    } catch (Exception e) {
      return null;
    }
  }

  public void setValeurCaractere(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Valeur_caractere, x);
  }

  public java.lang.String getDateValeur() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_valeur);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateValeur(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_valeur, x);
  }

  public java.lang.String getDateValeur(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_valeur);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateValeur(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_valeur, x);
  }

  public java.lang.String getObservations() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Observations);
    } catch (Exception e) {
      return null;
    }
  }

  public void setObservations(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Observations, x);
  }

  public java.lang.String getObservations(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Observations);
    } catch (Exception e) {
      return null;
    }
  }

  public void setObservations(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Observations, x);
  }

  public java.lang.String getValide() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Valide);
    } catch (Exception e) {
      return null;
    }
  }

  public void setValide(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Valide, x);
  }

  public java.lang.String getValide(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Valide);
    } catch (Exception e) {
      return null;
    }
  }

  public void setValide(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Valide, x);
  }

  public java.lang.String getCodeStatutVie() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Statutvie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeStatutVie(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Statutvie, x);
  }

  public java.lang.String getCodeStatutVie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Statutvie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeStatutVie(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Statutvie, x);
  }

  public java.lang.String getMotifStatutVie() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Motif_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setMotifStatutVie(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Motif_statut_vie, x);
  }

  public java.lang.String getMotifStatutVie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Motif_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setMotifStatutVie(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Motif_statut_vie, x);
  }

  public java.lang.String getDateStatutVie() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateStatutVie(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_statut_vie, x);
  }

  public java.lang.String getDateStatutVie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateStatutVie(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_statut_vie, x);
  }

  public java.lang.String getHeureStatutVie() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Heure_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setHeureStatutVie(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Heure_statut_vie, x);
  }

  public java.lang.String getHeureStatutVie(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Heure_statut_vie);
    } catch (Exception e) {
      return null;
    }
  }

  public void setHeureStatutVie(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Heure_statut_vie, x);
  }

  public java.lang.String getCodeCentreGestion() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_centre_gestion);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeCentreGestion(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_centre_gestion, x);
  }

  public java.lang.String getCodeCentreGestion(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_centre_gestion);
    } catch (Exception e) {
      return null;
    }
  }

  public void setCodeCentreGestion(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Code_centre_gestion, x);
  }

  public int getCodeCreateur() {
    try {
      return myds.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_createur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeCreateur(int x) throws Exception {
    myds.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_createur, x);
  }

  public int getCodeCreateur(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_createur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeCreateur(int x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_createur, x);
  }

  public int getCodeModificateur() {
    try {
      return myds.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_modificateur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeModificateur(int x) throws Exception {
    myds.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_modificateur, x);
  }

  public int getCodeModificateur(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_modificateur);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeModificateur(int x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Code_modificateur, x);
  }

  public java.lang.String getDateCreation() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_creation);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateCreation(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_creation, x);
  }

  public java.lang.String getDateCreation(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_creation);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateCreation(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_creation, x);
  }

  public java.lang.String getDateDerniereMaj() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_derniere_maj);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateDerniereMaj(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_derniere_maj, x);
  }

  public java.lang.String getDateDerniereMaj(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_derniere_maj);
    } catch (Exception e) {
      return null;
    }
  }

  public void setDateDerniereMaj(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Date_derniere_maj, x);
  }

  public int getCodeobjet() {
    try {
      return myds.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Codeobjet);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeobjet(int x) throws Exception {
    myds.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Codeobjet, x);
  }

  public int getCodeobjet(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getInt(com.talvalix.ai.ffiles.Fvaleurvariable.Codeobjet);
    } catch (Exception e) {
      return 0;
    }
  }

  public void setCodeobjet(int x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setInt(com.talvalix.ai.ffiles.Fvaleurvariable.Codeobjet, x);
  }

  public java.lang.String getSignature() {
    try {
      return myds.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Signature);
    } catch (Exception e) {
      return null;
    }
  }

  public void setSignature(java.lang.String x) throws Exception {
    myds.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Signature, x);
  }

  public java.lang.String getSignature(com.borland.dx.dataset.ReadRow rd) {
    try {
      return rd.getString(com.talvalix.ai.ffiles.Fvaleurvariable.Signature);
    } catch (Exception e) {
      return null;
    }
  }

  public void setSignature(java.lang.String x, com.borland.dx.dataset.ReadWriteRow rd) throws Exception {
    rd.setString(com.talvalix.ai.ffiles.Fvaleurvariable.Signature, x);
  }

  /**
   * The calculator is made once. Parameters are built only while this.params is null, and
   * initVariables leaves them unset when the dataset is closed or empty, so a later call may still
   * have to build them.
   */
  private void initCalcParams() throws Exception {
    // the calculator is needed even when the parameters were made before (by the edit listener)
    if (dfc == null) {
      dfc = new DefaultFieldCalculator(null, null);
    }
    if (params != null) {
      return;
    }
    initVariables(this);
  }




  /**
   * Relies on vvf having been created by jbInit; the set replaces the variables the row filter
   * works with.
   */
  public void setFilterVariables(java.util.Set<String> variables) {
    vvf.setUsedVariables(variables);
  }

  /**
   * Order matters: init is bracketed by dataSetInitStarted and dataSetInitEnded, and the marker
   * column is added before init so the query results include it. delayOpen is a local false, so
   * dataSetInitEnded runs on every call.
   */
  private void jbInit() throws Exception {
    boolean delayOpen = false;
      
    dataSetInitStarted(null);
    setCodeCategorie(CODE_CATEGORIE);

    setTableName(TABLENAME);
    String qInit = "select * from " + TABLENAME + " where code=" + CODE_IND_EMPTY_REQ;

    Column marque = fm.createMarqueColumn();
    addColumn(marque);
    // The marker column is placed at ordinal 1 and made non-resolvable, so it is shown with the
    // rows but not written back to the table.
    marque.setPreferredOrdinal(1);
    marque.setRowId(false);
    marque.setResolvable(false);
    init(qInit, true, true, true, false, true, false, delayOpen);
    // The marker column is looked up again by name after init and marked non-resolvable once more.
    com.borland.dx.dataset.Column colmarque = getColumn(marque.getColumnName());
    colmarque.setResolvable(false);
    // Keys for new rows come from a provider built for this category, given to the edit listener
    // that handles edits on this dataset.
    brivavia.util.DistributedKeyProvider keys = new brivavia.util.DistributedKeyProvider(CODE_CATEGORIE);
    com.borland.dx.dataset.EditListener iel = new com.talvalix.ai.dataset.ValeurVariableEditListener(keys, fm, CODE_CATEGORIE);
    addEditListener(iel);
    vvf = new VariableValueFilterRowListener(null);
    fm.addRowFilterListener(this, new brivavia.util.MarqueurFilterRowListener(vvf));

    if (!delayOpen) {

      dataSetInitEnded(null);
    }
  }

  /**
   * Wraps the row and its column index map in a Valeurvariable tied to this dataset; the me
   * argument is not used.
   */
  protected com.talvalix.ai.DataRowValue getValueObject(ReadRow rd,
      Map<String, Integer> mcols,
      SimpleDataSet me) {
    return new Valeurvariable(rd,mcols,this);
  }

  /**
   * Ignores its argument and builds the key from the current row: element_lie 120 and
   * code_variable V1 give getCacheKey("120", "V1"). A null code_variable becomes the text "null".
   */
  public String getOrderedSetCacheKey(com.talvalix.ai.RowValueObject ds) throws Exception {

    return getCacheKey(getElementLie()+"",
        getCodeVariable() + "");
  }

  /**
   * Builds the key the same way from explicit values, so getValueAtDate finds the sets that
   * loadCacheData stored from rows with the same element_lie and variable.
   */
  public String getOrderedSetCacheKey(long codeObjet, String codeVariable) throws Exception {

    return getCacheKey(codeObjet + "",
        codeVariable + "");

  }
  
  /**
   * Reselects this dataset with four conditions combined in order: element_lie equal to the object
   * code, statutvie from ValeurStatutVie.ACTIF up to the given upper bound (the field is listed
   * twice), and valide equal to "1".
   */
  public void loadValuesInCache(long codeObjet) throws Exception {
      String[] fields = new String[]{
              Fvaleurvariable.Element_lie,
              Fvaleurvariable.Statutvie,
              Fvaleurvariable.Statutvie,
              Fvaleurvariable.Valide};
      String[] operators = new String[]{"=",">=","<=","="};
            
      String[] values = new String[]{
              codeObjet+"",
              ValeurStatutVie.ACTIF,
              "331",
              "1"};
     
      select(fields,operators,values, true);
      // This local calculator set is separate from the dfc field used by calculateValues.
      DefaultFieldCalculatorSet dfc = new DefaultFieldCalculatorSet();
      // With no matching rows nothing is added to the cache, so getValueAtDate then finds no set
      // and returns null.
      if (getRowCount() == 0) {
        return;
      }
      // Hands the selected rows to the cache loader for this category, with date_valeur as the
      // column that orders each history set.
      dfc.loadCacheData(fm, this, getCodeCategorie(), false, false, this, this, Fvaleurvariable.Date_valeur);
  }

  /**
   * The object code must match the element_lie of stored rows for the key to hit. The variable is
   * looked up in the cache by code; its field model, when set, gives the data type.
   */
  public Variant getValueAtDate(int codeObjet, String codeVariable, String dateValeur) throws Exception {
    String keycache = getOrderedSetCacheKey(codeObjet, codeVariable);
    OrderedByDateRowDataValueSet rdvs =
            (OrderedByDateRowDataValueSet) ValueObjectCache.getDataHistorySet(
            keycache);
    // On a miss, all values of the object are loaded at once and the set is then fetched again. If
    // the object still has no matching rows, null is returned.
    if (rdvs == null) {
      loadValuesInCache(codeObjet);
    }
    rdvs = (OrderedByDateRowDataValueSet) ValueObjectCache.getDataHistorySet(
            keycache);
    if (rdvs == null) {
      return null;
    }
    // The column returned follows the variable's data type.
    Variable var = (Variable) ValueObjectCache.getById("variable", codeVariable);
    int dataType = Variant.STRING;
    if (!fm.estVide(var.getCodeModeleChamp())) {
      dataType = ((Fielddata) ValueObjectCache.getById("fielddata", var.getCodeModeleChamp())).getDataType();
    }
    // Asks the history set for the value at dateValeur and reads valeur_numerique for numeric
    // types or valeur_caractere otherwise; a variable with no field model counts as a string.
    return ((DataRowValue) rdvs.getDataRowValue(dateValeur,null)).getVariant(Fielddatatype.isNumeric(dataType) ? Fvaleurvariable.Valeur_numerique : Fvaleurvariable.Valeur_caractere);
  }
  /**
   * Keeps the first master found: a master already set is not replaced.
   */
  private void initMaster(DataSet ds) throws Exception {
    if (this.master == null && ds.getMasterLink() != null) {
      master = ds.getMasterLink().getMasterDataSet();
    }
  }

  /**
   * Does nothing when the dataset is null, closed or empty. Otherwise ds must be a SimpleDataSet
   * that implements IValeurvariable, and the object code comes from its current row.
   */
  void initVariables(DataSet ds) throws Exception {

    if (ds == null || !ds.isOpen() || ds.getRowCount() == 0) {
      return;
    }
    SimpleDataSet sds = (SimpleDataSet) ds;
    int co = ( (com.talvalix.ai.impl.IValeurvariable) sds).getElementLie();
    initVariables(co);
    
  }

  /**
   * Builds the variable list of an object at most once: an existing entry, including the shared
   * empty list, is returned early until initVariableList removes it.
   */
  void initVariables(int objectcodeobjet) throws Exception {
    int co = objectcodeobjet;

    if (listes == null) {
      listes = new HashMap();
    }
    if (listes.containsKey(co + "")) {
      return;
    }
    if (cvv == null) {
      cvv = new CreateurValeurVariable(fm, false);
    }
    if(nullListe == null){
      nullListe = new com.talvalix.ai.impl.Listevariableobjet();
    }

    // The master is refreshed from the master link on each build, and the list is made from that
    // master with parameters rebuilt from the current ones.
    if (this.getMasterLink() != null) {
      master = getMasterLink().getMasterDataSet();
    }
    params = initParamsForCalc(params,this);
    Listevariableobjet lvo = cvv.getListeVariableObjet( (StorageDataSet) master, params);
    // A null list is stored as nullListe, so the failed lookup is not retried on the next call for
    // the same object.
    if (lvo != null) {
      listes.put(co + "", lvo);
    } else {
      listes.put(co + "", nullListe);
    }
  }

  /**
   * Drops the cached list of one object so the next initVariables call for it builds it again;
   * does nothing if no list exists yet.
   */
  public void initVariableList(int objectCode){
    if(listes!=null){
      listes.remove(objectCode+"");
    }
  }
  /**
   * Returns the live map, not a copy; it is null until initVariables has run once.
   */
  public Map<String,Listevariableobjet> getVariableList(){
    return listes;
  }
  /**
   * Set les valeurs calculées dans les variables
   * @throws Exception
   * @param all boolean le boolean qui fixe si on doit calculer toutes les variables ou pas.
   * @param dateReference la date de référence pour le calcul
   * @param params Map la carte des paramètres
   */
  public void calculateValues(boolean all, java.util.Map params, String dateReference) throws Exception {
    
    // Precedence is the argument, then the cached params, then initCalcParams. A non-null argument
    // is kept as the map used by the calculation.
    if (params == null) {
      params = this.params;
    }
    // always: it makes the calculator the formulas need, and the parameters when there are none
    initCalcParams();
    // A null argument takes this.params. When initCalcParams returns early or sets nothing, this.params
    // stays null. In that case null is passed to getDoubleValue and getStringValue.
    if (params == null) {
      params = this.params;
    }
    // Opens the dataset if needed; with no rows nothing is calculated and nothing is posted.
    if (!isOpen()) {
      open();
    }
    if (getRowCount() == 0) {
      return;
    }
    // The variable list is fetched once, for the element_lie of the row current at this point, and
    // used for every row the loop visits.
    initVariables(this);
    int co = getElementLie();
    Listevariableobjet lvo = getVariableList().get(co + "");

    // With all set the loop starts at the first row and runs through next(); otherwise the
    // do-while runs once, on the current row only.
    if (all) {
      first();
    }
    // Reset on each call, so notations from an earlier calculation are not reused.
    variables = new HashMap();
    int dataType = Variant.STRING;
    do {
      // continue jumps to the loop condition, so inactive rows are skipped without being changed
      // or posted.
      if (!isActiveData()) {
        continue;
      }
      // Rows whose variable is not in the object's list are left as they are.
      Variableobjet vo = lvo.getVariables().get(getCodeVariable());
      if (vo != null) {
        // The formula of the object's variable comes first; only when it is empty is the
        // Variable's own formula used, taken at dateValeur when one is known.
        String formule = vo.getFormuleValeur();
        Variable var = (Variable) ValueObjectCache.getById("variable",vo.getCodeVariable());
        String dateValeur = dateReference;
        if (fm.estVide(formule))
        {
        		// A row's own date_valeur overrides dateReference for this row only; the later rows
        		// keep dateReference.
        		if (!fm.estVide(getDateValeur()))
        			dateValeur = getDateValeur();
        		Variant v = fm.estVide(dateValeur)
              ? var.getVariant(com.talvalix.ai.ffiles.Fvariable.
                               Formule_valeur)
              : var.getVariant(com.talvalix.ai.ffiles.Fvariable.Formule_valeur,
                               dateValeur);
        if (v != null) {
          formule = v.getString();
        }

      }
      // The data type is worked out again for each row; a variable with no field model is treated
      // as a string.
      if (!fm.estVide(var.getCodeModeleChamp())) {
        Fielddata fd = (Fielddata) ValueObjectCache.getById("fielddata",var.getCodeModeleChamp());
        dataType = fd.getDataType();
      } else {
        dataType = Variant.STRING;
      }
      if(fm.estVide(formule)){
        // no formula: the entered value is kept for the formulas of the following rows
        String ok = var.getNotation().toLowerCase();
        if (variables == null) {
          variables = new HashMap();
        }
        if (Fielddatatype.isNumeric(dataType)) {
          variables.put(ok, this.getVariant(Fvaleurvariable.Valeur_numerique));
        } else {
          variables.put(ok, this.getVariant(Fvaleurvariable.Valeur_caractere));
        }
      }
      else{
        formule = formule.trim();
        // A static choice set to ValeurYesNo.YES_INT on either the Variable or the Variableobjet
        // makes the formula text the value itself.
        boolean cvs = !fm.estVide(var.getChoixValeurStatique()) &&
            var.getChoixValeurStatique().
            equals(ValeurYesNo.YES_INT);
        if (!cvs) {
          cvs = !fm.estVide(vo.getChoixValeurStatique()) && vo.getChoixValeurStatique().equals(ValeurYesNo.YES_INT);
        }
      if (cvs) {
        
        if (Fielddatatype.isNumeric(dataType)) {
          // The text is parsed as a double, so "12.5" stores 12.5; non-numeric text throws and
          // ends the whole calculation. This branch neither posts the row nor records its
          // notation.
          this.setValeurNumerique(Double.valueOf(formule.trim()).doubleValue());
        } else {
          this.setValeurCaractere(formule);
        }
      } else {
        
        // Otherwise the formula is parsed, and the global variables the calculator finds in it are
        // set to their values at dateValeur.
        ArithmeticParser ap = new ArithmeticParser();
        brivavia.math.Operation o = ap.parse(formule);
        // Global variables are resolved first, at dateValeur. Values from earlier rows are
        // applied after them, so a row notation with the same name overrides a global.
        Set<String>  globalVars = this.dfc.initGlobalVariables(o,fm,null);
        for(String v:globalVars){
          o.setVariable(v,Variable.getValue(v,dateValeur));
        }
        
        if (variables != null) {
          variables.entrySet();
	    	// Each name used in the formula takes the value of an earlier row when one is known,
	    	// as a double when that stored Variant is numeric and as a string otherwise.
	    	Set vop = o.getVariables().keySet();
	    	for( Object s :vop){
          if (variables.containsKey(s)) {
            Variant vv = variables.get(s);
            if (Fielddatatype.isNumeric(vv.getType())) {
              o.setVariable((String)s, vv.getAsDouble());
            } else {
              o.setVariable((String)s, vv.getString());
            }
          }
        }
        } else {
          variables = new HashMap();
        }
        Variant vari = null;
	      // The result is evaluated with params and written to the column that matches the row's
	      // type. Example: after Prix = 40000, a numeric row with formula prix*2 gets 80000.
	      if (Fielddatatype.isNumeric(dataType)) {
	        vari = new Variant(Variant.DOUBLE);
	        double val = o.getDoubleValue(params);
	        vari.setDouble(val);
	        this.setValeurNumerique(val);
	      } else {
	        vari = new Variant(Variant.STRING);
	        String val = o.getStringValue(params);
	        vari.setString(val);
	        this.setValeurCaractere(val);
	      }
        // The result is recorded under the row's lower-cased notation when it has one, so later
        // rows in the same pass can use it.
        if(!fm.estVide(var.getNotation())&&  vari!=null){
            String ok = var.getNotation().toLowerCase();
            variables.put(ok, vari);
        }
        
        // Writes the calculated row before the loop moves on.
        post();

      }}
    }
        } while (all && next());
  
    }  

  
  /**
   * Test driver: gets dataset 10 from the test find module, locates a fixed id, opens its
   * valeurvariable detail, sets the first row's numeric value and recalculates all rows. It then
   * waits before closing the session, and System.exit in finally ends the program even after an
   * error.
   */
  public static void main(String[] args) throws Exception {
    try {

      LocalFindModule lfm = com.talvalix.test.MainClass.getFindModule();

      SimpleDataSet sds = (SimpleDataSet)lfm.getDataSet(10);
      sds.locateById("120022501",true);
      ValeurvariableDataSet vvds = (ValeurvariableDataSet)sds.getDetail("valeurvariable");
      vvds.open();
      vvds.first();
      vvds.setValeurNumerique(40000);
      vvds.calculateValues(true, null,null);
      Thread.sleep(2000000);
      lfm.closeSession();
      
    } catch (Throwable exx) {
      exx.printStackTrace();
    }
    finally{
      System.exit(0);
    }
  }

}
