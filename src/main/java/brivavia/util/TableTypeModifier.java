/*
 * A processing action whose two declared parameters are a category code and an engine name. On OK
 * it has TestDataGenerator write the generated queries for that category and engine to
 * engine_queries.txt, shows that file through Reporter, and then notifies the user either of
 * success or of the exception.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

/**
 * cette classe sert à changer le type(moteur) des tables
 * @see TraitementAdapter
 */
public class TableTypeModifier extends TraitementAdapter {

	public TableTypeModifier(
		LocalFindModule lfm) {
		try {
			fm = lfm;
		} catch (Exception e) {
			e.printStackTrace();
		}
		setLibelle(trans("definir_le_moteur_des_tables"));
		setDescription(trans("description_definir_le_moteur_des_tables"));
		// Parameter order matters: okPerformed reads index 0 as the integer category code and
		// index 1 as the engine.
		setParametres(new String[] { "code_categorie", "moteur"}, true);
	}

	public void  okPerformed(ActionEvent ev) {
		int codeCat = Integer.parseInt(getParameterValue(0).trim());

		StringBuffer errs = new StringBuffer();
		try {
			TestDataGenerator tdg = new TestDataGenerator();
			tdg.genereChangeTableTypeQuery(fm,Categorie.get(codeCat),"engine_queries.txt",getParameterValue(1).trim());
			Reporter.show("engine_queries.txt");
			notifyUserCorrectProcessEnd();
		} catch (Exception exp) {
			exp.printStackTrace();
			notifyError("Stop",exp);
		}
	}

	

}
