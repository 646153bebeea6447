/*
 * Serves the groupe table as a live data set whose accessors read and write the columns of the
 * current row, or of a row passed in. Construction picks the find module (the one given, or the
 * one from FindModuleProvider). jbInit then sets an initial query, editors, a GroupeEditListener
 * keyed by a DistributedKeyProvider, a QueryResolver, a row filter, the category link and required
 * columns, and builds the dependent UsergroupDataSet and DroitDataSet. After that, an
 * administrator whose module has no data set for the category registers maintenance processes and
 * an empty report list under it. A non-null master then replaces the query through setMaster.
 * Getters turn any exception into 0 or null, while setters pass exceptions on.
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
import com.talvalix.ai.VuesIncorrectesTraitement;
import com.talvalix.mail.middleware.impl.FieldDataTraitement;
import com.talvalix.security.ffiles.Fgroupe;
import com.talvalix.security.interfaces.IGroupe;
import com.talvalix.util.PersistantFieldCreator;

import java.awt.Color;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.Table;
import brivavia.security.BadViewGenerator;
import brivavia.security.TriggerGenerator;
import brivavia.util.ChargeurCategorie;
import brivavia.util.CreateurCategorie;
import brivavia.util.DateTextFormatter;
import brivavia.util.DistributedKeyProvider;
import brivavia.util.ForeignKeyCreator;
import brivavia.util.GenerateurChamps;
import brivavia.util.GenerateurDictionnaire;
import brivavia.util.GenerateurDonneesTest;
import brivavia.util.MdalUpdater;
import brivavia.util.PrimaryKeyCreator;
import brivavia.util.Reportable;
import brivavia.util.SimpleDataSet;
import brivavia.util.TableTypeModifier;
import brivavia.util.TraitementAdapter;
import brivavia.util.VideurTable;

public class GroupeDataSet extends SimpleDataSet implements IGroupe {

// Constantes associees au projet
	public final static int PUBLIC_GROUP_CODE = 2;
	public final static int GROUP_ADMIN_CODE = 3;
	public final static int GROUPE_RACINE = 4;
	/**
	 * The category key for this table, fixed at -5. As the string "-5" it indexes the find
	 * module's data sets, processes and reports, and the int value seeds the key provider and the
	 * edit listener in jbInit.
	 */
	public final static int CODE_CATEGORIE = -5;
	public final static int CODE_RECHERCHE = 9995;
	/**
	 * Carries its own single quotes so it can be appended straight after code= as an SQL literal,
	 * giving "where code='-1'".
	 */
	public final static String CODE_IND_EMPTY_REQ = "'-1'";
	/**
	 * Used only by jbInit's query. setMaster spells the table name as a literal, so renaming the
	 * table means changing both places.
	 */
	public final static String TABLENAME = "groupe";

	/**
	 * Refers to this same object, so every accessor without a row argument works on this data
	 * set's current row.
	 */
	SimpleDataSet myds = this;
	public static final Color COULEUR_CHAMP_OBLIGATOIRE = LocalFindModule.COULEUR_CHAMP_OBLIGATOIRE;
	Table table;

	/**
	 * The three short constructors delegate to the two-argument one, passing null for whichever
	 * part is missing.
	 */
	public GroupeDataSet() {
		this(null, null);
	}

	public GroupeDataSet(LocalFindModule fm) {
		this(null, fm);
	}

	public GroupeDataSet(DataSet ds) {
		this(ds, null);
	}

	/**
	 * The DataSet argument becomes the master and may be null; the LocalFindModule argument may
	 * also be null.
	 */
	public GroupeDataSet(DataSet ds, LocalFindModule fm) {
		if (fm != null) {
			this.fm = fm;
		} else {
			// With no module given, the provider's module is cast to LocalFindModule. That lookup
			// sits outside the try block, so a failing cast is not caught here.
			LocalFindModule lfm = (LocalFindModule) FindModuleProvider
					.getFindModule();
			// Reassigning the parameter makes the later checks use the same module stored in the
			// inherited fm field.
			fm = lfm;
			this.fm = fm;
		}
		try {
			// jbInit runs before the category check and before setMaster. setMaster then replaces
			// the empty query that jbInit installed.
			jbInit();
			Categorie.get(GroupeDataSet.CODE_CATEGORIE);
			String ccat = "" + GroupeDataSet.CODE_CATEGORIE;
			// Processes and reports are registered only when both conditions hold: the module has
			// no data set under "-5", and the user is an administrator for this module. Otherwise
			// control goes straight to the master link.
			if (!fm.hasDataSet(ccat) && fm.getUser().isAdministrator(fm)) {
				// Fifteen processes are handed to the module in this array order, all built on the
				// same find module and keyed by "-5".
				fm.setProcesses(new TraitementAdapter[]{new CreateurCategorie(
						fm), new GenerateurDonneesTest(fm), new GenerateurDictionnaire(
						fm), new GenerateurChamps(fm), new ChargeurCategorie(
						fm), new MdalUpdater(fm), new ForeignKeyCreator(fm),
							new PrimaryKeyCreator(fm),
							new TableTypeModifier(fm), new VideurTable(fm),
							new TriggerGenerator(this.fm),
							new FieldDataTraitement(fm),
							new PersistantFieldCreator(this.fm),
							new BadViewGenerator(this.fm),
							new VuesIncorrectesTraitement(this.fm)},
							"" + GroupeDataSet.CODE_CATEGORIE);
				// An empty Reportable array, so the category is registered with no reports.
				fm.setReports(new Reportable[0], "" +
						GroupeDataSet.CODE_CATEGORIE);
			}
			if (ds != null) {
				setMaster(ds);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		// setCodeCategorie ignores its argument, so the category remains the constant returned by
		// getCodeCategorie.
		setCodeCategorie(GroupeDataSet.CODE_CATEGORIE);
		// requete initiale ne ramenant aucune ligne
		QueryDescriptor query = new QueryDescriptor(fm.getDatabase(),
				"select * from " + TABLENAME + " where code=" +
				CODE_IND_EMPTY_REQ, null, true, 0);
		myds.setQuery(query);
		// This is a static setter, so the '/' separator is not tied to this data set alone.
		DateTextFormatter.setDefaultSep('/');
		fm.setEditors(this, false, GroupeDataSet.CODE_CATEGORIE, true);
		// The key provider and the edit listener are both built for category -5. The listener is
		// stored in the inherited iel field before it is registered.
		DistributedKeyProvider keys1 = new DistributedKeyProvider(CODE_CATEGORIE);
		iel = new GroupeEditListener(keys1, fm, CODE_CATEGORIE);
		this.addEditListener(iel);
		// Saved changes are resolved against the same database the queries read from.
		QueryResolver qr = new QueryResolver();
		qr.setDatabase(fm.getDatabase());
		qr.setUpdateMode(2);
		this.setResolver(qr);
		fm.addRowFilterListener(this, new GroupeRowFilterListener());
		Categorie c = Categorie.get("" + CODE_CATEGORIE, fm);
		c.createExternalLink(this, fm);
		// Required fields come from the category definition; a null array leaves no column marked
		// as required.
		String[] requis = (c.getRequiredFields());
		if (requis != null) {
			fm.setRequiredColumn(this, requis);
		}
		// Both are built with this data set and the module as arguments; no reference to them is
		// kept in this class.
		new UsergroupDataSet(this, fm);
		new DroitDataSet(this, fm);
	}

	class MyCalcListener implements CalcFieldsListener {

		public void calcFields(ReadRow rr, DataRow dr, boolean modifs) throws
				DataSetException {
		}
	}

	class HeureFinChangeListener extends ColumnChangeAdapter {

		public void changed(DataSet dataSet, Column column, Variant column1) throws
				DataSetException {
		}
	}

	/**
	 * Replaces the query with one that follows master ds. Both column lists are empty, so the link
	 * pairs no columns, and the WHERE text comes wholly from LocalFindModule.getQueryCondition for
	 * two empty arrays. ds is also passed as the query's parameter source.
	 */
	public void setMaster(DataSet ds) throws Exception {
		String[] masterCols = new String[0];
		String[] detailCols = new String[0];
		// The data set is closed before the link and query change, and it is not reopened here.
		myds.close();
		MasterLinkDescriptor desc = new MasterLinkDescriptor(ds, masterCols,
				detailCols, true, true, true);
		myds.setMasterLink(desc);
		Database db = fm.getDatabase();
		QueryDescriptor query = new QueryDescriptor(db,
				"select * from groupe where " +
				LocalFindModule.getQueryCondition(masterCols, detailCols), ds);
		myds.setQuery(query);
	}

	/**
	 * Always returns -5, because setCodeCategorie stores nothing.
	 */
	public int getCodeCategorie() {
		return CODE_CATEGORIE;
	}

	/**
	 * The integer -5 becomes "-5", the string key the constructor uses with the find module.
	 */
	public String getCategorie() {
		return "" + getCodeCategorie();
	}

	public void setCategorie(String ls_code) {
	}

	public void setCodeCategorie(int code_categorie) {
	}

	/**
	 * Reads the current row. Any exception yields 0, which a caller cannot tell apart from a
	 * stored 0.
	 */
	public int getCode() {
		try {
			return myds.getInt("code");
		} catch (Exception exp) {
			return 0;
		}
	}

	/**
	 * Unlike the getters, the setters let the data set's exception reach the caller.
	 */
	public void setCode(int code) throws Exception {
		myds.setInt("code", code);
	}

	/**
	 * The parameter shadows the myds field, so this reads the given row rather than this data
	 * set's current row.
	 */
	public int getCode(ReadRow myds) {
		try {
			return myds.getInt("code");
		} catch (Exception exp) {
			return 0;
		}
	}

	/**
	 * Writes to the given row only; this data set's current row is left untouched.
	 */
	public void setCode(int code, ReadWriteRow myds) throws Exception {
		myds.setInt("code", code);
	}

	/**
	 * String getters return null on any exception, the same value as a null column.
	 */
	public String getLibelle() {
		try {
			return myds.getString("libelle");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setLibelle(String libelle) throws Exception {
		myds.setString("libelle", libelle);
	}

	public String getLibelle(ReadRow myds) {
		try {
			return myds.getString("libelle");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setLibelle(String libelle, ReadWriteRow myds) throws Exception {
		myds.setString("libelle", libelle);
	}

	public String getDescription() {
		try {
			return myds.getString("memo_description");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDescription(String description) throws Exception {
		myds.setString("memo_description", description);
	}

	public String getDescription(ReadRow myds) {
		try {
			return myds.getString("memo_description");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDescription(String description, ReadWriteRow myds) throws
			Exception {
		myds.setString("memo_description", description);
	}

	public String getCodeStatutVie() {
		try {
			return myds.getString("code_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setCodeStatutVie(String code_statut_vie) throws Exception {
		myds.setString("code_statut_vie", code_statut_vie);
	}

	public String getCodeStatutVie(ReadRow myds) {
		try {
			return myds.getString("code_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setCodeStatutVie(String code_statut_vie, ReadWriteRow myds) throws
			Exception {
		myds.setString("code_statut_vie", code_statut_vie);
	}

	public String getMotifStatutVie() {
		try {
			return myds.getString("motif_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setMotifStatutVie(String motif_statut_vie) throws Exception {
		myds.setString("motif_statut_vie", motif_statut_vie);
	}

	public String getMotifStatutVie(ReadRow myds) {
		try {
			return myds.getString("motif_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setMotifStatutVie(String motif_statut_vie,
			ReadWriteRow myds) throws
			Exception {
		myds.setString("motif_statut_vie", motif_statut_vie);
	}

	public String getDateStatutVie() {
		try {
			return myds.getString("date_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateStatutVie(String date_statut_vie) throws Exception {
		myds.setString("date_statut_vie", date_statut_vie);
	}

	public String getDateStatutVie(ReadRow myds) {
		try {
			return myds.getString("date_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateStatutVie(String date_statut_vie, ReadWriteRow myds) throws
			Exception {
		myds.setString("date_statut_vie", date_statut_vie);
	}

	public String getHeureStatutVie() {
		try {
			return myds.getString("heure_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setHeureStatutVie(String heure_statut_vie) throws Exception {
		myds.setString("heure_statut_vie", heure_statut_vie);
	}

	public String getHeureStatutVie(ReadRow myds) {
		try {
			return myds.getString("heure_statut_vie");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setHeureStatutVie(String heure_statut_vie, ReadWriteRow myds) throws
			Exception {
		myds.setString("heure_statut_vie", heure_statut_vie);
	}

	public String getCodeCentreGestion() {
		try {
			return myds.getString("code_centre_gestion");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setCodeCentreGestion(String code_centre_gestion) throws Exception {
		myds.setString("code_centre_gestion", code_centre_gestion);
	}

	public String getCodeCentreGestion(ReadRow myds) {
		try {
			return myds.getString("code_centre_gestion");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setCodeCentreGestion(String code_centre_gestion, ReadWriteRow myds) throws
			Exception {
		myds.setString("code_centre_gestion", code_centre_gestion);
	}

	/**
	 * The creator, modifier, creation date, last-update and signature columns have no field in
	 * Groupe. Groupe.updateDataSet therefore never writes them, and the Groupe constructor never
	 * reads them.
	 */
	public int getCodeCreateur() {
		try {
			return myds.getInt("code_createur");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeCreateur(int code_createur) throws Exception {
		myds.setInt("code_createur", code_createur);
	}

	public int getCodeCreateur(ReadRow myds) {
		try {
			return myds.getInt("code_createur");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeCreateur(int code_createur, ReadWriteRow myds) throws
			Exception {
		myds.setInt("code_createur", code_createur);
	}

	public int getCodeModificateur() {
		try {
			return myds.getInt("code_modificateur");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeModificateur(int code_modificateur) throws Exception {
		myds.setInt("code_modificateur", code_modificateur);
	}

	public int getCodeModificateur(ReadRow myds) {
		try {
			return myds.getInt("code_modificateur");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeModificateur(int code_modificateur,
			ReadWriteRow myds) throws
			Exception {
		myds.setInt("code_modificateur", code_modificateur);
	}

	public String getDateCreation() {
		try {
			return myds.getString("date_creation");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateCreation(String date_creation) throws Exception {
		myds.setString("date_creation", date_creation);
	}

	public String getDateCreation(ReadRow myds) {
		try {
			return myds.getString("date_creation");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateCreation(String date_creation, ReadWriteRow myds) throws
			Exception {
		myds.setString("date_creation", date_creation);
	}

	public String getDateDerniereMaj() {
		try {
			return myds.getString("date_derniere_maj");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateDerniereMaj(String date_derniere_maj) throws Exception {
		myds.setString("date_derniere_maj", date_derniere_maj);
	}

	public String getDateDerniereMaj(ReadRow myds) {
		try {
			return myds.getString("date_derniere_maj");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setDateDerniereMaj(String date_derniere_maj,
			ReadWriteRow myds) throws
			Exception {
		myds.setString("date_derniere_maj", date_derniere_maj);
	}

	public String getSignature() {
		try {
			return myds.getString("signature");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setSignature(String signature) throws Exception {
		myds.setString("signature", signature);
	}

	public String getSignature(ReadRow myds) {
		try {
			return myds.getString("signature");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setSignature(String signature, ReadWriteRow myds) throws
			Exception {
		myds.setString("signature", signature);
	}

	/**
	 * Works on the column "codeobjet"; getCodeObjet further down uses the separate column
	 * "code_objet".
	 */
	public int getCodeobjet() {
		try {
			return myds.getInt("codeobjet");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeobjet(int codeobjet) throws Exception {
		myds.setInt("codeobjet", codeobjet);
	}

	public int getCodeobjet(ReadRow myds) {
		try {
			return myds.getInt("codeobjet");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeobjet(int codeobjet, ReadWriteRow myds) throws
			Exception {
		myds.setInt("codeobjet", codeobjet);
	}

	public String getAbreviation() {
		try {
			return myds.getString("abreviation");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setAbreviation(String abreviation) throws Exception {
		myds.setString("abreviation", abreviation);
	}

	public String getAbreviation(ReadRow myds) {
		try {
			return myds.getString("abreviation");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setAbreviation(String abreviation, ReadWriteRow myds) throws
			Exception {
		myds.setString("abreviation", abreviation);
	}

	public String getPath() {
		try {
			return myds.getString("path");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setPath(String path) throws Exception {
		myds.setString("path", path);
	}

	public String getPath(ReadRow myds) {
		try {
			return myds.getString("path");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setPath(String path, ReadWriteRow myds) throws
			Exception {
		myds.setString("path", path);
	}

	public int getMaxChild() {
		try {
			return myds.getInt("max_child");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setMaxChild(int max_child) throws Exception {
		myds.setInt("max_child", max_child);
	}

	public int getMaxChild(ReadRow myds) {
		try {
			return myds.getInt("max_child");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setMaxChild(int max_child, ReadWriteRow myds) throws
			Exception {
		myds.setInt("max_child", max_child);
	}

	public int getParent() {
		try {
			return myds.getInt("parent");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setParent(int parent) throws Exception {
		myds.setInt("parent", parent);
	}

	public int getParent(ReadRow myds) {
		try {
			return myds.getInt("parent");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setParent(int parent, ReadWriteRow myds) throws
			Exception {
		myds.setInt("parent", parent);
	}

	public String getNatureUnite() {
		try {
			return myds.getString("nature_unite");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setNatureUnite(String nature_unite) throws Exception {
		myds.setString("nature_unite", nature_unite);
	}

	public String getNatureUnite(ReadRow myds) {
		try {
			return myds.getString("nature_unite");
		} catch (Exception exp) {
			return null;
		}
	}

	public void setNatureUnite(String nature_unite, ReadWriteRow myds) throws
			Exception {
		myds.setString("nature_unite", nature_unite);
	}

	/**
	 * Uses the same Fgroupe.Level constant as Groupe, so both classes name the level column
	 * identically.
	 */
	public int getLevel() {
		try {
			return myds.getInt(Fgroupe.Level);
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setLevel(int level) throws Exception {
		myds.setInt(Fgroupe.Level, level);
	}

	public int getLevel(ReadRow myds) {
		try {
			return myds.getInt(Fgroupe.Level);
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setLevel(int level, ReadWriteRow myds) throws
			Exception {
		myds.setInt(Fgroupe.Level, level);
	}

	/**
	 * Works on the column "code_objet", which is distinct from "codeobjet" above.
	 */
	public int getCodeObjet() {
		try {
			return myds.getInt("code_objet");
		} catch (Exception exp) {
			return 0;
		}
	}

	public void setCodeObjet(int code_objet) throws Exception {
		myds.setInt("code_objet", code_objet);
	}

	public int getCodeObjet(ReadRow myds) {
		try {
			return myds.getInt("code_objet");
		} catch (Exception exp) {
			return 0;
		}
	}

	/**
	 * Like the other row-argument setters, this writes only the row passed in, and any exception
	 * goes to the caller.
	 */
	public void setCodeObjet(int code_objet, ReadWriteRow myds) throws
			Exception {
		myds.setInt("code_objet", code_objet);
	}

}
