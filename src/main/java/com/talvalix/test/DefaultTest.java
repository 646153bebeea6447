/*
 * Runs data-driven tests. A "testcase" row and its "mesuretest" rows describe the test, and they
 * come from an Excel file (read through an ODBC source) or an object file. The core test method
 * reads the testcase memo_params, loads save and context data, and can load a dataset of rows by
 * code. It creates the validator named on each mesuretest row and calls beforeTest, runs the
 * TestCase class, then calls validate on each validator in the same order and ANDs the verdicts.
 * Test-case exceptions collect in testExceptions and are handed to the validators; validator
 * exceptions collect in exceptions and fail the run. executeTest walks directories, and
 * executeSpecificTest asserts through JUnit that the result is true.
 */
package com.talvalix.test;

import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.MasterLinkDescriptor;
import com.talvalix.services.ServiceLocator;
import com.talvalix.util.MdalUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import brivavia.search.Categorie;
import brivavia.search.FindModuleProvider;
import brivavia.search.LT;
import brivavia.search.LocalFindModule;
import brivavia.search.LogicalTerm;
import brivavia.search.SetTerm;
import brivavia.search.Table;
import brivavia.util.AwtUtils;
import brivavia.util.Dao;
import brivavia.util.DataSetMap;
import brivavia.util.FileUploader;
import brivavia.util.Importeur;
import brivavia.util.ImporteurTable;
import brivavia.util.NotifyInsert;
import brivavia.util.QueryDbTimeProvider;
import brivavia.util.SimpleDataSet;

public class DefaultTest {

    /**
     * Read by linkLoadedDataSet; the test methods work on local variables of the same names rather
     * than on these fields.
     */
    DataSetMap contextData;
    DataSetMap data;
    /**
     * Created lazily from lfm by the first test call that finds it null, then reused for deletes
     * and queries.
     */
    Dao dao;

    public LocalFindModule getLfm() {
        return lfm;
    }

    public DefaultTest(LocalFindModule fm) {
        lfm = fm;
    }

    public DefaultTest() {
    }

    public void setLfm(LocalFindModule lfm) {
        this.lfm = lfm;
    }
    /**
     * Find module behind every import, DAO and database call; loadData overwrites it with the
     * global module from FindModuleProvider, and that replacement persists after the call.
     */
    LocalFindModule lfm;

    int mainContextDataCategorie = 1;
    ServiceLocator sl;
    boolean saveContextData = true;

    public void initFindModule() {
    }

    public void loadCrossArrayData(String[] files, boolean saveInDataBase) throws Exception {
    }

    /**
     * Imports object-format datasets through Importeur, passing save through; insert notifications
     * stay off during the import and are turned back on in finally even when it throws.
     */
    public DataSetMap loadObjectData(String file, boolean save) throws Exception {
        NotifyInsert.setEnableenableNotificationsNotifications(false);
        DataSetMap maps = null;
        try {
            Importeur ip = new Importeur(lfm);
            maps = ip.importerObjectDataSets(file, save);
        } finally {
            NotifyInsert.setEnableenableNotificationsNotifications(true);
        }
        return maps;
    }

