/*
 * Wraps the arbrecomparaison table as a dataset tied to category 1077. Construction picks a find
 * module, starts the inherited init with a query on the Code column, and registers empty process
 * and report lists for the category when the find module has none yet. Typed getter/setter pairs
 * then read and write each column, either on this dataset's current row or on a row passed in;
 * getters turn any failure into null or zero. getValueObject wraps a row as an Arbrecomparaison.
 * reconstructionArbreComp walks the whole table in a second dataset and links the cached objects
 * into a tree through each row's parent code.
 */
package com.talvalix.ai.arbrecomparaison;

import com.borland.dx.dataset.CalcFieldsListener;
import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.ColumnChangeAdapter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetException;
import com.borland.dx.dataset.ReadRow;
import com.borland.dx.dataset.ReadWriteRow;
import com.borland.dx.dataset.Variant;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.Color;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

public class ArbrecomparaisonDataSet  extends SimpleDataSet implements IArbrecomparaison{;

	/**
	 * Passed as an int to setCodeCategorie and to DistributedKeyProvider, and as its decimal
	 * string "1077" wherever a string key is needed (getCategorie, hasDataSet, setProcesses,
	 * setReports).
	 */
	public static final int CODE_CATEGORIE = 1077;
	public static final int CODE_RECHERCHE = 11077;
	/**
	 * The value already carries its single quotes, so jbInit's concatenation yields an SQL string
	 * comparison of the form select * from arbrecomparaison where <Code column>='-1'.
	 */
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
 	/**
 	 * Used in the initial query, as the table of the second dataset in reconstructionArbreComp,
 	 * and as the cache key under which ValueObjectCache lookups are made.
 	 */
 	public static final String TABLENAME = "arbrecomparaison";
	/**
	 * Alias of this: every accessor without a row argument reads and writes this dataset's current
	 * row through it.
	 */
	DataSet myds = this;
	/**
	 * Separate dataset over the same table, created on first use by reconstructionArbreComp, so
	 * that its row walk does not move this dataset's own cursor.
	 */
	private SimpleDataSet sds;
		
	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE ;

	Table table;
	public ArbrecomparaisonDataSet(){
		this(null,null);
	}
	
	public ArbrecomparaisonDataSet(LocalFindModule lfm){
		this(null,lfm);
	}
	
	public ArbrecomparaisonDataSet(DataSet ds){
		this(ds,null);
	}
	
