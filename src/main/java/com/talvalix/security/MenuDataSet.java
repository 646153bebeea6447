/*
 * Presents rows of the menu table as a DataExpress dataset, with typed accessors for each column.
 * A constructor first picks the find module `fm`, either the one passed in or the provider's,
 * because `jbInit` needs its database. `jbInit` then sets a placeholder query and registers
 * editors and an `UpdaterEditListener` for category -7. It also installs a `QueryResolver`,
 * creates the category's external link and marks its required columns. When a master dataset is
 * given, `setMaster` runs last and replaces the placeholder query with a master-linked one. Each
 * column gets two getters and two setters: one pair works on this dataset's current row, the other
 * on a row passed in.
 */
package com.talvalix.security;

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
import brivavia.security.UpdaterEditListener;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.Traitement;

/**
 * Category -7 is fixed for this class. Every registration in `jbInit` and the category getters use
 * `CODE_CATEGORIE`, and the category setters ignore their argument.
 */
public class MenuDataSet extends SimpleDataSet implements IMenu {

	/**
	 * Category code used as an int for the key provider, the edit listener and `setEditors`. It is
	 * used as the string "-7" for the find-module and `Categorie` lookups.
	 */
	public static final int CODE_CATEGORIE = -7;
	public static final int CODE_RECHERCHE = 9993;

	/**
	 * Quoted form of the code value '-1', the same literal the placeholder query in `jbInit`
	 * filters on.
	 */
	public static final String CODE_IND_EMPTY_REQ = "'-1'";
	public static final String TABLENAME = "menu";

	/**
	 * The accessors without a row parameter go through this reference, so they read and write the
	 * current row of this dataset.
	 */
	SimpleDataSet myds = this;

	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;

	Table table;

	public MenuDataSet() {
		this(null, null);

	}

	public MenuDataSet(LocalFindModule lfm) {
		this(null, lfm);

	}

	public MenuDataSet(DataSet ds) {
		this(ds, null);
	}

	/**
	 * `fm` must be set before `jbInit`, which takes its database from it. Any exception during
	 * setup is printed rather than thrown, so the object is still returned, possibly with only
	 * part of its setup done.
	 */
	public MenuDataSet(DataSet ds, LocalFindModule lfm) {

		if (lfm != null)
			this.fm = lfm;
		else
			fm = (LocalFindModule) FindModuleProvider.getFindModule();

		try {
			jbInit();

			Categorie.get(CODE_CATEGORIE);

			String ccat = "" + CODE_CATEGORIE;
			// Empty process and report lists are set only when `fm` reports no dataset under "-7".
			// When it does report one, this constructor makes no `setProcesses` or `setReports`
			// call.
			if (!fm.hasDataSet(ccat)) {
				fm.setProcesses(new Traitement[] {}, "" + CODE_CATEGORIE);
				fm.setReports(new Reportable[] {}, "" + CODE_CATEGORIE);
			}

			// Runs after `jbInit`, so the master-linked query from `setMaster` replaces the
			// placeholder query.
			if (ds != null)
				setMaster(ds);
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Order matters here: the query and editors are set before the edit listener and resolver are
	 * attached. The required columns are applied last, from the `Categorie` loaded for "-7".
	 */
	private void jbInit() throws Exception {

		// `setCodeCategorie` has an empty body in this class, so this call changes nothing.
		// `getCodeCategorie` still returns -7.
		setCodeCategorie(CODE_CATEGORIE);
		// Until `setMaster` is called, the dataset holds only menu rows whose code is '-1'.
		setQuery(new QueryDescriptor(fm.getDatabase(),
				"select * from menu where code='-1'", null, true,
				0));
		
		// Called on the class itself, so the '/' separator becomes the default for every user of
		// `DateTextFormatter`, not just this dataset.
		DateTextFormatter.setDefaultSep('/');

		fm.setEditors(this, false, CODE_CATEGORIE, true);
		
		DistributedKeyProvider keys = new DistributedKeyProvider(
				CODE_CATEGORIE);

		// Stored in `iel` and added as an edit listener. Edits made through this dataset therefore
		// reach a listener that holds the key provider for category -7.
		iel = new UpdaterEditListener(keys, fm, CODE_CATEGORIE);
		
		this.addEditListener(iel);
		
		QueryResolver qr = new QueryResolver();
		 qr.setDatabase(fm.getDatabase());
		 qr.setUpdateMode(2);
		 setResolver(qr);

		// The same `Categorie` supplies both the external link and the required field names.
		Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
		
		
		c.createExternalLink(this, fm);

		String[] requis = c.getRequiredFields();
		// A null result leaves required columns untouched; an empty array is still passed to
		// `setRequiredColumn`.
		if (requis != null) {
			fm.setRequiredColumn(this, requis);
		}
	}

	/**
	 * Its `calcFields` body is empty, so it gives no calculated column a value.
	 */
	class MyCalcListener implements CalcFieldsListener {

		public void calcFields(ReadRow readRow, DataRow dataRow, boolean b)
				throws DataSetException {
		}
	}

	/**
	 * Its `changed` body is empty, so a column change passed to it has no effect.
	 */
	class HeureFinChangeListener extends ColumnChangeAdapter {

		public void changed(DataSet dataSet, Column column, Variant variant)
				throws DataSetException {
		}
	}
	
	

	/**
	 * Closes the dataset, then links it to `master` and builds a new query with `master` as its
	 * parameter source. Both column arrays are empty, so the link and the WHERE clause come from
	 * `LocalFindModule.getQueryCondition` called with no column pairs. Exceptions are thrown to
	 * the caller.
	 */
	public void setMaster(DataSet master) throws Exception {

		String[] masterCols = {};
		String[] detailCols = {};

		// The master link and the query are replaced only once the dataset is closed.
		close();

		setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols,
				true, true, true));

		Database database = fm.getDatabase();
		setQuery(new QueryDescriptor(database, "select * from "+MenuDataSet.TABLENAME+" where " + LocalFindModule.getQueryCondition(masterCols, detailCols), master));
	}