    /**
     * Copies the given file over the workbook that the ODBC Excel source reads, then pulls
     * srcTables into destTables from that source; the loop runs over a one-element array, so it
     * executes once.
     */
    public DataSetMap loadData(String file, String[] srcTables, String[] destTables, String processId, boolean save) throws Exception {
        NotifyInsert.setEnableenableNotificationsNotifications(false);
        DataSetMap loadedData = null;
        try {
            if (sl == null) {
                sl = ServiceLocator.getInstance();
            }

            String destFile = "D:\\utilisateur\\notes\\aimporter.xls";
            // Service locator values replace the built-in defaults: mdal.odbcexcelfile for the
            // copy target and mdal.odbc.exceldatasource (default "lmd") for the source name.
            destFile = sl.getValue("mdal.odbcexcelfile", destFile).toString();

            String source = sl.getValue("mdal.odbc.exceldatasource", "lmd").toString();

            lfm = (LocalFindModule) FindModuleProvider.getFindModule();
            ImporteurTable it = new ImporteurTable(lfm);
            new FileUploader();
            File fd = new File(destFile);
            File temp = new File(file);
            File[] fichiers = {temp};
            for (int i = 0; i < fichiers.length; i++) {
                temp = fichiers[i];
                /*copie le fichier vers le fichier lu par la source ODBC excel*/
                InputStream fis = MdalUtils.getInputStream(temp.getAbsolutePath());
                FileOutputStream fos = new FileOutputStream(fd);
                FileUploader.copier(fis, fos);
                fos.close();
                fis.close();
                String pid1 = processId;
                if (save) {
                    // save chooses recupereExcelData over getExcelDataMap; both receive processId
                    // unchanged, which may be null.
                    loadedData = it.recupereExcelData(source, srcTables, destTables, pid1);
                } else {
                    loadedData = it.getExcelDataMap(source, srcTables, destTables, pid1);
                }

            }
        } finally {
            NotifyInsert.setEnableenableNotificationsNotifications(true);
        }
        return loadedData;
    }

    public void transformContextData() throws Exception {
    }

    /**
     * Makes detail follow master through the given column pairs; context selects the contextData
     * map over the data map for both lookups.
     */
    void linkLoadedDataSet(String mastertable, String detailtable, String[] masterCols, String[] detailCols, boolean context) {
        DataSet master = context ? contextData.get(mastertable) : this.data.get(mastertable);
        DataSet detail = context ? contextData.get(detailtable) : this.data.get(detailtable);
        detail.setMasterLink(new MasterLinkDescriptor(master, masterCols, detailCols));
    }

    /**
     * Expects "masterCols;detailCols" with comma-separated, trimmed names, e.g. "id, code ;
     * parent_id,code" gives master [id, code] and detail [parent_id, code]; a string without ";"
     * makes ens[1] throw ArrayIndexOutOfBoundsException.
     */
    void linkLoadedDataSet(String mastertable, String detailtable, String masterAndDetailCols, boolean context) {
        String[] ens = masterAndDetailCols.split(";");
        String[] masterCols = ens[0].split(",");
        for (int i = 0; i < masterCols.length; i++) {
            masterCols[i] = masterCols[i].trim();
        }
        String[] detailCols = ens[1].split(",");
        for (int i = 0; i < detailCols.length; i++) {
            detailCols[i] = detailCols[i].trim();
        }
        linkLoadedDataSet(mastertable, detailtable, masterCols, detailCols, context);
    }

    /**
     * Empty dataFile or mesureFile fall back to testFile. An .xls/.xlsx test file is read through
     * loadData without saving; any other file goes through loadObjectData with save true. The
     * result is handed to the core test method.
     */
    public boolean test(String testFile, String dataFile, String mesureFile) throws Exception {
        if (dao == null) {
            dao = lfm.createDao();
        }
        String[] srcTables = {"testcase", "mesuretest"};
        String[] destTables = srcTables;
        if (lfm.estVide(dataFile)) {
            dataFile = testFile;
        }
        if (lfm.estVide(mesureFile)) {
            mesureFile = testFile;
        }
        DataSetMap data = null;
        DataSetMap contextdata = null;
        DataSetMap testdata = null;
        DataSetMap mesuredata = null;
        if (testFile.endsWith(".xls") || testFile.endsWith(".xlsx")) {
            testdata = loadData(testFile, srcTables, destTables, null, false);
            /*Dans ce cas data et context data ne sont pas utilisés*/
            mesuredata = testdata;
        } else {
            testdata = loadObjectData(testFile, true);
        }
        return test(testdata, testFile, dataFile, mesureFile);
    }

