/*
 * Scans a category tree and emits relation triggers for the tables it reaches that exist in the
 * database, plus a report of columns that look like editors but link nowhere.
 * createRelationTriggers recurses through child categories. At a leaf it loads the category's
 * dataset and resolves each column's linked table and field. It hands them to the TriggerCreator,
 * which appends to the foreign-key and index buffers, and then does the same for each detail
 * dataset's master link. The instance fields exclus and stables are shared across the recursion
 * and are only rebuilt when start is true, so the outermost call must pass true.
 */
package com.talvalix.test;

import com.borland.dx.dataset.Column;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.PickListDescriptor;
import com.borland.dx.sql.dataset.QueryDataSet;

import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.Field;
import brivavia.search.FindModuleProvider;
import brivavia.search.LocalFindModule;
import brivavia.search.MdalRelationTrigger;
import brivavia.util.CalcFieldManager;
import brivavia.util.CumulDataSet;
import brivavia.util.Dao;
import brivavia.util.DefaultCalcFieldManager;
import brivavia.util.DefaultDao;
import brivavia.util.DefaultTestDataGeneratorManager;
import brivavia.util.MySqlTriggerCreator;
import brivavia.util.NullValuesTestDataGeneratorManager;
import brivavia.util.SearchFieldControl;
import brivavia.util.TestDataGenerator;
import brivavia.util.TestDataGeneratorManager;
import brivavia.util.TriggerCreator;

import brivavia.util.DefaultDDLBuilder;

public class TestRelationTriggerCreator {
    /**
     * Module the scan reads category children, datasets and the table list from; set once by the
     * constructor.
     */
    LocalFindModule lfm;
    /**
     * Keys already handled: category codes as strings are checked to skip a whole category, and
     * lowercase table.column keys are added once a linked-field trigger is emitted. Created only
     * when start is true.
     */
    Hashtable exclus;

    /**
     * Generates test data for category 1 in web mode with caption calculation forced off, using
     * the manager that produces null values, then switches web mode back off.
     */
    public static void testNullValuesGeneration(LocalFindModule lfm)
            throws Exception {

        FindModuleProvider.setWebMode(true);
        DefaultCalcFieldManager.getInstance(lfm).setCaptionCalcOption(CalcFieldManager.FORCE_DISABLE);
        TestDataGenerator tdg = new TestDataGenerator(lfm);
        TestDataGeneratorManager tdgm = new DefaultTestDataGeneratorManager();
        tdgm = new NullValuesTestDataGeneratorManager(lfm);
        tdg.genereData(Categorie.get(1), new Hashtable(), tdgm);
        FindModuleProvider.setWebMode(false);
    }

    public static void main(String[] args) {

        try {
            StringBuffer bfforeign = new StringBuffer();
            StringBuffer bfindex = new StringBuffer();
            StringBuffer bfkey = new StringBuffer();
            StringBuffer bfediteurs2 = new StringBuffer();

            LocalFindModule lfm = MainClass.getFindModule();
            Map<String, Set<String>> mco = new HashMap<String, Set<String>>();
            Set<String> co = new HashSet<String>();
            // Runs the scan on one category with an MdalRelationTrigger and writes the two buffers
            // to foreign_keys.txt and index_keys.txt in the working directory.
            TestRelationTriggerCreator tdm = new TestRelationTriggerCreator(lfm);
            tdm.createRelationTriggers(Categorie.get(888033), bfforeign, bfindex, co, mco, new MdalRelationTrigger(), true);
            System.out.println("mdal relations");
            PrintWriter pw = new PrintWriter("foreign_keys.txt");
            pw.println(bfforeign.toString());
            pw.close();

            pw = new PrintWriter("index_keys.txt");
            pw.println(bfindex.toString());
            pw.close();
            // The session is closed before exiting, so the process ends right after the two files
            // are written.
            lfm.closeSession();
            System.exit(0);
            System.exit(0);
            DefaultDao dao = new DefaultDao();
            dao.setFindModule(lfm);
            TestDataGenerator tdg = new TestDataGenerator();
            tdg.createRelationTriggers(Categorie.get(1), bfforeign, bfindex,
                    new MySqlTriggerCreator(), true);

            System.out.println("mdal relations");
            System.out.println(bfforeign.toString());
            System.out.println("debrelations");
            System.out.println(bfindex.toString());

            System.out.println("editeurs  oublies");
            System.out.println(bfediteurs2.toString());
            dao.generatePrimaryKeysScript(lfm.getDatabase(), new DefaultDDLBuilder(), Categorie.get(1), null, bfkey);
            System.out.println(bfkey.toString());
            lfm.closeSession();
            System.exit(0);
        } catch (Exception ig) {
            ig.printStackTrace();
        }
    }
    /**
     * When true, category codes and error messages are also printed to standard output.
     */
    boolean debug;
    /**
     * Lowercased names of the tables the DAO reports for the database; a dataset or linked table
     * not in this set is skipped. Refilled only on a start call.
     */
    Set<String> stables = new HashSet<String>();