	/**
	 * Always -7, whatever was passed to `setCodeCategorie`.
	 */
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	/**
	 * String form of the constant, for example "-7".
	 */
	public String getCategorie() {
		return CODE_CATEGORIE+"";
	}

	public void setCategorie(String code) {

	}

	public void setCodeCategorie(int code) {

	}

	/**
	 * Any exception, such as no current row or a missing column, yields 0. A stored code of 0 and
	 * a failed read therefore look the same.
	 */
	public int getCode() {
		try {
			return myds.getInt("code");
		} catch (Exception exp) {
			return 0;
		}

	}

	/**
	 * Unlike the getters, the setters let exceptions propagate to the caller.
	 */
	public void setCode(int value) throws Exception {
		myds.setInt("code", value);

	}

	/**
	 * The parameter `myds` shadows the field, so this reads the given row, not this dataset's
	 * current row.
	 */
	public int getCode(ReadRow myds) {
		try {
			return myds.getInt("code");
		} catch (Exception exp) {
			return 0;
		}

	}

	/**
	 * Writes into the row passed in; the parameter shadows the field of the same name.
	 */
	public void setCode(int value, ReadWriteRow myds) throws Exception {
		myds.setInt("code", value);

	}

	/**
	 * String getters return null on any exception, so null can mean an empty column or a failed
	 * read.
	 */
	public java.lang.String getLibelle() {
		try {
			return myds.getString("libelle");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setLibelle(java.lang.String value) throws Exception {
		myds.setString("libelle", value);

	}

	public java.lang.String getLibelle(ReadRow myds) {
		try {
			return myds.getString("libelle");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setLibelle(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("libelle", value);

	}

	/**
	 * The accessor name drops the "memo_" prefix of the column it reads.
	 */
	public java.lang.String getDescription() {
		try {
			return myds.getString("memo_description");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDescription(java.lang.String value) throws Exception {
		myds.setString("memo_description", value);

	}

	public java.lang.String getDescription(ReadRow myds) {
		try {
			return myds.getString("memo_description");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDescription(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("memo_description", value);

	}

	/**
	 * "Pere" maps to the column code_code_libelle_menu_pere, read as an int with 0 on failure.
	 */
	public int getPere() {
		try {
			return myds.getInt("code_code_libelle_menu_pere");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setPere(int value) throws Exception {
		myds.setInt("code_code_libelle_menu_pere", value);

	}

	public int getPere(ReadRow myds) {
		try {
			return myds.getInt("code_code_libelle_menu_pere");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setPere(int value, ReadWriteRow myds) throws Exception {
		myds.setInt("code_code_libelle_menu_pere", value);

	}

	public int getOperation() {
		try {
			return myds.getInt("operation");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setOperation(int value) throws Exception {
		myds.setInt("operation", value);

	}

	public int getOperation(ReadRow myds) {
		try {
			return myds.getInt("operation");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setOperation(int value, ReadWriteRow myds) throws Exception {
		myds.setInt("operation", value);

	}

	public java.lang.String getParametres() {
		try {
			return myds.getString("parametres");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setParametres(java.lang.String value) throws Exception {
		myds.setString("parametres", value);

	}

	public java.lang.String getParametres(ReadRow myds) {
		try {
			return myds.getString("parametres");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setParametres(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("parametres", value);

	}

	/**
	 * Dates are read and written as plain strings, with no parsing or formatting in these
	 * accessors.
	 */
	public java.lang.String getDateCreation() {
		try {
			return myds.getString("date_creation");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateCreation(java.lang.String value) throws Exception {
		myds.setString("date_creation", value);

	}

	public java.lang.String getDateCreation(ReadRow myds) {
		try {
			return myds.getString("date_creation");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateCreation(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("date_creation", value);

	}

	public java.lang.String getDateDerniereMaj() {
		try {
			return myds.getString("date_derniere_maj");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateDerniereMaj(java.lang.String value) throws Exception {
		myds.setString("date_derniere_maj", value);

	}

	public java.lang.String getDateDerniereMaj(ReadRow myds) {
		try {
			return myds.getString("date_derniere_maj");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateDerniereMaj(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("date_derniere_maj", value);

	}

	public int getCodeCreateur() {
		try {
			return myds.getInt("code_createur");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setCodeCreateur(int value) throws Exception {
		myds.setInt("code_createur", value);

	}

	public int getCodeCreateur(ReadRow myds) {
		try {
			return myds.getInt("code_createur");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setCodeCreateur(int value, ReadWriteRow myds) throws Exception {
		myds.setInt("code_createur", value);

	}

	public int getCodeModificateur() {
		try {
			return myds.getInt("code_modificateur");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setCodeModificateur(int value) throws Exception {
		myds.setInt("code_modificateur", value);

	}

	public int getCodeModificateur(ReadRow myds) {
		try {
			return myds.getInt("code_modificateur");
		} catch (Exception exp) {
			return 0;
		}

	}

	public void setCodeModificateur(int value, ReadWriteRow myds)
			throws Exception {
		myds.setInt("code_modificateur", value);

	}

	/**
	 * The statut-vie accessors (code, motif, date, heure) are all string columns handled the same
	 * way, with null on failure.
	 */
	public String getCodeStatutVie() {
		try {
			return myds.getString("code_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setCodeStatutVie(String value) throws Exception {
		myds.setString("code_statut_vie", value);

	}

	public String getCodeStatutVie(ReadRow myds) {
		try {
			return myds.getString("code_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setCodeStatutVie(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("code_statut_vie", value);

	}

	public String getMotifStatutVie() {
		try {
			return myds.getString("motif_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setMotifStatutVie(String value) throws Exception {
		myds.setString("motif_statut_vie", value);

	}

	public String getMotifStatutVie(ReadRow myds) {
		try {
			return myds.getString("motif_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setMotifStatutVie(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("motif_statut_vie", value);

	}

	public String getDateStatutVie() {
		try {
			return myds.getString("date_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateStatutVie(String value) throws Exception {
		myds.setString("date_statut_vie", value);

	}

	public String getDateStatutVie(ReadRow myds) {
		try {
			return myds.getString("date_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setDateStatutVie(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("date_statut_vie", value);

	}

	public String getHeureStatutVie() {
		try {
			return myds.getString("heure_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setHeureStatutVie(String value) throws Exception {
		myds.setString("heure_statut_vie", value);

	}

	public String getHeureStatutVie(ReadRow myds) {
		try {
			return myds.getString("heure_statut_vie");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setHeureStatutVie(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("heure_statut_vie", value);

	}

	public String getCodeCentreGestion() {
		try {
			return myds.getString("code_centre_gestion");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setCodeCentreGestion(String value) throws Exception {
		myds.setString("code_centre_gestion", value);

	}

	public String getCodeCentreGestion(ReadRow myds) {
		try {
			return myds.getString("code_centre_gestion");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setCodeCentreGestion(String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("code_centre_gestion", value);

	}

	public java.lang.String getSignature() {
		try {
			return myds.getString("signature");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setSignature(java.lang.String value) throws Exception {
		myds.setString("signature", value);

	}

	public java.lang.String getSignature(ReadRow myds) {
		try {
			return myds.getString("signature");
		} catch (Exception exp) {
			return null;
		}

	}

	public void setSignature(java.lang.String value, ReadWriteRow myds)
			throws Exception {
		myds.setString("signature", value);

	}

	/**
	 * Reads the int column codeobjet; 0 means either the stored value or a failed read.
	 */
	public int getCodeobjet() {
		try {
			return myds.getInt("codeobjet");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeobjet(int value) throws Exception {
		myds.setInt("codeobjet", value);

	}

	public int getCodeobjet(ReadRow myds) {
		try {
			return myds.getInt("codeobjet");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeobjet(int value, ReadWriteRow myds) throws Exception {
		myds.setInt("codeobjet", value);

	}

	/**
	 * The shortcut key is kept as a string column shortcut_key, with null when it cannot be read.
	 */
	public String getShortcutKey() {
		try {
			return myds.getString("shortcut_key");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setShortcutKey(String value) throws Exception {
		myds.setString("shortcut_key", value);
	}

	public String getShortcutKey(ReadRow myds) {
		try {
			return myds.getString("shortcut_key");
		} catch (Exception exp) {
			return null;
		}
	}

	/**
	 * Like every row-parameter setter here, it writes to the given row and passes any exception
	 * through.
	 */
	public void setShortcutKey(String value, ReadWriteRow myds) throws Exception {
		myds.setString("shortcut_key", value);
	}

}