    public boolean test(DataSetMap testData, String testFile, String dataFile, String mesureFile) throws Exception {
        // Both lists are emptied first, so after a run they hold only that run's exceptions.
        exceptions.clear();
        testExceptions.clear();
        String[] srcTables = {"testcase", "mesuretest"};
        String[] destTables = srcTables;
        DataSetMap data = null;
        DataSetMap contextdata = null;
        DataSetMap testdata = testData;
        DataSetMap mesuredata = testData;
        String processId = null;
        DataSet cds = null;

        if (dao == null) {
            dao = lfm.createDao();
        }
        // Only the current row of testcase is read; an empty testcase table passes at once with
        // nothing run.
        DataSet tc = testData.get("testcase");
        if (!tc.isOpen()) {
            tc.open();
        }
        if (tc.getRowCount() == 0) {
            return true;
        }
        String eparams = tc.getString("memo_params");
        Map params = new HashMap();
        // The keys read from these merged parameters are: ccat, empty_tables, file_save,
        // file_context, tables_save, tables_context, pid_s, pid_c, timerclass, timer.start, ldid,
        // table, class, nbrows, nbrepeat and temps_coupure.
        MdalUtils.mergeParams(eparams, params);
        String ccats = (String) params.get("ccat");

        /*vider les tables indiquées*/
        String tavider = (String) params.get("empty_tables");
        if (!lfm.estVide(tavider)) {
            String[] ttoEmpty = AwtUtils.getValues(tavider);
            for (int j = 0; j < ttoEmpty.length; j++) {
                // Each listed table is deleted with an empty LogicalTerm before any data is
                // loaded, so the loads below land in emptied tables.
                dao.executeDelete(new LogicalTerm(), ttoEmpty[j].trim(), lfm.getDatabase());
            }
        }

        // Taken for object files and for a null testFile, which is what test(DataSet) passes.
        if (testFile == null || (!(testFile.endsWith(".xls") || testFile.endsWith(".xlsx")))) {

            String fidon = (String) params.get("file_save");
            if (lfm.estVide(fidon)) {
                fidon = dataFile;
            }

            if (!lfm.estVide(fidon)) {
                fidon = fidon.trim();
                File f = new File(fidon);
                System.out.println("fichier a charger " + f.getAbsolutePath() + " existe ? " + f.exists());
            }

            // With a single name, the file is loaded and saved as data. A comma list loads each
            // file under file_save0, file_save1 and so on, and uses the first as data. A failing
            // file is printed and skipped, so if file 0 fails, data is null.
            if (!lfm.estVide(fidon) && fidon.indexOf(",") == -1) {
                data = loadObjectData(fidon, true);
            } else if (!lfm.estVide(fidon)) {
                String[] fsauver = AwtUtils.getValues(fidon);
                DataSetMap dsm = null;
                for (int i = 0; i < fsauver.length; i++) {
                    try {
                        dsm = loadObjectData(fsauver[i].trim(), true);
                        params.put("file_save" + i, dsm);
                    } catch (Exception ig) {
                        ig.printStackTrace();
                    }
                }
                data = (DataSetMap) params.get("file_save0");
            }

            fidon = (String) params.get("file_context");
            // Context files are loaded without saving; unlike the file_save list, a failure here
            // propagates out of the test.
            if (!lfm.estVide(fidon) && fidon.indexOf(",") == -1) {
                contextdata = loadObjectData(fidon, false);
            } else if (!lfm.estVide(fidon)) {//plusieurs fichiers : chacun est rangé sous file_context<i>
                String[] fsauver = AwtUtils.getValues(fidon);
                DataSetMap dsm = null;
                for (int i = 0; i < fsauver.length; i++) {
                    dsm = loadObjectData(fsauver[i].trim(), false);
                    params.put("file_context" + i, dsm);
                }
                contextdata = (DataSetMap) params.get("file_context0");
            }
            // A mesureFile equal to testFile (ignoring case), or a null one, reuses testdata
            // instead of reloading.
            if (mesureFile != null) {
                if (mesureFile.equalsIgnoreCase(testFile)) {
                    mesuredata = testdata;
                } else {
                    mesuredata = loadObjectData(mesureFile.trim(), false);
                }
            } else {
                mesuredata = testdata;
            }

        } else {
            // Excel branch: save and context files default to testFile but are loaded only when
            // tables_save or tables_context names the tables. Save data is written using pid_s,
            // and context data is only read, using pid_c.
            String fidon = (String) params.get("file_save");
            if (lfm.estVide(fidon)) {
                fidon = testFile;
            }

            String tables = (String) params.get("tables_save");
            if (!lfm.estVide(tables)) {
                srcTables = destTables = AwtUtils.getValues(tables);
                data = loadData(fidon, srcTables, destTables, (String) params.get("pid_s"), true);
            }

            fidon = (String) params.get("file_context");
            if (lfm.estVide(fidon)) {
                fidon = testFile;
            }

            tables = (String) params.get("tables_context");
            if (!lfm.estVide(tables)) {
                srcTables = destTables = AwtUtils.getValues(tables);
                contextdata = loadData(fidon, srcTables, destTables, (String) params.get("pid_c"), false);
            }
        }

        String timeprovider = (String) params.get("timerclass");
        String startTime = (String) params.get("timer.start");
        // Either key installs a timer; the class defaults to QueryDbTimeProvider and must be
        // castable to it. It is set through the static LocalFindModule.setTimer, so it remains in
        // place for later tests.
        if (!lfm.estVide(startTime) || !lfm.estVide(timeprovider)) {
            if (lfm.estVide(timeprovider)) {
                timeprovider = QueryDbTimeProvider.class.getName();
            }
            QueryDbTimeProvider dbt = (QueryDbTimeProvider) Class.forName(timeprovider).newInstance();
            dbt.init(params);
            LocalFindModule.setTimer(dbt);
        }
        String loadDataInDataSet = (String) params.get("ldid");
        // ldid loads the category ccat dataset rows whose code matches a code in data's table;
        // ccat is required, and data must have been loaded by the branches above.
        if (!lfm.estVide(loadDataInDataSet)) {
            int ccat = 0;
            if (lfm.estVide(ccats)) {
                throw new Exception("preciser la categorie du dataset principal");
            }
            ccat = Integer.parseInt(ccats.trim());
            String tableName = (String) params.get("table");
            if (tableName == null) {
                // Without a "table" parameter, the table name is the libelle of category ccat's
                // table.
                tableName = Categorie.get(ccat).getTable().getLibelle();
            }
            System.out.println("charger les lignes de " + tableName + " pour tester ");
            DataSet facture = data.get(tableName);
            facture.first();
            // An empty source table passes the test at once, before any validator is created.
            if (facture.getRowCount() == 0) {
                System.out.println("pas de " + tableName + " à tester ");
                return true;
            }
            List l = new ArrayList();
            SimpleDataSet.addStringList(facture, "code", l);

            cds = lfm.getDataSet(ccat);

            if (cds.isOpen()) {
                System.out.println(tableName + " " + cds);
            }
            if (dao == null) {
                dao = lfm.createDao();
            }
            LogicalTerm lt = LT.getLogicalTerm("", tableName);
            lt.add(new SetTerm("code", l, " in "));
            // Fills cds with the rows whose code is in the collected list, e.g. codes [A1, A2]
            // yield at most those two rows; cds is exposed as loadedds and, positioned at its
            // first row, drives the test loop below.
            dao.executeQuery(cds, lt, Table.getTable(tableName), false);
            params.put("loadedds", cds);
            cds.first();
            System.out.println("loadedds " + cds);
        }
        List<TestValidator> validators = new ArrayList<TestValidator>();
        DataSet cd = mesuredata.get("mesuretest");
        if (!cd.isOpen()) {
            cd.open();
        }
        // First pass over mesuretest: each row with a non-empty classe yields one validator. Its
        // parameters hold loadedds, testparams, the raw memo string under "params" and the merged
        // memo keys. The beforeTest result is ignored.
        cd.first();
        if (cd.getRowCount() == 0) {
            return true;
        }
        do {
            cd.getString("code");
            String vparams = cd.getString("memo_params");
            String classe = cd.getString("classe");
            if (!lfm.estVide(classe)) {
                Map mparams = new HashMap();
                if (cds != null) {
                    mparams.put("loadedds", cds);
                }
                mparams.put("testparams", params);
                mparams.put("params", vparams);
                MdalUtils.mergeParams(vparams, mparams);
                TestValidator tv = (TestValidator) Class.forName(classe.trim()).newInstance();
                validators.add(tv);
                tv.beforeTest(lfm, mparams, testdata, mesuredata, data, contextdata);
            }


        } while (cd.next());


        String tcc = (String) params.get("class");
        // A "class" parameter overrides the testcase row's classe; the named class must implement
        // TestCase.
        if (tcc == null) {//la classe de test
            tcc = tc.getString("classe");
        }
        if (lfm.estVide(tcc)) {
            throw new Exception("pas de classe de test specifiée");
        }


        TestCase tcas = (TestCase) Class.forName(tcc.trim()).newInstance();
        /*nombre de lignes a tester, -1 pour toutes*/
        String nbTests = (String) params.get("nbrows");
        // -1 means no count limit, because "i != nbmax" never becomes false; the inner loop then
        // ends only when cds runs out or, without cds, after one call. For example, nbrows=3 with
        // ten loaded rows runs three times.
        int nbmax = -1;
        if (!lfm.estVide(nbTests)) {
            nbmax = Integer.parseInt(nbTests.trim());
        }
        // With ldid set and a query that matched nothing, the test passes without running the test
        // case.
        if (cds != null && cds.getRowCount() == 0) {
            return true;
        }
        String maxRepetitionString = (String) params.get("nbrepeat");
        String tempsCoupureString = (String) params.get("temps_coupure");
        int maxRepetition = 1;
        int tempsCoupure = 0;
        // nbrepeat that is missing, non-numeric, zero or negative leaves one repetition.
        if (!lfm.estVide(maxRepetitionString)) {
            try {
                maxRepetition = Integer.parseInt(maxRepetitionString.trim());
                if (maxRepetition <= 0) {
                    maxRepetition = 1;
                }
            } catch (NumberFormatException ex) {
                maxRepetition = 1;
            }
        }

        // temps_coupure is a delay in milliseconds. A positive value is used as is. A negative -n
        // picks a random delay from 1 to n, e.g. -500 gives 1..500, and 0 picks one from 1 to
        // 1000. A non-numeric value gives 0, which disables the connection cut.
        if (!lfm.estVide(tempsCoupureString)) {
            try {
                Random rand=new Random();
                tempsCoupure = Integer.parseInt(tempsCoupureString.trim());
                if (tempsCoupure<0){
                    tempsCoupure=1+rand.nextInt(-tempsCoupure);
                }else if(tempsCoupure==0){
                    tempsCoupure=1+rand.nextInt(1000);
                }
            } catch (NumberFormatException ex) {
                tempsCoupure = 0;
            }
        }
        // Elapsed time covers all repetitions, including the session cuts and reopens.
        long tempsDebutTest = Calendar.getInstance().getTimeInMillis();
        for (int j = 0; j < maxRepetition; j++) {
            if (tempsCoupure > 0) {
                // The close happens on a background thread after the delay, so the database
                // connection drops while the test case is running; openSession reopens it after
                // each repetition.
                closeSession(tempsCoupure);
            }
            for (int i = 0; i != nbmax; i++) {
                try {
                    tcas.test(lfm, params, testdata, mesuredata, data, contextdata);
                } catch (Exception exp) {
                    // A failing run is recorded and does not stop the loop; an ExceptionTestCase
                    // gets clean() called before the next row.
                    testExceptions.add(exp);
                    exp.printStackTrace();
                    if (tcas instanceof ExceptionTestCase) {
                        ((ExceptionTestCase) tcas).clean();
                    }
                }
                if (cds != null) {
                    if (!cds.next()) {
                        break;
                    }
                } else {
                    break;
                }
            }
            if (tempsCoupure > 0) {
                openSession(); /*reouvrir la connexion a la base de donnees*/

            }
        }
        long tempsFinTest = Calendar.getInstance().getTimeInMillis();
        System.out.println("Temps d'exécution du test : " + (tempsFinTest - tempsDebutTest));


        // Second pass over mesuretest: each validator now judges the results with the same
        // parameters plus the test exceptions and the elapsed time.
        cd.first();
        if (cd.getRowCount() == 0) {
            return true;
        }
        boolean okTest = true;

        int i = 0;

        String vparams;
        do {
            vparams = cd.getString("memo_params");
            String vclasse = cd.getString("classe");
            if (lfm.estVide(vclasse)) {
                // continue in a do-while jumps to the cd.next() check, so the cursor still
                // advances past the empty row.
                continue;
            }

            Map mparams = new HashMap();
            if (cds != null) {
                mparams.put("loadedds", cds);
            }
            mparams.put("testparams", params);
            mparams.put("params", vparams);
            MdalUtils.mergeParams(vparams, mparams);   /*Ajout des exceptions survenues au cours du test*/

            // The live testExceptions list is passed, and the elapsed milliseconds are passed as a
            // string.
            mparams.put("test_exceptions", getTestExceptions());   /*Ajout du temps execution*/
            mparams.put("execution_time", "" + (tempsFinTest - tempsDebutTest));

            // Validators are taken by position, so this second pass must walk mesuretest in the
            // same order as the first; a row with an empty classe adds no validator in the first
            // pass and is skipped here as well.
            TestValidator tv = validators.get(i++);
            try {
                Logger.global.info(" avant validation avec validateur " + tv.getClass().getName() + " " + tv.toString());
                boolean ott = tv.validate(lfm, mparams, testdata, mesuredata, data, contextdata);
                // Verdicts are ANDed, but every validator still runs after a false one; a
                // validator that throws is recorded in exceptions and counts as false.
                okTest = okTest && ott;
                System.out.println(" resultat validation avec validateur " + tv.getClass().getName() + " " + tv.toString() + " verdict " + ott);
                Logger.global.info(" resultat validation avec validateur " + tv.getClass().getName() + " " + tv.toString() + " verdict " + ott);
            } catch (Exception ig) {
                exceptions.add(ig);
                okTest = false;
                ig.printStackTrace();
            }

        } while (cd.next());

        return okTest;

    }

