/*
 * Confirms a pending edit by posting the working data set while auto-save is turned off on it and
 * on its detail data sets. process(Map) checks four string parameters and splits the
 * comma-separated field and value lists. It passes them to fm.testUpdate on the data set and then
 * calls process(). process() resolves the data set: the one set on this object, or else the
 * current category's. It opens every detail and, for a SimpleDataSet, adds each detail's pending
 * data sets to the master's save set, which it saves only if the master had auto-save on. The
 * detail array and the two state arrays are built once per instance and reused on later calls.
 */
package com.talvalix.ai;

import com.borland.dx.dataset.DataSet;
import com.talvalix.test.DefaultTest;
import com.talvalix.test.MainClass;
import com.talvalix.util.AutoSave;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.security.UpdaterEditListener;
import brivavia.util.DataSetMap;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class ValidationModificationRelation extends TraitementAdapter {
	/**
	 * Each entry's auto-save flag from before process() turned it off, at the same index as
	 * dataSetAndDetails; the finally block puts these flags back.
	 */
	private boolean[] lastDetailsAutoSaveState;
	/**
	 * Holds the value returned by setMasterColumnModificationStatus(0) for each entry, at the same
	 * index as dataSetAndDetails.
	 */
	private int[] mcms;
	/**
	 * Filled from LocalFindModule.getDataSetAndDetails on the first process() call and kept, so
	 * later calls on this instance reuse the same array.
	 */
	private DataSet[] dataSetAndDetails;

	public ValidationModificationRelation() {
		super();
	}

	/**
	 * Takes the find module from the "fm" entry of params after the superclass init. Any exception
	 * is printed and swallowed, which can leave labels or the listener unset.
	 */
	public void init(Map params) {
		try {
			super.init(params);
			fm = (LocalFindModule) params.get("fm");
			setLibelle(trans("Confirmer la modification"));
			setDescription(trans("Confirme la modification d_un champ de liaison"));
			setProcessListener(new HtmlAddProcessListener(fm));
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	public ValidationModificationRelation(LocalFindModule lfm) {
		super();
		try {

			fm = lfm;
			setLibelle(trans("Confirmer_la_modification_de_liaison"));
			setDescription(trans("Confirme la modification d_un champ de liaison"));
			setProcessListener(new HtmlAddProcessListener(fm));
		} catch (Exception e) {

			e.printStackTrace();
		}
		// When no module is passed, fm falls back to the shared one from FindModuleProvider.
		if (lfm == null) {
			fm = (LocalFindModule) FindModuleProvider
					.getFindModule();
		}

	}

	/**
	 * The success notice is shown only when process() returns normally; any exception is reported
	 * through notifyError instead.
	 */
	public void doAction(ActionEvent e) {
		try {
			process();
			notifyUserCorrectProcessEnd();
		} catch (Exception ex) {
			notifyError("Error", ex);
		}

	}

	/**
	 * Needs "code", "code_categorie", "champs" and "valeurs". If fm.estVide reports any of them
	 * empty, the method returns without touching the data set.
	 */
	public void process(Map params) throws Exception {
		String code = (String) params.get("code");
		String categ = (String) params.get("code_categorie");
		String champs = (String) params.get("champs");
		String valeurs = (String) params.get("valeurs");

		if (fm.estVide(champs))
			return;

		if (fm.estVide(valeurs))
			return;

		if (fm.estVide(categ))
			return;

		if (fm.estVide(code))
			return;

		// Both lists are split on commas and each piece is trimmed, so "nom, ville" gives {"nom",
		// "ville"}.
		String[] fields = champs.split(",");
		for (int i = 0; i < fields.length; i++) {
			fields[i] = fields[i].trim();
		}

		String[] values = valeurs.split(",");
		for (int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}

		// Uses the data set of fm's current category when none was set on this object.
		DataSet ds = getDataSet();
		if (ds == null) {
			ds = fm.getDataSet(fm.getCurrentCategorie());
		}

		// The values are applied through testUpdate before process() posts them.
		fm.testUpdate(ds, fields, values, false);
		process();
	}

	public void process() throws Exception {
		DataSet ds = getDataSet();
		if (ds == null) {
			ds = fm.getDataSet(fm.getCurrentCategorie());
		}

		// A closed master data set ends the call without posting or saving.
		if (!ds.isOpen())
			return;

		// sc keeps the master's auto-save flag as read before the loop below turns auto-save off;
		// it decides whether saveChanges runs.
		boolean sc = false;
		if (dataSetAndDetails == null)
			dataSetAndDetails = LocalFindModule.getDataSetAndDetails(ds);

		// Every detail is opened before its auto-save flag and save set are read below.
		for (DataSet tmp : dataSetAndDetails)
			if (!tmp.isOpen())
				tmp.open();

		if (ds instanceof SimpleDataSet) {
			try {
				SimpleDataSet sp = (SimpleDataSet) ds;

				sc = sp.isAutoSave();
				if (lastDetailsAutoSaveState == null)
					lastDetailsAutoSaveState = new boolean[dataSetAndDetails.length];

				if (mcms == null)
					mcms = new int[dataSetAndDetails.length];
				// Disable auto-save on the master and its details while posting, remembering the previous state
				for (int i = 0; i < dataSetAndDetails.length; i++) {
					// Entries that are not AutoSave keep their state and are skipped the same way
					// in the finally block, so index i stays aligned between the two loops.
					if (dataSetAndDetails[i] instanceof AutoSave) {
						AutoSave as = (AutoSave) dataSetAndDetails[i];
						lastDetailsAutoSaveState[i] = as.isAutoSave();

						as.setAutoSave(false);
						if (as instanceof SimpleDataSet
								&& ((SimpleDataSet) as).getEditListener() instanceof UpdaterEditListener) {
							// The master column status is 0 while posting; the finally block sets
							// it to -1.
							mcms[i] = ((UpdaterEditListener) ((SimpleDataSet) as)
									.getEditListener())
									.setMasterColumnModificationStatus(0);
						}
					}
				}

				sp.post();

				// A HashSet keeps each data set once when several details list the same one.
				Set<DataSet> tosave = new HashSet<DataSet>();

				for (DataSet dss : dataSetAndDetails) {

					if (dss instanceof brivavia.util.SimpleDataSet) {

						Set<DataSet> tosaved = ((brivavia.util.SimpleDataSet) dss)
								.getDataSetToSave();
						if (tosaved != null) {
							tosave.addAll(tosaved);

							for (DataSet dsv : tosaved)
								System.out.println("tosaved " + dsv);

						}
					}
				}
				// The merged pending data sets are added to the master's own save set.
				sp.getDataSetToSave().addAll(tosave);

				if (sc) {
					// With an empty tosave, toArray fills the given one-element array with null
					// and returns it; otherwise it returns an array sized to the set.
					DataSet[] dd = tosave.toArray(new DataSet[1]);
					sp.saveChanges(dd);
				}

			} finally {
				// Runs even when post or saveChanges throws, so every AutoSave entry gets back its
				// saved flag.
				for (int i = 0; i < dataSetAndDetails.length; i++) {
					if (dataSetAndDetails[i] instanceof AutoSave) {
						AutoSave as = (AutoSave) dataSetAndDetails[i];
						as.setAutoSave(lastDetailsAutoSaveState[i]);
						if (as instanceof SimpleDataSet
								&& ((SimpleDataSet) as).getEditListener() instanceof UpdaterEditListener) {
							((UpdaterEditListener) ((SimpleDataSet) as)
									.getEditListener())
									.setMasterColumnModificationStatus(-1);
						}
					}
				}
			}
		} else {
			// Other data set types are posted directly, without auto-save handling or saving.
			ds.post();
		}
	}

	/**
	 * Manual run: locates a record in the category 10 data set, sets "date_facture", runs
	 * process(), then closes the session and exits.
	 */
	public static void main(String[] args) throws Exception {
		brivavia.search.LocalFindModule lfm = MainClass.getFindModule();
		ValidationModificationRelation ber = new ValidationModificationRelation(
				lfm);
		String baseTestPath = "F:\\workspace\\sample\\testproject";
		String sep = "\\";

		String testFile = baseTestPath + sep + "testdata" + sep
				+ "testmodifrelation" + sep + "testcasesms1.obj";

		DefaultTest test = new DefaultTest(lfm);
		int catdsprincipal = 10;

		SimpleDataSet sd = (SimpleDataSet) lfm.getDataSet(catdsprincipal);
		sd.locateById("120022472", true);

		if (ber.getDataSet() == null)
			ber.setDataSet(lfm.getDataSet(catdsprincipal));
		ber.getDataSet().setString("date_facture", "2017/01/15");
		ber.process();
		lfm.closeSession();
		System.exit(0);
	}

	/**
	 * Builds a fresh instance around lfm and runs process(params); returns true unless process
	 * throws.
	 */
	public boolean test(LocalFindModule lfm, Map params, DataSetMap... data)
			throws Exception {
		ValidationModificationRelation cgf = new ValidationModificationRelation(
				lfm);
		cgf.process(params);
		return true;
	}

}
