/*
 * Exposes rows of the modelefiltre table as an editable data set registered under category 1070 of
 * the search module. The two-argument constructor picks a LocalFindModule, and jbInit then uses it
 * to set up the database query, editors, an edit listener, a resolver that writes changes back,
 * and the category's required columns. setMaster can later re-point the query at a master data
 * set. Each column has four accessors: two work on the current row of this data set through myds,
 * and two work on a row passed in. Column getters catch any exception and return null or 0, while
 * column setters let exceptions reach the caller.
 */
package com.talvalix.ai.dataset;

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
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.RowValueMetaData;
import com.talvalix.ai.ffiles.Fmodelefiltre;
import com.talvalix.ai.fieldcalculator.FilterField;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.LinkedFilterField;
import com.talvalix.ai.impl.IModelefiltre;
import com.talvalix.ai.impl.Modelefiltre;

import java.awt.Color;
import java.util.List;
import java.util.Map;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * The fields fm and iel used below are not declared here, so they come from SimpleDataSet. This
 * class adds the modelefiltre query setup, the category wiring and the typed column accessors.
 */
public class ModelefiltreDataSet extends SimpleDataSet implements IModelefiltre {

	/**
	 * Category number that the listener, key provider, editors and Categorie lookups are all built
	 * from. As a string key it becomes "1070", through String.valueOf in the constructor, jbInit
	 * and getCategorie.
	 */
	public static final int CODE_CATEGORIE = 1070;
	public static final int CODE_RECHERCHE = 11070;
	/**
	 * Kept with its single quotes because it is concatenated straight into the SQL text rather
	 * than bound as a parameter.
	 */
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
	/**
	 * Passed to the superclass constructor on the three-argument path, and concatenated into both
	 * query texts built in this class.
	 */
	public static final String TABLENAME = "modelefiltre";

	/**
	 * Alias of this. Every no-row accessor reads and writes through it, so those accessors act on
	 * whichever row is current in this data set.
	 */
	DataSet myds = this;
	/**
	 * Holds the same colour value as LocalFindModule's required-field colour, so it can be reached
	 * through this class.
	 */
	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

	/**
	 * Delegates to the two-argument constructor with no master and no module. The module therefore
	 * comes from FindModuleProvider, and no master link is set.
	 */
	public ModelefiltreDataSet() {
		this(null,null);
	}

	/**
	 * Hands setup to the superclass constructor with the table name and the two flags. Unlike the
	 * other constructors, it does not run jbInit, the category registration or setMaster.
	 */
	public ModelefiltreDataSet(LocalFindModule lfm, boolean autocalc, boolean seteditors) {
		super(lfm,TABLENAME,autocalc,seteditors);

	}

	/**
	 * No master data set. Uses lfm, or the provider's module when lfm is null.
	 */
	public ModelefiltreDataSet(LocalFindModule lfm) {
		this(null,lfm);
	}

	/**
	 * Links to master ds, with the module taken from FindModuleProvider.
	 */
	public ModelefiltreDataSet(DataSet ds) {
		this(ds,null);
	}

	/**
	 * Every constructor except the three-argument one ends here.
	 */
	public ModelefiltreDataSet(DataSet ds,LocalFindModule lfm) {
		// fm must be assigned before jbInit, because jbInit reads it for the database, the
		// editors, the listener, the resolver and the category.
		if (lfm!=null) {
			fm = lfm;
		}
		else {
			// The cast expects the provider to return a LocalFindModule. Any other type throws
			// ClassCastException here, before the try block, so that exception leaves the
			// constructor.
			fm = (LocalFindModule)FindModuleProvider.getFindModule();
		}
		try {
		  jbInit();
			// The returned Categorie is not stored.
			Categorie.get(CODE_CATEGORIE);
			String ccat = String.valueOf(CODE_CATEGORIE);
			// Registers empty process and report arrays under "1070" only when the module has no
			// data set for that key yet. An existing registration is left as it is.
			if (!fm.hasDataSet(ccat))  {
				 fm.setProcesses(new Traitement[0],ccat);
				 fm.setReports(new Reportable[0],ccat);
			}
			// With a master, setMaster replaces the starting query set in jbInit with one
			// conditioned on the master.
			if (ds!=null) {
			  setMaster(ds);
		  }
		} catch(Exception exp) {
			// Any exception from the setup is printed and swallowed, so the object is still
			// returned even if setup stopped partway, for example before the resolver or the
			// required columns were set.
			exp.printStackTrace();
		}
	}