    /**
     * Exceptions thrown by validators during the last run.
     */
    List<Exception> exceptions = new ArrayList<Exception>();

    public List<Exception> getExceptions() {
        return exceptions;
    }

    /**
     * Exceptions thrown by the test case during the last run; validators also receive this list as
     * test_exceptions.
     */
    List<Exception> testExceptions = new ArrayList<Exception>();

    public List<Exception> getTestExceptions() {
        return testExceptions;
    }

    public void transformData() {
    }

    public void filterContext(String criteria) {
    }

    public void filterData(String criteria) {
    }

    public void locateData(String criteria) {
    }

    /**
     * Runs one test from a testcase dataset whose "mesuretest" detail holds the checks. A null,
     * empty, closed or detail-less dataset passes. Otherwise it must be a SimpleDataSet. With null
     * files, the file_save/file_context parameters alone choose the data, and mesuredata stays the
     * test data.
     */
    boolean test(DataSet dataSet) throws Exception {
        if (dataSet == null) {
            return true;
        }
        if (dataSet.getRowCount() == 0) {
            return true;
        }
        if (!dataSet.isOpen()) {
            return true;
        }
        if (dataSet.getDetails() == null) {
            return true;
        }
        /*recuperer le detail des mesures*/
        SimpleDataSet sd = (SimpleDataSet) dataSet;
        DataSet mesure = sd.getDetail("mesuretest");
        DataSetMap dsm = new DataSetMap();
        dsm.put("testcase", sd);
        dsm.put("mesuretest", mesure);

        return test(dsm, null, null, null);

    }

