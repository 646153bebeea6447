/*
 * Updates the application from a folder of descriptor files, located through one parameter: the
 * path of a main file whose parent folder holds them. okPerformed reads that parameter and runs
 * updateMdal. updateMdal loads categories from categorie.txt, appends five text files to matching
 * memo columns of the current mdaldevtable row and saves the row. It then imports parameters.obj
 * into "parametre", and success or failure is reported to the user.
 */
package brivavia.util;

import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;
import com.borland.dx.sql.dataset.QueryResolver;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import brivavia.search.LocalFindModule;

/**
 * Mise a jour automatique du logiciel
 */
public class MdalUpdater extends TraitementAdapter {

    public MdalUpdater(LocalFindModule lfm) {
        try {
            fm = lfm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setLibelle(Dictionnary.getDefaultResourceValue("mettre_a_jour_le_logiciel"));
        setDescription(Dictionnary.getDefaultResourceValue("Met_a_jour_le_logiciel"));
        setParametres(new String[]{"chemin_fichier_principal"}, true);
    }

    void updateMdal(String pfile) throws Exception {
        File f = new File(pfile);
        String dir = f.getParent();
        // A trailing separator is added so the file names below can be appended directly.
        if (!dir.endsWith(System.getProperty("file.separator"))) {
            dir += System.getProperty("file.separator");
        }

        //CHARGEMENT DES CATEGORIES
        BufferedReader bfr = new BufferedReader(new FileReader(dir + "categorie.txt"));
        // If categorie.txt is missing, this throws and aborts the update before any table change.
        fm.loadCategoriesFromDescriptor(AwtUtils.getContentAsString(bfr));
        //LANCEMENT DE LA MISE A JOUR TABLE DEVELOPPEMENT
        QueryDataSet queryDev = new QueryDataSet();
        queryDev.setQuery(new QueryDescriptor(fm.getDatabase(), "select * from mdaldevtable"));
        queryDev.executeQuery();
        QueryResolver qr = new QueryResolver();
        qr.setUpdateMode(2);
        qr.setDatabase(fm.getDatabase());
        queryDev.setResolver(qr);
        // fieldsFiles and fields are parallel arrays: file i is appended to memo column i, for
        // example processes.txt to memo_processes.
        String[] fieldsFiles = {"relations.txt", "datasets.txt", "operators.txt", "requiredfields.txt", "processes.txt"};
        String[] fields = {"memo_relations", "memo_datasets", "memo_operators", "memo_requiredfields", "memo_processes"};
        String content;
        for (int i = 0; i < fieldsFiles.length; i++) {
            // Each file is handled separately. A missing or unreadable file is printed and
            // skipped, and empty content leaves its column unchanged. Otherwise the content is
            // appended after a line separator to the value in the row the cursor is on.
            try {
                bfr = new BufferedReader(new FileReader(dir + fieldsFiles[i]));
                content = AwtUtils.getContentAsString(bfr);

                if (!fm.estVide(content)) {
                    queryDev.setString(fields[i], queryDev.getString(fields[i]) + System.getProperty("line.separator") + content);
                }
            } catch (Exception exx) {
                exx.printStackTrace();
            }
        }
        // post and saveChanges write the edited row through the resolver set above. The parameter
        // import runs afterwards, and if it fails the save is not undone.
        queryDev.post();
        queryDev.saveChanges();
        try {
            Importeur imp = new Importeur(fm);
            imp.importer(dir + "parameters.obj", "parametre");
        } catch (Exception exx) {
            exx.printStackTrace();
        }
    }

    public void okPerformed(java.awt.event.ActionEvent e) {
        try {
            String file = getParameterValue(0);
            updateMdal(file);
            notifyUser("Ok!", Dictionnary.getDefaultResourceValue("fin_mise_a_jour"));
        } catch (Exception exp) {
            exp.printStackTrace();
            notifyError("Erreur!", exp);
        }
    }
}
