/*
 * Fills the mdalrefdico dictionary from a descriptor file whose lines each give a table, a key
 * column and a label column separated by ';'. For each row of each named table, the key column
 * value becomes key_translation_ and the label column value becomes libelle, unless that key is
 * already in the dictionary. The same process runs from the ok action with the dialog parameter,
 * from main with a path argument, and from test with params entry 'arg1'.
 */
package com.talvalix.ai.impl;

import com.borland.dx.dataset.DataSetException;
import com.talvalix.test.MainClass;
import com.talvalix.test.TestCase;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.LocalFindModule;
import brivavia.util.DataSetMap;
import brivavia.util.SimpleDataSet;
import brivavia.util.TraitementAdapter;

public class RemplissageMdalRefDico extends TraitementAdapter implements TestCase {

    /**
     * Created and opened on the first process call and kept open for later calls; ds is replaced
     * for each descriptor line.
     */
    SimpleDataSet dico;
    SimpleDataSet ds;

    public RemplissageMdalRefDico(LocalFindModule lfm) {
        init(lfm);
    }

    @Override
    public void init(LocalFindModule lfm) {
        fm = lfm;
        setLibelle(trans("Remplissage_MdalRefDico"));
        // Declares the single parameter that okPerformed reads as the descriptor path.
        setParametres(new String[]{"chemin_fichier_descripteur"}, true);
    }

    @Override
    public String getDescription() {
        return trans("description_Remplissage_MdalRefDico");
    }
    //(table, cle parlee, libelle)

    void process(String fileName) throws Exception {
        if (dico == null) {
            dico = new SimpleDataSet(fm, "mdalrefdico");
        }
        if (!dico.isOpen()) {
            dico.open();
        }
        BufferedReader bf = null;
        String line;
        try {
            bf = new BufferedReader(new FileReader(new File(fileName)));
            while ((line = bf.readLine()) != null) {
                // String.split drops trailing empty parts, so 't;k;' gives two parts and aborts
                // the whole run, while 't; ;l' reaches the emptiness check below and is skipped.
                String[] parts = line.split(";");
                if (parts.length != 3) {
                    throw new IllegalArgumentException("Fichier ne respectant pas le format");
                }
                String table = parts[0].trim(),
                        cle_parlee = parts[1].trim(),
                        libelle = parts[2].trim();
                System.out.println("***" + table + " " + cle_parlee + " " + libelle + "***");
                if (fm.estVide(cle_parlee) || fm.estVide(table) || fm.estVide(libelle)) {
                    continue;
                }
                try {
                    ds = new SimpleDataSet(fm, table, false, false);
                } catch (DataSetException ex) {
                    ex.printStackTrace();
                }
                ds.list();
                // The do-while reads the current row before it tests next(), so tables with no
                // rows are skipped here.
                if (ds.getRowCount() == 0) {
                    continue;
                }
                ds.first();
                do {
                    String cle = null;
                    try {
                        cle = ds.getString(cle_parlee);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Inside a do-while, continue jumps to the ds.next() test, so skipped rows
                    // still advance the cursor.
                    if (fm.estVide(cle)) {
                        continue;
                    }
                    // A key already in the dictionary, whether from an earlier row, an earlier
                    // table or a previous run, is not inserted again.
                    dico.select("key_translation_", cle);
                    if (dico.getRowCount() != 0) {
                        continue;
                    }
                    try {
                        // Each new key is posted and saved on its own; a failure is printed and
                        // the loop moves on to the next row.
                        dico.insertRow(false);
                        dico.setString("key_translation_", cle);
                        dico.setString("libelle", ds.getString(libelle));
                        dico.post();
                        dico.saveChanges();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } while (ds.next());
            }
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            // Errors are printed and rethrown to the caller; the finally block closes the reader
            // in every case.
            throw ex;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            if (bf != null) {
                bf.close();
            }
        }

    }

    @Override
    public void okPerformed(ActionEvent e) {
        String param1 = getParametersDataSet().getString("chemin_fichier_descripteur");
        try {
            process(param1);
            System.out.println("***Traitement Terminé***");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            notifyError(trans("Erreur!"), ex);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            Logger.getLogger(RemplissageMdalRefDico.class.getName()).log(Level.SEVERE, null, ex);
            notifyError(trans("Erreur!"), ex);
        }
    }

    public static void main(String[] args) {
        try {
            LocalFindModule lfm = MainClass.getFindModule();
            SimpleDataSet sds = (SimpleDataSet) lfm.getDataSet(3217771);
            RemplissageMdalRefDico ber = new RemplissageMdalRefDico(lfm);

            lfm.getDataSet(71);
            // Uses the first command-line argument as the descriptor path, otherwise a built-in
            // default path.
            ber.process(args.length > 0 ? args[0] : "D:\\utilisateur\\projets\\client\\production\\fichier_entree_dico_traductibles_ref.txt");
            lfm.closeSession();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        System.exit(0);
        System.exit(0);

    }

    @Override
    public boolean test(LocalFindModule lfm, Map params, DataSetMap... data) throws Exception {
        RemplissageMdalRefDico cgf = new RemplissageMdalRefDico(lfm);
        // Returns true whenever process finishes without throwing.
        cgf.process((String) params.get("arg1"));
        return true;
    }

    @Override
    public int getMaximumProcessingTimeAllowed() {
        return 1500000;
    }
}