    public TestRelationTriggerCreator(LocalFindModule fm) {
        lfm = fm;
    }

    /**
     * Supplies fresh, empty collections for forgotten-editor tracking, so the report written at
     * the end of a start call covers only this run.
     */
    public void createRelationTriggers(Categorie c, StringBuffer bfforeign, StringBuffer bfindex,
            TriggerCreator tg, boolean start) throws Exception {
        Set<String> couplesOublies = new HashSet<String>();
        Map<String, Set<String>> mapCouplesOublies = new HashMap<String, Set<String>>();
        createRelationTriggers(c, bfforeign, bfindex, couplesOublies, mapCouplesOublies, tg, start);
    }
    /**
     * Lowercase name prefixes, the text before the first underscore, that mark a column as an
     * editor; for example "type_contrat" has prefix "type" and qualifies.
     */
    public static final Set<String> debutsEditeurs = new HashSet<String>();
    /**
     * Full lowercase column names that are never reported as forgotten editors even though their
     * prefix matches.
     */
    public static final Set<String> champsExclusDetectionEditeursOublies = new HashSet<String>();

    static {
        // Fills both sets when the class is initialised; the isEmpty check guards against
        // refilling them.
        if (debutsEditeurs.isEmpty()) {
            String[] edits = new String[]{"code", "type", "nature", "etat", "statut", "motif"};
            for (String s : edits) {
                debutsEditeurs.add(s);
            }
            String[] oublis = new String[]{"code_statut_vie", "motif_statut_vie", "code_createur", "code_modificateur", "code_centre_gestion", "code_categorie"};
            for (String s : oublis) {
                champsExclusDetectionEditeursOublies.add(s);
            }
        }
    }

