/*
 * Gives typed, per-column access to rows of the vuematricestransition table through a DataExpress
 * dataset that this class itself is. Construction picks a find module and runs jbInit, which
 * attaches a placeholder query, an edit listener, a resolver and the category's required fields.
 * It can then link the dataset to a master, which closes it and swaps in a master-driven query.
 * Most columns have a getter and a setter that act on the current row of this dataset, plus
 * overloads that act on a row passed in. Most getters swallow read errors and fall back to null or
 * 0, while setters let exceptions reach the caller.
 */
package com.talvalix.security.transition;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.Database;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.BasePredicate;
import brivavia.security.Predicate;
import brivavia.security.StateListener;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class VuematricestransitionDataSet extends SimpleDataSet implements IVuematricestransition
{

  /**
   * Category code used to register with the find module, to key the distributed key provider and
   * edit listener, and to look up the Categorie; getCodeCategorie returns it unchanged.
   */
  public static final int	CODE_CATEGORIE=1056;
  public static final int	CODE_RECHERCHE=11056;
  /**
   * Quoted SQL literal for the same code value that the initial query in jbInit filters on.
   */
  public static final String	CODE_IND_EMPTY_REQ="'-1'";
  public static final String	TABLENAME="vuematricestransition";
  /**
   * Alias for this dataset. The no-argument accessors read and write through it, so they act on
   * whichever row is current here; the overloads that take a row parameter named myds shadow it
   * with that parameter.
   */
  DataSet		myds=this;
  public static final Color	COULEUR_CHAMP_OBLIGATOIRE=LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
  Table table;

  /**
   * The shorter constructors all delegate to the two-argument one, passing null for the arguments
   * they omit.
   */
  public VuematricestransitionDataSet(){
	this(null,null);
  }

  public VuematricestransitionDataSet(LocalFindModule lfm)
  {
	this(null,lfm);
  }

  public VuematricestransitionDataSet(DataSet ds){this(ds,null);}

  public VuematricestransitionDataSet(DataSet ds,LocalFindModule lfm){
	// When lfm is null, the shared module from FindModuleProvider is used instead, so fm is set
	// before jbInit asks it for the database and editors.
	if(lfm!=null){
	  fm=lfm;
	}else{
	  fm=(LocalFindModule)FindModuleProvider.getFindModule();
	}
	// Any exception during setup is printed and swallowed, so the caller still gets an instance
	// even when the query, resolver or master link were never installed.
	try{
	  jbInit();
	  Categorie.get(CODE_CATEGORIE);
	  String ccat=CODE_CATEGORIE+"";
	  // Processes and reports are set to empty arrays only when the find module does not yet hold
	  // this category, so earlier registrations for the same code stay in place.
	  if(!fm.hasDataSet(ccat)){
		fm.setProcesses(new Traitement[]{},CODE_CATEGORIE+"");
		fm.setReports(new Reportable[]{},CODE_CATEGORIE+"");
	  }
	  // The master link comes last because setMaster closes the dataset and replaces the
	  // placeholder query that jbInit set.
	  if(ds!=null){
		setMaster(ds);
	  }
	}catch(Exception exp){
	  exp.printStackTrace();
	}
  }

  private void jbInit() throws Exception{
	setCodeCategorie(CODE_CATEGORIE);
	// The first query filters on code='-1', the same literal as CODE_IND_EMPTY_REQ, and has a null
	// parameter row, so the dataset has a database and query before any master is linked.
	setQuery(new com.borland.dx.sql.dataset.QueryDescriptor(fm.getDatabase(),
	  "select * from "+TABLENAME+" where code='-1'",
	  null, true, 0));
	// Called on the class rather than on this dataset, so it changes a shared default separator,
	// not a setting local to this instance.
	DateTextFormatter.setDefaultSep('/');
	fm.setEditors(this,false,CODE_CATEGORIE,true);
	// Keys come from a provider tied to the category code; the edit listener kept in the inherited
	// iel field uses them, together with fm, when rows are edited.
	DistributedKeyProvider keys=new DistributedKeyProvider(CODE_CATEGORIE);
	iel=new UpdaterEditListener(keys,fm,CODE_CATEGORIE);
	addEditListener(iel);
	// Saves go through a QueryResolver bound to the same database as the query, so resolved rows
	// return to the connection they were read from.
	QueryResolver qr=new QueryResolver();
	qr.setDatabase(fm.getDatabase());
	qr.setUpdateMode(2);
	setResolver(qr);
	// The category is fetched with the find module, then it attaches its external link to this
	// dataset and supplies the required column names; a null list marks no columns.
	Categorie c=Categorie.get(CODE_CATEGORIE+"",fm);
	c.createExternalLink(this,fm);
	String[] requis=c.getRequiredFields();
	if(requis!=null){
	  fm.setRequiredColumn(this,requis);
	}
  }
  /**
   * This reads the codeobjetlignetransition column and does not catch the exception that getInt
   * can throw.
   */
  public int getCodeObjetLigneTransition(){
	return getInt(Fvuematricestransition.CodeObjetLigneTransition)	;
  }
  /**
   * Unlike most getters here, a read error is not caught and reaches the caller.
   */
  public String getAuditeurChangementEtat(){
	return getString(Fvuematricestransition.auditeur_changement_etat);
  }
  /**
   * Holder for a state listener set by callers; this class only stores it and hands it back.
   */
  private StateListener sl;
  public StateListener getStateListener(){
	return sl;
  }
  public void setStateListener(StateListener sl){
	this.sl=sl;
  }
  class MyCalcListener implements CalcFieldsListener
  {
	public void calcFields(ReadRow readRow, DataRow dataRow, boolean boolean1) throws DataSetException
	{

	}
  }
  class HeureFinChangeListener extends ColumnChangeAdapter{

	public void changed(DataSet dataSet, Column column, Variant variant) throws DataSetException{

	}
  }
  /**
   * Turns this dataset into a detail of master. It closes first so the link and query can be
   * replaced, then installs a master link and a query whose where clause comes from
   * LocalFindModule.getQueryCondition, with master passed as the query's parameter row. The link
   * column arrays are empty here, so the clause is whatever getQueryCondition builds for no
   * columns.
   */
  public void setMaster(DataSet master)throws Exception{
	String[]masterCols=new String[]{};
	String[]detailCols=new String[]{};
	close();
	setMasterLink(new MasterLinkDescriptor(master,masterCols,detailCols
	  ,true,true,true));
	Database database=fm.getDatabase();
	setQuery(new QueryDescriptor(database,
	  "select * from "+TABLENAME+" where "+LocalFindModule.getQueryCondition(masterCols,detailCols),
	  master));
  }
  /**
   * Any read error, such as the column being absent from the loaded query, yields null instead of
   * an exception.
   */
  public String getParametresTransition(){
	try{
	  return	myds.getString(Fvuematricestransition.parametres_transtion);
	}catch(Exception e){
	  return null;
	}
  }
  public void setParametresTransition(String value) throws Exception {
  }
  public String getModeClotureTicket(){
	try{
	  return	myds.getString(Fvuematricestransition.mode_cloture_ticket);}
	catch(Exception e){
	  return null;
	}
  }
  /**
   * Yields 0 on any read error, so a stored 0 and a failed read look the same to callers.
   */
  public int getTransitionSuivante(){
	try{
	  return	myds.getInt(Fvuematricestransition.transition_suivante);}
	catch(Exception e){
	  return 0;
	}
  }
  /**
   * Returns the constant, not the Code_categorie column; getCategorieOperation reads that column.
   */
  public int getCodeCategorie(){
	return CODE_CATEGORIE;
  }
  /**
   * String form of the same constant, for example "1056", matching the key used with the find
   * module in the constructor.
   */
  public String getCategorie(){
	return	CODE_CATEGORIE+"";
  }
  public void setCategorie(String code){

  }
  public void setCodeCategorie(int code){

  }
  /**
   * Reads the current row of this dataset through myds; 0 doubles as the failure value.
   */
  public int getCodeMatrice(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_matrice);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeMatrice(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_matrice,value);
  }
  /**
   * The parameter named myds shadows the field, so this reads the row passed in, for example a
   * DataRow or a row of another dataset, not the current row here.
   */
  public int getCodeMatrice(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_matrice);}
	catch(Exception e){
	  return 0;
	}
  }
  /**
   * Writes into the row passed in, again shadowing the field; exceptions from setInt reach the
   * caller.
   */
  public void setCodeMatrice(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_matrice,value);
  }
  /**
   * libelleMatrice
   * @return String
   */
  public String getLibelleMatrice(){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_matrice);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleMatrice(String value) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_matrice,value);
  }
  /**
   * libelleMatrice
   * @return String
   */
  public String getLibelleMatrice(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_matrice);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleMatrice(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_matrice,value);
  }
  /**
   * transitionKey
   * @return String
   */
  public String getTransitionKey(){
	try{
	  return	myds.getString(Fvuematricestransition.Transition_key);}
	catch(Exception e){
	  return null;
	}
  }
  public void setTransitionKey(String value) throws Exception {
	myds.setString(Fvuematricestransition.Transition_key,value);
  }
  /**
   * transitionKey
   * @return String
   */
  public String getTransitionKey(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Transition_key);}
	catch(Exception e){
	  return null;
	}
  }
  public void setTransitionKey(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Transition_key,value);
  }
  /**
   * Int getter with the usual fallback: a failed read on the current row becomes 0.
   */
  public int getCodeLigneTransition(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_ligne_transition);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeLigneTransition(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_ligne_transition,value);
  }
  /**
   * Same column read from an explicit row, which lets callers inspect rows without moving this
   * dataset's cursor.
   */
  public int getCodeLigneTransition(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_ligne_transition);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeLigneTransition(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_ligne_transition,value);
  }
  public String getLibelleLigneTransition(){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_ligne_transition);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleLigneTransition(String value) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_ligne_transition,value);
  }
  public String getLibelleLigneTransition(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_ligne_transition);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleLigneTransition(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_ligne_transition,value);
  }
  public int getCodeOperation(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_operation);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeOperation(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_operation,value);
  }
  public int getCodeOperation(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_operation);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeOperation(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_operation,value);
  }
  /**
   * CHAMP_AUDITE
   * @return String
   */
  public String getChampAudite(){
	try{
	  return	myds.getString(Fvuematricestransition.Champ_audite);}
	catch(Exception e){
	  return null;
	}
  }
  public void setChampAudite(String value) throws Exception {
	myds.setString(Fvuematricestransition.Champ_audite,value);
  }
  /**
   * CHAMP_AUDITE
   * @return String
   */
  public String getChampAudite(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Champ_audite);}
	catch(Exception e){
	  return null;
	}
  }
  public void setChampAudite(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Champ_audite,value);
  }
  /**
   * VALEUR_INITIALE
   * @return String
   */
  public String getValeurInitiale(){
	try{
	  return	myds.getString(Fvuematricestransition.Valeur_initiale);}
	catch(Exception e){
	  return null;
	}
  }
  public void setValeurInitiale(String value) throws Exception {
	myds.setString(Fvuematricestransition.Valeur_initiale,value);
  }
  /**
   * VALEUR_INITIALE
   * @return String
   */
  public String getValeurInitiale(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Valeur_initiale);}
	catch(Exception e){
	  return null;
	}
  }
  public void setValeurInitiale(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Valeur_initiale,value);
  }
  public String getValeurModifiee(){
	try{
	  return	myds.getString(Fvuematricestransition.Valeur_modifiee);}
	catch(Exception e){
	  return null;
	}
  }
  public void setValeurModifiee(String value) throws Exception {
	myds.setString(Fvuematricestransition.Valeur_modifiee,value);
  }
  public String getValeurModifiee(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Valeur_modifiee);}
	catch(Exception e){
	  return null;
	}
  }
  public void setValeurModifiee(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Valeur_modifiee,value);
  }
  /**
   * PREDICAT_TRANSITION
   * @return String
   */
  public String getPredicatTransition(){
	// Raw predicate text as stored; getPredicat turns it into a Predicate object.
	try{
	  return	myds.getString(Fvuematricestransition.Predicat_transition);}
	catch(Exception e){
	  return null;
	}
  }
  public void setPredicatTransition(String value) throws Exception {
	myds.setString(Fvuematricestransition.Predicat_transition,value);
  }
  /**
   * PREDICAT_TRANSITION
   * @return String
   */
  public String getPredicatTransition(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Predicat_transition);}
	catch(Exception e){
	  return null;
	}
  }
  public void setPredicatTransition(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Predicat_transition,value);
  }
  /**
   * The status code is read as a String, unlike the other code columns here, which are read as
   * int.
   */
  public String getCodeStatutVie(){
	try{
	  return	myds.getString(Fvuematricestransition.Code_statut_vie);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCodeStatutVie(String value) throws Exception {
	myds.setString(Fvuematricestransition.Code_statut_vie,value);
  }
  public String getCodeStatutVie(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Code_statut_vie);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCodeStatutVie(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Code_statut_vie,value);
  }
  /**
   * LIBELLE_OPERATION
   * @return String
   */
  public String getLibelleOperation(){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleOperation(String value) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_operation,value);
  }
  /**
   * LIBELLE_OPERATION
   * @return String
   */
  public String getLibelleOperation(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Libelle_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setLibelleOperation(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Libelle_operation,value);
  }
  /**
   * DESCRIPTION_OPERATION
   * @return String
   */
  public String getDescriptionOperation(){
	try{
	  return	myds.getString(Fvuematricestransition.Description_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setDescriptionOperation(String value) throws Exception {
	myds.setString(Fvuematricestransition.Description_operation,value);
  }
  /**
   * DESCRIPTION_OPERATION
   * @return String
   */
  public String getDescriptionOperation(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Description_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setDescriptionOperation(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Description_operation,value);
  }
  /**
   * TYPE_OPERATION
   * @return String
   */
  public String getTypeOperation(){
	try{
	  return	myds.getString(Fvuematricestransition.Type_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setTypeOperation(String value) throws Exception {
	myds.setString(Fvuematricestransition.Type_operation,value);
  }
  /**
   * TYPE_OPERATION
   * @return String
   */
  public String getTypeOperation(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Type_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setTypeOperation(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Type_operation,value);
  }
  public String getParametresOperation(){
	try{
	  return	myds.getString(Fvuematricestransition.Parametres_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setParametresOperation(String value) throws Exception {
	myds.setString(Fvuematricestransition.Parametres_operation,value);
  }
  public String getParametresOperation(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Parametres_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setParametresOperation(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Parametres_operation,value);
  }
  /**
   * Returns the Commande column text as stored; nothing in this class interprets it.
   */
  public String getCommande(){
	try{
	  return	myds.getString(Fvuematricestransition.Commande);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCommande(String value) throws Exception {
	myds.setString(Fvuematricestransition.Commande,value);
  }
  public String getCommande(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Commande);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCommande(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Commande,value);
  }
  /**
   * getPredicat
   *
   * @return Predicate
   */
  public Predicate getPredicat(LocalFindModule lfm) throws Exception {
	// Returns null when lfm.estVide judges the stored predicate text empty; otherwise
	// BasePredicate builds a Predicate from that text with the same find module. The column is
	// read twice, and each read uses whatever row is current at that moment.
	return lfm.estVide(getPredicatTransition())?null:BasePredicate.getPredicate(lfm,getPredicatTransition());
  }
  /**
   * Reads the per-row Code_categorie column, which is separate from the fixed CODE_CATEGORIE this
   * dataset is registered under.
   */
  public int getCategorieOperation(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_categorie);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCategorieOperation(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_categorie,value);
  }
  public int getCategorieOperation(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_categorie);}
	catch(Exception e){
	  return 0;
	}
  }
  /**
   * Row-taking setter for Code_categorie; its name differs from setCategorieOperation, the
   * current-row setter for the same column.
   */
  public void setCodeCategorieOperation(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_categorie,value);
  }
  /**
   * PARAMETRES_DROITS
   * @return String
   */
  public String getParametresDroit(){
	try{
	  return	myds.getString(Fvuematricestransition.Parametres_droit);}
	catch(Exception e){
	  return null;
	}
  }
  public void setParametresDroit(String value) throws Exception {
	myds.setString(Fvuematricestransition.Parametres_droit,value);
  }
  /**
   * PARAMETRES_DROITS
   * @return String
   */
  public String getParametresDroit(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Parametres_droit);}
	catch(Exception e){
	  return null;
	}
  }
  public void setParametresDroit(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Parametres_droit,value);
  }
  /**
   * GROUPE_OPERATION
   * @return String
   */
  public String getGroupeOperation(){
	try{
	  return	myds.getString(Fvuematricestransition.Groupe_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setGroupeOperation(String value) throws Exception {
	myds.setString(Fvuematricestransition.Groupe_operation,value);
  }
  /**
   * GROUPE_OPERATION
   * @return String
   */
  public String getGroupeOperation(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Groupe_operation);}
	catch(Exception e){
	  return null;
	}
  }
  public void setGroupeOperation(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Groupe_operation,value);
  }
  /**
   * Int columns such as this one come back as 0 when the read fails, which cannot be told apart
   * from a stored 0.
   */
  public int getCodeGroupe(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_groupe);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeGroupe(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_groupe,value);
  }
  public int getCodeGroupe(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_groupe);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeGroupe(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_groupe,value);
  }
  public int getCodeUtilisateur(){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_utilisateur);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeUtilisateur(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Code_utilisateur,value);
  }
  public int getCodeUtilisateur(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Code_utilisateur);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setCodeUtilisateur(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Code_utilisateur,value);
  }
  /**
   * codeTypeHeritage
   * @return String
   */
  public String getCodeTypeHeritage(){
	try{
	  return	myds.getString(Fvuematricestransition.Code_type_heritage);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCodeTypeHeritage(String value) throws Exception {
	myds.setString(Fvuematricestransition.Code_type_heritage,value);
  }
  /**
   * codeTypeHeritage
   * @return String
   */
  public String getCodeTypeHeritage(ReadRow myds){
	try{
	  return	myds.getString(Fvuematricestransition.Code_type_heritage);}
	catch(Exception e){
	  return null;
	}
  }
  public void setCodeTypeHeritage(String value,ReadWriteRow myds) throws Exception {
	myds.setString(Fvuematricestransition.Code_type_heritage,value);
  }
  /**
   * Groupe_utilisateur is read as an int, while getGroupeOperation reads Groupe_operation as a
   * String.
   */
  public int getGroupeUtilisateur(){
	try{
	  return	myds.getInt(Fvuematricestransition.Groupe_utilisateur);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setGroupeUtilisateur(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Groupe_utilisateur,value);
  }
  public int getGroupeUtilisateur(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Groupe_utilisateur);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setGroupeUtilisateur(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Groupe_utilisateur,value);
  }
  /**
   * Current-row getter; a failed read gives 0, and the setters below propagate errors instead.
   */
  public int getGroupeDroit(){
	try{
	  return	myds.getInt(Fvuematricestransition.Groupe_droit);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setGroupeDroit(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Groupe_droit,value);
  }
  public int getGroupeDroit(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Groupe_droit);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setGroupeDroit(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Groupe_droit,value);
  }
  /**
   * The last int column follows the same four-method pattern: current-row getter and setter, then
   * overloads that take an explicit row.
   */
  public int getNiveauGroupeDroit(){
	try{
	  return	myds.getInt(Fvuematricestransition.Niveau_groupe_droit);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setNiveauGroupeDroit(int value) throws Exception {
	myds.setInt(Fvuematricestransition.Niveau_groupe_droit,value);
  }
  public int getNiveauGroupeDroit(ReadRow myds){
	try{
	  return	myds.getInt(Fvuematricestransition.Niveau_groupe_droit);}
	catch(Exception e){
	  return 0;
	}
  }
  public void setNiveauGroupeDroit(int value,ReadWriteRow myds) throws Exception {
	myds.setInt(Fvuematricestransition.Niveau_groupe_droit,value);
  }

}
