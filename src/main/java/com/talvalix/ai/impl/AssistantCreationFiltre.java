/*
 * Adds one filter condition to a variable-object list. init builds a four-parameter form for
 * category, field, operator and value, and okPerformed reads the entered values and passes them to
 * process. process appends them to the list's filter string and publishes the dataset again as
 * "maindataset". The category column is decimal or integer depending on the mdal.usedecimalforint
 * application parameter, and okPerformed reads it with the matching getter. main and test call
 * process directly against a list dataset, without the form.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.Column;
import com.talvalix.ai.dataset.ListevariableobjetDataSet;
import com.talvalix.security.traitementadapterdroit.FieldSelectorEditor;
import com.talvalix.test.DefaultTest;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;
import com.talvalix.util.HtmlAddProcessListener;

import java.awt.event.ActionEvent;
import java.util.Map;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.Parametre;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class AssistantCreationFiltre extends TraitementAdapter implements TestCase {

	boolean	useDecimalForInt;

	public AssistantCreationFiltre(LocalFindModule lfm)
	{
		init(lfm);
	}

	@Override
	public void init(LocalFindModule lfm)
	{
		fm = lfm;
		this.fm = lfm;
		setLibelle(trans("creation_filtre_variable_objet"));
		setProcessListener(new HtmlAddProcessListener(fm));
		Parametre paramCategorie = new Parametre(champCategorie);
		Parametre paramChamp = new Parametre("Champ");
		Parametre paramOperateur = new Parametre(champOperateur);
		Parametre paramValeur = new Parametre("Valeur");
		useDecimalForInt = lfm.getBooleanAppliParameter("mdal.usedecimalforint", false);
		// 10 : type decimal, 4 : type entier
		paramCategorie.getColumn().setDataType(useDecimalForInt ? 10 : 4);
		setParametres(new Parametre[] { paramCategorie, paramChamp, paramOperateur, paramValeur },
				true);
		// The field editor is built over the parameters dataset and the category column name, so
		// it needs the columns that setParametres has just created.
		Column col = getParametersDataSet().getColumn("Champ");
		col.setItemEditor(new FieldSelectorEditor(getParametersDataSet(), champCategorie));
	}

	/**
	 * These initializers run before the constructor body, so both names are already set when the
	 * constructor calls init.
	 */
	String	champOperateur	= "operateur_operateur_vueoperateurfiltrage_Operateur";
	String	champCategorie	= "code_code_libelle_categorie_categorie";

	@Override
	public String getDescription()
	{
		return trans("description_creation_filtre_variable_objet");
	}

	/**
	 * Entries are written as champ,operateur,valeur and joined with semicolons. With the existing
	 * filter "a,=,1" and input b, >, 2, the result is "a,=,1;b,>,2". When fm.estVide reports the
	 * filter as empty, the result is only "b,>,2".
	 */
	void process(String valeurChamp, String valeurOperateur, String valeurValeur)
			throws Exception
	{
		processStarted(null);
		try
		{
			ListevariableobjetDataSet dsfiltre = (ListevariableobjetDataSet) getDataSet();
			// A closed or empty list leaves the filter unchanged, and the finally block still
			// calls processEnded, pairing it with the processStarted above.
			if (!dsfiltre.isOpen() || dsfiltre.getRowCount() == 0)
				return;

			String filtre = dsfiltre.getFiltre();
			if (fm.estVide(filtre))
				filtre = "";
			else
				filtre += ";";
			filtre += valeurChamp + "," + valeurOperateur + "," + valeurValeur;
			dsfiltre.setFiltre(filtre);
			if (getDataSet() != null)
				putDataSet("maindataset", getDataSet());
		} finally
		{
			processEnded(null);
		}
	}

	@Override
	public void okPerformed(ActionEvent e)
	{
		try
		{
			// Reads the category with the getter that matches the column type chosen in init; the
			// value read is not kept.
			if (useDecimalForInt)
				getParametersDataSet().getBigDecimal(champCategorie);
			else
				getParametersDataSet().getInt(champCategorie);
			String valeurChamp = getParameterValue("Champ");
			String valeurOperateur = getParameterValue(champOperateur);
			String valeurValeur = getParameterValue("valeur");
			process(valeurChamp, valeurOperateur, valeurValeur);
			notifyUser(trans("Flicitations_1"), trans("traitement_acheve"));
			notifyUserCorrectProcessEnd();
		} catch (Exception exp)
		{
			exp.printStackTrace();
			notifyError(trans("Erreur!"), exp);
		}
	}

	/**
	 * Manual run: binds the list dataset, loads saved test objects, positions the principal
	 * dataset, and falls back to it when no list dataset is bound. It then exports the bound data
	 * as test data and appends a fixed entry. System.exit in finally ends the JVM whether or not
	 * the run failed.
	 */
	public static void main(String[] args) throws Exception
	{
		try
		{
			LocalFindModule lfm = MainClass.getFindModule();
			AssistantCreationFiltre ber = new AssistantCreationFiltre(lfm);
			ber.setDataSet(lfm.getDataSet(ListevariableobjetDataSet.CODE_CATEGORIE));
			String baseTestPath = "F:\\workspace\\workspace\\encheresjava2";
			String sep = "\\";
			String testFile = baseTestPath + sep + "testdata" + sep + "helptestsms" + sep
					+ "testcasesms1.obj";
			DefaultTest dt = new DefaultTest(lfm);
			dt.loadObjectData(testFile, true);
			int catdsprincipal = 3219011;
			SimpleDataSet sd = (SimpleDataSet) lfm.getDataSet(catdsprincipal);
			sd.locateById("valeurchercheee", true);
			if (ber.getDataSet() == null)
			{
				ber.setDataSet(lfm.getDataSet(catdsprincipal));
			}

			if (ber.getDataSet() != null)
				ber.exportDataForTest(false, true, ber.getClass().getName() + "_testdata1", null,
						ber.getDataSet());
			ber.process("arg1", "arg2", "arg3");
			lfm.closeSession();
		} catch (Throwable exx)
		{
			exx.printStackTrace();
		} finally
		{
			System.exit(0);
		}

	}

	/**
	 * Builds a fresh instance and appends the entry taken from the params keys arg1, arg2 and
	 * arg3; it returns true unless process throws.
	 */
	@Override
	public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception
	{
		AssistantCreationFiltre cgf = new AssistantCreationFiltre(lfm);
		cgf.setDataSet(lfm.getDataSet(ListevariableobjetDataSet.CODE_CATEGORIE));
		cgf.process((String) params.get("arg1"), (String) params.get("arg2"),
				(String) params.get("arg3"));
		return true;
	}

	@Override
	public int getMaximumProcessingTimeAllowed()
	{
		return 1500000;
	}

}