    /**
     * Returns at once; the thread sleeps tempsCoupure milliseconds and then closes the connection,
     * and if it is interrupted the close is skipped and the interruption is logged.
     */
    private void closeSession(final int tempsCoupure) {
        /*ferme la connexion a la base de donnees apres tempsCoupure millisecondes*/
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(tempsCoupure);
                    lfm.getDatabase().closeConnection();
                } catch (InterruptedException ex) {
                    Logger.getLogger(DefaultTest.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        };
        t.start();
    }

    private void openSession() {
        lfm.getDatabase().openConnection();
    }

    /**
     * Recurses through directories and runs each file whose lowercased name starts with "testcase"
     * and does not end in ".properties". The first test that throws or fails its assertion stops
     * the whole walk.
     */
    public void executeTest(String filename, LocalFindModule lfm, TestFindModuleProvider tfmp) throws Exception {
        File file = new File(filename);
        if (file.isDirectory()) {
            File[] fichiers = file.listFiles();
            for (File fic : fichiers) {
                executeTest(fic.getAbsolutePath(), lfm, tfmp);
            }
        } else {
            String fn = file.getName().toLowerCase();
            if (fn.startsWith("testcase") && !fn.endsWith(".properties")) {
                executeSpecificTest(file.getAbsolutePath(), tfmp);
            }
        }

    }

