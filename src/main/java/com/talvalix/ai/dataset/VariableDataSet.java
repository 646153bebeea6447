/*
 * Wraps the "variable" table as an editable dataset registered under category 49 with a find
 * module. Each constructor chooses the find module, and then jbInit sets up a placeholder query,
 * the editors, an update listener backed by per-category keys, a resolver, external links and
 * required columns. Only after that is an optional master linked, because setMaster replaces the
 * query that jbInit installed. The accessor pairs read or write one column, either on this
 * dataset's current row or on a row passed in. getValueObject turns a row into a Variable.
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
import com.talvalix.ai.ffiles.Fvariable;
import com.talvalix.ai.impl.IVariable;
import com.talvalix.ai.impl.Variable;

import java.awt.Color;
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
 * <p>Classe Implementant interface Variable</p>
 *
 */
public class VariableDataSet extends SimpleDataSet 
implements IVariable {

	/**
	 * Category number used everywhere the dataset registers itself: with the find module, the key
	 * provider, the update listener and the Categorie lookup. getCodeCategorie returns it as an
	 * int and getCategorie as its string form "49".
	 */
	public final static int CODE_CATEGORIE=49;

	public final static int CODE_RECHERCHE=10049;

	/**
	 * Quoted SQL literal holding the same value that jbInit's initial query filters the code
	 * column on.
	 */
	public final static String CODE_IND_EMPTY_REQ="'-1'";

	/**
	 * Table name concatenated into both queries built here, the placeholder one in jbInit and the
	 * master-linked one in setMaster.
	 */
	public static final String TABLENAME="variable";

	//Datasets associees
	DataSet myds;
	{ myds=this; }
	
	
	public static final Color COULEUR_CHAMP_OBLIGATOIRE=LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
	/**
	 * Constructeur par defaut sans DataSet
	 */
	public VariableDataSet() {
		// Both arguments are null, so the find module comes from FindModuleProvider and no master
		// is linked.
		this(null, null);
	}

	/**
	 * Uses the given find module and links no master.
	 */
	public VariableDataSet(LocalFindModule lfm) {
		this(null,lfm);
	}

	/**
	 * Constructueur avec DataSet Maitre (lien maitre-dEtail)
	 * @param ds DataSet Master (lien force ecrasement DataSet interne)
	 */
	public VariableDataSet(DataSet ds) {
		// Links the given master and falls back to the provider's find module.
		this(ds, null);
	}

	/**
	 * The order matters: fm must be set first because jbInit reads the database and editors from
	 * it. The category registration comes next. setMaster runs last so that its query overrides
	 * the placeholder from jbInit.
	 */
	public VariableDataSet(DataSet ds,LocalFindModule lfm) {
		// A null module falls back to the shared one from FindModuleProvider; the cast assumes
		// that shared module is a LocalFindModule.
		if(lfm!=null) {
			fm=lfm;
		}
		else {
			fm=(LocalFindModule)FindModuleProvider.getFindModule();
		}
		try {
			jbInit();
			// The returned category is discarded here; jbInit fetches the category again through
			// the string-and-module overload.
			Categorie.get(CODE_CATEGORIE);
			String ccat=""+CODE_CATEGORIE;
			// Registration is keyed by the string "49". Empty process and report arrays are set
			// only when the module has no dataset for that key yet, so a module that already knows
			// the category keeps its existing entries.
			if (!fm.hasDataSet(ccat)) {
				fm.setProcesses(new Traitement[0],""+CODE_CATEGORIE);
				fm.setReports(new Reportable[0],""+CODE_CATEGORIE);
			}
			if(ds!=null) setMaster(ds);
		}
		catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	//Formattage des colonnes et de la DataSet
	private void jbInit() throws Exception {		
		// Sets up query, editors, listener, resolver and category links, in that order. It throws
		// on the first failing step, which the constructor catches.
		this.setCodeCategorie(CODE_CATEGORIE);
		// The starting query selects only rows whose code is '-1'. It passes the find module's
		// database and a null parameter row.
		this.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from "+TABLENAME+" where code='-1'", null, true, 0));
		// This is a static call, so the '/' separator is set for DateTextFormatter as a whole, not
		// just for this dataset.
		DateTextFormatter.setDefaultSep('/');
		fm.setEditors(this,false,CODE_CATEGORIE,true);
		// The key provider is built for category 49 and handed to the UpdaterEditListener. That
		// listener is kept in the inherited iel field and registered, so row edits on this dataset
		// go through it.
		DistributedKeyProvider keys=new DistributedKeyProvider(CODE_CATEGORIE);
		iel=new UpdaterEditListener(keys,fm,CODE_CATEGORIE);
		addEditListener(iel);
		// The resolver writes changes back to the same database the query reads from, using update
		// mode 2.
		QueryResolver resolver = new com.borland.dx.sql.dataset.QueryResolver();
		resolver.setDatabase(fm.getDatabase());
		resolver.setUpdateMode(2);
		this.setResolver(resolver);
		// The category is looked up through the find module. It then creates its external links on
		// this dataset and supplies the required field names.
		Categorie categorie =Categorie.get(""+CODE_CATEGORIE,fm);
		categorie.createExternalLink(this,fm);
		String requis[] = categorie.getRequiredFields();
		// If getRequiredFields returns null, no column is marked as required.
		if (requis!=null) {
			fm.setRequiredColumn(this, requis);
		}
	}

	/**
	 * calcFields has an empty body, so calculated fields are left untouched.
	 */
	class MyCalcListener implements CalcFieldsListener {
		@Override
		public void calcFields(ReadRow readRow, DataRow dataRow, boolean b)
		throws DataSetException {
		}
	}



	/**
	 * changed has an empty body, so column changes trigger no further action.
	 */
	class HeureFinChangeListener extends ColumnChangeAdapter {

		@Override
		public void changed(DataSet dataSet, Column column, Variant variant) throws
		DataSetException {
		}
	}


	/**
	 * Closes the dataset, then links it to the master and rebuilds the query from that master. The
	 * key arrays cp and cd are both empty, so the same empty arrays feed both the master link and
	 * getQueryCondition.
	 */
	public void setMaster(DataSet master) throws Exception {
		String cp[]=new String[0];
		String cd[]=new String[0];
		this.close();
		this.setMasterLink(new MasterLinkDescriptor(master, cp, cd, true, true, true));
		Database database=fm.getDatabase();
		// The master is passed as the query's parameter row, so the where-condition built by
		// getQueryCondition is filled from it.
		this.setQuery(new QueryDescriptor(database,"select * from "+TABLENAME+" where "+LocalFindModule.getQueryCondition(cp, cd),master));
	}

	@Override
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	@Override
	public String getCategorie() {
		return ""+CODE_CATEGORIE;
	}


	// Getters & Setters
	@Override
	public String getCode() {
		// myds is set to this by the instance initializer, so this reads the current row. Any
		// exception returns null, so a null result does not tell a null column apart from a failed
		// read. All the other no-argument String getters below work the same way.
		try {
			return myds.getString(Fvariable.Code);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCode(String value) throws Exception {
		// Unlike the getter, the setter lets exceptions from setString reach the caller.
		myds.setString(Fvariable.Code, value);
	}
	/**
	 * The parameter named myds shadows the field, so this overload reads the given row instead of
	 * this dataset's current row. The other ReadRow overloads below follow the same pattern.
	 */
	public String getCode(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Code);
		} catch (Exception e) { return null; }
	}
	/**
	 * Writes into the supplied row through the shadowing parameter, leaving this dataset's current
	 * row unchanged unless that row is passed in.
	 */
	public void setCode(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Code, value);
	}
	@Override
	public String getLibelle() {
		try {
			return myds.getString(Fvariable.Libelle);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setLibelle(String value) throws Exception {
		myds.setString(Fvariable.Libelle, value);
	}
	public String getLibelle(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Libelle);
		} catch (Exception e) { return null; }
	}
	public void setLibelle(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Libelle, value);
	}
	@Override
	public String getChoixValeurStatique() {
		try {
			return myds.getString(Fvariable.Valeur_statique);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setChoixValeurStatique(String value) throws Exception {
		myds.setString(Fvariable.Valeur_statique, value);
	}
	public String getChoixValeurStatique(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Valeur_statique);
		} catch (Exception e) { return null; }
	}
	public void setChoixValeurStatique(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Valeur_statique, value);
	}
	@Override
	public String getNotation() {
		try {
			return myds.getString(Fvariable.Notation);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setNotation(String value) throws Exception {
		myds.setString(Fvariable.Notation, value);
	}
	public String getNotation(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Notation);
		} catch (Exception e) { return null; }
	}
	public void setNotation(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Notation, value);
	}
	@Override
	public String getFormuleValeur() {
		try {
			return myds.getString(Fvariable.Formule_valeur);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setFormuleValeur(String value) throws Exception {
		myds.setString(Fvariable.Formule_valeur, value);
	}
	public String getFormuleValeur(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Formule_valeur);
		} catch (Exception e) { return null; }
	}
	public void setFormuleValeur(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Formule_valeur, value);
	}
	@Override
	public String getLibelleReduit() {
		try {
			return myds.getString(Fvariable.Libelle_reduit);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setLibelleReduit(String value) throws Exception {
		myds.setString(Fvariable.Libelle_reduit, value);
	}
	public String getLibelleReduit(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Libelle_reduit);
		} catch (Exception e) { return null; }
	}
	public void setLibelleReduit(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Libelle_reduit, value);
	}
	@Override
	public String getCodeProduit() {
		try {
			return myds.getString(Fvariable.Produit);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeProduit(String value) throws Exception {
		myds.setString(Fvariable.Produit, value);
	}
	public String getCodeProduit(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Produit);
		} catch (Exception e) { return null; }
	}
	public void setCodeProduit(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Produit, value);
	}
	@Override
	public String getCodeStatutVie() {
		try {
			return myds.getString(Fvariable.Statutvie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeStatutVie(String value) throws Exception {
		myds.setString(Fvariable.Statutvie, value);
	}
	@Override
	public String getCodeStatutVie(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Statutvie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeStatutVie(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Statutvie, value);
	}
	@Override
	public String getMotifStatutVie() {
		try {
			return myds.getString(Fvariable.Motif_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setMotifStatutVie(String value) throws Exception {
		myds.setString(Fvariable.Motif_statut_vie, value);
	}
	@Override
	public String getMotifStatutVie(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Motif_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setMotifStatutVie(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Motif_statut_vie, value);
	}
	/**
	 * The date is read and written as a plain string, with no parsing or checking in this class.
	 */
	@Override
	public String getDateStatutVie() {
		try {
			return myds.getString(Fvariable.Date_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setDateStatutVie(String value) throws Exception {
		myds.setString(Fvariable.Date_statut_vie, value);
	}
	@Override
	public String getDateStatutVie(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Date_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setDateStatutVie(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Date_statut_vie, value);
	}
	@Override
	public String getHeureStatutVie() {
		try {
			return myds.getString(Fvariable.Heure_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setHeureStatutVie(String value) throws Exception {
		myds.setString(Fvariable.Heure_statut_vie, value);
	}
	@Override
	public String getHeureStatutVie(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Heure_statut_vie);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setHeureStatutVie(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Heure_statut_vie, value);
	}
	@Override
	public String getCodeCentreGestion() {
		try {
			return myds.getString(Fvariable.Code_centre_gestion);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeCentreGestion(String value) throws Exception {
		myds.setString(Fvariable.Code_centre_gestion, value);
	}
	@Override
	public String getCodeCentreGestion(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Code_centre_gestion);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeCentreGestion(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Code_centre_gestion, value);
	}
	/**
	 * Any exception returns 0, which cannot be told apart from a stored 0.
	 */
	public int getCodeCreateur() {
		try {
			return myds.getInt(Fvariable.Code_createur);
		} catch (Exception e) { return 0; }
	}
	public void setCodeCreateur(int value) throws Exception {
		myds.setInt(Fvariable.Code_createur, value);
	}
	/**
	 * Reads the int from the supplied row, and a failure again gives 0.
	 */
	public int getCodeCreateur(ReadRow myds) {
		try {
			return myds.getInt(Fvariable.Code_createur);
		} catch (Exception e) { return 0; }
	}
	public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {
		myds.setInt(Fvariable.Code_createur, value);
	}
	public int getCodeModificateur() {
		try {
			return myds.getInt(Fvariable.Code_modificateur);
		} catch (Exception e) { return 0; }
	}
	public void setCodeModificateur(int value) throws Exception {
		myds.setInt(Fvariable.Code_modificateur, value);
	}
	public int getCodeModificateur(ReadRow myds) {
		try {
			return myds.getInt(Fvariable.Code_modificateur);
		} catch (Exception e) { return 0; }
	}
	public void setCodeModificateur(int value, ReadWriteRow myds) throws Exception {
		myds.setInt(Fvariable.Code_modificateur, value);
	}
	/**
	 * The creation date is handled as a string column, like the other date accessors.
	 */
	public String getDateCreation() {
		try {
			return myds.getString(Fvariable.Date_creation);
		} catch (Exception e) { return null; }
	}
	public void setDateCreation(String value) throws Exception {
		myds.setString(Fvariable.Date_creation, value);
	}
	public String getDateCreation(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Date_creation);
		} catch (Exception e) { return null; }
	}
	public void setDateCreation(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Date_creation, value);
	}
	public String getDateDerniereMaj() {
		try {
			return myds.getString(Fvariable.Date_derniere_maj);
		} catch (Exception e) { return null; }
	}
	public void setDateDerniereMaj(String value) throws Exception {
		myds.setString(Fvariable.Date_derniere_maj, value);
	}
	public String getDateDerniereMaj(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Date_derniere_maj);
		} catch (Exception e) { return null; }
	}
	public void setDateDerniereMaj(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Date_derniere_maj, value);
	}
	@Override
	public String getSignature() {
		try {
			return myds.getString(Fvariable.Signature);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setSignature(String value) throws Exception {
		myds.setString(Fvariable.Signature, value);
	}
	@Override
	public String getSignature(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Signature);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setSignature(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Signature, value);
	}
	/**
	 * Both getCodeobjet overloads return 0 on any exception, which matches a stored 0.
	 */
	@Override
	public int getCodeobjet() {
		try {
			return myds.getInt(Fvariable.Codeobjet);
		} catch (Exception e) { return 0; }
	}
	@Override
	public void setCodeobjet(int value) throws Exception {
		myds.setInt(Fvariable.Codeobjet, value);
	}
	public int getCodeobjet(ReadRow myds) {
		try {
			return myds.getInt(Fvariable.Codeobjet);
		} catch (Exception e) { return 0; }
	}
	public void setCodeobjet(int value, ReadWriteRow myds) throws Exception {
		myds.setInt(Fvariable.Codeobjet, value);
	}
	@Override
	public String getAlertProcessorClass() {
		try {
			return myds.getString(Fvariable.Alert_processor_class);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setAlertProcessorClass(String value) throws Exception {
		myds.setString(Fvariable.Alert_processor_class, value);
	}
	public String getAlertProcessorClass(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Alert_processor_class);
		} catch (Exception e) { return null; }
	}
	public void setAlertProcessorClass(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Alert_processor_class, value);
	}
	/**
	 * The accessor is named for a model field but reads and writes the Fvariable.Modele column.
	 */
	@Override
	public String getCodeModeleChamp() {
		try {
			return myds.getString(Fvariable.Modele);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeModeleChamp(String value) throws Exception {
		myds.setString(Fvariable.Modele, value);
	}
	public String getCodeModeleChamp(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Modele);
		} catch (Exception e) { return null; }
	}
	public void setCodeModeleChamp(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Modele, value);
	}
	@Override
	public String getCodeRole() {
		try {
			return myds.getString(Fvariable.Code_role);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeRole(String value) throws Exception {
		myds.setString(Fvariable.Code_role, value);
	}
	public String getCodeRole(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Code_role);
		} catch (Exception e) { return null; }
	}
	public void setCodeRole(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Code_role, value);
	}
	@Override
	public String getCodeNature() {
		try {
			return myds.getString(Fvariable.Code_nature);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setCodeNature(String value) throws Exception {
		myds.setString(Fvariable.Code_nature, value);
	}
	public String getCodeNature(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Code_nature);
		} catch (Exception e) { return null; }
	}
	public void setCodeNature(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Code_nature, value);
	}
	@Override
	public String getPeriodicite() {
		try {
			return myds.getString(Fvariable.Periodicite);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setPeriodicite(String value) throws Exception {
		myds.setString(Fvariable.Periodicite, value);
	}
	public String getPeriodicite(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Periodicite);
		} catch (Exception e) { return null; }
	}
	public void setPeriodicite(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Periodicite, value);
	}

	@Override
	public String getRaisonVariable() {
		try {
			return myds.getString(Fvariable.Raison_variable);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setRaisonVariable(String value) throws Exception {
		myds.setString(Fvariable.Raison_variable, value);
	}
	public String getRaisonVariable(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Raison_variable);
		} catch (Exception e) { return null; }
	}
	public void setRaisonVariable(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Raison_variable, value);
	}

	@Override
	public String getDateActivation() {
		try {
			return myds.getString(Fvariable.Date_activation);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setDateActivation(String value) throws Exception {
		myds.setString(Fvariable.Date_activation, value);
	}
	public String getDateActivation(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Date_activation);
		} catch (Exception e) { return null; }
	}
	public void setDateActivation(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Date_activation, value);
	}

	@Override
	public String getDateCloture() {
		try {
			return myds.getString(Fvariable.Date_cloture);
		} catch (Exception e) { return null; }
	}
	@Override
	public void setDateCloture(String value) throws Exception {
		myds.setString(Fvariable.Date_cloture, value);
	}
	public String getDateCloture(ReadRow myds) {
		try {
			return myds.getString(Fvariable.Date_cloture);
		} catch (Exception e) { return null; }
	}
	public void setDateCloture(String value, ReadWriteRow myds) throws Exception {
		myds.setString(Fvariable.Date_cloture, value);
	}

	/**
	 * A new one-element array is built on each call, naming only the Notation column as candidate
	 * key.
	 */
	@Override
	public String[] getCandidatesKeys() {
		String keys[] = new String[] {Fvariable.Notation};
		return keys;
	}

	/**
	 * Each call builds a new Variable from the row, the name-to-index column map and the row
	 * metadata passed in.
	 */
	@Override
	protected DataRowValue getValueObject(ReadRow row,
			Map<String, Integer> mcols,
			RowValueMetaData rvmd) {
		return new Variable(row, mcols, rvmd);
	}

}
