/*
 * A processing step that fills foreign-key and index text for one category's relations and writes
 * it to foreign_keys.txt and index_keys.txt in the working directory. The constructor registers a
 * label, a description and two parameters: a category code and a trigger-creator class name.
 * okPerformed reads these, falls back to MySqlTriggerCreator for a blank class, and calls
 * createKeys. createKeys lets TestRelationTriggerCreator fill the buffers, writes the files, shows
 * the first one and notifies completion.
 */
package brivavia.util;

import com.talvalix.test.MainClass;
import com.talvalix.test.TestRelationTriggerCreator;

import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

public class ForeignKeyCreator extends TraitementAdapter {

    public ForeignKeyCreator(LocalFindModule lfm) {
        try {
            fm = lfm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLibelle(trans("Creer_les_cles_etrangeres"));
        setDescription(trans("description_creer_les_cles_etrangeres"));
        String[] metas = {"code_categorie", "classe_createur_cles"};
        setParametres(metas, true);
    }

    /**
     * Runs createKeys for category 1 with MdalRelationTrigger, using the find module that
     * MainClass supplies.
     */
    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        ForeignKeyCreator fkc = new ForeignKeyCreator(lfm);
        fkc.createKeys(1, "brivavia.search.MdalRelationTrigger");
    }

    public void createKeys(int codeCat, String triggerCreatorclass) throws Exception {
        TestDataGenerator tdg = new TestDataGenerator();
        StringBuffer bfforeign = new StringBuffer();
        StringBuffer bfindex = new StringBuffer();
        StringBuffer indexes = new StringBuffer();
        StringBuffer triggers = new StringBuffer();

        Map<String, Set<String>> mco = new HashMap<String, Set<String>>();
        Set<String> co = new HashSet<String>();
        TestRelationTriggerCreator trtc = new TestRelationTriggerCreator(fm);

        // The named class needs a public no-argument constructor and must implement
        // TriggerCreator; otherwise newInstance or the cast throws.
        trtc.createRelationTriggers(Categorie.get(codeCat), bfforeign, bfindex, co, mco, (TriggerCreator) Class.forName(triggerCreatorclass).newInstance(), true);
        System.out.println("mdal relations");
        // PrintWriter creates or truncates each file, so each run overwrites the previous output.
        PrintWriter pw = new PrintWriter("foreign_keys.txt");
        pw.println("# les relations");
        pw.println(bfforeign.toString());
        pw.close();
        pw = new PrintWriter("index_keys.txt");
        pw.println(bfindex.toString());
        pw.close();

        Reporter.show("foreign_keys.txt");
        notifyUserCorrectProcessEnd();
    }

    public void okPerformed(ActionEvent e) {
        // The first parameter must be an integer; it is parsed before the try block below.
        int codeCat = Integer.parseInt(getParameterValue(0).trim());
        String classe = getParameterValue(1);

        if (classe != null) {
            classe = classe.trim();
        } else {
            classe = "";
        }

        if (classe.length() == 0) {
            classe = "brivavia.util.MySqlTriggerCreator";
        }

        try {
            createKeys(codeCat, classe);
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Stop", exp);
        }
    }
}