  /**
   * Builds the data set's working parts from fm, in this order: category code, starting query,
   * editors, edit listener, resolver and required columns. Exceptions propagate to the
   * constructor, which prints them.
   */
  private void jbInit() throws Exception {
		setCodeCategorie(CODE_CATEGORIE);
		// With the constants spliced in, the query text reads select * from modelefiltre where
		// code='-1'. The parameter row is null here, while setMaster passes the master instead.
		setQuery(new QueryDescriptor(fm.getDatabase(),"select * from "+TABLENAME+" where code="+CODE_IND_EMPTY_REQ,null,true,0));

		// setDefaultSep is called on the class, not on this data set, so the '/' separator is not
		// limited to this data set.
		DateTextFormatter.setDefaultSep('/');
		fm.setEditors(this,false,CODE_CATEGORIE,true);

		// The key provider and the edit listener are both built for category 1070. Adding the
		// listener makes this data set's edit events reach UpdaterEditListener.
		DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
		iel = new UpdaterEditListener(keys1,fm,CODE_CATEGORIE);
		this.addEditListener(iel);


		// The resolver is given the same database as the query, so posted changes go back to the
		// database the rows were read from.
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		this.setResolver(qr);
		// Here the category is looked up by its string key together with fm. It creates its
		// external link on this data set before its required fields are read.
		Categorie c = Categorie.get(String.valueOf(CODE_CATEGORIE),fm);
		c.createExternalLink(this,fm);
		String[] requis = c.getRequiredFields();
		// When the category returns null, no column is marked required.
		if (requis!=null) {
		  fm.setRequiredColumn(this, requis);
	  }
  }

	public List<String> getImplicantFields() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<String> getCalculatedNonResolvableFields() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<String> getFieldsToSet() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<String> getCalculatedResolvableFields() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void setImplicantFields(List<String> implicantFields) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void addImplicantFields(List<String> implicantFields) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void addCalculatedNonResolvableFields(List<String> calculatedNonResolvableFields) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public FilterValueProvider getFilterValueProviderObject(Map propsMap) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Map<String, List<FilterField>> getTransactionalFilterFields() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Map<String, List<LinkedFilterField>> getLinkedFilterFields() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public Map<String, String> getFieldsAliasesMap() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public List<FilterField> getFormulaFilterFields() throws Exception {
		throw new UnsupportedOperationException("Not supported yet.");
	}


  class MyCalcListener implements CalcFieldsListener {
		public void calcFields(ReadRow readRow, DataRow dataRow, boolean isPost) throws DataSetException {
		}
	}

	class HeureFinChangeListener extends ColumnChangeAdapter {
		public void changed(DataSet ds, Column column, Variant value) throws DataSetException {
		}
	}

  /**
   * Closes the data set first, then replaces the master link and the query while it is closed. The
   * new query is built from fm's condition for the link columns, with master passed as the query's
   * parameter row.
   */
  public void setMaster(DataSet master) throws Exception {
	  // The same two arrays feed both the master link and fm.getQueryCondition, so the link and
	  // the WHERE clause use the same column lists.
	  String[] masterCols = new String[]{};
	  String[] detailCols = new String[]{};

	  close();
	  // All three boolean options of the link are set to true.
	  setMasterLink(new MasterLinkDescriptor(master,masterCols,detailCols,true,true,true));
	  Database database = fm.getDatabase();
	  setQuery(new QueryDescriptor(database,"select * from "+TABLENAME+" where "+fm.getQueryCondition(masterCols,detailCols),master));
  }