    public void executeSpecificTest(String file, TestFindModuleProvider tfmp) throws Exception {
        executeSpecificTest(file, file, file, tfmp);
    }

    /**
     * Looks for a .properties file with the same base name in the same directory, e.g.
     * testcase1.xls gives testcase1.properties. If it sets both login and password,
     * systemfiles.obj from that directory is loaded and saved, the current session is closed, and
     * the test runs on a new DefaultTest bound to a module from tfmp.
     */
    public void executeSpecificTest(String testFile, String dataFile, String mesureFile, TestFindModuleProvider tfmp) throws Exception {
        DefaultTest tvc = this;
        boolean res = false;
        File fichier = new File(testFile);
        String par = fichier.getParent();
        String fnn = fichier.getName();
        int i = fnn.lastIndexOf(".");
        // A name without a dot uses the whole name as the base name.
        if (i == -1) {
            i = fnn.length();
        }
        String sep = System.getProperty("file.separator");
        String bn = fnn.substring(0, i);
        String prop = par + sep + bn + ".properties";
        String systemfiles = par + sep + "systemfiles.obj";
        File f = new File(prop);
        if (f.exists()) {
            Properties p = new Properties();
            p.load(new FileInputStream(f.getAbsolutePath()));
            String login = p.getProperty("login");
            String password = p.getProperty("password");
            String clientHost = p.getProperty("clienthost");
            String sessionId = p.getProperty("sessionid");
            if (!(login == null || password == null)) {
                tvc.loadObjectData(systemfiles, true);
                tvc.getLfm().closeSession();
                LocalFindModule lfm = tfmp.getFindModule(login, password, sessionId, clientHost);
                tvc = new DefaultTest(lfm);
            }
        }
        try {
            res = tvc.test(testFile, dataFile, mesureFile);
        } catch (Exception exp) {
            exp.printStackTrace();
            throw exp;
        }
        System.out.println("teste " + res);
        // A false result fails through the JUnit assertion instead of a return value.
        junit.framework.TestCase.assertEquals(res, true);
    }
}