    public void createRelationTriggers(Categorie c, StringBuffer bfforeign, StringBuffer bfindex,
            Set<String> couplesOublies, Map<String, Set<String>> mapCouplesOublies,
            TriggerCreator tg, boolean start) throws Exception {

       LocalFindModule lfm= this.lfm;
            long debut = LocalFindModule.getTimer().currentTimeMillis();

        // Child categories; a null or empty vector marks a leaf whose own dataset is scanned,
        // otherwise the method recurses into each child.
        Vector v = lfm.getDbChildren(c.getCode());
        Logger.global.info("Determination de la liste des tables ");
        // Only the outermost call resets the exclusion table and reloads the table list, so keys
        // recorded in one branch of the tree are seen by later branches.
        if (start) {
            exclus = new Hashtable();
            stables = new HashSet<String>();
            Dao dao = lfm.createDao();
            List<String> tables = dao.getTables(lfm.getDatabase(), null, true);
            for (String s : tables) {
                stables.add(s.toLowerCase());
            }

        }
        Logger.global.info("Fin Determination de la liste des tables ");
        // Collects one table;column line per flagged column for this call and is never cleared
        // between columns.
        StringBuffer bfediteurs2 = new StringBuffer();


        String champlie = null;
        DataSet ds = null;

        if (debug) {
            System.out.println(c.getCode());
        }
        // Extra log line for these three category codes only.
        if (c.getCode() == 889006 || c.getCode() == 889023 || c.getCode() == 889001) {
            Logger.global.info("recupere le dataset " + c.getCode() + " " + c.getLibelle());
        }
        String lib = "";


        // A category whose code, as a string, is a key in exclus is skipped entirely.
        if (exclus.get(c.getCode() + "") != null) {
            Logger.global.info("exclu le dataset " + c.getCode() + " " + c.getLibelle());
            return;
        }

        if (v == null || v.size() == 0) {
            Logger.global.info("recupere le dataset " + c.getCode() + " " + c.getLibelle());
            ds = lfm.getDataSet(c.getCode());


            // Cumulative datasets are left out of trigger generation.
            if (ds instanceof CumulDataSet) {
                return;
            }
            // Datasets with no table name, or whose table is not in the database, produce nothing.
            if (ds.getTableName() == null || !stables.contains(ds.getTableName().toLowerCase())) {
                String s = ds.getTableName();
                return;
            }
            try {
                Column[] cols = ds.getColumns();
                for (int i = 0; i < cols.length; i++) {
                    Column col = cols[i];
                    // The linked table and field are first taken from the category's field
                    // metadata.
                    String tablie = Field.getLinkedTableName(c, col.getColumnName());
                    champlie = Field.getLinkedField(col.getColumnName(), c);
                    // Without metadata, a SearchFieldControl editor supplies the table and column;
                    // the pick list is checked afterwards and overrides it when both exist.
                    if (tablie == null) {
                        if (col.getItemEditor() instanceof SearchFieldControl) {
                            SearchFieldControl sfc = (SearchFieldControl) col.getItemEditor();
                            tablie = sfc.getCustomTable();
                            champlie = sfc.getLinkedColumnName();
                        }
                        PickListDescriptor pl = col.getPickList();
                        if (pl != null) {
                            tablie = pl.getPickListDataSet().getTableName();
                            // Only the first pick list column is used as the linked field.
                            champlie = pl.getPickListColumns()[0];

                        }
                    }
                    // colonne nommee comme un editeur (code_, type_...) mais sans table liee
                    if (tablie == null && !champsExclusDetectionEditeursOublies.contains(col.getColumnName().toLowerCase())) {
                        // The prefix is the text before the first underscore; names without one,
                        // such as "libelle", are never flagged.
                        int posc = col.getColumnName().indexOf("_");
                        if (posc != -1) {
                            String deb = col.getColumnName().substring(0, posc).toLowerCase();
                            if (debutsEditeurs.contains(deb)) {
                                String cn = col.getColumnName().toLowerCase();
                                // Example: table Commande and column Type_Client give the line
                                // "commande;type_client" followed by the line separator.
                                bfediteurs2.append(ds.getTableName().toLowerCase()).
                                        append(";").
                                        append(cn).
                                        append(System.getProperty("line.separator"));
                                // Because bfediteurs2 keeps growing, each entry added here holds
                                // every line so far for this category: after flagging columns a
                                // then b, the set holds one string with the line for a and another
                                // with the lines for a and b.
                                couplesOublies.add(bfediteurs2.toString());
                                // Groups flagged columns by name: each column name maps to the set
                                // of tables holding it, each table name followed by a comma.
                                Set<String> mco = mapCouplesOublies.get(cn);
                                if (mco == null) {
                                    mco = new HashSet<String>();
                                    mapCouplesOublies.put(cn, mco);
                                }
                                mco.add(ds.getTableName().toLowerCase() + ",");


                            }
                        }
                    }
                    if (tablie != null) {
                        Logger.global.info("recupere la relation liee " + c.getCode() + " " + c.getLibelle() + " " + tablie);

                        // Key that lets a column's trigger be emitted at most once; if two leaf
                        // categories map to table commande, the second finds commande.code_client
                        // already in exclus and skips it.
                        String cle = ds.getTableName().toLowerCase() + "." + col.getColumnName().toLowerCase();
                        // The target table must also exist in the database.
                        if (exclus.get(cle) == null && stables.contains(tablie.toLowerCase())) {
                            tg.createLinkedFieldTrigger(ds.getTableName(), tablie, col.getColumnName(), champlie,
                                    bfforeign, bfindex);
                            exclus.put(cle, "dde");
                        }
                    }


                }

            } catch (Exception exp) {
                // An exception in the column loop ends it for this category, but the detail step
                // below still runs.
                if (debug) {
                    System.out.println("erreur pour la categorie " + c.getCode());
                }
                exp.printStackTrace();
                if (debug) {
                    System.out.println(exp.getMessage());
                }

            }
            try {
                // A dataset that is not a QueryDataSet throws ClassCastException here, and the
                // catch below then skips its details.
                QueryDataSet qds = (QueryDataSet) ds;
                lib = c.getTable().getLibelle().toLowerCase();
                DataSet[] details = ds.getDetails();
                if (details != null) {
                    for (int i = 0; i < details.length; i++) {
                        Logger.global.info("cree la relation du detail " + c.getCode() + " " + c.getLibelle() + " " + details[i].getTableName().toLowerCase());
                        // Each detail whose table exists in the database gets a relation trigger
                        // built from its master link.
                        if (stables.contains(details[i].getTableName().toLowerCase())) {
                            tg.createRelationTrigger(details[i].getTableName().toLowerCase(), details[i].getMasterLink(),
                                    bfforeign, bfindex,lfm);

                        }
                    }
                }

            } catch (Exception ignore) {
                if (debug) {
                    System.out.println("erreur pour la categorie " + c.getCode());
                }
                ignore.printStackTrace();
                if (debug) {
                    System.out.println(ignore.getMessage());
                }
            }


        } else {
            // Children are scanned with start false, so they share exclus, stables and the
            // collections of forgotten editors; a failing child is printed and the loop continues.
            for (int i = 0; i < v.size(); i++) {
                try {
                    Categorie temp = (Categorie) v.elementAt(i);

                    createRelationTriggers(temp, bfforeign, bfindex, couplesOublies, mapCouplesOublies, tg, false);
                } catch (Exception ig) {
                    ig.printStackTrace();
                }
            }
        }
        // Elapsed milliseconds for this category, children included, measured with the module's
        // timer.
        Logger.global.info("duree " + c.getCode() + " " + c.getLibelle() + (LocalFindModule.getTimer().currentTimeMillis() - debut));
        // Only the outermost call writes editeurs_oublies.txt: first every collected entry, then
        // each column name followed by its set of tables.
        if (start) {
            PrintWriter pw = new PrintWriter("editeurs_oublies.txt");
            pw.println("editeurs  oublies");
            for (String s : couplesOublies) {
                pw.println(s);
            }
            pw.println("editeurs  oublies regroupes par champs");
            Set<Map.Entry<String, Set<String>>> mcs = mapCouplesOublies.entrySet();
            for (Map.Entry e : mcs) {
                String champ = e.getKey().toString();
                Set<String> val = (Set<String>) e.getValue();
                pw.print(champ + ";");
                pw.println(val.toString());
            } 
            pw.close();
        }

    }
}