	/**
	 * Returns the fixed category 1070, not the Code_categorie column of the current row. For that
	 * column, use getLinkedCategory or getCodeCategorie(ReadRow).
	 */
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	/**
	 * Gives the decimal string "1070", the same key the constructor uses to register processes and
	 * reports.
	 */
	public String getCategorie() {
		return String.valueOf(CODE_CATEGORIE);
	}

	/**
	 * Code
	 *
	 */
	public  String getCode() {
 		// Any exception from the read is caught and null is returned, so a null result cannot tell
 		// a null cell from a failed read.
 		String val = null;
		try {
			val = myds.getString(Fmodelefiltre.Code);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Code
	 *
	 */
	public  void setCode(String val) throws Exception {
			// Unlike the getters, the setters pass any exception from the data set on to the
			// caller.
			myds.setString(Fmodelefiltre.Code,val);
	}



	/**
	 * Code
	 *
	 */
	public  String getCode(ReadRow rd) {
 		String val = null;
		try {
			// Reads from the row passed in, which need not be this data set, and does not move
			// this data set's current row.
			val = rd.getString(Fmodelefiltre.Code);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Code
	 *
	 */
	public  void setCode(String val,ReadWriteRow rd) throws Exception {
			// Writes into rd rather than into the current row, so it also works on a standalone
			// DataRow.
			rd.setString(Fmodelefiltre.Code,val);
	}


	/**
	 * Libelle
	 *
	 */
	public  String getLibelle() {
 		String val = null;
		try {
			// Reads the current row only. Callers that iterate over rows must position this data
			// set first, or use the ReadRow overload.
			val = myds.getString(Fmodelefiltre.Libelle);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Libelle
	 *
	 */
	public  void setLibelle(String val) throws Exception {
			myds.setString(Fmodelefiltre.Libelle,val);
	}



	/**
	 * Libelle
	 *
	 */
	public  String getLibelle(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Libelle);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Libelle
	 *
	 */
	public  void setLibelle(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Libelle,val);
	}


	/**
	 * Reference
	 *
	 */
	public  String getReference() {
 		String val = null;
		try {
			// A failed lookup gives null here, just as an empty Reference cell does.
			val = myds.getString(Fmodelefiltre.Reference);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Reference
	 *
	 */
	public  void setReference(String val) throws Exception {
			myds.setString(Fmodelefiltre.Reference,val);
	}



	/**
	 * Reference
	 *
	 */
	public  String getReference(ReadRow rd) {
 		String val = null;
		try {
			// If rd has no Reference column, the failure is caught and null is returned instead of
			// an exception.
			val = rd.getString(Fmodelefiltre.Reference);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Reference
	 *
	 */
	public  void setReference(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Reference,val);
	}


	/**
	 * Code categorie
	 *
	 */
	public int getLinkedCategory() {
		int val = 0;
		try {
			// Reads the Code_categorie column of the current row. This is separate from the fixed
			// CODE_CATEGORIE that getCodeCategorie() returns.
			val = myds.getInt(Fmodelefiltre.Code_categorie);
		} catch(Exception er) {
			// 0 is returned on failure, so a row whose stored category is 0 looks the same as a
			// failed read.
			val = 0;
		}
		return val;
	}

	/**
	 * Code categorie
	 *
	 */
	public void setLinkedCategory(int val) throws Exception {
			// Writes the column in the current row. It does not change the data set's own
			// category, which stays 1070.
			myds.setInt(Fmodelefiltre.Code_categorie,val);
	}


	/**
	 * Code categorie
	 *
	 */
	public  int getCodeCategorie(ReadRow rd){
		int val = 0;
		try {
			// Row-based read of the same Code_categorie column. It shares a name with the
			// no-argument getCodeCategorie but not its meaning.
			val = rd.getInt(Fmodelefiltre.Code_categorie);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code categorie
	 *
	 */
	public  void setCodeCategorie(int val,ReadWriteRow rd) throws Exception {
			// Writes the row's column. The one-argument setCodeCategorie called in jbInit is a
			// different method, inherited from the superclass.
			rd.setInt(Fmodelefiltre.Code_categorie,val);
	}


	/**
	 * Nom de la table
	 *
	 */
	public  String getNomtable() {
 		String val = null;
		try {
			// Returns the stored table name as text. No lookup of that table happens here.
			val = myds.getString(Fmodelefiltre.Nomtable);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Nom de la table
	 *
	 */
	public  void setNomtable(String val) throws Exception {
			myds.setString(Fmodelefiltre.Nomtable,val);
	}



	/**
	 * Nom de la table
	 *
	 */
	public  String getNomtable(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Nomtable);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Nom de la table
	 *
	 */
	public  void setNomtable(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Nomtable,val);
	}


	/**
	 * Numero d'ordre
	 *
	 */
	public  int getNumeroOrdre(){
		int val = 0;
		try {
			// Integer column read with getInt. For example, a stored 3 returns 3, while an
			// unreadable row also falls back to 0 rather than throwing.
			val = myds.getInt(Fmodelefiltre.Numero_ordre);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Numero d'ordre
	 *
	 */
	public  void setNumeroOrdre(int val) throws Exception {
			myds.setInt(Fmodelefiltre.Numero_ordre,val);
	}


	/**
	 * Numero d'ordre
	 *
	 */
	public  int getNumeroOrdre(ReadRow rd){
		int val = 0;
		try {
			val = rd.getInt(Fmodelefiltre.Numero_ordre);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Numero d'ordre
	 *
	 */
	public  void setNumeroOrdre(int val,ReadWriteRow rd) throws Exception {
			rd.setInt(Fmodelefiltre.Numero_ordre,val);
	}


	/**
	 * Filtres a appliquer avec egalite
	 *
	 */
	public  String getChampsFiltresEgalite() {
 		String val = null;
		try {
			// Returns the stored text as it is. This class does not split or parse the list of
			// fields.
			val = myds.getString(Fmodelefiltre.Champs_filtres_egalite);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Filtres a appliquer avec egalite
	 *
	 */
	public  void setChampsFiltresEgalite(String val) throws Exception {
			myds.setString(Fmodelefiltre.Champs_filtres_egalite,val);
	}



	/**
	 * Filtres a appliquer avec egalite
	 *
	 */
	public  String getChampsFiltresEgalite(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Champs_filtres_egalite);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Filtres a appliquer avec egalite
	 *
	 */
	public  void setChampsFiltresEgalite(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Champs_filtres_egalite,val);
	}


	/**
	 * Filtres a appliquer avec comparaison
	 *
	 */
	public  String getChampsFiltresComparaison() {
 		String val = null;
		try {
			// Kept apart from the equality filters in its own column. Each one is read and written
			// independently.
			val = myds.getString(Fmodelefiltre.Champs_filtres_comparaison);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Filtres a appliquer avec comparaison
	 *
	 */
	public  void setChampsFiltresComparaison(String val) throws Exception {
			myds.setString(Fmodelefiltre.Champs_filtres_comparaison,val);
	}



	/**
	 * Filtres a appliquer avec comparaison
	 *
	 */
	public  String getChampsFiltresComparaison(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Champs_filtres_comparaison);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Filtres a appliquer avec comparaison
	 *
	 */
	public  void setChampsFiltresComparaison(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Champs_filtres_comparaison,val);
	}


	/**
	 * Champs dont la valeur est donnee par le resultat des autres
	 *
	 */
	public  String getChampsImplicants() {
 		String val = null;
		try {
			// Returned as one string. The class does no checking of the field names it contains.
			val = myds.getString(Fmodelefiltre.Champs_implicants);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Champs dont la valeur est donnee par le resultat des autres
	 *
	 */
	public  void setChampsImplicants(String val) throws Exception {
			myds.setString(Fmodelefiltre.Champs_implicants,val);
	}



	/**
	 * Champs dont la valeur est donnee par le resultat des autres
	 *
	 */
	public  String getChampsImplicants(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Champs_implicants);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Champs dont la valeur est donnee par le resultat des autres
	 *
	 */
	public  void setChampsImplicants(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Champs_implicants,val);
	}


	/**
	 * Champs a modifie
	 *
	 */
	public  String getChampsModifies() {
 		String val = null;
		try {
			// Like the other text getters, a null return can mean either an empty cell or a failed
			// read.
			val = myds.getString(Fmodelefiltre.Champs_modifies);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Champs a modifie
	 *
	 */
	public  void setChampsModifies(String val) throws Exception {
			myds.setString(Fmodelefiltre.Champs_modifies,val);
	}



	/**
	 * Champs a modifie
	 *
	 */
	public  String getChampsModifies(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Champs_modifies);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Champs a modifie
	 *
	 */
	public  void setChampsModifies(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Champs_modifies,val);
	}


	/**
	 * Classe java de recherche de l'eventuelle valeur generatrice du filtre
	 *
	 */
	public  String getFilterValueProvider() {
 		String val = null;
		try {
			// Returns only the stored text. Nothing in this class loads or instantiates it.
			val = myds.getString(Fmodelefiltre.Filter_value_provider);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Classe java de recherche de l'eventuelle valeur generatrice du filtre
	 *
	 */
	public  void setFilterValueProvider(String val) throws Exception {
			myds.setString(Fmodelefiltre.Filter_value_provider,val);
	}



	/**
	 * Classe java de recherche de l'eventuelle valeur generatrice du filtre
	 *
	 */
	public  String getFilterValueProvider(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Filter_value_provider);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Classe java de recherche de l'eventuelle valeur generatrice du filtre
	 *
	 */
	public  void setFilterValueProvider(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Filter_value_provider,val);
	}


	/**
	 * Valide
	 *
	 */
	public  String getValide() {
 		String val = null;
		try {
			// Read as a String. No values are checked or converted here.
			val = myds.getString(Fmodelefiltre.Valide);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Valide
	 *
	 */
	public  void setValide(String val) throws Exception {
			myds.setString(Fmodelefiltre.Valide,val);
	}



	/**
	 * Valide
	 *
	 */
	public  String getValide(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Valide);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Valide
	 *
	 */
	public  void setValide(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Valide,val);
	}


	/**
	 * Date d'active
	 *
	 */
	public  String getDateActivation() {
 		String val = null;
		try {
			// Read through getString, so the value comes back as a String, not as a date object.
			val = myds.getString(Fmodelefiltre.Date_activation);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date d'active
	 *
	 */
	public  void setDateActivation(String val) throws Exception {
			myds.setString(Fmodelefiltre.Date_activation,val);
	}



	/**
	 * Date d'active
	 *
	 */
	public  String getDateActivation(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Date_activation);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date d'active
	 *
	 */
	public  void setDateActivation(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Date_activation,val);
	}


	/**
	 * Date de cloture
	 *
	 */
	public  String getDateCloture() {
 		String val = null;
		try {
			val = myds.getString(Fmodelefiltre.Date_cloture);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de cloture
	 *
	 */
	public  void setDateCloture(String val) throws Exception {
			// No format check is made on val before it is written into the current row.
			myds.setString(Fmodelefiltre.Date_cloture,val);
	}



	/**
	 * Date de cloture
	 *
	 */
	public  String getDateCloture(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Date_cloture);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de cloture
	 *
	 */
	public  void setDateCloture(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Date_cloture,val);
	}


	/**
	 * Code du statut de vie
	 *
	 */
	public  String getCodeStatutVie() {
 		String val = null;
		try {
			// The accessor is named CodeStatutVie, but it reads the column constant
			// Fmodelefiltre.Statutvie.
			val = myds.getString(Fmodelefiltre.Statutvie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Code du statut de vie
	 *
	 */
	public  void setCodeStatutVie(String val) throws Exception {
			myds.setString(Fmodelefiltre.Statutvie,val);
	}



	/**
	 * Code du statut de vie
	 *
	 */
	public  String getCodeStatutVie(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Statutvie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Code du statut de vie
	 *
	 */
	public  void setCodeStatutVie(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Statutvie,val);
	}


	/**
	 * Motif du statut de vie
	 *
	 */
	public  String getMotifStatutVie() {
 		String val = null;
		try {
			// Read separately from the status code and its date. Nothing here keeps the three
			// columns consistent with one another.
			val = myds.getString(Fmodelefiltre.Motif_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Motif du statut de vie
	 *
	 */
	public  void setMotifStatutVie(String val) throws Exception {
			myds.setString(Fmodelefiltre.Motif_statut_vie,val);
	}



	/**
	 * Motif du statut de vie
	 *
	 */
	public  String getMotifStatutVie(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Motif_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Motif du statut de vie
	 *
	 */
	public  void setMotifStatutVie(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Motif_statut_vie,val);
	}


	/**
	 * Date de du statut de vie
	 *
	 */
	public  String getDateStatutVie() {
 		String val = null;
		try {
			val = myds.getString(Fmodelefiltre.Date_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de du statut de vie
	 *
	 */
	public  void setDateStatutVie(String val) throws Exception {
			myds.setString(Fmodelefiltre.Date_statut_vie,val);
	}



	/**
	 * Date de du statut de vie
	 *
	 */
	public  String getDateStatutVie(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Date_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de du statut de vie
	 *
	 */
	public  void setDateStatutVie(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Date_statut_vie,val);
	}


	/**
	 * Heure
	 *
	 */
	public  String getHeureStatutVie() {
 		String val = null;
		try {
			// The status time is handled as text, like the date columns.
			val = myds.getString(Fmodelefiltre.Heure_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Heure
	 *
	 */
	public  void setHeureStatutVie(String val) throws Exception {
			myds.setString(Fmodelefiltre.Heure_statut_vie,val);
	}



	/**
	 * Heure
	 *
	 */
	public  String getHeureStatutVie(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Heure_statut_vie);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Heure
	 *
	 */
	public  void setHeureStatutVie(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Heure_statut_vie,val);
	}


	/**
	 * Centre
	 *
	 */
	public  String getCodeCentreGestion() {
 		String val = null;
		try {
			// Returns the current row's value, or null if the read fails.
			val = myds.getString(Fmodelefiltre.Code_centre_gestion);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Centre
	 *
	 */
	public  void setCodeCentreGestion(String val) throws Exception {
			myds.setString(Fmodelefiltre.Code_centre_gestion,val);
	}



	/**
	 * Centre
	 *
	 */
	public  String getCodeCentreGestion(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Code_centre_gestion);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Centre
	 *
	 */
	public  void setCodeCentreGestion(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Code_centre_gestion,val);
	}


	/**
	 * Code createur
	 *
	 */
	public  int getCodeCreateur(){
		int val = 0;
		try {
			// Integer codes fall back to 0 on any failure, so 0 cannot be told apart from a
			// missing value.
			val = myds.getInt(Fmodelefiltre.Code_createur);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code createur
	 *
	 */
	public  void setCodeCreateur(int val) throws Exception {
			myds.setInt(Fmodelefiltre.Code_createur,val);
	}


	/**
	 * Code createur
	 *
	 */
	public  int getCodeCreateur(ReadRow rd){
		int val = 0;
		try {
			val = rd.getInt(Fmodelefiltre.Code_createur);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code createur
	 *
	 */
	public  void setCodeCreateur(int val,ReadWriteRow rd) throws Exception {
			rd.setInt(Fmodelefiltre.Code_createur,val);
	}


	/**
	 * Code modificateur
	 *
	 */
	public  int getCodeModificateur(){
		int val = 0;
		try {
			val = myds.getInt(Fmodelefiltre.Code_modificateur);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code modificateur
	 *
	 */
	public  void setCodeModificateur(int val) throws Exception {
			// Sets only the current row. Nothing in this method fills in the date of the change.
			myds.setInt(Fmodelefiltre.Code_modificateur,val);
	}


	/**
	 * Code modificateur
	 *
	 */
	public  int getCodeModificateur(ReadRow rd){
		int val = 0;
		try {
			val = rd.getInt(Fmodelefiltre.Code_modificateur);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code modificateur
	 *
	 */
	public  void setCodeModificateur(int val,ReadWriteRow rd) throws Exception {
			rd.setInt(Fmodelefiltre.Code_modificateur,val);
	}


	/**
	 * Date de creation
	 *
	 */
	public  String getDateCreation() {
 		String val = null;
		try {
			val = myds.getString(Fmodelefiltre.Date_creation);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de creation
	 *
	 */
	public  void setDateCreation(String val) throws Exception {
			// Written as text into the current row, with no parsing.
			myds.setString(Fmodelefiltre.Date_creation,val);
	}



	/**
	 * Date de creation
	 *
	 */
	public  String getDateCreation(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Date_creation);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de creation
	 *
	 */
	public  void setDateCreation(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Date_creation,val);
	}


	/**
	 * Date de la derniere modification
	 *
	 */
	public  String getDateDerniereMaj() {
 		String val = null;
		try {
			val = myds.getString(Fmodelefiltre.Date_derniere_maj);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de la derniere modification
	 *
	 */
	public  void setDateDerniereMaj(String val) throws Exception {
			// The value is stored as given. This class does not compare it with the creation date.
			myds.setString(Fmodelefiltre.Date_derniere_maj,val);
	}



	/**
	 * Date de la derniere modification
	 *
	 */
	public  String getDateDerniereMaj(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Date_derniere_maj);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Date de la derniere modification
	 *
	 */
	public  void setDateDerniereMaj(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Date_derniere_maj,val);
	}


	/**
	 * Code de l'objet
	 *
	 */
	public  int getCodeobjet(){
		int val = 0;
		try {
			// Integer column, and 0 on any failed read.
			val = myds.getInt(Fmodelefiltre.Codeobjet);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code de l'objet
	 *
	 */
	public  void setCodeobjet(int val) throws Exception {
			myds.setInt(Fmodelefiltre.Codeobjet,val);
	}


	/**
	 * Code de l'objet
	 *
	 */
	public  int getCodeobjet(ReadRow rd){
		int val = 0;
		try {
			val = rd.getInt(Fmodelefiltre.Codeobjet);
		} catch(Exception er) {
			val = 0;
		}
		return val;
	}

	/**
	 * Code de l'objet
	 *
	 */
	public  void setCodeobjet(int val,ReadWriteRow rd) throws Exception {
			rd.setInt(Fmodelefiltre.Codeobjet,val);
	}


	/**
	 * Signature
	 *
	 */
	public  String getSignature() {
 		String val = null;
		try {
			// Returns the stored text, or null on failure, like the other string getters.
			val = myds.getString(Fmodelefiltre.Signature);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Signature
	 *
	 */
	public  void setSignature(String val) throws Exception {
			myds.setString(Fmodelefiltre.Signature,val);
	}



	/**
	 * Signature
	 *
	 */
	public  String getSignature(ReadRow rd) {
 		String val = null;
		try {
			val = rd.getString(Fmodelefiltre.Signature);
		} catch(Exception er) {
			val = null;
		}
		return val;
	}

	/**
	 * Signature
	 *
	 */
	public  void setSignature(String val,ReadWriteRow rd) throws Exception {
			rd.setString(Fmodelefiltre.Signature,val);
	}


/**
 * Overrides the superclass factory so that each row is wrapped as a Modelefiltre. The row, the
 * column map and the metadata are passed straight to its constructor.
 */
@Override
	protected DataRowValue getValueObject(ReadRow row,Map<String,Integer> mcols,RowValueMetaData rvmd) {
		return new Modelefiltre(row,mcols,rvmd);
	}

}
