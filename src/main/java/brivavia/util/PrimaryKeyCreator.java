/*
 * Process that writes primary keys for one category to primary_keys.txt and then displays that
 * file.
 */
package brivavia.util;

import java.awt.event.ActionEvent;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

public class PrimaryKeyCreator extends TraitementAdapter {

    public PrimaryKeyCreator(LocalFindModule lfm) {
        try {
            this.fm = lfm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The label and description come from Dictionnary, and the single parameter asked from the
        // user is code_categorie.
        setLibelle(Dictionnary.getDefaultResourceValue(
                "Creer_les_cles_primaires"));
        setDescription(Dictionnary.getDefaultResourceValue(
                "description_creer_les_cles_primaires"));

        setParametres(new String[] {"code_categorie"}, true);

    }

    @Override
    public void okPerformed(ActionEvent e) {
        // The category code is parsed before the try block, so a non-numeric value is thrown out
        // of okPerformed instead of going through notifyError.
        int codeCat = Integer.parseInt(getParameterValue(0).trim());
        new StringBuffer();

        try {
            TestDataGenerator tdg = new TestDataGenerator();
            // Keys are generated with this process's find module for Categorie.get(codeCat). The
            // same file name is then passed to Reporter.show.
            tdg.genereKeys(fm, Categorie.get(
                    codeCat), "primary_keys.txt");
            Reporter.show("primary_keys.txt");

            notifyUserCorrectProcessEnd();
        } catch (Exception exp) {
            // Any failure during generation or display is printed and reported with the title
            // Stop; the success notice is sent only when all steps finish.
            exp.printStackTrace();
            notifyError("Stop", exp);
        }
    } // Fin ok perfromed
}
