/*
 * Creates "valeurvariable" rows for the current object of a dataset, using the variables listed in
 * a Listevariableobjet chosen through ordered filter models. It has two modes, chosen by typing.
 * In the first, process only inserts a row for each listed variable the object does not have yet.
 * In the second, getEntryValeurVariableDataSet builds a one-row entry dataset with one column per
 * active variable, and persistDataOnAdding or persistDataOnUpdate write the typed values back. The
 * fields fm, params, lds and varsToUse are shared by all these calls, and varsToUse, taken from a
 * sheet, can narrow which variables are used.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.StorageDataSet;
import com.borland.dx.dataset.TableDataSet;
import com.borland.dx.dataset.Variant;
import com.talvalix.ai.DataRowValue;
import com.talvalix.ai.TransactionalData;
import com.talvalix.ai.dataset.ValeurvariableDataSet;
import com.talvalix.ai.ffiles.Flistevariableobjet;
import com.talvalix.ai.ffiles.Fvaleurvariable;
import com.talvalix.ai.fieldcalculator.FilterValueProvider;
import com.talvalix.ai.fieldcalculator.ModeleFiltreSet;
import com.talvalix.security.Fielddata;
import com.talvalix.security.interfaces.IFielddata;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;
import com.talvalix.util.MdalUtils;
import com.talvalix.util.cache.ValueObjectCache;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.ServletException;

import brivavia.search.Categorisable;
import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.LocateDataSet;
import brivavia.util.Parametre;
import brivavia.util.SearchFieldControl;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;
import brivavia.web.HtmlPage;

public class CreateurValeurVariable extends TraitementAdapter implements TestCase {
	private String sheetId;

	/**
	 * Null means every variable is allowed. An empty set appears when a sheet id is given but
	 * yields no names, and then every variable is skipped.
	 */
	Set<String> varsToUse;

	/**
	 * Built on the first call that must move to another object and reused by later calls, always
	 * over the dataset given on that first call.
	 */
	LocateDataSet lds;

	/**
	 * Filled by init(Map), replaced by initParamsForCalc in process and persistDataOnAdding, or
	 * built on demand when still null; it is then passed to the filter providers and column
	 * listeners.
	 */
	Map params;

	/**
	 * typing must be assigned before init, because init reads it to decide whether to reserve
	 * parameter slots.
	 */
	public CreateurValeurVariable(LocalFindModule lfm, boolean typing) {
		this.typing = typing;
		init(lfm);
	}

	/**
	 * The sheet id is stored after init, so initVarsToUse only runs here when one is given. A null
	 * id leaves varsToUse null, so every variable is allowed.
	 */
	public CreateurValeurVariable(LocalFindModule lfm, boolean typing, String sheetId) {
		this.typing = typing;
		init(lfm);
		this.sheetId = sheetId;
		if (sheetId != null) {
			initVarsToUse();
		}
	}

	/**
	 * The local params may be replaced by the merge with parametres_operation, so the sheet id is
	 * read from the merged map. The field keeps the map exactly as it was passed in.
	 */
	public void init(Map params) throws Exception {
		super.init(params);
		this.params = params;
		String operationParams = (String) params.get("parametres_operation");
		if (!fm.estVide(operationParams)) {
			params = MdalUtils.mergeParams(operationParams, params);
		}
		sheetId = (String) params.get("mdal.ai.feuillevaleurvariable");
		initVarsToUse();
	}

	/**
	 * Splits the sheet's comma-separated variable codes and trims each one, so "A, B" gives
	 * {"A","B"}. If the sheet is missing or has no variables, the later check leaves an empty set
	 * whenever a sheet id was set.
	 */
	public void initVarsToUse() {
		if (!fm.estVide(sheetId)) {
			sheetId = sheetId.trim();
			IFeuillevaleurvariable fvv = (IFeuillevaleurvariable) ValueObjectCache.getById("feuillevaleurvariable",
					sheetId);
			if (fvv != null) {
				String variables = fvv.getVariables();
				if (!fm.estVide(variables)) {
					String[] names = variables.split(",");
					varsToUse = new HashSet<String>();
					for (String s : names) {
						varsToUse.add(s.trim());
					}
				}
			}
		}
		if (sheetId != null && varsToUse == null) {
			varsToUse = new HashSet<String>();
		}
	}

	/**
	 * In typing mode two empty parameter slots are reserved here. readParams later replaces them
	 * with parameters built from the entry dataset.
	 */
	public void init(LocalFindModule lfm) {
		fm = lfm;
		setLibelle(trans("creer_valeur_variable"));
		setProcessListener(new HtmlAddProcessListener(fm));
		if (typing) {
			setParametres(new Parametre[2]);
		}
	}

	public String getDescription() {
		return fm.getDefaultResourceValue("description_creer_valeur_variable");
	}

	/**
	 * Moves to the object only when objectcode differs from the code at the current row. With
	 * objectcode 0 the current code is taken as 0, so the current row is kept. All exits,
	 * including early returns, pass through the finally block, which restores the caption fields
	 * and ends the process.
	 */
	public void process(int category, int objectcode) throws Exception {
		processStarted(null);
		disableCaptionCalcField();
		try {
			DataSet ds = getDataSet();
			if (ds == null && category != 0) {
				ds = fm.getDataSet(category);
			}
			SimpleDataSet sds = (SimpleDataSet) ds;
			int currentObjectCode = 0;
			if (objectcode != 0 && sds.isOpen()) {
				currentObjectCode = sds.getCodeObjet();
			}
			if (currentObjectCode != objectcode) {
				if (lds == null) {
					lds = new LocateDataSet(ds, "codeobjet", fm);
				}
				if (!lds.locate(objectcode, true)) {
					return;
				}
			}
			params = sds.initParamsForCalc(params, sds);
			Listevariableobjet lvo = getListeVariableObjet(sds, params);
			if (lvo == null) {
				return;
			}
			Collection detailsByTable = lvo.getDetailsByTable("variableobjet");
			if (detailsByTable == null) {
				return;
			}
			// The valeurvariable detail of the object's dataset is used when there is one. If
			// getDetail throws, the exception is swallowed and the category-wide dataset is kept.
			ValeurvariableDataSet vvds = (ValeurvariableDataSet) fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
			try {
				if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet) sds.getDetail("valeurvariable");
			}
			catch (Exception e) {
			}
			// With no master link nothing filters the rows to this object. So the dataset is
			// selected on Element_lie, and new rows get that field set by hand.
			boolean setco = vvds.getMasterLink() == null;
			int codob = sds.getCodeObjet();
			if (setco) {
				vvds.select(Fvaleurvariable.Element_lie, codob + "");
			}
			if (!vvds.isOpen()) {
				vvds.open();
			}
			if (vvds.getRowCount() != 0) {
				vvds.last();
			}
			// The scan that follows starts from the first row.
			vvds.first();
			Set vp = new HashSet();
			// Collects the variable codes already stored for the object, so the loop below gives
			// no variable a second row.
			vp = ValeurvariableDataSet.addStringSet(vvds, Fvaleurvariable.Code_variable, vp, -1);

			// Each inserted row holds only the link fields and the variable code, with no value.
			// The rows are posted one by one.
			for (Iterator iter = detailsByTable.iterator(); iter.hasNext();) {
				DataRowValue drv = (DataRowValue) iter.next();
				Variableobjet vo = (Variableobjet) drv;
				if (vp.contains(vo.getCodeVariable())) {
					continue;
				}
				if (varsToUse != null && !varsToUse.contains(vo.getCodeVariable())) {
					continue;
				}
				vvds.insertRow(false);
				vvds.setTypeElementLie(sds.getCodeCategorie());
				if (setco) {
					vvds.setElementLie(codob);
				}
				vvds.setCodeVariable(vo.getCodeVariable());
				vvds.post();
			}
			putDataSet("tableau1", vvds);
		}
		finally {
			restaureCaptionCalcField();
			processEnded(null);
		}
	}

	/**
	 * Builds the entry dataset with one column per variable whose status is "321" and which
	 * varsToUse allows. It returns null if the object cannot be located or no variable list or
	 * details are found. A fresh params map holds only the module and the object's dataset and
	 * details, keyed "dataset.<table>".
	 */
	public DataSet getEntryValeurVariableDataSet(int category, int objectcode) throws Exception {
		processStarted(null);
		disableCaptionCalcField();
		TableDataSet tableds = null;
		try {
			DataSet ds = getDataSet();
			if (ds == null && category != 0) {
				ds = fm.getDataSet(category);
			}
			SimpleDataSet sds = (SimpleDataSet) ds;
			int currentObjectCode = 0;
			if (objectcode != 0 && sds.isOpen()) {
				currentObjectCode = sds.getCodeObjet();
			}
			if (currentObjectCode != objectcode) {
				if (lds == null) {
					lds = new LocateDataSet(ds, "codeobjet", fm);
				}
				if (!lds.locate(objectcode, true)) {
					return null;
				}
			}
			if (params == null) {
				params = new HashMap();
				params.put("mdal.fm", fm);
				params.put("mdal.lfm", fm);
				DataSet[] dataSetAndDetails = LocalFindModule.getDataSetAndDetails(ds);
				for (DataSet det : dataSetAndDetails) {
					params.put("dataset." + det.getTableName().toLowerCase(), det);
				}
			}
			Listevariableobjet lvo = getListeVariableObjet(sds, params);
			if (lvo == null) {
				return null;
			}
			Collection detailsByTable = lvo.getDetailsByTable("variableobjet");
			if (detailsByTable == null) {
				return null;
			}
			Map<String, String> preferedEditors = new HashMap<String, String>();
			tableds = new TableDataSet();
			for (Iterator iter = detailsByTable.iterator(); iter.hasNext();) {
				DataRowValue drv = (DataRowValue) iter.next();
				Variableobjet vo = (Variableobjet) drv;
				if (!vo.getCodeStatutVie().equals("321")) {
					continue;
				}
				if (varsToUse != null && !varsToUse.contains(vo.getCodeVariable())) {
					continue;
				}
				// The model field code comes from the variableobjet, or from the variable when the
				// variableobjet has none. Its fielddata sets the column type, and any missing
				// fielddata or zero type leaves the column as STRING.
				Variable var = (Variable) ValueObjectCache.getById("variable", vo.getCodeVariable());
				String mc = vo.getCodeModeleChamp();
				if (fm.estVide(mc)) {
					mc = var.getCodeModeleChamp();
				}
				int variant = Variant.STRING;
				IFielddata ifield = (IFielddata) ValueObjectCache.getById("fielddata", mc);
				if (ifield != null && ifield.getTypeDonnee() != 0) {
					variant = ifield.getTypeDonnee();
				}
				// column name is "C" followed by the variableobjet id
				String cn = "C" + vo.getId();
				Column col = new Column(cn, trans(var.getLibelle()), variant);
				tableds.addColumn(col);
				// Each column gets a listener built with its own variableobjet and the shared
				// params.
				col.addColumnChangeListener(new ValeurVariableColumnChangeListener(new WindowProcessListener(), vo,
						params, this.fm));
				if (ifield != null) {
					((Fielddata) ifield).initializeColumn(col, preferedEditors, var, this.fm);
				}
			}
			// Applies the editors gathered by initializeColumn in preferedEditors to the new
			// columns.
			fm.setEditors(tableds, -1000, null, preferedEditors);
			putDataSet("tableau1", tableds);
		}
		finally {
			restaureCaptionCalcField();
			processEnded(null);
		}
		return tableds;
	}

	/**
	 * Called with category 0 and object 0, the current code is taken as 0, so no relocation
	 * happens and the dataset set on this process must already point at the object. The entry
	 * dataset then becomes the parameters dataset that the persist methods read.
	 */
	public void readParams() throws Exception {
		if (!typing) {
			super.readParams();
			return;
		}
		DataSet ds = getEntryValeurVariableDataSet(0, 0);
		this.setParametersDataSet(ds);
		this.setParametres(this.getParametersFromDataSet(ds), true);
		super.readParams();
	}
	
	/**
	 * Same preparation as readParams for servlet requests. Any failure is printed and rethrown
	 * wrapped in a ServletException.
	 */
	public HtmlPage readServletParams() throws ServletException, IOException {
		if (!typing) {
			return super.readServletParams();
		}
		try{
			DataSet ds = getEntryValeurVariableDataSet(0, 0);
			this.setParametersDataSet(ds);
			this.setParametres(this.getParametersFromDataSet(ds), true);
		}catch(Exception exx){
			exx.printStackTrace();
			throw new ServletException(exx);
		}
		return super.readServletParams();
	}

	/**
	 * True for entering values through the entry dataset, false for only creating empty rows with
	 * process.
	 */
	boolean typing = false;

	/**
	 * Does nothing when the dataset is missing, closed or empty. In typing mode colstosave is
	 * null, so every filled column is saved as new rows.
	 */
	public void okPerformed(ActionEvent e) {
		try {
			DataSet ds = this.getDataSet();
			if (ds == null || !ds.isOpen() || ds.getRowCount() == 0) {
				return;
			}
			if (!typing) {
				process(0, SimpleDataSet.getAsInt(ds, "codeobjet"));
			}else{
				persistDataOnAdding(0, SimpleDataSet.getAsInt(ds, "codeobjet"),null);
			}
			this.notifyUserCorrectProcessEnd();
		}
		catch (Exception exp) {
			exp.printStackTrace();
			this.notifyError("Erreur !", exp);
		}
	}

	/**
	 * In typing mode the action is handed to the superclass instead of persisting values here.
	 */
	public void doAction(ActionEvent e) {
		try {
			DataSet ds = this.getDataSet();
			if (ds == null || !ds.isOpen() || ds.getRowCount() == 0) {
				return;
			}
			if (!typing) {
				process(0, SimpleDataSet.getAsInt(ds, "codeobjet"));
			}
			else {
				super.doAction(e);
			}
			this.notifyUserCorrectProcessEnd();
		}
		catch (Exception exp) {
			exp.printStackTrace();
			this.notifyError("Erreur !", exp);
		}
	}

	/**
	 * Manual run: it builds a typing-mode creator for a fixed sheet and object, runs the action,
	 * waits, closes the session and always ends the JVM in the finally block.
	 */
	public static void main(String[] args) throws Exception {
		try {
			LocalFindModule lfm = MainClass.getFindModule();
			String sheetId = "1000000003";
			CreateurValeurVariable creator = new CreateurValeurVariable(lfm, true, sheetId);
			SimpleDataSet sds = (SimpleDataSet) lfm.getDataSet(10);
			creator.setDataSet(sds);
			sds.locateById("120022501", true);
			creator.doAction(null);
			Thread.sleep(2000000);
			lfm.closeSession();
		}
		catch (Throwable exx) {
			exx.printStackTrace();
			
		}
		finally{
			System.exit(0);
		}
	}

	/**
	 * Returns true whenever process completes without throwing.
	 */
	public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
		CreateurValeurVariable creator = new CreateurValeurVariable(lfm, false);
		creator.process(0, 0);
		return true;
	}

	public int getMaximumProcessingTimeAllowed() {
		return 1500000;
	}

	/**
	 * Tries filter models by order number from 0 upward, and each model's provider supplies filter
	 * keys for the dataset. The first key that matches a cached listevariableobjet on Filtre wins.
	 * For example, if model 0's keys match nothing and a key of model 1 matches, that list is
	 * returned; otherwise the search stops at the first order number with no model and returns
	 * null. The dataset must implement TransactionalData, because its operation date is read
	 * unconditionally.
	 */
	public Listevariableobjet getListeVariableObjet(StorageDataSet ds, Map params) throws Exception {
		int ccat = 0;
		if (ds instanceof Categorisable) {
			ccat = ((Categorisable) ds).getCodeCategorie();
		}
		String table = ds.getTableName();
		String dateReference = ((TransactionalData) ds).getOperationDate();
		ModeleFiltreSet mfs = getModeleFiltreSet(ccat);
		if (mfs == null) {
			mfs = getModeleFiltreSet(table);
		}
		int numOrdre = -1;
		boolean useDefault = true;
		numOrdre++;
		IModelefiltre imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);
		do {
			if (imf == null) {
				break;
			}
			FilterValueProvider fvp = imf.getFilterValueProviderObject(params);
			List<String> keys = fvp.getFilterValues(ds, params);
			if (keys != null) {
				for (String cle : keys) {
					Listevariableobjet lvo = (Listevariableobjet) ValueObjectCache.getByKey("listevariableobjet", Flistevariableobjet.Filtre,
							cle);
					if (lvo != null) {
						return lvo;
					}
				}
			}
			numOrdre++;
			imf = getModeleFiltre(ccat, table, numOrdre, dateReference, params);
			if (imf == null) {
				if (useDefault) {
					useDefault = false;
				}
			}
		} while (imf != null);
		return null;
	}

	/**
	 * Delegates model lookup by category, table, order number, reference date and params to
	 * DefaultModeleFiltreSet.
	 */
	private IModelefiltre getModeleFiltre(int ccat, String table, int numordre, String dateReference, Map params) {
		return DefaultModeleFiltreSet.getModeleFiltre(ccat, table, numordre, dateReference, params);
	}

	private ModeleFiltreSet getModeleFiltreSet(int ccat) {
		return DefaultModeleFiltreSet.getCategoryModelFilterSet(ccat);
	}

	private ModeleFiltreSet getModeleFiltreSet(String table) {
		return DefaultModeleFiltreSet.getTableModelFilterSet(table);
	}

	// persist saves
	public void persistDataOnAdding(int category, int objectcode , Set<String> colstosave) throws Exception {
		boolean usePrestation = true;
		int nbColonne = this.getParametersDataSet().getColumnCount();
		if (!this.getParametersDataSet().isOpen() || this.getParametersDataSet().getRowCount() == 0) {
			return;
		}
		DataSet vds = this.getParametersDataSet();
		DataSet ds = getDataSet();
		if (ds == null && category != 0) {
			ds = fm.getDataSet(category);
		}
		SimpleDataSet sds = (SimpleDataSet) ds;
		int currentObjectCode = 0;
		if (objectcode != 0 && sds.isOpen()) {
			currentObjectCode = sds.getCodeObjet();
		}
		if (currentObjectCode != objectcode) {
			if (lds == null) {
				lds = new LocateDataSet(ds, "codeobjet", fm);
			}
			if (!lds.locate(objectcode, true)) {
				return;
			}
		}
		params = sds.initParamsForCalc(params, sds);
		Listevariableobjet lvo = getListeVariableObjet(sds, params);
		if (lvo == null) {
			return;
		}
		Collection detailsByTable = lvo.getDetailsByTable("variableobjet");
		if (detailsByTable == null) {
			return;
		}
		ValeurvariableDataSet vvds = (ValeurvariableDataSet) fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
		try {
			if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet) sds.getDetail("valeurvariable");
		}
		catch (Exception e) {
		}
		boolean setco = vvds.getMasterLink() == null;
		int codob = sds.getCodeObjet();
		if (setco) {
			vvds.select(Fvaleurvariable.Element_lie, codob + "");
		}
		if (!vvds.isOpen()) {
			vvds.open();
		}
		if (vvds.getRowCount() != 0) {
			vvds.last();
		}
		vvds.first();
		Set vp = new HashSet();
		vp = ValeurvariableDataSet.addStringSet(vvds, Fvaleurvariable.Code_variable, vp, -1);
		int maxlv = vvds.getColumn(Fvaleurvariable.Valeur_caractere).getPrecision();

		// Each row gets status "321", the same status the entry dataset uses to pick its columns.
		for (int i = 0; i < nbColonne; i++) {
			Variant var = new Variant();
			vds.getVariant(i, var);
			Column col = vds.getColumn(i);
			if (var.isNull() || var.isAssignedNull()) {
				continue;
			}
			String st_val = vds.getColumn(i).getFormatter().format(var);
			if (fm.estVide(st_val)) {
				continue;
			}
			if(colstosave != null && !colstosave.contains(vds.getColumn(i).getColumnName().toLowerCase())) continue;
			vvds.insertRow(false);
			// strip the "C" prefix to get the variableobjet id
			String cvo = col.getColumnName().substring(1);
			Variableobjet vo = (Variableobjet) ValueObjectCache.getById("variableobjet", cvo);
			vvds.setCodeVariable(vo.getCodeVariable());
			vvds.setTypeElementLie(sds.getCodeCategorie());
			if (setco) {
				vvds.setElementLie(codob);
			}
			int dataType = col.getDataType();
			// Numeric columns store both forms: a DOUBLE 2.5 gives numeric 2.5 and text "2.5", and
			// an INT 7 gives numeric 7 and text "7".
			if (dataType == Variant.DOUBLE || dataType == Variant.INT) {
				if (st_val == null || st_val.trim().length() == 0) {
					var.setAssignedNull();
				}
				Logger.global.info("colonne " + i + " valeurst " + st_val + " " + vds);
				if (!var.isNull() && !var.isAssignedNull()) {
					if (dataType == Variant.DOUBLE) {
						vvds.setValeurNumerique(vds.getDouble(i));
						vvds.setValeurCaractere(Double.toString(vds.getDouble(i)));
					}
					else {
						vvds.setValeurNumerique(vds.getInt(i));
						vvds.setValeurCaractere(Integer.toString(vds.getInt(i)));
					}
				}
				Logger.global.info("colonne1 " + i + " valeurst " + st_val + " " + vvds);
				vvds.setCodeStatutVie("321");
				vvds.post();
			}
			else {
				String valeur = vds.getString(i);
				if (valeur == null) {
					vvds.setCodeStatutVie("321");
					vvds.post();
				}
				else {
					setValeurCaractere(vvds, valeur, col, maxlv);
					vvds.setCodeStatutVie("321");
					vvds.post();
				}
			}
		}

		// All posted rows are saved together, and only then is the entry row reset for the next
		// input.
		vvds.saveChanges();
		reinitialisationDataSet(vds);
	}

	// persist updates
	public void persistDataOnUpdate(int category, int objectcode, Set<String> colstosave) throws Exception {
		boolean usePrestation = true;
		int nbColonne = getParametersDataSet().getColumnCount();
		if (!getParametersDataSet().isOpen() || getParametersDataSet().getRowCount() == 0) {
			return;
		}
		DataSet vds = getParametersDataSet();
		DataSet ds = getDataSet();
		if (ds == null && category != 0) {
			ds = fm.getDataSet(category);
		}
		SimpleDataSet sds = (SimpleDataSet) ds;
		int currentObjectCode = 0;
		if (objectcode != 0 && sds.isOpen()) {
			currentObjectCode = sds.getCodeObjet();
		}
		if (currentObjectCode != objectcode) {
			if (lds == null) {
				lds = new LocateDataSet(ds, "codeobjet", fm);
			}
			if (!lds.locate(objectcode, true)) {
				return;
			}
		}

		if (params == null) {
			params = new HashMap();
			params.put("mdal.fm", fm);
			params.put("mdal.lfm", fm);
			DataSet[] dataSetAndDetails = LocalFindModule.getDataSetAndDetails(ds);
			for (DataSet det : dataSetAndDetails) {
				params.put("dataset." + det.getTableName().toLowerCase(), det);
			}

		}
		Listevariableobjet lvo = getListeVariableObjet(sds, params);
		if (lvo == null) {
			return;
		}
		Collection detailsByTable = lvo.getDetailsByTable("variableobjet");
		if (detailsByTable == null) {
			return;
		}
		ValeurvariableDataSet vvds = (ValeurvariableDataSet) fm.getDataSet(ValeurvariableDataSet.CODE_CATEGORIE);
		try {
			if (sds.getDetail("valeurvariable") != null) vvds = (ValeurvariableDataSet) sds.getDetail("valeurvariable");
		}
		catch (Exception e) {
		}
		boolean setco = vvds.getMasterLink() == null;
		int codob = sds.getCodeObjet();
		if (setco) {
			vvds.select(Fvaleurvariable.Element_lie, codob + "");
		}
		if (!vvds.isOpen()) {
			vvds.open();
		}
		if (vvds.getRowCount() != 0) {
			vvds.last();
		}
		vvds.first();
		Set vp = new HashSet();
		vp = ValeurvariableDataSet.addStringSet(vvds, Fvaleurvariable.Code_variable, vp, -1);
		int maxlv = vvds.getColumn(Fvaleurvariable.Valeur_caractere).getPrecision();

		for (int i = 0; i < nbColonne; i++) {
			Variant var = new Variant();
			vds.getVariant(i, var);
			Column col = vds.getColumn(i);
			if (var.isNull() || var.isAssignedNull()){
				continue;
			}
			String st_val = null;
				st_val = vds.getColumn(i).getFormatter().format(var);
			if (fm.estVide(st_val)) {
				continue;
			}
			if(colstosave != null && !colstosave.contains(vds.getColumn(i).getColumnName().toLowerCase())) continue;
			// strip the "C" prefix to get the variableobjet id
			String cvo = col.getColumnName().substring(1);
			Variableobjet vo = (Variableobjet) ValueObjectCache.getById("variableobjet", cvo);
			// A DataRow keyed only on Code_variable, so locate compares that single column.
			DataRow dr = new DataRow(vvds, Fvaleurvariable.Code_variable);
			dr.setString(Fvaleurvariable.Code_variable, vo.getCodeVariable());
			if (!vp.contains(vo.getCodeVariable()) || !vvds.locate(dr, Locate.FIRST)) {
				vvds.insertRow(false);
				vvds.setTypeElementLie(sds.getCodeCategorie());
				if (setco) {
					vvds.setElementLie(codob);
				}
			}
			vvds.setCodeVariable(vo.getCodeVariable());
			int dataType = col.getDataType();
			if (dataType == Variant.DOUBLE || dataType == Variant.INT) {
				if (st_val == null || st_val.trim().length() == 0) {
					var.setAssignedNull();
				}
				Logger.global.info("colonne " + i + " valeurst " + st_val + " " + vds);
				if (!var.isNull() && !var.isAssignedNull()) {
					if (dataType == Variant.DOUBLE) {
						vvds.setValeurNumerique(vds.getDouble(i));
						vvds.setValeurCaractere(Double.toString(vds.getDouble(i)));
					}
					else {
						vvds.setValeurNumerique(vds.getInt(i));
						vvds.setValeurCaractere(Integer.toString(vds.getInt(i)));
					}
				}
				Logger.global.info("colonne1 " + i + " valeurst " + st_val + " " + vvds);
				vvds.setCodeStatutVie("321");
				vvds.post();
			}
			else {
				String valeur = vds.getString(i);
				if (valeur == null) {
					vvds.setCodeStatutVie("321");
					vvds.post();
				}
				else {
					// Text longer than the column precision is cut to it, and the full text goes
					// to observations. With precision 30, a 45-character value keeps its first 30
					// characters in the text field.
					valeur = valeur.trim();
					int size = valeur.length();
					if (size > maxlv) {
						vvds.setValeurCaractere(valeur.substring(0, maxlv));
						vvds.setObservations(valeur);
					}
					else {
						vvds.setValeurCaractere(valeur);
					}
					if (valeur.trim().length() > 10) {
						valeur = valeur.substring(0, 10);
					}
					if (col.getPickList() != null || col.getItemEditor() instanceof SearchFieldControl) {
						if (valeur.trim().length() > 10) {
							valeur = valeur.substring(0, 10);
						}
						vvds.setCodeValeur(valeur);
					}
					vvds.setCodeStatutVie("321");
					vvds.post();
				}
			}
		}

		vvds.saveChanges();
		reinitialisationDataSet(vds);
	}

	/**
	 * Removes the current row and inserts a blank one, so the entry dataset again offers an empty
	 * row. A closed or empty dataset is left untouched.
	 */
	public static void reinitialisationDataSet(DataSet dst) {
		if (!dst.isOpen() || dst.getRowCount() == 0) {
			return;
		}
		dst.deleteRow();
		dst.insertRow(false);
	}

	/**
	 * Trims the value, then stores it as text, cut to maxlv when longer, with the full trimmed
	 * text in observations. Columns with a pick list or a search field editor also store a code of
	 * at most 10 characters. For example, a 16-character value "ABCDEFGHIJKLMNOP" with maxlv 12
	 * gives text "ABCDEFGHIJKL" and code "ABCDEFGHIJ".
	 */
	public void setValeurCaractere(ValeurvariableDataSet vvds, String valeur, Column col, int maxlv) throws Exception {
		valeur = valeur.trim();
		int size = valeur.length();
		if (size > maxlv) {
			vvds.setValeurCaractere(valeur.substring(0, maxlv));
			vvds.setObservations(valeur);
		}
		else {
			vvds.setValeurCaractere(valeur);
		}
		if (valeur.trim().length() > 10) {
			valeur = valeur.substring(0, 10);
		}
		if (col.getPickList() != null || col.getItemEditor() instanceof SearchFieldControl) {
			if (valeur.trim().length() > 10) {
				valeur = valeur.substring(0, 10);
			}
			vvds.setCodeValeur(valeur);
		}
	}
}
