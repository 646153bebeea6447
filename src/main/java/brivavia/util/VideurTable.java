/*
 * Passes one category and a set of excluded names to TestDataGenerator.viderTables, then shows the
 * query file that call writes. The constructor registers a label, a description and two
 * parameters: a category code and an exclusions file path. okPerformed reads the parameters, runs
 * process and reports success or the error to the user. main runs process directly for category 1.
 */
package brivavia.util;

import com.talvalix.test.MainClass;
import com.talvalix.util.MdalUtils;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.util.HashSet;
import java.util.Set;

import brivavia.search.Categorie;
import brivavia.search.LocalFindModule;
import brivavia.search.Reporter;

public class VideurTable extends TraitementAdapter {
    public VideurTable(LocalFindModule lfm) {
        super();
        try {
            fm = lfm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLibelle(trans("vider_les_tables"));
        setDescription(trans("description_vider_les_tables"));
        setParametres(new String[] { "code_categorie", "chemin_exceptions" },
                      true);
    }

    void process(int codeCat, String exclusions) throws Exception {
        StringBuffer sb = new StringBuffer();
        TestDataGenerator tdg = new TestDataGenerator();
        Set texclus = new HashSet();
        // Each exclusion line is stored lowercased and trimmed, so entries differing only in case
        // or padding collapse into one set entry.
        if (!fm.estVide(exclusions)) {
            BufferedReader bfr = MdalUtils.getReader(exclusions);
            String line;
            while ((line = bfr.readLine()) != null) {
                texclus.add(line.toLowerCase().trim());
            }
        }
        // The file name passed here must match the one Reporter.show opens below.
        tdg.viderTables(fm, Categorie.get(codeCat), "empty_table_queries.txt",
                        texclus);
        Reporter.show("empty_table_queries.txt");

    }

    public void okPerformed(ActionEvent e) {
        // Parsing happens before the try block, so a non-integer code throws NumberFormatException
        // here and never reaches notifyError.
        int codeCat = Integer.parseInt(getParameterValue(0).trim());
        StringBuffer sb = new StringBuffer();
        try {
            process(codeCat, getParameterValue(1));
            notifyUserCorrectProcessEnd();
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Stop", exp);
        }
    }

    public static void main(String[] args) throws Exception {
        LocalFindModule lfm = MainClass.getFindModule();
        VideurTable vt = new VideurTable(lfm);
        vt.process(1, "exclusionsvidertables.txt");
    }
}