	public ArbrecomparaisonDataSet(DataSet ds,LocalFindModule lfm){
		// fm is assigned first because the rest of the constructor uses it: the hasDataSet check,
		// the process and report registration, and createRelation inside setMaster.
		if( lfm != null )
			this.fm = lfm;
		else
			this.fm = (LocalFindModule) FindModuleProvider.getFindModule();
		// Any exception from initialisation or from setMaster is printed and swallowed. The
		// constructor therefore always returns an object, possibly only partly initialised, and
		// callers never see the failure.
		try{
			jbInit();
			Categorie.get(CODE_CATEGORIE);
			String ccat = String.valueOf( CODE_CATEGORIE );
			// Empty Traitement and Reportable arrays are registered only when the find module has
			// no dataset under the key "1077". Lists already registered for the category are
			// therefore left in place when further instances are built.
			if( !fm.hasDataSet(ccat) ){
				fm.setProcesses(new Traitement[]{} , String.valueOf( CODE_CATEGORIE ) );
				fm.setReports(new Reportable[]{} , String.valueOf( CODE_CATEGORIE ) );
			}
			// The no-argument and LocalFindModule-only constructors pass a null ds, so no master
			// relation is created for them.
			if( ds != null ){
				setMaster(ds);
			}
		}
		catch(Exception exp){
			exp.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// notifyEnd is a local fixed at false, so the dataSetInitEnded call after init always runs
		// and closes the bracket opened here.
		dataSetInitStarted(null);
		// Category code and table name are set before the query string is built and handed to
		// init.
		setCodeCategorie(CODE_CATEGORIE);
		setTableName(TABLENAME);
		String qInit = "select * from "+TABLENAME+" where "+Farbrecomparaison.Code+"="+CODE_IND_EMPTY_REQ;
		boolean notifyEnd = false;
		init( qInit, true , true, true, true, true, true , notifyEnd );
		if( !notifyEnd ){
			dataSetInitEnded(null);
		}
	}
	
	private void lastJbInit() throws Exception {
		dataSetInitStarted(null);		
		this.setCodeCategorie(CODE_CATEGORIE);
		this.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from arbrecomparaison where code='-1'", null, true, 0));
		DateTextFormatter.setDefaultSep('/');
		fm.setEditors(this,false,CODE_CATEGORIE,true);
		DistributedKeyProvider  keys1 = new DistributedKeyProvider(CODE_CATEGORIE );
		iel =  new ArbrecomparaisonEditListener(keys1,fm,CODE_CATEGORIE);
		myds.addEditListener(iel);
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		myds.setResolver(qr);
	}
	
	class MyCalcListener implements CalcFieldsListener {
		public void calcFields(ReadRow readRow,DataRow dataRow, boolean isPostCalc) throws DataSetException {
		}
	}
	
	class HeureFinChangeListener extends ColumnChangeAdapter {
		public void changed(DataSet myds, Column c,Variant v) throws DataSetException{
		}
	}


	/**
	 * Closes this dataset if it is open, then has createRelation link it to master. Both column
	 * arrays are empty, so no master/detail column pairs are supplied. Exceptions reach the
	 * caller, except on the constructor path, which swallows them.
	 */
	public  void setMaster(DataSet master) throws Exception{
	 	String[] masterCols = new String[0];
	 	String[] detailCols = new String[0];
		if( myds.isOpen() ) myds.close();
		createRelation(master,myds, masterCols,detailCols,null,fm);
		
	}

	/**
	 * Returns the constant, not a stored column value, so the result is the same for every row and
	 * every instance; getCategorie gives the same code as a string.
	 */
	public int getCodeCategorie()
	{ return CODE_CATEGORIE;} 

	public String getCategorie()
	{ return String.valueOf(CODE_CATEGORIE);}
 		
	/**
	 * Each no-argument getter reads one column of the current row. Any exception is caught and
	 * turned into null for a String, 0.0 for a double or 0 for an int, so a failed read cannot be
	 * told apart from a stored null or zero. Code is also the id that reconstructionArbreComp uses
	 * to fetch a node's own cached object.
	 */
	public String getCode(){
		try{
			return myds.getString(Farbrecomparaison.Code);
		}
		catch(Exception e){return null;}
	}

	/**
	 * Setters write to the current row and, unlike the getters, let every exception reach the
	 * caller.
	 */
	public void setCode(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Code,value);
	}
 
