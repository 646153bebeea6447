/*
 * Action that runs DefaultTest from the user interface: okPerformed reads the test-file path and
 * the boolean parameter, runs test, and shows the verdict, or the error if it throws.
 */
package com.talvalix.test;

import com.borland.dx.dataset.DataSet;

import java.awt.event.ActionEvent;
import java.util.logging.Logger;

import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.util.TraitementAdapter;

public class DefaultTestRunner extends TraitementAdapter {

    public DefaultTestRunner(LocalFindModule lfm) {
        fm = lfm;
        // The label comes from the find module's resources; the two declared parameters are read
        // by position in okPerformed.
        setLibelle(lfm.getDefaultResourceValue("executer_le_test"));
        setDescription("execute le test courant ou celui décrit dans le fichier selectionné");
        setParametres(new String[]{"chemin_fichier_test", "bool_use_junit"}, true);
    }

    public DefaultTestRunner() {
        this((LocalFindModule) FindModuleProvider.getFindModule());
    }

    @Override
    public void okPerformed(ActionEvent e) {
        try {
            boolean res = test(getParameterValue(0), this.getParametersDataSet().getBoolean(1));
            notifyUser("Resultat", "" + res);
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyError("erreur", ex);

        }
    }

    /**
     * A given file runs alone; otherwise every row of the test dataset runs, and a row that throws
     * is printed and makes the overall result false.
     */
    public boolean test(String testFile, boolean useJunit) throws Exception {
        DefaultTest tvc = new DefaultTest(fm);
        boolean res = true;
        boolean resall = true;
        try {
            if (!fm.estVide(testFile)) {

                res = tvc.test(testFile, null, null);
                return res;
            }
            // Without a file, the rows of this fixed-category dataset are tested from the cursor's
            // current row onward, since it is not rewound; a closed or empty dataset passes.
            DataSet ds = fm.getDataSet(3220933);
            if (!ds.isOpen()) {
                return true;
            }
            if (ds.getRowCount() == 0) {
                return true;
            }
            do {
                try {
                    // Each row goes through DefaultTest.test(DataSet), which reads its mesuretest
                    // detail.
                    res = tvc.test(ds);
                    resall = resall && res;
                    System.out.println("teste: " + ds.getString(( "designation")) + " " + res);
                    Logger.global.info("teste: " + ds.getString(( "designation")) + " " + res);
                } catch (Exception exp) {
                    exp.printStackTrace();
                    resall = false;
                }

            } while (ds.next());
            return resall;

        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
    }
}