 	/**
 	 * The parameter named myds shadows the field. This overload, like every getter taking a
 	 * ReadRow, therefore reads the row passed in rather than this dataset, with the same catch-all
 	 * fallback.
 	 */
 	public String getCode(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Code);
		}
		catch(Exception e){return null;}
	}

	/**
	 * Writes into the given ReadWriteRow instead of this dataset's current row, and lets
	 * exceptions propagate.
	 */
	public void setCode(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Code,value);
	}
				
	public String getLibelle(){
		try{
			return myds.getString(Farbrecomparaison.Libelle);
		}
		catch(Exception e){return null;}
	}

	public void setLibelle(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Libelle,value);
	}
 
 	public String getLibelle(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Libelle);
		}
		catch(Exception e){return null;}
	}

	public void setLibelle(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Libelle,value);
	}
				
	public String getTypeDonneeFils(){
		try{
			return myds.getString(Farbrecomparaison.Type_donnee_fils);
		}
		catch(Exception e){return null;}
	}

	public void setTypeDonneeFils(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Type_donnee_fils,value);
	}
 
 	public String getTypeDonneeFils(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Type_donnee_fils);
		}
		catch(Exception e){return null;}
	}

	public void setTypeDonneeFils(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Type_donnee_fils,value);
	}
				
	public String getTypeComparaisonPlancher(){
		try{
			return myds.getString(Farbrecomparaison.Type_comparaison_plancher);
		}
		catch(Exception e){return null;}
	}

	public void setTypeComparaisonPlancher(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Type_comparaison_plancher,value);
	}
 
 	public String getTypeComparaisonPlancher(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Type_comparaison_plancher);
		}
		catch(Exception e){return null;}
	}

	public void setTypeComparaisonPlancher(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Type_comparaison_plancher,value);
	}
				
	/**
	 * A bound read as 0.0 may be either a stored zero or a failed read. For example, if getDouble
	 * throws, this returns 0.0 exactly as it would for a stored 0.0.
	 */
	public double getBorneInferieure(){
		try{
			return myds.getDouble(Farbrecomparaison.Borne_inferieure);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setBorneInferieure(double value)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Borne_inferieure,value);
	}
 
 	public double getBorneInferieure(ReadRow myds){
		try{
			return myds.getDouble(Farbrecomparaison.Borne_inferieure);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setBorneInferieure(double value ,ReadWriteRow myds)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Borne_inferieure,value);
	}
				
	public double getBorneSuperieure(){
		try{
			return myds.getDouble(Farbrecomparaison.Borne_superieure);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setBorneSuperieure(double value)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Borne_superieure,value);
	}
 
 	public double getBorneSuperieure(ReadRow myds){
		try{
			return myds.getDouble(Farbrecomparaison.Borne_superieure);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setBorneSuperieure(double value ,ReadWriteRow myds)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Borne_superieure,value);
	}
				
	public String getFormuleValeur(){
		try{
			return myds.getString(Farbrecomparaison.Formule_valeur);
		}
		catch(Exception e){return null;}
	}

	public void setFormuleValeur(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Formule_valeur,value);
	}
 
 	public String getFormuleValeur(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Formule_valeur);
		}
		catch(Exception e){return null;}
	}

	public void setFormuleValeur(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Formule_valeur,value);
	}
				
	/**
	 * Valeur follows the same double convention: 0.0 on any failure, and setters pass the value
	 * through unchanged.
	 */
	public double getValeur(){
		try{
			return myds.getDouble(Farbrecomparaison.Valeur);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setValeur(double value)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Valeur,value);
	}
 
 	public double getValeur(ReadRow myds){
		try{
			return myds.getDouble(Farbrecomparaison.Valeur);
		}
		catch(Exception e){return 0.0 ;}
	}

	public void setValeur(double value ,ReadWriteRow myds)
	  throws Exception {
		myds.setDouble(Farbrecomparaison.Valeur,value);
	}
				
	public String getPlancherTexte(){
		try{
			return myds.getString(Farbrecomparaison.Plancher_texte);
		}
		catch(Exception e){return null;}
	}

	public void setPlancherTexte(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Plancher_texte,value);
	}
 
 	public String getPlancherTexte(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Plancher_texte);
		}
		catch(Exception e){return null;}
	}

	public void setPlancherTexte(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Plancher_texte,value);
	}
				
	public String getPlafondTexte(){
		try{
			return myds.getString(Farbrecomparaison.Plafond_texte);
		}
		catch(Exception e){return null;}
	}

	public void setPlafondTexte(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Plafond_texte,value);
	}
 
 	public String getPlafondTexte(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Plafond_texte);
		}
		catch(Exception e){return null;}
	}

	public void setPlafondTexte(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Plafond_texte,value);
	}
				
	public String getPath(){
		try{
			return myds.getString(Farbrecomparaison.Path);
		}
		catch(Exception e){return null;}
	}

	public void setPath(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Path,value);
	}
 
 	public String getPath(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Path);
		}
		catch(Exception e){return null;}
	}

	public void setPath(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Path,value);
	}
				
	/**
	 * Read as an int. The catch returns 0, so a missing value and a stored 0 look the same to
	 * callers.
	 */
	public int getMaxChild(){
		try{
			return myds.getInt(Farbrecomparaison.Max_child);
		}
		catch(Exception e){return 0 ;}
	}

	public void setMaxChild(int value)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Max_child,value);
	}
 
 	public int getMaxChild(ReadRow myds){
		try{
			return myds.getInt(Farbrecomparaison.Max_child);
		}
		catch(Exception e){return 0 ;}
	}

	public void setMaxChild(int value ,ReadWriteRow myds)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Max_child,value);
	}
				
	/**
	 * The Parent column holds the code that reconstructionArbreComp looks up as the id of this
	 * row's parent in ValueObjectCache.
	 */
	public String getParent(){
		try{
			return myds.getString(Farbrecomparaison.Parent);
		}
		catch(Exception e){return null;}
	}

	public void setParent(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Parent,value);
	}
 
 	public String getParent(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Parent);
		}
		catch(Exception e){return null;}
	}

	public void setParent(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Parent,value);
	}
				
	/**
	 * Level is read and written as a plain int. Nothing in this class derives it from Parent or
	 * Path.
	 */
	public int getLevel(){
		try{
			return myds.getInt(Farbrecomparaison.Level);
		}
		catch(Exception e){return 0 ;}
	}

	public void setLevel(int value)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Level,value);
	}
 
 	public int getLevel(ReadRow myds){
		try{
			return myds.getInt(Farbrecomparaison.Level);
		}
		catch(Exception e){return 0 ;}
	}

	public void setLevel(int value ,ReadWriteRow myds)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Level,value);
	}
				
	public String getValide(){
		try{
			return myds.getString(Farbrecomparaison.Valide);
		}
		catch(Exception e){return null;}
	}

	public void setValide(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Valide,value);
	}
 
 	public String getValide(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Valide);
		}
		catch(Exception e){return null;}
	}

	public void setValide(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Valide,value);
	}
				
	/**
	 * Dates are read and written as text through getString and setString. This class does no date
	 * parsing or formatting on them.
	 */
	public String getDateCreation(){
		try{
			return myds.getString(Farbrecomparaison.Date_creation);
		}
		catch(Exception e){return null;}
	}

	public void setDateCreation(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_creation,value);
	}
 
 	public String getDateCreation(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Date_creation);
		}
		catch(Exception e){return null;}
	}

	public void setDateCreation(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_creation,value);
	}
				
	public String getDateDerniereMaj(){
		try{
			return myds.getString(Farbrecomparaison.Date_derniere_maj);
		}
		catch(Exception e){return null;}
	}

	public void setDateDerniereMaj(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_derniere_maj,value);
	}
 
 	public String getDateDerniereMaj(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Date_derniere_maj);
		}
		catch(Exception e){return null;}
	}

	public void setDateDerniereMaj(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_derniere_maj,value);
	}
				
	public int getCodeCreateur(){
		try{
			return myds.getInt(Farbrecomparaison.Code_createur);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeCreateur(int value)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Code_createur,value);
	}
 
 	public int getCodeCreateur(ReadRow myds){
		try{
			return myds.getInt(Farbrecomparaison.Code_createur);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeCreateur(int value ,ReadWriteRow myds)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Code_createur,value);
	}
				
	public int getCodeModificateur(){
		try{
			return myds.getInt(Farbrecomparaison.Code_modificateur);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeModificateur(int value)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Code_modificateur,value);
	}
 
 	public int getCodeModificateur(ReadRow myds){
		try{
			return myds.getInt(Farbrecomparaison.Code_modificateur);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeModificateur(int value ,ReadWriteRow myds)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Code_modificateur,value);
	}
				
	/**
	 * Reads the column constant Statutvie, while the accessor names use CodeStatutVie.
	 */
	public String getCodeStatutVie(){
		try{
			return myds.getString(Farbrecomparaison.Statutvie);
		}
		catch(Exception e){return null;}
	}

	public void setCodeStatutVie(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Statutvie,value);
	}
 
 	public String getCodeStatutVie(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Statutvie);
		}
		catch(Exception e){return null;}
	}

	public void setCodeStatutVie(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Statutvie,value);
	}
				
	public String getMotifStatutVie(){
		try{
			return myds.getString(Farbrecomparaison.Motif_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setMotifStatutVie(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Motif_statut_vie,value);
	}
 
 	public String getMotifStatutVie(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Motif_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setMotifStatutVie(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Motif_statut_vie,value);
	}
				
	public String getDateStatutVie(){
		try{
			return myds.getString(Farbrecomparaison.Date_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setDateStatutVie(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_statut_vie,value);
	}
 
 	public String getDateStatutVie(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Date_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setDateStatutVie(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Date_statut_vie,value);
	}
				
	public String getHeureStatutVie(){
		try{
			return myds.getString(Farbrecomparaison.Heure_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setHeureStatutVie(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Heure_statut_vie,value);
	}
 
 	public String getHeureStatutVie(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Heure_statut_vie);
		}
		catch(Exception e){return null;}
	}

	public void setHeureStatutVie(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Heure_statut_vie,value);
	}
				
	public String getCodeCentreGestion(){
		try{
			return myds.getString(Farbrecomparaison.Code_centre_gestion);
		}
		catch(Exception e){return null;}
	}

	public void setCodeCentreGestion(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Code_centre_gestion,value);
	}
 
 	public String getCodeCentreGestion(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Code_centre_gestion);
		}
		catch(Exception e){return null;}
	}

	public void setCodeCentreGestion(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Code_centre_gestion,value);
	}
				
	/**
	 * Signature is handled like the other text columns: null on a failed read, exceptions
	 * propagated on write.
	 */
	public String getSignature(){
		try{
			return myds.getString(Farbrecomparaison.Signature);
		}
		catch(Exception e){return null;}
	}

	public void setSignature(String value)
	  throws Exception {
		myds.setString(Farbrecomparaison.Signature,value);
	}
 
 	public String getSignature(ReadRow myds){
		try{
			return myds.getString(Farbrecomparaison.Signature);
		}
		catch(Exception e){return null;}
	}

	public void setSignature(String value ,ReadWriteRow myds)
	  throws Exception {
		myds.setString(Farbrecomparaison.Signature,value);
	}
				
	/**
	 * Codeobjet is an int column with the same 0-on-failure rule as the other int getters.
	 */
	public int getCodeobjet(){
		try{
			return myds.getInt(Farbrecomparaison.Codeobjet);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeobjet(int value)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Codeobjet,value);
	}
 
 	public int getCodeobjet(ReadRow myds){
		try{
			return myds.getInt(Farbrecomparaison.Codeobjet);
		}
		catch(Exception e){return 0 ;}
	}

	public void setCodeobjet(int value ,ReadWriteRow myds)
	  throws Exception {
		myds.setInt(Farbrecomparaison.Codeobjet,value);
	}
	
	/**
	 * Builds a new Arbrecomparaison from the given row, column map and metadata on every call.
	 * Arbrecomparaison is also the type that reconstructionArbreComp casts cache entries to.
	 */
	protected Arbrecomparaison getValueObject(ReadRow row ,Map<String,Integer> mcols , RowValueMetaData rvmd){
		return new Arbrecomparaison( row , mcols , rvmd );
	}
	
	/**
	 * Static, so shared by all instances. It is set true only after a pass over a non-empty table
	 * and is never reset here.
	 */
	private static boolean reconstituted = false ;
	
	// Attaches each cached node to its cached parent node.
	public void reconstructionArbreComp() throws Exception{
		// sds is created once per instance and reused by later calls.
		if( sds == null )
			sds = new SimpleDataSet(fm,TABLENAME,false,false);
		sds.list();
		// open() is called once and, if that call returns false, a second time.
		if( !sds.open() )
			sds.open();
		// An empty table returns here, before the loop, without setting reconstituted. The
		// do-while below reads the current row before any test, so it would otherwise run once
		// with no row.
		if( sds.getRowCount() == 0)
			return ;
		// The current row is handled first, then next() advances until it returns false. For a row
		// with Code "B" and Parent "A", cached object B is added as a child of cached object A.
		// Nothing clears existing children first, so a second call repeats every addChild call.
		do{
			Arbrecomparaison arcompPere = (Arbrecomparaison) ValueObjectCache.getById(TABLENAME,sds.getString(Farbrecomparaison.Parent));
			Arbrecomparaison arcompFils = (Arbrecomparaison)ValueObjectCache.getById(TABLENAME,sds.getString(Farbrecomparaison.Code));
			// Rows whose Parent code has no cached object are skipped, so their node is attached
			// to nothing during this pass.
			if( arcompPere != null ){
				arcompPere.addChild(arcompFils);
			}
		}while(sds.next());
		reconstituted = true ;
}
}
